package zenrevik.app.radiance.zenrevik.Application;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's application for every test ("Test" + the manifest's application class). It does
 * the host's part a phone would do: media info for the game's sounds, and the Play Store's billing
 * service, here the stand-in that answers unpaid.
 */
public class TestAnalyticsApplication extends AnalyticsApplication {

    public static final Intent BILLING_INTENT =
            new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(BILLING_INTENT,
                new ComponentName("com.android.vending", "InAppBillingService"), new UnpaidBillingService());
        super.onCreate();
    }
}
