/*
 * Collects the helpers the cart code shares for talking to the server, serializing orders,
 * handling money and dates, showing dialogs, drawing receipt text as images, naming seats and
 * setting up HTTP clients. File contents are read fully into memory, Base64-encoded and passed
 * with a request name to the existing Loader. Orders become one JSON object with order, items,
 * payments and modifiers, and packOrderJson loads an order by id before handing it to
 * packFullData. The dialog wrappers move work onto the main thread, and formatScreen routes seat
 * names to formatSeat, which reads the setting and table repositories.
 */
package com.evvitor.mobilepos.cart

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue

import com.evvitor.mobilepos.db.entity.Category
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.ProductWithInventory
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.Tax
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TableRepository
import com.evvitor.mobilepos.network.Loader

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Utils {
    /**
     * Table numbers that mark a seat as an open tab rather than a real table; isTabTable,
     * formatSeat and formatSeatForGrid compare against exactly these four values.
     */
    val TOGO_TABLE = "999999"
    val BAR_TABLE = "999998"
    val THIRD_TAB_TABLE = "999997"
    val FOURTH_TAB_TABLE = "999996"
    /**
     * Returns the ANDROID_ID string from Settings.Secure, which is fixed per device and app
     * signing key on newer Android releases.
     */
    fun getDeviceId(appContext: Context): String {
        val watchDeviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID)
        return watchDeviceId
    }

    /**
     * The whole file is read into memory and encoded with NO_WRAP, so the Base64 text has no line
     * breaks inside the JSON string.
     */
    fun dumpScreenshot(deviceId: String, file: String) {
        val b64 = Base64.encodeToString(File(file).readBytes(), Base64.NO_WRAP)
        val payload = JSONObject(mapOf("device_id" to deviceId, "content" to b64))
        Loader.getExisting().doJsonRequest("dumpscreenshot", "", payload)
    }

    fun emailReceipt(email: String, receiptText: String) {
        val payload = JSONObject(mapOf("email" to email, "receipt_text" to receiptText))
        Loader.getExisting().doJsonRequest("email_text", "", payload)
    }

    /**
     * The value passed as email goes into the phone field of the payload, and the receipt text
     * goes into message.
     */
    fun smsReceipt(email: String, receiptText: String) {
        val payload = JSONObject(mapOf("phone" to email, "message" to receiptText))
        Loader.getExisting().doJsonRequest("sms", "", payload)
    }

    /**
     * Returns whatever JSONObject the Loader request gives back; when no custom name is given, the
     * file's last path segment is used as the upload name.
     */
    fun customerUpload(file: String, customUploadName: String? = null): JSONObject {
        val b64 = Base64.encodeToString(File(file).readBytes(), Base64.NO_WRAP)
        val uploadFilename = if (customUploadName != null) {
            customUploadName
        } else {
            // With no '/' in the path, lastIndexOf gives -1, so the whole string becomes the name.
            file.substring(file.lastIndexOf("/") + 1)
        }
        val payload = JSONObject(mapOf("filename" to uploadFilename, "content" to b64))
        return Loader.getExisting().doJsonRequest("customer/upload", "", payload)
    }

    /**
     * Turns every row into a JSONObject keyed by column name and typed by the cursor's column
     * type. An empty cursor yields an empty array. The cursor is closed before returning, so the
     * caller must not read it afterwards.
     */
    fun cursorToJson(crs: Cursor): JSONArray {
        val arr = JSONArray()
        crs.moveToFirst()
        while (!crs.isAfterLast()) {
            val nColumns = crs.getColumnCount()
            val row = JSONObject()
            for (i in 0..nColumns - 1) {
                val colName = crs.getColumnName(i)
                if (colName != null) {
                    try {
                        when (crs.getType(i)) {
                            // A blob is stored as the string form of its ByteArray object, not as
                            // its bytes.
                            Cursor.FIELD_TYPE_BLOB -> row.put(colName, crs.getBlob(i).toString())
                            Cursor.FIELD_TYPE_FLOAT -> row.put(colName, crs.getDouble(i))
                            Cursor.FIELD_TYPE_INTEGER -> row.put(colName, crs.getLong(i))
                            // With org.json, putting null removes the key, so NULL columns are
                            // absent from the row instead of appearing as JSON null.
                            Cursor.FIELD_TYPE_NULL -> row.put(colName, null)
                            Cursor.FIELD_TYPE_STRING -> row.put(colName, crs.getString(i))
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
            arr.put(row)
            crs.moveToNext()
        }
        // Closing here means this method owns the cursor once it is called.
        crs.close()
        return arr
    }

    /**
     * Scales to cents, rounds with Math.round, which rounds halves up toward positive infinity,
     * then scales back. For example, 12.346 becomes 1234.6, then 1235, then 12.35, and -0.125
     * becomes -12.5, then -12, then -0.12.
     */
    fun roundMoney(value: Double): Double {
        return (Math.round(value * 100)) / 100.00
    }

    fun formatMoney(value: Double): String {
        // Uses the default locale's currency symbol and grouping, so output varies by device
        // locale.
        val fmt = NumberFormat.getCurrencyInstance()
        return fmt.format(value)
    }

    fun formatDecimal(value: Double): String {
        // Always two decimals, with the default locale's decimal separator. For example, 3.0 gives
        // "3.00", or "3,00" in a locale that uses a comma.
        return String.format("%.2f", value)
    }

    /**
     * Treats amounts as equal when they differ by less than a tenth of a cent. For example,
     * 0.1+0.2 and 0.3 match, but 1.00 and 1.01 do not.
     */
    fun moneyEqual(value1: Double, value2: Double): Boolean {
        return Math.abs(value1 - value2) < 0.001
    }

    /**
     * Requires order and itemList to be non-null, and each item's item and modifierList too, or
     * the !! operators throw. A null paymentList gives an empty payments array.
     */
    fun packSavedFullData(orderFullData: SavedorderFullData): JSONObject {
        var jsonOrder: JSONObject? = null
        val jsonPayments = JSONArray()
        val jsonItems = JSONArray()
        val jsonModifiers = JSONArray()

        jsonOrder = orderFullData.order!!.toJSON()

        if (orderFullData.paymentList != null) {
            // Card authorizations with an empty ref_num are left out; every other payment,
            // including a cc_auth that has a reference, is kept.
            for (p in orderFullData.paymentList!!.filterNot { it.method_code == "cc_auth" && it.ref_num.isEmpty() }) {
                jsonPayments.put(p.toJSON())
            }
        }

        // Modifiers from all items are flattened into one array, so any link to their item must
        // come from each modifier's own JSON.
        for (item in orderFullData.itemList!!) {
            jsonItems.put(item.item!!.toJSON())
            if (item.modifierList!!.isNotEmpty()) {
                for (m in item.modifierList!!) {
                    jsonModifiers.put(m.toJSON())
                }
            }
        }

        return JSONObject(mapOf("order" to jsonOrder,
                                "items" to jsonItems,
                                "payments" to jsonPayments,
                                "modifiers" to jsonModifiers))
    }

    /**
     * Same packing as packSavedFullData, but for OrderFullData and with pos_id set first.
     */
    fun packFullData(orderFullData: OrderFullData): JSONObject {
        var jsonOrder: JSONObject? = null
        val jsonPayments = JSONArray()
        val jsonItems = JSONArray()
        val jsonModifiers = JSONArray()

        // This changes the caller's Order object, and it has to happen before toJSON so the copied
        // id is part of the serialized order.
        orderFullData.order!!.pos_id = orderFullData.order!!.id
        jsonOrder = orderFullData.order!!.toJSON()

        if (orderFullData.paymentList != null) {
            for (p in orderFullData.paymentList!!.filterNot { it.method_code == "cc_auth" && it.ref_num.isEmpty() }) {
                jsonPayments.put(p.toJSON())
            }
        }

        for (item in orderFullData.itemList!!) {
            jsonItems.put(item.item!!.toJSON())
            if (item.modifierList!!.isNotEmpty()) {
                for (m in item.modifierList!!) {
                    jsonModifiers.put(m.toJSON())
                }
            }
        }

        return JSONObject(mapOf("order" to jsonOrder,
                                "items" to jsonItems,
                                "payments" to jsonPayments,
                                "modifiers" to jsonModifiers))
    }

    /**
     * Only the first row returned for the order id is packed; any further rows are ignored.
     */
    fun packOrderJson(order: Order, orderRepo: OrderRepository): JSONObject {
        val fullData = orderRepo.selectOrderFullData(order.id)
        var jsonOrder: JSONObject? = null
        val jsonPayments = JSONArray()
        val jsonItems = JSONArray()
        val jsonModifiers = JSONArray()
        if (fullData.isNotEmpty()) {
            val orderFullData = fullData.get(0)
            return packFullData(orderFullData)
        } else {
            // No stored data for the id yields the same four keys, with empty arrays and no order
            // object.
            return JSONObject(mapOf("order" to jsonOrder,
                                   "items" to jsonItems,
                                   "payments" to jsonPayments,
                                   "modifiers" to jsonModifiers))
        }
    }

    /**
     * These wrappers launch on Dispatchers.Main through GlobalScope, so they can be called from
     * any thread. They return at once, and callbacks run later on the main thread.
     */
    fun showAlert(context: Context, title: String, message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.showAlert(context, title, message)
        }
    }

    fun showSuccess(context: Context, title: String, message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.showSuccess(context, title, message)
        }
    }

    fun giftCardCreate(context: Context, gcNo: String, cb: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.giftCardCreate(context, gcNo, cb)
        }
    }

    fun selectChildProduct(context: Context, products: List<ProductWithInventory>, callback: (ProductWithInventory) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.selectChildProduct(context, products, callback)
        }
    }

    fun selectProduct(context: Context, products: List<Product>, callback: (Product) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.selectProduct(context, products, callback)
        }
    }

    fun selectEmployee(context: Context, employees: List<Employee>, callback: (Employee) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.selectEmployee(context, employees, callback)
        }
    }

    /**
     * The argument order differs from the package-level function, so barcode is passed after
     * taxRates there.
     */
    fun quickCreateProduct(context: Activity, barcode: String, categories: List<Category>, taxRates: List<Tax>, callback: (Product) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            com.evvitor.mobilepos.cart.quickCreateProduct(context, categories, taxRates, barcode, callback)
        }
    }

    @Throws(ParseException::class)
    fun parseDateTime(ts: String): Date {
        // Fractional seconds are parsed only when the string contains '.'. Both forms are read as
        // UTC. The fraction is cut or padded to milliseconds first, so ".123456" is 123 ms.
        val tsFormat = if (ts.contains('.')) "yyyy-MM-dd'T'HH:mm:ss.SSS" else "yyyy-MM-dd'T'HH:mm:ss"
        // SimpleDateFormat.parse reads from the start and may stop before the end, so text after
        // the seconds field is not checked.
        val fmt = SimpleDateFormat(tsFormat)
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"))
        return fmt.parse(ts.replace(Regex("\\.(\\d+)")) { "." + it.groupValues[1].padEnd(3, '0').take(3) })
    }

    @Throws(ParseException::class)
    fun parseDate(ts: String): Date {
        // Unlike parseDateTime, no time zone is set, so the date is midnight in the device's
        // default zone.
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        return fmt.parse(ts)
    }

    /**
     * Formats the current moment with the device's long date format and time format, joined by one
     * space; java.sql.Date is used only as a Date.
     */
    fun currentTime(appContext: Context): String {
        val localeDate = android.text.format.DateFormat.getLongDateFormat(appContext)
        val localeTime = android.text.format.DateFormat.getTimeFormat(appContext)
        val currentDateTime = java.sql.Date(System.currentTimeMillis())
        return "${localeDate.format(currentDateTime)} ${localeTime.format(currentDateTime)}"
    }

    /**
     * Renders multi-line text onto a white bitmap in two passes with the same per-row rules. The
     * first pass measures width and height, and the second draws each row at the running height.
     * The optional logo, taken from filesDir/company_logo, sits above the text and is centred.
     */
    fun textToBitmap(text: String,
                     context: Context,
                     fontSize: Float = 18.0f,
                     printRed: Boolean? = false,
                     drawLogo: Boolean = false): Bitmap {
        val textPaint = Paint()
        // Fixed vertical gap in pixels added after every row, and again before big-font rows and
        // after separator rows.
        var lis = 15
        val tf = Typeface.createFromAsset(context.assets, "fonts/paxfont.ttf")
        textPaint.typeface = tf
        textPaint.textSize = fontSize
        textPaint.textAlign = Paint.Align.LEFT
        if (printRed == true) {
            textPaint.color = Color.RED
        }
        // Starts at 1 so createBitmap gets a positive width even if nothing measures wider.
        var width = 1
        var height = fontSize.toInt()

        // split always returns at least one element, and an empty input gives [""], which is then
        // drawn as a single blank row.
        val rows = if (text.split("\n").isEmpty()) { "--\n".split("\n") } else { text.split("\n") }

        // first pass measures the bitmap size
        for (r in rows) {
            val bounds = Rect()
            var row = if (r.isEmpty()) " " else r
            // A row containing the big_font: marker is drawn at double size without the marker and
            // gets one extra gap. The size is reset for the next normal row.
            if (row.contains("big_font:")) {
                textPaint.textSize = fontSize * 2
                row = row.replace("big_font:", "")
                height += lis
            } else {
                textPaint.textSize = fontSize
            }
            // Spaces are measured as underscores so that blank rows and trailing spaces still have
            // width and height in the bounds.
            textPaint.getTextBounds(row.replace(" ", "_"), 0, row.length, bounds)
            // Rows that trim to exactly five or thirteen dashes get an extra gap. For example,
            // with fontSize 18 and a row whose bounds are 13 pixels high, height goes from 18 to
            // 18+13+15=46.
            height += bounds.height() + lis + (if (r.trim() == "-----" || r.trim() == "-------------") lis else 0)
            if (bounds.width() > width) {
                width = bounds.width()
            }
        }

        var logoBitmap: Bitmap? = null
        val logoPath = context.filesDir.toString()+"/company_logo"
        val imgFile = File(logoPath)
        // Logo height is added only if drawing is requested and the file exists; the same check is
        // repeated before drawing.
        if (drawLogo && imgFile.exists()) {
            logoBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath())
            height += logoBitmap!!.height
        }

        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        image.eraseColor(Color.WHITE)
        val canvas = Canvas(image)
        // Height is reset to the same starting value used in the measuring pass, so both passes
        // line up row for row.
        height = fontSize.toInt()
        if (drawLogo && imgFile.exists()) {
            canvas.drawBitmap(logoBitmap!!, ((width/2)-(logoBitmap.getWidth()/2)).toFloat(), 0.0f, null)
            height += logoBitmap.height
        }
        for (r in rows) {
            val bounds = Rect()
            var row = if (r.isEmpty()) " " else r
            if (row.contains("big_font:")) {
                textPaint.textSize = fontSize * 2
                row = row.replace("big_font:", "")
                height += lis
            } else {
                textPaint.textSize = fontSize
            }
            textPaint.getTextBounds(row.replace(" ", "_"), 0, row.length, bounds)
            // The y value is the text baseline, which is why the running height starts at fontSize
            // rather than 0.
            canvas.drawText(row, 0.0f, height.toFloat(), textPaint)
            height += bounds.height() + lis + (if (r.trim() == "-----" || r.trim() == "-------------") lis else 0)
        }
        return image
    }

    /**
     * Multiplies by the display density and truncates. For example, 10 dip at density 2.625 gives
     * 26.25, which becomes 26.
     */
    fun dipToPixels(sizeInDip: Int, displayMetrics: DisplayMetrics): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDip.toFloat(), displayMetrics).toInt()
    }

    fun isTabTable(tableNo: String): Boolean {
        return (tableNo == TOGO_TABLE || tableNo == BAR_TABLE ||
                tableNo == THIRD_TAB_TABLE || tableNo == FOURTH_TAB_TABLE)
    }

    /**
     * Names starting with "seat-" go to formatSeat; any other name is cut to its first max
     * characters, 20 by default.
     */
    fun formatScreen(screenName: String, max: Int = 20, forceShow: Boolean = false): String {
        return if (screenName.startsWith("seat-")) {
            this.formatSeat(screenName, forceShow)
        } else {
            screenName.take(max)
        }
    }

    /**
     * Expects at least three dash-separated parts (prefix, table number, seat or tab name), or
     * indexing throws. Anything after a third dash is dropped. For example, "seat-999999-john"
     * gives "Tab: john" when print_opentab_name is "true" or forceShow is set, and "Open tab"
     * otherwise.
     */
    fun formatSeat(seatNo: String, forceShow: Boolean = false): String {
        val tmp = seatNo.split("-")
        val settingRepoInstance = SettingRepository.getExisting()
        return if ((tmp[1] == TOGO_TABLE) || (tmp[1] == BAR_TABLE) ||
                (tmp[1] == THIRD_TAB_TABLE) || (tmp[1] == FOURTH_TAB_TABLE)) {
            if ((settingRepoInstance.getSetting("print_opentab_name") == "true") || forceShow) {
                "Tab: ${tmp[2].take(20).lowercase(Locale.getDefault())}"
            } else {
                "Open tab"
            }
        } else {
            // Numeric seats lose leading zeros, so "03" shows as "3", while non-numeric seats are
            // kept as they are.
            val formattedSeatNo = if (tmp[2].toIntOrNull() == null) {
                tmp[2]
            } else {
                "${tmp[2].toInt()}"
            }
            // With tables_as_tickets on, "seat-12-03" gives "Ticket no: 12-3". Otherwise the
            // cached table's name is used, falling back to "12", giving "Table 12, seat 3".
            if (settingRepoInstance.getSetting("tables_as_tickets") == "true") {
                "Ticket no: ${tmp[1]}-$formattedSeatNo"
            } else {
                val tmpTableNo = tmp[1]
                val tmpTable = TableRepository.getExisting().getTableFromCache(tmpTableNo)
                val tableText = tmpTable?.name ?: tmpTableNo
                "Table $tableText, seat $formattedSeatNo"
            }
        }
    }

    /**
     * Same parsing as formatSeat but without forceShow, and with a shorter label such as "12 seat
     * 3" for grid cells.
     */
    fun formatSeatForGrid(seatNo: String): String {
        val tmp = seatNo.split("-")
        val settingRepoInstance = SettingRepository.getExisting()
        return if ((tmp[1] == TOGO_TABLE) || (tmp[1] == BAR_TABLE) ||
                (tmp[1] == THIRD_TAB_TABLE) || (tmp[1] == FOURTH_TAB_TABLE)) {
            if ((settingRepoInstance.getSetting("print_opentab_name") == "true")) {
                "Tab: ${tmp[2].take(20).lowercase(Locale.getDefault())}"
            } else {
                "Open tab"
            }
        } else {
            val formattedSeatNo = if (tmp[2].toIntOrNull() == null) {
                tmp[2]
            } else {
                "${tmp[2].toInt()}"
            }
            if (settingRepoInstance.getSetting("tables_as_tickets") == "true") {
                "Ticket no: ${tmp[1]}-$formattedSeatNo"
            } else {
                val tmpTableNo = tmp[1]
                val tmpTable = TableRepository.getExisting().getTableFromCache(tmpTableNo)
                val tableText = tmpTable?.name ?: tmpTableNo
                "$tableText seat $formattedSeatNo"
            }
        }
    }

    /**
     * Builds an SSLContext whose only trust manager is the platform default X509 one and installs
     * it with its socket factory. If any step throws, the exception is swallowed and the builder
     * is returned as it was.
     */
    fun configureToIgnoreCertificate(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            val sslSocketFactory = sslContext.getSocketFactory()
            // sslSocketFactory() also expects the trust manager, typed as X509TrustManager
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        } catch (e: Exception) {
        }
        return builder
    }

    // on Android 7.0 and older the client gets its own SSL context backed by the platform's default trust store
    fun oldAndroidPatch(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Android 7.0 is API level 24 (VERSION_CODES.N); newer devices get the builder back
        // unchanged.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            configureToIgnoreCertificate(builder)
        } else {
            builder
        }
    }

    /**
     * Writes the bitmap to path/filename.bmp through BmpUtil, then zips that file into
     * path/baseName.zip. The entry inside the archive is named filename, without the .bmp suffix.
     */
    fun bitmapToZip(bmp: Bitmap, path: String, filename: String) {
        val bmpPath = "$path/$filename.bmp"
        BmpUtil().save(bmp, bmpPath)
        // nameWithoutExtension removes only the last extension, so "receipt.v1" gives
        // "receipt.zip" while "receipt" stays "receipt".
        val baseName = File(filename).nameWithoutExtension
        val os = ZipOutputStream(FileOutputStream("$path/${baseName}.zip"))
        var fis: FileInputStream
        val fileToZip = File(bmpPath);
        fis = FileInputStream(fileToZip)
        val zipEntry = ZipEntry(filename)
        os.putNextEntry(zipEntry)
        val bytes = ByteArray(1024)
        var length: Int
        // Copies in 1024-byte chunks until read returns -1 at the end of the file.
        while (true) {
            length = fis.read(bytes)
            if (length <= 0) {
                break
            }
            os.write(bytes, 0, length)
        }
        os.closeEntry()
        os.close()
    }

}
