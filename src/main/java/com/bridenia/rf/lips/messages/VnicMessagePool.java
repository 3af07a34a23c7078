/*
 * Turns VNIC protocol buffers into typed message objects for five message families: base station,
 * MES proxy forward, MES proxy reverse, user services and console. Each family has three methods.
 * A public one reads the version and id from the buffer and parses it. A second public one takes
 * version and id from the caller and builds an empty message over the buffer. A private switch
 * serves both, so a new message id needs only one new case. The is...Msg and heartbeat tests read
 * the same header fields without building anything, so a receiver can call them first to choose
 * which get... method to use.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.UserServicesIdMap;
import com.bridenia.rf.lips.messages.userservice.forward.USFderegAck;
import com.bridenia.rf.lips.messages.userservice.forward.USFdist;
import com.bridenia.rf.lips.messages.userservice.forward.USFinitAck;
import com.bridenia.rf.lips.messages.userservice.forward.USFreceipt;
import com.bridenia.rf.lips.messages.userservice.forward.USFregAck;
import com.bridenia.rf.lips.messages.userservice.forward.v25.USFreceipt25;
import com.bridenia.rf.lips.messages.userservice.reverse.USRdereg;
import com.bridenia.rf.lips.messages.userservice.reverse.USRdistAck;
import com.bridenia.rf.lips.messages.userservice.reverse.USRinit;
import com.bridenia.rf.lips.messages.userservice.reverse.USRreceiptAck;
import com.bridenia.rf.lips.messages.userservice.reverse.USRreg;
import com.bridenia.rf.lips.messages.userservice.reverse.v25.USRdistAck25;
import com.bridenia.rf.lips.messages.vnicbs.VnicBsMessageIdMap;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfEmergencyNotifyAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfEmergencyNotifyMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfGroupCallVoiceMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfHeartMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfInstantaniousCallVoiceMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfPatchSimActMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.BfPatchSimDeactMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfAllocAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfCancelMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfConfirmedMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfDeallocAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfDeallocMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfDequeueAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfEndAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfEndMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfQueueMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol.BfReserveMsg;
import com.bridenia.rf.lips.messages.vnicbs.forward.config.BfConfigMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrBootMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrConfigAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrConfigNakMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrEmergencyNotifyAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrEmergencyNotifyMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrGroupCallVoiceMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrHeartMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrInstantaniousCallVoiceMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.BrPatchSimAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrAllocMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrBusyMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrCancelAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrDeallocAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrDeallocMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrDenyMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrDequeueMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrEndAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrEndMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrGrantMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrQueueAckMsg;
import com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol.BrQueueMsg;
import com.bridenia.rf.lips.messages.vniccon.VnicConsoleMessageIdMap;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnBootAckMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnBootNakMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnHeartbeatMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfConnTermAckMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsActiveMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsConflictMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsInactiveMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsSetupAckMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsSetupNakMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsTeardownAckMsg;
import com.bridenia.rf.lips.messages.vniccon.forward.UfPsTeardownNakMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrConnBootMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrConnHeartbeatMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrConnTermMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsActiveAckMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsConflictAckMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsInactiveAckMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsSetupMsg;
import com.bridenia.rf.lips.messages.vniccon.reverse.UrPsTeardownMsg;
import com.bridenia.rf.lips.messages.vnicmes.VnicMesMessageIdMap;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFcDemandAck;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFderegAck;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFiack;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFprov;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFregAck;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFrereg;
import com.bridenia.rf.lips.messages.vnicmes.forward.VFroamed;
import com.bridenia.rf.lips.messages.vnicmes.forward.v118.VFeDeclareAck;
import com.bridenia.rf.lips.messages.vnicmes.forward.v118.VFePClearAck;
import com.bridenia.rf.lips.messages.vnicmes.forward.v118.VFeVClear;
import com.bridenia.rf.lips.messages.vnicmes.forward.v124.VFnotify124;
import com.bridenia.rf.lips.messages.vnicmes.forward.v124.VFpublishAck124;
import com.bridenia.rf.lips.messages.vnicmes.forward.v124.VFregAck124;
import com.bridenia.rf.lips.messages.vnicmes.forward.v124.VFsubscribeAck124;
import com.bridenia.rf.lips.messages.vnicmes.forward.v125.VFrereg125;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRcDemand;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRdereg;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VReDeclare;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRePClear;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VReVClearAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRireg;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRprovAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRreg;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRreregAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRroamedAck;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v118.VRreg118;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VRcDemand124;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VReDeclare124;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VRnotifyAck124;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VRpublish124;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v124.VRsubscribe124;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v126.VRePClear126;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.nio.ByteBuffer;

/**
 * Pool for the VNIC interfaces: base station (BS), MES proxy (forward and reverse), user services
 * and console. Each short id and its long form (bit 7 set for BS and MES, 0x64 apart for user
 * services) map to the same class; the protocol version picks the versioned subclass.
 *
 * Version ids repeat across these interfaces (24 is BS and user services, 25 is BS, user services
 * and console), so the is...Msg tests of a received buffer also look at the id. A base station
 * receives only the forward (VNIC to BS) ids, which no user services or console id uses; the BS
 * reverse ids do clash with them.
 */
public class VnicMessagePool extends AbstractMessagePool
{
    /**
     * Used in two places: as the VR_E_PCLEAR threshold in the reverse MES switch and as one of the
     * five versions isVnicProxyMsg accepts. Changing the value moves both at once.
     */
    private static final short VER_ID_VNIC_MES_PROXY_126 = 126;

    /**
     * Sets up nothing; the class declares no instance fields, only the static constant above.
     */
    public VnicMessagePool()
    {
    }

    /*============================================
     * VNIC BS
     *=============================================*/

    public AbstractMsg getVnicBsMessage(BytePoolObject buff) throws MessageException
    {
        // Receive path: both header fields come from the buffer itself, and the single-argument
        // constructors take the buffer as the message source. The version read here is passed on,
        // but the BS switch never tests it, so every BS version yields the same class for a given
        // id.
        return getVnicBsMessage(getProtocolVersion(buff), getMsgId(buff), buff, true);
    }

    /**
     * Send path: the caller supplies version and id, and the buffer becomes the storage for a new,
     * empty message. This method reads nothing from the buffer to pick the class.
     */
    public AbstractMsg getVnicBsMessage(short versionId, short messageId, BytePoolObject buff) throws MessageException
    {
        return getVnicBsMessage(versionId, messageId, buff, false);
    }

    /**
     * Parses the buffer when parse is set, else builds an empty message of the given version.
     */
    private AbstractMsg getVnicBsMessage(short versionId, short messageId, BytePoolObject buff, boolean parse)
            throws MessageException
    {
        // Every case below either assigns this or throws, so the return needs no initial value.
        AbstractMsg message;

        // Paired case labels fall through to one constructor, so the short and long id of a
        // message give the same class. Ids with a single label, such as BR_BOOT or BR_HEART, have
        // no long form accepted here; any other id reaches the default branch.
        switch (messageId)
        {
            // BS --> VNIC
            case VnicBsMessageIdMap.BR_BOOT:
                // In parse mode the constructor gets only the buffer. In build mode the BS
                // constructors get version and buffer but not the id, unlike the MES, user
                // services and console constructors further down.
                message = parse ? new BrBootMsg(buff) : new BrBootMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_CONFIG_ACK:
                message = parse ? new BrConfigAckMsg(buff) : new BrConfigAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_CONFIG_NAK:
                message = parse ? new BrConfigNakMsg(buff) : new BrConfigNakMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_HEART:
                message = parse ? new BrHeartMsg(buff) : new BrHeartMsg(versionId, buff);
                break;
            // Worked case: a request to build BR_ALLOC_LONG and one to build BR_ALLOC both run new
            // BrAllocMsg(versionId, buff). Since the id is not passed, this call alone does not
            // tell the message which form was asked for.
            case VnicBsMessageIdMap.BR_ALLOC:
            case VnicBsMessageIdMap.BR_ALLOC_LONG:
                message = parse ? new BrAllocMsg(buff) : new BrAllocMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_GRANT:
            case VnicBsMessageIdMap.BR_GRANT_LONG:
                message = parse ? new BrGrantMsg(buff) : new BrGrantMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_DENY:
            case VnicBsMessageIdMap.BR_DENY_LONG:
                message = parse ? new BrDenyMsg(buff) : new BrDenyMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_END:
            case VnicBsMessageIdMap.BR_END_LONG:
                message = parse ? new BrEndMsg(buff) : new BrEndMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_DEALLOC:
            case VnicBsMessageIdMap.BR_DEALLOC_LONG:
                message = parse ? new BrDeallocMsg(buff) : new BrDeallocMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_QUEUE:
            case VnicBsMessageIdMap.BR_QUEUE_LONG:
                message = parse ? new BrQueueMsg(buff) : new BrQueueMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_DEQUEUE:
            case VnicBsMessageIdMap.BR_DEQUEUE_LONG:
                message = parse ? new BrDequeueMsg(buff) : new BrDequeueMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_E_NOTIFY_ACK:
            case VnicBsMessageIdMap.BR_E_NOTIFY_ACK_LONG:
                // The emergency notify and its ack exist in both directions; BR_E_NOTIFY_ACK here
                // and BF_E_NOTIFY_ACK below build different classes.
                message = parse ? new BrEmergencyNotifyAckMsg(buff) : new BrEmergencyNotifyAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_E_NOTIFY:
            case VnicBsMessageIdMap.BR_E_NOTIFY_LONG:
                message = parse ? new BrEmergencyNotifyMsg(buff) : new BrEmergencyNotifyMsg(versionId, buff);
                break;
            // BR_PS_ACK has a single label, like BR_BOOT, BR_CONFIG_ACK, BR_CONFIG_NAK and
            // BR_HEART above, so only its short id is dispatched.
            case VnicBsMessageIdMap.BR_PS_ACK:
                message = parse ? new BrPatchSimAckMsg(buff) : new BrPatchSimAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_BUSY:
            case VnicBsMessageIdMap.BR_BUSY_LONG:
                message = parse ? new BrBusyMsg(buff) : new BrBusyMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_QUEUE_ACK:
            case VnicBsMessageIdMap.BR_QUEUE_ACK_LONG:
                message = parse ? new BrQueueAckMsg(buff) : new BrQueueAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_END_ACK:
            case VnicBsMessageIdMap.BR_END_ACK_LONG:
                message = parse ? new BrEndAckMsg(buff) : new BrEndAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_DEALLOC_ACK:
            case VnicBsMessageIdMap.BR_DEALLOC_ACK_LONG:
                message = parse ? new BrDeallocAckMsg(buff) : new BrDeallocAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_CANCEL_ACK:
            case VnicBsMessageIdMap.BR_CANCEL_ACK_LONG:
                message = parse ? new BrCancelAckMsg(buff) : new BrCancelAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_VPKT:
            case VnicBsMessageIdMap.BR_VPKT_LONG:
                message = parse ? new BrGroupCallVoiceMsg(buff) : new BrGroupCallVoiceMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BR_IVPKT:
            case VnicBsMessageIdMap.BR_IVPKT_LONG:
                message = parse ? new BrInstantaniousCallVoiceMsg(buff) : new BrInstantaniousCallVoiceMsg(versionId, buff);
                break;

            // VNIC --> BS
            case VnicBsMessageIdMap.BF_CONFIG:
                // BF_CONFIG, BF_HEART, BF_PS_ACT and BF_PS_DEACT are the forward ids with no long
                // form. isVnicBsForwardId lists the same labels, and the two lists must stay in
                // step. Otherwise a buffer accepted by isVnicBsMsg could fall to the default
                // branch here, or one handled here could be rejected there.
                message = parse ? new BfConfigMsg(buff) : new BfConfigMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_ALLOC_ACK:
            case VnicBsMessageIdMap.BF_ALLOC_ACK_LONG:
                message = parse ? new BfAllocAckMsg(buff) : new BfAllocAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_HEART:
                // BF_HEART here and BR_HEART above are the two ids isHeartBeat accepts for a BS
                // version.
                message = parse ? new BfHeartMsg(buff) : new BfHeartMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_RESERV:
            case VnicBsMessageIdMap.BF_RESERV_LONG:
                message = parse ? new BfReserveMsg(buff) : new BfReserveMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_CANCEL:
            case VnicBsMessageIdMap.BF_CANCEL_LONG:
                message = parse ? new BfCancelMsg(buff) : new BfCancelMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_END:
            case VnicBsMessageIdMap.BF_END_LONG:
                message = parse ? new BfEndMsg(buff) : new BfEndMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_DEALLOC:
            case VnicBsMessageIdMap.BF_DEALLOC_LONG:
                message = parse ? new BfDeallocMsg(buff) : new BfDeallocMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_E_NOTIFY:
            case VnicBsMessageIdMap.BF_E_NOTIFY_LONG:
                message = parse ? new BfEmergencyNotifyMsg(buff) : new BfEmergencyNotifyMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_PS_ACT:
                message = parse ? new BfPatchSimActMsg(buff) : new BfPatchSimActMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_PS_DEACT:
                message = parse ? new BfPatchSimDeactMsg(buff) : new BfPatchSimDeactMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_CONFIRMED:
            case VnicBsMessageIdMap.BF_CONFIRMED_LONG:
                message = parse ? new BfConfirmedMsg(buff) : new BfConfirmedMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_END_ACK:
            case VnicBsMessageIdMap.BF_END_ACK_LONG:
                message = parse ? new BfEndAckMsg(buff) : new BfEndAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_DEALLOC_ACK:
            case VnicBsMessageIdMap.BF_DEALLOC_ACK_LONG:
                message = parse ? new BfDeallocAckMsg(buff) : new BfDeallocAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_DEQUEUE_ACK:
            case VnicBsMessageIdMap.BF_DEQUEUE_ACK_LONG:
                message = parse ? new BfDequeueAckMsg(buff) : new BfDequeueAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_E_NOTIFY_ACK:
            case VnicBsMessageIdMap.BF_E_NOTIFY_ACK_LONG:
                message = parse ? new BfEmergencyNotifyAckMsg(buff) : new BfEmergencyNotifyAckMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_QUEUE:
            case VnicBsMessageIdMap.BF_QUEUE_LONG:
                message = parse ? new BfQueueMsg(buff) : new BfQueueMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_VPKT:
            case VnicBsMessageIdMap.BF_VPKT_LONG:
                message = parse ? new BfGroupCallVoiceMsg(buff) : new BfGroupCallVoiceMsg(versionId, buff);
                break;
            case VnicBsMessageIdMap.BF_IVPKT:
            case VnicBsMessageIdMap.BF_IVPKT_LONG:
                message = parse ? new BfInstantaniousCallVoiceMsg(buff) : new BfInstantaniousCallVoiceMsg(versionId, buff);
                break;

            // As in the other pools, an unknown id releases the buffer before the throw.
            default:
                buff.release();
                // The exception carries only the numeric id. The buffer is already released, so a
                // caller catching this must not use or release that buffer again.
                throw new MessageException("Unknown message id of: " + messageId);
        }
        return message;
    }

    /*============================================
     * VNIC MES proxy
     *=============================================*/

    public AbstractMsg getVnicForwardMesMessage(BytePoolObject buff) throws MessageException
    {
        // Same receive path as the BS family, but here the version does matter: two forward ids
        // switch class on it.
        return getVnicForwardMesMessage(getProtocolVersion(buff), getMsgId(buff), buff, true);
    }

    public AbstractMsg getVnicForwardMesMessage(short versionId, short messageId, BytePoolObject buff)
            throws MessageException
    {
        // Build mode. Unlike the BS family, the id is passed on to each constructor, so the short
        // or long form requested reaches the message.
        return getVnicForwardMesMessage(versionId, messageId, buff, false);
    }

    private AbstractMsg getVnicForwardMesMessage(short versionId, short messageId, BytePoolObject buff, boolean parse)
            throws MessageException
    {
        AbstractMsg message;

        // Same fall-through pairing as the BS switch; every forward MES label here has a long
        // form.
        switch (messageId)
        {
            case VnicMesMessageIdMap.VF_REG_ACK:
            case VnicMesMessageIdMap.VF_REG_ACK_LONG:
                // A threshold test, not equality: any version at or above
                // VER_ID_VNIC_MES_PROXY_124 gets VFregAck124, and everything below gets VFregAck.
                // That includes a version higher than any listed in isVnicProxyMsg. The same
                // pattern holds for each versioned case in the MES and user services switches.
                if (versionId >= VersionIdMap.VER_ID_VNIC_MES_PROXY_124)
                    message = parse ? new VFregAck124(buff) : new VFregAck124(versionId, messageId, buff);
                else
                    message = parse ? new VFregAck(buff) : new VFregAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_DEREG_ACK:
            case VnicMesMessageIdMap.VF_DEREG_ACK_LONG:
                message = parse ? new VFderegAck(buff) : new VFderegAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_C_DEMAND_ACK:
            case VnicMesMessageIdMap.VF_C_DEMAND_ACK_LONG:
                message = parse ? new VFcDemandAck(buff) : new VFcDemandAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_REREG:
            case VnicMesMessageIdMap.VF_REREG_LONG:
                // Each versioned case has its own threshold constant, so receiving the newest
                // class for one id does not imply the newest class for another.
                if (versionId >= VersionIdMap.VER_ID_VNIC_MES_PROXY_125)
                    message = parse ? new VFrereg125(buff) : new VFrereg125(versionId, messageId, buff);
                else
                    message = parse ? new VFrereg(buff) : new VFrereg(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_ROAMED:
            case VnicMesMessageIdMap.VF_ROAMED_LONG:
                message = parse ? new VFroamed(buff) : new VFroamed(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_IACK:
            case VnicMesMessageIdMap.VF_IACK_LONG:
                message = parse ? new VFiack(buff) : new VFiack(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_PROV:
            case VnicMesMessageIdMap.VF_PROV_LONG:
                message = parse ? new VFprov(buff) : new VFprov(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_E_DECLARE_ACK:
            case VnicMesMessageIdMap.VF_E_DECLARE_ACK_LONG:
                // VFeDeclareAck, VFePClearAck and VFeVClear come from the v118 package, yet they
                // are built for every version with no version test. The same goes for the v124
                // classes in the next three cases.
                message = parse ? new VFeDeclareAck(buff) : new VFeDeclareAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_E_PCLEAR_ACK:
            case VnicMesMessageIdMap.VF_E_PCLEAR_ACK_LONG:
                message = parse ? new VFePClearAck(buff) : new VFePClearAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_E_VCLEAR:
            case VnicMesMessageIdMap.VF_E_VCLEAR_LONG:
                message = parse ? new VFeVClear(buff) : new VFeVClear(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_PUBLISH_ACK:
            case VnicMesMessageIdMap.VF_PUBLISH_ACK_LONG:
                message = parse ? new VFpublishAck124(buff) : new VFpublishAck124(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_SUBSCRIBE_ACK:
            case VnicMesMessageIdMap.VF_SUBSCRIBE_ACK_LONG:
                message = parse ? new VFsubscribeAck124(buff) : new VFsubscribeAck124(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VF_NOTIFY:
            case VnicMesMessageIdMap.VF_NOTIFY_LONG:
                message = parse ? new VFnotify124(buff) : new VFnotify124(versionId, messageId, buff);
                break;
            default:
                // A received buffer must go to the switch for its direction; an id with no label
                // in this switch lands here and releases the buffer.
                buff.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }
        return message;
    }

    /**
     * Receive path for the reverse direction; the version read here drives four class choices
     * below.
     */
    public AbstractMsg getVnicReverseMesMessage(BytePoolObject buff) throws MessageException
    {
        return getVnicReverseMesMessage(getProtocolVersion(buff), getMsgId(buff), buff, true);
    }

    public AbstractMsg getVnicReverseMesMessage(short versionId, short messageId, BytePoolObject buff)
            throws MessageException
    {
        // Build path; as in the forward family, the id is handed to each constructor.
        return getVnicReverseMesMessage(versionId, messageId, buff, false);
    }

    private AbstractMsg getVnicReverseMesMessage(short versionId, short messageId, BytePoolObject buff, boolean parse)
            throws MessageException
    {
        AbstractMsg message;

        switch (messageId)
        {
            case VnicMesMessageIdMap.VR_REG:
            case VnicMesMessageIdMap.VR_REG_LONG:
                // VR_REG splits at VER_ID_VNIC_MES_PROXY_118: at or above it the buffer becomes
                // VRreg118, and below it VRreg.
                if (versionId >= VersionIdMap.VER_ID_VNIC_MES_PROXY_118)
                    message = parse ? new VRreg118(buff) : new VRreg118(versionId, messageId, buff);
                else
                    message = parse ? new VRreg(buff) : new VRreg(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_DEREG:
            case VnicMesMessageIdMap.VR_DEREG_LONG:
                message = parse ? new VRdereg(buff) : new VRdereg(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_C_DEMAND:
            case VnicMesMessageIdMap.VR_C_DEMAND_LONG:
                // VR_C_DEMAND and VR_E_DECLARE below share the VER_ID_VNIC_MES_PROXY_124
                // threshold. VR_REG uses the 118 constant and VR_E_PCLEAR uses the local 126
                // constant.
                if (versionId >= VersionIdMap.VER_ID_VNIC_MES_PROXY_124)
                    message = parse ? new VRcDemand124(buff) : new VRcDemand124(versionId, messageId, buff);
                else
                    message = parse ? new VRcDemand(buff) : new VRcDemand(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_REREG_ACK:
            case VnicMesMessageIdMap.VR_REREG_ACK_LONG:
                message = parse ? new VRreregAck(buff) : new VRreregAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_ROAMED_ACK:
            case VnicMesMessageIdMap.VR_ROAMED_ACK_LONG:
                message = parse ? new VRroamedAck(buff) : new VRroamedAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_IREG:
            case VnicMesMessageIdMap.VR_IREG_LONG:
                message = parse ? new VRireg(buff) : new VRireg(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_PROV_ACK:
            case VnicMesMessageIdMap.VR_PROV_ACK_LONG:
                message = parse ? new VRprovAck(buff) : new VRprovAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_E_DECLARE:
            case VnicMesMessageIdMap.VR_E_DECLARE_LONG:
                if (versionId >= VersionIdMap.VER_ID_VNIC_MES_PROXY_124)
                    message = parse ? new VReDeclare124(buff) : new VReDeclare124(versionId, messageId, buff);
                else
                    message = parse ? new VReDeclare(buff) : new VReDeclare(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_E_PCLEAR:
            case VnicMesMessageIdMap.VR_E_PCLEAR_LONG:
                // Worked case with the local constant: a version of 126 or 127 builds
                // VRePClear126, while a version of 125 builds VRePClear.
                if (versionId >= VER_ID_VNIC_MES_PROXY_126)
                    message = parse ? new VRePClear126(buff) : new VRePClear126(versionId, messageId, buff);
                else
                    message = parse ? new VRePClear(buff) : new VRePClear(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_E_VCLEAR_ACK:
            case VnicMesMessageIdMap.VR_E_VCLEAR_ACK_LONG:
                message = parse ? new VReVClearAck(buff) : new VReVClearAck(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_PUBLISH:
            case VnicMesMessageIdMap.VR_PUBLISH_LONG:
                // VRpublish124, VRsubscribe124 and VRnotifyAck124 have no older class here and are
                // built for any version.
                message = parse ? new VRpublish124(buff) : new VRpublish124(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_SUBSCRIBE:
            case VnicMesMessageIdMap.VR_SUBSCRIBE_LONG:
                message = parse ? new VRsubscribe124(buff) : new VRsubscribe124(versionId, messageId, buff);
                break;
            case VnicMesMessageIdMap.VR_NOTIFY_ACK:
            case VnicMesMessageIdMap.VR_NOTIFY_ACK_LONG:
                message = parse ? new VRnotifyAck124(buff) : new VRnotifyAck124(versionId, messageId, buff);
                break;
            default:
                buff.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }
        return message;
    }

    /*============================================
     * VNIC user services
     *=============================================*/

    public AbstractMsg getVnicUserServicesMsg(BytePoolObject buff) throws MessageException
    {
        // Receive path for user services. Forward (USF) and reverse (USR) ids share the one switch
        // below, unlike the MES family, which splits them.
        return getVnicUserServicesMsg(getProtocolVersion(buff), getMsgId(buff), buff, true);
    }

    public AbstractMsg getVnicUserServicesMsg(short versionId, short messageId, BytePoolObject buff)
            throws MessageException
    {
        return getVnicUserServicesMsg(versionId, messageId, buff, false);
    }

    private AbstractMsg getVnicUserServicesMsg(short versionId, short messageId, BytePoolObject buff, boolean parse)
            throws MessageException
    {
        AbstractMsg message;
        // Computed once before the switch because USF_RECEIPT and USR_DIST_ACK both test it. It is
        // a threshold, so any later version also counts as 25.
        boolean version25 = versionId >= VersionIdMap.VER_ID_USER_SERVICES_25;

        // Every user services id has a long form here, which isVnicUserServicesMsg covers through
        // its second range.
        switch (messageId)
        {
            case UserServicesIdMap.USF_INIT_ACK:
            case UserServicesIdMap.USF_INIT_ACK_LONG:
                message = parse ? new USFinitAck(buff) : new USFinitAck(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USF_REG_ACK:
            case UserServicesIdMap.USF_REG_ACK_LONG:
                message = parse ? new USFregAck(buff) : new USFregAck(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USF_DEREG_ACK:
            case UserServicesIdMap.USF_DEREG_ACK_LONG:
                message = parse ? new USFderegAck(buff) : new USFderegAck(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USF_DIST:
            case UserServicesIdMap.USF_DIST_LONG:
                message = parse ? new USFdist(buff) : new USFdist(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USF_RECEIPT:
            case UserServicesIdMap.USF_RECEIPT_LONG:
                // With version25 set, the v25 package class is built, else the plain one; the
                // other eight ids in this switch ignore the version.
                if (version25)
                    message = parse ? new USFreceipt25(buff) : new USFreceipt25(versionId, messageId, buff);
                else
                    message = parse ? new USFreceipt(buff) : new USFreceipt(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USR_REG:
            case UserServicesIdMap.USR_REG_LONG:
                message = parse ? new USRreg(buff) : new USRreg(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USR_DEREG:
            case UserServicesIdMap.USR_DEREG_LONG:
                message = parse ? new USRdereg(buff) : new USRdereg(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USR_DIST_ACK:
            case UserServicesIdMap.USR_DIST_ACK_LONG:
                if (version25)
                    message = parse ? new USRdistAck25(buff) : new USRdistAck25(versionId, messageId, buff);
                else
                    message = parse ? new USRdistAck(buff) : new USRdistAck(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USR_INIT:
            case UserServicesIdMap.USR_INIT_LONG:
                message = parse ? new USRinit(buff) : new USRinit(versionId, messageId, buff);
                break;
            case UserServicesIdMap.USR_RECEIPT_ACK:
            case UserServicesIdMap.USR_RECEIPT_ACK_LONG:
                message = parse ? new USRreceiptAck(buff) : new USRreceiptAck(versionId, messageId, buff);
                break;
            default:
                buff.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }
        return message;
    }

    /*============================================
     * VNIC console
     *=============================================*/

    public AbstractMsg getVnicConsoleMsg(BytePoolObject buff) throws MessageException
    {
        // Receive path for the console family. Its version is read and handed on but, as in the BS
        // switch, never tested, so each console id maps to one class.
        return getVnicConsoleMsg(getProtocolVersion(buff), getMsgId(buff), buff, true);
    }

    public AbstractMsg getVnicConsoleMsg(short versionId, short messageId, BytePoolObject buff) throws MessageException
    {
        return getVnicConsoleMsg(versionId, messageId, buff, false);
    }

    private AbstractMsg getVnicConsoleMsg(short versionId, short messageId, BytePoolObject buff, boolean parse)
            throws MessageException
    {
        AbstractMsg message;

        // UR and UF ids share this one switch, each with a single label and no long form, so only
        // the short value of a console id is dispatched.
        switch (messageId)
        {
            case VnicConsoleMessageIdMap.UR_CONN_BOOT:
                // Unlike the BS constructors, the console build constructors also receive the id.
                message = parse ? new UrConnBootMsg(buff) : new UrConnBootMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_CONN_BOOT_ACK:
                message = parse ? new UfConnBootAckMsg(buff) : new UfConnBootAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_CONN_BOOT_NAK:
                message = parse ? new UfConnBootNakMsg(buff) : new UfConnBootNakMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_CONN_HB:
                message = parse ? new UrConnHeartbeatMsg(buff) : new UrConnHeartbeatMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_CONN_HB:
                message = parse ? new UfConnHeartbeatMsg(buff) : new UfConnHeartbeatMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_CONN_TERM:
                message = parse ? new UrConnTermMsg(buff) : new UrConnTermMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_CONN_TERM_ACK:
                message = parse ? new UfConnTermAckMsg(buff) : new UfConnTermAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_PS_SETUP:
                message = parse ? new UrPsSetupMsg(buff) : new UrPsSetupMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_SETUP_ACK:
                message = parse ? new UfPsSetupAckMsg(buff) : new UfPsSetupAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_SETUP_NAK:
                message = parse ? new UfPsSetupNakMsg(buff) : new UfPsSetupNakMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_PS_TEARDOWN:
                message = parse ? new UrPsTeardownMsg(buff) : new UrPsTeardownMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_TEARDOWN_ACK:
                message = parse ? new UfPsTeardownAckMsg(buff) : new UfPsTeardownAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_TEARDOWN_NAK:
                message = parse ? new UfPsTeardownNakMsg(buff) : new UfPsTeardownNakMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_ACTIVE:
                message = parse ? new UfPsActiveMsg(buff) : new UfPsActiveMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_PS_ACTIVE_ACK:
                message = parse ? new UrPsActiveAckMsg(buff) : new UrPsActiveAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_INACTIVE:
                message = parse ? new UfPsInactiveMsg(buff) : new UfPsInactiveMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_PS_INACTIVE_ACK:
                message = parse ? new UrPsInactiveAckMsg(buff) : new UrPsInactiveAckMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UF_PS_CONFLICT:
                message = parse ? new UfPsConflictMsg(buff) : new UfPsConflictMsg(versionId, messageId, buff);
                break;
            case VnicConsoleMessageIdMap.UR_PS_CONFLICT_ACK:
                message = parse ? new UrPsConflictAckMsg(buff) : new UrPsConflictAckMsg(versionId, messageId, buff);
                break;
            default:
                buff.release();
                throw new MessageException("Unknown message id of: " + messageId);
        }
        return message;
    }

    /*============================================
     * Classification of received buffers
     *=============================================*/

    public final boolean isVnicBsMsg(BytePoolObject buff)
    {
        // The && short-circuits, so the id is checked only for one of the four BS versions. Ids
        // outside isVnicBsForwardId return false whatever the version.
        return isVnicBsVersion(getProtocolVersion(buff)) && isVnicBsForwardId(getMsgId(buff));
    }

    public final boolean isVnicProxyMsg(BytePoolObject buff)
    {
        short versionId = getProtocolVersion(buff);
        // Only the version is tested, never the id, and by equality against five values. A version
        // above all five fails here even though the MES switches would accept it through their >=
        // tests.
        return versionId == VersionIdMap.VER_ID_VNIC_MES_PROXY || versionId == VersionIdMap.VER_ID_VNIC_MES_PROXY_118
                || versionId == VersionIdMap.VER_ID_VNIC_MES_PROXY_124 || versionId == VersionIdMap.VER_ID_VNIC_MES_PROXY_125
                || versionId == VER_ID_VNIC_MES_PROXY_126;
    }

    public final boolean isVnicUserServicesMsg(BytePoolObject buff)
    {
        short versionId = getProtocolVersion(buff);
        // A buffer needs one of the three user services versions and an id in either range. Both
        // fields are read before the test, so the id is read even when the version already fails.
        short messageId = getMsgId(buff);
        // Both forms of every user services id lie in 0x14-0x1D or 0x78-0x81.
        return (versionId == VersionIdMap.VER_ID_USER_SERVICES || versionId == VersionIdMap.VER_ID_USER_SERVICES_24
                || versionId == VersionIdMap.VER_ID_USER_SERVICES_25)
                && ((messageId >= UserServicesIdMap.USF_DIST_LONG && messageId <= UserServicesIdMap.USF_INIT_ACK_LONG)
                || (messageId >= UserServicesIdMap.USF_DIST && messageId <= UserServicesIdMap.USF_INIT_ACK));
    }

    public final boolean isVnicConsoleMsg(BytePoolObject buff)
    {
        short messageId = getMsgId(buff);
        // Two id ranges with one console version: an id lying between UF_CONN_TERM_ACK and
        // UR_PS_SETUP fails even though the version matches. A new console id added outside both
        // ranges needs this test widened as well as a case in getVnicConsoleMsg.
        return getProtocolVersion(buff) == VersionIdMap.VER_ID_IP_CONSOLE
                && ((messageId >= VnicConsoleMessageIdMap.UR_CONN_BOOT && messageId <= VnicConsoleMessageIdMap.UF_CONN_TERM_ACK)
                || (messageId >= VnicConsoleMessageIdMap.UR_PS_SETUP && messageId <= VnicConsoleMessageIdMap.UR_PS_CONFLICT_ACK));
    }

    /**
     * The BS heartbeats (BR_HEART, BF_HEART) and the console connection heartbeats.
     */
    @Override
    public final boolean isHeartBeatMsg(BytePoolObject buff)
    {
        // Overrides the base pool's check; reads the two header fields from the pooled buffer and
        // defers to isHeartBeat.
        return isHeartBeat(getProtocolVersion(buff), getMsgId(buff));
    }

    /**
     * The address is not read, as in LasMessagePool.
     */
    public final boolean isHeartBeatMsg(ByteBuffer buff, Address address)
    {
        // Same test on a plain ByteBuffer through the ByteBuffer overloads of the header readers,
        // so both entry points agree for a given header.
        return isHeartBeat(getProtocolVersion(buff), getMsgId(buff));
    }

    private boolean isHeartBeat(short versionId, short messageId)
    {
        // A heartbeat in either direction counts. BS heartbeats need one of the four BS versions,
        // and console heartbeats the console version. For example, BF_HEART with the console
        // version is false unless that id also equals one of the console heartbeat ids.
        return (isVnicBsVersion(versionId)
                && (messageId == VnicBsMessageIdMap.BR_HEART || messageId == VnicBsMessageIdMap.BF_HEART))
                || (versionId == VersionIdMap.VER_ID_IP_CONSOLE
                && (messageId == VnicConsoleMessageIdMap.UR_CONN_HB || messageId == VnicConsoleMessageIdMap.UF_CONN_HB));
    }

    private boolean isVnicBsVersion(short versionId)
    {
        // Exact matches on four versions. This list is shared by isVnicBsMsg and the heartbeat
        // test, so a new BS version must be added here for both.
        return versionId == VersionIdMap.VER_ID_VNIC_BS_17 || versionId == VersionIdMap.VER_ID_VNIC_BS_18
                || versionId == VersionIdMap.VER_ID_VNIC_BS_24 || versionId == VersionIdMap.VER_ID_VNIC_BS_25;
    }

    /**
     * The ids a base station receives from the VNIC (BF_*), short and long form.
     */
    private boolean isVnicBsForwardId(short messageId)
    {
        // A switch over constant labels, so a duplicate value among these ids would fail to
        // compile.
        switch (messageId)
        {
            case VnicBsMessageIdMap.BF_CONFIG:
            case VnicBsMessageIdMap.BF_ALLOC_ACK:
            case VnicBsMessageIdMap.BF_ALLOC_ACK_LONG:
            case VnicBsMessageIdMap.BF_HEART:
            case VnicBsMessageIdMap.BF_RESERV:
            case VnicBsMessageIdMap.BF_RESERV_LONG:
            case VnicBsMessageIdMap.BF_CANCEL:
            case VnicBsMessageIdMap.BF_CANCEL_LONG:
            case VnicBsMessageIdMap.BF_END:
            case VnicBsMessageIdMap.BF_END_LONG:
            case VnicBsMessageIdMap.BF_DEALLOC:
            case VnicBsMessageIdMap.BF_DEALLOC_LONG:
            case VnicBsMessageIdMap.BF_E_NOTIFY:
            case VnicBsMessageIdMap.BF_E_NOTIFY_LONG:
            case VnicBsMessageIdMap.BF_PS_ACT:
            case VnicBsMessageIdMap.BF_PS_DEACT:
            case VnicBsMessageIdMap.BF_CONFIRMED:
            case VnicBsMessageIdMap.BF_CONFIRMED_LONG:
            case VnicBsMessageIdMap.BF_END_ACK:
            case VnicBsMessageIdMap.BF_END_ACK_LONG:
            case VnicBsMessageIdMap.BF_DEALLOC_ACK:
            case VnicBsMessageIdMap.BF_DEALLOC_ACK_LONG:
            case VnicBsMessageIdMap.BF_DEQUEUE_ACK:
            case VnicBsMessageIdMap.BF_DEQUEUE_ACK_LONG:
            case VnicBsMessageIdMap.BF_E_NOTIFY_ACK:
            case VnicBsMessageIdMap.BF_E_NOTIFY_ACK_LONG:
            case VnicBsMessageIdMap.BF_QUEUE:
            case VnicBsMessageIdMap.BF_QUEUE_LONG:
            case VnicBsMessageIdMap.BF_VPKT:
            case VnicBsMessageIdMap.BF_VPKT_LONG:
            case VnicBsMessageIdMap.BF_IVPKT:
            case VnicBsMessageIdMap.BF_IVPKT_LONG:
                return true;
            default:
                // Any id without a label above returns false. Unlike the get... switches, nothing
                // is thrown or released, since no buffer is in scope here.
                return false;
        }
    }
}
