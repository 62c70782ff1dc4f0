package com.talrobex.function.watchdog.permission.ui;

import com.talrobex.function.R;

import java.util.ArrayList;

import unnamed.WatchdogReporter;

/**
 * Tips for ROMs without a brand page: the generic steps of finding the app and turning it on.
 */
public class NormalPermissionTipsActivity extends AbsPermissionTipsActivity {

    @Override
    public ArrayList<String> buildTips(int type) {
        ArrayList<String> tips = new ArrayList<>();
        tips.add(getString(R.string.okp_tips_find_app, WatchdogReporter.getAppName()));
        tips.add(getString(R.string.okp_tips_turn_on));
        return tips;
    }
}
