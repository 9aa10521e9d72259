package com.rti.dds.infrastructure;

import java.util.Arrays;

/**
 * Stand-in for the RTI Java API's ByteSeq: a sequence of bytes made from an array and copied back
 * into one.
 */
public class ByteSeq {

	private final byte[] bytes;

	public ByteSeq(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	/**
	 * Copies all the bytes into the given array, or into a new one when it is null or too small.
	 */
	public byte[] toArrayByte(byte[] array) {
		if (array == null || array.length < bytes.length) return Arrays.copyOf(bytes, bytes.length);
		System.arraycopy(bytes, 0, array, 0, bytes.length);
		return array;
	}
}
