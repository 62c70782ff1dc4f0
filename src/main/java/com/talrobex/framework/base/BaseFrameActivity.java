package com.talrobex.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AppEnvironment;

/**
 * Base of the app's own pages. Subclasses do their set-up in onSafeCreate; unless a page turns
 * applyStatusBar off there, its status bar is made transparent so the page's own top colour shows.
 */
public abstract class BaseFrameActivity extends FragmentActivity {

    public Activity currentActivity;
    public boolean applyStatusBar = true;
    public boolean destroyed;
    /** Closes the page: the listener of the pages' back buttons. */
    public final View.OnClickListener finishOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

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

    /**
     * Replaces the page's shown fragment with the given one, in the same container, with the
     * enter and exit animations; allowStateLoss commits even after the page saved its state.
     */
    public void switchFragment(Fragment fragment, int enterAnim, int exitAnim, boolean allowStateLoss) {
        int containerId = 0;
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown.getId() != 0) {
                containerId = shown.getId();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim).replace(containerId, fragment);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
