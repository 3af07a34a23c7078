/*
 * Wraps a mobile register request together with the IP address and UDP port it came from. The
 * layout is an IP length byte at 5, the IP bytes at 6, a 2-byte port after them and the embedded
 * request's bytes after the port. Every offset past the IP length byte adds the IP length read
 * from the buffer, so setIPAddress must come before setUDPPort and setRegisterRequestMsg.
 * getRegisterRequestMsg rebuilds the inner request once into a caller-supplied pool object and
 * caches it, and close releases that cached request too.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.mobile.RegisterRequestMsg;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.util.IP_Converter;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.util.Arrays;

/**
 * Message ID = 30
 * 
 * Register Request.
 * 
 */
public class LfMobileRegisterMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = -959982045256651940L;

    private static final short MESSAGE_ID = 30;

    private static final int IP_LENGTH_LENGTH = 1;
    /**
     * The IP field has no fixed size; the real length is added wherever a later offset is used.
     */
    private static final int IP_LENGTH = 0;
    private static final int PORT_LENGTH = 2;

    private static final int IP_LENGTH_OFFSET = 5;
    private static final int IP_OFFSET = IP_LENGTH_OFFSET + IP_LENGTH_LENGTH;
    /**
     * Same base as the IP; the getters add the IP length, so a 4-byte IPv4 address puts the port
     * at 10.
     */
    private static final int PORT_OFFSET = IP_OFFSET;
    /**
     * Base 6 + 0 + 2 = 8, plus the IP length, e.g. 12 for IPv4.
     */
    private static final int REG_MSG_OFFSET = IP_OFFSET + IP_LENGTH + PORT_LENGTH;

    /**
     * Inner message decoded lazily by getRegisterRequestMsg and closed in close.
     */
    private RegisterRequestMsg regMsg = null;
    
    public LfMobileRegisterMsg(BytePoolObject bpo) throws MessageException
    {
        super(bpo);
    }
    
    public LfMobileRegisterMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

    @Override
	protected void validateLength(BytePoolObject bpo) throws MessageLengthException
	{
		// don't bother in this case
	}


    @Override
    public void close()
    {
        // The cached inner message holds its own pool object, so it is closed here as well.
        super.close();

        if (regMsg != null)
        {
            regMsg.close();
        }
    }


    @Override
    public int numBytesInMessage()
    {
    	// Uses the buffer limit, which setRegisterRequestMsg sets to the end of the embedded
    	// request.
    	return super.getBytePoolObject().getByteBuffer().limit();

    }

    public short getIPAddressLength()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), IP_LENGTH_OFFSET);
    }

    public void setIPAddressLength(short length)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), IP_LENGTH_OFFSET, length);
    }

    public byte[] getIPAddress()
    {
        return ByteArrayHelper.getByteArray(this.getMsgBuffer(), IP_OFFSET, this.getIPAddressLength());
    }

    public void setIPAddress(byte[] address)
    {
    	// The length byte is written first because the port and embedded message offsets read it.
    	this.setIPAddressLength((short) address.length);
        ByteArrayHelper.setByteArray(this.getMsgBuffer(), IP_OFFSET, address.length, address);
    }

    public int getUDPPort()
    {
        return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), PORT_OFFSET + this.getIPAddressLength());
    }

    public void setUDPPort(int port)
    {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), PORT_OFFSET + this.getIPAddressLength(), port);
    }

    public void setRegisterRequestMsg(RegisterRequestMsg regMsg)
    {
    	// Copies only the inner message's bytes up to its buffer position, i.e. what has been
    	// written to it.
    	BytePoolObject srcBuffer = regMsg.getBytePoolObject();
    	byte[] msgBuff = Arrays.copyOf(srcBuffer.getBuffer(), srcBuffer.getByteBuffer().position());      
        // Placed just after the port, e.g. at 8 + 4 = 12 for an IPv4 address.
        ByteArrayHelper.setByteArray(this.getMsgBuffer(), REG_MSG_OFFSET + this.getIPAddressLength(), msgBuff.length, msgBuff);
        
        // this is needed because the length of the message contained in this byte array is representative of the contained message not this message.
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(REG_MSG_OFFSET + this.getIPAddressLength() + msgBuff.length);

    }


    /**
     * Copies the embedded bytes into bpo, stamps it with the sender address built from the IP and
     * port and with the mobile channel, then lets MessageFactory decode it. On any exception the
     * trace is printed and null is returned, and because regMsg stays null the next call tries
     * again; after a success the bpo argument is ignored.
     */
    public RegisterRequestMsg getRegisterRequestMsg(BytePoolObject bpo)
    {
        if (regMsg == null)
        {
            try
            {
                // The end of the embedded request is this buffer's position, so the byte count is
                // position minus the start offset.
                byte[] rcvbuff = ByteArrayHelper.getByteArray(this.getMsgBuffer(), REG_MSG_OFFSET + this.getIPAddressLength(), this.getBytePoolObject().getByteBuffer().position() - (REG_MSG_OFFSET + this.getIPAddressLength()));

                bpo.getByteBuffer().put(rcvbuff);

                bpo.setAddress(new Address(new InetSocketAddress(IP_Converter.getHostAddress(this.getIPAddress()),this.getUDPPort())));
                bpo.setChannelType(BytePoolObject.MOBILE_CHANNEL);
                // If the factory returns another type, the ClassCastException is caught by the
                // general catch below.
                regMsg = (RegisterRequestMsg) MessageFactory.getMessage(bpo);
            }
            catch (MessageException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return regMsg;
    }

}
