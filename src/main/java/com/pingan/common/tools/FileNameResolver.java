/*
 * Singleton that hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters;
 * getFileName applies the same hash to URLs.
 */
package com.pingan.common.tools;

import java.security.MessageDigest;

/**
 * MD5（32 位小写十六进制）：图片缓存的文件名与请求签名。
 */
public final class FileNameResolver {

	private static final FileNameResolver INSTANCE = new FileNameResolver();

	public static FileNameResolver getInstance() {
		return INSTANCE;
	}

	public String getFileName(String url) {
		return encode(url);
	}

	public String encode(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two digits; e.g. byte -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped as unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
