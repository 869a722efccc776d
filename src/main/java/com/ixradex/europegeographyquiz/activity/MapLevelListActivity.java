/*
 * Gives the shared level-list screen its map quiz settings: this activity as context, the map
 * level name, and 57 levels, the count MainActivity checks stored progress against.
 */
package com.ixradex.europegeographyquiz.activity;

import android.content.Context;

import com.ixradex.europegeographyquiz.activity.parent.LevelListActivity;
import com.ixradex.europegeographyquiz.model.Level;

public class MapLevelListActivity extends LevelListActivity {
    public static final int LEVELS_NUMBER = 57;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getLevelName() {
        return Level.MAP;
    }

    @Override
    public int getLevelsNumber() {
        return LEVELS_NUMBER;
    }
}
