/*
 * Both functions are pure conversions through TimeUnit.
 */
package com.pribevel.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Durations of the game: the solving time shown after a find-the-difference question and the wait
 * between tries of a multiple-choice level.
 */
object TimeFormatter {
    /** "m:ss", or "h:mm:ss" from an hour up; e.g. 75 000 ms gives "1:15". */
    fun formatDuration(millis: Long): String {
        // Negative input counts as zero and sub-second remainders are dropped, so 999 ms gives
        // "0:00".
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        // Hours have no cap, so 90 000 000 ms gives "25:00:00"; Locale.ENGLISH keeps the digits
        // ASCII.
        return if (hours > 0) String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
    }

    /** Minutes to milliseconds. */
    fun toMillis(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)
}
