package com.cmcm.cmgame.bean;

/** The game SDK's user: id, token and the payload that restores the account. */
public class UserInfoBean {
    private long uid;
    private String token;
    private String restorePayLoad;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }
}
