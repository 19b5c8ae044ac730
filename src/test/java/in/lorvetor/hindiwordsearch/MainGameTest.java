package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Legacy graphics keeps the canvas shadow that records drawn lines, and drawn() reads that record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainGameTest {

    /**
     * Each call opens a new backend on the application context. Tests seed progress, scores and
     * status through it before a screen opens, and read saved state back afterwards.
     */
    static MainDbBackend db() {
        return new MainDbBackend(RuntimeEnvironment.getApplication());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, so fragments and started activities
        // are in place before the next assertion.
        Player.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Object top(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Opens the launcher screen and taps the main game button, which brings up the menu whose ids
     * the tests use.
     */
    static MainActivity menu() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Player.idle();
        click(m, R.id.main_game);
        return m;
    }

    /**
     * Takes the intent the screen last fired and checks it targets the game screen. It then builds
     * that screen from the intent and gives it window focus, as a shown window has on a device.
     */
    static MainGameActivity started(Activity from) {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), in.getComponent().getClassName());
        MainGameActivity g = Robolectric.buildActivity(MainGameActivity.class, in).setup().windowFocusChanged(true).get();
        Player.idle();
        return g;
    }

    /**
     * Makes the given game the one to continue, then opens it through the menu's continue button.
     */
    static MainGameActivity continued(int id) {
        db().lastPlayed(id);
        MainActivity m = menu();
        click(m, R.id.continue_button);
        return started(m);
    }

    /**
     * Reads row k as "label: best" or, when its lock icon shows, "label locked", e.g. "फल: 77" or
     * "Track 2 locked". k indexes laid-out children, so the row must be on screen.
     */
    static String row(ListView l, int k) {
        View r = l.getChildAt(k);
        return ((TextView) r.findViewById(R.id.label)).getText() + (r.findViewById(R.id.icon).getVisibility() == View.VISIBLE
                ? " locked" : ": " + ((TextView) r.findViewById(R.id.best_time_in_category)).getText());
    }

    static void pick(ListView l, int k) {
        // Passes the same k as view, position and id, so only laid-out rows can be picked.
        l.performItemClick(l.getChildAt(k), k, k);
        Player.idle();
    }

    @Test // job 1: the main game menu
    public void menuShowsProgressAndScoreAndLeadsOn() {
        // 3 of the 60 games shows as 5.0%.
        db().putProgress(3);
        db().updateScores(1, 40, 120);
        MainActivity m = menu();
        assertEquals("Progress\n5.0%", text(m, R.id.progress));
        assertEquals("Score\n120", text(m, R.id.score));
        click(m, R.id.play);
        assertTrue(top(m) instanceof TrackFragment);
        m.getOnBackPressedDispatcher().onBackPressed();
        Player.idle();
        // Continue opens the game saved as last played, here game 7.
        db().lastPlayed(7);
        click(m, R.id.continue_button);
        assertEquals("7. शहर", text(started(m), R.id.Category_name));
        click(m, R.id.dialog_close);
        assertTrue(top(m) instanceof HomeFragmentMain);
        click(m, R.id.main_game);
        // A tap on the main game dialog view also leaves the home fragment on top.
        click(m, R.id.main_game_dialog);
        assertTrue(top(m) instanceof HomeFragmentMain);
    }

    @Test // job 2: track and category choice
    public void openRowsLeadToCategoriesAndStartTheGame() {
        // Game 1 has a best score and game 2 is opened; everything else is as the fresh database
        // has it.
        db().updateScores(1, 77, 77);
        db().updateStatus(2);
        MainActivity m = menu();
        click(m, R.id.play);
        ListView list = m.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Track 1: ", row(list, 0));
        // Picking a locked track leaves the track list showing.
        pick(list, 1);
        assertEquals("Track 2 locked", row(list, 1));
        pick(list, 0);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("फल: 77", row(list, 0));
        assertEquals("सब्ज़ियाँ: 0", row(list, 1));
        assertEquals("जानवर locked", row(list, 2));
        // A locked category starts no game.
        pick(list, 2);
        assertNull(shadowOf(m).getNextStartedActivity());
        pick(list, 1);
        // Picking an open category saves it as the current game before starting it.
        assertEquals(2, db().getID());
        assertEquals("2. सब्ज़ियाँ", text(started(m), R.id.Category_name));
    }

    /**
     * Child 1 of the table container is the view that takes drags and draws found lines.
     */
    static View over(Activity g) {
        return ((FrameLayout) g.findViewById(R.id.table_container)).getChildAt(1);
    }

    /**
     * Draws that view onto a blank canvas and lists each line as "x1,y1-x2,y2#color ", with
     * coordinates rounded to whole pixels. Returns "" when nothing is drawn.
     */
    static String drawn(MainGameActivity g) {
        Canvas c = new Canvas();
        ((DrawView) over(g)).onDraw(c);
        ShadowCanvas sc = shadowOf(c);
        String s = "";
        for (int k = 0; k < sc.getLinePaintHistoryCount(); k++) {
            ShadowCanvas.LinePaintHistoryEvent e = sc.getDrawnLine(k);
            s += String.format("%.0f,%.0f-%.0f,%.0f#%x ", e.startX, e.startY, e.stopX, e.stopY, e.paint.getColor());
        }
        return s;
    }

    /**
     * Expected entry for a line between two cells. Cell centres are screen positions, so the
     * overlay's screen position is subtracted to match drawn().
     */
    static String line(Player p, int[] at, int color) {
        int[] o = new int[2];
        over(p.game).getLocationOnScreen(o);
        float[] a = Player.centre(p.cell(at[0], at[1])), b = Player.centre(p.cell(at[2], at[3]));
        return String.format("%.0f,%.0f-%.0f,%.0f#%x ", a[0] - o[0], a[1] - o[1], b[0] - o[0], b[1] - o[1], color);
    }

    /**
     * Counts what is left after dropping combining marks. "केला" loses its two vowel signs and
     * counts 2, so it scores 14 − 2 = 12.
     */
    static int letters(String w) {
        return w.replaceAll("\\p{M}", "").length();
    }

    @Test // job 3: play
    public void dragsFindListedWordsOnce() {
        MainGameActivity g = continued(1);
        Player p = new Player(g);
        assertEquals("1. फल", text(g, R.id.Category_name));
        assertEquals("Best Score\n0", text(g, R.id.best_score));
        assertEquals(9, p.table.getChildCount());
        for (int i = 0; i < 9; i++) assertEquals(9, ((TableRow) p.table.getChildAt(i)).getChildCount());
        List<String> all = new ArrayList<>(), words = Arrays.asList(p.words());
        // Every listed word must come from the category's own table, which carries the category's
        // name.
        Cursor c = new MainDbBackend(g).getDbConnection().rawQuery("select word from 'फल'", null);
        while (c.moveToNext()) all.add(c.getString(0));
        c.close();
        // All eight listed words are distinct.
        assertEquals(8, new TreeSet<>(words).size());
        for (String w : words) assertTrue(w, all.contains(w) && p.find(w) != null);
        // Finds the first row whose first two cells do not spell a listed word. A drag across them
        // must score nothing and draw no line.
        int i = 0;
        while (words.contains(p.cell(i, 0).getText() + "" + p.cell(i, 1).getText())) i++;
        p.drag(i, 0, i, 1);
        assertEquals("0", text(g, R.id.game_score));
        assertEquals("", drawn(g));
        int[] at = p.find(words.get(0));
        p.drag(at[0], at[1], at[2], at[3]);
        // A found word scores 14 less its letter count.
        String score = String.valueOf(14 - letters(words.get(0)));
        assertEquals(score, text(g, R.id.game_score));
        // The first listed word sits in row 0, column 0 of the word table, and turns light grey
        // italic once found.
        TextView listed = (TextView) ((TableRow) ((TableLayout) g.findViewById(R.id.table_words)).getChildAt(0)).getChildAt(0);
        assertEquals(Color.rgb(210, 210, 210), listed.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, listed.getTypeface().getStyle());
        assertEquals(line(p, at, g.color[0]), drawn(g));
        // Dragging a found word again adds no score and no second line.
        p.drag(at[0], at[1], at[2], at[3]);
        assertEquals(score, text(g, R.id.game_score));
        assertEquals(line(p, at, g.color[0]), drawn(g));
    }

    @Test // job 4: finish a game, save, open the next game and track, go on
    public void finishingSavesAndOpensTheNextGameAndTrack() {
        // Games 1 to 9 get a result, so finishing game 10 completes track 1.
        for (int id = 1; id < 10; id++) db().updateScores(id, 50, 0);
        MainGameActivity g = continued(10);
        Player p = new Player(g);
        String[] words = p.words();
        int sum = 0;
        for (int k = 0; k < 8; k++) {
            // The wait comes before the last word, so the finish time lands between 100 and 110 s.
            if (k == 7) Player.wait(100_000);
            p.findWord(words[k]);
            sum += 14 - letters(words[k]);
        }
        // Lets the coin and fade animations run through to the won screen.
        Player.wait(5000);
        assertTrue(g.timeElapsed >= 100_000 && g.timeElapsed < 110_000);
        int coins = g.calcCoins(g.timeElapsed), total = 50 + coins;
        // Game score is the word points plus twice the coins; e.g. 6 coins add 12.
        String score = String.valueOf(sum + 2 * coins);
        assertEquals(coins + "", text(g, R.id.reward_gold_tv));
        assertEquals(total + "", text(g, R.id.score_textView));
        assertEquals(View.VISIBLE, g.findViewById(R.id.won).getVisibility());
        assertEquals(total + "", text(g, R.id.won_score_textView2));
        assertEquals(score, text(g, R.id.won_game_score_textView));
        assertEquals(score, text(g, R.id.won_total_score_textView));
        assertEquals(score, text(g, R.id.won_best_score_textView));
        assertEquals("अगला : वाद्ययंत्र", text(g, R.id.nextGame_title));
        assertEquals(10, db().getProgress());
        assertEquals(score, db().getBestScore(10) + "");
        assertEquals(score, db().getScore() + "");
        assertEquals(total, new InfinityDbBackend(g).getCoins());
        // Game 11 becomes current. Being the first game of track 2, it opens that track.
        assertEquals(11, db().getID());
        assertEquals("Open", db().loadCategories(2)[0].status);
        assertEquals("Open", db().getTrackStatus(2));
        click(g, R.id.next);
        assertEquals("11. वाद्ययंत्र", text(started(g), R.id.Category_name));
    }

    @Test // job 4: the last game offers play again and exit
    public void lastGameOffersPlayAgainAndExit() {
        // Game 60 is the last, so play again takes the place of next.
        MainGameActivity g = continued(60);
        new Player(g).finishGame();
        assertEquals(View.INVISIBLE, g.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, g.findViewById(R.id.play_again).getVisibility());
        click(g, R.id.exit);
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        click(g, R.id.play_again);
        assertEquals(1, db().getID());
        assertEquals("1. फल", text(started(g), R.id.Category_name));
    }

    @Test // rule: a word splits into grid cells, marks and conjuncts joining their letter
    public void wordsSplitIntoCells() {
        // Only the splitter is used, so the word list is empty.
        InfinityWordSearch ws = new InfinityWordSearch(RuntimeEnvironment.getApplication(), new String[0]);
        String[][] cases = {{"अंगूर", "[अं, गू, र]"}, {"प्याज़", "[प्या, ज़]"}, {"ब्रह्मपुत्र", "[ब्र, ह्म, पु, त्र]"},
                {"स्त्री", "[स्त्री]"}, {"फ़्रांस", "[फ़्रां, स]"}, {"दो", "[दो]"}};
        // A cell holds a base letter with its vowel signs, nukta and anusvara. A virama pulls the
        // next letter into the same cell, so "स्त्री" is one cell.
        for (String[] c : cases) assertEquals(c[1], Arrays.toString(ws.convertToSingleChar(c[0])));
    }

    @Test // rule: every category's puzzle holds its 8 words on straight lines from their hints
    public void puzzlesHoldEveryWordOnALineFromItsHint() {
        // For each hint, walks the 8 directions from its position. d runs over 0..8 for steps
        // −1..1, and d = 4 is the zero step, which would read the same cell over and over.
        for (int id = 1; id <= 60; id++) {
            wordsearch ws = new wordsearch(RuntimeEnvironment.getApplication(), id);
            ws.generatePuzzle();
            String[][] grid = ws.getGrid();
            List<String> hinted = new ArrayList<>();
            for (InfinityHints h : ws.getHints()) {
                hinted.add(h.word);
                String[] cells = ws.convertToSingleChar(h.word);
                boolean on = false;
                for (int d = 0; d < 9 && !on; d++) {
                    int di = d / 3 - 1, dj = d % 3 - 1, k = 0;
                    // k counts cells matched in order; the word lies on the line when all of them
                    // match.
                    for (int i = h.position.i, j = h.position.j; d != 4 && k < cells.length && i >= 0 && i < 9 && j >= 0 && j < 9
                            && cells[k].equals(grid[i][j]); k++, i += di, j += dj) ;
                    on = k == cells.length;
                }
                assertTrue(id + " " + h.word, on);
            }
            // The hints cover exactly the listed words.
            assertEquals(new TreeSet<>(Arrays.asList(ws.getWords())), new TreeSet<>(hinted));
            // No cell is left unfilled or still "x".
            for (String[] r : grid) for (String c : r) assertTrue(c != null && !c.equals("x"));
        }
    }

    @Test // rule: a drag's end snaps to the nearest straight or diagonal line
    public void dragEndsSnapToTheNearestLine() {
        MainGameActivity g = continued(1);
        Player p = new Player(g);
        // Each case is {start i, j, dragged-to i, j, expected end i, j}. From (4,4), a drag to
        // (2,7) is nearer (1,7) on the diagonal than (4,7) on the row. The last two cases lie
        // exactly on a line and keep their end.
        int[][] cases = {
                {4, 4, 2, 7, 1, 7}, {4, 4, 3, 7, 4, 7}, {4, 4, 1, 6, 1, 7}, {4, 4, 1, 5, 1, 4},
                {4, 4, 2, 1, 1, 1}, {4, 4, 3, 1, 4, 1}, {4, 4, 1, 2, 1, 1}, {4, 4, 1, 3, 1, 4},
                {4, 4, 6, 1, 7, 1}, {4, 4, 5, 1, 4, 1}, {4, 4, 7, 2, 7, 1}, {4, 4, 7, 3, 7, 4},
                {4, 4, 6, 7, 7, 7}, {4, 4, 5, 7, 4, 7}, {4, 4, 7, 6, 7, 7}, {4, 4, 7, 5, 7, 4},
                {3, 0, 0, 5, 0, 3}, {0, 5, 5, 8, 3, 8}, {5, 8, 8, 3, 8, 5}, {3, 8, 0, 3, 0, 5},
                {4, 4, 4, 8, 4, 8}, {4, 4, 0, 0, 0, 0}};
        for (int[] c : cases) {
            p.drag(c[0], c[1], c[2], c[3]);
            // Unit step along the expected line. The cell count is the larger of the row and
            // column distances, plus one.
            int di = Integer.signum(c[4] - c[0]), dj = Integer.signum(c[5] - c[1]);
            String want = "";
            for (int k = 0; k <= Math.max(Math.abs(c[4] - c[0]), Math.abs(c[5] - c[1])); k++)
                want += p.cell(c[0] + k * di, c[1] + k * dj).getText();
            assertEquals(Arrays.toString(c), want, g.charStack.toString());
        }
    }

    @Test // rule: a word scores 14 less its letters; coins fall with the whole seconds taken
    public void scoresAndCoins() {
        // Built without a lifecycle; only its calculations are called.
        MainGameActivity g = new MainGameActivity();
        // wordLength counts letters, not cells: "प्याज़" fills two cells but has three letters.
        assertEquals(3, g.wordLength("प्याज़"));
        assertEquals(12, g.calcScore(g.wordLength("केला")));
        // Pairs of {elapsed ms, coins}. 90 999 ms and 150 999 ms still count as 90 s and 150 s,
        // while 151 000 ms drops to 1.
        long[][] bands = {{0, 11}, {60_000, 7}, {90_999, 6}, {100_000, 6}, {120_000, 4}, {150_999, 3}, {151_000, 1}};
        for (long[] b : bands) assertEquals(b[0] + "", b[1], g.calcCoins(b[0]));
    }

    @Test // rule: a recycled list row shows its own row's lock, not the state of the row it held
    public void recycledRowsShowTheirOwnLock() {
        MySimpleArrayAdapter rows = new MySimpleArrayAdapter(RuntimeEnvironment.getApplication(), db().loadCategories(1));
        // Row 0's view is handed back as the recycled view for row 1, the locked second category.
        View locked = rows.getView(1, rows.getView(0, null, null), null);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.icon).getVisibility());
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.best_layout_in_category).getVisibility());
    }

    @Test // rule: a game opens the next; the next track opens once every game of the track has a best score
    public void unlocking() {
        for (int id = 1; id < 10; id++) db().updateScores(id, 30, 0);
        // Game 10 opens, but track 2 waits until game 10 also has a best score.
        db().updateStatus(10);
        assertEquals("Open", db().loadCategories(1)[9].status);
        assertEquals("Locked", db().getTrackStatus(2));
        db().updateScores(10, 30, 0);
        db().updateStatus(11);
        assertEquals("Open", db().loadCategories(2)[0].status);
        assertEquals("Locked", db().loadCategories(2)[1].status);
        assertEquals("Open", db().getTrackStatus(2));
        assertEquals("Locked", db().getTrackStatus(3));
    }
}
