package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher shows the home screen with its four buttons and the logo for the
 * screen's width, and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsHomeScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.main_game, R.id.infinity_game, R.id.english, R.id.options})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        // The test screen is 320 px wide: the 280 band.
        ImageView logo = main.findViewById(R.id.word_search);
        assertEquals(280, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        View root = main.getWindow().getDecorView();
        // Native graphics draws the real views into this bitmap, sized to the laid-out decor view.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative path, resolved against the test run's working directory. The folder is made
        // first.
        File file = new File("target/start/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("Home screen: " + file.getAbsolutePath());
    }
}
