package com.talrobex.function.messagebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.talrobex.framework.base.BaseColorActivity;
import com.talrobex.function.R;
import com.talrobex.function.messagebox.MessageBoxStore;

import unnamed.PermissionChecker;

/**
 * The page that switches the message box on. The box needs notification access: without it the
 * button opens the system's access settings, and coming back with access switches the box on;
 * then the box's list opens in place of this page.
 */
public abstract class BaseMessageBoxOpenActivity extends BaseColorActivity {

    /** Set while the access settings are open, so that coming back with access switches the box on. */
    public boolean waitingForAccess;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.message_box_open);
        setStatusBarColor(R.color.colorPrimary);
        findViewById(R.id.message_box_open_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBox();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForAccess && PermissionChecker.isNotificationGranted()) {
            openBox();
        }
    }

    public void openBox() {
        if (PermissionChecker.isNotificationGranted()) {
            waitingForAccess = false;
            MessageBoxStore.setEnabled(true);
            startActivity(new Intent(BaseMessageListActivity.ACTION).setPackage(getPackageName()));
            finish();
        } else {
            waitingForAccess = true;
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }
}
