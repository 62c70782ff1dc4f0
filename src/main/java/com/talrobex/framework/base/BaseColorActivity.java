package com.talrobex.framework.base;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Base of the pages that colour their own status bar, given as a colour resource (so the base's
 * transparent one is not applied); their set-up is onCreateActivity.
 */
public abstract class BaseColorActivity extends BaseFrameActivity {

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        applyStatusBar = false;
        onCreateActivity(savedInstanceState);
    }

    public abstract void onCreateActivity(Bundle savedInstanceState);

    @Override
    public void setStatusBarColor(int colorRes) {
        super.setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
