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

import com.evvitor.mobilepos.db.entity.PrintJob;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PrintJobDao against the print_jobs table through one RoomDatabase. Each write method
 * wraps its statement in its own transaction, and the two list reads map all nine columns back
 * onto a fresh PrintJob per row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrintJobDao_Impl implements PrintJobDao {
  // Owns the connection and the transactions that every method here begins and ends; all adapters
  // and shared statements are built against it.
  private final RoomDatabase __db;

  // Compiled once and reused for every insert call; its bind method fills the nine placeholders
  // from a PrintJob.
  private final EntityInsertionAdapter __insertionAdapterOfPrintJob;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPrintJob;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPrintJob;

  // These three statements are compiled once and handed out by acquire; each caller must release
  // its statement after use so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCutoff;

  public PrintJobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintJob = new EntityInsertionAdapter<PrintJob>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting row be skipped rather than throw. nullif turns a bound id
        // of 0 into NULL, so a PrintJob whose id is still 0 is stored with a NULL id instead of
        // the literal 0.
        return "INSERT OR IGNORE INTO `print_jobs`(`order_ids`,`order_guids`,`line_ids`,`text`,`device_id`,`result`,`timestamp`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintJob value) {
        if (value.getOrder_ids() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrder_ids());
        }
        if (value.getOrder_guids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrder_guids());
        }
        if (value.getLine_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLine_ids());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // device_id and id are primitive ints and cannot be null, so they are bound directly with
        // no null check.
        stmt.bindLong(5, value.getDevice_id());
        if (value.getResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResult());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimestamp());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        // Position 9 feeds the nullif(?, 0) in the query, so an id of 0 here becomes NULL in the
        // table.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfPrintJob = new EntityDeletionOrUpdateAdapter<PrintJob>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; every other field of the PrintJob passed in is ignored.
        return "DELETE FROM `print_jobs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintJob value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPrintJob = new EntityDeletionOrUpdateAdapter<PrintJob>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, id included. OR IGNORE means a constraint conflict leaves the
        // row unchanged and the call reports 0 rows instead of throwing.
        return "UPDATE OR IGNORE `print_jobs` SET `order_ids` = ?,`order_guids` = ?,`line_ids` = ?,`text` = ?,`device_id` = ?,`result` = ?,`timestamp` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintJob value) {
        if (value.getOrder_ids() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrder_ids());
        }
        if (value.getOrder_guids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrder_guids());
        }
        if (value.getLine_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLine_ids());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        stmt.bindLong(5, value.getDevice_id());
        if (value.getResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResult());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimestamp());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        // Positions 9 and 10 both take the same id, so the SET writes the key back unchanged and
        // the WHERE picks the row with that key.
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in print_jobs is removed.
        final String _query = "DELETE FROM print_jobs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM print_jobs WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCutoff = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strictly less than: with cutoff 100, ids 1 through 99 are removed and id 100 onward is
        // kept.
        final String _query = "DELETE FROM print_jobs WHERE id<?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PrintJob job) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. When OR IGNORE skips the row, the Android insert call gives -1
      // instead.
      long _result = __insertionAdapterOfPrintJob.insertAndReturnId(job);
      // Marked successful only after the insert returns. If it throws, endTransaction in the
      // finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrintJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A job whose id matches no row deletes nothing and raises no error.
      __deletionAdapterOfPrintJob.handle(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PrintJob job) {
    __db.assertNotSuspendingTransaction();
    // Holds the number of rows the update changed: 1 when a row with that id was rewritten, 0 when
    // none matched or the update was ignored.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPrintJob.handle(job);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, in
    // the finally block, so it goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int id is widened to long for binding; the statement keeps this binding until it is
    // released.
    _stmt.bindLong(_argIndex, entityId);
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
  public void deleteCutoff(final int cutoff) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release order as deleteById; only the comparison in the
    // query differs.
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
  public List<PrintJob> load(final int entityId) {
    final String _sql = "SELECT * FROM print_jobs WHERE id=?";
    // Takes a pooled query sized for one argument; it goes back to the pool in the finally block
    // below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name once, before the loop, so the order SELECT * returns them in
      // does not matter. A missing column throws here rather than giving wrong data.
      final int _cursorIndexOfOrderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "order_ids");
      final int _cursorIndexOfOrderGuids = CursorUtil.getColumnIndexOrThrow(_cursor, "order_guids");
      final int _cursorIndexOfLineIds = CursorUtil.getColumnIndexOrThrow(_cursor, "line_ids");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count. When no row has the id, the loop never runs and an empty list is
      // returned, not null.
      final List<PrintJob> _result = new ArrayList<PrintJob>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrintJob _item;
        _item = new PrintJob();
        final String _tmpOrder_ids;
        _tmpOrder_ids = _cursor.getString(_cursorIndexOfOrderIds);
        _item.setOrder_ids(_tmpOrder_ids);
        final String _tmpOrder_guids;
        _tmpOrder_guids = _cursor.getString(_cursorIndexOfOrderGuids);
        _item.setOrder_guids(_tmpOrder_guids);
        final String _tmpLine_ids;
        _tmpLine_ids = _cursor.getString(_cursorIndexOfLineIds);
        _item.setLine_ids(_tmpLine_ids);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final int _tmpDevice_id;
        // Android's getInt reads a NULL column as 0, so a missing device_id comes back as 0.
        _tmpDevice_id = _cursor.getInt(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        // The key column is read back into the entity, so later update or delete calls on this
        // object address the same row.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PrintJob>> getAll() {
    final String _sql = "SELECT * FROM print_jobs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches print_jobs and reruns the callable each time that table is invalidated
    // by a write. The false flag runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"print_jobs"}, false, new Callable<List<PrintJob>>() {
      @Override
      public List<PrintJob> call() throws Exception {
        // This can run many times over the LiveData's life, so only the cursor is closed here. The
        // shared statement stays open for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfOrderIds = CursorUtil.getColumnIndexOrThrow(_cursor, "order_ids");
          final int _cursorIndexOfOrderGuids = CursorUtil.getColumnIndexOrThrow(_cursor, "order_guids");
          final int _cursorIndexOfLineIds = CursorUtil.getColumnIndexOrThrow(_cursor, "line_ids");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Builds a new list on every run, so observers receive a fresh snapshot after each
          // change to the table.
          final List<PrintJob> _result = new ArrayList<PrintJob>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PrintJob _item;
            _item = new PrintJob();
            final String _tmpOrder_ids;
            _tmpOrder_ids = _cursor.getString(_cursorIndexOfOrderIds);
            _item.setOrder_ids(_tmpOrder_ids);
            final String _tmpOrder_guids;
            _tmpOrder_guids = _cursor.getString(_cursorIndexOfOrderGuids);
            _item.setOrder_guids(_tmpOrder_guids);
            final String _tmpLine_ids;
            _tmpLine_ids = _cursor.getString(_cursorIndexOfLineIds);
            _item.setLine_ids(_tmpLine_ids);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final int _tmpDevice_id;
            _tmpDevice_id = _cursor.getInt(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            _item.setResult(_tmpResult);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Integer getMaxId() {
    // MAX over an empty table still yields one row, holding NULL.
    final String _sql = "SELECT MAX(id) FROM print_jobs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      // Handles the case where the cursor returns no row at all; the result is then null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Separates an empty table from a real maximum. With no rows the result is null, not 0;
        // with ids 3 and 7 it is 7.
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
}
