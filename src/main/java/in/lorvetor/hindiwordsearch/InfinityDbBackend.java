package in.lorvetor.hindiwordsearch;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Word, settings and reward access for infinity mode. Every method closes the shared connection
 * before it returns.
 */
public class InfinityDbBackend extends InfinityDbObject {
    int GRID_SIZE;
    public InfinityDbBackend(Context context) {
        super(context);
        // Words longer than the grid side are never picked, because they could not be placed.
        GRID_SIZE = context.getResources().getInteger(R.integer.grid_size);
    }

    /**
     * Returns 8 random unplayed words. If too few that fit the grid remain, it resets the played
     * flags and tries again. If fewer than 8 still fit, the array is returned with null entries.
     */
    public String[] getWords(int i) {
        String[] gameWords = new String[8];

        // Only words that fit the grid are counted, so the reset below runs when fewer than 8 fit.
        String selectQuery = "select word from words where played = 0 and length(word) <= cast(? as integer)";
        String[] gridSize = {String.valueOf(GRID_SIZE)};
        Cursor cursor = getDbConnection().rawQuery(selectQuery, gridSize);

        // Rebuilding the table and re-adding played with a default of 0 marks every word as
        // unplayed again.
        if(cursor.getCount() < 8){
            //Set Played to 0
            getWdbConnection().execSQL("alter table words rename to tempWords");
            getWdbConnection().execSQL("create table words (word VARCHAR NOT NULL PRIMARY KEY)");
            getWdbConnection().execSQL("insert into words select word from tempWords");
            getWdbConnection().execSQL("drop table tempWords;");
            getWdbConnection().execSQL("Alter table words ADD column played INTEGER Default 0 NOT NULL");

            cursor.close();
            cursor = getDbConnection().rawQuery(selectQuery, gridSize);
        }

        if(cursor.getCount() >= 8) {
            String word;
            ArrayList<String> allWords = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    word = cursor.getString(cursor.getColumnIndex("word"));
                    if(word.length() <= GRID_SIZE) {
                        allWords.add(word);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            closeDbConnection();

            Collections.shuffle(allWords);

            ArrayList<String> randomWords = new ArrayList<>(allWords.subList(0, 8));

            gameWords = randomWords.toArray(gameWords);
        }

        return gameWords;

    }

    /**
     * Returns the id of the first Master row for this category and track, or 0 when none matches.
     */
    int FindID(int level, String category) {
        int newID = 0;
        String selectQuery = "select * from Master where Category = ? AND Track = " + level ;

        Cursor cursor = getDbConnection().rawQuery(selectQuery, new String[]{category});

        if(cursor.moveToFirst()) {
            newID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        }

        cursor.close();
        closeDbConnection();
        return newID;
    }

    void putID(int id) {
        // Writes the games-played counter that getID reads back.
        String selectQuery = "update settings set value = " + id + " where setting = 'gamenumber'" ;

        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }

    int getID() {
        int id = 0;
        String selectQuery = "select * from settings where setting = 'gamenumber'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("value"));
        }

        cursor.close();
        closeDbConnection();
        return id;
    }

    void updateDontShowHint() {
        String selectQuery = "update settings set value = 1 where setting = 'dontshowhint'" ;

        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }

    void updateDontShowRewardDialog() {
        String selectQuery = "update settings set value = 1 where setting = 'dontshowreward'" ;
        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }

    int getDontShowHint() {
        int dontshowhint;
        String selectQuery = "select * from settings where setting = 'dontshowhint'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()) {
            dontshowhint = cursor.getInt(cursor.getColumnIndex("value"));
        } else {
            dontshowhint = 0;
        }

        cursor.close();
        closeDbConnection();
        return dontshowhint;
    }

    int getDontShowRewardDialog() {
        int dontshowreward;
        String selectQuery = "select * from settings where setting = 'dontshowreward'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()) {
            dontshowreward = cursor.getInt(cursor.getColumnIndex("value"));
        } else {
            dontshowreward = 0;
        }

        cursor.close();
        closeDbConnection();
        return dontshowreward;
    }

    void updateRewardEarnedInGame(int coins) {
        String selectQuery = "update settings set value = " + coins + " where setting = 'rewards_earned_in'" ;

        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }

    int getRewardEarnedInGame() {
        int rewardsearnedin;

        String selectQuery = "select * from settings where setting = 'rewards_earned_in'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);

        if(cursor.moveToFirst()) {
            rewardsearnedin = cursor.getInt(cursor.getColumnIndex("value"));
        } else {
            rewardsearnedin = 0;
        }

        cursor.close();
        closeDbConnection();
        return rewardsearnedin;
    }

    /**
     * Score and coins are written in two separate statements, not in one transaction.
     */
    void updateScores(int score, int coins) {
        String selectQuery = "update settings set value = " + score + " where setting = 'score'" ;

        getWdbConnection().execSQL(selectQuery);

        selectQuery = "update settings set value = " + coins + " where setting = 'coins'" ;

        getWdbConnection().execSQL(selectQuery);

        closeDbConnection();
    }

    /**
     * Expects at least 8 entries. A null entry matches no row.
     */
    void updateWords(String[] wordsInGame) {
        String updateSQL ;
        for(int i = 0; i < 8; i++) {
            updateSQL = "update words set played = 1 where word = ?";

            getWdbConnection().execSQL(updateSQL, new Object[]{wordsInGame[i]});
        }
        closeDbConnection();
    }

    int getScore() {
        int score = 0;
        String selectQuery = "select * from settings where setting = 'score'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()) {
            score = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return score;
    }

    void putCoins(int coins) {
        String selectQuery = "update settings set value = " + coins + " where setting = 'coins'" ;

        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }



    int getCoins() {
        int coins = 0;
        String selectQuery = "select * from settings where setting = 'coins'" ;
        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()) {
            coins = cursor.getInt(cursor.getColumnIndex("value"));
        }
        cursor.close();
        closeDbConnection();
        return coins;
    }
    
    /**
     * True when the Reward column for this level is still 0, meaning not yet claimed. If the level
     * row is missing, it returns whether rewardNum is 0.
     */
    boolean getReward(int level, int rewardNum) {
        int reward = rewardNum;
        String selectQuery = "select * from Tracks where id = " + level ;

        Cursor cursor = getDbConnection().rawQuery(selectQuery, null);

        if(cursor.moveToFirst()) {
            reward = cursor.getInt(cursor.getColumnIndexOrThrow("Reward"+rewardNum));
        }

        cursor.close();
        closeDbConnection();
        return reward == 0;
    }

    void updateReward(int level, int rewardNum) {
        // Claiming stores rewardNum itself in the column, so reward 0 can never read as claimed.
        String selectQuery = "update Tracks set Reward"+rewardNum + " = "+ rewardNum +" where id = " + level ;

        getWdbConnection().execSQL(selectQuery);
        closeDbConnection();
    }

}
