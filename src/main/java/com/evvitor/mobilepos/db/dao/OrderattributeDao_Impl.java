/*
 * Stores and reads Orderattribute objects in the SQLite table `orderattributes` through Room,
 * converting each object's fields to and from the table's eleven columns. The constructor builds
 * four reusable statements on the shared RoomDatabase, and the write methods (insert, delete,
 * update, deleteById) each run one of them inside a transaction of their own. load reads matching
 * rows at once into a list, while getAll returns LiveData that reruns its query whenever Room
 * reports a change to the table. The two Boolean flags are stored as 1, 0 or NULL and turned back
 * into Boolean on read.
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

import com.evvitor.mobilepos.db.entity.Orderattribute;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements OrderattributeDao on a single RoomDatabase; every method asserts it is not called
 * inside a suspending transaction before touching the database.
 */
public final class OrderattributeDao_Impl implements OrderattributeDao {

    /**
     * Shared with the adapters, the shared statement and the LiveData query, so every operation in
     * this class goes through the same database and its invalidation tracker.
     */
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused; Room compiles its statement lazily and reuses it
     * across calls.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Holds one compiled statement that deleteById acquires and must release after each use so
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Every adapter and statement is tied to the given database, so an instance must not outlive
     * or be moved to another RoomDatabase.
     */
    public OrderattributeDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<Orderattribute>(db) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a conflicting row, for example one with an existing unique id,
                // be skipped silently instead of raising an error, leaving the stored row
                // unchanged.
                return "INSERT OR IGNORE INTO `orderattributes`(`code`,`name`,`order_type`,`type`,`frontend_type`,`values`,`labels`,`showonreceipt`,`showoninvoice`,`uicolsize`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Orderattribute  value) {
 // Nullable String fields bind SQL NULL rather than a string, because binding a Java null as a
 // string is not allowed; parameter positions 1 to 11 follow the column order in the INSERT list.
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
 if (value.getOrder_type() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrder_type());
                }
 if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
 if (value.getFrontend_type() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFrontend_type());
                }
 if (value.getValues() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValues());
                }
 if (value.getLabels() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLabels());
                }

                Integer _tmp;
                // Maps the nullable Boolean to an integer: TRUE becomes 1, FALSE becomes 0, and
                // null stays null so the column keeps NULL instead of defaulting to false.
                _tmp = value.getShowonreceipt() == null ? null : (value.getShowonreceipt() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }

                Integer _tmp_1;
                _tmp_1 = value.getShowoninvoice() == null ? null : (value.getShowoninvoice() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }

 // uicolsize is a nullable Integer, so null is bound as NULL and any other value is widened to a
 // long for bindLong.
 if (value.getUicolsize() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getUicolsize());
                }
 // id comes from a primitive getter and is always bound, with no null branch; inserting an object
 // whose id is already stored is skipped because of OR IGNORE.
 stmt.bindLong(11, value.getId());

            }
         };
        this.deletionAdapter =
            new EntityDeletionOrUpdateAdapter<Orderattribute>(db) {
                @Override
                public String createQuery() {
                    // Rows are matched only by id, so the other fields of the passed object play
                    // no part in which row is deleted.
                    return "DELETE FROM `orderattributes` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Orderattribute value) {
                    // The single placeholder is the id; an object whose id matches no row deletes
                    // nothing and raises no error.
                    stmt.bindLong(1, value.getId());
                }
            };
        this.updateAdapter =
            new EntityDeletionOrUpdateAdapter<Orderattribute>(db) {
                @Override
                public String createQuery() {
                    // OR IGNORE skips the update when the new values would break a constraint, so
                    // the row keeps its old contents and the changed-row count returned to update
                    // is 0.
                    return "UPDATE OR IGNORE `orderattributes` SET `code` = ?,`name` = ?,`order_type` = ?,`type` = ?,`frontend_type` = ?,`values` = ?,`labels` = ?,`showonreceipt` = ?,`showoninvoice` = ?,`uicolsize` = ?,`id` = ? WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Orderattribute  value) {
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
 if (value.getOrder_type() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrder_type());
                }
 if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
 if (value.getFrontend_type() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFrontend_type());
                }
 if (value.getValues() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValues());
                }
 if (value.getLabels() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLabels());
                }

                Integer _tmp;
                _tmp = value.getShowonreceipt() == null ? null : (value.getShowonreceipt() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }

                Integer _tmp_1;
                _tmp_1 = value.getShowoninvoice() == null ? null : (value.getShowoninvoice() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }

 if (value.getUicolsize() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getUicolsize());
                }
 // The SET list writes id back to the same value it is matched on, so an update never changes a
 // row's id.
 stmt.bindLong(11, value.getId());
// The twelfth placeholder is the WHERE id, taken from the same getter as the SET id above.
stmt.bindLong(12, value.getId());
                }
            };
        this.deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Deletes by a plain id value, so callers need no Orderattribute object; the
                // effect matches delete for an object with that id.
                return "DELETE FROM orderattributes WHERE id=?";
            }
        };
    }

    @Override
    public long insert(final Orderattribute orderattribute) {
        db.assertNotSuspendingTransaction();
        // The transaction is committed only if setTransactionSuccessful runs; if insertAndReturnId
        // throws, endTransaction in finally rolls the insert back.
        db.beginTransaction();
        try {
            // Returns the new row id; when OR IGNORE skips the row, Android's executeInsert
            // reports -1 rather than an existing id.
            long _result =             insertionAdapter.insertAndReturnId(orderattribute);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final Orderattribute orderattribute) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle binds the id and runs the DELETE; its row count is discarded here, so callers
            // cannot tell whether a row existed.
            deletionAdapter.handle(orderattribute);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(final Orderattribute orderattribute) {
        db.assertNotSuspendingTransaction();
        // Starts at 0 so a failed or skipped update still reports zero rows changed; the counter
        // is read only after the transaction has ended.
        int _total = 0;
        db.beginTransaction();
        try {
            // handle returns how many rows the UPDATE changed, so the result is 1 when a row with
            // this id exists and the update is not ignored, and 0 otherwise.
            _total +=             updateAdapter.handle(orderattribute);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return _total;
    }

    @Override
    public void deleteById(final int entityId) {
        db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins; the finally block
        // releases it even if the delete throws, so the shared statement is never left marked as
        // in use.
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        // entityId is widened from int to long because SQLite binds integers as 64-bit values.
        _stmt.bindLong(_argIndex, entityId);
        db.beginTransaction();
        try {
            // The number of deleted rows is ignored; deleting an id that does not exist is a
            // no-op.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public List<Orderattribute> load(final int id) {
        final String _sql = "SELECT * FROM orderattributes WHERE id=?";
        // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; it goes back
        // to the pool in the finally block below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, id);
        db.assertNotSuspendingTransaction();
        // Runs the query at once on the calling thread, so load blocks until the rows are read,
        // unlike getAll.
        final Cursor cursor = DBUtil.query(db, statement, false);
        try {
            // Looks up each column by name once, before the loop, so a renamed or missing column
            // fails here with an exception rather than yielding wrong data per row.
            final int columnIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final int columnIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "order_type");
            final int columnIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOfFrontendType = CursorUtil.getColumnIndexOrThrow(cursor, "frontend_type");
            final int columnIndexOfValues = CursorUtil.getColumnIndexOrThrow(cursor, "values");
            final int columnIndexOfLabels = CursorUtil.getColumnIndexOrThrow(cursor, "labels");
            final int columnIndexOfShowonreceipt = CursorUtil.getColumnIndexOrThrow(cursor, "showonreceipt");
            final int columnIndexOfShowoninvoice = CursorUtil.getColumnIndexOrThrow(cursor, "showoninvoice");
            final int columnIndexOfUicolsize = CursorUtil.getColumnIndexOrThrow(cursor, "uicolsize");
            final int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Pre-sizing from getCount avoids regrowth; with no matching row the loop never runs
            // and an empty list, not null, is returned.
            final List<Orderattribute> _result = new ArrayList<Orderattribute>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Orderattribute _item;
                _item = new Orderattribute();
                final String _tmpCode;
                _tmpCode = cursor.getString(columnIndexOfCode);
                _item.setCode(_tmpCode);
                final String _tmpName;
                _tmpName = cursor.getString(columnIndexOfName);
                _item.setName(_tmpName);
                final String _tmpOrder_type;
                _tmpOrder_type = cursor.getString(columnIndexOfOrderType);
                _item.setOrder_type(_tmpOrder_type);
                final String _tmpType;
                _tmpType = cursor.getString(columnIndexOfType);
                _item.setType(_tmpType);
                final String _tmpFrontend_type;
                _tmpFrontend_type = cursor.getString(columnIndexOfFrontendType);
                _item.setFrontend_type(_tmpFrontend_type);
                final String _tmpValues;
                _tmpValues = cursor.getString(columnIndexOfValues);
                _item.setValues(_tmpValues);
                final String _tmpLabels;
                _tmpLabels = cursor.getString(columnIndexOfLabels);
                _item.setLabels(_tmpLabels);
                final Boolean _tmpShowonreceipt;
                final Integer _tmp;
                // isNull is checked first because getInt cannot express NULL, and the field must
                // stay null rather than become 0.
                if (cursor.isNull(columnIndexOfShowonreceipt)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(columnIndexOfShowonreceipt);
                }
                // Any non-zero integer reads as true: a stored 1 gives TRUE, 0 gives FALSE, NULL
                // gives null.
                _tmpShowonreceipt = _tmp == null ? null : _tmp != 0;
                _item.setShowonreceipt(_tmpShowonreceipt);
                final Boolean _tmpShowoninvoice;
                final Integer _tmp_1;
                if (cursor.isNull(columnIndexOfShowoninvoice)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(columnIndexOfShowoninvoice);
                }
                _tmpShowoninvoice = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setShowoninvoice(_tmpShowoninvoice);
                final Integer _tmpUicolsize;
                // uicolsize is read the same way as the flags, so a NULL column gives a null
                // Integer instead of 0.
                if (cursor.isNull(columnIndexOfUicolsize)) {
                    _tmpUicolsize = null;
                } else {
                    _tmpUicolsize = cursor.getInt(columnIndexOfUicolsize);
                }
                _item.setUicolsize(_tmpUicolsize);
                final int _tmpId;
                // id is read without a null check because the entity holds it as a primitive int.
                _tmpId = cursor.getInt(columnIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both normal return and
            // exception.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public LiveData<List<Orderattribute>> getAll() {
        final String _sql = "SELECT * FROM orderattributes";
        // Acquired once per getAll call and kept for the life of the LiveData, since the Callable
        // below reruns the same query on each refresh.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createLiveData watches the `orderattributes` table and reruns the Callable off the main
        // thread whenever that table changes while the LiveData is observed; false means the query
        // is not run inside a transaction.
        return db.getInvalidationTracker().createLiveData(new String[]{"orderattributes"}, false, new Callable<List<Orderattribute>>() {
            @Override
            public List<Orderattribute> call() throws Exception {
                // Each rerun opens a fresh cursor on the same statement, so every emitted list
                // reflects the table at that moment.
                final Cursor cursor = DBUtil.query(db, statement, false);
                try {
                    final int columnIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    final int columnIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int columnIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "order_type");
                    final int columnIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int columnIndexOfFrontendType = CursorUtil.getColumnIndexOrThrow(cursor, "frontend_type");
                    final int columnIndexOfValues = CursorUtil.getColumnIndexOrThrow(cursor, "values");
                    final int columnIndexOfLabels = CursorUtil.getColumnIndexOrThrow(cursor, "labels");
                    final int columnIndexOfShowonreceipt = CursorUtil.getColumnIndexOrThrow(cursor, "showonreceipt");
                    final int columnIndexOfShowoninvoice = CursorUtil.getColumnIndexOrThrow(cursor, "showoninvoice");
                    final int columnIndexOfUicolsize = CursorUtil.getColumnIndexOrThrow(cursor, "uicolsize");
                    final int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // An empty table emits an empty list, not null.
                    final List<Orderattribute> _result = new ArrayList<Orderattribute>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Orderattribute _item;
                        _item = new Orderattribute();
                        final String _tmpCode;
                        _tmpCode = cursor.getString(columnIndexOfCode);
                        _item.setCode(_tmpCode);
                        final String _tmpName;
                        _tmpName = cursor.getString(columnIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpOrder_type;
                        _tmpOrder_type = cursor.getString(columnIndexOfOrderType);
                        _item.setOrder_type(_tmpOrder_type);
                        final String _tmpType;
                        _tmpType = cursor.getString(columnIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpFrontend_type;
                        _tmpFrontend_type = cursor.getString(columnIndexOfFrontendType);
                        _item.setFrontend_type(_tmpFrontend_type);
                        final String _tmpValues;
                        _tmpValues = cursor.getString(columnIndexOfValues);
                        _item.setValues(_tmpValues);
                        final String _tmpLabels;
                        _tmpLabels = cursor.getString(columnIndexOfLabels);
                        _item.setLabels(_tmpLabels);
                        final Boolean _tmpShowonreceipt;
                        final Integer _tmp;
                        if (cursor.isNull(columnIndexOfShowonreceipt)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(columnIndexOfShowonreceipt);
                        }
                        _tmpShowonreceipt = _tmp == null ? null : _tmp != 0;
                        _item.setShowonreceipt(_tmpShowonreceipt);
                        final Boolean _tmpShowoninvoice;
                        final Integer _tmp_1;
                        if (cursor.isNull(columnIndexOfShowoninvoice)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getInt(columnIndexOfShowoninvoice);
                        }
                        _tmpShowoninvoice = _tmp_1 == null ? null : _tmp_1 != 0;
                        _item.setShowoninvoice(_tmpShowoninvoice);
                        final Integer _tmpUicolsize;
                        if (cursor.isNull(columnIndexOfUicolsize)) {
                            _tmpUicolsize = null;
                        } else {
                            _tmpUicolsize = cursor.getInt(columnIndexOfUicolsize);
                        }
                        _item.setUicolsize(_tmpUicolsize);
                        final int _tmpId;
                        _tmpId = cursor.getInt(columnIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement must survive for later reruns,
                    // so it is not released in this block.
                    cursor.close();
                }
            }

            // The pooled statement is returned only when the Callable is garbage-collected, tying
            // its lifetime to the LiveData that holds it.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }
}
