/*
 * Keeps app settings in one private SharedPreferences file through a lazily created singleton.
 * String values are AES-encrypted and Base64-encoded before storage and decrypted on read; int
 * values are stored as plain ints. User info and configuration travel as Gson JSON through the
 * encrypted string path, and per-path ints are keyed by the MD5 of the path. init must run before
 * the first getInstance, because the constructor reads the static context.
 */
package com.zalvirex.aivsr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.http.bean.UserInfo;
import com.google.gson.Gson;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SpManage {
    private static final String KEY_SESSION = "KEY_SESSION";
    private static final String KEY_USERINFO = "KEY_USERINFO";
    private static final String KEY_PRIVACY = "KEY_PRIVACY";
    private static final String KEY_UUID = "KEY_UUID";
    private static final String KEY_CONFIGURATION = "KEY_CONFIGURATION";
    /**
     * Set by init; the constructor throws a NullPointerException if it is still null.
     */
    private static Context context;
    public static void init(Context context) {
        SpManage.context = context;
    }
    private static final String SECRET_KEY = "YourSecretKey";
    private static final String TRANSFORMATION = "AES";
    /**
     * With PKCS5 padding, ciphertext is padded to a multiple of 16 bytes, so a 5-byte string
     * becomes 16 bytes.
     */
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    private SharedPreferences sharedPreferences;
    private Cipher cipher;
    private Key secretKey;
    private static SpManage instance;

    private SpManage() {
        sharedPreferences = context.getSharedPreferences("lbqzm_prefs", Context.MODE_PRIVATE);
        try {
            secretKey = generateKey(SECRET_KEY);
            cipher = Cipher.getInstance(ALGORITHM);
        } catch (GeneralSecurityException e) {
            // Turns key or cipher setup failure into an unchecked exception, so getInstance fails
            // instead of returning a half-built object.
            throw new RuntimeException("Failed to init SecureSharedPreferences", e);
        }
    }

    public static SpManage getInstance() {
        if (instance == null) {
            instance = new SpManage();
        }
        return instance;
    }

    public String getSession() {
        return getString(KEY_SESSION, null);
    }

    public String getUUID() {
        String uuid = getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            // Built from the current time in milliseconds plus a random number from 0 to 9999,
            // then stored, so later calls return the same value.
            uuid = MD5Util.md5(System.currentTimeMillis() + "" + new Random().nextInt(10000));
            putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public void setSession(String session) {
        putString(KEY_SESSION, session);
    }

    public UserInfo getUserInfo() {
        String user = getString(KEY_USERINFO, null);
        // Covers both a missing key and an empty stored string.
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(user, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            putString(KEY_USERINFO, null);
        } else {
            Gson gson = new Gson();
            String user = gson.toJson(userInfo);
            putString(KEY_USERINFO, user);
        }
    }

    private Key generateKey(String secret) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(secret.getBytes());
        byte[] key = sha.digest();
        // Keeps the first 16 of the 32 digest bytes, giving an AES-128 key.
        return new SecretKeySpec(key, 0, 16, TRANSFORMATION);
    }

    //=========================string
    public void putString(String key, String value) {
        // A null value deletes the key, so later reads return the caller's default.
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String encryptedValue = encrypt(value);
                editor.putString(key, encryptedValue);
                editor.apply();
            } catch (Exception e) {
                throw new RuntimeException("Error encrypting data", e);
            }
        }
    }
    /**
     * The default is returned only when the key is absent; a stored value that fails to decrypt
     * throws instead.
     */
    public String getString(String key, String defaultValue) {
        String encryptedValue = sharedPreferences.getString(key, null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        try {
            return decrypt(encryptedValue);
        } catch (Exception e) {
            throw new RuntimeException("Error decrypting data", e);
        }
    }

    //=========================int
    public void putInt(String key, int value) {
            // Ints skip the cipher and are stored in the clear.
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, value);
                editor.apply();
            } catch (Exception e) {
                throw new RuntimeException("Error encrypting data", e);
            }
    }
    public int getInt(String key, int defaultValue) {
            return sharedPreferences.getInt(key, defaultValue);
    }

    private String encrypt(String data) throws Exception {
        // The one cipher instance serves both directions, so it is re-initialized on each call;
        // ECB needs no IV.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        // DEFAULT flags add line breaks, which Base64.decode in decrypt accepts.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT);
    }

    private String decrypt(String encryptedData) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decodedData = Base64.decode(encryptedData, Base64.DEFAULT);
        byte[] decryptedData = cipher.doFinal(decodedData);
        // Decodes with the platform default charset, matching getBytes in encrypt.
        return new String(decryptedData);
    }

    public void setConfigration(Configration conf) {
        if (conf == null) {
            putString(KEY_CONFIGURATION, null);
        } else {
            Gson gson = new Gson();
            String s = gson.toJson(conf);
            putString(KEY_CONFIGURATION, s);
        }
    }

    public Configration getConfigration() {
        String s = getString(KEY_CONFIGURATION, null);
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(s, Configration.class);
    }

    public void setSaved(String path, int time) {
        // Stores an int under the MD5 of the path; a path never saved reads back as 0.
        putInt(MD5Util.md5(path), time);
    }
    public int getSaved(String path) {
        return getInt(MD5Util.md5(path), 0);
    }
    public int removeSaved(String path) {
        int saved = getSaved(path);
        // Passing null removes the key whatever its stored type, so the int entry is deleted and
        // getSaved then returns 0.
        putString(MD5Util.md5(path), null);
        return saved;
    }

    public boolean isPrivacyDealOk() {
        // Only the exact value 1 counts as accepted; a missing key reads as 0.
        return getInt(KEY_PRIVACY, 0) == 1;
    }

    public void setPrivacyDealOk() {
        putInt(KEY_PRIVACY, 1);
    }
}
