package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rooms and queues of an INIT message.
 */
data class SocketDataResponse(
    @Expose
    @SerializedName("rooms")
    var rooms: List<RoomResponse> = listOf(),
    @Expose
    @SerializedName("queue_list")
    var queueList: List<QueueResponse> = listOf(),
    @Expose
    @SerializedName("no_room_queue_list")
    var noRoomQueueList: List<QueueResponse> = listOf()
)
