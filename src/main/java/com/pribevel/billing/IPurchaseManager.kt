package com.pribevel.billing

import android.app.Activity

/**
 * Billing as a screen sees it; PurchaseManager implements it.
 */
interface IPurchaseManager {
    fun purchasePremium(activity: Activity, premiumType: String)
}
