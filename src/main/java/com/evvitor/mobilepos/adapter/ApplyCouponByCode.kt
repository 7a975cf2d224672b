/*
 * Checks a coupon code against the current cart order and, if it passes, adds the coupon as an
 * order line and recalculates totals. The checks run in a fixed order, and the first one that
 * fails shows an error alert and returns without changing the order.
 */
package com.evvitor.mobilepos.adapter

import android.content.Context
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.CouponRepo
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun applyCouponByCode(adapter: CartAdapter, code: String, activity: MainActivity) {
    val coupon = CouponRepo.existing.loadByCode(code)

    if (coupon == null) {
        Utils().showAlert(activity as Context, "Error", "Coupon ${code} does not exist.")
        return
    } else if (coupon.is_single_use == true && coupon.used == true) {
        Utils().showAlert(activity as Context, "Error", "Coupon ${code} has already been used.")
        return
    } else if (coupon.customer_id != null && adapter.order.customer_id != coupon.customer_id) {
        Utils().showAlert(
            activity as Context,
            "Error",
            "Coupon is assigned to customer ID: ${coupon.customer_id}, current is: ${adapter.order.customer_id}"
        )
        return
    } else if (coupon.single_use_per_customer == true) {
        if (adapter.order.customer_guid.isNullOrEmpty()) {
            Utils().showAlert(
                activity as Context,
                "Error",
                "Coupon is marked as single use per customer, but no customer is assinged."
            )
            return
        } else {
            val customer = CustomerRepository.existing.getByGuid(adapter.order.customer_guid!!)
            if (customer == null) {
                Utils().showAlert(
                    activity as Context,
                    "Error",
                    "No customer with guid ${adapter.order.customer_guid}."
                )
                return
            } else if (customer.getAdditional("coupon_${coupon.id}") == "true") {
                Utils().showAlert(
                    activity as Context,
                    "Error",
                    "Coupon is marked as single use per customer and was already used."
                )
                return
            }
        }
    }
    OrderlineRepository.existing.addCoupon(coupon, adapter.order)
    OrderRepository.existing.recalcCurrentTotals()
    // The success alert is posted to the main dispatcher, while the error alerts above are shown
    // on whichever thread calls this function.
    GlobalScope.launch(Dispatchers.Main) {
        Utils().showSuccess(
            activity as Context,
            "Success",
            "Applied coupon ${coupon.code}."
        )
    }
}
