package queq.hospital.voice

import androidx.annotation.RawRes

/**
 * One clip: what it says and its raw resource.
 */
data class VoiceModel(val name: String, @RawRes val voice: Int)
