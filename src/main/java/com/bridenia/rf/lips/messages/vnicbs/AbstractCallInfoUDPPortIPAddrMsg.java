/*
 * Adds an IPv4 address and a UDP port after the call info of its parent message. Both sit at fixed
 * base offsets pushed back by the same user-ID, talk path and voice group extra bytes that grow
 * the call info. Because the user-ID extra is read from the buffer, the call info should be
 * written before the address and port; otherwise a later change of user-ID form leaves them at
 * stale positions.
 */
package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public abstract class AbstractCallInfoUDPPortIPAddrMsg extends
      AbstractCallInfoMsg {
   private static final long  serialVersionUID = -2894729876874161877L;
   /**
    * The base offset equals the parent's short-form length, so the address directly follows the
    * call info.
    */
   private static final int   IP_ADDRESS_OFFSET = 25;
   private static final int   IP_ADDRESS_LENGTH = 4;
   private static final int   UDP_PORT_OFFSET = IP_ADDRESS_OFFSET +
                                                IP_ADDRESS_LENGTH;
   private static final int   UDP_PORT_LENGTH = 2;
   /**
    * Short-form length is 25 + 4 + 2 = 31 bytes.
    */
   public static final int    MSG_LENGTH = UDP_PORT_LENGTH + UDP_PORT_OFFSET;


   /**
    * Constructor for AbstractCallInfoUDPPortIPAddrMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoUDPPortIPAddrMsg(short protocolVersion,
                                           short protocolID, BytePoolObject msg)
         throws MessageException {
      super(protocolVersion, protocolID, msg);
   }


   /**
    * Constructor for AbstractCallInfoUDPPortIPAddrMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoUDPPortIPAddrMsg(BytePoolObject msg)
         throws MessageException {
      super(msg);
   }


   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      // Example: version 24 with long-form user IDs adds 6 + 1 + 2 = 9 bytes, giving a length of
      // 40.
      return MSG_LENGTH+
            userIdsExtraBytes() +
            talkPathExtraBytes() +
            voiceGroupExtraBytes();
   }


   /**
    * Method getIPAddress.
    * @return long
    */
   public long getIPAddress() {
      // Read as unsigned 32 bits into a long so large addresses stay positive; with 9 extra bytes
      // the address sits at offset 34.
      return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), IP_ADDRESS_OFFSET +
                                            userIdsExtraBytes() +
                                            talkPathExtraBytes() +
                                            voiceGroupExtraBytes());
   }


   /**
    * Method setIPAddress.
    * @param ipAddress long
    */
   public void setIPAddress(long ipAddress) {
      ByteArrayHelper.setUnsignedInt(getMsgBuffer(), IP_ADDRESS_OFFSET +
                                     userIdsExtraBytes() +
                                     talkPathExtraBytes() +
                                     voiceGroupExtraBytes(), ipAddress);
   }


   /**
    * Method getUDPPort.
    * @return int
    */
   public int getUDPPort() {
      // The port is read as unsigned 16 bits, 0 to 65535, from the four bytes after the address
      // start, so at offset 38 with 9 extra bytes.
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UDP_PORT_OFFSET +
                                              userIdsExtraBytes() +
                                              talkPathExtraBytes() +
                                              voiceGroupExtraBytes());
   }


   /**
    * Method setUDPPort.
    * @param udpPort int
    */
   public void setUDPPort(int udpPort) {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UDP_PORT_OFFSET +
                                       userIdsExtraBytes() +
                                       talkPathExtraBytes() +
                                       voiceGroupExtraBytes(), udpPort);
   }
}
