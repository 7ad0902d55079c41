// Stand-in for the Google Mobile Ads SDK's MobileAds: an ad service is not rebuilt here. It only
// records that the app initialised it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    /**
     * Only stores the id, where the SDK starts up.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The id that the app initialised the ads with, or null before initialize(). */
    public static String getAppId() {
        return appId;
    }
}
