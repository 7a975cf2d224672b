/*
 * Reads and writes Inventory rows in the `inventories` table of a Room database, translating each
 * row's ten columns to and from the Inventory object by fixed bind positions and cursor column
 * names. Insert, update and delete each run one statement inside a database transaction, so a
 * failure before the success mark leaves the table unchanged. Plain reads run on the calling
 * thread and return a fresh list. The LiveData reads re-run their query whenever Room's
 * invalidation tracker reports a change to the `inventories` table. Every read maps rows to
 * objects with the same steps: numbers copied as they are, 0/1 integers turned into booleans, and
 * NULL text kept as null.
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

import com.evvitor.mobilepos.db.entity.Inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class InventoryDao_Impl implements InventoryDao {
  /**
   * The database that every statement here runs against; its invalidation tracker also drives the
   * LiveData queries.
   */
  private final RoomDatabase db;

  /**
   * Writes all ten columns of one Inventory, using the positional binding set up in the
   * constructor.
   */
  private final EntityInsertionAdapter insertionAdapterOfInventory;

  /**
   * Deletes the row matching the object's id; no other field of the object is read.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapterOfInventory;

  /**
   * Rewrites every column of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfInventory;

  /**
   * One reusable compiled statement that empties the table; acquire and release must be paired
   * around each use.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAllInventories;

  /**
   * Reusable delete-by-id statement; its single parameter is bound again on each call before it
   * runs.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  /**
   * Builds the statement holders that the write methods reuse. The SQL text in each createQuery
   * fixes the column order, so the positions in each bind method must follow that text exactly.
   */
  public InventoryDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfInventory = new EntityInsertionAdapter<Inventory>(db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, OR IGNORE skips the row instead of raising an error, so the
        // row already stored is kept unchanged.
        return "INSERT OR IGNORE INTO `inventories`(`product_id`,`warehouse_id`,`qty`,`last_qty`,`qty_increment`,`backorders`,`is_unlimited`,`event`,`type`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Inventory value) {
        // Bind positions run from 1 in the order of the column list above: product_id is 1 and id
        // is 10.
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindLong(2, value.getWarehouse_id());
        stmt.bindDouble(3, value.getQty());
        stmt.bindDouble(4, value.getLast_qty());
        stmt.bindDouble(5, value.getQty_increment());
        final int _tmp;
        // Booleans are stored as integer 1 or 0; the read paths turn any nonzero value back into
        // true.
        _tmp = value.getBackorders() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_unlimited() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // NULL is bound explicitly because bindString does not accept a null value; the read paths
        // return null for this column, so a null event survives a round trip.
        if (value.getEvent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEvent());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        // The id goes last, at position 10, to match the last column named in the INSERT list.
        stmt.bindLong(10, value.getId());
      }
    };
    this.deletionAdapterOfInventory = new EntityDeletionOrUpdateAdapter<Inventory>(db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so two objects with the same id delete the same row.
        return "DELETE FROM `inventories` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Inventory value) {
        // Uses the object's id as the only parameter.
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapterOfInventory = new EntityDeletionOrUpdateAdapter<Inventory>(db) {
      @Override
      public String createQuery() {
        // The SET list also writes id, but the WHERE clause uses the same id value, so the row
        // keeps its key. OR IGNORE makes a constraint conflict skip the row, and the changed-row
        // count is then 0.
        return "UPDATE OR IGNORE `inventories` SET `product_id` = ?,`warehouse_id` = ?,`qty` = ?,`last_qty` = ?,`qty_increment` = ?,`backorders` = ?,`is_unlimited` = ?,`event` = ?,`type` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Inventory value) {
        stmt.bindLong(1, value.getProduct_id());
        stmt.bindLong(2, value.getWarehouse_id());
        stmt.bindDouble(3, value.getQty());
        stmt.bindDouble(4, value.getLast_qty());
        stmt.bindDouble(5, value.getQty_increment());
        final int _tmp;
        _tmp = value.getBackorders() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_unlimited() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getEvent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEvent());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        // Position 10 is the id assigned by SET, and position 11 is the WHERE key. Both come from
        // the same getter, so the id never changes through this statement.
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getId());
      }
    };
    this.preparedStmtOfDeleteAllInventories = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every row in the table.
        final String _query = "DELETE FROM inventories";
        return _query;
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The id is a placeholder rather than part of the SQL text, so one compiled statement
        // serves every id.
        final String _query = "DELETE FROM inventories WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that SQLite reports for the insert. When OR IGNORE skips the row, Android's
   * insert call reports -1 instead of an id.
   */
  @Override
  public long insert(final Inventory inventory) {
    // Room's guard that fails if this blocking call is made while a suspending transaction is
    // open.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      long _result = insertionAdapterOfInventory.insertAndReturnId(inventory);
      // Without this mark, endTransaction rolls back; an exception thrown by the insert skips it,
      // so a failed insert leaves nothing behind.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction commits it and lets the invalidation tracker notify observers of
      // the LiveData queries below.
      db.endTransaction();
    }
  }

  /**
   * Deletes the row with the object's id. If no row has that id, nothing changes and no error is
   * raised, because the count from handle is discarded.
   */
  @Override
  public void delete(final Inventory inv) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE in one step.
      deletionAdapterOfInventory.handle(inv);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns how many rows the UPDATE changed: 0 when no row has the object's id or when a conflict
   * made the update be ignored.
   */
  @Override
  public int update(final Inventory inv) {
    db.assertNotSuspendingTransaction();
    int _total = 0;
    db.beginTransaction();
    try {
      // The count is added to _total, and _total is returned only after the success mark. An
      // exception therefore propagates instead of returning a partial count.
      _total += updateAdapterOfInventory.handle(inv);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Removes all inventory rows inside one transaction, so observers are refreshed once.
   */
  @Override
  public void deleteAllInventories() {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block, so it is returned for reuse even when the DELETE throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllInventories.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      preparedStmtOfDeleteAllInventories.release(_stmt);
    }
  }

  /**
   * Deletes by id without loading the object first; an id with no matching row changes nothing.
   */
  @Override
  public void deleteById(final int entityId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int id is widened to long for binding, so negative and zero ids are bound unchanged.
    _stmt.bindLong(_argIndex, entityId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns every row whose id equals entityId as a list, which is empty when no row matches. The
   * query object is pooled, so it is released in the finally block after the cursor is closed.
   */
  @Override
  public List<Inventory> load(final int entityId) {
    final String _sql = "SELECT * FROM inventories WHERE id=?";
    // The second argument is the number of parameters (1 here); it sizes the pooled query's bind
    // slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread; the returned list is not updated by later writes.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws here,
      // before any row is read.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
      final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
      final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
      final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is pre-sized to the cursor's row count, so adding the rows never makes it grow.
      final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Inventory _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        // The object is built with the no-argument constructor, and each field is then set from
        // its column.
        _item = new Inventory();
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item.setWarehouse_id(_tmpWarehouse_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpLast_qty;
        _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
        _item.setLast_qty(_tmpLast_qty);
        final double _tmpQty_increment;
        _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
        _item.setQty_increment(_tmpQty_increment);
        final boolean _tmpBackorders;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackorders);
        // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
        _tmpBackorders = _tmp != 0;
        _item.setBackorders(_tmpBackorders);
        final boolean _tmpIs_unlimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
        _tmpIs_unlimited = _tmp_1 != 0;
        _item.setIs_unlimited(_tmpIs_unlimited);
        final String _tmpEvent;
        // Cursor.getString returns null for a SQL NULL, so an absent event stays null instead of
        // becoming text.
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even if a column read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData over every inventory row. The query runs when the LiveData becomes active
   * and again after each committed change to the table while it is observed.
   */
  @Override
  public LiveData<List<Inventory>> getAllInventories() {
    final String _sql = "SELECT * FROM inventories ";
    // This query object is not released after each run, because every rerun of the callable reuses
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which writes trigger a rerun. false means the query
    // is not wrapped in its own transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"inventories"}, false, new Callable<List<Inventory>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<Inventory> call() throws Exception {
        // Runs each time the tracker decides the data is stale, off the thread that called
        // getAllInventories, and returns a new list every time.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
          final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
          final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
          final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Each run builds a complete list, so observers always receive whole snapshots and never
          // deltas.
          final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Inventory _item;
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item = new Inventory();
            _item.setProduct_id(_tmpProduct_id);
            final int _tmpWarehouse_id;
            _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _item.setWarehouse_id(_tmpWarehouse_id);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final double _tmpLast_qty;
            _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
            _item.setLast_qty(_tmpLast_qty);
            final double _tmpQty_increment;
            _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
            _item.setQty_increment(_tmpQty_increment);
            final boolean _tmpBackorders;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBackorders);
            _tmpBackorders = _tmp != 0;
            _item.setBackorders(_tmpBackorders);
            final boolean _tmpIs_unlimited;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
            _tmpIs_unlimited = _tmp_1 != 0;
            _item.setIs_unlimited(_tmpIs_unlimited);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay usable for the next refresh.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the callable itself is garbage-collected, because
      // the LiveData may rerun the query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData of the rows for one product across all warehouses, refreshed after changes
   * to the table.
   */
  @Override
  public LiveData<List<Inventory>> getProductInventoriesObservable(final int productId) {
    final String _sql = "SELECT * FROM inventories where product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // productId is bound once, when the LiveData is created. Every rerun uses that same value, so
    // watching another product needs another call.
    _statement.bindLong(_argIndex, productId);
    // The tracker works per table, so a write to any inventory row, even one for another product,
    // reruns this query.
    return db.getInvalidationTracker().createLiveData(new String[]{"inventories"}, false, new Callable<List<Inventory>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<Inventory> call() throws Exception {
        // The bound statement is reused on each run; only the cursor is opened and closed per run.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
          final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
          final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
          final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty list is delivered when the product has no rows.
          final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Inventory _item;
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item = new Inventory();
            _item.setProduct_id(_tmpProduct_id);
            final int _tmpWarehouse_id;
            _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _item.setWarehouse_id(_tmpWarehouse_id);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final double _tmpLast_qty;
            _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
            _item.setLast_qty(_tmpLast_qty);
            final double _tmpQty_increment;
            _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
            _item.setQty_increment(_tmpQty_increment);
            final boolean _tmpBackorders;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBackorders);
            _tmpBackorders = _tmp != 0;
            _item.setBackorders(_tmpBackorders);
            final boolean _tmpIs_unlimited;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
            _tmpIs_unlimited = _tmp_1 != 0;
            _item.setIs_unlimited(_tmpIs_unlimited);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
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

      // Same rule as for the unfiltered LiveData: the bound query lives as long as the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows that match both productId and warehouseId, as an empty list when none do. The
   * query runs once on the calling thread.
   */
  @Override
  public List<Inventory> getProductInventory(final int productId, final int warehouseId) {
    final String _sql = "SELECT * FROM inventories WHERE product_id=? AND warehouse_id=?";
    // Two parameters are reserved because the WHERE clause has two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is product_id and position 2 is warehouse_id, following the order of the
    // placeholders in the SQL.
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, warehouseId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
      final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
      final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
      final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list holds every matching row; this method does not enforce a single row per product
      // and warehouse.
      final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Inventory _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item = new Inventory();
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item.setWarehouse_id(_tmpWarehouse_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpLast_qty;
        _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
        _item.setLast_qty(_tmpLast_qty);
        final double _tmpQty_increment;
        _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
        _item.setQty_increment(_tmpQty_increment);
        final boolean _tmpBackorders;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackorders);
        _tmpBackorders = _tmp != 0;
        _item.setBackorders(_tmpBackorders);
        final boolean _tmpIs_unlimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
        _tmpIs_unlimited = _tmp_1 != 0;
        _item.setIs_unlimited(_tmpIs_unlimited);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on both the normal path and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous form of the per-product observable query: it returns the rows for productId across
   * all warehouses at the time of the call.
   */
  @Override
  public List<Inventory> getInventories(final int productId) {
    final String _sql = "SELECT * FROM inventories WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The product id is the only parameter; no warehouse filter applies.
    _statement.bindLong(_argIndex, productId);
    db.assertNotSuspendingTransaction();
    // Runs on the calling thread, so the caller picks the thread.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
      final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
      final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
      final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is pre-sized from the cursor count, as in the other reads.
      final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Inventory _item;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item = new Inventory();
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item.setWarehouse_id(_tmpWarehouse_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final double _tmpLast_qty;
        _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
        _item.setLast_qty(_tmpLast_qty);
        final double _tmpQty_increment;
        _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
        _item.setQty_increment(_tmpQty_increment);
        final boolean _tmpBackorders;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackorders);
        _tmpBackorders = _tmp != 0;
        _item.setBackorders(_tmpBackorders);
        final boolean _tmpIs_unlimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
        _tmpIs_unlimited = _tmp_1 != 0;
        _item.setIs_unlimited(_tmpIs_unlimited);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData of rows for one product in one warehouse. Both ids are fixed when the
   * LiveData is created.
   */
  @Override
  public LiveData<List<Inventory>> getProductInventoryObservable(final int productId, final int warehouseId) {
    final String _sql = "SELECT * FROM inventories WHERE product_id=? AND warehouse_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    // warehouseId goes to position 2 to match the second placeholder; swapping the two ids would
    // silently match other rows.
    _statement.bindLong(_argIndex, warehouseId);
    // The whole table is watched, so writes to unrelated rows also trigger a rerun and a fresh
    // list.
    return db.getInvalidationTracker().createLiveData(new String[]{"inventories"}, false, new Callable<List<Inventory>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<Inventory> call() throws Exception {
        // The statement, bound once above, is reused for every refresh.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
          final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
          final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
          final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty list is delivered when no row matches the product and warehouse.
          final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Inventory _item;
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item = new Inventory();
            _item.setProduct_id(_tmpProduct_id);
            final int _tmpWarehouse_id;
            _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _item.setWarehouse_id(_tmpWarehouse_id);
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final double _tmpLast_qty;
            _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
            _item.setLast_qty(_tmpLast_qty);
            final double _tmpQty_increment;
            _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
            _item.setQty_increment(_tmpQty_increment);
            final boolean _tmpBackorders;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBackorders);
            _tmpBackorders = _tmp != 0;
            _item.setBackorders(_tmpBackorders);
            final boolean _tmpIs_unlimited;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
            _tmpIs_unlimited = _tmp_1 != 0;
            _item.setIs_unlimited(_tmpIs_unlimited);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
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

      // The pooled query stays bound until the callable is collected, and is then released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Builds an IN list with one placeholder per product id. For example, ids [5, 7] with warehouse
   * 2 give "product_id in(?,?) AND warehouse_id=? AND qty>0", with 5, 7 and 2 bound at positions 1
   * to 3. SQLite caps how many parameters one statement may have, so a long enough list makes the
   * statement fail.
   */
  @Override
  public List<Inventory> getPositiveInventories(final List<Integer> productIds, final int warehouseId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM inventories WHERE product_id in(");
    final int _inputSize = productIds.size();
    // Appends as many comma-separated "?" as the list has elements. An empty list produces "in()",
    // which SQLite accepts as matching nothing, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND warehouse_id=");
    _stringBuilder.append("?");
    // Only rows with a quantity above zero are returned, so 0 and negative stock are left out,
    // while 0.5 is included.
    _stringBuilder.append(" AND qty>0");
    final String _sql = _stringBuilder.toString();
    // One slot per product id plus one for the warehouse: three ids need 4 slots.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at position 1, so position n holds the n-th id.
    for (Integer _item : productIds) {
      // A null element is bound as NULL. In SQL, NULL never equals a product_id, so that element
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // The index advances even for null elements, so the positions stay aligned with the
      // placeholders.
      _argIndex ++;
    }
    // The warehouse id always follows the last list placeholder; with three ids it goes to
    // position 4.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, warehouseId);
    db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
      final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
      final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
      final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Rows come back in the order SQLite returns them; the query has no ORDER BY.
      final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Same row mapping as the other reads: booleans from 0/1 integers, and nullable text kept
        // as null.
        final Inventory _item_1;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item_1 = new Inventory();
        _item_1.setProduct_id(_tmpProduct_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item_1.setWarehouse_id(_tmpWarehouse_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item_1.setQty(_tmpQty);
        final double _tmpLast_qty;
        _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
        _item_1.setLast_qty(_tmpLast_qty);
        final double _tmpQty_increment;
        _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
        _item_1.setQty_increment(_tmpQty_increment);
        final boolean _tmpBackorders;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackorders);
        _tmpBackorders = _tmp != 0;
        _item_1.setBackorders(_tmpBackorders);
        final boolean _tmpIs_unlimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
        _tmpIs_unlimited = _tmp_1 != 0;
        _item_1.setIs_unlimited(_tmpIs_unlimited);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item_1.setEvent(_tmpEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      // Duplicate ids in the input do not duplicate rows, because IN matches each row at most
      // once.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same IN-list query as getPositiveInventories but without the quantity filter, so rows with
   * zero or negative quantity are included. For example, ids [3] with warehouse 9 give "product_id
   * in(?) AND warehouse_id=?", with 3 and 9 bound.
   */
  @Override
  public List<Inventory> getInventories(final List<Integer> productIds, final int warehouseId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM inventories WHERE product_id in(");
    final int _inputSize = productIds.size();
    // One placeholder per list element; an empty list yields "in()" and therefore no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND warehouse_id=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Parameter count is the list size plus one for the warehouse id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : productIds) {
      // Null ids bind NULL and can never match, but they still take up a position.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The warehouse position is recomputed from the list size rather than taken from the loop
    // counter; both give the same value.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, warehouseId);
    db.assertNotSuspendingTransaction();
    // The query runs once on the calling thread; later table changes are not reflected in the
    // list.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfLastQty = CursorUtil.getColumnIndexOrThrow(_cursor, "last_qty");
      final int _cursorIndexOfQtyIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_increment");
      final int _cursorIndexOfBackorders = CursorUtil.getColumnIndexOrThrow(_cursor, "backorders");
      final int _cursorIndexOfIsUnlimited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlimited");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is pre-sized to the number of matching rows.
      final List<Inventory> _result = new ArrayList<Inventory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Inventory _item_1;
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item_1 = new Inventory();
        _item_1.setProduct_id(_tmpProduct_id);
        final int _tmpWarehouse_id;
        _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
        _item_1.setWarehouse_id(_tmpWarehouse_id);
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item_1.setQty(_tmpQty);
        final double _tmpLast_qty;
        _tmpLast_qty = _cursor.getDouble(_cursorIndexOfLastQty);
        _item_1.setLast_qty(_tmpLast_qty);
        final double _tmpQty_increment;
        _tmpQty_increment = _cursor.getDouble(_cursorIndexOfQtyIncrement);
        _item_1.setQty_increment(_tmpQty_increment);
        final boolean _tmpBackorders;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackorders);
        _tmpBackorders = _tmp != 0;
        _item_1.setBackorders(_tmpBackorders);
        final boolean _tmpIs_unlimited;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnlimited);
        _tmpIs_unlimited = _tmp_1 != 0;
        _item_1.setIs_unlimited(_tmpIs_unlimited);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item_1.setEvent(_tmpEvent);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both resources are freed on every exit path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
