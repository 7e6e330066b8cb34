package com.zs.zssdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class PayloadEncoder {
	byte[] encode(byte[] username) {
		if (username == null) {
			return null;
		}

		byte[] scrambledNamePlusRandom = padWithRandom(scramble(username));
		
		// Prepend the reordered MD5 of the padded data to the data itself
		byte[] bytes = md5Interleave(scrambledNamePlusRandom);
		byte[] wrapBytes = concat(bytes, scrambledNamePlusRandom);

		try {
			String hexString = toHexString(wrapBytes);
			byte[] encodedNamePlusMd5 = hexString.getBytes("UTF-8");
			return encodedNamePlusMd5;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	byte[] concat(byte[] a, byte[] b) {
		// Returns the bytes of a followed by the bytes of b
		if (a == null) {
			return null;
		}
		if (b == null) {
			return null;
		}
		int c = a.length + b.length;
		byte[] result = new byte[c];
		for (int i = 0; i < c; ++i) {
			if (i < a.length) {
				result[i] = a[i];
			} else {
				result[i] = b[i - a.length];
			}
		}
		return result;
	}
	byte[] padWithRandom(byte[] name) {
		// Surround the data with random bytes.
		if (name == null) {
			return null;
		}
		int len = name.length + 8;
		byte[] result = new byte[len];
		for (int i = 0; i < len; ++i) {
			if (i < 4) { // Add 4 random numbers at the first.
				result[i] = (byte) randomPadByte();
			} else if (i > (len - 5)) {
				result[i] = (byte) randomPadByte();// Add 4 random numbers at the end.
			} else {
				result[i] = name[i - 4];// Original data in the middle
			}
		}
		return result;
	}
	public String toHexString(byte[] b) {
		// Convert bytes into an upper-case hex string
		char[] cArray = new char[b.length * 2];
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F' };
		for (int i = 0, j = 0; i < b.length; ++i) {
			cArray[j++] = hex[(b[i] >>> 4) & 0x0F];
			cArray[j++] = hex[b[i] & 0x0F];
		}
		return new String(cArray);
	}
	byte[] md5Interleave(byte[] a) {
		// Get the md5 of the data and reorder it: bytes at even positions
		// first, then bytes at odd positions.
		byte[] b = null;
		if (a == null) {
			return null;
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(a);
			b = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] result = new byte[b.length];
		for (int i = 0; i < b.length; ++i) {
			if (i < (b.length / 2)) {
				result[i] = b[i * 2];
			} else {
				result[i] = b[(((i - (b.length / 2))) * 2) + 1];
			}
		}
		return result;
	}
	int randomPadByte() {
		//Get random number from 0 to 9,then+10 
		return ((int) (Math.random() * 10)) + 10;
	}
	ArrayList<String> splitChunkLengths(byte[] username) {
		// Lengths of the chunks of at most 18 bytes the data is split into
		if (username == null) {
			return null;
		}
		int usernameLen = username.length;
		ArrayList<String> chunkLens = new ArrayList<String>();
		while (usernameLen > 0) {
			int chunkLen = 18; // Default chunk len.
			if (chunkLen > usernameLen) {
				chunkLen = usernameLen;
			}
			usernameLen -= chunkLen;
			chunkLens.add(String.valueOf(chunkLen));	
		}
		return chunkLens;
	}
	byte[] scramble(byte[] username) {
		// Each chunk is written as its length followed by its reordered bytes
		// XORed with that length.
		if (username == null) {
			return null;
		}

		ArrayList<String> chunkLens = splitChunkLengths(username);
		byte[] encrypatedUsername = null;
		if (chunkLens != null) {
			encrypatedUsername = new byte[username.length + chunkLens.size()];
			int src = 0;
			int dst = 0;
			for (int c = 0; c < chunkLens.size(); ++c) {
				int chunkLen = Integer.valueOf(chunkLens.get(c));
				for (int i = 0; i <= chunkLen; ++i) {
					if (i == 0) {
						// The first item is the encoded chunkLen.
						encrypatedUsername[dst] = (byte) chunkLen;				
					} else {
						// Scramble the chunk bytes: bytes at even offsets
						// first, then bytes at odd offsets.
						if (isOdd(chunkLen)) { 
							int base = (chunkLen + 1) / 2;
							if (i < base + 1) {
								encrypatedUsername[dst] = (byte) (
										username[src+ (2 * (i - 1))] ^ chunkLen);
							} else {
								encrypatedUsername[dst] = (byte) (
										username[src + ((i - base) * 2) - 1]
										^ chunkLen);
							}
						} else { // even
							int base = (chunkLen / 2);
							if (i < base + 1) {
								encrypatedUsername[dst] = (byte) (
										username[src+ (2 * (i - 1))] ^ chunkLen);
							} else {
								encrypatedUsername[dst] = (byte) (
										username[src + ((i - base) * 2) - 1]
										^ chunkLen);
							}
						}
					}
					++dst;
				}
				src += chunkLen;
			}
		}
		return encrypatedUsername;
	}
	public boolean isOdd(int n) {
		return (n & 1) != 0;
	}
}
