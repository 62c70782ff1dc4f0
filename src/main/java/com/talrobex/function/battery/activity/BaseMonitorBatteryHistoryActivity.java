package com.talrobex.function.battery.activity;

/**
 * The battery history page as the monitor pages open it.
 */
public class BaseMonitorBatteryHistoryActivity extends BaseBatteryHistoryActivity {
}
