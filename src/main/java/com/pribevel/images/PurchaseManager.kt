/*
 * Connects an in-app billing library to the game's coins, unlock and premium state. The public
 * purchase methods store what is being bought in private pending fields and then start a billing
 * flow. The library later calls back into onProductPurchased or onBillingError, which pick a
 * handler by product ID. Each handler plays a sound, logs analytics from cached prices, updates
 * preferences or the database, and emits a PurchaseEvent on purchaseEventFlow. updatePrices
 * refills the price cache whenever billing initializes or history is restored. initializeBilling
 * must run before any purchase, and release ends the billing connection.
 */
package com.pribevel.images

import android.app.Activity
import android.content.Context
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.pribevel.billing.IPurchaseManager
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EIabProduct
import com.pribevel.enums.getRewardAmountForProduct
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.FlavorManager
import com.pribevel.utils.extensions.emitSharedFlowAfterDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * It implements both the library's callback interface and IPurchaseManager, so the
 * BillingProcessor is given this object as its handler.
 */
class PurchaseManager(
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    private val soundManager: SoundManager,
    private val adsManager: AdsManager,
    pribevelDb: PribevelDatabase,
    private val utils: DeviceUtils
) : BillingProcessor.IBillingHandler, IPurchaseManager {

    // === PURCHASE EVENTS ================================================

    sealed class PurchaseEvent {

        data class SimulateDebugLevelPurchase(
            var level: LevelModel? = null
        ) : PurchaseEvent()

        data class LockedLevelPurchased(
            val levelModel: LevelModel
        ) : PurchaseEvent()

        data class LockedTopicPurchased(
            val topic: TopicModel
        ) : PurchaseEvent()

        /**
         * rewardAmount is 0 when premium was found to be already owned, and
         * EIabProduct.PREMIUM.rewardAmount after a fresh purchase.
         */
        data class PremiumPurchased(
            val rewardAmount: Int
        ) : PurchaseEvent()

        data class CoinsPurchased(
            val rewardAmount: Int
        ) : PurchaseEvent()
    }

    // === FLOW ===========================================================

    private val purchaseEvents = MutableSharedFlow<PurchaseEvent>()
    /**
     * This is the read-only view for collectors. With default MutableSharedFlow settings there is
     * no replay, so a collector that subscribes after an emission never receives it.
     */
    val purchaseEventFlow = purchaseEvents.asSharedFlow()

    // === BILLING ========================================================

    val billingProcessor by lazy {
        // The processor is built on first access with this object as its handler. Reading
        // billingProcessor anywhere, including inside the callbacks, goes through this lazy
        // instance.
        BillingProcessor(
            context,
            context.getString(R.string.in_app_billing_license_key),
            this
        )
    }

    // === DAOs ===========================================================

    val topicDao = pribevelDb.topicDao

    val levelDao = pribevelDb.levelDao

    private val questionDao = pribevelDb.questionDao

    // === PRIVATE STATE ==================================================

    private var pendingProductId: String = ""

    /**
     * purchaseLockedLevel sets this before the flow starts. The purchase callback carries only a
     * product ID, so this field is the only way onLockedLevelPurchased knows which level to
     * unlock. It keeps its value after use.
     */
    private var pendingLevel: LevelModel? = null

    private var pendingTopic: TopicModel? = null

    /**
     * Holds the premiumType from the last purchasePremium call and is passed to analytics in
     * onPremiumPurchased. It is null if premium arrives without that call in the current process.
     */
    private var lastPremiumSource: String? = null

    // === BILLING CALLBACKS ==============================================

    override fun onPurchaseHistoryRestored() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onPurchaseHistoryRestored")
        updatePrices()
    }

    override fun onBillingInitialized() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onBillingInitialized")

        // Prices are refreshed on every initialization, so cached amounts follow the store's
        // current listing.
        updatePrices()

        // purchasePremium never consumes the premium product, so isPurchased still reports it on
        // later starts. The isPremium check stops the already-purchased event from being emitted
        // again once the flag is set.
        if (!preferencesManager.isPremium && billingProcessor.isPurchased(EIabProduct.PREMIUM.productId)) {
            onPremiumAlreadyPurchased()
        }
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onProductPurchased: $productId")

        // These four IDs are coin packs. Any ID not matched by one of these branches is ignored.
        if (productId == EIabProduct.PURCHASE1.productId
            || productId == EIabProduct.PURCHASE2.productId
            || productId == EIabProduct.PURCHASE3.productId
            || productId == EIabProduct.PURCHASE4.productId
        ) {

            val rewardAmount = getRewardAmountForProduct(productId)

            grantCoins(
                productId = productId,
                rewardAmount = rewardAmount
            )
        } else if (productId == EIabProduct.OPEN_LOCKED_LEVEL.productId) {
            // The library reports only the product. The level that gets unlocked comes from
            // pendingLevel.
            onLockedLevelPurchased()
        } else if (productId == EIabProduct.OPEN_LOCKED_TOPIC.productId) {
            onLockedTopicPurchased()
        } else if (productId == EIabProduct.PREMIUM.productId) {
            onPremiumPurchased()
        }
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {

        error?.let {
            CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onBillingError: ${it.message}")
        }

        // Only error code 7 while pendingProductId equals this literal leads to
        // onPremiumAlreadyPurchased. That path grants premium without coins.
        if (errorCode == 7 && pendingProductId == "mc_premium") {
            onPremiumAlreadyPurchased()
        }
    }

    // === PUBLIC API =====================================================

    fun initializeBilling() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> initializeBilling")

        // onBillingInitialized is called after this, and it runs the price refresh and the premium
        // check.
        billingProcessor.initialize()
    }

    fun purchaseProduct(
        activity: Activity,
        productId: String
    ) {
        // When this check is true, the method returns before any consume or purchase call.
        if (utils.isFirebaseTestLab()) return

        // Consuming first lets a product that was bought earlier be bought again, which the coin
        // packs and unlock products rely on.
        billingProcessor.consumePurchase(productId)
        billingProcessor.purchase(activity, productId)
    }

    fun purchaseLockedLevel(
        activity: Activity,
        levelModel: LevelModel
    ) {
        if (utils.isFirebaseTestLab()) return

        // This must be set before purchase, because the success callback reads it instead of
        // receiving the level.
        pendingLevel = levelModel

        billingProcessor.consumePurchase(EIabProduct.OPEN_LOCKED_LEVEL.productId)
        billingProcessor.purchase(
            activity,
            EIabProduct.OPEN_LOCKED_LEVEL.productId
        )
    }

    fun purchaseLockedTopic(
        activity: Activity,
        topic: TopicModel
    ) {
        if (utils.isFirebaseTestLab()) return

        pendingTopic = topic

        billingProcessor.consumePurchase(EIabProduct.OPEN_LOCKED_TOPIC.productId)
        billingProcessor.purchase(
            activity,
            EIabProduct.OPEN_LOCKED_TOPIC.productId
        )
    }

    override fun purchasePremium(
        activity: Activity,
        premiumType: String
    ) {
        if (utils.isFirebaseTestLab()) return

        // The "market" source logs an extra click event and is matched again in
        // onPremiumPurchased.
        if (premiumType == "market") {
            analyticsEventsManager.logMarketPremiumClicked()
        }

        analyticsEventsManager.logPremiumClicked(premiumType)

        lastPremiumSource = premiumType

        // Only this method sets the pending ID, which onBillingError reads.
        pendingProductId = EIabProduct.PREMIUM.productId

        // Unlike the other products, premium is not consumed before purchase, so it stays owned.
        billingProcessor.purchase(
            activity,
            pendingProductId
        )
    }

    fun release() {

        billingProcessor.release()
    }

    // === INTERNAL HANDLERS ==============================================

    private fun grantCoins(
        productId: String,
        rewardAmount: Int
    ) {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onCoinsPurchased")

        // The price and currency come from the preference cache written by updatePrices, not from
        // the transaction.
        val price = preferencesManager.getIapPriceAmount(productId)

        val currency =
            preferencesManager.getIapPriceCurrency(productId)

        soundManager.playSound("reward")

        analyticsEventsManager.logEarnVirtualCurrency(
            currencyType = "purchase",
            currencyAmount = rewardAmount
        )

        analyticsEventsManager.logPurchaseWithCurrency(
            price = price.toString(),
            currency = currency
        )

        // Coins are added before the event is emitted, so a collector that reads the balance sees
        // the new total.
        preferencesManager.addCoins(rewardAmount)

        emitSharedFlowAfterDelay(
            scope = applicationScope,
            sharedFlow = purchaseEvents,
            value = PurchaseEvent.CoinsPurchased(
                rewardAmount = rewardAmount
            )
        )
    }

    private fun onLockedLevelPurchased() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onLockedLevelPurchased")

        // When pendingLevel is null, nothing is played, logged, saved or emitted.
        pendingLevel?.let { level ->

            soundManager.playSound("reward")

            val price = preferencesManager.getIapPriceAmount(
                EIabProduct.OPEN_LOCKED_LEVEL.productId
            )

            val currency =
                preferencesManager.getIapPriceCurrency(
                    EIabProduct.OPEN_LOCKED_LEVEL.productId
                )

            analyticsEventsManager.logPurchaseWithCurrency(
                price = price.toString(),
                currency = currency
            )

            applicationScope.launch {
                // The shared model instance is marked purchased, so code holding this same object
                // sees the change.
                level.purchased = true

                // The row is found by the current db type code together with levelNum and topicId.
                // A level with the same number in another topic stays locked.
                levelDao.setPurchased(
                    dbType = preferencesManager.currentDbTypeCode,
                    levelNum = level.levelNum,
                    topicId = level.topicId
                )

                // The emission comes after the database write in the same coroutine, so collectors
                // that reload the level see it as purchased.
                emitSharedFlowAfterDelay(
                    this,
                    purchaseEvents,
                    PurchaseEvent.LockedLevelPurchased(level)
                )
            }
        }
    }

    private fun onLockedTopicPurchased() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onLockedTopicPurchased")

        // When pendingTopic is null, the purchase is not applied.
        pendingTopic?.let { topic ->

            soundManager.playSound("reward")

            val price = preferencesManager.getIapPriceAmount(
                EIabProduct.OPEN_LOCKED_TOPIC.productId
            )

            val currency =
                preferencesManager.getIapPriceCurrency(
                    EIabProduct.OPEN_LOCKED_TOPIC.productId
                )

            analyticsEventsManager.logPurchaseWithCurrency(
                price = price.toString(),
                currency = currency
            )

            applicationScope.launch {
                topic.purchased = true

                // A topic is updated by db type and topicId only.
                topicDao.setPurchased(
                    dbType = preferencesManager.currentDbTypeCode,
                    topicId = topic.topicId
                )

                emitSharedFlowAfterDelay(
                    this,
                    purchaseEvents,
                    PurchaseEvent.LockedTopicPurchased(topic)
                )
            }
        }
    }

    private fun onPremiumAlreadyPurchased() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onPremiumAlreadyPurchased")

        // The flag is set before the event is emitted. The reward of 0 tells collectors that no
        // coins were added.
        preferencesManager.isPremium = true

        emitSharedFlowAfterDelay(
            scope = applicationScope,
            sharedFlow = purchaseEvents,
            value = PurchaseEvent.PremiumPurchased(
                rewardAmount = 0
            )
        )
    }

    private fun onPremiumPurchased() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> onPremiumPurchased")

        val premiumRewardAmount = EIabProduct.PREMIUM.rewardAmount

        soundManager.playSound("reward")

        analyticsEventsManager.logPremiumPurchased(
            premiumType = lastPremiumSource
        )

        if (lastPremiumSource == "market") {
            analyticsEventsManager.logMarketPremiumPurchased()
        }

        val price = preferencesManager.getIapPriceAmount(
            EIabProduct.PREMIUM.productId
        )

        val currency =
            preferencesManager.getIapPriceCurrency(
                EIabProduct.PREMIUM.productId
            )

        analyticsEventsManager.logPurchaseWithCurrency(
            price = price.toString(),
            currency = currency
        )

        // The premium flag and the coins are set before the event is emitted, and ads are disabled
        // after it.
        preferencesManager.isPremium = true

        preferencesManager.addCoins(premiumRewardAmount)

        emitSharedFlowAfterDelay(
            scope = applicationScope,
            sharedFlow = purchaseEvents,
            value = PurchaseEvent.PremiumPurchased(
                rewardAmount = premiumRewardAmount
            )
        )

        adsManager.disableAds()
    }

    private fun updatePrices() {

        CrashLogger.logMessage(PurchaseManager::class.java.simpleName + "-> updatePrices")

        // The listing query returns its result directly and blocks its thread, so it runs on the
        // IO dispatcher.
        applicationScope.launch(Dispatchers.IO) {

            val productIds =
                FlavorManager.ProductIds.getAll()

            val skuDetails =
                billingProcessor.getPurchaseListingDetails(productIds)

            // A null result writes nothing and leaves earlier cached prices in place. Each price
            // is narrowed to Float before it is stored.
            skuDetails?.forEach { sku ->

                preferencesManager.setIapPriceAmount(
                    sku.productId,
                    sku.priceValue.toFloat()
                )

                preferencesManager.setIapPriceCurrency(
                    sku.productId,
                    sku.currency
                )
            }
        }
    }
}
