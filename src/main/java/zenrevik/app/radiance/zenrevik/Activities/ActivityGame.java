/*
 * Runs one level of a syllable word game: it reads the level ID from the launching intent, builds
 * a GameSimulator for it and draws the simulator's callbacks (score, time, rounds, stars,
 * progress, messages, answer) into its views. A hidden EditText passes typed text to the
 * simulator, and the keyboard's done action validates it. Play starts after a loader countdown
 * driven by a Timer. It ends through onEndGame, a finisher animation and a second Timer that opens
 * the results screen, sometimes after an interstitial ad. Four dialog fragments report back
 * through onShowDialog, onHideDialog and onReceiveMessage, which also chain the tutorial steps of
 * levels 0 to 3; onDestroy takes a life unless the simulator was marked ended first.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSimulator;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogGameMenu;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogTutorial;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogUseDiamond;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.GameMode;
import zenrevik.app.radiance.zenrevik.Enums.MessageResult;
import zenrevik.app.radiance.zenrevik.Enums.MusicKind;
import zenrevik.app.radiance.zenrevik.Enums.ObjectiveMode;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Enums.SyllableDirection;
import zenrevik.app.radiance.zenrevik.Helpers.ColorHelper;
import zenrevik.app.radiance.zenrevik.Helpers.IntentHelper;
import zenrevik.app.radiance.zenrevik.Helpers.KeyboardHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.Interfaces.IGameSimulatorListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

public class ActivityGame extends AppCompatActivity implements IGameSimulatorListener, IDialogListener {

    //
    // MEMBERS
    //
    private GameSimulator mGameSimulator;
    /**
     * Created in setupAdmob only for level 2 and above when the player is not premium; otherwise
     * it stays null, and the finisher task checks for that before showing it.
     */
    private InterstitialAd mInterstitialAd;

    //
    // COLORS
    //
    private int mColor1, mColor2, mColor3, mColor4;
    /**
     * Message background colors chosen by updateGameMessageUI, one per MessageResult it handles.
     * The four colors declared above are parsed from the level's world in setupRetrieveColors and
     * tint the UI, the time bar and the progress bars.
     */
    private int mGoodAnswerColor, mBadAnswerColor, mDuplicateAnswerColor, mTimeOutColor, mNoDiamondColor;

    //
    // VIEWS
    //

    // Background
    private ImageView mBackground;

    // Main
    private TextView mScore, mDiamondRemainingText, mInformation, mCombo, mSubInformation;
    private ImageView mStar1, mStar2, mStar3, mMenu, mJoker, mDiamondRemainingIcon;

    // Containers
    private RelativeLayout mSubContainer, mJokerContainer, mTurnRemainingContainer, mDiamondContainer;
    private LinearLayout mInformationContainer, mInformationMainContainer, mInformationComboContainer, mProgressIndicatorContainer, mProgressStarContainer;

    // SubContent
    private TextView mPreSyllableToFind, mPostSyllableToFind, mRoundRemainingText, mDescriptionText, mTutorialText;
    /**
     * mProgressBar shows the time remaining. The three indicators split score progress into bands:
     * bar 1 runs up to the objective and bars 2 and 3 cover the ranges above it, sized in
     * onLevelChanged.
     */
    private ProgressBar mProgressBar, mProgressIndicator1, mProgressIndicator2, mProgressIndicator3;

    // SubFooter
    private EditText mInvisibleTextInput;
    /**
     * mAnswer echoes the current answer, or "_" when it is empty, with a text size picked from its
     * length in onAnswerChanged; mAnswerList scrolls and shows the word list the simulator sends.
     */
    private TextView mAnswer, mAnswerList;
    /**
     * Swatches filled with the world's four colors in setupUI.
     */
    private FrameLayout mColor1Frame, mColor2Frame, mColor3Frame, mColor4Frame;

    // Dialog
    private FrameLayout mDialogGameMenuContainer, mDialogUseDiamondContainer, mDialogBasicContainer, mDialogTutorialContainer;

    // Loader
    private RelativeLayout mLoaderContainer, mLoaderLevelDetailContainer;
    /**
     * mLoaderCountdown shows the count from 3 to 0, mHintText gets one of six random hints in
     * setupLoader, and mLoaderLevel and mLoaderObjective are filled by onLevelChanged.
     */
    private TextView mLoaderCountdown, mLoaderTitle, mLoaderLevel, mLoaderObjective, mHintText;
    private ImageView mLoaderImage;
    /**
     * Scaled in with mScaleX when the countdown first appears, together with the title and number.
     */
    private FrameLayout mLoaderLine;

    // Finisher
    private RelativeLayout mFinisherContainer;
    /**
     * Slid out with mSlideLeftOut while its container fades in during the finisher started by
     * onEndGame.
     */
    private TextView mFinisherTitle;

    //
    // DIALOG
    //
    private DialogGameMenu mDialogGameMenu;
    /**
     * Each dialog fragment is created in its setup method, placed in the matching container and
     * reports back through the IDialogListener methods. Whether a dialog is open is judged by its
     * container's visibility, which onShowDialog and onHideDialog set and onBackPressed tests.
     */
    private DialogUseDiamond mDialogUseDiamond;
    private DialogBasic mDialogBasic;
    private DialogTutorial mDialogTutorial;

    //
    // HANDLER
    //
    private Handler messageHideHandler;
    /**
     * A single runnable instance, so onReceiveMessage can cancel the pending auto-hide with
     * removeCallbacks before it replaces a visible message; showGameMessage posts it 3000 ms after
     * each show.
     */
    private Runnable messageHideRunnable;

    //
    // ANIMATION
    //
    private AnimationSet mSlideLeftOut, mMessageShow, mMessageHide, mMessageHideFast, mZoomSlowLarge, mZoomQuickSmall, mFadeOut, mFadeIn, mAlphaShort, mSlideTopIn, mSlideBottomIn, mScaleX;

    //
    // TIMER
    //
    private Timer mLoadingTimer;
    /**
     * Value shown by each loader tick. It starts at 3 and is decremented after each display until
     * a tick shows 0 and ends the loader.
     */
    private int mLoaderCountDown;
    /**
     * Created in onEndGame, then cancelled and nulled by its own task when that task runs;
     * onDestroy cancels it if the activity is destroyed first.
     */
    private Timer mFinisherTimer;

    //
    // BOOLEAN
    //
    private boolean isPaused;
    /**
     * Set by onEndGame when the end arrives during a pause. onResume uses it to replay onEndGame
     * then, and only then: the replay clears it, so a later pause and resume ends nothing again.
     */
    private boolean isEndGame;

    //
    // FINAL
    //
    private static int PROGRESS_INDICATOR_MAX_HEIGHT = 3;
    private static int PROGRESS_INDICATOR_MAX_WIDTH = 10;

    //
    // CONSTANTS ADMOB
    //
    private static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    //
    // LIFE
    //
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        // Turns on the dialog's watch-video button once a rewarded video is cached.
        // mDialogUseDiamond is created before setupChartboost registers this delegate, so it is
        // set by the time this can be called.
        @Override
        public void didCacheRewardedVideo(String location) {
            mDialogUseDiamond.setWatchVideoButtonAvailable(true);
        }

        // Caches a new video at the same "Pause" location after one is dismissed, so the next
        // WATCH_REWARDED_VIDEO request can find one.
        @Override
        public void didDismissRewardedVideo(String location) {
            Chartboost.cacheRewardedVideo("Pause");
        }

        // Closing the video restarts the level. The game is marked ended first, so the onDestroy
        // reached through finish takes no life for this game; then GameCore starts a new game on
        // the same level ID.
        @Override
        public void didCloseRewardedVideo(String location) {
            mGameSimulator.setGameEnded();
            GameCore.getInstance().startNewGame(mGameSimulator.getLevel().getID());
            finish();
        }

        // Grants the reward by adding CHARTBOOST_LIFE_GIVEN to the life count read from the
        // configuration DAO and writing the sum back.
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            int currentLife = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentLife();
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(currentLife + Constants.CHARTBOOST_LIFE_GIVEN);
        }
    };

    //
    // ACTIVITY IMPLEMENTATION
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature must be requested before setContentView adds content, so the window
        // setup comes first. Fullscreen hides the status bar, and keep-screen-on stops the display
        // from sleeping while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Normal
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Setup order matters: views must be found before setupUI and the simulator callbacks
        // touch them, colors must be parsed before setupUI applies them, and setupGame must create
        // mGameSimulator before setupAdmob and the analytics below read its level.
        setupObjects();
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupRetrieveColors();
        setupUI();
        setupEvents();
        setupGame();
        setupLoader();
        setupDialogGameMenu();
        setupDialogUseDiamond();
        setupDialogBasic();
        setupDialogTutorial();
        setupMessageHandler();
        setupChartboost();
        setupMusic();
        setupAdmob();

        // Boolean
        isPaused = false;
        isEndGame = false;

        // Achievement
        if (ActivityMenu.googleApiClient != null && ActivityMenu.googleApiClient.isConnected()) {
            // Achievement pop-ups are shown inside this layout's container only when the shared
            // client from ActivityMenu exists and is connected.
            Games.setViewForPopups(ActivityMenu.googleApiClient, findViewById(R.id._game_AchievementContainer));
        }

        // Analytics
        try {
            // Records a level-start event with the level ID. A JSONException thrown by put is only
            // logged, and the event is then not tracked.
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, Constants.MIXPANEL_TOKEN);
            JSONObject props = new JSONObject();
            props.put("LevelID", mGameSimulator.getLevel().getID());
            mixpanel.track("GAME - Start level", props);
        } catch (JSONException e) {
            Log.e("ZENREVIK", "Unable to add properties to JSONObject", e);
        }
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName("GAME");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Runs on every onCreate, so each creation of this screen adds one to the application's
        // game count.
        application.increaseGameCountByOne();
    }

    /**
     * The first onResume after onCreate finds isPaused false and skips the block. After a pause it
     * clears the flag and, if the game ended during the pause, replays onEndGame now that isPaused
     * is false, so the finisher can run. The simulator, music and sound effects are then resumed
     * on every call, mirroring onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            if (isEndGame) {
                onEndGame();
            }
        }

        Chartboost.onResume(this);
        mGameSimulator.resumeGameSimulator();
        GameSounds.resumeMusic();
        GameSounds.setSoundEnabled(true);
    }

    /**
     * Forwards the lifecycle event to Chartboost, as the other lifecycle overrides here do.
     */
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    /**
     * Sets isPaused so that an end reported by the simulator during the pause is deferred by
     * onEndGame. It also pauses the simulator and music and mutes sound effects until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

        Chartboost.onPause(this);
        mGameSimulator.pauseGameSimulator();
        GameSounds.pauseMusic();
        GameSounds.setSoundEnabled(false);
    }

    /**
     * Forwards the stop event to Chartboost.
     */
    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * Leaving before the simulator is marked ended costs one life. The finisher task, the exit
     * confirmation and the closed rewarded video all call setGameEnded before finish, so none of
     * them is charged here; the exit confirmation takes its life itself. Both timers are cancelled
     * so neither fires again, then the simulator is stopped and queued Mixpanel events are
     * flushed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove one life when leaving an unfinished game
        if (!mGameSimulator.isGameEnded()) {
            GameCore.getInstance().getGameManager().removeOneLife();
        }
        Chartboost.onDestroy(this);

        // Cleanup the loader timer
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }

        // Cleanup the finisher timer
        if (mFinisherTimer != null) {
            mFinisherTimer.cancel();
            mFinisherTimer = null;
        }

        // Stop the game simulator
        mGameSimulator.stopGameSimulator();

        // Flush analytics
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, Constants.MIXPANEL_TOKEN);
        mixpanel.flush();
    }

    /*
        Called when the user clicks on the Android back button
     */
    @Override
    public void onBackPressed() {

        // If a Chartboost view exists, close it
        if (!Chartboost.onBackPressed()) {

            // Either close the dialog window
            if (mDialogTutorialContainer.getVisibility() == View.VISIBLE) {
                // Chartboost.onBackPressed returns true when it closed an ad view, and then
                // nothing else happens. Otherwise the first visible dialog in the order tutorial,
                // use-diamond, game menu is closed. The basic dialog is not tested, so with none
                // of those three open a back press shows the exit confirmation.
                mDialogTutorial.hideDialog();

            } else if (mDialogUseDiamondContainer.getVisibility() == View.VISIBLE) {
                mDialogUseDiamond.hideDialog();

            } else if (mDialogGameMenuContainer.getVisibility() == View.VISIBLE) {
                mDialogGameMenu.hideDialog();

            } else {

                // Or ask the user if he wants to leave the game
                mDialogBasic.setData(getResources().getString(R.string.dialog_ExitGame_Title), getResources().getString(R.string.dialog_ExitGame_Description), getResources().getString(R.string.dialog_Yes), getResources().getString(R.string.dialog_No), true);
                // Same arguments as the EXIT_GAME handler in onReceiveMessage, so both routes
                // build the same confirmation.
                mDialogBasic.showDialog();
            }
        }
    }

    //
    // SETUP METHODS
    //
    private void setupObjects() {
    }

    /**
     * Looks up every view once; the fields stay bound for the life of the activity. Each cast must
     * match the widget type in the layout, or a ClassCastException is thrown here during onCreate.
     */
    private void setupRetrieveViews() {

        // Main
        mScore = (TextView) findViewById(R.id._game_header_Score);
        mDiamondRemainingText = (TextView) findViewById(R.id._game_header_DiamondText);
        mDiamondRemainingIcon = (ImageView) findViewById(R.id._game_header_DiamondIcon);
        mStar1 = (ImageView) findViewById(R.id._game_header_stars_Star1);
        mStar2 = (ImageView) findViewById(R.id._game_header_stars_Star2);
        mStar3 = (ImageView) findViewById(R.id._game_header_stars_Star3);
        mMenu = (ImageView) findViewById(R.id._game_header_Menu);
        mDiamondContainer = (RelativeLayout) findViewById(R.id._game_header_DiamondContainer);

        // Background
        mBackground = (ImageView) findViewById(R.id._game_content_Background);

        // SubContent
        mAnswerList = (TextView) findViewById(R.id._game_content_AnswerList);
        mDescriptionText = (TextView) findViewById(R.id._game_subcontent_DescriptionText);
        mInformation = (TextView) findViewById(R.id._game_content_messages_Title);
        mSubInformation = (TextView) findViewById(R.id._game_content_messages_SubTitle);
        mRoundRemainingText = (TextView) findViewById(R.id._game_subcontent_turnremaining_Text);
        mCombo = (TextView) findViewById(R.id._game_content_messages_Combo);
        mInformationContainer = (LinearLayout) findViewById(R.id._game_content_messages_MessageContainer);
        mInformationMainContainer = (LinearLayout) findViewById(R.id._game_content_messages_MainContainer);
        mInformationComboContainer = (LinearLayout) findViewById(R.id._game_content_messages_ComboContainer);
        mProgressIndicatorContainer = (LinearLayout) findViewById(R.id._game_subcontent_indicators_Container);
        mProgressStarContainer = (LinearLayout) findViewById(R.id._game_subcontent_indicators_StarContainer);
        mTurnRemainingContainer = (RelativeLayout) findViewById(R.id._game_subcontent_turnremaining_Container);
        mTutorialText = (TextView) findViewById(R.id._game_subcontent_TutorialText);

        // Progress
        mProgressIndicator1 = (ProgressBar) findViewById(R.id._game_subcontent_indicators_progress1);
        mProgressIndicator2 = (ProgressBar) findViewById(R.id._game_subcontent_indicators_progress2);
        mProgressIndicator3 = (ProgressBar) findViewById(R.id._game_subcontent_indicators_progress3);

        // SubFooter
        mAnswer = (TextView) findViewById(R.id._game_subfooter_Answer);
        mJokerContainer = (RelativeLayout) findViewById(R.id._game_subfooter_JokerContainer);
        mSubContainer = (RelativeLayout) findViewById(R.id._game_subfooter_Container);
        mJoker = (ImageView) findViewById(R.id._game_subfooter_JokerImage);
        mPreSyllableToFind = (TextView) findViewById(R.id._game_subfooter_PreSyllableToFind);
        mPostSyllableToFind = (TextView) findViewById(R.id._game_subfooter_PostSyllableToFind);
        mAnswer = (TextView) findViewById(R.id._game_subfooter_Answer);

        // Timer
        mProgressBar = (ProgressBar) findViewById(R.id._game_ProgressBar);

        // Loader
        mLoaderLine = (FrameLayout) findViewById(R.id._game_loader_Line);
        mLoaderContainer = (RelativeLayout) findViewById(R.id._game_loader_Container);
        mLoaderCountdown = (TextView) findViewById(R.id._game_loader_Countdown);
        mLoaderTitle = (TextView) findViewById(R.id._game_loader_Title);
        mLoaderLevelDetailContainer = (RelativeLayout) findViewById(R.id._game_loader_LevelDetailContainer);
        mLoaderLevel = (TextView) findViewById(R.id._game_loader_Level);
        mLoaderObjective = (TextView) findViewById(R.id._game_loader_Objective);
        mLoaderImage = (ImageView) findViewById(R.id._game_loader_Image);
        mHintText = (TextView) findViewById(R.id._game_loader_Hint);

        // Finisher
        mFinisherContainer = (RelativeLayout) findViewById(R.id._game_finisher_Container);
        mFinisherTitle = (TextView) findViewById(R.id._game_finisher_Title);

        // Colors
        mColor1Frame = (FrameLayout) findViewById(R.id._game_header_colors_Color1);
        mColor2Frame = (FrameLayout) findViewById(R.id._game_header_colors_Color2);
        mColor3Frame = (FrameLayout) findViewById(R.id._game_header_colors_Color3);
        mColor4Frame = (FrameLayout) findViewById(R.id._game_header_colors_Color4);

        // Invisible Edit Text
        mInvisibleTextInput = (EditText) findViewById(R.id._game_InvisibleTextInput);

        // Dialog
        mDialogGameMenuContainer = (FrameLayout) findViewById(R.id._game_dialog_GameMenuContainer);
        mDialogUseDiamondContainer = (FrameLayout) findViewById(R.id._game_dialog_UseDiamondContainer);
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._game_dialog_BasicContainer);
        mDialogTutorialContainer = (FrameLayout) findViewById(R.id._game_dialog_TutorialContainer);
    }

    /**
     * Each cast assumes the anim resource has a set as its root element. These instances are
     * shared: mZoomQuickSmall, for example, is started on the score, the stars, the menu, the
     * joker and the diamond icon.
     */
    private void setupRetrieveAnimations() {
        // Animations
        mZoomSlowLarge = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.zoom_slow_large);
        mZoomQuickSmall = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.zoom_quick_small);
        mMessageShow = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.message_show);
        mMessageHide = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.message_hide);
        mMessageHideFast = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.message_hide_fast);
        mAlphaShort = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.alpha_short);
        mFadeOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mFadeIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mSlideLeftOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        mSlideTopIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mSlideBottomIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mScaleX = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.scale_x);
    }

    /**
     * Reads the level ID from the intent extras (Bundle.getInt gives 0 when the key is absent),
     * finds that level and its world, and parses the world's four color strings. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse. This must run before setupUI,
     * which applies these colors.
     */
    private void setupRetrieveColors() {

        // Define colors
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(getIntent().getExtras().getInt("LevelID"));
        World currentWorld = GameCore.getInstance().getGameWorld().getWorldByLevel(level);
        mColor1 = Color.parseColor(currentWorld.getColor1());
        mColor2 = Color.parseColor(currentWorld.getColor2());
        mColor3 = Color.parseColor(currentWorld.getColor3());
        mColor4 = Color.parseColor(currentWorld.getColor4());

        // Define special message colors
        mGoodAnswerColor = ContextCompat.getColor(this, R.color._message_GoodAnswer);
        mBadAnswerColor = ContextCompat.getColor(this, R.color._message_BadAnswer);
        mDuplicateAnswerColor = ContextCompat.getColor(this, R.color._message_DuplicateAnswer);
        mTimeOutColor = ContextCompat.getColor(this, R.color._message_TimeOut);
        mNoDiamondColor = ContextCompat.getColor(this, R.color._message_NoDiamond);
    }

    /**
     * Color roles: color 1 for the round count and bar 1, with darker shades of it for bars 2 and
     * 3; color 2 for the objective text; color 3 behind the joker; color 4 for the time bar.
     */
    private void setupUI() {

        // Colors
        mDescriptionText.setTextColor(mColor2);
        mRoundRemainingText.setTextColor(mColor1);
        mJokerContainer.setBackgroundColor(mColor3);
        mColor1Frame.setBackgroundColor(mColor1);
        mColor2Frame.setBackgroundColor(mColor2);
        mColor3Frame.setBackgroundColor(mColor3);
        mColor4Frame.setBackgroundColor(mColor4);

        // Allow the TextView of the AnswerList to scroll
        mAnswerList.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Builds the simulator for the same intent level ID used for the colors and dialogs, then
     * prepares it with this activity as its listener. It is started later, by the loader's last
     * tick, or on level 3 by the TUTORIAL7 message.
     */
    private void setupGame() {

        // Create the game simulator
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(getIntent().getExtras().getInt("LevelID"));
        mGameSimulator = new GameSimulator(level);
        mGameSimulator.prepareGameSimulator(this);
    }

    /**
     * Tapping the answer or its container reopens the keyboard. Text changes and the editor action
     * of the hidden EditText are the only routes in this class by which typed input reaches the
     * simulator.
     */
    private void setupEvents() {

        // Answer
        mAnswer.setOnClickListener(onClickEvent_Answer);
        mSubContainer.setOnClickListener(onClickEvent_Answer);

        // Joker
        mJokerContainer.setOnClickListener(onClickEvent_JokerContainer);

        // Menu
        mMenu.setOnClickListener(onClickEvent_Menu);

        // Invisible Edit Text
        mInvisibleTextInput.addTextChangedListener(onTextChanged_InvisibleTextInput());
        mInvisibleTextInput.setOnEditorActionListener(editorActionListener_InvisibleTextInput());
    }

    /**
     * Shows the soft keyboard for the hidden input and lets KeyboardHelper adjust the activity. It
     * is called when the loader ends on levels above 3, and when dialogs close under the
     * conditions in onHideDialog.
     */
    private void setupKeyboard() {

        // Show the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInvisibleTextInput, InputMethodManager.SHOW_IMPLICIT);

        // Let the keyboard helper adjust the activity
        KeyboardHelper.assistActivity(this);
    }

    /**
     * Timeline from this call, all on the main thread: at 800 ms the level detail slides in, at
     * 4800 ms it slides out and at 5200 ms it is removed, at 5600 ms the countdown title, number
     * (3) and line animate in, and from 6200 ms the timer ticks every second. The 4000, 4400 and
     * 4800 ms delays are nested inside the 800 ms runnable, hence these sums.
     */
    private void setupLoader() {

        // Timer
        mLoadingTimer = new Timer();

        // Hint
        Random random = new Random();
        // nextInt(6) yields 0 to 5, so exactly one of the six hint strings is set.
        int hintIndex = random.nextInt(6);
        if (hintIndex == 0) mHintText.setText(getResources().getString(R.string.results_Hint1));
        if (hintIndex == 1) mHintText.setText(getResources().getString(R.string.results_Hint2));
        if (hintIndex == 2) mHintText.setText(getResources().getString(R.string.results_Hint3));
        if (hintIndex == 3) mHintText.setText(getResources().getString(R.string.results_Hint4));
        if (hintIndex == 4) mHintText.setText(getResources().getString(R.string.results_Hint5));
        if (hintIndex == 5) mHintText.setText(getResources().getString(R.string.results_Hint6));

        // Set the counter
        mLoaderCountDown = 3;

        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Slide Left
                mLoaderLevelDetailContainer.setVisibility(View.VISIBLE);
                mLoaderLevelDetailContainer.startAnimation(AnimationUtils.loadAnimation(ActivityGame.this, R.anim.slide_left_in_alpha));

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mLoaderLevelDetailContainer.startAnimation(AnimationUtils.loadAnimation(ActivityGame.this, R.anim.slide_left_out_alpha));
                    }
                }, 4000);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mLoaderLevelDetailContainer.setVisibility(View.GONE);
                    }
                }, 4400);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mLoaderCountdown.setText(String.valueOf(mLoaderCountDown));

                        // Load Animations
                        mLoaderTitle.startAnimation(mSlideBottomIn);
                        mLoaderCountdown.startAnimation(mSlideTopIn);
                        mLoaderLine.startAnimation(mScaleX);
                        mLoaderTitle.setVisibility(View.VISIBLE);
                        mLoaderCountdown.setVisibility(View.VISIBLE);
                        mLoaderLine.setVisibility(View.VISIBLE);
                    }
                }, 4800);

            }
        }, 800);

        // Make sure the loader is visible
        mLoaderContainer.setVisibility(View.VISIBLE);

        // Timer loader
        mLoadingTimer.scheduleAtFixedRate(onLoaderTimer(), 6200, 1000);
    }

    /**
     * Passes the level ID to the menu before the fragment is committed. replace swaps out any
     * fragment already in the container, and commit is applied later by the fragment manager, not
     * at once.
     */
    private void setupDialogGameMenu() {

        // Setup the dialog
        mDialogGameMenu = new DialogGameMenu();
        mDialogGameMenu.attachDialogListener(this);
        mDialogGameMenu.setLevelID(getIntent().getExtras().getInt("LevelID"));

        // Configure the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id._game_dialog_GameMenuContainer, mDialogGameMenu);
        transaction.commit();
    }

    /**
     * Unlike the menu and basic dialogs, this one gets its level ID only when the
     * NO_LIFE_REMAINING message shows it.
     */
    private void setupDialogUseDiamond() {

        // Setup the dialog
        mDialogUseDiamond = new DialogUseDiamond();
        mDialogUseDiamond.attachDialogListener(this);

        // Configure the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id._game_dialog_UseDiamondContainer, mDialogUseDiamond);
        transaction.commit();
    }

    /**
     * Used for the exit confirmation, opened both from onBackPressed and by the EXIT_GAME message;
     * accepting it comes back as BASIC_ACCEPT.
     */
    private void setupDialogBasic() {

        // Setup the dialog
        mDialogBasic = new DialogBasic();
        mDialogBasic.attachDialogListener(this);
        mDialogBasic.setLevelID(getIntent().getExtras().getInt("LevelID"));

        // Configure the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id._game_dialog_BasicContainer, mDialogBasic);
        transaction.commit();
    }

    /**
     * Its content is chosen by setData before each showDialog, and its hide reports decide in
     * onHideDialog whether the keyboard returns.
     */
    private void setupDialogTutorial() {

        // Setup the dialog
        mDialogTutorial = new DialogTutorial();
        mDialogTutorial.attachDialogListener(this);

        // Configure the fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id._game_dialog_TutorialContainer, mDialogTutorial);
        transaction.commit();
    }

    /**
     * The handler is created on the main thread, so the auto-hide runnable also runs there.
     */
    private void setupMessageHandler() {
        messageHideHandler = new Handler();
        messageHideRunnable = createAutoHideMessageRunnable();
    }

    /**
     * Starts Chartboost with the app ID and signature, caches a rewarded video at the "Pause"
     * location and installs chartboostDelegate. Any exception is logged and swallowed, and the
     * steps after the failing call, setDelegate included, are skipped.
     */
    private void setupChartboost() {
        // Start Chartboost
        try {
            Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);
            Chartboost.onCreate(this);

            // Logging, delegate and cache
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            Chartboost.cacheRewardedVideo("Pause");
            Chartboost.setDelegate(chartboostDelegate);
            Chartboost.setAutoCacheAds(true);
        } catch (Exception ex) {
            Log.d("zenrevik", "Chartboost : exception - " + ex.toString());
        }
    }

    /**
     * Starts the game music; onPause and onResume pause and resume it.
     */
    private void setupMusic() {
        GameSounds.playMusic(this, MusicKind.GAME);
    }

    /**
     * The ad is requested here, at creation, so it can load during the level before the finisher
     * task checks isLoaded. Its close listener repeats the finisher's launch of the results,
     * because showing the ad takes the place of that launch.
     */
    private void setupAdmob() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        // Switch to the interstitial ad for level 2+, only if the user is not using the premium mode
        if (mGameSimulator.getLevel().getID() >= 2 && !GameCore.getInstance().getGamePersistence().getDAOConfiguration().isPremium()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                // Builds the same seven result extras as the finisher path: score, objective,
                // level ID, stars and the good, duplicate and bad answer counts.
                @Override
                public void onAdClosed() {

                    // Launch the result activity
                    Bundle bundle = new Bundle();
                    bundle.putInt("Score", mGameSimulator.getScore().getScore());
                    bundle.putInt("Objective", mGameSimulator.getLevel().getObjective());
                    bundle.putInt("LevelID", mGameSimulator.getScore().getLevelID());
                    bundle.putInt("Stars", mGameSimulator.getScore().getStars());
                    bundle.putInt("GoodAnswer", mGameSimulator.getScore().getGoodAnswer());
                    bundle.putInt("DuplicateAnswer", mGameSimulator.getScore().getDuplicateAnswer());
                    bundle.putInt("BadAnswer", mGameSimulator.getScore().getBadAnswer());

                    // Analytics
                    try {
                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(ActivityGame.this, Constants.MIXPANEL_TOKEN);
                        JSONObject props = new JSONObject();
                        props.put("LevelID", mGameSimulator.getLevel().getID());
                        props.put("Score", mGameSimulator.getScore().getScore());
                        props.put("Stars", mGameSimulator.getScore().getStars());
                        mixpanel.track("GAME - Level finished", props);
                    } catch (JSONException e) {
                        Log.e("ZENREVIK", "Unable to add properties to JSONObject", e);
                    }
                    IntentHelper.createActivity(ActivityGame.this, ActivityResults.class, bundle, R.anim.activity_in, R.anim.activity_out);
                    finish();
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    //
    // LISTENER
    //
    private TextWatcher onTextChanged_InvisibleTextInput() {
        // Only afterTextChanged acts. It sends the whole current text, not just the edit, to the
        // simulator on every change, including the empty string after onClearAnswer and the hint
        // written by onUseJoker.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mGameSimulator.updateAnswer(editable.toString());
            }
        };
    }

    private TextView.OnEditorActionListener editorActionListener_InvisibleTextInput() {
        // Only the done action validates. Returning true marks it handled, so TextView skips its
        // default done behaviour of closing the keyboard and the player can keep typing.
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mGameSimulator.validateAnswer();
                    handled = true;
                }
                return handled;
            }
        };
    }

    private AnimationListener animationListener_Information() {
        // Keeps the message container's visibility in step with the hide animation: visible when
        // it starts, GONE when it ends. onReceiveMessage reads that visibility to choose between
        // showing a message at once and replacing the current one.
        return new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mInformationMainContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mInformationMainContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private AnimationListener animationListener_LoaderContainer() {
        // Attached to the loader's fade-out. When it ends the loader is removed and, above level
        // 3, the keyboard opens; levels 0 to 3 get the keyboard instead when their tutorial
        // dialogs close.
        return new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLoaderContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoaderContainer.setVisibility(View.GONE);
                if (mGameSimulator.getLevel().getID() > 3)
                    setupKeyboard();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Each tick runs on the timer thread and only posts work to the UI thread, where the count is
     * read and decremented. Starting from 3, the ticks show 3, 2, 1 and 0. The fourth tick, about
     * 9200 ms after setup, cancels the timer and ends the loader.
     */
    private TimerTask onLoaderTimer() {
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoaderCountdown.setText(String.valueOf(mLoaderCountDown));
                        mLoaderCountdown.startAnimation(mZoomSlowLarge);
                        GameSounds.playSound(ActivityGame.this, SoundKind.COUNTDOWN);
                        if (mLoaderCountDown == 0) {
                            mLoadingTimer.cancel();

                            // Fade out
                            mLoaderContainer.startAnimation(mFadeOut);
                            // The listener is attached through getAnimation to the fade just
                            // started, so the loader is removed when that fade ends.
                            mLoaderContainer.getAnimation().setAnimationListener(animationListener_LoaderContainer());

                            // Level 3 starts the game simulator once its tutorial has been read
                            if (mGameSimulator.getLevel().getID() != 3) {
                                mGameSimulator.startGameSimulator();
                            }

                            GameSounds.playSound(ActivityGame.this, SoundKind.GO);

                            // Display tutorial if needed
                            if (mGameSimulator.getLevel().getID() == 0) {
                                // Tutorial entry points: level 0 opens TUTORIAL1 (then TUTORIAL2),
                                // level 1 opens TUTORIAL3 (then 4 and 5), level 2 opens TUTORIAL8
                                // and level 3 opens TUTORIAL7. The follow-up steps are chained in
                                // onReceiveMessage.
                                mDialogTutorial.setData(DialogMessage.TUTORIAL1);
                                mDialogTutorial.showDialog();
                            }
                            if (mGameSimulator.getLevel().getID() == 1) {
                                mDialogTutorial.setData(DialogMessage.TUTORIAL3);
                                mDialogTutorial.showDialog();
                            }
                            if (mGameSimulator.getLevel().getID() == 2) {
                                mDialogTutorial.setData(DialogMessage.TUTORIAL8);
                                mDialogTutorial.showDialog();
                            }
                            if (mGameSimulator.getLevel().getID() == 3) {
                                mDialogTutorial.setData(DialogMessage.TUTORIAL7);
                                mDialogTutorial.showDialog();
                            }
                        } else {
                            mLoaderCountDown--;
                        }
                    }
                });
            }
        };
    }

    /**
     * Runs on the timer thread about 3300 ms after the finisher appears. It cancels and nulls its
     * own timer first, so the timer runs it only once. It then marks the game ended, so onDestroy
     * takes no life, and leaves the view work to the UI thread.
     */
    private TimerTask onFinisherTimer() {
        return new TimerTask() {
            @Override
            public void run() {
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                mFinisherTimer.cancel();
                mFinisherTimer = null;
                mGameSimulator.setGameEnded();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Show the interstitial ad if it is loaded, otherwise go straight to the results
                        boolean isPremium = GameCore.getInstance().getGamePersistence().getDAOConfiguration().isPremium();
                        if (mInterstitialAd != null && !isPremium && mGameSimulator.getLevel().getID() >= 2 && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        } else {

                            // Launch the result activity
                            Bundle bundle = new Bundle();
                            bundle.putInt("Score", mGameSimulator.getScore().getScore());
                            bundle.putInt("Objective", mGameSimulator.getLevel().getObjective());
                            bundle.putInt("LevelID", mGameSimulator.getScore().getLevelID());
                            bundle.putInt("Stars", mGameSimulator.getScore().getStars());
                            bundle.putInt("GoodAnswer", mGameSimulator.getScore().getGoodAnswer());
                            bundle.putInt("DuplicateAnswer", mGameSimulator.getScore().getDuplicateAnswer());
                            bundle.putInt("BadAnswer", mGameSimulator.getScore().getBadAnswer());

                            // Analytics
                            try {
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(ActivityGame.this, Constants.MIXPANEL_TOKEN);
                                JSONObject props = new JSONObject();
                                props.put("LevelID", mGameSimulator.getLevel().getID());
                                props.put("Score", mGameSimulator.getScore().getScore());
                                props.put("Stars", mGameSimulator.getScore().getStars());
                                mixpanel.track("GAME - Level finished", props);
                            } catch (JSONException e) {
                                Log.e("ZENREVIK", "Unable to add properties to JSONObject", e);
                            }
                            // Opens the results with the given enter and exit animations; finish
                            // then removes the game screen, so going back from the results does
                            // not return to it.
                            IntentHelper.createActivity(ActivityGame.this, ActivityResults.class, bundle, R.anim.activity_in, R.anim.activity_out);
                            finish();
                        }
                    }
                });
            }
        };
    }

    /**
     * Plays the normal hide animation and attaches the visibility listener, so the container
     * becomes GONE when the animation ends. clearAnimation first stops the show animation if it is
     * still running.
     */
    private Runnable createAutoHideMessageRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                mInformationMainContainer.clearAnimation();
                mInformationMainContainer.startAnimation(mMessageHide);
                mInformationMainContainer.getAnimation().setAnimationListener(animationListener_Information());
            }
        };
    }

    //
    // EVENTS
    //
    private View.OnClickListener onClickEvent_Answer = new View.OnClickListener() {
        // Asks the input method to show the keyboard for the hidden input, so a tap brings it back
        // after the player has dismissed it.
        @Override
        public void onClick(View v) {

            // Show the input keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInvisibleTextInput, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    private View.OnClickListener onClickEvent_JokerContainer = new View.OnClickListener() {
        // Every tap calls the simulator and records a JOKER analytics event. The click animation
        // and sound play whatever the simulator then does.
        @Override
        public void onClick(View v) {
            mGameSimulator.useJoker();
            mJoker.startAnimation(mZoomQuickSmall);
            GameSounds.playSound(ActivityGame.this, SoundKind.CLICK);

            // Analytics
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker tracker = application.getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("GAME")
                    .setAction("JOKER")
                    .build());
        }
    };

    private View.OnClickListener onClickEvent_Menu = new View.OnClickListener() {
        // Opening the menu hides the keyboard through onShowDialog; closing it brings the keyboard
        // back unless the basic dialog is showing.
        @Override
        public void onClick(View v) {
            mDialogGameMenu.showDialog();
            mMenu.startAnimation(mZoomQuickSmall);

            // Analytics
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker tracker = application.getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("GAME")
                    .setAction("MENU")
                    .build());
        }
    };

    //
    // DIALOG MANAGEMENT
    //
    @Override
    public void onShowDialog(Fragment sender) {
        // A dialog is shown by making its own container visible, and for all four dialogs the
        // keyboard is hidden at the same time.
        if (sender instanceof DialogGameMenu) {
            mDialogGameMenuContainer.setVisibility(RelativeLayout.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInvisibleTextInput.getWindowToken(), 0);
        }
        if (sender instanceof DialogUseDiamond) {
            mDialogUseDiamondContainer.setVisibility(RelativeLayout.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInvisibleTextInput.getWindowToken(), 0);
        }
        if (sender instanceof DialogBasic) {
            mDialogBasicContainer.setVisibility(RelativeLayout.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInvisibleTextInput.getWindowToken(), 0);
        }
        if (sender instanceof DialogTutorial) {
            mDialogTutorialContainer.setVisibility(RelativeLayout.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInvisibleTextInput.getWindowToken(), 0);
        }
    }

    /**
     * Tutorial hides skip the keyboard after TUTORIAL1, TUTORIAL3 and TUTORIAL4, whose messages
     * open TUTORIAL2, 4 and 5 300 ms later. Closing any other tutorial step brings the keyboard
     * back.
     */
    @Override
    public void onHideDialog(Fragment sender) {

        // Tutorial
        if (sender instanceof DialogTutorial) {

            // Hide the tutorial dialog; no keyboard when another tutorial step follows
            DialogTutorial dialogTutorial = (DialogTutorial) sender;
            mDialogTutorialContainer.setVisibility(View.GONE);
            if (dialogTutorial.getTutorialID() == DialogMessage.TUTORIAL1) {
                return;
            }
            if (dialogTutorial.getTutorialID() == DialogMessage.TUTORIAL3) {
                return;
            }
            if (dialogTutorial.getTutorialID() == DialogMessage.TUTORIAL4) {
                return;
            }
            setupKeyboard();
        }

        // Game Menu
        if (sender instanceof DialogGameMenu) {
            mDialogGameMenuContainer.setVisibility(View.GONE);
            // If the basic dialog is visible when the menu closes, the keyboard stays hidden;
            // hiding the basic dialog reopens it.
            if (mDialogBasicContainer.getVisibility() != View.VISIBLE)
                setupKeyboard();
        }

        // Use Diamond
        if (sender instanceof DialogUseDiamond) {
            mDialogUseDiamondContainer.setVisibility(View.GONE);
            setupKeyboard();
        }

        // Basic
        if (sender instanceof DialogBasic) {
            mDialogBasicContainer.setVisibility(View.GONE);
            setupKeyboard();
        }
    }

    @Override
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage) {

        // USE DIAMOND
        if (dialogMessage == DialogMessage.NO_LIFE_REMAINING) {
            // NO_LIFE_REMAINING opens the use-diamond dialog for the current level.
            mDialogUseDiamond.showDialog();
            mDialogUseDiamond.setLevelID(mGameSimulator.getLevel().getID());
        }
        if (dialogMessage == DialogMessage.WATCH_REWARDED_VIDEO) {
            // The video plays only if one is cached at "Pause". Either outcome is logged, as
            // LOCATION_PAUSE_OK or LOCATION_PAUSE_KO, and on KO the player sees nothing.
            if (Chartboost.hasRewardedVideo("Pause")) {
                Chartboost.showRewardedVideo("Pause");

                // Analytics
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker tracker = application.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_PAUSE_OK")
                        .build());
            } else {

                // Analytics
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker tracker = application.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_PAUSE_KO")
                        .build());
            }
        }

        // BASIC
        if (dialogMessage == DialogMessage.EXIT_GAME) {
            mDialogBasic.setData(getResources().getString(R.string.dialog_ExitGame_Title), getResources().getString(R.string.dialog_ExitGame_Description), getResources().getString(R.string.dialog_Yes), getResources().getString(R.string.dialog_No), true);
            mDialogBasic.showDialog();
        }
        // Accepting the exit takes one life here. The game is marked ended first, so the onDestroy
        // reached through finish does not take a second one.
        if (dialogMessage == DialogMessage.BASIC_ACCEPT) {
            mGameSimulator.setGameEnded();
            GameCore.getInstance().getGameManager().removeOneLife();
            finish();
        }

        // TUTORIAL
        if (dialogMessage == DialogMessage.TUTORIAL1) {
            // The next step shows 300 ms after this message. onHideDialog leaves the keyboard
            // closed for TUTORIAL1, 3 and 4, the steps that have a follow-up.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mDialogTutorial.setData(DialogMessage.TUTORIAL2);
                    mDialogTutorial.showDialog();
                }
            }, 300);
        }
        if (dialogMessage == DialogMessage.TUTORIAL2) {
            // TUTORIAL2 reveals the level 0 instruction text that onLevelChanged filled with the
            // syllable.
            mTutorialText.setVisibility(View.VISIBLE);
        }
        if (dialogMessage == DialogMessage.TUTORIAL3) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mDialogTutorial.setData(DialogMessage.TUTORIAL4);
                    mDialogTutorial.showDialog();
                }
            }, 300);
        }
        if (dialogMessage == DialogMessage.TUTORIAL4) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mDialogTutorial.setData(DialogMessage.TUTORIAL5);
                    mDialogTutorial.showDialog();
                }
            }, 300);
        }
        if (dialogMessage == DialogMessage.TUTORIAL6) {
            // TUTORIAL6 swaps the instruction text for the full game UI that onLevelChanged hid
            // for level 0.
            mTutorialText.setVisibility(View.GONE);
            mDescriptionText.setVisibility(View.VISIBLE);
            mTurnRemainingContainer.setVisibility(View.VISIBLE);
            mProgressIndicatorContainer.setVisibility(View.VISIBLE);
            mProgressStarContainer.setVisibility(View.VISIBLE);
            mAnswerList.setVisibility(View.VISIBLE);
        }
        if (dialogMessage == DialogMessage.TUTORIAL7) {
            // Level 3 starts its simulator here, 300 ms after this message, rather than on the
            // loader's last tick.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // Start game
                    mGameSimulator.startGameSimulator();
                }
            }, 300);
        }
    }

    //
    // GAME SIMULATOR INTERFACE IMPLEMENTATION
    //
    @Override
    public void onLevelChanged(World world, int levelID, GameMode gameMode, ObjectiveMode objectiveMode, int maxTime, int maxRound, int maxProgressIndicator, String syllable, SyllableDirection syllableDirection) {

        // Loader
        mLoaderLevel.setText(String.format(getResources().getString(R.string.game_loader_Level), (levelID + 1)));

        // Set the background
        int worldID = world.getID();
        // Level IDs are zero-based and shown plus one, so level 0 reads as level 1. World IDs 0 to
        // 6 select backgrounds and loader avatars 1 to 7; any other ID leaves the images already
        // in the layout.
        if (worldID == 0) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world1));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world1));
        }
        if (worldID == 1) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world2));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world2));
        }
        if (worldID == 2) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world3));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world3));
        }
        if (worldID == 3) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world4));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world4));
        }
        if (worldID == 4) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world5));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world5));
        }
        if (worldID == 5) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world6));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world6));
        }
        if (worldID == 6) {
            mBackground.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_background_world7));
            mLoaderImage.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.levels_avatar_world7));
        }

        // Visibilities and default values
        if (gameMode == GameMode.MANY_SYLLABLES_WITH_TIMER || gameMode == GameMode.ONE_SYLLABLE_WITH_TIMER) {
            // The time bar is shown only in the two timer modes. Other modes hide it, though its
            // max and progress are still set below.
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }

        // Objectives
        if (objectiveMode == ObjectiveMode.MINIMUM_SCORE) {
            // Objective texts are written only for MINIMUM_SCORE; with other objective modes both
            // views keep their current text.
            mDescriptionText.setText(String.format(getResources().getString(R.string.game_objective_score), (levelID + 1), maxProgressIndicator));
            mLoaderObjective.setText(String.format(getResources().getString(R.string.game_objective_score_dialog), maxProgressIndicator));
        }
        // The max must be set before the first progress value. With maxTime as both, the bar
        // starts full and onTimeRemainingChanged picks its starting color.
        mProgressBar.setMax(maxTime);
        onTimeRemainingChanged(maxTime);
        mRoundRemainingText.setText(String.valueOf(maxRound));

        // Set default values
        if (mGameSimulator.getLevel().getID() == 0) {
            // Level 0 hides the rounds, indicators and stars. INVISIBLE keeps the rounds' space
            // here, but the levelID == 0 block below then sets it GONE, and TUTORIAL6 shows all of
            // them again.
            mTurnRemainingContainer.setVisibility(View.INVISIBLE);
            mProgressIndicatorContainer.setVisibility(View.GONE);
            mProgressStarContainer.setVisibility(View.GONE);
        } else {
            mTurnRemainingContainer.setVisibility(View.VISIBLE);
            mProgressIndicatorContainer.setVisibility(View.VISIBLE);
            mProgressStarContainer.setVisibility(View.VISIBLE);
        }
        // All three bars are reset to 0 before their new max values are set.
        mProgressIndicator1.setProgress(0);
        mProgressIndicator2.setProgress(0);
        mProgressIndicator3.setProgress(0);

        // Define max progress
        mProgressIndicator1.setMax(maxProgressIndicator);
        // Bar 2 spans from the objective to the objective times GAME_2_STARS_MULTIPLIER. With
        // objective 100 and a multiplier of 1.25 its max is 25, filled by progress - 100 in
        // onProgressChanged.
        mProgressIndicator2.setMax((int) Math.round(maxProgressIndicator * Constants.GAME_2_STARS_MULTIPLIER - maxProgressIndicator));
        // Bar 3 spans from objective × GAME_2_STARS_MULTIPLIER, where onProgressChanged starts
        // it, to objective × GAME_3_STARS_MULTIPLIER, rounded to the nearest int.
        mProgressIndicator3.setMax((int) Math.round(maxProgressIndicator * Constants.GAME_3_STARS_MULTIPLIER - maxProgressIndicator * Constants.GAME_2_STARS_MULTIPLIER));

        // Syllable
        mPreSyllableToFind.setText(syllable);
        mPostSyllableToFind.setText(syllable);
        // The pre view shows the syllable before the answer when it must start the word, and the
        // post view after it otherwise; only one of the two is visible at a time.
        if (syllableDirection == SyllableDirection.AT_THE_BEGINNING) {
            mPreSyllableToFind.setVisibility(View.VISIBLE);
            mPostSyllableToFind.setVisibility(View.GONE);
        } else {
            mPreSyllableToFind.setVisibility(View.GONE);
            mPostSyllableToFind.setVisibility(View.VISIBLE);
        }

        // Level 0 hides the objective, rounds and answer list and fills the tutorial text with the
        // syllable, which TUTORIAL2 later makes visible; other levels hide the tutorial text.
        if (levelID == 0) {
            mDescriptionText.setVisibility(View.GONE);
            mTurnRemainingContainer.setVisibility(View.GONE);
            mAnswerList.setVisibility(View.GONE);
            mTutorialText.setText(String.format(getResources().getString(R.string.game_tutorial), syllable));
        } else {
            mTutorialText.setVisibility(View.GONE);
        }

        // Resets the score, the answer placeholder and all stars for the new level.
        mScore.setText("0");
        mAnswer.setText("_");
        mStar1.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_star_inactive));
        mStar2.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_star_inactive));
        mStar3.setImageDrawable(ContextCompat.getDrawable(ActivityGame.this, R.drawable.game_star_inactive));

        // Switch off the joker for the tutorial
        if (levelID >= 0 && levelID < 2) {
            // Levels 0 and 1 get no joker and no diamond counter. Nothing here shows them for
            // other levels, so there their visibility comes from the layout.
            mJokerContainer.setVisibility(View.GONE);
            mDiamondContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScoreChanged(final int score) {
        // Posted through runOnUiThread like the other simulator callbacks except onLevelChanged
        // and onDiamondRemainingChanged, so the simulator may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mScore.setText(String.valueOf(score));
                mScore.startAnimation(mZoomQuickSmall);
            }
        });
    }

    @Override
    public void onTimeRemainingChanged(final int timeRemaining) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(timeRemaining);

                // At 700 or below, the bar color is a blend of color 4 and the timeout color by
                // the ratio timeRemaining / 700f: 1 at 700, 0.5 at 350 and 0 at 0. Above 700 it is
                // plain color 4. Either filter is applied only when the progress drawable is a
                // LayerDrawable.
                if (timeRemaining <= 700) {
                    Drawable draw = mProgressBar.getProgressDrawable();
                    if (draw instanceof LayerDrawable) {
                        LayerDrawable layers = (LayerDrawable) draw;
                        Drawable layer1 = layers.findDrawableByLayerId(android.R.id.progress);
                        layer1.setColorFilter(ColorHelper.mixTwoColors(mColor4, ContextCompat.getColor(getApplicationContext(), R.color._progressBar_TimerOutBackground), timeRemaining / 700f), PorterDuff.Mode.SRC);
                    }
                } else {
                    Drawable draw = mProgressBar.getProgressDrawable();
                    if (draw instanceof LayerDrawable) {
                        LayerDrawable layers = (LayerDrawable) draw;
                        Drawable layer1 = layers.findDrawableByLayerId(android.R.id.progress);
                        layer1.setColorFilter(mColor4, PorterDuff.Mode.SRC);
                    }
                }

                // Play sound
                if (timeRemaining <= 450 && timeRemaining % 150 == 0) {
                    // Warnings sound only at the exact values 450, 300, 150 and 0, so they depend
                    // on the simulator reporting those values.
                    GameSounds.playSound(ActivityGame.this, SoundKind.BEFORE_TIME_OUT);
                }

            }
        });
    }

    @Override
    public void onRoundRemainingChanged(final int roundRemaining) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRoundRemainingText.setText(String.valueOf(roundRemaining));

                // Tutorial Level 1 - Start to show the UI and ask the user to try the game
                if (roundRemaining == 5 && mGameSimulator.getLevel().getID() == 0) {
                    // The TUTORIAL6 dialog opens 600 ms after the level 0 round count reaches 5;
                    // its message then reveals the full UI.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mDialogTutorial.setData(DialogMessage.TUTORIAL6);
                            mDialogTutorial.showDialog();
                        }
                    }, 600);
                }
            }
        });
    }

    @Override
    public void onStarChanged(final int star) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value from 0 to 3 fills that many stars from the left and zooms the active
                // ones; any other value changes nothing.
                if (star == 0) {
                    mStar1.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                    mStar2.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                    mStar3.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                }
                if (star == 1) {
                    mStar1.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar2.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                    mStar3.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                    mStar1.startAnimation(mZoomQuickSmall);
                }
                if (star == 2) {
                    mStar1.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar2.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar3.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_inactive));
                    mStar1.startAnimation(mZoomQuickSmall);
                    mStar2.startAnimation(mZoomQuickSmall);
                }
                if (star == 3) {
                    mStar1.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar2.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar3.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.game_star_active));
                    mStar1.startAnimation(mZoomQuickSmall);
                    mStar2.startAnimation(mZoomQuickSmall);
                    mStar3.startAnimation(mZoomQuickSmall);
                }
            }
        });
    }

    @Override
    public void onProgressChanged(final int progressAbsolute, int progressPercent, final int objective, ObjectiveMode objectiveMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mProgressIndicator1.setProgress(progressAbsolute);
                // ProgressBar clamps progress to its range, so bars 2 and 3 stay empty while
                // progress is below their start and stay full past their end. For example,
                // objective 100 and progress 120 give a full bar 1 and 20 on bar 2.
                mProgressIndicator2.setProgress(progressAbsolute - objective);
                mProgressIndicator3.setProgress(progressAbsolute - (int)Math.round(objective * Constants.GAME_2_STARS_MULTIPLIER));

                // Bar 1 is tinted with color 1, bar 2 with the same hue at 85% of its HSV value
                // and bar 3 at 70%, so higher bands look darker; a value of 1.0 becomes 0.85 and
                // 0.7.
                Drawable draw1 = mProgressIndicator1.getProgressDrawable();
                if (draw1 instanceof LayerDrawable) {
                    LayerDrawable layers = (LayerDrawable) draw1;
                    Drawable layer = layers.findDrawableByLayerId(android.R.id.progress);
                    layer.setColorFilter(mColor1, PorterDuff.Mode.SRC);
                }

                Drawable drawable = mProgressIndicator2.getProgressDrawable();
                if (drawable instanceof LayerDrawable) {
                    float[] hsv = new float[3];
                    int color = mColor1;
                    Color.colorToHSV(color, hsv);
                    hsv[2] *= 0.85f; // value component
                    color = Color.HSVToColor(hsv);
                    LayerDrawable layers = (LayerDrawable) drawable;
                    Drawable layer = layers.findDrawableByLayerId(android.R.id.progress);
                    layer.setColorFilter(color, PorterDuff.Mode.SRC);
                }

                drawable = mProgressIndicator3.getProgressDrawable();
                if (drawable instanceof LayerDrawable) {
                    float[] hsv = new float[3];
                    int color = mColor1;
                    Color.colorToHSV(color, hsv);
                    hsv[2] *= 0.7f; // value component
                    color = Color.HSVToColor(hsv);
                    LayerDrawable layers = (LayerDrawable) drawable;
                    Drawable layer = layers.findDrawableByLayerId(android.R.id.progress);
                    layer.setColorFilter(color, PorterDuff.Mode.SRC);
                }

            }
        });
    }

    @Override
    public void onSyllableChanged(final String syllable, final SyllableDirection syllableDirection) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also rewrites the tutorial text, so the level 0 instruction always names the
                // current syllable.
                mPreSyllableToFind.setText(syllable);
                mPostSyllableToFind.setText(syllable);
                if (syllableDirection == SyllableDirection.AT_THE_BEGINNING) {
                    mPreSyllableToFind.setVisibility(View.VISIBLE);
                    mPostSyllableToFind.setVisibility(View.GONE);
                } else {
                    mPreSyllableToFind.setVisibility(View.GONE);
                    mPostSyllableToFind.setVisibility(View.VISIBLE);
                }
                mTutorialText.setText(String.format(getResources().getString(R.string.game_tutorial), syllable));
            }
        });

    }

    /**
     * Like onLevelChanged, and unlike the other simulator callbacks, this updates views directly,
     * so it must be invoked on the UI thread.
     */
    @Override
    public void onDiamondRemainingChanged(final int diamondRemaining) {
        mDiamondRemainingText.setText(String.valueOf(diamondRemaining));
        mDiamondRemainingIcon.startAnimation(mZoomQuickSmall);
    }

    @Override
    public void onReceiveMessage(final MessageResult messageResult, final String syllable, final String payLoad, final int score, final int consecutiveGoodAnswer, final SyllableDirection syllableDirection) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // With no message on screen, the new one shows at once. Otherwise the pending
                // auto-hide is cancelled and the current message plays the fast hide, which has no
                // listener and so leaves the container visible; the new message is filled in and
                // shown 100 ms later.
                if (mInformationMainContainer.getVisibility() != View.VISIBLE) {
                    updateGameMessageUI(messageResult, syllable, payLoad, score, consecutiveGoodAnswer, syllableDirection);
                    showGameMessage();

                } else {

                    // Make the current message disappear before showing a new one
                    messageHideHandler.removeCallbacks(messageHideRunnable);
                    mInformationMainContainer.clearAnimation();
                    mInformationMainContainer.startAnimation(mMessageHideFast);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            updateGameMessageUI(messageResult, syllable, payLoad, score, consecutiveGoodAnswer, syllableDirection);
                            showGameMessage();
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onAnswerListChanged(final String wordList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole list text with the string the simulator builds.
                mAnswerList.setText(wordList);
            }
        });
    }

    @Override
    public void onAnswerChanged(final String answer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty answer shows the "_" placeholder at normal size. Up to 12
                // characters use the normal size, 13 to 16 the small one and 17 or more the very
                // small one; an 11-letter word stays at normal size.
                if (answer != null && !answer.isEmpty()) {
                    mAnswer.setText(answer);
                    if (answer.length() <= 12) {
                        mAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._game_footer_AnswerTextSize));
                    } else if (answer.length() <= 16) {
                        mAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._game_footer_AnswerTextSizeSmall));
                    } else {
                        mAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._game_footer_AnswerTextSizeVerySmall));
                    }
                } else {
                    mAnswer.setText("_");
                    mAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._game_footer_AnswerTextSize));
                }
            }
        });
    }

    @Override
    public void onUseJoker(final String hintAnswer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint replaces the hidden EditText's text, whose watcher hands it to the
                // simulator, so further typing goes on from the hint.
                mInvisibleTextInput.setText(hintAnswer);
                // hintAnswer must not be null, because its length is used to put the cursor at the
                // end.
                mInvisibleTextInput.setSelection(hintAnswer.length());
                mAnswer.startAnimation(AnimationUtils.loadAnimation(ActivityGame.this, R.anim.zoom_quick_vertical));
            }
        });
    }

    @Override
    public void onClearAnswer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the hidden input also goes through the text watcher, which sends the
                // empty string to updateAnswer.
                mInvisibleTextInput.setText("");
            }
        });
    }

    @Override
    public void onEndGame() {
        isEndGame = isPaused;

        if (!isPaused) {

            // Finisher : delay + fade in, then the finisher timer
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // When not paused: 1800 ms after the end the keyboard is hidden and the
                    // finisher fades in, and 3300 ms later the finisher task opens the results or
                    // the ad, about 5.1 s in all.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The timer is created only here, and its task nulls the field
                                    // again once it runs.
                                    mFinisherTimer = new Timer();

                                    // Hide keyboard
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(mInvisibleTextInput.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

                                    // Start animations
                                    mFinisherContainer.setVisibility(View.VISIBLE);
                                    mFinisherContainer.startAnimation(mFadeIn);
                                    mFinisherTitle.startAnimation(mSlideLeftOut);
                                    mFinisherTimer.schedule(onFinisherTimer(), 3300, 1);

                                    // Play sound
                                    GameSounds.playSound(ActivityGame.this, SoundKind.END_GAME);
                                }
                            });
                        }
                    }, 1800);

                }
            });
        }
    }

    //
    // PRIVATE METHODS
    //
    private void showGameMessage() {
        // Each show posts the shared auto-hide runnable to run 3000 ms later.
        mInformationMainContainer.setVisibility(View.VISIBLE);
        mInformationMainContainer.clearAnimation();
        mInformationMainContainer.startAnimation(mMessageShow);
        messageHideHandler.postDelayed(messageHideRunnable, 3000);
    }

    private void updateGameMessageUI(MessageResult messageResult, String syllable, String payLoad, int score, int consecutiveGoodAnswer, SyllableDirection syllableDirection) {

        String subInformation;
        if (syllableDirection == SyllableDirection.AT_THE_BEGINNING) {
            // The payload is shown with the syllable in brackets at the matching end: "pa" at the
            // start of "parole" gives "[pa]role", and "son" at the end of "maison" gives
            // "mai[son]". Both branches need payLoad to be non-null and no shorter than the
            // syllable, or substring throws. This runs for every message kind, NOT_ENOUGH_DIAMOND
            // included.
            subInformation = "[" + syllable + "]" + payLoad.substring(syllable.length(), payLoad.length());
        } else {
            subInformation = payLoad.substring(0, payLoad.length() - syllable.length()) + "[" + syllable + "]";
        }

        // Only good answers show a plus sign and the combo count; "[pa]role" with score 10 reads
        // "[PA]ROLE +10". Duplicates show the score without a sign, and wrong answers and timeouts
        // put the hint label before the bracketed word.
        switch (messageResult) {
            case GOOD_ANSWER:
                mInformation.setText(getResources().getString(R.string.game_message_GoodAnswer));
                mSubInformation.setText(subInformation.toUpperCase() + " +" + String.valueOf(score));
                mInformationContainer.setBackgroundColor(mGoodAnswerColor);
                mCombo.setText(String.valueOf(consecutiveGoodAnswer));
                mInformationComboContainer.setVisibility(View.VISIBLE);
                GameSounds.playSound(this, SoundKind.GOOD_ANSWER);
                break;
            case DUPLICATE_ANSWER:
                mInformation.setText(getResources().getString(R.string.game_message_DuplicateAnswer));
                mSubInformation.setText(subInformation.toUpperCase() + " " + String.valueOf(score));
                mInformationContainer.setBackgroundColor(mDuplicateAnswerColor);
                mInformationComboContainer.setVisibility(View.GONE);
                GameSounds.playSound(this, SoundKind.DUPLICATE_ANSWER);
                break;
            case WRONG_ANSWER:
                mInformation.setText(getResources().getString(R.string.game_message_BadAnswer));
                mSubInformation.setText(getResources().getString(R.string.game_message_Hint) + " " + subInformation.toUpperCase() + " " + String.valueOf(score));
                mInformationContainer.setBackgroundColor(mBadAnswerColor);
                mInformationComboContainer.setVisibility(View.GONE);
                GameSounds.playSound(this, SoundKind.BAD_ANSWER);
                break;
            case TIME_OUT:
                mInformation.setText(getResources().getString(R.string.game_message_TimeOut));
                mSubInformation.setText(getResources().getString(R.string.game_message_Hint) + " " + subInformation.toUpperCase() + " " + String.valueOf(score));
                mInformationContainer.setBackgroundColor(mTimeOutColor);
                mInformationComboContainer.setVisibility(View.GONE);
                GameSounds.playSound(this, SoundKind.TIME_OUT);
                break;
            case NOT_ENOUGH_DIAMOND:
                // This case ignores the bracketed word and shows a fixed hint instead.
                mInformation.setText(getResources().getString(R.string.game_message_NoDiamond));
                mSubInformation.setText(getResources().getString(R.string.game_message_NoDiamondHint));
                mInformationContainer.setBackgroundColor(mNoDiamondColor);
                mInformationComboContainer.setVisibility(View.GONE);
                GameSounds.playSound(this, SoundKind.NO_DIAMOND);
                break;
            // Any other result changes neither the texts nor the sound, yet showGameMessage still
            // shows the container with its previous content.
            default:
                break;
        }
    }
}
