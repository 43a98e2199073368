/*
 * Lists hints, each card showing the hint's text and its reward amount, and reports the tapped
 * hint through HintClickListener. setItems replaces all rows and redraws them. HintUiModel rows
 * use the item_hint layout, and any other row is drawn by the shared loading holder, with the
 * layout id serving as the view type.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.items.ListItem
import com.pribevel.viewHolders.LoadingViewHolder

class HintAdapter(data: MutableList<ListItem> = mutableListOf(), private val callback: HintClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * items is the list passed in, not a copy, so setItems also changes the caller's list.
     */
    private var items = data

    interface HintClickListener {
        fun onHintClick(hint: EHint)
    }
    fun setItems(data: List<ListItem>){
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        // Only HintUiModel and LoadingItem rows may appear; any other kind reaches the LoadingItem
        // cast in onBindViewHolder and fails.
        return if (items[position] is ListItem.HintUiModel) R.layout.item_hint else R.layout.item_recycler_loading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HintViewHolder -> {
                holder.bind(item as ListItem.HintUiModel)
            }
            is LoadingViewHolder -> {
                holder.bind(item as ListItem.LoadingItem)
            }
        }
    }

    /**
     * A viewType of R.layout.item_hint builds a HintViewHolder from the inflated view; every other
     * viewType gets a LoadingViewHolder from its own binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflatedView = inflater.inflate(viewType, parent, false)
        return if (viewType == R.layout.item_hint)
            HintViewHolder(inflatedView)
        else {
            val binding = ItemLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(binding)
        }
    }

    private inner class HintViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.cv_hint)
        private val titleText: TextView = itemView.findViewById(R.id.tv_hint)
        private val amountText: TextView = itemView.findViewById(R.id.tv_hint_amount)
        fun bind(hintRowModel: ListItem.HintUiModel) {
            val hintRowItem = hintRowModel.item
            titleText.text = itemView.context.getString(hintRowItem.eHint.textRes)
            amountText.text = hintRowItem.eHint.rewardAmount.toString()
            // The listener captures this row's hint and is replaced on each bind, so a reused card
            // reports the hint it now shows.
            cardView.setOnClickListener { callback.onHintClick(hintRowItem.eHint) }
        }
    }
}
