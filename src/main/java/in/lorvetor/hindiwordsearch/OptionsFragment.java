/*
 * Runs the options dialog: game rules, sharing, rating the app, the developer's other apps, and a
 * volume toggle. The volumeON field is read from MainDbBackend at creation and in onResume. Every
 * button handler checks it before playing the click sound from MainActivity's SoundPool. The
 * toggle updates this field, the speaker icon and the stored setting together. The close button
 * and the dialog background both pop the back stack.
 */
package in.lorvetor.hindiwordsearch;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class OptionsFragment extends Fragment {

    /**
     * Speaker or mute icon, updated by setVolume and Volume.
     */
    ImageView volume;
    RelativeLayout volume_button;
    /**
     * Mirrors the stored volume setting; 1 stored means on, 0 means off.
     */
    boolean volumeON;
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_options, container, false);
        main = (MainActivity) getActivity();
        Button btnRules = rootView.findViewById(R.id.game_rules);
        Button shareApp = rootView.findViewById(R.id.share_app);
        Button rateApp = rootView.findViewById(R.id.rate_app);
        Button moreApps = rootView.findViewById(R.id.more_apps);
        volume = rootView.findViewById(R.id.options_volume_image);
        volume_button = rootView.findViewById(R.id.volume);
        volumeON = new MainDbBackend(main).getVolume();
        // Must follow reading volumeON and finding the volume view, since it uses both.
        setVolume();
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();
        final Button close = rootView.findViewById(R.id.options_dialog_close);
        final RelativeLayout optionsLayout = rootView.findViewById(R.id.options_dialog);

        btnRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                GameRulesFragment gameRulesFragment = new GameRulesFragment();
                FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                transaction.replace(R.id.fragment_container, gameRulesFragment);
                // Added to the back stack so closing the rules returns to this dialog.
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();
            }
        });

        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                // Sends plain text through a chooser, so the user picks the receiving app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Word Search Game");
                String sAux = "Play word search game and learn new Hindi words in a fun way! To download the game click this link : ";
                sAux = sAux + "https://play.google.com/store/apps/details?id=in.lorvetor.hindiwordsearch";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                Context context = main.getApplicationContext();
                // The market scheme needs a store app. Without one, startActivity throws
                // ActivityNotFoundException and the web URL for the same package opens instead.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in its own task, kept out of the activity history.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }


            }
        });

        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                // The developer id comes from a string resource and is used in both the market and
                // the web fallback URL.
                Uri uri = Uri.parse("market://dev?id=" + getResources().getString(R.string.dev_id));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=" + getResources().getString(R.string.dev_id))));
                }

            }
        });

        volume_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before Volume flips the flag, so the click sounds only when volume is
                // being turned on; muting is silent.
                if (!volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                Volume();
            }
        });


        optionsLayout.setOnClickListener(new View.OnClickListener() {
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
     * Only sets the icon from volumeON and does not change the stored setting.
     */
    void setVolume() {
        if (volumeON)
            volume.setImageResource(R.drawable.speaker);
        else
            volume.setImageResource(R.drawable.mute);
    }

    /**
     * Flips volumeON, swaps the icon and stores 0 or 1, keeping all three in agreement.
     */
    public void Volume() {
        if (volumeON) {
            volume.setImageResource(R.drawable.mute);
            MainDbBackend db = new MainDbBackend(main);
            db.putVolume(0);
            volumeON = false;

        } else {
            volume.setImageResource(R.drawable.speaker);
            volumeON = true;
            MainDbBackend db = new MainDbBackend(main);
            db.putVolume(1);
        }
    }

    /**
     * Pops synchronously, returning to the fragment shown before the options.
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
     * Re-reads the stored flag so the click-sound checks follow a change made on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainDbBackend db = new MainDbBackend(getActivity());
        volumeON = db.getVolume();
    }

}
