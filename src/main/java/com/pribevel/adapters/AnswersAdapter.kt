/*
 * Each answer's state lives in its item model, so binding only reads it back and the state
 * survives recycling. onAnswerClicked accepts only the first tap on an IDLE answer. It marks the
 * states, rebinds the changed rows, and then tells the listener. removeAnswer hides a card but
 * keeps its slot, and disableAnswers blocks further taps.
 */
package com.pribevel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.emojiquiz2.R
import com.pribevel.items.ListItem

/**
 * The answers of a multiple-choice question, sharing the height of their frame. A tap answers
 * the question: the tapped answer turns red or green, the right one green, and no other tap is
 * taken.
 */
class AnswersAdapter(
    private val items: List<ListItem>,
    private val correctAnswerIndex: Int,
    private val answersLayoutHeight: Int,
    private val listener: Listener
) : RecyclerView.Adapter<AnswersAdapter.AnswerViewHolder>() {

    enum class AnswerState { IDLE, REMOVED_BY_HINT, CORRECT, WRONG }

    interface Listener {
        fun onAnswerChosen(isCorrect: Boolean)
    }

    /**
     * Cleared by the first accepted tap or by disableAnswers; nothing here sets it back to true.
     */
    private var isEnabled = true

    fun removeAnswer(index: Int) {
        // Out-of-range indexes and items that are not answers are ignored.
        val item = (items.getOrNull(index) as? ListItem.McAnswerListItem)?.item ?: return
        item.state = AnswerState.REMOVED_BY_HINT
        notifyItemChanged(index)
    }

    fun disableAnswers() {
        isEnabled = false
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_answer, parent, false)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Each card gets an equal share of the frame minus its vertical margins. For example, 800
        // px over 4 answers with 8 px margins gives 200 - 16 = 184 px. An empty list divides by 1,
        // and a negative result becomes 0.
        params.height = (answersLayoutHeight / items.size.coerceAtLeast(1) - params.topMargin - params.bottomMargin).coerceAtLeast(0)
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val item = (items[position] as? ListItem.McAnswerListItem)?.item ?: return
        holder.bind(item.text, item.state)
    }

    private fun stateAt(index: Int): AnswerState? = (items.getOrNull(index) as? ListItem.McAnswerListItem)?.item?.state

    private fun onAnswerClicked(index: Int) {
        // Hidden, already marked or out-of-range answers (where stateAt gives null) are ignored.
        if (!isEnabled || stateAt(index) != AnswerState.IDLE) return
        isEnabled = false
        val isCorrect = index == correctAnswerIndex
        (items[index] as ListItem.McAnswerListItem).item.state = if (isCorrect) AnswerState.CORRECT else AnswerState.WRONG
        notifyItemChanged(index)
        if (!isCorrect) {
            (items.getOrNull(correctAnswerIndex) as? ListItem.McAnswerListItem)?.item?.state = AnswerState.CORRECT
            notifyItemChanged(correctAnswerIndex)
        }
        listener.onAnswerChosen(isCorrect)
    }

    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val card: CardView = itemView.findViewById(R.id.cv_root)
        private val text: TextView = itemView.findViewById(R.id.tv_title)

        fun bind(answer: String, state: AnswerState) {
            text.text = answer
            // INVISIBLE rather than GONE keeps the hidden card's space, so the other answers stay
            // in place.
            itemView.visibility = if (state == AnswerState.REMOVED_BY_HINT) View.INVISIBLE else View.VISIBLE
            val color = when (state) {
                AnswerState.CORRECT -> R.color.light_green
                AnswerState.WRONG -> R.color.light_red
                else -> R.color.white
            }
            card.setCardBackgroundColor(ContextCompat.getColor(itemView.context, color))
            // adapterPosition is read at click time; for a detached holder it is -1, which stateAt
            // turns into null, so the tap is dropped.
            itemView.setOnClickListener { onAnswerClicked(adapterPosition) }
        }
    }
}
