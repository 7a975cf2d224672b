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

public final class SavedorderDao_Impl implements SavedorderDao {
  private final RoomDatabase __db;

  /**
   * Used only to turn the stored inserted_at timestamp into a Date.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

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
}
