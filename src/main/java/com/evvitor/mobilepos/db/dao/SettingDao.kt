/*
 * Room access to the settings table: writes return Room's row id or updated-row count, and reads
 * come either as one-off lists or as LiveData that re-emits when the table changes.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvitor.mobilepos.db.entity.Setting

/**
 * The Data Access Object for the Setting class.
 */
@Dao
interface SettingDao {

    @Insert
    fun insert(objects: Setting):Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(objects: Setting):Int

    @Delete
    fun delete(objects: Setting)

    @Query("SELECT * FROM settings")
    fun getAllSettings(): List<Setting>

    @Query("SELECT * FROM settings")
    fun getAllSettingsObservable(): LiveData<List<Setting>>

    /**
     * Emits a list of at most one row, the setting coded dump_screenshots, so observers must treat
     * an empty list as the setting being absent.
     */
    @Query("SELECT * FROM settings where code='dump_screenshots' limit 1")
    fun getDumpScreenshotObservable(): LiveData<List<Setting>>

    @Query("SELECT * FROM settings WHERE id = :entityId")
    fun load(entityId: Int): List<Setting>

    /**
     * Despite the name, this matches on code, and every row with that code is removed.
     */
    @Query("DELETE FROM settings where code = :code")
    fun deleteById(code: String)

    @Query("DELETE FROM settings")
    fun deleteAllSettings()
}
