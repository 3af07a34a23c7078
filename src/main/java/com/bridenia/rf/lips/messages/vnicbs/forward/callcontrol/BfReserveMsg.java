/*
 * Defines the BF_RESERVE message, which adds a call owner user id at base offset 25. From protocol
 * version 25 onward, a jitter buffer advisor byte follows the owner. A long-form owner adds three
 * bytes, which shifts the advisor and lengthens the message. Every offset also shifts by the
 * superclass's extra bytes for user ids, talk path and voice group. isValid picks a check from the
 * call type: the callee for an individual call, or the voice group for a group call. It checks
 * that id against the sending address.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * <BR>LIPS Message ID: 0x00BD
 * <BR>LIPS Message Name: BF_RESERVE
 */
public class BfReserveMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = -544377458036761734L;

    private static final short MESSAGE_ID = 0x00BD;

    private static final int CALL_OWNER_OFFSET            = 0x19;
    private static final int CALL_OWNER_LENGTH            = 0x06;
    /**
     * This matches the 0xFF that getJitterBufferAdvisor returns for protocol versions below 25.
     */
    public static final int JITTER_BUFFER_ADVISOR_UNKNOWN = 0xFF;
    /**
     * The value 31 equals 25 + 6, so the advisor sits right after a short-form call owner.
     * callOwnerExtraBytes moves it for a long-form owner.
     */
    private static final int JITTER_BUFFER_ADVISOR_OFFSET = 0x1F;

    public BfReserveMsg(short protocolVersion, BytePoolObject bytePoolObject)
    throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

    public BfReserveMsg( BytePoolObject bytePoolObject ) throws MessageException
    {
    	super( bytePoolObject );
    }

	@Override
	public int numBytesInMessage()
    {
    	// For example, with no extra bytes and a short-form owner, the length is 31 at version 24
    	// and 32 at version 25. A long-form owner at version 25 gives 35.
    	int length = CALL_OWNER_OFFSET
    	           + CALL_OWNER_LENGTH
    	           + super.userIdsExtraBytes()
    	           + super.talkPathExtraBytes()
    	           + super.voiceGroupExtraBytes()
    	           + this.callOwnerExtraBytes();

    	if (this.getProtocolVersion() >= 25)
    	{
    		// jitter buffer advisor byte follows the call owner
    		length += 1;
    	}
    	return length;
    }

    /**
     * Get the call owner
     * @return
     */
    public UserId getCallOwner()
    {


    	return ByteArrayHelper.getUserId(
            this.getMsgBuffer(),
            CALL_OWNER_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }

    /**
     * Is this message a long form user id
     * @return
     */
    private boolean isCallOwnerLongForm()
    {
        // This must probe the same shifted offset that getCallOwner reads, because
        // callOwnerExtraBytes and every later offset depend on the result.
        return ByteArrayHelper.isLongForm(
            this.getMsgBuffer(),
            CALL_OWNER_OFFSET
            + super.userIdsExtraBytes()
            + super.talkPathExtraBytes()
            + super.voiceGroupExtraBytes());
    }

    /**
     * Get the number of additional bytes out past the default
     * @return
     */
    public int callOwnerExtraBytes()
    {
        if (this.isCallOwnerLongForm())
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Get the jitter buffer advisor byte
     * @return
     */
    public short getJitterBufferAdvisor()
    {
        // Below version 25 the buffer holds no advisor byte, so the getter returns 0xFF without
        // reading.
        if (this.getProtocolVersion() >= 25)
        {
            return ByteArrayHelper.getUnsignedByte(
                this.getMsgBuffer(),
                JITTER_BUFFER_ADVISOR_OFFSET
                + super.userIdsExtraBytes()
                + super.talkPathExtraBytes()
                + super.voiceGroupExtraBytes()
                + this.callOwnerExtraBytes());
        }
        else
            return 0xFF;
    }

    /**
     * Set the jitter buffer advisor byte
     * @param jba
     */
    public void setJitterBufferAdvisor(short jba)
    {
        // Below version 25 the setter writes nothing and the value is silently dropped.
        if (this.getProtocolVersion() >= 25)
        {
            ByteArrayHelper.setUnsignedByte(
                this.getMsgBuffer(),
                JITTER_BUFFER_ADVISOR_OFFSET
                + super.userIdsExtraBytes()
                + super.talkPathExtraBytes()
                + super.voiceGroupExtraBytes()
                + this.callOwnerExtraBytes(),
                jba);
        }
    }

    @Override
    public boolean isValid( ICacheHelper iCacheHelperCb )
    {
       	// The result starts as false. It stays false for a call that is neither an individual call
       	// nor a group call.
       	boolean  bRet = false;

    	try
    	{
        	CallInfoStructure callInfo = this.getCallInfoStructure();

	    	if( callInfo.isICall() )
	    	{
	    		bRet = MsgValidator.checkClient( callInfo.getCallee(),
	    										 this.getBytePoolObject().getAddress(),
	    										 iCacheHelperCb );
	    	}
	    	else if( callInfo.isGroupCall() )
	    	{
	    		bRet = MsgValidator.checkVoiceGroup( callInfo.getVoiceGroupId(),
	    				                             this.getBytePoolObject().getAddress(),
		    								         iCacheHelperCb );
	    	}
        }
    	catch (MessageValidationException mve)
    	{
    		// A validation failure is printed and the method returns false instead of propagating
    		// the exception.
    		mve.printStackTrace();
    	}

    	return bRet;
    }

    @Override
    protected void validateLength(BytePoolObject bytePoolObject) throws MessageLengthException
    {
        // Keeps the superclass length check; BfEndMsg and BfDeallocMsg disable it instead.
        super.validateLength(bytePoolObject);
    }
}
