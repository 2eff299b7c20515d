/*
 * SHOWS ONE NUMBERED TUTORIAL PAGE AS AN OVERLAY THAT SLIDES IN FROM THE LEFT AND OUT TO THE
 * RIGHT. onViewCreated BINDS THE VIEWS, CACHES THE FADES AND WIRES THE CLICKS. setData THEN
 * CHOOSES THE TEXT AND IMAGE FOR A TUTORIAL ID AND KEEPS THE ID. BOTH CLOSE AND CONTINUE HIDE THE
 * DIALOG AND SEND THAT ID TO THE LISTENER. onHideDialog FOLLOWS ONCE THE FADE-OUT ENDS.
 */
package zenrevik.app.radiance.zenrevik.Dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialog;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;

public class DialogTutorial extends Fragment implements IDialog
{
    //DIALOG LISTENER.
    private IDialogListener       mDialogListener;

    //UI
    private RelativeLayout        mDialogContainer;
    /**
     * THE INNER WINDOW THAT SLIDES. mDialogContainer IS THE BACKDROP THAT FADES AND CLOSES ON TAP.
     */
    private RelativeLayout        mWindowContainer;
    private TextView              mContinueButton;
    private ImageView             mCloseButton;
    private TextView              mDescription;
    private ImageView             mLogo;
    private ImageView             mImage;
    /**
     * NULL UNTIL setData RUNS. IT IS SENT BACK TO THE LISTENER ON CLOSE OR CONTINUE, SO WITHOUT
     * setData THE MESSAGE IS NULL.
     */
    private DialogMessage         mTutorialID;

    //ANIMATION
    private AnimationSet          mButtonClick;
    private AnimationSet          mDialogFadeIn;
    private AnimationSet          mDialogFadeOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot IS FALSE BECAUSE THE FRAGMENT MANAGER ADDS THE RETURNED VIEW ITSELF.
        return inflater.inflate(R.layout.dialog_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // VIEWS ARE BOUND BEFORE setupEvents SETS LISTENERS ON THEM. setData ALSO NEEDS THEM, SO
        // IT MUST COME AFTER THIS.
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void showDialog()
    {
        mDialogContainer.startAnimation(mDialogFadeIn);
        // THE SLIDE-IN IS LOADED FRESH ON EACH SHOW, WHILE THE FADES ARE THE CACHED SETS.
        mWindowContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.dialog_slider_from_left));

        GameSounds.playSound(getContext(),SoundKind.SHOW_DIALOG);

        //SETUP UI
        setupUI();

        if(mDialogListener!=null)
            mDialogListener.onShowDialog(DialogTutorial.this);

        // THE CAST THROWS ClassCastException UNLESS THE APPLICATION CLASS IS AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();

        tracker.setScreenName("DIALOG_TUTORIAL");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void hideDialog()
    {
        mDialogContainer.startAnimation(mDialogFadeOut);
        // THE SLIDE-OUT IS ALSO LOADED FRESH. ONLY THE BACKDROP FADE GETS THE END LISTENER BELOW.
        mWindowContainer.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.dialog_slider_to_right));

        GameSounds.playSound(getContext(),SoundKind.HIDE_DIALOG);

        // getAnimation() RETURNS mDialogFadeOut, WHICH WAS JUST STARTED. THE LISTENER IS REPLACED
        // ON EACH HIDE BECAUSE THAT SET IS SHARED.
        mDialogContainer.getAnimation().setAnimationListener(animationListener_CloseButton());
    }

    @Override
    public void attachDialogListener(IDialogListener dialogListener)
    {
        mDialogListener=dialogListener;
    }

    //SETUP RETRIEVE VIEWS
    private void setupRetrieveViews()
    {
        // EACH LOOKUP NEEDS getView(), WHICH IS ONLY NON-NULL ONCE onCreateView HAS RETURNED.
        mContinueButton=(TextView)getView().findViewById(R.id._dialog_tutorial_ContinueButton);
        mDescription=(TextView)getView().findViewById(R.id._dialog_tutorial_Description);
        mLogo=(ImageView)getView().findViewById(R.id._dialog_tutorial_colors_Icon);
        mCloseButton=(ImageView)getView().findViewById(R.id._dialog_tutorial_CloseButton);
        mImage=(ImageView)getView().findViewById(R.id._dialog_tutorial_Image);

        mDialogContainer=(RelativeLayout)getView().findViewById(R.id._dialog_tutorial_Container);
        mWindowContainer=(RelativeLayout)getView().findViewById(R.id._dialog_tutorial_WindowContainer);
    }

    //SETUP RETRIEVE ANIMATIONS
    private void setupRetrieveAnimations()
    {
        // EACH CAST REQUIRES THE ANIMATION RESOURCE'S ROOT TO BE A SET.
        mButtonClick=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.button_click);
        mDialogFadeIn=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_fade_in);
        mDialogFadeOut=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_fade_out);
    }

    //EVENTS.
    private void setupEvents()
    {
        // THE BACKDROP AND THE CLOSE ICON SHARE ONE HANDLER.
        mDialogContainer.setOnClickListener(onClickEvent_Close);
        mCloseButton.setOnClickListener(onClickEvent_Close);
        mContinueButton.setOnClickListener(onClickEvent_ContinueButton);
    }

    /**
     * HAS NO BODY, THOUGH showDialog CALLS IT. ALL PAGE CONTENT COMES FROM setData.
     */
    private void setupUI()
    {

    }

    //CONTINUE BUTTON.
    private View.OnClickListener onClickEvent_ContinueButton= new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mContinueButton.startAnimation(mButtonClick);

            // THE HIDE ONLY STARTS HERE, SO THE MESSAGE BELOW REACHES THE LISTENER BEFORE
            // onHideDialog DOES.
            hideDialog();

            // CONTINUE SENDS THE SAME ID AS CLOSE, SO THE LISTENER CANNOT TELL THE TWO APART.
            if(mDialogListener!=null)
                mDialogListener.onReceiveMessage(DialogTutorial.this,mTutorialID);
        }
    };

    //CLOSE DIALOG
    private View.OnClickListener onClickEvent_Close= new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // AS WITH CONTINUE, THE MESSAGE GOES OUT AT ONCE, AND onHideDialog COMES WHEN THE
            // FADE-OUT ENDS.
            hideDialog();

            if(mDialogListener!=null)
                mDialogListener.onReceiveMessage(DialogTutorial.this,mTutorialID);
        }
    };

    //ANIMATION.
    private Animation.AnimationListener    animationListener_CloseButton()
    {
        //NOTIFIES THE LISTENER ONCE THE CLOSE ANIMATION ENDS.
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // FIRES ONLY AT THE END OF THE BACKDROP FADE-OUT, AFTER THE MESSAGE FROM THE CLICK
                // WAS ALREADY SENT.
                if(mDialogListener!=null)
                    mDialogListener.onHideDialog(DialogTutorial.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        };
    }

    public DialogMessage getTutorialID()
    {
        return mTutorialID;
    }

    public void setData(DialogMessage tutorialID)
    {
        // THE ID IS KEPT BEFORE THE CHECKS, SO EVEN A VALUE WITH NO PAGE IS RETURNED BY
        // getTutorialID AND SENT ON CLOSE.
        mTutorialID=tutorialID;

        // TUTORIAL1 TO TUTORIAL8 EACH MAP TO THE SAME-NUMBERED TEXT AND IMAGE. ANY OTHER VALUE,
        // NULL INCLUDED, LEAVES THE PREVIOUS PAGE IN PLACE.
        if(tutorialID==DialogMessage.TUTORIAL1)
        {
            mDescription.setText(getString(R.string.tutorial_description_1));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial1,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL2)
        {
            mDescription.setText(getString(R.string.tutorial_description_2));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial2,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL3)
        {
            mDescription.setText(getString(R.string.tutorial_description_3));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial3,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL4)
        {
            mDescription.setText(getString(R.string.tutorial_description_4));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial4,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL5)
        {
            mDescription.setText(getString(R.string.tutorial_description_5));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial5,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL6)
        {
            mDescription.setText(getString(R.string.tutorial_description_6));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial6,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL7)
        {
            mDescription.setText(getString(R.string.tutorial_description_7));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial7,null));
        }

        if(tutorialID==DialogMessage.TUTORIAL8)
        {
            mDescription.setText(getString(R.string.tutorial_description_8));
            mImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.tutorial8,null));
        }

        // THE LOGO ANIMATION IS CLEARED SO THAT EVERY setData RESTARTS IT FROM THE START.
        mLogo.clearAnimation();

        // THE VIEW ROTATION SETS A BASE TILT OF -3 DEGREES, AND THE ROTATION ANIMATION IS THEN
        // APPLIED ON TOP OF IT.
        mLogo.setRotation(-3f);
        mLogo.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotation));
    }

}
