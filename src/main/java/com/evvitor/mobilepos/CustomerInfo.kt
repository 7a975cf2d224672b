/*
 * Switches the customer panel from the new-customer form to the existing-customer views and labels
 * it with the chosen customer's name, optionally followed by the address.
 */
package com.evvitor.mobilepos

import android.view.View
import android.widget.TextView
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlin.jvm.internal.Ref

suspend fun showCustomerInfo(
    newCustomerContainer: View,
    existingCustomerContainer: View,
    existingCustomerContainer2: View,
    settingRepo: SettingRepository,
    customer: Ref.ObjectRef<Customer?>,
    customerInfo: TextView
) {
    newCustomerContainer.visibility = View.GONE
    existingCustomerContainer.visibility = View.VISIBLE
    existingCustomerContainer2.visibility = View.VISIBLE
    // Only the exact stored value "true" adds the address; any other value leaves just the name.
    val showAddr: Boolean = settingRepo.getSetting("voip_show_address") == "true"
    // Requires customer.element to be set; for example, name Ann and address Main St give
    // "Ann(Main St)".
    val slug = customer.element!!.customer_name +
            if (showAddr) "(${customer.element!!.address})" else ""
    customerInfo.text = "CUSTOMER: $slug"
}
