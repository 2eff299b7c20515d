/*
 * Settings screen that lets the player toggle sound effects and music, reset saved progress, send
 * an email and open the information screens. onCreate looks up the views, binds each checkbox and
 * row to its own listener, copies the stored sound and music flags into the checkboxes, and
 * attaches a confirmation dialog fragment. Toggles write "true" or "false" strings to the
 * configuration store through GameCore and log an analytics event. The reset runs only after the
 * dialog reports acceptance through onReceiveMessage. The continueMusic flag is cleared in
 * onResume and set only on backward exits, and it decides whether onPause pauses the music.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Helpers.IntentHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;

public class ActivitySettings extends AppCompatActivity implements IDialogListener
{
    // IDialog Handling
    private FrameLayout mDialogBasicContainer;
    /**
     * Created in setupDialogBasic with this activity attached as its listener, so its events reach
     * the IDialogListener methods below.
     */
    private DialogBasic mDialogBasic;

    // Views
    private ImageView mBackButton;
    private CheckBox mSoundsCheckbox;
    private CheckBox mMusicsCheckbox;
    private MaterialRippleLayout mContactContainer;
    private MaterialRippleLayout mSoundsContainer;
    private MaterialRippleLayout mMusicsContainer;
    private MaterialRippleLayout mResetContainer;
    private MaterialRippleLayout mLegalsContainer;
    private MaterialRippleLayout mInformationContainer;
    private MaterialRippleLayout mHowToPlayContainer;

    // Misc
    private boolean continueMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature request just above has to come before setContentView, because Android
        // throws if a window feature is requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Order matters: setupRetrieveViews fills the fields that setupEvents, setupUI and
        // setupDialogBasic then use, so moving it later would leave those calls working on null
        // views.
        this.setupRetrieveViews();
        this.setupRetrieveAnimations();
        this.setupEvents();
        this.setupUI();
        this.setupDialogBasic();

        // Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
        mGoogleAnalyticTracker.setScreenName("SETTINGS");
        mGoogleAnalyticTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Override
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to this screen, whether on first start or coming back from an
        // information screen or the email chooser.
        GameSounds.resumeMusic();

        // Cleared here so that any exit other than a backward one leaves the flag false and makes
        // onPause pause the music; for example, opening an information screen pauses it.
        continueMusic = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Only backward exits, through the system back key or the header button, set the flag to
        // true, so in that case the music is left running; every other pause stops it.
        if (continueMusic == false) GameSounds.pauseMusic();
    }

    @Override
    public void onBackPressed()
    {
        // The container's visibility serves as the record of whether the dialog is open: while it
        // shows, back only closes the dialog and the activity stays.
        if (mDialogBasicContainer.getVisibility() == View.VISIBLE)
        {
            mDialogBasic.hideDialog();
        }
        else
        {
            // Set before finish so that the onPause that follows skips pausing the music.
            continueMusic = true;

            this.finish();
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    // ================================================================================================
    // IDialogListener
    @Override
    public void onShowDialog(Fragment sender)
    {
        // Only DialogBasic senders change the container; other fragments are ignored.
        if (sender instanceof DialogBasic)
        {
            mDialogBasicContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideDialog(Fragment sender)
    {
        if (sender instanceof DialogBasic)
        {
            // GONE rather than INVISIBLE, so the container takes no layout space and onBackPressed
            // treats the dialog as closed.
            mDialogBasicContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage)
    {
        if (sender instanceof DialogBasic)
        {
            // Only acceptance triggers the wipe; any other message, such as a cancel, changes
            // nothing.
            if (dialogMessage == DialogMessage.BASIC_ACCEPT)
            {
                // Progression, statistics and scores are wiped in that order through the shared
                // GameCore persistence; the sound and music entries in the configuration store are
                // not touched.
                GameCore.getInstance().getGamePersistence().getDAOProgression().resetLevelProgress();
                GameCore.getInstance().getGamePersistence().getDAOStatistics().resetStatistics();
                GameCore.getInstance().getGamePersistence().getDAOScore().resetScores();
            }
        }
    }

    // ================================================================================================
    // Events
    private View.OnClickListener onClickEvent_HeaderBackButton = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            mBackButton.startAnimation(AnimationUtils.loadAnimation(ActivitySettings.this,
                                                                                   R.anim.zoom_quick_small));

            ActivitySettings.this.finish();
            ActivitySettings.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            // Still takes effect although it is set after finish, because finish only schedules
            // the pause, and the pause runs after this handler returns.
            continueMusic = true;
        }
    };

    private View.OnClickListener onClickEvent_SoundsCheckbox = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
            // gives the new state; for example, tapping an unchecked box stores "true".
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            GameCore.getInstance().getGamePersistence().getDAOConfiguration().addOrUpdateConfiguration(
                Constants.CONFIGURATION_SOUNDS, String.valueOf(mSoundsCheckbox.isChecked())
            );

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            // The event carries only a category and an action, not the new on or off value.
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("SOUND")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_MusicsCheckbox = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            GameCore.getInstance().getGamePersistence().getDAOConfiguration().addOrUpdateConfiguration(
                Constants.CONFIGURATION_MUSICS,String.valueOf(mMusicsCheckbox.isChecked())
            );

            // Only the music toggles call this, and it runs after the new value has been written.
            GameSounds.updateMusicVolume();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("MUSIC")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_SoundsContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            // A tap on the row does not toggle the CheckBox, so the handler flips it in code
            // before saving; the saved value is the state after the flip.
            mSoundsCheckbox.setChecked(!(mSoundsCheckbox.isChecked()));

            GameCore.getInstance().getGamePersistence().getDAOConfiguration().addOrUpdateConfiguration(
                Constants.CONFIGURATION_SOUNDS, String.valueOf(mSoundsCheckbox.isChecked())
            );

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("SOUND")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_MusicsContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            mMusicsCheckbox.setChecked(!(mMusicsCheckbox.isChecked()));

            // Same key as the music checkbox handler, so both ways of toggling keep one stored
            // value.
            GameCore.getInstance().getGamePersistence().getDAOConfiguration().addOrUpdateConfiguration(
                Constants.CONFIGURATION_MUSICS,String.valueOf(mMusicsCheckbox.isChecked())
            );

            GameSounds.updateMusicVolume();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("MUSIC")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_ResetContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The row only opens the confirmation dialog; the data is wiped later in
            // onReceiveMessage, and only if the user accepts.
            mDialogBasic.setData(getResources().getString(R.string.dialog_ResetGame_Title),
                                 getResources().getString(R.string.dialog_ResetGame_Description),
                                 getResources().getString(R.string.dialog_Continue),
                                 getResources().getString(R.string.dialog_Cancel),
                                 true);
            mDialogBasic.showDialog();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("RESET")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_ContactContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email. EXTRA_EMAIL
            // must be a String array, hence the one-element array.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.global_ContactEmail) });
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.global_ContactSubject));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.global_ContactBody));
            // continueMusic stays false here, so the music pauses while the mail app covers this
            // screen.
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.global_ContactChooser)));

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("CONTACT")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_LegalsContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            Bundle bundle = new Bundle();
            // The three information rows differ only in this bundle value (0 legal, 1 information,
            // 2 how to play) and in their analytics action; ActivityInformation receives it under
            // the key "TextID".
            bundle.putInt("TextID", 0);
            // continueMusic stays false, so this screen's onPause pauses the music once the new
            // activity covers it.
            IntentHelper.createActivity(ActivitySettings.this,
                                        ActivityInformation.class,
                                        bundle,
                                        R.anim.activity_in,
                                        R.anim.activity_out);

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("LEGAL")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_InformationContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            Bundle bundle = new Bundle();
            // 1 for the information row, passed the same way as in the legal handler.
            bundle.putInt("TextID", 1);
            IntentHelper.createActivity(ActivitySettings.this,
                                        ActivityInformation.class,
                                        bundle,
                                        R.anim.activity_in,
                                        R.anim.activity_out);

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("INFORMATION")
                                            .build());
        }
    };

    private View.OnClickListener onClickEvent_HowToPlayContainer = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            GameSounds.playSound(ActivitySettings.this, SoundKind.CLICK);

            Bundle bundle = new Bundle();
            // 2 for the how-to-play row.
            bundle.putInt("TextID", 2);
            IntentHelper.createActivity(ActivitySettings.this,
                                        ActivityInformation.class,
                                        bundle,
                                        R.anim.activity_in,
                                        R.anim.activity_out);

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mGoogleAnalyticTracker = application.getDefaultTracker();
            mGoogleAnalyticTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("SETTINGS")
                                            .setAction("HOWTOPLAY")
                                            .build());
        }
    };

    // ================================================================================================
    // Setups
    private void setupRetrieveViews()
    {
        // Each view is looked up once. The casts assume the layout declares these exact types, and
        // setupEvents and setupUI rely on every field being non-null.
        mBackButton = (ImageView) findViewById(R.id._settings_header_BackButton);
        mSoundsCheckbox = (CheckBox) findViewById(R.id._settings_sounds_Checkbox);
        mMusicsCheckbox = (CheckBox) findViewById(R.id._settings_musics_Checkbox);
        mContactContainer = (MaterialRippleLayout) findViewById(R.id._settings_contact_Container);
        mSoundsContainer = (MaterialRippleLayout) findViewById(R.id._settings_sounds_Container);
        mMusicsContainer = (MaterialRippleLayout) findViewById(R.id._settings_musics_Container);
        mResetContainer = (MaterialRippleLayout) findViewById(R.id._settings_reset_Container);
        mLegalsContainer = (MaterialRippleLayout) findViewById(R.id._settings_legals_Container);
        mInformationContainer = (MaterialRippleLayout) findViewById(R.id._settings_information_Container);
        mHowToPlayContainer = (MaterialRippleLayout) findViewById(R.id._settings_howtoplay_Container);
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._settings_dialog_BasicContainer);
    }

    private void setupRetrieveAnimations()
    {

    }

    /**
     * The listeners are instance fields initialized when the activity object is constructed, so
     * all of them exist before onCreate calls this.
     */
    private void setupEvents()
    {
        mBackButton.setOnClickListener(onClickEvent_HeaderBackButton);
        // The checkbox and its row have separate listeners: the box toggles itself, while the row
        // flips the box in code; both save under the same key.
        mSoundsCheckbox.setOnClickListener(onClickEvent_SoundsCheckbox);
        mMusicsCheckbox.setOnClickListener(onClickEvent_MusicsCheckbox);
        mContactContainer.setOnClickListener(onClickEvent_ContactContainer);
        mSoundsContainer.setOnClickListener(onClickEvent_SoundsContainer);
        mMusicsContainer.setOnClickListener(onClickEvent_MusicsContainer);
        mResetContainer.setOnClickListener(onClickEvent_ResetContainer);
        mLegalsContainer.setOnClickListener(onClickEvent_LegalsContainer);
        mHowToPlayContainer.setOnClickListener(onClickEvent_HowToPlayContainer);
        mInformationContainer.setOnClickListener(onClickEvent_InformationContainer);
    }

    private void setupUI()
    {
        // Boolean.parseBoolean returns true only for "true", ignoring case, and false for null or
        // any other text, so a missing setting shows as unchecked.
        mSoundsCheckbox.setChecked(Boolean.parseBoolean(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getValue(Constants.CONFIGURATION_SOUNDS)));
        mMusicsCheckbox.setChecked(Boolean.parseBoolean(GameCore.getInstance().getGamePersistence().getDAOConfiguration().getValue(Constants.CONFIGURATION_MUSICS)));
    }

    private void setupDialogBasic()
    {
        mDialogBasic = new DialogBasic();
        // The listener is attached before the transaction is committed, so the fragment already
        // holds it when it is added.
        mDialogBasic.attachDialogListener(this);
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so the container never holds two
        // dialogs.
        ft2.replace(R.id._settings_dialog_BasicContainer, mDialogBasic);
        ft2.commit();
    }

}
