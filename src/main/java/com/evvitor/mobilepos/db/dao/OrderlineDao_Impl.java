/*
 * Reads and writes order lines in SQLite through Room, and pairs each line with its modifiers.
 * Entity-level insert, update and delete go through three Room adapters whose statements share one
 * column order, built by __values. Every other write goes through __exec, every plain read through
 * __query with __entityCursorConverterOrderline, and every read that needs modifiers through
 * __linesWithModifiers. That helper loads the lines, then fetches their orderlinemodifiers rows by
 * order_item_id, all inside one transaction. The observable variants wrap the same reads in __live
 * so they rerun when the named tables change. setCurrentOrderline does not clear other selected
 * rows, so resetCurrentOrderline should run first to leave getCurrentLine a single selected row.
 */
package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.Orderline;
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.OrderlineModifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Room DAO for the orderlines table. The interface's names map to the entity's columns: orderId is
 * order_id, isCurrent is selected, printed is print, printNote is note, printResult is
 * print_result, printerIDs is printer_ids, rewardId is reward_id, parentId is parent_id, and a
 * manual price is kept in custom_price. Modifiers come from orderlinemodifiers by order_item_id.
 * The package-private static helpers at the end are shared with the other hand-written DAOs.
 */
@SuppressWarnings("unchecked")
public final class OrderlineDao_Impl implements OrderlineDao {
  /**
   * The database every statement and query here runs against; the static helpers take it as a
   * parameter instead.
   */
  private final RoomDatabase __db;

  /**
   * Adds one line and returns its row id; used by both insert and insertWithAbort.
   */
  private final EntityInsertionAdapter<Orderline> __insertionAdapterOfOrderline;

  /**
   * Matches on id alone; no other field of the entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<Orderline> __deletionAdapterOfOrderline;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Orderline> __updateAdapterOfOrderline;

  /**
   * Builds the three adapters once; each adapter keeps its compiled statement and reuses it across
   * calls.
   */
  public OrderlineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderline = new EntityInsertionAdapter<Orderline>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL, so the database assigns the key.
        return "INSERT OR ABORT INTO `orderlines`(`name`,`guid`,`discount`,`discount_type`,`discount_value`,`discount_reason`,`price`,`custom_price`,`cost`,`qty`,`sku`,`subtotal`,`tax`,`tax_percentage`,`tax_class_type`,`tax_class_id`,`total`,`tax_rounding_diff`,`discount_rounding_diff`,`product_id`,`product_price`,`enable_custom_price`,`category_id`,`vendor_id`,`warehouse_id`,`gcno`,`reward_gcno`,`reward_amount`,`redeem_amount`,`reward_id`,`note`,`returned`,`refunded`,`order_id`,`selected`,`print`,`print_result`,`printer_ids`,`parent_id`,`parent_product_id`,`pricerule_id`,`pricerule_discount`,`cartrule_id`,`cartrule_discount`,`pay_discount`,`pay_discount_percentage`,`pay_fee`,`pay_fee_percentage`,`invoice_id`,`additional`,`tax_params`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Binds the 52 values from __values to placeholders 1 to 52; the last one is the id that
      // nullif tests.
      @Override
      public void bind(SupportSQLiteStatement stmt, Orderline value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfOrderline = new EntityDeletionOrUpdateAdapter<Orderline>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `orderlines` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderline value) {
        // Only the id is bound, so an entity with id 0 matches no stored row and deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOrderline = new EntityDeletionOrUpdateAdapter<Orderline>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `orderlines` SET `name` = ?,`guid` = ?,`discount` = ?,`discount_type` = ?,`discount_value` = ?,`discount_reason` = ?,`price` = ?,`custom_price` = ?,`cost` = ?,`qty` = ?,`sku` = ?,`subtotal` = ?,`tax` = ?,`tax_percentage` = ?,`tax_class_type` = ?,`tax_class_id` = ?,`total` = ?,`tax_rounding_diff` = ?,`discount_rounding_diff` = ?,`product_id` = ?,`product_price` = ?,`enable_custom_price` = ?,`category_id` = ?,`vendor_id` = ?,`warehouse_id` = ?,`gcno` = ?,`reward_gcno` = ?,`reward_amount` = ?,`redeem_amount` = ?,`reward_id` = ?,`note` = ?,`returned` = ?,`refunded` = ?,`order_id` = ?,`selected` = ?,`print` = ?,`print_result` = ?,`printer_ids` = ?,`parent_id` = ?,`parent_product_id` = ?,`pricerule_id` = ?,`pricerule_discount` = ?,`cartrule_id` = ?,`cartrule_discount` = ?,`pay_discount` = ?,`pay_discount_percentage` = ?,`pay_fee` = ?,`pay_fee_percentage` = ?,`invoice_id` = ?,`additional` = ?,`tax_params` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Orderline value) {
        // Placeholders 1 to 52 are the SET list, with id last. The WHERE id is placeholder 53, so
        // an entity with id 7 binds 7 at both 52 and 53 and keeps its key.
        SimpleSQLiteQuery.bind(stmt, __values(value));
        stmt.bindLong(52 + 1, value.getId());
      }
    };
  }

  /** Column values in the order of the insert and update column lists, id last. */
  private static Object[] __values(Orderline value) {
        // The order here must stay in step with both column lists: a value moved here lands in
        // another column, and an added column needs an entry here and in both statements.
        // SimpleSQLiteQuery.bind binds each value by its Java type and binds a null as NULL.
        return new Object[]{value.getName(), value.getGuid(), value.getDiscount(),
            value.getDiscount_type(), value.getDiscount_value(), value.getDiscount_reason(),
            value.getPrice(), value.getCustom_price(), value.getCost(), value.getQty(),
            value.getSku(), value.getSubtotal(), value.getTax(), value.getTax_percentage(),
            value.getTax_class_type(), value.getTax_class_id(), value.getTotal(),
            value.getTax_rounding_diff(), value.getDiscount_rounding_diff(), value.getProduct_id(),
            value.getProduct_price(), value.getEnable_custom_price(), value.getCategory_id(),
            value.getVendor_id(), value.getWarehouse_id(), value.getGcno(), value.getReward_gcno(),
            value.getReward_amount(), value.getRedeem_amount(), value.getReward_id(),
            value.getNote(), value.getReturned(), value.getRefunded(), value.getOrder_id(),
            value.getSelected(), value.getPrint(), value.getPrint_result(), value.getPrinter_ids(),
            value.getParent_id(), value.getParent_product_id(), value.getPricerule_id(),
            value.getPricerule_discount(), value.getCartrule_id(), value.getCartrule_discount(),
            value.getPay_discount(), value.getPay_discount_percentage(), value.getPay_fee(),
            value.getPay_fee_percentage(), value.getInvoice_id(), value.getAdditional(),
            value.getTax_params(), value.getId()};
  }

  /**
   * If INSERT OR ABORT hits a constraint, the exception leaves before setTransactionSuccessful, so
   * endTransaction rolls back and nothing is written.
   */
  @Override
  public long insert(final Orderline orderline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOrderline.insertAndReturnId(orderline);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Shares the statement and transaction of insert, so a conflict aborts the same way.
   */
  @Override
  public long insertWithAbort(final Orderline orderline) {
    return insert(orderline);
  }

  /**
   * Returns the number of rows changed. It is 0 when no row has the entity's id or when OR IGNORE
   * skips a row that would break a constraint.
   */
  @Override
  public int update(final Orderline orderline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfOrderline.handle(orderline);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs in its own transaction, so a failing delete is rolled back.
   */
  @Override
  public void delete(final Orderline orderline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrderline.handle(orderline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list, not null, when no row has this id.
   */
  @Override
  public List<Orderline> load(final int entityId) {
    return __query(__db, OrderlineDao_Impl::__entityCursorConverterOrderline, "SELECT * FROM orderlines WHERE id = ?", entityId);
  }

  @Override
  public List<Orderline> getOrderItems(final int orderId) {
    return __query(__db, OrderlineDao_Impl::__entityCursorConverterOrderline, "SELECT * FROM orderlines WHERE order_id = ?", orderId);
  }

  /**
   * Watches orderlines only, so a change to modifiers alone does not rerun it. Each run calls
   * getOrderItems again with the same orderId.
   */
  @Override
  public LiveData<List<Orderline>> getOrderItemsObservable(final int orderId) {
    return __live(__db, new String[]{"orderlines"}, new Callable<List<Orderline>>() {
      @Override
      public List<Orderline> call() {
        return getOrderItems(orderId);
      }
    });
  }

  /**
   * Each line comes with its own modifier list, which is empty when the line has none.
   */
  @Override
  public List<OrderlineAndModifiers> getOrderItemsWithModifiers(final int orderId) {
    return __linesWithModifiers(__db, "SELECT * FROM orderlines WHERE order_id = ?", orderId);
  }

  @Override
  public List<OrderlineAndModifiers> getOrderLineByProductId(final int orderId, final int productId) {
    // Both ids must match; lines with this product in other orders are left out.
    return __linesWithModifiers(__db, "SELECT * FROM orderlines WHERE order_id = ? AND product_id = ?", orderId, productId);
  }

  @Override
  public LiveData<List<Orderline>> getAll() {
    return __live(__db, new String[]{"orderlines"}, new Callable<List<Orderline>>() {
      @Override
      public List<Orderline> call() {
        // Reads the whole table on every change to orderlines.
        return __query(__db, OrderlineDao_Impl::__entityCursorConverterOrderline, "SELECT * FROM orderlines");
      }
    });
  }

  @Override
  public void deleteAll() {
    // Clears only orderlines; the helper touches no other table.
    __exec(__db, "DELETE FROM orderlines");
  }

  @Override
  public List<OrderlineAndModifiers> getCurrentLine() {
    // Returns at most one line. If several rows hold selected = 1, SQLite picks one, since there
    // is no ORDER BY.
    return __linesWithModifiers(__db, "SELECT * FROM orderlines WHERE selected = 1 LIMIT 1");
  }

  @Override
  public LiveData<List<OrderlineAndModifiers>> getCurrentLineObservable() {
    // Watches both tables because the result carries modifiers as well as the line.
    return __live(__db, new String[]{"orderlinemodifiers", "orderlines"}, new Callable<List<OrderlineAndModifiers>>() {
      @Override
      public List<OrderlineAndModifiers> call() {
        return getCurrentLine();
      }
    });
  }

  @Override
  public void resetCurrentOrderline() {
    // Cleared rows hold NULL, which the selected = 1 test skips and which __B reads back as null.
    __exec(__db, "UPDATE orderlines SET selected = NULL WHERE selected IS NOT NULL");
  }

  @Override
  public void setCurrentOrderline(final int lineId) {
    // Leaves other rows' selected values as they are; call resetCurrentOrderline first to keep one
    // selected line.
    __exec(__db, "UPDATE orderlines SET selected = 1 WHERE id = ?", lineId);
  }

  @Override
  public void setPrint(final int lineId) {
    // Stored as 1 and read back through __b as true.
    __exec(__db, "UPDATE orderlines SET print = 1 WHERE id = ?", lineId);
  }

  @Override
  public void setNotPrint(final int lineId) {
    // Stored as 0 and read back through __b as false.
    __exec(__db, "UPDATE orderlines SET print = 0 WHERE id = ?", lineId);
  }

  @Override
  public void setPrintNote(final int lineId, final String note) {
    // A null note binds as NULL.
    __exec(__db, "UPDATE orderlines SET note = ? WHERE id = ?", note, lineId);
  }

  @Override
  public void mergeOrderLine(final int mergeToOrderId, final long lineId) {
    // Moves one line to another order. Its modifiers stay linked through order_item_id, which
    // holds the line's id and does not change here.
    __exec(__db, "UPDATE orderlines SET order_id = ? WHERE id = ?", mergeToOrderId, lineId);
  }

  @Override
  public void updateQty(final int lineId, final double qty) {
    // The double binds as a real, so fractional quantities are kept.
    __exec(__db, "UPDATE orderlines SET qty = ? WHERE id = ?", qty, lineId);
  }

  @Override
  public void setPrintResult(final int lineId, final String printResult) {
    __exec(__db, "UPDATE orderlines SET print_result = ? WHERE id = ?", printResult, lineId);
  }

  @Override
  public void setPrintResult(final String lineGuid, final String printResult) {
    // Updates every row carrying this guid, not just the first one.
    __exec(__db, "UPDATE orderlines SET print_result = ? WHERE guid = ?", printResult, lineGuid);
  }

  @Override
  public void clearLineReward(final int lineId) {
    // additional is NOT NULL, so it is cleared to the empty text that means "no entries".
    __exec(__db, "UPDATE orderlines SET reward_id = NULL, additional = '' WHERE id = ?", lineId);
  }

  @Override
  public List<Orderline> getByParentID(final int orderID, final int parentID) {
    // Both conditions must hold; a NULL parent_id never equals the bound value.
    return __query(__db, OrderlineDao_Impl::__entityCursorConverterOrderline, "SELECT * FROM orderlines WHERE order_id = ? AND parent_id = ?", orderID, parentID);
  }

  @Override
  public void updatePriceAndTotal(final int lineId, final double price, final double total) {
    // custom_price marks the line as manually priced: totals are recalculated from it.
    __exec(__db, "UPDATE orderlines SET price = ?, total = ?, custom_price = ? WHERE id = ?", price, total, price, lineId);
  }

  @Override
  public void setPrinterIds(final int lineId, final String printerIds) {
    __exec(__db, "UPDATE orderlines SET printer_ids = ? WHERE id = ?", printerIds, lineId);
  }

  @Override
  public void mergeOrderLines(final int mergeOrderId, final List<Integer> mergeIds) {
    // Moves every line of each order in mergeIds to mergeOrderId. __in makes one placeholder per
    // id, and __args puts mergeOrderId first and then the ids. For 9 and [3, 4] the SQL ends IN
    // (?,?) and the arguments are 9, 3, 4.
    __exec(__db, __in("UPDATE orderlines SET order_id = ? WHERE order_id IN (", mergeIds.size(), ")"), __args(mergeOrderId, mergeIds));
  }

  @Override
  public void deleteByOrderId(final int orderId) {
    // Removes the order's lines only; their orderlinemodifiers rows are not touched here.
    __exec(__db, "DELETE FROM orderlines WHERE order_id = ?", orderId);
  }

  @Override
  public void deleteById(final int entityId) {
    __exec(__db, "DELETE FROM orderlines WHERE id = ?", entityId);
  }

  @Override
  public List<OrderlineAndModifiers> getById(final int id) {
    // Same lookup as load, with modifiers attached.
    return __linesWithModifiers(__db, "SELECT * FROM orderlines WHERE id = ?", id);
  }

  /** Runs one write with bound arguments in its own transaction. */
  static void __exec(RoomDatabase db, String sql, Object... args) {
    // The statement is compiled before the transaction opens and closed in the outer finally, so
    // it is closed even when binding or executing throws. A failed write skips
    // setTransactionSuccessful and is rolled back.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = db.compileStatement(sql);
    try {
      // SimpleSQLiteQuery.bind binds by Java type: null as NULL, Double as a real, Integer and
      // Long as integers, String as text, and Boolean as 1 or 0.
      SimpleSQLiteQuery.bind(_stmt, args);
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      try {
        // A failure to close is dropped, so it cannot replace an exception thrown by the write.
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Runs a read outside any explicit transaction and maps each row with converter. It returns an
   * empty list when nothing matches. Arguments bind the same way as in __exec.
   */
  static <T> List<T> __query(RoomDatabase db, Function<Cursor, T> converter, String sql, Object... args) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, new SimpleSQLiteQuery(sql, args), false);
    try {
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(converter.apply(_cursor));
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if the converter throws partway through.
      _cursor.close();
    }
  }

  /** sql with n placeholders between before and after, for IN lists. */
  static String __in(String before, int n, String after) {
    // For "IN (", 3 and ")" this gives "IN (?,?,?)".
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append(before);
    StringUtil.appendPlaceholders(_sb, n);
    _sb.append(after);
    return _sb.toString();
  }

  /** Bind arguments in order, with each list spread out in place. */
  static Object[] __args(Object... parts) {
    // Only a Collection is spread out; arrays and other values go in as one argument each.
    final List<Object> _args = new ArrayList<Object>();
    for (Object _part : parts) {
      if (_part instanceof Collection) {
        _args.addAll((Collection<?>) _part);
      } else {
        _args.add(_part);
      }
    }
    return _args.toArray();
  }

  /** LiveData that runs the callable again after every write to one of the tables. */
  static <T> LiveData<T> __live(RoomDatabase db, String[] tables, Callable<T> callable) {
    // false makes the callable run outside a transaction. The LiveData reruns it after writes only
    // while it has active observers.
    return db.getInvalidationTracker().createLiveData(tables, false, callable);
  }

  /**
   * Fills _map (parent key → list already in the map) with the rows of table whose keyColumn is
   * one of the map's keys, in slices of at most MAX_BIND_PARAMETER_CNT keys.
   */
  static <T> void __fetchRelationship(RoomDatabase db, String table, String keyColumn,
      LongSparseArray<ArrayList<T>> _map, Function<Cursor, T> converter) {
    // Splits the keys so no query binds more than MAX_BIND_PARAMETER_CNT arguments. With that
    // limit at 999, 2100 keys run as slices of 999, 999 and 102, starting at 0, 999 and 1998.
    for (int _from = 0; _from < _map.size(); _from += RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      final int _count = Math.min(RoomDatabase.MAX_BIND_PARAMETER_CNT, _map.size() - _from);
      final StringBuilder _sb = StringUtil.newStringBuilder();
      _sb.append("SELECT * FROM `").append(table).append("` WHERE `").append(keyColumn).append("` IN (");
      StringUtil.appendPlaceholders(_sb, _count);
      _sb.append(")");
      final Object[] _args = new Object[_count];
      for (int i = 0; i < _count; i++) {
        // Keys are taken in the map's own key order, so each slice takes the next _count keys.
        _args[i] = _map.keyAt(_from + i);
      }
      final Cursor _cursor = DBUtil.query(db, new SimpleSQLiteQuery(_sb.toString(), _args), false);
      try {
        final int _itemKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, keyColumn);
        while (_cursor.moveToNext()) {
          // Rows with a NULL key, or a key not in the map, are skipped. Results are added to the
          // lists already in the map, so the caller's references see them.
          if (!_cursor.isNull(_itemKeyIndex)) {
            final ArrayList<T> _tmpCollection = _map.get(_cursor.getLong(_itemKeyIndex));
            if (_tmpCollection != null) {
              _tmpCollection.add(converter.apply(_cursor));
            }
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }

  /** The lines the query selects, each with its modifiers; read in one transaction. */
  static List<OrderlineAndModifiers> __linesWithModifiers(RoomDatabase db, String sql, Object... args) {
    // Reading the lines and their modifiers in one transaction makes both reads see the same data.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final List<OrderlineAndModifiers> _result = __withModifiers(db, __query(db, OrderlineDao_Impl::__entityCursorConverterOrderline, sql, args));
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  static List<OrderlineAndModifiers> __withModifiers(RoomDatabase db, List<Orderline> lines) {
    // With no lines the map stays empty, so __fetchRelationship runs no query at all.
    final LongSparseArray<ArrayList<OrderlineModifier>> _map = new LongSparseArray<ArrayList<OrderlineModifier>>();
    for (Orderline _line : lines) {
      // Each line's id keys a fresh empty list, so a line without modifiers still gets an empty
      // list rather than null.
      _map.put(_line.getId(), new ArrayList<OrderlineModifier>());
    }
    __fetchRelationship(db, "orderlinemodifiers", "order_item_id", _map, OrderlineDao_Impl::__entityCursorConverterOrderlineModifier);
    final List<OrderlineAndModifiers> _result = new ArrayList<OrderlineAndModifiers>(lines.size());
    for (Orderline _line : lines) {
      final OrderlineAndModifiers _item = new OrderlineAndModifiers();
      _item.setItem(_line);
      // Looks up by the same id used as the key, so the list holds exactly the rows fetched for
      // this line.
      _item.setModifierList(_map.get(_line.getId()));
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Finds each column by name, so the column order of SELECT * does not matter. A missing column
   * makes getColumnIndexOrThrow throw.
   */
  static Orderline __entityCursorConverterOrderline(Cursor _c) {
    final Orderline _e = new Orderline();
    _e.setName(__s(_c, "name"));
    _e.setGuid(__s(_c, "guid"));
    _e.setDiscount(__d(_c, "discount"));
    _e.setDiscount_type(__i(_c, "discount_type"));
    _e.setDiscount_value(__d(_c, "discount_value"));
    _e.setDiscount_reason(__s(_c, "discount_reason"));
    _e.setPrice(__d(_c, "price"));
    // The capital-letter readers (__D, __I, __B) keep NULL as null. The lowercase ones feed
    // setters that take primitives.
    _e.setCustom_price(__D(_c, "custom_price"));
    _e.setCost(__d(_c, "cost"));
    _e.setQty(__d(_c, "qty"));
    _e.setSku(__s(_c, "sku"));
    _e.setSubtotal(__d(_c, "subtotal"));
    _e.setTax(__d(_c, "tax"));
    _e.setTax_percentage(__d(_c, "tax_percentage"));
    _e.setTax_class_type(__i(_c, "tax_class_type"));
    _e.setTax_class_id(__i(_c, "tax_class_id"));
    _e.setTotal(__d(_c, "total"));
    _e.setTax_rounding_diff(__d(_c, "tax_rounding_diff"));
    _e.setDiscount_rounding_diff(__d(_c, "discount_rounding_diff"));
    _e.setProduct_id(__i(_c, "product_id"));
    _e.setProduct_price(__D(_c, "product_price"));
    _e.setEnable_custom_price(__B(_c, "enable_custom_price"));
    _e.setCategory_id(__I(_c, "category_id"));
    _e.setVendor_id(__I(_c, "vendor_id"));
    _e.setWarehouse_id(__I(_c, "warehouse_id"));
    _e.setGcno(__s(_c, "gcno"));
    _e.setReward_gcno(__s(_c, "reward_gcno"));
    _e.setReward_amount(__D(_c, "reward_amount"));
    _e.setRedeem_amount(__D(_c, "redeem_amount"));
    _e.setReward_id(__I(_c, "reward_id"));
    _e.setNote(__s(_c, "note"));
    _e.setReturned(__d(_c, "returned"));
    _e.setRefunded(__d(_c, "refunded"));
    _e.setOrder_id(__i(_c, "order_id"));
    _e.setSelected(__B(_c, "selected"));
    _e.setPrint(__b(_c, "print"));
    _e.setPrint_result(__s(_c, "print_result"));
    _e.setPrinter_ids(__s(_c, "printer_ids"));
    _e.setParent_id(__I(_c, "parent_id"));
    _e.setParent_product_id(__I(_c, "parent_product_id"));
    _e.setPricerule_id(__I(_c, "pricerule_id"));
    _e.setPricerule_discount(__d(_c, "pricerule_discount"));
    _e.setCartrule_id(__I(_c, "cartrule_id"));
    _e.setCartrule_discount(__d(_c, "cartrule_discount"));
    _e.setPay_discount(__D(_c, "pay_discount"));
    _e.setPay_discount_percentage(__D(_c, "pay_discount_percentage"));
    _e.setPay_fee(__D(_c, "pay_fee"));
    _e.setPay_fee_percentage(__D(_c, "pay_fee_percentage"));
    _e.setInvoice_id(__I(_c, "invoice_id"));
    _e.setAdditional(__s(_c, "additional"));
    _e.setTax_params(__s(_c, "tax_params"));
    _e.setId(__i(_c, "id"));
    return _e;
  }

  /**
   * Maps one orderlinemodifiers row; used by __withModifiers through __fetchRelationship.
   */
  static OrderlineModifier __entityCursorConverterOrderlineModifier(Cursor _c) {
    final OrderlineModifier _e = new OrderlineModifier();
    _e.setQty(__d(_c, "qty"));
    _e.setOrder_item_id(__i(_c, "order_item_id"));
    _e.setModifier_id(__i(_c, "modifier_id"));
    _e.setName(__s(_c, "name"));
    _e.setPrice(__d(_c, "price"));
    _e.setModgroup_name(__s(_c, "modgroup_name"));
    _e.setId(__i(_c, "id"));
    return _e;
  }

  /**
   * Returns null for a NULL column instead of calling getString.
   */
  static String __s(Cursor c, String column) {
    final int i = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(i) ? null : c.getString(i);
  }

  /**
   * Reads the value directly with no NULL test; used for fields held as primitive int.
   */
  static int __i(Cursor c, String column) {
    return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column));
  }

  /**
   * Returns null for a NULL column, otherwise the boxed int.
   */
  static Integer __I(Cursor c, String column) {
    final int i = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(i) ? null : c.getInt(i);
  }

  /**
   * Reads the value directly with no NULL test; used for fields held as primitive double.
   */
  static double __d(Cursor c, String column) {
    return c.getDouble(CursorUtil.getColumnIndexOrThrow(c, column));
  }

  /**
   * Returns null for a NULL column, otherwise the boxed double.
   */
  static Double __D(Cursor c, String column) {
    final int i = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(i) ? null : c.getDouble(i);
  }

  /**
   * Any non-zero integer reads as true: 1 and 2 both give true, and 0 gives false.
   */
  static boolean __b(Cursor c, String column) {
    return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column)) != 0;
  }

  /**
   * Keeps NULL as null, so selected can read back as null, true or false.
   */
  static Boolean __B(Cursor c, String column) {
    final int i = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(i) ? null : c.getInt(i) != 0;
  }
}
