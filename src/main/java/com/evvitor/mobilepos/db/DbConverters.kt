package com.evvitor.mobilepos.db

import com.evvitor.mobilepos.cart.DateTypeConvert

const val POS_DB_VERSION = 103

/**
 * The database's type converters: Date stored as epoch milliseconds (cart/DateTypeConvert).
 */
typealias DbConverters = DateTypeConvert
