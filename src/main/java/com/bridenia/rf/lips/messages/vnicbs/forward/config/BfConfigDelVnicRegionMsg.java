/*
 * Reads a delete-region option in place from a shared config buffer: the option's id byte sits at
 * its start, followed by a two-byte unsigned region code, so the option spans three bytes.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigDelVnicRegionMsg extends AbstractConfigMsg 
{
	private static final long serialVersionUID = 9025340731642507222L;

	private static final int HOME_REGION_OFFSET = 1;
	private static final int HOME_REGION_LENGTH = 2;
	
	
	public BfConfigDelVnicRegionMsg(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer, offset);
	}


	public int getRegionCode() 
	{
		// Read as unsigned, so codes run from 0 to 65535 and never come back negative.
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getOffest() + HOME_REGION_OFFSET);
	}
	
	
	public int numBytesInMessage()
	{
		// 1 + 2 = 3 bytes; the options iterator adds this to its offset to reach the next option.
		return HOME_REGION_OFFSET + HOME_REGION_LENGTH;
	}
}
