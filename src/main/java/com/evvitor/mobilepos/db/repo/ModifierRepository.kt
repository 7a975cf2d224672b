/*
 * Keeps one shared repository for Modifier rows and passes reads, writes and LiveData queries
 * straight to the modifier DAO from PosDatabase. getInstance must run with a Context before
 * getExisting or existing are used, since those force the stored instance with !!. upsert turns a
 * JSON object into a new Modifier and tries to insert it. If the insert reports -1, it updates the
 * stored row from the same JSON instead, then starts an icon download when no local file with the
 * icon's name exists. The sync hooks do nothing, because getPendingData never reports any
 * modifier.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ModifierDao
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import org.json.JSONObject
import java.io.File

class ModifierRepository(val context: Context) : EntityRepositoryInterface<Modifier> {

    private val modifierDao: ModifierDao

    init {
        // The database comes from the application context, and !! throws if PosDatabase hands back
        // null.
        val db = PosDatabase.getInstance(context.applicationContext)!!
        modifierDao = db.modifierDao()
    }

    companion object {
        private var INSTANCE: ModifierRepository? = null

        /**
         * Only the first call builds the instance, so the context passed on later calls is
         * ignored.
         */
        fun getInstance(context: Context): ModifierRepository {
            if (INSTANCE == null) {
                INSTANCE = ModifierRepository(context)
            }
            return INSTANCE!!
        }

        val existing: ModifierRepository @JvmName("existingModifierRepository") get() = getExisting()
        fun getExisting(): ModifierRepository {
            return INSTANCE!!
        }
    }

    override fun createNew(): Modifier {
        return Modifier()
    }

    override fun insert(entity: Modifier): Long {
        return modifierDao.insert(entity)
    }

    override fun delete(entity: Modifier) {
        modifierDao.delete(entity)
    }

    override fun update(entity: Modifier): Int {
        return modifierDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // load(id)[0] throws IndexOutOfBoundsException when no row has this id. The JSON is
        // applied to the stored row, and the count of updated rows is returned.
        val existing = modifierDao.load(id)[0]
        existing.fromJSON(entity)
        return modifierDao.update(existing)
    }

    override fun upsert(entity: JSONObject): Long {
        val new = this.createNew().fromJSON(entity)

        var rid = this.insert(new)
        // An insert row id of -1 means the insert did not go through, so the row with the parsed
        // id is updated instead.
        if (rid.toInt() == -1) {
            val result = this.updateFromJson(new.id, entity)
            // After a fallback update, rid holds the updated-row count rather than a row id: one
            // updated row returns 1, and zero rows returns -1.
            if (result == 0) {
                rid = -1
            } else {
                rid = result.toLong()
            }
        }

        // Download the icon if it is not stored locally yet
        val iconPath = optString1(entity, "icon", "")
        if(iconPath.length > 0) {
            // For icon "img/mods/cheese.png", lastSlashIndex is 8 and iconFile is "cheese.png", so
            // the check looks for filesDir/cheese.png and downloads "/img/mods/cheese.png". With
            // no slash, the index is -1 and the whole path is used.
            val lastSlashIndex = iconPath.lastIndexOf("/")
            val iconFile = iconPath.substring(lastSlashIndex + 1)
            val imgFile = File(this.context.filesDir.toString() + "/" + iconFile)
            if (!imgFile.exists()) {
                // The icon check runs even when the upsert returned -1.
                val loader = Loader.getExisting()
                loader.processImg("/" + iconPath)
            }
        }
        return rid
    }

    override fun markAsSynced(entityid: Int) {
    }

    override fun deleteById(entityId: Int) {
        modifierDao.deleteById(entityId)
    }

    override fun deleteAll() {
        modifierDao.deleteAllModifiers()
    }

    override fun getAll(): LiveData<List<Modifier>> {
        return modifierDao.getAllModifiers()
    }

    override fun getPendingData(): List<Modifier> {
        // An empty list means no modifier is ever treated as pending.
        return emptyList()
    }

    fun getGroupModifiersObservable(groupId: Int): LiveData<List<Modifier>> {
        return modifierDao.getGroupModifiersObservable(groupId)
    }

    fun getGroupModifiersSortedByNameObservable(groupId: Int): LiveData<List<Modifier>> {
        return modifierDao.getGroupModifiersSortedByNameObservable(groupId)
    }

    fun getProductModifiersObservable(productId: Int): LiveData<List<Modifier>> {
        return modifierDao.getProductModifiersObservable(productId)
    }

    fun getProductModifiers(product: Product): List<Modifier> {
        return modifierDao.getProductModifiers(product.id)
    }

    fun getProductModifierIds(product: Product): List<Int> {
        return getProductModifiers(product).map { it.id }
    }

    fun deleteProductModifiers(productId: Int) {
        modifierDao.deleteProductModifiers(productId)
    }

    fun getById(modifierId: Int): List<Modifier> {
        return modifierDao.getById(modifierId)
    }

    fun filterModifiersByGroup(ids: List<Int>, groupId: Int): List<Modifier> {
        return modifierDao.filterModifiersByGroup(ids, groupId)
    }

    fun deleteByGroupExcluding(groupId: Int, excluding: MutableList<Int>) {
        modifierDao.deleteByGroupExcluding(groupId, excluding)
    }

    fun deleteByProductExcluding(productId: Int, excluding: MutableList<Int>) {
        modifierDao.deleteByProductExcluding(productId, excluding)
    }
}
