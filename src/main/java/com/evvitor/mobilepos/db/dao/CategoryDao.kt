/*
 * Room access to the category table, a tree linked through parent_category_entityId. It gives
 * LiveData feeds sorted by id or case-insensitively by title, child lookups one level below one or
 * several parents, title searches and single-row writes. getById and load run the same query.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Category

@Dao
interface CategoryDao {

    @Query("SELECT * FROM category")
    public fun getAllCategories(): LiveData<List<Category>>

    @Query("SELECT * FROM category WHERE category.entityId = :id")
    public fun load(id: Int): List<Category>

    @Query("SELECT * FROM category WHERE category.entityId = :id")
    public fun getById(id: Int): List<Category>

    @Query("SELECT * FROM category ORDER BY entityId")
    public fun getCategoriesSortedByIdObservable(): LiveData<List<Category>>

    /**
     * COLLATE NOCASE orders titles ignoring ASCII case, so 'apple' sorts before 'Banana'.
     */
    @Query("SELECT * FROM category ORDER BY title COLLATE NOCASE")
    public fun getCategoriesSortedByNameObservable(): LiveData<List<Category>>

    @Query("SELECT * FROM category WHERE category.entityId IN (:categoryIds)")
    public fun getCategoriesObservable(categoryIds: List<Int>): LiveData<List<Category>>

    /**
     * Returns only direct children of the given ids. Reaching deeper levels takes repeated calls
     * with the ids this call returns.
     */
    @Query("SELECT * FROM category WHERE category.parent_category_entityId IN (:rootCategoryIds)")
    public fun getCategoriesBelowRoot(rootCategoryIds: List<Int>): List<Category>

    @Query("SELECT * FROM category")
    public fun getAll(): List<Category>

    @Query("DELETE FROM category WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    @Query("SELECT * FROM category WHERE category.entityId = :categoryId")
    public fun getCategoryObservable(categoryId: Int): LiveData<Category>

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public fun insert(category: Category): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(category: Category): Int

    @Delete
    public fun delete(category: Category)

    @Query("DELETE FROM category")
    public fun deleteAllCategories()

    /**
     * Substring match on title, limited to the given ids. SQLite LIKE ignores ASCII case, and any
     * % or _ typed into query acts as a wildcard.
     */
    @Query("SELECT * FROM category WHERE title LIKE '%'||:query||'%' AND entityId IN (:categoryIds)")
    public fun searchWithCategoryIds(query: String, categoryIds: List<Int>): List<Category>

    /**
     * Matches only categories whose parent has the exact title 'FACTORY'. With no such parent row,
     * the result is empty.
     */
    @Query("SELECT * FROM category WHERE title LIKE '%'||:query||'%' AND parent_category_entityId IN " +
        "(SELECT entityId FROM category WHERE title = 'FACTORY')")
    public fun search(query: String): List<Category>

    @Query("SELECT * FROM category WHERE category.parent_category_entityId = :categoryId")
    public fun getSubCategoriesObservable(categoryId: Int): LiveData<List<Category>>

    @Query("SELECT * FROM category WHERE category.parent_category_entityId = :categoryId")
    public fun getSubCategories(categoryId: Int): List<Category>
}
