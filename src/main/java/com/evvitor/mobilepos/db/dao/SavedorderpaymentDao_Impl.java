/*
 * Persists payment rows in the `savedorderpayments` table of a Room database on Android, behind
 * the `SavedorderpaymentDao` interface. Writes go through adapters and shared statements built
 * once in the constructor and reused on every call, and each write runs inside its own transaction
 * on the shared `RoomDatabase`. Reads bind their arguments into a pooled `RoomSQLiteQuery` and
 * walk a `Cursor`, turning each row into a new `Savedorderpayment` through its setters. Most reads
 * return a finished list on the caller's thread. `getAll` and `getSavedorderpaymentsObservable`
 * instead return a `LiveData` whose query reruns whenever the table changes.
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

import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderpaymentDao_Impl implements SavedorderpaymentDao {
  // One database handle is shared by every adapter, prepared statement and query in this class.
  // Transactions opened here nest with any transaction the caller already holds on the same
  // handle.
  private final RoomDatabase __db;

  // Builds and binds the 21-column `INSERT OR IGNORE` statement. `insert` is its only user.
  private final EntityInsertionAdapter<Savedorderpayment> __insertionAdapterOfSavedorderpayment;

  // Deletes one row keyed solely on `id`; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<Savedorderpayment> __deletionAdapterOfSavedorderpayment;

  // Rewrites every column of the row whose `id` matches the entity, under `UPDATE OR IGNORE`, and
  // reports how many rows changed.
  private final EntityDeletionOrUpdateAdapter<Savedorderpayment> __updateAdapterOfSavedorderpayment;

  // Reusable statement that empties the whole table. It holds no bound arguments between calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable single-argument delete by `id`. It must be acquired, bound, run and released in that
  // order on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable two-argument update that overwrites only the `refunded` column for one `id`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRefunded;

  // Builds all six writers without running any SQL. Each one supplies its text through
  // `createQuery`, and the library compiles that text only when a statement is first acquired.
  public SavedorderpaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedorderpayment = new EntityInsertionAdapter<Savedorderpayment>(__db) {
      @Override
      public String createQuery() {
        // Lists 21 columns with 21 placeholders. `OR IGNORE` makes a row that would break a
        // uniqueness or key constraint, such as a duplicate `id`, be skipped silently rather than
        // raise an error.
        return "INSERT OR IGNORE INTO `savedorderpayments`(`amount`,`change`,`refunded`,`tax_refunded`,`method_code`,`name`,`card_type`,`host_code`,`digits`,`ref_num`,`auth_code`,`card_name`,`device_id`,`additional`,`tip_amount`,`adjusted`,`cashback`,`fee`,`total_paid`,`order_id`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderpayment value) {
        // The four money fields at indexes 1 to 4 are primitive doubles, so they are bound
        // directly and can never be SQL `NULL`.
        stmt.bindDouble(1, value.getAmount());
        stmt.bindDouble(2, value.getChange());
        stmt.bindDouble(3, value.getRefunded());
        stmt.bindDouble(4, value.getTax_refunded());
        // Each nullable text field picks `bindNull` or `bindString`, because `bindString` does not
        // accept a null value. A null Java field therefore stores SQL `NULL`, not an empty string.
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
        // The same null-or-string choice repeats for every text column from index 5 through 14.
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
        // Indexes 15 to 19 are the remaining primitive doubles, bound unconditionally in the
        // column order of the `INSERT`.
        stmt.bindDouble(15, value.getTip_amount());
        stmt.bindDouble(16, value.getAdjusted());
        stmt.bindDouble(17, value.getCashback());
        stmt.bindDouble(18, value.getFee());
        stmt.bindDouble(19, value.getTotal_paid());
        // `order_id` is bound as a long. Nothing here checks that a matching order exists.
        stmt.bindLong(20, value.getOrder_id());
        // The entity's own `id` is written as given. If another row already holds that `id`, `OR
        // IGNORE` drops this insert instead of replacing the existing row.
        stmt.bindLong(21, value.getId());
      }
    };
    this.__deletionAdapterOfSavedorderpayment = new EntityDeletionOrUpdateAdapter<Savedorderpayment>(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` alone. If no row has that `id`, the delete touches nothing and raises no
        // error.
        return "DELETE FROM `savedorderpayments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderpayment value) {
        // Only the `id` is read from the entity, so a stale copy whose other fields differ still
        // deletes the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSavedorderpayment = new EntityDeletionOrUpdateAdapter<Savedorderpayment>(__db) {
      @Override
      public String createQuery() {
        // Has 22 placeholders. The first 21 set every column, including `id`, and the 22nd selects
        // the row. `OR IGNORE` skips the change when it would break a constraint, leaving the row
        // as it was.
        return "UPDATE OR IGNORE `savedorderpayments` SET `amount` = ?,`change` = ?,`refunded` = ?,`tax_refunded` = ?,`method_code` = ?,`name` = ?,`card_type` = ?,`host_code` = ?,`digits` = ?,`ref_num` = ?,`auth_code` = ?,`card_name` = ?,`device_id` = ?,`additional` = ?,`tip_amount` = ?,`adjusted` = ?,`cashback` = ?,`fee` = ?,`total_paid` = ?,`order_id` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderpayment value) {
        // Indexes 1 to 21 follow the same column order as the insert binder. Keep the two binders
        // and both SQL strings in step when a column is added.
        stmt.bindDouble(1, value.getAmount());
        stmt.bindDouble(2, value.getChange());
        stmt.bindDouble(3, value.getRefunded());
        stmt.bindDouble(4, value.getTax_refunded());
        // A null string field clears the stored column to `NULL` on update; it does not leave the
        // old value in place.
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
        // Numeric fields are always overwritten, so a default 0.0 in the entity replaces whatever
        // amount was stored.
        stmt.bindDouble(15, value.getTip_amount());
        stmt.bindDouble(16, value.getAdjusted());
        stmt.bindDouble(17, value.getCashback());
        stmt.bindDouble(18, value.getFee());
        stmt.bindDouble(19, value.getTotal_paid());
        stmt.bindLong(20, value.getOrder_id());
        // `id` is bound twice, once at index 21 for the `SET` clause and once at index 22 for the
        // `WHERE` clause. With an id of 7, the statement sets `id` = 7 where `id` = 7, so the key
        // never changes.
        stmt.bindLong(21, value.getId());
        stmt.bindLong(22, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No `WHERE` clause, so every payment row for every order is removed.
        final String _query = "DELETE FROM savedorderpayments";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by an integer id supplied by the caller, without needing an entity object as
        // `delete` does.
        final String _query = "DELETE FROM savedorderpayments WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRefunded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is the new `refunded` value first and the row id second.
        // `updateRefunded` binds them in that same order.
        final String _query = "UPDATE savedorderpayments SET refunded=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Savedorderpayment orderpayment) {
    // Throws if called from inside a coroutine-based suspending transaction, where this blocking
    // call could deadlock that transaction.
    __db.assertNotSuspendingTransaction();
    // Even a single insert is wrapped in a transaction, which nests inside any transaction the
    // caller already opened.
    __db.beginTransaction();
    try {
      long _returnValue = __insertionAdapterOfSavedorderpayment.insertAndReturnId(orderpayment);
      // The transaction must be marked successful before `return`. Otherwise the `finally` block
      // ends it as failed and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _returnValue;
    } finally {
      // `endTransaction` always runs. If the insert threw, the transaction was never marked
      // successful, so the insert is rolled back and the exception propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Savedorderpayment orderpayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows deleted, and that count is dropped here.
      __deletionAdapterOfSavedorderpayment.handle(orderpayment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Savedorderpayment orderpayment) {
    __db.assertNotSuspendingTransaction();
    // The counter starts at zero and is added to once for the single entity. With no matching row
    // the method returns 0 rather than failing.
    int _total = 0;
    __db.beginTransaction();
    try {
      // Passes the entity through the update binder, which fills all 22 placeholders before the
      // statement runs.
      _total +=__updateAdapterOfSavedorderpayment.handle(orderpayment);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins. It is returned to its owner
    // only in the `finally` block, so a failure cannot leave it checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count from `executeUpdateDelete` is discarded. An empty table simply
      // deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction`, so the statement is handed back only once its work
      // is committed or rolled back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts. The binding lives on the acquired shared
    // statement until it is released.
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
  public void updateRefunded(final int paymentId, final double refunded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRefunded.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the `SET` value and placeholder 2 is the `WHERE` id. Swapping the two
    // indexes would update the wrong row with the id as the amount.
    _stmt.bindDouble(_argIndex, refunded);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, paymentId);
    __db.beginTransaction();
    try {
      // Only `refunded` changes. `tax_refunded` and every other column keep their stored values.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRefunded.release(_stmt);
    }
  }

  @Override
  public List<Savedorderpayment> load(final int entityId) {
    final String _sql = "SELECT * FROM savedorderpayments WHERE id=?";
    // Takes a pooled query object sized for one argument. It must be released after use so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // The assertion comes after binding but before any SQL runs, so a call from a suspending
    // transaction fails without touching the database.
    __db.assertNotSuspendingTransaction();
    // The third argument asks the library not to copy the cursor, so rows are read straight from
    // the live result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column position is looked up once, before the loop, and reused for every row. A
      // column missing from the result throws immediately rather than failing partway through.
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
      // The list is pre-sized to the cursor's row count, so filling it does not resize the backing
      // array.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      // `moveToNext` starts before the first row, so a result with no rows skips the loop and
      // returns an empty list.
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        // Each row gets a new entity, so list entries never share state with one another.
        _item = new Savedorderpayment();
        final double _tmpAmount;
        // Double columns are read as primitives, so they cannot carry SQL `NULL` through to the
        // entity's setters.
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
        // `getString` returns null for a SQL `NULL`, which lets the null stored by the insert
        // binder come back as a null field.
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
        final int _tmpOrder_id;
        // `order_id` and `id` are read with `getInt`, matching the int-typed setters even though
        // they were bound as longs.
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Savedorderpayment>> getAll() {
    final String _sql = "SELECT * FROM savedorderpayments";
    // No arguments are bound, so the single pooled statement serves every rerun unchanged.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only `savedorderpayments`. Any insert, update or delete on that table through this
    // database triggers a rerun, and `false` means each rerun is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderpayments"}, false, new Callable<List<Savedorderpayment>>() {
      @Override
      public List<Savedorderpayment> call() throws Exception {
        // Runs off the calling thread each time the table is invalidated. It reuses the one
        // statement captured above instead of acquiring a fresh one.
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
          // Every rerun builds a new list from scratch, so observers receive a fresh list object
          // rather than a mutated earlier one.
          final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorderpayment _item;
            _item = new Savedorderpayment();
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
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _item.setOrder_id(_tmpOrder_id);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay usable for the next rerun, so
          // it is not released in this block.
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
  public List<Savedorderpayment> getSavedorderpayments(final int orderId) {
    final String _sql = "SELECT * FROM savedorderpayments where order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The order id is the only argument and goes to placeholder 1.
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
      // Rows here share one `order_id` but are otherwise built exactly as in the other readers.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Resources are freed in the same order as in `load`: cursor first, then pooled statement.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Savedorderpayment>> getSavedorderpaymentsObservable(final int orderId) {
    final String _sql = "SELECT * FROM savedorderpayments where order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The order id is bound once, when the `LiveData` is created, so every rerun queries the same
    // order. Watching a different order needs a new call.
    _statement.bindLong(_argIndex, orderId);
    // Invalidation is per table, not per order, so a write to any order's payments also reruns
    // this query and re-emits an unchanged list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderpayments"}, false, new Callable<List<Savedorderpayment>>() {
      @Override
      public List<Savedorderpayment> call() throws Exception {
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
          final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorderpayment _item;
            _item = new Savedorderpayment();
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
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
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
        // The statement with its bound order id is released only when this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<Savedorderpayment> getByAuthCode(final String authCode) {
    final String _sql = "SELECT * FROM savedorderpayments WHERE auth_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL `NULL`. Because `auth_code = NULL` is never true in SQL, a null
    // code always returns an empty list, even for rows whose code is `NULL`.
    if (authCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, authCode);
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
      // The result list is sized from the matched row count, which is zero when no authorization
      // code matches.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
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

  @Override
  public List<Savedorderpayment> getCcByOrderId(final int orderId) {
    // The method code is part of the SQL text, not a bound argument, so filtering on another code
    // needs a new query.
    final String _sql = "SELECT * FROM savedorderpayments WHERE order_id=? and method_code='cc'";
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
      // Only rows that passed both filters reach this list. For an order without such rows it
      // stays empty.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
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

  @Override
  public List<Savedorderpayment> getByCardName(final String cardName) {
    final String _sql = "SELECT * FROM savedorderpayments WHERE card_name like(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds `NULL`, and `LIKE NULL` is never true, so the result is an empty list.
    if (cardName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardName);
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
      // Each card-name match becomes its own entity. Duplicate names yield separate rows, not a
      // merged one.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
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

  @Override
  public List<Savedorderpayment> getLastTen() {
    // Sorting comes before the limit. With ids 1 to 25 stored, the result holds ids 25 down to 16
    // in that order.
    final String _sql = "SELECT * FROM savedorderpayments ORDER BY id DESC limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      // The cursor count is capped at ten by the `LIMIT`, so the list never grows beyond that.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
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

  @Override
  public List<Savedorderpayment> getLastHundredCc() {
    // Filtering happens before sorting and limiting. If 150 rows exist but only 40 have
    // `method_code` `'cc'`, all 40 are returned, not the newest 100 rows of every kind.
    final String _sql = "SELECT * FROM savedorderpayments WHERE method_code='cc' ORDER BY id DESC limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      // The list holds at most one hundred entries, because the row count is bounded by the
      // `LIMIT`.
      final List<Savedorderpayment> _result = new ArrayList<Savedorderpayment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderpayment _item;
        _item = new Savedorderpayment();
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
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrder_id(_tmpOrder_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The list comes back in descending `id` order, as sorted by SQLite. The loop keeps that
      // order unchanged.
      return _result;
    } finally {
      // The cursor and pooled statement are freed even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
