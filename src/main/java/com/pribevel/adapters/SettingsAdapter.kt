/*
 * Keeps a mutable copy of the setting rows, where an absent list gives none, and binds the icon,
 * title and click of each row. submitList replaces all rows. setSoundsEnabled changes one row's
 * icon in place and rebinds only that position.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.dataClasses.SettingsRowItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ESettingsRowType

/**
 * The settings rows: an icon and a title each; a tap reports the row's type.
 */
class SettingsAdapter(
    rows: List<SettingsRowItem>?,
    private val listener: Listener
) : RecyclerView.Adapter<SettingsAdapter.RowHolder>() {

    interface Listener {
        fun onRowClick(rowType: ESettingsRowType)
    }

    private val rows = rows.orEmpty().toMutableList()

    fun submitList(newRows: List<SettingsRowItem>) {
        rows.clear()
        rows.addAll(newRows)
        notifyDataSetChanged()
    }

    /**
     * Shows the sound row's icon for the given state.
     */
    fun setSoundsEnabled(enabled: Boolean) {
        // Only the first sounds row is changed; with no such row nothing happens.
        val index = rows.indexOfFirst { it.rowType == ESettingsRowType.SOUNDS }
        if (index < 0) return
        // The icon is stored on the row model, so later rebinds keep it.
        rows[index].iconRes = if (enabled) R.drawable.ic_sound_on else R.drawable.ic_sound_off
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_settings_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(rows[position])

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        fun bind(row: SettingsRowItem) {
            iconView.setImageResource(row.iconRes)
            titleView.setText(row.titleRes)
            // The listener gets the row type captured at bind time.
            itemView.setOnClickListener { listener.onRowClick(row.rowType) }
        }
    }
}
