/*
 * Asks for external storage write access from a single button and closes once the permission is
 * held. The check runs again on every resume, so a grant made in app settings also closes the
 * screen. The activity is its own PermissionCallback. A denial either clears the rationale flag or
 * opens the app details screen with storage tips of type 1000.
 */
package com.talrobex.function.watchdog.permission.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.talrobex.function.R;
import com.talrobex.function.watchdog.keepalive.PermissionActivity;

import unnamed.PermissionCallback;

public class ApplyPermissionActivity extends PermissionActivity implements PermissionCallback {

    public boolean showRationale;

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBar = false;
        currentActivity = this;
        setContentView(R.layout.activity_apply_permission);
        findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsAndNotify(ApplyPermissionActivity.this, "", ApplyPermissionActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
        // Captured once at creation, before this screen makes its own request; the first denial
        // that follows only clears it.
        showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stores the callback on the activity, then reports granted at once if all the permissions are
     * already held; otherwise it asks the system with request code 9999.
     */
    public static void requestPermissionsAndNotify(ApplyPermissionActivity activity, String desc, PermissionCallback callback, String[] permissions) {
        activity.callback = callback;
        if (activity.hasPermissions(permissions)) {
            if (activity.callback != null) {
                activity.callback.onPermissionGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 9999);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            finish();
        }
    }

    @Override
    public void onPermissionGranted() {
        finish();
    }

    @Override
    public void onPermissionDenied() {
        if (showRationale){
            showRationale = false;
        }else{
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            AbsPermissionTipsActivity.showTips(this, 1000);
        }
    }

    @Override
    public void onPermissionRevoked() {

    }
}
