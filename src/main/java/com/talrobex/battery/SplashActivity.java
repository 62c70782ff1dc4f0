/*
 * Splash launcher page. It sets the splash layout and finds the root view, then hands creation to
 * BaseSplashActivity2. It also keeps a runnable that opens the main page. On destroy, that
 * runnable is removed from the main-thread handler, so a posted fallback cannot open the main page
 * after the splash is gone.
 */
package com.talrobex.battery;

import android.os.Bundle;
import android.view.ViewGroup;

import com.power.talrobex.R;
import com.talrobex.battery.view.SplashRootLayout;
import com.talrobex.function2.splash.BaseSplashActivity2;
import com.talrobex.newad.cache.AdBridgeLoader;

import unnamed.MainThread;

/**
 * The launcher: the splash page with the start ad ("app_start_splash"), then the main page.
 */
public class SplashActivity extends BaseSplashActivity2 {

    public ViewGroup adContainer;
    public SplashRootLayout rootLayout;
    public AdBridgeLoader adBridgeLoader;
    public final Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.rl_splash_root);
        // This call comes last, so the content view and rootLayout are already in place when the
        // base class's creation runs.
        super.onSafeCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        MainThread.handler.removeCallbacks(fallbackRunnable);
        super.onDestroy();
    }
}
