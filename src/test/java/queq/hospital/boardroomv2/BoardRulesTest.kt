/*
 * Tests SocketHelper and the two board view models directly, with no activity. A helper is fed an
 * INIT of two rooms and then replays queue events, and the test reads back the last call per room,
 * the calling list, per-room queues and the SocketState values it posts. Each view model gets a
 * WebSocketRepository over an in-memory WebSocketApi that emits one unreadable message and then
 * the INIT. GlobalVar.configBoard is therefore set before each view model is built, and idleUntil
 * waits for the first state that carries rooms.
 */
package queq.hospital.boardroomv2

import com.tinder.scarlet.Message
import com.tinder.scarlet.WebSocket
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import queq.hospital.boardroomv2.data.model.ConfigBoard
import queq.hospital.boardroomv2.data.model.QueueResponse
import queq.hospital.boardroomv2.data.model.QueueRoomModel
import queq.hospital.boardroomv2.data.model.RoomResponse
import queq.hospital.boardroomv2.data.model.SocketDataResponse
import queq.hospital.boardroomv2.data.remote.WebSocketApi
import queq.hospital.boardroomv2.data.repository.WebSocketRepository
import queq.hospital.boardroomv2.presentation.helper.QueueCounterState
import queq.hospital.boardroomv2.presentation.helper.QueueRoomState
import queq.hospital.boardroomv2.presentation.helper.SocketHelper
import queq.hospital.boardroomv2.presentation.helper.SocketState
import queq.hospital.boardroomv2.presentation.ui.counter.BoardCounterViewModel
import queq.hospital.boardroomv2.presentation.ui.room.BoardRoomViewModel
import queq.hospital.boardroomv2.utils.GlobalVar

/**
 * The rules the room board rests on: SocketHelper's handling of each event, and how the board's
 * settings shape the rooms of an INIT.
 */
@RunWith(RobolectricTestRunner::class)
class BoardRulesTest {
    /**
     * Every SocketState that any helper posts in the current test, in order. helper() attaches its
     * observer before the INIT, so the INIT's own states are captured too.
     */
    private val states = mutableListOf<SocketState>()

    /**
     * Fills only the fields these rules read. statusId defaults to 0 and the QR defaults to "QR"
     * plus the id, so queue(11, 1) has qr "QR11".
     */
    private fun queue(id: Int, roomId: Int, statusId: Int = 0, event: String = "", qr: String = "QR$id") =
        QueueResponse(queueId = id, qr = qr, qNo = "N$id", statusId = statusId, eventType = event, roomId = roomId)

    /**
     * Every helper starts from the same rooms 1 and 2 and takes the given queues as the INIT's
     * queue list.
     */
    private fun helper(vararg queues: QueueResponse) = SocketHelper().apply {
        observeForever { states.add(it) }
        eventInitSocket(SocketDataResponse(listOf(RoomResponse(1, "Room 1"), RoomResponse(2, "Room 2")), queues.toList()))
    }

    @Test
    fun aRoomsLastCallOutlivesARestartAndOtherQueuesLeavingUntilItsQueueLeaves() {
        val first = helper(queue(11, 1), queue(12, 1))
        first.eventSocket(queue(11, 1, 1, "CAL"))
        // Queue 12 finishing must not clear room 1's last call, which stays on queue 11.
        first.eventSocket(queue(12, 1, event = "FIN"))
        assertEquals(11, first.getLastCallingQueue(1)?.queueId)

        // A new helper whose INIT lists queue 11 at status 1 restores it as room 1's last call and
        // as the only calling queue.
        val restarted = helper(queue(11, 1, 1))
        assertEquals(11, restarted.getLastCallingQueue(1)?.queueId)
        assertEquals(listOf(11), restarted.getCallingQueueList().map { it.queueId })

        restarted.eventSocket(queue(11, 1, event = "FIN"))
        assertNull(restarted.getLastCallingQueue(1))
        assertEquals(listOf<Int>(), restarted.getCallingQueueList().map { it.queueId })
        // The last call lives beyond one helper instance, so once FIN clears it, a later INIT
        // listing the same calling queue does not bring it back.
        assertNull(helper(queue(11, 1, 1)).getLastCallingQueue(1))
    }

    @Test
    fun aQueueSentBackClearsOnlyItsOwnLastCallAndLeavesTheCallingList() {
        val helper = helper(queue(11, 1), queue(12, 1))
        helper.eventSocket(queue(11, 1, 1, "CAL"))
        helper.eventSocket(queue(12, 1, 1, "CAL"))

        // QUE at status 0 sends queue 11 back. Room 1's last call moves to 12, the later call, and
        // 11 leaves the calling list.
        helper.eventSocket(queue(11, 1, 0, "QUE"))
        assertEquals(12, helper.getLastCallingQueue(1)?.queueId)
        assertEquals(listOf(12), helper.getCallingQueueList().map { it.queueId })

        // Sending back the one remaining called queue leaves room 1 with no last call.
        helper.eventSocket(queue(12, 1, 0, "QUE"))
        assertNull(helper.getLastCallingQueue(1))
    }

    @Test
    fun aClosedRoomIsRemovedOnlyOnceItsQueuesAreGoneAndAMoveInReplacesItsQr() {
        val helper = helper(queue(11, 1), queue(21, 2))
        // ROM with status "-1" closes a room. Room 9 is not in the INIT and room 1 still holds
        // queue 11, so neither posts RemoveRoom yet.
        helper.eventSocket(QueueResponse(eventType = "ROM", roomId = 9, status = "-1"))
        helper.eventSocket(QueueResponse(eventType = "ROM", roomId = 1, status = "-1"))
        assertEquals(listOf<SocketState>(), states.filterIsInstance<SocketState.RemoveRoom>())

        // Once room 1's last queue finishes, the closed room is removed exactly once.
        helper.eventSocket(queue(11, 1, event = "FIN"))
        assertEquals(listOf(1), states.filterIsInstance<SocketState.RemoveRoom>().map { it.rooms?.roomId })

        // MVI carrying queue 21's QR replaces that entry in room 2. The list then holds only queue
        // 22, at status 0 even though the event said 1.
        helper.eventSocket(queue(22, 2, 1, "MVI", qr = "QR21"))
        assertEquals(listOf(22 to 0), helper.getQueueList(2).map { it.queueId to it.statusId })
    }

    /**
     * Four rooms, with 3 and 4 closed by status -1. Room 1 has A011 and B012 without a status and
     * A013 and B014 at status_id 93, which the filter test expects in the second section. Room 4
     * is closed yet holds A041.
     */
    private val init = """INIT {"rooms":[{"r_id":1,"r_name":"Room 1"},{"r_id":2,"r_name":"Room 2"},
        {"r_id":3,"r_name":"Room 3","status":-1},{"r_id":4,"r_name":"Room 4","status":-1}],
        "queue_list":[{"q_id":11,"q_no":"A011","type":"A","r_id":1},{"q_id":12,"q_no":"B012","type":"B","r_id":1},
        {"q_id":13,"q_no":"A013","type":"A","status_id":93,"r_id":1},{"q_id":14,"q_no":"B014","type":"B","status_id":93,"r_id":1},{"q_id":41,"q_no":"A041","type":"A","r_id":4}]}"""

    /**
     * A socket that sends a message that can't be read, then the INIT.
     */
    private val socket = WebSocketRepository(object : WebSocketApi {
        // Flowable.just emits "EVENT {" first, so a view model reaches the INIT only if it gets
        // past a message it cannot parse.
        override fun observeWebSocketEvent(): Flowable<WebSocket.Event> =
            Flowable.just("EVENT {", init).map { WebSocket.Event.OnMessageReceived(Message.Text(it)) }

        // Reports every send as accepted without sending anything.
        override fun sendText(message: String) = true
    })

    /**
     * Resets the board settings, lets the test change them, then builds a fresh BoardRoomViewModel
     * over the shared socket and returns its first QueueRooms list. The settings are in place
     * before the view model exists and before the INIT arrives.
     */
    private fun rooms(configure: () -> Unit): List<QueueRoomModel> {
        GlobalVar.configBoard = ConfigBoard()
        configure()
        var rooms: List<QueueRoomModel>? = null
        BoardRoomViewModel(RuntimeEnvironment.getApplication(), socket).observableSocketState
            .observeForever { if (it is QueueRoomState.QueueRooms) rooms = it.queueRooms }
        idleUntil { rooms != null }
        return rooms!!
    }

    /**
     * Queue numbers in one section of a room, blanks left out. In the filter test, section 0 holds
     * the waiting queues and section 1 the standby ones.
     */
    private fun QueueRoomModel.shown(section: Int) =
        roomQueue[section].queueList.map { it.queueNumber }.filter { it.isNotBlank() }

    @Test
    fun boxDataOrdersTheRoomsAndDropsTheOthers() {
        // boxData "2/1" keeps only rooms 2 and 1, in that order, at positions 0 and 1. With no
        // boxData, all four rooms come back in INIT order.
        assertEquals(listOf(2 to 0, 1 to 1), rooms { GlobalVar.configBoard.boxData = "2/1" }.map { it.roomId to it.position })
        assertEquals(listOf(1, 2, 3, 4), rooms {}.map { it.roomId })
    }

    @Test
    fun hideCloseRoomHidesClosedRoomsWithoutQueues() {
        // Room 3 is closed and has no queues, so it is hidden. Room 4 is closed but keeps queue
        // 41, so it stays.
        assertEquals(listOf(1, 2, 4), rooms { GlobalVar.configBoard.hideCloseRoom = true }.map { it.roomId })
    }

    @Test
    fun anUnreadableMessageLeavesTheCounterBoardFollowingTheSocket() {
        GlobalVar.configBoard = ConfigBoard()
        val counters = mutableListOf<String>()
        // The counter view model posts one RoomCenter per INIT room, in order, even though the
        // unreadable message came first.
        BoardCounterViewModel(RuntimeEnvironment.getApplication(), socket).getObservableSocket()
            .observeForever { if (it is QueueCounterState.RoomCenter) counters.add(it.roomName) }
        idleUntil { counters.isNotEmpty() }
        assertEquals(listOf("Room 1", "Room 2", "Room 3", "Room 4"), counters)
    }

    @Test
    fun filtersPickWaitingAndStandbyByTypeAndStatus() {
        val plain = rooms {}.first()
        assertEquals(listOf("A011", "B012"), plain.shown(0))
        assertEquals(listOf("A013", "B014"), plain.shown(1))

        // With both filters set to "B", only type B queues stay: B012 in waiting and B014 in
        // standby.
        val filtered = rooms {
            GlobalVar.configBoard.waitingQueueFilter = "B"
            GlobalVar.configBoard.standbyQueueFilter = "B"
        }.first()
        assertEquals(listOf("B012"), filtered.shown(0))
        assertEquals(listOf("B014"), filtered.shown(1))
    }
}
