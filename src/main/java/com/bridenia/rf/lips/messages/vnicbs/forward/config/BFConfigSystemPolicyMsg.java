/*
 * Reads the system policy option, which is one unsigned policy byte right after the option id
 * byte, so the record is two bytes long.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BFConfigSystemPolicyMsg extends AbstractConfigMsg
{
	public static final short POLICY_FOLLOW_DB_AUTHENTICATION = 0;
	public static final short POLICY_REQUIRE_AUTHENTICATION = 1;
	public static final short POLICY_DISABLE_AUTHENTICATION = 2;

	private static final int POLICY_OFFSET = 1;
	private static final int POLICY_LENGTH = 1;

	private static final long serialVersionUID = -3898197619065327182L;

	public BFConfigSystemPolicyMsg(BytePoolObject bpo, int offset)
	{
		super(bpo, offset);
	}

	/**
	 * Returns 0..255; the three POLICY_ constants name 0 to 2, but any other byte value is
	 * returned unchanged.
	 */
	public int getPolicy()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + POLICY_OFFSET);
	}

	@Override
	public int numBytesInMessage()
	{
		return super
				.numBytesInMessage()
				+ POLICY_LENGTH;
	}
}
