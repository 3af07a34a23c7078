/*
 * Turns a pooled byte buffer into a video server or RTP message object. getVideoMessage switches
 * on the message id read by AbstractVerIdMsg. getRtpMessage switches on an RTP payload type, which
 * is either passed in or read from the raw bytes. In each, an unmatched value releases the buffer
 * and then throws MessageException. isVideoMsg and isRtpMsg let a caller tell the two kinds apart
 * before decoding.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.video.AbstractVideoServerMsg;
import com.bridenia.rf.lips.messages.video.BroadcastDeregisterAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastDeregisterMsg;
import com.bridenia.rf.lips.messages.video.BroadcastEndAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastEndMsg;
import com.bridenia.rf.lips.messages.video.BroadcastHeartbeatMsg;
import com.bridenia.rf.lips.messages.video.BroadcastInitAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastInitMsg;
import com.bridenia.rf.lips.messages.video.BroadcastRegisterAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastRegisterMsg;
import com.bridenia.rf.lips.messages.video.BroadcastRequestAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastRequestMsg;
import com.bridenia.rf.lips.messages.video.BroadcastResponseAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastResponseMsg;
import com.bridenia.rf.lips.messages.video.BroadcastStreamMsg;
import com.bridenia.rf.lips.messages.video.BroadcastUpdateAckMsg;
import com.bridenia.rf.lips.messages.video.BroadcastUpdateMsg;
import com.bridenia.rf.lips.messages.video.RtpBroadcastStreamMsg;

/**
 * Factory class to build a video or RTP message from a BytePoolObject
 */
public class VideoMessagePool extends AbstractMessagePool
{  
   /**
    * Ids 1 to 10 and 12 to 15 each map to one message class, 127 maps to the stream message and
    * 255 to the heartbeat. Id 11 and every other id fall to the default. For example, id 14 builds
    * BroadcastDeregisterMsg.
    */
   public AbstractMsg getVideoMessage(BytePoolObject buffer) throws MessageException
   {
      AbstractVideoServerMsg videoMessage = null;
      short messageId = AbstractVerIdMsg.getMessageId(buffer);
      
      switch( messageId )
      {
         case 127:
            videoMessage = new BroadcastStreamMsg( buffer );
            break;           

         case 1:
            videoMessage = new BroadcastRegisterMsg( buffer );
            break;           

         case 2:
            videoMessage = new BroadcastRegisterAckMsg( buffer );
            break;                     

         case 14:
            videoMessage = new BroadcastDeregisterMsg( buffer );
            break;           
         case 15:
            videoMessage = new BroadcastDeregisterAckMsg( buffer );
            break;                     
            
         case 12:
            videoMessage = new BroadcastUpdateMsg( buffer );
            break;           
         case 13:
            videoMessage = new BroadcastUpdateAckMsg( buffer );
            break;           

         case 3:
            videoMessage = new BroadcastInitMsg( buffer );
            break;           
         case 4:
            videoMessage = new BroadcastInitAckMsg( buffer );
            break;           

         case 5:
            videoMessage = new BroadcastEndMsg( buffer );
            break;           
         case 6:
            videoMessage = new BroadcastEndAckMsg( buffer );
            break;           

         case 7:
            videoMessage = new BroadcastResponseMsg( buffer );
            break;           
         case 8:
            videoMessage = new BroadcastResponseAckMsg( buffer );
            break;           

         case 9:
            videoMessage = new BroadcastRequestMsg( buffer );
            break;           
         case 10:
            videoMessage = new BroadcastRequestAckMsg( buffer );
            break;           
            
         case 255:
            videoMessage = new BroadcastHeartbeatMsg( buffer );
            break;           

         default:
            // The buffer is released before the throw, so the caller gets no message and must not
            // reuse this buffer.
            buffer.release();
            throw new MessageException("Unknown message id of: " + messageId);
      }                           

      return videoMessage;
   }

   /**
    * Uses the payload type and module id supplied by the caller, not values read from the buffer.
    * Only payload type 127 is accepted.
    */
   public AbstractMsg getRtpMessage(short moduleId, short payloadType, BytePoolObject buffer)
            throws MessageException
   {
      AbstractRtpMsg rtpMsg = null;
      switch(payloadType)
      {
         case 127:
            rtpMsg = new RtpBroadcastStreamMsg(moduleId, buffer);
            break;           
         default:
            buffer.release();
            throw new MessageException("Unknown message id of: " + payloadType);
      }           
      
      return rtpMsg;
   }
   
   /**
    * Reads the payload type from the raw byte array with AbstractRtpMsg.getPayloadType and accepts
    * only 127. It builds the stream message without a module id.
    */
   public AbstractMsg getRtpMessage(BytePoolObject buffer) throws MessageException
   {
      byte[] msgBytes = buffer.getBuffer();
      
      int payloadType = AbstractRtpMsg.getPayloadType(msgBytes);

      AbstractRtpMsg rtpMsg = null;
      switch(payloadType)
      {
         case 127:
            rtpMsg = new RtpBroadcastStreamMsg( buffer );
            break;     
            
         default:
            buffer.release();
            throw new MessageException("Unknown message id of: " + payloadType);
      }           
      
      return rtpMsg;
   }   

   public final boolean isVideoMsg(BytePoolObject buffer)
   {
      // True only when the protocol version read by the parent pool equals VER_ID_VIDEO, which is
      // 64.
      return VersionIdMap.VER_ID_VIDEO == getProtocolVersion(buffer);
   }
   
   public final boolean isRtpMsg(BytePoolObject buffer)
   {
      byte[] msgBytes = buffer.getBuffer();
      // Judged from the first byte alone, so the array must hold at least one byte. An empty array
      // throws ArrayIndexOutOfBoundsException.
      return AbstractRtpMsg.isRtpMsg(msgBytes[0]); 
   }
   
   
   @Override
   public final boolean isHeartBeatMsg(BytePoolObject buffer)
   {      
      // Requires both id 255 and video protocol version 64. Because && short-circuits, the version
      // is read only after the id matches.
      return (255 == getMsgId(buffer) && isVideoMsg(buffer) );
   }

}
