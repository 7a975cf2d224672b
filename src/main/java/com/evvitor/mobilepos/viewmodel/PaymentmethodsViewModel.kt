/*
 * Serves LiveData for the Paxpayment rows of one order and for all payment methods. Each is loaded
 * from its repository on first request and then kept for the life of this view model, so repeated
 * calls from a screen reuse one query.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository

class PaymentmethodsViewModel(application: Application)  : AndroidViewModel(application) {
    private val repository: PaxpaymentRepository = PaxpaymentRepository.getInstance(application)!!
    private val paymentMethodRepo: PaymentMethodRepository = PaymentMethodRepository.getInstance(application)!!
    /**
     * Shared by both order getters: whichever runs first sets it, and later calls, by order or by
     * id, return that first order's payments.
     */
    private var paxPaymentsObservable: LiveData<List<Paxpayment>>? = null
    private var paymentMethodsObservable: LiveData<List<PaymentMethod>>? = null

    fun getOrderPaxpayments(order: Order): LiveData<List<Paxpayment>> {
        if (paxPaymentsObservable == null) {
            paxPaymentsObservable = repository.getByOrder(order)
        }
        return paxPaymentsObservable!!
    }

    fun getOrderPaxpaymentsById(orderId: Int): LiveData<List<Paxpayment>> {
        if (paxPaymentsObservable == null) {
            paxPaymentsObservable = repository.getByOrderId(orderId)
        }
        return paxPaymentsObservable!!
    }

    /**
     * Cached like the payments, so the method list is queried only once per view model.
     */
    fun getAllMethods(): LiveData<List<PaymentMethod>> {
        if (paymentMethodsObservable == null) {
            paymentMethodsObservable = paymentMethodRepo.getAll()
        }
        return paymentMethodsObservable!!
    }
}
