package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class for operations on the database related to the activities
 *
 */
public class MainDbBackend extends MainDbObject {
	int TRACKS, CATEGORIES, GRID_SIZE;

	public MainDbBackend(Context context) {
		super(context);
		//Gets parameters from resources
		TRACKS = context.getResources().getInteger(R.integer.tracks);
		CATEGORIES = context.getResources().getInteger(R.integer.categories);
		GRID_SIZE = context.getResources().getInteger(R.integer.grid_size);
	}

	/**
	 * Gets a list of words for the current track and category 
	 * @param id
	 * @return list of words for the category id passed
	 */
	public String[] getWords(int id) {
		// The output is always 8 words, the number that InfinityWordSearch stores hints for.
		String[] wordsList = new String[8];
		//gets word category 
		String query = "select * from " + "Master" + " where " + "id" + " = " + id;
		Cursor cursor = getDbConnection().rawQuery(query, null);
		String category = null;
		int track;
		if (cursor.moveToFirst())
        {	
			category = cursor.getString(cursor.getColumnIndex("Category"));
			track = cursor.getInt(cursor.getColumnIndexOrThrow("Track"));
        }
		cursor.close();
		
		//get words list from table having required category
		query = "select * from '"+category+"'";
		cursor = getDbConnection().rawQuery(query, null);
		ArrayList<String> words = new ArrayList<>();
		if (cursor.moveToFirst())
        {	
    		do
    		{
    			words.add(cursor.getString(cursor.getColumnIndex("word")));
    		} while(cursor.moveToNext());
        }	    
		cursor.close();
		closeDbConnection();
		
		//Shuffle words
		Collections.shuffle(words);
		// subList(0,8) throws if the category table has fewer than 8 words.
		words = new ArrayList<>(words.subList(0,8));
		return words.toArray(wordsList);
	}

	/**
	 * Loads tracks
	 * @return category object with all details of the track
	 */
	public Category [] loadTracks() {
		// An array sized from resources is passed to toArray: if there are more rows, a new array
		// is returned; if fewer, the slot after the last row is set to null.
		Category [] trackRows = new Category [TRACKS];
		String titleText;
		String queryString = "select * from "+"Tracks";
		Cursor result = getDbConnection().rawQuery(queryString, null);
		ArrayList<Category> arrayList = new ArrayList<>();
		//for each track put its details in category object
		if (result.moveToFirst())
        {
    		do
    		{
    	        titleText = result.getString(result.getColumnIndex("Track"));
    	        arrayList.add(new Category(titleText,  result.getString(result.getColumnIndex("Status")), Integer.toString(result.getInt(result.getColumnIndex("Score"))), "Track"));
    		} while (result.moveToNext());
        }
        result.close();
        closeDbConnection();
        return arrayList.toArray(trackRows);
	}

	/**
	 * Load track categories
	 * @param track  - Track for which categories will be fetched
	 * @return List of categories for the track
	 */
	public Category [] loadCategories(int track) {
		Category [] trackRows = new Category [CATEGORIES];
		String titleText, s;
		String queryString = "select * from "+"Master" + " where " + "Track" + " = " + track;
		Cursor result = getDbConnection().rawQuery(queryString, null);
		ArrayList<Category> arrayList = new ArrayList<>();
		
		//load details of each category
		if (result.moveToFirst())
        {
    		do
    		{
    	        titleText = result.getString(result.getColumnIndex("Category"));
    	        s = result.getString(result.getColumnIndex("Best"));
    	        // "--:--" marks a category that has not been played yet, and it is shown as score
    	        // 0.
    	        if (s.equals("--:--"))
    	        	s = "0";
    	        arrayList.add(new Category(titleText,  result.getString(result.getColumnIndex("Status")), s, "null"));
    		} while (result.moveToNext());
        }
        result.close();
        closeDbConnection();
        return arrayList.toArray(trackRows);		
	}
	
	/**
	 * To fetch id of category corresponding to track and category name
	 * @param track
	 * @param category
	 * @return id of given category
	 */
	int FindID(int track, String category) {
		int id = 0;
		// The category name is bound as a parameter, while the track is an int that is
		// concatenated.
		String query = "select * from " + "Master" + " where " + "Category" + " = ?" + " AND " + "Track" + " = " + track;
		Cursor cursor = getDbConnection().rawQuery(query, new String[]{String.valueOf(category)});
		if (cursor.moveToFirst()) id = cursor.getInt(cursor
				.getColumnIndexOrThrow("id"));
		cursor.close();
		closeDbConnection();
		return id;
	}
	
	/**
	 * Sets the category most recently played
	 * @param id
	 */
	void lastPlayed(int id) {
		String s = "update settings set status = " + id + " where setting = 'lastPlayed'";
		getWdbConnection().execSQL(s);
		closeDbConnection();
	}

	/**
	 * Gets the category most recently played 
	 * @return id most recently played
	 */
	int getID() {
		int i = 0;
		String s = "select * from settings where setting = 'lastPlayed'";
		Cursor result = getDbConnection().rawQuery(s, null);
		if (result.moveToFirst()) i = result.getInt(result
				.getColumnIndex("status"));
		result.close();
		closeDbConnection();
		return i;
	}

	/**
	 * Gets the setting for music volume
	 * @return whether volume is turned on or not
	 */
	boolean getVolume() {
		int i = 0;
		String s = "select * from settings where setting = 'volume'";
		Cursor result = getDbConnection().rawQuery(s, null);
		if (result.moveToFirst()) i = result.getInt(result
				.getColumnIndex("status"));
		result.close();
		closeDbConnection();
		if (i == 1)
			return true;
		else
			return false;
	}

	/**
	 * Saves the volume setting (turned on/off)
	 * @param volume - 0 to turn off and 1 to keep it on
	 */
	void putVolume(int volume) {
		String onOffVolume = "update settings set status = " + volume + " where setting = 'volume'";
		getWdbConnection().execSQL(onOffVolume);
		closeDbConnection();
	}

	/**
	 * Updates category status for id of category passed
	 * @param id
	 */
	void updateStatus(int id) {
		// This opens the category with this id, and then looks at the track of the previous id
		// (id-1).
		String qryString = "update " + "Master" + " set " + "Status" + " = 'Open' where " + "id" + " = " + id;
		getWdbConnection().execSQL(qryString);
		int track = 0;
		String s = "select * from " + "Master"
				+ " where " + "id" + " = " + (id-1);
		Cursor cursor = getWdbConnection().rawQuery(s, null);
		if (cursor.moveToFirst()) track = cursor.getInt(cursor.getColumnIndexOrThrow("Track"));
		cursor.close();
		s = "select * from " + "Master" + " where " + "Track" + " = " + track;
		cursor = getWdbConnection().rawQuery(s, null);
		if (cursor.moveToFirst())
			do {
				String time = cursor.getString(cursor.getColumnIndexOrThrow("Best"));
				// If any category in that track is still unplayed, the next track stays locked.
				if (time.equals("--:--")) {
					cursor.close();
					closeDbConnection();
					return;
				}
			} while (cursor.moveToNext());
		cursor.close();
		track++;
		// Tracks are matched by the label "Track N", so the next track's row must have exactly
		// that name.
		s = "update " + "Tracks" + " set " + "Status" + " = 'Open' where " + "Track" + " = '" + "Track "+track+"'";
		getWdbConnection().execSQL(s);
		closeDbConnection();
	}

	/**
	 * Saves the best/next Score after completing the category with track 
	 * @param id
	 * @param best
	 * @param next
	 */
	void updateScores(int id, int best, int next) {
		String qryString = "update " + "Master" + " set " + "Best" + " = "
				+ best + " where " + "id" + " = " + id;
		getWdbConnection().execSQL(qryString);
		qryString = "update settings set status = " + next
				+ " where setting = 'score'";
		getWdbConnection().execSQL(qryString);
		closeDbConnection();
	}

	/**
	 * Gets the best score for the category with the id passed
	 * @param id
	 * @return best score
	 */
	int getBestScore(int id) {
		String s = null;
		String query = "select * from " + "Master" + " where " + "id" + " = " + id;
		Cursor cursor = getDbConnection().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			s = cursor.getString(cursor.getColumnIndex("Best"));
		}
		cursor.close();
		closeDbConnection();
		// If no row matches, s stays null and this throws.
		if (s.equals("--:--"))
			return 0;
		else
			return Integer.parseInt(s);
	}

	/**
	 * Gets the name of the category with the id passed
	 * @param id
	 * @return name of category
	 */
	String getNextGameTitle(int id) {
		String name = null;
		String qryString = "select * from " + "Master"
				+ " where " + "id" + " = " + id;
		Cursor cursor = getWdbConnection().rawQuery(qryString, null);
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndexOrThrow("Category"));
		}
		cursor.close();
		closeDbConnection();
		return name;
	}

	/**
	 * Gets the saved score
	 * @return score
	 */
	int getScore() {
		int i = 0;
		String s = "select * from settings where setting = 'score'";
		Cursor result = getDbConnection().rawQuery(s, null);
		if (result.moveToFirst()) i = result.getInt(result
				.getColumnIndex("status"));
		result.close();
		closeDbConnection();
		return i;
	}
	
	/**
	 * Gets progress to display
	 * @return progress
	 */
	int getProgress() {
		int i = 0;
		String s = "select * from settings where setting = 'progress'";
		Cursor result = getDbConnection().rawQuery(s, null);
		if (result.moveToFirst()) i = result.getInt(result
				.getColumnIndex("status"));
		result.close();
		closeDbConnection();
		return i;
	}
	
	/**
	 * Saves progress
	 * @param stage
	 */
	void putProgress(int stage) {
		String qryString = "update settings set status = " + stage
				+ " where setting = 'progress'";
		getWdbConnection().execSQL(qryString);
		closeDbConnection();
	}
	
	/**
	 * Gets the track for the category with id passed
	 * @param id
	 * @return track for id passed
	 */
	int getTrackByID(int id) {
		int i = 0;
		String qryString = "select * from " + "Master"
				+ " where " + "id" + " = " + id;
		Cursor cursor = getWdbConnection().rawQuery(qryString, null);
		if (cursor.moveToFirst())
			i = cursor.getInt(cursor.getColumnIndexOrThrow("Track"));
		cursor.close();
		closeDbConnection();
		return i;		
	}

	/**
	 * Marks the reward as earned for the category with id passed
	 * @param id
	 */
	void updateRewardEarnedInGame(int id) {
		// The Time column stores whether the reward was earned, 1 meaning earned.
		String qryString = "update " + "Master" + " set Time = 1 where id" + " = " + id;
		getWdbConnection().execSQL(qryString);
		closeDbConnection();	
	}

	/**
	 * Gets the reward for the category id passed
	 * @param id
	 * @return reward earned
	 */
	int getRewardEarnedInGame(int id) {
		int earned = 0;
		String s = "select * from " + "Master" + " where " + "id" + " = " + id;
		Cursor cursor = getDbConnection().rawQuery(s, null);
		if (cursor.moveToFirst())
			earned = cursor.getInt(cursor.getColumnIndex("Time"));
		cursor.close();
		closeDbConnection();
		return earned;
	}
	
	/**
	 * Gets the track's name for the track id
	 * @param id
	 * @return name of track for the id
	 */
	String getTrackName(int id) {
		String title = null;
		String s = "select * from " + "Tracks" + " where " + "id" + " = " + id;
		Cursor cursor = getDbConnection().rawQuery(s, null);
		if (cursor.moveToFirst())
			title = cursor.getString(cursor.getColumnIndexOrThrow("Track"));
		cursor.close();
		closeDbConnection();
		return title;
	}
	
	/**
	 * Gets status of track based on id passed
	 * @param id
	 * @return track's status
	 */
	String getTrackStatus(int id) {
		String status = null;
		String s = "select * from " + "Tracks" + " where " + "id" + " = " + id;
		Cursor cursor = getDbConnection().rawQuery(s, null);
		if (cursor.moveToFirst())
			status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
		cursor.close();
		closeDbConnection();
		return status;
	}
	
	/**
	 * Gets the 'upgrade1' setting
	 * @return value of the setting
	 */
	int getUpdateOrNew() {	
		int i = 0;
		String s = "select * from settings where setting = 'upgrade1'";
		Cursor result = getDbConnection().rawQuery(s, null);
		if (result.moveToFirst()) i = result.getInt(result
				.getColumnIndex("status"));
		result.close();
		closeDbConnection();
		return i;
	}
	
	/**
	 * Clears the 'upgrade1' setting
	 */
	void putUpdateOrNew() {
		String qryString = "update settings set status = 0 where setting = 'upgrade1'";
		getWdbConnection().execSQL(qryString);
		closeDbConnection();
	}
}
