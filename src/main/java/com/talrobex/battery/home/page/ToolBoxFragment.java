/*
 * Builds the toolbox screen as a list of text rows, one per tool screen. onCreateView creates each
 * screen's intent once and hands it to addTool. addTool inflates a row, labels it and starts that
 * same intent on every tap. Rows appear in the order of the addTool calls.
 */
package com.talrobex.battery.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.power.talrobex.R;
import com.talrobex.battery.business.app.AppManageActivity;
import com.talrobex.battery.business.app.AppNecessaryActivity;
import com.talrobex.battery.business.battery.MonitorBatteryInfoActivity;
import com.talrobex.battery.business.clean.CoolingDownActivity;
import com.talrobex.battery.business.clean.DeepClearActivity;
import com.talrobex.battery.business.clean.MemoryBoostActivity;
import com.talrobex.battery.business.clean.MessageBoxOpenActivity;
import com.talrobex.battery.business.clean.TrashCleanActivity;
import com.talrobex.battery.business.clean.WxCleanActivity;
import com.talrobex.framework.base.BaseFragment;

/**
 * The toolbox page: one entry for each tool screen, opening it with its own intent.
 */
public class ToolBoxFragment extends BaseFragment {

    public static ToolBoxFragment newInstance() {
        return new ToolBoxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbox, container, false);
        // Rows are appended to this container in call order, so the order of the calls below is
        // the order on screen.
        LinearLayout list = view.findViewById(R.id.ll_toolbox_list);
        // Each intent is built once, when the view is created, and the same instance is reused for
        // every tap on its row.
        addTool(inflater, list, R.string.tool_junk_clean, TrashCleanActivity.createIntent());
        addTool(inflater, list, R.string.tool_memory_boost, MemoryBoostActivity.createIntent());
        addTool(inflater, list, R.string.tool_cooling, CoolingDownActivity.createIntent());
        addTool(inflater, list, R.string.tool_wx_clean, WxCleanActivity.createIntent());
        addTool(inflater, list, R.string.tool_deep_clean, DeepClearActivity.createIntent());
        addTool(inflater, list, R.string.tool_notification_clean, MessageBoxOpenActivity.createIntent());
        addTool(inflater, list, R.string.toolbox_app_manage, AppManageActivity.createIntent());
        addTool(inflater, list, R.string.install_necessary_title, AppNecessaryActivity.createIntent());
        addTool(inflater, list, R.string.toolbox_battery_info, MonitorBatteryInfoActivity.createIntent());
        return view;
    }

    public void addTool(LayoutInflater inflater, LinearLayout list, int titleRes, final Intent intent) {
        // attachToRoot is false so inflate returns the row itself, which the cast needs; with true
        // it would return the container. The layout's root must be a TextView.
        TextView entry = (TextView) inflater.inflate(R.layout.item_toolbox, list, false);
        entry.setText(titleRes);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        // The row is attached here, explicitly, after its text and listener are set.
        list.addView(entry);
    }
}
