/*
 * Room access to the location table: a LiveData list, lookups by entityId as a list of at most one
 * row or as LiveData, single-row writes, and a current_location flag marking the active location.
 * Switching locations needs resetCurrentLocation and then setCurrentLocation, because set leaves
 * any earlier flag in place.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Location

@Dao public interface LocationDao {

    @Query("SELECT * from location")
    public fun getAllLocations(): LiveData<List<Location>>


    /**
     * load and getLocation run the same query. LIMIT 1 makes the list either empty or one row.
     */
    @Query("SELECT * FROM location WHERE location.entityId = :entityId LIMIT 1")
    fun load(entityId: Int): List<Location>

    @Query("SELECT * FROM location WHERE location.entityId = :locationId LIMIT 1")
    fun getLocation(locationId: Int): List<Location>

    @Query("DELETE FROM location WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    public fun insert(location: Location):Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(location: Location): Int

    @Delete
    public fun delete(location: Location)

    @Query("DELETE FROM location")
    public fun deleteAllLocations()

    /**
     * Emits null while no location has this id.
     */
    @Query("SELECT * FROM location WHERE location.entityId = :locationId")
    fun getLocationByIdObservable(locationId:Int): LiveData<Location>


    /** Current (defaults) [Location]
     */
    //called when wanting to know which one is current location
    @Query("SELECT * FROM location WHERE current_location = 1")
    fun selectCurrentLocationObservable(): LiveData<List<Location>>


    //called when user swithces current location
    @Query("UPDATE location SET current_location = 1 WHERE entityId = :locationId")
    fun setCurrentLocation(locationId: Int)

    //Clears the current location flag
    @Query("UPDATE location SET current_location = 0 WHERE current_location = 1")
    fun resetCurrentLocation()

}
