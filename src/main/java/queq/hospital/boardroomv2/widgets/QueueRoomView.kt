/*
 * Shows a room name and a queue number in two text views inflated from its own layout, with an
 * optional fade-in on each update. Text is trimmed before display, and a blank queue number is
 * shown without animating.
 */
package queq.hospital.boardroomv2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import queq.hospital.boardroomv2.R

class QueueRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first access and then cached, so it works only after init has inflated the
     * layout.
     */
    private val mRoomName: TextViewCustom by lazy { findViewById<TextViewCustom>(R.id.tvRoom) }
    private val mQueueNumber: TextViewCustom by lazy { findViewById<TextViewCustom>(R.id.tvQueueNumber) }

    init {
        inflateView()
    }

    private fun inflateView() {
        inflate(context, R.layout.custom_queue_room_view, this)
    }

    fun setRoomName(roomName: String, isAnimation: Boolean = true) {
        mRoomName.text = roomName.trim()
        if(isAnimation)
            animationText(mRoomName)
    }

    fun setQueueNumber(queueNumber: String, isAnimation: Boolean = true) {
        val currentQueue = queueNumber.trim()
        mQueueNumber.text = currentQueue
        // A queue of "  " trims to empty, so the text clears with no fade.
        if(isAnimation && currentQueue.isNotBlank() && currentQueue.isNotEmpty()){
            animationText(mQueueNumber)
        }
    }

    fun animationText(view: View){
        YoYo.with(Techniques.FadeIn)
                .duration(1000)
                .repeat(2)
                .playOn(view)
    }

}
