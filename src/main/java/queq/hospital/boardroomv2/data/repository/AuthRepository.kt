package queq.hospital.boardroomv2.data.repository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.data.model.LoginRequest
import queq.hospital.boardroomv2.data.remote.ServiceApi

class AuthRepository @Inject constructor(private val serviceApi: ServiceApi) {

    /**
     * The call runs on the io scheduler and answers on the main thread, where the view model sets
     * its LiveData.
     */
    fun connectApiLogin(loginRequest: LoginRequest): Observable<Login> {
        return serviceApi.login(loginRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
