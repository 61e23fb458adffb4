/*
 * Stand-in for the queue server (test scope), over OkHttp's MockWebServer. It checks a board's
 * token, user name and password against its data file (stubs/server/boards.json) and answers the
 * login with a token it issues; it accepts the websocket only with such a token, sends INIT with
 * the board's current rooms and queues, and takes "PING" without answering. A queue or room change
 * made through event() is applied to its state and sent as EVENT to every socket of that board.
 */
package queq.hospital.boardroomv2.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class QueueServer(dataFile: File = File("stubs/server/boards.json")) {

    private val boards = JsonParser.parseString(dataFile.readText()).asJsonObject["boards"].asJsonArray.map { it.asJsonObject }
    private val issuedTokens = mutableMapOf<String, JsonObject>()
    private val sockets = CopyOnWriteArrayList<Pair<JsonObject, WebSocket>>()
    private val server = MockWebServer().also {
        it.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    /**
     * Starts listening and points the app at this server through the boardroom.localPort setting,
     * which stays after shutdown, so the app then finds no server.
     */
    fun start(): QueueServer {
        server.start()
        System.setProperty("boardroom.localPort", server.port.toString())
        return this
    }

    fun shutdown() {
        sockets.forEach { it.second.close(1001, "server stopped") }
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.path
        return when {
            request.method == "POST" && path.endsWith("/login") ->
                login(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            path.startsWith("/Broadcast_V2/Websocket/Subscribe_V2") ->
                subscribe(request.requestUrl.queryParameter("user_token"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    @Synchronized
    private fun login(request: JsonObject): MockResponse {
        val board = boards.firstOrNull { board ->
            listOf("board_token", "user_name", "password").all { board[it] == request[it] }
        }
        val answer = JsonObject().apply {
            addProperty("return_code", if (board == null) "1001" else "0000")
            addProperty("return_message", if (board == null) "Board token, user name or password is incorrect" else "Success")
            addProperty("user_name", board?.get("user_name")?.asString ?: "")
            addProperty("hospital_name", board?.get("hospital_name")?.asString ?: "")
            addProperty("user_token", board?.let { UUID.randomUUID().toString().also { token -> issuedTokens[token] = it } } ?: "")
            addProperty("lang", "en")
            addProperty("hospital_logo", "")
            addProperty("print_logo", "")
            addProperty("receipt_amount", 0)
            addProperty("queue_number_type", 0)
            addProperty("parameter", board?.get("parameter")?.asString ?: "")
            add("station_list", board?.get("station_list") ?: JsonArray())
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString())
    }

    @Synchronized
    private fun subscribe(token: String?): MockResponse {
        val board = issuedTokens[token] ?: return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets.add(board to webSocket)
                webSocket.send("INIT ${initData(board)}")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // "PING" keeps the socket alive and needs no answer.
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sockets.removeAll { it.second == webSocket }
                webSocket.close(code, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets.removeAll { it.second == webSocket }
            }
        })
    }

    @Synchronized
    private fun initData(board: JsonObject): JsonObject {
        val queues = board["queues"].asJsonArray.map { it.asJsonObject }
        return JsonObject().apply {
            add("rooms", board["rooms"])
            add("queue_list", JsonArray().apply { queues.filter { it["r_id"].asInt != 0 }.forEach(::add) })
            add("no_room_queue_list", JsonArray().apply { queues.filter { it["r_id"].asInt == 0 }.forEach(::add) })
        }
    }

    /**
     * Applies a queue or room change, a JSON object such as {"event_type":"CAL","q_id":101,...},
     * to the state of the board that user name logs in as, then sends it to that board's sockets.
     */
    @Synchronized
    fun event(userName: String, event: String) {
        val board = boards.first { it["user_name"].asString == userName }
        val change = JsonParser.parseString(event).asJsonObject
        val queues = board["queues"].asJsonArray
        val queue = queues.map { it.asJsonObject }.firstOrNull { it["q_id"] == change["q_id"] }
        when (change["event_type"].asString) {
            "NEW", "BCR" -> queues.add(change.deepCopy())
            "CAL", "QUE" -> if (queue == null) {
                queues.add(change.deepCopy())
            } else {
                listOf("status", "status_id", "station_id").forEach { key -> change[key]?.let { queue.add(key, it) } }
                change["r_id"]?.takeIf { it.asInt != 0 }?.let { queue.add("r_id", it) }
            }
            "FIN", "MVO", "WAI", "BROB" -> queue?.let { queues.remove(it) }
            "MVI", "MONIN" -> {
                queues.map { it.asJsonObject }.filter { it["qr"] == change["qr"] }.forEach { queues.remove(it) }
                queues.add(change.deepCopy().apply { addProperty("status_id", 0) })
            }
            "ROM" -> board["rooms"].asJsonArray.map { it.asJsonObject }
                .first { it["r_id"] == change["r_id"] }
                .addProperty("status", change["status"].asString.toInt())
        }
        sockets.filter { it.first == board }.forEach { it.second.send("EVENT $change") }
    }
}
