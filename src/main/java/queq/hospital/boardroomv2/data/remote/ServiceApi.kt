/*
 * Retrofit login call: it posts the request as the JSON body to the login path and emits the
 * parsed answer.
 */
package queq.hospital.boardroomv2.data.remote

import io.reactivex.Observable
import queq.hospital.boardroomv2.data.model.Login
import queq.hospital.boardroomv2.data.model.LoginRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ServiceApi {

    @POST("login")
    fun login(@Body loginRequest: LoginRequest): Observable<Login>
}
