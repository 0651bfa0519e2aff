/*
 * Carries the outcome of a third-party authorization to whoever listens for it. The authorization
 * kind, the success flag and the login-versus-bind flag are fixed at construction. The account
 * details (openid, access_token, nickname, headimgurl) are set afterwards through setters and stay
 * null until then, so a receiver should check isSuccess before reading them.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * Result of a third-party authorization (type "WEIXIN"...): isLogin tells a login from a bind.
 */
public class ThirdEvent {
    private String type;
    private boolean isSuccess;
    private boolean isLogin;
    private String openid;
    private String access_token;
    private String nickname;
    private String headimgurl;

    /**
     * Only the three flags are set here, so a failed result can be built this way and never get
     * the account fields.
     */
    public ThirdEvent(String type, boolean isSuccess, boolean isLogin) {
        this.type = type;
        this.isSuccess = isSuccess;
        this.isLogin = isLogin;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
