package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A made-up best time in seconds, from 5 to 334, spread across calcScore's bands. Game 1 gets
     * 12, and game 50 gets 350 % 330 + 5 = 25.
     */
    static int time(int game) {
        return game * 7 % 330 + 5;
    }

    /** Lays a version-4 database at the app's path with games 1..played finished. */
    void v4(int played) throws Exception {
        File f = ctx.getDatabasePath("tamilwords.db");
        f.getParentFile().mkdirs();
        try (InputStream in = ctx.getAssets().open("databases/tamilwords.db")) {
            // Files.copy throws if the file already exists, so this must run before anything in
            // the test opens the database.
            Files.copy(in, f.toPath());
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        // Category tables are found by name through Master, so they are dropped before Master's
        // rows go.
        Cursor c = db.rawQuery("select Category from Master where id > 50", null);
        while (c.moveToNext()) db.execSQL("drop table '" + c.getString(0) + "'");
        c.close();
        // Leaves 50 games and 5 tracks, with no progress setting, sound off and a stored score of
        // 999.
        db.execSQL("delete from Master where id > 50");
        db.execSQL("delete from Tracks where id > 5");
        db.execSQL("delete from settings where setting = 'progress'");
        db.execSQL("update settings set status = 0 where setting = 'volume'");
        db.execSQL("update settings set status = 999 where setting = 'score'");
        // lastPlayed points at the game after the last finished one, capped at 50.
        db.execSQL("update settings set status = " + Math.min(played + 1, 50) + " where setting = 'lastPlayed'");
        for (int g = 1; g <= played; g++)
            db.execSQL("update Master set Status = 'Open', Time = " + time(g) + ", Best = '"
                    + String.format("%02d:%02d", time(g) / 60, time(g) % 60) + "' where id = " + g);
        db.execSQL("update Master set Status = 'Open' where id = " + Math.min(played + 1, 50));
        // Opens one track per ten finished games, plus one. 12 played opens 2; 50 played asks for
        // 6, though only 5 rows remain.
        db.execSQL("update Tracks set Status = 'Open' where id <= " + (played / 10 + 1));
        // Version 4 is the version the upgrade starts from.
        db.setVersion(4);
        db.close();
    }

    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Player.idle();
        main.findViewById(R.id.main_game).performClick();
        Player.idle();
        return main;
    }

    String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The score the app must rebuild from the stored times, in place of the stored 999.
     */
    int total(int played) {
        int sum = 0;
        for (int g = 1; g <= played; g++) sum += new MainGameDatabase(ctx).calcScore(time(g));
        return sum;
    }

    String[] statuses(Category[] rows) {
        return Arrays.stream(rows).map(r -> r.status).toArray(String[]::new);
    }

    void clickRow(ListView list, int position) {
        // Builds the row through the adapter rather than taking a laid-out child, so rows off
        // screen can be clicked.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Player.idle();
    }

    // Job: a player with all 50 games finished upgrades, keeps them, sees the totals and plays game 51.
    @Test
    public void upgradeFromVersion4KeepsProgressAndOpensTheNewGames() throws Exception {
        v4(50);
        MainActivity main = start();
        // 50 of 60 games shows as 83.3%.
        assertEquals("Progress\n83.3%", shown(main, R.id.progress));
        assertEquals("Score\n" + total(50), shown(main, R.id.score));
        for (int g = 1; g <= 50; g++)
            assertEquals(new MainGameDatabase(ctx).calcScore(time(g)), new MainDbBackend(ctx).getBestScore(g));
        assertEquals(50, new MainDbBackend(ctx).getProgress());
        assertEquals(50, new MainDbBackend(ctx).getID());
        assertFalse(new MainDbBackend(ctx).getVolume());
        assertEquals(1, new MainDbBackend(ctx).getUpdateOrNew());
        assertArrayEquals(new String[]{"Open", "Open", "Open", "Open", "Open", "Open"},
                statuses(new MainDbBackend(ctx).loadTracks()));
        Category[] track6 = new MainDbBackend(ctx).loadCategories(6);
        assertEquals("संगीत", track6[0].category);
        assertEquals("खेती", track6[9].category);
        assertEquals("Open", track6[0].status);
        assertEquals("Locked", track6[1].status);
        assertEquals(8, new HashSet<>(Arrays.asList(new MainDbBackend(ctx).getWords(51))).size());

        main.findViewById(R.id.play).performClick();
        Player.idle();
        ListView list = main.findViewById(R.id.list);
        // Row 5 is track 6, and its row 0 is game 51.
        clickRow(list, 5);
        clickRow(list, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class, intent).setup().get();
        assertEquals("51. संगीत", shown(game, R.id.Category_name));
        Player player = new Player(game);
        player.finishGame();
        assertEquals(View.VISIBLE, game.findViewById(R.id.won).getVisibility());
        int won = Integer.parseInt(shown(game, R.id.won_game_score_textView));
        // The total adds game 51's score to the rebuilt total.
        assertEquals("" + (total(50) + won), shown(game, R.id.won_total_score_textView));
        assertEquals(51, new MainDbBackend(ctx).getProgress());
        // Finishing game 51 opens game 52.
        assertEquals("Open", new MainDbBackend(ctx).loadCategories(6)[1].status);
    }

    // Rule: game 51 and track 6 stay locked when game 50 has no best time; only played games score.
    @Test
    public void game51StaysLockedWhenGame50IsUnplayed() throws Exception {
        v4(12);
        MainActivity main = start();
        // 12 of 60 games shows as 20.0%.
        assertEquals("Progress\n20.0%", shown(main, R.id.progress));
        assertEquals("Score\n" + total(12), shown(main, R.id.score));
        assertEquals(12, new MainDbBackend(ctx).getProgress());
        // Game 13 is open but unplayed, so it scores 0.
        assertEquals(0, new MainDbBackend(ctx).getBestScore(13));
        assertArrayEquals(new String[]{"Open", "Open", "Locked", "Locked", "Locked", "Locked"},
                statuses(new MainDbBackend(ctx).loadTracks()));
        // Track 2 rows 2 and 3 are games 13 and 14. Only the game after the last finished one
        // opens.
        assertEquals("Open", new MainDbBackend(ctx).loadCategories(2)[2].status);
        assertEquals("Locked", new MainDbBackend(ctx).loadCategories(2)[3].status);
        assertEquals("Locked", new MainDbBackend(ctx).loadCategories(6)[0].status);
    }

    // Rule: calcScore's bands, from 88 at 0 s down to 40 past 300 s.
    @Test
    public void calcScoreBands() {
        MainGameDatabase d = new MainGameDatabase(ctx);
        // Pairs of {seconds, score}. A negative time scores 40, the same as past 300 s.
        int[][] cases = {{0, 88}, {60, 70}, {120, 52}, {150, 52}, {180, 50}, {181, 52}, {240, 48},
                {241, 50}, {300, 46}, {301, 40}, {1000, 40}, {-5, 40}};
        for (int[] c : cases) assertEquals("t=" + c[0], c[1], d.calcScore(c[0]));
    }
}
