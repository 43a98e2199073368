/*
 * Shows db types as rows with a name and a flag, marks one of them as selected with its own
 * background, and lets a tap move the selection. setItems replaces the rows and finds the index
 * whose code matches the given current code. bind compares each holder's position with
 * selectedPosition to pick the background and to decide whether to set a click listener. A tap on
 * an unselected row moves selectedPosition, rebinds the old and new rows and reports the type
 * through DbTypeSelectListener.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.dataClasses.LoadingStateItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.items.ListItem
import com.pribevel.viewHolders.LoadingViewHolder

class SelectableDbTypeAdapter(
    private val callback: DbTypeSelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with one loading row until setItems runs.
     */
    private var items = mutableListOf<ListItem>(ListItem.LoadingItem(LoadingStateItem()))
    /**
     * Index of the selected row in items; -1 means no row is selected.
     */
    private var selectedPosition = -1
    interface DbTypeSelectListener {
        fun onDbTypeSelected(dbType: EDbType)
    }

    fun setItems(data: List<ListItem>, currentDbTypeCode: String){
        // If several rows match, the last one wins; a match at index 1 of three rows sets
        // selectedPosition to 1.
        data.forEachIndexed { index, item ->
            if(item is ListItem.DbTypeItemRow){
                if(item.item.eDbType.code == currentDbTypeCode){
                    selectedPosition = index
                }
            }
        }
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        // Any row kind other than DbTypeItemRow is drawn as a loading row and must be a
        // LoadingItem for the cast in onBindViewHolder.
        return if (items[position] is ListItem.DbTypeItemRow) R.layout.item_db_type_new else R.layout.item_recycler_loading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is SelectableDbTypeViewHolder -> {
                holder.bind(item as ListItem.DbTypeItemRow)
            }
            is LoadingViewHolder -> {
                holder.bind(item as ListItem.LoadingItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflatedView = inflater.inflate(viewType, parent, false)
        // viewType is the layout id from getItemViewType, which is why it could be inflated
        // directly above.
        return if (viewType == R.layout.item_db_type_new)
            SelectableDbTypeViewHolder(inflatedView)
        else {
            val binding = ItemLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(binding)
        }
    }

    private inner class SelectableDbTypeViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout = itemView.findViewById<ViewGroup>(R.id.layout_root)
        private val nameText = itemView.findViewById<TextView>(R.id.tv_db_type)
        private val flagIcon = itemView.findViewById<ImageView>(R.id.iv_flag)
        fun bind(dbTypeModel: ListItem.DbTypeItemRow) {
            val dbTypeItem = dbTypeModel.item
            nameText.text = itemView.context.getString(dbTypeItem.eDbType.titleRes)
            Glide.with(itemView.context).load(com.pribevel.AppConfig.DATA_URL + "dbtypes/images/" + dbTypeItem.eDbType.image).into(flagIcon)
            // The selected row takes no clicks; clearing the listener also drops any listener left
            // from the holder's earlier row.
            if(adapterPosition == selectedPosition){
                rootLayout.setBackgroundResource(R.drawable.background_db_type_selected)
                itemView.setOnClickListener(null)
            }
            else{
                rootLayout.setBackgroundResource(R.drawable.background_db_type)
                itemView.setOnClickListener {
                    // Redraw both the newly selected and the previously selected row
                    val prevSelected = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                    if(prevSelected != -1)
                        notifyItemChanged(prevSelected)
                    callback.onDbTypeSelected(dbTypeItem.eDbType)
                }
            }
        }
    }
}
