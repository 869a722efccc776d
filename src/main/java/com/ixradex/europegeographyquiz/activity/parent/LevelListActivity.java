/*
 * Shows a grid of quiz levels for one mode, together with a coin counter, vibration and sound
 * toggles, a language picker, a banner ad, a rewarded ad for free coins and in-app purchases. A
 * subclass supplies the mode name, the level count and its own context. onCreate loads saved
 * levels, pads them with locked placeholders, reads coins and settings from shared preferences and
 * wires up the buttons. The billing helper is created in onStart and closed in onStop. Purchases
 * can only start after onSkuListResponse has filled the SKU map, and completed purchases either
 * credit coins or turn ads off.
 */
package com.ixradex.europegeographyquiz.activity.parent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.adapter.LanguageAdapter;
import com.ixradex.europegeographyquiz.adapter.LevelAdapter;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.model.Language;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.repository.LevelRepository;
import com.ixradex.europegeographyquiz.util.IAPHelper;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.ixradex.europegeographyquiz.util.SizeUtil;
import com.ixradex.europegeographyquiz.util.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the Buyable target for the purchase popup and as the listener for billing callbacks. The
 * coin total lives in three places that must be kept in step: the money field, shared preferences
 * and the counter view.
 */
public abstract class LevelListActivity extends AppCompatActivity implements Buyable, IAPHelper.IAPHelperListener {

    /**
     * Keys into the shared preferences file opened in onCreate.
     */
    private static final String MONEY_TAG = "money";
    private static final String VIBRATION_TAG = "IsVibrationOn";
    private static final String SOUND_TAG = "IsSoundOn";
    /**
     * Used both for the grid width and for the placeholder padding, so changing it changes both.
     */
    private static final int COLUMN_COUNT = 4;
    private List<Level> levels;
    private LevelRepository levelRepository;
    private RecyclerView levelListRecyclerView;
    private RewardedAd freeCoinsRewardedAd;
    private int money;
    private boolean isVibrationOn;
    private boolean isSoundOn;
    private SharedPreferences sharedPreferences;
    private ImageButton vibrationButton;
    private ImageButton soundButton;
    private ImageButton backButton;
    private ActionBar actionBar;
    /**
     * Set when a reward is earned and cleared when the ad closes, so the counter animates only
     * once per earned reward.
     */
    private boolean receivedFreeReward;
    private IAPHelper iapHelper;
    /**
     * These ids are passed to IAPHelper, and the same literals are used as keys in the buy methods
     * and in updatePurchase.
     */
    private List<String> skuList = Arrays.asList( "egq_remove_ad_pack",
            "egq_learn_all_pack", "egq_500_coins_pack", "egq_1500_coins_pack",
            "egq_10000_coins_pack");
    /**
     * Starts empty and is replaced whole by onSkuListResponse.
     */
    private HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    private ImageButton plusButton;
    private TextView moneyCountView;
    private Vibrator vibrator;
    private ImageButton languageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_list);

        levelRepository = new LevelRepository(getApplication());
        levels  = levelRepository.getLevelsByMode(getLevelName()) == null ? new ArrayList<Level>() : levelRepository.getLevelsByMode(getLevelName());
        // Fill the current row and one more row with locked placeholder levels
        int filledSize = ((levels.size() - 1) / COLUMN_COUNT + 2) * COLUMN_COUNT;
        // Records how many levels came from the repository before any placeholders are added; the
        // adapter receives this count.
        int startSize = levels.size();
        // Example: with 6 saved levels, filledSize = ((6-1)/4+2)*4 = 12, so levels 7 to 12 are
        // added. With 0 saved levels, (-1)/4 truncates to 0, so 8 are added. getLevelsNumber()
        // caps both cases.
        for (int i = levels.size(); i < getLevelsNumber() && i < filledSize; ++i) {
            // Level numbers are one-based, hence i + 1, and each placeholder starts with
            // NO_RESULT.
            levels.add(new Level(getLevelName(), i + 1, Level.NO_RESULT));
        }

        levelListRecyclerView = findViewById(R.id.level_list);
        levelListRecyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        levelListRecyclerView.setAdapter(new LevelAdapter(this, levels, getLevelName(), startSize));

        sharedPreferences = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        // A missing key means 0 coins; both toggles below default to on.
        money = sharedPreferences.getInt(MONEY_TAG, 0);
        moneyCountView = findViewById(R.id.money_count);
        moneyCountView.setText(Integer.toString(money));

        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        vibrationButton = findViewById(R.id.vibration_button);
        vibrationButton.setOnClickListener(view -> changeVibration());
        // Shows the icon for the stored state before any click can flip it.
        setVibrationButton();

        isSoundOn = sharedPreferences.getBoolean(SOUND_TAG, true);
        soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(view -> changeSound());
        setSoundButton();

        backButton = findViewById(R.id.back_button);
        // finish is overridden below, so going back also opens MainActivity.
        backButton.setOnClickListener(view -> finish());
        vibrator = new Vibrator(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, which is why setCustomView is given explicit MATCH_PARENT
        // layout params.
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.toolbar_content, null);
        View logo = v.findViewById(R.id.logo);
        logo.setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000CD")));

        AdView adView = findViewById(R.id.adView);
        // The banner is requested only while ad removal is not recorded; otherwise it is hidden.
        // Buying ad removal relaunches the page so this check runs again.
        if (!PrefUtil.isAdRemoved(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(view -> PurchaseAdapter.createListPopupWindow(plusButton, this, this));
        View moreMoneyButton = findViewById(R.id.more_coins);
        // Both buttons open the same purchase popup, anchored to plusButton.
        moreMoneyButton.setOnClickListener(view -> PurchaseAdapter.createListPopupWindow(plusButton,this,  this));

        freeCoinsRewardedAd = new RewardedAd(this, getString(R.string.free_coins_ad_unit_id));
        // Preloads the rewarded ad so it can be shown when watchRewardedVideoAd is called.
        freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());

        initLanguageButton();
    }

    @Override
    public void relaunchPage() {
        // getContext() comes from the subclass, so its runtime class picks which concrete activity
        // is restarted; CLEAR_TOP lets the new instance rebuild its views under the current
        // language and ad settings.
        Intent intent = new Intent(this, getContext().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void watchRewardedVideoAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                receivedFreeReward = true;
                // Rereads the stored total rather than trusting the field, then saves the reward
                // at once, so the coins persist even before the ad is closed.
                money = sharedPreferences.getInt(MONEY_TAG, 0);
                money += MainActivity.REWARDED_VIDEO_AD_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
            }

            @Override
            public void onRewardedAdClosed() {
                // The counter animation is deferred until close, and the flag keeps a closed but
                // unrewarded ad from adding coins.
                if (receivedFreeReward) {
                    MoneyUtil.increaseMoney(moneyCountView, MainActivity.REWARDED_VIDEO_AD_REWARD);
                    receivedFreeReward = false;
                }
                // A new ad object is created and loaded so the next call has a fresh ad to show.
                freeCoinsRewardedAd = new RewardedAd(getContext(), getString(R.string.free_coins_ad_unit_id));
                freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
            }
        };
        freeCoinsRewardedAd.show(this, adCallback);
    }

    private void initLanguageButton() {
        // Applies the stored language before the user picks one.
        setLangConfig(PrefUtil.getLang(this));

        languageButton = findViewById(R.id.language_button);
        languageButton.setOnClickListener(view -> {
            ListPopupWindow listPopupWindow = createListPopupWindow(view, Arrays.asList(Language.values()));
            listPopupWindow.setOnItemClickListener((adapterView, view1, position, l) -> {
                // The position indexes Language.values(), the same order that was passed to the
                // adapter.
                String lang = Language.values()[position].getCode();
                // Picking the current language does nothing and leaves the popup open.
                if (!lang.equals(PrefUtil.getLang(this))) {
                    PrefUtil.putLang(this, lang);
                    setLangConfig(lang);
                    listPopupWindow.dismiss();
                    // Relaunching makes the views inflate again under the new locale.
                    relaunchPage();
                }
            });
            listPopupWindow.show();
        });
    }

    private ListPopupWindow createListPopupWindow(View anchorView, List<Language> values) {
        final ListPopupWindow popup = new ListPopupWindow(this);
        // The adapter receives the current language code along with the list.
        ListAdapter adapter = new LanguageAdapter(values, PrefUtil.getLang(this));
        popup.setAnchorView(anchorView);
        popup.setAdapter(adapter);
        // Fixed width of 200 dp, converted to pixels for this screen.
        popup.setWidth((int) SizeUtil.dpToPixel(200, this));
        popup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_level_result));
        return popup;
    }

    /**
     * Sets both the JVM default locale and the resource configuration, so strings loaded
     * afterwards use the chosen language.
     */
    private void setLangConfig(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The icon swap is based on the old value. Turning vibration on gives a sample vibration.
     * Preferences get the negated value before the field flips, so both end up equal.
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

    private void setVibrationButton() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
        }
    }

    /**
     * Same flip-and-persist steps as changeVibration, without any sample feedback.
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

    @Override
    public void finish() {
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    @Override
    public void buy500Coins() {
        // The buy methods do nothing until the SKU map has arrived from the billing helper.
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
    public void onPurchasehistoryResponse(List<Purchase> purchases) {
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        // Replaces the map wholesale with the helper's result.
        this.skuDetailsHashMap = skuDetailsHashMap;
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        updatePurchase(purchase);
    }

    /**
     * Credits coins to the field, to preferences through PrefUtil and to the animated counter. Ad
     * removal instead stores the flag and relaunches the page so the banner check runs again. A
     * SKU that matches none of the branches is ignored.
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

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper is created on each start to pair with endConnection in onStop; the SKU map
        // is then filled again through the callback.
        iapHelper = new IAPHelper(this, this, skuList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iapHelper != null) {
            iapHelper.endConnection();
        }
    }

    /**
     * Caps how many placeholder levels onCreate may add.
     */
    public abstract int getLevelsNumber();

    /**
     * Used as the repository mode key and passed to each placeholder Level and to the adapter.
     */
    public abstract String getLevelName();

    /**
     * Decides which class relaunchPage restarts and is the context for the rewarded ad that is
     * reloaded.
     */
    public abstract Context getContext();
}
