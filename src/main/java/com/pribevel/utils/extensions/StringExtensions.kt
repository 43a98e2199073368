/*
 * String helpers built on Android resources and app data. They join premium item texts, read one
 * string in a chosen language through a one-off Resources, pick a topic title for the app
 * language, build the levels-unlocked message and format floats with two decimals. None of them
 * keeps state, and each reads its inputs again on every call.
 */
package com.pribevel.utils.extensions

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.utils.AppConstants
import com.pribevel.utils.AppUtils
import java.util.Locale

/**
 * Joins the texts with " + ", for example "A + B"; no items give "".
 */
fun Context.premiumItemsText(): String {
    var text = ""
    // The separator goes only between items, so three texts give "A + B + C".
    for ((index, premiumItem) in AppConstants.premiumItems.withIndex()) {
        text += getString(premiumItem.textRes)
        if (index != AppConstants.premiumItems.size - 1) text += " + "
    }
    return text
}


/**
 * Builds a separate Resources with the requested locale so one string can be read in that
 * language.
 */
fun Context.getStringInLanguage(languageCode: String, stringRes: Int): String {
    // A copy, so the context's own configuration keeps its locale.
    val config = Configuration(resources.configuration)
    config.locale = Locale(languageCode)
    val metrics = DisplayMetrics()
    // The window manager's display metrics give the new Resources the device's screen values
    // alongside the chosen locale.
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getMetrics(metrics)
    // A new Resources is built on every call and nothing is cached.
    return Resources(assets, metrics, config).getString(stringRes)
}

fun TopicModel.getTopicTitle(): String {
    // The language code is read on each call, so a changed app language applies without reloading
    // the topic.
    val appLanguage = AppUtils.getLanguageCode()
    topicTitles.forEach {
        // The first title whose code matches wins; otherwise the default title is used.
        if (it.code == appLanguage) return it.name
    }
    return this.title
}

/**
 * For [3, 5] this gives "3, 5" and the multiple message; an empty list uses the single message
 * with "".
 */
fun List<Int>.unlockedLevelsMessage(context: Context): String {
    val levelsString = StringBuilder()
    forEachIndexed { index, level ->
        levelsString.apply {
            append(level)
            if (index != size - 1) append(", ")
        }
    }

    // Only more than one level picks the multiple message, so [7] gives "7" with the single
    // message.
    return if (size > 1) {
        context.getString(R.string.level_unlocked_multiple_dialog_message, levelsString.toString())
    } else {
        context.getString(R.string.level_unlocked_single_dialog_message, levelsString.toString())
    }
}

/**
 * Locale.US keeps '.' as separator, e.g. 1.5f gives "1.50".
 */
fun Float.format2() = String.format(Locale.US, "%.2f", this)

/**
 * Gives the same two-decimal text as format2 under another name.
 */
fun Float.formatFloat2() = format2()

/**
 * Both formatFloat2 functions compile to a static formatFloat2(float), so this JvmName gives the
 * top-level one a separate JVM name and avoids the clash.
 */
@JvmName("formatFloat2Of")
fun formatFloat2(value: Float) = value.format2()
