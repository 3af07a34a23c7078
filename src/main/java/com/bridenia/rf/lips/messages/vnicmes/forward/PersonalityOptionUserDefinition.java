package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.MessageFactory;

/**
 * Option ID 0x0A. Fields sit at fixed offsets up to the preferred algorithm ID. From SPNI onward
 * every offset moves back three bytes for older protocol versions (see
 * getPreferredUnitToUnitOffset).
 */
public class PersonalityOptionUserDefinition extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 1L;

   private static final short OPTION_ID = 0x0A;
   /**
    * Bytes from the option ID through the WASI list size byte (offset 29) in the newer layout.
    * WASI entries are not included.
    */
   private static final int MSG_LENGTH = 30;

   private static final int PSTN_CALL_PRIVILEGE_OFFSET = 1;
   private static final int PSTN_CALL_PRIVILEGE_LENGTH = 1;

   private static final int SELECTIVE_CALL_PRIVILEGE_OFFSET = PSTN_CALL_PRIVILEGE_OFFSET + PSTN_CALL_PRIVILEGE_LENGTH;
   private static final int SELECTIVE_CALL_PRIVILEGE_LENGTH = 1;

   private static final int GLOBAL_PROFLE_ENABLE_OFFSET = SELECTIVE_CALL_PRIVILEGE_OFFSET + SELECTIVE_CALL_PRIVILEGE_LENGTH; // Offset = 3
   private static final int GLOBAL_PROFLE_ENABLE_LENGTH = 1;

   private static final int SCAN_PRIORITY_ORDER_OFFSET = GLOBAL_PROFLE_ENABLE_OFFSET + GLOBAL_PROFLE_ENABLE_LENGTH; // Offset = 4
   private static final int SCAN_PRIORITY_ORDER_LENGTH = 4; // uses 1 byte, fill out to uint32 length for alignment

   private static final int SMS_IP_ADDRESS_OFFSET = SCAN_PRIORITY_ORDER_OFFSET + SCAN_PRIORITY_ORDER_LENGTH;  // Offset = 8
   private static final int SMS_IP_ADDRESS_LENGTH = 4;

   private static final int SMS_UDP_PORT_OFFSET = SMS_IP_ADDRESS_OFFSET + SMS_IP_ADDRESS_LENGTH;   // Offset = 12
   private static final int SMS_UDP_PORT_LENGTH = 2;

   private static final int USER_ALIAS_OFFSET = SMS_UDP_PORT_OFFSET + SMS_UDP_PORT_LENGTH; // Offset = 14; Length = 9 bytes for the user alias
   private static final int USER_ALIAS_LENGTH = 9;

   private static final int ENCRYPTION_PRIVILEGES_MASK_OFFSET = USER_ALIAS_OFFSET + USER_ALIAS_LENGTH; // Offset = 23
   private static final int ENCRYPTION_PRIVILEGES_MASK_LENGTH = 1;

   public static final int PREFERRED_VOCODER_U2U_OFFSET = ENCRYPTION_PRIVILEGES_MASK_OFFSET + ENCRYPTION_PRIVILEGES_MASK_LENGTH;  // Offset = 24
   private static final int PREFERRED_VOCODER_U2U_LENGTH = 2;

   public static final int PREFERRED_ALGORITHM_ID_U2U_OFFSET = PREFERRED_VOCODER_U2U_OFFSET + PREFERRED_VOCODER_U2U_LENGTH ; // Offset = 26
   private static final int PREFERRED_ALGORITHM_ID_U2U_LENGTH = 1;

   public static final int SPNI_OFFSET = PREFERRED_ALGORITHM_ID_U2U_OFFSET + PREFERRED_ALGORITHM_ID_U2U_LENGTH; // Offset = 27
   public static final int SPNI_LENGTH = 2;

   // Number of bytes taken by the preferred vocoder and algorithm id unit-to-unit fields
   public static final int UNIT_TO_UNIT_LENGTH_OFFSET = PREFERRED_VOCODER_U2U_LENGTH + PREFERRED_ALGORITHM_ID_U2U_LENGTH;

   // Offset of the WASI list size byte; the WASI entries follow it
   private static final int WASI_LIST_OFFSET = SPNI_OFFSET + SPNI_LENGTH; // Offset = 29
   private static final int WASI_LIST_LENGTH = 1;
   private static final int WASI_LIST_SIZE_LENGTH = 1;
   /**
    * Each WASI entry is an unsigned 16-bit value, placed after the list size byte.
    */
   private static final int WASI_ENTRY_LENGTH = 2;


   // Options for ALGORITHM_ID_U2U
   public static final short ALGORITHM_ID_UNENCRYPTED                 = 0x80;
   public static final short ALGORITHM_ID_DES_ENCRYPTION              = 0x81;
   public static final short ALGORITHM_ID_2_KEY_TRIPLE_DES_ENCRYPTION = 0x82;
   public static final short ALGORITHM_ID_3_KEY_TRIPLE_DES_ENCRYPTION = 0x83;
   public static final short ALGORITHM_ID_AES_256_ENCRYPTION          = 0x84;
   public static final short ALGORITHM_ID_AES_128_ENCRYPTION          = 0x85;
   public static final short ALGORITHM_ID_ENCRYPTION_STATUS_UNKNOWN   = (short)0xFE;
   public static final short ALGORITHM_ID_ENCRYPTED_UNKNOWN_ID        = (short)0xFF;


   public PersonalityOptionUserDefinition(BytePoolObject bytePoolObject, int offset)
   {
      super(bytePoolObject, offset);
   }

   /**
    * Newer layout with 4 WASI entries gives 30 - 0 + 4*2 = 38 bytes. The older layout with the
    * same entries gives 27 + 8 = 35.
    */
   @Override
   public int numBytesInMessage()
   {
      // 3 is subtracted when VNIC - Mobile protocol or VNIC - proxy is lower than the defined version
      return MSG_LENGTH - getPreferredUnitToUnitOffset() + getWASIListLength() * WASI_ENTRY_LENGTH;
   }

   public boolean verifyOptionId()
   {
      return (OPTION_ID == getOptionId());
   }

   /**
    *  Subtract three bytes for old VNIC-mobile protocol version and old VNIC proxy protocol version
    */
   private int getPreferredUnitToUnitOffset()
   {
      // The version and message kind are read from the shared byte pool on every call, not cached.
      // Every SPNI and WASI access evaluates them again.
      short verId = AbstractVerIdMsg.getProtocolVersion(getBytePoolObject());

      // && binds tighter than ||. The newer layout applies to proxy messages at version 125 or
      // above, or mobile messages at version 8 or above. Every other case gets the shift of 3.
      if( MessageFactory.isVnicProxyMsg(getBytePoolObject()) && verId >= 125 ||
         MessageFactory.isMobileMsg(getBytePoolObject()) && verId >= 8 )
      {
         return 0;
      }
      // Subtract 3 because the old VNIC Proxy and old Mobile versions lack the PreferredVocoderUnit2Unit and AlgorithmIdUnit2Unit fields
      // which take 3 bytes
      else
      {
         return 3;
      }
   }



   /////// GET & SET METHODS //////////

   /**
    * Sets the PSTNCallPrivilege
    */
   public void setPSTNCallPrivilege(short callPriviledge)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+PSTN_CALL_PRIVILEGE_OFFSET, callPriviledge);
   }

   /**
    * Gets the PSTNCallPrivilege
    */
   public short getPSTNCallPrivilege()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+PSTN_CALL_PRIVILEGE_OFFSET);
   }

   /**
    * Sets the SelectiveCallPrivilege
    */
   public void setSelectiveCallPrivilege(short value)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+SELECTIVE_CALL_PRIVILEGE_OFFSET, value);
   }

   /**
    * Gets the SelectiveCallPrivilege
    */
   public short getSelectiveCallPrivilege()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+SELECTIVE_CALL_PRIVILEGE_OFFSET);
   }

   /**
    * Sets the GlobalProfileEnable
    */
   public void setGlobalProfileEnable(short value)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+GLOBAL_PROFLE_ENABLE_OFFSET, value);
   }

   /**
    * Gets the GlobalProfileEnable
    */
   public short getGlobalProfileEnable()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+GLOBAL_PROFLE_ENABLE_OFFSET);
   }

   /**
    * Sets the ScanPriorityOrder
    */
   public void setScanPriorityOrder(short value)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + SCAN_PRIORITY_ORDER_OFFSET, value);
   }

   /**
    * Gets the ScanPriorityOrder
    */
   public short getScanPriorityOrder()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+SCAN_PRIORITY_ORDER_OFFSET);
   }

   /**
    * Sets the SMSIpAddress
    */
   public void setSMSIpAddress(int value)
   {
      ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset()+SMS_IP_ADDRESS_OFFSET, value);
   }

   /**
    * Gets the SMSIpAddress
    */
   public int getSMSIpAddress()
   {
      // The unsigned 32-bit value is cast to int. Addresses of 0x80000000 and above therefore come
      // back negative, with the same bits.
      return (int) ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset()+SMS_IP_ADDRESS_OFFSET);
   }

   /**
    * Sets the SMSUdpPort
    */
   public void getSMSUdpPort(int value)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+SMS_UDP_PORT_OFFSET, value);
   }

   /**
    * Gets the SMSUdpPort
    */
   public int getSMSUdpPort()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+SMS_UDP_PORT_OFFSET);
   }

   /**
    * Sets the UserAlias
    */
   public void setUserAlias(String value)
   {
      // may send e.g. 'setUserAlias(null)' if the field is intentionally skipped
      if (value != null)
      {
         // A null alias leaves the existing nine bytes as they are rather than clearing them.
         ByteArrayHelper.setString(getMsgBuffer(), getOffset()+USER_ALIAS_OFFSET, value, USER_ALIAS_LENGTH);
      }
   }

   /**
    * Gets the UserAlias
    */
   public String getUserAlias()
   {
         return  ByteArrayHelper.getString(getMsgBuffer(), getOffset()+USER_ALIAS_OFFSET, USER_ALIAS_LENGTH);
   }

   /**
    * Sets the EncryptionPrivilegesMask
    */
   public void setEncryptionPrivilegesMask(short mask)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+ENCRYPTION_PRIVILEGES_MASK_OFFSET, mask);
   }

   /**
    * Gets the EncryptionPrivilegesMask
    */
   public short getEncryptionPrivilegesMask()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+ENCRYPTION_PRIVILEGES_MASK_OFFSET);
   }

   /**
    * Sets the PreferredVocoderUnit2Unit
    */
   public void setPreferredVocoderUnit2Unit(int vocoderEnumerator)
   {
      // This offset and the algorithm ID offset are not shifted by protocol version. Only SPNI and
      // the WASI fields use the shifted offset.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+PREFERRED_VOCODER_U2U_OFFSET, vocoderEnumerator);
   }

   /**
    * Gets the PreferredVocoderUnit2Unit
    */
   public int getPreferredVocoderUnit2Unit()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+PREFERRED_VOCODER_U2U_OFFSET);
   }

   /**
    * Sets the AlgorithmIdUnit2Unit
    */
   public void setAlgorithmIdUnit2Unit(short algorithmId)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+PREFERRED_ALGORITHM_ID_U2U_OFFSET, algorithmId);
   }

   /**
    * Gets the AlgorithmIdUnit2Unit
    */
   public short getAlgorithmIdUnit2Unit()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+PREFERRED_ALGORITHM_ID_U2U_OFFSET);
   }

   /**
    * Sets the SPNI
    */
   public void setSPNI(int spni)
   {
      // Offset 27 in the newer layout, 24 in the older one.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+SPNI_OFFSET-getPreferredUnitToUnitOffset(), spni);
   }

   /**
    * Gets the SPNI
    */
   public int getSPNI()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+SPNI_OFFSET-getPreferredUnitToUnitOffset());
   }

   /**
    * Sets the length of the following array of WASIid's
    */
   public void setWASIListLength(short value)
   {
      // Offset 29 in the newer layout, 26 in the older one.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+WASI_LIST_OFFSET-getPreferredUnitToUnitOffset(), value);
   }

   /**
    * Gets the length of the following array of WASIid's
    */
   public short getWASIListLength()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+WASI_LIST_OFFSET-getPreferredUnitToUnitOffset());
   }

   /**
    * Sets the list of consolidated WASId's ( ie. Single WASId that is used for multiple SpeedDials)
    */
   public void setWASIList(int[] wasiList)
   {
      // The count is written first, and the entries start one byte after it. A null array throws
      // here, before anything is written.
      setWASIListLength((short) wasiList.length);

      for (int i = 0; i < wasiList.length; i++)
      {
         // Entry i sits at list offset + 1 + 2*i. In the newer layout entry 0 occupies bytes 30-31
         // from the option start.
         ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+WASI_LIST_OFFSET-getPreferredUnitToUnitOffset()+(i*WASI_ENTRY_LENGTH)+WASI_LIST_SIZE_LENGTH, wasiList[i]);
      }
   }

   /**
    * Gets the list of consolidated WASId's ( ie. Single WASId that is used for multiple SpeedDials)
    */
   public int[] getWASIList()
   {
      int listStart = getOffset()+WASI_LIST_OFFSET-getPreferredUnitToUnitOffset()+WASI_LIST_SIZE_LENGTH;
      // Caps the count at the entries that fit in the buffer. A size byte larger than the data
      // yields a shorter array, and a start past the end yields an empty one. Example: buffer
      // length 40 and list start 30 allow at most 5 entries.
      int availableEntries = Math.max(0, (getMsgBuffer().length - listStart) / WASI_ENTRY_LENGTH);
      int listLength = Math.min(getWASIListLength(), availableEntries);

      int[] wasiList = new int[listLength];

      for (int i = 0; i < listLength; i++)
      {
         wasiList[i] = ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+WASI_LIST_OFFSET-getPreferredUnitToUnitOffset()+ (i*WASI_ENTRY_LENGTH)+WASI_LIST_SIZE_LENGTH);
      }

      return wasiList;
   }
}
