/*
 * Parses the member server's JSON answer in the constructor. The required "base" object becomes
 * the profile, and the optional "benefits" array becomes a list of strings. "is_vip" and
 * "is_first" become flags. Every field is set once there and read through getters.
 */
package com.cmcm.cmgame.membership.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The member server's answer about the user's membership. */
public class MemberInfoRes {

    /** The member's profile. */
    public static class Base {
        private final String nickName;
        private final int level;
        private final long deadline;
        private final String avatar;

        /**
         * The opt readers give an empty string or 0 for a missing key, so a profile without
         * "deadline" gets deadline 0 instead of failing.
         */
        Base(JSONObject json) {
            nickName = json.optString("nick_name");
            level = json.optInt("level");
            deadline = json.optLong("deadline");
            avatar = json.optString("avatar");
        }

        public String getNickName() {
            return nickName;
        }

        public int getLevel() {
            return level;
        }

        public long getDeadline() {
            return deadline;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    private final Base base;
    private final List<String> benefits = new ArrayList<>();
    private final boolean vip;
    private final boolean first;

    public MemberInfoRes(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when "base" is missing or is not an object, so this
        // is the one key the answer must carry.
        base = new Base(json.getJSONObject("base"));
        JSONArray list = json.optJSONArray("benefits");
        // optJSONArray gives null for a missing or non-array "benefits", and the null check in the
        // loop condition then leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            benefits.add(list.getString(i));
        }
        // optBoolean gives false for a missing key, so an answer without these flags reads as not
        // VIP and not first.
        vip = json.optBoolean("is_vip");
        first = json.optBoolean("is_first");
    }

    public Base getBase() {
        return base;
    }

    /**
     * Returns the field's list itself, so a caller's changes to it show in this object.
     */
    public List<String> getBenefits() {
        return benefits;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isFirst() {
        return first;
    }
}
