/*
 * Keeps one process-wide database instance, built lazily by getDatabase, that exposes the LevelDao
 * and a shared four-thread executor for writes. The builder also permits queries on the main
 * thread.
 */
package com.ixradex.europegeographyquiz.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixradex.europegeographyquiz.dataaccess.LevelDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LevelRoomDatabase extends RoomDatabase {

    public abstract LevelDao levelDao();

    /**
     * Volatile so that the unlocked null check sees a fully built instance published by another
     * thread.
     */
    private static volatile LevelRoomDatabase INSTANCE;

    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static LevelRoomDatabase getDatabase(final Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from each building one.
        if (INSTANCE == null) {
            synchronized (LevelRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the instance from holding on to whichever
                    // Activity or Service was passed in.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            LevelRoomDatabase.class, "level_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
