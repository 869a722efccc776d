/*
 * Level list screen for the capital quiz: it gives the parent LevelListActivity the capital level
 * name, the level count and itself as Context.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;

import com.ixradex.europegeographyquiz.activity.parent.LevelListActivity;
import com.ixradex.europegeographyquiz.model.Level;

public class CapitalLevelListActivity extends LevelListActivity {

    /**
     * CapitalQuizActivity.getLevelsNumber() returns this; it must equal that activity's 57 quizzes.
     */
    public static final int LEVELS_NUMBER = 57;

    @Override
    public String getLevelName() {
        // This is the same name that CapitalQuizActivity reports.
        return Level.CAPITAL;
    }

    @Override
    public int getLevelsNumber() {
        return LEVELS_NUMBER;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
