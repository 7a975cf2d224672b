/*
 * Stores and reads credit memo rows in the SQLite table creditmemos through Room, mapping each
 * Creditmemo object to fourteen columns and back. The constructor only builds reusable statement
 * holders tied to the database. Each write method runs its statement inside its own transaction
 * and returns pooled statements in a finally block. Each read runs a SELECT, finds column
 * positions by name once per cursor and copies every row into a new Creditmemo, keeping SQL NULL
 * as null for boxed fields. getPendingCreditmemos selects rows with status 'pending', and
 * markAsSynced changes a row's status to 'complete'.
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

import com.evvitor.mobilepos.db.entity.Creditmemo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditmemoDao_Impl implements CreditmemoDao {
    // The database every statement and query runs against; its beginTransaction and endTransaction
    // calls bracket each write below.
    private final RoomDatabase __db;

    // Holds the INSERT statement and its binding. Because of OR IGNORE, a row that breaks a table
    // constraint is skipped without an exception and is not replaced.
    private final EntityInsertionAdapter<Creditmemo> __insertionAdapterOfCreditmemo;

    // Deletes by primary key alone, so only the id of the passed Creditmemo affects which row
    // goes.
    private final EntityDeletionOrUpdateAdapter<Creditmemo> __deletionAdapterOfCreditmemo;

    // Rewrites every column of the row whose id matches the entity's id; OR IGNORE skips the
    // change without an exception if it would break a constraint.
    private final EntityDeletionOrUpdateAdapter<Creditmemo> __updateAdapterOfCreditmemo;

    // The three SharedSQLiteStatement fields hold fixed SQL that is acquired, bound, run and
    // released on every call, so repeated calls reuse one compiled statement instead of building
    // new ones.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCreditmemos;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

    // Nothing is run against the database here. Each adapter and shared statement only records its
    // SQL and how to bind a Creditmemo, for later use by the DAO methods.
    public CreditmemoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCreditmemo = new EntityInsertionAdapter<Creditmemo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) lets an id of 0 be auto-generated
                return "INSERT OR IGNORE INTO `creditmemos`(`order_item_id`,`item_name`,`qty`,`payment_id`,`amount`,`tax_amount`,`tax_percentage`,`host_code`,`auth_code`,`ref_num`,`category_id`,`tip_amount`,`status`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Parameter positions 1 to 14 follow the column order in createQuery exactly, so
            // adding or moving a column means changing both places together.
            @Override
            public void bind(SupportSQLiteStatement stmt, Creditmemo value) {
                // The null test must come first, because binding a null Integer through bindLong
                // would unbox it and throw NullPointerException.
                if (value.getOrder_item_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder_item_id());
                }
                if (value.getItem_name() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getItem_name());
                }
                if (value.getQty() == null) {
                    stmt.bindNull(3);
                } else {
                    // qty is a Double, so a value like 2.5 is kept as a REAL rather than being
                    // truncated.
                    stmt.bindDouble(3, value.getQty());
                }
                if (value.getPayment_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getPayment_id());
                }
                // amount, tax_amount and tax_percentage are bound with no null test, so each memo
                // always stores a number in these three columns.
                stmt.bindDouble(5, value.getAmount());
                stmt.bindDouble(6, value.getTax_amount());
                stmt.bindDouble(7, value.getTax_percentage());
                if (value.getHost_code() == null) {
                    stmt.bindNull(8);
                } else {
                    // host_code, auth_code and ref_num are text and are stored as given; a null
                    // from the getter is written as SQL NULL.
                    stmt.bindString(8, value.getHost_code());
                }
                if (value.getAuth_code() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuth_code());
                }
                if (value.getRef_num() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRef_num());
                }
                if (value.getCategory_id() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getCategory_id());
                }
                if (value.getTip_amount() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getTip_amount());
                }
                // status drives the pending and complete lookups below, so a null here writes a
                // row that getPendingCreditmemos never returns.
                if (value.getStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatus());
                }
                // The id goes into the nullif(?, 0) slot, so id 0 turns into NULL and the database
                // assigns the key, while id 42 is stored as 42.
                stmt.bindLong(14, value.getId());
            }
        };
        // Unlike the insert and update adapters, this one binds only the key, so the other fields
        // of the memo can hold anything.
        this.__deletionAdapterOfCreditmemo = new EntityDeletionOrUpdateAdapter<Creditmemo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `creditmemos` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Creditmemo value) {
                // The single ? in the WHERE clause takes the entity's id; if no row has that id,
                // nothing is deleted and no error is raised.
                stmt.bindLong(1, value.getId());
            }
        };
        // Unlike insert, id 0 is not turned into NULL here, so updating an unsaved memo with id 0
        // matches only a row whose id really is 0.
        this.__updateAdapterOfCreditmemo = new EntityDeletionOrUpdateAdapter<Creditmemo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR IGNORE `creditmemos` SET `order_item_id` = ?,`item_name` = ?,`qty` = ?,`payment_id` = ?,`amount` = ?,`tax_amount` = ?,`tax_percentage` = ?,`host_code` = ?,`auth_code` = ?,`ref_num` = ?,`category_id` = ?,`tip_amount` = ?,`status` = ?,`id` = ? WHERE `id` = ?";
            }

            // Positions 1 to 13 are the same as in the insertion binding; positions 14 and 15 both
            // take the id.
            @Override
            public void bind(SupportSQLiteStatement stmt, Creditmemo value) {
                if (value.getOrder_item_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getOrder_item_id());
                }
                if (value.getItem_name() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getItem_name());
                }
                if (value.getQty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getQty());
                }
                if (value.getPayment_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getPayment_id());
                }
                stmt.bindDouble(5, value.getAmount());
                stmt.bindDouble(6, value.getTax_amount());
                stmt.bindDouble(7, value.getTax_percentage());
                if (value.getHost_code() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHost_code());
                }
                if (value.getAuth_code() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAuth_code());
                }
                if (value.getRef_num() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRef_num());
                }
                if (value.getCategory_id() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getCategory_id());
                }
                if (value.getTip_amount() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getTip_amount());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getStatus());
                }
                // Position 14 writes the id column to the same value it already has, so the row
                // keeps its key.
                stmt.bindLong(14, value.getId());
                // Position 15 fills the WHERE id = ? condition that picks which row is rewritten.
                stmt.bindLong(15, value.getId());
            }
        };
        // With no WHERE clause this clears every credit memo row in the table.
        this.__preparedStmtOfDeleteAllCreditmemos = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM creditmemos";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has the same effect as delete(memo) but needs only the key, so callers that hold
                // just an id do not have to build an entity.
                return "DELETE FROM creditmemos WHERE id=?";
            }
        };
        this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets the status to 'complete' whatever its current value is, which takes the row
                // out of the result of getPendingCreditmemos.
                return "UPDATE creditmemos SET status='complete' WHERE id=?";
            }
        };
    }

    // Returns the row id that insertAndReturnId reports for the new row; when the memo's id was 0,
    // this is how the caller learns the key the database chose.
    @Override
    public long insert(final Creditmemo creditmemo) {
        // Room throws here if this blocking call is made from inside a suspending transaction,
        // instead of letting it deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCreditmemo.insertAndReturnId(creditmemo);
            // The transaction is marked successful only after the insert returns. If binding or
            // executing throws, endTransaction in finally rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Creditmemo memo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCreditmemo.handle(memo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows changed: 1 when a row with the memo's id exists and is rewritten,
    // and 0 when no row matches or OR IGNORE skips the change.
    @Override
    public int update(final Creditmemo memo) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle runs the update once for this one entity, so _total is at most the count for
            // a single row.
            _total += __updateAdapterOfCreditmemo.handle(memo);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Like the other write methods, it runs in its own transaction, so a failure part-way leaves
    // the table unchanged.
    @Override
    public void deleteAllCreditmemos() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after it ends,
        // so no other caller can rebind it while it is still in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCreditmemos.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally hands the pooled statement back even when execution throws;
            // skipping this would force the next call to build a new statement.
            __preparedStmtOfDeleteAllCreditmemos.release(_stmt);
        }
    }

    // Removes the row whose key equals entityId; a missing id deletes nothing and does not throw.
    @Override
    public void deleteById(final int entityId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The int argument is widened to long for binding, so any int value, including a negative
        // one, reaches the query unchanged.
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

    // Returns how many rows were updated: 0 when no row has memoId, so a caller can tell an
    // unknown id from a successful mark.
    @Override
    public int markAsSynced(final int memoId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, memoId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete gives the count of changed rows, and that count becomes the
            // method's return value after the commit.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkAsSynced.release(_stmt);
        }
    }

    // Returns a list rather than a single object, so an unknown id gives an empty list instead of
    // null. The query object is taken from a pool with one argument slot and handed back in
    // finally.
    @Override
    public List<Creditmemo> load(final int id) {
        final String _sql = "SELECT * FROM creditmemos WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The query runs directly, outside any transaction, on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Columns are found by name, not by position, so the mapping still works if the
            // table's column order changes. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
            final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // The list is sized to the cursor's row count up front, so it does not need to grow
            // during the loop.
            final List<Creditmemo> _result = new ArrayList<Creditmemo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Creditmemo _item;
                _item = new Creditmemo();
                final Integer _tmpOrder_item_id;
                // A NULL column is checked before reading, so it becomes a null Integer instead of
                // a number such as 0 that would look like real data.
                if (_cursor.isNull(_cursorIndexOfOrderItemId)) {
                    _tmpOrder_item_id = null;
                } else {
                    _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
                }
                _item.setOrder_item_id(_tmpOrder_item_id);
                final String _tmpItem_name;
                // Text columns are read directly, since getString returns null for a NULL value.
                _tmpItem_name = _cursor.getString(_cursorIndexOfItemName);
                _item.setItem_name(_tmpItem_name);
                final Double _tmpQty;
                if (_cursor.isNull(_cursorIndexOfQty)) {
                    _tmpQty = null;
                } else {
                    _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
                }
                _item.setQty(_tmpQty);
                final Integer _tmpPayment_id;
                if (_cursor.isNull(_cursorIndexOfPaymentId)) {
                    _tmpPayment_id = null;
                } else {
                    _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
                }
                _item.setPayment_id(_tmpPayment_id);
                final double _tmpAmount;
                // amount, tax_amount and tax_percentage are read as primitive doubles with no null
                // test, matching how they are written.
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                final double _tmpTax_amount;
                _tmpTax_amount = _cursor.getDouble(_cursorIndexOfTaxAmount);
                _item.setTax_amount(_tmpTax_amount);
                final double _tmpTax_percentage;
                _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
                _item.setTax_percentage(_tmpTax_percentage);
                final String _tmpHost_code;
                _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
                _item.setHost_code(_tmpHost_code);
                final String _tmpAuth_code;
                _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
                _item.setAuth_code(_tmpAuth_code);
                final String _tmpRef_num;
                _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
                _item.setRef_num(_tmpRef_num);
                final Integer _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                }
                _item.setCategory_id(_tmpCategory_id);
                final Double _tmpTip_amount;
                // tip_amount is boxed, so a memo saved without a tip reads back as null and not as
                // 0.0.
                if (_cursor.isNull(_cursorIndexOfTipAmount)) {
                    _tmpTip_amount = null;
                } else {
                    _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
                }
                _item.setTip_amount(_tmpTip_amount);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpId;
                // id is read as a primitive int, so the key the database assigned on insert
                // appears on each returned memo.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally frees both even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // The returned LiveData reruns the SELECT each time Room's invalidation tracker reports a
    // change to creditmemos, so observers see inserts, updates and deletes made through this DAO.
    @Override
    public LiveData<List<Creditmemo>> getAllCreditmemos() {
        final String _sql = "SELECT * FROM creditmemos";
        // The query object is acquired once and shared by every rerun of the callable, which is
        // why it is not released after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array decides which writes trigger a refresh; the false argument means
        // the callable is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"creditmemos"}, false, new Callable<List<Creditmemo>>() {
            @Override
            public List<Creditmemo> call() throws Exception {
                // Each rerun opens a new cursor over the whole table, so the full list is rebuilt
                // on every change and not patched.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
                    final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
                    final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
                    final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
                    final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
                    final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
                    final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
                    final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // An empty table gives an empty list, which the LiveData delivers as a normal
                    // value.
                    final List<Creditmemo> _result = new ArrayList<Creditmemo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Creditmemo _item;
                        _item = new Creditmemo();
                        final Integer _tmpOrder_item_id;
                        if (_cursor.isNull(_cursorIndexOfOrderItemId)) {
                            _tmpOrder_item_id = null;
                        } else {
                            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
                        }
                        _item.setOrder_item_id(_tmpOrder_item_id);
                        final String _tmpItem_name;
                        _tmpItem_name = _cursor.getString(_cursorIndexOfItemName);
                        _item.setItem_name(_tmpItem_name);
                        final Double _tmpQty;
                        if (_cursor.isNull(_cursorIndexOfQty)) {
                            _tmpQty = null;
                        } else {
                            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
                        }
                        _item.setQty(_tmpQty);
                        final Integer _tmpPayment_id;
                        if (_cursor.isNull(_cursorIndexOfPaymentId)) {
                            _tmpPayment_id = null;
                        } else {
                            _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
                        }
                        _item.setPayment_id(_tmpPayment_id);
                        final double _tmpAmount;
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        _item.setAmount(_tmpAmount);
                        final double _tmpTax_amount;
                        _tmpTax_amount = _cursor.getDouble(_cursorIndexOfTaxAmount);
                        _item.setTax_amount(_tmpTax_amount);
                        final double _tmpTax_percentage;
                        _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
                        _item.setTax_percentage(_tmpTax_percentage);
                        final String _tmpHost_code;
                        _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
                        _item.setHost_code(_tmpHost_code);
                        final String _tmpAuth_code;
                        _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
                        _item.setAuth_code(_tmpAuth_code);
                        final String _tmpRef_num;
                        _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
                        _item.setRef_num(_tmpRef_num);
                        final Integer _tmpCategory_id;
                        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                            _tmpCategory_id = null;
                        } else {
                            _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                        }
                        _item.setCategory_id(_tmpCategory_id);
                        final Double _tmpTip_amount;
                        // As in load, a NULL tip becomes null, so observers can tell a memo with
                        // no tip from a zero tip.
                        if (_cursor.isNull(_cursorIndexOfTipAmount)) {
                            _tmpTip_amount = null;
                        } else {
                            _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
                        }
                        _item.setTip_amount(_tmpTip_amount);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object must survive for the next
                    // refresh.
                    _cursor.close();
                }
            }

            // The shared query object is released when the callable is garbage collected, since no
            // refresh can use it after that.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns only rows whose status is exactly 'pending'. A row with a NULL status, or one
    // already set to 'complete' by markAsSynced, is never included.
    @Override
    public List<Creditmemo> getPendingCreditmemos() {
        // The status value is written into the SQL text, so the query binds no arguments and
        // acquires zero slots.
        final String _sql = "SELECT * FROM creditmemos WHERE status='pending'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The query runs on the calling thread; unlike getAllCreditmemos, the result is a one-time
        // snapshot that later writes do not update.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
            final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "item_name");
            final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
            final int _cursorIndexOfPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_id");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
            final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
            final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
            final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
            final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // With no pending rows the loop does not run and an empty list is returned, never
            // null.
            final List<Creditmemo> _result = new ArrayList<Creditmemo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Creditmemo _item;
                _item = new Creditmemo();
                final Integer _tmpOrder_item_id;
                if (_cursor.isNull(_cursorIndexOfOrderItemId)) {
                    _tmpOrder_item_id = null;
                } else {
                    _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
                }
                _item.setOrder_item_id(_tmpOrder_item_id);
                final String _tmpItem_name;
                _tmpItem_name = _cursor.getString(_cursorIndexOfItemName);
                _item.setItem_name(_tmpItem_name);
                final Double _tmpQty;
                if (_cursor.isNull(_cursorIndexOfQty)) {
                    _tmpQty = null;
                } else {
                    _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
                }
                _item.setQty(_tmpQty);
                final Integer _tmpPayment_id;
                if (_cursor.isNull(_cursorIndexOfPaymentId)) {
                    _tmpPayment_id = null;
                } else {
                    _tmpPayment_id = _cursor.getInt(_cursorIndexOfPaymentId);
                }
                _item.setPayment_id(_tmpPayment_id);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                final double _tmpTax_amount;
                _tmpTax_amount = _cursor.getDouble(_cursorIndexOfTaxAmount);
                _item.setTax_amount(_tmpTax_amount);
                final double _tmpTax_percentage;
                _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
                _item.setTax_percentage(_tmpTax_percentage);
                final String _tmpHost_code;
                _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
                _item.setHost_code(_tmpHost_code);
                final String _tmpAuth_code;
                _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
                _item.setAuth_code(_tmpAuth_code);
                final String _tmpRef_num;
                _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
                _item.setRef_num(_tmpRef_num);
                final Integer _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
                }
                _item.setCategory_id(_tmpCategory_id);
                final Double _tmpTip_amount;
                if (_cursor.isNull(_cursorIndexOfTipAmount)) {
                    _tmpTip_amount = null;
                } else {
                    _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
                }
                _item.setTip_amount(_tmpTip_amount);
                final String _tmpStatus;
                // status is copied as stored, so every memo in this list carries the value
                // 'pending'.
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query object in finally hands both back even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
