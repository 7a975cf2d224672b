/*
 * Wraps the Room DAO for coupons behind the shared repository interface, passing most calls
 * straight through. It adds a JSON upsert that inserts first and updates on a -1 insert result,
 * plus a lookup by coupon code. The single instance lives in the companion object. getInstance
 * creates it on first use, and getExisting or the existing property returns it afterwards.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CouponDao
import com.evvitor.mobilepos.db.entity.Coupon

import org.json.JSONObject

class CouponRepo(val context: Context) :
    EntityRepositoryInterface<Coupon> {
    private var CouponDao: CouponDao

    init {
        val db: PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        CouponDao = db.couponDao()
    }

    override fun createNew(): Coupon {
        return Coupon()
    }

    override fun insert(entity: Coupon): Long {
        return CouponDao.insert(entity)
    }

    override fun delete(entity: Coupon) {
        return CouponDao.delete(entity)
    }

    override fun update(entity: Coupon): Int {
        return CouponDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Throws when no coupon has this id, since [0] is taken from the loaded list. fromJSON
        // changes the loaded coupon in place before it is written back.
        val local = CouponDao.load(id)[0]
        local.fromJSON(entity)
        return CouponDao.update(local)
    }

    /**
     * Returns the insert's row id. When insert reports -1, it returns the update's row count
     * instead, and a zero count is mapped back to -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val newCoupon = createNew().fromJSON(entity)
        var result = insert(newCoupon)
        if (result.toInt() == -1) {
            result = updateFromJson(newCoupon.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        return CouponDao.deleteById(entityId)
    }

    override fun deleteAll() {
        return CouponDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Coupon>> {
        return CouponDao.getAllCoupons()
    }

    override fun getPendingData(): List<Coupon> {
        return emptyList()
    }

    override fun markAsSynced(entityId: Int) {
    }

    fun loadByCode(code: String): Coupon? {
        return CouponDao.loadByCode(code)
    }

    fun getPaymentCoupons(paymentId: Int): List<Coupon> {
        return emptyList()
    }

    companion object {
        private var instance: CouponRepo? = null

        fun getInstance(context: Context): CouponRepo {
            // The else branch assigns the instance to itself, so only the first context passed in
            // builds the repository.
            instance = if (instance == null) {
                CouponRepo(context)
            } else {
                instance // Return the existing instance
            }
            return instance!!
        }

        /**
         * Java code sees this getter as existingCouponRepo. It throws like getExisting when no
         * instance has been built.
         */
        val existing: CouponRepo @JvmName("existingCouponRepo") get() = getExisting()
        fun getExisting(): CouponRepo {
            return instance!! // Will throw exception if null
        }
    }
}
