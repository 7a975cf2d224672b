/*
 * Stores DbRoom objects in the rooms table, each with a location_id, a name and a data string
 * keyed by id. The constructor sets up entity-based insert, update and delete adapters plus two
 * shared statements, one for deleteById and one for deleteAllRooms, and every write method runs
 * its statement inside its own transaction. getAllRooms exposes the whole table as LiveData that
 * re-queries on change. load and getRoomByLocation read synchronously on the caller's thread and
 * copy each cursor row into a new DbRoom, finding columns by name.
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

import com.evvitor.mobilepos.db.entity.DbRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the rooms table. getRoomByLocation returns the rooms of the location or of its parent location.
 */
public final class DbRoomDao_Impl implements DbRoomDao {
  /**
   * Database behind every query here; its transactions wrap each write method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbRoom> __insertionAdapterOfDbRoom;

  private final EntityDeletionOrUpdateAdapter<DbRoom> __deletionAdapterOfDbRoom;

  private final EntityDeletionOrUpdateAdapter<DbRoom> __updateAdapterOfDbRoom;

  /**
   * Compiled statement for deleteById, handed out by acquire and returned by release after each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled statement for deleteAllRooms; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRooms;

  public DbRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbRoom = new EntityInsertionAdapter<DbRoom>(__db) {
      @Override
      public String createQuery() {
        // location_id is bound with bindLong, so this insert never writes NULL there, while name
        // and data may be NULL; nullif maps an id of 0 to NULL so SQLite hands out a fresh key,
        // and OR IGNORE drops a conflicting row.
        return "INSERT OR IGNORE INTO `rooms`(`location_id`,`name`,`data`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRoom value) {
        stmt.bindLong(1, value.getLocation_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfDbRoom = new EntityDeletionOrUpdateAdapter<DbRoom>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id picks the row; its other fields are ignored.
        return "DELETE FROM `rooms` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRoom value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDbRoom = new EntityDeletionOrUpdateAdapter<DbRoom>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches, setting id to its own value; an id
        // that no row has leaves the table unchanged.
        return "UPDATE OR IGNORE `rooms` SET `location_id` = ?,`name` = ?,`data` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRoom value) {
        stmt.bindLong(1, value.getLocation_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        stmt.bindLong(4, value.getId());
        // The id is bound twice: position 4 for SET id and position 5 for WHERE id.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rooms WHERE id=?";
        return _query;
      }
    };
    // No WHERE clause, so every room of every location is removed.
    this.__preparedStmtOfDeleteAllRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rooms";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<DbRoom>> getAllRooms() {
    // Whole table with no filter or order, feeding the observable list.
    final String _sql = "SELECT * FROM rooms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData is tied to the rooms table, so writes made through this DAO, including
    // deleteAllRooms, make active observers receive a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"rooms"}, false, new Callable<List<DbRoom>>() {
      @Override
      public List<DbRoom> call() throws Exception {
        // Runs each time the LiveData refreshes; the cursor is closed in finally whether or not
        // mapping succeeds.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Presized from getCount; zero rows give an empty list.
          final List<DbRoom> _result = new ArrayList<DbRoom>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbRoom _item;
            _item = new DbRoom();
            final int _tmpLocation_id;
            // location_id and id are read with getInt, so a NULL in either comes back as 0.
            _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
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

      // The pooled query is reused by every refresh, so it returns to the pool only when this
      // callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous read by id on the caller's thread; an unknown id gives an empty list.
   */
  @Override
  public List<DbRoom> load(final int id) {
    final String _sql = "SELECT * FROM rooms WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Fails fast when a suspending transaction is in progress, which this blocking read cannot
    // join.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<DbRoom> _result = new ArrayList<DbRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbRoom _item;
        _item = new DbRoom();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, unlike the query held by getAllRooms.
      _statement.release();
    }
  }

  /**
   * Returns rooms whose location_id equals either argument; with locationId 5 and parentId 2 it
   * returns the rooms of 5 and of 2 in one list, in no set order, and passing the same value twice
   * just matches that one location.
   */
  @Override
  public List<DbRoom> getRoomByLocation(final int locationId, final int parentId) {
    final String _sql = "SELECT * FROM rooms WHERE location_id IN (?,?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders fill left to right: index 1 takes locationId and index 2 takes parentId.
    _statement.bindLong(_argIndex, locationId);
    _argIndex ++;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no transaction around it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<DbRoom> _result = new ArrayList<DbRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbRoom _item;
        _item = new DbRoom();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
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

  /**
   * Deletes rows with this id; an unknown id removes nothing and does not throw.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    // Commits only if setTransactionSuccessful runs; if executeUpdateDelete throws, endTransaction
    // rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Freed in finally, after the transaction ends, so the next caller can acquire the statement
      // even after a failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public long insert(final DbRoom room) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the id SQLite assigned, or -1 if the row was ignored as a conflict.
      long _result = __insertionAdapterOfDbRoom.insertAndReturnId(room);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Count of rows rewritten; 0 means no room had this id or the change hit an ignored conflict.
   */
  @Override
  public int update(final DbRoom room) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfDbRoom.handle(room);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only room.getId() selects the row; the count from handle is dropped.
   */
  @Override
  public void delete(final DbRoom room) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbRoom.handle(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wipes every room in one statement inside a transaction; getAllRooms observers then receive an
   * empty list.
   */
  @Override
  public void deleteAllRooms() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind, unlike deleteById.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRooms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRooms.release(_stmt);
    }
  }
}
