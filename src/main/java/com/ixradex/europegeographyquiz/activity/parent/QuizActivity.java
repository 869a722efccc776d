/*
 * Runs a multiple-choice country quiz screen that subclasses specialise through the abstract
 * hooks: they fill quizzes and supply question text, images and the option adapter. onCreate reads
 * the settings and coin balance from SharedPreferences, wires the toolbar, ads and sound, then
 * calls initMode, which picks the level and calls initializeGame to lay out that level's options
 * in one of two grids. When a level is answered, showDialog or showDoubledDialog works out the
 * coin reward from the star count. goToNextLevel then credits it, stores the best result through
 * LevelRepository, and either advances or closes the screen. Coins also come from rewarded ads,
 * hints and in-app purchases through IAPHelper, and each change is applied to the money field, the
 * stored preference and the counter view by separate calls.
 */
package com.ixradex.europegeographyquiz.activity.parent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.ixradex.europegeographyquiz.activity.MainActivity;
import com.ixradex.europegeographyquiz.adapter.HintAdapter;
import com.ixradex.europegeographyquiz.adapter.LanguageAdapter;
import com.ixradex.europegeographyquiz.adapter.PurchaseAdapter;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Country;
import com.ixradex.europegeographyquiz.model.Hint;
import com.ixradex.europegeographyquiz.model.Language;
import com.ixradex.europegeographyquiz.model.Level;
import com.ixradex.europegeographyquiz.model.Quiz;
import com.ixradex.europegeographyquiz.model.QuizOption;
import com.ixradex.europegeographyquiz.repository.LevelRepository;
import com.ixradex.europegeographyquiz.util.IAPHelper;
import com.ixradex.europegeographyquiz.util.MoneyUtil;
import com.ixradex.europegeographyquiz.util.Player;
import com.ixradex.europegeographyquiz.util.PrefUtil;
import com.ixradex.europegeographyquiz.util.SizeUtil;
import com.ixradex.europegeographyquiz.util.Vibrator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Base screen for each quiz mode. As Buyable it lets the purchase popup call the buy and relaunch
 * methods, and as IAPHelperListener it receives product details and completed purchases from the
 * billing helper.
 */
public abstract class QuizActivity extends AppCompatActivity
        implements Buyable, IAPHelper.IAPHelperListener {
    /**
     * Intent extra key for the level number, read by initMode and written by relaunchPage so a
     * restarted screen reopens the same level.
     */
    public static final String LEVEL = "level";
    /**
     * Intent extra key for the star count, present only when relaunchPage restarts the screen
     * mid-level.
     */
    public static final String STARS = "stars";
    /**
     * Each level starts with this many stars, and countMistake lowers the count toward zero;
     * getMoneyReward pays for values 1 to 3.
     */
    public static final int MAXIMUM_STARS = 3;
    /**
     * SharedPreferences key for the coin balance; onCreate and watchRewardedVideoAd read it, and
     * goToNextLevel writes the updated field back under it.
     */
    public static final String MONEY_TAG = "money";
    private static final String SOUND_TAG = "IsSoundOn";
    public static final String VIBRATION_TAG = "IsVibrationOn";

    /**
     * Overlay that reopens the result dialog through showDialog; it is disabled while a level is
     * in play and enabled by disableIncorrectOptions.
     */
    protected ViewGroup clickLayout;
    protected boolean isInverse;
    /**
     * One-based level number, so the current quiz is always quizzes.get(level - 1).
     */
    protected int level = 0;
    /**
     * Stars left for the current level; reset to MAXIMUM_STARS after goToNextLevel saves the
     * result.
     */
    protected int stars = MAXIMUM_STARS;
    protected TextView questionTv;
    protected TextView inverseQuestionTv;
    protected ImageView inverseQuestionPic;

    protected TextView levelView;
    protected TextView moneyCountView;
    protected ImageButton backButton;
    protected ImageButton soundButton;
    protected ImageButton languageButton;
    protected RecyclerView optionsRecyclerView;
    protected RecyclerView inverseOptionsRecyclerView;
    protected boolean isVibrationOn = true;
    protected boolean isSoundOn = true;
    protected ImageButton vibrationButton;
    protected SharedPreferences sharedPreferences;
    protected RelativeLayout background;
    /**
     * Set when the result dialog is cancelled. A later showDialog then reuses cachedMoney instead
     * of recomputing, because the cancel has already saved the result. For example, with 3 stars
     * and no stored result the reward is 50 - 0 = 50, but after saveLevel stores 3 a recomputation
     * would give 50 - 50 = 0.
     */
    protected boolean isDialogCached = false;
    protected int cachedMoney = 0;
    protected int money;
    /**
     * Product IDs handed to IAPHelper in onStart; the buy methods and updatePurchase match on the
     * same strings.
     */
    private List<String> skuList = Arrays.asList(
            "egq_remove_ad_pack", "egq_learn_all_pack",
            "egq_500_coins_pack", "egq_1500_coins_pack",
            "egq_10000_coins_pack"
    );
    /**
     * Empty until onSkuListResponse delivers product details, and the buy methods do nothing while
     * it is empty.
     */
    private HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    protected InterstitialAd interstitialAd;
    protected ImageButton plusButton;

    protected ImageView hintButton;
    protected ListPopupWindow hintsPopup;
    private IAPHelper iapHelper;
    protected RewardedAd freeCoinsRewardedAd;
    /**
     * Set in onUserEarnedReward and checked when the free-coins ad closes, so the counter
     * animation runs only if the reward was earned.
     */
    protected boolean receivedFreeReward;
    protected RewardedAd doubleRewardAd;
    /**
     * Reward for the current level, as computed by the last result dialog or goToNextLevel, before
     * or after doubling.
     */
    protected int currentReward;
    private MediaPlayer mediaPlayer;
    protected List<Quiz> quizzes;
    protected QuizOptionAdapter optionAdapter;
    private LevelRepository levelRepository;
    /**
     * True from the moment a level is answered (disableIncorrectOptions) until goToNextLevel
     * starts the next one.
     */
    protected boolean isDone = false;
    /**
     * Set when the double-reward ad pays out. showDialog then routes to showDoubledDialog, and
     * goToNextLevel doubles the reward once and clears it.
     */
    protected boolean doubledReward = false;
    /**
     * Tells the double-reward ad's close callback that the reward was earned, so it opens the
     * doubled dialog only in that case.
     */
    protected boolean receivedReward = false;
    private Vibrator vibrator;
    private ActionBar actionBar;


    /**
     * Exposes whether the current level has been answered.
     */
    public boolean isDone() {
        return isDone;
    }


    /**
     * The order matters. Preferences are read before the toggle buttons are drawn so they show the
     * stored state, and every view that initializeGame writes to is looked up before initMode
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        //data
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        isSoundOn = sharedPreferences.getBoolean(SOUND_TAG, true);
        money = sharedPreferences.getInt(MONEY_TAG, 0);
        //layout connections
        vibrationButton = findViewById(R.id.vibration_button);
        vibrationButton.setOnClickListener(v -> changeVibration());
        // Must run after isVibrationOn is read, otherwise the button would always show the default
        // on state.
        setVibrationButton();
        optionsRecyclerView = findViewById(R.id.option_recycler_view);
        inverseOptionsRecyclerView = findViewById(R.id.inverse_option_recycler_view);
        levelView = findViewById(R.id.level);
        questionTv = findViewById(R.id.question);
        inverseQuestionTv = findViewById(R.id.inverse_question);
        inverseQuestionPic = findViewById(R.id.inverse_picture);
        moneyCountView = findViewById(R.id.money_count);
        moneyCountView.setText(Integer.toString(money));
        background = findViewById(R.id.background);
        soundButton = findViewById(R.id.sound_button);
        soundButton.setOnClickListener(v -> changeSound());
        setSoundButton();
        vibrator = new Vibrator(this);
        actionBar = getSupportActionBar();
        // Replaces the action bar content with a custom view whose logo opens MainActivity.
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = layoutInflater.inflate(R.layout.toolbar_content, null);
        View logo = view.findViewById(R.id.logo);
        logo.setOnClickListener(view1 -> startActivity(new Intent(this, MainActivity.class)));
        actionBar.setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT)
        );
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000CD")));
        AdView mAdView = findViewById(R.id.adView);
        // The banner and interstitial are requested only while ads are not removed. Otherwise
        // interstitialAd stays null, which is why finish checks isAdRemoved before touching it.
        if (!PrefUtil.isAdRemoved(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // The rewarded ads load even when ads are removed, because they grant coins rather than
        // just show ads.
        doubleRewardAd = new RewardedAd(this, getString(R.string.double_ad_unit_id));
        doubleRewardAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
        // Sound played by playSound; it is created once here and released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.correct);
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(100, 100);
        plusButton = findViewById(R.id.plus_button);
        // The purchase popup gets this activity both as its context and as the Buyable that its
        // entries call back into.
        plusButton.setOnClickListener(view1 ->
        PurchaseAdapter.createListPopupWindow(plusButton, this, this));
        freeCoinsRewardedAd =
                new RewardedAd(this, getString(R.string.free_coins_ad_unit_id));
        freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(view1 -> finish());
        // initMode needs sharedPreferences, the level label and the question and option views
        // found above.
        initMode();
        initLanguageButton();
        clickLayout = findViewById(R.id.click_layout);
        clickLayout.setOnClickListener(view1 -> showDialog());
        // No result to reopen yet, so the overlay stays inactive until the level is answered.
        clickLayout.setEnabled(false);
        isDone = false;
        initHints();
    }

    /**
     * The hint list is rebuilt on every click from the number of options still showing. With 2
     * showing only "remove 1" (20 coins) is offered, with 3 showing "remove 1" or "remove 2" (50),
     * and otherwise all three including "remove 3" (100). The choices therefore never exceed
     * visible minus one.
     */
    public void initHints() {
        hintButton = findViewById(R.id.hint_image_view);
        hintButton.setOnClickListener(view -> {
            int visibleOptions = getNumberOfVisibleOptions();
            hintsPopup = createHintListPopupWindow(
                    view,
                    visibleOptions == 2 ? Arrays.asList(
                            new Hint(R.drawable.less_coins, 20, R.string.remove_1_country,
                                    cost -> hideRandomOptions(1, cost)))
                            : visibleOptions == 3 ? Arrays.asList(
                            new Hint(R.drawable.less_coins, 20, R.string.remove_1_country,
                                    cost -> hideRandomOptions(1, cost)),
                            new Hint(R.drawable.coins, 50, R.string.remove_2_countries,
                                    cost -> hideRandomOptions(2, cost)))
                            : Arrays.asList(
                            new Hint(R.drawable.less_coins, 20, R.string.remove_1_country,
                                    cost -> hideRandomOptions(1, cost)),
                            new Hint(R.drawable.coins, 50, R.string.remove_2_countries,
                                    cost -> hideRandomOptions(2, cost)),
                            new Hint(R.drawable.more_coins, 100, R.string.remove_3_countries,
                                    cost -> hideRandomOptions(3, cost)))
            );
            hintsPopup.show();
        });
    }

    /**
     * The coins are written to preferences inside onUserEarnedReward, but the counter is only
     * animated once the ad closes. A new RewardedAd is then built and loaded so that the next
     * request has an ad ready.
     */
    @Override
    public void watchRewardedVideoAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdClosed() {
                if (receivedFreeReward) {
                    MoneyUtil.increaseMoney(moneyCountView, MainActivity.REWARDED_VIDEO_AD_REWARD);
                    receivedFreeReward = false;
                }
                freeCoinsRewardedAd = new RewardedAd(QuizActivity.this,
                        getString(R.string.free_coins_ad_unit_id));
                freeCoinsRewardedAd.loadAd(new AdRequest.Builder().build(),
                        new RewardedAdLoadCallback());
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                receivedFreeReward = true;
                // Re-reads the stored balance before adding, so the write starts from the
                // persisted value rather than from a field that may be out of step.
                money = sharedPreferences.getInt(MONEY_TAG, 0);
                money += MainActivity.REWARDED_VIDEO_AD_REWARD;
                sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
            }
        };
        freeCoinsRewardedAd.show(QuizActivity.this, adCallback);
    }

    /**
     * Opens a language list anchored to the button. Choosing a language that differs from the
     * stored one saves it and restarts the screen in that locale, while choosing the current one
     * does nothing and leaves the popup open.
     */
    @SuppressLint("RestrictedApi")
    private void initLanguageButton() {
        languageButton = findViewById(R.id.language_button);
        languageButton.setOnClickListener(view -> {
            ListPopupWindow listPopupWindow = createListPopupWindow(
                    view, Arrays.asList(Language.values()));
            listPopupWindow.setOnItemClickListener((adapterView, view1, i, l) -> {
                // The clicked position indexes Language.values() directly, which matches the order
                // passed to createListPopupWindow.
                String lang = Language.values()[i].getCode();
                if (!lang.equals(PrefUtil.getLang(QuizActivity.this))) {
                    PrefUtil.putLang(getContext(), lang);
                    setLangConfig(lang);
                    listPopupWindow.dismiss();
                }
            });
            listPopupWindow.show();
        });
    }

    /**
     * The adapter receives the stored language code alongside the list so it can tell which entry
     * is current.
     */
    @SuppressLint("RestrictedApi")
    private ListPopupWindow createListPopupWindow(View anchor, List<Language> langs) {
        ListPopupWindow popup = new ListPopupWindow(this);
        LanguageAdapter adapter = new LanguageAdapter(langs, PrefUtil.getLang(this));
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        popup.setWidth(((int) SizeUtil.dpToPixel(200, this)));
        popup.setBackgroundDrawable(ContextCompat.getDrawable(this,
                R.drawable.dialog_level_result));
        return popup;
    }

    /**
     * Sets both the JVM default locale and the resources' configuration, then restarts the screen
     * so every string is loaded again in the new language.
     */
    private void setLangConfig(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        relaunchPage();
    }

    /**
     * Restarts the concrete subclass, since getContext().getClass() names the running activity
     * rather than this abstract type. Level and stars travel as extras so initMode resumes the
     * same level with the same star count.
     */
    @Override
    public void relaunchPage() {
        Intent i = new Intent(this, getContext().getClass());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(LEVEL, level);
        i.putExtra(STARS, stars);
        startActivity(i);
    }

    /**
     * Subclasses return the context used for relaunching and for building new rewarded ads.
     */
    protected abstract Context getContext();

    /**
     * Total levels in this mode; the result dialogs use it to choose between "next level" and the
     * level list label.
     */
    protected abstract int getLevelsNumber();

    /**
     * Loads the level to play, records it as the last played level, makes sure the repository has
     * a row for it, then builds the quiz data and the screen.
     */
    public void initMode() {
        level = sharedPreferences.getInt(getLevelTag(), 1);
        isVibrationOn = sharedPreferences.getBoolean(VIBRATION_TAG, true);
        levelRepository = new LevelRepository(getApplication());
        Intent intent = getIntent();
        // An intent extra wins. Without one the level falls back to the value under getLevelTag,
        // which saveLevel keeps at the furthest level reached, and to 1 on a first run.
        level = intent.getIntExtra(LEVEL, sharedPreferences.getInt(getLevelTag(), 1));
        // Only a relaunch carries stars, so a normal entry keeps the MAXIMUM_STARS default.
        if (intent.hasExtra(STARS)) {
            stars = intent.getIntExtra(STARS, MAXIMUM_STARS);
        }
        sharedPreferences.edit().putInt(getLastLevelTag(), level).apply();
        levelView.setText(getString(R.string.level) + level);
        Level levelCheck = levelRepository.getLevel(getLevelName(), level);
        // On a first visit an opened, unfinished row with NO_RESULT is inserted, so the reward
        // code later finds a stored result to compare against.
        if (levelCheck == null) {
            Level newLevel = new Level();
            newLevel.setLevelNumber(level);
            newLevel.setDone(false);
            newLevel.setMode(getLevelName());
            newLevel.setOpened(true);
            newLevel.setResult(Level.NO_RESULT);
            levelRepository.insert(newLevel);
        }

        // initializeLevels has to fill quizzes before initializeGame indexes into it.
        initializeLevels();
        initializeGame();
    }

    public abstract void initializeLevels();

    /**
     * Shows the current quiz in one of two layouts and hides the other one. The inverse layout has
     * question text plus a picture above its grid, and the normal layout has question text only.
     * Both grids use two columns, so four options form a 2 by 2 block, and a new adapter is built
     * for each level.
     */
    public void initializeGame() {
        if (isInverse(quizzes.get(level - 1))) {
            questionTv.setVisibility(View.GONE);
            optionsRecyclerView.setVisibility(View.GONE);
            inverseQuestionTv.setVisibility(View.VISIBLE);
            inverseQuestionPic.setVisibility(View.VISIBLE);
            inverseOptionsRecyclerView.setVisibility(View.VISIBLE);
            inverseQuestionTv.setText(getQuestion(quizzes.get(level - 1).getQuestion(), true));
            inverseQuestionPic.setImageResource(
                    getImageResource(quizzes.get(level - 1).getQuestion()));

            optionAdapter = getQuizOptionAdapter(this, quizzes.get(level - 1).getOptions(), quizzes.get(level - 1).isInverse(), isVibrationOn);
            inverseOptionsRecyclerView.setLayoutManager(
                    new GridLayoutManager(this, 2)
            );
            inverseOptionsRecyclerView.setAdapter(optionAdapter);
        } else {
            questionTv.setVisibility(View.VISIBLE);
            optionsRecyclerView.setVisibility(View.VISIBLE);
            inverseQuestionTv.setVisibility(View.GONE);
            inverseQuestionPic.setVisibility(View.GONE);
            inverseOptionsRecyclerView.setVisibility(View.GONE);
            questionTv.setText(getQuestion(quizzes.get(level - 1).getQuestion(), false));

            optionAdapter = getQuizOptionAdapter(this, quizzes.get(level - 1).getOptions(), quizzes.get(level - 1).isInverse(), isVibrationOn);
            optionsRecyclerView.setLayoutManager(
                    new GridLayoutManager(this, 2)
            );
            optionsRecyclerView.setAdapter(optionAdapter);
        }
        // Posted so that it runs after the RecyclerView has laid out its children, because
        // highlightCountryNames reads them through getChildAt.
        optionsRecyclerView.post(() -> highlightCountryNames(shouldHighlightOptions()));
        levelView.setText(getString(R.string.level) + level);
    }

    /**
     * The count never drops below zero. For example, four mistakes from 3 stars leave 0, which
     * getMoneyReward pays as 0 coins.
     */
    public void countMistake() {
        if (stars > 0) {
            stars--;
        }
    }

    /**
     * Flips the vibration setting, saves it, swaps the button image and passes the new state to
     * the current option adapter. Turning it on gives one vibration as feedback. optionAdapter
     * must already exist, which initMode ensures before the button can be pressed.
     */
    protected void changeVibration() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
            sharedPreferences.edit().putBoolean(VIBRATION_TAG, !isVibrationOn).apply();
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
            sharedPreferences.edit().putBoolean(VIBRATION_TAG, !isVibrationOn).apply();
            vibrator.vibrate(true);
        }
        sharedPreferences.edit().putBoolean(VIBRATION_TAG, !isVibrationOn).apply();
        isVibrationOn = !isVibrationOn;
        optionAdapter.setVibrationOn(isVibrationOn);
    }

    protected void setVibrationButton() {
        if (isVibrationOn) {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.vibration_button));
        } else {
            vibrationButton.setBackground(getResources().getDrawable(R.drawable.no_vibration_button));
        }
    }

    /**
     * Flips the sound setting and saves it under SOUND_TAG. playSound asks Player.isSoundOn rather
     * than reading this field.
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
     * Mode name stored with each Level row, which keeps each mode's progress separate in the
     * repository.
     */
    public abstract String getLevelName();

    /**
     * Preference key for the furthest level reached in this mode.
     */
    public abstract String getLevelTag();

    /**
     * Preference key for the level last opened in this mode.
     */
    public abstract String getLastLevelTag();

    public abstract boolean shouldHighlightOptions();

    public abstract int getImageResource(Country question);

    /**
     * Only the normal layout has name labels to toggle. The loop treats child i of the grid as
     * option i, which holds once all options are laid out on screen.
     */
    public void highlightCountryNames(boolean shouldBeHighlighted) {
        if (!isInverse(quizzes.get(level - 1))) {
            for (int i = 0; i < quizzes.get(level - 1).getOptions().size(); i++) {
                QuizOptionAdapter.ViewHolder viewHolder = (QuizOptionAdapter.ViewHolder)
                        optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i));
                viewHolder.countryNameTv.setVisibility(shouldBeHighlighted ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Every way out of the screen goes through here, including the back button, the last level and
     * the purchase relaunch. An interstitial is shown first when ads are active and one has
     * loaded.
     */
    @Override
    public void finish() {
        if (!PrefUtil.isAdRemoved(this) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.finish();

    }

    /**
     * A sound that is already playing is left to finish rather than restarted.
     */
    public void playSound() {
        if (Player.isSoundOn(this)) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Re-enables the in-play controls, then settles the reward. It is recomputed from the stored
     * result unless the dialog was cancelled, in which case the cached amount is used, and it is
     * doubled once if the double-reward ad paid out. For example, a stored result of 1 and 3 stars
     * gives 50 - 10 = 40, or 80 when doubled.
     */
    public void goToNextLevel() {
        clickLayout.setEnabled(false);
        languageButton.setEnabled(true);
        hintButton.setVisibility(View.VISIBLE);
        isDone = false;
        if (!isDialogCached) {
            Level levelFromDatabase = levelRepository.getLevel(getLevelName(), level);
            if (levelFromDatabase != null) {
                // Raising stars to the stored best means a worse replay neither lowers the saved
                // result nor produces a negative reward.
                stars = Math.max(levelFromDatabase.getResult(), stars);
            }
            int result = levelFromDatabase.getResult();
            this.currentReward = getMoneyReward(stars) - getMoneyReward(result);
        } else {
            currentReward = cachedMoney;
        }
        if (doubledReward) {
            currentReward *= 2;
            doubledReward = false;
        }
        money += currentReward;
        MoneyUtil.increaseMoney(moneyCountView, currentReward);
        sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
        // saveLevel must run before launchNewLevel, which increments level, and before stars is
        // reset on the last line.
        saveLevel();
        launchNewLevel();
        stars = MAXIMUM_STARS;
    }

    /**
     * Stores the better of the stored result and the current stars as a finished level. If this is
     * not the last level it also unlocks the next one.
     */
    public void saveLevel() {
        int resultFromLevel = stars;
        Level levelFromDatabase = levelRepository.getLevel(getLevelName(), level);
        if (levelFromDatabase != null) {
            resultFromLevel = Math.max(levelFromDatabase.getResult(), stars);
        }
        Level newLevel = new Level();
        newLevel.setLevelNumber(level);
        newLevel.setDone(true);
        newLevel.setMode(getLevelName());
        newLevel.setOpened(true);
        newLevel.setResult(resultFromLevel);
        levelRepository.insert(newLevel);
        if (level < quizzes.size()) {
            // The max keeps progress from going backwards. For example, replaying level 2 while
            // the stored value is 7 leaves it at 7, while finishing level 7 raises it to 8.
            sharedPreferences.edit().putInt(getLevelTag(), Math.max(level + 1, sharedPreferences.getInt(getLevelTag(), 1))).apply();
            sharedPreferences.edit().putInt(getLastLevelTag(), level + 1).apply();
            Level levelCheck = levelRepository.getLevel(getLevelName(), level + 1);
            // The next level gets an opened row with NO_RESULT only if none exists, so an earlier
            // result for it is kept.
            if (levelCheck == null) {
                Level nextLevel = new Level();
                nextLevel.setLevelNumber(level + 1);
                nextLevel.setDone(false);
                nextLevel.setMode(getLevelName());
                nextLevel.setOpened(true);
                nextLevel.setResult(Level.NO_RESULT);
                levelRepository.insert(nextLevel);
            }
        }
    }

    private void launchNewLevel() {
        languageButton.setEnabled(true);
        // After the last quiz the screen closes; otherwise the next level is laid out in place.
        if (level == quizzes.size()) {
            finish();
        } else {
            level += 1;
            initializeGame();
        }
    }


    /**
     * Builds the result dialog, or the doubled one if the bonus was already earned. The reward is
     * the pay for the new best result minus the pay for the stored one, so a replay pays only the
     * improvement. For example, a stored 2 and a new 3 give 50 - 20 = 30.
     */
    public void showDialog() {
        if (doubledReward) {
            showDoubledDialog();
        } else {
            // Locks the level into its answered state before the dialog appears, which also lets
            // clickLayout reopen the dialog later.
            disableIncorrectOptions();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") final View customLayout
                    = LayoutInflater.from(this).inflate(R.layout.dialog_level_result, null);
            if (!isDialogCached) {
                int resultFromLevel = stars;
                Level levelFromDatabase = levelRepository.getLevel(getLevelName(), level);
                if (levelFromDatabase != null) {
                    resultFromLevel = Math.max(levelFromDatabase.getResult(), stars);
                }
                int result = levelFromDatabase.getResult();
                currentReward = getMoneyReward(resultFromLevel) - getMoneyReward(result);
            } else {
                currentReward = cachedMoney;
            }
            TextView currentRewardText = customLayout.findViewById(R.id.money_count);
            MoneyUtil.increaseMoney(currentRewardText, currentReward);

            TextView resultText = customLayout.findViewById(R.id.level_text);
            // The label names the following level, or the level list when this was the last level.
            if (level < getLevelsNumber()) {
                resultText.setText(getString(R.string.level) + (level + 1));
            } else {
                resultText.setText(R.string.level_list);
            }
            ImageView rightStar = customLayout.findViewById(R.id.star_right);
            ImageView centerStar = customLayout.findViewById(R.id.star_center);
            ImageView leftStar = customLayout.findViewById(R.id.star_left);
            // The missing breaks are intentional. Three stars light all three, and two light
            // centre and left. The delays give left at 200 ms, centre at 400 ms and right at 600
            // ms, so the stars fill in from left to right.
            switch (stars) {
                case 3:
                    rightStar.postDelayed(() ->
                            rightStar.setImageResource(R.drawable.star_right), 500 + 100);
                case 2:
                    centerStar.postDelayed(() ->
                            centerStar.setImageResource(R.drawable.star), 300 + 100);
                case 1:
                    leftStar.postDelayed(() ->
                            leftStar.setImageResource(R.drawable.star_left), 100 + 100);
                default:
            }
            builder.setView(customLayout);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            RelativeLayout playAgain = customLayout.findViewById(R.id.double_reward_container);
            // The double-reward button plays a rewarded ad. Earning the reward closes this dialog
            // and flags the doubling, and closing the ad then opens the doubled dialog and loads a
            // fresh ad for next time.
            playAgain.setOnClickListener(v -> {
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdClosed() {
                        if (receivedReward) {
                            showDoubledDialog();
                            receivedReward = false;
                        }
                        doubleRewardAd = new RewardedAd(getContext(),
                                getString(R.string.double_ad_unit_id));
                        doubleRewardAd.loadAd(new AdRequest.Builder().build(),
                                new RewardedAdLoadCallback());
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        dialog.dismiss();
                        doubledReward = true;
                        receivedReward = true;
                    }
                };
                doubleRewardAd.show(QuizActivity.this, adCallback);
            });

            RelativeLayout nextLevel = customLayout.findViewById(R.id.next_level_container);
            // Credits the reward and moves on, then clears the cache so the next level computes
            // its own reward.
            nextLevel.setOnClickListener(v -> {
                goToNextLevel();
                isDialogCached = false;
                cachedMoney = 0;
                dialog.dismiss();
            });
            // Cancelling keeps the reward in the cache and saves the result at once, so progress
            // is stored even if the player leaves without pressing next.
            dialog.setOnCancelListener(dialog1 -> {
                isDialogCached = true;
                cachedMoney = currentReward;
                saveLevel();
            });
            dialog.show();
        }
    }

    /**
     * Marks the level as answered. It disables language switching, enables the reopen overlay and
     * hides the hint button. It also makes the first four option views visible again, which undoes
     * any options hidden by hints.
     */
    public void disableIncorrectOptions() {
        languageButton.setEnabled(false);
        isDone = true;
        clickLayout.setEnabled(true);
        hintButton.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            if (!isInverse(quizzes.get(level - 1))) {
                RecyclerView.ViewHolder viewHolder =
                        optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i));
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                RecyclerView.ViewHolder viewHolder =
                        inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(i));
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Spends a hint. Without enough coins it opens the purchase popup and returns, and it also
     * returns when howMany is not below the visible count, so the correct option always stays.
     * Otherwise it charges the price in preferences, the field and the counter. For example, with
     * 4 visible, 2 removed and 120 coins, the balance becomes 70 and two wrong options disappear.
     */
    public void hideRandomOptions(int howMany, int price) {
        boolean pickedHiddenOption = false;
        int visible = getNumberOfVisibleOptions();
        if (money < price) PurchaseAdapter.createListPopupWindow(plusButton, this, this);
        if (money >= price && howMany < visible) {
            PrefUtil.addMoney(this, -price);
            money -= price;
            // When only the correct option will be left, no further hint can apply, so the button
            // is hidden.
            if (visible - howMany == 1) {
                hintButton.setVisibility(View.GONE);
            }
            hintsPopup.dismiss();
            MoneyUtil.decreaseMoney(moneyCountView, price);
        } else {
            return;
        }

        // Each pass picks random indexes 0 to 3 until it lands on a wrong option whose view is
        // still visible, hides it, and leaves the loop through the break.
        for (int i = 0; i < howMany; i++) {
            QuizOption randomOption;
            do {
                int option = new Random().nextInt(4);
                randomOption = quizzes.get(level - 1).getOptions().get(option);
                if (!randomOption.isCorrect()) {
                    if (!isInverse(quizzes.get(level - 1))) {
                        RecyclerView.ViewHolder viewHolder =
                                optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(option));
                        if (viewHolder.itemView.getVisibility() == View.VISIBLE) {
                            viewHolder.itemView.setVisibility(View.GONE);
                            break;
                        }

                    } else {
                        RecyclerView.ViewHolder viewHolder =
                                inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(option));
                        if (viewHolder.itemView.getVisibility() == View.VISIBLE) {
                            viewHolder.itemView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    // the picked wrong option is already hidden, keep picking
                    pickedHiddenOption = true;
                }

            } while (randomOption.isCorrect() || pickedHiddenOption);
        }
    }

    /**
     * Counts the visible views among the first four children of whichever grid the current quiz
     * uses; options hidden by hints are set to GONE and so are not counted.
     */
    public int getNumberOfVisibleOptions() {
        int visible = 0;
        for (int i = 0; i < 4; i++) {
            if (!isInverse(quizzes.get(level - 1))) {
                RecyclerView.ViewHolder viewHolder =
                        optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i));
                if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                    continue;
                }
            } else {
                RecyclerView.ViewHolder viewHolder =
                        inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(i));
                if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                    continue;
                }
            }
            visible++;
        }
        return visible;
    }

    /**
     * Subclasses build the question text, and the flag says whether it is for the inverse layout.
     */
    public abstract String getQuestion(Country country, boolean inversed);

    public abstract QuizOptionAdapter getQuizOptionAdapter(QuizActivity context, List<QuizOption> options, boolean isInverse, boolean isVibrationOn);

    /**
     * Decides per quiz which layout is used; every method that touches option views branches on
     * it.
     */
    public abstract boolean isInverse(Quiz quiz);

    /**
     * The popup is also kept in hintsPopup so that hideRandomOptions can dismiss it after a
     * purchase.
     */
    @SuppressLint("RestrictedApi")
    private ListPopupWindow createHintListPopupWindow(View anchor, List<Hint> items) {
        hintsPopup = new ListPopupWindow(this);
        HintAdapter adapter = new HintAdapter(items);
        hintsPopup.setAnchorView(anchor);
        hintsPopup.setAdapter(adapter);
        hintsPopup.setWidth(((int) SizeUtil.dpToPixel(240, this)));
        hintsPopup.setBackgroundDrawable(ContextCompat.getDrawable(this,
                R.drawable.dialog_level_result));
        return hintsPopup;
    }

    /**
     * Maps a star result to coins: 3 gives 50, 2 gives 20, 1 gives 10, and 0, NO_RESULT or any
     * other value give 0.
     */
    public int getMoneyReward(int resultFromLevel) {
        int money = 0;
        switch (resultFromLevel) {
            case 3:
                money = 50;
                break;
            case 2:
                money = 20;
                break;
            case 1:
                money = 10;
                break;
            case 0:
            case Level.NO_RESULT:
            default:
                money = 0;
                break;
        }
        return money;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void handleIncorrectOption() {

    }

    /**
     * Clears isDone and blocks the reopen overlay for 100 ms, then sets both on. The end state is
     * answered whatever it was before.
     */
    public void disableDialogsForAWhile() {
        isDone = false;
        clickLayout.setEnabled(false);
        clickLayout.postDelayed(() -> {
                    isDone = true;
                    clickLayout.setEnabled(true);
                },
                100);
    }

    /**
     * Same flow as showDialog but with its own layout, and the shown reward is doubled.
     */
    final void showDoubledDialog() {
        disableIncorrectOptions();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") final View customLayout
                = LayoutInflater.from(this).inflate(R.layout.dialog_level_result_double, null);
        if (!isDialogCached) {
            int resultFromLevel = stars;
            Level levelFromDatabase = levelRepository.getLevel(getLevelName(), level);
            if (levelFromDatabase != null) {
                resultFromLevel = Math.max(levelFromDatabase.getResult(), stars);
            }
            int result = levelFromDatabase.getResult();
            currentReward = getMoneyReward(resultFromLevel) - getMoneyReward(result);
        } else {
            currentReward = cachedMoney;
        }
        // For example, a base reward of 40 shows as 80 here.
        currentReward *= 2;
        TextView currentRewardText = customLayout.findViewById(R.id.money_count);
        MoneyUtil.increaseMoney(currentRewardText, currentReward);

        TextView resultText = customLayout.findViewById(R.id.level_text);
        if (level < getLevelsNumber()) {
            resultText.setText(getString(R.string.level) + (level + 1));
        } else {
            resultText.setText(R.string.level_list);
        }
        ImageView rightStar = customLayout.findViewById(R.id.star_right);
        ImageView centerStar = customLayout.findViewById(R.id.star_center);
        ImageView leftStar = customLayout.findViewById(R.id.star_left);
        switch (stars) {
            case 3:
                rightStar.postDelayed(() ->
                        rightStar.setImageResource(R.drawable.star_right), 500 + 100);
            case 2:
                centerStar.postDelayed(() ->
                        centerStar.setImageResource(R.drawable.star), 300 + 100);
            case 1:
                leftStar.postDelayed(() ->
                        leftStar.setImageResource(R.drawable.star_left), 100 + 100);
            default:
        }
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout playAgain = customLayout.findViewById(R.id.to_main);
        // This button credits the reward and advances like the next button, then closes the
        // screen.
        playAgain.setOnClickListener(v -> {
            goToNextLevel();
            finish();
        });

        RelativeLayout nextLevel = customLayout.findViewById(R.id.next_level_container);
        nextLevel.setOnClickListener(v -> {
            goToNextLevel();
            isDialogCached = false;
            cachedMoney = 0;
            dialog.dismiss();
        });
        // Caches half the shown amount, which is the base reward. doubledReward stays set, so
        // reopening comes back here and doubles 40 to 80 again, and goToNextLevel doubles it once
        // when paying out.
        dialog.setOnCancelListener(dialog1 -> {
            saveLevel();
            isDialogCached = true;
            cachedMoney = currentReward / 2;
        });
        dialog.show();
    }

    /**
     * A new billing helper is created on each start with the product list, and the product details
     * come back later through onSkuListResponse.
     */
    @Override
    protected void onStart() {
        super.onStart();
        iapHelper = new IAPHelper(this, this, skuList);
    }

    /**
     * Closes the billing connection while the screen is not visible; onStart opens a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (iapHelper != null) {
            iapHelper.endConnection();
        }

    }

    /**
     * The buy methods do nothing until product details have arrived, then start the billing flow
     * for their product ID.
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
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetails) {
        skuDetailsHashMap = skuDetails;
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        updatePurchase(purchase);
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> history) {
    }

    /**
     * Coin packs add their amount to the field, the stored balance and the counter. Removing ads
     * stores the flag and relaunches the screen so that onCreate skips the banner and
     * interstitial. An ID that matches no product is ignored.
     */
    public void updatePurchase(Purchase purchase) {
        if (purchase.getSku().equals("egq_500_coins_pack")) {
            money += 500;
            PrefUtil.addMoney(this, 500);
            MoneyUtil.increaseMoney(moneyCountView, 500);
        }
        else if (purchase.getSku().equals("egq_1500_coins_pack")) {
            money += 1500;
            PrefUtil.addMoney(this, 1500);
            MoneyUtil.increaseMoney(moneyCountView, 1500);
        }
        else if (purchase.getSku().equals("egq_10000_coins_pack")) {
            money += 10000;
            PrefUtil.addMoney(this, 10000);
            MoneyUtil.increaseMoney(moneyCountView, 10000);
        }
        else if (purchase.getSku().equals("egq_remove_ad_pack")) {
            PrefUtil.setAdRemoved(this, true);
            relaunchPage();
        }
    }
}
