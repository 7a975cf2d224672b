/*
 * Stores, updates, deletes and reads rows of the modifiers table as Modifier objects on top of a
 * Room database. The constructor prepares insert, delete and update adapters plus three reusable
 * fixed DELETE statements, all tied to the one database handle that every method shares. Each
 * write runs between beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception rolls the change back. One-shot reads bind their arguments, run a cursor query and
 * copy each row into a new Modifier. The LiveData reads instead give their query to the
 * invalidation tracker, which reruns it after writes to the modifiers table, and the list-argument
 * methods build their SQL text per call with one placeholder per element.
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

import com.evvitor.mobilepos.db.entity.Modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ModifierDao_Impl implements ModifierDao {
  // Database handle shared by every adapter and query in this class; transactions, statement
  // compilation and the invalidation tracker behind the LiveData methods all come from it.
  private final RoomDatabase __db;

  // Binds all nine columns of a Modifier, id included, into an INSERT OR IGNORE statement; only
  // insert uses it.
  private final EntityInsertionAdapter<Modifier> __insertionAdapterOfModifier;

  // Deletes by the id of the passed Modifier alone; no other field of the object is read.
  private final EntityDeletionOrUpdateAdapter<Modifier> __deletionAdapterOfModifier;

  // Rewrites every column of the row whose id matches the passed Modifier; only update uses it.
  private final EntityDeletionOrUpdateAdapter<Modifier> __updateAdapterOfModifier;

  // Reusable compiled statement for clearing the table; each acquire must be paired with a release
  // so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModifiers;

  // Reusable statement for deleting one id; its single parameter is rebound on each call before it
  // runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement for deleting by product; like the other two it is handed out by acquire and
  // returned by release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProductModifiers;

  // Only builds the adapter and statement objects here; the SQL text each createQuery returns is
  // compiled when a statement is first acquired, not in this constructor.
  public ModifierDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL and bind copies one Modifier into its
    // placeholders each time the adapter runs.
    this.__insertionAdapterOfModifier = new EntityInsertionAdapter<Modifier>(__db) {
      @Override
      public String createQuery() {
        // The column list and the nine ? placeholders line up one to one, so bind below must fill
        // positions 1 to 9 in this same order; OR IGNORE makes a row that breaks a constraint be
        // skipped instead of raising an error.
        return "INSERT OR IGNORE INTO `modifiers`(`name`,`price`,`qty`,`product_id`,`modifiergroup_id`,`icon`,`sort_order`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Modifier value) {
        // Each nullable getter is checked first and bound with bindNull when it returns null,
        // because the typed bind methods take a value; name, qty, product_id, modifiergroup_id,
        // icon, sort_order and additional all follow this pattern.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // Price has no null branch, so a number is always bound at position 2.
        stmt.bindDouble(2, value.getPrice());
        if (value.getQty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getQty());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getProduct_id());
        }
        if (value.getModifiergroup_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getModifiergroup_id());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIcon());
        }
        if (value.getSort_order() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSort_order());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        // The id is bound exactly as the object holds it, so the caller's id becomes the stored id
        // rather than one chosen by the database.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfModifier = new EntityDeletionOrUpdateAdapter<Modifier>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so deleting an object removes whatever row currently carries that
        // id, even if its other columns differ from the object.
        return "DELETE FROM `modifiers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Modifier value) {
        // The single placeholder takes the id; the adapter is reused for each object it handles.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter: binds all columns for the SET clause, then the id once more for the WHERE
    // clause.
    this.__updateAdapterOfModifier = new EntityDeletionOrUpdateAdapter<Modifier>(__db) {
      @Override
      public String createQuery() {
        // Position 9 sets id and position 10 selects the row by id; both come from the same
        // getter, so the stored id itself never changes. OR IGNORE turns a constraint conflict
        // into a skipped row that counts as zero changes.
        return "UPDATE OR IGNORE `modifiers` SET `name` = ?,`price` = ?,`qty` = ?,`product_id` = ?,`modifiergroup_id` = ?,`icon` = ?,`sort_order` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Modifier value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindDouble(2, value.getPrice());
        if (value.getQty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getQty());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getProduct_id());
        }
        if (value.getModifiergroup_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getModifiergroup_id());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIcon());
        }
        if (value.getSort_order() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSort_order());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    // Clears every row of modifiers; the statement has no parameters, so nothing is bound before
    // it runs.
    this.__preparedStmtOfDeleteAllModifiers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modifiers";
        return _query;
      }
    };
    // Parameter 1 is the row id, which deleteById binds after each acquire.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modifiers WHERE id=?";
        return _query;
      }
    };
    // Parameter 1 is a product id; every modifier tied to that product is removed, while rows
    // whose product_id is NULL never match the equality test.
    this.__preparedStmtOfDeleteProductModifiers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modifiers WHERE product_id=?";
        return _query;
      }
    };
  }

  // Returns the row id reported by the inserting adapter, or -1 when OR IGNORE skipped the row, so
  // callers can tell a dropped insert from a stored one.
  @Override
  public long insert(final Modifier modifier) {
    // Room's guard that this blocking call is not made inside a suspending transaction; it runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it and the row is only kept
    // when the outer transaction also succeeds.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds the object and executes the insert in one
      // call.
      long _result = __insertionAdapterOfModifier.insertAndReturnId(modifier);
      // Must be reached before endTransaction for the row to be kept; an exception from the
      // adapter skips it and endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  // Removes the row carrying mod's id; the count returned by handle is not used, so an id with no
  // row passes without any signal.
  @Override
  public void delete(final Modifier mod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id, runs the DELETE and returns its statement to the adapter for reuse.
      __deletionAdapterOfModifier.handle(mod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the UPDATE changed, taken from the adapter; 0 means no row carried
  // mod's id or OR IGNORE skipped the change.
  @Override
  public int update(final Modifier mod) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle reports the affected-row count, which is added to _total, starting from 0.
      _total += __updateAdapterOfModifier.handle(mod);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every modifier in one transaction; the LiveData queries in this class watch the
  // modifiers table, so they rerun after this change commits.
  @Override
  public void deleteAllModifiers() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // it closes, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModifiers.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the deleted-row count, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModifiers.release(_stmt);
    }
  }

  // Removes the row with the given id; an id with no matching row deletes nothing and raises no
  // error.
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens, so the statement is fully prepared when it
    // runs; the int widens to long without loss.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      // Runs inside the transaction so a failure is rolled back by endTransaction below.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes all modifiers whose product_id equals entityId as one statement in one transaction, so
  // a failure leaves none of them deleted.
  @Override
  public void deleteProductModifiers(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductModifiers.acquire();
    int _argIndex = 1;
    // Bound on each call because the shared statement may still hold the previous caller's product
    // id.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProductModifiers.release(_stmt);
    }
  }

  // Returns every row whose id equals entityId; an unknown id yields an empty list rather than
  // null.
  @Override
  public List<Modifier> load(final int entityId) {
    final String _sql = "SELECT * FROM modifiers WHERE id=?";
    // RoomSQLiteQuery.acquire hands out a pooled query sized for one argument; it is released in
    // finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned, without first copying its rows into
    // memory; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once, before the loop, so each row is read by index; a
      // missing column throws IllegalArgumentException here instead of yielding wrong data.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity is set to the row count so the list does not need to grow while it fills.
      final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifier _item;
        _item = new Modifier();
        final String _tmpName;
        // getString gives null for a NULL column, so name, icon and additional need no isNull
        // branch, unlike the nullable numeric columns.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpPrice;
        // Price is read without an isNull check; Android's SQLite cursor reads a NULL here as 0.0.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final Double _tmpQty;
        // Nullable numeric columns test isNull first, because getDouble and getInt would turn NULL
        // into 0 and lose the difference between empty and zero.
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpModifiergroup_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
          _tmpModifiergroup_id = null;
        } else {
          _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
        }
        _item.setModifiergroup_id(_tmpModifiergroup_id);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSort_order(_tmpSort_order);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        // id is read as a plain int with no null branch, matching how the adapters always bind it.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after close returns the query to the shared pool; it must not be used after
      // this.
      _statement.release();
    }
  }

  // Returns a LiveData of the whole table that reruns its query when the modifiers table changes
  // and it is observed; no ORDER BY is given, so the list comes back in whatever order SQLite
  // produces.
  @Override
  public LiveData<List<Modifier>> getAllModifiers() {
    final String _sql = "SELECT * FROM modifiers";
    // The query is acquired once here and kept for the lifetime of the LiveData, since the
    // callable below reruns it on every change; it has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing the modifiers table name is what ties reruns to writes such as insert or
    // deleteAllModifiers; false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers"}, false, new Callable<List<Modifier>>() {
      @Override
      public List<Modifier> call() throws Exception {
        // Runs on Room's background query executor rather than the caller's thread and makes no
        // transaction assertion; each run closes only its own cursor and keeps the statement for
        // the next rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifier _item;
            _item = new Modifier();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final Double _tmpQty;
            if (_cursor.isNull(_cursorIndexOfQty)) {
              _tmpQty = null;
            } else {
              _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            }
            _item.setQty(_tmpQty);
            final Integer _tmpProduct_id;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProduct_id = null;
            } else {
              _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            }
            _item.setProduct_id(_tmpProduct_id);
            final Integer _tmpModifiergroup_id;
            if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
              _tmpModifiergroup_id = null;
            } else {
              _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
            }
            _item.setModifiergroup_id(_tmpModifiergroup_id);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            final Integer _tmpSort_order;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSort_order = null;
            } else {
              _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSort_order(_tmpSort_order);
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

      // The reused statement is returned to the pool only when the callable is garbage collected,
      // because any later rerun still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot list of a product's modifiers read on the caller's thread; it does not update
  // afterwards, unlike getProductModifiersObservable, which runs the same SQL.
  @Override
  public List<Modifier> getProductModifiers(final int entityId) {
    final String _sql = "SELECT * FROM modifiers WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The product id is bound before the query runs; a product with no modifiers gives an empty
    // list.
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // Each call runs its own cursor, so results reflect the table at this moment only.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifier _item;
        _item = new Modifier();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpModifiergroup_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
          _tmpModifiergroup_id = null;
        } else {
          _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
        }
        _item.setModifiergroup_id(_tmpModifiergroup_id);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSort_order(_tmpSort_order);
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
      _statement.release();
    }
  }

  // LiveData of one group's modifiers; because change tracking is per table, it also reruns after
  // writes that only touch other groups.
  @Override
  public LiveData<List<Modifier>> getGroupModifiersObservable(final int groupId) {
    // Rows are ordered by sort_order, then id to break ties, and SQLite puts NULL sort_order first
    // in ascending order. Example: (id 5, sort 1), (id 2, sort 1), (id 9, NULL) come back as 9, 2,
    // 5.
    final String _sql = "SELECT * FROM modifiers WHERE modifiergroup_id=? ORDER BY sort_order ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // groupId is bound once, when the LiveData is built; watching another group needs a new call.
    _statement.bindLong(_argIndex, groupId);
    // Same tracker wiring as getAllModifiers, with the statement released in finalize of this
    // callable.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers"}, false, new Callable<List<Modifier>>() {
      @Override
      public List<Modifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifier _item;
            _item = new Modifier();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final Double _tmpQty;
            if (_cursor.isNull(_cursorIndexOfQty)) {
              _tmpQty = null;
            } else {
              _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            }
            _item.setQty(_tmpQty);
            final Integer _tmpProduct_id;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProduct_id = null;
            } else {
              _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            }
            _item.setProduct_id(_tmpProduct_id);
            final Integer _tmpModifiergroup_id;
            if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
              _tmpModifiergroup_id = null;
            } else {
              _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
            }
            _item.setModifiergroup_id(_tmpModifiergroup_id);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            final Integer _tmpSort_order;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSort_order = null;
            } else {
              _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSort_order(_tmpSort_order);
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
        _statement.release();
      }
    });
  }

  // Same group filter as getGroupModifiersObservable but ordered by name alone.
  @Override
  public LiveData<List<Modifier>> getGroupModifiersSortedByNameObservable(final int groupId) {
    // ORDER BY name uses SQLite's default binary collation, so comparison is case-sensitive:
    // "Zest" sorts before "apple", NULL names come first, and rows with equal names have no fixed
    // order.
    final String _sql = "SELECT * FROM modifiers WHERE modifiergroup_id=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Reruns on every change to the modifiers table, reusing the single bound statement acquired
    // above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers"}, false, new Callable<List<Modifier>>() {
      @Override
      public List<Modifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifier _item;
            _item = new Modifier();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final Double _tmpQty;
            if (_cursor.isNull(_cursorIndexOfQty)) {
              _tmpQty = null;
            } else {
              _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            }
            _item.setQty(_tmpQty);
            final Integer _tmpProduct_id;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProduct_id = null;
            } else {
              _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            }
            _item.setProduct_id(_tmpProduct_id);
            final Integer _tmpModifiergroup_id;
            if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
              _tmpModifiergroup_id = null;
            } else {
              _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
            }
            _item.setModifiergroup_id(_tmpModifiergroup_id);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            final Integer _tmpSort_order;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSort_order = null;
            } else {
              _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSort_order(_tmpSort_order);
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
        _statement.release();
      }
    });
  }

  // Observable form of getProductModifiers: same SQL, but the bound product id stays fixed for the
  // life of the returned LiveData.
  @Override
  public LiveData<List<Modifier>> getProductModifiersObservable(final int entityId) {
    final String _sql = "SELECT * FROM modifiers WHERE product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // Rows come back in no set order, since the query has no ORDER BY.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers"}, false, new Callable<List<Modifier>>() {
      @Override
      public List<Modifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifier _item;
            _item = new Modifier();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final Double _tmpQty;
            if (_cursor.isNull(_cursorIndexOfQty)) {
              _tmpQty = null;
            } else {
              _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            }
            _item.setQty(_tmpQty);
            final Integer _tmpProduct_id;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProduct_id = null;
            } else {
              _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            }
            _item.setProduct_id(_tmpProduct_id);
            final Integer _tmpModifiergroup_id;
            if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
              _tmpModifiergroup_id = null;
            } else {
              _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
            }
            _item.setModifiergroup_id(_tmpModifiergroup_id);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            final Integer _tmpSort_order;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSort_order = null;
            } else {
              _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSort_order(_tmpSort_order);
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
        _statement.release();
      }
    });
  }

  // Runs the same query as load and builds the same list; an unmatched id gives an empty list.
  @Override
  public List<Modifier> getById(final int id) {
    final String _sql = "SELECT * FROM modifiers WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding the int id as long keeps its value unchanged.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifier _item;
        _item = new Modifier();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProduct_id(_tmpProduct_id);
        final Integer _tmpModifiergroup_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
          _tmpModifiergroup_id = null;
        } else {
          _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
        }
        _item.setModifiergroup_id(_tmpModifiergroup_id);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSort_order(_tmpSort_order);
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
      _statement.release();
    }
  }

  // Keeps only those of the given ids whose row also belongs to groupId, returning the matching
  // rows in no set order. The SQL text is built per call because the number of ? placeholders
  // depends on the list size.
  @Override
  public List<Modifier> filterModifiersByGroup(final List<Integer> ids,
      final int groupId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM modifiers WHERE id IN(");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one ? per element, joined by commas. Example: ids [4, 7] and
    // groupId 2 give "SELECT * FROM modifiers WHERE id IN(?,?) AND modifiergroup_id=?" with 4, 7
    // and 2 bound at positions 1, 2 and 3. SQLite accepts an empty IN() as always false, so an
    // empty list returns no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND modifiergroup_id=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for groupId; the acquired query is sized to exactly this count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids fill positions 1 to size in list order; a null element is bound as NULL, which equals no
    // id, so it matches nothing.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // groupId's position is set to 1 + size, the slot right after the last id, which is where the
    // loop counter has already arrived.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread like the other one-shot reads; the pooled query is released in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Modifier> _result = new ArrayList<Modifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifier _item_1;
        _item_1 = new Modifier();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item_1.setPrice(_tmpPrice);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item_1.setQty(_tmpQty);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item_1.setProduct_id(_tmpProduct_id);
        final Integer _tmpModifiergroup_id;
        if (_cursor.isNull(_cursorIndexOfModifiergroupId)) {
          _tmpModifiergroup_id = null;
        } else {
          _tmpModifiergroup_id = _cursor.getInt(_cursorIndexOfModifiergroupId);
        }
        _item_1.setModifiergroup_id(_tmpModifiergroup_id);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item_1.setIcon(_tmpIcon);
        final Integer _tmpSort_order;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSort_order = null;
        } else {
          _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item_1.setSort_order(_tmpSort_order);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item_1.setAdditional(_tmpAdditional);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every modifier of groupId whose id is not in excluding, so only the listed ids survive
  // in that group; rows of other groups are untouched.
  @Override
  public void deleteByGroupExcluding(final int groupId, final List<Integer> excluding) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // groupId takes position 1 and the excluded ids start at 2. Example: groupId 3 and excluding
    // [10, 11] give "DELETE FROM modifiers WHERE modifiergroup_id=? AND id not in(?,?)", which
    // removes group 3's rows other than 10 and 11.
    _stringBuilder.append("DELETE FROM modifiers WHERE modifiergroup_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id not in(");
    final int _inputSize = excluding.size();
    // An empty list yields not in(), which SQLite treats as always true, so every row of the group
    // is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL changes with the list size, so it is compiled fresh on each call instead of drawn
    // from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // A null element makes id not in(...) evaluate to NULL rather than true for every row outside
    // the list, so under SQL's NULL rules no row at all is deleted.
    for (Integer _item : excluding) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Compiling and binding happen outside the transaction, which wraps only the execution of the
    // DELETE.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction on both paths, rolling back if setTransactionSuccessful was not
      // reached.
      __db.endTransaction();
    }
  }

  // Same shape as deleteByGroupExcluding but scoped by product_id: keeps the listed ids of
  // productId and deletes that product's other modifiers.
  @Override
  public void deleteByProductExcluding(final int productId, final List<Integer> excluding) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM modifiers WHERE product_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id not in(");
    // An empty excluding list removes all of the product's modifiers, the same result as
    // deleteProductModifiers.
    final int _inputSize = excluding.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // productId sits at position 1, so _argIndex moves to 2 before the excluded ids are bound.
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 2;
    for (Integer _item : excluding) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is never reached and endTransaction
    // rolls back, so no partial delete is kept.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
