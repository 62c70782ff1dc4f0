/*
 * A FrameLayout that adds no children of its own; it keeps the game page's item listener in a
 * public field set through setClickItemListener.
 */
package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.FloatMenuListener;

/** The game page's floating menu button. */
public class FloatMenuView extends FrameLayout {
    public FloatMenuListener.ItemClickListener listener;

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickItemListener(FloatMenuListener.ItemClickListener listener) {
        this.listener = listener;
    }
}
