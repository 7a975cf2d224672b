/*
 * Implements the AdjustDao operations for rows of the adjusts table on a Room database. The
 * constructor builds three entity adapters (insert, delete and update) and three shared statements
 * once, and the write methods reuse them. Each write method runs in its own transaction, which
 * commits only if setTransactionSuccessful runs before endTransaction in the finally block. Read
 * methods bind parameters into a pooled RoomSQLiteQuery, run it through DBUtil.query, and copy
 * each cursor row into a new Adjust by column name. getAllAdjusts instead returns LiveData that
 * reruns its query whenever the invalidation tracker reports a change to adjusts.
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

import com.evvitor.mobilepos.db.entity.Adjust;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AdjustDao_Impl implements AdjustDao {
  /**
   * Every adapter, shared statement, query and transaction in this class goes through this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call, so the INSERT text is compiled
   * only once per adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdjust;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAdjust;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAdjust;

  /**
   * Each shared statement is acquired before use and released in a finally block, so one compiled
   * statement serves all calls without leaking when execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAdjusts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  public AdjustDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdjust = new EntityInsertionAdapter<Adjust>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a constraint instead of throwing. nullif(?, 0)
        // stores NULL in place of an id of 0. For example, an Adjust with id 0 is written with a
        // NULL id, while one with id 15 is written with 15.
        return "INSERT OR IGNORE INTO `adjusts`(`payment_id`,`status`,`amount`,`auth_code`,`ref_num`,`host_code`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Adjust value) {
        // Positions must match the column list in createQuery: payment_id is 1 and id is 7.
        // Nullable strings go through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getPayment_id());
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        stmt.bindDouble(3, value.getAmount());
        if (value.getAuth_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuth_code());
        }
        if (value.getRef_num() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRef_num());
        }
        if (value.getHost_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHost_code());
        }
        // Bound last to match nullif(?, 0), so an unset id of 0 never reaches the row as 0.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfAdjust = new EntityDeletionOrUpdateAdapter<Adjust>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `adjusts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Adjust value) {
        // Only the id is bound; the other fields of the passed Adjust play no part in which row is
        // deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAdjust = new EntityDeletionOrUpdateAdapter<Adjust>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE leaves the row unchanged on a constraint conflict instead of failing.
        // The id is set to itself and also used in WHERE, so the row keeps its key.
        return "UPDATE OR IGNORE `adjusts` SET `payment_id` = ?,`status` = ?,`amount` = ?,`auth_code` = ?,`ref_num` = ?,`host_code` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Adjust value) {
        stmt.bindLong(1, value.getPayment_id());
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        stmt.bindDouble(3, value.getAmount());
        if (value.getAuth_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuth_code());
        }
        if (value.getRef_num() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRef_num());
        }
        if (value.getHost_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHost_code());
        }
        stmt.bindLong(7, value.getId());
        // Parameter 8 feeds the WHERE clause. It must equal parameter 7, or the update would move
        // the row to a new id.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllAdjusts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adjusts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adjusts WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the literal 'synced', which takes the row out of the 'pending' set that
        // getPendingAdjusts selects.
        final String _query = "UPDATE adjusts SET status='synced' WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Adjust Adjust) {
    // Refuses to run this blocking call inside a suspending transaction. The explicit transaction
    // commits only when setTransactionSuccessful runs before endTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row, so callers must check for -1
      // before using the result as a key.
      long _result = __insertionAdapterOfAdjust.insertAndReturnId(Adjust);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Adjust adj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but that number is dropped here, so deleting an
      // id that does not exist passes silently.
      __deletionAdapterOfAdjust.handle(adj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Adjust adj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total ends as 1 when a row with that id was changed and 0 when none matched or the
      // conflict was ignored.
      _total += __updateAdapterOfAdjust.handle(adj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAdjusts() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, so no other caller can
    // rebind this shared statement while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAdjusts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAdjusts.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int id widens to long for binding. Nothing checks that a matching row exists; zero
    // affected rows is not an error.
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
  public void markAsSynced(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, bind, execute and release order as deleteById, for the same reason.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
    int _argIndex = 1;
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

  @Override
  public List<Adjust> load(final int id) {
    final String _sql = "SELECT * FROM adjusts WHERE id=?";
    // Takes a pooled query object with one argument slot. It is released in finally after the
    // cursor closes, so it returns to the pool even on failure.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before the loop, so the mapping does not depend
      // on column order in SELECT *. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized to the row count. An id with no match gives an empty list, never null.
      final List<Adjust> _result = new ArrayList<Adjust>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Adjust _item;
        _item = new Adjust();
        final int _tmpPayment_id;
        _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
        _item.setPayment_id(_tmpPayment_id);
        final String _tmpStatus;
        // getString returns null for a NULL column, so nullable fields that were stored as NULL
        // come back as null.
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The result is a list because the query has no LIMIT, and it holds every row whose id
      // matches.
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the database resources even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Adjust>> getAllAdjusts() {
    final String _sql = "SELECT * FROM adjusts";
    // Unlike the other reads, this statement is not released after one query, because the LiveData
    // reruns the same statement on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the adjusts table. The false argument runs the query outside a transaction. The
    // Callable runs again each time the table changes while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"adjusts"}, false, new Callable<List<Adjust>>() {
      @Override
      public List<Adjust> call() throws Exception {
        // Same mapping as load, but it runs each time the table is invalidated rather than once
        // per caller.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
          final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
          final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Adjust> _result = new ArrayList<Adjust>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Adjust _item;
            _item = new Adjust();
            final int _tmpPayment_id;
            _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
            _item.setPayment_id(_tmpPayment_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final String _tmpAuth_code;
            _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
            _item.setAuth_code(_tmpAuth_code);
            final String _tmpRef_num;
            _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
            _item.setRef_num(_tmpRef_num);
            final String _tmpHost_code;
            _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
            _item.setHost_code(_tmpHost_code);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when this Callable is finalized, that is, after the
        // LiveData no longer holds it.
        _statement.release();
      }
    });
  }

  @Override
  public List<Adjust> getPendingAdjusts() {
    // Matches status exactly 'pending'. Rows set to 'synced' by markAsSynced, and rows with a NULL
    // status, are left out.
    final String _sql = "SELECT * FROM adjusts WHERE status='pending'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Adjust> _result = new ArrayList<Adjust>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Adjust _item;
        _item = new Adjust();
        final int _tmpPayment_id;
        _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
        _item.setPayment_id(_tmpPayment_id);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after every call, because this list is read once and not observed.
      _statement.release();
    }
  }

  @Override
  public List<Adjust> getPaymentAdjusts(final int paymentId) {
    // Returns all adjusts tied to one payment. A payment with none gives an empty list.
    final String _sql = "SELECT * FROM adjusts WHERE payment_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int paymentId widens to long to fill the single placeholder.
    _statement.bindLong(_argIndex, paymentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Adjust> _result = new ArrayList<Adjust>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Adjust _item;
        _item = new Adjust();
        final int _tmpPayment_id;
        _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
        _item.setPayment_id(_tmpPayment_id);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The same close-then-release order as load frees the cursor and returns the query object to
      // the pool on every exit path.
      _statement.release();
    }
  }
}
