/*
 * Stores and reads shift rows in the shifts table of a Room database, turning Shift objects into
 * SQL parameters and cursor rows back into Shift objects. The constructor builds one insert
 * adapter, a delete and an update adapter, and seven reusable statements, all bound to the same
 * database handle. Each write method binds its values, runs one statement inside its own
 * transaction, and then releases the statement. One DateTypeConvert instance maps start_time and
 * end_time between Date objects and Long timestamps for every binder and row reader. Blocking
 * reads return a filled list at once, while LiveData reads bind their arguments once and give a
 * Callable to the invalidation tracker, which runs it again whenever shifts changes, and also
 * employees for one query.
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
import com.evvitor.mobilepos.db.entity.Shift;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Its fields are set once in the constructor and never reassigned. Methods that return List or a
 * count block the calling thread until the SQL finishes. Methods that return LiveData do no query
 * at call time.
 */
public final class ShiftDao_Impl implements ShiftDao {
  /**
   * Database that every adapter and statement is compiled against. Its transactions guard each
   * write, and its invalidation tracker drives the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Binds all sixteen shift columns into an INSERT OR IGNORE statement. Only insert uses it.
   */
  private final EntityInsertionAdapter<Shift> __insertionAdapterOfShift;

  /**
   * Deletes by primary key alone, so every other field of the Shift passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Shift> __deletionAdapterOfShift;

  /**
   * Rewrites every column of the row whose id equals the Shift's id. Only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Shift> __updateAdapterOfShift;

  /**
   * Reused statement with no arguments that clears the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllShifts;

  /**
   * Reused DELETE with one argument, the row id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reused UPDATE taking four arguments in this order: end_time, closing_amount, additional, then
   * id. It also sets status to the literal 'pending'.
   */
  private final SharedSQLiteStatement __preparedStmtOfCloseShift;

  /**
   * Reused UPDATE that sets status to 'synced' for one id. That takes the row out of the 'pending'
   * set that closeShift and the amount updates write.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  /**
   * Reused UPDATE that sets drawer_amount and puts status back to 'pending', so getPendingShifts
   * returns the row again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpeningAmount;

  /**
   * Reused UPDATE that sets closing_amount and puts status back to 'pending', in the same way as
   * the opening-amount statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClosingAmount;

  /**
   * Reused UPDATE that sets only additional. Unlike the amount statements, it leaves status as it
   * was.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdditional;

  /**
   * Single converter shared by both entity binders, closeShift and every row reader. A null it
   * returns becomes SQL NULL when writing, and a null timestamp read back is handed to it
   * unchanged.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  /**
   * Stores the database handle and creates every adapter and statement. Each one supplies its SQL
   * through a createQuery override and compiles it when the statement is first acquired.
   */
  public ShiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShift = new EntityInsertionAdapter<Shift>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 16 used in bind below. nullif(?, 0) turns
        // an id of 0 into NULL, so a new Shift with id 0 gets a key chosen by SQLite for the
        // integer key column. A Shift with id 42 keeps 42. OR IGNORE makes a row that breaks a
        // constraint, such as an existing id 42, be skipped instead of throwing.
        return "INSERT OR IGNORE INTO `shifts`(`event`,`guid`,`employee_id`,`employee_name`,`drawer_amount`,`start_time`,`end_time`,`parent_id`,`closing_amount`,`location_id`,`status`,`parent_guid`,`pay_category`,`device_id`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shift value) {
        // bindString and bindDouble do not accept null, so each nullable reference field is
        // checked first and bound with bindNull when unset.
        if (value.getEvent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEvent());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        // employee_id is bound with no null check. Every reader reads it back with getInt, so it
        // is treated as a plain number on both sides.
        stmt.bindLong(3, value.getEmployee_id());
        if (value.getEmployee_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployee_name());
        }
        // drawer_amount is a boxed Double. A null opening amount is stored as SQL NULL, not as
        // 0.0, and the readers keep that difference.
        if (value.getDrawer_amount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getDrawer_amount());
        }
        // start_time goes through the shared converter. A null Long from it binds NULL at index 6.
        final Long _tmp = __dateTypeConvert.dateToTimestamp(value.getStart_time());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // end_time follows the same path at index 7. A NULL stored here counts as an open shift in
        // every query that tests end_time.
        final Long _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getEnd_time());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        // parent_id is bound with no null check, like employee_id.
        stmt.bindLong(8, value.getParent_id());
        if (value.getClosing_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getClosing_amount());
        }
        // location_id is a boxed number bound as a long. NULL is stored when it is unset, and the
        // location queries never match such a row.
        if (value.getLocation_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLocation_id());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getParent_guid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParent_guid());
        }
        if (value.getPay_category() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPay_category());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDevice_id());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAdditional());
        }
        // The id at index 16 is the value that nullif compares with 0 in the VALUES list.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__deletionAdapterOfShift = new EntityDeletionOrUpdateAdapter<Shift>(__db) {
      @Override
      public String createQuery() {
        // Only the key is used. A Shift whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `shifts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shift value) {
        // The single placeholder is the entity id. No other field is read.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfShift = new EntityDeletionOrUpdateAdapter<Shift>(__db) {
      @Override
      public String createQuery() {
        // Both SET and WHERE use the id. OR IGNORE means a constraint conflict leaves the row
        // unchanged and counts as zero rows instead of throwing.
        return "UPDATE OR IGNORE `shifts` SET `event` = ?,`guid` = ?,`employee_id` = ?,`employee_name` = ?,`drawer_amount` = ?,`start_time` = ?,`end_time` = ?,`parent_id` = ?,`closing_amount` = ?,`location_id` = ?,`status` = ?,`parent_guid` = ?,`pay_category` = ?,`device_id` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Shift value) {
        // The bind order and the null handling for indexes 1 to 15 match the insert binder, so a
        // Shift written by insert and later by update stores the same columns.
        if (value.getEvent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEvent());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        stmt.bindLong(3, value.getEmployee_id());
        if (value.getEmployee_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployee_name());
        }
        if (value.getDrawer_amount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getDrawer_amount());
        }
        final Long _tmp = __dateTypeConvert.dateToTimestamp(value.getStart_time());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Long _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getEnd_time());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        stmt.bindLong(8, value.getParent_id());
        if (value.getClosing_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getClosing_amount());
        }
        if (value.getLocation_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLocation_id());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getParent_guid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParent_guid());
        }
        if (value.getPay_category() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPay_category());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDevice_id());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAdditional());
        }
        // Index 16 sets id and index 17 selects the row. Both get the same value, so the key never
        // changes: for a Shift with id 12 the statement ends in SET id = 12 WHERE id = 12.
        stmt.bindLong(16, value.getId());
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllShifts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every shift row is removed whatever its status.
        final String _query = "DELETE FROM shifts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches at most the row with this key. It is the raw-id form of the delete adapter.
        final String _query = "DELETE FROM shifts WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfCloseShift = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // status is a literal in the SQL, not a parameter, so any row closed here becomes
        // 'pending' whatever status it had, including 'synced'.
        final String _query = "UPDATE shifts SET end_time=?,status='pending', closing_amount=?, additional=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only status changes. The amounts, times and additional text stay as they are.
        final String _query = "UPDATE shifts SET status='synced' WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpeningAmount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status reset sits in the same statement as the amount change, so the two can never
        // be applied separately.
        final String _query = "UPDATE shifts SET drawer_amount=?, status='pending' WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClosingAmount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the opening-amount statement but for closing_amount. Both placeholders are
        // filled by updateClosingAmount.
        final String _query = "UPDATE shifts SET closing_amount=?, status='pending' WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAdditional = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves status unchanged, so editing the additional text of a synced row does not queue
        // it again.
        final String _query = "UPDATE shifts SET additional=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Shift inside its own transaction and returns the row id that insertAndReturnId
   * reports. When OR IGNORE skips the row, no row is inserted and Room reports -1, so callers
   * should not use the result as a key without checking it.
   */
  @Override
  public long insert(final Shift shift) {
    // Checks that this blocking call is not being made from inside a suspending transaction. The
    // check runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfShift.insertAndReturnId(shift);
      // Success is marked before returning, so endTransaction commits. If insertAndReturnId
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs on every path and commits or rolls back depending on whether success was marked.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row keyed by the shift's id inside a transaction. The affected-row count from
   * handle is dropped, so callers cannot tell whether a row was removed.
   */
  @Override
  public void delete(final Shift shift) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id through the delete adapter and runs the statement once.
      __deletionAdapterOfShift.handle(shift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed. It is 1 when a row with the Shift's id exists and no
   * constraint conflict is ignored, otherwise 0, for example for a Shift whose id was never
   * inserted.
   */
  @Override
  public int update(final Shift shift) {
    __db.assertNotSuspendingTransaction();
    // Starts at zero, so the method returns 0 rather than failing when handle changes nothing.
    int _total = 0;
    __db.beginTransaction();
    try {
      // A single entity is passed, so at most one handle result is added.
      _total +=__updateAdapterOfShift.handle(shift);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the shifts table in one transaction. After the commit, LiveData reads that watch
   * shifts run again and deliver empty lists.
   */
  @Override
  public void deleteAllShifts() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must be matched by release in finally
    // or the statement stays checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShifts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not handed to another caller
      // while this one is still using it.
      __preparedStmtOfDeleteAllShifts.release(_stmt);
    }
  }

  /**
   * Deletes the row with the given id, or nothing if there is none. Unlike delete, it needs only
   * the number and not a Shift.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Binding happens before beginTransaction because it only fills the statement and touches no
    // table.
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

  /**
   * Closes one shift in a single UPDATE: it stores the end time, the closing amount and the
   * additional text and sets status to 'pending'. It returns the number of rows changed. For
   * example, closeShift(7, date, 120.5, "x") binds the timestamp, 120.5, "x" and 7 in that order
   * and returns 1 if row 7 exists, 0 if not.
   */
  @Override
  public int closeShift(final int entityId, final Date end_time, final Double amount,
      final String additional) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCloseShift.acquire();
    int _argIndex = 1;
    // end_time is a java.sql.Date, which extends java.util.Date, and it goes through the same
    // converter as the entity dates.
    final Long _tmp = __dateTypeConvert.dateToTimestamp(end_time);
    // A null end_time, or one the converter maps to null, binds NULL. The open-shift queries treat
    // NULL end_time as still open, so such a row keeps showing as current even though its status
    // is now 'pending'.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null amount stores NULL rather than 0.0. The readers keep that difference when loading the
    // row back.
    if (amount == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindDouble(_argIndex, amount);
    }
    _argIndex = 3;
    // A null additional clears the column, as it does in updateAdditional.
    if (additional == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, additional);
    }
    _argIndex = 4;
    // The id is bound last because its placeholder is the fourth one, in the WHERE clause.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the UPDATE touched, and that count becomes the
      // return value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfCloseShift.release(_stmt);
    }
  }

  /**
   * Sets one row to 'synced' so that getPendingShifts no longer returns it. Nothing else changes,
   * and an id with no row is a silent no-op.
   */
  @Override
  public void markAsSynced(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
    int _argIndex = 1;
    // The id is the only argument. Binding comes before the transaction starts, as in the other
    // statement-based writes.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAsSynced.release(_stmt);
    }
  }

  /**
   * Sets the opening drawer amount of one shift and resets status to 'pending'. opening is a
   * primitive double, so this path can never store NULL, unlike update, which binds NULL for a
   * null drawer_amount.
   */
  @Override
  public void updateOpeningAmount(final int shiftId, final double opening) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpeningAmount.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the amount and placeholder 2 is the id. Swapping the two would update the
    // wrong row with a wrong value and raise no error.
    _stmt.bindDouble(_argIndex, opening);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, shiftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpeningAmount.release(_stmt);
    }
  }

  /**
   * Sets the closing amount and resets status to 'pending', like updateOpeningAmount. The closing
   * time is left untouched, so a row still open stays open.
   */
  @Override
  public void updateClosingAmount(final int shiftId, final double closing) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClosingAmount.acquire();
    int _argIndex = 1;
    // Placeholder 1 is closing_amount and placeholder 2 is the row id, in the order the SQL lists
    // them.
    _stmt.bindDouble(_argIndex, closing);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, shiftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClosingAmount.release(_stmt);
    }
  }

  /**
   * Replaces the additional text of one shift. A null value binds NULL and clears the column.
   * status stays as it was, so a synced row stays synced.
   */
  @Override
  public void updateAdditional(final int shiftId, final String additional) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdditional.acquire();
    int _argIndex = 1;
    if (additional == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, additional);
    }
    _argIndex = 2;
    // The id fills the WHERE placeholder after the text has taken position 1.
    _stmt.bindLong(_argIndex, shiftId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAdditional.release(_stmt);
    }
  }

  /**
   * Blocking read of the row with the given id. The list is empty when no row has that id, and a
   * new list is always returned, never null.
   */
  @Override
  public List<Shift> load(final int entityId) {
    final String _sql = "SELECT * FROM shifts WHERE id=?";
    // Takes a pooled query object sized for one argument. It goes back to the pool in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // The suspending-transaction check comes after binding but before the query runs, the same as
    // in the write methods.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once per query instead of once per row, so the
      // column order produced by SELECT * does not matter. A missing column throws an
      // IllegalArgumentException.
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
      final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list to the number of matching rows before any row is read.
      final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Shift _item;
        _item = new Shift();
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        // employee_id is read with getInt, which gives 0 for a NULL cell, so this field can never
        // come back null.
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final Double _tmpDrawer_amount;
        // Nullable numeric columns are checked with isNull first, because getDouble alone would
        // turn NULL into 0.0 and lose the difference.
        if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
          _tmpDrawer_amount = null;
        } else {
          _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
        }
        _item.setDrawer_amount(_tmpDrawer_amount);
        final Long _tmp;
        // start_time is read as a nullable Long and passed to the converter with null included.
        // What comes back is stored as the entity's start date.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final java.util.Date _tmpStart_time;
        _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setStart_time(_tmpStart_time);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final java.util.Date _tmpEnd_time;
        _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setEnd_time(_tmpEnd_time);
        final int _tmpParent_id;
        _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final Double _tmpClosing_amount;
        if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
          _tmpClosing_amount = null;
        } else {
          _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
        }
        _item.setClosing_amount(_tmpClosing_amount);
        final Integer _tmpLocation_id;
        // location_id is boxed, so a row stored without a location reads back as null rather than
        // 0.
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocation_id = null;
        } else {
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        }
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpStatus;
        // getString returns null for a NULL cell, so the text fields need no isNull check.
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpParent_guid;
        _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
        _item.setParent_guid(_tmpParent_guid);
        final String _tmpPay_category;
        _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
        _item.setPay_category(_tmpPay_category);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        // id is read with getInt like employee_id and parent_id, so a row always carries a numeric
        // key back to callers.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every shift row, in no guaranteed order, as LiveData. The SQL does not run here; it
   * runs when the LiveData becomes active and again each time the shifts table changes while it is
   * observed.
   */
  @Override
  public LiveData<List<Shift>> getAllShifts() {
    final String _sql = "SELECT * FROM shifts ";
    // Acquired once and reused by every run of the Callable below, so it cannot be released in a
    // finally block as the blocking reads do.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names the tables the tracker watches. false means the Callable does not run inside
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        // There is no suspending-transaction check here, because the tracker runs this Callable on
        // Room's query executor rather than on the thread that called getAllShifts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty table gives an empty list, not null, so observers receive a list on every
          // update.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            // Each row is mapped field by field with the same null rules as load, and a fresh
            // Shift is created for every run.
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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
          // Only the cursor is closed on each run. The query object has to survive for the next
          // run.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage-collected, since the
      // tracker may run it again after any earlier run returns.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking search for the employee's newest open 'employee_shift' row: one that started
   * (start_time is not '0') and has not ended (end_time is '0' or NULL). The list holds at most
   * one element. For example, if rows 5 and 9 are both open for employee 3, the result is [row 9].
   * Once row 9 has an end_time set, the result is [row 5].
   */
  @Override
  public List<Shift> getEmployeeSheets(final int employee_id) {
    // A row whose start_time is NULL also fails NOT start_time='0', because the comparison yields
    // NULL, so rows that never started are skipped either way.
    final String _sql = "SELECT * FROM shifts WHERE employee_id=? AND event='employee_shift' AND NOT start_time='0' AND (end_time='0' OR end_time is null) ORDER BY ID DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // employee_id is the only argument and fills the single placeholder.
    _statement.bindLong(_argIndex, employee_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
      final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // With LIMIT 1 the list capacity is 0 or 1, and the loop below runs at most once.
      final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Shift _item;
        _item = new Shift();
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final Double _tmpDrawer_amount;
        if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
          _tmpDrawer_amount = null;
        } else {
          _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
        }
        _item.setDrawer_amount(_tmpDrawer_amount);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final java.util.Date _tmpStart_time;
        // A matching row can still carry a NULL end time. It passes through the converter and is
        // set on the entity as that converter returns it.
        _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setStart_time(_tmpStart_time);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final java.util.Date _tmpEnd_time;
        _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setEnd_time(_tmpEnd_time);
        final int _tmpParent_id;
        _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final Double _tmpClosing_amount;
        if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
          _tmpClosing_amount = null;
        } else {
          _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
        }
        _item.setClosing_amount(_tmpClosing_amount);
        final Integer _tmpLocation_id;
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocation_id = null;
        } else {
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        }
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpParent_guid;
        _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
        _item.setParent_guid(_tmpParent_guid);
        final String _tmpPay_category;
        _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
        _item.setPay_category(_tmpPay_category);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // An employee with no open row gets an empty list. Callers detect "no current sheet" by
      // checking for that, not for null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of every row for the employee whose start_time is not '0', with any event and open
   * or closed. There is no ORDER BY, so observers should not rely on the row order.
   */
  @Override
  public LiveData<List<Shift>> getEmployeeShiftsObservable(final int employee_id) {
    final String _sql = "SELECT * FROM shifts where employee_id=? AND NOT start_time='0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The employee id is bound once here, so following a different employee means calling this
    // method again for a new LiveData.
    _statement.bindLong(_argIndex, employee_id);
    // Only shifts is watched, so a change to any shift row, including other employees' rows, makes
    // this query run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Rows that never started are left out by the SQL, so the list can be shorter than the
          // employee's total row count.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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
          // The per-run cursor is closed here, while the bound query stays open for the next
          // invalidation.
          _cursor.close();
        }
      }

      // Frees the query bound to this employee id once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking search for the newest open row with event 'start' at a location, meaning end_time is
   * '0' or NULL. The list holds at most one element. A location with no open row gives an empty
   * list.
   */
  @Override
  public List<Shift> selectCurrentShift(final int location_id) {
    // location_id is tested twice in the WHERE clause. Both tests are the same, so the same value
    // fills both placeholders.
    final String _sql = "SELECT * FROM shifts where location_id=? AND event='start' AND (end_time='0' OR end_time is null) AND location_id=? ORDER BY ID DESC LIMIT 1";
    // Two argument slots are allocated because the SQL has two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, location_id);
    _argIndex = 2;
    // The second bind repeats the first. Leaving it out would leave placeholder 2 unbound, which
    // SQLite treats as NULL, and then no row would match.
    _statement.bindLong(_argIndex, location_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
      final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Because of ORDER BY ID DESC LIMIT 1, the single row found here is the one with the highest
      // id among the open starts.
      final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Shift _item;
        _item = new Shift();
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final Double _tmpDrawer_amount;
        if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
          _tmpDrawer_amount = null;
        } else {
          _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
        }
        _item.setDrawer_amount(_tmpDrawer_amount);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final java.util.Date _tmpStart_time;
        _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setStart_time(_tmpStart_time);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final java.util.Date _tmpEnd_time;
        _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setEnd_time(_tmpEnd_time);
        final int _tmpParent_id;
        _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final Double _tmpClosing_amount;
        if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
          _tmpClosing_amount = null;
        } else {
          _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
        }
        _item.setClosing_amount(_tmpClosing_amount);
        final Integer _tmpLocation_id;
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocation_id = null;
        } else {
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        }
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpParent_guid;
        _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
        _item.setParent_guid(_tmpParent_guid);
        final String _tmpPay_category;
        _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
        _item.setPay_category(_tmpPay_category);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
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
      // The cursor and the pooled query are both freed here because this read is finished once it
      // returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live form of selectCurrentShift. It uses one placeholder for location_id and gives a list of
   * zero or one row each time shifts changes, so a new start or a closed shift at the location is
   * seen without polling.
   */
  @Override
  public LiveData<List<Shift>> selectCurrentShiftObservable(final int location_id) {
    final String _sql = "SELECT * FROM shifts where event='start' AND (end_time='0' OR end_time is null) AND location_id=? ORDER BY ID DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The location is fixed when the LiveData is created. Each run reuses this binding.
    _statement.bindLong(_argIndex, location_id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // When the current shift is closed, the next run finds no open start and delivers an
          // empty list.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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

      // The query bound to this location is released when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live search for the newest open 'start' row recorded for a device id, as a list of zero or one
   * row.
   */
  @Override
  public LiveData<List<Shift>> selectCurrentDeviceShiftObservable(final String device_id) {
    final String _sql = "SELECT * FROM shifts where device_id=? AND event='start' AND (end_time='0' OR end_time is null) ORDER BY ID DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null device_id binds NULL, and device_id=NULL is never true in SQL, so a null id yields an
    // empty list on every run.
    if (device_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, device_id);
    }
    // The device id, not a location, is the filter here, so a device's open start is found
    // whatever location_id the row carries.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // LIMIT 1 again caps this at one element, the open start with the highest id for the
          // device.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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
          // Only the cursor is closed per run, which keeps the device binding for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The query bound to this device id is released when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live form of getEmployeeSheets with the same SQL. It delivers the employee's newest open
   * 'employee_shift' row, or an empty list, each time shifts changes.
   */
  @Override
  public LiveData<List<Shift>> selectCurrentSheetObservable(final int employee_id) {
    final String _sql = "SELECT * FROM shifts where employee_id=? AND event='employee_shift' AND NOT start_time='0' AND (end_time='0' OR end_time is null) ORDER BY ID DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The employee id is bound once. A closed sheet drops out on the next run because its end_time
    // no longer matches '0' or NULL.
    _statement.bindLong(_argIndex, employee_id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // When the employee opens a newer sheet while an older one is still open, the newer one
          // wins, because it has the higher id.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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

      // The query bound to this employee id is released when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of every row whose status is 'pending', the value closeShift and both amount
   * updates write, with no order and no limit. Rows with NULL or any other status, such as
   * 'synced' after markAsSynced, are not returned.
   */
  @Override
  public List<Shift> getPendingShifts() {
    final String _sql = "SELECT * FROM shifts WHERE status='pending'";
    // No arguments, so the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
      final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list can be empty when nothing waits, and each call builds a new list.
      final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Shift _item;
        _item = new Shift();
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        _item.setEvent(_tmpEvent);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final int _tmpEmployee_id;
        // Rows of every event type and every employee are included, because status is the only
        // filter.
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final Double _tmpDrawer_amount;
        if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
          _tmpDrawer_amount = null;
        } else {
          _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
        }
        _item.setDrawer_amount(_tmpDrawer_amount);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final java.util.Date _tmpStart_time;
        _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setStart_time(_tmpStart_time);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        final java.util.Date _tmpEnd_time;
        _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setEnd_time(_tmpEnd_time);
        final int _tmpParent_id;
        _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final Double _tmpClosing_amount;
        if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
          _tmpClosing_amount = null;
        } else {
          _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
        }
        _item.setClosing_amount(_tmpClosing_amount);
        final Integer _tmpLocation_id;
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocation_id = null;
        } else {
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        }
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpParent_guid;
        _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
        _item.setParent_guid(_tmpParent_guid);
        final String _tmpPay_category;
        _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
        _item.setPay_category(_tmpPay_category);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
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
      // Freed on every path, as in the other blocking reads.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of every started 'employee_shift' row for one employee, open or closed, with no
   * limit and no ORDER BY, so the row order is not fixed.
   */
  @Override
  public LiveData<List<Shift>> getEmployeeSheetsObservable(final int employee_id) {
    final String _sql = "SELECT * FROM shifts WHERE event='employee_shift' AND NOT start_time='0' AND employee_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the employee id once for all runs of this LiveData.
    _statement.bindLong(_argIndex, employee_id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Unlike selectCurrentSheetObservable, there is no end_time test here, so closed sheets
          // stay in the list.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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

      // The query bound to this employee id is released when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of the employee's started 'employee_shift' rows, newest first, capped at 200. With
   * 250 matching rows, the 50 with the lowest ids are left out.
   */
  @Override
  public LiveData<List<Shift>> getLastEmployeeSheetsObservable(final int employee_id) {
    final String _sql = "SELECT * FROM shifts WHERE event='employee_shift' AND NOT start_time='0' AND employee_id=? ORDER BY id DESC LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The employee id is the only argument, fixed for the life of this LiveData.
    _statement.bindLong(_argIndex, employee_id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The capacity never exceeds 200 because of the LIMIT, whatever the table size.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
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

      // The query bound to this employee id is released when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of started 'employee_shift' rows belonging to any employee whose selected column is
   * 1, newest first, capped at 200. If several employees are selected, their rows are merged and
   * the 200 with the highest ids are kept. If none is selected, the list is empty.
   */
  @Override
  public LiveData<List<Shift>> getCurrentEmployeeSheetsObservable() {
    final String _sql = "SELECT s.* FROM shifts s, employees e WHERE s.event='employee_shift' AND NOT start_time='0' AND s.employee_id=e.id AND e.selected=1 ORDER BY id DESC LIMIT 200";
    // No arguments, so nothing is bound before the LiveData is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both table names are passed, so changing which employee is selected runs the query again
    // even when no shift row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shifts","employees"}, false, new Callable<List<Shift>>() {
      @Override
      public List<Shift> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The select list is s.* only, so every name looked up here comes from the shifts
          // columns.
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfDrawerAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "drawer_amount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfClosingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "closing_amount");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParentGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guid");
          final int _cursorIndexOfPayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_category");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Each run builds a new list. Observers see a new list whenever either watched table
          // changes, even when the selected rows are the same.
          final List<Shift> _result = new ArrayList<Shift>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Shift _item;
            _item = new Shift();
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final Double _tmpDrawer_amount;
            if (_cursor.isNull(_cursorIndexOfDrawerAmount)) {
              _tmpDrawer_amount = null;
            } else {
              _tmpDrawer_amount = _cursor.getDouble(_cursorIndexOfDrawerAmount);
            }
            _item.setDrawer_amount(_tmpDrawer_amount);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final java.util.Date _tmpStart_time;
            _tmpStart_time = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setStart_time(_tmpStart_time);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final java.util.Date _tmpEnd_time;
            _tmpEnd_time = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setEnd_time(_tmpEnd_time);
            final int _tmpParent_id;
            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParent_id(_tmpParent_id);
            final Double _tmpClosing_amount;
            if (_cursor.isNull(_cursorIndexOfClosingAmount)) {
              _tmpClosing_amount = null;
            } else {
              _tmpClosing_amount = _cursor.getDouble(_cursorIndexOfClosingAmount);
            }
            _item.setClosing_amount(_tmpClosing_amount);
            final Integer _tmpLocation_id;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocation_id = null;
            } else {
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            }
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpParent_guid;
            _tmpParent_guid = _cursor.getString(_cursorIndexOfParentGuid);
            _item.setParent_guid(_tmpParent_guid);
            final String _tmpPay_category;
            _tmpPay_category = _cursor.getString(_cursorIndexOfPayCategory);
            _item.setPay_category(_tmpPay_category);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id read here is the shift's own id, because employee columns are not in the
            // selected set.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run. The statement stays until the Callable below is
          // collected.
          _cursor.close();
        }
      }

      // Releases the pooled query of this join once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
