/*
 * Runs the home screen, showing progress as a percentage of the total games and the stored score,
 * both read through MainDbBackend. Play puts TrackFragment on the back stack, and Continue starts
 * MainGameActivity. The close button and the dialog background both pop the back stack. Button
 * sounds use the SoundPool and sound id taken from MainActivity and play only while the volume
 * setting is on. Volume and stats are re-read in onResume, so changes made elsewhere show when the
 * user returns.
 */
package in.lorvetor.hindiwordsearch;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MainGameFragment extends Fragment {

    /**
     * Read from an integer resource and used as the divisor for the progress percentage.
     */
    int TotalGames;
    int TotalScore;
    int prog;
    TextView progress;
    TextView score;
    MainActivity main;
    SoundPool sounds;
    boolean volumeON;
    int buttonSoundID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_game, container, false);
        // The cast requires the host activity to be MainActivity.
        main = (MainActivity) getActivity();
        Button btnPlay = rootView.findViewById(R.id.play);
        Button btnContinue = rootView.findViewById(R.id.continue_button);


        TotalGames = this.getResources().getInteger(R.integer.total_games);
        progress = rootView.findViewById(R.id.progress);
        score = rootView.findViewById(R.id.score);
        // Runs after TotalGames and both TextViews are set, because updateStats uses all three.
        updateStats();
        MainDbBackend db = new MainDbBackend(main);
        volumeON = db.getVolume();
        // The activity's pool and sound id are reused; createSoundPool is not called here.
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();
        final Button close = rootView.findViewById(R.id.dialog_close);
        final RelativeLayout main_game_dialog = rootView.findViewById(R.id.main_game_dialog);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays at full left and right volume, priority 0, no loop, normal rate.
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                TrackFragment trackFragment = new TrackFragment();
                FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                transaction.replace(R.id.fragment_container, trackFragment);
                // Adding to the back stack lets closeOptions or the back key return to this
                // screen.
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                Intent gameActivity = new Intent(main, MainGameActivity.class);
                startActivity(gameActivity);

            }
        });

        // A tap on the dialog background closes it like the close button, but without a sound.
        main_game_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOptions();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                closeOptions();
            }
        });

        // Return the Fragment View
        return rootView;
    }

    /**
     * Pops synchronously, so the previous fragment is back before this call returns.
     */
    public void closeOptions() {
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Builds a separate pool into sounds, using the builder API from SDK 21 and the older
     * constructor below that.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) createNewSoundPool();
        else createOldSoundPool();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // Allows up to 5 streams on the music stream; the last argument is the sample-rate
        // quality.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * Re-reads volume and stats because the options screen or a finished game may have changed
     * them while this fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainDbBackend db = new MainDbBackend(getActivity());
        volumeON = db.getVolume();
        updateStats();
    }

    void updateStats() {

        prog = new MainDbBackend(main).getProgress();
        // The float division gives a fraction; for example, prog 15 with 300 total games shows
        // 5.0%. A TotalGames of 0 yields Infinity or NaN text instead of an exception.
        float x = ((float) prog / TotalGames) * 100;
        progress.setText("Progress" + "\n" + String.format("%.1f", x) + "%");
        TotalScore = new MainDbBackend(main).getScore();
        score.setText("Score" + "\n" + TotalScore);
    }


}
