/*
 * Maps rows of the categories table to Category objects and back. Three statement adapters write a
 * Category's fields into INSERT, DELETE and UPDATE statements, and two shared statements delete by
 * bare id or empty the table. One private converter turns any cursor row into a new Category.
 * Plain query methods run at once on the calling thread and release their statement in a finally
 * block. LiveData methods instead hand a Callable to the database's invalidation tracker, which
 * reruns it after the categories table changes; the statement is released only when that Callable
 * is finalized. Every method works through the single RoomDatabase passed to the constructor.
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

import com.evvitor.mobilepos.db.entity.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the categories table. Every write runs in its own transaction.
 */
public final class CategoryDao_Impl implements CategoryDao {
  /**
   * The one database every adapter, shared statement and cursor goes through; each adapter is
   * built against it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR IGNORE, a row that breaks a uniqueness constraint is skipped rather than
   * replaced or thrown, so insert can return a "no row" id (-1 on Android) instead of failing.
   */
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Category that still has id 0 leaves the id to
        // the database: id 0 is bound as NULL, while id 7 is stored as 7.
        return "INSERT OR IGNORE INTO `categories`(`name`,`description`,`sort_order`,`parent_id`,`picture`,`printer_ids`,`status`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Placeholder positions follow the column list above: 1 to 8 are name through additional
        // and 9 is id. Each nullable field binds NULL explicitly when absent.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // sort_order and parent_id are boxed Integers, so they are checked for null before
        // bindLong; unboxing null would throw NullPointerException.
        if (value.getSort_order() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSort_order());
        }
        if (value.getParent_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent_id());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicture());
        }
        if (value.getPrinter_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrinter_ids());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        // id is bound without a null check; an id of 0 reaches the table as NULL through the
        // nullif in the query.
        stmt.bindLong(9, value.getId());
      }
    };
    // Matches on id alone, so all other fields of the Category passed to delete are ignored.
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `categories` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE leaves the row unchanged when the new values would break a constraint,
        // and the row then counts as 0 changes. SET id and WHERE id receive the same value, so
        // this path can never move a row to a new id.
        return "UPDATE OR IGNORE `categories` SET `name` = ?,`description` = ?,`sort_order` = ?,`parent_id` = ?,`picture` = ?,`printer_ids` = ?,`status` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getSort_order() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSort_order());
        }
        if (value.getParent_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent_id());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicture());
        }
        if (value.getPrinter_ids() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrinter_ids());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditional());
        }
        // Position 9 is the new id value and position 10 is the WHERE key; both come from the same
        // getId, which keeps the key stable.
        stmt.bindLong(9, value.getId());
        stmt.bindLong(10, value.getId());
      }
    };
    // A shared statement is compiled once and handed out by acquire. Each acquire must be paired
    // with release so the cached statement can be reused.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the delete adapter, but the caller only needs the bare id and no Category
        // object.
        final String _query = "DELETE FROM categories WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every category row is removed.
        final String _query = "DELETE FROM categories";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<Category>> getAllCategories() {
    final String _sql = "SELECT * FROM categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns call() each time the categories table is invalidated. The false flag
    // means the query does not run inside a transaction. The same RoomSQLiteQuery is reused on
    // every rerun, so it can only be released in finalize, once the LiveData is gone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        // The false argument keeps the cursor as returned instead of copying it into memory; it is
        // read to the end and closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The list is presized to the row count, so adding the rows does not grow it.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterCategory(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only after the Callable itself is garbage collected, because
        // call() may still run until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<Category> load(final int id) {
    // Runs the same SQL as getById. It yields an empty list when no row has this id, and at most
    // one element if id is unique.
    final String _sql = "SELECT * FROM categories WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws if a suspending transaction is active on this thread, so this blocking read is not
    // mixed into one.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, even when reading throws, which returns
      // it to Room's query pool.
      _statement.release();
    }
  }

  @Override
  public List<Category> getById(final int id) {
    final String _sql = "SELECT * FROM categories WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Category>> getCategoriesSortedByIdObservable() {
    // Ascending id order, so newly inserted rows with larger ids appear last.
    final String _sql = "SELECT * FROM categories ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterCategory(_cursor));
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

  @Override
  public LiveData<List<Category>> getCategoriesSortedByNameObservable() {
    // NOCASE ignores ASCII case only, so "apple" and "Apple" sort together ahead of "banana";
    // letters outside ASCII still compare by byte.
    final String _sql = "SELECT * FROM categories ORDER BY name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterCategory(_cursor));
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

  @Override
  public LiveData<List<Category>> getCategoriesObservable(final List<Integer> categoryIds) {
    // The IN list gets one placeholder per element: ids [3, 5, 9] give "IN (?,?,?)" bound at
    // positions 1 to 3. An empty list yields no rows, and a null list throws at size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM categories WHERE id IN (");
    final int _inputSize = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 counts the fixed parameters that come before the list; there are none here.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound now, so later changes to the caller's list do not reach the query that the
    // tracker reruns. A null element binds NULL, which never equals any id.
    for (Integer _item : categoryIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterCategory(_cursor));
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

  @Override
  public List<Category> getCategoriesBelowRoot(final List<Integer> rootCategoryIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM categories WHERE parent_id IN (");
    final int _inputSize = rootCategoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : rootCategoryIds) {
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
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> getAll() {
    // Same rows as getAllCategories, read once without observation and in no guaranteed order.
    final String _sql = "SELECT * FROM categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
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
    // The statement is acquired and bound before the transaction opens, and released only after
    // endTransaction in the finally block. That way a failed delete still returns it to the shared
    // slot.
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
  public LiveData<Category> getCategoryObservable(final int categoryId) {
    final String _sql = "SELECT * FROM categories WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    // Only the first matching row is converted. When no row has this id, the LiveData emits null,
    // so observers must handle an absent category.
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<Category>() {
      @Override
      public Category call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Category _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverterCategory(_cursor);
          } else {
            _result = null;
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

  @Override
  public long insert(final Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfCategory.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Category category) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when a row with this id was updated, and 0 when no
      // such row exists or the IGNORE rule skipped it.
      _total += __updateAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so deleting a Category whose id no longer exists
      // passes silently.
      __deletionAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCategories() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released after it ends, in the same order as
    // deleteById.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategories.release(_stmt);
    }
  }

  @Override
  public List<Category> searchWithCategoryIds(final String query, final List<Integer> categoryIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // LIKE '%'||?||'%' matches query anywhere in the name, ignoring ASCII case. Any % or _ inside
    // query also act as wildcards.
    _stringBuilder.append("SELECT * FROM categories WHERE name LIKE '%'||?||'%' AND id IN (");
    final int _inputSize = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One fixed parameter, query, comes before the list. For query "tea" with ids [4, 7], the
    // bindings are "tea" at 1, 4 at 2 and 7 at 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null query makes the whole pattern NULL, so no row matches and the result is empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex ++;
    for (Integer _item : categoryIds) {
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
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> search(final String query) {
    // Only searches children of any category named exactly 'FACTORY'. If no such category exists,
    // the subquery is empty and so is the result.
    final String _sql = "SELECT * FROM categories WHERE name LIKE '%'||?||'%' AND parent_id IN (SELECT id FROM categories WHERE name = 'FACTORY')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Category>> getSubCategoriesObservable(final int categoryId) {
    // Emits the direct children of categoryId and reruns after any change to the categories table.
    final String _sql = "SELECT * FROM categories WHERE parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverterCategory(_cursor));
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

  @Override
  public List<Category> getSubCategories(final int categoryId) {
    // Blocking counterpart of getSubCategoriesObservable; returns an empty list when the category
    // has no children.
    final String _sql = "SELECT * FROM categories WHERE parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverterCategory(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds each column by name on every call, so it works with SELECT * in any column order. It
   * throws IllegalArgumentException if a column is missing from the cursor.
   */
  private static Category __entityCursorConverterCategory(Cursor _cursor) {
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
    final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final Category _item;
    _item = new Category();
    final String _tmpName;
    // Text columns read with getString come back as null when the stored value is NULL, so no
    // isNull check is needed.
    _tmpName = _cursor.getString(_cursorIndexOfName);
    _item.setName(_tmpName);
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    _item.setDescription(_tmpDescription);
    final Integer _tmpSort_order;
    // getInt cannot express NULL, so isNull is checked first to keep a missing sort order as null
    // instead of a number.
    if (_cursor.isNull(_cursorIndexOfSortOrder)) {
    _tmpSort_order = null;
    } else {
    _tmpSort_order = _cursor.getInt(_cursorIndexOfSortOrder);
    }
    _item.setSort_order(_tmpSort_order);
    final Integer _tmpParent_id;
    // Same null handling as sort_order, so a category with no parent keeps parent_id null.
    if (_cursor.isNull(_cursorIndexOfParentId)) {
    _tmpParent_id = null;
    } else {
    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
    }
    _item.setParent_id(_tmpParent_id);
    final String _tmpPicture;
    _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
    _item.setPicture(_tmpPicture);
    final String _tmpPrinter_ids;
    _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
    _item.setPrinter_ids(_tmpPrinter_ids);
    final String _tmpStatus;
    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    _item.setStatus(_tmpStatus);
    final String _tmpAdditional;
    _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
    _item.setAdditional(_tmpAdditional);
    final int _tmpId;
    // id is read straight into an int with no null check, as every stored row is expected to carry
    // one.
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    _item.setId(_tmpId);
    return _item;
  }
}
