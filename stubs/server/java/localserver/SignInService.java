/*
 * Stand-in for the sign-in server (the getWLTImageValidateCode, wltloginUrl, getSystemTime,
 * checkisregistered, obtainmsgcode and register keys of server.properties): accounts, captchas and
 * SMS codes in memory; passwords arrive RSA-encrypted with the certificate in the app's assets and
 * are decrypted with the private key in stubs/server/data. Plain JSON replies.
 */
package localserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

public final class SignInService {

	/** The app's signing key placeholder (the app signs with the same text). */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private final Random random = new Random();
	private final RSAPrivateKey privateKey = loadKey();
	/** login id → password */
	public final Map<String, String> passwords = new HashMap<>();
	/** login id → member id */
	final Map<String, String> memberIds = new HashMap<>();
	/** timestamp → captcha text */
	final Map<String, String> captchas = new HashMap<>();
	/** phone → SMS code */
	final Map<String, String> smsCodes = new HashMap<>();
	private int nextMember = 10001;

	/** The captcha last handed out (what a person reads off the image). */
	public volatile String lastCaptcha;
	/** The SMS code last sent (what a person reads off the phone). */
	public volatile String lastSmsCode;

	private static RSAPrivateKey loadKey() {
		try (InputStream in = SignInService.class.getResourceAsStream("/wlt_private_key.pem")) {
			String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the sign-in key", e);
		}
	}

	/** RSA with PKCS#1 v1.5 padding block by block, as the app encrypts: Base64 of one key-sized block per chunk; "" if a block fails. */
	String decrypt(String encrypted) {
		byte[] data = Base64.getMimeDecoder().decode(encrypted);
		int size = (privateKey.getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			for (int off = 0; off + size <= data.length; off += size) {
				out.write(cipher.doFinal(data, off, size));
			}
		} catch (Exception e) {
			return "";
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static boolean signed(Map<String, String> form) {
		TreeMap<String, String> sorted = new TreeMap<>(form);
		String sign = sorted.remove("sign");
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			source.append(source.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return sign != null && sign.equals(md5(source + SIGN_KEY));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized byte[] captcha(Map<String, String> form) {
		String code = String.format("%04d", random.nextInt(10000));
		captchas.put(form.get("timestamp"), code);
		lastCaptcha = code;
		return captchaImage(code);
	}

	/** A small PNG: one coloured bar per digit, its height from the digit. */
	static byte[] captchaImage(String code) {
		int w = 80, h = 30;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int digit = code.charAt(Math.min(3, x / 20)) - '0';
				boolean bar = x % 20 >= 4 && x % 20 < 16 && h - y <= 6 + digit * 2;
				raw.write(bar ? 0x1E : 0xF5);
				raw.write(bar ? 0x6F : 0xF5);
				raw.write(bar ? 0xD9 : 0xF5);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[65536];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		writeInt(out, data.length);
		out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	synchronized String login(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		String uname = form.getOrDefault("uname", "");
		String code = captchas.remove(form.getOrDefault("timestamp", ""));
		if (!signed(form)) {
			return status(reply, "1002", "签名错误");
		}
		if (code == null || !code.equals(form.get("validCode"))) {
			return status(reply, "1003", "验证码错误");
		}
		String password = passwords.get(uname);
		if (password == null || !password.equals(decrypt(form.getOrDefault("psw", "")))) {
			return status(reply, "1001", "用户名或密码错误");
		}
		JsonObject user = new JsonObject();
		user.addProperty("loginId", uname);
		user.addProperty("memberId", memberIds.get(uname));
		user.addProperty("userMobile", uname);
		user.addProperty("userEmail", "");
		user.addProperty("score", "100");
		reply.add("user", user);
		return status(reply, "0000", "登录成功");
	}

	private static String status(JsonObject reply, String code, String message) {
		reply.addProperty("statusCode", code);
		reply.addProperty("message", message);
		return reply.toString();
	}

	synchronized String systemTime(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		reply.addProperty("systemTime", String.valueOf(System.currentTimeMillis()));
		return status(reply, signed(form) ? "0000" : "1002", "");
	}

	synchronized String checkRegistered(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", passwords.containsKey(form.getOrDefault("id", "")) ? "0" : "1");
		return reply.toString();
	}

	synchronized String sendSmsCode(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		String phone = form.getOrDefault("phoneNum", "");
		if (!signed(form) || !phone.matches("1\\d{10}")) {
			reply.addProperty("resultCode", "error");
			reply.addProperty("resultMessage", "验证码发送失败");
		} else {
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			lastSmsCode = code;
			reply.addProperty("resultCode", "success");
			reply.addProperty("resultMessage", "验证码已发送");
		}
		return reply.toString();
	}

	synchronized String register(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		String phone = form.getOrDefault("phoneNum", "");
		if (!signed(form)) {
			reply.addProperty("errorCode", "02");
			reply.addProperty("errorMessage", "签名错误");
		} else if (passwords.containsKey(phone)) {
			reply.addProperty("errorCode", "03");
			reply.addProperty("errorMessage", "该手机号已注册");
		} else if (!form.getOrDefault("code", "").equals(smsCodes.get(phone))) {
			reply.addProperty("errorCode", "01");
			reply.addProperty("errorMessage", "短信验证码错误");
		} else {
			smsCodes.remove(phone);
			String memberId = "M" + nextMember++;
			passwords.put(phone, decrypt(form.getOrDefault("password", "")));
			memberIds.put(phone, memberId);
			reply.addProperty("errorCode", "00");
			reply.addProperty("errorMessage", "注册成功");
			reply.addProperty("memberId", memberId);
		}
		return reply.toString();
	}
}
