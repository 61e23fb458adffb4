package queq.hospital.boardroomv2.utils

import com.orhanobut.hawk.Hawk
import queq.hospital.boardroomv2.data.model.ConfigBoard
import queq.hospital.boardroomv2.data.model.Login

object GlobalVar {
    /**
     * Kept in Hawk, so the server chosen before a restart is still chosen after it.
     */
    var hostEnvironment: HostEnvironment
        get() = Hawk.get("HOST_ENVIRONMENT", HostEnvironment.PRODUCTION)
        set(value) {
            Hawk.put("HOST_ENVIRONMENT", value)
        }

    /**
     * Kept in Hawk under "LOGIN", which AuthActivity checks for an earlier login.
     */
    var dataLogin: Login
        get() = Hawk.get("LOGIN", Login(station_list = listOf()))
        set(value) {
            Hawk.put("LOGIN", value)
        }

    var configBoard = ConfigBoard()
}
