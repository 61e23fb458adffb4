/*
 * Supplies one titled section of a sectioned RecyclerView adapter: a header row showing the title,
 * then one row per queue item showing its queue number. The library asks getContentItemsTotal for
 * the row count, creates holders through the two factory methods and passes those holders to the
 * bind methods.
 */
package queq.hospital.boardroomv2.widgets.queue

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
import queq.hospital.boardroomv2.R
import queq.hospital.boardroomv2.data.model.IQueueItem
import queq.hospital.boardroomv2.widgets.TextViewCustom

class QueueItemSection<T : IQueueItem>(val title: String) :
        StatelessSection(SectionParameters.builder()
                .itemResourceId(R.layout.item_queue_number_adapter)
                .headerResourceId(R.layout.item_header_room_adapter)
                .build()) {

    /**
     * Rows are read from this list at bind time, so assigning a new list changes what later binds
     * show.
     */
    var queueList: List<T> = arrayListOf()

    override fun getContentItemsTotal(): Int = queueList.size

    override fun onBindItemViewHolder(viewholder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because getItemViewHolder creates every item holder for this section, and
        // position counts from the section's first item rather than from the whole list.
        val holder = viewholder as ItemViewHolder
        val item = queueList[position]

        val tvQueueNumber = holder.view.findViewById<TextViewCustom>(R.id.tvQueueNumber)
        tvQueueNumber.text = item.queueNumber.trim()
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerHolder = holder as HeaderViewHolder
        val tvQueueTitle = headerHolder.view.findViewById<TextViewCustom>(R.id.tvQueueTitle)
        tvQueueTitle.text = title
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
