// Stand-in for a GeTui push SDK internal (com.igexin.push.b.c): a task that a database task hands on to the queue.
package com.igexin.push.b;

public abstract class c extends com.igexin.b.a.d.e {
    public c() {
        super(1);
    }
}
