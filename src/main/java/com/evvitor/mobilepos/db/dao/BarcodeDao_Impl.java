/*
 * Maps Barcode objects to and from rows of the barcodes table on a Room database, and resolves a
 * barcode string to the products it belongs to by joining barcodes with products. Writes use
 * insertion, update and deletion adapters and three reusable SQL statements, all built once in the
 * constructor against the same database handle. Each write runs in its own transaction that is
 * committed only if the statement returns without throwing. Reads bind their arguments, run a
 * cursor query, copy each row into a new entity by column name, and close the cursor before
 * returning. getAllBarcodes instead returns LiveData whose query runs again when the invalidation
 * tracker reports a change to the barcodes table.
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

import com.evvitor.mobilepos.db.entity.Barcode;
import com.evvitor.mobilepos.db.entity.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BarcodeDao_Impl implements BarcodeDao {
  // Database shared by every adapter and statement below; each synchronous method first asserts it
  // is not inside a suspending transaction, so calling them from such a transaction throws.
  private final RoomDatabase __db;

  // Adapter for insert(); its SQL and bind order are defined once in the constructor and compiled
  // against __db.
  private final EntityInsertionAdapter<Barcode> __insertionAdapterOfBarcode;

  private final EntityDeletionOrUpdateAdapter<Barcode> __deletionAdapterOfBarcode;

  private final EntityDeletionOrUpdateAdapter<Barcode> __updateAdapterOfBarcode;

  // Shared statements are compiled once and handed out by acquire(); each method that acquires one
  // returns it with release() in a finally block so it can be reused on the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBarcodes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductId;

  public BarcodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarcode = new EntityInsertionAdapter<Barcode>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint be skipped instead of raising an
        // error. nullif turns an id of 0 into NULL, so an entity whose id is still 0 does not
        // store 0 as its id, while an id such as 7 is stored as given.
        return "INSERT OR IGNORE INTO `barcodes`(`product_id`,`barcode`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barcode value) {
        // Placeholders are bound by position, so indexes 1, 2 and 3 must follow the column order
        // in the INSERT text above; changing one without the other stores values in the wrong
        // columns.
        stmt.bindLong(1, value.getProduct_id());
        // Android's bindString rejects null, so a missing barcode is bound as SQL NULL instead.
        if (value.getBarcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcode());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapterOfBarcode = new EntityDeletionOrUpdateAdapter<Barcode>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone; product_id and barcode of the passed entity play no part
        // in which row is deleted.
        return "DELETE FROM `barcodes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barcode value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBarcode = new EntityDeletionOrUpdateAdapter<Barcode>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in the WHERE clause, so an update never
        // moves a row to another id. OR IGNORE leaves the row unchanged on a constraint conflict,
        // and the row count is then 0.
        return "UPDATE OR IGNORE `barcodes` SET `product_id` = ?,`barcode` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Barcode value) {
        stmt.bindLong(1, value.getProduct_id());
        if (value.getBarcode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBarcode());
        }
        stmt.bindLong(3, value.getId());
        // Uses the same getId() as index 3, which is what keeps the SET id equal to the matched
        // id.
        stmt.bindLong(4, value.getId());
      }
    };
    // Deletes every row of the table with no condition; deleteAllBarcodes is the only caller.
    this.__preparedStmtOfDeleteAllBarcodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM barcodes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM barcodes WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByProductId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Can match several rows, since many barcodes may point at one product.
        final String _query = "DELETE FROM barcodes WHERE product_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Barcode barcode) {
    // The assertion runs before the transaction starts, so a misplaced call fails without opening
    // one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row; callers can test for -1 to
      // detect a conflict such as a repeated id.
      final long _result = __insertionAdapterOfBarcode.insertAndReturnId(barcode);
      // Marks the transaction for commit; if insertAndReturnId throws, this line is skipped and
      // endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Barcode barcode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an entity whose id matches no row changes nothing and raises no error, because
      // this method discards the row count handle returns.
      __deletionAdapterOfBarcode.handle(barcode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Barcode barcode) {
    __db.assertNotSuspendingTransaction();
    // Accumulates the number of rows changed: 1 when a row with the entity's id was updated, 0
    // when none exists or a conflict was ignored.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfBarcode.handle(barcode);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllBarcodes() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction, so it
    // goes back for reuse even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBarcodes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBarcodes.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction begins; the int is widened to long for bindLong,
    // so any int value, negative ones included, is passed unchanged.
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
  public void deleteByProductId(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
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
  public List<Barcode> load(final int id) {
    final String _sql = "SELECT * FROM barcodes WHERE id=?";
    // Takes a query object from Room's pool sized for one argument; it is given back by release()
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are located by name, so the order of columns in the table does not matter; a
      // missing column throws instead of returning a wrong value.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the cursor's row count, so reading a large result does not grow the
      // array repeatedly.
      final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
      // Each row builds a fresh Barcode and fills it through setters, so the entity needs a
      // no-argument constructor and a setter for every mapped column.
      while (_cursor.moveToNext()) {
        final Barcode _item;
        _item = new Barcode();
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final String _tmpBarcode;
        _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
        _item.setBarcode(_tmpBarcode);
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
  public LiveData<List<Barcode>> getAllBarcodes() {
    final String _sql = "SELECT * FROM barcodes";
    // Unlike the other reads, this query object is acquired once and reused by every run of the
    // callable, so it cannot be released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a rerun; a write through
    // insert, update or any delete method above touches barcodes and so refreshes observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"barcodes"}, false, new Callable<List<Barcode>>() {
      @Override
      public List<Barcode> call() throws Exception {
        // Each run opens and closes its own cursor, so reruns share the bound query object but
        // never a cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Barcode> _result = new ArrayList<Barcode>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Barcode _item;
            _item = new Barcode();
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final String _tmpBarcode;
            _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            _item.setBarcode(_tmpBarcode);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // A new list is built on every run, so observers receive a fresh list after each change
          // instead of a mutated old one.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query object is given back to the pool only when the callable itself is garbage
      // collected, that is once nothing holds the LiveData any more.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Product> getByBarcode(final String barcode) {
    // The join returns one product per matching barcode row: if the code appears in two rows
    // pointing at products 5 and 9 the list has both, and if two rows point at product 5 it
    // appears twice. Barcodes whose product_id matches no product are dropped by the inner join.
    final String _sql = "SELECT p.* FROM barcodes b JOIN products p ON b.product_id=p.id WHERE b.barcode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, and in SQL the comparison b.barcode = NULL is never true,
    // so a null barcode always yields an empty list.
    if (barcode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, barcode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // All product columns are looked up by name in the p.* result; if the products table lacks
      // any of them, getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfImg = CursorUtil.getColumnIndexOrThrow(_cursor, "img");
      final int _cursorIndexOfLastImgUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastImgUpdatedAt");
      final int _cursorIndexOfImgUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUpdatedAt");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfLowStockQty = CursorUtil.getColumnIndexOrThrow(_cursor, "low_stock_qty");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfServiceCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfEnableCustomQty = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_qty");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfModifiergroup2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup2_id");
      final int _cursorIndexOfModifiergroup3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup3_id");
      final int _cursorIndexOfModifiergroup4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup4_id");
      final int _cursorIndexOfModifiergroup5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup5_id");
      final int _cursorIndexOfModifiergroup6Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup6_id");
      final int _cursorIndexOfModifiergroup7Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup7_id");
      final int _cursorIndexOfModifiergroup8Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup8_id");
      final int _cursorIndexOfModifiergroup9Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup9_id");
      final int _cursorIndexOfModifiergroup10Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup10_id");
      final int _cursorIndexOfModifiergroup11Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup11_id");
      final int _cursorIndexOfModifiergroup12Id = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup12_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfSecondCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "second_category_id");
      final int _cursorIndexOfParentProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_product_id");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_id");
      final int _cursorIndexOfTaxesId = CursorUtil.getColumnIndexOrThrow(_cursor, "taxes_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // An empty list is returned when no barcode matches or the joined product row does not
      // exist.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpImg;
        _tmpImg = _cursor.getString(_cursorIndexOfImg);
        _item.setImg(_tmpImg);
        final String _tmpLastImgUpdatedAt;
        _tmpLastImgUpdatedAt = _cursor.getString(_cursorIndexOfLastImgUpdatedAt);
        _item.setLastImgUpdatedAt(_tmpLastImgUpdatedAt);
        final String _tmpImgUpdatedAt;
        _tmpImgUpdatedAt = _cursor.getString(_cursorIndexOfImgUpdatedAt);
        _item.setImgUpdatedAt(_tmpImgUpdatedAt);
        // Nullable numeric columns are checked with isNull first so that SQL NULL becomes Java
        // null rather than 0; without the check a missing cost would read as 0.0.
        final Double _tmpCost;
        if (_cursor.isNull(_cursorIndexOfCost)) {
          _tmpCost = null;
        } else {
          _tmpCost = _cursor.getDouble(_cursorIndexOfCost);
        }
        _item.setCost(_tmpCost);
        final Double _tmpLow_stock_qty;
        if (_cursor.isNull(_cursorIndexOfLowStockQty)) {
          _tmpLow_stock_qty = null;
        } else {
          _tmpLow_stock_qty = _cursor.getDouble(_cursorIndexOfLowStockQty);
        }
        _item.setLow_stock_qty(_tmpLow_stock_qty);
        // Sort order is kept as a boxed Integer so that an unset order stays distinguishable from
        // an order of 0.
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSort_order(_tmpSort_order);
        final Double _tmpService_charge;
        if (_cursor.isNull(_cursorIndexOfServiceCharge)) {
          _tmpService_charge = null;
        } else {
          _tmpService_charge = _cursor.getDouble(_cursorIndexOfServiceCharge);
        }
        _item.setService_charge(_tmpService_charge);
        // Booleans are stored as integers: NULL stays null, 0 becomes false and any other value,
        // such as 1 or 2, becomes true.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
        }
        final Boolean _tmpEnable_custom_price;
        _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
        _item.setEnable_custom_price(_tmpEnable_custom_price);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEnableCustomQty)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnableCustomQty);
        }
        final Boolean _tmpEnable_custom_qty;
        _tmpEnable_custom_qty = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setEnable_custom_qty(_tmpEnable_custom_qty);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBundle)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfBundle);
        }
        final Boolean _tmpBundle;
        _tmpBundle = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setBundle(_tmpBundle);
        // Each of the twelve modifier group ids is read the same way, NULL mapping to null and any
        // stored integer to its boxed value.
        final Integer _tmpModifiergroup_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
          _tmpModifiergroup_id = null;
        } else {
          _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
        }
        _item.setModifiergroup_id(_tmpModifiergroup_id);
        final Integer _tmpModifiergroup2_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup2Id)) {
          _tmpModifiergroup2_id = null;
        } else {
          _tmpModifiergroup2_id = _cursor.getInt(_cursorIndexOfModifiergroup2Id);
        }
        _item.setModifiergroup2_id(_tmpModifiergroup2_id);
        final Integer _tmpModifiergroup3_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup3Id)) {
          _tmpModifiergroup3_id = null;
        } else {
          _tmpModifiergroup3_id = _cursor.getInt(_cursorIndexOfModifiergroup3Id);
        }
        _item.setModifiergroup3_id(_tmpModifiergroup3_id);
        final Integer _tmpModifiergroup4_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup4Id)) {
          _tmpModifiergroup4_id = null;
        } else {
          _tmpModifiergroup4_id = _cursor.getInt(_cursorIndexOfModifiergroup4Id);
        }
        _item.setModifiergroup4_id(_tmpModifiergroup4_id);
        final Integer _tmpModifiergroup5_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup5Id)) {
          _tmpModifiergroup5_id = null;
        } else {
          _tmpModifiergroup5_id = _cursor.getInt(_cursorIndexOfModifiergroup5Id);
        }
        _item.setModifiergroup5_id(_tmpModifiergroup5_id);
        final Integer _tmpModifiergroup6_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup6Id)) {
          _tmpModifiergroup6_id = null;
        } else {
          _tmpModifiergroup6_id = _cursor.getInt(_cursorIndexOfModifiergroup6Id);
        }
        _item.setModifiergroup6_id(_tmpModifiergroup6_id);
        final Integer _tmpModifiergroup7_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup7Id)) {
          _tmpModifiergroup7_id = null;
        } else {
          _tmpModifiergroup7_id = _cursor.getInt(_cursorIndexOfModifiergroup7Id);
        }
        _item.setModifiergroup7_id(_tmpModifiergroup7_id);
        final Integer _tmpModifiergroup8_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup8Id)) {
          _tmpModifiergroup8_id = null;
        } else {
          _tmpModifiergroup8_id = _cursor.getInt(_cursorIndexOfModifiergroup8Id);
        }
        _item.setModifiergroup8_id(_tmpModifiergroup8_id);
        final Integer _tmpModifiergroup9_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup9Id)) {
          _tmpModifiergroup9_id = null;
        } else {
          _tmpModifiergroup9_id = _cursor.getInt(_cursorIndexOfModifiergroup9Id);
        }
        _item.setModifiergroup9_id(_tmpModifiergroup9_id);
        final Integer _tmpModifiergroup10_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup10Id)) {
          _tmpModifiergroup10_id = null;
        } else {
          _tmpModifiergroup10_id = _cursor.getInt(_cursorIndexOfModifiergroup10Id);
        }
        _item.setModifiergroup10_id(_tmpModifiergroup10_id);
        final Integer _tmpModifiergroup11_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup11Id)) {
          _tmpModifiergroup11_id = null;
        } else {
          _tmpModifiergroup11_id = _cursor.getInt(_cursorIndexOfModifiergroup11Id);
        }
        _item.setModifiergroup11_id(_tmpModifiergroup11_id);
        final Integer _tmpModifiergroup12_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroup12Id)) {
          _tmpModifiergroup12_id = null;
        } else {
          _tmpModifiergroup12_id = _cursor.getInt(_cursorIndexOfModifiergroup12Id);
        }
        _item.setModifiergroup12_id(_tmpModifiergroup12_id);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final Integer _tmpSecond_category_id;
        if (_cursor.isNull(_cursorIndexOfSecondCategoryId)) {
          _tmpSecond_category_id = null;
        } else {
          _tmpSecond_category_id = _cursor.getInt(_cursorIndexOfSecondCategoryId);
        }
        _item.setSecond_category_id(_tmpSecond_category_id);
        // The parent product id is nullable like the other references, so a product with no parent
        // keeps null here.
        final Integer _tmpParent_product_id;
        if (_cursor.isNull(_cursorIndexOfParentProductId)) {
          _tmpParent_product_id = null;
        } else {
          _tmpParent_product_id = _cursor.getInt(_cursorIndexOfParentProductId);
        }
        _item.setParent_product_id(_tmpParent_product_id);
        final Integer _tmpVendor_id;
        if (_cursor.isNull(_cursorIndexOfVendorId)) {
          _tmpVendor_id = null;
        } else {
          _tmpVendor_id = _cursor.getInt(_cursorIndexOfVendorId);
        }
        _item.setVendor_id(_tmpVendor_id);
        // Unlike the reference columns above, taxes_id is read as a primitive int with no null
        // check, so the entity always receives a plain int.
        final int _tmpTaxes_id;
        _tmpTaxes_id = _cursor.getInt(_cursorIndexOfTaxesId);
        _item.setTaxes_id(_tmpTaxes_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        // The product's own id comes from p.id, not from the barcode row, because the select list
        // is p.* alone.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query object happen in finally, so both are done even
      // when a column lookup or row read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
