/*
 * Passes create, read, update and delete calls for DbRoom rows straight to the room DAO taken from
 * the shared PosDatabase, and adds a lookup of rooms by location. upsert inserts first; when the
 * insert returns -1, it loads the stored row by the parsed id, applies the JSON and updates it.
 * getInstance keeps a single lazily built instance.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.DbRoomDao
import com.evvitor.mobilepos.db.entity.DbRoom
import com.evvitor.mobilepos.db.entity.Location

import org.json.JSONException
import org.json.JSONObject

class DbRoomRepository(val context: Context)
    : EntityRepositoryInterface<DbRoom> {

    private var dbRoomDao: DbRoomDao

    init {
        val database = PosDatabase.getInstance(context.applicationContext)!!
        dbRoomDao = database.roomDao()
    }

    override  fun createNew(): DbRoom = DbRoom()

    override fun insert(entity: DbRoom): Long {
        return dbRoomDao.insert(entity)
    }

    override fun delete(entity: DbRoom) {
        dbRoomDao.delete(entity)
    }

    override fun update(entity: DbRoom): Int {
        return dbRoomDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // The id must exist, because an empty result from load makes the [0] access throw.
        val rooms = dbRoomDao.load(id)
        rooms[0].fromJSON(entity)

        return dbRoomDao.update(rooms[0])
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject) : Long {
        val e = createNew().fromJSON(entity)

        // Returns the new row id, the updated row count, or -1 when the insert failed and no row
        // was updated.
        var insertResult = insert(e)

        if(insertResult.toInt() == -1) {
            insertResult = updateFromJson(e.id, entity).toLong()

            if(insertResult.toInt() == 0) {
                insertResult = -1;
            }
        }

        return insertResult
    }

    override fun deleteById(entityId: Int)  {
        dbRoomDao.deleteById(entityId)
    }

    override fun deleteAll() {
        dbRoomDao.deleteAllRooms()
    }

    override fun getAll(): LiveData<List<DbRoom>> {
        return dbRoomDao.getAllRooms()
    }

    override fun getPendingData(): List<DbRoom> {
        return emptyList()
    }

    override fun markAsSynced(entityId: Int) {

    }

    fun getRoomsByLocationId(location: Location) : List<DbRoom> {
        // A location with no parent_id is queried with parent id 0.
        return dbRoomDao.getRoomByLocation(location.id, location.parent_id ?: 0)
    }

    companion object {
        private var instance: DbRoomRepository? = null

        fun getInstance(context: Context): DbRoomRepository? {
            if (instance == null) {
                instance = DbRoomRepository(context)
            }
            return instance
        }

        fun getExisting(): DbRoomRepository {
            // Throws if getInstance has never run.
            return instance!!
        }
    }
}
