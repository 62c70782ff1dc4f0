package com.talrobex.function.messagebox.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.function.R;
import com.talrobex.function.messagebox.MessageBoxStore;

/**
 * The clearing page: it clears the notifications the box keeps, counts them down on screen, then
 * opens the box's list (openMessageList), which shows the result. The app's clearing page answers
 * to ACTION, by which the list opens it.
 */
public abstract class BaseMessageBoxClearActivity extends BaseFrameActivity {

    public static final String ACTION = "com.talrobex.function.messagebox.CLEAR";

    /** How many notifications were cleared. */
    public int cleanCount;
    /** Whether the clean was started from the box's list. */
    public boolean fromBox;
    public ValueAnimator animator;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_box_clear);
        fromBox = getIntent().getBooleanExtra("from_box", false);
        cleanCount = MessageBoxStore.clear();
        TextView countView = findViewById(R.id.message_clear_count);
        animator = ValueAnimator.ofInt(cleanCount, 0);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!destroyed) {
                    openMessageList();
                }
            }
        });
        animator.start();
    }

    /** Opens the box's list, which shows the result of the clean. */
    public abstract void openMessageList();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animator.cancel();
    }
}
