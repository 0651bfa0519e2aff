/*
 * Lazily created singleton that wraps one MyAES instance. encrypt and decrypt catch any exception
 * and return the input string, and clear is passed through to the wrapped instance.
 */
package com.renmelio.common.fastread.doudou.common.security;

import android.text.TextUtils;

public class SecretManager {

    private static final String TAG = SecretManager.class.getSimpleName();

    private static volatile SecretManager sInstance = null;

    public static SecretManager getInstance() {
        // Every call takes the class lock, not only the first.
        synchronized (SecretManager.class) {
            if (sInstance == null) {
                sInstance = new SecretManager();
            }
        }
        return sInstance;
    }

    private SecretManager() {
        mSecurity = new MyAES();
    }

    private ISecurity mSecurity;


    public String encrypt(String s) {
        // Null or empty input is returned unchanged without touching the key.
        if (TextUtils.isEmpty(s)) return s;
        try {
            return mSecurity.encrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller receives the original plaintext.
            return s;
        }
    }

    public String decrypt(String s) {
        // Null or empty input yields "".
        if (TextUtils.isEmpty(s)) return "";
        try {
            return mSecurity.decrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    public void clear() {
        if (mSecurity != null) {
            mSecurity.clear();
        }
    }

}
