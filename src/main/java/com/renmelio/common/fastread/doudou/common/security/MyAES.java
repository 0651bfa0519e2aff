/*
 * Implements ISecurity with AES/CBC/PKCS5Padding under a 128-bit key. On first use the key is
 * derived by PBKDF2 from a passcode, the current time, the device ID and a random salt. It is then
 * saved Base64-encoded across two preference entries, and later runs decode the saved key instead
 * of deriving a new one. encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses it.
 * clear() drops the cached key and empties both entries, so the next call creates a new key and
 * text encrypted earlier can no longer be decrypted.
 */
package com.renmelio.common.fastread.doudou.common.security;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

class MyAES implements ISecurity {

    private static final String PBKDF2_PASSCODE = "wetalk_txt";
    private static final int PBKDF2_HASH_ROUNDS = 10000;
    /**
     * The size is in bits, giving a 16-byte key. Because the key also serves as the IV, this
     * length must stay 16 bytes to match the AES block size.
     */
    static final int PBKDF2_KEY_SIZE = 128;
    /**
     * The size is in bits; randomBytes divides it by 8, giving a 64-byte salt.
     */
    private static final int PBKDF2_SALT_SIZE = 512;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "utf-8";

    private final SecureRandom mRng = new SecureRandom();

    // The secret key bytes double as the IV.
    private Cipher getCipher(int mode) {
        // getSecretKey is synchronized and caches its result, so both calls return the same bytes.
        SecretKeySpec keySpec = new SecretKeySpec(getSecretKey(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(getSecretKey());
        // If setup throws, the exception is printed and null is returned.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, keySpec, ivSpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Derives the key with PBKDF2-HMAC-SHA1 and returns null if derivation fails.
     */
    private javax.crypto.SecretKey buildCharArrayKey(char[] password, byte[] salt, int hashRounds) {
        try {
            PBEKeySpec ks = new PBEKeySpec(password, salt, PBKDF2_HASH_ROUNDS, PBKDF2_KEY_SIZE);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(ks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * len is in bits, so 512 yields 64 bytes.
     */
    private byte[] randomBytes(int len) {
        byte[] b = new byte[len / 8];
        mRng.nextBytes(b);
        return b;
    }

    /**
     * Cached key, which is null until first use and again after clear().
     */
    private byte[] mScretKey;

    private static final String SHARED_SECURITY_NAME = "wt_secdb_name";
    private static final String SHARED_KEY_SALT = "wt_salt_user_key";
    private static final String SHARED_KEY_RADOM = "wt_secure_radom_key";

    // The key is kept Base64-encoded, split into two preference entries.
    private synchronized byte[] getSecretKey() {
        if (mScretKey == null) {
            Context context = MainApplication.getAppContext();
            String keySalt = (String) StorageUtils.getPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_SALT, String.class);
            String keyRaddom = (String) StorageUtils.getPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_RADOM, String.class);
            // Joining the two entries restores the single Base64 string that was split when the
            // key was saved.
            keySalt = keySalt + keyRaddom;

            // Empty on first use, or after clear() has set both entries to "".
            if (TextUtils.isEmpty(keySalt)) {
                byte[] salt = randomBytes(PBKDF2_SALT_SIZE);
                // getKey includes the current time, so derivation cannot be repeated. Saving the
                // result is what keeps the key stable across runs.
                mScretKey = buildCharArrayKey(getKey(), salt, PBKDF2_HASH_ROUNDS).getEncoded();
                String szHex = Base64.encodeToString(mScretKey, Base64.DEFAULT);
                // A 16-byte key encodes to 24 Base64 characters, plus the newline that
                // Base64.DEFAULT adds, for 25 in all. 25 / 3 = 8, so the salt entry holds 8
                // characters and the other entry holds 17.
                int length = szHex.length() / 3;
                String saveKeySalt = szHex.substring(0, length);
                String saveKeyRaddom = szHex.substring(length);
                StorageUtils.setPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_SALT, saveKeySalt);
                StorageUtils.setPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_RADOM, saveKeyRaddom);
            } else {
                // Base64.decode skips the trailing newline, giving back the 16 key bytes.
                mScretKey = Base64.decode(keySalt, Base64.DEFAULT);
            }
        }
        return mScretKey;
    }

    public char[] getKey() {
        // getDeviceId throws SecurityException unless the app holds the phone-state permission.
        String token = ((TelephonyManager) MainApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        token = TextUtils.isEmpty(token) ? "renmelio" : token;
        return (PBKDF2_PASSCODE + System.currentTimeMillis() + token).toCharArray();
    }

    @Override
    public void clear() {
        // The cache must be cleared as well as the preferences; otherwise the old key would keep
        // being used until the process ends.
        mScretKey = null;
        Context context = MainApplication.getAppContext();
        StorageUtils.setPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_SALT, "");
        StorageUtils.setPreference(context, SHARED_SECURITY_NAME, SHARED_KEY_RADOM, "");
    }

    @Override
    public String encrypt(String strToEncrypt) throws Exception {
        // The input is encoded as UTF-8 before encryption, and the ciphertext is Base64-encoded
        // with line breaks.
        return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(strToEncrypt.getBytes(CHARSET))
                , Base64.DEFAULT);
    }

    @Override
    public String decrypt(String base64EncryptedString) throws Exception {
        // The input must be Base64 of ciphertext made under the current key; decryption fails
        // after clear().
        byte[] encryptedBytes = Base64.decode(base64EncryptedString, Base64.DEFAULT);
        byte[] decrypedBytes = getCipher(Cipher.DECRYPT_MODE).doFinal(encryptedBytes);
        return new String(decrypedBytes, CHARSET);
    }
}
