/*
 * Base for presence payloads: each subclass fixes its type code by passing it to this constructor
 * and supplies its own encoded length.
 */
package com.bridenia.rf.lips.transferobject.presence;

import java.io.Serializable;

/**
 * The base class for all Radio Presence related messages
 * 
 */
public abstract class AbstractPresentityData implements Serializable {
	
	/**
	 * Type codes stored in type. The group, group alert and group-with-stamp subclasses pass
	 * GROUP, GROUP_ALERT and GROUP_WITH_STAMP respectively.
	 */
	public static final short PRESENTITY_DATA_GROUP 				= 0x0000;
	public static final short PRESENTITY_DATA_USER_WITH_TYPE		= 0x0002;
	public static final short PRESENTITY_DATA_USER 					= 0x0001;
	public static final short PRESENTITY_DATA_GROUP_ALERT 			= 0x0003;
	public static final short PRESENTITY_DATA_GROUP_WITH_STAMP		= 0x0004;
	public static final short PRESENTITY_DATA_UE_WITH_OPTIONS		= 0x0005;
	
	public static final short PRESENCE_UNKNOWN 			= 0x0000;
	public static final short PRESENCE_OFFLINE 			= 0x0001;
	public static final short PRESENCE_ONLINE 			= 0x0002;
	public static final short PRESENCE_SILENT 			= 0x0003;
	public static final short PRESENCE_BUSY 			= 0x0004;
	public static final short PRESENCE_DO_NOT_DISTURB 	= 0x0005;

	
	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = 4686310118099036414L;

	/**
	 * The type is fixed here and has no setter, so it cannot change after construction.
	 */
	public AbstractPresentityData(short presentityType) {
		this.type = presentityType;
	}
	
	/**
	 * Length of the presentity data
	 */
	public abstract int length();

	public short getType() {
		return type;
	}

	private short type;
}
