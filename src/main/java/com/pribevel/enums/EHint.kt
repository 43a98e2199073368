/*
 * Hint kinds, each with a text resource and a reward amount from 0 to 300.
 */
package com.pribevel.enums

import androidx.annotation.StringRes
import com.pribevel.emojiquiz2.R

enum class EHint(@StringRes val textRes: Int, val rewardAmount: Int) {
    REVEAL_ONE_LETTER(R.string.reveal_one_letter_hint, 40),
    REMOVE_ONE_ANSWER(R.string.remove_one_answer_hint, 40),
    REVEAL_ONE_DIFFERENCE(R.string.reveal_one_difference_hint, 40),
    IMAGE_ZOOM_OUT(R.string.image_zoom_out_hint, 100),
    REMOVE_UNNECESSARY_LETTERS(R.string.remove_unnecessary_letters_hint, 120),
    REVEAL_ANSWER(R.string.reveal_answer_hint, 300),
    /**
     * Shares the text of REVEAL_ANSWER but has reward 0.
     */
    REVEAL_ANSWER_BY_VIDEOS(R.string.reveal_answer_hint, 0),
    /**
     * TAP has 0 as its text resource, which is never a valid resource ID.
     */
    TAP(0, 40);
}
