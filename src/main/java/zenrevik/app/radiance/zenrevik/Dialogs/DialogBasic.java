/*
 * Shows a modal message fragment with a title, a description, a continue button and an optional
 * cancel button, tinted with the four colours of the world that holds the chosen level. Once the
 * fragment's view exists, onViewCreated binds the views, loads the animations and wires the
 * clicks. The host then calls setLevelID and setData, and finally showDialog, which plays the
 * expand and fade-in animations, paints the colours and reports a screen view. Continue and cancel
 * each send their message to the attached listener and start hideDialog. The listener's
 * onHideDialog arrives only when the fade-out animation ends.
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
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialog;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

/**
 * This is a simple dialog which provide basic informations.
 */
public class DialogBasic extends Fragment implements IDialog {
    private TextView mContinueButton, mCancelButton, mTitle, mDescription;
    private ImageView mCloseButton;
    private FrameLayout mColor1, mColor2, mColor3, mColor4;

    private RelativeLayout mDialogContainer, mWindowContainer;
    /**
     * These sets are loaded once per view creation and then reused. mButtonClick is shared by both
     * buttons, and mDialogFadeOut gets a fresh end listener on each hide.
     */
    private AnimationSet mDialogFadeIn, mDialogFadeOut, mButtonClick, mDialogCollapse, mDialogExpand;
    /**
     * May stay null if no listener is attached, so every dispatch checks it before calling.
     */
    private IDialogListener mDialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because setupEvents attaches listeners to these fields.
        // getView() already returns the layout inflated in onCreateView at this point.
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
        // Requires onViewCreated to have run first; before that these fields are null and this
        // line throws.
        mDialogContainer.startAnimation(mDialogFadeIn);
        mWindowContainer.startAnimation(mDialogExpand);
        GameSounds.playSound(getContext(), SoundKind.SHOW_DIALOG);
        // setupUI looks up the world through mLevelID, so setLevelID has to be called before
        // showDialog for the right colours.
        setupUI();

        // Trigger the event on the attached listener (if it is not null).
        if (mDialogListener != null) mDialogListener.onShowDialog(this);

        // Set screen name for Google Analytics.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        // The cast on the line above assumes the app's Application class is AnalyticsApplication.
        // The screen name stays set on this shared tracker, so later hits from it also carry
        // DIALOG_BASIC until another name is set.
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName("DIALOG_BASIC");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void hideDialog() {
        mDialogContainer.startAnimation(mDialogFadeOut);
        mWindowContainer.startAnimation(mDialogCollapse);
        GameSounds.playSound(getContext(), SoundKind.HIDE_DIALOG);
        // getAnimation() returns mDialogFadeOut, which was just started. The new listener replaces
        // any earlier one on that shared set, so onHideDialog fires once per hide, when the
        // fade-out ends.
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
        // Each cast throws ClassCastException if the layout gives that id a different widget type.
        mContinueButton = (TextView) getView().findViewById(R.id._dialog_basic_ContinueButton);
        mCancelButton = (TextView) getView().findViewById(R.id._dialog_basic_CancelButton);
        mTitle = (TextView) getView().findViewById(R.id._dialog_basic_Title);
        mDescription = (TextView) getView().findViewById(R.id._dialog_basic_Description);
        mCloseButton = (ImageView) getView().findViewById(R.id._dialog_basic_CloseButton);
        mDialogContainer = (RelativeLayout) getView().findViewById(R.id._dialog_basic_Container);
        mWindowContainer = (RelativeLayout) getView().findViewById(R.id._dialog_basic_WindowContainer);

        mColor1 = (FrameLayout) getView().findViewById(R.id._dialog_basic_colors_Color1);
        mColor2 = (FrameLayout) getView().findViewById(R.id._dialog_basic_colors_Color2);
        mColor3 = (FrameLayout) getView().findViewById(R.id._dialog_basic_colors_Color3);
        mColor4 = (FrameLayout) getView().findViewById(R.id._dialog_basic_colors_Color4);
    }

    /**
     * Setup animations.
     */
    private void setupRetrieveAnimations() {
        // The casts need each anim resource to have a set as its root element; a single tween
        // resource would fail here.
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
        // Tapping the outer container closes the dialog without sending any message, unlike the
        // two buttons.
        mDialogContainer.setOnClickListener(onClickEvent_Close);
        mCloseButton.setOnClickListener(onClickEvent_Close);
        mContinueButton.setOnClickListener(onClickEvent_ContinueButton);
        mCancelButton.setOnClickListener(onClickEvent_CancelButton);
    }

    /**
     * Setup the UI.
     */
    private void setupUI() {
        // Set the proper colors to the view, based on the current world.
        Level level = GameCore.getInstance().getGameWorld().getLevelByID(mLevelID);
        // Each colour string must be in a form Color.parseColor accepts. For example "#FF8800"
        // becomes the opaque 0xFFFF8800, while an unparsable string throws
        // IllegalArgumentException.
        World world = GameCore.getInstance().getGameWorld().getWorldByLevel(level);

        mColor1.setBackgroundColor(Color.parseColor(world.getColor1()));
        mColor2.setBackgroundColor(Color.parseColor(world.getColor2()));
        mColor3.setBackgroundColor(Color.parseColor(world.getColor3()));
        mColor4.setBackgroundColor(Color.parseColor(world.getColor4()));
    }

    // Events
    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private View.OnClickListener onClickEvent_CancelButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The hide starts before the message is sent. The listener therefore gets BASIC_CANCEL
            // now and onHideDialog later, when the fade-out finishes.
            mCancelButton.startAnimation(mButtonClick);

            // Hide the dialog.
            hideDialog();

            // Dispatch the cancel event.
            if (mDialogListener != null) mDialogListener.onReceiveMessage(DialogBasic.this, DialogMessage.BASIC_CANCEL);
        }
    };

    private View.OnClickListener onClickEvent_ContinueButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same order as cancel: BASIC_ACCEPT is dispatched at once, and onHideDialog follows
            // at the end of the fade-out.
            mContinueButton.startAnimation(mButtonClick);

            // Hide the dialog.
            hideDialog();

            // Dispatch the accept event.
            if (mDialogListener != null) mDialogListener.onReceiveMessage(DialogBasic.this, DialogMessage.BASIC_ACCEPT);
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
     * A new listener is built for each hide, and only onAnimationEnd does any work.
     */
    private Animation.AnimationListener animationListener_CloseButton() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trigger the event on the attached listener (if it is not null).
                if (mDialogListener != null) mDialogListener.onHideDialog(DialogBasic.this);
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
     * The colours are those of this level's world. It is 0 until set, as on screens outside a
     * level.
     */
    public void setLevelID(int levelID) {
        // The value is only stored here; it is read the next time showDialog runs setupUI.
        mLevelID = levelID;
    }

    /**
     * Must be called after onViewCreated, since the text views are bound there. With
     * showCancelButton false the button is GONE, so it takes no space in the layout instead of
     * leaving a gap.
     */
    public void setData(String title, String description, String continueButtonText, String cancelButtonText, boolean showCancelButton) {
        mTitle.setText(title);
        mDescription.setText(description);
        mContinueButton.setText(continueButtonText);
        mCancelButton.setText(cancelButtonText);

        if (showCancelButton) mCancelButton.setVisibility(View.VISIBLE);
        else mCancelButton.setVisibility(View.GONE);
    }
    // ------------------------------------------------------------------------------------------------------------------------------------------------
}
