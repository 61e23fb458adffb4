package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A socket message as ParserUtils wraps it: INIT carries init_data, EVENT carries event_data.
 */
data class SocketEventResponse(
    @Expose
    @SerializedName("socket_type")
    var socketType: String = "",
    @Expose
    @SerializedName("init_data")
    var initData: SocketDataResponse? = null,
    @Expose
    @SerializedName("event_data")
    var eventData: QueueResponse? = null
)
