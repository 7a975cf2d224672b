// Stand-in for the backend server the app talks to (REST under <base>/api/<path>?token=…&is_json=1 and
// the station websocket at /device/websocket), built on NanoHTTPD 2.3.1 / NanoWSD. It keeps what it is
// sent in memory (and, when given a file, in that JSON file) and answers from it. It starts with the shop
// in seed.json beside it (unless given a data file or another seed); point the app at it with
// System.setProperty("mobilepos.baseUrl", standIn.url) before the app starts.
package stubs.server

import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response
import fi.iki.elonen.NanoWSD
import fi.iki.elonen.NanoWSD.WebSocket
import fi.iki.elonen.NanoWSD.WebSocketFrame
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

class BackendStandIn private constructor(port: Int, private val dataFile: File?) : NanoWSD("127.0.0.1", port) {

    /** When set, requests must carry this token (the app's api_key). */
    @Volatile var apiKey: String? = null

    /** Entities by the app's entity key ("products", "employees", "orders", "companies", …), each by id. */
    private val entities = LinkedHashMap<String, LinkedHashMap<Int, JSONObject>>()
    private val settings = LinkedHashMap<String, String>()
    /** Change log: {v, entity, id, op: "update"|"delete"}; the version is the last v. */
    private val changes = ArrayList<JSONObject>()
    private var version = 0L
    private val files = HashMap<String, ByteArray>()
    private val stations = ArrayList<Station>()

    private val requestLog = ArrayList<JSONObject>()
    private val outboxLog = ArrayList<JSONObject>()
    private val receivedLog = ArrayList<String>()

    /** Every REST request received ({method, path, params, body}) and every message handed on (sms, e-mail, …). */
    val requests: List<JSONObject> get() = synchronized(this) { requestLog.toList() }
    val outbox: List<JSONObject> get() = synchronized(this) { outboxLog.toList() }
    /** Frames the stations sent and results they posted to execresult. */
    val received: List<String> get() = synchronized(this) { receivedLog.toList() }

    val url: String get() = "http://127.0.0.1:$listeningPort"
    val wsUrl: String get() = "ws://127.0.0.1:$listeningPort"

    companion object {
        /** The shop a stand-in starts with: a location, employees, catalogue, payment methods, devices, settings. */
        val SEED = File("stubs/server/seed.json")

        /** Starts a stand-in on 127.0.0.1 at port (0 = a free one), loading dataFile when it exists, else seed (null: empty). */
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0, dataFile: File? = null, seed: File? = SEED): BackendStandIn {
            val server = BackendStandIn(port, dataFile)
            if (dataFile?.exists() == true || seed == null || !seed.exists()) server.load() else server.seed(JSONObject(seed.readText()))
            server.start(0, true)
            return server
        }

        /** What only the server keeps (the stations load none of it through check_updates). */
        private val INTERNAL = setOf("transactions", "payouts", "cryptopayments", "egiftcards", "invoices", "calls", "queue", "logs")

        /** Requests that only hand something on (kept in the outbox). */
        private val MESSAGES = setOf("sms", "email_text", "dumpscreenshot")

        /** A date-time in the form "yyyy-MM-dd HH:mm:ss". */
        private val DATE_TIME = Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")

        /** Entity key for a REST path: "product" -> "products", "paymentmethod" -> "payment_methods". */
        fun entityKey(path: String): String = when (path) {
            "category" -> "categories"
            "tax", "taxrate" -> "taxes"
            "inventory" -> "inventories"
            "paymentmethod" -> "payment_methods"
            "orders", "companies" -> path
            else -> path + "s"
        }
    }

    // ---- seeding and reading, for a run ----

    /** Stores (adds or replaces) an entity; one without an id gets the next free id. Returns what is stored. */
    fun put(entity: String, item: JSONObject): JSONObject = synchronized(this) {
        val stored = store(entity, JSONObject(item.toString()))
        save()
        stored
    }.also { broadcast("load_updates", "") }

    fun get(entity: String, id: Int): JSONObject? = synchronized(this) { entities[entity]?.get(id) }

    fun list(entity: String): List<JSONObject> = synchronized(this) { entities[entity]?.values?.toList() ?: listOf() }

    fun remove(entity: String, id: Int) {
        synchronized(this) { delete(entity, id); save() }
        broadcast("load_updates", "")
    }

    fun getSetting(code: String): String? = synchronized(this) { settings[code] }

    /** Stores a setting and sends all settings to the connected stations ("update_settings"). */
    fun setSetting(code: String, value: String) {
        val all = synchronized(this) { settings[code] = value; save(); settingItems() }
        broadcast("update_settings", all.toString())
    }

    /** A file served at <url><path> (product and category pictures, "/api/logo", promo pictures). */
    fun putFile(path: String, bytes: ByteArray) = synchronized(this) { files[path] = bytes }

    /** Sends an event to every connected station as [null, null, "device", event, payload]. */
    fun broadcast(event: String, payload: Any) {
        val frame = JSONArray().put(JSONObject.NULL).put(JSONObject.NULL).put("device").put(event).put(payload).toString()
        val open = synchronized(stations) { stations.toList() }
        for (s in open) {
            try { s.send(frame) } catch (e: IOException) { synchronized(stations) { stations.remove(s) } }
        }
    }

    fun connectedStations(): List<Map<String, String>> = synchronized(stations) { stations.map { it.params } }

    // ---- store ----

    private fun store(entity: String, item: JSONObject): JSONObject {
        val table = entities.getOrPut(entity) { LinkedHashMap() }
        var id = item.optInt("id", 0)
        if (id <= 0) {
            id = nextId(entity)
            item.put("id", id)
        }
        table[id] = item
        if (entity !in INTERNAL) log(entity, id, "update")
        return item
    }

    private fun delete(entity: String, id: Int): Boolean {
        val removed = entities[entity]?.remove(id) != null
        if (removed && entity !in INTERNAL) log(entity, id, "delete")
        return removed
    }

    /**
     * New ids are one above the highest present, so deleting the top id frees it again: with ids 1
     * to 7, removing 7 makes the next new entity 7.
     */
    private fun nextId(entity: String): Int = (entities[entity]?.keys?.maxOrNull() ?: 0) + 1

    private fun log(entity: String, id: Int, op: String) {
        version++
        changes.add(JSONObject().put("v", version).put("entity", entity).put("id", id).put("op", op))
    }

    private fun settingItems(): JSONArray {
        val items = JSONArray()
        for ((code, value) in settings) items.put(JSONObject().put("code", code).put("value", value))
        return items
    }

    private fun load() {
        if (dataFile == null || !dataFile.exists()) return
        val json = JSONObject(dataFile.readText())
        version = json.optLong("version")
        val ents = json.optJSONObject("entities") ?: JSONObject()
        for (key in ents.keys()) {
            val arr = ents.getJSONArray(key)
            val table = entities.getOrPut(key) { LinkedHashMap() }
            for (i in 0 until arr.length()) arr.getJSONObject(i).let { table[it.getInt("id")] = it }
        }
        val sets = json.optJSONObject("settings") ?: JSONObject()
        for (code in sets.keys()) settings[code] = sets.getString(code)
        val log = json.optJSONArray("changes") ?: JSONArray()
        for (i in 0 until log.length()) changes.add(log.getJSONObject(i))
    }

    private fun seed(json: JSONObject) {
        val ents = json.getJSONObject("entities")
        for (key in ents.keys()) ents.getJSONArray(key).let { a -> for (i in 0 until a.length()) store(key, a.getJSONObject(i)) }
        val sets = json.optJSONObject("settings") ?: JSONObject()
        for (code in sets.keys()) settings[code] = sets.getString(code)
        save()
    }

    private fun save() {
        if (dataFile == null) return
        val ents = JSONObject()
        for ((key, table) in entities) ents.put(key, JSONArray(table.values))
        val json = JSONObject().put("version", version).put("entities", ents)
            .put("settings", JSONObject(settings as Map<*, *>)).put("changes", JSONArray(changes))
        dataFile.writeText(json.toString())
    }

    // ---- HTTP ----

    override fun serve(session: IHTTPSession): Response {
        if (isWebsocketRequested(session) && session.uri != "/device/websocket") return notFound()
        return super.serve(session)
    }

    override fun openWebSocket(handshake: IHTTPSession): WebSocket = Station(handshake)

    override fun serveHttp(session: IHTTPSession): Response {
        val uri = session.uri
        if (!uri.startsWith("/api/") || uri == "/api/logo") {
            val bytes = synchronized(this) { files[uri] ?: files[uri.replace(Regex("-\\d+x\\."), ".")] } ?: return notFound()
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri), bytes.inputStream(), bytes.size.toLong())
        }
        val body = HashMap<String, String>()
        try {
            session.parseBody(body)
        } catch (e: Exception) {
            return json(error("Bad request: ${e.message}"))
        }
        val params = session.parameters.mapValues { it.value.firstOrNull() ?: "" }
        val path = uri.removePrefix("/api/")
        val content = body["postData"]?.let { if (it.startsWith("{")) JSONObject(it) else null }
            ?: if (session.method == Method.POST) nested(JSONObject(params - listOf("token", "is_json"))) else null
        synchronized(this) {
            requestLog.add(JSONObject().put("method", session.method.name).put("path", path)
                .put("params", JSONObject(params)).put("body", content ?: JSONObject.NULL))
        }
        val key = apiKey
        // The token is checked only when apiKey is set, and only after the request has been
        // logged, so a rejected request still shows in requests.
        if (key != null && params["token"] != key) return json(error("Invalid token"))
        var changed = false
        val answer = try {
            synchronized(this) {
                val before = version
                route(session.method, path, params, content).also { changed = version != before; save() }
            }
        } catch (e: Exception) {
            error(e.toString())
        }
        // Like the server, tell the stations there is something new to load.
        if (changed) broadcast("load_updates", "")
        return json(answer)
    }

    /** Form fields named field[key] (a multipart post) become the object field {key: value}, as a server reads them. */
    private fun nested(form: JSONObject): JSONObject {
        for (name in form.keys().asSequence().toList()) Regex("(.+)\\[(.+)]").matchEntire(name)?.let { m ->
            val (field, key) = m.destructured
            (form.optJSONObject(field) ?: JSONObject().also { form.put(field, it) }).put(key, form.remove(name))
        }
        return form
    }

    private fun json(obj: JSONObject): Response = newFixedLengthResponse(Response.Status.OK, "application/json", obj.toString())

    private fun notFound(): Response = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    private fun error(message: String): JSONObject = JSONObject().put("result", "error").put("message", message).put("error", message)

    private fun success(): JSONObject = JSONObject().put("result", "success").put("message", "")

    private fun route(method: Method, path: String, p: Map<String, String>, body: JSONObject?): JSONObject {
        when (path) {
            "batch/check_updates" -> return checkUpdates(p["version"]?.toLongOrNull() ?: 0L)
            "batch/load" -> {
                val ids = (p["ids"] ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
                val table = entities[p["entity"] ?: ""] ?: LinkedHashMap()
                return success().put("data", JSONArray(ids.mapNotNull { table[it] }))
            }
            "setting" -> {
                if (method == Method.POST && body != null) for (code in body.keys()) settings[code] = body.get(code).toString()
                return success().put("items", settingItems())
            }
            "order", "submitopenorder" -> return Orders.submit(this, body ?: return error("No order given"))
            "openorder" -> if (method == Method.POST) return Orders.pushOpen(this, body ?: JSONObject())
            "orderbyseat" -> return Orders.pullOpen(this, p)
            "rename" -> return Orders.rename(this, p)
            "closeorder" -> return Orders.closeOpen(this, p)
            "report" -> return success().put("data", Reports.summary(this, p))
            "backend_report" -> return success().put("data", JSONArray().put(Reports.summary(this, p)))
            "backend_product_report" -> return success().put("data", Reports.products(this, p))
            "employees_daily_report" -> return success().put("data", Reports.employees(this, p))
            "payout" -> {
                val now = Date()
                val payout = JSONObject(p - listOf("token", "is_json"))
                for (k in listOf("amount", "employee_id", "location_id", "shift_id")) payout.put(k, p[k]?.toDoubleOrNull() ?: 0.0)
                payout.put("payout_date", format("yyyy-MM-dd", now)).put("inserted_at", format("yyyy-MM-dd'T'HH:mm:ss", now))
                return success().put("data", store("payouts", payout))
            }
            "payouts" -> return success().put("data", JSONArray(Reports.payouts(this, p)))
            "invoices" -> return success().put("invoices", JSONArray(list("invoices").filter { it.optString("customer_guid") == p["customer_guid"] }))
            "calls/active" -> return success().put("data", JSONArray(list("calls").map { it.optString("phone") }))
                .put("queue", JSONArray(list("queue").map { it.optString("phone") }))
            "web/accept", "web/reject", "ubereats/accept", "ubereats/reject" -> {
                val order = entities["orders"]?.values?.firstOrNull { it.getJSONObject("data").optString("guid") == p["guid"] }
                    ?: return JSONObject().put("result", "not_found").put("message", "Order not found")
                order.getJSONObject("data").put("status", if (path.endsWith("accept")) "new" else "rejected")
                p["pickup_time"]?.let { order.getJSONObject("data").put("pickup_time", it) }
                store("orders", order)
                return success()
            }
            "pay", "keyin/adjust", "keyin/void" -> return Gateway.handle(this, path, body ?: JSONObject())
            "cryptopayment_start", "cryptopayment_status" -> return Gateway.crypto(this, path, p)
            "execresult" -> { receivedLog.add(body.toString()); return success() }
            "modifier" -> if (method != Method.GET) return groupModifier(method, p, body ?: JSONObject())
            "product/webstatus", "modifier/webstatus" -> {
                // Kept in the item's additional, where the stations read it; a modifier lives in its group's "modifiers".
                val ent = if (path.startsWith("product")) "products" else "modifiergroups"
                val id = p[path.replace("/webstatus", "_id")]?.toIntOrNull() ?: 0
                fun JSONObject.mods() = optJSONArray("modifiers")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: listOf()
                val owner = entities[ent]?.values?.firstOrNull { if (ent == "products") it.optInt("id") == id else it.mods().any { m -> m.optInt("id") == id } }
                val item = (if (ent == "products") owner else owner?.mods()?.first { it.optInt("id") == id }) ?: return error("Not found")
                val additional = JSONObject(item.optString("additional").takeIf { it.startsWith("{") } ?: "{}")
                item.put("additional", additional.put("web_status", p["web_status"]).put("web_status_period", p["time_period"]))
                store(ent, owner!!)
                return success()
            }
            "company/disable_online", "company/enable_online" -> {
                settings["disable_online"] = (path == "company/disable_online").toString()
                return success()
            }
            "company/hours" -> {
                settings["company_hours"] = (body?.optJSONArray("work_hours") ?: return error("No hours given")).toString()
                return success()
            }
            "order/driver/assign", "order/driver/unassign", "order/setstatus" -> {
                val order = entities["orders"]?.get(p["order_id"]?.toIntOrNull() ?: 0) ?: return error("Order not found")
                val data = order.getJSONObject("data")
                when (path) {
                    "order/setstatus" -> data.put("status", p["status"])
                    "order/driver/assign" -> data.put("driver_id", p["driver_id"]?.toIntOrNull())
                    else -> data.remove("driver_id")
                }
                store("orders", order)
                return success()
            }
            "product/massClone" -> {
                val clones = JSONArray()
                for (id in (body ?: JSONObject()).keys()) {
                    val src = entities["products"]?.get(id.toIntOrNull() ?: 0) ?: continue
                    clones.put(store("products", JSONObject(src.toString()).put("id", 0)))
                }
                return success().put("data", clones)
            }
        }
        if (path.startsWith("egift/")) return Gateway.egift(this, path.removePrefix("egift/"), p)
        if (!path.contains("/") && method == Method.GET) {
            val table = entities[entityKey(path)]?.values?.toList() ?: listOf()
            p["id"]?.toIntOrNull()?.let { id -> return table.firstOrNull { it.optInt("id") == id }?.let { success().put("data", it) } ?: error("Not found") }
            val limit = p["limit"]?.toIntOrNull() ?: table.size
            val page = p["page"]?.toIntOrNull() ?: 0
            return success().put("items", JSONArray(table.drop(page * limit).take(limit)))
        }
        if (!path.contains("/") && method == Method.DELETE) {
            return if (delete(entityKey(path), p["id"]?.toIntOrNull() ?: 0)) success() else error("Not found")
        }
        if (!path.contains("/") && method == Method.POST && body != null && path !in MESSAGES) return saveEntity(entityKey(path), body)
        // Messages the server would send on (sms, e-mail, invoices, uploads, screenshots, order platforms)
        outboxLog.add(JSONObject().put("path", path).put("params", JSONObject(p)).put("body", body ?: JSONObject.NULL))
        return success()
    }

    /**
     * An entity sent by a station (customer, shift, creditmemo, adjust, log) or the in-app backend: it keeps its
     * id unless that id is free of another guid's entity, else the one with its guid, else the next free id.
     */
    private fun saveEntity(entity: String, item: JSONObject): JSONObject {
        val table = entities.getOrPut(entity) { LinkedHashMap() }
        val guid = item.optString("guid")
        val sameGuid = if (guid.isEmpty()) null else table.values.firstOrNull { it.optString("guid") == guid }
        val id = item.optInt("id", 0)
        val taken = table[id]
        item.put("id", when {
            sameGuid != null -> sameGuid.getInt("id")
            id > 0 && (taken == null || guid.isEmpty() || taken.optString("guid") == guid) -> id
            else -> nextId(entity)
        })
        if (item.has("status") && entity !in setOf("taxes", "payment_methods")) item.put("status", "synced")
        // Date-times sent as "yyyy-MM-dd HH:mm:ss" (a shift's times) are kept and served back as "yyyy-MM-dd'T'HH:mm:ss", as the stations read them.
        for (k in item.keys().asSequence().toList()) (item.opt(k) as? String)?.takeIf { DATE_TIME.matches(it) }?.let { item.put(k, it.replace(' ', 'T')) }
        val merged = (table[item.getInt("id")]?.let { JSONObject(it.toString()) } ?: JSONObject())
        for (k in item.keys()) merged.put(k, item.get(k))
        val stored = store(entity, merged)
        return success().put("data", JSONObject().put("db_entity", stored))
    }

    /** modifier (POST, DELETE): a modifier lives in its group's "modifiers", as the stations load it; the group is logged as changed. */
    private fun groupModifier(method: Method, p: Map<String, String>, item: JSONObject): JSONObject {
        val groups = table("modifiergroups").values
        fun JSONObject.mods() = optJSONArray("modifiers") ?: JSONArray()
        fun JSONArray.indexOfId(id: Int) = (0 until length()).firstOrNull { getJSONObject(it).optInt("id") == id }
        val id = (if (method == Method.DELETE) p["id"]?.toIntOrNull() else item.optInt("id")) ?: 0
        val old = groups.firstOrNull { it.mods().indexOfId(id) != null }
        old?.let { g -> g.mods().remove(g.mods().indexOfId(id)!!); store("modifiergroups", g) }
        if (method == Method.DELETE) return if (old != null) success() else error("Not found")
        val group = groups.firstOrNull { it.optInt("id") == item.optInt("modifiergroup_id") } ?: return error("Modifier group not found")
        if (id <= 0) item.put("id", 1 + ((groups + table("products").values).flatMap { g -> (0 until g.mods().length()).map { g.mods().getJSONObject(it).optInt("id") } }.maxOrNull() ?: 0))
        group.put("modifiers", group.mods().put(item))
        store("modifiergroups", group)
        return success().put("data", JSONObject().put("db_entity", item))
    }

    private fun checkUpdates(since: Long): JSONObject {
        val firstLogged = changes.firstOrNull()?.optLong("v") ?: (version + 1)
        if (since == version) return JSONObject().put("result", "no_updates")
        // A version the change log cannot carry forward gets full: with changes logged from v4 and
        // version 10, since 3 replays v4 to v10, while since 2, since 0 or since 12 all get full,
        // and since 10 gets no_updates.
        if (since <= 0 || since > version || since < firstLogged - 1) {
            return JSONObject().put("result", "full").put("maxId", version)
        }
        val last = LinkedHashMap<Pair<String, Int>, String>()
        for (c in changes) if (c.getLong("v") > since) last[Pair(c.getString("entity"), c.getInt("id"))] = c.getString("op")
        val update = JSONObject()
        val delete = JSONObject()
        for ((k, op) in last) {
            val target = if (op == "delete") delete else update
            (target.optJSONArray(k.first) ?: JSONArray().also { target.put(k.first, it) }).put(k.second)
        }
        val info = JSONObject().put("update", update).put("delete", delete).put("maxId", version)
        return JSONObject().put("result", "incremental").put("info", info)
    }

    internal fun nextFreeId(entity: String): Int = nextId(entity)
    internal fun table(entity: String): LinkedHashMap<Int, JSONObject> = entities.getOrPut(entity) { LinkedHashMap() }
    internal fun storeEntity(entity: String, item: JSONObject): JSONObject = store(entity, item)
    internal fun deleteEntity(entity: String, id: Int): Boolean = delete(entity, id)
    internal fun newGuid(): String = UUID.randomUUID().toString()
    internal fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    // ---- websocket ----

    /** A connected station; its handshake parameters (device_id, key, int_addr, devices[] …) are kept. */
    inner class Station(handshake: IHTTPSession) : WebSocket(handshake) {
        val params: Map<String, String> = handshake.parameters.mapValues { it.value.joinToString(",") }

        override fun onOpen() {
            synchronized(stations) { stations.add(this) }
        }

        override fun onClose(code: WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
            synchronized(stations) { stations.remove(this) }
        }

        override fun onMessage(message: WebSocketFrame) {
            synchronized(this@BackendStandIn) { receivedLog.add(message.textPayload) }
        }

        override fun onPong(pong: WebSocketFrame) {}

        override fun onException(exception: IOException) {
            synchronized(stations) { stations.remove(this) }
        }
    }
}
