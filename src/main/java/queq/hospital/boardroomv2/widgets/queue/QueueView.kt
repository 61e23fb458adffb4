package queq.hospital.boardroomv2.widgets.queue

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * A room's queue lists, one section per tag.
 */
class QueueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val sectionAdapter = SectionedRecyclerViewAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = sectionAdapter
    }

    /**
     * A section already shown under the tag is replaced in place.
     */
    fun addQueueSection(tag: String, section: QueueItemSection<*>) {
        sectionAdapter.addSection(tag, section)
        sectionAdapter.notifyDataSetChanged()
    }
}
