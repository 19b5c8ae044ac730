package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InfinityGameTest {
    ActivityController<MainActivity> home;

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Set<String> words(Context c, int played) {
        Set<String> s = new HashSet<>();
        // played 0 marks unused pool words, and played 1 marks used ones.
        Cursor k = new InfinityDbBackend(c).getDbConnection().rawQuery("select word from words where played = " + played, null);
        while (k.moveToNext()) s.add(k.getString(0));
        k.close();
        return s;
    }

    static void sql(Context c, String q) {
        InfinityDbBackend b = new InfinityDbBackend(c);
        // The write connection is closed straight after the statement.
        b.getWdbConnection().execSQL(q);
        b.closeDbConnection();
    }

    MainActivity menu() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Player.idle();
        main.findViewById(R.id.infinity_game).performClick();
        Player.idle();
        return main;
    }

    static InfinityGameActivity start(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent go = shadowOf(from).getNextStartedActivity();
        assertEquals(InfinityGameActivity.class.getName(), go.getComponent().getClassName());
        // Builds the game from the intent actually sent, so it gets whatever the button put in it.
        return Robolectric.buildActivity(InfinityGameActivity.class, go).setup().get();
    }

    /**
     * Each word scores 14 minus its wordLength; for example, a length of 5 gives 9. The last word
     * is found after millis, and that time sets the coins.
     */
    static int finish(Player p, int millis) {
        String[] w = p.words();
        int score = 0;
        for (String s : w) score += 14 - ((InfinityGameActivity) p.game).wordLength(s);
        for (int k = 0; k < 8; k++) {
            if (k == 7) Player.wait(millis);
            p.findWord(w[k]);
        }
        Player.wait(5000);
        return score;
    }

    // Job 1: the infinity menu shows fresh figures, starts a game, and closes by button or background.
    @Test
    public void infinityMenu() {
        MainActivity main = menu();
        assertEquals("Games Played\n0", text(main, R.id.progress));
        assertEquals("Score\n0", text(main, R.id.score));
        start(main, R.id.play);
        // Pausing and resuming the menu checks that the figures are reloaded on resume.
        home.pause();
        new InfinityDbBackend(main).putID(3);
        new InfinityDbBackend(main).updateScores(75, 50);
        home.resume();
        assertEquals("Games Played\n3", text(main, R.id.progress));
        assertEquals("Score\n75", text(main, R.id.score));
        for (int id : new int[]{R.id.dialog_close, R.id.infinity_game_dialog}) {
            main.findViewById(id).performClick();
            Player.idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragmentMain);
            main.findViewById(R.id.infinity_game).performClick();
            Player.idle();
        }
    }

    // Job 2: a game shows its number and 8 unplayed pool words on the grid, and finding one scores it.
    @Test
    public void playShowsUnplayedWordsAndFindsThem() {
        MainActivity main = menu();
        new InfinityDbBackend(main).putID(6);
        // Only 8 pool words stay unplayed, so the game must use exactly those.
        sql(main, "update words set played = 1 where rowid > 8");
        InfinityGameActivity g = start(main, R.id.play);
        // Saved number 6 shows as game 7.
        assertEquals("Game #7", text(g, R.id.Category_name));
        Player p = new Player(g);
        String[] w = p.words();
        assertEquals(words(g, 0), new HashSet<>(Arrays.asList(w)));
        for (String s : w) assertNotNull(s, p.find(s));
        // Sorted shortest first, so the longest word is the one left unfound.
        Arrays.sort(w, (a, b) -> a.length() - b.length());
        int score = 0;
        for (String s : Arrays.copyOf(w, 7)) {
            p.findWord(s);
            score += 14 - g.wordLength(s);
            assertEquals(s, "" + score, text(g, R.id.game_score));
            // Finding the same word a second time must not score again.
            p.findWord(s);
            assertEquals(s, "" + score, text(g, R.id.game_score));
        }
        TableLayout list = g.findViewById(R.id.table_words);
        for (int k = 0; k < 8; k++) {
            TextView v = (TextView) ((TableRow) list.getChildAt(k / 3)).getChildAt(k % 3);
            // Only the one unfound word stays clickable.
            assertEquals(v.getText().toString().equals(w[7]), v.isClickable());
        }
    }

    // Job 3: finishing pays coins for the time, shows and saves the figures, marks the words, and Next plays on.
    @Test
    public void finishSavesAndNextPlaysOtherWords() {
        InfinityGameActivity g = start(menu(), R.id.play);
        Player p = new Player(g);
        String[] w = p.words();
        // The score gains twice the coins earned. 100 s earns 5 coins, taking 50 to 55, so the
        // score rises by 10.
        int score = finish(p, 100000) + 2 * 5;
        assertEquals(View.VISIBLE, g.findViewById(R.id.won).getVisibility());
        assertEquals("55", text(g, R.id.won_score_textView2));
        assertEquals("" + score, text(g, R.id.won_game_score_textView));
        assertEquals("" + score, text(g, R.id.won_total_score_textView));
        assertEquals(score, new InfinityDbBackend(g).getScore());
        assertEquals(55, new InfinityDbBackend(g).getCoins());
        // The saved number goes from 0 to 1.
        assertEquals(1, new InfinityDbBackend(g).getID());
        assertEquals(new HashSet<>(Arrays.asList(w)), words(g, 1));
        InfinityGameActivity next = start(g, R.id.next);
        assertEquals("Game #2", text(next, R.id.Category_name));
        for (String s : new Player(next).words()) assertFalse(s, Arrays.asList(w).contains(s));
    }

    // Saved figures: a game adds its score and coins to the saved ones and saves its number.
    @Test
    public void finishAddsToSavedFigures() {
        Context c = menu();
        new InfinityDbBackend(c).putID(41);
        new InfinityDbBackend(c).updateScores(100, 7);
        InfinityGameActivity g = start((Activity) c, R.id.play);
        assertEquals("7", text(g, R.id.score_textView));
        // 200 s earns 1 coin, taking 7 to 8, so the score rises by 2.
        int score = finish(new Player(g), 200000) + 2;
        assertEquals("8", text(g, R.id.won_score_textView2));
        assertEquals("" + (100 + score), text(g, R.id.won_total_score_textView));
        assertEquals(100 + score, new InfinityDbBackend(g).getScore());
        assertEquals(8, new InfinityDbBackend(g).getCoins());
        // The saved number 41 becomes 42.
        assertEquals(42, new InfinityDbBackend(g).getID());
    }

    // Pool rules: only unplayed words are picked; with fewer than 8 left the pool starts over.
    @Test
    public void poolPicksUnplayedAndStartsOver() {
        Context c = menu();
        int all = words(c, 0).size();
        sql(c, "update words set played = 1 where rowid > 10");
        Set<String> left = words(c, 0);
        // 10 words are left unplayed. Picking 8 and marking them played leaves 2.
        String[] w = new InfinityDbBackend(c).getWords(1);
        assertEquals(8, new HashSet<>(Arrays.asList(w)).size());
        assertTrue(left.containsAll(Arrays.asList(w)));
        new InfinityDbBackend(c).updateWords(w);
        assertEquals(2, words(c, 0).size());
        // 2 left is fewer than 8, so the whole pool counts as unplayed again before picking.
        w = new InfinityDbBackend(c).getWords(2);
        assertEquals(all, words(c, 0).size());
        assertEquals(8, new HashSet<>(Arrays.asList(w)).size());
        assertTrue(words(c, 0).containsAll(Arrays.asList(w)));
        // Eight unplayed, but three of them too long for the grid: fewer than 8 fit, so it starts over.
        sql(c, "update words set played = 1 where rowid > 5");
        sql(c, "insert into words (word) values ('कखगघचछजझटठ'), ('खगघचछजझटठड'), ('गघचछजझटठडढ')");
        w = new InfinityDbBackend(c).getWords(3);
        assertEquals(8, new HashSet<>(Arrays.asList(w)).size());
        // Every picked word must fit within 9 letters.
        for (String s : w) assertTrue(s, s.length() <= 9);
    }

    // Connections: a backend that writes and closes leaves another one's connection open.
    @Test
    public void backendsKeepTheirOwnConnections() {
        Context c = RuntimeEnvironment.getApplication();
        // Two backends on one context: a write through one must be seen by the other.
        InfinityDbBackend older = new InfinityDbBackend(c), newer = new InfinityDbBackend(c);
        older.putID(7);
        assertEquals(7, newer.getID());
        MainDbBackend first = new MainDbBackend(c), second = new MainDbBackend(c);
        first.lastPlayed(3);
        assertEquals(3, second.getID());
    }
}
