/*
 * Declares the mobility and registration details held for one client. These cover its cell (LSAI)
 * and coverage area, platform queries, VPS registration, correlation tags, stream number, paging
 * state, provisioning and license fields, nonce and sequence numbers. Most members are plain
 * getter/setter pairs, so an implementation acts as a mutable record.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.lsai.ICoverageArea;

public interface IMobilityState {
	public boolean isCellularClient();
	public boolean isConsoleClient();
	public boolean isClientTypeAndroid();
	public boolean isClientTypeBwc();
	public boolean isClientTypeIos();
	public void setLsai(Cell lsai);
	public Cell getLsai();
	public boolean isVpsRegistered();
	public void setVpsRegistered( boolean isVpsRegistered);
	public short getCorrelationTag();
	public int getStreamNumber();
	public int getRegFlags();
	public int getServicesMask();
	public void setStreamNumber(int streamNumber);
	public short getPageType();
	public void setPageType(short pageType);
	public int getMaxMessageSize();
	public int getDeviceId();
	public void setDeviceId(int deviceId);
	public int getSupportedProvOptionExt();
	public int getProvisionCorrelationTag();
	public void setProvisionCorrelationTag(int corrTag);
	/**
	 * Init receipt tags pair a correlation tag with a stream number. removeInitReceiptTag returns
	 * a boxed Short, which lets an absent tag come back as null.
	 */
	public void addInitReceiptTag( short correlationTag, short streamNumber);
	public Short removeInitReceiptTag(short correlationTag);
	public String getContactListHash();
	public void setContactListHash( String contactListHash);
	/**
	 * Licenses travel as a two-dimensional short array, with separate accessors below for the
	 * license status mask, client type, device type and device id.
	 */
	public void setLicenses( final short[][] licenses );
	public short[][] getLicenses();
	public boolean isModified();
	public void setModified( boolean modified );
	public boolean isExpired();
	public void setExpired( boolean expired );
	public String getLicenseDeviceId();
	public void setLicenseDeviceId( String deviceId );
	public long getLicenseStatusMask();
	public void setLicenseStatusMask( long licenseStatusMask );
	public short getLicenseClientType();
	public void setLicenseClientType( short clientType );
	public short getLicenseDeviceType();
	public void setLicenseDeviceType( short deviceType );
	public int getAirTechId();
	public int getPoolId();
	public int getNonce();
	public void setNonce( int nonce );
	public int getPersSequenceNum();
	public void setPersSequenceNum( int persSequenceNum );
	public void setPoolId(int poolId);
	public void setCoverageAreaInfo( ICoverageArea coverageAreaInfo );
	public ICoverageArea getCoverageAreaInfo();
	public boolean isPageSent();
	public void setPageSent(boolean pageSent);
}
