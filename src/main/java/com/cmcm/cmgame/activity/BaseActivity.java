package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import unnamed.AppEnvironment;

/**
 * Base of the game SDK's pages: creation sets the page's layout (when it names one), then the
 * share receiver, then the views.
 */
public class BaseActivity extends Activity {
    public final String tag = "gamesdk_" + getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initShareResultReceiver();
        initViews();
    }

    /** The page's layout, or 0 for a page that sets its own. */
    public int getLayoutId() {
        return 0;
    }

    public void initShareResultReceiver() {
    }

    public void initViews() {
    }

    /** Colours the status bar; dark font asks for dark status bar icons. */
    public void applyStatusBarStyle(String backgroundColor, boolean isDarkFont) {
        AppEnvironment.setStatusBarColor(this, Color.parseColor(backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
