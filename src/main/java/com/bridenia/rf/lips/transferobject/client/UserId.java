/*
 * Identifies a user by four numbers: region, agency and user ids plus a WACN. Equality and hashing
 * use all four. The string forms print the WACN as is and the other three zero-padded to four
 * digits, separated by colons, dashes or nothing. parseUserId reads the dash form back and falls
 * back to the configured WACN when the string has none.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.util.ConfigSettings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Comparator;

public class UserId implements Serializable {

	private static final long serialVersionUID = -6914598752912570713L;

	public final static short LENGTH_SHORT_FORM = 6;
	public final static short LENGTH_LONG_FORM = 9;
	public final static int LONG_FORM_EXTRA_BYTES = 3;

	private static final String COLON_STRING = ":";
	private static final String DASH_STRING = "-";
	/**
	 * Pattern 0000 pads to at least four digits, so 7 prints as 0007 while 12345 keeps all five.
	 */
	private static final DecimalFormat fourDigitFormatter = new DecimalFormat();

	private static final String WACN = " Wacn: ";
	private static final String AGENCY = " Agency: ";
	private static final String USER = " User: ";
	private static final String REGION = "Region: ";

	private int regionId;
	private int agencyId;
	private int userId;
	private long wacn;

	static {
		fourDigitFormatter.applyPattern("0000");
	}

	/**
	 * Sorts by the colon form, so the comparison is textual: WACN 10 sorts before WACN 9 because
	 * '1' precedes '9'.
	 */
	public static final Comparator<UserId> sortComparator = new Comparator<UserId>() {
		@Override
		public int compare(final UserId userA, final UserId userB) {
			return userA.toFormattedString().compareTo(userB.toFormattedString());
		}
	};

	public UserId() {
	}

	public UserId(int regionId2, int agencyId2, int userId2, long wacn2) {
		this.regionId = regionId2;
		this.agencyId = agencyId2;
		this.userId = userId2;
		this.wacn = wacn2;
	}

	public final int getRegionId() {
		return regionId;
	}

	public final int getAgencyId() {
		return agencyId;
	}

	public final int getUserId() {
		return userId;
	}

	public long getWacn() {
		return wacn;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + agencyId;
		result = prime * result + regionId;
		result = prime * result + userId;
		// Folds the 64-bit WACN into the hash by XOR of its high and low halves.
		result = prime * result + (int) (wacn ^ (wacn >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object object) {
		if( this == object ) {
			return true;
		}

		if( object == null ) {
			return false;
		}

		if( getClass() != object.getClass() ) {
			return false;
		}

		final UserId other = (UserId) object;
		if( agencyId != other.agencyId ) {
			return false;
		}

		if( regionId != other.regionId ) {
			return false;
		}

		if( userId != other.userId ) {
			return false;
		}

		return wacn == other.wacn;
	}

	@Override
	public String toString() {
		return REGION + getRegionId() + AGENCY + getAgencyId() + USER + getUserId() + WACN + getWacn();
	}

	/**
	 * Example: WACN 5, region 1, agency 22 and user 333 give 5:0001:0022:0333.
	 */
	public String toFormattedString() {
		StringBuilder builder = new StringBuilder()
		.append(getWacn()).append(COLON_STRING)
		.append(fourDigitFormatter.format(getRegionId())).append(COLON_STRING)
		.append(fourDigitFormatter.format(getAgencyId())).append(COLON_STRING)
		.append(fourDigitFormatter.format(getUserId()));

		return builder.toString();
	}


	public String toFormattedJidString() {
		StringBuilder builder = new StringBuilder()
		.append(getWacn()).append(DASH_STRING)
		.append(fourDigitFormatter.format(getRegionId())).append(DASH_STRING)
		.append(fourDigitFormatter.format(getAgencyId())).append(DASH_STRING)
		.append(fourDigitFormatter.format(getUserId()));

		return builder.toString();
	}

	/**
	 * Uses the same digits with no separator, for example 5000100220333. Field boundaries follow
	 * from the fixed four-digit widths only while each value is below 10000.
	 */
	public String toFormattedIqString() {
		StringBuilder builder = new StringBuilder()
		.append(getWacn())
		.append(fourDigitFormatter.format(getRegionId()))
		.append(fourDigitFormatter.format(getAgencyId()))
		.append(fourDigitFormatter.format(getUserId()));

		return builder.toString();
	}

	public String toFormattedUserStatusString() {
		StringBuilder builder = new StringBuilder()
		.append(getWacn()).append(DASH_STRING)
		.append(fourDigitFormatter.format(getRegionId())).append(DASH_STRING)
		.append(fourDigitFormatter.format(getAgencyId())).append(DASH_STRING)
		.append(fourDigitFormatter.format(getUserId()));

		return builder.toString();
	}

	/**
	 * Accepts WACN-region-agency-user or region-agency-user. With four or more dash-separated
	 * tokens, the first is the WACN and any tokens after the fourth are ignored.
	 */
	public static UserId parseUserId(String formattedUserIdStr) {
		// configured Wacn, used when the string carries none
		int defaultWacn = ConfigSettings.getInstance().getWacn();

		String[] tokens;
		int wacn, regionId, agencyId, userId;

		tokens = formattedUserIdStr.split(DASH_STRING);
		if( tokens.length > 3 ) {
			wacn = Integer.parseInt(tokens[0]);
			regionId = Integer.parseInt(tokens[1]);
			agencyId = Integer.parseInt(tokens[2]);
			userId = Integer.parseInt(tokens[3]);
		} else {
			wacn = defaultWacn;
			regionId = Integer.parseInt(tokens[0]);
			agencyId = Integer.parseInt(tokens[1]);
			userId = Integer.parseInt(tokens[2]);
		}
		return new UserId(regionId, agencyId, userId, wacn);
	}

}
