/*
 * Shows the questions of one topic as fixed-size cards, with a loading row while there is no data.
 * setItems sets loadState, diffs the new rows against the current ones with QuestionDiffCallback,
 * copies them in, picks the card height from the first question's image type and dispatches the
 * changes. showLoading turns every row into a loading row until the next setItems. Each card draws
 * its question image and, depending on topicType, a solved check or a time medal, a corner radius,
 * and a dark overlay on solved questions. A tap reports the question, its 1-based number and the
 * row count to QuestionClickListener.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.customViews.QuestionImageLayout
import com.pribevel.databinding.ItemLoadingBinding
import com.pribevel.databinding.ItemQuestionBinding
import com.pribevel.dataClasses.LoadingStateItem
import com.pribevel.db.models.QuestionModel
import com.pribevel.diff.QuestionDiffCallback
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType
import com.pribevel.items.ListItem
import com.pribevel.viewHolders.LoadingViewHolder
import com.pribevel.utils.ImageUtils
import com.pribevel.utils.extensions.pxToDp

class QuestionAdapter(
    val itemWidth: Int,
    val dbTypeCode: String,
    val topicType: Int,
    data: MutableList<ListItem>,
    val callback: QuestionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the list object passed to the constructor; setItems clears and refills it in place.
     */
    private var items = data
    /**
     * Stays 0 until setItems finds a question as the first row; holders read it once, when they
     * are created.
     */
    private var itemHeight = 0
    var loadState: LoadState = LoadState.LOADING_STATE
        private set

    enum class LoadState {
        LOADING_STATE, SUCCESS_STATE, ERROR_STATE
    }

    /**
     * Returns null only for an empty list; a position past the end of a non-empty list throws.
     */
    private fun getItemAt(position: Int): ListItem? {
        return if(items.isNotEmpty()){
            items[position]
        }else
            null
    }

    /**
     * Gives null for an empty list or for a row that is not a question.
     */
    private fun getQuestionAt(position: Int): QuestionModel? {
        return getItemAt(position).let { item ->
            if(item is ListItem.QuestionListItem){
                item.item.question
            }
            else
                null
        }
    }
    fun setItems(newData: List<ListItem>){
        // A list holding only the loading row still counts as loading
        loadState = if (newData.isEmpty() || (newData.size == 1 && newData[0] is ListItem.LoadingItem)) {
            LoadState.LOADING_STATE
        } else {
            LoadState.SUCCESS_STATE
        }

        // The diff must be computed before clear(), because the callback gets this same list
        // object. Clearing first would diff the new data against itself. newData is copied first,
        // as it may be this very list, which clear() would empty.
        val diffCalculator = DiffUtil.calculateDiff(QuestionDiffCallback(items, newData))
        val newItems = newData.toList()
        items.clear()
        items.addAll(newItems)
        // Emoji questions get shorter items than image questions
        if(getItemAt(0) is ListItem.QuestionListItem)
            // For itemWidth 200, emoji questions get height 160 and all others 200; if the first
            // row is not a question, the previous height stays.
            itemHeight = if((getItemAt(0) as ListItem.QuestionListItem).item.question.questionImageType == EQuestionImageType.TYPE_EMOJI) (itemWidth * 0.8).toInt() else itemWidth
        // Changes are dispatched only after items holds the new rows, so the counts RecyclerView
        // checks match getItemCount.
        diffCalculator.dispatchUpdatesTo(this)
    }
    /**
     * True for an empty list or after showLoading; in that state every row, even a question, is
     * drawn as a loading row.
     */
    private fun isShowingLoading(): Boolean{
        return items.isEmpty() || loadState == LoadState.LOADING_STATE }

    /**
     * Only the state changes; items stay, so the row count is unchanged and each row shows a
     * loading placeholder.
     */
    fun showLoading() {
        loadState = LoadState.LOADING_STATE
        notifyDataSetChanged()
    }
    /**
     * RecyclerView uses this when stable ids are on: a question row's id is its hashCode, every
     * loading row shares -1000, and other kinds or out-of-range positions get NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return if (items.isNotEmpty() && position <= items.size - 1) {
            if(items[position] is ListItem.QuestionListItem)
                items[position].hashCode().toLong()
            else if(items[position] is ListItem.LoadingItem)
                -1000L
            else
                RecyclerView.NO_ID
        }
        else
            RecyclerView.NO_ID
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row: the loading placeholder bound in onBindViewHolder.
        return if (items.isEmpty()) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowingLoading())
            R.layout.item_recycler_loading
        else
            if (getItemAt(position) is ListItem.QuestionListItem) R.layout.item_question else R.layout.item_recycler_loading
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In loading state getItemViewType returned only the loading layout, so this cast holds,
        // and a fresh LoadingItem is bound in place of the row's own data.
        if(isShowingLoading()){
            (holder as LoadingViewHolder).bind(
                ListItem.LoadingItem(
                    LoadingStateItem()
                )
            )
        }else{
            val item = getItemAt(position)
            when (holder) {
                is QuestionViewHolder -> {
                    holder.bind(item as ListItem.QuestionListItem)
                }
                is LoadingViewHolder -> {
                    holder.bind(item as ListItem.LoadingItem)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == R.layout.item_question) {
            val binding = ItemQuestionBinding.inflate(inflater, parent, false)
            QuestionViewHolder(binding)
        } else {
            val binding = ItemLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(binding)
        }
    }

    /**
     * The card size is set once in init, from itemWidth and the itemHeight current at creation;
     * bind never changes it.
     */
    inner class QuestionViewHolder internal constructor(private val binding: ItemQuestionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val layoutRoot: ViewGroup
        private val cardQuestion: CardView
        private val checkedIcon: ImageView
        private val badgeIcon: ImageView
        private val questionImage: QuestionImageLayout
        private val darkOverlay: View
        private var darkColor: Int

        init {
            layoutRoot = binding.layoutRoot
            cardQuestion = binding.cvQuestion
            checkedIcon = binding.ivChecked
            badgeIcon = binding.ivBadge
            questionImage = binding.layoutQuestionImage
            darkOverlay = binding.viewDark.root
            // Resolved once per holder and passed to showQuestion on every bind.
            darkColor = ContextCompat.getColor(itemView.context, R.color.dark_gray)
            // Set once per holder; onCardClick looks the row up by the holder's current position,
            // so a reused holder reports the right question.
            cardQuestion.setOnClickListener { onCardClick() }
            layoutRoot.layoutParams.width = itemWidth
            layoutRoot.layoutParams.height = itemHeight
        }

        fun bind(questionModel: ListItem.QuestionListItem) {
            val question = questionModel.item
            // Set on each bind, when the holder's position is known.
            cardQuestion.contentDescription =
                itemView.context.getString(R.string.question_badge_cv) + "_" + (adapterPosition + 1).toString()
            questionImage.showQuestion(
                question.question,
                QuestionImageLayout.QuestionImagePlace.BADGE,
                darkColor,
                topicType,
                null
            )
            // This default applies only when topicType is none of the three topic types.
            var cornerRadius = pxToDp(8).toFloat()
            when (topicType) {
                // TYPE_NORMAL and TYPE_MC topics hide the medal, show the check only on solved
                // questions and take the radius from a dimension resource.
                ETopicType.TYPE_NORMAL.value, ETopicType.TYPE_MC.value -> {
                    badgeIcon.visibility = View.GONE
                    if (question.question.status == QuestionModel.STATUS_SOLVED) {
                        checkedIcon.visibility = View.VISIBLE
                    } else {
                        checkedIcon.visibility = View.INVISIBLE
                    }
                    cornerRadius = itemView.context.resources.getDimension(R.dimen.all_questions_item_radius)
                }
                ETopicType.TYPE_FTD.value -> {
                    checkedIcon.visibility = View.INVISIBLE
                    if (question.question.status == QuestionModel.STATUS_SOLVED) {
                        badgeIcon.visibility = View.VISIBLE
                        // A third of the card width: a card 200 wide gives 66, by integer
                        // division.
                        val medalWidth = itemWidth / 3
                        badgeIcon.layoutParams.width = medalWidth
                        badgeIcon.layoutParams.height = medalWidth
                        badgeIcon.setImageResource(question.question.medalResForTime)
                    } else {
                        badgeIcon.visibility = View.INVISIBLE
                    }
                    // Half the width, e.g. 100 for a card 200 wide, which turns a square card into
                    // a circle.
                    cornerRadius = itemWidth / 2f

                    val questionImagePath =
                        ImageUtils.getEditedQuestionImagePath(
                            dbTypeCode,
                            question.question.folder,
                            question.question.image
                        )

                    ImageUtils.preloadImage(itemView.context, questionImagePath)
                }
                else -> {}
            }
            cardQuestion.radius = cornerRadius
            darkOverlay.visibility = View.VISIBLE
            if (question.question.status == QuestionModel.STATUS_SOLVED) {
                darkOverlay.visibility = View.VISIBLE
            } else {
                darkOverlay.visibility = View.INVISIBLE
            }
        }

        private fun onCardClick() {
            // A row being removed or laid out has no position, and its click is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val question = getQuestionAt(adapterPosition)
            if(question != null){
                // The number is 1-based, so the third card reports 3; itemCount counts every row,
                // including any loading row.
                callback.onQuestionClick(question, adapterPosition + 1, itemCount)
            }
        }
    }

    /**
     * Receives the tapped question, its 1-based position and the total row count.
     */
    interface QuestionClickListener {
        fun onQuestionClick(question: QuestionModel, questionNumber: Int, questionCount: Int)
    }
}
