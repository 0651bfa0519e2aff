/*
 * Abstract base for database tasks. b_() opens the writable database from the core singleton and
 * runs the subclass's a(). If g was set, it then hands g to a dispatcher and calls its c(). c()
 * closes the cursor e when one is still open, and d() only sets two inherited flags. b() is final
 * and returns the same constant for every subclass.
 */
package com.igexin.push.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.b.a.d.e;
import com.igexin.push.config.l;
import com.igexin.push.core.e_2;

public abstract class d extends e {
    private static final String a_6 = l.a;

    protected Cursor e;

    /**
     * Values handed in by the second constructor; null when the no-argument constructor is used.
     */
    protected ContentValues f_3;
    protected SQLiteDatabase d;

    public c g;

    public d() {
        super(1);
    }

    public d(ContentValues contentValues) {
        super(1);
        this.f_3 = contentValues;
    }

    public abstract void a();

    @Override
    public final int b() {
        return -2147483640;
    }

    @Override
    public void b_() {
        super.b_();
        // Fetched on every run before a() so subclasses can use d directly.
        d = e_2.a().k().getWritableDatabase();
        a();
        // g is optional; when a subclass leaves it null, nothing is dispatched after a().
        if (g != null) {
            com.igexin.b.a.b.c.b().a(g);
            com.igexin.b.a.b.c.b().c();
        }
    }

    @Override
    public void c() {
        super.c();
        if (e != null && !e.isClosed()) {
            try {
                e.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void d() {
        this.n_2 = true;
        this.I = true;
    }

    @Override
    public void e() {
        // do nothing
    }

}
