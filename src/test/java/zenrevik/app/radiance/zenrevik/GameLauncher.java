package zenrevik.app.radiance.zenrevik;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivitySplash;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as a phone would: launches the splash, lets it load the game and open the menu,
 * then prints what the menu shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        System.out.println("Splash: " + text(splash, R.id._splash_Quote));

        // The splash loads the game, waits a few seconds, then starts the menu
        Intent menuIntent = null;
        for (int step = 0; step < 100 && menuIntent == null; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            menuIntent = shadowOf(splash).getNextStartedActivity();
        }

        Activity menu = Robolectric.buildActivity(ActivityMenu.class, menuIntent).setup().get();
        for (int step = 0; step < 20; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Menu: diamonds " + text(menu, R.id._menu_header_DiamondText)
                + " | " + text(menu, R.id._menu_content_PlayButton)
                + " | " + text(menu, R.id._menu_content_ShopButton)
                + " | " + text(menu, R.id._menu_content_RankingButton)
                + " | " + text(menu, R.id._menu_content_ShareButton));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
