package com.clean.sdk.explain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;

import unnamed.PermissionPageConfig;

/**
 * Stand-in for the cleaning SDK's storage permission page (the SDK cannot be had). It explains
 * why storage access is needed, in the look createPageConfig gives, and asks for
 * WRITE_EXTERNAL_STORAGE. Once the permission is held it starts the wrapped intent
 * (extra_key_jump), marked with extra_key_jump = true so that page does not ask again, and
 * closes; back starts extra_key_jump_back when there is one.
 */
public abstract class BaseApplyPermissionActivity extends BaseCleanActivity {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public abstract PermissionPageConfig createPageConfig();

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            jump();
            return;
        }
        PermissionPageConfig config = createPageConfig();
        setStatusBarColor(config.primaryColorRes);
        findViewById(R.id.clean_sdk_root).setBackgroundResource(config.backgroundDrawableRes);
        titleView.setBackgroundColor(config.primaryColor);
        titleView.setText(R.string.clean_sdk_permission_title);
        statusView.setTextColor(ContextCompat.getColor(this, config.textColorRes));
        statusView.setText(R.string.clean_sdk_permission_explain);
        showAction(config.grantTextRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(BaseApplyPermissionActivity.this, new String[]{PERMISSION}, 1);
            }
        });
        actionButton.setBackgroundColor(config.primaryColor);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            jump();
        } else {
            statusView.setText(R.string.clean_sdk_permission_denied);
        }
    }

    @Override
    public void onBackPressed() {
        Intent back = getIntent().getParcelableExtra("extra_key_jump_back");
        if (back != null) {
            startActivity(back);
        }
        finish();
    }

    private void jump() {
        Intent target = getIntent().getParcelableExtra("extra_key_jump");
        if (target != null) {
            startActivity(target.putExtra("extra_key_jump", true));
        }
        finish();
    }
}
