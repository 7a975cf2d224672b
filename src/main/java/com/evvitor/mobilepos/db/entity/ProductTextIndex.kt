package com.evvitor.mobilepos.db.entity

/**
 * Holds search by SKU, name or description.
 */
class ProductTextIndex(val sku: String, val name: String, val description: String)
