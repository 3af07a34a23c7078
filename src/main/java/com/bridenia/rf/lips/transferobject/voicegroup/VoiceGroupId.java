/*
 * Identifies a voice group by wacn, region and group number, but equality and hashing use only the
 * group number, so two ids that differ just in wacn or region are equal map keys. It also renders
 * itself for logs and as a dash-joined string, and parses that dash form back with region set to
 * zero.
 */
package com.bridenia.rf.lips.transferobject.voicegroup;

import com.bridenia.rf.lips.util.ConfigSettings;

import java.io.Serializable;

/**
 * Implements a Strongly-Typed Voice Group Id which comprises:
 * Wacn, Region, Voice Group Id
 */
public class VoiceGroupId implements Serializable {
	private static final long serialVersionUID = 525726292762416138L;
	private static final String WACN = "Wacn = ";
	private static final String REGION = " Region = ";
	private static final String VG_ID = " Voice Group Id = ";
	public static final short LENGTH = 4;
	public static final short LENGTH_LONG_FORM = 7;
	public static final short LENGTH_SHORT_FORM = 3;
	private long wacn;
	private int regionId;
	private long voiceGroupId;
	private static final String DASH_STRING = "-";
	
	/**
	 * Uses the configured wacn and region id.
	 * @param voiceGroupId
	 */
	public VoiceGroupId(long voiceGroupId) {
		// Wacn and region are read from the ConfigSettings singleton once, at construction; later
		// config changes do not alter this instance.
		this(ConfigSettings.getInstance().getWacn(), ConfigSettings.getInstance().getRegionId(), voiceGroupId);
	}
	
	public VoiceGroupId(long wacn, int regionId, long voiceGroupId) {
		super();
		this.wacn = wacn;
		this.regionId = regionId;
		this.voiceGroupId = voiceGroupId;
	}
	/**
	 * @return the regionId
	 */
	public int getRegionId() {
		return regionId;
	}
	/**
	 * @return the voiceGroupId
	 */
	public long getVoiceGroupId() {
		return voiceGroupId;
	}
	/**
	 * @return the wacn
	 */
	public long getWacn() {
		return wacn;
	}
	
	public void setWacn(long wacn) {
		this.wacn = wacn;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	
	public void setVoiceGroupId(int voiceGroupId) {
		this.voiceGroupId = voiceGroupId;
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit group number into 32 bits by XORing its halves; for group 5 the result
		// is 31 + 5 = 36.
		return 31 + (int) (voiceGroupId ^ (voiceGroupId >>> 32));
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VoiceGroupId other = (VoiceGroupId) obj;
		if (voiceGroupId != other.voiceGroupId)
			return false;
		return true;
	}


	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(WACN);
		sBuilder.append(this.getWacn());
		sBuilder.append(REGION);
		sBuilder.append(this.getRegionId());
		sBuilder.append(VG_ID);
		sBuilder.append(this.getVoiceGroupId());		
		return sBuilder.toString();
	}
	
	public String toFormattedJidString() {
		StringBuilder s = new StringBuilder();
		// Uses the wacn from ConfigSettings, then a dash and the group number; with wacn 7 and
		// group 12 this gives 7-12.
		s.append(ConfigSettings.getInstance().getWacn());
		s.append(DASH_STRING);
		s.append(getVoiceGroupId());
		return s.toString();
	}
	
	public static VoiceGroupId parseVoiceGroupId(String voiceGroupIdString) {
		// "7-12" parses to wacn 7, region 0, group 12; a string without a dash throws
		// ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
		String []vals = voiceGroupIdString.split(DASH_STRING);
		return new VoiceGroupId(Long.parseLong(vals[0]), 0, Long.parseLong(vals[1]));
	}
}
