/*
 * Reads and writes rows of the savedorderlinemodifiers table through Room, mapping each row to a
 * SavedorderlineModifier and back. Single-row writes go through three entity adapters that bind an
 * object's fields to a fixed SQL statement. Bulk and by-id deletes use shared statements that are
 * acquired, run and released on each call. Every write runs in its own transaction and is
 * committed only if it reaches setTransactionSuccessful. Reads either return a list at once or
 * return LiveData that re-runs its query whenever the table changes.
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

import com.evvitor.mobilepos.db.entity.SavedorderlineModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SavedorderlineModifierDao_Impl implements SavedorderlineModifierDao {
  /**
   * The database every adapter, shared statement and query in this class runs against.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfSavedorderlineModifier;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfSavedorderlineModifier;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfSavedorderlineModifier;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  public SavedorderlineModifierDao_Impl(RoomDatabase db) {
    this.db = db;
    // OR IGNORE makes SQLite skip a row that would break a table constraint, such as a duplicate
    // id, instead of failing the call.
    this.insertionAdapterOfSavedorderlineModifier = new EntityInsertionAdapter<SavedorderlineModifier>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `savedorderlinemodifiers`(`qty`,`order_item_id`,`modifier_id`,`name`,`modgroup_name`,`price`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedorderlineModifier value) {
        // Bind indexes 1 to 7 must follow the column order in the INSERT text; adding a column
        // means changing both together. The id is bound as it stands, so an object whose id was
        // never set is stored with id 0.
        stmt.bindDouble(1, value.getQty());
        stmt.bindLong(2, value.getOrder_item_id());
        stmt.bindLong(3, value.getModifier_id());
        // Android's bindString does not accept null, so a missing name is bound as SQL NULL
        // instead; modgroup_name is handled the same way below.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getModgroup_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModgroup_name());
        }
        stmt.bindDouble(6, value.getPrice());
        stmt.bindLong(7, value.getId());
      }
    };
    // Deletion matches on id alone, so the other fields of the passed object do not affect which
    // row is removed.
    this.deletionAdapterOfSavedorderlineModifier = new EntityDeletionOrUpdateAdapter<SavedorderlineModifier>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `savedorderlinemodifiers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedorderlineModifier value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapterOfSavedorderlineModifier = new EntityDeletionOrUpdateAdapter<SavedorderlineModifier>(db) {
      @Override
      public String createQuery() {
        // OR IGNORE here means an update that would break a constraint changes nothing, and the
        // call reports 0 rows.
        return "UPDATE OR IGNORE `savedorderlinemodifiers` SET `qty` = ?,`order_item_id` = ?,`modifier_id` = ?,`name` = ?,`modgroup_name` = ?,`price` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedorderlineModifier value) {
        stmt.bindDouble(1, value.getQty());
        stmt.bindLong(2, value.getOrder_item_id());
        stmt.bindLong(3, value.getModifier_id());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getModgroup_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModgroup_name());
        }
        stmt.bindDouble(6, value.getPrice());
        // The same id fills both SET id and WHERE id, so an update never moves a row to a new key.
        // Changing a row's id needs a delete followed by an insert.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getId());
      }
    };
    // There is no WHERE clause, so running this statement empties the whole table.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedorderlinemodifiers";
        return _query;
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedorderlinemodifiers WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SavedorderlineModifier savedorderlineModifier) {
    // Room fails fast here if the caller is inside a suspending transaction, where this blocking
    // call is not allowed.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Android's executeInsert gives -1 when no row was added, which is what a row skipped by OR
      // IGNORE returns here.
      long _result = insertionAdapterOfSavedorderlineModifier.insertAndReturnId(savedorderlineModifier);
      // Without this mark, endTransaction in the finally block rolls the write back, as it does
      // when the adapter throws.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final SavedorderlineModifier savedorderlineModifier) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If no row has the object's id, nothing is deleted and the call gives no sign of it.
      deletionAdapterOfSavedorderlineModifier.handle(savedorderlineModifier);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(final SavedorderlineModifier savedorderlineModifier) {
    int result = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter returns the number of rows changed. This is 0 when no row has the id or when
      // the update was ignored.
      result += updateAdapterOfSavedorderlineModifier.handle(savedorderlineModifier);
      db.setTransactionSuccessful();
      return result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls. It is taken before the transaction and handed
    // back only after the transaction ends.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release sits in finally so the statement returns for reuse even when the delete throws.
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int modifierId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is matched against the id column, not modifier_id, whatever the parameter name
    // suggests.
    _stmt.bindLong(_argIndex, modifierId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<SavedorderlineModifier> load(final int id) {
    // A list is returned even though the filter is on id. It is empty when no row matches.
    final String _sql = "SELECT * FROM savedorderlinemodifiers WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the cursor's row count, so adding rows never grows it.
      final List<SavedorderlineModifier> _result = new ArrayList<SavedorderlineModifier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedorderlineModifier _item;
        _item = new SavedorderlineModifier();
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
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpModgroup_name;
        _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
        _item.setModgroup_name(_tmpModgroup_name);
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
      // Both the cursor and the pooled query are released in finally, so an exception while
      // mapping does not leak them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SavedorderlineModifier>> getAll() {
    final String _sql = "SELECT * FROM savedorderlinemodifiers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned LiveData runs call() when it becomes active. It runs call() again whenever the
    // invalidation tracker reports a write to savedorderlinemodifiers, and each run yields a fresh
    // list.
    return db.getInvalidationTracker().createLiveData(new String[]{"savedorderlinemodifiers"}, false, new Callable<List<SavedorderlineModifier>>() {
      @Override
      public List<SavedorderlineModifier> call() throws Exception {
        // Each run opens a new cursor on the same bound statement. This is why the statement
        // outlives any single call.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
          final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<SavedorderlineModifier> _result = new ArrayList<SavedorderlineModifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SavedorderlineModifier _item;
            _item = new SavedorderlineModifier();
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
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpModgroup_name;
            _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            _item.setModgroup_name(_tmpModgroup_name);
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
          // Only the cursor is closed here. The statement stays open for the next re-run after a
          // table change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is finalized, that is, when the
        // LiveData and its query are no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SavedorderlineModifier>> getItemModifiers(final int orderItem) {
    // The order item id is bound once, when the LiveData is created. Every later emission keeps
    // that filter.
    final String _sql = "SELECT * FROM savedorderlinemodifiers where order_item_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderItem);
    // Invalidation is per table, so a write to any row re-runs this query. That includes rows
    // belonging to other order items.
    return db.getInvalidationTracker().createLiveData(new String[]{"savedorderlinemodifiers"}, false, new Callable<List<SavedorderlineModifier>>() {
      @Override
      public List<SavedorderlineModifier> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
          final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<SavedorderlineModifier> _result = new ArrayList<SavedorderlineModifier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SavedorderlineModifier _item;
            _item = new SavedorderlineModifier();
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
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpModgroup_name;
            _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            _item.setModgroup_name(_tmpModgroup_name);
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
