package queq.hospital.boardroomv2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.security.Permission
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import queq.hospital.boardroomv2.data.model.ConfigBoard
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.server.QueueServer
import queq.hospital.boardroomv2.utils.GlobalVar

/**
 * The app under Robolectric against the stand-in server, with storage permission granted.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BoardTestBase {
    lateinit var server: QueueServer
    private val opened = mutableListOf<ActivityController<*>>()
    val app get() = RuntimeEnvironment.getApplication() as BoardRoomApplication

    @Before
    fun startServer() {
        System.setSecurityManager(ExitRefused)
        server = QueueServer().start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        GlobalVar.configBoard = ConfigBoard()
    }

    @After
    fun stopServer() {
        opened.forEach { it.close() }
        server.shutdown()
        System.setSecurityManager(null)
    }

    fun launchLogin(): AuthActivity = open(Intent(app, AuthActivity::class.java))

    fun AuthActivity.login(token: String, user: String, password: String) {
        findViewById<EditText>(R.id.etBoardToken).setText(token)
        findViewById<EditText>(R.id.etUsername).setText(user)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<Button>(R.id.btLogin).performClick()
    }

    /**
     * The next activity the app starts, once it has started one.
     */
    fun nextStarted(): Intent {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(activity, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * Logs in through the form as the stand-in's board and opens the board that starts.
     */
    fun openBoard(token: String, user: String, password: String): BoardContentActivity {
        launchLogin().login(token, user, password)
        return open(nextStarted())
    }

    /**
     * Runs a block that ends in the app's restart: the exit it makes is refused in a test.
     */
    fun refusingExit(block: () -> Unit) {
        try {
            block()
        } catch (expected: SecurityException) {
        }
    }

    /**
     * Keeps the test JVM alive when the app ends its process to restart.
     */
    private object ExitRefused : SecurityManager() {
        override fun checkPermission(perm: Permission) {}

        override fun checkExit(status: Int) {
            throw SecurityException("exit $status")
        }
    }
}

/**
 * Runs the main looper until the condition holds, while the network answers on other threads.
 */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * The texts a view shows, in layout order, blank ones left out.
 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> listOf()
}
