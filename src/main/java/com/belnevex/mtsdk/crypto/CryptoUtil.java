/*
 * Packs a bean into encrypted request fields. encryptMap takes the current time as ts and
 * serialises the bean with GsonUtil, and encryptTS encrypts that JSON with an AES key made from
 * ts. Both values go into the caller's params map and replace any existing ts or d.
 */
package com.belnevex.mtsdk.crypto;

import android.util.Base64;

import com.belnevex.mtsdk.core.base.bean.MeritBeanType;
import com.belnevex.mtsdk.core.base.util.GsonUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request payloads into the "d" form field. The key is derived from the "ts" field sent
 * alongside, so the server can decrypt with ts alone.
 */
public class CryptoUtil {

    /**
     * AES/ECB/PKCS5Padding over the UTF-8 plaintext, keyed by the 16-byte MD5 of ts, as Base64 on
     * one line. Any failure gives "".
     */
    public static String encryptTS(String plaintext, String ts) {
        try {
            // MD5 always yields 16 bytes, which gives an AES-128 key for any ts string.
            byte[] key = MessageDigest.getInstance("MD5").digest(ts.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills params with a fresh ts and the bean's JSON encrypted under it as d.
     */
    public static void encryptMap(Map<String, Object> params, MeritBeanType bean) {
        // ts is the epoch time in milliseconds as decimal text. The same string is both sent and
        // hashed, so it must reach the server unchanged.
        String ts = String.valueOf(System.currentTimeMillis());
        params.put("ts", ts);
        // If encryption fails, d is "" while ts is still set.
        params.put("d", encryptTS(GsonUtil.toJson(bean), ts));
    }
}
