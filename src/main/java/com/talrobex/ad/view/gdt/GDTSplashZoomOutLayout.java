package com.talrobex.ad.view.gdt;

import android.content.Context;
import android.widget.FrameLayout;

/** The small frame a GDT splash ad shrinks into, kept the given margin inside the page's edge. */
public class GDTSplashZoomOutLayout extends FrameLayout {

    public final int margin;

    public GDTSplashZoomOutLayout(Context context, int margin) {
        super(context);
        this.margin = margin;
    }
}
