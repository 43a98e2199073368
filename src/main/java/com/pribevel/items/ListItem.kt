/*
 * Each subclass wraps one row type, so any list can hold a mix of rows as List<ListItem>. Because
 * the class is sealed, a when over ListItem used as an expression must cover every subclass. The
 * data-class wrappers compare equal when their wrapped items are equal. Footer and MarketRateUsRow
 * are single objects that carry no data.
 */
package com.pribevel.items

import com.pribevel.dataClasses.AboutHeaderItem
import com.pribevel.dataClasses.AboutRowItem
import com.pribevel.dataClasses.DbTypeItem
import com.pribevel.dataClasses.HintRowItem
import com.pribevel.dataClasses.LevelLockItem
import com.pribevel.dataClasses.LevelMcLockItem
import com.pribevel.dataClasses.LevelMcOpenItem
import com.pribevel.dataClasses.LevelOpenItem
import com.pribevel.dataClasses.LoadingStateItem
import com.pribevel.dataClasses.MarketHeaderItem
import com.pribevel.dataClasses.MarketIabRowItem
import com.pribevel.dataClasses.MarketNormalRowItem
import com.pribevel.dataClasses.MarketOurGameRowItem
import com.pribevel.dataClasses.MarketPremiumRowItem
import com.pribevel.dataClasses.McAnswerItem
import com.pribevel.dataClasses.QuestionItem
import com.pribevel.dataClasses.StatisticsHeaderItem
import com.pribevel.dataClasses.StatisticsRowItem
import com.pribevel.dataClasses.StatisticsTopicHeaderItem
import com.pribevel.dataClasses.TopicLockItem
import com.pribevel.dataClasses.TopicOpenItem

/** The rows every list of the app shows. */
sealed class ListItem {
    /**
     * Equality follows the wrapped LoadingStateItem.
     */
    data class LoadingItem(val item: LoadingStateItem) : ListItem()
    /**
     * A single object carrying no data, equal only to itself.
     */
    object Footer : ListItem()

    data class DbTypeItemRow(val item: DbTypeItem) : ListItem() {
        /**
         * Declared in the body, so dbTypeItem is only another name for item and plays no part in
         * equals or copy.
         */
        val dbTypeItem get() = item
    }

    data class QuestionListItem(val item: QuestionItem) : ListItem() {
        /**
         * Declared in the body, so questionData is only another name for item and plays no part in
         * equals or copy.
         */
        val questionData get() = item
    }

    data class HintUiModel(val item: HintRowItem) : ListItem()

    data class TopicOpen(val item: TopicOpenItem) : ListItem()
    data class TopicLock(val item: TopicLockItem) : ListItem()
    /**
     * Wraps the plain level items; the multiple-choice ones are the ...ListItem wrappers below.
     */
    data class LevelOpen(val item: LevelOpenItem) : ListItem()
    data class LevelLock(val item: LevelLockItem) : ListItem()
    /**
     * Despite its plain name, this wraps LevelMcOpenItem, the multiple-choice open level.
     */
    data class LevelOpenListItem(val item: LevelMcOpenItem) : ListItem()
    /**
     * Wraps LevelMcLockItem, the multiple-choice locked level.
     */
    data class LevelLockListItem(val item: LevelMcLockItem) : ListItem()
    data class McAnswerListItem(val item: McAnswerItem) : ListItem()

    data class AboutHeader(val item: AboutHeaderItem) : ListItem()
    data class AboutRow(val item: AboutRowItem) : ListItem()

    data class StatisticsHeaderWrapper(val item: StatisticsHeaderItem) : ListItem()
    data class StatisticsRowWrapper(val item: StatisticsRowItem) : ListItem()
    data class StatisticsTopicHeaderWrapper(val item: StatisticsTopicHeaderItem) : ListItem()

    data class MarketHeader(val item: MarketHeaderItem) : ListItem()
    data class MarketNormalRow(val item: MarketNormalRowItem) : ListItem()
    data class MarketOurGameItem(val item: MarketOurGameRowItem) : ListItem()
    /**
     * The only market row with no item, a single object.
     */
    object MarketRateUsRow : ListItem()
    data class IabRowItem(val item: MarketIabRowItem) : ListItem()
    data class PremiumRowItem(val item: MarketPremiumRowItem) : ListItem()
}
