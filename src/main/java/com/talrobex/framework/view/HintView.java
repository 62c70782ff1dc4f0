package com.talrobex.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stands in for a list while it loads or is empty: a spinner and/or a message with a detail line. */
public class HintView extends LinearLayout {

    /** LOADING shows the spinner, EMPTY only the texts, HINDDEN hides the view. */
    public enum State {
        LOADING, EMPTY, HINDDEN
    }

    public State state;
    public final ProgressBar progress;
    public final TextView message;
    public final TextView detail;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        detail = new TextView(context);
        message.setGravity(Gravity.CENTER);
        detail.setGravity(Gravity.CENTER);
        addView(progress);
        addView(message);
        addView(detail);
    }

    public void setState(State state, String message, String detail) {
        this.state = state;
        setVisibility(state == State.HINDDEN ? GONE : VISIBLE);
        progress.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        this.message.setText(message);
        this.message.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        this.detail.setText(detail);
        this.detail.setVisibility(TextUtils.isEmpty(detail) ? GONE : View.VISIBLE);
    }
}
