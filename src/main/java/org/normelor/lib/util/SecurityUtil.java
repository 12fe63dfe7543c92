/*
 * Signs a string with HMAC-SHA1 and returns the tag as Base64 text.
 */
package org.normelor.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名.
 */
public class SecurityUtil{

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * HMAC-SHA1 of data under key (both UTF-8), Base64 encoded without line breaks.
     */
    public static String sign(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException{
        Charset utf8 = Charset.forName("UTF-8");
        // A fresh Mac per call, so concurrent signing shares no state.
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(utf8), ALGORITHM));
        // NO_WRAP keeps the result on one line: the 20-byte HMAC-SHA1 tag always encodes to 28
        // characters.
        return Base64.encodeToString(mac.doFinal(data.getBytes(utf8)), Base64.NO_WRAP);
    }
}
