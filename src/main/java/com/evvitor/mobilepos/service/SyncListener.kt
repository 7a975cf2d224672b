/*
 * Handles the sync WebSocket by parsing each text frame as a JSON array, reading a command from it
 * and sending that command to the database, Loader, the repositories, the service's webserver or
 * PaxServiceActor. Results from the diagnostic commands go back through logToServer. Opening the
 * connection starts an update check, and closing or failing it makes the SyncService reconnect.
 */
package com.evvitor.mobilepos.service

import android.util.Log
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.Webserver
import java.util.TimeZone
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

class SyncListener(val service: SyncService): WebSocketListener() {


  /**
   * Sends {"result": ..., "dest": ...} as an execresult request. The dest is "console" unless a
   * caller passes "file", as the file-oriented commands do.
   */
  fun logToServer(result: Any, dest: String = "console") {
    val settings = mapOf<String,Any>("result" to result, "dest" to dest)
    val contents = JSONObject(settings)
    val instance = Loader.existing
    instance.doJsonRequest("execresult", "", contents)
  }

  /**
   * Runs the query text with no bind arguments, turns the cursor into JSON and reports it. The
   * service's applicationContext must be non-null, or the !! throws.
   */
  fun logSqlRequest(query: String, dest: String = "console") {
    val db = PosDatabase.getInstance(this.service.applicationContext!!)
    val cursor = db!!.query(query, arrayOf())
    val result = Utils().cursorToJson(cursor)
    logToServer(result, dest)
  }

  /**
   * Writes the settings derived by Loader's service, then refreshes the current station so that it
   * reflects them.
   */
  fun processSettings(settings: JSONArray) {
    val settingsRepo = SettingRepository.getInstance(this.service.applicationContext!!)
    settingsRepo!!.writeSettings(Loader.existing.service.processSettings(settings))
    DeviceRepository.existing.updateCurrentStation()
  }

  override fun onOpen(webSocket: WebSocket, response: Response) {
    Loader.existing.sendCheckUpdates()
  }

  override fun onMessage(webSocket: WebSocket, text: String) {

    val msg = text
    val message = JSONArray(msg)
    // the command name is at index 3, its payload at index 4
    val o = message.get(3)

    // A command matches only when the element equals the string. An unknown command does nothing,
    // and a message with fewer than four elements makes get throw JSONException.
    if (o == "check_webserver") {
      logToServer("Is webserver alive: ${this.service.webserver!!.isAlive()}, ip address: ${this.service.ipAddress!!}")
    } else if (o == "stop_webserver") {
      this.service.webserver!!.stop()
    } else if (o == "start_webserver") {
      this.service.webserver = Webserver(this.service.ipAddress!!, this.service.applicationContext)
    } else if (o == "load_updates") {
      Loader.existing.sendCheckUpdates()
    } else if (o == "exec_code") {

      val body = message.get(4).toString()

      // The payload is either a JSON object whose data field holds the text or the text itself.
      // For example, {"data":"SELECT 1"} and "SELECT 1" both run SELECT 1.
      if (body.startsWith("{")) {
        val payload = JSONObject(body)
        logSqlRequest(payload.getString("data"))
      } else {
        logSqlRequest(message.get(4).toString())
      }

    } else if (o == "exec_code_file") {
      val body = message.get(4).toString()

      if (body.startsWith("{")) {
        val payload = JSONObject(body)
        logSqlRequest(payload.getString("data"), "file")
      } else {
        logSqlRequest(message.get(4).toString(), "file")
      }
    } else if (o == "sync_entities") {
      val body = message.get(4).toString()

      if (body.startsWith("{")) {
        val payload = JSONObject(body)
        Loader.existing.standardSync(payload.getString("data"))

      } else {
        Loader.existing.standardSync(message.get(4).toString())
      }
    } else if (o == "sync_orders") {
      Loader.existing.syncOrders()

    } else if (o == "update_settings") {
      val body = message.get(4).toString()

      if (body.startsWith("{")) {
        val payload = JSONObject(message.get(4).toString())
        // Here data holds a JSON array encoded as a string, so it is parsed a second time.
        val settings = JSONArray(payload.getString("data"))
        processSettings(settings)
        
      } else {
        val settings = JSONArray(message.get(4).toString())
        processSettings(settings)
      }

    } else if (o == "analytics_query") {

    } else if (o == "dump_screenshot") {
      SettingRepository.existing.triggerDumpScreenshot()
    }  else if (o == "dump_version") {
      logToServer("8.64")
    } else if (o == "dump_pax_logs") {
      val body = message.get(4).toString()

      if (body.startsWith("{")) {
        val payload = JSONObject(body)
        val logs = PaxServiceActor.existing.getLogs(payload.getString("data"))
        logToServer(logs, "file")

      } else {
        val logs = PaxServiceActor.existing.getLogs(message.get(4).toString())
        logToServer(logs, "file")
      }

    } else if (o == "dump_file_list") {
      logToServer(PaxServiceActor.existing.getFileList(), "file")

    } else if (o == "dump_time_zone") {
      // The false argument asks for the standard-time short name, not the daylight one.
      val tz = TimeZone.getDefault()
      logToServer("Timezone: ${tz.getDisplayName(false, TimeZone.SHORT)}, tz id: ${tz.getID()}")
    } else if (o == "dump_time") {
      logToServer("Time: ${System.currentTimeMillis()}")
    }
  }

  /**
   * Binary frames are only logged as hex and are never dispatched.
   */
  override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
    output("Receiving bytes : " + bytes.hex())
  }

  override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
    // Answers the peer's close with status 1000, normal closure, to finish the close handshake.
    webSocket.close(NORMAL_CLOSURE_STATUS, null)
    output("Closing : $code / $reason")
  }

  override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
    service.reconnect()
  }

  override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
    output("Error : " + t.message)
    // Blocks this callback thread for five seconds, which spaces out reconnects after a failure.
    Thread.sleep(5000)
    service.reconnect()
  }

  private fun output(txt: String) {
    Log.v("WSS", txt)
  }

  companion object {
    /**
     * Only read through isServiceRunning; nothing in this class sets it.
     */
    var serviceRunning = false
    fun isServiceRunning() = serviceRunning
    private const val NORMAL_CLOSURE_STATUS = 1000
  }
}
