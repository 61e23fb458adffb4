package queq.hospital.voice

/**
 * The announcement being played.
 */
data class ExoTag(val tag: String, val queue: Queue)
