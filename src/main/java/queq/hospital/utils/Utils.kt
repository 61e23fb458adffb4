/*
 * Helpers that find raw sound resources by name and read one value from a packed key-value string.
 */
package queq.hospital.utils

import queq.hospital.voice.R
import timber.log.Timber

/**
 * Reads the static int field of c named by the lower-cased name; any lookup failure is logged and
 * R.raw.none is returned.
 */
fun getRawId(variableName: String, c: Class<*>): Int {
    return try {
        val idField = c.getDeclaredField(variableName.toLowerCase())
        idField.getInt(null)
    } catch (e: NoSuchFieldException) {
        Timber.e(e)
        R.raw.none
    } catch (e: Exception) {
        Timber.e(e)
        R.raw.none
    }
}

infix fun String.getSoundFromId(id: String): String? {
    // A string such as "A-1/B-2" is split on "/" and then on "-", so "A-1/B-2" getSoundFromId "B"
    // gives "2"; a string lacking either separator gives null, and a repeated key keeps its last
    // value.
    val isDirect = this.contains("/") && this.contains("-")
    val map = hashMapOf<String, String>()
    if (isDirect) {
        val group = this.split("/")
        group.forEach {
            val split = it.split("-")
            // A group without "-" gives no pair.
            split.getOrNull(1)?.let { value -> map[split[0]] = value }
        }
    }

    return map[id]
}
