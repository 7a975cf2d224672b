/*
 * Stores and reads rows of the savedorderlines table as Savedorderline objects, using a
 * RoomDatabase passed to the constructor. Writes go through adapters and shared statements built
 * once in the constructor. Each write method wraps its statement in a transaction that it begins,
 * marks successful and ends, so an exception ends the transaction without the success mark. Reads
 * run a SELECT, look up every column index by name, and copy each cursor row into a new entity,
 * turning 0/1 integers into booleans and SQL NULL into Java null for the nullable fields. Two
 * reads return LiveData that re-run their query when the table changes. One read pairs each line
 * with its rows from savedorderlinemodifiers, matched on order_item_id against the line's id.
 */
package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

import com.evvitor.mobilepos.db.entity.Savedorderline;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SavedorderlineDao over one RoomDatabase. All SQL and column-to-field mapping for
 * savedorderlines lives in this class, so a change to that table's columns must be made in each
 * column list, bind position and cursor read below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderlineDao_Impl implements SavedorderlineDao {
  // The database that every method queries and every transaction is opened on. The adapters and
  // shared statements below are built against this same instance.
  private final RoomDatabase __db;

  // Insert adapter. Its statement binds 33 positional parameters, one per column, in the order of
  // its column list. Rows that conflict are skipped rather than replacing existing ones.
  private final EntityInsertionAdapter __insertionAdapterOfSavedorderline;

  // Delete adapter keyed only on id. The other fields of the object passed in play no part in
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSavedorderline;

  // Update adapter that rewrites every column of the row whose id matches. It takes 34 parameters;
  // the last is the id used in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSavedorderline;

  // Reusable statement that empties the table. It is acquired and released around each deleteAll
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes a single row by id. deleteById binds it on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement that changes only the printer_ids column of one row and leaves every other
  // field untouched.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrinterIds;

  // Reusable statement that changes only the print_result column of one row and leaves every other
  // field untouched.
  private final SharedSQLiteStatement __preparedStmtOfSetPrintResult;

  // Builds every adapter and shared statement up front against the given database. None of them
  // runs until a DAO method uses it.
  public SavedorderlineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding for insert. Each bind call must use the position its column holds in the INSERT
    // column list. Adding a column means updating the list, the placeholder count and every later
    // position together.
    this.__insertionAdapterOfSavedorderline = new EntityInsertionAdapter<Savedorderline>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would break a table constraint is skipped without an error,
        // so insert reports no new row instead of throwing.
        return "INSERT OR IGNORE INTO `savedorderlines`(`name`,`guid`,`discount`,`discount_type`,`discount_value`,`price`,`pricerule_discount`,`qty`,`sku`,`subtotal`,`tax`,`tax_rounding_diff`,`tax_percentage`,`tax_class_type`,`tax_class_id`,`tax_params`,`total`,`product_id`,`enable_custom_price`,`category_id`,`warehouse_id`,`gcno`,`returned`,`refunded`,`order_id`,`note`,`printer_ids`,`print_result`,`printed`,`pay_discount`,`print_error`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Savedorderline into the statement. Getters that can return null are checked and
      // bound as SQL NULL; the numeric getters below are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderline value) {
        // bindString cannot take null, hence the null branch for name and for every later String
        // column.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        // These numeric values are bound with bindDouble or bindLong and no null check, so a zero
        // is stored as 0 and not as NULL.
        stmt.bindDouble(3, value.getDiscount());
        stmt.bindLong(4, value.getDiscount_type());
        stmt.bindDouble(5, value.getDiscount_value());
        stmt.bindDouble(6, value.getPrice());
        stmt.bindDouble(7, value.getPricerule_discount());
        stmt.bindDouble(8, value.getQty());
        if (value.getSku() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSku());
        }
        stmt.bindDouble(10, value.getSubtotal());
        stmt.bindDouble(11, value.getTax());
        stmt.bindDouble(12, value.getTax_rounding_diff());
        stmt.bindDouble(13, value.getTax_percentage());
        stmt.bindLong(14, value.getTax_class_type());
        stmt.bindLong(15, value.getTax_class_id());
        if (value.getTax_params() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTax_params());
        }
        stmt.bindDouble(17, value.getTotal());
        stmt.bindLong(18, value.getProduct_id());
        // enable_custom_price has three states: a null Boolean becomes SQL NULL, true becomes 1
        // and false becomes 0. This lets the readers tell "unset" apart from false.
        final Integer _tmp;
        if (value.getEnable_custom_price() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnable_custom_price() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        stmt.bindLong(20, value.getCategory_id());
        stmt.bindLong(21, value.getWarehouse_id());
        if (value.getGcno() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGcno());
        }
        stmt.bindDouble(23, value.getReturned());
        stmt.bindDouble(24, value.getRefunded());
        stmt.bindLong(25, value.getOrder_id());
        if (value.getNote() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNote());
        }
        if (value.getPrinter_ids() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPrinter_ids());
        }
        if (value.getPrint_result() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPrint_result());
        }
        // printed has two states: true is stored as 1 and false as 0. There is no null case, so
        // this adapter never leaves it unset.
        stmt.bindLong(29, value.getPrinted() ? 1L : 0L);
        // pay_discount is a nullable number. Null is stored as SQL NULL rather than 0, and the
        // readers map NULL back to a null Double.
        if (value.getPay_discount() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getPay_discount());
        }
        if (value.getPrint_error() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPrint_error());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdditional());
        }
        // The id is written exactly as given rather than left for the database to assign. If id is
        // a unique key of the table, a row whose id already exists is then skipped by OR IGNORE.
        stmt.bindLong(33, value.getId());
      }
    };
    // Delete adapter. Only the id is bound, so a Savedorderline carrying just the right id is
    // enough to remove the stored row.
    this.__deletionAdapterOfSavedorderline = new EntityDeletionOrUpdateAdapter<Savedorderline>(__db) {
      @Override
      public String createQuery() {
        // Matches only the row or rows with this id. Zero matches is not an error.
        return "DELETE FROM `savedorderlines` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderline value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. It writes every column of the object over the row with the same id, so
    // fields left at default values in the object overwrite the stored values.
    this.__updateAdapterOfSavedorderline = new EntityDeletionOrUpdateAdapter<Savedorderline>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, an update that would break a constraint changes nothing and counts as
        // zero changed rows instead of raising an error.
        return "UPDATE OR IGNORE `savedorderlines` SET `name` = ?,`guid` = ?,`discount` = ?,`discount_type` = ?,`discount_value` = ?,`price` = ?,`pricerule_discount` = ?,`qty` = ?,`sku` = ?,`subtotal` = ?,`tax` = ?,`tax_rounding_diff` = ?,`tax_percentage` = ?,`tax_class_type` = ?,`tax_class_id` = ?,`tax_params` = ?,`total` = ?,`product_id` = ?,`enable_custom_price` = ?,`category_id` = ?,`warehouse_id` = ?,`gcno` = ?,`returned` = ?,`refunded` = ?,`order_id` = ?,`note` = ?,`printer_ids` = ?,`print_result` = ?,`printed` = ?,`pay_discount` = ?,`print_error` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      // Uses the same positions 1 to 32 as the insert binding, then binds the id twice: once in
      // the SET list and once in the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Savedorderline value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        stmt.bindDouble(3, value.getDiscount());
        stmt.bindLong(4, value.getDiscount_type());
        stmt.bindDouble(5, value.getDiscount_value());
        stmt.bindDouble(6, value.getPrice());
        stmt.bindDouble(7, value.getPricerule_discount());
        stmt.bindDouble(8, value.getQty());
        if (value.getSku() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSku());
        }
        stmt.bindDouble(10, value.getSubtotal());
        stmt.bindDouble(11, value.getTax());
        stmt.bindDouble(12, value.getTax_rounding_diff());
        stmt.bindDouble(13, value.getTax_percentage());
        stmt.bindLong(14, value.getTax_class_type());
        stmt.bindLong(15, value.getTax_class_id());
        if (value.getTax_params() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTax_params());
        }
        stmt.bindDouble(17, value.getTotal());
        stmt.bindLong(18, value.getProduct_id());
        // Same three-state mapping for enable_custom_price as on insert: NULL, 1 or 0.
        final Integer _tmp;
        if (value.getEnable_custom_price() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnable_custom_price() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        stmt.bindLong(20, value.getCategory_id());
        stmt.bindLong(21, value.getWarehouse_id());
        if (value.getGcno() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGcno());
        }
        stmt.bindDouble(23, value.getReturned());
        stmt.bindDouble(24, value.getRefunded());
        stmt.bindLong(25, value.getOrder_id());
        if (value.getNote() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNote());
        }
        if (value.getPrinter_ids() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPrinter_ids());
        }
        if (value.getPrint_result() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPrint_result());
        }
        stmt.bindLong(29, value.getPrinted() ? 1L : 0L);
        if (value.getPay_discount() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getPay_discount());
        }
        if (value.getPrint_error() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPrint_error());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdditional());
        }
        // Position 33 sets id to the value it already has, because the WHERE clause selects the
        // row by that same id.
        stmt.bindLong(33, value.getId());
        // Position 34 is the WHERE id. If no stored row has it, handle reports 0 and nothing is
        // written.
        stmt.bindLong(34, value.getId());
      }
    };
    // The statement has no WHERE clause, so one execution removes every row of savedorderlines.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedorderlines";
        return _query;
      }
    };
    // Parameter 1 is the row id, bound in deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedorderlines WHERE id=?";
        return _query;
      }
    };
    // Parameter 1 is the new printer_ids text, which may be bound as NULL. Parameter 2 is the row
    // id.
    this.__preparedStmtOfUpdatePrinterIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE savedorderlines SET printer_ids=? WHERE id=?";
        return _query;
      }
    };
    // Parameter 1 is the new print_result text, which may be NULL. Parameter 2 is the line id.
    this.__preparedStmtOfSetPrintResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE savedorderlines SET print_result=? WHERE id=?";
        return _query;
      }
    };
  }

  // Inserts one line in its own transaction and returns the row id reported by the insert. When OR
  // IGNORE skips the row, the Android insert call reports -1 instead of an id, so callers can
  // check for that value.
  @Override
  public long insert(final Savedorderline orderline) {
    // Fails fast when called from inside a suspending transaction, where this blocking call is not
    // allowed. Every DAO method here begins with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity with the bind method above and runs the INSERT. The id it
      // returns is kept until the transaction is marked successful.
      long _result = __insertionAdapterOfSavedorderline.insertAndReturnId(orderline);
      // This line is reached only if the insert returned normally. If the insert throws,
      // endTransaction in the finally block closes the transaction without the success mark, so
      // the insert is not kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the stored row whose id equals orderline's id. The count of removed rows is discarded,
  // so deleting an id that is not stored is silent.
  @Override
  public void delete(final Savedorderline orderline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSavedorderline.handle(orderline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the same id and returns the number of changed rows. The result
  // is 1 when that row exists and the update applies, and 0 when no row has the id or OR IGNORE
  // skipped it.
  @Override
  public int update(final Savedorderline orderline) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the change count for this one entity. Adding it to _total, which starts at
      // 0, keeps the result 0 when nothing matched.
      _total +=__updateAdapterOfSavedorderline.handle(orderline);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties savedorderlines with one statement inside a transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the compiled statement for reuse. It is taken before the transaction and
    // handed back in finally, after endTransaction, so it is returned even when the delete throws.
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

  // Deletes the row with the given id. An id with no row changes nothing and raises no error.
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before beginTransaction, so only the execution runs inside the transaction.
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

  // Sets printer_ids on the single row whose id is itemId; passing null clears the column to SQL
  // NULL. The other columns keep their stored values, unlike update, which rewrites every field
  // from the object.
  @Override
  public void updatePrinterIds(final int itemId, final String printerIds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrinterIds.acquire();
    int _argIndex = 1;
    if (printerIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, printerIds);
    }
    // Position 2 is the WHERE id. The order follows the statement text: printer_ids=? first, then
    // id=?.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrinterIds.release(_stmt);
    }
  }

  // Works like updatePrinterIds but for print_result. lineId selects the row, and a null
  // printResult stores SQL NULL.
  @Override
  public void setPrintResult(final int lineId, final String printResult) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPrintResult.acquire();
    int _argIndex = 1;
    if (printResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, printResult);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lineId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPrintResult.release(_stmt);
    }
  }

  // Runs a blocking query for the row with the given id and returns a list, which is empty when no
  // row matches. The cursor and the pooled statement are both released in finally, so nothing
  // stays open after the call.
  @Override
  public List<Savedorderline> load(final int entityId) {
    final String _sql = "SELECT * FROM savedorderlines WHERE id=?";
    // acquire gives a pooled query object with one bind slot. It must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // false means DBUtil is not asked to copy the cursor, since the rows are read once, in order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow throws
      // when the column is missing from the result, so a renamed column fails here rather than
      // later in the loop.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
      final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
      final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
      final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
      final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
      final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
      final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is pre-sized with getCount, the number of matched rows.
      final List<Savedorderline> _result = new ArrayList<Savedorderline>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderline _item;
        _item = new Savedorderline();
        // getString returns null for a NULL column, so the String setters below can receive null.
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        // For columns read with getDouble or getInt, SQLite converts a stored NULL to 0. NULL and
        // 0 therefore read the same for these fields.
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final int _tmpDiscount_type;
        _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
        _item.setDiscount_type(_tmpDiscount_type);
        final double _tmpDiscount_value;
        _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
        _item.setDiscount_value(_tmpDiscount_value);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final double _tmpPricerule_discount;
        _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
        _item.setPricerule_discount(_tmpPricerule_discount);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final double _tmpSubtotal;
        _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
        _item.setSubtotal(_tmpSubtotal);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        _item.setTax(_tmpTax);
        final double _tmpTax_rounding_diff;
        _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
        _item.setTax_rounding_diff(_tmpTax_rounding_diff);
        final double _tmpTax_percentage;
        _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
        _item.setTax_percentage(_tmpTax_percentage);
        final int _tmpTax_class_type;
        _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
        _item.setTax_class_type(_tmpTax_class_type);
        final int _tmpTax_class_id;
        _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
        _item.setTax_class_id(_tmpTax_class_id);
        final String _tmpTax_params;
        _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
        _item.setTax_params(_tmpTax_params);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final Boolean _tmpEnable_custom_price;
        final Integer _tmp;
        // enable_custom_price is checked with isNull first because getInt alone would turn NULL
        // into 0 and lose the unset state. Any nonzero value, for example 1 or 2, reads as true.
        if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
        }
        _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
        _item.setEnable_custom_price(_tmpEnable_custom_price);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item.setWarehouse_id(_tmpWarehouse_id);
        final String _tmpGcno;
        _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
        _item.setGcno(_tmpGcno);
        final double _tmpReturned;
        _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
        _item.setReturned(_tmpReturned);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpPrinter_ids;
        _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
        _item.setPrinter_ids(_tmpPrinter_ids);
        final String _tmpPrint_result;
        _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
        _item.setPrint_result(_tmpPrint_result);
        final boolean _tmpPrinted;
        // printed has no null check. 0, or a NULL that reads as 0, gives false; any other integer
        // gives true.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
        _tmpPrinted = _tmp_1 != 0;
        _item.setPrinted(_tmpPrinted);
        final Double _tmpPay_discount;
        // pay_discount keeps NULL as a null Double. A stored 0.0 comes back as 0.0, not as null.
        if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
          _tmpPay_discount = null;
        } else {
          _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
        }
        _item.setPay_discount(_tmpPay_discount);
        final String _tmpPrint_error;
        _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
        _item.setPrint_error(_tmpPrint_error);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        // The id is set like any other field, so the returned object can be passed straight to
        // update or delete, which both match on it.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData over the whole table. The invalidation tracker re-runs call() whenever
  // savedorderlines is reported as changed, and each run delivers a fresh list to observers.
  @Override
  public LiveData<List<Savedorderline>> getAll() {
    final String _sql = "SELECT * FROM savedorderlines";
    // This query has no parameters. The one statement is kept for the life of the callable and
    // reused on every re-run, so it is released only in finalize below, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only savedorderlines is listed, so changes to other tables, including
    // savedorderlinemodifiers, do not trigger a re-query. false means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderlines"}, false, new Callable<List<Savedorderline>>() {
      @Override
      public List<Savedorderline> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
          final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
          final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
          final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
          final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
          final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
          final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
          final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
          final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
          final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Savedorderline> _result = new ArrayList<Savedorderline>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorderline _item;
            _item = new Savedorderline();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final int _tmpDiscount_type;
            _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
            _item.setDiscount_type(_tmpDiscount_type);
            final double _tmpDiscount_value;
            _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
            _item.setDiscount_value(_tmpDiscount_value);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final double _tmpPricerule_discount;
            _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _item.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _item.setSku(_tmpSku);
            final double _tmpSubtotal;
            _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _item.setSubtotal(_tmpSubtotal);
            final double _tmpTax;
            _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _item.setTax(_tmpTax);
            final double _tmpTax_rounding_diff;
            _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _item.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTax_percentage;
            _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
            _item.setTax_percentage(_tmpTax_percentage);
            final int _tmpTax_class_type;
            _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
            _item.setTax_class_type(_tmpTax_class_type);
            final int _tmpTax_class_id;
            _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
            _item.setTax_class_id(_tmpTax_class_id);
            final String _tmpTax_params;
            _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
            _item.setTax_params(_tmpTax_params);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final Boolean _tmpEnable_custom_price;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
            }
            // Same three-state read as in load: NULL stays null, 0 reads as false and any other
            // value reads as true.
            _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
            _item.setEnable_custom_price(_tmpEnable_custom_price);
            final int _tmpCategory_id;
            _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategory_id(_tmpCategory_id);
            final int _tmpWarehouse_id;
            _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _item.setWarehouse_id(_tmpWarehouse_id);
            final String _tmpGcno;
            _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
            _item.setGcno(_tmpGcno);
            final double _tmpReturned;
            _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
            _item.setReturned(_tmpReturned);
            final double _tmpRefunded;
            _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _item.setRefunded(_tmpRefunded);
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _item.setOrder_id(_tmpOrder_id);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
            final String _tmpPrinter_ids;
            _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
            _item.setPrinter_ids(_tmpPrinter_ids);
            final String _tmpPrint_result;
            _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
            _item.setPrint_result(_tmpPrint_result);
            final boolean _tmpPrinted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
            _tmpPrinted = _tmp_1 != 0;
            _item.setPrinted(_tmpPrinted);
            final Double _tmpPay_discount;
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _item.setPay_discount(_tmpPay_discount);
            final String _tmpPrint_error;
            _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
            _item.setPrint_error(_tmpPrint_error);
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
          // Each run closes only its own cursor. The statement stays available for the next run.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable itself is garbage-collected. That is the
      // only point where this LiveData's statement is released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Works like getAll but only returns the lines of one order. orderId is bound once, when the
  // LiveData is created, so watching a different order needs a new call.
  @Override
  public LiveData<List<Savedorderline>> getOrderItems(final int orderId) {
    // Filters on order_id; the rows are not ordered, so they come back in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM savedorderlines where order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderlines"}, false, new Callable<List<Savedorderline>>() {
      @Override
      public List<Savedorderline> call() throws Exception {
        // Each refresh re-runs the bound query. A change to any row of savedorderlines triggers a
        // refresh, including rows that belong to other orders.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
          final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
          final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
          final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
          final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
          final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
          final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
          final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
          final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
          final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Savedorderline> _result = new ArrayList<Savedorderline>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorderline _item;
            _item = new Savedorderline();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final double _tmpDiscount;
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _item.setDiscount(_tmpDiscount);
            final int _tmpDiscount_type;
            _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
            _item.setDiscount_type(_tmpDiscount_type);
            final double _tmpDiscount_value;
            _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
            _item.setDiscount_value(_tmpDiscount_value);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final double _tmpPricerule_discount;
            _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _item.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _item.setSku(_tmpSku);
            final double _tmpSubtotal;
            _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _item.setSubtotal(_tmpSubtotal);
            final double _tmpTax;
            _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _item.setTax(_tmpTax);
            final double _tmpTax_rounding_diff;
            _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _item.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTax_percentage;
            _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
            _item.setTax_percentage(_tmpTax_percentage);
            final int _tmpTax_class_type;
            _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
            _item.setTax_class_type(_tmpTax_class_type);
            final int _tmpTax_class_id;
            _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
            _item.setTax_class_id(_tmpTax_class_id);
            final String _tmpTax_params;
            _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
            _item.setTax_params(_tmpTax_params);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final Boolean _tmpEnable_custom_price;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
            }
            _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
            _item.setEnable_custom_price(_tmpEnable_custom_price);
            final int _tmpCategory_id;
            _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategory_id(_tmpCategory_id);
            final int _tmpWarehouse_id;
            _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _item.setWarehouse_id(_tmpWarehouse_id);
            final String _tmpGcno;
            _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
            _item.setGcno(_tmpGcno);
            final double _tmpReturned;
            _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
            _item.setReturned(_tmpReturned);
            final double _tmpRefunded;
            _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _item.setRefunded(_tmpRefunded);
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _item.setOrder_id(_tmpOrder_id);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
            final String _tmpPrinter_ids;
            _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
            _item.setPrinter_ids(_tmpPrinter_ids);
            final String _tmpPrint_result;
            _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
            _item.setPrint_result(_tmpPrint_result);
            final boolean _tmpPrinted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
            _tmpPrinted = _tmp_1 != 0;
            _item.setPrinted(_tmpPrinted);
            final Double _tmpPay_discount;
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _item.setPay_discount(_tmpPay_discount);
            final String _tmpPrint_error;
            _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
            _item.setPrint_error(_tmpPrint_error);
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement bound to this orderId once the callable is collected.
        _statement.release();
      }
    });
  }

  // Blocking search that uses LIKE, so sku acts as a pattern: % and _ in it are wildcards. For
  // example, "AB%" matches every SKU that starts with AB. A null sku makes LIKE yield NULL for
  // every row, so the list comes back empty.
  @Override
  public List<Savedorderline> getBySKU(final String sku) {
    // SQLite's LIKE ignores case for ASCII letters by default, so "ab1" also matches a stored
    // "AB1". The parentheses around the placeholder only group it.
    final String _sql = "SELECT * FROM savedorderlines where sku like(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    __db.assertNotSuspendingTransaction();
    // Like load, this reads the cursor once in order, so no copy is requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
      final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
      final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
      final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
      final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
      final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
      final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Savedorderline> _result = new ArrayList<Savedorderline>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorderline _item;
        _item = new Savedorderline();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final int _tmpDiscount_type;
        _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
        _item.setDiscount_type(_tmpDiscount_type);
        final double _tmpDiscount_value;
        _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
        _item.setDiscount_value(_tmpDiscount_value);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final double _tmpPricerule_discount;
        _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
        _item.setPricerule_discount(_tmpPricerule_discount);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final double _tmpSubtotal;
        _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
        _item.setSubtotal(_tmpSubtotal);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        _item.setTax(_tmpTax);
        final double _tmpTax_rounding_diff;
        _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
        _item.setTax_rounding_diff(_tmpTax_rounding_diff);
        final double _tmpTax_percentage;
        _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
        _item.setTax_percentage(_tmpTax_percentage);
        final int _tmpTax_class_type;
        _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
        _item.setTax_class_type(_tmpTax_class_type);
        final int _tmpTax_class_id;
        _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
        _item.setTax_class_id(_tmpTax_class_id);
        final String _tmpTax_params;
        _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
        _item.setTax_params(_tmpTax_params);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final Boolean _tmpEnable_custom_price;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
        }
        _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
        _item.setEnable_custom_price(_tmpEnable_custom_price);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item.setWarehouse_id(_tmpWarehouse_id);
        final String _tmpGcno;
        _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
        _item.setGcno(_tmpGcno);
        final double _tmpReturned;
        _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
        _item.setReturned(_tmpReturned);
        final double _tmpRefunded;
        _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
        _item.setRefunded(_tmpRefunded);
        final int _tmpOrder_id;
        _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrder_id(_tmpOrder_id);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpPrinter_ids;
        _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
        _item.setPrinter_ids(_tmpPrinter_ids);
        final String _tmpPrint_result;
        _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
        _item.setPrint_result(_tmpPrint_result);
        final boolean _tmpPrinted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
        _tmpPrinted = _tmp_1 != 0;
        _item.setPrinted(_tmpPrinted);
        final Double _tmpPay_discount;
        if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
          _tmpPay_discount = null;
        } else {
          _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
        }
        _item.setPay_discount(_tmpPay_discount);
        final String _tmpPrint_error;
        _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
        _item.setPrint_error(_tmpPrint_error);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Lines come back in the order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads an order's lines and attaches each line's modifiers, returning one
  // SavedorderlineAndModifiers per line row. It works in three steps: collect the line ids, fetch
  // every matching modifier in batched IN queries, then build each result by looking up that
  // line's list.
  @Override
  public List<SavedorderlineAndModifiers> getOrderItemsWithModifiers(final int orderId) {
    final String _sql = "SELECT * FROM savedorderlines where order_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    // true lets DBUtil copy the cursor when it sees fit. This cursor is walked twice, with the
    // modifier query run between the two passes.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
      final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
      final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
      final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
      final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
      final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
      final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps each line id to its modifier list, which starts empty. LongSparseArray keeps its keys
      // sorted and holds one entry per key, so a repeated id gets only one list.
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _collectionModifierList = new LongSparseArray<ArrayList<SavedorderlineModifier>>();
      // The first pass only gathers keys. A row with a NULL id gets no entry and later receives an
      // empty list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineModifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
          if (_tmpModifierListCollection == null) {
            _tmpModifierListCollection = new ArrayList<SavedorderlineModifier>();
            _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
          }
        }
      }
      // Rewinds to before the first row, so the second pass starts again at row 0.
      _cursor.moveToPosition(-1);
      // Fills the lists in place. The map's list objects are the ones handed out in the second
      // pass, so this call must run before it.
      __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_collectionModifierList);
      // The result holds one wrapper per line row, and no row is filtered out.
      final List<SavedorderlineAndModifiers> _result = new ArrayList<SavedorderlineAndModifiers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedorderlineAndModifiers _item;
        final Savedorderline _tmpItem;
        // A line object is built unless every column of the row is NULL. In that case the wrapper
        // carries a null item but still gets a list.
        if (! (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountType) && _cursor.isNull(_cursorIndexOfDiscountValue) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfQty) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTaxPercentage) && _cursor.isNull(_cursorIndexOfTaxClassType) && _cursor.isNull(_cursorIndexOfTaxClassId) && _cursor.isNull(_cursorIndexOfTaxParams) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfEnableCustomPrice) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfWarehouseId) && _cursor.isNull(_cursorIndexOfGcno) && _cursor.isNull(_cursorIndexOfReturned) && _cursor.isNull(_cursorIndexOfRefunded) && _cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfPrinterIds) && _cursor.isNull(_cursorIndexOfPrintResult) && _cursor.isNull(_cursorIndexOfPrinted) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfPrintError) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpItem = new Savedorderline();
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpItem.setName(_tmpName);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpItem.setGuid(_tmpGuid);
          final double _tmpDiscount;
          _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          _tmpItem.setDiscount(_tmpDiscount);
          final int _tmpDiscount_type;
          _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
          _tmpItem.setDiscount_type(_tmpDiscount_type);
          final double _tmpDiscount_value;
          _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
          _tmpItem.setDiscount_value(_tmpDiscount_value);
          final double _tmpPrice;
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
          _tmpItem.setPrice(_tmpPrice);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpItem.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpQty;
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
          _tmpItem.setQty(_tmpQty);
          final String _tmpSku;
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
          _tmpItem.setSku(_tmpSku);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpItem.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpItem.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpItem.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTax_percentage;
          _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
          _tmpItem.setTax_percentage(_tmpTax_percentage);
          final int _tmpTax_class_type;
          _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
          _tmpItem.setTax_class_type(_tmpTax_class_type);
          final int _tmpTax_class_id;
          _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
          _tmpItem.setTax_class_id(_tmpTax_class_id);
          final String _tmpTax_params;
          _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
          _tmpItem.setTax_params(_tmpTax_params);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpItem.setTotal(_tmpTotal);
          final int _tmpProduct_id;
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
          _tmpItem.setProduct_id(_tmpProduct_id);
          final Boolean _tmpEnable_custom_price;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
          }
          _tmpEnable_custom_price = _tmp == null ? null : _tmp != 0;
          _tmpItem.setEnable_custom_price(_tmpEnable_custom_price);
          final int _tmpCategory_id;
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
          _tmpItem.setCategory_id(_tmpCategory_id);
          final int _tmpWarehouse_id;
          _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
          _tmpItem.setWarehouse_id(_tmpWarehouse_id);
          final String _tmpGcno;
          _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
          _tmpItem.setGcno(_tmpGcno);
          final double _tmpReturned;
          _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
          _tmpItem.setReturned(_tmpReturned);
          final double _tmpRefunded;
          _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
          _tmpItem.setRefunded(_tmpRefunded);
          final int _tmpOrder_id;
          _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
          _tmpItem.setOrder_id(_tmpOrder_id);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpItem.setNote(_tmpNote);
          final String _tmpPrinter_ids;
          _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
          _tmpItem.setPrinter_ids(_tmpPrinter_ids);
          final String _tmpPrint_result;
          _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
          _tmpItem.setPrint_result(_tmpPrint_result);
          final boolean _tmpPrinted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
          _tmpPrinted = _tmp_1 != 0;
          _tmpItem.setPrinted(_tmpPrinted);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpItem.setPay_discount(_tmpPay_discount);
          final String _tmpPrint_error;
          _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
          _tmpItem.setPrint_error(_tmpPrint_error);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpItem.setAdditional(_tmpAdditional);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpItem.setId(_tmpId);
        } else {
          _tmpItem = null;
        }
        // The modifier list is found by the row's id. When the id is NULL or was never collected,
        // a new empty list is used, so no wrapper holds a null list.
        ArrayList<SavedorderlineModifier> _tmpModifierListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_1);
        }
        if (_tmpModifierListCollection_1 == null) {
          _tmpModifierListCollection_1 = new ArrayList<SavedorderlineModifier>();
        }
        // Each wrapper receives the same list instance that sits in the map, not a copy.
        _item = new SavedorderlineAndModifiers();
        _item.setItem(_tmpItem);
        _item.setModifierList(_tmpModifierListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills each list in _map with the savedorderlinemodifiers rows whose order_item_id equals that
  // list's key. Keys with no modifiers keep their empty list. The lists are changed in place, so
  // the caller sees the results through the objects it put in.
  private void __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _map) {
    // With no keys there is no query at all, which also avoids building an empty IN () list.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bind parameters per statement, so
    // RoomDatabase.MAX_BIND_PARAMETER_CNT (999) is used as the chunk size. Larger maps are split,
    // and each chunk goes through a recursive call. For 2100 keys, the chunks are 999, 999 and
    // 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SavedorderlineModifier>> _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _mapIndex = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map, so modifiers added during the
        // recursive call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent at once and replaced by a new map, and _tmpIndex restarts at 0. For
        // example, with a limit of 1000, the chunk is sent after the 999th key and the last key is
        // left for the final send below.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. It is skipped when the key count is an exact multiple of the
      // chunk size, because the loop already sent every key.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
      }
      // All keys were handled through the chunks, so the single-query path below must not run
      // again on the full map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects only these seven columns. The IN list is completed with one placeholder per key.
    _stringBuilder.append("SELECT `qty`,`order_item_id`,`modifier_id`,`name`,`modgroup_name`,`price`,`id` FROM `savedorderlinemodifiers` WHERE `order_item_id` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes n comma-separated question marks; for example, 3 keys give
    // "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, and no others.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, which is ascending because LongSparseArray sorts
    // its keys. The order does not affect which rows match.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The modifier rows are read once, so no copy of this cursor is requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // getColumnIndex returns -1 instead of throwing. When order_item_id is not in the result
      // there is nothing to match on, so the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_item_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      while(_cursor.moveToNext()) {
        // Modifier rows with a NULL order_item_id are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A null result means the key is not in this map, and the row is dropped.
          final ArrayList<SavedorderlineModifier> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final SavedorderlineModifier _item_1;
            _item_1 = new SavedorderlineModifier();
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item_1.setQty(_tmpQty);
            final int _tmpOrder_item_id;
            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
            _item_1.setOrder_item_id(_tmpOrder_item_id);
            final int _tmpModifier_id;
            _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
            _item_1.setModifier_id(_tmpModifier_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpModgroup_name;
            _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            _item_1.setModgroup_name(_tmpModgroup_name);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item_1.setPrice(_tmpPrice);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            // Modifiers are appended in cursor order. With no ORDER BY, that order is whatever
            // SQLite returns.
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // The modifier cursor is closed even if mapping a row throws. The caller's line cursor stays
      // open for its second pass.
      _cursor.close();
    }
  }
}
