package com.renvodex.framework.token.factory;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import org.springframework.beans.factory.FactoryBean;

/**
 * Exposes one shared JWTCreator.Builder. getToken sets the expiry and the secureData claim on that
 * same builder every time, replacing the earlier values; calls of getToken take turns on it.
 */
public class JwtTokenFactoryBean implements FactoryBean<JWTCreator.Builder> {

	private JWTCreator.Builder jwtBuilder;
	private Algorithm algorithm;
	/**
	 * The default key is 64 random bytes, Base64-encoded to 88 characters. It is new for each
	 * instance, so tokens stop verifying after a restart unless setSecretKey is called.
	 */
	private String secretKey = generateSecretKey();
	private int expiresAt = 30; //minute

	private static String generateSecretKey() {
		byte[] bytes = new byte[64];
		new SecureRandom().nextBytes(bytes);
		return Base64.getEncoder().encodeToString(bytes);
	}

	public JwtTokenFactoryBean() throws IllegalArgumentException, UnsupportedEncodingException {
		this.jwtBuilder = JWT.create();
		// The field initializer has already run, so secretKey is set here.
		this.algorithm = Algorithm.HMAC512(this.secretKey);
	}
	
	@Override
	public JWTCreator.Builder getObject() throws Exception {
		return this.jwtBuilder;
	}

	@Override
	public Class<JWTCreator.Builder> getObjectType() {
		return JWTCreator.Builder.class;
	}

	/**
	 * @return the expiresAt in minutes
	 */
	public int getExpiresAt() {
		return expiresAt;
	}

	/**
	 * @param expiresAt the expiresAt in minutes to set
	 */
	public void setExpiresAt(int expiresAt) {
		this.expiresAt = expiresAt;
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}
	
	/**
	 * Every name maps to HS512. The algorithm is rebuilt only when the name differs from the
	 * current one.
	 */
	public void setAlgorithm(String algorithm) throws IllegalArgumentException, UnsupportedEncodingException {
		//비교 전달 시 uppercase
		if (this.algorithm.getName().toUpperCase().equals(algorithm.toUpperCase()) ==  false) {
			switch (algorithm.toUpperCase()) {
			case "HS512":
			default:
				this.algorithm = Algorithm.HMAC512(this.secretKey);
				break;
			}
		}
	}

	/**
	 * @return the secretKey
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * @param secretKey the secretKey to set
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
		// This rebuilds the signer with the new key. The authorization filter reads getSecretKey
		// on every request, so signing and verifying stay in step.
		this.algorithm = Algorithm.HMAC512(secretKey.getBytes(StandardCharsets.UTF_8));
	}
	
	public synchronized String getToken(String secureData) throws IllegalArgumentException, JWTCreationException, UnsupportedEncodingException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// With expiresAt 30, a token issued at 10:00 expires at 10:30.
		cal.add(Calendar.MINUTE, this.expiresAt);
		String token = this.jwtBuilder
        .withExpiresAt(cal.getTime())
        .withClaim("secureData", secureData)
        .sign(this.algorithm);
		return token;
	}

}
