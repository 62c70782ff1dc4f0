package com.talrobex.framework.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.AppEnvironment;

/**
 * Base of the app's own pages. Subclasses do their set-up in onSafeCreate; unless a page turns
 * applyStatusBar off there, its status bar is made transparent so the page's own top colour shows.
 */
public abstract class BaseFrameActivity extends FragmentActivity {

    public Activity currentActivity;
    public boolean applyStatusBar = true;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSafeCreate(savedInstanceState);
        if (applyStatusBar) {
            setStatusBarColor(0);
        }
    }

    public abstract void onSafeCreate(Bundle savedInstanceState);

    public void setStatusBarColor(int color) {
        AppEnvironment.setStatusBarColor(this, color);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
