/*
 * Shows the receipt of a just-completed order and offers follow-up actions: reprinting it,
 * printing a gift receipt, texting or emailing it, and emailing an invoice. The companion factory
 * packs the receipt texts, guids, status and an invoice flag into the fragment arguments, which
 * onCreateView and the click handlers read back. Each texting or emailing action first looks up
 * the customer's contact details on the IO dispatcher. It then switches to the main dispatcher to
 * show a dialog prefilled with them, and the dialog's confirm button returns to IO to send.
 * Printing goes to the stored print device through TextPrinting.
 */
package com.evvitor.mobilepos

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.TextPrinting
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

class AfterOrderFragment : NamedFragment() {
    override val navName = "afterorder"
    /**
     * Prints off the main thread on the stored print device, so a missing device means nothing is
     * printed. Any result other than the exact string "success" raises an alert with the returned
     * message.
     */
    fun printText(text: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val receiptPrinter = DeviceRepository.existing.printDevice()
            if (receiptPrinter != null) {
                val printing = TextPrinting(context!!)
                val printResult = printing.print(receiptPrinter, text)
                if (printResult.result != "success") {
                    Utils().showAlert(context!!, "Error", printResult.message.toString())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_afterorder, null)
        val reprintReceipt = view.findViewById<Button>(R.id.reprint_receipt)
        val giftReceipt = view.findViewById<Button>(R.id.gift_receipt)
        val emailReceipt = view.findViewById<Button>(R.id.email_receipt)
        val smsReceipt = view.findViewById<Button>(R.id.send_sms)
        val sendInvoiceButton = view.findViewById<Button>(R.id.send_invoice_button)
        val receiptText = view.findViewById<TextView>(R.id.receipt_text)
        // Every click listener below is attached only when this receipt text is non-empty, so
        // without it the buttons stay inert.
        val receipt = arguments!!.getString("receipt_text")
        val font = Typeface.createFromAsset(context!!.assets, "fonts/paxfont.ttf")
        // The gift receipt button is revealed only when the setting equals the string "true".
        // Otherwise it keeps the layout's default visibility.
        if (SettingRepository.existing.getSetting("allow_gift_receipt") == "true") {
            giftReceipt.visibility = Button.VISIBLE
        }
        // getBoolean yields false for a missing key, so the invoice button stays at its layout
        // default unless the factory passed true.
        if (arguments!!.getBoolean("has_invoice")) {
            sendInvoiceButton.visibility = Button.VISIBLE
        }
        if (!receipt.isNullOrEmpty()) {
            receiptText.text = receipt
            receiptText.typeface = font
            reprintReceipt.setOnClickListener {
                printText(receipt)
            }
            giftReceipt.setOnClickListener {
                // Read at click time. A missing gift text prints an empty string rather than
                // failing.
                val giftReceiptText = arguments!!.getString("gift_receipt_text")
                printText(giftReceiptText ?: "")
            }
            smsReceipt.setOnClickListener {
                val customerGuid = arguments!!.getString("order_customer_guid")
                GlobalScope.launch(Dispatchers.IO) {
                    // Stays empty when there is no customer guid or the lookup finds no customer,
                    // so the dialog opens with a blank number.
                    var phone = ""
                    if (!customerGuid.isNullOrEmpty()) {
                        val c = CustomerRepository.existing.getByGuid(customerGuid)
                        if (c != null) {
                            phone = c.phone_number ?: ""
                        }
                    }
                    // Dialog building and showing need the main thread, so the looked-up phone is
                    // handed over to a main-dispatcher coroutine.
                    GlobalScope.launch(Dispatchers.Main) {
                        val builder = MaterialAlertDialogBuilder(
                            activity!!,
                            R.style.MaterialDialogStyle
                        )
                        val dialogview = inflater.inflate(R.layout.dialog_email, null)
                        // The email dialog layout is reused for texting: its email field becomes
                        // the phone box by changing only the hint.
                        val phoneBox = dialogview.findViewById<EditText>(R.id.email)
                        phoneBox.hint = "Phone number"
                        val spinner = dialogview.findViewById<Spinner>(R.id.mobile_operator)
                        phoneBox.setText(phone)
                        builder.setView(dialogview)
                            .setPositiveButton(
                                "Send it"
                            ) { _, _ ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    // Sends whatever number is in the box at confirm time, edited
                                    // or not, together with the full receipt text.
                                    Utils().smsReceipt(phoneBox.text.toString(), receipt)
                                }
                            }
                            .setNeutralButton("No") { dialog, _ ->
                                dialog.cancel()
                            }
                        builder.create().show()
                    }
                }
            }
            // Shared by both email buttons. The flag is true from the send-invoice button and
            // false from the email-receipt button, which changes the switch defaults and what gets
            // sent.
            val emailReceiptCall = { isInvoiceButton: Boolean ->
                val customerGuid = arguments!!.getString("order_customer_guid")
                GlobalScope.launch(Dispatchers.IO) {
                    var email = ""
                    // Stays 0 when no customer is found, and that 0 is what a statement request
                    // then carries as customer_id.
                    var customerId = 0
                    if (!customerGuid.isNullOrEmpty()) {
                        val c = CustomerRepository.existing.getByGuid(customerGuid)
                        if (c != null) {
                            customerId = c.id
                            email = c.email ?: ""
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        val builder = MaterialAlertDialogBuilder(
                            activity!!,
                            R.style.MaterialDialogStyle
                        )
                        val dialogview = inflater.inflate(R.layout.dialog_email_receipt, null)
                        val emailBox = dialogview.findViewById<EditText>(R.id.email)
                        val sendInvoice = dialogview.findViewById<SwitchCompat>(R.id.send_invoice)
                        val sendLink = dialogview.findViewById<SwitchCompat>(R.id.send_link)
                        // In invoice mode the pay-link switch starts checked, although the user
                        // can still turn it off.
                        if (isInvoiceButton) {
                            sendLink.isChecked = true
                        }
                        val includeStatement =
                            dialogview.findViewById<SwitchCompat>(R.id.include_statement)
                        val optionalMessage = dialogview.findViewById<EditText>(R.id.optional_message)
                        emailBox.setText(email)
                        val orderGuid = arguments!!.getString("order_guid")
                        // Invoice options appear only for orders with an invoice payment. The
                        // send-invoice switch stays hidden in invoice mode because that mode sends
                        // the invoice regardless.
                        if (arguments!!.getBoolean("has_invoice")) {
                            if (!isInvoiceButton) { sendInvoice.visibility = Button.VISIBLE }
                            includeStatement.visibility = Button.VISIBLE
                            optionalMessage.visibility = Button.VISIBLE
                            sendLink.visibility = Button.VISIBLE
                        }
                        builder.setView(dialogview)
                            .setPositiveButton(
                                "Send it"
                            ) { _, _ ->
                                GlobalScope.launch(Dispatchers.IO) {
                                    // Invoice mode skips the plain receipt email. Otherwise the
                                    // receipt is emailed first, whether or not an invoice follows.
                                    if (!isInvoiceButton) {
                                        Utils().emailReceipt(emailBox.text.toString(), receipt)
                                    }
                                    // The invoice request goes out when the switch is on or the
                                    // dialog came from the invoice button.
                                    if (sendInvoice.isChecked || isInvoiceButton) {
                                        // send email
                                        val service = Loader.existing.service
                                        var params =
                                            "&email=" + URLEncoder.encode(emailBox.text.toString(), "UTF-8") + "&guid=" + orderGuid
                                        // With no current location this is null, and string
                                        // concatenation then writes it as the text null.
                                        var locationId = LocationRepository.existing.getCurrentLocation()?.id
                                        if (includeStatement.isChecked) {
                                            // For example, customer 12 at location 3 appends
                                            // "&include_statement=true&customer_id=12&location_id=3".
                                            params += "&include_statement=true&customer_id=" + customerId + "&location_id=" + locationId
                                        }
                                        // The optional body is added only when the message field
                                        // has text, URL-encoded like the email.
                                        if (optionalMessage.text.length > 0) {
                                            params += "&body=" + URLEncoder.encode(optionalMessage.text.toString(), "UTF-8")
                                        }
                                        if (sendLink.isChecked) {
                                            params += "&include_pay_link=true"
                                        }
                                        // The request runs in its own IO coroutine, and its
                                        // response is not read here.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            service.doJsonRequest(
                                                "invoice/email_invoice",
                                                params
                                            )
                                        }
                                    }
                                }
                            }
                            .setNeutralButton("No") { dialog, _ ->
                                dialog.cancel()
                            }
                        builder.create().show()
                    }
                }
            }

            sendInvoiceButton.setOnClickListener {
                emailReceiptCall(true)
            }

            emailReceipt.setOnClickListener {
                emailReceiptCall(false)
            }
        }
        return view
    }

    companion object {
        /**
         * Builds the fragment with every value stored in its arguments Bundle under the keys read
         * above. Because giftReceipt has a default but precedes required parameters, callers that
         * omit it must pass the later ones by name.
         */
        fun newInstance(
            receiptText: String,
            orderCustomerGuid: String,
            giftReceipt: String = "",
            orderGuid: String,
            orderStatus: String,
            hasInvoicePayment: Boolean = false
        ): NamedFragment {
            val fragment = AfterOrderFragment()
            val args = Bundle()
            args.putString("receipt_text", receiptText)
            args.putString("order_customer_guid", orderCustomerGuid)
            args.putString("gift_receipt_text", giftReceipt)
            args.putString("order_guid", orderGuid)
            args.putString("order_status", orderStatus)
            args.putBoolean("has_invoice", hasInvoicePayment)
            fragment.arguments = args
            return fragment
        }
    }
}
