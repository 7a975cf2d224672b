/*
 * Holds a customer's name, email, company and phone number as strings, and only company can be
 * reassigned.
 */
package com.evvitor.mobilepos.db.entity

class CustomersTextIndex(
        val customer_name: String,
        val email: String,
        var company:String,
        val phone_number: String
)
