package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Savedorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Maps rows of the savedorders table onto Savedorder objects. One DateTypeConvert instance is kept
 * and reused for every row's inserted_at.
 */
public final class SavedorderDao_Impl implements SavedorderDao {
  private final RoomDatabase __db;

  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  /**
   * Loads the saved orders with the given id, mapping each cursor row into a Savedorder.
   */
  @Override
  public List<Savedorder> load(final int entityId) {
    final String _sql = "SELECT * FROM savedorders WHERE id=?";
    // The pooled statement is acquired for exactly one bind argument, matching the single
    // placeholder in the SQL. It must be released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    // This is a blocking query, so it must not run inside a suspending transaction on this
    // connection.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved by name once, before the loop, so the mapping does not depend on the
      // column order of SELECT *. If a column is missing, this throws IllegalArgumentException
      // before any row is read.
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
      // The list is presized from the row count. It is empty, never null, when no row has this id,
      // and it holds every matching row if more than one does.
      final List<Savedorder> _result = new ArrayList<Savedorder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Savedorder _item;
        _item = new Savedorder();
        final String _tmpAll_tax_rates;
        _tmpAll_tax_rates = _cursor.getString(_cursorIndexOfAllTaxRates);
        _item.setAll_tax_rates(_tmpAll_tax_rates);
        // Boxed columns go through isNull first because getDouble and getInt cannot return null.
        // Without the check, a NULL discount would be indistinguishable from a stored 0.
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
        // Unlike the boxed fields, redeem_total, subtotal, tax, tax_rounding_diff and total are
        // read as primitives with no isNull check. What getDouble returns for a NULL column is up
        // to the Cursor implementation.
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
        // location_id is read as a primitive int with no isNull check, as are employee_id,
        // shift_id, pos_id and id below. A NULL there gives whatever getInt returns for NULL, not
        // null.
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
        // SQLite has no boolean type, so selected is stored as an integer. Any nonzero value reads
        // as true and 0 as false, so a stored 2 also yields true. SQL NULL stays null rather than
        // becoming false.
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
        // inserted_at is read as a nullable Long and passed to the shared converter. That
        // converter alone decides how a null timestamp, and any long value, become a Date.
        final Long _tmp_1;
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
