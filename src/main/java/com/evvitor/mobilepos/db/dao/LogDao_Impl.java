/*
 * Maps Log entities to and from the logs table of the Room database given to the constructor. The
 * constructor prepares an insertion adapter, a delete adapter and an update adapter keyed on id,
 * plus four shared statements that are reused between calls. Each write method runs its statement
 * inside a database transaction that commits only once the statement has run. Reads go through
 * DBUtil.query, and the private converter turns each cursor row into a Log, either once (load,
 * getPending, getMaxId) or on every refresh of a LiveData (getAllLogs). Every int parameter is
 * compared with the id column, including those named entityId.
 */
package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the logs table. Pending rows have status 'pending'; markAsSynced sets 'synced'.
 */
public final class LogDao_Impl implements LogDao {
  /**
   * The database that every statement and transaction runs against; the adapters and shared
   * statements below are bound to it at construction.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it binds the eleven columns in the order of its column
   * list.
   */
  private final EntityInsertionAdapter<Log> __insertionAdapterOfLog;

  /**
   * Matches rows on id only; the other fields of the Log passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Log> __deletionAdapterOfLog;

  /**
   * Rewrites every column of the row whose id equals the Log's id.
   */
  private final EntityDeletionOrUpdateAdapter<Log> __updateAdapterOfLog;

  /**
   * A SharedSQLiteStatement lends out one compiled statement that is reused across calls, so each
   * acquire must be paired with a release; the methods below release in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCutoff;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  /**
   * Only builds the adapters and statements; Room compiles the SQL when a statement is first
   * acquired.
   */
  public LogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLog = new EntityInsertionAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint instead of raising an error. nullif
        // turns an id of 0 into NULL so that SQLite assigns the key, while a Log with id 7 is
        // stored under 7.
        return "INSERT OR IGNORE INTO `logs`(`entity_type`,`action`,`entity_id`,`employee_id`,`location_id`,`timestamp`,`device_id`,`trace`,`sync`,`status`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        // A nullable string is given bindNull when it is absent, because every position must still
        // be filled. Positions 1 to 11 follow the column list above, so reordering either side
        // means reordering the other.
        if (value.getEntity_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntity_type());
        }
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        stmt.bindLong(3, value.getEntity_id());
        stmt.bindLong(4, value.getEmployee_id());
        stmt.bindLong(5, value.getLocation_id());
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevice_id());
        }
        if (value.getTrace() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrace());
        }
        final int _tmp;
        // SQLite has no boolean type, so sync is stored as 1 for true and 0 for false; the cursor
        // converter reads any nonzero value back as true.
        _tmp = value.getSync() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        // This value goes into nullif, so 0 here produces a generated key.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__deletionAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLog = new EntityDeletionOrUpdateAdapter<Log>(__db) {
      @Override
      public String createQuery() {
        // id is written back to itself at position 11 and also matched in the WHERE at position
        // 12, so the key never changes. OR IGNORE makes a constraint clash change nothing instead
        // of throwing.
        return "UPDATE OR IGNORE `logs` SET `entity_type` = ?,`action` = ?,`entity_id` = ?,`employee_id` = ?,`location_id` = ?,`timestamp` = ?,`device_id` = ?,`trace` = ?,`sync` = ?,`status` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Log value) {
        if (value.getEntity_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntity_type());
        }
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        stmt.bindLong(3, value.getEntity_id());
        stmt.bindLong(4, value.getEmployee_id());
        stmt.bindLong(5, value.getLocation_id());
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimestamp());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevice_id());
        }
        if (value.getTrace() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrace());
        }
        final int _tmp;
        _tmp = value.getSync() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        stmt.bindLong(11, value.getId());
        // Same value as position 11: a Log with id 5 updates the row whose id is 5 and leaves it
        // at 5. If no row matches, handle reports 0.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCutoff = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose id is at or below the bound: a cutoff of 40 deletes ids 1
        // through 40 and keeps 41 onward, whatever their status.
        final String _query = "DELETE FROM logs WHERE id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the status column changes; the sync column keeps its value.
        final String _query = "UPDATE logs SET status='synced' WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<Log>> getAllLogs() {
    final String _sql = "SELECT * FROM logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData is tied to the logs table and runs the callable to produce each value; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"logs"}, false, new Callable<List<Log>>() {
      @Override
      public List<Log> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The cursor count sizes the list up front; an empty table gives an empty list, not
          // null.
          final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterLog(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every run of the callable reuses the statement, so it is released only when the callable
        // itself is garbage collected, not after each call.
        _statement.release();
      }
    });
  }

  @Override
  public List<Log> load(final int id) {
    final String _sql = "SELECT * FROM logs WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room fails fast here if the caller is inside a suspending transaction, where a blocking
    // query is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // A list is returned even though the filter is a single id; if no row has that id, the list
      // is empty.
      final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Log> getPending() {
    // Sorted by ascending id. Rows with any other status, including 'synced' or NULL, are left
    // out.
    final String _sql = "SELECT * FROM logs WHERE status='pending' ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Log> _result = new ArrayList<Log>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLog(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // entityId is matched against the id column, not entity_id.
    _stmt.bindLong(_argIndex, entityId);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back. The finally block still hands the statement back for reuse.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public long insert(final Log location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id from executeInsert; for a Log whose id was 0, this is the key SQLite generated.
      long _result = __insertionAdapterOfLog.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Log location) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with this id exists and the update
      // was applied, and 0 when none matches or OR IGNORE skipped it.
      _total += __updateAdapterOfLog.handle(location);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Log location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id alone; a Log with no matching row leaves the table unchanged.
      __deletionAdapterOfLog.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogs.acquire();
    __db.beginTransaction();
    try {
      // Empties the whole table, pending and synced rows alike.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLogs.release(_stmt);
    }
  }

  @Override
  public Integer getMaxId() {
    // MAX over an empty table still yields one row holding NULL, so an empty table returns null
    // rather than 0. A table with ids 3, 8 and 12 returns 12.
    final String _sql = "SELECT MAX(id) FROM logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      // A cursor with no first row is handled the same way as a NULL value and returns null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCutoff(final int cutoff) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCutoff.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cutoff);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCutoff.release(_stmt);
    }
  }

  @Override
  public void markAsSynced(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
    int _argIndex = 1;
    // entityId is matched against the id column, not entity_id.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAsSynced.release(_stmt);
    }
  }

  /**
   * Looks up all eleven column indexes by name on each call, so the converter accepts whatever
   * column order SELECT * returns. It throws if any column is missing.
   */
  private static Log __entityCursorConverterLog(Cursor _cursor) {
    final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
    final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
    final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
    final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final Log _item;
    _item = new Log();
    final String _tmpEntity_type;
    _tmpEntity_type = _cursor.getString(_cursorIndexOfEntityType);
    _item.setEntity_type(_tmpEntity_type);
    final String _tmpAction;
    _tmpAction = _cursor.getString(_cursorIndexOfAction);
    _item.setAction(_tmpAction);
    final int _tmpEntity_id;
    _tmpEntity_id = _cursor.getInt(_cursorIndexOfEntityId);
    _item.setEntity_id(_tmpEntity_id);
    final int _tmpEmployee_id;
    _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
    _item.setEmployee_id(_tmpEmployee_id);
    final int _tmpLocation_id;
    _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
    _item.setLocation_id(_tmpLocation_id);
    final String _tmpTimestamp;
    _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
    _item.setTimestamp(_tmpTimestamp);
    final String _tmpDevice_id;
    _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
    _item.setDevice_id(_tmpDevice_id);
    final String _tmpTrace;
    _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
    _item.setTrace(_tmpTrace);
    final boolean _tmpSync;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfSync);
    _tmpSync = _tmp != 0;
    _item.setSync(_tmpSync);
    final String _tmpStatus;
    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    _item.setStatus(_tmpStatus);
    final int _tmpId;
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    _item.setId(_tmpId);
    return _item;
  }
}
