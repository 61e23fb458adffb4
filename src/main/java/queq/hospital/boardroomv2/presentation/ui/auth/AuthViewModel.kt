/*
 * Holds the login outcome for AuthActivity as a LoginState LiveData and runs logins through
 * AuthRepository, mapping success to Data and errors to Error. After a successful login the
 * activity calls setParameter, which parses the parameter string into a ConfigBoard and publishes
 * it through GlobalVar. logoutAuthStatus calls deleteFileAuth, and onCleared disposes the latest
 * login subscription.
 */
package queq.hospital.boardroomv2.presentation.ui.auth

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import queq.hospital.boardroomv2.data.model.ConfigBoard
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.data.model.LoginRequest
import queq.hospital.boardroomv2.data.repository.AuthRepository
import queq.hospital.boardroomv2.utils.AES256.deleteFileAuth
import queq.hospital.boardroomv2.utils.GlobalVar

import timber.log.Timber

class AuthViewModel @Inject constructor(
    application: Application,
    private val repository: AuthRepository
) : AndroidViewModel(application) {
    private var disposable: Disposable? = null
    private val _observerLogin = MutableLiveData<LoginState>()
    val observerLogin: LiveData<LoginState>
        get() = _observerLogin

    fun connectApiLogin(loginRequest: LoginRequest) {
        // Each call replaces the stored disposable; LiveData.value must be set on the main thread,
        // so the repository stream has to deliver there.
        disposable = repository.connectApiLogin(loginRequest).subscribe({
            _observerLogin.value = LoginState.Data(it)
        }, {
            Timber.e(it)
            _observerLogin.value = LoginState.Error(it)
        })
    }

    fun logoutAuthStatus() {
        deleteFileAuth()
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    // Parses "key:value" pairs separated by commas into the board config
    fun setParameter(parameter: String) {
        // An empty string leaves GlobalVar.configBoard untouched; otherwise keys that are absent
        // keep ConfigBoard's defaults and a repeated key keeps its last value.
        var configBoard = ConfigBoard()
        if (parameter != "") {
            val parameterSplit = parameter.split(",")
            parameterSplit.forEach {
                var keyParameter = ""
                var valueParameter = ""
                // An entry with no colon, or one starting with a colon, keeps an empty key and
                // matches no branch; with extra colons only the text between the first and second
                // is used, so "color_text:a:b" gives "a".
                if (it.indexOf(":") > 0) {
                    val parameterSub = it.split(":")
                    keyParameter = parameterSub[0]
                    valueParameter = parameterSub[1]
                }
                // Unknown keys are ignored. For example "font_size:20,call_limit:2.5,page_sec:x"
                // sets fontSize "20", callLimit 2 and pageSec 0.
                when (keyParameter) {
                    "font_size" -> configBoard.fontSize = valueParameter
                    "call_type" -> configBoard.callType = convertBoolean(valueParameter)
                    "standby_queue" -> configBoard.standbyQueueFilter = valueParameter
                    "color_text_status_bg" -> configBoard.colorTextStatusBg = valueParameter
                    "color_text" -> configBoard.colorText = valueParameter
                    "box_data" -> configBoard.boxData = valueParameter
                    "sub_queue_line" -> configBoard.subQueueLine = valueParameter
                    "color_text_call" -> configBoard.colorTextCall = valueParameter
                    "board_style" -> configBoard.boardStyle = valueParameter
                    "room_type" -> configBoard.roomType = valueParameter
                    "call_limit" -> configBoard.callLimit = convertInt(valueParameter)
                    "color_text_call_bg" -> configBoard.colorTextCallBg = valueParameter
                    "sound" -> configBoard.sound = valueParameter
                    "lang_code" -> configBoard.langCode = valueParameter
                    "sound_only_room" -> configBoard.soundOnlyRoom = valueParameter
                    "show_only_room" -> configBoard.showOnlyRoom = valueParameter
                    "color_text_status" -> configBoard.colorTextStatus = valueParameter
                    "hide_close_room" -> configBoard.hideCloseRoom =
                        convertBoolean(valueParameter)
                    "sound_department" -> configBoard.soundDepartment = valueParameter
                    "sound_room" -> configBoard.soundRoom = valueParameter
                    "waiting_queue" -> configBoard.waitingQueueFilter = valueParameter
                    "page_sec" -> configBoard.pageSec = convertInt(valueParameter)
                    "board_title" -> configBoard.boardTitle = valueParameter
                }
                GlobalVar.configBoard = configBoard
            }
        }
    }

    /**
     * Only the exact text "true" gives true; "True" or "1" gives false.
     */
    private fun convertBoolean(value: String): Boolean {
        var defaultValueBoolean = false
        if (value == "true") {
            defaultValueBoolean = true
        }
        return defaultValueBoolean
    }

    /**
     * Text that fails the pattern, such as "", "abc" or "1e3", gives 0; "-3.9" gives -3, and
     * values beyond Int range clamp to Int.MIN_VALUE or Int.MAX_VALUE.
     */
    private fun convertInt(value: String): Int {
        var defaultValueInt = 0
        val regex = """-?\d+(\.\d+)?""".toRegex()
        if (value.matches(regex)) {
            // A decimal such as 2.5 is cut to its whole part.
            defaultValueInt = value.toDouble().toInt()
        }
        return defaultValueInt
    }

    fun setLogin(login: Login?) {
        // Emits Data even for a null login, which the activity reads as "show the form".
        _observerLogin.value = LoginState.Data(login)
    }
}
