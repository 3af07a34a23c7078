package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolFactory;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.util.ConfigSettings;

import java.nio.ByteBuffer;

/**
 * Static entry point that builds, parses and copies messages through one shared instance of each
 * protocol pool and one byte pool. All callers share the pooled buffers.
 */
public class MessageFactory {
	private static final BytePoolFactory bytePoolFactory = new BytePoolFactory();
	private static final MobileMessagePool mobilePool = new MobileMessagePool();	
	private static final LasMessagePool lasPool = new LasMessagePool();	
	private static final VnicMessagePool vnicPool = new VnicMessagePool();
	private static final KmfMessagePool kmfPool = new KmfMessagePool();	

	private static final VideoMessagePool videoPool = new VideoMessagePool();
	private static final TcpMessagePool tcpPool = new TcpMessagePool();	


	/**
	 * Gets a Byte Buffer <code>BytePoolObject</code>.
	 * @return an <code>byte[]</code> from the Byte Pool Object
	 */
	public static  BytePoolObject getBytePoolObject() { 
		// Default buffers are sized to the configured maximum UDP payload. TCP control messages
		// use the larger TCP limit instead.
		return bytePoolFactory.getBytePoolObject(new byte[ConfigSettings.getInstance().getMaxUDPSize()]);
	}

	/**
	 * Gets a <code>BytePoolObject</code> with the
	 * provided size
	 * @param size size of the <code>byte[]</code> to use
	 * @return an byte[] from the byte pool
	 */
	public static BytePoolObject getBytePoolObject(int size) { 
		return bytePoolFactory.getBytePoolObject(new byte[size]);
	}

	/**
	 * Gets a <code>BytePoolObject</code> with the
	 * provided data
	 * @param data an <code>byte[]</code> to use
	 * @return an byte[] from the byte pool
	 */
	public static  BytePoolObject getBytePoolObject(byte[] data) { 
		// Wraps the caller's array without allocating a new one. The size of the resulting buffer
		// is therefore whatever the caller passed in.
		return bytePoolFactory.getBytePoolObject(data);
	}	

	/**
	 * Release an used <code>BytePoolObject</code> back
	 * into the <code>Byte Pool</code>.
	 * @param poolObj the <code>BytePoolObject</code> to release
	 */
	public static void releaseBytePoolObject(BytePoolObject poolObj) { bytePoolFactory.releaseBytePoolObject(poolObj); }


	/**
	 * Outputs info on the state of the byte pool object
	 * @return
	 */
	public static String debugBytePool() { return bytePoolFactory.debugInfo(); }

	
	/**
	 * Gets an attached copy of the <code>AbstractMessage</code>
	 * This should be used if a message needs to be persisted
	 * @param message the <code>AbstractMessage</code> to copy
	 * @return and attached <code>AbstractMessage</code>.
	 * @throws MessageException
	 */
	public static AbstractMsg copyMessage(AbstractMsg message)throws MessageException
	{
		
		// A null message yields a null copy and takes no buffer from the pool.
		AbstractMsg copy = null;
		if(message != null)
		{
			// get a new one
			BytePoolObject buff = MessageFactory.getBytePoolObject();
			// copy bytes from old one to new one;
			buff.copy(message.getBytePoolObject());
		
			// The copy is parsed from the copied bytes, so its type comes from the header rather
			// than from the original object's class. The channel type is set only after parsing,
			// so the parsed message is built before that value is in place.
			copy = getMessage(buff);
			
			// Set the channel type
			buff.setChannelType(message.getBytePoolObject().getChannelType());
		}
		return copy;
	}
	

	/**
	 * Tries each protocol test in turn and stops at the first match, so the order decides which
	 * pool owns a buffer whose header could match more than one test. If nothing matches, it
	 * returns null and the buffer is neither parsed nor released here.
	 */
	public static AbstractMsg getMessage(BytePoolObject byteBuff) throws MessageException
	{
		AbstractMsg message = null;
		
		if(isLasMsg(byteBuff))
		{
			message = getLasMessage(byteBuff);
		}
		else if(isMobileMsg(byteBuff))
		{
			message = getMobileMessage(byteBuff);
		}
		else if(isVnicBsMsg(byteBuff))
		{
			message = getVnicBsMessage(byteBuff);
		}
		else if(isVnicProxyMsg(byteBuff))
		{
			message = getVnicForwardMesMessage(byteBuff);
		}
		else if(isVnicUserServicesMsg(byteBuff))
		{
			message = getVnicUserServicesMsg(byteBuff);
		}
		else if(isKmfProxyMsg(byteBuff))
		{
			message = getKmfProxyMsg(byteBuff);
		}		
		else if(isVnicConsoleMsg(byteBuff))
		{
			message = getVnicConsoleMsg(byteBuff);
		}
		else if(isVideoMsg(byteBuff))
		{
			message = getVideoMessage(byteBuff);
		}
		else if(isRtpMsg(byteBuff))
		{
			message = getRtpMessage(byteBuff);
		}	
		else if(isTcpControlMsg(byteBuff))
		{
			message = getTcpControlMsg(byteBuff);
		}	
		
		return message;
		
	}
	
	/**
	 * Get the Mobile Message
	 */
	private static AbstractMsg getMobileMessage(BytePoolObject byteBuf)throws MessageException
	{
		return mobilePool.getMobileMessage(byteBuf);
	}	
	
	/**
	 * Gets the given Mobile Message
	 * @param versionId
	 * @param messageId
	 * @return
	 */
	public static AbstractMsg getMobileMessage(short versionId, short messageId)
	{
		// Each builder below takes a fresh pooled buffer. If the pool throws, the error is printed
		// and null is returned, so callers must check for null.
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = mobilePool.getMobileMessage(versionId, messageId, poolObj);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	/**
	 * Get the VnicBs Message
	 */
	private static AbstractMsg getVnicBsMessage(BytePoolObject byteBuf)throws MessageException
	{
		return vnicPool.getVnicBsMessage(byteBuf);
	}

	/**
	 * Gets the given Vnic Bs Message
	 * @param versionId
	 * @param messageId
	 * @return msg
	 */
	public static AbstractMsg getVnicBsMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = vnicPool.getVnicBsMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}


	/**
	 * Get the Vnic Forward Mes Message
	 */
	private static AbstractMsg getVnicForwardMesMessage(BytePoolObject byteBuf)throws MessageException
	{
		return vnicPool.getVnicForwardMesMessage(byteBuf);
	}

	/**
	 * Gets the given Forward Mes Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getVnicForwardMesMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = vnicPool.getVnicForwardMesMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	

	/**
	 * Get the Vnic Reverse Mes Message
	 */
	private static AbstractMsg getVnicReverseMesMessage(BytePoolObject byteBuf)throws MessageException
	{
		return vnicPool.getVnicReverseMesMessage(byteBuf);
	}
	

	/**
	 * Gets the given Reverse Mes Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getVnicReverseMesMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = vnicPool.getVnicReverseMesMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	
	/**
	 * Get the Las Message
	 */
	private static AbstractMsg getLasMessage(BytePoolObject byteBuf){
		
		// For the private parsers, a MessageException turns into a null return. In the LAS case of
		// an unknown id, the pool has already released the buffer by then.
		AbstractMsg message = null;
		
		try {
			message = lasPool.getLasMessage(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	

	/**
	 * Gets the given Las Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getLasMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = lasPool.getLasMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	/**
	 * Get the Vnic User Services Message
	 */
	private static AbstractMsg getVnicUserServicesMsg(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = vnicPool.getVnicUserServicesMsg(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}


	/**
	 * Gets the given User Services Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getVnicUserServicesMsg(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = vnicPool.getVnicUserServicesMsg(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}	
	
	
	/**
	 * Get the Vnic Console Message
	 */
	private static AbstractMsg getVnicConsoleMsg(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = vnicPool.getVnicConsoleMsg(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}


	/**
	 * Gets the given Vnic Console Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getVnicConsoleMsg(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = vnicPool.getVnicConsoleMsg(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}		
	
	
	
	/**
	 * Get the Video Message
	 */
	private static AbstractMsg getVideoMessage(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = videoPool.getVideoMessage(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}


	/**
	 * Gets the given Video Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getVideoMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			// Unlike the video parser above, this builder asks mobilePool rather than videoPool
			// for the message.
			message = mobilePool.getVideoMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}	
	

	/**
	 * Get the TCP Control Message
	 */
	private static AbstractMsg getTcpControlMsg(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = tcpPool.getTcpControlMsg(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	/**
	 * Gets the given TCP Control Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getTcpControlMsg(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			// use the max TCP size
			BytePoolObject poolObj = getBytePoolObject(ConfigSettings.getInstance().getMaxTCPSize());
			message = tcpPool.getTcpControlMsg(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}		
	
	
	/**
	 * Other Parsers
	 */
	
	/**
	 * Gets the Rtp Message held in the buffer
	 * @param byteBuf
	 * @return 
	 */
	private static AbstractMsg getRtpMessage(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = videoPool.getRtpMessage(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}	
	
	/**
	 * Gets the given Rtp Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getRtpMessage(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = videoPool.getRtpMessage(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}		
	

	/**
	 * Get the KMF Proxy Message
	 */
	private static AbstractMsg getKmfProxyMsg(BytePoolObject byteBuf){
		
		AbstractMsg message = null;
		
		try {
			
			message = kmfPool.getKmfProxyMsg(byteBuf);
		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	/**
	 * Gets the given KMF Proxy Message
	 * @param versionId
	 * @param messageId
	 * @return 
	 */
	public static AbstractMsg getKmfProxyMsg(short versionId, short messageId)
	{
		AbstractMsg message = null;
		
		try {
			BytePoolObject poolObj = getBytePoolObject();
			message = kmfPool.getKmfProxyMsg(versionId, messageId, poolObj);

		} catch (MessageException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	
	/**
	 * Checks to see if the buffer is a heart beat message
	 * @param buff
	 * @return <code>false</code> if not<br>
	 * 		   <code>true</code> if true
	 */
	public static boolean isHeartBeatMsg(BytePoolObject buff)
	{
		
		// Short-circuits at the first pool that recognises a heartbeat. The TCP pool is not
		// consulted here; isTcpHeartBeatMsg covers that case separately.
		return mobilePool.isHeartBeatMsg(buff) ||
		lasPool.isHeartBeatMsg(buff) || 
		vnicPool.isHeartBeatMsg(buff) || 
		kmfPool.isHeartBeatMsg(buff) ||
		videoPool.isHeartBeatMsg(buff);
	}
	
	/**
	 * Checks to see if the buffer is a heart beat message
	 * @param buff
	 * @return <code>false</code> if not<br>
	 * 		   <code>true</code> if true
	 */
	public static boolean isHeartBeatMsg(ByteBuffer buff, Address addr)
	{
		
		// The ByteBuffer form asks only the mobile, LAS and VNIC pools, so KMF and video
		// heartbeats read into a ByteBuffer are not recognised here.
		return mobilePool.isHeartBeatMsg(buff) ||
		lasPool.isHeartBeatMsg(buff, addr) || 
		vnicPool.isHeartBeatMsg(buff, addr);
	}	
	
	/**
	 * Checks to see if the buffer is a tcp heart beat message
	 * @param buff
	 * @return <code>false</code> if not<br>
	 * 		   <code>true</code> if true
	 */
	public static boolean isTcpHeartBeatMsg(ByteBuffer buff) {
		
		return tcpPool.isHeartBeatMsg(buff);
		
	}
	
	public static boolean isMobileMsg(BytePoolObject buff)
	{
		return mobilePool.isMobileMsg(buff);
	}
	
	public static boolean isVoiceMsg(BytePoolObject buff)
	{
		return mobilePool.isVoiceMsg(buff);
	}
	
	public static boolean isAcknowledgementMsg(BytePoolObject buff)
	{
		return mobilePool.isAcknowledgementMsg(buff);		
	}


	public static boolean isVnicBsMsg(BytePoolObject buff)
	{
		return vnicPool.isVnicBsMsg(buff);		
	}
	
	public static boolean isVnicUserServicesMsg(BytePoolObject buff)
	{
		return vnicPool.isVnicUserServicesMsg(buff);		
	}
	
	public static boolean isVnicProxyMsg(BytePoolObject buff)
	{
		return vnicPool.isVnicProxyMsg(buff);		
	}
	
	public static boolean isKmfProxyMsg(BytePoolObject buff)
	{
		return kmfPool.isKmfProxyMsg(buff);		
	}
	
	public static boolean isVnicConsoleMsg(BytePoolObject buff)
	{
		return vnicPool.isVnicConsoleMsg(buff);	
	}

	
	public static boolean isLasMsg(BytePoolObject buff)
	{
		return lasPool.isLasMsg(buff);	
	}
	
	public static boolean isVideoMsg(BytePoolObject buff)
	{
		return videoPool.isVideoMsg(buff);	
	}
	
	public static boolean isRtpMsg(BytePoolObject buff)
	{
		return videoPool.isRtpMsg(buff);	
	}

	public static boolean isTcpControlMsg(BytePoolObject buff)
	{
		return tcpPool.isTCPControlMsg(buff);	
	}

}
