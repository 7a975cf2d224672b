/*
 * Settings are stored in the database and mirrored in an in-memory code-to-value map, so reads
 * need no query. getInstance creates the single repository and runs observeSettings, which fills
 * the map from a direct load and then keeps adding entries as the observable list changes. Writes
 * go through upsert, which stores the row and puts the value into the map. The helpers read the
 * map, let a device value override a global one and turn order type codes into labels.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SettingDao
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Setting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.Collections

class SettingRepository(val context: Context): EntityRepositoryInterface<Setting> {

    companion object {
        private var instance: SettingRepository? = null
        fun getInstance(context: Context): SettingRepository {
            if (instance == null) {
                instance= SettingRepository(context)
                instance!!.observeSettings()
            }
            return instance!!
        }
        val existing: SettingRepository @JvmName("existingSettingRepository") get() = getExisting()
        fun getExisting(): SettingRepository {
            // Throws NullPointerException if getInstance has not run yet.
            return instance!!
        }
    }

    private var settingDao: SettingDao = PosDatabase.getInstance(context.applicationContext)!!.settingDao()
    private lateinit var settingsObservable: LiveData<List<Setting>>

    /**
     * Synchronized because the main-thread observer and the callers of setSetting and upsert may
     * write it from different threads.
     */
    private var settings: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf<String, String>())

    fun observeSettings() {
        settingsObservable = getAll()

        // Initial cache add
        var initialSettings = settingDao.getAllSettings()
        for (setting: Setting in initialSettings) {
            settings.put(setting.code, setting.value)
        }
        // observeForever must be registered on the main thread, so it is posted there; entries are
        // only added or overwritten, never removed when a row disappears.
        GlobalScope.launch(Dispatchers.Main) {
            settingsObservable.observeForever { list ->
                for (s: Setting in list) {
                    settings.put(s.code, s.value)
                }
            }
        }
    }

    fun getCache(): MutableMap<String, String> {
        return settings
    }

    fun getSetting(code: String): String? {
        return settings[code]
    }

    fun showInventory(): Boolean {
        var show = getSetting("allow_show_inventory")
        // A missing setting becomes an empty string and reads as false; any value starting with
        // true reads as true.
        return (show ?: "").startsWith("true")
    }

    fun getDeviceSetting(device: Device?, code: String): String? {
        // A null device or an empty additional value falls back to the global setting.
        var deviceSetting = device?.getAdditional(code) ?: ""
        if (deviceSetting.length > 0) {
            return deviceSetting
        }
        return getSetting(code)
    }

    fun setSetting(code: String, value: String) {
        upsert(JSONObject(mapOf("code" to code, "value" to value)))
        settings[code] = value
    }

    fun writeSettings(settings: Map<String, String>) {
        for ((key, value) in settings) {
            setSetting(key, value)
        }
    }

    fun getOrderTypeLabel(code: String): String {
        // order_types and order_type_labels are parallel comma lists: with a,b,c and X,Y,Z, code b
        // has index 1 and gets Y, while an unknown code gives an empty label; both settings must
        // exist.
        val orderTypes = getSetting("order_types")!!.split(",")
        val orderTypeLabels = getSetting("order_type_labels")!!.split(",")
        val index = orderTypes.indexOf(code)
        var label = ""
        if (index != -1) {
            label = orderTypeLabels[index]
        }
        return label
    }

    fun getFirstOrderTypeLabel(): String? {
        val orderTypeLabels = getSetting("order_type_labels")!!.split(",")
        // Splitting always yields at least one element, so an empty setting returns an empty
        // string rather than null.
        return orderTypeLabels.firstOrNull()
    }

    override fun createNew(): Setting {
        return Setting()
    }

    override fun insert(entity: Setting): Long {
        return settingDao.insert(entity)
    }

    override fun delete(entity: Setting) {
        return settingDao.delete(entity)
    }

    override fun update(entity: Setting): Int {
        return settingDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        var data = settingDao.load(id)[0]
        data.fromJSON(entity)
        return settingDao.update(data)
    }

    override fun upsert(entity: JSONObject): Long {
        val data = createNew().fromJSON(entity)
        var ret = insert(data)
        if (ret.toInt() == -1)
            ret = updateFromJson(data.id, entity).toLong()
                .let {
                    if(it == 0L) -1L
                    else it
                }
        // The cache takes the parsed value whatever the insert or update returned.
        settings[data.code] = data.value
        return ret
    }

    override fun deleteById(entityId: Int) {

    }

    override fun deleteAll() {
        settingDao.deleteAllSettings()
    }

    override fun getAll(): LiveData<List<Setting>> {
        return settingDao.getAllSettingsObservable()
    }

    override fun getPendingData(): List<Setting> {
        return listOf()
    }

    override fun markAsSynced(entityid: Int) {}

    fun dumpScreenshotObservable(): LiveData<List<Setting>> {
        return settingDao.getDumpScreenshotObservable()
    }

    fun triggerDumpScreenshot() {
        val setting = Setting("1")
        setting.code = "dump_screenshot"
        // Goes straight to the DAO and bypasses upsert, so the cache only learns of this row
        // through the observer.
        settingDao.insert(setting)
    }
}
