/*
 * Defines the BF_DEALLOC message, which carries a reason type and a reason code whose layout
 * depends on the protocol version. From version 25 onward, the reason code shares the reason type
 * byte at base offset 25. Below version 25, the code has its own byte at base offset 26. All
 * offsets shift by the superclass's extra bytes for user ids, talk path and voice group.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00C1
 * <BR>LIPS Message Name: BF_DEALLOC
 */
public class BfDeallocMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = 6658965660737010149L;

    private static final short MESSAGE_ID = 0x00C1;

    private static final short REASON_TYPE_OFFSET               = 25; // 0x19
    private static final short REASON_LENGTH                    = 1;
    private static final short REASON_CODE_OFFSET               = 26; // 0x1A
    private static final short REASON_CODE_LENGTH               = 1;

    public BfDeallocMsg(short protocolVersion, BytePoolObject bytePoolObject) throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

    public BfDeallocMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }
    
    /**
     * The empty body replaces the superclass length check, so no length check is made on this
     * buffer here.
     */
    @Override
	protected void validateLength(BytePoolObject bytePoolObject)
			throws MessageLengthException {
  	} 

    public short getReasonType()
    {
        return ByteArrayHelper.getUnsignedByte(
            this.getMsgBuffer(),
            REASON_TYPE_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }
    
    public void setReasonType(short reasonType)
    {
    	ByteArrayHelper.setUnsignedByte(
            this.getMsgBuffer(),
            REASON_TYPE_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes(),
            reasonType);
    }

    public short getReasonCode()
    {
    	short ret = 0;
    	
    	// At version 25 or higher, this returns the reason type byte itself. Below 25, it reads
    	// the separate byte one position later.
    	if( this.getProtocolVersion() >= 25 )
    	{
    		ret = this.getReasonType();
    	}
    	else
    	{
            ret = ByteArrayHelper.getUnsignedByte(
                    this.getMsgBuffer(),
                    REASON_CODE_OFFSET
                    + super.userIdsExtraBytes()
                    + super.talkPathExtraBytes()
                    + super.voiceGroupExtraBytes());
    	}
    	return ret;
    }
    
    public void setReasonCode(short reasonCode)
    {
    	// Follows the same version split as getReasonCode, so a value written here reads back
    	// through that getter.
    	if( this.getProtocolVersion() >= 25 )
    	{
    		this.setReasonType(reasonCode);
    	}
    	else
    	{
            ByteArrayHelper.setUnsignedByte(
                    this.getMsgBuffer(),
                    REASON_CODE_OFFSET
                    + super.userIdsExtraBytes()
                    + super.talkPathExtraBytes()
                    + super.voiceGroupExtraBytes(),
                    reasonCode);
    	}
    }
    
    @Override
	public int numBytesInMessage()
    {
    	int iRet;
    	
    	// Only version 24 counts the separate code byte. For example, with no extra bytes, version
    	// 24 gives 26 + 1 = 27 and any other version gives 25 + 1 = 26.
    	if( this.getProtocolVersion() == 24 )
    	{
	        iRet = super.userIdsExtraBytes()+
		              REASON_CODE_OFFSET +
		              REASON_CODE_LENGTH +
		              super.talkPathExtraBytes() +
                      super.voiceGroupExtraBytes();
    	}
    	else
    	{
	        iRet = super.userIdsExtraBytes() + 
		              REASON_TYPE_OFFSET +
		              REASON_LENGTH +
		              super.talkPathExtraBytes() +
                      super.voiceGroupExtraBytes();
    	}
        return iRet;
    }


}
