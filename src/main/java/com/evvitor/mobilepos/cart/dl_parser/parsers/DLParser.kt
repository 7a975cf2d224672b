package com.evvitor.mobilepos.cart.dl_parser.parsers

import com.evvitor.mobilepos.cart.dl_parser.models.License
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the PDF417 text of an AAMVA driver's licence: one data element per line, each a
 * three-letter element id followed by its value.
 */
class DLParser(private val data: String) {

    fun parse(): License {
        val fields = HashMap<String, String>()
        for (line in data.split('\n', '\r')) {
            // The first element follows the "DL" subfile designator, on the header line or its own.
            val element = FIRST_ELEMENT.find(line)?.groupValues?.get(1) ?: line
            if (element.length > 3 && element.substring(0, 3).all { it.isLetter() && it.isUpperCase() }) {
                fields.putIfAbsent(element.substring(0, 3), element.substring(3).trim())
            }
        }
        // Version 1 cards keep the whole name in DAA as "LAST,FIRST,MIDDLE".
        val fullName = fields["DAA"]?.split(',')
        val lastName = fields["DCS"] ?: fullName?.getOrNull(0)
        val firstName = fields["DAC"] ?: fields["DCT"]?.split(',', ' ')?.first() ?: fullName?.getOrNull(1)
        return License(firstName?.trim(), lastName?.trim(), parseDate(fields["DBB"]), parseDate(fields["DBA"]))
    }

    /**
     * US cards write dates as MMDDCCYY, Canadian and version 1 cards as CCYYMMDD.
     */
    private fun parseDate(value: String?): Date? {
        val digits = value?.filter { it.isDigit() } ?: return null
        if (digits.length != 8) return null
        val pattern = if (digits.substring(0, 2).toInt() > 12) "yyyyMMdd" else "MMddyyyy"
        val format = SimpleDateFormat(pattern, Locale.US)
        format.isLenient = false
        return try {
            format.parse(digits)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val FIRST_ELEMENT = Regex("^(?:ANSI|AAMVA)?.*?DL(D[A-Z]{2}.*)$")
    }
}
