/*
 * Extends the recommended-apps page with a header holding two entries: one opens the uninstall
 * screen and the other opens the package-clean screen, and each click is reported to stats first.
 * It changes the inherited loading in two ways. Content loads only when the network is available,
 * and list data goes into the adapter only when it comes from cache. The page key, the cap of six
 * and task type 4 override the parent's hooks, so the parent's network parsing and local list
 * building use these values.
 */
package com.talrobex.battery.business.app;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrobex.framework.view.HintView;
import com.power.talrobex.R;

import java.util.List;

import unnamed.AppEnvironment;
import unnamed.AppUtils;
import unnamed.StatsReporter;
import unnamed.ClickGuard;
import unnamed.AppItem;

public class AppManageActivity extends AppNecessaryActivity implements View.OnClickListener {

    public static Intent createIntent() {
        Intent intent = new Intent(AppEnvironment.context, AppManageActivity.class);
        return intent;
    }

    @Override
    public View createHeaderView() {
        // The header is inflated without a parent and returned, so the base activity decides where
        // it is attached.
        View view = LayoutInflater.from(this).inflate(R.layout.app_manage_header, null);
        view.findViewById(R.id.item_app_uninstall).setOnClickListener(this);
        view.findViewById(R.id.item_apk_manage).setOnClickListener(this);
        return view;
    }

    @Override
    public void loadContent() {
        if (AppUtils.isNetworkAvailable()) {
            super.loadContent();
        } else {
            // Without a network the parent load is skipped entirely, and the hint view is set to
            // HINDDEN with empty texts.
            hintView.setState(HintView.State.HINDDEN, "", "");
        }
    }

    @Override
    public void setTitleText(TextView tv) {
        tv.setText(R.string.app_manage);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard flags as too fast is dropped before any report or navigation.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.item_app_uninstall:
                StatsReporter.getInstance().report("app_manage", "uninstall");
                startActivity(AppUninstallActivity.createIntent());
                break;
            case R.id.item_apk_manage:
                StatsReporter.getInstance().report("app_manage", "apk_clean");
                startActivity(InstallPkgCleanActivity.createIntent(this));
                break;
        }
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onDataReady(boolean isCacheData) {
        // super is not called, so non-cache results are ignored here, and cached items replace the
        // adapter's list completely.
        if (isCacheData) {
            List<AppItem> list = taskLoader.getAllItems();
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
            hintView.setState(HintView.State.HINDDEN, "", "");
        }
    }

    @Override
    public int getMaxCount() {
        // Passed by the parent's network source to taskLoader.parse as the item cap.
        return 6;
    }

    @Override
    public int getTaskType() {
        // The parent stamps this onto each locally built task, and onItemShown treats 4, like 2,
        // as a cloud item.
        return 4;
    }

    @Override
    public String getPageKey() {
        return "app_manage";
    }
}
