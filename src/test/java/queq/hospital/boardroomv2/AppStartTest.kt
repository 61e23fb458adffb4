package queq.hospital.boardroomv2

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsTheLoginForm() {
        val app = RuntimeEnvironment.getApplication() as BoardRoomApplication
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        assertEquals("PRODUCTION -develeop-0.0.18", activity.findViewById<TextView>(R.id.tvVersion).text.toString())
        println(activity.factory)
        println(app.activityInjector())
    }
}
