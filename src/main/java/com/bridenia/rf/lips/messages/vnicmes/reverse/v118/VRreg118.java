/*
 * Reads and writes a version 118 reverse registration header. Its fields sit at fixed offsets
 * shifted by callerIdExtraBytes(), and the header ends at numBytesInMessage(). A content block
 * follows the header. validateLength reads the content type at the header end, wraps the content
 * with the matching content class and requires the buffer position to equal that content's
 * absolute end. For hybrid content it chooses the version 124 layout once the protocol version
 * reaches the proxy 124 id, and the version 118 layout below it.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v118;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.VersionIdMap;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;
import com.bridenia.rf.lips.messages.vnicmes.reverse.AbstractVRreg;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VrRegHybridContent124;

import java.nio.ByteBuffer;

public class VRreg118 extends AbstractVRreg {

	private static final long serialVersionUID = -6034685150656622160L;

	/**
	 * The fixed offsets assume no caller-id extra bytes: port at 27-28, services mask at 29 and
	 * provisioning mask at 30.
	 */
	private static final int MES_PORT_OFFSET = 27;

	private static final int MES_PORT_LENGTH = 2;

	private static final int SERVICES_MASK_OFFSET = MES_PORT_OFFSET + MES_PORT_LENGTH;

	private static final int SERVICES_MASK_LENGTH = 1;

	private static final int MES_SERVICES_MASK_OFFSET = SERVICES_MASK_OFFSET
			+ SERVICES_MASK_LENGTH;

	private static final int MES_SERVICES_MASK_LENGTH = 1;

	public VRreg118(BytePoolObject byteBuffer) throws MessageException {
		super(byteBuffer);
	}

	public VRreg118(short mesId, short peerId, BytePoolObject byteBuffer)
			throws MessageException {
		super(mesId, peerId, byteBuffer);
	}

	/**
	 * With no caller-id extra bytes the header ends at index 31. Each extra byte moves the end,
	 * and every field, one byte further.
	 */
	public int numBytesInMessage() {
		return super.callerIdExtraBytes() + MES_PORT_OFFSET + MES_PORT_LENGTH
				+ SERVICES_MASK_LENGTH + MES_SERVICES_MASK_LENGTH;
	}

	public int getMesPort() {
		return ByteArrayHelper
				.getUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes()+MES_PORT_OFFSET);
	}

	public void setMesPort(int iMesPort) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.callerIdExtraBytes()+MES_PORT_OFFSET,
				iMesPort);
	}

	public short getServicesMask() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.callerIdExtraBytes()+SERVICES_MASK_OFFSET);
	}

	public void setServicesMask(short iServicesMask) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.callerIdExtraBytes()+SERVICES_MASK_OFFSET,
				iServicesMask);
	}
	public short getProvisioningMask() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.callerIdExtraBytes()+MES_SERVICES_MASK_OFFSET);
	}

	public void setProvisioningMask(short semSvcOptPrsnng) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.callerIdExtraBytes()+MES_SERVICES_MASK_OFFSET,
				semSvcOptPrsnng);
	}
    //Override the base length check because content may be variable
    protected void validateLength(BytePoolObject byteBuffer) throws MessageLengthException {
        // The expected length starts as the header length alone. Basic (0), advanced (1) and
        // hybrid (2) content extend it, by decoding that content at the header end. Any other
        // content id is checked against the header length.
        ByteBuffer bb = byteBuffer.getByteBuffer();
        int actualLength = numBytesInMessage();
    	// The content type is read at the header end, which is also the offset every content view
    	// below is built at.
    	int contId = AbstractVRregContent.getRegistrationContentType(byteBuffer, numBytesInMessage());
     	// basic registration content
     	if(contId == 0)
     	{
    		VRregBasicContent118 basicRegContent = new 
    		VRregBasicContent118(this.getBytePoolObject(), this.numBytesInMessage());

    		
    		// The content view already returns an absolute end, so the header length is not added
    		// again: with a 31-byte header, basic content ends at 35.
    		actualLength = basicRegContent.numBytesInMessage();
    		
     	}
     	else if(contId == AbstractVRregContent.ADV_CONTENT_ID)
     	{
     		// Advanced content ends 37 bytes after its offset, so a 31-byte header gives 68.
     		actualLength = new VrRegAdvContent118(this.getBytePoolObject(), this.numBytesInMessage()).numBytesInMessage();
     	}
     	else if(contId == AbstractVRregContent.HYBRID_CONTENT_ID)
     	{
     		// The two hybrid layouts differ by protocol version. The version 118 layout ends 9
     		// bytes after its offset, which is 40 with a 31-byte header.
     		actualLength = (getProtocolVersion() >= VersionIdMap.VER_ID_VNIC_MES_PROXY_124
     				? new VrRegHybridContent124(this.getBytePoolObject(), this.numBytesInMessage())
     				: new VrRegHybridContent118(this.getBytePoolObject(), this.numBytesInMessage())).numBytesInMessage();
     	}
    	
    	
        // Takes the buffer position as the count of bytes received. Any mismatch, short or long,
        // throws, with both values in the message.
        if (bb.position() != actualLength) {
            throw new MessageLengthException("Message " + this.getClass().getName() + " incorrect lenght. Expected " +
                    actualLength + " but recieved " + bb.position());
        }
    }

}
