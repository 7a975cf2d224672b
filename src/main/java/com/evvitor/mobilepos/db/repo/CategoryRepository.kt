/*
 * Serves as one shared repository over the Category DAO, created by getInstance. It exposes
 * LiveData queries alongside plain-list reads such as search, getSubCategories and
 * getAllCategories. The all-categories LiveData is fetched once in the constructor and handed to
 * every caller of getAll or all. The other observable getters call the DAO again on each use.
 * upsert inserts a Category parsed from JSON and, on -1, updates the stored row with the same
 * JSON.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CategoryDao
import com.evvitor.mobilepos.db.entity.Category
import org.json.JSONObject

class CategoryRepository(context: Context): EntityRepositoryInterface<Category> {

    private var CategoryDao: CategoryDao

    private var locationCache = HashMap<Int, MutableList<Int>>()

    /**
     * Created once, so every getAll caller shares one LiveData.
     */
    private var allCategories: LiveData<List<Category>>

    init {
        val app = context.applicationContext
        val db = PosDatabase.getInstance(app)!!
        CategoryDao = db.categoryDao()
        allCategories = CategoryDao.getAllCategories()
    }


    override fun createNew() = Category()

    /**
     * A direct list read, unlike getAll, which returns LiveData.
     */
    fun getAllCategories() = CategoryDao.getAll()

    fun getById(id: Int) = CategoryDao.getById(id)

    fun search(query: String): List<Category> = CategoryDao.search(query)

    /**
     * Passes the query text and the id list to the DAO unchanged.
     */
    fun searchWithCategoryIds(query: String, categoryIds: List<Int>): List<Category> = CategoryDao.searchWithCategoryIds(query, categoryIds)

    override fun insert(entity: Category) : Long {
        return CategoryDao.insert(entity)
    }

    override fun delete(entity: Category) {
        CategoryDao.delete(entity)
    }

    override fun update(entity: Category): Int {
        return CategoryDao.update(entity)
    }

    /**
     * Indexing [0] throws when load returns no row.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val data = CategoryDao.load(id)[0]
        data.fromJSON(entity)
        return CategoryDao.update(data)
    }

    override fun upsert(entity: JSONObject): Long {

        val data = createNew().fromJSON(entity)
        var result = insert(data)
        if(result.toInt() == -1){
            result = updateFromJson(data.id, entity).toLong()
            if(result.toInt() == 0){
                result = (-1).toLong()
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        CategoryDao.deleteById(entityId)
    }

    override fun deleteAll() {
        CategoryDao.deleteAllCategories()
    }

    /**
     * The JvmName annotations give Java callers getter names that do not clash with the existing
     * getAll and getCategoriesSortedByIdObservable methods.
     */
    val all: LiveData<List<Category>> @JvmName("allLive") get() = getAll()
    val categoriesSortedByIdObservable: LiveData<List<Category>> @JvmName("categoriesSortedByIdLive") get() = getCategoriesSortedByIdObservable()
    override fun getAll(): LiveData<List<Category>> = allCategories

    override fun getPendingData(): List<Category> = listOf()

    override fun markAsSynced(entityid: Int) {}

    fun getSubCategoriesObservable(categoryId: Int) = CategoryDao.getSubCategoriesObservable(categoryId)

    fun getSubCategories(categoryId: Int): List<Category> = CategoryDao.getSubCategories(categoryId)

    fun getCategoriesBelowRoot(rootCategoryIds: List<Int>) = CategoryDao.getCategoriesBelowRoot(rootCategoryIds)

    fun getCategoryObservable(categoryId: Int) = CategoryDao.getCategoryObservable(categoryId)

    fun getCategoriesObservable(categoryIds: List<Int>) = CategoryDao.getCategoriesObservable(categoryIds)

    /**
     * Each call runs the DAO method again, so the categoriesSortedByIdObservable property also
     * queries anew on every access.
     */
    fun getCategoriesSortedByIdObservable() = CategoryDao.getCategoriesSortedByIdObservable()

    fun getCategoriesSortedByNameObservable() = CategoryDao.getCategoriesSortedByNameObservable()

    companion object{
        private var instance: CategoryRepository? = null
        fun getInstance(context: Context): CategoryRepository{
            if(instance == null){
                instance = CategoryRepository(context)
            }
            return instance!!
        }

        val existing: CategoryRepository @JvmName("existingCategoryRepository") get() = getExisting()
        // Throws if getInstance has not run yet.
        fun getExisting() = instance!!
    }
}
