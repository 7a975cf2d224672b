package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;
import com.evvitor.mobilepos.db.entity.SavedorderFullData;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class reads saved orders together with their payment and line lists. Each query runs in two
 * passes over one cursor, with the child rows loaded in between.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
    // This converter turns the stored inserted_at long into a Date. One instance is shared by
    // every read in this DAO.
    private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

    private final RoomDatabase __db;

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

}
