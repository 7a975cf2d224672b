/*
 * Builds and opens the app's SQLite database through Room at schema version 103 and hands out 44
 * DAOs, each created lazily on first request. createOpenHelper wires a RoomOpenHelper delegate
 * whose callbacks do four jobs: create or drop every table, take the customer full-text index's
 * sync triggers down and put them back around migrations, and compare each table in an existing
 * file with its expected shape before the file is used. createInvalidationTracker names the tables
 * whose writes re-run observed queries. clearAllTables empties them all in one transaction and
 * then compacts the file. The DAO getters cache their instances in volatile fields and share this
 * object's monitor.
 */
package com.evvitor.mobilepos.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evvitor.mobilepos.db.dao.AdjustDao;
import com.evvitor.mobilepos.db.dao.BarcodeDao;
import com.evvitor.mobilepos.db.dao.BundleItemDao;
import com.evvitor.mobilepos.db.dao.CategoryDao;
import com.evvitor.mobilepos.db.dao.CategoryattributeDao;
import com.evvitor.mobilepos.db.dao.ConfigurableItemDao;
import com.evvitor.mobilepos.db.dao.CouponDao;
import com.evvitor.mobilepos.db.dao.CreditmemoDao;
import com.evvitor.mobilepos.db.dao.CryptopaymentDao;
import com.evvitor.mobilepos.db.dao.CustomerDao;
import com.evvitor.mobilepos.db.dao.CustomerattributeDao;
import com.evvitor.mobilepos.db.dao.CustomergroupDao;
import com.evvitor.mobilepos.db.dao.DbRoomDao;
import com.evvitor.mobilepos.db.dao.DeviceDao;
import com.evvitor.mobilepos.db.dao.EmployeeDao;
import com.evvitor.mobilepos.db.dao.GiftcardDao;
import com.evvitor.mobilepos.db.dao.InventoryDao;
import com.evvitor.mobilepos.db.dao.LocationDao;
import com.evvitor.mobilepos.db.dao.LogDao;
import com.evvitor.mobilepos.db.dao.ModifierDao;
import com.evvitor.mobilepos.db.dao.ModifiergroupDao;
import com.evvitor.mobilepos.db.dao.OrderDao;
import com.evvitor.mobilepos.db.dao.OrderattributeDao;
import com.evvitor.mobilepos.db.dao.OrderlineDao;
import com.evvitor.mobilepos.db.dao.OrderlineModifierDao;
import com.evvitor.mobilepos.db.dao.OrderpaymentDao;
import com.evvitor.mobilepos.db.dao.PaxpaymentDao;
import com.evvitor.mobilepos.db.dao.PaymentMethodDao;
import com.evvitor.mobilepos.db.dao.PriceruleDao;
import com.evvitor.mobilepos.db.dao.PrintJobDao;
import com.evvitor.mobilepos.db.dao.ProductDao;
import com.evvitor.mobilepos.db.dao.ProductattributeDao;
import com.evvitor.mobilepos.db.dao.ReservationDao;
import com.evvitor.mobilepos.db.dao.RewardDao;
import com.evvitor.mobilepos.db.dao.SavedorderDao;
import com.evvitor.mobilepos.db.dao.SavedorderlineDao;
import com.evvitor.mobilepos.db.dao.SavedorderlineModifierDao;
import com.evvitor.mobilepos.db.dao.SavedorderpaymentDao;
import com.evvitor.mobilepos.db.dao.SeatDao;
import com.evvitor.mobilepos.db.dao.SettingDao;
import com.evvitor.mobilepos.db.dao.ShiftDao;
import com.evvitor.mobilepos.db.dao.TableDao;
import com.evvitor.mobilepos.db.dao.TaxDao;
import com.evvitor.mobilepos.db.dao.TierpriceDao;
import com.evvitor.mobilepos.db.dao.AdjustDao_Impl;
import com.evvitor.mobilepos.db.dao.BarcodeDao_Impl;
import com.evvitor.mobilepos.db.dao.BundleItemDao_Impl;
import com.evvitor.mobilepos.db.dao.CategoryDao_Impl;
import com.evvitor.mobilepos.db.dao.CategoryattributeDao_Impl;
import com.evvitor.mobilepos.db.dao.ConfigurableItemDao_Impl;
import com.evvitor.mobilepos.db.dao.CouponDao_Impl;
import com.evvitor.mobilepos.db.dao.CreditmemoDao_Impl;
import com.evvitor.mobilepos.db.dao.CryptopaymentDao_Impl;
import com.evvitor.mobilepos.db.dao.CustomerDao_Impl;
import com.evvitor.mobilepos.db.dao.CustomerattributeDao_Impl;
import com.evvitor.mobilepos.db.dao.CustomergroupDao_Impl;
import com.evvitor.mobilepos.db.dao.DbRoomDao_Impl;
import com.evvitor.mobilepos.db.dao.DeviceDao_Impl;
import com.evvitor.mobilepos.db.dao.EmployeeDao_Impl;
import com.evvitor.mobilepos.db.dao.GiftcardDao_Impl;
import com.evvitor.mobilepos.db.dao.InventoryDao_Impl;
import com.evvitor.mobilepos.db.dao.LocationDao_Impl;
import com.evvitor.mobilepos.db.dao.LogDao_Impl;
import com.evvitor.mobilepos.db.dao.ModifierDao_Impl;
import com.evvitor.mobilepos.db.dao.ModifiergroupDao_Impl;
import com.evvitor.mobilepos.db.dao.OrderDao_Impl;
import com.evvitor.mobilepos.db.dao.OrderattributeDao_Impl;
import com.evvitor.mobilepos.db.dao.OrderlineDao_Impl;
import com.evvitor.mobilepos.db.dao.OrderlineModifierDao_Impl;
import com.evvitor.mobilepos.db.dao.OrderpaymentDao_Impl;
import com.evvitor.mobilepos.db.dao.PaxpaymentDao_Impl;
import com.evvitor.mobilepos.db.dao.PaymentMethodDao_Impl;
import com.evvitor.mobilepos.db.dao.PriceruleDao_Impl;
import com.evvitor.mobilepos.db.dao.PrintJobDao_Impl;
import com.evvitor.mobilepos.db.dao.ProductDao_Impl;
import com.evvitor.mobilepos.db.dao.ProductattributeDao_Impl;
import com.evvitor.mobilepos.db.dao.ReservationDao_Impl;
import com.evvitor.mobilepos.db.dao.RewardDao_Impl;
import com.evvitor.mobilepos.db.dao.SavedorderDao_Impl;
import com.evvitor.mobilepos.db.dao.SavedorderlineDao_Impl;
import com.evvitor.mobilepos.db.dao.SavedorderlineModifierDao_Impl;
import com.evvitor.mobilepos.db.dao.SavedorderpaymentDao_Impl;
import com.evvitor.mobilepos.db.dao.SeatDao_Impl;
import com.evvitor.mobilepos.db.dao.SettingDao_Impl;
import com.evvitor.mobilepos.db.dao.ShiftDao_Impl;
import com.evvitor.mobilepos.db.dao.TableDao_Impl;
import com.evvitor.mobilepos.db.dao.TaxDao_Impl;
import com.evvitor.mobilepos.db.dao.TierpriceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation for PosDatabase, version 103: plural snake_case tables whose columns are the
 * entity property names, the customers_text_index FTS4 table over customers, and one DAO per getter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PosDatabase_Impl extends PosDatabase {
  // Null until productDao() first runs. Volatile makes the write made under the getter's lock
  // visible to threads that read the field without locking, so they see a fully built
  // ProductDao_Impl rather than a stale null.
  private volatile ProductDao _productDao;

  // Like every DAO field here, it is written at most once, inside its getter's synchronized(this)
  // block, and never reset. clearAllTables empties the tables but keeps every cached DAO.
  private volatile AdjustDao _adjustDao;

  private volatile BundleItemDao _bundleItemDao;

  private volatile CategoryDao _categoryDao;

  private volatile ConfigurableItemDao _configurableItemDao;

  private volatile CreditmemoDao _creditmemoDao;

  private volatile CryptopaymentDao _cryptopaymentDao;

  private volatile CustomerDao _customerDao;

  private volatile CustomergroupDao _customergroupDao;

  private volatile EmployeeDao _employeeDao;

  private volatile DeviceDao _deviceDao;

  private volatile GiftcardDao _giftcardDao;

  private volatile InventoryDao _inventoryDao;

  private volatile LocationDao _locationDao;

  private volatile ModifierDao _modifierDao;

  private volatile ModifiergroupDao _modifiergroupDao;

  // Backs orderlineModifierDao(). It is declared before _orderlineDao, but field order has no
  // effect, because each DAO is built only when its own getter is first called.
  private volatile OrderlineModifierDao _orderlineModifierDao;

  private volatile OrderlineDao _orderlineDao;

  private volatile OrderattributeDao _orderattributeDao;

  private volatile OrderpaymentDao _orderpaymentDao;

  // Backs paymentMethodsDao(). The field and getter names end in Methods while the DAO type is
  // PaymentMethodDao, so search by type when tracing its uses.
  private volatile PaymentMethodDao _paymentMethodsDao;

  private volatile OrderDao _orderDao;

  private volatile PaxpaymentDao _paxpaymentDao;

  private volatile PriceruleDao _priceruleDao;

  private volatile PrintJobDao _printJobDao;

  private volatile ReservationDao _reservationDao;

  private volatile RewardDao _rewardDao;

  private volatile SavedorderDao _savedorderDao;

  private volatile SavedorderlineDao _savedorderlineDao;

  private volatile SavedorderlineModifierDao _savedorderlineModifierDao;

  private volatile SavedorderpaymentDao _savedorderpaymentDao;

  private volatile BarcodeDao _barcodeDao;

  private volatile SettingDao _settingDao;

  private volatile LogDao _logDao;

  // Backs productAttributeDao(). The getter spells Attribute with a capital A while the type
  // ProductattributeDao does not.
  private volatile ProductattributeDao _productAttributeDao;

  private volatile CategoryattributeDao _categoryattributeDao;

  private volatile CustomerattributeDao _customerattributeDao;

  private volatile TaxDao _taxDao;

  private volatile TierpriceDao _tierpriceDao;

  private volatile ShiftDao _shiftDao;

  private volatile TableDao _tableDao;

  private volatile SeatDao _seatDao;

  // Backs roomDao(), which hands out the DbRoomDao type rather than a type named after the getter.
  private volatile DbRoomDao _roomDao;

  // The last DAO field. A new table needs a field like this, a getter below, and its own entry in
  // createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
  // clearAllTables, because each of these lists the tables by hand.
  private volatile CouponDao _couponDao;

  // Room calls this once while building the database object. The helper it returns opens the file
  // lazily, on the first readable or writable request, and only then do the delegate callbacks
  // below run.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 103 equals POS_DB_VERSION in DbConverters.kt. RoomOpenHelper compares it with the file's
    // stored user_version. A new file gets createAllTables. An older file gets the registered
    // migrations or, when destructive fallback is allowed, dropAllTables followed by
    // createAllTables. The identity hash string passed after the delegate must equal the one
    // written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(103) {
      // Runs on a new, empty file, and again after dropAllTables during a destructive migration.
      // Every statement uses IF NOT EXISTS, so a rerun over a table that survived leaves that
      // table as it is instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // products has 34 columns, the same count the validation map is sized for. Only sku, type,
        // name, price, lastImgUpdatedAt, imgUpdatedAt, taxes_id and id are NOT NULL. price and
        // cost are REAL, so they hold binary floating-point values rather than exact decimals.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`sku` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `price` REAL NOT NULL, `img` TEXT, `lastImgUpdatedAt` TEXT NOT NULL, `imgUpdatedAt` TEXT NOT NULL, `cost` REAL, `low_stock_qty` REAL, `sort_order` INTEGER, `service_charge` REAL, `enable_custom_price` INTEGER, `enable_custom_qty` INTEGER, `bundle` INTEGER, `modifiergroup_id` INTEGER, `modifiergroup2_id` INTEGER, `modifiergroup3_id` INTEGER, `modifiergroup4_id` INTEGER, `modifiergroup5_id` INTEGER, `modifiergroup6_id` INTEGER, `modifiergroup7_id` INTEGER, `modifiergroup8_id` INTEGER, `modifiergroup9_id` INTEGER, `modifiergroup10_id` INTEGER, `modifiergroup11_id` INTEGER, `modifiergroup12_id` INTEGER, `category_id` INTEGER, `second_category_id` INTEGER, `parent_product_id` INTEGER, `vendor_id` INTEGER, `taxes_id` INTEGER NOT NULL, `additional` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // second_category_id is the only indexed column besides the id key. Queries that filter
        // products by category_id, parent_product_id or sku read the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_products_second_category_id` ON `products` (`second_category_id`)");
        // Every adjusts column is NOT NULL, so each row needs a payment_id, status, amount,
        // auth_code, ref_num and host_code; an empty string satisfies the text columns. When an
        // insert leaves id unset, SQLite picks one more than the largest id present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adjusts` (`payment_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `amount` REAL NOT NULL, `auth_code` TEXT NOT NULL, `ref_num` TEXT NOT NULL, `host_code` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // item_ids is a single TEXT value, so whatever ids a bundle row holds sit in one string
        // that the database cannot index or join on. min, max, qty and price may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bundleitems` (`item_type` TEXT NOT NULL, `item_ids` TEXT NOT NULL, `item_title` TEXT NOT NULL, `product_id` INTEGER NOT NULL, `min` INTEGER, `max` INTEGER, `qty` REAL, `price` REAL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // sort_order and parent_id are the only nullable categories columns. picture, printer_ids,
        // status and additional are required text, so inserts must supply at least an empty
        // string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`name` TEXT NOT NULL, `description` TEXT NOT NULL, `sort_order` INTEGER, `parent_id` INTEGER, `picture` TEXT NOT NULL, `printer_ids` TEXT NOT NULL, `status` TEXT NOT NULL, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Pairs a product_id with a child_id along with two TEXT variation columns. No unique
        // index covers the pair, so the same product and child can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurableitems` (`product_id` INTEGER NOT NULL, `child_id` INTEGER NOT NULL, `variation_attribute_ids` TEXT NOT NULL, `variation_attribute_values` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // creditmemos has 14 columns. order_item_id, item_name, qty, payment_id, category_id,
        // tip_amount and status may be null, while amount, tax_amount, tax_percentage, host_code,
        // auth_code and ref_num must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `creditmemos` (`order_item_id` INTEGER, `item_name` TEXT, `qty` REAL, `payment_id` INTEGER, `amount` REAL NOT NULL, `tax_amount` REAL NOT NULL, `tax_percentage` REAL NOT NULL, `host_code` TEXT NOT NULL, `auth_code` TEXT NOT NULL, `ref_num` TEXT NOT NULL, `category_id` INTEGER, `tip_amount` REAL, `status` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every cryptopayments column is NOT NULL. amount and amount_denomination are both REAL,
        // each paired by name with a currency column. pos_order_id has no index, so finding the
        // rows for one order reads the whole table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cryptopayments` (`company_id` INTEGER NOT NULL, `pos_order_id` INTEGER NOT NULL, `method` TEXT NOT NULL, `amount` REAL NOT NULL, `amount_denomination` REAL NOT NULL, `currency` TEXT NOT NULL, `denomination_currency` TEXT NOT NULL, `status` TEXT NOT NULL, `address` TEXT NOT NULL, `uri` TEXT NOT NULL, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // customers has 28 columns, and besides id only email, customer_group, dob and
        // last_purchase may be null. customer_name, email, company and phone_number feed
        // customers_text_index through the triggers created below. guid, email and
        // membership_card_no have no ordinary index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`guid` TEXT NOT NULL, `email` TEXT, `customer_name` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `company` TEXT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `postcode` TEXT NOT NULL, `county` TEXT NOT NULL, `payment_terms` TEXT NOT NULL, `customer_group` INTEGER, `shipping_address` TEXT NOT NULL, `shipping_city` TEXT NOT NULL, `shipping_state` TEXT NOT NULL, `shipping_postcode` TEXT NOT NULL, `shipping_county` TEXT NOT NULL, `contact` TEXT NOT NULL, `alt_contact` TEXT NOT NULL, `additional` TEXT NOT NULL, `shipping_phone` TEXT NOT NULL, `dob` INTEGER, `status` TEXT NOT NULL, `last_purchase` INTEGER, `balance` REAL NOT NULL, `invoice_balance` REAL NOT NULL, `membership_card_no` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // custom_tax is a required INTEGER, while wholesale_pricing (TEXT) and wholesale_margin
        // (REAL) may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customergroups` (`name` TEXT NOT NULL, `custom_tax` INTEGER NOT NULL, `wholesale_pricing` TEXT, `wholesale_margin` REAL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // devices has 30 columns, and every column from selected_payment through selected_scale is
        // a nullable INTEGER. Eight of these get the unique indexes created next; the rest accept
        // duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`device_id` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_type` TEXT NOT NULL, `device_model` TEXT NOT NULL, `key` TEXT NOT NULL, `ip_address` TEXT NOT NULL, `int_addr` TEXT NOT NULL, `connection_id` TEXT NOT NULL, `proxy_id` TEXT NOT NULL, `company_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `custom_print` TEXT NOT NULL, `selected_payment` INTEGER, `selected_print` INTEGER, `selected_print2` INTEGER, `selected_print3` INTEGER, `selected_print4` INTEGER, `selected_print5` INTEGER, `selected_print6` INTEGER, `selected_print7` INTEGER, `selected_label` INTEGER, `selected_drawer` INTEGER, `selected_frontfacing` INTEGER, `selected_kds` INTEGER, `selected_kds2` INTEGER, `selected_kds3` INTEGER, `selected_kds4` INTEGER, `selected_scale` INTEGER, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // SQLite lets any number of rows hold NULL in a unique column but rejects a second row
        // with the same non-null value. An insert or update that repeats a selected_print5 value
        // therefore fails with a constraint error unless the statement uses REPLACE or IGNORE.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_print5` ON `devices` (`selected_print5`)");
        // Same uniqueness rule for selected_print6.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_print6` ON `devices` (`selected_print6`)");
        // Same uniqueness rule for selected_print7.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_print7` ON `devices` (`selected_print7`)");
        // selected_kds values must differ between rows unless they are NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_kds` ON `devices` (`selected_kds`)");
        // selected_scale is unique across devices too. Two rows may both leave it NULL, but they
        // cannot share a value.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_scale` ON `devices` (`selected_scale`)");
        // Same uniqueness rule for selected_kds2.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_kds2` ON `devices` (`selected_kds2`)");
        // Same uniqueness rule for selected_kds3.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_kds3` ON `devices` (`selected_kds3`)");
        // selected_kds4 is the last of the eight unique indexes. selected_payment, selected_print
        // to selected_print4, selected_label, selected_drawer and selected_frontfacing get no such
        // index, so two devices may hold the same value there.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_selected_kds4` ON `devices` (`selected_kds4`)");
        // employees has 18 columns, and only selected, drawer_id and additional may be null. pin
        // is TEXT, so a value such as "0042" keeps its leading zeros. country is TEXT here but
        // INTEGER in locations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employees` (`name` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `position` TEXT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `country` TEXT NOT NULL, `pin` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, `last_name` TEXT NOT NULL, `selected` INTEGER, `cart_permission` TEXT NOT NULL, `allow_tables` TEXT NOT NULL, `drawer_id` INTEGER, `location_id` INTEGER NOT NULL, `additional` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // All seven giftcards columns are NOT NULL, including expire_date and customer_id, so a
        // card with no customer still needs some customer_id value. card_no has no unique index,
        // so the database accepts two cards with the same number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `giftcards` (`card_no` TEXT NOT NULL, `card_value` REAL NOT NULL, `expire_date` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, `active` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // qty, last_qty and qty_increment are REAL, so fractional amounts such as 0.5 can be
        // stored. No index covers product_id or warehouse_id, so reading the stock of one product
        // scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inventories` (`product_id` INTEGER NOT NULL, `warehouse_id` INTEGER NOT NULL, `qty` REAL NOT NULL, `last_qty` REAL NOT NULL, `qty_increment` REAL NOT NULL, `backorders` INTEGER NOT NULL, `is_unlimited` INTEGER NOT NULL, `event` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // locations has 20 columns. receipt_config, label_config, category_ids and
        // daily_report_time are required TEXT, while location_type, country, parent_id,
        // category_id, warehouse_id and selected may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`name` TEXT NOT NULL, `bio` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `location_type` INTEGER, `street` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `postcode` TEXT NOT NULL, `country` INTEGER, `receipt_config` TEXT NOT NULL, `label_config` TEXT NOT NULL, `allow_tips` INTEGER NOT NULL, `parent_id` INTEGER, `category_id` INTEGER, `category_ids` TEXT NOT NULL, `warehouse_id` INTEGER, `daily_report_time` TEXT NOT NULL, `selected` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Besides id, only name and price are required, so a modifier row may have neither
        // product_id nor modifiergroup_id set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modifiers` (`name` TEXT NOT NULL, `price` REAL NOT NULL, `qty` REAL, `product_id` INTEGER, `modifiergroup_id` INTEGER, `icon` TEXT, `sort_order` INTEGER, `additional` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // min, max, min_qty and max_qty are all NOT NULL INTEGER, so a group always stores both
        // pairs of bounds. print_group_name is a required INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modifiergroups` (`name` TEXT NOT NULL, `active` INTEGER NOT NULL, `options` TEXT NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, `min_qty` INTEGER NOT NULL, `max_qty` INTEGER NOT NULL, `print_group_name` INTEGER NOT NULL, `additional` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // orders is the only table whose id is AUTOINCREMENT. SQLite records the highest id ever
        // used in sqlite_sequence and never hands it out again, so after orders 1 to 10 are
        // deleted the next one still gets 11. Other tables take max(id)+1, which starts again at 1
        // once they are emptied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`all_tax_rates` TEXT NOT NULL, `discount` REAL NOT NULL, `discount_qty` REAL NOT NULL, `subtotal` REAL NOT NULL, `tax` REAL NOT NULL, `tax_rounding_diff` REAL NOT NULL, `total` REAL NOT NULL, `modifiers_total` REAL NOT NULL, `reward_total` REAL NOT NULL, `redeem_total` REAL NOT NULL, `status` TEXT NOT NULL, `customer_name` TEXT, `customer_id` INTEGER, `customer_guid` TEXT, `customer_group` INTEGER, `location_name` TEXT NOT NULL, `location_id` INTEGER NOT NULL, `employee_name` TEXT NOT NULL, `employee_id` INTEGER NOT NULL, `shift_id` INTEGER NOT NULL, `reservation_id` INTEGER, `pos_id` INTEGER NOT NULL, `screen_name` TEXT NOT NULL, `table_no` TEXT NOT NULL, `label` TEXT NOT NULL, `note` TEXT NOT NULL, `guid` TEXT NOT NULL, `selected` INTEGER, `sync` INTEGER NOT NULL, `dbkey` TEXT NOT NULL, `order_type` TEXT NOT NULL, `invoice_id` INTEGER, `additional` TEXT NOT NULL, `last_update` TEXT NOT NULL, `pricerule_ids` TEXT NOT NULL, `pricerule_discount` REAL NOT NULL, `cartrule_discount` REAL, `pay_discount` REAL, `pay_fee` REAL, `device_id` TEXT NOT NULL, `created_at` TEXT, `updated_at` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Every column except id is nullable. `values` is quoted because VALUES is an SQL keyword,
        // and any handwritten query on this table must quote it the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orderattributes` (`code` TEXT, `name` TEXT, `order_type` TEXT, `type` TEXT, `frontend_type` TEXT, `values` TEXT, `labels` TEXT, `showonreceipt` INTEGER, `showoninvoice` INTEGER, `uicolsize` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // orderlines is the widest table, with 52 columns. order_id is NOT NULL but has no foreign
        // key or index, so the database neither checks that the order exists nor removes lines
        // when an order is deleted, and fetching one order's lines scans the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orderlines` (`name` TEXT NOT NULL, `guid` TEXT NOT NULL, `discount` REAL NOT NULL, `discount_type` INTEGER NOT NULL, `discount_value` REAL NOT NULL, `discount_reason` TEXT, `price` REAL NOT NULL, `custom_price` REAL, `cost` REAL NOT NULL, `qty` REAL NOT NULL, `sku` TEXT NOT NULL, `subtotal` REAL NOT NULL, `tax` REAL NOT NULL, `tax_percentage` REAL NOT NULL, `tax_class_type` INTEGER NOT NULL, `tax_class_id` INTEGER NOT NULL, `total` REAL NOT NULL, `tax_rounding_diff` REAL NOT NULL, `discount_rounding_diff` REAL NOT NULL, `product_id` INTEGER NOT NULL, `product_price` REAL, `enable_custom_price` INTEGER, `category_id` INTEGER, `vendor_id` INTEGER, `warehouse_id` INTEGER, `gcno` TEXT NOT NULL, `reward_gcno` TEXT, `reward_amount` REAL, `redeem_amount` REAL, `reward_id` INTEGER, `note` TEXT NOT NULL, `returned` REAL NOT NULL, `refunded` REAL NOT NULL, `order_id` INTEGER NOT NULL, `selected` INTEGER, `print` INTEGER NOT NULL, `print_result` TEXT NOT NULL, `printer_ids` TEXT NOT NULL, `parent_id` INTEGER, `parent_product_id` INTEGER, `pricerule_id` INTEGER, `pricerule_discount` REAL NOT NULL, `cartrule_id` INTEGER, `cartrule_discount` REAL NOT NULL, `pay_discount` REAL, `pay_discount_percentage` REAL, `pay_fee` REAL, `pay_fee_percentage` REAL, `invoice_id` INTEGER, `additional` TEXT NOT NULL, `tax_params` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // modifier_id and order_item_id are required INTEGERs with no index. modgroup_name is NOT
        // NULL here but nullable in savedorderlinemodifiers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orderlinemodifiers` (`qty` REAL NOT NULL, `order_item_id` INTEGER NOT NULL, `modifier_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `price` REAL NOT NULL, `modgroup_name` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // orderpayments has the same 21 columns as savedorderpayments, but here order_id is
        // nullable. Copying a payment that has a null order_id into the saved table breaks that
        // table's NOT NULL rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orderpayments` (`amount` REAL NOT NULL, `change` REAL NOT NULL, `refunded` REAL NOT NULL, `tax_refunded` REAL NOT NULL, `method_code` TEXT NOT NULL, `name` TEXT NOT NULL, `card_type` TEXT NOT NULL, `host_code` TEXT NOT NULL, `digits` TEXT NOT NULL, `ref_num` TEXT NOT NULL, `auth_code` TEXT NOT NULL, `card_name` TEXT NOT NULL, `device_id` TEXT NOT NULL, `additional` TEXT NOT NULL, `tip_amount` REAL NOT NULL, `adjusted` REAL NOT NULL, `cashback` REAL NOT NULL, `fee` REAL NOT NULL, `total_paid` REAL NOT NULL, `order_id` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // result, response and error are required TEXT keyed by order_id. Nothing limits an order
        // to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paxpayments` (`order_id` INTEGER NOT NULL, `result` TEXT NOT NULL, `response` TEXT NOT NULL, `error` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // status is an INTEGER here, as in taxes, while the status columns of most other tables
        // are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `payment_methods` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `status` INTEGER NOT NULL, `params` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The filter columns dayofweek_filter, hour_filter, start_minute and end_minute are
        // required TEXT, while date_start and date_end are required INTEGER. coupons points at
        // this table's id with ON DELETE CASCADE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pricerules` (`name` TEXT NOT NULL, `category_ids` TEXT NOT NULL, `product_ids` TEXT NOT NULL, `category2_ids` TEXT NOT NULL, `product2_ids` TEXT NOT NULL, `category3_ids` TEXT NOT NULL, `product3_ids` TEXT NOT NULL, `category4_ids` TEXT NOT NULL, `product4_ids` TEXT NOT NULL, `vendor_ids` TEXT NOT NULL, `customergroup_ids` TEXT NOT NULL, `exclude_customergroup_ids` TEXT NOT NULL, `dayofweek_filter` TEXT NOT NULL, `hour_filter` TEXT NOT NULL, `start_minute` TEXT NOT NULL, `end_minute` TEXT NOT NULL, `action_type` TEXT NOT NULL, `amount` REAL NOT NULL, `max_cart_allowed` REAL NOT NULL, `date_start` INTEGER NOT NULL, `date_end` INTEGER NOT NULL, `min_cart_qty` REAL NOT NULL, `sort_order` INTEGER, `location_ids` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // device_id is an INTEGER here, while orders, orderpayments and logs store device_id as
        // TEXT, so the same column name holds different kinds of value across tables. timestamp is
        // TEXT, so sorting by it compares strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_jobs` (`order_ids` TEXT NOT NULL, `order_guids` TEXT NOT NULL, `line_ids` TEXT NOT NULL, `text` TEXT NOT NULL, `device_id` INTEGER NOT NULL, `result` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // period_from and period_to are required INTEGER. customer_id and product_id may be null
        // while customer_guid is required, so a reservation stores a guid even when no customer id
        // is known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reservations` (`guid` TEXT NOT NULL, `period_from` INTEGER NOT NULL, `period_to` INTEGER NOT NULL, `customer_id` INTEGER, `customer_guid` TEXT NOT NULL, `product_id` INTEGER, `description` TEXT NOT NULL, `status` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Only name, mode, action_type, amount and auto_create_gc are required. The id-list
        // columns, including the three excluding_ ones, are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rewards` (`name` TEXT NOT NULL, `mode` TEXT NOT NULL, `category_ids` TEXT, `customergroup_ids` TEXT, `excluding_category_ids` TEXT, `excluding_product_ids` TEXT, `excluding_customergroup_ids` TEXT, `action_type` TEXT NOT NULL, `amount` REAL NOT NULL, `max` REAL, `min_subtotal` REAL, `max_subtotal` REAL, `max_per_transaction` REAL, `auto_create_gc` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // barcodes is one of two tables with a foreign key. When SQLite enforces foreign keys,
        // product_id must name an existing products row and deleting a product deletes its
        // barcodes. The NO ACTION update rule makes a change to a referenced product id fail
        // rather than carry over.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `barcodes` (`product_id` INTEGER NOT NULL, `barcode` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`product_id`) REFERENCES `products`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // The pair is unique, so one product cannot list the same barcode twice, yet two products
        // may share a barcode. A plain insert of an existing pair fails.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_barcodes_product_id_barcode` ON `barcodes` (`product_id`, `barcode`)");
        // The pair index starts with product_id and cannot serve a search by barcode alone, so
        // this second, non-unique index covers lookups by barcode.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_barcodes_barcode` ON `barcodes` (`barcode`)");
        // savedorders has 33 columns. Unlike orders, discount, discount_qty and reward_total may
        // be null while cartrule_discount is required. driver_id and inserted_at have no
        // counterpart in orders, and id is a plain primary key, not AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `savedorders` (`all_tax_rates` TEXT NOT NULL, `discount` REAL, `discount_qty` REAL, `reward_total` REAL, `redeem_total` REAL NOT NULL, `subtotal` REAL NOT NULL, `tax` REAL NOT NULL, `tax_rounding_diff` REAL NOT NULL, `total` REAL NOT NULL, `status` TEXT NOT NULL, `customer_name` TEXT, `customer_id` INTEGER, `location_name` TEXT NOT NULL, `location_id` INTEGER NOT NULL, `employee_name` TEXT NOT NULL, `employee_id` INTEGER NOT NULL, `shift_id` INTEGER NOT NULL, `reservation_id` INTEGER, `pos_id` INTEGER NOT NULL, `screen_name` TEXT NOT NULL, `guid` TEXT NOT NULL, `selected` INTEGER, `additional` TEXT NOT NULL, `order_type` TEXT NOT NULL, `note` TEXT NOT NULL, `label` TEXT NOT NULL, `pricerule_ids` TEXT NOT NULL, `pricerule_discount` REAL NOT NULL, `cartrule_discount` REAL NOT NULL, `pay_discount` REAL, `driver_id` INTEGER, `inserted_at` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // savedorderlines has 33 columns against 52 in orderlines. tax_params is nullable here but
        // required there, while category_id and warehouse_id are required here but nullable there,
        // so moving rows either way needs values or defaults for these.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `savedorderlines` (`name` TEXT NOT NULL, `guid` TEXT NOT NULL, `discount` REAL NOT NULL, `discount_type` INTEGER NOT NULL, `discount_value` REAL NOT NULL, `price` REAL NOT NULL, `pricerule_discount` REAL NOT NULL, `qty` REAL NOT NULL, `sku` TEXT NOT NULL, `subtotal` REAL NOT NULL, `tax` REAL NOT NULL, `tax_rounding_diff` REAL NOT NULL, `tax_percentage` REAL NOT NULL, `tax_class_type` INTEGER NOT NULL, `tax_class_id` INTEGER NOT NULL, `tax_params` TEXT, `total` REAL NOT NULL, `product_id` INTEGER NOT NULL, `enable_custom_price` INTEGER, `category_id` INTEGER NOT NULL, `warehouse_id` INTEGER NOT NULL, `gcno` TEXT NOT NULL, `returned` REAL NOT NULL, `refunded` REAL NOT NULL, `order_id` INTEGER NOT NULL, `note` TEXT NOT NULL, `printer_ids` TEXT NOT NULL, `print_result` TEXT NOT NULL, `printed` INTEGER NOT NULL, `pay_discount` REAL, `print_error` TEXT NOT NULL, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as orderlinemodifiers in a different order, with modgroup_name nullable.
        // Column order is irrelevant to validation, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `savedorderlinemodifiers` (`qty` REAL NOT NULL, `order_item_id` INTEGER NOT NULL, `modifier_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `modgroup_name` TEXT, `price` REAL NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Mirrors orderpayments column for column, except that order_id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `savedorderpayments` (`amount` REAL NOT NULL, `change` REAL NOT NULL, `refunded` REAL NOT NULL, `tax_refunded` REAL NOT NULL, `method_code` TEXT NOT NULL, `name` TEXT NOT NULL, `card_type` TEXT NOT NULL, `host_code` TEXT NOT NULL, `digits` TEXT NOT NULL, `ref_num` TEXT NOT NULL, `auth_code` TEXT NOT NULL, `card_name` TEXT NOT NULL, `device_id` TEXT NOT NULL, `additional` TEXT NOT NULL, `tip_amount` REAL NOT NULL, `adjusted` REAL NOT NULL, `cashback` REAL NOT NULL, `fee` REAL NOT NULL, `total_paid` REAL NOT NULL, `order_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds code and value pairs, both required TEXT. code has no unique index, so two rows
        // may share a code and a lookup by code may return more than one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`value` TEXT NOT NULL, `code` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // logs has 11 columns, all NOT NULL. timestamp is TEXT, so ordering by it compares strings
        // character by character. sync is a required INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`entity_type` TEXT NOT NULL, `action` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `employee_id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `timestamp` TEXT NOT NULL, `device_id` TEXT NOT NULL, `trace` TEXT NOT NULL, `sync` INTEGER NOT NULL, `status` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // frontend_type and uicolsize match orderattributes, while the category and customer
        // attribute tables use frontend_input instead. Every column except id is nullable, and
        // `values` again needs quoting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `productattributes` (`code` TEXT, `name` TEXT, `type` TEXT, `frontend_type` TEXT, `values` TEXT, `labels` TEXT, `uicolsize` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Six nullable columns plus id; no categoryattributes column other than id is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categoryattributes` (`code` TEXT, `name` TEXT, `type` TEXT, `frontend_input` TEXT, `values` TEXT, `labels` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as categoryattributes plus a nullable show_on_list INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customerattributes` (`code` TEXT, `name` TEXT, `type` TEXT, `frontend_input` TEXT, `values` TEXT, `labels` TEXT, `show_on_list` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // percentage is REAL, so rates are held as floating point. type, status and params are all
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `taxes` (`name` TEXT NOT NULL, `percentage` REAL NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `params` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each row holds a product_id, qty and price, all required, and a product may have several
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tierprices` (`product_id` INTEGER NOT NULL, `qty` REAL NOT NULL, `price` REAL NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This is the only index whose name does not start with index_. Validation looks for an
        // index under exactly this name, so renaming it needs a migration that rebuilds it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `tierprices_product_id_idx` ON `tierprices` (`product_id`)");
        // start_time is required while end_time may be null. parent_id and parent_guid are both
        // required, so a shift with no parent still stores a value in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`event` TEXT NOT NULL, `guid` TEXT NOT NULL, `employee_id` INTEGER NOT NULL, `employee_name` TEXT NOT NULL, `drawer_amount` REAL, `start_time` INTEGER NOT NULL, `end_time` INTEGER, `parent_id` INTEGER NOT NULL, `closing_amount` REAL, `location_id` INTEGER, `status` TEXT, `parent_guid` TEXT NOT NULL, `pay_category` TEXT, `device_id` TEXT, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column of tables is required. num_seats is stored here and seat rows live
        // separately in seats, with nothing tying the count to those rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tables` (`room_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `no` TEXT NOT NULL, `element_id` TEXT NOT NULL, `default_shape` TEXT NOT NULL, `num_seats` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // table_id has no foreign key, so seat rows remain after their table is deleted unless the
        // code deletes them too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `seats` (`table_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `element_id` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // rooms holds location_id, name and a required data TEXT per row, and is reached through
        // the DbRoomDao from roomDao().
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rooms` (`location_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `data` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // coupons is the second table with a foreign key. When SQLite enforces foreign keys,
        // pricerule_id must match a pricerules id and deleting a price rule deletes its coupons.
        // code has no unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coupons` (`code` TEXT NOT NULL, `pricerule_id` INTEGER NOT NULL, `is_single_use` INTEGER, `single_use_per_customer` INTEGER, `used` INTEGER, `customer_id` INTEGER, `additional` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`pricerule_id`) REFERENCES `pricerules`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // customers_text_index is an external-content FTS4 table: it stores only the token index
        // and reads the text itself from customers. prefix=2,4,6 adds prefix indexes of those
        // sizes, so a query such as 'jo*' (two characters) uses one of them, while 'smi*' (three)
        // falls back to scanning the term range.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `customers_text_index` USING fts4(content=`customers`, prefix=`2,4,6`, customer_name, email, company, phone_number)");
        // Before a customers row is updated, its old entry leaves the index under docid = rowid.
        // For customers the rowid is the id column, because id is the table's single INTEGER
        // primary key.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_UPDATE BEFORE UPDATE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END");
        // The same removal before a delete, so a deleted customer's text stops matching searches.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_DELETE BEFORE DELETE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END");
        // After an update, the new values are indexed under the same rowid. Together with the
        // BEFORE UPDATE trigger this replaces the entry rather than adding a second one.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_UPDATE AFTER UPDATE ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END");
        // Indexes each newly inserted customer. A NULL email simply adds no tokens for that
        // column.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_INSERT AFTER INSERT ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END");
        // room_master_table is Room's bookkeeping table; its row holds the schema identity hash
        // that RoomOpenHelper checks when the file is opened later.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating the tables
        // overwrites the stored hash instead of adding another. The string must stay equal to the
        // hash handed to RoomOpenHelper with the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd84abbabe0aa2b8ea018df4fe96a7206')");
      }

      // Called when Room falls back to destructive migration. Every row of every listed table is
      // lost, after which createAllTables builds the version 103 schema from scratch.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped in the order they were created. IF EXISTS makes any table missing
        // from an older file a no-op instead of an error.
        _db.execSQL("DROP TABLE IF EXISTS `products`");
        _db.execSQL("DROP TABLE IF EXISTS `adjusts`");
        _db.execSQL("DROP TABLE IF EXISTS `bundleitems`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `configurableitems`");
        _db.execSQL("DROP TABLE IF EXISTS `creditmemos`");
        _db.execSQL("DROP TABLE IF EXISTS `cryptopayments`");
        // Dropping customers also drops the four FTS sync triggers, because SQLite removes a
        // table's triggers together with the table.
        _db.execSQL("DROP TABLE IF EXISTS `customers`");
        _db.execSQL("DROP TABLE IF EXISTS `customergroups`");
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        _db.execSQL("DROP TABLE IF EXISTS `employees`");
        _db.execSQL("DROP TABLE IF EXISTS `giftcards`");
        _db.execSQL("DROP TABLE IF EXISTS `inventories`");
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `modifiers`");
        _db.execSQL("DROP TABLE IF EXISTS `modifiergroups`");
        _db.execSQL("DROP TABLE IF EXISTS `orders`");
        _db.execSQL("DROP TABLE IF EXISTS `orderattributes`");
        _db.execSQL("DROP TABLE IF EXISTS `orderlines`");
        _db.execSQL("DROP TABLE IF EXISTS `orderlinemodifiers`");
        _db.execSQL("DROP TABLE IF EXISTS `orderpayments`");
        _db.execSQL("DROP TABLE IF EXISTS `paxpayments`");
        _db.execSQL("DROP TABLE IF EXISTS `payment_methods`");
        // With foreign keys enforced, dropping pricerules first runs an implicit delete that
        // cascades into coupons, which is dropped later.
        _db.execSQL("DROP TABLE IF EXISTS `pricerules`");
        _db.execSQL("DROP TABLE IF EXISTS `print_jobs`");
        _db.execSQL("DROP TABLE IF EXISTS `reservations`");
        _db.execSQL("DROP TABLE IF EXISTS `rewards`");
        // With foreign keys enforced, dropping products earlier ran an implicit delete that
        // cascaded into barcodes. The barcodes table itself goes here.
        _db.execSQL("DROP TABLE IF EXISTS `barcodes`");
        _db.execSQL("DROP TABLE IF EXISTS `savedorders`");
        _db.execSQL("DROP TABLE IF EXISTS `savedorderlines`");
        _db.execSQL("DROP TABLE IF EXISTS `savedorderlinemodifiers`");
        _db.execSQL("DROP TABLE IF EXISTS `savedorderpayments`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `productattributes`");
        _db.execSQL("DROP TABLE IF EXISTS `categoryattributes`");
        _db.execSQL("DROP TABLE IF EXISTS `customerattributes`");
        _db.execSQL("DROP TABLE IF EXISTS `taxes`");
        _db.execSQL("DROP TABLE IF EXISTS `tierprices`");
        _db.execSQL("DROP TABLE IF EXISTS `shifts`");
        _db.execSQL("DROP TABLE IF EXISTS `tables`");
        _db.execSQL("DROP TABLE IF EXISTS `seats`");
        _db.execSQL("DROP TABLE IF EXISTS `rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `coupons`");
        // The FTS index goes last. createAllTables recreates it empty together with its triggers,
        // and since customers is empty too the two stay in step.
        _db.execSQL("DROP TABLE IF EXISTS `customers_text_index`");
        // mCallbacks holds the builder's RoomDatabase.Callback objects and may be null when none
        // were added. Each one hears onDestructiveMigration after the drops, in the order it was
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so builder callbacks can seed rows into
      // tables that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers a builder that had no callbacks; otherwise each callback sees
        // onCreate in the order it was added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, once creation or migration and the schema check have succeeded.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection on this RoomDatabase before anything else runs. isOpen and
        // the queries the tracker issues rely on it.
        mDatabase = _db;
        // Sets up the temporary tracking table and triggers that the InvalidationTracker uses to
        // notice writes to the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        // Builder callbacks hear onOpen last, after tracking is ready, so observers see any writes
        // these callbacks make.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any Migration step, so that no FTS sync trigger fires against
      // customers_text_index while a migration changes or rebuilds customers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops the triggers whose names carry Room's FTS sync prefix, which includes the four
        // created in createAllTables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after the migration steps and puts the four sync triggers back. Each statement here
      // must stay identical to its twin in createAllTables, or migrated and fresh files would
      // differ.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Recreated in the same order as in createAllTables. IF NOT EXISTS tolerates a trigger
        // that a migration already restored.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_UPDATE BEFORE UPDATE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_DELETE BEFORE DELETE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_UPDATE AFTER UPDATE ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END");
        // Customer rows written during a migration, while the triggers were gone, are not added to
        // the index by these triggers.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_INSERT AFTER INSERT ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END");
      }

      // Called by RoomOpenHelper to confirm that a file's tables match what this build expects. It
      // builds the expected shape of each table, reads the real shape and returns a failure for
      // the first table that differs, which makes Room refuse to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of products, sized for its 34 columns. A column that the entity adds
        // without a migration is missing from the real table and fails the comparison.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(34);
        // The arguments are the column name, its type affinity, the NOT NULL flag, the position in
        // the primary key (0 for none), the expected default (null for none) and where the
        // expectation came from.
        _columnsProducts.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastImgUpdatedAt and imgUpdatedAt keep camelCase names. Names are compared exactly, so
        // the file's columns must carry this same spelling.
        _columnsProducts.put("lastImgUpdatedAt", new TableInfo.Column("lastImgUpdatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("imgUpdatedAt", new TableInfo.Column("imgUpdatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("cost", new TableInfo.Column("cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("low_stock_qty", new TableInfo.Column("low_stock_qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("service_charge", new TableInfo.Column("service_charge", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("enable_custom_price", new TableInfo.Column("enable_custom_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("enable_custom_qty", new TableInfo.Column("enable_custom_qty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("bundle", new TableInfo.Column("bundle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup_id", new TableInfo.Column("modifiergroup_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup2_id", new TableInfo.Column("modifiergroup2_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup3_id", new TableInfo.Column("modifiergroup3_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup4_id", new TableInfo.Column("modifiergroup4_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup5_id", new TableInfo.Column("modifiergroup5_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup6_id", new TableInfo.Column("modifiergroup6_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup7_id", new TableInfo.Column("modifiergroup7_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup8_id", new TableInfo.Column("modifiergroup8_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup9_id", new TableInfo.Column("modifiergroup9_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup10_id", new TableInfo.Column("modifiergroup10_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup11_id", new TableInfo.Column("modifiergroup11_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("modifiergroup12_id", new TableInfo.Column("modifiergroup12_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("second_category_id", new TableInfo.Column("second_category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("parent_product_id", new TableInfo.Column("parent_product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // taxes_id is expected NOT NULL, so a file where the column allows nulls fails here even
        // if no stored row holds one.
        _columnsProducts.put("taxes_id", new TableInfo.Column("taxes_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("additional", new TableInfo.Column("additional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks id as the only primary-key column, matching PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty because products declares no foreign keys. A foreign key found on the real table
        // would make the two sets differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(1);
        // The single expected index is non-unique, matching the plain CREATE INDEX on
        // second_category_id. A file lacking it fails validation.
        _indicesProducts.add(new TableInfo.Index("index_products_second_category_id", false, Arrays.asList("second_category_id")));
        final TableInfo _infoProducts = new TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "products");
        // Equality covers the table name, every column, the foreign keys and the indices. Column
        // order in the file does not matter.
        if (! _infoProducts.equals(_existingProducts)) {
          // The first mismatch ends validation, so later tables go unchecked. The message prints
          // the expected and found shapes of this one table, so the differing column can be read
          // off.
          return new RoomOpenHelper.ValidationResult(false, "products(com.evvitor.mobilepos.db.entity.Product).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        // adjusts expects seven columns, all NOT NULL. A file where auth_code, for example,
        // allowed nulls fails even if every stored row has a value.
        final HashMap<String, TableInfo.Column> _columnsAdjusts = new HashMap<String, TableInfo.Column>(7);
        _columnsAdjusts.put("payment_id", new TableInfo.Column("payment_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("auth_code", new TableInfo.Column("auth_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("ref_num", new TableInfo.Column("ref_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("host_code", new TableInfo.Column("host_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjusts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // adjusts has neither foreign keys nor indices, so both expected sets stay empty and any
        // extra index on the real table fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdjusts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdjusts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdjusts = new TableInfo("adjusts", _columnsAdjusts, _foreignKeysAdjusts, _indicesAdjusts);
        final TableInfo _existingAdjusts = TableInfo.read(_db, "adjusts");
        if (! _infoAdjusts.equals(_existingAdjusts)) {
          // The message names adjusts and the Adjust entity mapped to it.
          return new RoomOpenHelper.ValidationResult(false, "adjusts(com.evvitor.mobilepos.db.entity.Adjust).\n"
                  + " Expected:\n" + _infoAdjusts + "\n"
                  + " Found:\n" + _existingAdjusts);
        }
        // bundleitems expects nine columns. min, max, qty and price are the nullable ones, shown
        // by false in the third argument.
        final HashMap<String, TableInfo.Column> _columnsBundleitems = new HashMap<String, TableInfo.Column>(9);
        _columnsBundleitems.put("item_type", new TableInfo.Column("item_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("item_ids", new TableInfo.Column("item_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("item_title", new TableInfo.Column("item_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // min and max are expected as nullable INTEGER, so a file that declares them NOT NULL
        // fails here.
        _columnsBundleitems.put("min", new TableInfo.Column("min", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("max", new TableInfo.Column("max", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("qty", new TableInfo.Column("qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleitems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBundleitems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBundleitems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBundleitems = new TableInfo("bundleitems", _columnsBundleitems, _foreignKeysBundleitems, _indicesBundleitems);
        final TableInfo _existingBundleitems = TableInfo.read(_db, "bundleitems");
        if (! _infoBundleitems.equals(_existingBundleitems)) {
          // On failure the expected and found shapes of bundleitems are printed in full.
          return new RoomOpenHelper.ValidationResult(false, "bundleitems(com.evvitor.mobilepos.db.entity.BundleItem).\n"
                  + " Expected:\n" + _infoBundleitems + "\n"
                  + " Found:\n" + _existingBundleitems);
        }
        // categories expects nine columns, with sort_order and parent_id the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(9);
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // picture must be NOT NULL TEXT in the file too; a nullable picture column fails the
        // check.
        _columnsCategories.put("picture", new TableInfo.Column("picture", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("printer_ids", new TableInfo.Column("printer_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          // Reports categories and its Category entity.
          return new RoomOpenHelper.ValidationResult(false, "categories(com.evvitor.mobilepos.db.entity.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // configurableitems expects five columns, all required.
        final HashMap<String, TableInfo.Column> _columnsConfigurableitems = new HashMap<String, TableInfo.Column>(5);
        _columnsConfigurableitems.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurableitems.put("child_id", new TableInfo.Column("child_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurableitems.put("variation_attribute_ids", new TableInfo.Column("variation_attribute_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurableitems.put("variation_attribute_values", new TableInfo.Column("variation_attribute_values", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigurableitems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign key or index is expected, so nothing in the file may tie product_id or
        // child_id to products.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurableitems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurableitems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurableitems = new TableInfo("configurableitems", _columnsConfigurableitems, _foreignKeysConfigurableitems, _indicesConfigurableitems);
        final TableInfo _existingConfigurableitems = TableInfo.read(_db, "configurableitems");
        if (! _infoConfigurableitems.equals(_existingConfigurableitems)) {
          // Reports configurableitems and its ConfigurableItem entity.
          return new RoomOpenHelper.ValidationResult(false, "configurableitems(com.evvitor.mobilepos.db.entity.ConfigurableItem).\n"
                  + " Expected:\n" + _infoConfigurableitems + "\n"
                  + " Found:\n" + _existingConfigurableitems);
        }
        // creditmemos expects 14 columns. The first four and the last three before id may be null,
        // while amount through ref_num must not.
        final HashMap<String, TableInfo.Column> _columnsCreditmemos = new HashMap<String, TableInfo.Column>(14);
        _columnsCreditmemos.put("order_item_id", new TableInfo.Column("order_item_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("item_name", new TableInfo.Column("item_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("qty", new TableInfo.Column("qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("payment_id", new TableInfo.Column("payment_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // amount is REAL and required. A file that stored it as INTEGER fails the type comparison
        // even though SQLite would accept the values.
        _columnsCreditmemos.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("tax_amount", new TableInfo.Column("tax_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("tax_percentage", new TableInfo.Column("tax_percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("host_code", new TableInfo.Column("host_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("auth_code", new TableInfo.Column("auth_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("ref_num", new TableInfo.Column("ref_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("tip_amount", new TableInfo.Column("tip_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditmemos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditmemos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditmemos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditmemos = new TableInfo("creditmemos", _columnsCreditmemos, _foreignKeysCreditmemos, _indicesCreditmemos);
        final TableInfo _existingCreditmemos = TableInfo.read(_db, "creditmemos");
        if (! _infoCreditmemos.equals(_existingCreditmemos)) {
          // Reports creditmemos and its Creditmemo entity.
          return new RoomOpenHelper.ValidationResult(false, "creditmemos(com.evvitor.mobilepos.db.entity.Creditmemo).\n"
                  + " Expected:\n" + _infoCreditmemos + "\n"
                  + " Found:\n" + _existingCreditmemos);
        }
        // cryptopayments expects 12 columns, all required.
        final HashMap<String, TableInfo.Column> _columnsCryptopayments = new HashMap<String, TableInfo.Column>(12);
        _columnsCryptopayments.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("pos_order_id", new TableInfo.Column("pos_order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // amount and amount_denomination are both expected as REAL, so a file that stores either
        // as TEXT fails the check.
        _columnsCryptopayments.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("amount_denomination", new TableInfo.Column("amount_denomination", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("denomination_currency", new TableInfo.Column("denomination_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCryptopayments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCryptopayments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCryptopayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCryptopayments = new TableInfo("cryptopayments", _columnsCryptopayments, _foreignKeysCryptopayments, _indicesCryptopayments);
        final TableInfo _existingCryptopayments = TableInfo.read(_db, "cryptopayments");
        if (! _infoCryptopayments.equals(_existingCryptopayments)) {
          // Reports cryptopayments and its Cryptopayment entity.
          return new RoomOpenHelper.ValidationResult(false, "cryptopayments(com.evvitor.mobilepos.db.entity.Cryptopayment).\n"
                  + " Expected:\n" + _infoCryptopayments + "\n"
                  + " Found:\n" + _existingCryptopayments);
        }
        // Expected shape of the 28 customers columns. TableInfo compares only columns, foreign
        // keys and indices, so a missing FTS trigger on customers passes this check.
        final HashMap<String, TableInfo.Column> _columnsCustomers = new HashMap<String, TableInfo.Column>(28);
        _columnsCustomers.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // email is expected nullable. If the file declares it NOT NULL, validation fails even
        // though the FTS index would work either way.
        _columnsCustomers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("customer_name", new TableInfo.Column("customer_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("company", new TableInfo.Column("company", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("postcode", new TableInfo.Column("postcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("county", new TableInfo.Column("county", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("payment_terms", new TableInfo.Column("payment_terms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("customer_group", new TableInfo.Column("customer_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_address", new TableInfo.Column("shipping_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_city", new TableInfo.Column("shipping_city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_state", new TableInfo.Column("shipping_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_postcode", new TableInfo.Column("shipping_postcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_county", new TableInfo.Column("shipping_county", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("contact", new TableInfo.Column("contact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("alt_contact", new TableInfo.Column("alt_contact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("shipping_phone", new TableInfo.Column("shipping_phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dob is expected as nullable INTEGER.
        _columnsCustomers.put("dob", new TableInfo.Column("dob", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("last_purchase", new TableInfo.Column("last_purchase", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("invoice_balance", new TableInfo.Column("invoice_balance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // membership_card_no is expected NOT NULL TEXT, so even a customer without a card stores a
        // value, such as an empty string.
        _columnsCustomers.put("membership_card_no", new TableInfo.Column("membership_card_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomers = new TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
        final TableInfo _existingCustomers = TableInfo.read(_db, "customers");
        if (! _infoCustomers.equals(_existingCustomers)) {
          // Reports customers and its Customer entity.
          return new RoomOpenHelper.ValidationResult(false, "customers(com.evvitor.mobilepos.db.entity.Customer).\n"
                  + " Expected:\n" + _infoCustomers + "\n"
                  + " Found:\n" + _existingCustomers);
        }
        // customergroups expects five columns. wholesale_pricing and wholesale_margin are the
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsCustomergroups = new HashMap<String, TableInfo.Column>(5);
        _columnsCustomergroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // custom_tax is expected as required INTEGER.
        _columnsCustomergroups.put("custom_tax", new TableInfo.Column("custom_tax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomergroups.put("wholesale_pricing", new TableInfo.Column("wholesale_pricing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomergroups.put("wholesale_margin", new TableInfo.Column("wholesale_margin", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomergroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomergroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomergroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomergroups = new TableInfo("customergroups", _columnsCustomergroups, _foreignKeysCustomergroups, _indicesCustomergroups);
        final TableInfo _existingCustomergroups = TableInfo.read(_db, "customergroups");
        if (! _infoCustomergroups.equals(_existingCustomergroups)) {
          // Reports customergroups and its Customergroup entity.
          return new RoomOpenHelper.ValidationResult(false, "customergroups(com.evvitor.mobilepos.db.entity.Customergroup).\n"
                  + " Expected:\n" + _infoCustomergroups + "\n"
                  + " Found:\n" + _existingCustomergroups);
        }
        // Expected shape of the 30 devices columns.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(30);
        _columnsDevices.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("device_model", new TableInfo.Column("device_model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `key` is a plain column name here; the check finds it by name, whatever the file's
        // quoting.
        _columnsDevices.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("ip_address", new TableInfo.Column("ip_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("int_addr", new TableInfo.Column("int_addr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("connection_id", new TableInfo.Column("connection_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("proxy_id", new TableInfo.Column("proxy_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("custom_print", new TableInfo.Column("custom_print", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The selected_ columns are all expected as nullable INTEGER. Declaring any of them NOT
        // NULL in a migration fails here.
        _columnsDevices.put("selected_payment", new TableInfo.Column("selected_payment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print", new TableInfo.Column("selected_print", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print2", new TableInfo.Column("selected_print2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print3", new TableInfo.Column("selected_print3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print4", new TableInfo.Column("selected_print4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print5", new TableInfo.Column("selected_print5", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print6", new TableInfo.Column("selected_print6", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_print7", new TableInfo.Column("selected_print7", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_label", new TableInfo.Column("selected_label", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_drawer", new TableInfo.Column("selected_drawer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_frontfacing", new TableInfo.Column("selected_frontfacing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_kds", new TableInfo.Column("selected_kds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_kds2", new TableInfo.Column("selected_kds2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_kds3", new TableInfo.Column("selected_kds3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_kds4", new TableInfo.Column("selected_kds4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("selected_scale", new TableInfo.Column("selected_scale", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        // Eight unique indices are expected, matching the CREATE UNIQUE INDEX statements. The
        // unique flag is part of index equality, so a plain index with the same name and column
        // fails.
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(8);
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_print5", true, Arrays.asList("selected_print5")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_print6", true, Arrays.asList("selected_print6")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_print7", true, Arrays.asList("selected_print7")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_kds", true, Arrays.asList("selected_kds")));
        // The index on selected_scale sits between selected_kds and selected_kds2. Order inside
        // the set does not matter, but each name must be present.
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_scale", true, Arrays.asList("selected_scale")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_kds2", true, Arrays.asList("selected_kds2")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_kds3", true, Arrays.asList("selected_kds3")));
        _indicesDevices.add(new TableInfo.Index("index_devices_selected_kds4", true, Arrays.asList("selected_kds4")));
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        if (! _infoDevices.equals(_existingDevices)) {
          // Reports devices and its Device entity.
          return new RoomOpenHelper.ValidationResult(false, "devices(com.evvitor.mobilepos.db.entity.Device).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // employees expects 18 columns. selected, drawer_id and additional are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsEmployees = new HashMap<String, TableInfo.Column>(18);
        _columnsEmployees.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("position", new TableInfo.Column("position", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pin is expected as required TEXT. A file that stores it as INTEGER fails the check.
        _columnsEmployees.put("pin", new TableInfo.Column("pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("cart_permission", new TableInfo.Column("cart_permission", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("allow_tables", new TableInfo.Column("allow_tables", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("drawer_id", new TableInfo.Column("drawer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("additional", new TableInfo.Column("additional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployees.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployees = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployees = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployees = new TableInfo("employees", _columnsEmployees, _foreignKeysEmployees, _indicesEmployees);
        final TableInfo _existingEmployees = TableInfo.read(_db, "employees");
        if (! _infoEmployees.equals(_existingEmployees)) {
          // Reports employees and its Employee entity.
          return new RoomOpenHelper.ValidationResult(false, "employees(com.evvitor.mobilepos.db.entity.Employee).\n"
                  + " Expected:\n" + _infoEmployees + "\n"
                  + " Found:\n" + _existingEmployees);
        }
        // giftcards expects seven columns, every one required.
        final HashMap<String, TableInfo.Column> _columnsGiftcards = new HashMap<String, TableInfo.Column>(7);
        _columnsGiftcards.put("card_no", new TableInfo.Column("card_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftcards.put("card_value", new TableInfo.Column("card_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // expire_date is expected as required INTEGER, so a file that stores it as TEXT fails.
        _columnsGiftcards.put("expire_date", new TableInfo.Column("expire_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftcards.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftcards.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftcards.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftcards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftcards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftcards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftcards = new TableInfo("giftcards", _columnsGiftcards, _foreignKeysGiftcards, _indicesGiftcards);
        final TableInfo _existingGiftcards = TableInfo.read(_db, "giftcards");
        if (! _infoGiftcards.equals(_existingGiftcards)) {
          // Reports giftcards and its Giftcard entity.
          return new RoomOpenHelper.ValidationResult(false, "giftcards(com.evvitor.mobilepos.db.entity.Giftcard).\n"
                  + " Expected:\n" + _infoGiftcards + "\n"
                  + " Found:\n" + _existingGiftcards);
        }
        // inventories expects ten columns, all required.
        final HashMap<String, TableInfo.Column> _columnsInventories = new HashMap<String, TableInfo.Column>(10);
        _columnsInventories.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("warehouse_id", new TableInfo.Column("warehouse_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("last_qty", new TableInfo.Column("last_qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("qty_increment", new TableInfo.Column("qty_increment", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // backorders and is_unlimited are expected as required INTEGER.
        _columnsInventories.put("backorders", new TableInfo.Column("backorders", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("is_unlimited", new TableInfo.Column("is_unlimited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInventories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInventories = new TableInfo("inventories", _columnsInventories, _foreignKeysInventories, _indicesInventories);
        final TableInfo _existingInventories = TableInfo.read(_db, "inventories");
        if (! _infoInventories.equals(_existingInventories)) {
          // Reports inventories and its Inventory entity.
          return new RoomOpenHelper.ValidationResult(false, "inventories(com.evvitor.mobilepos.db.entity.Inventory).\n"
                  + " Expected:\n" + _infoInventories + "\n"
                  + " Found:\n" + _existingInventories);
        }
        // locations expects 20 columns, six of them nullable.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(20);
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("bio", new TableInfo.Column("bio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("location_type", new TableInfo.Column("location_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("postcode", new TableInfo.Column("postcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // country is expected as nullable INTEGER, unlike the TEXT country column of employees.
        _columnsLocations.put("country", new TableInfo.Column("country", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("receipt_config", new TableInfo.Column("receipt_config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("label_config", new TableInfo.Column("label_config", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("allow_tips", new TableInfo.Column("allow_tips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("category_ids", new TableInfo.Column("category_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("warehouse_id", new TableInfo.Column("warehouse_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("daily_report_time", new TableInfo.Column("daily_report_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        final TableInfo _existingLocations = TableInfo.read(_db, "locations");
        if (! _infoLocations.equals(_existingLocations)) {
          // Reports locations and its Location entity.
          return new RoomOpenHelper.ValidationResult(false, "locations(com.evvitor.mobilepos.db.entity.Location).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        // modifiers expects nine columns. Only name, price and id are required.
        final HashMap<String, TableInfo.Column> _columnsModifiers = new HashMap<String, TableInfo.Column>(9);
        _columnsModifiers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("qty", new TableInfo.Column("qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("modifiergroup_id", new TableInfo.Column("modifiergroup_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("additional", new TableInfo.Column("additional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModifiers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModifiers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModifiers = new TableInfo("modifiers", _columnsModifiers, _foreignKeysModifiers, _indicesModifiers);
        final TableInfo _existingModifiers = TableInfo.read(_db, "modifiers");
        if (! _infoModifiers.equals(_existingModifiers)) {
          // Reports modifiers and its Modifier entity.
          return new RoomOpenHelper.ValidationResult(false, "modifiers(com.evvitor.mobilepos.db.entity.Modifier).\n"
                  + " Expected:\n" + _infoModifiers + "\n"
                  + " Found:\n" + _existingModifiers);
        }
        // modifiergroups expects ten columns. additional is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsModifiergroups = new HashMap<String, TableInfo.Column>(10);
        _columnsModifiergroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("options", new TableInfo.Column("options", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("min_qty", new TableInfo.Column("min_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("max_qty", new TableInfo.Column("max_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // print_group_name is expected as required INTEGER.
        _columnsModifiergroups.put("print_group_name", new TableInfo.Column("print_group_name", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("additional", new TableInfo.Column("additional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModifiergroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModifiergroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModifiergroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModifiergroups = new TableInfo("modifiergroups", _columnsModifiergroups, _foreignKeysModifiergroups, _indicesModifiergroups);
        final TableInfo _existingModifiergroups = TableInfo.read(_db, "modifiergroups");
        if (! _infoModifiergroups.equals(_existingModifiergroups)) {
          // Reports modifiergroups and its Modifiergroup entity.
          return new RoomOpenHelper.ValidationResult(false, "modifiergroups(com.evvitor.mobilepos.db.entity.Modifiergroup).\n"
                  + " Expected:\n" + _infoModifiergroups + "\n"
                  + " Found:\n" + _existingModifiergroups);
        }
        // Expected shape of the 43 orders columns. AUTOINCREMENT is not part of this comparison,
        // so an orders table whose id lacks it would still pass.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(43);
        _columnsOrders.put("all_tax_rates", new TableInfo.Column("all_tax_rates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("discount", new TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("discount_qty", new TableInfo.Column("discount_qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("tax_rounding_diff", new TableInfo.Column("tax_rounding_diff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("modifiers_total", new TableInfo.Column("modifiers_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("reward_total", new TableInfo.Column("reward_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("redeem_total", new TableInfo.Column("redeem_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_guid", new TableInfo.Column("customer_guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_group", new TableInfo.Column("customer_group", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("employee_name", new TableInfo.Column("employee_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("shift_id", new TableInfo.Column("shift_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("reservation_id", new TableInfo.Column("reservation_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pos_id", new TableInfo.Column("pos_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("screen_name", new TableInfo.Column("screen_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("table_no", new TableInfo.Column("table_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("dbkey", new TableInfo.Column("dbkey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_type", new TableInfo.Column("order_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("invoice_id", new TableInfo.Column("invoice_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("last_update", new TableInfo.Column("last_update", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pricerule_ids", new TableInfo.Column("pricerule_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pricerule_discount", new TableInfo.Column("pricerule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cartrule_discount is expected nullable here but required in savedorders, so the two
        // checks differ on purpose for the same column name.
        _columnsOrders.put("cartrule_discount", new TableInfo.Column("cartrule_discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pay_discount", new TableInfo.Column("pay_discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pay_fee", new TableInfo.Column("pay_fee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is expected as INTEGER primary key at position 1, the same as in every other table.
        _columnsOrders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(_db, "orders");
        if (! _infoOrders.equals(_existingOrders)) {
          // Reports orders and its Order entity.
          return new RoomOpenHelper.ValidationResult(false, "orders(com.evvitor.mobilepos.db.entity.Order).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // orderattributes expects eleven columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsOrderattributes = new HashMap<String, TableInfo.Column>(11);
        _columnsOrderattributes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("order_type", new TableInfo.Column("order_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("frontend_type", new TableInfo.Column("frontend_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The key "values" is a plain string here. Quoting matters only in SQL, not in this name
        // comparison.
        _columnsOrderattributes.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("showonreceipt", new TableInfo.Column("showonreceipt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("showoninvoice", new TableInfo.Column("showoninvoice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("uicolsize", new TableInfo.Column("uicolsize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderattributes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderattributes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderattributes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderattributes = new TableInfo("orderattributes", _columnsOrderattributes, _foreignKeysOrderattributes, _indicesOrderattributes);
        final TableInfo _existingOrderattributes = TableInfo.read(_db, "orderattributes");
        if (! _infoOrderattributes.equals(_existingOrderattributes)) {
          // Reports orderattributes and its Orderattribute entity.
          return new RoomOpenHelper.ValidationResult(false, "orderattributes(com.evvitor.mobilepos.db.entity.Orderattribute).\n"
                  + " Expected:\n" + _infoOrderattributes + "\n"
                  + " Found:\n" + _existingOrderattributes);
        }
        // Expected shape of the 52 orderlines columns, sized so the map does not grow while being
        // filled.
        final HashMap<String, TableInfo.Column> _columnsOrderlines = new HashMap<String, TableInfo.Column>(52);
        _columnsOrderlines.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("discount", new TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("discount_type", new TableInfo.Column("discount_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("discount_value", new TableInfo.Column("discount_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("discount_reason", new TableInfo.Column("discount_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("custom_price", new TableInfo.Column("custom_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("tax_percentage", new TableInfo.Column("tax_percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("tax_class_type", new TableInfo.Column("tax_class_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("tax_class_id", new TableInfo.Column("tax_class_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("tax_rounding_diff", new TableInfo.Column("tax_rounding_diff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("discount_rounding_diff", new TableInfo.Column("discount_rounding_diff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("product_price", new TableInfo.Column("product_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("enable_custom_price", new TableInfo.Column("enable_custom_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("warehouse_id", new TableInfo.Column("warehouse_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("gcno", new TableInfo.Column("gcno", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("reward_gcno", new TableInfo.Column("reward_gcno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("reward_amount", new TableInfo.Column("reward_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("redeem_amount", new TableInfo.Column("redeem_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("reward_id", new TableInfo.Column("reward_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("returned", new TableInfo.Column("returned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("refunded", new TableInfo.Column("refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // order_id is expected as required INTEGER with no foreign key, matching the empty
        // foreign-key set below.
        _columnsOrderlines.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("print", new TableInfo.Column("print", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("print_result", new TableInfo.Column("print_result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("printer_ids", new TableInfo.Column("printer_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("parent_product_id", new TableInfo.Column("parent_product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pricerule_id", new TableInfo.Column("pricerule_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pricerule_discount", new TableInfo.Column("pricerule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("cartrule_id", new TableInfo.Column("cartrule_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("cartrule_discount", new TableInfo.Column("cartrule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pay_discount", new TableInfo.Column("pay_discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pay_discount_percentage", new TableInfo.Column("pay_discount_percentage", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pay_fee", new TableInfo.Column("pay_fee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("pay_fee_percentage", new TableInfo.Column("pay_fee_percentage", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("invoice_id", new TableInfo.Column("invoice_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tax_params is expected NOT NULL here, while savedorderlines expects it nullable.
        _columnsOrderlines.put("tax_params", new TableInfo.Column("tax_params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlines.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected for orderlines, so a migration that adds an
        // index on order_id must also change this expectation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderlines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderlines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderlines = new TableInfo("orderlines", _columnsOrderlines, _foreignKeysOrderlines, _indicesOrderlines);
        final TableInfo _existingOrderlines = TableInfo.read(_db, "orderlines");
        if (! _infoOrderlines.equals(_existingOrderlines)) {
          // Reports orderlines and its Orderline entity.
          return new RoomOpenHelper.ValidationResult(false, "orderlines(com.evvitor.mobilepos.db.entity.Orderline).\n"
                  + " Expected:\n" + _infoOrderlines + "\n"
                  + " Found:\n" + _existingOrderlines);
        }
        // orderlinemodifiers expects seven columns, all required.
        final HashMap<String, TableInfo.Column> _columnsOrderlinemodifiers = new HashMap<String, TableInfo.Column>(7);
        _columnsOrderlinemodifiers.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlinemodifiers.put("order_item_id", new TableInfo.Column("order_item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlinemodifiers.put("modifier_id", new TableInfo.Column("modifier_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlinemodifiers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlinemodifiers.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // modgroup_name is expected NOT NULL here but nullable in savedorderlinemodifiers.
        _columnsOrderlinemodifiers.put("modgroup_name", new TableInfo.Column("modgroup_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderlinemodifiers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderlinemodifiers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderlinemodifiers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderlinemodifiers = new TableInfo("orderlinemodifiers", _columnsOrderlinemodifiers, _foreignKeysOrderlinemodifiers, _indicesOrderlinemodifiers);
        final TableInfo _existingOrderlinemodifiers = TableInfo.read(_db, "orderlinemodifiers");
        if (! _infoOrderlinemodifiers.equals(_existingOrderlinemodifiers)) {
          // Reports orderlinemodifiers and its OrderlineModifier entity.
          return new RoomOpenHelper.ValidationResult(false, "orderlinemodifiers(com.evvitor.mobilepos.db.entity.OrderlineModifier).\n"
                  + " Expected:\n" + _infoOrderlinemodifiers + "\n"
                  + " Found:\n" + _existingOrderlinemodifiers);
        }
        // orderpayments expects 21 columns, with order_id the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsOrderpayments = new HashMap<String, TableInfo.Column>(21);
        _columnsOrderpayments.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("change", new TableInfo.Column("change", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("refunded", new TableInfo.Column("refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("tax_refunded", new TableInfo.Column("tax_refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("method_code", new TableInfo.Column("method_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("card_type", new TableInfo.Column("card_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("host_code", new TableInfo.Column("host_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("digits", new TableInfo.Column("digits", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("ref_num", new TableInfo.Column("ref_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("auth_code", new TableInfo.Column("auth_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("card_name", new TableInfo.Column("card_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("tip_amount", new TableInfo.Column("tip_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("adjusted", new TableInfo.Column("adjusted", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("cashback", new TableInfo.Column("cashback", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("fee", new TableInfo.Column("fee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("total_paid", new TableInfo.Column("total_paid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // order_id is expected nullable here; the matching check for savedorderpayments expects it
        // required.
        _columnsOrderpayments.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderpayments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderpayments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderpayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderpayments = new TableInfo("orderpayments", _columnsOrderpayments, _foreignKeysOrderpayments, _indicesOrderpayments);
        final TableInfo _existingOrderpayments = TableInfo.read(_db, "orderpayments");
        if (! _infoOrderpayments.equals(_existingOrderpayments)) {
          // Reports orderpayments and its Orderpayment entity.
          return new RoomOpenHelper.ValidationResult(false, "orderpayments(com.evvitor.mobilepos.db.entity.Orderpayment).\n"
                  + " Expected:\n" + _infoOrderpayments + "\n"
                  + " Found:\n" + _existingOrderpayments);
        }
        // paxpayments expects five columns, all required.
        final HashMap<String, TableInfo.Column> _columnsPaxpayments = new HashMap<String, TableInfo.Column>(5);
        _columnsPaxpayments.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaxpayments.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaxpayments.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaxpayments.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaxpayments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaxpayments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaxpayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaxpayments = new TableInfo("paxpayments", _columnsPaxpayments, _foreignKeysPaxpayments, _indicesPaxpayments);
        final TableInfo _existingPaxpayments = TableInfo.read(_db, "paxpayments");
        if (! _infoPaxpayments.equals(_existingPaxpayments)) {
          // Reports paxpayments and its Paxpayment entity.
          return new RoomOpenHelper.ValidationResult(false, "paxpayments(com.evvitor.mobilepos.db.entity.Paxpayment).\n"
                  + " Expected:\n" + _infoPaxpayments + "\n"
                  + " Found:\n" + _existingPaxpayments);
        }
        // payment_methods expects five columns, all required.
        final HashMap<String, TableInfo.Column> _columnsPaymentMethods = new HashMap<String, TableInfo.Column>(5);
        _columnsPaymentMethods.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentMethods.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // status is expected as INTEGER, so a file holding it as TEXT fails the check.
        _columnsPaymentMethods.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentMethods.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentMethods.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentMethods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentMethods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentMethods = new TableInfo("payment_methods", _columnsPaymentMethods, _foreignKeysPaymentMethods, _indicesPaymentMethods);
        final TableInfo _existingPaymentMethods = TableInfo.read(_db, "payment_methods");
        if (! _infoPaymentMethods.equals(_existingPaymentMethods)) {
          // Reports payment_methods and its PaymentMethod entity.
          return new RoomOpenHelper.ValidationResult(false, "payment_methods(com.evvitor.mobilepos.db.entity.PaymentMethod).\n"
                  + " Expected:\n" + _infoPaymentMethods + "\n"
                  + " Found:\n" + _existingPaymentMethods);
        }
        // pricerules expects 25 columns, with sort_order the only nullable one besides none of the
        // others.
        final HashMap<String, TableInfo.Column> _columnsPricerules = new HashMap<String, TableInfo.Column>(25);
        _columnsPricerules.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("category_ids", new TableInfo.Column("category_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("product_ids", new TableInfo.Column("product_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("category2_ids", new TableInfo.Column("category2_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("product2_ids", new TableInfo.Column("product2_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("category3_ids", new TableInfo.Column("category3_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("product3_ids", new TableInfo.Column("product3_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("category4_ids", new TableInfo.Column("category4_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("product4_ids", new TableInfo.Column("product4_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("vendor_ids", new TableInfo.Column("vendor_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("customergroup_ids", new TableInfo.Column("customergroup_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("exclude_customergroup_ids", new TableInfo.Column("exclude_customergroup_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("dayofweek_filter", new TableInfo.Column("dayofweek_filter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("hour_filter", new TableInfo.Column("hour_filter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("start_minute", new TableInfo.Column("start_minute", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("end_minute", new TableInfo.Column("end_minute", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("action_type", new TableInfo.Column("action_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("max_cart_allowed", new TableInfo.Column("max_cart_allowed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date_start and date_end are expected as required INTEGER.
        _columnsPricerules.put("date_start", new TableInfo.Column("date_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("date_end", new TableInfo.Column("date_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("min_cart_qty", new TableInfo.Column("min_cart_qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("location_ids", new TableInfo.Column("location_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPricerules.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // pricerules holds no foreign key itself; the link to coupons is declared on the coupons
        // side.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPricerules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPricerules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPricerules = new TableInfo("pricerules", _columnsPricerules, _foreignKeysPricerules, _indicesPricerules);
        final TableInfo _existingPricerules = TableInfo.read(_db, "pricerules");
        if (! _infoPricerules.equals(_existingPricerules)) {
          // Reports pricerules and its Pricerule entity.
          return new RoomOpenHelper.ValidationResult(false, "pricerules(com.evvitor.mobilepos.db.entity.Pricerule).\n"
                  + " Expected:\n" + _infoPricerules + "\n"
                  + " Found:\n" + _existingPricerules);
        }
        // print_jobs expects nine columns, all required.
        final HashMap<String, TableInfo.Column> _columnsPrintJobs = new HashMap<String, TableInfo.Column>(9);
        _columnsPrintJobs.put("order_ids", new TableInfo.Column("order_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("order_guids", new TableInfo.Column("order_guids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("line_ids", new TableInfo.Column("line_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // device_id is expected as INTEGER here, unlike the TEXT device_id columns elsewhere.
        _columnsPrintJobs.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintJobs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintJobs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintJobs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintJobs = new TableInfo("print_jobs", _columnsPrintJobs, _foreignKeysPrintJobs, _indicesPrintJobs);
        final TableInfo _existingPrintJobs = TableInfo.read(_db, "print_jobs");
        if (! _infoPrintJobs.equals(_existingPrintJobs)) {
          // Reports print_jobs and its PrintJob entity.
          return new RoomOpenHelper.ValidationResult(false, "print_jobs(com.evvitor.mobilepos.db.entity.PrintJob).\n"
                  + " Expected:\n" + _infoPrintJobs + "\n"
                  + " Found:\n" + _existingPrintJobs);
        }
        // reservations expects nine columns. customer_id, product_id and status are the nullable
        // ones.
        final HashMap<String, TableInfo.Column> _columnsReservations = new HashMap<String, TableInfo.Column>(9);
        _columnsReservations.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("period_from", new TableInfo.Column("period_from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("period_to", new TableInfo.Column("period_to", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("customer_guid", new TableInfo.Column("customer_guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReservations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReservations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReservations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReservations = new TableInfo("reservations", _columnsReservations, _foreignKeysReservations, _indicesReservations);
        final TableInfo _existingReservations = TableInfo.read(_db, "reservations");
        if (! _infoReservations.equals(_existingReservations)) {
          // Reports reservations and its Reservation entity.
          return new RoomOpenHelper.ValidationResult(false, "reservations(com.evvitor.mobilepos.db.entity.Reservation).\n"
                  + " Expected:\n" + _infoReservations + "\n"
                  + " Found:\n" + _existingReservations);
        }
        // rewards expects 15 columns, ten of them nullable.
        final HashMap<String, TableInfo.Column> _columnsRewards = new HashMap<String, TableInfo.Column>(15);
        _columnsRewards.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("category_ids", new TableInfo.Column("category_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("customergroup_ids", new TableInfo.Column("customergroup_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("excluding_category_ids", new TableInfo.Column("excluding_category_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("excluding_product_ids", new TableInfo.Column("excluding_product_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("excluding_customergroup_ids", new TableInfo.Column("excluding_customergroup_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("action_type", new TableInfo.Column("action_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("max", new TableInfo.Column("max", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("min_subtotal", new TableInfo.Column("min_subtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("max_subtotal", new TableInfo.Column("max_subtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("max_per_transaction", new TableInfo.Column("max_per_transaction", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // auto_create_gc is expected as required INTEGER.
        _columnsRewards.put("auto_create_gc", new TableInfo.Column("auto_create_gc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewards = new TableInfo("rewards", _columnsRewards, _foreignKeysRewards, _indicesRewards);
        final TableInfo _existingRewards = TableInfo.read(_db, "rewards");
        if (! _infoRewards.equals(_existingRewards)) {
          // Reports rewards and its Reward entity.
          return new RoomOpenHelper.ValidationResult(false, "rewards(com.evvitor.mobilepos.db.entity.Reward).\n"
                  + " Expected:\n" + _infoRewards + "\n"
                  + " Found:\n" + _existingRewards);
        }
        // barcodes expects three columns, all required.
        final HashMap<String, TableInfo.Column> _columnsBarcodes = new HashMap<String, TableInfo.Column>(3);
        _columnsBarcodes.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodes.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBarcodes = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. This matches the CASCADE and NO ACTION rules
        // in the barcodes definition.
        _foreignKeysBarcodes.add(new TableInfo.ForeignKey("products", "CASCADE", "NO ACTION",Arrays.asList("product_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBarcodes = new HashSet<TableInfo.Index>(2);
        // The unique pair index on product_id and barcode; the unique flag and column order must
        // both match.
        _indicesBarcodes.add(new TableInfo.Index("index_barcodes_product_id_barcode", true, Arrays.asList("product_id", "barcode")));
        // The non-unique index on barcode alone. A file missing either index fails validation.
        _indicesBarcodes.add(new TableInfo.Index("index_barcodes_barcode", false, Arrays.asList("barcode")));
        final TableInfo _infoBarcodes = new TableInfo("barcodes", _columnsBarcodes, _foreignKeysBarcodes, _indicesBarcodes);
        final TableInfo _existingBarcodes = TableInfo.read(_db, "barcodes");
        if (! _infoBarcodes.equals(_existingBarcodes)) {
          // Reports barcodes and its Barcode entity.
          return new RoomOpenHelper.ValidationResult(false, "barcodes(com.evvitor.mobilepos.db.entity.Barcode).\n"
                  + " Expected:\n" + _infoBarcodes + "\n"
                  + " Found:\n" + _existingBarcodes);
        }
        // Expected shape of the 33 savedorders columns.
        final HashMap<String, TableInfo.Column> _columnsSavedorders = new HashMap<String, TableInfo.Column>(33);
        _columnsSavedorders.put("all_tax_rates", new TableInfo.Column("all_tax_rates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // discount is expected nullable here but required in orders.
        _columnsSavedorders.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("discount_qty", new TableInfo.Column("discount_qty", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("reward_total", new TableInfo.Column("reward_total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("redeem_total", new TableInfo.Column("redeem_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("tax_rounding_diff", new TableInfo.Column("tax_rounding_diff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("employee_name", new TableInfo.Column("employee_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("shift_id", new TableInfo.Column("shift_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("reservation_id", new TableInfo.Column("reservation_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("pos_id", new TableInfo.Column("pos_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("screen_name", new TableInfo.Column("screen_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("selected", new TableInfo.Column("selected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("order_type", new TableInfo.Column("order_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("pricerule_ids", new TableInfo.Column("pricerule_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("pricerule_discount", new TableInfo.Column("pricerule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("cartrule_discount", new TableInfo.Column("cartrule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("pay_discount", new TableInfo.Column("pay_discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("driver_id", new TableInfo.Column("driver_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // inserted_at is expected as required INTEGER, with no counterpart among the orders
        // columns.
        _columnsSavedorders.put("inserted_at", new TableInfo.Column("inserted_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedorders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedorders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedorders = new TableInfo("savedorders", _columnsSavedorders, _foreignKeysSavedorders, _indicesSavedorders);
        final TableInfo _existingSavedorders = TableInfo.read(_db, "savedorders");
        if (! _infoSavedorders.equals(_existingSavedorders)) {
          // Reports savedorders and its Savedorder entity.
          return new RoomOpenHelper.ValidationResult(false, "savedorders(com.evvitor.mobilepos.db.entity.Savedorder).\n"
                  + " Expected:\n" + _infoSavedorders + "\n"
                  + " Found:\n" + _existingSavedorders);
        }
        // savedorderlines expects 33 columns.
        final HashMap<String, TableInfo.Column> _columnsSavedorderlines = new HashMap<String, TableInfo.Column>(33);
        _columnsSavedorderlines.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("discount", new TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("discount_type", new TableInfo.Column("discount_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("discount_value", new TableInfo.Column("discount_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("pricerule_discount", new TableInfo.Column("pricerule_discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("tax", new TableInfo.Column("tax", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("tax_rounding_diff", new TableInfo.Column("tax_rounding_diff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("tax_percentage", new TableInfo.Column("tax_percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("tax_class_type", new TableInfo.Column("tax_class_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("tax_class_id", new TableInfo.Column("tax_class_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tax_params is expected nullable here, the reverse of orderlines.
        _columnsSavedorderlines.put("tax_params", new TableInfo.Column("tax_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("enable_custom_price", new TableInfo.Column("enable_custom_price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // category_id and warehouse_id are expected NOT NULL here, while orderlines expects both
        // nullable.
        _columnsSavedorderlines.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("warehouse_id", new TableInfo.Column("warehouse_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("gcno", new TableInfo.Column("gcno", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("returned", new TableInfo.Column("returned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("refunded", new TableInfo.Column("refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("printer_ids", new TableInfo.Column("printer_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("print_result", new TableInfo.Column("print_result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("printed", new TableInfo.Column("printed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("pay_discount", new TableInfo.Column("pay_discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("print_error", new TableInfo.Column("print_error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlines.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedorderlines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedorderlines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedorderlines = new TableInfo("savedorderlines", _columnsSavedorderlines, _foreignKeysSavedorderlines, _indicesSavedorderlines);
        final TableInfo _existingSavedorderlines = TableInfo.read(_db, "savedorderlines");
        if (! _infoSavedorderlines.equals(_existingSavedorderlines)) {
          // Reports savedorderlines and its Savedorderline entity.
          return new RoomOpenHelper.ValidationResult(false, "savedorderlines(com.evvitor.mobilepos.db.entity.Savedorderline).\n"
                  + " Expected:\n" + _infoSavedorderlines + "\n"
                  + " Found:\n" + _existingSavedorderlines);
        }
        // savedorderlinemodifiers expects seven columns. modgroup_name is the nullable one.
        final HashMap<String, TableInfo.Column> _columnsSavedorderlinemodifiers = new HashMap<String, TableInfo.Column>(7);
        _columnsSavedorderlinemodifiers.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("order_item_id", new TableInfo.Column("order_item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("modifier_id", new TableInfo.Column("modifier_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("modgroup_name", new TableInfo.Column("modgroup_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderlinemodifiers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedorderlinemodifiers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedorderlinemodifiers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedorderlinemodifiers = new TableInfo("savedorderlinemodifiers", _columnsSavedorderlinemodifiers, _foreignKeysSavedorderlinemodifiers, _indicesSavedorderlinemodifiers);
        final TableInfo _existingSavedorderlinemodifiers = TableInfo.read(_db, "savedorderlinemodifiers");
        if (! _infoSavedorderlinemodifiers.equals(_existingSavedorderlinemodifiers)) {
          // Reports savedorderlinemodifiers and its SavedorderlineModifier entity.
          return new RoomOpenHelper.ValidationResult(false, "savedorderlinemodifiers(com.evvitor.mobilepos.db.entity.SavedorderlineModifier).\n"
                  + " Expected:\n" + _infoSavedorderlinemodifiers + "\n"
                  + " Found:\n" + _existingSavedorderlinemodifiers);
        }
        // savedorderpayments expects 21 columns, all required.
        final HashMap<String, TableInfo.Column> _columnsSavedorderpayments = new HashMap<String, TableInfo.Column>(21);
        _columnsSavedorderpayments.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("change", new TableInfo.Column("change", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("refunded", new TableInfo.Column("refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("tax_refunded", new TableInfo.Column("tax_refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("method_code", new TableInfo.Column("method_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("card_type", new TableInfo.Column("card_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("host_code", new TableInfo.Column("host_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("digits", new TableInfo.Column("digits", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("ref_num", new TableInfo.Column("ref_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("auth_code", new TableInfo.Column("auth_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("card_name", new TableInfo.Column("card_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("tip_amount", new TableInfo.Column("tip_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("adjusted", new TableInfo.Column("adjusted", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("cashback", new TableInfo.Column("cashback", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("fee", new TableInfo.Column("fee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("total_paid", new TableInfo.Column("total_paid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // order_id is expected as required INTEGER here, where orderpayments allows null.
        _columnsSavedorderpayments.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedorderpayments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedorderpayments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedorderpayments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedorderpayments = new TableInfo("savedorderpayments", _columnsSavedorderpayments, _foreignKeysSavedorderpayments, _indicesSavedorderpayments);
        final TableInfo _existingSavedorderpayments = TableInfo.read(_db, "savedorderpayments");
        if (! _infoSavedorderpayments.equals(_existingSavedorderpayments)) {
          // Reports savedorderpayments and its Savedorderpayment entity.
          return new RoomOpenHelper.ValidationResult(false, "savedorderpayments(com.evvitor.mobilepos.db.entity.Savedorderpayment).\n"
                  + " Expected:\n" + _infoSavedorderpayments + "\n"
                  + " Found:\n" + _existingSavedorderpayments);
        }
        // settings expects three columns, all required, and no index, so no unique index on code
        // may exist in the file either.
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsSettings.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          // Reports settings and its Setting entity.
          return new RoomOpenHelper.ValidationResult(false, "settings(com.evvitor.mobilepos.db.entity.Setting).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // logs expects eleven columns, all required.
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(11);
        _columnsLogs.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp is expected as TEXT, so a file that stores it as INTEGER fails.
        _columnsLogs.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("trace", new TableInfo.Column("trace", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          // Reports logs and its Log entity.
          return new RoomOpenHelper.ValidationResult(false, "logs(com.evvitor.mobilepos.db.entity.Log).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        // productattributes expects eight columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsProductattributes = new HashMap<String, TableInfo.Column>(8);
        _columnsProductattributes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("frontend_type", new TableInfo.Column("frontend_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("uicolsize", new TableInfo.Column("uicolsize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductattributes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductattributes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductattributes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductattributes = new TableInfo("productattributes", _columnsProductattributes, _foreignKeysProductattributes, _indicesProductattributes);
        final TableInfo _existingProductattributes = TableInfo.read(_db, "productattributes");
        if (! _infoProductattributes.equals(_existingProductattributes)) {
          // Reports productattributes and its Productattribute entity.
          return new RoomOpenHelper.ValidationResult(false, "productattributes(com.evvitor.mobilepos.db.entity.Productattribute).\n"
                  + " Expected:\n" + _infoProductattributes + "\n"
                  + " Found:\n" + _existingProductattributes);
        }
        // categoryattributes expects seven columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsCategoryattributes = new HashMap<String, TableInfo.Column>(7);
        _columnsCategoryattributes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryattributes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryattributes.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // frontend_input is the expected name here, not frontend_type as in productattributes.
        _columnsCategoryattributes.put("frontend_input", new TableInfo.Column("frontend_input", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryattributes.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryattributes.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryattributes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryattributes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryattributes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryattributes = new TableInfo("categoryattributes", _columnsCategoryattributes, _foreignKeysCategoryattributes, _indicesCategoryattributes);
        final TableInfo _existingCategoryattributes = TableInfo.read(_db, "categoryattributes");
        if (! _infoCategoryattributes.equals(_existingCategoryattributes)) {
          // Reports categoryattributes and its CategoryAttribute entity.
          return new RoomOpenHelper.ValidationResult(false, "categoryattributes(com.evvitor.mobilepos.db.entity.CategoryAttribute).\n"
                  + " Expected:\n" + _infoCategoryattributes + "\n"
                  + " Found:\n" + _existingCategoryattributes);
        }
        // customerattributes expects eight columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsCustomerattributes = new HashMap<String, TableInfo.Column>(8);
        _columnsCustomerattributes.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("frontend_input", new TableInfo.Column("frontend_input", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("show_on_list", new TableInfo.Column("show_on_list", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerattributes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerattributes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerattributes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerattributes = new TableInfo("customerattributes", _columnsCustomerattributes, _foreignKeysCustomerattributes, _indicesCustomerattributes);
        final TableInfo _existingCustomerattributes = TableInfo.read(_db, "customerattributes");
        if (! _infoCustomerattributes.equals(_existingCustomerattributes)) {
          // Reports customerattributes and its Customerattribute entity.
          return new RoomOpenHelper.ValidationResult(false, "customerattributes(com.evvitor.mobilepos.db.entity.Customerattribute).\n"
                  + " Expected:\n" + _infoCustomerattributes + "\n"
                  + " Found:\n" + _existingCustomerattributes);
        }
        // taxes expects six columns, all required.
        final HashMap<String, TableInfo.Column> _columnsTaxes = new HashMap<String, TableInfo.Column>(6);
        _columnsTaxes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // percentage is expected as REAL; an INTEGER column would fail even if every stored rate
        // were whole.
        _columnsTaxes.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxes.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxes.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaxes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaxes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaxes = new TableInfo("taxes", _columnsTaxes, _foreignKeysTaxes, _indicesTaxes);
        final TableInfo _existingTaxes = TableInfo.read(_db, "taxes");
        if (! _infoTaxes.equals(_existingTaxes)) {
          // Reports taxes and its Tax entity.
          return new RoomOpenHelper.ValidationResult(false, "taxes(com.evvitor.mobilepos.db.entity.Tax).\n"
                  + " Expected:\n" + _infoTaxes + "\n"
                  + " Found:\n" + _existingTaxes);
        }
        // tierprices expects four columns, all required.
        final HashMap<String, TableInfo.Column> _columnsTierprices = new HashMap<String, TableInfo.Column>(4);
        _columnsTierprices.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTierprices.put("qty", new TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTierprices.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTierprices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTierprices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTierprices = new HashSet<TableInfo.Index>(1);
        // The expected index is tierprices_product_id_idx, non-unique on product_id. An index with
        // the same column under another name does not satisfy it.
        _indicesTierprices.add(new TableInfo.Index("tierprices_product_id_idx", false, Arrays.asList("product_id")));
        final TableInfo _infoTierprices = new TableInfo("tierprices", _columnsTierprices, _foreignKeysTierprices, _indicesTierprices);
        final TableInfo _existingTierprices = TableInfo.read(_db, "tierprices");
        if (! _infoTierprices.equals(_existingTierprices)) {
          // Reports tierprices and its Tierprice entity.
          return new RoomOpenHelper.ValidationResult(false, "tierprices(com.evvitor.mobilepos.db.entity.Tierprice).\n"
                  + " Expected:\n" + _infoTierprices + "\n"
                  + " Found:\n" + _existingTierprices);
        }
        // shifts expects 16 columns. drawer_amount, end_time, closing_amount, location_id, status,
        // pay_category and device_id are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsShifts = new HashMap<String, TableInfo.Column>(16);
        _columnsShifts.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("employee_name", new TableInfo.Column("employee_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("drawer_amount", new TableInfo.Column("drawer_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // start_time is expected as required INTEGER and end_time as nullable INTEGER.
        _columnsShifts.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("closing_amount", new TableInfo.Column("closing_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("parent_guid", new TableInfo.Column("parent_guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("pay_category", new TableInfo.Column("pay_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShifts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShifts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShifts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShifts = new TableInfo("shifts", _columnsShifts, _foreignKeysShifts, _indicesShifts);
        final TableInfo _existingShifts = TableInfo.read(_db, "shifts");
        if (! _infoShifts.equals(_existingShifts)) {
          // Reports shifts and its Shift entity.
          return new RoomOpenHelper.ValidationResult(false, "shifts(com.evvitor.mobilepos.db.entity.Shift).\n"
                  + " Expected:\n" + _infoShifts + "\n"
                  + " Found:\n" + _existingShifts);
        }
        // tables expects seven columns, all required.
        final HashMap<String, TableInfo.Column> _columnsTables = new HashMap<String, TableInfo.Column>(7);
        _columnsTables.put("room_id", new TableInfo.Column("room_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("no", new TableInfo.Column("no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("element_id", new TableInfo.Column("element_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("default_shape", new TableInfo.Column("default_shape", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("num_seats", new TableInfo.Column("num_seats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTables.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTables = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTables = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTables = new TableInfo("tables", _columnsTables, _foreignKeysTables, _indicesTables);
        final TableInfo _existingTables = TableInfo.read(_db, "tables");
        if (! _infoTables.equals(_existingTables)) {
          // Reports tables and its Table entity.
          return new RoomOpenHelper.ValidationResult(false, "tables(com.evvitor.mobilepos.db.entity.Table).\n"
                  + " Expected:\n" + _infoTables + "\n"
                  + " Found:\n" + _existingTables);
        }
        // seats expects four columns, all required, and no foreign key to tables.
        final HashMap<String, TableInfo.Column> _columnsSeats = new HashMap<String, TableInfo.Column>(4);
        _columnsSeats.put("table_id", new TableInfo.Column("table_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeats.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeats.put("element_id", new TableInfo.Column("element_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeats = new TableInfo("seats", _columnsSeats, _foreignKeysSeats, _indicesSeats);
        final TableInfo _existingSeats = TableInfo.read(_db, "seats");
        if (! _infoSeats.equals(_existingSeats)) {
          // Reports seats and its Seat entity.
          return new RoomOpenHelper.ValidationResult(false, "seats(com.evvitor.mobilepos.db.entity.Seat).\n"
                  + " Expected:\n" + _infoSeats + "\n"
                  + " Found:\n" + _existingSeats);
        }
        // rooms expects four columns, all required.
        final HashMap<String, TableInfo.Column> _columnsRooms = new HashMap<String, TableInfo.Column>(4);
        _columnsRooms.put("location_id", new TableInfo.Column("location_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRooms.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRooms.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRooms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRooms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRooms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRooms = new TableInfo("rooms", _columnsRooms, _foreignKeysRooms, _indicesRooms);
        final TableInfo _existingRooms = TableInfo.read(_db, "rooms");
        if (! _infoRooms.equals(_existingRooms)) {
          // Reports rooms and its DbRoom entity.
          return new RoomOpenHelper.ValidationResult(false, "rooms(com.evvitor.mobilepos.db.entity.DbRoom).\n"
                  + " Expected:\n" + _infoRooms + "\n"
                  + " Found:\n" + _existingRooms);
        }
        // coupons expects eight columns. is_single_use, single_use_per_customer, used and
        // customer_id are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsCoupons = new HashMap<String, TableInfo.Column>(8);
        _columnsCoupons.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("pricerule_id", new TableInfo.Column("pricerule_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("is_single_use", new TableInfo.Column("is_single_use", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("single_use_per_customer", new TableInfo.Column("single_use_per_customer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("used", new TableInfo.Column("used", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("additional", new TableInfo.Column("additional", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoupons.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupons = new HashSet<TableInfo.ForeignKey>(1);
        // Same argument order as for barcodes: the referenced pricerules table, ON DELETE CASCADE,
        // ON UPDATE NO ACTION, then the local and referenced columns.
        _foreignKeysCoupons.add(new TableInfo.ForeignKey("pricerules", "CASCADE", "NO ACTION",Arrays.asList("pricerule_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCoupons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupons = new TableInfo("coupons", _columnsCoupons, _foreignKeysCoupons, _indicesCoupons);
        final TableInfo _existingCoupons = TableInfo.read(_db, "coupons");
        if (! _infoCoupons.equals(_existingCoupons)) {
          // Reports coupons and its Coupon entity.
          return new RoomOpenHelper.ValidationResult(false, "coupons(com.evvitor.mobilepos.db.entity.Coupon).\n"
                  + " Expected:\n" + _infoCoupons + "\n"
                  + " Found:\n" + _existingCoupons);
        }
        // For the FTS index only the four column names are compared, as a set, since FTS4 columns
        // carry no type or nullability.
        final HashSet<String> _columnsCustomersTextIndex = new HashSet<String>(4);
        _columnsCustomersTextIndex.add("customer_name");
        _columnsCustomersTextIndex.add("email");
        _columnsCustomersTextIndex.add("company");
        _columnsCustomersTextIndex.add("phone_number");
        // Options are parsed out of this CREATE statement, so the content table and the prefix
        // sizes 2, 4 and 6 must match what the file was created with.
        final FtsTableInfo _infoCustomersTextIndex = new FtsTableInfo("customers_text_index", _columnsCustomersTextIndex, "CREATE VIRTUAL TABLE IF NOT EXISTS `customers_text_index` USING fts4(content=`customers`, prefix=`2,4,6`, customer_name, email, company, phone_number)");
        // FtsTableInfo.read takes the columns from the virtual table and the options from the
        // CREATE statement stored in sqlite_master.
        final FtsTableInfo _existingCustomersTextIndex = FtsTableInfo.read(_db, "customers_text_index");
        if (!_infoCustomersTextIndex.equals(_existingCustomersTextIndex)) {
          // Reports customers_text_index and its CustomersTextIndex entity.
          return new RoomOpenHelper.ValidationResult(false, "customers_text_index(com.evvitor.mobilepos.db.entity.CustomersTextIndex).\n"
                  + " Expected:\n" + _infoCustomersTextIndex + "\n"
                  + " Found:\n" + _existingCustomersTextIndex);
        }
        // Reached only when all 44 tables and the FTS index match, letting Room go on to open the
        // database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d84abbabe0aa2b8ea018df4fe96a7206", "d84abbabe0aa2b8ea018df4fe96a7206");
    // The configuration carries the context, the file name and the open callback. A null
    // configuration.name gives an in-memory database that disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, so the same callback works with whichever
    // SupportSQLiteOpenHelper it supplies. Nothing is opened yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Room keeps this helper for the life of the database object and asks it for connections when
    // queries need them.
    return _helper;
  }

  // Tells Room which tables to watch: after a write transaction touches a listed table, observed
  // queries that read it are run again.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // Maps the FTS index to its content table, so a query reading customers_text_index is treated
    // as reading customers and reruns when a customer row changes.
    _shadowTablesMap.put("customers_text_index", "customers");
    // No database views exist, so the view-to-table map is empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can be registered only for names in this list. It holds all 44 tables plus
    // customers_text_index, in the order createAllTables builds them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "products","adjusts","bundleitems","categories","configurableitems","creditmemos","cryptopayments","customers","customergroups","devices","employees","giftcards","inventories","locations","modifiers","modifiergroups","orders","orderattributes","orderlines","orderlinemodifiers","orderpayments","paxpayments","payment_methods","pricerules","print_jobs","reservations","rewards","barcodes","savedorders","savedorderlines","savedorderlinemodifiers","savedorderpayments","settings","logs","productattributes","categoryattributes","customerattributes","taxes","tierprices","shifts","tables","seats","rooms","coupons","customers_text_index");
  }

  // Deletes every row of every table in one transaction but keeps the schema, the stored identity
  // hash and the cached DAOs. Afterwards it checkpoints the write-ahead log and vacuums to shrink
  // the file.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since emptying 45
    // tables and vacuuming can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database also finishes any pending creation or migration, so the
    // deletes below run against the current schema.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Picks between the two ways below of keeping foreign-key checks from interfering with the
    // deletes, depending on whether the device is on API 21 (LOLLIPOP) or later.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Goes through RoomDatabase's own beginTransaction so the invalidation tracker can pick up
      // the writes. All deletes then commit or roll back together.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign-key checks until commit, when every table is empty and no reference
        // can be left dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With foreign keys enforced, deleting products here cascades into barcodes; barcodes is
      // still emptied explicitly below.
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `adjusts`");
      _db.execSQL("DELETE FROM `bundleitems`");
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `configurableitems`");
      _db.execSQL("DELETE FROM `creditmemos`");
      _db.execSQL("DELETE FROM `cryptopayments`");
      // Each deleted customer fires the BEFORE DELETE trigger, which removes that customer's entry
      // from customers_text_index before the index is cleared outright.
      _db.execSQL("DELETE FROM `customers`");
      _db.execSQL("DELETE FROM `customergroups`");
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `employees`");
      _db.execSQL("DELETE FROM `giftcards`");
      _db.execSQL("DELETE FROM `inventories`");
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `modifiers`");
      _db.execSQL("DELETE FROM `modifiergroups`");
      // orders keeps its AUTOINCREMENT counter in sqlite_sequence, which this DELETE leaves alone,
      // so new orders carry on numbering after the highest id ever used.
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `orderattributes`");
      _db.execSQL("DELETE FROM `orderlines`");
      _db.execSQL("DELETE FROM `orderlinemodifiers`");
      _db.execSQL("DELETE FROM `orderpayments`");
      _db.execSQL("DELETE FROM `paxpayments`");
      _db.execSQL("DELETE FROM `payment_methods`");
      // With foreign keys enforced, this cascades into coupons; coupons is still emptied
      // explicitly later.
      _db.execSQL("DELETE FROM `pricerules`");
      _db.execSQL("DELETE FROM `print_jobs`");
      _db.execSQL("DELETE FROM `reservations`");
      _db.execSQL("DELETE FROM `rewards`");
      // Emptied explicitly, so the result does not depend on whether the products delete cascaded.
      _db.execSQL("DELETE FROM `barcodes`");
      _db.execSQL("DELETE FROM `savedorders`");
      _db.execSQL("DELETE FROM `savedorderlines`");
      _db.execSQL("DELETE FROM `savedorderlinemodifiers`");
      _db.execSQL("DELETE FROM `savedorderpayments`");
      _db.execSQL("DELETE FROM `settings`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `productattributes`");
      _db.execSQL("DELETE FROM `categoryattributes`");
      _db.execSQL("DELETE FROM `customerattributes`");
      _db.execSQL("DELETE FROM `taxes`");
      _db.execSQL("DELETE FROM `tierprices`");
      _db.execSQL("DELETE FROM `shifts`");
      _db.execSQL("DELETE FROM `tables`");
      _db.execSQL("DELETE FROM `seats`");
      _db.execSQL("DELETE FROM `rooms`");
      // Emptied explicitly for the same reason as barcodes, whether or not the pricerules delete
      // cascaded.
      _db.execSQL("DELETE FROM `coupons`");
      // Clears the FTS index directly as well, so no entry remains even if one no longer matched a
      // customers row.
      _db.execSQL("DELETE FROM `customers_text_index`");
      // Marks the transaction for commit. An exception in any DELETE skips this, and
      // endTransaction then rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, committing or rolling back everything.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Turns enforcement back on for the older-device path, even after a failure.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full checkpoint so the freed pages move out of the write-ahead log into the main
      // file before vacuuming. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when the caller had none open. Called
      // within an outer transaction, the file keeps its size.
      if (!_db.inTransaction()) {
        // Rebuilds the file without its freed pages, so it shrinks to roughly the size of the
        // empty schema.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation, a pattern every DAO getter below repeats: a cheap unlocked read
  // serves later calls, and the lock is taken only for the first calls.
  @Override
  public ProductDao productDao() {
    // Once set, the field never changes, so returning it without the lock serves all later calls.
    if (_productDao != null) {
      return _productDao;
    } else {
      // All 44 getters lock this same object, so first calls to different DAOs from different
      // threads briefly wait on one another.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // unlocked read and taking the lock. Without this second check two instances could be
        // created.
        if(_productDao == null) {
          // The DAO is given this database, through which its queries run.
          _productDao = new ProductDao_Impl(this);
        }
        // Returned from inside the lock, so a first caller never sees null.
        return _productDao;
      }
    }
  }

  // Returns the single AdjustDao_Impl, building it under the shared lock on the first call only.
  @Override
  public AdjustDao adjustDao() {
    if (_adjustDao != null) {
      return _adjustDao;
    } else {
      synchronized(this) {
        if(_adjustDao == null) {
          _adjustDao = new AdjustDao_Impl(this);
        }
        return _adjustDao;
      }
    }
  }

  // Same lazy pattern for BundleItemDao. Later calls skip the lock entirely.
  @Override
  public BundleItemDao bundleItemDao() {
    if (_bundleItemDao != null) {
      return _bundleItemDao;
    } else {
      synchronized(this) {
        if(_bundleItemDao == null) {
          _bundleItemDao = new BundleItemDao_Impl(this);
        }
        return _bundleItemDao;
      }
    }
  }

  // Builds CategoryDao_Impl once, on the first call from any thread, then keeps returning that
  // instance.
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  // Same lazy pattern for ConfigurableItemDao, bound to this database.
  @Override
  public ConfigurableItemDao configurableItemDao() {
    if (_configurableItemDao != null) {
      return _configurableItemDao;
    } else {
      synchronized(this) {
        if(_configurableItemDao == null) {
          _configurableItemDao = new ConfigurableItemDao_Impl(this);
        }
        return _configurableItemDao;
      }
    }
  }

  // Returns the cached CreditmemoDao, creating it under the shared lock the first time.
  @Override
  public CreditmemoDao creditmemoDao() {
    if (_creditmemoDao != null) {
      return _creditmemoDao;
    } else {
      synchronized(this) {
        if(_creditmemoDao == null) {
          _creditmemoDao = new CreditmemoDao_Impl(this);
        }
        return _creditmemoDao;
      }
    }
  }

  // Same lazy pattern for CryptopaymentDao. Concurrent first calls still yield one instance thanks
  // to the second null check.
  @Override
  public CryptopaymentDao cryptopaymentDao() {
    if (_cryptopaymentDao != null) {
      return _cryptopaymentDao;
    } else {
      synchronized(this) {
        if(_cryptopaymentDao == null) {
          _cryptopaymentDao = new CryptopaymentDao_Impl(this);
        }
        return _cryptopaymentDao;
      }
    }
  }

  // Builds CustomerDao_Impl once. Writes through it to customers also keep customers_text_index
  // current, by way of the triggers.
  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  // Same lazy pattern for CustomergroupDao.
  @Override
  public CustomergroupDao customergroupDao() {
    if (_customergroupDao != null) {
      return _customergroupDao;
    } else {
      synchronized(this) {
        if(_customergroupDao == null) {
          _customergroupDao = new CustomergroupDao_Impl(this);
        }
        return _customergroupDao;
      }
    }
  }

  // Returns the single EmployeeDao_Impl, creating it on the first call.
  @Override
  public EmployeeDao employeeDao() {
    if (_employeeDao != null) {
      return _employeeDao;
    } else {
      synchronized(this) {
        if(_employeeDao == null) {
          _employeeDao = new EmployeeDao_Impl(this);
        }
        return _employeeDao;
      }
    }
  }

  // Same lazy pattern for DeviceDao. Updates through it still meet the unique indexes on the
  // selected_ columns.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Builds GiftcardDao_Impl once and reuses it afterwards.
  @Override
  public GiftcardDao giftcardDao() {
    if (_giftcardDao != null) {
      return _giftcardDao;
    } else {
      synchronized(this) {
        if(_giftcardDao == null) {
          _giftcardDao = new GiftcardDao_Impl(this);
        }
        return _giftcardDao;
      }
    }
  }

  // Same lazy pattern for InventoryDao.
  @Override
  public InventoryDao inventoryDao() {
    if (_inventoryDao != null) {
      return _inventoryDao;
    } else {
      synchronized(this) {
        if(_inventoryDao == null) {
          _inventoryDao = new InventoryDao_Impl(this);
        }
        return _inventoryDao;
      }
    }
  }

  // Returns the cached LocationDao, creating it under the shared lock on the first call.
  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Same lazy pattern for ModifierDao.
  @Override
  public ModifierDao modifierDao() {
    if (_modifierDao != null) {
      return _modifierDao;
    } else {
      synchronized(this) {
        if(_modifierDao == null) {
          _modifierDao = new ModifierDao_Impl(this);
        }
        return _modifierDao;
      }
    }
  }

  // Builds ModifiergroupDao_Impl once, then returns it without locking.
  @Override
  public ModifiergroupDao modifiergroupDao() {
    if (_modifiergroupDao != null) {
      return _modifiergroupDao;
    } else {
      synchronized(this) {
        if(_modifiergroupDao == null) {
          _modifiergroupDao = new ModifiergroupDao_Impl(this);
        }
        return _modifiergroupDao;
      }
    }
  }

  // Same lazy pattern for OrderlineModifierDao.
  @Override
  public OrderlineModifierDao orderlineModifierDao() {
    if (_orderlineModifierDao != null) {
      return _orderlineModifierDao;
    } else {
      synchronized(this) {
        if(_orderlineModifierDao == null) {
          _orderlineModifierDao = new OrderlineModifierDao_Impl(this);
        }
        return _orderlineModifierDao;
      }
    }
  }

  // Returns the single OrderlineDao_Impl, built on the first request.
  @Override
  public OrderlineDao orderlineDao() {
    if (_orderlineDao != null) {
      return _orderlineDao;
    } else {
      synchronized(this) {
        if(_orderlineDao == null) {
          _orderlineDao = new OrderlineDao_Impl(this);
        }
        return _orderlineDao;
      }
    }
  }

  // Same lazy pattern for OrderattributeDao.
  @Override
  public OrderattributeDao orderattributeDao() {
    if (_orderattributeDao != null) {
      return _orderattributeDao;
    } else {
      synchronized(this) {
        if(_orderattributeDao == null) {
          _orderattributeDao = new OrderattributeDao_Impl(this);
        }
        return _orderattributeDao;
      }
    }
  }

  // Builds OrderpaymentDao_Impl once and keeps it for the life of this database object.
  @Override
  public OrderpaymentDao orderpaymentDao() {
    if (_orderpaymentDao != null) {
      return _orderpaymentDao;
    } else {
      synchronized(this) {
        if(_orderpaymentDao == null) {
          _orderpaymentDao = new OrderpaymentDao_Impl(this);
        }
        return _orderpaymentDao;
      }
    }
  }

  // Returns PaymentMethodDao under the getter name paymentMethodsDao, with the same lazy creation.
  @Override
  public PaymentMethodDao paymentMethodsDao() {
    if (_paymentMethodsDao != null) {
      return _paymentMethodsDao;
    } else {
      synchronized(this) {
        if(_paymentMethodsDao == null) {
          _paymentMethodsDao = new PaymentMethodDao_Impl(this);
        }
        return _paymentMethodsDao;
      }
    }
  }

  // Same lazy pattern for OrderDao.
  @Override
  public OrderDao orderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  // Builds PaxpaymentDao_Impl on the first call and reuses it afterwards.
  @Override
  public PaxpaymentDao paxpaymentDao() {
    if (_paxpaymentDao != null) {
      return _paxpaymentDao;
    } else {
      synchronized(this) {
        if(_paxpaymentDao == null) {
          _paxpaymentDao = new PaxpaymentDao_Impl(this);
        }
        return _paxpaymentDao;
      }
    }
  }

  // Same lazy pattern for PriceruleDao.
  @Override
  public PriceruleDao priceruleDao() {
    if (_priceruleDao != null) {
      return _priceruleDao;
    } else {
      synchronized(this) {
        if(_priceruleDao == null) {
          _priceruleDao = new PriceruleDao_Impl(this);
        }
        return _priceruleDao;
      }
    }
  }

  // Returns the cached PrintJobDao, creating it once under the shared lock.
  @Override
  public PrintJobDao printJobDao() {
    if (_printJobDao != null) {
      return _printJobDao;
    } else {
      synchronized(this) {
        if(_printJobDao == null) {
          _printJobDao = new PrintJobDao_Impl(this);
        }
        return _printJobDao;
      }
    }
  }

  // Same lazy pattern for ReservationDao.
  @Override
  public ReservationDao reservationDao() {
    if (_reservationDao != null) {
      return _reservationDao;
    } else {
      synchronized(this) {
        if(_reservationDao == null) {
          _reservationDao = new ReservationDao_Impl(this);
        }
        return _reservationDao;
      }
    }
  }

  // Builds RewardDao_Impl once; later calls return it without locking.
  @Override
  public RewardDao rewardDao() {
    if (_rewardDao != null) {
      return _rewardDao;
    } else {
      synchronized(this) {
        if(_rewardDao == null) {
          _rewardDao = new RewardDao_Impl(this);
        }
        return _rewardDao;
      }
    }
  }

  // Same lazy pattern for SavedorderDao.
  @Override
  public SavedorderDao savedorderDao() {
    if (_savedorderDao != null) {
      return _savedorderDao;
    } else {
      synchronized(this) {
        if(_savedorderDao == null) {
          _savedorderDao = new SavedorderDao_Impl(this);
        }
        return _savedorderDao;
      }
    }
  }

  // Returns the single SavedorderlineDao_Impl, created on the first call.
  @Override
  public SavedorderlineDao savedorderlineDao() {
    if (_savedorderlineDao != null) {
      return _savedorderlineDao;
    } else {
      synchronized(this) {
        if(_savedorderlineDao == null) {
          _savedorderlineDao = new SavedorderlineDao_Impl(this);
        }
        return _savedorderlineDao;
      }
    }
  }

  // Same lazy pattern for SavedorderlineModifierDao.
  @Override
  public SavedorderlineModifierDao savedorderlineModifierDao() {
    if (_savedorderlineModifierDao != null) {
      return _savedorderlineModifierDao;
    } else {
      synchronized(this) {
        if(_savedorderlineModifierDao == null) {
          _savedorderlineModifierDao = new SavedorderlineModifierDao_Impl(this);
        }
        return _savedorderlineModifierDao;
      }
    }
  }

  // Builds SavedorderpaymentDao_Impl once and reuses it afterwards.
  @Override
  public SavedorderpaymentDao savedorderpaymentDao() {
    if (_savedorderpaymentDao != null) {
      return _savedorderpaymentDao;
    } else {
      synchronized(this) {
        if(_savedorderpaymentDao == null) {
          _savedorderpaymentDao = new SavedorderpaymentDao_Impl(this);
        }
        return _savedorderpaymentDao;
      }
    }
  }

  // Same lazy pattern for BarcodeDao. Inserts through it still meet the unique product and barcode
  // pair index.
  @Override
  public BarcodeDao barcodeDao() {
    if (_barcodeDao != null) {
      return _barcodeDao;
    } else {
      synchronized(this) {
        if(_barcodeDao == null) {
          _barcodeDao = new BarcodeDao_Impl(this);
        }
        return _barcodeDao;
      }
    }
  }

  // Returns the cached SettingDao, creating it under the shared lock the first time.
  @Override
  public SettingDao settingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }

  // Same lazy pattern for LogDao.
  @Override
  public LogDao logDao() {
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new LogDao_Impl(this);
        }
        return _logDao;
      }
    }
  }

  // Builds ProductattributeDao_Impl once, behind the getter name productAttributeDao.
  @Override
  public ProductattributeDao productAttributeDao() {
    if (_productAttributeDao != null) {
      return _productAttributeDao;
    } else {
      synchronized(this) {
        if(_productAttributeDao == null) {
          _productAttributeDao = new ProductattributeDao_Impl(this);
        }
        return _productAttributeDao;
      }
    }
  }

  // Same lazy pattern for CategoryattributeDao.
  @Override
  public CategoryattributeDao categoryattributeDao() {
    if (_categoryattributeDao != null) {
      return _categoryattributeDao;
    } else {
      synchronized(this) {
        if(_categoryattributeDao == null) {
          _categoryattributeDao = new CategoryattributeDao_Impl(this);
        }
        return _categoryattributeDao;
      }
    }
  }

  // Returns the single CustomerattributeDao_Impl, built on the first call.
  @Override
  public CustomerattributeDao customerattributeDao() {
    if (_customerattributeDao != null) {
      return _customerattributeDao;
    } else {
      synchronized(this) {
        if(_customerattributeDao == null) {
          _customerattributeDao = new CustomerattributeDao_Impl(this);
        }
        return _customerattributeDao;
      }
    }
  }

  // Same lazy pattern for TaxDao.
  @Override
  public TaxDao taxDao() {
    if (_taxDao != null) {
      return _taxDao;
    } else {
      synchronized(this) {
        if(_taxDao == null) {
          _taxDao = new TaxDao_Impl(this);
        }
        return _taxDao;
      }
    }
  }

  // Builds TierpriceDao_Impl once and reuses it afterwards.
  @Override
  public TierpriceDao tierpriceDao() {
    if (_tierpriceDao != null) {
      return _tierpriceDao;
    } else {
      synchronized(this) {
        if(_tierpriceDao == null) {
          _tierpriceDao = new TierpriceDao_Impl(this);
        }
        return _tierpriceDao;
      }
    }
  }

  // Same lazy pattern for ShiftDao.
  @Override
  public ShiftDao shiftDao() {
    if (_shiftDao != null) {
      return _shiftDao;
    } else {
      synchronized(this) {
        if(_shiftDao == null) {
          _shiftDao = new ShiftDao_Impl(this);
        }
        return _shiftDao;
      }
    }
  }

  // Returns the cached TableDao, creating it under the shared lock on the first call.
  @Override
  public TableDao tableDao() {
    if (_tableDao != null) {
      return _tableDao;
    } else {
      synchronized(this) {
        if(_tableDao == null) {
          _tableDao = new TableDao_Impl(this);
        }
        return _tableDao;
      }
    }
  }

  // Same lazy pattern for SeatDao.
  @Override
  public SeatDao seatDao() {
    if (_seatDao != null) {
      return _seatDao;
    } else {
      synchronized(this) {
        if(_seatDao == null) {
          _seatDao = new SeatDao_Impl(this);
        }
        return _seatDao;
      }
    }
  }

  // Builds DbRoomDao_Impl once, behind the getter name roomDao.
  @Override
  public DbRoomDao roomDao() {
    if (_roomDao != null) {
      return _roomDao;
    } else {
      synchronized(this) {
        if(_roomDao == null) {
          _roomDao = new DbRoomDao_Impl(this);
        }
        return _roomDao;
      }
    }
  }

  // Same lazy pattern for CouponDao, the last of the 44 getters.
  @Override
  public CouponDao couponDao() {
    if (_couponDao != null) {
      return _couponDao;
    } else {
      synchronized(this) {
        if(_couponDao == null) {
          _couponDao = new CouponDao_Impl(this);
        }
        return _couponDao;
      }
    }
  }
}
