package com.evvitor.mobilepos.cart.dl_parser.models

import java.util.Date

/**
 * The fields read from a driver's licence barcode; a field the barcode lacks stays null.
 */
class License(
    val firstName: String?,
    val lastName: String?,
    val birthdate: Date?,
    val expirationDate: Date?
)
