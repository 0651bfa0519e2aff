/*
 * Request parameters for the bind and login calls. The seven core fields are final and set once
 * through a chain of constructors. Nickname and avatar stay settable after construction. Each
 * shorter constructor delegates to the seven-argument one: access_token and password become empty
 * strings when left out, and code and login_type become null. Callers read the values through
 * getters. The string constants supply values for oper_type, type and login_type.
 */
package com.renmelio.personal.fastread.doudou.module.login.retrofit.params;

/**
 * @Description 绑定的时候需要传login_type, 通过login接口登录的时候就不需要传
 */
public final class BindLoginRequestParam {

    private final String oper_type; //操作类型 bind-绑定账号， login-登录
    private final String openid; //第三方openid，若是手机号，sso login接口，此处为access_token
    private final String type; //登录类型 mobile-手机号，weixin-微信，qq-QQ， weibo-微博
    private final String access_token; //用户第三方access_token，若是手机号，此处为密码
    private final String password;
    private final String code;  //获取到的access_token的返回code，若不是微信和QQ，此处请传空
    private final String login_type;  //账号密码登录用password,手机号密码登录用captcha/password
    /**
     * Unlike the fields above, this one is not final, so setNick_name can fill it after
     * construction; the same holds for header_img.
     */
    private String nick_name;  //QQ，微信登录的时候给昵称
    private String header_img; //QQ，微信登录的时候给头像

    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_QQ = "qq";
    //账号密码登录用password,手机号密码登录用captcha/password
    public static final String LOGIN_TYPE_PASSWORD = "password";

    public static final String OPER_TYPE_LOGIN = "login";
    public static final String OPER_TYPE_BIND = "bind";
    /**
     * A third oper_type value, alongside OPER_TYPE_LOGIN and OPER_TYPE_BIND.
     */
    public static final String OPER_TYPE_password_login = "password_login";

    /**
     * Every other constructor ends up here. No argument is checked, so a null is stored exactly as
     * passed.
     */
    public BindLoginRequestParam(String oper_type, String openid, String type,
                                 String access_token, String password, String code,String login_type) {
        this.oper_type = oper_type;
        this.openid = openid;
        this.type = type;
        this.access_token = access_token;
        this.password = password;
        this.code = code;
        this.login_type = login_type;
    }

    public enum OPER_TYPE{
        LOGIN
    }

    /**
     * Example: ("login", id, "qq") yields access_token "", password "", code null and login_type
     * null.
     */
    public BindLoginRequestParam(String oper_type, String openid, String type) {
        this(oper_type, openid, type, "", "", null,null);
    }

    /**
     * Same defaults as above, except that the given access_token is kept.
     */
    public BindLoginRequestParam(String oper_type, String openid, String type, String access_token) {
        this(oper_type, openid, type, access_token, "", null,null);
    }

    /**
     * Keeps access_token and password; only code and login_type fall back to null.
     */
    public BindLoginRequestParam(String oper_type, String openid, String type, String access_token, String password) {
        this(oper_type, openid, type, access_token, password, null,null);
    }

    /**
     * Only login_type is left null here.
     */
    public BindLoginRequestParam(String oper_type, String openid, String type, String access_token, String password, String code) {
    this(oper_type, openid, type, access_token, password, code,null);
    }

    public String getOper_type() {
        return oper_type;
    }

    public String getOpenid() {
        return openid;
    }

    public String getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    @Override
    public String toString() {
        return "BindLoginRequestParam(" +
                "oper_type='" + oper_type + '\'' +
                ", openid='" + openid + '\'' +
                ", type='" + type + '\'' +
                ", access_token='" + access_token + '\'' +
                ", password='" + password + '\'' +
                ", code=" + code +
                ", login_type=" + login_type +
                ", nick_name=" + nick_name +
                ", header_img=" + header_img +
                ')';
    }
}
