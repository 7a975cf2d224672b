/*
 * Stores and reads Location rows in the locations table. Insert, update and delete go through
 * statement adapters built in the constructor, which bind fields in __values order, and each runs
 * in its own transaction. Other reads and deletes use __query and __exec. Observable reads pass
 * TABLES and a Callable wrapping the query to __live. The active location carries selected = 1;
 * setCurrentLocation sets it and resetCurrentLocation clears it.
 */
package com.evvitor.mobilepos.db.dao;

import static com.evvitor.mobilepos.db.dao.OrderlineDao_Impl.*;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.db.entity.Location;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the locations table. entityId is id, and the active location (current_location)
 * has selected = 1.
 */
@SuppressWarnings("unchecked")
public final class LocationDao_Impl implements LocationDao {
  private static final String[] TABLES = {"locations"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;

  private final EntityDeletionOrUpdateAdapter<Location> __deletionAdapterOfLocation;

  private final EntityDeletionOrUpdateAdapter<Location> __updateAdapterOfLocation;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a duplicate id; an id of 0 goes in as NULL and gets a new key.
        return "INSERT OR IGNORE INTO `locations`(`name`,`bio`,`phone`,`email`,`location_type`,`street`,`city`,`state`,`postcode`,`country`,`receipt_config`,`label_config`,`allow_tips`,`parent_id`,`category_id`,`category_ids`,`warehouse_id`,`daily_report_time`,`selected`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
        // Placeholders 1 to 20 take __values in order, and the twentieth is the id, which nullif
        // turns into NULL when it is 0.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfLocation = new EntityDeletionOrUpdateAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `locations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
        // Only the id decides which row is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocation = new EntityDeletionOrUpdateAdapter<Location>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `locations` SET `name` = ?,`bio` = ?,`phone` = ?,`email` = ?,`location_type` = ?,`street` = ?,`city` = ?,`state` = ?,`postcode` = ?,`country` = ?,`receipt_config` = ?,`label_config` = ?,`allow_tips` = ?,`parent_id` = ?,`category_id` = ?,`category_ids` = ?,`warehouse_id` = ?,`daily_report_time` = ?,`selected` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Location value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // __values covers placeholders 1 to 20, ending with the id in SET, and the WHERE id is
        // placeholder 21. An id of 12 binds 12 to both, so the key is unchanged.
        stmt.bindLong(20 + 1, value.getId());
      }
    };
  }

  /**
   * Gives the column order for insert and update, so its 20 entries must match both column lists,
   * with id last.
   */
  private static Object[] __values(Location value) {
        return new Object[]{value.getName(), value.getBio(), value.getPhone(), value.getEmail(),
            value.getLocation_type(), value.getStreet(), value.getCity(), value.getState(),
            value.getPostcode(), value.getCountry(), value.getReceipt_config(),
            value.getLabel_config(), value.getAllow_tips(), value.getParent_id(),
            value.getCategory_id(), value.getCategory_ids(), value.getWarehouse_id(),
            value.getDaily_report_time(), value.getSelected(), value.getId()};
  }

  @Override
  public long insert(final Location location) {
    // Room rejects a call from a coroutine inside a suspending transaction. The finally rolls the
    // work back if an exception skipped setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR IGNORE skips a conflicting row, and Room then returns -1 instead of the new row id.
      long _result = __insertionAdapterOfLocation.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Location location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns how many rows changed. That is 0 when no row has this id or when OR IGNORE skipped
      // a conflicting change.
      int _result = __updateAdapterOfLocation.handle(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Location location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Location>> getAllLocations() {
    // The query has no ORDER BY, so the order of locations is whatever SQLite returns.
    return __liveLocations("SELECT * FROM locations");
  }

  @Override
  public List<Location> load(final int entityId) {
    // LIMIT 1 keeps the list to zero or one location, and getLocation runs the same query.
    return __locations("SELECT * FROM locations WHERE id = ? LIMIT 1", entityId);
  }

  @Override
  public List<Location> getLocation(final int locationId) {
    return __locations("SELECT * FROM locations WHERE id = ? LIMIT 1", locationId);
  }

  @Override
  public void deleteById(final int entityId) {
    __exec(__db, "DELETE FROM locations WHERE id = ?", entityId);
  }

  @Override
  public void deleteAllLocations() {
    __exec(__db, "DELETE FROM locations");
  }

  @Override
  public LiveData<Location> getLocationByIdObservable(final int locationId) {
    return __live(__db, TABLES, new Callable<Location>() {
      @Override
      public Location call() {
        final List<Location> _list = getLocation(locationId);
        // Returns null while no location has this id, so observers must handle a null value.
        return _list.isEmpty() ? null : _list.get(0);
      }
    });
  }

  @Override
  public LiveData<List<Location>> selectCurrentLocationObservable() {
    // Emits a list because the query does not limit the result to one row.
    return __liveLocations("SELECT * FROM locations WHERE selected = 1");
  }

  @Override
  public void setCurrentLocation(final int locationId) {
    // Only sets the flag. resetCurrentLocation must run first, or the previously active row keeps
    // selected = 1 too.
    __exec(__db, "UPDATE locations SET selected = 1 WHERE id = ?", locationId);
  }

  @Override
  public void resetCurrentLocation() {
    // Clears the flag with NULL, which the selected = 1 filter excludes just as it would exclude
    // 0.
    __exec(__db, "UPDATE locations SET selected = NULL WHERE selected = 1");
  }

  private List<Location> __locations(String sql, Object... args) {
    return __query(__db, LocationDao_Impl::__entityCursorConverterLocation, sql, args);
  }

  /**
   * Takes only sql with no arguments, so it can observe only queries without ? placeholders.
   */
  private LiveData<List<Location>> __liveLocations(final String sql) {
    return __live(__db, TABLES, new Callable<List<Location>>() {
      @Override
      public List<Location> call() {
        // Each rerun builds a fresh list from the same query.
        return __locations(sql);
      }
    });
  }

  /**
   * Builds a new Location for each row and reads back every column that insert writes, including
   * id.
   */
  private static Location __entityCursorConverterLocation(Cursor _c) {
    final Location _e = new Location();
    _e.setName(__s(_c, "name"));
    _e.setBio(__s(_c, "bio"));
    _e.setPhone(__s(_c, "phone"));
    _e.setEmail(__s(_c, "email"));
    _e.setLocation_type(__I(_c, "location_type"));
    _e.setStreet(__s(_c, "street"));
    _e.setCity(__s(_c, "city"));
    _e.setState(__s(_c, "state"));
    _e.setPostcode(__s(_c, "postcode"));
    _e.setCountry(__I(_c, "country"));
    _e.setReceipt_config(__s(_c, "receipt_config"));
    _e.setLabel_config(__s(_c, "label_config"));
    _e.setAllow_tips(__b(_c, "allow_tips"));
    _e.setParent_id(__I(_c, "parent_id"));
    _e.setCategory_id(__I(_c, "category_id"));
    _e.setCategory_ids(__s(_c, "category_ids"));
    _e.setWarehouse_id(__I(_c, "warehouse_id"));
    _e.setDaily_report_time(__s(_c, "daily_report_time"));
    _e.setSelected(__B(_c, "selected"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
