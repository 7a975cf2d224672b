/*
 * Keeps Location rows from LocationDao available through one shared instance, with the current
 * location and the full list held in memory. getInstance builds that instance, attaches
 * ShiftRepository, then starts two observeForever subscriptions. The first copies the first row of
 * the current-location query into currentLocation and starts shift observation. The second stores
 * every emission of the all-locations query in locationsCache. Synced JSON data comes in through
 * upsert, which tries an insert and falls back to updateFromJson when the insert returns -1.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.LocationDao
import com.evvitor.mobilepos.db.entity.Location
import org.json.JSONObject

class LocationRepository(val context: Context):EntityRepositoryInterface<Location>{
    companion object {
        private var instance: LocationRepository? = null

        /**
         * shiftRepository must be assigned before observeCurrentLocation, since the
         * current-location observer calls observeCurrentShift on that lateinit property. Later
         * calls return the first instance and ignore their context.
         */
        fun getInstance(context: Context): LocationRepository?{
            if( instance == null ){
                instance = LocationRepository(context)
                instance!!.shiftRepository = ShiftRepository.getInstance(context.applicationContext)!!
                instance!!.observeCurrentLocation()
                instance!!.observeAllLocations()
            }

            return instance
        }

        val existing: LocationRepository @JvmName("existingLocationRepository") get() = getExisting()
        /**
         * Throws if getInstance has not run yet, because instance stays null until then.
         */
        fun getExisting() : LocationRepository{
            return instance!!
        }
    }

    private val locationDao:LocationDao
    @get:JvmName("currentLocationValue") @set:JvmName("currentLocationValue")
    var currentLocation: Location? = null
    lateinit var shiftRepository:ShiftRepository
    private val allLocations: LiveData<List<Location>>
    private var locationsCache: List<Location>? = null
    private lateinit var currentLocationObservable:LiveData<List<Location>>


    /**
     * An empty emission leaves currentLocation unchanged, so the last selected location is kept
     * until another row comes through.
     */
    private val currentLocationObserver = Observer<List<Location>>{
            if (it.isNotEmpty()) {
                currentLocation = it[0]
                shiftRepository.observeCurrentShift()
            }
    }

    private val locationsCacheObserver = Observer<List<Location>>{
        locationsCache = it
    }

    init {
        val database = PosDatabase.getInstance(context.applicationContext)!!
        locationDao = database.locationDao()
        allLocations = locationDao.getAllLocations()
    }

    fun setCurrentLocation(location: Location?){
        this.currentLocation = location
    }

    public fun getCurrentLocation():Location?{
        return this.currentLocation
    }

    fun observeCurrentLocation(){
        currentLocationObservable = locationDao.selectCurrentLocationObservable()
        currentLocationObservable.observeForever(currentLocationObserver)
    }

    fun observeAllLocations() {
        allLocations.observeForever(locationsCacheObserver)
    }

    override fun createNew(): Location {
        return Location()
    }

    override fun insert(entity: Location): Long {
        return locationDao.insert(entity)
    }

    override fun delete(entity: Location) {
        locationDao.delete( entity )
    }

    override fun update(entity: Location): Int {
        return locationDao.update(entity)
    }

    override fun updateFromJson(entityId: Int, entityRemote: JSONObject): Int {
        // Takes element 0 of the load result, so an id with no row throws instead of returning 0.
        val entity = locationDao.load(entityId)[0]
        entity.fromJSON(entityRemote)
        return locationDao.update(entity)
    }

    override fun upsert(entityRemote: JSONObject): Long {
        var entity = createNew().fromJSON(entityRemote)
        // The current location stored anew (a new station's first load, or a full load after
        // deleteAll) keeps its flag, so its row and shift are observed
        if (entity.id == currentLocation?.id) entity.selected = true
        var insertStatus: Long = insert(entity)

        // Insert conflicts with an existing row, so update it instead
        if(insertStatus.toInt() == -1){
            insertStatus = updateFromJson(entity.id, entityRemote).toLong()
            // An update touching 0 rows is turned into -1, so callers get -1 whenever neither the
            // insert nor the update stored the row. Otherwise the result is the inserted row id or
            // the update count, for example 1.
            if(insertStatus.toInt() == 0){
                insertStatus = -1
            }
        }

        return insertStatus
    }

    override fun deleteById(entityId: Int) {
        locationDao.deleteById(entityId)
    }

    override fun deleteAll() {
        locationDao.deleteAllLocations()
    }

    val all: LiveData<List<Location>> @JvmName("allLive") get() = getAll()
    override fun getAll(): LiveData<List<Location>> {
        return this.allLocations
    }

    override fun getPendingData(): List<Location> {
        return listOf()
    }

    override fun markAsSynced(entityId: Int) {

    }

    public fun getLocation(locationId: Int) : Location? {
        val location = locationDao.getLocation(locationId)
        if( location != null && location.isNotEmpty()) {
            return location.first()
        }

        return null
    }

    /**
     * The reset runs before the set, so the reset cannot clear the new flag. currentLocation is
     * assigned here directly rather than waiting for the observer to deliver it.
     */
    fun updateCurrentLocation(location: Location){
        locationDao.resetCurrentLocation()
        locationDao.setCurrentLocation(location.id)
        currentLocation = location
    }

    fun getLocationFromCache(locationId: Int): Location? {
        // Throws if called before the all-locations observer has delivered its first list.
        // getCache and hasLocations treat that state as empty instead.
        for( location in locationsCache!! ){
            if( location.id == locationId){
                return location
            }
        }
        return null
    }

    fun getCache() : List<Location> {
        return locationsCache ?: listOf()
    }

    public fun getLocationByIdObservable(locationId: Int): LiveData<Location> {
        return locationDao.getLocationByIdObservable(locationId)
    }

    /**
     * Unlike getLocation, this throws when no row has the given id.
     */
    public fun getById(locationId: Int): Location {
        return locationDao.getLocation(locationId).first()
    }

    public fun hasLocations():Boolean{
        return locationsCache?.isNotEmpty() ?: false
    }

}
