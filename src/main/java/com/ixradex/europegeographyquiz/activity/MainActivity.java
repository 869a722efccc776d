/*
 * Builds the home screen by reading coins, unlock flags and the sound and vibration settings from
 * the app-named shared preferences, then wiring each button either to start a quiz or, for a
 * locked mode, to charge its coin price. The coin balance lives both in the money field and under
 * MONEY_TAG. The reminder bonus, the rewarded video, in-app purchases and unlock charges each
 * change it and pass the change to MoneyUtil with moneyCountView. The billing helper is created in
 * onStart and ended in onStop, and its product details must arrive through onSkuListResponse
 * before any buy method acts. A language choice rewrites the resource configuration and relaunches
 * the activity.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.Buyable;
import com.ixradex.europegeographyquiz.adapter.LanguageAdapter;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.model.Language;
import com.ixradex.europegeographyquiz.receiver.ReminderNotificationReceiver;
import com.ixradex.europegeographyquiz.util.AlarmUtil;
import com.ixradex.europegeographyquiz.util.IAPHelper;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.ixradex.europegeographyquiz.util.SizeUtil;
import com.ixradex.europegeographyquiz.util.Vibrator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Main activity.
 * Contains menu buttons.
 */
public class MainActivity extends AppCompatActivity
implements Buyable, IAPHelper.IAPHelperListener {

    /**
     * Counter for the coin balance; MoneyUtil.increaseMoney and decreaseMoney receive this view
     * together with a delta, not the new total.
     */
    private TextView moneyCountView;
    private ImageView signature;
    private ActionBar actionBar;
    private Button
            toMapQuizButton,
            toFlagQuizButton,
            toCapitalQuizButton,
            toRandomQuizButton,
            toMinuteQuizButton,
            toCountryListButton;
    private ImageButton languageButton;
    private ImageButton plusButton;
    private ImageButton soundButton;
    private ImageButton vibrationButton;
    private ImageView minutePriceImage;
    private ImageView flagPriceImage;
    private ImageView capitalPriceImage;
    private TextView minutePrice;
    private TextView flagPrice;
    private TextView capitalPrice;
    private ImageButton rateUsButton;
    private Vibrator vibrator;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate to decide whether each of these buttons gets the play listener or the
     * pay-to-unlock listener.
     */
    private boolean isFlagOpened;
    private boolean isCapitalOpened;
    private boolean isMinuteOpened;
    /**
     * Keys inside the app-named preference file; MONEY_TAG holds the coin balance, which the
     * reward paths reread before adding to it.
     */
    private static final String VIBRATION_TAG = "IsVibrationOn";
    private static final String SOUND_TAG = "IsSoundOn";
    private static final String MONEY_TAG = "money";
    /**
     * Both default to true when nothing has been saved yet.
     */
    private boolean isVibrationOn;
    private boolean isSoundOn;
    /**
     * In-memory coin balance, loaded near the end of onCreate and compared against the unlock
     * prices when a locked button is clicked.
     */
    private int money;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * goes to the home screen.
     */
    private boolean backPressedOnce = false;

    /**
     * Public keys for the unlock flags, stored in the same preference file as the balance.
     */
    public static final String KEY_FLAG_OPENED = "key_flag_opened";
    public static final String KEY_CAPITAL_OPENED = "key_capital_opened";
    public static final String KEY_MINUTE_OPENED = "key_minute_opened";

    /**
     * Unlock prices in coins, plus the coins credited for each rewarded video watched to its
     * reward.
     */
    public static final int OPEN_FLAG_PRICE = 500;
    public static final int OPEN_CAPITAL_PRICE = 750;
    public static final int OPEN_MINUTE_PRICE = 500;
    public static final int REWARDED_VIDEO_AD_REWARD = 20;

    /**
     * Set in onUserEarnedReward and cleared in onRewardedAdClosed, so the counter is increased
     * only for an ad watched to its reward.
     */
    private boolean receivedFreeReward;

    /**
     * Applies the saved language before inflating the layout, then loads the stored state and
     * wires every button, the ads and the language menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; views inflated first would take their strings from the
        // previous locale.
        setLangConfig(PrefUtil.getLang(this));
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        //if user clicked on the notification not hitting one of the levels
        //set again the alarm and give free money
        Intent launchIntent = getIntent();
        // The delayed task runs 1000 ms after onCreate has finished, by which time moneyCountView
        // has been assigned further down. It rereads the stored balance instead of the field, adds
        // NOTIFICATION_REWARD and writes the result back.
        if (launchIntent != null && launchIntent.hasExtra(ReminderNotificationReceiver.KEY_NOTIFICATION)) {
            AlarmUtil.setNotificationAlarm(this);
            new Handler().postDelayed(() -> {
                money = sharedPreferences.getInt(MONEY_TAG, 0);
                money += ReminderNotificationReceiver.NOTIFICATION_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
                MoneyUtil.increaseMoney(moneyCountView, ReminderNotificationReceiver.NOTIFICATION_REWARD);
            }, 1000);
        }

        // A missing flag reads as false, so a fresh install starts with the flag, capital and
        // minute modes locked.
        isFlagOpened = sharedPreferences.getBoolean(KEY_FLAG_OPENED, false);
        isCapitalOpened = sharedPreferences.getBoolean(KEY_CAPITAL_OPENED, false);
        isMinuteOpened = sharedPreferences.getBoolean(KEY_MINUTE_OPENED, false);
        minutePriceImage = findViewById(R.id.minute_price_image);
        flagPriceImage = findViewById(R.id.flag_price_image);
        capitalPriceImage = findViewById(R.id.capital_price_image);
        minutePrice = findViewById(R.id.minute_price);
        flagPrice = findViewById(R.id.flag_price);
        capitalPrice = findViewById(R.id.capital_price);

        rateUsButton = findViewById(R.id.rate_button);
        // The market scheme is tried first; when no activity can handle it,
        // ActivityNotFoundException is caught and the same app id is opened as a web page.
        rateUsButton.setOnClickListener(clickedView -> {
            try {
                final Uri uri = Uri.parse("market://details?id=com.ixradex.europegeographyquiz");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ixradex.europegeographyquiz");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        actionBar = getSupportActionBar();
        // Replaces the action bar content with the toolbar layout stretched to full width and
        // height, on a solid blue background.
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater)this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toolbar_content, null);
        actionBar.setCustomView(v,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000CD")));
        toMapQuizButton = findViewById(R.id.quiz_map_button);
        toMapQuizButton.setOnClickListener(clickedView -> {
            // The quiz opens directly only while the last played level is at or past the stored
            // level and below LEVELS_NUMBER; otherwise the level list opens. On first launch
            // both default to 1, so 1 >= 1 and 1 < 57, and the quiz opens directly.
            if (sharedPreferences.getInt(MapQuizActivity.LAST_LEVEL_TAG,1) >= sharedPreferences
                    .getInt(MapQuizActivity.LEVEL_TAG, 1) &&
                    sharedPreferences.getInt(MapQuizActivity.LAST_LEVEL_TAG,1) < MapLevelListActivity
                            .LEVELS_NUMBER)
                startActivity(new Intent(MainActivity.this, MapQuizActivity.class));
            else
                startActivity(new Intent(MainActivity.this, MapLevelListActivity.class));
        });
        toFlagQuizButton = findViewById(R.id.quiz_flag_button);
        // Unlocked: the click uses the same level routing as the map button. Locked: the price
        // badge is shown, the closed background is set, and the click charges the price instead.
        if (isFlagOpened) {
            toFlagQuizButton.setOnClickListener(clickedView -> {
                // Same rule as the map button, with the flag level count.
                if (sharedPreferences.getInt(FlagQuizActivity.LAST_LEVEL_TAG, 1) >=
                        sharedPreferences.getInt(FlagQuizActivity.LEVEL_TAG, 1) &&
                        sharedPreferences.getInt(FlagQuizActivity.LAST_LEVEL_TAG, 1) < FlagLevelListActivity.LEVELS_NUMBER)
                    startActivity(new Intent(MainActivity.this, FlagQuizActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, FlagLevelListActivity.class));
            });
        } else {
            flagPrice.setVisibility(View.VISIBLE);
            flagPriceImage.setVisibility(View.VISIBLE);
            toFlagQuizButton.setBackground(getResources()
                    .getDrawable(R.drawable.flag_quiz_button_closed));
            toFlagQuizButton.setOnClickListener(clickedView -> {
                // Example with 600 coins: 600 >= 500, so the balance drops to 100, the balance and
                // the unlock flag are both saved, the counter is decreased by 500, and the quiz
                // starts after 1000 ms. With fewer coins, the coin purchase popup opens, anchored
                // on the plus button.
                if (money >= OPEN_FLAG_PRICE) {
                    money -= OPEN_FLAG_PRICE;
                    sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
                    sharedPreferences.edit().putBoolean(KEY_FLAG_OPENED, true).apply();
                    MoneyUtil.decreaseMoney(moneyCountView, OPEN_FLAG_PRICE);
                    new Handler().postDelayed(() ->
                            startActivity(
                                    new Intent(MainActivity.this, FlagQuizActivity.class)
                            ), 1000
                    );
                } else {
                    PurchaseAdapter.createListPopupWindow(plusButton, this, this);
                }
            });
        }
        toCapitalQuizButton = findViewById(R.id.quiz_capital_button);
        // Same open or locked split as the flag button, and the locked look reuses the flag
        // button's closed background.
        if (isCapitalOpened) {
            toCapitalQuizButton.setOnClickListener(clickedView -> {
                if (sharedPreferences.getInt(CapitalQuizActivity.LAST_LEVEL_TAG, 1) >=
                        sharedPreferences.getInt(CapitalQuizActivity.LEVEL_TAG, 1) &&
                        sharedPreferences.getInt(CapitalQuizActivity.LAST_LEVEL_TAG, 1) < CapitalLevelListActivity.LEVELS_NUMBER)
                    startActivity(new Intent(MainActivity.this, CapitalQuizActivity.class));
                else
                    startActivity(new Intent(MainActivity.this, CapitalLevelListActivity.class));
            });
        } else {
            capitalPrice.setVisibility(View.VISIBLE);
            capitalPriceImage.setVisibility(View.VISIBLE);
            toCapitalQuizButton.setBackground(getResources()
                    .getDrawable(R.drawable.flag_quiz_button_closed));
            toCapitalQuizButton.setOnClickListener(clickedView -> {
                // Needs 750 coins; with 800 coins the unlock leaves 50.
                if (money >= OPEN_CAPITAL_PRICE) {
                    money -= OPEN_CAPITAL_PRICE;
                    sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
                    sharedPreferences.edit().putBoolean(KEY_CAPITAL_OPENED, true).apply();
                    MoneyUtil.decreaseMoney(moneyCountView, OPEN_CAPITAL_PRICE);
                    new Handler().postDelayed(() ->
                            startActivity(
                                    new Intent(MainActivity.this, CapitalQuizActivity.class)
                            ), 1000
                    );
                } else {
                    PurchaseAdapter.createListPopupWindow(plusButton, this, this);
                }
            });
        }
        toRandomQuizButton = findViewById(R.id.quiz_random_button);
        toRandomQuizButton.setOnClickListener(clickedView ->
                startActivity(new Intent(MainActivity.this, RandomQuizActivity.class)));
        toMinuteQuizButton = findViewById(R.id.quiz_minute_button);
        // The minute quiz has no level routing, so an unlocked button starts it directly. The
        // locked branch charges 500 coins in the same way as the flag button.
        if (isMinuteOpened) {
            toMinuteQuizButton.setOnClickListener(clickedView ->
                    startActivity(new Intent(MainActivity.this, MinuteQuizActivity.class)));
        } else {
            minutePrice.setVisibility(View.VISIBLE);
            minutePriceImage.setVisibility(View.VISIBLE);
            toMinuteQuizButton.setBackground(getResources()
                    .getDrawable(R.drawable.flag_quiz_button_closed));
            toMinuteQuizButton.setOnClickListener(clickedView -> {
                if (money >= OPEN_MINUTE_PRICE) {
                    money -= OPEN_MINUTE_PRICE;
                    sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
                    sharedPreferences.edit().putBoolean(KEY_MINUTE_OPENED, true).apply();
                    MoneyUtil.decreaseMoney(moneyCountView, OPEN_MINUTE_PRICE);
                    new Handler().postDelayed(() ->
                            startActivity(
                                    new Intent(MainActivity.this, MinuteQuizActivity.class)
                            ), 1000
                    );
                } else {
                    PurchaseAdapter.createListPopupWindow(plusButton, this, this);
                }
            });
        }
        toCountryListButton = findViewById(R.id.country_list_button);
        toCountryListButton.setOnClickListener(clickedView ->
                startActivity(new Intent(MainActivity.this, CountryListActivity.class)));
        // Fetches the same app-named preferences assigned above, from which the toggle settings
        // and the balance are read here.
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        isSoundOn = sharedPreferences.getBoolean(SOUND_TAG, true);
        // The balance is loaded only here; the listeners created earlier read the field when they
        // are clicked, which happens after onCreate, so it is set by then.
        money = sharedPreferences.getInt(MONEY_TAG, 0);
        vibrationButton = findViewById(R.id.vibration_button);
        vibrationButton.setOnClickListener(clickedView -> changeVibration());
        // Draws the starting icon from the stored state without toggling it.
        setVibrationButton();
        soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(clickedView -> changeSound());
        setSoundButton();
        moneyCountView = findViewById(R.id.money_count);
        moneyCountView.setText(Integer.toString(money));
        vibrator = new Vibrator(this);

        //FOR ADMOB INITIATION
        MobileAds.initialize(this);

        // Schedules the reminder alarm on every launch, in addition to the call above for launches
        // from the notification.
        AlarmUtil.setNotificationAlarm(this);
        plusButton = findViewById(R.id.plus_button);
        // The plus button and the more-coins text open the same purchase popup. Both remaining
        // arguments are this activity, which implements Buyable.
        plusButton.setOnClickListener(
                clickedView -> PurchaseAdapter.createListPopupWindow(plusButton, this, this));

        View moreCoinsTextView = findViewById(R.id.more_coins);
         moreCoinsTextView.setOnClickListener(
                clickedView -> PurchaseAdapter.createListPopupWindow(plusButton, this, this));

        AdView adView = findViewById(R.id.adView);
        // The banner loads until the ad-removal purchase is recorded; after that it is set to GONE
        // so it takes no layout space.
        if (!PrefUtil.isAdRemoved(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Loads a rewarded ad ahead of time so that watchRewardedVideoAd has one to show; the load
        // callback overrides nothing.
        freeCoinsRewardedAd = new RewardedAd(this,
                getString(R.string.free_coins_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        freeCoinsRewardedAd.loadAd(adRequest, new RewardedAdLoadCallback());

        initLanguageButton();
    }

    /**
     * Starts this activity with FLAG_ACTIVITY_CLEAR_TOP; it is used after a language change or the
     * ad-removal purchase so the screen is rebuilt with the new settings.
     */
    @Override
    public void relaunchPage() {
        Intent refresh = new Intent(this, MainActivity.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
    }

    /**
     * Replaced by a freshly loaded ad after each close, because a rewarded ad is shown only once.
     */
    private RewardedAd freeCoinsRewardedAd;

    /**
     * Shows the preloaded ad. The coins are saved as soon as the reward is earned, but the counter
     * changes only when the ad closes.
     */
    @Override
    public void watchRewardedVideoAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {
                if (receivedFreeReward) {
                    MoneyUtil.increaseMoney(moneyCountView, REWARDED_VIDEO_AD_REWARD);
                    receivedFreeReward = false;
                }
                // Preloads the next ad so that the next call has one ready.
                freeCoinsRewardedAd = new RewardedAd(MainActivity.this,
                        getString(R.string.free_coins_ad_unit_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                freeCoinsRewardedAd.loadAd(adRequest, new RewardedAdLoadCallback());
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // User earned reward.
                receivedFreeReward = true;
                // Rereads the stored balance, adds 20 and saves it, so a stored 130 becomes 150,
                // and the field is updated to match.
                money = sharedPreferences.getInt(MONEY_TAG, 0);
                money += REWARDED_VIDEO_AD_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
            }
        };
        freeCoinsRewardedAd.show(this, adCallback);
    }

    /**
     * Lists every Language value. Picking the current language does nothing and leaves the popup
     * open. Any other pick saves the code, applies it, dismisses the popup and relaunches.
     */
    private void initLanguageButton() {
        languageButton = findViewById(R.id.language_button);
        languageButton.setOnClickListener(clickedView -> {
            List<Language> langs = Arrays.asList(Language.values());
            ListPopupWindow listPopupWindow =
                    createListPopupWindow(clickedView, langs);
            listPopupWindow.setOnItemClickListener((adapterView, v, i, lng) -> {
                // Position i indexes Language.values() directly, which matches the list because
                // the adapter was built from the same array in the same order.
                String code = Language.values()[i].getCode();
                if (!code.equals(PrefUtil.getLang(this))) {
                    PrefUtil.putLang(this, code);
                    setLangConfig(code);
                    listPopupWindow.dismiss();
                    relaunchPage();
                }
            });
            listPopupWindow.show();
        });
    }

    /**
     * Anchored on the tapped view, 200 dp wide (converted to pixels), with the adapter given the
     * current language code.
     */
    private ListPopupWindow createListPopupWindow(View v, List<Language> langs) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        LanguageAdapter adapter = new LanguageAdapter(langs, PrefUtil.getLang(this));
        listPopupWindow.setAnchorView(v);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setWidth((int) (SizeUtil.dpToPixel(200f, this)));
        listPopupWindow.setBackgroundDrawable
                (ContextCompat.getDrawable(this, R.drawable.dialog_level_result));
        return listPopupWindow;
    }

    /**
     * Sets both the process default locale and this activity's resource configuration, so strings
     * loaded afterwards come from that language.
     */
    private void setLangConfig(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }


    /**
     * Stores and applies the opposite of the current state, drawing the icon for the state being
     * switched to. Turning vibration on also calls vibrator.vibrate(true) once.
     */
    private void changeVibration() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
            vibrator.vibrate(true);
        }
        sharedPreferences.edit().putBoolean(VIBRATION_TAG, !isVibrationOn).apply();
        isVibrationOn = !isVibrationOn;
    }

    /**
     * Draws the icon for the current state without changing it.
     */
    private void setVibrationButton() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
        }
    }

    /**
     * Same toggle as vibration, but without any feedback effect.
     */
    private void changeSound() {
        if (isSoundOn) {
            soundButton.setBackground(getResources().getDrawable(R.drawable.no_sound_button));
        } else {
            soundButton.setBackground(getResources().getDrawable(R.drawable.sound_button));
        }
        sharedPreferences.edit().putBoolean(SOUND_TAG, !isSoundOn).apply();
        isSoundOn = !isSoundOn;
    }

    private void setSoundButton() {
        if (isSoundOn) {
            soundButton.setBackground(getResources().getDrawable(R.drawable.sound_button));
        } else {
            soundButton.setBackground(getResources().getDrawable(R.drawable.no_sound_button));
        }
    }

    /**
     * First press shows a toast; a second press within 2000 ms starts the home intent, which moves
     * the app to the background without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getText(R.string.one_more_time_to_exit), Toast.LENGTH_LONG).show();

            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        }
    }

    private IAPHelper iapHelper;
    /**
     * Product ids given to IAPHelper; the buy methods and updatePurchase match against the same
     * strings.
     */
    private List<String> skuList = Arrays.asList("egq_remove_ad_pack",
            "egq_learn_all_pack",
            "egq_500_coins_pack",
            "egq_1500_coins_pack",
            "egq_10000_coins_pack");
    /**
     * Empty until onSkuListResponse replaces it, so every buy call made before then does nothing.
     */
    private HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();

    /**
     * Each buy method waits for the product details, then asks the helper to launch billing with
     * the details for its product id.
     */
    @Override
    public void buy500Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            iapHelper.launchBillingFLow(skuDetailsHashMap.get("egq_500_coins_pack"));
        }
    }

    @Override
    public void buy1500Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            iapHelper.launchBillingFLow(skuDetailsHashMap.get("egq_1500_coins_pack"));
        }
    }

    @Override
    public void buy10000Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            iapHelper.launchBillingFLow(skuDetailsHashMap.get("egq_10000_coins_pack"));
        }
    }

    @Override
    public void buyRemoveAd() {
        if (!skuDetailsHashMap.isEmpty()) {
            iapHelper.launchBillingFLow(skuDetailsHashMap.get("egq_remove_ad_pack"));
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        this.skuDetailsHashMap = skuDetailsHashMap;
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        updatePurchase(purchase);
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchases) { }

    /**
     * Maps a product id to its effect. Coin packs add their count to the field, to storage through
     * PrefUtil.addMoney, and to the counter. The ad-removal pack stores the flag and relaunches so
     * the banner is hidden. Any other id is ignored.
     */
    public void updatePurchase(Purchase purchase) {
        if (purchase.getSku().equals("egq_500_coins_pack")) {
            money += 500;
            PrefUtil.addMoney(this, 500);
            MoneyUtil.increaseMoney(moneyCountView, 500);
        } else if (purchase.getSku().equals("egq_1500_coins_pack")) {
            money += 1500;
            PrefUtil.addMoney(this, 1500);
            MoneyUtil.increaseMoney(moneyCountView, 1500);
        } else if (purchase.getSku().equals("egq_10000_coins_pack")) {
            money += 10000;
            PrefUtil.addMoney(this, 10000);
            MoneyUtil.increaseMoney(moneyCountView, 10000);
        } else if (purchase.getSku().equals("egq_remove_ad_pack")) {
            PrefUtil.setAdRemoved(this, true);
            relaunchPage();
        }
    }

    /**
     * Creates a new helper on each start, and onStop ends its connection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        iapHelper = new IAPHelper(this, this, skuList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iapHelper != null) {
            iapHelper.endConnection();
        }
    }

}
