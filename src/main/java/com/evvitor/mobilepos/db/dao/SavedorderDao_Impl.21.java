package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier;
import com.evvitor.mobilepos.db.entity.Savedorderpayment;

import java.util.ArrayList;

/**
 * DAO implementation for saved orders. The private helpers below load child rows (order
 * payments and order line modifiers) in batches and attach them to their parent keys in a map.
 */
public final class SavedorderDao_Impl implements SavedorderDao {
  private final RoomDatabase __db;

  /**
   * Attaches each savedorderpayments row to the list stored under its order_id key in _map. The
   * lists already in the map are filled in place and never cleared, so running this twice over the
   * same map adds every payment twice. Keys with no matching rows keep whatever list they already
   * had.
   */
  private void __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(
      final LongSparseArray<ArrayList<Savedorderpayment>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except split it out into multi step
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Savedorderpayment>> _tmpInnerMap = new LongSparseArray<ArrayList<Savedorderpayment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The slice holds the caller's own list objects, so rows added during the recursive call
        // end up in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Savedorderpayment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // This sends the leftover partial slice. When the key count is an exact multiple of the
      // limit, _tmpIndex is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderpaymentsAscomEvvitorMobileposDbEntitySavedorderpayment(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `amount`,`change`,`refunded`,`tax_refunded`,`method_code`,`name`,`card_type`,`host_code`,`digits`,`ref_num`,`auth_code`,`card_name`,`device_id`,`additional`,`tip_amount`,`adjusted`,`cashback`,`fee`,`total_paid`,`order_id`,`id` FROM `savedorderpayments` WHERE `order_id` IN (");
    final int _inputSize = _map.size();
    // There is one placeholder per key, matching the bind loop below, and the keys are the only
    // arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind positions start at 1, not 0.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_id");
      // If the result has no order_id column, nothing is attached, but the cursor is still closed
      // by the finally block.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfTaxRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_refunded");
      final int _cursorIndexOfMethodCode = CursorUtil.getColumnIndexOrThrow(_cursor, "method_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
      final int _cursorIndexOfHostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "host_code");
      final int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
      final int _cursorIndexOfRefNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_num");
      final int _cursorIndexOfAuthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_code");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfTipAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_amount");
      final int _cursorIndexOfAdjusted = CursorUtil.getColumnIndexOrThrow(_cursor, "adjusted");
      final int _cursorIndexOfCashback = CursorUtil.getColumnIndexOrThrow(_cursor, "cashback");
      final int _cursorIndexOfFee = CursorUtil.getColumnIndexOrThrow(_cursor, "fee");
      final int _cursorIndexOfTotalPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "total_paid");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      while (_cursor.moveToNext()) {
        // Rows whose order_id is NULL are skipped. So are rows whose key is not in _map (get
        // returns null).
        if (!(_cursor.isNull(_itemKeyIndex))) {
          final long _tmpKey;
          // The key is read as a long to match the map's long keys, while the entity stores
          // order_id through getInt.
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Savedorderpayment> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final Savedorderpayment _item_1;
            _item_1 = new Savedorderpayment();
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            _item_1.setAmount(_tmpAmount);
            final double _tmpChange;
            _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
            _item_1.setChange(_tmpChange);
            final double _tmpRefunded;
            _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _item_1.setRefunded(_tmpRefunded);
            final double _tmpTax_refunded;
            _tmpTax_refunded = _cursor.getDouble(_cursorIndexOfTaxRefunded);
            _item_1.setTax_refunded(_tmpTax_refunded);
            final String _tmpMethod_code;
            _tmpMethod_code = _cursor.getString(_cursorIndexOfMethodCode);
            _item_1.setMethod_code(_tmpMethod_code);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpCard_type;
            _tmpCard_type = _cursor.getString(_cursorIndexOfCardType);
            _item_1.setCard_type(_tmpCard_type);
            final String _tmpHost_code;
            _tmpHost_code = _cursor.getString(_cursorIndexOfHostCode);
            _item_1.setHost_code(_tmpHost_code);
            final String _tmpDigits;
            _tmpDigits = _cursor.getString(_cursorIndexOfDigits);
            _item_1.setDigits(_tmpDigits);
            final String _tmpRef_num;
            _tmpRef_num = _cursor.getString(_cursorIndexOfRefNum);
            _item_1.setRef_num(_tmpRef_num);
            final String _tmpAuth_code;
            _tmpAuth_code = _cursor.getString(_cursorIndexOfAuthCode);
            _item_1.setAuth_code(_tmpAuth_code);
            final String _tmpCard_name;
            _tmpCard_name = _cursor.getString(_cursorIndexOfCardName);
            _item_1.setCard_name(_tmpCard_name);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item_1.setDevice_id(_tmpDevice_id);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item_1.setAdditional(_tmpAdditional);
            final double _tmpTip_amount;
            _tmpTip_amount = _cursor.getDouble(_cursorIndexOfTipAmount);
            _item_1.setTip_amount(_tmpTip_amount);
            final double _tmpAdjusted;
            _tmpAdjusted = _cursor.getDouble(_cursorIndexOfAdjusted);
            _item_1.setAdjusted(_tmpAdjusted);
            final double _tmpCashback;
            _tmpCashback = _cursor.getDouble(_cursorIndexOfCashback);
            _item_1.setCashback(_tmpCashback);
            final double _tmpFee;
            _tmpFee = _cursor.getDouble(_cursorIndexOfFee);
            _item_1.setFee(_tmpFee);
            final double _tmpTotal_paid;
            _tmpTotal_paid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            _item_1.setTotal_paid(_tmpTotal_paid);
            final int _tmpOrder_id;
            _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _item_1.setOrder_id(_tmpOrder_id);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // This close also runs on the early return and on any exception thrown while reading rows.
      _cursor.close();
    }
  }

  /**
   * Attaches each savedorderlinemodifiers row to the list stored under its order_item_id key in
   * _map. It follows the same rules as the payment loader: lists are filled in place and not
   * cleared, keys without rows keep their existing list, and calling it again on the same map
   * appends duplicates.
   */
  private void __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, except split it out into multi step
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SavedorderlineModifier>> _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The slice holds the same ArrayList objects as _map, so modifiers added for a slice are
        // visible through the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineModifier>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // This flushes the final partial slice. An exact multiple of the limit leaves nothing to
      // send here.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `qty`,`order_item_id`,`modifier_id`,`name`,`modgroup_name`,`price`,`id` FROM `savedorderlinemodifiers` WHERE `order_item_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_item_id");
      // If the result has no order_item_id column, the method returns without attaching rows, and
      // the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfOrderItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_item_id");
      final int _cursorIndexOfModifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "modifier_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModgroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "modgroup_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      while (_cursor.moveToNext()) {
        // Rows with a NULL order_item_id are skipped, as are rows for keys missing from _map.
        if (!(_cursor.isNull(_itemKeyIndex))) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<SavedorderlineModifier> _tmpCollection = _map.get(_tmpKey);
          if (_tmpCollection != null) {
            final SavedorderlineModifier _item_1;
            _item_1 = new SavedorderlineModifier();
            final double _tmpQty;
            _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _item_1.setQty(_tmpQty);
            final int _tmpOrder_item_id;
            _tmpOrder_item_id = _cursor.getInt(_cursorIndexOfOrderItemId);
            _item_1.setOrder_item_id(_tmpOrder_item_id);
            final int _tmpModifier_id;
            _tmpModifier_id = _cursor.getInt(_cursorIndexOfModifierId);
            _item_1.setModifier_id(_tmpModifier_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpModgroup_name;
            _tmpModgroup_name = _cursor.getString(_cursorIndexOfModgroupName);
            _item_1.setModgroup_name(_tmpModgroup_name);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item_1.setPrice(_tmpPrice);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            _tmpCollection.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every exit path, including the early return above.
      _cursor.close();
    }
  }
}
