package com.evvitor.mobilepos.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;
import java.util.Date;

/**
 * Implements SavedorderDao over the savedorders table. Every write runs in its own transaction and
 * returns only after that transaction ends.
 */
@SuppressWarnings("unchecked")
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
}
