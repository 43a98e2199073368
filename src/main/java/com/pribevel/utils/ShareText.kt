/*
 * A null context returns silently; the chooser gets NEW_TASK so a non-activity context can start
 * it, and its null title leaves the title to the system.
 */
package com.pribevel.utils

import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet with the text.
 */
fun shareText(context: Context?, text: String) {
    context ?: return
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
