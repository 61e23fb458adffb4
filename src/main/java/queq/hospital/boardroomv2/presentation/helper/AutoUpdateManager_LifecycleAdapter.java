/*
 * Passes lifecycle events on to an AutoUpdateManager: ON_CREATE calls created() and ON_DESTROY
 * calls cleanup(), and all other events are ignored.
 */
package queq.hospital.boardroomv2.presentation.helper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AutoUpdateManager_LifecycleAdapter implements GeneratedAdapter {
  final AutoUpdateManager mReceiver;

  AutoUpdateManager_LifecycleAdapter(AutoUpdateManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The ON_ANY pass has nothing to dispatch here, so it returns before the event checks.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // Without a logger the call always goes through; with one, approveCall decides by method
      // name, and the same check guards cleanup below.
      if (!hasLogger || logger.approveCall("created", 1)) {
        mReceiver.created();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("cleanup", 1)) {
        mReceiver.cleanup();
      }
      return;
    }
  }
}
