/*
 * Encrypts a string: Base64-encodes its default-charset bytes, pads that text with '*' to a
 * multiple of 16 characters, encrypts it with AESCipher under KEY, and Base64-encodes the cipher
 * bytes.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.util.Base64;

import com.daltedex.dialer.base.baseutil.cipher.AESCipher;

public class AesUtil {
    // 密钥
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * 加密
     */
    public static String encrypt(String content) {
        String temp = new String(Base64.encode(content.getBytes(), Base64.DEFAULT));
        temp = addPostfix(temp);
        AESCipher aes = new AESCipher(KEY.getBytes());
        byte[] result = aes.doFinal(temp).toBytes();
        return new String(Base64.encode(result, Base64.DEFAULT));
    }

    /**
     * Length 20 gives 20 % 16 = 4, so 12 stars are appended to reach 32; the line breaks that
     * Base64.DEFAULT inserts count toward the length.
     */
    private static String addPostfix(String origin) {
        int len = origin.length();
        int modeLen = len % 16;
        if (modeLen == 0) {
            return origin;
        } else {
            StringBuilder sb = new StringBuilder(origin);
            for (int i = 0; i < 16 - modeLen; i++) {
                sb.append("*");
            }
            return sb.toString();
        }
    }
}
