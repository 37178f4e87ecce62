/*
 * Encrypts a UTF-8 string with RSA/ECB/PKCS1Padding using the public key from a certificate asset.
 * The plaintext is split into block-sized chunks, and the joined ciphertext is encoded with
 * ByteEncoder. Failures are printed and returned as the initial value instead of being thrown.
 */
package com.pingan.common.b;

import android.content.Context;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public final class RsaEncryptor {

	private static PublicKey publicKey = null;
	
	private static PrivateKey privateKey = null;
	
	public static String encrypt(String certifate, String value, Context context) {
		// Returned unchanged when loading the key, encrypting or encoding throws.
		String encoded = "";
		try {
			byte[] encrypted = encryptBlocks(CertificateLoader.loadPublicKey(certifate, context), value.getBytes("UTF-8"));
			ByteEncoder encoder = new ByteEncoder();
			encoded = encoder.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("encrypted behand string:" + encoded);
		return encoded;
	}
	
	private static byte[] encryptBlocks(Key key, byte[] bytes) throws Exception {
		try {
			// 获得Cipher实例
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// 初始化Cipher为加密模式
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// 最大处理长度
			int blockSize = cipher.getBlockSize();
			System.out.println("blockSize:" + blockSize);
			// 定义输出字节数组

			int outputSize = cipher.getOutputSize(bytes.length);
			System.out.println("outputSize:" + outputSize);
			int leavedSize = bytes.length % blockSize;
			// Chunk count is rounded up: with a block size of 100 and 250 input bytes, 250 % 100 =
			// 50, so 250 / 100 + 1 = 3 chunks and a buffer of 3 * outputSize. Empty input gives 0
			// chunks and an empty result.
			int blocksSize = leavedSize != 0 ? bytes.length / blockSize + 1 : bytes.length / blockSize;
			byte[] raw = new byte[outputSize * blocksSize];
			// Each chunk of up to blockSize bytes is encrypted on its own and written at i *
			// outputSize, so every chunk owns a fixed-size slot in raw.
			for (int i = 0; (bytes.length - i * blockSize) > 0; i++) {
				if (bytes.length - i * blockSize > blockSize) {
					cipher.doFinal(bytes, i * blockSize, blockSize, raw, i * outputSize);
				} else {
					cipher.doFinal(bytes, i * blockSize, bytes.length - i * blockSize, raw, i * outputSize);
					// 以上两个函数，第一个函数是用于对一部分明文进行加密，
					// 然后把加密后的字符串从指定的位置开始存放到byte数组中，返回值为加密的密文的长度。
					// 第二个函数是用于对最后一部分明文数据进行加密或者是整个明文一次性进行加密。
					// 所以经常会用到其返回值来确定一个byte数组的长度。
				}
			}
			return raw;
		} catch (Exception e) {
			// Only the message is kept; the original exception type and stack trace are dropped.
			throw new Exception(e.getMessage());
		}

	}
	
}
