/*
 * Shows a titled horizontal row of missed-call queue numbers through a QueueNumberAdapter, which
 * is created and bound to the list while the view is constructed. Callers set the title, replace
 * the contents with submitList, and can remove the head entry with removeFirstItem. A
 * start-gravity snap helper settles scrolling on the start edge.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.commons.QueueNumberAdapter
import queq.hospital.boardroomv2.data.model.IQueueItem

class CounterQueueMissedCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mAdapter by lazy { QueueNumberAdapter() }

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.custom_counter_queue_missed_call_view, this)

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mQueueMissCallList).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mQueueMissCallList).adapter = mAdapter

        val mGravitySnapHelper = GravitySnapHelper(Gravity.START)
        mGravitySnapHelper.attachToRecyclerView(findViewById(R.id.mQueueMissCallList))
    }

    fun setTitle(title: String) {
        findViewById<TextViewCustom>(R.id.mQueueMissCallTitle).text = title
    }

    fun submitList(items: List<IQueueItem>) {
        mAdapter.submitList(items)
    }

    /**
     * Swaps in a list without element 0 and reports a single removal at position 0. The
     * RecyclerView then animates only that row instead of rebinding every item, which is why the
     * adapter's items and this notification must change together.
     */
    fun removeFirstItem() {
        mAdapter.items = mAdapter.items.drop(1)
        mAdapter.notifyItemRemoved(0)
    }
}
