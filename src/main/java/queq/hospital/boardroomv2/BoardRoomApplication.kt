/*
 * Sets up the application process when it starts. Dependency injection is initialised first. Debug
 * builds also get inspection, logging and crash-file tools. Every build then gets the Hawk
 * key-value store and a default font.
 */
package queq.hospital.boardroomv2

import android.app.Activity
import androidx.multidex.MultiDexApplication
import com.balsikandar.crashreporter.CrashReporter
import com.facebook.stetho.Stetho
import com.orhanobut.hawk.Hawk
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import javax.inject.Inject
import queq.hospital.boardroomv2.presentation.di.AppInjector
import queq.hospital.boardroomv2.utils.Constant
import queq.hospital.boardroomv2.utils.DebugTree
import timber.log.Timber
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class BoardRoomApplication : MultiDexApplication(), HasActivityInjector {

    @Inject

    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    /**
     * activityDispatchingAndroidInjector is lateinit, so calling this before injection has filled
     * it throws UninitializedPropertyAccessException.
     */
    override fun activityInjector(): AndroidInjector<Activity> {
        return activityDispatchingAndroidInjector
    }

    override fun onCreate() {
        super.onCreate()
        // Injection is set up before any other initialisation in onCreate.
        AppInjector.init(this)
        // Stetho, the Timber tree and the crash reporter are set up only in debug builds, so
        // release builds skip them.
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this)
            Timber.plant(DebugTree())
            CrashReporter.initialize(this, Constant.PATH_FILE)

        }
        // Hawk gets an empty log interceptor, so its log messages are dropped.
        Hawk.init(this)
                .setLogInterceptor { }
                .build()

        //Custom Font
        CalligraphyConfig.initDefault(
                CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/RSU_Regular.ttf")
                        .build()
        )
    }
}
