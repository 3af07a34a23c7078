/*
 * Identifies a cell by an access-technology id plus either the numbers mcc, mnc, lac and ci or a
 * string read from its air-link bytes, and derives a display identity and a hash key from them.
 * For ids 1, 2 and 4 the byte constructor decodes the four numbers, and init then replaces
 * airLinkBytes with a fresh 8-byte array built from them; other ids keep the given bytes and use a
 * string identity. Equality and hashing use only atId and identity, so cells with different raw
 * bytes but the same identity compare equal.
 */
package com.bridenia.rf.lips.transferobject.lsai;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Cell implements Serializable{


	private static final long serialVersionUID = 1394091658551229638L;
	private static final int GSM_BYTES_SIZE = 8;
	/**
	 * Pattern 000 pads to at least three digits, e.g. 7 becomes 007.
	 */
	private static final DecimalFormat threeDigitFormatter = new DecimalFormat();

	private int mcc = 0;
	private int mnc = 0;
	private int lac = 0;
	private int ci = 0;
	private short atId = 0;
	/**
	 * Empty rather than null so length() returns 0 before any bytes are set.
	 */
	private byte[] airLinkBytes = new byte[0];
	private String identity = null;
	private String hashKey = null;
	
	static {
		threeDigitFormatter.applyPattern("000");
	}

	/**
	 * Gives atId 0, identity 000:000:0:0 and hash key 0:0:0:0:0, using the numeric path even
	 * though the byte constructor treats id 0 as a string identity.
	 */
	public Cell() {
		init((short)0, 0, 0, 0, 0);
	}
	
	public Cell(short atId, int mcc, int mnc, int lac, int ci) {
		init(atId, mcc, mnc, lac, ci);
	}
	
	/**
	 * builds the cell identity from the air link bytes according to the access technology id
	 * @param atId
	 * @param airLinkBytes
	 */
	public Cell(short atId, byte[] airLinkBytes) {
		super();
		this.airLinkBytes = airLinkBytes;
		this.atId = atId;
		switch ( atId ) {
		case 1:
		case 2:
		case 4:
			// identity is built from MCC/MNC/LAC/CI
			init(atId, ByteArrayHelper.getMCC(airLinkBytes, 0, airLinkBytes.length), 
					ByteArrayHelper.getMNC(airLinkBytes, 0, airLinkBytes.length), 
					ByteArrayHelper.getLAC(airLinkBytes, 0, airLinkBytes.length), 
					ByteArrayHelper.getCI(airLinkBytes, 0, airLinkBytes.length));
			break;
		// Id 5 ignores the bytes for its identity and uses a fixed name.
		case 5:
			identity = "PROTOTYPE";
			hashKey = formatHashKey(atId, identity);
			break;	
		case 0:
		case 3:
			identity = ByteArrayHelper.getString(airLinkBytes, 0, airLinkBytes.length);
			hashKey = formatHashKey(atId, identity);
			break;	
		// Any other id uses the bytes as a string when there are any, else the name UNKNOWN.
		default:
			if ( airLinkBytes.length > 0 ) {
				identity = ByteArrayHelper.getString(airLinkBytes, 0, airLinkBytes.length);
				hashKey = formatHashKey(atId, identity);	
			}
			else {
				identity = "UNKNOWN";
				hashKey = formatHashKey(atId, identity);	
			}
		}
	}

	/**
	 * Rebuilds from the other cell's atId and bytes; for ids other than 1, 2 and 4 the byte array
	 * is shared, not copied.
	 */
	public Cell(Cell anotherCell) {
		this(anotherCell.getAtId(), anotherCell.getAirLinkBytes());
	}
	
	private void init(short atId, int mcc, int mnc, int lac, int ci) {
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.ci = ci;
		this.atId = atId;
		// e.g. atId 1, mcc 1, mnc 23, lac 400, ci 5 gives identity 001:023:400:5 and hash key
		// 1:1:23:400:5.
		identity = formatIdentity(mcc, mnc, lac, ci);
		hashKey = formatHashKey(atId, mcc, mnc, lac, ci);
		formatGsmBytes(mcc, mnc, lac, ci);
	}
	
	public short length() {
		return (short) airLinkBytes.length;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public int getCi() {
		return ci;
	}

	public int getLac() {
		return lac;
	}

	public short getAtId() {
		return atId;
	}

	public String getGlobalIdentity() {
		return identity;
	}

	public String getHashKey() {
		return hashKey;
	}
	public byte[] getAirLinkBytes() {
		return airLinkBytes;
	}

	private void formatGsmBytes(int mcc, int mnc, int lac, int ci) {
		airLinkBytes = new byte[GSM_BYTES_SIZE];
		ByteArrayHelper.setMCC(airLinkBytes, 0, mcc);
		ByteArrayHelper.setMNC(airLinkBytes, 0, mnc);
		ByteArrayHelper.setLAC(airLinkBytes, 0, lac);
		ByteArrayHelper.setCI(airLinkBytes, 0, ci);
	}
	
	private String formatHashKey(short atId, int mcc, int mnc, int lac, int ci) {
		return atId + ":" + mcc + ":" + mnc + ":" + lac + ":" + ci;
	}

	private String formatHashKey(short atId, String identity) {
		return atId + ":" + identity;
	}
	
	private String formatIdentity(int mcc, int mnc, int lac, int ci) {
		return threeDigitFormatter.format(mcc) + ":" + threeDigitFormatter.format(mnc) + ":" + lac + ":" + ci;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Cell))
			return false;
		Cell other = (Cell) obj;
		if (atId != other.atId)
			return false;
		if (!identity.equals(other.identity))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal cells always produce equal hash codes.
		return atId*31+identity.hashCode();
	}
	
}
