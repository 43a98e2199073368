/*
 * Each db type has a lookup code, the language code it stands for, a flag image, a title string
 * and a letters array; WORLDWIDE, USA and ISRAEL follow the thirteen languages.
 */
package com.pribevel.enums

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.pribevel.emojiquiz2.R

enum class EDbType(val code: String,
                   val languageCode: String,
                   val image: String,
                   @StringRes val titleRes: Int,
                   @ArrayRes val lettersArrayRes: Int) {
    /**
     * All sixteen codes differ, so a lookup by code finds at most one entry; only IW, AR, JA, RU
     * and ISRAEL use a letters array other than the English one.
     */
    EN("en", "en", "ic_english.png", R.string.english, R.array.english_letters_array),
    IW("iw", "iw", "ic_hebrew.png", R.string.hebrew, R.array.hebrew_letters_array),
    ES("es", "es", "ic_spanish.png", R.string.spanish, R.array.english_letters_array),
    FR("fr", "fr", "ic_french.png", R.string.french, R.array.english_letters_array),
    PL("pl", "pl", "ic_polish.png", R.string.polish, R.array.english_letters_array),
    PT("pt", "pt", "ic_portuguese.png", R.string.portuguese, R.array.english_letters_array),
    IT("it", "it", "ic_italian.png", R.string.italian, R.array.english_letters_array),
    DE("de", "de", "ic_german.png", R.string.german, R.array.english_letters_array),
    AR("ar", "ar", "ic_arabic.png", R.string.arabic, R.array.arabic_letters_array),
    JA("ja", "ja", "ic_japanese.png", R.string.japanese, R.array.japanese_letters_array),
    RU("ru", "ru", "ic_russian.png", R.string.russian, R.array.russian_letters_array),
    HR("hr", "hr", "ic_croatia.png", R.string.croatian, R.array.english_letters_array),
    RO("ro", "ro", "ic_romania.png", R.string.romanian, R.array.english_letters_array),

    //Custom elements
    WORLDWIDE("worldwide", "locale", "ic_global.png", R.string.worldwide, R.array.english_letters_array),
    /**
     * USA gets "en" through ENGLISH_LANGUAGE_CODE; ISRAEL uses code "il" with the language, image
     * and letters of IW.
     */
    USA("usa", ENGLISH_LANGUAGE_CODE, "ic_usa.png", R.string.usa, R.array.english_letters_array),
    ISRAEL("il", "iw", "ic_hebrew.png", R.string.israel, R.array.hebrew_letters_array),
    ;

    /**
     * True only for WORLDWIDE.
     */
    val isLocale get() = languageCode == "locale"
}
