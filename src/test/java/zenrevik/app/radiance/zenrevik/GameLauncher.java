package zenrevik.app.radiance.zenrevik;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivitySplash;

/**
 * Starts the game as a phone would: launches the splash, lets it load the game and open the menu,
 * then prints what the menu shows. Run with the README's start command.
 */
public class GameLauncher extends GameTestSupport {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        System.out.println("Splash: " + text(splash, R.id._splash_Quote));

        // The splash loads the game, waits a few seconds, then starts the menu
        idle(6000);
        Activity menu = next(splash, ActivityMenu.class);
        idle(1500);
        System.out.println("Menu: diamonds " + text(menu, R.id._menu_header_DiamondText)
                + " | " + text(menu, R.id._menu_content_PlayButton)
                + " | " + text(menu, R.id._menu_content_ShopButton)
                + " | " + text(menu, R.id._menu_content_RankingButton)
                + " | " + text(menu, R.id._menu_content_ShareButton));
    }
}
