/*
 * Represents a login outcome: a possibly null login or a thrown failure.
 */
package queq.hospital.boardroomv2.presentation.ui.auth

import queq.hospital.boardroomv2.data.model.Login

sealed class LoginState{
    data class Data(val login: Login?): LoginState()
    data class Error(val throwable: Throwable): LoginState()
}
