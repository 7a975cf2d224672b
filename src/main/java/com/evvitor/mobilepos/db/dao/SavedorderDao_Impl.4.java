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

  // Converts the stored inserted_at timestamp to a Date while reading rows.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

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
}
