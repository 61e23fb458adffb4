/*
 * Drives BoardContentActivity through the BoardTestBase login helpers and checks what it shows:
 * the title, which fragment fills content_container, and the logout that a long press on the
 * status bar offers. The OPD login gives a RoomFragment. The pharmacy login gives a
 * CounterFragment until GlobalVar.configBoard.boardStyle is set to "opd" before a second launch
 * from the same intent.
 */
package queq.hospital.boardroomv2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.presentation.ui.counter.CounterFragment
import queq.hospital.boardroomv2.presentation.ui.room.RoomFragment
import queq.hospital.boardroomv2.utils.AES256
import queq.hospital.boardroomv2.utils.GlobalVar

/**
 * Each test runs on a 1280 by 1000 dp screen configuration.
 */
@Config(qualifiers = "w1280dp-h1000dp")
class BoardContentTest : BoardTestBase() {

    private fun BoardContentActivity.title() = findViewById<TextView>(R.id.board_content_title).text.toString()

    private fun BoardContentActivity.content() = supportFragmentManager.findFragmentById(R.id.content_container)

    @Test
    fun boardShowsItsTitleRoomsAndStatusAndLogsOutOnConfirmation() {
        val board = openBoard("OPD-BOARD-01", "opd", "opd1234")

        assertEquals("OPD Medicine", board.title())
        assertTrue(board.content() is RoomFragment)
        assertEquals("PRODUCTION -develeop-0.0.18", board.findViewById<TextView>(R.id.status_version).text.toString())

        // The long press only raises a confirm dialog, and its positive button does the logout.
        // The checks after it expect an AuthActivity start, this activity finishing, an empty auth
        // file as read by AES256, and no LOGIN key left in Hawk.
        board.findViewById<View>(R.id.statusBarView).performLongClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(AuthActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(board.isFinishing)
        assertEquals("", AES256.readFileAuth())
        assertFalse(Hawk.contains("LOGIN"))
    }

    @Test
    fun withoutBoardTitleCounterBoardsShowTheFirstStationAndOthersNothing() {
        launchLogin().login("PHARMACY-BOARD-01", "pharmacy", "pha1234")
        val intent = nextStarted()

        val counter = open<BoardContentActivity>(intent)
        assertEquals("Pharmacy", counter.title())
        assertTrue(counter.content() is CounterFragment)

        // The style changes after login but before the second launch, so the same intent now opens
        // a room board. With no board title, the counter board took the first station's name and
        // this room board shows an empty title.
        GlobalVar.configBoard.boardStyle = "opd"
        val rooms = open<BoardContentActivity>(intent)
        assertEquals("", rooms.title())
        assertTrue(rooms.content() is RoomFragment)
    }
}
