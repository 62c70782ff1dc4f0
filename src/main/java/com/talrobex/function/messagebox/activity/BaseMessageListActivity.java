package com.talrobex.function.messagebox.activity;

import com.talrobex.framework.base.BaseFrameActivity;

/**
 * Base of the notification list page, which also hosts the result flow's fragments once its
 * notifications are cleaned.
 */
public abstract class BaseMessageListActivity extends BaseFrameActivity {

    /** Whether the notification list takes touches; the result animation turns it off. */
    public abstract void setMessageListEnabled(boolean enabled);
}
