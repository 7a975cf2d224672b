/*
 * Reads and writes Device rows in the devices table, each holding identifiers, a type, a company,
 * a location and a set of selected_* flag columns. Entity writes go through Room adapters whose
 * bind step passes one ordered Object array from __values to SimpleSQLiteQuery.bind, so the column
 * lists in the insert and update SQL and that array must stay in the same order. All other
 * statements are SQL strings passed with their arguments to __devices or __liveDevices for reads,
 * or to __exec for writes, and reads map rows through __entityCursorConverterDevice. The flag
 * methods come in triples per role: an observable select of rows with the flag at 1, a reset that
 * clears it to NULL and a set that raises it on one id.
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

import com.evvitor.mobilepos.db.entity.Device;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the devices table. Each current_* role flag is a selected_* column (current_p2 is
 * selected_print2, current_ffs is selected_frontfacing); a cleared flag is NULL, because the
 * migrations put unique indexes on several of them. A device's kind is its device_type: payment
 * terminals are pax_terminal or sunmi_terminal, printers printer, kitchen displays kds, customer
 * displays frontscreen, drawers cashdrawer, scales scale and proxy stations proxy. A device belongs
 * to a location through location_id, and to a parent location when its location's parent_id is
 * that location.
 */
@SuppressWarnings("unchecked")
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * The table list passed to __live by every observable query in this class; locations, read by
   * AT_LOCATION's subquery, is not in it.
   */
  private static final String[] TABLES = {"devices"};

  /**
   * Takes two arguments, and every caller here passes locationId to both: with 7, it matches
   * devices at location 7 and at any location whose parent_id is 7, one level down only.
   */
  private static final String AT_LOCATION = "(location_id = ? OR location_id IN (SELECT id FROM locations WHERE parent_id = ?))";

  /**
   * Sorts case-insensitively by device_name; NOCASE folds only ASCII letters, and in ascending
   * order rows with a NULL name come first.
   */
  private static final String BY_NAME = " ORDER BY device_name COLLATE NOCASE";

  /**
   * Passed to __exec, __query and __live by the helpers here; its transactions wrap the three
   * adapter-based writes.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __deletionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      // The SQL says OR IGNORE: a row that breaks a constraint is skipped, and insertAndReturnId
      // then returns -1 rather than throwing.
      @Override
      public String createQuery() {
        // OR ABORT throws on a duplicate id; an id of 0 goes in as NULL and gets a new key.
        return "INSERT OR IGNORE INTO `devices`(`device_id`,`device_name`,`device_type`,`device_model`,`key`,`ip_address`,`int_addr`,`connection_id`,`proxy_id`,`company_id`,`location_id`,`custom_print`,`selected_payment`,`selected_print`,`selected_print2`,`selected_print3`,`selected_print4`,`selected_print5`,`selected_print6`,`selected_print7`,`selected_label`,`selected_drawer`,`selected_frontfacing`,`selected_kds`,`selected_kds2`,`selected_kds3`,`selected_kds4`,`selected_scale`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // SimpleSQLiteQuery.bind sets placeholder i+1 from array element i by its runtime type, a
        // null as NULL and a Boolean as 1 or 0, so the 30 values from __values land on the 30
        // listed columns in order, id last.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `devices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Only the id decides which row is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // The first 30 placeholders take the same array as the insert, and the 31st is the WHERE
        // id.
        return "UPDATE OR IGNORE `devices` SET `device_id` = ?,`device_name` = ?,`device_type` = ?,`device_model` = ?,`key` = ?,`ip_address` = ?,`int_addr` = ?,`connection_id` = ?,`proxy_id` = ?,`company_id` = ?,`location_id` = ?,`custom_print` = ?,`selected_payment` = ?,`selected_print` = ?,`selected_print2` = ?,`selected_print3` = ?,`selected_print4` = ?,`selected_print5` = ?,`selected_print6` = ?,`selected_print7` = ?,`selected_label` = ?,`selected_drawer` = ?,`selected_frontfacing` = ?,`selected_kds` = ?,`selected_kds2` = ?,`selected_kds3` = ?,`selected_kds4` = ?,`selected_scale` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // Index 31 comes after the 30 bound by __values and picks the row to rewrite by the
        // entity's own id, so an update cannot change a device's id.
        stmt.bindLong(30 + 1, value.getId());
      }
    };
  }

  /**
   * Column order for both adapters: a new column needs its getter at the same position here as in
   * both createQuery strings, or every later value shifts one placeholder.
   */
  private static Object[] __values(Device value) {
        return new Object[]{value.getDevice_id(), value.getDevice_name(), value.getDevice_type(),
            value.getDevice_model(), value.getKey(), value.getIp_address(), value.getInt_addr(),
            value.getConnection_id(), value.getProxy_id(), value.getCompany_id(),
            value.getLocation_id(), value.getCustom_print(), value.getSelected_payment(),
            value.getSelected_print(), value.getSelected_print2(), value.getSelected_print3(),
            value.getSelected_print4(), value.getSelected_print5(), value.getSelected_print6(),
            value.getSelected_print7(), value.getSelected_label(), value.getSelected_drawer(),
            value.getSelected_frontfacing(), value.getSelected_kds(), value.getSelected_kds2(),
            value.getSelected_kds3(), value.getSelected_kds4(), value.getSelected_scale(),
            value.getAdditional(), value.getId()};
  }

  /**
   * Returns the assigned row id, or -1 when OR IGNORE dropped the row.
   */
  @Override
  public long insert(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDevice.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Number of rows rewritten, 0 when no row has the entity's id or a conflict was ignored.
   */
  @Override
  public int update(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The count from handle is discarded, so callers cannot tell whether a row was deleted.
   */
  @Override
  public void delete(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Device>> getAllDevices() {
    // Like every observable here, this goes through __liveDevices, which reruns the same SQL each
    // time its Callable is called.
    return __liveDevices("SELECT * FROM devices" + BY_NAME);
  }

  @Override
  public List<Device> load(final int entityId) {
    return __devices("SELECT * FROM devices WHERE id = ?", entityId);
  }

  /**
   * Deletes through __exec with the id as the only argument, with no shared prepared statement as
   * the delete adapter has.
   */
  @Override
  public void deleteById(final int entityId) {
    __exec(__db, "DELETE FROM devices WHERE id = ?", entityId);
  }

  /**
   * No WHERE clause: clears the whole table, including any device that holds a selected_* flag, so
   * those roles are left unassigned.
   */
  @Override
  public void deleteAllDevices() {
    __exec(__db, "DELETE FROM devices");
  }

  /**
   * Returns every row flagged for the role, so callers get an empty list when no device is
   * selected.
   */
  @Override
  public LiveData<List<Device>> selectCurrentPaymentDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_payment = 1");
  }

  /**
   * Touches only rows currently at 1, leaving every other row's value as it is.
   */
  @Override
  public void resetCurrentPayment() {
    __exec(__db, "UPDATE devices SET selected_payment = NULL WHERE selected_payment = 1");
  }

  /**
   * Raises the flag on deviceId without clearing other rows; calling resetCurrentPayment first is
   * what leaves one device flagged, for example reset then set(4) makes row 4 the only match for
   * selectCurrentPaymentDeviceObservable.
   */
  @Override
  public void setCurrentPayment(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_payment = 1 WHERE id = ?", deviceId);
  }

  /**
   * The kds, kds2 to kds4, print to print7, frontfacing, drawer, label and scale roles below
   * repeat this select, reset and set pattern, each on its own selected_* column.
   */
  @Override
  public LiveData<List<Device>> selectCurrentKdsDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_kds = 1");
  }

  @Override
  public void resetCurrentKds() {
    __exec(__db, "UPDATE devices SET selected_kds = NULL WHERE selected_kds = 1");
  }

  @Override
  public void setCurrentKds(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_kds = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentKds2DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_kds2 = 1");
  }

  @Override
  public void resetCurrentKds2() {
    __exec(__db, "UPDATE devices SET selected_kds2 = NULL WHERE selected_kds2 = 1");
  }

  @Override
  public void setCurrentKds2(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_kds2 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentKds3DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_kds3 = 1");
  }

  @Override
  public void resetCurrentKds3() {
    __exec(__db, "UPDATE devices SET selected_kds3 = NULL WHERE selected_kds3 = 1");
  }

  @Override
  public void setCurrentKds3(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_kds3 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentKds4DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_kds4 = 1");
  }

  @Override
  public void resetCurrentKds4() {
    __exec(__db, "UPDATE devices SET selected_kds4 = NULL WHERE selected_kds4 = 1");
  }

  @Override
  public void setCurrentKds4(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_kds4 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrintDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print = 1");
  }

  @Override
  public void resetCurrentReceiptPrinter() {
    __exec(__db, "UPDATE devices SET selected_print = NULL WHERE selected_print = 1");
  }

  @Override
  public void setCurrentReceiptPrinter(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint2DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print2 = 1");
  }

  @Override
  public void resetCurrentPrinter2() {
    __exec(__db, "UPDATE devices SET selected_print2 = NULL WHERE selected_print2 = 1");
  }

  @Override
  public void setCurrentPrint2(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print2 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint3DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print3 = 1");
  }

  @Override
  public void resetCurrentPrinter3() {
    __exec(__db, "UPDATE devices SET selected_print3 = NULL WHERE selected_print3 = 1");
  }

  @Override
  public void setCurrentPrint3(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print3 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint4DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print4 = 1");
  }

  @Override
  public void resetCurrentPrinter4() {
    __exec(__db, "UPDATE devices SET selected_print4 = NULL WHERE selected_print4 = 1");
  }

  @Override
  public void setCurrentPrint4(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print4 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint5DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print5 = 1");
  }

  @Override
  public void resetCurrentPrinter5() {
    __exec(__db, "UPDATE devices SET selected_print5 = NULL WHERE selected_print5 = 1");
  }

  @Override
  public void setCurrentPrint5(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print5 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint6DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print6 = 1");
  }

  @Override
  public void resetCurrentPrinter6() {
    __exec(__db, "UPDATE devices SET selected_print6 = NULL WHERE selected_print6 = 1");
  }

  @Override
  public void setCurrentPrint6(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print6 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentPrint7DeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_print7 = 1");
  }

  @Override
  public void resetCurrentPrinter7() {
    __exec(__db, "UPDATE devices SET selected_print7 = NULL WHERE selected_print7 = 1");
  }

  @Override
  public void setCurrentPrint7(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_print7 = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentFfsDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_frontfacing = 1");
  }

  @Override
  public void resetCurrentFrontfacing() {
    __exec(__db, "UPDATE devices SET selected_frontfacing = NULL WHERE selected_frontfacing = 1");
  }

  @Override
  public void setCurrentFrontfacing(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_frontfacing = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentDrawerDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_drawer = 1");
  }

  @Override
  public void resetCurrentDrawer() {
    __exec(__db, "UPDATE devices SET selected_drawer = NULL WHERE selected_drawer = 1");
  }

  @Override
  public void setCurrentDrawer(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_drawer = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentLabelDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_label = 1");
  }

  @Override
  public void resetCurrentLabel() {
    __exec(__db, "UPDATE devices SET selected_label = NULL WHERE selected_label = 1");
  }

  @Override
  public void setCurrentLabel(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_label = 1 WHERE id = ?", deviceId);
  }

  @Override
  public LiveData<List<Device>> selectCurrentScaleDeviceObservable() {
    return __liveDevices("SELECT * FROM devices WHERE selected_scale = 1");
  }

  @Override
  public void resetCurrentScale() {
    __exec(__db, "UPDATE devices SET selected_scale = NULL WHERE selected_scale = 1");
  }

  @Override
  public void setCurrentScale(final int deviceId) {
    __exec(__db, "UPDATE devices SET selected_scale = 1 WHERE id = ?", deviceId);
  }

  /**
   * No WHERE clause: moves every device row to locationId, whatever location each had.
   */
  @Override
  public void updateLocation(final int locationId) {
    __exec(__db, "UPDATE devices SET location_id = ?", locationId);
  }

  /**
   * Matches location_id exactly rather than using AT_LOCATION, so terminals at child locations are
   * not included.
   */
  @Override
  public List<Device> selectLocationPaymentDevices(final int locationId) {
    return __devices("SELECT * FROM devices WHERE location_id = ? AND device_type IN ('pax_terminal', 'sunmi_terminal')" + BY_NAME, locationId);
  }

  @Override
  public LiveData<List<Device>> selectLocationPaymentDevicesObservable(final int locationId) {
    return __liveDevices("SELECT * FROM devices WHERE location_id = ? AND device_type IN ('pax_terminal', 'sunmi_terminal')" + BY_NAME, locationId);
  }

  /**
   * Exact location only, like the payment query; proxies at child locations are left out.
   */
  @Override
  public List<Device> selectLocationProxyDevices(final int locationId) {
    return __devices("SELECT * FROM devices WHERE location_id = ? AND device_type = 'proxy'" + BY_NAME, locationId);
  }

  /**
   * Printers and kitchen displays together, at the location or its direct children; locationId
   * fills both AT_LOCATION placeholders.
   */
  @Override
  public List<Device> selectLocationPrintDevices(final int locationId) {
    return __devices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type IN ('printer', 'kds')" + BY_NAME, locationId, locationId);
  }

  /**
   * Observable form of selectLocationPrintDevices, with the same SQL and arguments.
   */
  @Override
  public LiveData<List<Device>> selectLocationPrintDevicesObservable(final int locationId, final int parentId) {
    return __liveDevices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type IN ('printer', 'kds')" + BY_NAME, locationId, locationId);
  }

  @Override
  public LiveData<List<Device>> selectLocationScaleDevicesObservable(final int locationId) {
    return __liveDevices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type = 'scale'" + BY_NAME, locationId, locationId);
  }

  @Override
  public LiveData<List<Device>> selectLocationKdsDevicesObservable(final int locationId, final int parentId) {
    return __liveDevices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type = 'kds'" + BY_NAME, locationId, locationId);
  }

  @Override
  public LiveData<List<Device>> selectLocationFrontfacingDevicesObservable(final int locationId) {
    return __liveDevices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type = 'frontscreen'" + BY_NAME, locationId, locationId);
  }

  /**
   * Blocking form of selectLocationDrawerDevicesObservable, with the same SQL and arguments.
   */
  @Override
  public List<Device> selectLocationDrawerDevices(final int locationId) {
    return __devices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type = 'cashdrawer'" + BY_NAME, locationId, locationId);
  }

  @Override
  public LiveData<List<Device>> selectLocationDrawerDevicesObservable(final int locationId) {
    return __liveDevices("SELECT * FROM devices WHERE " + AT_LOCATION + " AND device_type = 'cashdrawer'" + BY_NAME, locationId, locationId);
  }

  /**
   * Every read in this class, blocking or observable, ends here, so all rows are mapped through
   * __entityCursorConverterDevice.
   */
  private List<Device> __devices(String sql, Object... args) {
    return __query(__db, DeviceDao_Impl::__entityCursorConverterDevice, sql, args);
  }

  /**
   * The Callable captures sql and args and calls __devices again on each run, so the observable
   * lists are built by the same code as the blocking ones.
   */
  private LiveData<List<Device>> __liveDevices(final String sql, final Object... args) {
    return __live(__db, TABLES, new Callable<List<Device>>() {
      @Override
      public List<Device> call() {
        return __devices(sql, args);
      }
    });
  }

  /**
   * Reads the cursor's current row into a new Device, passing each column's name along with the
   * cursor; the 30 names match the 30 columns in __values.
   */
  private static Device __entityCursorConverterDevice(Cursor _c) {
    final Device _e = new Device();
    _e.setDevice_id(__s(_c, "device_id"));
    _e.setDevice_name(__s(_c, "device_name"));
    _e.setDevice_type(__s(_c, "device_type"));
    _e.setDevice_model(__s(_c, "device_model"));
    _e.setKey(__s(_c, "key"));
    _e.setIp_address(__s(_c, "ip_address"));
    _e.setInt_addr(__s(_c, "int_addr"));
    _e.setConnection_id(__s(_c, "connection_id"));
    _e.setProxy_id(__s(_c, "proxy_id"));
    _e.setCompany_id(__i(_c, "company_id"));
    _e.setLocation_id(__i(_c, "location_id"));
    _e.setCustom_print(__s(_c, "custom_print"));
    // All fifteen selected_* columns go through __B, while company_id, location_id and id use __i
    // and the other columns use __s.
    _e.setSelected_payment(__B(_c, "selected_payment"));
    _e.setSelected_print(__B(_c, "selected_print"));
    _e.setSelected_print2(__B(_c, "selected_print2"));
    _e.setSelected_print3(__B(_c, "selected_print3"));
    _e.setSelected_print4(__B(_c, "selected_print4"));
    _e.setSelected_print5(__B(_c, "selected_print5"));
    _e.setSelected_print6(__B(_c, "selected_print6"));
    _e.setSelected_print7(__B(_c, "selected_print7"));
    _e.setSelected_label(__B(_c, "selected_label"));
    _e.setSelected_drawer(__B(_c, "selected_drawer"));
    _e.setSelected_frontfacing(__B(_c, "selected_frontfacing"));
    _e.setSelected_kds(__B(_c, "selected_kds"));
    _e.setSelected_kds2(__B(_c, "selected_kds2"));
    _e.setSelected_kds3(__B(_c, "selected_kds3"));
    _e.setSelected_kds4(__B(_c, "selected_kds4"));
    _e.setSelected_scale(__B(_c, "selected_scale"));
    _e.setAdditional(__s(_c, "additional"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
