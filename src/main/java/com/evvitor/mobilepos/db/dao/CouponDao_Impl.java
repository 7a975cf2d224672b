/*
 * Maps Coupon objects to and from rows of the coupons table in a Room-managed SQLite database. The
 * constructor builds the insert, delete and update adapters and two shared delete statements once,
 * and the write methods reuse them. Each write method wraps its statement in its own transaction,
 * which is ended in a finally block. The one-shot reads bind their parameter into a pooled
 * RoomSQLiteQuery, walk the cursor to rebuild Coupon objects, and then release both the cursor and
 * the query. getAllCoupons instead returns LiveData that reruns the same query whenever the
 * coupons table is reported as changed.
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

import com.evvitor.mobilepos.db.entity.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared as raw types, so calls like insertAndReturnId(coupon)
 * would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class CouponDao_Impl implements CouponDao {
    /**
     * Database that every statement, cursor and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Binds a Coupon into an INSERT OR IGNORE, so a row that breaks a constraint is skipped rather
     * than raising an error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCoupon;

    /**
     * Matches rows by id alone, so the other fields of the Coupon passed to delete have no effect.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoupon;

    /**
     * Rewrites every column of the row whose id matches the given Coupon.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCoupon;

    /**
     * Shared statements are kept for the life of this object and handed out through
     * acquire/release, so their SQL is not rebuilt on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Only builds adapter objects; no SQL runs against the database until one of the methods below
     * is called.
     */
    public CouponDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCoupon = new EntityInsertionAdapter<Coupon>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the placeholder indexes that bind uses: code=1,
                // pricerule_id=2, is_single_use=3, single_use_per_customer=4, used=5,
                // customer_id=6, additional=7, id=8.
                return "INSERT OR IGNORE INTO `coupons`(`code`,`pricerule_id`,`is_single_use`,`single_use_per_customer`,`used`,`customer_id`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Coupon value) {
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                // pricerule_id is read as a primitive int here, so it is bound directly with no
                // null branch.
                stmt.bindLong(2, value.getPricerule_id());
                // Booleans are stored as integers: TRUE becomes 1, FALSE becomes 0 and null
                // becomes NULL, so all three states survive a write and a later read.
                final Integer _tmp;
                if (value.is_single_use() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.is_single_use() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                final Integer _tmp_1;
                if (value.getSingle_use_per_customer() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getSingle_use_per_customer() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_1);
                }
                final Integer _tmp_2;
                if (value.getUsed() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getUsed() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_2);
                }
                // customer_id is an Integer that may be null, and a null value is stored as NULL
                // rather than 0.
                if (value.getCustomer_id() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getCustomer_id());
                }
                if (value.getAdditional() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAdditional());
                }
                // id is bound last to match its position in the column list above.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__deletionAdapterOfCoupon = new EntityDeletionOrUpdateAdapter<Coupon>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `coupons` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Coupon value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfCoupon = new EntityDeletionOrUpdateAdapter<Coupon>(__db) {
            @Override
            public String createQuery() {
                // The SET list also assigns id, and bind fills that slot with the same value used
                // in the WHERE clause, so the row keeps its key.
                return "UPDATE OR IGNORE `coupons` SET `code` = ?,`pricerule_id` = ?,`is_single_use` = ?,`single_use_per_customer` = ?,`used` = ?,`customer_id` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
            }

            // Slots 1 to 7 are bound exactly as in the insert adapter; the only difference is the
            // extra key slot at the end.
            @Override
            public void bind(SupportSQLiteStatement stmt, Coupon value) {
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                stmt.bindLong(2, value.getPricerule_id());
                final Integer _tmp;
                if (value.is_single_use() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.is_single_use() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                final Integer _tmp_1;
                if (value.getSingle_use_per_customer() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getSingle_use_per_customer() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_1);
                }
                final Integer _tmp_2;
                if (value.getUsed() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getUsed() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_2);
                }
                if (value.getCustomer_id() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getCustomer_id());
                }
                if (value.getAdditional() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAdditional());
                }
                // Slot 8 is the new id in SET and slot 9 is the id in WHERE. Both get
                // value.getId(), so this update cannot move a row to a different id.
                stmt.bindLong(8, value.getId());
                stmt.bindLong(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every coupon row.
                final String _query = "DELETE FROM coupons";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by key only and needs no Coupon object, unlike delete.
                final String _query = "DELETE FROM coupons WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * Returns the new rowid. Because the insert uses OR IGNORE, a conflicting row is skipped and
     * the result is -1 instead of an exception.
     */
    @Override
    public long insert(final Coupon coupon) {
        // RoomDatabase guard run before any database work, so that a blocking call made during a
        // suspending transaction fails at once.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCoupon.insertAndReturnId(coupon);
            // Marks the transaction for commit. If an exception skips this line, endTransaction
            // rolls the write back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Ending the transaction in finally means a failed insert still releases the
            // transaction and discards its changes.
            __db.endTransaction();
        }
    }

    /**
     * Deleting a Coupon whose id matches no row changes nothing and reports nothing.
     */
    @Override
    public void delete(final Coupon coupon) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCoupon.handle(coupon);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed. The result is 0 when no row has this id or when OR
     * IGNORE skipped the update.
     */
    @Override
    public int update(final Coupon coupon) {
        __db.assertNotSuspendingTransaction();
        // The count is summed from handle, whose result for this single Coupon is the row count of
        // one UPDATE.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfCoupon.handle(coupon);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts. It is released only after
        // endTransaction so that it returns for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The deleted row count is discarded, so the caller cannot tell whether the table was
            // already empty.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * An id that matches no row deletes nothing, and the method still completes normally.
     */
    @Override
    public void deleteById(final int entityId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // Binding only fills the statement's parameter slot, so it can be done before the
        // transaction opens.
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

    /**
     * Returns a list rather than a single object: it is empty when no row matches and holds every
     * row the WHERE clause returns.
     */
    @Override
    public List<Coupon> load(final int id) {
        final String _sql = "SELECT * FROM coupons WHERE id=?";
        // Takes a query object with one argument slot from Room's pool. The finally block must
        // release it so that it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor as returned by the database, without first copying
        // its rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column positions are looked up by name once, outside the row loop. A missing column
            // throws here before any row is read.
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfPriceruleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_id");
            final int _cursorIndexOfIsSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "is_single_use");
            final int _cursorIndexOfSingleUsePerCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "single_use_per_customer");
            final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is pre-sized to the cursor's row count, so a single match allocates room
            // for exactly one element.
            final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Coupon _item;
                _item = new Coupon();
                final String _tmpCode;
                // getString gives null for a NULL column, so a missing code stays null on the
                // object.
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item.setCode(_tmpCode);
                final int _tmpPricerule_id;
                // The primitive pricerule_id is read without a null check, unlike the boxed fields
                // below.
                _tmpPricerule_id = _cursor.getInt(_cursorIndexOfPriceruleId);
                _item.setPricerule_id(_tmpPricerule_id);
                final Boolean _tmpIs_single_use;
                final Integer _tmp;
                // isNull is checked before getInt because an int cannot represent NULL. This keeps
                // null separate from false. Any non-zero value reads as true, so a stored 2
                // becomes TRUE.
                if (_cursor.isNull(_cursorIndexOfIsSingleUse)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSingleUse);
                }
                if (_tmp == null) {
                    _tmpIs_single_use = null;
                } else {
                    _tmpIs_single_use = _tmp != 0;
                }
                _item.setIs_single_use(_tmpIs_single_use);
                final Boolean _tmpSingle_use_per_customer;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSingleUsePerCustomer)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUsePerCustomer);
                }
                // Same tri-state conversion as above in ternary form: NULL gives null, 0 gives
                // false and any other value gives true.
                _tmpSingle_use_per_customer = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setSingle_use_per_customer(_tmpSingle_use_per_customer);
                final Boolean _tmpUsed;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUsed)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfUsed);
                }
                if (_tmp_2 == null) {
                    _tmpUsed = null;
                } else {
                    _tmpUsed = _tmp_2 != 0;
                }
                _item.setUsed(_tmpUsed);
                final Integer _tmpCustomer_id;
                // A NULL customer_id comes back as null rather than 0, mirroring how bind stored
                // it.
                if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                    _tmpCustomer_id = null;
                } else {
                    _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
                }
                _item.setCustomer_id(_tmpCustomer_id);
                final String _tmpAdditional;
                // additional is a string column, so getString carries a NULL through as null.
                _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
                _item.setAdditional(_tmpAdditional);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool. The finally
            // block runs both steps even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Room runs the callable when the LiveData becomes active and runs it again whenever the
     * invalidation tracker sees a write to coupons, including the writes made by this class.
     */
    @Override
    public LiveData<List<Coupon>> getAllCoupons() {
        final String _sql = "SELECT * FROM coupons";
        // Acquired once and reused for every rerun of the callable, so it is not released after
        // each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the coupons table is watched. The false flag means the refresh query does not run
        // inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<List<Coupon>>() {
            @Override
            public List<Coupon> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfPriceruleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_id");
                    final int _cursorIndexOfIsSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "is_single_use");
                    final int _cursorIndexOfSingleUsePerCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "single_use_per_customer");
                    final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
                    final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
                    final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Each refresh builds a new list, so observers receive a fresh List object
                    // after every change to the table.
                    final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Coupon _item;
                        _item = new Coupon();
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _item.setCode(_tmpCode);
                        final int _tmpPricerule_id;
                        _tmpPricerule_id = _cursor.getInt(_cursorIndexOfPriceruleId);
                        _item.setPricerule_id(_tmpPricerule_id);
                        final Boolean _tmpIs_single_use;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsSingleUse)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsSingleUse);
                        }
                        if (_tmp == null) {
                            _tmpIs_single_use = null;
                        } else {
                            _tmpIs_single_use = _tmp != 0;
                        }
                        _item.setIs_single_use(_tmpIs_single_use);
                        final Boolean _tmpSingle_use_per_customer;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfSingleUsePerCustomer)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUsePerCustomer);
                        }
                        // Same NULL, 0 and non-zero mapping used in load, so both read paths
                        // decode rows identically.
                        _tmpSingle_use_per_customer = _tmp_1 == null ? null : _tmp_1 != 0;
                        _item.setSingle_use_per_customer(_tmpSingle_use_per_customer);
                        final Boolean _tmpUsed;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUsed)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfUsed);
                        }
                        if (_tmp_2 == null) {
                            _tmpUsed = null;
                        } else {
                            _tmpUsed = _tmp_2 != 0;
                        }
                        _item.setUsed(_tmpUsed);
                        final Integer _tmpCustomer_id;
                        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                            _tmpCustomer_id = null;
                        } else {
                            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
                        }
                        _item.setCustomer_id(_tmpCustomer_id);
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
                    // Only the cursor is closed here. The statement must survive to serve the next
                    // refresh.
                    _cursor.close();
                }
            }

            // The pooled statement is returned only when this callable is finalized, because
            // reruns may happen for as long as the LiveData lives.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the first matching row, or null when none matches. There is no ORDER BY, so if
     * several rows share a code, which one is returned is not fixed.
     */
    @Override
    public Coupon loadByCode(final String code) {
        final String _sql = "SELECT * FROM coupons WHERE code=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code binds NULL. In SQL, code=NULL is never true, so loadByCode(null) matches
        // nothing and returns null even for rows whose code is NULL.
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfPriceruleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_id");
            final int _cursorIndexOfIsSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "is_single_use");
            final int _cursorIndexOfSingleUsePerCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "single_use_per_customer");
            final int _cursorIndexOfUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "used");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final Coupon _result;
            // moveToFirst is false on an empty cursor, which sends control to the branch that
            // returns null. Any rows after the first are ignored.
            if(_cursor.moveToFirst()) {
                _result = new Coupon();
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _result.setCode(_tmpCode);
                final int _tmpPricerule_id;
                _tmpPricerule_id = _cursor.getInt(_cursorIndexOfPriceruleId);
                _result.setPricerule_id(_tmpPricerule_id);
                final Boolean _tmpIs_single_use;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsSingleUse)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSingleUse);
                }
                if (_tmp == null) {
                    _tmpIs_single_use = null;
                } else {
                    _tmpIs_single_use = _tmp != 0;
                }
                _result.setIs_single_use(_tmpIs_single_use);
                final Boolean _tmpSingle_use_per_customer;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSingleUsePerCustomer)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUsePerCustomer);
                }
                // Same tri-state Boolean decoding as the list readers, applied to the single row.
                _tmpSingle_use_per_customer = _tmp_1 == null ? null : _tmp_1 != 0;
                _result.setSingle_use_per_customer(_tmpSingle_use_per_customer);
                final Boolean _tmpUsed;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUsed)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfUsed);
                }
                if (_tmp_2 == null) {
                    _tmpUsed = null;
                } else {
                    _tmpUsed = _tmp_2 != 0;
                }
                _result.setUsed(_tmpUsed);
                final Integer _tmpCustomer_id;
                if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                    _tmpCustomer_id = null;
                } else {
                    _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
                }
                _result.setCustomer_id(_tmpCustomer_id);
                final String _tmpAdditional;
                _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
                _result.setAdditional(_tmpAdditional);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releases the pooled query after closing the cursor, as load does, whether or not a
            // row was found.
            _statement.release();
        }
    }
}
