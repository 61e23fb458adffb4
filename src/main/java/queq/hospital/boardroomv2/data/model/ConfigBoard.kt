package queq.hospital.boardroomv2.data.model

/**
 * Built from the login's parameter string; a key the parameter leaves out keeps its default.
 */
data class ConfigBoard(
    var fontSize: String = "",
    var callType: Boolean = false,
    var standbyQueueFilter: String = "",
    var colorTextStatusBg: String = "",
    var colorText: String = "",
    var boxData: String = "",
    var subQueueLine: String = "",
    var colorTextCall: String = "",
    var boardStyle: String = "",
    var roomType: String = "",
    var callLimit: Int = 0,
    var colorTextCallBg: String = "",
    var sound: String = "women2018",
    var langCode: String = "",
    var soundOnlyRoom: String = "",
    var showOnlyRoom: String = "",
    var colorTextStatus: String = "",
    var hideCloseRoom: Boolean = false,
    var soundDepartment: String = "",
    var soundRoom: String = "",
    var waitingQueueFilter: String = "",
    var pageSec: Int = 10,
    var boardTitle: String = ""
)
