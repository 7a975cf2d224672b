/*
 * Pushes customer results into the activity's adapter, and does nothing while there is no adapter.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Customer

fun updateSearchCustomers(activity: MainActivity, customers: List<Customer>) {
    activity.searchCustomersAdapter?.updateData(customers)
}
