/*
 * Maps Tax objects to rows of the taxes table and back. Writes bind fields by position through
 * adapters set up in the constructor, storing status as 1 or 0 and percentage as a double.
 * Deletion by id and deletion of every tax instead reuse shared compiled statements. Reads rebuild
 * Tax objects inline in each method and turn any nonzero status back into true. getAllTaxes and
 * load return lists, while getById and getByIdObservable return one object or null from the first
 * row; both observable queries keep their pooled query until their Callable is finalized.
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

import com.evvitor.mobilepos.db.entity.Tax;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the taxes table.
 */
public final class TaxDao_Impl implements TaxDao {
  /**
   * The database every statement and query here runs against, and the source of the invalidation
   * tracker for the observable reads.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tax> __insertionAdapterOfTax;

  private final EntityDeletionOrUpdateAdapter<Tax> __deletionAdapterOfTax;

  private final EntityDeletionOrUpdateAdapter<Tax> __updateAdapterOfTax;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled once and reused by deleteAllTaxes, which must release it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTaxes;

  public TaxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTax = new EntityInsertionAdapter<Tax>(__db) {
      @Override
      public String createQuery() {
        // For a Tax with name null, percentage 19.5, type 2, status true, params null and id 0,
        // the row gets NULL, 19.5, 2, 1, NULL and a key chosen by SQLite, because nullif turns the
        // 0 into NULL.
        return "INSERT OR IGNORE INTO `taxes`(`name`,`percentage`,`type`,`status`,`params`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tax value) {
        // bindString does not accept null, so nullable strings are bound with bindNull.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // percentage is read as a primitive double, so the column is never written as NULL here.
        stmt.bindDouble(2, value.getPercentage());
        stmt.bindLong(3, value.getType());
        final int _tmp;
        // SQLite has no boolean column type: true is stored as 1 and false as 0.
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getParams() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParams());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfTax = new EntityDeletionOrUpdateAdapter<Tax>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `taxes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tax value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTax = new EntityDeletionOrUpdateAdapter<Tax>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, new values that clash with a uniqueness constraint leave the row as it
        // was, and that row counts as 0 in the result.
        return "UPDATE OR IGNORE `taxes` SET `name` = ?,`percentage` = ?,`type` = ?,`status` = ?,`params` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tax value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindDouble(2, value.getPercentage());
        stmt.bindLong(3, value.getType());
        final int _tmp;
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getParams() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParams());
        }
        stmt.bindLong(6, value.getId());
        // Position 7 feeds the WHERE clause; with the same id at 6 the key stays unchanged.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM taxes WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTaxes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM taxes";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Tax tax) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skips the row.
      long _result = __insertionAdapterOfTax.insertAndReturnId(tax);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Tax tax) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Stays 0 when no row has the tax's id or the update is ignored.
      _total += __updateAdapterOfTax.handle(tax);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tax tax) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; the row count from handle is dropped.
      __deletionAdapterOfTax.handle(tax);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Tax>> getAllTaxes() {
    final String _sql = "SELECT * FROM taxes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns call when taxes changes; false means the query is not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxes"}, false, new Callable<List<Tax>>() {
      @Override
      public List<Tax> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up once per run, before the loop, and reused for every row.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Tax> _result = new ArrayList<Tax>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tax _item;
            _item = new Tax();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            _item.setPercentage(_tmpPercentage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            // Any nonzero stored status, not only 1, reads back as true.
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpParams;
            _tmpParams = _cursor.getString(_cursorIndexOfParams);
            _item.setParams(_tmpParams);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the query stays bound for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when the Callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<Tax> load(final int entityId) {
    // Uses the same row mapping as getAllTaxes but runs once on the calling thread; the list is
    // empty when no row has the id.
    final String _sql = "SELECT * FROM taxes WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Tax> _result = new ArrayList<Tax>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tax _item;
        _item = new Tax();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpPercentage;
        _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
        _item.setPercentage(_tmpPercentage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _item.setParams(_tmpParams);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, and then the query goes back to Room's pool.
      _statement.release();
    }
  }

  @Override
  public LiveData<Tax> getByIdObservable(final int id) {
    final String _sql = "SELECT * FROM taxes WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Emits null while no row has this id, and a fresh Tax after each change to taxes, even a
    // change to another row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"taxes"}, false, new Callable<Tax>() {
      @Override
      public Tax call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Tax _result;
          // Only the first row is used; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Tax();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final double _tmpPercentage;
            _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
            _result.setPercentage(_tmpPercentage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _result.setStatus(_tmpStatus);
            final String _tmpParams;
            _tmpParams = _cursor.getString(_cursorIndexOfParams);
            _result.setParams(_tmpParams);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // No row matched, so observers receive null rather than an exception.
            _result = null;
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
  public Tax getById(final int id) {
    // Runs the same mapping as getByIdObservable once, on the calling thread.
    final String _sql = "SELECT * FROM taxes WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Tax _result;
      if(_cursor.moveToFirst()) {
        _result = new Tax();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final double _tmpPercentage;
        _tmpPercentage = _cursor.getDouble(_cursorIndexOfPercentage);
        _result.setPercentage(_tmpPercentage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        _result.setParams(_tmpParams);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // Callers get null, not an exception, when the id is not found.
        _result = null;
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
    // Bound before the transaction begins; the statement is released after endTransaction, even if
    // the delete throws.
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
  public void deleteAllTaxes() {
    __db.assertNotSuspendingTransaction();
    // Removes every tax row; the shared statement is released after the transaction ends, whether
    // or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTaxes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTaxes.release(_stmt);
    }
  }
}
