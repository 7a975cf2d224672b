/*
 * Sets up MainActivity's main screen when run() is called. It sets the content view, then finds
 * the toolbar, bottom navigation and floating buttons, and sets their visibility and click
 * listeners from values in SettingRepository. Database, network and screenshot-saving work runs in
 * GlobalScope coroutines on Dispatchers.IO, while view changes stay on the main thread; the call
 * dialog switches back to Dispatchers.Main before it is shown. run() assigns activity fields such
 * as navBarButton, searchBox, ticketsButton, drawerButton and callButton, so it must run before
 * any code that reads them.
 */
package com.evvitor.mobilepos

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.evvitor.mobilepos.db.entity.Setting
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jraska.falcon.Falcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Both parameters are MainActivity: activity is used to reach views and fields, and self is passed
 * wherever a lifecycle owner or Context is needed.
 */
class OnCreateSetup(private val activity: MainActivity, private val self: MainActivity) {
    fun run() {
        // This must come first, because every findViewById call below depends on the layout it
        // inflates.
        activity.setContentView(R.layout.activity_main)
        val printScreenshot = SettingRepository.getExisting().dumpScreenshotObservable()
        // The observer fires on each emission of the setting list. A screenshot is taken only when
        // the first row has code "dump_screenshot" and value "1", and an empty list does nothing.
        printScreenshot.observe(self) { printScreenshotSetting: List<Setting> ->
            if (printScreenshotSetting.isNotEmpty() && printScreenshotSetting[0].code == "dump_screenshot" && printScreenshotSetting[0].value == "1") {
                // The bitmap is captured inside the observer callback, and only the saving is
                // handed off to the IO coroutine.
                val bitmap = Falcon.takeScreenshotBitmap(self)
                GlobalScope.launch(Dispatchers.IO) {
                    saveScreenshot(
                        printScreenshotSetting,
                        bitmap,
                        activity
                    )
                }
            }
        }
        val toolbar = activity.findViewById<View>(R.id.main_toolbar) as Toolbar
        activity.setSupportActionBar(toolbar)
        activity.navBarButton = toolbar.findViewById(R.id.move_next)
        activity.navBarButton.setOnClickListener { v: View? -> self.onNavButtonClick() }

        //Search box
        activity.searchBox = toolbar.findViewById(R.id.search_box)

        activity.deviceManager = DeviceManager.getInstance()
        activity.deviceManager.initActivityContext(self)
        val settingRepo = SettingRepository.getExisting()
        // The scan button is shown and wired only when the device manager reports useScanButton
        // and the scanner setting is not "kb_only"; otherwise scanButton is left unassigned here.
        if (activity.deviceManager.useScanButton && settingRepo.getSetting("allow_barcode_scanner") != "kb_only") {
            activity.scanButton = toolbar.findViewById<Button>(R.id.scan_button)
            activity.scanButton!!.visibility = View.VISIBLE
            activity.scanButton!!.setOnClickListener { activity.deviceManager.scanPressed(self) }
        }
        val employeeName = toolbar.findViewById<TextView>(R.id.employee_name)
        val currentEmployee =
            EmployeeRepository.getExisting().currentEmployee
        // A null employee gives an empty label. "Alexander" becomes "Alex...", and "Bob" stays
        // "Bob". A four-letter name like "Anna" also gets "..." because take(4) returns four
        // characters.
        val shortName = (currentEmployee?.name ?: "").take(4)
        if (shortName.length >= 4) {
            employeeName.text = shortName + "..."
        } else {
            employeeName.text = shortName
        }
        activity.currentEmployeeContainer = toolbar.findViewById<View>(R.id.current_employee_container)
        val employeeLogout = toolbar.findViewById<ImageButton>(R.id.employee_logout)
        // The screen locks only when employees have PINs, but the current employee is reset on IO
        // in every case.
        employeeLogout.setOnClickListener { v: View? ->
            if (activity.mEmployeesHavePins) {
                activity.lockScreen()
            }
            GlobalScope.launch(Dispatchers.IO) {
                EmployeeRepository.getExisting().resetCurrentEmployee()
            }
        }
        activity.ticketsButton = toolbar.findViewById(R.id.tickets_button)
        // The loader is created here so that the Loader.getExisting() calls in later listeners
        // find an instance.
        Loader.getInstance(self) //Start loader
        // The action depends only on the button's current label: "Tickets >", "Back >" or
        // "Logout". Any other text does nothing.
        activity.ticketsButton.setOnClickListener { v: View? ->
            if (activity.ticketsButton.text == "Tickets >") {
                // When service.isBase is true, TicketsFragment is pushed onto the home tab;
                // otherwise all fragments are popped.
                if (Loader.getExisting().service.isBase) {
                    val fragment: NamedFragment = TicketsFragment.newInstance()
                    activity.pushFragments(MainActivity.TAB_HOME, fragment, true)
                } else {
                    activity.popAllFragments()
                }
            } else if (activity.ticketsButton.text == "Back >") {
                activity.popFragments()
            } else if (activity.ticketsButton.text == "Logout") {
                activity.popAllFragments()
                if (activity.mEmployeesHavePins) {
                    activity.lockScreen()
                }
                GlobalScope.launch(Dispatchers.IO) {
                    EmployeeRepository.getExisting().resetCurrentEmployee()
                }
            }
        }
        activity.searchBox.addTextChangedListener(SearchTextWatcher(activity))
        val settingsRepo = SettingRepository.getExisting()
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        // A width of 1080 px gives true and 800 px gives false. A backend setting of "true" shows
        // the tab only on wide screens, while "native" shows it at any width, because && binds
        // tighter than ||.
        val v3CounterTabsWidthPresent = width > 1023
        val hasBackendTab = settingsRepo.getSetting("allow_backend_tab")
            .equals("true") && v3CounterTabsWidthPresent || settingsRepo.getSetting("allow_backend_tab")
            .equals("native")
        activity.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_backend)
            .setVisible(hasBackendTab)
        val terminalMode = settingsRepo.getSetting("allow_terminal_mode")
        // Only the values "true" and "decimals_last" show the terminal-mode tab.
        val hasTerminalMode = terminalMode == "true" || terminalMode == "decimals_last"
        activity.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_terminal_mode)
            .setVisible(hasTerminalMode)

        //Quick drawer button
        activity.drawerButton = toolbar.findViewById<Button>(R.id.quick_drawer_button)

        GlobalScope.launch(Dispatchers.IO) {
            // The measured screen width is passed in for the task to use.
            StartupTask(
                settingsRepo, activity, self, width
            ).run()
        }

        //Navigation button events.
        activity.findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(activity.mOnNavigationItemSelectedListener)
        // The item listener is attached before this assignment, so selecting home here goes
        // through mOnNavigationItemSelectedListener.
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home

        //Notifications
        val notificationButton = activity.findViewById<FloatingActionButton>(R.id.notifications)
        // The call button starts hidden and is made visible only when the "allow_sip" setting is
        // "true".
        activity.hasCalls = settingsRepo.getSetting("allow_sip").equals("true")
        activity.callButton = activity.findViewById<FloatingActionButton>(R.id.calls)
        if (activity.hasCalls) {
            activity.callButton!!.visibility = View.VISIBLE
        }

        //Deal with Uber auto-accept, a special case
        if (settingsRepo.getSetting("ubereats_integration").equals("true") && !settingsRepo.getSetting(
                "ubereats_auto_accept"
            ).equals("true") && settingsRepo.getSetting("print_web").equals("true") || !settingRepo.getSetting(
                "website_url"
            ).isNullOrEmpty() && settingsRepo.getSetting("print_web").equals("true")
        ) {
            // This runs when print_web is "true" and either the Uber Eats integration is on
            // without auto-accept, or a website_url is set.
            GlobalScope.launch(Dispatchers.IO) {
                UnconfirmedOrdersTask(
                    settingsRepo, notificationButton
                ).run()
            }
        }
        // notificationCameIn is cleared before the notification is opened on IO.
        notificationButton.setOnClickListener { v: View? ->
            activity.notificationCameIn = false
            GlobalScope.launch(Dispatchers.IO) {
                activity.openNotification(settingsRepo, self, notificationButton, settingRepo)
            }
        }
        activity.callButton!!.setOnClickListener {
            var alertDialog: AlertDialog? = null
            val alertBuilder =
                MaterialAlertDialogBuilder(self, R.style.MaterialDialogStyle)
            val view = LayoutInflater.from(self).inflate(R.layout.dialog_calls, null)
            val callInfo = view.findViewById<TextView>(R.id.call_info)
            val customerInfo = view.findViewById<TextView>(R.id.customer_info)
            val existingCustomerContainer = view.findViewById<View>(R.id.call_existing_customer)
            val existingCustomerContainer2 = view.findViewById<View>(R.id.call_existing_customer_2)
            val newCustomerContainer = view.findViewById<View>(R.id.call_new_customer)
            val newCustomerButton = newCustomerContainer.findViewById<Button>(R.id.new_customer)
            val assignCustomerButton =
                existingCustomerContainer.findViewById<Button>(R.id.assign_customer)
            val createNewTabButton =
                existingCustomerContainer2.findViewById<Button>(R.id.create_tab)
            val viewOrdersButton = existingCustomerContainer.findViewById<Button>(R.id.view_orders)

            // The call list is loaded off the main thread. The result's "data" array holds the
            // active calls, and the optional "queue" array holds waiting numbers.
            GlobalScope.launch(Dispatchers.IO) { //Call receiver is a coroutine as well
                val callInfoSIP = Loader.getExisting().service.loadCalls()
                val calls = callInfoSIP.getJSONArray("data")
                var queueStr = ""
                // A missing or empty queue leaves queueStr empty. A queue of ["101","102"] gives
                // "Number of calls in queue: 2(101,102)".
                if (callInfoSIP.optJSONArray("queue") != null) {
                    val q = callInfoSIP.optJSONArray("queue")
                    if (q.length() > 0) {
                        val arr = ArrayList<String?>()
                        var i = 0
                        val qlen = q.length()
                        while (i < qlen) {
                            arr.add(q.getString(i))
                            ++i
                        }
                        val qnums = arr.joinToString(",")
                        queueStr = "Number of calls in queue: " + q.length() + "(" + qnums + ")"
                    }
                }
                // Only the first entry in "data" is treated as the current caller. An empty array
                // gives null, and the customer lookup is skipped.
                val currentCustomerPhone =
                    if (calls.length() != 0) calls.getString(0) else null
                val existingCustomer =
                    if (currentCustomerPhone != null) CustomerRepository.getExisting()
                        .getByPhone(currentCustomerPhone) else null
                // The dialog views are touched only on the main thread, so the results collected
                // on IO are passed across here.
                GlobalScope.launch(Dispatchers.Main) { //Return to main thread for UI (create dialog)
                    activity.showCallDialog(
                        calls,
                        callInfo,
                        currentCustomerPhone,
                        existingCustomer,
                        newCustomerContainer,
                        existingCustomerContainer,
                        existingCustomerContainer2,
                        customerInfo,
                        settingRepo,
                        queueStr,
                        createNewTabButton,
                        viewOrdersButton,
                        assignCustomerButton,
                        newCustomerButton,
                        alertBuilder,
                        view,
                        alertDialog,
                        self,
                        settingsRepo
                    )
                }
            }
        }
        // Employee lock setup runs on IO with the logout button, after every listener above has
        // been attached.
        GlobalScope.launch(Dispatchers.IO) { setupEmployeeLock(activity, employeeLogout) }
    }
}
