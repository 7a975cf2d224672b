package com.evvitor.mobilepos

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Lists the devices the backend assigned to this station ("selected_*" on the station's device
 * row) and applies them to this phone on Apply.
 */
class ManageDevicesActivity : AppCompatActivity() {

    private val roles = listOf(
        "selected_payment" to "Payment terminal", "selected_print" to "Receipt printer",
        "selected_print2" to "Printer 2", "selected_print3" to "Printer 3", "selected_print4" to "Printer 4",
        "selected_print5" to "Printer 5", "selected_print6" to "Printer 6", "selected_print7" to "Printer 7",
        "selected_label" to "Labels printer", "selected_drawer" to "Cash drawer",
        "selected_frontfacing" to "Customer display", "selected_kds" to "KDS", "selected_kds2" to "KDS 2",
        "selected_kds3" to "KDS 3", "selected_scale" to "Scale"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_devices)
        findViewById<Button>(R.id.back).setOnClickListener { finish() }
        findViewById<Button>(R.id.apply_devices).setOnClickListener {
            GlobalScope.launch(Dispatchers.IO) {
                val deviceRepo = DeviceRepository.getExisting()
                deviceRepo.updateCurrentStation()
                deviceRepo.setManageDevices()
                Utils().showSuccess(this@ManageDevicesActivity, "Devices", "The station's devices are applied.")
                GlobalScope.launch(Dispatchers.Main) { showDevices() }
            }
        }
        showDevices()
    }

    private fun showDevices() {
        GlobalScope.launch(Dispatchers.IO) {
            val deviceRepo = DeviceRepository.getExisting()
            val station = deviceRepo.getCurrentDevice()
            val rows = roles.map { (key, label) ->
                val id = station?.getAdditional(key)?.toIntOrNull()
                label + ": " + (id?.let { deviceRepo.getById(it)?.device_name } ?: "-")
            }
            GlobalScope.launch(Dispatchers.Main) {
                findViewById<TextView>(R.id.manage_devices_title).text =
                    if (station != null) "Station: " + station.device_name else "This phone is not set up as a station"
                findViewById<ListView>(R.id.devices_list).adapter =
                    ArrayAdapter(this@ManageDevicesActivity, android.R.layout.simple_list_item_1, rows)
            }
        }
    }
}
