/*
 * Stand-in for SectionedRecyclerViewAdapter, which no registry serves: a RecyclerView adapter
 * showing its sections in the order they were added, each as its header and then its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SectionParameters private constructor(val itemResourceId: Int, val headerResourceId: Int) {

    class Builder {
        private var itemResourceId = 0
        private var headerResourceId = 0

        fun itemResourceId(itemResourceId: Int) = apply { this.itemResourceId = itemResourceId }

        fun headerResourceId(headerResourceId: Int) = apply { this.headerResourceId = headerResourceId }

        fun build() = SectionParameters(itemResourceId, headerResourceId)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

abstract class StatelessSection(val sectionParameters: SectionParameters) {

    abstract fun getContentItemsTotal(): Int

    abstract fun getItemViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int)

    abstract fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?)
}

class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = LinkedHashMap<String, StatelessSection>()

    /**
     * A section added under a tag already held replaces that section in its place.
     */
    fun addSection(tag: String, section: StatelessSection) {
        sections[tag] = section
    }

    override fun getItemCount() = sections.values.sumOf { it.getContentItemsTotal() + 1 }

    /**
     * Two view types a section: 2 * index for its header, 2 * index + 1 for its items.
     */
    override fun getItemViewType(position: Int): Int {
        val (index, offset) = locate(position)
        return index * 2 + if (offset == -1) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections.values.elementAt(viewType / 2)
        val isHeader = viewType % 2 == 0
        val parameters = section.sectionParameters
        val view = LayoutInflater.from(parent.context).inflate(
            if (isHeader) parameters.headerResourceId else parameters.itemResourceId, parent, false
        )
        return if (isHeader) section.getHeaderViewHolder(view) else section.getItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, offset) = locate(position)
        val section = sections.values.elementAt(index)
        if (offset == -1) section.onBindHeaderViewHolder(holder) else section.onBindItemViewHolder(holder, offset)
    }

    /**
     * The section at an adapter position, and the item's position in it (-1 for the header).
     */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        sections.values.forEachIndexed { index, section ->
            val end = start + section.getContentItemsTotal() + 1
            if (position < end) {
                return Pair(index, position - start - 1)
            }
            start = end
        }
        throw IndexOutOfBoundsException("position $position")
    }
}
