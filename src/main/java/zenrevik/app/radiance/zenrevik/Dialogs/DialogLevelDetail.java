/*
 * SHOWS THE DETAILS OF ONE LEVEL AS AN ANIMATED OVERLAY AND STARTS THAT LEVEL WHEN PLAY IS TAPPED.
 * onViewCreated BINDS THE VIEWS, LOADS THE ANIMATIONS AND WIRES THE CLICKS. setLevel THEN FILLS
 * THE TITLE, OBJECTIVE, BEST SCORE, STARS AND WORLD COLORS FROM GameCore, SO IT MUST COME AFTER
 * THE VIEW EXISTS. showDialog AND hideDialog PLAY THE OPEN AND CLOSE ANIMATIONS AND SOUNDS. THE
 * ATTACHED IDialogListener HEARS ABOUT THE SHOW, THE HIDE ONCE THE FADE-OUT ENDS, AND ANY REASON A
 * GAME COULD NOT START.
 */
package zenrevik.app.radiance.zenrevik.Dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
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
import zenrevik.app.radiance.zenrevik.Types.Score;
import zenrevik.app.radiance.zenrevik.Types.World;

public class DialogLevelDetail extends Fragment implements IDialog
{
    //DIALOG LISTENER.
    private IDialogListener     mDialogListener;
    /**
     * THE LEVEL ON SHOW. IT IS SET ONLY BY setLevel AND READ AGAIN WHEN PLAY IS TAPPED, SO IT MUST
     * BE NON-NULL BY THEN.
     */
    private Level               mLevel;

    //UI
    private RelativeLayout     mDialogContainer;
    /**
     * mDialogContainer IS THE FULL BACKDROP THAT FADES AND CLOSES THE DIALOG ON TAP. THIS INNER
     * WINDOW EXPANDS AND COLLAPSES INSIDE IT.
     */
    private RelativeLayout     mDialogWindowContainer;
    private TextView           mDialogTitle;
    private TextView           mDialogLevelBestScore;
    private TextView           mDialogPlay;
    private TextView           mDialogObjective;
    private ImageView          mDialogClose;
    /**
     * THE THREE STARS ARE FILLED LEFT TO RIGHT BY setupUI FROM THE SAVED STAR COUNT.
     */
    private ImageView          mDialogStar1;
    private ImageView          mDialogStar2;
    private ImageView          mDialogStar3;
    /**
     * THE FOUR SWATCHES TAKE THE FOUR COLORS OF THE WORLD THAT HOLDS mLevel.
     */
    private FrameLayout        mDialogColor1;
    private FrameLayout        mDialogColor2;
    private FrameLayout        mDialogColor3;
    private FrameLayout        mDialogColor4;

    //ANIMATION
    private AnimationSet       mButtonClick;
    /**
     * EACH SET IS LOADED ONCE AND REUSED ON EVERY SHOW AND HIDE, SO THE SAME OBJECT RUNS EACH
     * TIME.
     */
    private AnimationSet       mDialogFadeIn;
    private AnimationSet       mDialogFadeOut;
    private AnimationSet       mDialogCollapse;
    private AnimationSet       mDialogExpand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot IS FALSE BECAUSE THE FRAGMENT MANAGER ADDS THE RETURNED VIEW TO THE
        // CONTAINER ITSELF.
        return inflater.inflate(R.layout.dialog_level, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // VIEWS ARE BOUND FIRST BECAUSE setupEvents SETS LISTENERS ON THEM. getView() IS ONLY
        // NON-NULL FROM THIS CALLBACK ON.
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
        // THE BACKDROP FADES IN WHILE THE WINDOW EXPANDS, AND BOTH RUN FROM THE SETS CACHED IN
        // setupRetrieveAnimations.
        mDialogContainer.startAnimation(mDialogFadeIn);
        mDialogWindowContainer.startAnimation(mDialogExpand);

        GameSounds.playSound(getContext(),SoundKind.SHOW_DIALOG);

        // THE LISTENER IS OPTIONAL. WITHOUT ONE THE DIALOG STILL SHOWS, BUT NOBODY IS TOLD.
        if(mDialogListener!=null)
            mDialogListener.onShowDialog(DialogLevelDetail.this);

        // THE CAST THROWS ClassCastException UNLESS THE APPLICATION CLASS IS AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        Tracker tracker = application.getDefaultTracker();

        tracker.setScreenName("DIALOG_LEVEL_DETAIL");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void hideDialog()
    {
        mDialogContainer.startAnimation(mDialogFadeOut);
        mDialogWindowContainer.startAnimation(mDialogCollapse);

        GameSounds.playSound(getContext(),SoundKind.HIDE_DIALOG);

        // getAnimation() HERE RETURNS mDialogFadeOut, WHICH WAS JUST STARTED. THE LISTENER IS
        // REPLACED ON EACH HIDE BECAUSE THE SAME SET IS SHARED, AND onHideDialog ARRIVES ONLY WHEN
        // THE FADE-OUT ENDS.
        mDialogContainer.getAnimation().setAnimationListener(animationListener_DialogClose());
    }

    @Override
    public void attachDialogListener(IDialogListener dialogListener)
    {
        mDialogListener=dialogListener;
    }

    //SETUP RETRIEVE VIEWS
    private void setupRetrieveViews()
    {
        // EVERY LOOKUP GOES THROUGH getView(), WHICH IS NULL BEFORE onCreateView RETURNS.
        mDialogPlay=(TextView)getView().findViewById(R.id._dialog_level_PlayButton);
        mDialogClose=(ImageView)getView().findViewById(R.id._dialog_level_Close);
        mDialogContainer=(RelativeLayout)getView().findViewById(R.id._dialog_level_Container);
        mDialogWindowContainer=(RelativeLayout)getView().findViewById(R.id._dialog_level_WindowContainer);
        mDialogTitle=(TextView)getView().findViewById(R.id._dialog_level_Title);
        mDialogLevelBestScore=(TextView)getView().findViewById(R.id._dialog_level_BestScore);
        mDialogObjective=(TextView)getView().findViewById(R.id._dialog_level_Objective);

        mDialogStar1=(ImageView)getView().findViewById(R.id._dialog_level_stars_Star1);
        mDialogStar2=(ImageView)getView().findViewById(R.id._dialog_level_stars_Star2);
        mDialogStar3=(ImageView)getView().findViewById(R.id._dialog_level_stars_Star3);

        mDialogColor1=(FrameLayout) getView().findViewById(R.id._dialog_level_colors_Color1);
        mDialogColor2=(FrameLayout)getView().findViewById(R.id._dialog_level_colors_Color2);
        mDialogColor3=(FrameLayout)getView().findViewById(R.id._dialog_level_colors_Color3);
        mDialogColor4=(FrameLayout)getView().findViewById(R.id._dialog_level_colors_Color4);
    }

    //SETUP RETRIEVE ANIMATIONS
    private void setupRetrieveAnimations()
    {
        // EACH CAST REQUIRES THE ANIMATION RESOURCE'S ROOT TO BE A SET. OTHERWISE IT THROWS
        // ClassCastException.
        mButtonClick=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.button_click);
        mDialogFadeIn=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_fade_in);
        mDialogFadeOut=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_fade_out);
        mDialogCollapse=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_collapse);
        mDialogExpand=(AnimationSet)AnimationUtils.loadAnimation(getContext(),R.anim.dialog_expand);

    }

    //EVENTS.
    private void setupEvents()
    {
        mDialogPlay.setOnClickListener(onClickEvent_DialogPlay);
        // A TAP ON THE BACKDROP CLOSES THE DIALOG THE SAME WAY AS THE CLOSE ICON.
        mDialogContainer.setOnClickListener(onClickEvent_DialogClose);
        mDialogClose.setOnClickListener(onClickEvent_DialogClose);
    }

    /**
     * NEEDS mLevel NON-NULL AND THE VIEWS BOUND. IT IS CALLED ONLY FROM setLevel.
     */
    private void setupUI()
    {
        // A NULL SCORE MEANS NOTHING IS SAVED FOR THIS LEVEL YET. BELOW IT SHOWS AS A BEST SCORE
        // OF 0 WITH ALL STARS INACTIVE.
        Score score=GameCore.getInstance().getGamePersistence().getDAOScore().getLevelScore(mLevel.getID());

        // LEVEL IDS START AT ZERO, SO ID 0 IS SHOWN AS THE global_Level TEXT FOLLOWED BY " 1".
        mDialogTitle.setText(getResources().getString(R.string.global_Level)+" "+String.valueOf(mLevel.getID()+1));
        mDialogObjective.setText(String.format(getResources().getString(R.string.game_objective_score_dialog),mLevel.getObjective()));

        if(score!=null)
            mDialogLevelBestScore.setText(String.format(getResources().getString(R.string.dialog_BestScore),score.getScore()));
        else
            mDialogLevelBestScore.setText(String.format(getResources().getString(R.string.dialog_BestScore),0));

        if(score!=null)
        {
            // ONLY STAR COUNTS 0 TO 3 ARE HANDLED. ANY OTHER COUNT CHANGES NO IMAGE AND LEAVES THE
            // STARS FROM THE LAST setupUI.
            if(score.getStars()==0)
            {
                mDialogStar1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
                mDialogStar2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
                mDialogStar3.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
            }

            if(score.getStars()==1)
            {
                mDialogStar1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
                mDialogStar2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
                mDialogStar3.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
            }

            if(score.getStars()==2)
            {
                mDialogStar1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
                mDialogStar2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
                mDialogStar3.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
            }

            if(score.getStars()==3)
            {
                mDialogStar1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
                mDialogStar2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
                mDialogStar3.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_active,null));
            }
        }
        else
        {
            mDialogStar1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
            mDialogStar2.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
            mDialogStar3.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.game_star_inactive,null));
        }

        // Color.parseColor THROWS IllegalArgumentException FOR ANY COLOR STRING IT CANNOT PARSE.
        World world=GameCore.getInstance().getGameWorld().getWorldByLevel(mLevel);

        mDialogColor1.setBackgroundColor(Color.parseColor(world.getColor1()));
        mDialogColor2.setBackgroundColor(Color.parseColor(world.getColor2()));
        mDialogColor3.setBackgroundColor(Color.parseColor(world.getColor3()));
        mDialogColor4.setBackgroundColor(Color.parseColor(world.getColor4()));
    }

    //PLAY LEVEL
    private View.OnClickListener onClickEvent_DialogPlay= new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // THE CLICK ANIMATION AND THE CLOSE ANIMATIONS START TOGETHER.
            mDialogPlay.startAnimation(mButtonClick);
            hideDialog();

            // THE HANDLER IS MADE IN onClick ON THE MAIN THREAD, SO THE DELAYED RUNNABLE ALSO RUNS
            // THERE.
            Handler handler=new Handler();

            // THE GAME STARTS 300 MS AFTER THE TAP, WHICH LETS THE CLOSE ANIMATIONS PLAY BEFORE A
            // SUCCESSFUL START FINISHES THE ACTIVITY.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // mLevel IS READ WHEN THE RUNNABLE RUNS, NOT AT THE TAP, SO A setLevel CALL IN
                    // THE 300 MS BETWEEN CHANGES WHICH LEVEL STARTS.
                    NewGameResult resultOperation=GameCore.getInstance().startNewGame(mLevel.getID());

                    // ON SUCCESS THE HOST ACTIVITY IS FINISHED, SO NO MESSAGE IS SENT.
                    if(resultOperation==NewGameResult.SUCCESS)
                        getActivity().finish();

                    // EACH FAILURE RESULT MAPS TO ITS OWN DialogMessage. WITH NO LISTENER
                    // ATTACHED, A FAILED START IS REPORTED NOWHERE.
                    if(resultOperation==NewGameResult.NOT_ENOUGH_LIFE && mDialogListener!=null)
                        mDialogListener.onReceiveMessage(DialogLevelDetail.this,DialogMessage.NO_LIFE_REMAINING);

                    if(resultOperation==NewGameResult.NOT_AVAILABLE && mDialogListener!=null)
                        mDialogListener.onReceiveMessage(DialogLevelDetail.this,DialogMessage.LEVEL_NOT_AVAILABLE);

                    if(resultOperation==NewGameResult.NOT_FOUND && mDialogListener!=null)
                        mDialogListener.onReceiveMessage(DialogLevelDetail.this,DialogMessage.LEVEL_NOT_FOUND);
                }
            }, 300L);

            // THE EVENT IS SENT AT THE TAP, BEFORE THE START RESULT IS KNOWN. FOR LEVEL ID 4 THE
            // ACTION IS PLAY_LEVEL_4.
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker tracker = application.getDefaultTracker();

            tracker.send(new HitBuilders.EventBuilder().setCategory("DIALOG_LEVEL_DETAIL").setAction("PLAY_LEVEL_"+mLevel.getID()).build());
        }
    };

    //CLOSE DIALOG
    private View.OnClickListener onClickEvent_DialogClose= new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            hideDialog();
        }
    };

    //ANIMATION.
    private Animation.AnimationListener    animationListener_DialogClose()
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
                // RUNS ONLY WHEN THE FADE-OUT ON THE BACKDROP ENDS, SO THE LISTENER CAN REMOVE THE
                // FRAGMENT WITHOUT CUTTING THE ANIMATION SHORT.
                if(mDialogListener!=null)
                    mDialogListener.onHideDialog(DialogLevelDetail.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        };
    }

    //SET LEVEL
    public void setLevel(Level level)
    {
        // THE UI IS FILLED AT ONCE, SO THIS MUST BE CALLED AFTER onViewCreated. BEFORE THAT THE
        // VIEW FIELDS ARE STILL NULL.
        mLevel=level;
        setupUI();
    }

    public Level getLevel()
    {
        return mLevel;
    }
}
