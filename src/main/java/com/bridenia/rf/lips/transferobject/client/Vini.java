/*
 * Holds an identifier as exactly eight bytes and converts between that byte form, a long and a hex
 * string. Equality compares the bytes, and the hash is derived from the long value.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

public class Vini implements Serializable {

	private static final long serialVersionUID = 6551109586622235857L;

	private static final long VINI_MASK = 0xFFFFFFFFFFFFFFFFl;
	public static final int LENGTH = 8;

	private static final String HEX_FORMATTER = "0x%016x";
	private static final String HEX_PREFIX = "0x";

	private byte[] viniBytes;

	public Vini(final long vini) {
		viniBytes = new byte[LENGTH];
		if( vini != 0 ) {
			ByteArrayHelper.setLong(viniBytes, 0, vini);
		}
	}

	/**
	 * Shorter input is left-padded with zeros, so 3 bytes land at indexes 5..7. The bytes are
	 * copied into a new array rather than the argument being kept.
	 */
	public Vini(final byte[] vini) {
		viniBytes = new byte[LENGTH];
		// right-align: keep the low-order bytes of longer input
		System.arraycopy(vini, Math.max(vini.length - LENGTH, 0), viniBytes, Math.max(LENGTH - vini.length, 0), Math.min(LENGTH, vini.length));
	}

	public long getVini() {
		return ByteArrayHelper.getLong(viniBytes, 0);
	}

	public byte[] getViniBytes() {
		return viniBytes;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (getVini() ^ (getVini() >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if( this == obj ) {
			return true;
		}

		if( obj == null ) {
			return false;
		}

		if( getClass() != obj.getClass() ) {
			return false;
		}

		final Vini other = (Vini) obj;
		if( !Arrays.equals(viniBytes, other.viniBytes) ) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return toHexString();
	}

	public String toHexString() {
		// The mask leaves the long unchanged. %016x prints it as 16 hex digits, with negative
		// values shown in two's complement.
		return String.format(HEX_FORMATTER, getVini() & VINI_MASK);
	}

	/**
	 * A leading 0x is dropped and the rest is read as hex. BigInteger.toByteArray may add a
	 * leading sign byte or return fewer than eight bytes, and the byte constructor right-aligns
	 * either case.
	 */
	public static Vini parseVini(final String vini) {
		String trimmedVini = vini.trim();
		String vStr = trimmedVini.startsWith(HEX_PREFIX) ? trimmedVini.substring(2) : trimmedVini;
		BigInteger bigInt = new BigInteger(vStr, 16);
		return new Vini(bigInt.toByteArray());
	}
}
