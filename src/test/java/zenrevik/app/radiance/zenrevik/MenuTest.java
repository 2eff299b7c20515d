/*
 * Drives the menu and each screen it opens under Robolectric, pressing real views and checking the
 * intents each press starts, the configuration and statistics it writes and the dialogs it shows.
 * Every test begins with startGame or loadGame from GameTestSupport, and reads the shared game
 * state back through GameCore and configuration(). Most presses are followed by idle() so posted
 * work and animations run before anything is asserted. The billing tests bind a local in-app
 * billing service to the billing intent before the game starts, so the shop gets scripted purchase
 * and restore answers. A paid purchase is then fed back through the shop's onActivityResult.
 */
package zenrevik.app.radiance.zenrevik;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import zenrevik.app.radiance.zenrevik.Activities.ActivityInformation;
import zenrevik.app.radiance.zenrevik.Activities.ActivityLevels;
import zenrevik.app.radiance.zenrevik.Activities.ActivityMenu;
import zenrevik.app.radiance.zenrevik.Activities.ActivityRanking;
import zenrevik.app.radiance.zenrevik.Activities.ActivitySettings;
import zenrevik.app.radiance.zenrevik.Activities.ActivityShop;
import zenrevik.app.radiance.zenrevik.Application.TestAnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Database.DAOStatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 9, 10, 11 and 12: the menu and the screens it opens, through their real views. */
public class MenuTest extends GameTestSupport {

    // ------------------------------------------------------------------------------------- jobs

    @Test
    public void menuShowsDiamondsOpensItsScreensSharesAndExitsOnYes() {
        // The header reads "10" at start, and the shop tests below count their grants up from that
        // same 10.
        ActivityMenu menu = startGame();
        assertEquals("10", text(menu, R.id._menu_header_DiamondText));

        // Each press is checked against the activity the menu starts next, so every click is
        // paired with its own started() check before the next click.
        click(menu, R.id._menu_content_PlayButton);
        started(menu, ActivityLevels.class);
        click(menu, R.id._menu_content_ShopButton);
        started(menu, ActivityShop.class);
        // The header shop icon and the content shop button both lead to ActivityShop.
        click(menu, R.id._menu_header_Shop);
        started(menu, ActivityShop.class);
        click(menu, R.id._menu_content_RankingButton);
        started(menu, ActivityRanking.class);
        click(menu, R.id._menu_header_Settings);
        started(menu, ActivitySettings.class);

        // Share wraps a plain-text ACTION_SEND in a chooser, and chosen() unwraps the inner intent
        // before its action, type and text are compared.
        click(menu, R.id._menu_content_ShareButton);
        Intent share = chosen(menu);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(menu.getString(R.string.global_ShareGameDescription), share.getStringExtra(Intent.EXTRA_TEXT));

        // The Facebook icon starts an ACTION_VIEW intent with no chooser, so it is read straight
        // off the shadow.
        click(menu, R.id._menu_header_FB);
        Intent facebook = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(menu.getString(R.string.global_FBURL), facebook.getDataString());

        // Back does not finish the menu. It shows an exit confirmation built as a container view
        // in the layout, not a Dialog, and idle(1000) lets that container appear.
        menu.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, menu.findViewById(R.id._menu_dialog_BasicContainer).getVisibility());
        assertEquals(menu.getString(R.string.dialog_ExitApp_Title), text(menu, R.id._dialog_basic_Title));
        // The activity only starts finishing once Continue is pressed in that container.
        assertFalse(menu.isFinishing());
        click(menu, R.id._dialog_basic_ContinueButton);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void playGamesSignsInOnStartSwapsIconsAndRankingOpensItsScreens() {
        ActivityMenu menu = startGame();
        // googleApiClient is static, so its connection state is shared by the menu and every
        // screen opened in this test.
        assertTrue(ActivityMenu.googleApiClient.isConnected());
        assertSignedIn(menu, true);

        // Signing out flips both header icons, as assertSignedIn checks: the sign-in icon shows
        // and the sign-out icon hides.
        click(menu, R.id._menu_header_GooglePlaySignOut);
        assertFalse(ActivityMenu.googleApiClient.isConnected());
        assertSignedIn(menu, false);
        click(menu, R.id._menu_content_PlayButton); // Play keeps the sign-out
        started(menu, ActivityLevels.class);
        assertFalse(ActivityMenu.googleApiClient.isConnected());
        click(menu, R.id._menu_header_GooglePlaySignIn);
        assertTrue(ActivityMenu.googleApiClient.isConnected());
        assertSignedIn(menu, true);

        click(menu, R.id._menu_content_RankingButton);
        // The two buttons checked next belong to the ranking screen.
        ActivityRanking ranking = next(menu, ActivityRanking.class);
        click(ranking, R.id._ranking_header_LeaderboardButton);
        // Both the leaderboard request and the achievements request are read from the menu's
        // shadow, not the ranking's.
        ShadowActivity.IntentForResult leaderboard = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, leaderboard.intent.getAction());
        assertEquals(menu.getString(R.string.leaderboard_ranking), leaderboard.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        click(ranking, R.id._ranking_header_AchievementButton);
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void rankingShowsTheSavedTotals() {
        ActivityMenu menu = startGame();
        // The totals are written after the menu starts but before the ranking screen is opened, so
        // the ranking reads them when it is created.
        DAOStatistics statistics = GameCore.getInstance().getGamePersistence().getDAOStatistics();
        statistics.setTotalScore(250);
        statistics.setTotalGames(3);
        statistics.setTotalGoodWords(60);
        statistics.setTotalBadWords(5);
        statistics.setTotalDuplicateWords(2);

        click(menu, R.id._menu_content_RankingButton);
        ActivityRanking ranking = next(menu, ActivityRanking.class);
        assertEquals("Total score: 250", text(ranking, R.id._ranking_subheader_TotalScore));
        assertEquals("Games played: 3", text(ranking, R.id._ranking_subheader_TotalGames));
        assertEquals("Good words: 60", text(ranking, R.id._ranking_subheader_TotalGoodWords));
        assertEquals("Wrong words: 5", text(ranking, R.id._ranking_subheader_TotalBadWords));
        assertEquals("Duplicate words: 2", text(ranking, R.id._ranking_subheader_TotalDuplicateWords));
        // The expected 4 matches 250 points divided by the 60 good words in whole numbers, since
        // 250 / 60 is 4.17.
        assertEquals("Average score per word: 4", text(ranking, R.id._ranking_subheader_AverageScorePerWord));
    }

    @Test
    public void settingsSwitchSoundAndMusicResetAfterConfirmingAndSendAnEmail() throws Exception {
        ActivityMenu menu = startGame();
        // Level progress is set to 5 so the reset further down has something to clear.
        progress(5);
        click(menu, R.id._menu_header_Settings);
        ActivitySettings settings = next(menu, ActivitySettings.class);
        CheckBox sounds = settings.findViewById(R.id._settings_sounds_Checkbox);
        CheckBox musics = settings.findViewById(R.id._settings_musics_Checkbox);
        assertTrue(sounds.isChecked());
        assertTrue(musics.isChecked());

        // Pressing the checkbox itself stores "false" at once.
        click(settings, R.id._settings_sounds_Checkbox);
        assertEquals("false", configuration().getValue(Constants.CONFIGURATION_SOUNDS));
        // Pressing the row around the checkbox toggles it back and stores "true", so the row and
        // the box act alike.
        clickRow(settings, R.id._settings_sounds_Container);
        assertTrue(sounds.isChecked());
        assertEquals("true", configuration().getValue(Constants.CONFIGURATION_SOUNDS));

        clickRow(settings, R.id._settings_musics_Container);
        assertFalse(musics.isChecked());
        assertEquals("false", configuration().getValue(Constants.CONFIGURATION_MUSICS));
        // With music off, the music player's left volume is 0. Turning music back on restores it
        // to 1.
        assertEquals(0f, shadowOf(musicPlayer()).getLeftVolume(), 0f);
        click(settings, R.id._settings_musics_Checkbox);
        assertEquals("true", configuration().getValue(Constants.CONFIGURATION_MUSICS));
        assertEquals(1f, shadowOf(musicPlayer()).getLeftVolume(), 0f);

        // The reset row only opens a confirmation container. Progress stays at 5 until Continue is
        // pressed, and then the container hides again.
        clickRow(settings, R.id._settings_reset_Container);
        assertEquals(View.VISIBLE, settings.findViewById(R.id._settings_dialog_BasicContainer).getVisibility());
        assertEquals(5, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        click(settings, R.id._dialog_basic_ContinueButton);
        assertEquals(0, GameCore.getInstance().getGamePersistence().getDAOProgression().getLevelProgress());
        assertEquals(View.GONE, settings.findViewById(R.id._settings_dialog_BasicContainer).getVisibility());

        // Contact goes through a chooser with the "message/rfc822" type. The recipient array is
        // compared as a list because Java arrays have no value equality.
        clickRow(settings, R.id._settings_contact_Container);
        Intent mail = chosen(settings);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList(settings.getString(R.string.global_ContactEmail)),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void informationShowsTheTextChosenBySettingsInTheLocaleLanguage() {
        ActivityMenu menu = startGame();
        click(menu, R.id._menu_header_Settings);
        ActivitySettings settings = next(menu, ActivitySettings.class);

        clickRow(settings, R.id._settings_legals_Container);
        // In the default locale the legal text opens with its French heading.
        assertTrue(text(next(settings, ActivityInformation.class), R.id._information_HTMLText).startsWith("MENTIONS LEGALES"));
        clickRow(settings, R.id._settings_howtoplay_Container);
        ActivityInformation howToPlay = next(settings, ActivityInformation.class);
        // The settings rows tell ActivityInformation which text to load through the "TextID"
        // extra: 2 for how to play, and 1 for information below.
        assertEquals(2, howToPlay.getIntent().getIntExtra("TextID", -1));
        assertTrue(text(howToPlay, R.id._information_HTMLText).contains("you need to find words that match the requested letter groups"));

        // The default locale is changed for the French check and restored in finally, so tests
        // that run later keep their own locale.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            clickRow(settings, R.id._settings_information_Container);
            ActivityInformation information = next(settings, ActivityInformation.class);
            assertEquals(1, information.getIntent().getIntExtra("TextID", -1));
            assertTrue(text(information, R.id._information_HTMLText).startsWith("ZENREVIK a été construit"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void shopBuyingWithTheUnpaidStandInGrantsNothing() {
        // No billing service is registered here, so none of the paid rows can reach a buy screen.
        ActivityMenu menu = startGame();
        click(menu, R.id._menu_content_ShopButton);
        ActivityShop shop = next(menu, ActivityShop.class);
        assertEquals("10", text(shop, R.id._shop_header_DiamondText));

        // The four paid rows are pressed in turn, and none of them may ask for a buy screen or
        // change the diamonds or premium state.
        for (int row : new int[]{R.id._shop_25lifes_Container, R.id._shop_60lifes_Container,
                R.id._shop_140lifes_Container, R.id._shop_premium_Container}) {
            clickRow(shop, row);
        }
        assertNull(shadowOf(shop).getLastIntentSenderRequest());
        assertEquals(10, configuration().getCurrentDiamond());
        assertEquals("10", text(shop, R.id._shop_header_DiamondText));
        assertFalse(configuration().isPremium());
        // Premium was not granted, so its row stays visible.
        assertEquals(View.VISIBLE, shop.findViewById(R.id._shop_premium_Container).getVisibility());
    }

    // ---------------------------------------------------------------------------------- branches

    @Test
    public void launchCountThreeAsksForAReviewAndOnlyPositiveAnswersLeadToTheStore() {
        // loadGame is used instead of startGame so the launch count can be written before the menu
        // is built.
        loadGame();
        // A launch count of "3" makes the menu open the review dialog as it is created.
        configuration().addOrUpdateConfiguration(Constants.CONFIGURATION_LAUNCH_COUNT, "3");
        // Each answer gets a freshly built menu, so every pass starts from its own review dialog.
        for (int answer : new int[]{R.id.RadioButton01, R.id.RadioButton02, R.id.RadioButton03}) {
            ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
            AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(review.isShowing());
            ((RadioButton) review.findViewById(answer)).setChecked(true);
            review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(500);
            Dialog latest = ShadowDialog.getLatestDialog();
            // With the third radio button, confirming opens no further dialog, so the review stays
            // the latest one and nothing is launched.
            if (answer == R.id.RadioButton03) {
                assertSame(review, latest);
                continue;
            }
            assertNotSame(review, latest);
            // The first two answers lead to a dialog asking to rate the app in the store.
            // Confirming it opens the app URL.
            assertTrue(shows(latest, menu.getString(R.string.review_AskMarket)));
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(500);
            assertEquals(menu.getString(R.string.global_AppURL), shadowOf(menu).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void launchCountFourAsksToLikeUsOnFacebook() {
        loadGame();
        // A launch count of "4" shows the Facebook prompt instead, and confirming it opens the
        // Facebook URL.
        configuration().addOrUpdateConfiguration(Constants.CONFIGURATION_LAUNCH_COUNT, "4");
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        AlertDialog facebook = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(facebook, menu.getString(R.string.facebook_LikeUs)));
        facebook.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(menu.getString(R.string.global_FBURL), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void restoreShowsItsDialogAndGrantsOnlyWhatIsOwned() {
        // Billing is registered before startGame, so the app binds to this service when it starts.
        PaidBillingService billing = registerPaidBilling();
        // Only the 25-diamond sku is owned, so a restore grants only that and leaves premium off.
        billing.owned.add("sku_25diamonds");
        ActivityMenu menu = startGame();
        click(menu, R.id._menu_content_ShopButton);
        ActivityShop shop = next(menu, ActivityShop.class);

        // Restoring shows its own dialog, adds 25 diamonds (10 becomes 35), and consumes exactly
        // one token, the owned sku's.
        click(shop, R.id._shop_header_RestorePurchases);
        assertEquals(View.VISIBLE, shop.findViewById(R.id._shop_DialogBasic).getVisibility());
        assertEquals(shop.getString(R.string.dialog_RetrieveInAppTitle), text(shop, R.id._dialog_basic_Title));
        assertEquals(35, configuration().getCurrentDiamond());
        assertEquals("35", text(shop, R.id._shop_header_DiamondText));
        assertEquals(Arrays.asList("token-sku_25diamonds"), billing.consumed);
        assertFalse(configuration().isPremium());
    }

    @Test
    public void aPaidAnswerGrantsTheDiamondsAndPremiumHidesItsRow() {
        registerPaidBilling();
        ActivityMenu menu = startGame();
        click(menu, R.id._menu_content_ShopButton);
        ActivityShop shop = next(menu, ActivityShop.class);

        // Pressing the row only asks for the buy screen. The diamonds come when playStoreAnswers
        // feeds back a paid result.
        clickRow(shop, R.id._shop_25lifes_Container);
        playStoreAnswers(shop, "sku_25diamonds");
        assertEquals(35, configuration().getCurrentDiamond());
        assertEquals("35", text(shop, R.id._shop_header_DiamondText));

        clickRow(shop, R.id._shop_premium_Container);
        // Once premium is bought, its row is hidden.
        playStoreAnswers(shop, "sku_premium");
        assertTrue(configuration().isPremium());
        assertEquals(View.GONE, shop.findViewById(R.id._shop_premium_Container).getVisibility());
    }

    @Test
    public void aCachedRewardedVideoMakesTheFreeRowGiveDiamonds() {
        ActivityMenu menu = startGame();
        click(menu, R.id._menu_content_ShopButton);
        ActivityShop shop = next(menu, ActivityShop.class);
        // The free row says free because a rewarded video is already cached when the shop opens.
        assertEquals(shop.getString(R.string.shop_Free), text(shop, R.id._shop_freelife_Price));

        clickRow(shop, R.id._shop_freelife_Container);
        // The expected count is the starting 10 plus the constant reward, so it follows any change
        // to that constant.
        int given = 10 + Constants.CHARTBOOST_DIAMOND_GIVEN;
        assertEquals(given, configuration().getCurrentDiamond());
        assertEquals(String.valueOf(given), text(shop, R.id._shop_header_DiamondText));
        // After the reward a dialog is left showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the dismissed video is cached again, so the row still says free
        assertEquals(shop.getString(R.string.shop_Free), text(shop, R.id._shop_freelife_Price));
    }

    // ----------------------------------------------------------------------------------- helpers

    /** A MaterialRippleLayout hands its click listener to its only child. */
    private static void clickRow(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
        // A one-second idle lets the click's posted work and ripple finish before the caller
        // asserts.
        idle(1000);
    }

    /** The intent inside the chooser that {@code from} started last. */
    private static Intent chosen(Activity from) {
        // Fails unless the next started intent is a chooser, then returns the intent held in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertSignedIn(Activity menu, boolean signedIn) {
        // The two header icons are always opposite: signed in hides the sign-in icon and shows the
        // sign-out one, and signed out does the reverse.
        assertEquals(signedIn ? View.GONE : View.VISIBLE, menu.findViewById(R.id._menu_header_GooglePlaySignIn).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, menu.findViewById(R.id._menu_header_GooglePlaySignOut).getVisibility());
    }

    private static boolean shows(Dialog dialog, String text) {
        // Searches the dialog's whole window from its decor view, so it finds texts in custom
        // layouts as well as titles and messages.
        return contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // A TextView matches only when its full text equals the given string. A substring is not
        // enough.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            // Walks the children depth first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The shop asked the Play Store for the buy screen; the Play Store answers it was paid. */
    private static void playStoreAnswers(ActivityShop shop, String sku) {
        // The shop's launch of the PendingIntent from getBuyIntent is recorded here. Null means
        // the shop never asked for a buy screen.
        ShadowActivity.IntentSenderRequest request = shadowOf(shop).getLastIntentSenderRequest();
        assertNotNull("no buy screen asked for", request);
        // The answer carries response code 0 and purchase data with the same "token-" plus sku
        // token form that getPurchases reports for restores.
        Intent answer = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "signature");
        // The request code is taken from the recorded request, so the shop sees a result for the
        // request it actually made.
        shadowOf(shop).callOnActivityResult(request.requestCode, Activity.RESULT_OK, answer);
        idle(500);
    }

    private static PaidBillingService registerPaidBilling() {
        // The shadow application binds this stub for any bindService call on the billing intent,
        // under the Play Store's component name.
        PaidBillingService billing = new PaidBillingService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                TestAnalyticsApplication.BILLING_INTENT,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        return billing;
    }

    /** The Play Store's billing service as it answers when the player pays. */
    private static class PaidBillingService extends IInAppBillingService.Stub {
        /**
         * owned lists the skus getPurchases reports. consumed records, in call order, every token
         * passed to consumePurchase.
         */
        final List<String> owned = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Each buy request succeeds with a PendingIntent for a purchase intent that carries
            // the sku.
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The data list and the signature list are built in step with owned, so the same index
            // refers to the same sku in all three lists.
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (String sku : owned) {
                data.add("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}");
                signatures.add("signature");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // owned is copied, so lists already handed out do not change when a later test edits
            // owned.
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Every consume is recorded and answers 0, with no check that the token is owned.
            consumed.add(purchaseToken);
            return 0;
        }
    }
}
