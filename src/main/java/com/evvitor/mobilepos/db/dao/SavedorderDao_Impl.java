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

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;
import com.evvitor.mobilepos.db.entity.SavedorderFullData;
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer;
import com.evvitor.mobilepos.db.entity.Savedorderline;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier;
import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SavedorderDao over the savedorders table. Every write runs in its own transaction and
 * returns only after that transaction ends.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfSavedorder;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSavedorder;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSavedorder;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateOrderStatus;

    private final SharedSQLiteStatement __preparedStmtOfUpdateNote;

    private final SharedSQLiteStatement __preparedStmtOfUpdateOrderAdditional;

    private final SharedSQLiteStatement __preparedStmtOfAssignDriver;

    private final SharedSQLiteStatement __preparedStmtOfClearOrders;

    /**
     * One converter instance serves inserts, updates and clearOrders, so stored and compared
     * timestamps stay consistent.
     */
    private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

    public SavedorderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedorder = new EntityInsertionAdapter<Savedorder>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that would break a constraint instead of throwing. The
                // column order here must match bind indices 1 to 33 exactly; reordering one side
                // without the other stores values in the wrong columns.
                return "INSERT OR IGNORE INTO `savedorders`(`all_tax_rates`,`discount`,`discount_qty`,`reward_total`,`redeem_total`,`subtotal`,`tax`,`tax_rounding_diff`,`total`,`status`,`customer_name`,`customer_id`,`location_name`,`location_id`,`employee_name`,`employee_id`,`shift_id`,`reservation_id`,`pos_id`,`screen_name`,`guid`,`selected`,`additional`,`order_type`,`note`,`label`,`pricerule_ids`,`pricerule_discount`,`cartrule_discount`,`pay_discount`,`driver_id`,`inserted_at`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Savedorder value) {
                if (value.getAll_tax_rates() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAll_tax_rates());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.getDiscount());
                }
                if (value.getDiscount_qty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getDiscount_qty());
                }
                if (value.getReward_total() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.getReward_total());
                }
                // These totals are bound without a null check, so the column always receives a
                // number here.
                stmt.bindDouble(5, value.getRedeem_total());
                stmt.bindDouble(6, value.getSubtotal());
                stmt.bindDouble(7, value.getTax());
                stmt.bindDouble(8, value.getTax_rounding_diff());
                stmt.bindDouble(9, value.getTotal());
                if (value.getStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStatus());
                }
                if (value.getCustomer_name() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCustomer_name());
                }
                if (value.getCustomer_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCustomer_id());
                }
                if (value.getLocation_name() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getLocation_name());
                }
                // The location, employee, shift and pos ids are always bound as numbers; NULL is
                // never written for them by this adapter.
                stmt.bindLong(14, value.getLocation_id());
                if (value.getEmployee_name() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getEmployee_name());
                }
                stmt.bindLong(16, value.getEmployee_id());
                stmt.bindLong(17, value.getShift_id());
                if (value.getReservation_id() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReservation_id());
                }
                stmt.bindLong(19, value.getPos_id());
                if (value.getScreen_name() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getScreen_name());
                }
                if (value.getGuid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGuid());
                }
                // The Boolean is stored as 1 or 0, and null stays NULL, so the column keeps all
                // three states.
                final Integer _tmp;
                if (value.getSelected() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getSelected() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp);
                }
                if (value.getAdditional() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAdditional());
                }
                if (value.getOrder_type() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getOrder_type());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getNote());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getLabel());
                }
                if (value.getPricerule_ids() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getPricerule_ids());
                }
                stmt.bindDouble(28, value.getPricerule_discount());
                stmt.bindDouble(29, value.getCartrule_discount());
                if (value.getPay_discount() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindDouble(30, value.getPay_discount());
                }
                if (value.getDriver_id() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getDriver_id());
                }
                // inserted_at goes through the same converter that clearOrders uses for its
                // cutoff, so both sides compare in the same units. A null date is stored as NULL,
                // and clearOrders never removes such a row.
                final Long _tmp_1;
                _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getInserted_at());
                if (_tmp_1 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, _tmp_1);
                }
                // The id is bound exactly as given rather than left for the database to assign.
                // Reusing an existing id makes the insert a conflict, and OR IGNORE then drops it.
                stmt.bindLong(33, value.getId());
            }
        };
        this.__deletionAdapterOfSavedorder = new EntityDeletionOrUpdateAdapter<Savedorder>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `savedorders` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Savedorder value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfSavedorder = new EntityDeletionOrUpdateAdapter<Savedorder>(__db) {
            @Override
            public String createQuery() {
                // The id appears in both SET and WHERE, so binding needs 34 values with the id
                // supplied twice. OR IGNORE means a constraint conflict leaves the row as it was
                // instead of throwing.
                return "UPDATE OR IGNORE `savedorders` SET `all_tax_rates` = ?,`discount` = ?,`discount_qty` = ?,`reward_total` = ?,`redeem_total` = ?,`subtotal` = ?,`tax` = ?,`tax_rounding_diff` = ?,`total` = ?,`status` = ?,`customer_name` = ?,`customer_id` = ?,`location_name` = ?,`location_id` = ?,`employee_name` = ?,`employee_id` = ?,`shift_id` = ?,`reservation_id` = ?,`pos_id` = ?,`screen_name` = ?,`guid` = ?,`selected` = ?,`additional` = ?,`order_type` = ?,`note` = ?,`label` = ?,`pricerule_ids` = ?,`pricerule_discount` = ?,`cartrule_discount` = ?,`pay_discount` = ?,`driver_id` = ?,`inserted_at` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Savedorder value) {
                if (value.getAll_tax_rates() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAll_tax_rates());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.getDiscount());
                }
                if (value.getDiscount_qty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindDouble(3, value.getDiscount_qty());
                }
                if (value.getReward_total() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.getReward_total());
                }
                stmt.bindDouble(5, value.getRedeem_total());
                stmt.bindDouble(6, value.getSubtotal());
                stmt.bindDouble(7, value.getTax());
                stmt.bindDouble(8, value.getTax_rounding_diff());
                stmt.bindDouble(9, value.getTotal());
                if (value.getStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStatus());
                }
                if (value.getCustomer_name() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCustomer_name());
                }
                if (value.getCustomer_id() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getCustomer_id());
                }
                if (value.getLocation_name() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getLocation_name());
                }
                stmt.bindLong(14, value.getLocation_id());
                if (value.getEmployee_name() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getEmployee_name());
                }
                stmt.bindLong(16, value.getEmployee_id());
                stmt.bindLong(17, value.getShift_id());
                if (value.getReservation_id() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReservation_id());
                }
                stmt.bindLong(19, value.getPos_id());
                if (value.getScreen_name() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getScreen_name());
                }
                if (value.getGuid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGuid());
                }
                final Integer _tmp;
                if (value.getSelected() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getSelected() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp);
                }
                if (value.getAdditional() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAdditional());
                }
                if (value.getOrder_type() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getOrder_type());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getNote());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getLabel());
                }
                if (value.getPricerule_ids() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getPricerule_ids());
                }
                stmt.bindDouble(28, value.getPricerule_discount());
                stmt.bindDouble(29, value.getCartrule_discount());
                if (value.getPay_discount() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindDouble(30, value.getPay_discount());
                }
                if (value.getDriver_id() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getDriver_id());
                }
                final Long _tmp_1;
                _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getInserted_at());
                if (_tmp_1 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, _tmp_1);
                }
                stmt.bindLong(33, value.getId());
                // Index 34 is the WHERE id. Index 33 rewrites the id to the same value, so the
                // row's key never changes through this path.
                stmt.bindLong(34, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM savedorders";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM savedorders WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateOrderStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE savedorders SET status=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE savedorders SET note=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateOrderAdditional = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE savedorders SET additional=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfAssignDriver = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE savedorders SET driver_id=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfClearOrders = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows whose inserted_at is NULL, zero or negative never match, so only rows with
                // a positive stored timestamp below the cutoff are removed.
                final String _query = "DELETE FROM savedorders WHERE inserted_at>0 AND inserted_at<?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final Savedorder savedorder) {
        // This check fails fast when the call is made from inside a suspending transaction, which
        // this blocking call cannot take part in. It has to run before beginTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Holds the new row id, or -1 when OR IGNORE skipped the row. Callers must check for
            // -1 rather than assume the order was written.
            long _result = __insertionAdapterOfSavedorder.insertAndReturnId(savedorder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // The work commits only if setTransactionSuccessful was reached. If the write throws,
            // the transaction is rolled back here.
            __db.endTransaction();
        }
    }

    /**
     * Only the id locates the row; every other field of the object is ignored. An id with no
     * matching row deletes nothing.
     */
    @Override
    public void delete(final Savedorder savedorder) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSavedorder.handle(savedorder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed. That is 1 when the id exists and no conflict occurs, and
     * 0 when the id is missing or the update was ignored.
     */
    @Override
    public int update(final Savedorder savedorder) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfSavedorder.handle(savedorder);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row unconditionally, including rows that clearOrders would keep.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after it ends,
        // in finally. This returns it for reuse even when the write throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * A missing id is not an error; the call changes nothing.
     */
    @Override
    public void deleteById(final int orderId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, orderId);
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
    public void updateOrderStatus(final int orderId, final String status) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderStatus.acquire();
        int _argIndex = 1;
        // A null status is written as NULL rather than being skipped, so it overwrites any
        // existing status.
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orderId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOrderStatus.release(_stmt);
        }
    }

    /**
     * A null note clears the stored note. An unknown orderId changes no row.
     */
    @Override
    public void updateNote(final int orderId, final String note) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
        int _argIndex = 1;
        if (note == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, note);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orderId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateNote.release(_stmt);
        }
    }

    /**
     * A null value clears the additional column for that order.
     */
    @Override
    public void updateOrderAdditional(final int orderId, final String additional) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderAdditional.acquire();
        int _argIndex = 1;
        if (additional == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, additional);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orderId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOrderAdditional.release(_stmt);
        }
    }

    /**
     * A null driverId clears the assignment by writing NULL to driver_id.
     */
    @Override
    public void assignDriver(final int orderId, final Integer driverId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfAssignDriver.acquire();
        int _argIndex = 1;
        if (driverId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, driverId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orderId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfAssignDriver.release(_stmt);
        }
    }

    /**
     * Deletes orders inserted strictly before the given time. For example, a cutoff that converts
     * to 1000 removes rows stamped 1 through 999 and keeps a row stamped 1000. A null time binds
     * NULL, which makes the comparison unknown for every row, so nothing is deleted.
     */
    @Override
    public void clearOrders(final Date time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearOrders.acquire();
        int _argIndex = 1;
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(time);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearOrders.release(_stmt);
        }
    }

  /**
   * Loads each saved order whose id is in ids, together with its payments and its lines with
   * modifiers. Results follow cursor order, not the order of ids. A repeated id still matches its
   * row only once, by IN semantics.
   */
  @Override
  public List<SavedorderFullData> loadByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM savedorders WHERE id in(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per placeholder. For example, ids [4, 9, 12] give "id in(?,?,?)" and
    // three bindings at indexes 1, 2 and 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds SQL NULL. It can never match, because `id IN (NULL)` is never true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Room rejects this blocking query when it runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the column is absent, so the savedorders table and these names must
      // stay in step.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // These maps are keyed by order id. The first pass only collects keys, so payments and lines
      // can each be loaded in one batched query instead of one query per order.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        // A row with a null id gets no key. It ends up with empty payment and item lists rather
        // than a lookup failure.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_key);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_key, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_key_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_key_1, _tmpItemListCollection);
          }
        }
      }
      // Rewind to before the first row so the second pass starts at row one again. Without this
      // the second loop would see no rows and return an empty list.
      _cursor.moveToPosition(-1);
      // The relation lists must be filled before the second pass builds results. The fetches fill
      // the same list objects stored in the maps, and those objects are handed to the results.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Sized to the row count, since each row adds exactly one result.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order object is built only when at least one of its columns is non-null. A row with
        // every column null yields a SavedorderFullData whose order is null, but it is still added
        // to the result.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // These fields are read without a null check because their setters take primitives.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // The flag is stored as an integer. Any nonzero value, such as 2, reads as true; 0 reads
          // as false; NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // inserted_at is stored as a long timestamp and turned into a Date by DateTypeConvert. A
          // null column passes null to the converter.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // Uses the same id key as the first pass, so this finds the list the relation fetch
        // filled.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_key_2);
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_key_3);
        }
        final SavedorderFullData _item_1 = new SavedorderFullData();
        _item_1.setOrder(_tmpOrder);
        // A missing list becomes a new empty list, so callers never receive a null payment or item
        // list.
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        _item_1.setPaymentList(_tmpPaymentListCollection_1);
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        _item_1.setItemList(_tmpItemListCollection_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the saved orders with the given id, mapping each cursor row into a Savedorder.
   */
  @Override
  public List<Savedorder> load(final int entityId) {
    final String _sql = "SELECT * FROM savedorders WHERE id=?";
    // The pooled statement is acquired for exactly one bind argument, matching the single
    // placeholder in the SQL. It must be released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // This is a blocking query, so it must not run inside a suspending transaction on this
    // connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by name once, before the loop, so the mapping does not depend on the
      // column order of SELECT *. If a column is missing, this throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized from the row count. It is empty, never null, when no row has this id,
      // and it holds every matching row if more than one does.
      final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _item;
        _item = new Savedorder();
        final String _tmpAll_tax_rates;
        _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
        _item.setAll_tax_rates(_tmpAll_tax_rates);
        // Boxed columns go through isNull first because getDouble and getInt cannot return null.
        // Without the check, a NULL discount would be indistinguishable from a stored 0.
        final Double _tmpDiscount;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _tmpDiscount = null;
        } else {
          _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        _item.setDiscount(_tmpDiscount);
        final Double _tmpDiscount_qty;
        if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
          _tmpDiscount_qty = null;
        } else {
          _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
        }
        _item.setDiscount_qty(_tmpDiscount_qty);
        final Double _tmpReward_total;
        if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
          _tmpReward_total = null;
        } else {
          _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
        }
        _item.setReward_total(_tmpReward_total);
        // Unlike the boxed fields, redeem_total, subtotal, tax, tax_rounding_diff and total are
        // read as primitives with no isNull check. What getDouble returns for a NULL column is up
        // to the Cursor implementation.
        final double _tmpRedeem_total;
        _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
        _item.setRedeem_total(_tmpRedeem_total);
        final double _tmpSubtotal;
        _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
        _item.setSubtotal(_tmpSubtotal);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        _item.setTax(_tmpTax);
        final double _tmpTax_rounding_diff;
        _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
        _item.setTax_rounding_diff(_tmpTax_rounding_diff);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final Integer _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _item.setCustomer_id(_tmpCustomer_id);
        final String _tmpLocation_name;
        _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
        _item.setLocation_name(_tmpLocation_name);
        // location_id is read as a primitive int with no isNull check, as are employee_id,
        // shift_id, pos_id and id below. A NULL there gives whatever getInt returns for NULL, not
        // null.
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final int _tmpShift_id;
        _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
        _item.setShift_id(_tmpShift_id);
        final Integer _tmpReservation_id;
        if (_cursor.isNull(_cursorIndexOfReservationId)) {
          _tmpReservation_id = null;
        } else {
          _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
        }
        _item.setReservation_id(_tmpReservation_id);
        final int _tmpPos_id;
        _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
        _item.setPos_id(_tmpPos_id);
        final String _tmpScreen_name;
        _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
        _item.setScreen_name(_tmpScreen_name);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final Boolean _tmpSelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelected);
        }
        // SQLite has no boolean type, so selected is stored as an integer. Any nonzero value reads
        // as true and 0 as false, so a stored 2 also yields true. SQL NULL stays null rather than
        // becoming false.
        _tmpSelected = _tmp == null ? null : _tmp != 0;
        _item.setSelected(_tmpSelected);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpOrder_type;
        _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
        _item.setOrder_type(_tmpOrder_type);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpPricerule_ids;
        _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
        _item.setPricerule_ids(_tmpPricerule_ids);
        final double _tmpPricerule_discount;
        _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
        _item.setPricerule_discount(_tmpPricerule_discount);
        final double _tmpCartrule_discount;
        _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
        _item.setCartrule_discount(_tmpCartrule_discount);
        final Double _tmpPay_discount;
        if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
          _tmpPay_discount = null;
        } else {
          _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
        }
        _item.setPay_discount(_tmpPay_discount);
        final Integer _tmpDriver_id;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriver_id = null;
        } else {
          _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _item.setDriver_id(_tmpDriver_id);
        // inserted_at is read as a nullable Long and passed to the shared converter. That
        // converter alone decides how a null timestamp, and any long value, become a Date.
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
        }
        final Date _tmpInserted_at;
        _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setInserted_at(_tmpInserted_at);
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

  // Loads the saved order with the given id together with its payments and its lines with
  // modifiers. Each match becomes one SavedorderFullData, whose order, payment list and item list
  // are set from the same row.
  @Override
  public List<SavedorderFullData> loadFull(final int id) {
    final String _sql = "SELECT * FROM savedorders WHERE id=?";
    // One bind argument. Bind positions start at 1, matching the single "?" in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Fails fast if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the column is missing from the result. A renamed or dropped column
      // therefore fails here, before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // These maps are keyed by order id so that payments and lines are loaded for all matched
      // orders in one step. Looking them up one order at a time would cost a query per row.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        // A row with a NULL id gets no map entry. Such a row still gets empty lists further down
        // instead of a null.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewind to before the first row, because the key-collecting loop left the cursor past the
      // end. Without this, the second loop would build no results.
      _cursor.moveToPosition(-1);
      // Both fetches run before any entity is built. The second pass reads the filled lists back
      // out of these maps by id.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Sized from the row count. The query filters on one id, so this is usually 0 or 1, and an
      // unmatched id returns an empty list, not null.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order is left null only when every column in the row is NULL. If any one column has
        // a value, a Savedorder is built, and each NULL column is then handled by its own read.
        if (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId)) {
          _tmpOrder = null;
        } else {
          // Fields are copied one by one through setters, so a column added to savedorders is not
          // read unless a matching read is added below.
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // From here on, primitive fields are read straight from the cursor with no null check,
          // unlike the boxed Double and Integer fields, which keep NULL as null.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // The selected flag is stored as an integer. 0 reads as false, any other value (1, 2,
          // -1) reads as true, and NULL stays null rather than becoming false.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // inserted_at is stored as a long timestamp and turned into a Date by the shared
          // converter. A NULL column passes null to the converter.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          // The id is read as int for the entity but as long for the map keys. Both come from the
          // same column, so they must stay equal for the list lookups to match.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        // If a row has no entry in the map, it falls back to an empty list. This means the result
        // never holds a null payment list.
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        // Same fallback for lines, so every item list is non-null, even for a row with a NULL id.
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item;
        _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable variant: returns a LiveData that reloads the full table when it changes. Rows come
  // back in whatever order SQLite yields, because the query has no ORDER BY. An empty table gives
  // an empty list, not null.
  @Override
  public LiveData<List<Savedorder>> getAll() {
    // Selects every column with no filter, so the index lookups below depend on the table's column
    // names.
    final String _sql = "SELECT * FROM savedorders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable whenever the savedorders table is invalidated, so observers get a
    // fresh list after each write to that table. The false flag means each rerun is not wrapped in
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorders"}, false, new Callable<List<Savedorder>>() {
      @Override
      public List<Savedorder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each index is resolved by name once, before the row loop. The method throws if a
          // column is missing, so a renamed or dropped column fails loudly instead of reading the
          // wrong value. This list must match the columns of the Savedorder entity.
          final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
          final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
          final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
          final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the row count so the list does not grow while rows are added.
          final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorder _item;
            _item = new Savedorder();
            final String _tmpAll_tax_rates;
            _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
            _item.setAll_tax_rates(_tmpAll_tax_rates);
            final Double _tmpDiscount;
            // Nullable numeric columns are checked with isNull first, so NULL becomes null and is
            // never confused with a stored 0.
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            _item.setDiscount(_tmpDiscount);
            final Double _tmpDiscount_qty;
            if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
              _tmpDiscount_qty = null;
            } else {
              _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
            }
            _item.setDiscount_qty(_tmpDiscount_qty);
            final Double _tmpReward_total;
            if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
              _tmpReward_total = null;
            } else {
              _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
            }
            _item.setReward_total(_tmpReward_total);
            // These columns map to primitive fields and are read without a null check, so they
            // cannot carry NULL into the entity. Only the Double and Integer fields keep NULL as
            // null.
            final double _tmpRedeem_total;
            _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
            _item.setRedeem_total(_tmpRedeem_total);
            final double _tmpSubtotal;
            _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _item.setSubtotal(_tmpSubtotal);
            final double _tmpTax;
            _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _item.setTax(_tmpTax);
            final double _tmpTax_rounding_diff;
            _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _item.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpCustomer_name;
            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
            _item.setCustomer_name(_tmpCustomer_name);
            final Integer _tmpCustomer_id;
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _tmpCustomer_id = null;
            } else {
              _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
            }
            _item.setCustomer_id(_tmpCustomer_id);
            final String _tmpLocation_name;
            _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
            _item.setLocation_name(_tmpLocation_name);
            final int _tmpLocation_id;
            _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final int _tmpShift_id;
            _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
            _item.setShift_id(_tmpShift_id);
            final Integer _tmpReservation_id;
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _tmpReservation_id = null;
            } else {
              _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
            }
            _item.setReservation_id(_tmpReservation_id);
            final int _tmpPos_id;
            _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
            _item.setPos_id(_tmpPos_id);
            final String _tmpScreen_name;
            _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
            _item.setScreen_name(_tmpScreen_name);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Boolean _tmpSelected;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSelected)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSelected);
            }
            // The selected column holds an integer flag. SQL NULL stays null rather than false, 0
            // becomes false, and any other value is true, so both 1 and 2 read as true.
            _tmpSelected = _tmp == null ? null : _tmp != 0;
            _item.setSelected(_tmpSelected);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final String _tmpOrder_type;
            _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
            _item.setOrder_type(_tmpOrder_type);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final String _tmpPricerule_ids;
            _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
            _item.setPricerule_ids(_tmpPricerule_ids);
            final double _tmpPricerule_discount;
            _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _item.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpCartrule_discount;
            _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
            _item.setCartrule_discount(_tmpCartrule_discount);
            final Double _tmpPay_discount;
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _item.setPay_discount(_tmpPay_discount);
            final Integer _tmpDriver_id;
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmpDriver_id = null;
            } else {
              _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
            }
            _item.setDriver_id(_tmpDriver_id);
            // inserted_at is stored as a long timestamp. A NULL column passes null to the
            // converter, and the converter decides what Date, if any, results.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
            }
            final Date _tmpInserted_at;
            // The Date is built by DateTypeConvert, so the conversion rule is in one place for
            // both methods.
            _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setInserted_at(_tmpInserted_at);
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

      // The query may run again each time the table changes, so the statement stays acquired for
      // the LiveData's whole life and goes back to Room's pool only when this callable is garbage
      // collected. Releasing it after one run would break every later refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking variant: reads the full table once on the calling thread and returns the list. The
  // row order is unspecified, and an empty table gives an empty list.
  @Override
  public List<Savedorder> getOrders() {
    final String _sql = "SELECT * FROM savedorders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check that this blocking read is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same name-based lookups as in getAll. A missing column throws before any row is built.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // One Savedorder per row, sized in advance from the cursor's row count.
      final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _item;
        _item = new Savedorder();
        final String _tmpAll_tax_rates;
        _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
        _item.setAll_tax_rates(_tmpAll_tax_rates);
        final Double _tmpDiscount;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _tmpDiscount = null;
        } else {
          _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        _item.setDiscount(_tmpDiscount);
        final Double _tmpDiscount_qty;
        if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
          _tmpDiscount_qty = null;
        } else {
          _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
        }
        _item.setDiscount_qty(_tmpDiscount_qty);
        final Double _tmpReward_total;
        if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
          _tmpReward_total = null;
        } else {
          _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
        }
        _item.setReward_total(_tmpReward_total);
        final double _tmpRedeem_total;
        _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
        _item.setRedeem_total(_tmpRedeem_total);
        final double _tmpSubtotal;
        _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
        _item.setSubtotal(_tmpSubtotal);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        _item.setTax(_tmpTax);
        final double _tmpTax_rounding_diff;
        _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
        _item.setTax_rounding_diff(_tmpTax_rounding_diff);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final Integer _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _item.setCustomer_id(_tmpCustomer_id);
        final String _tmpLocation_name;
        _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
        _item.setLocation_name(_tmpLocation_name);
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final int _tmpShift_id;
        _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
        _item.setShift_id(_tmpShift_id);
        final Integer _tmpReservation_id;
        if (_cursor.isNull(_cursorIndexOfReservationId)) {
          _tmpReservation_id = null;
        } else {
          _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
        }
        _item.setReservation_id(_tmpReservation_id);
        final int _tmpPos_id;
        _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
        _item.setPos_id(_tmpPos_id);
        final String _tmpScreen_name;
        _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
        _item.setScreen_name(_tmpScreen_name);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final Boolean _tmpSelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelected);
        }
        // Same integer-to-Boolean rule as getAll. NULL stays null and any non-zero value is true.
        _tmpSelected = _tmp == null ? null : _tmp != 0;
        _item.setSelected(_tmpSelected);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpOrder_type;
        _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
        _item.setOrder_type(_tmpOrder_type);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpPricerule_ids;
        _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
        _item.setPricerule_ids(_tmpPricerule_ids);
        final double _tmpPricerule_discount;
        _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
        _item.setPricerule_discount(_tmpPricerule_discount);
        final double _tmpCartrule_discount;
        _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
        _item.setCartrule_discount(_tmpCartrule_discount);
        final Double _tmpPay_discount;
        if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
          _tmpPay_discount = null;
        } else {
          _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
        }
        _item.setPay_discount(_tmpPay_discount);
        final Integer _tmpDriver_id;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriver_id = null;
        } else {
          _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _item.setDriver_id(_tmpDriver_id);
        final Long _tmp_1;
        // NULL timestamps reach the converter as null, just as in getAll.
        if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
        }
        final Date _tmpInserted_at;
        _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setInserted_at(_tmpInserted_at);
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

    // This method returns up to limit orders, each paired with its payments and its lines with
    // modifiers. Child lists are never null, but an order is null when its row has only NULL
    // columns.
    @Override
    public List<SavedorderFullData> getLastOrders(int limit) {
        // Rows come out with the highest id first, so a limit of 3 over ids 1 to 5 yields orders
        // 5, 4 and 3. SQLite treats a negative LIMIT as no bound, and a limit of 0 returns an
        // empty list.
        final String _sql = "SELECT * FROM savedorders ORDER BY id DESC LIMIT ?";
        // The argument count passed to acquire must match the number of ? placeholders in _sql,
        // which here is exactly one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        // This throws when the method is called from inside a suspending transaction, instead of
        // blocking on the database.
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
            final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
            final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
            final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
            final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
            final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
            final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
            final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
            final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
            final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
            final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
            final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
            final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
            final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
            final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
            final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
            final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // These maps are keyed by the order id read as a long, and each value holds the
            // children belonging to that order.
            final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
            final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
            // The first pass only collects keys: each non-null order id gets an empty payment list
            // and an empty line list, so the two relation fetches below know which parents to
            // load. Rows with a NULL id are skipped here and later receive a fresh empty list of
            // their own.
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
                    if (_tmpPaymentListCollection == null) {
                        _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
                        _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
                    }
                }
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
                    if (_tmpItemListCollection == null) {
                        _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
                        _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
                    }
                }
            }
            // The cursor must be rewound before the second pass. Without this, moveToNext would
            // return false at once and the method would return an empty list even when rows exist.
            _cursor.moveToPosition(-1);
            // Both relation fetches must run before the second pass, because that pass only hands
            // out the lists these calls have filled in place.
            __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
            __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
            // The initial capacity is the row count, since each cursor row yields exactly one
            // SavedorderFullData.
            final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SavedorderFullData _item;
                _item = new SavedorderFullData();
                final Savedorder _tmpOrder;
                // The order is left null only when every column in the row is NULL. A single
                // non-null column is enough to build a Savedorder, with the other fields taking
                // the defaults set below.
                if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
                    _tmpOrder = new Savedorder();
                    _tmpOrder.setAll_tax_rates(_cursor.getString(_cursorIndexOfAllTaxRates));
                    if (_cursor.isNull(_cursorIndexOfDiscount)) {
                        _tmpOrder.setDiscount(null);
                    } else {
                        _tmpOrder.setDiscount(_cursor.getDouble(_cursorIndexOfDiscount));
                    }
                    if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
                        _tmpOrder.setDiscount_qty(null);
                    } else {
                        _tmpOrder.setDiscount_qty(_cursor.getDouble(_cursorIndexOfDiscountQty));
                    }
                    if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
                        _tmpOrder.setReward_total(null);
                    } else {
                        _tmpOrder.setReward_total(_cursor.getDouble(_cursorIndexOfRewardTotal));
                    }
                    // These primitive reads have no NULL check, so a NULL redeem_total, subtotal,
                    // tax, tax_rounding_diff or total becomes 0.0 under SQLite's conversion rules.
                    _tmpOrder.setRedeem_total(_cursor.getDouble(_cursorIndexOfRedeemTotal));
                    _tmpOrder.setSubtotal(_cursor.getDouble(_cursorIndexOfSubtotal));
                    _tmpOrder.setTax(_cursor.getDouble(_cursorIndexOfTax));
                    _tmpOrder.setTax_rounding_diff(_cursor.getDouble(_cursorIndexOfTaxRoundingDiff));
                    _tmpOrder.setTotal(_cursor.getDouble(_cursorIndexOfTotal));
                    _tmpOrder.setStatus(_cursor.getString(_cursorIndexOfStatus));
                    _tmpOrder.setCustomer_name(_cursor.getString(_cursorIndexOfCustomerName));
                    if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                        _tmpOrder.setCustomer_id(null);
                    } else {
                        _tmpOrder.setCustomer_id(_cursor.getInt(_cursorIndexOfCustomerId));
                    }
                    _tmpOrder.setLocation_name(_cursor.getString(_cursorIndexOfLocationName));
                    _tmpOrder.setLocation_id(_cursor.getInt(_cursorIndexOfLocationId));
                    _tmpOrder.setEmployee_name(_cursor.getString(_cursorIndexOfEmployeeName));
                    _tmpOrder.setEmployee_id(_cursor.getInt(_cursorIndexOfEmployeeId));
                    _tmpOrder.setShift_id(_cursor.getInt(_cursorIndexOfShiftId));
                    final Integer _tmpReservation_id;
                    if (_cursor.isNull(_cursorIndexOfReservationId)) {
                        _tmpReservation_id = null;
                    } else {
                        _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
                    }
                    _tmpOrder.setReservation_id(_tmpReservation_id);
                    _tmpOrder.setPos_id(_cursor.getInt(_cursorIndexOfPosId));
                    _tmpOrder.setScreen_name(_cursor.getString(_cursorIndexOfScreenName));
                    _tmpOrder.setGuid(_cursor.getString(_cursorIndexOfGuid));
                    // selected is stored as an integer. NULL maps to null, 0 maps to false, and
                    // any other value, such as 1 or -1, maps to true.
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfSelected)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfSelected);
                    }
                    final Boolean _tmpSelected;
                    if (_tmp == null) {
                        _tmpSelected = null;
                    } else {
                        _tmpSelected = _tmp != 0;
                    }
                    _tmpOrder.setSelected(_tmpSelected);
                    _tmpOrder.setAdditional(_cursor.getString(_cursorIndexOfAdditional));
                    _tmpOrder.setOrder_type(_cursor.getString(_cursorIndexOfOrderType));
                    _tmpOrder.setNote(_cursor.getString(_cursorIndexOfNote));
                    _tmpOrder.setLabel(_cursor.getString(_cursorIndexOfLabel));
                    _tmpOrder.setPricerule_ids(_cursor.getString(_cursorIndexOfPriceruleIds));
                    _tmpOrder.setPricerule_discount(_cursor.getDouble(_cursorIndexOfPriceruleDiscount));
                    _tmpOrder.setCartrule_discount(_cursor.getDouble(_cursorIndexOfCartruleDiscount));
                    if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
                        _tmpOrder.setPay_discount(null);
                    } else {
                        _tmpOrder.setPay_discount(_cursor.getDouble(_cursorIndexOfPayDiscount));
                    }
                    final Integer _tmpDriver_id;
                    if (_cursor.isNull(_cursorIndexOfDriverId)) {
                        _tmpDriver_id = null;
                    } else {
                        _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
                    }
                    _tmpOrder.setDriver_id(_tmpDriver_id);
                    // inserted_at is stored as a long timestamp and passed to the converter still
                    // nullable. What a NULL turns into is decided by DateTypeConvert.
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
                    }
                    final Date _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
                    _tmpOrder.setInserted_at(_tmpInserted_at);
                    _tmpOrder.setId(_cursor.getInt(_cursorIndexOfId));
                } else  {
                    _tmpOrder = null;
                }
                _item.setOrder(_tmpOrder);
                // The payment list is looked up by the same id used in the first pass. If the id
                // is NULL or the key is absent, a new empty list is used instead, so
                // setPaymentList never receives null.
                ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_1);
                }
                if (_tmpPaymentListCollection_1 == null) {
                    _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
                }
                _item.setPaymentList(_tmpPaymentListCollection_1);
                // The same rule applies to line items: they always end up as a list, possibly
                // empty, and never as null.
                ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                    _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_2);
                }
                if (_tmpItemListCollection_1 == null) {
                    _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
                }
                _item.setItemList(_tmpItemListCollection_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

  // Observable list of the latest saved orders, each with its payment and line-item lists filled
  // in.
  @Override
  public LiveData<List<SavedorderFullData>> getLastOrdersObservable(final int limit) {
    // Newest orders first by id. In SQLite a negative limit means no upper bound, and a limit of 0
    // gives an empty list.
    final String _sql = "SELECT * FROM savedorders ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding indexes start at 1, matching the single placeholder.
    _statement.bindLong(_argIndex, limit);
    // The query is re-run whenever any of these four tables changes, so edits to payments, lines
    // or modifiers also refresh the observers, not just edits to orders.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderpayments",
        "savedorderlinemodifiers","savedorderlines","savedorders"}, false, new Callable<List<SavedorderFullData>>() {
      @Override
      public List<SavedorderFullData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          // Column positions are looked up by name once, before any row is read. A column missing
          // from savedorders makes this throw.
          final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
          final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
          final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
          final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
          final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
          // First pass: one empty payment list per distinct order id. A repeated id reuses its
          // list, and a row with a NULL id gets no entry.
          while (_cursor.moveToNext()) {
            final long _key;
            if (!(_cursor.isNull(_cursorIndexOfId))) {
              _key = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_key);
              if (_tmpPaymentListCollection == null) {
                _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
                _collectionPaymentList.put(_key, _tmpPaymentListCollection);
              }
            }
          }
          // Rewind to before the first row so the next pass starts at row one; without it the next
          // loop would see no rows.
          _cursor.moveToPosition(-1);
          // Second pass: the same keying for line items, kept separate from the payment map.
          while (_cursor.moveToNext()) {
            final long _key;
            if (!(_cursor.isNull(_cursorIndexOfId))) {
              _key = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_key);
              if (_tmpItemListCollection == null) {
                _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
                _collectionItemList.put(_key, _tmpItemListCollection);
              }
            }
          }
          // Rewind again, because the final pass that builds the results must also start from the
          // first row.
          _cursor.moveToPosition(-1);
          // The relation lists must be filled after every key is collected and before the results
          // are built, because each result holds the same list objects that these calls fill in
          // place.
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
          // Sized to the row count, since each row yields exactly one result.
          final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Savedorder _tmpOrder;
            // The order is left null only when every column is NULL; one non-null column is enough
            // to build it.
            if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
              _tmpOrder = new Savedorder();
              final String _tmpAll_tax_rates;
              // Text columns go through unchecked, so a NULL becomes a null String.
              _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
              _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
              final Double _tmpDiscount;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmpDiscount = null;
              } else {
                _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
              }
              _tmpOrder.setDiscount(_tmpDiscount);
              final Double _tmpDiscount_qty;
              if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
                _tmpDiscount_qty = null;
              } else {
                _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
              }
              _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
              final Double _tmpReward_total;
              if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
                _tmpReward_total = null;
              } else {
                _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
              }
              _tmpOrder.setReward_total(_tmpReward_total);
              // These double columns are read without a null check, so a NULL here is not told
              // apart from a stored number.
              final double _tmpRedeem_total;
              _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
              _tmpOrder.setRedeem_total(_tmpRedeem_total);
              final double _tmpSubtotal;
              _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
              _tmpOrder.setSubtotal(_tmpSubtotal);
              final double _tmpTax;
              _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
              _tmpOrder.setTax(_tmpTax);
              final double _tmpTax_rounding_diff;
              _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
              _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
              final double _tmpTotal;
              _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _tmpOrder.setTotal(_tmpTotal);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              _tmpOrder.setStatus(_tmpStatus);
              final String _tmpCustomer_name;
              _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
              _tmpOrder.setCustomer_name(_tmpCustomer_name);
              // The boxed Integer keeps a NULL customer id distinct from 0; the same holds for
              // reservation and driver ids.
              final Integer _tmpCustomer_id;
              if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                _tmpCustomer_id = null;
              } else {
                _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
              }
              _tmpOrder.setCustomer_id(_tmpCustomer_id);
              final String _tmpLocation_name;
              _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
              _tmpOrder.setLocation_name(_tmpLocation_name);
              // location, employee, shift and pos ids are primitive ints read without a null
              // check.
              final int _tmpLocation_id;
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
              _tmpOrder.setLocation_id(_tmpLocation_id);
              final String _tmpEmployee_name;
              _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
              _tmpOrder.setEmployee_name(_tmpEmployee_name);
              final int _tmpEmployee_id;
              _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
              _tmpOrder.setEmployee_id(_tmpEmployee_id);
              final int _tmpShift_id;
              _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
              _tmpOrder.setShift_id(_tmpShift_id);
              final Integer _tmpReservation_id;
              if (_cursor.isNull(_cursorIndexOfReservationId)) {
                _tmpReservation_id = null;
              } else {
                _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
              }
              _tmpOrder.setReservation_id(_tmpReservation_id);
              final int _tmpPos_id;
              _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
              _tmpOrder.setPos_id(_tmpPos_id);
              final String _tmpScreen_name;
              _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
              _tmpOrder.setScreen_name(_tmpScreen_name);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              _tmpOrder.setGuid(_tmpGuid);
              final Boolean _tmpSelected;
              // selected is read as an integer. NULL stays null, 0 becomes false, and any other
              // value (1, 2, -1) becomes true.
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSelected)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
              }
              _tmpSelected = _tmp == null ? null : _tmp != 0;
              _tmpOrder.setSelected(_tmpSelected);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpOrder.setAdditional(_tmpAdditional);
              final String _tmpOrder_type;
              _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
              _tmpOrder.setOrder_type(_tmpOrder_type);
              final String _tmpNote;
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
              _tmpOrder.setNote(_tmpNote);
              final String _tmpLabel;
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
              _tmpOrder.setLabel(_tmpLabel);
              final String _tmpPricerule_ids;
              _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
              _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
              final double _tmpPricerule_discount;
              _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
              _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
              final double _tmpCartrule_discount;
              _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
              _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
              final Double _tmpPay_discount;
              if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
                _tmpPay_discount = null;
              } else {
                _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
              }
              _tmpOrder.setPay_discount(_tmpPay_discount);
              final Integer _tmpDriver_id;
              if (_cursor.isNull(_cursorIndexOfDriverId)) {
                _tmpDriver_id = null;
              } else {
                _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
              }
              _tmpOrder.setDriver_id(_tmpDriver_id);
              // inserted_at is a long in the table and is turned into a Date by the converter. A
              // NULL column is passed to the converter as null.
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
              }
              final Date _tmpInserted_at;
              final Long _tmp_2 = _tmp_1;
              _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_2);
              _tmpOrder.setInserted_at(_tmpInserted_at);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpOrder.setId(_tmpId);
            }  else  {
              _tmpOrder = null;
            }
            // A row with a NULL id, or an id missing from the map, gets a fresh empty list, so the
            // payment list is never null.
            ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
            if (!(_cursor.isNull(_cursorIndexOfId))) {
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_1);
            }
            if (_tmpPaymentListCollection_1 == null) {
              _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
            }
            // Same rule for line items: never null, possibly empty.
            ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
            if (!(_cursor.isNull(_cursorIndexOfId))) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_2);
            }
            if (_tmpItemListCollection_1 == null) {
              _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
            }
            final SavedorderFullData _item;
            _item = new SavedorderFullData();
            _item.setOrder(_tmpOrder);
            _item.setPaymentList(_tmpPaymentListCollection_1);
            _item.setItemList(_tmpItemListCollection_1);
            _result.add(_item);
          }
          // No rows gives an empty list, never null.
          return _result;
        } finally {
          // The cursor is closed even when mapping throws.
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
     * Observes the last delivery orders of a location that have no driver assigned, each joined
     * with its customer's address details, payments and order lines.
     */
    @Override
    public LiveData<List<SavedorderFullDataWithCustomer>> getLastUnassignedOrdersObservable(final int locationId,
            final int limit) {
        // Orders with a driver_id of 0 count as unassigned, the same as a NULL driver_id. The
        // inner join on customers drops any order whose customer_id has no matching customer row.
        // ORDER BY id resolves to s.id, the only result column named id, so the newest order ids
        // come first. In SQLite a negative LIMIT means no upper bound.
        final String _sql = "SELECT s.*, c.address, c.state, c.city FROM savedorders s, customers c WHERE s.location_id=? AND (s.driver_id is null OR s.driver_id=0) AND s.customer_id=c.id AND s.order_type in('delivery','web_delivery') AND s.status in('new','processing') ORDER BY id DESC LIMIT ?";
        // The two placeholders are bound by 1-based index: location first, then limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locationId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        // The payment, line and modifier tables are observed as well as the two queried tables. A
        // change to any of them re-runs this query, so the attached lists stay current.
        return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderpayments","savedorderlinemodifiers","savedorderlines","savedorders","customers"}, false, new Callable<List<SavedorderFullDataWithCustomer>>() {
            @Override
            public List<SavedorderFullDataWithCustomer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, true);
                try {
                    // These lookups throw if a column is missing from the result. Renaming a
                    // savedorders or customers column without updating the mapping fails here
                    // rather than later.
                    final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
                    final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
                    final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
                    final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
                    final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
                    final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
                    final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
                    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
                    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                    final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
                    final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
                    final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
                    final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
                    final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
                    final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
                    final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
                    final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
                    final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
                    final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
                    final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
                    final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    // Both maps are keyed by order id. Each holds the list that will be attached
                    // to that order.
                    final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
                    final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
                    // The first pass only collects order ids, creating one empty list per id. Rows
                    // with a NULL id are skipped, and a repeated id reuses its existing list.
                    while (_cursor.moveToNext()) {
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
                            if (_tmpPaymentListCollection == null) {
                                _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
                                _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
                            }
                        }
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
                            if (_tmpItemListCollection == null) {
                                _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
                                _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
                            }
                        }
                    }
                    // This rewinds to before the first row so the second pass sees every row
                    // again. Without it, the next moveToNext returns false and the result is
                    // always empty.
                    _cursor.moveToPosition(-1);
                    // The helpers receive the same list objects the second pass reads back.
                    // Whatever they add to a list appears in the matching order's result, so they
                    // must run before that pass.
                    __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
                    __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
                    // There is one result entry per cursor row, so the row count sizes the list
                    // exactly.
                    final List<SavedorderFullDataWithCustomer> _result = new ArrayList<SavedorderFullDataWithCustomer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Savedorder _tmpOrder;
                        // A row whose order columns are all null carries no order.
                        if (! (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
                            _tmpOrder = new Savedorder();
                            final String _tmpAll_tax_rates;
                            _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
                            _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
                            final Double _tmpDiscount;
                            if (_cursor.isNull(_cursorIndexOfDiscount)) {
                                _tmpDiscount = null;
                            } else {
                                _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
                            }
                            _tmpOrder.setDiscount(_tmpDiscount);
                            final Double _tmpDiscount_qty;
                            if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
                                _tmpDiscount_qty = null;
                            } else {
                                _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
                            }
                            _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
                            final Double _tmpReward_total;
                            if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
                                _tmpReward_total = null;
                            } else {
                                _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
                            }
                            _tmpOrder.setReward_total(_tmpReward_total);
                            // Unlike the Double fields above, these primitive fields have no null
                            // check. A NULL in these columns cannot come through as null here.
                            final double _tmpRedeem_total;
                            _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
                            _tmpOrder.setRedeem_total(_tmpRedeem_total);
                            final double _tmpSubtotal;
                            _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
                            _tmpOrder.setSubtotal(_tmpSubtotal);
                            final double _tmpTax;
                            _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
                            _tmpOrder.setTax(_tmpTax);
                            final double _tmpTax_rounding_diff;
                            _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
                            _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
                            final double _tmpTotal;
                            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                            _tmpOrder.setTotal(_tmpTotal);
                            final String _tmpStatus;
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            _tmpOrder.setStatus(_tmpStatus);
                            final String _tmpCustomer_name;
                            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
                            _tmpOrder.setCustomer_name(_tmpCustomer_name);
                            final Integer _tmpCustomer_id;
                            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                                _tmpCustomer_id = null;
                            } else {
                                _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
                            }
                            _tmpOrder.setCustomer_id(_tmpCustomer_id);
                            final String _tmpLocation_name;
                            _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                            _tmpOrder.setLocation_name(_tmpLocation_name);
                            final int _tmpLocation_id;
                            _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
                            _tmpOrder.setLocation_id(_tmpLocation_id);
                            final String _tmpEmployee_name;
                            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
                            _tmpOrder.setEmployee_name(_tmpEmployee_name);
                            final int _tmpEmployee_id;
                            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
                            _tmpOrder.setEmployee_id(_tmpEmployee_id);
                            final int _tmpShift_id;
                            _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
                            _tmpOrder.setShift_id(_tmpShift_id);
                            final Integer _tmpReservation_id;
                            if (_cursor.isNull(_cursorIndexOfReservationId)) {
                                _tmpReservation_id = null;
                            } else {
                                _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
                            }
                            _tmpOrder.setReservation_id(_tmpReservation_id);
                            final int _tmpPos_id;
                            _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
                            _tmpOrder.setPos_id(_tmpPos_id);
                            final String _tmpScreen_name;
                            _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
                            _tmpOrder.setScreen_name(_tmpScreen_name);
                            final String _tmpGuid;
                            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                            _tmpOrder.setGuid(_tmpGuid);
                            final Boolean _tmpSelected;
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfSelected)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                            }
                            // The flag is stored as an integer. Any nonzero value maps to true,
                            // for example 1 or 2 gives true and 0 gives false, while NULL stays
                            // null.
                            _tmpSelected = _tmp == null ? null : _tmp != 0;
                            _tmpOrder.setSelected(_tmpSelected);
                            final String _tmpAdditional;
                            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
                            _tmpOrder.setAdditional(_tmpAdditional);
                            final String _tmpOrder_type;
                            _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
                            _tmpOrder.setOrder_type(_tmpOrder_type);
                            final String _tmpNote;
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                            _tmpOrder.setNote(_tmpNote);
                            final String _tmpLabel;
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                            _tmpOrder.setLabel(_tmpLabel);
                            final String _tmpPricerule_ids;
                            _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
                            _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
                            final double _tmpPricerule_discount;
                            _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
                            _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
                            final double _tmpCartrule_discount;
                            _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
                            _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
                            final Double _tmpPay_discount;
                            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
                                _tmpPay_discount = null;
                            } else {
                                _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
                            }
                            _tmpOrder.setPay_discount(_tmpPay_discount);
                            final Integer _tmpDriver_id;
                            if (_cursor.isNull(_cursorIndexOfDriverId)) {
                                _tmpDriver_id = null;
                            } else {
                                _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
                            }
                            _tmpOrder.setDriver_id(_tmpDriver_id);
                            // inserted_at is stored as a long and converted to a Date by the
                            // shared converter. A NULL is passed to the converter as null rather
                            // than as 0.
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
                            }
                            final Date _tmpInserted_at;
                            _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
                            _tmpOrder.setInserted_at(_tmpInserted_at);
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            _tmpOrder.setId(_tmpId);
                        }  else  {
                            // The item is still built and added for such a row, with the customer
                            // fields and empty lists but a null order.
                            _tmpOrder = null;
                        }
                        // Lists are looked up again by the same id key used in the first pass.
                        // When the id is NULL or has no entry, an empty list is used, so every
                        // item gets non-null payment and item lists.
                        ArrayList<Savedorderpayment> _tmpPaymentListCollection = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
                        }
                        if(_tmpPaymentListCollection == null) {
                            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
                        }
                        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = null;
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
                        }
                        if(_tmpItemListCollection == null) {
                            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
                        }
                        final SavedorderFullDataWithCustomer _item;
                        _item = new SavedorderFullDataWithCustomer();
                        final String _tmpAddress;
                        // The address, state and city come from the joined customer row, not from
                        // the order.
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpState;
                        _tmpState = _cursor.getString(_cursorIndexOfState);
                        _item.setState(_tmpState);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        _item.setOrder(_tmpOrder);
                        _item.setPaymentList(_tmpPaymentListCollection);
                        _item.setItemList(_tmpItemListCollection);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or mapping
                    // step throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The same bound statement is reused every time the LiveData re-runs the query. It
                // is returned to the pool only when this callable is finalized, because releasing
                // it earlier would let the pool hand it to another query while this one still uses
                // it.
                _statement.release();
            }
        });
    }

  // Loads the last assigned delivery orders as live data, mapping each cursor row
  // to an order with its customer address and its payment and item lists.
  @Override
  public LiveData<List<SavedorderFullDataWithCustomer>> getLastAssignedOrdersObservable(
      final int location_id, final int limit) {
    // Only orders with a driver set are returned: a null or zero driver_id is excluded, as are
    // order types and statuses outside the listed values. Newest ids come first, capped by the
    // limit.
    final String _sql = "SELECT s.*, c.address, c.state, c.city FROM savedorders s, customers c WHERE s.location_id=? AND (driver_id is not null AND NOT driver_id=0) AND s.customer_id=c.id AND s.order_type in('delivery','web_delivery') AND s.status in('new','processing') ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, location_id);
    _argIndex = 2;
    // SQLite treats a negative LIMIT as no limit, so a negative value returns every matching
    // order.
    _statement.bindLong(_argIndex, limit);
    // Any write to one of these tables re-runs the query, including the payment, line and modifier
    // tables, since their rows end up in each item's lists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorderpayments","savedorderlinemodifiers","savedorderlines","savedorders","customers"}, false, new Callable<List<SavedorderFullDataWithCustomer>>() {
      @Override
      public List<SavedorderFullDataWithCustomer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          // Each lookup throws if the column is absent from the result, so renaming an entity
          // column or changing the selected columns fails here at query time rather than leaving a
          // field unset.
          final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
          final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
          final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
          final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Address, state and city come from the customers row joined on customer_id; an order
          // whose customer row is missing is dropped by the join.
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          // Both maps are keyed by the order id read as a long, matching the keys used when the
          // lists are read back in the second pass.
          final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
          final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
          // The first pass only registers one empty list per order id, so each id is loaded once
          // however many rows share it.
          while(_cursor.moveToNext()) {
            // Rows with a null id get no entry here and later receive a fresh empty list instead.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
              if (_tmpPaymentListCollection == null) {
                _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
                _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
              if (_tmpItemListCollection == null) {
                _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
                _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
              }
            }
          }
          // Rewinds to before the first row so the second pass starts at row 0; without it the
          // next moveToNext returns false and the result is always empty.
          _cursor.moveToPosition(-1);
          // Fills the empty lists registered in the first pass in place, so it must run after
          // every key is collected and before any row is turned into a result item.
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
          // Sized to the row count, since every row yields exactly one item, with or without an
          // order.
          final List<SavedorderFullDataWithCustomer> _result = new ArrayList<SavedorderFullDataWithCustomer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorder _tmpOrder;
            // A Savedorder is built unless every one of its columns is null; in that case the
            // order stays null but the item is still added with the address fields and empty
            // lists.
            if ((!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId)))) {
              _tmpOrder = new Savedorder();
              final String _tmpAll_tax_rates;
              _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
              _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
              final Double _tmpDiscount;
              if (_cursor.isNull(_cursorIndexOfDiscount)) {
                _tmpDiscount = null;
              } else {
                _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
              }
              _tmpOrder.setDiscount(_tmpDiscount);
              final Double _tmpDiscount_qty;
              if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
                _tmpDiscount_qty = null;
              } else {
                _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
              }
              _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
              final Double _tmpReward_total;
              if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
                _tmpReward_total = null;
              } else {
                _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
              }
              _tmpOrder.setReward_total(_tmpReward_total);
              // Primitive fields get no null check, so a NULL in these columns is read as 0.0
              // rather than kept as null.
              final double _tmpRedeem_total;
              _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
              _tmpOrder.setRedeem_total(_tmpRedeem_total);
              final double _tmpSubtotal;
              _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
              _tmpOrder.setSubtotal(_tmpSubtotal);
              final double _tmpTax;
              _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
              _tmpOrder.setTax(_tmpTax);
              final double _tmpTax_rounding_diff;
              _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
              _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
              final double _tmpTotal;
              _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _tmpOrder.setTotal(_tmpTotal);
              final String _tmpStatus;
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              _tmpOrder.setStatus(_tmpStatus);
              final String _tmpCustomer_name;
              _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
              _tmpOrder.setCustomer_name(_tmpCustomer_name);
              final Integer _tmpCustomer_id;
              if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                _tmpCustomer_id = null;
              } else {
                _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
              }
              _tmpOrder.setCustomer_id(_tmpCustomer_id);
              final String _tmpLocation_name;
              _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
              _tmpOrder.setLocation_name(_tmpLocation_name);
              // As with the primitive doubles, a NULL location, employee, shift or pos id is read
              // as 0.
              final int _tmpLocation_id;
              _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
              _tmpOrder.setLocation_id(_tmpLocation_id);
              final String _tmpEmployee_name;
              _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
              _tmpOrder.setEmployee_name(_tmpEmployee_name);
              final int _tmpEmployee_id;
              _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
              _tmpOrder.setEmployee_id(_tmpEmployee_id);
              final int _tmpShift_id;
              _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
              _tmpOrder.setShift_id(_tmpShift_id);
              final Integer _tmpReservation_id;
              if (_cursor.isNull(_cursorIndexOfReservationId)) {
                _tmpReservation_id = null;
              } else {
                _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
              }
              _tmpOrder.setReservation_id(_tmpReservation_id);
              final int _tmpPos_id;
              _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
              _tmpOrder.setPos_id(_tmpPos_id);
              final String _tmpScreen_name;
              _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
              _tmpOrder.setScreen_name(_tmpScreen_name);
              final String _tmpGuid;
              _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              _tmpOrder.setGuid(_tmpGuid);
              final Boolean _tmpSelected;
              // Selected is stored as an integer: null stays null, 0 becomes false and any other
              // value becomes true, so a stored 2 reads as true.
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSelected)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
              }
              _tmpSelected = _tmp == null ? null : _tmp != 0;
              _tmpOrder.setSelected(_tmpSelected);
              final String _tmpAdditional;
              _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpOrder.setAdditional(_tmpAdditional);
              final String _tmpOrder_type;
              _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
              _tmpOrder.setOrder_type(_tmpOrder_type);
              final String _tmpNote;
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
              _tmpOrder.setNote(_tmpNote);
              final String _tmpLabel;
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
              _tmpOrder.setLabel(_tmpLabel);
              final String _tmpPricerule_ids;
              _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
              _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
              final double _tmpPricerule_discount;
              _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
              _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
              final double _tmpCartrule_discount;
              _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
              _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
              final Double _tmpPay_discount;
              if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
                _tmpPay_discount = null;
              } else {
                _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
              }
              _tmpOrder.setPay_discount(_tmpPay_discount);
              final Integer _tmpDriver_id;
              if (_cursor.isNull(_cursorIndexOfDriverId)) {
                _tmpDriver_id = null;
              } else {
                _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
              }
              _tmpOrder.setDriver_id(_tmpDriver_id);
              // Inserted_at is kept as a long timestamp and handed to the converter as a nullable
              // Long, so a missing value reaches the converter as null.
              final Long _tmpInserted_at;
              if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                _tmpInserted_at = null;
              } else {
                _tmpInserted_at = _cursor.getLong(_cursorIndexOfInsertedAt);
              }
              final Date _tmp_1;
              _tmp_1 = __dateTypeConvert.fromTimestamp(_tmpInserted_at);
              _tmpOrder.setInserted_at(_tmp_1);
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpOrder.setId(_tmpId);
            }  else  {
              _tmpOrder = null;
            }
            ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
            }
            // Payment and item lists are never null on the result item, even when the fetch found
            // no child rows for the id.
            if (_tmpPaymentListCollection_1 == null) {
              _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
            }
            ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
            }
            if (_tmpItemListCollection_1 == null) {
              _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
            }
            final SavedorderFullDataWithCustomer _item;
            _item = new SavedorderFullDataWithCustomer();
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            _item.setOrder(_tmpOrder);
            _item.setPaymentList(_tmpPaymentListCollection_1);
            _item.setItemList(_tmpItemListCollection_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws, so a failed run does not leak it.
          _cursor.close();
        }
      }

      // Keeps the bound statement alive for every re-run triggered by invalidation and returns it
      // to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits at most limit orders for driverId, newest id first. Each order carries its payment list
  // and its line list, which may be empty but are never null.
  @Override
  public LiveData<List<SavedorderFullData>> getDriverAssignedOrdersObservable(final int driverId,
      final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM savedorders WHERE driver_id=? ORDER BY id DESC LIMIT ?", 2);
    // Bind indexes are 1-based and follow the order of the placeholders: driverId goes to
    // driver_id, limit goes to LIMIT. In SQLite a negative limit means no upper bound.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, driverId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Listing all four tables makes the LiveData re-run the query when any of them changes,
    // including changes only to payments or lines. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(
        new String[]{"savedorderpayments", "savedorderlinemodifiers", "savedorderlines", "savedorders"},
        false, new Callable<List<SavedorderFullData>>() {
      @Override
      public List<SavedorderFullData> call() throws Exception {
        // The cursor is read in two passes, so it must support moveToPosition(-1) after being
        // fully read.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        final List<SavedorderFullData> _result;
        try {
          // Column indexes are looked up by name once per run. A missing column throws before any
          // row is read.
          final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
          final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
          final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
          final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
          final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
          final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
          final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
          final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
          final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
          final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Both maps are keyed by the order id as a long. They hold the lists that the fetch
          // helpers fill and that the second pass hands out.
          final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<>();
          final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<>();
          while (_cursor.moveToNext()) {
            // A row with a null id gets no map entry, so nothing is fetched for it.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // If two rows have the same id, they share one list instead of getting a second one.
              ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
              if (_tmpPaymentListCollection == null) {
                _tmpPaymentListCollection = new ArrayList<>();
                _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
              if (_tmpItemListCollection == null) {
                _tmpItemListCollection = new ArrayList<>();
                _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
              }
            }
          }
          // Rewinds to before the first row so the second while loop starts at row 0.
          _cursor.moveToPosition(-1);
          // The related rows must be loaded before the second pass, because that pass only looks
          // lists up and never queries.
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
          // Sized to the row count, since every row adds exactly one item.
          List<SavedorderFullData> list = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            Savedorder _tmpOrder;
            List<SavedorderFullData> _result1;
            // The order stays null only when every one of its columns is null.
            readOrder: {
              if (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount)
                  && _cursor.isNull(_cursorIndexOfDiscountQty)
                  && _cursor.isNull(_cursorIndexOfRewardTotal)
                  && _cursor.isNull(_cursorIndexOfRedeemTotal)
                  && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax)
                  && _cursor.isNull(_cursorIndexOfTaxRoundingDiff)
                  && _cursor.isNull(_cursorIndexOfTotal)) {
                // The nested checks fall through to building the order as soon as any column is
                // non-null. Only the all-null path reaches the break.
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  if (_cursor.isNull(_cursorIndexOfCustomerName)) {
                    _result1 = list;
                    if (_cursor.isNull(_cursorIndexOfCustomerId)
                        && (_cursor.isNull(_cursorIndexOfLocationName)
                        && (_cursor.isNull(_cursorIndexOfLocationId)
                        && (_cursor.isNull(_cursorIndexOfEmployeeName)
                        && (_cursor.isNull(_cursorIndexOfEmployeeId)
                        && (_cursor.isNull(_cursorIndexOfShiftId)
                        && (_cursor.isNull(_cursorIndexOfReservationId)
                        && (_cursor.isNull(_cursorIndexOfPosId)
                        && (_cursor.isNull(_cursorIndexOfScreenName)
                        && (_cursor.isNull(_cursorIndexOfGuid)
                        && (_cursor.isNull(_cursorIndexOfSelected)
                        && (_cursor.isNull(_cursorIndexOfAdditional)
                        && (_cursor.isNull(_cursorIndexOfOrderType)
                        && (_cursor.isNull(_cursorIndexOfNote)
                        && (_cursor.isNull(_cursorIndexOfLabel)
                        && (_cursor.isNull(_cursorIndexOfPriceruleIds)
                        && (_cursor.isNull(_cursorIndexOfPriceruleDiscount)
                        && (_cursor.isNull(_cursorIndexOfCartruleDiscount)
                        && (_cursor.isNull(_cursorIndexOfPayDiscount)
                        && (_cursor.isNull(_cursorIndexOfDriverId)
                        && (_cursor.isNull(_cursorIndexOfInsertedAt)
                        && _cursor.isNull(_cursorIndexOfId)))))))))))))))))))))) {
                      _tmpOrder = null;
                      break readOrder;
                    }
                  } else {
                    _result1 = list;
                  }
                } else {
                  _result1 = list;
                }
              } else {
                _result1 = list;
              }
              _tmpOrder = new Savedorder();
              final String _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
              _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
              _tmpOrder.setDiscount(_cursor.isNull(_cursorIndexOfDiscount) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfDiscount)));
              _tmpOrder.setDiscount_qty(_cursor.isNull(_cursorIndexOfDiscountQty) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfDiscountQty)));
              _tmpOrder.setReward_total(_cursor.isNull(_cursorIndexOfRewardTotal) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfRewardTotal)));
              // These setters take primitives, so there is no null check. What getDouble or getInt
              // returns for a null column depends on the Cursor implementation.
              final double _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
              _tmpOrder.setRedeem_total(_tmpRedeem_total);
              final double _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
              _tmpOrder.setSubtotal(_tmpSubtotal);
              final double _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
              _tmpOrder.setTax(_tmpTax);
              final double _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
              _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
              final double _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _tmpOrder.setTotal(_tmpTotal);
              final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              _tmpOrder.setStatus(_tmpStatus);
              final String _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
              _tmpOrder.setCustomer_name(_tmpCustomer_name);
              _tmpOrder.setCustomer_id(_cursor.isNull(_cursorIndexOfCustomerId) ? null
                  : Integer.valueOf(_cursor.getInt(_cursorIndexOfCustomerId)));
              final String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
              _tmpOrder.setLocation_name(_tmpLocation_name);
              final int _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
              _tmpOrder.setLocation_id(_tmpLocation_id);
              final String _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
              _tmpOrder.setEmployee_name(_tmpEmployee_name);
              final int _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
              _tmpOrder.setEmployee_id(_tmpEmployee_id);
              final int _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
              _tmpOrder.setShift_id(_tmpShift_id);
              final Integer _tmpReservation_id;
              if (_cursor.isNull(_cursorIndexOfReservationId)) {
                _tmpReservation_id = null;
              } else {
                _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
              }
              _tmpOrder.setReservation_id(_tmpReservation_id);
              final int _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
              _tmpOrder.setPos_id(_tmpPos_id);
              final String _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
              _tmpOrder.setScreen_name(_tmpScreen_name);
              final String _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              _tmpOrder.setGuid(_tmpGuid);
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSelected)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
              }
              // The flag is stored as an integer: 0 reads as false, any other value as true, and
              // null stays null.
              final Boolean _tmpSelected = _tmp == null ? null : Boolean.valueOf(_tmp.intValue() != 0);
              _tmpOrder.setSelected(_tmpSelected);
              final String _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpOrder.setAdditional(_tmpAdditional);
              final String _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
              _tmpOrder.setOrder_type(_tmpOrder_type);
              final String _tmpNote = _cursor.getString(_cursorIndexOfNote);
              _tmpOrder.setNote(_tmpNote);
              final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
              _tmpOrder.setLabel(_tmpLabel);
              final String _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
              _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
              final double _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
              _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
              final double _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
              _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
              final Double _tmpPay_discount;
              if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
                _tmpPay_discount = null;
              } else {
                _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
              }
              _tmpOrder.setPay_discount(_tmpPay_discount);
              final Integer _tmpDriver_id;
              if (_cursor.isNull(_cursorIndexOfDriverId)) {
                _tmpDriver_id = null;
              } else {
                _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
              }
              _tmpOrder.setDriver_id(_tmpDriver_id);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
              }
              // The converter gets null when inserted_at is null.
              final Date _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
              _tmpOrder.setInserted_at(_tmpInserted_at);
              // The id is stored as an int, while the map lookups below use the long value. The
              // two agree only while ids fit in an int.
              final int _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpOrder.setId(_tmpId);
            }
            // A null id or a key absent from the map falls back to a fresh empty list, so the item
            // never holds a null payment list.
            ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
            }
            if (_tmpPaymentListCollection_1 == null) {
              _tmpPaymentListCollection_1 = new ArrayList<>();
            }
            // The same fallback applies to the line list.
            ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
            }
            if (_tmpItemListCollection_1 == null) {
              _tmpItemListCollection_1 = new ArrayList<>();
            }
            // One item is added per row even when _tmpOrder is null, which keeps the result size
            // equal to the row count.
            final SavedorderFullData _item = new SavedorderFullData();
            _item.setOrder(_tmpOrder);
            _item.setPaymentList(_tmpPaymentListCollection_1);
            _item.setItemList(_tmpItemListCollection_1);
            _result1.add(_item);
            list = _result1;
          }
          _result = list;
        } finally {
          _cursor.close();
        }
        return _result;
      }

      // The pooled statement is reused on every re-run of call(), so it is released only when this
      // callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns at most limit orders, highest id first. A limit of 0 gives an empty list; in SQLite a
  // negative limit means no limit.
  @Override
  public List<SavedorderFullData> getLastOrdersExclVoids(final int limit) {
    // NOT status IN ('void') is NULL, not true, when status is NULL, so orders with a NULL status
    // are left out as well as voided ones.
    final String _sql = "SELECT * FROM savedorders WHERE not status in('void') ORDER BY id DESC LIMIT ?";
    // Reserves one bind slot for the LIMIT value. Bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // Keeps this blocking query from running inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the column is missing, so renaming a column in the table fails here
      // rather than reading the wrong field.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Keyed by order id. Each list is created empty here so the relationship calls below can
      // fill every order's children in one batch instead of one query per row.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPayments = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItems = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // First pass only collects ids. A repeated id reuses the same list because get runs before
      // put.
      while (_cursor.moveToNext()) {
        // Rows with a NULL id get no entry and later fall back to empty lists.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey);
          if (_tmpPaymentsCollection == null) {
            _tmpPaymentsCollection = new ArrayList<Savedorderpayment>();
            _collectionPayments.put(_tmpKey, _tmpPaymentsCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemsCollection = _collectionItems.get(_tmpKey_1);
          if (_tmpItemsCollection == null) {
            _tmpItemsCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItems.put(_tmpKey_1, _tmpItemsCollection);
          }
        }
      }
      // Rewinds to before the first row. Without it the second loop would start past the end and
      // return an empty result.
      _cursor.moveToPosition(-1);
      // Both relationship calls must run before the second pass, which attaches whatever these
      // lists hold by then.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPayments);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItems);
      // Pre-sized to the row count, since the second pass adds exactly one item per row.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order is null only when every mapped column is NULL. Such a row still yields an
        // item, with empty payment and line lists.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          _tmpOrder.setAll_tax_rates(_cursor.getString(_cursorIndexOfAllTaxRates));
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // These columns are read without a NULL check, so a NULL comes back as 0.0 instead of
          // null.
          _tmpOrder.setRedeem_total(_cursor.getDouble(_cursorIndexOfRedeemTotal));
          _tmpOrder.setSubtotal(_cursor.getDouble(_cursorIndexOfSubtotal));
          _tmpOrder.setTax(_cursor.getDouble(_cursorIndexOfTax));
          _tmpOrder.setTax_rounding_diff(_cursor.getDouble(_cursorIndexOfTaxRoundingDiff));
          _tmpOrder.setTotal(_cursor.getDouble(_cursorIndexOfTotal));
          _tmpOrder.setStatus(_cursor.getString(_cursorIndexOfStatus));
          _tmpOrder.setCustomer_name(_cursor.getString(_cursorIndexOfCustomerName));
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          _tmpOrder.setLocation_name(_cursor.getString(_cursorIndexOfLocationName));
          _tmpOrder.setLocation_id(_cursor.getInt(_cursorIndexOfLocationId));
          _tmpOrder.setEmployee_name(_cursor.getString(_cursorIndexOfEmployeeName));
          _tmpOrder.setEmployee_id(_cursor.getInt(_cursorIndexOfEmployeeId));
          _tmpOrder.setShift_id(_cursor.getInt(_cursorIndexOfShiftId));
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          _tmpOrder.setPos_id(_cursor.getInt(_cursorIndexOfPosId));
          _tmpOrder.setScreen_name(_cursor.getString(_cursorIndexOfScreenName));
          _tmpOrder.setGuid(_cursor.getString(_cursorIndexOfGuid));
          // selected is stored as an integer. Any non-zero value maps to true (2 gives true), 0 to
          // false, and NULL stays null.
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          final Boolean _tmpSelected;
          if (_tmp == null) {
            _tmpSelected = null;
          } else {
            _tmpSelected = _tmp != 0;
          }
          _tmpOrder.setSelected(_tmpSelected);
          _tmpOrder.setAdditional(_cursor.getString(_cursorIndexOfAdditional));
          _tmpOrder.setOrder_type(_cursor.getString(_cursorIndexOfOrderType));
          _tmpOrder.setNote(_cursor.getString(_cursorIndexOfNote));
          _tmpOrder.setLabel(_cursor.getString(_cursorIndexOfLabel));
          _tmpOrder.setPricerule_ids(_cursor.getString(_cursorIndexOfPriceruleIds));
          _tmpOrder.setPricerule_discount(_cursor.getDouble(_cursorIndexOfPriceruleDiscount));
          _tmpOrder.setCartrule_discount(_cursor.getDouble(_cursorIndexOfCartruleDiscount));
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          // inserted_at is stored as a long timestamp. The converter turns it into a Date, and a
          // NULL column reaches the converter as null.
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          final Date _tmpInserted_at;
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          // The id is set as an int here, while the relationship keys above use the column's full
          // long value.
          _tmpOrder.setId(_cursor.getInt(_cursorIndexOfId));
        }  else  {
          _tmpOrder = null;
        }
        ArrayList<Savedorderpayment> _tmpPaymentsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_2);
        }
        // The item never gets a null payment list: a NULL id or a missing key falls back to a
        // fresh empty list.
        if (_tmpPaymentsCollection_1 == null) {
          _tmpPaymentsCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemsCollection_1 = _collectionItems.get(_tmpKey_3);
        }
        // Same fallback for order lines, so callers can iterate without null checks.
        if (_tmpItemsCollection_1 == null) {
          _tmpItemsCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item;
        _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentsCollection_1);
        _item.setItemList(_tmpItemsCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the saved orders whose id equals orderId, each with its payments and its lines with
  // modifiers. If no row matches, the result is an empty list, not null.
  @Override
  public List<SavedorderFullData> getOrder(final int orderId) {
    final String _sql = "SELECT * FROM savedorders WHERE id=?";
    // The query has one placeholder, and binding starts at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, orderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the column is absent from the result, so a mismatch between the
      // table and these names fails before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // First pass: register every non-null order id with an empty payment list and an empty item
      // list. The relation fetches below load children only for the ids found here, so rows with a
      // null id get no children.
      while (_cursor.moveToNext()) {
        long _key;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _key = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_key);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_key, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _key = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_key);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_key, _tmpItemListCollection);
          }
        }
      }
      // Rewind so the second pass starts again from the first row. Without this the loop below
      // would find the cursor already past the end and return an empty list.
      _cursor.moveToPosition(-1);
      // Both fetches fill the lists already stored in the maps, keyed by order id. They must run
      // before the second pass, which only reads those lists.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order is left null only when every column of the row is null. A row with any
        // non-null column still yields a Savedorder, with its null columns handled one by one
        // below.
        if (! (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          _tmpOrder.setAll_tax_rates(_cursor.getString(_cursorIndexOfAllTaxRates));
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpOrder.setDiscount(null);
          } else {
            _tmpOrder.setDiscount(_cursor.getDouble(_cursorIndexOfDiscount));
          }
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpOrder.setDiscount_qty(null);
          } else {
            _tmpOrder.setDiscount_qty(_cursor.getDouble(_cursorIndexOfDiscountQty));
          }
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpOrder.setReward_total(null);
          } else {
            _tmpOrder.setReward_total(_cursor.getDouble(_cursorIndexOfRewardTotal));
          }
          // These numeric columns are read without a null check, so a stored null does not come
          // back as null here. Only the columns checked with isNull keep null.
          _tmpOrder.setRedeem_total(_cursor.getDouble(_cursorIndexOfRedeemTotal));
          _tmpOrder.setSubtotal(_cursor.getDouble(_cursorIndexOfSubtotal));
          _tmpOrder.setTax(_cursor.getDouble(_cursorIndexOfTax));
          _tmpOrder.setTax_rounding_diff(_cursor.getDouble(_cursorIndexOfTaxRoundingDiff));
          _tmpOrder.setTotal(_cursor.getDouble(_cursorIndexOfTotal));
          _tmpOrder.setStatus(_cursor.getString(_cursorIndexOfStatus));
          _tmpOrder.setCustomer_name(_cursor.getString(_cursorIndexOfCustomerName));
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpOrder.setCustomer_id(null);
          } else {
            _tmpOrder.setCustomer_id(_cursor.getInt(_cursorIndexOfCustomerId));
          }
          _tmpOrder.setLocation_name(_cursor.getString(_cursorIndexOfLocationName));
          _tmpOrder.setLocation_id(_cursor.getInt(_cursorIndexOfLocationId));
          _tmpOrder.setEmployee_name(_cursor.getString(_cursorIndexOfEmployeeName));
          _tmpOrder.setEmployee_id(_cursor.getInt(_cursorIndexOfEmployeeId));
          _tmpOrder.setShift_id(_cursor.getInt(_cursorIndexOfShiftId));
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          _tmpOrder.setPos_id(_cursor.getInt(_cursorIndexOfPosId));
          _tmpOrder.setScreen_name(_cursor.getString(_cursorIndexOfScreenName));
          _tmpOrder.setGuid(_cursor.getString(_cursorIndexOfGuid));
          final Integer _tmpSelected;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmpSelected = null;
          } else {
            _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
          }
          // Selected is stored as an integer. Any non-zero value becomes true, 0 becomes false,
          // and null stays null; for example 2 gives true.
          _tmpOrder.setSelected(_tmpSelected == null ? null : _tmpSelected != 0);
          _tmpOrder.setAdditional(_cursor.getString(_cursorIndexOfAdditional));
          _tmpOrder.setOrder_type(_cursor.getString(_cursorIndexOfOrderType));
          _tmpOrder.setNote(_cursor.getString(_cursorIndexOfNote));
          _tmpOrder.setLabel(_cursor.getString(_cursorIndexOfLabel));
          _tmpOrder.setPricerule_ids(_cursor.getString(_cursorIndexOfPriceruleIds));
          _tmpOrder.setPricerule_discount(_cursor.getDouble(_cursorIndexOfPriceruleDiscount));
          _tmpOrder.setCartrule_discount(_cursor.getDouble(_cursorIndexOfCartruleDiscount));
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpOrder.setPay_discount(null);
          } else {
            _tmpOrder.setPay_discount(_cursor.getDouble(_cursorIndexOfPayDiscount));
          }
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          // Inserted_at is stored as a long timestamp. A null column is passed to the converter as
          // null rather than as 0.
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          final Date _tmpInserted_at;
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          _tmpOrder.setId(_cursor.getInt(_cursorIndexOfId));
        }  else  {
          _tmpOrder = null;
        }
        // Second pass: each row takes the filled lists for its id from the maps built in the first
        // pass.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key_1;
          _key_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_key_1);
        }
        // A missing list is replaced by an empty one, so getPaymentList and getItemList are never
        // null, even for a row whose id is null.
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _key_2;
          _key_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_key_2);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item;
        _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one SavedorderFullData per matching row, in cursor order. An empty list means no row
   * matched.
   */
  @Override
  public List<SavedorderFullData> getByRefNo(final String refNo) {
    // Selects by pos_id even though the parameter is called refNo; the value is bound as text, and
    // SQLite's type affinity decides how it compares with the stored pos_id.
    final String _sql = "SELECT * FROM savedorders WHERE pos_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null refNo binds SQL NULL, and "pos_id = NULL" is never true, so a null argument always
    // returns an empty list.
    if (refNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refNo);
    }
    // Room throws here if the call is made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    // The cursor is walked twice below, once to collect ids and once to build results, so it must
    // support repositioning.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the column is absent, so a renamed or dropped column fails at the
      // first query instead of reading the wrong index.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Keyed by order id. Each list starts empty and is filled by the relationship fetch below.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // First pass: records each non-null order id as a key with an empty list. Repeated ids share
      // one list, and rows with a null id get no entry.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds to before the first row so the second pass starts again at row 0; without it the
      // next loop reads nothing and the result is empty.
      _cursor.moveToPosition(-1);
      // Fills the per-order lists in place, keyed by order id. It must run after every key is
      // collected and before any row is built, or rows would get incomplete lists.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Sized to the row count, because every row adds exactly one item, including a wholly null
      // row.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // NULL flags are read once per row and reused both for the all-null check and for each
        // field.
        final boolean _cursorIndexOfAllTaxRatesIsNull = _cursor.isNull(_cursorIndexOfAllTaxRates);
        final boolean _cursorIndexOfDiscountIsNull = _cursor.isNull(_cursorIndexOfDiscount);
        final boolean _cursorIndexOfDiscountQtyIsNull = _cursor.isNull(_cursorIndexOfDiscountQty);
        final boolean _cursorIndexOfRewardTotalIsNull = _cursor.isNull(_cursorIndexOfRewardTotal);
        final boolean _cursorIndexOfRedeemTotalIsNull = _cursor.isNull(_cursorIndexOfRedeemTotal);
        final boolean _cursorIndexOfSubtotalIsNull = _cursor.isNull(_cursorIndexOfSubtotal);
        final boolean _cursorIndexOfTaxIsNull = _cursor.isNull(_cursorIndexOfTax);
        final boolean _cursorIndexOfTaxRoundingDiffIsNull = _cursor.isNull(_cursorIndexOfTaxRoundingDiff);
        final boolean _cursorIndexOfTotalIsNull = _cursor.isNull(_cursorIndexOfTotal);
        final boolean _cursorIndexOfStatusIsNull = _cursor.isNull(_cursorIndexOfStatus);
        final boolean _cursorIndexOfCustomerNameIsNull = _cursor.isNull(_cursorIndexOfCustomerName);
        final boolean _cursorIndexOfCustomerIdIsNull = _cursor.isNull(_cursorIndexOfCustomerId);
        final boolean _cursorIndexOfLocationNameIsNull = _cursor.isNull(_cursorIndexOfLocationName);
        final boolean _cursorIndexOfLocationIdIsNull = _cursor.isNull(_cursorIndexOfLocationId);
        final boolean _cursorIndexOfEmployeeNameIsNull = _cursor.isNull(_cursorIndexOfEmployeeName);
        final boolean _cursorIndexOfEmployeeIdIsNull = _cursor.isNull(_cursorIndexOfEmployeeId);
        final boolean _cursorIndexOfShiftIdIsNull = _cursor.isNull(_cursorIndexOfShiftId);
        final boolean _cursorIndexOfReservationIdIsNull = _cursor.isNull(_cursorIndexOfReservationId);
        final boolean _cursorIndexOfPosIdIsNull = _cursor.isNull(_cursorIndexOfPosId);
        final boolean _cursorIndexOfScreenNameIsNull = _cursor.isNull(_cursorIndexOfScreenName);
        final boolean _cursorIndexOfGuidIsNull = _cursor.isNull(_cursorIndexOfGuid);
        final boolean _cursorIndexOfSelectedIsNull = _cursor.isNull(_cursorIndexOfSelected);
        final boolean _cursorIndexOfAdditionalIsNull = _cursor.isNull(_cursorIndexOfAdditional);
        final boolean _cursorIndexOfOrderTypeIsNull = _cursor.isNull(_cursorIndexOfOrderType);
        final boolean _cursorIndexOfNoteIsNull = _cursor.isNull(_cursorIndexOfNote);
        final boolean _cursorIndexOfLabelIsNull = _cursor.isNull(_cursorIndexOfLabel);
        final boolean _cursorIndexOfPriceruleIdsIsNull = _cursor.isNull(_cursorIndexOfPriceruleIds);
        final boolean _cursorIndexOfPriceruleDiscountIsNull = _cursor.isNull(_cursorIndexOfPriceruleDiscount);
        final boolean _cursorIndexOfCartruleDiscountIsNull = _cursor.isNull(_cursorIndexOfCartruleDiscount);
        final boolean _cursorIndexOfPayDiscountIsNull = _cursor.isNull(_cursorIndexOfPayDiscount);
        final boolean _cursorIndexOfDriverIdIsNull = _cursor.isNull(_cursorIndexOfDriverId);
        final boolean _cursorIndexOfInsertedAtIsNull = _cursor.isNull(_cursorIndexOfInsertedAt);
        final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_cursorIndexOfId);
        // The order is set to null only when every one of the 33 columns is NULL. One non-null
        // column is enough to build a Savedorder.
        final boolean _cursorIndexOfAllCheckNull = _cursorIndexOfAllTaxRatesIsNull && _cursorIndexOfDiscountIsNull && _cursorIndexOfDiscountQtyIsNull && _cursorIndexOfRewardTotalIsNull && _cursorIndexOfRedeemTotalIsNull && _cursorIndexOfSubtotalIsNull && _cursorIndexOfTaxIsNull && _cursorIndexOfTaxRoundingDiffIsNull && _cursorIndexOfTotalIsNull && _cursorIndexOfStatusIsNull && _cursorIndexOfCustomerNameIsNull && _cursorIndexOfCustomerIdIsNull && _cursorIndexOfLocationNameIsNull && _cursorIndexOfLocationIdIsNull && _cursorIndexOfEmployeeNameIsNull && _cursorIndexOfEmployeeIdIsNull && _cursorIndexOfShiftIdIsNull && _cursorIndexOfReservationIdIsNull && _cursorIndexOfPosIdIsNull && _cursorIndexOfScreenNameIsNull && _cursorIndexOfGuidIsNull && _cursorIndexOfSelectedIsNull && _cursorIndexOfAdditionalIsNull && _cursorIndexOfOrderTypeIsNull && _cursorIndexOfNoteIsNull && _cursorIndexOfLabelIsNull && _cursorIndexOfPriceruleIdsIsNull && _cursorIndexOfPriceruleDiscountIsNull && _cursorIndexOfCartruleDiscountIsNull && _cursorIndexOfPayDiscountIsNull && _cursorIndexOfDriverIdIsNull && _cursorIndexOfInsertedAtIsNull && _cursorIndexOfIdIsNull;
        // A wholly null row still adds a result item, with a null order and empty lists.
        if (_cursorIndexOfAllCheckNull) {
          _tmpOrder = null;
        } else {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          if (_cursorIndexOfAllTaxRatesIsNull) {
            _tmpAll_tax_rates = null;
          } else {
            _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          }
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursorIndexOfDiscountIsNull) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursorIndexOfDiscountQtyIsNull) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursorIndexOfRewardTotalIsNull) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // redeem_total, subtotal, tax, tax_rounding_diff, total, location_id, employee_id,
          // shift_id, pos_id, pricerule_discount, cartrule_discount and id go into primitives
          // without a null check. What a Cursor returns for a NULL there depends on the cursor
          // implementation.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          if (_cursorIndexOfStatusIsNull) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          }
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          if (_cursorIndexOfCustomerNameIsNull) {
            _tmpCustomer_name = null;
          } else {
            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          }
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursorIndexOfCustomerIdIsNull) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          if (_cursorIndexOfLocationNameIsNull) {
            _tmpLocation_name = null;
          } else {
            _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          }
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          if (_cursorIndexOfEmployeeNameIsNull) {
            _tmpEmployee_name = null;
          } else {
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          }
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursorIndexOfReservationIdIsNull) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          if (_cursorIndexOfScreenNameIsNull) {
            _tmpScreen_name = null;
          } else {
            _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          }
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          if (_cursorIndexOfGuidIsNull) {
            _tmpGuid = null;
          } else {
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          }
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursorIndexOfSelectedIsNull) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // Stored as an integer: any nonzero value is true (2 gives true, 0 gives false), and
          // NULL stays null rather than false.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          if (_cursorIndexOfAdditionalIsNull) {
            _tmpAdditional = null;
          } else {
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          }
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          if (_cursorIndexOfOrderTypeIsNull) {
            _tmpOrder_type = null;
          } else {
            _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          }
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          if (_cursorIndexOfNoteIsNull) {
            _tmpNote = null;
          } else {
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
          }
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          if (_cursorIndexOfLabelIsNull) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          }
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          if (_cursorIndexOfPriceruleIdsIsNull) {
            _tmpPricerule_ids = null;
          } else {
            _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          }
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursorIndexOfPayDiscountIsNull) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursorIndexOfDriverIdIsNull) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          // inserted_at is stored as a long and turned into a Date by DateTypeConvert. A NULL
          // column passes null into fromTimestamp.
          final Long _tmpInsertedAtMillis;
          if (_cursorIndexOfInsertedAtIsNull) {
            _tmpInsertedAtMillis = null;
          } else {
            _tmpInsertedAtMillis = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          final Date _tmpInserted_at;
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmpInsertedAtMillis);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          // The order id is read as an int here, while the relation keys above and below read the
          // same column as a long.
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }
        // Looks up the payments collected for this row's id. A null id or an id with no entry
        // falls back to a new empty list, so the payment list is never null.
        ArrayList<Savedorderpayment> _tmpPaymentListRelation = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListRelation = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListRelation == null) {
          _tmpPaymentListRelation = new ArrayList<Savedorderpayment>();
        }
        // Same fallback for the order lines: the item list is never null.
        ArrayList<SavedorderlineAndModifiers> _tmpItemListRelation = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListRelation = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListRelation == null) {
          _tmpItemListRelation = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListRelation);
        _item.setItemList(_tmpItemListRelation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedorderFullData> getByTotal(final double total) {
    // Exact equality on a REAL column with no tolerance, so only totals stored with the identical
    // double value match. 12.3 does not match a stored 12.299999.
    final String _sql = "SELECT * FROM savedorders WHERE total=?";
    // A pooled statement with one bind slot. It is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, total);
    // Room rejects this blocking query when it is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each index is resolved once by name and throws when the column is absent. A schema without
      // one of these columns fails here, before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Both maps are keyed by order id. The first pass only collects the ids and empty lists, and
      // the two fetch calls then load all related payments and lines for those ids in bulk. A
      // duplicate id reuses one list, so two rows with the same id would share their children.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        // Rows whose id is NULL get no map entry. Later they receive a fresh empty list, never the
        // children of another order.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds to before the first row so the second pass sees every row again. Without this the
      // second loop would start at the end and return an empty list, even though the related rows
      // were already fetched.
      _cursor.moveToPosition(-1);
      // The child lists must be filled before the second pass, because that pass only looks them
      // up by order id and attaches them. Each map value is the same list object that the first
      // loop stored, so filling it here fills the result.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // One result per cursor row, including rows whose order ends up null.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        final boolean _cursorIndexOfAllTaxRatesNull = _cursor.isNull(_cursorIndexOfAllTaxRates);
        final boolean _cursorIndexOfDiscountNull = _cursor.isNull(_cursorIndexOfDiscount);
        final boolean _cursorIndexOfDiscountQtyNull = _cursor.isNull(_cursorIndexOfDiscountQty);
        final boolean _cursorIndexOfRewardTotalNull = _cursor.isNull(_cursorIndexOfRewardTotal);
        final boolean _cursorIndexOfRedeemTotalNull = _cursor.isNull(_cursorIndexOfRedeemTotal);
        final boolean _cursorIndexOfSubtotalNull = _cursor.isNull(_cursorIndexOfSubtotal);
        final boolean _cursorIndexOfTaxNull = _cursor.isNull(_cursorIndexOfTax);
        final boolean _cursorIndexOfTaxRoundingDiffNull = _cursor.isNull(_cursorIndexOfTaxRoundingDiff);
        final boolean _cursorIndexOfTotalNull = _cursor.isNull(_cursorIndexOfTotal);
        final boolean _cursorIndexOfStatusNull = _cursor.isNull(_cursorIndexOfStatus);
        final boolean _cursorIndexOfCustomerNameNull = _cursor.isNull(_cursorIndexOfCustomerName);
        final boolean _cursorIndexOfCustomerIdNull = _cursor.isNull(_cursorIndexOfCustomerId);
        final boolean _cursorIndexOfLocationNameNull = _cursor.isNull(_cursorIndexOfLocationName);
        final boolean _cursorIndexOfLocationIdNull = _cursor.isNull(_cursorIndexOfLocationId);
        final boolean _cursorIndexOfEmployeeNameNull = _cursor.isNull(_cursorIndexOfEmployeeName);
        final boolean _cursorIndexOfEmployeeIdNull = _cursor.isNull(_cursorIndexOfEmployeeId);
        final boolean _cursorIndexOfShiftIdNull = _cursor.isNull(_cursorIndexOfShiftId);
        final boolean _cursorIndexOfReservationIdNull = _cursor.isNull(_cursorIndexOfReservationId);
        final boolean _cursorIndexOfPosIdNull = _cursor.isNull(_cursorIndexOfPosId);
        final boolean _cursorIndexOfScreenNameNull = _cursor.isNull(_cursorIndexOfScreenName);
        final boolean _cursorIndexOfGuidNull = _cursor.isNull(_cursorIndexOfGuid);
        final boolean _cursorIndexOfSelectedNull = _cursor.isNull(_cursorIndexOfSelected);
        final boolean _cursorIndexOfAdditionalNull = _cursor.isNull(_cursorIndexOfAdditional);
        final boolean _cursorIndexOfOrderTypeNull = _cursor.isNull(_cursorIndexOfOrderType);
        final boolean _cursorIndexOfNoteNull = _cursor.isNull(_cursorIndexOfNote);
        final boolean _cursorIndexOfLabelNull = _cursor.isNull(_cursorIndexOfLabel);
        final boolean _cursorIndexOfPriceruleIdsNull = _cursor.isNull(_cursorIndexOfPriceruleIds);
        final boolean _cursorIndexOfPriceruleDiscountNull = _cursor.isNull(_cursorIndexOfPriceruleDiscount);
        final boolean _cursorIndexOfCartruleDiscountNull = _cursor.isNull(_cursorIndexOfCartruleDiscount);
        final boolean _cursorIndexOfPayDiscountNull = _cursor.isNull(_cursorIndexOfPayDiscount);
        final boolean _cursorIndexOfDriverIdNull = _cursor.isNull(_cursorIndexOfDriverId);
        final boolean _cursorIndexOfInsertedAtNull = _cursor.isNull(_cursorIndexOfInsertedAt);
        final boolean _cursorIndexOfIdNull = _cursor.isNull(_cursorIndexOfId);
        // The order is left null only when every column of the row is NULL. A single non-NULL
        // column yields a Savedorder, with the NULL columns mapped as below.
        if (_cursorIndexOfAllTaxRatesNull && _cursorIndexOfDiscountNull && _cursorIndexOfDiscountQtyNull && _cursorIndexOfRewardTotalNull && _cursorIndexOfRedeemTotalNull && _cursorIndexOfSubtotalNull && _cursorIndexOfTaxNull && _cursorIndexOfTaxRoundingDiffNull && _cursorIndexOfTotalNull && _cursorIndexOfStatusNull && _cursorIndexOfCustomerNameNull && _cursorIndexOfCustomerIdNull && _cursorIndexOfLocationNameNull && _cursorIndexOfLocationIdNull && _cursorIndexOfEmployeeNameNull && _cursorIndexOfEmployeeIdNull && _cursorIndexOfShiftIdNull && _cursorIndexOfReservationIdNull && _cursorIndexOfPosIdNull && _cursorIndexOfScreenNameNull && _cursorIndexOfGuidNull && _cursorIndexOfSelectedNull && _cursorIndexOfAdditionalNull && _cursorIndexOfOrderTypeNull && _cursorIndexOfNoteNull && _cursorIndexOfLabelNull && _cursorIndexOfPriceruleIdsNull && _cursorIndexOfPriceruleDiscountNull && _cursorIndexOfCartruleDiscountNull && _cursorIndexOfPayDiscountNull && _cursorIndexOfDriverIdNull && _cursorIndexOfInsertedAtNull && _cursorIndexOfIdNull) {
          _tmpOrder = null;
        } else {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          // getString gives null for a NULL column, so nullable text fields need no explicit
          // check.
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // A primitive read, so a NULL redeem_total arrives as 0.0 from the SQLite cursor. That
          // differs from the nullable Double fields above, which keep NULL as null.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          // location_id, employee_id, shift_id and pos_id are primitive ints, so NULL reads as 0.
          // Only customer_id, reservation_id and driver_id keep null.
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // The flag is stored as an integer. 0 gives false and any other value gives true, so 1
          // and 2 are both true. NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          // inserted_at is stored as a long and is read only when not NULL. A NULL column passes
          // null to the converter rather than 0.
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          final Date _tmpInserted_at;
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        // A missing entry becomes a new empty list, so getPaymentList and getItemList are never
        // null, even when the order itself is null.
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item;
        _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedorderFullData> getWebOrders() {
    // Returns only orders whose status is 'new' and whose order_type is one of the three web
    // types. All other saved orders are excluded.
    final String _sql = "SELECT * FROM savedorders WHERE order_type in('web_pickup', 'web_delivery', 'web_inhouse') AND status='new'";
    // The zero argument count matches the query, which has no bind parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check: this blocking read may not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Throws if a column is absent from the result set, so renaming a column in the table breaks
      // this method at run time.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Both maps are keyed by order id as a long. The second pass looks them up with the same
      // long key, while the id set on Savedorder is read as an int.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // First pass: reserves one empty payment list and one empty line list per distinct non-null
      // order id. A repeated id reuses the existing list, so no second list is created.
      while (_cursor.moveToNext()) {
        // Rows with a null id get no entry here. In the second pass they fall through to fresh
        // empty lists.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds the cursor to before the first row so the second pass reads the same rows again.
      // This pass runs after the payment and line lists have been filled in.
      _cursor.moveToPosition(-1);
      // Loads payments for every collected order id in one go, before any result is built. It
      // fills the lists already stored in the map, so the second pass picks them up by id. Moving
      // this below the second loop would leave every payment list empty.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      // Loads lines with their modifiers the same way. It also has to finish before the second
      // pass reads the map.
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Sized to the row count, since exactly one entry is added per row.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order object is left null only when every column in the row is null. A row with any
        // single value still yields a Savedorder, even if some of its fields stay null.
        if (! (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          // Nullable numeric columns are checked first, so SQL NULL stays null instead of becoming
          // 0.
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // Unlike the boxed Double fields above, the primitive totals and the rule discounts are
          // not null-checked. A null column is never kept as null for them.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          // The customer, reservation and driver ids are nullable Integers. The location,
          // employee, shift and pos ids are plain ints with no null check.
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          // selected is stored as an integer. Null stays null, 0 maps to false, and any other
          // value maps to true; for example 2 becomes true.
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          final Boolean _tmpSelected;
          if (_tmp == null) {
            _tmpSelected = null;
          } else {
            _tmpSelected = _tmp != 0;
          }
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          // inserted_at is stored as a long timestamp. A null column is passed to the converter as
          // null rather than as 0.
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // The Date comes only from __dateTypeConvert, so it follows that converter's rules,
          // including its handling of null.
          final Date _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // Payment list lookup by id. A null id or a missing entry gives a new empty list, so
        // setPaymentList never receives null.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        // Same rule as for payments: the line list is never null, only possibly empty.
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        // A full-data entry is added for every row, even when its order is null. The result size
        // therefore always matches the cursor row count.
        final SavedorderFullData _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if mapping throws. The
      // statement was acquired from a shared pool and must go back to it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedorderFullData> getLocationWebOrders(final int locationId) {
    final String _sql = "SELECT * FROM savedorders WHERE order_type in('web_pickup', 'web_delivery', 'web_inhouse') AND status='new' AND location_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // locationId is bound as an argument rather than joined into the SQL text.
    _statement.bindLong(_argIndex, locationId);
    // Room asserts that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each index is looked up by name, so a column missing from the table makes this throw
      // before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Both maps are keyed by order id, so an order that appears in several rows shares one list
      // per map.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // The first pass only gathers order ids. Each id gets an empty list before the relation
      // lookups run, so every map handed to them holds every non-null id from this query.
      while (_cursor.moveToNext()) {
        // A row whose id is NULL gets no map entry and ends up with fresh empty lists in the
        // second pass.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds to before the first row so the second pass sees every row again. Without it,
      // moveToNext would return false at once and the result would be empty.
      _cursor.moveToPosition(-1);
      // Both lookups must run after the first pass has gathered all keys and before the second
      // pass reads the lists back.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Sized to the row count because exactly one result is added per row.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // An order is built only when at least one column is non-null. A row with every column
        // NULL still adds a SavedorderFullData, but its order is null and its lists are empty.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          // discount, discount_qty and reward_total are boxed so a NULL column stays null rather
          // than turning into 0.0.
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // redeem_total, subtotal, tax, tax_rounding_diff and total are primitive doubles, so a
          // NULL in these columns comes back as 0.0 instead of null.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          // location_id, employee_id, shift_id and pos_id are primitive ints, so a NULL here reads
          // as 0.
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // selected is stored as an integer. Any non-zero value is true, so 2 maps to true and 0
          // maps to false. NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          // pricerule_discount and cartrule_discount are primitive doubles and read as 0.0 when
          // NULL, unlike pay_discount below, which keeps null.
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // inserted_at is stored as a long timestamp, and a NULL column passes a null Long to the
          // converter.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // Payment and item lists are never null on the result. A missing key falls back to a new
        // empty list.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads unconfirmed web orders of a location, each with its payments and line items.
   */
  @Override
  public List<SavedorderFullData> getLocationUnconfirmedOrders(final int locationId) {
    // Only the three web order types with status 'unconfirmed' at the given location are returned,
    // highest id first. The single placeholder is bound at index 1.
    final String _sql = "SELECT * FROM savedorders WHERE order_type in('web_pickup', 'web_delivery', 'web_inhouse') AND status='unconfirmed' AND location_id=? ORDER BY id DESC";
    // The statement comes from a shared pool and must be released, which the finally block does on
    // every exit path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, locationId);
    // This method blocks while it reads, so it must not run inside a suspending transaction; the
    // assertion throws if it does.
    __db.assertNotSuspendingTransaction();
    // The cursor is walked twice, first to collect keys and then to build results, so it has to
    // support repositioning.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here rather than partway through the rows.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      // selected is stored as an integer and read back as a nullable Boolean.
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Both maps are keyed by order id. Each holds an empty placeholder list per order so the
      // fetch helpers know which ids to load; duplicate ids share one list.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        // A row with a null id gets no entry, and it later falls back to an empty list.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinding to before the first row is required. Without it, the second loop's first
      // moveToNext would fail and the result would be empty.
      _cursor.moveToPosition(-1);
      // The related rows fill the placeholder lists. This must finish before the second pass reads
      // those lists.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // The cursor's row count is used as the initial capacity, since every row yields exactly one
      // result.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The order object is left null only when every column in the row is null. A single
        // non-null column is enough to build it.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          // Boxed fields such as this one keep SQL NULL as null. Fields read into primitives have
          // no null check and take whatever the cursor returns for NULL.
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          final double _tmpRedeem_total;
          // Unlike the nullable fields above, redeem_total and the totals below are stored as
          // primitive doubles.
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          // location_id is read without a null check even though the query filters on it.
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // Any nonzero integer maps to true and 0 maps to false, so a stored 2 reads as true. SQL
          // NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            // The timestamp stays boxed so that a null value reaches the converter unchanged.
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          final Date _tmpInserted_at;
          // The Date comes from the converter instance held by this class.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // The payment list is never null: rows with a null id, or ids the helper left without an
        // entry, get a fresh empty list.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        // The same fallback applies to line items, so callers can iterate both lists without null
        // checks.
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3;
          _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        // A result is added for every row, even when its order is null.
        final SavedorderFullData _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedorderFullData> getOrdersByCustomer(final String customerName) {
    // The argument goes straight into LIKE, so callers supply any % or _ wildcards themselves.
    // Matching is case-insensitive only for ASCII letters under SQLite's default LIKE. A NULL
    // argument makes every comparison NULL, so no rows match.
    final String _sql = "SELECT * FROM savedorders WHERE customer_name like(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL and not as an empty string.
    if (customerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerName);
    }
    // Room rejects this blocking read when it is called while a suspending transaction is open on
    // this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each lookup throws if the named column is missing from the result, so a savedorders table
      // lacking any of these columns fails here, before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // First pass: every non-null id becomes a key with an empty list. Several rows with the same
      // id share one list per collection, and rows with a NULL id get no key at all.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds to before the first row so the second loop's moveToNext starts again at row one.
      // Without this the second pass would read nothing and the method would return an empty list.
      _cursor.moveToPosition(-1);
      // Both lists are handed over before any order is built, so each row read below takes its
      // lists from these same keyed collections, with whatever these calls placed in them.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Capacity matches the row count, since exactly one result item is added per row.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavedorderFullData _item;
        final Savedorder _tmpOrder;
        // The order object is left null only when every column in the row is NULL. A row with even
        // one non-null column builds a Savedorder, and the result item is added either way.
        if (! (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // These columns are read as primitives without a null check, so a NULL stored here
          // reaches the setter as whatever value the cursor returns for NULL, not as null.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // An integer column holds the flag. Zero maps to false, any other value such as 1 or 2
          // maps to true, and NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // inserted_at is stored as a long timestamp and turned into a Date by the converter. A
          // NULL column passes null into fromTimestamp.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // An order whose id is NULL, or that has no entry under its key, still gets a fresh empty
        // list, so the payment and item lists set on the result are never null.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        _item = new SavedorderFullData();
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedorderFullData> getOrdersByEmployee(final String employeeName) {
    // LIKE treats % and _ in employeeName as wildcards, and SQLite matches ASCII letters without
    // regard to case. A null argument makes LIKE yield NULL, so no rows are returned.
    final String _sql = "SELECT * FROM savedorders WHERE employee_name like(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound at index 1. A null name is bound as SQL NULL rather than
    // rejected.
    if (employeeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, employeeName);
    }
    // Room rejects this blocking query if it is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is walked twice below, so it must support moving back to the start.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Each column index is looked up once by name and reused for every row. A missing column
      // throws here, before any row is read.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      // First pass: register each order id once, with an empty payment list and an empty line
      // list. Rows that repeat an id share the same lists. Rows with a null id get no entry.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewind to before the first row so the second pass reads every row again from the start.
      _cursor.moveToPosition(-1);
      // The related payments and lines are loaded here, before any result is built, into the lists
      // keyed by order id. The second pass then only looks them up.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // Capacity is the row count, because each row yields exactly one SavedorderFullData, even
      // one whose order is null.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _tmpOrder;
        // The Savedorder is left null only when every column in the row is null. A row with just
        // some null columns still gets an object, and the nullable wrapper fields keep their
        // nulls.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAll_tax_rates;
          _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
          final Double _tmpDiscount;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // selected is stored as an integer: any non-zero value reads as true, 0 as false, and
          // NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          // inserted_at is stored as a long timestamp and turned into a Date by DateTypeConvert. A
          // null column is passed to the converter as null.
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        }  else  {
          _tmpOrder = null;
        }
        // A row with a null id, or with no related payments, gets a fresh empty list, so
        // getPaymentList never returns null.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        }
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        // The same rule applies to the item list: it is empty rather than null when the id is null
        // or no lines matched.
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        }
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        final SavedorderFullData _item;
        _item = new SavedorderFullData();
        // The order, payment list and item list are set on a new SavedorderFullData for every row,
        // so results keep cursor order.
        _item.setOrder(_tmpOrder);
        _item.setPaymentList(_tmpPaymentListCollection_1);
        _item.setItemList(_tmpItemListCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or relation
      // fetch throws. Neither may be used after this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most limit orders for the customer, highest id first, and an empty list when none
  // match.
  @Override
  public List<SavedorderFullData> getOrdersByCustomerId(final int customerId, final int limit) {
    // SQLite treats a negative LIMIT as no limit, so limit = -1 returns every order of the
    // customer and limit = 0 returns none.
    final String _sql = "SELECT * FROM savedorders WHERE customer_id=? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // This is a blocking read, so it must not be called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Passing true lets Room copy the cursor into memory, so both passes below can read every row.
    final Cursor _cursor = DBUtil.query(__db, _statement, true);
    try {
      // Looking each column up by name makes a renamed or dropped column fail here instead of
      // being read from the wrong position.
      final int _cursorIndexOfAllTaxRates = CursorUtil.getColumnIndexOrThrow(_cursor, "all_tax_rates");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountQty = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_qty");
      final int _cursorIndexOfRewardTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_total");
      final int _cursorIndexOfRedeemTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "redeem_total");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_name");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfShiftId = CursorUtil.getColumnIndexOrThrow(_cursor, "shift_id");
      final int _cursorIndexOfReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_id");
      final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
      final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfPriceruleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_ids");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfCartruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "cartrule_discount");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_id");
      final int _cursorIndexOfInsertedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // These maps are keyed by order id. The first pass puts an empty list here for each id, and
      // the fetch calls below receive those keys.
      final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<ArrayList<Savedorderpayment>>();
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>();
      while (_cursor.moveToNext()) {
        // A row with a NULL id gets no map entry. Later it falls back to an empty list.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
          // When an id repeats, the existing list is kept, so both rows share one list object.
          if (_tmpPaymentListCollection == null) {
            _tmpPaymentListCollection = new ArrayList<Savedorderpayment>();
            _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
          if (_tmpItemListCollection == null) {
            _tmpItemListCollection = new ArrayList<SavedorderlineAndModifiers>();
            _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
          }
        }
      }
      // Rewinds the cursor to before the first row. Without this, the second loop's moveToNext
      // would return false and the result would be empty.
      _cursor.moveToPosition(-1);
      // Both fetches must run before the second pass. The lists they get are the same objects that
      // are later attached to each SavedorderFullData.
      __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
      __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
      // The capacity is the row count, which is at most limit when limit is non-negative.
      final List<SavedorderFullData> _result = new ArrayList<SavedorderFullData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavedorderFullData _item_1;
        final Savedorder _tmpOrder;
        // The order is left null only when all 33 columns are NULL. Any single non-null column
        // produces a Savedorder.
        if (!(_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountQty) && _cursor.isNull(_cursorIndexOfRewardTotal) && _cursor.isNull(_cursorIndexOfRedeemTotal) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfEmployeeName) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfShiftId) && _cursor.isNull(_cursorIndexOfReservationId) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfScreenName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfSelected) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfOrderType) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfPriceruleIds) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfCartruleDiscount) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfDriverId) && _cursor.isNull(_cursorIndexOfInsertedAt) && _cursor.isNull(_cursorIndexOfId))) {
          _tmpOrder = new Savedorder();
          final String _tmpAllTaxRates;
          _tmpAllTaxRates = _cursor.getString(_cursorIndexOfAllTaxRates);
          _tmpOrder.setAll_tax_rates(_tmpAllTaxRates);
          final Double _tmpDiscount;
          // Boxed Double fields keep SQL NULL as null. They are only read when the column is
          // non-null.
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmpDiscount = null;
          } else {
            _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
          }
          _tmpOrder.setDiscount(_tmpDiscount);
          final Double _tmpDiscount_qty;
          if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
            _tmpDiscount_qty = null;
          } else {
            _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
          }
          _tmpOrder.setDiscount_qty(_tmpDiscount_qty);
          final Double _tmpReward_total;
          if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
            _tmpReward_total = null;
          } else {
            _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
          }
          _tmpOrder.setReward_total(_tmpReward_total);
          // Primitive fields are read without a null check, so a SQL NULL arrives as 0 or 0.0.
          final double _tmpRedeem_total;
          _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
          _tmpOrder.setRedeem_total(_tmpRedeem_total);
          final double _tmpSubtotal;
          _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
          _tmpOrder.setSubtotal(_tmpSubtotal);
          final double _tmpTax;
          _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
          _tmpOrder.setTax(_tmpTax);
          final double _tmpTax_rounding_diff;
          _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
          _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
          final double _tmpTotal;
          _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
          _tmpOrder.setTotal(_tmpTotal);
          // String columns are passed through as they are, and a SQL NULL becomes a null String.
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
          _tmpOrder.setStatus(_tmpStatus);
          final String _tmpCustomer_name;
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
          _tmpOrder.setCustomer_name(_tmpCustomer_name);
          final Integer _tmpCustomer_id;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomer_id = null;
          } else {
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _tmpOrder.setCustomer_id(_tmpCustomer_id);
          final String _tmpLocation_name;
          _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
          _tmpOrder.setLocation_name(_tmpLocation_name);
          final int _tmpLocation_id;
          _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
          _tmpOrder.setLocation_id(_tmpLocation_id);
          final String _tmpEmployee_name;
          _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
          _tmpOrder.setEmployee_name(_tmpEmployee_name);
          final int _tmpEmployee_id;
          _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
          _tmpOrder.setEmployee_id(_tmpEmployee_id);
          final int _tmpShift_id;
          _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
          _tmpOrder.setShift_id(_tmpShift_id);
          final Integer _tmpReservation_id;
          if (_cursor.isNull(_cursorIndexOfReservationId)) {
            _tmpReservation_id = null;
          } else {
            _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
          }
          _tmpOrder.setReservation_id(_tmpReservation_id);
          final int _tmpPos_id;
          _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
          _tmpOrder.setPos_id(_tmpPos_id);
          final String _tmpScreen_name;
          _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
          _tmpOrder.setScreen_name(_tmpScreen_name);
          final String _tmpGuid;
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
          _tmpOrder.setGuid(_tmpGuid);
          final Boolean _tmpSelected;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfSelected)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
          }
          // The stored integer becomes a Boolean. For example, 0 gives false, 1 or 2 give true,
          // and NULL stays null.
          _tmpSelected = _tmp == null ? null : _tmp != 0;
          _tmpOrder.setSelected(_tmpSelected);
          final String _tmpAdditional;
          _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
          _tmpOrder.setAdditional(_tmpAdditional);
          final String _tmpOrder_type;
          _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
          _tmpOrder.setOrder_type(_tmpOrder_type);
          final String _tmpNote;
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
          _tmpOrder.setNote(_tmpNote);
          final String _tmpLabel;
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          _tmpOrder.setLabel(_tmpLabel);
          final String _tmpPricerule_ids;
          _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
          _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
          final double _tmpPricerule_discount;
          _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
          _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
          final double _tmpCartrule_discount;
          _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
          _tmpOrder.setCartrule_discount(_tmpCartrule_discount);
          final Double _tmpPay_discount;
          if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
            _tmpPay_discount = null;
          } else {
            _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
          }
          _tmpOrder.setPay_discount(_tmpPay_discount);
          final Integer _tmpDriver_id;
          if (_cursor.isNull(_cursorIndexOfDriverId)) {
            _tmpDriver_id = null;
          } else {
            _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
          }
          _tmpOrder.setDriver_id(_tmpDriver_id);
          final Date _tmpInserted_at;
          final Long _tmp_1;
          // inserted_at is stored as a long. NULL is passed on to the converter as null.
          if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
          }
          _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
          _tmpOrder.setInserted_at(_tmpInserted_at);
          // The order receives its id as an int, while the relation maps are keyed by the full
          // long value of the same column.
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _tmpOrder.setId(_tmpId);
        } else {
          _tmpOrder = null;
        }
        // The lookup uses the same long id that keyed the map in the first pass.
        ArrayList<Savedorderpayment> _tmpPaymentListCollection_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
        } else {
          _tmpPaymentListCollection_1 = null;
        }
        // Rows with a NULL id, or with no map entry, get a fresh empty list, so paymentList is
        // never null.
        if (_tmpPaymentListCollection_1 == null) {
          _tmpPaymentListCollection_1 = new ArrayList<Savedorderpayment>();
        }
        ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
        } else {
          _tmpItemListCollection_1 = null;
        }
        // Same fallback for the item list: itemList is never null, even when order is null.
        if (_tmpItemListCollection_1 == null) {
          _tmpItemListCollection_1 = new ArrayList<SavedorderlineAndModifiers>();
        }
        // A row whose columns are all NULL still adds an entry here, with a null order and empty
        // lists.
        _item_1 = new SavedorderFullData();
        _item_1.setOrder(_tmpOrder);
        _item_1.setPaymentList(_tmpPaymentListCollection_1);
        _item_1.setItemList(_tmpItemListCollection_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Attaches each savedorderpayments row to the list stored under its order_id key in _map. The
   * lists already in the map are filled in place and never cleared, so running this twice over the
   * same map adds every payment twice. Keys with no matching rows keep whatever list they already
   * had.
   */
  private void __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(
      final LongSparseArray<ArrayList<Savedorderpayment>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except split it out into multi step
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Savedorderpayment>> _tmpInnerMap = new LongSparseArray<ArrayList<Savedorderpayment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The slice holds the caller's own list objects, so rows added during the recursive call
        // end up in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Savedorderpayment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // This sends the leftover partial slice. When the key count is an exact multiple of the
      // limit, _tmpIndex is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `amount`,`change`,`refunded`,`tax_refunded`,`method_code`,`name`,`card_type`,`host_code`,`digits`,`ref_num`,`auth_code`,`card_name`,`device_id`,`additional`,`tip_amount`,`adjusted`,`cashback`,`fee`,`total_paid`,`order_id`,`id` FROM `savedorderpayments` WHERE `order_id` IN (");
    final int _inputSize = _map.size();
    // There is one placeholder per key, matching the bind loop below, and the keys are the only
    // arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind positions start at 1, not 0.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_id");
      // If the result has no order_id column, nothing is attached, but the cursor is still closed
      // by the finally block.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      while (_cursor.moveToNext()) {
        // Rows whose order_id is NULL are skipped. So are rows whose key is not in _map (get
        // returns null).
        if (!(_cursor.isNull(_itemKeyIndex))) {
          final long _tmpKey;
          // The key is read as a long to match the map's long keys, while the entity stores
          // order_id through getInt.
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Savedorderpayment> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final Savedorderpayment _item_1;
            _item_1 = new Savedorderpayment();
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item_1.setAmount(_tmpAmount);
            final double _tmpChange;
            _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
            _item_1.setChange(_tmpChange);
            final double _tmpRefunded;
            _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _item_1.setRefunded(_tmpRefunded);
            final double _tmpTax_refunded;
            _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
            _item_1.setTax_refunded(_tmpTax_refunded);
            final String _tmpMethod_code;
            _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
            _item_1.setMethod_code(_tmpMethod_code);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpCard_type;
            _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
            _item_1.setCard_type(_tmpCard_type);
            final String _tmpHost_code;
            _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
            _item_1.setHost_code(_tmpHost_code);
            final String _tmpDigits;
            _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
            _item_1.setDigits(_tmpDigits);
            final String _tmpRef_num;
            _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
            _item_1.setRef_num(_tmpRef_num);
            final String _tmpAuth_code;
            _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
            _item_1.setAuth_code(_tmpAuth_code);
            final String _tmpCard_name;
            _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
            _item_1.setCard_name(_tmpCard_name);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item_1.setDevice_id(_tmpDevice_id);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item_1.setAdditional(_tmpAdditional);
            final double _tmpTip_amount;
            _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
            _item_1.setTip_amount(_tmpTip_amount);
            final double _tmpAdjusted;
            _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
            _item_1.setAdjusted(_tmpAdjusted);
            final double _tmpCashback;
            _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
            _item_1.setCashback(_tmpCashback);
            final double _tmpFee;
            _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
            _item_1.setFee(_tmpFee);
            final double _tmpTotal_paid;
            _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            _item_1.setTotal_paid(_tmpTotal_paid);
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _item_1.setOrder_id(_tmpOrder_id);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // This close also runs on the early return and on any exception thrown while reading rows.
      _cursor.close();
    }
  }

  /**
   * Attaches each savedorderlinemodifiers row to the list stored under its order_item_id key in
   * _map. It follows the same rules as the payment loader: lists are filled in place and not
   * cleared, keys without rows keep their existing list, and calling it again on the same map
   * appends duplicates.
   */
  private void __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except split it out into multi step
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SavedorderlineModifier>> _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The slice holds the same ArrayList objects as _map, so modifiers added for a slice are
        // visible through the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // This flushes the final partial slice. An exact multiple of the limit leaves nothing to
      // send here.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `qty`,`order_item_id`,`modifier_id`,`name`,`modgroup_name`,`price`,`id` FROM `savedorderlinemodifiers` WHERE `order_item_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_item_id");
      // If the result has no order_item_id column, the method returns without attaching rows, and
      // the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      while (_cursor.moveToNext()) {
        // Rows with a NULL order_item_id are skipped, as are rows for keys missing from _map.
        if (!(_cursor.isNull(_itemKeyIndex))) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<SavedorderlineModifier> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final SavedorderlineModifier _item_1;
            _item_1 = new SavedorderlineModifier();
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item_1.setQty(_tmpQty);
            final int _tmpOrder_item_id;
            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
            _item_1.setOrder_item_id(_tmpOrder_item_id);
            final int _tmpModifier_id;
            _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
            _item_1.setModifier_id(_tmpModifier_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpModgroup_name;
            _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            _item_1.setModgroup_name(_tmpModgroup_name);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item_1.setPrice(_tmpPrice);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every exit path, including the early return above.
      _cursor.close();
    }
  }

  // Fills each list in _map, keyed by order id, with that order's saved lines and each line's
  // modifiers. The lists are supplied by the caller and are only appended to, never replaced or
  // cleared.
  private void __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _map) {
    // With no keys there is nothing to fill, and no query runs at all.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bind parameters, so large key sets are fetched in batches of 999
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys and values are copied by position. Each batch is a new map holding the same list
        // objects, so results still land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Flushes every full batch. For example, 2500 keys run as batches of 999 and 999, with 502
        // left for the remainder call.
        if (_tmpIndex == 999) {
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>(999);
          _tmpIndex = 0;
        }
      }
      // Runs the last partial batch. It is skipped when the key count is an exact multiple of 999,
      // because that batch was already flushed inside the loop.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `name`,`guid`,`discount`,`discount_type`,`discount_value`,`price`,`pricerule_discount`,`qty`,`sku`,`subtotal`,`tax`,`tax_rounding_diff`,`tax_percentage`,`tax_class_type`,`tax_class_id`,`tax_params`,`total`,`product_id`,`enable_custom_price`,`category_id`,`warehouse_id`,`gcno`,`returned`,`refunded`,`order_id`,`note`,`printer_ids`,`print_result`,`printed`,`pay_discount`,`print_error`,`additional`,`id` FROM `savedorderlines` WHERE `order_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is exactly one bind argument per order id. Bind indexes are 1-based, so keys bind at
    // positions 1 through _inputSize, in the map's key order.
    final int _argCount = _inputSize + 0;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_id");
      // If the result has no order_id column, no row can be matched to an order. The method
      // returns early, leaving every list in _map unchanged, and the finally block still closes
      // the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
      final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
      final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
      final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
      final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
      final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
      final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps each line id to the list its modifiers will be loaded into. The map is filled in the
      // first pass so that all modifiers come from one batched lookup.
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _collectionModifierList = new LongSparseArray<ArrayList<SavedorderlineModifier>>();
      while (_cursor.moveToNext()) {
        // A line with a NULL id cannot own modifiers, so it gets no entry here.
        if (_cursor.isNull(_cursorIndexOfId)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
        ArrayList<SavedorderlineModifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
        if (_tmpModifierListCollection == null) {
          _tmpModifierListCollection = new ArrayList<SavedorderlineModifier>();
          _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
        }
      }
      // The first pass only collected line ids, so the cursor is rewound to before the first row.
      // Without this the second loop would start past the end and attach nothing.
      _cursor.moveToPosition(-1);
      // Modifiers must be loaded into each line's list before the lines are built below, because
      // each SavedorderlineAndModifiers gets the list that is already filled.
      __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_collectionModifierList);
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Rows are appended to the list that _map already holds for their order id. Rows whose
        // order id has no entry are dropped. An order with several lines gets one appended wrapper
        // per row, in cursor order.
        final ArrayList<SavedorderlineAndModifiers> _tmpCollection = _map.get(_tmpKey_1);
        if (_tmpCollection != null) {
          final Savedorderline _tmpItem;
          // A line object is built unless every selected column is NULL. In that all-NULL case the
          // wrapper still gets added, but with a null item.
          if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountType) && _cursor.isNull(_cursorIndexOfDiscountValue) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfQty) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTaxPercentage) && _cursor.isNull(_cursorIndexOfTaxClassType) && _cursor.isNull(_cursorIndexOfTaxClassId) && _cursor.isNull(_cursorIndexOfTaxParams) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfEnableCustomPrice) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfWarehouseId) && _cursor.isNull(_cursorIndexOfGcno) && _cursor.isNull(_cursorIndexOfReturned) && _cursor.isNull(_cursorIndexOfRefunded) && _cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfPrinterIds) && _cursor.isNull(_cursorIndexOfPrintResult) && _cursor.isNull(_cursorIndexOfPrinted) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfPrintError) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
            _tmpItem = new Savedorderline();
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            _tmpItem.setName(_tmpName);
            final String _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _tmpItem.setGuid(_tmpGuid);
            final double _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _tmpItem.setDiscount(_tmpDiscount);
            final int _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
            _tmpItem.setDiscount_type(_tmpDiscount_type);
            final double _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
            _tmpItem.setDiscount_value(_tmpDiscount_value);
            final double _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _tmpItem.setPrice(_tmpPrice);
            final double _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _tmpItem.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _tmpItem.setQty(_tmpQty);
            final String _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _tmpItem.setSku(_tmpSku);
            final double _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _tmpItem.setSubtotal(_tmpSubtotal);
            final double _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _tmpItem.setTax(_tmpTax);
            final double _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _tmpItem.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
            _tmpItem.setTax_percentage(_tmpTax_percentage);
            final int _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
            _tmpItem.setTax_class_type(_tmpTax_class_type);
            final int _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
            _tmpItem.setTax_class_id(_tmpTax_class_id);
            final String _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
            _tmpItem.setTax_params(_tmpTax_params);
            final double _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _tmpItem.setTotal(_tmpTotal);
            final int _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _tmpItem.setProduct_id(_tmpProduct_id);
            final Boolean _tmpEnable_custom_price;
            final Integer _tmp;
            // enable_custom_price stays three-state. NULL maps to null, 0 to false, and any other
            // value to true, so a stored 2 reads as true.
            if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
            }
            if (_tmp == null) {
              _tmpEnable_custom_price = null;
            } else {
              _tmpEnable_custom_price = _tmp != 0;
            }
            _tmpItem.setEnable_custom_price(_tmpEnable_custom_price);
            final int _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _tmpItem.setCategory_id(_tmpCategory_id);
            final int _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _tmpItem.setWarehouse_id(_tmpWarehouse_id);
            final String _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
            _tmpItem.setGcno(_tmpGcno);
            final double _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
            _tmpItem.setReturned(_tmpReturned);
            final double _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _tmpItem.setRefunded(_tmpRefunded);
            final int _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _tmpItem.setOrder_id(_tmpOrder_id);
            final String _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _tmpItem.setNote(_tmpNote);
            final String _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
            _tmpItem.setPrinter_ids(_tmpPrinter_ids);
            final String _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
            _tmpItem.setPrint_result(_tmpPrint_result);
            final boolean _tmpPrinted;
            final int _tmp_1;
            // Unlike enable_custom_price, printed is a primitive. It is read as an int, where 0 is
            // false and any non-zero value is true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
            _tmpPrinted = _tmp_1 != 0;
            _tmpItem.setPrinted(_tmpPrinted);
            final Double _tmpPay_discount;
            // pay_discount keeps NULL as a null Double. This keeps it distinct from a stored 0.0.
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _tmpItem.setPay_discount(_tmpPay_discount);
            final String _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
            _tmpItem.setPrint_error(_tmpPrint_error);
            final String _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _tmpItem.setAdditional(_tmpAdditional);
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpItem.setId(_tmpId);
          } else {
            _tmpItem = null;
          }
          ArrayList<SavedorderlineModifier> _tmpModifierListCollection_1 = null;
          // Looks up the modifier list by the line's id. When the id is NULL, or no list was
          // registered for it, the fallback below supplies an empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_2);
          }
          // The modifier list attached to a line is never null. A line without modifiers gets a
          // new empty list.
          if (_tmpModifierListCollection_1 == null) {
            _tmpModifierListCollection_1 = new ArrayList<SavedorderlineModifier>();
          }
          final SavedorderlineAndModifiers _item_1 = new SavedorderlineAndModifiers();
          _item_1.setItem(_tmpItem);
          _item_1.setModifierList(_tmpModifierListCollection_1);
          _tmpCollection.add(_item_1);
        }
      }
    } finally {
      // Closing in finally releases the cursor on normal completion, on the early return, and when
      // a column lookup throws.
      _cursor.close();
    }
  }
}
