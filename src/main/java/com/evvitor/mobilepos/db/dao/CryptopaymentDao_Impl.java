/*
 * Persists Cryptopayment rows in the `cryptopayments` table through Room and reads them back. The
 * constructor builds reusable statement holders for inserting, deleting and updating whole
 * entities, and for deleting by id and setting one status. Every write runs inside a transaction
 * on the shared database and is committed only if its statement finishes without throwing. Every
 * read maps columns to fresh Cryptopayment objects by column name. The two LiveData reads re-run
 * their query whenever the `cryptopayments` table is invalidated.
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

import com.evvitor.mobilepos.db.entity.Cryptopayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CryptopaymentDao_Impl implements CryptopaymentDao {
  // Shared by all adapters and methods; each method asserts it is not inside a suspending
  // transaction before blocking on the database.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR IGNORE, so a row that breaks a constraint such as a
  // duplicate key is skipped instead of throwing.
  private final EntityInsertionAdapter __insertionAdapterOfCryptopayment;

  // Removes a row matched on `id` alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCryptopayment;

  // Rewrites every column of the row whose `id` matches the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCryptopayment;

  // Single-argument delete by id, held as a shared statement that is acquired and released around
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Two-argument status update, shared like the delete statement above.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public CryptopaymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must match the column list in the INSERT, one placeholder per column,
    // with `id` last at position 12.
    this.__insertionAdapterOfCryptopayment = new EntityInsertionAdapter<Cryptopayment>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as a plain long, so whatever value the entity holds is written as the
        // key.
        return "INSERT OR IGNORE INTO `cryptopayments`(`company_id`,`pos_order_id`,`method`,`amount`,`amount_denomination`,`currency`,`denomination_currency`,`status`,`address`,`uri`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cryptopayment value) {
        // Positions 1 and 2 take the two integer foreign values as longs.
        stmt.bindLong(1, value.getCompany_id());
        stmt.bindLong(2, value.getPos_order_id());
        // Each nullable string is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getMethod() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMethod());
        }
        // Both amounts are bound as REAL doubles with no rounding.
        stmt.bindDouble(4, value.getAmount());
        stmt.bindDouble(5, value.getAmount_denomination());
        if (value.getCurrency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrency());
        }
        if (value.getDenomination_currency() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDenomination_currency());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUri());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdditional());
        }
        stmt.bindLong(12, value.getId());
      }
    };
    // Only the id is bound, so an entity with id 5 deletes the row with id 5 regardless of its
    // other values.
    this.__deletionAdapterOfCryptopayment = new EntityDeletionOrUpdateAdapter<Cryptopayment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cryptopayments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cryptopayment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Thirteen placeholders: twelve for the SET list in column order and one more for the WHERE
    // clause.
    this.__updateAdapterOfCryptopayment = new EntityDeletionOrUpdateAdapter<Cryptopayment>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a change that would break a constraint leaves the row untouched, and
        // handle then counts 0 rows for it.
        return "UPDATE OR IGNORE `cryptopayments` SET `company_id` = ?,`pos_order_id` = ?,`method` = ?,`amount` = ?,`amount_denomination` = ?,`currency` = ?,`denomination_currency` = ?,`status` = ?,`address` = ?,`uri` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cryptopayment value) {
        // Positions 1 to 11 mirror the insertion adapter's bind order exactly.
        stmt.bindLong(1, value.getCompany_id());
        stmt.bindLong(2, value.getPos_order_id());
        if (value.getMethod() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMethod());
        }
        stmt.bindDouble(4, value.getAmount());
        stmt.bindDouble(5, value.getAmount_denomination());
        if (value.getCurrency() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrency());
        }
        if (value.getDenomination_currency() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDenomination_currency());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUri());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdditional());
        }
        // The id is bound twice. For an entity with id 7 the statement becomes SET ... `id` = 7
        // ... WHERE `id` = 7, so the key itself never changes.
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getId());
      }
    };
    // Unquoted SQL removes every row whose id equals the single argument.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cryptopayments WHERE id=?";
        return _query;
      }
    };
    // Argument 1 is the new status and argument 2 is the id, matching the bind order in
    // updateStatus.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE cryptopayments SET status=? WHERE id=?";
        return _query;
      }
    };
  }

  // Inserts one entity in its own transaction and returns the row id the insertion adapter
  // reports.
  @Override
  public long insert(final Cryptopayment cr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCryptopayment.insertAndReturnId(cr);
      // Marked successful before returning, so endTransaction in the finally block commits. Any
      // exception skips this and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the entity's id. An entity with no matching row changes nothing and
  // raises no error.
  @Override
  public void delete(final Cryptopayment cr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCryptopayment.handle(cr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows rewritten: 1 when a row with the entity's id exists and was
  // updated, 0 when none matched or the update was ignored.
  @Override
  public int update(final Cryptopayment cr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The running total is collected from the update adapter's handle call.
      int _total = 0;
      _total += __updateAdapterOfCryptopayment.handle(cr);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id without needing a loaded entity.
  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement may be shared between calls, so it must be released in the finally
    // block even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. Only the execution itself runs inside the
    // transaction.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count from executeUpdateDelete is discarded, so callers cannot tell
      // whether a row was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Sets only the status column of the row with the given id. A null status stores SQL NULL.
  @Override
  public void updateStatus(final int id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    // The id goes to position 2 because the status placeholder comes first in the SQL.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Blocking read that returns every row with the given id, or an empty list when none exist. It
  // must not run on a thread that forbids database access.
  @Override
  public List<Cryptopayment> load(final int id) {
    final String _sql = "SELECT * FROM cryptopayments WHERE id=?";
    // The query object comes from Room's pool and is returned in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once per query, so the order of columns in SELECT *
      // does not matter. A missing column throws instead of reading the wrong data.
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfPosOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_order_id");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfAmountDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_denomination");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfDenominationCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination_currency");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list up front to fit the rows the cursor holds.
      final List<Cryptopayment> _result = new ArrayList<Cryptopayment>(_cursor.getCount());
      // Each cursor row produces a new Cryptopayment, filled field by field through its setters.
      while (_cursor.moveToNext()) {
        final Cryptopayment _item;
        _item = new Cryptopayment();
        final int _tmpCompany_id;
        _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompany_id(_tmpCompany_id);
        final int _tmpPos_order_id;
        _tmpPos_order_id = _cursor.getInt(_cursorIndexOfPosOrderId);
        _item.setPos_order_id(_tmpPos_order_id);
        final String _tmpMethod;
        // getString returns null for a NULL column, so absent strings come back as null, as they
        // were bound on write.
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        _item.setMethod(_tmpMethod);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpAmount_denomination;
        _tmpAmount_denomination = _cursor.getDouble(_cursorIndexOfAmountDenomination);
        _item.setAmount_denomination(_tmpAmount_denomination);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _item.setCurrency(_tmpCurrency);
        final String _tmpDenomination_currency;
        _tmpDenomination_currency = _cursor.getString(_cursorIndexOfDenominationCurrency);
        _item.setDenomination_currency(_tmpDenomination_currency);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        // The id is read last, mirroring its position in the insert.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of one order's rows whose status is exactly 'unpaid', with the highest id
  // first. For example, ids 3, 9 and 5 are returned as 9, 5, 3.
  @Override
  public LiveData<List<Cryptopayment>> getUnpaidPayment(final int order_id) {
    final String _sql = "SELECT * FROM cryptopayments WHERE pos_order_id=? AND status='unpaid' ORDER BY ID DESC";
    // The query is built and bound once, then reused every time the LiveData re-runs the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order_id);
    // The invalidation tracker re-runs the callable whenever `cryptopayments` changes while the
    // LiveData is active. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cryptopayments"}, false, new Callable<List<Cryptopayment>>() {
      @Override
      public List<Cryptopayment> call() throws Exception {
        // Each re-run opens a new cursor over the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfPosOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_order_id");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_denomination");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDenominationCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination_currency");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is rebuilt from scratch on each run, so observers receive a new list rather
          // than a patched one.
          final List<Cryptopayment> _result = new ArrayList<Cryptopayment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Cryptopayment _item;
            _item = new Cryptopayment();
            final int _tmpCompany_id;
            _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompany_id(_tmpCompany_id);
            final int _tmpPos_order_id;
            _tmpPos_order_id = _cursor.getInt(_cursorIndexOfPosOrderId);
            _item.setPos_order_id(_tmpPos_order_id);
            final String _tmpMethod;
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            _item.setMethod(_tmpMethod);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final double _tmpAmount_denomination;
            _tmpAmount_denomination = _cursor.getDouble(_cursorIndexOfAmountDenomination);
            _item.setAmount_denomination(_tmpAmount_denomination);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpDenomination_currency;
            _tmpDenomination_currency = _cursor.getString(_cursorIndexOfDenominationCurrency);
            _item.setDenomination_currency(_tmpDenomination_currency);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            _item.setUri(_tmpUri);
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
          // Only the cursor is closed here. The query must outlive this call because later
          // invalidations run it again.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable object itself is finalized, not after
      // any single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable list of every stored row in table order, re-queried on each change to
  // `cryptopayments`.
  @Override
  public LiveData<List<Cryptopayment>> getAll() {
    final String _sql = "SELECT * FROM cryptopayments";
    // No arguments are bound, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the same table as getUnpaidPayment, so any write through this DAO refreshes both.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cryptopayments"}, false, new Callable<List<Cryptopayment>>() {
      @Override
      public List<Cryptopayment> call() throws Exception {
        // Each run issues the unfiltered SELECT against the current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfPosOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_order_id");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_denomination");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDenominationCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination_currency");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty table produces an empty list rather than null.
          final List<Cryptopayment> _result = new ArrayList<Cryptopayment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Cryptopayment _item;
            _item = new Cryptopayment();
            final int _tmpCompany_id;
            _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompany_id(_tmpCompany_id);
            final int _tmpPos_order_id;
            _tmpPos_order_id = _cursor.getInt(_cursorIndexOfPosOrderId);
            _item.setPos_order_id(_tmpPos_order_id);
            final String _tmpMethod;
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            _item.setMethod(_tmpMethod);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final double _tmpAmount_denomination;
            _tmpAmount_denomination = _cursor.getDouble(_cursorIndexOfAmountDenomination);
            _item.setAmount_denomination(_tmpAmount_denomination);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpDenomination_currency;
            _tmpDenomination_currency = _cursor.getString(_cursorIndexOfDenominationCurrency);
            _item.setDenomination_currency(_tmpDenomination_currency);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            _item.setUri(_tmpUri);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // Observers receive the freshly mapped list after each invalidation.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query when the callable is finalized, after which it can no longer be
      // re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
