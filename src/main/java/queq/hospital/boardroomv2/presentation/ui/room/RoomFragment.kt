/*
 * Shows the board's rooms as fixed-width columns, three to a screen, in a horizontal snapping
 * list, and feeds that list from BoardRoomViewModel. Socket state events are routed to the
 * matching RoomAdapter update. Voice queue calls ask the view model for the called room. Socket
 * failures are logged and reported. A ProtocolException sends the user back to AuthActivity. From
 * onStart to onStop a Timer pages the list forward every pageSec seconds, posting each step to the
 * main thread. A new Timer is built at each start because a cancelled one cannot be scheduled
 * again.
 */
package queq.hospital.boardroomv2.presentation.ui.room

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.balsikandar.crashreporter.CrashReporter
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.tinder.scarlet.WebSocket
import io.reactivex.disposables.Disposable
import java.net.ProtocolException
import java.net.UnknownHostException
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlin.properties.Delegates
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.BaseFragment
import queq.hospital.boardroomv2.presentation.helper.QueueRoomState
import queq.hospital.boardroomv2.presentation.ui.auth.AuthActivity
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.dpToPx
import timber.log.Timber

class RoomFragment : BaseFragment() {

    /**
     * This must be set before onViewCreated, or reading the lateinit property throws.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var disposableAutoSlidePage: Disposable
    /**
     * Reading either delegate before slidePager has assigned it throws IllegalStateException, so
     * onStop relies on onStart having run.
     */
    private var mTime: Timer by  Delegates.notNull()
    private var mTimeTask: TimerTask by Delegates.notNull()

    /**
     * This is assigned in onViewCreated and read by the timer task on each page step.
     */
    var layoutManager: LinearLayoutManager by Delegates.notNull()
        private set

    companion object {
        @JvmStatic
        fun newInstance() = RoomFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screen width in dp is split into three columns; 1080 px at density 2.0 gives 540 dp, so
        // 180 dp per column before the 3 dp margin is taken off and the result converted back to
        // pixels.
        val fixedWidthItem: Int = (context!!.resources.displayMetrics.widthPixels / context!!.resources.displayMetrics.density / 3).let {
            (it - 3).let { itemWidth ->
                context!!.dpToPx(itemWidth.toInt())
            }
        }

        // The adapter starts empty and gets its rooms from the first socket state.
        val adapter = RoomAdapter(fixedWidthItem)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val rvRoom = view.findViewById<RecyclerView>(R.id.roomList)
        rvRoom.layoutManager = layoutManager
        // Change animations are switched off next, so replaced rooms redraw in place instead of
        // cross-fading.
        rvRoom.adapter = adapter
        (rvRoom.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Snapping to the start edge leaves a column boundary at the left after each scroll.
        val snap = GravitySnapHelper(Gravity.START)
        snap.attachToRecyclerView(rvRoom)

        val boardRoomViewModel = ViewModelProviders.of(this, factory).get(BoardRoomViewModel::class.java)

        boardRoomViewModel.apply {
            // A full list, a single room and a positioned update all go through setRoomOrUpdate. A
            // removal goes through removeRoom, by roomId.
            observableSocketState.observe(this@RoomFragment, Observer { state ->
                state?.let {
                    when (it) {
                        is QueueRoomState.QueueRooms -> adapter.setRoomOrUpdate(it.queueRooms.toMutableList())
                        is QueueRoomState.UpdateRoom -> adapter.setRoomOrUpdate(it.queueRoom, it.position)
                        is QueueRoomState.QueueRoom -> adapter.setRoomOrUpdate(mutableListOf(it.queueRoom))
                        is QueueRoomState.RemoveQueueRoom -> adapter.removeRoom(it.room.roomId)
                    }
                }
            })
            observableVoiceQueue.observe(this@RoomFragment, Observer { tagQueue ->
                tagQueue?.let {
                    getQueueRoomFromVoice(it.queue.roomId)
                }
            })
            // Every failure is logged and sent to CrashReporter. Only a ProtocolException changes
            // screens, relaunching auth and finishing this activity.
            observableSocketFail.observe(this@RoomFragment, Observer { event ->
                event?.let {
                    when (it) {
                        is WebSocket.Event.OnConnectionOpened<*> -> {

                        }
                        is WebSocket.Event.OnConnectionFailed -> {
                            Timber.e(it.throwable)
                            CrashReporter.logException(Exception(it.throwable))
                            if (it.throwable is SSLException) {

                            } else if (it.throwable is UnknownHostException) {

                            }

                            if (it.throwable is ProtocolException) {
                                AuthActivity.reactivity(context)
                                activity?.finish()
                            }
                        }
                        is WebSocket.Event.OnConnectionClosed -> {

                        }
                    }
                }
            })
        }
    }

    private fun slidePager() {
        // Timer.schedule needs a positive period, so a pageSec of zero makes the schedule call
        // throw.
        val autoSlidePage = GlobalVar.configBoard.pageSec
        val columns = 3
        mTime = Timer()
        // TimerTask runs on the Timer's own thread. The step is posted to the main looper because
        // the RecyclerView may only be touched there.
        val handler = Handler(Looper.getMainLooper())

        // every pageSec seconds scroll one page of columns forward, back to the start after the last page
        mTimeTask = object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        val totalCountItem = layoutManager.itemCount
                        // Three rooms or fewer fit on one screen, so nothing scrolls.
                        if (totalCountItem > columns) {
                            val lastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                            // With items 0 to 2 fully visible, the last complete item is 2, which
                            // gives a target of 6.
                            val nextPosition = lastCompleteVisibleItem + columns + 1
                            // Posted before a stop, it may run once the view is gone.
                            val roomList = view?.findViewById<RecyclerView>(R.id.roomList) ?: return

                            // Near the end, any partly shown item is scrolled in with a step
                            // clamped to the last index. With 8 items, last complete 5 and last
                            // visible 6, the jump is min(3, 2) = 2, so the target is 7. If every
                            // item is already fully shown, the list wraps back to 0.
                            if (nextPosition >= totalCountItem) {
                                if (lastCompleteVisibleItem < layoutManager.findLastVisibleItemPosition()) {
                                    val jump = minOf(columns, totalCountItem - 1 - lastCompleteVisibleItem)
                                    layoutManager.smoothScrollToPosition(roomList, null, lastCompleteVisibleItem + jump)
                                } else {
                                    layoutManager.smoothScrollToPosition(roomList, null, 0)
                                }
                            } else {
                                layoutManager.smoothScrollToPosition(roomList, null, nextPosition)
                            }
                        }
                    }
                })
            }
        }
        // The first step runs at once, then every pageSec × 1000 ms.
        mTime.schedule(mTimeTask, 0, autoSlidePage.toLong() * 1000)
    }

    override fun onStart() {
        super.onStart()
        slidePager()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the Timer drops its queued runs. A step already posted to the handler can
        // still run afterwards.
        mTime.cancel()
        mTimeTask.cancel()
    }

    override fun onDestroyView() {
        // The isInitialized check avoids the exception that reading an unassigned lateinit
        // property throws.
        if (::disposableAutoSlidePage.isInitialized) {
            disposableAutoSlidePage.dispose()
        }
        super.onDestroyView()
    }
}
