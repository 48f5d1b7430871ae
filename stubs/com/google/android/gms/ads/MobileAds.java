// Stand-in for the Google Mobile Ads SDK's start-up: there is no ad service, so it is done at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, without status.
        listener.onInitializationComplete();
    }
}
