/*
 * Logs its owner's creation and destruction through Timber and holds no state.
 */
package queq.hospital.boardroomv2.presentation.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import timber.log.Timber

/**
 * Follows its owner's lifecycle through AutoUpdateManager_LifecycleAdapter.
 */
class AutoUpdateManager : LifecycleObserver {

    /**
     * An observer added after its owner is already created still gets ON_CREATE, because the
     * lifecycle replays events up to its current state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun created() {
        Timber.d("auto update created")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanup() {
        Timber.d("auto update cleanup")
    }
}
