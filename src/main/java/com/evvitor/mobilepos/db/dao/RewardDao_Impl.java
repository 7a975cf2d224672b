/*
 * Stores Reward rows in the SQLite table rewards through Room and maps them back into Reward
 * objects. The constructor builds an insertion adapter, a deletion adapter, an update adapter and
 * two shared statements, all bound to one RoomDatabase. Each write method checks that it is not
 * inside a suspending transaction, opens a transaction, runs one adapter or statement, marks
 * success and ends the transaction in a finally block. load and getAllRewards turn each cursor row
 * into a Reward column by column: nullable REAL columns become null Doubles, and the integer
 * auto_create_gc column becomes a Boolean that can be true, false or null. getAllRewards returns
 * LiveData that reruns its query whenever the invalidation tracker sees the rewards table change.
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

import com.evvitor.mobilepos.db.entity.Reward;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RewardDao_Impl implements RewardDao {
  // Database handle shared by every adapter and statement below, so the transactions begun on it
  // cover all of their writes.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that hits a constraint conflict, such as an id already
  // present, is skipped rather than replacing the stored row.
  private final EntityInsertionAdapter<Reward> __insertionAdapterOfReward;

  private final EntityDeletionOrUpdateAdapter<Reward> __deletionAdapterOfReward;

  // Uses UPDATE OR IGNORE, so a conflicting update is skipped and counts as zero changed rows
  // instead of throwing.
  private final EntityDeletionOrUpdateAdapter<Reward> __updateAdapterOfReward;

  // Shared statements are compiled once and lent out through acquire and release, so callers must
  // always return them after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRewards;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RewardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReward = new EntityInsertionAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        // The fifteen placeholders match bind indices 1 to 15 in column order, with id last; the
        // caller's id is always bound, so the value from getId() is what gets stored.
        return "INSERT OR IGNORE INTO `rewards`(`name`,`mode`,`category_ids`,`customergroup_ids`,`excluding_category_ids`,`excluding_product_ids`,`excluding_customergroup_ids`,`action_type`,`amount`,`max`,`min_subtotal`,`max_subtotal`,`max_per_transaction`,`auto_create_gc`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reward value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMode());
        }
        if (value.getCategory_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_ids());
        }
        if (value.getCustomergroup_ids() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomergroup_ids());
        }
        if (value.getExcluding_category_ids() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExcluding_category_ids());
        }
        if (value.getExcluding_product_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExcluding_product_ids());
        }
        if (value.getExcluding_customergroup_ids() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExcluding_customergroup_ids());
        }
        if (value.getAction_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAction_type());
        }
        // amount is bound with no null check, so this column always receives a number, unlike the
        // four optional limits that follow.
        stmt.bindDouble(9, value.getAmount());
        // The optional limits keep null as SQL NULL, so an unset max is stored as NULL rather than
        // 0.0.
        if (value.getMax() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMax());
        }
        if (value.getMin_subtotal() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMin_subtotal());
        }
        if (value.getMax_subtotal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMax_subtotal());
        }
        if (value.getMax_per_transaction() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMax_per_transaction());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null becomes
        // SQL NULL, keeping all three states apart.
        final Integer _tmp;
        if (value.getAuto_create_gc() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAuto_create_gc() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        // Index 15 is the id column, the last one in the INSERT column list.
        stmt.bindLong(15, value.getId());
      }
    };
    // Deletion matches on id alone; every other field of the Reward passed in is ignored.
    this.__deletionAdapterOfReward = new EntityDeletionOrUpdateAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `rewards` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reward value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReward = new EntityDeletionOrUpdateAdapter<Reward>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, and the WHERE clause uses the same id, so the row keeps
        // its key; fields that are null on the Reward overwrite the stored values with NULL.
        return "UPDATE OR IGNORE `rewards` SET `name` = ?,`mode` = ?,`category_ids` = ?,`customergroup_ids` = ?,`excluding_category_ids` = ?,`excluding_product_ids` = ?,`excluding_customergroup_ids` = ?,`action_type` = ?,`amount` = ?,`max` = ?,`min_subtotal` = ?,`max_subtotal` = ?,`max_per_transaction` = ?,`auto_create_gc` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reward value) {
        // Indices 1 to 15 are bound exactly as in the insertion adapter; index 16 fills the WHERE
        // clause.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMode());
        }
        if (value.getCategory_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_ids());
        }
        if (value.getCustomergroup_ids() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomergroup_ids());
        }
        if (value.getExcluding_category_ids() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExcluding_category_ids());
        }
        if (value.getExcluding_product_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExcluding_product_ids());
        }
        if (value.getExcluding_customergroup_ids() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExcluding_customergroup_ids());
        }
        if (value.getAction_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAction_type());
        }
        stmt.bindDouble(9, value.getAmount());
        if (value.getMax() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMax());
        }
        if (value.getMin_subtotal() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMin_subtotal());
        }
        if (value.getMax_subtotal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMax_subtotal());
        }
        if (value.getMax_per_transaction() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMax_per_transaction());
        }
        final Integer _tmp;
        if (value.getAuto_create_gc() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAuto_create_gc() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        stmt.bindLong(15, value.getId());
        // Both id slots come from getId(), so an id that matches no row changes nothing and the
        // update reports 0.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllRewards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in rewards is removed.
        final String _query = "DELETE FROM rewards";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, bound by deleteById before each run.
        final String _query = "DELETE FROM rewards WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Reward reward) {
    // Fails fast when the caller is inside a suspending Room transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // If anything throws before setTransactionSuccessful, the endTransaction call in finally rolls
    // the insert back.
    __db.beginTransaction();
    try {
      // Returns the new row id; when OR IGNORE skips the row because of a conflict, the result is
      // -1, so callers should check for that instead of assuming success.
      long _result = __insertionAdapterOfReward.insertAndReturnId(reward);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Reward reward) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this Reward's id; the number of deleted rows is discarded, so
      // deleting an absent id silently does nothing.
      __deletionAdapterOfReward.handle(reward);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Reward reward) {
    __db.assertNotSuspendingTransaction();
    // Holds the count returned by handle: 1 when a row with this id was updated, 0 when no row
    // matched or the update was ignored.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfReward.handle(reward);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRewards() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, in
    // finally, so it returns to its shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRewards.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRewards.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // Index 1 is the only placeholder; binding happens before the transaction begins, on the
    // statement this call holds.
    int _argIndex = 1;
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
  public List<Reward> load(final int entityId) {
    // Returns a list rather than a single Reward; an unknown id yields an empty list, never null.
    final String _sql = "SELECT * FROM rewards WHERE id=?";
    // Takes a pooled query with one argument slot; the finally block below returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so a table lacking any mapped column fails the whole read.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
      final int _cursorIndexOfCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "customergroup_ids");
      final int _cursorIndexOfExcludingCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_category_ids");
      final int _cursorIndexOfExcludingProductIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_product_ids");
      final int _cursorIndexOfExcludingCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_customergroup_ids");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfMinSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "min_subtotal");
      final int _cursorIndexOfMaxSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "max_subtotal");
      final int _cursorIndexOfMaxPerTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "max_per_transaction");
      final int _cursorIndexOfAutoCreateGc = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_create_gc");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list up front, so rows are added without the list growing.
      final List<Reward> _result = new ArrayList<Reward>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reward _item;
        _item = new Reward();
        final String _tmpName;
        // getString gives null for a NULL column, so the String fields need no separate isNull
        // check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpMode;
        _tmpMode = _cursor.getString(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final String _tmpCategory_ids;
        _tmpCategory_ids = _cursor.getString(_cursorIndexOfCategoryIds);
        _item.setCategory_ids(_tmpCategory_ids);
        final String _tmpCustomergroup_ids;
        _tmpCustomergroup_ids = _cursor.getString(_cursorIndexOfCustomergroupIds);
        _item.setCustomergroup_ids(_tmpCustomergroup_ids);
        final String _tmpExcluding_category_ids;
        _tmpExcluding_category_ids = _cursor.getString(_cursorIndexOfExcludingCategoryIds);
        _item.setExcluding_category_ids(_tmpExcluding_category_ids);
        final String _tmpExcluding_product_ids;
        _tmpExcluding_product_ids = _cursor.getString(_cursorIndexOfExcludingProductIds);
        _item.setExcluding_product_ids(_tmpExcluding_product_ids);
        final String _tmpExcluding_customergroup_ids;
        _tmpExcluding_customergroup_ids = _cursor.getString(_cursorIndexOfExcludingCustomergroupIds);
        _item.setExcluding_customergroup_ids(_tmpExcluding_customergroup_ids);
        final String _tmpAction_type;
        _tmpAction_type = _cursor.getString(_cursorIndexOfActionType);
        _item.setAction_type(_tmpAction_type);
        final double _tmpAmount;
        // amount is read without an isNull check, matching the insert and update that always bind
        // it.
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final Double _tmpMax;
        // isNull is checked first so that a NULL limit comes back as null rather than as a number.
        if (_cursor.isNull(_cursorIndexOfMax)) {
          _tmpMax = null;
        } else {
          _tmpMax = _cursor.getDouble(_cursorIndexOfMax);
        }
        _item.setMax(_tmpMax);
        final Double _tmpMin_subtotal;
        if (_cursor.isNull(_cursorIndexOfMinSubtotal)) {
          _tmpMin_subtotal = null;
        } else {
          _tmpMin_subtotal = _cursor.getDouble(_cursorIndexOfMinSubtotal);
        }
        _item.setMin_subtotal(_tmpMin_subtotal);
        final Double _tmpMax_subtotal;
        if (_cursor.isNull(_cursorIndexOfMaxSubtotal)) {
          _tmpMax_subtotal = null;
        } else {
          _tmpMax_subtotal = _cursor.getDouble(_cursorIndexOfMaxSubtotal);
        }
        _item.setMax_subtotal(_tmpMax_subtotal);
        final Double _tmpMax_per_transaction;
        if (_cursor.isNull(_cursorIndexOfMaxPerTransaction)) {
          _tmpMax_per_transaction = null;
        } else {
          _tmpMax_per_transaction = _cursor.getDouble(_cursorIndexOfMaxPerTransaction);
        }
        _item.setMax_per_transaction(_tmpMax_per_transaction);
        final Boolean _tmpAuto_create_gc;
        final Integer _tmp;
        // Any nonzero stored value reads back as true: 1 gives true, 0 gives false, 2 would also
        // give true, and NULL gives null.
        if (_cursor.isNull(_cursorIndexOfAutoCreateGc)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAutoCreateGc);
        }
        if (_tmp == null) {
          _tmpAuto_create_gc = null;
        } else {
          _tmpAuto_create_gc = _tmp != 0;
        }
        _item.setAuto_create_gc(_tmpAuto_create_gc);
        final int _tmpId;
        // id is read as an int, although the write adapters bind it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both are freed even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Reward>> getAllRewards() {
    // The query is built once and kept for the whole life of the returned LiveData, because the
    // callable reruns it on every refresh.
    final String _sql = "SELECT * FROM rewards";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the rewards table, so any write through this DAO or elsewhere to that
    // table triggers a fresh query; false runs the callable without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"rewards"}, false, new Callable<List<Reward>>() {
      @Override
      public List<Reward> call() throws Exception {
        // Runs again on each refresh with the same statement; the mapping below is the same as in
        // load.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
          final int _cursorIndexOfCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "customergroup_ids");
          final int _cursorIndexOfExcludingCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_category_ids");
          final int _cursorIndexOfExcludingProductIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_product_ids");
          final int _cursorIndexOfExcludingCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "excluding_customergroup_ids");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMinSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "min_subtotal");
          final int _cursorIndexOfMaxSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "max_subtotal");
          final int _cursorIndexOfMaxPerTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "max_per_transaction");
          final int _cursorIndexOfAutoCreateGc = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_create_gc");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // A new list is built on every run, so each emitted value is a fresh snapshot of the
          // whole table.
          final List<Reward> _result = new ArrayList<Reward>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Reward _item;
            _item = new Reward();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpMode;
            _tmpMode = _cursor.getString(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final String _tmpCategory_ids;
            _tmpCategory_ids = _cursor.getString(_cursorIndexOfCategoryIds);
            _item.setCategory_ids(_tmpCategory_ids);
            final String _tmpCustomergroup_ids;
            _tmpCustomergroup_ids = _cursor.getString(_cursorIndexOfCustomergroupIds);
            _item.setCustomergroup_ids(_tmpCustomergroup_ids);
            final String _tmpExcluding_category_ids;
            _tmpExcluding_category_ids = _cursor.getString(_cursorIndexOfExcludingCategoryIds);
            _item.setExcluding_category_ids(_tmpExcluding_category_ids);
            final String _tmpExcluding_product_ids;
            _tmpExcluding_product_ids = _cursor.getString(_cursorIndexOfExcludingProductIds);
            _item.setExcluding_product_ids(_tmpExcluding_product_ids);
            final String _tmpExcluding_customergroup_ids;
            _tmpExcluding_customergroup_ids = _cursor.getString(_cursorIndexOfExcludingCustomergroupIds);
            _item.setExcluding_customergroup_ids(_tmpExcluding_customergroup_ids);
            final String _tmpAction_type;
            _tmpAction_type = _cursor.getString(_cursorIndexOfActionType);
            _item.setAction_type(_tmpAction_type);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final Double _tmpMax;
            if (_cursor.isNull(_cursorIndexOfMax)) {
              _tmpMax = null;
            } else {
              _tmpMax = _cursor.getDouble(_cursorIndexOfMax);
            }
            _item.setMax(_tmpMax);
            final Double _tmpMin_subtotal;
            if (_cursor.isNull(_cursorIndexOfMinSubtotal)) {
              _tmpMin_subtotal = null;
            } else {
              _tmpMin_subtotal = _cursor.getDouble(_cursorIndexOfMinSubtotal);
            }
            _item.setMin_subtotal(_tmpMin_subtotal);
            final Double _tmpMax_subtotal;
            if (_cursor.isNull(_cursorIndexOfMaxSubtotal)) {
              _tmpMax_subtotal = null;
            } else {
              _tmpMax_subtotal = _cursor.getDouble(_cursorIndexOfMaxSubtotal);
            }
            _item.setMax_subtotal(_tmpMax_subtotal);
            final Double _tmpMax_per_transaction;
            if (_cursor.isNull(_cursorIndexOfMaxPerTransaction)) {
              _tmpMax_per_transaction = null;
            } else {
              _tmpMax_per_transaction = _cursor.getDouble(_cursorIndexOfMaxPerTransaction);
            }
            _item.setMax_per_transaction(_tmpMax_per_transaction);
            final Boolean _tmpAuto_create_gc;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAutoCreateGc)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAutoCreateGc);
            }
            if (_tmp == null) {
              _tmpAuto_create_gc = null;
            } else {
              _tmpAuto_create_gc = _tmp != 0;
            }
            _item.setAuto_create_gc(_tmpAuto_create_gc);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // An empty table emits an empty list, never null.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later reruns, so it is
          // not released in this block.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when the callable is garbage-collected, since the
        // callable is the one place that knows when the query can no longer run again.
        _statement.release();
      }
    });
  }
}
