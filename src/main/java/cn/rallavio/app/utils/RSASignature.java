/*
 * Signs UTF-8 text with SHA256withRSA using a Base64 PKCS#8 private key, and returns the signature
 * as standard Base64.
 */
package cn.rallavio.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * RSA 签名（SHA256withRSA）
 */
public class RSASignature {

	public static final String SIGN_ALGORITHMS = "SHA256withRSA";

	/**
	 * 用 PKCS#8 私钥对内容签名
	 *
	 * @param content    待签名内容（UTF-8）
	 * @param privateKey Base64 编码的私钥
	 * @return Base64 签名，失败时为 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The basic Base64 decoder rejects line breaks and PEM header lines, so such a key
			// string fails to decode and the method returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
