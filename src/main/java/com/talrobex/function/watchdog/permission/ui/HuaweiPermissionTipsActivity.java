/*
 * Builds Huawei auto-start hints for the tip types that HuaweiOkpActivity sends, choosing the
 * wording by comparing the ROM version with a threshold; any other type gives an empty list.
 */
package com.talrobex.function.watchdog.permission.ui;

import com.talrobex.function.R;

import java.util.ArrayList;

import unnamed.WatchdogReporter;
import unnamed.RomInfo;

public class HuaweiPermissionTipsActivity extends AbsPermissionTipsActivity {

    @Override
    public ArrayList<String> buildTips(int type) {
        ArrayList<String> tips = new ArrayList<>();
        // For 1002 the threshold is EmotionUI_3.0.1: a result of -1 or 0 gives the
        // permission-manager steps, -100 finishes the screen and returns the list empty, and any
        // other result gives the app-manager steps.
        if (type == 1002) {
            int result = RomInfo.compareVersion("EmotionUI_3.0.1");
            if (result == -1 || result == 0) {
                tips.add(getString(R.string.huawei_auto_start_tips_choice_permission_manager));
                tips.add(getString(R.string.huawei_auto_start_tips_choice_auto_start));
                tips.add(getString(R.string.huawei_auto_start_tips_open, WatchdogReporter.getAppName()));
            } else if (result == -100) {
                if (!isFinishing()) {
                    finish();
                }
            } else {
                tips.add(getString(R.string.huawei_auto_start_tips_click_app_manager));
                tips.add(getString(R.string.huawei_auto_start_tips_close_auto_manager, WatchdogReporter.getAppName()));
                tips.add(getString(R.string.huawei_auto_start_tips_open_three_permission));
            }

        } else if (type == 1004) {
            // 1004 follows the same rule against EmotionUI_5.1.3, with a single tip on the -1 or 0
            // side.
            int result = RomInfo.compareVersion("EmotionUI_5.1.3");
            if (result == -1 || result == 0) {
                tips.add(getString(R.string.huawei_auto_start_tips_open, WatchdogReporter.getAppName()));
            } else if (result == -100) {
                if (!isFinishing()) {
                    finish();
                }
            } else {
                tips.add(getString(R.string.huawei_auto_start_tips_close_auto_manager, WatchdogReporter.getAppName()));
                tips.add(getString(R.string.huawei_auto_start_tips_open_three_permission));
            }

        } else if (type == 1005) {
            tips.add(getString(R.string.huawei_auto_start_tips_2_0, WatchdogReporter.getAppName()));
        }
        return tips;
    }
}
