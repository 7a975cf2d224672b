/*
 * Unit checks of the barcode helpers and the driver-licence parser, with no app launched: check
 * digits, UPC-E to UPC-A expansion, and names and dates read from three licence layouts.
 */
package com.evvitor.mobilepos.orderentry

import com.evvitor.mobilepos.cart.Barcodes
import com.evvitor.mobilepos.cart.dl_parser.parsers.DLParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

/** The parsing rules the scan paths rest on: UPC/EAN check digits and UPC-E expansion, licence barcodes. */
class ScanParsingTest {
    /**
     * Formats a parsed date as yyyy-MM-dd for comparison and passes null through, so a missing
     * date stays null.
     */
    private fun day(d: java.util.Date?) = d?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }

    @Test fun upcAndEanCheckDigitsAndUpcEExpansion() {
        assertTrue(Barcodes.checkEanUpcDigit("036000291452"))
        assertFalse(Barcodes.checkEanUpcDigit("036000291453"))
        assertTrue(Barcodes.checkEanUpcDigit("4006381333931"))
        assertFalse(Barcodes.checkEanUpcDigit("12AB"))
        // Under the standard UPC weighting, the odd places give 0+6+0+2+1+5 = 14, times 3 is 42,
        // and the even places 3+0+0+9+4 add 16, for 58. The check digit is 10 - 8 = 2, which is
        // also why "036000291452" passes above.
        assertEquals(2, Barcodes.getStandardUPCEANChecksum("03600029145"))
        // A last UPC-E digit of 0 gives 12, then 0, then 0000, then 345. With eight digits the
        // check digit 8 is kept, and a last digit of 5 gives 12345, then 0000, then 5.
        assertEquals("01200000345", Barcodes.convertUPCEtoUPCA("0123450"))
        assertEquals("012345000058", Barcodes.convertUPCEtoUPCA("01234558"))
    }

    @Test fun licenceBarcodeGivesNamesAndDatesInUsCanadianAndVersionOneLayouts() {
        val us = DLParser("@\n\u001e\rANSI 636014040002DL00410278ZC03190024DLDAQD1234562\nDCSSMITH\nDACJOHN\nDBB06151990\nDBA06152030\n").parse()
        assertEquals(listOf("JOHN", "SMITH", "1990-06-15", "2030-06-15"), listOf(us.firstName, us.lastName, day(us.birthdate), day(us.expirationDate)))
        val ca = DLParser("ANSI 636012030001DL00000000DLDCSTREMBLAY\nDCTMARIE ANNE\nDBB19851231\n").parse()
        assertEquals(listOf("MARIE", "TREMBLAY", "1985-12-31"), listOf(ca.firstName, ca.lastName, day(ca.birthdate)))
        val v1 = DLParser("DLDAADOE,JANE,Q\nDBB19700101\n").parse()
        assertEquals(listOf("JANE", "DOE", "1970-01-01"), listOf(v1.firstName, v1.lastName, day(v1.birthdate)))
        // Month 13 is not a real month, so the birthdate is null rather than some rolled-over
        // date.
        assertNull(DLParser("DLDCSLEE\nDBB13451990\n").parse().birthdate)
    }
}
