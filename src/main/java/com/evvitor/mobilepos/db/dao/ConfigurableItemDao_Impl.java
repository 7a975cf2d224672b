/*
 * Stores and reads ConfigurableItem rows in the configurableitems table through Room, mapping a
 * product id, a child id, two nullable variation strings and a row id to and from SQL columns. The
 * constructor builds reusable insert, delete and update adapters plus two shared delete
 * statements. Each write method runs its statement inside a database transaction that commits only
 * after setTransactionSuccessful and is ended in a finally block. Read methods bind an int
 * parameter, run the query, and copy each cursor row into a new ConfigurableItem. getAll instead
 * hands its query to the invalidation tracker, so the returned LiveData re-runs it whenever the
 * table changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.ConfigurableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurableItemDao_Impl implements ConfigurableItemDao {
  // Database that every adapter and statement below is bound to; every method checks
  // assertNotSuspendingTransaction on it before touching the table.
  private final RoomDatabase __db;

  // Insert adapter; its INSERT OR IGNORE skips a row that hits a constraint conflict instead of
  // replacing the row or throwing.
  private final EntityInsertionAdapter<ConfigurableItem> __insertionAdapterOfConfigurableItem;

  private final EntityDeletionOrUpdateAdapter<ConfigurableItem> __deletionAdapterOfConfigurableItem;

  private final EntityDeletionOrUpdateAdapter<ConfigurableItem> __updateAdapterOfConfigurableItem;

  // Shared statements are acquired and released on each call, so one compiled statement is reused
  // instead of recompiling the SQL every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductConfigurableItems;

  public ConfigurableItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigurableItem = new EntityInsertionAdapter<ConfigurableItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used below: 1 is product_id, 2 is child_id,
        // 3 and 4 are the variation strings, and 5 is id.
        return "INSERT OR IGNORE INTO `configurableitems`(`product_id`,`child_id`,`variation_attribute_ids`,`variation_attribute_values`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurableItem value) {
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindLong(2, value.getChild_id());
        // A null string must go through bindNull because bindString does not accept null; the two
        // variation strings are the only fields that can be null here.
        if (value.getVariation_attribute_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVariation_attribute_ids());
        }
        if (value.getVariation_attribute_values() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVariation_attribute_values());
        }
        // The id is bound exactly as the entity holds it; the statement has no expression that
        // substitutes a new key for it.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfConfigurableItem = new EntityDeletionOrUpdateAdapter<ConfigurableItem>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id only, so the entity's other fields have no effect on which row
        // is removed.
        return "DELETE FROM `configurableitems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurableItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConfigurableItem = new EntityDeletionOrUpdateAdapter<ConfigurableItem>(__db) {
      @Override
      public String createQuery() {
        // id is both set (parameter 5) and matched (parameter 6), so binding the same value to
        // both leaves the key unchanged. OR IGNORE means a conflicting row is skipped and counts
        // as 0 changed rows.
        return "UPDATE OR IGNORE `configurableitems` SET `product_id` = ?,`child_id` = ?,`variation_attribute_ids` = ?,`variation_attribute_values` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurableItem value) {
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindLong(2, value.getChild_id());
        if (value.getVariation_attribute_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVariation_attribute_ids());
        }
        if (value.getVariation_attribute_values() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVariation_attribute_values());
        }
        stmt.bindLong(5, value.getId());
        // Parameter 6 feeds the WHERE clause; only a row whose stored id equals the entity's id is
        // updated.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This deletes by a bare int parameter, so callers don't need an entity instance.
        final String query = "DELETE FROM configurableitems WHERE id=?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteProductConfigurableItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one product in a single statement; no matching rows is not an
        // error.
        final String query = "DELETE FROM configurableitems WHERE product_id=?";
        return query;
      }
    };
  }

  @Override
  public long insert(final ConfigurableItem modifier) {
    // Room rejects blocking DAO calls made inside a suspending transaction, and this check throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the new row, or -1 when OR IGNORE skipped it
      // because of a conflict.
      final long _result = __insertionAdapterOfConfigurableItem.insertAndReturnId(modifier);
      // Commit happens only if this line is reached; if the insert throws, endTransaction in
      // finally rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConfigurableItem mod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; an id with no row deletes nothing and
      // raises no error.
      __deletionAdapterOfConfigurableItem.handle(mod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConfigurableItem mod) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when the id exists and the update is not
      // ignored, otherwise 0.
      _total +=__updateAdapterOfConfigurableItem.handle(mod);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the release in finally returns it even when
    // execution throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int is widened to long with no loss; binding happens before the transaction begins.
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
  public void deleteProductConfigurableItems(final int productId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release pattern as deleteById, but the parameter is matched
    // against product_id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductConfigurableItems.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProductConfigurableItems.release(_stmt);
    }
  }

  @Override
  public List<ConfigurableItem> load(final int entityId) {
    // Returns a list that is empty when no row has the given id, never null.
    final String _sql = "SELECT * FROM configurableitems WHERE id=?";
    // Takes a pooled query object sized for one argument; the release in finally returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException instead of a wrong field being read.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
      final int _cursorIndexOfVariationAttributeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_ids");
      final int _cursorIndexOfVariationAttributeValues = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_values");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount presizes the list; rows are then added in cursor order.
      final List<ConfigurableItem> _result = new ArrayList<ConfigurableItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigurableItem _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        final int _tmpChild_id;
        _tmpChild_id = _cursor.getInt(_cursorIndexOfChildId);
        final String _tmpVariation_attribute_ids;
        _tmpVariation_attribute_ids = _cursor.getString(_cursorIndexOfVariationAttributeIds);
        final String _tmpVariation_attribute_values;
        _tmpVariation_attribute_values = _cursor.getString(_cursorIndexOfVariationAttributeValues);
        // The constructor takes only four fields, so the id is read and assigned afterwards
        // through setId. getString yields null for a NULL column, so the nullable variation
        // strings come back as null.
        _item = new ConfigurableItem(_tmpProduct_id,_tmpChild_id,_tmpVariation_attribute_ids,_tmpVariation_attribute_values);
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
  public List<ConfigurableItem> getById(final int id) {
    // Runs the same query as load and builds the list the same way.
    final String _sql = "SELECT * FROM configurableitems WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
      final int _cursorIndexOfVariationAttributeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_ids");
      final int _cursorIndexOfVariationAttributeValues = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_values");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ConfigurableItem> _result = new ArrayList<ConfigurableItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigurableItem _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        final int _tmpChild_id;
        _tmpChild_id = _cursor.getInt(_cursorIndexOfChildId);
        final String _tmpVariation_attribute_ids;
        _tmpVariation_attribute_ids = _cursor.getString(_cursorIndexOfVariationAttributeIds);
        final String _tmpVariation_attribute_values;
        _tmpVariation_attribute_values = _cursor.getString(_cursorIndexOfVariationAttributeValues);
        _item = new ConfigurableItem(_tmpProduct_id,_tmpChild_id,_tmpVariation_attribute_ids,_tmpVariation_attribute_values);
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
  public List<ConfigurableItem> getByProductId(final int productId) {
    // Matches on product_id, so several rows can come back; the SQL has no ORDER BY, so their
    // order is not fixed.
    final String _sql = "SELECT * FROM configurableitems WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
      final int _cursorIndexOfVariationAttributeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_ids");
      final int _cursorIndexOfVariationAttributeValues = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_values");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ConfigurableItem> _result = new ArrayList<ConfigurableItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigurableItem _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        final int _tmpChild_id;
        _tmpChild_id = _cursor.getInt(_cursorIndexOfChildId);
        final String _tmpVariation_attribute_ids;
        _tmpVariation_attribute_ids = _cursor.getString(_cursorIndexOfVariationAttributeIds);
        final String _tmpVariation_attribute_values;
        _tmpVariation_attribute_values = _cursor.getString(_cursorIndexOfVariationAttributeValues);
        _item = new ConfigurableItem(_tmpProduct_id,_tmpChild_id,_tmpVariation_attribute_ids,_tmpVariation_attribute_values);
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
  public LiveData<List<ConfigurableItem>> getAll() {
    final String _sql = "SELECT * FROM configurableitems";
    // This query object is kept for the whole life of the LiveData rather than released after one
    // run, because the query re-runs on every change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which table's changes trigger a re-run
    // of call; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"configurableitems"}, false, new Callable<List<ConfigurableItem>>() {
      @Override
      public List<ConfigurableItem> call() throws Exception {
        // call runs each time the LiveData is active and the table has changed; it closes only the
        // cursor, so the statement stays available for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "child_id");
          final int _cursorIndexOfVariationAttributeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_ids");
          final int _cursorIndexOfVariationAttributeValues = CursorUtil.getColumnIndexOrThrow(_cursor, "variation_attribute_values");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<ConfigurableItem> _result = new ArrayList<ConfigurableItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigurableItem _item;
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpChild_id;
            _tmpChild_id = _cursor.getInt(_cursorIndexOfChildId);
            final String _tmpVariation_attribute_ids;
            _tmpVariation_attribute_ids = _cursor.getString(_cursorIndexOfVariationAttributeIds);
            final String _tmpVariation_attribute_values;
            _tmpVariation_attribute_values = _cursor.getString(_cursorIndexOfVariationAttributeValues);
            _item = new ConfigurableItem(_tmpProduct_id,_tmpChild_id,_tmpVariation_attribute_ids,_tmpVariation_attribute_values);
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
        // The pooled statement is released only when this callable is garbage-collected, since
        // call may run many times before then.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteExcept(final int productId, final List<Integer> itemIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built on every call because the length of the IN list depends on itemIds.
    _stringBuilder.append("DELETE FROM configurableitems WHERE product_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id not in(");
    final int _inputSize = itemIds.size();
    // appendPlaceholders writes one comma-separated "?" per element; for itemIds [4, 9] the SQL
    // becomes "DELETE FROM configurableitems WHERE product_id=? AND id not in(?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled for this call alone rather than shared, because its text changes
    // with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    // Index 1 holds productId, so list values start at index 2; for [4, 9], 4 binds to index 2 and
    // 9 binds to index 3.
    _argIndex = 2;
    for (Integer _item : itemIds) {
      // A null element is bound as SQL NULL at its own index, so every element still moves the
      // index forward by one.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Deletes every row of the product whose id is not in the bound list; the transaction
      // commits the deletion as a single step.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
