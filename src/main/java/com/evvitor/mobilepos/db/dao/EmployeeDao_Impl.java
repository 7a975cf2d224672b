/*
 * Stores and reads Employee rows in the employees table through a Room database. Insert, update
 * and delete go through statement adapters built once in the constructor, which bind fields in the
 * order __values gives, and each runs in its own transaction. Other reads and deletes go through
 * the shared helpers __query and __exec with positional arguments. Observable reads pass TABLES
 * and a Callable that reruns the query to __live. The signed-in employee is the row with selected
 * = 1.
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

import com.evvitor.mobilepos.db.entity.Employee;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the employees table. first_name is name, the PIN (ns) is pin, location_entityId is
 * location_id, and the signed-in employee (current_employee) has selected = 1. A driver is an
 * employee whose position names it.
 */
@SuppressWarnings("unchecked")
public final class EmployeeDao_Impl implements EmployeeDao {
  private static final String[] TABLES = {"employees"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Employee> __insertionAdapterOfEmployee;

  private final EntityDeletionOrUpdateAdapter<Employee> __deletionAdapterOfEmployee;

  private final EntityDeletionOrUpdateAdapter<Employee> __updateAdapterOfEmployee;

  public EmployeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployee = new EntityInsertionAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a duplicate id; an id of 0 goes in as NULL and gets a new key.
        return "INSERT OR IGNORE INTO `employees`(`name`,`email`,`phone`,`position`,`address`,`city`,`state`,`country`,`pin`,`sort_order`,`last_name`,`selected`,`cart_permission`,`allow_tables`,`drawer_id`,`location_id`,`additional`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // SimpleSQLiteQuery.bind fills placeholders from index 1 in array order, binding null as
        // NULL and booleans as 1 or 0, so the array must follow the column list above.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfEmployee = new EntityDeletionOrUpdateAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `employees` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // Only the id is bound, so no other field of the passed employee affects which row is
        // removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEmployee = new EntityDeletionOrUpdateAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `employees` SET `name` = ?,`email` = ?,`phone` = ?,`position` = ?,`address` = ?,`city` = ?,`state` = ?,`country` = ?,`pin` = ?,`sort_order` = ?,`last_name` = ?,`selected` = ?,`cart_permission` = ?,`allow_tables` = ?,`drawer_id` = ?,`location_id` = ?,`additional` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // __values fills placeholders 1 to 18, the last being the id in SET, and the WHERE id
        // takes 19. For an employee with id 7 both get 7, so the row keeps its key.
        stmt.bindLong(18 + 1, value.getId());
      }
    };
  }

  /**
   * Gives the column order for both insert and update, so its 18 entries must match both column
   * lists, with id last.
   */
  private static Object[] __values(Employee value) {
        return new Object[]{value.getName(), value.getEmail(), value.getPhone(),
            value.getPosition(), value.getAddress(), value.getCity(), value.getState(),
            value.getCountry(), value.getPin(), value.getSort_order(), value.getLast_name(),
            value.getSelected(), value.getCart_permission(), value.getAllow_tables(),
            value.getDrawer_id(), value.getLocation_id(), value.getAdditional(), value.getId()};
  }

  @Override
  public long insert(final Employee employee) {
    // Room rejects a call made from a coroutine inside a suspending transaction. The finally ends
    // the transaction, and it rolls back if an exception skipped setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE a conflicting row is skipped instead of raising an error, and Room then
      // returns -1 instead of a row id.
      long _result = __insertionAdapterOfEmployee.insertAndReturnId(employee);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Employee employee) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. That is 0 when no row has this id or when OR IGNORE
      // skipped a conflicting change.
      int _result = __updateAdapterOfEmployee.handle(employee);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Employee employee) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployee.handle(employee);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Employee>> getAllObservable() {
    // NOCASE folds only ASCII letters, so "bob" sorts between "Alice" and "Carl".
    return __liveEmployees("SELECT * FROM employees ORDER BY name COLLATE NOCASE");
  }

  @Override
  public LiveData<List<Employee>> getAllSortedByIdObservable() {
    return __liveEmployees("SELECT * FROM employees ORDER BY id");
  }

  @Override
  public LiveData<List<Employee>> getLocationEmployeesObservable(final int locationId) {
    return __liveEmployees("SELECT * FROM employees ORDER BY name COLLATE NOCASE");
  }

  @Override
  public int getEmployeesWithPinsCnt() {
    // COUNT(*) yields exactly one row even on an empty table, so get(0) is always present. Pins
    // that are NULL or empty text are not counted.
    return __query(__db, _c -> _c.getInt(0), "SELECT COUNT(*) FROM employees WHERE pin IS NOT NULL AND pin <> ''").get(0);
  }

  @Override
  public List<Employee> load(final int entityId) {
    return __employees("SELECT * FROM employees WHERE id = ?", entityId);
  }

  @Override
  public void deleteById(final int entityId) {
    __exec(__db, "DELETE FROM employees WHERE id = ?", entityId);
  }

  @Override
  public void deleteAllEmployees() {
    __exec(__db, "DELETE FROM employees");
  }

  @Override
  public List<Employee> getAll() {
    return __employees("SELECT * FROM employees ORDER BY name COLLATE NOCASE");
  }

  @Override
  public List<Employee> getEmployeeByPin(final String pin, final int locationId) {
    // LIMIT 1 holds the list to at most one employee, and a pin that matches nothing gives an
    // empty list.
    return __employees("SELECT * FROM employees WHERE pin = ? LIMIT 1", pin);
  }

  @Override
  public List<Employee> getLocationEmployees(final int locationId) {
    return __employees("SELECT * FROM employees ORDER BY name COLLATE NOCASE");
  }

  @Override
  public LiveData<List<Employee>> getLocationDriversObservable(final int locationId) {
    // SQLite LIKE ignores ASCII case, so positions such as "Delivery Driver" or "DRIVER" match. A
    // NULL position never matches.
    return __liveEmployees("SELECT * FROM employees WHERE location_id = ? AND position LIKE '%driver%' ORDER BY name COLLATE NOCASE", locationId);
  }

  @Override
  public Employee getEmployeeById(final int employeeId) {
    final List<Employee> _list = load(employeeId);
    // Returns the first row load finds, or null when no employee has this id.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public LiveData<List<Employee>> selectCurrentEmployeeObservable() {
    return __liveEmployees("SELECT * FROM employees WHERE selected = 1");
  }

  @Override
  public void setCurrentEmployee(final int employeeId) {
    // Only sets the flag on this row. To keep a single current employee, resetCurrentEmployee has
    // to run first, or the earlier row keeps selected = 1 as well.
    __exec(__db, "UPDATE employees SET selected = 1 WHERE id = ?", employeeId);
  }

  @Override
  public void resetCurrentEmployee() {
    // Clears the flag with NULL; like 0, it falls outside the selected = 1 filter.
    __exec(__db, "UPDATE employees SET selected = NULL WHERE selected = 1");
  }

  @Override
  public LiveData<Employee> getByIdObservable(final int employeeId) {
    // The value is null while no row has this id.
    return __live(__db, TABLES, new Callable<Employee>() {
      @Override
      public Employee call() {
        return getEmployeeById(employeeId);
      }
    });
  }

  private List<Employee> __employees(String sql, Object... args) {
    return __query(__db, EmployeeDao_Impl::__entityCursorConverterEmployee, sql, args);
  }

  private LiveData<List<Employee>> __liveEmployees(final String sql, final Object... args) {
    return __live(__db, TABLES, new Callable<List<Employee>>() {
      @Override
      public List<Employee> call() {
        // The Callable keeps sql and args, so each rerun repeats the same query with the same
        // arguments.
        return __employees(sql, args);
      }
    });
  }

  /**
   * Builds a new Employee for each result row and reads back every column that insert writes,
   * including id.
   */
  private static Employee __entityCursorConverterEmployee(Cursor _c) {
    final Employee _e = new Employee();
    _e.setName(__s(_c, "name"));
    _e.setEmail(__s(_c, "email"));
    _e.setPhone(__s(_c, "phone"));
    _e.setPosition(__s(_c, "position"));
    _e.setAddress(__s(_c, "address"));
    _e.setCity(__s(_c, "city"));
    _e.setState(__s(_c, "state"));
    _e.setCountry(__s(_c, "country"));
    _e.setPin(__s(_c, "pin"));
    _e.setSort_order(__i(_c, "sort_order"));
    _e.setLast_name(__s(_c, "last_name"));
    _e.setSelected(__B(_c, "selected"));
    _e.setCart_permission(__s(_c, "cart_permission"));
    _e.setAllow_tables(__s(_c, "allow_tables"));
    _e.setDrawer_id(__I(_c, "drawer_id"));
    _e.setLocation_id(__i(_c, "location_id"));
    _e.setAdditional(__s(_c, "additional"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
