/*
 * Builds string cache keys by joining two ints with an underscore. Keys carry no prefix, so
 * levelKey(3, 7) and topicKey(3, 7) both give "3_7".
 */
package com.pribevel.db

import com.pribevel.model.FSQuestion

object CacheKeys {

    fun levelKey(topicId: Int, levelNum: Int): String {
        return "${topicId}_${levelNum}"
    }
    fun questionKey(topicId: Int, questionId: Int): String {
        return "${topicId}_${questionId}"
    }
    fun questionKey(fsQuestion: FSQuestion): String {
        return "${fsQuestion.topicId}_${fsQuestion.id}"
    }
    fun topicKey(gameOrder: Int, levelNum: Int): String {
        return "${gameOrder}_${levelNum}"
    }

}
