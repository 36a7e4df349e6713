/*
 * Computes MD5 hashes of UTF-8 text as 32-character lowercase hex, and builds a request token by
 * hashing three joined strings.
 */
package com.framework.general.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要及请求签名
 */
public class MD5CoderTool
{
	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	
	/**
	 * UTF-8 字节的 MD5，小写十六进制
	 */
	public static String getMD5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (byte b : digest)
			{
				// Writes the high nibble, then the low one. Masking with 0x0f drops the sign bits,
				// so byte -1 (0xff) gives "ff".
				builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
			}
			return builder.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 请求签名：MD5(channelType + account + data)
	 */
	public static String getToken(String channelType, String account, String data)
	{
		// The parts are joined with no separator, so only the combined text matters: "a" + "bc"
		// and "ab" + "c" give the same token. A null argument becomes the text "null".
		return getMD5(channelType + account + data);
	}
}
