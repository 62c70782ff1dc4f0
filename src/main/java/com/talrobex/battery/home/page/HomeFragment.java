package com.talrobex.battery.home.page;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.home.MainActivity;
import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.framework.base.BaseFragment;

/**
 * The home page: the battery percent, the battery score and when they were read, over the safe
 * or warning state the main page chooses.
 */
public class HomeFragment extends BaseFragment {

    public TextView percentView;
    public TextView scoreView;
    public TextView stateView;
    public TextView timeView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        percentView = view.findViewById(R.id.tv_home_battery_percent);
        scoreView = view.findViewById(R.id.tv_home_score);
        stateView = view.findViewById(R.id.tv_home_state);
        timeView = view.findViewById(R.id.tv_home_update_time);
        // Shows the last reading at once, also when the main page opens again in this process.
        ((MainActivity) requireActivity()).refreshHomeInfo();
        return view;
    }

    public void showSafeState() {
        stateView.setText(R.string.home_state_safe);
    }

    public void showWarningState() {
        stateView.setText(R.string.home_state_warning);
    }

    public void updateBatteryInfo(BatteryInfo info, int score, long time) {
        if (info != null) {
            percentView.setText(getString(R.string.home_battery_percent, info.percent));
        }
        scoreView.setText(getString(R.string.home_score, score));
        timeView.setText(getString(R.string.home_update_time, DateFormat.format("HH:mm", time)));
    }
}
