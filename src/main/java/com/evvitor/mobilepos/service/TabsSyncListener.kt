package com.evvitor.mobilepos.service

import android.util.Log
import com.evvitor.mobilepos.network.Loader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray

/**
 * Listener for the second socket, to the proxy station at url (ws://<proxy>:5000): open tickets
 * (tabs) are checked through the proxy, and the socket reconnects like the server one.
 */
class TabsSyncListener(val service: SyncService, val url: String): WebSocketListener() {

  override fun onOpen(webSocket: WebSocket, response: Response) {
    Loader.existing.sendCheckTabs()
  }

  override fun onMessage(webSocket: WebSocket, text: String) {
    val message = JSONArray(text)
    // the command name is at index 3, as on the server socket
    if (message.get(3) == "load_updates") {
      Loader.existing.sendCheckTabs()
    }
  }

  override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
    webSocket.close(1000, null)
    Log.v("WSS", "Closing tabs : $code / $reason")
  }

  override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
    service.reconnectTabs(url)
  }

  override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
    Log.v("WSS", "Tabs error : " + t.message)
    Thread.sleep(5000)
    service.reconnectTabs(url)
  }
}
