package com.cmcm.cmgame.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The game page's menu fixed in a corner: one icon. */
public class FixedMenuView extends FrameLayout {

    /** Told of the menu's items; the game page acts on none of them. */
    public interface ItemClickListener {
    }

    public final ImageView menuIcon;
    public ItemClickListener listener;

    public FixedMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuIcon = new ImageView(context);
        addView(menuIcon);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
