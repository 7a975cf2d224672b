package com.evvitor.mobilepos

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.Report
import com.evvitor.mobilepos.printing.TextPrinting
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : NamedFragment() {

    private lateinit var delayedCollectOpening: Button

    fun shiftOpen(drawerAmount: Double?, location: Location, employee: Employee) {
        GlobalScope.launch(Dispatchers.IO) {
            val shiftRepository = ShiftRepository.getExisting()
            // start the shift locally, then send it to the server
            shiftRepository.startShift(drawerAmount, location, employee)
            // The sync runs after startShift so the new shift is included in what gets sent.
            val results = Loader.getExisting().standardSync("shifts")
            Loader.getExisting().processSubmissionResults(requireActivity(), "shifts", results)
        }
    }

    fun openShiftDialog(location: Location, employee: Employee): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext(), R.style.MaterialDialogStyle)
        val dialogview = requireActivity().layoutInflater.inflate(R.layout.dialog_openshift, null)

        val enableBanknoteCount = dialogview.findViewById<Button>(R.id.enable_banknote_count)

        val amount = dialogview.findViewById<EditText>(R.id.drawer_amount)
        val collectLater = dialogview.findViewById<SwitchCompat>(R.id.drawer_collect_later)
        val paymentMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")

        // Coin rows are shown only when the cash method exists and its param is exactly "true"; a
        // missing method leaves them hidden.
        val collectCents: Boolean = paymentMethod?.getParam("collect_coins") == "true"
        val objIdMap = mapOf(
            R.id.cnt_1 to "cnt_1", R.id.cnt_2 to "cnt_2",
            R.id.cnt_5 to "cnt_5", R.id.cnt_10 to "cnt_10",
            R.id.cnt_20 to "cnt_20", R.id.cnt_50 to "cnt_50",
            R.id.cnt_100 to "cnt_100",
        )
        val centsIdMap = mapOf(
            R.id.cent_1 to "cent_1", R.id.cent_5 to "cent_5",
            R.id.cent_10 to "cent_10", R.id.cent_25 to "cent_25",
            R.id.cent_50 to "cent_50", R.id.cent_100 to "cent_100"
        )
        val countSection = dialogview.findViewById<View>(R.id.banknote_count_section)
        if (collectCents) {
            val section3 = dialogview.findViewById<View>(R.id.banknote_count_subsection_3)
            val section4 = dialogview.findViewById<View>(R.id.banknote_count_subsection_4)
            section3.visibility = View.VISIBLE
            section4.visibility = View.VISIBLE
        }

        val cnt = HashMap<String, Any>()

        val getAdditional = { key: String -> cnt[key] }
        val setAdditional = { key: String, value: String -> cnt[key] = value }
        // sums the entered banknote and coin counts into the opening amount
        val recountFromBanknotes = {
            var total = 0.0
            for (key in objIdMap.values) {
                // Banknote counts are stored under "banknote_cnt_N" while coin counts use the bare
                // "cent_N" key; these keys must match what countHandler writes.
                val count = getAdditional("banknote_$key")?.toString()?.toDoubleOrNull() ?: 0.0
                // The denomination comes from the key suffix, e.g. 3 in "cnt_20" adds 3 * 20 =
                // 60.0.
                total += count * key.removePrefix("cnt_").toDouble()
            }
            for (key in centsIdMap.values) {
                val count = getAdditional(key)?.toString()?.toDoubleOrNull() ?: 0.0
                // Coin values are in cents, so 4 in "cent_25" adds 4 * 25 / 100 = 1.0.
                total += count * key.removePrefix("cent_").toDouble() / 100
            }
            amount.setText(total.toString())
        }

        enableBanknoteCount.setOnClickListener {
            countSection.visibility = View.VISIBLE

            val countHandler = { s: Double, objId: Int ->
                ShiftRepository.getExisting()
                val key = objIdMap.getOrElse(objId){
                    // getValue throws for an id in neither map, so every registered box id must
                    // appear in one of the two maps.
                    centsIdMap.getValue(objId)
                }
                if (key.startsWith("cent_")) {
                    setAdditional(key, s.toString())
                } else {
                    setAdditional("banknote_$key", s.toString())
                }
                recountFromBanknotes()
            }

            for ((objId, key) in objIdMap) {
                val editBox = countSection.findViewById<EditText>(objId)
                editBox.addTextChangedListener(object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        s.toString().toDoubleOrNull().let {
                            // Empty or non-numeric text counts as 0.0, so clearing a box removes
                            // its share from the total.
                            countHandler(it ?: 0.0, editBox.id)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}
                })
            }
            for ((objId, key) in centsIdMap) {
                val editBox = countSection.findViewById<EditText>(objId)
                editBox.addTextChangedListener(object : TextWatcher{
                    override fun afterTextChanged(s: Editable?) {
                        s.toString().toDoubleOrNull().let {
                            countHandler(it ?: 0.0, editBox.id)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}
                })
            }
        }

        // The collect-later switch appears only when delayed collection is exactly "true" on the
        // cash method.
        val allowDelayed = paymentMethod?.getParam("allow_delayed_collection") == "true"
        if (allowDelayed) {
            collectLater.visibility = View.VISIBLE
        }

        builder.setView(dialogview)
            .setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, id ->
                    val drawerAmount = amount.text.toString().toDoubleOrNull()
                    // A valid amount takes precedence, even when collect-later is also checked.
                    if (drawerAmount != null) {
                        shiftOpen(drawerAmount, location, employee)
                    } else if (allowDelayed && collectLater.isChecked) {
                        // delayedCollectOpening is lateinit and must be assigned before this runs,
                        // or the access throws.
                        delayedCollectOpening.visibility = View.VISIBLE
                        // A null drawer amount opens the shift with the opening amount left to be
                        // collected later.
                        shiftOpen(null, location, employee)
                    } else  {
                        val utils = Utils()
                        utils.showAlert(requireContext(),"Wrong number", "Incorrect opening amount entered")
                    }
                })

            .setNeutralButton("Cancel",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.cancel()
                })
        return builder.create()
    }

    fun delayedOpenShiftDialog(): AlertDialog {
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext(), R.style.MaterialDialogStyle)
        val dialogview = requireActivity().layoutInflater.inflate(R.layout.dialog_openshift, null)

        val amount = dialogview.findViewById<EditText>(R.id.drawer_amount)

        builder.setView(dialogview)
            .setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, id ->
                    val drawerAmount = amount.text.toString().toDoubleOrNull()
                    if (drawerAmount != null) {
                        val shiftRepository = ShiftRepository.getExisting()
                        // The current shift is read here, before the background work starts. The
                        // !! below throws if no shift is open.
                        val currentShift = shiftRepository.getCurrentShift()
                        delayedCollectOpening.visibility = View.GONE
                        // recording to database - delayed
                        GlobalScope.launch(Dispatchers.IO) {
                            shiftRepository.updateShiftOpening(currentShift!!.id, drawerAmount)
                            Loader.getExisting().standardSync("shifts")
                        }
                    } else  {
                        val utils = Utils()
                        utils.showAlert(requireContext(),"Wrong number", "Incorrect opening amount entered")
                    }
            })
            .setNeutralButton("Cancel",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.cancel()
                })
        return builder.create()
    }

    fun shiftClose(closing: Double?) {
        GlobalScope.launch(Dispatchers.IO) {
            val shiftRepository = ShiftRepository.getExisting()
            val utils = Utils()
            val devicedata = utils.getDeviceId(requireContext())
            val deviceObj: Device? = DeviceRepository.getExisting().getDeviceByDeviceId(devicedata)
            val report = Report()
            // The report is built before closeCurrentShift, so it describes the shift while it is
            // still open. An unknown device prints an empty name.
            val textReport = report.makeShiftReport(deviceObj?.device_name ?: "", 0, closing)

            // With no closing amount, the shift id and drawer amount are saved for later
            // collection. They are read before the shift is closed, and a null value is stored as
            // the text "null".
            if (closing == null) {
                SettingRepository.getExisting().setSetting(
                    "collect_shift_id", shiftRepository.getCurrentShift()?.id.toString()
                )
                SettingRepository.getExisting().setSetting(
                    "collect_shift_drawer", shiftRepository.getCurrentShift()?.drawer_amount.toString()
                )
            }

            shiftRepository.closeCurrentShift(closing)

            val results = Loader.getExisting().standardSync("shifts")
            Loader.getExisting().processSubmissionResults(requireActivity(), "shifts", results)
            // print report
            val printDevice = DeviceRepository.getExisting().printDevice()
            // A report prints only when a closing amount was given and a print device is
            // configured.
            if ((printDevice != null) && (closing != null)) {
                val textPrinting = TextPrinting(requireContext(), TextPrinting.OPERATION_TYPE.OPERATION_REPORT)
                textPrinting.print(printDevice, textReport)
            }
        }
    }

}
