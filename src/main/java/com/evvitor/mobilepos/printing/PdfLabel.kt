/*
 * Renders one product label onto a single-page PDF and writes it to the app's external files
 * directory as "<barcode>.pdf", returning that path. generate sizes the page from the label
 * config, then draws the header, product name, barcode and price, description and footer, each
 * under the last. All of these share one vertical cursor in currentY, and each output method draws
 * at it and then moves it down. Every config value is read from the caller's JSONObject first,
 * with defaultSettings as the fallback. The layout fields are set by generate, so the output
 * methods give correct positions only when generate calls them.
 */
package com.evvitor.mobilepos.printing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Align
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import com.evvitor.mobilepos.cart.Barcodes
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.optDouble1
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.FormatException
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Holds layout state in mutable fields, so calls to generate on one instance must not overlap.
 */
class PdfLabel(val context: Context) {
    /**
     * Drawing cursor. currentX stays at the left margin, and currentY grows as each block is
     * drawn.
     */
    var currentX = 0
    var currentY = 0
    /**
     * Set from paper_width and paper_height in generate. The output methods use pageWidth for
     * centre and right alignment and to decide when text wraps.
     */
    var pageWidth = 0
    var pageHeight = 0
    /**
     * Read only by generate, which turns the canvas 90 degrees when it is set.
     */
    var rotateFlag = false
    /**
     * Fallback for every config key. The getConfig helpers call get* on this object, so a key
     * missing here makes them throw JSONException.
     */
    val defaultSettings = JSONObject(mapOf(
        "use_productname" to true,
        "productname_bold" to false,
        "productname_fontsize" to 11,
        "productname_alignment" to "center",
        "use_header" to false,
        "header" to "",
        "header_bold" to true,
        "header_fontsize" to 11,
        "header_alignment" to "center",
        "use_footer" to true,
        "footer" to "Good day!",
        "footer_bold" to true,
        "footer_fontsize" to 11,
        "footer_alignment" to "center",
        "use_description" to false,
        "description_bold" to false,
        "description_fontsize" to 11,
        "description_alignment" to "center",
        "paper_width" to 140,
        "paper_height" to 100,
        "page_margin_left" to 1,
        "page_margin_right" to 1,
        "page_margin_top" to 5,
        "page_margin_bottom" to 1,
        "reduce_barcode" to 0,
        "brother_paper_size" to "W62RB",
        "rotate_flag" to false,
        "price_bold" to false,
        "hide_barcode" to false,
        "price_fontsize" to 11.0f,
        "use_cash_price" to false
    ))

    /**
     * The value in labelConfig wins, and the default is used only when the key is absent or not
     * convertible.
     */
    fun getConfigInt(labelConfig: JSONObject, key: String): Int {
        return labelConfig.optInt(key, defaultSettings.getInt(key))
    }
    /**
     * optDouble1 is a project extension. The !! means a null result throws NullPointerException
     * instead of returning.
     */
    fun getConfigDouble(labelConfig: JSONObject, key: String): Double {
        return labelConfig.optDouble1(key, defaultSettings.getDouble(key))!!
    }
    fun getConfigString(labelConfig: JSONObject, key: String): String {
        return labelConfig.optString(key, defaultSettings.getString(key))
    }
    fun getConfigBoolean(labelConfig: JSONObject, key: String): Boolean {
        return labelConfig.optBoolean(key, defaultSettings.getBoolean(key))
    }
    /**
     * Any string other than left, right or center, including a case variant, falls back to LEFT.
     */
    fun parseAlign(align: String): Paint.Align {
        return when (align) {
            "left" -> Paint.Align.LEFT
            "right" -> Paint.Align.RIGHT
            "center" -> Paint.Align.CENTER
            else -> Paint.Align.LEFT
        }
    }

    /**
     * Does nothing, and leaves currentY unchanged, unless use_header is true.
     */
    fun outputHeader(canvas: Canvas, labelConfig: JSONObject, header: String) {
        if (getConfigBoolean(labelConfig, "use_header")) {
            val textPaint = Paint()
            val fontsize = getConfigInt(labelConfig, "header_fontsize")
            var outputX = currentX
            // The regular font is loaded from assets on every call, and the bold setting then
            // replaces it.
            val tf = Typeface.createFromAsset(context.assets, "fonts/paxfont.ttf")
            textPaint.setTypeface(tf)
            textPaint.setTextSize(fontsize.toFloat())
            textPaint.setTextAlign(parseAlign(getConfigString(labelConfig, "header_alignment")))
            if (getConfigBoolean(labelConfig, "header_bold")) {
                val tfBold = Typeface.createFromAsset(context.assets, "fonts/paxfont-bold.ttf")
                textPaint.setTypeface(tfBold)
            }
            val bounds = Rect()
            textPaint.getTextBounds(header, 0, header.length, bounds)
            // The baseline sits half the text height below the cursor. For bounds 8 px tall, the
            // baseline lands at currentY + 4.
            var outputY = (currentY) + bounds.height() / 2
            // Centre and right alignment use the whole page width and ignore the margins, while
            // left alignment starts at the left margin in currentX.
            if (textPaint.textAlign == Align.CENTER) outputX = pageWidth / 2
            if (textPaint.textAlign == Align.RIGHT) outputX = pageWidth - 2
            canvas.drawText(header, 0, header.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            // Moves past the text plus a 1 px gap. With 8 px bounds, currentY grows by 9.
            currentY += bounds.height() + 1
        }
    }
    /**
     * Same measuring and alignment as outputHeader, gated by use_description, but with a two-line
     * wrap for text wider than the page.
     */
    fun outputDescription(canvas: Canvas, labelConfig: JSONObject, description: String) {
        if (getConfigBoolean(labelConfig, "use_description")) {
            val textPaint = Paint()
            val fontsize = getConfigInt(labelConfig, "description_fontsize")
            var outputX = currentX
            val tf = Typeface.createFromAsset(context.assets, "fonts/paxfont.ttf")
            textPaint.setTypeface(tf)
            textPaint.setTextSize(fontsize.toFloat())
            textPaint.setTextAlign(parseAlign(getConfigString(labelConfig, "description_alignment")))
            if (getConfigBoolean(labelConfig, "description_bold")) {
                val tfBold = Typeface.createFromAsset(context.assets, "fonts/paxfont-bold.ttf")
                textPaint.setTypeface(tfBold)
            }
            val bounds = Rect()
            textPaint.getTextBounds(description, 0, description.length, bounds)
            var outputY = (currentY) + bounds.height() / 2
            if (textPaint.textAlign == Align.CENTER) outputX = pageWidth / 2
            if (textPaint.textAlign == Align.RIGHT) outputX = pageWidth - 2
            if (bounds.width() > pageWidth) {
                // Find the longest prefix narrower than the page, then wrap the rest onto a second line
                var amount = 0
                // Shortens the measured prefix one character at a time from the end until it is
                // narrower than pageWidth.
                for (i in 1..description.length) {
                    val tempBound = Rect()
                    textPaint.getTextBounds(description, 0, description.length - i, tempBound)
                    if (tempBound.width() < pageWidth) {
                        // The cut is one character shorter than the first prefix that fits. For a
                        // 30-character text whose 25-character prefix is the first to fit (i = 5),
                        // amount is 24, so 24 characters go on line one and 6 on line two.
                        amount = description.length - i - 1
                        break
                    }
                }
                canvas.drawText(description, 0, amount, outputX.toFloat(), outputY.toFloat(), textPaint)
                // Moves down one text height for the second line, which is drawn whole without
                // being measured again.
                currentY += bounds.height()
                outputY = (currentY) + bounds.height() / 2
                val nextPart = description.subSequence(amount, description.length)
                canvas.drawText(nextPart, 0, nextPart.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            } else {
                canvas.drawText(description, 0, description.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            }
            // In total, a wrapped text moves the cursor down two text heights and an unwrapped one
            // moves it down one, with no extra gap.
            currentY += bounds.height()
        }
    }
    /**
     * Draws a single footer line. generate calls it once per line, and each call checks use_footer
     * again.
     */
    fun outputFooter(canvas: Canvas, labelConfig: JSONObject, footer: String) {
        if (getConfigBoolean(labelConfig, "use_footer")) {
            val textPaint = Paint()
            val fontsize = getConfigInt(labelConfig, "footer_fontsize")
            var outputX = currentX
            val tf = Typeface.createFromAsset(context.assets, "fonts/paxfont.ttf")
            textPaint.setTypeface(tf)
            textPaint.setTextSize(fontsize.toFloat())
            textPaint.setTextAlign(parseAlign(getConfigString(labelConfig, "footer_alignment")))
            if (getConfigBoolean(labelConfig, "footer_bold")) {
                val tfBold = Typeface.createFromAsset(context.assets, "fonts/paxfont-bold.ttf")
                textPaint.setTypeface(tfBold)
            }
            val bounds = Rect()
            textPaint.getTextBounds(footer, 0, footer.length, bounds)
            var outputY = (currentY) + bounds.height() / 2
            if (textPaint.textAlign == Align.CENTER) outputX = pageWidth / 2
            if (textPaint.textAlign == Align.RIGHT) outputX = pageWidth - 2
            canvas.drawText(footer, 0, footer.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            // Unlike the header, no 1 px gap is added, so footer lines are stacked one text height
            // apart.
            currentY += bounds.height()
        }
    }
    /**
     * Mirrors outputDescription, including the two-line wrap, with its settings taken from the
     * productname_* keys.
     */
    fun outputProductName(canvas: Canvas, labelConfig: JSONObject, name: String) {
        if (getConfigBoolean(labelConfig, "use_productname")) {
            val textPaint = Paint()
            val fontsize = getConfigInt(labelConfig, "productname_fontsize")
            var outputX = currentX
            val tf = Typeface.createFromAsset(context.assets, "fonts/paxfont.ttf")
            textPaint.setTypeface(tf)
            textPaint.setTextSize(fontsize.toFloat())
            textPaint.setTextAlign(parseAlign(getConfigString(labelConfig, "productname_alignment")))
            if (getConfigBoolean(labelConfig, "productname_bold")) {
                val tfBold = Typeface.createFromAsset(context.assets, "fonts/paxfont-bold.ttf")
                textPaint.setTypeface(tfBold)
            }
            val bounds = Rect()
            textPaint.getTextBounds(name, 0, name.length, bounds)
            var outputY = (currentY) + bounds.height() / 2
            if (textPaint.textAlign == Align.CENTER) outputX = pageWidth / 2
            if (textPaint.textAlign == Align.RIGHT) outputX = pageWidth - 2
            if (bounds.width() > pageWidth) {
                // Find the longest prefix narrower than the page, then wrap the rest onto a second line
                var amount = 0
                for (i in 1..name.length) {
                    val tempBound = Rect()
                    textPaint.getTextBounds(name, 0, name.length - i, tempBound)
                    if (tempBound.width() < pageWidth) {
                        amount = name.length - i - 1
                        break
                    }
                }
                canvas.drawText(name, 0, amount, outputX.toFloat(), outputY.toFloat(), textPaint)
                currentY += bounds.height()
                outputY = (currentY) + bounds.height() / 2
                val nextPart = name.subSequence(amount, name.length)
                canvas.drawText(nextPart, 0, nextPart.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            } else {
                canvas.drawText(name, 0, name.length, outputX.toFloat(), outputY.toFloat(), textPaint)
            }
            currentY += bounds.height()
        }
    }
    /**
     * Draws the barcode with a price column to its right, or only the centred price when
     * hide_barcode is set. It then moves the cursor by the requested barcode height plus 10.
     */
    @Throws(FormatException::class, WriterException::class)
    fun outputBarcodeAndPrice(canvas: Canvas, barcode: String, price: Double, cashPrice: Double?, labelConfig: JSONObject) {
        val encoder = BarcodeEncoder()
        var realBarcodeHeight: Int
        var realBarcodeWidth: Int
        val textPaint_barcode = Paint()
        var textSize = getConfigDouble(labelConfig, "price_fontsize").toFloat()
        // A positive price font size takes 65 px off the barcode width for the price column. On a
        // 140 px page, the barcode is asked to be 75 px wide.
        val _width = pageWidth - if (textSize > 0) 65 else 0
        var _height = 50
        // reduce_barcode is a percentage taken off the 50 px height. A value of 20 gives 0.8 × 50
        // = 40, while -20 gives 1.2 × 50 = 60.
        if (abs(getConfigInt(labelConfig, "reduce_barcode"))>0) {
            val reduceBarcode = (100-getConfigInt(labelConfig, "reduce_barcode")).toDouble()/100.0
            _height = (_height*reduceBarcode).roundToInt()
        }

        // Hide barcode option
        // Centred price
        if (!getConfigBoolean(labelConfig, "hide_barcode")) {
            var barcodeFormat = BarcodeFormat.EAN_13
            // The format is chosen by digit count. An 8-digit code that passes neither checksum
            // check throws IllegalArgumentException. Codes with a non-digit, and lengths that no
            // EAN or UPC form takes, are printed as CODE_128 up to 20 characters and as QR_CODE
            // beyond.
            when (if (barcode.all { it.isDigit() }) barcode.length else 0) {
                13 -> {
                    barcodeFormat = BarcodeFormat.EAN_13
                }

                12 -> {
                    // A 12-digit code is drawn as UPC_A only when Barcodes.checkEanUpcDigit
                    // accepts it, and otherwise as EAN_13.
                    barcodeFormat = if (Barcodes.checkEanUpcDigit(barcode)) {
                        BarcodeFormat.UPC_A
                    } else {
                        BarcodeFormat.EAN_13
                    }
                }

                7 -> {
                    barcodeFormat = BarcodeFormat.UPC_E
                }

                6 -> {
                    barcodeFormat = BarcodeFormat.CODE_128
                }

                8 -> {
                    if (Barcodes.checkEanUpcDigit(barcode))
                        barcodeFormat = BarcodeFormat.EAN_8
                    else if (Barcodes.checkUpceDigit(barcode))
                        barcodeFormat = BarcodeFormat.UPC_E
                    else throw IllegalArgumentException("Barcode is 8 digits in length, but the checksum digit is incorrect. Cannot print.")
                }

                else -> {
                    barcodeFormat = if (barcode.length > 20) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128
                }
            }
            // The GS1_FORMAT hint is passed for every format. The bitmap's actual size is read
            // back from the result.
            val bitmap: Bitmap = encoder.encodeBitmap(barcode, barcodeFormat,_width, _height, mapOf(EncodeHintType.GS1_FORMAT to true))
            realBarcodeWidth = bitmap.width
            realBarcodeHeight = bitmap.height
            textPaint_barcode.textSize = 8f
            canvas.drawBitmap(bitmap, currentX.toFloat(), currentY.toFloat(), textPaint_barcode)

            //Draw the barcode string
            val paint1 = Paint()
            paint1.textSize = 8f
            paint1.textAlign = Paint.Align.CENTER
            // The human-readable code is centred at (currentX + barcode width) / 2. Its baseline
            // sits 8 px below the bars, reusing the 8f size just set on textPaint_barcode.
            canvas.drawText(barcode, (currentX.toFloat() + realBarcodeWidth) / 2, currentY + realBarcodeHeight + textPaint_barcode.textSize, paint1)

            if (textSize>0) {
                // Vertical divider at the barcode's right edge. It runs from 3 px above the bars
                // to 2 px below the code's baseline.
                canvas.drawLine((currentX + realBarcodeWidth).toFloat(), currentY.toFloat()-3, (currentX + realBarcodeWidth).toFloat(), currentY + realBarcodeHeight + textPaint_barcode.textSize + 2, textPaint_barcode)
                textPaint_barcode.textSize = getConfigDouble(labelConfig, "price_fontsize").toFloat()
                if (getConfigBoolean(labelConfig, "price_bold")) {
                    textPaint_barcode.setTypeface(Typeface.DEFAULT_BOLD)
                }
                // The price baseline is 10 px below the top of the bars, and the optional cash
                // price is 10 px lower. Both are left-aligned 1 px right of the divider.
                canvas.drawText(Utils().formatMoney(price), (currentX + realBarcodeWidth + 1).toFloat(), (currentY + 10).toFloat(), textPaint_barcode)
                if (getConfigBoolean(labelConfig, "use_cash_price") && cashPrice != null) canvas.drawText(Utils().formatMoney(cashPrice), (currentX + realBarcodeWidth + 1).toFloat(), (currentY + 20).toFloat(), textPaint_barcode)
            }
        } else {
            // With the barcode hidden, the price is centred between currentX and the page edge at
            // 30 px down, with the cash price at 40.
            textPaint_barcode.textAlign = Paint.Align.CENTER
            textPaint_barcode.textSize = getConfigDouble(labelConfig, "price_fontsize").toFloat()
            if (getConfigBoolean(labelConfig, "price_bold")) {
                textPaint_barcode.setTypeface(Typeface.DEFAULT_BOLD)
            }
            canvas.drawText(Utils().formatMoney(price), (currentX.toFloat() + pageWidth) / 2, (currentY + 30).toFloat(), textPaint_barcode)
            if (getConfigBoolean(labelConfig, "use_cash_price") && cashPrice != null) canvas.drawText(Utils().formatMoney(cashPrice), (currentX.toFloat() + pageWidth) / 2, (currentY + 40).toFloat(), textPaint_barcode)
        }
        // Advances by _height, not by the bitmap height, and does so even when the barcode is
        // hidden. At 50 px, currentY grows by 60.
        currentY += _height + 10
    }


    /**
     * Builds the whole label in a fixed order and returns the output path as a string. pageWidth
     * and pageHeight must be set before any output method runs, since those methods position text
     * from pageWidth.
     */
    fun generate(barcode: String, name: String, price: Double, cashPrice: Double?, description: String, labelConfig: JSONObject): String {
        // create a new document
        val document = PdfDocument()
        // Tracks a page that has been started but not finished, so the finally block can finish it
        // if drawing throws.
        var openPage: PdfDocument.Page? = null
        try {
            pageWidth = getConfigInt(labelConfig, "paper_width")
            pageHeight = getConfigInt(labelConfig, "paper_height")
            rotateFlag = getConfigBoolean(labelConfig, "rotate_flag")
            // The page is pageWidth × pageHeight in PDF points, numbered 1. It is not swapped when
            // rotateFlag is set, so rotated content keeps the same page size.
            val pageInfo = PageInfo.Builder(pageWidth, pageHeight, 1).create()

            // start a page
            val page = document.startPage(pageInfo)
            openPage = page
            // draw something on the page
            val canvas = page.canvas
            // The rotation must come before any drawing so it applies to every later draw. A
            // translation to the right page edge keeps the rotated content on the page.
            if (rotateFlag) { canvas.translate(pageWidth.toFloat(), 0f); canvas.rotate(90f) }

            // The cursor starts at the top and left margins. The top rule is drawn from the left
            // margin to pageWidth minus the right margin.
            currentY = getConfigInt(labelConfig, "page_margin_top"); currentX = getConfigInt(labelConfig, "page_margin_left")
            val xStart = currentX
            //draw top line
            canvas.drawLine(xStart.toFloat(), currentY.toFloat(), (pageWidth - getConfigInt(labelConfig, "page_margin_right")).toFloat(), currentY.toFloat(), Paint())
            // Gap between the top rule and the header.
            currentY += 5

            //Header print
            outputHeader(canvas, labelConfig, getConfigString(labelConfig, "header"))
            // The product name follows the header directly. Each method skips itself when its
            // use_* flag is false.
            outputProductName(canvas, labelConfig, name)

            //draw bottom line
            currentY+=2; canvas.drawLine(xStart.toFloat(), currentY.toFloat(), (pageWidth - getConfigInt(labelConfig, "page_margin_right")).toFloat(), currentY.toFloat(), Paint())
            // A 2 px gap on each side of the rule that separates the name from the barcode block.
            currentY+=2
            // Any exception from barcode encoding, including the 8-digit checksum failure, leaves
            // through the finally block, and no file is written.
            outputBarcodeAndPrice(canvas, barcode, price, cashPrice, labelConfig)
            //draw bottom line
            canvas.drawLine(xStart.toFloat(), currentY.toFloat(), (pageWidth - getConfigInt(labelConfig, "page_margin_right")).toFloat(), currentY.toFloat(), Paint())
            // Gap between the rule under the barcode block and the description.
            currentY+=3

            //Print description
            outputDescription(canvas, labelConfig, description)

            //Footer print
            val footerlines = getConfigString(labelConfig, "footer").lines()

            //Print each line of the footer separately
            for (line in footerlines) {
                // Kotlin lines() splits on any line break and gives one empty line for an empty
                // footer.
                outputFooter(canvas, labelConfig, line)
            }

            // finish the page
            document.finishPage(page)
            // Cleared once finished, so the finally block does not finish the same page twice.
            openPage = null

            // write the document content
            val mypath = File(context.getExternalFilesDir(null), "$barcode.pdf")
            // Opening the stream truncates any existing file for the same barcode. The use block
            // closes the stream after writing.
            FileOutputStream(mypath).use { document.writeTo(it) }
        } finally {
            // Runs on both success and failure. The document is closed in every case, and a
            // half-drawn page is finished first.
            openPage?.let { document.finishPage(it) }
            // close the document
            document.close()
        }

        // Rebuilds the same directory and file name used for writing instead of reusing the File
        // object.
        return "${context.getExternalFilesDir(null)}/$barcode.pdf"
    }
}
