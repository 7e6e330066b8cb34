/*
 * Encrypts text with an RSA private key that is supplied as a Base64 PKCS#8 string. privateEncrypt
 * loads the key, builds a PKCS#1-padded cipher, encrypts the text's bytes in fixed-size chunks,
 * joins the outputs and Base64-encodes the result. encryptData is a separate single-call path for
 * raw bytes and returns null on failure.
 */
package com.veldania.priritor.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {
	private static String RSA = "RSA";
	/**
	 * Largest number of input bytes passed to one doFinal call; each chunk must fit what the key
	 * size and padding allow.
	 */
	private static final int EncryptMaxBlock = 53;

	public static String privateEncrypt(String context, String privateKey)
			throws Exception {
		PrivateKey prk = loadPrivateKey(privateKey);
		Cipher cipher = getCipher(prk, Cipher.ENCRYPT_MODE);
		String results = encrypt(context, cipher);
		return results;
	}

	private static Cipher getCipher(Key key, int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		return cipher;
	}

	private static String encrypt(String context, Cipher cipher)
			throws Exception {
		// Converts the text using the platform default charset, so the encrypted bytes depend on
		// that charset.
		byte[] data = context.getBytes();
		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] cache;
		int offSet = 0;
		byte[] cacheBlock;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > EncryptMaxBlock) {
				cacheBlock = cipher.doFinal(data, offSet, EncryptMaxBlock);
			} else {
				cacheBlock = cipher.doFinal(data, offSet, inputLen - offSet);
			}
			// Each chunk yields one full ciphertext block, so the output is a plain concatenation
			// that is only split again by block length.
			out.write(cacheBlock, 0, cacheBlock.length);
			i++;
			offSet = i * EncryptMaxBlock;
		}
		cache = out.toByteArray();
		out.close();
		return Base64Utils.encode(cache);
	}

	/**
	 * 使用私钥对数据进行加密
	 * 
	 * @param data
	 *            需要加密的数据
	 * @param prk
	 *            私钥
	 * @return 返回加密后的数据(字节数组)，失败时返回null
	 */
	public static byte[] encryptData(byte[] data, PrivateKey prk) {
		try {
			// 生成加密对象
			Cipher encryptCipher = Cipher.getInstance(RSA);
			encryptCipher.init(Cipher.ENCRYPT_MODE, prk);
			byte[] enData = encryptCipher.doFinal(data);
			return enData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从字符串中加载私钥<br>
	 * 加载时使用的是PKCS8EncodedKeySpec（PKCS#8编码的Key指令）。
	 */
	public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
		PrivateKey prk;
		try {
			byte[] buffer = Base64Utils.decode(privateKey);

			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			prk = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
			return prk;
		} catch (NoSuchAlgorithmException e) {
			// Each checked failure is rethrown as a plain Exception with a message, and the
			// original cause is not attached.
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("私钥非法");
		} catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}

}
