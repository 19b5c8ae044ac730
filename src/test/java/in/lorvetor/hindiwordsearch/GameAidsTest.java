package in.lorvetor.hindiwordsearch;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAidsTest {
    private static final List<Class<? extends Activity>> GAMES = List.of(MainGameActivity.class, InfinityGameActivity.class);
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Infinity shows the saved number plus one, so putID(game - 1) opens game number game.
     */
    private Activity open(Class<? extends Activity> c, int game) {
        if (c == MainGameActivity.class) new MainDbBackend(ctx).lastPlayed(game);
        else new InfinityDbBackend(ctx).putID(game - 1);
        Activity a = Robolectric.buildActivity(c).setup().get();
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        Player.idle();
        return a;
    }

    /**
     * Marks the reward as taken in the backend that belongs to that game type.
     */
    private void takeReward(Class<? extends Activity> c, int game) {
        if (c == MainGameActivity.class) new MainDbBackend(ctx).updateRewardEarnedInGame(game);
        else new InfinityDbBackend(ctx).updateRewardEarnedInGame(game);
    }

    /**
     * Coins are read from the infinity backend for both game types.
     */
    private int coins() {
        return new InfinityDbBackend(ctx).getCoins();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Player.idle();
    }

    private static void tapWord(Activity a, int k) {
        // The word list holds three words per row. Word k sits at row k / 3, column k % 3; for
        // example k = 7 is row 2, column 1.
        TableRow row = (TableRow) ((TableLayout) a.findViewById(R.id.table_words)).getChildAt(k / 3);
        row.getChildAt(k % 3).performClick();
        Player.idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void answer(int which) {
        dialog().getButton(which).performClick();
        Player.idle();
    }

    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.volume)).getDrawable()).getCreatedFromResId();
    }

    private static SoundPool sounds(Activity a) {
        return a instanceof MainGameActivity ? ((MainGameActivity) a).sounds : ((InfinityGameActivity) a).sounds;
    }

    private static InfinityHints[] hints(Activity a) {
        return a instanceof MainGameActivity ? ((MainGameActivity) a).hints : ((InfinityGameActivity) a).hints;
    }

    /**
     * A hinted cell has white text on the hint background.
     */
    private static boolean marked(TextView cell) {
        return cell.getCurrentTextColor() == Color.WHITE
                && shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.hint_textview_bg;
    }

    @Test // Job 1: a hint costs 10 coins once a word and marks its first cell; finding the word clears it
    public void hintMarksFirstCellOnce() {
        for (Class<? extends Activity> c : GAMES) {
            Activity a = open(c, 1);
            Player p = new Player(a);
            int k = 0;
            // Picks the longest of the 8 words; on a tie, the first one wins.
            for (int i = 1; i < 8; i++) if (p.words()[i].length() > p.words()[k].length()) k = i;
            InfinityHints h = null;
            // The hint for that word. h stays null if none matches.
            for (InfinityHints x : hints(a)) if (x.word.equals(p.words()[k])) h = x;
            TextView cell = p.cell(h.position.i, h.position.j);
            // Two taps on the same word must charge only once. The display reads 40 in each game.
            tapWord(a, k);
            tapWord(a, k);
            assertEquals(c.getSimpleName(), "40", text(a, R.id.score_textView));
            assertTrue(marked(cell));
            // Finding the word must restore the cell's black text and its usual background.
            p.findWord(h.word);
            assertEquals(Color.BLACK, cell.getCurrentTextColor());
            assertNotEquals(R.drawable.hint_textview_bg, shadowOf(cell.getBackground()).getCreatedFromResId());
        }
    }

    @Test // Job 2: the reward button asks, Yes adds 30 coins saved at once, once per game
    public void videoRewardOncePerGame() {
        for (Class<? extends Activity> c : GAMES) {
            Activity a = open(c, 1);
            int before = coins();
            click(a, R.id.reward_image);
            // The click only asks; coins move on Yes.
            assertEquals(before, coins());
            answer(BUTTON_POSITIVE);
            assertEquals(before + 30, coins());
            assertFalse(shown(a, R.id.reward_image));
            // The coins were saved at once, but the display is checked only after a further Yes
            // and a wait.
            answer(BUTTON_POSITIVE);
            Player.wait(2000);
            assertEquals(String.valueOf(before + 30), text(a, R.id.score_textView));
            // Reopening game 1 must hide the button, while game 2 still offers its own reward.
            assertFalse(c.getSimpleName(), shown(open(c, 1), R.id.reward_image));
            assertTrue(shown(open(c, 2), R.id.reward_image));
        }
    }

    @Test // Job 3: pause hides the grid and stops the clock; Resume brings both back
    public void pauseAndResume() {
        for (Class<? extends Activity> c : GAMES) {
            Activity a = open(c, 1);
            // After 3.5 s the clock reads 00:03. The 5 s spent paused must not be counted.
            Player.wait(3500);
            click(a, R.id.pause_option);
            assertTrue(shown(a, R.id.paused));
            assertFalse(shown(a, R.id.game_container));
            Player.wait(5000);
            assertEquals("00:03", text(a, R.id.chronometer1));
            click(a, R.id.resume);
            assertFalse(shown(a, R.id.paused));
            assertTrue(shown(a, R.id.game_container));
            Player.wait(2500);
            assertEquals(c.getSimpleName(), "00:05", text(a, R.id.chronometer1));
        }
    }

    @Test // Job 4: the sound button turns all sounds off and on, shows it, and the choice is kept
    public void soundSwitch() {
        // Runs twice per game type, so both directions are checked. The stored choice carries into
        // the next open.
        for (Class<? extends Activity> c : GAMES)
            for (int k = 0; k < 2; k++) {
                boolean on = new MainDbBackend(ctx).getVolume();
                Activity a = open(c, 1);
                assertEquals(on ? R.drawable.speaker : R.drawable.mute, icon(a));
                click(a, R.id.volume);
                assertEquals(!on, new MainDbBackend(ctx).getVolume());
                assertEquals(on ? R.drawable.mute : R.drawable.speaker, icon(a));
                // Clears earlier plays, so only the pause click is counted.
                shadowOf(sounds(a)).clearPlayed();
                click(a, R.id.pause_option);
                assertEquals(c.getSimpleName(), !on, shadowOf(sounds(a)).wasResourcePlayed(R.raw.button_click));
            }
    }

    @Test // Job 5: tutorials on games ending in 4 and 5; OK, a tap elsewhere or Back closes them first
    public void tutorials() {
        for (Class<? extends Activity> c : GAMES) {
            // Game 4 shows the hint tutorial and game 5 the reward one. Games 14 and 15 follow the
            // same last digit.
            Activity a = open(c, 4);
            assertTrue(c.getSimpleName(), shown(a, R.id.hint_dialog));
            assertFalse(shown(a, R.id.reward_dialog));
            // The first Back closes the tutorial and keeps the game. Only the second Back finishes
            // it.
            a.onBackPressed();
            assertFalse(shown(a, R.id.hint_dialog));
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
            a = open(c, 5);
            assertTrue(shown(a, R.id.reward_dialog));
            assertFalse(shown(a, R.id.hint_dialog));
            click(a, R.id.activity_game);
            assertFalse(shown(a, R.id.reward_dialog));
            a = open(c, 14);
            assertTrue(shown(a, R.id.hint_dialog));
            click(a, R.id.Okay);
            assertFalse(shown(a, R.id.hint_dialog));
        }
    }

    @Test // Job 6: banner on every game, interstitial on even games, and the game plays through
    public void adsDoNotStopTheGame() {
        for (Class<? extends Activity> c : GAMES) {
            // Game 2 is even, so both ads are in play. The game must still reach the won screen.
            Activity a = open(c, 2);
            assertTrue(shown(a, R.id.adView));
            new Player(a).finishGame();
            assertTrue(c.getSimpleName(), shown(a, R.id.won));
        }
    }

    @Test // Too few coins with a reward open: the video is offered, No and cancel restart the clock, Yes pays
    public void tooFewCoinsOffersVideo() {
        for (Class<? extends Activity> c : GAMES) {
            // 5 coins is less than the 10 a hint costs.
            new InfinityDbBackend(ctx).putCoins(5);
            Activity a = open(c, 1);
            Player.wait(3500);
            tapWord(a, 0);
            // A visible No button marks the offer of the video.
            assertEquals(View.VISIBLE, dialog().getButton(BUTTON_NEGATIVE).getVisibility());
            Player.wait(5000);
            assertEquals("00:03", text(a, R.id.chronometer1));
            answer(BUTTON_NEGATIVE);
            Player.wait(2500);
            assertEquals(c.getSimpleName(), "00:05", text(a, R.id.chronometer1));
            tapWord(a, 0);
            Player.wait(1000);
            dialog().cancel();
            Player.wait(1500);
            assertEquals("00:07", text(a, R.id.chronometer1));
            // No and cancel leave the coins at 5; Yes adds the 30 reward, making 35.
            assertEquals("5", text(a, R.id.score_textView));
            tapWord(a, 0);
            answer(BUTTON_POSITIVE);
            assertEquals(35, coins());
        }
    }

    @Test // Reward already taken: no reward button, no reward tutorial, too few coins gets a plain notice
    public void rewardTaken() {
        for (Class<? extends Activity> c : GAMES) {
            new InfinityDbBackend(ctx).putCoins(5);
            takeReward(c, 5);
            Activity a = open(c, 5);
            assertFalse(c.getSimpleName(), shown(a, R.id.reward_image));
            assertFalse(shown(a, R.id.reward_dialog));
            tapWord(a, 0);
            // With the reward taken, the notice has no No button, and OK changes nothing.
            assertEquals(View.GONE, dialog().getButton(BUTTON_NEGATIVE).getVisibility());
            answer(BUTTON_POSITIVE);
            assertEquals("5", text(a, R.id.score_textView));
            assertEquals(5, coins());
        }
    }

    @Test // Tutorial rule: none on other games; OK keeps them, "don't show again" is kept for both games
    public void tutorialRule() {
        for (Class<? extends Activity> c : GAMES) {
            Activity a = open(c, 6);
            assertFalse(shown(a, R.id.hint_dialog) || shown(a, R.id.reward_dialog));
        }
        // OK on game 5 must not stop the reward tutorial from showing again, which is checked on
        // game 15.
        click(open(MainGameActivity.class, 5), R.id.Okay_reward);
        click(open(MainGameActivity.class, 4), R.id.dont_show_again);
        Activity a = open(InfinityGameActivity.class, 15);
        assertTrue(shown(a, R.id.reward_dialog));
        click(a, R.id.dont_show_again_reward);
        assertFalse(shown(a, R.id.reward_dialog));
        // Both flags are stored in the infinity backend, so a choice made in either game covers
        // both.
        assertEquals(1, new InfinityDbBackend(ctx).getDontShowHint());
        assertEquals(1, new InfinityDbBackend(ctx).getDontShowRewardDialog());
        for (Class<? extends Activity> c : GAMES) {
            assertFalse(c.getSimpleName(), shown(open(c, 4), R.id.hint_dialog));
            assertFalse(shown(open(c, 5), R.id.reward_dialog));
        }
    }
}
