/*
 * Keeps its own list of level and footer items. The view type is the layout id, and a footer gets
 * a bare holder that binds nothing. updateItems either replaces everything or diffs against a
 * snapshot of the old list, dispatching the result only after the new items are in. That way the
 * adapter's count already matches when RecyclerView applies the changes. Open cards send their
 * LevelModel to onLevelClicked, and locked cards send it to showUnlockDialog.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.db.models.LevelModel
import com.pribevel.emojiquiz2.R
import com.pribevel.items.ListItem

/**
 * The level cards of a letters or find-the-difference topic: an open level shows solved/total,
 * a locked one how many more solved questions open it.
 */
class LevelsAdapter(private val listener: LevelClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface LevelClickListener {
        fun onLevelClicked(levelModel: LevelModel)
        fun showUnlockDialog(levelModel: LevelModel)
    }

    private val items = mutableListOf<ListItem>()

    /** The first fill redraws the whole list (and so plays the layout animation); later ones are diffed. */
    fun updateItems(newItems: List<ListItem>, isInitial: Boolean) {
        // An empty adapter also gets the full redraw, even when isInitial is false.
        if (isInitial || items.isEmpty()) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
            return
        }
        // The old list is copied because the diff result is dispatched after items has been
        // cleared and refilled.
        val result = DiffUtil.calculateDiff(LevelsDiffCallback(items.toList(), newItems))
        items.clear()
        items.addAll(newItems)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is ListItem.Footer) R.layout.view_item_footer else R.layout.view_item_level

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Footers get an anonymous holder with no views to bind.
        return if (viewType == R.layout.view_item_level) LevelViewHolder(view) else object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LevelViewHolder) holder.bind(items[position])
    }

    private inner class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val progress: TextView = itemView.findViewById(R.id.tv_progress)
        private val lock: View = itemView.findViewById(R.id.iv_lock)

        fun bind(listItem: ListItem) {
            val context = itemView.context
            when (listItem) {
                is ListItem.LevelOpen -> {
                    val item = listItem.item
                    title.text = context.getString(R.string.level, item.levelNum)
                    // For example, 7 solved of 20 shows 7/20.
                    progress.text = "${item.solvedCount}/${item.totalQuestions}"
                    lock.visibility = View.GONE
                    itemView.setOnClickListener { listener.onLevelClicked(item.levelModel) }
                }
                is ListItem.LevelLock -> {
                    val item = listItem.item
                    title.text = context.getString(R.string.level, item.levelNum)
                    // Shows how many more solved questions the level needs; the tap still reaches
                    // the listener, with the unlock dialog.
                    progress.text = context.getString(R.string.questions_to_unlock, item.remainingToUnlock)
                    lock.visibility = View.VISIBLE
                    itemView.setOnClickListener { listener.showUnlockDialog(item.levelModel) }
                }
                else -> {
                }
            }
        }
    }

    private class LevelsDiffCallback(private val oldList: List<ListItem>, private val newList: List<ListItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            levelNumOf(oldList[oldItemPosition]) == levelNumOf(newList[newItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

        private fun levelNumOf(item: ListItem): Int? = when (item) {
            is ListItem.LevelOpen -> item.item.levelNum
            is ListItem.LevelLock -> item.item.levelNum
            else -> null
        }
    }
}
