package com.privalio.interactparent.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 
 * @name:GenerateUniqueTools
 * @describe:生成环信帐号
 * @func 帐号经 DES 加密后的十六进制加上角色前缀（p 家长、t 老师）作为聊天 id
 */
public class GenerateUniqueTools {
	/**
	 * DES 密钥，8 字节
	 */
	private static final byte[] DES_KEY = "iPar2015".getBytes(StandardCharsets.UTF_8);
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * @param prefix 角色前缀
	 * @param name 名称（不参与生成）
	 * @param account 帐号
	 * @return 前缀 + DES(帐号) 的小写十六进制，同一帐号每次相同
	 */
	public static String EncryptDesCoderId(String prefix, String name, String account) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY)));
			byte[] encrypted = cipher.doFinal(account.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder(prefix);
			for (byte b : encrypted) {
				builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
			}
			return builder.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
