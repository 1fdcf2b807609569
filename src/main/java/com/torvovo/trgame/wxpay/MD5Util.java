/*
 * Any failure, such as an unknown charset name, becomes an IllegalStateException.
 */
package com.torvovo.trgame.wxpay;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {
	/** Lower-case hex MD5 of the text's bytes in that charset. */
	public static String MD5Encode(String text, String charsetName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
			// Sign 1 keeps the number positive and %032x restores leading zero digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
