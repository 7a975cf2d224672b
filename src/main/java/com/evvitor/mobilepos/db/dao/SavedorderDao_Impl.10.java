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
 * Implements SavedorderDao for Room. The observable query builds SavedorderFullData rows from
 * savedorders plus their payments and their lines with modifiers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
  //region Generated members
  private final RoomDatabase __db;

  // One converter instance is shared by every mapping pass. It turns the stored inserted_at long
  // into a Date.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  // Emits at most limit orders for driverId, newest id first. Each order carries its payment list
  // and its line list, which may be empty but are never null.
  @Override
  public LiveData<List<SavedorderFullData>> getDriverAssignedOrdersObservable(final int driverId,
      final int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM savedorders WHERE driver_id=? ORDER BY id DESC LIMIT ?", 2);
    // Bind indexes are 1-based and follow the order of the placeholders: driverId goes to
    // driver_id, limit goes to LIMIT. In SQLite a negative limit means no upper bound.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, driverId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Listing all four tables makes the LiveData re-run the query when any of them changes,
    // including changes only to payments or lines. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(
        new String[]{"savedorderpayments", "savedorderlinemodifiers", "savedorderlines", "savedorders"},
        false, new Callable<List<SavedorderFullData>>() {
      @Override
      public List<SavedorderFullData> call() throws Exception {
        // The cursor is read in two passes, so it must support moveToPosition(-1) after being
        // fully read.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        final List<SavedorderFullData> _result;
        try {
          // Column indexes are looked up by name once per run. A missing column throws before any
          // row is read.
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
          // Both maps are keyed by the order id as a long. They hold the lists that the fetch
          // helpers fill and that the second pass hands out.
          final LongSparseArray<ArrayList<Savedorderpayment>> _collectionPaymentList = new LongSparseArray<>();
          final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _collectionItemList = new LongSparseArray<>();
          while (_cursor.moveToNext()) {
            // A row with a null id gets no map entry, so nothing is fetched for it.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // If two rows have the same id, they share one list instead of getting a second one.
              ArrayList<Savedorderpayment> _tmpPaymentListCollection = _collectionPaymentList.get(_tmpKey);
              if (_tmpPaymentListCollection == null) {
                _tmpPaymentListCollection = new ArrayList<>();
                _collectionPaymentList.put(_tmpKey, _tmpPaymentListCollection);
              }
            }
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection = _collectionItemList.get(_tmpKey_1);
              if (_tmpItemListCollection == null) {
                _tmpItemListCollection = new ArrayList<>();
                _collectionItemList.put(_tmpKey_1, _tmpItemListCollection);
              }
            }
          }
          // Rewinds to before the first row so the second while loop starts at row 0.
          _cursor.moveToPosition(-1);
          // The related rows must be loaded before the second pass, because that pass only looks
          // lists up and never queries.
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_collectionPaymentList);
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_collectionItemList);
          // Sized to the row count, since every row adds exactly one item.
          List<SavedorderFullData> list = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            Savedorder _tmpOrder;
            List<SavedorderFullData> _result1;
            // The order stays null only when every one of its columns is null.
            readOrder: {
              if (_cursor.isNull(_cursorIndexOfAllTaxRates) && _cursor.isNull(_cursorIndexOfDiscount)
                  && _cursor.isNull(_cursorIndexOfDiscountQty)
                  && _cursor.isNull(_cursorIndexOfRewardTotal)
                  && _cursor.isNull(_cursorIndexOfRedeemTotal)
                  && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax)
                  && _cursor.isNull(_cursorIndexOfTaxRoundingDiff)
                  && _cursor.isNull(_cursorIndexOfTotal)) {
                // The nested checks fall through to building the order as soon as any column is
                // non-null. Only the all-null path reaches the break.
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  if (_cursor.isNull(_cursorIndexOfCustomerName)) {
                    _result1 = list;
                    if (_cursor.isNull(_cursorIndexOfCustomerId)
                        && (_cursor.isNull(_cursorIndexOfLocationName)
                        && (_cursor.isNull(_cursorIndexOfLocationId)
                        && (_cursor.isNull(_cursorIndexOfEmployeeName)
                        && (_cursor.isNull(_cursorIndexOfEmployeeId)
                        && (_cursor.isNull(_cursorIndexOfShiftId)
                        && (_cursor.isNull(_cursorIndexOfReservationId)
                        && (_cursor.isNull(_cursorIndexOfPosId)
                        && (_cursor.isNull(_cursorIndexOfScreenName)
                        && (_cursor.isNull(_cursorIndexOfGuid)
                        && (_cursor.isNull(_cursorIndexOfSelected)
                        && (_cursor.isNull(_cursorIndexOfAdditional)
                        && (_cursor.isNull(_cursorIndexOfOrderType)
                        && (_cursor.isNull(_cursorIndexOfNote)
                        && (_cursor.isNull(_cursorIndexOfLabel)
                        && (_cursor.isNull(_cursorIndexOfPriceruleIds)
                        && (_cursor.isNull(_cursorIndexOfPriceruleDiscount)
                        && (_cursor.isNull(_cursorIndexOfCartruleDiscount)
                        && (_cursor.isNull(_cursorIndexOfPayDiscount)
                        && (_cursor.isNull(_cursorIndexOfDriverId)
                        && (_cursor.isNull(_cursorIndexOfInsertedAt)
                        && _cursor.isNull(_cursorIndexOfId)))))))))))))))))))))) {
                      _tmpOrder = null;
                      break readOrder;
                    }
                  } else {
                    _result1 = list;
                  }
                } else {
                  _result1 = list;
                }
              } else {
                _result1 = list;
              }
              _tmpOrder = new Savedorder();
              final String _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
              _tmpOrder.setAll_tax_rates(_tmpAll_tax_rates);
              _tmpOrder.setDiscount(_cursor.isNull(_cursorIndexOfDiscount) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfDiscount)));
              _tmpOrder.setDiscount_qty(_cursor.isNull(_cursorIndexOfDiscountQty) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfDiscountQty)));
              _tmpOrder.setReward_total(_cursor.isNull(_cursorIndexOfRewardTotal) ? null
                  : Double.valueOf(_cursor.getDouble(_cursorIndexOfRewardTotal)));
              // These setters take primitives, so there is no null check. What getDouble or getInt
              // returns for a null column depends on the Cursor implementation.
              final double _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
              _tmpOrder.setRedeem_total(_tmpRedeem_total);
              final double _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
              _tmpOrder.setSubtotal(_tmpSubtotal);
              final double _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
              _tmpOrder.setTax(_tmpTax);
              final double _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
              _tmpOrder.setTax_rounding_diff(_tmpTax_rounding_diff);
              final double _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
              _tmpOrder.setTotal(_tmpTotal);
              final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
              _tmpOrder.setStatus(_tmpStatus);
              final String _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
              _tmpOrder.setCustomer_name(_tmpCustomer_name);
              _tmpOrder.setCustomer_id(_cursor.isNull(_cursorIndexOfCustomerId) ? null
                  : Integer.valueOf(_cursor.getInt(_cursorIndexOfCustomerId)));
              final String _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
              _tmpOrder.setLocation_name(_tmpLocation_name);
              final int _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
              _tmpOrder.setLocation_id(_tmpLocation_id);
              final String _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
              _tmpOrder.setEmployee_name(_tmpEmployee_name);
              final int _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
              _tmpOrder.setEmployee_id(_tmpEmployee_id);
              final int _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
              _tmpOrder.setShift_id(_tmpShift_id);
              final Integer _tmpReservation_id;
              if (_cursor.isNull(_cursorIndexOfReservationId)) {
                _tmpReservation_id = null;
              } else {
                _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
              }
              _tmpOrder.setReservation_id(_tmpReservation_id);
              final int _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
              _tmpOrder.setPos_id(_tmpPos_id);
              final String _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
              _tmpOrder.setScreen_name(_tmpScreen_name);
              final String _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
              _tmpOrder.setGuid(_tmpGuid);
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSelected)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
              }
              // The flag is stored as an integer: 0 reads as false, any other value as true, and
              // null stays null.
              final Boolean _tmpSelected = _tmp == null ? null : Boolean.valueOf(_tmp.intValue() != 0);
              _tmpOrder.setSelected(_tmpSelected);
              final String _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
              _tmpOrder.setAdditional(_tmpAdditional);
              final String _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
              _tmpOrder.setOrder_type(_tmpOrder_type);
              final String _tmpNote = _cursor.getString(_cursorIndexOfNote);
              _tmpOrder.setNote(_tmpNote);
              final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
              _tmpOrder.setLabel(_tmpLabel);
              final String _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
              _tmpOrder.setPricerule_ids(_tmpPricerule_ids);
              final double _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
              _tmpOrder.setPricerule_discount(_tmpPricerule_discount);
              final double _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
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
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
              }
              // The converter gets null when inserted_at is null.
              final Date _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
              _tmpOrder.setInserted_at(_tmpInserted_at);
              // The id is stored as an int, while the map lookups below use the long value. The
              // two agree only while ids fit in an int.
              final int _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpOrder.setId(_tmpId);
            }
            // A null id or a key absent from the map falls back to a fresh empty list, so the item
            // never holds a null payment list.
            ArrayList<Savedorderpayment> _tmpPaymentListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpPaymentListCollection_1 = _collectionPaymentList.get(_tmpKey_2);
            }
            if (_tmpPaymentListCollection_1 == null) {
              _tmpPaymentListCollection_1 = new ArrayList<>();
            }
            // The same fallback applies to the line list.
            ArrayList<SavedorderlineAndModifiers> _tmpItemListCollection_1 = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpItemListCollection_1 = _collectionItemList.get(_tmpKey_3);
            }
            if (_tmpItemListCollection_1 == null) {
              _tmpItemListCollection_1 = new ArrayList<>();
            }
            // One item is added per row even when _tmpOrder is null, which keeps the result size
            // equal to the row count.
            final SavedorderFullData _item = new SavedorderFullData();
            _item.setOrder(_tmpOrder);
            _item.setPaymentList(_tmpPaymentListCollection_1);
            _item.setItemList(_tmpItemListCollection_1);
            _result1.add(_item);
            list = _result1;
          }
          _result = list;
        } finally {
          _cursor.close();
        }
        return _result;
      }

      // The pooled statement is reused on every re-run of call(), so it is released only when this
      // callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
  //endregion Generated members
}
