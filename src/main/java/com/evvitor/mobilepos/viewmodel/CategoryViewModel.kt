package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.repo.CategoryRepository

class CategoryViewModel(application: Application) : AndroidViewModel(application) {
    private var categoriesObservable: LiveData<List<Category>>? = null
    private var subCategoriesObservable: LiveData<List<Category>>? = null
    /**
     * Throws NullPointerException during construction if getInstance returns null.
     */
    private val repository: CategoryRepository = CategoryRepository.getInstance(application)!!
    /**
     * Fetched once at construction, so getAll always returns this same observable.
     */
    private val allCategoriesObservable: LiveData<List<Category>> = repository.getAll()
    fun insert(category: Category) { repository.insert(category) }
    fun deleteAll() { repository.deleteAll() }
    fun getAll(): LiveData<List<Category>> { return allCategoriesObservable }
    val all: LiveData<List<Category>> @JvmName("allLive") get() = allCategoriesObservable
    /**
     * This has no backing field, so each read asks the repository again.
     */
    val allSortedByIdObservable: LiveData<List<Category>> get() = repository.categoriesSortedByIdObservable
    /**
     * Cached after the first call. Later categoryIds are ignored and the first category's
     * observable is returned.
     */
    fun getSubCategoriesObservable(categoryId: Int): LiveData<List<Category>> {
        if (subCategoriesObservable == null) { subCategoriesObservable = repository.getSubCategoriesObservable(categoryId) }
        return subCategoriesObservable!!
    }
    fun getCategoryById(categoryId: Int): LiveData<Category> { return repository.getCategoryObservable(categoryId) }
    /**
     * Cached like the sub-categories, so the first id list decides the result for every later
     * call.
     */
    fun getCategoriesObservable(categoryIds: List<Int>): LiveData<List<Category>> {
        if (categoriesObservable == null) { categoriesObservable = repository.getCategoriesObservable(categoryIds) }
        return categoriesObservable!!
    }
}
