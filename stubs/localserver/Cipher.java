/*
 * Encrypts and decrypts text with the JDK's AES/CBC cipher, taking keys and IVs as UTF-8 bytes;
 * newIv turns 8 random bytes into 16 hex characters, the 16-byte IV that AES needs.
 */
package localserver;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the live API's AES envelope: AES-128/CBC/PKCS5Padding, the key and the IV
 * being 16-character strings used as UTF-8 bytes, the cipher text as lower-case hex.
 */
final class Cipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Cipher() {
    }

    static String newIv() {
        byte[] iv = new byte[8];
        RANDOM.nextBytes(iv);
        return hex(iv);
    }

    static String encrypt(String text, String key, String iv) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                new IvParameterSpec(iv.getBytes(UTF8)));
        return hex(c.doFinal(text.getBytes(UTF8)));
    }

    static String decrypt(String hex, String key, String iv) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                new IvParameterSpec(iv.getBytes(UTF8)));
        String h = hex.trim();
        byte[] bytes = new byte[h.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(c.doFinal(bytes), UTF8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
