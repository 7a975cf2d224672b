/*
 * Builds the plain-text body of a daily, shift or employee sales report from a JSON summary, ready
 * for printing. getTextReport clears the shared reportText buffer and then appends lines through
 * addLine in a fixed order: header, sales and breakdowns, tips, per-employee rows, payment
 * methods, extras from the "additional" object, payouts, and finally the cash reconciliation. The
 * permission flags passed in decide which of these blocks appear. The two makeShiftReport
 * overloads gather the shift, location, employees and permissions from repositories, load the
 * report JSON through the network service, and pass everything to getTextReport with type "shift".
 * Category, price-rule and payment-method names are looked up in repository caches while the text
 * is rendered.
 */
package com.evvitor.mobilepos.printing

import android.annotation.SuppressLint
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.CategoryRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.PriceruleRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.ShiftRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.optDouble1
import com.evvitor.mobilepos.optString1

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.sequences.asSequence

import org.json.JSONArray
import org.json.JSONObject

class Report {

    /**
     * Collects the report lines. Each getTextReport call resets it, so after a call it holds only
     * that call's body, without the trailing spacing that is added on return.
     */
    var reportText = ""

    /**
     * Appends one line ending in "\n". Every output line goes through here, so the printed order
     * is the call order.
     */
    fun addLine(line: String) {
        reportText += line + "\n"
    }


    /**
     * Renders the report text. type selects the variant ("daily", "shift", "employee", or a value
     * ending in "employee"). report supplies totals under keys such as "grand_total" and
     * "<code>_paid", plus an "additional" object; numbers read with optDouble default to 0.0.
     * productBreakdown and modifiersBreakdown print only when non-null.
     */
    fun getTextReport(
        type: String,/*daily/shift/employee*/
        deviceName: String,
        employeeName: String,
        employees: List<Employee>,

        location: Location,
        shift: Shift?,
        report: JSONObject,

        printLocation: Boolean = false,
        printExpectedCash: Boolean = false,
        employeeBreakdown: JSONArray? = null,
        fullReportsEnabled: Boolean = false,
        cashReportsEnabled: Boolean = false,
        tipReportsEnabled: Boolean = false,
        employeeReportsEnabled: Boolean = false,
        cardBreakdown: Boolean = false,
        categoryBreakdown: Boolean = false,
        productBreakdown: JSONArray? = null,
        modifiersBreakdown: JSONArray? = null
    ): String {
        val utils = Utils()
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        // The timestamp is taken once, at minute precision, so every header line that shows it
        // agrees.
        val currentDatetime = dateFormat.format(Date())

        // Clearing is needed because reportText is an instance field. Without it, a second call on
        // the same Report would print the previous report ahead of the new one.
        reportText = ""

        // A report that carries "period_type" gets no title line; it shows its period lines
        // further down instead.
        if (!report.has("period_type")) {
            if (type == "shift") {
                addLine("Shift report - shift ID: ${shift?.id}")
            } else {
                addLine("Daily report")
            }
        }
        if (printLocation) {
            addLine("Location: ${location.name}")
        }
        // "employee" itself ends with "employee", so this test means: shift reports, plus any type
        // whose name ends in "employee", show the employee name.
        if (type == "shift" || type == "employee" || type.endsWith("employee")) {
            addLine("Employee: ${employeeName}")
        }

        if (deviceName.isNotBlank()) {
            addLine("Terminal: ${deviceName}")
        }

        // Period reports show the period type, the period and a "Printed On" stamp. All other
        // reports show only the stamp, labelled "Date".
        if (report.has("period_type")) {
            addLine("Period type: ${report.optString1("period_type", "")}")
            addLine("Period: ${report.optString1("period", "")}")
            addLine("Printed On: $currentDatetime")
        } else {
            addLine("Date: $currentDatetime")
        }

        val dataSplit = " - "
        val refundsLabel = " refunds: "
        val ccKey = "cc"
        val colonSpace = ": "

        // The sales section (categories, products, modifiers, open tabs, totals, refunds,
        // discounts) needs full-report permission, or employee-report permission when the type is
        // exactly "employee".
        if (fullReportsEnabled || (type == "employee" && employeeReportsEnabled)) {
            if (categoryBreakdown) {
                addLine("${type.capitalize()} sales by category: ")
                val additional = report.optJSONObject("additional")
                var byDepartment = HashMap<String, Double>()
                val categoryDept = HashMap<Int, String>()//<category_id, dept>
                // The keys are copied to a list once, so both passes below (totals, then taxes)
                // walk the same keys. With no "additional" object, both passes see nothing and
                // only the heading prints.
                val keys = additional?.keys()?.asSequence()?.toList() ?: listOf<String>()
                val tmpSales = ArrayList<String>();
                loop@for(key in keys){
                    if( !key.startsWith("categorytotal_") ){
                        //skip all but category totals
                        continue@loop
                    }
                    // Keys look like "categorytotal_<id>", so "categorytotal_12" becomes category
                    // 12. toInt throws NumberFormatException if the suffix is not an integer. An
                    // id of 0 or below prints as Uncategorized.
                    val categoryId = key.replace("categorytotal_", "").toInt()
                    val total = additional!!.getDouble(key)

                    if (categoryId > 0) {
                        val category = CategoryRepository.getExisting().getById(categoryId)?.firstOrNull()
                        // Only categories with a non-empty "department" value feed byDepartment
                        // and categoryDept. A category missing from the repository still prints,
                        // labelled "<Deleted>".
                        if (category != null && category!!.getAdditional("department").length > 0) {
                            val dept = category.getAdditional("department")
                            if (!byDepartment.containsKey(dept)) {
                                byDepartment.put(dept, 0.0)
                            }
                            // Department totals add up category totals including tax. For example,
                            // two "Bar" categories at 30.0 and 20.0 give Bar = 50.0 before the tax
                            // pass.
                            byDepartment[dept] = byDepartment[dept]!! + total
                            categoryDept[category.id] = dept
                        }
                        tmpSales.add("$dataSplit${category?.name?.take(25) ?: "<Deleted>"}${colonSpace}${utils.formatMoney(total)}")
                    } else {
                        tmpSales.add("$dataSplit" + "Uncategorized${colonSpace}${utils.formatMoney(total)}")
                    }
                }
                // Every string starts with the same " - " prefix, so sorting whole strings acts as
                // a name sort. "Uncategorized" lands alphabetically among the names, not at the
                // end.
                tmpSales.sort();
                for(tmp in tmpSales){
                    addLine(tmp)
                }
                if(!byDepartment.isEmpty()){
                    loop@for(key in keys){
                        if( !key.startsWith("categorytax_") ){
                            //skip all but category taxes
                            continue@loop
                        }
                        val total = additional!!.getDouble(key)
                        // Tax keys look like "categorytax_<id>_<suffix>", and only the part before
                        // the first underscore is used, so "categorytax_12_3" maps to category 12.
                        // That tax is subtracted from the category's department: Bar 50.0 minus
                        // 4.5 tax prints 45.5. Taxes for categories without a department are
                        // ignored.
                        var tmp = key.replace("categorytax_", "");
                        var tmp_arr = tmp.split("_");
                        val categoryId = tmp_arr[0].toInt();
                        var dept = categoryDept[categoryId] ?: ""
                        if(dept.isNotEmpty()){
                            byDepartment[dept] = byDepartment[dept]!! - total;
                        }
                    }
                    addLine("${type.capitalize()} sales by dept(excl tax): ")
                    // byDepartment is a HashMap, so departments print in no defined order.
                    for(dept in byDepartment.keys){
                        val value = byDepartment[dept]!!
                        addLine("$dataSplit${dept}${colonSpace}${utils.formatMoney(value)}")
                    }
                }
            }


            if (productBreakdown != null) {

                addLine("Product breakdown:")
                val productBreakdowns = productBreakdown
                var categories = ArrayList<String>()
                val productsByCategory = ArrayList<JSONObject>()
                // The first pass records distinct category names in first-seen order and keeps
                // every product. The loop below groups products under those names, so categories
                // print in the order they first appear, and products keep array order within each
                // category.
                for (i in 0 until productBreakdowns.length()) {
                    val productReportItem = productBreakdowns.getJSONObject(i)
                    val category = productReportItem.optString1("category", "")
                    if (!categories.contains(category)) {
                        categories.add(category)
                    }
                    productsByCategory.add(productReportItem)
                }

                for (category in categories) {
                    val products = productsByCategory.filter { it.optString1("category", "") == category }
                    // An empty category prints as "Uncategorized". Category labels are cut to 15
                    // characters and product names to 20. getString throws JSONException when a
                    // product has no "name".
                    val categoryLabel = if (category.isEmpty()) "Uncategorized" else category.take(15)
                    addLine(" Category: ${categoryLabel}")
                    for (product in products) {
                        val productName = product.getString("name").take(20)
                        val totalAmount = product.optDouble1("total_amount", 0.0)
                        val totalQty = product.optDouble1("total_qty", 0.0)
                        val totalAmountRefunded = product.optDouble1("total_refunded", 0.0)
                        val totalQtyRefunded = product.optDouble1("total_qty_refunded", 0.0)
                        // A sales line prints only when the quantity is positive, and a refund
                        // line only when the refunded quantity is positive, so an item with only
                        // refunds shows just its refund line. The quantity is appended in
                        // parentheses, e.g. "(3.0)".
                        if ((totalQty ?: 0.0) > 0) {
                            addLine("$dataSplit${productName}${colonSpace}${utils.formatMoney(totalAmount!!)}" + "(${totalQty})")
                        }
                        if ((totalQtyRefunded ?: 0.0) > 0) {
                            addLine("$dataSplit${productName}${refundsLabel}${utils.formatMoney(totalAmountRefunded!!)}" + "(${totalQtyRefunded})")
                        }
                    }
                }
            }

            if (modifiersBreakdown != null) {

                addLine("Modifiers breakdown:")
                val productBreakdowns = modifiersBreakdown
                // Modifiers are listed flat in array order, with no category grouping. They follow
                // the same positive-quantity rules as products.
                for (i in 0 until productBreakdowns.length()) {
                    val product = productBreakdowns.getJSONObject(i)
                    val productName = product.getString("name").take(20)
                    val totalAmount = product.optDouble1("total_amount", 0.0)
                    val totalQty = product.optDouble1("total_qty", 0.0)
                    val totalAmountRefunded = product.optDouble1("total_refunded", 0.0)
                    val totalQtyRefunded = product.optDouble1("total_qty_refunded", 0.0)
                    if ((totalQty ?: 0.0) > 0) {
                        addLine("$dataSplit${productName}${colonSpace}${utils.formatMoney(totalAmount!!)}" + "(${totalQty!!})")
                    }
                    if ((totalQtyRefunded ?: 0.0) > 0) {
                        addLine("$dataSplit${productName}${refundsLabel}${utils.formatMoney(totalAmountRefunded!!)}" + "(${totalQtyRefunded!!})")
                    }
                }
            }

            val refundedAmount = report.optDouble("refunded_amount", 0.0)
            val discountAmount = report.optDouble("discount", 0.0)

            val refundedTaxAmount = report.optDouble("refunded_tax", 0.0)
            val taxAmount = report.optDouble("tax_amount", 0.0)
            // Sales before tax is grand_total minus tax_amount, e.g. 110.0 - 10.0 = 100.0. Refunds
            // are not deducted here; they are shown separately below.
            val totalSalesExcTax = report.optDouble("grand_total", 0.0) - report.optDouble("tax_amount", 0.0)
            val totalSales = report.optDouble("grand_total", 0.0)


            var settings = SettingRepository.getExisting();

            // Open tabs print only when the "print_open_tickets" setting is exactly the string
            // "true".
            var printOpenTabs = settings.getSetting("print_open_tickets") == "true";

            if (printOpenTabs) {
                var repo = OrderRepository.getExisting()

                // The count comes from getOrdersExclDefault, while the sums below walk
                // getOrdersFull. The sums are computed only when the count is above zero.
                var openTicketsCnt = repo.getOrdersExclDefault().size

                addLine("Open tabs:")
                addLine(dataSplit + "cnt" + colonSpace + openTicketsCnt)

                if (openTicketsCnt > 0) {
                    var totalOpenTickets = repo.getOrdersFull()

                    var sales = 0.0
                    var cash = 0.0
                    var cc = 0.0
                    for (full: OrderFullData in totalOpenTickets) {
                        sales += full.order!!.total
                        var payments = full.paymentList ?: listOf<Orderpayment>()
                        for (pay: Orderpayment in payments) {
                            // Cash counts net of change, so 50.0 tendered with 8.0 change adds
                            // 42.0. Card payments (code "cc") count their full amount, and other
                            // methods are not summed. order!! throws if an entry has no order.
                            if (pay.method_code == "cash") {
                                cash += pay.amount - pay.change
                            }
                            if (pay.method_code == ccKey) {
                                cc += pay.amount
                            }
                        }
                    }
                    // Each open-tab sum prints only when positive, with a literal "$" placed
                    // before the formatted amount.
                    if (sales > 0) {
                        addLine("${dataSplit}sales: $${utils.formatMoney(sales)}")
                    }
                    if (cash > 0) {
                        addLine("${dataSplit}cash: $${utils.formatMoney(cash)}")
                    }
                    if (cc > 0) {
                        addLine("${dataSplit}cc: $${utils.formatMoney(cc)}")
                    }
                }
            }

            addLine("Transactions: ${report.optInt("orders_cnt", 0)}")

            addLine("Total $type sales: ")
            addLine("${dataSplit}Before tax: ${utils.formatMoney(totalSalesExcTax)}")
            addLine("${dataSplit}Tax: ${utils.formatMoney(taxAmount)}")
            // The refunded-tax lines are indented further and show tax after refunds, e.g. 10.0
            // tax minus 1.0 refunded prints 9.0.
            if (refundedTaxAmount > 0) {
                addLine("  ${dataSplit}Refunded tax: ${utils.formatMoney(refundedTaxAmount)}")
                addLine("  ${dataSplit}After refunds: ${utils.formatMoney(taxAmount - refundedTaxAmount)}")
            }
            addLine("${dataSplit}Total: ${utils.formatMoney(totalSales)}")
            // The after-refunds figure is the grand total minus refunded_amount, e.g. 110.0 - 22.0
            // = 88.0. It prints only when some refund exists.
            if (refundedAmount > 0.0) {
                addLine("${dataSplit}After refunds: ${utils.formatMoney(totalSales - refundedAmount)}")
                addLine("Refunds: ${utils.formatMoney(refundedAmount)}")
            }

            if (discountAmount > 0) {
                addLine("Discounts: ${utils.formatMoney(discountAmount)}")
            }
        }

        // Tips and cashback are net of their refunds, so tips of 18.0 with 3.0 refunded give 15.0.
        // tipAmount is reused for the tips line, the card "Incl tips" line and the employee cash
        // line, so all three agree.
        val tipAmount = report.optDouble("tip_amount", 0.0) - report.optDouble("tip_refunded", 0.0)
        val cashbackAmount = report.optDouble("cashback_amount", 0.0) - report.optDouble("cashback_refunded", 0.0)
        // Tips need full, tip, or employee-report permission (the last only when the type is
        // "employee"), and they print only when the net amount is positive.
        if ( (fullReportsEnabled || tipReportsEnabled || (employeeReportsEnabled && type == "employee")) && tipAmount > 0) {
            addLine("Tips(credit card): ${utils.formatMoney(tipAmount)}")
        }

        // This block runs for any type except "employee" when full or tip permission is on. Rows
        // print only on "daily" reports, for entries whose shift_id is 0 and whose positive
        // employee_id matches someone in employees; unmatched ids are skipped.
        if (employeeBreakdown != null && type != "employee") {
            if (fullReportsEnabled || tipReportsEnabled) {
                for (j in 0 until employeeBreakdown.length()) {
                    val employeeJson = employeeBreakdown.getJSONObject(j)
                    val employeeShiftId = employeeJson.optInt("shift_id", 0)
                    val employeeId = employeeJson.optInt("employee_id", 0)

                    if (type == "daily" && employeeShiftId == 0 && employeeId > 0) {
                        val tmpEmpl = employees.firstOrNull { it.id == employeeId }
                        if (tmpEmpl != null) {
                            val employeeName = tmpEmpl.name
                            val employeeTotal = employeeJson.optDouble("grand_total", 0.0)

                            addLine("  |sale - ${employeeName}${colonSpace}${utils.formatMoney(employeeTotal)}")
                            val employeeTipAmount = employeeJson.optDouble("tip_amount", 0.0) - employeeJson.optDouble("tip_refunded", 0.0)
                            addLine("  |tip - ${employeeName}${colonSpace}${utils.formatMoney(employeeTipAmount)}")

                            // The cash row is added only when the "print_employee_breakdown"
                            // setting is "with_cash". It shows that employee's cash paid minus
                            // cash refunded.
                            if (SettingRepository.getExisting().getSetting("print_employee_breakdown") == "with_cash") {
                                val employeeCashPaid = employeeJson.optDouble("cash_paid", 0.0)
                                val employeeCashRefunded = employeeJson.optDouble("cash_refunded", 0.0)
                                addLine("  |cash - ${employeeName}${colonSpace}${utils.formatMoney(employeeCashPaid - employeeCashRefunded)}")
                            }
                        }
                    }
                }
            }
        }

        // The list order is the print order of payment methods. "Total paid" sums "<code>_paid"
        // for each code, so cash 100.0 plus cc 200.0 gives 300.0, and a code absent from the
        // report adds 0.0. Walk-outs under "nopay_paid" are not in this total.
        var paymentsList = listOf<String>(
            "cash",
            ccKey,
            "custom",
            "custom1", "custom2",
            "check",
            "gc",
            "invoice",
            "crypto"
        )
        var totalPayments = 0.0
        for (code in paymentsList) {
            totalPayments += report.optDouble(code + "_paid", 0.0)
        }

        // Total paid is computed for every type but printed only on full reports.
        if (fullReportsEnabled) {
            addLine("Total paid: ${utils.formatMoney(totalPayments)}")
        }

        for (paymentCode in paymentsList) {
            // A method prints when full reports are on, when it is cash and cash reports are on,
            // or when the type is exactly "employee" with employee reports on. Otherwise it is
            // skipped entirely, including its refund lines.
            if (!fullReportsEnabled && !(paymentCode == "cash" && cashReportsEnabled) && !(type == "employee" && employeeReportsEnabled)) {
                continue
            }

            // The display name comes from the cached payment method when one exists; otherwise the
            // raw code, such as "custom1", is printed.
            val method = PaymentMethodRepository.getExisting().getMethodFromCache(paymentCode)
            val tmp_name = method?.name ?: paymentCode

            val paidValue = report.optDouble(paymentCode + "_paid", 0.0)
            if (paidValue > 0) {
                addLine("${tmp_name} paid: ${utils.formatMoney(paidValue)}")
            }

            if (paymentCode == ccKey && tipAmount > 0) {
                // paidValue - (0 - tipAmount) equals paidValue + tipAmount, so 200.0 card paid
                // with 15.0 net tips prints 215.0.
                addLine("Incl tips: ${utils.formatMoney(paidValue - (0 - tipAmount))}")
            }
            if (paymentCode == ccKey && cashbackAmount > 0) {
                addLine("Cashback: ${utils.formatMoney(cashbackAmount)}")
                // The cashback total adds card paid, net tips and net cashback, e.g. 200.0 + 15.0
                // + 5.0 = 220.0.
                addLine("Incl cashback: ${utils.formatMoney(paidValue + tipAmount + cashbackAmount)}")
            }

            val refundedValue = report.optDouble(paymentCode + "_refunded", 0.0)
            if (refundedValue > 0) {
                addLine("${tmp_name} refunded: ${utils.formatMoney(refundedValue)}")

                // The after-refunds line needs both a refund and a positive paid amount, e.g.
                // 100.0 paid minus 12.0 refunded prints 88.0.
                if (paidValue > 0) {
                    addLine("${tmp_name} after refunds: ${utils.formatMoney(paidValue - refundedValue)}")
                }
            }

            if (tipReportsEnabled || employeeReportsEnabled) {
                // On employee reports the cash line subtracts card tips from net cash, e.g. 300.0
                // paid, 20.0 refunded and 15.0 tips give 265.0.
                if (type == "employee" && paymentCode == "cash") {
                    addLine("Cash minus CC tips: ${utils.formatMoney(paidValue - refundedValue - tipAmount)}")
                }
            }
        }

        // Walk-outs are read under "nopay_paid" and print only when positive.
        val unpaidAmount = report.optDouble("nopay_paid", 0.0)
        if (unpaidAmount > 0) {
            addLine("No payment(walked out): ${report.getDouble("nopay_paid")}")
        }

        val additional = report.optJSONObject("additional")
        // Both payout totals start at 0.0 and stay there when "additional" is absent. The
        // expected-cash formulas below use them either way.
        var shiftPayouts = 0.0
        var dailyPayouts = 0.0
        if (additional != null) {
            val cc_types = ArrayList<String>()

            // One pass over the keys collects card types from "cc_paid_<type>" and prints
            // price-rule, redeemed and earned lines as they are met. Those lines therefore follow
            // the JSON object's key iteration order.
            for (key in additional.keys()) {
                if (key.startsWith("cc_paid_")) {
                    cc_types.add(key.removePrefix("cc_paid_"))
                }
                if (key.startsWith("pricerule_")) {
                    // "pricerule_<id>" keys are matched against the cached rules. A rule missing
                    // from the cache, or a total of zero or less, prints nothing.
                    val priceruleId = key.replace("pricerule_", "").toInt()
                    val total = additional.getDouble(key)
                    val rules = PriceruleRepository.getExisting().getRulesCache()
                    val rule = rules.firstOrNull { it.id == priceruleId }
                    if (rule != null && total > 0) {
                        addLine(rule.name + colonSpace + Utils().formatMoney(total))
                    }
                }
                if (key == "redeem_total") {
                    val total = additional.getDouble(key)
                    if (total > 0) {
                        addLine("Redeemed: " + Utils().formatMoney(total))
                    }
                }
                if (key == "reward_total") {
                    val total = additional.getDouble(key)
                    if (total > 0) {
                        addLine("Earned: " + Utils().formatMoney(total))
                    }
                }
            }

            if (cc_types.size > 0) {
                // The card breakdown needs full reports and the card-breakdown setting. Each
                // collected type must have a "cc_cnt_<type>" entry, since getInt throws
                // JSONException otherwise; a missing refund value reads as 0.0.
                if ((fullReportsEnabled) && (cardBreakdown)) {
                    addLine("Card type breakdown:")
                    for (cardType in cc_types) {
                        val ccPaid = additional.getDouble("cc_paid_" + cardType)
                        val ccRefunded = additional.optDouble("cc_refunded_" + cardType, 0.0)
                        val paymentCnt = additional.getInt("cc_cnt_" + cardType)
                        addLine("${dataSplit}$cardType count: ${paymentCnt}")
                        addLine("${dataSplit}$cardType amount: ${utils.formatMoney(ccPaid)}")
                        if (ccRefunded > 0) {
                            addLine("${dataSplit}$cardType${refundsLabel}${utils.formatMoney(ccRefunded)}")
                        }
                    }
                }
            }


            // Every type except "shift" uses daily payouts, and dailyPayouts feeds the daily
            // expected cash below.
            if (type != "shift") {
                dailyPayouts = additional.optDouble("daily_payouts", 0.0)
                if (dailyPayouts > 0) {
                    addLine("Total daily payouts: ${utils.formatMoney(dailyPayouts)}")
                }
                val dailyPayoutsBreakdown = additional.optJSONArray("daily_payouts_breakdown")
                if (dailyPayoutsBreakdown != null) {
                    for (i in 0 until dailyPayoutsBreakdown.length()) {
                        val payout = dailyPayoutsBreakdown.getJSONObject(i)
                        val payoutType = payout.optString1("payout_type", "")
                        val amount = payout.optDouble("amount", 0.0)
                        if (amount > 0) {
                            addLine("Daily payout(${payoutType}): ${utils.formatMoney(amount)}")
                            // Comments are split into 20-character pieces. A 45-character comment
                            // prints as "Comment: " with the first 20, then two indented lines of
                            // 20 and 5. An empty comment yields no pieces, so no Comment line
                            // appears.
                            val commentLines = payout.optString1("comment", "").chunked(20)
                            if (commentLines.isNotEmpty()) {
                                addLine("Comment: ${commentLines.first()}")
                                if (commentLines.size > 1) {
                                    for (lineNum in commentLines.subList(1, commentLines.size)) {
                                        addLine("  $lineNum")
                                    }
                                }
                            }
                        }
                    }
                }

            }


            // Shift reports read shift payouts instead, mirroring the daily block. shiftPayouts is
            // subtracted in the shift cash check.
            if (type == "shift") {
                shiftPayouts = additional.optDouble("shift_payouts", 0.0)
                if (shiftPayouts > 0) {
                    addLine("Total shift payouts: ${utils.formatMoney(shiftPayouts)}")
                }
                val shiftPayoutsBreakdown = additional.optJSONArray("shift_payouts_breakdown")
                if (shiftPayoutsBreakdown != null) {
                    for (i in 0 until shiftPayoutsBreakdown.length()) {
                        val payout = shiftPayoutsBreakdown.getJSONObject(i)
                        val payoutType = payout.optString1("payout_type", "")
                        val amount = payout.optDouble("amount", 0.0)
                        if (amount > 0) {
                            addLine("Shift payout(${payoutType}): ${utils.formatMoney(amount)}")
                            val commentLines = payout.optString1("comment", "").chunked(20)
                            if (commentLines.isNotEmpty()) {
                                addLine("Comment: ${commentLines.first()}")
                                if (commentLines.size > 1) {
                                    for (lineNum in commentLines.subList(1, commentLines.size)) {
                                        addLine("  $lineNum")
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // Daily expected cash starts from 0.0 opening cash: cash paid minus refunded minus daily
        // payouts, e.g. 250.0 - 20.0 - 30.0 = 200.0.
        if (type == "daily" && printExpectedCash) {
            if (fullReportsEnabled || cashReportsEnabled) {
                val startingcash = 0.0
                val cashPaid = report.optDouble("cash_paid", 0.0)
                val cashRefunded = report.optDouble("cash_refunded", 0.0)
                val shouldBe = startingcash + cashPaid - cashRefunded - dailyPayouts

                addLine("Expected cash: ${utils.formatMoney(shouldBe)}")
            }
        }


        if (type == "shift") {
            // Shift expected cash adds the drawer opening amount, e.g. 100.0 + 250.0 - 20.0 - 30.0
            // = 300.0. It is computed even when not printed, because the closing check below needs
            // it.
            val startingCash = shift?.drawer_amount ?: 0.0
            val cashPaid = report.optDouble("cash_paid", 0.0)
            val cashRefunded = report.optDouble("cash_refunded", 0.0)

            val shouldBe = startingCash + cashPaid - cashRefunded - shiftPayouts

            if (printExpectedCash) {
                addLine("Expected cash: ${utils.formatMoney(shouldBe)}")
            }

            var totalCash = shift?.closing_amount ?: 0.0
            // Closing details print only when a positive closing amount exists. When
            // utils.moneyEqual reports a mismatch, the difference is printed as expected minus
            // closing (300.0 expected and 290.0 counted prints 10.0), followed by the parts of the
            // formula.
            if (totalCash > 0) {
                addLine("Shift closing cash: ${utils.formatMoney(totalCash)}")

                if (!utils.moneyEqual(shouldBe, totalCash)) {
                    addLine("Expected: ${utils.formatMoney(shouldBe)}")
                    addLine("Mismatched by: ${utils.formatMoney(shouldBe - totalCash)}")
                    addLine("Expected is calculated as:")
                    addLine("+shift opening: ${utils.formatMoney(startingCash)}")
                    addLine("+paid: ${utils.formatMoney(cashPaid)}")
                    addLine("-refunded: ${utils.formatMoney(cashRefunded)}")
                    addLine("-shift payouts: ${utils.formatMoney(shiftPayouts)}")
                }

                // Banknote counts come from the shift's "banknote_cnt_<n>" values and print as
                // "$<n> bill: <value>", skipping empty ones. Coin counts below use the "cent_<n>"
                // keys directly.
                for (nakit in listOf("cnt_1", "cnt_2", "cnt_5", "cnt_10", "cnt_20", "cnt_50", "cnt_100")) {
                    val desc = shift?.getAdditional("banknote_" + nakit) ?: ""
                    val bill = nakit.removePrefix("cnt_")
                    if (desc!!.isNotEmpty()) {
                        addLine("$${bill} bill: ${desc}")
                    }
                }

                for (coin in listOf("cent_1", "cent_5", "cent_10", "cent_25", "cent_50", "cent_100")) {
                    val desc = shift?.getAdditional(coin) ?: ""
                    val centAmount = coin.removePrefix("cent_")
                    if (desc!!.isNotEmpty()) {
                        addLine("$centAmount cent coin: ${desc}")
                    }
                }
            }
        }

        // When the "additional_spacing" setting is "true", a "." follows the four trailing
        // newlines; otherwise the text ends in blank lines only.
        var empty = ""
        if (SettingRepository.getExisting()
                .getSetting("additional_spacing") == "true"
        ) {
            empty = "."
        }
        return reportText + "\n\n\n\n" + empty
    }



    /**
     * Renders the report for the current shift. It needs a current shift, location and employee;
     * each is force-unwrapped and throws NullPointerException when absent. A non-null
     * closingAmount replaces closing_amount on the loaded shift object before rendering, which
     * turns on the closing-cash section; nothing is saved here.
     */
    fun makeShiftReport(deviceName:String, employeeId:Int, closingAmount:Double?=null): String {
        val shiftRepo = ShiftRepository.getExisting()
        val settingsRepo = SettingRepository.getExisting()
        var shift = shiftRepo.getCurrentShift()!!

        val employeeRepo = EmployeeRepository.getExisting()
        val locRepo = LocationRepository.getExisting()
        val service = Loader.getExisting().getService()


        var location = locRepo.getCurrentLocation()!!;

        var report = service.loadReport(location.id, employeeId, shift.id)
        val employees = employeeRepo.getAllEmployees()

        if(closingAmount != null){
            shift.closing_amount = closingAmount;
        }

        // Employee, product and modifier breakdowns are passed as null, so those sections never
        // print on shift reports. Permissions come from the employee repository and print options
        // from settings compared with "true".
        var reportText = this.getTextReport(
            type = "shift",
            deviceName = deviceName,
            employeeName = employeeRepo.getCurrentEmployee()!!.name,
            employees = employees,

            location = locRepo.getCurrentLocation()!!,
            shift = shift,
            report = report,

            printLocation = settingsRepo.getSetting("print_location_name") == "true",
            printExpectedCash = settingsRepo.getSetting("print_expected_cash") == "true",
            employeeBreakdown = null,
            fullReportsEnabled = employeeRepo.fullReportEnabled(),
            cashReportsEnabled = employeeRepo.cashReportEnabled(),
            tipReportsEnabled = employeeRepo.tipReportEnabled(),
            employeeReportsEnabled = employeeRepo.employeeReportEnabled(),
            cardBreakdown = settingsRepo.getSetting("print_card_breakdown") == "true",
            productBreakdown = null,
            modifiersBreakdown = null
        )
        return reportText
    }

    /**
     * Works like the overload above, but for the shift with reportShiftId; getShift must return it
     * or !! throws. The location is still the current one, and the printed name is the current
     * employee's, which may differ from employeeId.
     */
    fun makeShiftReport(deviceName:String,employeeId:Int, reportShiftId:Int, closingAmount:Double?=null): String {
        val shiftRepo = ShiftRepository.getExisting()
        val settingsRepo = SettingRepository.getExisting()
        var shift = shiftRepo.getShift(reportShiftId)!!

        val employeeRepo = EmployeeRepository.getExisting()
        val locRepo = LocationRepository.getExisting()
        val service = Loader.getExisting().getService()


        var location = locRepo.getCurrentLocation()!!;

        var report = service.loadReport(location.id, employeeId, shift.id)
        val employees = employeeRepo.getAllEmployees()

        if(closingAmount != null){
            shift.closing_amount = closingAmount;
        }

        var reportText = this.getTextReport(
            type = "shift",
            deviceName = deviceName,
            employeeName = employeeRepo.getCurrentEmployee()!!.name,
            employees = employees,

            location = locRepo.getCurrentLocation()!!,
            shift = shift,
            report = report,

            printLocation = settingsRepo.getSetting("print_location_name") == "true",
            printExpectedCash = settingsRepo.getSetting("print_expected_cash") == "true",
            employeeBreakdown = null,
            fullReportsEnabled = employeeRepo.fullReportEnabled(),
            cashReportsEnabled = employeeRepo.cashReportEnabled(),
            tipReportsEnabled = employeeRepo.tipReportEnabled(),
            employeeReportsEnabled = employeeRepo.employeeReportEnabled(),
            cardBreakdown = settingsRepo.getSetting("print_card_breakdown") == "true",
            productBreakdown = null,
            modifiersBreakdown = null
        )
        return reportText
    }




}
