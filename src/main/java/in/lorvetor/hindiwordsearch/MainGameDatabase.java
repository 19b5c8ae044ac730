/*
 * Upgrades a version-4 game database built on SQLiteAssetHelper, which opens a database shipped as
 * an app asset. When a version-4 database is opened, onUpgrade runs three steps in a fixed order.
 * getNewData copies the asset to a temp file, rebuilds Tracks and Master with autoincrement ids,
 * and imports rows and word tables from the copy. updateDBfor50GamesCompleted then unlocks game
 * 51, which needs the imported Master rows. recalculateBestScore last turns each stored time into
 * a score and writes totals into settings.
 */
package in.lorvetor.hindiwordsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainGameDatabase extends SQLiteAssetHelper {
    private static final String DATABASE_NAMES = "tamilwords.db";
    /**
     * Raising this to 5 is what makes the helper call onUpgrade for databases still at version 4.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Column names used as ContentValues keys by insertTracks and insertCategories.
     */
    public static final String COL_ID = "id";
    public static final String COL_TIME = "Time";
    public static final String COl_CATEGORY = "Category";
    public static final String COL_STATUS = "Status";
    public static final String COL_BEST = "Best";
    public static final String COL_TRACK = "Track";
    public static final String COL_SCORE = "Score";
    public static final String COL_REWARD1 = "Reward1";
    public static final String COL_REWARD2 = "Reward2";
    public static final String COL_REWARD3 = "Reward3";

    /**
     * Kept so getNewData can reach the asset manager and the databases directory during onUpgrade.
     */
    Context mContext;


    public MainGameDatabase(Context context) {

        super(context, DATABASE_NAMES, null, DATABASE_VERSION);
        mContext = context;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // Only an old version of 4 runs a migration; any other old version leaves the database
            // unchanged.
            switch (oldVersion) {
                case 4: // migrate data from the bundled asset database
                    getNewData(mContext, db);
                    updateDBfor50GamesCompleted(db, 50);
                    recalculateBestScore(db);

            }
        }
    }

    /**
     * The asset copy is written as tempword.db next to the main database so
     * SQLiteDatabase.openDatabase can open it by path. The file is deleted once both imports have
     * finished.
     */
    private void getNewData(Context context, SQLiteDatabase mainDB) {
        OutputStream myOutput = null;
        InputStream myInput = null;
        String path = mContext.getDatabasePath("tempword.db").getPath();
        File file = new File(path);


        if (file.exists()) {
            //Delete the file only if its available.
            //Else it will create a duplicate
            file.delete();
        }

        // FileOutputStream cannot create missing directories, so the databases folder is created
        // first.
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        try {
            myInput = context.getAssets().open("databases/" + "tamilwords.db");
            // Transfer bytes from the inputfile to the
            // outputfile
            myOutput = new FileOutputStream(file);
            // The copy moves 4096-byte chunks and stops when read returns -1 at the end of the
            // asset.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = myInput.read(buffer, 0, buffer.length)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Throwing an unchecked exception stops onUpgrade, so no table is altered when the
            // copy fails.
            throw new RuntimeException("Oops! Updated database is not copied. See details above");
        }

        mainDB.beginTransaction();

        //now you should have the tempDDB in the same path as of your mainDDB file.

        //at this place your data migration should start.
        mainDB.execSQL("alter table Tracks rename to tempTracks");
        // The rebuilt table keeps seven columns. The bare "select *" copy only works while the old
        // Tracks has the same column count and order.
        mainDB.execSQL("create table Tracks (id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT," +
                "Track VARCHAR,Status VARCHAR,Score VARCHAR,Reward1 VARCHAR,Reward2 VARCHAR,Reward3 VARCHAR)");
        // Copying the player's existing rows before the import lets their ids take precedence over
        // rows from the asset.
        mainDB.execSQL("insert into Tracks " + "select * from tempTracks");
        mainDB.execSQL("drop table tempTracks;");

        mainDB.execSQL("alter table Master rename to tempMaster");
        // Master is rebuilt the same way with six columns, and tempMaster must match them in count
        // and order.
        mainDB.execSQL("create table Master (id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT," +
                "Track VARCHAR,Category VARCHAR,Status VARCHAR,Best VARCHAR,Time VARCHAR)");
        mainDB.execSQL("insert into Master " + "select * from tempMaster");
        mainDB.execSQL("drop table tempMaster;");

        // Opened read-only after the copy stream is flushed and closed, so the file is complete.
        SQLiteDatabase tempDB = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = tempDB.query("Tracks", null, null, null, null, null, null);
        // Ids are numbered from 1 in the order the cursor returns rows; the temp table's own id
        // column is ignored.
        int track = 0;
        while (cursor.moveToNext()) {
            track++;
            String trackName = cursor.getString(cursor.getColumnIndex("Track"));
            String status = cursor.getString(cursor.getColumnIndex("Status"));
            String score = cursor.getString(cursor.getColumnIndex("Score"));
            String reward1 = cursor.getString(cursor.getColumnIndex("Reward1"));
            String reward2 = cursor.getString(cursor.getColumnIndex("Reward2"));
            String reward3 = cursor.getString(cursor.getColumnIndex("Reward3"));
            // A row whose id already exists fails on the primary key and the player's row stays.
            // Only ids beyond the current rows are added; for example, 40 existing rows and 45 in
            // the asset add ids 41 to 45.
            insertTracks(mainDB, track, trackName, status, score, reward1, reward2, reward3);
        }

        // This commits the table rebuilds and the Tracks import; the Master import runs in its own
        // transaction below.
        mainDB.setTransactionSuccessful();
        mainDB.endTransaction();

        cursor.close();

        cursor = tempDB.query("Master", null, null, null, null, null, null);
        mainDB.beginTransaction();
        int category = 0;

        while (cursor.moveToNext()) {

            category++;
            String trackName = cursor.getString(cursor.getColumnIndex("Track"));
            String categoryName = cursor.getString(cursor.getColumnIndex("Category"));
            String status = cursor.getString(cursor.getColumnIndex("Status"));
            String best = cursor.getString(cursor.getColumnIndex("Best"));
            String time = cursor.getString(cursor.getColumnIndex("Time"));
            insertCategories(mainDB, category, trackName, categoryName, status, best, time);
        }

        // The counter becomes the asset's Master row count. With 60 rows the loop copies word
        // tables for ids 51 to 60, and with 50 or fewer it copies none.
        category = cursor.getCount();
        Cursor cursor1;

        // copy the word tables of the categories added after the first 50 games
        for (int i = 51; i <= category; i++) {

            // The category name becomes the table name. It is wrapped in single quotes, which
            // SQLite accepts where an identifier is expected.
            cursor1 = tempDB.rawQuery("select Category from Master where id = " + i, null);
            String tableName = null;
            if (cursor1.moveToFirst()) {
                tableName = "'" + cursor1.getString(cursor1.getColumnIndex("Category")) + "'";
            }
            String CREATE_TABLE_CUSTOM = "create table " + tableName + " (" +
                    "word VARCHAR)";

            // A failed create, such as a table that already exists, is only logged, so its words
            // are still inserted.
            try {

                mainDB.execSQL(CREATE_TABLE_CUSTOM);

            } catch (Exception e) {
                // Table exists
                e.printStackTrace();
            }

            cursor1.close();
            // Reads every word from the same-named table in the asset copy and inserts each one
            // into the main database.
            cursor1 = tempDB.rawQuery("select * from " + tableName, null);
            while (cursor1.moveToNext()) {
                String word = cursor1.getString(cursor1.getColumnIndex("word"));
                ContentValues wordDetails = new ContentValues();
                wordDetails.put("word", word);
                mainDB.insert(tableName, null, wordDetails);
            }
            cursor1.close();
        }

        // Commits the Master rows and word tables together, then closes the cursor and the temp
        // database before the file is deleted.
        mainDB.setTransactionSuccessful();
        mainDB.endTransaction();
        cursor.close();
        tempDB.close();

        //at this place your data migration should end.
        //and your tempDDB should be removed after all this is done.
        file.delete();

    }

    /**
     * Builds a Tracks row with an explicit id so imported rows keep the numbering chosen by
     * getNewData. Exceptions are logged and not rethrown.
     */
    public void insertTracks(SQLiteDatabase database, int id, String track, String status, String score, String reward1, String reward2, String reward3) {
        ContentValues trackDetails = new ContentValues();
        trackDetails.put(COL_ID, id);
        trackDetails.put(COL_TRACK, track);
        trackDetails.put(COL_STATUS, status);
        trackDetails.put(COL_SCORE, score);
        trackDetails.put(COL_REWARD1, reward1);
        trackDetails.put(COL_REWARD2, reward2);
        trackDetails.put(COL_REWARD3, reward3);
        try {
            database.insert("Tracks", null, trackDetails);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Builds a Master row with an explicit id in the same way as insertTracks, logging any
     * exception.
     */
    public void insertCategories(SQLiteDatabase database, int id, String track, String category, String status, String best, String time) {
        ContentValues categoryDetails = new ContentValues();
        categoryDetails.put(COL_ID, id);
        categoryDetails.put(COL_TRACK, track);
        categoryDetails.put(COl_CATEGORY, category);
        categoryDetails.put(COL_STATUS, status);
        categoryDetails.put(COL_BEST, best);
        categoryDetails.put(COL_TIME, time);
        try {
            database.insert("Master", null, categoryDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * With currentGame 50, this reads Best from Master row 50, then Status and Track from row 51.
     * Track is read as a number N, used both as a Tracks id and to build the name 'Track N'; for
     * example, N=2 checks Tracks id 2 and opens Track = 'Track 2'.
     */
    void updateDBfor50GamesCompleted(SQLiteDatabase main, int currentGame) {

        main.beginTransaction();
        String best = null, status = null;
        String trackStatus = null;
        Cursor cursor = main.rawQuery("select * from Master where id = " + currentGame, null);
        if (cursor.moveToFirst()) {
            best = cursor.getString(cursor.getColumnIndexOrThrow("Best"));
        }
        int nextGame = currentGame + 1;
        int track = 0;
        cursor.close();
        cursor = main.rawQuery("select * from Master where id = " + nextGame, null);
        if (cursor.moveToFirst()) {
            status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
            track = cursor.getInt(cursor.getColumnIndexOrThrow("Track"));
        }
        cursor.close();
        cursor = main.rawQuery("select * from Tracks where id = " + track, null);
        if (cursor.moveToFirst()) {
            trackStatus = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
        }

        // A Best of "--:--" for the current game leaves both rows unchanged.
        if (!best.equals("--:--")) {

            // If either the next game or its track is Locked, both are set to Open.
            if (status.equals("Locked") || trackStatus.equals("Locked")) {
                main.execSQL("update Master set Status = 'Open' where id = " + nextGame);
                main.execSQL("update Tracks set Status = 'Open' where Track = 'Track " + track + "'");
            }
        }

        main.setTransactionSuccessful();
        main.endTransaction();

        cursor.close();
    }

    /**
     * Walks Master in cursor order and turns each Time into a score with calcScore, storing it in
     * Best. It adds the scores to the existing 'score' setting and inserts new 'progress' and
     * 'upgrade1' rows. A Time that reads as 0 ends the loop, so rows after it are neither scored
     * nor counted.
     */
    void recalculateBestScore(SQLiteDatabase main) {
        int time;
        int score = 0;
        int counter = 0;
        int count = 0;
        main.beginTransaction();
        Cursor cursor = main.rawQuery("select * from Master", null);
        if (cursor.moveToFirst()) {

            do {
                time = cursor.getInt(cursor.getColumnIndex("Time"));

                int id = cursor.getInt(cursor.getColumnIndex(COL_ID));

                if (time == 0) break;

                score = calcScore(time);
                count = count + score;
                counter++;

                main.execSQL("update Master set Best = " + score + " where id = " + id);


            } while (cursor.moveToNext());
        }

        // 'score' is updated in place, but 'progress' and 'upgrade1' are inserted as new rows.
        main.execSQL("update settings set status = " + count + " where setting = 'score'");
        main.execSQL("insert into settings (setting,status) values (\"progress\"," + counter + ")");

        main.execSQL("insert into settings (setting,status) values (\"upgrade1\",1)");
        main.setTransactionSuccessful();
        main.endTransaction();
        cursor.close();
    }


    /**
     * Maps a time to a score, with higher scores for faster times. From 0 to 120 the score is 52
     * plus 0.30 per unit under 120, so 60 gives 70 and 120 gives 52. Each later band of 60 starts
     * 2 lower and adds 0.08 per unit under its upper edge, so 180 gives 50, 240 gives 48 and 300
     * gives 46. Negative times and times above 300 give 40.
     */
    int calcScore(int timeTaken) {
        int hightest = 52;
        int lowest = 40;
        int maxTime = 120;
        int range = 60;
        int point = 2;
        int score;
        // The int cast truncates the fractional part.
        if (timeTaken >= 0 && timeTaken <= maxTime) score = (int) ((maxTime - timeTaken) * 0.30) + hightest;
        else if (timeTaken > maxTime && timeTaken <= (maxTime + range))
            score = (int) (((maxTime + range) - timeTaken) * 0.08f) + hightest - point;
        else if (timeTaken > (maxTime + range) && timeTaken <= (maxTime + (2 * range)))
            score = (int) (((maxTime + (2 * range)) - timeTaken) * 0.08f) + hightest - (2 * point);
        else if (timeTaken > (maxTime + (2 * range)) && timeTaken <= (maxTime + (3 * range)))
            score = (int) (((maxTime + (3 * range)) - timeTaken) * 0.08f) + hightest - (3 * point);
        else score = lowest;
        return score;
    }


}
