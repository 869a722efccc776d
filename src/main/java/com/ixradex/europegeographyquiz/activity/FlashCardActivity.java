package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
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
import com.ixradex.europegeographyquiz.activity.parent.Buyable;
import com.ixradex.europegeographyquiz.adapter.LanguageAdapter;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.model.CountryModel;
import com.ixradex.europegeographyquiz.model.Language;
import com.ixradex.europegeographyquiz.util.GsonUtil;
import com.ixradex.europegeographyquiz.util.IAPHelper;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.ixradex.europegeographyquiz.util.SizeUtil;
import com.ixradex.europegeographyquiz.util.Vibrator;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This class is for studying - countries (and their flags, maps and capitals) are shown
 * one at a time on flash cards for review
 */

public class FlashCardActivity extends AppCompatActivity implements Buyable, IAPHelper.IAPHelperListener {

    public static final int REWARDED_VIDEO_AD_REWARD = 20;
    public static final String INDEX_TAG = "Index";
    public static final String COUNTRIES_TAG = "Countries";
    private static final String MONEY_TAG = "money";
    private static final String SOUND_TAG = "IsSoundOn";
    private static final String VIBRATION_TAG = "IsVibrationOn";
    // View that displays a map that represents the location of the country
    private ImageView countryMapIv;
    // View that displays the country's flag
    private ImageView countryFlagIv;
    // View that displays the name of the country
    private TextView countryNameTv;
    // View that displays the capital of the country
    private TextView countryCapitalTv;
    // Button for toggling the vibration mode on/off
    private ImageButton vibrationButton;
    // Button for toggling the play sound when the user takes action in the app
    private ImageButton soundButton;
    // List of countries to be displayed
    private List<CountryModel> countries = new ArrayList<>();
    // Position in the list of countries of the card shown
    private int index = 0;
    // List which stores the names of the products sold within the app
    private List<String> skuList = Arrays.asList("egq_remove_ad_pack", "egq_learn_all_pack", "egq_500_coins_pack", "egq_1500_coins_pack", "egq_10000_coins_pack");
    // HashMap which stores all the products sold within the app linked with their names
    private HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    // Preferences for manipulating xml storage of this app
    private SharedPreferences sharedPreferences;
    // Button that goes back to the CountryListActivity
    private ImageButton backButton;
    // Button for shuffling the list of countries
    private Button shuffleButton;
    // ActionBar of the activity
    private ActionBar actionBar;
    // Helper which is made for in-app purchases
    private IAPHelper iapHelper;
    // Boolean whether the vibration function is on/off
    private boolean isVibrationOn;
    // Boolean whether the sound function is on/off
    private boolean isSoundOn;
    // Button for changing from one flash card to the next
    private Button forwardCardButton;
    // Button for changing from one flash card to the previous
    private Button backCardButton;
    // Object that does the actual vibrating of the device
    private Vibrator vibrator;
    // ImageButton that opens up the popup to buy the in-app products
    private ImageButton plusButton;
    // Button which opens up the screen that gives the user a list of countries
    private Button countryListButton;
    // ImageButton which shows the user a list of languages to pick from
    private ImageButton languageButton;
    // Shows the amount of money/coins that the user has
    private TextView moneyCountView;
    // Holds the amount of money/coins that the user has
    private int money;
    // An advertisement which is used to give the user free coins in return
    private RewardedAd freeCoinsRewardedAd;
    // EasyFlipView which displays the flash cards in this activity
    private EasyFlipView easyFlipView;
    // Boolean whether the user has received the reward for watching an advertisement
    private boolean receivedFreeReward;
    // RecyclerView for a list of countries
    private RecyclerView countriesRv;


    /**
     * Set up the page - its views, variables and other initialization details
     * @param savedInstanceState Instance of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);

        // Take data sent from the previous activity
        Intent intent = getIntent();
        if (intent.hasExtra(COUNTRIES_TAG)) {
            countries = GsonUtil.fromJson(intent.getStringExtra(COUNTRIES_TAG));
        }
        if (intent.hasExtra(INDEX_TAG)) {
            index = intent.getIntExtra(INDEX_TAG, 0);
        }

        // Instantiate maps, flags, country name and capital of ImageView and TextView type variables
        countryMapIv = findViewById(R.id.country_map);
        countryFlagIv = findViewById(R.id.flag_image_view);
        countryNameTv = findViewById(R.id.name_text_view);
        countryCapitalTv = findViewById(R.id.capital_text_view);

        // Initialize the preferences for the shared preferences xml
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        // Create a back button and link it up - pressing it will close the flashcard activity and go back to the previous activity (CountryListActivity)
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> {
            finish();
        });

        // Create the default ActionBar and link it with the custom toolbar - used for showing the logo;
        // when the user presses it, the MainActivity is opened
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toolbar_content, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v,params);

        v.findViewById(R.id.logo).setOnClickListener(v1 -> {
            startActivity(new Intent(FlashCardActivity.this, MainActivity.class));
        });

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000CD")));


        /** Retrieve data from the preferences */
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        isSoundOn = sharedPreferences.getBoolean(SOUND_TAG, true);
        money = sharedPreferences.getInt(MONEY_TAG, 0);

        /** Create a button with custom icons for toggling vibration on/off and link it up */
        vibrationButton = findViewById(R.id.vibration_button);
        vibrationButton.setOnClickListener(view -> changeVibration());
        setVibrationButton();

        /** Create a button with custom icons for toggling sound on/off and link it up */
        soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(view -> changeSound());
        setSoundButton();

        // Instantiate the money count view
        moneyCountView = findViewById(R.id.money_count);
        moneyCountView.setText(Integer.toString(money));

        /** Create vibrator object which can be used to vibrate the device */
        vibrator = new Vibrator(this);

        /** Create a button with custom icons which opens up a popup for in-app purchasing */
        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(view -> PurchaseAdapter.createListPopupWindow(plusButton,this, this));

        /** Use the same on click listener for the "More Coins" text as for the plusButton */
        (findViewById(R.id.more_coins)).setOnClickListener(view -> PurchaseAdapter.createListPopupWindow(plusButton, this, this));

        /** Find the adview on the page and decide whether to show it */
        AdView adView = findViewById(R.id.adView);
        if (!PrefUtil.isAdRemoved(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        /** Create a rewarded ad object*/
        freeCoinsRewardedAd = new RewardedAd(this, getString(R.string.free_coins_ad_unit_id));
        freeCoinsRewardedAd.loadAd(
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback());

        // Method call to link up and initialize language button
        initLanguageButton();

        /** Create a button which takes the user to the CountryListActivity page for selecting specific countries */
        countryListButton = findViewById(R.id.button_country_list);
        countryListButton.setOnClickListener(view -> finish());

        /** Data of the current country is shown to the user - the user uses the buttons to move on to the next flash card */
        displayCountry(countries.get(index));

        /** Define easyFlipView (view with two sides which flip) */
        easyFlipView = findViewById(R.id.flip_view);

        /** Define flash card buttons */
        forwardCardButton = findViewById(R.id.button_forward);
        backCardButton = findViewById(R.id.button_back);

        /** Link up the forward button - it goes to the next card */
        forwardCardButton.setOnClickListener(view -> {
            index++;
            // When the end of the list is reached, index turns around to go back to the first
            // card in the list
            if (index == countries.size())
                index = 0;

            // If user is looking at the back side of the card, the card is first flipped to the
            // front side and the next card is shown once the flip is done
            if (easyFlipView.isBackSide()) {
                easyFlipView.flipTheView();
                easyFlipView.setOnFlipListener((view2, newCurrentSide) -> {
                    displayCountry(countries.get(index));
                });
            } else {
                displayCountry(countries.get(index));
            }
        });

        /** Link up the back button - it goes to the previous card */
        backCardButton.setOnClickListener(view -> {
            index--;
            // When the start of the list is passed, index turns around to go to the last
            // card in the list
            if (index == -1)
                index = countries.size() - 1;

            // If user is looking at the back side of the card, the card is first flipped to the
            // front side and the previous card is shown once the flip is done
            if (easyFlipView.isBackSide()) {
                easyFlipView.flipTheView();
                easyFlipView.setOnFlipListener((view2, newCurrentSide) -> {
                    displayCountry(countries.get(index));
                });
            } else {
                displayCountry(countries.get(index));
            }
        });

        /** Define shuffleButton and link it up */
        shuffleButton = findViewById(R.id.button_shuffle);
        shuffleButton.setOnClickListener(view -> {
            Collections.shuffle(countries);

            // If user is looking at the back side of the card, the card is first flipped to the
            // front side and the card from the shuffled list is shown once the flip is done
            if (easyFlipView.isBackSide()) {
                easyFlipView.flipTheView();
                easyFlipView.setOnFlipListener((view2, newCurrentSide) -> {
                    displayCountry(countries.get(index));
                });
            } else {
                displayCountry(countries.get(index));
            }
        });

        /** Create click listener that makes the card flip over when pressed on */
        easyFlipView.setOnClickListener(view -> {
            easyFlipView.flipTheView();
        });
    }

    /**
     * Goes back to the CountryListActivity
     */
    @Override
    public void finish() {
        Intent i = new Intent(this, CountryListActivity.class);
        startActivity(i);
        super.finish();
    }

    /**
     * Buys 500 coins
     */
    @Override
    public void buy500Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            SkuDetails skuDetails = skuDetailsHashMap.get("egq_500_coins_pack");
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    /**
     * Buys 1500 coins
     */
    @Override
    public void buy1500Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            SkuDetails skuDetails = skuDetailsHashMap.get("egq_1500_coins_pack");
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    /**
     * Buys 10,000 coins
     */
    @Override
    public void buy10000Coins() {
        if (!skuDetailsHashMap.isEmpty()) {
            SkuDetails skuDetails = skuDetailsHashMap.get("egq_10000_coins_pack");
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    /**
     * Buys the remove ad offer
     */
    @Override
    public void buyRemoveAd() {
        if (!skuDetailsHashMap.isEmpty()) {
            SkuDetails skuDetails = skuDetailsHashMap.get("egq_remove_ad_pack");
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    /**
     * Callback of the sku list query (list of products available for purchase)
     * @param skuDetailsHashMap HashMap containing the details of the sales products
     */
    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        this.skuDetailsHashMap = skuDetailsHashMap;
    }

    /**
     * Callback of when user purchases an item
     * @param purchase Item purchased by the user
     */
    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        updatePurchase(purchase);
    }

    /**
     * Callback of the purchase history query (list of products user has already bought)
     * @param purchases Products the user has already bought
     */
    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchases) {

    }

    /**
     * Increase the money of the user according to the item bought
     * If the user buys the remove ad offer, then the ads are removed and the page is relaunched
     * @param purchase Item purchased by the user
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
     * Create the helper for performing in-app purchases
     */
    @Override
    protected void onStart() {
        super.onStart();
        iapHelper = new IAPHelper(this, this, skuList);
    }

    /**
     * End the connection when the activity is stopped
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (iapHelper != null) iapHelper.endConnection();
    }

    /**
     * Relaunches the page with the current list of countries and the current position
     */
    @Override
    public void relaunchPage() {
        Intent intent = new Intent(this, FlashCardActivity.class);
        intent.putExtra(COUNTRIES_TAG, GsonUtil.toJson(countries));
        intent.putExtra(INDEX_TAG, index);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Displays an individual country via text and image views
     * @param currCountry Country to be displayed
     */
    private void displayCountry(CountryModel currCountry) {
        countryMapIv.setImageResource(currCountry.getMap());
        countryFlagIv.setImageResource(currCountry.getFlag());
        countryNameTv.setText(currCountry.getName());
        countryCapitalTv.setText(currCountry.getCapital());
    }

    /**
     * Shows the rewarded ad; the user gets free coins for watching it
     */
    @Override
    public void watchRewardedVideoAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                // The user earned the reward
                receivedFreeReward = true;

                /** Alter the user's money according to the reward */
                money = sharedPreferences.getInt(MONEY_TAG,0);
                money += REWARDED_VIDEO_AD_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
            }

            @Override
            public void onRewardedAdClosed() {
                if (receivedFreeReward) {
                    MoneyUtil.increaseMoney(moneyCountView, REWARDED_VIDEO_AD_REWARD);
                    receivedFreeReward = false;
                }

                // Once the ad has been closed, create a new ad to be used later
                freeCoinsRewardedAd = new RewardedAd(FlashCardActivity.this,
                        getString(R.string.free_coins_ad_unit_id));
                freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(),
                        new RewardedAdLoadCallback());
            }
        };

        // Display the rewarded ad
        freeCoinsRewardedAd.show(this, adCallback);
    }


    /**
     * Link up the language button
     * If a new language is picked, save this new language into shared preferences and relaunch the page
     */
    private void initLanguageButton() {
        languageButton = findViewById(R.id.language_button);
        languageButton.setOnClickListener(v -> {
            ListPopupWindow listPopupWindow = createListPopupWindow(v, Arrays.asList(Language.values()));
            listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                String lang = Language.values()[position].getCode();
                String prevLang = PrefUtil.getLang(this);
                if (!lang.equals(prevLang)) {
                    PrefUtil.putLang(this, lang);
                    setLangConfig(lang);
                    listPopupWindow.dismiss();
                }
            });
            listPopupWindow.show();
        });
    }

    /**
     * Create list popup window
     * @param v Positioning of the language button
     * @param languageList List of all possible languages
     * @return Instance of listPopupWindow
     */
    private ListPopupWindow createListPopupWindow(View v, List<Language> languageList) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        LanguageAdapter adapter = new LanguageAdapter(languageList, PrefUtil.getLang(this));

        listPopupWindow.setAnchorView(v);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setWidth((int) SizeUtil.dpToPixel(200, this));
        listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_level_result));
        return listPopupWindow;
    }

    /**
     * Sets the locale to the language the user picks and relaunches the page
     * @param code The string code of the chosen language
     */
    private void setLangConfig(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        relaunchPage();
    }

    /**
     * Toggle the vibration button on/off depending on current state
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
     * Gets the current vibration preference and sets the icon on the button accordingly
     */
    private void setVibrationButton() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
        }
    }

    /**
     * Toggle the sound button on/off depending on current state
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

    /**
     * Gets the current sound preference and sets the icon on the button accordingly
     */
    private void setSoundButton() {
        if (isSoundOn) {
            soundButton.setBackground(getResources().getDrawable(R.drawable.sound_button));
        } else {
            soundButton.setBackground(getResources().getDrawable(R.drawable.no_sound_button));
        }
    }

}
