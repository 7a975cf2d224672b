/*
 * Provides Room reads and writes for product rows. Most reads leave out the row named 'gift' and
 * filter by categoryId, parentId or a list of ids. Variants return either Product or
 * ProductWithInventory, as a one-shot list or as LiveData. Paged variants slice a category or the
 * whole table with LIMIT and OFFSET, and the search methods build substring patterns from the
 * caller's text.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.ProductWithInventory

@Dao
interface ProductDao {

    /**
     * IGNORE means a conflicting row is skipped and the call returns -1 instead of the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(product: Product): Long

    @Query("select * from product where id = :entityId")
    fun load(entityId: Int): List<Product>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(product: Product): Int

    @Query("SELECT * FROM product")
    fun getAllProducts(): LiveData<List<Product>>

    /**
     * The ExclChild variants keep only rows with a null parentId; the others include child
     * products too.
     */
    @Query("SELECT * FROM product where categoryId = :categoryId and parentId is null and name <> 'gift'", )
    fun getCategoryProductsExclChild(categoryId: Int): LiveData<List<Product>>

    @Query("SELECT * FROM product where categoryId = :categoryId and name <> 'gift'", )
    fun getCategoryProducts(categoryId: Int): LiveData<List<Product>>

    /**
     * DESC applies to name only. Rows go by sortOrder ascending, then name from Z to A within an
     * equal sortOrder.
     */
    @Query("SELECT * FROM product where categoryId = :categoryId and parentId is null and name <> 'gift' ORDER BY sortOrder,name DESC")
    fun getCategorySortedByNameExclChild(categoryId: Int): LiveData<List<Product>>

    @Query("SELECT * FROM product where categoryId = :categoryId and name <> 'gift' ORDER BY sortOrder,name DESC")
    fun getCategorySortedByName(categoryId: Int): LiveData<List<Product>>

    /**
     * Unlike the category queries, this sorts name ascending and does not drop the 'gift' row.
     */
    @Query("SELECT * FROM product ORDER BY sortOrder,name")
    fun getAllSortedByName(): LiveData<List<Product>>

    @Query("SELECT id FROM product where categoryId = :categoryId and name <> 'gift'" )
    fun getIdsByCategory(categoryId: Int): List<Int>

    @Query("SELECT * FROM product WHERE id IN (:productIds) AND name <> 'gift'")
    fun getByIdsWithInventoryLive(productIds:List<Int>): LiveData<List<ProductWithInventory>>

    @Query("SELECT * FROM product WHERE id IN (:productIds) AND name <> 'gift'")
    fun getByIds(productIds:List<Int>): LiveData<List<Product>>

    @Query("SELECT * FROM product WHERE id = :id and name <> 'gift'")
    fun getById(id:Int): List<Product>

    /**
     * Exact match on either sku or barcode, so one scanned code can return several products. The
     * 'gift' row is not excluded here.
     */
    @Query("SELECT * FROM product WHERE sku = :barcode OR barcode = :barcode")
    fun getByBarcode(barcode:String): List<Product>

    /**
     * Room emits null when no row matches, including when the id belongs to the 'gift' row.
     */
    @Query("SELECT * FROM product WHERE id = :productId and name <> 'gift'")
    fun getByIdObservable(productId:Int): LiveData<Product>

    @Delete
    fun delete(product: Product)

    @Query("DELETE FROM product")
    fun deleteAllProducts()

    @Query("DELETE FROM product WHERE id = :entityId")
    fun deleteById(entityId:Int)

    @Query("UPDATE product SET parentId = :parentId WHERE id IN(:childIds)")
    fun updateParentID(childIds:List<Int>, parentId:Int)

    /**
     * The query text is wrapped in % wildcards. An empty query therefore matches every product
     * with a non-null name, sku or barcode, and any % or _ in the text act as wildcards. Matching
     * ignores ASCII case.
     */
    @Query("SELECT * FROM product WHERE (name LIKE '%' || :query || '%' OR sku LIKE '%' || :query || '%' OR barcode LIKE '%' || :query || '%') AND name <> 'gift'")
    fun search(query: String): List<Product>

    @Transaction
    @Query("SELECT * FROM product WHERE name LIKE '%' || :query || '%' AND name <> 'gift'")
    fun searchLike(query: String): List<Product>

    @Transaction
    @Query("SELECT * FROM product WHERE (name LIKE '%' || :query || '%' OR sku LIKE '%' || :query || '%') AND name <> 'gift'")
    fun searchLikeWithInventory(query: String): List<ProductWithInventory>

    @Transaction
    @Query("SELECT * FROM product WHERE categoryId IN (:categoryIds) AND (name LIKE '%' || :query || '%' OR sku LIKE '%' || :query || '%' OR barcode LIKE '%' || :query || '%') AND name <> 'gift'")
    fun searchInCategoryIds(query: String, categoryIds: List<Int>): List<Product>

    /**
     * Assigning categoryId to itself triggers Room's invalidation, so product LiveData queries
     * re-run. Nothing is written if the id is absent.
     */
    @Query("UPDATE product SET categoryId = categoryId where id = :id")
    fun fakeUpdateForRefresh(id: Int)

    /**
     * pageSize defaults to 500. offset counts rows, so offset 500 with the default size returns
     * rows 501 to 1000 in sortOrder.
     */
    @Transaction
    @Query("select * from product where categoryId = :categoryId and name <> 'gift' order by sortOrder limit :pageSize offset :offset")
    fun getCategoryPagedSortedById(categoryId: Int, offset: Int, pageSize: Int = 500): LiveData<List<Product>>

    @Transaction
    @Query("select * from product where categoryId = :categoryId and name <> 'gift' order by sortOrder limit :pageSize offset :offset")
    fun getCategoryPagedSortedByIdWithInventory(categoryId: Int, offset: Int, pageSize: Int = 500): LiveData<List<ProductWithInventory>>

    @Transaction
    @Query("select * from product where categoryId = :categoryId and name <> 'gift' order by name limit :pageSize offset :offset")
    fun getCategoryPagedSortedByName(categoryId: Int, offset: Int, pageSize: Int = 500): LiveData<List<Product>>

    @Transaction
    @Query("select * from product where name <> 'gift' order by sortOrder limit :pageSize offset :offset")
    fun getAllPagedSortedById(offset: Int, pageSize: Int = 500): LiveData<List<Product>>

    @Transaction
    @Query("select * from product where name <> 'gift' order by sortOrder limit :pageSize offset :offset")
    fun getAllPagedSortedByIdWithInventory(offset: Int, pageSize: Int = 500): LiveData<List<ProductWithInventory>>

    @Query("SELECT * FROM product where categoryId = :categoryId and name <> 'gift' ORDER BY sortOrder,name DESC")
    fun getCategorySortedByNameWithInventory(categoryId: Int): LiveData<List<ProductWithInventory>>

    /**
     * Treats parentId 0 like null, and unlike the other category reads it does not exclude the
     * 'gift' row.
     */
    @Query("SELECT * FROM product where categoryId = :categoryId and (parentId is null OR parentId = 0) ORDER BY sortOrder,name DESC")
    fun getCategoryProductsWithInventory(categoryId: Int): LiveData<List<ProductWithInventory>>

    @Query("SELECT * FROM product WHERE id IN (:productIds)")
    fun getByIdsWithInventory(productIds:List<Int>): List<ProductWithInventory>
}
