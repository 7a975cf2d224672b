/*
 * Passes product and category queries from the repositories to screens as LiveData. The category
 * view keeps state: setting categoryId builds the products and subcategories observables, which
 * categoryProducts and subcategories then expose, so a screen must set the id before reading them.
 * The paged, id and write methods hold no state and go straight to the product repository.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.ProductRepository

class ProductViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ProductRepository = ProductRepository.getInstance(application)!!
    private val categoryRepo: CategoryRepository = CategoryRepository.getInstance(application)!!
    /**
     * Written only by the categoryId setter.
     */
    private var categoryProductsObservable: LiveData<List<Product>>? = null
    private var categorySubcategories: LiveData<List<Category>>? = null

    fun insert(product: Product) {
        repository.insert(product)
    }

    fun deleteAll() {
        repository.deleteAll()
    }

    /**
     * Only the first set builds the observables. Later sets change categoryId but keep the first
     * category's LiveData. Id 0 means all products.
     */
    var categoryId = 0
        set(cId) {
            field = cId
            if (categoryProductsObservable == null) {
                // For example, setting 5 queries category 5's products, while setting 0 first
                // queries every product instead.
                categoryProductsObservable = if (cId == 0) {
                    repository.getAll()
                } else {
                    repository.getByCategoryId(cId)
                }
            }
            // Checked apart from the products: if the first set is 0 and a later one is 5,
            // products stay all products while subcategories now come from category 5.
            if (categorySubcategories == null) {
                // For id 0 no subcategory query is made, so subcategories stays null.
                if (cId != 0) {
                    categorySubcategories = categoryRepo.getSubCategoriesObservable(cId)
                }
            }
        }

    /**
     * Not cached: every call builds a new observable for that page, so each page is its own
     * LiveData.
     */
    fun getPagedProductsSortedByIdObservable(page: Int, pageSize: Int): LiveData<List<Product>> {
        return repository.getPagedProductsSortedByIdObservable(page, pageSize)
    }

    fun getCategoryPagedProductsSortedByIdObservable(categoryId: Int, page: Int, pageSize: Int): LiveData<List<Product>>{
        return repository.getCategoryPagedProductsSortedByIdObservable(categoryId, page, pageSize)
    }

    fun getPagedProductsSortedByIdWithInventoryObservable(page: Int, pageSize: Int): LiveData<List<ProductWithInventory>>{
        return repository.getPagedProductsSortedByIdWithInventoryObservable(page, pageSize)
    }

    fun getCategoryPagedProductsSortedByIdWithInventoryObservable(categoryId: Int, page: Int, pageSize: Int): LiveData<List<ProductWithInventory>>{
        return repository.getCategoryPagedProductsSortedByIdWithInventoryObservable(categoryId, page, pageSize)
    }

    fun getCategoryPagedProductsSortedByNameObservable(categoryId: Int, page: Int, pageSize: Int): LiveData<List<Product>>{
        return repository.getCategoryPagedProductsSortedByNameObservable(categoryId, page, pageSize)
    }

    /**
     * Throws NullPointerException if categoryId has not been set first.
     */
    val categoryProducts: LiveData<List<Product>> get() = categoryProductsObservable!!

    /**
     * Null until categoryId is set to a non-zero id.
     */
    val subcategories: LiveData<List<Category>>? get() = categorySubcategories

    fun getByIds(productIds: List<Int>): LiveData<List<Product>> {
        return repository.getByIds(productIds)
    }

    /**
     * A single product's LiveData, made fresh on each call like the paged queries.
     */
    fun getById(productId: Int): LiveData<Product> {
        return repository.getByIdObservable(productId)
    }

    /**
     * Nullable as the repository's result is, so callers must handle null.
     */
    fun getByIdsWithInventory(productIds: List<Int>): LiveData<List<ProductWithInventory>>? {
        return repository.getByIdsWithInventoryLive(productIds)
    }
}
