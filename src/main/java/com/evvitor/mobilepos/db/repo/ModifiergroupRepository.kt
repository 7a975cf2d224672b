/*
 * Keeps one shared repository for modifier groups, built the same lazy way as ModifierRepository,
 * and adds checks on selection limits. Every validator loads the group and passes at once when its
 * min and max are both 0. Otherwise it gathers the selected modifier ids from OrderRepository and
 * keeps only those in the group through ModifierRepository.filterModifiersByGroup. It then
 * compares the count with max and min and the summed qty with max_qty. The ModifierRepository,
 * OrderRepository, BundleItemRepository and ProductRepository singletons must already exist,
 * because they are reached through getExisting.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ModifiergroupDao
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Modifiergroup
import com.evvitor.mobilepos.db.entity.ModifiergroupFullData
import org.json.JSONObject

class ModifiergroupRepository(val context: Context) : EntityRepositoryInterface<Modifiergroup> {
    private val modifiergroupDao: ModifiergroupDao

    init {
        val db = PosDatabase.getInstance(context.applicationContext)!!
        modifiergroupDao = db.modifiergroupDao()
    }

    companion object {
        private var INSTANCE: ModifiergroupRepository? = null

        fun getInstance(context: Context): ModifiergroupRepository {
            if (INSTANCE == null) {
                INSTANCE = ModifiergroupRepository(context)
            }
            return INSTANCE!!
        }

        fun getExisting(): ModifiergroupRepository {
            return INSTANCE!!
        }
    }

    fun load(id: Int): Modifiergroup? {
        // Returns null when no row matches. updateFromJson, by contrast, throws on the same
        // missing id.
        return modifiergroupDao.load(id).firstOrNull()
    }

    override fun createNew(): Modifiergroup {
        return Modifiergroup()
    }

    override fun insert(entity: Modifiergroup): Long {
        return modifiergroupDao.insert(entity)
    }

    override fun delete(entity: Modifiergroup) {
        modifiergroupDao.delete(entity)
    }

    override fun update(entity: Modifiergroup): Int {
        return modifiergroupDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val existing = modifiergroupDao.load(id)[0]
        existing.fromJSON(entity)
        return modifiergroupDao.update(existing)
    }

    override fun upsert(entity: JSONObject): Long {
        // Same insert-then-update path as ModifierRepository.upsert: after a fallback, the result
        // is the updated-row count, or -1 when nothing was updated.
        val new = this.createNew().fromJSON(entity);
        var rid = this.insert(new);
        if(rid.toInt() == -1) {
            val p = updateFromJson(new.id, entity);
            if(p.toInt() == 0) {
                rid = -1;
            } else {
                rid = p.toLong();
            }
        }
        return rid
    }

    override fun markAsSynced(entityid: Int) {
    }

    override fun deleteById(entityId: Int) {
        modifiergroupDao.deleteById(entityId)
    }

    override fun deleteAll() {
        modifiergroupDao.deleteAllModifiergroups()
    }

    val allSortedByName: LiveData<List<Modifiergroup>> @JvmName("allSortedByNameLive") get() = getAllSortedByName()
    override fun getAll(): LiveData<List<Modifiergroup>> {
        return modifiergroupDao.getAllModifiergroups()
    }

    fun getAllSortedByName(): LiveData<List<Modifiergroup>> {
        return modifiergroupDao.getAllModifiergroupsSortedByName()
    }

    override fun getPendingData(): List<Modifiergroup> {
        return emptyList()
    }

    fun getGroupsObservable(groupIds: List<Int>): LiveData<List<ModifiergroupFullData>> {
        return modifiergroupDao.getGroupsObservable(groupIds)
    }

    fun get(modifierGroupId: Int): List<ModifiergroupFullData> {
        return modifiergroupDao.get(modifierGroupId)
    }

    fun getObservable(modifierGroupId: Int): LiveData<List<ModifiergroupFullData>> {
        return modifiergroupDao.getObservable(modifierGroupId)
    }

    fun countModGroups(): LiveData<Int> {
        return modifiergroupDao.countModGroups()
    }

    /**
     * A modifier with a null or 0 group id passes. The !! on the loaded group throws when the
     * group id matches no row.
     */
    fun validateProductMaxSelections(productId: Int, modifier: Modifier): Validation.ValidationResult {
        if (modifier.modifiergroup_id != 0 && (modifier.modifiergroup_id != null)) {
            val modGroup  = modifiergroupDao.load(modifier.modifiergroup_id!!).firstOrNull()
            // Only max is enforced here, so a group with min > 0 and max 0 always passes.
            if(modGroup!!.max == 0 && modGroup.min == 0) {
                return Validation.ValidationResult(true)
            }
            val modifiers = OrderRepository.getExisting().getSelectedModifiers(productId)
            val modifiersWithGroup = ModifierRepository.getExisting().filterModifiersByGroup(modifiers,modGroup.id)
            val ids = modifiersWithGroup.map { it.id }
            val selectedModifiersSize = ids.size
            // The +1 counts the modifier about to be added. With max 3, three already selected
            // gives 4 > 3 and fails, while two selected gives 3 and passes.
            if (modGroup.max > 0 && (selectedModifiersSize + 1) > modGroup.max) {
                val msg = "Modifier group ${modGroup.name} is allowed to have a maximum of ${modGroup.max} modifiers"
                return Validation.ValidationResult(false, msg)
            }
        }
        return Validation.ValidationResult(true)
    }


    /**
     * Modifies the caller's modifierIds list by appending the new modifier's id. Checks run in
     * order: max count, min count (only when no modifier is being added), then total quantity.
     * customMsg is appended only to the max and
     * max_qty messages. Throws if the group does not exist.
     */
    fun validateGroup(groupId: Int,
                      modifier: Modifier?,
                      modifierIds: ArrayList<Int>,
                      customMsg: String = ""): Validation.ValidationResult {

        val modGroup  = modifiergroupDao.load(groupId).first()
        // This early return happens before the id is appended, so the caller's list changes only
        // for groups with a limit.
        if(modGroup.max == 0 && modGroup.min == 0) {
            return Validation.ValidationResult(true)
        }
        if(modifier !== null){
            modifierIds.add(modifier.id)
        }
        val modifiers = ModifierRepository.getExisting().filterModifiersByGroup(modifierIds,modGroup.id)
        // Ids are de-duplicated, so each modifier counts once. The new id is already in the list,
        // so the count is compared with max directly, without the +1 used in
        // validateProductMaxSelections.
        val ids = modifiers.map {it.id}.distinct()
        val selectedModifiersSize = ids.size

        if (modGroup.max > 0 && selectedModifiersSize > modGroup.max) {
            val msg = "Modifier group ${modGroup.name} is allowed to only have ${modGroup.max} modifiers${customMsg}"
            return Validation.ValidationResult(false, msg)
        }
        if (modifier === null && modGroup.min > 0 && selectedModifiersSize < modGroup.min) {
            val msg = "Modifier group ${modGroup.name} needs a minimum of ${modGroup.min} modifiers"
            return Validation.ValidationResult(false, msg)
        }
        // The total adds each distinct modifier's own qty once. For example, qty 1.0 plus qty 2.5
        // gives 3.5, which fails when max_qty is 3.
        var qtyTotal = 0.0;
        ids.forEach {
            val mod = modifiers.find{ lm -> lm.id == it }
            qtyTotal += mod?.qty ?: 0.0
        }
        // A max_qty of 0 means there is no quantity limit, so the total is ignored.
        if(modGroup.max_qty == 0) {
            return Validation.ValidationResult(true)
        }
        if(qtyTotal > modGroup.max_qty) {
            val msg = "Modifier group ${modGroup.name} is allowed to only have max quantity of ${modGroup.max_qty}${customMsg}"
            return Validation.ValidationResult(false, msg)
        }
        return Validation.ValidationResult(true)
    }

    fun validateBundleParentMaxSelections(bundleSelectionId: Int, modifier: Modifier): Validation.ValidationResult {
        // Both !! calls throw when the bundle selection or its product is missing. The selection's
        // product_id names the bundle product whose group slots are checked.
        val selection = BundleItemRepository.getExisting().load(bundleSelectionId)!!
        val bundleProductId = selection.product_id
        val bundleProduct = ProductRepository.getExisting().getById(bundleProductId)!!

        if (modifier.modifiergroup_id != 0 && (modifier.modifiergroup_id != null)) {
            val modGroupId = modifier.modifiergroup_id!!
            val allModifiers = OrderRepository.getExisting().getBundleGroupModifiers()
            // A group that sits in none of the bundle product's five modifier group slots passes
            // without counting, even when it has limits.
            if(bundleProduct.modifiergroup_id != modGroupId && bundleProduct.modifiergroup2_id != modGroupId && bundleProduct.modifiergroup3_id != modGroupId && bundleProduct.modifiergroup4_id != modGroupId && bundleProduct.modifiergroup5_id != modGroupId) {
                return Validation.ValidationResult(true);
            }
            // validateGroup appends the modifier's id to the list returned by
            // getBundleGroupModifiers.
            return validateGroup(modGroupId, modifier,allModifiers,"(bundle parent)")
        }
        return Validation.ValidationResult(true)
    }

    fun validateBundleChildMaxSelections(productId: Int, modifier: Modifier): Validation.ValidationResult {
        // The product's own five group slots decide whether the limits apply. The !! throws when
        // the product id has no row.
        val product = ProductRepository.getExisting().getById(productId)!!

        if (modifier.modifiergroup_id != 0 && (modifier.modifiergroup_id != null)) {
            val modGroupId = modifier.modifiergroup_id!!
            val allModifiers = OrderRepository.getExisting().getBundleChildModifiers(productId)

            if(product.modifiergroup_id != modGroupId && product.modifiergroup2_id != modGroupId && product.modifiergroup3_id != modGroupId && product.modifiergroup4_id != modGroupId && product.modifiergroup5_id != modGroupId) {
                return Validation.ValidationResult(true);
            }

            return validateGroup(modGroupId, modifier, allModifiers, "(bundle child)")
        }

        return Validation.ValidationResult(true)
    }
}
