/*
 * Decrypts data in two separate ways: RSA over a public key built from Base64 X.509 bytes held in
 * the code, and AES in CBC mode with a key string from the caller. The two methods share no state
 * and neither calls the other.
 */
package com.garvenix.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	/**
	 * Decrypts the input in successive 128-byte blocks, each through its own doFinal call, and
	 * joins the plaintext pieces in order. For example, 300 input bytes give blocks at offsets 0,
	 * 128 and 256, the last one 44 bytes long. Empty input skips the loop and returns an empty
	 * array. Any cipher error is thrown to the caller.
	 */
	public static byte[] rsaDecrypt(byte[] c) throws Exception {
		byte[] b = Base64.decode(
				"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEI0EKRuCkD4udtZ0OA7yg44rVQbwUR81bdXmIHVuC88MkHE4LD9y1Eck24rq3rtt0pSBFTgSMSxvdiypZnCcJZIGckvQ7NeDff0hftdOtx9sFZD5SzvXkRkT7RRCrknly536fyCTaW0isDMisyrcRuaYU35c9GkLcTWZ4BTaqNQIDAQAB",
				Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(b);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey p = keyFactory.generatePublic(x509KeySpec);

		// 对数据解密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, p);

		int inputLen = c.length;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;

		while (inputLen - offSet > 0) {
			if (inputLen - offSet > 128) {
				cache = cipher.doFinal(c, offSet, 128);
			} else {
				cache = cipher.doFinal(c, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// The offset is recomputed from the block count rather than incremented, so it always
			// lands on a multiple of 128.
			offSet = i * 128;
		}
		byte[] b1 = out.toByteArray();
		out.close();

		return b1;
	}

	/**
	 * The bytes of key, in the platform default charset, serve as both the AES key and the IV, so
	 * key must encode to exactly 16 bytes. With NoPadding the ciphertext length must be a multiple
	 * of 16. Any exception is printed and null is returned.
	 */
	public static String aesDecrypt(byte[] ciphertext, String key) {
		String source = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			Key aesKey = new SecretKeySpec(key.getBytes(), "AES");
			AlgorithmParameterSpec param = new IvParameterSpec(key.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, aesKey, param);
			byte[] byte_aes = cipher.doFinal(ciphertext);
			source = new String(byte_aes, "UTF-8");
			// Every NUL character is removed, not only trailing ones, so zero fill left in the
			// last block disappears from the text.
			source = source.replace("\0", "");
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return source;
	}
}
