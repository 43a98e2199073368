/*
 * Any debug build counts as the dev flavor, whatever its product flavor.
 */
package com.pribevel.utils.build

import com.pribevel.emojiquiz2.BuildConfig

object BuildFlavor {
    fun isDevFlavor(): Boolean = BuildConfig.DEBUG
}
