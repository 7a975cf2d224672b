/*
 * Implements ProductattributeDao with Room for the productattributes table, mapping each
 * Productattribute field to a column and back. The constructor builds the insert, update and
 * delete-by-id adapters and three shared DELETE statements, all bound to the one RoomDatabase held
 * in __db. Each write runs in its own transaction, which commits only if the statement returns
 * without throwing. Reads open a cursor, copy every row into a new Productattribute, then close
 * the cursor and release the query in a finally block. getAll instead hands back LiveData that
 * Room re-queries whenever the table is invalidated.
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

import com.evvitor.mobilepos.db.entity.Productattribute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the productattributes table.
 */
public final class ProductattributeDao_Impl implements ProductattributeDao {
  /**
   * Every adapter and shared statement below is bound to this database, and every transaction here
   * begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * The bind order in this adapter must match the eight placeholders of its INSERT query, with id
   * last.
   */
  private final EntityInsertionAdapter<Productattribute> __insertionAdapterOfProductattribute;

  private final EntityDeletionOrUpdateAdapter<Productattribute> __deletionAdapterOfProductattribute;

  private final EntityDeletionOrUpdateAdapter<Productattribute> __updateAdapterOfProductattribute;

  /**
   * Each shared statement holds one fixed DELETE that is compiled once and then reused through
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCutoff;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ProductattributeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductattribute = new EntityInsertionAdapter<Productattribute>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting row be skipped instead of throwing. nullif turns an id of
        // 0 into NULL, so an object whose id is still 0 is inserted without an explicit key and
        // the database assigns one, while an id such as 17 is written as given.
        return "INSERT OR IGNORE INTO `productattributes`(`code`,`name`,`type`,`frontend_type`,`values`,`labels`,`uicolsize`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Productattribute value) {
        // Each nullable String column is bound as SQL NULL when its getter returns null, because
        // bindString does not accept null.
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
        if (value.getFrontend_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontend_type());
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
        // uicolsize is a boxed Integer, so null is stored as NULL, and any other value is widened
        // to long.
        if (value.getUicolsize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUicolsize());
        }
        // id is a primitive int and is always bound; a value of 0 becomes NULL through the nullif
        // in the query.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfProductattribute = new EntityDeletionOrUpdateAdapter<Productattribute>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on id alone, so the other fields of the passed object play no part.
        return "DELETE FROM `productattributes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Productattribute value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProductattribute = new EntityDeletionOrUpdateAdapter<Productattribute>(__db) {
      @Override
      public String createQuery() {
        // All eight columns, id included, are rewritten on the row found by the same id. OR IGNORE
        // means a constraint conflict leaves the row unchanged and counts as zero rows changed.
        return "UPDATE OR IGNORE `productattributes` SET `code` = ?,`name` = ?,`type` = ?,`frontend_type` = ?,`values` = ?,`labels` = ?,`uicolsize` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Productattribute value) {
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
        if (value.getFrontend_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontend_type());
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
        if (value.getUicolsize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUicolsize());
        }
        // Positions 8 and 9 both receive the id, 8 for SET id and 9 for WHERE id, so the row's key
        // stays where it was.
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM productattributes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCutoff = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose id is strictly below the bound value; with a cutoff of 100, ids 1 to
        // 99 are deleted and 100 stays.
        final String _query = "DELETE FROM productattributes WHERE id < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM productattributes WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Productattribute job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row; when OR IGNORE skips the row, the underlying Android
      // insert reports -1.
      long _result = __insertionAdapterOfProductattribute.insertAndReturnId(job);
      // Marking success before endTransaction is what commits; if the insert throws, this step is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Productattribute> load(final int entityId) {
    final String _sql = "SELECT * FROM productattributes WHERE id=?";
    // Takes a pooled query with one bind slot; the finally block releases it after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if any of these columns is missing from the result.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFrontendType = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_type");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfUicolsize = CursorUtil.getColumnIndexOrThrow(_cursor, "uicolsize");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Returns a list rather than a single object: empty for an unknown id, and otherwise every
      // row with that id.
      final List<Productattribute> _result = new ArrayList<Productattribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Productattribute _item;
        _item = new Productattribute();
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFrontend_type;
        _tmpFrontend_type = _cursor.getString(_cursorIndexOfFrontendType);
        _item.setFrontend_type(_tmpFrontend_type);
        final String _tmpValues;
        _tmpValues = _cursor.getString(_cursorIndexOfValues);
        _item.setValues(_tmpValues);
        final String _tmpLabels;
        _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
        _item.setLabels(_tmpLabels);
        final Integer _tmpUicolsize;
        // getInt cannot return null, so NULL is checked first to keep an unset uicolsize as a null
        // Integer instead of a number.
        if (_cursor.isNull(_cursorIndexOfUicolsize)) {
          _tmpUicolsize = null;
        } else {
          _tmpUicolsize = _cursor.getInt(_cursorIndexOfUicolsize);
        }
        _item.setUicolsize(_tmpUicolsize);
        final int _tmpId;
        // id is read as a plain int with no null check, to match the primitive setter.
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
  public int update(final Productattribute job) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows: 1 when a row with this id was rewritten, and 0
      // when no row matched or OR IGNORE skipped a conflict.
      _total += __updateAdapterOfProductattribute.handle(job);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Productattribute>> getAll() {
    final String _sql = "SELECT * FROM productattributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the Callable each time a write invalidates productattributes while the LiveData
    // is observed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"productattributes"}, false, new Callable<List<Productattribute>>() {
      @Override
      public List<Productattribute> call() throws Exception {
        // The cursor is opened and closed on every run, but the statement is kept so later runs
        // can reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFrontendType = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_type");
          final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfUicolsize = CursorUtil.getColumnIndexOrThrow(_cursor, "uicolsize");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Productattribute> _result = new ArrayList<Productattribute>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Productattribute _item;
            _item = new Productattribute();
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpFrontend_type;
            _tmpFrontend_type = _cursor.getString(_cursorIndexOfFrontendType);
            _item.setFrontend_type(_tmpFrontend_type);
            final String _tmpValues;
            _tmpValues = _cursor.getString(_cursorIndexOfValues);
            _item.setValues(_tmpValues);
            final String _tmpLabels;
            _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
            _item.setLabels(_tmpLabels);
            final Integer _tmpUicolsize;
            if (_cursor.isNull(_cursorIndexOfUicolsize)) {
              _tmpUicolsize = null;
            } else {
              _tmpUicolsize = _cursor.getInt(_cursorIndexOfUicolsize);
            }
            _item.setUicolsize(_tmpUicolsize);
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

      // The shared query is released only when this Callable is finalized, because the LiveData
      // may call it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Productattribute> getAttributes() {
    final String _sql = "SELECT * FROM productattributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFrontendType = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_type");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfUicolsize = CursorUtil.getColumnIndexOrThrow(_cursor, "uicolsize");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Productattribute> _result = new ArrayList<Productattribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Productattribute _item;
        _item = new Productattribute();
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFrontend_type;
        _tmpFrontend_type = _cursor.getString(_cursorIndexOfFrontendType);
        _item.setFrontend_type(_tmpFrontend_type);
        final String _tmpValues;
        _tmpValues = _cursor.getString(_cursorIndexOfValues);
        _item.setValues(_tmpValues);
        final String _tmpLabels;
        _tmpLabels = _cursor.getString(_cursorIndexOfLabels);
        _item.setLabels(_tmpLabels);
        final Integer _tmpUicolsize;
        if (_cursor.isNull(_cursorIndexOfUicolsize)) {
          _tmpUicolsize = null;
        } else {
          _tmpUicolsize = _cursor.getInt(_cursorIndexOfUicolsize);
        }
        _item.setUicolsize(_tmpUicolsize);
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
  public void delete(final Productattribute job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals the id of job; if no such row exists, nothing changes.
      __deletionAdapterOfProductattribute.handle(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteCutoff(final int cutoff) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCutoff.acquire();
    int _argIndex = 1;
    // The cutoff is bound before the transaction starts; the executed statement removes every row
    // below it.
    _stmt.bindLong(_argIndex, cutoff);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCutoff.release(_stmt);
    }
  }

  @Override
  public Integer getMaxId() {
    // MAX over an empty table still yields one row holding NULL, which comes back as a null
    // Integer rather than 0, so callers must handle null.
    final String _sql = "SELECT MAX(id) FROM productattributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      // moveToFirst is false only when no row comes back, and that case is also mapped to null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Deletes by a bare id and needs no entity object, unlike delete.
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
}
