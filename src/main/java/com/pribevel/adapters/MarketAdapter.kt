/*
 * Shows a market screen as a mixed list in a RecyclerView. The list starts with a single loading
 * row until setData replaces the whole list. Each ListItem subtype maps to a layout resource that
 * doubles as its view type, so getItemViewType, onCreateViewHolder and onBindViewHolder must stay
 * in step for the casts to hold. Holders turn row models into views and pass taps to the Callback.
 * The mark and remove methods change flags on the shared item objects and notify only the affected
 * positions, and some taps change item state themselves before rebinding.
 */
package com.pribevel.adapters

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.dataClasses.LoadingStateItem
import com.pribevel.db.models.GameModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EMarketNormalRowType
import com.pribevel.images.AnalyticsLogger
import com.pribevel.items.ListItem
import com.pribevel.viewHolders.LoadingViewHolder
import com.pribevel.utils.AppUtils
import com.pribevel.utils.NumberFormatter
import com.pribevel.utils.extensions.formatFloat2
import com.pribevel.utils.extensions.getStringFromRes
import com.pribevel.utils.extensions.getStringFromResWithArg
import com.pribevel.utils.helpers.DatabaseCountHelper

/**
 * Receives every user action from the rows through callback; the adapter itself only changes local
 * flags and refreshes rows.
 */
class MarketAdapter(private val callback: Callback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows in display order; positions passed to notify calls are indexes into this
     * list, so it must only change through the methods below.
     */
    private val items = mutableListOf<ListItem>()

    /**
     * With one loading item, getItemCount is 1 before setData runs, so a loading row shows until
     * real data arrives.
     */
    init {
        items.add(ListItem.LoadingItem(LoadingStateItem()))
    }

    /**
     * Checks every game row that is not yet marked as downloaded against AppUtils.isAppInstalled.
     * Unlike the other mark methods it does not stop at the first match, so several rows can
     * change in one pass. Rows already marked are skipped, so each game is logged at most once per
     * item object.
     */
    fun markInstalledGames(
        context: Context,
        analyticsEventsManager: AnalyticsLogger
    ) {
        items.forEachIndexed { index, listItem ->
            if (listItem is ListItem.MarketOurGameItem) {
                val packageName = listItem.item.gameModel.packageName
                if (!listItem.item.isDownloaded && (AppUtils.isAppInstalled(
                        context,
                        packageName
                    ))
                ) {
                    // Setting the flag before logging keeps a later call from logging the same
                    // game again.
                    listItem.item.isDownloaded = true
                    analyticsEventsManager.logDownloadOurGame(listItem.item.gameModel.id)
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Only the first row whose rowType matches is marked and refreshed; later rows with the same
     * type stay unchanged.
     */
    fun markRowRewarded(rowType: EMarketNormalRowType) {
        items.forEachIndexed { index, listItem ->
            if (listItem is ListItem.MarketNormalRow) {
                if (listItem.item.rowType == rowType) {
                    listItem.item.isRewarded = true
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Marks only the first premium row; when it rebinds, the purchase card is hidden and the click
     * listener is removed.
     */
    fun markPremium() {
        items.forEachIndexed { index, listItem ->
            if (listItem is ListItem.PremiumRowItem) {
                listItem.item.isPremium = true
                notifyItemChanged(index)
                return
            }
        }
    }

    fun removeRateUsRow() {
        // The early return after removeAt is required. Iterating on after changing the list would
        // throw ConcurrentModificationException. Only the first rate-us row is removed.
        items.forEachIndexed { index, listItem ->
            if (listItem is ListItem.MarketRateUsRow) {
                items.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    /**
     * Replaces everything, including the initial loading item, and redraws the whole list, since
     * positions cannot be mapped from the old data.
     */
    fun setData(data: List<ListItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = items.size


    /**
     * Layout IDs serve as view types, so onCreateViewHolder can inflate the type directly. Any
     * ListItem not matched here, LoadingItem included, gets the loading layout.
     */
    override fun getItemViewType(position: Int): Int = items[position].run {
        when {
            this is ListItem.MarketHeader -> R.layout.item_market_header
            this is ListItem.MarketOurGameItem -> R.layout.item_market_our_game_row
            this is ListItem.MarketNormalRow -> R.layout.item_market_normal_row
            this is ListItem.PremiumRowItem -> R.layout.item_market_premium
            this is ListItem.IabRowItem -> R.layout.item_market_iab_row
            this is ListItem.MarketRateUsRow -> R.layout.item_market_rate_us_row
            else -> R.layout.item_recycler_loading
        }
    }


    /**
     * Each holder type comes from the same layout ID as its item type, so each cast matches the
     * item at that position. The rate-us holder needs no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderHolder -> holder.bind(item as ListItem.MarketHeader)
            is OurGameRowHolder -> holder.bind(item as ListItem.MarketOurGameItem)
            is NormalRowHolder -> holder.bind(item as ListItem.MarketNormalRow)
            is PremiumRowHolder -> {
                holder.bind(item as ListItem.PremiumRowItem)
            }
            is IabRowHolder -> {
                holder.bind(item as ListItem.IabRowItem)
            }
            is RateUsRowHolder -> {
                holder.bind()
            }
            is LoadingViewHolder -> holder.bind(item as ListItem.LoadingItem)
        }
    }


    /**
     * viewType is a layout resource from getItemViewType, so it can be inflated as is. The loading
     * branch builds its own view through ItemLoadingBinding instead of using the inflated one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        val view = li.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_market_header -> HeaderHolder(view)
            R.layout.item_market_our_game_row -> OurGameRowHolder(view)
            R.layout.item_market_normal_row -> NormalRowHolder(view)
            R.layout.item_market_iab_row -> IabRowHolder(view)
            R.layout.item_market_premium -> PremiumRowHolder(view)
            R.layout.item_market_rate_us_row -> RateUsRowHolder(view)
            else -> LoadingViewHolder(ItemLoadingBinding.inflate(li, parent, false))
        }
    }


    /**
     * Actions the hosting screen must handle; the adapter keeps no reference to purchase, reward
     * or navigation logic.
     */
    interface Callback {
        fun onOpenGame(packageName: String)
        fun onClaimGame(gameModel: GameModel)
        fun onPurchaseClick()
        fun onNormalRowClick(rowType: EMarketNormalRowType)
        fun onPremiumToggled(toPremium: Boolean)
        fun onRateUsClick()
        fun onProductPurchase(productId: String)
    }


    private inner class RateUsRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.cv_root)

        fun bind() {
            cardView.setOnClickListener { callback.onRateUsClick() }
        }
    }


    private inner class NormalRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.cv_root)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val rewardAmountView: TextView = itemView.findViewById(R.id.tv_reward_amount)
        private val iconView: ImageView = itemView.findViewById(R.id.iv)

        /**
         * Every space in the formatted coin string becomes a line break, so a two-word result
         * shows on two lines. The amount is hidden once the row is rewarded, while the row stays
         * clickable.
         */
        fun bind(normalRowModel: ListItem.MarketNormalRow) {
            val data = normalRowModel.item
            val marketRowUI = data.marketUi
            titleView.text = itemView.getStringFromRes(marketRowUI.title)
            titleView.setTextColor(marketRowUI.titleTextColor)
            val coinsStr =
                itemView.context.getString(R.string.coins, data.rewardAmount.toString())
                    .replace(" ", "\n")
            rewardAmountView.text = coinsStr
            rewardAmountView.visibility = when (data.isRewarded) {
                true -> View.GONE
                false -> View.VISIBLE
            }
            iconView.setImageResource(marketRowUI.imageRes)
            iconView.setColorFilter(marketRowUI.imageColor)
            cardView.setCardBackgroundColor(marketRowUI.backgroundColor)
            cardView.setOnClickListener { callback.onNormalRowClick(data.rowType) }
        }
    }


    private inner class PremiumRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.layout_root)
        private val gainsRecycler: RecyclerView = itemView.findViewById(R.id.rv_gains)
        private val gainsAdapter = PremiumGainsAdapter()
        private val purchaseCard: CardView = itemView.findViewById(R.id.cv_purchase)
        private val priceBeforeView: TextView = itemView.findViewById(R.id.tv_price_before)
        private val priceCurrentView: TextView = itemView.findViewById(R.id.tv_price_current)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        fun bind(premiumRowModel: ListItem.PremiumRowItem) {
            val premiumRowItem = premiumRowModel.item
            priceCurrentView.text =
                NumberFormatter.formatPrice(premiumRowItem.price, premiumRowItem.currency)
            // The "before" price is the current price times 1.33, so a price of 3.00 shows 3.99
            // before it, formatted with the same currency.
            val priceBefore = premiumRowItem.price * 1.33F
            priceBeforeView.text = NumberFormatter.formatPrice(priceBefore, premiumRowItem.currency)
            // A new FlexboxLayoutManager is attached on every bind. It lays out the gains left to
            // right, wrapping and centring each line.
            val flm = FlexboxLayoutManager(itemView.context)
            flm.flexDirection = FlexDirection.ROW
            flm.justifyContent = JustifyContent.CENTER
            gainsRecycler.layoutManager = flm
            gainsRecycler.adapter = gainsAdapter
            // Freezing the layout stops the inner list from scrolling or taking touches itself.
            gainsRecycler.isLayoutFrozen = true
            // When premium, the purchase card is hidden and the row click is cleared, so rebinding
            // a recycled view drops the old purchase listener.
            if (premiumRowItem.isPremium) {
                purchaseCard.visibility = View.GONE
                titleView.text = itemView.context.getString(R.string.premium_title)
                rootLayout.setOnClickListener(null)
            } else {
                purchaseCard.visibility = View.VISIBLE
                titleView.text = itemView.context.getString(R.string.market_premium_title)
                rootLayout.setOnClickListener { callback.onPurchaseClick() }
            }
            // The long press toggles premium only while DatabaseCountHelper.isCountingEnabled
            // returns true. It flips the flag, rebinds this row and reports the new state.
            // Returning true consumes the press, so no normal click follows it.
            rootLayout.setOnLongClickListener {
                if (DatabaseCountHelper.isCountingEnabled()) {
                    premiumRowItem.isPremium = !premiumRowItem.isPremium
                    notifyItemChanged(adapterPosition)
                    callback.onPremiumToggled(premiumRowItem.isPremium)
                }
                true
            }
        }
    }


    private inner class IabRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.cv_root)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
        private val priceView: TextView = itemView.findViewById(R.id.tv_price)
        private val iconView: ImageView = itemView.findViewById(R.id.iv)

        fun bind(iabRowModel: ListItem.IabRowItem) {
            val iabItem = iabRowModel.item
            val marketUi = iabItem.marketUi
            val extraTitle = marketUi.extraTitle
            // With no extra title the resource is shown as is; otherwise extraTitle fills the
            // resource's format argument.
            if (extraTitle.isNullOrEmpty()) {
                titleView.text = itemView.getStringFromRes(marketUi.title)
            } else {
                titleView.text =
                    itemView.getStringFromResWithArg(iabItem.marketUi.title, extraTitle)
            }
            titleView.setTextColor(marketUi.titleTextColor)

            // A description that is empty or only whitespace is hidden, but its text and colour
            // are still set.
            if (marketUi.description.isBlank()) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.visibility = View.VISIBLE
            }
            descriptionView.text = marketUi.description
            descriptionView.setTextColor(marketUi.descriptionTextColor)

            iconView.setImageResource(marketUi.imageRes)
            iconView.setColorFilter(marketUi.imageColor)
            // The currency is appended right after the two-decimal price with no separator.
            priceView.text = iabItem.price.formatFloat2() + iabItem.currency
            cardView.setCardBackgroundColor(marketUi.backgroundColor)
            cardView.setOnClickListener { callback.onProductPurchase(iabItem.productId) }
        }
    }


    private inner class OurGameRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView = itemView.findViewById(R.id.cv_root)
        private val claimView: TextView = itemView.findViewById(R.id.tv_claim)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val rewardAmountView: TextView = itemView.findViewById(R.id.tv_reward_amount)
        private val iconView: ImageView = itemView.findViewById(R.id.iv)

        /**
         * Rows have three states. Rewarded rows hide the claim and the amount. Downloaded rows
         * show a fully opaque claim that rewards. Other rows show a dimmed claim that opens the
         * game instead.
         */
        fun bind(ourGameRowModel: ListItem.MarketOurGameItem) {
            // Set on each bind, when the holder's position is known.
            claimView.contentDescription =
                itemView.getStringFromRes(R.string.claim_tv) + "_" + (adapterPosition + 1)
            val ourGameRowData = ourGameRowModel.item
            val gameModel = ourGameRowData.gameModel
            if (gameModel.isRewarded) {
                claimView.visibility = View.GONE
                rewardAmountView.visibility = View.GONE
            } else if (ourGameRowData.isDownloaded) {
                claimView.visibility = View.VISIBLE
                claimView.alpha = 1F
                rewardAmountView.visibility = View.VISIBLE
                // Claiming sets isRewarded first, so the rebind after the callback shows the
                // rewarded state with claim and amount hidden.
                claimView.setOnClickListener {
                    gameModel.isRewarded = true
                    callback.onClaimGame(gameModel)
                    notifyItemChanged(adapterPosition)
                }
            } else {
                claimView.visibility = View.VISIBLE
                claimView.alpha = 0.4F
                rewardAmountView.visibility = View.VISIBLE
                claimView.setOnClickListener {
                    callback.onOpenGame(gameModel.packageName)
                }
            }
            titleView.text = ourGameRowData.title
            rewardAmountView.text = itemView.context.getString(
                R.string.coins,
                NumberFormatter.formatNumber(gameModel.rewardAmount)
            )
            // Tapping the card opens the game in every state, even after the reward is claimed.
            cardView.setOnClickListener { callback.onOpenGame(gameModel.packageName) }
            // Glide loads the image from a URL into the icon on each bind.
            Glide.with(itemView.context).load(ourGameRowData.imageUrl).into(iconView)
        }
    }


    private inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        fun bind(headerModel: ListItem.MarketHeader) {
            val headerItem = headerModel.item
            // The underline spans the full title string, from index 0 to its length.
            val titleStr = itemView.context.getString(headerItem.titleRes)
            val underlinedLinkStr = SpannableString(titleStr)
            underlinedLinkStr.setSpan(UnderlineSpan(), 0, underlinedLinkStr.length, 0)
            titleView.text = underlinedLinkStr

        }
    }


}
