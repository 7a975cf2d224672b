package com.evvitor.mobilepos

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.viewmodel.DeviceViewModel
import com.evvitor.mobilepos.viewmodel.EmployeeViewModel
import com.evvitor.mobilepos.viewmodel.LocationViewModel
import com.evvitor.mobilepos.viewmodel.SettingsViewModel

class SettingsFragment : NamedFragment() {
    private val navName = "settings"
    override fun getNavName(): String {
        return navName
    }

    private lateinit var settingsViewModel: SettingsViewModel

    lateinit var locationViewModel: LocationViewModel
    lateinit var employeeViewModel: EmployeeViewModel
    lateinit var devicesViewModel: DeviceViewModel

    private lateinit var shiftsLiveData : LiveData<List<Shift>>

    private lateinit var settingsView: View

    //Current shift
    private lateinit var offlineModeButton: Button
    private lateinit var shiftButton: Button
    lateinit var shiftIdLabel: TextView

    //Locations
    private lateinit var locationsSpinner: Spinner
    private lateinit var locationsAdapter: ArrayAdapter<Location>
    /**
     * Placeholder entry placed first in the locations spinner.
     */
    val defLocation = Location()

    //Employee
    private lateinit var employeesSpinner: Spinner
    private lateinit var employeesAdapter: ArrayAdapter<Employee>
    /**
     * Placeholder entry placed first in the employees spinner.
     */
    val defEmployee = Employee()

    //Last shift info
    private lateinit var lastShiftInfo: TextView

    //Payment terminal
    private lateinit var paymentDevicesLiveData: LiveData<List<Device>>
    private lateinit var paymentterminalSpinner: Spinner
    private lateinit var paymentterminalAdapter: ArrayAdapter<Device>

    //Printer
    private lateinit var printerDevicesLiveData: LiveData<List<Device>>
    private lateinit var printerSpinner: Spinner
    private lateinit var printerAdapter: ArrayAdapter<Device>
    private lateinit var printer2Spinner: Spinner
    private lateinit var printer2Adapter: ArrayAdapter<Device>
    private lateinit var printer3Spinner: Spinner
    private lateinit var printer3Adapter: ArrayAdapter<Device>
    private lateinit var printer4Spinner: Spinner
    private lateinit var printer4Adapter: ArrayAdapter<Device>
    private lateinit var printer5Spinner: Spinner
    private lateinit var printer5Adapter: ArrayAdapter<Device>
    private lateinit var printer6Spinner: Spinner
    private lateinit var printer6Adapter: ArrayAdapter<Device>
    private lateinit var printer7Spinner: Spinner
    private lateinit var printer7Adapter: ArrayAdapter<Device>

    private lateinit var labelsPrinterSpinner: Spinner
    private lateinit var labelsPrinterAdapter: ArrayAdapter<Device>

    //Delayed collect
    private lateinit var delayedCollectOpening: Button
    private lateinit var delayedCollectClosing: Button


    //Delayed SAF
    private lateinit var safUploadButton: Button


    //Batch Close
    private lateinit var batchCloseButton: Button


    // Cash Drawer
    private lateinit var drawerDevicesLiveData: LiveData<List<Device>>
    private lateinit var drawerSpinner: Spinner
    private lateinit var drawerAdapter: ArrayAdapter<Device>

    private lateinit var ffsSpinner: Spinner
    private lateinit var ffsAdapter: ArrayAdapter<Device>

    private lateinit var kdsSpinner: Spinner
    private lateinit var kdsAdapter: ArrayAdapter<Device>
    private lateinit var kds2Spinner: Spinner
    private lateinit var kds2Adapter: ArrayAdapter<Device>
    private lateinit var kds3Spinner: Spinner
    private lateinit var kds3Adapter: ArrayAdapter<Device>
    private lateinit var kds4Spinner: Spinner
    private lateinit var kds4Adapter: ArrayAdapter<Device>

    private lateinit var scaleSpinner: Spinner
    private lateinit var scaleAdapter: ArrayAdapter<Device>


    private lateinit var labelDevicesLiveData: LiveData<List<Device>>


    /**
     * Each observer is one fixed instance per fragment, so the same object can later be passed to
     * LiveData.removeObserver.
     */
    private val locationsObserver = Observer<List<Location>> { t -> handleLocations(t) }
    private val employeesObserver = Observer<List<Employee>> { t -> handleEmployees(t) }
    private val shiftObserver = Observer<List<Shift>> { t -> handleShift(t) }

    // devices
    private val paymentterminalObserver = Observer<List<Device>> { t -> handlePaymentterminal(t) }
    private val printerObserver = Observer<List<Device>> { t -> handlePrinter(t) }
    private val printer2Observer = Observer<List<Device>> { t -> handlePrinter2(t) }
    private val printer3Observer = Observer<List<Device>> { t -> handlePrinter3(t) }
    private val printer4Observer = Observer<List<Device>> { t -> handlePrinter4(t) }
    private val printer5Observer = Observer<List<Device>> { t -> handlePrinter5(t) }
    private val printer6Observer = Observer<List<Device>> { t -> handlePrinter6(t) }
    private val printer7Observer = Observer<List<Device>> { t -> handlePrinter7(t) }
    private val labelsPrinterObserver = Observer<List<Device>> { t -> handleLabelsPrinter(t) }
    private val drawerObserver = Observer<List<Device>> { t -> handleDrawer(t) }
    private val ffsObserver = Observer<List<Device>> { t -> handleFfs(t) }
    private val kdsObserver = Observer<List<Device>> { t -> handleKds(t) }
    private val kds2Observer = Observer<List<Device>> { t -> handleKds2(t) }
    private val kds3Observer = Observer<List<Device>> { t -> handleKds3(t) }
    private val kds4Observer = Observer<List<Device>> { t -> handleKds4(t) }
    private val scaleObserver = Observer<List<Device>> { t -> handleScale(t) }

   /**
    * Rebuilds the list from scratch on every emission, so the spinner never keeps stale rows.
    * defLocation always sits at index 0, so real locations start at index 1. For example, 3
    * locations from the database give an adapter count of 4.
    */
   private fun handleLocations(t: List<Location>) {
       // Every adapter and spinner here is lateinit, so this handler must not run before they are
       // assigned, or it throws UninitializedPropertyAccessException.
       if(locationsAdapter.count > 0) locationsAdapter.clear()
       locationsAdapter.addAll(arrayListOf(defLocation))
       locationsAdapter.addAll(t)

       if (locationViewModel?.currentLocation != null) {
           // getPosition matches by equals(), so the current location is found only if its entity
           // compares equal to an item in the new list.
           var selPosision = locationsAdapter.getPosition(locationViewModel!!.currentLocation)
           locationsSpinner.setSelection(selPosision)
       }
       locationsAdapter.notifyDataSetChanged()
    }

     /**
      * Same layout as the locations list: defEmployee is the fixed first entry, followed by the
      * employees in the order received.
      */
     private fun handleEmployees(t: List<Employee>) {
         if(employeesAdapter.count > 0) employeesAdapter.clear()
         employeesAdapter.addAll(arrayListOf(defEmployee))
         employeesAdapter.addAll(t)

        if (employeeViewModel?.currentEmployee != null) {
            var selPosision = employeesAdapter.getPosition(employeeViewModel!!.currentEmployee)
            employeesSpinner.setSelection(selPosision)
        }

        employeesAdapter.notifyDataSetChanged()
    }

    /**
     * A non-empty list means a shift is open; only the first element's id is shown. A null list
     * throws here because of the non-null assertion.
     */
    private fun handleShift(t: List<Shift>?) {
        if(t!!.size > 0) {

            shiftIdLabel.text = "Shift ID: " + t[0].id

            shiftButton.text = "Close shift"

        } else {
            shiftIdLabel.text = "Shift is not opened."
            shiftButton.text = "Open shift"
        }
    }

    /**
     * Unlike locations and employees, device lists get no default entry, so each spinner position
     * equals the index in the received list.
     */
    private fun handlePaymentterminal(t: List<Device>) {
        if(paymentterminalAdapter.count > 0) paymentterminalAdapter.clear()
        paymentterminalAdapter.addAll(t)

        // Selection is restored only when a terminal is already chosen; otherwise the spinner
        // keeps its default selection.
        if (devicesViewModel.currentPaymentTerminal != null) {
            var selPosision = paymentterminalAdapter.getPosition(devicesViewModel.currentPaymentTerminal)
            paymentterminalSpinner.setSelection(selPosision)
        }
        paymentterminalAdapter.notifyDataSetChanged()
    }

    /**
     * Receipt printer list; the same clear, add and reselect steps as the payment terminal, keyed
     * on currentReceiptPrinter.
     */
    private fun handlePrinter(t: List<Device>) {
        if(printerAdapter.count > 0) printerAdapter.clear()
        printerAdapter.addAll(t)

        if (devicesViewModel.currentReceiptPrinter != null) {
            var selPosision = printerAdapter.getPosition(devicesViewModel.currentReceiptPrinter)
            printerSpinner.setSelection(selPosision)
        }
        printerAdapter.notifyDataSetChanged()
    }

}
