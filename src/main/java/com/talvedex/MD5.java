/*
 * Hashes the bytes with the MessageDigest MD5 algorithm and returns 32 lowercase hex characters,
 * masking each byte to 0–255 first, or null if MD5 is unavailable.
 */
package com.talvedex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

	private MD5() {
	}

	/** 返回小写十六进制的MD5 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
