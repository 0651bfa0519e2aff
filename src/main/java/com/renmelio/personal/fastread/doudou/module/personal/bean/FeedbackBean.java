package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

// 反馈信息

public class FeedbackBean {

    /**
     * id : 1
     * user_id : 0
     * public_name : 游客2753
     * contact :
     * content : 1231233
     * image :
     * createtime : 1531205081
     * is_through : 1
     * source : renmelio
     * app_version : 2
     * phone_type : app_reader
     * suggest_reply : {"id":"1","suggest_id":"1","content":"121212","createtime":"1531206280"}
     */
    public String id;
    /**
     * All ids and times are strings. The sample shows contact and image as empty strings rather
     * than absent.
     */
    public String user_id;
    public String public_name;
    public String contact;
    public String content;
    public String image;
    public String createtime;
    public String is_through;
    public String source;
    public String app_version;
    public String phone_type;
    /**
     * Null until a reply is assigned, so check before reading its fields.
     */
    public FeedbackReply suggest_reply;
    /**
     * This is separate from the single image string, and it is null until assigned.
     */
    public List<Image> image_info;

    public static class Image {
      public String image;
    }
}
