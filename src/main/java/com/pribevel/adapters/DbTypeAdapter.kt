/*
 * Shows a list of db types, each with its name, a radio mark on the current one, a completion
 * percentage and a flag image, and reports a tap on any other type through DbTypeClickListener.
 * The list opens with one loading row, and updateItems replaces every row at once. Each row's view
 * type is its layout id: onCreateViewHolder inflates that id and wraps it in the db type holder or
 * the shared LoadingViewHolder, and onBindViewHolder then casts the row to the matching ListItem
 * kind.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.dataClasses.LoadingStateItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.items.ListItem
import com.pribevel.viewHolders.LoadingViewHolder

class DbTypeAdapter(private val callback: DbTypeClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with a single loading row, so a loading placeholder shows until the first updateItems
     * call.
     */
    private var items = mutableListOf<ListItem>(ListItem.LoadingItem(LoadingStateItem()))
    interface DbTypeClickListener {
        fun onDbTypeClick(dbType: EDbType)
    }
    /**
     * Replaces all rows and redraws the whole list, with no per-row diff.
     */
    fun updateItems(data: List<ListItem>){
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        // Any row that is not a DbTypeItemRow is drawn as a loading row, so the list must hold
        // only these two kinds, or the LoadingItem cast in onBindViewHolder fails.
        return if (items[position] is ListItem.DbTypeItemRow) R.layout.item_db_type else R.layout.item_recycler_loading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is DbTypeViewHolder -> {
                holder.bind(item as ListItem.DbTypeItemRow)
            }
            is LoadingViewHolder -> {
                holder.bind(item as ListItem.LoadingItem)
            }
        }
    }

    /**
     * viewType is a layout resource id from getItemViewType, so it can be passed straight to
     * inflate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflatedView = inflater.inflate(viewType, parent, false)
        return if (viewType == R.layout.item_db_type)
            DbTypeViewHolder(inflatedView)
        else {
            val binding = ItemLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(binding)
        }
    }

    private inner class DbTypeViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.layout_root)
        private val radioButton: MaterialRadioButton = itemView.findViewById(R.id.cb_current_db_type)
        private val nameText: TextView = itemView.findViewById(R.id.tv_db_type_name)
        private val percentText: TextView = itemView.findViewById(R.id.tv_completion_percent)
        private val flagIcon: ImageView = itemView.findViewById(R.id.iv_flag)
        fun bind(dbTypeModel: ListItem.DbTypeItemRow) {
            val dbTypeItem = dbTypeModel.item
            nameText.text = itemView.context.getString(dbTypeItem.eDbType.titleRes)
            radioButton.isChecked = dbTypeItem.isCurrentDbType
            // A completePercent of 75 shows as "75%".
            percentText.text = dbTypeItem.completePercent.toString() + "%"
            // The flag is fetched by Glide from the content host's flag folder plus the type's image name.
            Glide.with(itemView.context).load(com.pribevel.AppConfig.DATA_URL + "dbtypes/images/" + dbTypeItem.eDbType.image).into(flagIcon)
            // The current db type can't be picked again
            if(dbTypeItem.isCurrentDbType)
                // Holders are reused, so the listener is cleared here; otherwise a holder that
                // once showed another type would keep that row's click.
                rootLayout.setOnClickListener(null)
            else
                rootLayout.setOnClickListener { callback.onDbTypeClick(dbTypeItem.eDbType) }
        }
    }
}
