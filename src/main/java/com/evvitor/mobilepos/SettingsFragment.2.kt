package com.evvitor.mobilepos

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.viewmodel.DeviceViewModel

// Holds the adapters and spinners for printers 2 to 7. Each observer handler refills its
// printer adapter with a "None" entry and the current devices, then selects the saved printer.
class SettingsFragment : NamedFragment() {

    /**
     * These must be set before any showPrinterN handler runs, because the handlers read them
     * unchecked and an unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var printer2Adapter: ArrayAdapter<Device>
    private lateinit var printer3Adapter: ArrayAdapter<Device>
    private lateinit var printer4Adapter: ArrayAdapter<Device>
    private lateinit var printer5Adapter: ArrayAdapter<Device>
    private lateinit var printer6Adapter: ArrayAdapter<Device>
    private lateinit var printer7Adapter: ArrayAdapter<Device>
    private lateinit var printer2Spinner: Spinner
    private lateinit var printer3Spinner: Spinner
    private lateinit var printer4Spinner: Spinner
    private lateinit var printer5Spinner: Spinner
    private lateinit var printer6Spinner: Spinner
    private lateinit var printer7Spinner: Spinner

    /**
     * Supplies currentPrinter2 to currentPrinter7 and has the same precondition as the adapters
     * and spinners.
     */
    lateinit var devicesViewModel: DeviceViewModel

    companion object {
        // Refills the printer 2 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter2Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer2Adapter.count > 0) {
                view.printer2Adapter.clear()
            }

            // A new placeholder is made on each call and always goes at index 0 with id -1. This
            // puts every real device one place later, so devices[0] is at position 1.
            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer2Adapter.addAll(nullDevice)
            view.printer2Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter2 != null) {
                // getPosition matches by equals, so currentPrinter2 has to equal one of the listed
                // devices; when nothing matches it returns -1.
                var pos = view.printer2Adapter.getPosition(view.devicesViewModel.currentPrinter2)
                view.printer2Spinner.setSelection(pos)
            } else {
                // Position 0 is the "None" placeholder, so no saved printer shows as "None".
                view.printer2Spinner.setSelection(0)
            }

            view.printer2Adapter.notifyDataSetChanged()
        }

        // Refills the printer 3 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter3Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer3Adapter.count > 0) {
                view.printer3Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer3Adapter.addAll(nullDevice)
            view.printer3Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter3 != null) {
                // As for printer 2, the match is by equals and gives -1 when no listed device is
                // equal.
                var pos = view.printer3Adapter.getPosition(view.devicesViewModel.currentPrinter3)
                view.printer3Spinner.setSelection(pos)
            } else {
                view.printer3Spinner.setSelection(0)
            }

            view.printer3Adapter.notifyDataSetChanged()
        }

        // Refills the printer 4 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter4Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer4Adapter.count > 0) {
                view.printer4Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer4Adapter.addAll(nullDevice)
            view.printer4Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter4 != null) {
                // As for printer 2, the match is by equals and gives -1 when no listed device is
                // equal.
                var pos = view.printer4Adapter.getPosition(view.devicesViewModel.currentPrinter4)
                view.printer4Spinner.setSelection(pos)
            } else {
                view.printer4Spinner.setSelection(0)
            }

            view.printer4Adapter.notifyDataSetChanged()
        }

        // Refills the printer 5 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter5Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer5Adapter.count > 0) {
                view.printer5Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer5Adapter.addAll(nullDevice)
            view.printer5Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter5 != null) {
                // As for printer 2, the match is by equals and gives -1 when no listed device is
                // equal.
                var pos = view.printer5Adapter.getPosition(view.devicesViewModel.currentPrinter5)
                view.printer5Spinner.setSelection(pos)
            } else {
                view.printer5Spinner.setSelection(0)
            }

            view.printer5Adapter.notifyDataSetChanged()
        }

        // Refills the printer 6 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter6Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer6Adapter.count > 0) {
                view.printer6Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer6Adapter.addAll(nullDevice)
            view.printer6Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter6 != null) {
                // As for printer 2, the match is by equals and gives -1 when no listed device is
                // equal.
                var pos = view.printer6Adapter.getPosition(view.devicesViewModel.currentPrinter6)
                view.printer6Spinner.setSelection(pos)
            } else {
                view.printer6Spinner.setSelection(0)
            }

            view.printer6Adapter.notifyDataSetChanged()
        }


        // Refills the printer 7 list with a "None" entry and the devices, then selects the current printer
        private fun showPrinter7Devices(view: SettingsFragment, devices: List<Device>) {

            if(view.printer7Adapter.count > 0) {
                view.printer7Adapter.clear()
            }

            var nullDevice = Device()
            nullDevice.device_name = "None"
            nullDevice.id = -1

            view.printer7Adapter.addAll(nullDevice)
            view.printer7Adapter.addAll(devices)

            if(view.devicesViewModel.currentPrinter7 != null) {
                // As for printer 2, the match is by equals and gives -1 when no listed device is
                // equal.
                var pos = view.printer7Adapter.getPosition(view.devicesViewModel.currentPrinter7)
                view.printer7Spinner.setSelection(pos)
            } else {
                view.printer7Spinner.setSelection(0)
            }

            view.printer7Adapter.notifyDataSetChanged()
        }
    }

}
