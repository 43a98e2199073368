/*
 * Shows a fixed list, read once from AppConstants.premiumItems when the adapter is built. There
 * are no setters, so the rows change only with a new adapter. Each row hides its icon when
 * imageRes is 0 and always sets the text.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EPremiumItem
import com.pribevel.utils.AppConstants

/**
 * What premium gives, from AppConstants.premiumItems: an icon (when it has one) and a text each.
 */
class PremiumGainsAdapter : RecyclerView.Adapter<PremiumGainsAdapter.GainHolder>() {

    private val items: List<EPremiumItem> = AppConstants.premiumItems

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GainHolder =
        GainHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_premium_gain, parent, false))

    override fun onBindViewHolder(holder: GainHolder, position: Int) = holder.bind(items[position])

    class GainHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        fun bind(item: EPremiumItem) {
            // Visibility is set on every bind, so a recycled row that hid its icon shows it again
            // for an item that has one.
            iconView.visibility = if (item.imageRes == 0) View.GONE else View.VISIBLE
            if (item.imageRes != 0) iconView.setImageResource(item.imageRes)
            titleView.setText(item.textRes)
        }
    }
}
