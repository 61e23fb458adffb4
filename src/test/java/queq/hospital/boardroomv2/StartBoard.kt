package queq.hospital.boardroomv2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The README's start command: the app as its users start it, under Robolectric against the
 * stand-in server. It saves the launcher's screen to target/screens/login.png; given
 * -Dboard.token, -Dboard.user and -Dboard.password, it types them, taps Login and saves the board
 * that opens to target/screens/board.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartBoard : BoardTestBase() {

    @Test
    fun start() {
        val login = launchLogin()
        save(login, "login")
        val token = System.getProperty("board.token") ?: return

        login.login(token, System.getProperty("board.user", ""), System.getProperty("board.password", ""))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            throw AssertionError("Login refused: ${shadowOf(it).title}")
        }
        val board = open<Activity>(nextStarted())
        val shown = System.currentTimeMillis() + 3000
        idleUntil { System.currentTimeMillis() > shown }
        save(board, "board")
    }

    private fun save(activity: Activity, name: String) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
