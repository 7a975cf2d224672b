/*
 * Exposes category data from the CategoryRepository singleton as LiveData and forwards inserts and
 * bulk deletes to it. The full list is fetched once when the view model is built. The sub-category
 * and id-list observables are cached together with the key they were built for, and are fetched
 * again when a call passes a different key. The other getters ask the repository on every call.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.repo.CategoryRepository

class CategoryViewModel(application: Application) : AndroidViewModel(application) {
    private var categoriesObservable: LiveData<List<Category>>? = null
    private var subCategoriesObservable: LiveData<List<Category>>? = null
    private var subCategoriesCategoryId: Int? = null
    /**
     * Holds a copy of the id list made with toList, so a later change to the caller's list cannot
     * make the next comparison match the wrong ids.
     */
    private var categoriesIds: List<Int>? = null
    private val repository: CategoryRepository = CategoryRepository.getInstance(application)!!
    /**
     * Fetched once at construction, so getAll and all always hand out this same instance.
     */
    private val allCategoriesObservable: LiveData<List<Category>> = repository.getAll()
    fun insert(category: Category) { repository.insert(category) }
    fun deleteAll() { repository.deleteAll() }
    fun getAll(): LiveData<List<Category>> { return allCategoriesObservable }
    val all: LiveData<List<Category>> @JvmName("allLive") get() = allCategoriesObservable
    /**
     * Asks the repository on every read rather than caching.
     */
    val allSortedByIdObservable: LiveData<List<Category>> get() = repository.categoriesSortedByIdObservable
    /**
     * Cached per categoryId. A different categoryId fetches a new observable from the
     * repository.
     */
    fun getSubCategoriesObservable(categoryId: Int): LiveData<List<Category>> {
        if (subCategoriesObservable == null || subCategoriesCategoryId != categoryId) {
            subCategoriesObservable = repository.getSubCategoriesObservable(categoryId)
            subCategoriesCategoryId = categoryId
        }
        return subCategoriesObservable!!
    }
    fun getCategoryById(categoryId: Int): LiveData<Category> { return repository.getCategoryObservable(categoryId) }
    /**
     * Cached like the sub-categories, so a different id list fetches a new observable from
     * the repository.
     */
    fun getCategoriesObservable(categoryIds: List<Int>): LiveData<List<Category>> {
        // List != compares contents in order, so passing a new list [1, 2] reuses the cached
        // observable, while [2, 1] fetches again.
        if (categoriesObservable == null || categoriesIds != categoryIds) {
            categoriesObservable = repository.getCategoriesObservable(categoryIds)
            categoriesIds = categoryIds.toList()
        }
        return categoriesObservable!!
    }
}
