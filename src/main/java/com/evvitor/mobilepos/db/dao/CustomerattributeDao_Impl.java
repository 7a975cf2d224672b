/*
 * Maps Customerattribute objects to and from rows of the customerattributes table through a
 * RoomDatabase. The constructor prepares four reusable statements: an insert, a delete and an
 * update that each bind a whole entity, and a delete that binds only an id. Each write method runs
 * its statement inside its own transaction. Reads turn each cursor row into a new
 * Customerattribute and convert show_on_list between a nullable Boolean and a nullable 0/1 column.
 * load runs once on the calling thread, while getAll wraps the same mapping in LiveData that
 * re-queries whenever the table is invalidated.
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

import com.evvitor.mobilepos.db.entity.Customerattribute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerattributeDao_Impl implements CustomerattributeDao {
  // Every adapter and method goes through this database, so they share its transactions and its
  // invalidation tracker.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCustomerattribute;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomerattribute;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomerattribute;

  // Compiled once and handed out by acquire; deleteById must release it after each use so the next
  // call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CustomerattributeDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfCustomerattribute = new EntityInsertionAdapter<Customerattribute>(db) {
      @Override
      public String createQuery() {
        // The column order fixes bind indexes 1 to 8 below. With OR IGNORE, a row that would
        // violate a constraint is skipped without an error. `values` is quoted with backticks
        // because VALUES is an SQL keyword.
        return "INSERT OR IGNORE INTO `customerattributes`(`code`,`name`,`type`,`frontend_input`,`values`,`labels`,`show_on_list`,`id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customerattribute value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getFrontend_input() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontend_input());
        }
        if (value.getValues() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValues());
        }
        if (value.getLabels() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabels());
        }
        final Integer _tmp;
        // show_on_list is stored as 1 for true, 0 for false and NULL when the Boolean itself is
        // null, so all three states survive a round trip. For example, Boolean.FALSE binds 0, not
        // NULL.
        _tmp = value.getShow_on_list() == null ? null : (value.getShow_on_list() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        // The id is a primitive, so it is always bound and is never NULL.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfCustomerattribute = new EntityDeletionOrUpdateAdapter<Customerattribute>(db) {
      @Override
      public String createQuery() {
        // Only the id selects the row, so the other fields of the passed object play no part in a
        // delete.
        return "DELETE FROM `customerattributes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customerattribute value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomerattribute = new EntityDeletionOrUpdateAdapter<Customerattribute>(db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the row keeps its id and every other column is
        // overwritten from the object. OR IGNORE makes a constraint violation leave the row
        // unchanged instead of throwing.
        return "UPDATE OR IGNORE `customerattributes` SET `code` = ?,`name` = ?,`type` = ?,`frontend_input` = ?,`values` = ?,`labels` = ?,`show_on_list` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customerattribute value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getFrontend_input() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontend_input());
        }
        if (value.getValues() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValues());
        }
        if (value.getLabels() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabels());
        }
        final Integer _tmp;
        _tmp = value.getShow_on_list() == null ? null : (value.getShow_on_list() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        stmt.bindLong(8, value.getId());
        // The same getter feeds both placeholders. Index 9 is the WHERE value, so it alone decides
        // which row is changed.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Has the same effect as the delete adapter but takes a bare id, so a caller does not have
        // to build an entity.
        final String _query = "DELETE FROM customerattributes WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Customerattribute customerattribute) {
    // Fails fast when the caller is inside a suspending transaction, where a blocking call like
    // this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. When OR IGNORE skips the row, the platform reports -1 instead.
      final long _result = __insertionAdapterOfCustomerattribute.insertAndReturnId(customerattribute);
      // Marking success before the finally block lets endTransaction commit. If the insert throws,
      // this line is skipped and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Customerattribute customerattribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is dropped, so a caller cannot tell whether any
      // row matched.
      __deletionAdapterOfCustomerattribute.handle(customerattribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Customerattribute customerattribute) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. It is 0 when no row has the object's id or when
      // OR IGNORE skipped the change.
      _total +=__updateAdapterOfCustomerattribute.handle(customerattribute);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins. It is held by this call until it is
    // released in the finally block, even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the shared statement back only once it is no longer
      // in use.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Customerattribute> load(final int id) {
    final String _sql = "SELECT * FROM customerattributes WHERE id=?";
    // The query object comes from Room's pool, sized for one argument, and goes back there in the
    // finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread. The false argument asks for the cursor as it is
    // rather than a copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once, by name, before the loop. A missing column makes
      // these calls throw rather than read the wrong field.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFrontendInput = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_input");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_list");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count. When no row has this id, the result is an empty list, not null.
      final List<Customerattribute> _result = new ArrayList<Customerattribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Customerattribute _item;
        _item = new Customerattribute();
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFrontend_input;
        _tmpFrontend_input = _cursor.getString(_cursorIndexOfFrontendInput);
        _item.setFrontend_input(_tmpFrontend_input);
        final String _tmpValues;
        _tmpValues = _cursor.getString(_cursorIndexOfValues);
        _item.setValues(_tmpValues);
        final String _tmpLabels;
        _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
        _item.setLabels(_tmpLabels);
        final Boolean _tmpShow_on_list;
        final Integer _tmp;
        // NULL is tested first because getInt cannot report it. Any nonzero stored value reads as
        // true: 2 gives true, 0 gives false and NULL gives null.
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        _tmpShow_on_list = _tmp == null ? null : _tmp != 0;
        _item.setShow_on_list(_tmpShow_on_list);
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

  @Override
  public LiveData<List<Customerattribute>> getAll() {
    final String _sql = "SELECT * FROM customerattributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs again each time the customerattributes table is invalidated while the
    // LiveData is observed. The false argument means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customerattributes"}, false, new Callable<List<Customerattribute>>() {
      @Override
      public List<Customerattribute> call() throws Exception {
        // _statement is reused on every run, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFrontendInput = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_input");
          final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_list");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Customerattribute> _result = new ArrayList<Customerattribute>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customerattribute _item;
            _item = new Customerattribute();
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpFrontend_input;
            _tmpFrontend_input = _cursor.getString(_cursorIndexOfFrontendInput);
            _item.setFrontend_input(_tmpFrontend_input);
            final String _tmpValues;
            _tmpValues = _cursor.getString(_cursorIndexOfValues);
            _item.setValues(_tmpValues);
            final String _tmpLabels;
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
            _item.setLabels(_tmpLabels);
            final Boolean _tmpShow_on_list;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfShowOnList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfShowOnList);
            }
            _tmpShow_on_list = _tmp == null ? null : _tmp != 0;
            _item.setShow_on_list(_tmpShow_on_list);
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
        // The pooled query is returned only when this Callable is finalized, because every re-run
        // needs it until then.
        _statement.release();
      }
    });
  }
}
