/*
 * Builds the payment screen for the current order, with a list of payment methods beside a review
 * of the order. onCreateView picks a layout by orientation, gets three view models and connects
 * several LiveData sources to observers: payment methods, total paid, full order data, Paxpayment
 * results and an unpaid crypto payment. Each observer pushes its update into PaymentmethodAdapter
 * or ReviewAdapter. The observers are bound to viewLifecycleOwner, so they stop receiving updates
 * once the view is destroyed. barcodeScanned relies on onCreateView having run first, because
 * pmAdapter is lateinit.
 */
package com.evvitor.mobilepos

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvitor.mobilepos.adapter.PaymentmethodAdapter
import com.evvitor.mobilepos.adapter.ReviewAdapter
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.CryptopaymentRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.viewmodel.CartViewModel
import com.evvitor.mobilepos.viewmodel.PaymentmethodsViewModel
import com.evvitor.mobilepos.viewmodel.ReviewViewModel

class PaymentFragment : NamedFragment() {

    private lateinit var paymentmethodsViewModel: PaymentmethodsViewModel
    private lateinit var paymentmethodsLiveData: LiveData<List<PaymentMethod>>
    private lateinit var pmAdapter: PaymentmethodAdapter
    private lateinit var cartViewModel: CartViewModel
    private lateinit var totalPaidLiveData: LiveData<Double>
    private lateinit var recyclerView: RecyclerView
    private lateinit var reviewViewModel: ReviewViewModel
    private lateinit var cartReviewLiveData: LiveData<OrderFullData>
    private lateinit var paxpaymentLiveData: LiveData<List<Paxpayment>>

    private val observer = Observer<List<PaymentMethod>> {
        pmAdapter.setMethods(it)
    }

    /**
     * A null total is passed on as 0.0, so the adapter always gets a number.
     */
    private val paidObserver = Observer<Double> {
        pmAdapter.setTotalPaid(it ?: 0.0)
    }

    /**
     * Null emissions are ignored. Otherwise the same OrderFullData fills the review adapter and is
     * also repacked as an OrderAndPayments, its order plus its payment list, for the payment
     * methods adapter.
     */
    private val orderpaymentObserver = Observer<OrderFullData> {
        if (it != null) {
            reviewAdapter.setOrderData(it)
            val orderAndPayments = OrderAndPayments()
            orderAndPayments.setOrder(it.order)
            orderAndPayments.setPaymentList(it.paymentList)
            pmAdapter.setOrderAndPayments(orderAndPayments)

        }
    }

    /**
     * Calling this before onCreateView has assigned pmAdapter throws
     * UninitializedPropertyAccessException.
     */
    fun barcodeScanned(scanned: String) {
        pmAdapter.setScannedResult(scanned)
    }

    override val navName = "payment"

    private lateinit var reviewAdapter: ReviewAdapter
    private lateinit var reviewLayoutManager: RecyclerView.LayoutManager


    /**
     * Only the first Paxpayment in the list is used, and an empty list leaves the adapter
     * unchanged. The alert appears only when result is "success" and the error text starts with
     * "Partial approval".
     */
    private val paxResultObserver = Observer<List<Paxpayment>> {
        if (it.isNotEmpty()) {
            pmAdapter.setPaxResult(it[0])
            //if order partially approved, then show an alert
            if (it[0].result == "success" && it[0].error.startsWith("Partial approval")) {
                // context is null while the fragment is detached, and the alert is skipped in that
                // case.
                if (context != null) {
                    val utils = Utils()
                    utils.showAlert(context!!, "error", it[0].error)
                }
            }
        }
    }

    /**
     * firstOrNull hands the adapter null when there is no unpaid crypto payment.
     */
    private val cryptopaymentObserver = Observer<List<Cryptopayment>> {
        pmAdapter.setCurrentCryptoPayment(it.firstOrNull())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val myView: View
        val orientation = resources.configuration.orientation
        // Landscape uses fragment_payment and every other orientation uses
        // fragment_payment_vertical. Both are inflated with a null root.
        myView = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.fragment_payment, null)
        } else {
            inflater.inflate(R.layout.fragment_payment_vertical, null)
        }
        // get the view models
        paymentmethodsViewModel =
            ViewModelProviders.of(this).get(PaymentmethodsViewModel::class.java)
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        pmAdapter = PaymentmethodAdapter(myView.context)
        paymentmethodsLiveData = paymentmethodsViewModel.getAllMethods()
        // LiveData rejects the same observer object under a different lifecycle owner. These
        // observers are fields that outlive the view, and a recreated view has a new
        // viewLifecycleOwner, so each earlier registration is removed before observing again.
        paymentmethodsLiveData.removeObserver(observer)
        paymentmethodsLiveData.observe(viewLifecycleOwner, observer)

        val pmListView = myView.findViewById<ExpandableListView>(R.id.payment_methods_list)
        pmListView.setAdapter(pmAdapter)


        // Setting up the review
        reviewLayoutManager = LinearLayoutManager(myView.context)

        reviewAdapter = ReviewAdapter()

        reviewViewModel = ViewModelProviders.of(this).get(ReviewViewModel::class.java)

        // The total paid is looked up by the id of reviewViewModel.currentOrder, so
        // ReviewViewModel has to be obtained before this call.
        totalPaidLiveData =
            cartViewModel.getTotalPaidObservable(reviewViewModel.currentOrder.id)
        totalPaidLiveData.removeObserver(paidObserver)
        totalPaidLiveData.observe(viewLifecycleOwner, paidObserver)
        //setting the order data in the adapter
        reviewAdapter.setOrder(reviewViewModel.currentOrder)
        // getting the order, orderitems,orderpayments whenever the data changes, displaying it on the view
        cartReviewLiveData = OrderRepository.getExisting().currentOrderFullDataObservable
        cartReviewLiveData.removeObserver(orderpaymentObserver)
        cartReviewLiveData.observe(viewLifecycleOwner, orderpaymentObserver)
        paxpaymentLiveData =
            paymentmethodsViewModel.getOrderPaxpayments(reviewViewModel.currentOrder)
        paxpaymentLiveData.removeObserver(paxResultObserver)
        paxpaymentLiveData.observe(viewLifecycleOwner, paxResultObserver)
        // check crypto is enabled
        val cryptomethod =
            PaymentMethodRepository.getExisting().getMethodFromCache("crypto")
        // The crypto observer is attached only when the cached "crypto" method exists and its
        // status is true. Otherwise no crypto payment updates reach the adapter.
        if (cryptomethod != null && cryptomethod.status) {
            CryptopaymentRepository.getInstance(context!!)!!
                .getUnpaidPayment(
                    orderId = reviewViewModel.currentOrder.id
                )
                .observe(viewLifecycleOwner, cryptopaymentObserver)
        }

        // setting it to recyclerview
        val recyclerViewerview = myView.findViewById<RecyclerView>(R.id.review_order_view)
        // false tells the RecyclerView that changes to its items may change its own size.
        recyclerViewerview.setHasFixedSize(false)
        recyclerViewerview.setLayoutManager(reviewLayoutManager)
        recyclerViewerview.setAdapter(reviewAdapter)
        recyclerView = recyclerViewerview

        return myView
    }

}
