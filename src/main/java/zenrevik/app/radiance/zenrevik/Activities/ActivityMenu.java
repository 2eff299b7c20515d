/*
 * Runs the game's main menu screen. It builds the menu views and wires click handlers that open
 * other screens, share text or open links, and it shows the stored diamond total. It also drives
 * menu music, Chartboost ads, Mixpanel and Google Analytics events, and a Google Play Games
 * client. The continueMusic flag is shared state: click handlers that open another screen in the
 * app set it, onResume clears it, and onPause pauses the music only while it is false. Google Play
 * sign-in is steered by a small set of flags that onStart, onConnectionFailed, onActivityResult
 * and the header sign-in/sign-out listener read and write, and two header images swap visibility
 * to show whether the client is connected.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.MusicKind;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Helpers.IntentHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.Interfaces.IGameCoreListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;

/**
 * Acts as the listener for GameCore, for its own DialogBasic, and for the Google API client's
 * connection callbacks, so each of those events arrives here and updates this activity's views or
 * flags.
 */
public class ActivityMenu extends AppCompatActivity implements IGameCoreListener, IDialogListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    //Menu buttons
    private TextView mPlayButton;
    private TextView mShopButton;
    private TextView mRankingButton;
    private TextView mShareButton;

    //Content
    private TextView mDiamondText;

    //Header
    private ImageView mHeaderSettingsButton;
    private ImageView mHeaderShopButton;
    private ImageView mHeaderFBButton;
    private ImageView mHeaderGooglePlaySignInButton;
    private ImageView mHeaderGooglePlaySignOutButton;

    //Animations
    private AnimationSet mButtonClick;

    //Logo
    private ImageView mLogo;

    //Dialog
    private DialogBasic mDialogBasic;
    /**
     * Its visibility serves as the open/closed state of the exit dialog: onShowDialog and
     * onHideDialog set it, and onBackPressed reads it to decide whether back closes or opens the
     * dialog.
     */
    private FrameLayout mDialogBasicContainer;

    //Controllers
    private boolean continueMusic;

    //Google Play

    public static GoogleApiClient googleApiClient;
    /**
     * True while a resolution screen started with RC_SIGN_IN is open. While it is set,
     * onConnectionFailed returns early so a second failure cannot start a second resolution;
     * onActivityResult clears it when that screen closes.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets the first connection failure after the activity is created start the sign-in flow
     * without any click. onConnectionFailed clears it on that first attempt, so any later failure
     * needs the header sign-in button.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * Set by the header sign-out image and cleared by the header sign-in image. While it is true,
     * onStart and the play button do not call connect, so a user who signed out stays signed out.
     */
    private boolean mExplicitSignOut = false;
    private boolean mInSignInFlow = false;
    /**
     * Set by the header sign-in image so that the next connection failure opens the resolution
     * screen even after the one automatic attempt has been used; onConnectionFailed and the
     * sign-out image clear it.
     */
    private boolean mSignInClicked = false;
    /**
     * Request code for the resolution screen. onActivityResult compares against it to tell a
     * sign-in result from the leaderboard and achievement screens, which are started with request
     * code 1 and are otherwise ignored.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * The window flags come before super.onCreate and setContentView because requestWindowFeature
     * must be called before any content is added. The setup steps that follow rely on their order,
     * as described below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //---
        //Keep screen on.
        //Force device always on.
        //---
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        //Game listener
        GameCore.getInstance().setGameCoreListener(this);

        //Configure all controls for current activity

        //Step 1: Retrieve all controllers that have interaction with users
        //Retrieve Animations & retrieve interaction with users
        //Retrieve Views
        setupRetrieveViews();
        // Views and the shared click animation have to be loaded first: setupEvents, setupUI and
        // setupAnimations all use these fields, and running them earlier would dereference null
        // fields.
        setupRetrieveAnimations();

        //Step 2: Event assigment
        setupEvents();

        //Step3: Setup update UI
        setupUI();

        //Step4: Setup animations
        setupAnimations();

        //Step5: Setup dialogs
        setupDialogs();

        //Step6: Setup sounds manager
        setupMusic();

        //Step7: Setup chartboost
        setupChartboost();

        //Step8: Configure dialogs
        setupOtherDialogs();

        //Step9: Configure Google Play client
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .useDefaultAccount()
                .build();

        //Step10: Send event tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The screen name is set on the app's default tracker before the screen-view hit is sent,
        // so that hit is reported as MENU.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("MENU");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Connects the static client that onCreate built, unless the user signed out through the
     * header image. The outcome arrives in onConnected or onConnectionFailed.
     */
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);

        if (!mInSignInFlow && !mExplicitSignOut) {
            googleApiClient.connect();
        }
    }

    /**
     * Runs when the menu first appears and again on each return from another screen, so the
     * diamond text is re-read every time. Music resumes if it is still playing and otherwise
     * restarts as menu music. continueMusic is reset so that a later exit by any path other than a
     * screen-opening click handler pauses the music in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);

        //Update UI
        setupUI();

        //Setup sounds manager
        if (GameSounds.isPlayingMusic())
            GameSounds.resumeMusic();
        else
            GameSounds.playMusic(this, MusicKind.MENU);

        continueMusic = false;

        GameSounds.setSoundEnabled(true);

        //Animations release
        mHeaderSettingsButton.clearAnimation();
        // Header images start a zoom animation on click just before leaving the menu; clearing
        // them here drops any animation still attached to them on return.
        mHeaderShopButton.clearAnimation();
        mHeaderFBButton.clearAnimation();
    }

    /**
     * continueMusic is true only when a menu click handler opened another screen of the app, so
     * the music carries across that transition. Any other pause, such as the home button, the
     * share chooser or the FB link, pauses the music.
     */
    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);

        if (!continueMusic)
            GameSounds.pauseMusic();

    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * Mixpanel is flushed so that queued events are sent before the activity ends. The Google Play
     * client field is static and still refers to this now disconnected client after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);

        //Flush mixpanel
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, Constants.MIXPANEL_TOKEN);
        mixpanel.flush();

        //disconnect Google Play client
        googleApiClient.disconnect();

    }

    /**
     * Chartboost gets the back press first and returns true when it consumed it, for example by
     * closing an ad. Otherwise back toggles the exit dialog: pressing back while the dialog is
     * visible hides it. Only the dialog's accept message, handled in onReceiveMessage, finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {

        if (!Chartboost.onBackPressed()) {

            if (mDialogBasicContainer.getVisibility() == View.VISIBLE) {
                //Close dialog
                mDialogBasic.hideDialog();
            } else {
                //Open dialog
                mDialogBasic.setData(getResources().getString(R.string.dialog_ExitApp_Title),
                        getResources().getString(R.string.dialog_ExitApp_Description),
                        getResources().getString(R.string.dialog_Yes),
                        getResources().getString(R.string.dialog_No), true);
                mDialogBasic.showDialog();
            }
        }

    }

    /**
     * Called through IGameCoreListener. Only the level's ID is put in the bundle under the key
     * "LevelID", not the Level object itself, and ActivityGame is opened with the
     * activity_in/activity_out transition.
     */
    @Override
    public void startGame(Level level) {

        Bundle bundle = new Bundle();
        bundle.putInt("LevelID", level.getID());

        IntentHelper.createActivity(this, ActivityGame.class, bundle, R.anim.activity_in, R.anim.activity_out);

    }

    /**
     * Like the other Google Play callbacks below, this does nothing when the client is missing or
     * not connected; the achievement is not queued for a later connection.
     */
    @Override
    public void unlockAchievement(String achievementID) {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Games.Achievements.unlock(googleApiClient, achievementID);
        }
    }

    /**
     * The score goes to the single leaderboard whose ID is the leaderboard_ranking string
     * resource, and it is dropped when the client is not connected.
     */
    @Override
    public void publishNewScore(int score) {

        if (googleApiClient != null && googleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(googleApiClient, getResources().getString(R.string.leaderboard_ranking), score);
        }

    }

    /**
     * Request code 1 differs from RC_SIGN_IN, so when this screen or the achievements screen
     * closes, onActivityResult does nothing beyond calling the superclass.
     */
    @Override
    public void showLeaderBoard() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient,
                    getResources().getString(R.string.leaderboard_ranking)), 1);
        }
    }

    @Override
    public void showAchievements() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 1);
        }
    }

    /**
     * Only DialogBasic senders change the container; a fragment of any other type is ignored here
     * and in onHideDialog.
     */
    @Override
    public void onShowDialog(Fragment sender) {
        if (sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideDialog(Fragment sender) {
        if (sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.GONE);
    }

    /**
     * BASIC_ACCEPT is the only message acted on; any other message leaves the activity open.
     */
    @Override
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage) {
        if (dialogMessage == DialogMessage.BASIC_ACCEPT) {
            //Close aplication
            finish();
        }
    }

    /**
     * Swaps the header to show the sign-out image once the client connects; onConnectionFailed and
     * the sign-out click swap it back.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mHeaderGooglePlaySignInButton.setVisibility(View.GONE);
        mHeaderGooglePlaySignOutButton.setVisibility(View.VISIBLE);

        Log.e("Zenrevik", "onConnected");
    }

    /**
     * The sign-in resolution screen has closed: failures are handled again, and a completed
     * sign-in connects.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Cleared on every result so that the next onConnectionFailed may try resolving again.
            // On a cancelled result no connect follows, and since the auto-start and click flags
            // were already cleared, later failures only show the sign-in image until the user taps
            // it.
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                googleApiClient.connect();
            }
        }
    }

    /**
     * Only logs; the header images and flags are left unchanged here.
     */
    @Override
    public void onConnectionSuspended(int i) {

        Log.e("Zenrevik", "onConnectionSuspended");
    }

    /**
     * Decides whether a failure starts the sign-in resolution. Trace of the first start: the first
     * failure finds mResolvingConnectionFailure false and mAutoStartSignInFlow true, so it clears
     * both triggers, sets the resolving flag and asks BaseGameUtils to resolve. A second failure
     * arriving before onActivityResult returns at the first check without touching the header.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.e("Zenrevik", "onConnectionFailed : " + connectionResult.toString());
        Log.e("Zenrevik", "mResolvingConnectionFailure : " + mResolvingConnectionFailure);
        Log.e("Zenrevik", "mSignInClicked : " + mSignInClicked);
        Log.e("Zenrevik", "mAutoStartSignInFlow : " + mAutoStartSignInFlow);
        Log.e("Zenrevik", "isConnected : " + googleApiClient.isConnected());
        Log.e("Zenrevik", "isConnecting : " + googleApiClient.isConnecting());

        if (mResolvingConnectionFailure) {
            // Already resolving
            return;
        }

        // If the sign in button was clicked or if auto sign-in is enabled, launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            // Both triggers are consumed before resolving, so one click, or the single automatic
            // attempt, starts at most one resolution.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    googleApiClient, connectionResult,
                    RC_SIGN_IN, "Connection error ")) {
                Log.e("Zenrevik", "mResolvingConnectionFailure : " + mResolvingConnectionFailure);
                // A false result means no resolution screen was started, so the flag is reset and
                // a later failure is allowed to try again.
                mResolvingConnectionFailure = false;
            } else {
                Log.e("Zenrevik", "mResolvingConnectionFailure : " + mResolvingConnectionFailure);
            }
        }


        // Reached whether or not a resolution started, so the header shows the sign-in image until
        // onConnected swaps it. The early return above skips this and leaves the header as it was.
        mHeaderGooglePlaySignInButton.setVisibility(View.VISIBLE);
        mHeaderGooglePlaySignOutButton.setVisibility(View.GONE);


    }

    /*
    * PRIVATE METHODS
    * */

    private void setupRetrieveViews() {

        //Menu buttons
        mPlayButton = (TextView) findViewById(R.id._menu_content_PlayButton);
        mShopButton = (TextView) findViewById(R.id._menu_content_ShopButton);
        mRankingButton = (TextView) findViewById(R.id._menu_content_RankingButton);
        mShareButton = (TextView) findViewById(R.id._menu_content_ShareButton);

        //Content
        mDiamondText = (TextView) findViewById(R.id._menu_header_DiamondText);

        //Header
        mHeaderSettingsButton = (ImageView) findViewById(R.id._menu_header_Settings);
        mHeaderShopButton = (ImageView) findViewById(R.id._menu_header_Shop);
        mHeaderFBButton = (ImageView) findViewById(R.id._menu_header_FB);
        // The sign-in and sign-out images share one click listener, which tells them apart by
        // comparing the clicked view with these fields.
        mHeaderGooglePlaySignInButton = (ImageView) findViewById(R.id._menu_header_GooglePlaySignIn);
        mHeaderGooglePlaySignOutButton = (ImageView) findViewById(R.id._menu_header_GooglePlaySignOut);

        //Logo
        mLogo = (ImageView) findViewById(R.id._menu_content_Logo);

        //Dialog
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._menu_dialog_BasicContainer);

    }

    /**
     * Loaded once and reused by all four menu buttons. The cast to AnimationSet holds only when
     * the button_click resource has a set as its root element.
     */
    private void setupRetrieveAnimations() {

        mButtonClick = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.button_click);

    }

    private void setupEvents() {

        //Menu buttons
        mPlayButton.setOnClickListener(onClickEvent_PlayButton);
        mShopButton.setOnClickListener(onClickEvent_ShopButton);
        mRankingButton.setOnClickListener(onClickEvent_RankingButton);
        mShareButton.setOnClickListener(onClickEvent_ShareButton);

        //Header
        mHeaderSettingsButton.setOnClickListener(onClickEvent_HeaderSettingsButton);
        mHeaderShopButton.setOnClickListener(onClickEvent_HeaderShopButton);
        mHeaderFBButton.setOnClickListener(onClickEvent_HeaderFBButton);
        mHeaderGooglePlaySignInButton.setOnClickListener(onClickEvent_HeaderGooglePlayButton);
        mHeaderGooglePlaySignOutButton.setOnClickListener(onClickEvent_HeaderGooglePlayButton);

    }

    /**
     * Reads the current diamond total from the persisted configuration and shows it as plain
     * decimal text, so a total of 1250 is shown as "1250" with no grouping. It is called from
     * onCreate, onResume and updateUI.
     */
    private void setupUI() {

        //Diamond amount
        int diamond = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
        mDiamondText.setText(String.valueOf(diamond));

    }

    /**
     * Each view gets its own freshly loaded animation.
     */
    private void setupAnimations() {

        // These entrance animations run only from onCreate, so they play once per activity
        // instance and not on each resume.
        mLogo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_logo_slider));
        mPlayButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_button_slider1));
        mShopButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_button_slider2));
        mRankingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_button_slider3));
        mShareButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_button_slider4));

    }

    /**
     * A new DialogBasic is created on each onCreate and placed in the container with replace,
     * which removes any fragment already held by that container.
     */
    private void setupDialogs() {

        //Basic dialog
        mDialogBasic = new DialogBasic();
        // Registers this activity as the IDialogListener whose onShowDialog, onHideDialog and
        // onReceiveMessage methods receive the dialog's events.
        mDialogBasic.attachDialogListener(this);

        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.replace(R.id._menu_dialog_BasicContainer, mDialogBasic);
        // commit is asynchronous, so the fragment is attached after onCreate returns rather than
        // at this line.
        ft2.commit();

    }

    private void setupMusic() {

        GameSounds.playMusic(this, MusicKind.MENU);

        //Music is paused when leaving unless another screen continues it
        continueMusic = false;

    }

    /**
     * Any exception thrown during the Chartboost setup is logged and swallowed, so the menu still
     * opens, just without ads.
     */
    private void setupChartboost() {

        //Chartboost
        try {
            Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);
            Chartboost.onCreate(this);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            // Requests a rewarded video ahead of time for the location named "GItem Store";
            // auto-caching is then turned on for the ads that follow.
            Chartboost.cacheRewardedVideo("GItem Store");
            Chartboost.setAutoCacheAds(true);
        } catch (Exception e) {
            Log.d("zenrevik", "Chartboost : exception - " + e.toString());
        }

    }

    /**
     * Uses the stored launch count to choose at most one prompt: a count of exactly 3 shows the
     * review dialog, exactly 4 the FB dialog, and any other count neither. The count is also
     * reported to Mixpanel and Google Analytics. Nothing in this method changes the count.
     */
    private void setupOtherDialogs() {

        int count = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getLaunchCount();

        //Review app dialog
        if (count == 3)
            createReviewDialog_A();

        //Facebook dialog
        if (count == 4)
            createFBDialog();

        //Mixpanel
        try {
            //
            // Set the app count in mixpanel
            //
            MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, Constants.MIXPANEL_TOKEN);
            JSONObject props = new JSONObject();
            // The count is sent as a string property, so a count of 3 arrives as "3" rather than
            // as a number.
            props.put("Launch count", String.valueOf(count));
            mixpanel.track("MENU - Activity started", props);
        } catch (JSONException e) {
            // Only building the JSON can throw here; if it does, the Mixpanel track call is
            // skipped, while the Analytics event below is still sent.
            Log.e("ZENREVIK", "Unable to add properties to JSONObject", e);
        }

        //
        //Set the app count google analytics
        //
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // The same launch count goes to Analytics as the event label, again as text.
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MENU")
                        .setAction("LAUNCH_COUNT")
                        .setLabel(String.valueOf(count))
                        .build()
        );

    }

    /**
     * First step of the review prompt. An ASK_REVIEW event is sent as soon as the dialog is built.
     * On Yes the checked radio button is reported, and only the first two answers lead on to
     * createReviewDialog_B.
     */
    private void createReviewDialog_A() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        final Tracker mTracker = application.getDefaultTracker();
        //ASK REVIEW
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Review")
                        .setAction("ASK_REVIEW")
                        .build()
        );

        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_review1, null);
        final RadioButton radioA = (RadioButton) dialogView.findViewById(R.id.RadioButton01);
        final RadioButton radioB = (RadioButton) dialogView.findViewById(R.id.RadioButton02);
        final RadioButton radioC = (RadioButton) dialogView.findViewById(R.id.RadioButton03);
        final RadioButton radioD = (RadioButton) dialogView.findViewById(R.id.RadioButton04);

        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the user has to press Yes or No.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setView(dialogView);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.dialog_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {

                                    // The four checks are independent ifs. If no radio button is
                                    // checked, Yes records nothing and simply closes the dialog;
                                    // any exception inside this block is swallowed.
                                    if (radioA.isChecked()) {
                                        mTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Review")
                                                        .setAction("LOVE_IT")
                                                        .build()
                                        );
                                        createReviewDialog_B();
                                    }


                                    if (radioB.isChecked()) {
                                        mTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Review")
                                                        .setAction("LIKE_IT")
                                                        .build()
                                        );
                                        createReviewDialog_B();
                                    }


                                    if (radioC.isChecked()) {
                                        mTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Review")
                                                        .setAction("NOT_CRAZY_ABOUT_IT")
                                                        .build()
                                        );
                                    }


                                    if (radioD.isChecked()) {
                                        mTracker.send(new HitBuilders.EventBuilder()
                                                        .setCategory("Review")
                                                        .setAction("HATE_IT")
                                                        .build()
                                        );
                                    }

                                } catch (Exception e) {

                                }
                            }
                        }
                )
                .setNegativeButton(getResources().getText(R.string.dialog_No),
                        new DialogInterface.OnClickListener() {
                            // Pressing No closes the dialog without sending any event beyond the
                            // ASK_REVIEW event already sent.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }
                );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Second step of the review prompt, reached only from a positive answer in the first step. Yes
     * logs the acceptance and opens global_AppURL with ACTION_VIEW; No logs a rejection.
     */
    private void createReviewDialog_B() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        final Tracker mTracker = application.getDefaultTracker();
        //ASK REVIEW
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Review")
                        .setAction("ASK_REVIEW_MARKET")
                        .build()
        );

        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_review2, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setView(dialogView);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.dialog_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {

                                    mTracker.send(new HitBuilders.EventBuilder()
                                                    .setCategory("Review")
                                                    .setAction("ACCEPT_REVIEW_ON_MARKET")
                                                    .build()
                                    );

                                    // If no app can handle the URL, startActivity throws
                                    // ActivityNotFoundException; the surrounding catch swallows it
                                    // and the dialog just closes.
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(getResources().getString(R.string.global_AppURL)));
                                    startActivity(i);

                                } catch (Exception e) {

                                }
                            }
                        }
                )
                .setNegativeButton(getResources().getText(R.string.dialog_No),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Review")
                                                .setAction("REJECT_REVIEW_ON_MARKET")
                                                .build()
                                );
                            }
                        }
                );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Same two-button pattern as the market prompt, but it opens global_FBURL and reports under
     * the Facebook category. It is shown only when the launch count is exactly 4.
     */
    private void createFBDialog() {

        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        final Tracker mTracker = application.getDefaultTracker();
        //ASK FB
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Facebook")
                        .setAction("ASK_FB")
                        .build()
        );

        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_likeus_fb, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder.setView(dialogView);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.dialog_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {

                                    mTracker.send(new HitBuilders.EventBuilder()
                                                    .setCategory("Facebook")
                                                    .setAction("ACCEPT_FB")
                                                    .build()
                                    );

                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(getResources().getString(R.string.global_FBURL)));
                                    startActivity(i);

                                } catch (Exception e) {

                                }
                            }
                        }
                )
                .setNegativeButton(getResources().getText(R.string.dialog_No),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("Facebook")
                                                .setAction("REJECT_FB")
                                                .build()
                                );
                            }
                        }
                );

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /*
     * EVENTS
     * */


    private View.OnClickListener onClickEvent_PlayButton = new View.OnClickListener() {
        // Handlers that open another screen of the app follow the same order: animate, start the
        // screen, play the click sound, set continueMusic so that onPause keeps the music playing,
        // then send the analytics event.
        @Override
        public void onClick(View v) {

            mPlayButton.startAnimation(mButtonClick);

            //Create activity for levels
            IntentHelper.createActivity(ActivityMenu.this, ActivityLevels.class, R.anim.slide_right_out, R.anim.slide_right_in);

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            continueMusic = true;


            /*
            * GOOGLE ANALYTICS
            * */

            //Send play event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("PLAY")
                            .build()
            );

            //Google Play
            if (!googleApiClient.isConnected() && !mExplicitSignOut) {
                // Like onStart, this reconnect leaves a client the user signed out of alone.
                googleApiClient.connect();
            }


        }
    };

    /**
     * Does the same as the header shop image apart from the click animation: both open
     * ActivityShop and log the action SHOP, so analytics cannot tell which of the two was tapped.
     */
    private View.OnClickListener onClickEvent_ShopButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mShopButton.startAnimation(mButtonClick);

            //Create shop activity
            IntentHelper.createActivity(ActivityMenu.this, ActivityShop.class, R.anim.slide_right_out, R.anim.slide_right_in);

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            continueMusic = true;

            //Send event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("SHOP")
                            .build()
            );


        }
    };

    /**
     * Opens the app's own ActivityRanking, not the Google Play leaderboard screen, which is
     * reached through showLeaderBoard.
     */
    private View.OnClickListener onClickEvent_RankingButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mRankingButton.startAnimation(mButtonClick);

            //Create ranking activity
            IntentHelper.createActivity(ActivityMenu.this, ActivityRanking.class, R.anim.slide_right_out, R.anim.slide_right_in);

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            continueMusic = true;

            //Send analytics
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("RANKING")
                            .build()
            );


        }
    };

    /**
     * Unlike the screen-opening buttons, this leaves continueMusic false, so the music pauses
     * while the share chooser is in front.
     */
    private View.OnClickListener onClickEvent_ShareButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mShareButton.startAnimation(mButtonClick);

            //Creates and starts a share chooser intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // With this flag, the chosen share target is cleared from this task when the task is
            // reset, for example when it is relaunched from the launcher.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.global_ShareGameTitle));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.global_ShareGameDescription));

            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.global_ShareGameChooser)));

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            //Send event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("SHARE")
                            .build()
            );


        }
    };

    //Header
    private View.OnClickListener onClickEvent_HeaderSettingsButton = new View.OnClickListener() {
        // Header images load a fresh zoom animation on each click instead of sharing mButtonClick;
        // onResume clears it on return. Settings opens with the activity_in/activity_out
        // transition rather than the slide used by the menu buttons.
        @Override
        public void onClick(View v) {

            //Animation
            mHeaderSettingsButton.startAnimation(AnimationUtils.loadAnimation(ActivityMenu.this, R.anim.zoom_quick_small));
            //----

            //Create settings activity
            IntentHelper.createActivity(ActivityMenu.this, ActivitySettings.class, R.anim.activity_in, R.anim.activity_out);

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            continueMusic = true;

            //Send event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("SETTINGS")
                            .build()
            );


        }
    };

    private View.OnClickListener onClickEvent_HeaderShopButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Animation
            mHeaderShopButton.startAnimation(AnimationUtils.loadAnimation(ActivityMenu.this, R.anim.zoom_quick_small));
            //----

            //Create shop activity
            IntentHelper.createActivity(ActivityMenu.this, ActivityShop.class, R.anim.slide_right_out, R.anim.slide_right_in);

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            continueMusic = true;

            //Send event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("SHOP")
                            .build()
            );


        }
    };

    /**
     * Sends the FB event and then opens global_FBURL directly. It does not set continueMusic, so
     * the music pauses when the link opens.
     */
    private View.OnClickListener onClickEvent_HeaderFBButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Animation
            mHeaderFBButton.startAnimation(AnimationUtils.loadAnimation(ActivityMenu.this, R.anim.zoom_quick_small));
            //----

            GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

            //Send event
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("MENU")
                            .setAction("FB")
                            .build()
            );

            //Send intent to facebook
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getResources().getString(R.string.global_FBURL)));
            startActivity(i);


        }
    };

    /**
     * One listener serves both Google Play header images; v is compared by reference to choose
     * between the sign-in path and the sign-out path.
     */
    private View.OnClickListener onClickEvent_HeaderGooglePlayButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v == mHeaderGooglePlaySignInButton){
                //Animation
                mHeaderGooglePlaySignInButton.startAnimation(AnimationUtils.loadAnimation(ActivityMenu.this, R.anim.zoom_quick_small));
                //----

                GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

                // start the sign-in flow
                mSignInClicked = true;
                // Clearing the sign-out flag lets onStart and the play button reconnect again
                // later. mSignInClicked makes the next failure open the resolution screen even
                // after the automatic attempt has been used.
                mExplicitSignOut = false;
                googleApiClient.connect();
            }else{


                //Animation
                mHeaderGooglePlaySignOutButton.startAnimation(AnimationUtils.loadAnimation(ActivityMenu.this, R.anim.zoom_quick_small));
                //----

                GameSounds.playSound(ActivityMenu.this, SoundKind.CLICK);

                // The flags are set before disconnecting, so that onStart and the play button stop
                // reconnecting from this point on.
                mSignInClicked = false;
                mExplicitSignOut = true;

                // Sign-out and disconnect run only on a connected client; when it is not connected
                // nothing is sent, but the flags set above still block reconnects.
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    Games.signOut(googleApiClient);
                    googleApiClient.disconnect();
                }

                // The header is switched here directly, not left to a connection callback.
                mHeaderGooglePlaySignInButton.setVisibility(View.VISIBLE);
                mHeaderGooglePlaySignOutButton.setVisibility(View.GONE);

            }

        }
    };

    /**
     * Public entry point that refreshes the diamond text from the current persisted total, doing
     * the same work as the setupUI call in onResume.
     */
    public void updateUI() {
        setupUI();
    }


}
