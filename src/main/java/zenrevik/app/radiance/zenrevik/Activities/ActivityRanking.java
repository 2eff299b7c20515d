/*
 * Shows the player's accumulated statistics, read from GameCore's persistence statistics DAO, and
 * gives buttons that open the leaderboard and achievements screens through GameCore. onCreate sets
 * up a fullscreen window that keeps the screen on, binds the views, attaches the click listeners,
 * fills in the statistics text and then reports a screen view to analytics. The continueMusic flag
 * links the two exit paths to onPause: when it is set, leaving this screen does not pause the
 * background music, and onResume clears it again.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.R;

public class ActivityRanking extends AppCompatActivity {

    // Variables
    private boolean continueMusic;

    // Views
    private ImageView mBackButton;
    private ImageView mLeaderboardButton;
    private ImageView mAchievementButton;
    private TextView mTotalScore;
    private TextView mTotalGoodWords;
    private TextView mTotalBadWords;
    private TextView mTotalDuplicateWords;
    private TextView mTotalGames;
    private TextView mAverageScorePerWord;

    // Events
    private View.OnClickListener onClickEvent_BackButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mBackButton.startAnimation(AnimationUtils.loadAnimation(ActivityRanking.this, R.anim.zoom_quick_small));
            ActivityRanking.this.finish();
            // Called right after finish() so the slide animation applies to this activity's exit.
            ActivityRanking.this.overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
            GameSounds.playSound(ActivityRanking.this, SoundKind.CLICK);
            // The flag is set after finish(), which is still in time because onPause is dispatched
            // only after this click handler returns.
            continueMusic = true;
        }
    };

    private View.OnClickListener onClickEvent_LeaderboardButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLeaderboardButton.startAnimation(AnimationUtils.loadAnimation(ActivityRanking.this, R.anim.zoom_quick_small));
            GameSounds.playSound(ActivityRanking.this, SoundKind.CLICK);
            GameCore.getInstance().showLeaderBoard();
        }
    };

    private View.OnClickListener onClickEvent_AchievementButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAchievementButton.startAnimation(AnimationUtils.loadAnimation(ActivityRanking.this, R.anim.zoom_quick_small));
            GameSounds.playSound(ActivityRanking.this, SoundKind.CLICK);
            GameCore.getInstance().showAchievements();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup Window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window feature and flags are requested before super.onCreate and setContentView,
        // because requesting a feature after content has been added throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // Hook
        setupRetrieveViews();
        setupRetrieveAnimations();
        // Runs after setupRetrieveViews because the listeners attach to the button fields that it
        // assigns; in the other order those fields would still be null.
        setupEvents();

        // Execute
        setupUI();

        // Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker tracker = application.getDefaultTracker();
        // The screen name is set on the tracker before sending, so the screen-view hit carries
        // "RANKING".
        tracker.setScreenName("RANKING");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSounds.resumeMusic();
        // Resetting the flag means that a later pause with no back action, such as the app going
        // to the background, pauses the music.
        continueMusic = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music keeps playing only when a back path set continueMusic before this pause.
        if(!continueMusic)
            GameSounds.pauseMusic();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back button, minus the button animation and click sound;
        // super.onBackPressed is not called, so this method controls the finish and the
        // transition.
        continueMusic = true;
        finish();
        overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
    }

    /* --------------------------------------------------------------------------------------------- Hooks */

    private void setupRetrieveViews() {
        // Header
        mBackButton = (ImageView) findViewById(R.id._ranking_header_BackButton);
        // Each lookup returns null if the id is missing from activity_ranking, which would make
        // setupEvents or setupUI throw.
        mLeaderboardButton = (ImageView) findViewById(R.id._ranking_header_LeaderboardButton);
        mAchievementButton = (ImageView) findViewById(R.id._ranking_header_AchievementButton);

        // Subheader
        mTotalScore = (TextView) findViewById(R.id._ranking_subheader_TotalScore);
        mTotalGoodWords = (TextView) findViewById(R.id._ranking_subheader_TotalGoodWords);
        mTotalBadWords = (TextView) findViewById(R.id._ranking_subheader_TotalBadWords);
        mTotalDuplicateWords = (TextView) findViewById(R.id._ranking_subheader_TotalDuplicateWords);
        mTotalGames = (TextView) findViewById(R.id._ranking_subheader_TotalGames);
        mAverageScorePerWord = (TextView) findViewById(R.id._ranking_subheader_AverageScorePerWord);
    }


    private void setupRetrieveAnimations() {
    }

    private void setupEvents() {
        mBackButton.setOnClickListener(onClickEvent_BackButton);
        mLeaderboardButton.setOnClickListener(onClickEvent_LeaderboardButton);
        mAchievementButton.setOnClickListener(onClickEvent_AchievementButton);
    }

    /* --------------------------------------------------------------------------------------------- Execute */

    private void setupUI() {
        // Subheader
        mTotalScore.setText(String.format(getResources().getString(R.string.ranking_TotalScore), GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalScore()));
        // Each string resource is a format pattern that takes one statistics value. Its conversion
        // must match the type of the value the DAO returns, or String.format throws.
        mTotalGames.setText(String.format(getResources().getString(R.string.ranking_TotalGames), GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalGames()));
        mTotalGoodWords.setText(String.format(getResources().getString(R.string.ranking_TotalGoodWords), GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalGoodWords()));
        mTotalBadWords.setText(String.format(getResources().getString(R.string.ranking_TotalBadWords), GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalBadWords()));
        mTotalDuplicateWords.setText(String.format(getResources().getString(R.string.ranking_TotalDuplicateWords), GameCore.getInstance().getGamePersistence().getDAOStatistics().getTotalDuplicateWords()));
        // String.format without a Locale uses the device's default locale for any locale-sensitive
        // conversions, such as the decimal separator in an average.
        mAverageScorePerWord.setText(String.format(getResources().getString(R.string.ranking_AverageScorePerWord), GameCore.getInstance().getGamePersistence().getDAOStatistics().getAverageScorePerWord()));
    }
}
