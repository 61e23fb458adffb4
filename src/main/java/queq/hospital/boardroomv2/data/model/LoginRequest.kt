/*
 * Login request body. The SerializedName keys fix the JSON field names, so renaming a Kotlin
 * property leaves the wire format unchanged.
 */
package queq.hospital.boardroomv2.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(@SerializedName("board_token") var board_token : String,
                        @SerializedName("user_name")   var user_name   : String,
                        @SerializedName("password")    var password    : String,
                        @SerializedName("device_type") var device_type : Int,
                        @SerializedName("version")     var version     : String)
