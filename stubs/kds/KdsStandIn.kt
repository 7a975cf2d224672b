// Stand-in for a kitchen display (KDS) the app reaches at http://<device int_addr>:8090 (DeviceManager.submitKds*),
// built on NanoHTTPD 2.3.1. It takes the multipart form the app posts ("order": the order JSON, "action": "submit"
// or "customer"), keeps each request it is sent in received and writes it to the log; it answers success when the
// order JSON parses and carries an order with items, an error naming what is missing otherwise.
package stubs.kds

import android.util.Log
import fi.iki.elonen.NanoHTTPD
import org.json.JSONObject

class KdsStandIn private constructor(val host: String, port: Int) : NanoHTTPD(host, port) {
    /** What the display was sent, in order: action and the order JSON. */
    class Received(val action: String, val order: JSONObject)

    private val list = ArrayList<Received>()
    val received: List<Received> get() = synchronized(this) { list.toList() }

    companion object {
        const val PORT = 8090

        /** Starts a display listening on host (e.g. 127.0.0.2 for a second display on this machine). */
        @JvmStatic
        fun start(host: String = "127.0.0.1"): KdsStandIn = KdsStandIn(host, PORT).also { it.start(5000, true) }
    }

    private fun reply(ok: Boolean, message: String): Response =
        newFixedLengthResponse(Response.Status.OK, "application/json",
            JSONObject().put("result", if (ok) "success" else "error").put("message", message).toString())

    override fun serve(session: IHTTPSession): Response {
        try {
            session.parseBody(HashMap())
        } catch (e: Exception) {
            return reply(false, "Bad request: ${e.message}")
        }
        val p = session.parameters.mapValues { it.value.firstOrNull() ?: "" }
        val action = p["action"] ?: ""
        val order = runCatching { JSONObject(p["order"] ?: "") }.getOrNull()
            ?: return reply(false, "No order JSON")
        Log.i("KdsStandIn", "$host $action $order")
        synchronized(this) { list.add(Received(action, order)) }
        return when {
            order.optJSONObject("order") == null -> reply(false, "No order in the data")
            action == "submit" && (order.optJSONArray("items")?.length() ?: 0) == 0 -> reply(false, "No items to show")
            else -> reply(true, "Shown order ${order.getJSONObject("order").opt("pos_id")} on $host")
        }
    }
}
