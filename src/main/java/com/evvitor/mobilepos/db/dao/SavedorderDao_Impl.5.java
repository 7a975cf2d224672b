package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO that maps every row of the savedorders table to a Savedorder entity. getAll and
 * getOrders copy each column to its setter the same way. Any change to the entity's columns must
 * be made in both methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
  // The database that all queries in this DAO run against.
  private final RoomDatabase __db;

  // One converter instance is shared by every row this DAO reads.
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  // Observable variant: returns a LiveData that reloads the full table when it changes. Rows come
  // back in whatever order SQLite yields, because the query has no ORDER BY. An empty table gives
  // an empty list, not null.
  @Override
  public LiveData<List<Savedorder>> getAll() {
    // Selects every column with no filter, so the index lookups below depend on the table's column
    // names.
    final String _sql = "SELECT * FROM savedorders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable whenever the savedorders table is invalidated, so observers get a
    // fresh list after each write to that table. The false flag means each rerun is not wrapped in
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"savedorders"}, false, new Callable<List<Savedorder>>() {
      @Override
      public List<Savedorder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each index is resolved by name once, before the row loop. The method throws if a
          // column is missing, so a renamed or dropped column fails loudly instead of reading the
          // wrong value. This list must match the columns of the Savedorder entity.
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
          // Sized from the row count so the list does not grow while rows are added.
          final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Savedorder _item;
            _item = new Savedorder();
            final String _tmpAll_tax_rates;
            _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
            _item.setAll_tax_rates(_tmpAll_tax_rates);
            final Double _tmpDiscount;
            // Nullable numeric columns are checked with isNull first, so NULL becomes null and is
            // never confused with a stored 0.
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            }
            _item.setDiscount(_tmpDiscount);
            final Double _tmpDiscount_qty;
            if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
              _tmpDiscount_qty = null;
            } else {
              _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
            }
            _item.setDiscount_qty(_tmpDiscount_qty);
            final Double _tmpReward_total;
            if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
              _tmpReward_total = null;
            } else {
              _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
            }
            _item.setReward_total(_tmpReward_total);
            // These columns map to primitive fields and are read without a null check, so they
            // cannot carry NULL into the entity. Only the Double and Integer fields keep NULL as
            // null.
            final double _tmpRedeem_total;
            _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
            _item.setRedeem_total(_tmpRedeem_total);
            final double _tmpSubtotal;
            _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _item.setSubtotal(_tmpSubtotal);
            final double _tmpTax;
            _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _item.setTax(_tmpTax);
            final double _tmpTax_rounding_diff;
            _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _item.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTotal;
            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _item.setTotal(_tmpTotal);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpCustomer_name;
            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
            _item.setCustomer_name(_tmpCustomer_name);
            final Integer _tmpCustomer_id;
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _tmpCustomer_id = null;
            } else {
              _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
            }
            _item.setCustomer_id(_tmpCustomer_id);
            final String _tmpLocation_name;
            _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
            _item.setLocation_name(_tmpLocation_name);
            final int _tmpLocation_id;
            _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
            _item.setLocation_id(_tmpLocation_id);
            final String _tmpEmployee_name;
            _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
            _item.setEmployee_name(_tmpEmployee_name);
            final int _tmpEmployee_id;
            _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
            _item.setEmployee_id(_tmpEmployee_id);
            final int _tmpShift_id;
            _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
            _item.setShift_id(_tmpShift_id);
            final Integer _tmpReservation_id;
            if (_cursor.isNull(_cursorIndexOfReservationId)) {
              _tmpReservation_id = null;
            } else {
              _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
            }
            _item.setReservation_id(_tmpReservation_id);
            final int _tmpPos_id;
            _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
            _item.setPos_id(_tmpPos_id);
            final String _tmpScreen_name;
            _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
            _item.setScreen_name(_tmpScreen_name);
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Boolean _tmpSelected;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSelected)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSelected);
            }
            // The selected column holds an integer flag. SQL NULL stays null rather than false, 0
            // becomes false, and any other value is true, so both 1 and 2 read as true.
            _tmpSelected = _tmp == null ? null : _tmp != 0;
            _item.setSelected(_tmpSelected);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final String _tmpOrder_type;
            _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
            _item.setOrder_type(_tmpOrder_type);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final String _tmpPricerule_ids;
            _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
            _item.setPricerule_ids(_tmpPricerule_ids);
            final double _tmpPricerule_discount;
            _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _item.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpCartrule_discount;
            _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
            _item.setCartrule_discount(_tmpCartrule_discount);
            final Double _tmpPay_discount;
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _item.setPay_discount(_tmpPay_discount);
            final Integer _tmpDriver_id;
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmpDriver_id = null;
            } else {
              _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
            }
            _item.setDriver_id(_tmpDriver_id);
            // inserted_at is stored as a long timestamp. A NULL column passes null to the
            // converter, and the converter decides what Date, if any, results.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
            }
            final Date _tmpInserted_at;
            // The Date is built by DateTypeConvert, so the conversion rule is in one place for
            // both methods.
            _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setInserted_at(_tmpInserted_at);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query may run again each time the table changes, so the statement stays acquired for
      // the LiveData's whole life and goes back to Room's pool only when this callable is garbage
      // collected. Releasing it after one run would break every later refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking variant: reads the full table once on the calling thread and returns the list. The
  // row order is unspecified, and an empty table gives an empty list.
  @Override
  public List<Savedorder> getOrders() {
    final String _sql = "SELECT * FROM savedorders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check that this blocking read is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same name-based lookups as in getAll. A missing column throws before any row is built.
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
      // One Savedorder per row, sized in advance from the cursor's row count.
      final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _item;
        _item = new Savedorder();
        final String _tmpAll_tax_rates;
        _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
        _item.setAll_tax_rates(_tmpAll_tax_rates);
        final Double _tmpDiscount;
        if (_cursor.isNull(_cursorIndexOfDiscount)) {
          _tmpDiscount = null;
        } else {
          _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        }
        _item.setDiscount(_tmpDiscount);
        final Double _tmpDiscount_qty;
        if (_cursor.isNull(_cursorIndexOfDiscountQty)) {
          _tmpDiscount_qty = null;
        } else {
          _tmpDiscount_qty = _cursor.getDouble(_cursorIndexOfDiscountQty);
        }
        _item.setDiscount_qty(_tmpDiscount_qty);
        final Double _tmpReward_total;
        if (_cursor.isNull(_cursorIndexOfRewardTotal)) {
          _tmpReward_total = null;
        } else {
          _tmpReward_total = _cursor.getDouble(_cursorIndexOfRewardTotal);
        }
        _item.setReward_total(_tmpReward_total);
        final double _tmpRedeem_total;
        _tmpRedeem_total = _cursor.getDouble(_cursorIndexOfRedeemTotal);
        _item.setRedeem_total(_tmpRedeem_total);
        final double _tmpSubtotal;
        _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
        _item.setSubtotal(_tmpSubtotal);
        final double _tmpTax;
        _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
        _item.setTax(_tmpTax);
        final double _tmpTax_rounding_diff;
        _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
        _item.setTax_rounding_diff(_tmpTax_rounding_diff);
        final double _tmpTotal;
        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final Integer _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _item.setCustomer_id(_tmpCustomer_id);
        final String _tmpLocation_name;
        _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
        _item.setLocation_name(_tmpLocation_name);
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpEmployee_name;
        _tmpEmployee_name = _cursor.getString(_cursorIndexOfEmployeeName);
        _item.setEmployee_name(_tmpEmployee_name);
        final int _tmpEmployee_id;
        _tmpEmployee_id = _cursor.getInt(_cursorIndexOfEmployeeId);
        _item.setEmployee_id(_tmpEmployee_id);
        final int _tmpShift_id;
        _tmpShift_id = _cursor.getInt(_cursorIndexOfShiftId);
        _item.setShift_id(_tmpShift_id);
        final Integer _tmpReservation_id;
        if (_cursor.isNull(_cursorIndexOfReservationId)) {
          _tmpReservation_id = null;
        } else {
          _tmpReservation_id = _cursor.getInt(_cursorIndexOfReservationId);
        }
        _item.setReservation_id(_tmpReservation_id);
        final int _tmpPos_id;
        _tmpPos_id = _cursor.getInt(_cursorIndexOfPosId);
        _item.setPos_id(_tmpPos_id);
        final String _tmpScreen_name;
        _tmpScreen_name = _cursor.getString(_cursorIndexOfScreenName);
        _item.setScreen_name(_tmpScreen_name);
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final Boolean _tmpSelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelected);
        }
        // Same integer-to-Boolean rule as getAll. NULL stays null and any non-zero value is true.
        _tmpSelected = _tmp == null ? null : _tmp != 0;
        _item.setSelected(_tmpSelected);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpOrder_type;
        _tmpOrder_type = _cursor.getString(_cursorIndexOfOrderType);
        _item.setOrder_type(_tmpOrder_type);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpPricerule_ids;
        _tmpPricerule_ids = _cursor.getString(_cursorIndexOfPriceruleIds);
        _item.setPricerule_ids(_tmpPricerule_ids);
        final double _tmpPricerule_discount;
        _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
        _item.setPricerule_discount(_tmpPricerule_discount);
        final double _tmpCartrule_discount;
        _tmpCartrule_discount = _cursor.getDouble(_cursorIndexOfCartruleDiscount);
        _item.setCartrule_discount(_tmpCartrule_discount);
        final Double _tmpPay_discount;
        if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
          _tmpPay_discount = null;
        } else {
          _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
        }
        _item.setPay_discount(_tmpPay_discount);
        final Integer _tmpDriver_id;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriver_id = null;
        } else {
          _tmpDriver_id = _cursor.getInt(_cursorIndexOfDriverId);
        }
        _item.setDriver_id(_tmpDriver_id);
        final Long _tmp_1;
        // NULL timestamps reach the converter as null, just as in getAll.
        if (_cursor.isNull(_cursorIndexOfInsertedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfInsertedAt);
        }
        final Date _tmpInserted_at;
        _tmpInserted_at = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setInserted_at(_tmpInserted_at);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
