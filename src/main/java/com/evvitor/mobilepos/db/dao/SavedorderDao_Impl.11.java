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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
  private final RoomDatabase __db;

  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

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

}
