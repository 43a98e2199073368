/*
 * Gathers the app's navigation helpers: navigation options and argument bundles for in-app
 * destinations, and intents for the store, social apps, links and sharing. Each external helper
 * builds an ACTION_VIEW or ACTION_SEND intent, often pinned to one package. Some check
 * resolveActivity first and return whether anything was started. Others start the intent and catch
 * the failure, falling back to openUrl or a toast. openUrl is also the shared path for rateApp and
 * the privacy policy link.
 */
package com.pribevel.appcore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavOptions
import com.pribevel.db.models.QuestionModel
import com.pribevel.dialogs.QuestionImageDialog
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ESocialNetwork
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import kotlin.system.exitProcess

/**
 * Centralizes all navigation logic for opening screens, triggering intents,
 * handling external app links (Instagram, TikTok), sharing, etc.
 */
object AppNavigator {

    /** Lets callers reach this object as AppNavigator.instance too. */
    val instance get() = this

    fun closeApp(activity: Activity) {
        try {
            activity.finishAffinity()
            // Asks the activities in this task that share the same affinity to finish, then ends
            // the whole process; a failure is only logged.
            exitProcess(0)
        } catch (e: Exception) {
            CrashLogger.logError(e, AppNavigator::class.java.simpleName +
                    "-> closeApp: TRY/CATCH ERROR - ${e.message}")
        }
    }

    /**
     * The inclusive flag also removes popUpToId itself from the back stack. All four transitions
     * use the platform fade animations.
     */
    fun buildNavOptions(popUpToId: Int): NavOptions = NavOptions.Builder()
        .setPopUpTo(popUpToId, true)
        .setEnterAnim(android.R.anim.fade_in)
        .setExitAnim(android.R.anim.fade_out)
        .setPopEnterAnim(android.R.anim.fade_in)
        .setPopExitAnim(android.R.anim.fade_out)
        .build()

    fun buildQuestionBundle(questionModel: QuestionModel, totalQuestions: Int): Bundle = Bundle().apply {
        putInt("topicId", questionModel.topicId)
        putInt("levelNum", questionModel.levelNum)
        putInt("questionId", questionModel.questionId)
        // Every question bundle starts at question 1 with firstOpen set, whatever questionModel
        // holds.
        putInt("questionNum", 1)
        putInt("totalQuestions", totalQuestions)
        putBoolean("firstOpen", true)
    }

    fun buildQuestionBundleWithCount(questionModel: QuestionModel, totalQuestions: Int): Bundle = Bundle().apply {
        putInt("topicId", questionModel.topicId)
        putInt("levelNum", questionModel.levelNum)
        putInt("questionId", questionModel.questionId)
        putInt("questionNum", 1)
        putInt("totalQuestions", totalQuestions)
        putBoolean("firstOpen", true)
    }

    /**
     * Unlike the question bundles, this one carries no questionId and no question counts.
     */
    fun buildInterstitialBundle(questionModel: QuestionModel, shouldShowInterstitial: Boolean): Bundle = Bundle().apply {
        putInt("topicId", questionModel.topicId)
        putInt("levelNum", questionModel.levelNum)
        putBoolean("shouldShowInterstitial", shouldShowInterstitial)
        putBoolean("firstOpen", true)
    }

    fun openAppByPackage(activity: Activity, packageName: String?) {
        try {
            // A null packageName makes the !! throw. The catch turns that, like any other start
            // failure, into the error toast.
            val intent = activity.packageManager.getLaunchIntentForPackage(packageName!!)
            activity.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(activity, activity.getString(R.string.open_app_error_toast_message))
        }
    }

    fun rateApp(context: Context, packageName: String) {
        val marketUrl = "https://play.google.com/store/apps/details?id=$packageName"
        try {
            val rateIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(marketUrl)
                // Pinning the intent to the store app's package makes the start fail when that app
                // is absent. The catch then opens the same web URL through openUrl.
                setPackage("com.android.vending")
            }

            context.startActivity(rateIntent)
        } catch (anfe: Exception) {
            openUrl(context, marketUrl)
        }
    }

    fun openFacebookPage(activity: Activity, fbPageId: String): Boolean {
        try {
            val facebookUrl = "fb://page/$fbPageId"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(facebookUrl)
            }

            // If facebook app is installed & Facebook url is valid the open Facebook page.
            // Otherwise return false.
            val resolvedActivity: ResolveInfo? = activity.packageManager.resolveActivity(intent, 0)
            // A null result means no installed app handles the fb scheme. Nothing is started and
            // false is returned for the caller to handle.
            if (resolvedActivity != null) {
                activity.startActivityForResult(intent, 0)
                return true
            }
        } catch (e: Exception) {
            CrashLogger.logError(e, AppNavigator::class.java.simpleName +
                    "-> openFacebookPage: TRY/CATCH ERROR - ${e.message}")
        }

        return false
    }

    fun openInstagramPage(activity: Activity, igUsername: String): Boolean {
        try {
            val instagramUrl = "http://www.instagram.com/_u/$igUsername"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)).apply {
                // With the package set, only the Instagram app can match and a browser cannot, so
                // without the app this returns false.
                setPackage(ESocialNetwork.INSTAGRAM.packageName)
            }

            // If instagram app is installed & instagram url is valid the open instagram page.
            // Otherwise return false.
            val resolvedActivity: ResolveInfo? = activity.packageManager.resolveActivity(intent, 0)
            if (resolvedActivity != null) {
                activity.startActivityForResult(intent, 0)
                return true
            }

        } catch (e: Exception) {
            CrashLogger.logError(e, AppNavigator::class.java.simpleName +
                    "-> openInstagramPage: TRY/CATCH ERROR - ${e.message}")
        }

        return false
    }

    fun openPrivacyPolicy(context: Context, privacyPolicy: String) {
        openUrl(context, privacyPolicy)
    }

    fun openTiktokPage(activity: Activity, ttUsername: String): Boolean {
        try {
            val tiktokFileUrl = "https://www.tiktok.com/@$ttUsername"
            // The lite package is chosen whenever the full app is missing. If neither is
            // installed, resolveActivity gives null and this returns false.
            val tiktokPackageName = if (AppUtils.isPackageInstalled(activity, ESocialNetwork.TIKTOK.packageName)) {
                ESocialNetwork.TIKTOK.packageName
            } else {
                ESocialNetwork.TIKTOK_LITE.packageName
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tiktokFileUrl)).apply {
                setPackage(tiktokPackageName)
            }

            val resolvedActivity: ResolveInfo? = activity.packageManager.resolveActivity(intent, 0)
            if (resolvedActivity != null) {
                activity.startActivityForResult(intent, 0)
                return true
            }
        } catch (e: Exception) {
            CrashLogger.logError(e, AppNavigator::class.java.simpleName +
                    "-> openTiktokPage: TRY/CATCH ERROR - ${e.message}")
        }

        return false
    }

    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // NEW_TASK lets this start from a non-Activity context such as the application
                // context, where Android requires the flag.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(context, context.getString(R.string.open_page_error_toast_message))
        }
    }

    fun shareOnWhatsapp(activity: Activity): Boolean {
        try {
            // The share text is formatted from the app name and a fixed link, then sent as plain
            // text to the WhatsApp package only.
            val message = activity.getString(R.string.share_text,
                activity.getString(R.string.app_name), "https://app-links.example/share_whatsapp")

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                setPackage(ESocialNetwork.WHATSAPP.packageName)
                putExtra(Intent.EXTRA_TEXT, message)
            }

            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivityForResult(intent, 0)
                return true
            }
        } catch (e: Exception) {
            CrashLogger.logError(e, AppNavigator::class.java.simpleName +
                    "-> openWhatsappShare: TRY/CATCH ERROR - ${e.message}")
        }

        return false
    }

    fun restartActivity(activity: Activity) {
        // The intent is read before finish, so the new instance starts with the same action and
        // extras.
        val intent = activity.intent
        activity.finish()
        activity.startActivity(intent)
    }

    fun showQuestionDialog(activity: Activity, question: QuestionModel) {
        QuestionImageDialog(activity, question).show()
    }

}
