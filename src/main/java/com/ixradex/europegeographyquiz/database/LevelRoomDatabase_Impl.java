/*
 * Concrete database behind LevelRoomDatabase. createOpenHelper gives SQLite a RoomOpenHelper whose
 * delegate creates, drops and validates the single Level table at schema version 1, and passes
 * create, open and destructive-migration events on to registered callbacks. onOpen also records
 * the database and starts the invalidation tracker, which createInvalidationTracker sets up to
 * watch Level. clearAllTables empties the table, and levelDao lazily builds one LevelDao_Impl
 * shared by all callers of this instance.
 */
package com.ixradex.europegeographyquiz.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixradex.europegeographyquiz.dataaccess.LevelDao;
import com.ixradex.europegeographyquiz.dataaccess.LevelDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LevelRoomDatabase_Impl extends LevelRoomDatabase {
    // Volatile so that the unlocked fast path in levelDao never sees a partly built DAO.
    private volatile LevelDao _levelDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version. RoomOpenHelper compares the first hash
        // string passed below with the one stored in room_master_table, so it must stay equal to
        // the value inserted by createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite primary key gives each mode its own run of level numbers, with one
                // row per pair. The booleans is_opened and done are stored as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Level` (`mode` TEXT NOT NULL, `level_number` INTEGER NOT NULL, `is_opened` INTEGER NOT NULL, `done` INTEGER NOT NULL, `result` INTEGER NOT NULL, PRIMARY KEY(`mode`, `level_number`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single identity row no matter how
                // often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7d527b7b9ecf6c896fed2327ffc9309')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Level`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored first, so the tracker setup and the callbacks below run
                // against an instance that already holds it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of Level. Primary-key positions 1 and 2 mark mode and
                // level_number in key order, 0 means the column is not part of the key, and every
                // column is NOT NULL. No foreign keys or indices are expected.
                final HashMap<String, TableInfo.Column> _columnsLevel = new HashMap<String, TableInfo.Column>(5);
                _columnsLevel.put("mode", new TableInfo.Column("mode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLevel.put("level_number", new TableInfo.Column("level_number", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLevel.put("is_opened", new TableInfo.Column("is_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLevel.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLevel.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLevel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLevel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLevel = new TableInfo("Level", _columnsLevel, _foreignKeysLevel, _indicesLevel);
                final TableInfo _existingLevel = TableInfo.read(_db, "Level");
                // Any difference in columns, types, nullability, key order, foreign keys or
                // indices marks the schema invalid, with a message giving the expected and found
                // descriptions.
                if (!_infoLevel.equals(_existingLevel)) {
                    return new RoomOpenHelper.ValidationResult(false, "Level(com.ixradex.europegeographyquiz.model.Level).\n"
                            + " Expected:\n" + _infoLevel + "\n"
                            + " Found:\n" + _existingLevel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b7d527b7b9ecf6c896fed2327ffc9309", "185b9e4f832d5862008009e694fc2370");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the helper; the callback above runs when the
        // file is created, opened or migrated.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Level is the only observed table; the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Level");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. The checkpoint and VACUUM follow in finally, so
            // they run even if the delete throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Level`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped while a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LevelDao levelDao() {
        // Double-checked locking on this instance: the first read avoids the lock once the DAO
        // exists, and the recheck inside stops two threads from each building one.
        if (_levelDao != null) {
            return _levelDao;
        } else {
            synchronized(this) {
                if(_levelDao == null) {
                    _levelDao = new LevelDao_Impl(this);
                }
                return _levelDao;
            }
        }
    }
}
