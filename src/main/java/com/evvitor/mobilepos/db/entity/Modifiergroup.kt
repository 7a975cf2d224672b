/*
 * Room entity for a modifier group, filled from server JSON whose keys match its columns. fromJSON
 * also syncs the group's modifiers through ModifierRepository. The free-form additional field is
 * kept as JSON text that is read and written key by key.
 */
package com.evvitor.mobilepos.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.optString1
import org.json.JSONObject

@Entity
data class Modifiergroup constructor(
    var name: String = "",
    var active: Boolean = false,
    var options: String = "",
    var min: Int = 0,
    var max: Int = 0,
    var min_qty: Int = 0,
    var max_qty: Int = 0,
    var print_group_name: Boolean = false,
    var additional: String? = ""
) : DbEntity {

    /**
     * Declared in the class body, so the data-class equals, hashCode and copy ignore it; the key
     * is the server's id, not generated by Room.
     */
    @PrimaryKey(autoGenerate = false)
    override var id = 0
    override fun fromJSON(obj: JSONObject): Modifiergroup {

        // getInt throws when id is missing, and id must be set here before the modifier cleanup
        // below uses it.
        id = obj.getInt("id")
        name = obj.optString1("name", "")
        active = obj.optBoolean("active", false)
        min = obj.optInt("min")
        max = obj.optInt("max")
        min_qty = obj.optInt("min_qty")
        max_qty = obj.optInt("max_qty")
        options = obj.optString1("options", "")
        print_group_name = obj.optBoolean("print_group_name", false)

        // Upsert the embedded modifiers and drop the group's modifiers that are no longer listed
        val modifierJsonArray = obj.optJSONArray("modifiers")
        // With no array or an empty one, nothing is upserted or deleted, so the stored modifiers
        // stay as they were.
        if (modifierJsonArray != null && modifierJsonArray.length() > 0) {
            val modifierRepository = ModifierRepository.getExisting()

            val upsertedIds = ArrayList<Int>()
            val len = modifierJsonArray.length()
            for (i in 0..<len) {
                val jsonObject = modifierJsonArray.getJSONObject(i)
                modifierRepository.upsert(jsonObject)
                upsertedIds.add(jsonObject.getInt("id"))
            }
            // Runs after every upsert so the id list is complete; with modifiers 3 and 5 listed, a
            // stored modifier 7 of this group is dropped.
            ModifierRepository.getExisting().deleteByGroupExcluding(id, upsertedIds)
        }


        additional = obj.optString1("additional", "")

        return this
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("id", id)
        obj.put("name", name)
        obj.put("active", active)
        obj.put("min", min)
        obj.put("max", max)
        obj.put("min_qty", min_qty)
        obj.put("max_qty", max_qty)
        obj.put("options", options)
        obj.put("print_group_name", print_group_name)
        // Non-empty text must be valid JSON, or JSONObject throws; null or empty is sent as {}.
        if (!additional.isNullOrEmpty()) {
            obj.put("additional", JSONObject(additional!!))
        } else {
            obj.put("additional", JSONObject())
        }

        return obj
    }

    /**
     * Parses the text on each call; gives "" when there is no text, and passes "" as the fallback
     * for a missing key.
     */
    @Ignore
    fun getAdditional(key: String): String {
        return if (additional.isNullOrEmpty()) ""
        else
            JSONObject(additional!!).optString1(key, "")
    }

    /**
     * With additional null, setAdditional("tip", "5") stores {"tip":"5"}; keys already present are
     * kept.
     */
    @Ignore
    fun setAdditional(key: String, value: String) {
        if (additional.isNullOrEmpty()) additional = "{}"
        val jsonObj = JSONObject(additional!!)
        jsonObj.put(key, value)
        additional = jsonObj.toString()
    }

    /**
     * The string form is the name alone.
     */
    override fun toString(): String {
        return name
    }
}
