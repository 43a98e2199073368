/*
 * Builds the rows of a market screen and grants coins for social-network actions and for claiming
 * promoted games. loadInitialMarketItems runs on the IO dispatcher. If AppInitializer reports the
 * games data as not ready, it collects the repository's games flow for up to 4 seconds and stores
 * each game through GameDao. It then reads the available games back, picks localized titles, and
 * adds purchase, video, rate-us and social rows before sending one AfterInit state through
 * eventFlow. Each claim method checks a persisted preference flag, adds 500 coins once, and sets a
 * session flag that stays true until resetRewardFlags clears it.
 */
package com.pribevel.fragments.market

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.AppInitializer
import com.pribevel.appcore.MarketItemsBuilder
import com.pribevel.dataClasses.MarketHeaderItem
import com.pribevel.dataClasses.MarketNormalRowItem
import com.pribevel.dataClasses.MarketOurGameRowItem
import com.pribevel.dataClasses.MarketUi
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.GameDao
import com.pribevel.db.models.GameModel
import com.pribevel.db.models.GameTitleModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.enums.EMarketNormalRowType
import com.pribevel.enums.ESocialNetwork
import com.pribevel.enums.getLanguageCodeForDbTypeCode
import com.pribevel.network.Result
import com.pribevel.market.MarketRepository
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.items.ListItem
import com.pribevel.model.MGamesData
import com.pribevel.utils.AppConstants
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * pribevelDb is not kept as a field; only its gameDao is read, once, at construction.
 */
class MarketFragmentViewModel(
    val application: Application,
    private val marketRepository: MarketRepository,
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
    private val coreDataHelper: AppInitializer,
    private val soundManager: SoundManager,
    pribevelDb: PribevelDatabase
) : ViewModel() {

    /**
     * A rendezvous channel has no buffer, so a send suspends until a collector of eventFlow takes
     * the value; if nothing collects, the sending coroutine stays suspended inside viewModelScope
     * until it is collected or the scope is cancelled.
     */
    private val eventChannel = Channel<MarketState>(Channel.RENDEZVOUS)
    /**
     * receiveAsFlow hands each state to only one collector, and a state that has been received is
     * not replayed to a later collector.
     */
    val eventFlow: Flow<MarketState> = eventChannel.receiveAsFlow()

    /**
     * These session flags turn true only when a claim call in this ViewModel actually granted
     * coins; the persisted preference flags are what stop a second grant.
     */
    var followIgRewarded = false
        private set
    var tiktokFollowRewarded = false
        private set
    var facebookLikeRewarded = false
        private set
    var whatsappShareRewarded = false
        private set

    /**
     * Read from preferences on every access rather than cached, so a changed value is seen at
     * once; the same holds for the two getters below.
     */
    val igUsername
        get() = preferencesManager.igUsername

    val tiktokUsername
        get() = preferencesManager.tiktokUsername

    val fbPageId
        get() = preferencesManager.fbPageId

    private val gameDao: GameDao = pribevelDb.gameDao

    sealed class MarketState {
        data class AfterInit(val market: List<ListItem>) : MarketState()
    }

    /**
     * Writes every downloaded game into Room and keeps the isRewarded value of any row that is
     * already stored, so downloading again does not make a claimed game claimable again.
     */
    private suspend fun savePribevelGamesData(mGamesData: MGamesData) {
        val tag = "${this::class.java.simpleName}-> "
        CrashLogger.logMessage("${tag}savePribevelGamesDataToRoom Start", true)

        val ourGames = mGamesData.ourGames
        // A null or empty map writes nothing.
        if (ourGames.isNullOrEmpty()) return

        val supportedGamesIds = mutableListOf<String>()
        // The entry keyed by this app's own game type lists the ids that count as paid-player
        // games; if that entry or its list is missing, the list stays empty and every game gets
        // isForPaidPlayers = false.
        ourGames[AppConstants.gameType.id]?.supportedGamesIds?.let { supportedGamesIds.addAll(it) }

        for (game in ourGames) {
            // Entries with a null key or value are skipped rather than failing the whole save.
            if (game.key == null || game.value == null) continue

            val titles = game.value.titleList.map { title ->
                GameTitleModel(
                    title.lang,
                    title.country,
                    title.image,
                    title.title
                )
            }
            val gameId = game.key
            // For example, with supportedGamesIds = ["a", "b"], game "a" is stored as a
            // paid-player game and game "c" is not.
            val isForPaidPlayers = gameId in supportedGamesIds
            // The stored row is read before insertGame so that its isRewarded value can be carried
            // into the new row; a game that is not stored yet starts as not rewarded.
            val gameDb = gameDao.getGameById(gameId)
            val isRewarded = gameDb?.isRewarded ?: false

            gameDao.insertGame(
                GameModel(
                    id = gameId,
                    packageName = game.value.android.packageName,
                    image = game.value.image,
                    rewardAmount = game.value.rewardAmount,
                    titles = titles,
                    available = game.value.android.isAvailable,
                    isRewarded = isRewarded,
                    isForPaidPlayers = isForPaidPlayers
                )
            )
        }
    }

    /**
     * Returns the chosen title paired with the game's own image, never with an image from the
     * title entry; it returns ("", "") when neither a language match nor an English title exists.
     */
    private fun findLocalizedTitle(
        pribevelGame: GameModel,
        countryLanguageCode: String,
        deviceCountryCode: String
    ): Pair<String, String> {
        // && binds tighter than ||, so a title matches if it has the wanted language and either no
        // country or the device's country. find takes the first match in list order, so with
        // titles [(es, "", X), (es, "MX", Y)] and device country MX it returns X, not Y.
        var title = pribevelGame.titles.find { title ->
            title.languageCode == countryLanguageCode && title.countryCode.isEmpty() ||
                    title.languageCode == countryLanguageCode &&
                    title.countryCode.isNotEmpty() &&
                    title.countryCode == deviceCountryCode
        }

        if (title != null) {
            return title.title to pribevelGame.image
        }

        // Fall back to the English title
        title = pribevelGame.titles.find { it.languageCode == "en" }
        if (title != null) {
            return title.title to pribevelGame.image
        }

        // An empty pair makes getPribevelGames skip this game.
        return "" to ""
    }

    /**
     * Builds the "our games" rows from what is stored in the database, whether that data was just
     * downloaded or cached from an earlier session.
     */
    private suspend fun getPribevelGames(): MutableList<ListItem> {
        val marketItems = mutableListOf<ListItem>()

        // Ex: en
        val countryLanguageCode = preferencesManager.currentDbTypeCode.getLanguageCodeForDbTypeCode()

        // Worldwide falls back to the device's default language code
        val languageCode =
            if (countryLanguageCode == EDbType.WORLDWIDE.languageCode) AppUtils.getDefaultLanguageCode() else countryLanguageCode

        // The device country is used only to match titles that carry a country code.
        val deviceCountryCode = AppUtils.getCountryCode(application.applicationContext)

        val pribevelGames = gameDao.getAvailableGames()
        pribevelGames.forEach { pribevelGame ->

            if (!pribevelGame.available) return@forEach

            val (title, image) = findLocalizedTitle(
                pribevelGame, languageCode, deviceCountryCode
            )

            // This skips the ("", "") result from findLocalizedTitle, and also any game whose
            // stored image name is empty.
            if (title.isEmpty() || image.isEmpty()) return@forEach

            // For example, id "g1" with image "icon.png" gives DATA_URL +
            // "our_games/images/android/g1/icon.png".
            val imageUrl =
                "${com.pribevel.AppConfig.DATA_URL}our_games/images/android/${pribevelGame.id}/$image"
            // The install state is checked on every load, so a game installed since the last load
            // shows as installed.
            val installed = AppUtils.isPackageInstalled(application, pribevelGame.packageName)

            marketItems.add(
                ListItem.MarketOurGameItem(
                    MarketOurGameRowItem(
                        game = pribevelGame,
                        title = title,
                        imageUrl = imageUrl,
                        isInstalled = installed
                    )
                )
            )
        }

        return marketItems
    }

    /**
     * Clears only the per-session flags; the persisted preference flags stay set, so clearing
     * these never lets a reward be claimed twice.
     */
    fun resetRewardFlags() {
        if (facebookLikeRewarded) {
            facebookLikeRewarded = false
        }
        if (followIgRewarded) {
            followIgRewarded = false
        }
        if (tiktokFollowRewarded) {
            tiktokFollowRewarded = false
        }
        if (whatsappShareRewarded) {
            whatsappShareRewarded = false
        }
    }

    fun claimIgFollowReward(followed: Boolean) {
        // The persisted flag makes the 500-coin grant happen once per install. The analytics
        // amount is also 500 and must match the rows' amountToAdd in loadInitialMarketItems.
        if (!preferencesManager.isRewardForFollowInstagram && followed) {
            // The flag stays false when the reward was already persisted or when followed is
            // false, so the caller can tell whether this call granted the coins.
            followIgRewarded = true
            preferencesManager.apply {
                isRewardForFollowInstagram = true
                addCoins(500)
            }
            analyticsEventsManager.logEarnVirtualCurrency(
                "ig_follow",
                500
            )
        }
    }

    /**
     * Same pattern as the Instagram claim, with its own persisted flag and analytics key; the 500
     * matches the TikTok row's amountToAdd.
     */
    fun claimTiktokFollowReward(followed: Boolean) {
        if (!preferencesManager.isRewardForFollowTiktok && followed) {
            tiktokFollowRewarded = true
            preferencesManager.apply {
                isRewardForFollowTiktok = true
                addCoins(500)
            }
            analyticsEventsManager.logEarnVirtualCurrency(
                "tiktok_follow",
                500
            )
        }
    }

    /**
     * Same pattern; the 500 matches the Facebook row's amountToAdd.
     */
    fun claimFacebookLikeReward(liked: Boolean) {
        if (!preferencesManager.isRewardForLikeFacebook && liked) {
            facebookLikeRewarded = true
            preferencesManager.apply {
                isRewardForLikeFacebook = true
                addCoins(500)
            }
            analyticsEventsManager.logEarnVirtualCurrency(
                "fb_like",
                500
            )
        }
    }

    /**
     * Same pattern; the 500 matches the WhatsApp row's amountToAdd.
     */
    fun claimWhatsappShareReward(shared: Boolean) {
        if (!preferencesManager.isRewardedForShareWhatsapp && shared) {
            whatsappShareRewarded = true
            preferencesManager.apply {
                isRewardedForShareWhatsapp = true
                addCoins(500)
            }
            analyticsEventsManager.logEarnVirtualCurrency(
                "whatsapp_share",
                500
            )
        }
    }

    /**
     * Writes isPremium straight to preferences, with no analytics event and no coins.
     */
    fun setPromoEnabled(enabled: Boolean) {
        preferencesManager.isPremium = enabled
    }

    fun markRatedUs() {
        // The key "isRatedUs" must match the read in loadInitialMarketItems.
        preferencesManager.putValue("isRatedUs", true)
        analyticsEventsManager.logRating("market")
    }

    /**
     * The sound, the analytics events and the coin grant happen right away, while markAsRewarded
     * runs in a separate coroutine, so the coins are added before the database write has finished.
     */
    fun onOurGameClaimed(game: GameModel) {
        soundManager.playSound("reward")
        viewModelScope.launch { gameDao.markAsRewarded(game.id) }
        analyticsEventsManager.logEarnVirtualCurrency(
            "download_our_game_id_${game.id}",
            game.rewardAmount
        )
        analyticsEventsManager.logDownloadRewardedOurGame(game.id)
        preferencesManager.addCoins(game.rewardAmount)
    }

    /**
     * Each call launches a new coroutine and ends by sending a new AfterInit state. Rows come in
     * this order: an "our games" section (only when not empty), purchases, then free coins with
     * the video row, an optional rate-us row, and the WhatsApp, Facebook, Instagram and TikTok
     * rows for whichever of those apps are installed.
     */
    fun loadInitialMarketItems() {
        viewModelScope.launch(Dispatchers.IO) {
            val items = mutableListOf<ListItem>()
            val ctx = application

            // PRIBEVEL GAMES -> OUR GAMES
            val tag = "${this@MarketFragmentViewModel::class.java.simpleName}-> "

            // First, check if we have PRIBEVEL GAMES data in case we need to fetch them from server
            if (!coreDataHelper.getDataReady()) {
                // We didn't download data on app start, fetch it only on this fragment
                CrashLogger.logMessage("${tag}downloadPribevelGamesData-> START TIME")
                // withTimeoutOrNull returns null only if 4000 ms pass before the flow completes;
                // collect returns Unit once the flow ends. Games saved before a timeout stay in
                // the database and are shown below.
                val result = withTimeoutOrNull(4000L) {
                    marketRepository.gamesFlow().collect { result ->
                        when (result) {
                            is Result.SuccessResult -> {
                                val gamesData = result.data
                                // A success with no data leaves dataReady false, so the next load
                                // tries to download again.
                                if (gamesData == null) {
                                    CrashLogger.logMessage(
                                        "${tag}downloadPribevelGamesData-> RESULT NO DATA",
                                        true
                                    )
                                } else {
                                    savePribevelGamesData(gamesData)
                                    // dataReady is set only after a successful save; the error and
                                    // no-network branches leave it false, so a later load retries.
                                    coreDataHelper.setDataReady(true)
                                }
                            }

                            is Result.ErrorResult -> {
                                CrashLogger.logMessage(
                                    "${tag}downloadPribevelGamesData-> FAILURE: ${result.error}",
                                    true
                                )
                                analyticsEventsManager.logGamesDownloadFailure(
                                    result.error
                                )
                            }

                            Result.NoNetworkResult -> {
                                CrashLogger.logMessage(
                                    "${tag}downloadPribevelGamesData-> USER NO NETWORK",
                                    true
                                )
                            }
                        }
                    }

                }

                // A null result here means the timeout cancelled the collection, not that the
                // download failed.
                if (result == null) {
                    CrashLogger.logMessage("${tag}downloadPribevelGamesData-> REQUEST TIME OUT", true)
                }

            }

            // This runs whether or not the download succeeded, so games cached from an earlier
            // session still appear offline or after a timeout.
            val games = getPribevelGames()
            // The "our games" header is added only when at least one game survived filtering, so
            // there is never an empty section.
            if (games.isNotEmpty()) {
                items.add(ListItem.MarketHeader(MarketHeaderItem(R.string.our_games)))
                items.addAll(games)
            }

            // END PRIBEVEL GAMES

            items.add(ListItem.MarketHeader(MarketHeaderItem(R.string.purchases)))
            items.addAll(MarketItemsBuilder.buildItems(ctx, preferencesManager))

            // REWARDED VIDEO
            items.add(ListItem.MarketHeader(MarketHeaderItem(R.string.free_coins)))

            // These two colors are resolved once and used only by the video row; the social rows
            // use fixed brand colors.
            val marketItemTextColor = ContextCompat.getColor(ctx, R.color.market_item_text_color)
            val marketItemBackgroundColor =
                ContextCompat.getColor(ctx, R.color.market_item_background_color)

            // No state argument is passed, so this row uses MarketNormalRowItem's default state;
            // it grants 60, unlike the 500 of the social rows.
            val rewardedVideoNormalRow = MarketNormalRowItem(
                marketItemType = EMarketNormalRowType.REWARDED_VIDEO,
                amountToAdd = 60,
                marketUi = MarketUi(
                    title = R.string.video_reward_text,
                    titleTextColor = marketItemTextColor,
                    backgroundColor = marketItemBackgroundColor,
                    imageRes = R.drawable.ic_video_primary
                )
            )
            items.add(ListItem.MarketNormalRow(rewardedVideoNormalRow))

            // Until markRatedUs has stored true (the default is false), a rate-us row follows the
            // rewarded video row.
            val firstTime = !preferencesManager.getValue("isRatedUs", false)
            if (firstTime)
                items.add(ListItem.MarketRateUsRow)

            // WHATSAPP
            if (AppUtils.isPackageInstalled(application, ESocialNetwork.WHATSAPP.packageName)) {
                // state comes from the persisted flag, so the row reflects a reward already
                // claimed in an earlier session.
                val whatsappNormalRow = MarketNormalRowItem(
                    marketItemType = EMarketNormalRowType.WHATSAPP,
                    amountToAdd = 500,
                    state = preferencesManager.isRewardedForShareWhatsapp,
                    marketUi = MarketUi(
                        title = R.string.share_on_whatsapp,
                        titleTextColor = Color.WHITE,
                        backgroundColor = ContextCompat.getColor(ctx, R.color.dark_green),
                        imageRes = R.drawable.ic_whatsapp
                    )
                )
                items.add(ListItem.MarketNormalRow(whatsappNormalRow))
            }

            // FACEBOOK
            if (AppUtils.isPackageInstalled(application, ESocialNetwork.FACEBOOK.packageName)) {
                // Shown only when the Facebook app is installed; state mirrors the persisted like
                // flag.
                val facebookNormalRow = MarketNormalRowItem(
                    marketItemType = EMarketNormalRowType.FACEBOOK,
                    amountToAdd = 500,
                    state = preferencesManager.isRewardForLikeFacebook,
                    marketUi = MarketUi(
                        title = R.string.like_on_facebook,
                        titleTextColor = Color.WHITE,
                        backgroundColor = ContextCompat.getColor(ctx, R.color.facebook_color),
                        imageRes = R.drawable.ic_facebook
                    )
                )
                items.add(ListItem.MarketNormalRow(facebookNormalRow))
            }

            // INSTAGRAM
            if (AppUtils.isPackageInstalled(application, ESocialNetwork.INSTAGRAM.packageName)) {
                // Shown only when the Instagram app is installed; state mirrors the persisted
                // follow flag.
                val instagramNormalRow = MarketNormalRowItem(
                    marketItemType = EMarketNormalRowType.INSTAGRAM,
                    amountToAdd = 500,
                    state = preferencesManager.isRewardForFollowInstagram,
                    marketUi = MarketUi(
                        title = R.string.follow_on_instagram,
                        titleTextColor = Color.WHITE,
                        backgroundColor = ContextCompat.getColor(ctx, R.color.instagram_color),
                        imageRes = R.drawable.ic_instagram
                    )
                )
                items.add(ListItem.MarketNormalRow(instagramNormalRow))
            }

            // TIKTOK
            if (AppUtils.isPackageInstalled(application, ESocialNetwork.TIKTOK.packageName) ||
                AppUtils.isPackageInstalled(application, ESocialNetwork.TIKTOK_LITE.packageName)
            ) {
                // Either TikTok or TikTok Lite being installed is enough to show this single row.
                val tikTokNormalRow = MarketNormalRowItem(
                    marketItemType = EMarketNormalRowType.TIKTOK,
                    amountToAdd = 500,
                    state = preferencesManager.isRewardForFollowTiktok,
                    marketUi = MarketUi(
                        title = R.string.follow_on_tiktok,
                        titleTextColor = Color.WHITE,
                        backgroundColor = Color.BLACK,
                        imageRes = R.drawable.ic_tiktok
                    )
                )
                items.add(ListItem.MarketNormalRow(tikTokNormalRow))
            }

            // END SOCIAL NETWORK

            sendChannelAfterDelay(eventChannel, MarketState.AfterInit(items))
        }
    }
}
