/*
 * Exercises the features around the quizzes on Robolectric: the coin popup and animated counter,
 * purchases, language choice, sound and vibration switches, the reminder alarm and its
 * notification, back-to-exit, the rate link, the interstitial and the messaging service
 * declaration. Each test starts from TestSupport.freshApp and reads results back through PrefUtil,
 * views and Robolectric shadows. Popups are found as the application's latest PopupWindow and
 * clicked by row, and private members such as the billing client are reached with
 * TestSupport.field.
 */
package com.ixradex.europegeographyquiz;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ixradex.europegeographyquiz.activity.CountryListActivity;
import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.activity.MapLevelListActivity;
import com.ixradex.europegeographyquiz.activity.MapQuizActivity;
import com.ixradex.europegeographyquiz.service.FirebaseNotificationService;
import com.ixradex.europegeographyquiz.util.IAPHelper;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static com.ixradex.europegeographyquiz.TestSupport.field;
import static com.ixradex.europegeographyquiz.TestSupport.idle;
import static com.ixradex.europegeographyquiz.TestSupport.menu;
import static com.ixradex.europegeographyquiz.TestSupport.startNext;
import static com.ixradex.europegeographyquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AroundTest {

    private Context context;

    /**
     * Runs TestSupport.freshApp before every test and keeps the application as the context for
     * PrefUtil reads and writes.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** The list of the popup window shown last. */
    private ListView latestPopupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Follows the first child at each level until a ListView is reached; the list must lie on
        // that first-child chain, or the cast to ViewGroup throws.
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    private void clickPopupRow(int position) {
        ListView list = latestPopupList();
        // Builds a row view straight from the adapter and hands it to performItemClick, so the
        // popup's item listener runs without the row being laid out; idle then lets posted results
        // apply.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    private static Purchase purchase(String sku) throws Exception {
        // The JSON carries the sku as productId, a token and the PURCHASED state; the second
        // argument is passed as the signature string.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED + "}", "c2lnbmF0dXJl");
    }

    @Test
    public void coinsPopupPlaysRewardedVideoAndLeavesCoinPacksUnpaid() {
        // Starting at 5 makes the reward visible as a move from 5 to 25.
        PrefUtil.putMoney(context, 5);
        MainActivity main = menu();
        main.findViewById(R.id.more_coins).performClick();
        // Five rows while ads are not removed; after the remove-ad pack the purchase test expects
        // four.
        assertEquals(5, latestPopupList().getAdapter().getCount());

        // Row 0 is expected to add 20 coins: 5 + 20 = 25, both stored and shown on the counter.
        clickPopupRow(0);
        assertEquals(25, PrefUtil.getMoney(context));
        assertEquals("25", text(main, R.id.money_count));

        // The plus button opens the same popup; rows 1 and 4 start purchases that the test never
        // completes, so the balance stays 25 and the ad-removed flag stays false.
        main.findViewById(R.id.plus_button).performClick();
        clickPopupRow(1);
        main.findViewById(R.id.plus_button).performClick();
        clickPopupRow(4);
        assertEquals(25, PrefUtil.getMoney(context));
        assertFalse(PrefUtil.isAdRemoved(context));
    }

    @Test
    public void coinCounterReachesAnAmountWithoutEvenStepsAndStops() {
        TextView counter = menu().findViewById(R.id.money_count);
        // Asks the counter to climb to 7; the loop runs at most 50 posted tasks and stops once the
        // looper is idle, so a counter that kept posting would leave the looper busy and fail the
        // last assert.
        MoneyUtil.increaseMoney(counter, 7);
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("7", counter.getText().toString());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void arrivingPurchaseIsRefusedWithoutKeyAndUpdatePurchaseAppliesIt() throws Exception {
        MainActivity main = menu();
        // Reaches the billing client's PurchasesUpdatedListener through private fields and feeds
        // it an OK result with a 500-coin purchase; the balance must stay 0, so a purchase
        // arriving by this path is not credited here.
        IAPHelper helper = field(main, "iapHelper");
        BillingClient client = field(helper, "mBillingClient");
        PurchasesUpdatedListener listener = field(client, "listener");
        listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase(IAPHelper.EGQ_500_COINS_PACK)));
        idle();
        assertEquals(0, PrefUtil.getMoney(context));

        // updatePurchase credits without that path: the 1500-coin pack makes the balance 1500,
        // stored and shown.
        main.updatePurchase(purchase(IAPHelper.EGQ_1500_COINS_PACK));
        idle();
        assertEquals(1500, PrefUtil.getMoney(context));
        assertEquals("1500", text(main, R.id.money_count));
        // The remove-ad pack sets its flag; a relaunched menu hides the banner and its coin popup
        // shrinks from five rows to four.
        main.updatePurchase(purchase(IAPHelper.EGQ_REMOVE_AD_PACK));
        assertTrue(PrefUtil.isAdRemoved(context));
        MainActivity relaunched = startNext(main, MainActivity.class);
        assertEquals(View.GONE, relaunched.findViewById(R.id.adView).getVisibility());
        relaunched.findViewById(R.id.plus_button).performClick();
        assertEquals(4, latestPopupList().getAdapter().getCount());

        // CountryListActivity has its own updatePurchase; the learn-all pack sets PrefUtil's
        // learn-all flag.
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        list.updatePurchase(purchase(IAPHelper.EGQ_LEARN_ALL_PACK));
        assertTrue(PrefUtil.isLearnAll(context));
    }

    @Test
    public void languageChoiceIsKeptAndThePageRelaunchesTranslated() throws Exception {
        MainActivity main = menu();
        main.findViewById(R.id.language_button).performClick();
        ListView languages = latestPopupList();
        // Four languages, English first with its tick shown as the current one and Ukrainian
        // second.
        assertEquals(4, languages.getAdapter().getCount());
        View english = languages.getAdapter().getView(0, null, languages);
        assertEquals(View.VISIBLE, english.findViewById(R.id.tick).getVisibility());
        assertEquals("Українська", text(languages.getAdapter().getView(1, null, languages), R.id.name));

        // Choosing the current language starts nothing; choosing Ukrainian stores "uk" and
        // relaunches the menu, whose buttons and the next map question are then translated.
        clickPopupRow(0);
        assertNull(shadowOf(main).getNextStartedActivity());
        clickPopupRow(1);
        assertEquals("uk", PrefUtil.getLang(context));
        MainActivity relaunched = startNext(main, MainActivity.class);
        assertEquals("Вікторина з мапами", text(relaunched, R.id.quiz_map_button));
        relaunched.findViewById(R.id.quiz_map_button).performClick();
        MapQuizActivity quiz = startNext(relaunched, MapQuizActivity.class);
        assertEquals("Де знаходиться Велика Британія?", text(quiz, R.id.question));
    }

    @Test
    public void levelListRelaunchesInTheChosenLanguage() throws Exception {
        MapLevelListActivity list = Robolectric.buildActivity(MapLevelListActivity.class).setup().get();
        list.findViewById(R.id.language_button).performClick();
        // Row 2 stores "de" and relaunches the level list itself rather than the menu.
        clickPopupRow(2);
        assertEquals("de", PrefUtil.getLang(context));
        MapLevelListActivity relaunched = startNext(list, MapLevelListActivity.class);
        assertEquals("Mehr Münzen", text(relaunched, R.id.more_coins));
    }

    @Test
    public void keptLanguageShowsOnTheNextStart() {
        // A code stored before start is applied on creation, without going through the popup.
        PrefUtil.putLang(context, "de");
        MainActivity main = menu();
        assertEquals("Karten-Quiz", text(main, R.id.quiz_map_button));
    }

    @Test
    public void soundAndVibrationSwitchesAreKeptAndSilenceTheQuiz() throws Exception {
        MainActivity main = menu();
        // Each switch turns off from its default on; the stored booleans are read with default
        // true, so a missing key would fail the asserts.
        main.findViewById(R.id.sound_button).performClick();
        main.findViewById(R.id.vibration_button).performClick();
        assertFalse(PrefUtil.getPrefs(context).getBoolean("IsSoundOn", true));
        assertFalse(PrefUtil.getPrefs(context).getBoolean("IsVibrationOn", true));
        assertEquals(R.drawable.no_sound_button, shadowOf(main.findViewById(R.id.sound_button).getBackground()).getCreatedFromResId());

        // The quiz opened afterwards shows the muted vibration icon; on map level 1 option 0 is
        // wrong and option 1 right, so the wrong click must not vibrate and the right one leaves
        // the player prepared but not playing.
        main.findViewById(R.id.quiz_map_button).performClick();
        MapQuizActivity quiz = startNext(main, MapQuizActivity.class);
        assertEquals(R.drawable.no_vibration_button, shadowOf(quiz.findViewById(R.id.vibration_button).getBackground()).getCreatedFromResId());
        RecyclerView options = quiz.findViewById(R.id.option_recycler_view);
        options.getChildAt(0).performClick();
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        options.getChildAt(1).performClick();
        idle();
        MediaPlayer player = field(quiz, "mediaPlayer");
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
    }

    @Test
    public void reminderFiresNotificationWhoseOpeningPaysFiveHundredAndSetsTheNextAlarm() {
        menu();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Opening the menu schedules the reminder; its trigger must lie within a minute of four
        // days from now.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long inFourDays = System.currentTimeMillis() + Duration.ofDays(4).toMillis();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inFourDays) < 60_000);

        // Firing the alarm must post exactly one notification on an existing channel, whose
        // content intent opens MainActivity.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntents()[0];
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Clearing the schedule means the last assert passes only if opening the notification
        // schedules a new alarm.
        alarms.getScheduledAlarms().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // Two seconds of looper time let the reward apply: the menu opened from the notification's
        // intent pays 500 coins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(500, PrefUtil.getMoney(context));
        assertEquals("500", text(main, R.id.money_count));
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsGoesHome() {
        MainActivity main = menu();
        // First back shows the toast and starts nothing; after 2.1 s the window has passed, so the
        // next back only warns again, and a back right after that starts the home intent.
        main.onBackPressed();
        assertEquals(main.getString(R.string.one_more_time_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rateUsOpensTheStoreOrElseTheWebPage() {
        MainActivity main = menu();
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so
        // only links registered through handle can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "details?id=" + context.getPackageName();
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page)));
        main.findViewById(R.id.rate_button).performClick();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());

        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        main.findViewById(R.id.rate_button).performClick();
        assertEquals("market://" + page, shadowOf(main).getNextStartedActivity().getData().toString());
    }

    /** Lets some other app handle the intent. */
    private void handle(Intent intent) {
        // Registers a ResolveInfo under a package named "other", so the package manager resolves
        // the intent to it.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other";
        handler.activityInfo.name = "Other";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void interstitialShowsWhenAQuizIsLeft() throws Exception {
        // Building the quiz loads its interstitial; after back the ad no longer reports loaded and
        // the quiz is finishing.
        MapQuizActivity quiz = Robolectric.buildActivity(MapQuizActivity.class).setup().get();
        InterstitialAd ad = field(quiz, "interstitialAd");
        assertTrue(ad.isLoaded());
        quiz.findViewById(R.id.back_button).performClick();
        assertFalse(ad.isLoaded());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void pushServiceIsDeclaredForMessagingEvents() {
        // Queries this package's services for the Firebase messaging action; exactly one,
        // FirebaseNotificationService, must be declared.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(FirebaseNotificationService.class.getName(), services.get(0).serviceInfo.name);
    }
}
