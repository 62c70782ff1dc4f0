// Stand-in for the GDT (Tencent ads) SDK's splash listener, which can't be had here.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * What a SplashAD reports: loaded (with the time it expires), no ad, on screen, clicked, gone.
 */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
