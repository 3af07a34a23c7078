/*
 * Builds outgoing messages with MessageFactory's family getters, fills them with setters, and
 * checks that the values come back after decoding. bytesOf cuts each message to its encoded
 * length, MessageDecodeTest.received wraps those bytes as an incoming pooled buffer from a
 * loopback UDP sender, and MessageDecodeTest.decode parses them again through
 * MessageFactory.getMessage. Another test checks that each family getter returns the expected
 * class, with the version in byte 0 and the message id in byte 1. The last test covers a handle
 * message built by a subclass, the short voice group form of a cancel request, and failure
 * statuses of two acknowledgements.
 */
package com.bridenia.rf.lips;

import static com.bridenia.rf.lips.MessageDecodeTest.UDP;
import static com.bridenia.rf.lips.MessageDecodeTest.decode;
import static com.bridenia.rf.lips.MessageDecodeTest.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;
import com.bridenia.rf.lips.messages.kmf.OtarDLIMsg;
import com.bridenia.rf.lips.messages.lap.reverse.LrHeartBeatMsg;
import com.bridenia.rf.lips.messages.mobile.AckResponse;
import com.bridenia.rf.lips.messages.mobile.CancelServiceRequestMsg;
import com.bridenia.rf.lips.messages.mobile.MHandleMsg;
import com.bridenia.rf.lips.messages.tcp.TcpBEDSMsg;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.messages.userservice.UserServicesIdMap;
import com.bridenia.rf.lips.messages.userservice.forward.USFderegAck;
import com.bridenia.rf.lips.messages.userservice.forward.USFregAck;
import com.bridenia.rf.lips.messages.userservice.reverse.USRdistAck;
import com.bridenia.rf.lips.messages.userservice.reverse.v25.USRdistAck25;
import com.bridenia.rf.lips.messages.video.BroadcastHeartbeatMsg;
import com.bridenia.rf.lips.messages.video.RtpBroadcastStreamMsg;
import com.bridenia.rf.lips.messages.vnicbs.VnicBsMessageIdMap;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfPatchSimActMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrAllocMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrDequeueMsg;
import com.bridenia.rf.lips.messages.vniccon.VnicConsoleMessageIdMap;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsSetupMsg;
import com.bridenia.rf.lips.messages.vnicmes.VnicMesMessageIdMap;
import com.bridenia.rf.lips.messages.vnicmes.forward.v125.VFrereg125;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRcDemand;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRreregAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRroamedAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VRcDemand124;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.Arrays;

import org.junit.Test;

/**
 * MessageFactory.get...Message(version, id) builds the typed message to send; its setters write
 * bytes that decode back to the same values.
 */
public class MessageBuildTest {

    /**
     * The copy stops at numBytesInMessage, so the decoder sees only the encoded message and no
     * bytes of the buffer past its end.
     */
    static byte[] bytesOf(AbstractMsg msg) {
        return Arrays.copyOf(msg.getMsgBuffer(), msg.numBytesInMessage());
    }

    @Test
    public void builtMessageReadsBackAfterDecodingItsBytes() throws Exception {
        // Mobile family, version 10, id 3; the decoded copy must report protocol version 10, which
        // is read back from byte 0.
        AckResponse ack = (AckResponse) MessageFactory.getMobileMessage((short) 10, (short) 3);
        ack.setCorrelationTag((short) 42);
        ack.setAckMessageId((short) 11);
        ack.setReturnCode(AckResponse.ACK_RESPONSE_FAILURE);
        AckResponse ackBack = decode(AckResponse.class, received(UDP, bytesOf(ack)));
        assertEquals(10, ackBack.getProtocolVersion());
        assertEquals(42, ackBack.getCorrelationTag());
        assertEquals(11, ackBack.getAckMessageId());
        assertEquals(AckResponse.ACK_RESPONSE_FAILURE, ackBack.getReturnCode());

        USFregAck regAck = (USFregAck) MessageFactory.getVnicUserServicesMsg((short) 25, UserServicesIdMap.USF_REG_ACK);
        // The last part, 0xABCDE, is above 0xFFFF. The 28-byte size below is 3 more than the
        // 25-byte version 25 reg ack that MessageDecodeTest decodes with the short-form user
        // 1/2/3.
        UserId user = new UserId(2, 3, 4, 0xABCDE);
        regAck.setSenderType((short) AbstractUserServicesMsg.SENDER_TYPE_MES_PROXY);
        regAck.setUserId(user);
        regAck.setVini(new Vini(0x0102030405060708L));
        regAck.setHeartBeatTimer((short) 45);
        regAck.setResultCode(5);
        assertEquals("long-form user id adds 3 bytes", 28, regAck.numBytesInMessage());

        // UserId and Vini are compared with assertEquals, so the decoded objects must be equal in
        // value to the ones set, not the same instances.
        USFregAck back = decode(USFregAck.class, received(UDP, bytesOf(regAck)));
        assertEquals(user, back.getUserId());
        assertEquals(new Vini(0x0102030405060708L), back.getVini());
        assertEquals(45, back.getHeartBeatTimer());
        assertEquals(AbstractUserServicesMsg.SENDER_TYPE_MES_PROXY, back.getSenderType());
        assertEquals(5, back.getResultCode());

        // copyMessage re-parses a copy in a fresh pooled buffer.
        USFregAck copy = (USFregAck) MessageFactory.copyMessage(back);
        assertEquals(user, copy.getUserId());
        assertEquals(45, copy.getHeartBeatTimer());

        // Same family and version as the reg ack; only the result code is set, and it must survive
        // the round trip.
        USFderegAck deregAck = (USFderegAck) MessageFactory.getVnicUserServicesMsg((short) 25, UserServicesIdMap.USF_DEREG_ACK);
        deregAck.setResultCode(5);
        assertEquals(5, decode(USFderegAck.class, received(UDP, bytesOf(deregAck))).getResultCode());

        // The id constant is cast to short because getVnicBsMessage takes a short id; the key id
        // is read back after decoding.
        BfPatchSimActMsg activation = (BfPatchSimActMsg) MessageFactory.getVnicBsMessage((short) 25, (short) VnicBsMessageIdMap.BF_PS_ACT);
        activation.setKeyId(0x1234);
        assertEquals(0x1234, decode(BfPatchSimActMsg.class, received(UDP, bytesOf(activation))).getKeyId());
    }

    @Test
    public void buildsTheClassOfEachFamilyIdAndVersion() {
        // The expected id is the literal 0x8B, so this fails if the id byte written is anything
        // else.
        assertBuilt(BrAllocMsg.class, 25, 0x8B,
                MessageFactory.getVnicBsMessage((short) 25, (short) VnicBsMessageIdMap.BR_ALLOC_LONG));
        // Dequeue and queue must carry different ids, or the receiver parses one as the other.
        assertBuilt(BrDequeueMsg.class, 25, VnicBsMessageIdMap.BR_DEQUEUE_LONG,
                MessageFactory.getVnicBsMessage((short) 25, (short) VnicBsMessageIdMap.BR_DEQUEUE_LONG));
        assertBuilt(VFrereg125.class, 125, VnicMesMessageIdMap.VF_REREG,
                MessageFactory.getVnicForwardMesMessage((short) 125, VnicMesMessageIdMap.VF_REREG));
        assertBuilt(VRcDemand.class, 101, VnicMesMessageIdMap.VR_C_DEMAND,
                MessageFactory.getVnicReverseMesMessage((short) 101, VnicMesMessageIdMap.VR_C_DEMAND));
        assertBuilt(VRcDemand124.class, 124, VnicMesMessageIdMap.VR_C_DEMAND_LONG,
                MessageFactory.getVnicReverseMesMessage((short) 124, VnicMesMessageIdMap.VR_C_DEMAND_LONG));
        // Versions 19 and 25 use the same id here but must yield different classes, so the version
        // as well as the id picks the class.
        assertBuilt(USRdistAck.class, 19, UserServicesIdMap.USR_DIST_ACK,
                MessageFactory.getVnicUserServicesMsg((short) 19, UserServicesIdMap.USR_DIST_ACK));
        assertBuilt(USRdistAck25.class, 25, UserServicesIdMap.USR_DIST_ACK,
                MessageFactory.getVnicUserServicesMsg((short) 25, UserServicesIdMap.USR_DIST_ACK));
        assertBuilt(UrPsSetupMsg.class, 25, VnicConsoleMessageIdMap.UR_PS_SETUP,
                MessageFactory.getVnicConsoleMsg((short) 25, VnicConsoleMessageIdMap.UR_PS_SETUP));
        // For these families the expected ids are literals, compared with byte 1 of the built
        // buffer.
        assertBuilt(LrHeartBeatMsg.class, 30, 3, MessageFactory.getLasMessage((short) 30, (short) 3));
        assertBuilt(OtarDLIMsg.class, 1, 1, MessageFactory.getKmfProxyMsg((short) 1, (short) 1));
        assertBuilt(BroadcastHeartbeatMsg.class, 64, 255, MessageFactory.getVideoMessage((short) 64, (short) 255));
        assertBuilt(TcpBEDSMsg.class, 1, 8, MessageFactory.getTcpControlMsg((short) 1, (short) 8));
        // Only the class is checked: an RTP buffer starts with the RTP header (0x80 in
        // MessageDecodeTest's buffer), not a version byte and an id byte, so assertBuilt does not
        // fit it.
        assertEquals(RtpBroadcastStreamMsg.class, MessageFactory.getRtpMessage((short) 2, (short) 127).getClass());
    }

    /**
     * Test subclass of MHandleMsg. One constructor parses a received buffer and the other builds
     * version 3, id 1 in a new pooled buffer. isSupportExtendedForm returns true for every
     * instance, so both building and parsing use the extended form.
     */
    static class HandleMsg extends MHandleMsg {
        HandleMsg(BytePoolObject bpo) throws MessageException {
            super(bpo);
        }

        HandleMsg() throws MessageException {
            super((short) 3, (short) 1, MessageFactory.getBytePoolObject());
        }

        public boolean isSupportExtendedForm() {
            return true;
        }
    }

    @Test
    public void setFieldsKeepTheirOwnBytesAndValues() throws Exception {
        // The reserved field follows the 4-byte hash and is sent with the message.
        HandleMsg handle = new HandleMsg();
        // Each of the four hash bytes is different, so bytes that were swapped or dropped would
        // give a different value on read-back.
        handle.setHash(0x11223344L);
        handle.setReserved(0xABCD);
        // Parsed by the subclass constructor, not by MessageFactory.getMessage, so that the
        // extended form override is used on read-back too.
        HandleMsg handleBack = new HandleMsg(received(UDP, bytesOf(handle)));
        assertEquals(0x11223344L, handleBack.getHash());
        assertEquals(0xABCD, handleBack.getReserved());

        // Short (3-byte) voice group form: a zero byte, then the 2-byte id.
        CancelServiceRequestMsg cancel = (CancelServiceRequestMsg) MessageFactory.getMobileMessage((short) 2, (short) 2);
        cancel.setServiceType((short) CancelServiceRequestMsg.SERVICE_TYPE_CANCEL_VG_EM_STATE);
        // The length of 3 matches the short voice group form described above; the value is read
        // back from the same message, without decoding.
        cancel.setLengthOfAdditionalInfo((short) 3);
        cancel.setAdditionalInfo(new Object[] {new VoiceGroupId(0x1234)});
        assertEquals(0x1234, ((VoiceGroupId) cancel.getAdditionalInfo()[0]).getVoiceGroupId());

        // An unknown-MES failure must not read as success.
        VRreregAck reregAck = (VRreregAck) MessageFactory.getVnicReverseMesMessage((short) 101, VnicMesMessageIdMap.VR_REREG_ACK);
        // Only the status is set; the check is that the failure value differs from the success
        // value.
        reregAck.setStatus(VRreregAck.FAILED_UNKNOWN_MES);
        assertNotEquals(VRreregAck.STATUS_SUCCESS, reregAck.getStatus());
        VRroamedAck roamedAck = (VRroamedAck) MessageFactory.getVnicReverseMesMessage((short) 101, VnicMesMessageIdMap.VR_ROAMED_ACK);
        roamedAck.setStatus(VRroamedAck.FAILED_UNKNOWN_MES);
        assertNotEquals(VRroamedAck.STATUS_SUCCESS, roamedAck.getStatus());
    }

    private static void assertBuilt(Class<?> type, int version, int id, AbstractMsg msg) {
        assertEquals(type, msg.getClass());
        // Bytes are signed in Java, so the 0xFF mask is needed for ids above 127: 0x8B is stored
        // as -117 and the mask turns it back into 139.
        assertEquals("version", version, msg.getMsgBuffer()[0] & 0xFF);
        assertEquals("message id", id, msg.getMsgBuffer()[1] & 0xFF);
    }
}
