/*
 * Builds plain-text kitchen tickets for live orders, saved orders and deleted items, and reports
 * which order lines each ticket contains. Every builder first clears the shared `text` buffer,
 * then appends header lines through `addLine`, then walks the order lines, keeping only those
 * routed to the given device. The builders return the finished text together with the ids of the
 * lines they included, wrapped in `KitchenPrinting`. Flags read from `SettingRepository` switch
 * header sections on or off and decide whether some lines are wrapped in `<invert>` tags. Because
 * the buffer lives on the instance, one `Kitchen` builds one ticket at a time, and each new call
 * discards the previous text.
 */
package com.evvitor.mobilepos.printing

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.Savedorderline
import com.evvitor.mobilepos.db.entity.SavedorderlineModifier
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds one ticket in progress; the three builder methods each reset and refill `text` and return
 * a snapshot of it, so the caller should take the returned `KitchenPrinting` rather than read
 * `text` later.
 */
class Kitchen {
    /**
     * Accumulated ticket text, newline-terminated per line; it is shared by all builder methods
     * and is emptied at the start of each one.
     */
    var text = ""

    fun addLine(line: String){
        // Every appended line ends with a newline, so a line that itself contains newlines adds
        // extra blank lines to the ticket.
        text = "$text$line\n"
    }

    /**
     * Uses the item's `kitchen_name` extra when it is non-empty, otherwise its normal name, then
     * prefixes the quantity. For example, qty 1.0 gives "Burger", 3.0 gives "3 x Burger" and 1.5
     * gives "1.50 x Burger".
     */
    fun formatItem(item: Orderline): String{
        var name = item.name
        val kName = item.getAdditional("kitchen_name")
        if(kName.isNotEmpty()){
            name = kName
        }

        if(item.qty == 1.0){
            return name
        }
        else if((item.qty % 1) == 0.0){
            val q = item.qty.toInt()
            return "$q x $name"
        }else{
            // `String.format` uses the default locale, so the decimal separator can differ between
            // devices.
            return "${String.format("%.2f", item.qty)} x $name"
        }
    }

    /**
     * Modifiers are indented by two spaces; any quantity other than 1 is truncated to an integer,
     * so 2.5 prints as "  2 x name".
     */
    fun formatModifier(modifier: OrderlineModifier): String{
        if(modifier.qty == 1.0){
            return "  ${modifier.name}"
        }else{
            val sQty = modifier.qty.toInt().toString()
            return "  $sQty x ${modifier.name}"
        }
    }

    /**
     * Same name rule as `formatItem`, but a fractional quantity is truncated rather than shown
     * with decimals: 1.5 prints as "1 x name".
     */
    fun formatSavedItem(item: Savedorderline): String{
        var name = item.name
        val kName = item.getAdditional("kitchen_name")
        if(kName.isNotEmpty()){
            name = kName
        }

        if(item.qty == 1.0){
            return name
        }else{
            val sQty = item.qty.toInt().toString()
            return "$sQty x $name"
        }
    }

    fun formatSavedModifier(modifier: SavedorderlineModifier): String{
        if(modifier.qty == 1.0){
            return "  ${modifier.name}"
        }else{
            val sQty = modifier.qty.toInt().toString()
            return "  $sQty x ${modifier.name}"
        }
    }

    /**
     * Builds a ticket for a saved order, always marked PAID in the header. Both `orderData` and
     * its `order` must be non-null, or the `!!` throws. Unlike `printItems`, it ignores each
     * line's print flag and any earlier print results.
     */
    fun printItemsSaved(orderData: SavedorderFullData?, printLabel: Boolean = false, filterByDevice: Device): KitchenPrinting {
        text = ""
        val settingsRepo = SettingRepository.getExisting()

        val printedLines: MutableList<Int> = mutableListOf()
        val order = orderData!!.order!!

        // Both void and refund orders get the banner here, and the ticket is still built in full.
        if(order.status == "void" || order.status == "refund"){
            addLine("THIS IS A VOID/REFUND")
            addLine("OF THE FOLLOWING ORDER")
        }

        addLine("Order ID: ${order.id}(PAID)")
        if(settingsRepo.getSetting("daily_order_number") == "true") {
            val daily_number = order.getAdditional("daily_number")
            if(daily_number.isNotEmpty()){
                addLine("Number: $daily_number")
            }
        }
        // The printed time is the moment of printing, not the order time, on a 12-hour clock with
        // an AM/PM marker.
        val dtf = SimpleDateFormat("yyyy/MM/dd hh:mm a")
        val datetime = dtf.format(Date())
        addLine(datetime)
        addLine("Employee: ${order.employee_name}")

        if(order.customer_name != null){
            addLine("Customer: ${order.customer_name}")
        }

        val customer_id = order.customer_id
        // The address lookup runs only for a positive customer id; null or 0 skips it.
        if(customer_id != null && customer_id > 0){
            val customersRepo = CustomerRepository.getExisting()
            val customer: Customer? = customersRepo.load(customer_id)

            if(customer != null){
                var addr = customer.shipping_address
                var city = customer.shipping_city
                if(addr == null) {addr = ""}
                if(city == null) {city = ""}


                // If the shipping address is empty, both address and city are taken from the
                // billing fields, even when a shipping city was set.
                if(addr.isEmpty()){
                    addr = customer.address
                    city = customer.city
                    if(addr == null) {addr = ""}
                    if(city == null) {city = ""}
                }

                // With city C and address A the line reads "Address: C, A"; with no city it reads
                // "Address: A".
                if(city.isNotEmpty()){
                    city = " $city,"
                }

                // When no address is found, the whole line is omitted, even if a city is known.
                if(addr.isNotEmpty()){
                    addLine("Address:$city $addr")
                }
            }
        }

        if(order.note.isNotEmpty()){
            addLine("Note: ${order.note}")
        }

        // The raw `order_type` value is printed here, with no label lookup.
        val order_type = "Order type: ${order.order_type}"
        if (!order.order_type.isNullOrEmpty()) {
            if (settingsRepo.getSetting("printitems_modifiers_red") == "true") {
                addLine("<invert>$order_type<invert>")
            } else {
                addLine(order_type)
            }
        }

        if(printLabel){
            if(order.label.isNotEmpty())
                addLine("Label: ${order.label}")
        }

        // Adds three newline characters in total, giving blank space between the header and the
        // items.
        addLine("\n\n")

        var cItems = 0
        orderData.itemList?.forEach{ item ->
            val line = item.item!!
            val printers = line.printer_ids
            // Printer ids are matched as exact strings against either the device's numeric id or
            // its `device_id`, so "1,12" matches id 1 or 12 but not 2.
            val printerIds = printers.split(",")

            // With a web printer configured every item is printed; otherwise only items assigned to this device
            var allow = true
            if(printers.isNotEmpty()){
                if(settingsRepo.getSetting("printitems_web_printer").isNullOrEmpty()
                    && !printerIds.contains(filterByDevice.id.toString()) && !printerIds.contains(filterByDevice.device_id)){
                    allow = false
                }
            }

            if (!allow) {
                // Skips only this item; the loop continues with the next one.
                return@forEach
            }

            cItems += 1
            val itemTxt = formatSavedItem(line)
            addLine(itemTxt)

            if(line.note.isNotEmpty()){
                val note = "Note: ${line.note}"
                if(settingsRepo.getSetting("printitems_modifiers_red") == "true"){
                    addLine("<invert>$note<invert>")
                }else{
                    addLine(note)
                }
            }

            // Reset for each item, so a modifier group's name is printed once per item, above the
            // first modifier of that group.
            var printedGroups = mutableListOf<String>()
            item.modifierList?.forEachIndexed { _, itemModifier ->
                var modifierTxt = formatSavedModifier(itemModifier)
                if(settingsRepo.getSetting("printitems_modifiers_red") == "true"){
                    modifierTxt = "<invert>$modifierTxt<invert>"
                }

                val groupName = itemModifier.modgroup_name ?: ""
                if(groupName.isNotEmpty()  && !printedGroups.contains(groupName) )  {
                    addLine(" ${groupName}")
                    printedGroups += groupName
                }

                addLine(modifierTxt)
            }

            // Only ids of lines actually written to the ticket are recorded.
            printedLines.add(line.id)
            addLine("-------------")
        }
        return KitchenPrinting(this.text, printedLines)
    }

    /**
     * Builds the ticket for a live order. Lines are included only if their print flag is set and
     * they are routed to this device, optionally skipping lines already printed with success. Both
     * `orderData` and its `order` must be non-null.
     */
    fun printItems(orderData: OrderFullData?, printLabel: Boolean = false, filterByDevice: Device): KitchenPrinting {
        text = ""
        val settingsRepo = SettingRepository.getExisting()

        val printedLines: MutableList<Int> = mutableListOf()
        val order = orderData!!.order!!

        val printOnVoid = settingsRepo.getSetting("print_items_on_void")
        // A refund produces an empty ticket with no lines unless `print_items_on_void` is "true";
        // void orders are not treated specially here.
        if(order.status == "refund" && printOnVoid != "true"){
            return KitchenPrinting("", emptyList<Int>())
        }

        if(order.status == "refund"){
            addLine("THIS IS A VOID/REFUND")
            addLine("OF THE FOLLOWING ORDER")
        }

        addLine("Order ID: ${order.id}")
        if(settingsRepo.getSetting("daily_order_number") == "true") {
            val daily_number = order.getAdditional("daily_number")
            if (daily_number.isNotEmpty()) {
                addLine("Number: $daily_number")
            }
        }
        // This pattern separates hour and minute with a dot rather than a colon.
        val dtf = SimpleDateFormat("yyyy/MM/dd hh.mm aa")
        val datetime = dtf.format(Date())
        addLine(datetime)
        addLine("Employee: ${order.employee_name}")
        // The seat text comes from `screen_name`, but it is printed only when a table number is
        // set.
        if(order.table_no.isNotEmpty()) {
            addLine(Utils().formatSeat(order.screen_name))
        }

        val customer_name = order.customer_name
        if(customer_name != null ){
            if(customer_name.isNotEmpty()){
                addLine("Customer: ${order.customer_name}")
            }
        }

        if(order.getAdditional("people_cnt").isNotEmpty()) {
            addLine("Guest count: ${order.getAdditional("people_cnt")}")
        }


        // The customer is looked up by guid here, not by the numeric id used for saved orders; the
        // phone line is added whenever a customer is found.
        val customer_guid = order.customer_guid
        if(customer_guid != null && customer_guid.isNotEmpty()){
            val customersRepo = CustomerRepository.getExisting()
            val customer = customersRepo.getByGuid(customer_guid)

            if(customer != null){
                var addr = customer.shipping_address
                var city = customer.shipping_city
                if(addr == null) {addr = ""}
                if(city == null) {city = ""}


                if(addr.isEmpty()){
                    addr = customer.address
                    city = customer.city
                    if(addr == null) {addr = ""}
                    if(city == null) {city = ""}
                }

                if(city.isNotEmpty()){
                    city = " $city,"
                }

                if(addr.isNotEmpty()){
                    addLine("Address:$city $addr")
                }

                addLine("Phone: ${customer.phone_number}")
            }
        }

        if(order.note.isNotEmpty()){
            addLine("Note: ${order.note}")
        }

        // If the order has no type, the first configured order type label is used instead; no line
        // is printed when that is also missing.
        if(settingsRepo.getSetting("allow_order_type") == "true"){
            var orderTypeTxt = ""
            if(order.order_type.isNotEmpty()){
                orderTypeTxt = settingsRepo.getOrderTypeLabel(order.order_type)
                orderTypeTxt = "Order type: $orderTypeTxt"
            }else{
                val firstOrderType = settingsRepo.getFirstOrderTypeLabel()
                if(firstOrderType != null){
                    orderTypeTxt = "Order type: $firstOrderType"
                }

            }

            if(orderTypeTxt.isNotEmpty()){
                if(settingsRepo.getSetting("printitems_modifiers_red") == "true"){
                    addLine("<invert>$orderTypeTxt<invert>")
                }else{
                    addLine(orderTypeTxt)
                }
            }

        }

        if(settingsRepo.getSetting("printitems_print_device") == "true"){
            val devicesRepo = DeviceRepository.getExisting()
            val myDevice = devicesRepo.getCurrentDevice()
            addLine("Device: ${myDevice?.device_name}")
        }

        if(printLabel){
            if(order.label.isNotEmpty())
                addLine("Label: ${order.label}")
        }

        addLine("\n\n")

        var cItems = 0
        // These two values carry state across items: the last sub-order id that got a seat header,
        // and the index of the next seat name to print.
        var seatLoopOrderId = 0
        var currSeatOfAllSeats = 0
        orderData.itemList?.forEach{ item ->
            val line = item.item!!
            val printers = line.printer_ids
            val printerIds = printers.split(",")


            var allow = true
            // Unlike saved orders, there is no web-printer override here: a line with printer ids
            // is printed only on a matching device.
            if(printers.isNotEmpty()){
                allow = false
                if(printerIds.contains(filterByDevice.id.toString()) || printerIds.contains(filterByDevice.device_id)){
                    allow = true
                }
            }

            if(line.print && allow){
                // When set, a line whose print result for this device is "success" is skipped and
                // not recorded again.
                if(settingsRepo.getSetting("printitems_disallow_multiple") == "true") {
                    val printResult = line.getPrintResult(filterByDevice.id)
                    if(printResult?.result == "success"){
                        return@forEach
                    }
                }

                if(settingsRepo.getSetting("printitems_seat_on_allseats") == "true"){
                    // A new seat header is printed whenever the items switch to another sub-order
                    if(order.screen_name.contains(",") && line.order_id != seatLoopOrderId){
                        // Seat names are the comma-separated third dash-separated part of
                        // `screen_name`; "T-5-1,2" gives seats "1" and "2". Items from order ids
                        // 7, 7, 8 then print "Seat: 1" before the first item and a blank line plus
                        // "Seat: 2" before the third.
                        val seats = order.screen_name.split("-")[2].split(",")

                        var sSeat = "Seat: ${seats[currSeatOfAllSeats]}"
                        // Only the first seat header has no blank line before it.
                        if(currSeatOfAllSeats == 0){
                            addLine("$sSeat")
                        }else{
                            addLine("\n$sSeat")
                        }
                        currSeatOfAllSeats += 1
                        seatLoopOrderId = line.order_id
                    }
                }


                cItems += 1
                val itemTxt = formatItem(line)
                addLine(itemTxt)

                if(line.note.isNotEmpty()){
                    val note = "Note: ${line.note}"
                    if(settingsRepo.getSetting("printitems_modifiers_red") == "true"){
                        addLine("<invert>$note<invert>")
                    }else{
                        addLine(note)
                    }
                }

                var printedGroups = mutableListOf<String>()
                item.modifierList?.forEachIndexed { index, itemModifier ->
                    var modifierTxt = formatModifier(itemModifier)
                    if(settingsRepo.getSetting("printitems_modifiers_red") == "true"){
                        modifierTxt = "<invert>$modifierTxt<invert>"
                    }

                    // `modgroup_name` is used directly here, while the saved-order version treats
                    // null as empty.
                    if(itemModifier.modgroup_name.isNotEmpty() && !printedGroups.contains(itemModifier.modgroup_name)) {
                        addLine(" ${itemModifier.modgroup_name}")
                        printedGroups += itemModifier.modgroup_name
                    }

                    addLine(modifierTxt)
                }

                printedLines.add(line.id)
                addLine("-------------")
            }
        }
        return KitchenPrinting(this.text, printedLines)
    }

    /**
     * Builds a "do not prepare" ticket for deleted lines, using the same strict device routing as
     * `printItems` but ignoring print flags and earlier print results. The header is always
     * written, even when no line matches.
     */
    fun deleteReceipt(order: Order, items: List<Orderline>, filterByDevice: Device): KitchenPrinting {
        text = ""
        val printedLines: MutableList<Int> = mutableListOf()

        addLine("ORDER ID: ${order.id}")
        addLine("ITEMS WERE DELETED, ")
        addLine("DO NOT PREPARE:")

        for (item in items) {

            val printers = item.printer_ids
            val printerIds = printers.split(",")

            var allow = true
            if (printers.isNotEmpty()) {
                allow = false
                if (printerIds.contains(filterByDevice.id.toString()) || printerIds.contains(filterByDevice.device_id)) {
                    allow = true
                }
            }

            if(!allow){
                continue
            }


            addLine(item.name.toString())
            printedLines.add(item.id)
            addLine("-------------")
        }

        return KitchenPrinting(this.text, printedLines)
    }

    /**
     * Result of a builder: the ticket text and the ids of the order lines written into it, in
     * printing order.
     */
    class KitchenPrinting(val text: String, val lines: List<Int>){

    }
}
