/*
 * Maps Pricerule objects to rows of the pricerules table and back, through Room. The constructor
 * builds one insert adapter, one delete adapter and one update adapter (both keyed on id), plus
 * two reusable delete statements. Each write method runs its statement inside its own transaction
 * and ends that transaction in a finally block. Reads rebuild the same 25-field object from a
 * cursor by column name, either once in load or as LiveData that re-runs the query whenever the
 * pricerules table changes. Both Date fields pass through one shared DateTypeConvert as Long
 * timestamps, and in each adapter the bind positions must follow the placeholder order of its SQL.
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

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Pricerule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All adapters and shared statements are built once in the constructor and reused by every call on
 * this instance, so each call only binds values and runs an already defined query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PriceruleDao_Impl implements PriceruleDao {
  // The single database every method goes through. The adapters and shared statements are created
  // against it, and all transactions begin and end on it.
  private final RoomDatabase __db;

  // Writes a whole Pricerule as one row. Its conflict rule is INSERT OR IGNORE, so a clashing row
  // is skipped rather than replaced.
  private final EntityInsertionAdapter<Pricerule> __insertionAdapterOfPricerule;

  // Deletes by the id value alone. No other field of the passed object is read.
  private final EntityDeletionOrUpdateAdapter<Pricerule> __deletionAdapterOfPricerule;

  // Rewrites every column of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter<Pricerule> __updateAdapterOfPricerule;

  // Shared statements are compiled once and handed out with acquire(). Each user must give the
  // statement back with release(), even when execution fails.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPricerules;

  // Holds the one placeholder that deleteById binds before each run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // One converter instance is shared by both adapters and both read paths, so writes and reads use
  // the same Date-to-Long mapping.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  public PriceruleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter's createQuery and bind must agree: the 25 columns in the SQL line up one
    // to one with positions 1 to 25 in bind.
    this.__insertionAdapterOfPricerule = new EntityInsertionAdapter<Pricerule>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose id already exists, or that breaks another constraint, is
        // silently not written. The id column comes last, as position 25.
        return "INSERT OR IGNORE INTO `pricerules`(`name`,`category_ids`,`product_ids`,`category2_ids`,`product2_ids`,`category3_ids`,`product3_ids`,`category4_ids`,`product4_ids`,`vendor_ids`,`customergroup_ids`,`exclude_customergroup_ids`,`dayofweek_filter`,`hour_filter`,`start_minute`,`end_minute`,`action_type`,`amount`,`max_cart_allowed`,`date_start`,`date_end`,`min_cart_qty`,`sort_order`,`location_ids`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Pricerule value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getCategory_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory_ids());
        }
        if (value.getProduct_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProduct_ids());
        }
        if (value.getCategory2_ids() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory2_ids());
        }
        if (value.getProduct2_ids() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProduct2_ids());
        }
        if (value.getCategory3_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory3_ids());
        }
        if (value.getProduct3_ids() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProduct3_ids());
        }
        if (value.getCategory4_ids() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory4_ids());
        }
        if (value.getProduct4_ids() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProduct4_ids());
        }
        if (value.getVendor_ids() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVendor_ids());
        }
        if (value.getCustomergroup_ids() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomergroup_ids());
        }
        if (value.getExclude_customergroup_ids() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExclude_customergroup_ids());
        }
        if (value.getDayofweek_filter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDayofweek_filter());
        }
        if (value.getHour_filter() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHour_filter());
        }
        if (value.getStart_minute() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStart_minute());
        }
        if (value.getEnd_minute() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEnd_minute());
        }
        if (value.getAction_type() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAction_type());
        }
        // amount and max_cart_allowed are primitive doubles with no null state, so they are bound
        // directly at 18 and 19.
        stmt.bindDouble(18, value.getAmount());
        stmt.bindDouble(19, value.getMax_cart_allowed());
        // date_start is stored as the Long the converter returns. When the converter gives null,
        // the column is written as NULL instead of unboxing a null Long.
        final Long _tmp = __dateTypeConvert.dateToTimestamp(value.getDate_start());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp);
        }
        // Same handling for date_end at position 21: a null timestamp becomes SQL NULL.
        final Long _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getDate_end());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        // min_cart_qty is also a primitive double and is always bound.
        stmt.bindDouble(22, value.getMin_cart_qty());
        // sort_order is a boxed Integer. It is unboxed into bindLong only after the null check,
        // because unboxing null would throw NullPointerException.
        if (value.getSort_order() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getSort_order());
        }
        if (value.getLocation_ids() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocation_ids());
        }
        // The int id is widened to long for binding. For example, id 7 binds 7 at position 25, the
        // last placeholder, matching `id` as the last column.
        stmt.bindLong(25, value.getId());
      }
    };
    // Only the id is read from the object. If no row has that id, the DELETE changes nothing and
    // raises no error.
    this.__deletionAdapterOfPricerule = new EntityDeletionOrUpdateAdapter<Pricerule>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pricerules` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Pricerule value) {
        // Position 1 is the only placeholder, the id in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    // Positions 1 to 25 are bound exactly as in the insert adapter. Position 26 is the extra WHERE
    // id placeholder.
    this.__updateAdapterOfPricerule = new EntityDeletionOrUpdateAdapter<Pricerule>(__db) {
      @Override
      public String createQuery() {
        // The SET list also assigns id, and OR IGNORE makes a constraint clash skip the row, so
        // the update then reports 0 rows changed.
        return "UPDATE OR IGNORE `pricerules` SET `name` = ?,`category_ids` = ?,`product_ids` = ?,`category2_ids` = ?,`product2_ids` = ?,`category3_ids` = ?,`product3_ids` = ?,`category4_ids` = ?,`product4_ids` = ?,`vendor_ids` = ?,`customergroup_ids` = ?,`exclude_customergroup_ids` = ?,`dayofweek_filter` = ?,`hour_filter` = ?,`start_minute` = ?,`end_minute` = ?,`action_type` = ?,`amount` = ?,`max_cart_allowed` = ?,`date_start` = ?,`date_end` = ?,`min_cart_qty` = ?,`sort_order` = ?,`location_ids` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Pricerule value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getCategory_ids() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory_ids());
        }
        if (value.getProduct_ids() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProduct_ids());
        }
        if (value.getCategory2_ids() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory2_ids());
        }
        if (value.getProduct2_ids() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProduct2_ids());
        }
        if (value.getCategory3_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory3_ids());
        }
        if (value.getProduct3_ids() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProduct3_ids());
        }
        if (value.getCategory4_ids() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory4_ids());
        }
        if (value.getProduct4_ids() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProduct4_ids());
        }
        if (value.getVendor_ids() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVendor_ids());
        }
        if (value.getCustomergroup_ids() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCustomergroup_ids());
        }
        if (value.getExclude_customergroup_ids() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExclude_customergroup_ids());
        }
        if (value.getDayofweek_filter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDayofweek_filter());
        }
        if (value.getHour_filter() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHour_filter());
        }
        if (value.getStart_minute() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStart_minute());
        }
        if (value.getEnd_minute() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEnd_minute());
        }
        if (value.getAction_type() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAction_type());
        }
        // amount and max_cart_allowed are bound without a null check, as on insert.
        stmt.bindDouble(18, value.getAmount());
        stmt.bindDouble(19, value.getMax_cart_allowed());
        // Dates go through the same converter as on insert, so a stored date compares equal after
        // a round trip through either path.
        final Long _tmp = __dateTypeConvert.dateToTimestamp(value.getDate_start());
        if (_tmp == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp);
        }
        final Long _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getDate_end());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        stmt.bindDouble(22, value.getMin_cart_qty());
        // sort_order again needs the null check before unboxing into bindLong.
        if (value.getSort_order() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getSort_order());
        }
        if (value.getLocation_ids() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocation_ids());
        }
        // The id is bound twice: position 25 sets id to its own value and position 26 selects the
        // row. For example, id 12 runs SET ... `id` = 12 WHERE `id` = 12, so an update never moves
        // a row to another id.
        stmt.bindLong(25, value.getId());
        stmt.bindLong(26, value.getId());
      }
    };
    // This statement has no placeholders, so it runs unchanged every time and removes every row of
    // the table.
    this.__preparedStmtOfDeleteAllPricerules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pricerules";
        return _query;
      }
    };
    // One placeholder for the id. deleteById binds it on each call before running the statement.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pricerules WHERE id=?";
        return _query;
      }
    };
  }

  // Returns the rowid the insert produced. Android's executeInsert yields -1 when no row was
  // written, which is what happens when OR IGNORE skips a clashing row.
  @Override
  public long insert(final Pricerule pricerule) {
    // Room's guard: this blocking call must not run inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPricerule.insertAndReturnId(pricerule);
      // The transaction is marked successful only after the insert returns. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Reports no count, so a caller cannot tell whether a row with that id existed. A missing id
  // simply deletes nothing.
  @Override
  public void delete(final Pricerule pricerule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPricerule.handle(pricerule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed: 1 when a row with this id exists and no conflict was
  // ignored, otherwise 0. _total starts at 0 and holds the single handle() result.
  @Override
  public int update(final Pricerule pricerule) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfPricerule.handle(pricerule);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction begins and released after it ends.
  // Release sits in the finally block so the statement returns to the pool even when execution
  // throws.
  @Override
  public void deleteAllPricerules() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPricerules.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, but this method discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPricerules.release(_stmt);
    }
  }

  // The int entityId is widened to long and bound at index 1 before the transaction opens. The
  // statement is released only after endTransaction, in the finally block.
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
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

  // Returns a list rather than a single object. The delete and update adapters key rows by id, so
  // it holds zero or one Pricerule, and an unknown id yields an empty list, not null.
  @Override
  public List<Pricerule> load(final int entityId) {
    final String _sql = "SELECT * FROM pricerules WHERE id=?";
    // Takes a pooled query object sized for one argument. It must be released, which the finally
    // block below does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // The query runs outside any explicit transaction. The cursor it returns is closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row. A
      // column missing from the result makes getColumnIndexOrThrow throw instead of reading a
      // wrong index.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
      final int _cursorIndexOfProductIds = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ids");
      final int _cursorIndexOfCategory2Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category2_ids");
      final int _cursorIndexOfProduct2Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product2_ids");
      final int _cursorIndexOfCategory3Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category3_ids");
      final int _cursorIndexOfProduct3Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product3_ids");
      final int _cursorIndexOfCategory4Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category4_ids");
      final int _cursorIndexOfProduct4Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product4_ids");
      final int _cursorIndexOfVendorIds = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_ids");
      final int _cursorIndexOfCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "customergroup_ids");
      final int _cursorIndexOfExcludeCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude_customergroup_ids");
      final int _cursorIndexOfDayofweekFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "dayofweek_filter");
      final int _cursorIndexOfHourFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_filter");
      final int _cursorIndexOfStartMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "start_minute");
      final int _cursorIndexOfEndMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "end_minute");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfMaxCartAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cart_allowed");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "date_start");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfMinCartQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_cart_qty");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "location_ids");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount() sizes the list up front. The loop then adds exactly one object per row.
      final List<Pricerule> _result = new ArrayList<Pricerule>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Pricerule _item;
        // Each row gets a fresh Pricerule filled through setters, so the entity needs a
        // no-argument constructor and a setter per column.
        _item = new Pricerule();
        final String _tmpName;
        // Each nullable text column is checked with isNull first, so SQL NULL becomes Java null
        // rather than whatever getString would give.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCategory_ids;
        if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
          _tmpCategory_ids = null;
        } else {
          _tmpCategory_ids = _cursor.getString(_cursorIndexOfCategoryIds);
        }
        _item.setCategory_ids(_tmpCategory_ids);
        final String _tmpProduct_ids;
        if (_cursor.isNull(_cursorIndexOfProductIds)) {
          _tmpProduct_ids = null;
        } else {
          _tmpProduct_ids = _cursor.getString(_cursorIndexOfProductIds);
        }
        _item.setProduct_ids(_tmpProduct_ids);
        final String _tmpCategory2_ids;
        if (_cursor.isNull(_cursorIndexOfCategory2Ids)) {
          _tmpCategory2_ids = null;
        } else {
          _tmpCategory2_ids = _cursor.getString(_cursorIndexOfCategory2Ids);
        }
        _item.setCategory2_ids(_tmpCategory2_ids);
        final String _tmpProduct2_ids;
        if (_cursor.isNull(_cursorIndexOfProduct2Ids)) {
          _tmpProduct2_ids = null;
        } else {
          _tmpProduct2_ids = _cursor.getString(_cursorIndexOfProduct2Ids);
        }
        _item.setProduct2_ids(_tmpProduct2_ids);
        final String _tmpCategory3_ids;
        if (_cursor.isNull(_cursorIndexOfCategory3Ids)) {
          _tmpCategory3_ids = null;
        } else {
          _tmpCategory3_ids = _cursor.getString(_cursorIndexOfCategory3Ids);
        }
        _item.setCategory3_ids(_tmpCategory3_ids);
        final String _tmpProduct3_ids;
        if (_cursor.isNull(_cursorIndexOfProduct3Ids)) {
          _tmpProduct3_ids = null;
        } else {
          _tmpProduct3_ids = _cursor.getString(_cursorIndexOfProduct3Ids);
        }
        _item.setProduct3_ids(_tmpProduct3_ids);
        final String _tmpCategory4_ids;
        if (_cursor.isNull(_cursorIndexOfCategory4Ids)) {
          _tmpCategory4_ids = null;
        } else {
          _tmpCategory4_ids = _cursor.getString(_cursorIndexOfCategory4Ids);
        }
        _item.setCategory4_ids(_tmpCategory4_ids);
        final String _tmpProduct4_ids;
        if (_cursor.isNull(_cursorIndexOfProduct4Ids)) {
          _tmpProduct4_ids = null;
        } else {
          _tmpProduct4_ids = _cursor.getString(_cursorIndexOfProduct4Ids);
        }
        _item.setProduct4_ids(_tmpProduct4_ids);
        final String _tmpVendor_ids;
        if (_cursor.isNull(_cursorIndexOfVendorIds)) {
          _tmpVendor_ids = null;
        } else {
          _tmpVendor_ids = _cursor.getString(_cursorIndexOfVendorIds);
        }
        _item.setVendor_ids(_tmpVendor_ids);
        final String _tmpCustomergroup_ids;
        if (_cursor.isNull(_cursorIndexOfCustomergroupIds)) {
          _tmpCustomergroup_ids = null;
        } else {
          _tmpCustomergroup_ids = _cursor.getString(_cursorIndexOfCustomergroupIds);
        }
        _item.setCustomergroup_ids(_tmpCustomergroup_ids);
        final String _tmpExclude_customergroup_ids;
        if (_cursor.isNull(_cursorIndexOfExcludeCustomergroupIds)) {
          _tmpExclude_customergroup_ids = null;
        } else {
          _tmpExclude_customergroup_ids = _cursor.getString(_cursorIndexOfExcludeCustomergroupIds);
        }
        _item.setExclude_customergroup_ids(_tmpExclude_customergroup_ids);
        final String _tmpDayofweek_filter;
        if (_cursor.isNull(_cursorIndexOfDayofweekFilter)) {
          _tmpDayofweek_filter = null;
        } else {
          _tmpDayofweek_filter = _cursor.getString(_cursorIndexOfDayofweekFilter);
        }
        _item.setDayofweek_filter(_tmpDayofweek_filter);
        final String _tmpHour_filter;
        if (_cursor.isNull(_cursorIndexOfHourFilter)) {
          _tmpHour_filter = null;
        } else {
          _tmpHour_filter = _cursor.getString(_cursorIndexOfHourFilter);
        }
        _item.setHour_filter(_tmpHour_filter);
        final String _tmpStart_minute;
        if (_cursor.isNull(_cursorIndexOfStartMinute)) {
          _tmpStart_minute = null;
        } else {
          _tmpStart_minute = _cursor.getString(_cursorIndexOfStartMinute);
        }
        _item.setStart_minute(_tmpStart_minute);
        final String _tmpEnd_minute;
        if (_cursor.isNull(_cursorIndexOfEndMinute)) {
          _tmpEnd_minute = null;
        } else {
          _tmpEnd_minute = _cursor.getString(_cursorIndexOfEndMinute);
        }
        _item.setEnd_minute(_tmpEnd_minute);
        final String _tmpAction_type;
        if (_cursor.isNull(_cursorIndexOfActionType)) {
          _tmpAction_type = null;
        } else {
          _tmpAction_type = _cursor.getString(_cursorIndexOfActionType);
        }
        _item.setAction_type(_tmpAction_type);
        final double _tmpAmount;
        // The three double columns have no isNull check, so a NULL there is read through getDouble
        // and never becomes null on the object.
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final double _tmpMax_cart_allowed;
        _tmpMax_cart_allowed = _cursor.getDouble(_cursorIndexOfMaxCartAllowed);
        _item.setMax_cart_allowed(_tmpMax_cart_allowed);
        // The raw timestamp is read as a boxed Long so that NULL stays null. The converter then
        // turns it into the Date handed to the setter.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateStart);
        }
        final Date _tmpDate_start;
        _tmpDate_start = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDate_start(_tmpDate_start);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateEnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateEnd);
        }
        final Date _tmpDate_end;
        _tmpDate_end = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setDate_end(_tmpDate_end);
        final double _tmpMin_cart_qty;
        _tmpMin_cart_qty = _cursor.getDouble(_cursorIndexOfMinCartQty);
        _item.setMin_cart_qty(_tmpMin_cart_qty);
        // sort_order keeps NULL as a null Integer, mirroring the null check on the write side.
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSort_order(_tmpSort_order);
        final String _tmpLocation_ids;
        if (_cursor.isNull(_cursorIndexOfLocationIds)) {
          _tmpLocation_ids = null;
        } else {
          _tmpLocation_ids = _cursor.getString(_cursorIndexOfLocationIds);
        }
        _item.setLocation_ids(_tmpLocation_ids);
        final int _tmpId;
        // id is read with getInt and has no null check, matching the int field and the
        // unconditional bindLong on write.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The caller owns the returned list. Nothing here keeps a reference to it after return.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on success and on failure
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Observers get a new list each time the pricerules table changes. The query runs on Room's
  // executor, not on the caller's thread.
  @Override
  public LiveData<List<Pricerule>> getAllPricerules() {
    final String _sql = "SELECT * FROM pricerules";
    // Acquired with no arguments and not released in this method, because the callable below
    // reuses it on every run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches only the "pricerules" table. Any write through the methods
    // above marks it changed and triggers a re-query. The false flag runs the callable without
    // wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"pricerules"}, false, new Callable<List<Pricerule>>() {
      @Override
      public List<Pricerule> call() throws Exception {
        // Each run opens a fresh cursor from the same statement object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up again on each run, since each run has its own cursor.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
          final int _cursorIndexOfProductIds = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ids");
          final int _cursorIndexOfCategory2Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category2_ids");
          final int _cursorIndexOfProduct2Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product2_ids");
          final int _cursorIndexOfCategory3Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category3_ids");
          final int _cursorIndexOfProduct3Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product3_ids");
          final int _cursorIndexOfCategory4Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "category4_ids");
          final int _cursorIndexOfProduct4Ids = CursorUtil.getColumnIndexOrThrow(_cursor, "product4_ids");
          final int _cursorIndexOfVendorIds = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_ids");
          final int _cursorIndexOfCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "customergroup_ids");
          final int _cursorIndexOfExcludeCustomergroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "exclude_customergroup_ids");
          final int _cursorIndexOfDayofweekFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "dayofweek_filter");
          final int _cursorIndexOfHourFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_filter");
          final int _cursorIndexOfStartMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "start_minute");
          final int _cursorIndexOfEndMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "end_minute");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMaxCartAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_cart_allowed");
          final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "date_start");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
          final int _cursorIndexOfMinCartQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_cart_qty");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfLocationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "location_ids");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // A new list is built on every run, so an earlier emitted list is never changed
          // afterwards.
          final List<Pricerule> _result = new ArrayList<Pricerule>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pricerule _item;
            _item = new Pricerule();
            final String _tmpName;
            // The null handling per column is identical to load: text and date columns keep NULL
            // as null, while doubles and id are read directly.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpCategory_ids;
            if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
              _tmpCategory_ids = null;
            } else {
              _tmpCategory_ids = _cursor.getString(_cursorIndexOfCategoryIds);
            }
            _item.setCategory_ids(_tmpCategory_ids);
            final String _tmpProduct_ids;
            if (_cursor.isNull(_cursorIndexOfProductIds)) {
              _tmpProduct_ids = null;
            } else {
              _tmpProduct_ids = _cursor.getString(_cursorIndexOfProductIds);
            }
            _item.setProduct_ids(_tmpProduct_ids);
            final String _tmpCategory2_ids;
            if (_cursor.isNull(_cursorIndexOfCategory2Ids)) {
              _tmpCategory2_ids = null;
            } else {
              _tmpCategory2_ids = _cursor.getString(_cursorIndexOfCategory2Ids);
            }
            _item.setCategory2_ids(_tmpCategory2_ids);
            final String _tmpProduct2_ids;
            if (_cursor.isNull(_cursorIndexOfProduct2Ids)) {
              _tmpProduct2_ids = null;
            } else {
              _tmpProduct2_ids = _cursor.getString(_cursorIndexOfProduct2Ids);
            }
            _item.setProduct2_ids(_tmpProduct2_ids);
            final String _tmpCategory3_ids;
            if (_cursor.isNull(_cursorIndexOfCategory3Ids)) {
              _tmpCategory3_ids = null;
            } else {
              _tmpCategory3_ids = _cursor.getString(_cursorIndexOfCategory3Ids);
            }
            _item.setCategory3_ids(_tmpCategory3_ids);
            final String _tmpProduct3_ids;
            if (_cursor.isNull(_cursorIndexOfProduct3Ids)) {
              _tmpProduct3_ids = null;
            } else {
              _tmpProduct3_ids = _cursor.getString(_cursorIndexOfProduct3Ids);
            }
            _item.setProduct3_ids(_tmpProduct3_ids);
            final String _tmpCategory4_ids;
            if (_cursor.isNull(_cursorIndexOfCategory4Ids)) {
              _tmpCategory4_ids = null;
            } else {
              _tmpCategory4_ids = _cursor.getString(_cursorIndexOfCategory4Ids);
            }
            _item.setCategory4_ids(_tmpCategory4_ids);
            final String _tmpProduct4_ids;
            if (_cursor.isNull(_cursorIndexOfProduct4Ids)) {
              _tmpProduct4_ids = null;
            } else {
              _tmpProduct4_ids = _cursor.getString(_cursorIndexOfProduct4Ids);
            }
            _item.setProduct4_ids(_tmpProduct4_ids);
            final String _tmpVendor_ids;
            if (_cursor.isNull(_cursorIndexOfVendorIds)) {
              _tmpVendor_ids = null;
            } else {
              _tmpVendor_ids = _cursor.getString(_cursorIndexOfVendorIds);
            }
            _item.setVendor_ids(_tmpVendor_ids);
            final String _tmpCustomergroup_ids;
            if (_cursor.isNull(_cursorIndexOfCustomergroupIds)) {
              _tmpCustomergroup_ids = null;
            } else {
              _tmpCustomergroup_ids = _cursor.getString(_cursorIndexOfCustomergroupIds);
            }
            _item.setCustomergroup_ids(_tmpCustomergroup_ids);
            final String _tmpExclude_customergroup_ids;
            if (_cursor.isNull(_cursorIndexOfExcludeCustomergroupIds)) {
              _tmpExclude_customergroup_ids = null;
            } else {
              _tmpExclude_customergroup_ids = _cursor.getString(_cursorIndexOfExcludeCustomergroupIds);
            }
            _item.setExclude_customergroup_ids(_tmpExclude_customergroup_ids);
            final String _tmpDayofweek_filter;
            if (_cursor.isNull(_cursorIndexOfDayofweekFilter)) {
              _tmpDayofweek_filter = null;
            } else {
              _tmpDayofweek_filter = _cursor.getString(_cursorIndexOfDayofweekFilter);
            }
            _item.setDayofweek_filter(_tmpDayofweek_filter);
            final String _tmpHour_filter;
            if (_cursor.isNull(_cursorIndexOfHourFilter)) {
              _tmpHour_filter = null;
            } else {
              _tmpHour_filter = _cursor.getString(_cursorIndexOfHourFilter);
            }
            _item.setHour_filter(_tmpHour_filter);
            final String _tmpStart_minute;
            if (_cursor.isNull(_cursorIndexOfStartMinute)) {
              _tmpStart_minute = null;
            } else {
              _tmpStart_minute = _cursor.getString(_cursorIndexOfStartMinute);
            }
            _item.setStart_minute(_tmpStart_minute);
            final String _tmpEnd_minute;
            if (_cursor.isNull(_cursorIndexOfEndMinute)) {
              _tmpEnd_minute = null;
            } else {
              _tmpEnd_minute = _cursor.getString(_cursorIndexOfEndMinute);
            }
            _item.setEnd_minute(_tmpEnd_minute);
            final String _tmpAction_type;
            if (_cursor.isNull(_cursorIndexOfActionType)) {
              _tmpAction_type = null;
            } else {
              _tmpAction_type = _cursor.getString(_cursorIndexOfActionType);
            }
            _item.setAction_type(_tmpAction_type);
            final double _tmpAmount;
            // amount is read straight from the cursor, with no null mapping.
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final double _tmpMax_cart_allowed;
            _tmpMax_cart_allowed = _cursor.getDouble(_cursorIndexOfMaxCartAllowed);
            _item.setMax_cart_allowed(_tmpMax_cart_allowed);
            final Long _tmp;
            // The start date is kept as a nullable Long before conversion, as in load.
            if (_cursor.isNull(_cursorIndexOfDateStart)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateStart);
            }
            final Date _tmpDate_start;
            _tmpDate_start = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setDate_start(_tmpDate_start);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateEnd)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateEnd);
            }
            final Date _tmpDate_end;
            _tmpDate_end = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setDate_end(_tmpDate_end);
            final double _tmpMin_cart_qty;
            _tmpMin_cart_qty = _cursor.getDouble(_cursorIndexOfMinCartQty);
            _item.setMin_cart_qty(_tmpMin_cart_qty);
            final Integer _tmpSort_order;
            // A NULL sort_order stays a null Integer.
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSort_order = null;
            } else {
              _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSort_order(_tmpSort_order);
            final String _tmpLocation_ids;
            if (_cursor.isNull(_cursorIndexOfLocationIds)) {
              _tmpLocation_ids = null;
            } else {
              _tmpLocation_ids = _cursor.getString(_cursorIndexOfLocationIds);
            }
            _item.setLocation_ids(_tmpLocation_ids);
            final int _tmpId;
            // id fills the last field. The object is added to the list only after every setter has
            // run.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // The list is returned to the LiveData, which delivers it to active observers.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must stay open for the next invalidation
          // run.
          _cursor.close();
        }
      }

      // The statement is released only when the callable is garbage-collected, because every run
      // reuses it and no single run can know it is the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
