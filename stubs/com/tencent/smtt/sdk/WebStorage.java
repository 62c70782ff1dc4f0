// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: web storage, handed on
// to the platform android.webkit.WebStorage.
package com.tencent.smtt.sdk;

/** The X5 web storage over the platform one. */
public class WebStorage {
    private static final WebStorage INSTANCE = new WebStorage();

    public static WebStorage getInstance() {
        return INSTANCE;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
