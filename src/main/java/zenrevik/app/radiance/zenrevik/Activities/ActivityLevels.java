package zenrevik.app.radiance.zenrevik.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogLevelDetail;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogUseDiamond;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Fragments.FragmentLevels;
import zenrevik.app.radiance.zenrevik.Helpers.TimeHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;

/**
 * Shows the levels of one world at a time, with a header for lives, premium status and the refill
 * countdown. The three dialogs are fragments placed in overlay containers, and this activity is
 * the listener for all of them.
 */
public class ActivityLevels extends AppCompatActivity implements IDialogListener {

    // ==========================================================================================
    // PRIVATE PROPERTIES
    // ==========================================================================================

    /** Reference on header back button. */
    private ImageView mHeaderBackButton;
    /** Reference on header first heart. */
    private ImageView mHeaderHeart1;
    /** Reference on header second heart. */
    private ImageView mHeaderHeart2;
    /** Reference on header third heart. */
    private ImageView mHeaderHeart3;
    /** Reference on header Premium label. */
    private TextView mHeaderPremium;
    /** Reference on header counter label. */
    private TextView mCounterText;
    /** Reference on Level detail dialog container. */
    private FrameLayout mDialogLevelDetailContainer;
    /** Reference on Use diamond dialog container. */
    private FrameLayout mDialogUseDiamondContainer;
    /** Reference on Basic dialog container. */
    private FrameLayout mDialogBasicContainer;
    /** Reference on current world index displayed. */
    private int mWorldIndex;
    /** Reference on FragmentLevels fragments. */
    private HashMap<Integer, FragmentLevels> mFragmentLevelList;
    /** Reference on Level detail dialog. */
    private DialogLevelDetail mDialogLevelDetail;
    /** Reference on Use diamond dialog. */
    private DialogUseDiamond mDialogUseDiamond;
    /** Reference on Basic dialog. */
    private DialogBasic mDialogBasic;
    /** Timer used to update counters every second. */
    private Timer mTimer;
    /** Boolean used to prevent music to stop on onPause when the user goes back. */
    private boolean continueMusic;
    /** Current life count. */
    private int mCurrentLife;
    /** Time before next life. Set in setupUI function. */
    private long mTimeBeforeNextLife;

    // ==========================================================================================
    // CHARTBOOST
    // ==========================================================================================

    /**
     * Chartboost listener.
     * Handles rewarded video caching, dismissal and completion.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        /**
         * Video caching
         *
         * @param location name of the video location
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            // Video has been cached, set the button to be available
            mDialogUseDiamond.setWatchVideoButtonAvailable(true);
        }

        /**
         * Video being dismissed
         *
         * @param location name of the video location
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            // Video has been dismissed. Cache the next video
            Chartboost.cacheRewardedVideo("Level Start");
        }

        /**
         * User watched full video.
         * Give life.
         *
         * @param location name of the video location
         * @param reward reward given by Chartboost
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // Give life to user
            int currentLife = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentLife();
            // This writes the persisted count directly. setupUI then re-reads lives through
            // getGameManager() so the hearts and counter show the new value.
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(currentLife + Constants.CHARTBOOST_LIFE_GIVEN);

            // Update UI
            setupUI();

            // Show information dialog confirmation
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityLevels.this, R.style.AppCompatAlertDialogStyle);
            alertDialogBuilder.setTitle(getResources().getString(R.string.chartboost_LifeAddedTitle));

            // Build description text
            alertDialogBuilder.setMessage(String.format(getResources().getString(R.string.chartboost_LifeAddedDescription), Constants.CHARTBOOST_LIFE_GIVEN));

            // Setup a dialog and show it
            alertDialogBuilder.setCancelable(true);
            // The button only closes the dialog. The life was already granted above.
            alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {}
            });
            alertDialogBuilder.show();
        }
    };

    // ==========================================================================================
    // EVENTS
    // ==========================================================================================

    /** Click event on header back button. */
    private View.OnClickListener onClickEvent_HeaderBackButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Animate button like if user clicked on it
            mHeaderBackButton.startAnimation(AnimationUtils.loadAnimation(ActivityLevels.this, R.anim.zoom_quick_small));

            // Finish activity
            finish();
            // This must directly follow finish() so the slide animation replaces the default exit
            // transition. finish() only schedules teardown, so continueMusic, set below, is
            // already true when onPause runs and the music is not paused.
            overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);

            // Plays a sound effect
            GameSounds.playSound(ActivityLevels.this, SoundKind.CLICK);

            // Change continue music status
            continueMusic = true;
        }
    };

    // ==========================================================================================
    // ACTIVITY MANAGEMENT
    // ==========================================================================================

    /** Activity creation. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Force application full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature above must run before setContentView, because Android rejects
        // feature requests once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        // Setup view, animation, fragment, event, timer and dialog
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupFragments();
        setupEvents();
        // Needs the views found by setupRetrieveViews. It also fills mCurrentLife and
        // mTimeBeforeNextLife, which every timer tick reads.
        setupUI();
        setupTimer();
        setupDialog();
        // Runs after setupDialog because the delegate's didCacheRewardedVideo calls into
        // mDialogUseDiamond.
        setupChartboost();

        // ================
        // Google analytics
        // ================
        // Get a Tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker tracker = application.getDefaultTracker();

        // Set screen name
        tracker.setScreenName("LEVEL");

        // Send a screen view
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /** Activity resuming. */
    @Override
    protected void onResume() {
        super.onResume();

        // Chartboost
        Chartboost.onResume(this);

        // Music resume
        GameSounds.resumeMusic();
    }

    /** Activity starting. */
    @Override
    public void onStart() {
        super.onStart();

        // Chartboost
        Chartboost.onStart(this);
    }

    /** Activity pausing. */
    @Override
    protected void onPause() {
        super.onPause();

        // Chartboost
        Chartboost.onPause(this);

        // Skipped when the user leaves with back or the header button, so the music keeps playing
        // past this screen.
        if (!continueMusic) {
            // pause music
            GameSounds.pauseMusic();
        }
    }

    /** Activity stoping. */
    @Override
    public void onStop() {
        super.onStop();

        // Chartboost
        Chartboost.onStop(this);
    }

    /** Activity destroying. */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Chartboost
        Chartboost.onDestroy(this);

        // Stop timer
        if (mTimer != null) {
            // cancel() stops future ticks, but a tick already posted to the UI thread can still
            // run after this.
            mTimer.cancel();
            mTimer = null;
        }

        // Clear fragments list
        mFragmentLevelList = null;
    }

    /** User pressed back button. */
    @Override
    public void onBackPressed() {
        // If Chartboost handled back press, do nothing. Otherwise continue as normal.
        if (!Chartboost.onBackPressed()) {
            // Each press closes only one dialog. Basic is checked first because it is opened on
            // top of the others in response to their messages. Only when no container is visible
            // does back leave the screen.
            if (mDialogBasicContainer.getVisibility() == View.VISIBLE) {
                mDialogBasic.hideDialog();
                return;
            }
            if (mDialogUseDiamondContainer.getVisibility() == View.VISIBLE) {
                mDialogUseDiamond.hideDialog();
                return;
            }
            if (mDialogLevelDetailContainer.getVisibility() == View.VISIBLE) {
                mDialogLevelDetail.hideDialog();
                return;
            }

            // Change continue music status
            continueMusic = true;

            finish();
            overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
        }
    }

    // ==========================================================================================
    // DIALOG I/V/R
    // ==========================================================================================

    @Override
    public void onShowDialog(Fragment sender) {
        // The container's visibility is the only open or closed state for each dialog.
        // onBackPressed reads it to decide what to close.
        if (sender instanceof DialogLevelDetail)
            mDialogLevelDetailContainer.setVisibility(View.VISIBLE);
        if (sender instanceof DialogUseDiamond)
            mDialogUseDiamondContainer.setVisibility(View.VISIBLE);
        if (sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideDialog(Fragment sender) {
        if (sender instanceof DialogLevelDetail)
            mDialogLevelDetailContainer.setVisibility(View.GONE);
        if (sender instanceof DialogUseDiamond)
            mDialogUseDiamondContainer.setVisibility(View.GONE);
        if (sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage) {
        if (dialogMessage == DialogMessage.NO_LIFE_REMAINING) {
            // Relies on showLevel having already given the level detail dialog a level. getLevel()
            // is dereferenced without a check.
            mDialogUseDiamond.showDialog();
            mDialogUseDiamond.setLevelID(mDialogLevelDetail.getLevel().getID());
        }
        if (dialogMessage == DialogMessage.LEVEL_NOT_AVAILABLE) {
            mDialogBasic.setData(
                    getResources().getString(R.string.dialog_LevelNotAvailable_Title),
                    getResources().getString(R.string.dialog_LevelNotAvailable_Description),
                    getResources().getString(R.string.dialog_Continue),
                    getResources().getString(R.string.dialog_Cancel),
                    false);
            mDialogBasic.showDialog();
        }
        if (dialogMessage == DialogMessage.LEVEL_NOT_FOUND) {
            mDialogBasic.setData(
                getResources().getString(R.string.dialog_InternalError_Title),
                getResources().getString(R.string.dialog_InternalError_CannotFindLevel),
                getResources().getString(R.string.dialog_Continue),
                getResources().getString(R.string.dialog_Cancel),
                false);
            mDialogBasic.showDialog();
        }

        // User clicked on watch video button
        if (dialogMessage == DialogMessage.WATCH_REWARDED_VIDEO)
        {
            // Show watch video dialog
            if (Chartboost.hasRewardedVideo("Level Start")) {

                // Show video
                Chartboost.showRewardedVideo("Level Start");

                // Ganalytics log event
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                // The video is only shown if one is cached for the same location string used by
                // cacheRewardedVideo. Both outcomes are logged as separate analytics actions.
                Tracker tracker = application.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_LEVEL_START_OK")
                        .build());
            }
            // No video available
            else {
                // Ganalytics log event
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker tracker = application.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("CHARTBOOST")
                        .setAction("LOCATION_LEVEL_START_KO")
                        .build());
            }
        }
    }

    // ==========================================================================================
    // INITIALIZATION
    // ==========================================================================================

    /** Retrieves all references on views. */
    private void setupRetrieveViews() {
        mHeaderBackButton = (ImageView) findViewById(R.id._levels_header_BackButton);
        mDialogLevelDetailContainer = (FrameLayout) findViewById(R.id._levels_dialog_LevelDetailContainer);
        mDialogUseDiamondContainer = (FrameLayout) findViewById(R.id._levels_dialog_UseDiamondContainer);
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._levels_dialog_BasicContainer);
        mCounterText = (TextView) findViewById(R.id._levels_header_Counter);
        mHeaderPremium = (TextView) findViewById(R.id._levels_header_Premium);
        mHeaderHeart1 = (ImageView) findViewById(R.id._levels_header_Heart1);
        mHeaderHeart2 = (ImageView) findViewById(R.id._levels_header_Heart2);
        mHeaderHeart3 = (ImageView) findViewById(R.id._levels_header_Heart3);
    }

    /** Retrieves all references on animations. */
    private void setupRetrieveAnimations() {
    }

    /** Setup timer which updates the header each second. */
    private void setupTimer() {
        // Setup timer to update values every seconds
        mTimer = new Timer();
        // A delay of 0 gives an immediate first tick, then one every 1000 ms at a fixed rate. The
        // task runs on the Timer's own thread, so onTimer posts its work to the UI thread before
        // touching views.
        mTimer.scheduleAtFixedRate(onTimer(), 0, 1000);
    }

    /** Select last selected world. */
    private void setupFragments() {
        // Get total world count
        GameCore.getInstance().getGameWorld().getWorldCount();

        // Get current level and retrieve its world. Then open this world.
        int currentLevel = GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress();
        // If the saved progress level is not found in the world data, the screen falls back to
        // world 0. The world's ID is used as the index, so getWorldByID, nextWorld and
        // previousWorld all treat IDs as running from 0 to count - 1.
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(currentLevel);
        // Level founded?
        if (level != null)
            mWorldIndex = GameCore.getInstance().getGameWorld().getWorldByLevel(level).getID();
        // Level not found? Set world index to 0
        else
            mWorldIndex = 0;

        // Create fragment if required
        createLevelListFragmentIfRequired(mWorldIndex);

        // Set the good fragment to the container
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The map is guaranteed to hold an entry for mWorldIndex here, because the entry was
        // created just above.
        ft.replace(R.id._levels_fragment_Container, mFragmentLevelList.get(mWorldIndex));
        ft.commit();
    }

    /** Setup dialogs and listener. */
    private void setupDialog() {
        // Bind dialog receiver
        mDialogLevelDetail = new DialogLevelDetail();
        // The sender's type routes show and hide requests to the matching container in
        // onShowDialog and onHideDialog.
        mDialogLevelDetail.attachDialogListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commit() only schedules the transaction, so the dialog's views exist once the fragment
        // manager has executed it, not right after this call.
        ft.replace(R.id._levels_dialog_LevelDetailContainer, mDialogLevelDetail);
        ft.commit();

        // Bind dialog receiver
        mDialogUseDiamond = new DialogUseDiamond();
        mDialogUseDiamond.attachDialogListener(this);
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id._levels_dialog_UseDiamondContainer, mDialogUseDiamond);
        ft.commit();

        // Bind dialog receiver
        mDialogBasic = new DialogBasic();
        mDialogBasic.attachDialogListener(this);
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id._levels_dialog_BasicContainer, mDialogBasic);
        ft.commit();
    }

    /** Bind all event listener. */
    private void setupEvents() {
        mHeaderBackButton.setOnClickListener(onClickEvent_HeaderBackButton);
    }

    /** Update all header informations. */
    private void setupUI() {
        // Is premium status enabled?
        boolean isPremium = GameCore.getInstance().getGamePersistence().getDAOConfiguration().isPremium();

        // Get current life count
        mCurrentLife = GameCore.getInstance().getGameManager().getCurrentLife();

        // check if timer is done
        long nextLife = GameCore.getInstance().getGameManager().getNextLife();

        // Yes it's premium
        if (isPremium) {
            mHeaderPremium.setVisibility(View.VISIBLE);
            mHeaderHeart1.setVisibility(View.INVISIBLE);
            mHeaderHeart2.setVisibility(View.INVISIBLE);
            mHeaderHeart3.setVisibility(View.INVISIBLE);
            mCounterText.setVisibility(View.INVISIBLE);
        }
        // No, it's not premium. Display lives and counter
        else {
            mHeaderPremium.setVisibility(View.INVISIBLE);
            mHeaderHeart1.setVisibility(View.VISIBLE);
            mHeaderHeart2.setVisibility(View.VISIBLE);
            mHeaderHeart3.setVisibility(View.VISIBLE);

            // Check if user needs to wait to gain a life more
            if (nextLife <= 0) {
                // A nextLife of zero or less means no refill is pending. The counter is reset and
                // hidden.
                mCounterText.setText("00:00");
                mCounterText.setVisibility(View.INVISIBLE);
            }
            else {
                // The remaining time is fetched only while a refill is pending. Otherwise
                // mTimeBeforeNextLife keeps its last value, which the timer tick then reads.
                mTimeBeforeNextLife = GameCore.getInstance().getGameManager().getTimeInMillisecondsBeforeNextLife();
                mCounterText.setText(TimeHelper.timeToString(mTimeBeforeNextLife));
                mCounterText.setVisibility(View.VISIBLE);
            }
        }

        // Update life state UI

        // ZERO LIFE
        if (mCurrentLife == 0) {
            // Only counts of 0 to 3 change the heart images. Any other count leaves them as they
            // were. The images are also updated in premium mode, where the hearts are hidden.
            mHeaderHeart1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
            mHeaderHeart2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
            mHeaderHeart3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
        }
        // ONE LIFE
        if (mCurrentLife == 1) {
            mHeaderHeart1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
            mHeaderHeart2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
            mHeaderHeart3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
        }
        // TWO LIFE
        if (mCurrentLife == 2) {
            mHeaderHeart1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
            mHeaderHeart2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
            mHeaderHeart3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_inactive, null));
        }
        // THREE LIFE
        if (mCurrentLife == 3) {
            mHeaderHeart1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
            mHeaderHeart2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
            mHeaderHeart3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_heart_active, null));
        }
    }

    /** Setup Chartboost module. */
    private void setupChartboost() {
        // Every Chartboost call uses the location "Level Start", and the cache, has and show calls
        // must use the same string. Any exception is only logged. The screen keeps working, and
        // the watch-video button is enabled only when didCacheRewardedVideo fires.
        try {
            // Initialize Chartboost
            Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);
            Chartboost.onCreate(this);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);

            // Cache the rewarded video
            Chartboost.cacheRewardedVideo("Level Start");

            // Instance Chartboost listener
            Chartboost.setDelegate(chartboostDelegate);

            // Activate auto caching
            Chartboost.setAutoCacheAds(true);
        }
        catch (Exception e) {
            Log.d("zenrevik", "Chartboost : exception - " + e.toString());
        }
    }

    // ==========================================================================================
    // CALLBACKS
    // ==========================================================================================

    /** Everytime seconds update view. */
    private TimerTask onTimer() {
        // A new task is built on each call because a TimerTask can be scheduled only once.
        return new TimerTask() {
            @Override
            public void run() {
                // update dialog
                ActivityLevels.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code here will run in UI thread
                        if (ActivityLevels.this.mCurrentLife >= Constants.MAX_LIFE) {
                            // Three or more lives stops the timer for good. setupTimer runs only
                            // from onCreate, so ticks resume only when the activity is created
                            // again.
                            ActivityLevels.this.mTimer.cancel();
                            return;
                        }

                        // While the held value is negative, each tick adds 1000 to it and shows
                        // it. Otherwise setupUI reloads lives and the remaining time from the game
                        // manager once per second.
                        if (ActivityLevels.this.mTimeBeforeNextLife < 0)
                        {
                            ActivityLevels.this.mTimeBeforeNextLife += 1000;
                            ActivityLevels.this.mCounterText.setText(TimeHelper.timeToString(ActivityLevels.this.mTimeBeforeNextLife));
                        }
                        else {
                            // Update UI
                            setupUI();
                        }
                    }
                });
            }

        };
    }

    // ==========================================================================================
    // INTERNAL FUNCTION
    // ==========================================================================================

    /** Create specific world levels list. */
    private void createLevelListFragmentIfRequired(int worldIndex) {
        // No reference exist create hashmap
        if (mFragmentLevelList == null)
            mFragmentLevelList = new HashMap<Integer, FragmentLevels>();

        // Create fragment if required
        if (mFragmentLevelList.get(worldIndex) == null) {
            FragmentLevels fragment = new FragmentLevels();
            // Fragments are cached per world index, so returning to a world reuses the same
            // instance. The whole map is dropped in onDestroy.
            mFragmentLevelList.put(worldIndex, fragment);

            // Set world
            fragment.setWorld(GameCore.getInstance().getGameWorld().getWorldByID(worldIndex));
        }
    }

    /** Go to previous world. */
    public void previousWorld() {
        // plays a sound effect
        GameSounds.playSound(this, SoundKind.CLICK);

        // Compute previous world index
        if (mWorldIndex <= 0)
            mWorldIndex = GameCore.getInstance().getGameWorld().getWorldCount() - 1;
        else
            mWorldIndex--;

        // Create fragment if required
        createLevelListFragmentIfRequired(mWorldIndex);

        // Set the good fragment to the container
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The index wraps around: with 4 worlds, going back from 0 lands on 3.
        ft.setCustomAnimations(
                R.anim.slide_left_out,
                R.anim.slide_left_in);
        ft.replace(R.id._levels_fragment_Container, mFragmentLevelList.get(mWorldIndex));
        ft.commit();
    }

    /** Go to next world. */
    public void nextWorld() {
        // plays a sound effect
        GameSounds.playSound(this, SoundKind.CLICK);

        // Compute next world index
        if (mWorldIndex >= GameCore.getInstance().getGameWorld().getWorldCount() - 1)
            mWorldIndex = 0;
        else
            mWorldIndex++;

        // Create fragment if required
        createLevelListFragmentIfRequired(mWorldIndex);

        // Set the good fragment to the container
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Going forward from the last world wraps to the first: with 4 worlds, 3 becomes 0. The
        // slide direction is the mirror of previousWorld.
        ft.setCustomAnimations(
                R.anim.slide_right_out,
                R.anim.slide_right_in);
        ft.replace(R.id._levels_fragment_Container, mFragmentLevelList.get(mWorldIndex));
        ft.commit();
    }

    /** Show level dialog information about level detail. */
    public void showLevel(Level level) {
        // The level is set before showDialog so the dialog shows it and can later return it
        // through getLevel() when it reports NO_LIFE_REMAINING.
        mDialogLevelDetail.setLevel(level);
        mDialogLevelDetail.showDialog();
    }

}
