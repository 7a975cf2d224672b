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
  // Turns the stored long timestamp into a Date for inserted_at.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();
  private final RoomDatabase __db;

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

}
