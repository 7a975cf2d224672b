/*
 * Receives callbacks from the Zebra scanner SDK, remembers the scanner to talk to and passes each
 * scanned barcode to the screen MainActivity is showing, or else to DeviceManager.barcodeScan.
 * When a scanner appears, a communication session is opened with its id. Once that session is
 * established, automatic re-establishment is switched on for it. readWeight sends the read-weight
 * command to the remembered scanner and flattens the XML reply with parseResponseXml.
 * currentScannerId is the shared state: it is set when a scanner appears, reset to 0 when one
 * disappears and read by readWeight and getScannerId.
 */
package com.evvitor.mobilepos.scanner

import android.content.Context
import android.widget.EditText
import com.evvitor.mobilepos.backend.BackendProductsFragment
import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PaymentFragment
import com.evvitor.mobilepos.ProductsFragment
import com.evvitor.mobilepos.R
import com.zebra.scannercontrol.DCSSDKDefs
import com.zebra.scannercontrol.DCSScannerInfo
import com.zebra.scannercontrol.FirmwareUpdateEvent
import com.zebra.scannercontrol.IDcsSdkApiDelegate
import io.sentry.Sentry
import java.io.InputStream
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.w3c.dom.Document
import org.w3c.dom.Element

class Zebra(var context: Context) : IDcsSdkApiDelegate {

    /**
     * Id of the most recently appeared scanner; 0 until one appears and again after any scanner
     * disappears.
     */
    var currentScannerId: Int = 0

    // Flattens the scanner's XML reply into a map of element name to text content;
    // children of <arg-xml> and its <response> element are lifted to the top level.
    fun parseResponseXml(data: String): Map<String, String> {
        val inputStream: InputStream = data.byteInputStream()
        val response: MutableMap<String, String> = HashMap()
        // Any parse failure is sent to Sentry and printed, and the entries gathered before it are
        // still returned, so a malformed reply can yield a partial or empty map.
        try {
            val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
            val builder: DocumentBuilder = factory.newDocumentBuilder()
            val document: Document = builder.parse(inputStream)
            val root: Element = document.documentElement
            val properties = root.childNodes

            for (property in 0 until properties.length){
                val p = properties.item(property)
                // Whitespace between top-level elements comes back as #text nodes and is skipped
                // here; the loops inside arg-xml have no such check.
                if (p!!.nodeName != "#text"){
                    if (p.nodeName == "arg-xml"){
                        val xmlArg = p.childNodes
                        for (xmlItem in 0 until xmlArg.length){
                            val x = xmlArg.item(xmlItem)
                            if (x.nodeName == "response") {
                                val responses = x.childNodes
                                for (response_item in 0 until responses.length) {
                                    val r = responses.item(response_item)
                                    // All levels write into one map, so a later element with the
                                    // same name replaces an earlier value.
                                    response[r.nodeName] = r.textContent ?: "null"
                                }
                            } else {
                                response[x.nodeName] = x.textContent ?: "null"
                            }
                        }
                    } else {
                        response[p.nodeName] = p.textContent ?: "null"
                    }
                }
            }

        } catch (e: Exception){
            Sentry.capture(e)
            e.printStackTrace()
        }
        return response
    }

    override fun dcssdkEventScannerAppeared(p0: DCSScannerInfo?) {
        // Each appearance replaces the id, so with several scanners only the latest one is
        // addressed.
        currentScannerId = p0!!.scannerID
        DeviceManager.getInstance().sdkHandler!!.dcssdkEstablishCommunicationSession(currentScannerId)
    }

    override fun dcssdkEventBinaryData(p0: ByteArray?, p1: Int) {
        return
    }

    override fun dcssdkEventCommunicationSessionTerminated(p0: Int) {
        return
    }

    override fun dcssdkEventScannerDisappeared(p0: Int) {
        // The id is reset whichever scanner disappeared, since p0 is not compared with
        // currentScannerId.
        currentScannerId = 0
    }

    override fun dcssdkEventAuxScannerAppeared(p0: DCSScannerInfo?, p1: DCSScannerInfo?) {
        return
    }

    // Routes the scanned barcode to the visible screen; anything else goes to the DeviceManager.
    override fun dcssdkEventBarcode(p0: ByteArray?, barcodeType: Int, fromScannerID: Int) {
        val context = this.context
        // Only MainActivity exposes the current screen name, so any other context hands the text
        // straight to DeviceManager.
        if (context !is MainActivity) {
            DeviceManager.getInstance().barcodeScan(String(p0!!), context=this.context)
            return
        }
        if (context.mCurrentFragment == "backendproduct") {
            // The view is touched on the main thread, and the text is written only when the
            // focused view is the SKU field; otherwise the scan is dropped.
            GlobalScope.launch(Dispatchers.Main) {
                if (context.currentFocus != null && context.currentFocus!!.id == R.id.edit_product_sku) {
                    val editText = context.currentFocus as EditText
                    editText.setText(String(p0!!))
                }
            }
        } else if (context.mCurrentFragment == "backendproducts") {
            // The fragment is looked up on IO and productScanned is then posted to Main; if the
            // current fragment is not a BackendProductsFragment, nothing happens.
            GlobalScope.launch(Dispatchers.IO) {
                val fragment = context.currentFragment as? BackendProductsFragment
                GlobalScope.launch(Dispatchers.Main) {
                    fragment?.productScanned(String(p0!!), context = this@Zebra.context)
                }
            }
        } else if (context.mCurrentFragment == "products") {
            // needsBarcode is checked on the calling thread, and the fragment is fetched again
            // inside the coroutine, so a screen change in between skips the call.
            if ((context.currentFragment as? ProductsFragment)?.needsBarcode() == true) {
                GlobalScope.launch(Dispatchers.Main){
                    val fragment = context.currentFragment as? ProductsFragment
                    fragment?.barcodeScanned(String(p0!!))
                }
            } else {
                DeviceManager.getInstance().barcodeScan(String(p0!!), context=this.context)
            }
        } else if (context.mCurrentFragment == "payment") {
            // If the current fragment is not a PaymentFragment, the scan is dropped.
            GlobalScope.launch(Dispatchers.Main){
                val fragment = context.currentFragment as? PaymentFragment
                fragment?.barcodeScanned(String(p0!!))
            }
        } else {
            DeviceManager.getInstance().barcodeScan(String(p0!!), context=this.context)
        }
    }

    override fun dcssdkEventCommunicationSessionEstablished(p0: DCSScannerInfo?) {
        // Turns on the SDK's automatic re-establishment of the session for this scanner's id.
        DeviceManager.getInstance().sdkHandler!!.dcssdkEnableAutomaticSessionReestablishment(true, p0!!.scannerID)
    }

    override fun dcssdkEventFirmwareUpdate(p0: FirmwareUpdateEvent?) {
        return
    }

    override fun dcssdkEventImage(p0: ByteArray?, p1: Int) {
        return
    }

    override fun dcssdkEventVideo(p0: ByteArray?, p1: Int) {
        return
    }

    fun getScannerId(): Int {
        return this.currentScannerId
    }

    fun readWeight(): Map<String, String> {
        // The input names only the scanner; before any scanner appears this sends
        // <scannerID>0</scannerID>.
        val inXML = """<inArgs><scannerID>${currentScannerId}</scannerID></inArgs>"""
        val handler = DeviceManager.getInstance().sdkHandler!!
        val result: String = handler.dcssdkExecuteCommandOpCodeInXMLForScanner(
                DCSSDKDefs.DCSSDK_COMMAND_OPCODE.DCSSDK_READ_WEIGHT,
                inXML)
        // A reply that fails to parse gives whatever partial map parseResponseXml collected.
        return parseResponseXml(result)
    }
}
