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
 * Reads saved orders together with their payments and their lines with modifiers, through Room's
 * cursor helpers.
 */
@SuppressWarnings("unchecked")
public final class SavedorderDao_Impl implements SavedorderDao {
  /**
   * One converter per DAO instance, used to turn stored inserted_at timestamps into Date values.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  /**
   * Database that every query in this DAO runs against.
   */
  private final RoomDatabase __db;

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
}
