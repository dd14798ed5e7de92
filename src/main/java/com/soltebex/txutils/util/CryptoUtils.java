package com.soltebex.txutils.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the app's protocol, shared with the server: AES with a fixed key, Base64 text.
 */
public class CryptoUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * The server must use the same key. With a different key, text encrypted earlier can no longer
     * be decrypted here.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("tx-wxgeriatric16".getBytes(UTF_8), "AES");
    /**
     * The server must use the same mode and padding. PKCS5 pads the text up to whole 16-byte AES
     * blocks.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the output on a single line with no newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, a null input included, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * @return the plain text, or "" when the text is not something {@link #encrypt} made
     */
    public static String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            // Bad Base64, wrong padding and null input all fall through to this empty result.
            return "";
        }
    }

    /**
     * Base64 of the UTF-8 text: an encoding, not a cipher.
     */
    public static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
