/*
 * Revenue summary record. revenue_rmb is a long, while the name, image links and user id are
 * strings.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class RevenueBean {

    /**
     * nickname :
     * header_img :
     * ercode_img_url :
     * revenue_rmb : 47
     * user_id : 54
     */

    public String nickname;
    public String header_img;
    public String ercode_img_url;
    public long revenue_rmb;
    public String user_id;
}
