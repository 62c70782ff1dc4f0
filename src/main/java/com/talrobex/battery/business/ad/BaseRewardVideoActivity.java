package com.talrobex.battery.business.ad;

import com.talrobex.newad.activity.AbsRewardVideoActivityNew;

import unnamed.EventReporter;
import unnamed.SourceNameUtil;

/**
 * A reward video page that reports its events under "reward_video".
 */
public abstract class BaseRewardVideoActivity extends AbsRewardVideoActivityNew {

    public void reportStat(String event) {
        EventReporter.getInstance().report("reward_video", event);
    }

    public String getSourceName(int source) {
        return SourceNameUtil.nameOf(source);
    }
}
