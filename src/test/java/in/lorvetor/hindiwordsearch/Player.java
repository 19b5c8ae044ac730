package in.lorvetor.hindiwordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

/**
 * Plays a game screen as a finger would: reads the grid and the word list off the screen and
 * drags across the cells.
 */
class Player {
    final Activity game;
    final TableLayout table;

    Player(Activity game) {
        this.game = game;
        this.table = game.findViewById(R.id.table);
        idle();
    }

    /**
     * Runs everything already due on the main looper without moving the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, running what falls due, animations included. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    TextView cell(int i, int j) {
        return (TextView) ((TableRow) table.getChildAt(i)).getChildAt(j);
    }

    /** The eight words listed under the grid. */
    String[] words() {
        TableLayout list = game.findViewById(R.id.table_words);
        String[] words = new String[8];
        for (int k = 0; k < 8; k++)
            words[k] = ((TextView) ((TableRow) list.getChildAt(k / 3)).getChildAt(k % 3)).getText().toString();
        return words;
    }

    /** First and last cell {i, j, i2, j2} of a word on the grid, or null where it is not. */
    int[] find(String word) {
        // The eight directions, without the zero step.
        int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++)
                for (int[] s : steps) {
                    StringBuilder read = new StringBuilder();
                    for (int k = 0, y = i, x = j; y >= 0 && y < 9 && x >= 0 && x < 9; k++, y += s[0], x += s[1]) {
                        read.append(cell(y, x).getText());
                        // k > 0: a match must span at least two cells.
                        if (read.toString().equals(word) && k > 0)
                            return new int[]{i, j, y, x};
                        // Stops reading a line as soon as the joined cell texts no longer start
                        // the word.
                        if (!word.startsWith(read.toString()))
                            break;
                    }
                }
        return null;
    }

    /** Drags from the centre of one cell to the centre of another. */
    void drag(int i, int j, int i2, int j2) {
        View over = ((FrameLayout) game.findViewById(R.id.table_container)).getChildAt(1);
        float[] from = centre(cell(i, j)), to = centre(cell(i2, j2));
        // All three events share one time and a single move, so the drag jumps straight from start
        // to end.
        long t = SystemClock.uptimeMillis();
        over.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        over.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        over.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle();
    }

    static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** Finds a listed word by dragging across it. */
    void findWord(String word) {
        // The word must be on the grid; a null from find is not checked here.
        int[] at = find(word);
        drag(at[0], at[1], at[2], at[3]);
    }

    /** Finds every word, then waits through the coin and fade animations to the won screen. */
    void finishGame() {
        for (String word : words())
            findWord(word);
        wait(5000);
    }
}
