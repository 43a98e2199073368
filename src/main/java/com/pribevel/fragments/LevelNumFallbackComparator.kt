package com.pribevel.fragments

import com.pribevel.model.FSQuestion
import java.util.Comparator

/**
 * This comparator wraps another comparator and compares the level numbers when the wrapped comparator returns 0
 */
class LevelNumFallbackComparator<T>(private val comparator: Comparator<T>): Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val comparison = comparator.compare(first, second)
        // Level number only breaks ties; any nonzero result from the wrapped comparator is
        // returned unchanged, so it keeps priority.
        return if (comparison == 0) {
            compareValues((first as FSQuestion).levelNum, (second as FSQuestion).levelNum)
        } else {
            comparison
        }
    }
}
