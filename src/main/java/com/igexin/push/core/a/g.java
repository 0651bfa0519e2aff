/*
 * Task body that builds a phone-info bean and serialises it with a.a, stopping early when that
 * yields null. The string is stored as a record of type byte 5 in the info store when that store
 * exists. It is also wrapped in an outgoing task passed to e_2.a().h() under the key "C-" plus
 * f.r. Every Throwable is swallowed, so a failure at any step just ends the run silently.
 */
package com.igexin.push.core.a;

import com.igexin.push.core.bean.a;
import com.igexin.push.core.e_2;
import com.igexin.push.g.b_2;

class g extends b_2 {
    final f a_6;

    g(f owner) {
        this.a_6 = owner;
    }

    @Override
    public void a() {
        try {
            a phoneInfo = new a();
            // The bean's own n field supplies the timestamp used for both the stored record and
            // the outgoing task.
            long currentTime = phoneInfo.n;
            String phoneInfoStr = a.a(phoneInfo);
            if (phoneInfoStr == null) {
                return;
            }

            com.igexin.b.a.c.b.a("addphoneinfo");

            com.igexin.push.core.c.d infoStore = com.igexin.push.core.c.d.a();
            if (null != infoStore) {
                com.igexin.push.core.bean.j item = new com.igexin.push.core.bean.j(currentTime, phoneInfoStr, (byte) 5, currentTime);
                infoStore.a(item);
            }

            com.igexin.push.e.c.d task = new com.igexin.push.e.c.d();
            task.a();
            // Narrowing cast keeps only the low 32 bits of the long timestamp.
            task.a = (int) currentTime;
            task.d = "17258000";
            task.e = phoneInfoStr;
            task.g = com.igexin.push.core.f.r;

            e_2.a().h().a("C-" + com.igexin.push.core.f.r, task);
            // h.a().d(f.z) runs only when b.a(f.A, f.z) returns false.
            if (!com.igexin.b.b.a.a(com.igexin.push.core.f.A, com.igexin.push.core.f.z)) {
                com.igexin.push.core.c.h.a().d(com.igexin.push.core.f.z);
            }
        } catch (Throwable ignore) {

        }

    }
}
