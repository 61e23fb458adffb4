/*
 * Checks the launcher screen and the startup it depends on: the version label and the login button
 * show, the view-model factory is the injected BoardViewModel, and Hawk, the Timber debug tree and
 * the Calligraphy font are set up.
 */
package queq.hospital.boardroomv2

import android.view.View
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import queq.hospital.boardroomv2.presentation.di.BoardViewModel
import queq.hospital.boardroomv2.utils.DebugTree
import timber.log.Timber
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class AppStartTest : BoardTestBase() {

    @Test
    fun launcherShowsTheLoginFormWithTheComponentsFactory() {
        val activity = launchLogin()

        assertEquals("PRODUCTION -develeop-0.0.18", activity.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btLogin).visibility)
        assertTrue(activity.factory is BoardViewModel)
        // A second launch yields the very same factory object, which shows the factory is shared
        // across activities rather than made per screen.
        assertSame(activity.factory, launchLogin().factory)
        assertTrue(Hawk.isBuilt())
        assertTrue(Timber.forest().any { it is DebugTree })
        assertEquals("fonts/RSU_Regular.ttf", CalligraphyConfig.get().fontPath)
    }
}
