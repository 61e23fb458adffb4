/*
 * Scarlet socket interface: a received stream of socket events, and a text send that returns a
 * Boolean.
 */
package queq.hospital.boardroomv2.data.remote

import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable

interface WebSocketApi {

    @Receive
    fun observeWebSocketEvent(): Flowable<WebSocket.Event>

    @Send
    fun sendText(message: String): Boolean
}
