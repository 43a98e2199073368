package com.pribevel.dataClasses

import android.graphics.Color

/**
 * Defaults describe a full header: white components, back arrow, coins shown and clickable.
 */
data class HeaderItem(
	val title: String = "",
	val subTitle: String = "",
	/**
	 * This is the color that all of the components in the header will be painted with
	 */
	val componentsColor: Int = Color.WHITE,
	val shouldShowBack: Boolean = true,
	val shouldShowCoins: Boolean = true,
	val shouldShowHeader: Boolean = true,
	val shouldShowOnlyTitle: Boolean = false,
	val isCoinsClickable: Boolean = true,
	val backImage: BackImage = BackImage.BACK_ARROW
) {

    enum class BackImage {
        BACK_ARROW, X
    }

    companion object {
        /**
         * Only shouldShowHeader changes, so the other defaults remain but the header is hidden.
         */
        fun createNoHeader(): HeaderItem {
            return HeaderItem(
                shouldShowHeader = false
            )
        }

        /**
         * @param titleTextColor This is the color that all of the components of the header will
         * be colored with!
         */
        fun createSimpleHeaderWithBack(title: String, titleTextColor: Int): HeaderItem {
            return HeaderItem(
                shouldShowOnlyTitle = false,
                shouldShowCoins = true,
                shouldShowBack = true,
                componentsColor = titleTextColor,
                title = title,
                backImage = BackImage.BACK_ARROW
            )
        }

        /**
         * @param titleTextColor This is the color that all of the components of the header will
         * be colored with!
         */
        fun createSimpleHeaderWithSubTitle(
            title: String,
            subTitle: String,
            titleTextColor: Int
        ): HeaderItem {
            return HeaderItem(
                shouldShowOnlyTitle = false,
                shouldShowCoins = true,
                shouldShowBack = true,
                title = title,
                subTitle = subTitle,
                componentsColor = titleTextColor,
                backImage = BackImage.BACK_ARROW
            )
        }

        /**
         * @param titleTextColor This is the color that all of the components of the header will
         * be colored with!
         */
        fun createSimpleHeaderWithoutBack(title: String, titleTextColor: Int): HeaderItem {
            // Back and coins are hidden, so backImage stays at its default.
            return HeaderItem(
                shouldShowOnlyTitle = false,
                title = title,
                shouldShowCoins = false,
                shouldShowBack = false,
                componentsColor = titleTextColor
            )
        }

        fun createMainHeader(title: String): HeaderItem {
            // Title-only header; componentsColor keeps the white default because no color is
            // taken.
            return HeaderItem(
                shouldShowCoins = false,
                shouldShowBack = false,
                title = title,
                shouldShowOnlyTitle = true
            )
        }

        fun createMarketHeader(title: String, titleTextColor: Int): HeaderItem {
            // Coins stay visible but not clickable, and the back button shows an X instead of an
            // arrow.
            return HeaderItem(
                componentsColor = titleTextColor,
                shouldShowBack = true,
                shouldShowCoins = true,
                title = title,
                shouldShowOnlyTitle = false,
                isCoinsClickable = false,
                backImage = BackImage.X
            )
        }

        fun createDbTypeHeader(title: String, componentsColor: Int): HeaderItem {
            // Matches createMainHeader except that the caller chooses componentsColor.
            return HeaderItem(
                componentsColor = componentsColor,
                shouldShowCoins = false,
                shouldShowBack = false,
                title = title,
                shouldShowOnlyTitle = true
            )
        }
    }
}
