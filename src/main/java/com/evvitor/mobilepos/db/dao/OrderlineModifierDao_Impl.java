/*
 * Stores and reads order-line modifier rows in the SQLite table orderlinemodifiers through Room.
 * The constructor builds reusable statement objects once: two insert variants, a delete and an
 * update keyed by entity, and four fixed SQL statements. Each write method borrows one of these,
 * binds the entity's fields or its arguments, runs it inside its own transaction and then releases
 * it. Read methods map cursor rows into OrderlineModifier objects, either straight away on the
 * caller's thread or inside a LiveData that re-runs the same query whenever the table is
 * invalidated.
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

import com.evvitor.mobilepos.db.entity.OrderlineModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderlineModifierDao_Impl implements OrderlineModifierDao {
  // Shared by every adapter and statement below; all transactions in this class begin and end on
  // this database.
  private final RoomDatabase db;

  // Used by insert: a row that breaks a constraint is skipped instead of raising an error.
  private final EntityInsertionAdapter<OrderlineModifier> __insertionAdapterOfOrderlineModifier;

  // Used by insertWithAbort: a constraint conflict throws, so the caller's transaction ends
  // without being marked successful.
  private final EntityInsertionAdapter<OrderlineModifier> __insertionAdapterOfOrderlineModifierWithAbort;

  // Matches rows only by id, so the other fields of the entity passed in do not affect which row
  // is deleted.
  private final EntityDeletionOrUpdateAdapter<OrderlineModifier> __deletionAdapterOfOrderlineModifier;

  private final EntityDeletionOrUpdateAdapter<OrderlineModifier> __updateAdapterOfOrderlineModifier;

  // Each SharedSQLiteStatement holds one compiled statement that is reused across calls; every
  // acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOrderItemId;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePrice;

  public OrderlineModifierDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfOrderlineModifier = new EntityInsertionAdapter<OrderlineModifier>(db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity that has not been saved yet lets
        // SQLite choose the key; for example id 0 stores NULL and id 15 stores 15.
        return "INSERT OR IGNORE INTO `orderlinemodifiers`(`qty`,`order_item_id`,`modifier_id`,`name`,`price`,`modgroup_name`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderlineModifier value) {
        // Placeholder indexes 1 to 7 follow the column list in the SQL above; reordering either
        // side without the other would write values into the wrong columns.
        stmt.bindDouble(1, value.getQty());
        stmt.bindLong(2, value.getOrder_item_id());
        stmt.bindLong(3, value.getModifier_id());
        // Android's bindString rejects null, so a null name is bound explicitly as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindDouble(5, value.getPrice());
        if (value.getModgroup_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModgroup_name());
        }
        // The raw id is bound here; the 0-to-NULL conversion happens in the SQL, not in Java.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__insertionAdapterOfOrderlineModifierWithAbort = new EntityInsertionAdapter<OrderlineModifier>(db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the IGNORE adapter; only the conflict clause differs.
        return "INSERT OR ABORT INTO `orderlinemodifiers`(`qty`,`order_item_id`,`modifier_id`,`name`,`price`,`modgroup_name`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderlineModifier value) {
        stmt.bindDouble(1, value.getQty());
        stmt.bindLong(2, value.getOrder_item_id());
        stmt.bindLong(3, value.getModifier_id());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindDouble(5, value.getPrice());
        if (value.getModgroup_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModgroup_name());
        }
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfOrderlineModifier = new EntityDeletionOrUpdateAdapter<OrderlineModifier>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `orderlinemodifiers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderlineModifier value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOrderlineModifier = new EntityDeletionOrUpdateAdapter<OrderlineModifier>(db) {
      @Override
      public String createQuery() {
        // The SET list also writes id back to itself, and the final placeholder selects the row.
        // On a conflict the update is skipped and the row count is 0.
        return "UPDATE OR IGNORE `orderlinemodifiers` SET `qty` = ?,`order_item_id` = ?,`modifier_id` = ?,`name` = ?,`price` = ?,`modgroup_name` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderlineModifier value) {
        stmt.bindDouble(1, value.getQty());
        stmt.bindLong(2, value.getOrder_item_id());
        stmt.bindLong(3, value.getModifier_id());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindDouble(5, value.getPrice());
        if (value.getModgroup_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModgroup_name());
        }
        // The same id fills both SET id and WHERE id, so entity 7 rewrites row 7 in place. There
        // is no nullif here, so an unsaved entity with id 0 only updates a row whose id is
        // actually 0.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears every modifier of every order.
        final String _query = "DELETE FROM orderlinemodifiers";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM orderlinemodifiers WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOrderItemId = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes all modifiers attached to one order item in a single statement.
        final String _query = "DELETE FROM orderlinemodifiers WHERE order_item_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrice = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Changes only the price column and leaves the other fields untouched.
        final String _query = "UPDATE orderlinemodifiers SET price=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final OrderlineModifier modifier) {
    // Fails fast if this blocking call is made from a suspending-transaction context.
    db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally; endTransaction in
    // finally then commits, or rolls back after an exception.
    db.beginTransaction();
    try {
      // Gives the new row id, or -1 when the IGNORE clause skipped the row.
      long _result = __insertionAdapterOfOrderlineModifier.insertAndReturnId(modifier);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long insertWithAbort(final OrderlineModifier modifier) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // A conflict throws out of this line before setTransactionSuccessful runs, so the exception
      // reaches the caller after the rollback.
      long _result = __insertionAdapterOfOrderlineModifierWithAbort.insertAndReturnId(modifier);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final OrderlineModifier modifier) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a row that does not exist
      // passes silently.
      __deletionAdapterOfOrderlineModifier.handle(modifier);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(final OrderlineModifier modifier) {
    // Because only one entity is handled, the total is 0 (no row with that id, or the update was
    // ignored) or 1.
    int _total = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _tmp = __updateAdapterOfOrderlineModifier.handle(modifier);
      _total += _tmp;
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it goes back to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id fills the only placeholder in the shared DELETE statement.
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByOrderItemId(final int item_id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOrderItemId.acquire();
    int _argIndex = 1;
    // Binds the order item id to the WHERE order_item_id placeholder; every matching row is
    // removed.
    _stmt.bindLong(_argIndex, item_id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteByOrderItemId.release(_stmt);
    }
  }

  @Override
  public void updatePrice(final int id, final double price) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrice.acquire();
    int _argIndex = 1;
    // Price goes to placeholder 1 and id to placeholder 2, matching "SET price=? WHERE id=?". For
    // example, updatePrice(12, 4.5) binds 4.5 and then 12.
    _stmt.bindDouble(_argIndex, price);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdatePrice.release(_stmt);
    }
  }

  @Override
  public List<OrderlineModifier> load(final int id) {
    // Returns a list even though it filters on id; when no row matches, the list is empty rather
    // than null.
    final String _sql = "SELECT * FROM orderlinemodifiers WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop; a column missing from the
      // result set throws here.
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the cursor's row count so it does not grow while rows are added.
      final List<OrderlineModifier> _result = new ArrayList<OrderlineModifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderlineModifier _item;
        _item = new OrderlineModifier();
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final int _tmpOrder_item_id;
        _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
        _item.setOrder_item_id(_tmpOrder_item_id);
        final int _tmpModifier_id;
        _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
        _item.setModifier_id(_tmpModifier_id);
        final String _tmpName;
        // Text columns are checked for NULL so that a stored NULL comes back as a Java null name,
        // not an empty string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpModgroup_name;
        if (_cursor.isNull(_cursorIndexOfModgroupName)) {
          _tmpModgroup_name = null;
        } else {
          _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
        }
        _item.setModgroup_name(_tmpModgroup_name);
        final int _tmpId;
        // The id read back here is the stored key, including one that SQLite assigned for an
        // entity inserted with id 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query in finally frees both even if the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<OrderlineModifier>> getAll() {
    final String _sql = "SELECT * FROM orderlinemodifiers";
    // The query is acquired once and kept for the whole life of the LiveData, because call() may
    // run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the table name makes the invalidation tracker re-run call() after any write to
    // orderlinemodifiers while the LiveData has active observers; the query runs on Room's
    // background executor, not on the caller's thread.
    return db.getInvalidationTracker().createLiveData(new String[]{"orderlinemodifiers"}, false, new Callable<List<OrderlineModifier>>() {
      @Override
      public List<OrderlineModifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
          final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<OrderlineModifier> _result = new ArrayList<OrderlineModifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderlineModifier _item;
            _item = new OrderlineModifier();
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final int _tmpOrder_item_id;
            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
            _item.setOrder_item_id(_tmpOrder_item_id);
            final int _tmpModifier_id;
            _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
            _item.setModifier_id(_tmpModifier_id);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpModgroup_name;
            if (_cursor.isNull(_cursorIndexOfModgroupName)) {
              _tmpModgroup_name = null;
            } else {
              _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            }
            _item.setModgroup_name(_tmpModgroup_name);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay usable for the next
          // re-query.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this Callable is garbage-collected, since the
      // LiveData may query again at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<OrderlineModifier>> getItemModifiersObservable(final int order_item_id) {
    // The order item id is bound once here, so observing a different order item needs a new
    // LiveData from a new call.
    final String _sql = "SELECT * FROM orderlinemodifiers where order_item_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order_item_id);
    // Invalidation works per table, not per row, so writes to other order items' modifiers also
    // re-run this query and emit a fresh list.
    return db.getInvalidationTracker().createLiveData(new String[]{"orderlinemodifiers"}, false, new Callable<List<OrderlineModifier>>() {
      @Override
      public List<OrderlineModifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
          final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<OrderlineModifier> _result = new ArrayList<OrderlineModifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderlineModifier _item;
            _item = new OrderlineModifier();
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item.setQty(_tmpQty);
            final int _tmpOrder_item_id;
            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
            _item.setOrder_item_id(_tmpOrder_item_id);
            final int _tmpModifier_id;
            _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
            _item.setModifier_id(_tmpModifier_id);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpModgroup_name;
            if (_cursor.isNull(_cursorIndexOfModgroupName)) {
              _tmpModgroup_name = null;
            } else {
              _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            }
            _item.setModgroup_name(_tmpModgroup_name);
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
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getItemModifiersObservable: it runs the same filtered query once, on
  // the caller's thread.
  @Override
  public List<OrderlineModifier> getItemModifiers(final int order_item_id) {
    final String _sql = "SELECT * FROM orderlinemodifiers where order_item_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order_item_id);
    db.assertNotSuspendingTransaction();
    // The query runs immediately, unlike the LiveData variants, which defer it until they are
    // observed.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // With no modifiers for the item, the loop body never runs and an empty list is returned.
      final List<OrderlineModifier> _result = new ArrayList<OrderlineModifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderlineModifier _item;
        _item = new OrderlineModifier();
        final double _tmpQty;
        _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        _item.setQty(_tmpQty);
        final int _tmpOrder_item_id;
        _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
        _item.setOrder_item_id(_tmpOrder_item_id);
        final int _tmpModifier_id;
        _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
        _item.setModifier_id(_tmpModifier_id);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpModgroup_name;
        if (_cursor.isNull(_cursorIndexOfModgroupName)) {
          _tmpModgroup_name = null;
        } else {
          _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
        }
        _item.setModgroup_name(_tmpModgroup_name);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement can be released right away here, because nothing reuses it after this single
      // read.
      _statement.release();
    }
  }
}
