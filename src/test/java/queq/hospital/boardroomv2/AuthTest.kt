/*
 * Tests the login screen against the base class's server. A login opens the board, keeps the login
 * in Hawk and writes the encrypted auth file, and denied storage skips the file. Refusals and a
 * dead server show dialogs, and at launch a saved file or a kept login logs in again. The server
 * dialog, opened by a long press on the logo, changes the host and schedules a restart.
 */
package queq.hospital.boardroomv2

import android.Manifest
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.presentation.ui.auth.AuthViewModel
import queq.hospital.boardroomv2.presentation.ui.auth.dialog.DialogFragmentSelectServer
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.utils.AES256
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.HostEnvironment

class AuthTest : BoardTestBase() {

    /**
     * Waits for an alert dialog to appear, then reads the title of the latest one.
     */
    private fun dialogTitle(): String {
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()
    }

    @Test
    fun loginOpensTheBoardAndSavesTheLogin() {
        // Decrypting the auth file with the same key string gives the five fields joined by
        // commas. None of them contains a comma or a percent sign, so no escaping shows.
        launchLogin().login("OPD-BOARD-01", "opd", "opd1234")

        assertEquals(BoardContentActivity::class.java.name, nextStarted().component!!.className)
        // "LOGIN" is the key that GlobalVar.dataLogin reads and writes.
        assertEquals("opd", Hawk.get<Login>("LOGIN").user_name)
        assertEquals("OPD Medicine", GlobalVar.configBoard.boardTitle)
        assertEquals(
            "OPD-BOARD-01,opd,opd1234,44,1.0",
            AES256.AESCrypt().decrypt("YOUR_AES_SECRET_KEY", AES256.readFileAuth())
        )
    }

    @Test
    fun deniedStorageStillLogsInWithoutSavingTheLogin() {
        // The permission request is answered by hand through RxPermissions' fragment, since no
        // user is there to press deny.
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app).denyPermissions(*storage)
        val activity = launchLogin()
        // The first intent started is the system permission request, which proves the screen asked
        // for storage.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().action)
        activity.supportFragmentManager.findFragmentByTag(RxPermissions.PermissionsFragment::class.java.name)!!
            .onRequestPermissionsResult(42, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        activity.login("OPD-BOARD-01", "opd", "opd1234")
        assertEquals(BoardContentActivity::class.java.name, nextStarted().component!!.className)
        // An empty read means no auth file was written, while the login itself still went through.
        assertEquals("", AES256.readFileAuth())
    }

    @Test
    fun aDecimalSettingIsCutToItsWholePart() {
        val activity = launchLogin()
        // The parameter string is fed straight to the view model. page_sec 2.5 becomes 2, and
        // call_limit 3 stays 3.
        ViewModelProviders.of(activity, activity.factory).get(AuthViewModel::class.java).setParameter("page_sec:2.5,call_limit:3")

        assertEquals(2, GlobalVar.configBoard.pageSec)
        assertEquals(3, GlobalVar.configBoard.callLimit)
    }

    @Test
    fun refusedLoginShowsTheServersMessageDeletesTheSavedLoginAndGivesBackTheForm() {
        // A saved login whose password the server refuses makes the launch log in from the file
        // automatically and meet the refusal.
        AES256.writeFileAuth("OPD-BOARD-01", "opd", "changed", 44, "1.0", true)

        val activity = launchLogin()

        assertEquals("Board token, user name or password is incorrect", dialogTitle())
        // The refusal deletes the auth file, so the next launch does not retry the same login.
        assertEquals("", AES256.readFileAuth())
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing the positive button restores the form: the login button shows again and the
        // loading view is gone.
        idleUntil { activity.findViewById<View>(R.id.btLogin).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
    }

    @Test
    fun noAnswerSaysItCannotConnect() {
        // With the server shut down, the request gets no answer, and the screen reports that it
        // cannot connect.
        server.shutdown()
        launchLogin().login("OPD-BOARD-01", "opd", "opd1234")

        assertEquals("Cannot Connect the Internet!", dialogTitle())
    }

    @Test
    fun restartLogsInWithTheSavedFileOrStraightFromTheKeptLogin() {
        launchLogin().login("OPD-BOARD-01", "opd", "opd1234")
        nextStarted()

        // With the Hawk entry gone, this launch can only log in again from the auth file through
        // the server.
        Hawk.delete("LOGIN")
        launchLogin()
        assertEquals(BoardContentActivity::class.java.name, nextStarted().component!!.className)

        // With the server down as well, the launch still goes straight to the board, so the LOGIN
        // entry kept by the second login is enough without a network call.
        server.shutdown()
        launchLogin()
        assertEquals(BoardContentActivity::class.java.name, nextStarted().component!!.className)
    }

    /**
     * Opens the server dialog with a long press on the logo, waits for the fragment tagged "queue"
     * and types the text without submitting.
     */
    private fun selectServer(text: String): DialogFragmentSelectServer {
        val activity = launchLogin()
        activity.findViewById<View>(R.id.ivLogo).performLongClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("queue") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("queue") as DialogFragmentSelectServer
        dialog.requireView().findViewById<EditText>(R.id.etServer).setText(text)
        return dialog
    }

    @Test
    fun chosenServerSurvivesTheRestart() {
        // Surrounding spaces and lower case are accepted: " uat " selects UAT.
        val dialog = selectServer(" uat ")
        // The click runs inside refusingExit because a valid choice leads to a restart of the app.
        refusingExit { dialog.requireView().findViewById<Button>(R.id.btSubmit).performClick() }

        assertEquals(HostEnvironment.UAT, GlobalVar.hostEnvironment)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The restart is a pending intent on the alarm manager, and opening its saved intent shows
        // the new host in the version label.
        val restart = shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
        val restarted = open<AuthActivity>(restart)
        assertEquals("UAT -develeop-0.0.18", restarted.findViewById<TextView>(R.id.tvVersion).text.toString())
    }

    @Test
    fun theServerDialogComesBackWhenTheScreenIsRebuilt() {
        // A controller is used so the activity can be recreated while the dialog is open.
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.ivLogo).performLongClick()
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag("queue") != null }

        // After recreation, the fragment manager restores the dialog under the same tag, and its
        // submit still changes the host.
        controller.recreate()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("queue") as DialogFragmentSelectServer
        dialog.requireView().findViewById<EditText>(R.id.etServer).setText("SIT")
        dialog.requireView().findViewById<Button>(R.id.btSubmit).performClick()
        assertEquals(HostEnvironment.SIT, GlobalVar.hostEnvironment)
        controller.close()
    }

    @Test
    fun otherServerTextOnlyTellsTheUserAndCloseCloses() {
        // Text outside the known hosts only shows a toast: the host stays PRODUCTION and no
        // restart alarm is set.
        selectServer("staging").requireView().findViewById<Button>(R.id.btSubmit).performClick()

        assertEquals("รูปแบบคำสั่งไม่ถูกต้อง", ShadowToast.getTextOfLatestToast())
        assertEquals(HostEnvironment.PRODUCTION, GlobalVar.hostEnvironment)
        assertNull(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm)

        // The close button dismisses the dialog without submitting, and the wait lets the removal
        // finish.
        val dialog = selectServer("")
        dialog.requireView().findViewById<ImageView>(R.id.btnClose).performClick()
        idleUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }
}
