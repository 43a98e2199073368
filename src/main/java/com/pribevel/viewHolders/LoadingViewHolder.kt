/*
 * Keeps the loading row's root view for the RecyclerView, and bind accepts its item but sets
 * nothing, so rebinding changes nothing.
 */
package com.pribevel.viewHolders

import androidx.recyclerview.widget.RecyclerView
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.items.ListItem

/** The row shown while a list's data is still loading: a spinner, nothing to bind. */
class LoadingViewHolder(binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ListItem.LoadingItem) {
    }
}
