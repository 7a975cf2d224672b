/*
 * Expands UPC-E codes to UPC-A and computes or checks the mod-10 check digit used by UPC and EAN.
 * getStandardUPCEANChecksum does the check-digit math. The check and get methods wrap it, catch
 * its FormatException and return false or 0 instead. checkUpceDigit expands a UPC-E code first,
 * then validates the UPC-A result.
 */
package com.evvitor.mobilepos.cart

import com.google.zxing.FormatException

object Barcodes {

    fun convertUPCEtoUPCA(upce: String): String {
        val upceChars = CharArray(6)
        // Copies characters 1 to 6 and skips the leading number-system digit. Input shorter than 7
        // characters throws here.
        upce.toCharArray(upceChars, 0, 1, 7)
        val result = StringBuilder(12)
        result.append(upce[0])
        val lastChar = upceChars[5]
        // Example: 01234565 gives digits 123456 with last digit 6. The else branch builds 0 12345
        // 0000 6, and the supplied check digit 5 makes 012345000065.
        when (lastChar) {
            '0', '1', '2' -> {
                result.append(upceChars, 0, 2)
                result.append(lastChar)
                result.append("0000")
                result.append(upceChars, 2, 3)
            }
            '3' -> {
                result.append(upceChars, 0, 3)
                result.append("00000")
                result.append(upceChars, 3, 2)
            }
            '4' -> {
                result.append(upceChars, 0, 4)
                result.append("00000")
                result.append(upceChars[4])
            }
            else -> {
                result.append(upceChars, 0, 5)
                result.append("0000")
                result.append(lastChar)
            }
        }
        // Only append check digit in conversion if supplied
        if (upce.length >= 8) {
            result.append(upce[7])
        }
        return result.toString()
    }

    /**
     * Weights digits 3,1,3,... starting from the rightmost one, then returns the digit that brings
     * the sum up to a multiple of 10. Example: 03600029145 gives 14*3+16=58, and 942%10=2.
     */
    fun getStandardUPCEANChecksum(s: CharSequence): Int {
        val length = s.length
        var sum = 0
        var i = length - 1
        while (i >= 0) {
            val digit = s[i] - '0'
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance()
            }
            sum += digit
            i -= 2
        }
        sum *= 3
        i = length - 2
        while (i >= 0) {
            val digit = s[i] - '0'
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance()
            }
            sum += digit
            i -= 2
        }
        return (1000 - sum) % 10
    }

    @Throws(FormatException::class)
    fun checkStandardUPCEANChecksum(s: CharSequence): Boolean {
        try {
            val length = s.length
            if (length == 0) {
                return false
            }
            // Character.digit returns -1 for a non-digit last character, so it can never equal a
            // computed digit and the result is false.
            val check = Character.digit(s[length - 1], 10)
            return getStandardUPCEANChecksum(s.subSequence(0, length - 1)) == check
        } catch (ignored: Exception) {
        }
        return false
    }

    fun checkEanUpcDigit(s: CharSequence): Boolean {
        return checkStandardUPCEANChecksum(s)
    }

    @Throws(FormatException::class)
    fun checkUpceDigit(s: CharSequence): Boolean {
        var s = s
        s= convertUPCEtoUPCA(s.toString()) ?: ""
        return checkStandardUPCEANChecksum(s)
    }

    /**
     * Returns the check digit computed from every character except the last, or 0 when the input
     * is empty or has a non-digit.
     */
    fun getUpceDigit(s: CharSequence): Int {
        var checkDigit =0
        try {
            val length = s.length
            if (length == 0) {
                return 0;
            }
            val ot = Character.digit(s[length - 1], 10)
            checkDigit = getStandardUPCEANChecksum(s.subSequence(0, length - 1));

        } catch (ignored: Exception) {
        }
        return checkDigit
    }
}
