/*
 * One admin reply, tied to its feedback by suggest_id; FeedbackBean carries it as suggest_reply.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * 管理员回复
 */

public class FeedbackReply {

    /**
     * id : 1
     * suggest_id : 1
     * content : 121212
     * createtime : 1531206280
     */
    public String id;
    public String suggest_id;
    public String content;
    public String createtime;
}
