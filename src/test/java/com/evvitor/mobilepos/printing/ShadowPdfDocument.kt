/*
 * Stands in for PdfDocument under Robolectric and turns drawn pages into a real PDF. startPage
 * hands out a Page whose Canvas paints a fresh bitmap. finishPage files that bitmap in page order.
 * writeTo builds the PDF from the filed bitmaps. Each startPage must be followed by finishPage,
 * because the one page in progress lives in current. close drops the filed pages, so a later
 * writeTo emits a document with no pages.
 */
package com.evvitor.mobilepos.printing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream

/**
 * Test-only: the framework's PDF writer, which this host lacks. Each page is drawn on a bitmap of the
 * page size (one pixel a point); writeTo writes a PDF with the bitmap as one Flate-compressed RGB image per page.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()
    private var current: Bitmap? = null

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        current = bitmap
        return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo::class.java, info))
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // Throws if no startPage came first. Clearing current makes a second finishPage for the
        // same page throw too.
        pages += current!!
        current = null
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        // Records each object's starting byte offset for the xref table and numbers objects 1, 2,
        // 3 in call order. The calls below must therefore come in the order their numbers are
        // referenced.
        fun obj(dict: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n$dict\n".toByteArray())
            if (stream != null) pdf.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
            pdf.write("endobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i's objects are 3+3i for the page, 4+3i for its contents and 5+3i for its image. So
        // page 0 uses 3, 4 and 5, and page 1 uses 6, 7 and 8.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, page ->
            val (w, h) = page.width to page.height
            val n = 3 + 3 * i
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im$i ${n + 2} 0 R >> >> /Contents ${n + 1} 0 R >>")
            // Scales the unit-square image to the full w by h MediaBox.
            val draw = "q $w 0 0 $h 0 0 cm /Im$i Do Q".toByteArray()
            obj("<< /Length ${draw.size} >>", draw)
            val argb = IntArray(w * h).also { page.getPixels(it, 0, w, 0, 0, w, h) }
            val image = ByteArrayOutputStream()
            DeflaterOutputStream(image).use { z ->
                // Rows top to bottom, each pixel laid over white paper.
                for (p in argb) for (shift in intArrayOf(16, 8, 0)) {
                    val a = p ushr 24
                    // Composites the pixel against white. With a = 255 the channel is kept, and
                    // with a = 0 the result is 255. Channel 0 at a = 128 gives (0 + 255*127)/255 =
                    // 127.
                    z.write(((p shr shift and 0xff) * a + 255 * (255 - a)) / 255)
                }
            }
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8" +
                " /Filter /FlateDecode /Length ${image.size()} >>", image.toByteArray())
        }
        val xref = pdf.size()
        // The size counts the free entry 0 plus one entry per object. Each offset is padded to 10
        // digits.
        pdf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        out.write(pdf.toByteArray())
    }

    @Implementation
    fun close() {
        pages.clear()
    }
}
