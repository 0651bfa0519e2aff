// Stand-in for a GeTui push SDK internal (com.igexin.push.core.bean.j): one stored item.
package com.igexin.push.core.bean;

public class j {
    public final long id;
    public final String content;
    public final byte type;
    public final long time;

    public j(long id, String content, byte type, long time) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.time = time;
    }
}
