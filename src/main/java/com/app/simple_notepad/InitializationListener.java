/*
 * Callback passed to MobileAds.initialize from MainActivity; it takes no action when
 * initialization completes.
 */
package com.app.simple_notepad;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
        //Mobile Ads initialized
    }
}
