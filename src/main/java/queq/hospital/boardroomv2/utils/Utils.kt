/*
 * Small top-level helpers: a server-and-version label, list membership checks and a dp-to-pixel
 * conversion.
 */
package queq.hospital.boardroomv2.utils

import android.content.Context
import queq.hospital.boardroomv2.BuildConfig

fun getServerAndVersion(hostEnvironment: HostEnvironment): String {
    return "${hostEnvironment.name} ${BuildConfig.VERSION_NAME}"
}

fun checkId(ids: List<String>, id: String): Boolean {
    return ids.contains(id)
}

/**
 * Whether this queue type is one of the given types.
 */
fun String.priorityQueueNumberList(types: List<String>): Boolean {
    return types.contains(this)
}

fun Context.dpToPx(dp: Int): Int {
    // Truncates toward zero: 3 dp at density 1.5 gives 4.5, so the result is 4 px.
    return (dp * resources.displayMetrics.density).toInt()
}
