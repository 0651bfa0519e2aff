// Stand-in for a GeTui push SDK internal (com.igexin.push.core.e_2): the core, with its database (k, in memory) and its message sender (h).
package com.igexin.push.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.core.c.h;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final SQLiteOpenHelper database = new SQLiteOpenHelper(null, null, null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    private e_2() {
    }

    public static e_2 a() {
        return INSTANCE;
    }

    public SQLiteOpenHelper k() {
        return database;
    }

    public h h() {
        return h.a();
    }
}
