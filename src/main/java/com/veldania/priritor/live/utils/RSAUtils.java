/*
 * Loads a Base64-encoded PKCS#8 RSA private key and encrypts text with it. The input is split into
 * 53-byte chunks under PKCS#1 padding, and the concatenated ciphertext is returned as Base64.
 * privateEncrypt chains loadPrivateKey, getCipher and encrypt. The other helpers generate a key
 * pair or encrypt a byte array in a single block; both print the stack trace and return null on
 * failure.
 */
package com.veldania.priritor.live.utils;

import com.veldania.priritor.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA工具类。
 */
public final class RSAUtils {

    private static String RSA = "RSA";
    /**
     * Largest plaintext chunk per RSA block. PKCS#1 v1.5 padding allows at most the key length in
     * bytes minus 11, so this size needs a key of at least 64 bytes (512 bits).
     */
    private static final int EncryptMaxBlock = 53;

    /**
     * 使用私钥加密内容，获取签名数据。
     *
     * @param content
     *            加密内容
     * @param encodeKey
     *            加密私钥
     */
    public static String privateEncrypt(String content, String encodeKey) throws Exception {
        // Any failure in key loading or cipher setup propagates to the caller as an exception.
        return encrypt(content, getCipher(loadPrivateKey(encodeKey), Cipher.ENCRYPT_MODE));
    }

    private static Cipher getCipher(Key key, int opmode) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(opmode, key);
        return cipher;
    }

    private static String encrypt(String content, Cipher cipher) throws Exception {
        // Uses the platform default charset to turn the text into bytes.
        byte[] data = content.getBytes();
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // 对数据分段加密
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // For 120 input bytes this encrypts chunks of 53, 53 and 14 bytes. Each chunk yields one
        // ciphertext block as long as the key, so the output is three blocks before Base64.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > EncryptMaxBlock) {
                cache = cipher.doFinal(data, offSet, EncryptMaxBlock);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }

            out.write(cache, 0, cache.length);

            i++;
            offSet = i * EncryptMaxBlock;
        }

        byte[] b = out.toByteArray();
        out.close();
        return Base64Utils.encode(b);
    }

    /**
     * 生成密钥对
     *
     * @param keySize
     *            密钥长度
     * @return 密钥对
     */
    public static KeyPair generateRSAKeyPair(int keySize) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            // Only a missing RSA algorithm is caught; an unsupported keySize makes initialize
            // throw to the caller.
            kpg.initialize(keySize);
            return kpg.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用私钥对数据进行加密
     *
     * @param data
     *            待加密数据
     * @param privateKey
     *            RSA私钥
     * @return 数据的签名
     */
    public static byte[] encryptData(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            // The whole array goes through one doFinal, so data must fit in one RSA block;
            // otherwise the call fails and null is returned.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 得到私钥
     *
     * @param key
     *            密钥字符串（经过base64编码）
     */
    public static PrivateKey loadPrivateKey(String key) throws Exception {
        try {
            byte[] buffer = Base64Utils.decode(key);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }
}
