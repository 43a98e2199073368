// Stand-in for the ironSource mediation SDK (not served on Maven Central): the integration
// check; the stand-in has no adapters to check and logs that.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: no mediation adapters to validate");
    }
}
