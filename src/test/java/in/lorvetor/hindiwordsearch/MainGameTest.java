package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {

    @Test
    public void findingAllWordsWinsTheGame() {
        MainGameActivity game = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        Player player = new Player(game);
        for (String w : player.words()) assertNotNull(w, player.find(w));
        player.finishGame();
        assertEquals(View.VISIBLE, game.findViewById(R.id.won).getVisibility());
        assertEquals(2, new MainDbBackend(game).getID());
        System.out.println(((TextView) game.findViewById(R.id.won_game_score_textView)).getText());
    }
}
