// Stand-in for the Google Mobile Ads SDK's MobileAds: the plain ads need no set-up, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
