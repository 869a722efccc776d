/*
 * Shows the countries the player can study, lets them tick countries and open flashcards for the
 * ticked ones, and hosts the coin, ad-removal and learn-all purchases. onCreate reads the sound,
 * vibration and coin settings from shared preferences, wires the toolbar and buttons, loads ads
 * unless they were removed, and builds the list from the stored selection or from every Country
 * value. The "all" check box and the adapter are kept in step by the two checkIfAll methods, which
 * detach the box's listener while setting it. onStart opens a billing helper and onStop closes it;
 * product details arrive later through onSkuListResponse, and completed purchases are applied in
 * updatePurchase.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.Buyable;
import com.ixradex.europegeographyquiz.adapter.CountryAdapter;
import com.ixradex.europegeographyquiz.adapter.LanguageAdapter;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.CountryListItem;
import com.ixradex.europegeographyquiz.model.CountryModel;
import com.ixradex.europegeographyquiz.model.Language;
import com.ixradex.europegeographyquiz.util.GsonUtil;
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

public class CountryListActivity extends AppCompatActivity implements Buyable, IAPHelper.IAPHelperListener {

    /**
     * Coins credited for each rewarded video watched to its reward; the same amount is animated on
     * the counter when the ad closes.
     */
    public static final int REWARDED_VIDEO_AD_REWARD = 20;
    private static final String VIBRATION_TAG = "IsVibrationOn";
    private static final String SOUND_TAG = "IsSoundOn";
    private static final String MONEY_TAG = "money";

    private ImageButton backButton;
    private ActionBar actionBar;
    private ImageButton soundButton;
    private ImageButton vibrationButton;
    private ImageButton languageButton;
    private ImageButton okButton;
    private ImageButton plusButton;
    private ImageButton addFlashCardButton;

    private Button flashCardsButtonShifted;
    private Button flashCardsButton;

    private RecyclerView countriesRv;
    private CountryAdapter adapter;
    private InterstitialAd interstitialAd;
    private RewardedAd freeCoinsRewardedAd;

    private SharedPreferences sharedPreferences;
    private boolean isVibrationOn;
    private boolean isSoundOn;
    /**
     * Set when the rewarded ad grants its reward and cleared on close, so the counter animates
     * only when a reward was actually earned.
     */
    private boolean receivedFreeReward;
    private TextView moneyCountView;
    private TextView countryCountTextView;
    /**
     * Cached coin balance; the value in shared preferences is read back before a reward is added
     * to it.
     */
    private int money;
    private TextView allTextView;
    private CheckBox allCheckBox;
    private Vibrator vibrator;
    private IAPHelper iapHelper;
    /**
     * Product ids requested from billing; the buy methods and updatePurchase match on these same
     * strings.
     */
    private List<String> skuList = Arrays.asList("egq_remove_ad_pack", "egq_learn_all_pack", "egq_500_coins_pack", "egq_1500_coins_pack", "egq_10000_coins_pack");
    /**
     * Starts empty and is replaced in onSkuListResponse; every purchase launcher does nothing
     * while it is still empty, so taps before the billing query returns are ignored.
     */
    private HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> finish());
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toolbar_content, null);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        View logo = v.findViewById(R.id.logo);
        logo.setOnClickListener(view -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        });
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000CD")));
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Both toggles default to on and the balance to 0 when nothing has been stored yet.
        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        isSoundOn = sharedPreferences.getBoolean(SOUND_TAG, true);
        money = sharedPreferences.getInt(MONEY_TAG, 0);
        vibrationButton = findViewById(R.id.vibration_button);
        vibrationButton.setOnClickListener(view -> changeVibration());
        // Draws the icon for the loaded value; the click handlers only flip it afterwards.
        setVibrationButton();
        soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(view -> changeSound());
        setSoundButton();
        moneyCountView = findViewById(R.id.money_count);
        moneyCountView.setText(Integer.toString(money));
        vibrator = new Vibrator(this);

        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(view -> {
            // The plus button and the more-coins view open the same purchase popup anchored to the
            // plus button; this activity is passed as the Buyable, so a choice calls back into the
            // buy or rewarded-ad methods below.
            PurchaseAdapter.createListPopupWindow(plusButton, this, this);
        });

        findViewById(R.id.more_coins).setOnClickListener(view -> {
            PurchaseAdapter.createListPopupWindow(plusButton, this, this);
        });

        AdView adView = findViewById(R.id.adView);
        // Banner and interstitial are requested only while ads are not removed; finish() checks
        // the same flag before touching interstitialAd, which stays null otherwise.
        if (!PrefUtil.isAdRemoved(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }

        // Loaded whether or not ads were removed, since it is the way to earn free coins.
        freeCoinsRewardedAd = new RewardedAd(this, getString(R.string.free_coins_ad_unit_id));
        freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());

        initLanguageButton();
        // Must be found before initCountryList, which reads the box through
        // checkIfAllIsCheckedWhenEverythingIsSelected.
        allCheckBox = findViewById(R.id.all_check_box);
        initCountryList();

        flashCardsButton = findViewById(R.id.button_flashcards);
        flashCardsButton.setOnClickListener(view -> {
            openFlashcards();
        });

        flashCardsButtonShifted = findViewById(R.id.button_flashcards_shifted);
        flashCardsButtonShifted.setOnClickListener(view -> {
            openFlashcards();
        });

        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(view -> {
            openFlashcards();
        });

        addFlashCardButton = findViewById(R.id.button_plus);
        addFlashCardButton.setOnClickListener(view -> {
            // Enters selection mode: the adapter shows its choose state, and the normal flashcard
            // button, plus button and count give way to the shifted button, the OK button and the
            // "all" controls.
            adapter.setChooseMode(true);
            flashCardsButton.setVisibility(View.GONE);
            addFlashCardButton.setVisibility(View.GONE);
            countryCountTextView.setVisibility(View.GONE);
            flashCardsButtonShifted.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            allCheckBox.setVisibility(View.VISIBLE);
            allTextView.setVisibility(View.VISIBLE);
        });

        allTextView = findViewById(R.id.all_text_view);
        allCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            selectAllCountriesFromList(isChecked);
        });

        countryCountTextView = findViewById(R.id.country_count_text_view);
        // Counts the ticked countries in the stored selection rather than in the adapter's current
        // list.
        countryCountTextView.setText(String.valueOf(getCheckedCountries(PrefUtil.getCountries(this)).size()));
    }

    @Override
    public void relaunchPage() {
        // Restarts this activity with CLEAR_TOP so the page is rebuilt, for example without the
        // banner after ads are removed.
        Intent intent = new Intent(this, CountryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openFlashcards() {
        // Nothing happens when no country is ticked; otherwise the whole selection is saved and
        // only the ticked countries go to FlashCardActivity as JSON.
        if (getCheckedCountries(adapter.getCountries()).size() > 0) {
            PrefUtil.putCountries(this, adapter.getCountryModels());
            Intent intent = new Intent(this, FlashCardActivity.class);
            intent.putExtra(FlashCardActivity.COUNTRIES_TAG, GsonUtil.toJson(getCheckedCountries(adapter.getCountries())));
            startActivity(intent);
        }
    }

    /**
     * Only items of TYPE_COUNTRY are country entries; other types are skipped and never cast.
     * Returns an empty list when nothing is checked.
     */
    private List<CountryModel> getCheckedCountries(List<CountryListItem> countryListItems) {
        List<CountryModel> selectedCountries = new ArrayList<>();
        for (CountryListItem countryListItem : countryListItems) {
            if (countryListItem.getType() == CountryListItem.TYPE_COUNTRY) {
                CountryModel countryModel = (CountryModel) countryListItem;
                if (countryModel.isChecked()) {
                    selectedCountries.add(countryModel);
                }
            }
        }
        return selectedCountries;
    }

    private void initCountryList() {
        List<CountryListItem> countries = PrefUtil.getCountries(this);
        // With no stored list, one entry is built per Country enum value, in declaration order.
        if (countries == null || countries.isEmpty()) {
            countries = new ArrayList<>();
            for (Country country : Country.values()) {
                countries.add(new CountryModel(country));
            }
        }
        adapter = new CountryAdapter(countries, model -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_country, null);

            TextView nameTextView = dialogView.findViewById(R.id.name_text_view);
            nameTextView.setText(model.getName());
            // Names of 16 or more characters in the current language switch to a fixed 44sp size
            // so they fit the dialog.
            if (getString(model.getName()).length() >= 16) {
                nameTextView.setTextSize(44f);
            }
            ImageView mapImageView = dialogView.findViewById(R.id.map_image_view);
            mapImageView.setImageResource(model.getMap());
            ImageView flagImageView = dialogView.findViewById(R.id.flag_image_view);
            flagImageView.setImageResource(model.getFlag());
            TextView capitalTextView = dialogView.findViewById(R.id.capital_text_view);
            capitalTextView.setText(model.getCapital());

            dialogBuilder.setView(dialogView);

            AlertDialog alertDialog = dialogBuilder.create();
            // A transparent window background leaves only the dialog layout's own shape visible.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Tapping anywhere on the dialog content closes it.
            dialogView.setOnClickListener(view -> {
                alertDialog.dismiss();
            });

            alertDialog.show();
        }, false, this, () -> {
            // Starts the learn-all purchase from the list; ignored until product details have
            // arrived.
            if (!skuDetailsHashMap.isEmpty()) {
                iapHelper.launchBillingFLow(skuDetailsHashMap.get("egq_learn_all_pack"));
            }
        });
        countriesRv = findViewById(R.id.countries_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        countriesRv.setLayoutManager(linearLayoutManager);
        countriesRv.setAdapter(adapter);
        // Ticks the "all" box if the stored list is already fully ticked.
        checkIfAllIsCheckedWhenEverythingIsSelected();
    }

    private void initLanguageButton() {
        languageButton = findViewById(R.id.language_button);
        languageButton.setOnClickListener(v -> {
            ListPopupWindow listPopupWindow = createListPopupWindow(v, Arrays.asList(Language.values()));

            listPopupWindow.setOnItemClickListener((parent, v1, position, id) -> {
                // The position indexes Language.values(), the same order the popup was built from;
                // picking the current language does nothing and leaves the popup open.
                final String lang = Language.values()[position].getCode();
                if (!lang.equals(PrefUtil.getLang(this))) {
                    PrefUtil.putLang(this, lang);
                    setLangConfig(lang);
                    listPopupWindow.dismiss();
                }
            });
            listPopupWindow.show();
        });
    }

    private ListPopupWindow createListPopupWindow(View v, List<Language> languages) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        LanguageAdapter adapter = new LanguageAdapter(languages, PrefUtil.getLang(this));
        listPopupWindow.setAnchorView(v);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setWidth((int) SizeUtil.dpToPixel(200, this));
        listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_level_result));
        return listPopupWindow;
    }

    private void setLangConfig(String lang) {
        // Sets the default locale and updates the resources, then restarts this activity so its
        // strings load in the new language.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        Intent intent = new Intent(this, CountryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Clears the "all" box without side effects: the listener is detached around setChecked,
     * otherwise unchecking would run selectAllCountriesFromList(false) and untick every country.
     */
    public void checkIfAllIsCheckedWhenSomethingIsMissing() {
        if (allCheckBox.isChecked()) {
            allCheckBox.setOnCheckedChangeListener(null);
            allCheckBox.setChecked(false);
            allCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> selectAllCountriesFromList(isChecked));
        }
    }

    /**
     * The reverse case: ticks the box only when the adapter reports every item checked, again
     * without re-running selectAll.
     */
    public void checkIfAllIsCheckedWhenEverythingIsSelected() {
        if (adapter.everythingIsChecked()) {
            if (!allCheckBox.isChecked()) {
                allCheckBox.setOnCheckedChangeListener(null);
                allCheckBox.setChecked(true);
                allCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> selectAllCountriesFromList(isChecked));
            }
        }
    }

    private void selectAllCountriesFromList(boolean isChecked) {
        adapter.selectAll(this, isChecked);
        if (isChecked && !PrefUtil.isLearnAll(this)) {
            // Without learn-all, selecting all scrolls so that position 10 sits 100 pixels below
            // the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(10, 100);
        }
    }

    @Override
    public void finish() {
        // Leaving always returns to MainActivity, and the back button goes through here too; the
        // interstitial is shown only if ads are on and one has loaded.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        if (!PrefUtil.isAdRemoved(this) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.finish();
    }

    private void changeVibration() {
        // Switches the icon to the new state, vibrates only when turning vibration on, then flips
        // both the stored value and the field.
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

    private void changeSound() {
        // Same flow as vibration: icon first, then stored value and field are flipped together.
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
    public void watchRewardedVideoAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Re-reads the stored balance before adding, so coins saved elsewhere are not
                // overwritten; a stored 130 becomes 150.
                receivedFreeReward = true;
                money = sharedPreferences.getInt(MONEY_TAG, 0);
                money += REWARDED_VIDEO_AD_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
            }

            @Override
            public void onRewardedAdClosed() {
                // The counter animates only if the reward was earned; a fresh ad is then created
                // and loaded for the next watch.
                if (receivedFreeReward) {
                    MoneyUtil.increaseMoney(moneyCountView, REWARDED_VIDEO_AD_REWARD);
                    receivedFreeReward = false;
                }
                freeCoinsRewardedAd = new RewardedAd(CountryListActivity.this, getString(R.string.free_coins_ad_unit_id));
                freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
            }
        };
        freeCoinsRewardedAd.show(this, adCallback);
    }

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
        // Replaces the empty map, after which the buy methods can launch billing.
        this.skuDetailsHashMap = skuDetailsHashMap;
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        updatePurchase(purchase);
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchases) {
    }

    public void updatePurchase(Purchase purchase) {
        // Coin packs update the field, the stored balance and the animated counter; remove-ad sets
        // its flag and restarts the page; learn-all sets its flag and redraws the rows; any other
        // id is ignored.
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
        } else if (purchase.getSku().equals("egq_learn_all_pack")) {
            PrefUtil.setLearnAll(this, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper on every start, paired with endConnection in onStop, so billing is
        // connected only while the page is visible.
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
