/*
 * Runs a bound Android service that, once started, announces this station and its attached
 * peripherals over websockets: to a proxy device on the local network when the current location
 * has one, and to the sync server once an API key is stored. Both connections send the query
 * string that buildConnectionParams builds from the build model, the freshly scanned USB hardware
 * and the local IP. When station-order export or remote actions are enabled, it also runs a local
 * web server and restarts it whenever it dies or the network changes. That restart loop runs until
 * onDestroy cancels serverJob and unregisters the network callback.
 */
package com.evvitor.mobilepos.service

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Utils
import com.evvitor.mobilepos.network.Webserver
import com.brivetor.device.DeviceManager

import io.sentry.Sentry

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.nanohttpd.protocols.http.NanoHTTPD

class SyncService : Service() {
    private var instance: PaxServiceActor? = null
    private val mBinder = LocalBinder()
    /**
     * Stays null unless the settings enable the web server; once set, it also decides whether the
     * restart loop in the server job runs at all.
     */
    var webserver: NanoHTTPD? = null
    /**
     * The local address the current web server was created with; the network callback compares
     * against it to tell a real address change from other capability changes.
     */
    var ipAddress: String? = null
    /**
     * Read from settings in the server job; a non-empty value is what ends that job's startup
     * loop.
     */
    var apiKey: String? = null
    var dbKey: String? = null
    /**
     * Set only inside the server job before its first socket is opened, so reconnect relies on
     * that job having reached that point.
     */
    private lateinit var client: OkHttpClient
    /**
     * Set only in the proxy coroutine, and only when a proxy device exists, which reconnectTabs
     * relies on.
     */
    private lateinit var tabsClient: OkHttpClient
    /**
     * Kept so onDestroy can cancel it. Cancellation is seen only at the isActive check, so the
     * loop may keep going for up to one 10-second sleep after cancel.
     */
    private var serverJob: Job? = null
    /**
     * The callback currently registered, so a later start can unregister it before adding a new
     * one, and onDestroy can remove it.
     */
    private var registeredCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Joins the four fields with "|", e.g. ("printer", "abc_print", "USB", "E500") gives
     * "printer|abc_print|USB|E500"; callers prefix it with "&devices[]=".
     */
    fun packDeviceInfo(device_type: String, device_id: String, intaddr: String, model: String): String {
        return "${device_type}|${device_id}|${intaddr}|${model}";
    }

    /**
     * Hands every client the same binder, through which LocalBinder.service returns this running
     * instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    inner class LocalBinder : Binder() {
        internal val service: SyncService
            get() = this@SyncService
    }

    /**
     * Blocks the calling thread, retrying every 5 seconds until building the request and handing
     * it to OkHttp does not throw. OkHttp reports failures after the handoff to SyncListener, not
     * to this loop.
     */
    fun reconnect() {
        while (true) {
            try {
                val request = Request.Builder().url(Loader.existing.service.wssUrl() + "/device/websocket?" + buildConnectionParams()).build()
                client.newWebSocket(request, SyncListener(this))
                return
            } catch (e: Exception) {
                Sentry.capture(e)
                Thread.sleep(5000)
            }
        }
    }

    /**
     * Same retry loop as reconnect, but against the given proxy url with tabsClient; the listener
     * keeps the url so it can reconnect to the same address.
     */
    fun reconnectTabs(url: String) {
        while (true) {
            try {
                Log.e("ACADIA", "Connecting to: " + url + "/device/websocket")
                val request = Request.Builder().url(url + "/device/websocket?" + buildConnectionParams()).build()
                val listener = TabsSyncListener(this, url)
                tabsClient.newWebSocket(request, listener)
                return
            } catch (e: Exception) {
                Sentry.capture(e)
                Thread.sleep(5000)
            }
        }
    }

    /**
     * Each peripheral id is the device id plus a role suffix such as _pay, _print or _cashdrawer.
     * Fixed entries come from Build.MODEL, and scanned USB hardware is added after them.
     */
    fun buildConnectionParams(): String {
        val key = apiKey;
        val ip: String = Utils.getIPAddress(true)
        val mac = Utils.getDeviceId(applicationContext)

        var devices_url = ""

        if (listOf("A80", "A920", "A920Pro").contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("pax_terminal", "${mac}_pay", "AIDL", Build.MODEL)
            devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_print", "AIDL", Build.MODEL)
        }

        if (listOf("P2_PRO-LA", "P2mini-8766WB").contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("sunmi_terminal", "${mac}_pay", "AIDL", Build.MODEL)
        }

        if (listOf("P2_PRO-LA").contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_print", "AIDL", Build.MODEL)
        }

        // These models announce only a payment terminal, with no printer or cash drawer.
        if (Build.MODEL == "A60" || Build.MODEL == "Aries8" || Build.MODEL == "A77" || Build.MODEL == "M8" || Build.MODEL == "A3700") {
            devices_url += "&devices[]=" + packDeviceInfo("pax_terminal", "${mac}_pay", "AIDL", Build.MODEL)
        }

        val eDevices = listOf("E500", "E600", "E600M", "E700", "E700M", "E800")
        if (eDevices.contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("pax_terminal", "${mac}_pay", "USB", Build.MODEL)
            devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_print", "USB", Build.MODEL)
        }

        // E800 is also in eDevices, so it announces a terminal, a printer and a front screen.
        val frontScreenDevices = listOf("E800", "Elo-PP-13", "Elo-PP3-15", "PayPoint ESY13P1", "15in-I-Series-4-USB-C", "15in-I-Series-4-USBC-V")
        if (frontScreenDevices.contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("frontscreen", "${mac}_frontscreen", "USB", Build.MODEL)
        }

        // For these models, a platform parameter from the device library's DeviceManager is added
        // as well.
        if (listOf("Elo-PP-13", "PayPoint ESY13P1", "Elo-PP-13").contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_printer", "USB", Build.MODEL)
            devices_url += "&devices[]=" + packDeviceInfo("cashdrawer", "${mac}_cashdrawer", "USB", Build.MODEL)
            devices_url += "&platform=" + DeviceManager.getPlatformInfo().eloPlatform
        }

        // A80 already gained a terminal and a printer above; here it also gets a cash drawer.
        if (listOf("A80").contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("cashdrawer", "${mac}_cashdrawer", "AIDL", Build.MODEL)
        }

        val dm = com.evvitor.mobilepos.DeviceManager.getInstance();
        // The scan runs on every call, so the lists read below reflect the hardware attached when
        // the connection is built.
        dm.scanUsbDevices(applicationContext);

        if (dm.isTablet) {
            for (device in dm.payTerminals()) {
                // Scanned terminals whose model matches none of these branches add nothing.
                when (device.model) {
                    "A30", "A35", "Q25", "Q30", "S80" -> {
                        devices_url += "&devices[]=" + packDeviceInfo(device.type, "${mac}_pay", "USB", device.model)
                    }

                    "S920" -> {
                        devices_url += "&devices[]=" + packDeviceInfo(device.type, "${mac}_pay", "USB", device.model)
                        devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_print", "USB", device.model)
                    }

                    "AndroidCustom" -> {
                        devices_url += "&devices[]=" + packDeviceInfo(device.type, "${mac}_pay", "USB", device.model)
                    }
                }
            }

            if (dm.mHasSunmiPrinter) {
                // These two models skip the printer entry, but the cash drawer below is still
                // added.
                if (!listOf("T2lite", "T2s_LITE").contains(Build.MODEL)) {
                    devices_url += "&devices[]=" + packDeviceInfo("printer", "${mac}_print", "AIDL", Build.MODEL)
                }

                devices_url += "&devices[]=" + packDeviceInfo("cashdrawer", "${mac}_cashdrawer", "AIDL", Build.MODEL)
            }
        }

        val cashDrawers = dm.cashDrawers()
        if (cashDrawers.isNotEmpty()) {
            // With several drawers every id gets the drawer's address to keep them unique
            val appendAddress = cashDrawers.size > 1
            for (device in cashDrawers) {
                // Example: drawers at addresses "1" and "2" give "<id>_usb_cashdrawer_1" and
                // "<id>_usb_cashdrawer_2"; a single drawer gets no suffix.
                var ccds = "${mac}_usb_cashdrawer"
                if (appendAddress) {
                    ccds += "_" + device.address
                }

                devices_url += "&devices[]=" + packDeviceInfo(device.type, ccds, device.address, device.model)
            }
        } else if (eDevices.contains(Build.MODEL)) {
            devices_url += "&devices[]=" + packDeviceInfo("cashdrawer", "${mac}_cashdrawer", "USB", Build.MODEL)
        }

        for (device in dm.printers()) {
            var pname = "${mac}_usb_printer"

            // These two models are announced with a label-printer id, so they are kept apart from
            // ordinary printers.
            if (device.model == "QL-800" || device.model == "QL-810W") {
                pname = "${mac}_usb_label_printer";
            }

            devices_url += "&devices[]=" + packDeviceInfo(device.type, pname, device.address, device.model)
        }

        for (device in dm.scales()) {
            val sname = "${mac}_${device.model}_scale"
            devices_url += "&devices[]=" + packDeviceInfo(device.type, sname, device.address, device.model)
        }

        // The device id fills both connection_id and device_id, and the local IP fills both
        // address and int_addr.
        return "device_type=pos_station&key=" + key + "&address=" + ip + "&connection_id=" + mac + "&device_id=" + mac + "&int_addr=" + ip + "&" + devices_url + "&device_model=" + Build.MODEL
    }

    /**
     * Each start launches both coroutines on the IO dispatcher. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SyncListener.serviceRunning = true;
        Loader.getInstance(applicationContext)

        GlobalScope.launch(Dispatchers.IO) {
            // Polls every 2 seconds on an IO thread until a current location exists; nothing below
            // runs before that.
            var currentLocation = LocationRepository.existing.currentLocation;
            while (currentLocation == null) {
                Thread.sleep(2000)
                currentLocation = LocationRepository.existing.currentLocation
            }
            val deviceRepo = DeviceRepository.existing;
            val proxyDevices = deviceRepo.getLocationProxyDevices(currentLocation.id);
            // Without a proxy device for the location, no proxy connection is made and tabsClient
            // stays uninitialised.
            if (proxyDevices.isEmpty()) {
                return@launch;
            }

            // Only the first proxy is used, and it is recorded in the repository before
            // connecting.
            val proxyDevice = proxyDevices.first()
            deviceRepo.setProxy(proxyDevice)
            tabsClient = OkHttpClient.Builder().pingInterval(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
            // The proxy is reached over plain ws on port 5000 at its internal address.
            val url = "ws://${proxyDevice.int_addr}:5000"
            Log.e("ACADIA", "Trying to connect to $url")
            val request = Request.Builder().url(url + "/device/websocket?" + buildConnectionParams()).build()
            try {
                tabsClient.newWebSocket(request, TabsSyncListener(this@SyncService, url))
            } catch (e: Exception) {
                Log.e("ACADIA", e.toString())
                Thread.sleep(5000)
                reconnectTabs(url)
                Sentry.capture(e)
            }
        }

        serverJob = GlobalScope.launch(Dispatchers.IO) {
            instance = PaxServiceActor.getInstance(this@SyncService)
            val builder = com.evvitor.mobilepos.cart.Utils().oldAndroidPatch(OkHttpClient.Builder())
            // The 60-second ping keeps the socket alive and lets OkHttp detect a silent peer.
            client = builder.pingInterval(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()

            val settingsRepo = SettingRepository.getInstance(applicationContext)!!
            // Example: on the first pass, apiKey is empty, so it is read from settings. If it is
            // still empty, the job sleeps 10 seconds and reads again. Once a key is found, this
            // pass opens the socket, and the next pass breaks, so the socket is opened once per
            // job.
            while (true) {
                if (apiKey.isNullOrEmpty()) {
                    apiKey = settingsRepo.getSetting("api_key");
                    dbKey = settingsRepo.getSetting("db_key");
                } else {
                    break;
                }

                if (apiKey.isNullOrEmpty()) {
                    Thread.sleep(10000)
                    Log.i("EXIT", "No API key is defined, moving to next iteration")
                    continue;
                } else {
                    // Assumes db_key is stored whenever api_key is; a null dbKey here throws.
                    Loader.existing.setKeys(apiKey!!, dbKey!!)
                }

                ipAddress = Utils.getIPAddress(true);

                val pm = PaymentMethodRepository.existing.getByCode("cc")
                // The web server starts if the "cc" payment method exports station orders, or if
                // remote actions are enabled.
                if ((pm != null && pm.getParam("export_station_orders") == "true") || settingsRepo.getSetting("remote_actions") == "true") {
                    webserver = Webserver(ipAddress!!, applicationContext)
                }

                val request = Request.Builder().url(Loader.existing.service.wssUrl() + "/device/websocket?" + buildConnectionParams()).build()
                try {
                    client.newWebSocket(request, SyncListener(this@SyncService))
                } catch (e: Exception) {
                    Thread.sleep(5000)
                    reconnect()
                    Sentry.capture(e)
                }
            }

            if (webserver != null) {

                // Set by the network callback; the loop below restarts the webserver on the new address
                val connChangeFlag = AtomicBoolean(false)
                // The callback exists only on API 23 and up; below that, only the isAlive check
                // below restarts the server.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val connectivityManager = getSystemService(ConnectivityManager::class.java)
                    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            Sentry.capture("connectivityManager onAvailable")
                            connChangeFlag.set(true)
                        }

                        override fun onLost(network: Network) {
                            Sentry.capture("connectivityManager onLost")
                            connChangeFlag.set(true)
                        }

                        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                            Sentry.capture("connectivityManager onCapabilitiesChanged")
                            if (Utils.getIPAddress(true) != ipAddress) connChangeFlag.set(true)
                        }

                        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                            Sentry.capture("connectivityManager onLinkPropertiesChanged")
                            connChangeFlag.set(true)
                        }
                    }

                    val request = NetworkRequest.Builder().build()
                    // Removes the callback from an earlier start so that only one stays
                    // registered.
                    registeredCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
                    connectivityManager.registerNetworkCallback(request, networkCallback)
                    registeredCallback = networkCallback
                }
                // Every 10 seconds, a dead server is recreated on the current address. getAndSet
                // clears the flag, so several network events within one interval cause a single
                // restart.
                while (isActive) {
                    if (!webserver!!.isAlive) {
                        ipAddress = Utils.getIPAddress(true);
                        webserver = Webserver(ipAddress!!, applicationContext);
                    }

                    if (connChangeFlag.getAndSet(false)) {
                        if (webserver!!.isAlive) {
                            webserver!!.stop()
                        }
                        ipAddress = Utils.getIPAddress(true);
                        webserver = Webserver(ipAddress!!, applicationContext);
                    }

                    Thread.sleep(10000)
                }
            }

        }
        return START_STICKY
    }

    /**
     * Cancels the loop before closing connections, so the loop does not recreate the server at
     * once. serviceRunning is cleared only after the superclass teardown.
     */
    override fun onDestroy() {
        serverJob?.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registeredCallback?.let { getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(it) }
            registeredCallback = null
        }
        if (webserver != null) {
            webserver!!.closeAllConnections()
        }
        super.onDestroy()
        SyncListener.serviceRunning = false
        Log.i("EXIT", "ondestroy!")
    }

}
