/*
 * Walks back-to-back service content entries in a pool object's buffer. It starts at a given
 * offset and stops at the buffer position captured when it was built. Each next() reads the id
 * byte at the cursor, builds the matching entry class over the same buffer at that offset, and
 * advances the cursor by that entry's numBytesInMessage(). Callers are expected to check hasNext()
 * before each next().
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.IOptionsIterator;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;

public class ServiceMessagesIterator implements IOptionsIterator 
{

    private BytePoolObject msgBuffer;
   
	/**
	 * This is the cursor. Only next() moves it.
	 */
	private int offset;

	/**
	 * The end is fixed at construction, so later writes that move the buffer position are not seen
	 * by this iterator.
	 */
	private int offsetEnd;

	
	public ServiceMessagesIterator(AbstractUserServicesMsg userMsg, final int offset)
	{
		this(userMsg.getBytePoolObject(), offset);
	}
	
	public ServiceMessagesIterator(BytePoolObject msgBuffer, final int offset)
	{
		super();

        this.msgBuffer = msgBuffer;
        this.offset = offset;
        
        // The buffer's position, not its limit, marks where the written content ends.
        this.offsetEnd = msgBuffer.getByteBuffer().position();
	}

    public boolean hasNext()
    {    	
		// A zero id byte also stops iteration, so zero padding after the last entry ends the walk.
		if (offset < offsetEnd) {
			return (ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset) != 0x0 );
		}
        return false;
    }

	public AbstractServiceMsg next() 
	{	
		AbstractServiceMsg nextServiceMsg = null;
		
		// Example: from offset 39 with bytes 0x03 then 0x17, the first call returns a
		// CallAlertMessage and moves to 40. The second returns a LocationRequestMsg and moves to
		// 42. Each constructor rewrites the id byte with the value matched here and sets the pool
		// object's channel type.
		switch(ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset)) 
		{
			case ServiceContentMsgIdMap.SHORT_TEXT_MSG:
				 nextServiceMsg = new ShortTextMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.STATUS_QUERY_MSG:
				 nextServiceMsg = new StatusQueryMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.TONE_SERVICE_MSG:
				 nextServiceMsg = new ToneServiceMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.TONE_SERVICE_LONG_MSG:
				 nextServiceMsg = new ToneServiceLongMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.STATUS_UPDATE_MSG:
				 nextServiceMsg = new StatusUpdateMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.TONE_SERVICE_DTMF_MSG:
				 nextServiceMsg = new ToneServiceDTMFMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.SHORT_INTEGER_MSG:
				 nextServiceMsg = new ShortIntegerMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.CALL_ALERT_MSG:
				 nextServiceMsg = new CallAlertMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.SHORT_DATA_MSG:
				 nextServiceMsg = new ShortDataMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.SHORT_DATA_REPORT_MSG:
				 nextServiceMsg = new ShortDataReportMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.LOCATION_REQUEST_MSG:
				 nextServiceMsg = new LocationRequestMsg(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.ACK_RESPONSE_MSG:
				 nextServiceMsg = new AckResponseMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.UNIT_TO_UNIT_ANS_MSG:
				 nextServiceMsg = new UnitToUnitAnsReqMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.RADIO_UNIT_MON_MSG:
				 nextServiceMsg = new RadioUnitMonitor(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.RADIO_UNIT_MON_RESP_MSG:
				 // This constructor takes the id as an extra argument.
				 nextServiceMsg = new RadioUnitMonitorResponse(msgBuffer, ServiceContentMsgIdMap.RADIO_UNIT_MON_RESP_MSG, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			case ServiceContentMsgIdMap.SIMPLE_SHORT_DATA_MSG:
				 nextServiceMsg = new SimpleShortDataMessage(msgBuffer, offset);
				 offset += nextServiceMsg.numBytesInMessage();
			break;
			
			default:
				// An unknown id returns null and jumps the cursor to the end, so the following
				// hasNext() is false. Callers must handle the null.
				offset = offsetEnd;
			break;
		}
		
		return nextServiceMsg;
	} 
}
