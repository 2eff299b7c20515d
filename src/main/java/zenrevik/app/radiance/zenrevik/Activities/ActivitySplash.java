/*
 * Splash screen that shows a random one-line joke while the game core loads, then opens the main
 * menu. onCreate reads the joke file for the device language into a list and picks one line. After
 * one second it makes the quote visible with one animation and starts GameCore initialization,
 * with this activity as the loading listener. Progress reports drive the progress bar. When
 * progress equals the goal, the screen waits 3.5 seconds and plays the second animation, after
 * which the quote is hidden. Half a second later it opens ActivityMenu and finishes, unless the
 * activity is already finishing.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Helpers.IntentHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.ILoadingListener;
import zenrevik.app.radiance.zenrevik.R;

public class ActivitySplash extends AppCompatActivity implements ILoadingListener
{
    // Views
    private TextView mQuoteText;
    private ProgressBar mProgressBar;

    // Variables
    private ArrayList<String> jokeList;

    // Animation
    private AnimationSet mSlideLeftOut;
    private AnimationSet mSlideLeftIn;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    /**************************************************************************************************
     * Override
     **************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // setupJokes must fill the list before setupUI picks from it, and setupRetrieveViews must
        // run before setupUI writes to the text view.
        this.setupObjects();
        this.setupJokes();
        this.setupRetrieveViews();
        this.setupRetrieveAnimations();
        this.setupEvents();
        this.setupUI();
        this.setupFirebase();

        // The handler is created on the main thread in onCreate, so the delayed task runs on the
        // UI thread one second later, after the quote has been set.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mQuoteText.setVisibility(View.VISIBLE);
                mQuoteText.startAnimation(mSlideLeftOut);

                setupGame();
            }
        },1000);

        // Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
        mGoogleAnalyticTracker.setScreenName("SPLASH");
        mGoogleAnalyticTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**************************************************************************************************
     * Setups
     **************************************************************************************************/
    private void setupObjects()
    {
        jokeList = new ArrayList<>();
    }

    private void setupRetrieveViews()
    {
        mQuoteText = (TextView) findViewById(R.id._splash_Quote);
        mProgressBar = (ProgressBar) findViewById(R.id._splash_Progress);
    }

    private void setupRetrieveAnimations()
    {
        mSlideLeftOut = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        mSlideLeftIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
    }

    private void setupEvents()
    {

    }

    private void setupGame()
    {
        GameCore.getInstance().initializeGameCore(this.getApplication(),this);
    }

    private void setupJokes()
    {
        // Starting from null lets the finally block close only the streams that were actually
        // opened.
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        String file = Constants.FILE_JOKES_EN;

        // Only a French default language switches to the French file; every other language gets
        // English.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr"))
            file = Constants.FILE_JOKES_FR;

        try
        {
            // Open the resource
            inputStream = getResources().getAssets().open(file);

            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            // One joke per line
            String line;
            jokeList.clear();

            while ((line = bufferedReader.readLine()) != null)
            {
                // Each line, including blank ones, becomes one entry.
                jokeList.add(line);
            }
        }
        catch (Exception e)
        {
            // A read failure is only logged; the list keeps whatever lines were read before it,
            // possibly none.
            Log.e(Constants.GAME_NAME, "ActivitySplash->setupJokes --- Exception : " + e.toString());
        }
        finally
        {
            try
            {
                if (inputStream != null) inputStream.close();
                if (inputStreamReader != null) inputStreamReader.close();
                if (bufferedReader != null) bufferedReader.close();
            }
            catch (Exception exception)
            {
                Log.e(Constants.GAME_NAME, "ActivitySplash->setupJokes --- Exception : " + exception.toString());
            }
        }
    }

    private void setupUI()
    {
        Random random = new Random();
        // nextInt needs a positive bound, so this relies on at least one line having been loaded;
        // with 12 lines the index falls between 0 and 11.
        int index = random.nextInt(jokeList.size());

        mQuoteText.setText(jokeList.get(index));
    }

    private void setupFirebase()
    {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**************************************************************************************************
     * Utils
     **************************************************************************************************/
    private Animation.AnimationListener animationListener_SplashQuote()
    {
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {}
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // INVISIBLE rather than GONE keeps the quote's layout space while hiding it.
                mQuoteText.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {}
        };
    }

    /**************************************************************************************************
     * ILoadingListener
     **************************************************************************************************/
    @Override
    public void onLoadingProgressChanged(int totalProgress, int totalGoal)
    {
        // The max is set again on every report, so the goal may change between calls; for example,
        // 7 of 10 fills the bar 70%.
        mProgressBar.setProgress(totalProgress);
        mProgressBar.setMax(totalGoal);

        // The menu transition is scheduled only when progress exactly equals the goal.
        if (totalProgress == totalGoal)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mQuoteText.startAnimation(mSlideLeftIn);
                    // getAnimation returns the animation just started, which is mSlideLeftIn, so
                    // the hiding listener is attached to it.
                    mQuoteText.getAnimation().setAnimationListener(animationListener_SplashQuote());

                    // The menu opens 500 ms after the second animation starts, so it appears four
                    // seconds after loading completes (3500 + 500 ms).
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A splash left with back opens nothing.
                            if (ActivitySplash.this.isFinishing()) return;
                            IntentHelper.createActivity(ActivitySplash.this, ActivityMenu.class, R.anim.activity_in, R.anim.activity_out);
                            // Finishing removes the splash from the back stack, so pressing back
                            // in the menu does not return here.
                            ActivitySplash.this.finish();
                        }
                    }, 500);
                }
            }, 3500);
        }
    }
}
