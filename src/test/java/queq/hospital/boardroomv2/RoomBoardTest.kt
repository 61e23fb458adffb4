/*
 * Drives the OPD room board end to end. It logs in or opens BoardContentActivity directly, pushes
 * events to the "opd" channel of the QueueServer, and reads each card of roomList as a list of its
 * texts. The cases are the INIT cards and a call, a closed room that reopens while hideCloseRoom
 * is set, and a board started with a token the server never issued, which must log the failure and
 * schedule a restart at AuthActivity.
 */
package queq.hospital.boardroomv2

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.utils.Constant
import queq.hospital.boardroomv2.utils.GlobalVar

@Config(qualifiers = "w1280dp-h1000dp")
class RoomBoardTest : BoardTestBase() {

    private fun BoardContentActivity.cards(): List<List<String>> {
        val rooms = findViewById<RecyclerView>(R.id.roomList)
        // Only attached children are read, and the tests expect both room cards on screen at once.
        return (0 until rooms.childCount).map { rooms.getChildAt(it).texts() }
    }

    @Test
    fun initShowsACardPerRoomAndACallShowsOnItsCard() {
        val board = openBoard("OPD-BOARD-01", "opd", "opd1234")

        idleUntil { board.cards().size == 2 }
        assertEquals(
            listOf(
                listOf("Room 1", "Waiting Queue", "A001", "A002", "Standby Queue", "A003"),
                listOf("Room 2", "Waiting Queue", "B001", "Standby Queue")
            ), board.cards()
        )

        server.event("opd", """{"event_type":"CAL","q_id":101,"q_no":"A001","status_id":1,"status":"Calling","r_id":1,"station_id":1}""")
        idleUntil { board.cards()[0][1] == "A001" }
        // The call puts A001 right after the room name, while A001 also stays in the waiting list.
        assertEquals(listOf("Room 1", "A001", "Waiting Queue", "A002", "Standby Queue", "A003"), board.cards()[0])
    }

    @Test
    fun aReopenedRoomTakesItsOwnSlotAndShowsTheQueuesThatCameWhileClosed() {
        // Before login, all three of room 1's queues finish and the room closes. With
        // hideCloseRoom set, the board therefore starts with room 2 alone.
        listOf(101, 102, 103).forEach { server.event("opd", """{"event_type":"FIN","q_id":$it,"r_id":1}""") }
        server.event("opd", """{"event_type":"ROM","r_id":1,"status":"-1"}""")
        launchLogin().login("OPD-BOARD-01", "opd", "opd1234")
        val intent = nextStarted()
        GlobalVar.configBoard.hideCloseRoom = true
        val board = open<BoardContentActivity>(intent)
        idleUntil { board.cards().size == 1 }

        // Reopening room 1 puts it back in its own slot ahead of room 2.
        server.event("opd", """{"event_type":"ROM","r_id":1,"status":"0"}""")
        idleUntil { board.cards().size == 2 }
        assertEquals(listOf("Room 1", "Room 2"), board.cards().map { it[0] })

        server.event("opd", """{"event_type":"ROM","r_id":2,"status":"-1"}""")
        // B002 arrives while room 2 is closed and must still show on its card after the reopen.
        server.event("opd", """{"event_type":"NEW","q_id":202,"q_no":"B002","status_id":0,"time":"08:05","r_id":2}""")
        server.event("opd", """{"event_type":"ROM","r_id":2,"status":"0"}""")
        idleUntil { "B002" in board.cards()[1] }
    }

    @Test
    fun aProtocolFailureLogsItAndRestartsAtLogin() {
        GlobalVar.dataLogin = Login(user_token = "not-issued", station_list = listOf())
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        open<BoardContentActivity>(Intent(app, BoardContentActivity::class.java))
        // The restart comes as a scheduled alarm, not an activity start, and its pending intent
        // targets AuthActivity.
        idleUntil { alarms.peekNextScheduledAlarm() != null }

        assertEquals(AuthActivity::class.java.name, shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent.component!!.className)
        assertFalse(Hawk.contains("LOGIN"))
        // The failure also leaves a file starting with "exception_" under Constant.PATH_FILE, and
        // the saved login is gone from Hawk.
        assertTrue(File(Constant.PATH_FILE).list()!!.any { it.startsWith("exception_") })
    }
}
