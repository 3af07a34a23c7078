/*
 * Decodes pooled byte buffers into typed message objects chosen by message id and protocol
 * version, and classifies incoming packets as mobile, voice, acknowledgement or heartbeat traffic.
 * The two getMobileMessage overloads share one id-to-class table: the first reads the id and
 * version from the buffer itself, while the second takes both from the caller and passes the
 * version on to each constructor. getVideoMessage maps a separate id space whose numbers overlap
 * the mobile ones, so the caller must already know which family a buffer belongs to. Every
 * classifier first requires a protocol version from 1 to 10, and the pooled-buffer checks also
 * filter on source port and UDP transport. On an unknown id each decoder releases the buffer
 * before throwing.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.AckResponse;
import com.bridenia.rf.lips.messages.mobile.CallMembershipMsg;
import com.bridenia.rf.lips.messages.mobile.CancelServiceRequestMsg;
import com.bridenia.rf.lips.messages.mobile.ConsolePsSetupAckMsg;
import com.bridenia.rf.lips.messages.mobile.ConsolePsSetupMsg;
import com.bridenia.rf.lips.messages.mobile.ConsolePsTeardownAckMsg;
import com.bridenia.rf.lips.messages.mobile.ConsolePsTeardownMsg;
import com.bridenia.rf.lips.messages.mobile.DeregisterAckMsg;
import com.bridenia.rf.lips.messages.mobile.DeregisterRequestMsg;
import com.bridenia.rf.lips.messages.mobile.DoNotDisturbAckMsg;
import com.bridenia.rf.lips.messages.mobile.DoNotDisturbMsg;
import com.bridenia.rf.lips.messages.mobile.EmergencyAlarm;
import com.bridenia.rf.lips.messages.mobile.GenFailMsg;
import com.bridenia.rf.lips.messages.mobile.ICallSetupRequestMsg;
import com.bridenia.rf.lips.messages.mobile.ICallVoiceMsg;
import com.bridenia.rf.lips.messages.mobile.IncallControlAckMsg;
import com.bridenia.rf.lips.messages.mobile.IncallControlMsg;
import com.bridenia.rf.lips.messages.mobile.KeepAliveMsg;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.MobilityEvent;
import com.bridenia.rf.lips.messages.mobile.MobilityEventAck;
import com.bridenia.rf.lips.messages.mobile.OtarServiceMsg;
import com.bridenia.rf.lips.messages.mobile.PSSActivateAckMsg;
import com.bridenia.rf.lips.messages.mobile.PSSActivateMsg;
import com.bridenia.rf.lips.messages.mobile.PSSDeactivateAckMsg;
import com.bridenia.rf.lips.messages.mobile.PSSDeactivateMsg;
import com.bridenia.rf.lips.messages.mobile.PrNotifyAckMsg;
import com.bridenia.rf.lips.messages.mobile.PrNotifyMsg;
import com.bridenia.rf.lips.messages.mobile.PrPublishAckMsg;
import com.bridenia.rf.lips.messages.mobile.PrPublishMsg;
import com.bridenia.rf.lips.messages.mobile.PrSubscribeAckMsg;
import com.bridenia.rf.lips.messages.mobile.PrSubscribeMsg;
import com.bridenia.rf.lips.messages.mobile.PrSyncAckMsg;
import com.bridenia.rf.lips.messages.mobile.PrSyncMsg;
import com.bridenia.rf.lips.messages.mobile.RegPageMsg;
import com.bridenia.rf.lips.messages.mobile.RegisterAckMsg;
import com.bridenia.rf.lips.messages.mobile.RegisterInterResponse;
import com.bridenia.rf.lips.messages.mobile.RegisterRequestMsg;
import com.bridenia.rf.lips.messages.mobile.ReleaseRequestMsg;
import com.bridenia.rf.lips.messages.mobile.ScanParmsAckMsg;
import com.bridenia.rf.lips.messages.mobile.ScanParmsMsg;
import com.bridenia.rf.lips.messages.mobile.SetupRequestMsg;
import com.bridenia.rf.lips.messages.mobile.TestAckMsg;
import com.bridenia.rf.lips.messages.mobile.TestMsg;
import com.bridenia.rf.lips.messages.mobile.UEProvision;
import com.bridenia.rf.lips.messages.mobile.UEProvisionAck;
import com.bridenia.rf.lips.messages.mobile.UsDistributionAckMsg;
import com.bridenia.rf.lips.messages.mobile.UsDistributionMsg;
import com.bridenia.rf.lips.messages.mobile.UsInitAckMsg;
import com.bridenia.rf.lips.messages.mobile.UsInitReqMsg;
import com.bridenia.rf.lips.messages.mobile.UsReceiptAckMsg;
import com.bridenia.rf.lips.messages.mobile.UsReceiptMsg;
import com.bridenia.rf.lips.messages.mobile.VoiceMsg;
import com.bridenia.rf.lips.messages.mobile.WakeupAckMsg;
import com.bridenia.rf.lips.messages.mobile.WakeupMsg;
import com.bridenia.rf.lips.messages.mobile.v10.MobilityEventAck10;
import com.bridenia.rf.lips.messages.mobile.v10.PrNotifyMsg10;
import com.bridenia.rf.lips.messages.mobile.v10.PrPublishMsg10;
import com.bridenia.rf.lips.messages.mobile.v10.PrSubscribeAckMsg10;
import com.bridenia.rf.lips.messages.mobile.v10.PrSubscribeMsg10;
import com.bridenia.rf.lips.messages.mobile.v10.TestAckMsg10;
import com.bridenia.rf.lips.messages.mobile.v2.RegisterAckMsg2;
import com.bridenia.rf.lips.messages.mobile.v3.CancelServiceRequestMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.CongestionMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3;
import com.bridenia.rf.lips.messages.mobile.v3.ICallVoiceMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.MobilityEventAck3;
import com.bridenia.rf.lips.messages.mobile.v3.RegisterAckMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.SetupRequestMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.UsDistributionAckMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.UsDistributionMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.UsInitReqMsg3;
import com.bridenia.rf.lips.messages.mobile.v3.VoiceMsg3;
import com.bridenia.rf.lips.messages.mobile.v4.MobilityEventAck4;
import com.bridenia.rf.lips.messages.mobile.v4.RegPageMsg4;
import com.bridenia.rf.lips.messages.mobile.v4.RegisterRequestMsg4;
import com.bridenia.rf.lips.messages.mobile.v4.SimulatorMsg4;
import com.bridenia.rf.lips.messages.mobile.v5.EmergencyAlarm5;
import com.bridenia.rf.lips.messages.mobile.v5.MobilityEvent5;
import com.bridenia.rf.lips.messages.mobile.v5.MobilityEventAck5;
import com.bridenia.rf.lips.messages.mobile.v5.RegisterAckMsg5;
import com.bridenia.rf.lips.messages.mobile.v5.SetupRequestMsg5;
import com.bridenia.rf.lips.messages.mobile.v6.MobilityEventAck6;
import com.bridenia.rf.lips.messages.mobile.v6.RegisterAckMsg6;
import com.bridenia.rf.lips.messages.mobile.v7.RegisterAckMsg7;
import com.bridenia.rf.lips.messages.mobile.v7.RegisterRequestMsg7;
import com.bridenia.rf.lips.messages.mobile.v7.UsReceiptMsg7;
import com.bridenia.rf.lips.messages.mobile.v8.ICallSetupRequestMsg8;
import com.bridenia.rf.lips.messages.mobile.v8.RegisterInterResponse8;
import com.bridenia.rf.lips.messages.mobile.v8.SetupRequestMsg8;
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
import com.bridenia.rf.lips.util.IP_Converter;

import java.nio.ByteBuffer;

/**
 * Declares no fields of its own, so each method works only on its arguments; getMsgId and
 * getProtocolVersion are inherited from AbstractMessagePool.
 */
public class MobileMessagePool extends AbstractMessagePool
{
    /**
     * Returns a new message whose concrete class depends on both the id and the protocol version
     * found in the buffer header, and never returns null: every listed case assigns a new object
     * and the default throws. On success the buffer goes to that message's constructor. Only the
     * unknown-id path releases it here.
     */
    public AbstractMsg getMobileMessage(BytePoolObject bbuf) throws MessageException
    {
        // Starts as null but is always overwritten or the method throws before the return, so
        // callers need no null check.
        AbstractMsg msg = null;
        // Both header fields are read before the switch because many ids pick a different class
        // for each protocol version; reading them once keeps every case consistent.
        short msgid = AbstractVerIdMsg.getMessageId(bbuf);
        short protocolVersion = AbstractVerIdMsg.getProtocolVersion(bbuf);

        switch (msgid)
        {
            case 0:
                msg = new GenFailMsg(bbuf);
                break;
            case 1:
                msg = new KeepAliveMsg(bbuf);
                break;
            // Versions 1 and 2 use the base class; any other value, including 0 or versions above
            // 10, falls through to the v3 class.
            case 2:
                msg = protocolVersion == 1 || protocolVersion == 2 ? new CancelServiceRequestMsg(bbuf)
                        : new CancelServiceRequestMsg3(bbuf);
                break;
            case 3:
                msg = new AckResponse(bbuf);
                break;
            case 4:
                msg = new TestMsg(bbuf);
                break;
            case 5:
                // Only versions 10 and above take the v10 class; for example version 9 gives
                // TestAckMsg.
                msg = protocolVersion >= 10 ? new TestAckMsg10(bbuf) : new TestAckMsg(bbuf);
                break;
            case 10:
                // Three bands: below 4 uses the base class, 4 to 6 uses the v4 class, and 7 or
                // higher uses the v7 class. Example: version 6 is not below 4 but is below 7, so
                // RegisterRequestMsg4 is built.
                msg = protocolVersion < 4 ? new RegisterRequestMsg(bbuf) : protocolVersion < 7 ? new RegisterRequestMsg4(
                        bbuf) : new RegisterRequestMsg7(bbuf);
                break;
            case 11:
                // Checked as equalities in order: 1, then 2, then 3 or 4, then 5, then 6; every
                // other value, such as 7, 10 or 0, ends in RegisterAckMsg7.
                msg =
                        protocolVersion == 1 ? new RegisterAckMsg(bbuf) : protocolVersion == 2 ? new RegisterAckMsg2(bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new RegisterAckMsg3(bbuf)
                                        : protocolVersion == 5 ? new RegisterAckMsg5(bbuf)
                                                : protocolVersion == 6 ? new RegisterAckMsg6(bbuf) : new RegisterAckMsg7(
                                                        bbuf);
                break;
            case 13:
                msg = new DeregisterRequestMsg(bbuf);
                break;
            case 14:
                msg = new DeregisterAckMsg(bbuf);
                break;
            case 15:
                // Version 8 and up switch to the v8 layout; lower versions, including 0, keep the
                // base class.
                msg = protocolVersion >= 8 ? new RegisterInterResponse8(bbuf) : new RegisterInterResponse(bbuf);
                break;
            case 16:
                msg = new ScanParmsMsg(bbuf);
                break;
            case 17:
                msg = new ScanParmsAckMsg(bbuf);
                break;
            case 18:
                // A single split at version 4: version 3 gives RegPageMsg, version 4 or higher
                // gives RegPageMsg4.
                msg = protocolVersion < 4 ? new RegPageMsg(bbuf) : new RegPageMsg4(bbuf);
                break;
            case 19:
                // Version 5 and above use MobilityEvent5, which lines up with the v5 break in the
                // ack chain for id 20 below.
                msg = protocolVersion >= 5 ? new MobilityEvent5(bbuf) : new MobilityEvent(bbuf);
                break;
            case 20:
                // Versions 1 and 2 share the base class, then 3, 4 and 5 each have their own
                // class; the `< 10` test catches 6 to 9 and also any value below 1 that reached
                // it, and only 10 or more gets MobilityEventAck10. Example: version 8 fails the
                // first four tests, passes `< 10`, and yields MobilityEventAck6.
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new MobilityEventAck(bbuf)
                                : protocolVersion == 3 ? new MobilityEventAck3(bbuf)
                                        : protocolVersion == 4 ? new MobilityEventAck4(bbuf)
                                                : protocolVersion == 5 ? new MobilityEventAck5(bbuf)
                                                        : protocolVersion < 10 ? new MobilityEventAck6(bbuf)
                                                                : new MobilityEventAck10(bbuf);
                break;
            case 21:
                msg = new UEProvision(bbuf);
                break;
            case 22:
                msg = new UEProvisionAck(bbuf);
                break;
            case 23:
                // Only one class exists for this id, so it is used at every protocol version,
                // including 1 and 2.
                msg = new CongestionMsg3(bbuf);
                break;
            case 30:
                // Groups 1 and 2, 3 and 4, then 5 to 7; any other value, such as 8, 9, 10 or 0,
                // builds SetupRequestMsg8.
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new SetupRequestMsg(bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new SetupRequestMsg3(bbuf)
                                        : protocolVersion == 5 || protocolVersion == 6 || protocolVersion == 7 ? new SetupRequestMsg5(
                                                bbuf) : new SetupRequestMsg8(bbuf);
                break;
            case 31:
                // Splits at version 8, matching the split used for id 15.
                msg = protocolVersion < 8 ? new ICallSetupRequestMsg(bbuf) : new ICallSetupRequestMsg8(bbuf);
                break;
            case 32:
                msg = new ReleaseRequestMsg(bbuf);
                break;
            case 33:
                msg = new IncallControlMsg(bbuf);
                break;
            case 34:
                msg = new IncallControlAckMsg(bbuf);
                break;
            case 35:
                msg = new SimulatorMsg4(bbuf);
                break;
            case 100:
                // Ids 100 and 101 are the only ones isVoiceMsg reports as voice; versions other
                // than 1 and 2 take the v3 layout.
                msg = protocolVersion == 1 || protocolVersion == 2 ? new VoiceMsg(bbuf) : new VoiceMsg3(bbuf);
                break;
            case 101:
                msg = protocolVersion == 1 || protocolVersion == 2 ? new ICallVoiceMsg(bbuf) : new ICallVoiceMsg3(bbuf);
                break;
            case 110:
                msg = new OtarServiceMsg(bbuf);
                break;

            case 150:
                // Ids 150, 152 and 153 share the same rule: versions 1 and 2 use the base class,
                // everything else the v3 class, while 151 has a single class at every version.
                msg = protocolVersion == 1 || protocolVersion == 2 ? new UsInitReqMsg(bbuf) : new UsInitReqMsg3(bbuf);
                break;
            case 151:
                msg = new UsInitAckMsg(bbuf);
                break;
            case 152:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new UsDistributionMsg(bbuf)
                                : new UsDistributionMsg3(bbuf);
                break;
            case 153:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new UsDistributionAckMsg(bbuf)
                                : new UsDistributionAckMsg3(bbuf);
                break;
            case 154:
                // Splits at version 7, unlike the neighbouring ids, which split at 3 or not at
                // all.
                msg = protocolVersion >= 7 ? new UsReceiptMsg7(bbuf) : new UsReceiptMsg(bbuf);
                break;
            case 155:
                msg = new UsReceiptAckMsg(bbuf);
                break;

            // PR related messages
            case 160:
                // Ids 160, 162, 163 and 164 switch to the v10 classes from version 10; 161, 165,
                // 166 and 167 keep one class for every version.
                msg = protocolVersion >= 10 ? new PrPublishMsg10(bbuf) : new PrPublishMsg(bbuf);
                break;
            case 161:
                msg = new PrPublishAckMsg(bbuf);
                break;
            case 162:
                msg = protocolVersion >= 10 ? new PrSubscribeMsg10(bbuf) : new PrSubscribeMsg(bbuf);
                break;
            case 163:
                msg = protocolVersion >= 10 ? new PrSubscribeAckMsg10(bbuf) : new PrSubscribeAckMsg(bbuf);
                break;
            case 164:
                msg = protocolVersion >= 10 ? new PrNotifyMsg10(bbuf) : new PrNotifyMsg(bbuf);
                break;
            case 165:
                msg = new PrNotifyAckMsg(bbuf);
                break;
            case 166:
                msg = new PrSyncMsg(bbuf);
                break;
            case 167:
                msg = new PrSyncAckMsg(bbuf);
                break;

            // Other
            case 200:
                // Three bands by equality: 1 or 2, then 3 or 4, and every remaining value builds
                // EmergencyAlarm5.
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new EmergencyAlarm(bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new EmergencyAlarm3(bbuf)
                                        : new EmergencyAlarm5(bbuf);
                break;
            case 201:
                msg = new WakeupMsg(bbuf);
                break;
            case 202:
                msg = new WakeupAckMsg(bbuf);
                break;
            case 210:
                msg = new PSSActivateMsg(bbuf);
                break;
            case 211:
                msg = new PSSDeactivateMsg(bbuf);
                break;
            case 212:
                msg = new PSSActivateAckMsg(bbuf);
                break;
            case 213:
                msg = new PSSDeactivateAckMsg(bbuf);
                break;
            case 214:
                msg = new DoNotDisturbMsg(bbuf);
                break;
            case 215:
                msg = new DoNotDisturbAckMsg(bbuf);
                break;
            case 216:
                msg = new CallMembershipMsg(bbuf);
                break;
            case 252:
                // Ids 252 to 255 sit above the 8-bit signed range but still fit in the short
                // returned by the header read, so they match as plain positive constants.
                msg = new ConsolePsSetupMsg(bbuf);
                break;
            case 253:
                msg = new ConsolePsSetupAckMsg(bbuf);
                break;
            case 254:
                msg = new ConsolePsTeardownMsg(bbuf);
                break;
            case 255:
                msg = new ConsolePsTeardownAckMsg(bbuf);
                break;
            default:
                // return bytepoolobject to pool
                bbuf.release();
                // The buffer has already been released when this exception reaches the caller, so
                // the caller must not release it again. The message carries the raw id for
                // diagnosis.
                throw new MessageException("Unknown message id of: " + msgid);
        }

        // Reached only through a break, so msg holds the object built by one of the cases.
        return msg;
    }

    /**
     * Same id table and version bands as the single-argument overload, but the caller supplies the
     * id and version instead of having them read from the buffer, and each constructor also
     * receives the version. Changes to one table must be repeated in the other, or the two entry
     * points will decode the same id differently.
     */
    public AbstractMsg getMobileMessage(short protocolVersion, short msgid, BytePoolObject bbuf) throws MessageException
    {
        AbstractMsg msg = null;

        // Switches on the caller-supplied id without checking it against the buffer contents, so a
        // mismatched id or version builds whatever class that pair selects.
        switch (msgid)
        {
            case 0:
                msg = new GenFailMsg(protocolVersion, bbuf);
                break;
            case 1:
                msg = new KeepAliveMsg(protocolVersion, bbuf);
                break;
            case 2:
                // Same rule as the other overload: 1 or 2 picks the base class, anything else the
                // v3 class.
                msg = protocolVersion == 1 || protocolVersion == 2 ? new CancelServiceRequestMsg(protocolVersion, bbuf)
                        : new CancelServiceRequestMsg3(protocolVersion, bbuf);
                break;
            case 3:
                msg = new AckResponse(protocolVersion, bbuf);
                break;
            case 4:
                msg = new TestMsg(protocolVersion, bbuf);
                break;
            case 5:
                msg = protocolVersion >= 10 ? new TestAckMsg10(protocolVersion, bbuf) : new TestAckMsg(protocolVersion,
                        bbuf);
                break;
            case 10:
                // Bands below 4, 4 to 6, and 7 upward, as in the other overload; version 4 gives
                // RegisterRequestMsg4.
                msg = protocolVersion < 4 ? new RegisterRequestMsg(protocolVersion, bbuf) : protocolVersion < 7 ? new RegisterRequestMsg4(
                        protocolVersion, bbuf) : new RegisterRequestMsg7(protocolVersion, bbuf);
                break;
            case 11:
                // Version 7 and every value not matched earlier, including 0, build
                // RegisterAckMsg7.
                msg =
                        protocolVersion == 1 ? new RegisterAckMsg(protocolVersion, bbuf) : protocolVersion == 2 ? new RegisterAckMsg2(
                                protocolVersion, bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new RegisterAckMsg3(protocolVersion,
                                        bbuf) : protocolVersion == 5 ? new RegisterAckMsg5(protocolVersion, bbuf)
                                        : protocolVersion == 6 ? new RegisterAckMsg6(protocolVersion, bbuf)
                                                : new RegisterAckMsg7(protocolVersion, bbuf);
                break;
            case 13:
                msg = new DeregisterRequestMsg(protocolVersion, bbuf);
                break;
            case 14:
                msg = new DeregisterAckMsg(protocolVersion, bbuf);
                break;
            case 15:
                msg =
                        protocolVersion >= 8 ? new RegisterInterResponse8(protocolVersion, bbuf)
                                : new RegisterInterResponse(protocolVersion, bbuf);
                break;
            case 16:
                msg = new ScanParmsMsg(protocolVersion, bbuf);
                break;
            case 17:
                msg = new ScanParmsAckMsg(protocolVersion, bbuf);
                break;
            case 18:
                msg = protocolVersion < 4 ? new RegPageMsg(protocolVersion, bbuf) : new RegPageMsg4(protocolVersion,
                        bbuf);
                break;
            case 19:
                msg = protocolVersion >= 5 ? new MobilityEvent5(protocolVersion, bbuf) : new MobilityEvent(
                        protocolVersion, bbuf);
                break;
            case 20:
                // The `< 10` branch takes versions 6 to 9, so version 10 or higher is the only way
                // to reach MobilityEventAck10.
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new MobilityEventAck(protocolVersion, bbuf)
                                : protocolVersion == 3 ? new MobilityEventAck3(protocolVersion, bbuf)
                                        : protocolVersion == 4 ? new MobilityEventAck4(protocolVersion, bbuf)
                                                : protocolVersion == 5 ? new MobilityEventAck5(protocolVersion, bbuf)
                                                        : protocolVersion < 10 ? new MobilityEventAck6(protocolVersion,
                                                                bbuf) : new MobilityEventAck10(protocolVersion, bbuf);
                break;
            case 21:
                msg = new UEProvision(protocolVersion, bbuf);
                break;
            case 22:
                msg = new UEProvisionAck(protocolVersion, bbuf);
                break;
            case 23:
                msg = new CongestionMsg3(protocolVersion, bbuf);
                break;
            case 30:
                // Versions 5, 6 and 7 share SetupRequestMsg5; 8 and any unmatched value build
                // SetupRequestMsg8.
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new SetupRequestMsg(protocolVersion, bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new SetupRequestMsg3(protocolVersion,
                                        bbuf) : protocolVersion == 5 || protocolVersion == 6 || protocolVersion == 7 ? new SetupRequestMsg5(
                                        protocolVersion, bbuf) : new SetupRequestMsg8(protocolVersion, bbuf);
                break;
            case 31:
                msg =
                        protocolVersion < 8 ? new ICallSetupRequestMsg(protocolVersion, bbuf) : new ICallSetupRequestMsg8(
                                protocolVersion, bbuf);
                break;
            case 32:
                msg = new ReleaseRequestMsg(protocolVersion, bbuf);
                break;
            case 33:
                msg = new IncallControlMsg(protocolVersion, bbuf);
                break;
            case 34:
                msg = new IncallControlAckMsg(protocolVersion, bbuf);
                break;
            case 35:
                msg = new SimulatorMsg4(protocolVersion, bbuf);
                break;
            case 100:
                msg = protocolVersion == 1 || protocolVersion == 2 ? new VoiceMsg(protocolVersion, bbuf) : new VoiceMsg3(
                        protocolVersion, bbuf);
                break;
            case 101:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new ICallVoiceMsg(protocolVersion, bbuf)
                                : new ICallVoiceMsg3(protocolVersion, bbuf);
                break;
            case 110:
                msg = new OtarServiceMsg(protocolVersion, bbuf);
                break;

            case 150:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new UsInitReqMsg(protocolVersion, bbuf)
                                : new UsInitReqMsg3(protocolVersion, bbuf);
                break;
            case 151:
                msg = new UsInitAckMsg(protocolVersion, bbuf);
                break;
            case 152:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new UsDistributionMsg(protocolVersion, bbuf)
                                : new UsDistributionMsg3(protocolVersion, bbuf);
                break;
            case 153:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new UsDistributionAckMsg(protocolVersion, bbuf)
                                : new UsDistributionAckMsg3(protocolVersion, bbuf);
                break;
            case 154:
                msg = protocolVersion >= 7 ? new UsReceiptMsg7(protocolVersion, bbuf) : new UsReceiptMsg(
                        protocolVersion, bbuf);
                break;
            case 155:
                msg = new UsReceiptAckMsg(protocolVersion, bbuf);
                break;

            // PR related messages
            case 160:
                msg =
                        protocolVersion >= 10 ? new PrPublishMsg10(protocolVersion, bbuf) : new PrPublishMsg(
                                protocolVersion, bbuf);
                break;
            case 161:
                msg = new PrPublishAckMsg(protocolVersion, bbuf);
                break;
            case 162:
                msg =
                        protocolVersion >= 10 ? new PrSubscribeMsg10(protocolVersion, bbuf) : new PrSubscribeMsg(
                                protocolVersion, bbuf);
                break;
            case 163:
                msg =
                        protocolVersion >= 10 ? new PrSubscribeAckMsg10(protocolVersion, bbuf) : new PrSubscribeAckMsg(
                                protocolVersion, bbuf);
                break;
            case 164:
                msg =
                        protocolVersion >= 10 ? new PrNotifyMsg10(protocolVersion, bbuf) : new PrNotifyMsg(
                                protocolVersion, bbuf);
                break;
            case 165:
                msg = new PrNotifyAckMsg(protocolVersion, bbuf);
                break;
            case 166:
                msg = new PrSyncMsg(protocolVersion, bbuf);
                break;
            case 167:
                msg = new PrSyncAckMsg(protocolVersion, bbuf);
                break;

            case 200:
                msg =
                        protocolVersion == 1 || protocolVersion == 2 ? new EmergencyAlarm(protocolVersion, bbuf)
                                : protocolVersion == 3 || protocolVersion == 4 ? new EmergencyAlarm3(protocolVersion,
                                        bbuf) : new EmergencyAlarm5(protocolVersion, bbuf);
                break;
            case 201:
                msg = new WakeupMsg(protocolVersion, bbuf);
                break;
            case 202:
                msg = new WakeupAckMsg(protocolVersion, bbuf);
                break;
            case 210:
                msg = new PSSActivateMsg(protocolVersion, bbuf);
                break;
            case 211:
                msg = new PSSDeactivateMsg(protocolVersion, bbuf);
                break;
            case 212:
                msg = new PSSActivateAckMsg(protocolVersion, bbuf);
                break;
            case 213:
                msg = new PSSDeactivateAckMsg(protocolVersion, bbuf);
                break;
            case 214:
                msg = new DoNotDisturbMsg(protocolVersion, bbuf);
                break;
            case 215:
                msg = new DoNotDisturbAckMsg(protocolVersion, bbuf);
                break;
            case 216:
                msg = new CallMembershipMsg(protocolVersion, bbuf);
                break;
            // The short casts do not change the values 252 to 255, so these cases match the same
            // ids as in the other overload.
            case (short) 252:
                msg = new ConsolePsSetupMsg(protocolVersion, bbuf);
                break;
            case (short) 253:
                msg = new ConsolePsSetupAckMsg(protocolVersion, bbuf);
                break;
            case (short) 254:
                msg = new ConsolePsTeardownMsg(protocolVersion, bbuf);
                break;
            case (short) 255:
                msg = new ConsolePsTeardownAckMsg(protocolVersion, bbuf);
                break;
            default:
                // release bpool object
                bbuf.release();
                // As above, the buffer is released before throwing, so ownership ends here on this
                // path.
                throw new MessageException("Unknown message id of: " + msgid);

        }

        // Always a newly built object; null cannot be returned because the default case throws.
        return msg;
    }

    /**
     * Reads the handle straight from the buffer through MobileMsg's static helper without building
     * a message or checking the protocol version first, so it can be called before decoding.
     */
    public long getMHandle(BytePoolObject bbuf)
    {
        return MobileMsg.getMHandle(bbuf);
    }

    /**
     * Uses its own id space: id 1 here is BroadcastRegisterMsg, while in the mobile table it is
     * KeepAliveMsg, so routing to this method must be decided before the id is looked at. Unlike
     * the mobile decoders, the version never changes the chosen class; both the version and the id
     * are passed to each constructor.
     */
    public AbstractMsg getVideoMessage(short protocolVersion, short msgid, BytePoolObject bbuf) throws MessageException
    {
        // Declared as the video base type so that every case assigns a video message; it is then
        // returned through the wider AbstractMsg type.
        AbstractVideoServerMsg msg = null;
        switch (msgid)
        {
            // Ids 1 to 10 and 12 to 15 are mapped; 11 and any other id not listed fall into the
            // default and throw.
            case 1:
                msg = new BroadcastRegisterMsg(protocolVersion, msgid, bbuf);
                break;
            case 2:
                msg = new BroadcastRegisterAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 3:
                msg = new BroadcastInitMsg(protocolVersion, msgid, bbuf);
                break;
            case 4:
                msg = new BroadcastInitAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 5:
                msg = new BroadcastEndMsg(protocolVersion, msgid, bbuf);
                break;
            case 6:
                msg = new BroadcastEndAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 7:
                msg = new BroadcastResponseMsg(protocolVersion, msgid, bbuf);
                break;
            case 8:
                msg = new BroadcastResponseAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 9:
                msg = new BroadcastRequestMsg(protocolVersion, msgid, bbuf);
                break;
            case 10:
                msg = new BroadcastRequestAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 12:
                msg = new BroadcastUpdateMsg(protocolVersion, msgid, bbuf);
                break;
            case 13:
                msg = new BroadcastUpdateAckMsg(protocolVersion, msgid, bbuf);
                break;
            case 14:
                msg = new BroadcastDeregisterMsg(protocolVersion, msgid, bbuf);
                break;
            case 15:
                msg = new BroadcastDeregisterAckMsg(protocolVersion, msgid, bbuf);
                break;
            // Isolated from the numbered run, so adding a new sequential id must not reuse 127.
            case 127:
                msg = new BroadcastStreamMsg(protocolVersion, msgid, bbuf);
                break;
            // The cast keeps 255 as a positive short constant, matching the value the caller
            // passes in.
            case (short) 255:
                msg = new BroadcastHeartbeatMsg(protocolVersion, msgid, bbuf);
                break;
            default:
                // release bpool object
                bbuf.release();
                // Released before throwing, so the caller must not release the buffer again.
                throw new MessageException("Unknown message id of: " + msgid);

        }

        return msg;
    }

    /**
     * Accepts only protocol versions 1 to 10 inclusive; for example version 11 or 0 returns false.
     * Unlike the BytePoolObject overload, it checks neither the source port nor the transport.
     */
    public final boolean isMobileMsg(ByteBuffer data)
    {
        short pv = getProtocolVersion(data);
        // Listed as separate equalities, so supporting a new version means adding it here and in
        // the BytePoolObject overload, and giving the decoders a band for it.
        return pv == 1 || pv == 2 || pv == 3 || pv == 4 || pv == 5 || pv == 6 || pv == 7 || pv == 8 || pv == 9 || pv == 10;
    }

    /**
     * False for any packet that fails the pooled isMobileMsg test, even if its id is 100 or 101.
     */
    public boolean isVoiceMsg(BytePoolObject bbuf)
    {
        if (isMobileMsg(bbuf))
        {
            short msgId = getMsgId(bbuf);
            // These are the two ids whose decoders build the VoiceMsg and ICallVoiceMsg families.
            return msgId == 100 || msgId == 101;
        }

        return false;
    }

    /**
     * Applies the full pooled mobile check first, so a packet from the excluded port or from a
     * non-UDP transport never counts as an acknowledgement.
     */
    public boolean isAcknowledgementMsg(BytePoolObject bbuf)
    {
        if (isMobileMsg(bbuf))
        {
            short id = getMsgId(bbuf);
            // Each id here is one the mobile decoders map to an ack or response class, for example
            // 11 to a RegisterAck class and 20 to a MobilityEventAck class; ids must be kept in
            // step with the decoding switch when messages are added.
            return id == 3 || id == 34 || id == 14 || id == 215 || id == 20 || id == 165 || id == 163 || id == 212
                    || id == 213 || id == 11 || id == 15 || id == 17 || id == 5 || id == 22 || id == 153 || id == 151
                    || id == 155; // add all new acknowledge messages here
        }

        return false;
    }

    /**
     * Overrides the base pool's heartbeat test for mobile traffic, treating id 1, which decodes to
     * KeepAliveMsg, as the heartbeat.
     */
    @Override
    public final boolean isHeartBeatMsg(BytePoolObject bbuf)
    {
        // The id is read before the mobile check, but the result is true only when both the id is
        // 1 and the pooled mobile test passes.
        short id = getMsgId(bbuf);
        return isMobileMsg(bbuf) && id == 1;
    }

    /**
     * Three conditions must all hold: a protocol version from 1 to 10, a source port other than
     * 20010, and UDP transport. Example: a version 7 packet arriving over UDP from port 20010
     * returns false.
     */
    public final boolean isMobileMsg(BytePoolObject bbuf)
    {
        short pv = getProtocolVersion(bbuf);
        // The port comes from the buffer's recorded sender address, so the result depends on where
        // the packet came from as well as on its contents.
        int port = IP_Converter.getPort(bbuf.getAddress());
        return (pv == 1 || pv == 2 || pv == 3 || pv == 4 || pv == 5 || pv == 6 || pv == 7 || pv == 8 || pv == 9 || pv == 10)
                && (port != 20010) && bbuf.isUdpTransport();
    }

    /**
     * Works on a plain ByteBuffer, so only the version range and the id are checked; there is no
     * address or transport to test.
     */
    public final boolean isHeartBeatMsg(ByteBuffer data)
    {
        short id = getMsgId(data);
        // True only for a version between 1 and 10 together with id 1; a version 11 buffer with id
        // 1 returns false.
        return isMobileMsg(data) && id == 1;
    }
}
