package com.clean.sdk.boost;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;
import com.talrobex.battery.business.result.CommonResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cleaning SDK's memory boost page (the SDK cannot be had). It lists the
 * running apps with the memory (PSS) each uses, all ticked; "boost" stops the ticked ones
 * (killBackgroundProcesses) and opens the app's result page type 5 with the count of stopped
 * apps (extra_boost_total_release_count) and the memory they held (extra_boost_released_freedsize).
 */
public abstract class BaseBoostActivity extends BaseCleanActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        titleView.setText(R.string.clean_sdk_boost_title);
        initView();
        scanWhenShown();

    }

    public void initView() {
    }

    @Override
    protected void scan() {
        List<ActivityManager.RunningAppProcessInfo> apps = otherRunningApps();
        int[] pids = new int[apps.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = apps.get(i).pid;
        }
        Debug.MemoryInfo[] memory = activityManager().getProcessMemoryInfo(pids);
        long[] sizes = new long[pids.length];
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < pids.length; i++) {
            sizes[i] = memory != null && i < memory.length ? memory[i].getTotalPss() * 1024L : 0;
            total += sizes[i];
            rows.add(getString(R.string.clean_sdk_item, appLabel(apps.get(i)), sizeText(sizes[i])));
        }
        statusView.setText(getString(R.string.clean_sdk_boost_status, apps.size(), sizeText(total)));
        showRows(rows, true, true);
        showAction(R.string.clean_sdk_boost, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost(apps, sizes);
            }
        });
    }

    private void boost(List<ActivityManager.RunningAppProcessInfo> apps, long[] sizes) {
        List<Integer> chosen = checkedRows();
        long freed = 0;
        for (int row : chosen) {
            stop(apps.get(row));
            freed += sizes[row];
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_boost_total_release_count", chosen.size());
        bundle.putLong("extra_boost_released_freedsize", freed);
        bundle.putString("extra_process_ad_pos", "phone_boost_chaping");
        startActivity(CommonResultActivity.createIntent(5, bundle));
        finish();
    }
}
