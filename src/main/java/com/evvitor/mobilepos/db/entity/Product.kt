/*
 * Converts a product record between JSON and this entity, and while reading JSON it also syncs the
 * product's child records (modifiers, bundle items, tier prices and configurable items) through
 * their repositories. fromJSON fills the plain fields first. Then, for each child array, it
 * upserts every element and deletes stored rows for this product whose ids are absent from the
 * payload, or deletes all of them when the array is missing or empty. The field additional holds a
 * JSON object as a string; getAdditional and setAdditional parse and rewrite it, and fromJSON
 * reads vendor and second category ids from it. toJSON writes the fields back, with additional
 * embedded as a nested object.
 */
package com.evvitor.mobilepos.db.entity

import android.util.Log
import com.evvitor.mobilepos.optInt1
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.db.repo.BundleItemRepository
import com.evvitor.mobilepos.db.repo.ConfigurableItemRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.TierpriceRepository
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Product database entity
 *
 * @property sku
 * @property type
 * @property name
 * @property description
 * @property price
 * @property cost
 * @property low_stock_qty
 * @property sort_order
 * @property service_charge
 * @property enable_custom_price
 * @property enable_custom_qty
 * @property bundle
 * @property modifiergroup_id
 * @property category_id
 * @property vendor_id
 * @property taxes_id
 * @property additional
 */
data class Product(
    var sku: String = ""        ,
    var type: String = ""       ,
    var name: String = ""       ,
    var description: String? = ""  ,
    var price: Double = 0.0     ,
    var img: String? = ""  ,
    var lastImgUpdatedAt: String = ""  ,
    var imgUpdatedAt: String = ""  ,
    var cost: Double? = 0.0    ,
    var low_stock_qty: Double? = 0.0    ,
    var sort_order: Int? = 0          ,
    var service_charge: Double? = 0.0         ,
    var enable_custom_price: Boolean? = false      ,
    var enable_custom_qty: Boolean? = false      ,
    var bundle: Boolean? = false        ,
    var modifiergroup_id: Int?  = 0     ,
    var modifiergroup2_id: Int? = 0      ,
    var modifiergroup3_id: Int? = 0      ,
    var modifiergroup4_id: Int? = 0      ,
    var modifiergroup5_id: Int? = 0      ,
    var modifiergroup6_id: Int? = 0      ,
    var modifiergroup7_id: Int? = 0      ,
    var modifiergroup8_id: Int? = 0      ,
    var modifiergroup9_id: Int? = 0      ,
    var modifiergroup10_id: Int? = 0      ,
    var modifiergroup11_id: Int? = 0      ,
    var modifiergroup12_id: Int? = 0      ,
    var category_id: Int? = 0         ,
    var second_category_id: Int? = 0         ,
    var parent_product_id: Int? = 0         ,
    var vendor_id: Int? = 0         ,
    var taxes_id: Int = 0        ,
    var additional: String? = ""
): DbEntity {

    /**
     * Set by fromJSON from the required "id" key; every child sync below deletes rows by this
     * value.
     */
    override var id: Int = 0

    /**
     * Get text to display
     */
    override fun toString() : String {
        // The template always yields a non-null string, so a product with an empty name shows as
        // blank text.
        return "$name"
    }

    /**
     * Populate object from JSON object
     *
     * @param obj
     */
    @Throws(IOException::class, JSONException::class)
    override fun fromJSON(obj: JSONObject) : Product {
        // getInt throws JSONException when "id" is absent. It must run before the sync steps,
        // which delete rows keyed on this.id.
        this.id                     = obj.getInt("id")
        this.sku                    = obj.optString1("sku", "")
        this.name                   = obj.optString1("name", "")
        this.type                   = obj.optString1("type", "")
        this.description            = obj.optString1("description", "")
        // Price is required: getDouble throws if the key is missing or cannot be read as a number.
        this.price                  = obj.getDouble("price")
        // optDouble returns NaN for a missing or non-numeric key, and takeUnless maps that to
        // null. A payload without "cost" therefore stores null, not the 0.0 default.
        this.cost                   = obj.optDouble("cost").takeUnless { it.isNaN() }
        this.low_stock_qty          = obj.optDouble("low_stock_qty").takeUnless { it.isNaN() }
        this.sort_order             = obj.optInt1("sort_order")
        this.service_charge         = obj.optDouble("service_charge").takeUnless { it.isNaN() }
        // optBoolean yields false when the key is missing.
        this.enable_custom_price    = obj.optBoolean("enable_custom_price")
        this.enable_custom_qty      = obj.optBoolean("enable_custom_qty")
        // Derived from the type string rather than its own key: type "bundle" gives true, "simple"
        // gives false.
        this.bundle                 = obj.optString("type") == "bundle"
        this.category_id            = obj.optInt1("category_id")
        // Required like price; a missing taxes_id throws.
        this.taxes_id               = obj.getInt("taxes_id")
        this.modifiergroup_id               = obj.optInt1("modifiergroup_id")
        this.modifiergroup2_id               = obj.optInt1("modifiergroup2_id")
        this.modifiergroup3_id               = obj.optInt1("modifiergroup3_id")
        this.modifiergroup4_id               = obj.optInt1("modifiergroup4_id")
        this.modifiergroup5_id               = obj.optInt1("modifiergroup5_id")
        this.modifiergroup6_id               = obj.optInt1("modifiergroup6_id")
        this.modifiergroup7_id               = obj.optInt1("modifiergroup7_id")
        this.modifiergroup8_id               = obj.optInt1("modifiergroup8_id")
        this.modifiergroup9_id               = obj.optInt1("modifiergroup9_id")
        this.modifiergroup10_id               = obj.optInt1("modifiergroup10_id")
        this.modifiergroup11_id               = obj.optInt1("modifiergroup11_id")
        this.modifiergroup12_id               = obj.optInt1("modifiergroup12_id")
        this.additional             = obj.optString1("additional", "")

        // Save image URL
        val galleries = obj.optJSONArray("galleries")
        // Only the first gallery entry is used, and getString requires both its "file" and
        // "updated_at" keys.
        if(galleries != null && galleries.length() > 0) {
            val img = galleries.getJSONObject(0)
            this.img = img.getString("file")
            this.imgUpdatedAt = img.getString("updated_at")
        } else {
            this.img = ""
        }

        // Update modifiers
        val modifiers = obj.optJSONArray("modifiers")
        val modRepo = ModifierRepository.getExisting()
        // Reconciliation pattern: upsert each incoming modifier and collect its id, then delete
        // the product's other modifiers. Example: payload ids 4 and 7 with stored rows 4, 5 and 7
        // leaves 5 deleted.
        if(modifiers != null && modifiers.length() > 0) {
            val modifierIDs = ArrayList<Int>()
            for(m in 0 until modifiers.length()) {
                val mod = modifiers.getJSONObject(m)
                modRepo.upsert(mod)
                modifierIDs.add(mod.getInt("id"))
            }

            // Delete removed modifiers
            ModifierRepository.getExisting().deleteByProductExcluding(id, modifierIDs)
        } else {
            // A missing array and an empty array are treated alike, so every modifier of the
            // product is removed.
            modRepo.deleteProductModifiers(id)
        }

        // Update bundle items
        val bundleItems = obj.optJSONArray("bundleitems")
        val bundleItemRepo = BundleItemRepository.getExisting()
        if(bundleItems != null && bundleItems.length() > 0) {
            val bundleItemIDs = ArrayList<Int>()
            for(m in 0 until bundleItems.length()) {
                val modifier = bundleItems.getJSONObject(m)
                bundleItemIDs.add(modifier.getInt("id"))

                // Create/update
                bundleItemRepo.upsert(modifier)
            }

            // The repository removes this product's bundle items whose ids are not in the
            // collected list.
            bundleItemRepo.deleteExcept(this.id, bundleItemIDs) // Delete removed items
        } else {
            bundleItemRepo.deleteProductBundleItems(id) // Delete all items
        }

        // Update tier prices
        val tpArray = obj.optJSONArray("tierprices")
        val tierRepo = TierpriceRepository.getExisting()
        if(tpArray != null && tpArray.length() > 0) {
            val tierpriceIDs = ArrayList<Int>()
            for(i in 0 until tpArray.length()) {
                val tp = tpArray.getJSONObject(i)

                tierRepo.upsert(tp)
                tierpriceIDs.add(tp.getInt("id"))
            }
            // Delete removed tier prices
            tierRepo.getByProductId(this.id).filter { it.id !in tierpriceIDs }.forEach { tierRepo.deleteById(it.id) }
        } else {
            // Delete all tier prices for product
            tierRepo.deleteByProductId(this.id)
        }

        // Get vendor ID
        val vendorId = this.getAdditional("vendor_id")
        // vendor_id is overwritten only when additional holds a non-empty value. A value that is
        // not an integer, such as "abc", sets it to null.
        if (vendorId.isNotEmpty()) {
            this.vendor_id = vendorId.toIntOrNull() ?: null
        }

        // Update configurable items
        val configurableItems = obj.optJSONArray("configurableitems")
        val configurableItemRepo = ConfigurableItemRepository.getExisting()
        // Each item contributes its child_id to productIds. parentProductID ends as the product_id
        // of the last item read.
        if(configurableItems != null && configurableItems.length() > 0) {
            val confIds = arrayListOf<Int>()
            val productIds = arrayListOf<Int>()
            var parentProductID = 0
            for(m in 0 until configurableItems.length()) {
                val configItem = configurableItems.getJSONObject(m)
                val id = configItem.getInt("id")
                val childID = configItem.getInt("child_id")
                parentProductID = configItem.getInt("product_id")
                confIds.add(id)

                // Create/update
                configurableItemRepo.upsert(configItem)
                productIds.add(childID)

            }
            // Configurable items of this product that are not in the payload are deleted before
            // the parent link is written.
            configurableItemRepo.deleteExcept(this.id, confIds)
            // Update product to indicate that it has a parent.
            if (parentProductID > 0) {
                val productRepo = ProductRepository.getExisting()
                productRepo.updateParentID(productIds, parentProductID)
            }
        } else {
            configurableItemRepo.deleteProductConfigurableItems(id) // Delete all items
        }

        // Logs the value this object currently holds in parent_product_id.
        Log.e("ACADIA", "Parent product ID: ${this.parent_product_id}")


        // Get second category ID
        val catId = this.getAdditional("second_category_id")
        // Same rule as vendor_id: set only for a non-empty value, and null if that value is not an
        // integer.
        if (catId.isNotEmpty()) {
            this.second_category_id = catId.toIntOrNull() ?: null
        }

        // Returns the same instance it mutated, so calls can be chained.
        return this
    }

    /**
     * Represent object as a JSON object
     *
     * @return
     */
    override fun toJSON() : JSONObject {
        // On Android, JSONObject.put with a null value removes the mapping. A null cost or
        // sort_order is therefore left out of the output rather than written as null.
        var obj = JSONObject()
        obj.put("id", this.id)
        obj.put("sku", this.sku)
        obj.put("type", this.type)
        obj.put("name", this.name)
        obj.put("description", this.description)
        obj.put("price", this.price)
        obj.put("cost", this.cost)
        obj.put("low_stock_qty", this.low_stock_qty)
        obj.put("sort_order", this.sort_order)
        obj.put("service_charge", this.service_charge)
        obj.put("enable_custom_price", this.enable_custom_price)
        obj.put("enable_custom_qty", this.enable_custom_qty)
        obj.put("modifiergroup_id", this.modifiergroup_id)
        obj.put("modifiergroup2_id", this.modifiergroup2_id)
        obj.put("modifiergroup3_id", this.modifiergroup3_id)
        obj.put("modifiergroup4_id", this.modifiergroup4_id)
        obj.put("modifiergroup5_id", this.modifiergroup5_id)
        obj.put("modifiergroup6_id", this.modifiergroup6_id)
        obj.put("modifiergroup7_id", this.modifiergroup7_id)
        obj.put("modifiergroup8_id", this.modifiergroup8_id)
        obj.put("modifiergroup9_id", this.modifiergroup9_id)
        obj.put("modifiergroup10_id", this.modifiergroup10_id)
        obj.put("modifiergroup11_id", this.modifiergroup11_id)
        obj.put("modifiergroup12_id", this.modifiergroup12_id)
        obj.put("category_id", this.category_id)
        obj.put("taxes_id", this.taxes_id)

        // A non-empty additional string must be valid JSON, or the JSONObject constructor throws.
        // Null or empty gives an empty nested object.
        if(!this.additional.isNullOrEmpty()) {
            obj.put("additional", JSONObject(this.additional))
        } else {
            obj.put("additional", JSONObject())
        }
        return obj
    }

    /**
     * Get the additional property value.
     *
     * If empty empty string is returned.
     * If there is no property of that key empty string is returned.
     *
     * @param key Property key
     * @return
     */
    fun getAdditional(key:String) : String {
        // A null or empty string returns "" without parsing.
        if(this.additional.isNullOrEmpty()) {
            return ""
        }

        // The string is parsed again on every call, and a key that is absent yields the default
        // "".
        val jAdditional = JSONObject(this.additional)
        return jAdditional.optString1(key, "")
    }

    /**
     * Sets the additional property value.
     *
     * @param key
     * @param value
     */
    @Throws(JSONException::class)
    fun setAdditional(key:String, value:String) {
        // Seeds an empty object so the parse below does not fail on blank input.
        if(this.additional.isNullOrEmpty()) {
            this.additional = "{}"
        }

        val jAdditional = JSONObject(this.additional)
        jAdditional.put(key, value)

        // Other keys survive the rewrite. Example: {"vendor_id":"3"} followed by
        // setAdditional("second_category_id", "9") holds both keys.
        this.additional = jAdditional.toString()
    }
}
