/*
 * Stores and loads Seat rows in the seats table through Room. Objects pass to SQL through entity
 * adapters for insert, update and delete. Shared statements handle clearing the table and deleting
 * by id. Each write runs in its own transaction and commits only after setTransactionSuccessful.
 * load returns rows at once, while getAllSeats returns LiveData that re-queries whenever the seats
 * table is written.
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

import com.evvitor.mobilepos.db.entity.Seat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SeatDao_Impl implements SeatDao {
  /**
   * The database that all adapters, shared statements and queries here are built on.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfSeat;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfSeat;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfSeat;

  private final SharedSQLiteStatement preparedStmtOfDeleteAllSeats;

  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  public SeatDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfSeat = new EntityInsertionAdapter<Seat>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new Seat whose id was never set therefore
        // does not store 0 as its key, and the value the id column receives then depends on the
        // table definition. OR IGNORE skips a row that would break a constraint.
        return "INSERT OR IGNORE INTO `seats`(`table_id`,`name`,`element_id`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Seat value) {
        // The four binds must follow the column order in the INSERT text. Strings that are null
        // are bound as SQL NULL because bindString does not accept null.
        stmt.bindLong(1, value.getTable_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getElement_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getElement_id());
        }
        // This value feeds nullif. For example, id 0 becomes NULL, while id 7 is inserted as 7.
        stmt.bindLong(4, value.getId());
      }
    };
    this.deletionAdapterOfSeat = new EntityDeletionOrUpdateAdapter<Seat>(db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to delete. Table, name and element id are ignored.
        return "DELETE FROM `seats` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Seat value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapterOfSeat = new EntityDeletionOrUpdateAdapter<Seat>(db) {
      @Override
      public String createQuery() {
        // The id fills both SET and WHERE, so an update keeps the row's key. OR IGNORE turns a
        // constraint conflict into 0 rows changed.
        return "UPDATE OR IGNORE `seats` SET `table_id` = ?,`name` = ?,`element_id` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Seat value) {
        stmt.bindLong(1, value.getTable_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getElement_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getElement_id());
        }
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    // There is no filter, so every seat row is removed.
    this.preparedStmtOfDeleteAllSeats = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seats";
        return _query;
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seats WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Seat seat) {
    // Room throws here when the caller is inside a suspending transaction, where this blocking
    // call is not allowed.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The returned value is the new row id, or -1 when OR IGNORE skipped the row.
      long _result = insertionAdapterOfSeat.insertAndReturnId(seat);
      // If this line is not reached, endTransaction rolls the insert back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final Seat seat) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapterOfSeat.handle(seat);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(final Seat seat) {
    int result = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The result is the number of rows changed. It is 0 when no seat has this id or when the
      // update was ignored.
      result += updateAdapterOfSeat.handle(seat);
      db.setTransactionSuccessful();
      return result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllSeats() {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released after it ends, in
    // finally, so it is reused even after a failed delete.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllSeats.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAllSeats.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int ID) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is compared with the id column of seats.
    _stmt.bindLong(_argIndex, ID);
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
  public List<Seat> load(final int id) {
    // A list is returned for an id lookup. It is empty when no seat matches.
    final String _sql = "SELECT * FROM seats WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "table_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "element_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Column positions are resolved by name once before the loop. The list is sized to the row
      // count.
      final List<Seat> _result = new ArrayList<Seat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Seat _item;
        _item = new Seat();
        final int _tmpTable_id;
        _tmpTable_id = _cursor.getInt(_cursorIndexOfTableId);
        _item.setTable_id(_tmpTable_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpElement_id;
        _tmpElement_id = _cursor.getString(_cursorIndexOfElementId);
        _item.setElement_id(_tmpElement_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Seat>> getAllSeats() {
    final String _sql = "SELECT * FROM seats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call() after any write to the seats table, and each time it emits a
    // newly built list.
    return db.getInvalidationTracker().createLiveData(new String[]{"seats"}, false, new Callable<List<Seat>>() {
      @Override
      public List<Seat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "table_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "element_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Seat> _result = new ArrayList<Seat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Seat _item;
            _item = new Seat();
            final int _tmpTable_id;
            _tmpTable_id = _cursor.getInt(_cursorIndexOfTableId);
            _item.setTable_id(_tmpTable_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpElement_id;
            _tmpElement_id = _cursor.getString(_cursorIndexOfElementId);
            _item.setElement_id(_tmpElement_id);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed, because the statement is reused on each re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released when this callable is finalized, after the LiveData stops
        // being referenced.
        _statement.release();
      }
    });
  }
}
