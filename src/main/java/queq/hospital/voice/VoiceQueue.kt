package queq.hospital.voice

/**
 * One announcement: its clips, played in order.
 */
data class VoiceQueue(
    val tag: String,
    val queue: Queue,
    var isPlaying: Boolean,
    val voiceQueues: List<VoiceModel>
)
