/*
 * Shows an edit form for one employee and sends the edited record to the backend. The employee id
 * comes from the fragment arguments; when it is nonzero, an observed employee fills the text
 * fields, permission switches and location spinner. On save, an IO coroutine copies the form into
 * a new or fetched employee and sends its JSON to the backend service. The chosen location lives
 * in a local variable that the spinner listener, the observer and the save code all share. The
 * permission switches map to names in the comma-separated cart_permission string, and names
 * starting with "backend_" are kept from the stored value.
 */
package com.evvitor.mobilepos.backend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.NamedFragment
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackendEmployeeFragment : NamedFragment() {

    override val navName = "backendemployee"

    companion object {
        /**
         * Stores the id under "employee_id", the key onCreateView reads; an id of 0 makes the form
         * create a new employee on save.
         */
        fun newInstance(employeeId: Int): NamedFragment {
            val fragment = BackendEmployeeFragment()
            val args = Bundle()
            args.putInt("employee_id", employeeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // Inflating with a null parent means layout params on the layout's root tag are not
        // resolved against the container.
        val rootView: View?
        rootView = inflater.inflate(R.layout.fragment_backendemployee, null)

        // Throws if the fragment was built without arguments; Bundle.getInt returns 0 for a
        // missing key, which the code below treats as a new employee.
        val arg = arguments!!
        val employeeId = arg.getInt("employee_id")

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes of the fragment.
        val model = ViewModelProviders.of(this).get(EmployeeViewModel::class.java)


        model.let { vm ->
            val employeeName = rootView.findViewById<EditText>(R.id.edit_employee_name)
            val employeeLastName = rootView.findViewById<EditText>(R.id.edit_employee_lastname)
            val employeeEmail = rootView.findViewById<EditText>(R.id.edit_employee_email)
            val employeePosition = rootView.findViewById<EditText>(R.id.edit_employee_position)
            val employeePin = rootView.findViewById<EditText>(R.id.edit_employee_pin)

            val fullReports = rootView.findViewById<SwitchCompat>(R.id.edit_employee_full_report)
            val cashReports = rootView.findViewById<SwitchCompat>(R.id.edit_employee_cash_report)
            val tipReport = rootView.findViewById<SwitchCompat>(R.id.edit_employee_tip_report)
            val employeeReport = rootView.findViewById<SwitchCompat>(R.id.edit_employee_employee_report)
            val voids = rootView.findViewById<SwitchCompat>(R.id.edit_employee_void)
            val cartDelete = rootView.findViewById<SwitchCompat>(R.id.edit_employee_cart_delete)

            val fullTableAccess = rootView.findViewById<SwitchCompat>(R.id.edit_employee_tables_full_access)
            val discountPermission = rootView.findViewById<SwitchCompat>(R.id.edit_employee_discount_permission)
            val kitchenLockOverridePermission = rootView.findViewById<SwitchCompat>(R.id.edit_employee_kitchen_lock_override)
            val batchClosePermission = rootView.findViewById<SwitchCompat>(R.id.edit_employee_batch_close_permission)

            // These checks only make switches visible and never hide them, so otherwise their
            // visibility comes from the layout.
            if (SettingRepository.getExisting().getSetting("restrict_table_access") == "true") {
              fullTableAccess.visibility = View.VISIBLE
            }
            if (SettingRepository.getExisting().getSetting("discount_permission") == "true") {
                discountPermission.visibility = View.VISIBLE
            }
            // If no "cc" method is cached, the safe call yields null, the comparison is false and
            // the switch keeps its layout visibility.
            if (PaymentMethodRepository.getExisting().getMethodFromCache("cc")?.getParam("allow_close_batch") == "true_permission") {
                batchClosePermission.visibility = View.VISIBLE
            }

            val employeeCancelButton = rootView.findViewById<Button>(R.id.edit_employee_cancel)
            val employeeSaveButton = rootView.findViewById<Button>(R.id.edit_employee_save)

            val employeeLocationSpinner = rootView.findViewById<Spinner>(R.id.employee_location)

            // Captured by the spinner listener, the employee observer and the save coroutine, so
            // its value is whichever of them wrote last.
            var checkedLocation = 0

            val defLocation = Location("All locations")
            // defLocation is added first, so it sits at position 0 and is what a new employee gets
            // unless another entry is picked.
            val locationsAdapter = ArrayAdapter<Location>(this.requireContext(), android.R.layout.simple_spinner_item, arrayListOf(defLocation))
            val locationRepo = LocationRepository.getExisting()
            val allLocations = locationRepo.getCache()
            locationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Cached locations follow defLocation in cache order, so adapter positions are cache
            // indexes shifted by one.
            locationsAdapter.addAll(allLocations)
            employeeLocationSpinner.adapter = locationsAdapter
            employeeLocationSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) { }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Reads the spinner's current item rather than the position argument; both
                    // refer to the item just selected.
                    val location = employeeLocationSpinner.selectedItem as Location
                    checkedLocation = location.id
                }
            }


            if (employeeId != 0) {
                // The observer runs on every emission for this id, so a later emission overwrites
                // any unsaved edits in the form.
                vm.getByIdObservable(employeeId)
                    .observe(this.viewLifecycleOwner, { employee ->
                        employeeName.setText(employee.name)
                        employeeLastName.setText(employee.last_name)
                        employeeEmail.setText(employee.email)
                        employeePosition.setText(employee.position)
                        employeePin.setText(employee.pin)

                        fullReports.isChecked = employee.checkPermission("daily_reports")
                        cashReports.isChecked = employee.checkPermission("cash_report")
                        tipReport.isChecked = employee.checkPermission("tip_report")
                        employeeReport.isChecked = employee.checkPermission("employee_report")
                        fullTableAccess.isChecked = employee.checkPermission("tables_full_access")
                        discountPermission.isChecked = employee.checkPermission("discount_permission")
                        batchClosePermission.isChecked = employee.checkPermission("batch_close")
                        cartDelete.isChecked = employee.checkPermission("cart_delete")
                        voids.isChecked = employee.checkPermission("voids")
                        kitchenLockOverridePermission.isChecked = employee.checkPermission("override_printitems_block")

                        checkedLocation = employee.location_id
                        // If the employee's location_id matches no cached location, the spinner
                        // falls back to "All locations" at position 0.
                        val employeeLocation = allLocations.firstOrNull { location ->  location.id == checkedLocation} ?: defLocation
                        val defLocationIdx = locationsAdapter.getPosition(employeeLocation)
                        // This selection can fire onItemSelected, which sets checkedLocation again
                        // to the selected item's id; with the fallback above, that is
                        // defLocation's id rather than the employee's original location_id.
                        employeeLocationSpinner.setSelection(defLocationIdx)

                    })
            }

            // The host must be a MainActivity for this cast; popFragments leaves the form without
            // saving.
            employeeCancelButton.setOnClickListener {
                (this.context as MainActivity).popFragments()
            }

            employeeSaveButton.setOnClickListener {

                GlobalScope.launch(Dispatchers.IO) {
                    val repo = EmployeeRepository.getExisting()
                    // An id of 0 creates a fresh employee; any other id edits the repository's
                    // existing record.
                    val employee = if (employeeId == 0) repo.createNew() else repo.getById(employeeId)
                    employee.name = employeeName.text.toString()
                    employee.last_name = employeeLastName.text.toString()
                    employee.email = employeeEmail.text.toString()
                    employee.position = employeePosition.text.toString()
                    employee.pin = employeePin.text.toString()
                    employee.location_id = checkedLocation


                    val permissionsArray = ArrayList<String>()

                    // Backend permissions are not edited here and are carried over unchanged
                    val allPermissions = employee.cart_permission.split(",")
                    // Example: a stored value "backend_menu,voids" splits into
                    // ["backend_menu","voids"] and only "backend_menu" is kept; an empty value
                    // splits to [""], which the filter drops. Non-backend names are rebuilt only
                    // from the switches below.
                    val backendPermissions = allPermissions.filter { it.startsWith("backend_") }
                    if (!backendPermissions.isNullOrEmpty()) {
                        permissionsArray.addAll(backendPermissions)
                    }

                    // A hidden switch still counts here, so a permission loaded into a hidden
                    // switch is saved back unchanged.
                    if (fullReports.isChecked) {
                        permissionsArray.add("daily_reports")
                    }
                    if (cashReports.isChecked) {
                        permissionsArray.add("cash_report")
                    }
                    if (tipReport.isChecked) {
                        permissionsArray.add("tip_report")
                    }
                    if (employeeReport.isChecked) {
                        permissionsArray.add("employee_report")
                    }
                    if (fullTableAccess.isChecked) {
                        permissionsArray.add("tables_full_access")
                    }
                    if (discountPermission.isChecked) {
                        permissionsArray.add("discount_permission")
                    }
                    if (kitchenLockOverridePermission.isChecked) {
                        permissionsArray.add("override_printitems_block")
                    }
                    if (batchClosePermission.isChecked) {
                        permissionsArray.add("batch_close")
                    }
                    if (cartDelete.isChecked) {
                        permissionsArray.add("cart_delete")
                    }
                    if (voids.isChecked) {
                        permissionsArray.add("voids")
                    }
                    // Output order is backend names first, then switch order. With voids and
                    // cart_delete checked and the example above, the result is
                    // "backend_menu,cart_delete,voids"; with nothing kept or checked it is an
                    // empty string.
                    employee.cart_permission = permissionsArray.joinToString(",")

                    val backendService = Loader.getExisting().getService()
                    // The employee's JSON goes to the backend service's "employee" request; the
                    // reply is read as a JSON object.
                    val response = backendService.doJsonRequest("employee", "", employee.toJSON())
                    // Only a "result" exactly equal to "error" counts as failure; any other reply,
                    // including one with no "result", closes the form.
                    if (response.optString("result") == "error") {
                        val utils = Utils()
                        // context?.let skips the alert when the fragment is no longer attached;
                        // the form stays open after an error.
                        context?.let { utils.showAlert(it, "Error", response.optString1("error", "No message")) }
                    } else {
                        // Fragment navigation is switched back to the main thread; the as? cast
                        // does nothing when the context is null or not a MainActivity.
                        GlobalScope.launch(Dispatchers.Main) {
                            (context as? MainActivity)?.popFragments()
                        }
                    }
                }

            }

        }


        // The listeners and observer set up above stay tied to this view.
        return rootView
    }

}
