/*
 * A RecyclerView that lays out its items in a grid whose column count follows its own measured
 * width. Each constructor reads an optional columnWidth attribute and installs a one-span grid
 * layout manager. Every measure pass divides the width by columnWidth to set the span count, and
 * setColumnWidth changes that divisor from the next pass on.
 */
package queq.hospital.boardroomv2.widgets.grid

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import queq.hospital.boardroomv2.R

/***
 * RecyclerView
 *
 * This class creates an autofit RecyclerView to figure how many
 * columns to display based on the size of the display with AutoFit GridLayoutManager
 */

class RecyclerGridAutoFit : RecyclerView {

    private var manager: GridLayoutManager? = null
    private var columnWidth = 0
    var thumbnailSize = 0
        internal set
    internal var spacing = 0

    /**
     * Without attributes columnWidth stays 0 until setColumnWidth.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        if (attrs != null) {
            val attrsArray = intArrayOf(
                    android.R.attr.columnWidth
            )
            val array = context.obtainStyledAttributes(attrs, attrsArray)
            // A missing attribute yields -1, which onMeasure skips, so the grid keeps its single
            // span.
            columnWidth = array.getDimensionPixelSize(0, -1)

            array.recycle()
        }

        manager = WrapContentGridLayoutManager(context, 1)
        layoutManager = manager

        spacing = resources.getDimensionPixelSize(R.dimen._4sdp)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (columnWidth > 0) {
            // Integer division rounds the count down, so a width of 1080 and a columnWidth of 300
            // give 3 columns, and a column wider than the view still gives 1.
            val spanCount = Math.max(1, measuredWidth / (columnWidth))
            manager!!.spanCount = spanCount
        }
    }

    fun setColumnWidth(columnWidth: Int) {
        this.columnWidth = columnWidth
    }
}
