/*
 * Runs an endless random quiz whose level is kept in preferences under LEVEL_TAG, so it resumes
 * where it was left and is saved after each level and on leaving. Questions follow each other with
 * no dialog between them, and the coins paid per level depend on the stars left.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixradex.europegeographyquiz.R;
import com.ixradex.europegeographyquiz.activity.parent.AbstractRandomQuizActivity;

public class RandomQuizActivity extends AbstractRandomQuizActivity {
    public static final String LEVEL_TAG = "RandomLevel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level must be loaded before randomizeQuiz and initializeGame show the first
        // question; with nothing saved it starts at 1.
        level = sharedPreferences.getInt(LEVEL_TAG, 1);
        randomizeQuiz();
        initializeGame();
    }

    @Override
    public void goToNextLevel() {
        super.goToNextLevel();
        // Saved after super has raised the level, so the stored value is the level now being
        // played.
        sharedPreferences.edit().putInt(LEVEL_TAG, level).apply();
    }

    @Override
    public void initializeGame() {
        super.initializeGame();
        levelView.setText(getString(R.string.level) + level);
    }

    @Override
    public int getMoneyReward() {
        // 3 stars pay 20 coins, 2 stars pay 10, and any other count pays 0.
        switch (stars) {
            case 3:
                return 20;
            case 2:
                return 10;
        }
        return 0;
    }

    @Override
    public void finish() {
        sharedPreferences.edit().putInt(LEVEL_TAG, level).apply();
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    @Override
    public void showDialog() {
        goToNextLevel();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    public String getLastLevelTag() {
        return null;
    }

    @Override
    public String getLevelName() {
        return null;
    }

    @Override
    public String getLevelTag() {
        return LEVEL_TAG;
    }
}
