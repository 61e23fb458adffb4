/*
 * Shows a titled horizontal row of up to 20 queue numbers and can advance it one page at a time on
 * a timer. While the view is constructed, it binds a QueueNumberAdapter and a start-aligned snap
 * helper to the list. A one-shot layout listener sizes the items once the list width is known.
 * startSlidePage runs a java.util.Timer whose ticks post scroll work to the main looper, and
 * stopSlidePager cancels it.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import java.util.Timer
import java.util.TimerTask

import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.QueueNumberAdapter
import queq.hospital.boardroomv2.data.model.IQueueItem

import timber.log.Timber

class CounterQueueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mAdapter by lazy { QueueNumberAdapter() }
    /**
     * Assigned in inflateView during construction, so it is set before any public method runs;
     * startSlidePage reads the item count and the visible positions from it.
     */
    lateinit var layoutManager: LinearLayoutManager
        private set
    private lateinit var mTime: Timer
    private lateinit var mTimeTask: TimerTask

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.custom_counter_queue_view, this)

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mCashierQueueList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mCashierQueueList).adapter = mAdapter
        // The width is still zero during init, so sizing waits for the first layout pass, when
        // measuredWidth is known.
        findViewById<RecyclerView>(R.id.mCashierQueueList).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Each item gets a quarter of the list width, so four fit on screen, which
                    // matches spanCount in startSlidePage. For example, a 1203 px list gives 300 px
                    // items, and integer division drops the remainder.
                    val itemWidth = findViewById<RecyclerView>(R.id.mCashierQueueList).measuredWidth / 4
                    Timber.d(
                        "viewTreeObserver: [w:${itemWidth} h:${findViewById<RecyclerView>(R.id.mCashierQueueList).measuredHeight}]"
                    )
                    // Rebinding every item applies the new width to items that were bound before
                    // the width was known.
                    mAdapter.widthItemSize = findViewById<RecyclerView>(R.id.mCashierQueueList).measuredWidth / 4
                    mAdapter.notifyDataSetChanged()

                    // Removing the listener keeps sizing to one pass; otherwise the relayout after
                    // each notifyDataSetChanged would fire it again.
                    findViewById<RecyclerView>(R.id.mCashierQueueList).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        val mGravitySnapHelper = GravitySnapHelper(Gravity.START)
        mGravitySnapHelper.attachToRecyclerView(findViewById(R.id.mCashierQueueList))
    }

    fun setTitle(title: String) {
        findViewById<TextViewCustom>(R.id.mCashierQueueTitle).text = title
    }

    fun submitList(items: List<IQueueItem>) {
        // Only the first 20 items are shown: 35 items become positions 0 to 19, while 7 items pass
        // through unchanged.
        val sub = items.subList(0, Math.min(items.size, 20))
        mAdapter.submitList(sub)
    }

    // Every `delay` seconds scrolls the list forward by one page of items, going back to the start at the end.
    fun startSlidePage(delay: Long) {
        val spanCount = 4
        mTime = Timer()
        // Timer ticks run on the Timer's own background thread, so each scroll is posted to the
        // main looper, where views may be touched.
        val handler = Handler(Looper.getMainLooper())
        mTimeTask = object : TimerTask() {
            override fun run() {
                handler.post(
                    object : Runnable {
                        override fun run() {
                            val totalCountItem = layoutManager.itemCount
                            // With four or fewer items, everything already fits, so the tick does
                            // nothing.
                            if (totalCountItem > spanCount) {
                                val lastComplete = layoutManager.findLastCompletelyVisibleItemPosition()
                                // Jumps one page past the last fully visible item. With 10 items
                                // and items 0 to 3 fully visible, lastComplete is 3 and next is 7,
                                // which is in range, so the list scrolls to 7.
                                val next = lastComplete + spanCount
                                if (next > totalCountItem) {
                                    val nextStep = next - totalCountItem
                                    Timber.d("nextStep [${nextStep}]")
                                    // Past the end, a small overshoot advances only by that
                                    // amount, and a larger one wraps to the start. With 10 items
                                    // and lastComplete 9, next is 13 and nextStep is 3, which is
                                    // not below 3, so the list returns to 0.
                                    if (nextStep < spanCount - 1) {
                                        layoutManager.smoothScrollToPosition(
                                            findViewById(R.id.mCashierQueueList),
                                            null,
                                            lastComplete + nextStep
                                        )
                                    } else {
                                        layoutManager.smoothScrollToPosition(
                                            findViewById(R.id.mCashierQueueList),
                                            null,
                                            0
                                        )
                                    }
                                } else {
                                    layoutManager.smoothScrollToPosition(
                                        findViewById(R.id.mCashierQueueList),
                                        null,
                                        next
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }

        // The first tick fires at once and then repeats every delay seconds, converted to
        // milliseconds. delay must be positive, because Timer.schedule rejects a period of zero or
        // less.
        mTime.schedule(mTimeTask, 0, delay * 1000)
    }

    /**
     * Call this only after startSlidePage, because both lateinit fields are unset before that. A
     * cancelled Timer cannot be rescheduled, which is why startSlidePage creates a new one each
     * time.
     */
    fun stopSlidePager() {
        mTime.cancel()
        mTimeTask.cancel()
    }
}
