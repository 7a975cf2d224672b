/*
 * Checks the stored product attributes for an is_ebt code and, only when one exists, shows the
 * non-EBT payment button and the EBT info panel. It then calls formatEbtAmounts, all inside a
 * coroutine on the main dispatcher.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.Button

import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.db.repo.ProductRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun PaymentmethodAdapter.setupEbtButtons(
    productRepo: ProductRepository, it: View, formatEbtAmounts: () -> Unit, paymentMethod: PaymentMethod
) {
    val attributes = productRepo.getAttributes()
    // set up non-ebt or non-cash benefit button
    val isEbtStore = attributes.any { it.code == "is_ebt" }
    if (isEbtStore) {
        // Inside this coroutine, it is the passed View, while it in the any lambda above is an
        // attribute.
        GlobalScope.launch(Dispatchers.Main) {
            val ccNonEbt = it.findViewById(R.id.non_ebt) as Button
            ccNonEbt.visibility = View.VISIBLE
            ccNonEbt.setOnClickListener {
                // The button is stored on the adapter and disabled, so a second tap cannot start
                // another non-EBT transaction.
                transactionButton = ccNonEbt
                transactionButton!!.isEnabled = false
                // fireEbt is a suspend call, so it runs on the IO dispatcher, away from the main
                // thread.
                GlobalScope.launch(Dispatchers.IO) { fireEbt("NON_EBT", paymentMethod) }
            }
            val ebtInfo = it.findViewById(R.id.cc_buttons_ebt_info) as View
            ebtInfo.visibility = View.VISIBLE
            formatEbtAmounts()
        }
    }
}
