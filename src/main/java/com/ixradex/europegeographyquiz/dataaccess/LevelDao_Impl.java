/*
 * Implements LevelDao over a RoomDatabase: insert runs a prepared INSERT OR REPLACE inside its own
 * transaction, and each read runs a parameterized SELECT and copies every cursor row into a new
 * Level through its setters. Booleans are stored as 1 or 0 and read back as true for any nonzero
 * value. Each read closes its cursor and releases its pooled query in a finally block, so both are
 * freed even when mapping throws.
 */
package com.ixradex.europegeographyquiz.dataaccess;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixradex.europegeographyquiz.model.Level;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LevelDao_Impl implements LevelDao {
  private final RoomDatabase __db;

  /**
   * Holds the insert statement for reuse across calls; bind fills its five placeholders in the
   * same column order as the SQL text.
   */
  private final EntityInsertionAdapter<Level> __insertionAdapterOfLevel;

  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevel = new EntityInsertionAdapter<Level>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Level` (`mode`,`level_number`,`is_opened`,`done`,`result`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Level value) {
        // A null mode is bound as SQL NULL rather than handed to bindString.
        if (value.getMode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMode());
        }
        stmt.bindLong(2, value.getLevelNumber());
        final int _tmp;
        // The opened and done flags are stored as integers, 1 for true and 0 for false, matching
        // how the reads decode them.
        _tmp = value.isOpened() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDone() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getResult());
      }
    };
  }

  @Override
  public void insert(Level level) {
    // Throws when called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLevel.insert(level);
      // Only when the insert returns normally is the transaction marked successful; if it throws,
      // endTransaction rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Level> getLevelsByMode(String mode) {
    final String _sql = "SELECT * FROM Level WHERE mode = (?)";
    // Takes a query object from a shared pool sized for one argument; it must be released in the
    // finally block or the pool leaks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, mode = NULL matches nothing, so a null mode yields an empty list.
    if (mode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mode);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "level_number");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      // Presized to the row count; with no matching rows the method returns an empty list, never
      // null.
      final List<Level> _result = new ArrayList<Level>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Level _item;
        _item = new Level();
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        // Any nonzero stored value reads as true, so 1 gives opened and 0 gives closed.
        _tmpOpened = _tmp != 0;
        _item.setOpened(_tmpOpened);
        final boolean _tmpDone;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDone);
        _tmpDone = _tmp_1 != 0;
        _item.setDone(_tmpDone);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        // Result is read as an int.
        _item.setResult(_tmpResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the query object to the pool
      // only after its rows are consumed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Level> getLevels() {
    final String _sql = "SELECT * FROM Level";
    // Zero arguments: every Level row is returned regardless of mode.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "level_number");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      // An empty table gives an empty list.
      final List<Level> _result = new ArrayList<Level>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Level _item;
        _item = new Level();
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _item.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        // Same 1 or 0 decoding as the insert's encoding.
        _tmpOpened = _tmp != 0;
        _item.setOpened(_tmpOpened);
        final boolean _tmpDone;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDone);
        _tmpDone = _tmp_1 != 0;
        _item.setDone(_tmpDone);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Level getLevel(String mode, int levelNumber) {
    // SQLite table names ignore case, so lowercase level names the same table as Level.
    final String _sql = "SELECT * FROM level WHERE mode = (?) AND level_number = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mode);
    }
    // The level number fills the second placeholder, after mode.
    _argIndex = 2;
    _statement.bindLong(_argIndex, levelNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "level_number");
      final int _cursorIndexOfIsOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "is_opened");
      final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final Level _result;
      // Only the first matching row is mapped and any further matches are ignored; with no match,
      // e.g. a level number that was never saved, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Level();
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpLevelNumber;
        _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
        _result.setLevelNumber(_tmpLevelNumber);
        final boolean _tmpOpened;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpened);
        _tmpOpened = _tmp != 0;
        _result.setOpened(_tmpOpened);
        final boolean _tmpDone;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDone);
        _tmpDone = _tmp_1 != 0;
        _result.setDone(_tmpDone);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
      } else {
        // Callers must handle null for a mode and level pair with no stored row.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
