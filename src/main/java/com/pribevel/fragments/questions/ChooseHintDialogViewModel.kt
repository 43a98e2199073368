/*
 * Builds the list of hints offered in the hint dialog for the current question and hands it to the
 * UI as a one-off event. loadHints picks rows by topic type, drops hints already used or not valid
 * for the image type, and sends the result through a channel. The UI observes that channel as a
 * flow.
 */
package com.pribevel.fragments.questions

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.HintRowItem
import com.pribevel.dataClasses.HintsDialogData
import com.pribevel.enums.EHint
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType
import com.pribevel.items.ListItem
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class ChooseHintDialogViewModel(application: Application) : ViewModel() {

    /**
     * Channel() with no capacity is a rendezvous channel, so a send suspends until a collector
     * receives it.
     */
    private val eventChannel = Channel<UiEvent>()
    /**
     * receiveAsFlow delivers each event to only one collector and does not replay it to later
     * collectors.
     */
    val events = eventChannel.receiveAsFlow()

    sealed class UiEvent {
        data class NotifyRecycler(val data: List<ListItem>) : UiEvent()
    }

    fun loadHints(hintsDialogData: HintsDialogData) {
        val itemsList = mutableListOf<ListItem>()

        // Example: a normal topic with a zoom image, zoom unused and letter removal already used
        // yields REVEAL_ONE_LETTER, IMAGE_ZOOM_OUT, REVEAL_ANSWER, in that order.
        when (hintsDialogData.eTopicType) {
            ETopicType.TYPE_NORMAL -> {
                itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REVEAL_ONE_LETTER)))

                // The zoom-out row is offered only when the image is a zoom type and that hint has
                // not been used yet.
                if (hintsDialogData.eQuestionImageType == EQuestionImageType.TYPE_ZOOM &&
                    !hintsDialogData.isZoomHintUsed
                ) {
                    itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.IMAGE_ZOOM_OUT)))
                }

                if (!hintsDialogData.isRemoveUnnecessaryLettersHintUsed) {
                    itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REMOVE_UNNECESSARY_LETTERS)))
                }

                itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REVEAL_ANSWER)))
            }

            ETopicType.TYPE_MC -> {
                itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REMOVE_ONE_ANSWER)))

                if (hintsDialogData.eQuestionImageType == EQuestionImageType.TYPE_ZOOM &&
                    !hintsDialogData.isZoomHintUsed
                ) {
                    itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.IMAGE_ZOOM_OUT)))
                }
            }

            ETopicType.TYPE_FTD -> {
                itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REVEAL_ONE_DIFFERENCE)))
                itemsList.add(ListItem.HintUiModel(HintRowItem(EHint.REVEAL_ANSWER)))
            }

            else -> {}
        }

        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.NotifyRecycler(itemsList))

    }
}
