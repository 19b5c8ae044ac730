package in.lorvetor.hindiwordsearch;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: hosts the menu fragments in fragment_container, starting with HomeFragmentMain, and
 * holds the click sound that they share.
 */
public class MainActivity extends AppCompatActivity {
    SoundPool sounds;
    int buttonSoundID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
        // load runs asynchronously. The ID is returned at once, but a play before loading finishes
        // makes no sound.
        buttonSoundID = sounds.load(this, R.raw.button_click, 1);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HomeFragmentMain())
                    .commit();
        }
    }

    SoundPool getSounds() {
        return sounds;
    }

    int getButtonSoundID() {
        return buttonSoundID;
    }

    @Override
    protected void onDestroy() {
        // Frees the pool. Fragments that took it from getSounds must not play after this.
        sounds.release();
        super.onDestroy();
    }
}
