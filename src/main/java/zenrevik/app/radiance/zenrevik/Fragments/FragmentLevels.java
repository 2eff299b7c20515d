/*
 * Shows one world's levels: a header background, an avatar that depends on whether the world is
 * unlocked, four color bands, the world name and a list of levels. The host must call setWorld
 * before the view is created, because onViewCreated reads mWorld and would throw a
 * NullPointerException on null. onViewCreated runs its setup steps in a fixed order: look up
 * views, wire listeners, fill the UI and adapter, animate, add swipes, then scroll to the saved
 * level. Taps, the header arrows and swipes all call back into ActivityLevels, so only that
 * activity can host this fragment; the casts fail under any other host.
 */
package zenrevik.app.radiance.zenrevik.Fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenrevik.app.radiance.zenrevik.Activities.ActivityLevels;
import zenrevik.app.radiance.zenrevik.Adapters.AdapterLevel;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Helpers.SwipeHelper;
import zenrevik.app.radiance.zenrevik.R;
import zenrevik.app.radiance.zenrevik.Types.Level;
import zenrevik.app.radiance.zenrevik.Types.World;

public class FragmentLevels extends Fragment {

    /**
     * View references filled by setupRetrieveViews; each stays null until onViewCreated runs.
     */
    private ListView mFragmentLevelList;
    private ImageView mFragmentLevelHeaderBackground;
    private ImageView mFragmentLevelHeaderAvatar;
    private ImageView mFragmentLevelHeaderPrevious;
    private ImageView mFragmentLevelHeaderNext;
    private TextView mFragmentLevelHeaderBannerCenterText;
    private FrameLayout mFragmentLevelColor1;
    private FrameLayout mFragmentLevelColor2;
    private FrameLayout mFragmentLevelColor3;
    private FrameLayout mFragmentLevelColor4;
    private RelativeLayout mFragmentLevelContainer;
    /**
     * World whose levels are shown, assigned by setWorld and read by setupUI, setupAnimation and
     * scrollToCurrentLevel.
     */
    private World mWorld;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_level, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because every later step dereferences these fields, and the
        // scroll comes last because it needs the adapter that setupUI installs.
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();
        setupUI();
        setupAnimation();
        setupGesture();
        setupAdmob();
        scrollToCurrentLevel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * getView() is non-null only after onCreateView has returned, so this lookup must run from
     * onViewCreated or later.
     */
    private void setupRetrieveViews() {
        //IMAGEVIEW
        mFragmentLevelHeaderBackground = getView().findViewById(R.id._fragment_level_header_Background);
        mFragmentLevelHeaderAvatar = getView().findViewById(R.id._fragment_level_header_Avatar);
        mFragmentLevelHeaderPrevious = getView().findViewById(R.id._fragment_level_header_Previous);
        mFragmentLevelHeaderNext = getView().findViewById(R.id._fragment_level_header_Next);
        //TEXTVIEW
        mFragmentLevelHeaderBannerCenterText = getView().findViewById(R.id._fragment_level_header_BannerCenterText);
        //FRAMELAYOUT
        mFragmentLevelColor1 = getView().findViewById(R.id._fragment_level_colors_Color1);
        mFragmentLevelColor2 = getView().findViewById(R.id._fragment_level_colors_Color2);
        mFragmentLevelColor3 = getView().findViewById(R.id._fragment_level_colors_Color3);
        mFragmentLevelColor4 = getView().findViewById(R.id._fragment_level_colors_Color4);
        //RELATIVELAYOUT
        mFragmentLevelContainer = getView().findViewById(R.id._fragment_level_Container);
        //LISTVIEW
        mFragmentLevelList = getView().findViewById(R.id._fragment_level_List);
    }

    private void setupRetrieveAnimations() {}

    /**
     * List taps open a level, and the header arrows step between worlds, each through the host
     * activity.
     */
    private void setupEvents() {
        mFragmentLevelList.setOnItemClickListener(onClickEvent_fragmentLevelsList);
        mFragmentLevelHeaderPrevious.setOnClickListener(onClickEvent_fragmentLevelsPrevious);
        mFragmentLevelHeaderNext.setOnClickListener(onClickEvent_fragmentLevelsNext);
    }

    private void setupUI() {
        //TODO : peut etre simplifier
        if (mWorld.getID() == 0) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world1, null));
        }
        if (mWorld.getID() == 1) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world2, null));
        }
        if (mWorld.getID() == 2) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world3, null));
        }
        if (mWorld.getID() == 3) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world4, null));
        }
        if (mWorld.getID() == 4) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world5, null));
        }
        if (mWorld.getID() == 5) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world6, null));
        }
        if (mWorld.getID() == 6) {
            mFragmentLevelHeaderBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.game_background_world7, null));
        }

        //TODO : peut etre simplifier
        if (GameCore.getInstance().getGameWorld().isWorldUnlocked(mWorld.getID())) {
            if (mWorld.getID() == 0) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world1, null));
            }
            if (mWorld.getID() == 1) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world2, null));
            }
            if (mWorld.getID() == 2) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world3, null));
            }
            if (mWorld.getID() == 3) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world4, null));
            }
            if (mWorld.getID() == 4) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world5, null));
            }
            if (mWorld.getID() == 5) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world6, null));
            }
            if (mWorld.getID() == 6) {
                mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_world7, null));
            }
        } else {
            mFragmentLevelHeaderAvatar.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.levels_avatar_lock, null));
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one missing its leading '#', so all four world colors must be valid color strings.
        mFragmentLevelColor1.setBackground(new ColorDrawable(Color.parseColor(mWorld.getColor1())));
        mFragmentLevelColor2.setBackground(new ColorDrawable(Color.parseColor(mWorld.getColor2())));
        mFragmentLevelColor3.setBackground(new ColorDrawable(Color.parseColor(mWorld.getColor3())));
        mFragmentLevelColor4.setBackground(new ColorDrawable(Color.parseColor(mWorld.getColor4())));
        mFragmentLevelHeaderBannerCenterText.setText(mWorld.getName());

        // List positions follow the order of getLevels(). Both the click listener and
        // scrollToCurrentLevel cast adapter items back to Level.
        AdapterLevel adapter = new AdapterLevel(getActivity(), mWorld.getLevels());
        mFragmentLevelList.setAdapter(adapter);
    }

    /**
     * Only an unlocked world's avatar moves: it gets a -3 degree base tilt before the rotation
     * animation starts.
     */
    private void setupAnimation() {
        if (GameCore.getInstance().getGameWorld().isWorldUnlocked(mWorld.getID())) {
            mFragmentLevelHeaderAvatar.setRotation(-3f);
            mFragmentLevelHeaderAvatar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotation));
        }
    }

    /**
     * Swipes on the container mirror the arrows: a left swipe goes to the next world and a right
     * swipe to the previous one.
     */
    private void setupGesture() {
        mFragmentLevelContainer.setOnTouchListener(new SwipeHelper(getContext())
        {
            @Override
            public void onSwipeLeft()
            {
                ((ActivityLevels)getActivity()).nextWorld();
            }

            @Override
            public void onSwipeRight()
            {
                ((ActivityLevels)getActivity()).previousWorld();
            }
        });
    }

    private void setupAdmob(){
    }

    /**
     * Must be called before the fragment's view is created, since onViewCreated reads the world
     * straight away.
     */
    public void setWorld(World world){
        mWorld = world;
    }

    /**
     * Selects the list row whose level ID equals the saved progress ID. The loop never breaks, so
     * if two levels share that ID the later row wins. If nothing matches, or the list is empty,
     * the list position is left unchanged. For example, with progress ID 12 and level IDs 10, 11
     * and 12 at positions 0 to 2, the call is setSelection(2). The adapter must already be set, so
     * this works only after setupUI.
     */
    public void scrollToCurrentLevel(){
        int currentLevelID = GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress();
        for (int i = 0; i <= mFragmentLevelList.getAdapter().getCount() - 1; i++) {
            Level level = (Level) mFragmentLevelList.getAdapter().getItem(i);
            if (level.getID() == currentLevelID) {
                mFragmentLevelList.setSelection(i);
            }
        }
    }

    //region EVENT

    private AdapterView.OnItemClickListener onClickEvent_fragmentLevelsList = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // Relies on AdapterLevel returning Level objects, as scrollToCurrentLevel does.
            Level level = (Level) adapter.getItemAtPosition(position);
            ((ActivityLevels)getActivity()).showLevel(level);
        }
    };

    /**
     * The header's left arrow; it does the same as a right swipe.
     */
    private View.OnClickListener onClickEvent_fragmentLevelsPrevious = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ActivityLevels)getActivity()).previousWorld();
        }
    };

    /**
     * The header's right arrow; it does the same as a left swipe.
     */
    private View.OnClickListener onClickEvent_fragmentLevelsNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ActivityLevels)getActivity()).nextWorld();
        }
    };
    //endregion
}
