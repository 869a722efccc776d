/*
 * Runs a timed quiz of random questions against a clock that starts at Time(1, 0) and ticks once
 * per second on the UI thread; each correct answer adds a fixed 10 coins and moves up one level. A
 * wrong answer stops the clock and disables the options. The first wrong answer opens a result
 * dialog with one continue, paid with coins or by watching a rewarded ad. A second wrong answer,
 * or the clock reaching zero, opens the final result dialog. Both dialogs update the stored best
 * count of completed levels, and the timer field holds the timer started last, so finish and
 * onDestroy cancel the one that is running.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.AbstractRandomQuizActivity;
import com.ixradex.europegeographyquiz.adapter.QuizOptionAdapter;
import com.ixradex.europegeographyquiz.model.Time;
import com.ixradex.europegeographyquiz.util.MoneyUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MinuteQuizActivity extends AbstractRandomQuizActivity {
    /**
     * Coins per completed level: added in goToNextLevel, and multiplied by the completed levels in
     * the result dialogs.
     */
    private static final int LEVEL_REWARD = 10;

    private static final String MONEY_TAG = "money";
    private static final String RECORD_TAG = "record";
    public static final int CONTINUE_FEE = 1000;
    /**
     * Two of the three entries are true, so the continue dialog offers the coin option with chance
     * 2/3 and the ad option otherwise.
     */
    private static final boolean[] coinsArray = new boolean[]{true, true, false};
    /**
     * Set once the continue dialog has been shown; after that any wrong answer goes straight to
     * the final dialog, so this screen allows at most one continue.
     */
    private boolean wasContinueDialog = false;
    private TextView timeView;
    private Timer timer;
    private Time time;
    /**
     * Best number of completed levels, loaded from and saved to preferences under RECORD_TAG.
     */
    private int record;
    RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level must be set before randomizeQuiz and initializeGame build and show the first
        // question.
        level = 1;
        randomizeQuiz();
        initializeGame();
        record = sharedPreferences.getInt(RECORD_TAG, 0);
        time = new Time(1, 0);
        timeView = findViewById(R.id.time);
        timeView.setText(time.toString());
        timer = new Timer();
        // The task first fires after one second and then every second. Its body is posted to the
        // UI thread because Timer tasks run on a background thread, and views may only be touched
        // from the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    time.decrement();
                    timeView.setText(time.toString());
                    // At zero the final dialog opens and the timer is cancelled, so no tick runs
                    // past zero.
                    if (time.equals(new Time(0, 0))) {
                        finishMinuteQuizCompletely();
                        timer.cancel();
                    }
                });
            }
        }, 1000, 1000);

        // An ad is loaded ahead of time so the continue-by-ad button has one ready when the dialog
        // appears.
        rewardedAd = new RewardedAd(this,
                getString(R.string.continue_ad_unit_id));
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
        languageButton.setVisibility(View.GONE);
    }

    public void finishMinuteQuiz() {
        wasContinueDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_minute_result, null);
        // Exactly one continue option is made visible, picked at random from coinsArray.
        if (coinsArray[new Random().nextInt(coinsArray.length)]) {
            view.findViewById(R.id.continue_quiz_for_coins_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.continue_quiz_layout).setVisibility(View.VISIBLE);
        }
        // level starts at 1 and counts the question in progress, so level - 1 questions are done;
        // reaching level 6 reports 5 levels and passes 50 for the money view.
        MoneyUtil.increaseMoney(view.findViewById(R.id.money_count), (level - 1) * LEVEL_REWARD);
        ((TextView) view.findViewById(R.id.levels_count)).setText(getString(R.string.you_completed, getResources().getQuantityString(R.plurals.levels, level - 1, (level - 1))));
        // The record only grows: with a stored record of 7 and 5 completed levels it stays 7.
        record = Math.max(level - 1, record);
        sharedPreferences.edit().putInt(RECORD_TAG, record).apply();
        ((TextView) view.findViewById(R.id.record_value)).setText(String.valueOf(record));

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        view.findViewById(R.id.continue_quiz_for_coins).setOnClickListener(view1 -> {
            // With fewer than CONTINUE_FEE coins the click does nothing and the dialog stays open.
            if (money >= CONTINUE_FEE) {
                // Lowers the field and the money view here; restartMinuteQuiz then saves the new
                // total.
                money -= CONTINUE_FEE;
                MoneyUtil.decreaseMoney(moneyCountView, CONTINUE_FEE);
                restartMinuteQuiz(dialog);
            }
        });

        view.findViewById(R.id.continue_quiz).setOnClickListener(view1 -> rewardedAd.show(this, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The quiz resumes only once the reward is earned; closing the ad early leaves the
                // dialog open.
                restartMinuteQuiz(dialog);
            }

            @Override
            public void onRewardedAdClosed() {
                // A rewarded ad can be shown only once, so a fresh one is loaded after each close.
                rewardedAd = new RewardedAd(MinuteQuizActivity.this,
                        getString(R.string.continue_ad_unit_id));
                rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback());
            }
        }));

        // Opens a new minute quiz from level 1 in place of this one; CLEAR_TOP closes this screen.
        view.findViewById(R.id.restart_container).setOnClickListener(view1 -> {
            startActivity(new Intent(this, MinuteQuizActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            dialog.dismiss();
        });

        // disable dismiss dialog when item outside is clicked
        dialog.setCanceledOnTouchOutside(false);

        // end activity if user clicked Back button
        dialog.setOnCancelListener(dialog1 -> finish());
        dialog.show();
    }

    // call this when the user has decided to continue after a wrong answer
    final void restartMinuteQuiz(AlertDialog dialog) {
        // Saves the coin total, which a coin continue has just lowered.
        sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
        // A new timer counts on from the remaining time, because time is not reset;
        // handleIncorrectOption already cancelled the old one.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    time.decrement();
                    timeView.setText(time.toString());
                    if (time.equals(new Time(0, 0))) {
                        finishMinuteQuizCompletely();
                        timer.cancel();
                    }
                });
            }
        }, 1000, 1000);
        // currentQuiz is not randomized again, so the same question is shown again and rebuilt
        // with a new adapter.
        initializeGame();
        dialog.dismiss();
    }

    // shows the final result dialog, the quiz can't be continued anymore
    public void finishMinuteQuizCompletely() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_minute_result, null);
        // Only the to-main option is shown here; neither continue option is made visible.
        view.findViewById(R.id.to_main_layout).setVisibility(View.VISIBLE);
        MoneyUtil.increaseMoney(view.findViewById(R.id.money_count), (level - 1) * LEVEL_REWARD);
        ((TextView) view.findViewById(R.id.levels_count)).setText(getString(R.string.you_completed, getResources().getQuantityString(R.plurals.levels, level - 1, (level - 1))));
        record = Math.max(level - 1, record);
        sharedPreferences.edit().putInt(RECORD_TAG, record).apply();
        ((TextView) view.findViewById(R.id.record_value)).setText(String.valueOf(record));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // finish cancels the timer and returns to MainActivity.
        view.findViewById(R.id.to_main_layout).setOnClickListener(view1 -> finish());

        view.findViewById(R.id.restart_container).setOnClickListener(view1 -> {
            startActivity(new Intent(this, MinuteQuizActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            dialog.dismiss();
        });

        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(dialog1 -> finish());
        dialog.show();
    }

    /**
     * Removes the click listeners from every option in the list that is showing, so no answer can
     * be given while a result dialog is up. It needs a laid-out child for each option index.
     */
    private void disableOptions() {
        for (int i = 0; i < currentQuiz.getOptions().size(); i++) {
            if (!isInverse(currentQuiz)) {
                optionsRecyclerView.getChildViewHolder(optionsRecyclerView.getChildAt(i)).itemView.setOnClickListener(null);
            } else {
                ((QuizOptionAdapter.ViewHolder) inverseOptionsRecyclerView.getChildViewHolder(inverseOptionsRecyclerView.getChildAt(i))).button.setOnClickListener(null);
            }
        }
    }

    @Override
    public void goToNextLevel() {
        // Each correct answer pays a fixed LEVEL_REWARD whatever the star count, and the total is
        // saved at once.
        money += LEVEL_REWARD;
        MoneyUtil.increaseMoney(moneyCountView, LEVEL_REWARD);
        sharedPreferences.edit().putInt(MONEY_TAG, money).apply();
        hintButton.setVisibility(View.VISIBLE);
        // change level and initialize everything
        level++;
        randomizeQuiz();
        initializeGame();

        // Stars are reset only after the next question is shown.
        stars = MAXIMUM_STARS;
    }


    @Override
    public void finish() {
        // Stops the clock before leaving, so no tick opens a dialog on a finished screen, then
        // opens MainActivity.
        timer.cancel();
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without finish, as on rotation, must not keep ticking into dialogs.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through finish, which cancels the timer and opens MainActivity.
        finish();
    }

    @Override
    public void handleIncorrectOption() {
        // The clock stops while a dialog is open, and wasContinueDialog decides which dialog
        // opens.
        timer.cancel();
        disableOptions();
        if (wasContinueDialog) {
            finishMinuteQuizCompletely();
        } else {
            finishMinuteQuiz();
        }
    }

    @Override
    public void showDialog() {
        // No level dialog appears between questions; the next question follows at once.
        goToNextLevel();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    public int getMoneyReward() {
        return LEVEL_REWARD;
    }

    @Override
    public String getLastLevelTag() {
        // Null here, because this quiz keeps no level progress under a tag.
        return null;
    }

    @Override
    public String getLevelName() {
        return null;
    }

    @Override
    public String getLevelTag() {
        return null;
    }
}
