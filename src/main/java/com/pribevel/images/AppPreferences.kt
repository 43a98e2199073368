/*
 * Wraps one private SharedPreferences file as typed getters and setters for counters, the coin
 * balance, reward flags, social account names, cached prices and per-database-type settings. Every
 * write goes through putValue, which picks the editor call by the value's runtime type. Every read
 * goes through getValue, which returns the caller's default when the key is absent. Keys built
 * from a prefix plus a product id or database type code give one entry per id. General data and
 * clearMyPrefs use PrefsManager on a second file, so they never touch the main store.
 */
package com.pribevel.images

import android.content.Context
import android.content.SharedPreferences
import com.pribevel.dataClasses.GeneralData
import com.pribevel.enums.getDefaultPriceForProduct
import com.pribevel.prefs.PrefsManager
import java.util.UUID

class AppPreferences(private val context: Context) {

    companion object {

        private const val MY_PREFS_NAME = "MyPrefs"
        /**
         * Name of the file behind sharedPreferences; MY_PREFS_NAME is a separate file reached only
         * through PrefsManager.
         */
        private const val SHARED_PREFERENCES_NAME = "SharedPreferences"

        private const val KEY_AD_COUNTER = "adCounter"
        private const val KEY_COINS = "coins"
        private const val KEY_CURRENT_DB_TYPE_CODE = "currentDbTypeCode"
        private const val KEY_CURRENT_DB_TYPES_CODES = "currentDbTypesCodes"
        /**
         * Prefix keys are completed with an id: setDbTypeVersion("cars", 3) writes
         * "dbTypeVersion_cars" = 3. Each distinct id gets its own entry, and a repeated id
         * overwrites the old value.
         */
        private const val KEY_DB_TYPE_VERSION_PREFIX = "dbTypeVersion_"
        private const val KEY_FB_PAGE_ID = "fbPageId"
        private const val KEY_GAME_TIME = "gameTime"
        private const val KEY_GENERAL_DATA = "generalData"
        private const val KEY_IAP_PRICE_AMOUNT_PREFIX = "iapPriceAmount_"
        private const val KEY_IAP_PRICE_CURRENCY_PREFIX = "iapPriceCurrency_"
        private const val KEY_IG_USERNAME = "igUsername"
        private const val KEY_INTERSTITIAL_COUNT = "interstitialCount"
        private const val KEY_IS_PREMIUM = "isPremium"
        private const val KEY_IS_REWARD_FOR_FOLLOW_INS = "isRewardForFollowInstagram"
        private const val KEY_IS_REWARD_FOR_FOLLOW_TIKTOK = "isRewardForFollowTiktok"
        private const val KEY_IS_REWARD_FOR_LIKE_FB = "isRewardForLikeFacebook"
        private const val KEY_IS_REWARDED_FOR_WHATS = "isRewardedForShareWhatsapp"
        private const val KEY_IS_SOUND_WORK = "isSoundWork"
        private const val KEY_LAST_RUN = "lastRun"
        private const val KEY_PRIVACY_POLICY_URL = "privacyPolicyUrl"
        private const val KEY_REWARDED_COUNT = "rewardedCount"
        private const val KEY_SESSIONS_COUNT = "sessionsCount"
        private const val KEY_SHOULD_RE_DOWNLOAD_DATA_AFTER_JUNE_21_BUG =
            "shouldReDownloadDataAfterJune21Bug_"
        private const val KEY_SHOULD_RETRIEVE_DATA_FROM_OLD_COMPLEX_GENERAL_DATA =
            "shouldRetrieveDataFromOldComplexGeneralData"
        private const val KEY_SHOULD_SHOW_WELCOME = "shouldShowWelcome"
        private const val KEY_SHOULD_USE_REALM = "shouldUseRealm"
        private const val KEY_TIKTOK_USERNAME = "tiktokUsername"
        private const val KEY_USER_UDID = "userUDID"

        private const val DEFAULT_FB_PAGE_ID = "YOUR_FB_PAGE_ID"
        private const val DEFAULT_IG_USERNAME = "sampleapps"
        private const val DEFAULT_IAP_PRICE_CURRENCY = "$"
        private const val DEFAULT_TIKTOK_USERNAME = "sample_apps"
    }

    /**
     * Opened on first use, so constructing the class does no I/O; that one instance then serves
     * every later read and write.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun incrementInterstitialCount() {
        val key = KEY_INTERSTITIAL_COUNT
        // Read as Number so an entry stored as Int or as Long both work; a stored 4 becomes 5 and
        // is written back as Int.
        putValue(key, getValue<Number>(key, 0).toInt() + 1)
    }

    fun incrementRewardedCount() {
        val key = KEY_REWARDED_COUNT
        putValue(key, getValue<Number>(key, 0).toInt() + 1)
    }

    fun isPremium(): Boolean = getValue(KEY_IS_PREMIUM, false)!!

    fun isRewardForFollowTiktok(): Boolean = getValue(KEY_IS_REWARD_FOR_FOLLOW_TIKTOK, false)!!

    fun isRewardForLikeFacebook(): Boolean = getValue(KEY_IS_REWARD_FOR_LIKE_FB, false)!!

    fun isRewardedForShareWhatsapp(): Boolean = getValue(KEY_IS_REWARDED_FOR_WHATS, false)!!

    fun isRewardForFollowInstagram(): Boolean = getValue(KEY_IS_REWARD_FOR_FOLLOW_INS, false)!!

    fun isSoundWork(): Boolean = getValue(KEY_IS_SOUND_WORK, true)!!

    fun resetAdCounter() {
        // Writes an Int 0 while incrementAdCounter writes a Long, which is why getAdCounter reads
        // through Number.
        putValue(KEY_AD_COUNTER, 0)
    }

    fun resetGameTime() {
        // Stores an Int 0 although setGameTime stores a Long; getGameTime's Number read accepts
        // either.
        putValue(KEY_GAME_TIME, 0)
    }

    // A null value saves nothing; unsupported types throw.
    fun putValue(key: String, value: Any?) {
        val editor = sharedPreferences.edit()
        // Branches are tried in order on the runtime type, and a Double or a List, for example,
        // reaches else and throws. An enum is stored by its toString, so it reads back as a
        // String, not as the enum.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Enum<*> -> editor.putString(key, value.toString())
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            null -> {
            }
            else -> throw RuntimeException("Attempting to save non-supported preference")
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getValue right after sees the new value. For a null value the empty edit is still
        // applied.
        editor.apply()
    }

    fun setCoins(value: Int) {
        putValue(KEY_COINS, value)
    }

    fun setGameTime(value: Long) {
        putValue(KEY_GAME_TIME, value)
    }

    fun setCurrentDbTypeCode(code: String) {
        putValue(KEY_CURRENT_DB_TYPE_CODE, code)
    }

    fun setCurrentDbTypesCodes(set: Set<String>) {
        putValue(KEY_CURRENT_DB_TYPES_CODES, set)
    }

    fun setDbTypeVersion(dbTypeCode: String, value: Int) {
        putValue(KEY_DB_TYPE_VERSION_PREFIX + dbTypeCode, value)
    }

    fun setFbPageId(fbPageId: String) {
        putValue(KEY_FB_PAGE_ID, fbPageId)
    }

    fun setIapPriceAmount(productId: String, value: Float) {
        putValue(KEY_IAP_PRICE_AMOUNT_PREFIX + productId, value)
    }

    fun setIapPriceCurrency(productId: String, currency: String) {
        putValue(KEY_IAP_PRICE_CURRENCY_PREFIX + productId, currency)
    }

    fun setIgUsername(igUsername: String) {
        putValue(KEY_IG_USERNAME, igUsername)
    }

    fun setRewardForFollowInstagram(value: Boolean) {
        putValue(KEY_IS_REWARD_FOR_FOLLOW_INS, value)
    }

    fun setRewardForFollowTiktok(value: Boolean) {
        putValue(KEY_IS_REWARD_FOR_FOLLOW_TIKTOK, value)
    }

    fun setRewardForLikeFacebook(value: Boolean) {
        putValue(KEY_IS_REWARD_FOR_LIKE_FB, value)
    }

    fun setRewardedForShareWhatsapp(value: Boolean) {
        putValue(KEY_IS_REWARDED_FOR_WHATS, value)
    }

    fun setLastRun(value: Long) {
        putValue(KEY_LAST_RUN, value)
    }

    fun setPremium(value: Boolean) {
        putValue(KEY_IS_PREMIUM, value)
    }

    fun setPrivacyPolicyUrl(privacyPolicyUrl: String) {
        putValue(KEY_PRIVACY_POLICY_URL, privacyPolicyUrl)
    }

    fun addGameTime(sum: Long) {
        // Reads, then writes: a stored 1000 plus 250 saves 1250 as a Long.
        putValue(KEY_GAME_TIME, getGameTime() + sum)
    }

    fun setShouldReDownloadDataAfterJune21Bug(value: Boolean, currentDbTypeCode: String) {
        putValue(KEY_SHOULD_RE_DOWNLOAD_DATA_AFTER_JUNE_21_BUG + currentDbTypeCode, value)
    }

    fun incrementSessionsCount() {
        val key = KEY_SESSIONS_COUNT
        putValue(key, getValue<Number>(key, 0).toInt() + 1)
    }

    fun setShouldRetrieveDataFromOldComplexGeneralData(value: Boolean) {
        putValue(KEY_SHOULD_RETRIEVE_DATA_FROM_OLD_COMPLEX_GENERAL_DATA, value)
    }

    // Returns the stored value for the key, or the default when nothing is stored.
    fun <T> getValue(key: String, defaultValue: T): T {
        // getAll holds every entry, so an absent key gives null and falls through to the default.
        // The cast is unchecked because T is erased, so a stored value of another type fails only
        // where the caller uses it as T.
        sharedPreferences.all[key]?.let {
            return (it as T)
        }
        return defaultValue
    }

    fun clearMyPrefs() {
        // Clears the MyPrefs file through PrefsManager and commits at once. Entries in the main
        // SharedPreferences file, coins and counters included, are left as they are.
        PrefsManager.getInstance(context, MY_PREFS_NAME, Context.MODE_PRIVATE).apply {
            clear()
            commit()
        }
    }

    fun setShouldShowWelcome(value: Boolean) {
        putValue(KEY_SHOULD_SHOW_WELCOME, value)
    }

    fun setSoundWork(value: Boolean) {
        putValue(KEY_IS_SOUND_WORK, value)
    }

    fun setTiktokUsername(tiktokUsername: String) {
        putValue(KEY_TIKTOK_USERNAME, tiktokUsername)
    }

    fun subtractCoins(value: Int) {
        // Nothing bounds the result: 3 coins minus 5 stores -2.
        putValue(KEY_COINS, getCoins() - value)
    }

    fun setShouldUseRealm(value: Boolean) {
        putValue(KEY_SHOULD_USE_REALM, value)
    }

    fun getAdCounter(): Long = getValue<Number>(KEY_AD_COUNTER, 0L).toLong()

    fun getCoins(): Int = getValue<Number>(KEY_COINS, 0).toInt()

    fun getCurrentDbTypeCode(): String = getValue(KEY_CURRENT_DB_TYPE_CODE, "")!!

    /**
     * When nothing is stored, callers get a new empty set.
     */
    fun getCurrentDbTypesCodes(): Set<String> = getValue(KEY_CURRENT_DB_TYPES_CODES, mutableSetOf<String>())!!

    fun getDbTypeVersion(dbTypeCode: String): Int =
        getValue<Number>(KEY_DB_TYPE_VERSION_PREFIX + dbTypeCode, 0).toInt()

    fun getFbPageId(): String = getValue(KEY_FB_PAGE_ID, DEFAULT_FB_PAGE_ID)!!

    fun getGameTime(): Long = getValue<Number>(KEY_GAME_TIME, 0L).toLong()

    fun getGeneralData(): GeneralData? =
        PrefsManager.getInstance(context, MY_PREFS_NAME, Context.MODE_PRIVATE).getObject(KEY_GENERAL_DATA, GeneralData::class.java)

    fun getIapPriceAmount(productId: String): Float =
        getValue<Number>(KEY_IAP_PRICE_AMOUNT_PREFIX + productId, getDefaultPriceForProduct(productId)).toFloat()

    fun getIapPriceCurrency(productId: String): String =
        getValue(KEY_IAP_PRICE_CURRENCY_PREFIX + productId, DEFAULT_IAP_PRICE_CURRENCY)!!

    fun getIgUsername(): String = getValue(KEY_IG_USERNAME, DEFAULT_IG_USERNAME)!!

    fun getInterstitialCount(): Int = getValue<Number>(KEY_INTERSTITIAL_COUNT, 0).toInt()

    fun getPrivacyPolicyUrl(): String = getValue(KEY_PRIVACY_POLICY_URL, "")!!

    fun getRewardedCount(): Int = getValue<Number>(KEY_REWARDED_COUNT, 0).toInt()

    fun getSessionsCount(): Int = getValue<Number>(KEY_SESSIONS_COUNT, 0).toInt()

    fun getTiktokUsername(): String = getValue(KEY_TIKTOK_USERNAME, DEFAULT_TIKTOK_USERNAME)!!

    // Creates and stores a random id the first time it is requested.
    fun getUserUdid(): String {
        var userUdid: String? = getValue(KEY_USER_UDID, null)
        // An empty stored id also counts as missing and is replaced by a fresh random UUID. Once
        // saved, later calls return that same string.
        if (userUdid.isNullOrEmpty()) {
            userUdid = UUID.randomUUID().toString()
            putValue(KEY_USER_UDID, userUdid)
        }
        return userUdid
    }

    fun incrementAdCounter() {
        val key = KEY_AD_COUNTER
        putValue(key, getAdCounter() + 1L)
    }

    fun addCoins(value: Int) {
        putValue(KEY_COINS, getCoins() + value)
    }

    fun shouldReDownloadDataAfterJune21Bug(currentDbTypeCode: String): Boolean =
        getValue(KEY_SHOULD_RE_DOWNLOAD_DATA_AFTER_JUNE_21_BUG + currentDbTypeCode, true)!!

    /**
     * Defaults to true until a false is stored.
     */
    fun shouldRetrieveDataFromOldComplexGeneralData(): Boolean = getValue(KEY_SHOULD_RETRIEVE_DATA_FROM_OLD_COMPLEX_GENERAL_DATA, true)!!

    /**
     * Defaults to true, unlike the reward flags and premium, which default to false.
     */
    fun shouldShowWelcome(): Boolean = getValue(KEY_SHOULD_SHOW_WELCOME, true)!!

    fun shouldUseRealm(): Boolean = getValue(KEY_SHOULD_USE_REALM, false)!!

    // The same values as properties, for the callers that read and write them that way.
    var currentDbTypeCode: String
        /**
         * Renamed on the JVM because a plain property getter would compile to
         * getCurrentDbTypeCode(), clashing with the function of that name. Each renamed accessor
         * below avoids the same kind of clash.
         */
        @JvmName("readCurrentDbTypeCode") get() = getCurrentDbTypeCode()
        @JvmName("writeCurrentDbTypeCode") set(value) = setCurrentDbTypeCode(value)

    var isPremium: Boolean
        /**
         * Here the default getter name would be isPremium(), the same signature as the existing
         * function.
         */
        @JvmName("readIsPremium") get() = isPremium()
        @JvmName("writeIsPremium") set(value) = setPremium(value)

    var isRewardForFollowInstagram: Boolean
        @JvmName("readIsRewardForFollowInstagram") get() = isRewardForFollowInstagram()
        @JvmName("writeIsRewardForFollowInstagram") set(value) = setRewardForFollowInstagram(value)

    var isRewardForFollowTiktok: Boolean
        @JvmName("readIsRewardForFollowTiktok") get() = isRewardForFollowTiktok()
        @JvmName("writeIsRewardForFollowTiktok") set(value) = setRewardForFollowTiktok(value)

    var isRewardForLikeFacebook: Boolean
        @JvmName("readIsRewardForLikeFacebook") get() = isRewardForLikeFacebook()
        @JvmName("writeIsRewardForLikeFacebook") set(value) = setRewardForLikeFacebook(value)

    var isRewardedForShareWhatsapp: Boolean
        @JvmName("readIsRewardedForShareWhatsapp") get() = isRewardedForShareWhatsapp()
        @JvmName("writeIsRewardedForShareWhatsapp") set(value) = setRewardedForShareWhatsapp(value)

    var shouldUseRealm: Boolean
        @JvmName("readShouldUseRealm") get() = shouldUseRealm()
        @JvmName("writeShouldUseRealm") set(value) = setShouldUseRealm(value)

    var lastRun: Long
        get() = getValue<Number>(KEY_LAST_RUN, 0L).toLong()
        /**
         * Only the setter is renamed: no getLastRun function exists for the getter to clash with,
         * but setLastRun(Long) does.
         */
        @JvmName("writeLastRun") set(value) = setLastRun(value)

    /**
     * Read-only; the balance changes only through setCoins, addCoins and subtractCoins.
     */
    val coins: Int @JvmName("readCoins") get() = getCoins()
    val adCounter: Long @JvmName("readAdCounter") get() = getAdCounter()
    val interstitialCount: Int @JvmName("readInterstitialCount") get() = getInterstitialCount()
    val rewardedCount: Int @JvmName("readRewardedCount") get() = getRewardedCount()
    val sessionsCount: Int @JvmName("readSessionsCount") get() = getSessionsCount()
    val igUsername: String @JvmName("readIgUsername") get() = getIgUsername()
    val tiktokUsername: String @JvmName("readTiktokUsername") get() = getTiktokUsername()
    val fbPageId: String @JvmName("readFbPageId") get() = getFbPageId()
}
