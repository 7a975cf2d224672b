/*
 * Tests the database, order repository, customer search and totals code under Robolectric,
 * starting each test from data seeded by PosTestSupport and resetting the process afterwards.
 * Order tests build a two-coffee order through the repository singletons and run the database work
 * inside io. Totals tests call Totals directly with plain numbers, and the last test checks that
 * JSON round trips keep time fields.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.Reservation
import com.evvitor.mobilepos.db.entity.Savedorder
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.ModifierRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 3: the Room database at version 103, orders through OrderRepository, customer search, the totals rules. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A getter, so each use calls getExisting again instead of keeping the instance from before a
     * reset between tests.
     */
    private val orders get() = OrderRepository.getExisting()

    @Before fun seed() = PosTestSupport.seedDatabase()

    @After fun reset() = PosTestSupport.resetProcess()

    /** Two coffees with oat milk, paid cash: 2 x 2.50 + 0.50 = 5.50 net, 10% tax on top. */
    private fun orderOfTwoCoffees(): Order = io {
        // The modifier is marked before product 1 is added with quantity 2, and the round-trip
        // test expects it on that line.
        orders.markModifier(1, ModifierRepository.getExisting().getById(1).first())
        orders.addProductWithModifiers(1, 2.0)
        val order = orders.getCurrentOrder()
        val payments = OrderpaymentRepository.getExisting()
        // The payment matches the expected total: 5.50 net plus 10% tax of 0.55 gives 6.05.
        payments.insert(payments.createPayment(order, "cash", "Cash").apply { amount = 6.05 })
        order
    }

    @Test fun orderWithLinesModifiersAndPaymentsRoundTripsAndTotals() {
        assertEquals(103, io { PosDatabase.getExisting().openHelper.readableDatabase.version })
        val order = orderOfTwoCoffees()
        val full = io {
            // Totals are recalculated before the full data is read, so the subtotal of 5.50
            // includes the 0.50 modifiers_total.
            orders.reloadAndRecalcTotals(order)
            orders.selectOrderFullData(order.id).single()
        }
        val line = full.itemList!!.single()
        assertEquals("Coffee", line.item!!.name)
        assertEquals(2.0, line.item!!.qty, 0.0)
        assertEquals(listOf("Oat milk"), line.modifierList!!.map { it.name })
        assertEquals(listOf("cash" to 6.05), full.paymentList!!.map { it.method_code to it.amount })
        with(full.order!!) {
            assertEquals(5.5, subtotal, 0.001)
            assertEquals(0.5, modifiers_total, 0.001)
            assertEquals(0.55, tax, 0.001)
            assertEquals(6.05, total, 0.001)
        }
    }

    @Test fun finishedOrderIsQueuedForUploadAndTheCartMovesToANewOrder() {
        val order = orderOfTwoCoffees()
        val next = io {
            // Setting the status to Pending is what getPendingData checks below, and after
            // removeCurrentOrder, getCurrentOrder must return a new, empty order on the default
            // screen.
            orders.updateOrderStatus(order.id, "Pending")
            orders.removeCurrentOrder()
            orders.getCurrentOrder()
        }
        assertEquals(listOf(order.id), io { orders.getPendingData().map { it.id } })
        assertNotEquals(order.id, next.id)
        assertEquals(OrderRepository.DEFAULT_SCREEN, next.screen_name)
        assertTrue(io { orders.selectOrderFullData(next.id).single().itemList!!.isEmpty() })
    }

    @Test fun deletingAnOrderRemovesItsLinesModifiersAndPayments() {
        val order = orderOfTwoCoffees()
        io { orders.deleteById(order.id) }
        val db = PosDatabase.getExisting().openHelper.readableDatabase
        // Each of the four tables must hold no rows, and the table name is the assertion message,
        // so a failure names the table.
        for (table in listOf("orders", "orderlines", "orderlinemodifiers", "orderpayments")) {
            assertEquals(table, 0, io { db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) } })
        }
    }

    @Test fun cardLockHoldsOnlyTheLockedOrderUntilCleared() {
        // Only id 5 is locked, so id 6 must fail the check, and after clearLock id 5 fails too.
        orders.lockOrder(5)
        assertTrue(orders.checkLock(5))
        assertFalse(orders.checkLock(6))
        orders.clearLock()
        assertFalse(orders.checkLock(5))
    }

    @Test fun customersAreFoundThroughTheTextIndexAndFollowEditsAndDeletes() {
        val repo = CustomerRepository.getExisting()
        io {
            // Explicit ids let deleteById(2) below remove the second customer.
            repo.insert(Customer(guid = "g1", customer_name = "Maria Lopez", email = "maria@example.com", phone_number = "5551234567").apply { id = 1 })
            repo.insert(Customer(guid = "g2", customer_name = "John Doe", company = "Doe Farms", phone_number = "5559876543").apply { id = 2 })
        }
        fun names(q: String) = io { repo.search(q)!!.map { it.customer_name }.sorted() }
        // A trailing * matches as a prefix: "lop*" hits a surname and "555*" both phone numbers,
        // while "farms" is found through the company field.
        assertEquals(listOf("Maria Lopez"), names("lop*"))
        assertEquals(listOf("John Doe"), names("farms"))
        assertEquals(listOf("John Doe", "Maria Lopez"), names("555*"))
        // After the rename the old surname finds nothing and the new one is found, so the search
        // follows updates.
        io { repo.update(repo.search("maria")!!.single().apply { customer_name = "Maria Ruiz" }) }
        assertEquals(listOf<String>(), names("lopez"))
        assertEquals(listOf("Maria Ruiz"), names("ruiz"))
        io { repo.deleteById(2) }
        assertEquals(listOf<String>(), names("john"))
    }

    @Test fun discountsNeverExceedWhatTheyApplyTo() {
        val t = Totals()
        // The arguments are the amount, then the discount: a fixed 5.0 on 3.0 is cut to 3.0, while
        // 2.0 on 3.0 stays 2.0.
        assertEquals(3.0, t.calcDiscount(t.DISCOUNT_FIXED, 3.0, 5.0), 0.0)
        assertEquals(2.0, t.calcDiscount(t.DISCOUNT_FIXED, 3.0, 2.0), 0.0)
        // 100% takes the whole amount unrounded; other percentages are rounded to cents.
        assertEquals(3.333, t.calcDiscount(t.DISCOUNT_PERCENTAGE, 3.333, 100.0), 0.0)
        // 10% of 3.333 is 0.3333, which rounds to 0.33.
        assertEquals(0.33, t.calcDiscount(t.DISCOUNT_PERCENTAGE, 3.333, 10.0), 0.0)
        // Quantity discounts give units free at the unit price, at most the amount.
        assertEquals(8.0, t.calcDiscount(t.DISCOUNT_QTY, 12.0, 2.0, 4.0), 0.0)
        // 4 free units at 2.0 give 8.0, which fits an amount of 12.0 but is cut to 6.0 on an
        // amount of 6.0.
        assertEquals(6.0, t.calcDiscount(t.DISCOUNT_QTY, 6.0, 2.0, 4.0), 0.0)
    }

    @Test fun taxIsAddedToNetPricesAndTakenOutOfGrossPrices() {
        val t = Totals()
        // Net: the tax is rounded to cents and added; the rounding is kept for the order.
        val net = t.calcTax(t.AMOUNT_EXCL_TAX, 0.99, 7.5)
        // 0.99 at 7.5% gives tax of 0.07425, rounded to 0.07, so the amount is 1.06 and
        // roundingDiff is 0.07 - 0.07425 = -0.00425.
        assertEquals(1.06, net.amount, 1e-9)
        assertEquals(0.07, net.tax, 0.0)
        assertEquals(0.07 - 0.07425, net.roundingDiff, 1e-9)
        // Gross: the tax is the part already in the amount, which stays as it is.
        val gross = t.calcTax(t.AMOUNT_INCL_TAX, 121.0, 21.0)
        // 121.0 at 21% holds 121.0 - 121.0 / 1.21 = 21.0 of tax.
        assertEquals(121.0, gross.amount, 0.0)
        assertEquals(21.0, gross.tax, 0.001)
    }

    @Test fun cartRuleDiscountIsCappedOnSalesButNotOnReturns() {
        val order = Order()
        fun line(qty: Double) = Orderline().apply {
            price = 3.0; this.qty = qty; cartrule_discount = 5.0; tax_class_type = 1; tax_percentage = 0.0
        }
        // Sale: price 3.0 less a cart-rule discount of 5.0, cut to 3.0, leaves a total of 0.0.
        val sale = line(1.0).also { Totals().itemCalcTotals(order, it) }
        assertEquals(0.0, sale.total, 0.0)
        assertEquals(3.0, sale.cartrule_discount, 0.0)
        // Return: -3.0 less the full 5.0 gives -8.0, and the discount stays uncapped.
        val ret = line(-1.0).also { Totals().itemCalcTotals(order, it) }
        assertEquals(-8.0, ret.total, 0.001)
        assertEquals(5.0, ret.cartrule_discount, 0.0)
    }

    /** What a saved order and a reservation write about their times, they read back the same. */
    @Test fun savedOrderAndReservationTimesSurviveTheirJson() {
        // inserted_at is written by toJSON and read back by fromJSONData, and both readings must
        // match.
        val saved = Savedorder().fromJSONData(JSONObject().put("id", 1).put("guid", "g1").put("inserted_at", "2024-05-01T10:00:00"))
        assertEquals(saved.inserted_at, Savedorder().fromJSONData(saved.toJSON()).inserted_at)
        val booked = Reservation().fromJSON(JSONObject().put("id", 1).put("guid", "r1")
            .put("period_from", "2024-05-01T18:00:00").put("period_to", "2024-05-01T20:00:00"))
        // The id is put into the JSON from toJSON again before it is read.
        val again = Reservation().fromJSON(booked.toJSON().put("id", 1))
        assertEquals(listOf(booked.period_from, booked.period_to), listOf(again.period_from, again.period_to))
    }
}
