package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.evvitor.mobilepos.db.entity.Savedorderline;
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers;
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedorderDao_Impl implements SavedorderDao {
  // All relationship queries run against this database.
  private final RoomDatabase __db;

  // Fills each list in _map, keyed by order id, with that order's saved lines and each line's
  // modifiers. The lists are supplied by the caller and are only appended to, never replaced or
  // cleared.
  private void __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(
      final LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _map) {
    // With no keys there is nothing to fill, and no query runs at all.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bind parameters, so large key sets are fetched in batches of 999
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<SavedorderlineAndModifiers>> _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys and values are copied by position. Each batch is a new map holding the same list
        // objects, so results still land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Flushes every full batch. For example, 2500 keys run as batches of 999 and 999, with 502
        // left for the remainder call.
        if (_tmpIndex == 999) {
          __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavedorderlineAndModifiers>>(999);
          _tmpIndex = 0;
        }
      }
      // Runs the last partial batch. It is skipped when the key count is an exact multiple of 999,
      // because that batch was already flushed inside the loop.
      if (_tmpIndex > 0) {
        __fetchRelationshipsavedorderlinesAscomEvvitorMobileposDbEntitySavedorderlineAndModifiers(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `name`,`guid`,`discount`,`discount_type`,`discount_value`,`price`,`pricerule_discount`,`qty`,`sku`,`subtotal`,`tax`,`tax_rounding_diff`,`tax_percentage`,`tax_class_type`,`tax_class_id`,`tax_params`,`total`,`product_id`,`enable_custom_price`,`category_id`,`warehouse_id`,`gcno`,`returned`,`refunded`,`order_id`,`note`,`printer_ids`,`print_result`,`printed`,`pay_discount`,`print_error`,`additional`,`id` FROM `savedorderlines` WHERE `order_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is exactly one bind argument per order id. Bind indexes are 1-based, so keys bind at
    // positions 1 through _inputSize, in the map's key order.
    final int _argCount = _inputSize + 0;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_id");
      // If the result has no order_id column, no row can be matched to an order. The method
      // returns early, leaving every list in _map unchanged, and the finally block still closes
      // the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_type");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPriceruleDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pricerule_discount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "tax");
      final int _cursorIndexOfTaxRoundingDiff = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rounding_diff");
      final int _cursorIndexOfTaxPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_percentage");
      final int _cursorIndexOfTaxClassType = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_type");
      final int _cursorIndexOfTaxClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_class_id");
      final int _cursorIndexOfTaxParams = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_params");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEnableCustomPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_custom_price");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouse_id");
      final int _cursorIndexOfGcno = CursorUtil.getColumnIndexOrThrow(_cursor, "gcno");
      final int _cursorIndexOfReturned = CursorUtil.getColumnIndexOrThrow(_cursor, "returned");
      final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfPrinterIds = CursorUtil.getColumnIndexOrThrow(_cursor, "printer_ids");
      final int _cursorIndexOfPrintResult = CursorUtil.getColumnIndexOrThrow(_cursor, "print_result");
      final int _cursorIndexOfPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "printed");
      final int _cursorIndexOfPayDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_discount");
      final int _cursorIndexOfPrintError = CursorUtil.getColumnIndexOrThrow(_cursor, "print_error");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps each line id to the list its modifiers will be loaded into. The map is filled in the
      // first pass so that all modifiers come from one batched lookup.
      final LongSparseArray<ArrayList<SavedorderlineModifier>> _collectionModifierList = new LongSparseArray<ArrayList<SavedorderlineModifier>>();
      while (_cursor.moveToNext()) {
        // A line with a NULL id cannot own modifiers, so it gets no entry here.
        if (_cursor.isNull(_cursorIndexOfId)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
        ArrayList<SavedorderlineModifier> _tmpModifierListCollection = _collectionModifierList.get(_tmpKey);
        if (_tmpModifierListCollection == null) {
          _tmpModifierListCollection = new ArrayList<SavedorderlineModifier>();
          _collectionModifierList.put(_tmpKey, _tmpModifierListCollection);
        }
      }
      // The first pass only collected line ids, so the cursor is rewound to before the first row.
      // Without this the second loop would start past the end and attach nothing.
      _cursor.moveToPosition(-1);
      // Modifiers must be loaded into each line's list before the lines are built below, because
      // each SavedorderlineAndModifiers gets the list that is already filled.
      __fetchRelationshipsavedorderlinemodifiersAscomEvvitorMobileposDbEntitySavedorderlineModifier(_collectionModifierList);
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
        // Rows are appended to the list that _map already holds for their order id. Rows whose
        // order id has no entry are dropped. An order with several lines gets one appended wrapper
        // per row, in cursor order.
        final ArrayList<SavedorderlineAndModifiers> _tmpCollection = _map.get(_tmpKey_1);
        if (_tmpCollection != null) {
          final Savedorderline _tmpItem;
          // A line object is built unless every selected column is NULL. In that all-NULL case the
          // wrapper still gets added, but with a null item.
          if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfGuid) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfDiscountType) && _cursor.isNull(_cursorIndexOfDiscountValue) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPriceruleDiscount) && _cursor.isNull(_cursorIndexOfQty) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfTax) && _cursor.isNull(_cursorIndexOfTaxRoundingDiff) && _cursor.isNull(_cursorIndexOfTaxPercentage) && _cursor.isNull(_cursorIndexOfTaxClassType) && _cursor.isNull(_cursorIndexOfTaxClassId) && _cursor.isNull(_cursorIndexOfTaxParams) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfEnableCustomPrice) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfWarehouseId) && _cursor.isNull(_cursorIndexOfGcno) && _cursor.isNull(_cursorIndexOfReturned) && _cursor.isNull(_cursorIndexOfRefunded) && _cursor.isNull(_cursorIndexOfOrderId) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfPrinterIds) && _cursor.isNull(_cursorIndexOfPrintResult) && _cursor.isNull(_cursorIndexOfPrinted) && _cursor.isNull(_cursorIndexOfPayDiscount) && _cursor.isNull(_cursorIndexOfPrintError) && _cursor.isNull(_cursorIndexOfAdditional) && _cursor.isNull(_cursorIndexOfId))) {
            _tmpItem = new Savedorderline();
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            _tmpItem.setName(_tmpName);
            final String _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _tmpItem.setGuid(_tmpGuid);
            final double _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
            _tmpItem.setDiscount(_tmpDiscount);
            final int _tmpDiscount_type = _cursor.getInt(_cursorIndexOfDiscountType);
            _tmpItem.setDiscount_type(_tmpDiscount_type);
            final double _tmpDiscount_value = _cursor.getDouble(_cursorIndexOfDiscountValue);
            _tmpItem.setDiscount_value(_tmpDiscount_value);
            final double _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _tmpItem.setPrice(_tmpPrice);
            final double _tmpPricerule_discount = _cursor.getDouble(_cursorIndexOfPriceruleDiscount);
            _tmpItem.setPricerule_discount(_tmpPricerule_discount);
            final double _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
            _tmpItem.setQty(_tmpQty);
            final String _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _tmpItem.setSku(_tmpSku);
            final double _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            _tmpItem.setSubtotal(_tmpSubtotal);
            final double _tmpTax = _cursor.getDouble(_cursorIndexOfTax);
            _tmpItem.setTax(_tmpTax);
            final double _tmpTax_rounding_diff = _cursor.getDouble(_cursorIndexOfTaxRoundingDiff);
            _tmpItem.setTax_rounding_diff(_tmpTax_rounding_diff);
            final double _tmpTax_percentage = _cursor.getDouble(_cursorIndexOfTaxPercentage);
            _tmpItem.setTax_percentage(_tmpTax_percentage);
            final int _tmpTax_class_type = _cursor.getInt(_cursorIndexOfTaxClassType);
            _tmpItem.setTax_class_type(_tmpTax_class_type);
            final int _tmpTax_class_id = _cursor.getInt(_cursorIndexOfTaxClassId);
            _tmpItem.setTax_class_id(_tmpTax_class_id);
            final String _tmpTax_params = _cursor.getString(_cursorIndexOfTaxParams);
            _tmpItem.setTax_params(_tmpTax_params);
            final double _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
            _tmpItem.setTotal(_tmpTotal);
            final int _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _tmpItem.setProduct_id(_tmpProduct_id);
            final Boolean _tmpEnable_custom_price;
            final Integer _tmp;
            // enable_custom_price stays three-state. NULL maps to null, 0 to false, and any other
            // value to true, so a stored 2 reads as true.
            if (_cursor.isNull(_cursorIndexOfEnableCustomPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnableCustomPrice);
            }
            if (_tmp == null) {
              _tmpEnable_custom_price = null;
            } else {
              _tmpEnable_custom_price = _tmp != 0;
            }
            _tmpItem.setEnable_custom_price(_tmpEnable_custom_price);
            final int _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _tmpItem.setCategory_id(_tmpCategory_id);
            final int _tmpWarehouse_id = _cursor.getInt(_cursorIndexOfWarehouseId);
            _tmpItem.setWarehouse_id(_tmpWarehouse_id);
            final String _tmpGcno = _cursor.getString(_cursorIndexOfGcno);
            _tmpItem.setGcno(_tmpGcno);
            final double _tmpReturned = _cursor.getDouble(_cursorIndexOfReturned);
            _tmpItem.setReturned(_tmpReturned);
            final double _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            _tmpItem.setRefunded(_tmpRefunded);
            final int _tmpOrder_id = _cursor.getInt(_cursorIndexOfOrderId);
            _tmpItem.setOrder_id(_tmpOrder_id);
            final String _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _tmpItem.setNote(_tmpNote);
            final String _tmpPrinter_ids = _cursor.getString(_cursorIndexOfPrinterIds);
            _tmpItem.setPrinter_ids(_tmpPrinter_ids);
            final String _tmpPrint_result = _cursor.getString(_cursorIndexOfPrintResult);
            _tmpItem.setPrint_result(_tmpPrint_result);
            final boolean _tmpPrinted;
            final int _tmp_1;
            // Unlike enable_custom_price, printed is a primitive. It is read as an int, where 0 is
            // false and any non-zero value is true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfPrinted);
            _tmpPrinted = _tmp_1 != 0;
            _tmpItem.setPrinted(_tmpPrinted);
            final Double _tmpPay_discount;
            // pay_discount keeps NULL as a null Double. This keeps it distinct from a stored 0.0.
            if (_cursor.isNull(_cursorIndexOfPayDiscount)) {
              _tmpPay_discount = null;
            } else {
              _tmpPay_discount = _cursor.getDouble(_cursorIndexOfPayDiscount);
            }
            _tmpItem.setPay_discount(_tmpPay_discount);
            final String _tmpPrint_error = _cursor.getString(_cursorIndexOfPrintError);
            _tmpItem.setPrint_error(_tmpPrint_error);
            final String _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _tmpItem.setAdditional(_tmpAdditional);
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            _tmpItem.setId(_tmpId);
          } else {
            _tmpItem = null;
          }
          ArrayList<SavedorderlineModifier> _tmpModifierListCollection_1 = null;
          // Looks up the modifier list by the line's id. When the id is NULL, or no list was
          // registered for it, the fallback below supplies an empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpModifierListCollection_1 = _collectionModifierList.get(_tmpKey_2);
          }
          // The modifier list attached to a line is never null. A line without modifiers gets a
          // new empty list.
          if (_tmpModifierListCollection_1 == null) {
            _tmpModifierListCollection_1 = new ArrayList<SavedorderlineModifier>();
          }
          final SavedorderlineAndModifiers _item_1 = new SavedorderlineAndModifiers();
          _item_1.setItem(_tmpItem);
          _item_1.setModifierList(_tmpModifierListCollection_1);
          _tmpCollection.add(_item_1);
        }
      }
    } finally {
      // Closing in finally releases the cursor on normal completion, on the early return, and when
      // a column lookup throws.
      _cursor.close();
    }
  }
}
