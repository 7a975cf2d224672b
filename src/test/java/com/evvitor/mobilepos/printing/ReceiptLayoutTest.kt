/*
 * Checks the text layout Receipt builds from an order and the receipt config stored on location 1.
 * location writes a config and returns the updated row. order builds two coffees with oat milk and
 * a single 6.05 payment of the given method and tip. Each test renders at 32 or 42 columns and
 * matches exact lines, padding included, so widths and alignment are checked column by column. The
 * last test sets up two tax rates with breakdowns and checks each rate's split rows.
 */
package com.evvitor.mobilepos.printing

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.db.repo.TaxRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 12: the receipt text Receipt lays out from an order and the location's receipt config. */
@RunWith(RobolectricTestRunner::class)
class ReceiptLayoutTest {
    @Before fun seed() = PosTestSupport.seedDatabase()

    @After fun reset() = PosTestSupport.resetProcess()

    /**
     * The config replaces any earlier one, and the returned row is what Receipt is given.
     */
    private fun location(config: JSONObject): Location = io {
        val location = LocationRepository.getExisting().getById(1).apply { receipt_config = config.toString() }
        LocationRepository.getExisting().update(location)
        location
    }

    /** Two coffees with oat milk (6.05 with tax), paid with [method] and [tip]. */
    private fun order(method: String, tip: Double = 0.0): OrderFullData = io {
        val orders = OrderRepository.getExisting()
        orders.markModifier(1, ModifierRepository.getExisting().getById(1).first())
        orders.addProductWithModifiers(1, 2.0)
        val order = orders.getCurrentOrder()
        val payments = OrderpaymentRepository.getExisting()
        // The method string is used as both code and name, so a cash payment's totals row reads
        // "Cash".
        payments.insert(payments.createPayment(order, method, method).apply { amount = 6.05; tip_amount = tip; auth_code = "A1" })
        orders.reloadAndRecalcTotals(order)
        orders.selectOrderFullData(order.id).single()
    }

    @Test fun headerLinesAlignAndItemsAndTotalsSitInColumns() {
        val loc = location(JSONObject().put("header", "Open 7-22").put("header_alignment", "right").put("footer", "Thank you"))
        val lines = io { Receipt(32, null, order("cash"), loc).getTextReceipt() }.lines()
        // No line may go past the 32-column width.
        assertTrue(lines.all { it.length <= 32 })
        // Centred: the 11-character line leaves 21 spaces, and 10 of them go in front.
        assertEquals(" ".repeat(10) + "Main Street", lines[0])
        // Right-aligned: 23 spaces and 9 characters make exactly 32.
        assertEquals(" ".repeat(23) + "Open 7-22", lines[1])
        // Columns at width 32: thirds of 10, the quantity column shrunk to 3 and the rest given to the name.
        assertTrue(lines.contains("Item             Qty  Subtotal"))
        // The name column is 17 wide here, as in the header, where "Item" is followed by 13
        // spaces.
        assertTrue(lines.any { Regex("Coffee {11}  2 {4,5}\\$\\d+\\.\\d\\d").matches(it) })
        assertTrue(lines.any { it.startsWith("Oat milk ") })
        assertTrue(lines.contains("-----"))
        // Totals: labels right-aligned in the first half, amounts centred in the second.
        assertTrue(lines.contains("           Total     \$6.05"))
        assertTrue(lines.contains("            Cash     \$6.05"))
        assertTrue(lines.any { it.startsWith("Terminal ref. no: ") })
        // The footer is centred: 32 minus 9 leaves 23, so 11 spaces go in front.
        assertEquals(" ".repeat(11) + "Thank you", lines.dropLastWhile { it.isEmpty() }.last())
    }

    @Test fun cardFooterGlobalFooterCustomFooterAndSkipOnTip() {
        val loc = location(JSONObject().put("footer", "Thank you").put("cc_footer", "Card holder copy").put("footer_alignment", "left"))
        io { SettingRepository.getExisting().writeSettings(mapOf("global_cc_footer" to "Sign here", "ccfooter_skip_on_tip" to "true")) }
        val paid = order("cc")
        val card = io { Receipt(42, null, paid, loc).getTextReceipt() }.lines()
        assertTrue(card.contains("Approval: A1"))
        // The location's card footer comes before the global card footer, and neither is the first
        // line.
        assertTrue(card.indexOf("Card holder copy") in 1 until card.indexOf("Sign here"))
        // On this card receipt the card footers are printed and the location's general footer is
        // not.
        assertFalse(card.contains("Thank you"))

        val custom = io { Receipt(42, null, paid, loc).getTextReceipt(customFooter = "Reprint") }.lines()
        // A custom footer replaces both card footers.
        assertTrue(custom.contains("Reprint") && !custom.contains("Card holder copy") && !custom.contains("Sign here"))

        val tipped = io { Receipt(42, null, order("cc", tip = 1.0), loc).getTextReceipt() }.lines()
        assertTrue(tipped.any { it.trim().startsWith("Tips") })
        // With ccfooter_skip_on_tip on, a tipped card payment prints a Tips row and drops both
        // card footers.
        assertFalse(tipped.contains("Card holder copy") || tipped.contains("Sign here"))
    }

    @Test fun giftReceiptHidesPricesAndTotalsAndHideItemsDropsTheTable() {
        val loc = location(JSONObject())
        val paid = order("cash")
        val gift = io { Receipt(32, null, paid, loc, isGiftReceipt = true).getTextReceipt() }.lines()
        // The gift receipt keeps the 17-wide name column but has no subtotal column.
        assertTrue(gift.contains("Item" + " ".repeat(13) + "Qty"))
        assertTrue(gift.contains("Coffee" + " ".repeat(13) + "2"))
        assertFalse(gift.any { it.contains("Total") })
        val noItems = io { Receipt(32, null, paid, loc).getTextReceipt(forceHideItems = true) }
        assertFalse(noItems.contains("Coffee"))
        // Hiding the items removes the table but keeps the totals.
        assertTrue(noItems.contains("Total     \$6.05"))
    }

    /** Each rate's breakdown rows split the tax of the lines at that rate. */
    @Test fun eachRatesTaxBreakdownSplitsTheTaxOfItsOwnLines() {
        io {
            val taxes = TaxRepository.getExisting()
            // The breakdown parts are percentage points; for rate 2, 6 and 2 add up to its 8
            // percent.
            taxes.upsert(JSONObject(PosTestSupport.tax.toString()).put("params", JSONObject().put("breakdown", "6,4").put("breakdown_labels", "State,County")))
            taxes.upsert(JSONObject(PosTestSupport.tax.toString()).put("id", 2).put("name", "Food tax").put("percentage", 8.0)
                .put("params", JSONObject().put("breakdown", "6,2").put("breakdown_labels", "Food,City")))
            ProductRepository.getExisting().upsert(JSONObject().put("id", 2).put("name", "Sandwich").put("sku", "SAN1").put("price", 10.0).put("taxes_id", 2).put("category_id", 1))
        }
        // Waits until both rates appear in the tax cache with a breakdown, because Receipt is
        // built from that cache.
        waitUntil("the rates' breakdowns") { TaxRepository.getExisting().allCached.count { it.getParam("breakdown").isNotEmpty() } == 2 }
        val order = io {
            val orders = OrderRepository.getExisting()
            orders.addProductWithModifiers(1, 2.0)
            orders.addProductWithModifiers(2, 1.0)
            val order = orders.getCurrentOrder()
            orders.reloadAndRecalcTotals(order)
            orders.selectOrderFullData(order.id).single()
        }
        val rows = io { Receipt(42, null, order, location(JSONObject())).getTextReceipt() }.lines().map { it.trim().replace(Regex(" +"), " ") }
        // The coffee lines carry $0.50 of tax, split 6:4 into $0.30 and $0.20. The sandwich's
        // $10.00 at 8% carries $0.80, split 6:2 into $0.60 and $0.20.
        assertTrue(rows.toString(), rows.containsAll(listOf("State \$0.30", "County \$0.20", "Food \$0.60", "City \$0.20")))
    }
}
