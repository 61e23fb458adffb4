/*
 * The sealed set of outcomes lets a when expression over SocketState be exhaustive without an else
 * branch. Room carries a whole snapshot of rooms and queues, and each other case carries a single
 * item that may be null.
 */
package queq.hospital.boardroomv2.presentation.helper

import queq.hospital.boardroomv2.data.model.QueueResponse
import queq.hospital.boardroomv2.data.model.RoomResponse

/**
 * What SocketHelper reports after each socket message.
 */
sealed class SocketState {
    data class Room(val rooms: List<RoomResponse>, val queues: List<QueueResponse>) : SocketState()
    data class AddedQueue(val queue: QueueResponse?) : SocketState()
    data class CallQueue(val queue: QueueResponse?) : SocketState()
    data class UpdateQueue(val queue: QueueResponse?) : SocketState()
    data class RemoveQueue(val queue: QueueResponse?) : SocketState()
    data class UpdateRoom(val rooms: RoomResponse?) : SocketState()
    data class RemoveRoom(val rooms: RoomResponse?) : SocketState()
}
