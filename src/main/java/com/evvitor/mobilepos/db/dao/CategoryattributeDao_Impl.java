/*
 * Maps CategoryAttribute objects to rows of the categoryattributes table and back through Room.
 * The constructor sets up one insert, one update and one delete adapter plus a shared delete-by-id
 * statement, and each write method runs one of them in its own short transaction on the calling
 * thread. Reads bind a pooled RoomSQLiteQuery, look up the seven column indexes by name and copy
 * each cursor row into a new CategoryAttribute. getAll wraps that loop in LiveData that re-queries
 * when the table changes, while load reads once and returns. The bind positions in the adapters
 * must follow the column lists in their SQL strings.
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

import com.evvitor.mobilepos.db.entity.CategoryAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the categoryattributes table.
 */
public final class CategoryattributeDao_Impl implements CategoryattributeDao {
  /**
   * Database that every statement and query in this DAO runs against; its beginTransaction and
   * endTransaction calls wrap each write below.
   */
  private final RoomDatabase __db;

  /**
   * Bound per entity from the insert SQL below; insert is its only caller in this class.
   */
  private final EntityInsertionAdapter<CategoryAttribute> __insertionAdapterOfCategoryAttribute;

  private final EntityDeletionOrUpdateAdapter<CategoryAttribute> __deletionAdapterOfCategoryAttribute;

  private final EntityDeletionOrUpdateAdapter<CategoryAttribute> __updateAdapterOfCategoryAttribute;

  /**
   * Backs deleteById; each acquire must be paired with a release so the compiled statement can be
   * reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only builds the adapter objects; the SQL is compiled later, when each statement is first
   * acquired.
   */
  public CategoryattributeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryAttribute = new EntityInsertionAdapter<CategoryAttribute>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a constraint get skipped instead of throwing, and
        // nullif turns an id of 0 into NULL so SQLite assigns a new key; an entity with id 0 gets
        // a fresh id, while one with id 12 is written as 12.
        return "INSERT OR IGNORE INTO `categoryattributes`(`code`,`name`,`type`,`frontend_input`,`values`,`labels`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryAttribute value) {
        // Each nullable String is bound as SQL NULL when absent, because bindString rejects null;
        // positions 1 to 6 follow the column list in createQuery.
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
        // The id goes last to match the nullif(?, 0) placeholder, so an unset id of 0 becomes NULL
        // there.
        stmt.bindLong(7, value.getId());
      }
    };
    // Matches on id only, so the other fields of the passed entity do not affect which row goes.
    this.__deletionAdapterOfCategoryAttribute = new EntityDeletionOrUpdateAdapter<CategoryAttribute>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `categoryattributes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryAttribute value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCategoryAttribute = new EntityDeletionOrUpdateAdapter<CategoryAttribute>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so this rewrites a row in place and cannot move it to
        // another id; OR IGNORE turns a constraint conflict into zero changed rows rather than an
        // exception.
        return "UPDATE OR IGNORE `categoryattributes` SET `code` = ?,`name` = ?,`type` = ?,`frontend_input` = ?,`values` = ?,`labels` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryAttribute value) {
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
        stmt.bindLong(7, value.getId());
        // Position 8 is the WHERE id; an entity whose id matches no row changes nothing.
        stmt.bindLong(8, value.getId());
      }
    };
    // Same effect as the deletion adapter, but keyed by a bare int, so callers need no entity
    // instance.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categoryattributes WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<CategoryAttribute>> getAll() {
    // No WHERE or ORDER BY: every row, in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM categoryattributes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable whenever a write invalidates categoryattributes while the LiveData
    // is active; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categoryattributes"}, false, new Callable<List<CategoryAttribute>>() {
      @Override
      public List<CategoryAttribute> call() throws Exception {
        // Runs on the thread the LiveData uses, not the caller's; the cursor is closed in finally
        // even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up once per query by name, so the column order of SELECT * does not
          // matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFrontendInput = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_input");
          final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // getCount presizes the list; an empty table yields an empty list, not null.
          final List<CategoryAttribute> _result = new ArrayList<CategoryAttribute>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryAttribute _item;
            _item = new CategoryAttribute();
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
            final int _tmpId;
            // getInt reads a NULL id as 0, the same value the insert adapter treats as unset.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage collected, because the
      // LiveData keeps rerunning it for as long as it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read on the caller's thread; the list is empty when no row has this id.
   */
  @Override
  public List<CategoryAttribute> load(final int id) {
    final String _sql = "SELECT * FROM categoryattributes WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Fails fast if a suspending transaction is running, which this blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFrontendInput = CursorUtil.getColumnIndexOrThrow(_cursor, "frontend_input");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<CategoryAttribute> _result = new ArrayList<CategoryAttribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryAttribute _item;
        _item = new CategoryAttribute();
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
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike getAll, the query goes back to the pool right away, since it runs only once.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes rows with this id; an id with no row changes nothing and does not throw.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    // The delete commits only if setTransactionSuccessful is reached; an exception skips it, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement is freed even when
      // the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the row, so callers must check the result
   * rather than assume the row went in.
   */
  @Override
  public long insert(final CategoryAttribute categoryattribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCategoryAttribute.insertAndReturnId(categoryattribute);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, for example 1 when the entity's row was rewritten and 0
   * when no row had its id or a conflict was ignored.
   */
  @Override
  public int update(final CategoryAttribute categoryattribute) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfCategoryAttribute.handle(categoryattribute);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the entity's id and discards the count, so a caller cannot tell whether a row was
   * removed.
   */
  @Override
  public void delete(final CategoryAttribute categoryattribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryAttribute.handle(categoryattribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
