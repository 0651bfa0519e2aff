// Stand-in for a GeTui push SDK internal (com.igexin.b.a.d.e): the base of its queued tasks, as the first commit's com.igexin.push.b.d uses it.
package com.igexin.b.a.d;

public abstract class e {
    /** Set when the task is cancelled; a cancelled task is not run. */
    public boolean n_2;
    /** Set when the task is over. */
    public boolean I;
    private final int type;

    public e(int type) {
        this.type = type;
    }

    /** The task's kind. */
    public int b() {
        return type;
    }

    /** The task's work. */
    public void b_() {
    }

    /** Clean-up after the work. */
    public void c() {
        I = true;
    }

    /** Cancels the task. */
    public void d() {
        n_2 = true;
    }

    /** Called when the task fails. */
    public void e() {
    }
}
