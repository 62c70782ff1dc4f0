package com.talrobex.function.splash;

import android.os.Bundle;

import com.talrobex.battery.home.MainActivity;
import com.talrobex.framework.base.BaseFrameActivity;

/**
 * The start page: loads the splash ad (loadSplashAd) and, once the ad ends or the fallback runs,
 * opens the main page and finishes.
 */
public abstract class BaseSplashActivity extends BaseFrameActivity {

    public boolean mainOpened;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        loadSplashAd();
    }

    public abstract void loadSplashAd();

    public void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        startActivity(MainActivity.newIntent());
        finish();
    }
}
