/*
 * Implements BundleItemDao with the Room library for the `bundleitems` table. BundleItem fields
 * are bound to SQL parameters on the way in, and cursor rows are mapped back to BundleItem objects
 * on the way out. The constructor builds three entity adapters (insert, delete, update) and two
 * shared delete statements, all tied to the single RoomDatabase held in __db. Each write method
 * first checks that it is not inside a suspending transaction, then runs its statement between
 * beginTransaction and endTransaction, so a statement that throws is rolled back. The read methods
 * query synchronously, except getAll, which returns LiveData that re-runs its query whenever the
 * table is invalidated.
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

import com.evvitor.mobilepos.db.entity.BundleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BundleItemDao_Impl implements BundleItemDao {
  // Every adapter and statement below is bound to this database, and every transaction opened here
  // begins and ends on it.
  private final RoomDatabase __db;

  // Uses INSERT OR IGNORE, so a row that hits a constraint, such as an existing id, is silently
  // skipped instead of overwriting the stored row.
  private final EntityInsertionAdapter __insertionAdapterOfBundleItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBundleItem;

  // Uses UPDATE OR IGNORE, so an update that would break a constraint is skipped and reports zero
  // changed rows instead of throwing.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBundleItem;

  // Shared statements hand out one reusable compiled statement per acquire/release pair, so
  // callers must release what they acquire.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductBundleItems;

  // All five helpers are built against the same database, so their statements take part in the
  // transactions that the DAO methods open.
  public BundleItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBundleItem = new EntityInsertionAdapter<BundleItem>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow this column order, and bind below must use indices 1 to 9
        // in exactly the same order.
        return "INSERT OR IGNORE INTO `bundleitems`(`item_type`,`item_ids`,`item_title`,`product_id`,`min`,`max`,`qty`,`price`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleItem value) {
        // Nullable text columns bind NULL explicitly, because Android's bindString rejects a null
        // value with an exception.
        if (value.getItem_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItem_type());
        }
        if (value.getItem_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem_ids());
        }
        if (value.getItem_title() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItem_title());
        }
        // product_id and id are read as primitives and bound without a null check; min, max, qty
        // and price are boxed and may be null.
        stmt.bindLong(4, value.getProduct_id());
        // A null Integer becomes SQL NULL; otherwise it is widened to long for binding.
        if (value.getMin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getMin());
        }
        if (value.getMax() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMax());
        }
        // qty and price are bound as REAL through bindDouble; a null Double becomes SQL NULL.
        if (value.getQty() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getQty());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getPrice());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfBundleItem = new EntityDeletionOrUpdateAdapter<BundleItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so the other fields of the passed object have no effect
        // on what is deleted.
        return "DELETE FROM `bundleitems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleItem value) {
        // Only getId is read, so an object with nothing but its id set is enough to delete the
        // row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBundleItem = new EntityDeletionOrUpdateAdapter<BundleItem>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET (parameter 9) and in WHERE (parameter 10), and bind gives both
        // the same value.
        return "UPDATE OR IGNORE `bundleitems` SET `item_type` = ?,`item_ids` = ?,`item_title` = ?,`product_id` = ?,`min` = ?,`max` = ?,`qty` = ?,`price` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BundleItem value) {
        if (value.getItem_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItem_type());
        }
        if (value.getItem_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem_ids());
        }
        if (value.getItem_title() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItem_title());
        }
        stmt.bindLong(4, value.getProduct_id());
        if (value.getMin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getMin());
        }
        if (value.getMax() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMax());
        }
        if (value.getQty() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getQty());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getPrice());
        }
        stmt.bindLong(9, value.getId());
        // Because parameters 9 and 10 both get the object's own id, an update can never move a row
        // to a new key. Changing an id needs a delete followed by an insert.
        stmt.bindLong(10, value.getId());
      }
    };
    // Same SQL as the deletion adapter, but it takes a bare int, so callers do not need a
    // BundleItem object.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bundleitems WHERE id=?";
        return _query;
      }
    };
    // Removes every item of one product in a single statement; a product with no items is a no-op.
    this.__preparedStmtOfDeleteProductBundleItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bundleitems WHERE product_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final BundleItem modifier) {
    // Fails fast if the database is inside a suspending transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row, for example because the id
      // already exists.
      long _result = __insertionAdapterOfBundleItem.insertAndReturnId(modifier);
      // Without this mark, endTransaction in the finally block rolls the insert back. A throw from
      // the adapter therefore commits nothing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BundleItem mod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so deleting an id that is not stored
      // succeeds silently.
      __deletionAdapterOfBundleItem.handle(mod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BundleItem mod) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0 and adds the number of rows matched by id. An item whose id is absent, or whose
    // update was ignored, gives 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfBundleItem.handle(mod);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the finally block, so
    // it returns to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteProductBundleItems(final int productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductBundleItems.acquire();
    int _argIndex = 1;
    // The sole placeholder is the product id at index 1.
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProductBundleItems.release(_stmt);
    }
  }

  @Override
  public List<BundleItem> load(final int entityId) {
    // Runs the same query as getById. The result is a list that is empty when no row has this id.
    final String _sql = "SELECT * FROM bundleitems WHERE id=?";
    // Borrows a pooled query object sized for one argument; it is released in the finally block
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop, so the column order of SELECT
      // * does not matter. A missing column throws here.
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
      final int _cursorIndexOfItemIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_ids");
      final int _cursorIndexOfItemTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "item_title");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presizing to the row count avoids growing the list while the rows are read.
      final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BundleItem _item;
        _item = new BundleItem();
        final String _tmpItem_type;
        // getString returns null for a NULL column, so nullable text fields round-trip unchanged.
        _tmpItem_type = _cursor.getString(_cursorIndexOfItemType);
        _item.setItem_type(_tmpItem_type);
        final String _tmpItem_ids;
        _tmpItem_ids = _cursor.getString(_cursorIndexOfItemIds);
        _item.setItem_ids(_tmpItem_ids);
        final String _tmpItem_title;
        _tmpItem_title = _cursor.getString(_cursorIndexOfItemTitle);
        _item.setItem_title(_tmpItem_title);
        final int _tmpProduct_id;
        // product_id is read with getInt, so a NULL stored there would come back as 0.
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpMin;
        // The isNull check is needed because getInt returns 0 for NULL. Without it, a missing min
        // and a real min of 0 would look the same. Example: NULL gives null, while a stored 0
        // gives Integer 0.
        if (_cursor.isNull(_cursorIndexOfMin)) {
          _tmpMin = null;
        } else {
          _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        }
        _item.setMin(_tmpMin);
        final Integer _tmpMax;
        if (_cursor.isNull(_cursorIndexOfMax)) {
          _tmpMax = null;
        } else {
          _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        }
        _item.setMax(_tmpMax);
        final Double _tmpQty;
        // Same reasoning for REAL columns: getDouble yields 0.0 on NULL, so a null qty would
        // otherwise turn into zero.
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BundleItem> getById(final int id) {
    // Identical to load: a list of the rows whose primary key equals id, empty when none match.
    final String _sql = "SELECT * FROM bundleitems WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
      final int _cursorIndexOfItemIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_ids");
      final int _cursorIndexOfItemTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "item_title");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BundleItem _item;
        _item = new BundleItem();
        final String _tmpItem_type;
        _tmpItem_type = _cursor.getString(_cursorIndexOfItemType);
        _item.setItem_type(_tmpItem_type);
        final String _tmpItem_ids;
        _tmpItem_ids = _cursor.getString(_cursorIndexOfItemIds);
        _item.setItem_ids(_tmpItem_ids);
        final String _tmpItem_title;
        _tmpItem_title = _cursor.getString(_cursorIndexOfItemTitle);
        _item.setItem_title(_tmpItem_title);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpMin;
        if (_cursor.isNull(_cursorIndexOfMin)) {
          _tmpMin = null;
        } else {
          _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        }
        _item.setMin(_tmpMin);
        final Integer _tmpMax;
        if (_cursor.isNull(_cursorIndexOfMax)) {
          _tmpMax = null;
        } else {
          _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        }
        _item.setMax(_tmpMax);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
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
  public List<BundleItem> getByProductId(final int productId) {
    // Returns all items of one product; a product with no items gives an empty list, never null.
    final String _sql = "SELECT * FROM bundleitems WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
      final int _cursorIndexOfItemIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_ids");
      final int _cursorIndexOfItemTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "item_title");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the cursor row count, as in the id lookups.
      final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BundleItem _item;
        _item = new BundleItem();
        final String _tmpItem_type;
        _tmpItem_type = _cursor.getString(_cursorIndexOfItemType);
        _item.setItem_type(_tmpItem_type);
        final String _tmpItem_ids;
        _tmpItem_ids = _cursor.getString(_cursorIndexOfItemIds);
        _item.setItem_ids(_tmpItem_ids);
        final String _tmpItem_title;
        _tmpItem_title = _cursor.getString(_cursorIndexOfItemTitle);
        _item.setItem_title(_tmpItem_title);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpMin;
        // A NULL min or max stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfMin)) {
          _tmpMin = null;
        } else {
          _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        }
        _item.setMin(_tmpMin);
        final Integer _tmpMax;
        if (_cursor.isNull(_cursorIndexOfMax)) {
          _tmpMax = null;
        } else {
          _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        }
        _item.setMax(_tmpMax);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        _item.setPrice(_tmpPrice);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // A fresh list is built on every call, so callers can change it without affecting the table.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BundleItem>> getAll() {
    // Unlike the other reads, this query object is acquired once and reused for every re-run of
    // the LiveData query.
    final String _sql = "SELECT * FROM bundleitems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the `bundleitems` table. Any write to it through this database invalidates the
    // LiveData and calls call() again; the false argument means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"bundleitems"}, false, new Callable<List<BundleItem>>() {
      @Override
      public List<BundleItem> call() throws Exception {
        // Each re-run opens a new cursor on the same shared query object and maps every row in the
        // table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfItemIds = CursorUtil.getColumnIndexOrThrow(_cursor, "item_ids");
          final int _cursorIndexOfItemTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "item_title");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
          // Rows are mapped field by field exactly as in the synchronous reads, including the null
          // checks on the boxed columns.
          while(_cursor.moveToNext()) {
            final BundleItem _item;
            _item = new BundleItem();
            final String _tmpItem_type;
            _tmpItem_type = _cursor.getString(_cursorIndexOfItemType);
            _item.setItem_type(_tmpItem_type);
            final String _tmpItem_ids;
            _tmpItem_ids = _cursor.getString(_cursorIndexOfItemIds);
            _item.setItem_ids(_tmpItem_ids);
            final String _tmpItem_title;
            _tmpItem_title = _cursor.getString(_cursorIndexOfItemTitle);
            _item.setItem_title(_tmpItem_title);
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final Integer _tmpMin;
            if (_cursor.isNull(_cursorIndexOfMin)) {
              _tmpMin = null;
            } else {
              _tmpMin = _cursor.getInt(_cursorIndexOfMin);
            }
            _item.setMin(_tmpMin);
            final Integer _tmpMax;
            if (_cursor.isNull(_cursorIndexOfMax)) {
              _tmpMax = null;
            } else {
              _tmpMax = _cursor.getInt(_cursorIndexOfMax);
            }
            _item.setMax(_tmpMax);
            final Double _tmpQty;
            if (_cursor.isNull(_cursorIndexOfQty)) {
              _tmpQty = null;
            } else {
              _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            }
            _item.setQty(_tmpQty);
            final Double _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            }
            _item.setPrice(_tmpPrice);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must survive for the next
          // invalidation, so it is not released.
          _cursor.close();
        }
      }

      // The pooled query object is released only when this callable is garbage-collected, which
      // ties its lifetime to the LiveData that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteExcept(final int productId, final List<Integer> itemIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM bundleitems WHERE product_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id not in(");
    // itemIds must be non-null, because its size sets the placeholder count. Example: [4, 7] gives
    // "DELETE FROM bundleitems WHERE product_id=? AND id not in(?,?)". An empty list gives "not
    // in()", which SQLite treats as true, so every item of the product is deleted.
    final int _inputSize = itemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call and never pooled.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    // List values start at index 2, after the product id bound at index 1.
    _argIndex = 2;
    for (Integer _item : itemIds) {
      // A null element is bound as SQL NULL. Under SQL rules, NOT IN over a list that contains
      // NULL is never true, so one null in itemIds means no rows are deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped. The delete commits only if it completes without
      // throwing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
