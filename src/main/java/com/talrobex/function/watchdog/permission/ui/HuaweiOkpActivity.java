/*
 * Huawei variant of the one-key flow: it supplies system manager screens as auto-start candidates
 * and drops the high-power row, so that step counts as granted.
 */
package com.talrobex.function.watchdog.permission.ui;

import android.content.ComponentName;
import android.content.Intent;

import androidx.core.util.Pair;

import unnamed.PermissionItem;
import unnamed.RomInfo;

public class HuaweiOkpActivity extends AbsOneKeyPermissionActivity {

    @Override
    public Pair<Intent, Integer>[] getAutoStartPairs() {
        // EmotionUI_2.0_Lite gets a single boot-start screen with tip 1005. Other versions try the
        // startup app list (tip 1004) first and fall back to the manager's main screen (tip 1002)
        // when the first does not resolve.
        if ("EmotionUI_2.0_Lite".equalsIgnoreCase(RomInfo.getVersion())) {
            Intent bootStart = new Intent();
            bootStart.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity"));
            return new Pair[]{
                    new Pair<>(bootStart, 1005)
            };
        } else {
            Intent startupList = new Intent();
            startupList.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));

            Intent mainScreen = new Intent();
            mainScreen.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.mainscreen.MainScreenActivity"));

            return new Pair[]{
                    new Pair<>(startupList, 1004),
                    new Pair<>(mainScreen, 1002)
            };
        }
    }


    @Override
    public PermissionItem createCoolingItem() {
        return null;
    }

}
