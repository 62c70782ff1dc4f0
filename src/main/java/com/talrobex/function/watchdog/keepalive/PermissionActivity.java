/*
 * Checks runtime permissions through AppEnvironment and turns the platform's request result into a
 * single granted or denied call on callback. A subclass must set callback before the result
 * arrives, or the result is dropped after the superclass has handled it.
 */
package com.talrobex.function.watchdog.keepalive;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.AppEnvironment;
import unnamed.PermissionCallback;

/**
 * A page that asks for runtime permissions: the request's result goes to callback, granted only
 * when every permission asked for was granted.
 */
public abstract class PermissionActivity extends BaseFrameActivity {
    public PermissionCallback callback;

    public boolean hasPermission(String permission) {
        return AppEnvironment.hasPermission(this, permission);
    }

    /**
     * An empty array returns true, since no permission is missing.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback == null) {
            return;
        }
        // An empty result array, which the platform gives when a request is interrupted, starts as
        // false and so counts as denied; results {GRANTED, DENIED} also end false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }
}
