/*
 * Provides the uninstall screen on BaseAppUninstallActivity with search and ads turned off,
 * reporting each sort change to stats. onSortChanged maps the sort keys to events, and
 * "launch_time" is reported as "frequency".
 */
package com.talrobex.battery.business.app;

import android.content.Intent;
import android.text.TextUtils;

import com.talrobex.function.appmanage.uninstall.BaseAppUninstallActivity;

import unnamed.AppNecessaryContract;
import unnamed.AppEnvironment;
import unnamed.StatsReporter;

public class AppUninstallActivity extends BaseAppUninstallActivity implements AppNecessaryContract {
    public static Intent createIntent() {
        Intent intent = new Intent(AppEnvironment.context, AppUninstallActivity.class);
        return intent;
    }


    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onSortChanged(String sortType) {
        // A null or empty sort key reports nothing, and so does an unknown key, because the switch
        // has no default case.
        if (TextUtils.isEmpty(sortType)) {
            return;
        }
        switch (sortType) {
            case "date":
                StatsReporter.getInstance().report("uninstall", "date");
                break;
            case "launch_time":
                StatsReporter.getInstance().report("uninstall", "frequency");
                break;
            case "size":
                StatsReporter.getInstance().report("uninstall", "size");
                break;
        }
    }
}
