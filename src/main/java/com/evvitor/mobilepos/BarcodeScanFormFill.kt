/*
 * Handles a scanned license's name and birth date. If the create-customer form is visible, those
 * fields are filled in directly. Otherwise a background coroutine looks the customer up by name
 * and birth date. A found customer with a current order is passed, with the order's lines and
 * modifiers, to updateCustomer. A missing customer, or a missing order, leads to a
 * CreateNewCustomerAction confirmed through a dialog. When the validate_age setting is warning_21,
 * both branches call deviceManager.validateDob first, with a callback that carries on the same
 * step.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.evvitor.mobilepos.cart.dl_parser.models.License
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun barcodeScanFormFill(context: Context, customerName: String, birthDate: Date, currentOrderOpt: Order?, deviceManager: DeviceManager, data: License) {
    // When the create-customer form is showing, fill it in and stop there
    val assignBlock = (context as MainActivity).findViewById<View>(R.id.assign_block)
    assignBlock
        .findViewById<View>(R.id.customerassign_select)
        .findViewById<View>(R.id.customerassign_create_form)
        .let {
            val customerForm = it as RelativeLayout
            customerForm.findViewById<EditText>(R.id.customerassign_create_customername)
                .apply nameField@{
                    // With ?.apply, a missing date-of-birth field skips the fill and falls through
                    // to the lookup.
                    customerForm.findViewById<EditText>(R.id.customerassign_create_dob)
                        ?.apply {
                            // The assign block and the form must both be visible; otherwise the
                            // fields are found but left unchanged.
                            if (assignBlock.visibility == View.VISIBLE && customerForm.visibility == View.VISIBLE) {
                                this@nameField.setText(customerName)
                                // Writes month/day/year, e.g. 03/07/1990 for 7 March 1990.
                                setText(SimpleDateFormat("MM/dd/yyyy").format(birthDate))
                                // Returns from barcodeScanFormFill itself, so no lookup or
                                // customer creation happens.
                                return
                            }
                        }
                }
        }

    // Database work runs off the main thread in a coroutine not tied to any lifecycle.
    GlobalScope.launch(Dispatchers.IO) {
        CustomerRepository.getExisting()
            .apply {
                val customer = getByNameAndBirthdate(customerName, birthDate)
                // A match without an order still goes to the create branch.
                if (customer != null && currentOrderOpt != null) {
                    OrderlineRepository.getExisting()
                        .getOrderlinesAndModifiers(currentOrderOpt.id)
                        .let { items ->
                            if (SettingRepository.getExisting().getSetting("validate_age") == "warning_21") {
                                UpdateCustomerCallback(this, currentOrderOpt, customer, items).let { completion -> deviceManager.validateDob(birthDate, completion)
                                }
                            } else {
                                updateCustomer(currentOrderOpt, customer, items)
                            }
                        }
                } else {
                    CreateNewCustomerAction(customerName, birthDate, data, currentOrderOpt)
                        .apply {
                            if (SettingRepository.getExisting().getSetting("validate_age") == "warning_21") {
                                deviceManager.validateDob(birthDate, ShowConfirmCustomerCallback(this, deviceManager, customerName, birthDate))
                            } else {
                                // The dialog is shown from a Main-dispatcher coroutine, since this
                                // code runs on IO.
                                GlobalScope.launch(Dispatchers.Main){ showConfirmCustomerRetry(deviceManager, customerName, birthDate, this@apply) }
                            }
                        }
                }
            }
    }
}
