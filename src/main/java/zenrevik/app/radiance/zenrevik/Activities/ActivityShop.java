/*
 * Runs the in-game shop screen. Players earn diamonds by watching a rewarded video ad, or buy
 * diamond packs and a premium unlock through the Play in-app billing service, and each grant is
 * written into the persisted configuration reached through GameCore. onCreate wires up the views,
 * click listeners, billing service binding, ad SDK and an embedded DialogBasic fragment, and
 * onResume refreshes the header balance and the free-item label. Purchases start with getBuyIntent
 * under request code 1001 and return in onActivityResult, which consumes and credits them, while
 * the restore button lists owned purchases and credits each one. Every billing call reads
 * mService, which only the service connection callbacks set or clear.
 */
package zenrevik.app.radiance.zenrevik.Activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.balysv.materialripple.MaterialRippleLayout;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import zenrevik.app.radiance.zenrevik.Application.AnalyticsApplication;
import zenrevik.app.radiance.zenrevik.Constants.Constants;
import zenrevik.app.radiance.zenrevik.Core.GameCore;
import zenrevik.app.radiance.zenrevik.Core.GameSounds;
import zenrevik.app.radiance.zenrevik.Dialogs.DialogBasic;
import zenrevik.app.radiance.zenrevik.Enums.DialogMessage;
import zenrevik.app.radiance.zenrevik.Enums.SoundKind;
import zenrevik.app.radiance.zenrevik.Interfaces.IDialogListener;
import zenrevik.app.radiance.zenrevik.R;

/**
 * Implements IDialogListener so the DialogBasic fragment can report when it is shown, hidden or
 * answered, and the activity can toggle the fragment's container.
 */
public class ActivityShop extends AppCompatActivity implements IDialogListener {

    //IAP
    private IInAppBillingService mService;
    /**
     * Kept as a field because onDestroy must unbind with the same connection object that was bound
     * in setupIAP.
     */
    private ServiceConnection mServiceConn;
    private DialogBasic mDialogBasic;
    /**
     * Its visibility is the state onBackPressed checks: while it is VISIBLE, Back closes the
     * dialog instead of leaving the screen.
     */
    private FrameLayout mDialogBasicContainer;
    /**
     * Product IDs are matched case-insensitively against what billing returns; the test SKU is
     * only consumed during a restore and never credits anything.
     */
    private String SKU_TEST_PURCHASE = "android.test.purchased";
    private String SKU_25_DIAMONDS = "sku_25diamonds";
    private String SKU_60_DIAMONDS = "sku_60diamonds";
    private String SKU_140_DIAMONDS = "sku_140diamonds";
    private String SKU_PREMIUM = "sku_premium";
    //Assets
    private ImageView mBackButton;
    private ImageView mRestoreButton;
    private MaterialRippleLayout mFreeLifeContainer;
    private MaterialRippleLayout m25DiamondsContainer;
    private MaterialRippleLayout m60DiamondsContainer;
    private MaterialRippleLayout m140DiamondsContainer;
    private MaterialRippleLayout mPremiumContainer;
    private TextView mDiamondText;
    private TextView mFreeLifePrice;
    private TextView mPremiumPrice;
    //Logic
    private boolean continueMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before super.onCreate and setContentView add
        // content, or the framework rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Views are looked up first because setupEvents and setupPremium attach listeners to them
        // or hide them; setupUI is left to onResume, which runs after onCreate anyway.
        setupRetrieveViews();
        setupRetrieveAnimations();
        setupEvents();
        // Binding is asynchronous, so mService stays null until onServiceConnected fires; a
        // purchase tapped before that hits a null field inside the purchase method's try and is
        // only logged.
        setupIAP();
        setupPremium();
        // Chartboost.onCreate runs here so the SDK has seen creation before the onStart, onResume
        // and later lifecycle calls are relayed to it.
        setupChartboost();
        setupDialogBasic();

        // Sent once per creation, so returning from the buy flow or an ad does not count as a new
        // screen view.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("SHOP");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        // The balance is refreshed on every resume, which picks up diamonds granted elsewhere
        // while this screen was in the background.
        setupUI();
        GameSounds.resumeMusic();
        // Reset so that a later pause, such as the app going to the background, stops the music
        // unless a leave path sets the flag again first.
        continueMusic = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        // Music is paused except when the player leaves through Back or the header button, which
        // set continueMusic so the previous screen keeps playing.
        if (!continueMusic)
            GameSounds.pauseMusic();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // Unbinding is skipped while mService is null, which covers both a bind that never
        // connected and a service that disconnected.
        if (mService != null)
            unbindService(mServiceConn);
    }

    @Override
    public void onBackPressed() {
        // The ad SDK gets Back first; when it returns true it has closed its own ad and the shop
        // does nothing more.
        if (!Chartboost.onBackPressed())
        {
            if(mDialogBasicContainer.getVisibility() == FrameLayout.VISIBLE)
                mDialogBasic.hideDialog();
            else
            {
                continueMusic = true;
                finish();
                // Called right after finish so the exit uses the slide animation instead of the
                // default transition.
                overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
            }
        }
    }

    @Override
    public void onShowDialog(Fragment sender) {

        // Only a DialogBasic sender changes the container; callbacks from any other fragment are
        // ignored.
        if(sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideDialog(Fragment sender) {

        if(sender instanceof DialogBasic)
            mDialogBasicContainer.setVisibility(View.GONE);

    }

    @Override
    @SuppressWarnings("all")
    public void onReceiveMessage(Fragment sender, DialogMessage dialogMessage) {
        if(sender instanceof DialogBasic && dialogMessage == DialogMessage.BASIC_ACCEPT)
        {

        }
    }

    // region Setup Methods

    private void setupRetrieveViews(){

        // Each cast must match the widget type declared for that id in activity_shop, or the cast
        // throws at startup.
        mPremiumPrice = (TextView) findViewById(R.id._shop_premium_Price);
        mFreeLifePrice = (TextView) findViewById(R.id._shop_freelife_Price);
        mDiamondText = (TextView) findViewById(R.id._shop_header_DiamondText);
        mBackButton = (ImageView) findViewById(R.id._shop_header_BackButton);
        mRestoreButton = (ImageView) findViewById(R.id._shop_header_RestorePurchases);
        mFreeLifeContainer = (MaterialRippleLayout) findViewById(R.id._shop_freelife_Container);
        m25DiamondsContainer = (MaterialRippleLayout) findViewById(R.id._shop_25lifes_Container);
        m60DiamondsContainer = (MaterialRippleLayout) findViewById(R.id._shop_60lifes_Container);
        m140DiamondsContainer = (MaterialRippleLayout) findViewById(R.id._shop_140lifes_Container);
        mPremiumContainer = (MaterialRippleLayout) findViewById(R.id._shop_premium_Container);
        mDialogBasicContainer = (FrameLayout) findViewById(R.id._shop_DialogBasic);
    }

    private void setupRetrieveAnimations(){



    }

    private void setupEvents(){

        // setupPremium later either sets this same premium listener again or hides the premium
        // tile, so it only stays clickable for non-premium players.
        mBackButton.setOnClickListener(onClickEvent_HeaderBackButton);
        mRestoreButton.setOnClickListener(onClickEvent_RestoreButton);
        mFreeLifeContainer.setOnClickListener(onClickEvent_FreeLifeContainer);
        m25DiamondsContainer.setOnClickListener(onClickEvent_25DiamondsContainer);
        m60DiamondsContainer.setOnClickListener(onClickEvent_60DiamondsContainer);
        m140DiamondsContainer.setOnClickListener(onClickEvent_140DiamondsContainer);
        mPremiumContainer.setOnClickListener(onClickEvent_PremiumContainer);
    }

    private void setupIAP(){

        // Connected and disconnected callbacks are the only places mService changes, so it
        // reflects the current bind state.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        // The package is set explicitly because Android 5.0 and later reject bindService with an
        // implicit intent.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    private void setupPremium(){

        // The premium flag comes from the persisted configuration; after a successful premium
        // purchase onActivityResult calls this method again, which hides the tile.
        if (!GameCore.getInstance().getGamePersistence().getDAOConfiguration().isPremium())
        {
            mPremiumContainer.setOnClickListener(onClickEvent_PremiumContainer);
        }
        else
        {
            mPremiumContainer.setVisibility(RelativeLayout.GONE);
        }

    }

    private void setupUI(){

        // The balance is read fresh on each call, so any code that changes it only has to call
        // setupUI to refresh the header.
        int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();

        mDiamondText.setText(String.valueOf(diamonds));


        // The same location string is used to cache, check, show and reward the video, so all of
        // those uses must stay identical.
        if (Chartboost.hasRewardedVideo("GItem Store"))
        {
            mFreeLifePrice.setText(getResources().getString(R.string.shop_Free));
        }
        else
        {
            mFreeLifePrice.setText(getResources().getString(R.string.shop_NotAvailable));
        }
    }

    private void setupChartboost(){

        try
        {
            // If any step throws, the catch logs it and skips the remaining steps, which can leave
            // the delegate unset so cache and reward callbacks never arrive.
            Chartboost.startWithAppId(this, Constants.CHARTBOOST_APP_ID, Constants.CHARTBOOST_APP_SIGNATURE);
            Chartboost.onCreate(this);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            // Caching is requested before the delegate is assigned below, so the first
            // didCacheRewardedVideo callback may be missed and the label refreshed only by
            // onResume.
            Chartboost.cacheRewardedVideo("GItem Store");
            Chartboost.setDelegate(chartboostDelegate);
            Chartboost.setAutoCacheAds(true);
        }
        catch(Exception ex)
        {
            Log.d("zenrevik", "Chartboost : exception - " + ex.toString());
        }
    }

    private void setupDialogBasic(){

        // A new fragment is created on each onCreate, and the listener is attached before the
        // commit so its show and hide callbacks reach this activity.
        mDialogBasic = new DialogBasic();
        mDialogBasic.attachDialogListener(this);

        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        // The commit is asynchronous: the fragment's view exists only after the transaction runs,
        // not as soon as this method returns.
        ft2.replace(R.id._shop_DialogBasic, mDialogBasic);
        ft2.commit();
    }

    // endregion Setup Methods

    // region Click Events

    private View.OnClickListener onClickEvent_FreeLifeContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // Availability is checked again at tap time because the label set in setupUI can be
            // out of date.
            if (Chartboost.hasRewardedVideo("GItem Store"))
            {
                Chartboost.showRewardedVideo("GItem Store");

                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                // The OK and KO actions let analytics tell taps that showed a video apart from
                // taps when none was cached.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CHARTBOOST").setAction("LOCATION_ITEM_STORE_OK").build());
            }
            else
            {
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CHARTBOOST").setAction("LOCATION_ITEM_STORE_KO").build());
            }
        }
    };

    /**
     * The delegate ties ad events back to the shop: caching updates the label, dismissal asks for
     * the next video, and completion grants the reward.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheRewardedVideo(String location)
        {
            // Once a video is cached, setupUI switches the free-item label to the free text.
            setupUI();
        }

        @Override
        public void didDismissRewardedVideo(String location)
        {
            // A new video is requested after each dismissal; the label only updates when that new
            // video is cached and didCacheRewardedVideo calls setupUI.
            Chartboost.cacheRewardedVideo("GItem Store");
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            // Only this location grants diamonds, and the SDK's reward argument is ignored: a
            // balance of 10 becomes 10 plus CHARTBOOST_DIAMOND_GIVEN.
            if ("GItem Store".equals(location))
            {
                int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(Constants.CHARTBOOST_DIAMOND_GIVEN + diamonds);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityShop.this, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setTitle(ActivityShop.this.getResources().getString(R.string.chartboost_DiamondAddedTitle));
                // String.format inserts the granted amount into the localized description, so that
                // string resource must contain one matching placeholder.
                alertDialogBuilder.setMessage(String.format(ActivityShop.this.getResources().getString(R.string.chartboost_DiamondAddedDescription), Constants.CHARTBOOST_DIAMOND_GIVEN));
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.show();

                setupUI();
            }
        }
    };

    private View.OnClickListener onClickEvent_HeaderBackButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mBackButton.startAnimation(AnimationUtils.loadAnimation(ActivityShop.this, R.anim.zoom_quick_small));
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);
            // Music is kept playing across the return to the previous screen, as on the Back path.
            continueMusic = true;
            finish();
            overridePendingTransition(R.anim.slide_left_out, R.anim.slide_left_in);
        }
    };

    private View.OnClickListener onClickEvent_RestoreButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mRestoreButton.startAnimation(AnimationUtils.loadAnimation(ActivityShop.this, R.anim.zoom_quick_small));
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // The dialog shows the restore title and description with Continue and Cancel labels.
            mDialogBasic.setData(getResources().getString(R.string.dialog_RetrieveInAppTitle),
                                 getResources().getString(R.string.dialog_RetrieveInAppDescription),
                                 getResources().getString(R.string.dialog_Continue),
                                 getResources().getString(R.string.dialog_Cancel), false);
            mDialogBasic.showDialog();

            // The restore runs immediately while the dialog opens, whichever button the player
            // then presses.
            retrievePurchasesAndConsume();
        }
    };

    private View.OnClickListener onClickEvent_25DiamondsContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // The analytics event is sent after the buy flow is launched, so it counts taps and
            // not completed purchases.
            purchase25Diamonds();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SHOP").setAction("PURCHASE 25 DIAMONDS").build());
        }
    };

    private View.OnClickListener onClickEvent_60DiamondsContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // Same tap-then-event pattern as the 25-diamond tile, for the 60-diamond product.
            purchase60Diamonds();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SHOP").setAction("PURCHASE 60 DIAMONDS").build());
        }
    };

    private View.OnClickListener onClickEvent_140DiamondsContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // Same tap-then-event pattern as the 25-diamond tile, for the 140-diamond product.
            purchase140Diamonds();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SHOP").setAction("PURCHASE 140 DIAMONDS").build());
        }
    };

    private View.OnClickListener onClickEvent_PremiumContainer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GameSounds.playSound(ActivityShop.this, SoundKind.CLICK);

            // Same tap-then-event pattern, for the premium product.
            purchasePremium();

            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SHOP").setAction("PURCHASE PREMIUM").build());
        }
    };

    // endregion Click Events

    // region IAP

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // A Handler created on the main thread posts the work to the main looper, so it runs after
        // the current lifecycle callbacks finish.
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            public void run() {

                // 1001 is the request code every purchase method passes, so only returns from the
                // buy flow are processed; any other request goes straight to setupUI.
                if (requestCode == 1001)
                {
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                    // Only RESULT_OK grants anything; a cancelled buy flow just refreshes the
                    // header.
                    if (resultCode == RESULT_OK)
                    {
                        try {
                            // getString throws if productId or purchaseToken is missing, and the
                            // catch below logs it without granting anything.
                            JSONObject jo = new JSONObject(purchaseData);
                            String productID = jo.getString("productId");
                            String purchaseToken = jo.getString("purchaseToken");

                            // Separate if blocks are used, but at most one can match because each
                            // SKU string is different.
                            if (productID.equalsIgnoreCase(SKU_25_DIAMONDS))
                            {
                                // API version 3 is used, and the purchase is consumed before
                                // crediting so the pack can be bought again. A response of 0 (OK)
                                // is required to credit; on failure the balance is unchanged and
                                // the item stays owned for a later restore.
                                int response = mService.consumePurchase(3, getPackageName(), purchaseToken);

                                if (response == 0)
                                {
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    // For example, a balance of 40 becomes 65.
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 25);
                                }
                            }

                            if (productID.equalsIgnoreCase(SKU_60_DIAMONDS))
                            {
                                int response = mService.consumePurchase(3, getPackageName(), purchaseToken);

                                if (response == 0)
                                {
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    // For example, a balance of 40 becomes 100.
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 60);
                                }
                            }

                            if (productID.equalsIgnoreCase(SKU_140_DIAMONDS))
                            {
                                int response = mService.consumePurchase(3, getPackageName(), purchaseToken);

                                if (response == 0)
                                {
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    // For example, a balance of 40 becomes 180.
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 140);
                                }
                            }

                            if (productID.equalsIgnoreCase(SKU_PREMIUM))
                            {
                                // Premium is consumed like the packs; on success it adds 180
                                // diamonds, sets the premium flag and calls setupPremium, which
                                // hides the premium tile.
                                int response = mService.consumePurchase(3, getPackageName(), purchaseToken);

                                if (response == 0)
                                {
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 180);
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setPremium(true);
                                    setupPremium();
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            // Any failure in parsing, consuming or persisting is logged, and
                            // setupUI still runs after the catch.
                            Log.e("zenrevik", "Exception during purchase : " + e.toString());
                        }
                    }
                }
                // The grant runs after onResume, so the header count is shown again here.
                setupUI();
            }
        };

        handler.post(runnable);
    }

    /**
     * Lists the purchases billing reports as owned and credits each known SKU, so a pack that was
     * bought but never consumed still reaches the balance.
     */
    private void retrievePurchasesAndConsume() {

        try {

            // A null continuation token asks for the owned list from its start; this call runs
            // synchronously on the calling thread.
            final Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");

            // Any non-zero response code skips all crediting.
            if (response == 0)
            {
                Handler handler = new Handler();

                // The credit loop runs in a runnable posted to the main looper, after the click
                // handler that started the restore has returned.
                Runnable runnable = new Runnable() {
                    public void run() {

                        int i;

                        Bundle localBundle = ownedItems;
                        // The three lists run in parallel, and index i selects the same purchase
                        // in each.
                        ArrayList ownedSkus = localBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList purchaseDataList = localBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList signatureList = localBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                        for (i = 0; i < purchaseDataList.size(); i += 1) {

                            try
                            {
                                String purchaseData = (String) purchaseDataList.get(i);
                                String signature = (String)signatureList.get(i);
                                String sku = (String)ownedSkus.get(i);

                                JSONObject jsonObject = new JSONObject(purchaseData);
                                // The token is read from the token field if present, otherwise
                                // from purchaseToken; if neither exists it is empty.
                                String purchaseToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

                                // The test SKU is consumed so it stops showing as owned, and it
                                // grants nothing.
                                if (sku.equalsIgnoreCase(SKU_TEST_PURCHASE))
                                {
                                    mService.consumePurchase(3, getPackageName(), purchaseToken);
                                }

                                if (sku.equalsIgnoreCase(SKU_25_DIAMONDS))
                                {
                                    // Unlike the purchase path, this credit does not depend on the
                                    // consume response: a balance of 40 becomes 65 either way.
                                    mService.consumePurchase(3, getPackageName(), purchaseToken);
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 25);
                                }

                                if (sku.equalsIgnoreCase(SKU_60_DIAMONDS))
                                {
                                    mService.consumePurchase(3, getPackageName(), purchaseToken);
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    // For example, a balance of 40 becomes 100.
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 60);
                                }

                                if (sku.equalsIgnoreCase(SKU_140_DIAMONDS))
                                {
                                    mService.consumePurchase(3, getPackageName(), purchaseToken);
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    // For example, a balance of 40 becomes 180.
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 140);
                                }

                                if (sku.equalsIgnoreCase(SKU_PREMIUM))
                                {
                                    // Premium is not consumed here; it adds 250 diamonds and sets
                                    // the premium flag, but the premium tile stays visible until
                                    // setupPremium runs again on the next onCreate.
                                    int diamonds = GameCore.getInstance().getGamePersistence().getDAOConfiguration().getCurrentDiamond();
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setCurrentDiamond(diamonds + 250);
                                    GameCore.getInstance().getGamePersistence().getDAOConfiguration().setPremium(true);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failure on one item is logged and the loop moves on to the
                                // next index.
                                Log.e("zenrevik", "Exception during purchase : " + e.toString());
                            }
                        }
                        // The restored grants change the count the header shows.
                        setupUI();
                    }
                };

                handler.post(runnable);
            }
        }
        catch(Exception e)
        {
            // Failures before posting, such as a null mService or a failed getPurchases call, are
            // logged and nothing is credited.
            Log.e("zenrevik", "Exception during purchase : " + e.toString());
        }
    }

    private void purchase25Diamonds(){

        // The ticket id, from 0 to 999999, is sent as the developer payload string; it is not
        // stored here.
        Random generator = new Random();
        int tickedId = generator.nextInt(1000000);

        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU_25_DIAMONDS, "inapp", String.valueOf(tickedId));
            // The bundle's BUY_INTENT starts the Play purchase screen; if the bundle has none,
            // getIntentSender throws and the catch logs it.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 sends the outcome to onActivityResult; the three zeros are the
            // flag mask, flag values and extra flags.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        }
        catch(Exception e)
        {
            Log.e("zenrevik", "Exception during purchase : " + e.toString());
        }
    }

    /**
     * Works like purchase25Diamonds with the 60-diamond SKU, and its result also returns through
     * request code 1001.
     */
    private void purchase60Diamonds(){

        Random generator = new Random();
        int tickedId = generator.nextInt(1000000);

        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU_60_DIAMONDS, "inapp", String.valueOf(tickedId));
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        }
        catch(Exception e)
        {
            Log.e("zenrevik", "Exception during purchase : " + e.toString());
        }
    }

    /**
     * Works like purchase25Diamonds with the 140-diamond SKU, and its result also returns through
     * request code 1001.
     */
    private void purchase140Diamonds(){

        Random generator = new Random();
        int tickedId = generator.nextInt(1000000);

        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU_140_DIAMONDS, "inapp", String.valueOf(tickedId));
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        }
        catch(Exception e)
        {
            Log.e("zenrevik", "Exception during purchase : " + e.toString());
        }
    }

    /**
     * Works like purchase25Diamonds with the premium SKU; onActivityResult then consumes it and
     * sets the premium flag.
     */
    private void purchasePremium(){

        Random generator = new Random();
        int tickedId = generator.nextInt(1000000);

        try
        {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), SKU_PREMIUM, "inapp", String.valueOf(tickedId));
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
        }
        catch(Exception e)
        {
            Log.e("zenrevik", "Exception during purchase : " + e.toString());
        }
    }

    // endregion IAP

}
