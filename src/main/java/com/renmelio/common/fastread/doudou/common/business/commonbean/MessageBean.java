/*
 * Represents one message entry for a multi-type list adapter, whose view type comes from the
 * style_type string rather than from the constructor argument. A message may carry nested
 * sub-messages, each with its own link, image and title.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.text.TextUtils;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

public class MessageBean extends MultiItemEntity {

    public static final int TYPE_MESSAGE_ONE = 1;
    public static final int TYPE_MESSAGE_TWO = 2;
    public static final int TYPE_MESSAGE_THREE = 3;
    public static final int TYPE_MESSAGE_NOTIFY = 4;

    public NotifyBean notify;
    public String extras;
    public long createtime;
    public List<SubMessageBean> messages;
    public String message_id;

    public String img_url;
    public String title;
    public String link_type;
    public String url;

    public String style_type;

    public int is_read;

    /**
     * Starts as type 1, but getItemType replaces that value whenever it is called.
     */
    public MessageBean() {
        super(TYPE_MESSAGE_ONE);
    }

    public MessageBean(int itemType) {
        super(itemType);
    }

    public static final class SubMessageBean {
        public String link_type;
        public String img_url;
        public String url;
        public String title;
    }

    /**
     * Recomputes itemType on each call and overwrites whatever the constructor set. A null or
     * empty style_type gives 3; otherwise the string is parsed, so "2" yields 2 and a non-numeric
     * value such as "a" throws NumberFormatException.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(style_type)) {
            itemType = 3;
        } else {
            itemType = Integer.parseInt(style_type);
        }
        return itemType;
    }
}
