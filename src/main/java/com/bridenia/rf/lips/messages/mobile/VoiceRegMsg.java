/*
 * Reads and writes a fixed-layout registration message with ID 130 directly in a pooled byte
 * buffer; the object keeps no field values of its own. Each accessor adds three things: the base
 * offset from the superclass, the field's fixed offset, and the extra bytes of a long-form user
 * id. Every field after the user id therefore moves three bytes when that id is long. Set the user
 * id before the later fields, or they end up at the wrong positions.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

public class VoiceRegMsg extends AbstractRegMsg implements IUserIdMsg {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed to the superclass by the constructors as the ID of this message.
	 */
	private static short MESSAGE_ID = 130; 

	private static int USERID_LENGTH = 6; 
	private static int VINI_LENGTH = 8; 
	private static int MES_SERVICES_LENGTH = 1; 
	private static int CORR_TAG_LENGTH = 1; 
	private static int MAX_SUPPORTED_MSG_SIZE_LENGTH = 2; 
	private static int REGISTRATION_FLAGS_LENGTH = 1;
	private static int CREDENTIAL_LENGTH = 20;
	private static int PROFILE_ID_LENGTH = 1;
	private static int PERSONALITY_SEQ_NUM_LENGTH = 2;
	/**
	 * This length is 1, matching the 1 byte the selected talk group accessors read and write.
	 */
	private static int SELECTED_TALK_GROUP_LENGTH = 1;
	private static int SUPPORTED_PROVISIONING_OPTION_EXTS_LENGTH = 2;
	private static int RESERVED_LENGTH = 2;
	private static int CURR_PROFILE_ROUTED_TALK_GROUPS_LENGTH= 2;
	private static int GLOBAL_ROUTED_TALK_GROUPS_LENGTH = 2;
	private static int REG_SEQ_NUM_LENGTH = 2;
	
	
	/**
	 * Offsets are relative to super.getOffset() and assume a short-form user id. Each one is the
	 * previous offset plus its length, so the VINI starts at 8, the credential at 21, the profile
	 * id at 41 and the reserved field at 53.
	 */
	private static int USERID_OFFSET = 2; 
	private static int VINI_OFFSET = USERID_OFFSET + USERID_LENGTH; 
	private static int MES_SERVICES_OFFSET = VINI_OFFSET + VINI_LENGTH; 
	private static int CORR_TAG_OFFSET = MES_SERVICES_OFFSET + MES_SERVICES_LENGTH; 
	private static int MAX_SUPPORTED_MSG_SIZE_OFFSET = CORR_TAG_OFFSET + CORR_TAG_LENGTH; 
	private static int REGISTRATION_FLAGS_OFFSET = MAX_SUPPORTED_MSG_SIZE_OFFSET + MAX_SUPPORTED_MSG_SIZE_LENGTH;
	private static int CREDENTIAL_OFFSET = REGISTRATION_FLAGS_OFFSET + REGISTRATION_FLAGS_LENGTH;
	private static int PROFILE_ID_OFFSET = CREDENTIAL_OFFSET + CREDENTIAL_LENGTH;
	private static int SELECTED_TALK_GROUP_OFFSET = PROFILE_ID_OFFSET + PROFILE_ID_LENGTH;
	/**
	 * On the wire the global routed talk groups field comes before the current profile one,
	 * although their lengths are declared the other way round. This offset chain, not the
	 * declaration order, decides the layout.
	 */
	private static int GLOBAL_ROUTED_TALK_GROUPS_OFFSET = SELECTED_TALK_GROUP_OFFSET+SELECTED_TALK_GROUP_LENGTH;
	private static int CURR_PROFILE_ROUTED_TALK_GROUPS_OFFSET=GLOBAL_ROUTED_TALK_GROUPS_OFFSET+GLOBAL_ROUTED_TALK_GROUPS_LENGTH;
	private static int REG_SEQ_NUM_OFFSET = CURR_PROFILE_ROUTED_TALK_GROUPS_OFFSET+CURR_PROFILE_ROUTED_TALK_GROUPS_LENGTH;
	private static int PERSONALITY_SEQ_NUM_OFFSET = REG_SEQ_NUM_OFFSET+REG_SEQ_NUM_LENGTH;
	private static int SUPPORTED_PROVISIONING_OPTION_EXTS_OFFSET = PERSONALITY_SEQ_NUM_OFFSET+PERSONALITY_SEQ_NUM_LENGTH;
	private static int RESERVED_OFFSET = SUPPORTED_PROVISIONING_OPTION_EXTS_OFFSET+ SUPPORTED_PROVISIONING_OPTION_EXTS_LENGTH;
	/**
	 * Comes to 55: the reserved field at 53 plus its 2 bytes, counted from the superclass offset
	 * with a short-form user id.
	 */
	private static int MESSAGE_LENGTH = RESERVED_OFFSET + RESERVED_LENGTH;
	
	public VoiceRegMsg(BytePoolObject byteBuffer){
		// Delegates with initConstruction set to 0, which is passed unchanged to the superclass
		// constructor.
		this(byteBuffer, 0);
	}
	
	public VoiceRegMsg(BytePoolObject byteBuffer, int initConstruction){
		super(byteBuffer, MESSAGE_ID, initConstruction);
	}

	
	@Override
	public int numBytesInMessage(){
		// Adds the long-form allowance to the fixed size, for example 55 + 0 = 55 for a short user
		// id and 55 + 3 = 58 for a long one.
		return(MESSAGE_LENGTH + userIdExtraBytes());
	}
	
	public UserId getUserId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), super.getOffset() + USERID_OFFSET);
	}

	public void setUserId(UserId userId) {
		ByteArrayHelper.setUserId(this, super.getOffset() + USERID_OFFSET, userId);
	}
	
	/**
	 * Reads the form from the bytes currently at the user id position, so the answer changes as
	 * soon as a different user id is written.
	 */
	public boolean isUserIdLongForm(){
		return ByteArrayHelper.isLongForm(getMsgBuffer(), super.getOffset() + USERID_OFFSET);
	}
		
	/**
	 * Called by every accessor after the user id, so the offsets of those fields follow the user
	 * id actually stored in the buffer at the time of the call.
	 */
	private int userIdExtraBytes(){
		int cb=0;
		if(isUserIdLongForm())
			cb=3;
		return cb;
	}
	
	
	public Vini getVini() {
		return ByteArrayHelper.getVini(getMsgBuffer(), super.getOffset() + VINI_OFFSET + userIdExtraBytes());
	}

	public void setVini(Vini vini) {
		ByteArrayHelper.setVini(getMsgBuffer(), super.getOffset() + VINI_OFFSET + userIdExtraBytes(), vini);
	}
	
	public short getMesServices() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + MES_SERVICES_OFFSET + userIdExtraBytes());
	}

	public void setMesServices(short mesServices) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + MES_SERVICES_OFFSET + userIdExtraBytes(), mesServices);
	}

	public short getCorrTag() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + CORR_TAG_OFFSET + userIdExtraBytes());
	}

	public void setCorrTag(short corrTag) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + CORR_TAG_OFFSET + userIdExtraBytes(), corrTag);
	}

	
	public int getMaxSupportedMsgSize(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + MAX_SUPPORTED_MSG_SIZE_OFFSET + userIdExtraBytes());
	}
	
	public void setMaxSupportedMsgSize(int maxSupportedMsgSize){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + MAX_SUPPORTED_MSG_SIZE_OFFSET + userIdExtraBytes(), maxSupportedMsgSize);
	}
	
	public int getRegistrationFlags(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + REGISTRATION_FLAGS_OFFSET + userIdExtraBytes());
	}
	
	public void setRegistrationFlag(short registrationFlag){
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + REGISTRATION_FLAGS_OFFSET + userIdExtraBytes(), registrationFlag);
	}
	
	public byte[] getCredential(){
		// Copies the 20 bytes one at a time into a new array. Casting each unsigned value (0 to
		// 255) back to byte restores the raw byte, so changing the returned array leaves the
		// buffer untouched.
		byte[] credentials = new byte[CREDENTIAL_LENGTH];
		int credentialOffset = super.getOffset() + CREDENTIAL_OFFSET + userIdExtraBytes();
		for (int i =0;i<CREDENTIAL_LENGTH;i++){
			credentials[i] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), credentialOffset+i);
		}
		
		return credentials;
	}
	
	/**
	 * Writes exactly 20 bytes. An array shorter than 20 throws ArrayIndexOutOfBoundsException
	 * partway through, after some bytes are already written, and bytes past the twentieth are
	 * ignored.
	 */
	public void setCredential(byte[] credential){
		for(int i = 0;i<CREDENTIAL_LENGTH;i++)
			ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + CREDENTIAL_OFFSET+i + userIdExtraBytes(), (short) credential[i]);
	}
	
	public short getProfileId(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + PROFILE_ID_OFFSET + userIdExtraBytes());
	}
	
	public void setProfileId(short profileId){
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + PROFILE_ID_OFFSET + userIdExtraBytes(), profileId);
	}
	
	
	public int getSelectedTalkGroup(){
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_TALK_GROUP_OFFSET + userIdExtraBytes());
	}
	
	public void setSelectedTalkGroup(int selectedTalkGroup){
		// The int is narrowed to short before the one-byte write, so only values from 0 to 255 fit
		// the field as read back by getSelectedTalkGroup.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_TALK_GROUP_OFFSET + userIdExtraBytes(), (short) selectedTalkGroup);
	}
	
	public int getGlobalRoutedTalkGroup(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + GLOBAL_ROUTED_TALK_GROUPS_OFFSET + userIdExtraBytes());
	}
	
	public void setGlobalRoutedTalkGroups(int routedTalkGroups){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + GLOBAL_ROUTED_TALK_GROUPS_OFFSET + userIdExtraBytes(), routedTalkGroups);
	}
	
	public int getCurrentProfileRoutedTalkGroups(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + CURR_PROFILE_ROUTED_TALK_GROUPS_OFFSET + userIdExtraBytes());
	}
	
	public void setCurrentProfileRoutedTalkGroups(int currPrfileRoutedTalkgroups){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + CURR_PROFILE_ROUTED_TALK_GROUPS_OFFSET + userIdExtraBytes(), currPrfileRoutedTalkgroups);
	}
	
	public int getRegSeqNum(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + REG_SEQ_NUM_OFFSET + userIdExtraBytes());
	}
	
	public void setRegSeqNum(int regSeqNum){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + REG_SEQ_NUM_OFFSET + userIdExtraBytes(), regSeqNum);
	}
	
	public int getPersonalitySeqNum(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PERSONALITY_SEQ_NUM_OFFSET + userIdExtraBytes());
	}
	
	public void setPersonalitySeqNum(int personalityRegSeqNum){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PERSONALITY_SEQ_NUM_OFFSET + userIdExtraBytes(), personalityRegSeqNum);
	}
	
	public int getSupportedProvisioningOptionExtensions(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROVISIONING_OPTION_EXTS_OFFSET + userIdExtraBytes());
	}
	
	public void setSupportedProvisioningOptionExtensions(int supportedPROETS){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROVISIONING_OPTION_EXTS_OFFSET + userIdExtraBytes(), supportedPROETS);
	}
	
	public int getReserved(){
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + RESERVED_OFFSET + userIdExtraBytes());
	}
	
	public void setReserved(int reserved){
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + RESERVED_OFFSET + userIdExtraBytes(), reserved);
		// Writing the last field also passes the current total size to setOptionLength. That size
		// includes the long-form allowance of whatever user id is in the buffer, so set the user
		// id before this call.
		setOptionLength(numBytesInMessage());
	}
	
	/*
	 * Interface Defined methods
	 */
	@Override
	public void setCallerId(UserId callerId){
		// Satisfies IUserIdMsg by using the same user id bytes as setUserId, so the caller id and
		// the user id are one field.
		setUserId(callerId);
	}

	@Override
	public UserId getCallerId(){
		return getUserId();
	}
	
	

}
