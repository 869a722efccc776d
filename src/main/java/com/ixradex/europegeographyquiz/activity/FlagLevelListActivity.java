/*
 * Flag-quiz level list: gives the shared LevelListActivity the flag level key, this activity as
 * its context, and a fixed count of 57 levels.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;

import com.ixradex.europegeographyquiz.activity.parent.LevelListActivity;
import com.ixradex.europegeographyquiz.model.Level;

public class FlagLevelListActivity extends LevelListActivity {

    public static final int LEVELS_NUMBER = 57;

    @Override
    public String getLevelName() {
        return Level.FLAG;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLevelsNumber() {
        return LEVELS_NUMBER;
    }

}
