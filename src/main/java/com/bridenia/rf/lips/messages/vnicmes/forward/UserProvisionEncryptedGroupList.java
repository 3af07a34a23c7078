/*
 * Reads and writes an encrypted group list user provision in place within a shared message buffer.
 * After the inherited header come fixed fields at offsets 3 to 40, then a run of variable-length
 * group entries from offset 41. Each accessor adds its field offset to this object's start offset,
 * so several of these can sit in one buffer. getGroupListEntry walks the entries from 41 up to the
 * inherited message size. setGroupListEntry writes them in sequence and then sets the buffer limit
 * to where the last one ends.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
*
* User Provision Encrypted Group List
*
* Offset  0 - 2: Inherited from AbstractUserProvision
* Offset  3 - 12: Message Authentication Code
* Offset 13 - 22: User Group Salt
* Offset 23 - 38: Initial Cipher Text
* Offset 39 - 40: Unencrypted Number of Groups
* Offset 41 - N:  User Group Structure Continuous Segment
* 
*
*/
public class UserProvisionEncryptedGroupList extends AbstractUserProvision{

	private static final long serialVersionUID = 1L;


	public UserProvisionEncryptedGroupList(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer, offset);
	}       

	/** Message Authentication Code */
	public byte[] getMessageAuthenticationCode() 
	{
		return ByteArrayHelper.getByteArray(getMsgBuffer(),getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET,MESSAGE_AUTHENTICATION_CODE_LENGTH);
	}
	/**
	 * This writes as many bytes as the array holds, so the 10-byte field needs exactly 10 bytes; a
	 * longer array runs into the salt at offset 13.
	 */
	public void setMessageAuthenticationCode(byte[] messageauthenticationCodeArray) 
	{
		ByteArrayHelper.setByteArray(getMsgBuffer(),getOffset() + MESSAGE_AUTHENTICATION_CODE_OFFSET,messageauthenticationCodeArray.length,messageauthenticationCodeArray);

	}

	/**
	 * User Group Salt (bytes 13 - 22)
	 */
	public byte[] getUserGroupSalt() 
	{
		return ByteArrayHelper.getByteArray(getMsgBuffer(),getOffset() + USER_GROUP_SALT_OFFSET,USER_GROUP_SALT_LENGTH);
	}
	/**
	 * The same length rule applies: 10 bytes, or the write reaches the cipher text at offset 23.
	 */
	public void setUserGroupSalt(byte[] userGroupSaltArray) 
	{
		ByteArrayHelper.setByteArray(getMsgBuffer(),getOffset() + USER_GROUP_SALT_OFFSET,userGroupSaltArray.length,userGroupSaltArray);
	}

	/**
	 * Initial Cipher Text
	 */
	public byte[] getInitialCipherText() 
	{
		return ByteArrayHelper.getByteArray(getMsgBuffer(),getOffset() + INITIAL_CIPHER_TEXT_OFFSET,INITIAL_CIPHER_TEXT_LENGTH);
	}
	/**
	 * The 16-byte field ends just before the group count at offset 39, so the array must hold 16
	 * bytes.
	 */
	public void setInitialCipherText(byte[] initialCipherTextArray) 
	{
		ByteArrayHelper.setByteArray(getMsgBuffer(),getOffset() + INITIAL_CIPHER_TEXT_OFFSET,initialCipherTextArray.length,initialCipherTextArray);
	}
	
	public long getUnencryptedNumberOfGroups() 
	{
		// The count is stored little-endian and read back as an unsigned 16-bit value from 0 to
		// 65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), (getOffset() + UNENCRYPTED_NUMBER_OF_GROUPS_OFFSET), ByteOrder.LITTLE_ENDIAN);
	}
	public void setUnencryptedNumberOfGroups(int unencryptedNumberOfGroups) 
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), (getOffset() + UNENCRYPTED_NUMBER_OF_GROUPS_OFFSET), unencryptedNumberOfGroups, ByteOrder.LITTLE_ENDIAN);
	}

	/** User Group Structure Continuous Segment*/
	public UserProvisionGroupListEntry[] getGroupListEntry()
	{
		List<UserProvisionGroupListEntry> sgList = new ArrayList<UserProvisionGroupListEntry>();   

		// If the message is no longer than 41 bytes, the loop never runs and an empty array is
		// returned.
		int groupListEntryOffset =  getOffset() + ENCRYPTED_GROUP_LIST_OFFSET;
		// The end comes from the inherited size, so the walk covers exactly the bytes the message
		// claims to hold.
		int groupListEntryEnd = getOffset() + numBytesInMessage();

		while (groupListEntryOffset < groupListEntryEnd) 
		{
			UserProvisionGroupListEntry userProvisionGroupListEntry  = 
					ByteArrayHelper.getUserProvisionGroupListEntry(getBytePoolObject(), groupListEntryOffset);
			sgList.add(userProvisionGroupListEntry);
			// Entry sizes vary with key length and id form; with short ids and 16-byte keys each
			// entry is 20 bytes, so entries start at offsets 41, 61 and 81.
			groupListEntryOffset += userProvisionGroupListEntry.numBytesInMessage();

		}

		return sgList.toArray(new UserProvisionGroupListEntry[sgList.size()]);
	}


	/**
	 * Entries are written back to back from offset 41, and then the buffer limit is set to the end
	 * of the last one to mark the message end; the group count at offset 39 is left as it was.
	 */
	public void setGroupListEntry(UserProvisionGroupListEntry[] groupListEntryArray) 
	{
		int groupListEntryOffset =  getOffset() + ENCRYPTED_GROUP_LIST_OFFSET;

		for (UserProvisionGroupListEntry userProvisionGroupListEntry: groupListEntryArray)
		{
			ByteArrayHelper.setUserProvisionGroupListEntry(getBytePoolObject(), groupListEntryOffset, userProvisionGroupListEntry);
			groupListEntryOffset += userProvisionGroupListEntry.numBytesInMessage();
		}


		((Buffer) getBytePoolObject().getByteBuffer()).limit(groupListEntryOffset);
	}

	
	private static final int MESSAGE_AUTHENTICATION_CODE_OFFSET = 3;
    private static final int MESSAGE_AUTHENTICATION_CODE_LENGTH = 10;
    private static final int USER_GROUP_SALT_OFFSET = 13;
    private static final int USER_GROUP_SALT_LENGTH = 10;
    private static final int INITIAL_CIPHER_TEXT_OFFSET = 23;
    private static final int INITIAL_CIPHER_TEXT_LENGTH = 16;
    private static final int UNENCRYPTED_NUMBER_OF_GROUPS_OFFSET = 39;
	private static final int UNENCRYPTED_NUMBER_OF_GROUPS_LENGTH = 2;
	private static final int ENCRYPTED_GROUP_LIST_OFFSET = 41;


}
