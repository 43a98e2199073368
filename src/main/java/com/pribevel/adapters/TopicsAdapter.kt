/*
 * A ListAdapter of topic cards and a footer, diffed by topic id, so submitList can animate moves
 * and changes of the same topic. The open or locked branch sets progress, lock and the click
 * target. Every card then binds its title and loads its thumbnail through Glide. Footers and other
 * items get a bare holder and bind nothing.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.items.ListItem
import com.pribevel.utils.ImageUtils
import com.pribevel.utils.extensions.getTopicTitle

/**
 * The topic cards: an open topic shows solved/total, a locked one the lock, what is still needed
 * and the unlock price. dbTypeCode is the question language the list was built for (not read).
 */
class TopicsAdapter(dbTypeCode: String?, private val listener: Listener) :
    ListAdapter<ListItem, RecyclerView.ViewHolder>(TopicDiffCallback) {

    interface Listener {
        fun onTopicClick(topicModel: TopicModel)
        fun onTopicLocked(topicModel: TopicModel)
    }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is ListItem.Footer) R.layout.view_item_footer else R.layout.view_item_topic

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.view_item_topic) TopicViewHolder(view) else object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopicViewHolder) holder.bind(getItem(position))
    }

    private inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.iv)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val progress: TextView = itemView.findViewById(R.id.tv_progress)
        private val lock: View = itemView.findViewById(R.id.iv_lock)

        fun bind(listItem: ListItem) {
            val context = itemView.context
            val topic = when (listItem) {
                is ListItem.TopicOpen -> {
                    val item = listItem.item
                    // For example, 12 solved of 40 shows 12/40.
                    progress.text = "${item.totalSolvedQuestionsInTopic}/${item.totalQuestionsInTopic}"
                    lock.visibility = View.GONE
                    // The listener gets the topic captured when the card was bound.
                    itemView.setOnClickListener { listener.onTopicClick(item.topic) }
                    item.topic
                }
                is ListItem.TopicLock -> {
                    val item = listItem.item
                    // A topic locked by its flag can only be bought; otherwise it also opens by solving.
                    progress.text = if (item.isLocked || item.questionsToOpen <= 0) item.unlockTopicPrice
                    else "${context.getString(R.string.questions_to_unlock, item.questionsToOpen)} · ${item.unlockTopicPrice}"
                    // A locked card sends its topic to onTopicLocked instead of opening it.
                    lock.visibility = View.VISIBLE
                    itemView.setOnClickListener { listener.onTopicLocked(item.topic) }
                    item.topic
                }
                else -> return
            }
            // Reached by both branches, because the when yields the topic; any other item has
            // already returned.
            title.text = topic.getTopicTitle()
            // Loading into the same ImageView replaces any earlier Glide request on it, so a
            // recycled card does not end up with the previous topic's picture.
            Glide.with(context).load(ImageUtils.getTopicImagePath(null, topic.imageThumbnail)).into(image)
        }
    }

    private object TopicDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * An open card and a locked card of the same topic never match, so a topic that opens is
         * removed and inserted rather than changed; footers match only when they are the same
         * instance.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
            oldItem is ListItem.TopicOpen && newItem is ListItem.TopicOpen -> oldItem.item.topic.topicId == newItem.item.topic.topicId
            oldItem is ListItem.TopicLock && newItem is ListItem.TopicLock -> oldItem.item.topic.topicId == newItem.item.topic.topicId
            else -> oldItem === newItem
        }

        /**
         * Contents compare with ==, so a card rebinds only when its item is unequal.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
    }
}
