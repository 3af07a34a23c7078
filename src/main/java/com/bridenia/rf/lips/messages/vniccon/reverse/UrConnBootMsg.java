package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * Boot message for an IP console connection. It carries the boot connection
 * and provisioning addresses, the service class of this IP console and the
 * service addresses and ports to use.
 * 
 */
public class UrConnBootMsg extends AbstractVnicConsoleMsg {
	private static final long serialVersionUID = -7444979853809631729L;

	// IP Console Service Classes
	public final static short SERVICE_CLASS_IP_CONSOLE = 1;

	/**
	 * These values are written into the one-byte service class field, so any new class value must
	 * stay within 0..255.
	 */
	public final static short SERVICE_CLASS_EDACS_GATEWAY = 2;

	public final static short SERVICE_CLASS_VOICE_RECORDER = 3;

	public final static short SERVICE_CLASS_CTI = 4;

	/**
	 * Constructor
	 * 
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrConnBootMsg(BytePoolObject msgPool) throws MessageException {
		super(msgPool);
	}

	/**
	 * Constructor
	 * 
	 * @param src
	 *            - The source
	 * @param dest
	 *            - The destination
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrConnBootMsg(short src, short dest, BytePoolObject msgPool)
			throws MessageException {
		super(src, dest, msgPool);
	}

	// Message lengths
	private static int NUM_TALKPATHS_LENGTH = 2;

	private static int VOCODER_TYPES_LENGTH = 2;

	private static int SERVICE_CLASS_LENGTH = 1;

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

	// Message field offsets
	private static int NUM_TALKPATHS_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;

	/**
	 * Fields are packed back to back after the base header, each offset being the previous offset
	 * plus its length. Inserting, removing or resizing a field shifts every later offset and
	 * MSG_LENGTH, so both ends of the link must agree on the change.
	 */
	private static int VOCODER_TYPES_OFFSET = NUM_TALKPATHS_OFFSET
			+ NUM_TALKPATHS_LENGTH;

	private static int SERVICE_CLASS_OFFSET = VOCODER_TYPES_OFFSET
			+ VOCODER_TYPES_LENGTH;

	/**
	 * The service class is one byte, so the boot connection address starts at an odd offset
	 * relative to the header end: header + 2 + 2 + 1 = header + 5.
	 */
	private static int BOOT_CONN_ADDR_OFFSET = SERVICE_CLASS_OFFSET
			+ SERVICE_CLASS_LENGTH;

	private static int BOOT_CONN_PORT_OFFSET = BOOT_CONN_ADDR_OFFSET
			+ BOOT_CONN_ADDR_LENGTH;

	private static int PROV_ADDR_OFFSET = BOOT_CONN_PORT_OFFSET
			+ BOOT_CONN_PORT_LENGTH;

	private static int PROV_PORT_OFFSET = PROV_ADDR_OFFSET + PROV_ADDR_LENGTH;

	/**
	 * From here on every service gets a 4-byte address followed by a 2-byte port, so each pair
	 * adds 6 bytes.
	 */
	private static int INTEREST_ADDR_OFFSET = PROV_PORT_OFFSET
			+ PROV_PORT_LENGTH;

	private static int INTEREST_PORT_OFFSET = INTEREST_ADDR_OFFSET
			+ INTEREST_ADDR_LENGTH;

	private static int TALKPATH_ADDR_OFFSET = INTEREST_PORT_OFFSET
			+ INTEREST_PORT_LENGTH;

	private static int TALKPATH_PORT_OFFSET = TALKPATH_ADDR_OFFSET
			+ TALKPATH_ADDR_LENGTH;

	private static int DISPATCHER_ADDR_OFFSET = TALKPATH_PORT_OFFSET
			+ TALKPATH_PORT_LENGTH;

	private static int DISPATCHER_PORT_OFFSET = DISPATCHER_ADDR_OFFSET
			+ DISPATCHER_ADDR_LENGTH;

	private static int SELECTIVE_CALL_ADDR_OFFSET = DISPATCHER_PORT_OFFSET
			+ DISPATCHER_PORT_LENGTH;

	private static int SELECTIVE_CALL_PORT_OFFSET = SELECTIVE_CALL_ADDR_OFFSET
			+ SELECTIVE_CALL_ADDR_LENGTH;

	private static int EMERG_ALERT_ADDR_OFFSET = SELECTIVE_CALL_PORT_OFFSET
			+ SELECTIVE_CALL_PORT_LENGTH;

	private static int EMERG_ALERT_PORT_OFFSET = EMERG_ALERT_ADDR_OFFSET
			+ EMERG_ALERT_ADDR_LENGTH;

	private static int MOBILE_REG_ADDR_OFFSET = EMERG_ALERT_PORT_OFFSET
			+ EMERG_ALERT_PORT_LENGTH;

	private static int MOBILE_REG_PORT_OFFSET = MOBILE_REG_ADDR_OFFSET
			+ MOBILE_REG_ADDR_LENGTH;

	private static int GATEWAY_ADDR_OFFSET = MOBILE_REG_PORT_OFFSET
			+ MOBILE_REG_PORT_LENGTH;

	private static int GATEWAY_PORT_OFFSET = GATEWAY_ADDR_OFFSET
			+ GATEWAY_ADDR_LENGTH;

	private static int USER_SERVICES_ADDR_OFFSET = GATEWAY_PORT_OFFSET
			+ GATEWAY_PORT_LENGTH;

	private static int USER_SERVICES_PORT_OFFSET = USER_SERVICES_ADDR_OFFSET
			+ USER_SERVICES_ADDR_LENGTH;

	private static int PATCH_SIMUL_ADDR_OFFSET = USER_SERVICES_PORT_OFFSET
			+ USER_SERVICES_PORT_LENGTH;

	private static int PATCH_SIMUL_PORT_OFFSET = PATCH_SIMUL_ADDR_OFFSET
			+ PATCH_SIMUL_ADDR_LENGTH;

	private static int GROUP_EMERG_ADDR_OFFSET = PATCH_SIMUL_PORT_OFFSET
			+ PATCH_SIMUL_PORT_LENGTH;

	private static int GROUP_EMERG_PORT_OFFSET = GROUP_EMERG_ADDR_OFFSET
			+ GROUP_EMERG_ADDR_LENGTH;

	private static int SHARED_INFO_ADDR_OFFSET = GROUP_EMERG_PORT_OFFSET
			+ GROUP_EMERG_PORT_LENGTH;

	private static int SHARED_INFO_PORT_OFFSET = SHARED_INFO_ADDR_OFFSET
			+ SHARED_INFO_ADDR_LENGTH;

	/**
	 * Total body after the header is 2 + 2 + 1 + 13 address/port pairs of 6 bytes = 83 bytes. This
	 * hides the base class MSG_LENGTH rather than overriding it, so code in the base class still
	 * sees the header length.
	 */
	protected static final int MSG_LENGTH = SHARED_INFO_PORT_OFFSET
			+ SHARED_INFO_PORT_LENGTH;

	/**
	 * Returns message length in bytes
	 */
	@Override
	public int numBytesInMessage() {
		// Reports the full layout length, including the header, regardless of which setters have
		// been called.
		return MSG_LENGTH;
	}

	/**
	 * Returns the number of talk paths
	 */
	public int getNumTalkPaths() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				NUM_TALKPATHS_OFFSET);
	}

	/**
	 * Set the number of talkpaths
	 * 
	 * @param numTalkPaths
	 */
	public void setNumTalkPaths(int numTalkPaths) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), NUM_TALKPATHS_OFFSET,
				numTalkPaths);
	}

	/**
	 * Returns vocoder types supported by the IP Console
	 */
	public int getVocoderTypes() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				VOCODER_TYPES_OFFSET);
	}

	/**
	 * Sets vocoder types
	 * 
	 * @param vocoderTypes
	 */
	public void setVocoderTypes(int vocoderTypes) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), VOCODER_TYPES_OFFSET,
				vocoderTypes);
	}

	/**
	 * Returns this IP Console class - see Service Class values.
	 */
	public short getServiceClass() {
		// Read as unsigned, so the result is always 0..255 even though the return type is short.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				SERVICE_CLASS_OFFSET);
	}

	/**
	 * Sets IP Console Service Class
	 * 
	 * @param serviceClass
	 */
	public void setServiceClass(short serviceClass) {
		// The field is one byte wide; only values 0..255 fit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_CLASS_OFFSET,
				serviceClass);
	}

	/**
	 * Boot connection address
	 * 
	 * @return - The address bytes
	 */
	public byte[] getBootConnAddr() {
		// Returns the 4 address bytes as stored in the buffer, not an integer; compare with the
		// service addresses below, which are read as unsigned ints.
		return ByteArrayHelper.getByteArray(getMsgBuffer(),
				BOOT_CONN_ADDR_OFFSET, BOOT_CONN_ADDR_LENGTH);
	}

	/**
	 * Sets the boot address
	 * 
	 * @param addr
	 *            - The address bytes
	 */
	public void setBootConnAddr(byte[] addr) {
		// Writes addr.length bytes, not BOOT_CONN_ADDR_LENGTH, so the caller must pass exactly 4
		// bytes; a longer array would run into the port field that follows.
		ByteArrayHelper.setByteArray(getMsgBuffer(), BOOT_CONN_ADDR_OFFSET,
				addr.length, addr);
	}

	/**
	 * Boot connection port
	 */
	public int getBootConnPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				BOOT_CONN_PORT_OFFSET);
	}

	/**
	 * Sets the boot port
	 * 
	 * @param port
	 */
	public void setBootConnPort(int port) {
		// Ports occupy 2 bytes, so only 0..65535 fit the field.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), BOOT_CONN_PORT_OFFSET,
				port);
	}

	/**
	 * Provisioning server address
	 * 
	 * @return - The address bytes
	 */
	public byte[] getProvAddr() {
		return ByteArrayHelper.getByteArray(getMsgBuffer(), PROV_ADDR_OFFSET,
				PROV_ADDR_LENGTH);
	}

	/**
	 * Sets provisioning server address
	 * 
	 * @param addr
	 *            - The address bytes
	 */
	public void setProvAddr(byte[] addr) {
		// As with the boot address, the array length decides how many bytes are written; pass
		// exactly 4 to avoid spilling into the provisioning port.
		ByteArrayHelper.setByteArray(getMsgBuffer(), PROV_ADDR_OFFSET,
				addr.length, addr);
	}

	/**
	 * Provisioning server port
	 */
	public int getProvPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				PROV_PORT_OFFSET);
	}

	/**
	 * Sets the provisioning server port
	 * 
	 * @param port
	 */
	public void setProvPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PROV_PORT_OFFSET,
				port);
	}

	// //////////////////////////////////////////////////////////
	// Service addresses and ports to use
	// //////////////////////////////////////////////////////////

	/**
	 * Interest service address
	 */
	public long getInterestAddr() {
		// The 4-byte address is returned as a long so that addresses with the top bit set stay
		// positive.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				INTEREST_ADDR_OFFSET);
	}

	/**
	 * Sets the interest service address
	 * 
	 * @param addr
	 */
	public void setInterestAddr(long addr) {
		// Only the low 32 bits fit the 4-byte field; callers should pass 0..4294967295.
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), INTEREST_ADDR_OFFSET,
				addr);
	}

	/**
	 * Interest service port
	 */
	public int getInterestPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				INTEREST_PORT_OFFSET);
	}

	/**
	 * Sets the interest service port
	 * 
	 * @param port
	 */
	public void setInterestPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), INTEREST_PORT_OFFSET,
				port);
	}

	/**
	 * Talkpath service address
	 */
	public long getTalkPathAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				TALKPATH_ADDR_OFFSET);
	}

	/**
	 * Sets the talkpath service address
	 * 
	 * @param addr
	 */
	public void setTalkPathAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), TALKPATH_ADDR_OFFSET,
				addr);
	}

	/**
	 * Talkpath service port
	 */
	public int getTalkPathPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				TALKPATH_PORT_OFFSET);
	}

	/**
	 * Sets the talkpath service port
	 * 
	 * @param port
	 */
	public void setTalkPathPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TALKPATH_PORT_OFFSET,
				port);
	}

	/**
	 * Dispatcher service address
	 */
	public long getDispatcherAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				DISPATCHER_ADDR_OFFSET);
	}

	/**
	 * Sets the dispatcher service address
	 * 
	 * @param addr
	 */
	public void setDispatcherAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), DISPATCHER_ADDR_OFFSET,
				addr);
	}

	/**
	 * Dispatcher service port
	 */
	public int getDispatcherPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				DISPATCHER_PORT_OFFSET);
	}

	/**
	 * Sets the dispatcher service port
	 * 
	 * @param port
	 */
	public void setDispatcherPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				DISPATCHER_PORT_OFFSET, port);
	}

	/**
	 * Selective call service address
	 */
	public long getSelectiveCallAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				SELECTIVE_CALL_ADDR_OFFSET);
	}

	/**
	 * Sets the selective call address
	 * 
	 * @param addr
	 */
	public void setSelectiveCallAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(),
				SELECTIVE_CALL_ADDR_OFFSET, addr);
	}

	/**
	 * Selective call service port
	 */
	public int getSelectiveCallPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				SELECTIVE_CALL_PORT_OFFSET);
	}

	/**
	 * Sets the selective call port
	 * 
	 * @param port
	 */
	public void setSelectiveCallPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				SELECTIVE_CALL_PORT_OFFSET, port);
	}

	/**
	 * Emergency alert address
	 */
	public long getEmergencyAlertAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				EMERG_ALERT_ADDR_OFFSET);
	}

	/**
	 * Sets the emergency alert address
	 * 
	 * @param addr
	 */
	public void setEmergencyAlertAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), EMERG_ALERT_ADDR_OFFSET,
				addr);
	}

	/**
	 * Emergency alert port
	 */
	public int getEmergencyAlertPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				EMERG_ALERT_PORT_OFFSET);
	}

	/**
	 * Sets the emergency alert port
	 * 
	 * @param port
	 */
	public void setEmergencyAlertPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				EMERG_ALERT_PORT_OFFSET, port);
	}

	/**
	 * Mobile registration service address
	 */
	public long getMobileRegAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				MOBILE_REG_ADDR_OFFSET);
	}

	/**
	 * Sets the mobile registration address
	 * 
	 * @param addr
	 */
	public void setMobileRegAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MOBILE_REG_ADDR_OFFSET,
				addr);
	}

	/**
	 * Mobile registration service port
	 */
	public int getMobileRegPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				MOBILE_REG_PORT_OFFSET);
	}

	/**
	 * Sets the mobile registration port
	 * 
	 * @param port
	 */
	public void setMobileRegPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), MOBILE_REG_PORT_OFFSET,
				port);
	}

	/**
	 * Gateway service address
	 */
	public long getGatewayAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				GATEWAY_ADDR_OFFSET);
	}

	/**
	 * Sets the gateway service address
	 * 
	 * @param addr
	 */
	public void setGatewayAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), GATEWAY_ADDR_OFFSET,
				addr);
	}

	/**
	 * Gateway service port
	 */
	public int getGatewayPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				GATEWAY_PORT_OFFSET);
	}

	/**
	 * Sets the gateway service port
	 * 
	 * @param port
	 */
	public void setGatewayPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), GATEWAY_PORT_OFFSET,
				port);
	}

	/**
	 * User services address
	 */
	public long getUserServicesAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				USER_SERVICES_ADDR_OFFSET);
	}

	/**
	 * Sets the user services address
	 * 
	 * @param addr
	 */
	public void setUserServicesAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(),
				USER_SERVICES_ADDR_OFFSET, addr);
	}

	/**
	 * User services port
	 */
	public int getUserServicesPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				USER_SERVICES_PORT_OFFSET);
	}

	/**
	 * Sets the user services port
	 * 
	 * @param port
	 */
	public void setUserServicesPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				USER_SERVICES_PORT_OFFSET, port);
	}

	/**
	 * Patch simulcast service address
	 * 
	 * @return - The address bytes
	 */
	public byte[] getPatchSimulAddr() {
		// Unlike the neighbouring service addresses, this one is exposed as raw bytes rather than
		// an unsigned int, though the on-wire size is the same 4 bytes.
		return ByteArrayHelper.getByteArray(getMsgBuffer(),
				PATCH_SIMUL_ADDR_OFFSET, PATCH_SIMUL_ADDR_LENGTH);
	}

	/**
	 * Sets the patch simulcast address
	 * 
	 * @param addr
	 *            - The address bytes
	 */
	public void setPatchSimulAddr(byte[] addr) {
		// The array length sets the number of bytes written; pass exactly 4 or the patch/simulcast
		// port that follows is overwritten.
		ByteArrayHelper.setByteArray(getMsgBuffer(), PATCH_SIMUL_ADDR_OFFSET,
				addr.length, addr);
	}

	/**
	 * Patch/simulcast service port
	 */
	public int getPatchSimulPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				PATCH_SIMUL_PORT_OFFSET);
	}

	/**
	 * Sets the patch/simulcast port
	 * 
	 * @param port
	 */
	public void setPatchSimulPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				PATCH_SIMUL_PORT_OFFSET, port);
	}

	/**
	 * Group emergency service address
	 */
	public long getGroupEmergAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				GROUP_EMERG_ADDR_OFFSET);
	}

	/**
	 * Sets the group emergency service address
	 * 
	 * @param addr
	 */
	public void setGroupEmergAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), GROUP_EMERG_ADDR_OFFSET,
				addr);
	}

	/**
	 * Group emergency service port
	 */
	public int getGroupEmergPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				GROUP_EMERG_PORT_OFFSET);
	}

	/**
	 * Sets the group emergency port
	 * 
	 * @param port
	 */
	public void setGroupEmergPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				GROUP_EMERG_PORT_OFFSET, port);
	}

	/**
	 * Shared info service address
	 */
	public long getSharedInfoAddr() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				SHARED_INFO_ADDR_OFFSET);
	}

	/**
	 * Sets the shared info address
	 * 
	 * @param addr
	 */
	public void setSharedInfoAddr(long addr) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), SHARED_INFO_ADDR_OFFSET,
				addr);
	}

	/**
	 * Shared info service port
	 */
	public int getSharedInfoPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				SHARED_INFO_PORT_OFFSET);
	}

	/**
	 * Sets the shared info service port
	 * 
	 * @param port
	 */
	public void setSharedInfoPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
				SHARED_INFO_PORT_OFFSET, port);
	}

}
