/*
 * A ListAdapter, so new lists go in through submitList and are diffed off the main thread. The
 * view type is the layout id chosen from the item's kind. One holder class serves all three
 * layouts, so the value view is nullable for a layout without tv_value. A header shows either a
 * formatted time or a plain value.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.dataClasses.StatisticsFormatTime
import com.pribevel.emojiquiz2.R
import com.pribevel.items.ListItem

/**
 * The statistics list: a title per topic, its figures (headers) and their breakdown (rows).
 */
class StatisticsAdapter : ListAdapter<ListItem, StatisticsAdapter.StatisticsHolder>(DIFF) {

    /**
     * Anything that is neither a topic title nor a header, row items included, uses the row
     * layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.StatisticsTopicHeaderWrapper -> R.layout.item_statistics_topic_header
        is ListItem.StatisticsHeaderWrapper -> R.layout.item_statistics_header
        else -> R.layout.item_statistics_row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatisticsHolder =
        StatisticsHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: StatisticsHolder, position: Int) = holder.bind(getItem(position))

    class StatisticsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val valueView: TextView? = itemView.findViewById(R.id.tv_value)

        fun bind(item: ListItem) {
            val context = itemView.context
            // A topic title prefers the literal titleString; without it, a title resource of 0
            // gives blank text.
            when (item) {
                is ListItem.StatisticsTopicHeaderWrapper ->
                    titleView.text = item.item.titleString ?: if (item.item.title != 0) context.getString(item.item.title) else ""
                is ListItem.StatisticsHeaderWrapper -> {
                    // A header without a title is an empty separator.
                    val header = item.item
                    titleView.text = if (header.titleRes != 0) context.getString(header.titleRes) else ""
                    // A formatTime wins over the plain value; when both are null the value view
                    // shows nothing.
                    valueView?.text = header.formatTime?.let { formatTime(it) } ?: header.value
                }
                is ListItem.StatisticsRowWrapper -> {
                    titleView.setText(item.item.titleRes)
                    valueView?.text = item.item.value
                }
                else -> titleView.text = ""
            }
        }

        // For example "2 h 5 min" or "12 sec".
        private fun formatTime(time: StatisticsFormatTime): String {
            val context = itemView.context
            // The second part is added only when titleRes2 is not 0; for example, a value of 12
            // with only a seconds title.
            var text = "${time.value} ${context.getString(time.titleRes)}"
            if (time.titleRes2 != 0) text += " ${time.value2} ${context.getString(time.titleRes2)}"
            return text
        }
    }

    private companion object {
        /**
         * Identity and contents both use full equality, so a changed item counts as removed and
         * inserted rather than updated in place.
         */
        val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
        }
    }
}
