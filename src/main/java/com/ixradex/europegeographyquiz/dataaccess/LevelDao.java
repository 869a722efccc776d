/*
 * Room access to Level rows filtered by mode and level number. Insert overwrites any row it
 * conflicts with on a key or unique constraint instead of failing, so saving progress for an
 * existing level replaces it.
 */
package com.ixradex.europegeographyquiz.dataaccess;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixradex.europegeographyquiz.model.Level;

import java.util.List;

@Dao
public interface LevelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Level level);

    @Query("SELECT * FROM level WHERE mode = (:mode) AND level_number = (:levelNumber)")
    Level getLevel(String mode, int levelNumber);

    @Query("SELECT * FROM Level WHERE mode = (:mode)")
    List<Level> getLevelsByMode(String mode);

    @Query("SELECT * FROM Level")
    List<Level> getLevels();

}
