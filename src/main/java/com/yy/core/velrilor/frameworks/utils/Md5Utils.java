/*
 * Computes lowercase hex MD5 digests of strings or byte arrays with one MessageDigest created when
 * the class loads. The methods return null when the input is null or when MD5 could not be
 * obtained.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
			Logger.error("MD5Utils", "get message digest failed! " + nsae.toString());
		}
	}

	public static String md5(String plainText) {
		if (plainText == null)
			return null;
		// getBytes uses the platform default charset, so the digest of the same text depends on
		// that charset.
		return md5(plainText.getBytes());
	}

	public static String md5(byte[] bytes) {
		if (bytes == null)
			return null;
		String ret = null;
		try {
			// The shared digest holds state between update and digest, so the class lock keeps
			// concurrent callers from mixing their input. digest() resets it for the next call.
			synchronized (Md5Utils.class) {
				if (null != digest) {
					digest.update(bytes);
					ret = toHexString(digest.digest());
				}
			}
		}  catch (Throwable e) {
			Logger.error("MD5Utils", e);
		}
		return ret;
	}

	private static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return toHexRange(bytes, 0, bytes.length);
	}

	/**
	 * Writes two lowercase hex digits per byte, from start up to start + size, so byte 0x0A gives
	 * "0a". Null bytes or a negative start or size return null.
	 */
	private static String toHexRange(byte[] bytes, int start, int size) {
		if (bytes == null || start < 0 || size < 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder(size * 2);
		int i = start;
		int end = start + size;
		while (i < end) {
			final String hexStr = Integer.toHexString(0xFF & bytes[i]);
			if (hexStr.length() == 1) {
				sb.append('0').append(hexStr);
			} else {
				sb.append(hexStr);
			}
			i++;
		}
		return sb.toString();
	}
}
