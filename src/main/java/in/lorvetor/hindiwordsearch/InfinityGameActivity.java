/*
 * Runs one round of a letter-grid word search for a persisted, incrementing game id. An overlay
 * turns each drag into a line snapped to a row, column or diagonal. The letters under that line
 * are matched against eight target words, and each hit keeps a colored line, scores by word length
 * and greys out its label. The found count, a cell-rectangle map filled once after layout, and a
 * signed elapsed time used to pause and resume the chronometer are shared by the touch, hint,
 * reward-video and dialog paths. The eighth find starts an animation chain that awards coins,
 * saves totals and shows the win screen.
 */
package in.lorvetor.hindiwordsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own listener for animFadeOut, registered in onCreate, so the fade that
 * follows each found word drives the end-of-game sequence in onAnimationEnd.
 */
public class InfinityGameActivity extends Activity implements Animation.AnimationListener {

    /**
     * Selects which ad showAds requests: the banner at creation, an interstitial on even game ids,
     * and a rewarded video while rewards are still open for this game.
     */
    public enum AdsType {
        BANNER_ADS, INTERSTITIAL, REWARDVIDEO
    }

    /**
     * Only the end event of animFadeOut is used; start and repeat do nothing.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * This listener is attached only to animFadeOut, so it fires after each found-word fade. The
     * finish runs in two passes. After the eighth word, the first pass (gameOver false) awards
     * coins and starts the coin animation set. That set's fadeOut listener then sets gameOver and
     * replays animFadeOut, and the second pass shows the win screen. Changing either step breaks
     * the chain.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // wordFound is both the flashed found-word label and the trigger of this chain, so hiding
        // it here ends each flash whether or not the game is over.
        if (animation == animFadeOut) {
            wordFound.setVisibility(View.GONE);
        }
        // First pass of the finish. timeElapsed was set to the positive milliseconds since the
        // chronometer base when the eighth word was found, so 60000 ms gives 7 coins. The coins go
        // straight into totalCoins, and the fadeOut listener later adds twice gameCoins to
        // GameScore.
        if (colorCount == 8 && !gameOver) {
            gameCoins = calcCoins(timeElapsed);
            totalCoins += gameCoins;
            reward_gold_tv.setVisibility(View.VISIBLE);
            reward_gold_tv.setText(Integer.toString(gameCoins));
            reward_gold_tv.startAnimation(set);
        }
        // Second pass, reached once the fadeOut listener has set gameOver and replayed
        // animFadeOut. CurrentLayout false tells the dialog and ad callbacks not to restart the
        // chronometer after this point.
        if (colorCount == 8 && gameOver) {
            won.setVisibility(View.VISIBLE);
            CurrentLayout = false;
            gameContainer.setVisibility(View.INVISIBLE);

            //Set the total coins
            CoinsCollected.setText(Integer.toString(totalCoins));

            // GameScore already includes the 2 × gameCoins bonus added by the fadeOut listener, so
            // the saved TotalScore includes it too.
            gameScore_textView.setText(Integer.toString(GameScore));
            TotalScore += GameScore;
            totalScore.setText(Integer.toString(TotalScore));
            //Update the scores in the table
            new InfinityDbBackend(gameActivity).updateScores(TotalScore, totalCoins);
            // Saving id makes the next onCreate read it and play id + 1; a game left before this
            // point is replayed under the same id.
            new InfinityDbBackend(gameActivity).putID(id);

            // rawWords still holds every word as generated; wordsClone cannot be saved because
            // WordIsInTable overwrites its found entries.
            new InfinityDbBackend(gameActivity).updateWords(rawWords);

            nextGameTitle.setText("Next : Game #" + (id + 1));
            if (volumeON)
                sounds.play(LevelCompleteID, 1, 1, 0, 0, 1);

            // Show the interstitial ads
            if (id % 2 == 0) //Every alternate game
            {
                // Pairs with onCreate, which requests an interstitial only for even ids;
                // showInterstitial shows nothing if that load has not finished or has failed.
                showInterstitial();
            }
        }

    }

    //Variables for Table Layout
    private TextView wordFound, wordDisplay;
    /**
     * Overlay added over the letter table; it receives every drag and is handed the current line,
     * its color and the finished lines through setPoints.
     */
    private DrawView drawView;
    /**
     * startX, startY, endX and endY are cell centers in the overlay's own coordinates (screen
     * position minus mXOffset and mYOffset), while the Raw values are screen coordinates from the
     * MotionEvent. prevEndX and prevEndY hold the last snapped end of the current drag and are
     * reset to 0 on ACTION_DOWN, so fixCoords reads 0, 0 as no previous end.
     */
    private float startX, startY, endX, endY, startRawX, startRawY, endRawX, endRawY, prevEndX, prevEndY;
    TableLayout tableLayout;
    /**
     * Letters along the current snapped line, rebuilt by wordBuild on every move and on release.
     */
    protected StringBuilder charStack;

    //Map to calculate the coordinates
    protected Map<RectView, Rect> cells = new HashMap<RectView, Rect>();
    /**
     * Guards the layout listener so cells is filled on the first layout pass only; later passes
     * leave it as first recorded.
     */
    protected boolean hasCoordinatesPopulated;
    /**
     * -1 means not yet measured; the touch listener fills both from the overlay's screen position
     * on its first event.
     */
    private int mXOffset = -1;
    private int mYOffset = -1;
    /**
     * Reused buffer for getLocationOnScreen in the touch listener.
     */
    private final int[] mCoords = new int[2];
    /**
     * One Line per found word, passed to every setPoints call so earlier finds are handed over
     * with each new drag.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * Number of words found so far, from 0 to 8. It also indexes color, so each find gets the next
     * color, and 8 ends the game and disables touch.
     */
    int colorCount;
    /**
     * False while dragging and true on release; passed to DrawView.setPoints with every line.
     */
    boolean colorFlag;

    //Colors Array
    int[] color = {Color.parseColor("#660066FF"), Color.parseColor("#66FFFF00"), Color.parseColor("#66F653A6"),
            Color.parseColor("#6600FFFF"), Color.parseColor("#66FF7A00"), Color.parseColor("#6601A368"),
            Color.parseColor("#66ED0A3F"), Color.parseColor("#66ADFF2F")};

    //Words Array
    private String[] words;
    /**
     * Working copy checked by WordIsInTable; a found entry is overwritten so the same word cannot
     * be matched twice.
     */
    private String[] wordsClone;
    /**
     * Unchanged copy of the words, saved at the win.
     */
    private String[] rawWords;
    /**
     * Nine labels in the word table: the eight words plus a blank filler at index 8.
     */
    TextView[] textView;
    /**
     * Each entry pairs a word with a grid position (row i, column j) that HighlightHints marks.
     */
    InfinityHints[] hints;
    /**
     * One String per cell, indexed [row][column]; wordBuild concatenates them.
     */
    private String[][] grid_chars;

    /**
     * Rows and columns of the square letter table, read from an integer resource; the table loops
     * index grid_chars up to this size.
     */
    int GRID_SIZE;

    TextView game_score;
    /**
     * This round's score: calcScore for each found word plus 2 × gameCoins at the finish.
     */
    int GameScore;
    ImageView volume;
    /**
     * Loaded from MainDbBackend and saved back by Volume; every sound play checks it.
     */
    boolean volumeON;

    RelativeLayout paused;
    ImageView pause_option;
    RelativeLayout won;
    TextView won_message;
    TextView won_game_score_animation;
    TextView totalCoins_textView;
    TextView CoinsCollected;
    TextView gameScore_textView;
    TextView totalScore;
    /**
     * Stored total score, read in onCreate and increased by GameScore at the win.
     */
    int TotalScore;
    /**
     * Stored coin balance: 10 is taken for each hint, gift is added for a rewarded video and
     * gameCoins at the finish.
     */
    int totalCoins;

    /**
     * Stored flag; 0 lets the hint overlay open on game numbers ending in 4.
     */
    int dontshowhint;

    Button OK;
    TextView hint_tv;
    RelativeLayout hint_dialog;
    /**
     * Loaded from R.anim.fade_out; the end of each of its runs reaches onAnimationEnd.
     */
    Animation animFadeOut;

    TextView nextGameTitle;

    TextView thisGameTitle;

    //Variable to calculate the times
    Chronometer chronometer;
    /**
     * The sign depends on the path. On pause, the reward icon or a hint that offers a reward, it
     * is base minus now, a negative millisecond count, and resuming sets base to now plus it so
     * the chronometer keeps its reading. After the eighth word it is now minus base, positive, and
     * goes to calcCoins. With base 1000 and now 61000 it stores -60000; resuming at 100000 sets
     * base 40000 and the display shows 60 s again.
     */
    long timeElapsed = 0;

    RelativeLayout gameContainer;

    /**
     * Measured table size recorded in onWindowFocusChanged; fixCoords uses it as the right and
     * bottom limit of a snapped diagonal.
     */
    int width, height;

    /**
     * SoundPool ids from the loads in onCreate, played through sounds.
     */
    int buttonSoundID;
    int coinSoundID;
    int LevelCompleteID;
    int onRewardSoundID;
    SoundPool sounds;

    /**
     * False during the first pass of the finish and set by the fadeOut listener, which is how
     * onAnimationEnd tells the two passes apart.
     */
    boolean gameOver;
    /**
     * Zero until the finish. The fadeOut listener adds twice this to GameScore on every run, so a
     * mid-game reward-video run adds nothing.
     */
    int gameCoins;
    /**
     * Fade plus slide of reward_gold_tv, used both for the end-of-game coins and for the
     * reward-video gift.
     */
    AnimationSet set;
    Animation fadeOut;
    TextView reward_gold_tv;

    /**
     * This activity, used as context and listener by the anonymous classes and the database
     * helpers.
     */
    InfinityGameActivity gameActivity;
    /**
     * id is the game number, one more than the stored id; game_id is id % 10, so id 24 gives 4 and
     * can open the hint overlay.
     */
    int id, game_id;

    /**
     * Stored flag; 0 lets the reward overlay open on game numbers ending in 5.
     */
    int dontshowreward;
    RelativeLayout reward_imageView;
    Button dont_show_again;
    RelativeLayout reward_dialog;
    TextView reward_tv;
    Button dont_show_again_reward;
    /**
     * Game id stored when a rewarded video last paid out; checkRewardPossibility compares it with
     * id.
     */
    int rewardsEarnedInGame;

    //Arrow
    ImageView arrow, arrow2;

    Button okReward;

    boolean watchedVideo = false;

    //Boolean variables to check the current layout
    boolean CurrentLayout = true;

    //Boolean variables to check the rewards
    boolean GiveRewards;
    /**
     * Coins for one rewarded video. It is set to 30 only when checkRewardPossibility opens
     * rewards, and otherwise stays 0; GiveRewards above turns false once a reward is earned.
     */
    int gift;

    //Banner Ad
    private AdView mAdView;

    //Interstitial Ad
    private InterstitialAd mInterstitialAd;

    //Rewarded Video Ad
    private RewardedAd mRewardedAd;

    //Variable to give hint only once
    boolean[] hintGiven = new boolean[8];

    //Variable to track the closing of dialog
    boolean hintOpened, rewardOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Get the Grid Size
        GRID_SIZE = getResources().getInteger(R.integer.grid_size);

        gameActivity = this;

        //Get the current ID and the game ID.
        id = new InfinityDbBackend(gameActivity).getID();
        // The stored id is the last game won, so this round is the next one; a stored 13 gives id
        // 14 and game_id 4.
        id++;
        game_id = id % 10;

        //Get the reward earned in the game
        rewardsEarnedInGame = new InfinityDbBackend(gameActivity).getRewardEarnedInGame();

        //Create the Word Search
        InfinityWordSearch infinityWordSearch = new InfinityWordSearch(this, id);
        // Grid, words and hints all come from the puzzle generated for this id. words is cloned
        // twice because wordsClone is overwritten as words are found, while rawWords is saved
        // unchanged.
        infinityWordSearch.generatePuzzle();
        grid_chars = infinityWordSearch.getGrid();
        words = infinityWordSearch.getWords();
        rawWords = words.clone();
        wordsClone = words.clone(); //<<< A clone to array, as another copy of array will be used in the algorithm

        //Get the hints
        hints = infinityWordSearch.getHints();

        //Full Screen View
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The layout must be set before any findViewById call below.
        setContentView(R.layout.infinity_game_activity);

        //Check for Reward possibility
        checkRewardPossibility();

        //Initialize the reward imageview
        reward_imageView = findViewById(R.id.reward_image);
        // Depends on checkRewardPossibility just above; when rewards are open, the rewarded ad
        // starts loading now so it may be ready when the icon is tapped.
        if (GiveRewards) {
            reward_imageView.setVisibility(View.VISIBLE);
            reward_imageView.setClickable(true);

            // Load the ad for Rewarded Video
            loadRewardedVideoAd();
        } else
            reward_imageView.setVisibility(View.INVISIBLE);

        colorCount = 0;

        //Volume
        volume = findViewById(R.id.volume);
        volumeON = new MainDbBackend(gameActivity).getVolume();
        // Matches the speaker or mute icon to the stored setting.
        setVolume();

        wordDisplay = findViewById(R.id.WordDisplay);

        //Initialize game score
        GameScore = 0;
        game_score = findViewById(R.id.game_score);
        game_score.setText(Integer.toString(GameScore));

        paused = findViewById(R.id.paused);
        pause_option = findViewById(R.id.pause_option);

        won = findViewById(R.id.won);
        won_message = findViewById(R.id.won_message1);

        totalCoins_textView = findViewById(R.id.score_textView);
        reward_gold_tv = findViewById(R.id.reward_gold_tv);
        // Coins and score are read from storage and changed in memory; they are written back only
        // by onUserRewarded and the win.
        totalCoins = new InfinityDbBackend(gameActivity).getCoins();
        totalCoins_textView.setText(Integer.toString(totalCoins));

        CoinsCollected = findViewById(R.id.won_score_textView2);
        gameScore_textView = findViewById(R.id.won_game_score_textView);
        totalScore = findViewById(R.id.won_total_score_textView);
        TotalScore = new InfinityDbBackend(gameActivity).getScore();

        dontshowhint = new InfinityDbBackend(gameActivity).getDontShowHint();
        dontshowreward = new InfinityDbBackend(gameActivity).getDontShowRewardDialog();

        nextGameTitle = findViewById(R.id.nextGame_title);

        thisGameTitle = findViewById(R.id.Category_name);
        thisGameTitle.setText("Game #" + id);

        chronometer = findViewById(R.id.chronometer1);

        gameContainer = findViewById(R.id.game_container);

        wordFound = findViewById(R.id.WordFound);

        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        // Registering the activity here ties every found-word fade to onAnimationEnd.
        animFadeOut.setAnimationListener(gameActivity);
        // The chronometer starts at once, so the time given to calcCoins includes any time an
        // opening overlay stays up.
        chronometer.start();

        initializeHintDialogVariables();
        initializeRewardDialogVariables();

        RelativeLayout activity_game = findViewById(R.id.activity_game);
        // A tap on the background closes the in-layout hint and reward overlays; most other
        // handlers begin with the same pair of close calls.
        activity_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
            }
        });

        //Open the Hint Dialog when the game number ends in 4
        boolean hint_case = (game_id == 4) & (dontshowhint == 0);
        // The & operator evaluates both sides; id 24 with dontshowhint 0 opens the hint overlay.
        if (hint_case) {
            displayDialogForHints();
        }

        //Open the Reward Dialog when the game number ends in 5
        boolean reward_case = (game_id == 5) & GiveRewards & (dontshowreward == 0);
        // The reward overlay needs a game number ending in 5, rewards still open and the
        // don't-show flag unset.
        if (reward_case) {
            displayDialogForReward();
        }

        //Sound Pool
        createSoundPool();

        //Load the Coin Sound
        coinSoundID = sounds.load(this, R.raw.coin, 1);

        //Load the Reward Sound
        onRewardSoundID = sounds.load(this, R.raw.on_reward, 1);

        //Load the Level Complete sound
        LevelCompleteID = sounds.load(this, R.raw.level_complete, 1);

        //Load the Button Click Sound
        buttonSoundID = sounds.load(this, R.raw.button_click, 1);

        // The overlay is added last to the frame that holds the letter table and fills it, so the
        // drag listener set on it below handles touches over the cells.
        FrameLayout tableContainer = findViewById(R.id.table_container);
        drawView = new DrawView(this);
        FrameLayout.LayoutParams drawForeGroundLP = new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        drawView.setLayoutParams(drawForeGroundLP);
        tableContainer.addView(drawView);

        tableLayout = findViewById(R.id.table);
        // Zero height or width with weight 1 gives every row the same height and every cell the
        // same width.
        TableLayout.LayoutParams tableRowParams = new
                TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f); //1.0f for weight
        TableRow.LayoutParams tableCellParams = new
                TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f); //1.0f for weight

        //Dynamically create the TextView labels in the GridLayout and populate with alphabets
        TableRow tableRow;
        // Row i, column j of the table holds grid_chars[i][j]; the layout listener and wordBuild
        // rely on this order.
        for (int i = 0; i < GRID_SIZE; i++) {
            tableRow = new TableRow(this);
            tableRow.setLayoutParams(tableRowParams);
            for (int j = 0; j < GRID_SIZE; j++) {
                TextView textView = new TextView(this);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setText(grid_chars[i][j]);
                textView.setLayoutParams(tableCellParams);
                tableRow.addView(textView);

            }
            tableLayout.addView(tableRow);
        }


        //Enter the words in the Textview table
        TableLayout words_table = findViewById(R.id.table_words);
        words_table.setPadding(0, 10, 0, 0);
        // Nine slots for a 3 × 3 table. k counts words 0 to 7 across rows; right after the eighth
        // label a blank ninth view fills the last cell of row 2, and the check at the top of the
        // inner loop then ends the loop. Row 0 holds words 0 to 2, row 1 words 3 to 5, and row 2
        // words 6 and 7 plus the blank, which is why WordIsInTable finds a label at row i / 3,
        // column i % 3.
        textView = new TextView[9];
        int k = 0;
        for (int i = 0; i < 3; i++) {
            tableRow = new TableRow(this);
            tableRow.setLayoutParams(tableRowParams);
            for (int j = 0; j < 3; j++) {
                if (k == 8) break;
                textView[k] = new TextView(this);
                textView[k].setTextSize(18);
                textView[k].setTextColor(Color.rgb(255, 255, 255));
                textView[k].setGravity(Gravity.CENTER);
                textView[k].setLayoutParams(tableCellParams);
                textView[k].setText(words[k]);
                textView[k].setPadding(0, 5, 0, 5);
                tableRow.addView(textView[k]);
                k++;
                if (k == 8) {
                    textView[k] = new TextView(this);
                    textView[k].setTextSize(18);
                    textView[k].setLayoutParams(tableCellParams);
                    textView[k].setPadding(0, 5, 0, 5);
                    tableRow.addView(textView[k]);
                }
            }
            words_table.addView(tableRow);
        }

        // Each word label asks for a hint for its own index; the found-word branch later makes the
        // label unclickable so no hint is bought for a found word.
        textView[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(0);
            }
        });

        textView[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(1);
            }
        });

        textView[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(2);
            }
        });
        textView[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(3);
            }
        });
        textView[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(4);
            }
        });
        textView[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(5);
            }
        });
        textView[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(6);
            }
        });
        textView[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HighlightHints(7);
            }
        });


        // Construct map of grid cells to their coordinates

        final TableLayout table = findViewById(R.id.table);
        // Cell positions are known only after layout, so they are read in a global-layout
        // callback. Each rect is in screen coordinates, the same space as MotionEvent raw
        // coordinates.
        ViewTreeObserver vto = table.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, but this flag makes the map a one-time snapshot.
                if (!hasCoordinatesPopulated) {
                    for (int row = 0; row < GRID_SIZE; row++) {
                        TableRow tableRow = (TableRow) table.getChildAt(row);
                        for (int col = 0; col < GRID_SIZE; col++) {
                            View child = tableRow.getChildAt(col);
                            Rect rect = getRawCoordinatesRect(child);
                            RectView rectView = new RectView(child, rect, row, col);
                            cells.put(rectView, rect);
                        }
                    }

                    hasCoordinatesPopulated = true;
                }
            }

            // Builds a rect from the view's on-screen top-left corner plus its width and height.
            private Rect getRawCoordinatesRect(View v) {
                int[] loc_int = new int[2];
                v.getLocationOnScreen(loc_int);
                Rect location = new Rect();
                location.left = loc_int[0];
                location.top = loc_int[1];
                location.right = location.left + v.getWidth();
                location.bottom = location.top + v.getHeight();
                return location;
            }

        });

        //Show the ads
        showAds(AdsType.BANNER_ADS);
        // Only even game numbers load an interstitial, matching the check before showInterstitial
        // at the win.
        if (id % 2 == 0) {
            showAds(AdsType.INTERSTITIAL);
        }

        // The reward icon stops the timer, storing the negative elapsed time, before offering the
        // video; the dialog's answers and cancel restart it while the game screen is current.
        reward_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the open dialogs
                closeDialogForHints();
                closeDialogForReward();

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                if (colorCount != 8) {
                    timeElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                    displayRewardVideoDialog("");
                }

            }
        });


        // Pausing hides the board while the timer is stopped; Resume undoes both.
        pause_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Close the open dialogs
                closeDialogForHints();
                closeDialogForReward();

                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                if (colorCount < 8) {
                    paused.setVisibility(View.VISIBLE);
                    gameContainer.setVisibility(View.INVISIBLE);
                    timeElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
                    chronometer.stop();
                }
            }
        });

        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //Close the open dialogs
                closeDialogForHints();
                closeDialogForReward();

                // All 8 colors are used.
                if (colorCount == 8) {
                    // Returning false once all words are found makes the overlay ignore the rest
                    // of the gesture.
                    return false;
                }

                // Calculate a one-time X and Y offset so we can compare the X, Y coordinates with Grid's row/colum coordinates
                if (mXOffset == -1 || mYOffset == -1) {
                    // The overlay's screen position is fetched once, on its first touch;
                    // subtracting it from cell rects converts screen coordinates into the
                    // overlay's drawing coordinates.
                    view.getLocationOnScreen(mCoords);
                    mXOffset = mCoords[0];
                    mYOffset = mCoords[1];
                }

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new drag starts with no cell and no previous end, so the tie-break
                        // in fixCoords cannot reuse an end from the last drag.
                        tempview = null;
                        rectView = null;

                        //On Pressing, get the startRawX and the startRawY coordinates
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();

                        //We define a new line and wish to assign the previous end coordinates as zero
                        prevEndX = 0;
                        prevEndY = 0;

                        //Identify the rect view at the raw coordinates
                        rectView = getChildViewAtXY(startRawX, startRawY);
                        // A press outside every cell shows no letter and leaves startX and startY
                        // unchanged.
                        if (rectView != null) {
                            //Display the character on word display
                            tempview = rectView.view;
                            //Get the startX and startY for the drawView
                            startX = rectView.rect.left + tempview.getWidth() / 2 - mXOffset;
                            // The start snaps to the center of the touched cell in overlay
                            // coordinates; a cell at screen left 300 and width 60, with mXOffset
                            // 20, gives startX 300 + 30 − 20 = 310.
                            startY = rectView.rect.top + tempview.getHeight() / 2 - mYOffset;
                            wordDisplay.setVisibility(View.VISIBLE);
                            // SingleChar adds the offsets back to find the cell, so a press shows
                            // its single letter.
                            wordDisplay.setText(SingleChar(startX, startY));
                        }


                        break;
                    case MotionEvent.ACTION_MOVE:
                        endRawX = event.getRawX();
                        endRawY = event.getRawY();

                        // False marks an in-progress line for setPoints.
                        colorFlag = false;

                        rectView = getChildViewAtXY(endRawX, endRawY);
                        // If the finger leaves the grid, endX and endY keep the last cell center
                        // reached.
                        if (rectView != null) {
                            tempview = rectView.view;
                            //Get the endX and endY
                            endX = rectView.rect.left + tempview.getWidth() / 2 - mXOffset;
                            endY = rectView.rect.top + tempview.getHeight() / 2 - mYOffset;
                        }

                        // fixCoords gets copies of the four values but writes the fields endX and
                        // endY, so the snapped end is what wordBuild and setPoints see next.
                        fixCoords(startX, startY, endX, endY);

                        // wordBuild reads the fields after fixCoords, so the letters shown match
                        // the snapped line.
                        wordBuild(startX, startY, endX, endY);
                        wordDisplay.setText(charStack.toString());

                        //Draw the Line
                        drawView.setPoints(startX, startY, endX, endY, color[colorCount], lines, colorFlag);

                        // Saved only after drawing, these become the tie-break choice in fixCoords
                        // on the next move.
                        prevEndX = endX;
                        prevEndY = endY;

                        break;
                    case MotionEvent.ACTION_UP:
                        endRawX = event.getRawX();
                        endRawY = event.getRawY();

                        // True marks the release for setPoints.
                        colorFlag = true;
                        rectView = getChildViewAtXY(endRawX, endRawY);
                        if (rectView != null) {
                            tempview = rectView.view;
                            endX = rectView.rect.left + tempview.getWidth() / 2 - mXOffset;
                            endY = rectView.rect.top + tempview.getHeight() / 2 - mYOffset;
                        }

                        // The release snaps the end the same way as a move, so the word checked
                        // matches the line last shown.
                        fixCoords(startX, startY, endX, endY);

                        wordBuild(startX, startY, endX, endY);

                        //Check if the word is present on the WordTable
                        String wordTyped = charStack.toString();
                        // WordIsInTable also consumes the match in wordsClone, so it runs once per
                        // release.
                        TextView wordFoundView = WordIsInTable(wordTyped);

                        if (wordFoundView != null) {
                            wordDisplay.setText(wordTyped);
                            // The found line is drawn in the color for this find before colorCount
                            // moves on.
                            drawView.setPoints(startX, startY, endX, endY, color[colorCount], lines, colorFlag);
                            wordFound.setVisibility(View.VISIBLE);
                            wordFound.setText(wordTyped);
                            // The end of this fade runs onAnimationEnd, which starts the finish
                            // once colorCount is 8.
                            wordFound.startAnimation(animFadeOut);

                            //Increase the game score
                            GameScore += calcScore(wordLength(wordTyped));
                            // Shorter words score higher: calcScore gives 14 minus the letter
                            // count from wordLength, so a 4-letter word adds 10.
                            game_score.setText(Integer.toString(GameScore));

                            //Play the sound
                            if (volumeON)
                                sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);

                            // Keeping the Line in lines passes it to every later setPoints call.
                            Line line = new Line(startX, startY, endX, endY, color[colorCount]);
                            lines.add(line);

                            // colorCount stops at 8, and once it does the touch handler returns
                            // before reading color[colorCount].
                            if (colorCount <= 7)
                                colorCount++;
                            // Here the elapsed time is taken as now minus base, a positive
                            // millisecond count that calcCoins turns into seconds.
                            if (colorCount == 8) {
                                chronometer.stop();
                                timeElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                            }

                            wordFoundView.setTextColor(Color.rgb(210, 210, 210));
                            wordFoundView.setTypeface(null, Typeface.ITALIC);
                            // A found label can no longer be clicked, so HighlightHints is not
                            // reached for it.
                            wordFoundView.setClickable(false);

                            //Remove the hints
                            RemoveHighlightHints(wordTyped);

                        } else {
                            // No match: the word preview is hidden and only a dot of the current
                            // color is drawn at the start cell; nothing is added to lines.
                            wordDisplay.setVisibility(View.INVISIBLE);
                            //Draw a dot at the start point
                            drawView.setPoints(startX, startY, startX, startY, color[colorCount], lines, colorFlag);
                        }
                        break;
                }
                // Consuming every handled event keeps the MOVE and UP events of the gesture coming
                // to this listener after DOWN.
                return true;
            }
        });

        set = new AnimationSet(true);
        //Set an alpha animation
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        //Set the translate animation
        Animation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 120,
                Animation.ABSOLUTE, 10,
                Animation.ABSOLUTE, 260,
                Animation.ABSOLUTE, 10);
        // Fades from opaque to clear while sliding from (120, 260) to (10, 10) pixels relative to
        // reward_gold_tv's own position, both over the 1000 ms set on the set.
        set.addAnimation(fadeOut);
        set.addAnimation(translate);
        set.setDuration(1000);

        // The listener sits on the fadeOut child, so its start and end mark the run of the set,
        // both for the end-of-game coins and for the reward-video gift.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Rate 2 plays the reward sound at double speed.
                if (volumeON)
                    sounds.play(onRewardSoundID, 1, 1, 0, 0, 2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Update the gold scores

                GameScore += gameCoins * 2;
                // gameCoins is 0 until the finish, so a mid-game reward run adds nothing here; at
                // the finish 7 coins add 14 points. The coin label is refreshed only now, after
                // the animation.
                game_score.setText(Integer.toString(GameScore));
                totalCoins_textView.setText(Integer.toString(totalCoins));
                reward_gold_tv.setVisibility(View.INVISIBLE);

                if (volumeON)
                    sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);
                // At the finish this replays animFadeOut with empty text, and gameOver sends
                // onAnimationEnd to the win-screen branch on that second run.
                if (colorCount == 8) {
                    wordFound.setVisibility(View.VISIBLE);
                    wordFound.setText("");
                    wordFound.startAnimation(animFadeOut);
                    gameOver = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Cell and view found by the latest touch event, shared across the DOWN, MOVE and UP cases.
     */
    View tempview;
    RectView rectView;

    /**
     * Expects screen coordinates and truncates them to whole pixels. It scans every entry of the
     * HashMap and returns the first rect that contains the point, or null off the grid.
     * Rect.contains includes the left and top edges and excludes the right and bottom ones, so a
     * point on a shared edge belongs to the cell to its right or below.
     */
    public RectView getChildViewAtXY(float x, float y) {
        int xi = (int) x;
        int yi = (int) y;
        for (Map.Entry<RectView, Rect> entry : cells.entrySet()) {
            RectView key = entry.getKey();
            Rect value = entry.getValue();
            if (value.contains(xi, yi)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Length of a diagonal from its horizontal span: (x2 − x1) / sin(angle), rounded. At 135° the
     * sine is about 0.7071, so a span of 100 gives 141.
     */
    public double calcLength(float x1, float x2, double angle) {
        double denom = Math.sin(Math.toRadians(angle));
        double numer = (x2 - x1);
        double result = Math.round(numer / denom);
        return result;
    }

    /**
     * y1 plus length × cos(angle), rounded. At 135° the cosine is about −0.7071, so y1 = 300 with
     * length 141 gives 200, one span above the start.
     */
    public float calcEndY(float y1, double length, double angle) {
        double result = Math.round(y1 + length * Math.cos(Math.toRadians(angle)));
        return (float) result;
    }

    /**
     * Euclidean distance rounded to an int; fixCoords only compares these values with each other.
     */
    public int calcDistance(double startX, double startY, double endX, double endY) {
        double result = Math.round(Math.sqrt(Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2)));
        return (int) result;
    }

    /**
     * Chooses between the diagonal and the nearer axis for the drag end. Angles put sine on X and
     * cosine on Y, so on screen 45 points down-right, 135 up-right, 225 up-left and 315 down-left.
     * The quadrant test picks the diagonal, and the slope decides whether X or Y is held while the
     * other is projected. Results go only to the fields endX and endY; a drag along an axis or at
     * slope exactly ±1 matches no branch and keeps its unsnapped end.
     */
    public void fixCoords(float startX, float startY, float endX, float endY) {

        double angle, newEndX, newEndY;
        int oldDistance, newDistance;

        //Calculate the new endY for 135 degrees
        // slope between the coordinates is between 0 and -1
        if (startX < endX && startY > endY) {
            // The variable holds the slope first and is then reused for the angle in degrees. A
            // slope between −1 and 0 is a shallow up-right drag, so X is kept and Y is projected
            // onto the 135° diagonal.
            angle = ((endY - startY) / (endX - startX));
            if (angle > -1) {
                angle = 135;
                double length = calcLength(startX, endX, angle);
                newEndY = calcEndY(startY, length, angle);
                newEndX = endX;
                // A projection above the top edge walks back along the diagonal 30 pixels at a
                // time until a cell is hit, then snaps to that cell's center.
                if (newEndY < 0) {
                    RectView view = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        view = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (view == null);
                    newEndX = view.rect.left + (view.view.getWidth()) / 2 - mXOffset;
                    newEndY = view.rect.top + (view.view.getHeight()) / 2 - mYOffset;
                }

                // oldDistance runs from the finger to the diagonal point and newDistance from the
                // finger to the horizontal point on the start row; the nearer one wins. With start
                // (100, 300) and end (200, 280), the diagonal point (200, 200) is 80 away and
                // (200, 300) is 20, so the end becomes (200, 300); with end (200, 220) the
                // diagonal wins.
                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, endX, startY);

                if (oldDistance < newDistance) {
                    this.endY = (float) newEndY;
                    this.endX = (float) newEndX;
                } else if (oldDistance > newDistance) {
                    this.endY = startY;
                    this.endX = endX;
                } else {
                    // On a tie the end stays where the last move left it; with no previous end (0,
                    // 0 after ACTION_DOWN) the axis wins.
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endY = startY;
                        this.endX = endX;
                    }
                }


            } else if (angle < -1) {
                // Steeper than the diagonal, so Y is kept and X is projected. With start (100,
                // 300) and end (130, 200), length is round(−100 / −0.7071) = 141 and the new X is
                // 200; the finger is 70 from (200, 200) and 30 from the vertical point (100, 200),
                // so the line goes vertical.
                angle = 135;
                double length = Math.round((endY - startY) / Math.cos(Math.toRadians(angle)));
                newEndX = (float) Math.round(startX + Math.sin(Math.toRadians(angle)) * length);
                newEndY = endY;

                //If the new X coordinate goes beyond the screen, reshorten the length appropriately to fit the endPoint in the screen
                if (newEndX > width) {
                    // Past the table's right edge the same 30-pixel walk back applies.
                    RectView view = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        view = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (view == null);

                    newEndX = view.rect.left + (view.view.getWidth()) / 2 - mXOffset;
                    newEndY = view.rect.top + (view.view.getHeight()) / 2 - mYOffset;
                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, startX, endY);

                // The same nearest-wins rule as nested checks: vertical when the diagonal is
                // farther, the previous end on a tie, the diagonal otherwise.
                if (oldDistance >= newDistance) {
                    if (oldDistance > newDistance) {
                        this.endX = startX;
                        this.endY = endY;
                    } else {
                        if (prevEndX != 0 && prevEndY != 0) {
                            this.endX = prevEndX;
                            this.endY = prevEndY;
                        } else {
                            this.endX = startX;
                            this.endY = endY;
                        }
                    }
                } else {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                }

            }
        }

        //Calculate the new endY for 225 degrees
        // slope between the coordinates is between 0 and 1
        if (startX > endX && startY > endY) {
            // Up-left: both differences are negative, so the slope is positive, and below 1 means
            // a shallow drag that keeps X. At 225° sine and cosine are both about −0.7071, so the
            // projected Y lies above the start.
            angle = ((endY - startY) / (endX - startX));
            if (angle < 1) {
                angle = 225;
                double length = calcLength(startX, endX, angle);
                newEndY = calcEndY(startY, length, angle);
                newEndX = endX;
                // A projection above the top edge walks back toward the start until a cell is
                // found.
                if (newEndY < 0) {
                    RectView view = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        view = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (view == null);
                    newEndX = view.rect.left + (view.view.getWidth()) / 2 - mXOffset;
                    newEndY = view.rect.top + (view.view.getHeight()) / 2 - mYOffset;
                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, endX, startY);

                if (oldDistance < newDistance) {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                } else if (oldDistance > newDistance) {
                    this.endX = endX;
                    this.endY = startY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = endX;
                        this.endY = startY;
                    }
                }

            } else if (angle > 1) {
                // A steep up-left drag keeps Y and projects X leftwards; a projection left of 0
                // walks back 30 pixels at a time.
                angle = 225;
                double length = Math.round((endY - startY) / Math.cos(Math.toRadians(angle)));
                newEndX = (float) Math.round(startX + Math.sin(Math.toRadians(angle)) * length);
                newEndY = endY;

                //If the new X coordinate goes beyond the screen, reshorten the length appropriately to fit the endPoint in the screen
                if (newEndX < 0) {
                    RectView view = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        view = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (view == null);
                    newEndX = view.rect.left + (view.view.getWidth()) / 2 - mXOffset;
                    newEndY = view.rect.top + (view.view.getHeight()) / 2 - mYOffset;
                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, startX, endY);

                if (oldDistance >= newDistance) {
                    if (oldDistance > newDistance) {
                        this.endX = startX;
                        this.endY = endY;
                    } else {
                        if (prevEndX != 0 && prevEndY != 0) {
                            this.endX = prevEndX;
                            this.endY = prevEndY;
                        } else {
                            this.endX = startX;
                            this.endY = endY;
                        }
                    }
                } else {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                }

            }

        }

        //Calculate the new endY for 315 degrees
        // slope between the coordinates is between 0 and -1
        if (startX > endX && startY < endY) {
            // Down-left: a slope between −1 and 0 is shallow. At 315° the cosine is about +0.7071
            // and the sine about −0.7071, projecting down and left, with the table height as the
            // bottom limit.
            angle = ((endY - startY) / (endX - startX));
            if (angle > -1) {
                angle = 315;
                double length = calcLength(startX, endX, angle);
                newEndY = calcEndY(startY, length, angle);
                newEndX = endX;

                //If the y coordinate goes beyond bottom of the screen
                if (newEndY > height) {
                    RectView rectView = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        rectView = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (rectView == null);
                    newEndX = rectView.rect.left + (rectView.view.getWidth()) / 2 - mXOffset;
                    newEndY = rectView.rect.top + (rectView.view.getHeight()) / 2 - mYOffset;
                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, endX, startY);
                if (oldDistance < newDistance) {
                    this.endY = (float) newEndY;
                    this.endX = (float) newEndX;
                } else if (oldDistance > newDistance) {
                    this.endY = startY;
                    this.endX = endX;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endY = startY;
                        this.endX = endX;
                    }
                }

            } else if (angle < -1) {
                // A steep down-left drag keeps Y and projects X, walking back when X falls below
                // 0.
                angle = 315;
                double length = Math.round((endY - startY) / Math.cos(Math.toRadians(angle)));
                newEndX = (float) Math.round(startX + Math.sin(Math.toRadians(angle)) * length);
                newEndY = endY;

                //If the new X coordinate goes beyond the screen, reshorten the length appropriately to fit the endPoint in the screen
                if (newEndX < 0) {
                    RectView rectView = null;
                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        rectView = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (rectView == null);
                    newEndX = rectView.rect.left + (rectView.view.getWidth()) / 2 - mXOffset;
                    newEndY = rectView.rect.top + (rectView.view.getHeight()) / 2 - mYOffset;

                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, startX, endY);

                if (oldDistance >= newDistance) {
                    if (oldDistance > newDistance) {
                        this.endX = startX;
                        this.endY = endY;
                    } else {
                        if (prevEndX != 0 && prevEndY != 0) {
                            this.endX = prevEndX;
                            this.endY = prevEndY;
                        } else {
                            this.endX = startX;
                            this.endY = endY;
                        }
                    }
                } else {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                }

            }
        }

        //Calculate the new endY for 45 degrees
        // slope between the coordinates is between 0 and 1
        if (startX < endX && startY < endY) {
            // Down-right at 45°: sine and cosine are both about +0.7071, and a slope below 1 keeps
            // X.
            angle = ((endY - startY) / (endX - startX));
            if (angle < 1) {
                angle = 45;
                double length = calcLength(startX, endX, angle);
                newEndY = calcEndY(startY, length, angle);
                newEndX = endX;
                //If the y coordinate goes beyond bottom of the screen
                if (newEndY > height) {

                    RectView rectView = null;

                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        rectView = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (rectView == null);
                    newEndX = rectView.rect.left + (rectView.view.getWidth()) / 2 - mXOffset;
                    newEndY = rectView.rect.top + (rectView.view.getHeight()) / 2 - mYOffset;

                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, endX, startY);

                if (oldDistance < newDistance) {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                } else if (oldDistance > newDistance) {
                    this.endX = endX;
                    this.endY = startY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = endX;
                        this.endY = startY;
                    }
                }

            } else if (angle > 1) {
                // A steep down-right drag keeps Y and projects X, limited by the table width.
                angle = 45;
                double length = Math.round((endY - startY) / Math.cos(Math.toRadians(angle)));
                newEndX = (float) Math.round(startX + Math.sin(Math.toRadians(angle)) * length);
                newEndY = endY;

                //If the new X coordinate goes beyond the screen, reshorten the length appropriately to fit the endPoint in the screen
                if (newEndX > width) {
                    RectView rectView = null;

                    do {
                        length -= 30;
                        newEndX = startX + Math.sin(Math.toRadians(angle)) * length;
                        newEndY = startY + Math.cos(Math.toRadians(angle)) * length;
                        rectView = getChildViewAtXY((float) newEndX + mXOffset, (float) newEndY + mYOffset);
                    }
                    while (rectView == null);
                    newEndX = rectView.rect.left + (rectView.view.getWidth()) / 2 - mXOffset;
                    newEndY = rectView.rect.top + (rectView.view.getHeight()) / 2 - mYOffset;
                }

                oldDistance = calcDistance(newEndX, newEndY, endX, endY);
                newDistance = calcDistance(endX, endY, startX, endY);

                if (oldDistance < newDistance) {
                    this.endX = (float) newEndX;
                    this.endY = (float) newEndY;
                } else if (oldDistance > newDistance) {
                    this.endX = startX;
                    this.endY = endY;
                } else {
                    if (prevEndX != 0 && prevEndY != 0) {
                        this.endX = prevEndX;
                        this.endY = prevEndY;
                    } else {
                        this.endX = startX;
                        this.endY = endY;
                    }
                }


            }
        }

    }

    /**
     * Converts overlay coordinates back to screen coordinates to find the cell, then returns its
     * grid string.
     */
    public String SingleChar(float startX, float startY) {
        RectView rectView = getChildViewAtXY(startX + mXOffset, startY + mYOffset);
        String wordToDisplay = grid_chars[rectView.i][rectView.j];
        return wordToDisplay;
    }

    /**
     * Collects the strings of every cell from the start cell to the end cell into charStack.
     * Straight lines are found from equal row or column indices and diagonals from the direction
     * of the overlay coordinates; a diagonal loop stops as soon as either index passes the end
     * cell. When start and end are the same cell no case applies and charStack is empty. From (2,
     * 1) to (0, 3) up-right it appends (2, 1), (1, 2), (0, 3).
     */
    public void wordBuild(float x1, float y1, float x2, float y2) {
        //Get the views at the start and end coordinate
        RectView startView = getChildViewAtXY(x1 + mXOffset, y1 + mYOffset);
        RectView endView = getChildViewAtXY(x2 + mXOffset, y2 + mYOffset);

        StringBuilder buildWord = new StringBuilder();

        // Same column with the end above: rows are walked upward so the letters read from the
        // start cell.
        if (startView.j == endView.j && startView.i > endView.i) {
            for (int i = startView.i, j = startView.j; i >= endView.i; i--)
                buildWord.append(grid_chars[i][j]);
        }

        if (startView.j == endView.j && startView.i < endView.i) {
            for (int i = startView.i, j = startView.j; i <= endView.i; i++)
                buildWord.append(grid_chars[i][j]);
        }

        if (startView.j < endView.j && startView.i == endView.i) {
            for (int i = startView.i, j = startView.j; j <= endView.j; j++)
                buildWord.append(grid_chars[i][j]);
        }

        if (startView.j > endView.j && startView.i == endView.i) {
            for (int i = startView.i, j = startView.j; j >= endView.j; j--)
                buildWord.append(grid_chars[i][j]);
        }

        if (x1 < x2 && y1 > y2) {
            for (int i = startView.i, j = startView.j; i >= endView.i && j <= endView.j; i--, j++)
                buildWord.append(grid_chars[i][j]);
        }


        if (x1 > x2 && y1 > y2) {
            for (int i = startView.i, j = startView.j; i >= endView.i && j >= endView.j; i--, j--)
                buildWord.append(grid_chars[i][j]);
        }

        if (x1 > x2 && y1 < y2) {
            for (int i = startView.i, j = startView.j; i <= endView.i && j >= endView.j; i++, j--)
                buildWord.append(grid_chars[i][j]);
        }

        if (x1 < x2 && y1 < y2) {
            for (int i = startView.i, j = startView.j; i <= endView.i && j <= endView.j; i++, j++)
                buildWord.append(grid_chars[i][j]);
        }

        charStack = buildWord;
    }

    /**
     * Compares the typed string with each target in wordsClone. On the first match it returns the
     * label at row i / 3, column i % 3 of the word table and replaces that entry with a
     * placeholder so it cannot match again; index 7 is row 2, column 1. Returns null when nothing
     * matches.
     */
    public TextView WordIsInTable(String WordTyped) {
        TextView wordFoundView = null;
        // The table of words to find
        TableLayout words_Table = findViewById(R.id.table_words);

        for (int i = 0; i < 8; i++) {
            if (wordsClone[i].equals(WordTyped)) {
                int row = i / 3;
                int col = i % 3;
                TableRow tableRow = (TableRow) words_Table.getChildAt(row);
                wordFoundView = (TextView) tableRow.getChildAt(col);
                wordsClone[i] = "######";
                break;
            }
        }
        return wordFoundView;
    }

    /**
     * A hint costs 10 coins, is bought at most once per label and never after the game ends. With
     * fewer than 10 coins it offers a rewarded video while rewards are open, or a plain notice
     * otherwise. Otherwise it finds each hint whose word equals the label text, highlights that
     * hint's grid cell, marks the label as used and takes 10 coins.
     */
    public void HighlightHints(int index) {
        //Close the open dialogs
        closeDialogForHints();
        closeDialogForReward();

        //Highlight the hint
        if (colorCount != 8) {
            if (!hintGiven[index]) {
                if (totalCoins < 10) {
                    if (GiveRewards) {
                        // Stopped as from the reward icon, so that the dialog's answers restart it.
                        timeElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
                        chronometer.stop();
                        displayRewardVideoDialog("You don't have enough coins. You need 10 coins to get a hint for a word. ");
                    } else {
                        displayDialog("You don't have enough coins. You need 10 coins to get a hint for a word.");
                    }
                } else {
                    for (int i = 0; i < 8; i++) {
                        if (hints[i].word.equals(textView[index].getText())) {
                            //Get the view
                            TableRow tableRow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
                            TextView textView = (TextView) tableRow.getChildAt(hints[i].position.j);

                            //Highlight the textview
                            textView.setBackgroundResource(R.drawable.hint_textview_bg);
                            textView.setTextColor(Color.parseColor("#FFFFFF"));

                            hintGiven[index] = true;

                            //Reduce the coins
                            totalCoins -= 10;
                            totalCoins_textView.setText(Integer.toString(totalCoins));

                        }
                    }
                }
            }
        }

    }

    /**
     * After a find, resets the hint cell for that word to a white background with black, normal
     * text, whether or not a hint was bought.
     */
    public void RemoveHighlightHints(String wordToTranspose) {
        for (int i = 0; i < 8; i++) {
            if (hints[i].word.equals(wordToTranspose)) {
                //Get the view
                TableRow tableRow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
                TextView textView = (TextView) tableRow.getChildAt(hints[i].position.j);

                //Remove the highlight from the textview
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Records the table's measured size each time focus changes; fixCoords uses it as the right
     * and bottom limit. Both values are 0 before the first call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        TableLayout tableLayout = findViewById(R.id.table);
        width = tableLayout.getMeasuredWidth();
        height = tableLayout.getMeasuredHeight();

    }

    /**
     * Starts a fresh instance, which reads the id saved at the win and so plays the next game,
     * then frees this instance's sounds and finishes.
     */
    public void nextLevel(View v) {
        Intent i = new Intent(this, InfinityGameActivity.class);
        startActivity(i);
        sounds.release();
        finish();

    }

    /**
     * Sets the base to now plus the negative timeElapsed stored at pause, so the chronometer
     * continues from its paused reading, then shows the board again.
     */
    public void Resume(View v) {

        if (volumeON)
            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
        chronometer.start();
        paused.setVisibility(View.INVISIBLE);
        gameContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Toggles sound and stores 0 or 1; the click plays only when sound is turned on.
     */
    public void Volume(View v) {
        closeDialogForHints();
        closeDialogForReward();
        if (volumeON) {
            volume.setImageResource(R.drawable.mute);
            new MainDbBackend(this).putVolume(0);
            volumeON = false;
        } else {
            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            volume.setImageResource(R.drawable.speaker);
            volumeON = true;
            new MainDbBackend(this).putVolume(1);
        }
    }

    void setVolume() {
        if (volumeON) {
            volume.setImageResource(R.drawable.speaker);
        } else {
            volume.setImageResource(R.drawable.mute);
        }
    }

    /**
     * API 21 and later build the pool with game audio attributes; older versions use the
     * stream-type constructor.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    protected void createSoundPool() {

        if (Build.VERSION.SDK_INT >= 21) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // Up to five sounds at once on the music stream.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @SuppressLint("NewApi")
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // No maximum stream count is set, so the builder's default applies.
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    /**
     * Wires the in-layout hint overlay; the arrow image is loaded through Glide. Both buttons
     * close the overlays, and don't-show-again also stores the flag that onCreate reads as
     * dontshowhint.
     */
    void initializeHintDialogVariables() {
        arrow = findViewById(R.id.arrow);
        Glide.with(gameActivity).load(R.drawable.arrow).into(arrow);

        dont_show_again = findViewById(R.id.dont_show_again);
        OK = findViewById(R.id.Okay);
        hint_tv = findViewById(R.id.hint_tv);
        hint_dialog = findViewById(R.id.hint_dialog);
        //Set the Hint text
        hint_tv.setText(Html.fromHtml("Click on any word to get a Hint. First letter of the word will be highlighted on the board. 10 coins will be deducted for each hint."));

        dont_show_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                new InfinityDbBackend(gameActivity).updateDontShowHint();
            }
        });

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * Same wiring for the reward overlay; its don't-show-again stores the flag read as
     * dontshowreward.
     */
    void initializeRewardDialogVariables() {
        arrow2 = findViewById(R.id.arrow2);
        Glide.with(gameActivity).load(R.drawable.arrow).into(arrow2);

        dont_show_again_reward = findViewById(R.id.dont_show_again_reward);
        okReward = findViewById(R.id.Okay_reward);
        reward_tv = findViewById(R.id.reward_tv);
        reward_dialog = findViewById(R.id.reward_dialog);
        //Set the Reward text
        reward_tv.setText(Html.fromHtml("You can earn more coins by watching Video Ads. Click \"Earn Coins\" button to watch Video Ads."));

        dont_show_again_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                new InfinityDbBackend(gameActivity).updateDontShowRewardDialog();
            }
        });

        okReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialogForHints();
                closeDialogForReward();
                if (volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
            }
        });
    }

    /**
     * hintOpened and rewardOpened tell onBackPressed and the close methods that an overlay is up.
     */
    void displayDialogForHints() {
        hint_dialog.setVisibility(View.VISIBLE);
        hintOpened = true;
    }

    void displayDialogForReward() {
        reward_dialog.setVisibility(View.VISIBLE);
        rewardOpened = true;
    }

    /**
     * One-button notice; the button only plays the click sound and leaves the timer as it is.
     */
    void displayDialog(String message) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (volumeON)
                        sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("OK", dialogClickListener).show();
    }

    /**
     * Offers the rewarded video, prefixed by the caller's message; callers stop the chronometer
     * first. Yes shows a loaded ad, and onUserRewarded restarts the timer when the reward is
     * earned. Without an ad it reports no network or ad not loaded, and those dialogs restart the
     * timer. No and cancel restart the timer only while the game screen is current.
     */
    void displayRewardVideoDialog(String message) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (volumeON)
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if (mRewardedAd != null) {
                            mRewardedAd.show(gameActivity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // Handle the reward.
                                    onUserRewarded();
                                }
                            });
                        } else if (!IsInternetOn()) {
                            displayDialogNoInternetConnection();
                        } else {
                            displayDialogVideoNotLoaded();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (volumeON)
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if (CurrentLayout) {
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        break;
                }
            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CurrentLayout) {
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(onCancelListener);
        builder.setMessage(message + "Watch video ad to earn 30 coins?").
                setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * OK restarts the timer and, if rewards are still open and no ad is held, requests another
     * rewarded ad.
     */
    void displayDialogVideoNotLoaded() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (volumeON)
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if (CurrentLayout) {
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        if (GiveRewards && mRewardedAd == null) {
                            loadRewardedVideoAd();
                        }
                        break;
                }
            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CurrentLayout) {
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(onCancelListener);
        builder.setMessage("Your video is not yet downloaded. Please wait for some time.").
                setPositiveButton("OK", dialogClickListener).show();
    }


    /**
     * OK or cancel restarts the timer while the game screen is current; no new ad is requested.
     */
    void displayDialogNoInternetConnection() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (volumeON)
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        if (CurrentLayout) {
                            chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                            chronometer.start();
                        }
                        break;
                }
            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CurrentLayout) {
                    chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                    chronometer.start();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(onCancelListener);
        builder.setMessage("No internet connection. Please turn your internet connection on.").
                setPositiveButton("OK", dialogClickListener).show();
    }

    /**
     * Either closing path plays the coin animation with gift; the balance was already raised in
     * onUserRewarded.
     */
    void displayDialogOnRewarded() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (volumeON)
                            sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                        initializeAnimation();
                        break;
                }
            }
        };

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                initializeAnimation();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(onCancelListener);
        builder.setMessage("Congratulations! You have got " + gift + " coins.").
                setPositiveButton("OK", dialogClickListener).show();
    }

    /**
     * True when the active network is connected or connecting; false when there is no active
     * network.
     */
    public boolean IsInternetOn() {
        ConnectivityManager connMgr = (ConnectivityManager) gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes milliseconds and works in whole seconds. Up to 90 s gives 6 plus 0.06 per second under
     * 90; up to 150 s gives 3 plus 0.06 per second under 150; anything longer, or negative, gives
     * 1. The product is truncated: 0 s gives 5 + 6 = 11, 60 s gives 1 + 6 = 7, 120 s gives 1 + 3 =
     * 4 and 200 s gives 1.
     */
    int calcCoins(long timeElapsedInSec) {
        timeElapsedInSec /= 1000;
        if (timeElapsedInSec >= 0 && timeElapsedInSec <= 90) {
            return (int) ((90 - timeElapsedInSec) * 0.06f) + 6;
        } else if (timeElapsedInSec > 90 && timeElapsedInSec <= 150) {
            return (int) ((150 - timeElapsedInSec) * 0.06f) + 3;
        } else {
            return 1;
        }
    }

    //Pause the Ad view
    @Override
    public void onPause() {
        // Forwards the lifecycle to the banner, which is null until showAds runs.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    //Resume the Ad View
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    //Destroy the Ad view
    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The sound pool is released with the activity.
        sounds.release();
        super.onDestroy();
    }

    /**
     * Shows the interstitial only if its load has already finished.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * Rewarded loads go through showAds, which stores the ad in mRewardedAd on success.
     */
    private void loadRewardedVideoAd() {
        showAds(AdsType.REWARDVIDEO);
    }

    /**
     * Closes rewards for this game: hides the icon, adds gift to the coins, resumes the timer from
     * the value stored when the offer was made, saves the coins and this id as the rewarded game,
     * then shows the congratulation dialog. The id is saved only at a win, so reopening an unwon
     * game keeps the same id and offers no second reward.
     */
    public void onUserRewarded() {
        GiveRewards = false;
        reward_imageView.setVisibility(View.INVISIBLE);
        watchedVideo = true;
        totalCoins += gift;
        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
        chronometer.start();
        new InfinityDbBackend(gameActivity).updateScores(TotalScore, totalCoins);
        new InfinityDbBackend(gameActivity).updateRewardEarnedInGame(id);
        displayDialogOnRewarded();
    }

    /**
     * Rewards are open unless the stored rewarded id equals this id: stored 7 with id 7 gives
     * none, stored 7 with id 8 gives a gift of 30.
     */
    void checkRewardPossibility() {
        if (rewardsEarnedInGame != id) {
            GiveRewards = true;
            gift = 30;
        } else {
            GiveRewards = false;
        }
    }

    /**
     * Reuses the coin animation set; its fadeOut listener then refreshes the coin label.
     */
    void initializeAnimation() {
        reward_gold_tv.setVisibility(View.VISIBLE);
        reward_gold_tv.setText(Integer.toString(gift));
        reward_gold_tv.startAnimation(set);
    }

    /**
     * Back first closes an open overlay, the hint overlay before the reward one, and finishes the
     * activity only when neither is open.
     */
    @Override
    public void onBackPressed() {
        if (hintOpened) {
            hint_dialog.setVisibility(View.INVISIBLE);
            hintOpened = false;

        } else if (rewardOpened) {
            reward_dialog.setVisibility(View.INVISIBLE);
            rewardOpened = false;
        } else {
            finish();
        }
    }

    void closeDialogForHints() {
        if (hintOpened) {
            hint_dialog.setVisibility(View.INVISIBLE);
            hintOpened = false;
        }
    }

    void closeDialogForReward() {
        if (rewardOpened) {
            reward_dialog.setVisibility(View.INVISIBLE);
            rewardOpened = false;
        }
    }

    /**
     * Counts letters as a reader sees them: every char that is not a Unicode mark (\p{M}) starts a
     * new unit, and each mark joins the unit before it. Five chars whose second and fifth are
     * marks give 3. Only the count is returned; char_arr just collects the units.
     */
    int wordLength(String str) {

        String char_arr[] = new String[str.length()];

        int cnt = 0;

        Pattern regex = Pattern.compile("\\p{M}");

        for (int i = 0; i < str.length(); i++) {
            String s = Character.toString(str.charAt(i));
            Matcher regexMatcher = regex.matcher(s);

            if (regexMatcher.matches()) {
                char_arr[cnt - 1] += s;
            } else {
                char_arr[cnt] = s;
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * The banner loads into the layout's ad view at once; interstitial and rewarded loads finish
     * in callbacks that store the ad, or null on failure.
     */
    private void showAds(AdsType ads) {
        //Banner Ad
        if (ads == AdsType.BANNER_ADS) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        //Interstitial Ad
        else if (ads == AdsType.INTERSTITIAL) {
            InterstitialAd.load(this, getString(R.string.interstitial_ad), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    mInterstitialAd = null;
                }
            });
        }
        //Reward Video Ad
        else if (ads == AdsType.REWARDVIDEO) {
            RewardedAd.load(this, getString(R.string.reward_video), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed rewarded load also restarts the timer from timeElapsed while the
                    // game screen is current.
                    mRewardedAd = null;
                    if (CurrentLayout) {
                        chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
                        chronometer.start();
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                }
            });
        }
    }

    /**
     * 14 minus the word's letter count: a 3-letter word scores 11 and a 6-letter word 8.
     */
    int calcScore(int sizeOfWord) {
        return 14 - sizeOfWord;
    }


}
