/*
 * Wraps a QueueRoomView for the room name and current called queue, together with a QueueView of
 * queue sections, and passes each update through to the matching child. It also remembers the last
 * queue passed to setCallQueue and can pin its own width while keeping its height.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.widgets.queue.QueueItemSection
import queq.hospital.boardroomv2.widgets.queue.QueueView

class RoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val mQueueNumberView : QueueRoomView by lazy { findViewById<QueueRoomView>(R.id.queueNumberView) }
    val queueView : QueueView by lazy { findViewById<QueueView>(R.id.queueView) }

    var lastCallQueue = ""

    init {
        inflateView()
    }

    private fun inflateView() {
        // Set before inflating so that itemFixedWidth always finds non-null params to change.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.custom_room_view, this)
    }

    fun itemFixedWidth(fixedWidth: Int) {
        // These are the params set in inflateView; the height carries over, e.g. MATCH_PARENT
        // stays while the width becomes fixedWidth.
        val layoutParams = layoutParams.apply {
            height = layoutParams.height
            width = fixedWidth
        }
        this.layoutParams = layoutParams
    }

    fun setRoomName(name: String, isAnimation: Boolean = true) {
        mQueueNumberView.setRoomName(name, isAnimation)
    }

    fun setCallQueue(queue: String, isAnimation: Boolean = true) {
        // Stored as given, untrimmed, while the child view shows the trimmed text; for example "
        // A12 " is kept here with its spaces.
        lastCallQueue = queue
        mQueueNumberView.setQueueNumber(queue, isAnimation)
    }

    fun addOrUpdateQueueSection(tag: String, section: QueueItemSection<*>){
        queueView.addQueueSection(tag, section)
    }

}
