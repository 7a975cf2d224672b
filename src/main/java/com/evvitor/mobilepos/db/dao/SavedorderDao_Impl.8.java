package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {

    private final RoomDatabase __db;
    private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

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
}
