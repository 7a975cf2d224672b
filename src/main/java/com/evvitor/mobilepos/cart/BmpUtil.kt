package com.evvitor.mobilepos.cart

import android.graphics.Bitmap
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes a Bitmap as an uncompressed 24-bit BMP file.
 */
class BmpUtil {
    fun save(bmp: Bitmap, path: String) {
        val width = bmp.width
        val height = bmp.height
        // Each row is padded to a multiple of 4 bytes.
        val rowSize = (width * 3 + 3) and 3.inv()
        val imageSize = rowSize * height
        val buffer = ByteBuffer.allocate(54 + imageSize).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put('B'.code.toByte()).put('M'.code.toByte())
        buffer.putInt(54 + imageSize).putInt(0).putInt(54)
        buffer.putInt(40).putInt(width).putInt(height)
        buffer.putShort(1).putShort(24).putInt(0).putInt(imageSize)
        buffer.putInt(2835).putInt(2835).putInt(0).putInt(0)
        val pixels = IntArray(width)
        // Rows are stored bottom-up, each pixel as blue, green, red.
        for (y in height - 1 downTo 0) {
            bmp.getPixels(pixels, 0, width, 0, y, width, 1)
            for (p in pixels) {
                buffer.put((p and 0xff).toByte()).put((p shr 8 and 0xff).toByte()).put((p shr 16 and 0xff).toByte())
            }
            repeat(rowSize - width * 3) { buffer.put(0) }
        }
        FileOutputStream(path).use { it.write(buffer.array()) }
    }
}
