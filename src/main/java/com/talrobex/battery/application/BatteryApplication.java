package com.talrobex.battery.application;

import android.app.Application;
import android.content.Intent;

import com.talrobex.battery.service.CoreService;

import unnamed.AdSdk;
import unnamed.AppEnvironment;
import unnamed.CubeConfig;
import unnamed.X5InitTask;

/**
 * The app's Application: sets up the process-wide environment before any page or service runs.
 */
public class BatteryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnvironment.init(this);
        CubeConfig.init(this, "talrobex");
        new X5InitTask(this).run();
        AdSdk.init();
    }

    /** The main page is up: the battery monitoring service starts with it. */
    public static void onMainPageCreated() {
        AppEnvironment.context.startService(new Intent(AppEnvironment.context, CoreService.class));
    }
}
