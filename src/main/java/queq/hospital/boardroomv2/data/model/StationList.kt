/*
 * Links a station to a room, mapped by Gson from snake_case JSON keys.
 */
package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave 0 or an empty string.
 */
data class StationList(
    @SerializedName("station_id")
    var station_id:Int = 0,
    @SerializedName("station_name")
    var station_name:String = "",
    @SerializedName("room_id")
    var room_id:Int = 0,
    @SerializedName("room_name")
    var room_name:String = ""
)
