/*
 * Opens the pharmacy board against the QueueServer and checks what its counter views show as
 * events are pushed with server.event. shown() reads the texts of one view inside the fragment in
 * content_container. Every check after an event waits with idleUntil, because the board receives
 * it asynchronously. The second test sets boardStyle between login and launch to get the Finance
 * layout.
 */
package queq.hospital.boardroomv2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.widgets.CounterQueueMissedCallView

@Config(qualifiers = "w1280dp-h1000dp")
class CounterBoardTest : BoardTestBase() {

    private fun BoardContentActivity.shown(id: Int) =
        supportFragmentManager.findFragmentById(R.id.content_container)!!.requireView().findViewById<View>(id).texts()

    /**
     * A CAL for room 3 at station 7 on the pharmacy channel. Both calls in the first test use
     * these fixed ids.
     */
    private fun call(queueId: Int, number: String) = server.event(
        "pharmacy", """{"event_type":"CAL","q_id":$queueId,"q_no":"$number","status_id":1,"status":"Calling","r_id":3,"station_id":7}"""
    )

    @Test
    fun countersShowTheirRoomsListsAndMissedCalls() {
        val board = openBoard("PHARMACY-BOARD-01", "pharmacy", "pha1234")

        idleUntil { board.shown(R.id.mQueueCounter1) == listOf("Counter 1") }
        assertEquals(listOf("Counter 2"), board.shown(R.id.mQueueCounter2))
        assertEquals(listOf("WAITING QUEUE", "P001", "P002"), board.shown(R.id.mQueueWaiting))
        assertEquals(listOf("MEDICINE CONFIRMATION", "P010"), board.shown(R.id.mQueueList))

        call(301, "P001")
        call(302, "P002")
        // After two calls in a row, counter 1 shows the latest, P002. The earlier P001 moves to
        // the missed-call list, and both leave the waiting list.
        idleUntil { board.shown(R.id.mQueueCounter1) == listOf("Counter 1", "P002") }
        assertEquals(listOf("MISSED CALL", "P001"), board.shown(R.id.mQueueCounterMissCall))
        assertEquals(listOf("WAITING QUEUE"), board.shown(R.id.mQueueWaiting))

        val missed = board.findViewById<CounterQueueMissedCallView>(R.id.mQueueCounterMissCall)
        val missedRows = missed.findViewById<RecyclerView>(R.id.mQueueMissCallList).adapter!!
        val shownRows = missedRows.itemCount
        // removeFirstItem drops one missed row, so the adapter count falls by exactly one and P001
        // is no longer shown.
        missed.removeFirstItem()
        idleUntil { board.shown(R.id.mQueueCounterMissCall) == listOf("MISSED CALL") }
        assertEquals(shownRows - 1, missedRows.itemCount)
    }

    @Test
    fun financeConfirmsInsuranceAndAnEmptiedListKeepsItsPlaceholderRows() {
        launchLogin().login("PHARMACY-BOARD-01", "pharmacy", "pha1234")
        val intent = nextStarted()
        GlobalVar.configBoard.boardStyle = "Finance"
        val board = open<BoardContentActivity>(intent)

        // The Finance style titles this list INSURANCE CONFIRMATION where the default shows
        // MEDICINE CONFIRMATION.
        idleUntil { board.shown(R.id.mQueueList) == listOf("INSURANCE CONFIRMATION", "P010") }
        server.event("pharmacy", """{"event_type":"FIN","q_id":310,"r_id":5}""")
        idleUntil { board.shown(R.id.mQueueList) == listOf("INSURANCE CONFIRMATION") }
        // After P010 finishes, the list shows only its title, yet its adapter still holds three
        // rows whose text is blank.
        val rows = board.findViewById<View>(R.id.mQueueList).findViewById<RecyclerView>(R.id.mCashierQueueList)
        assertEquals(3, rows.adapter!!.itemCount)
    }
}
