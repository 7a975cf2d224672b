/*
 * Implements ReservationDao with Room for the reservations table, converting period_from and
 * period_to between Date and a Long column through a shared DateTypeConvert. The constructor wires
 * the insert, update and delete-by-id adapters and two shared DELETE statements to the
 * RoomDatabase held in __db. Each write runs in its own transaction, which commits only when the
 * statement returns normally. Every read passes each cursor row to
 * __entityCursorConverterReservation, so load, getAllReservations and getPendingReservations build
 * identical objects. Only getAllReservations returns LiveData that re-queries when the table
 * changes.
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

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Reservation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the reservations table. Pending rows have status 'pending'.
 */
public final class ReservationDao_Impl implements ReservationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Reservation> __insertionAdapterOfReservation;

  private final EntityDeletionOrUpdateAdapter<Reservation> __deletionAdapterOfReservation;

  private final EntityDeletionOrUpdateAdapter<Reservation> __updateAdapterOfReservation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllReservations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The same converter instance serves both bind methods and the row mapper, so dates are written
   * and read with one conversion.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  public ReservationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservation = new EntityInsertionAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // There are nine placeholders. nullif turns an id of 0 into NULL so the database assigns
        // the key, and OR IGNORE skips a conflicting row instead of throwing.
        return "INSERT OR IGNORE INTO `reservations`(`guid`,`period_from`,`period_to`,`customer_id`,`customer_guid`,`product_id`,`description`,`status`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        // A Date is first converted to a Long; a null result is bound as NULL, and any other
        // result is bound as that number.
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(value.getPeriod_from());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getPeriod_to());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // customer_id and product_id are boxed, so a missing value is stored as NULL rather than
        // 0.
        if (value.getCustomer_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCustomer_id());
        }
        if (value.getCustomer_guid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomer_guid());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProduct_id());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        // id is primitive and always bound; the nullif in the query turns 0 into NULL.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfReservation = new EntityDeletionOrUpdateAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on id only, so other fields of the passed Reservation play no part.
        return "DELETE FROM `reservations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReservation = new EntityDeletionOrUpdateAdapter<Reservation>(__db) {
      @Override
      public String createQuery() {
        // All nine columns are rewritten on the row with the same id. OR IGNORE leaves the row as
        // it is when there is a constraint conflict.
        return "UPDATE OR IGNORE `reservations` SET `guid` = ?,`period_from` = ?,`period_to` = ?,`customer_id` = ?,`customer_guid` = ?,`product_id` = ?,`description` = ?,`status` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reservation value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(value.getPeriod_from());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getPeriod_to());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getCustomer_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCustomer_id());
        }
        if (value.getCustomer_guid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomer_guid());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProduct_id());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        // Position 9 is SET id and position 10 is WHERE id; both take the same value, so the key
        // never changes.
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllReservations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reservations";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reservations WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Reservation reservation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfReservation.insertAndReturnId(reservation);
      // Only this call makes endTransaction commit; if the insert throws, the transaction is
      // rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Reservation> load(final int entityId) {
    final String _sql = "SELECT * FROM reservations WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The result can hold zero or more rows for one id; each row is mapped by the shared
      // converter.
      final List<Reservation> _result = new ArrayList<Reservation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterReservation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(final Reservation reservation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The returned count is 1 when a row with this id was rewritten, and 0 when no row matched
      // or a conflict was ignored.
      _total += __updateAdapterOfReservation.handle(reservation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Reservation>> getAllReservations() {
    final String _sql = "SELECT * FROM reservations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the Callable whenever a write invalidates reservations while the LiveData is
    // observed; false means no transaction wraps the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reservations"}, false, new Callable<List<Reservation>>() {
      @Override
      public List<Reservation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Reservation> _result = new ArrayList<Reservation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterReservation(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released on finalization rather than in finally, because the Callable can run
      // again each time the table changes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Reservation> getPendingReservations() {
    // Returns only rows whose status equals the text 'pending'; a NULL status never matches and is
    // left out.
    final String _sql = "SELECT * FROM reservations WHERE status='pending'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Reservation> _result = new ArrayList<Reservation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterReservation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final Reservation reservation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; if no such row exists, nothing changes.
      __deletionAdapterOfReservation.handle(reservation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllReservations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllReservations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllReservations.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction begins; the statement deletes at most the rows
    // carrying that id.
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
   * Maps the cursor's current row to a new Reservation without moving the cursor, so callers step
   * through rows with moveToNext. Column indexes are looked up by name on every call, and
   * getColumnIndexOrThrow throws if a column is absent.
   */
  private Reservation __entityCursorConverterReservation(Cursor _cursor) {
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
    final int _cursorIndexOfPeriodFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "period_from");
    final int _cursorIndexOfPeriodTo = CursorUtil.getColumnIndexOrThrow(_cursor, "period_to");
    final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
    final int _cursorIndexOfCustomerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_guid");
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final Reservation _item;
    _item = new Reservation();
    final String _tmpGuid;
    _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
    _item.setGuid(_tmpGuid);
    final Date _tmpPeriod_from;
    final Long _tmp;
    // A NULL timestamp is passed to fromTimestamp as a null Long rather than as 0.
    if (_cursor.isNull(_cursorIndexOfPeriodFrom)) {
    _tmp = null;
    } else {
    _tmp = _cursor.getLong(_cursorIndexOfPeriodFrom);
    }
    _tmpPeriod_from = __dateTypeConvert.fromTimestamp(_tmp);
    _item.setPeriod_from(_tmpPeriod_from);
    final Date _tmpPeriod_to;
    final Long _tmp_1;
    if (_cursor.isNull(_cursorIndexOfPeriodTo)) {
    _tmp_1 = null;
    } else {
    _tmp_1 = _cursor.getLong(_cursorIndexOfPeriodTo);
    }
    _tmpPeriod_to = __dateTypeConvert.fromTimestamp(_tmp_1);
    _item.setPeriod_to(_tmpPeriod_to);
    final Integer _tmpCustomer_id;
    // Boxed ids keep NULL as null, since getInt alone cannot tell a NULL from 0.
    if (_cursor.isNull(_cursorIndexOfCustomerId)) {
    _tmpCustomer_id = null;
    } else {
    _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
    }
    _item.setCustomer_id(_tmpCustomer_id);
    final String _tmpCustomer_guid;
    _tmpCustomer_guid = _cursor.getString(_cursorIndexOfCustomerGuid);
    _item.setCustomer_guid(_tmpCustomer_guid);
    final Integer _tmpProduct_id;
    if (_cursor.isNull(_cursorIndexOfProductId)) {
    _tmpProduct_id = null;
    } else {
    _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
    }
    _item.setProduct_id(_tmpProduct_id);
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    _item.setDescription(_tmpDescription);
    final String _tmpStatus;
    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    _item.setStatus(_tmpStatus);
    final int _tmpId;
    // id is read as a plain int, to match the primitive setter.
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    _item.setId(_tmpId);
    return _item;
  }
}
