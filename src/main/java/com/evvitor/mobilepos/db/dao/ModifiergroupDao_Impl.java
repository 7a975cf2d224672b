/*
 * Reads and writes rows of the modifiergroups table through Room, mapping its ten columns to and
 * from Modifiergroup objects. Each write method wraps a single statement in its own transaction on
 * the shared RoomDatabase, and each statement binds values in the same column order its SQL text
 * lists them. Plain reads run a query at once and turn each cursor row into an object, while the
 * LiveData reads keep one acquired query and rerun it whenever the invalidation tracker reports a
 * change to the tables they name. The full-data reads walk the group cursor twice: first to
 * collect group ids, then, after one batched query on the modifiers table has filled a list per
 * id, to build each ModifiergroupFullData.
 */
package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import com.evvitor.mobilepos.db.entity.Modifiergroup;
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ModifiergroupDao against one RoomDatabase; the five statement holders are created
 * once in the constructor and reused by later calls on this instance.
 */
@SuppressWarnings("unchecked")
public final class ModifiergroupDao_Impl implements ModifiergroupDao {
  /**
   * Database that supplies connections, transactions and the invalidation tracker for every method
   * here.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Modifiergroup into one INSERT OR IGNORE row; insert relies on it to report the new row
   * id.
   */
  private final EntityInsertionAdapter<Modifiergroup> __insertionAdapterOfModifiergroup;

  /**
   * Deletes by id alone; no other field of the passed object takes part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<Modifiergroup> __deletionAdapterOfModifiergroup;

  /**
   * Rewrites every column of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<Modifiergroup> __updateAdapterOfModifiergroup;

  /**
   * Reusable statement that empties the table; it is acquired and released around each call so one
   * statement serves repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModifiergroups;

  /**
   * Reusable statement for removing a single id; its one placeholder is rebound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Each holder pairs an SQL string with a bind routine; bind indices start at 1, as SQLite
   * placeholders do, and follow the order of the column list in that string.
   */
  public ModifiergroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModifiergroup = new EntityInsertionAdapter<Modifiergroup>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a constraint conflict, such as an id that already exists, into a skipped
        // row rather than an exception, and the existing row keeps its values.
        return "INSERT OR IGNORE INTO `modifiergroups`(`name`,`active`,`options`,`min`,`max`,`min_qty`,`max_qty`,`print_group_name`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the ten placeholders in column order, so index 1 is name and index 10 is id;
      // reordering the column list in the SQL without reordering these binds would write values
      // into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Modifiergroup value) {
        // Nullable text fields are checked first and written through bindNull, so a null name is
        // stored as SQL NULL instead of being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // treat any nonzero value as true.
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getOptions() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOptions());
        }
        // The four numeric limits are bound with no null branch, so these columns always receive a
        // number taken from the object.
        stmt.bindLong(4, value.getMin());
        stmt.bindLong(5, value.getMax());
        stmt.bindLong(6, value.getMin_qty());
        stmt.bindLong(7, value.getMax_qty());
        final int _tmp_1;
        _tmp_1 = value.getPrint_group_name() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getAdditional() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdditional());
        }
        // id comes last in the column list, so it takes the tenth placeholder.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__deletionAdapterOfModifiergroup = new EntityDeletionOrUpdateAdapter<Modifiergroup>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so an object whose other fields differ from the stored row still
        // deletes that row; an id with no row deletes nothing.
        return "DELETE FROM `modifiergroups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Modifiergroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModifiergroup = new EntityDeletionOrUpdateAdapter<Modifiergroup>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, on the row picked by the WHERE id; OR IGNORE makes a
        // conflicting update leave the row untouched and count as zero rows changed instead of
        // throwing.
        return "UPDATE OR IGNORE `modifiergroups` SET `name` = ?,`active` = ?,`options` = ?,`min` = ?,`max` = ?,`min_qty` = ?,`max_qty` = ?,`print_group_name` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Modifiergroup value) {
        // Placeholders 1 to 10 are bound exactly as in the insert adapter, so a column added to
        // one SQL string has to be added to both bind routines.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getOptions() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOptions());
        }
        stmt.bindLong(4, value.getMin());
        stmt.bindLong(5, value.getMax());
        stmt.bindLong(6, value.getMin_qty());
        stmt.bindLong(7, value.getMax_qty());
        final int _tmp_1;
        _tmp_1 = value.getPrint_group_name() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getAdditional() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdditional());
        }
        stmt.bindLong(10, value.getId());
        // The id is bound again for the WHERE clause at placeholder 11; both get the same value,
        // so SET id = ? never moves a row to another id. Example: an object with id 12 binds 12 at
        // 10 and at 11, updating row 12 and leaving its id 12.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllModifiergroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every group row is removed; rows in the modifiers table are not
        // touched by this statement.
        return "DELETE FROM modifiergroups";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteById before the statement runs.
        return "DELETE FROM modifiergroups WHERE id=?";
      }
    };
  }

  /**
   * Inserts one group in its own transaction and returns the row id the insert adapter reports;
   * when OR IGNORE skips the row, Android's SQLite insert reports -1 instead of an id.
   */
  @Override
  public long insert(final Modifiergroup Modifiergroup) {
    // Room check that a blocking call is allowed in the current transaction context; it throws
    // before any database work when it is not.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfModifiergroup.insertAndReturnId(Modifiergroup);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws,
      // this line is skipped and endTransaction in the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches adj; the count returned by handle is dropped, so callers
   * cannot tell whether a row existed.
   */
  @Override
  public void delete(final Modifiergroup adj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfModifiergroup.handle(adj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed: 1 when a row with adj's id exists and the update is
   * not ignored, 0 otherwise.
   */
  @Override
  public int update(final Modifiergroup adj) {
    __db.assertNotSuspendingTransaction();
    // Starts at zero so a call that changes nothing returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfModifiergroup.handle(adj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction, reusing the shared statement.
   */
  @Override
  public void deleteAllModifiergroups() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and handed back in finally after the
    // transaction ends, so it returns to its holder on success and on failure alike.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModifiergroups.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModifiergroups.release(_stmt);
    }
  }

  /**
   * Deletes the row with the given id; an id with no row is a no-op.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int id is widened to long for binding, and the binding happens before the transaction
    // starts, outside the try.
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
   * Returns the rows whose id equals entityId as plain Modifiergroup objects, without modifiers;
   * no match gives an empty list rather than null.
   */
  @Override
  public List<Modifiergroup> load(final int entityId) {
    final String _sql = "SELECT * FROM modifiergroups WHERE id=?";
    // Acquires a query with one argument slot from Room's pool; it is released in finally once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; the flag is false here, while the full-data reads, which walk
    // their cursor twice around a second query, pass true.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and throw if the result
      // lacks a column, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
      final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
      final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count so the list does not grow while rows are added.
      final List<Modifiergroup> _result = new ArrayList<Modifiergroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifiergroup _item;
        _item = new Modifiergroup();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads as true, so a row holding 2 in active still yields true.
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpOptions;
        _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
        _item.setOptions(_tmpOptions);
        final int _tmpMin;
        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        _item.setMin(_tmpMin);
        final int _tmpMax;
        _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        _item.setMax(_tmpMax);
        final int _tmpMin_qty;
        _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
        _item.setMin_qty(_tmpMin_qty);
        final int _tmpMax_qty;
        _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
        _item.setMax_qty(_tmpMax_qty);
        final boolean _tmpPrint_group_name;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
        _tmpPrint_group_name = _tmp_1 != 0;
        _item.setPrint_group_name(_tmpPrint_group_name);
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
      // The cursor is closed before the statement goes back to the pool, on normal return and on
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData listing every group that reruns its query whenever the modifiergroups table
   * is reported changed; the query itself runs when the LiveData is observed, not inside this
   * method.
   */
  @Override
  public LiveData<List<Modifiergroup>> getAllModifiergroups() {
    final String _sql = "SELECT * FROM modifiergroups";
    // Acquired once here and shared by every rerun of call, so it cannot be released at the end of
    // call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array decides which writes trigger a refresh; false means the query is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiergroups"}, false, new Callable<List<Modifiergroup>>() {
      @Override
      public List<Modifiergroup> call() throws Exception {
        // Each rerun opens a fresh cursor on the same statement and closes it in finally, so only
        // the statement outlives a single refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
          final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
          final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifiergroup> _result = new ArrayList<Modifiergroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifiergroup _item;
            _item = new Modifiergroup();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final String _tmpOptions;
            _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
            _item.setOptions(_tmpOptions);
            final int _tmpMin;
            _tmpMin = _cursor.getInt(_cursorIndexOfMin);
            _item.setMin(_tmpMin);
            final int _tmpMax;
            _tmpMax = _cursor.getInt(_cursorIndexOfMax);
            _item.setMax(_tmpMax);
            final int _tmpMin_qty;
            _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
            _item.setMin_qty(_tmpMin_qty);
            final int _tmpMax_qty;
            _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
            _item.setMax_qty(_tmpMax_qty);
            final boolean _tmpPrint_group_name;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
            _tmpPrint_group_name = _tmp_1 != 0;
            _item.setPrint_group_name(_tmpPrint_group_name);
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

      // The statement goes back to Room's pool only when the callable is finalized by the garbage
      // collector, since any earlier point could still be followed by another refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same mapping and refresh rule as getAllModifiergroups, with rows ordered by name.
   */
  @Override
  public LiveData<List<Modifiergroup>> getAllModifiergroupsSortedByName() {
    // An ascending ORDER BY in SQLite places rows with a NULL name before all named rows, and
    // compares text with the column's collation, which is binary unless the column declares
    // another.
    final String _sql = "SELECT * FROM modifiergroups ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only modifiergroups, as the query reads no other table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiergroups"}, false, new Callable<List<Modifiergroup>>() {
      @Override
      public List<Modifiergroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
          final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
          final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Modifiergroup> _result = new ArrayList<Modifiergroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifiergroup _item;
            _item = new Modifiergroup();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final String _tmpOptions;
            _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
            _item.setOptions(_tmpOptions);
            final int _tmpMin;
            _tmpMin = _cursor.getInt(_cursorIndexOfMin);
            _item.setMin(_tmpMin);
            final int _tmpMax;
            _tmpMax = _cursor.getInt(_cursorIndexOfMax);
            _item.setMax(_tmpMax);
            final int _tmpMin_qty;
            _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
            _item.setMin_qty(_tmpMin_qty);
            final int _tmpMax_qty;
            _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
            _item.setMax_qty(_tmpMax_qty);
            final boolean _tmpPrint_group_name;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
            _tmpPrint_group_name = _tmp_1 != 0;
            _item.setPrint_group_name(_tmpPrint_group_name);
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

  /**
   * Returns the group with the given id paired with its modifiers, as a list that is empty when no
   * row matches. The cursor is read twice: the first pass collects ids, the helper query then
   * fills one list per id, and the second pass builds the results.
   */
  @Override
  public List<ModifiergroupFullData> get(final int modifierGroupId) {
    final String _sql = "SELECT * FROM modifiergroups WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, modifierGroupId);
    __db.assertNotSuspendingTransaction();
    // true is passed here, while the single-table reads pass false; this cursor is rewound and
    // walked again after another query has run on the same database.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
      final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
      final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps each group id to the list that will hold its modifiers. Example: rows with ids 3 and
      // 7 give {3: [], 7: []}; after the fetch, modifiers whose modifiergroup_id is 3 sit in the
      // first list and group 7's list stays empty if none point to it.
      final LongSparseArray<ArrayList<Modifier>> _collectionModifierList = new LongSparseArray<ArrayList<Modifier>>();
      // The first pass only registers keys: a second row with the same id reuses the existing
      // list, so both rows end up sharing it.
      while (_cursor.moveToNext()) {
        // A NULL id gets no entry, and its result later receives an empty list.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Modifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
          if (_tmpModifierListCollection == null) {
            _tmpModifierListCollection = new ArrayList<Modifier>();
            _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
          }
        }
      }
      // Rewinds to before the first row so the second loop's moveToNext starts at row 0; without
      // it the second pass would see no rows.
      _cursor.moveToPosition(-1);
      // Must run between the passes: it adds modifiers into the lists stored in the map, and the
      // second pass hands out those same list objects.
      __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(_collectionModifierList);
      final List<ModifiergroupFullData> _result = new ArrayList<ModifiergroupFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Modifiergroup _tmpGroup;
        // The group object is null only when all ten columns are NULL in the row; a row with any
        // non-NULL column yields a Modifiergroup.
        if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfOptions) && _cursor.isNull(_cursorIndexOfMin) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfMinQty) && _cursor.isNull(_cursorIndexOfMaxQty) && _cursor.isNull(_cursorIndexOfPrintGroupName) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpGroup = new Modifiergroup();
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpGroup.setName(_tmpName);
          final boolean _tmpActive;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfActive);
          _tmpActive = _tmp != 0;
          _tmpGroup.setActive(_tmpActive);
          final String _tmpOptions;
          _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
          _tmpGroup.setOptions(_tmpOptions);
          final int _tmpMin;
          _tmpMin = _cursor.getInt(_cursorIndexOfMin);
          _tmpGroup.setMin(_tmpMin);
          final int _tmpMax;
          _tmpMax = _cursor.getInt(_cursorIndexOfMax);
          _tmpGroup.setMax(_tmpMax);
          final int _tmpMin_qty;
          _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
          _tmpGroup.setMin_qty(_tmpMin_qty);
          final int _tmpMax_qty;
          _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
          _tmpGroup.setMax_qty(_tmpMax_qty);
          final boolean _tmpPrint_group_name;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
          _tmpPrint_group_name = _tmp_1 != 0;
          _tmpGroup.setPrint_group_name(_tmpPrint_group_name);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpGroup.setAdditional(_tmpAdditional);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpGroup.setId(_tmpId);
        } else {
          _tmpGroup = null;
        }
        // Looks up the list filled for this row's id; the check below swaps in an empty list when
        // the id is NULL or absent from the map, so modifierList is never null.
        ArrayList<Modifier> _tmpModifierListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_1);
        }
        if (_tmpModifierListCollection_1 == null) {
          _tmpModifierListCollection_1 = new ArrayList<Modifier>();
        }
        final ModifiergroupFullData _item;
        _item = new ModifiergroupFullData();
        _item.setGroup(_tmpGroup);
        _item.setModifierList(_tmpModifierListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of get: the id is bound once now, and the query reruns whenever either modifiers
   * or modifiergroups is reported changed, so adding a modifier to the group also refreshes the
   * result.
   */
  @Override
  public LiveData<List<ModifiergroupFullData>> getObservable(final int modifierGroupId) {
    final String _sql = "SELECT * FROM modifiergroups WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, modifierGroupId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers",
        "modifiergroups"}, false, new Callable<List<ModifiergroupFullData>>() {
      @Override
      public List<ModifiergroupFullData> call() throws Exception {
        // Same two-pass walk as get, rebuilt on every refresh from a fresh cursor and a fresh
        // id-to-list map.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
          final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
          final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final LongSparseArray<ArrayList<Modifier>> _collectionModifierList = new LongSparseArray<ArrayList<Modifier>>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Modifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
              if (_tmpModifierListCollection == null) {
                _tmpModifierListCollection = new ArrayList<Modifier>();
                _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
              }
            }
          }
          // Rewind needed as in get: the key-collection loop leaves the cursor past the last row.
          _cursor.moveToPosition(-1);
          __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(_collectionModifierList);
          final List<ModifiergroupFullData> _result = new ArrayList<ModifiergroupFullData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifiergroup _tmpGroup;
            // The same all-NULL rule as in get decides between a Modifiergroup and null.
            if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfOptions) && _cursor.isNull(_cursorIndexOfMin) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfMinQty) && _cursor.isNull(_cursorIndexOfMaxQty) && _cursor.isNull(_cursorIndexOfPrintGroupName) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
              _tmpGroup = new Modifiergroup();
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpGroup.setName(_tmpName);
              final boolean _tmpActive;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfActive);
              _tmpActive = _tmp != 0;
              _tmpGroup.setActive(_tmpActive);
              final String _tmpOptions;
              _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
              _tmpGroup.setOptions(_tmpOptions);
              final int _tmpMin;
              _tmpMin = _cursor.getInt(_cursorIndexOfMin);
              _tmpGroup.setMin(_tmpMin);
              final int _tmpMax;
              _tmpMax = _cursor.getInt(_cursorIndexOfMax);
              _tmpGroup.setMax(_tmpMax);
              final int _tmpMin_qty;
              _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
              _tmpGroup.setMin_qty(_tmpMin_qty);
              final int _tmpMax_qty;
              _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
              _tmpGroup.setMax_qty(_tmpMax_qty);
              final boolean _tmpPrint_group_name;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
              _tmpPrint_group_name = _tmp_1 != 0;
              _tmpGroup.setPrint_group_name(_tmpPrint_group_name);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpGroup.setAdditional(_tmpAdditional);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpGroup.setId(_tmpId);
            } else {
              _tmpGroup = null;
            }
            // A NULL id, or an id the fetch left out, still yields an empty, non-null modifier
            // list.
            ArrayList<Modifier> _tmpModifierListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_1);
            }
            if (_tmpModifierListCollection_1 == null) {
              _tmpModifierListCollection_1 = new ArrayList<Modifier>();
            }
            final ModifiergroupFullData _item;
            _item = new ModifiergroupFullData();
            _item.setGroup(_tmpGroup);
            _item.setModifierList(_tmpModifierListCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only at finalization, because the statement keeps its bound id for every refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the groups whose id is in the given list, each with its modifiers, refreshed on
   * changes to either table. The id list is read only during this call, so later changes to it do
   * not alter the query.
   */
  @Override
  public LiveData<List<ModifiergroupFullData>> getGroupsObservable(
      final List<Integer> modifierGroupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text is built per call because the number of placeholders depends on the list size.
    _stringBuilder.append("SELECT * FROM modifiergroups WHERE id in(");
    final int _inputSize = modifierGroupIds.size();
    // Appends one comma-separated ? per id; for three ids the clause reads in(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id; the fixed part of the query has none, hence the 0.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order from index 1. Example: [4, null, 9] binds 4, NULL and 9; an IN test
    // against NULL never matches, so the null entry adds no row, and a repeated id still returns
    // its row once.
    for (Integer _item : modifierGroupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Watches both tables so a modifier change refreshes the paired lists as well as the group
    // rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiers",
        "modifiergroups"}, false, new Callable<List<ModifiergroupFullData>>() {
      @Override
      public List<ModifiergroupFullData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
          final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "min_qty");
          final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "max_qty");
          final int _cursorIndexOfPrintGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "print_group_name");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final LongSparseArray<ArrayList<Modifier>> _collectionModifierList = new LongSparseArray<ArrayList<Modifier>>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Modifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
              if (_tmpModifierListCollection == null) {
                _tmpModifierListCollection = new ArrayList<Modifier>();
                _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
              }
            }
          }
          // Rewinds after the key pass, as in get.
          _cursor.moveToPosition(-1);
          __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(_collectionModifierList);
          final List<ModifiergroupFullData> _result = new ArrayList<ModifiergroupFullData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Modifiergroup _tmpGroup;
            // The all-NULL rule from get decides whether this row yields a group object.
            if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfOptions) && _cursor.isNull(_cursorIndexOfMin) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfMinQty) && _cursor.isNull(_cursorIndexOfMaxQty) && _cursor.isNull(_cursorIndexOfPrintGroupName) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
              _tmpGroup = new Modifiergroup();
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpGroup.setName(_tmpName);
              final boolean _tmpActive;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfActive);
              _tmpActive = _tmp != 0;
              _tmpGroup.setActive(_tmpActive);
              final String _tmpOptions;
              _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
              _tmpGroup.setOptions(_tmpOptions);
              final int _tmpMin;
              _tmpMin = _cursor.getInt(_cursorIndexOfMin);
              _tmpGroup.setMin(_tmpMin);
              final int _tmpMax;
              _tmpMax = _cursor.getInt(_cursorIndexOfMax);
              _tmpGroup.setMax(_tmpMax);
              final int _tmpMin_qty;
              _tmpMin_qty = _cursor.getInt(_cursorIndexOfMinQty);
              _tmpGroup.setMin_qty(_tmpMin_qty);
              final int _tmpMax_qty;
              _tmpMax_qty = _cursor.getInt(_cursorIndexOfMaxQty);
              _tmpGroup.setMax_qty(_tmpMax_qty);
              final boolean _tmpPrint_group_name;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPrintGroupName);
              _tmpPrint_group_name = _tmp_1 != 0;
              _tmpGroup.setPrint_group_name(_tmpPrint_group_name);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpGroup.setAdditional(_tmpAdditional);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpGroup.setId(_tmpId);
            } else {
              _tmpGroup = null;
            }
            ArrayList<Modifier> _tmpModifierListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_1);
            }
            // Keeps modifierList non-null for rows whose id is NULL or missing from the map.
            if (_tmpModifierListCollection_1 == null) {
              _tmpModifierListCollection_1 = new ArrayList<Modifier>();
            }
            final ModifiergroupFullData _item_1;
            _item_1 = new ModifiergroupFullData();
            _item_1.setGroup(_tmpGroup);
            _item_1.setModifierList(_tmpModifierListCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalization, since the bound ids serve every refresh.
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData holding the number of group rows, recounted on each reported change to the
   * table.
   */
  @Override
  public LiveData<Integer> countModGroups() {
    final String _sql = "SELECT COUNT(*) FROM modifiergroups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"modifiergroups"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY returns exactly one non-NULL row, so the value posted is the
          // row count, 0 for an empty table; the null branches cover a cursor with no row or a
          // NULL value.
          if (_cursor.moveToFirst()) {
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
        }
      }

      @Override
      protected void finalize() {
        // Released at finalization, as with the other LiveData queries.
        _statement.release();
      }
    });
  }

  /**
   * Fills, in place, the list stored under each group id in _map with the modifiers rows whose
   * modifiergroup_id equals that id. Callers build the map with empty lists beforehand and read
   * the same list objects afterwards, so nothing is returned.
   */
  private void __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(
      final LongSparseArray<ArrayList<Modifier>> _map) {
    // No ids means nothing to look up, so no query is built or run.
    if (_map.isEmpty()) {
      return;
    }
    // More keys than RoomDatabase.MAX_BIND_PARAMETER_CNT cannot fit one statement's placeholders,
    // so they are split into batches of that size, each handled by a recursive call. Example with
    // a limit of N and 2N+5 keys: batches of N, N and 5, each taking the single-query path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Modifier>> _tmpInnerMap = new LongSparseArray<ArrayList<Modifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the same list objects as _map, so modifiers added during the
        // recursive call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is sent at once and a fresh map started, so no batch exceeds the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Modifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch; it is skipped when the key count is an exact multiple of
      // the limit, as the last full batch was already sent inside the loop.
      if (_tmpIndex > 0) {
        __fetchRelationshipmodifiersAscomEvvitorMobileposDbEntityModifier(_tmpInnerMap);
      }
      // Returns here so the batched path never also runs the single query below with every key.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the modifier columns for all ids of this batch in one query instead of one query per
    // group.
    _stringBuilder.append("SELECT `name`,`price`,`qty`,`product_id`,`modifiergroup_id`,`icon`,`sort_order`,`additional`,`id` FROM `modifiers` WHERE `modifiergroup_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's ascending key order; that order does not affect which rows the
    // IN test returns.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // Looked up without throwing; if the result has no modifiergroup_id column, no row can be
      // matched to a group, so the lists stay as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "modifiergroup_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfModifiergroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiergroup_id");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Without an ORDER BY the rows come in no set order, and each is appended to its group's
      // list in the order the cursor returns it.
      while(_cursor.moveToNext()) {
        // A modifier with a NULL group id has no list to join and is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Modifier> _tmpCollection = _map.get(_tmpKey);
          // Skips rows whose group id is not a key in this map.
          if (_tmpCollection != null) {
            final Modifier _item_1;
            _item_1 = new Modifier();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item_1.setPrice(_tmpPrice);
            final Double _tmpQty;
            // qty, product_id, modifiergroup_id and sort_order are checked with isNull first, so a
            // NULL stays null in the Modifier instead of becoming a number; price, read straight
            // into a double, has no such check.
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
            // id is read as a plain int with no null branch.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            // Adds to the list object shared with the map, which is how the result reaches the
            // caller's entry for this group.
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor whether the loop finishes, returns early on a missing column, or throws.
      _cursor.close();
    }
  }
}
