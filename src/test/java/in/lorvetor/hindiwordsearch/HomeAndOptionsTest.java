package in.lorvetor.hindiwordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeAndOptionsTest {
    /**
     * WEB is the path shared by all store web links. OTHER is the package of the English app.
     */
    private static final String WEB = "play.google.com/store/apps/", OTHER = "in.lorvetor.wordsearch";
    private MainActivity main;

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Player.idle();
        return main;
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment click(int id) {
        main.findViewById(id).performClick();
        Player.idle();
        return shown();
    }

    private String opened() {
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    private int clicks(SoundPool pool) {
        return shadowOf(pool).getResourcePlaybacks(R.raw.button_click).size();
    }

    private int icon() {
        return shadowOf(((ImageView) main.findViewById(R.id.options_volume_image)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Registers an activity that answers the given action, category and schemes, so intent
     * resolution finds it.
     */
    private ComponentName answer(String pkg, String action, String category, String... schemes) {
        ComponentName c = new ComponentName(pkg, pkg + ".Open");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(category);
        for (String s : schemes) f.addDataScheme(s);
        pm.addIntentFilterForActivity(c, f);
        return c;
    }

    /**
     * With checkActivities on, startActivity throws when nothing matches. Only http and https then
     * resolve, which forces the web fallbacks.
     */
    private void webOnly() {
        shadowOf(main.getApplication()).checkActivities(true);
        answer("browser", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http", "https");
    }

    // Job 1: each menu button opens its screen with the click sound; Back returns to the menu.
    @Test
    public void menuButtonsOpenTheirScreensAndBackReturns() {
        start();
        int[] ids = {R.id.main_game, R.id.infinity_game, R.id.options, R.id.english};
        Class<?>[] screens = {MainGameFragment.class, InfinityGameFragment.class, OptionsFragment.class, GoToStore.class};
        for (int k = 0; k < ids.length; k++) {
            // Takes the menu's own pool before the click, because the count must come from that
            // pool.
            SoundPool pool = ((HomeFragmentMain) shown()).sounds;
            assertEquals(screens[k], click(ids[k]).getClass());
            assertEquals(1, clicks(pool));
            main.getOnBackPressedDispatcher().onBackPressed();
            Player.idle();
            assertTrue(shown() instanceof HomeFragmentMain);
        }
        // With volume stored off, the menu button must play nothing.
        new MainDbBackend(main).putVolume(0);
        SoundPool pool = ((HomeFragmentMain) shown()).sounds;
        click(R.id.options);
        assertEquals(0, clicks(pool));
    }

    // Job 1: the logo fits the screen's width in pixels, in bands of 100 from 300 to 600.
    @Test
    public void logoFollowsTheWidthBands() {
        // Pairs of screen width and expected logo width. 299 is below the lowest band, 499 stays
        // in the 400 band, and 800 uses the 600 one.
        int[][] bands = {{299, 180}, {300, 280}, {400, 380}, {499, 380}, {500, 480}, {600, 580}, {800, 580}};
        for (int[] b : bands) {
            // At mdpi one dp is one pixel, so the widths compare directly.
            RuntimeEnvironment.setQualifiers("w" + b[0] + "dp-h900dp-mdpi");
            ImageView logo = start().findViewById(R.id.word_search);
            assertEquals("width " + b[0], b[1], ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        }
    }

    // Job 2: Rules shows the rules and closes back; close and a tap on the background go back.
    @Test
    public void rulesOpenAndCloseAndOptionsGoBack() {
        start();
        click(R.id.options);
        assertTrue(click(R.id.game_rules) instanceof GameRulesFragment);
        assertEquals(1, clicks(main.getSounds()));
        assertEquals(main.getString(R.string.game_rules), ((TextView) main.findViewById(R.id.rules_text)).getText().toString());
        assertTrue(click(R.id.game_rules_close) instanceof OptionsFragment);
        click(R.id.game_rules);
        assertTrue(click(R.id.game_rules_dialog) instanceof OptionsFragment);
        assertTrue(click(R.id.options_dialog_close) instanceof HomeFragmentMain);
        click(R.id.options);
        assertTrue(click(R.id.options_dialog) instanceof HomeFragmentMain);
    }

    // Job 2: Share opens a chooser for a plain-text message with the app's store link.
    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        start();
        click(R.id.options);
        click(R.id.share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + WEB + "details?id=" + main.getPackageName()));
    }

    // Job 2: Rate and More apps open the store pages where a store app answers.
    @Test
    public void rateAndMoreAppsOpenTheStore() {
        start();
        webOnly();
        answer("store", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        click(R.id.options);
        click(R.id.rate_app);
        assertEquals("market://details?id=" + main.getPackageName(), opened());
        click(R.id.more_apps);
        assertEquals("market://dev?id=" + main.getString(R.string.dev_id), opened());
    }

    // Jobs 2 and 3: without a store app, Rate, More apps and GoToStore open the web pages.
    @Test
    public void storeLinksFallBackToTheWeb() {
        start();
        webOnly();
        click(R.id.options);
        click(R.id.rate_app);
        // The fallbacks differ in scheme: Rate uses http, while More apps uses https.
        assertEquals("http://" + WEB + "details?id=" + main.getPackageName(), opened());
        click(R.id.more_apps);
        assertEquals("https://" + WEB + "dev?id=" + main.getString(R.string.dev_id), opened());
        click(R.id.options_dialog_close);
        click(R.id.english);
        click(R.id.go_to_store_open);
        assertEquals("http://" + WEB + "details?id=" + OTHER, opened());
    }

    // Job 2: the sound switch shows its state, stores it, and clicks only when turning sound on.
    @Test
    public void soundSwitchShowsStoresAndClicksOnlyWhenTurnedOn() {
        start();
        click(R.id.options);
        assertEquals(R.drawable.speaker, icon());
        // Turning sound off plays no click.
        click(R.id.volume);
        assertEquals(R.drawable.mute, icon());
        assertFalse(new MainDbBackend(main).getVolume());
        assertEquals(0, clicks(main.getSounds()));
        click(R.id.options_dialog_close);
        click(R.id.options);
        assertEquals(R.drawable.mute, icon());
        // Turning sound on plays exactly one click.
        click(R.id.volume);
        assertEquals(R.drawable.speaker, icon());
        assertTrue(new MainDbBackend(main).getVolume());
        assertEquals(1, clicks(main.getSounds()));
    }

    // Job 3: with the other word-search app installed, english starts it in its own task.
    @Test
    public void englishStartsTheOtherAppWhenInstalled() {
        start();
        ComponentName app = answer(OTHER, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        assertTrue(click(R.id.english) instanceof HomeFragmentMain);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(app, started.getComponent());
        // NEW_TASK makes the other app run in its own task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // Job 3: without the other app, english opens GoToStore, which says so and opens its store page.
    @Test
    public void englishOffersTheStoreWhenNotInstalled() {
        start();
        webOnly();
        answer("store", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
        assertTrue(click(R.id.english) instanceof GoToStore);
        // The message is the first child of the dialog's inner box.
        ViewGroup box = (ViewGroup) ((ViewGroup) main.findViewById(R.id.go_to_store_dialog)).getChildAt(0);
        assertEquals(main.getString(R.string.go_to_store_text), ((TextView) box.getChildAt(0)).getText().toString());
        click(R.id.go_to_store_open);
        assertEquals("market://details?id=" + OTHER, opened());
        assertTrue(click(R.id.go_to_store_close) instanceof HomeFragmentMain);
    }
}
