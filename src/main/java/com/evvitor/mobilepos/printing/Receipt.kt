/*
 * Builds the plain-text receipt for one order, either a current order or a saved order, laid out
 * on a TableText board of fixed character width. getTextReceipt drives the whole build: it resets
 * the board, then appends the header blocks, the items table and the totals table, followed by
 * transaction, customer, payment and footer lines, and returns the board's preview text. Each new
 * piece is chained below the block at currentIndex, so the order of calls in getTextReceipt is the
 * print order. What shows and how it is aligned comes from the location's receipt_config JSON,
 * with defaultConfig filling missing keys, plus global settings and cached payment-method, tax,
 * price-rule and attribute data.
 */
package com.evvitor.mobilepos.printing

import android.text.format.DateFormat
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderattributeRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import com.evvitor.mobilepos.printing.TableText.Block
import com.evvitor.mobilepos.printing.TableText.Board
import com.evvitor.mobilepos.printing.TableText.Table
import org.json.JSONObject

/**
 * lineWidth is the receipt width in characters. When order is null, savedOrder must be non-null,
 * because the code dereferences it with !! in that case. If both are given, totals read several
 * values from savedOrder first, while the payment list, status and ID line come from order.
 * filterPaymentId, when set, limits payment sums and card and gift card lines to that one payment
 * id. isGiftReceipt blanks item prices and drops the totals table. customer supplies the address,
 * phone and company lines.
 */
class Receipt(val lineWidth: Int, val savedOrder: SavedorderFullData?, val order: OrderFullData?, val location: Location, val filterPaymentId: Int? = null,  var isGiftReceipt: Boolean = false, val customer: Customer?=null) {
    /**
     * Created fresh by each getTextReceipt call. The output helpers use it with !!, so calling
     * them before getTextReceipt throws.
     */
    var board: Board? = null
    /**
     * Index of the block that the next appendBlock hangs below. -1 means the board is still empty,
     * and the next block becomes the initial block.
     */
    var currentIndex = -1
    /**
     * Fallback receipt settings. show_ keys are booleans, alignment keys take left, right or
     * center, and the text keys hold header and footer text. hide_reward and hide_items are
     * strings because callers compare the string result of getReceiptParam with "true".
     */
    val defaultConfig = JSONObject(
            mapOf("show_logo" to false,
                    "show_name" to true,
                    "show_address" to true,
                    "show_email" to true,
                    "show_phone" to true,
                    "show_header" to true,
                    "show_footer" to true,
                    "show_employeeName" to true,
                    "show_customerName" to true,
                    "show_customerAddress" to false,
                    "show_customerPhone" to false,
                    "show_customerCompany" to false,
                    "show_orderNote" to false, 
                    "show_authCode" to true,
                    "show_gcNo" to true,
                    "show_orderId" to true,
                    "show_bigOrderId" to false,
                    "show_balance" to false,
                    "show_cardName" to true,
                    "show_lastDigits" to false,
                    "show_cardType" to true,
                    "show_transAmount" to true,
                    "show_receiptStamp" to true,
                    "show_generictext" to true,
                    "show_tabname" to false,
                    "show_cash_price" to false,
                    "hide_reward" to "false",
                    "hide_items" to "false",
            
                    "footer" to "Good day!",
                    "cc_footer" to "",
                    "header" to "",
            
                    "name_alignment" to "center",
                    "address_alignment" to "left",
                    "email_alignment" to "left",
                    "phone_alignment" to "left",
                    "header_alignment" to "left",
            
                    "footer_alignment" to "center",
                    "employeeName_alignment" to "left",
                    "orderId_alignment" to "left",
                    "bigOrderId_alignment" to "left",
                    "gcNo_alignment" to "left",
                    "authCode_alignment" to "left",
                    "cardName_alignment" to "left",
                    "lastDigits_alignment" to "left",
                    "cardType_alignment" to "left",
                    "transAmount_alignment" to "left",
                    "receiptStamp_alignment" to "left",
                    "generictext_alignment" to "left"
            ))
    /**
     * Reads a setting from the location config and falls back to defaultConfig. Keys starting with
     * show_ come back as Boolean, so callers may cast the result or compare it with true. All
     * other keys come back as String. org.json's optString turns a stored boolean true into
     * "true", so hide_items works whether the config holds a boolean or a string. A key missing
     * from both maps gives false or the empty string. For example, logo_alignment gives "", which
     * parseAlign maps to center.
     */
    fun getReceiptParam (receiptConfig: JSONObject, param: String): Any {
        if (param.startsWith("show_")) {
            return receiptConfig.optBoolean(param, defaultConfig.optBoolean(param))
        } else {
            return receiptConfig.optString(param, defaultConfig.optString(param))
        }
    }
    /**
     * Links the new block under the block at currentIndex, or makes it the initial block when
     * currentIndex is -1, then increments currentIndex. After each table, getTextReceipt sets
     * currentIndex itself rather than relying on this increment.
     */
    fun appendBlock (block: Block) {
        if (currentIndex == -1)
            board!!.setInitialBlock(block)
        else
            board!!.getBlock(currentIndex)!!.belowBlock = block
        currentIndex++
    }
    /**
     * Maps an alignment setting to a Block data-align constant. Any value other than left or
     * right, including "" or a misspelling, gives centered text.
     */
    fun parseAlign (align: Any): Int {
            if (align == "left")
                return Block.DATA_MIDDLE_LEFT
            else if (align == "right")
                return  Block.DATA_MIDDLE_RIGHT
            else if (align == "center")
                return Block.DATA_CENTER
            else return Block.DATA_CENTER
    }
    
    /**
     * Appends one text block only when show_<settingName> is true and value is non-empty, aligned
     * by <settingName>_alignment. The block height is the number of newline-separated lines, so
     * "a\nb" makes a two-line block. Grid lines are turned off unless allowGrid is passed as true.
     */
    fun outputLine (settingName: String, receiptConfig: JSONObject, value: String, allowGrid:Boolean = false) {                
        val showValue = getReceiptParam(receiptConfig, "show_" + settingName) as Boolean
        if (showValue && value.length > 0) {
            var dataAlign = parseAlign(getReceiptParam(receiptConfig,settingName+ "_alignment"))
            // The logo marker is always left aligned, whatever the config says. It shows only when
            // show_logo is true, which is false by default.
            if (settingName == "logo")
                dataAlign = Block.DATA_MIDDLE_LEFT
                
            val block = Block(board!!, lineWidth, value.split("\n").size, value)        
            block.setDataAlign(dataAlign)
            if (!allowGrid)
                block.allowGrid(false)

            appendBlock(block)
        }
    }

    /**
     * Splits value on newlines and cuts each line into pieces of lineWidth-2 characters. Each
     * piece goes through outputLine under the same setting name, so the show_ and alignment
     * settings apply per piece. With lineWidth 32, a 65-character line gives pieces of 30, 30 and
     * 5. An empty line yields no chunks, so it adds nothing, and an empty value adds nothing at
     * all.
     */
    fun outputMultiLine(settingName: String, receiptConfig: JSONObject, value: String, allowGrid:Boolean = false) {
        for (line in value.split("\n")) {
            for (tmp in line.chunked(lineWidth-2))
                outputLine(settingName, receiptConfig, if (tmp.length > 0) tmp else " " + tmp,allowGrid)

        }
    }
  
    /**
     * Appends a one-line block holding a single space to leave a blank line. It ignores
     * receipt_config, so it always prints.
     */
    fun outputLineBreak () {
        val block = Block(board!!, lineWidth - 2, 1, " ")
        block.setDataAlign( Block.DATA_CENTER)
        block.allowGrid(false)
        appendBlock(block)
    }
    
    /**
     * Works like outputLineBreak but prints a dot. It is used at the very end when the
     * additional_spacing setting is "true".
     */
    fun outputDot () {
        val block = Block(board!!, lineWidth - 2, 1, ".")
        block.setDataAlign( Block.DATA_CENTER)
        block.allowGrid(false)
        appendBlock(block)
    }

    /**
     * Builds the three-column items table from current-order lines and saved-order lines, handling
     * both the same way. Each line adds a main row, one row per modifier, a DISCOUNT row when the
     * line is discounted, and a "-----" separator row. In normal mode the columns are name,
     * quantity and line price. In cash-discount mode they are quantity-prefixed name, cash price
     * and regular price. col2MaxLen tracks the widest middle-column text and decides how the width
     * is split between the first two columns.
     */
    fun outputItemsTable (items: List<OrderlineAndModifiers>, savedorderitems: List<SavedorderlineAndModifiers>, receiptConfig: JSONObject): Table {
        val itemsData = ArrayList<ArrayList<String>>()
        var col2MaxLen = 0
        // The same list instance is added as the separator after every line.
        var dummyRow = arrayListOf("-----", "", "")
        // Totals is used here only for its discount-type constants.
        val totals = Totals()
        val utils = Utils()
        //exclude cc fee
        var ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
        var cashMethod = PaymentMethodRepository.existing.getMethodFromCache("cash")
        // Lines whose product_id equals the card method's fee_productid are left out of the table.
        // outputTotalsTable prints that fee separately at the CcFee position.
        var feeProductId =  ccMethod?.getParam("fee_productid")?.toIntOrNull()
        var settingRepo = SettingRepository.existing

        // Cash-discount mode needs both a positive cash_discount_percentage on the cash method and
        // show_cash_price true in the config. A missing or non-numeric percentage counts as 0 and
        // turns the mode off.
        var cashDiscountRate = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull()?:0.0
        val isCashDiscountReceipt = cashDiscountRate > 0 && getReceiptParam(receiptConfig, "show_cash_price") == true

        for (item in items) {
            if (feeProductId != null && item.item!!.product_id == feeProductId) { //skip feeproduct
                continue
            }

            // A positive per-unit price-rule discount is multiplied by quantity and added back to
            // the line subtotal for display. For example, 0.50 off on qty 3 adds 1.50.
            var pricerule_discount = if (item.item!!.pricerule_discount > 0.00) item.item!!.pricerule_discount*item.item!!.qty else 0.00

            if (isCashDiscountReceipt) {
                val cashDiscountRate = cashMethod?.getParam("cash_discount_percentage")!!.toDouble()
                // Cash price: when the current order has no pay_discount, or there is no current
                // order, the line subtotal is reduced by the cash rate and then the rule discount
                // is added. With rate 4, subtotal 25.00 and no rule discount this gives 24.00.
                // When the order already has a pay_discount, the line's own pay_discount is
                // subtracted from subtotal plus rule discount instead.
                var amnt = if (order?.order?.pay_discount?:0.00 == 0.00) item.item!!.subtotal*(1 - cashDiscountRate/100) + pricerule_discount else item.item!!.subtotal + pricerule_discount - (item.item!!.pay_discount?:0.00)
                var subtotal = item.item!!.subtotal + pricerule_discount

                // Whole quantities lose their .0, so 2.0 prints as 2 while 2.5 stays 2.5. The name
                // gets a "qty x " prefix unless the quantity text is exactly "1".
                var qty_or_empty = item.item!!.qty.toString().split(".").let {
                    if (it.size > 0) {
                        if (it[1] == "0") return@let it[0]; else return@let item.item!!.qty.toString()
                    } else item.item!!.qty.toString()
                }

                var name_column = if (qty_or_empty == "1") item.item!!.name else qty_or_empty + " x " + item.item!!.name
                var row = arrayListOf(name_column, Utils().formatMoney(amnt), Utils().formatMoney(subtotal))

                // In cash-discount mode the middle column holds money, so its width is set to 8,
                // or 9 once the cash amount exceeds 1000.00. The widest cash row decides the
                // width.
                val len = if (amnt > 1000.00) 9 else 8
                itemsData.add(row)
                col2MaxLen = maxOf(col2MaxLen, len)
            }
            else {
                // Gift receipts leave the price column blank.
                val priceTotal = if (!isGiftReceipt) Utils().formatMoney(item.item!!.subtotal + pricerule_discount) else ""
                val qty_or_empty = item.item!!.qty.toString().split(".").let {
                        if (it.size > 0) {
                            if (it[1] == "0") return@let it[0] else return@let item.item!!.qty.toString()
                        } else item.item!!.qty.toString()
                    }
                
                val row = arrayListOf(item.item!!.name, qty_or_empty, priceTotal)
                // In normal mode the middle column holds the quantity text, so its length counts
                // toward col2MaxLen.
                val len = qty_or_empty.length
                if (len > col2MaxLen)
                    col2MaxLen = len
                itemsData.add(row)
            }
            //modifiers
            if (item.modifierList != null) {
                for (modifier in item.modifierList!!) {
                    // Cash-mode modifier rows show price times quantity in both money columns,
                    // with no cash discount applied. Modifier rows in either mode leave col2MaxLen
                    // unchanged.
                    if (isCashDiscountReceipt) {
                        var amnt = modifier.price*modifier.qty
                        val price = modifier.price*modifier.qty
                        // A modifier price is blanked only when price times quantity is zero or
                        // negative and the hide_modifier_prices setting is exactly "true_receipt".
                        // Positive prices always print.
                        val showModifierPrice = (price > 0 || settingRepo.getSetting("hide_modifier_prices") != "true_receipt")
                        val modifierCreditCard = if (showModifierPrice) Utils().formatMoney(price) else ""
                        val modifierCash = if (showModifierPrice) Utils().formatMoney(amnt) else ""

                        var qty_or_empty = modifier.qty.toString().split(".").let {
                            if (it.size > 0) {
                                if (it[1] == "0") return@let it[0]; else return@let modifier.qty.toString()
                            } else modifier.qty.toString()
                        }


                        val row = arrayListOf(if (qty_or_empty == "1") modifier.name else qty_or_empty + " x " + modifier.name, modifierCash, modifierCreditCard)
                        itemsData.add(row)
                    }
                    else {
                        // Normal-mode modifier rows put the quantity text in the middle column,
                        // without the name prefix used in cash mode.
                        val price = modifier.price*modifier.qty
                        val showModifierPrice = (price > 0 || settingRepo.getSetting("hide_modifier_prices") != "true_receipt")
                        val modifierCreditCard = if (showModifierPrice) Utils().formatMoney(modifier.price*modifier.qty) else ""
                        val row = arrayListOf(modifier.name, modifier.qty.toString().split(".").let {
                                if (it.size > 0) {
                                    if (it[1] == "0") return@let it[0]; else return@let modifier.qty.toString()
                                } else modifier.qty.toString()
                            }
                            , modifierCreditCard)
                        itemsData.add(row)
                    }
                    
                }
            }
            // discounts
            if (item.item!!.discount > 0.00) {
                var middle = ""
                var last = ""

                if (item.item!!.discount_type == totals.DISCOUNT_PERCENTAGE) {
                    middle = "${item.item!!.discount_value}%"
                    last = utils.formatMoney(item.item!!.discount)
                }
                if (item.item!!.discount_type == totals.DISCOUNT_FIXED) {
                    middle = utils.formatMoney(item.item!!.discount_value)
                }
                if (item.item!!.discount_type == totals.DISCOUNT_QTY) {
                    middle = item.item!!.discount_value.toString()
                    last = utils.formatMoney(item.item!!.discount)
                }
                
                val len = middle.length
                if (len > col2MaxLen)
                    col2MaxLen = len 
                
                val row = arrayListOf("DISCOUNT", middle, last)
                itemsData.add(row)
            }
            itemsData.add(dummyRow)
        }
        // saved items
        for (item in savedorderitems) {
            if (feeProductId != null && item.item!!.product_id == feeProductId) { //skip feeproduct
                continue
            }

            var pricerule_discount = if (item.item!!.pricerule_discount > 0.00) item.item!!.pricerule_discount*item.item!!.qty else 0.00

            val priceTotal = if (!isGiftReceipt) Utils().formatMoney(item.item!!.subtotal + pricerule_discount) else ""

            if (isCashDiscountReceipt) {
                val cashDiscountRate = cashMethod?.getParam("cash_discount_percentage")!!.toDouble()
                var amnt = if (order?.order?.pay_discount?:0.00 == 0.00) item.item!!.subtotal*(1 - cashDiscountRate/100) + pricerule_discount else item.item!!.subtotal + pricerule_discount - (item.item!!.pay_discount?:0.00)
                var subtotal = item.item!!.subtotal + pricerule_discount

                var qty_or_empty = item.item!!.qty.toString().split(".").let {
                    if (it.size > 0) {
                        if (it[1] == "0") return@let it[0]; else return@let item.item!!.qty.toString()
                    } else item.item!!.qty.toString()
                }

                var name_column = if (qty_or_empty == "1") item.item!!.name else qty_or_empty + " x " + item.item!!.name
                var row = arrayListOf(name_column, Utils().formatMoney(amnt), Utils().formatMoney(subtotal))

                val len = if (amnt > 1000.00) 9 else 8
                itemsData.add(row)
                col2MaxLen = maxOf(col2MaxLen, len)
            }
            else {
                val qty_or_empty = item.item!!.qty.toString().split(".").let {
                        if (it.size > 0) {
                            if (it[1] == "0") return@let it[0]; else return@let item.item!!.qty.toString()
                        } else item.item!!.qty.toString()
                    }
                
                val row = arrayListOf(item.item!!.name, qty_or_empty, priceTotal)
                val len = qty_or_empty.length
                if (len > col2MaxLen)
                    col2MaxLen = len
                itemsData.add(row)
            }
            //modifiers
            if (item.modifierList != null) {
                for (modifier in item.modifierList!!) {
                    if (isCashDiscountReceipt) {
                        var amnt = modifier.price*modifier.qty
                        val price = modifier.price*modifier.qty
                        val showModifierPrice = (price > 0 || settingRepo.getSetting("hide_modifier_prices") != "true_receipt")
                        val modifierCreditCard = if (showModifierPrice) Utils().formatMoney(price) else ""
                        val modifierCash = if (showModifierPrice) Utils().formatMoney(amnt) else ""

                        var qty_or_empty = modifier.qty.toString().split(".").let {
                            if (it.size > 0) {
                                if (it[1] == "0") return@let it[0]; else return@let modifier.qty.toString()
                            } else modifier.qty.toString()
                        }


                        val row = arrayListOf(if (qty_or_empty == "1") modifier.name else qty_or_empty + " x " + modifier.name, modifierCash, modifierCreditCard)
                        itemsData.add(row)
                    }
                    else {
                        val price = modifier.price*modifier.qty
                        val showModifierPrice = (price > 0 || settingRepo.getSetting("hide_modifier_prices") != "true_receipt")
                        val modifierCreditCard = if (showModifierPrice) Utils().formatMoney(modifier.price*modifier.qty) else ""
                        val row = arrayListOf(modifier.name, modifier.qty.toString().split(".").let {
                                if (it.size > 0) {
                                    if (it[1] == "0") return@let it[0]; else return@let modifier.qty.toString()
                                } else modifier.qty.toString()
                            }
                            , modifierCreditCard)
                        itemsData.add(row)
                    }
                    
                }
            }
            // discounts
            if (item.item!!.discount > 0.00) {
                var middle = ""
                var last = ""

                if (item.item!!.discount_type == totals.DISCOUNT_PERCENTAGE) {
                    middle = "${item.item!!.discount_value}%"
                    last = utils.formatMoney(item.item!!.discount)
                }
                if (item.item!!.discount_type == totals.DISCOUNT_FIXED) {
                    middle = utils.formatMoney(item.item!!.discount_value)
                }
                if (item.item!!.discount_type == totals.DISCOUNT_QTY) {
                    middle = item.item!!.discount_value.toString()
                    last = utils.formatMoney(item.item!!.discount)
                }
                
                val len = middle.length
                if (len > col2MaxLen)
                    col2MaxLen = len 
                
                val row = arrayListOf("DISCOUNT", middle, last)                
                itemsData.add(row)
            }
            itemsData.add(dummyRow)
        }

        // The third header is Regular in cash mode. Otherwise, receipts 27 characters wide or less
        // use Total, so width 24 gives Total and width 32 gives Subtotal. Gift receipts blank this
        // header.
        val grandTotalName = if (isCashDiscountReceipt) "Regular"
                         else if (lineWidth <= 27) "Total" else "Subtotal"


        // Each column starts at lineWidth/3, and the first two trade width so the middle column
        // fits its widest text, which is never taken as less than 3. With lineWidth 32 and
        // one-digit quantities, the width is 10 and delta is 7, giving columns of 17, 3 and 10. In
        // cash mode col2MaxLen is 8 or 9, giving 12, 8, 10 or 11, 9, 10. If the middle text is
        // wider than lineWidth/3, delta is 0 and all three columns stay equal. The columns sum to
        // 3*(lineWidth/3), which can be one or two less than lineWidth.
        val columnWidth = lineWidth/3
        if (col2MaxLen < 3)
            col2MaxLen = 3
        var delta = if (columnWidth > col2MaxLen) columnWidth - col2MaxLen else 0                        
        val columnsSize = arrayListOf(columnWidth + delta, columnWidth - delta, columnWidth)
        val itemsTable = Table(board!!, lineWidth, listOf("Item", if (isCashDiscountReceipt) "Cash" else "Qty", if (!isGiftReceipt) grandTotalName else ""), itemsData, columnsSize)
        // Names are left aligned and both value columns are right aligned, with no grid in the
        // body or header.
        itemsTable.setColAlignsList(arrayListOf(Block.DATA_MIDDLE_LEFT, Block.DATA_MIDDLE_RIGHT, Block.DATA_MIDDLE_RIGHT))
        itemsTable.setGridMode(Table.GRID_NON)
        itemsTable.setHeaderGridMode(Table.GRID_NON)
        return itemsTable
    }
    
    /**
     * Builds the two-column label and amount table below the items. It first sums payments by
     * method code, over the saved order's payments and then the current order's, into one shared
     * set of totals. It then walks the fixed labels list in order. Each label maps to an amount
     * and gets a row only when that amount is non-zero. Some labels always map to 0 and serve only
     * as positions where extra rows go, such as the rule discount, fee lines, the Paid with
     * heading or the tax breakdown.
     */
    fun outputTotalsTable (receiptConfig: JSONObject): Table {
        val params = savedOrder
        val labelsData = ArrayList<ArrayList<String>>()
        // The order of this array is the print order of the totals rows.
        val labels = arrayOf("Subtotal", "Tax", "TaxBreakdown", "Discount", "DiscountRule", "Total", "Tips", "Incl. tips", "Cashback", "Incl cashbck", "CcFee", "MerchantFee", "PaidWith", "Cash", "Change", "Credit card", "Giftcard", "Invoice", "Check", "Custom", "Custom2", "Custom3", "Refunded", "Reward", "Balance", "Balance(Invoice)")
        var subtotal = 0.00
        var tax = 0.00
        var total = 0.00
        var tipAmount = 0.00
        var cc_fee = 0.00
        var cashbackAmount = 0.00
        var ccPaid = 0.00
        var cashPaid = 0.00
        var cashChange = 0.00
        var gcPaid = 0.00
        var invoicePaid = 0.00
        var checkPaid = 0.00
        var refunded = 0.00
        var rewardTotal = 0.00
        var ccFeeTotal = 0.00
        var ccFeeSubtotal = 0.00
        var ccFeeTax = 0.00
        var ccFeeName = "" 
        var gcBalance = "" 
        var discount = 0.00
        var redeem = 0.00
        var customPaid = 0.00
        var customName = ""
        var customPaid2 = 0.00
        var customName2 = ""
        var customPaid3 = 0.00
        var customName3 = ""
        var payDiscount = 0.00
        var pricerule_discount = 0.00
        var pricerule_discount_ids = ""
        var discount_rules = 0.00
        var ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
        var feeProductId =  ccMethod?.getParam("fee_productid")?.toIntOrNull()
        // Status comes from the current order first, then the saved order. voided, void and refund
        // make the payment heading read Refund with:.
        var status = order?.order?.status
        if (status == null)
            status = savedOrder!!.order?.status
        val isRefund = listOf("voided", "void", "refund").contains(status)
        var isEbt = false
        val totals = Totals()
        val AMOUNT_EXCL_TAX = totals.AMOUNT_EXCL_TAX

        // Saved-order sums. If both orders are given, both loops add into the same totals. The
        // current-order block below then overwrites rewardTotal, discount_rules,
        // pricerule_discount_ids and the fee item fields.
        if (params != null) {
            val savedPayments = params.paymentList?: listOf()
            rewardTotal = params.order!!.reward_total?:0.00
            discount_rules = params.order!!.pricerule_discount + params.order!!.cartrule_discount

            for (item in params.itemList!!) {
                if (item.item!!.pricerule_discount > 0.00)
                    pricerule_discount += item.item!!.pricerule_discount*item.item!!.qty
            }
            // Joins with commas the names of cached price rules whose id appears in the order's
            // comma-separated pricerule_ids. The result labels the rule discount row.
            pricerule_discount_ids = 
                PriceruleRepository.existing.rulesCache.filter{params.order!!.pricerule_ids.split(",").contains(it.id.toString())}.map{it.name}.joinToString(",")

            for (payment in savedPayments) { // save order
                if (filterPaymentId != null && payment.id != filterPaymentId) {
                    continue //skip other payments
                }
                // Card payments count amount plus tip toward ccPaid. In this loop, tips are added
                // only when positive, and an adjusted amount also counts as tip. The current-order
                // loop instead adds tip_amount as is and ignores adjusted.
                if (payment.method_code == "cc") {
                    ccPaid += payment.amount + payment.tip_amount
                    if (payment.tip_amount > 0)
                        tipAmount += payment.tip_amount

                    if (payment.adjusted > 0.00)
                        tipAmount += payment.adjusted
                    // Cashback is summed over all cc payments.
                    cashbackAmount += payment.cashback
                    // One EBT-flagged card payment is enough to label the heading Paid with EBT:.
                    if (payment.getAdditional("is_ebt") == "true")
                        isEbt = true
                    if (payment.fee > 0.00)
                        cc_fee += payment.fee
                }
                if (payment.method_code == "gc") {
                    gcPaid += payment.amount
                    // Only the last gift card payment's balance is kept.
                    gcBalance = payment.getAdditional("balance")
                }
                if (payment.method_code == "cash") {
                    cashPaid += payment.amount
                    cashChange += payment.change
                }   
                if (payment.method_code == "custom1") {
                    customPaid += payment.amount
                    // Custom payment names are concatenated, each with a trailing space. For
                    // example, two payments named Voucher give "Voucher Voucher ".
                    customName = customName + payment.name + " " 
                }
                if (payment.method_code == "custom2") {
                    customPaid2 += payment.amount
                    customName2 = customName2 + payment.name + " " 
                }
                if (payment.method_code == "custom3") {
                    customPaid3 += payment.amount
                    customName3 = customName3 + payment.name + " " 
                }

                if (payment.method_code == "invoice") {
                    invoicePaid += payment.amount
                }

                if (payment.method_code == "check") {
                    checkPaid += payment.amount
                }

                // Refunds are counted for any method, including codes not listed above.
                if (payment.refunded > 0.00)
                    refunded += payment.refunded
            }
            // Finds the first line whose product is the card fee product and records its total,
            // subtotal, tax and name. With no such line these stay 0 and empty, and no CcFee rows
            // print.
            if (feeProductId != null) { //cc fee product from cc payment method
                val ccFeeItem = params.itemList?.find { it.item!!.product_id == feeProductId }
                ccFeeTotal = ccFeeItem?.item?.total?: 0.00
                ccFeeSubtotal = ccFeeItem?.item?.subtotal?: 0.00
                ccFeeTax = ccFeeItem?.item?.tax?: 0.00
                ccFeeName = ccFeeItem?.item?.name?: ""
            }
            
        }
        if (order != null) { // current order
            val orderPayments = order.paymentList?: listOf()
            rewardTotal = order.order!!.reward_total
            discount_rules = order.order!!.pricerule_discount + (order.order!!.cartrule_discount?:0.00)

            for (item in order.itemList!!) {
                if (item.item!!.pricerule_discount > 0.00)
                    pricerule_discount += item.item!!.pricerule_discount*item.item!!.qty
            }
             pricerule_discount_ids =
                PriceruleRepository.existing.rulesCache.filter{order.order!!.pricerule_ids.split(",").contains(it.id.toString())}.map{it.name}.joinToString(",")

            for (payment in orderPayments) {
                if (filterPaymentId != null && payment.id != filterPaymentId) {
                    continue //skip other payments
                }
                if (payment.method_code == "cc") {
                    ccPaid += payment.amount + payment.tip_amount
                    tipAmount += payment.tip_amount
                    cashbackAmount += payment.cashback
                    if (payment.getAdditional("is_ebt") == "true")
                        isEbt = true
                    if (payment.fee > 0.00)
                        cc_fee += payment.fee
                }
                if (payment.method_code == "gc") {
                    gcPaid += payment.amount
                    gcBalance = payment.getAdditional("balance")
                }
                if (payment.method_code == "cash") {
                    cashPaid += payment.amount
                    cashChange += payment.change
                }   
                if (payment.method_code == "custom1") {
                    customPaid += payment.amount
                    customName = customName + payment.name + " " 
                }
                if (payment.method_code == "custom2") {
                    customPaid2 += payment.amount
                    customName2 = customName2 + payment.name + " " 
                }
                if (payment.method_code == "custom3") {
                    customPaid3 += payment.amount
                    customName3 = customName3 + payment.name + " " 
                }
                if (payment.method_code == "invoice") {
                    invoicePaid += payment.amount
                }
                if (payment.method_code == "check") {
                    checkPaid += payment.amount
                }
                if (payment.refunded > 0.00)
                    refunded += payment.refunded
            }            
            // gratuity stored on the order when no tip came with the payments
            val gratuity = order.order!!.getAdditional("tip_amount")
            if (tipAmount < 0.01 && gratuity.length > 0) {
                val gratuityAmount = gratuity.toDoubleOrNull()
                if (gratuityAmount != null)
                    tipAmount += gratuityAmount
            }            
            if (feeProductId != null) { //cc fee product from cc payment method
                val ccFeeItem = order.itemList?.find { it.item!!.product_id == feeProductId }
                ccFeeTotal = ccFeeItem?.item?.total?: 0.00
                ccFeeSubtotal = ccFeeItem?.item?.subtotal?: 0.00
                ccFeeTax = ccFeeItem?.item?.tax?: 0.00
                ccFeeName = ccFeeItem?.item?.name?: ""
            }
        }
        // Total, subtotal and redeem prefer the saved order's values and fall back to the current
        // order's.
        total = params?.order?.total?: order!!.order!!.total
        subtotal = params?.order?.subtotal?: order!!.order!!.subtotal            
        redeem = params?.order?.redeem_total?: order!!.order!!.redeem_total

        // The card fee line is taken out of total and subtotal, so the main rows show the order
        // without it. For example, a total of 53.50 with a fee line totalling 1.50 prints Total
        // 52.00, and the CcFee rows later add the fee back.
        if (ccFeeTotal > 0) { //exclude cc fee
            total = total - ccFeeTotal
            subtotal = subtotal - ccFeeSubtotal
        }
        // The per-line rule discounts times quantity are added to the subtotal, matching the line
        // prices shown in the items table.
        if (pricerule_discount > 0.00)
            subtotal += pricerule_discount

        labelsData.add(arrayListOf("", ""))
        var taxText = "Tax"
        // Tax is labelled Incl. Tax when no line has the tax-exclusive class type. The current
        // order's lines are checked when present, otherwise the saved order's.
        val anyExcl = order?.itemList?.any{ it.item != null && it.item!!.tax_class_type == AMOUNT_EXCL_TAX }
            ?: savedOrder?.itemList?.any{ it.item != null && it.item!!.tax_class_type == AMOUNT_EXCL_TAX }
        if (!anyExcl!!)
            taxText = "Incl. Tax"


        // Reward balance comes from the reward_balance attribute, current order first. A missing
        // or unparsable value counts as 0.
        var rewardBalance = order?.order?.getAdditional("reward_balance")?.toDoubleOrNull()?: savedOrder?.order?.getAdditional("reward_balance")?.toDoubleOrNull()?: 0.00

        // The printed reward balance is the stored balance plus points earned minus points
        // redeemed, e.g. 100.00 + 5.00 - 20.00 = 85.00.
        var balance = rewardBalance + rewardTotal - redeem
        var invoice_total = 0.00
        // previous invoice payments
        var invoice_ids = order?.order?.getAdditional("invoice_ids")
        if (!invoice_ids.isNullOrEmpty()) {
            for (id in invoice_ids.split(",")) {
                val tt = order?.order?.getAdditional("invoice_total_" + id)?.toDoubleOrNull()?: 0.00
                if (tt > 0.00)
                    invoice_total += tt
            }
        }
        invoice_ids = savedOrder?.order?.getAdditional("invoice_ids")
        if (invoice_ids!= null && invoice_ids.length > 0) {
            for (id in invoice_ids.split(",")) {
                val tt = savedOrder?.order?.getAdditional("invoice_total_" + id)?.toDoubleOrNull()?: 0.00
                if (tt > 0.00)
                    invoice_total += tt
            }
        }
        var invoice_balance = order?.order?.getAdditional("invoice_balance")?.toDoubleOrNull()?: savedOrder?.order?.getAdditional("invoice_balance")?.toDoubleOrNull()?: 0.00
        // The invoice balance is the stored balance plus what this receipt paid by invoice minus
        // the earlier invoice totals, e.g. 50.00 + 20.00 - 30.00 = 40.00.
        invoice_balance = invoice_balance + invoicePaid - invoice_total
        
        // When hide_reward is "true", Reward and Balance are zeroed inside the loop and so never
        // print.
        val hide_reward = getReceiptParam(receiptConfig, "hide_reward") == "true"

        for (label in labels) {
            // payDiscount is reread for each label, saved order first. It is added only to the
            // Discount amount.
            payDiscount = params?.order?.pay_discount?: order?.order?.pay_discount?: 0.00
            if (hide_reward) {
                balance = 0.00
                rewardTotal = 0.00
            }
            // The amount for each label. Tax has the card fee's tax removed, and Discount adds the
            // order's pay_discount. Incl. tips and Incl cashbck are running totals, and the Credit
            // card row includes cashback. TaxBreakdown, DiscountRule, MerchantFee, CcFee and
            // PaidWith yield 0 here.
            val number = when (label) {
                "Subtotal" -> subtotal
                "Tax" -> {
                    tax = params?.order?.tax?: (order!!.order!!.tax)
                    tax - ccFeeTax
                }
                "Discount" -> {
                    discount = params?.order?.discount?: order!!.order!!.discount
                    discount + payDiscount
                }

                "DiscountRule" -> {
                    0.00
                }
                "Total" -> total
                "Tips" -> tipAmount
                "Incl. tips" -> (tipAmount + total)
                "Cashback" -> cashbackAmount 
                "Incl cashbck" -> (tipAmount + total + cashbackAmount)
                "MerchantFee" -> 0.00
                "CcFee" -> 0.00
                "PaidWith" -> 0.00
                "Cash" -> cashPaid
                "Change" -> cashChange
                "Credit card" -> ccPaid + cashbackAmount
                "Invoice" -> invoicePaid
                "Check" -> checkPaid
                "Giftcard" -> gcPaid
                "Custom" -> customPaid
                "Custom2" -> customPaid2
                "Custom3" -> customPaid3
                "Refunded" -> refunded
                "Reward" -> rewardTotal
                "Balance" -> balance
                "Balance(Invoice)" -> invoice_balance
                else -> 0.00
            }
            val utils = Utils()
            // Any non-zero amount prints, negatives included. Incl. tips is skipped when tips are
            // under 0.01, and Incl cashbck is skipped when cashback is under 0.01.
            if (Math.abs(number) > 0.00) {
                //tips hiding
                if (label == "Incl. tips" && tipAmount < 0.01) {

                } else if (label == "Incl cashbck" && cashbackAmount < 0.01) {

                } else
                labelsData.add(arrayListOf(if (label == "Tax") taxText else label, utils.formatMoney(number)))
            }
            // After a non-zero Discount row, a Reason row lists the non-empty discount_reason
            // values of the current order's lines. The row is added even when that list is empty.
            if (label == "Discount" && Math.abs(number) > 0.00) {
                val arr = (order?.itemList?: listOf()).mapNotNull{ it.item!!.discount_reason }.filter{it.length > 0}
                labelsData.add(arrayListOf("Reason", arr.joinToString(",")))
            }
            if (label == "Reward" && redeem > 0.00) {
                labelsData.add(arrayListOf("Redeem", utils.formatMoney(redeem)))
            }
            // The combined price-rule and cart-rule discount prints negated, under the joined rule
            // names.
            if (label == "DiscountRule" && discount_rules > 0) {
                labelsData.add(arrayListOf(pricerule_discount_ids, utils.formatMoney(-discount_rules)))
            }
            // Heading printed before the payment rows when cash, card or gift card paid something.
            // Other methods alone do not trigger it. With EBT the text becomes Paid with EBT: or
            // Refund with EBT:.
            if (label == "PaidWith"  && (cashPaid > 0.00 || ccPaid > 0.00 ||  gcPaid > 0.00)) {
                val tt = if (isRefund) "Refund with:" else "Paid with:"
                if (!isEbt)
                    labelsData.add(arrayListOf(tt, ""))
                else
                    labelsData.add(arrayListOf(tt.replace(":", " EBT:"), ""))
            }
            // Fee line rows show the fee amount, its tax when positive, and a grand total of fee
            // plus total, tips and cashback, e.g. 1.50 + 52.00 + 2.00 + 0 = 55.50.
            if (label == "CcFee" && ccFeeName.length > 0) {
                labelsData.add(arrayListOf(ccFeeName, utils.formatMoney(ccFeeTotal)))
                if (ccFeeTax > 0) {
                    labelsData.add(arrayListOf(ccFeeName + " tax", utils.formatMoney(ccFeeTax)))
                }
                labelsData.add(arrayListOf("Incl. " + ccFeeName, utils.formatMoney(ccFeeTotal + total + tipAmount + cashbackAmount)))
            }
            // Card fees summed from each payment's fee give a Card fee row and an Incl. fee total
            // built the same way as the CcFee one.
            if (label == "MerchantFee" && cc_fee > 0) {
                labelsData.add(arrayListOf("Card fee", utils.formatMoney(cc_fee)))
                labelsData.add(arrayListOf("Incl. fee", utils.formatMoney(total + cc_fee + tipAmount + cashbackAmount)))                
            }

            // Shows the stored gift card balance under the Giftcard row. A value that does not
            // parse prints as 0.
            if (label == "Giftcard" && gcBalance.length > 0) {
                labelsData.add(arrayListOf("Balance", utils.formatMoney(gcBalance.toDoubleOrNull()?: 0.00)))
            }
            if (label == "Custom" && customPaid > 0) {
                labelsData.add(arrayListOf(customName, utils.formatMoney(customPaid)))
            }
            if (label == "Custom2" && customPaid2 > 0) {
                labelsData.add(arrayListOf(customName2, utils.formatMoney(customPaid2)))
            }
            if (label == "Custom3" && customPaid3 > 0) {
                labelsData.add(arrayListOf(customName3, utils.formatMoney(customPaid3)))
            }
            if (label == "TaxBreakdown") { // tax breakdown
                // all_tax_rates is a comma-separated list of rate percentages. Each rate is
                // matched to a cached tax by exact percentage, and only taxes with non-empty
                // breakdown_labels get rows.
                val all_tax_rates = params?.order?.all_tax_rates?: order!!.order!!.all_tax_rates
                // Each line's rate and tax, so that a rate's breakdown splits only its own tax.
                val lineTaxes = params?.itemList?.map { it.item!!.tax_percentage to it.item!!.tax }
                    ?: order!!.itemList!!.map { it.item!!.tax_percentage to it.item!!.tax }
                val allTax = TaxRepository.existing.allCached

                 for (tp in all_tax_rates.split(",")) {
                     val tax_object = allTax.find{it.percentage == tp.toDoubleOrNull()}
                     val labels = tax_object?.getParam("breakdown_labels")?:""
                     if (tax_object != null && labels.length > 0) {
                         val breakdown = tax_object.getParam("breakdown")?:""
                         val tt = breakdown.split(",")
                         val labeles = labels.split(",")
                         // The breakdown and label lists must have the same count. Otherwise that
                         // rate prints no breakdown rows.
                         if (tt.size == labeles.size) {
                             val tax = lineTaxes.filter { it.first == tax_object.percentage }.sumOf { it.second }
                             for ((i, tpp) in tt.withIndex()) {
                                 // Each breakdown share is split from the tax of the lines at this
                                 // rate in proportion to its part of the rate. With rate 8.0,
                                 // breakdown "6,2" and 4.00 of tax at that rate, it prints 3.00
                                 // and 1.00. A non-numeric part throws. The tax entry is matched
                                 // by exact percentage equality.
                                 val tax_part = tpp.toDouble()/tax_object.percentage*tax
                                 labelsData.add(arrayListOf(labeles[i], Utils().formatMoney(tax_part)))
                             }
                         }
                     }

                 }
            }
        }
        // The header is two empty strings with height 0, so only data rows print. Labels are right
        // aligned and amounts are centered.
        val totalsTable = Table(board!!, lineWidth, listOf("", ""), labelsData)
        totalsTable.setHeaderHeight(0)
        totalsTable.setGridMode(Table.GRID_NON)
        totalsTable.setHeaderGridMode(Table.GRID_NON)
        totalsTable.setColAlignsList(arrayListOf(Block.DATA_MIDDLE_RIGHT, Block.DATA_CENTER))
        return totalsTable
    }
    
    //cc_footer - custom footer used when a 'cc' payment exists
    fun getTextReceipt (customHeader: String? = null, customFooter: String? = null, forceHideItems: Boolean = false): String { 
        board = Board(lineWidth)
        currentIndex = -1
        // An empty receipt_config means every setting comes from defaultConfig. Non-empty text
        // that is not valid JSON makes the JSONObject constructor throw.
        val receiptConfig = if (location.receipt_config.length > 0) JSONObject(location.receipt_config) else JSONObject()
        // LOGO
        outputLine("logo", receiptConfig, "__LOGO__")
        // HEADER
        outputLine("name", receiptConfig, location.name) 
        // A non-empty customHeader replaces the configured header text. Either one still prints
        // only when show_header is true.
        if (!customHeader.isNullOrEmpty())
            outputLine("header", receiptConfig, customHeader)
        else { 
            val receiptHeader = getReceiptParam(receiptConfig, "header") as String

            outputLine("header", receiptConfig, receiptHeader)
        }
        outputLine("address", receiptConfig, location.street) 
        // The city, state and postcode line prints only when city is non-empty, under the address
        // settings.
        if (location.city.length > 0)
            outputLine("address", receiptConfig, location.city +" "+location.state+" "+location.postcode) 
        outputLine("email", receiptConfig, location.email) 
        outputLine("phone", receiptConfig, location.phone) 
        outputLineBreak()
        // TRANSACTION INFO
        val paymentList = order?.paymentList?:savedOrder!!.paymentList!!
        val orderStatus = order?.order?.status?:savedOrder!!.order?.status

        // Word used in the saved-order ID line: Refund for refund, voided and void, Waste for
        // wasted, and Order otherwise.
        var operWord = "Order"
        if (orderStatus == "refund")
            operWord = "Refund"
        if (orderStatus == "wasted")
            operWord = "Waste"
        if (orderStatus == "voided")
            operWord = "Refund"
        if (orderStatus == "void")
            operWord = "Refund"
        val settingRepo = SettingRepository.existing
        val orderItemList = order?.itemList
        val savedOrderItemList = savedOrder?.itemList
        // The items table is skipped when forced, when hide_items is "true", or when neither order
        // has lines.
        if (!forceHideItems && getReceiptParam(receiptConfig, "hide_items") != "true" &&
            ((orderItemList != null && orderItemList.isNotEmpty()) || (savedOrderItemList != null && savedOrderItemList.isNotEmpty()))
        ) {
            val itemsTable = outputItemsTable(orderItemList?: listOf(), savedOrderItemList?: listOf(), receiptConfig)
            board!!.appendTableTo(currentIndex, Board.APPEND_BELOW, itemsTable)
        }
        // Moves currentIndex to the lowest block under the current one, so the next pieces go
        // beneath the items table. This step runs even when no items table was added.
        currentIndex = board!!.getBlock(currentIndex)!!.mostBelowBlock.index
        // Gift receipts print no totals table.
        if (!isGiftReceipt) {
            val totalsTable = outputTotalsTable(receiptConfig)
            board!!.appendTableTo(currentIndex, Board.APPEND_BELOW, totalsTable)
            // Sets currentIndex to one past the index of the lowest block under the current one,
            // and appendBlock then chains the following lines from that index.
            currentIndex =  board!!.getBlock(currentIndex)!!.mostBelowBlock.index + 1
        }
        outputLineBreak()
        //order/waste info
        if (orderStatus == "wasted")
            outputLine("generictext", receiptConfig, "WASTE OPERATION")
        
        if (orderStatus == "refund")
            outputLine("generictext", receiptConfig, "REFUND OPERATION")

        if (orderStatus == "void" || orderStatus == "voided")
            outputLine("generictext", receiptConfig, "VOID OPERATION")

            

        // Current orders print the terminal reference. Saved orders print the ID with the
        // operation word, e.g. Refund ID: 42.
        if (order != null)
            outputLine("orderId", receiptConfig, "Terminal ref. no: " + order!!.order?.id)
        else
            outputLine("orderId", receiptConfig, operWord + " ID: " + savedOrder?.order?.id)

        // The daily number prints only when this setting is "true" and the attribute is non-empty.
        // It reuses the orderId show and alignment settings.
        if (settingRepo.getSetting("daily_order_number") == "true") { //daily order number
            val number = order?.order?.getAdditional("daily_number") ?: savedOrder?.order?.getAdditional("daily_number")?: ""
            if (number.length > 0)
                outputLine("orderId", receiptConfig, "Number: " + number)
        }

        outputLine("employeeName", receiptConfig, "Employee: " + (order?.order?.employee_name?:savedOrder?.order?.employee_name)) 
        // Customer
        val customer_name = order?.order?.customer_name?: (savedOrder?.order?.customer_name?:"")
        // The customer line is added only for a non-empty name, and show_customerName must still
        // be true.
        if(customer_name.length > 0)
            outputLine("customerName", receiptConfig, "Customer: " + customer_name) 
        
        // Customer address
        val address = customer?.address
        // The address can be long, so it is wrapped to the line width through outputMultiLine. The
        // address, phone and company lines are all off by default.
        if(!address.isNullOrEmpty())
            outputMultiLine("customerAddress", receiptConfig, "Address: " + address) 
        // Customer phone
        val phone_number = customer?.phone_number
        if(!phone_number.isNullOrEmpty())
            outputLine("customerPhone", receiptConfig, "Phone: " + phone_number) 
        

        // order note
        val orderNote = savedOrder?.order?.note?: order?.order?.note
        // The saved order's note is read first. Note lines are off by default through
        // show_orderNote.
        if (!orderNote.isNullOrEmpty())
            outputLine("orderNote", receiptConfig, "Note: " + orderNote) 

        // customer company
        val company = customer?.company
        if(!company.isNullOrEmpty())
            outputLine("customerCompany", receiptConfig, company)

        // TAB NAME        
        val screenName = order?.order?.screen_name?:(savedOrder?.order?.screen_name?:"")
        
        // Screen names starting with seat- always print, formatted by formatSeat. Other names
        // print only when show_tabname is true. Both use the employee name alignment and bypass
        // outputLine, so an empty screen name still adds a block when show_tabname is on.
        if (screenName.startsWith("seat-")) {
            val block = Block(board!!, lineWidth - 2, 1, Utils().formatSeat(screenName))
            block.allowGrid(false) 
            block.setDataAlign(parseAlign(getReceiptParam(receiptConfig, "employeeName_alignment")))
            appendBlock(block)
        } else if (getReceiptParam(receiptConfig, "show_tabname") == true) {
            val block = Block(board!!, lineWidth - 2, 1, screenName)
            block.allowGrid(false) 
            block.setDataAlign(parseAlign(getReceiptParam(receiptConfig, "employeeName_alignment")))
            appendBlock(block)
        }

        //check what we have
        var cc_auth_exists = paymentList.filter{(if (order != null) (it as Orderpayment).method_code else (it as Savedorderpayment).method_code) == "cc" && (filterPaymentId == null || it.id == filterPaymentId) }.count() > 0
        
        // cc_auth payments are only taken from current orders
        val authCodes = paymentList.filter{ val code = (if (order != null) (it as Orderpayment).method_code else (it as Savedorderpayment).method_code); (code == "cc" || (order != null && code == "cc_auth")) && (filterPaymentId == null || it.id == filterPaymentId) }
        // Card lines print for each cc payment, and for cc_auth on a current order only when no cc
        // payment exists. Each field prints only when it is non-empty or, for the amount,
        // positive.
        for (payment in authCodes) {
            val code = (if (order != null) (payment as Orderpayment).method_code else (payment as Savedorderpayment).method_code)
            if (code == "cc_auth" && cc_auth_exists)
                continue

            val auth_code = (if (order != null) (payment as Orderpayment).auth_code else (payment as Savedorderpayment).auth_code)
            if (auth_code.length > 0)
                outputLine("authCode", receiptConfig, "Approval: " + auth_code)
            
            val card_name = (if (order != null) (payment as Orderpayment).card_name else (payment as Savedorderpayment).card_name)
            if (card_name.length > 0)
                outputLine("cardName", receiptConfig, "Card name: " + card_name)

            val balance = (if (order != null) (payment as Orderpayment).getAdditional("balance") else (payment as Savedorderpayment).getAdditional("balance"))
            if (balance.length > 0) {
                val balance_amount = balance.toDoubleOrNull()
                if (balance_amount != null)
                    // The stored balance is divided by 100 before formatting, so 1234 shows as
                    // 12.34.
                    outputLine("balance", receiptConfig, "EBT Balance: " + Utils().formatMoney(balance_amount/100))
            }
                

            val digits = (if (order != null) (payment as Orderpayment).digits else (payment as Savedorderpayment).digits)
            if (digits.length > 0)
                outputLine("lastDigits", receiptConfig, "Last digits: " + digits)
            
            val card_type = (if (order != null) (payment as Orderpayment).card_type else (payment as Savedorderpayment).card_type)
            if (card_type.length > 0)
                outputLine("cardType", receiptConfig, "Card type: " + card_type) 

            val amount = (if (order != null) (payment as Orderpayment).amount else (payment as Savedorderpayment).amount)
            if (amount > 0)
                outputLine("transAmount", receiptConfig, "Amount: " + Utils().formatMoney(amount))
                
        }

        //giftcards
        val gcList = paymentList.filter{(if (order != null) (it as Orderpayment).method_code else (it as Savedorderpayment).method_code) == "gc" && (filterPaymentId == null || it.id == filterPaymentId) }
        // All gift card numbers go on one line, separated by commas.
        if (gcList.isNotEmpty()) {
            var gc_codes = gcList.map{if (order != null) (it as Orderpayment).ref_num else (it as Savedorderpayment).ref_num}.joinToString(",")
            outputLine("gcNo", receiptConfig, "Gift card no: " + gc_codes)
        }

        // RECEIPT STAMP
        val context = OrderRepository.existing.context
        // Date and time use the device's long date and time formats from the repository's context.
        // Saved orders use inserted_at, and other receipts use the current time.
        var dateFormat = DateFormat.getLongDateFormat(context)
        var timeFormat = DateFormat.getTimeFormat(context)
        val inserted_at = (savedOrder?.order?.inserted_at?:java.sql.Date(System.currentTimeMillis())) 
        val stamp = "Time: " + dateFormat.format(inserted_at) + " " + timeFormat.format(inserted_at)
        // A stamp longer than lineWidth is cut into lineWidth-character pieces, one line each.
        if(stamp.length > lineWidth) {
            for (i in stamp.chunked(lineWidth)) {
                outputLine("receiptStamp", receiptConfig, i) 

            }                
        } else
            outputLine("receiptStamp", receiptConfig, stamp) 

        //order type
        val orderType = savedOrder?.order?.order_type?: (order?.order?.order_type?:"")
        // The order type prints its configured label, or the raw code when the label is empty. It
        // uses footer alignment and has no show_ check.
        if (orderType.length > 0) {
            val label = SettingRepository.existing.getOrderTypeLabel(orderType)
            val text = if (label.length > 0) label else orderType
            val message = "Order type: " + text
            val block = Block(board!!, lineWidth - 2, 1, message)
            block.allowGrid(false)
            block.setDataAlign(parseAlign(getReceiptParam(receiptConfig, "footer_alignment")))
            appendBlock(block)
        }

        //order attr
        val attributes = OrderattributeRepository.existing.cache.filter{it.showonreceipt == true}
        // Attributes cached with showonreceipt true print one line per newline-separated value, as
        // name: value. The saved order's value is read first.
        for (attr in attributes) {
            val value = savedOrder?.order?.getAdditional(attr.code!!)?: order?.order?.getAdditional(attr.code!!)
            if (!value.isNullOrEmpty()) {
                val values = value.split("\n")
                for (v in values) {
                    val message = (attr.name + ": " + v)
                    val block = Block(board!!, lineWidth - 2, 1, message)
                    block.allowGrid(false)
                    block.setDataAlign(parseAlign(getReceiptParam(receiptConfig, "footer_alignment")))
                    appendBlock(block)
                 }
            }
        }
        // ORDER ID
        outputLine("bigOrderId", receiptConfig, "big_font:ORDER " + (order?.order?.id?: savedOrder?.order?.id))

        // FOOTER
        if (customFooter.isNullOrEmpty()) {
            // A tipped card payment, together with ccfooter_skip_on_tip set to "true", suppresses
            // both footers. customFooter is not affected.
            val hasCCTip = authCodes.find{ (if (order != null) (it as Orderpayment).tip_amount else (it as Savedorderpayment).tip_amount) > 0 }
            // footers are skipped when a card payment carries a tip
            val skip = (hasCCTip != null) && SettingRepository.existing.getSetting("ccfooter_skip_on_tip") == "true"

            // Any card or cc_auth entry in authCodes switches to cc_footer. Its default is empty,
            // so by default card receipts print no config footer.
            var footerParamName = "footer"
            if (authCodes.isNotEmpty())
                    footerParamName = "cc_footer"
            
            if (!skip)
                outputMultiLine("footer", receiptConfig, getReceiptParam(receiptConfig, footerParamName) as String)

            
            // Global footers come from settings, chosen the same way as above. They print after
            // the location footer under the same footer show and alignment settings.
            var savedOrderFooterParamName = "global_footer"
            if (authCodes.isNotEmpty())
                    savedOrderFooterParamName = "global_cc_footer"
            
            val globalSettingFooter = settingRepo.getSetting(savedOrderFooterParamName)
            if (!globalSettingFooter.isNullOrEmpty() && !skip)
                outputMultiLine("footer", receiptConfig, globalSettingFooter)
        } else {
            outputMultiLine("footer", receiptConfig, customFooter)
        }        
        // Three blank lines end the receipt, followed by a dot when additional spacing is on.
        outputLineBreak()
        outputLineBreak()
        outputLineBreak()
        if (settingRepo.getSetting("additional_spacing") == "true")
            outputDot()
         
        return board!!.build().preview
    }
}
