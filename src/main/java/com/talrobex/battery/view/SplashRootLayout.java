package com.talrobex.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The splash page's root: while it steals events, touches don't reach the page below. */
public class SplashRootLayout extends FrameLayout {

    public boolean shouldStealEvent = true;

    public SplashRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldStealEvent(boolean shouldStealEvent) {
        this.shouldStealEvent = shouldStealEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return shouldStealEvent || super.onInterceptTouchEvent(event);
    }
}
