// Stand-in for a GeTui push SDK internal (com.igexin.push.e.c.d): a message to send: a id, d kind, e content, g client id.
package com.igexin.push.e.c;

public class d {
    public int a;
    public String d;
    public String e;
    public String g;
    public long createdAt;

    /** Stamps the message as made now. */
    public void a() {
        createdAt = System.currentTimeMillis();
    }
}
