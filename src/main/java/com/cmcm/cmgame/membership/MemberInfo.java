/*
 * Assembles a flat, serializable snapshot of the user's membership. It merges local identity (app
 * id, app name, uid and token read from config and the account manager) with nickname, level,
 * deadline, avatar, benefits and flags from a MemberInfoRes server response. The game bridges turn
 * the result into JSON for the page's getUserVipInfo call.
 */
package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AppInfoUtils;
import unnamed.CubeConfig;

public class MemberInfo {
    public String appId;
    public String appName;
    public long uid;
    public String token;
    public String nickName;
    public int level;
    public long deadline;
    public String avatar;
    public List<String> benefits;
    public boolean vip;
    public boolean first;

    public static MemberInfo fromResponse(MemberInfoRes res) {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.appId = CubeConfig.getAppId();
        memberInfo.appName = AppInfoUtils.getAppName(CubeConfig.getApplication());
        memberInfo.uid = CubeConfig.getUid();
        memberInfo.token = AccountManager.Holder.instance.getToken();
        // res.getBase() is dereferenced four times without a check, so the response must carry a
        // base section.
        memberInfo.nickName = res.getBase().getNickName();
        memberInfo.level = res.getBase().getLevel();
        memberInfo.deadline = res.getBase().getDeadline();
        memberInfo.avatar = res.getBase().getAvatar();
        // The benefits list is assigned by reference, so this object and the response share the
        // same list.
        memberInfo.benefits = res.getBenefits();
        memberInfo.vip = res.isVip();
        memberInfo.first = res.isFirst();

        return memberInfo;
    }
}
