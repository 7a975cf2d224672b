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
import com.evvitor.mobilepos.db.entity.SavedorderFullData;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for saved orders, mapping savedorders rows together with their payments and line items.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
  // Converts the stored inserted_at timestamp to and from Date.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  private final RoomDatabase __db;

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
}
