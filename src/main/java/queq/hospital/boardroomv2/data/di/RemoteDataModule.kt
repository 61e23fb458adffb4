/*
 * Dagger module that builds the app's networking graph around one singleton OkHttpClient, which
 * both the Retrofit REST service and the Scarlet WebSocket client share. Data flows from the
 * client into a WebSocket.Factory, then through Scarlet to WebSocketApi, and finally into
 * WebSocketRepository. Only the client is scoped @Singleton. The other providers read GlobalVar
 * each time they run, so they pick up the host environment and login token current at injection.
 */
package queq.hospital.boardroomv2.data.di

import android.app.Application
import android.content.Context
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.android.AndroidLifecycle
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import queq.hospital.boardroomv2.BuildConfig
import queq.hospital.boardroomv2.data.remote.ServiceApi
import queq.hospital.boardroomv2.data.remote.WebSocketApi
import queq.hospital.boardroomv2.data.repository.WebSocketRepository
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.UrlUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class RemoteDataModule {

    @Provides
    @Singleton
    fun provideOkHttp(context: Context): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // BODY level logs full request and response bodies, including any tokens they carry, so
        // only debug builds log.
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val cacheSize = (10 * 1024 * 1024).toLong() // 10 MiB
        // The cache lives in the app's cache directory, which the system may clear when storage
        // runs low.
        val cache = Cache(context.cacheDir, cacheSize)

        val okHttpBuilder = OkHttpClient.Builder()
            .addInterceptor(logging)
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        return okHttpBuilder.build()
    }

    @Provides
    fun provideApiServices(client: OkHttpClient): ServiceApi {
        // Retrofit asks converter factories in the order they were added. Scalars comes first so
        // that String and primitive bodies are treated as plain text. Gson accepts any type, so it
        // must stay last or it would claim those bodies too.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(UrlUtils.api(GlobalVar.hostEnvironment))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ServiceApi::class.java)
    }

    /**
     * The socket URL embeds GlobalVar.dataLogin.user_token at provide time. A later change of
     * token only takes effect in a factory provided after that change.
     */
    @Provides
    fun provideSocketFactory(client: OkHttpClient): WebSocket.Factory {
        return client.newWebSocketFactory(
            UrlUtils.socket(
                GlobalVar.hostEnvironment,
                GlobalVar.dataLogin.user_token
            )
        )
    }

    @Provides
    fun provideScarletClient(
        application: Application,
        factory: WebSocket.Factory
    ): WebSocketApi {
        // Reconnects back off exponentially with jitter, starting at 1000 ms and capped at 5000
        // ms. The connection is held only while the application is in the foreground.
        val scarlet = Scarlet.Builder()
            .webSocketFactory(factory)
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .backoffStrategy(
                ExponentialWithJitterBackoffStrategy(
                    1000L,
                    5000L
                )
            )
            .lifecycle(AndroidLifecycle.ofApplicationForeground(application))
            .build()
        return scarlet.create(WebSocketApi::class.java)
    }

    @Provides
    fun provideWebSocketRepository(webSocket: WebSocketApi): WebSocketRepository {
        return WebSocketRepository(webSocket)
    }

}
