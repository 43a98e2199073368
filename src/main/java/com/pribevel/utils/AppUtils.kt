/*
 * Stateless helpers that read resources, locales and the package manager at call time, plus the
 * Realm configurations MigrationDbService uses. Two language notions are kept apart: the device
 * language comes from the system resources, the app language from the default locale, and several
 * functions are plain aliases delegating to one of them. Country codes map to a db type code
 * through codeByCountry.
 */
package com.pribevel.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Toast
import com.pribevel.appcore.LocaleHelper
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.BuildConfig
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.enums.ESharePlatform
import com.pribevel.enums.ESocialNetwork
import io.realm.RealmConfiguration
import java.util.Locale

/**
 * Device, language and sharing helpers used across the app.
 */
object AppUtils {

    /**
     * System resources give the full display width in pixels without needing a context.
     */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun screenWidth(): Int = getScreenWidth()

    /**
     * Threshold of 600 smallest-width dp: a 411 dp phone gives false, an 800 dp tablet gives true.
     */
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600

    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        // A null context or a null or empty package name returns false without asking the package
        // manager.
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which maps
            // to false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isPackageInstalled(context: Context?, packageName: String?): Boolean = isAppInstalled(context, packageName)

    fun showToast(context: Context?, message: String) {
        context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shares a picture of the question view, with the store link, to the platform's app.
     */
    fun shareQuestion(context: Context, question: QuestionModel, platform: ESharePlatform, view: View) {
        // A view not laid out yet has zero size and createBitmap would throw, so nothing is
        // shared.
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The view draws itself into the bitmap at its own size, so the picture matches what is on
        // screen.
        view.draw(Canvas(bitmap))
        val imageUri = ImageUtils.saveBitmapForSharing(context, bitmap)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, context.getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=${context.packageName}"))
            // A null URI still shares the text, just without the image.
            imageUri?.let { putExtra(Intent.EXTRA_STREAM, it) }
            // platform's name must also be an ESocialNetwork constant, or valueOf throws
            // IllegalArgumentException before anything is sent; setPackage limits the intent to
            // that one app.
            setPackage(ESocialNetwork.valueOf(platform.name).packageName)
            // NEW_TASK lets a non-activity context start the intent, and the grant lets the target
            // app read the image URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashLogger.logMessage("AppUtils-> shareQuestion: ${e.message}")
        }
    }

    /**
     * True when the server asks for a newer version than this build.
     */
    fun isAppMustUpdate(minAppVersion: Number?): Boolean =
        minAppVersion != null && minAppVersion.toLong() > BuildConfig.VERSION_CODE

    /**
     * The db type code of the device's own language or country, the one announced as newly added.
     */
    fun getCurrentDbTypeCode(application: Application): String = LocaleHelper.getCurrentDbTypeCode(application)

    /**
     * The device's language, whatever language the app applies.
     */
    fun userLanguageCode(): String = deviceLocale().language

    fun getUserLanguageCode(): String = userLanguageCode()

    fun getCurrentLanguage(): String = userLanguageCode()

    fun getDefaultLanguageCode(): String = userLanguageCode()

    /**
     * The language the app runs in (LocaleHelper sets the default locale).
     */
    fun getLanguageCode(): String = Locale.getDefault().language

    fun currentLanguageCode(): String = getLanguageCode()

    fun getLanguage(): String = getLanguageCode()

    fun userCountryCode(context: Context): String {
        val configuration: Configuration = context.resources.configuration
        // An empty locale list falls back to the device locale.
        val locale = if (configuration.locales.isEmpty) deviceLocale() else configuration.locales[0]
        // A locale without a country takes the device's country instead.
        return locale.country.ifEmpty { deviceLocale().country }
    }

    fun getCountryCode(context: Context): String = userCountryCode(context)

    fun getCountry(context: Context): String = userCountryCode(context)

    /**
     * Maps a country code to its db type code; countries without their own set get WORLDWIDE.
     */
    fun codeByCountry(countryCode: String): String = when (countryCode.lowercase(Locale.ROOT)) {
        "us" -> EDbType.USA.code
        "il" -> EDbType.ISRAEL.code
        else -> EDbType.WORLDWIDE.code
    }

    /**
     * Returns a builder so callers can add settings before build.
     */
    fun realmConfigForDbTypeCode(dbTypeCode: String): RealmConfiguration.Builder =
        RealmConfiguration.Builder().name("$dbTypeCode.realm")

    /**
     * Shared Realm file, deleted together with the per-type file at the end of the migration.
     */
    fun generalRealmConfig(): RealmConfiguration.Builder =
        RealmConfiguration.Builder().name("general.realm")

    /**
     * First locale of the system configuration, which the app's own locale settings do not change;
     * the default locale is used only when that list is empty.
     */
    private fun deviceLocale(): Locale {
        val locales = Resources.getSystem().configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }
}
