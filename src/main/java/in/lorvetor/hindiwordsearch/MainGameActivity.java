/*
 * Runs one word-search game: onCreate generates the puzzle for the stored game id, builds the
 * letter grid and an eight-word list as table views, and lays a DrawView over the grid to take
 * touches. A drag is mapped from screen coordinates to grid cells through the cells map, its end
 * is snapped by fixCoords to a straight or 45-degree line, and wordBuild reads the letters under
 * it into charStack, which is matched against the unfound words. Each found word adds a kept
 * coloured line, score and one step of colorCount; at 8 the chronometer stops and a chain of
 * animation callbacks pays coins, then shows the won screen and saves coins, scores and progress
 * through the database backends. Hints cost 10 coins and a rewarded video, allowed once per game,
 * adds 30; both pause and restart the chronometer through the shared timeElapsed field.
 */
package in.lorvetor.hindiwordsearch;

import android.annotation.TargetApi;
import android.app.Activity;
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
import java.util.regex.Pattern;

/**
 * Also acts as the listener for animFadeOut, the fade of the found-word banner; its onAnimationEnd
 * drives the two-stage end of a finished game.
 */
public class MainGameActivity extends Activity implements Animation.AnimationListener  {

	/**
	 * The same object as this, kept so anonymous listeners and ad callbacks can pass the activity
	 * as a context.
	 */
	MainGameActivity mainGameActivity;
	 Button OK;
	 int LevelCompleteID;
	 SoundPool sounds;
	 int onRewardSoundID;
	 int coinSoundID;
	 int buttonSoundID;
	 RelativeLayout paused,gameContainer;
	 AnimationSet set;
	 Animation fadeOut;
	 /**
	  * startX/startY and endX/endY are cell centres relative to drawView; the fields with Raw in
	  * their name hold the screen coordinates reported by MotionEvent.
	  */
	 private float startX;
	 private float startY;
	 private float startRawY;
	 private float endY;
	 private float endX;
	 private float startRawX;
	 private float endRawX;
	 private float endRawY;
	 /**
	  * Last snapped end of the current drag, reset to 0 on ACTION_DOWN; fixCoords falls back to it
	  * on a distance tie and treats 0 as unset.
	  */
	 private float prevEndX;
	 private float prevEndY;
	 Chronometer chronometer;
	 long timeElapsed=0;
	 Button play_again,exit;
	 RelativeLayout won,hint_dialog,reward_dialog,reward_imageView;
	 TextView won_message,reward_gold_tv;
	 TextView nextGameTitle,thisGameTitle,won_best,reward_tv;
	 TextView  game_score,totalScore,CoinsCollected,gameScore_textView,totalCoins_textView,hint_tv;
	 ImageView pause_option;
	 ImageView volume,arrow,arrow2;
	 RectView rectView;
	 Button dont_show_again,okReward,dont_show_again_reward;
	 
	 
	 //reward video
	 private RewardedAd mRewardedAd;
	 /**
	  * True while a video reward may still be claimed in this game; set from storage in
	  * checkRewardPossibility and cleared by onUserRewarded.
	  */
	 boolean GiveRewards;
	 /**
	  * gift is the coin amount a watched video adds; it is set to 30 only when a reward is
	  * possible and otherwise keeps its default of 0.
	  */
	 int rewardsEarnedInGame, gift;
	 //end reward video
	 
	 int id;
	 boolean watchedVideo;
	 /**
	  * True while the game screen is active; set false when the won screen appears, after which
	  * dialog answers and failed ad loads no longer restart the chronometer.
	  */
	 boolean CurrentLayout = true;
	 /**
	  * Coins paid for finishing, from calcCoins; 0 until every word has been found.
	  */
	 int gameCoins;
	 int totalCoins;
	 /**
	  * Opt-out flags read from storage; 0 means the hint intro (games ending in 4) or reward intro
	  * (games ending in 5) may still be shown.
	  */
	 int dontshowhint;
	 int dontshowreward;
	 /**
	  * One flag per word-list slot, set once a hint is bought so the same slot cannot be charged
	  * twice.
	  */
	 boolean[] hintGiven= new boolean[8];
	 /**
	  * hintOpened and rewardOpened track the two in-layout overlays, so taps and back presses
	  * close them before doing anything else.
	  */
	 boolean hintOpened;
	 boolean rewardOpened;
	 
	 
	 
	 //banner ads and Interstitial
	 private AdView mAdView;
	 private InterstitialAd mInterstitialAd;
	 
	 /**
	  * Letters under the current drag, rebuilt from scratch by each wordBuild call.
	  */
	 protected StringBuilder charStack;
	 /**
	  * Set once the cells map has been filled after the first layout pass.
	  */
	 protected boolean hasCoordinatesPopulated;
	 /**
	  * Maps each grid cell to its rectangle in raw screen pixels; getChildViewAtXY scans it to
	  * turn a touch into a cell with its row i and column j.
	  */
	 protected Map<RectView, Rect> cells = new HashMap<RectView, Rect>();
	 /**
	  * Screen position of drawView, -1 until the first touch; subtracting it turns screen
	  * coordinates into drawView coordinates, adding it converts back.
	  */
	 private int mXOffset = -1;
	 private int mYOffset = -1;
	 private final int[] mCoords = new int[2];
	 
	 private TextView wordDisplay,wordFound;
	 Animation animFadeOut;
	 int progress;
		View tempview;
		int GRID_SIZE;

	 /**
	  * Letters of the grid, indexed [row][column] in the same order as the table rows and cells
	  * built in onCreate.
	  */
	 private String grid_chars[][];
	 /**
	  * Nine cells of the word list: indices 0 to 7 hold the words and index 8 is an empty filler.
	  */
	 TextView textView[];
	 private String[] words;
	 /**
	  * Copy of words whose found entries are overwritten with a marker in WordIsInTable, so each
	  * word matches only once while words keeps its entries.
	  */
	 private String[] wordsClone;
	 InfinityHints[] hints;
	 /**
	  * Eight line colours in ARGB with alpha 0x66, so lines over the letters stay partly
	  * see-through; color[colorCount] colours the next found word.
	  */
	 int color[]={Color.parseColor("#660066FF"),Color.parseColor("#66FFFF00"),Color.parseColor("#66F653A6"),Color.parseColor("#6600FFFF"),Color.parseColor("#66FF7A00"),Color.parseColor("#6601A368"),Color.parseColor("#66ED0A3F"),Color.parseColor("#66ADFF2F")};
	 /**
	  * Lines of found words, handed to drawView on every setPoints call so they stay drawn.
	  */
	 private ArrayList<Line> lines = new  ArrayList<>();
	 /**
	  * Number of words found and index into color; 8 means the game is complete, and the touch
	  * listener returns before indexing color at that value.
	  */
	 int colorCount;
	 boolean colorFlag;
	 TableLayout tableLayout;
	 /**
	  * Measured size of the grid table, refreshed in onWindowFocusChanged; fixCoords compares
	  * snapped end points against it.
	  */
	 int width;
	 int height;
	 boolean volumeON;
	 /**
	  * Set by the reward animation's end once the finishing coins have been shown; it selects the
	  * won-screen stage of onAnimationEnd.
	  */
	 boolean gameOver;
	 int TotalScore;
	 int GameScore;
	 int bestScore;
	 int TotalGames;
	 int track;
	 int game_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GRID_SIZE = getResources().getInteger(R.integer.grid_size);

		mainGameActivity=this;
		TotalGames = getResources().getInteger(R.integer.total_games);
		id = new MainDbBackend(mainGameActivity).getID();
		// Last digit of the game id: games ending in 4 may show the hint intro, in 5 the reward
		// intro, and even ones preload an interstitial. Example: id 24 gives 4.
		game_id = id % 10;
		rewardsEarnedInGame = new MainDbBackend(mainGameActivity).getRewardEarnedInGame(id);
		progress=new MainDbBackend(mainGameActivity).getProgress();


		// generate puzzle
		wordsearch puzzle = new wordsearch(mainGameActivity, id);
		// The grid, words and hints are read only after generatePuzzle has run.
		puzzle.generatePuzzle();
		grid_chars = puzzle.getGrid();
		words = puzzle.getWords();
		wordsClone = words.clone();
		hints = puzzle.getHints();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_game_activity);
		track = new MainDbBackend(mainGameActivity).getTrackByID(id);
		// Runs before the icon setup below because that setup reads GiveRewards.
		checkRewardPossibility();
		reward_imageView = findViewById(R.id.reward_image);
		if (GiveRewards) {
			reward_imageView.setVisibility(View.VISIBLE);
			reward_imageView.setClickable(true);
			// Loading starts now so a video can be ready when the icon or a hint prompt offers it.
			loadRewardedVideoAd();
		} else {
			reward_imageView.setVisibility(View.INVISIBLE);
		}


		colorCount=0;
		volume = findViewById(R.id.volume);
		volumeON = new MainDbBackend(mainGameActivity).getVolume();
		setVolume();
		wordDisplay = findViewById(R.id.WordDisplay);
		TextView bestScoreTextView = findViewById(R.id.best_score);
		bestScore = new MainDbBackend(mainGameActivity).getBestScore(id);
		bestScoreTextView.setText("Best Score\n" + bestScore);
		won_best = findViewById(R.id.won_best_score_textView);
		GameScore = 0;
		game_score = findViewById(R.id.game_score);
		game_score.setText(Integer.toString(GameScore));
		paused = findViewById(R.id.paused);
		pause_option = findViewById(R.id.pause_option);
		won = findViewById(R.id.won);
		won_message = findViewById(R.id.won_message1);
		totalCoins_textView = findViewById(R.id.score_textView);
		reward_gold_tv = findViewById(R.id.reward_gold_tv);
		totalCoins = new InfinityDbBackend(mainGameActivity).getCoins();
		totalCoins_textView.setText(Integer.toString(totalCoins));
		CoinsCollected = findViewById(R.id.won_score_textView2);
		gameScore_textView = findViewById(R.id.won_game_score_textView);
		totalScore = findViewById(R.id.won_total_score_textView);
		TotalScore = new MainDbBackend(mainGameActivity).getScore();
		dontshowhint = new InfinityDbBackend(mainGameActivity).getDontShowHint();
		dontshowreward = new InfinityDbBackend(mainGameActivity).getDontShowRewardDialog();
		nextGameTitle = findViewById(R.id.nextGame_title);
		thisGameTitle = findViewById(R.id.Category_name);
		thisGameTitle.setText(id + ". " + new MainDbBackend(MainGameActivity.this).getNextGameTitle(id));
		chronometer = findViewById(R.id.chronometer1);
		gameContainer = findViewById(R.id.game_container);


		wordFound = findViewById(R.id.WordFound);
		animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		// The activity itself receives this animation's callbacks; see onAnimationEnd.
		animFadeOut.setAnimationListener(mainGameActivity);


		chronometer.start();

		initializeHintDialogVariables();
		initializeRewardDialogVariables();
		RelativeLayout activityGame = findViewById(R.id.activity_game);
		// Any tap on the background closes either intro overlay.
		activityGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
			}
		});

		// & on booleans evaluates both sides; with these plain fields the result equals that of
		// &&.
		if((game_id==4)&(dontshowhint==0)){
			displayDialogForHints();
		}
		if((GiveRewards)&(game_id==5)&(dontshowreward==0)){
			displayDialogForReward();
		}


		// The pool has to exist before the four sounds are loaded into it; the returned ids are
		// what play takes.
		createSoundPool();

		coinSoundID = sounds.load(this,R.raw.coin,1);
		onRewardSoundID = sounds.load(this,R.raw.on_reward,1);
		LevelCompleteID = sounds.load(this,R.raw.level_complete,1);
		buttonSoundID = sounds.load(this,R.raw.button_click,1);

		FrameLayout rootView = findViewById(R.id.table_container);
		// The overlay fills the same container as the table, so it sits over the grid and receives
		// every touch on it.
		drawView = new DrawView(this);
		drawView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.addView(drawView);

		// create table layout
		tableLayout = findViewById(R.id.table);
		// Height 0 with weight 1 gives each row an equal share of the table; the cell params do
		// the same for columns.
		TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		TableRow.LayoutParams cellLp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);

		for (int i = 0; i < GRID_SIZE; i++) {
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(rowLp);

			for (int j = 0; j < GRID_SIZE; j++) {
				TextView tv = new TextView(this);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER);
				tv.setText(grid_chars[i][j]);

				tv.setLayoutParams(cellLp);
				tableRow.addView(tv);
			}
			tableLayout.addView(tableRow);
		}
		
		// word list
		TableLayout tableWord = findViewById(R.id.table_words);
		tableWord.setPadding(0, 10, 0, 0);
		// Nine cells fill the 3 by 3 word table although there are only eight words.
		textView = new TextView[9];
		
		int count = 0;
		for (int i = 0; i < 3; i++) {
			TableRow tbRow1 = new TableRow(this);
			tbRow1.setLayoutParams(rowLp);
			
			for (int j = 0; j < 3; j++) {

				// Word cells are created while count is below 8; right after the eighth word is
				// added, one blank cell is added as index 8 in the same row. Words 0 to 7 thus
				// fill rows 0 to 2 and the blank takes row 2, column 2, so slot k sits at row k/3,
				// column k%3 as WordIsInTable expects.
				if (count != 8) {
					textView[count] = new TextView(this);
					textView[count].setTextSize(18);
					textView[count].setTextColor(Color.rgb(0xffffff, 0xffffff,0xffffff));
					textView[count].setGravity(Gravity.CENTER);
					textView[count].setLayoutParams(cellLp);
					textView[count].setText(words[count]);
					textView[count].setPadding(0, 5, 0, 5);
					tbRow1.addView(textView[count]);
					count++;
					
					if (count == 8) {
						textView[count] = new TextView(this);
						textView[count].setTextSize(18);
						textView[count].setLayoutParams(cellLp);
						textView[count].setPadding(0, 5, 0, 5);
						tbRow1.addView(textView[count]);
					}
				}
			}
			tableWord.addView(tbRow1);
		}
		
		// Assigning listeners to Table Elements

		textView[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(0);
			}
		});
		textView[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(1);
			}
		});
		
		textView[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(2);
			}
		});
		textView[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(3);
			}
		});
		
		textView[4].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(4);
			}
		});
		textView[5].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(5);
			}
		});
		
		textView[6].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(6);
			}
		});
		textView[7].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightHints(7);
			}
		});

		
		
		// play again and exit
		play_again = findViewById(R.id.play_again);
		exit = findViewById(R.id.exit);
		
		play_again.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
				// Passes 1 to lastPlayed, then starts a new instance and finishes this one; the
				// new instance reads its game id through getID in onCreate.
				new MainDbBackend(mainGameActivity).lastPlayed(1);

		    	 Intent i = new Intent(MainGameActivity.this,MainGameActivity.class); 
					startActivity(i);
				sounds.release();
				mainGameActivity.finish();

		     }
		});
		
		
		
		// Opens the main screen with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
		// existing instance of it in the task.
		exit.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
		    	 Intent i = new Intent(mainGameActivity,MainActivity.class);
		    	 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	 startActivity(i);
		    	 sounds.release();

		     }
		});
		
		
		
		// Table onGlobalLayoutListener to get the screen coordinates of every cell
		TableLayout table = findViewById(R.id.table);
		// Cell rectangles exist only after layout, so they are captured in the first global layout
		// pass; later passes skip the work and the stored rectangles are not refreshed.
		table.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        if (!hasCoordinatesPopulated) {
		        	addGridElements(table);
		        	hasCoordinatesPopulated = true;
		        }
		    }
		    
		    // Row i and column j come from child positions in the table, matching
		    // grid_chars[i][j].
		    private void addGridElements(TableLayout table) {
		    	for (int i = 0; i < GRID_SIZE; i++) {
					TableRow row = (TableRow)table.getChildAt(i);
					for (int j = 0; j < GRID_SIZE; j++) {
						View row1 = row.getChildAt(j);
						Rect rect = getRawCoordinatesRect(row1);
						RectView rv = new RectView(row1, rect, i, j);
						cells.put(rv, rect); //add child view/coordinates to hashMap for referencing later
					}
				}
		    }
		    
		    // Returns the view's bounds in screen coordinates, the same space as MotionEvent raw
		    // coordinates.
		    private Rect getRawCoordinatesRect(View v) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				Rect rect = new Rect();
				rect.left = location[0];
				rect.top = location[1];
				rect.right = rect.left + v.getWidth();
				rect.bottom = rect.top + v.getHeight();
				return rect;
		    }
		});

		showAds(AdsType.BANNER_ADS);
		// onAnimationEnd tests id%2, which has the same parity as game_id%2, so the game that
		// preloads an interstitial is the one that shows it at the end.
		if(game_id%2 == 0) {
			showAds(AdsType.INTERSTITIAL);
		}
		reward_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				closeDialogForHints();
				closeDialogForReward();
				if(volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
				// The icon does nothing once all eight words are found.
				if(colorCount!=8){
					// Stored as base minus now, which is negative elapsed time, so that resuming
					// with setBase(now + timeElapsed) subtracts the same duration. ACTION_UP stores
					// positive elapsed time instead, for coin calculation once all words are
					// found.
					timeElapsed=chronometer.getBase()-SystemClock.elapsedRealtime();
					chronometer.stop();
					displayRewardVideoDialog("");
				}
			}
		});


		pause_option.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				closeDialogForHints();
				closeDialogForReward();

				if(volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

				// Pausing is only possible before the game is complete.
				if(colorCount<8){
					paused.setVisibility(View.VISIBLE);
					gameContainer.setVisibility(View.INVISIBLE);
					timeElapsed=chronometer.getBase()-SystemClock.elapsedRealtime();
					chronometer.stop();
				}
			}
		});
				
				
		drawView.setOnTouchListener( new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeDialogForHints();
				closeDialogForReward();

				// Returning false leaves touches unhandled after completion.
				if(colorCount==8)
					return false;
				// Taken on the first touch, when drawView has already been laid out.
				if (mXOffset == -1 || mYOffset == -1) {
					v.getLocationOnScreen(mCoords);
					mXOffset = mCoords[0];
					mYOffset = mCoords[1];
				}

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						tempview = null;
						rectView = null;
						startRawX = event.getRawX();
						startRawY = event.getRawY();
						// Clearing the previous end keeps a tie in fixCoords from reusing an end
						// point from the previous drag.
						prevEndX = 0;
						prevEndY = 0;
						// startX and startY are replaced only when the press lands on a cell; they
						// hold the cell centre, not the finger position, so lines start mid-cell.
						rectView = getChildViewAtXY(startRawX, startRawY);
						if (rectView != null) {
							tempview = rectView.view;
							startX = rectView.rect.left + tempview.getWidth() / 2 - mXOffset;
							startY = rectView.rect.top + tempview.getHeight() / 2 - mYOffset;
							wordDisplay.setVisibility(View.VISIBLE);
							wordDisplay.setText(SingleChar(startX, startY));

						}
						break;
					case MotionEvent.ACTION_MOVE:
						endRawX = event.getRawX();
						endRawY = event.getRawY();
						// colorFlag false draws a preview line only. ACTION_UP sets it true so a
						// found word's line is kept.
						colorFlag = false;
						// When the finger is between or outside cells, endX and endY keep their
						// last values.
						rectView = getChildViewAtXY(endRawX, endRawY);

						if (rectView != null) {
							tempview = rectView.view;
							endX = rectView.rect.left + tempview.getWidth() / 2
									- mXOffset;
							endY = rectView.rect.top + tempview.getHeight()
									/ 2 - mYOffset;

						}

						// fixCoords writes the snapped end into the endX and endY fields, which
						// wordBuild then reads here, so this order matters.
						fixCoords(startX, startY, endX, endY);
						wordBuild(startX, startY, endX, endY);
						wordDisplay.setText(charStack.toString());

						drawView.setPoints(startX, startY, endX, endY,
								color[colorCount], lines, colorFlag);
						// Remembered as the tie-break end for the next move event.
						prevEndX =endX;
						prevEndY = endY;
						break;
					case MotionEvent.ACTION_UP:
						endRawX =event.getRawX();
						endRawY= event.getRawY();
						colorFlag = true;
						rectView = getChildViewAtXY(endRawX,endRawY);
						if (rectView != null) {
							tempview = rectView.view;
							endX = rectView.rect.left + tempview.getWidth() / 2 - mXOffset;
							endY = rectView.rect.top + tempview.getHeight() / 2 - mYOffset;
						}
						fixCoords(startX, startY, endX, endY);
						wordBuild(startX, startY, endX, endY);

						String word = charStack.toString();

						// A match also consumes the word, so dragging over it again later does not
						// score.
						TextView wordIsInTable = WordIsInTable(word);
						if(wordIsInTable!=null){
							wordDisplay.setText(word);
							drawView.setPoints(startX, startY, endX, endY,color[colorCount],lines,colorFlag);
							wordFound.setVisibility(View.VISIBLE);
							wordFound.setText(word);
							wordFound.startAnimation(animFadeOut);
							// Example: a word of 5 letters by wordLength adds 14 - 5 = 9 points.
							GameScore += calcScore(wordLength(word));
							game_score.setText(Integer.toString(GameScore));
							if(volumeON)
								sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);
							lines.add(new Line(startX, startY, endX, endY,
									color[colorCount]));

							// Caps the count at 8, the number of words.
							if (colorCount <= 7)
								colorCount++;
							// Elapsed time is stored as a positive value here for calcCoins, which
							// the end of the animFadeOut run started above uses.
							if(colorCount==8) {
								chronometer.stop();
								timeElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
							}
							// The found word in the list is greyed, italicised and made
							// unclickable, so no hint can be bought for it afterwards.
							wordIsInTable.setTextColor(Color.rgb(210,210,210));
							wordIsInTable.setTypeface(null, Typeface.ITALIC);
							wordIsInTable.setClickable(false);
							// Clears the highlight from the cell stored for this word's hint,
							// whether or not a hint was bought.
							RemoveHighlightHints(word);

						}

						else {
							// Redraws the preview as a zero-length line at the start point,
							// removing it while the kept lines stay.
							wordDisplay.setVisibility(View.INVISIBLE);
							drawView.setPoints(startX, startY, startX,
									startY, color[colorCount], lines,
									colorFlag);
							
						}
						break;


				}
				return true;
			}
			


		});
		
		// Runs on reward_gold_tv: fades out while moving from an offset of 250 pixels to 10 pixels
		// on both axes over 1000 ms; the listener on fadeOut below does the bookkeeping at its
		// start and end.
		set = new AnimationSet(true);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation slide = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 250, TranslateAnimation.ABSOLUTE,
				10, TranslateAnimation.ABSOLUTE, 250,
				TranslateAnimation.ABSOLUTE, 10);
		set.addAnimation(fadeOut);
		set.addAnimation(slide);
		set.setDuration(1000);

		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// After a game-completion payout this finalises the game, and the second
				// animFadeOut end then shows the won screen. After a video reward gameCoins is
				// still 0 unless the game has ended.
				GameScore+= 2*gameCoins;
				game_score.setText(Integer.toString(GameScore));
				totalCoins_textView.setText(Integer.toString(totalCoins));
				reward_gold_tv.setVisibility(View.INVISIBLE);
				if(volumeON)
					sounds.play(coinSoundID, 0.4f, 0.4f, 0, 0, 1);
				// On a finished game the found-word fade is rerun with empty text so its end
				// reaches the won-screen stage of the activity's onAnimationEnd.
				if(colorCount==8){
					wordFound.setVisibility(View.VISIBLE);
					wordFound.setText("");
					wordFound.startAnimation(animFadeOut);
					gameOver=true;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The reward sound plays at rate 2, which SoundPool treats as double speed.
				if(volumeON)
					sounds.play(onRewardSoundID, 1, 1, 0, 0, 2f);

			}
		});
 
	}
	 /**
	  * Linear scan over the cells map in screen coordinates; Rect.contains excludes the right and
	  * bottom edges, so two adjacent cells never both match. Returns null before the map is filled
	  * or when the point lies outside every cell.
	  */
	 public RectView getChildViewAtXY( float x, float y) { 
	        for(Map.Entry<RectView, Rect> entry : cells.entrySet()) { 
	            RectView child = entry.getKey();
	            Rect coordinates = entry.getValue();
	            if (coordinates.contains((int)x, (int)y)) {
	                return child;
	            }
	        }
	        return null;
	    }
	 
	 /**
	  * Length along a 45-degree diagonal whose horizontal run is x2 - x1, rounded. Example: a run
	  * of 100 at 135 degrees gives 100 / 0.7071, about 141.
	  */
	 public double calcLength(float x1, float x2, double angle) {
		 return Math.round((x2 - x1) / Math.sin(Math.toRadians(angle)));
	 }
	 
	 /**
	  * Y of the point that lies length along the diagonal from y1. Continuing the example, 300 +
	  * 141 × cos 135° is about 300 - 99.7, which rounds to 200.
	  */
	 public float calcEndY(float y1, double length, double angle) {
		 return Math.round(y1 +(length * Math.cos(Math.toRadians(angle))));
	 }
	 
	 /**
	  * Euclidean distance between two points, rounded to a whole pixel.
	  */
	 public int calcDistance(double cx,double cy,double startX,double startY) {
		 return (int)Math.round(Math.sqrt(Math.pow(cx-startX, 2) + Math.pow(cy-startY, 2)));
	 }
	 
	 // Snaps the end point of a drag to the nearest straight or diagonal cell line
	 public void fixCoords(float startX, float startY, float endX, float endY) {
		 
		 // Works per quadrant of the drag, chosen by strict signs of dx and dy with screen y
		 // growing downward, so at most one quadrant runs. A drag with dx or dy of 0, or a slope
		 // of exactly ±1, matches no branch and leaves endX and endY as they were. Results go to
		 // this.endX and this.endY, which the parameters shadow.
		 RectView rectView = null;
		 // **************** Angle 135 Degree ************ // 
		 if ((startX < endX) && (startY > endY)) {
			 float slope = ((endY - startY)/(endX - startX));
			 float tempEndY = endY;
			 float tempEndX = endX;
			 double xLength;
			 // Example: start (100, 300), end (200, 280), slope -0.2. The diagonal point is (200,
			 // 200), 80 from the end, against 20 for (200, 300), so the line snaps horizontal;
			 // with end (200, 220) the distances are 20 and 80 and it snaps diagonal.
			 if (slope > -1 ) {
				 xLength = calcLength(startX, endX, 135f);
				 tempEndY = calcEndY(startY, xLength, 135f);
				 tempEndX = endX;
				 // A diagonal point above y = 0 of drawView has no cell, so the search steps 30
				 // pixels at a time back along the diagonal toward the start until a cell is hit,
				 // then uses that cell's centre; the offsets are added because getChildViewAtXY
				 // takes screen coordinates.
				 if (tempEndY < 0) {
					while (rectView == null) {
						xLength = xLength - 30;
						float x1 = (float) (startX + (Math.sin(Math.toRadians(135f))*xLength));
						float y1 = (float) (startY + (Math.cos(Math.toRadians(135f))*xLength));
						rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
						if (rectView != null) {
							tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
							tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
							break;
						}
					}
				 }
				 
				 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
				 int newDistance = calcDistance(endX, endY, endX, startY);
				 
				 if (oldDistance < newDistance) {
					 this.endY = tempEndY;
					 this.endX = tempEndX;
				 
				 } else if (oldDistance > newDistance) {
					 this.endY = startY;
					 this.endX = endX;
				 } else {
					 // On a tie the previous snapped end is kept, which stops the line flipping
					 // between the two choices; with no previous end it goes horizontal.
					 if (prevEndX != 0 && prevEndY != 0) {
						 this.endX = prevEndX;
						 this.endY = prevEndY;
					 } else {
						 this.endY = startY;
						 this.endX = endX;
					 }

			}
						 
			 } else if (slope < -1) {
				 xLength = Math.round((endY - startY)/Math. cos(Math.toRadians(135f)));
				 tempEndX = Math.round(startX + (Math.sin(Math.toRadians(135f))*xLength));
				 tempEndY = endY;
				 // Past the table's measured width the same 30-pixel search back along the
				 // diagonal runs.
				 if (tempEndX > width) {
					while (rectView == null) {
						xLength = xLength - 30;
						float x1 = (float) (startX + (Math.sin(Math.toRadians(135f))*xLength));
						float y1 = (float) (startY + (Math.cos(Math.toRadians(135f))*xLength));
						rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
						if (rectView != null) {
							tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
							tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
							break;
						}
					}
				 }
				 
				 // Example: start (100, 300), end (120, 200), slope -5. The diagonal point is
				 // (200, 200), 80 from the end, against 20 for (100, 200), so the line snaps
				 // vertical.
				 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
				 int newDistance = calcDistance(endX, endY, startX, endY);
				 
				 if (oldDistance < newDistance) {
					 this.endY = tempEndY;
					 this.endX = tempEndX;
				 } else if (oldDistance > newDistance){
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
		 
		 // **************** Angle 225 Degree ************ // 
		 if ((startX > endX) && (startY > endY)) {
				float slope = ((endY - startY)/(endX - startX));
				float tempEndY = endY;
				float tempEndX = endX;
				double xLength;
				 if (slope < 1 ) {
					 xLength = calcLength(startX, endX, 225f);
					 tempEndY = calcEndY(startY, xLength, 225f);
					 tempEndX = endX;
					 if (tempEndY < 0) {
						while (rectView == null) {
							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(225f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(225f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}

						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, endX, startY);
					 
					 if (oldDistance < newDistance) {
						 this.endX = tempEndX;
						 this.endY = tempEndY;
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
					 
				 } else if (slope > 1) {
					 xLength = Math.round((endY - startY)/Math.cos(Math.toRadians(225f)));
					 tempEndX = Math.round(startX + (Math.sin(Math.toRadians(225f))*xLength));
					 tempEndY = endY;
					 if (tempEndX < 0) {
						while (rectView == null) {

							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(225f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(225f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}
						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, startX, endY);
					 if (oldDistance < newDistance) {
						 this.endY = tempEndY;
						 this.endX = tempEndX;
					 } else if (oldDistance > newDistance){ 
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
		 
		 // **************** Angle 315 Degree ************ // 
		 if ((startX > endX) && (startY < endY)) {
				float slope = ((endY - startY)/(endX - startX));
				float tempEndY = endY;
				float tempEndX = endX;
				double xLength;
				 if (slope > -1 ) {
					 xLength = calcLength(startX, endX, 315f);
					 tempEndY = calcEndY(startY, xLength, 315f);
					 tempEndX = endX;
					 if (tempEndY > height) {
						while (rectView == null) {
							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(315f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(315f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}

						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, endX, startY);
					 
					 if (oldDistance < newDistance) {
						 this.endY = tempEndY;
						 this.endX = tempEndX;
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
						 
				 } else if (slope < -1) {
					 xLength = Math.round((endY - startY)/Math.cos(Math.toRadians(315f)));
					 tempEndX = Math.round(startX + (Math.sin(Math.toRadians(315f))*xLength));
					 tempEndY = endY;
					 if (tempEndX < 0) {
						while (rectView == null) {
							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(315f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(315f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}

						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, startX, endY);
					 
					 if (oldDistance < newDistance) {
						 this.endY = tempEndY;
						 this.endX = tempEndX;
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
		 
		 // **************** Angle 45 Degree ************ // 
		 if ((startX < endX) && (startY < endY)) {
				float slope = ((endY - startY)/(endX - startX));
				float tempEndY = endY;
				float tempEndX = endX;
				double xLength;
				 if (slope < 1 ) {
					 xLength = calcLength(startX, endX, 45f);
					 tempEndY = calcEndY(startY, xLength, 45f);
					 tempEndX = endX;
					 if (tempEndY > height) {
						while (rectView == null) {
							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(45f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(45f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}

						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, endX, startY);
					 
					 if (oldDistance < newDistance) {
						 this.endX = tempEndX;
						 this.endY = tempEndY;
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
						 
				 } else if (slope > 1) {
					 xLength = Math.round((endY - startY)/Math.cos(Math.toRadians(45f)));
					 tempEndX = Math.round(startX + (Math.sin(Math.toRadians(45f))*xLength));
					 tempEndY = endY;
					 if (tempEndX > width) {
						while (rectView == null) {
							xLength = xLength - 30;
							float x1 = (float) (startX + (Math.sin(Math.toRadians(45f))*xLength));
							float y1 = (float) (startY + (Math.cos(Math.toRadians(45f))*xLength));
							rectView = getChildViewAtXY(x1+mXOffset, y1+mYOffset);
							if (rectView != null) {
								tempEndX = rectView.rect.left + rectView.view.getWidth() / 2 - mXOffset;
								tempEndY = rectView.rect.top + rectView.view.getHeight() / 2 - mYOffset;
								break;
							}

						}
					 }
					 
					 int oldDistance = calcDistance(tempEndX, tempEndY, endX, endY);
					 int newDistance = calcDistance(endX, endY, startX, endY);
					 
					 if (oldDistance < newDistance) {
						 this.endX = tempEndX;
						 this.endY = tempEndY;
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
	  * Overlay created in onCreate that draws the preview line and the kept lines.
	  */
	 private DrawView drawView;

	 /**
	  * Converts the drawView-relative cell centre back to screen coordinates to find the cell,
	  * then returns its letter; it relies on the point lying on a cell.
	  */
	 public String SingleChar(float startX, float startY) {
		 RectView startView = getChildViewAtXY(startX+mXOffset, startY+mYOffset);
		 String startChar = grid_chars[startView.i][startView.j];

		 return startChar;
		 }
		 
	 /**
	  * Both points are cell centres or snapped points relative to drawView, so adding the offsets
	  * finds their cells again.
	  */
	 public void wordBuild(float startX, float startY, float endX, float endY) {

			 RectView startView = getChildViewAtXY(startX+mXOffset, startY+mYOffset);
			 RectView endView = getChildViewAtXY(endX+mXOffset, endY+mYOffset);

			 StringBuilder sb = new StringBuilder();

			 		// Straight runs are chosen by equal column or row indices and step one cell at
			 		// a time toward the end cell, both ends included.
			 		if (startView.j == endView.j && startView.i > endView.i) {
						for (int i = startView.i, j = startView.j; i >= endView.i; i--) {
						 	sb.append(grid_chars[i][j]);
						 }
					}

			 		if (startView.j == endView.j && startView.i < endView.i) {
						for (int i = startView.i, j = startView.j; i <= endView.i; i++) {
							sb.append(grid_chars[i][j]);
						}
					}

			 		if (startView.j < endView.j && startView.i == endView.i) {
						for (int i = startView.i, j = startView.j; j <= endView.j; j++) {
							sb.append(grid_chars[i][j]);
						}
					}

			 		if (startView.j > endView.j && startView.i == endView.i) {
						for (int i = startView.i, j = startView.j; j >= endView.j; j--) {
							sb.append(grid_chars[i][j]);
						}
					}

					 // diagonal up and right
					if ((startX < endX) && (startY > endY)) {

						// Diagonals are chosen by pixel direction; a straight snapped end shares
						// startX or startY exactly, so these strict tests do not also fire. The
						// loop stops when either index passes the end cell. Example: from row 2,
						// column 1 to row 0, column 3 it reads [2][1], [1][2], [0][3].
						for (int i = startView.i, j = startView.j; i >= endView.i && j <= endView.j; i--, j++) {
							sb.append(grid_chars[i][j]);
						}
					}
					 // diagonal up and left
					if ((startX > endX) && (startY > endY)) {

						for (int i = startView.i, j = startView.j; i >= endView.i && j >= endView.j; i--, j--) {
							sb.append(grid_chars[i][j]);
						}
					}
					 // diagonal down and left
					if ((startX > endX) && (startY < endY)) {

						for (int i = startView.i, j = startView.j; i <= endView.i && j >= endView.j; i++, j--) {
							sb.append(grid_chars[i][j]);
						}
					}

					 // diagonal down and right
					if ((startX < endX) && (startY < endY)) {

						for (int i = startView.i, j = startView.j; i <= endView.i && j <= endView.j; i++, j++) {
							sb.append(grid_chars[i][j]);
						}
					}

			 // A drag that starts and ends on the same cell matches no case and leaves charStack
			 // empty.
			 charStack = sb;
	 }
	 
	 /**
	  * Looks the word up among the eight slots; on a match the list cell is taken from row i/3,
	  * column i%3, for example slot 5 at row 1, column 2, and the slot is overwritten with a
	  * marker. Returns null when nothing matches, including a repeat of a found word.
	  */
	 public TextView WordIsInTable(String word) {
		 
		 TableLayout tableWord = findViewById(R.id.table_words);
		 TextView tv = null;
		 
		 for (int i = 0; i < 8; i++) {
			 if (wordsClone[i].equals(word)) {
				 int row = (i / 3);
				 int column = (i % 3);
				 TableRow tableRow = (TableRow) tableWord.getChildAt(row);
				 tv = (TextView) tableRow.getChildAt(column);
				 wordsClone[i] = "######";
				 return tv;
			 }
		 }
		 return tv;
	 }
	 
	 /**
	  * Stops early after completion or when this slot already has a hint.
	  */
	 public void HighlightHints(int position) {

		 closeDialogForHints();
		 closeDialogForReward();
		 if (colorCount == 8)
			 return;

	 	if (hintGiven[position]) 
			 return;
		 // Below 10 coins the player is offered a video if one may still be claimed, otherwise
		 // only told why no hint is given.
		 if (totalCoins < 10) {
			 if (GiveRewards) {
				 // Stopped as from the reward icon, so that the dialog's answers restart it.
				 timeElapsed=chronometer.getBase()-SystemClock.elapsedRealtime();
				 chronometer.stop();
				 displayRewardVideoDialog("You don't have enough coins. You need 10 coins to get a hint for a word. ");
			 } else
				 displayDialog("You don't have enough coins. You need 10 coins to get a hint for a word.");
		 } else {
			 // Each hint entry whose word equals the tapped label marks its grid cell and costs 10
			 // coins. The new total is shown here and written to storage later, at game end or
			 // when a video reward is paid.
			 for (int i = 0; i < 8; i++ ) {
				 if (hints[i].word.equals(textView[position].getText())) {
					 TableRow tableRow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
					 TextView tv = (TextView) tableRow.getChildAt(hints[i].position.j);
					 tv.setBackgroundResource(R.drawable.hint_textview_bg);
					 tv.setTextColor(Color.parseColor("#FFFFFF"));
					 hintGiven[position] = true;
					 totalCoins -= 10;
					 totalCoins_textView.setText(Integer.toString(totalCoins));
				 }
			 }
		 }
	 }
	 
	 public void RemoveHighlightHints(String word) {
		 for (int i = 0; i < 8; i++) {
			 if (hints[i].word.equals(word)) {
				 TableRow tableRow = (TableRow) tableLayout.getChildAt(hints[i].position.i);
				 TextView tv = (TextView) tableRow.getChildAt(hints[i].position.j);
				 tv.setBackgroundColor(Color.parseColor("#ffffff"));
				 tv.setTextColor(Color.BLACK);
				 tv.setTypeface(null, Typeface.NORMAL);
			 }
		 }
	 }
	 
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
		 TableLayout mainTable = findViewById(R.id.table);
		 // Read on each focus change, by which time the table has been laid out, so drags are
		 // snapped against its real size.
		 width = mainTable.getMeasuredWidth();
		 height = mainTable.getMeasuredHeight();
	}
		

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the found-word fade ends. On the last word it is reached twice: first with
		// gameOver false, which pays the finishing coins and starts the reward animation, then,
		// after fadeOut's listener sets gameOver and reruns this fade, with gameOver true to show
		// and save the result.
		if(animation==animFadeOut)
			wordFound.setVisibility(View.GONE);
		if((colorCount==8)&(!gameOver)){
			// Example: timeElapsed of 30,000 ms gives 9 coins.
			gameCoins=calcCoins(timeElapsed);
			totalCoins+=gameCoins;
			reward_gold_tv.setVisibility(View.VISIBLE);
			reward_gold_tv.setText(Integer.toString(gameCoins));
			reward_gold_tv.startAnimation(set);
		}
		if((colorCount==8)&(gameOver)) {
			won.setVisibility(View.VISIBLE);
			// From here on, dialog answers and failed ad loads no longer restart the chronometer.
			CurrentLayout=false;
			gameContainer.setVisibility(View.INVISIBLE);
			// Shows the whole coin balance, which already includes this game's payout.
			CoinsCollected.setText(Integer.toString(totalCoins));
			gameScore_textView.setText(Integer.toString(GameScore));
			TotalScore += GameScore;
			totalScore.setText(Integer.toString(TotalScore));
			new InfinityDbBackend(mainGameActivity).putCoins(totalCoins);
			// Progress only moves forward, so replaying an earlier game keeps it.
			if (progress < id) {
				new MainDbBackend(mainGameActivity).putProgress(id);
			}
			// The stored best is replaced when none exists yet (0) or this game beat it; the
			// running total is saved in both cases.
			if (bestScore == 0 || GameScore > bestScore) {
				won_best.setText(GameScore + "");
				new MainDbBackend(mainGameActivity).updateScores(id, GameScore,
						TotalScore);
			} else {
				won_best.setText(bestScore + "");
				new MainDbBackend(mainGameActivity).updateScores(id, bestScore,
						TotalScore);
			}


			int nextId = id + 1;

			// For any game but the last, the next game is named and passed to updateStatus and
			// lastPlayed; the last game instead hides the next control and shows play again and
			// exit.
			if (id != TotalGames) {
				nextGameTitle.setText("अगला : "
						+ new MainDbBackend(MainGameActivity.this)
						.getNextGameTitle(nextId));
				new MainDbBackend(MainGameActivity.this).updateStatus(nextId);
				new MainDbBackend(MainGameActivity.this).lastPlayed(nextId);


			} else if (id == TotalGames) {
				findViewById(R.id.next).setVisibility(View.INVISIBLE);
				play_again.setVisibility(View.VISIBLE);
				exit.setVisibility(View.VISIBLE);
				won_message.setTextSize(22);
				won_message.setGravity(Gravity.CENTER_HORIZONTAL);
				won_message.setText("Congratulations!\n You have completed all games.");
				nextGameTitle.setVisibility(View.INVISIBLE);
			}
			if (volumeON)
				sounds.play(LevelCompleteID, 1, 1, 0, 0, 1);

			if(id%2 == 0) {
				showInterstitial();
			}

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	
	
	public void nextLevel(View v) {
		
		// On the last game only a message is shown; otherwise a fresh instance is started, which
		// picks its game id in onCreate, and the sound pool is released before this one finishes.
		if(id==TotalGames) {
			displayDialog("You have completed all games! Play any game again!");
		}
		else {
			Intent i = new Intent(MainGameActivity.this,MainGameActivity.class); 
			startActivity(i);
			sounds.release();
			mainGameActivity.finish();
		}
	}
	
	public void Resume(View v){
		if(volumeON)
			sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
		// timeElapsed is negative here. Example: base 10,000 ms and a pause at 40,000 store
		// -30,000; resuming at 50,000 sets base 20,000, so the clock shows 30 s again.
		chronometer.setBase(SystemClock.elapsedRealtime()+timeElapsed);
		chronometer.start();
		paused.setVisibility(View.INVISIBLE);
		gameContainer.setVisibility(View.VISIBLE);
	}
	
	public void Volume(View v){

		closeDialogForHints();
		closeDialogForReward();

		// The click sound plays only when turning sound on, so muting is silent; the choice is
		// stored as 1 or 0.
		if(volumeON){
			volume.setImageResource(R.drawable.mute);
			new MainDbBackend(this).putVolume(0);
			volumeON=false;
		}
		else{
			sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

			volume.setImageResource(R.drawable.speaker);
			volumeON=true;
			new MainDbBackend(this).putVolume(1);
		}
	}
	/**
	 * Shows the icon that matches the stored volume setting.
	 */
	void setVolume(){
		 if(volumeON){
		       	volume.setImageResource(R.drawable.speaker);
		       }
		       else{
		       	volume.setImageResource(R.drawable.mute);
		       }
	}


	@SuppressWarnings("deprecation")
	protected void createSoundPool() {
		// SoundPool.Builder and AudioAttributes need API 21; older devices use the deprecated
		// constructor.
		if (Build.VERSION.SDK_INT >= 21){
			createNewSoundPool();
		}else{
			createOldSoundPool();
		}
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		sounds = new SoundPool.Builder()
				.setAudioAttributes(attributes)
				.build();
	}

	protected void createOldSoundPool(){
		// At most five sounds play at once, on the music stream.
		sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}
	void initializeHintDialogVariables() {
		arrow = findViewById(R.id.arrow);
		// Glide loads the arrow drawable into the overlay's image view.
		Glide.with(mainGameActivity)
				.load(R.drawable.arrow)
				.into(arrow);
		dont_show_again = findViewById(R.id.dont_show_again);
		OK = findViewById(R.id.Okay);
		hint_tv=findViewById(R.id.hint_tv);
		hint_dialog=findViewById(R.id.hint_dialog);
		hint_tv.setText(Html.fromHtml("Click on any word to get a Hint. First letter of the word will be highlighted on the board. 10 coins will be deducted for each hint."));
		dont_show_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if (volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
				// Stores the opt-out that onCreate reads as dontshowhint; the overlay has already
				// been closed by closeDialogForHints.
				new InfinityDbBackend(mainGameActivity).updateDontShowHint();
			}
		});
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if (volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
			}
		});
	}

	void initializeRewardDialogVariables() {
		arrow2 = findViewById(R.id.arrow2);
		Glide.with(mainGameActivity)
				.load(R.drawable.arrow)
				.into(arrow2);
		dont_show_again_reward = findViewById(R.id.dont_show_again_reward);
		okReward = findViewById(R.id.Okay_reward);
		reward_tv=findViewById(R.id.reward_tv);
		reward_dialog=findViewById(R.id.reward_dialog);
		reward_tv.setText(Html.fromHtml("You can earn more coins by watching Video Ads. Click \"Earn Coins\" button to watch Video Ads."));
		dont_show_again_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if (volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
				// Stores the opt-out that onCreate reads as dontshowreward.
				new InfinityDbBackend(mainGameActivity).updateDontShowRewardDialog();
			}
		});
		okReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialogForHints();
				closeDialogForReward();
				if (volumeON)
					sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
			}
		});


	}


	/**
	 * Shows the hint intro overlay and records it as open for taps and back presses.
	 */
	void displayDialogForHints() {
		hint_dialog.setVisibility(View.VISIBLE);
		hintOpened = true;
	}

	void displayDialogForReward() {
		reward_dialog.setVisibility(View.VISIBLE);
		rewardOpened = true;
	}


	void displayDialog(String message) {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (volumeON)
						sounds.play(buttonSoundID, 1, 1, 0, 0, 1);}
			}
		};
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.show();
	}

	/**
	 * The prefix, empty from the reward icon, is put before the question. Callers stop the
	 * chronometer first, since No and a cancel restart it from timeElapsed; after a watched video
	 * onUserRewarded restarts it.
	 */
	void displayRewardVideoDialog(String message) {
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						// With no loaded video, the follow-up message depends on whether a network
						// is active.
						if (mRewardedAd != null) {
							mRewardedAd.show(mainGameActivity, new OnUserEarnedRewardListener() {
								@Override
								public void onUserEarnedReward(RewardItem rewardItem) {
									// Handle the reward.
									onUserRewarded();
								}
							});
						} else {
							if (!IsInternetOn())
								displayDialogNoInternetConnection();
							else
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
		// A cancel, such as a back press, restarts the chronometer like No.
		DialogInterface.OnCancelListener cancelListener = dialog -> {
			if (CurrentLayout) {
				chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
				chronometer.start();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(cancelListener);
		builder.setMessage(message + "Watch video ad to earn 30 coins?")
				.setPositiveButton("Yes", positiveListener)
				.setNegativeButton("No", positiveListener)
				.show();
	}


	void displayDialogVideoNotLoaded() {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (volumeON)
							sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
						if (CurrentLayout) {
							chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
							chronometer.start();
						}
						// OK also retries the load when a reward is still allowed and no video is
						// held.
						if ((GiveRewards) && (mRewardedAd == null)) {
							loadRewardedVideoAd();
						}
						break;
				}
			}
		};
		DialogInterface.OnCancelListener cancelListener = dialog -> {
			if (CurrentLayout) {
				chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
				chronometer.start();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(cancelListener);
		builder.setMessage("Your video is not yet downloaded. Please wait for some time.")
				.setPositiveButton("OK", okListener)
				.show();
	}

	void displayDialogNoInternetConnection() {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (volumeON)
						sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
					if (CurrentLayout) {
						chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
						chronometer.start();
					}
				}
			}
		};
		DialogInterface.OnCancelListener cancelListener = dialog -> {
			if (CurrentLayout) {
				chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
				chronometer.start();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(cancelListener);
		builder.setMessage("No internet connection. Please turn your internet connection on.")
				.setPositiveButton("OK", okListener)
				.show();
	}

	void displayDialogOnRewarded() {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (volumeON)
						sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
					initializeAnimation();
				}
			}
		};
		// OK and cancel both start the coin animation, so its fadeOut listener refreshes the shown
		// coin total either way.
		DialogInterface.OnCancelListener cancelListener = dialog -> {
			initializeAnimation();
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(cancelListener);
		builder.setMessage("Congratulations! You have got "+ gift + " coins.")
				.setPositiveButton("OK", okListener)
				.show();
	}


	/**
	 * Uses the deprecated NetworkInfo API; a network that is still connecting counts as on.
	 */
	public boolean IsInternetOn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mainGameActivity.getSystemService(mainGameActivity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return ((activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting());
	}

	// Coins earned for finishing the game, based on the elapsed time in milliseconds
	int calcCoins(long x) {
		// Whole seconds, truncated. Up to 90 s pays 6 plus 0.06 per second under 90, from 91 to
		// 150 s pays 3 plus 0.06 per second under 150, anything else 1, with the float truncated.
		// Examples: 0 s gives 11, 30 s gives 9, 120 s gives 4, 200 s gives 1; a negative value
		// also gives 1.
		x = x/1000;

		if(x>=0 && x<=90) {
			return (int) (((90-x)*0.06f)+6);}
		else if(x>90 && x<=150) {
			return (int) (((150-x)*0.06f)+3);}
		else
			return 1;

	}

		@Override
		public void onPause() {
			// The banner ad is paused and resumed with the activity and destroyed with it.
			if (mAdView != null) {
				mAdView.pause();
			}
			super.onPause();
		}

		/** Called when returning to the activity */
		@Override
		public void onResume() {
			if (mAdView != null) {
				mAdView.resume();
			}
			super.onResume();
		}

		/** Called before the activity is destroyed */
		@Override
		public void onDestroy() {
			if (mAdView != null) {
				mAdView.destroy();
			}
			// Releases the sound pool together with the activity.
			sounds.release();

			super.onDestroy();
	}
	/**
	 * Does nothing when no interstitial has loaded.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(mainGameActivity);
		}
	}

	private void loadRewardedVideoAd() {
		showAds(AdsType.REWARDVIDEO);
	}

		/**
		 * Pays the video reward: closes further rewards for this game, adds gift, restarts the
		 * chronometer from timeElapsed, then saves coins and scores and records the reward under
		 * this game id, which checkRewardPossibility reads next time. The best score written is
		 * the stored one, or 0 if none, so the reward leaves it unchanged.
		 */
		public void onUserRewarded() {
			GiveRewards = false;
			reward_imageView.setVisibility(View.INVISIBLE);
			watchedVideo = true;
			totalCoins += gift;
			chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
			chronometer.start();
			if (bestScore == 0)
				new MainDbBackend(MainGameActivity.this).updateScores(id,
						0, TotalScore);
			else
				new MainDbBackend(MainGameActivity.this).updateScores(id,
						bestScore, TotalScore);

			new InfinityDbBackend(MainGameActivity.this).putCoins(totalCoins);
			new MainDbBackend(MainGameActivity.this).updateRewardEarnedInGame(id);
			displayDialogOnRewarded();

		}
	void checkRewardPossibility() {

		// Any stored value other than 1 allows a reward; gift stays 0 when none is allowed.
		if (rewardsEarnedInGame != 1) {
			GiveRewards = true;
			gift = 30;
		} else
			GiveRewards = false;
	}

	/**
	 * Shows the gift amount on reward_gold_tv and runs set, whose fadeOut listener updates the
	 * shown totals when it ends.
	 */
	void initializeAnimation() {
		reward_gold_tv.setVisibility(View.VISIBLE);
		reward_gold_tv.setText(Integer.toString(gift));
		reward_gold_tv.startAnimation(set);
	}

	@Override
	public void onBackPressed() {

		// Back closes the hint overlay first, then the reward overlay, and only then finishes the
		// activity.
		if (hintOpened) {
			hint_dialog.setVisibility(View.INVISIBLE);
			hintOpened = false;
		}
		else if (rewardOpened) {
			reward_dialog.setVisibility(View.INVISIBLE);
			rewardOpened = false;
		} else
			finish();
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

	// Counts letters, joining combining marks to the letter before them
	int wordLength(String str) {
		// Counts UTF-16 chars that are not Unicode marks (\p{M}), so a combining mark such as a
		// vowel sign joins the letter before it. Example: a three-char word whose last char is a
		// mark counts as 2.
		String[] tmp = new String[str.length()];
		int counter = 0;
		String strr;
		Pattern r = Pattern.compile("\\p{M}");
		for (int i=0; i<str.length(); i++) {
			strr = Character.toString(str.charAt(i));
			if(r.matcher(strr).matches()) {
				tmp[counter-1] = tmp[counter-1] + strr;
			} else {
				tmp[counter] = strr;
				counter++;
			}
		}
		return counter;
	}


	/**
	 * Selects which kind of ad showAds loads.
	 */
	public enum AdsType {
		BANNER_ADS,
		INTERSTITIAL,
		REWARDVIDEO
	}

	/**
	 * Banner ads load straight into the layout's AdView; interstitial and rewarded ads load
	 * asynchronously, and their callbacks set or clear the field that is checked before showing.
	 */
	private void showAds(AdsType type) {
		if (type == AdsType.BANNER_ADS) {
			mAdView = this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		else if (type == AdsType.INTERSTITIAL) {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, getString(R.string.interstitial_ad),
					adRequest, new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
							mInterstitialAd = interstitialAd;
						}
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mInterstitialAd = null;
						}
					});
		} else if (type == AdsType.REWARDVIDEO) {

			AdRequest adRequest = new AdRequest.Builder().build();
			RewardedAd.load(this, getString(R.string.reward_video),
					adRequest, new RewardedAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError adError) {

							// A failed rewarded load also restarts the chronometer from
							// timeElapsed while the game screen is active.
							mRewardedAd = null;
							if (CurrentLayout) {
								chronometer.setBase(SystemClock.elapsedRealtime() + timeElapsed);
								chronometer.start();
							}
						}

						@Override
						public void onAdLoaded(RewardedAd rewardedAd) {
							mRewardedAd = rewardedAd;
						}
					});
		}
	}

	/**
	 * Shorter words score more: 3 letters give 11 points, 10 letters give 4.
	 */
	int calcScore(int wordLength){
		return (14-wordLength);
	}
}
