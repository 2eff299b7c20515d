/*
 * Shows an animated dialog, as a support Fragment, for when the player has no lives left. It
 * offers three choices: wait for the next life, spend diamonds to refill lives and start the
 * chosen level, or ask the listener to play a rewarded video. When the view is created, it caches
 * views and animations, wires the click handlers and starts a one-second timer that keeps the
 * countdown text current. The host must call setLevelID before showDialog, because showDialog
 * reads the level's world colours and the diamond balance at that moment. Each choice ends in
 * hideDialog, whose fade-out end reports back through IDialogListener.onHideDialog, and each
 * choice logs an analytics event.
 */
package zenrevik.app.radiance.zenrevik.Dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

import zenrevik.app.radiance.zenrevik.Activities.ActivityShop;
import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.NewGameResult;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Helpers.IntentHelper;
import zenrevik.app.radiance.zenrevik.Helpers.TimeHelper;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialog;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

public class DialogUseDiamond extends Fragment implements IDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_use_diamond, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: views must be cached before setupEvents attaches listeners to them,
        // and the animations must be loaded before showDialog or hideDialog can start them.
        super.onViewCreated(view, savedInstanceState);
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();
        setupTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling and clearing the timer stops further ticks from posting UI updates after the
        // fragment is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void showDialog() {
        // Two animations run together: the backdrop fades in while the inner window expands.
        mDialogContainer.startAnimation(mDialogFadeIn);
        mDialogWindowContainer.startAnimation(mDialogExpand);
        GameSounds.playSound(getContext(), SoundKind.SHOW_DIALOG);
        // Lives, countdown, colours and the diamond-dependent labels are refreshed on every show,
        // so the dialog reflects the state at that moment rather than at creation.
        setupUI();
        setupState();

        if (mDialogListener != null) {
            mDialogListener.onShowDialog(this);
        }

        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();

        // [START screen_view_hit]
        mTracker.setScreenName("DIALOG_USE_DIAMOND");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }

    @Override
    public void hideDialog() {
        mDialogContainer.startAnimation(mDialogFadeOut);
        mDialogWindowContainer.startAnimation(mDialogCollapse);
        GameSounds.playSound(getContext(), SoundKind.HIDE_DIALOG);
        // getAnimation() returns the fade-out just started on the container. Its end callback is
        // what notifies the listener, so onHideDialog fires only after the dialog has visibly
        // disappeared.
        mDialogContainer.getAnimation().setAnimationListener(animationListener_CloseButton());
    }

    @Override
    public void attachDialogListener(IDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    /**
     * Requires getView() to be non-null, so it is only valid from onViewCreated onward.
     */
    private void setupRetrieveViews() {
        mWaitButton = (TextView) getView().findViewById(R.id._dialog_usediamond_WaitButton);
        mUseDiamondButton = (TextView) getView().findViewById(R.id._dialog_usediamond_UseDiamondButton);
        mWatchVideoButton = (TextView) getView().findViewById(R.id._dialog_usediamond_WatchButton);
        mNoLifeText = (TextView) getView().findViewById(R.id._dialog_usediamond_NoLife);
        mTimeLeft = (TextView) getView().findViewById(R.id._dialog_usediamond_TimeLeft);
        mClose = (ImageView) getView().findViewById(R.id._dialog_usediamond_CloseButton);
        mDialogContainer = (RelativeLayout) getView().findViewById(R.id._dialog_usediamond_Container);
        mDialogWindowContainer = (RelativeLayout) getView().findViewById(R.id._dialog_usediamond_WindowContainer);

        mColor1 = (FrameLayout) getView().findViewById(R.id._dialog_usediamond_colors_Color1);
        mColor2 = (FrameLayout) getView().findViewById(R.id._dialog_usediamond_colors_Color2);
        mColor3 = (FrameLayout) getView().findViewById(R.id._dialog_usediamond_colors_Color3);
        mColor4 = (FrameLayout) getView().findViewById(R.id._dialog_usediamond_colors_Color4);
    }

    private void setupRetrieveAnimations() {
        mButtonClick = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.button_click);
        mDialogFadeIn = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fade_in);
        mDialogFadeOut = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fade_out);
        mDialogCollapse = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_collapse);
        mDialogExpand = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_expand);
    }

    private void setupEvents() {
        mDialogContainer.setOnClickListener(onClickEvent_Close);
        mClose.setOnClickListener(onClickEvent_Close);
        mWaitButton.setOnClickListener(onClickEvent_WaitButton);
        mUseDiamondButton.setOnClickListener(onClickEvent_UseDiamondButton);
        mWatchVideoButton.setOnClickListener(onClickEvent_WatchButton);
    }

    /**
     * Reads mLevelID, which is 0 unless setLevelID was called first. Color.parseColor throws
     * IllegalArgumentException if a world colour string cannot be parsed.
     */
    private void setupUI() {
        mCurrentLife = GameCore.getInstance().getGameManager().getCurrentLife();
        mTimeBeforeNextLife = GameCore.getInstance().getGameManager().getTimeInMillisecondsBeforeNextLife();
        // Looks up the world that owns the level, so the four colour swatches match that world's
        // palette.
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(mLevelID);
        World world = GameCore.getInstance().getGameWorld().getWorldByLevel(level);

        mTimeLeft.setText(TimeHelper.timeToString(mTimeBeforeNextLife));
        mColor1.setBackgroundColor(Color.parseColor(world.getColor1()));
        mColor2.setBackgroundColor(Color.parseColor(world.getColor2()));
        mColor3.setBackgroundColor(Color.parseColor(world.getColor3()));
        mColor4.setBackgroundColor(Color.parseColor(world.getColor4()));
    }

    /**
     * The flag set here is what the use-diamond handler later branches on, so the button label and
     * its action stay consistent for this showing.
     */
    private void setupState() {
        int currentDiamond = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();

        if (currentDiamond < Constants.REQUIRED_DIAMONDS_TO_REPLENISH_LIFE) {
            mNoLifeText.setText(getResources().getString(R.string.dialog_NextLife_NoDiamond));
            mUseDiamondButton.setText(getResources().getString(R.string.dialog_BuyDiamond));
            hasEnoughDiamond = false;
        } else {
            mNoLifeText.setText(getResources().getString(R.string.dialog_NextLife));
            mUseDiamondButton.setText(getResources().getString(R.string.dialog_UseDiamond));
            hasEnoughDiamond = true;
        }
    }

    /**
     * Ticks start immediately (delay 0) and repeat every 1000 ms on the Timer's own background
     * thread.
     */
    private void setupTimer() {
        mTimeBeforeNextLife = GameCore.getInstance().getGameManager().getTimeInMillisecondsBeforeNextLife();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(onTimer(), 0, 1000);
    }

    private Animation.AnimationListener animationListener_CloseButton() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mDialogListener != null) {
                    mDialogListener.onHideDialog(DialogUseDiamond.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Only closes the dialog and logs the choice; the countdown itself is not touched here.
     */
    private View.OnClickListener onClickEvent_WaitButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWaitButton.startAnimation(mButtonClick);
            hideDialog();

            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("DIALOG_USE_DIAMOND")
                    .setAction("WAIT")
                    .build());
        }
    };

    private View.OnClickListener onClickEvent_WatchButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWatchVideoButton.startAnimation(mButtonClick);
            // The dialog itself does not play the video; it only asks the listener to do so, then
            // closes.
            if (mDialogListener != null) {
                mDialogListener.onReceiveMessage(DialogUseDiamond.this, DialogMessage.WATCH_REWARDED_VIDEO);
            }

            hideDialog();

            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("DIALOG_USE_DIAMOND")
                    .setAction("WATCH")
                    .build());
        }
    };

    private View.OnClickListener onClickEvent_UseDiamondButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mUseDiamondButton.startAnimation(mButtonClick);

            // When the dialog was shown without enough diamonds, the button reads as buy, and this
            // branch opens the shop instead.
            if (hasEnoughDiamond) {
                // Re-reads the stored balance rather than trusting the flag, since the flag was
                // computed when the dialog was shown.
                int currentDiamond = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                if (currentDiamond >= Constants.REQUIRED_DIAMONDS_TO_REPLENISH_LIFE) {
                    // Lives are refilled and the diamonds deducted before startNewGame, so the new
                    // game sees full lives. For example, a balance of 12 with a cost of 10 leaves
                    // 2 stored.
                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentLife(Constants.MAX_LIFE);
                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(currentDiamond - Constants.REQUIRED_DIAMONDS_TO_REPLENISH_LIFE);

                    NewGameResult newGameResult = GameCore.getInstance().startNewGame(mLevelID);

                    // Only a successful start closes the hosting activity. Every other result
                    // keeps it open, hides the dialog and forwards a matching message to the
                    // listener.
                    if (newGameResult == NewGameResult.SUCCESS) {
                        hideDialog();
                        getActivity().finish();
                    }
                    if (newGameResult == NewGameResult.NOT_ENOUGH_LIFE) {
                        hideDialog();
                        if (mDialogListener != null) {
                            mDialogListener.onReceiveMessage(DialogUseDiamond.this, DialogMessage.NO_LIFE_REMAINING);
                        }
                    }
                    if (newGameResult == NewGameResult.NOT_AVAILABLE) {
                        hideDialog();
                        if (mDialogListener != null) {
                            mDialogListener.onReceiveMessage(DialogUseDiamond.this, DialogMessage.LEVEL_NOT_AVAILABLE);
                        }
                    }
                    if (newGameResult == NewGameResult.NOT_FOUND) {
                        hideDialog();
                        if (mDialogListener != null) {
                            mDialogListener.onReceiveMessage(DialogUseDiamond.this, DialogMessage.LEVEL_NOT_FOUND);
                        }
                    }
                }
            } else {
                // Starts the shop activity with the given enter and exit animations before this
                // dialog fades out.
                IntentHelper.createActivity(getActivity(), ActivityShop.class, R.anim.activity_in, R.anim.activity_out);
                hideDialog();
            }

            // The USE_DIAMONDS event is sent whichever branch ran, including the shop redirect.
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("DIALOG_USE_DIAMOND")
                    .setAction("USE_DIAMONDS")
                    .build());
        }
    };

    /**
     * Shared by the backdrop container and the close icon, so tapping outside the window also
     * dismisses the dialog.
     */
    private View.OnClickListener onClickEvent_Close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideDialog();

            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("DIALOG_USE_DIAMOND")
                    .setAction("CLOSE")
                    .build());
        }
    };

    /**
     * Milliseconds shown in the countdown. It is filled from the game manager and advanced by 1000
     * on each timer tick.
     */
    private long mTimeBeforeNextLife;

    /**
     * Level to start when diamonds are spent; it must be set via setLevelID before showDialog.
     */
    private int mLevelID;
    /**
     * Life count read in setupUI. It stays at its default 0 until the first setupUI call, so the
     * timer keeps ticking until then.
     */
    private int mCurrentLife;

    /**
     * Decided in setupState on each show, then read by the use-diamond click handler.
     */
    private boolean hasEnoughDiamond;

    private TextView mWaitButton;
    private TextView mWatchVideoButton;
    private TextView mUseDiamondButton;

    private TextView mTimeLeft;
    private TextView mNoLifeText;

    private FrameLayout mColor1;
    private FrameLayout mColor2;
    private FrameLayout mColor3;
    private FrameLayout mColor4;

    private ImageView mClose;

    private RelativeLayout mDialogContainer;
    private RelativeLayout mDialogWindowContainer;

    private AnimationSet mButtonClick;
    private AnimationSet mDialogFadeIn;
    private AnimationSet mDialogFadeOut;
    private AnimationSet mDialogCollapse;
    private AnimationSet mDialogExpand;

    private IDialogListener mDialogListener;
    private Timer mTimer;

    private TimerTask onTimer() {
        return new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run off the main thread, and views may only be changed on the UI
                // thread, so each tick is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No countdown needed once the lives are full
                        if (mCurrentLife >= Constants.MAX_LIFE) {
                            mTimer.cancel();
                        } else if (mTimeBeforeNextLife < 0) {
                            mTimeBeforeNextLife += 1000;
                            mTimeLeft.setText(TimeHelper.timeToString(mTimeBeforeNextLife));
                        } else {
                            setupUI();
                        }
                    }
                });
            }
        };
    }

    public void setLevelID(int levelID) {
        this.mLevelID = levelID;
    }

    /**
     * Uses the cached button, so it must be called after onViewCreated. GONE also removes the
     * button's space from the layout, unlike INVISIBLE.
     */
    public void setWatchVideoButtonAvailable(boolean isAvailable) {
        if (isAvailable) {
            mWatchVideoButton.setVisibility(View.VISIBLE);
        } else {
            mWatchVideoButton.setVisibility(View.GONE);
        }
    }
}
