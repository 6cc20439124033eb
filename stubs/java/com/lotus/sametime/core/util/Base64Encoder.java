/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * standard Base64, handed on to java.util.Base64.
 */
package com.lotus.sametime.core.util;

import java.util.Base64;

public class Base64Encoder {

	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
