package com.talrobex.battery.business.m.luckymoney;

import com.talrobex.battery.business.ad.BaseRewardVideoActivity;

import unnamed.AdLogger;

/**
 * The lucky-money reward video page: it plays the reward video of extra "extra_ad_pos".
 */
public class RedEnvelopeRewardVideoActivity extends BaseRewardVideoActivity {

    @Override
    public void onRewardAdShow(int type, int code, String message) {
        reportStat("excitation_show_" + getSourceName(type));
    }

    @Override
    public void onRewardAdError(int code, String message) {
        AdLogger.d("ad_log", "reward video error " + code + ": " + message);
        reportStat("excitation_error_" + code);
        closePage(false);
    }
}
