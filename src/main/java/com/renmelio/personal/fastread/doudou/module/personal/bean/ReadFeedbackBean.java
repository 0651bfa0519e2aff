package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * Whether the user has read the replies to their feedback: is_read "0" means an unread reply.
 */
public class ReadFeedbackBean {
    public String is_read;
}
