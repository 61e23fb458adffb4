package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A queue as the socket sends it. Every parameter has a default, so the no-arg constructor that
 * the parcel needs exists; placeholder rows are built with only their index.
 */
data class QueueResponse(
    @Expose
    @SerializedName("q_id")
    var queueId: Int = 0,
    @Expose
    @SerializedName("qr")
    var qr: String = "",
    @Expose
    @SerializedName("q_no")
    var qNo: String = "",
    @Expose
    @SerializedName("status_id")
    var statusId: Int = 0,
    @Expose
    @SerializedName("event_type")
    var eventType: String = "",
    @Expose
    @SerializedName("time")
    var time: String = "",
    @Expose
    @SerializedName("type")
    var type: String = "",
    @Expose
    @SerializedName("r_id")
    var roomId: Int = 0,
    @Expose
    @SerializedName("r_name")
    var room: String = "",
    @Expose
    @SerializedName("station_id")
    var stationId: Int = 0,
    @Expose
    @SerializedName("status")
    var status: String = "",
    var index: Int = 0
) : IQueueItem {
    override val queueNumber: String
        get() = qNo
}
