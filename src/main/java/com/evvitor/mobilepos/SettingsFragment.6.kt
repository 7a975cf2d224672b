package com.evvitor.mobilepos

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.databinding.FragmentSettingsBinding
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.viewmodel.DeviceViewModel
import com.evvitor.mobilepos.viewmodel.SettingsViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : NamedFragment() {
    private lateinit var delayedCollectClosing: Button
    private lateinit var lastShiftInfo: TextView
    private lateinit var settingsView: View
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var shiftsLiveData: LiveData<List<Shift>>
    /**
     * The button's label and click action follow whether the location has a current shift; only
     * the first list element is checked.
     */
    private val shiftObserver = Observer<List<Shift>> { shiftList ->
        if (shiftList.isNotEmpty()) {
            shiftList[0]?.let {
                // Each emission replaces the click listener, so the button always acts on the
                // latest state.
                binding.createShiftButton?.text = "Close Shift"
                binding.createShiftButton?.setOnClickListener {
                    shiftClose(null)
                }
                binding.lastShiftInfo?.visibility = View.VISIBLE
                binding.createShiftButton?.visibility = View.VISIBLE
            }
        } else {
            binding.createShiftButton?.text = "Create Shift"
            binding.createShiftButton?.visibility = View.VISIBLE
            binding.createShiftButton?.setOnClickListener {
                shiftCreate()
            }
        }
    }

    private var _binding: FragmentSettingsBinding? = null
    lateinit var devicesViewModel: DeviceViewModel
    private lateinit var paymentDevicesLiveData: LiveData<List<Device>>

    /**
     * The spinner is rebuilt from the device names on every change to the list, and the section is
     * hidden when the list is empty.
     */
    private val paymentterminalObserver = Observer<List<Device>> { deviceList ->
        if (deviceList.isNotEmpty()) {
            binding.selectPaymentDevice?.visibility = View.VISIBLE
            paymentDevicesData = deviceList

            Log.i("TAG", deviceList.toString())
            val paymentDeviceNames: MutableList<String> = mutableListOf()
            deviceList.forEach { device ->
                paymentDeviceNames.add(device.name)
            }
            val deviceSpinnerAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, paymentDeviceNames)
            deviceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            paymentDeviceSpinner.adapter = deviceSpinnerAdapter
            if (deviceList.isNotEmpty()) {
                paymentDeviceSpinner.setSelection(1)
            }
            // Restore last selection
            val lastSelected = settingsViewModel.getLastSelectedPaymentDevice()
            if (lastSelected != "0") {
                var counter = 0;
                for (device in deviceList) {
                    counter++
                    if (device.name == lastSelected) {
                        break
                    }
                }
                paymentDeviceSpinner.setSelection(counter)
            }
        } else {
            binding.selectPaymentDevice?.visibility = View.GONE
        }
    }

    /**
     * Throws between the view being destroyed and recreated, so observers and dialog callbacks
     * that touch binding must only run while the view exists.
     */
    private val binding get() = _binding!!

    @SuppressLint("SetTextI18n")
    fun closeShiftDialog(expected: String?): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity as Context, R.style.MaterialDialogStyle)
        val inflater = activity!!.layoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_closeshift, null)
        val amount = dialogview.findViewById<EditText>(R.id.closing_drawer_amount)
        val expectedCash = dialogview.findViewById<TextView>(R.id.expected_cash)
        val closeLater = dialogview.findViewById<SwitchCompat>(R.id.closing_collect_later)
        val cashMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
        // Both flags are false when no cash method is cached or the param is anything other than
        // the exact string "true".
        val allowDelayed = cashMethod?.getParam("allow_delayed_collection") == "true"
        val collectCents = cashMethod?.getParam("collect_coins") == "true"
        if (allowDelayed) {
            closeLater.visibility = View.VISIBLE
        }
        // A null or empty value keeps the text defined in the layout.
        if (!expected.isNullOrEmpty()) {
            expectedCash.text = expected
        }
        val enableBanknoteCount = dialogview.findViewById<Button>(R.id.enable_banknote_count)
        // The extra count subsections are shown only when the cash method has collect_coins set to
        // "true".
        if (collectCents){
            val section3 = dialogview.findViewById<View>(R.id.banknote_count_subsection_3)
            val section4 = dialogview.findViewById<View>(R.id.banknote_count_subsection_4)
            section3.visibility = View.VISIBLE
            section4.visibility = View.VISIBLE
        }
        builder.setView(dialogview)
            .setPositiveButton("Ok"
            ) { _, _ ->
                val closingAmount = if (amount.text.toString().toDoubleOrNull() != null) {
                    // Closing amount entered
                    amount.text.toString().toDouble()
                } else {
                    // Incorrect closing amount entered
                    null
                }
                // A valid amount always closes the shift normally, even when the collect-later
                // switch is on.
                if (closingAmount != null) {
                    shiftClose(closingAmount)
                } else if (!allowDelayed || !closeLater.isChecked) {
                    Utils().showAlert(
                        context!!,
                        "Wrong number",
                        "Incorrect closing amount entered"
                    )
                } else {
                    // The lateinit fields must be set before the dialog's OK is pressed, or this
                    // throws.
                    delayedCollectClosing.visibility = View.VISIBLE
                    lastShiftInfo.visibility = View.VISIBLE
                    lastShiftInfo.text = "Closing amount on the last shift was not collected."
                    shiftClose(null)
                }
            }
            .setNeutralButton("Cancel") { dialog, id ->
                dialog.cancel()
            }

        val objIdMap = mapOf(
            R.id.cnt_1 to "cnt_1",
            R.id.cnt_2 to "cnt_2",
            R.id.cnt_5 to "cnt_5",
            R.id.cnt_10 to "cnt_10",
            R.id.cnt_20 to "cnt_20",
            R.id.cnt_50 to "cnt_50",
            R.id.cnt_100 to "cnt_100"
        )
        val centsIdMap = mapOf(
            R.id.cent_1 to "cent_1",
            R.id.cent_5 to "cent_5",
            R.id.cent_10 to "cent_10",
            R.id.cent_25 to "cent_25",
            R.id.cent_50 to "cent_50",
            R.id.cent_100 to "cent_100"
        )
        val countSection = dialogview.findViewById<View>(R.id.banknote_count_section)
        // The returned function recomputes the closing amount from the count fields and is called
        // after every count change.
        val recountFromBanknotes = recountFromBanknotes(countSection, objIdMap, centsIdMap, amount)
        // Stores the entered banknote or coin count on the current shift and recalculates the total
        fun countHandler(value: Double, objId: Int) {
            val shiftRepo = ShiftRepository.getExisting()
            val currentShift = shiftRepo.currentShift
            // Only ids from the two maps get watchers, so the !! holds; any other id would throw.
            val mapKey = objIdMap[objId] ?: centsIdMap[objId]!!
            // Coins are stored under their own key and banknotes get a prefix, e.g. R.id.cnt_20 is
            // saved as "banknote_cnt_20" and R.id.cent_25 as "cent_25".
            if (mapKey.startsWith("cent_")) {
                // A current shift must exist while counting, otherwise this throws.
                currentShift!!.setAdditional(mapKey, value.toString())
            } else {
                currentShift!!.setAdditional("banknote_$mapKey", value.toString())
            }
            // The total is recalculated on the calling thread first, and only then is the shift
            // saved on IO.
            recountFromBanknotes.invoke()
            // GlobalScope is not tied to the fragment, so the save keeps running after the dialog
            // or fragment is gone.
            GlobalScope.launch(Dispatchers.IO) { saveShiftCount(shiftRepo, currentShift) }
        }
        enableBanknoteCount.setOnClickListener {
            countSection.visibility = View.VISIBLE
            for (key in objIdMap.keys) {
                val editBox = countSection.findViewById<EditText>(key)
                editBox.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        val newCount = editable.toString().toDoubleOrNull()
                        // Clearing a box or typing a non-number records a count of 0.0 rather than
                        // keeping the old value.
                        countHandler(newCount ?: 0.0, editBox.id)
                    }
                })
            }
            for (key in centsIdMap.keys) {
                val editBox = countSection.findViewById<EditText>(key)
                editBox.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        val newCount = editable.toString().toDoubleOrNull()
                        countHandler(newCount ?: 0.0, editBox.id)
                    }
                })
            }
        }
        // The dialog is built but not shown, so the caller is responsible for showing it.
        val dialog = builder.create()
        return dialog
    }

    fun delayedShiftClose(oldShiftId: Int, expected: String? = null): AlertDialog {
        val builder = MaterialAlertDialogBuilder(activity as Context, R.style.MaterialDialogStyle)
        val inflater = activity!!.layoutInflater
        val dialogview = inflater.inflate(R.layout.dialog_closeshift, null)
        val expectedCash = dialogview.findViewById<TextView>(R.id.expected_cash)
        if (!expected.isNullOrEmpty()) {
            expectedCash.text = expected
        }
        val amount = dialogview.findViewById<EditText>(R.id.closing_drawer_amount)
        builder.setView(dialogview)
            .setPositiveButton("Ok"
            ) { _, _ ->
                val closingAmount = if (amount.text.toString().toDoubleOrNull() != null) {
                    // Closing amount entered
                    amount.text.toString().toDouble()
                } else {
                    // Incorrect closing amount entered
                    null
                }
                val shiftRepo = ShiftRepository.getExisting()
                // With a blank or non-numeric amount the dialog closes and nothing is saved, and
                // the delayed-collection views stay visible.
                if (closingAmount != null) {
                    delayedCollectClosing.visibility = View.GONE
                    lastShiftInfo.visibility = View.GONE
                    GlobalScope.launch(Dispatchers.IO) {
                        saveDelayedShiftClose(
                            shiftRepo,
                            oldShiftId,
                            closingAmount,
                            this@SettingsFragment
                        )
                    }
                }
            }
            .setNeutralButton("Cancel") { dialog, id ->
                dialog.cancel()
            }
        val dialog = builder.create()
        return dialog
    }

    /**
     * The location and employee pickers and the API key button are always in opposite states:
     * show=true displays the pickers and hides the button.
     */
    fun setViewsVisiblity(show: Boolean) {
        val listShow = listOf(R.id.location_spinner_label, R.id.locations_spinner, R.id.employees_spinner, R.id.employee_spinner_label)
        val listHide: List<Int> = listOf(R.id.setup_apikey_button)
        listShow.forEach {elementId ->
            val elementView = settingsView.findViewById<View>(elementId)
            elementView.visibility = if (show) View.VISIBLE else View.GONE
        }
        listHide.forEach {elementId ->
            val elementView = settingsView.findViewById<View>(elementId)
            elementView.visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    fun reobserveShifts(location: Location) {
        shiftsLiveData = settingsViewModel.getCurrentShiftObservable(location.id)
        // Removing and re-adding makes the observer get the latest value again, even if the view
        // model returns the same LiveData.
        shiftsLiveData.removeObserver(shiftObserver)
        shiftsLiveData.observe(viewLifecycleOwner, shiftObserver)
    }

    fun reobservePaymentDevices(location: Location) {
        paymentDevicesLiveData = devicesViewModel.getLocationPaymentDevices(location.id)
        paymentDevicesLiveData.removeObserver(paymentterminalObserver)
        paymentDevicesLiveData.observe(viewLifecycleOwner, paymentterminalObserver)
    }
}
