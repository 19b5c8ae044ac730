package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class responsible for the database's open and close routines
 */
public class MainDbObject
{
	private SQLiteDatabase db;
	/**
	 * Each instance has its own helper, so closing one instance's connection leaves the others open.
	 */
	private MainGameDatabase dbHelper;

	public MainDbObject(Context context)
	{
		dbHelper = new MainGameDatabase (context);
		db = dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getDbConnection()
	{
		return db;
	}

	public SQLiteDatabase getWdbConnection()
	{
		// This replaces the readable handle, so later getDbConnection calls return the writable
		// one.
		db = dbHelper.getWritableDatabase();
		return db;
	}

	public void closeDbConnection()
	{
		// The handle is closed but kept, so every method must reopen it through getWdbConnection
		// or a new instance before the next query.
		if (db != null)
		db.close();
	}
}
