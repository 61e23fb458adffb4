package queq.hospital.voice

/**
 * The board's sound settings: sound_room, sound_department, sound (the voice) and room_type.
 */
data class ConfigVoice(
    var soundRoom: String,
    var soundDepartment: String,
    var sound: String,
    var roomType: String
)
