/*
 * Runs Loader.checkUpdates twice against the standIn server. The first run has a product whose
 * galleries name an image, which ends up in filesDir under its file name. The second adds a
 * location whose receipt_config asks for the logo, which ends up as filesDir/company_logo. The
 * try/finally stops the server even when an assertion fails, and resetProcess runs after the test.
 */
package com.evvitor.mobilepos.network

import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.API_KEY
import com.evvitor.mobilepos.PosTestSupport.io
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 6: the full load fetches the product pictures it names, a batch load the logo a location asks for. */
@RunWith(RobolectricTestRunner::class)
class LoaderImagesTest {
    @After fun reset() = PosTestSupport.resetProcess()

    @Test fun fullLoadFetchesPicturesAndABatchLoadTheLogo() {
        val app = RuntimeEnvironment.getApplication()
        val standIn = PosTestSupport.startStandIn()
        try {
            // Copies the shared product through its string form, so adding galleries leaves
            // PosTestSupport.product unchanged for other tests.
            standIn.put("products", JSONObject(PosTestSupport.product.toString())
                .put("galleries", JSONArray().put(JSONObject().put("file", "img/coffee.png").put("updated_at", "1"))))
            standIn.putFile("/img/coffee.png", byteArrayOf(1, 2, 3))
            standIn.putFile("/api/logo", byteArrayOf(4, 5))
            val loader = Loader.getInstance(app).also { it.setKeys(API_KEY, "db-1") }
            io { loader.checkUpdates() }
            // Only the last path segment is kept: img/coffee.png is saved as coffee.png.
            assertArrayEquals(byteArrayOf(1, 2, 3), File(app.filesDir, "coffee.png").readBytes())

            // receipt_config is set as a JSON string inside the location, not as a nested object.
            standIn.put("locations", JSONObject().put("id", 2).put("name", "Harbour").put("receipt_config", """{"show_logo":true}"""))
            io { loader.checkUpdates() }
            assertArrayEquals(byteArrayOf(4, 5), File(app.filesDir, "company_logo").readBytes())
        } finally {
            standIn.stop()
        }
    }
}
