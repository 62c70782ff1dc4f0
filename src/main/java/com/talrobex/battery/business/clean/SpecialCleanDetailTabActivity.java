/*
 * Builds the explicit intent for the base special clean detail tabs. It carries the type int and
 * the CategoryInfo under the extra names type and data.
 */
package com.talrobex.battery.business.clean;

import android.content.Intent;

import com.clean.sdk.wxqq.BaseSpecialCleanDetailTabActivity;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;

import unnamed.AppEnvironment;

public class SpecialCleanDetailTabActivity extends BaseSpecialCleanDetailTabActivity {

    public static Intent createIntent(int type, CategoryInfo data) {
        Intent intent = new Intent(AppEnvironment.context,SpecialCleanDetailTabActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("data",data);
        return intent;
    }

}
