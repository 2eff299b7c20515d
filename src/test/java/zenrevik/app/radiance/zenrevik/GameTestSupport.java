package zenrevik.app.radiance.zenrevik;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivitySplash;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Database.DAOConfiguration;
import zenrevik.app.radiance.zenrevik.Database.DatabaseHandler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a fresh game for each test, the start through the splash, and moving
 * from one activity to the one it started, as Robolectric does not launch it by itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

    /** The game's singletons outlive one test's application: each test starts from a new install. */
    @Before
    public void newInstall() throws Exception {
        setStatic(GameCore.class, "mInstance", null);
        DatabaseHandler database = (DatabaseHandler) getStatic(DatabaseHandler.class, "mInstance");
        if (database != null) database.close();
        setStatic(DatabaseHandler.class, "mInstance", null);
        setStatic(GameSounds.class, "mMusicPlayer", null);
        ((Set<?>) getStatic(com.chartboost.sdk.Chartboost.class, "sCached")).clear();
    }

    /** Launches the game as a player does and returns the menu the splash opens. */
    protected ActivityMenu startGame() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idle(6000);
        return next(splash, ActivityMenu.class);
    }

    /** Loads the game the way the splash does, without going through its screens. */
    protected static void loadGame() {
        GameCore.getInstance().initializeGameCore(RuntimeEnvironment.getApplication(), null);
    }

    /** Builds the activity that {@code from} started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        T activity = nextController(from, activityClass).get();
        idle(500);
        return activity;
    }

    /** As {@link #next}, with the controller that pauses, resumes and ends it, and no idling. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass, started(from, activityClass)).setup();
    }

    /** The intent {@code from} started last, which must open the given class. */
    protected static Intent started(Activity from, Class<? extends Activity> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle(1000);
    }

    /** Runs the main looper through the given time, a short step at a time. */
    protected static void idle(long milliseconds) {
        for (long elapsed = 0; elapsed < milliseconds; elapsed += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets background timers run in real time, and the main looper with them, until done. */
    protected static void waitUntil(BooleanSupplier done, long maxMilliseconds) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMilliseconds;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static DAOConfiguration configuration() {
        return GameCore.getInstance().getGamePersistence().getDAOConfiguration();
    }

    /** Unlocks the levels up to the given one. */
    protected static void progress(int levelID) {
        GameCore.getInstance().getGamePersistence().getDAOProgression().addOrUpdateLevelProgress(levelID);
    }

    /** The one music player the game keeps. */
    protected static MediaPlayer musicPlayer() throws Exception {
        return (MediaPlayer) getStatic(GameSounds.class, "mMusicPlayer");
    }

    private static Object getStatic(Class<?> owner, String name) throws Exception {
        return field(owner, name).get(null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
