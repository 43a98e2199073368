package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ECountAnimAction
import com.pribevel.utils.extensions.animateCount
import com.pribevel.utils.extensions.showCountChange

/**
 * The screen header: back (arrow or X), title with optional subtitle, and the coin count, which
 * animates on every coin change. Its views are built in code.
 */
class CustomHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface HeaderCallback {
        fun onBackClicked()
        fun onCoinsClicked()
    }

    var callback: HeaderCallback? = null

    private val backView = createText(22f).apply { setOnClickListener { callback?.onBackClicked() } }
    private val titleView = createText(20f)
    private val subTitleView = createText(14f)
    private val coinsView = createText(18f).apply { setOnClickListener { callback?.onCoinsClicked() } }
    private val coinsChangeView = createText(14f).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(8)
        setPadding(padding, padding, padding, padding)
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val titles = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            addView(titleView)
            addView(subTitleView)
        }
        addView(titles, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val coins = FrameLayout(context).apply {
            addView(coinsView)
            addView(coinsChangeView)
        }
        addView(coins, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setCoins(0)
    }

    fun setCoins(coins: Int) {
        coinsView.text = coins.toString()
    }

    /**
     * The count must already hold the final amount; it counts up or down to it.
     */
    fun animateCoins(amount: Int, action: ECountAnimAction) {
        coinsView.animateCount(amount, action, 1000L)
        coinsChangeView.showCountChange(amount, action)
    }

    fun updateHeader(headerItem: HeaderItem, coinsAmount: Int) {
        setCoins(coinsAmount)
        titleView.text = headerItem.title
        subTitleView.text = headerItem.subTitle
        subTitleView.visibility = if (headerItem.subTitle.isEmpty() || headerItem.shouldShowOnlyTitle) View.GONE else View.VISIBLE
        backView.text = if (headerItem.backImage == HeaderItem.BackImage.X) "\u2715" else "\u2190"
        backView.visibility = if (headerItem.shouldShowBack && !headerItem.shouldShowOnlyTitle) View.VISIBLE else View.INVISIBLE
        coinsView.visibility = if (headerItem.shouldShowCoins && !headerItem.shouldShowOnlyTitle) View.VISIBLE else View.INVISIBLE
        coinsView.isClickable = headerItem.isCoinsClickable
        listOf(backView, titleView, subTitleView, coinsView, coinsChangeView).forEach {
            it.setTextColor(headerItem.componentsColor)
        }
        // Light components get the primary colour behind them so they stay readable.
        if (ColorUtils.calculateLuminance(headerItem.componentsColor) > 0.5) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            background = null
        }
    }

    private fun createText(sizeSp: Float) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        gravity = Gravity.CENTER
        val padding = dp(4)
        setPadding(padding, padding, padding, padding)
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
