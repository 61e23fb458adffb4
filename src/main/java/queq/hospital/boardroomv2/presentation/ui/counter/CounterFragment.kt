/*
 * Drives a board screen with two calling-counter panels and three queue lists (waiting,
 * confirmation and missed call), all fed from live data streams of a view model. onViewCreated
 * sets the list titles, fills each list with placeholder rows, then subscribes to the streams.
 * Socket states update the counters and lists, voice-queue events ask the view model for a room's
 * calling queue, and socket failures are logged. onStart and onStop start and stop page sliding on
 * the waiting and confirmation lists, relying on the view that onCreateView inflated.
 */
package queq.hospital.boardroomv2.presentation.ui.counter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.balsikandar.crashreporter.CrashReporter
import com.tinder.scarlet.WebSocket
import java.net.ProtocolException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_counter.view.*
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.BaseFragment
import queq.hospital.boardroomv2.presentation.helper.QueueCounterState
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.QueueUtils
import timber.log.Timber

class CounterFragment : BaseFragment() {

  @Inject lateinit var factory: ViewModelProvider.Factory

  companion object {

    /**
     * Index values carried by a RoomCenter state: 0 selects the first counter panel, 1 the second,
     * and any other index is ignored.
     */
    private const val COUNTER_ROOM_1 = 0
    private const val COUNTER_ROOM_2 = 1

    @JvmStatic
    fun newInstance(): CounterFragment {
      return CounterFragment()
    }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_counter, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // factory is a lateinit injected field, so injection must happen before this point or reading
    // it throws.
    val viewModel =
      ViewModelProviders.of(this, factory).get(BoardCounterViewModel::class.java)

    requireView().mQueueWaiting.setTitle("Waiting Queue".toUpperCase())

    requireView().mQueueCounterMissCall.setTitle("MISSED CALL")

    // The style is lowercased first, so "Pharmacy" also gets the medicine title; any other value,
    // empty included, falls to the insurance title.
    when (GlobalVar.configBoard.boardStyle.toLowerCase()) {
      "pharmacy" -> requireView().mQueueList.setTitle("Medicine Confirmation".toUpperCase())
      else -> requireView().mQueueList.setTitle("Insurance Confirmation".toUpperCase())
    }
    // Placeholder rows shown while a list has no queues
    val queueEmpty = QueueUtils.createQueueList(listOf(), 3)
    requireView().mQueueWaiting.submitList(queueEmpty)
    requireView().mQueueList.submitList(queueEmpty)
    requireView().mQueueCounterMissCall.submitList(queueEmpty)

    viewModel.getObservableSocket().observe(this, Observer {
      if (it != null) {
        when (it) {
          //QueueNumber Center
          is QueueCounterState.RoomCenter -> {
            if (it.index == COUNTER_ROOM_1) {
              requireView().mQueueCounter1.setRoomName(it.roomName, false)
              requireView().mQueueCounter1.setQueueNumber(it.callingQueue, it.anim)
            } else if (it.index == COUNTER_ROOM_2) {
              requireView().mQueueCounter2.setRoomName(it.roomName, false)
              requireView().mQueueCounter2.setQueueNumber(it.callingQueue, it.anim)
            }
          }

          //QueueNumber Left Side
          is QueueCounterState.QueueCounter -> {
            // An empty incoming list is swapped for the placeholder rows so the panel never shows
            // blank.
            requireView().mQueueWaiting.submitList(if (it.waitingQueue.isEmpty()) queueEmpty else it.waitingQueue)
            requireView().mQueueList.submitList(if (it.queueList.isEmpty()) queueEmpty else it.queueList)
          }

          is QueueCounterState.QueueMisscall -> {
            // Unlike the lists above, the missed-call list is passed through unchanged, so an
            // empty list replaces the placeholder rows.
            requireView().mQueueCounterMissCall.submitList(it.missedCalls)
          }
        }
      }

    })

    viewModel.getObservableVoiceQueue().observe(this, Observer {
      if (it != null) {
        // Only the room id of the announced queue is used, to ask the view model for that room's
        // calling queue.
        viewModel.getQueueCallingCenter(it.queue.roomId)
      }
    })

    viewModel.getObservableSocketFail().observe(this, Observer {
      if (it != null) {
        when (it) {
          is WebSocket.Event.OnConnectionFailed -> {
            Timber.e(it.throwable)
            // Every connection failure is logged and reported, whatever its cause.
            CrashReporter.logException(Exception(it.throwable))

            // Only a ProtocolException sends the user back to the auth screen and closes this
            // activity; SSL and unknown-host failures stay on this screen.
            if (it.throwable is SSLException) {
              // No action
            } else if (it.throwable is UnknownHostException) {
              // No action
            } else if (it.throwable is ProtocolException) {
              AuthActivity.reactivity(context)
              activity?.finish()
            }
          }

          is WebSocket.Event.OnConnectionClosed -> {

          }

          is WebSocket.Event.OnConnectionOpened<*> -> {

          }
        }
      }
    })

  }


  override fun onStart() {
    super.onStart()
    // The configured page seconds, for example 10, become a delay of 10L used by both sliding
    // lists.
    val delay = GlobalVar.configBoard.pageSec.toLong()
    requireView().mQueueWaiting.startSlidePage(delay)
    requireView().mQueueList.startSlidePage(delay)
  }

  override fun onStop() {
    super.onStop()
    // Stopping here pairs with the start in onStart, so sliding runs only between those two calls.
    requireView().mQueueWaiting.stopSlidePager()
    requireView().mQueueList.stopSlidePager()
  }

}
