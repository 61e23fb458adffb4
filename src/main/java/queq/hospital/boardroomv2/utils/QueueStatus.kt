/*
 * Reduces queue statuses, given as display text or as a numeric id, to three status codes. The Int
 * checks below test those codes.
 */
package queq.hospital.boardroomv2.utils

import java.util.Locale

const val STATUS_CALLING = 1
const val STATUS_WAITING = 2
const val STATUS_OTHER = 3

fun String.checkStatus(): Int {
    // Any text other than the two calling labels counts as waiting.
    return if (this.uppercase(Locale.getDefault()) == "เรียกตรวจ" || this.uppercase(Locale.getDefault()) == "Call for Diagnosis".uppercase(Locale.getDefault())) {
        STATUS_CALLING
    } else {
        STATUS_WAITING
    }
}

fun Int.checkStatus(): Int {
    return when (this) {
        // Raw id 1 means calling and 0 means waiting. Any other id, such as 2 or -1, gives
        // STATUS_OTHER.
        1 -> STATUS_CALLING
        0 -> STATUS_WAITING
        else -> STATUS_OTHER
    }
}

fun Int.isCallingQueue(): Boolean {
    return this == STATUS_CALLING
}

fun Int.isQueueWaiting(): Boolean {
    return this == STATUS_WAITING
}

fun Int.isQueueOther(): Boolean {
    return this == STATUS_OTHER
}
