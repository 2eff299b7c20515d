/*
 * Drives the levels screen, the level detail, the use-diamond dialog and the results screen as a
 * player would, on a fresh install. State is set through the configuration, progression and score
 * DAOs. Each screen is built from the intent the previous one started, and every click, list-item
 * click or synthetic swipe is followed by looper idling. Assertions read texts, visibility,
 * colours and the drawable resource each image was created from. Screens built through open are
 * kept and destroyed after each test so their timers stop.
 */
package zenrevik.app.radiance.zenrevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import zenrevik.app.radiance.zenrevik.Activities.ActivityGame;
import zenrevik.app.radiance.zenrevik.Activities.ActivityLevels;
import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivityResults;
import zenrevik.app.radiance.zenrevik.Activities.ActivityShop;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Types.Score;
import zenrevik.app.radiance.zenrevik.Types.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5, 6 and 8: the levels screen, the level detail, the use-diamond dialog and the results. */
public class LevelsTest extends GameTestSupport {

    /**
     * Controllers built through open, in the order they were built; the menu from startGame is not
     * among them.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * The current test's menu; openLevels and startedGameLevel read from it, so each test sets it
     * first.
     */
    private ActivityMenu mMenu;

    /** The levels screen and the dialogs run Timers: destroy what the test opened so they stop. */
    @After
    public void closeActivities() {
        // Each controller is taken through pause, stop and destroy, in lifecycle order.
        for (ActivityController<?> controller : mOpened) controller.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ the four jobs

    @Test
    public void levelsOpenOnTheWorldOfTheProgressAndASwipeGoesToTheNextWorld() {
        mMenu = startGame();
        // Levels up to ID 9 are unlocked and ID 8 has 2 stars, so the screen opens on the second
        // world (ID 1), which holds them.
        progress(9);
        score(8, 2);
        ActivityLevels levels = openLevels();

        World world1 = GameCore.getInstance().getGameWorld().getWorldByID(1);
        assertEquals("Syllable Shore", text(levels, R.id._fragment_level_header_BannerCenterText));
        assertEquals(Color.parseColor(world1.getColor3()),
                ((ColorDrawable) levels.findViewById(R.id._fragment_level_colors_Color3).getBackground()).getColor());
        assertEquals(R.drawable.game_background_world2, drawable(levels, R.id._fragment_level_header_Background));
        assertEquals(R.drawable.levels_avatar_world2, drawable(levels, R.id._fragment_level_header_Avatar));

        ListView list = levels.findViewById(R.id._fragment_level_List);
        // The list opens scrolled to position 1, the next level to play.
        assertEquals(1, list.getFirstVisiblePosition());
        // Level 9 (ID 8) is done with its 2 stars, level 10 (ID 9) is the next one, level 11 is locked
        View next = row(levels, 1), locked = row(levels, 2), done = row(levels, 0);
        assertEquals("Level 9", rowTitle(done));
        assertEquals(R.drawable.row_icon_check, drawable(done, R.id._row_level_Icon));
        assertEquals(R.drawable.game_star_active, drawable(done, R.id._row_level_Star2));
        assertEquals(R.drawable.game_star_inactive, drawable(done, R.id._row_level_Star3));
        assertEquals("Level 10", rowTitle(next));
        assertEquals(R.drawable.row_icon_next, drawable(next, R.id._row_level_Icon));
        // A locked row hides its icon but keeps its space.
        assertEquals(View.INVISIBLE, locked.findViewById(R.id._row_level_Icon).getVisibility());

        // A drag to the left moves to the next world, still locked here, so its avatar is the
        // lock.
        swipe(levels, -1);
        assertEquals("Vowel Valley", text(levels, R.id._fragment_level_header_BannerCenterText));
        assertEquals(R.drawable.levels_avatar_lock, drawable(levels, R.id._fragment_level_header_Avatar));
    }

    @Test
    public void levelDetailShowsThePlayedLevelRefusesALockedOneAndPlayStartsTheNextOne() {
        mMenu = startGame();
        progress(9);
        score(8, 2);
        ActivityLevels levels = openLevels();

        clickRow(levels, 0);
        assertVisible(levels, R.id._levels_dialog_LevelDetailContainer);
        assertEquals("Level 9", text(levels, R.id._dialog_level_Title));
        assertEquals("Score at least 6800 points", text(levels, R.id._dialog_level_Objective));
        assertEquals("Best score: 7000", text(levels, R.id._dialog_level_BestScore));
        assertEquals(R.drawable.game_star_active, drawable(levels, R.id._dialog_level_stars_Star2));
        assertEquals(R.drawable.game_star_inactive, drawable(levels, R.id._dialog_level_stars_Star3));
        // Close removes the detail container from the layout (GONE), not just from view.
        click(levels, R.id._dialog_level_Close);
        assertEquals(View.GONE, levels.findViewById(R.id._levels_dialog_LevelDetailContainer).getVisibility());

        // Row 2 is locked: Play shows the locked dialog and the screen stays open.
        clickRow(levels, 2);
        click(levels, R.id._dialog_level_PlayButton);
        assertVisible(levels, R.id._levels_dialog_BasicContainer);
        assertEquals("Level locked", text(levels, R.id._dialog_basic_Title));
        assertFalse(levels.isFinishing());

        // Row 1 is level ID 9; Play starts it through the menu and closes the levels screen.
        clickRow(levels, 1);
        click(levels, R.id._dialog_level_PlayButton);
        assertEquals(9, startedGameLevel());
        assertTrue(levels.isFinishing());
    }

    @Test
    public void withNoLifeUseRefillsTheLivesWithThreeDiamondsAndStartsTheLevel() {
        // Refill: of 5 diamonds, 3 are spent and 2 are left, lives go back to 3, and level 0, the
        // only one open, starts.
        mMenu = startGame();
        noLife(10);
        configuration().setCurrentDiamond(5);
        ActivityLevels levels = openLevels();

        clickRow(levels, 0);
        click(levels, R.id._dialog_level_PlayButton);
        assertVisible(levels, R.id._levels_dialog_UseDiamondContainer);
        // The pattern accepts 10:00 or 09:5x because a few seconds can pass between noLife and
        // this check.
        assertTrue(text(levels, R.id._dialog_usediamond_TimeLeft).matches("(10:00|09:5\\d)"));
        assertEquals("Refill (3 diamonds)", text(levels, R.id._dialog_usediamond_UseDiamondButton));

        click(levels, R.id._dialog_usediamond_UseDiamondButton);
        assertEquals(3, configuration().getCurrentLife());
        assertEquals(2, configuration().getCurrentDiamond());
        assertEquals(0, startedGameLevel());
        assertTrue(levels.isFinishing());
    }

    @Test
    public void resultsWithTwoStarsAddADiamondAndContinueOpensTheNextLevelsDetail() {
        // Two stars on level ID 4 add one diamond, 10 to 11, and Continue opens the detail of the
        // next level, ID 5, shown as "Level 6".
        mMenu = startGame();
        progress(5);
        ActivityResults results = openResults(4, 2, 5200);

        assertEquals("Level complete!", text(results, R.id._results_Title));
        assertEquals("Score: 5200", text(results, R.id._results_Score));
        assertEquals("+1 diamond", text(results, R.id._results_DiamondText));
        assertEquals(R.drawable.results_win_star2, drawable(results, R.id._results_Image));
        assertEquals(ContextCompat.getColor(results, R.color._result_2stars),
                ((ColorDrawable) results.findViewById(R.id._results_TopContainer).getBackground()).getColor());
        assertEquals(11, configuration().getCurrentDiamond());

        click(results, R.id._results_MainButton);
        assertVisible(results, R.id._results_dialog_LevelDetailContainer);
        assertEquals("Level 6", text(results, R.id._dialog_level_Title));
    }

    // ------------------------------------------------------------------ the branches they rest on

    @Test
    public void withTooFewDiamondsTheButtonOpensTheShopAndWatchGivesALife() {
        mMenu = startGame();
        noLife(10);
        configuration().setCurrentDiamond(2);
        ActivityLevels levels = openLevels();

        clickRow(levels, 0);
        click(levels, R.id._dialog_level_PlayButton);
        assertEquals("Buy diamonds", text(levels, R.id._dialog_usediamond_UseDiamondButton));
        click(levels, R.id._dialog_usediamond_UseDiamondButton);
        started(levels, ActivityShop.class);
        assertEquals(View.GONE, levels.findViewById(R.id._levels_dialog_UseDiamondContainer).getVisibility());
        assertEquals(2, configuration().getCurrentDiamond());

        // Play opens the dialog again; Watch gives one life, shown as the first heart turning
        // active.
        click(levels, R.id._dialog_level_PlayButton);
        assertVisible(levels, R.id._dialog_usediamond_WatchButton);
        click(levels, R.id._dialog_usediamond_WatchButton);
        assertEquals(1, configuration().getCurrentLife());
        assertEquals(R.drawable.levels_heart_active, drawable(levels, R.id._levels_header_Heart1));
        assertEquals(R.drawable.levels_heart_inactive, drawable(levels, R.id._levels_header_Heart2));
        // A dialog is still showing after Watch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterTheLastLevelContinueGivesTheEndOfGameDialog() {
        // Last level, ID 55, with one star: no diamond is added, so the count stays at 10, and
        // Continue gives the end-of-game dialog instead of a next level.
        mMenu = startGame();
        progress(55);
        ActivityResults results = openResults(55, 1, 9000);
        assertEquals("Level complete!", text(results, R.id._results_Title));
        assertEquals(10, configuration().getCurrentDiamond());

        click(results, R.id._results_MainButton);
        assertVisible(results, R.id._results_dialog_BasicContainer);
        assertEquals("Congratulations!", text(results, R.id._dialog_basic_Title));
    }

    @Test
    public void aLostLevelIsPublishedAndRetryOpensItAgainShareSendsAChooserAndMenuCloses() {
        // Zero stars show the loss image and no diamond, and log the submitted score of 800. The
        // main button then shows level ID 3's detail, Share starts a chooser and Menu finishes the
        // screen.
        mMenu = startGame();
        ActivityResults results = openResults(3, 0, 800);
        assertEquals("Score: 800", text(results, R.id._results_Score));
        assertEquals(R.drawable.results_loss, drawable(results, R.id._results_Image));
        assertEquals(View.GONE, results.findViewById(R.id._results_DiamondImage).getVisibility());
        assertEquals(10, configuration().getCurrentDiamond());
        assertTrue(ShadowLog.getLogsForTag("GamesStandIn").get(0).msg.contains("submit score 800"));

        click(results, R.id._results_MainButton);
        assertEquals("Level 4", text(results, R.id._dialog_level_Title));
        click(results, R.id._results_ShareButton);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(results).getNextStartedActivity().getAction());
        click(results, R.id._results_MenuButton);
        assertTrue(results.isFinishing());
    }

    @Test
    public void worldsWrapAroundBothWaysByArrowsAndSwipes() {
        // A fresh install opens on the first world; Previous wraps round to the last one and Next
        // comes back, and swipes do the same in the opposite direction.
        mMenu = startGame();
        ActivityLevels levels = openLevels();
        assertEquals("Alphabet Meadow", text(levels, R.id._fragment_level_header_BannerCenterText));

        click(levels, R.id._fragment_level_header_Previous);
        assertEquals("Lexicon Citadel", text(levels, R.id._fragment_level_header_BannerCenterText));
        click(levels, R.id._fragment_level_header_Next);
        assertEquals("Alphabet Meadow", text(levels, R.id._fragment_level_header_BannerCenterText));
        swipe(levels, +1);
        assertEquals("Lexicon Citadel", text(levels, R.id._fragment_level_header_BannerCenterText));
        swipe(levels, -1);
        assertEquals("Alphabet Meadow", text(levels, R.id._fragment_level_header_BannerCenterText));
    }

    @Test
    public void theHeaderShowsHeartsAndTheCountdownOrThePremiumLabel() throws Exception {
        // One life with the next due in 5 minutes: first heart on, second off, counter at 05:00 or
        // 04:5x. The waitUntil then checks that the counter ticks within 3 seconds of real time.
        mMenu = startGame();
        configuration().setCurrentLife(1);
        configuration().setNextLife(System.currentTimeMillis() + 5 * 60000);
        ActivityLevels levels = openLevels();

        assertEquals(R.drawable.levels_heart_active, drawable(levels, R.id._levels_header_Heart1));
        assertEquals(R.drawable.levels_heart_inactive, drawable(levels, R.id._levels_header_Heart2));
        assertEquals(View.INVISIBLE, levels.findViewById(R.id._levels_header_Premium).getVisibility());
        assertVisible(levels, R.id._levels_header_Counter);
        String first = text(levels, R.id._levels_header_Counter);
        assertTrue(first, first.matches("0(5:00|4:5\\d)"));
        waitUntil(() -> !text(levels, R.id._levels_header_Counter).equals(first), 3000);

        // A second levels screen opened after premium is set shows the premium label and hides the
        // hearts and the counter.
        configuration().setPremium(true);
        ActivityLevels premium = openLevels();
        assertVisible(premium, R.id._levels_header_Premium);
        assertEquals(View.INVISIBLE, premium.findViewById(R.id._levels_header_Heart1).getVisibility());
        assertEquals(View.INVISIBLE, premium.findViewById(R.id._levels_header_Counter).getVisibility());
    }

    // ------------------------------------------------------------------ steps

    /** Clicks the menu's Play and builds the levels screen it starts. */
    private ActivityLevels openLevels() {
        // started() checks that the menu's last intent opens ActivityLevels before the screen is
        // built from it.
        mMenu.findViewById(R.id._menu_content_PlayButton).performClick();
        return open(ActivityLevels.class, started(mMenu, ActivityLevels.class));
    }

    /** The results screen as the game opens it at the end of a level. */
    private ActivityResults openResults(int levelID, int stars, int score) {
        // The same extras the game sends at the end of a level: LevelID, Stars and Score.
        Intent intent = new Intent(mMenu, ActivityResults.class)
                .putExtra("LevelID", levelID).putExtra("Stars", stars).putExtra("Score", score);
        return open(ActivityResults.class, intent);
    }

    private <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // closeActivities.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mOpened.add(controller);
        idle(500);
        return controller.get();
    }

    /** The level the menu, GameCore's listener, started a game with. */
    private int startedGameLevel() {
        // Gives -1 if the intent carries no LevelID.
        return started(mMenu, ActivityGame.class).getIntExtra("LevelID", -1);
    }

    /**
     * Saves a best score of 7000 with the given number of stars for the level.
     */
    private static void score(int levelID, int stars) {
        Score score = new Score();
        score.setLevelID(levelID);
        score.setScore(7000);
        score.setStars(stars);
        GameCore.getInstance().getGamePersistence().getDAOScore().addOrUpdateLevelScore(score);
    }

    /** No life left, the next one due in the given minutes. */
    private static void noLife(int minutes) {
        configuration().setCurrentLife(0);
        // The 60000L makes the product a long before it is added to the clock.
        configuration().setNextLife(System.currentTimeMillis() + minutes * 60000L);
    }

    /** The row of the current world's list at this position. */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id._fragment_level_List);
        // A position outside the visible range is scrolled into view first. getChildAt counts from
        // the first visible position, so position 2 with position 1 first on screen is child 1.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position); // the player scrolls to it
            idle(100);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    private static String rowTitle(View row) {
        return ((TextView) row.findViewById(R.id._row_level_Title)).getText().toString();
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id._fragment_level_List);
        // Passes the row view, its position and its id, as a tap on that row would.
        list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position));
        idle(1000);
    }

    /**
     * A quick horizontal drag over the world header (the list below it takes its own touches):
     * direction -1 drags to the left (next world), +1 to the right (previous world).
     */
    private static void swipe(Activity activity, int direction) {
        View container = activity.findViewById(R.id._fragment_level_Container);
        // Example, direction -1 on a container 400 wide: from 300 to 100, a 200-pixel drag in 30
        // ms at a fixed y of 10, so there is no vertical distance.
        float y = 10, from = container.getWidth() / 2f - direction * 100, to = from + direction * 200;
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, from + direction * 100, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
        idle(1000);
    }

    private static int drawable(Activity activity, int id) {
        // Searches from the window's decor view, so the image is found anywhere in the window.
        return drawable(activity.getWindow().getDecorView(), id);
    }

    private static int drawable(View parent, int id) {
        ImageView image = parent.findViewById(id);
        // getCreatedFromResId gives the resource ID the drawable was loaded from, for comparison
        // with the R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void assertVisible(Activity activity, int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
}
