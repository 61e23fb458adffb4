/*
 * Thin pass-through over the socket interface, so callers never hold the Scarlet proxy themselves.
 */
package queq.hospital.boardroomv2.data.repository

import com.tinder.scarlet.WebSocket
import io.reactivex.Flowable
import queq.hospital.boardroomv2.data.remote.WebSocketApi

class WebSocketRepository(private val webSocket: WebSocketApi) {

    fun observeWebSocketEvent(): Flowable<WebSocket.Event> {
        return webSocket.observeWebSocketEvent()
    }

    /**
     * Hands back the send call's Boolean unchanged.
     */
    fun pingWebSocket(message: String): Boolean {
        return webSocket.sendText(message)
    }
}
