package com.bridenia.rf.lips.messages;

/**
 *@class: TcpConstants
 *
 * @description: Defines Constants for use in the TCP messaging environments
 */
public class TcpConstants 
{    
   /**
    * Protocol version value carried in the one-byte version field of the header.
    */
   public static final short TCP_VERSION_1 = 1;
   
	/**
	 * Defines the length, in bytes, of the header for all TCP messages.
	 */
   public static final int TCP_HEADER_LENGTH = 4;
   
	/**
	 * Defines the length, in bytes, of the version component (a sub-component of the message header).
	 */
   public static final int TCP_HEADER_VERSION_LENGTH = 1;
	
	/**
	 * Defines the offset position, in bytes, of the message's version component header component.
	 */
   public static final int TCP_HEADER_VERSION_OFFSET = 0;
   
	/**
	 * Defines the length, in bytes, of the type component (a sub-component of the message header)
	 */
   public static final int TCP_HEADER_TYPE_LENGTH = 1;
   
	/**
	 * Defines the offset position, in bytes,  of the messages type component of the message header.
	 */
   public static final int TCP_HEADER_TYPE_OFFSET = 1;
   
	/**
	 * Defines the length, in bytes, of the TCP message header's body length component 
	 */
   public static final int TCP_HEADER_LENGTH_LENGTH = 2;
 
	/**
	 * Defines the offset position, in bytes, of the header's body length component.
	 */
   public static final int TCP_HEADER_LENGTH_OFFSET = 2;
      
   
   /**
    * Message type codes read from the header type byte; each pool method must switch on the same
    * values.
    */
   public static final short TCP_TYPE_HELLO = 0x0001;
   public static final short TCP_TYPE_WAKEUP = 0x0002;
   public static final short TCP_TYPE_HEARTBEAT = 0x0003;
   public static final short TCP_TYPE_TIMER = 0x0004;
   public static final short TCP_TYPE_VERSION = 0x0005;
   public static final short TCP_TYPE_WRAPPER = 0x0006;
   public static final short TCP_TYPE_RESPONSE = 0x0007;
   public static final short TCP_TYPE_BEDS_EVENT = 0x0008;
};
