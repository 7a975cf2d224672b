/*
 * Builds a screen name as seat-TOGO_TABLE-name, with spaces turned into underscores, e.g. "Bar
 * Tab" becomes bar_tab.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.cart.Utils

import java.util.Locale

internal fun PaymentmethodAdapter.formatScreenName(screenName: String): String {
    val name = screenName.replace(" ", "_").lowercase(Locale.getDefault())
    val tableCode = Utils().TOGO_TABLE
    return "seat" + "-" + tableCode + "-" + name
}
