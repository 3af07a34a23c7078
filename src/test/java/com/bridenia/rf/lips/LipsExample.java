package com.bridenia.rf.lips;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.userservice.UserServicesIdMap;
import com.bridenia.rf.lips.messages.userservice.forward.USFregAck;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnHeartbeatMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * README example: decodes a received buffer into its typed message and builds a message to send.
 */
public class LipsExample {

    public static void main(String[] args) throws Exception {
        // A VNIC console heartbeat as received: version 25, id 5, tag 1, header type 0, pool 8, device 9.
        BytePoolObject received = MessageFactory.getBytePoolObject();
        // put leaves the position at 8, the end of the bytes, as the dispatcher leaves a buffer it
        // has read into; getMessage works from that state.
        received.getByteBuffer().put(new byte[] {25, 5, 1, 0, 0, 8, 0, 9});
        received.setAddress(new Address(new InetSocketAddress(InetAddress.getLoopbackAddress(), 40000)));
        // The cast holds because version 25 with id 5 decodes to a console heartbeat, as
        // MessageDecodeTest also asserts.
        UfConnHeartbeatMsg heartbeat = (UfConnHeartbeatMsg) MessageFactory.getMessage(received);
        System.out.println("decoded " + heartbeat.getClass().getSimpleName() + ": pool " + heartbeat.getPoolId()
                + ", device " + heartbeat.getDeviceId());

        // A user services registration ack with a long-form user id and a 45 s heartbeat timer.
        USFregAck ack = (USFregAck) MessageFactory.getVnicUserServicesMsg((short) 25, UserServicesIdMap.USF_REG_ACK);
        // This id is written in long form, which makes the message 3 bytes longer than with a
        // short-form id.
        ack.setUserId(new UserId(2, 3, 4, 0xABCDE));
        ack.setHeartBeatTimer((short) 45);
        System.out.println("built " + ack.getClass().getSimpleName() + ", " + ack.numBytesInMessage() + " bytes: " + ack);

        // The copy is parsed again from ack's bytes in a fresh pooled buffer, so its getters show
        // what the setters wrote.
        AbstractMsg copy = MessageFactory.copyMessage(ack);
        System.out.println("decoded again: user " + ((USFregAck) copy).getUserId().toFormattedString()
                + ", heartbeat timer " + ((USFregAck) copy).getHeartBeatTimer());
    }
}
