/*
 * Hosts the board screen: on first creation it picks a counter or room fragment from the
 * configured board style, and sets the header title from the configured title or the first
 * logged-in station. A long press on the status bar asks to log out, which clears stored auth data
 * and returns to AuthActivity. The status bar view's onStart and onStop are driven from the
 * activity's own.
 */
package queq.hospital.boardroomv2.presentation.ui.board

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.AlertDialog
import com.orhanobut.hawk.Hawk
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.BaseActivity
import queq.hospital.boardroomv2.commons.BaseFragment
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.presentation.ui.counter.CounterFragment
import queq.hospital.boardroomv2.presentation.ui.room.RoomFragment
import queq.hospital.boardroomv2.utils.AES256.deleteFileAuth
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.widgets.StatusBarView
import queq.hospital.boardroomv2.widgets.TextViewCustom

class BoardContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_borad_content)
        setTitle()
        // Only a fresh start adds a fragment; on recreation the fragment manager restores the
        // previous one, so null skips the transaction. Style is lower-cased, so "Pharmacy" gives
        // CounterFragment and any other style gives RoomFragment.
        val fragment: BaseFragment? = if (savedInstanceState == null) {
            when (GlobalVar.configBoard.boardStyle.toLowerCase()) {
                "finance", "pharmacy" -> CounterFragment.newInstance()
                else -> RoomFragment.newInstance()
            }

        } else null
        fragment?.let {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_container, it)
                    .commit()
        }
        findViewById<StatusBarView>(R.id.statusBarView).setOnLongClickListener {
            AlertDialog.Builder(this)
                    .setTitle("คุณต้องการออกจากระบบหรือไม่ ?")
                    .setNegativeButton("ไม่") { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("ตกลง") { _, _ -> logoutAuthStatus() }
                    .show()

            // Returning true consumes the long press.
            true
        }
    }

    /**
     * Deletes the auth file and all Hawk entries before opening AuthActivity, and finish() removes
     * the board so back cannot return to it.
     */
    internal fun logoutAuthStatus() {
        deleteFileAuth()
        Hawk.deleteAll()
        val i = Intent(this, AuthActivity::class.java)
        startActivity(i)
        finish()
    }

    private fun setTitle() {
        val configBoard = GlobalVar.configBoard
        // A configured non-blank title wins; otherwise finance and pharmacy boards show the first
        // station's name, e.g. stations [A, B] shows A, and all other cases clear the title.
        if (configBoard.boardTitle.isNullOrBlank() || configBoard.boardTitle.isEmpty()) {
            val stations = GlobalVar.dataLogin.station_list
            if (stations.isNotEmpty())
                when (GlobalVar.configBoard.boardStyle.toLowerCase()) {
                    "finance", "pharmacy" -> findViewById<TextViewCustom>(R.id.board_content_title)
                            .setText(stations[0].station_name)
                    else ->  findViewById<TextViewCustom>(R.id.board_content_title).text = ""
                }
            else findViewById<TextViewCustom>(R.id.board_content_title).text = ""
        } else {
            findViewById<TextViewCustom>(R.id.board_content_title).text = configBoard.boardTitle
        }
    }

    override fun onStart() {
        super.onStart()
        findViewById<StatusBarView>(R.id.statusBarView).onStart()
    }

    override fun onStop() {
        super.onStop()
        findViewById<StatusBarView>(R.id.statusBarView).onStop()
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            val i = Intent(context, BoardContentActivity::class.java)
            context.startActivity(i)
        }
    }
}
