/*
 * Holds a mutable copy of the multiple-choice level items and binds open cards, locked cards and a
 * bare footer. The premium flag lives in the adapter and the loading flag in each item model;
 * their setters change them and rebind. A tap on an open card goes to onLevelSelected for a
 * premium player and to onLevelClick otherwise. A locked card goes to onLockedLevelClick, and a
 * card that is loading ignores taps.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.db.models.LevelModel
import com.pribevel.emojiquiz2.R
import com.pribevel.items.ListItem

/**
 * The level cards of a multiple-choice topic: an open level shows its best score, a locked one the
 * score still needed. A premium player never waits between tries, so a tap opens the level at once.
 */
class LevelsMcAdapter(levels: List<ListItem>, private val listener: LevelItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface LevelItemListener {
        fun onLevelClick(levelModel: LevelModel)
        fun onLockedLevelClick(levelModel: LevelModel)
        fun onLevelSelected(levelModel: LevelModel)
    }

    /**
     * Copied, so setItems never changes the list the caller passed in.
     */
    private val items = levels.toMutableList()
    private var isPremium = false

    fun setItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setPremium(isPremium: Boolean) {
        // An unchanged flag returns early and skips a full redraw.
        if (this.isPremium == isPremium) return
        this.isPremium = isPremium
        notifyDataSetChanged()
    }

    /** Shows a spinner on the level's card while its game session loads. */
    fun setLevelLoading(levelNum: Int, isLoading: Boolean) {
        items.forEachIndexed { index, listItem ->
            if (listItem is ListItem.LevelOpenListItem && listItem.item.levelModel.levelNum == levelNum) {
                // Stored on the item, so the spinner survives recycling and later rebinds.
                listItem.item.isLoading = isLoading
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is ListItem.Footer) R.layout.view_item_footer else R.layout.view_item_level

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.view_item_level) LevelViewHolder(view) else object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LevelViewHolder) holder.bind(items[position])
    }

    private inner class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val progress: TextView = itemView.findViewById(R.id.tv_progress)
        private val loading: View = itemView.findViewById(R.id.progress)
        private val lock: View = itemView.findViewById(R.id.iv_lock)

        fun bind(listItem: ListItem) {
            val context = itemView.context
            when (listItem) {
                is ListItem.LevelOpenListItem -> {
                    val item = listItem.item
                    val levelModel = item.levelModel
                    title.text = context.getString(R.string.level, item.levelNum)
                    progress.text = "${levelModel.scoreAsPercent}%"
                    lock.visibility = View.GONE
                    // Set on every bind, because a recycled holder may still show the spinner from
                    // another level.
                    loading.visibility = if (item.isLoading) View.VISIBLE else View.GONE
                    itemView.setOnClickListener {
                        // isLoading is read at tap time from the bound item, so taps during
                        // loading are dropped.
                        if (item.isLoading) return@setOnClickListener
                        if (isPremium) listener.onLevelSelected(levelModel) else listener.onLevelClick(levelModel)
                    }
                }
                is ListItem.LevelLockListItem -> {
                    val item = listItem.item
                    title.text = context.getString(R.string.level, item.levelModel.levelNum)
                    progress.text = context.getString(R.string.score_to_unlock, item.scoreToUnlock)
                    lock.visibility = View.VISIBLE
                    // Locked cards hide the spinner in case this holder showed one before.
                    loading.visibility = View.GONE
                    itemView.setOnClickListener { listener.onLockedLevelClick(item.levelModel) }
                }
                else -> {
                }
            }
        }
    }
}
