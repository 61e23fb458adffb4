/*
 * Holds, as compile-time constants, the event code strings that socket messages carry.
 */
package queq.hospital.boardroomv2.utils

object SocketEvent {
    const val ROOM = "ROM"
    const val QUEUE = "QUE"
    const val WAIT = "WAI"
    const val CALL = "CAL"
    const val MOVE_OUT = "MVO"
    const val MONIN = "MONIN"
    const val MOVE_IN = "MVI"
    const val FINISH = "FIN"
    const val NEW = "NEW"
    const val BCR = "BCR"
    const val BROB = "BROB"
}
