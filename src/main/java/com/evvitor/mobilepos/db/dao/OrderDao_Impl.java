/*
 * Reads and writes the orders table, and assembles orders together with their lines, line
 * modifiers and payments. Single-table reads go through __orders, which hands the SQL and its
 * arguments to __query along with the order cursor converter; observable variants pass __live a
 * callable and the tables it reads. __fullData builds every composite result inside one
 * transaction, and __andItems and __andPayments only trim its output. Every write other than
 * insert, update and delete is one SQL statement passed to __exec.
 */
package com.evvitor.mobilepos.db.dao;

import static com.evvitor.mobilepos.db.dao.OrderlineDao_Impl.*;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.Order;
import com.evvitor.mobilepos.db.entity.OrderAndItems;
import com.evvitor.mobilepos.db.entity.OrderAndPayments;
import com.evvitor.mobilepos.db.entity.OrderFullData;
import com.evvitor.mobilepos.db.entity.Orderline;
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.Orderpayment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the orders table. The interface's order states map to the entity's flags: an open
 * order ("Current") has sync = 0; a finished order queued for upload ("Pending", "Submitted") has
 * sync = 1, which markAsPending sets and getPendingOrders reads. status keeps the order's own
 * status text. setCurrentOrder/resetCurrentOrder move the selected flag, so at most one order is
 * flagged as the one in the cart. customSeat is screen_name, a table's number is table_no,
 * orderType is order_type, lastUpdate is last_update, tags is additional. Lines come from
 * orderlines and payments from orderpayments, both by order_id.
 */
@SuppressWarnings("unchecked")
public final class OrderDao_Impl implements OrderDao {
  /**
   * CAST makes order_type compare as a number, so types '2' and '10' sort 2 before 10 rather than
   * in text order; SQLite casts non-numeric text to 0, so such a type sorts first. Orders of the
   * same type then follow last_update as text, ascending.
   */
  private static final String ORDER_BY = " ORDER BY CAST(order_type AS INTEGER) ASC, last_update ASC";

  /**
   * The tables a composite result is read from; each observable that returns lines or payments
   * hands this array to __live.
   */
  private static final String[] FULL_TABLES = {"orderlinemodifiers", "orderlines", "orderpayments", "orders"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;

  private final EntityDeletionOrUpdateAdapter<Order> __deletionAdapterOfOrder;

  private final EntityDeletionOrUpdateAdapter<Order> __updateAdapterOfOrder;

  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL, so the database assigns the key; any other id is kept.
        return "INSERT OR ABORT INTO `orders`(`all_tax_rates`,`discount`,`discount_qty`,`subtotal`,`tax`,`tax_rounding_diff`,`total`,`modifiers_total`,`reward_total`,`redeem_total`,`status`,`customer_name`,`customer_id`,`customer_guid`,`customer_group`,`location_name`,`location_id`,`employee_name`,`employee_id`,`shift_id`,`reservation_id`,`pos_id`,`screen_name`,`table_no`,`label`,`note`,`guid`,`selected`,`sync`,`dbkey`,`order_type`,`invoice_id`,`additional`,`last_update`,`pricerule_ids`,`pricerule_discount`,`cartrule_discount`,`pay_discount`,`pay_fee`,`device_id`,`created_at`,`updated_at`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // __values supplies the 43 values in the order of the insert's column list, with id last
        // so it lands in the nullif slot. SimpleSQLiteQuery.bind fills positions from 1 upward,
        // binding nulls as NULL and booleans as 1 or 0.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; the other fields of the order passed in are ignored.
        return "DELETE FROM `orders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // id is both set at position 43 and matched at position 44, so the key stays the same. OR
        // IGNORE makes a constraint clash change nothing instead of throwing.
        return "UPDATE OR IGNORE `orders` SET `all_tax_rates` = ?,`discount` = ?,`discount_qty` = ?,`subtotal` = ?,`tax` = ?,`tax_rounding_diff` = ?,`total` = ?,`modifiers_total` = ?,`reward_total` = ?,`redeem_total` = ?,`status` = ?,`customer_name` = ?,`customer_id` = ?,`customer_guid` = ?,`customer_group` = ?,`location_name` = ?,`location_id` = ?,`employee_name` = ?,`employee_id` = ?,`shift_id` = ?,`reservation_id` = ?,`pos_id` = ?,`screen_name` = ?,`table_no` = ?,`label` = ?,`note` = ?,`guid` = ?,`selected` = ?,`sync` = ?,`dbkey` = ?,`order_type` = ?,`invoice_id` = ?,`additional` = ?,`last_update` = ?,`pricerule_ids` = ?,`pricerule_discount` = ?,`cartrule_discount` = ?,`pay_discount` = ?,`pay_fee` = ?,`device_id` = ?,`created_at` = ?,`updated_at` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // Position 44 is the WHERE id, because __values has already filled positions 1 to 43. An
        // order with id 12 therefore rewrites the row whose id is 12.
        stmt.bindLong(43 + 1, value.getId());
      }
    };
  }

  /** Column values in the order of the insert and update column lists, id last. */
  private static Object[] __values(Order value) {
        // Binding is by position only, so any change to either SQL column list must be mirrored in
        // this array, and the reverse.
        return new Object[]{value.getAll_tax_rates(), value.getDiscount(), value.getDiscount_qty(),
            value.getSubtotal(), value.getTax(), value.getTax_rounding_diff(), value.getTotal(),
            value.getModifiers_total(), value.getReward_total(), value.getRedeem_total(),
            value.getStatus(), value.getCustomer_name(), value.getCustomer_id(),
            value.getCustomer_guid(), value.getCustomer_group(), value.getLocation_name(),
            value.getLocation_id(), value.getEmployee_name(), value.getEmployee_id(),
            value.getShift_id(), value.getReservation_id(), value.getPos_id(),
            value.getScreen_name(), value.getTable_no(), value.getLabel(), value.getNote(),
            value.getGuid(), value.getSelected(), value.getSync(), value.getDbkey(),
            value.getOrder_type(), value.getInvoice_id(), value.getAdditional(),
            value.getLast_update(), value.getPricerule_ids(), value.getPricerule_discount(),
            value.getCartrule_discount(), value.getPay_discount(), value.getPay_fee(),
            value.getDevice_id(), value.getCreated_at(), value.getUpdated_at(), value.getId()};
  }

  @Override
  public long insert(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id; for an order whose id was 0, this is the key SQLite chose. INSERT OR ABORT
      // turns a constraint clash into an exception, so the transaction rolls back and nothing is
      // stored.
      long _result = __insertionAdapterOfOrder.insertAndReturnId(order);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed: 1 when an order with this id exists and the update was
      // applied, and 0 otherwise.
      int _result = __updateAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Order order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Order> load(final int entityId) {
    return __orders("SELECT * FROM orders WHERE id = ?", entityId);
  }

  @Override
  public List<Order> getPendingOrders() {
    // sync = 1 selects the orders that markAsPending has queued. There is no ORDER BY, so the row
    // order is whatever SQLite returns.
    return __orders("SELECT * FROM orders WHERE sync = 1");
  }

  @Override
  public List<Order> selectByScreen(final String screenName) {
    // Only open orders (sync = 0) on this screen; selectByScreenInclSubmitted drops the sync test
    // and also returns pending ones.
    return __orders("SELECT * FROM orders WHERE sync = 0 AND screen_name = ?", screenName);
  }

  @Override
  public List<Order> selectByScreenInclSubmitted(final String screenName) {
    return __orders("SELECT * FROM orders WHERE screen_name = ?", screenName);
  }

  @Override
  public List<Order> getOrderWithoutItems(final int orderId) {
    return __orders("SELECT * FROM orders WHERE id = ?", orderId);
  }

  @Override
  public LiveData<List<OrderAndItems>> selectOrderAndItems() {
    return __live(__db, FULL_TABLES, new Callable<List<OrderAndItems>>() {
      @Override
      public List<OrderAndItems> call() {
        // There is no WHERE, so every order appears with its lines, whatever its sync value.
        return __andItems("SELECT * FROM orders");
      }
    });
  }

  @Override
  public List<OrderAndItems> selectOrderAndItemsByScreen(final String screenName) {
    return __andItems("SELECT * FROM orders WHERE sync = 0 AND screen_name = ?", screenName);
  }

  @Override
  public LiveData<List<OrderFullData>> selectFullOrdersByTableNosObservable(final List<String> table_nos) {
    // The size of table_nos and the values from __args go together into the IN clause. Rows that
    // tie on ORDER_BY are then sorted by customer_name.
    return __liveFull(__in("SELECT * FROM orders WHERE table_no IN (", table_nos.size(), ")") + ORDER_BY + ", customer_name ASC", __args(table_nos));
  }

  @Override
  public LiveData<List<OrderFullData>> getAllFullObservable() {
    return __liveFull("SELECT * FROM orders" + ORDER_BY + ", customer_name ASC");
  }

  @Override
  public List<OrderFullData> getAllFull() {
    return __fullData("SELECT * FROM orders");
  }

  @Override
  public List<Order> getAll() {
    return __orders("SELECT * FROM orders");
  }

  @Override
  public List<Order> getAllExclDefault() {
    // Also drops rows whose screen_name is NULL, since a <> comparison with NULL is never true.
    return __orders("SELECT * FROM orders WHERE screen_name <> 'Default screen'");
  }

  @Override
  public LiveData<List<Order>> getAllObservable() {
    return __liveOrders("SELECT * FROM orders" + ORDER_BY);
  }

  @Override
  public LiveData<List<OrderFullData>> selectLocationFullOrdersByTableNosObservable(final List<String> table_nos, final List<Integer> locationIds) {
    // The table_nos clause comes before the locationIds clause, and __args lists the values in
    // that same order so they line up with the placeholders.
    return __liveFull(__in("SELECT * FROM orders WHERE table_no IN (", table_nos.size(), __in(") AND location_id IN (", locationIds.size(), ")")) + ORDER_BY, __args(table_nos, locationIds));
  }

  @Override
  public LiveData<List<OrderFullData>> selectLocationFullOrdersByTableNosObservable(final List<String> table_nos, final List<Integer> locationIds, final int employeeId) {
    // employeeId is passed last to __args because its placeholder follows both IN lists.
    return __liveFull(__in("SELECT * FROM orders WHERE table_no IN (", table_nos.size(), __in(") AND location_id IN (", locationIds.size(), ") AND employee_id = ?")) + ORDER_BY, __args(table_nos, locationIds, employeeId));
  }

  @Override
  public LiveData<List<Order>> selectOrdersByTableNosObservable(final List<String> table_nos) {
    return __liveOrders(__in("SELECT * FROM orders WHERE table_no IN (", table_nos.size(), ")") + ORDER_BY + ", customer_name ASC", __args(table_nos));
  }

  @Override
  public List<OrderFullData> getOrder(final int orderId) {
    return __fullData("SELECT * FROM orders WHERE id = ?", orderId);
  }

  @Override
  public List<OrderFullData> selectOrderFullData(final int orderId) {
    // sync = 0 limits the result to an open order, so the id of a pending order gives an empty
    // list; selectPendingOrderFullData is the reverse.
    return __fullData("SELECT * FROM orders WHERE id = ? AND sync = 0", orderId);
  }

  @Override
  public List<OrderFullData> selectPendingOrderFullData(final int orderId) {
    return __fullData("SELECT * FROM orders WHERE id = ? AND sync = 1", orderId);
  }

  @Override
  public List<OrderFullData> getOrderByScreen(final String screenName) {
    return __fullData("SELECT * FROM orders WHERE screen_name = ? AND sync = 0", screenName);
  }

  @Override
  public List<OrderFullData> getOrderByScreenExclPending(final String screenName) {
    // Also drops orders whose customer_name is NULL, because a comparison with NULL is never true.
    return __fullData("SELECT * FROM orders WHERE screen_name = ? AND sync = 0 AND customer_name != 'Pending Payment'", screenName);
  }

  @Override
  public List<Order> getOrderWithoutItemsByScreen(final String screenName) {
    return __orders("SELECT * FROM orders WHERE screen_name = ? AND sync = 0", screenName);
  }

  @Override
  public void deleteAll() {
    __exec(__db, "DELETE FROM orders");
  }

  @Override
  public void updateInvoiceId(final int orderId, final Integer invoiceId) {
    __exec(__db, "UPDATE orders SET invoice_id = ? WHERE id = ?", invoiceId, orderId);
  }

  @Override
  public void markAsPending(final int entityId) {
    // Moves the order from the open set to the pending set and clears its selected flag in the
    // same statement, so it stops being the cart's order.
    __exec(__db, "UPDATE orders SET sync = 1, selected = NULL WHERE id = ?", entityId);
  }

  @Override
  public void setCurrentOrder(final int orderId) {
    // Leaves the selected flag of every other row unchanged, so keeping only one flagged order
    // depends on calling resetCurrentOrder before this.
    __exec(__db, "UPDATE orders SET selected = 1 WHERE id = ?", orderId);
  }

  @Override
  public void resetCurrentOrder() {
    // Clears the flag to NULL rather than 0, the same value markAsPending writes.
    __exec(__db, "UPDATE orders SET selected = NULL WHERE selected = 1");
  }

  @Override
  public void updateOrderEmployee(final int orderId, final int employeeId, final String employeeName) {
    __exec(__db, "UPDATE orders SET employee_id = ?, employee_name = ? WHERE id = ?", employeeId, employeeName, orderId);
  }

  @Override
  public void updateOrderLabel(final int orderId, final String label) {
    __exec(__db, "UPDATE orders SET label = ? WHERE id = ?", label, orderId);
  }

  @Override
  public void updateOrderNote(final int orderId, final String note) {
    __exec(__db, "UPDATE orders SET note = ? WHERE id = ?", note, orderId);
  }

  @Override
  public void updateOrderAdditional(final int orderId, final String additional) {
    __exec(__db, "UPDATE orders SET additional = ? WHERE id = ?", additional, orderId);
  }

  @Override
  public void updateOrderStatus(final int orderId, final String status) {
    __exec(__db, "UPDATE orders SET status = ? WHERE id = ?", status, orderId);
  }

  @Override
  public void updateOrderCustomer(final int orderId, final String customerName, final String customerGuid, final Integer customerId, final Integer customerGroup) {
    // The arguments follow the SET clause, with customerId before customerGuid, which differs from
    // the order of this method's parameters.
    __exec(__db, "UPDATE orders SET customer_name = ?, customer_id = ?, customer_guid = ?, customer_group = ? WHERE id = ?", customerName, customerId, customerGuid, customerGroup, orderId);
  }

  @Override
  public void assignOrderLocationAndShift(final int locationId, final String locationName, final int shiftId) {
    // Changes every open order at once rather than one id; pending orders (sync = 1) are
    // untouched.
    __exec(__db, "UPDATE orders SET location_id = ?, location_name = ?, shift_id = ? WHERE sync = 0", locationId, locationName, shiftId);
  }

  @Override
  public void assignOrderEmployee(final int employeeId, final String employeeName) {
    // Like assignOrderLocationAndShift, this covers all open orders and skips pending ones.
    __exec(__db, "UPDATE orders SET employee_id = ?, employee_name = ? WHERE sync = 0", employeeId, employeeName);
  }

  @Override
  public void updateOrderType(final int orderId, final String orderType) {
    // Changing order_type moves the order in every list sorted by ORDER_BY.
    __exec(__db, "UPDATE orders SET order_type = ? WHERE id = ?", orderType, orderId);
  }

  @Override
  public void updateLastUpdate(final int orderId, final String lastUpdate) {
    // Changing last_update moves the order among orders of the same type in ORDER_BY lists.
    __exec(__db, "UPDATE orders SET last_update = ? WHERE id = ?", lastUpdate, orderId);
  }

  @Override
  public void deleteNotInIds(final List<Integer> orderIds) {
    // Deletes every order whose id is not among orderIds, whatever its sync value.
    __exec(__db, __in("DELETE FROM orders WHERE id NOT IN (", orderIds.size(), ")"), __args(orderIds));
  }

  @Override
  public void deleteById(final int orderId) {
    __exec(__db, "DELETE FROM orders WHERE id = ?", orderId);
  }

  @Override
  public void deleteByIdExclPending(final int orderId) {
    // Like getOrderByScreenExclPending, this also skips a row whose customer_name is NULL.
    __exec(__db, "DELETE FROM orders WHERE id = ? AND customer_name != 'Pending Payment'", orderId);
  }

  @Override
  public LiveData<List<Order>> selectCurrentOrderObservable() {
    // Returns every order in ORDER_BY order; the selected flag plays no part in the filter.
    return __liveOrders("SELECT * FROM orders" + ORDER_BY);
  }

  @Override
  public List<Order> getRegisterModeOrder() {
    return __orders("SELECT * FROM orders WHERE sync = 0");
  }

  @Override
  public List<OrderAndItems> selectCurrentOrderAndItems() {
    return __andItems("SELECT * FROM orders WHERE sync = 0");
  }

  @Override
  public LiveData<List<OrderAndItems>> selectCurrentOrderAndItemsObservable() {
    return __live(__db, FULL_TABLES, new Callable<List<OrderAndItems>>() {
      @Override
      public List<OrderAndItems> call() {
        // Unlike selectCurrentOrderAndItems, this has no sync filter and is sorted by ORDER_BY and
        // then by customer_name.
        return __andItems("SELECT * FROM orders" + ORDER_BY + ", customer_name ASC");
      }
    });
  }

  @Override
  public List<OrderFullData> selectCurrentOrderFullData() {
    return __fullData("SELECT * FROM orders WHERE sync = 0");
  }

  @Override
  public LiveData<OrderFullData> selectCurrentOrderFullDataObservable() {
    return __live(__db, FULL_TABLES, new Callable<OrderFullData>() {
      @Override
      public OrderFullData call() {
        // Runs the same query as selectCurrentOrderFullData on every run and keeps only its first
        // result, or null when no order is open. If two orders are open, the first one SQLite
        // returns is used.
        final List<OrderFullData> _list = selectCurrentOrderFullData();
        return _list.isEmpty() ? null : _list.get(0);
      }
    });
  }

  @Override
  public LiveData<List<OrderAndPayments>> selectCurrentOrderAndPaymentsObservable() {
    return __live(__db, FULL_TABLES, new Callable<List<OrderAndPayments>>() {
      @Override
      public List<OrderAndPayments> call() {
        return __andPayments("SELECT * FROM orders WHERE sync = 0");
      }
    });
  }

  @Override
  public List<Order> selectByTable(final String tableNo) {
    return __orders("SELECT * FROM orders WHERE table_no = ? AND sync = 0", tableNo);
  }

  @Override
  public List<Order> getNext(final int id) {
    // The next higher id, as a list of zero or one order: with ids 3, 7 and 9, getNext(7) returns
    // order 9 and getNext(9) returns an empty list.
    return __orders("SELECT * FROM orders WHERE id > ? ORDER BY id ASC LIMIT 1", id);
  }

  @Override
  public List<Order> getPrev(final int id) {
    // Mirror of getNext: with ids 3, 7 and 9, getPrev(7) returns order 3 and getPrev(3) returns an
    // empty list.
    return __orders("SELECT * FROM orders WHERE id < ? ORDER BY id DESC LIMIT 1", id);
  }

  @Override
  public List<Order> getNextTable(final int id, final String tableNo) {
    // tableNo is passed before id because its placeholder comes first in the SQL; getPrevTable
    // follows the same order.
    return __orders("SELECT * FROM orders WHERE table_no = ? AND id > ? ORDER BY id ASC LIMIT 1", tableNo, id);
  }

  @Override
  public List<Order> getPrevTable(final int id, final String tableNo) {
    return __orders("SELECT * FROM orders WHERE table_no = ? AND id < ? ORDER BY id DESC LIMIT 1", tableNo, id);
  }

  @Override
  public List<Order> getTableOrders() {
    // Tickets without a table carry no table_no, or the placeholder 999999.
    return __orders("SELECT * FROM orders WHERE table_no <> '' AND table_no <> '999999' ORDER BY table_no");
  }

  @Override
  public List<Order> getTabs() {
    // Tabs are named orders without a table; 'Default screen' is the register's own screen.
    return __orders("SELECT * FROM orders WHERE table_no = '' AND screen_name NOT IN ('', 'Default screen')");
  }

  @Override
  public List<OrderAndPayments> selectByScreenInclSubmittedWithPayments(final String screenName) {
    // Returns open and pending orders of the screen alike, in ascending id order.
    return __andPayments("SELECT * FROM orders WHERE screen_name = ? ORDER BY id ASC", screenName);
  }

  @Override
  public List<Order> getEmployeeOrders(final int employeeId) {
    // Only open orders (sync = 0) of the employee.
    return __orders("SELECT * FROM orders WHERE employee_id = ? AND sync = 0", employeeId);
  }

  @Override
  public List<OrderAndPayments> getOrderAndPayments(final int orderId) {
    return __andPayments("SELECT * FROM orders WHERE id = ?", orderId);
  }

  @Override
  public void fakeUpdateForRefresh(final String screenName) {
    // Writes label onto itself, so the data stays the same while the statement still updates
    // orders rows, which anything watching the orders table sees as a change.
    __exec(__db, "UPDATE orders SET label = label WHERE screen_name = ?", screenName);
  }

  /**
   * Every cursor row becomes an Order through __entityCursorConverterOrder; args are bound in the
   * order given.
   */
  private List<Order> __orders(String sql, Object... args) {
    return __query(__db, OrderDao_Impl::__entityCursorConverterOrder, sql, args);
  }

  private LiveData<List<Order>> __liveOrders(final String sql, final Object... args) {
    // Only the orders table is listed, because this query reads no other table.
    return __live(__db, new String[]{"orders"}, new Callable<List<Order>>() {
      @Override
      public List<Order> call() {
        return __orders(sql, args);
      }
    });
  }

  private LiveData<List<OrderFullData>> __liveFull(final String sql, final Object... args) {
    return __live(__db, FULL_TABLES, new Callable<List<OrderFullData>>() {
      @Override
      public List<OrderFullData> call() {
        return __fullData(sql, args);
      }
    });
  }

  /** The orders the query selects, each with its lines (with modifiers) and payments. */
  private List<OrderFullData> __fullData(String sql, Object... args) {
    // The transaction makes orders, lines, payments and modifiers all come from one consistent
    // state of the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Order> _orders = __orders(sql, args);
      // Each map is keyed by order id and seeded with an empty list for every selected order, so
      // an order without lines or payments ends up with empty lists rather than null.
      final LongSparseArray<ArrayList<Orderline>> _lines = new LongSparseArray<ArrayList<Orderline>>();
      final LongSparseArray<ArrayList<OrderlineAndModifiers>> _items = new LongSparseArray<ArrayList<OrderlineAndModifiers>>();
      final LongSparseArray<ArrayList<Orderpayment>> _payments = new LongSparseArray<ArrayList<Orderpayment>>();
      for (Order _order : _orders) {
        _lines.put(_order.getId(), new ArrayList<Orderline>());
        _items.put(_order.getId(), new ArrayList<OrderlineAndModifiers>());
        _payments.put(_order.getId(), new ArrayList<Orderpayment>());
      }
      // Lines, then payments, are added to the maps seeded above, matched on their order_id
      // column.
      __fetchRelationship(__db, "orderlines", "order_id", _lines, OrderlineDao_Impl::__entityCursorConverterOrderline);
      __fetchRelationship(__db, "orderpayments", "order_id", _payments, OrderDao_Impl::__entityCursorConverterOrderpayment);
      // The lines of all orders are flattened into one list, so their modifiers are fetched
      // together in one call rather than once per order.
      final List<Orderline> _allLines = new ArrayList<Orderline>();
      for (int i = 0; i < _lines.size(); i++) {
        _allLines.addAll(_lines.valueAt(i));
      }
      for (OrderlineAndModifiers _line : __withModifiers(__db, _allLines)) {
        // Each line goes back to its order through its own order_id; the seeding above gives every
        // selected order a list to receive it.
        _items.get(_line.getItem().getOrder_id()).add(_line);
      }
      // The result keeps the order of _orders, so the SQL's ORDER BY decides it. An order with two
      // lines and one payment becomes one OrderFullData with a two-item list and a one-item
      // payment list.
      final List<OrderFullData> _result = new ArrayList<OrderFullData>(_orders.size());
      for (Order _order : _orders) {
        final OrderFullData _item = new OrderFullData();
        _item.setOrder(_order);
        _item.setItemList(_items.get(_order.getId()));
        _item.setPaymentList(_payments.get(_order.getId()));
        _result.add(_item);
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private List<OrderAndItems> __andItems(String sql, Object... args) {
    // Builds the full data, payments included, then keeps only each order and its lines.
    final List<OrderAndItems> _result = new ArrayList<OrderAndItems>();
    for (OrderFullData _data : __fullData(sql, args)) {
      final OrderAndItems _item = new OrderAndItems();
      _item.setOrder(_data.getOrder());
      _item.setItemList(_data.getItemList());
      _result.add(_item);
    }
    return _result;
  }

  private List<OrderAndPayments> __andPayments(String sql, Object... args) {
    // Builds the full data, modifiers included, then keeps only each order and its payments.
    final List<OrderAndPayments> _result = new ArrayList<OrderAndPayments>();
    for (OrderFullData _data : __fullData(sql, args)) {
      final OrderAndPayments _item = new OrderAndPayments();
      _item.setOrder(_data.getOrder());
      _item.setPaymentList(_data.getPaymentList());
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Reads each field by column name, one helper call per field, in the same order as __values. The
   * column-to-setter pairs must match the schema, because only names link them.
   */
  private static Order __entityCursorConverterOrder(Cursor _c) {
    final Order _e = new Order();
    _e.setAll_tax_rates(__s(_c, "all_tax_rates"));
    _e.setDiscount(__d(_c, "discount"));
    _e.setDiscount_qty(__d(_c, "discount_qty"));
    _e.setSubtotal(__d(_c, "subtotal"));
    _e.setTax(__d(_c, "tax"));
    _e.setTax_rounding_diff(__d(_c, "tax_rounding_diff"));
    _e.setTotal(__d(_c, "total"));
    _e.setModifiers_total(__d(_c, "modifiers_total"));
    _e.setReward_total(__d(_c, "reward_total"));
    _e.setRedeem_total(__d(_c, "redeem_total"));
    _e.setStatus(__s(_c, "status"));
    _e.setCustomer_name(__s(_c, "customer_name"));
    _e.setCustomer_id(__I(_c, "customer_id"));
    _e.setCustomer_guid(__s(_c, "customer_guid"));
    _e.setCustomer_group(__I(_c, "customer_group"));
    _e.setLocation_name(__s(_c, "location_name"));
    _e.setLocation_id(__i(_c, "location_id"));
    _e.setEmployee_name(__s(_c, "employee_name"));
    _e.setEmployee_id(__i(_c, "employee_id"));
    _e.setShift_id(__i(_c, "shift_id"));
    _e.setReservation_id(__I(_c, "reservation_id"));
    _e.setPos_id(__i(_c, "pos_id"));
    _e.setScreen_name(__s(_c, "screen_name"));
    _e.setTable_no(__s(_c, "table_no"));
    _e.setLabel(__s(_c, "label"));
    _e.setNote(__s(_c, "note"));
    _e.setGuid(__s(_c, "guid"));
    _e.setSelected(__B(_c, "selected"));
    _e.setSync(__b(_c, "sync"));
    _e.setDbkey(__s(_c, "dbkey"));
    _e.setOrder_type(__s(_c, "order_type"));
    _e.setInvoice_id(__I(_c, "invoice_id"));
    _e.setAdditional(__s(_c, "additional"));
    _e.setLast_update(__s(_c, "last_update"));
    _e.setPricerule_ids(__s(_c, "pricerule_ids"));
    _e.setPricerule_discount(__d(_c, "pricerule_discount"));
    _e.setCartrule_discount(__D(_c, "cartrule_discount"));
    _e.setPay_discount(__D(_c, "pay_discount"));
    _e.setPay_fee(__D(_c, "pay_fee"));
    _e.setDevice_id(__s(_c, "device_id"));
    _e.setCreated_at(__s(_c, "created_at"));
    _e.setUpdated_at(__s(_c, "updated_at"));
    _e.setId(__i(_c, "id"));
    return _e;
  }

  /**
   * __fullData uses this to turn orderpayments rows into Orderpayment objects; order_id is the
   * field that ties a payment to its order.
   */
  private static Orderpayment __entityCursorConverterOrderpayment(Cursor _c) {
    final Orderpayment _e = new Orderpayment();
    _e.setAmount(__d(_c, "amount"));
    _e.setChange(__d(_c, "change"));
    _e.setRefunded(__d(_c, "refunded"));
    _e.setTax_refunded(__d(_c, "tax_refunded"));
    _e.setMethod_code(__s(_c, "method_code"));
    _e.setName(__s(_c, "name"));
    _e.setCard_type(__s(_c, "card_type"));
    _e.setHost_code(__s(_c, "host_code"));
    _e.setDigits(__s(_c, "digits"));
    _e.setRef_num(__s(_c, "ref_num"));
    _e.setAuth_code(__s(_c, "auth_code"));
    _e.setCard_name(__s(_c, "card_name"));
    _e.setDevice_id(__s(_c, "device_id"));
    _e.setAdditional(__s(_c, "additional"));
    _e.setTip_amount(__d(_c, "tip_amount"));
    _e.setAdjusted(__d(_c, "adjusted"));
    _e.setCashback(__d(_c, "cashback"));
    _e.setFee(__d(_c, "fee"));
    _e.setTotal_paid(__d(_c, "total_paid"));
    _e.setOrder_id(__I(_c, "order_id"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
