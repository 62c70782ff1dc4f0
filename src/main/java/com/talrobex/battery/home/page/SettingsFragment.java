/*
 * Builds the settings screen: a battery-notification switch, a kill-process switch and a version
 * line. The notification switch stores its preference inverted in the batteryMonitor file and also
 * starts or stops BatteryPowerService at once. The kill-process switch goes through bindSwitch,
 * which stores its key uninverted. The version comes from the package manager and is hidden if the
 * lookup fails.
 */
package com.talrobex.battery.home.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.business.battery.BatteryPowerService;
import com.talrobex.framework.base.BaseFragment;

import unnamed.AppEnvironment;
import unnamed.PowerServiceLauncher;
import unnamed.PreferenceHelper;

/**
 * The settings page: the switches for the settings the app reads (the ongoing battery
 * notification, and closing background apps in smart mode) and the app's version.
 */
public class SettingsFragment extends BaseFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Ticked while the battery notification shows, that is while the value is false.
        CompoundButton notify = view.findViewById(R.id.sw_setting_notify_power);
        // The initial tick comes from PowerServiceLauncher.isEnabled rather than from reading the
        // preference here; it is set before the listener is attached, so it triggers no write.
        notify.setChecked(PowerServiceLauncher.isEnabled());
        notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The stored value is the negation of the tick: ticking writes false and unticking
                // writes true.
                PreferenceHelper.putBoolean("sp_setting_notify_monitorpower_enable", !checked, "batteryMonitor");
                if (checked) {
                    BatteryPowerService.startMonitorNotify();
                } else {
                    // Turning the switch off stops the service through the app-wide context rather
                    // than the fragment's own.
                    AppEnvironment.context.stopService(BatteryPowerService.createPowerChangeIntent(0));
                }
            }
        });
        // Stored as-is with a default of false, so it is unticked until the user turns it on.
        bindSwitch(view.findViewById(R.id.sw_setting_kill_process), "app.smart.mode.killprocess", null);
        TextView version = view.findViewById(R.id.tv_setting_version);
        try {
            version.setText(getString(R.string.setting_version,
                    requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName));
        } catch (Exception e) {
            version.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sets the switch from the stored value, which defaults to false, before attaching the
     * listener, so the initial setChecked writes nothing. After that, every toggle writes the new
     * state straight back under the same key and file.
     */
    private static void bindSwitch(CompoundButton button, final String key, final String file) {
        button.setChecked(PreferenceHelper.getBoolean(key, false, file));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                PreferenceHelper.putBoolean(key, checked, file);
            }
        });
    }

}
