/*
 * Wraps the DAO for modifiers attached to saved order lines behind the shared entity-repository
 * interface, with one lazily created instance held in the companion object. Construction opens
 * PosDatabase, takes its modifier DAO and requests the full-table LiveData once. JSON input
 * reaches the table through upsert, which tries an insert and falls back to updateFromJson when
 * the insert reports -1.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SavedorderlineModifierDao
import com.evvitor.mobilepos.db.entity.Savedorderline
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier

import org.json.JSONException
import org.json.JSONObject

class SavedorderlineModifierRepository(context: Context): EntityRepositoryInterface<SavedorderlineModifier> {

    private val savedorderlineModifierDao: SavedorderlineModifierDao
    /**
     * Fetched once in init, so every getAll caller observes the same LiveData object.
     */
    private val allSavedorderlineModifier: LiveData<List<SavedorderlineModifier>>

    init {
        val database = PosDatabase.getInstance(context.applicationContext)!!
        savedorderlineModifierDao = database.savedorderlineModifierDao()
        allSavedorderlineModifier = savedorderlineModifierDao.getAll()
    }

    /**
     * Matches modifiers by the owning line's id only; no other field of orderItem is read.
     */
    fun getItemModifiers(orderItem: Savedorderline) = savedorderlineModifierDao.getItemModifiers(orderItem.id)


    override fun createNew(): SavedorderlineModifier = SavedorderlineModifier()

    override fun insert(entity: SavedorderlineModifier): Long {
        return savedorderlineModifierDao.insert(entity)
    }

    override fun delete(entity: SavedorderlineModifier) {
        savedorderlineModifierDao.delete(entity)
    }

    override fun update(entity: SavedorderlineModifier): Int {
        return savedorderlineModifierDao.update(entity)
    }

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // load(id) must return at least one row, because indexing an empty list throws
        // IndexOutOfBoundsException.
        val modifier = savedorderlineModifierDao.load(id)[0]
        modifier.fromJSON(entity)
        return savedorderlineModifierDao.update(modifier)
    }

    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var insertResult = insert(newEntity)
        // An insert result of -1 is treated as a clash with an existing row, so the same JSON is
        // applied to the stored row with that id. For example, if the update changes 1 row, 1 is
        // returned; if it changes 0 rows, -1 is returned.
        if (insertResult.toInt() == -1) {
            insertResult = updateFromJson(newEntity.id, entity).toLong()
            if (insertResult == 0.toLong()) insertResult = -1
        }
        return insertResult
    }

    override fun deleteById(entityId: Int) {
        savedorderlineModifierDao.deleteById(entityId)
    }
    override fun deleteAll() {

    }

    override fun getAll(): LiveData<List<SavedorderlineModifier>> {
        return allSavedorderlineModifier
    }

    override fun markAsSynced(entityid: Int) {

    }

    override fun getPendingData(): List<SavedorderlineModifier> {
        return emptyList()
    }

    companion object {

        private var instance: SavedorderlineModifierRepository? = null

        fun getInstance(context: Context): SavedorderlineModifierRepository {
            if (instance == null) {
                instance = SavedorderlineModifierRepository(context)
            }
            return instance as SavedorderlineModifierRepository
        }

        /**
         * Requires getInstance to have run first; with no instance, the cast of null to the
         * non-null type throws.
         */
        fun getExisting(): SavedorderlineModifierRepository {
            return instance as SavedorderlineModifierRepository
        }
    }

}
