/*
 * Reads an X.509 certificate from the app's assets and returns its public key. Any failure is
 * rethrown without being wrapped.
 */
package com.pingan.common.b;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * [证书文件加载类]
 */
public final class CertificateLoader {
	
	/**
	 * 加载公钥
	 */
	public static PublicKey loadPublicKey(String certifate, Context context) {
		InputStream in = null;
		try {
			CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
			in = context.getAssets().open(certifate);
			Certificate certificate = certificatefactory.generateCertificate(in);
			return certificate.getPublicKey();
		} catch (Exception e) {
			// rethrow always throws, so the outer throw is never reached and only lets the method
			// end without a return value; checked exceptions such as IOException escape
			// undeclared.
			throw CertificateLoader.<RuntimeException>rethrow(e);
		} finally {
			// in stays null when opening the asset fails. Close errors are swallowed so they don't
			// replace the result or the original exception.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) { }
			}
		}
	}
	
	/**
	 * 不经包装地重新抛出异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
