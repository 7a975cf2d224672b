/*
 * Shows the customer form in place of the customer list. The form is blank for a new customer, or
 * filled from an existing one. A fresh form view is inflated on each call and filled with field
 * values, a date picker for date of birth, gift cards and reward data loaded on IO coroutines, and
 * a group dropdown. It is then added to the container and handed to FormManager for the attribute
 * fields. Callers pass null to create a customer and a Customer to edit one.
 */
package com.evvitor.mobilepos.adapter

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.FormManager
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Customerattribute
import com.evvitor.mobilepos.db.entity.Customergroup
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.CustomerRewardRepository
import com.evvitor.mobilepos.db.repo.CustomerattributeRepository
import com.evvitor.mobilepos.db.repo.CustomergroupRepository
import com.evvitor.mobilepos.db.repo.RewardRepository

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal class OpenCreateCustomerAction(
    private val cancelCreateButton: Button,
    private val customerCreateButton: Button,
    private val customerList: ListView,
    private val customerCreateForm: RelativeLayout,
    private val mainActivity: MainActivity
) : (Customer?) -> Unit {
    @OptIn(DelicateCoroutinesApi::class)
    override fun invoke(existing: Customer?) {
        val customerAttributesRepo = CustomerattributeRepository.getExisting()
        // A missing attribute cache counts as no attributes, so FormManager gets an empty list
        // rather than null.
        val customerAttributes: List<Customerattribute> = customerAttributesRepo.attributesCache ?: listOf()

        cancelCreateButton.visibility = View.VISIBLE
        customerCreateButton.text = "Save & Assign"
        customerList.visibility = View.GONE
        customerCreateForm.visibility = View.VISIBLE
        // Clears any form left from an earlier call, so repeated opens do not stack forms in the
        // container.
        customerCreateForm.removeAllViews()
        val createForm =
            mainActivity.layoutInflater.inflate(R.layout.customer_create, null)
        if (existing != null) {

            val existingGuid =
                createForm.findViewById<TextView>(R.id.customerassign_form_guid)
            // The guid field carries the existing customer's identity along with the edited
            // fields.
            existingGuid.text = existing.guid
            val fieldJson = JSONObject()
            val fmt = SimpleDateFormat("MM/dd/yyyy")
            // A null date of birth becomes an empty string, which later makes the date picker open
            // on the current date.
            val dob = existing.dob?.let { fmt.format(it) } ?: ""
            mapOf(
                R.id.customerassign_create_customername to existing.customer_name,
                R.id.customerassign_create_email to existing.email,
                R.id.customerassign_create_dob to dob,
                R.id.customerassign_create_company to existing.company,
                R.id.customerassign_create_phone to existing.phone_number,
                R.id.customerassign_create_state to existing.state,
                R.id.customerassign_create_city to existing.city,
                R.id.customerassign_create_address to existing.address
            ).forEach {
                val textField = createForm.findViewById<TextView>(it.key)
                // Only the date of birth field gets a click handler, but every field in the map,
                // this one included, receives its value as text.
                if (it.key == R.id.customerassign_create_dob) {
                    textField.setOnClickListener {
                        val textDob = textField.text
                        // Empty or unparsable text falls back to the current date, so the picker
                        // always opens on a valid day.
                        val datepickerDob = try {
                            if (textDob.isNotEmpty()) {
                                fmt.parse(textDob.toString())
                            } else {
                                Date()
                            }
                        } catch (e: Exception) {
                            Date()
                        }
                        val cal: Calendar = Calendar.getInstance()
                        cal.time = datepickerDob
                        // The listener's month is zero-based, hence the +1. The written text has
                        // no zero padding, which the MM/dd/yyyy parse still accepts on the next
                        // click.
                        val datePicker = DatePickerDialog(
                            mainActivity,
                            OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                                textField.text =
                                    (monthOfYear + 1).toString() + "/" + dayOfMonth + "/" + year
                            },
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH)
                        )
                        datePicker.show()
                    }
                    textField.text = it.value as String?
                } else {
                    textField.text = it.value as String?
                }
            }

            // The customer's gift cards are listed under the form.
            GlobalScope.launch(Dispatchers.IO) { showGiftcards(existing, createForm) }

            // Populate rewards
            val rewardRepo = RewardRepository.getExisting()
            // Rewards are looked up only when the reward cache already has entries.
            if (rewardRepo.rewardsCache.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.IO) {
                    // A customer without a phone number ends this job, because the lookup is by
                    // phone.
                    val myPhone = existing.phone_number ?: return@launch
                    val customer = CustomerRepository.getExisting().loadByPhone(myPhone)
                    // View lookups switch to the main thread. A layout lacking the rewards block
                    // or title ends the block without error.
                    withContext(Dispatchers.Main) {

                        val layoutRewardsBlock = createForm.findViewById<LinearLayout>(R.id.customerassign_edit_rewardsblock) ?: return@withContext

                        val rewardTitle = createForm.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.customerassign_edit_rewardtitle) ?: return@withContext

                        val completeReward =
                            CustomerRewardRepository.getExisting().getReward(customer.guid, rewardRepo)
                    }
                }
            }
        }

        // Group select dropdown
        val groupsSpinner =
            createForm.findViewById<Spinner>(R.id.customerassign_create_group)
        val groupRepo = CustomergroupRepository.getExisting()
        val customerGroups: List<Customergroup> = groupRepo.cache ?: listOf()
        // With no cached groups the spinner gets no adapter, and its visibility is left as the
        // layout sets it.
        if (customerGroups.isNotEmpty()) {
            groupsSpinner.visibility = View.VISIBLE
            // The default entry uses id -1 so it cannot match a stored group, and it sits at
            // position 0. Cached groups follow it, so the first cached group is at position 1.
            val defGroup = Customergroup("Do not assign", false)
            defGroup.id = -1
            val listAdapter: ArrayAdapter<Customergroup> = ArrayAdapter(
                mainActivity,
                android.R.layout.simple_spinner_dropdown_item,
                arrayListOf(defGroup)
            )
            listAdapter.addAll(customerGroups)
            groupsSpinner.adapter = listAdapter
            if (existing != null) {
                // The customer's group is matched by id in the cache, and its adapter position is
                // then looked up, which counts the default entry ahead of it.
                val selected = customerGroups.find { it.id == existing.customer_group }
                groupsSpinner.setSelection(listAdapter.getPosition(selected))
            }
        }

        // The form is attached before FormManager adds attribute fields. The cast requires the
        // inflated layout's root to be a RelativeLayout.
        customerCreateForm.addView(createForm)
        val manager = FormManager()
        manager.addCustomerFormFields(
            mainActivity,
            existing,
            customerAttributes,
            createForm as RelativeLayout
        )
    }
}
