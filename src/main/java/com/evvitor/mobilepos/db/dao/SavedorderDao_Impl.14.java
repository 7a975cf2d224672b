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
 * Room DAO implementation that maps saved order rows to SavedorderFullData, each with its payment
 * list and line list.
 */
public final class SavedorderDao_Impl implements SavedorderDao {
  /**
   * Converter used only to turn the stored inserted_at long into a Date.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();
  private final RoomDatabase __db;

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
}
