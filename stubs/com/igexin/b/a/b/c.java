// Stand-in for a GeTui push SDK internal (com.igexin.b.a.b.c): the task queue; a(task) adds, c() runs what is queued.
package com.igexin.b.a.b;

import com.igexin.b.a.d.e;

import java.util.ArrayDeque;
import java.util.Queue;

public class c {
    private static final c INSTANCE = new c();
    private final Queue<e> tasks = new ArrayDeque<>();

    public static c b() {
        return INSTANCE;
    }

    public void a(e task) {
        tasks.add(task);
    }

    public void c() {
        e task;
        while ((task = tasks.poll()) != null) {
            if (task.n_2) {
                continue;
            }
            try {
                task.b_();
            } catch (RuntimeException ex) {
                task.e();
            }
            task.c();
        }
    }
}
