/*
 * Robolectric tests of game start-up, using helpers inherited from GameTestSupport. The first test
 * builds the splash activity, checks its quote against the English jokes asset, then lets it run.
 * After that it checks four of four loading steps, one recorded launch and seven loaded worlds. It
 * then follows the splash to the menu, expects 10 diamonds there, and expects the splash to be
 * finishing. The second test loads the game under the French and then the US default locale and
 * checks which world names, syllables and words each load gives.
 */
package zenrevik.app.radiance.zenrevik;

import android.app.Activity;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivitySplash;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameWords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTestSupport {

    @Test
    public void splashShowsAJokeLoadsTheGameAndOpensTheMenu() throws Exception {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // This passes only if the shown quote equals one whole line of the asset, read through the
        // lines helper below.
        assertTrue(lines("jokes/jokes_en.txt").contains(text(splash, R.id._splash_Quote)));

        // The splash's loading has to finish before its progress bar and the loaded game data can
        // be checked.
        idle(6000);
        ProgressBar loading = splash.findViewById(R.id._splash_Progress);
        assertEquals(4, loading.getMax());
        assertEquals(4, loading.getProgress());
        assertEquals(1, configuration().getLaunchCount());
        assertEquals(7, GameCore.getInstance().getGameWorld().getWorldCount());

        ActivityMenu menu = next(splash, ActivityMenu.class);
        assertEquals("10", text(menu, R.id._menu_header_DiamondText));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theDefaultLocaleChoosesTheWorldsAndWords() {
        // The default locale is shared by the whole JVM, so it is saved here and restored in the
        // finally block even when an assertion fails; otherwise later tests would run under FRANCE
        // or US.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            loadGame();
            GameWords words = GameCore.getInstance().getGameWords();
            assertEquals("Prairie de l'Alphabet", GameCore.getInstance().getGameWorld().getWorldByID(0).getName());
            assertEquals("PLA", GameCore.getInstance().getGameWorld().getLevelByID(0).getSyllables().get(0));
            assertTrue(words.isWordExists("PLAGE"));
            assertFalse(words.isWordExists("RETURN"));

            Locale.setDefault(Locale.US);
            loadGame();
            words = GameCore.getInstance().getGameWords();
            assertEquals("RE", GameCore.getInstance().getGameWorld().getLevelByID(0).getSyllables().get(0));
            assertTrue(words.isWordExists("return"));
            // The French word must be gone after the US load, which shows that loadGame replaces
            // the word list rather than adding to it.
            assertFalse(words.isWordExists("PLAGE"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Opens the asset through the Robolectric application's AssetManager and returns its lines
     * without line endings; try-with-resources closes the reader even if reading fails.
     */
    private static List<String> lines(String asset) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(asset)))) {
            return reader.lines().collect(Collectors.toList());
        }
    }
}
