/*
 * Robolectric tests of the stored question data. Two tests start the app so that its splash fills
 * Room, then read the result through the DAOs; the others call model methods directly. The
 * expected ids, counts and texts are those of the question set the app copies during start. The
 * default Locale is restored after each test, because getTopicTitle is checked under changed
 * locales.
 */
package com.pribevel

import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.startInMenu
import com.pribevel.app.MyApplication
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.PointModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.QuestionModel.Companion.STATUS_CLEAN
import com.pribevel.db.models.QuestionModel.Companion.STATUS_SOLVED
import com.pribevel.db.models.QuestionModel.Companion.STATUS_TRIED
import com.pribevel.enums.ETopicType
import com.pribevel.model.FSQuestion
import com.pribevel.utils.extensions.getTopicTitle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import com.pribevel.AppStartTest.Companion.database

/** The splash's copy of the question set into Room, and the rules the screens read from it. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    /**
     * A getter, so each use fetches the current application instead of one captured when the test
     * was built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Captured when the test instance is made, before any test changes the default.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)


    @Test
    fun splashCopiesTheQuestionSetIntoRoom() = runBlocking {
        startInMenu()
        val db = database()

        val topics = db.topicDao.getTopics("en")
        assertEquals(listOf(1, 2, 3, 4, 5), topics.map { it.topicId })
        // By the order asserted just above, topics[3] is topic 4 and topics[4] is topic 5.
        assertEquals(listOf(5, 3, 4, 2, 2), topics.map { it.totalQuestionsInTopic })
        assertEquals(ETopicType.TYPE_FTD, topics[3].topicType)
        assertTrue(topics[4].isLocked)
        assertEquals(3, topics[4].minSolvedToOpen)
        // Here getTopicTitle follows the default locale: Spanish picks the stored Spanish title,
        // while French has no title of its own and falls back to the default title.
        Locale.setDefault(Locale("es"))
        assertEquals("Animales", topics[1].getTopicTitle())
        Locale.setDefault(Locale("fr"))
        assertEquals("Animals", topics[1].getTopicTitle())

        // Levels come from levelNum: topic 1 holds 3 questions in level 1, then 2 in level 2
        assertEquals(
            listOf(Triple(1, 0, 3), Triple(2, 3, 2)),
            db.levelDao.getLevels("en", 1).map { Triple(it.levelNum, it.questionsUntilLevel, it.totalNumberOfQuestions) }
        )
        // The level-1 questions are 1, 2 and 3, which matches the three counted for level 1 above.
        assertEquals(listOf(1, 2, 3), db.questionDao.getLevelQuestions("en", 1, 1).map { it.questionId })
        // The getQuestion arguments are language, topic, level and question id.
        assertEquals("SPIDER-MAN", db.questionDao.getQuestion("en", 1, 1, 3).answerTxt)
        assertEquals("animals", db.questionDao.getQuestion("en", 2, 1, 1).folder)
        assertEquals("Banana", db.questionDao.getQuestion("en", 3, 1, 2).correctAnswerTxt)
        // Topic 4 is the TYPE_FTD topic checked above, so its first question holds the single
        // difference at 800, 550 with size 400.
        assertEquals(listOf(PointModel(800F, 550F, 400F)), db.questionDao.getQuestion("en", 4, 1, 1).ftdPoints)
        assertEquals(0, db.statisticsDao.getStrikesCount(5))
        // After the first copy, the stored version for the "en" set is 1.
        assertEquals(1, app.preferencesManager.getDbTypeVersion("en"))
    }

    @Test
    fun aNewCopyOfTheSetKeepsTheProgress() = runBlocking {
        // The first run fills the database, and the activity is then destroyed so that the second
        // start begins again on the same Room data.
        startInMenu().pause().stop().destroy()
        val db = database()
        val questions = db.questionDao
        // Progress is written straight through the DAOs: one question solved in time 7, one only
        // tried, level 2 and topic 5 bought.
        questions.updateQuestion(questions.getQuestion("en", 1, 1, 1).apply { status = STATUS_SOLVED; solvingTime = 7 })
        questions.updateQuestion(questions.getQuestion("en", 1, 1, 2).apply { status = STATUS_TRIED })
        db.levelDao.setPurchased("en", 2, 1)
        db.topicDao.setPurchased("en", 5)

        // Setting the re-download flag makes the next start copy the set again, and the flag reads
        // false once that copy has run.
        app.preferencesManager.setShouldReDownloadDataAfterJune21Bug(true, "en")
        startInMenu()

        assertFalse(app.preferencesManager.shouldReDownloadDataAfterJune21Bug("en"))
        val solved = questions.getQuestion("en", 1, 1, 1)
        // The solve and its time survive the new copy, and so do both purchases.
        assertEquals(STATUS_SOLVED to 7L, solved.status to solved.solvingTime)
        assertTrue(db.levelDao.getLevel("en", 1, 2)!!.isPurchased)
        assertTrue(db.topicDao.getTopic(5, "en")!!.isPurchased)
        // Only solved questions count, not tried ones
        assertEquals(1, questions.getTopicSolvedQuestionsCount("en", 1))
        assertEquals(1, questions.getSolvedCountInLevel("en", 1, 1))
        assertEquals(0, questions.getSolvedCountInLevel("en", 1, 2))
        // Topic 1 has 5 questions and one solve, so 4 are unsolved, and the tried question is
        // among them.
        assertEquals(4, questions.getTopicUnsolvedQuestionsCount("en", 1))
    }

    @Test
    fun levelsOpenOnTheQuestionsSolvedInTheTopic() {
        // 40 questions before the level, 20 in level one: 35 solved open it
        val level = LevelModel(topicId = 1, levelNum = 3, questionsUntilLevel = 40)
        assertEquals(35, level.getNumOfQuestionsToUnlock(20))
        assertFalse(level.isLevelUnlocked(34, 20))
        assertTrue(level.isLevelUnlocked(35, 20))
        // The first level needs no solved questions, whatever the level size.
        assertEquals(0, LevelModel(levelNum = 1).getNumOfQuestionsToUnlock(20))
        level.purchased = true
        // A purchase opens the level even with no solved questions.
        assertTrue(level.isLevelUnlocked(0, 20))
    }

    @Test
    fun pointsReadFromTheirStoredText() {
        // Values are split on commas and spaces are tolerated; a missing third value gives 0, and
        // an unparsable one gives 0 as well.
        assertEquals(PointModel(800F, 550F, 400F), PointModel("800, 550,400"))
        assertEquals(PointModel(1F, 2F, 0F), PointModel("1,2"))
        assertEquals(PointModel(0F, 5F, 0F), PointModel("x,5"))
    }

    @Test
    fun updatedQuestionsKeepTheProgressThatStillFits() {
        // zoomProps "1,2,600" carries the image size 600 that is read back below.
        val fsQuestion = FSQuestion().apply { id = 1; topicId = 1; levelNum = 1; answerTxt = "CAT"; language = 2; zoomProps = "1,2,600" }
        val question = QuestionModel(questionId = 1, answerTxt = "CAT", language = 2, zoomPoint = PointModel()).apply {
            status = STATUS_SOLVED
            lastTry = "CA#"
            isZoomOutHintUsed = true
        }
        question.updateData(fsQuestion, 1)
        // With the answer unchanged, the partial try survives the update.
        assertEquals("CA#", question.lastTry)
        assertEquals(600F, question.zoomPoint.imageSize)

        // A changed answer clears the try and the zoom-out hint but keeps the solved status.
        fsQuestion.answerTxt = "DOG"
        question.updateData(fsQuestion, 1)
        assertEquals("DOG" to "", question.answerTxt to question.lastTry)
        assertFalse(question.isZoomOutHintUsed)
        assertEquals(STATUS_SOLVED, question.status)

        fsQuestion.correctAnswerIndex = 2
        // Updated with 2 as the second argument, the new correctAnswerIndex is taken over.
        question.updateData(fsQuestion, 2)
        assertEquals(2, question.correctAnswerIndex)
    }

    @Test
    fun resetClearsTheAttemptAndKeepsTheSolveOnlyWhenAsked() {
        val question = QuestionModel(answerTxt = "CAT", zoomPoint = PointModel(), status = STATUS_SOLVED, solvingTime = 9).apply {
            ftdPoints = listOf(PointModel(1F, 1F, 10F, isFound = true))
            tapPoints = arrayListOf(PointModel(2F, 2F))
            lastTry = "CAT"
        }
        // With true, the status is kept while the try, the time, the found flags and the taps are
        // cleared; false also puts the status back to STATUS_CLEAN.
        question.resetData(true)
        assertEquals(STATUS_SOLVED, question.status)
        assertEquals("" to 0L, question.lastTry to question.solvingTime)
        assertFalse(question.ftdPoints.single().isFound)
        assertTrue(question.tapPoints.isEmpty())
        question.resetData(false)
        assertEquals(STATUS_CLEAN, question.status)
    }
}
