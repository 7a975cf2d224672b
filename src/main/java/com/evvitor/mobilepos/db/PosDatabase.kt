/*
 * Defines the app's Room database: the entity list sets its tables, each abstract accessor hands
 * out the DAO for one table, and the companion keeps one shared instance for the whole process.
 * getInstance builds that instance under a lock, with 99 one-step migrations from schema 4 up to
 * 103, a destructive fallback and a creation callback. getExisting, existing and destroyInstance
 * only read or clear that shared reference, so getInstance must have run first. Each migration is
 * raw SQL that must leave its tables exactly as the entity classes describe them.
 */
package com.evvitor.mobilepos.db

import android.content.Context
import android.os.AsyncTask
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evvitor.mobilepos.db.dao.AdjustDao
import com.evvitor.mobilepos.db.dao.BarcodeDao
import com.evvitor.mobilepos.db.dao.BundleItemDao
import com.evvitor.mobilepos.db.dao.CategoryDao
import com.evvitor.mobilepos.db.dao.CategoryattributeDao
import com.evvitor.mobilepos.db.dao.ConfigurableItemDao
import com.evvitor.mobilepos.db.dao.CouponDao
import com.evvitor.mobilepos.db.dao.CreditmemoDao
import com.evvitor.mobilepos.db.dao.CryptopaymentDao
import com.evvitor.mobilepos.db.dao.CustomerDao
import com.evvitor.mobilepos.db.dao.CustomerattributeDao
import com.evvitor.mobilepos.db.dao.CustomergroupDao
import com.evvitor.mobilepos.db.dao.DbRoomDao
import com.evvitor.mobilepos.db.dao.DeviceDao
import com.evvitor.mobilepos.db.dao.EmployeeDao
import com.evvitor.mobilepos.db.dao.GiftcardDao
import com.evvitor.mobilepos.db.dao.InventoryDao
import com.evvitor.mobilepos.db.dao.LocationDao
import com.evvitor.mobilepos.db.dao.LogDao
import com.evvitor.mobilepos.db.dao.ModifierDao
import com.evvitor.mobilepos.db.dao.ModifiergroupDao
import com.evvitor.mobilepos.db.dao.OrderDao
import com.evvitor.mobilepos.db.dao.OrderattributeDao
import com.evvitor.mobilepos.db.dao.OrderlineDao
import com.evvitor.mobilepos.db.dao.OrderlineModifierDao
import com.evvitor.mobilepos.db.dao.OrderpaymentDao
import com.evvitor.mobilepos.db.dao.PaxpaymentDao
import com.evvitor.mobilepos.db.dao.PaymentMethodDao
import com.evvitor.mobilepos.db.dao.PriceruleDao
import com.evvitor.mobilepos.db.dao.PrintJobDao
import com.evvitor.mobilepos.db.dao.ProductDao
import com.evvitor.mobilepos.db.dao.ProductattributeDao
import com.evvitor.mobilepos.db.dao.ReservationDao
import com.evvitor.mobilepos.db.dao.RewardDao
import com.evvitor.mobilepos.db.dao.SavedorderDao
import com.evvitor.mobilepos.db.dao.SavedorderlineDao
import com.evvitor.mobilepos.db.dao.SavedorderlineModifierDao
import com.evvitor.mobilepos.db.dao.SavedorderpaymentDao
import com.evvitor.mobilepos.db.dao.SeatDao
import com.evvitor.mobilepos.db.dao.SettingDao
import com.evvitor.mobilepos.db.dao.ShiftDao
import com.evvitor.mobilepos.db.dao.TableDao
import com.evvitor.mobilepos.db.dao.TaxDao
import com.evvitor.mobilepos.db.dao.TierpriceDao
import com.evvitor.mobilepos.db.entity.*

@Database(
    entities = arrayOf(Product::class,
                   Adjust::class,
                   BundleItem::class,
                   Category::class,
                   ConfigurableItem::class,
                   Creditmemo::class,
                   Cryptopayment::class,
                   Customer::class,
                   Customergroup::class,
                   Device::class,
                   Employee::class,
                   Giftcard::class,
                   Inventory::class,
                   Location::class,
                   Modifier::class,
                   Modifiergroup::class,
                   Order::class,
                   Orderattribute::class,
                   Orderline::class,
                   OrderlineModifier::class,
                   Orderpayment::class,
                   Paxpayment::class,
                   PaymentMethod::class,
                   Pricerule::class,
                   PrintJob::class,
                   Reservation::class,
                   Reward::class,
                   Barcode::class,
                   Savedorder::class,
                   Savedorderline::class,
                   SavedorderlineModifier::class,
                   Savedorderpayment::class,
                   Setting::class,
                   Log::class,
                   Productattribute::class,
                   CategoryAttribute::class,
                   Customerattribute::class,
                   Tax::class,
                   Tierprice::class,
                   Shift::class,
                   Table::class,
                   Seat::class,
                   DbRoom::class,
                   Coupon::class),
    version = POS_DB_VERSION, exportSchema = true
)

/**
 * PosDatabase is the abstract Room database; Room generates the concrete subclass. Every class in
 * the entity list becomes a table, and converters declared at this level apply to all entities and
 * DAOs, so a field type handled by DbConverters needs no annotation of its own. After a migration
 * Room compares each table's columns, types, nullability, keys and indices with its entity and
 * refuses to open the database on any mismatch. A new entity therefore needs a CREATE TABLE step,
 * as tierprices, barcodes, logs and coupons received below.
 */
@TypeConverters(DbConverters::class)
abstract class PosDatabase : RoomDatabase() {
    // Room's generated code implements each abstract accessor and returns a DAO that works on this
    // database. Callers reach tables only through these accessors, so code that must query a new
    // entity also needs an accessor here. The order of the accessors has no effect.
    abstract fun productDao(): ProductDao
    abstract fun adjustDao(): AdjustDao
    abstract fun bundleItemDao(): BundleItemDao
    abstract fun categoryDao(): CategoryDao
    abstract fun configurableItemDao(): ConfigurableItemDao
    abstract fun creditmemoDao(): CreditmemoDao
    abstract fun cryptopaymentDao(): CryptopaymentDao
    abstract fun customerDao(): CustomerDao
    abstract fun customergroupDao(): CustomergroupDao
    abstract fun employeeDao(): EmployeeDao
    abstract fun deviceDao(): DeviceDao
    abstract fun giftcardDao(): GiftcardDao
    abstract fun inventoryDao(): InventoryDao
    abstract fun locationDao(): LocationDao
    abstract fun modifierDao(): ModifierDao
    abstract fun modifiergroupDao(): ModifiergroupDao
    abstract fun orderlineModifierDao(): OrderlineModifierDao
    abstract fun orderlineDao(): OrderlineDao
    abstract fun orderattributeDao(): OrderattributeDao
    abstract fun orderpaymentDao(): OrderpaymentDao
    // The accessor name paymentMethodsDao is plural, unlike the DAO type it returns. Callers must
    // use the name as it stands.
    abstract fun paymentMethodsDao(): PaymentMethodDao
    abstract fun orderDao(): OrderDao
    abstract fun paxpaymentDao(): PaxpaymentDao
    abstract fun priceruleDao(): PriceruleDao
    abstract fun printJobDao(): PrintJobDao
    abstract fun reservationDao(): ReservationDao
    abstract fun rewardDao(): RewardDao
    abstract fun savedorderDao(): SavedorderDao
    abstract fun savedorderlineDao(): SavedorderlineDao
    abstract fun savedorderlineModifierDao(): SavedorderlineModifierDao
    abstract fun savedorderpaymentDao(): SavedorderpaymentDao
    abstract fun barcodeDao(): BarcodeDao
    abstract fun settingDao(): SettingDao
    abstract fun logDao(): LogDao
    abstract fun productAttributeDao(): ProductattributeDao
    abstract fun categoryattributeDao(): CategoryattributeDao
    abstract fun customerattributeDao(): CustomerattributeDao
    abstract fun taxDao(): TaxDao
    abstract fun tierpriceDao(): TierpriceDao
    abstract fun shiftDao(): ShiftDao
    abstract fun tableDao(): TableDao
    abstract fun seatDao(): SeatDao
    // DbRoomDao comes from this app's dao package and serves the DbRoom entity. It has no link to
    // the Room library's own types.
    abstract fun roomDao(): DbRoomDao
    abstract fun couponDao(): CouponDao

    // Everything in the companion is process-wide: the cached database, the last application
    // context, every migration object and the creation callback. These are initialised in the
    // order they are declared.
    companion object {

        @Volatile
        private var instance: PosDatabase? = null

        /**
         * Only an application context is stored here. It lives as long as the process, so keeping
         * it does not hold an activity or service in memory.
         */
        private var context: Context? = null

        /**
         * Each Migration(from, to) moves the schema up by exactly one step, and Room chains them.
         * A database at version 4 being upgraded to 103 runs 4→5, then 5→6, and so on to 102→103.
         * Android's SQLiteOpenHelper runs the whole upgrade in one transaction, so if any
         * statement throws, none of the steps take effect.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // CREATE TABLE may omit defaults because the new table starts empty. Every insert
                // must still supply all four NOT NULL columns.
                database.execSQL("CREATE TABLE `tierprices`(id INTEGER NOT NULL, product_id INTEGER NOT NULL, qty REAL NOT NULL, price REAL NOT NULL, PRIMARY KEY(`id`))")
                // The index lets a lookup of one product's tier prices avoid scanning the whole
                // table. Room compares index names too, so this name must match the one the
                // Tierprice entity declares.
                database.execSQL("CREATE INDEX tierprices_product_id_idx ON tierprices (product_id);")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The three new device columns are nullable and have no default, so every existing
                // device row reads NULL in each of them.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_print5 INTEGER")
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_print6 INTEGER")
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_print7 INTEGER")

                // SQLite treats NULLs as distinct in a unique index, so all existing rows may keep
                // NULL. If two devices are given the same non-null selected_print5, say 3, the
                // second write fails with a constraint error. The same rule applies to every
                // selected_* column indexed below.
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_print5 ON devices(selected_print5)")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_print6 ON devices(selected_print6)")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_print7 ON devices(selected_print7)")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // qty has no default, so existing modifiers read NULL, and the matching entity
                // field must be nullable.
                database.execSQL("ALTER TABLE modifiers ADD COLUMN qty REAL")

                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so
                // DEFAULT 0 is required. Every existing group starts with min_qty 0 and max_qty 0.
                database.execSQL("ALTER TABLE modifiergroups ADD COLUMN min_qty INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE modifiergroups ADD COLUMN max_qty INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // reward_id is nullable, so order lines that existed before this step read NULL.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN reward_id INTEGER")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // orderattributes.order_type is nullable here, while savedorders.order_type from
                // step 19→20 is NOT NULL with ''. Each entity's field must follow its own table's
                // nullability.
                database.execSQL("ALTER TABLE orderattributes ADD COLUMN order_type TEXT")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing saved orders receive the empty string in additional, never NULL, so
                // code reading the column gets a non-null value for old rows.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One step adds the same column and default to four tables, so every existing
                // order, order line, saved order and saved line starts with tax_rounding_diff 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN tax_rounding_diff REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE orders ADD COLUMN tax_rounding_diff REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN tax_rounding_diff REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE savedorders ADD COLUMN tax_rounding_diff REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every existing order line receives the same guid ''. No unique index is created
                // on guid, so these duplicates are permitted.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN guid TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // parent_id is nullable, and existing locations read NULL.
                database.execSQL("ALTER TABLE locations ADD COLUMN parent_id INTEGER")
            }
        }

        val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // start_minute and end_minute are stored as TEXT, not INTEGER, and existing price
                // rules get ''.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN start_minute TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN end_minute TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This adds a single nullable category_id. Step 16→17 later adds the TEXT
                // category_ids, so both columns exist on locations afterwards.
                database.execSQL("ALTER TABLE locations ADD COLUMN category_id INTEGER")
            }
        }

        val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Lines get one nullable pricerule_id, while orders get a TEXT pricerule_ids.
                // Existing lines and orders start with a discount of 0.0 and an empty id list.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pricerule_discount REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pricerule_id INTEGER")

                database.execSQL("ALTER TABLE orders ADD COLUMN pricerule_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE orders ADD COLUMN pricerule_discount REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing locations get '' in category_ids, not NULL.
                database.execSQL("ALTER TABLE locations ADD COLUMN category_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every non-key column is NOT NULL with a default, so an insert that names only
                // some columns still succeeds and fills the rest with 0, 0.0 or ''.
                database.execSQL("CREATE TABLE `cryptopayments`(id INTEGER NOT NULL, company_id INTEGER NOT NULL DEFAULT 0, pos_order_id INTEGER NOT NULL DEFAULT 0, method TEXT NOT NULL DEFAULT '', amount REAL NOT NULL DEFAULT 0.0, amount_denomination REAL NOT NULL DEFAULT 0.0, currency TEXT NOT NULL DEFAULT '', denomination_currency TEXT NOT NULL DEFAULT '', status TEXT NOT NULL DEFAULT '', address TEXT NOT NULL DEFAULT '', uri TEXT NOT NULL DEFAULT '', additional TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
            }
        }

        val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing devices get '' in additional.
                database.execSQL("ALTER TABLE devices ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This adds three NOT NULL text columns to savedorders and two to savedorderlines,
                // all defaulting to ''. Old saved orders and lines therefore read empty strings.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN order_type TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE savedorders ADD COLUMN note TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE savedorders ADD COLUMN label TEXT NOT NULL DEFAULT ''")

                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN note TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN printer_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // selected_kds follows the printer columns: nullable, guarded by a unique index,
                // with NULL allowed on any number of rows.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_kds INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_kds ON devices(selected_kds)")
            }
        }

        val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The scale column uses the same nullable-plus-unique-index pattern as the printer
                // and kds columns.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_scale INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_scale ON devices(selected_scale)")
            }
        }

        val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing categories get '' as status.
                database.execSQL("ALTER TABLE categories ADD COLUMN status TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing order lines get a cost of 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN cost REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This is the second kds column, with the same unique-index rule as selected_kds.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_kds2 INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_kds2 ON devices(selected_kds2)")
            }
        }

        val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The foreign key ties barcodes to products. Once SQLite foreign-key enforcement
                // is on, deleting product 10 also deletes every barcode row whose product_id is
                // 10. Inserting a barcode for a product id missing from products then fails.
                database.execSQL("CREATE TABLE `barcodes`(id INTEGER NOT NULL, product_id INTEGER NOT NULL DEFAULT 0, barcode TEXT NOT NULL DEFAULT '', FOREIGN KEY(product_id) REFERENCES products(id) ON DELETE CASCADE, PRIMARY KEY(id))")
                // The uniqueness covers the pair, not the barcode alone. Rows (5, '123') and (6,
                // '123') can coexist, but a second (5, '123') is rejected.
                database.execSQL("CREATE UNIQUE INDEX index_barcodes_product_id_barcode ON barcodes(product_id, barcode)")
                // The composite index leads with product_id, so it cannot serve lookups by barcode
                // alone. This separate index covers those lookups.
                database.execSQL("CREATE INDEX index_barcodes_barcode ON barcodes(barcode)")
            }
        }

        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_category is nullable, and existing shifts read NULL.
                database.execSQL("ALTER TABLE shifts ADD COLUMN pay_category TEXT")
            }
        }

        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // discount_reason is nullable TEXT with no default.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN discount_reason TEXT")
            }
        }

        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing locations get '' as daily_report_time.
                database.execSQL("ALTER TABLE locations ADD COLUMN daily_report_time TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable but has DEFAULT 0. Existing products read 0, while an
                // insert that explicitly passes NULL stores NULL. Every nullable column with a
                // default below behaves the same way.
                database.execSQL("ALTER TABLE products ADD COLUMN enable_custom_qty INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The logs table is created here. Its sync and status columns arrive in steps
                // 62→63 and 63→64, so the entity matches only after those steps.
                database.execSQL("CREATE TABLE `logs`(id INTEGER NOT NULL, entity_type TEXT NOT NULL DEFAULT '', action TEXT NOT NULL DEFAULT '', entity_id INTEGER NOT NULL DEFAULT 0, employee_id INTEGER NOT NULL DEFAULT 0, location_id INTEGER NOT NULL DEFAULT 0, timestamp TEXT NOT NULL DEFAULT '', device_id TEXT NOT NULL DEFAULT '', trace TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
            }
        }

        val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // print_jobs stores its id lists as TEXT columns, defaulting to '', rather than in
                // child tables.
                database.execSQL("CREATE TABLE `print_jobs`(id INTEGER NOT NULL, order_ids TEXT NOT NULL DEFAULT '', order_guids TEXT NOT NULL DEFAULT '', line_ids TEXT NOT NULL DEFAULT '', text TEXT NOT NULL DEFAULT '', device_id INTEGER NOT NULL DEFAULT 0, result TEXT NOT NULL DEFAULT '', timestamp TEXT NOT NULL DEFAULT '', additional TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
            }
        }

        val MIGRATION_32_33 = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE orderlines ADD COLUMN custom_price REAL")
                // imgUpdatedAt and lastImgUpdatedAt use camel-case column names, unlike the snake
                // case elsewhere. The entity must map exactly these names.
                database.execSQL("ALTER TABLE products ADD COLUMN imgUpdatedAt TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE products ADD COLUMN lastImgUpdatedAt TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_33_34 = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The same NOT NULL '' column is added to order lines and saved order lines in one
                // step.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_34_35 = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE categories ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
                // Existing products get '' as type.
                database.execSQL("ALTER TABLE products ADD COLUMN type TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_35_36 = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing employees get location_id 0.
                database.execSQL("ALTER TABLE employees ADD COLUMN location_id INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_36_37 = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // last_purchase is nullable INTEGER, so existing customers read NULL.
                database.execSQL("ALTER TABLE customers ADD COLUMN last_purchase INTEGER")
            }
        }

        val MIGRATION_37_38 = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // invoice_id is nullable, and existing lines read NULL.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN invoice_id INTEGER")
            }
        }

        val MIGRATION_38_39 = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing modifier groups get '' as options.
                database.execSQL("ALTER TABLE modifiergroups ADD COLUMN options TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_39_40 = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing inventory rows get last_qty 0.0.
                database.execSQL("ALTER TABLE inventories ADD COLUMN last_qty REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_40_41 = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // print_group_name is an INTEGER column defaulting to 0. The modgroup_name column
                // added to orderlinemodifiers is TEXT defaulting to ''.
                database.execSQL("ALTER TABLE modifiergroups ADD COLUMN print_group_name INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE orderlinemodifiers ADD COLUMN modgroup_name TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_41_42 = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The seven columns modifiergroup6_id to modifiergroup12_id are nullable with
                // DEFAULT 0, so existing products read 0 in each. Lower-numbered modifier group
                // columns are not touched by this step.
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup6_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup7_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup8_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup9_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup10_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup11_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE products ADD COLUMN modifiergroup12_id INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_42_43 = object : Migration(42, 43) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing shifts get '' in additional.
                database.execSQL("ALTER TABLE shifts ADD COLUMN additional TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_43_44 = object : Migration(43, 44) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both columns are nullable with defaults, so existing groups read '' and 0.0, but
                // explicit NULLs remain possible.
                database.execSQL("ALTER TABLE customergroups ADD COLUMN wholesale_pricing TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE customergroups ADD COLUMN wholesale_margin REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_44_45 = object : Migration(44, 45) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorderlines receives the guid column that orderlines got in step 11→12, with
                // the same '' for every existing row.
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN guid TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_45_46 = object : Migration(45, 46) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // orderlines.tax_params is NOT NULL here, while savedorderlines.tax_params from
                // step 79→80 is nullable.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN tax_params TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_46_47 = object : Migration(46, 47) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // min_subtotal is nullable with default 0.0. max_subtotal, from step 58→59,
                // follows the same pattern.
                database.execSQL("ALTER TABLE rewards ADD COLUMN min_subtotal REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_47_48 = object : Migration(47, 48) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // date_start and date_end are INTEGER columns defaulting to 0, unlike the TEXT
                // start_minute and end_minute.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN max_cart_allowed REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN date_start INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN date_end INTEGER NOT NULL DEFAULT 0")

                // cartrule_discount is NOT NULL on orderlines. It becomes nullable on orders in
                // step 87→88 and NOT NULL on savedorders in step 93→94, so each entity must match
                // its own table.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN cartrule_discount REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE orderlines ADD COLUMN cartrule_id INTEGER")
            }
        }

        val MIGRATION_48_49 = object : Migration(48, 49) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing price rules get min_cart_qty 0.0.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN min_cart_qty REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_49_50 = object : Migration(49, 50) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorders gets the same two columns and defaults that orders received in step
                // 15→16.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN pricerule_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE savedorders ADD COLUMN pricerule_discount REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_50_51 = object : Migration(50, 51) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Payments and saved payments both start with cashback 0.0.
                database.execSQL("ALTER TABLE orderpayments ADD COLUMN cashback REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE savedorderpayments ADD COLUMN cashback REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_51_52 = object : Migration(51, 52) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One step touches two tables: customers get balance 0.0 and rewards get mode ''.
                database.execSQL("ALTER TABLE customers ADD COLUMN balance REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE rewards ADD COLUMN mode TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_52_53 = object : Migration(52, 53) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing customers get '' as membership_card_no.
                database.execSQL("ALTER TABLE customers ADD COLUMN membership_card_no TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_53_54 = object : Migration(53, 54) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Here additional is nullable with default '', unlike the NOT NULL additional on
                // other tables. The entity fields for these two tables must be nullable.
                database.execSQL("ALTER TABLE modifiergroups ADD COLUMN additional TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE modifiers ADD COLUMN additional TEXT DEFAULT ''")
            }
        }

        val MIGRATION_54_55 = object : Migration(54, 55) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drop and recreate the FTS table
                database.execSQL("DROP TABLE customers_text_index");
                // The DROP on the line before has no IF EXISTS, so this step needs a
                // customers_text_index table at version 54. The new table is an external-content
                // FTS4 index over customers that stores only index data. Its prefix option builds
                // extra indexes for 2-, 4- and 6-character prefix searches. The freshly created
                // table is empty, which is why the 'rebuild' that follows fills it from every
                // existing customers row.
                database.execSQL("CREATE VIRTUAL TABLE customers_text_index USING fts4(content=`customers`, prefix=`2,4,6`, customer_name, email, company, phone_number)")

                // Rebuild the FTS index
                database.execSQL("INSERT INTO customers_text_index(customers_text_index) VALUES ('rebuild')");

                // (Re)create the sync triggers if needed
                database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_UPDATE BEFORE UPDATE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END")
                // These triggers are defined on customers, so dropping the FTS table leaves any
                // existing ones in place; IF NOT EXISTS keeps those and creates the missing ones.
                // The removal runs BEFORE the change because an external-content table reads the
                // old values from customers to find which terms to delete.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_BEFORE_DELETE BEFORE DELETE ON `customers` BEGIN DELETE FROM `customers_text_index` WHERE `docid`=OLD.`rowid`; END")
                // Example: when customer rowid 7 changes email, the BEFORE trigger removes docid 7
                // using the old email. This trigger then inserts docid 7 with the new values, so
                // searches match only the new email.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_UPDATE AFTER UPDATE ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END")
                // New customers are indexed under docid equal to their rowid, the same key that
                // the delete triggers use.
                database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_customers_text_index_AFTER_INSERT AFTER INSERT ON `customers` BEGIN INSERT INTO `customers_text_index`(`docid`, `customer_name`, `email`, `company`, `phone_number`) VALUES (NEW.`rowid`, NEW.`customer_name`, NEW.`email`, NEW.`company`, NEW.`phone_number`); END")
            }
        }

        val MIGRATION_55_56 = object : Migration(55, 56) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing order lines get discount_rounding_diff 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN discount_rounding_diff REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_56_57 = object : Migration(56, 57) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This is the third kds column, nullable and unique like the others.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_kds3 INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_kds3 ON devices(selected_kds3)")
            }
        }

        val MIGRATION_57_58 = object : Migration(57, 58) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // sort_order is nullable with DEFAULT 0, so existing price rules read 0.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN sort_order INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_58_59 = object : Migration(58, 59) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // max_subtotal is nullable with a 0.0 default, mirroring min_subtotal.
                database.execSQL("ALTER TABLE rewards ADD COLUMN max_subtotal REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_59_60 = object : Migration(59, 60) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // orders.device_id is NOT NULL TEXT. shifts.device_id, from step 76→77, is
                // nullable TEXT.
                database.execSQL("ALTER TABLE orders ADD COLUMN device_id TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_60_61 = object : Migration(60, 61) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing price rules get '' as location_ids.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN location_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_61_62 = object : Migration(61, 62) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This is the fourth kds column, with the same unique-index rule.
                database.execSQL("ALTER TABLE devices ADD COLUMN selected_kds4 INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_devices_selected_kds4 ON devices(selected_kds4)")
            }
        }

        val MIGRATION_62_63 = object : Migration(62, 63) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing log rows get sync 0.
                database.execSQL("ALTER TABLE logs ADD COLUMN sync INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_63_64 = object : Migration(63, 64) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing log rows get status ''.
                database.execSQL("ALTER TABLE logs ADD COLUMN status TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_64_65 = object : Migration(64, 65) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pricerules.vendor_ids is NOT NULL TEXT, while products.vendor_id is a nullable
                // INTEGER defaulting to 0.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN vendor_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE products ADD COLUMN vendor_id INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_65_66 = object : Migration(65, 66) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The doubled space before DEFAULT is plain whitespace to SQLite. The column is
                // nullable with DEFAULT 0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN vendor_id INTEGER  DEFAULT 0")
            }
        }

        val MIGRATION_66_67 = object : Migration(66, 67) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing inventory rows get is_unlimited 0.
                database.execSQL("ALTER TABLE inventories ADD COLUMN is_unlimited INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_67_68 = object : Migration(67, 68) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Four NOT NULL text columns are added; steps 83→84 later add product4_ids and
                // category4_ids.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN category2_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN product2_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN category3_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN product3_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_68_69 = object : Migration(68, 69) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // redeem_amount is nullable with a 0.0 default.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN redeem_amount REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_69_70 = object : Migration(69, 70) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // orders and savedorders both get redeem_total as NOT NULL 0.0.
                database.execSQL("ALTER TABLE orders ADD COLUMN redeem_total REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE savedorders ADD COLUMN redeem_total REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_70_71 = object : Migration(70, 71) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // icon is nullable with default ''.
                database.execSQL("ALTER TABLE modifiers ADD COLUMN icon TEXT DEFAULT ''")
            }
        }

        val MIGRATION_71_72 = object : Migration(71, 72) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // sort_order on modifiers is nullable with DEFAULT 0.
                database.execSQL("ALTER TABLE modifiers ADD COLUMN sort_order INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_72_73 = object : Migration(72, 73) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_discount is nullable on orderlines and orders. savedorders gets it in step
                // 74→75 and savedorderlines in step 101→102.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pay_discount REAL DEFAULT 0.0")
                database.execSQL("ALTER TABLE orders ADD COLUMN pay_discount REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_73_74 = object : Migration(73, 74) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_discount_percentage is nullable with default 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pay_discount_percentage REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_74_75 = object : Migration(74, 75) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorders.pay_discount is nullable with default 0.0, like orders.pay_discount.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN pay_discount REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_75_76 = object : Migration(75, 76) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // show_on_list has no default, so existing attributes read NULL.
                database.execSQL("ALTER TABLE customerattributes ADD COLUMN show_on_list INTEGER")
            }
        }

        val MIGRATION_76_77 = object : Migration(76, 77) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // shifts.device_id is nullable with default ''.
                database.execSQL("ALTER TABLE shifts ADD COLUMN device_id TEXT DEFAULT ''")
            }
        }

        val MIGRATION_77_78 = object : Migration(77, 78) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // excluding_customergroup_ids is nullable with default ''.
                database.execSQL("ALTER TABLE rewards ADD COLUMN excluding_customergroup_ids TEXT DEFAULT ''")
            }
        }

        val MIGRATION_78_79 = object : Migration(78, 79) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorderlinemodifiers.modgroup_name is nullable, while
                // orderlinemodifiers.modgroup_name from step 40→41 is NOT NULL.
                database.execSQL("ALTER TABLE savedorderlinemodifiers ADD COLUMN modgroup_name TEXT DEFAULT ''")
            }
        }

        val MIGRATION_79_80 = object : Migration(79, 80) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorderlines.tax_params is nullable, unlike the NOT NULL
                // orderlines.tax_params.
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN tax_params TEXT DEFAULT ''")
            }
        }

        val MIGRATION_80_81 = object : Migration(80, 81) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // created_at is nullable TEXT defaulting to ''.
                database.execSQL("ALTER TABLE orders ADD COLUMN created_at TEXT DEFAULT ''")
            }
        }

        val MIGRATION_81_82 = object : Migration(81, 82) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing saved lines get pricerule_discount 0.0.
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN pricerule_discount REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_82_83 = object : Migration(82, 83) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The foreign key makes deleting a price rule also delete its coupons once foreign
                // keys are enforced. is_single_use and used default to NULL explicitly, so both
                // stay NULL unless an insert sets them.
                database.execSQL("CREATE TABLE `coupons`(id INTEGER NOT NULL, code TEXT NOT NULL DEFAULT '', pricerule_id INTEGER NOT NULL DEFAULT 0, is_single_use INTEGER DEFAULT NULL, used INTEGER DEFAULT NULL, additional TEXT NOT NULL DEFAULT '', FOREIGN KEY(pricerule_id) REFERENCES pricerules(id) ON DELETE CASCADE, PRIMARY KEY(id))")
            }
        }

        val MIGRATION_83_84 = object : Migration(83, 84) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The product4_ids and category4_ids columns extend the numbered id lists from
                // step 67→68.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN product4_ids TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE pricerules ADD COLUMN category4_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_84_85 = object : Migration(84, 85) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_fee on orderlines is nullable with default 0.0; orders gets it in the next
                // step.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pay_fee REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_85_86 = object : Migration(85, 86) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_fee on orders is nullable with default 0.0.
                database.execSQL("ALTER TABLE orders ADD COLUMN pay_fee REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_86_87 = object : Migration(86, 87) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // product_price is nullable with default 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN product_price REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_87_88 = object : Migration(87, 88) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // orders.cartrule_discount is nullable here.
                database.execSQL("ALTER TABLE orders ADD COLUMN cartrule_discount REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_88_89 = object : Migration(88, 89) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Payments and saved payments both start with fee 0.0.
                database.execSQL("ALTER TABLE orderpayments ADD COLUMN fee REAL NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE savedorderpayments ADD COLUMN fee REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_89_90 = object : Migration(89, 90) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // pay_fee_percentage is nullable with default 0.0.
                database.execSQL("ALTER TABLE orderlines ADD COLUMN pay_fee_percentage REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_90_91 = object : Migration(90, 91) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The embedded newlines in the SQL string are whitespace to SQLite. product_id and
                // child_id have no default, so every insert must supply them.
                database.execSQL("CREATE TABLE `configurableitems`(id INTEGER NOT NULL, \n                    product_id INTEGER NOT NULL, \n                    child_id INTEGER NOT NULL, \n                    variation_attribute_ids TEXT NOT NULL DEFAULT '',\n                    variation_attribute_values TEXT NOT NULL DEFAULT '',\n                    PRIMARY KEY(id))")
            }
        }

        val MIGRATION_91_92 = object : Migration(91, 92) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing customers get invoice_balance 0.0.
                database.execSQL("ALTER TABLE customers ADD COLUMN invoice_balance REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_92_93 = object : Migration(92, 93) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // max_per_transaction is nullable with default 0.0.
                database.execSQL("ALTER TABLE rewards ADD COLUMN max_per_transaction REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_93_94 = object : Migration(93, 94) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorders.cartrule_discount is NOT NULL, unlike the nullable column on orders.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN cartrule_discount REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_94_95 = object : Migration(94, 95) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing price rules get '' as exclude_customergroup_ids.
                database.execSQL("ALTER TABLE pricerules ADD COLUMN exclude_customergroup_ids TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_95_96 = object : Migration(95, 96) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // second_category_id is nullable with DEFAULT 0. The index created next lets
                // lookups by second category avoid a full scan.
                database.execSQL("ALTER TABLE products ADD COLUMN second_category_id INTEGER  DEFAULT 0")
                database.execSQL("CREATE INDEX index_products_second_category_id ON products(second_category_id)")
            }
        }

        val MIGRATION_96_97 = object : Migration(96, 97) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // updated_at is nullable TEXT defaulting to ''.
                database.execSQL("ALTER TABLE orders ADD COLUMN updated_at TEXT DEFAULT ''")
            }
        }

        val MIGRATION_97_98 = object : Migration(97, 98) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // products.parent_product_id defaults to 0. orderlines.parent_product_id has no
                // default, so existing lines read NULL.
                database.execSQL("ALTER TABLE products ADD COLUMN parent_product_id INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE orderlines ADD COLUMN parent_product_id INTEGER")
            }
        }

        val MIGRATION_98_99 = object : Migration(98, 99) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // driver_id is nullable, and existing saved orders read NULL.
                database.execSQL("ALTER TABLE savedorders ADD COLUMN driver_id INTEGER")
            }
        }

        val MIGRATION_99_100 = object : Migration(99, 100) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // employees.additional is nullable with default ''.
                database.execSQL("ALTER TABLE employees ADD COLUMN additional TEXT DEFAULT ''")
            }
        }

        val MIGRATION_100_101 = object : Migration(100, 101) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // `values` is back-quoted because VALUES is an SQL keyword. id is declared PRIMARY
                // KEY inline, and every other column is nullable with default ''.
                database.execSQL("CREATE TABLE categoryattributes(id INTEGER NOT NULL PRIMARY KEY,code TEXT DEFAULT '',name TEXT DEFAULT '',type TEXT DEFAULT '',frontend_input TEXT DEFAULT '',`values` TEXT DEFAULT '',labels TEXT DEFAULT '')")
            }
        }

        val MIGRATION_101_102 = object : Migration(101, 102) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // savedorderlines.pay_discount is nullable with default 0.0.
                database.execSQL("ALTER TABLE savedorderlines ADD COLUMN pay_discount REAL DEFAULT 0.0")
            }
        }

        val MIGRATION_102_103 = object : Migration(102, 103) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both columns are added to the coupons table from step 82→83. They are nullable
                // with no default, so existing coupons read NULL.
                database.execSQL("ALTER TABLE coupons ADD COLUMN customer_id INTEGER")
                database.execSQL("ALTER TABLE coupons ADD COLUMN single_use_per_customer INTEGER")
            }
        }

        /**
         * Uses double-checked locking: once the database is built, the unlocked first check skips
         * the lock entirely. The declared return type is nullable, but instance is set whenever
         * build() succeeds. If build() throws, instance stays null and the exception reaches the
         * caller.
         */
        fun getInstance(context: Context): PosDatabase? {

            if (instance == null) {
                // The lock is the PosDatabase class object, so at most one thread at a time can
                // enter the build.
                synchronized(PosDatabase::class) {

                    // The inner check stops a second thread that also passed the outer check from
                    // building a second database on the same "pos_database" file. build() does not
                    // open the file; the migrations run on first access.
                    // fallbackToDestructiveMigration makes Room drop and recreate every table,
                    // losing all local data, when no chain of added steps reaches the target
                    // version, for example from a database at version 3.
                    if (instance == null) instance = Room.databaseBuilder(
                        context.applicationContext,
                        PosDatabase::class.java, "pos_database")
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .addMigrations(MIGRATION_7_8)
                            .addMigrations(MIGRATION_8_9)
                            .addMigrations(MIGRATION_9_10)
                            .addMigrations(MIGRATION_10_11)
                            .addMigrations(MIGRATION_11_12)
                            .addMigrations(MIGRATION_12_13)
                            .addMigrations(MIGRATION_13_14)
                            .addMigrations(MIGRATION_14_15)
                            .addMigrations(MIGRATION_15_16)
                            .addMigrations(MIGRATION_16_17)
                            .addMigrations(MIGRATION_17_18)
                            .addMigrations(MIGRATION_18_19)
                            .addMigrations(MIGRATION_19_20)
                            .addMigrations(MIGRATION_20_21)
                            .addMigrations(MIGRATION_21_22)
                            .addMigrations(MIGRATION_22_23)
                            .addMigrations(MIGRATION_23_24)
                            .addMigrations(MIGRATION_24_25)
                            .addMigrations(MIGRATION_25_26)
                            .addMigrations(MIGRATION_26_27)
                            .addMigrations(MIGRATION_27_28)
                            .addMigrations(MIGRATION_28_29)
                            .addMigrations(MIGRATION_29_30)
                            .addMigrations(MIGRATION_30_31)
                            .addMigrations(MIGRATION_31_32)
                            .addMigrations(MIGRATION_32_33)
                            .addMigrations(MIGRATION_33_34)
                            .addMigrations(MIGRATION_34_35)
                            .addMigrations(MIGRATION_35_36)
                            .addMigrations(MIGRATION_36_37)
                            .addMigrations(MIGRATION_37_38)
                            .addMigrations(MIGRATION_38_39)
                            .addMigrations(MIGRATION_39_40)
                            .addMigrations(MIGRATION_40_41)
                            .addMigrations(MIGRATION_41_42)
                            .addMigrations(MIGRATION_42_43)
                            .addMigrations(MIGRATION_43_44)
                            .addMigrations(MIGRATION_44_45)
                            .addMigrations(MIGRATION_45_46)
                            .addMigrations(MIGRATION_46_47)
                            .addMigrations(MIGRATION_47_48)
                            .addMigrations(MIGRATION_48_49)
                            .addMigrations(MIGRATION_49_50)
                            .addMigrations(MIGRATION_50_51)
                            .addMigrations(MIGRATION_51_52)
                            .addMigrations(MIGRATION_52_53)
                            .addMigrations(MIGRATION_53_54)
                            .addMigrations(MIGRATION_54_55)
                            .addMigrations(MIGRATION_55_56)
                            .addMigrations(MIGRATION_56_57)
                            .addMigrations(MIGRATION_57_58)
                            .addMigrations(MIGRATION_58_59)
                            .addMigrations(MIGRATION_59_60)
                            .addMigrations(MIGRATION_60_61)
                            .addMigrations(MIGRATION_61_62)
                            .addMigrations(MIGRATION_62_63)
                            .addMigrations(MIGRATION_63_64)
                            .addMigrations(MIGRATION_64_65)
                            .addMigrations(MIGRATION_65_66)
                            .addMigrations(MIGRATION_66_67)
                            .addMigrations(MIGRATION_67_68)
                            .addMigrations(MIGRATION_68_69)
                            .addMigrations(MIGRATION_69_70)
                            .addMigrations(MIGRATION_70_71)
                            .addMigrations(MIGRATION_71_72)
                            .addMigrations(MIGRATION_72_73)
                            .addMigrations(MIGRATION_73_74)
                            .addMigrations(MIGRATION_74_75)
                            .addMigrations(MIGRATION_75_76)
                            .addMigrations(MIGRATION_76_77)
                            .addMigrations(MIGRATION_77_78)
                            .addMigrations(MIGRATION_78_79)
                            .addMigrations(MIGRATION_79_80)
                            .addMigrations(MIGRATION_80_81)
                            .addMigrations(MIGRATION_81_82)
                            .addMigrations(MIGRATION_82_83)
                            .addMigrations(MIGRATION_83_84)
                            .addMigrations(MIGRATION_84_85)
                            .addMigrations(MIGRATION_85_86)
                            .addMigrations(MIGRATION_86_87)
                            .addMigrations(MIGRATION_87_88)
                            .addMigrations(MIGRATION_88_89)
                            .addMigrations(MIGRATION_89_90)
                            .addMigrations(MIGRATION_90_91)
                            .addMigrations(MIGRATION_91_92)
                            .addMigrations(MIGRATION_92_93)
                            .addMigrations(MIGRATION_93_94)
                            .addMigrations(MIGRATION_94_95)
                            .addMigrations(MIGRATION_95_96)
                            .addMigrations(MIGRATION_96_97)
                            .addMigrations(MIGRATION_97_98)
                            .addMigrations(MIGRATION_98_99)
                            .addMigrations(MIGRATION_99_100)
                            .addMigrations(MIGRATION_100_101)
                            .addMigrations(MIGRATION_101_102)
                            .addMigrations(MIGRATION_102_103)
                            .fallbackToDestructiveMigration()
                            .addCallback(roomCallback).build()
                }
            }
            // Runs on every call, so the stored context is the application context of whichever
            // was passed last, even when the instance already existed.
            this.context = context.applicationContext
            // This returns the cached instance, which may have been built by an earlier call with
            // a different context.
            return instance
        }

        /**
         * The !! throws NullPointerException if getInstance has not built the database yet, or if
         * destroyInstance has cleared it. Callers must therefore run getInstance first.
         */
        fun getExisting(): PosDatabase {
            return instance!!
        }

        val existing: PosDatabase @JvmName("existingDb") get() = getExisting()

        /**
         * This only drops the cached reference and takes no lock. After it runs, getExisting
         * throws until getInstance builds a new database.
         */
        fun destroyInstance() {
            instance = null
        }

        /**
         * Room calls onCreate when it creates the database's tables for the first time. It is not
         * called on later opens or when migrations run.
         */
        private val roomCallback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Passes the current value of instance, and starts the task from the thread that
                // is opening the database.
                PopulateDbAsyncTask(instance).execute()
            }
        }
    }

    // The three DAOs are fetched once, when the task is constructed. Because of the ?. calls, a
    // null database leaves all three as null.
    class PopulateDbAsyncTask(db: PosDatabase?) : AsyncTask<Unit, Unit, Unit>() {
        private val productDao = db?.productDao()
        private val categoryDao = db?.categoryDao()
        private val taxDao = db?.taxDao()

        /**
         * Runs off the main thread and takes no arguments. It returns Unit, so the task produces
         * no result.
         */
        override fun doInBackground(vararg p0: Unit?) {
            // No seed data is inserted on creation.
        }
    }
}
