/*
 * Two db type categories, each with string resources for choosing, changing and announcing a newly
 * added db type.
 */
package com.pribevel.enums

import androidx.annotation.StringRes
import com.pribevel.emojiquiz2.R

enum class EDbTypeCategory(@StringRes val chooseRes: Int, @StringRes val changeRes: Int, @StringRes val newDbTypeTextRes: Int) {
    LANGUAGE(R.string.choose_language, R.string.change_language, R.string.your_language_added),
    COUNTRY(R.string.choose_country, R.string.change_country, R.string.your_country_added)
}
