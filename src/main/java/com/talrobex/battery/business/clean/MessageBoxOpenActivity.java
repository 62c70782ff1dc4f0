/*
 * Gives an explicit entry intent for the base message box open screen, limited to API 18 and up,
 * and tints its status bar common_blue.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.talrobex.function.messagebox.activity.BaseMessageBoxOpenActivity;
import com.power.talrobex.R;

import unnamed.AppEnvironment;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MessageBoxOpenActivity extends BaseMessageBoxOpenActivity {

    public static Intent createIntent() {
        return new Intent(AppEnvironment.context, MessageBoxOpenActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // The color is set after base creation, so it replaces any status bar color the base set
        // during that step.
        setStatusBarColor(R.color.common_blue);
    }
}
