package zenrevik.app.radiance.zenrevik.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogLevelDetail;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogUseDiamond;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;

/* This class is used to display the results of a level to the player
   The activity starts on the current level, but the player can choose to start the next level if he won his current level with at least 1 star
                                                                                                          */
public class ActivityResults extends AppCompatActivity implements IDialogListener
{
    /*
     *       - PRIVATE MEMBERS -
     */

    private TextView mTitleText, mScoreText, mDiamondText;
    private ImageView mImage, mDiamondImage;
    private int mScore, mObjective, mStars, mLevelID, mGoodAnswer, mDuplicateAnswer, mBadAnswer;
    private AnimationSet mButtonClick;
    private RelativeLayout mContainer;
    private LinearLayout mDiamondContainer;
    private DialogLevelDetail mDialogLevelDetail;
    private FrameLayout mDialogLevelDetailContainer;
    private DialogUseDiamond mDialogUseDiamond;
    private FrameLayout mDialogUseDiamondContainer;
    private FrameLayout mDialogBasicContainer;
    private DialogBasic mDialogBasic;

    /**
     * Delegate callbacks read mDialogUseDiamond and mDialogLevelDetail, so it is registered in
     * setupChartboost only after both dialogs exist. The "Game Over" location must match in every
     * cache, check and show call.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate()
    {
        @Override
        public void didDismissRewardedVideo(String location)
        {
            // The player tried to close the video, preload a new one
            Chartboost.cacheRewardedVideo("Game Over");
        }

        @Override
        public void didCloseRewardedVideo(String location)
        {
            // When we attempt to dismiss back to the game, we restart the selected game
            GameCore.getInstance().startNewGame(mDialogLevelDetail.getLevel().getID());
            // Runs whenever the video closes. It starts the level held by the level detail dialog,
            // so a level must have been set through showLevel first. Lives are added separately in
            // didCompleteRewardedVideo.
            ActivityResults.this.finish();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            // Player has completed the video and is awarded new lives
            int current = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentLife();
            // The reward argument is ignored and the amount comes from the constant. For example,
            // with 0 lives and CHARTBOOST_LIFE_GIVEN of 1, the stored value becomes 1.
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(current + Constants.CHARTBOOST_LIFE_GIVEN);
        }

        // OTHERS

        @Override
        public void didCacheRewardedVideo(String location)
        {
            // We have cached a new video, allowing the player to watch it on the next try
            mDialogUseDiamond.setWatchVideoButtonAvailable(true);
        }
    };

    private View.OnClickListener onClickEvent_MainButton = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Button click animation
            mMainButton.startAnimation(mButtonClick);

            // Any star counts as a win here. For example, level 12 with 1 star opens level 13,
            // while 0 stars reopens level 12.
            if(mStars > 0)
            {
                int maxLevelID = GameCore.getInstance().getGameWorld().getMaxLevelID();

                // If mLevelID is already the highest level (12 when the max is 12), the end-game
                // dialog is shown instead of a level.
                if(maxLevelID >= mLevelID + 1)
                {
                    // The player finished his mission, start the next level
                    Level level = GameCore.getInstance().getGameWorld().getLevelByID(mLevelID + 1);
                    showLevel(level);
                }
                else
                {
                    // Level is not available
                    mDialogBasic.setData(getResources().getString(R.string.dialog_EndGame_Title),
                            getResources().getString(R.string.dialog_EndGame_Description),
                            getResources().getString(R.string.dialog_Close),
                            getResources().getString(R.string.dialog_Cancel),
                            false);
                    mDialogBasic.showDialog();
                }
            }
            else
            {
                // The player failed his mission will try again the same level
                Level level = GameCore.getInstance().getGameWorld().getLevelByID(mLevelID);
                showLevel(level);
            }
        }
    };

    private View.OnClickListener onClickEvent_MenuButton = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Button click animation
            mMenuButton.startAnimation(mButtonClick);
            GameSounds.playSound(ActivityResults.this, SoundKind.CLICK);

            // Stop this activity
            finish();
        }
    };

    private View.OnClickListener onClickEvent_ShareButton = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Button click animation
            mShareButton.startAnimation(mButtonClick);
            GameSounds.playSound(ActivityResults.this, SoundKind.CLICK);

            // Share the score
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Lets the share target be cleared from this task when the task is reset from the
            // launcher.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The subject string must have a format slot for the integer score.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.global_ShareScoreTitle), mScore));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.global_ShareScoreDescription));
            // The chooser makes the system show the app picker on every share.
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.global_ShareScoreChooser)));
        }
    };

    private TextView mMenuButton, mMainButton, mShareButton;

    /*
     *       - METHOD -
     */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Window features are requested before super.onCreate and setContentView because
        // requesting them after content is added throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Order matters here. The extras must be read before setupUI and onResume use mStars, and
        // views must be retrieved before events, UI and animations touch them.
        setupBundle();
        setupObjects();
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();
        setupUI();
        setupAnimation();

        // Setup the dialog used to retry the selected level if the player do not have any life in its inventory
        setupDialogLevelDetail();
        // The dialogs are created before setupChartboost so the delegate never sees a null dialog.
        setupDialogUseDiamond();
        setupBasicDialog();

        // Configure ads
        setupChartboost();

        // Configure Google Play Games
        setupGooglePlayGames();

        // SOUND
        GameSounds.stopMusic();

        // ANALYTICS
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("RESULTS");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each Chartboost lifecycle call mirrors the activity callback it sits in, so the SDK
        // tracks this activity's state.
        Chartboost.onResume(this);

        // SOUND
        GameSounds.resumeMusic();
        GameSounds.setSoundEnabled(true);
        // Plays on every resume, including a return from the share chooser or a video.
        // setSoundEnabled comes first so the sound is not muted.
        if(mStars == 0) GameSounds.playSound(this, SoundKind.LOSS);
        else GameSounds.playSound(this, SoundKind.WIN);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Chartboost.onPause(this);

        // SOUND
        GameSounds.pauseMusic();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed()
    {
        // Chartboost.onBackPressed returns true when an ad consumed the press. Otherwise each
        // press closes one visible dialog, checking the basic dialog first because it can open on
        // top of the other two. Only when none is visible does the activity close.
        if(!Chartboost.onBackPressed())
        {
            // The Activity should handle when the back-button is pressed
            if (mDialogBasicContainer.getVisibility() == View.VISIBLE) mDialogBasic.hideDialog();
            else if (mDialogUseDiamondContainer.getVisibility() == View.VISIBLE) mDialogUseDiamond.hideDialog();
            else if(mDialogLevelDetailContainer.getVisibility() == View.VISIBLE) mDialogLevelDetail.hideDialog();
            else
            {
                // Close the activity
                finish();
                // Called right after finish so this exit uses the slide animation instead of the
                // default one.
                overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
            }
        }
    }

    @Override
    public void onShowDialog(Fragment sender)
    {
        // These checks are independent, and each sender sets only its own container. onBackPressed
        // relies on container visibility to know which dialog is open.
        if(sender instanceof DialogLevelDetail)
        {
            // Show the dialog box
            mDialogLevelDetailContainer.setVisibility(View.VISIBLE);
        }

        if(sender instanceof DialogUseDiamond)
        {
            // Show the dialog box
            mDialogUseDiamondContainer.setVisibility(View.VISIBLE);
        }

        if(sender instanceof DialogBasic)
        {
            // Show the dialog box
            mDialogBasicContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideDialog(Fragment sender)
    {
        // Hiding mirrors onShowDialog; the container's GONE state is what marks the dialog as
        // closed.
        if(sender instanceof DialogLevelDetail)
        {
            // Close the selected dialog
            mDialogLevelDetailContainer.setVisibility(View.GONE);
        }

        if(sender instanceof DialogUseDiamond)
        {
            // Close the selected dialog
            mDialogUseDiamondContainer.setVisibility(View.GONE);
        }

        if(sender instanceof DialogBasic)
        {
            // Close the selected dialog
            mDialogBasicContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage)
    {
        // The level ID comes from the level detail dialog, which sent this message, so its level
        // is set at this point.
        if(dialogMessage == DialogMessage.NO_LIFE_REMAINING)
        {
            // This message comes from the LevelDetailDialog and indicates that the player can't play this level
            // we need to ask him if he wants to buy a new life or watch the rewarded ad

            mDialogUseDiamond.showDialog();
            // The ID is passed after showDialog; the diamond dialog reads it only when the player
            // acts.
            mDialogUseDiamond.setLevelID(mDialogLevelDetail.getLevel().getID());
        }

        if(dialogMessage == DialogMessage.LEVEL_NOT_AVAILABLE)
        {
            // Level is not available
            mDialogBasic.setData(getResources().getString(R.string.dialog_LevelNotAvailable_Title),
                    getResources().getString(R.string.dialog_LevelNotAvailable_Description),
                    getResources().getString(R.string.dialog_Continue),
                    getResources().getString(R.string.dialog_Cancel),
                    false);
            mDialogBasic.showDialog();
        }

        if(dialogMessage == DialogMessage.LEVEL_NOT_FOUND)
        {
            // Internal error the level was not found
            mDialogBasic.setData(getResources().getString(R.string.dialog_InternalError_Title),
                    getResources().getString(R.string.dialog_InternalError_CannotFindLevel),
                    getResources().getString(R.string.dialog_Continue),
                    getResources().getString(R.string.dialog_Cancel),
                    false);
            mDialogBasic.showDialog();
        }

        // If no video is cached, the player sees nothing and only an analytics event is sent. The
        // button is re-enabled later in didCacheRewardedVideo.
        if(dialogMessage == DialogMessage.WATCH_REWARDED_VIDEO)
        {
            // Player can watch a video, to his knowledge we can't guarantee he will be rewarded

            // We check if the video is cached
            if(Chartboost.hasRewardedVideo("Game Over"))
            {
                // The video is cached, we show it to the player
                Chartboost.showRewardedVideo("Game Over");

                // Also, we notify Google Analytics
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                // The OK and KO actions let analytics compare shown videos against missing caches.
                Tracker mTracker = application.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_GAMEOVER_OK")
                        .build());
            }
            else
            {
                // The video is not cached we Notify Google Analytics
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_GAMEOVER_KO")
                        .build());
            }
        }
    }

    /*
     *       - METHOD -
     */

    private void setupBundle()
    {
        // Retrieve the data from the previous activity
        mScore = getIntent().getExtras().getInt("Score");
        // Every value is read with getInt, so a missing key yields 0. A missing "Stars" is shown
        // as a loss, and getExtras must not be null.
        mObjective = getIntent().getExtras().getInt("Objective");
        mStars = getIntent().getExtras().getInt("Stars");
        mLevelID = getIntent().getExtras().getInt("LevelID");
        mGoodAnswer = getIntent().getExtras().getInt("GoodAnswer");
        mDuplicateAnswer = getIntent().getExtras().getInt("DuplicateAnswer");
        mBadAnswer = getIntent().getExtras().getInt("BadAnswer");

        // ANALYTICS
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Stars and score are sent as two separate events sharing the same category and action.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("RESULTS").setAction("LEVEL " + mLevelID).setLabel("STAR " + mStars).build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("RESULTS").setAction("LEVEL " + mLevelID).setLabel("SCORE " + mScore).build());
    }

    private void setupObjects()
    {
    }

    private void setupRetrieveViews()
    {
        // Retrieve the views
        mTitleText = (TextView) findViewById(R.id._results_Title);
        mImage = (ImageView) findViewById(R.id._results_Image);
        mDiamondImage = (ImageView) findViewById(R.id._results_DiamondImage);
        mMainButton = (TextView) findViewById(R.id._results_MainButton);
        mMenuButton = (TextView) findViewById(R.id._results_MenuButton);
        mShareButton = (TextView) findViewById(R.id._results_ShareButton);
        mScoreText = (TextView) findViewById(R.id._results_Score);
        mDiamondText = (TextView) findViewById(R.id._results_DiamondText);
        mContainer = (RelativeLayout) findViewById(R.id._results_TopContainer);
        mDiamondContainer = (LinearLayout) findViewById(R.id._results_SubContainerDiamonds);

        mDialogLevelDetailContainer = (FrameLayout) findViewById(R.id._results_dialog_LevelDetailContainer);
        mDialogUseDiamondContainer = (FrameLayout) findViewById(R.id._results_dialog_UseDiamondContainer);
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._results_dialog_BasicContainer);
    }

    private void setupRetrieveAnimations()
    {
        // Retrieve the animations
        mButtonClick = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.button_click);
    }

    private void setupEvents()
    {
        // Setup the events
        mMainButton.setOnClickListener(onClickEvent_MainButton);
        mMenuButton.setOnClickListener(onClickEvent_MenuButton);
        mShareButton.setOnClickListener(onClickEvent_ShareButton);
    }

    private void setupUI()
    {
        // Set the score
        mScoreText.setText(String.format(getResources().getString(R.string.results_Score), mScore));

        // Only 0 to 3 stars are handled. Any other value leaves the title, image, button text and
        // background as the layout defines them.
        if(mStars == 0)
        {
            mContainer.setBackgroundColor(ContextCompat.getColor(this, R.color._result_loss));

            // Change the text in the UI
            mMainButton.setText(getResources().getString(R.string.results_Retry));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.results_loss, null));
            mTitleText.setText(getResources().getString(R.string.results_Loss));
        }

        if(mStars == 1)
        {
            mContainer.setBackgroundColor(ContextCompat.getColor(this, R.color._result_1stars));

            // Change the text in the UI
            mMainButton.setText(getResources().getString(R.string.results_Continue));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.results_win_star1, null));
            mTitleText.setText(getResources().getString(R.string.results_Win));
        }

        if(mStars == 2)
        {
            mContainer.setBackgroundColor(ContextCompat.getColor(this, R.color._result_2stars));

            // Change the text in the UI
            mMainButton.setText(getResources().getString(R.string.results_Continue));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.results_win_star2, null));
            mTitleText.setText(getResources().getString(R.string.results_Win));
        }

        if(mStars == 3)
        {
            mContainer.setBackgroundColor(ContextCompat.getColor(this, R.color._result_3stars));

            // Change the text in the UI
            mMainButton.setText(getResources().getString(R.string.results_Continue));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.results_win_star3, null));
            mTitleText.setText(getResources().getString(R.string.results_Win));
        }

        // Two or three stars award exactly one diamond each time this runs. For example, a stored
        // count of 4 becomes 5, while 0 or 1 star leaves it unchanged.
        if(mStars > 1)
        {
            // The player earns a diamond
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond() + 1);
            mDiamondText.setText(getString(R.string.results_Diamonds));
            mDiamondImage.setVisibility(View.VISIBLE);
        }
        else
        {
            // The player doesn't earn a diamond
            mDiamondText.setText(getString(R.string.results_NoDiamonds));
            mDiamondImage.setVisibility(View.GONE);
        }
    }

    private void setupAnimation()
    {
        AnimationSet animSet;

        // Setup the animations
        animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.menu_button_slider1);
        mMainButton.startAnimation(animSet);
        // Each view gets its own freshly loaded animation instance, so the buttons and title
        // animate independently even when they share a resource.
        animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.menu_button_slider2);
        mShareButton.startAnimation(animSet);
        animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.menu_button_slider3);
        mMenuButton.startAnimation(animSet);

        animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.menu_button_slider1);
        mTitleText.startAnimation(animSet);

        animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.menu_logo_slider);
        mScoreText.startAnimation(animSet);

        // Rotate the mImage
        mImage.setRotation(-3.0f);
        // setAnimation schedules the rotation to start on the next draw. The -3 degree tilt above
        // is the fixed base the rotation starts from.
        mImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation));
    }

    private void setupDialogLevelDetail()
    {
        // INITIALIZE AND CONFIGURE
        mDialogLevelDetail = new DialogLevelDetail();
        mDialogLevelDetail.attachDialogListener(this);

        // Add the fragment to the dedicated container
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        // replace keeps one fragment in each container if setup runs again. The commit is
        // asynchronous, so the fragment's views exist only after the transaction executes.
        ft2.replace(R.id._results_dialog_LevelDetailContainer, mDialogLevelDetail);
        ft2.commit();
    }

    private void setupDialogUseDiamond()
    {
        // INITIALIZE AND CONFIGURE
        mDialogUseDiamond = new DialogUseDiamond();
        mDialogUseDiamond.attachDialogListener(this);

        // Add the fragment to the dedicated container
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.replace(R.id._results_dialog_UseDiamondContainer, mDialogUseDiamond);
        ft2.commit();
    }

    private void setupBasicDialog()
    {
        // INITIALIZE AND CONFIGURE
        mDialogBasic = new DialogBasic();
        mDialogBasic.attachDialogListener(this);

        // Add the fragment to the dedicated container
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.replace(R.id._results_dialog_BasicContainer, mDialogBasic);
        ft2.commit();
    }

    private void setupChartboost()
    {
        try
        {
            // Any exception here is only logged, so the screen still works without ads or the
            // watch-video path.
            Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);

            // Notify the beginning of the session for analytics and other services.
            // This method must be invoked inside onCreate().
            Chartboost.onCreate(this);

            // Enable logging for debugging purposes.
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);

            // Cache a video ad for when a play wants to retry a level
            Chartboost.cacheRewardedVideo("Game Over");

            // Set the Chartboost delegate
            Chartboost.setDelegate(chartboostDelegate);

            // Automatically cache ads as soon as possible
            Chartboost.setAutoCacheAds(true);
        }
        catch(Exception e)
        {
            // The class name and message are logged at debug level only.
            Log.d("zenrevik", "Chartboost : exception - " + e.toString());
        }
    }

    private void setupGooglePlayGames()
    {
        // Publish the score to Google Play Games
        GameCore.getInstance().publishNewScore(mScore);
    }

    /**
     * Used both for retry and next level. The detail dialog then decides between playing,
     * NO_LIFE_REMAINING, LEVEL_NOT_AVAILABLE or LEVEL_NOT_FOUND.
     */
    public void showLevel(Level level)
    {
        // Update the dialog
        mDialogLevelDetail.setLevel(level);

        // Show the dialog associated to the clicked level
        mDialogLevelDetail.showDialog();
    }
}
