/*
 * Builds the entry intent for the base message box clean screen. When the list is opened, it
 * passes its clean count and from_box flag on to MessageListActivity.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;

import androidx.annotation.RequiresApi;

import com.talrobex.function.messagebox.activity.BaseMessageBoxClearActivity;
import com.power.talrobex.R;

import unnamed.AppEnvironment;

@RequiresApi(18)
public class MessageBoxClearActivity extends BaseMessageBoxClearActivity {

    public static Intent createIntent(boolean fromBox) {
        Intent intent = new Intent(AppEnvironment.context, MessageBoxClearActivity.class);
        intent.putExtra("from_box", fromBox);
        return intent;
    }

    @Override
    public void openMessageList() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("clean_msg_count", cleanCount);
        intent.putExtra("from_box", fromBox);
        startActivity(intent);
        // The slide animation is set right after startActivity so it applies to this transition.
        // The screen then finishes, so back does not return to it.
        overridePendingTransition(R.anim.right_enter_anim, R.anim.left_exit_anim);
        finish();
    }
}
