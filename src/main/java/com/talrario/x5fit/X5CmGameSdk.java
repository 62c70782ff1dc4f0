/*
 * Static entry point for the X5 web engine. initX5Sdk stores the application and starts the
 * engine's asynchronous setup, whose callback records whether the X5 core is in use. Then, without
 * waiting, it copies the core version and package name from the shared core_info properties file
 * into GameSdkUtils. cleanWebViewCookieAnd depends on the stored application and clears X5 cookies
 * and web storage.
 */
package com.talrario.x5fit;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsShareManager;
import com.tencent.smtt.sdk.WebStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import unnamed.GameSdkUtils;

public class X5CmGameSdk {
    public static final String TAG = "gamesdk_X5CmGameSdk";

    /**
     * Set only by initX5Sdk; until then, cookie cleanup returns false.
     */
    public static Application mApplication;
    public static boolean mX5InitSuccess;

    /**
     * Clears session and persistent cookies, flushes the cookie store, then deletes all web
     * storage. It returns true only when every step completes without an exception.
     */
    public static boolean cleanWebViewCookieAnd() {
        if (mApplication == null) {
            return false;
        }
        try {
            CookieSyncManager.createInstance(mApplication.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
            //删除缓存策略
            WebStorage.getInstance().deleteAllData();
            Log.d(TAG, "X5CmGameSdk - cleanWebViewCookieAnd success");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "cleanWebViewCookieAnd: ", e);
            return false;
        }
    }

    public static boolean getX5InitSuccess() {
        return mX5InitSuccess;
    }

    public static void initX5Sdk(Application app) {
        Log.i(TAG, "X5CmGameSdk - initX5Sdk");

        mApplication = app;

        // Initialisation is asynchronous. mX5InitSuccess and GameSdkUtils.isX5 stay false until
        // onViewInitFinished fires, so early readers see false.
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i(TAG, "initX5, onCoreInitFinished called");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // Stores the flag in both places, so GameSdkUtils readers see the same value as
                // getX5InitSuccess.
                mX5InitSuccess = isX5Core;
                GameSdkUtils.isX5 = mX5InitSuccess;
                Log.i(TAG, "initX5, onViewInitFinished => isX5: " + isX5Core);
            }
        });

        // These reads run right after init starts and do not depend on the callback.
        GameSdkUtils.x5CoreVersion = readCoreVersionFromConfig(app);
        GameSdkUtils.x5CorePackageName = readCorePackageFromConfig(app);
    }

    /**
     * Returns core_version clamped to at least 0. A missing file or empty value gives 0, "-5"
     * gives 0, "57" gives 57, and any throwable, such as a non-numeric value, gives -2.
     */
    private static int readCoreVersionFromConfig(Context context) {
        BufferedInputStream bis = null;
        try {
            File configFile = TbsShareManager.getTbsShareFile(context, "core_info");
            if (configFile != null) {
                FileInputStream fis = new FileInputStream(configFile);
                bis = new BufferedInputStream(fis);
                Properties prop = new Properties();
                prop.load(bis);
                String version = prop.getProperty("core_version", "");
                if (!"".equals(version)) {
                    return Math.max(Integer.parseInt(version), 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return -2;
        } finally {
            // Closing the buffered stream also closes the wrapped file stream.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    private static String readCorePackageFromConfig(Context context) {
        BufferedInputStream bis = null;
        try {
            File configFile = TbsShareManager
                    .getTbsShareFile(context, "core_info");
            if (configFile != null) {
                FileInputStream fis = new FileInputStream(configFile);
                bis = new BufferedInputStream(fis);
                Properties prop = new Properties();
                prop.load(bis);
                String corePackageName = prop.getProperty("core_packagename", "");
                // getProperty with a default never returns null, so a readable file returns here,
                // possibly with an empty string; a missing file or an error falls through to the
                // empty string below.
                if (corePackageName != null) {
                    return corePackageName;
                }
            }
        } catch (Throwable e) {
            Log.e("TbsIniter", "readCorePackageFromConfig: ", e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    Log.e("TbsIniter", "readCorePackageFromConfig: ", e);
                }
            }
        }
        return "";
    }
}
