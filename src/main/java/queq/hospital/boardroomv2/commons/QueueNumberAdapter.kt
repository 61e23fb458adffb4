/*
 * Shows a list of queue numbers as text cells in a RecyclerView. submitList swaps in a whole new
 * list and rebinds every row. Each bind applies the constructor's colour and text size and the
 * auto-size width to one cell. When showSpaceEmpty is set, it also decides whether that cell shows
 * its trailing spacer.
 */
package queq.hospital.boardroomv2.commons

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.data.model.IQueueItem
import queq.hospital.boardroomv2.widgets.TextViewCustom

class QueueNumberAdapter(
    @ColorRes val textColor: Int = android.R.color.white,
    @DimenRes var textSize: Int = R.dimen._20sdp,
    var isAutoTextSize: Boolean = false,
    val showSpaceEmpty: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Width in pixels given to each cell, used only when isAutoTextSize is true; it defaults to 0.
     */
    var widthItemSize: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    private fun getItem(position: Int): IQueueItem {
        return items[position]
    }

    var items: List<IQueueItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_queue_number_adapter, parent, false
        )
        return ViewHolder(view)
    }

    @SuppressLint("ResourceAsColor", "RestrictedApi", "WrongConstant")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val vh = holder as ViewHolder
        if (showSpaceEmpty) {
            val params = vh.view.rootView.layoutParams.also { lp ->
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            vh.view.rootView.layoutParams = params
        }
        val resources = vh.view.context.resources
        // textSize is a dimension resource id, resolved to pixels and applied as COMPLEX_UNIT_PX
        // so it is not scaled a second time.
        vh.view.findViewById<TextViewCustom>(R.id.tvQueueNumber).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSize))
        vh.view.findViewById<TextViewCustom>(R.id.tvQueueNumber).gravity = Gravity.CENTER
        // Runs after the showSpaceEmpty sizing, so when both flags are set this wins: the height
        // matches the parent and the width is widthItemSize.
        if (isAutoTextSize) {
            val params = vh.view.rootView.layoutParams.also { lp ->
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.width = widthItemSize
            }
            vh.view.rootView.layoutParams = params
        }
        vh.view.findViewById<TextViewCustom>(R.id.tvQueueNumber).setTextColor(
            ContextCompat.getColor(
                vh.itemView.context,
                textColor
            )
        )
        // Surrounding whitespace is trimmed before display.
        vh.view.findViewById<TextViewCustom>(R.id.tvQueueNumber).text = item.queueNumber.trim()
        if (showSpaceEmpty) {
            vh.view.findViewById<View>(R.id.spaceEmpty).visibility = View.VISIBLE
            // Hide the spacer when the following queue number is empty
            if (position + 1 <= itemCount - 1) {
                val itemForCheckEmpty = getItem(position + 1).queueNumber

                // isBlank already covers the zero-length case.
                val isEmpty = itemForCheckEmpty.length == 0 || itemForCheckEmpty.isBlank()
                if (isEmpty) {
                    vh.view.findViewById<View>(R.id.spaceEmpty).visibility = View.GONE
                }
            } else {
                // This branch is reached only for the last item, so the condition always holds and
                // the last cell never shows a spacer.
                val isLastOrEmpty = position >= itemCount - 1 || item.queueNumber.length == 0
                if (isLastOrEmpty) {
                    vh.view.findViewById<View>(R.id.spaceEmpty).visibility = View.GONE
                }
            }

        } else {
            // Every path sets the spacer's visibility, so a recycled view never keeps a state from
            // its earlier row.
            vh.view.findViewById<View>(R.id.spaceEmpty).visibility = View.GONE
        }
    }

    fun submitList(items: List<IQueueItem>) {
        this.items = items
        // notifyDataSetChanged rebinds all rows without diffing the old and new lists.
        notifyDataSetChanged()
    }

    class ViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

}
