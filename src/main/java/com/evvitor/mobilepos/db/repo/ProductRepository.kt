/*
 * Wraps the product, product-attribute and tax DAOs of the shared PosDatabase in a single
 * repository instance that other code reaches through getInstance, existing or getExisting. JSON
 * rows enter through upsert, which tries an insert first and falls back to updateFromJson when
 * insert returns -1. Depending on SettingRepository values, upsert may skip configurable parents
 * or rewrite the product's barcode rows. Settings read the same way decide which DAO query serves
 * the full, category and barcode lookups. getInstance must run before existing or getExisting,
 * because both force-unwrap the stored instance and throw when it is still null.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.ProductDao
import com.evvitor.mobilepos.db.dao.ProductattributeDao
import com.evvitor.mobilepos.db.dao.TaxDao
import com.evvitor.mobilepos.db.entity.Barcode
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.entity.Productattribute
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.entity.Tierprice

import org.json.JSONObject

class ProductRepository(context: Context) : EntityRepositoryInterface<Product> {
    private val productDao: ProductDao
    private val productAttributeDao: ProductattributeDao
    private val taxDao: TaxDao
    /**
     * Filled by the first getAll call and then reused, so every later caller gets the same
     * LiveData whatever the sort setting has become.
     */
    private var allProducts: LiveData<List<Product>>? = null
    /**
     * Set only by updateFromJson, to the entity after fromJSON has been applied, before the DAO
     * update count is known.
     */
    var lastUpdatedProduct: Product? = null
        private set

    companion object {
        private var instance: ProductRepository? = null
        /**
         * The check is not synchronized. Only the first caller's context is used, and later
         * contexts are ignored.
         */
        fun getInstance(context: Context): ProductRepository? {
            if (instance == null) {
                instance = ProductRepository(context)
            }
            return instance
        }

        val existing: ProductRepository @JvmName("existingProductRepository") get() = getExisting()
        /**
         * Throws NullPointerException if getInstance has not yet created the instance.
         */
        fun getExisting() : ProductRepository {
            return instance!!
        }
    }

    init {
        // The application context is used, so this long-lived object keeps no reference to the
        // caller's activity. db!! throws if PosDatabase returns null.
        val db = PosDatabase.getInstance(context.applicationContext)
        productDao = db!!.productDao()
        productAttributeDao = db.productAttributeDao()
        taxDao = db.taxDao()
    }

    fun getTaxClass(product: Product) : Tax? {
        return taxDao.getById(product.taxes_id)
    }

    override fun createNew(): Product {
        return Product()
    }

    override fun insert(entity: Product): Long {
        return productDao.insert(entity)
    }

    override fun delete(entity: Product) {
        productDao.delete(entity)
    }

    /**
     * load(id)[0] throws IndexOutOfBoundsException when no row has this id. imgUpdatedAt is copied
     * into lastImgUpdatedAt before fromJSON runs, so the stored image timestamp survives even if
     * the JSON replaces imgUpdatedAt.
     */
    override fun updateFromJson(id: Int, entity: JSONObject) : Int {
        val entityToUpdate = productDao.load(id)[0]
        entityToUpdate.lastImgUpdatedAt = entityToUpdate.imgUpdatedAt
        entityToUpdate.fromJSON(entity)

        lastUpdatedProduct = entityToUpdate
        return productDao.update(entityToUpdate)
    }

    override fun update(entity: Product): Int {
        return productDao.update(entity)
    }

    /**
     * Returns 0 when a configurable product is skipped, the insert result when the insert
     * succeeds, the update count when the insert returned -1, and -1 when that update changed no
     * rows.
     */
    override fun upsert(entity: JSONObject) : Long {
        val newEntity = createNew().fromJSON(entity)
        // If no SettingRepository instance exists, showParent is null, and null counts as a hidden
        // setting. Configurable products are then skipped and 0 is returned.
        val showParent = SettingRepository.getExisting()?.getSetting("show_parent_matrix")
        // Parent matrix products are skipped unless the setting shows them.
        if((showParent != "true" && showParent != "true_hide_children") && newEntity.type ==
            "configurable") {
            return 0
        } else {
            var resultID = this.insert(newEntity)

            // For example, an existing id 42 makes insert return -1. updateFromJson then returns
            // 1, so the result is the row count 1, not the id 42.
            if(resultID.toInt() == -1) {
                resultID = this.updateFromJson(newEntity.id, entity).toLong()
                if(resultID.toInt() == 0) {
                    resultID = -1
                }
            }
            // Insert additional SKUs if multiple barcode setting is on.
            if(SettingRepository.getExisting()?.getSetting("multiple_barcodes") == "true") {
                // Runs after the insert or update whatever its outcome, including when the result
                // is -1.
                val barcodeRepo = BarcodeRepository.getExisting()
                val skuSet = ArrayList<String>()
                skuSet.add(newEntity.sku)
                // Checks the ten slots sku_0 through sku_9 after the main sku and leaves out empty
                // strings. A product with sku "A" and sku_3 "B" gets the set [A, B].
                for (i in 0..9) {
                    if(newEntity.getAdditional("sku_$i").length>0) {
                        skuSet.add(newEntity.getAdditional("sku_$i"))
                    }
                }
                // Old barcode rows are removed first, so the table holds only the SKUs from this
                // JSON.
                barcodeRepo.deleteByProductId(newEntity.id)
                for (sku in skuSet) {
                    barcodeRepo.insert(Barcode(newEntity.id, sku))
                }
            }

            return resultID
        }
    }

    override fun deleteById(entityId: Int) {
        productDao.deleteById(entityId)
    }

    override fun deleteAll() {
        productDao.deleteAllProducts()
    }

    /**
     * Kotlin-style property access to getAll. The JvmName keeps its Java getter from clashing with
     * getAll().
     */
    val all: LiveData<List<Product>> @JvmName("allLive") get() = getAll()
    @JvmName("lastUpdatedProductOrNull") fun getLastUpdatedProduct() = lastUpdatedProduct
    /**
     * Because of the cache, a change to alphabetical_sort takes effect only in a new repository
     * instance.
     */
    override fun getAll(): LiveData<List<Product>> {
        // The sort order is chosen once, on first access.
        if (allProducts == null) {
            allProducts = if(SettingRepository.getExisting()?.getSetting("alphabetical_sort") == "true") {
                productDao.getAllSortedByName()
            } else {
                productDao.getAllProducts()
            }
        }
        return allProducts!!
    }

    /**
     * Pages are 1-based: page 3 with pageSize 20 gives offset 40, and page 1 gives 0. Page 0 would
     * give the negative offset -20.
     */
    fun getPagedProductsSortedByIdObservable(page: Int, pageSize: Int) : LiveData<List<Product>> {
        val offset = page.minus(1).times(pageSize)

        return productDao.getAllPagedSortedById(offset, pageSize)
    }

    /**
     * Uses the same 1-based offset as the other paged methods, with results limited to one
     * category.
     */
    fun getCategoryPagedProductsSortedByIdObservable(categoryId: Int, page: Int, pageSize: Int) : LiveData<List<Product>> {
        val offset = page.minus(1).times(pageSize)

        return productDao.getCategoryPagedSortedById(categoryId, offset, pageSize)
    }

    fun getPagedProductsSortedByIdWithInventoryObservable(page: Int, pageSize: Int) : LiveData<List<ProductWithInventory>> {
        val offset = page.minus(1).times(pageSize)

        return productDao.getAllPagedSortedByIdWithInventory(offset, pageSize)
    }

    fun getCategoryPagedProductsSortedByIdWithInventoryObservable(categoryId: Int, page: Int, pageSize: Int) : LiveData<List<ProductWithInventory>> {
        val offset = page.minus(1).times(pageSize)

        return productDao.getCategoryPagedSortedByIdWithInventory(categoryId, offset, pageSize)
    }

    fun getCategoryPagedProductsSortedByNameObservable(categoryId: Int, page: Int, pageSize: Int) : LiveData<List<Product>> {
        val offset = page.minus(1).times(pageSize)

        return productDao.getCategoryPagedSortedByName(categoryId, offset, pageSize)
    }

    /**
     * With an empty list here and a no-op markAsSynced, nothing in this repository is ever
     * reported as pending.
     */
    override fun getPendingData(): List<Product> {
        return listOf()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * Unlike getAll, both settings are read on every call and a new DAO LiveData is returned each
     * time. "true_hide_children" picks the ExclChild queries, and alphabetical_sort "true" picks
     * name order.
     */
    fun getByCategoryId(categoryId: Int) : LiveData<List<Product>> {
        // In case we'd like to show a parent matrix or not
        val show_parent = SettingRepository.getExisting()?.getSetting("show_parent_matrix")
        if(show_parent == "true_hide_children") {
            // Hide child products if setting is true_hide_children, only show parent matrices
            return if(SettingRepository.getExisting()?.getSetting("alphabetical_sort") == "true") {
                productDao.getCategorySortedByNameExclChild(categoryId)
            } else {
                productDao.getCategoryProductsExclChild(categoryId)
            }
        } else {
            return if(SettingRepository.getExisting()?.getSetting("alphabetical_sort") == "true") {
                productDao.getCategorySortedByName(categoryId)
            } else {
                productDao.getCategoryProducts(categoryId)
            }
        }
    }

    /**
     * With multiple_barcodes on, the lookup goes through the barcode rows that upsert writes, so
     * any stored sku_N matches. Otherwise the product DAO does the matching.
     */
    fun getByBarcode(barcode: String) : List<Product> {
        return if(SettingRepository.getExisting()?.getSetting("multiple_barcodes") == "true") {
            val barcodeRepo = BarcodeRepository.getExisting()
            barcodeRepo.getProductByBarcode(barcode)

        } else {
            productDao.getByBarcode(barcode)
        }
    }

    /**
     * Returns the first match, or null when the DAO list is empty.
     */
    fun getById(id: Int) : Product? {
        return productDao.getById(id).firstOrNull()
    }

    fun searchLike(query: String) : List<Product> {
        // "red shirt*" becomes "%red%shirt%", so the words match in order with anything between
        // them. removeSuffix drops only one trailing asterisk.
        val formattedQuery = "%" + query.removeSuffix("*").replace(" ", "%") + "%"
        return productDao.searchLike(formattedQuery)
    }

    fun searchLikeWithInventory(query: String): List<ProductWithInventory> {
        // Unlike searchLike, spaces are kept: "red shirt*" becomes "%red shirt%".
        val formattedQuery = "%" + query.removeSuffix("*") + "%"
        return productDao.searchLikeWithInventory(formattedQuery)
    }


    fun search(query: String) : List<Product> {
        return searchLike(query)
    }

    fun searchWithInventory(query: String) : List<ProductWithInventory> {
        return searchLikeWithInventory(query)
    }

    fun searchInCategoryIds(query: String, categoryIds: List<Int>) : List<Product> {
        // The query goes to the DAO unchanged, with no wildcards added.
        return productDao.searchInCategoryIds(query, categoryIds)
    }

    fun getByIds(productIds: List<Int>) : LiveData<List<Product>> {
        return productDao.getByIds(productIds)
    }

    fun getByIdsWithInventory(productIds: List<Int>) : List<ProductWithInventory> {
        return productDao.getByIdsWithInventory(productIds)
    }

    fun getByIdsWithInventoryLive(productIds: List<Int>) : LiveData<List<ProductWithInventory>> {
        return productDao.getByIdsWithInventoryLive(productIds)
    }

    fun fakeUpdateForRefresh(productId: Int) {
        productDao.fakeUpdateForRefresh(productId)
    }

    fun getIdsByCategory(categoryId: Int) : List<Int> {
        return productDao.getIdsByCategory(categoryId)
    }

    /**
     * Gathers up to twelve ids in slot order 1 to 12, leaving out null and non-positive values.
     * Slots 5, null, 0, 8 give [5, 8]. The elvis operator binds tighter than >, so null is
     * compared as 0.
     */
    fun getModifierGroupIds(product: Product) : ArrayList<Int> {
        val productModifierGroupIds = ArrayList<Int>()
        if(product.modifiergroup_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup_id!!)
        }
        if(product.modifiergroup2_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup2_id!!)
        }
        if(product.modifiergroup3_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup3_id!!)
        }
        if(product.modifiergroup4_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup4_id!!)
        }
        if(product.modifiergroup5_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup5_id!!)
        }
        if(product.modifiergroup6_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup6_id!!)
        }
        if(product.modifiergroup7_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup7_id!!)
        }
        if(product.modifiergroup8_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup8_id!!)
        }
        if(product.modifiergroup9_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup9_id!!)
        }
        if(product.modifiergroup10_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup10_id!!)
        }
        if(product.modifiergroup11_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup11_id!!)
        }
        if(product.modifiergroup12_id?:0 > 0) {
            productModifierGroupIds.add(product.modifiergroup12_id!!)
        }
        return productModifierGroupIds
    }

    /**
     * The tier price for this quantity wins when TierpriceRepository exists and returns a match.
     * Otherwise the product's own price is used.
     */
    fun getProductPrice(product: Product, qty: Double): Double {
        val tierPriceRepo = TierpriceRepository.getExisting()
        val matchingPrice = tierPriceRepo?.getQtyPrice(product.id, qty)
        return matchingPrice?.price ?: product.price
    }

    fun getByIdObservable(productId: Int): LiveData<Product> {
        return productDao.getByIdObservable(productId)
    }

    fun getAttributes(): List<Productattribute> {
        return productAttributeDao.getAttributes()
    }

    /**
     * Sets parentId on every listed child in a single DAO call.
     */
    fun updateParentID(childIds: List<Int>, parentId: Int) {
        productDao.updateParentID(childIds, parentId)
    }

}
