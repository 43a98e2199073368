package com.pribevel.appcore

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.pribevel.enums.EDbType
import com.pribevel.enums.EDbTypeCategory
import com.pribevel.enums.getLanguageCodeForDbTypeCode
import com.pribevel.utils.AppConstants
import com.pribevel.utils.AppUtils
import java.util.Locale

/**
 * This object provides the selected language and applies it to contexts.
 */
object LocaleHelper {

    /** Lets callers reach this object as LocaleHelper.instance too. */
    val instance get() = this

    /**
     * Retrieves the language code from the shared preferences or provides a default language code.
     *
     * @param context The application context.
     * @return The language code.
     */
    private fun getStoredLanguageCode(context: Context): String {
        val prefs = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
        // A missing or empty stored code falls back to the device language.
        val dbTypeCode = prefs.getString("currentDbTypeCode", "") ?: ""

        return if (dbTypeCode.isEmpty()) {
            AppUtils.userLanguageCode()
        } else {
            dbTypeCode.getLanguageCodeForDbTypeCode()
        }
    }

    /**
     * Applies the specified language to the context for Android N and above.
     *
     * @param context The application context.
     * @param language The language code.
     * @return A new localized context.
     */
    private fun createLocalizedContext(context: Context, language: String): Context {
        val locale = Locale(language)
        // setDefault changes the process-wide default locale, so it affects formatting outside
        // this context too.
        Locale.setDefault(locale)

        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        return context.createConfigurationContext(configuration)
    }

    /**
     * Applies the specified language to the context for Android versions below N.
     *
     * @param context The application context.
     * @param language The language code.
     * @return The updated context.
     */
    private fun updateLegacyLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)

        // Before N, the existing Resources are updated in place, so the same context is returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    fun getCurrentDbTypeCode(context: Context): String {
        // LANGUAGE categories key the database by device language. Other categories map the device
        // country to a code.
        val currentDbTypeCode = if (AppConstants.dbTypeCategory == EDbTypeCategory.LANGUAGE) {
            AppUtils.userLanguageCode()
        } else {
            AppUtils.codeByCountry(AppUtils.userCountryCode(context))
        }
        // Any code outside supportedDbTypes falls back to the default db type.
        return if (!isSupportedDbTypeCode(currentDbTypeCode)) AppConstants.defaultDbType.code else currentDbTypeCode
    }

    fun isSupportedDbTypeCode(dbTypeCode: String): Boolean {
        return AppConstants.supportedDbTypes.any { it.code == dbTypeCode }
    }

    /**
     * These three codes are the ones treated as right-to-left.
     */
    fun isRtlDbTypeCode(currentDbTypeCode: String): Boolean {
        return (currentDbTypeCode == EDbType.IW.code
            || currentDbTypeCode == EDbType.AR.code
            || currentDbTypeCode == EDbType.ISRAEL.code)
    }

    /**
     * Wraps the given context with the appropriate locale.
     *
     * @param context The application context.
     * @return The wrapped context with the correct locale.
     */
    fun wrapContext(context: Context): Context {
        val language = getStoredLanguageCode(context)
        return applyLanguage(context, language)
    }

    /**
     * Applies a specific language to the provided context.
     *
     * @param context The application context.
     * @param language The language code.
     * @return The updated context.
     */
    fun applyLanguage(context: Context, language: String): Context {
        var resContext = context

        // On N and above, a new localized context is returned. Below N, the passed context is
        // modified and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resContext = createLocalizedContext(resContext, language)
        } else {
            updateLegacyLocale(resContext, language)
        }

        return resContext
    }

}
