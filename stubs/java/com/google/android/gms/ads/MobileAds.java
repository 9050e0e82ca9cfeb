// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize does no work, it only remembers that it was called.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        initialized = true;
    }
}
