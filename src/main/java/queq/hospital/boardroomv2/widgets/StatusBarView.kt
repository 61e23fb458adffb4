/*
 * Shows a status bar with a server and version label and a colored indicator in the connected or
 * disconnected color. The indicator can be set directly through setStatusBar or driven by internet
 * connectivity checks that run between onStart and onStop. Both paths write the same ImageView
 * background, so the latest update wins.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.balsikandar.crashreporter.CrashReporter
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.getServerAndVersion
import timber.log.Timber

class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the connectivity subscription; clear in onStop disposes of it but leaves the container
     * usable for the next onStart.
     */
    private val compositeDisposable = CompositeDisposable()

    private val settings: InternetObservingSettings by lazy { InternetObservingSettings.create() }

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.custom_status_bar_view, this)

        findViewById<TextViewCustom>(R.id.status_version).text = getServerAndVersion(GlobalVar.hostEnvironment)
    }

    fun setStatusBar(isOnline: Boolean){
        if(isOnline){
            findViewById<ImageView>(R.id.status_color).setBackgroundResource(R.color.internet_connected)
        } else {
            findViewById<ImageView>(R.id.status_color).setBackgroundResource(R.color.internet_disconnected)
        }
    }

    fun onStart(){
        // Checks run on the io scheduler and results come back on the main thread, where views may
        // be touched. Each onStart without an onStop in between adds another subscription.
        compositeDisposable.add(ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ connected: Boolean? ->
                    if (connected!!)
                        findViewById<ImageView>(R.id.status_color).setBackgroundResource(R.color.internet_connected)
                    else
                        findViewById<ImageView>(R.id.status_color).setBackgroundResource(R.color.internet_disconnected)

                    Timber.d("isConnectedToHost $connected")
                }, {
                    // An error ends this subscription, so the indicator stops changing until
                    // onStart is called again.
                    Timber.e(it)
                    CrashReporter.logException(Exception(it))
                }))
    }

    fun onStop(){
        compositeDisposable.clear()
    }
}
