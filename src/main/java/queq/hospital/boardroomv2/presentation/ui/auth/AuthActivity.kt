/*
 * Runs the login screen: once the storage permission request answers, it logs in from the
 * encrypted saved credentials or replays a cached Hawk login, and wires the manual form. Every
 * path goes through AuthViewModel, whose observerLogin LiveData brings the outcome back to the
 * observer in onCreate. Return code "0000" fills GlobalVar, applies the board parameters, saves
 * credentials if needed and opens BoardContentActivity. Any other outcome shows a dialog that
 * restores the form.
 */
package queq.hospital.boardroomv2.presentation.ui.auth

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.orhanobut.hawk.Hawk
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import kotlin.system.exitProcess

import queq.hospital.boardroomv2.BuildConfig
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.BaseActivity
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.data.model.LoginRequest
import queq.hospital.boardroomv2.presentation.ui.auth.dialog.DialogFragmentSelectServer
import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity
import queq.hospital.boardroomv2.utils.AES256.AESCrypt
import queq.hospital.boardroomv2.utils.AES256.readFileAuth
import queq.hospital.boardroomv2.utils.AES256.writeFileAuth
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.getServerAndVersion

import timber.log.Timber

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class AuthActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun reactivity(context: Context?) {
            context?.let {
                Hawk.delete("LOGIN")
                val mStartActivity =
                    Intent(context, AuthActivity::class.java)
                val mPendingIntentId = 123456
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 123456,
                // so only this fresh intent fires.
                val mPendingIntent = PendingIntent.getActivity(
                    context,
                    mPendingIntentId,
                    mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                // The indexed assignment below calls AlarmManager.set with type RTC and a trigger
                // 100 ms from now.
                val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Schedule a relaunch, then kill the process to restart the app
                mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
                exitProcess(0);
            }
        }

        @JvmStatic
        fun open(context: Context?) {
            val mStartActivity = Intent(context, AuthActivity::class.java)
            context?.startActivity(mStartActivity)
        }
    }


    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private var disposablePermission: Disposable? = null

    /**
     * Read once when the activity is built; the success branch in onCreate uses it to decide
     * whether credentials still need saving.
     */
    val auth = readFileAuth()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val viewModel = ViewModelProviders.of(this, factory)
            .get(AuthViewModel::class.java)

        // Storage permission is required before the saved auth file is read; the form works either way

        disposablePermission = RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe({
                // RxPermissions emits one combined result, true only when both permissions were
                // granted.
                if (it) {
                    checkLoginAuto(viewModel)
                }
                checkListener(viewModel)
            }, {
                // On a permission-stream error neither auto-login nor the listeners are set up.
                Timber.e(it)
            })

        viewModel.observerLogin.observe(this, Observer {
            Timber.d("login state [$it]")
            // Null, or Data without a login (which setLogin emits when nothing is cached), brings
            // the form back.
            if (it == null) {
                hideLogin(false)
            } else {
                when (it) {
                    is LoginState.Data -> {
                        if (it.login == null) {
                            hideLogin(false)
                            return@Observer
                        }
                        if (it.login.return_code == "0000") {
                            GlobalVar.dataLogin = it.login
                            viewModel.setParameter(it.login.parameter)
                            // Credentials are written only if none were read at construction and
                            // write permission is held; the values come from the form fields.
                            if (auth.isEmpty() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                writeFileAuth(
                                    etBoardToken.text.toString(),
                                    etUsername.text.toString(), etPassword.text.toString(),
                                    44, "1.0", true)
                            }
                            BoardContentActivity.open(this)
                            finish()
                        } else {
                            // A rejected code goes through logoutAuthStatus before return_message
                            // is shown.
                            viewModel.logoutAuthStatus()
                            alertDialog(it.login.return_message)
                        }
                    }

                    is LoginState.Error -> {
                        // Every failure of the login call lands here with the same fixed text.
                        alertDialog("Cannot Connect the Internet!")

                    }
                }
            }
        })

        setTextVersion()
    }

    @SuppressLint("NewApi")
    private fun checkListener(viewModel: AuthViewModel) {
        btLogin.setOnClickListener {
            // The form stays hidden and loading visible until the dialog's OK button or a
            // Data(null) state restores it.
            loading()
            val mLoginRequest = LoginRequest(
                etBoardToken.text.toString(),
                etUsername.text.toString(),
                etPassword.text.toString(),
                44,
                BuildConfig.VERSION_NAME
            )
            viewModel.connectApiLogin(mLoginRequest)
        }
        ivLogo.setOnLongClickListener {
            // The dialog cannot be cancelled; its callback refreshes the version label and
            // restarts the app when it reports true.
            DialogFragmentSelectServer {
                setTextVersion()

                if (it) reactivity(this)

            }.apply {
                isCancelable = false
                show(supportFragmentManager, "queue")
            }
            // Returning true consumes the long press.
            true
        }
    }

    private fun checkLoginAuto(viewModel: AuthViewModel) {
        val auth = readFileAuth()
        hideLogin(true)
        loading()
        // Log in again with the saved credentials unless a login is cached in Hawk
        if (auth.isNotEmpty() && !Hawk.contains("LOGIN")) {

            // Decrypted text is split on commas, then "%2C" and "%25" are unescaped in each part,
            // so a part "a%2Cb" becomes "a,b".
            val messageAfterDecrypt: String = AESCrypt().decrypt("YOUR_AES_SECRET_KEY", auth)

            val authPart = messageAfterDecrypt.split(",").map { it.replace("%2C", ",").replace("%25", "%") }

            // Parts 0, 1, 2 and 4 give token, username, password and version; part 3 is not read
            // and 44 is sent instead.
            val mLoginRequest = LoginRequest(
                authPart[0],
                authPart[1],
                authPart[2],
                44,
                authPart[4]
            )

            viewModel.connectApiLogin(mLoginRequest)
        } else {
            // A cached login skips the network call; with neither file nor cache the null Hawk
            // value is replayed.
            val mLoginHawk: Login? = Hawk.get("LOGIN")
            viewModel.setLogin(mLoginHawk)

        }
    }

    @SuppressLint("NewApi", "PrivateResource")
    private fun loading() {
        hideLogin(true)
        loading.visibility = View.VISIBLE
    }

    /**
     * Only the three inputs and the button change; the loading view is handled by loading and
     * alertDialog.
     */
    private fun hideLogin(hide: Boolean) {
        if (hide) {
            etUsername.visibility = View.GONE
            etPassword.visibility = View.GONE
            etBoardToken.visibility = View.GONE
            btLogin.visibility = View.GONE
        } else {
            etUsername.visibility = View.VISIBLE
            etPassword.visibility = View.VISIBLE
            etBoardToken.visibility = View.VISIBLE
            btLogin.visibility = View.VISIBLE
        }
    }

    fun setTextVersion() {
        // Reads GlobalVar.hostEnvironment, so the server dialog callback calls this again after a
        // change.
        tvVersion.text = getServerAndVersion(GlobalVar.hostEnvironment)
    }

    override fun onDestroy() {
        // Disposing keeps the permission callback from touching views after destruction.
        disposablePermission?.dispose()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Calligraphy's wrapper lets its fonts apply to views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    private fun alertDialog(message: String) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(message)
            .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                hideLogin(false)
                loading.visibility = View.GONE
            }).show()
    }

}
