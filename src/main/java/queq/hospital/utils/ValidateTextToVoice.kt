/*
 * Turns a voice setting name into a numeric voice code, then turns a code and a clip name into a
 * raw resource id. getRawId receives a lower-cased name with the voice prefix, together with the
 * R.raw class.
 */
package queq.hospital.utils

import queq.hospital.voice.R

/**
 * Matching is exact and case-sensitive, so "Men2018" also gets the default.
 */
fun String.voiceGender(): Int {
    // Unknown names fall back to WOMEN_2018.
    return when (this) {
        "men2018" -> MEN_2018
        "women2018" -> WOMEN_2018
        "man2019" -> MAN_2019
        "woman2019" -> WOMAN_2019
        "woman2019_aor" -> WOMAN_2019_AOR
        else -> WOMEN_2018
    }
}

/**
 * Builds a lower-case resource name such as "man2019_<name>"; codes outside 1..5, including EMPTY,
 * give R.raw.none.
 */
fun Int.getVoiceRaw(variableName: String) = when (this) {
    // Example: code 3 with "Room_5" looks up "man2019_room_5".
    MEN_2018 -> getRawId("men2018_$variableName".toLowerCase(), R.raw::class.java)
    WOMEN_2018 -> getRawId("women2018_$variableName".toLowerCase(), R.raw::class.java)
    MAN_2019 -> getRawId("man2019_$variableName".toLowerCase(), R.raw::class.java)
    WOMAN_2019 -> getRawId("woman2019_$variableName".toLowerCase(), R.raw::class.java)
    WOMAN_2019_AOR -> getRawId("woman2019_aor_$variableName".toLowerCase(), R.raw::class.java)
    else -> R.raw.none
}

const val MEN_2018 = 1
const val WOMEN_2018 = 2
const val MAN_2019 = 3
const val WOMAN_2019 = 4
const val WOMAN_2019_AOR = 5
const val EMPTY = 6
