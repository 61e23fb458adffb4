/*
 * Room record mapped by Gson, with each field marked @Expose for builders that skip unexposed
 * fields.
 */
package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Fields missing from the JSON keep these defaults, such as roomId -1.
 */
data class RoomResponse(
    @Expose
    @SerializedName("r_id")
    var roomId: Int = -1,
    @Expose
    @SerializedName("r_name")
    var name: String = "",
    @Expose
    @SerializedName("status")
    var status: Int = 0,
    @Expose
    @SerializedName("reason_text")
    var reasonText: String = "",
)
