/*
 * Keeps the app's local database in step with the server and sends locally pending records back to
 * it. One Loader is made by getInstance and reached later through getExisting. It wraps a Service
 * that holds the keys set by setKeys and performs every JSON request. checkUpdates compares the
 * version stored in settings with the server's. It then reloads whole tables from loadEntities
 * page by page through loadAll, or fetches changed ids in chunks through loadBatchUpdate, saving
 * product, category, device and logo images as private files on the way. In the other direction,
 * syncOrders and standardSync post pending rows and replace or mark them according to the reply,
 * while progress, toasts and alerts are posted to the main dispatcher.
 */
package com.evvitor.mobilepos.network

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.DbEntity
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.repo.AdjustRepository
import com.evvitor.mobilepos.db.repo.CategoryAttributeRepository
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.CouponRepo
import com.evvitor.mobilepos.db.repo.CreditmemoRepository
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.CustomerattributeRepository
import com.evvitor.mobilepos.db.repo.CustomergroupRepository
import com.evvitor.mobilepos.db.repo.DbRoomRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.EntityRepositoryInterface
import com.evvitor.mobilepos.db.repo.GiftcardRepository
import com.evvitor.mobilepos.db.repo.InventoryRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.ModifiergroupRepository
import com.evvitor.mobilepos.db.repo.OpenorderRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderattributeRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.ProductAttributeRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.ReservationRepository
import com.evvitor.mobilepos.db.repo.RewardRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SavedorderlineModifierRepository
import com.evvitor.mobilepos.db.repo.SavedorderlineRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SeatRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.db.repo.TableRepository
import com.evvitor.mobilepos.db.repo.TaxRepository

import io.sentry.Sentry

import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch

/**
 * context serves for repository lookups, private file output and toasts; when it is an Activity it
 * is also used to find the loading views.
 */
class Loader(val context: Context)
{
    /**
     * Assigned only on the main thread inside loadAll, and only when context is an Activity that
     * is neither finishing nor destroyed, so every other reader checks isInitialized first.
     */
    private lateinit var progressBar: RelativeLayout
    private lateinit var progressBarStatus: TextView

    /**
     * The JvmName gives the generated getter a different JVM name, so it does not clash with the
     * explicit getService() below.
     */
    @get:JvmName("service")
    val service: Service = Service(null, null)

    fun getService(): Service = service

    // load Entities

    private val loadEntities: Map<String, Map<String, Any?> > = mapOf(
        "orders" to mapOf("url" to "orders",             "repo" to SavedorderRepository.getInstance(this.context.applicationContext),            "batch_only" to true),
        "products" to mapOf("paged" to true, "url" to "product","repo" to ProductRepository.getInstance(this.context.applicationContext)),
        "categories" to mapOf("url" to "category",         "repo" to CategoryRepository.getInstance(this.context.applicationContext)),
        "categoryattributes" to mapOf("url" to "categoryattribute", "repo" to CategoryAttributeRepository.getInstance(this.context.applicationContext)),
        "taxes" to mapOf("url" to "tax",                 "repo" to TaxRepository.getInstance(this.context.applicationContext)),
        "inventories" to mapOf("paged" to true, "url" to "inventory",          "repo" to InventoryRepository.getInstance(this.context.applicationContext)),
        "customergroups" to mapOf("url" to "customergroup",        "repo" to CustomergroupRepository.getInstance(this.context.applicationContext)),
        "customers" to mapOf("paged" to true, "url" to "customer", "sync_url" to "customer",        "repo" to CustomerRepository.getInstance(this.context.applicationContext)),
        "customerattributes" to mapOf("url" to "customerattribute", "repo" to CustomerattributeRepository.getInstance(this.context.applicationContext)),
        "orderattributes" to mapOf("url" to "orderattribute", "repo" to OrderattributeRepository.getInstance(this.context.applicationContext)),
        "productattributes" to mapOf("url" to "productattribute", "repo" to ProductAttributeRepository.getInstance(this.context.applicationContext)),
        "locations" to mapOf("url" to "location",            "repo" to LocationRepository.getInstance(this.context.applicationContext)),
        "employees" to mapOf("url" to "employee",            "repo" to EmployeeRepository.getInstance(this.context.applicationContext)),
        "payment_methods" to mapOf("url" to "paymentmethod",         "repo" to PaymentMethodRepository.getInstance(this.context.applicationContext)),
        "shifts" to mapOf("url" to "shift",                "sync_url" to "shift",                   "repo" to ShiftRepository.getInstance(this.context.applicationContext)),
        "creditmemos" to mapOf("url" to "creditmemo",        "sync_url" to "creditmemo",          "repo" to CreditmemoRepository.getInstance(this.context.applicationContext)),
        "adjusts" to mapOf("url" to "adjust",              "sync_url" to "adjust",                "repo" to AdjustRepository.getInstance(this.context.applicationContext)),
        "rewards" to mapOf("url" to "reward",          "repo" to RewardRepository.getInstance(this.context.applicationContext)),
        "pricerules" to mapOf("url" to "pricerule",          "repo" to PriceruleRepository.getInstance(this.context.applicationContext)),
        "devices" to mapOf("url" to "device",             "repo" to DeviceRepository.getInstance(this.context.applicationContext)),
        "modifiergroups" to mapOf("url" to "modifiergroup","repo" to ModifiergroupRepository.getInstance(this.context.applicationContext)),
        "reservations" to mapOf("url" to "reservation",       "repo" to ReservationRepository.getInstance(this.context.applicationContext)),
        "giftcards" to mapOf("paged" to true, "url" to "giftcard", "repo" to GiftcardRepository.getInstance(this.context.applicationContext)),
        "openorders" to    mapOf("url" to "openorder",                "repo" to OpenorderRepository.getInstance(this.context.applicationContext)),
        "rooms" to         mapOf("url" to "room",                     "repo" to DbRoomRepository.getInstance(this.context.applicationContext)),
        "tables" to        mapOf("url" to "table",                    "repo" to TableRepository.getInstance(this.context.applicationContext)),
        "seats" to         mapOf("url" to "seat",                     "repo" to SeatRepository.getInstance(this.context.applicationContext)),
        "logs" to          mapOf("sync_url" to "log",                 "repo" to LogRepository.getInstance(this.context.applicationContext), "batch_only" to true),
        "coupons" to          mapOf("paged" to true, "url" to "coupon",                    "repo" to CouponRepo.getInstance(this.context.applicationContext)),
    )

    fun doJsonRequest(reqUrl: String, params: String = "", content: JSONObject? = null, customBaseUrl: String = ""): JSONObject
    {
        return this.service.doJsonRequest(reqUrl, params, content, customBaseUrl)
    }

    /**
     * processLogo sends apiKey as its token, so the keys need to be set before any download or
     * request relies on them.
     */
    fun setKeys(apiKey: String, dbKey: String)
    {
        this.service.apiKey = apiKey
        this.service.dbKey = dbKey
    }

    companion object
    {
        // The first context passed to getInstance is the one kept; contexts given to later calls
        // are ignored.
        private var inst: Loader? = null
        fun getInstance(context: Context): Loader
        {
            if (this.inst == null)
                this.inst = Loader(context)
            return this.inst!!
        }
        // Fails the !! check with a NullPointerException if getInstance has not run yet.
        fun getExisting(): Loader
        {
            return this.inst!!
        }
        val existing: Loader @JvmName("existingLoader") get() = getExisting()
    }

    /**
     * Messages sent here are handled one after another by the loop in init, so update checks
     * queued through it never overlap each other.
     */
    private val actor: SendChannel<LoaderMsg>

    init
    {
        // actor uses a rendezvous channel by default, so send suspends until the loop takes the
        // message; that is why the senders further down launch a coroutine to send.
        this.actor = CoroutineScope(Dispatchers.IO).actor {
            for (msg in channel)
            {
                when (msg)
                {
                    is CheckUpdates -> {
                        this@Loader.checkUpdates()
                    }
                    is CheckTabsUpdates -> {
                        // true selects the tabs variant, which checks against the current proxy
                        // device rather than the main server.
                        this@Loader.checkUpdates(true)
                    }
                }
            }
        }
    }

    /**
     * Set by getTerminals. It stays null until then, and also when no location matches the first
     * terminal.
     */
    private var store: Location? = null

    /**
     * Lists the terminals (devices) the API key gives access to, and keeps the store (location) of
     * the first one for getStore. onError gets the server message when the list is empty.
     */
    fun getTerminals(onSuccess: (List<Device>) -> Unit, onError: (String) -> Unit)
    {
        val response = this.doJsonRequest("device")
        val items = response.optJSONArray("items")
        if (items == null || items.length() == 0)
        {
            onError(response.optString("message"))
            return
        }
        // Every returned item becomes a Device. Only the first one decides which location is kept
        // as the store.
        val terminals = (0 until items.length()).map { Device().fromJSON(items.getJSONObject(it)) }
        // A reply without "items" is treated as an empty array, which leaves store null.
        val locations = this.doJsonRequest("location").optJSONArray("items") ?: JSONArray()
        this.store = (0 until locations.length()).map { Location().fromJSON(locations.getJSONObject(it)) }
            .firstOrNull { it.id == terminals[0].location_id }
        onSuccess(terminals)
    }

    fun getStore(): Location? = this.store

    /**
     * Sends "&version=<localVersion>". checkUpdates reads "result" from the reply as "no_updates",
     * "full" or "incremental".
     */
    fun checkDbVersion(localVersion: String): JSONObject
    {
        return this.doJsonRequest("batch/check_updates", "&version=" + localVersion)
    }

    /**
     * Same query as checkDbVersion, sent to customUrl, which checkUpdates sets to the proxy
     * device's address.
     */
    fun checkDbVersionTabs(localVersion: String, customUrl: String): JSONObject
    {
        return this.doJsonRequest("batch/check_updates", "&version=" + localVersion, null, customUrl)
    }


    /**
     * Downloads the company logo with the API key as the token and writes it to the private file
     * "company_logo", overwriting any earlier copy. If reading the response fails, the method
     * returns before opening the file; errors while writing are swallowed.
     */
    fun processLogo()
    {
        val thumbU = URL(this.service.baseUrl() + "/api/logo?token=" + this.service.apiKey)
        val connection = thumbU.openConnection()
        // Only the read is guarded. Opening the connection above happens outside the try, so a
        // failure there propagates to the caller.
        val logoBytes = try { connection.getInputStream().use { it.readBytes() } } catch (e: Exception) { return }
        context.openFileOutput("company_logo", Context.MODE_PRIVATE).use {
            try
            {
                it.write(logoBytes)
            } catch (e: Exception)
            {}
        }
    }

    /**
     * url is a path appended to the service base URL and starts with "/". The file is stored under
     * its last path segment, so "/media/promo/a.png" is saved as "a.png". Unlike processImg, no
     * width suffix is added.
     */
    fun processImgFfs(url: String)
    {
        if (url.length > 0)
        {
            val fileName = url.substring(url.lastIndexOf("/") + 1)
            val thumbU = URL(this.service.baseUrl() + url)
            val connection = thumbU.openConnection()
            try {
                val picBytes = connection.getInputStream().use { it.readBytes() }
                // An empty body leaves any file already stored under that name untouched.
                if (picBytes.size <= 0) return
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                    it.write(picBytes)
                }
            }
            catch (e: Exception)
            {
                Sentry.capture(e)
            }
        }
    }

    /**
     * Saves an image under the last segment of img. If the setting catalog_img_width parses as an
     * integer, it requests a resized variant: "/img/cat/shoe.jpg" with width 300 fetches
     * "/img/cat/shoe-300x.jpg" but still stores it as "shoe.jpg", so readers find the same file
     * whatever the width.
     */
    fun processImg(img: String)
    {
        val imgParts: List<String>

        if (img.length > 0)
        {
            val fileName = img.substring(img.lastIndexOf("/") + 1)
            var url = img
            val setting = SettingRepository.getExisting().getSetting("catalog_img_width")
            val catalogImgWidth: Int? = setting?.toIntOrNull()

            if (catalogImgWidth != null)
            {
                // The path is split on every dot, but only the text after the last dot is treated
                // as the extension; "/a.b/c.jpg" becomes "/a.b/c-300x.jpg".
                imgParts = img.split(".")
                url = imgParts.dropLast(1).joinToString(".") + "-" + catalogImgWidth + "x." + imgParts.last()
            }

            val thumbU = URL(this.service.baseUrl() + url)
            val connection = thumbU.openConnection()
            try
            {
                val picBytes = connection.getInputStream().use { it.readBytes() }
                if (picBytes.size <= 0) return
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                    it.write(picBytes)
                }
            }
            catch (e: Exception)
            {
                Sentry.capture(e)
            }
        }
    }

    /**
     * Read and replaced only inside main-dispatcher coroutines, so cancelling the old toast and
     * storing the new one happen on the same thread.
     */
    private var lastToast: Toast? = null

    /**
     * Reset at the start of each incremental update and set by any failed batch chunk. While it is
     * set, checkUpdates does not advance the stored version, so the next check asks for the same
     * changes again.
     */
    private var batchLoadFailed = false

    /**
     * Replaces whole local tables with the server's data. A non-empty customUrl, used for the tabs
     * check through a proxy, reloads only "openorders". Requests are made synchronously from the
     * calling thread; only the UI updates are posted to the main dispatcher.
     */
    fun loadAll(customUrl: String = "")
    {
        var page: Int

        for (entity in this.loadEntities.keys)
        {
            if (customUrl.length > 0 && entity != "openorders") { continue }
            val data = this.loadEntities[entity]!!

            // batch_only entries are refreshed only through loadBatchUpdate or synced through
            // standardSync.
            if (data["batch_only"] == true) { continue }

            val url = data["url"].toString()
            // Unchecked cast; every "repo" value in loadEntities must implement
            // EntityRepositoryInterface.
            val repo = data["repo"] as EntityRepositoryInterface<DbEntity>
            val paged = data["paged"]

            GlobalScope.launch(Dispatchers.Main) {
                if (this@Loader.context is Activity) {
                    if (!(this@Loader.context as Activity).isFinishing && !(this@Loader.context as Activity).isDestroyed) {
                        // This cast assumes that an Activity context is a MainActivity.
                        progressBar = (this@Loader.context as MainActivity).findViewById(R.id.loading_bar)
                        progressBarStatus = (this@Loader.context as Activity).findViewById(R.id.loading_bar_status)
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }

            // Each entity starts at page 0. A non-paged entity makes exactly one request because
            // the loop condition needs paged == true.
            page = 0
            var cleaned = false
            do
            {
                // getJSONArray throws if the reply has no "items", which aborts the load;
                // checkUpdates catches it and leaves the stored version as it was.
                val items = this.doJsonRequest(url, "&limit=5000&page=" + page, null, customUrl).getJSONArray("items")

                // The table is cleared only once the first non-empty page arrives, so a server
                // reply with no rows keeps the existing local data.
                if (!cleaned && items.length() > 0)
                {
                    repo.deleteAll()
                    cleaned = true
                }

                for (i in 0 until items.length())
                {
                    val item = items.getJSONObject(i)
                    // i counts within the current page, so the status restarts at 0 on each page
                    // of a paged entity.
                    this.showStatus("Loading " + entity + "("+i+")")
                    val newEntity = repo.createNew()
                    // The parsed object is used only to read image fields; the row itself is
                    // stored from the raw JSON by upsert.
                    val newObj = newEntity.fromJSON(item)
                    val result = repo.upsert(item)
                    // An upsert returning -1 throws, which stops the whole load including entities
                    // not reached yet; checkUpdates then keeps the old version.
                    if (result.toInt() == -1)
                    {
                        throw Exception("Could not upsert entry " + item)
                    }

                    if (entity == "products")
                    {
                        val img = (newObj as Product).img
                        if (!img.isNullOrEmpty())
                        {
                            // "/" is prefixed because processImg appends the path directly to the
                            // base URL.
                            processImg("/" + img)
                        }
                    }

                    if (entity == "categories")
                    {
                        val picture = (newObj as Category).picture

                        if (!picture.isNullOrEmpty())
                        {
                            processImg("/" + picture)
                        }
                    }

                    if (entity == "devices")
                    {
                        val img_fields = listOf<String>("promo_pic_1", "promo_pic_2")
                        for (fld in img_fields)
                        {
                            // Both promo fields must be present on each device, since a null from
                            // getAdditional fails the !! check and aborts the load.
                            if ((newObj as Device).getAdditional(fld)!!.length > 0)
                                processImgFfs("/" + (newObj as Device).getAdditional(fld))
                        }
                    }
                }

                // Paging stops at the first empty page. For example, 12000 products arrive as
                // pages 0, 1 and 2 with 5000, 5000 and 2000 rows, and empty page 3 ends the loop.
                page++
            } while (paged == true && items.length() > 0)

            GlobalScope.launch(Dispatchers.Main) {
                // The guard covers runs where context was not an Activity, so the views were never
                // assigned.
                if (this@Loader::progressBar.isInitialized) progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Messages sent before the loading views are assigned are dropped without error.
     */
    fun showStatus(msg: String)
    {
        GlobalScope.launch(Dispatchers.Main) {
            if (this@Loader::progressBarStatus.isInitialized) progressBarStatus.text = msg
        }
    }

    /**
     * Cancelling the previous toast first stops repeated errors, such as one per failed chunk,
     * from queuing up on screen.
     */
    fun showToast(msg: String) {
        GlobalScope.launch(Dispatchers.Main) {
            lastToast?.cancel()
            val duration = Toast.LENGTH_LONG
            val toast = Toast.makeText(context, msg, duration)
            toast.show()
            lastToast = toast
        }
    }

    /**
     * Refreshes the listed ids of one entity type. For example, 120 ids become chunks of 50, 50
     * and 20, and each chunk is one "batch/load" request with the ids joined by commas.
     */
    fun loadBatchUpdate(entity_type: String, entity_ids: List<Int>, customUrl: String = "")
    {

       val chunks = entity_ids.chunked(50)

       // Running count of ids requested so far.
       var cnt = 0


        for (chunk in chunks)
        {

            cnt += chunk.size

            val response = this.doJsonRequest("batch/load", "&entity=" + entity_type + "&ids=" + chunk.joinToString(","), null, customUrl)


            // A failed chunk shows a toast and is flagged. Its rows are neither upserted nor
            // deleted, and the loop goes on with the next chunk.
            if (response.getString("result") != "success")
            {
                batchLoadFailed = true
                showToast("Error loading the batch. Please, check the network.")
            }
            else
            {
                if (entity_type == "companies")
                {
                    // Company settings are read from the first item of data only; getJSONObject(0)
                    // throws when data is empty.
                    val data = response.getJSONArray("data")
                    val item = data.getJSONObject(0)

                    val workHours = item.optJSONArray("work_hours")
                    val disableOnline = item.optBoolean("disable_online")
                    val additional = item.optJSONObject("additional")

                    val settingRepo = SettingRepository.getExisting()

                    if (additional != null) {
                        // contact_details is written only when the reply carries an "additional"
                        // object.
                        val contactDetails = optString1(additional, "contact_details", "")
                        settingRepo.setSetting("contact_details", contactDetails)
                    }
                    if (workHours != null) {
                        // work_hours is stored as its JSON text.
                        settingRepo.setSetting("company_hours", workHours.toString())
                    }
                    // optBoolean treats a missing disable_online as false, so this setting is
                    // written on every company update.
                    settingRepo.setSetting("disable_online", if (disableOnline) "true" else "false")
                }

                // Types without a loadEntities entry, "companies" among them, end the whole method
                // here, so the chunks after this one are not requested.
                if (this.loadEntities[entity_type] == null)
                {
                    return
                }
                var newObj: Any
                val repo = this.loadEntities[entity_type]!!["repo"] as EntityRepositoryInterface<DbEntity>
                val data = response.getJSONArray("data")
                val processed = mutableListOf<Int>()

                for (i in 0 until data.length())
                {
                    val item = data.getJSONObject(i)
                    // The id is recorded before the upsert, so the cleanup loop below does not
                    // delete a row the server did return.
                    processed.add(item.getInt("id"))
                    val result = repo.upsert(item)
                    if (result.toInt() == -1)
                    {
                        // The exception leaves the method and is caught in checkUpdates, which
                        // skips the remaining entity types and keeps the stored version.
                        throw Exception("Could not upsert " + item)
                    }
                    val entity = repo.createNew()
                    newObj = entity.fromJSON(item)
                    if (entity_type == "products")
                    {
                        var img = (newObj as Product).img
                        if (!img.isNullOrEmpty())
                        {
                            val lastUpdatedProduct = (repo as ProductRepository).getLastUpdatedProduct()
                            // The image is fetched when getLastUpdatedProduct returns null or when
                            // that product's lastImgUpdatedAt and imgUpdatedAt differ.
                            if (lastUpdatedProduct == null || (lastUpdatedProduct.lastImgUpdatedAt != lastUpdatedProduct.imgUpdatedAt))
                            {
                                processImg("/" + (newObj as Product).img)
                            }
                        }
                    }

                    if (entity_type == "categories")
                    {
                        var picture = (newObj as Category).picture

                        if (!picture.isNullOrEmpty())
                        {
                            processImg("/" + picture)
                        }
                    }

                    if ((entity_type == "locations" || entity_type == "companies") && (newObj as Location).receipt_config.length > 0)
                    {
                        // A receipt_config whose JSON has show_logo set to true triggers a fresh
                        // download of the company logo.
                        if (JSONObject((newObj as Location).receipt_config).optBoolean("show_logo"))
                        {
                            processLogo()
                        }
                    }

                    if (entity_type == "devices")
                    {
                        val img_fields = listOf<String>("promo_pic_1", "promo_pic_2")
                        for (fld in img_fields)
                        {
                            if ((newObj as Device).getAdditional(fld)!!.length > 0)
                            {
                                val lastUpdatedDevice = (repo as DeviceRepository).getLastUpdatedDevice()
                                // A promo picture is skipped when the last updated device's
                                // "<field>_updated_at_last" equals its "<field>_updated_at".
                                if (lastUpdatedDevice != null && (lastUpdatedDevice.getAdditional(fld + "_updated_at_last") == lastUpdatedDevice.getAdditional(fld + "_updated_at")))
                                {
                                    continue
                                }
                                processImgFfs("/" + (newObj as Device).getAdditional(fld))
                            }
                        }
                    }
                }

                // entities requested but not returned by the server are removed locally
                for (entityId in chunk)
                {
                    if (!processed.contains(entityId))
                    {
                        repo.deleteById(entityId)
                    }
                }
            }
        }
    }

        /**
         * isTabs selects the version key "db_version_tabs" and the proxy device at port 5000;
         * otherwise it uses "db_version" and the default server. A missing version setting is sent
         * as "0". Any exception, including a missing proxy failing the !! check, ends in the toast
         * and Sentry report below, with the stored version unchanged, so the next check repeats
         * the same request.
         */
        fun checkUpdates(isTabs: Boolean = false)
        {
            try
            {
                var response: JSONObject
                val settingRepo = SettingRepository.getExisting()
                var customUrl: String
                val dbEntity: String
                var result: String

                if (isTabs)
                {
                    customUrl = ""
                    dbEntity = "db_version_tabs"
                    val dbVersion = settingRepo.getSetting(dbEntity) ?: "0"
                    val proxyDevice = DeviceRepository.getExisting().getCurrentProxy()!!
                    customUrl = "http://" + proxyDevice.int_addr + ":5000"
                    response = this.checkDbVersionTabs(dbVersion, customUrl)
                    result = response.getString("result")
                }
                else
                {
                    dbEntity = "db_version"
                    customUrl = ""
                    val dbVersion = settingRepo.getSetting(dbEntity) ?: "0"
                    response = this.checkDbVersion(dbVersion)
                    result = response.getString("result")
                }
                    // Any other "result" value falls through without action.
                    when (result)
                    {
                        "no_updates" ->
                        {

                        }

                        "full" ->
                        {
                            // The version is saved only after loadAll returns without throwing; a
                            // failed full load is attempted again on the next check.
                            this.loadAll(customUrl)
                            settingRepo.setSetting(dbEntity, response.getLong("maxId").toString())
                        }

                        "incremental" ->
                        {
                            val info = response.getJSONObject("info")
                            // Cleared here so that the check at the end reflects only the chunks
                            // of this update.
                            this.batchLoadFailed = false
                            var repo: EntityRepositoryInterface<DbEntity>?
                            var entities: JSONArray?

                            for (operation_type in info.keys())
                            {
                                if (operation_type == "update")
                                {
                                    val operations = info.getJSONObject(operation_type)

                                    for (entity_type in operations.keys())
                                    {
                                        // Keys named "id" and "dbkey" are skipped, as are entity
                                        // types whose value is missing or an empty array.
                                        if (entity_type == "id" || entity_type == "dbkey")
                                        {
                                            continue
                                        }

                                        entities = operations.optJSONArray(entity_type)

                                        if (entities == null || entities!!.length() <= 0)
                                        {
                                            continue
                                        }

                                        val entityIds = mutableListOf<Int>()

                                        for (key in 0 until entities!!.length())
                                        {
                                            entityIds.add(entities!!.getInt(key))
                                        }

                                        // Types without a loadEntities entry still reach
                                        // loadBatchUpdate, which handles "companies" there before
                                        // returning.
                                        this.loadBatchUpdate(entity_type, entityIds, customUrl)
                                    }
                                }
                            }

                            for (operation_type in info.keys())
                            {
                                if (operation_type == "delete")
                                {
                                    val operations = info.getJSONObject(operation_type)

                                    for (entity_type in operations.keys())
                                    {
                                        // Delete entries for types without a loadEntities entry
                                        // are ignored.
                                        if (this.loadEntities[entity_type] == null)
                                        {
                                            continue
                                        }

                                        repo = this.loadEntities[entity_type]!!["repo"] as EntityRepositoryInterface<DbEntity>?
                                        entities = operations.optJSONArray(entity_type)

                                        if (entities == null || entities!!.length() <= 0)
                                        {
                                            continue
                                        }
                                        for (key in 0 until entities.length())
                                        {
                                            repo!!.deleteById(entities.getInt(key))
                                        }
                                    }
                                }
                            }

                            // The version advances to info's maxId only when every chunk
                            // succeeded; otherwise the next check asks for the same changes again.
                            if (!this.batchLoadFailed)
                                settingRepo.setSetting(dbEntity, info.getLong("maxId").toString())
                        }
                    }
            } catch (e: Exception)
            {
                this.showToast("Failed to check data updates. Exception: " + e)
                Sentry.capture(e)
            }
        }

        fun sendCheckUpdates()
        {
            // Returns at once. The launched coroutine waits until the actor takes the message, and
            // the check itself runs on the actor's IO coroutine.
            GlobalScope.launch(Dispatchers.IO) { this@Loader.actor.send(CheckUpdates) }
        }

        fun sendCheckTabs()
        {
            GlobalScope.launch(Dispatchers.IO) { this@Loader.actor.send(CheckTabsUpdates) }
        }

        /**
         * result is true only when the server answered "success"; message holds the server's
         * message or an exception text.
         */
        class SubmitterResult (
            val result: Boolean,
            val message: String = "",
        )

        /**
         * getString throws when "result" is missing; each caller catches that in its own handler.
         */
        fun submitterResult(jsonResponse: JSONObject) : SubmitterResult
        {
            val result = jsonResponse.getString("result")
            val message = optString1(jsonResponse, "message", "")
            return SubmitterResult(result == "success", message)
        }

        /**
         * Sends one packed order and, on success from the main server, stores the order the server
         * returns in the saved-order tables. The setting push_stations set to "true" or
         * "same_location" adds "&push_stations=1", and useOpenorders selects the "submitopenorder"
         * endpoint. Any exception becomes a failed result carrying the exception text, so the
         * caller never sees it thrown.
         */
        fun submitOrder(packedOrderInfo: JSONObject, useOpenorders: Boolean = false) : SubmitterResult
        {

            try
            {
                val pushStations = SettingRepository.getExisting().getSetting("push_stations")
                val pushOrders = pushStations == "true" || pushStations == "same_location"

                val endpoint = if (useOpenorders) "submitopenorder" else "order"

                var customUrl = ""
                var params = if (pushOrders) "&push_stations=1" else ""

                val deviceRepo = DeviceRepository.getExisting()
                // When a current proxy device exists, the order goes to that device at port 5000
                // instead of the default server.
                if (deviceRepo.getCurrentProxy() != null)
                {
                    val currentProxy = deviceRepo.getCurrentProxy()!!
                    customUrl = "http://" + currentProxy.int_addr + ":5000"
                }

                val jsonResponse = this.doJsonRequest(endpoint, params, packedOrderInfo, customUrl)
                val submitResult = this.submitterResult(jsonResponse)

                // orders submitted through a proxy device are not saved locally
                if (!submitResult.result || !customUrl.isEmpty()) return submitResult

                val savedorderRepo = SavedorderRepository.getInstance(this.context)!!
                val savedorderlineRepo = SavedorderlineRepository.getInstance(this.context)!!
                val savedorderlineModifierRepo = SavedorderlineModifierRepository.getInstance(this.context)!!
                val savedorderpaymentRepo = SavedorderpaymentRepository.getInstance(this.context)!!

                val data = jsonResponse.getJSONObject("data")

                val order = data.getJSONObject("insert_order")
                val insert_items = data.getJSONObject("insert_lines")

                val payments = insert_items.getJSONArray("payments")
                val modifiers = insert_items.getJSONArray("modifiers")
                val items = insert_items.getJSONArray("items")


               // Lines, modifiers and payments are stored only when the order upsert did not
               // return -1. Their own upsert results are not checked.
               if (savedorderRepo.upsertOrder(order) != -1L)
               {
                   for (i in 0 until items.length())
                   {
                       val savedOrderItemJson = items.getJSONObject(i)
                       savedorderlineRepo.upsert(savedOrderItemJson)
                   }

                   for (i in 0 until modifiers.length())
                   {
                       val savedOrderlineModifier = modifiers.getJSONObject(i)
                       savedorderlineModifierRepo.upsert(savedOrderlineModifier)
                   }

                   for (i in 0 until payments.length())
                   {
                       val savedPaymentJson = payments.getJSONObject(i)
                       savedorderpaymentRepo.upsert(savedPaymentJson)
                   }
               }

                return submitResult
            } catch (e: Exception)
            {
                e.printStackTrace()
                Sentry.capture(e)
                return SubmitterResult(false, "Exception: " + e)
            }
        }

        /**
         * Posts pending customers and shifts through standardSync, then every pending order, and
         * returns one result per order. The results from the customer and shift syncs are not
         * included in the returned list. An exception stops the loop and adds a single failure
         * entry.
         */
        fun syncOrders(): MutableList<SubmitterResult>
        {
            val results = mutableListOf<SubmitterResult>()

            try
            {
                val repo = OrderRepository.getInstance(this.context)!!

                this.standardSync("customers") // sync customers first
                this.standardSync("shifts") // sync shifts first

                val data = repo.getPendingData()

                for (entry in data)
                {
                    val json = Utils().packOrderJson(entry, repo)

                    // An order goes to the open-order endpoint when the setting sync_open_orders
                    // is "true" or when its local id is negative.
                    val result = if (SettingRepository.getExisting().getSetting("sync_open_orders") == "true" || entry.id < 0) {
                        this@Loader.submitOrder(json, true)
                    }
                    else {
                        this@Loader.submitOrder(json)
                    }
                    // The local pending row is removed only after a successful submit, so failed
                    // orders are sent again on the next sync.
                    if (result.result) { repo.deleteById(entry.id) }
                    results.add(result)
                }

            } catch (e: Exception)
            {
                results.add(SubmitterResult(false, "syncOrders general failed(" + e + ")"))
                Sentry.capture(e)
            }
            return results
        }

        /**
         * Posts each pending row of entityType to its "sync_url" and returns one result per row.
         * The type needs a loadEntities entry with a "sync_url"; otherwise the lookup or cast
         * throws and a single failure is returned. An exception on any row stops the rows after
         * it.
         */
        fun standardSync(entityType: String): MutableList<SubmitterResult>
        {
            val results = mutableListOf<SubmitterResult>()

            try {
                val entityData = this.loadEntities[entityType]!!
                val repo = entityData["repo"] as EntityRepositoryInterface<DbEntity>
                val data = repo.getPendingData()

                for (entry in data) {
                    val url = entityData["sync_url"] as String
                    val jsonObj = entry.toJSON()
                    val jsonResponse = this.doJsonRequest(url, "", jsonObj)
                    val result = jsonResponse.getString("result") == "success"
                    val submitterResult = SubmitterResult(
                        result,
                        if (!result) jsonResponse.optString("error", jsonResponse.optString("message", ""))
                        else ""
                    )

                    if (result) {
                        val dbEntity = jsonResponse.getJSONObject("data").getJSONObject("db_entity")
                        val remoteId = dbEntity.getInt("id")
                        // When the server stores the row under a different id, for example local
                        // -3 saved remotely as 812, the local row is deleted and rebuilt from the
                        // returned db_entity. When the id is unchanged, the row is only marked as
                        // synced.
                        if (remoteId != entry.id) {
                            jsonObj.put("id", remoteId)
                            jsonObj.put("status", "synced")
                            val entity = repo.createNew()
                            val insertEntry = entity.fromJSON(dbEntity)
                            repo.delete(entry)
                            repo.insert(insertEntry)
                        } else {
                            repo.markAsSynced(entry.id)
                        }
                    }
                    results.add(submitterResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                results.add(SubmitterResult(false, e.message ?: e.toString()))
                Sentry.capture(e)
            }

            return results
        }

        /**
         * Builds two lines of text for each failed result and shows them all in one alert on the
         * main thread. Successful results add nothing, and an empty list or a list of only
         * successes shows no alert.
         */
        fun processSubmissionResults(context: Context, entityType: String, results: List<SubmitterResult>)
        {
            var finalErrorMsg = ""

            for (result in results)
            {
                if (!result.result)
                {
                    finalErrorMsg += "Failed to synchronize " + entityType + " with the server, error: " + result.message + "\n"
                    finalErrorMsg += "If your internet connection is down, " + entityType + " will synchronize when the internet is available.\n"
                }
            }

            if (finalErrorMsg.length > 0)
            {
                val cartUtils = Utils()
                GlobalScope.launch(Dispatchers.Main) { cartUtils.showAlert(context, entityType + " synchronization failed", finalErrorMsg) }
            }
        }
}
