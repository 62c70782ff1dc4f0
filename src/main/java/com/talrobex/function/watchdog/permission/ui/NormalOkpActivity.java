package com.talrobex.function.watchdog.permission.ui;

/**
 * The one-key permission page for ROMs without a brand page: no auto-start or high-power screens,
 * so those steps pass at once and the chain asks for notification access and the battery exemption.
 */
public class NormalOkpActivity extends AbsOneKeyPermissionActivity {
}
