/*
 * Shows the in-game menu as a fragment with continue, restart and exit buttons and a close icon,
 * tinted with the four colours of the world that holds the current level. onViewCreated binds the
 * views, loads the animations and wires the clicks. The host sets the level id and then calls
 * showDialog, which animates the dialog in, paints the colours and reports a screen view. Restart
 * takes a life and asks GameCore to start the level again; it finishes the activity on success and
 * sends a listener message for each known failure. Exit sends EXIT_GAME and hides, and the
 * listener hears onHideDialog only after the fade-out animation ends.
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

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.NewGameResult;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialog;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

/**
 * The dialog with the game menu.
 */
public class DialogGameMenu extends Fragment implements IDialog {
    private TextView mContinueButton, mRestartButton, mExitButton;
    private ImageView mCloseButton;
    private FrameLayout mColor1, mColor2, mColor3, mColor4;

    private RelativeLayout mDialogContainer, mWindowContainer;
    private AnimationSet mDialogFadeIn, mDialogFadeOut, mButtonClick, mDialogCollapse, mDialogExpand;
    /**
     * May stay null if no listener is attached; every dispatch below checks it first.
     */
    private IDialogListener mDialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_game_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before setupEvents, which attaches listeners to those same fields.
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showDialog() {
        // Requires onViewCreated to have run first, or these fields are still null.
        mDialogContainer.startAnimation(mDialogFadeIn);
        mWindowContainer.startAnimation(mDialogExpand);
        GameSounds.playSound(getContext(), SoundKind.SHOW_DIALOG);
        // setupUI reads mLevelID, the same id the restart button passes to startNewGame, so
        // setLevelID belongs before showDialog.
        setupUI();

        // Trigger the event on the attached listener (if it is not null).
        if(mDialogListener != null) mDialogListener.onShowDialog(this);

        // Set screen name for Google Analytics.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        // The cast above assumes the app's Application class is AnalyticsApplication.
        // DIALOG_GAME_MENU stays as the tracker's screen name for later hits until another screen
        // sets its own.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName("DIALOG_GAME_MENU");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void hideDialog() {
        mDialogContainer.startAnimation(mDialogFadeOut);
        mWindowContainer.startAnimation(mDialogCollapse);
        GameSounds.playSound(getContext(), SoundKind.HIDE_DIALOG);
        // getAnimation() returns the fade-out just started. The fresh listener replaces the
        // previous one on that shared set, so onHideDialog fires once, at the end of the fade-out.
        mDialogContainer.getAnimation().setAnimationListener(animationListener_CloseButton());
    }

    @Override
    public void attachDialogListener(IDialogListener dialogListener) {
        // Attach the listener.
        this.mDialogListener = dialogListener;
    }

    /**
     * Setup views.
     */
    private void setupRetrieveViews() {
        // Each cast throws if the layout gives that id a different widget type.
        mContinueButton = (TextView) getView().findViewById(R.id._dialog_gamemenu_ContinueButton);
        mRestartButton = (TextView) getView().findViewById(R.id._dialog_gamemenu_RestartButton);
        mExitButton = (TextView) getView().findViewById(R.id._dialog_gamemenu_ExitButton);
        mCloseButton = (ImageView) getView().findViewById(R.id._dialog_gamemenu_CloseButton);
        mDialogContainer = (RelativeLayout) getView().findViewById(R.id._dialog_gamemenu_Container);
        mWindowContainer = (RelativeLayout) getView().findViewById(R.id._dialog_gamemenu_WindowContainer);

        mColor1 = (FrameLayout) getView().findViewById(R.id._dialog_gamemenu_colors_Color1);
        mColor2 = (FrameLayout) getView().findViewById(R.id._dialog_gamemenu_colors_Color2);
        mColor3 = (FrameLayout) getView().findViewById(R.id._dialog_gamemenu_colors_Color3);
        mColor4 = (FrameLayout) getView().findViewById(R.id._dialog_gamemenu_colors_Color4);
    }

    /**
     * Setup animations.
     */
    private void setupRetrieveAnimations() {
        // Each anim resource needs a set as its root element for these casts to succeed.
        mButtonClick = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.button_click);
        mDialogFadeIn = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fade_in);
        mDialogFadeOut = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fade_out);
        mDialogCollapse = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_collapse);
        mDialogExpand = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_expand);
    }

    /**
     * Setup events.
     */
    private void setupEvents() {
        // A tap on the outer container, like the close icon, only hides the dialog and sends no
        // message.
        mDialogContainer.setOnClickListener(onClickEvent_Close);
        mCloseButton.setOnClickListener(onClickEvent_Close);
        mContinueButton.setOnClickListener(onClickEvent_ContinueButton);
        mRestartButton.setOnClickListener(onClickEvent_RestartButton);
        mExitButton.setOnClickListener(onClickEvent_ExitButton);
    }

    /**
     * Setup the UI.
     */
    private void setupUI() {
        // Set the proper colors to the view, based on the current world.
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(mLevelID);
        // Color.parseColor accepts forms such as #RRGGBB; for example "#3366CC" gives 0xFF3366CC,
        // and an unparsable string throws IllegalArgumentException.
        World world = GameCore.getInstance().getGameWorld().getWorldByLevel(level);

        mColor1.setBackgroundColor(Color.parseColor(world.getColor1()));
        mColor2.setBackgroundColor(Color.parseColor(world.getColor2()));
        mColor3.setBackgroundColor(Color.parseColor(world.getColor3()));
        mColor4.setBackgroundColor(Color.parseColor(world.getColor4()));
    }

    // Events
    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private View.OnClickListener onClickEvent_RestartButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remove one life.
            GameCore.getInstance().getGameManager().removeOneLife();
            // The life has already been taken at this point, before startNewGame reports whether
            // the level can start.
            mRestartButton.startAnimation(mButtonClick);

            // Start a new match.
            NewGameResult newGameResult = GameCore.getInstance().startNewGame(mLevelID);

            // On SUCCESS the host activity is finished directly. hideDialog is not called, so the
            // listener gets no onHideDialog.
            if (newGameResult == NewGameResult.SUCCESS) {
                // Finish the activity because we can start a new game.
                getActivity().finish();
            }

            // For each failure result the dialog stays shown and only a message goes out. A result
            // other than the four checked here does nothing.
            if (newGameResult == NewGameResult.NOT_ENOUGH_LIFE) {
                // Dispatch a message to the listener: not enough life to start the level.
                if(mDialogListener != null) mDialogListener.onReceiveMessage(DialogGameMenu.this, DialogMessage.NO_LIFE_REMAINING);
            }

            if (newGameResult == NewGameResult.NOT_AVAILABLE) {
                // Dispatch a message to the listener: the level is not available.
                if(mDialogListener != null)mDialogListener.onReceiveMessage(DialogGameMenu.this, DialogMessage.LEVEL_NOT_AVAILABLE);
            }

            if (newGameResult == NewGameResult.NOT_FOUND) {
                // Dispatch a message to the listener: the level was not found.
                if(mDialogListener != null)mDialogListener.onReceiveMessage(DialogGameMenu.this, DialogMessage.LEVEL_NOT_FOUND);
            }
        }
    };

    private View.OnClickListener onClickEvent_ExitButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the basic dialog's buttons, this message is sent before hideDialog starts the
            // collapse.
            mExitButton.startAnimation(mButtonClick);

            // Dispatch the exit message to the listener.
            if(mDialogListener != null) mDialogListener.onReceiveMessage(DialogGameMenu.this, DialogMessage.EXIT_GAME);

            // Hide the dialog.
            hideDialog();
        }
    };

    private View.OnClickListener onClickEvent_ContinueButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Continue only hides the dialog; the listener learns of it solely through
            // onHideDialog after the fade-out.
            mContinueButton.startAnimation(mButtonClick);

            // Hide the dialog.
            hideDialog();
        }
    };

    private View.OnClickListener onClickEvent_Close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hide the dialog.
            hideDialog();
        }
    };

    /**
     * A new listener is built for each hide, and only its end callback does any work.
     */
    private Animation.AnimationListener animationListener_CloseButton() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trigger the event on the attached listener (if it is not null).
                if (mDialogListener != null) mDialogListener.onHideDialog(DialogGameMenu.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    // Setter
    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private int mLevelID;

    /**
     * mLevelID is 0 until this is called, and it feeds both the colours in setupUI and the level
     * restarted by the restart button.
     */
    public void setLevelID(int levelID) {
        mLevelID = levelID;
    }
    // ------------------------------------------------------------------------------------------------------------------------------------------------
}
