/*
 * Turns each called Queue into a VoiceQueue, an ordered list of VoiceModel clips (prefix, each
 * character of the number, a room or service clip, then a closing word), and keeps these entries
 * in a list keyed by tag. Adding or replacing an entry calls playVoice on the ExoPlayerManager
 * built in init. The player reports back through the ExoCallbackListener methods. When an entry
 * finishes, it is removed, and playback goes on while entries remain. clearVoice stops the player
 * and empties the list.
 */
package queq.hospital.voice

import android.content.Context
import androidx.lifecycle.LiveData
import java.util.Locale
import java.util.UUID
import kotlin.properties.Delegates
import queq.hospital.utils.MAN_2019
import queq.hospital.utils.MEN_2018
import queq.hospital.utils.WOMAN_2019
import queq.hospital.utils.WOMEN_2018
import queq.hospital.utils.getSoundFromId
import queq.hospital.utils.getVoiceRaw
import queq.hospital.utils.voiceGender
import timber.log.Timber

class ParserVoiceManager (private val context: Context, var configBoard: ConfigVoice) : ExoCallbackListener {

    /**
     * Computed once at construction, so later changes to configBoard.sound do not change the voice
     * set used for clips.
     */
    private val gender = configBoard.sound.voiceGender()

    private var voices = mutableListOf<VoiceQueue>()
    private var player by Delegates.notNull<ExoPlayerManager>()

    init {
        // The player gets this manager as its callback listener, so every callback below comes
        // from this player.
        player = ExoPlayerManager(this, context)
    }

    /**
     * Removal skips an entry still flagged as playing, so it may stay in the list while the next
     * playVoice runs.
     */
    override fun playSoundComplete(tag: String) {
        removeVoiceQueue(tag)
        if (voices.isNotEmpty()){
            player.playVoice()
        }
        Timber.d("VoiceListener tag[$tag] in size [${voices.size}]")
    }

    override fun updateStatus(tag: String, isPlaying: Boolean) {
        voices.indexOfFirst { it.tag == tag }.takeIf { it != -1 }?.let{
            // apply mutates the same object, so the assignment writes back the identical entry.
            voices[it] = voices[it].apply { this.isPlaying = isPlaying }
        }
    }

    override fun getVoiceQueues(): List<VoiceQueue> = voices

    fun getObservableVoiceQueue(): LiveData<ExoTag> = player.observableVoiceQueue

    /**
     * A null tag becomes a random UUID in parserTextToVoice, so such calls always append; a
     * matching tag replaces the entry at its existing position.
     */
    fun setVoiceQueue(tag: String?, queue: Queue) {

        val voiceQueue = parserTextToVoice(tag, queue)

        val newIndex = indexOf(voiceQueue.tag)

        if (newIndex == -1) {
            voices.add(voiceQueue)
            Timber.d("add parser text to voice")
        } else {
            voices[newIndex] = voiceQueue
            Timber.d("update parser text to voice")
        }
        player.playVoice()
    }

    /**
     * Returns true only when an entry was removed; an unknown tag, or an entry still marked
     * playing, gives false and leaves the list unchanged.
     */
    fun removeVoiceQueue(tag: String): Boolean {
        val index = indexOf(tag)
        return if (index != -1) {
            val isPlaying = voices[index].isPlaying
            if (!isPlaying) voices.removeAt(index)
            !isPlaying
        } else false
    }

    private fun indexOf(tag: String): Int =  voices.indexOfFirst { it.tag == tag }

    private fun parserTextToVoice(tag: String? = null, queue: Queue): VoiceQueue {

        val queueNumber = queue.number
        val voiceQueues = mutableListOf<VoiceModel>()

        val room = parserRoomVoice(queue)
        // Any known room sound gets the "to" prefix, otherwise the plain invitation
        val voiceNumber = if (room != null) "zz_to" else "zz_invite_number"
        val numberGender = gender.getVoiceRaw(voiceNumber)
        voiceQueues.add(VoiceModel("queq.hospital.voice.CALL_VOICE_ROOM", numberGender))

        // Spaces are dropped and each character becomes its own lowercased clip, e.g. "A 12"
        // yields clips for a, 1 and 2.
        queueNumber.trim().replace(" ", "").forEach { item ->
            val voice = gender.getVoiceRaw(item.toString().lowercase(Locale.getDefault()))
            voiceQueues.add(VoiceModel("queq.hospital.voice.CALL_VOICE_NUMBER", voice))
        }

        if (room != null) {
            val roomVoice = gender.getVoiceRaw(room.lowercase(Locale.getDefault()))
            voiceQueues.add(VoiceModel("queq.hospital.voice.CALL_VOICE_SERVICE", roomVoice))
        } else voiceQueues.add(getCallVoiceService())
        voiceQueues.add(getEndSound())

        return VoiceQueue(tag ?: UUID.randomUUID().toString(), queue, false, voiceQueues)
    }

    /**
     * Used only when no room sound was found; "lane", "blank" (chosen by voice set) and all other
     * room types map to different service phrases.
     */
    private fun getCallVoiceService(): VoiceModel = when(configBoard.roomType) {
        "lane" -> {
            val value = gender.getVoiceRaw("zz_at_service")
            VoiceModel("queq.hospital.voice.CALL_VOICE_SERVICE", value)
        }
        "blank" -> {
            val voice = when (gender) {
                MEN_2018, WOMEN_2018 -> gender.getVoiceRaw("zz_at_service")
                MAN_2019, WOMAN_2019 -> gender.getVoiceRaw("zz_at_service_channel")
                else -> gender.getVoiceRaw("zz_channel_services")
            }
            VoiceModel("queq.hospital.voice.CALL_VOICE_SERVICE", voice)
        }
        else -> {
            val value = gender.getVoiceRaw("zz_at_examination_room")
            VoiceModel("queq.hospital.voice.CALL_VOICE_SERVICE", value)
        }
    }

    /**
     * A nonzero roomId uses the room mapping, or null when soundRoom is empty; roomId 0 falls back
     * to the department mapping by stationId.
     */
    private fun parserRoomVoice(queue: Queue): String? {
        if (queue.roomId != 0) {
            if (configBoard.soundRoom == "") {
                return null
            }
            return configBoard.soundRoom.getSoundFromId(queue.roomId.toString())
        } else return configBoard.soundDepartment.getSoundFromId(queue.stationId.toString())
    }

    private fun getEndSound(): VoiceModel {
        // A plain substring test on the sound name, so any name containing "women" or "woman" gets
        // the female closing word.
        val isGenderWomen = configBoard.sound.contains("women") || configBoard.sound.contains("woman")
        val voice = gender.getVoiceRaw(if (isGenderWomen) "zz_ka" else "zz_krub")
        return VoiceModel("queq.hospital.voice.CALL_VOICE_END", voice)
    }

    fun clearVoice() {
        // The player is only told to stop when something was queued.
        if (voices.isNotEmpty()) player.clearStop()
        voices.clear()
    }

}
