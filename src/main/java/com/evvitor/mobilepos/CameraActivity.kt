/*
 * Launches the system image-capture intent and hands its thumbnail Bitmap back under "data" with
 * RESULT_OK, or returns RESULT_CANCELED, then finishes.
 */
package com.evvitor.mobilepos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore

/**
 * Takes a picture with the camera app and returns it as the Bitmap extra "data" (request 1888 in
 * MainActivity).
 */
class CameraActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start, so a recreated activity does not open the camera a second time
        // while it waits for the first result.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bitmap = data?.getParcelableExtra<Bitmap>("data")
        // A wrong request code, a cancelled capture or a missing bitmap all end as
        // RESULT_CANCELED.
        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == RESULT_OK && bitmap != null) {
            setResult(RESULT_OK, Intent().putExtra("data", bitmap))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val CAPTURE_REQUEST_CODE = 1
    }
}
