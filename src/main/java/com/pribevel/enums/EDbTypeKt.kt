/*
 * Maps a db type code string to fields of the matching EDbType entry by scanning every entry for
 * an exact, case-sensitive match on code, and returns a fixed fallback when none matches. Each
 * lookup is an extension on String, and some also have a plain wrapper with its own JVM name for
 * Java callers. The code and image constants hold the same values as the literals in EDbType; only
 * ENGLISH_LANGUAGE_CODE is public, since EDbType.USA refers to it.
 */
@file:JvmName("EDbTypeKt")

package com.pribevel.enums

import androidx.annotation.ArrayRes
import com.pribevel.utils.AppConstants
import com.pribevel.utils.AppUtils

const val ENGLISH_LANGUAGE_CODE = "en"
private const val ENGLISH_IMAGE = "ic_english.png"
private const val HEBREW_LANGUAGE_CODE = "iw"
private const val HEBREW_IMAGE = "ic_hebrew.png"
private const val SPANISH_LANGUAGE_CODE = "es"
private const val SPANISH_IMAGE = "ic_spanish.png"
private const val FRENCH_LANGUAGE_CODE = "fr"
private const val FRENCH_IMAGE = "ic_french.png"
private const val POLISH_LANGUAGE_CODE = "pl"
private const val POLISH_IMAGE = "ic_polish.png"
private const val PORTUGUESE_LANGUAGE_CODE = "pt"
private const val PORTUGUESE_IMAGE = "ic_portuguese.png"
private const val ITALIAN_LANGUAGE_CODE = "it"
private const val ITALIAN_IMAGE = "ic_italian.png"
private const val GERMAN_LANGUAGE_CODE = "de"
private const val GERMAN_IMAGE = "ic_german.png"
private const val ARABIC_LANGUAGE_CODE = "ar"
private const val ARABIC_IMAGE = "ic_arabic.png"
private const val JAPANESE_LANGUAGE_CODE = "ja"
private const val JAPANESE_IMAGE = "ic_japanese.png"
private const val RUSSIAN_LANGUAGE_CODE = "ru"
private const val RUSSIAN_IMAGE = "ic_russian.png"
private const val CROATIAN_LANGUAGE_CODE = "hr"
private const val CROATIAN_IMAGE = "ic_croatia.png"
private const val ROMANIAN_LANGUAGE_CODE = "ro"
private const val ROMANIAN_IMAGE = "ic_romania.png"

private const val WORLDWIDE_LANGUAGE_CODE = "locale"
private const val WORLDWIDE_DB_CODE = "worldwide"
private const val WORLDWIDE_IMAGE = "ic_global.png"
private const val USA_DB_CODE = "usa"
private const val USA_IMAGE = "ic_usa.png"
private const val ISRAEL_DB_CODE = "il"
private const val ISRAEL_IMAGE = "ic_hebrew.png"

private const val ENGLISH_DB_CODE = "en"
private const val HEBREW_DB_CODE = "iw"
private const val SPANISH_DB_CODE = "es"
private const val FRENCH_DB_CODE = "fr"
private const val POLISH_DB_CODE = "pl"
private const val PORTUGUESE_DB_CODE = "pt"
private const val ITALIAN_DB_CODE = "it"
private const val GERMAN_DB_CODE = "de"
private const val ARABIC_DB_CODE = "ar"
private const val JAPANESE_DB_CODE = "ja"
private const val RUSSIAN_DB_CODE = "ru"
private const val CROATIAN_DB_CODE = "hr"
private const val ROMANIAN_DB_CODE = "ro"


/**
 * Returns the image file name of the entry with this code, so "il" gives "ic_hebrew.png", or an
 * empty string for an unknown code.
 */
fun String.getImageForDbTypeCode(): String {
    for (dbType in EDbType.values()) {
        if (dbType.code == this) {
            return dbType.image
        }
    }
    return ""
}

/**
 * Without the renamed JVM name this wrapper and the extension above would both compile to a static
 * getImageForDbTypeCode(String) in EDbTypeKt and clash.
 */
@JvmName("imageForDbTypeCode")
fun getImageForDbTypeCode(dbTypeCode: String): String = dbTypeCode.getImageForDbTypeCode()

fun String.getLanguageCodeForDbTypeCode(): String {
    for (dbType in EDbType.values()) {
        if (dbType.code == this) {
            // Only WORLDWIDE is locale, so "worldwide" yields whatever
            // AppUtils.getUserLanguageCode() returns at call time, while "usa" yields "en" and
            // "il" yields "iw".
            return if (dbType.isLocale) AppUtils.getUserLanguageCode() else dbType.languageCode
        }
    }
    // An unknown code gives an empty string, not the user's language.
    return ""
}

@JvmName("languageCodeForDbTypeCode")
fun getLanguageCodeForDbTypeCode(dbTypeCode: String): String = dbTypeCode.getLanguageCodeForDbTypeCode()

@ArrayRes
fun String.getLocalLettersArrayResForDbType(): Int {
    for (dbType in EDbType.values()) {
        if (dbType.code == this) {
            return dbType.lettersArrayRes
        }
    }
    // 0 is returned for an unknown code and is never a valid Android resource ID, so it must not
    // be used to load an array.
    return 0
}

fun String.isCurrentDbTypeLanguageLocale(): Boolean {
    for (dbType in EDbType.values()) {
        if (dbType.code == this) {
            return dbType.isLocale
        }
    }
    return false
}

@JvmName("dbTypeLanguageLocale")
fun isCurrentDbTypeLanguageLocale(dbTypeCode: String): Boolean = dbTypeCode.isCurrentDbTypeLanguageLocale()

fun String.getCurrentEDbType(): EDbType {
    for (dbType in EDbType.values()) {
        if (dbType.code == this) {
            return dbType
        }
    }
    // An unknown code falls back to AppConstants.defaultDbType instead of null, so callers cannot
    // tell it apart from a real match on that entry.
    return AppConstants.defaultDbType
}
