/*
 * Builds received buffers by hand and checks how MessageFactory decodes and classifies them.
 * received copies the bytes into a pooled buffer and sets the sender address, and decode passes
 * that buffer to getMessage and asserts the class; MessageBuildTest uses both helpers. The tests
 * cover decoding for each family, the length check of registrations with different content ids,
 * nested service entries read at their own sizes, and the is...Msg checks, heartbeats included.
 */
package com.bridenia.rf.lips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.kmf.OtarErrorMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrHeartBeatMsg;
import com.bridenia.rf.lips.messages.mobile.KeepAliveMsg;
import com.bridenia.rf.lips.messages.tcp.TcpHeartbeatMsg;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.messages.userservice.forward.ResponderListEntry;
import com.bridenia.rf.lips.messages.userservice.forward.USFregAck;
import com.bridenia.rf.lips.messages.userservice.servicecontent.RadioUnitMonitor;
import com.bridenia.rf.lips.messages.userservice.servicecontent.RadioUnitMonitorResponse;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.messages.userservice.servicecontent.SimpleShortDataMessage;
import com.bridenia.rf.lips.messages.userservice.servicecontent.StatusQueryMessage;
import com.bridenia.rf.lips.messages.video.BroadcastHeartbeatMsg;
import com.bridenia.rf.lips.messages.video.RtpBroadcastStreamMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfHeartMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.config.BfConfigEmergencyMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnHeartbeatMsg;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;
import com.bridenia.rf.lips.messages.vnicmes.VnicMesMessageIdMap;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFderegAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRreg;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v118.VRreg118;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import org.junit.Test;

/**
 * MessageFactory.getMessage turns a received buffer of each family into its typed
 * message, and the is...Msg tests classify buffers the same way.
 */
public class MessageDecodeTest {

    /**
     * Loopback UDP sender on port 40000, used by most buffers. The sender port takes part in
     * classification: the same bytes 1, 1, 1 count as KMF proxy and not as mobile when they come
     * from udp(20010).
     */
    static final Address UDP = udp(40000);

    static Address udp(int port) {
        return new Address(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** A buffer as the dispatcher hands it on: the bytes read, the position at their end, the sender. */
    static BytePoolObject received(Address from, byte[] bytes) {
        BytePoolObject bpo = MessageFactory.getBytePoolObject();
        bpo.getByteBuffer().put(bytes);
        bpo.setAddress(from);
        return bpo;
    }

    static BytePoolObject received(Address from, int... bytes) {
        // Takes ints so that tests can write values such as 0xAB or 176 without casts; each one
        // keeps its low 8 bits, so 176 becomes the byte -80.
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return received(from, data);
    }

    static <T> T decode(Class<T> type, BytePoolObject bpo) throws MessageException {
        AbstractMsg msg = MessageFactory.getMessage(bpo);
        // The failure message names the class that was actually decoded, which shows which family
        // the buffer was routed to.
        assertTrue(type.getSimpleName() + " expected, got " + msg, type.isInstance(msg));
        return type.cast(msg);
    }

    @Test
    public void decodesMobileLasKmfVideoRtpAndTcpBuffers() throws Exception {
        // Version 3, id 1, correlation tag 7. The last two bytes, 0x12 and 0x34, are read high
        // byte first as the hash 0x1234, and the message reports the mobile channel as its
        // protocol type.
        KeepAliveMsg keepAlive = decode(KeepAliveMsg.class, received(UDP, 3, 1, 7, 0, 0, 0, 0x12, 0x34));
        assertEquals(7, keepAlive.getCorrelationTag());
        assertEquals(0x1234, keepAlive.getMHandleHash());
        assertEquals(BytePoolObject.MOBILE_CHANNEL.intValue(), keepAlive.getProtocolType());

        // The site id is read from the last two bytes, high byte first: 0x01, 0x02 gives 0x0102.
        LrHeartBeatMsg lasHeartbeat = decode(LrHeartBeatMsg.class, received(UDP, 30, 3, 9, 0x01, 0x02));
        assertEquals(0x0102, lasHeartbeat.getSiteId());

        // KMF proxy traffic is version 1 from the VIDA port; the error type is the last byte.
        OtarErrorMsg otarError = decode(OtarErrorMsg.class,
                received(udp(20010), 1, 2, 0, 11, 0, 1, 0, 2, 0, 3, OtarErrorMsg.ERROR_TYPE_UNKNOWN_USER));
        assertEquals(OtarErrorMsg.ERROR_TYPE_UNKNOWN_USER, otarError.getErrorType());
        // The user id 3 comes from the pair 0, 3 just before the error type byte.
        assertEquals(3, otarError.getUserId().getUserId());

        // Version 64, id 255; only the decoded class is checked.
        decode(BroadcastHeartbeatMsg.class, received(UDP, 64, 255, 1, 0, 1, 0, 2, 0, 3));

        // RTP version 2, payload type 127, sequence 5, timestamp 6, SSRC 7, then the stream fields.
        int[] rtp = new int[12 + 21];
        int[] header = {0x80, 127, 0, 5, 0, 0, 0, 6, 0, 0, 0, 7};
        System.arraycopy(header, 0, rtp, 0, header.length);
        RtpBroadcastStreamMsg stream = decode(RtpBroadcastStreamMsg.class, received(UDP, rtp));
        assertEquals(5, stream.getSequenceNumber());
        // The SSRC is read from header bytes 8 to 11, so 0, 0, 0, 7 gives 7.
        assertEquals(7, stream.getSscr());

        try (SocketChannel channel = SocketChannel.open()) {
            // The sender address is built from a socket channel rather than a UDP address, and
            // bytes 1, 3 decode as a TCP heartbeat; the two trailing zero bytes give data length
            // 0. The try block closes the channel.
            TcpHeartbeatMsg tcpHeartbeat = decode(TcpHeartbeatMsg.class, received(new Address(channel), 1, 3, 0, 0));
            assertEquals(0, tcpHeartbeat.getDataLength());
        }
    }

    @Test
    public void decodesVnicBaseStationMesConsoleAndUserServicesBuffers() throws Exception {
        BfHeartMsg bsHeartbeat = decode(BfHeartMsg.class, received(UDP, 25, 60, 0, 0));
        // A version 25, id 60 buffer is tagged with the VIDA channel, not the mobile channel.
        assertEquals(BytePoolObject.VIDA_CHANNEL.intValue(), bsHeartbeat.getProtocolType());

        // site 2, short-form user 1/2/3, VINI 8 bytes, status 0
        VFderegAck deregAck = decode(VFderegAck.class,
                received(UDP, 101, 2, 4, 0, 2, 0, 1, 0, 2, 0, 3, 0, 0, 0, 0, 0, 0, 0, 9, VFderegAck.SUCCESSFUL));
        assertEquals(2, deregAck.getSiteId());
        assertEquals(3, deregAck.getUserId().getUserId());
        assertEquals(4, deregAck.getCorrelationTag());

        UfConnHeartbeatMsg consoleHeartbeat = decode(UfConnHeartbeatMsg.class, received(UDP, 25, 5, 1, 0, 0, 8, 0, 9));
        // Pool id and device id are two-byte fields, high byte first: 0, 8 and 0, 9.
        assertEquals(8, consoleHeartbeat.getPoolId());
        assertEquals(9, consoleHeartbeat.getDeviceId());

        // sender type 3 (MES), user 1/2/3, VINI, heartbeat timer 30, result code 0
        USFregAck regAck = decode(USFregAck.class, received(UDP, 25, 0x7D, 1, 3, 0, 1, 0, 2, 0, 3,
                0, 0, 0, 0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 0));
        // 25 bytes in all, the same layout that MessageBuildTest writes, except that the user id
        // is in short form.
        assertEquals(30, regAck.getHeartBeatTimer());
        assertEquals(AbstractUserServicesMsg.SENDER_TYPE_MES, regAck.getSenderType());
    }

    /** A received registration: the header, then the content id and the rest of the content. */
    static BytePoolObject registration(int version, int headerLength, int contentId, int contentLength) {
        // Every byte other than version, id and content id is zero. For example, 101 with 29 and 4
        // gives 33 bytes, with the content id at index 29.
        int[] bytes = new int[headerLength + contentLength];
        bytes[0] = version;
        bytes[1] = VnicMesMessageIdMap.VR_REG;
        bytes[headerLength] = contentId;
        return received(UDP, bytes);
    }

    @Test
    public void registrationsOfEachContentTypePassTheLengthCheck() throws Exception {
        // No assertion is needed: the test fails if a constructor throws. The header is 29 bytes
        // for version 101 and 31 bytes from version 118 on, and hybrid content is 9 bytes at
        // version 118 but 10 at version 124.
        new VRreg(registration(101, 29, AbstractVRregContent.BASIC_CONTENT_ID, 4));
        new VRreg(registration(101, 29, AbstractVRregContent.ADV_CONTENT_ID, 34));
        new VRreg118(registration(118, 31, AbstractVRregContent.ADV_CONTENT_ID, 37));
        new VRreg118(registration(118, 31, AbstractVRregContent.HYBRID_CONTENT_ID, 9));
        new VRreg118(registration(124, 31, AbstractVRregContent.HYBRID_CONTENT_ID, 10));
    }

    @Test
    public void nestedEntriesAreReadAtTheirOwnSizes() throws Exception {
        // radio unit monitor (id 8) and its response (id 0x11), 3 bytes each, then a status query (id 4)
        ServiceMessagesIterator services = new ServiceMessagesIterator(received(UDP, 8, 1, 2, 0x11, 3, 4, 4), 0);
        // The iterator moves by each entry's own size: 3 + 3 + 1 bytes use all seven, so no entry
        // is left afterwards.
        assertEquals(2, ((RadioUnitMonitor) services.next()).getTransmitTime());
        assertEquals(3, ((RadioUnitMonitorResponse) services.next()).getOperationMode());
        assertTrue(services.next() instanceof StatusQueryMessage);
        assertFalse(services.hasNext());

        // a simple short data entry written by its class, then a status query
        BytePoolObject content = received(UDP, new byte[6]);
        // Written at offset 0 into six zero bytes. The status query is written at offset 4, and
        // the iterator finds it right after the data entry, so that entry ends at offset 4.
        SimpleShortDataMessage data = new SimpleShortDataMessage(content, 0);
        data.setDataLength(1);
        data.setData(new byte[] {9});
        new StatusQueryMessage(content, 4);
        services = new ServiceMessagesIterator(content, 0);
        assertArrayEquals(new byte[] {9}, ((SimpleShortDataMessage) services.next()).getData());
        assertTrue(services.next() instanceof StatusQueryMessage);

        // two responder entries, each a VINI, length 1 and a one-byte status query
        BytePoolObject receipt = received(UDP, 0, 0, 0, 0, 0, 0, 0, 1, 1, 4, 0, 0, 0, 0, 0, 0, 0, 2, 1, 4);
        ResponderListEntry first = new ResponderListEntry(receipt, 0);
        // Each entry is 10 bytes (an 8-byte VINI, length 1 and one status query byte), so the
        // second entry starts at offset 10 and its VINI ends in 2.
        ResponderListEntry second = new ResponderListEntry(receipt, first.numBytesInMessage());
        assertEquals(new Vini(2), second.getResponderVini());
        assertTrue(second.getShortUserServicesMsg() instanceof StatusQueryMessage);

        // version 18 emergency notification: option 10, seq 1, one notification of group 300, seq 5
        BfConfigEmergencyMsg emergency = new BfConfigEmergencyMsg(received(UDP, 18, 0x33, 10, 1, 1, 0x01, 0x2C, 0, 0, 0, 5), 2);
        assertEquals(300, emergency.getVGNotification(0).getVoiceGroupId());
        assertEquals(5, emergency.getSequenceNumber(0));
    }

    @Test
    public void classifiesBuffersByFamilyAndHeartbeat() {
        // Version 25 is shared by the base station, user services and console interfaces; the id decides.
        assertTrue(MessageFactory.isVnicBsMsg(received(UDP, 25, 60, 0, 0)));
        assertTrue(MessageFactory.isVnicUserServicesMsg(received(UDP, 25, 0x78, 1)));
        assertFalse(MessageFactory.isVnicBsMsg(received(UDP, 25, 0x78, 1)));
        assertTrue(MessageFactory.isVnicConsoleMsg(received(UDP, 25, 176, 1)));
        assertFalse(MessageFactory.isVnicUserServicesMsg(received(UDP, 25, 176, 1)));
        // Version 124 with id 62 counts as proxy traffic.
        assertTrue(MessageFactory.isVnicProxyMsg(received(UDP, 124, 62, 1)));

        assertTrue(MessageFactory.isMobileMsg(received(UDP, 10, 30, 1)));
        // The bytes are the same in both checks; only the sender port, 20010, makes them KMF proxy
        // rather than mobile.
        assertFalse(MessageFactory.isMobileMsg(received(udp(20010), 1, 1, 1)));
        assertTrue(MessageFactory.isKmfProxyMsg(received(udp(20010), 1, 1, 1)));
        // Both buffers are version 5, so only the id separates voice (100) from acknowledgement
        // (11).
        assertTrue(MessageFactory.isVoiceMsg(received(UDP, 5, 100, 1)));
        assertTrue(MessageFactory.isAcknowledgementMsg(received(UDP, 5, 11, 1)));
        assertTrue(MessageFactory.isLasMsg(received(UDP, 30, 1, 1)));

        // Each family has its own heartbeat version and id pair. A version 25 buffer with a user
        // services id (0x78) is not a heartbeat.
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 3, 1, 0)));
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 30, 4, 0)));
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 18, 60, 0)));
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 25, 5, 0)));
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 64, 255, 0)));
        assertFalse(MessageFactory.isHeartBeatMsg(received(UDP, 25, 0x78, 0)));
        // This overload takes the ByteBuffer and the sender separately instead of the pooled
        // object.
        assertTrue(MessageFactory.isHeartBeatMsg(received(UDP, 17, 10, 0).getByteBuffer(), UDP));
    }
}
