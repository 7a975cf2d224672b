/*
 * Maps Setting objects to rows of the settings table and back, with helpers statically imported
 * from OrderlineDao_Impl. Insert and update both take their first three parameters from __values,
 * which fixes the order value, code, id to match the column lists of both statements; update then
 * binds the id a fourth time for its WHERE clause. Reads go through __settings, which hands the
 * SQL and its arguments to __query together with the row converter at the end of the class. The
 * observable reads wrap that same path in a Callable given to __live together with TABLES.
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

import com.evvitor.mobilepos.db.entity.Setting;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the settings table (code/value pairs). Writes run in their own transactions; the
 * LiveData reads refresh after writes to settings.
 */
@SuppressWarnings("unchecked")
public final class SettingDao_Impl implements SettingDao {
  /**
   * The single table name handed to __live by __liveSettings.
   */
  private static final String[] TABLES = {"settings"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Setting> __insertionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter<Setting> __deletionAdapterOfSetting;

  private final EntityDeletionOrUpdateAdapter<Setting> __updateAdapterOfSetting;

  /**
   * Builds the three adapters against the given database, each supplying its own SQL through
   * createQuery.
   */
  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes in as NULL, so the database assigns the key.
        return "INSERT OR IGNORE INTO `settings`(`value`,`code`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // SimpleSQLiteQuery.bind puts array element i at position i + 1, so the order in __values
        // must match the column list of the INSERT.
        SimpleSQLiteQuery.bind(stmt, __values(value));
      }
    };
    this.__deletionAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `settings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSetting = new EntityDeletionOrUpdateAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values clash with a uniqueness constraint held by another
        // row, SQLite deletes that other row instead of failing.
        return "UPDATE OR REPLACE `settings` SET `value` = ?,`code` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        SimpleSQLiteQuery.bind(stmt, __values(value));
        // Position 4 is the WHERE id, and the same id sits at position 3, so the key stays as it
        // was; for value "on", code "dump_screenshots" and id 7 the bindings are "on",
        // "dump_screenshots", 7, 7.
        stmt.bindLong(3 + 1, value.getId());
      }
    };
  }

  /**
   * Column order shared by the INSERT and the UPDATE; changing it means changing both SQL strings.
   */
  private static Object[] __values(Setting value) {
        return new Object[]{value.getValue(), value.getCode(), value.getId()};
  }

  @Override
  public long insert(final Setting objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skips the row.
      long _result = __insertionAdapterOfSetting.insertAndReturnId(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Setting objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed, which is 0 when no row has this id.
      int _result = __updateAdapterOfSetting.handle(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Setting objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone; the row count from handle is dropped.
      __deletionAdapterOfSetting.handle(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Setting> getAllSettings() {
    return __settings("SELECT * FROM settings");
  }

  @Override
  public LiveData<List<Setting>> getAllSettingsObservable() {
    return __liveSettings("SELECT * FROM settings");
  }

  @Override
  public LiveData<List<Setting>> getDumpScreenshotObservable() {
    // LIMIT 1 keeps the list to at most one row, and the list is empty when no row has that code.
    return __liveSettings("SELECT * FROM settings WHERE code = 'dump_screenshots' LIMIT 1");
  }

  @Override
  public List<Setting> load(final int entityId) {
    // The result is a list, empty when no row has this id.
    return __settings("SELECT * FROM settings WHERE id = ?", entityId);
  }

  @Override
  public void deleteById(final String code) {
    // Matches on code, not on id, so every row with that code is removed.
    __exec(__db, "DELETE FROM settings WHERE code = ?", code);
  }

  @Override
  public void deleteAllSettings() {
    __exec(__db, "DELETE FROM settings");
  }

  private List<Setting> __settings(String sql, Object... args) {
    return __query(__db, SettingDao_Impl::__entityCursorConverterSetting, sql, args);
  }

  /**
   * The Callable passes no arguments, so only SQL without ? placeholders fits here.
   */
  private LiveData<List<Setting>> __liveSettings(final String sql) {
    return __live(__db, TABLES, new Callable<List<Setting>>() {
      @Override
      public List<Setting> call() {
        return __settings(sql);
      }
    });
  }

  /**
   * Called for each row the query returns; passes each column name to __s or __i and sets the
   * result on a new Setting.
   */
  private static Setting __entityCursorConverterSetting(Cursor _c) {
    final Setting _e = new Setting();
    _e.setValue(__s(_c, "value"));
    _e.setCode(__s(_c, "code"));
    _e.setId(__i(_c, "id"));
    return _e;
  }
}
