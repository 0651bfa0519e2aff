/*
 * Holds one collecting user's public profile fields as parsed from a response.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class CollectUserBean {

    public String headimgurl;
    public String nickname;
    public int sex;
    public String user_id;
}
