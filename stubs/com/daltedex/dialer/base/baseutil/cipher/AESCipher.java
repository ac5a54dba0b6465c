// Stand-in for the maker's base library AESCipher: AES (ECB, no padding) encryption with a raw key; callers pad the text to 16-byte blocks.
package com.daltedex.dialer.base.baseutil.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    private final SecretKeySpec mKey;

    /** key: 16, 24 or 32 bytes. */
    public AESCipher(byte[] key) {
        mKey = new SecretKeySpec(key, "AES");
    }

    /** Encrypts the UTF-8 bytes of text, whose length must be a multiple of 16 bytes. */
    public Result doFinal(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return new Result(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** The output of one doFinal call. */
    public static final class Result {
        private final byte[] mBytes;

        Result(byte[] bytes) {
            mBytes = bytes;
        }

        public byte[] toBytes() {
            return mBytes;
        }
    }
}
