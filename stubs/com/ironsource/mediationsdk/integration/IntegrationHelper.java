// Stand-in for IronSource's IntegrationHelper: there are no network adapters to check, so it only logs that.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: no network adapters to validate");
    }
}
