/*
 * Maps Customergroup objects to and from the customergroups table through a RoomDatabase. The
 * constructor prepares an insert, a delete by entity, an update and a delete by id, and each write
 * runs in its own transaction. Reads rebuild one Customergroup per cursor row. custom_tax is a
 * primitive boolean stored as 0 or 1, while wholesale_margin is a nullable Double bound as a
 * double or as NULL. load queries once by id, and getAll returns LiveData that re-queries whenever
 * customergroups is invalidated.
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

import com.evvitor.mobilepos.db.entity.Customergroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomergroupDao_Impl implements CustomergroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCustomergroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomergroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomergroup;

  // Compiled once and handed out by acquire; deleteById must release it after use so the next call
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CustomergroupDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfCustomergroup = new EntityInsertionAdapter<Customergroup>(db) {
      @Override
      public String createQuery() {
        // Placeholder order is name, custom_tax, wholesale_pricing, wholesale_margin, id. OR
        // IGNORE skips a row that would violate a constraint without throwing, and insert then
        // reports -1.
        return "INSERT OR IGNORE INTO `customergroups`(`name`,`custom_tax`,`wholesale_pricing`,`wholesale_margin`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customergroup value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final int _tmp;
        // custom_tax is a primitive, so it is never NULL in the row: true binds 1 and false binds
        // 0.
        _tmp = value.getCustom_tax() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getWholesale_pricing() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWholesale_pricing());
        }
        // A null margin binds SQL NULL instead of 0.0, which keeps a missing margin apart from a
        // zero margin. For example, 12.5 binds as 12.5.
        if (value.getWholesale_margin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getWholesale_margin());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfCustomergroup = new EntityDeletionOrUpdateAdapter<Customergroup>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `customergroups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customergroup value) {
        // The delete matches on the id only, so the object's other fields are ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomergroup = new EntityDeletionOrUpdateAdapter<Customergroup>(db) {
      @Override
      public String createQuery() {
        // The id is written back with its own value, so the row keeps its id and only the other
        // four columns change. A constraint conflict leaves the row as it was.
        return "UPDATE OR IGNORE `customergroups` SET `name` = ?,`custom_tax` = ?,`wholesale_pricing` = ?,`wholesale_margin` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customergroup value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final int _tmp;
        _tmp = value.getCustom_tax() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getWholesale_pricing() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWholesale_pricing());
        }
        if (value.getWholesale_margin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getWholesale_margin());
        }
        stmt.bindLong(5, value.getId());
        // Both the SET and the WHERE placeholder take getId(). Index 6 is the WHERE value, so it
        // decides which row is touched.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customergroups WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Customergroup customergroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the insert.
      final long _result = __insertionAdapterOfCustomergroup.insertAndReturnId(customergroup);
      // Setting success here lets endTransaction commit. If the insert throws, this line is
      // skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Customergroup customergroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's affected-row count is discarded. Deleting an id that has no row changes nothing
      // and still commits.
      __deletionAdapterOfCustomergroup.handle(customergroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Customergroup customergroup) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The result is the number of rows changed. It is 0 when no row has this id or when the
      // update was ignored.
      _total +=__updateAdapterOfCustomergroup.handle(customergroup);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The statement is bound before the transaction starts. It is released only after
    // endTransaction, so it is never handed back while still in use.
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
  public List<Customergroup> load(final int id) {
    final String _sql = "SELECT * FROM customergroups WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread. The finally block closes the cursor and releases
    // the pooled statement even if the mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCustomTax = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_tax");
      final int _cursorIndexOfWholesalePricing = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale_pricing");
      final int _cursorIndexOfWholesaleMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale_margin");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // When no row matches the id, the result is an empty list, not null.
      final List<Customergroup> _result = new ArrayList<Customergroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Customergroup _item;
        _item = new Customergroup();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpCustom_tax;
        final int _tmp;
        // There is no NULL check because the field is primitive. Any nonzero value reads as true,
        // and 0 reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfCustomTax);
        _tmpCustom_tax = _tmp != 0;
        _item.setCustom_tax(_tmpCustom_tax);
        final String _tmpWholesale_pricing;
        _tmpWholesale_pricing = _cursor.getString(_cursorIndexOfWholesalePricing);
        _item.setWholesale_pricing(_tmpWholesale_pricing);
        final Double _tmpWholesale_margin;
        // getDouble cannot report NULL, so this test is what keeps a missing margin null rather
        // than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfWholesaleMargin)) {
          _tmpWholesale_margin = null;
        } else {
          _tmpWholesale_margin = _cursor.getDouble(_cursorIndexOfWholesaleMargin);
        }
        _item.setWholesale_margin(_tmpWholesale_margin);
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
  public LiveData<List<Customergroup>> getAll() {
    final String _sql = "SELECT * FROM customergroups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the Callable on every invalidation of customergroups while the LiveData is observed.
    // The false argument means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customergroups"}, false, new Callable<List<Customergroup>>() {
      @Override
      public List<Customergroup> call() throws Exception {
        // The same _statement serves every re-run, so only the cursor is closed after each one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCustomTax = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_tax");
          final int _cursorIndexOfWholesalePricing = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale_pricing");
          final int _cursorIndexOfWholesaleMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale_margin");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Customergroup> _result = new ArrayList<Customergroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customergroup _item;
            _item = new Customergroup();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpCustom_tax;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCustomTax);
            _tmpCustom_tax = _tmp != 0;
            _item.setCustom_tax(_tmpCustom_tax);
            final String _tmpWholesale_pricing;
            _tmpWholesale_pricing = _cursor.getString(_cursorIndexOfWholesalePricing);
            _item.setWholesale_pricing(_tmpWholesale_pricing);
            final Double _tmpWholesale_margin;
            if (_cursor.isNull(_cursorIndexOfWholesaleMargin)) {
              _tmpWholesale_margin = null;
            } else {
              _tmpWholesale_margin = _cursor.getDouble(_cursorIndexOfWholesaleMargin);
            }
            _item.setWholesale_margin(_tmpWholesale_margin);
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
        // The pooled query is returned only when this Callable is finalized, after no further
        // re-runs can need it.
        _statement.release();
      }
    });
  }
}
