/*
 * Receives AppsFlyer attribution callbacks and only writes them to the crash log. Success
 * callbacks log one line per attribute key with its value, and failure callbacks log the error
 * message.
 */
package com.pribevel.app

import com.appsflyer.AppsFlyerConversionListener
import com.pribevel.utils.CrashLogger

internal class AttributionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        CrashLogger.logMessage("${AttributionListener::class.java.simpleName}-> initAppsFlyer: onConversionDataSuccess")
        // A null value is written as the text null, since toString on a nullable receiver does not
        // throw.
        for (attrName in conversionData.keys) CrashLogger.logMessage(
            "${AttributionListener::class.java.simpleName}-> initAppsFlyer: onConversionDataSuccess: attribute: \" + $attrName + \" = \" + " + conversionData[attrName].toString()
        )
    }

    override fun onConversionDataFail(errorMessage: String) {
        CrashLogger.logMessage("${AttributionListener::class.java.simpleName}-> initAppsFlyer: onConversionDataFail: error getting conversion data: $errorMessage")
    }

    /**
     * Unlike the conversion success callback, no heading line is logged first, so an empty map
     * logs nothing.
     */
    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        for (attrName in attributionData.keys) CrashLogger.logMessage(
            "${AttributionListener::class.java.simpleName}-> initAppsFlyer: onAppOpenAttribution: attribute: \" + $attrName + \" = \" + " + attributionData[attrName].toString()
        )
    }

    override fun onAttributionFailure(errorMessage: String) {
        CrashLogger.logMessage("${AttributionListener::class.java.simpleName}-> error onAttributionFailure : $errorMessage")
    }
}
