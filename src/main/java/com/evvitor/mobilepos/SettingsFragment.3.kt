package com.evvitor.mobilepos

import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.viewmodel.DeviceViewModel

// This file shows one part of the SettingsFragment class: the observers that refill the
// device spinners (labels printer, drawer, FFS, KDS, KDS 2 and KDS 3) when their lists change,
// and re-select the current device in each spinner.
class SettingsFragment : NamedFragment() {

    lateinit var devicesViewModel: DeviceViewModel
    private lateinit var labelsPrinterSpinner: Spinner
    private lateinit var drawerSpinner: Spinner
    private lateinit var ffsSpinner: Spinner
    private lateinit var kdsSpinner: Spinner
    private lateinit var kds2Spinner: Spinner
    private lateinit var kds3Spinner: Spinner
    private lateinit var labelsPrinterAdapter: ArrayAdapter<Device>
    private lateinit var drawerAdapter: ArrayAdapter<Device>
    private lateinit var ffsAdapter: ArrayAdapter<Device>
    private lateinit var kdsAdapter: ArrayAdapter<Device>
    private lateinit var kds2Adapter: ArrayAdapter<Device>
    private lateinit var kds3Adapter: ArrayAdapter<Device>

    /**
     * Rebuilds the labels printer list on each emission: a "None" entry at position 0, then the
     * devices in the order received. An empty list leaves only "None".
     */
    private val labelsPrinterObserver = Observer<List<Device>> { devices ->
        if (labelsPrinterAdapter.count > 0) {
            // Clearing first keeps repeated emissions from stacking old devices on top of the new
            // list.
            labelsPrinterAdapter.clear()
        }
        // A fresh placeholder is made on every emission; its id of -1 marks the "no device" entry
        // at position 0.
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        labelsPrinterAdapter.addAll(defaultDevice)
        labelsPrinterAdapter.addAll(devices)
        if (devicesViewModel.currentLabelsPrinter != null) {
            // getPosition matches by equals(), so the current device must compare equal to an
            // element of the new list.
            val position = labelsPrinterAdapter.getPosition(devicesViewModel.currentLabelsPrinter)
            labelsPrinterSpinner.setSelection(position)
        } else {
            // With no current device, the "None" entry is selected.
            labelsPrinterSpinner.setSelection(0)
        }

        labelsPrinterAdapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild as the labels printer list, but a null current drawer leaves the spinner's
     * selection untouched.
     */
    private val drawerObserver = Observer<List<Device>> { devices ->
        if (drawerAdapter.count > 0) {
            drawerAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        drawerAdapter.addAll(defaultDevice)
        drawerAdapter.addAll(devices)
        if (devicesViewModel.currentDrawer != null) {
            val position = drawerAdapter.getPosition(devicesViewModel.currentDrawer)
            drawerSpinner.setSelection(position)
        }

        drawerAdapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild and selection as the labels printer list, for the FFS spinner.
     */
    private val ffsObserver = Observer<List<Device>> { devices ->
        if (ffsAdapter.count > 0) {
            ffsAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        ffsAdapter.addAll(defaultDevice)
        ffsAdapter.addAll(devices)
        if(devicesViewModel.currentFfs != null) {
            val position = ffsAdapter.getPosition(devicesViewModel.currentFfs)
            ffsSpinner.setSelection(position)
        } else {
            ffsSpinner.setSelection(0)
        }

        ffsAdapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild and selection as the labels printer list, for the KDS spinner.
     */
    private val kdsObserver = Observer<List<Device>> { devices ->
        if (kdsAdapter.count > 0) {
            kdsAdapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kdsAdapter.addAll(defaultDevice)
        kdsAdapter.addAll(devices)
        if(devicesViewModel.currentKds != null) {
            val position = kdsAdapter.getPosition(devicesViewModel.currentKds)
            kdsSpinner.setSelection(position)
        } else {
            kdsSpinner.setSelection(0)
        }
        kdsAdapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild and selection as the labels printer list, for the KDS 2 spinner.
     */
    private val kds2Observer = Observer<List<Device>> { devices ->
        if (kds2Adapter.count > 0) {
            kds2Adapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kds2Adapter.addAll(defaultDevice)
        kds2Adapter.addAll(devices)
        if(devicesViewModel.currentKds2 != null) {
            val position = kds2Adapter.getPosition(devicesViewModel.currentKds2)
            kds2Spinner.setSelection(position)
        } else {
            kds2Spinner.setSelection(0)
        }

        kds2Adapter.notifyDataSetChanged()
    }

    /**
     * Same rebuild and selection as the labels printer list, for the KDS 3 spinner.
     */
    private val kds3Observer = Observer<List<Device>> { devices ->
        if (kds3Adapter.count > 0) {
            kds3Adapter.clear()
        }
        val defaultDevice = Device()
        defaultDevice.device_name = "None"
        defaultDevice.id = -1
        kds3Adapter.addAll(defaultDevice)
        kds3Adapter.addAll(devices)
        if(devicesViewModel.currentKds3 != null) {
            val position = kds3Adapter.getPosition(devicesViewModel.currentKds3)
            kds3Spinner.setSelection(position)
        } else {
            kds3Spinner.setSelection(0)
        }

        kds3Adapter.notifyDataSetChanged()
    }

}
