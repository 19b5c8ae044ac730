package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a readable connection on construction. Each instance has its own helper, so closing one
 * instance's connection leaves the others open.
 */
public class InfinityDbObject {
    private InfinityDatabase dbHelper;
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
