/*
 * Reads and writes rows of the tierprices table, which pairs a product id with a quantity
 * threshold and a price. The writes (insert, update, delete and the three fixed delete statements)
 * each run in their own transaction on the calling thread. getAllTierprices instead returns
 * LiveData that reruns its query whenever the table changes. The blocking reads all map rows to
 * Tierprice the same way, reading the product_id, qty, price and id columns by name. All SQL is
 * fixed text with ? placeholders, so values are always bound and never spliced into it.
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

import com.evvitor.mobilepos.db.entity.Tierprice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the tierprices table. getQtyPrice lists the product's tiers at or below qty, largest tier first.
 */
public final class TierpriceDao_Impl implements TierpriceDao {
  /**
   * Database that the adapters and statements below are tied to; every method starts or checks
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; it takes the INSERT text from
   * createQuery and fills it through bind.
   */
  private final EntityInsertionAdapter<Tierprice> __insertionAdapterOfTierprice;

  /**
   * Deletes by the entity's id alone; the other fields of the passed Tierprice play no part.
   */
  private final EntityDeletionOrUpdateAdapter<Tierprice> __deletionAdapterOfTierprice;

  /**
   * Rewrites all four columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Tierprice> __updateAdapterOfTierprice;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement out between
   * acquire and release, so every caller must release what it acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTierpricees;

  public TierpriceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTierprice = new EntityInsertionAdapter<Tierprice>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a conflicting row is skipped instead of throwing. nullif turns an
        // id of 0 into NULL, so an entity that was never stored gets its key from the database
        // rather than key 0.
        return "INSERT OR IGNORE INTO `tierprices`(`product_id`,`qty`,`price`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tierprice value) {
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindDouble(2, value.getQty());
        stmt.bindDouble(3, value.getPrice());
        // Placeholder 4 is the nullif argument, so the id is bound even when it is 0.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfTierprice = new EntityDeletionOrUpdateAdapter<Tierprice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tierprices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tierprice value) {
        // Only the id is bound; a Tierprice whose id matches no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTierprice = new EntityDeletionOrUpdateAdapter<Tierprice>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a constraint conflict leaves the row unchanged instead of throwing, and
        // the row then counts as not updated.
        return "UPDATE OR IGNORE `tierprices` SET `product_id` = ?,`qty` = ?,`price` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tierprice value) {
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindDouble(2, value.getQty());
        stmt.bindDouble(3, value.getPrice());
        stmt.bindLong(4, value.getId());
        // The id is bound twice: once as the new value, which keeps it the same, and once in the
        // WHERE clause to find the row.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tierprices WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tierprices WHERE product_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTierpricees = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tierprices";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Tierprice tierprice) {
    // Room checks that the call is not made inside a suspending transaction before it opens a
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfTierprice.insertAndReturnId(tierprice);
      // Without setTransactionSuccessful, the endTransaction in finally rolls the write back,
      // which is what happens when insertAndReturnId throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Tierprice tierprice) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so 0 means that no row had this id or that the
      // update was ignored.
      _total += __updateAdapterOfTierprice.handle(tierprice);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tierprice tierprice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; deleting a missing row is silent.
      __deletionAdapterOfTierprice.handle(tierprice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Tierprice>> getAllTierprices() {
    final String _sql = "SELECT * FROM tierprices";
    // The query has no arguments, so 0 bind slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the tierprices table: each change to it makes the LiveData run call again and emit
    // a freshly built list. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tierprices"}, false, new Callable<List<Tierprice>>() {
      @Override
      public List<Tierprice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name once before the loop, so the column order of SELECT *
          // does not matter; only these four columns are read.
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized to the row count so the list does not grow while filling; an empty table gives
          // an empty list.
          final List<Tierprice> _result = new ArrayList<Tierprice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tierprice _item;
            _item = new Tierprice();
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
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

      // The statement is needed for every rerun of call, so it is released only when this callable
      // is collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Tierprice> load(final int entityId) {
    // Same query as getById, but every matching row is returned as a list, which is empty when no
    // row has the id.
    final String _sql = "SELECT * FROM tierprices WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Tierprice> _result = new ArrayList<Tierprice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tierprice _item;
        _item = new Tierprice();
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the statement to Room's pool even when reading the cursor
      // throws.
      _statement.release();
    }
  }

  @Override
  public Tierprice getById(final int entityId) {
    final String _sql = "SELECT * FROM tierprices WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Tierprice _result;
      // Only the first row is mapped; the result is null when no row has the id.
      if(_cursor.moveToFirst()) {
        _result = new Tierprice();
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _result.setProduct_id(_tmpProduct_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _result.setQty(_tmpQty);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tierprice> getByProductId(final int productId) {
    // Returns all tiers of one product in the order SQLite returns them, with no sorting.
    final String _sql = "SELECT * FROM tierprices WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Tierprice> _result = new ArrayList<Tierprice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tierprice _item;
        _item = new Tierprice();
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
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
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so it
    // goes back to the pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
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
  public void deleteByProductId(final int productId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProductId.release(_stmt);
    }
  }

  @Override
  public List<Tierprice> getQtyPrice(final int productId, final double qty) {
    // For a product with tiers at 1, 10 and 50, qty 25 returns the 10 tier and then the 1 tier, so
    // the first element is the tier that applies. A qty below 1 returns an empty list.
    final String _sql = "SELECT * FROM tierprices WHERE product_id=? AND qty<=? ORDER BY qty DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex ++;
    // qty is bound as a double, so fractional quantities such as 2.5 compare correctly against the
    // qty column.
    _statement.bindDouble(_argIndex, qty);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Tierprice> _result = new ArrayList<Tierprice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tierprice _item;
        _item = new Tierprice();
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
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
  public void deleteAllTierpricees() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind; the statement empties the whole table in one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTierpricees.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTierpricees.release(_stmt);
    }
  }
}
