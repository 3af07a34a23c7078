/*
 * Turns a pooled byte buffer into a typed TCP control message object. getTcpControlMsg either
 * reads the message id from the buffer or takes the protocol version and id from the caller. It
 * then picks the matching Tcp*Msg constructor by the TcpConstants type codes. The heartbeat tests
 * compare the id read by the parent pool with TCP_TYPE_HEARTBEAT. No instance state is held here.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.tcp.TcpBEDSMsg;
import com.bridenia.rf.lips.messages.tcp.TcpHeartbeatMsg;
import com.bridenia.rf.lips.messages.tcp.TcpHelloMsg;
import com.bridenia.rf.lips.messages.tcp.TcpResponseMsg;
import com.bridenia.rf.lips.messages.tcp.TcpTimerMsg;
import com.bridenia.rf.lips.messages.tcp.TcpVersionMsg;
import com.bridenia.rf.lips.messages.tcp.TcpWakeupMsg;
import com.bridenia.rf.lips.messages.tcp.TcpWrapperMsg;

import java.nio.ByteBuffer;

/**
 * 
 * Factory class to build a TCP message from a BytePoolObject          
 *
 */
public class TcpMessagePool extends AbstractMessagePool
{  
	public TcpMessagePool() 
	{
		super();
	}

   /**
    * The id comes from AbstractVerIdMsg.getMessageId. Ids with no case here, TCP_TYPE_BEDS_EVENT
    * among them, leave tcpMessage null. The buffer is neither wrapped nor released, so the caller
    * deals with both the null and the buffer.
    */
   public AbstractMsg getTcpControlMsg(BytePoolObject buffer) throws MessageException
   {
      AbstractMsg tcpMessage = null;

      switch( AbstractVerIdMsg.getMessageId(buffer) )
      {
         case TcpConstants.TCP_TYPE_HELLO:
            tcpMessage = new TcpHelloMsg( buffer );
            break;         
        case TcpConstants.TCP_TYPE_WAKEUP:
            tcpMessage = new TcpWakeupMsg( buffer );
            break;            
        case TcpConstants.TCP_TYPE_HEARTBEAT:
            tcpMessage = new TcpHeartbeatMsg( buffer );
            break;
        case TcpConstants.TCP_TYPE_TIMER:
            tcpMessage = new TcpTimerMsg( buffer );
            break;
        case TcpConstants.TCP_TYPE_VERSION:
            tcpMessage = new TcpVersionMsg( buffer );
            break;
        case TcpConstants.TCP_TYPE_WRAPPER:
            tcpMessage = new TcpWrapperMsg( buffer );
            break;
        case TcpConstants.TCP_TYPE_RESPONSE:
            tcpMessage = new TcpResponseMsg( buffer );
            break;						
      }                           

      return tcpMessage;
   }
   
   /**
    * Builds each message with the version and id supplied, not those in the buffer. This overload
    * also maps TCP_TYPE_BEDS_EVENT to TcpBEDSMsg, and any other unmatched id gives null.
    */
   public AbstractMsg getTcpControlMsg(short protocolVersion, short messageId, BytePoolObject buffer) throws MessageException
   {
      AbstractMsg tcpMessage = null;

      switch( messageId )
      {         
        case TcpConstants.TCP_TYPE_HELLO:
            tcpMessage = new TcpHelloMsg( protocolVersion, messageId, buffer );
            break;
        case TcpConstants.TCP_TYPE_WAKEUP:
        	tcpMessage = new TcpWakeupMsg( protocolVersion, messageId, buffer );
            break;            
        case TcpConstants.TCP_TYPE_HEARTBEAT:
            tcpMessage = new TcpHeartbeatMsg( protocolVersion, messageId, buffer );
            break;            
         case TcpConstants.TCP_TYPE_TIMER:
            tcpMessage = new TcpTimerMsg( protocolVersion, messageId, buffer );
            break;                     
        case TcpConstants.TCP_TYPE_VERSION:
            tcpMessage = new TcpVersionMsg( protocolVersion, messageId, buffer );
            break;
        case TcpConstants.TCP_TYPE_WRAPPER:
            tcpMessage = new TcpWrapperMsg( protocolVersion, messageId, buffer );
            break;
        case TcpConstants.TCP_TYPE_RESPONSE:
            tcpMessage = new TcpResponseMsg( protocolVersion, messageId, buffer );
            break;						
        case TcpConstants.TCP_TYPE_BEDS_EVENT:
        	tcpMessage = new TcpBEDSMsg( protocolVersion, messageId, buffer );
        	break;						
      }                           

      return tcpMessage;
   }

   
   /**
    * Decided by the buffer's transport flag, not by any header byte.
    */
   public final boolean isTCPControlMsg(BytePoolObject buffer)
   {
      return buffer.isTcpTransport();
   }

   /* (non-Javadoc)
    * @see com.bridenia.rf.lips.messages.AbstractMessagePool#isHeartBeatMsg(com.bridenia.rf.lips.bytearray.BytePoolObject)
    */
   @Override
   public final boolean isHeartBeatMsg(BytePoolObject buffer)
   {      
      // getMsgId is inherited from AbstractMessagePool. The test is true only for id 0x0003.
      return (TcpConstants.TCP_TYPE_HEARTBEAT == getMsgId(buffer));
   }

   
   // checks for a heartbeat directly on a ByteBuffer
   public final boolean isHeartBeatMsg(ByteBuffer buffer)
   {      
      // Same id test as the BytePoolObject form, using the ByteBuffer overload of getMsgId, so no
      // pooled object is needed.
      return (TcpConstants.TCP_TYPE_HEARTBEAT == getMsgId(buffer));
   }
   
}
