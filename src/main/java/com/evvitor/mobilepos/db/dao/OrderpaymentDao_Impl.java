/*
 * Moves payment records between Orderpayment objects and the orderpayments table through Room. The
 * constructor builds every insert, delete and update adapter and every fixed-SQL statement once,
 * all tied to the same RoomDatabase. Each write method later borrows one of them inside its own
 * transaction. Read methods bind their arguments into a pooled RoomSQLiteQuery, walk the cursor,
 * and copy the 21 columns of each row into a new Orderpayment through its setters. The LiveData
 * variants run the same mapping again whenever Room reports that the orderpayments table has
 * changed. Bind positions must follow the column order written in each SQL string.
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

import com.evvitor.mobilepos.db.entity.Orderpayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared without type arguments, so handing them an Orderpayment is an
 * unchecked call; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class OrderpaymentDao_Impl implements OrderpaymentDao {
  /**
   * The database that every adapter and statement is bound to. It also supplies the transaction
   * calls used by the write methods and the invalidation tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper whose SQL uses OR IGNORE: a row that breaks a uniqueness or other constraint is
   * skipped instead of raising an error. Only insert() uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOrderpayment;

  /**
   * Second insert helper, using OR ABORT. It has the same columns and bindings as the one above,
   * but a constraint conflict throws, and insertWithAbort() lets that exception escape after its
   * transaction rolls back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOrderpayment_1;

  /**
   * Deletes by primary key only; every other field of the passed Orderpayment is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOrderpayment;

  /**
   * Rewrites all columns of the row whose id matches the entity's id. Because it uses OR IGNORE, a
   * conflicting update changes nothing instead of throwing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOrderpayment;

  /**
   * Fixed-SQL statements reused by the write methods that take plain arguments instead of an
   * entity. Each is compiled on first acquire() and handed back with release(), so every method
   * that acquires one returns it in a finally block, keeping the cached compiled statement
   * available to the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes one row by an int id; the entity-based deletion adapter does the same starting from an
   * Orderpayment.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Its SQL takes the new order_id first and the payment id second, which is the reverse of the
   * parameter order of updateOrderId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOrderId;

  /**
   * Writes only the additional column of one payment. The rest of the row is left untouched,
   * unlike the full-entity update adapter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdditional;

  /**
   * Removes every payment attached to one order in a single statement, keyed on order_id rather
   * than id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrderPayments;

  /**
   * Nothing is executed here. Each anonymous class stores the RoomDatabase and returns its SQL
   * from createQuery() only when first compiled, so building the DAO costs just the object
   * allocations.
   */
  public OrderpaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderpayment = new EntityInsertionAdapter<Orderpayment>(__db) {
      @Override
      public String createQuery() {
        // The column list and the count of 21 placeholders must stay in step with bind() below.
        // The last placeholder is wrapped in nullif(?, 0), so an entity whose id is 0 is written
        // with NULL in id. When id is the table's INTEGER PRIMARY KEY, SQLite then assigns the
        // next rowid, and insertAndReturnId hands that number back. Any non-zero id is stored as
        // given.
        return "INSERT OR IGNORE INTO `orderpayments`(`amount`,`change`,`refunded`,`tax_refunded`,`method_code`,`name`,`card_type`,`host_code`,`digits`,`ref_num`,`auth_code`,`card_name`,`device_id`,`additional`,`tip_amount`,`adjusted`,`cashback`,`fee`,`total_paid`,`order_id`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderpayment value) {
        // These numeric fields are bound without a null branch, so each getter must yield a
        // number; the read methods copy them back as primitive doubles.
        stmt.bindDouble(1, value.getAmount());
        stmt.bindDouble(2, value.getChange());
        stmt.bindDouble(3, value.getRefunded());
        stmt.bindDouble(4, value.getTax_refunded());
        // Text fields may be null. Android's bindString rejects a null value, so each text field
        // takes an explicit bindNull path that stores SQL NULL.
        if (value.getMethod_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMethod_code());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getCard_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCard_type());
        }
        if (value.getHost_code() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHost_code());
        }
        if (value.getDigits() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDigits());
        }
        if (value.getRef_num() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRef_num());
        }
        if (value.getAuth_code() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuth_code());
        }
        if (value.getCard_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCard_name());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDevice_id());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdditional());
        }
        // Positions 15 to 19 switch back to numeric fields. They follow the text block because the
        // column list places tip_amount after additional.
        stmt.bindDouble(15, value.getTip_amount());
        stmt.bindDouble(16, value.getAdjusted());
        stmt.bindDouble(17, value.getCashback());
        stmt.bindDouble(18, value.getFee());
        stmt.bindDouble(19, value.getTotal_paid());
        // order_id is an Integer on the entity, so a payment not yet tied to an order is stored as
        // NULL rather than 0. The read methods restore that NULL by checking isNull before getInt.
        if (value.getOrder_id() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOrder_id());
        }
        // The id is bound even when it is 0; the nullif in the SQL, not this code, decides whether
        // the row keeps that id or gets NULL.
        stmt.bindLong(21, value.getId());
      }
    };
    // Uses the same bindings as the OR IGNORE adapter and differs only in the conflict clause of
    // its SQL. Any change to the columns has to be made in both bodies.
    this.__insertionAdapterOfOrderpayment_1 = new EntityInsertionAdapter<Orderpayment>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT, a conflict such as inserting an id that is already present makes SQLite
        // undo just this statement and raise an error. Android surfaces that error as a constraint
        // exception.
        return "INSERT OR ABORT INTO `orderpayments`(`amount`,`change`,`refunded`,`tax_refunded`,`method_code`,`name`,`card_type`,`host_code`,`digits`,`ref_num`,`auth_code`,`card_name`,`device_id`,`additional`,`tip_amount`,`adjusted`,`cashback`,`fee`,`total_paid`,`order_id`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderpayment value) {
        stmt.bindDouble(1, value.getAmount());
        stmt.bindDouble(2, value.getChange());
        stmt.bindDouble(3, value.getRefunded());
        stmt.bindDouble(4, value.getTax_refunded());
        if (value.getMethod_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMethod_code());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getCard_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCard_type());
        }
        if (value.getHost_code() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHost_code());
        }
        if (value.getDigits() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDigits());
        }
        if (value.getRef_num() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRef_num());
        }
        if (value.getAuth_code() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuth_code());
        }
        if (value.getCard_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCard_name());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDevice_id());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdditional());
        }
        stmt.bindDouble(15, value.getTip_amount());
        stmt.bindDouble(16, value.getAdjusted());
        stmt.bindDouble(17, value.getCashback());
        stmt.bindDouble(18, value.getFee());
        stmt.bindDouble(19, value.getTotal_paid());
        if (value.getOrder_id() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOrder_id());
        }
        stmt.bindLong(21, value.getId());
      }
    };
    // Deletion is keyed only on id, so an Orderpayment with just its id set is enough to remove
    // the row.
    this.__deletionAdapterOfOrderpayment = new EntityDeletionOrUpdateAdapter<Orderpayment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `orderpayments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderpayment value) {
        // The int id goes into a long slot; no other field reaches the statement.
        stmt.bindLong(1, value.getId());
      }
    };
    // Full-row update keyed by id, used by update().
    this.__updateAdapterOfOrderpayment = new EntityDeletionOrUpdateAdapter<Orderpayment>(__db) {
      @Override
      public String createQuery() {
        // There are 22 placeholders: 21 for the SET list, including id itself, and one for the
        // WHERE clause. Both receive the same id, so the key never changes through this statement.
        // Under OR IGNORE, a row that would break a constraint is left as it was and counts as
        // zero changed rows.
        return "UPDATE OR IGNORE `orderpayments` SET `amount` = ?,`change` = ?,`refunded` = ?,`tax_refunded` = ?,`method_code` = ?,`name` = ?,`card_type` = ?,`host_code` = ?,`digits` = ?,`ref_num` = ?,`auth_code` = ?,`card_name` = ?,`device_id` = ?,`additional` = ?,`tip_amount` = ?,`adjusted` = ?,`cashback` = ?,`fee` = ?,`total_paid` = ?,`order_id` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderpayment value) {
        stmt.bindDouble(1, value.getAmount());
        stmt.bindDouble(2, value.getChange());
        stmt.bindDouble(3, value.getRefunded());
        stmt.bindDouble(4, value.getTax_refunded());
        if (value.getMethod_code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMethod_code());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getCard_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCard_type());
        }
        if (value.getHost_code() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHost_code());
        }
        if (value.getDigits() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDigits());
        }
        if (value.getRef_num() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRef_num());
        }
        if (value.getAuth_code() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuth_code());
        }
        if (value.getCard_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCard_name());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDevice_id());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAdditional());
        }
        stmt.bindDouble(15, value.getTip_amount());
        stmt.bindDouble(16, value.getAdjusted());
        stmt.bindDouble(17, value.getCashback());
        stmt.bindDouble(18, value.getFee());
        stmt.bindDouble(19, value.getTotal_paid());
        if (value.getOrder_id() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOrder_id());
        }
        // Positions 21 and 22 both receive getId(): the first rewrites id to its current value and
        // the second selects the row. For an entity with id 7 this runs SET ..., id = 7 WHERE id =
        // 7.
        stmt.bindLong(21, value.getId());
        stmt.bindLong(22, value.getId());
      }
    };
    // Empties the whole orderpayments table, since the SQL has no WHERE clause.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orderpayments";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orderpayments WHERE id=?";
        return _query;
      }
    };
    // Moves one payment to another order without rewriting any of its other columns.
    this.__preparedStmtOfUpdateOrderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE orderpayments SET order_id=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAdditional = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE orderpayments SET additional=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrderPayments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orderpayments WHERE order_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one payment with OR IGNORE inside its own transaction and returns the row id. When a
   * conflict makes SQLite skip the row, Android's executeInsert reports -1. Callers therefore
   * detect a skipped insert by a negative result rather than by an exception.
   */
  @Override
  public long insert(final Orderpayment orderpayment) {
    // This Room check rejects the blocking call when a suspending transaction is open on another
    // thread. It runs before any transaction is begun.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOrderpayment.insertAndReturnId(orderpayment);
      // Marking the transaction successful after the insert and before endTransaction is what
      // commits it. If insertAndReturnId throws, this line is skipped and the finally block rolls
      // the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction sits in finally, so the transaction is closed on both the success and the
      // failure path.
      __db.endTransaction();
    }
  }

  /**
   * Works like insert() but with OR ABORT. A conflicting row raises an exception out of this
   * method instead of yielding -1, and nothing is committed.
   */
  @Override
  public long insertWithAbort(final Orderpayment orderpayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception thrown here skips setTransactionSuccessful, so endTransaction in the finally
      // block rolls the transaction back.
      long _result = __insertionAdapterOfOrderpayment_1.insertAndReturnId(orderpayment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the entity's id. A missing row is not an error, and the method
   * does not report whether a row went away, because the count from handle() is dropped.
   */
  @Override
  public void delete(final Orderpayment orderpayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrderpayment.handle(orderpayment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the full-row update changed. The result is 0 when no row has that id or
   * when OR IGNORE skipped a conflicting change. Otherwise it is the number of rows matching the
   * id.
   */
  @Override
  public int update(final Orderpayment orderpayment) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and receives the count for this single entity, so the returned value is
      // exactly that count.
      _total += __updateAdapterOfOrderpayment.handle(orderpayment);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every payment row in one statement within a transaction. On an empty table it changes
   * nothing and raises no error.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement; release() in the finally block gives it
    // back even when the delete throws.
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

  /**
   * Deletes by a bare id. An id with no row changes nothing and raises no error.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int id is widened to a long for binding; every int fits, so no value is altered.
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
   * Reassigns one payment to orderId. For example, updateOrderId(5, 12) binds 12 to order_id=? and
   * 5 to id=?, which runs UPDATE orderpayments SET order_id=12 WHERE id=5. Swapping the two
   * bindings would move payment 12 to order 5 instead.
   */
  @Override
  public void updateOrderId(final int paymentId, final int orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderId.acquire();
    int _argIndex = 1;
    // Position 1 is the SET value and position 2 the WHERE key, so the binding order follows the
    // SQL, not the parameter list.
    _stmt.bindLong(_argIndex, orderId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, paymentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOrderId.release(_stmt);
    }
  }

  /**
   * Overwrites only the additional text of one payment; passing null clears the column to NULL.
   */
  @Override
  public void updateAdditional(final int paymentId, final String additional) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdditional.acquire();
    int _argIndex = 1;
    // bindString rejects null, so a null argument goes through bindNull and stores SQL NULL in
    // additional.
    if (additional == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, additional);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, paymentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAdditional.release(_stmt);
    }
  }

  /**
   * Removes every payment whose order_id equals orderId, whatever its method_code. Rows with a
   * NULL order_id are never matched, since a comparison with NULL is never true.
   */
  @Override
  public void deleteOrderPayments(final int orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrderPayments.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, orderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrderPayments.release(_stmt);
    }
  }

  /**
   * Returns the rows with the given id as a list, which is empty when no row exists; the query and
   * mapping match getById. It runs synchronously on the calling thread.
   */
  @Override
  public List<Orderpayment> load(final int entityId) {
    final String _sql = "SELECT * FROM orderpayments WHERE id=?";
    // RoomSQLiteQuery.acquire takes an object from Room's shared pool, sized here for one
    // argument. release() in the finally block returns it to the pool, so it must not be used
    // after this method ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // The argument has to be bound before this call, because the query reads the bound values when
    // it executes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once per query rather than once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the result has no column of that
      // name, so a missing column fails here instead of yielding empty fields.
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount() sizes the list up front, so appending rows never regrows it. An empty result
      // gives an empty list, never null.
      final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Orderpayment _item;
        _item = new Orderpayment();
        // On an SQLite cursor, getDouble returns 0.0 for a NULL cell, so a NULL amount comes back
        // as 0.0 rather than failing.
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpChange;
        _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
        _item.setChange(_tmpChange);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final double _tmpTax_refunded;
        _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
        _item.setTax_refunded(_tmpTax_refunded);
        // getString returns null for a NULL cell, so nullable text columns round-trip as null
        // without an extra check.
        final String _tmpMethod_code;
        _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
        _item.setMethod_code(_tmpMethod_code);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCard_type;
        _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
        _item.setCard_type(_tmpCard_type);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final String _tmpDigits;
        _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
        _item.setDigits(_tmpDigits);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpCard_name;
        _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
        _item.setCard_name(_tmpCard_name);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final double _tmpTip_amount;
        _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
        _item.setTip_amount(_tmpTip_amount);
        final double _tmpAdjusted;
        _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
        _item.setAdjusted(_tmpAdjusted);
        final double _tmpCashback;
        _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
        _item.setCashback(_tmpCashback);
        final double _tmpFee;
        _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
        _item.setFee(_tmpFee);
        final double _tmpTotal_paid;
        _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        _item.setTotal_paid(_tmpTotal_paid);
        // Unlike the doubles, order_id is checked with isNull first. getInt on a NULL cell yields
        // 0, which would make an unassigned payment look attached to order 0.
        final Integer _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        }
        _item.setOrder_id(_tmpOrder_id);
        // id is read without a null check; a NULL id would come back as 0.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // a column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData of every payment row, re-queried whenever a write through this database
   * touches orderpayments. The SQL is fixed, so the pooled query takes no arguments.
   */
  @Override
  public LiveData<List<Orderpayment>> getAll() {
    final String _sql = "SELECT * FROM orderpayments";
    // Unlike in the one-shot reads, this pooled query is not released when the method returns. The
    // Callable below reuses it on every refresh, and it is released only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room's invalidation tracker which table changes re-run the Callable;
    // false means the query is not wrapped in a transaction. Room runs the Callable on its query
    // executor while the LiveData has active observers, not on the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderpayments"}, false, new Callable<List<Orderpayment>>() {
      @Override
      public List<Orderpayment> call() throws Exception {
          // Each refresh opens a new cursor on the same statement. The column lookups and row
          // copying below repeat the mapping of the one-shot reads.
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
            final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
            final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Each refresh builds a new list, so an observer holding an earlier list sees no later
            // change in it.
            final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Orderpayment _item;
              _item = new Orderpayment();
              final double _tmpAmount;
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
              _item.setAmount(_tmpAmount);
              final double _tmpChange;
              _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
              _item.setChange(_tmpChange);
              final double _tmpRefunded;
              _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
              _item.setRefunded(_tmpRefunded);
              final double _tmpTax_refunded;
              _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
              _item.setTax_refunded(_tmpTax_refunded);
              final String _tmpMethod_code;
              _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
              _item.setMethod_code(_tmpMethod_code);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpCard_type;
              _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
              _item.setCard_type(_tmpCard_type);
              final String _tmpHost_code;
              _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
              _item.setHost_code(_tmpHost_code);
              final String _tmpDigits;
              _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
              _item.setDigits(_tmpDigits);
              final String _tmpRef_num;
              _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
              _item.setRef_num(_tmpRef_num);
              final String _tmpAuth_code;
              _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
              _item.setAuth_code(_tmpAuth_code);
              final String _tmpCard_name;
              _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
              _item.setCard_name(_tmpCard_name);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              _item.setDevice_id(_tmpDevice_id);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _item.setAdditional(_tmpAdditional);
              final double _tmpTip_amount;
              _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
              _item.setTip_amount(_tmpTip_amount);
              final double _tmpAdjusted;
              _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
              _item.setAdjusted(_tmpAdjusted);
              final double _tmpCashback;
              _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
              _item.setCashback(_tmpCashback);
              final double _tmpFee;
              _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
              _item.setFee(_tmpFee);
              final double _tmpTotal_paid;
              _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
              _item.setTotal_paid(_tmpTotal_paid);
              final Integer _tmpOrder_id;
              if (_cursor.isNull(_cursorIndexOfOrderId)) {
                _tmpOrder_id = null;
              } else {
                _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
              }
              _item.setOrder_id(_tmpOrder_id);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Only the cursor is closed per refresh; the statement has to stay usable for the next
            // one.
            _cursor.close();
          }
      }

      // Releases the pooled query when the garbage collector reclaims this Callable, which can
      // happen only once nothing, including the LiveData, still refers to it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the payments of one order, excluding those whose method_code is 'cc_auth'. The NOT
   * comparison is unknown for a NULL method_code, so rows with no method_code are excluded as
   * well. An order with a 'cash' row, a 'cc_auth' row and a NULL-method row yields only the 'cash'
   * row.
   */
  @Override
  public List<Orderpayment> getOrderPayments(final int orderId) {
    final String _sql = "SELECT * FROM orderpayments where order_id=? AND NOT method_code='cc_auth'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The SQL has no ORDER BY, so rows arrive in whatever order SQLite returns them; callers
      // should not rely on insertion order.
      final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Orderpayment _item;
        _item = new Orderpayment();
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpChange;
        _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
        _item.setChange(_tmpChange);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final double _tmpTax_refunded;
        _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
        _item.setTax_refunded(_tmpTax_refunded);
        final String _tmpMethod_code;
        _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
        _item.setMethod_code(_tmpMethod_code);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCard_type;
        _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
        _item.setCard_type(_tmpCard_type);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final String _tmpDigits;
        _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
        _item.setDigits(_tmpDigits);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpCard_name;
        _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
        _item.setCard_name(_tmpCard_name);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final double _tmpTip_amount;
        _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
        _item.setTip_amount(_tmpTip_amount);
        final double _tmpAdjusted;
        _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
        _item.setAdjusted(_tmpAdjusted);
        final double _tmpCashback;
        _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
        _item.setCashback(_tmpCashback);
        final double _tmpFee;
        _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
        _item.setFee(_tmpFee);
        final double _tmpTotal_paid;
        _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        _item.setTotal_paid(_tmpTotal_paid);
        final Integer _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        }
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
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

  /**
   * Works like getOrderPayments but without the method filter. Every row of the order is returned,
   * including 'cc_auth' rows and rows with a NULL method_code.
   */
  @Override
  public List<Orderpayment> getOrderPaymentsInclAuth(final int orderId) {
    final String _sql = "SELECT * FROM orderpayments where order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Orderpayment _item;
        _item = new Orderpayment();
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpChange;
        _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
        _item.setChange(_tmpChange);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final double _tmpTax_refunded;
        _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
        _item.setTax_refunded(_tmpTax_refunded);
        final String _tmpMethod_code;
        _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
        _item.setMethod_code(_tmpMethod_code);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCard_type;
        _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
        _item.setCard_type(_tmpCard_type);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final String _tmpDigits;
        _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
        _item.setDigits(_tmpDigits);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpCard_name;
        _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
        _item.setCard_name(_tmpCard_name);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final double _tmpTip_amount;
        _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
        _item.setTip_amount(_tmpTip_amount);
        final double _tmpAdjusted;
        _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
        _item.setAdjusted(_tmpAdjusted);
        final double _tmpCashback;
        _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
        _item.setCashback(_tmpCashback);
        final double _tmpFee;
        _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
        _item.setFee(_tmpFee);
        final double _tmpTotal_paid;
        _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        _item.setTotal_paid(_tmpTotal_paid);
        final Integer _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        }
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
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

  /**
   * Returns the payments of one order whose method_code equals method. A null method binds NULL,
   * and method_code = NULL is never true, so the result is an empty list rather than the rows that
   * have no method.
   */
  @Override
  public List<Orderpayment> getOrderPaymentsMethod(final int orderId, final String method) {
    final String _sql = "SELECT * FROM orderpayments where order_id=? AND method_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    _argIndex = 2;
    if (method == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, method);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Orderpayment _item;
        _item = new Orderpayment();
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpChange;
        _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
        _item.setChange(_tmpChange);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final double _tmpTax_refunded;
        _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
        _item.setTax_refunded(_tmpTax_refunded);
        final String _tmpMethod_code;
        _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
        _item.setMethod_code(_tmpMethod_code);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCard_type;
        _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
        _item.setCard_type(_tmpCard_type);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final String _tmpDigits;
        _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
        _item.setDigits(_tmpDigits);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpCard_name;
        _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
        _item.setCard_name(_tmpCard_name);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final double _tmpTip_amount;
        _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
        _item.setTip_amount(_tmpTip_amount);
        final double _tmpAdjusted;
        _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
        _item.setAdjusted(_tmpAdjusted);
        final double _tmpCashback;
        _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
        _item.setCashback(_tmpCashback);
        final double _tmpFee;
        _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
        _item.setFee(_tmpFee);
        final double _tmpTotal_paid;
        _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        _item.setTotal_paid(_tmpTotal_paid);
        final Integer _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        }
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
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

  /**
   * Observable form of getOrderPayments with the same filter, including the exclusion of
   * NULL-method rows. orderId is bound once here, so this LiveData stays tied to that order, and a
   * different order needs a new call.
   */
  @Override
  public LiveData<List<Orderpayment>> getOrderPaymentsObservable(final int orderId) {
    // The SQL text matches getOrderPayments exactly, so the one-shot and observable views agree on
    // which rows belong to an order.
    final String _sql = "SELECT * FROM orderpayments where order_id=? AND NOT method_code='cc_auth'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    // Invalidation is tracked per table, not per row, so a write to any payment, even one on
    // another order, re-runs this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderpayments"}, false, new Callable<List<Orderpayment>>() {
      @Override
      public List<Orderpayment> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
            final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
            final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Orderpayment _item;
              _item = new Orderpayment();
              final double _tmpAmount;
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
              _item.setAmount(_tmpAmount);
              final double _tmpChange;
              _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
              _item.setChange(_tmpChange);
              final double _tmpRefunded;
              _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
              _item.setRefunded(_tmpRefunded);
              final double _tmpTax_refunded;
              _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
              _item.setTax_refunded(_tmpTax_refunded);
              final String _tmpMethod_code;
              _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
              _item.setMethod_code(_tmpMethod_code);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpCard_type;
              _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
              _item.setCard_type(_tmpCard_type);
              final String _tmpHost_code;
              _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
              _item.setHost_code(_tmpHost_code);
              final String _tmpDigits;
              _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
              _item.setDigits(_tmpDigits);
              final String _tmpRef_num;
              _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
              _item.setRef_num(_tmpRef_num);
              final String _tmpAuth_code;
              _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
              _item.setAuth_code(_tmpAuth_code);
              final String _tmpCard_name;
              _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
              _item.setCard_name(_tmpCard_name);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              _item.setDevice_id(_tmpDevice_id);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _item.setAdditional(_tmpAdditional);
              final double _tmpTip_amount;
              _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
              _item.setTip_amount(_tmpTip_amount);
              final double _tmpAdjusted;
              _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
              _item.setAdjusted(_tmpAdjusted);
              final double _tmpCashback;
              _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
              _item.setCashback(_tmpCashback);
              final double _tmpFee;
              _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
              _item.setFee(_tmpFee);
              final double _tmpTotal_paid;
              _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
              _item.setTotal_paid(_tmpTotal_paid);
              final Integer _tmpOrder_id;
              if (_cursor.isNull(_cursorIndexOfOrderId)) {
                _tmpOrder_id = null;
              } else {
                _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
              }
              _item.setOrder_id(_tmpOrder_id);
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

  /**
   * Observable list of an order's rows whose method_code is exactly 'cash'. Unlike the
   * order-payment queries, it keeps one method rather than excluding one.
   */
  @Override
  public LiveData<List<Orderpayment>> getCashObservable(final int orderId) {
    final String _sql = "SELECT * FROM orderpayments where order_id=? and method_code='cash'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderpayments"}, false, new Callable<List<Orderpayment>>() {
      @Override
      public List<Orderpayment> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
            final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
            final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Orderpayment _item;
              _item = new Orderpayment();
              final double _tmpAmount;
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
              _item.setAmount(_tmpAmount);
              final double _tmpChange;
              _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
              _item.setChange(_tmpChange);
              final double _tmpRefunded;
              _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
              _item.setRefunded(_tmpRefunded);
              final double _tmpTax_refunded;
              _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
              _item.setTax_refunded(_tmpTax_refunded);
              final String _tmpMethod_code;
              _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
              _item.setMethod_code(_tmpMethod_code);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpCard_type;
              _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
              _item.setCard_type(_tmpCard_type);
              final String _tmpHost_code;
              _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
              _item.setHost_code(_tmpHost_code);
              final String _tmpDigits;
              _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
              _item.setDigits(_tmpDigits);
              final String _tmpRef_num;
              _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
              _item.setRef_num(_tmpRef_num);
              final String _tmpAuth_code;
              _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
              _item.setAuth_code(_tmpAuth_code);
              final String _tmpCard_name;
              _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
              _item.setCard_name(_tmpCard_name);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              _item.setDevice_id(_tmpDevice_id);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _item.setAdditional(_tmpAdditional);
              final double _tmpTip_amount;
              _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
              _item.setTip_amount(_tmpTip_amount);
              final double _tmpAdjusted;
              _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
              _item.setAdjusted(_tmpAdjusted);
              final double _tmpCashback;
              _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
              _item.setCashback(_tmpCashback);
              final double _tmpFee;
              _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
              _item.setFee(_tmpFee);
              final double _tmpTotal_paid;
              _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
              _item.setTotal_paid(_tmpTotal_paid);
              final Integer _tmpOrder_id;
              if (_cursor.isNull(_cursorIndexOfOrderId)) {
                _tmpOrder_id = null;
              } else {
                _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
              }
              _item.setOrder_id(_tmpOrder_id);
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

  /**
   * Observable sum of amount over an order's payments, leaving out 'cc_auth' rows and rows with a
   * NULL method_code. For example, amounts of 10.0 and 5.5 plus a 'cc_auth' row of 20.0 emit 15.5.
   */
  @Override
  public LiveData<Double> getTotalPaidObservable(final int orderId) {
    // SQLite identifiers are case-insensitive, so AMOUNT reads the amount column. SUM over zero
    // rows returns NULL rather than 0, which is why the result type is a nullable Double.
    final String _sql = "SELECT SUM(AMOUNT) FROM orderpayments where order_id=? AND NOT method_code='cc_auth'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    // The Callable yields one boxed value per refresh instead of a list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderpayments"}, false, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final Double _result;
            // An aggregate returns a single row, so moveToFirst normally succeeds; the else branch
            // yields null should the cursor still be empty.
            if (_cursor.moveToFirst()) {
              // A NULL sum means no payment matched, and it is passed on as null. Observers must
              // treat null separately from 0.0: an order whose only payment is 'cc_auth' emits
              // null.
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getDouble(0);
              }
            } else {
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

  /**
   * Counts one order's rows with an exact method_code. With two 'cash' rows and one 'card' row on
   * order 3, countOrderPayments(3, "cash") returns 2.
   */
  @Override
  public int countOrderPayments(final int orderId, final String methodCode) {
    final String _sql = "SELECT COUNT(*) FROM orderpayments WHERE order_id=? AND method_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    _argIndex = 2;
    // bindString rejects null, so a null methodCode is bound as SQL NULL. That matches no row, and
    // the count comes out as 0.
    if (methodCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, methodCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) yields one row holding 0 even when nothing matches; the fallback 0 covers an
      // empty cursor anyway.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns the pooled query even if
      // reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose id is paymentId, with the same SQL and mapping as load(). The list is
   * empty when the id is absent.
   */
  @Override
  public List<Orderpayment> getById(final int paymentId) {
    final String _sql = "SELECT * FROM orderpayments WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, paymentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Orderpayment _item;
        _item = new Orderpayment();
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpChange;
        _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
        _item.setChange(_tmpChange);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final double _tmpTax_refunded;
        _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
        _item.setTax_refunded(_tmpTax_refunded);
        final String _tmpMethod_code;
        _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
        _item.setMethod_code(_tmpMethod_code);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCard_type;
        _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
        _item.setCard_type(_tmpCard_type);
        final String _tmpHost_code;
        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
        _item.setHost_code(_tmpHost_code);
        final String _tmpDigits;
        _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
        _item.setDigits(_tmpDigits);
        final String _tmpRef_num;
        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
        _item.setRef_num(_tmpRef_num);
        final String _tmpAuth_code;
        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
        _item.setAuth_code(_tmpAuth_code);
        final String _tmpCard_name;
        _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
        _item.setCard_name(_tmpCard_name);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final double _tmpTip_amount;
        _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
        _item.setTip_amount(_tmpTip_amount);
        final double _tmpAdjusted;
        _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
        _item.setAdjusted(_tmpAdjusted);
        final double _tmpCashback;
        _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
        _item.setCashback(_tmpCashback);
        final double _tmpFee;
        _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
        _item.setFee(_tmpFee);
        final double _tmpTotal_paid;
        _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
        _item.setTotal_paid(_tmpTotal_paid);
        final Integer _tmpOrder_id;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrder_id = null;
        } else {
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        }
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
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

  /**
   * Observable form of getById, bound once to paymentId. It emits an empty list after that row is
   * deleted and a fresh list after any change to the table.
   */
  @Override
  public LiveData<List<Orderpayment>> getByIdObservable(final int paymentId) {
    final String _sql = "SELECT * FROM orderpayments WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, paymentId);
    // The same per-table invalidation applies here, so writes to other payments also re-run this
    // query and emit a new list that may equal the previous one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"orderpayments"}, false, new Callable<List<Orderpayment>>() {
      @Override
      public List<Orderpayment> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
            final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
            final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
            final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
            final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
            final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
            final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<Orderpayment> _result = new ArrayList<Orderpayment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Orderpayment _item;
              _item = new Orderpayment();
              final double _tmpAmount;
              _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
              _item.setAmount(_tmpAmount);
              final double _tmpChange;
              _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
              _item.setChange(_tmpChange);
              final double _tmpRefunded;
              _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
              _item.setRefunded(_tmpRefunded);
              final double _tmpTax_refunded;
              _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
              _item.setTax_refunded(_tmpTax_refunded);
              final String _tmpMethod_code;
              _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
              _item.setMethod_code(_tmpMethod_code);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpCard_type;
              _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
              _item.setCard_type(_tmpCard_type);
              final String _tmpHost_code;
              _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
              _item.setHost_code(_tmpHost_code);
              final String _tmpDigits;
              _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
              _item.setDigits(_tmpDigits);
              final String _tmpRef_num;
              _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
              _item.setRef_num(_tmpRef_num);
              final String _tmpAuth_code;
              _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
              _item.setAuth_code(_tmpAuth_code);
              final String _tmpCard_name;
              _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
              _item.setCard_name(_tmpCard_name);
              final String _tmpDevice_id;
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
              _item.setDevice_id(_tmpDevice_id);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _item.setAdditional(_tmpAdditional);
              final double _tmpTip_amount;
              _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
              _item.setTip_amount(_tmpTip_amount);
              final double _tmpAdjusted;
              _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
              _item.setAdjusted(_tmpAdjusted);
              final double _tmpCashback;
              _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
              _item.setCashback(_tmpCashback);
              final double _tmpFee;
              _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
              _item.setFee(_tmpFee);
              final double _tmpTotal_paid;
              _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
              _item.setTotal_paid(_tmpTotal_paid);
              final Integer _tmpOrder_id;
              if (_cursor.isNull(_cursorIndexOfOrderId)) {
                _tmpOrder_id = null;
              } else {
                _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
              }
              _item.setOrder_id(_tmpOrder_id);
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

      // Returns the pooled query once this Callable is collected; until then the bound paymentId
      // stays attached to it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
