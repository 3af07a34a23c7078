package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Provides access to get data from a RegPageMsg message.  It extends the
 * MobileMsg class so it encapsulates the data specific to a message (offsets 
 * and message lengths) and provides setters and getters for the fields in
 * the message.  And since it actually instantiates a subclass of LIPSMsg,
 * users can create a RegPageMsg object using a byte array, a buffer, etc.
 */
public class RegPageMsg extends MobileMsg 
{
	/**
	 * Message id that identifies a RegPageMsg; the site constructor passes it to MobileMsg.
	 */
	private static final short MESSAGE_ID = 18;

	private static final long serialVersionUID =  -5810353407196712568L;
	
    /**
     * Allows for optimized creation of RegPageMsg using pools.
     * @param bytePoolObject Pool object to use.
     */
	public RegPageMsg(BytePoolObject bytePoolObject) throws MessageException 
	{
		// Wraps an existing buffer and reads the id from the data rather than writing MESSAGE_ID.
		super(bytePoolObject);
	}
    /**
     * Allows for optimized creation of RegPageMsg using pools but having 
     * RegPageMsg set to its own byte array.
     * @param siteId
     * @param bytePool
     * @throws MessageException
     */
	public RegPageMsg(short siteId, BytePoolObject bytePool) 
																			throws MessageException 
	{	
		// Builds a new RegPageMsg for the given site, tagging the header with MESSAGE_ID.
		super(siteId, MESSAGE_ID, bytePool);	
	}
}
