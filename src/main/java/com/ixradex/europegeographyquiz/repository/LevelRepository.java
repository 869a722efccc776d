/*
 * Gives access to stored levels through the Room database's LevelDao. Reads go straight to the DAO
 * on the caller's thread, while insert is queued on the database's shared write executor and
 * returns before the row is written.
 */
package com.ixradex.europegeographyquiz.repository;

import android.app.Application;

import com.ixradex.europegeographyquiz.dataaccess.LevelDao;
import com.ixradex.europegeographyquiz.database.LevelRoomDatabase;
import com.ixradex.europegeographyquiz.model.Level;

import java.util.List;

public class LevelRepository {

    private LevelDao levelDao;

    /**
     * All levels, read once in the constructor; later inserts are not reflected here.
     */
    private List<Level> levels;

    public LevelRepository(Application application) {
        LevelRoomDatabase db = LevelRoomDatabase.getDatabase(application);
        levelDao = db.levelDao();
        levels = levelDao.getLevels();
    }

    public void insert(Level level) {
        LevelRoomDatabase.databaseWriteExecutor.execute(() -> levelDao.insert(level));
    }

    public List<Level> getLevelsByMode(String mode) {
        return levelDao.getLevelsByMode(mode);
    }

    public Level getLevel(String mode, int id) {
        return levelDao.getLevel(mode, id);
    }
}
