/*
 * Holds one quiz question as a Room row, combining content copied from an FSQuestion with the
 * player's progress on it: the answer mask, keyboard letters, hints, solving time and found or
 * tapped points. updateData brings in new content. For normal topics it also resets progress when
 * the answer or language changes. initLastTry and initRandomLetters then build the answer mask and
 * the keyboard from answerTxt. In lastTry, '#' marks an empty slot and '$' a revealed letter, and
 * lastTry must be at least as long as answerTxt before letters are counted. The multiple-choice
 * order lives in unsaved fields that shuffleMcAnswers rebuilds.
 */
package com.pribevel.db.models

import android.content.Context
import androidx.room.Entity
import androidx.room.Ignore
import com.pribevel.database.ZoomProps
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EKeyboardSpecialChar
import com.pribevel.enums.EQuestionFtdBadge
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType
import com.pribevel.model.FSQuestion
import com.pribevel.utils.ImageUtils
import java.util.Random

/**
 * The row is keyed by locale, topic and question id together. zoomPoint has no default, so every
 * construction must supply one.
 */
@Entity(tableName = "questions", primaryKeys = ["questionLocale", "topicId", "questionId"])
data class QuestionModel(
    val questionLocale: String = "",
    val questionId: Int = 0,
    var levelNum: Int = 999,
    var topicId: Int = 0,
    val folder: String = "",
    var language: Int = LANGUAGE_LOCALE,
    var originalRandomLetters: String = "",
    var editedRandomLetters: String = "",
    var lastTry: String = "",
    var isZoomOutHintUsed: Boolean = false,
    var isRemoveUnnecessaryLettersHintUsed: Boolean = false,
    var answerTxt: String = "",
    var questionTxt: String = "",
    var image: String = "",
    var status: Int = STATUS_CLEAN,
    var solvingTime: Long = 0L,
    var copyRightsTxt: String = "",
    var copyRightsLink: String = "",
    var mcAnswers: List<String> = emptyList(),
    var correctAnswerIndex: Int = 0,
    var answersCount: Int = 4,
    var imageType: Int = IMAGE_TYPE_NORMAL,
    var category: String = "",
    var zoomPoint: PointModel,
    var ftdPoints: List<PointModel> = emptyList(),
    var tapPoints: ArrayList<PointModel> = arrayListOf()
) {

    companion object {
        const val ZOOM_SCALE_NORMAL = 1.0F
        const val ZOOM_SCALE_HINT = ZOOM_SCALE_NORMAL * 0.70F
        const val IMAGE_TYPE_NORMAL = 1
        const val IMAGE_TYPE_ZOOM = 2
        const val IMAGE_TYPE_EMOJI = 3
        const val IMAGE_TYPE_SCRATCH = 4

        const val LANGUAGE_LOCALE = 1
        const val LANGUAGE_ENGLISH = 2

        const val STATUS_CLEAN = 1
        const val STATUS_SOLVED = 2
        const val STATUS_TRIED = 3
    }

    /**
     * This field is not saved by Room. It is the position of the correct answer inside
     * currentMcAnswers after shuffling, while correctAnswerIndex indexes the stored mcAnswers.
     */
    @Ignore
    var currentCorrectAnswerIndex: Int = 0
    /**
     * This getter needs mcAnswers to contain correctAnswerIndex; with the default empty list it
     * throws.
     */
    val correctAnswerTxt
        get() = mcAnswers[correctAnswerIndex]

    @Ignore
    var currentMcAnswers = arrayListOf<String>()

    // Property forms of the functions below, as the screens read them
    val questionImageType: EQuestionImageType
        @JvmName("questionImageType") get() = getQuestionImageType()
    val zoomScale: Float
        @JvmName("zoomScale") get() = getZoomScale()
    val medalResForTime: Int
        @JvmName("medalResForTime") get() = getMedalResForTime()
    val solvedFtdPointsCount: Int
        @JvmName("solvedFtdPointsCount") get() = getSolvedFtdPointsCount()
    val isQuestionSolved: Boolean
        @JvmName("isQuestionSolvedValue") get() = isQuestionSolved()
    val isFoundAllFtdPoints: Boolean
        @JvmName("isFoundAllFtdPointsValue") get() = isFoundAllFtdPoints()

    // letters of the answer that are neither word separators nor already revealed ('$')
    private val lettersCountWithoutRevealedLetters: Int
        get() {
            var count = 0
            for ((i, value) in answerTxt.withIndex()) {
                // lastTry[i] needs lastTry to be at least as long as answerTxt. After resetData,
                // lastTry is empty, so this throws until initLastTry has run.
                if (!EKeyboardSpecialChar.isCharWordsSeparator(value) && lastTry[i] != '$') {
                    count++
                }
            }
            return count
        }

    fun addTime(secs: Long) {
        solvingTime += secs
    }

    fun getMedalResForTime(): Int {
        return when {
            // Gold is checked first, so a time within the gold limit gets gold even though it also
            // fits the silver limit.
            solvingTime <= EQuestionFtdBadge.GOLD.maxSolvingTime -> EQuestionFtdBadge.GOLD.imageRes
            solvingTime <= EQuestionFtdBadge.SILVER.maxSolvingTime -> EQuestionFtdBadge.SILVER.imageRes
            else -> EQuestionFtdBadge.BRONZE.imageRes
        }
    }

    fun getQuestionImageType(): EQuestionImageType {
        return when (imageType) {
            IMAGE_TYPE_NORMAL -> EQuestionImageType.TYPE_NORMAL
            IMAGE_TYPE_ZOOM -> EQuestionImageType.TYPE_ZOOM
            IMAGE_TYPE_EMOJI -> EQuestionImageType.TYPE_EMOJI
            IMAGE_TYPE_SCRATCH -> EQuestionImageType.TYPE_TAP
            else -> EQuestionImageType.TYPE_NORMAL
        }
    }

    fun getQuestionImageUrl(currentDbTypeCode: String) =
        ImageUtils.getQuestionImagePath(
            currentDbTypeCode,
            folder,
            image
        )

    fun getSolvedFtdPointsCount(): Int {
        return ftdPoints.filter { it.isFound }.count()
    }

    /*
    how much image should expend to full size of screen
    when image size is 1200, the scale is about 1
     */
    fun getZoomScale(): Float {
        return when {
            // A solved question always shows at normal scale. For example, an imageSize of 600
            // gives 2.0, or 1.4 once the zoom-out hint is used.
            status == STATUS_SOLVED -> ZOOM_SCALE_NORMAL
            isZoomOutHintUsed -> ZOOM_SCALE_HINT * (1200F / zoomPoint.imageSize)
            else -> 1200F / zoomPoint.imageSize
        }
    }

    fun initFtdPoints(fsFtdPoints: List<String>) {
        val points = mutableListOf<PointModel>()
        for (point in fsFtdPoints) {
            points.add(PointModel(point))
        }

        ftdPoints = points
    }

    fun initLastTry() {
        lastTry = ""
        val sb = StringBuilder(answerTxt)

        for (i in sb.indices) {
            if (!EKeyboardSpecialChar.isCharWordsSeparator(
                    sb[i]
                )
            ) {
                // Separators stay in place and every other character becomes an empty slot. For
                // example, a five-character answer with a separator in the middle becomes two '#',
                // the separator, then two '#'.
                sb.setCharAt(i, '#')
            }
        }

        lastTry = sb.toString()
    }

    private fun initZoomPoint(zoomProps: String) {
        zoomPoint = PointModel(zoomProps)
    }

    fun initRandomLetters(context: Context, localLettersArrayRes: Int, isFirstQuestionInGame: Boolean) {
        originalRandomLetters = ""
        editedRandomLetters = ""
        val keyboardLetters = mutableListOf<Char>()

        for ((i, value) in answerTxt.withIndex()) {
            if (!EKeyboardSpecialChar.isCharWordsSeparator(value) && lastTry[i] != '$') {
                keyboardLetters.add(value)
            }
        }

        val letters: Int = lettersCountWithoutRevealedLetters
        // The keyboard size grows with the number of letters still to enter. For example, 7
        // letters gives 12 keys, so 5 random fillers are added. With 20 letters the range 20 until
        // 18 is empty, and the keyboard holds only the 20 answer letters.
        val lettersArraySize: Int = when (letters) {
            in 0..5 -> 8
            in 6..9 -> 12
            in 10..12 -> 14
            in 13..16 -> 16
            else -> 18
        }

        val localLetters = context.resources.getStringArray(localLettersArrayRes)
        val englishLetters = context.resources.getStringArray(R.array.english_letters_array)

        val rand = Random()
        for (i in letters until lettersArraySize) {
            // Each filler is the first character of a random entry in the chosen array. If
            // language matches neither constant, no fillers are added and the keyboard stays
            // shorter.
            if (language == LANGUAGE_LOCALE) keyboardLetters.add(localLetters[rand.nextInt(localLetters.size)][0])
            else if (language == LANGUAGE_ENGLISH) keyboardLetters.add(
                englishLetters[rand.nextInt(
                    englishLetters.size
                )][0]
            )
        }

        // For the first question in a game the keys are not shuffled, so the answer letters appear
        // in order, followed by the fillers.
        if (!isFirstQuestionInGame) {
            keyboardLetters.shuffle()
        }

        editedRandomLetters = keyboardLetters.joinToString("")
        // Both strings start out equal, which gives later edits an unchanged copy to compare
        // against or restore from.
        originalRandomLetters = editedRandomLetters
    }

    fun isFoundAllFtdPoints() = ftdPoints.all { it.isFound }
    fun isQuestionSolved() = status == STATUS_SOLVED
    fun isRandomLetterSelected() = editedRandomLetters.contains("#")
    /**
     * An empty lastTry, as left by resetData, also counts as full because it holds no '#'.
     */
    fun isSolutionLayoutFull() = !lastTry.contains("#")

    fun migrateFtdPointsFromRealm(realmZoomProps: List<ZoomProps>) {
        for (fsPoint in ftdPoints) {
            for (realmPoint in realmZoomProps) {
                // Points match only on exact x, y and imageSize. A point with no match keeps its
                // current flag, and if several match, the last one in the list wins.
                if (fsPoint.x == realmPoint.x && fsPoint.y == realmPoint.y && fsPoint.imageSize == realmPoint.imageSize) {
                    fsPoint.isFound = realmPoint.isFound
                }
            }
        }
    }

    fun migrateTapPointsFromRealm(realmTapProps: List<ZoomProps>) {
        val tapPointsFromRealm = realmTapProps.map { PointModel(it.x, it.y) }
        // The points are appended rather than replacing the list, so calling this twice adds
        // duplicates.
        tapPoints.addAll(tapPointsFromRealm)
    }

    /**
     * This clears all progress and leaves lastTry empty, so initLastTry is needed again before the
     * letters are counted or the keyboard is built. Passing true keeps the current status, so a
     * solved question stays solved.
     */
    fun resetData(shouldKeepSolved: Boolean) {
        lastTry = ""
        originalRandomLetters = ""
        editedRandomLetters = ""
        isRemoveUnnecessaryLettersHintUsed = false
        isZoomOutHintUsed = false
        solvingTime = 0L

        resetTimeSolved()
        resetFtdPoints()
        resetTapPoints()

        if (!shouldKeepSolved) {
            status = STATUS_CLEAN
        }
    }

    fun resetFtdPoints() {
        for (point in ftdPoints) {
            point.isFound = false
        }
    }

    private fun resetTapPoints() {
        tapPoints.clear()
    }

    private fun resetTimeSolved() {
        solvingTime = 0L
    }

    /**
     * The parameter shadows the property, and correctAnswerIndex is applied to the passed list.
     * For example, with 4 answers and the correct one at 2: it is removed, the other 3 are
     * shuffled, and nextInt(4) picks a slot from 0 to 3 to reinsert it.
     */
    fun shuffleMcAnswers(mcAnswers: List<String>) {
        currentMcAnswers.clear()
        currentMcAnswers.addAll(mcAnswers)

        // remove answer
        val correctAnswer = currentMcAnswers[correctAnswerIndex]
        currentMcAnswers.removeAt(correctAnswerIndex)

        // shuffle
        currentMcAnswers.shuffle()

        // insert to random index
        currentCorrectAnswerIndex = Random().nextInt(currentMcAnswers.size + 1)
        currentMcAnswers.add(currentCorrectAnswerIndex, correctAnswer)
    }

    fun updateData(
        fsQuestion: FSQuestion,
        topicType: Int
    ) {
        this.apply {
            this.topicId = fsQuestion.topicId
            this.levelNum = fsQuestion.levelNum

            // zoomPoint is replaced on every update, whatever the topic type.
            initZoomPoint(fsQuestion.zoomProps)

            this.image = fsQuestion.image
            this.questionTxt = fsQuestion.questionTxt
            this.imageType = fsQuestion.imageType
            this.category = fsQuestion.category
            this.copyRightsTxt = fsQuestion.copyRightsTxt
            this.copyRightsLink = fsQuestion.copyRightsLink

            when (topicType) {
                ETopicType.TYPE_NORMAL.value -> {
                    // Only normal topics reset progress, and only when the answer text or language
                    // actually changes. resetData(true) keeps the solved status.
                    if (this.answerTxt != fsQuestion.answerTxt || this.language != fsQuestion.language) {
                        this.language = fsQuestion.language
                        this.answerTxt = fsQuestion.answerTxt
                        resetData(true)
                    }
                }
                ETopicType.TYPE_MC.value -> {
                    this.correctAnswerIndex = fsQuestion.correctAnswerIndex
                    this.answersCount = fsQuestion.answersCount
                }
                // The point list is rebuilt from the new data, so found flags start from the
                // freshly parsed points. Any topicType value not listed here leaves the answer,
                // choices and points untouched.
                ETopicType.TYPE_FTD.value -> {
                    this.initFtdPoints(fsQuestion.pointsPropsList)
                }
            }
        }
    }
}
