package in.lorvetor.hindiwordsearch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Home screen: picks a logo sized to the screen width and routes each menu button to a game, the
 * options screen, or another app.
 */
public class HomeFragmentMain extends Fragment {
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;
    boolean volumeON;

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_home_main, container, false);

        main = (MainActivity)getActivity();

        // Width is the raw display width in pixels, not density-independent units, so the logo
        // choice depends on pixel count.
        WindowManager window = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = window.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);
        int width = size.x;

        Button main_game = root.findViewById(R.id.main_game);
        Button infinity_game = root.findViewById(R.id.infinity_game);
        Button words = root.findViewById(R.id.english);
        Button options = root.findViewById(R.id.options);

        // Read once here, then re-read on every click so a change made in OptionsFragment takes
        // effect without recreating this fragment.
        volumeON = new MainDbBackend(main).getVolume();

        // The pool must exist before load() is called on it.
        createSoundPool();
        // load() is asynchronous; a click before loading finishes plays nothing.
        buttonSoundID = sounds.load(main, R.raw.button_click,1);

        ImageView logo = root.findViewById(R.id.word_search);



        // Bands of 100 pixels: for example, a 720-wide screen gets the 580 image and a 480-wide
        // screen gets the 380 image. Anything under 300 gets the 180 image.
        if(width >= 600){
            logo.setImageResource(R.drawable.word_search_hindi_580);
        }else if(width >= 500 && width < 600){
            logo.setImageResource(R.drawable.word_search_hindi_480);
        }else if(width >= 400 && width < 500){
            logo.setImageResource(R.drawable.word_search_hindi_380);
        }else if(width >= 300 && width < 400){
            logo.setImageResource(R.drawable.word_search_hindi_280);
        }else{
            logo.setImageResource(R.drawable.word_search_hindi_180);
        }


        main_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }

                FragmentManager fm;
                FragmentTransaction ft;
                MainGameFragment hf;
                fm = main.getSupportFragmentManager();
                ft = fm.beginTransaction();
                hf = new MainGameFragment();
                // addToBackStack lets Back return to this menu instead of closing the activity.
                ft.replace(R.id.fragment_container, hf);
                ft.addToBackStack(null).commit();
            }
        });


        infinity_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }

                FragmentManager fm;
                FragmentTransaction ft;
                InfinityGameFragment hf;
                fm = main.getSupportFragmentManager();
                ft = fm.beginTransaction();
                hf = new InfinityGameFragment();
                ft.replace(R.id.fragment_container, hf);
                ft.addToBackStack(null).commit();
            }
        });
        words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }

                // Opens the separate word search app if it is installed; otherwise shows GoToStore
                // inside this app.
                Context appContext = getContext();
                String pack = "in.lorvetor.wordsearch";

                Intent appOpen = appContext.getPackageManager()
                          .getLaunchIntentForPackage(pack);
                  if (appOpen != null) {
                      // NEW_TASK starts the other app in its own task rather than on this app's
                      // back stack.
                      appOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(appOpen);
                  } else {
                    GoToStore gts;
                    FragmentManager fm;
                    FragmentTransaction ft;
                    gts = new GoToStore();
                    fm = main.getSupportFragmentManager();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_container, gts);
                    ft.addToBackStack(null).commit();

                  }
            }
        });

        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON){
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                }

                FragmentManager fm;
                FragmentTransaction ft;
                OptionsFragment of;
                fm = main.getSupportFragmentManager();
                ft = fm.beginTransaction();
                of = new OptionsFragment();
                ft.replace(R.id.fragment_container, of);

                ft.addToBackStack(null).commit();
            }
        });

        return root;
    }

    protected void createSoundPool(){
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices use
        // the deprecated constructor.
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
        // Up to 5 sounds can play at once on the music stream; the last argument is the
        // sample-rate quality, which the platform ignores.
        sounds=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    public void onPause(){
        volumeON = new MainDbBackend(main).getVolume();
        super.onPause();
    }

    // The pool is made with each view, so it is released with each view.
    public void onDestroyView(){
        sounds.release();
        super.onDestroyView();
    }

    public void onResume(){
        super.onResume();
        volumeON = new MainDbBackend(main).getVolume();
    }
}
