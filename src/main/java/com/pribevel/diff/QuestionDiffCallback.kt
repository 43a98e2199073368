package com.pribevel.diff

import androidx.recyclerview.widget.DiffUtil
import com.pribevel.items.ListItem

/**
 * Diffs two snapshots of list items. Pairs where both items are QuestionListItem are compared by
 * question; every other pairing is the same item with the same contents only when both are of one
 * kind.
 */
class QuestionDiffCallback(private val oldList: List<ListItem>, private val newList: List<ListItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldList.get(oldItemPosition) is ListItem.QuestionListItem &&
            newList.get(newItemPosition) is ListItem.QuestionListItem
        ) {
            val oldItem = oldList.get(oldItemPosition) as ListItem.QuestionListItem
            val newItem = newList.get(newItemPosition) as ListItem.QuestionListItem
            // Reference identity: the items match only when both hold the very same question
            // object, not an equal copy.
            return oldItem.questionData.question === newItem.questionData.question
        }
        // Rows of other kinds match only a row of the same kind.
        return oldList.get(oldItemPosition).javaClass == newList.get(newItemPosition).javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldList.get(oldItemPosition) is ListItem.QuestionListItem &&
            newList.get(newItemPosition) is ListItem.QuestionListItem
        ) {
            val oldItem = oldList.get(oldItemPosition) as ListItem.QuestionListItem
            val newItem = newList.get(newItemPosition) as ListItem.QuestionListItem
            val oldQuestion = oldItem.questionData.question
            val newQuestion = newItem.questionData.question
            // Contents match when the question ids are equal; no other question field is compared.
            return oldQuestion.questionId == newQuestion.questionId
        }
        return oldList.get(oldItemPosition).javaClass == newList.get(newItemPosition).javaClass
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
