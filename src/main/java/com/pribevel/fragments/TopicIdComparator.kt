/*
 * Orders items by ascending topicId, casting each one to FSQuestion before comparing.
 */
package com.pribevel.fragments

import com.pribevel.model.FSQuestion
import java.util.Comparator

class TopicIdComparator<T>: Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as FSQuestion).topicId, (second as FSQuestion).topicId)
    }
}
