package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a readable connection on construction. The helper is static, so each new instance replaces
 * it for all instances.
 */
public class InfinityDbObject {
    private static InfinityDatabase dbHelper;
    private SQLiteDatabase db;

    public InfinityDbObject(Context context) {
        dbHelper = new InfinityDatabase(context);
        db = dbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getDbConnection() {
        return db;

    }

    public SQLiteDatabase getWdbConnection() {
        // Replaces the stored connection, so a later closeDbConnection closes the writable one.
        db = dbHelper.getWritableDatabase();
        return db;

    }

    /**
     * Closes the connection, so the same instance cannot be used for queries afterwards. Callers
     * create a new backend for each call.
     */
    public void closeDbConnection() {
        if(db != null)
            this.db.close();
    }

}
