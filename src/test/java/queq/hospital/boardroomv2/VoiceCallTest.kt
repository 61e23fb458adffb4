/*
 * Checks how a call is voiced: first the room view model's voice tags and room refreshes on a live
 * board, then ParserVoiceManager and ExoPlayerManager from the voice library on their own.
 * listen() finds the BoardRoomViewModel of the fragment in content_container, records every ExoTag
 * and QueueRoom refresh into the two lists, and waits for both room cards. Events pushed after it
 * are therefore seen from the start. clips() turns one Queue into the raw clip ids
 * ParserVoiceManager queues for it.
 */
package queq.hospital.boardroomv2

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import queq.hospital.boardroomv2.presentation.helper.QueueRoomState
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.presentation.ui.room.BoardRoomViewModel
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.voice.ConfigVoice
import queq.hospital.voice.ExoCallbackListener
import queq.hospital.voice.ExoPlayerManager
import queq.hospital.voice.ExoTag
import queq.hospital.voice.ParserVoiceManager
import queq.hospital.voice.Queue
import queq.hospital.voice.R.raw
import queq.hospital.voice.VoiceModel
import queq.hospital.voice.VoiceQueue

@Config(qualifiers = "w1280dp-h1000dp")
class VoiceCallTest : BoardTestBase() {
    /**
     * Each voiced call adds its tag and then a null.
     */
    private val tags = mutableListOf<ExoTag?>()
    private val refreshed = mutableListOf<QueueRoomState.QueueRoom>()

    private fun listen(board: BoardContentActivity) {
        val fragment = board.supportFragmentManager.findFragmentById(R.id.content_container)!!
        val viewModel = ViewModelProviders.of(fragment).get(BoardRoomViewModel::class.java)
        viewModel.observableVoiceQueue.observeForever { tags.add(it) }
        viewModel.observableSocketState.observeForever { if (it is QueueRoomState.QueueRoom) refreshed.add(it) }
        idleUntil { board.findViewById<RecyclerView>(R.id.roomList).childCount == 2 }
    }

    /**
     * station_id is 1 for every call here.
     */
    private fun call(queueId: Int, number: String, roomId: Int) = server.event(
        "opd", """{"event_type":"CAL","q_id":$queueId,"q_no":"$number","status_id":1,"status":"Calling","r_id":$roomId,"station_id":1}"""
    )

    @Test
    fun aCallIsAnnouncedWhileItsTagIsPublishedAndItsRoomIsRefreshed() {
        listen(openBoard("OPD-BOARD-01", "opd", "opd1234"))

        call(101, "A001", 1)
        // Two tags: the call's tag while it is announced, then null.
        idleUntil { tags.size == 2 }

        assertEquals(listOf(ExoTag("101", Queue(1, 1, "A001")), null), tags)
        assertTrue(refreshed.any { it.queueRoom.roomId == 1 && it.queueRoom.callQueue == "A001" && it.queueRoom.isShowAnimQueue })
    }

    @Test
    fun soundOnlyRoomSilencesOtherRoomsAndCallTypeLeavesTheRefreshToTheVoice() {
        launchLogin().login("OPD-BOARD-01", "opd", "opd1234")
        val intent = nextStarted()
        // soundOnlyRoom "1" limits the voice to room 1. callType is set so that the room refresh
        // depends on the voice.
        GlobalVar.configBoard.soundOnlyRoom = "1"
        GlobalVar.configBoard.callType = true
        listen(open(intent))

        call(201, "B001", 2)
        call(101, "A001", 1)
        idleUntil { tags.size == 2 }

        assertEquals(listOf(ExoTag("101", Queue(1, 1, "A001")), null), tags)
        // Room 2's call is refreshed without the animation and gets no tag, while room 1's call is
        // voiced and animated.
        assertEquals(listOf(2 to false, 1 to true), refreshed.map { it.queueRoom.roomId to it.queueRoom.isShowAnimQueue })
    }

    private fun clips(config: ConfigVoice, queue: Queue): List<Int> {
        val manager = ParserVoiceManager(app, config)
        manager.setVoiceQueue("tag", queue)
        return manager.voiceQueues.single().voiceQueues.map { it.voice }
    }

    @Test
    fun clipsArePrefixEachCharacterRoomOrServiceThenTheEnd() {
        // With empty station fields, the list opens with the invite clip. "A 12" gives raw.none,
        // then 1 and 2, and style "room" ends with the examination-room clip and then zz_ka.
        assertEquals(
            listOf(raw.women2018_zz_invite_number, raw.none, raw.women2018_1, raw.women2018_2, raw.women2018_zz_at_examination_room, raw.women2018_zz_ka),
            clips(ConfigVoice("", "", "women2018", "room"), Queue(1, 1, "A 12"))
        )
        // The first field "2-6/1-5/3" matches Queue(1, 1, "7") through its pair 1-5, so the list
        // opens with zz_to and clip 5 replaces the examination-room clip.
        assertEquals(
            listOf(raw.women2018_zz_to, raw.women2018_7, raw.women2018_5, raw.women2018_zz_ka),
            clips(ConfigVoice("2-6/1-5/3", "", "women2018", "room"), Queue(1, 1, "7"))
        )
        // Queue(0, 3, "7") matches the pair 3-8 in the second field, giving clip 8.
        assertEquals(
            listOf(raw.women2018_zz_to, raw.women2018_7, raw.women2018_8, raw.women2018_zz_ka),
            clips(ConfigVoice("", "3-8/4-9", "women2018", "room"), Queue(0, 3, "7"))
        )
        // Style "lane" puts the at-service clip third, after the prefix and the single digit.
        assertEquals(raw.women2018_zz_at_service, clips(ConfigVoice("", "", "women2018", "lane"), Queue(1, 1, "7"))[2])
    }

    @Test
    fun aPlayerAskedWithNothingWaitingStillPlaysTheNextCall() {
        val waiting = mutableListOf<VoiceQueue>()
        val player = ExoPlayerManager(object : ExoCallbackListener {
            override fun getVoiceQueues() = waiting

            override fun updateStatus(tag: String, isPlaying: Boolean) {}

            override fun playSoundComplete(tag: String) {}
        }, app)
        // Asking to play with nothing queued must not stop the player from playing what is added
        // later.
        player.playVoice()

        waiting.add(VoiceQueue("101", Queue(1, 1, "A001"), false, listOf(VoiceModel("", raw.none))))
        player.playVoice()
        assertEquals(ExoTag("101", Queue(1, 1, "A001")), player.observableVoiceQueue.value)
    }

    @Test
    fun aRepeatedTagReplacesItsEntry() {
        val manager = ParserVoiceManager(app, ConfigVoice("", "", "women2018", "room"))
        manager.setVoiceQueue("101", Queue(1, 1, "A001"))
        // The second call with tag 101 replaces the first, leaving one entry with the later Queue.
        manager.setVoiceQueue("101", Queue(2, 1, "A001"))

        assertEquals(listOf(Queue(2, 1, "A001")), manager.voiceQueues.map { it.queue })
    }
}
