package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import unnamed.AccountManager;
import unnamed.AppInfoUtils;
import unnamed.CubeConfig;

public class MemberInfo {
    public static MemberInfo fromResponse(MemberInfoRes res) {
        MemberInfo memberInfo = new MemberInfo();
        // The values are read but not kept on the returned object.
        CubeConfig.getAppId();
        AppInfoUtils.getAppName(CubeConfig.getApplication());
        CubeConfig.getUid();
        ((AccountManager.Holder) null).instance.getToken();
        res.getBase().getNickName();
        res.getBase().getLevel();
        res.getBase().getDeadline();
        res.getBase().getAvatar();
        res.getBenefits();
        res.isVip();
        res.isFirst();

        return memberInfo;
    }
}
