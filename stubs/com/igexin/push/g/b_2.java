// Stand-in for a GeTui push SDK internal (com.igexin.push.g.b_2): a job whose work is a().
package com.igexin.push.g;

public abstract class b_2 implements Runnable {
    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
