/*
 * Keeps one RewardRepository over the rewards DAO and mirrors every reward into an in-memory list.
 * On first creation, getInstance starts observing a DAO LiveData forever, and each emission
 * replaces the cached list. rewardsCache therefore reads as empty until the database first emits,
 * and it follows later changes without another query. Writes and upsert pass straight to the DAO,
 * and upsert falls back to updating the stored row when insert returns -1.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.RewardDao
import com.evvitor.mobilepos.db.entity.Reward

import org.json.JSONObject

class RewardRepository(val context: Context) : EntityRepositoryInterface<Reward> {
    private val rewardDao: RewardDao
    /**
     * Created once in init and used only to feed the cache. getAll hands out a separate DAO
     * LiveData.
     */
    private val allRewards: LiveData<List<Reward>>

    companion object {
        private var instance: RewardRepository? = null

        fun getInstance(context: Context): RewardRepository? {
            if(instance == null) {
                instance = RewardRepository(context)
                // The observer is attached only when the instance is first created, so it is
                // attached at most once. LiveData.observeForever must run on the main thread, so
                // the first getInstance call must too.
                instance?.observeAllRewards()
            }
            return instance
        }

        val existing: RewardRepository @JvmName("existingRewardRepository") get() = getExisting()
        fun getExisting(): RewardRepository {
            // Throws NullPointerException until getInstance has created the instance.
            return instance!!
        }
    }

    /**
     * Stays null until the first emission. The public getter then returns an empty list instead.
     */
    private var _rewardsCache : List<Reward>? = null
    val rewardsCache: List<Reward>
        get() = _rewardsCache ?: listOf()

    init {
        val db = PosDatabase.getInstance(context.applicationContext)
        rewardDao = db!!.rewardDao()
        allRewards = rewardDao.getAllRewards()
    }

    /**
     * Declared after the init block, so it is initialized only after init finishes. Calling
     * observeAllRewards from init would pass a null observer.
     */
    private val rewardsObserver = Observer<List<Reward>> { rewards ->
        _rewardsCache = rewards
    }

    fun observeAllRewards() {
        allRewards.observeForever(rewardsObserver)
    }

    override fun createNew(): Reward {
        return Reward()
    }

    override fun insert(entity: Reward): Long {
        return rewardDao.insert(entity)
    }

    override fun delete(entity: Reward) {
        rewardDao.delete(entity)
    }

    override fun update(entity: Reward): Int {
        return rewardDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject) : Int {
        // Throws IndexOutOfBoundsException when no reward has this id.
        val entityToUpdate = rewardDao.load(id)[0]
        entityToUpdate.fromJSON(entity)

        return rewardDao.update(entityToUpdate)
    }

    /**
     * Returns the insert result, or the update count after an insert result of -1. A count of 0
     * becomes -1.
     */
    override fun upsert(entity: JSONObject) : Long {
        val newEntity = createNew().fromJSON(entity)
        var resultID = this.insert(newEntity)

        if(resultID.toInt() == -1) {
            resultID = this.updateFromJson(newEntity.id, entity).toLong()
            if(resultID.toInt() == 0) { resultID = -1 }
        }
        return resultID
    }

    override fun deleteById(entityId: Int) {
        rewardDao.deleteById(entityId)
    }

    override fun deleteAll() {
        rewardDao.deleteAllRewards()
    }

    @JvmName("rewardsCacheList") fun getRewardsCache() = rewardsCache
    /**
     * Each call returns a new DAO LiveData, not the one that feeds the cache.
     */
    override fun getAll(): LiveData<List<Reward>> {
        return rewardDao.getAllRewards()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * Rewards are never reported as pending.
     */
    override fun getPendingData(): List<Reward> {
        return listOf()
    }

}
