/*
 * Encodes bytes as Base64 text with no line breaks inserted.
 */
package com.pingan.common.b;

import android.util.Base64;

/**
 * 把密文编码为 Base64 文本（不换行）。
 */
public final class ByteEncoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
