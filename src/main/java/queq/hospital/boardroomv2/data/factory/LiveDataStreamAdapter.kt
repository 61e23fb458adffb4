/*
 * Bridges a Scarlet Stream to LiveData. The subscription opens when the first observer becomes
 * active and is disposed when the last one goes inactive. A stream error is logged through Timber
 * and ends that subscription until the LiveData is reactivated.
 */
package queq.hospital.boardroomv2.data.factory

import androidx.lifecycle.LiveData
import com.tinder.scarlet.Stream
import com.tinder.scarlet.StreamAdapter
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LiveDataStreamAdapter<T> : StreamAdapter<T, LiveData<T>> {
    override fun adapt(stream: Stream<T>): LiveData<T> {
        var disposable: Disposable? = null
        return object : LiveData<T>() {
            override fun onActive() {
                super.onActive()
                // Items arrive on an io thread, hence postValue. If several items are posted
                // before the main thread runs, only the latest reaches observers.
                disposable = Flowable.fromPublisher(stream)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ postValue(it) }, Timber::e)
            }

            override fun onInactive() {
                disposable?.dispose()
                super.onInactive()
            }
        }
    }
}
