/*
 * Keeps its own list of ListItems and shows each in a single TextView holder. The view type is the
 * layout id itself, so onCreateViewHolder inflates viewType directly. Headers show a string
 * resource and clear any click listener left by a recycled row. updateFirebaseToken edits the row
 * model in place and rebinds only that position.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAboutRowType
import com.pribevel.items.ListItem

/**
 * The about list: section titles and the rows under them; a tap on a row reports its type.
 */
class AboutAdapter(private val listener: Listener) : RecyclerView.Adapter<AboutAdapter.TextHolder>() {

    interface Listener {
        fun onRowClick(rowType: EAboutRowType)
    }

    private val items = mutableListOf<ListItem>()

    /**
     * The entries are copied in, so later changes to the caller's list do not show here; the whole
     * list redraws.
     */
    fun setItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Writes the token into the token row once it is known.
     */
    fun updateFirebaseToken(token: String) {
        // Every matching row is updated, not only the first.
        items.forEachIndexed { index, item ->
            if (item is ListItem.AboutRow && item.item.rowType == EAboutRowType.FIREBASE_TOKEN) {
                item.item.text = token
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is ListItem.AboutHeader) R.layout.item_about_header else R.layout.item_about_row

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false) as TextView)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        // Any other item type shows blank text.
        when (val item = items[position]) {
            is ListItem.AboutHeader -> {
                holder.textView.setText(item.item.titleRes)
                holder.textView.setOnClickListener(null)
            }
            is ListItem.AboutRow -> {
                holder.textView.text = item.item.text
                holder.textView.setOnClickListener { listener.onRowClick(item.item.rowType) }
            }
            else -> holder.textView.text = ""
        }
    }

    class TextHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
