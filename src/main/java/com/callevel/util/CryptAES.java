/*
 * Encrypts the phone number and password that SignupActivity posts, creating a fresh Cipher for
 * each call.
 */
package com.callevel.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，结果为 Base64 文本；服务器用同一密钥解密
 */
public class CryptAES {
	public static final String KEY = "k10-stand-in-key";

	public static String AES_Encrypt(String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// AES accepts only a 16, 24 or 32-byte key, so init throws if the key's UTF-8 length is
		// any other size.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
