/*
 * Maps Table objects to rows of the tables table and back. Inserts, updates and entity deletes
 * bind fields by position through adapters built once in the constructor. Deletion by id and
 * deletion of every table instead reuse shared statements, each acquired, bound, run in a
 * transaction and then released. Each list query binds its arguments to a pooled RoomSQLiteQuery,
 * turns every cursor row into a Table through __entityCursorConverterTable, then closes the cursor
 * and releases the query. The with-orders and without-orders queries split a room's tables by
 * whether any orders row matches on table_no, and getAllTables keeps its query for the life of its
 * LiveData.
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

import com.evvitor.mobilepos.db.entity.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the tables table. A table has orders when a row of orders carries its no as table_no.
 */
public final class TableDao_Impl implements TableDao {
  /**
   * The database every statement and query here runs against, and the source of the invalidation
   * tracker used by getAllTables.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Table> __insertionAdapterOfTable;

  private final EntityDeletionOrUpdateAdapter<Table> __deletionAdapterOfTable;

  private final EntityDeletionOrUpdateAdapter<Table> __updateAdapterOfTable;

  /**
   * Compiled once and reused; each acquire must be paired with a release, as the finally blocks of
   * deleteById and deleteAllTables do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTables;

  public TableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTable = new EntityInsertionAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 7 follow this column list; for a new Table with id 0 nullif yields NULL
        // so SQLite picks the key, while a nonzero id that already exists makes OR IGNORE skip the
        // insert.
        return "INSERT OR IGNORE INTO `tables`(`room_id`,`name`,`no`,`element_id`,`default_shape`,`num_seats`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
        stmt.bindLong(1, value.getRoom_id());
        // bindString does not accept null, so each nullable string gets an explicit bindNull.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNo());
        }
        if (value.getElement_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getElement_id());
        }
        if (value.getDefault_shape() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDefault_shape());
        }
        // num_seats and id are bound with bindLong, so these two columns are never written as NULL
        // here.
        stmt.bindLong(6, value.getNum_seats());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfTable = new EntityDeletionOrUpdateAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tables` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTable = new EntityDeletionOrUpdateAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, an update that clashes with a uniqueness constraint leaves the row as it
        // was, and handle counts 0 for it.
        return "UPDATE OR IGNORE `tables` SET `room_id` = ?,`name` = ?,`no` = ?,`element_id` = ?,`default_shape` = ?,`num_seats` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
        stmt.bindLong(1, value.getRoom_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNo());
        }
        if (value.getElement_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getElement_id());
        }
        if (value.getDefault_shape() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDefault_shape());
        }
        stmt.bindLong(6, value.getNum_seats());
        stmt.bindLong(7, value.getId());
        // Position 8 feeds the WHERE clause; with the same id at 7 and 8 the key is unchanged, so
        // for id 12 both positions hold 12.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tables WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTables = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tables";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Table table) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skips the row.
      long _result = __insertionAdapterOfTable.insertAndReturnId(table);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Table table) {
    __db.assertNotSuspendingTransaction();
    // Stays 0 when no row has the table's id or the update is ignored.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfTable.handle(table);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Table table) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound, so the other fields of the argument play no part in which row goes.
      __deletionAdapterOfTable.handle(table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Table> load(final int id) {
    final String _sql = "SELECT * FROM tables WHERE id=?";
    // Takes a query from Room's pool sized for one argument; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getCount sizes the list to the row count up front.
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTable(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released only after it ends,
    // even when the delete throws.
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

  @Override
  public List<Table> getByRoomId(final int roomId) {
    final String _sql = "SELECT * FROM tables WHERE room_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    __db.assertNotSuspendingTransaction();
    // Returns every table of the room, whether or not it has orders; an unknown room id gives an
    // empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTable(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Table> getByRoomIdWithoutOrders(final int roomId) {
    // A table counts as free when no orders row has table_no equal to its no; a table whose no is
    // NULL never matches, since NULL = NULL is not true in SQL, so it lands here and never in
    // getByRoomIdWithOrders.
    final String _sql = "SELECT * FROM tables WHERE room_id=? AND NOT EXISTS (SELECT 1 FROM orders WHERE orders.table_no=tables.no)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTable(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Table> getByRoomIdWithOrders(final int roomId) {
    // EXISTS needs only one matching order, so a table with three orders still appears once.
    final String _sql = "SELECT * FROM tables WHERE room_id=? AND EXISTS (SELECT 1 FROM orders WHERE orders.table_no=tables.no)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTable(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Table> getTablesByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tables WHERE id IN (");
    final int _inputSize = ids.size();
    // For ids [3, 5] this builds "SELECT * FROM tables WHERE id IN (?,?)" and binds 3 at position
    // 1 and 5 at position 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per list element; an empty list gives IN (), which SQLite accepts and which
    // returns no rows.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no id; repeated ids still return each row only
      // once.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterTable(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Table>> getAllTables() {
    final String _sql = "SELECT * FROM tables";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns call whenever the tables table changes; the false flag means the query is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tables"}, false, new Callable<List<Table>>() {
      @Override
      public List<Table> call() throws Exception {
        // The same query serves every run, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterTable(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the Callable itself is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAllTables() {
    __db.assertNotSuspendingTransaction();
    // Removes every row in tables; the statement is released after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTables.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTables.release(_stmt);
    }
  }

  /**
   * Resolves all seven column indexes again for each row it converts, and getColumnIndexOrThrow
   * throws if the result lacks any of those columns.
   */
  private static Table __entityCursorConverterTable(Cursor _cursor) {
    final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
    final int _cursorIndexOfElementId = CursorUtil.getColumnIndexOrThrow(_cursor, "element_id");
    final int _cursorIndexOfDefaultShape = CursorUtil.getColumnIndexOrThrow(_cursor, "default_shape");
    final int _cursorIndexOfNumSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "num_seats");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final Table _item;
    _item = new Table();
    final int _tmpRoom_id;
    _tmpRoom_id = _cursor.getInt(_cursorIndexOfRoomId);
    _item.setRoom_id(_tmpRoom_id);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    _item.setName(_tmpName);
    final String _tmpNo;
    _tmpNo = _cursor.getString(_cursorIndexOfNo);
    _item.setNo(_tmpNo);
    final String _tmpElement_id;
    _tmpElement_id = _cursor.getString(_cursorIndexOfElementId);
    _item.setElement_id(_tmpElement_id);
    final String _tmpDefault_shape;
    _tmpDefault_shape = _cursor.getString(_cursorIndexOfDefaultShape);
    _item.setDefault_shape(_tmpDefault_shape);
    final int _tmpNum_seats;
    _tmpNum_seats = _cursor.getInt(_cursorIndexOfNumSeats);
    _item.setNum_seats(_tmpNum_seats);
    final int _tmpId;
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    _item.setId(_tmpId);
    return _item;
  }
}
