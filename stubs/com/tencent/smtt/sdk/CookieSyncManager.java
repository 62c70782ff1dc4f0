// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: the cookie sync set-up,
// handed on to the platform android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

/** Sets up cookie syncing for the platform cookie store. */
public class CookieSyncManager {

    @SuppressWarnings("deprecation")
    public static void createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
    }
}
