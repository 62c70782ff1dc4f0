/*
 * Runs a one-screen guide that leads the user through up to four system settings screens in a
 * fixed chain: auto-start, high power consumption, notification listener access, then battery
 * optimization exemption. Each open*Settings method skips its step when it is already granted, or
 * else launches the next resolvable candidate intent with startActivityForResult, and
 * onActivityResult picks the chain back up by request code. Auto-start and high-power status exist
 * only as PreferenceHelper flags, while notification and battery status are read live from
 * PermissionChecker. Subclasses supply brand-specific candidate intents and can drop a row by
 * returning null from a create*Item method.
 */
package com.talrobex.function.watchdog.permission.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.CommonButton;
import com.talrobex.function.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppEnvironment;
import unnamed.AutoStartDialogListener;
import unnamed.ExitDialogListener;
import unnamed.GuideDialog;
import unnamed.NextClickListener;
import unnamed.WatchdogReporter;
import unnamed.CommonUtils;
import unnamed.PermissionChecker;
import unnamed.PermissionItem;
import unnamed.PowerDialogListener;
import unnamed.PreferenceHelper;
import unnamed.ReportListener;
import unnamed.RomInfo;

public abstract class AbsOneKeyPermissionActivity extends BaseFrameActivity {
    public PermissionAdapter adapter;
    /**
     * Rows shown by the adapter, in the order onSafeCreate adds them (auto-start, cooling,
     * notification, battery); refreshItem finds rows here by indexOf.
     */
    public List<PermissionItem> permissionItems;
    public PermissionItem autoStartItem;
    public PermissionItem coolingItem;
    public PermissionItem notificationItem;
    public PermissionItem batteryItem;

    public String source;
    public View topView;
    public ImageView permissionIcon;
    public TextView titleView;
    public TextView contentView;
    public RecyclerView permissionList;
    public CommonButton nextButton;
    /**
     * Stamped just before the battery exemption request is launched; onActivityResult measures the
     * quick-cancel window from this value.
     */
    public long batteryRequestTime = 0L;
    public long startTime;
    private static final int REQUEST_CODE_APP_PERMISSION = 100;
    private static final int REQUEST_CODE_APP_HIGH_POWER_CONSUMPTION = 101;
    private static final int REQUEST_CODE_SETTING_REQUEST_IGNORE_BATTERY = 102;
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 103;
    /**
     * Set together when launching a candidate throws: retryIndex holds the next candidate, and
     * retry makes the next result for that request code reopen that candidate instead of advancing
     * the chain.
     */
    public int retryIndex = 0;
    public boolean retry = false;

    /**
     * Exceptions from building or starting the intent are printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public static void start(Context context, String src) {
        try {
            context.startActivity(createOkpIntent(src));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a brand subclass by reflection. The brand ("huawei" when the ROM reports Huawei, else
     * Build.BRAND) passes through CommonUtils.capitalize and fills "...%sOkpActivity", so "Huawei"
     * yields HuaweiOkpActivity. A missing class or an empty ROM version falls back to
     * NormalOkpActivity, and the source rides along as the key_of_src extra.
     */
    public static Intent createOkpIntent(String src) {
        String brand = AppEnvironment.rom.isHuawei() ? "huawei" : Build.BRAND;
        Class<?> targetClass = null;
        try {
            String className = String.format(Locale.CHINA, "com.talrobex.function.watchdog.permission.ui.%sOkpActivity", CommonUtils.capitalize(brand));
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (targetClass == null || TextUtils.isEmpty(RomInfo.getVersion())) {
            targetClass = NormalOkpActivity.class;
        }
        Intent intent = new Intent(AppEnvironment.appContext, targetClass);
        intent.putExtra("key_of_src", src);
        return intent;
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBar = false;
        currentActivity = this;
        setContentView(R.layout.activity_one_key_permission);
        topView = findViewById(R.id.top_view);
        permissionIcon = findViewById(R.id.iv_permission_open);
        titleView = findViewById(R.id.tv_permission_open);
        contentView = findViewById(R.id.tv_permission_status);
        permissionList = findViewById(R.id.permission_list);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionAdapter();
        permissionList.setAdapter(adapter);
        // Read before refreshStatusViews below, because that method switches on this value.
        source = getIntent().getStringExtra("key_of_src");
        permissionItems = new ArrayList<>();
        // A null item means the subclass shows no such row; the flag is written true so
        // isAutoStartGranted reports granted and openAutoStartSettings passes straight on.
        autoStartItem = createAutoStartItem();
        if (autoStartItem == null) {
            PreferenceHelper.putBoolean("auto_start_permission", true, null);
        } else {
            permissionItems.add(autoStartItem);
        }
        // Same rule for the cooling row: with no row, openHighPowerSettings goes straight on to
        // the notification step.
        coolingItem = createCoolingItem();
        if (coolingItem == null) {
            PreferenceHelper.putBoolean("high_power_consumption", true, null);
        } else {
            permissionItems.add(coolingItem);
        }
        boolean granted = PermissionChecker.isNotificationGranted();
        notificationItem = new PermissionItem(granted ? R.drawable.permission_grant : R.drawable.permission_denied, granted ? R.string.okp_notification_clean_permission_grant : R.string.okp_notification_clean_permission_denied);
        permissionItems.add(notificationItem);
        // The battery row exists only on API 23+ and only when some activity handles the exemption
        // request, so batteryItem can stay null and every later use checks for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            if (isIntentResolvable(intent)) {
                boolean ignored = PermissionChecker.isBatteryOptimizationIgnored();
                batteryItem = new PermissionItem(ignored ? R.drawable.permission_grant : R.drawable.permission_denied, ignored ? R.string.okp_deep_clean_permission_grant : R.string.okp_deep_clean_permission_denied);
                permissionItems.add(batteryItem);
            }
        }
        // All rows are built before this first refresh so that the list and the header start out
        // consistent.
        adapter.notifyDataSetChanged();
        refreshStatusViews();

        // The source is reported once per creation, and only when a listener is registered in
        // CommonUtils.
        ReportListener listener = CommonUtils.listener;
        if (listener != null) {
            listener.onReport(source);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from an auto-start screen: a pending retry reopens the stored candidate;
        // otherwise the auto-start confirmation dialog is shown and its listener decides the next
        // step.
        if (requestCode == REQUEST_CODE_APP_PERMISSION) {
            if (retry) {
                retry = false;
                openAutoStartSettings(retryIndex);
            } else {
                showAutoStartDialog();
            }


        } else if (requestCode == REQUEST_CODE_APP_HIGH_POWER_CONSUMPTION) {
            // Returning from a high-power screen: resume a pending retry, or show a confirmation
            // dialog whose message depends on whether the ROM supports background-run settings.
            if (retry) {
                retry = false;
                openHighPowerSettings(retryIndex);
            } else {
                GuideDialog guideDialog = new GuideDialog(this, new PowerDialogListener(this));
                guideDialog.setTitleAndMessage(R.string.okp_dialog_permission_confirm, AppEnvironment.rom.isBackgroundRunSupported() ? R.string.okp_dialog_open_bg_run : R.string.okp_dialog_open_power_consumption);
                guideDialog.setButtonTexts(R.string.okp_dialog_no, R.string.okp_dialog_yes);
                guideDialog.setCanceledOnTouchOutside(false);
                guideDialog.setCancelable(false);
                guideDialog.show();
            }


        } else if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {

            // Returning from notification access: a retry reopens the stored candidate; otherwise
            // the chain moves to the battery step and the notification row is re-read from
            // PermissionChecker.
            if (retry) {
                retry = false;
                openNotificationSettings(retryIndex);
            } else {
                requestIgnoreBatteryOptimization();
                if (notificationItem != null) {
                    boolean granted = PermissionChecker.isNotificationGranted();
                    notificationItem.iconRes = granted ? R.drawable.permission_grant : R.drawable.permission_denied;
                    notificationItem.textRes = granted ? R.string.okp_notification_clean_permission_grant : R.string.okp_notification_clean_permission_denied;
                    refreshItem(notificationItem);

                }
            }

        } else if (requestCode == REQUEST_CODE_SETTING_REQUEST_IGNORE_BATTERY) {
            // Only RESULT_OK re-reads the exemption state; any other cancel leaves the row
            // unchanged, apart from the brand case below.
            if (resultCode == Activity.RESULT_OK) {
                if (batteryItem != null) {
                    batteryItem.setGranted(PermissionChecker.isBatteryOptimizationIgnored());
                    refreshItem(batteryItem);
                }
            } else if (resultCode == Activity.RESULT_CANCELED && "smartisan".equalsIgnoreCase(Build.BRAND)
                    && System.currentTimeMillis() - batteryRequestTime < 300L) {
                // A cancel that comes back almost at once on this brand is counted as granted
                PreferenceHelper.putBoolean("battery_permission_open", true, "permission_guide_file");
                if (batteryItem != null) {
                    batteryItem.setGranted(true);
                    refreshItem(batteryItem);
                }
            }

        }
    }

    /**
     * Redraws one row and then the header. indexOf compares with equals, so an item that is not in
     * the list, null included, gives -1 and nothing is redrawn.
     */
    public void refreshItem(PermissionItem item) {
        int index = permissionItems.indexOf(item);
        if (index >= 0 && index < permissionItems.size()) {
            adapter.notifyItemChanged(index);
            refreshStatusViews();

        }
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY; the chain uses
     * it to skip candidates that this device cannot open.
     */
    public final boolean isIntentResolvable(Intent intent) {
        return getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Finishes only when the activity is not already finishing, so a second call does nothing.
     */
    public static void finishSafely(AbsOneKeyPermissionActivity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves directly only when PermissionChecker reports everything granted; otherwise
        // an exit dialog that ignores outside touches is shown instead.
        if (PermissionChecker.isAllGranted()) {
            super.onBackPressed();
        } else {
            GuideDialog guideDialog = new GuideDialog(this, new ExitDialogListener(this));
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.show();
        }
    }

    /**
     * Redraws the header from PermissionChecker.isAllGranted. All granted gives the success icon,
     * a 0xFF0056FF background and status bar, and the finish label, and logs the event again on
     * every such refresh. Otherwise it shows the failure icon and 0xFFF93656, with the title
     * chosen by source: "src_clean", "src_cool", or the default pair.
     */
    public final void refreshStatusViews() {
        if (PermissionChecker.isAllGranted()) {
            WatchdogReporter.logEvent("permission", "all_permission_granted");
            permissionIcon.setImageResource(R.drawable.permission_open_success);
            topView.setBackgroundColor(0xFF0056FF);
            setStatusBarColor(0xFF0056FF);
            titleView.setText(R.string.okp_open_permission_success);
            contentView.setText(R.string.okp_dont_worry);
            nextButton.setText(R.string.okp_open_finish);
        } else {
            permissionIcon.setImageResource(R.drawable.permission_open_failer);
            topView.setBackgroundColor(0xFFF93656);
            setStatusBarColor(0xFFF93656);
            switch (source) {
                case "src_clean":
                    titleView.setText(R.string.okp_title_src_clean);
                    contentView.setText(R.string.okp_content_func);
                    break;
                case "src_cool":
                    titleView.setText(R.string.okp_title_src_cool);
                    contentView.setText(R.string.okp_content_func);
                    break;
                default:
                    titleView.setText(R.string.okp_title);
                    contentView.setText(R.string.okp_content);
                    break;
            }
            nextButton.setText(R.string.okp_open);
        }
    }

    /**
     * First step of the chain. If it is already granted, the chain moves to the high-power step at
     * index 0. Otherwise candidate index is tried: an unresolvable intent recurses to index + 1,
     * and a launched one also shows its tip type. With two candidates where only the second
     * resolves, index 0 recurses to 1 and launches it; if neither resolves, index 2 runs past the
     * end.
     */
    public void openAutoStartSettings(int index) {
        if (isAutoStartGranted()) {
            openHighPowerSettings(0);
            return;
        }
        Pair<Intent, Integer>[] intentPairArray = getAutoStartPairs();

        if (index < intentPairArray.length && index >= 0) {
            try {
                Intent intent = intentPairArray[index].first;
                if (isIntentResolvable(intent)) {
                    startActivityForResult(intent, REQUEST_CODE_APP_PERMISSION);
                    AbsPermissionTipsActivity.showTips(this, intentPairArray[index].second);
                } else {
                    openAutoStartSettings(index + 1);
                }
            } catch (Exception e) {
                // After a throw the chain waits here; the next result with
                // REQUEST_CODE_APP_PERMISSION resumes at index + 1.
                retryIndex = index + 1;
                retry = true;
                e.printStackTrace();
            }
        } else {
            // Running out of candidates, which happens at once with the empty base array, counts
            // as granted, so later runs skip this step.
            PreferenceHelper.putBoolean("auto_start_permission", true, null);
            refreshAutoStartItem();
            openHighPowerSettings(0);


        }
    }

    /**
     * Second step, the same candidate walk as openAutoStartSettings but with getHighPowerPairs and
     * its own request code; when it is granted or out of candidates it hands over to the
     * notification step.
     */
    public void openHighPowerSettings(int index) {
        if (isHighPowerGranted()) {
            openNotificationSettings(0);
            return;
        }
        Pair<Intent, Integer>[] intentPairArray = getHighPowerPairs();

        if (index < intentPairArray.length && index >= 0) {
            try {
                Intent intent = intentPairArray[index].first;
                if (isIntentResolvable(intent)) {
                    startActivityForResult(intent, REQUEST_CODE_APP_HIGH_POWER_CONSUMPTION);
                    AbsPermissionTipsActivity.showTips(this, intentPairArray[index].second);
                } else {
                    openHighPowerSettings(index + 1);
                }
            } catch (Exception e) {
                retryIndex = index + 1;
                retry = true;
                e.printStackTrace();
            }
        } else {
            PreferenceHelper.putBoolean("high_power_consumption", true, null);
            refreshCoolingItem();
            openNotificationSettings(0);

        }
    }

    /**
     * Third step, with two fixed candidates: the generic listener-settings action, then an
     * explicit Settings component opened on the NotificationAccessSettings fragment, both with tip
     * type 1001. When granted or out of candidates, it goes on to the battery step.
     */
    public void openNotificationSettings(int index) {
        if (PermissionChecker.isNotificationGranted()) {
            requestIgnoreBatteryOptimization();
            return;
        }
        Intent notificationList = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

        Intent specialSettings = new Intent();
        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
        specialSettings.setComponent(component);
        specialSettings.putExtra(":settings:show_fragment", "NotificationAccessSettings");
        Pair<Intent, Integer>[] pairs = new Pair[]{
                new Pair<>(notificationList, 1001),
                new Pair<>(specialSettings, 1001)

        };

        if (index < pairs.length && index >= 0) {
            try {
                Intent intent = pairs[index].first;
                if (isIntentResolvable(intent)) {
                    startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_PERMISSION);
                    AbsPermissionTipsActivity.showTips(this, pairs[index].second);
                } else {
                    openNotificationSettings(index + 1);
                }
            } catch (Exception e) {
                retryIndex = index + 1;
                retry = true;
                e.printStackTrace();

            }
        } else {
            requestIgnoreBatteryOptimization();

        }


    }

    /**
     * Last step, and only on API 23+; below that it does nothing. When the app is already exempt
     * it only refreshes the row. Otherwise it stamps batteryRequestTime and launches the system
     * exemption request for this package. If nothing resolves that request, the chain simply ends
     * here.
     */
    public void requestIgnoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.isBatteryOptimizationIgnored()) {
                if (batteryItem != null) {
                    batteryItem.setGranted(PermissionChecker.isBatteryOptimizationIgnored());
                    refreshItem(batteryItem);
                }
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    if (isIntentResolvable(intent)) {
                        batteryRequestTime = System.currentTimeMillis();
                        startActivityForResult(intent, REQUEST_CODE_SETTING_REQUEST_IGNORE_BATTERY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the auto-start row from the preference flag; an override that returns null drops the
     * row and makes onSafeCreate mark the step as granted.
     */
    public PermissionItem createAutoStartItem() {
        boolean granted = isAutoStartGranted();
        return new PermissionItem(granted ? R.drawable.permission_grant : R.drawable.permission_denied, granted ? R.string.okp_trash_clean_permission_grant : R.string.okp_trash_clean_permission_denied);
    }

    public PermissionItem createCoolingItem() {
        boolean granted = isHighPowerGranted();
        return new PermissionItem(granted ? R.drawable.permission_grant : R.drawable.permission_denied, granted ? R.string.okp_cooling_permission_grant : R.string.okp_cooling_permission_denied);
    }

    /**
     * These two flags are set true only by onSafeCreate (for a dropped row) and when a step runs
     * out of candidates; both default to false.
     */
    public boolean isAutoStartGranted() {
        return PreferenceHelper.getBoolean("auto_start_permission", false);
    }

    public boolean isHighPowerGranted() {
        return PreferenceHelper.getBoolean("high_power_consumption", false);
    }

    /**
     * Called after the flag changes; a dropped (null) row is skipped.
     */
    public void refreshAutoStartItem() {
        if (autoStartItem == null) {
            return;
        }

        boolean granted = isAutoStartGranted();
        autoStartItem.iconRes = granted ? R.drawable.permission_grant : R.drawable.permission_denied;
        autoStartItem.textRes = granted ? R.string.okp_trash_clean_permission_grant : R.string.okp_trash_clean_permission_denied;
        refreshItem(autoStartItem);
    }

    public void refreshCoolingItem() {
        if (coolingItem == null) {
            return;
        }

        boolean granted = isHighPowerGranted();
        coolingItem.iconRes = granted ? R.drawable.permission_grant : R.drawable.permission_denied;
        coolingItem.textRes = granted ? R.string.okp_cooling_permission_grant : R.string.okp_cooling_permission_denied;
        refreshItem(coolingItem);
    }

    /**
     * Non-cancelable confirmation shown after returning from an auto-start screen; what each
     * button does is left to AutoStartDialogListener.
     */
    public void showAutoStartDialog() {
        GuideDialog guideDialog = new GuideDialog(this, new AutoStartDialogListener(this));
        guideDialog.setTitleAndMessage(R.string.okp_dialog_permission_confirm, R.string.okp_dialog_open_auto_start_or_not);
        guideDialog.setButtonTexts(R.string.okp_dialog_close, R.string.okp_dialog_open);
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setCancelable(false);
        guideDialog.show();
    }

    /**
     * Empty by default, so the base class treats the step as granted on first use. Subclasses
     * return (intent, tip type) pairs, which are tried in array order.
     */
    public Pair<Intent, Integer>[] getAutoStartPairs() {
        return new Pair[0];
    }

    public Pair<Intent, Integer>[] getHighPowerPairs() {
        return new Pair[0];
    }

    /**
     * Renders permissionItems directly; after changing an item's fields, call refreshItem so that
     * its row is bound again.
     */
    public class PermissionAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return permissionItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PermissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_one_key_permission, parent, false));
        }

        /**
         * Each row shows the item's icon and text resources as they are at bind time.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
            PermissionItem item = permissionItems.get(position);
            viewHolder.iconView.setImageResource(item.iconRes);
            viewHolder.statusView.setText(item.textRes);

        }

        public class PermissionViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView statusView;

            public PermissionViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_permission_status);
                statusView = itemView.findViewById(R.id.tv_permission_status);

            }
        }
    }


}
