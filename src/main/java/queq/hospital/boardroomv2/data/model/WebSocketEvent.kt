/*
 * Socket events: a typed payload, a connection or a disconnection.
 */
package queq.hospital.boardroomv2.data.model

sealed class WebSocketEvent<out T> {
    data class ResponseData<out T>(val data: T) : WebSocketEvent<T>()
    /**
     * Because T is out and this is Nothing, the object fits any WebSocketEvent<T>.
     */
    object Connected : WebSocketEvent<Nothing>()
    object Disconnect : WebSocketEvent<Nothing>()

}
