/*
 * Backs the list of questions in one level of a topic and turns user actions into one-shot view
 * events. initialize must run first: it stores the navigation arguments, loads the level's
 * questions off the main thread and emits them as list items. Clicks are routed by topic type to a
 * normal or FTD question screen, and the open is logged first. A solved FTD question instead
 * raises a dialog and is held in the pending fields until onRetryFtdClicked resets it and opens
 * it. Every outgoing event goes through the single eventChannel, which the screen collects through
 * events.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import com.pribevel.dataClasses.QuestionItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.QuestionModel
import com.pribevel.enums.ETopicType
import com.pribevel.emojiquiz2.R
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.items.ListItem
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AllQuestionsViewModel @ViewModelInject constructor(
    pribevelDb: PribevelDatabase,
    private val preferencesManager: AppPreferences,
    analyticsEventsManager: AnalyticsLogger,
    private val soundManager: SoundManager,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val analyticsManager = analyticsEventsManager
    private val questionDao = pribevelDb.questionDao

    /**
     * Created with no capacity, so a send on it suspends until the screen receives the event;
     * nothing is dropped while no one collects, but the sending coroutine waits.
     */
    private val eventChannel = Channel<ViewEvent>()
    /**
     * receiveAsFlow hands each event to only one collector, so a second collector would split the
     * events rather than see them twice.
     */
    val events = eventChannel.receiveAsFlow()

    /**
     * Set by initialize and read by navigateBack to build the back bundle; before initialize it is
     * null, and the bundle then gets topicId 0 and a null topicTitle.
     */
    private var args: AllQuestionsFragmentArgs? = null

    // Pending FTD info
    private var pendingQuestion: QuestionModel? = null
    /**
     * Position and total are kept alongside pendingQuestion so that a retry opens the FTD screen
     * with the same numbering as the original click.
     */
    private var pendingPosition: Int = 0
    private var pendingTotalQuestions: Int = 0

    fun getLocaleCode() = preferencesManager.getCurrentDbTypeCode()

    sealed class ViewEvent {
        object PopBackEvent : ViewEvent()

        data class AfterInit(val data: List<ListItem>) : ViewEvent()

        data class NavigateToQuestion(val action: NavDirections) : ViewEvent()

        data class NavigateBackViaNavController(
            val destination: Int,
            val bundle: Bundle
        ) : ViewEvent()

        object ShowFtdDialogEvent : ViewEvent()
    }

    fun initialize(args: AllQuestionsFragmentArgs) {
        this.args = args
        val localeCode = getLocaleCode()

        CrashLogger.logMessage(
            "${
                AllQuestionsViewModel::class.java.simpleName
            }-> init: args $args localeCode: $localeCode"
        )

        // The DAO query runs on the IO dispatcher, and the items keep the query's order. For
        // example, topic 4 and level 2 yield one QuestionListItem for each question of that level
        // under the current locale code.
        viewModelScope.launch(Dispatchers.IO) {
            val levelQuestions =
                questionDao.getLevelQuestions(localeCode, args.topicId, args.levelNum)
            val list = mutableListOf<ListItem>()
            for (questionModel in levelQuestions) {
                val item = ListItem.QuestionListItem(QuestionItem(questionModel))
                list.add(item)
            }
            // The whole list goes out as a single AfterInit event, even when the level has no
            // questions and the list is empty.
            sendChannelAfterDelay(
                eventChannel,
                ViewEvent.AfterInit(
                    list
                )
            )
        }
    }

    fun navigateBack(currentDestination: NavDestination?) {
        // With no current destination, the screen is told the levels destination and given a bundle to
        // rebuild it, instead of a plain pop.
        if (currentDestination == null) {
            val bundle = Bundle()
            bundle.putInt("topicId", args?.topicId ?: 0)
            bundle.putString("topicTitle", args?.topicTitle)

            viewModelScope.sendChannelAfterDelay(
                eventChannel,
                ViewEvent.NavigateBackViaNavController(R.id.levelsFragment, bundle)
            )
        } else {
            viewModelScope.sendChannelAfterDelay(eventChannel, ViewEvent.PopBackEvent)
        }
    }

    /**
     * position and totalQuestions pass through unchanged as the question number and total in the
     * navigation arguments.
     */
    fun onQuestionClicked(
        questionModel: QuestionModel,
        position: Int,
        topicType: Int,
        totalQuestions: Int
    ) {
        soundManager.playSound("click")
        // Only topic types 1 (letters) and 3 (find the difference) navigate. Any other value just
        // plays the click sound.
        when (topicType) {
            ETopicType.TYPE_NORMAL.value -> {
                openNormalQuestion(questionModel, position, totalQuestions)
            }
            // Unlike normal questions, FTD questions can be held back from navigation, and only
            // the ones that open right away are logged here.
            ETopicType.TYPE_FTD.value -> {
                checkFtdThenOpen(questionModel, position, totalQuestions)
            }
        }
    }

    /**
     * Does nothing unless checkFtdThenOpen has first stored a solved question.
     */
    fun onRetryFtdClicked() {
        val question = pendingQuestion ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Status, FTD points and solving time are cleared and written to the database before
            // the navigation event is sent, so the stored row is already reset when the FTD screen
            // is requested. This path logs no analytics open.
            question.status = QuestionModel.STATUS_CLEAN
            question.resetFtdPoints()
            question.solvingTime = 0L
            questionDao.updateQuestion(question)
            openFtdQuestionScreen(question, pendingPosition, pendingTotalQuestions)
        }
    }

    /**
     * Both open functions build the same five arguments from the model and the list position, and
     * differ only in the destination action.
     */
    private fun openQuestionScreen(model: QuestionModel, questionNum: Int, totalQuestions: Int) {
        val action =
            AllQuestionsFragmentDirections.actionAllQuestionsFragmentToQuestionFragment(
                model.topicId,
                model.levelNum,
                model.questionId,
                questionNum,
                totalQuestions
            )
        viewModelScope.sendChannelAfterDelay(
            eventChannel,
            ViewEvent.NavigateToQuestion(action)
        )
    }

    private fun openFtdQuestionScreen(model: QuestionModel, questionNum: Int, totalQuestions: Int) {
        val action =
            AllQuestionsFragmentDirections.actionAllQuestionsFragmentToQuestionFtdFragment(
                model.topicId,
                model.levelNum,
                model.questionId,
                questionNum,
                totalQuestions
            )
        viewModelScope.sendChannelAfterDelay(
            eventChannel,
            ViewEvent.NavigateToQuestion(action)
        )
    }

    /**
     * Any status other than STATUS_SOLVED logs the open and navigates at once.
     */
    private fun checkFtdThenOpen(question: QuestionModel, position: Int, totalQuestions: Int) {
        // Status 2 does not navigate. It stores the question, position and total so that
        // onRetryFtdClicked can reopen it after the dialog.
        if (question.status == QuestionModel.STATUS_SOLVED) {
            // Show FTD dialog
            pendingQuestion = question
            pendingPosition = position
            pendingTotalQuestions = totalQuestions
            viewModelScope.sendChannelAfterDelay(eventChannel, ViewEvent.ShowFtdDialogEvent)
        } else {
            analyticsManager.logQuestionOpen(question.topicId, question.levelNum, question.questionId)
            openFtdQuestionScreen(question, position, totalQuestions)
        }
    }

    private fun openNormalQuestion(model: QuestionModel, position: Int, totalQuestions: Int) {
        analyticsManager.logQuestionOpen(model.topicId, model.levelNum, model.questionId)
        openQuestionScreen(model, position, totalQuestions)
    }
}
