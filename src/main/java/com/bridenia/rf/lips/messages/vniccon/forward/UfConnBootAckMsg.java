/*
 * Gives named, typed access to a fixed-layout message body that sits directly after the common
 * VNIC console header inside a pooled byte buffer. Each field has a byte length and an offset. The
 * offsets are chained so each field starts where the previous one ends, beginning at the parent's
 * MSG_LENGTH (called H in the comments below). Every getter and setter reads or writes the buffer
 * in place through ByteArrayHelper at its field's offset, so an instance keeps no field values of
 * its own and a setter's change is visible to the next getter at once. numBytesInMessage reports H
 * plus the 89 body bytes.
 */
package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * This is the Boot Ack message from VNIC.  It carries the connection timers, retransmission
 * settings and the IP addresses/ports of the services used after the connection is established.
 */
public class UfConnBootAckMsg extends AbstractVnicConsoleMsg
{
    private static final long serialVersionUID = -2953845179593709993L;
    
    /*
     * Lengths of the fields contained in this message
     */
    private static int MAX_TALKPATH_LENGTH = 2;
    /**
     * Ten single-value fields come first: the two-byte talk path maximum above, then nine one-byte
     * counts, timers and a service class. That is eleven bytes, placed at H through H+10.
     */
    private static int MAX_PSS_ENTITIES_LENGTH = 1;
    /**
     * These length fields are static but not final, and the offsets below are computed from them
     * once, when the class is initialized. Assigning a new length later at runtime would therefore
     * move no offset and would not change MSG_LENGTH.
     */
    private static int HB_TIMER_LENGTH = 1;
    private static int CONN_TIMER_LENGTH = 1;
    private static int CONTROL_RETRAN_TIMER_LENGTH = 1;
    private static int CONTROL_RETRAN_COUNT_LENGTH = 1;
    private static int USER_RETRAN_TIMER_LENGTH = 1;
    private static int USER_RETRAN_COUNT_LENGTH = 1;
    private static int SUPP_CONTROL_RETRAN_TIMER_LENGTH = 1;
    private static int SERVICE_CLASS_LENGTH = 1;
    /**
     * Thirteen service endpoints follow, each a four-byte address and then a two-byte port. At six
     * bytes per endpoint that is 78 bytes; with the eleven bytes above, the body is 89 bytes.
     */
    private static int BOOT_CONN_ADDR_LENGTH = 4;
    private static int BOOT_CONN_PORT_LENGTH = 2;
    private static int PROV_ADDR_LENGTH = 4;
    private static int PROV_PORT_LENGTH = 2;
    private static int INTEREST_ADDR_LENGTH = 4;
    private static int INTEREST_PORT_LENGTH = 2;
    private static int TALKPATH_ADDR_LENGTH = 4;
    private static int TALKPATH_PORT_LENGTH = 2;
    private static int DISPATCHER_ADDR_LENGTH = 4;
    private static int DISPATCHER_PORT_LENGTH = 2;
    private static int SELECTIVE_CALL_ADDR_LENGTH = 4;
    private static int SELECTIVE_CALL_PORT_LENGTH = 2;
    private static int EMERG_ALERT_ADDR_LENGTH = 4;
    private static int EMERG_ALERT_PORT_LENGTH = 2;
    private static int MOBILE_REG_ADDR_LENGTH = 4;
    private static int MOBILE_REG_PORT_LENGTH = 2;
    private static int GATEWAY_ADDR_LENGTH = 4;
    private static int GATEWAY_PORT_LENGTH = 2;
    private static int USER_SERVICES_ADDR_LENGTH = 4;
    private static int USER_SERVICES_PORT_LENGTH = 2;
    private static int PATCH_SIMUL_ADDR_LENGTH = 4;
    private static int PATCH_SIMUL_PORT_LENGTH = 2;
    private static int GROUP_EMERG_ADDR_LENGTH = 4;
    private static int GROUP_EMERG_PORT_LENGTH = 2;
    private static int SHARED_INFO_ADDR_LENGTH = 4;
    private static int SHARED_INFO_PORT_LENGTH = 2;
    
    /*
     * Calculated offsets for the fields contained in this message.  This is
     * just precalculated for us so we don't have to do this everytime.
     */
    private static int MAX_TALKPATH_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
    /**
     * Each offset is the previous offset plus the previous length, so this one is H+2,
     * HB_TIMER_OFFSET is H+3 and SERVICE_CLASS_OFFSET is H+10. Static initializers run in
     * declaration order, so each length and offset must be declared above any initializer that
     * uses it; moving one below its use is an illegal forward reference and will not compile.
     */
    private static int MAX_PSS_ENTITIES_OFFSET = MAX_TALKPATH_OFFSET + MAX_TALKPATH_LENGTH;
    private static int HB_TIMER_OFFSET = MAX_PSS_ENTITIES_OFFSET + MAX_PSS_ENTITIES_LENGTH;
    private static int CONN_TIMER_OFFSET = HB_TIMER_OFFSET + HB_TIMER_LENGTH;
    private static int CONTROL_RETRAN_TIMER_OFFSET = CONN_TIMER_OFFSET + CONN_TIMER_LENGTH;
    private static int CONTROL_RETRAN_COUNT_OFFSET = CONTROL_RETRAN_TIMER_OFFSET + CONTROL_RETRAN_TIMER_LENGTH;
    private static int USER_RETRAN_TIMER_OFFSET = CONTROL_RETRAN_COUNT_OFFSET + CONTROL_RETRAN_COUNT_LENGTH;
    private static int USER_RETRAN_COUNT_OFFSET = USER_RETRAN_TIMER_OFFSET + USER_RETRAN_TIMER_LENGTH;
    private static int SUPP_CONTROL_RETRAN_TIMER_OFFSET = USER_RETRAN_COUNT_OFFSET + USER_RETRAN_COUNT_LENGTH;
    private static int SERVICE_CLASS_OFFSET = SUPP_CONTROL_RETRAN_TIMER_OFFSET + SUPP_CONTROL_RETRAN_TIMER_LENGTH;
    /**
     * The first endpoint begins right after the service class byte, with the boot connection
     * address at H+11 and its port at H+15.
     */
    private static int BOOT_CONN_ADDR_OFFSET = SERVICE_CLASS_OFFSET + SERVICE_CLASS_LENGTH;
    private static int BOOT_CONN_PORT_OFFSET = BOOT_CONN_ADDR_OFFSET + BOOT_CONN_ADDR_LENGTH;
    private static int PROV_ADDR_OFFSET = BOOT_CONN_PORT_OFFSET + BOOT_CONN_PORT_LENGTH;
    private static int PROV_PORT_OFFSET = PROV_ADDR_OFFSET + PROV_ADDR_LENGTH;
    private static int INTEREST_ADDR_OFFSET = PROV_PORT_OFFSET + PROV_PORT_LENGTH;
    private static int INTEREST_PORT_OFFSET = INTEREST_ADDR_OFFSET + INTEREST_ADDR_LENGTH;
    private static int TALKPATH_ADDR_OFFSET = INTEREST_PORT_OFFSET + INTEREST_PORT_LENGTH;
    private static int TALKPATH_PORT_OFFSET = TALKPATH_ADDR_OFFSET + TALKPATH_ADDR_LENGTH;
    /**
     * Each address sits six bytes past the previous one: the dispatcher address is at H+35 and its
     * port at H+39.
     */
    private static int DISPATCHER_ADDR_OFFSET = TALKPATH_PORT_OFFSET + TALKPATH_PORT_LENGTH;
    private static int DISPATCHER_PORT_OFFSET = DISPATCHER_ADDR_OFFSET + DISPATCHER_ADDR_LENGTH;
    private static int SELECTIVE_CALL_ADDR_OFFSET = DISPATCHER_PORT_OFFSET + DISPATCHER_PORT_LENGTH;
    private static int SELECTIVE_CALL_PORT_OFFSET = SELECTIVE_CALL_ADDR_OFFSET + SELECTIVE_CALL_ADDR_LENGTH;
    private static int EMERG_ALERT_ADDR_OFFSET = SELECTIVE_CALL_PORT_OFFSET + SELECTIVE_CALL_PORT_LENGTH;
    private static int EMERG_ALERT_PORT_OFFSET = EMERG_ALERT_ADDR_OFFSET + EMERG_ALERT_ADDR_LENGTH;
    private static int MOBILE_REG_ADDR_OFFSET = EMERG_ALERT_PORT_OFFSET + EMERG_ALERT_PORT_LENGTH;
    private static int MOBILE_REG_PORT_OFFSET = MOBILE_REG_ADDR_OFFSET + MOBILE_REG_ADDR_LENGTH;
    private static int GATEWAY_ADDR_OFFSET = MOBILE_REG_PORT_OFFSET + MOBILE_REG_PORT_LENGTH;
    private static int GATEWAY_PORT_OFFSET = GATEWAY_ADDR_OFFSET + GATEWAY_ADDR_LENGTH;
    private static int USER_SERVICES_ADDR_OFFSET = GATEWAY_PORT_OFFSET + GATEWAY_PORT_LENGTH;
    private static int USER_SERVICES_PORT_OFFSET = USER_SERVICES_ADDR_OFFSET + USER_SERVICES_ADDR_LENGTH;
    /**
     * The patch simulcast address is at H+71 and its port at H+75. It has the same layout as the
     * other endpoints, even though its accessors handle the address as raw bytes.
     */
    private static int PATCH_SIMUL_ADDR_OFFSET = USER_SERVICES_PORT_OFFSET + USER_SERVICES_PORT_LENGTH;
    private static int PATCH_SIMUL_PORT_OFFSET = PATCH_SIMUL_ADDR_OFFSET + PATCH_SIMUL_ADDR_LENGTH;
    private static int GROUP_EMERG_ADDR_OFFSET = PATCH_SIMUL_PORT_OFFSET + PATCH_SIMUL_PORT_LENGTH;
    private static int GROUP_EMERG_PORT_OFFSET = GROUP_EMERG_ADDR_OFFSET + GROUP_EMERG_ADDR_LENGTH;
    private static int SHARED_INFO_ADDR_OFFSET = GROUP_EMERG_PORT_OFFSET + GROUP_EMERG_PORT_LENGTH;
    /**
     * The last field, the shared info port, starts at H+87 and ends before H+89, which is the
     * value MSG_LENGTH takes below.
     */
    private static int SHARED_INFO_PORT_OFFSET = SHARED_INFO_ADDR_OFFSET + SHARED_INFO_ADDR_LENGTH;
    
    /*
     * The total length of the fields within this message.
     */
    protected static final int MSG_LENGTH = 
            SHARED_INFO_PORT_OFFSET + SHARED_INFO_PORT_LENGTH;
    
    /**
     * Constructor for this message class.
     * 
     * @param byteBuffer from the UDI.  Could be used by other nodes
     * but we'll be supplying this byte array for the appropriate udi when
     * writing.
     */
    public UfConnBootAckMsg(BytePoolObject byteBuffer) throws MessageException
    {
        // Wraps a buffer that already holds a message. This constructor adds no checks of its own,
        // so every getter returns whatever bytes sit at the offsets above.
        super(byteBuffer);     
    }
    
    /**
     * Constructor for this message.
     */
    public UfConnBootAckMsg(short msgType, short msgId, BytePoolObject byteBuffer) throws MessageException
    {
        // Passes the type and id to the parent along with the buffer. This constructor writes no
        // body field, so the body is filled only through the setters.
        super(msgType, msgId, byteBuffer);
    }
    
    /**
     * Get the # of bytes in the message.
     * 
     * @return Current total for all of the fields.
     */
    @Override
    public int numBytesInMessage()
    {
        // Returns this class's MSG_LENGTH, which hides the parent's field of the same name; the
        // parent's value serves here only as the first body offset. For a header length H the
        // result is H+89.
        return MSG_LENGTH;
    }
    
    /**
     * Getters for the major fields defined for this message.
     */
    public int getMaxTalkPaths()
    {
        // Reads the two bytes at H and H+1 as an unsigned short. The result is returned as an int,
        // which is wide enough for the full 0 to 65535 range of two unsigned bytes.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), MAX_TALKPATH_OFFSET);
    }
    
    public void setMaxTalkPaths(int numTalkPaths)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), MAX_TALKPATH_OFFSET, numTalkPaths);
    }
    
    public short getMaxPssEntities()
    {
        // One-byte fields are returned as short, which holds the whole 0 to 255 range without
        // going negative.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MAX_PSS_ENTITIES_OFFSET);        
    }
    
    public void setMaxPssEntities(short numPssEntities)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MAX_PSS_ENTITIES_OFFSET, numPssEntities);
    }
    
    public short getHeartBeatTimer()
    {
        // Reads H+3, the byte between the PSS entity count and the connectivity timer. Changing
        // the length of any earlier field would shift this offset.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), HB_TIMER_OFFSET);
    }
    
    public void setHeartBeatTimer(short heartBeatTimer)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), HB_TIMER_OFFSET, heartBeatTimer);
    }
    
    public short getConnectivityTimer()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CONN_TIMER_OFFSET);        
    }
    
    public void setConnectivityTimer(short connectivityTimer)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CONN_TIMER_OFFSET, connectivityTimer);
    }
    
    public short getControlRetransmissionTimer()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CONTROL_RETRAN_TIMER_OFFSET);        
    }
    
    public void setControlRetransmissionTimer(short retransmissionTimer)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CONTROL_RETRAN_TIMER_OFFSET, retransmissionTimer);
    }
    
    public short getControlRetransmissionCount()
    {
        // Reads H+6. The control retransmission timer is at H+5, just before it, and the user
        // retransmission fields follow at H+7 and H+8.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CONTROL_RETRAN_COUNT_OFFSET);        
    }
    
    public void setControlRetransmissionCount(short controlRetransmissionCount)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CONTROL_RETRAN_COUNT_OFFSET, controlRetransmissionCount);
    }
    
    public short getUserServicesTimer()
    {
        // Reads the byte at USER_RETRAN_TIMER_OFFSET, which is H+7, the byte right after the
        // control retransmission count.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), USER_RETRAN_TIMER_OFFSET);        
    }
    
    public void setUserServicesTimer(short retransmissionTimer)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), USER_RETRAN_TIMER_OFFSET, retransmissionTimer);
    }
    
    public short getUserServicesCount()
    {
        // Reads H+8, the byte at USER_RETRAN_COUNT_OFFSET. Its setter below writes the same byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), USER_RETRAN_COUNT_OFFSET);        
    }
    
    public void setUserServicesCount(short userServicesCount)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), USER_RETRAN_COUNT_OFFSET, userServicesCount);
    }
    
    public short getSuppControlRetransmissionTimer()
    {
        // Reads H+9, the byte just before the service class at H+10.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SUPP_CONTROL_RETRAN_TIMER_OFFSET);        
    }
    
    public void setSuppControlRetransmissionTimer(short suppRetransmissionTimer)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SUPP_CONTROL_RETRAN_TIMER_OFFSET, suppRetransmissionTimer);
    }
    
    public short getServiceClass()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_CLASS_OFFSET);        
    }
    
    public void setServiceClass(short serviceClass)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_CLASS_OFFSET, serviceClass);
    }
    
    public long getBootConnAddr()
    {
        // Four-byte addresses are returned as long, so the full unsigned 32-bit range, up to
        // 4294967295, stays non-negative.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), BOOT_CONN_ADDR_OFFSET);        
    }
    
    public void setBootConnAddr(long bootConnAddr)
    {
        // Takes a long to match the getter, but the field itself holds only four bytes, from H+11
        // to H+14.
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), BOOT_CONN_ADDR_OFFSET, bootConnAddr);
    }
    
    public int getBootConnPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), BOOT_CONN_PORT_OFFSET);        
    }
    
    public void setBootConnPort(int bootConnPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), BOOT_CONN_PORT_OFFSET, bootConnPort);
    }
    
    public long getProvAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), PROV_ADDR_OFFSET);        
    }
    
    public void setProvAddr(long provAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), PROV_ADDR_OFFSET, provAddr);
    }
    
    public int getProvPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PROV_PORT_OFFSET);        
    }
    
    public void setProvPort(int provPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PROV_PORT_OFFSET, provPort);
    }
    
    public long getInterestAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), INTEREST_ADDR_OFFSET);        
    }
    
    public void setInterestAddr(long interestAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), INTEREST_ADDR_OFFSET, interestAddr);
    }
    
    public int getInterestPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), INTEREST_PORT_OFFSET);        
    }
    
    public void setInterestPort(int interestPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), INTEREST_PORT_OFFSET, interestPort);
    }
    
    public long getTalkPathAddr()
    {
        // This endpoint address is at H+29. It is a different field from the two-byte talk path
        // maximum at H.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), TALKPATH_ADDR_OFFSET);        
    }
    
    public void setTalkPathAddr(long talkPathAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), TALKPATH_ADDR_OFFSET, talkPathAddr);
    }
    
    public int getTalkPathPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), TALKPATH_PORT_OFFSET);        
    }
    
    public void setTalkPathPort(int talkPathPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TALKPATH_PORT_OFFSET, talkPathPort);
    }
    
    public long getDispatcherAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), DISPATCHER_ADDR_OFFSET);        
    }
    
    public void setDispatcherAddr(long dispatcherAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), DISPATCHER_ADDR_OFFSET, dispatcherAddr);
    }
    
    public int getDispatcherPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DISPATCHER_PORT_OFFSET);        
    }
    
    public void setDispatcherPort(int dispatcherPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DISPATCHER_PORT_OFFSET, dispatcherPort);
    }
    
    public long getSelectiveCallAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), SELECTIVE_CALL_ADDR_OFFSET);        
    }
    
    public void setSelectiveCallAddr(long selectiveCallAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), SELECTIVE_CALL_ADDR_OFFSET, selectiveCallAddr);
    }
    
    public int getSelectiveCallPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SELECTIVE_CALL_PORT_OFFSET);        
    }
    
    public void setSelectiveCallPort(int selectiveCallPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SELECTIVE_CALL_PORT_OFFSET, selectiveCallPort);
    }
    
    public long getEmergencyAlertAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), EMERG_ALERT_ADDR_OFFSET);        
    }
    
    public void setEmergencyAlertAddr(long emergencyAlertAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), EMERG_ALERT_ADDR_OFFSET, emergencyAlertAddr);
    }
    
    public int getEmergencyAlertPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), EMERG_ALERT_PORT_OFFSET);        
    }
    
    public void setEmergencyAlertPort(int emergencyAlertPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), EMERG_ALERT_PORT_OFFSET, emergencyAlertPort);
    }
    
    public long getMobileRegAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), MOBILE_REG_ADDR_OFFSET);        
    }
    
    public void setMobileRegAddr(long mobileRegAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MOBILE_REG_ADDR_OFFSET, mobileRegAddr);
    }
    
    public int getMobileRegPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), MOBILE_REG_PORT_OFFSET);        
    }
    
    public void setMobileRegPort(int mobileRegPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), MOBILE_REG_PORT_OFFSET, mobileRegPort);
    }
    
    public long getGatewayAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), GATEWAY_ADDR_OFFSET);        
    }
    
    public void setGatewayAddr(long gatewayAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), GATEWAY_ADDR_OFFSET, gatewayAddr);
    }
    
    public int getGatewayPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), GATEWAY_PORT_OFFSET);        
    }
    
    public void setGatewayPort(int gatewayPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), GATEWAY_PORT_OFFSET, gatewayPort);
    }

    public long getUserServicesAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), USER_SERVICES_ADDR_OFFSET);        
    }
    
    public void setUserServicesAddr(long userServicesAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), USER_SERVICES_ADDR_OFFSET, userServicesAddr);
    }
    
    public int getUserServicesPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), USER_SERVICES_PORT_OFFSET);        
    }
    
    public void setUserServicesPort(int userServicesPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), USER_SERVICES_PORT_OFFSET, userServicesPort);
    }
    
    /** 
     * Patch simulcast address as raw bytes.
     */
    public byte[] getPatchSimulAddr()
    {
        // Unlike the other addresses, which come back as numbers, this returns a four-byte array
        // holding the bytes from H+71 to H+74.
        return ByteArrayHelper.getByteArray(getMsgBuffer(), PATCH_SIMUL_ADDR_OFFSET, PATCH_SIMUL_ADDR_LENGTH);
    }
    
    public void setPatchSimulAddr(byte[] patchSimulAddr)
    {
        // Writes as many bytes as the array holds, starting at H+71. A four-byte array fills the
        // address exactly and ends where the port begins at H+75. A null array throws
        // NullPointerException when its length is read.
        ByteArrayHelper.setByteArray(getMsgBuffer(), PATCH_SIMUL_ADDR_OFFSET, patchSimulAddr.length, patchSimulAddr);
    } 
    
    public int getPatchSimulPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PATCH_SIMUL_PORT_OFFSET);        
    }
    
    public void setPatchSimulPort(int patchSimulPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PATCH_SIMUL_PORT_OFFSET, patchSimulPort);
    }

    public long getGroupEmergAddr()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), GROUP_EMERG_ADDR_OFFSET);        
    }
    
    public void setGroupEmergAddr(long groupEmergAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), GROUP_EMERG_ADDR_OFFSET, groupEmergAddr);
    }
    
    public int getGroupEmergPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), GROUP_EMERG_PORT_OFFSET);        
    }
    
    public void setGroupEmergPort(int groupEmergPort)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), GROUP_EMERG_PORT_OFFSET, groupEmergPort);
    }
    
    public long getSharedInfoAddr()
    {
        // The shared info address is at H+83, the last address in the body.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), SHARED_INFO_ADDR_OFFSET);        
    }
    
    public void setSharedInfoAddr(long sharedInfoAddr)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), SHARED_INFO_ADDR_OFFSET, sharedInfoAddr);
    }
    
    public int getSharedInfoPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SHARED_INFO_PORT_OFFSET);        
    }
    
    public void setSharedInfoPort(int sharedInfoPort)
    {
        // Writes the final two bytes of the body, H+87 and H+88.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SHARED_INFO_PORT_OFFSET, sharedInfoPort);
    }
}
