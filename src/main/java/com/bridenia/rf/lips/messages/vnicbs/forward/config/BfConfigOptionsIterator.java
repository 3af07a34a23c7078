package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.IOptionsIterator;

public class BfConfigOptionsIterator implements IOptionsIterator
{
	private BytePoolObject msgBuffer;
	private int offset;
	private int offsetEnd;
	
	
	
	public BfConfigOptionsIterator(BfConfigMsg msg) 
	{
		msgBuffer = msg.getBytePoolObject();
		// The first option begins right after the header, e.g. at 10 for a 10-byte header.
		offset = msg.length();
		// Ends at the buffer's position, not its limit; with position 40, options are read from 10
		// to 39.
		offsetEnd = msgBuffer.getByteBuffer().position();
	}


	@Override
	public boolean hasNext() 
	{
		// A zero id byte acts as a terminator even when bytes remain before the end.
		return offset < offsetEnd && 
			    ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset) != 0;
	}

	@Override
	public AbstractConfigMsg next() 
	{
		AbstractConfigMsg option = null;
		// Kept to detect an option whose reported size does not move the offset forward.
		int optionStart = offset;
		short optionId = ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset);
		switch (optionId)
		{
			case BfConfigMsg.BOOT_MESSAGE_ID : 
				option = new BfConfigBootMsg(msgBuffer, offset); 
				offset += option.numBytesInMessage();
				break;
				
			case BfConfigMsg.TIMESR_MESSAGE_ID : 
				option = new BfConfigTimersMsg(msgBuffer, offset); 
				offset += option.numBytesInMessage();
				break;
				
			case BfConfigMsg.DEFAULT_VG_MESSAGE_ID : 
				option = new BfConfigVgDefaultsMsg(msgBuffer, offset); 
				offset += option.numBytesInMessage();
				break;
				
			case BfConfigMsg.DEL_VG_MESSAGE_ID : 
				option = new BfConfigDelVgMsg(msgBuffer, offset); 
				offset += option.numBytesInMessage();
				break;
				
			case BfConfigMsg.ADD_VG_MESSAGE_ID : 
				option = new BfConfigAddVgMsg(msgBuffer, offset); 
				offset += option.numBytesInMessage();
				break;
			
			case BfConfigMsg.END_CONFIG_MESSAGE_ID : 
				option = new BfConfigEndMsg(msgBuffer, offset);
				offset += option.numBytesInMessage();
				break;
			
			case BfConfigMsg.EMERGENCY_NOTIFY_MESSAGE_ID :
				option = new BfConfigEmergencyMsg(msgBuffer, offset);
				offset += option.numBytesInMessage();
				break;
				
            case BfConfigMsg.PATCH_SIMULSELECT_MESSAGE_ID :
                option = new BfConfigPatchSimMsg(msgBuffer, offset);
                offset += option.numBytesInMessage();
                break;	
                
			case 25 : // add voice group with alias
			    option = new BfConfigAddVgWithAliasMsg(msgBuffer, offset);
			    offset += option.numBytesInMessage();
				break;	
			case 23 : // system policy
                option = new BFConfigSystemPolicyMsg(msgBuffer, offset);
                offset += option.numBytesInMessage();
                break;
                
			case 12 : // add VNIC region
                option = new BfConfigAddVnicRegionMsg(msgBuffer, offset);
                offset += option.numBytesInMessage();
                break;
                
			case 13 : // delete VNIC region
                option = new BfConfigDelVnicRegionMsg(msgBuffer, offset);
                offset += option.numBytesInMessage();
                break;
                
			case 21 : // purge all
			    option = new BfConfigPurgeAllMsg(msgBuffer, offset);
			    offset += option.numBytesInMessage();
				break;
		            
			case 24 : // default individual call
                option = new BfConfigDefaultICallMsg(msgBuffer, offset);
                offset += option.numBytesInMessage();
                break;
                    
			// An unknown id returns null and ends iteration, so any options after it are skipped.
			default :					
				offset = offsetEnd;
				break;
		}
		// Rejects sizes of zero or less and options that overrun the end: an option at 30
		// reporting 12 bytes, with an end of 40, reaches 42 > 40 and is dropped.
		if (option != null && (offset <= optionStart || offset > offsetEnd))
		{
			offset = offsetEnd;
			option = null;
		}
		// Null means no usable option, so callers must check for it.
		return option;
	}

}
