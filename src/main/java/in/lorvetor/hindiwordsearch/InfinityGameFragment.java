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

/**
 * Infinity mode menu: shows games played and score, and starts InfinityGameActivity.
 */
public class InfinityGameFragment extends Fragment {
    MainActivity main;
    SoundPool sounds;

    int buttonSoundID;
    boolean volumeON;
    TextView progress, score;
    int id;
    int TotalScore;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_infinity_game, container, false);

        main = (MainActivity)getActivity();

        Button ok = root.findViewById(R.id.play);
        progress = root.findViewById(R.id.progress);
        score = root.findViewById(R.id.score);

        // Must run after progress and score are bound, because updateStats writes to them.
        updateStats();

        volumeON = new MainDbBackend(main).getVolume();
        // Reuses the activity's pool and sound id instead of creating one here.
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        Button dialog_close = root.findViewById(R.id.dialog_close);
        RelativeLayout infinity_game_dialog = root.findViewById(R.id.infinity_game_dialog);

        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }

                Intent go = new Intent(main, InfinityGameActivity.class);
                startActivity(go);
            }
        });

        // Tapping the dialog background closes it like the close button, but without the click
        // sound.
        infinity_game_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOptions();
            }
        });

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }
                closeOptions();
            }
        });

        return root;
    }

    public void closeOptions(){
        // Pops this fragment at once to return to the previous screen.
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Not called in this class; the pool comes from MainActivity.
     */
    protected void createSoundPool(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            createNewSoundPool();
        }else{
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        sounds =new SoundPool.Builder().setAudioAttributes(attributes).build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        sounds=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Refreshes the stats after returning from InfinityGameActivity, which may have changed them.
     */
    @Override
    public void onResume() {
        super.onResume();
        volumeON = new MainDbBackend(getActivity()).getVolume();
        updateStats();
    }

    void updateStats() {
        // The games counter is the stored game number from the settings table.
        id = new InfinityDbBackend(main).getID();
        progress.setText("Games Played" + "\n" + id);

        TotalScore = new InfinityDbBackend(main).getScore();
        score.setText("Score" + "\n" + TotalScore);
    }

}
