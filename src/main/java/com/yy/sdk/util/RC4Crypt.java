/*
 * Applies an RC4 key stream to ByteBuffers, either through native code or through the Java
 * RC4KeyStream; the static block fixes useNativeCipher to false, so the Java path runs. setKey()
 * must come first, because with no key both methods pass data through unchanged.
 */
package com.yy.sdk.util;

import java.nio.ByteBuffer;

public class RC4Crypt
{
	private static boolean useNativeCipher;
	private byte[] key;
	private RC4KeyStream cipher;

	private native boolean doEncrypt(ByteBuffer buffer,
			byte[] key);

	private native boolean doDecrypt(ByteBuffer buffer,
			byte[] key);

	public final void setKey(byte[] key) {
		this.key = key;

		this.cipher = new RC4KeyStream(this.key);
	}

	public final ByteBuffer encrypt(ByteBuffer buffer) {
		ByteBuffer result = null;
		if (this.key == null) {
			return buffer;
		}
		if (useNativeCipher) {
			ByteBuffer encrypted = ByteBuffer.allocate(buffer
					.limit());
			encrypted.put(buffer);
			encrypted.flip();
			doEncrypt(encrypted, this.key);
			buffer.rewind();
			result = encrypted;
		} else if (this.cipher != null) {
			// Reads from the current position, so the buffer must start at 0; rewind leaves the
			// input readable again, and the result is a new buffer.
			byte[] bytes = new byte[buffer.limit()];
			buffer.get(bytes);
			buffer.rewind();
			this.cipher.encrypt(bytes);
			result = ByteBuffer.wrap(bytes);
		}
		return result;
	}

	public final boolean decrypt(ByteBuffer buffer) {
		boolean success = true;
		if (this.key == null)
			return success;
		if (useNativeCipher) {
			success = doDecrypt(buffer, this.key);
		} else if (this.cipher != null) {
			byte[] bytes = new byte[buffer.limit()];
			buffer.get(bytes);
			this.cipher.decrypt(bytes);
			// Decrypts in place: after clear, put and flip, the buffer holds the plaintext from 0
			// to the same length.
			buffer.clear();
			buffer.put(bytes);
			buffer.flip();
		} else {
			success = false;
		}
		return success;
	}

	static {
		useNativeCipher = false;
	}
}
