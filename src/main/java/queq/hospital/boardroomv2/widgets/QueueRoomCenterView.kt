/*
 * Displays a room name and a queue number, trimming each one and, unless told otherwise, playing a
 * fade-in on the changed text. The two text fields are looked up lazily, which works because
 * inflateView runs in init before any setter can reach them.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import queq.hospital.boardroomv2.R

class QueueRoomCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mRoomName by lazy { findViewById<TextViewCustom>(R.id.tvRoom) }
    private val mQueueNumber by lazy { findViewById<TextViewCustom>(R.id.tvQueueNumber) }

    init {
        inflateView()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.custom_queue_room_center_view, this)
    }

    fun setRoomName(roomName: String, isAnimation: Boolean = true) {
        mRoomName.text = roomName.trim()
        if (isAnimation)
            animationText(mRoomName)
    }

    fun setQueueNumber(queueNumber: String, isAnimation: Boolean = true) {
        val nQueueNumber = queueNumber.trim()
        mQueueNumber.text = nQueueNumber
        // A number that trims to empty, such as three spaces, still clears the text but skips the
        // animation.
        if (isAnimation && nQueueNumber.isNotBlank() && nQueueNumber.length > 0)
            animationText(mQueueNumber)
    }

    fun animationText(view: View) {
        YoYo.with(Techniques.FadeIn)
            .duration(1000)
            .repeat(2)
            .playOn(view)
    }
}
