/*
 * Stores and reads rows of the paxpayments table, each holding an order id and result, response
 * and error text. Inserts, updates and entity deletes go through three adapters built in the
 * constructor, and the two bulk deletes through reusable shared statements. Every read maps rows
 * with __entityCursorConverterPaxpayment. The two observable reads bind their query once and rerun
 * it whenever paxpayments changes, releasing it only when the callable is finalized.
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

import com.evvitor.mobilepos.db.entity.Paxpayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the paxpayments table.
 */
public final class PaxpaymentDao_Impl implements PaxpaymentDao {
  /**
   * The database every statement and query here runs against.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE means a conflicting row is skipped instead of raising an error.
   */
  private final EntityInsertionAdapter<Paxpayment> __insertionAdapterOfPaxpayment;

  private final EntityDeletionOrUpdateAdapter<Paxpayment> __deletionAdapterOfPaxpayment;

  private final EntityDeletionOrUpdateAdapter<Paxpayment> __updateAdapterOfPaxpayment;

  /**
   * Compiled once and handed out by acquire; each use must release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPaxpayments;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PaxpaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaxpayment = new EntityInsertionAdapter<Paxpayment>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the key for a new entity.
        return "INSERT OR IGNORE INTO `paxpayments`(`order_id`,`result`,`response`,`error`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paxpayment value) {
        stmt.bindLong(1, value.getOrder_id());
        // The text fields bind NULL explicitly, because bindString does not accept a null value.
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponse());
        }
        if (value.getError() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getError());
        }
        // Placeholder 5 is the id that nullif tests.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfPaxpayment = new EntityDeletionOrUpdateAdapter<Paxpayment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `paxpayments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paxpayment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPaxpayment = new EntityDeletionOrUpdateAdapter<Paxpayment>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE skips a row that would break a constraint, and handle then counts 0 for
        // it.
        return "UPDATE OR IGNORE `paxpayments` SET `order_id` = ?,`result` = ?,`response` = ?,`error` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paxpayment value) {
        stmt.bindLong(1, value.getOrder_id());
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResponse());
        }
        if (value.getError() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getError());
        }
        // Placeholder 5 sets id to its own value and placeholder 6 picks the row, so the key never
        // changes.
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllPaxpayments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM paxpayments";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM paxpayments WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * With OR IGNORE a conflicting insert writes nothing, and the returned id is -1.
   */
  @Override
  public long insert(final Paxpayment paxpayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPaxpayment.insertAndReturnId(paxpayment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Paxpayment> load(final int entityId) {
    final String _sql = "SELECT * FROM paxpayments WHERE id=?";
    // acquire takes a pooled query with one argument slot; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Returns an empty list, not null, when no row has this id.
      final List<Paxpayment> _result = new ArrayList<Paxpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterPaxpayment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(final Paxpayment paxpayment) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the changed-row count: 0 when no row has the entity's id or the update is ignored.
      _total += __updateAdapterOfPaxpayment.handle(paxpayment);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Paxpayment> getByOrder(final int orderId) {
    // Returns every payment row for the order, in no set order.
    final String _sql = "SELECT * FROM paxpayments WHERE order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Paxpayment> _result = new ArrayList<Paxpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterPaxpayment(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Paxpayment>> getByOrderObservable(final int orderId) {
    final String _sql = "SELECT * FROM paxpayments WHERE order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every rerun of the callable queries this same orderId.
    _statement.bindLong(_argIndex, orderId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"paxpayments"}, false, new Callable<List<Paxpayment>>() {
      @Override
      public List<Paxpayment> call() throws Exception {
        // Each run opens and closes its own cursor, while the statement stays held for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Paxpayment> _result = new ArrayList<Paxpayment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterPaxpayment(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized, because the LiveData may
      // run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Paxpayment>> getAllPaxpaymentsObservable() {
    final String _sql = "SELECT * FROM paxpayments";
    // Zero argument slots, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"paxpayments"}, false, new Callable<List<Paxpayment>>() {
      @Override
      public List<Paxpayment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Paxpayment> _result = new ArrayList<Paxpayment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterPaxpayment(_cursor));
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
  public void delete(final Paxpayment paxpayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; no other field of the entity is read.
      __deletionAdapterOfPaxpayment.handle(paxpayment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPaxpayments() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends,
    // whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPaxpayments.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPaxpayments.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binds the id to the single placeholder of DELETE FROM paxpayments WHERE id=?.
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

  /**
   * Column indexes are looked up by name on every row, so column order does not matter. A missing
   * column makes getColumnIndexOrThrow throw.
   */
  private static Paxpayment __entityCursorConverterPaxpayment(Cursor _cursor) {
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
    final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final Paxpayment _item;
    _item = new Paxpayment();
    final int _tmpOrder_id;
    // order_id and id are read as primitive ints with no NULL test.
    _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
    _item.setOrder_id(_tmpOrder_id);
    final String _tmpResult;
    _tmpResult = _cursor.getString(_cursorIndexOfResult);
    _item.setResult(_tmpResult);
    final String _tmpResponse;
    _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
    _item.setResponse(_tmpResponse);
    final String _tmpError;
    _tmpError = _cursor.getString(_cursorIndexOfError);
    _item.setError(_tmpError);
    final int _tmpId;
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    _item.setId(_tmpId);
    return _item;
  }
}
