/*
 * Supplies the look of the base permission request screen: primary color, background, text color,
 * grant button text, and the primary color resolved to an int.
 */
package com.talrobex.battery.business.clean;

import androidx.core.content.ContextCompat;

import com.clean.sdk.explain.BaseApplyPermissionActivity;
import com.power.talrobex.R;

import unnamed.PermissionPageConfig;

/**
 * 本地申请手机权限界面
 *
 */

public class ApplyPermissionActivity extends BaseApplyPermissionActivity {
    @Override
    public PermissionPageConfig createPageConfig() {
        PermissionPageConfig.PermissionPageConfigBuilder builder = new PermissionPageConfig.PermissionPageConfigBuilder();
        builder.primaryColorRes = R.color.colorPrimary;
        builder.backgroundDrawableRes = R.drawable.permission_bg;
        builder.textColorRes = R.color.white;
        builder.grantTextRes = R.string.grant_permission;
        // colorPrimary is stored twice: above as a resource id, and here as a resolved color value
        // from ContextCompat.
        builder.primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        return new PermissionPageConfig(builder, null);
    }
}
