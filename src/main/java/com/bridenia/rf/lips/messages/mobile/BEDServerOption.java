package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * This class represents the BEDS_Addr entry. This entry contains the BEDS URL.
 */
public class BEDServerOption extends AbstractRegMsg
{

   /**
    * The message ID of this option 
    */
   private static final short MESSAGE_ID = 173;

   /**
    * The length of the bed server url length field
    */
   private static final int BEDS_URL_LENGTH = 1;
   /**
    * The offset of bed server url length field
    */
   private static final int BEDS_URL_LENGTH_OFFSET = AbstractRegMsg.MSG_LENGTH;

   /**
    * The length of the bed server URL encoding scheme
    */
   private static final int URL_ENCODING_SCHEME_LENGTH = 1;
   /**
    * The offset of the bed server URL encoding scheme
    */
   private static final int URL_ENCODING_SCHEME_OFFSET = BEDS_URL_LENGTH_OFFSET + BEDS_URL_LENGTH;
   /**
    * The offset of BEDs URL address 
    */
   private static final int BEDS_ADDR_OFFSET = URL_ENCODING_SCHEME_OFFSET + URL_ENCODING_SCHEME_LENGTH;

   /**
    * generated ID
    */
   private static final long serialVersionUID = 1L;

   /**
    * Default constructor for this class
    * 
    * @param pool the pool to use for constructing this object
    */
   public BEDServerOption(BytePoolObject pool)
   {
      this(pool, 0);
   }

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    * @param offset the offset of this option
    */
   public BEDServerOption(BytePoolObject pool, int offset)
   {
      super(pool, MESSAGE_ID, offset);
   }

   /**
    * @return the number of bytes in this message
    */
   @Override
   public int numBytesInMessage()
   {
      // The URL length counts the characters plus one. A 10 character URL stores 11, so the option
      // is 4 + 11 - 1 = 14 bytes long.
      return BEDS_ADDR_OFFSET + getBEDSUrlLength() - 1;
   }

   /**
    * Returns the length of the BEDS URL
    * @return the length of the BEDS URL
    */
   public short getBEDSUrlLength()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + BEDS_URL_LENGTH_OFFSET);
   }

   /**
    * Set the length of the BEDS URL
    * @param urlLength the length of the BEDS url
    */
   public void setBEDSUrlLength(short urlLength)
   {
      // This does not update the option length. setBEDSAddr does that after storing this value.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + BEDS_URL_LENGTH_OFFSET, urlLength);
   }

   /**
    * Returns the URL encoding scheme
    * @return the URL encoding scheme
    */
   public short getUrlEncodingScheme()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + URL_ENCODING_SCHEME_OFFSET);
   }

   /**
    * Sets the URL encoding scheme
    * @param encodingScheme the URL encoding scheme
    */
   public void setUrlEncodingScheme(short encodingScheme)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + URL_ENCODING_SCHEME_OFFSET, encodingScheme);
   }

   /**
    * @return the BEDS address
    */
   public String getBEDSAddr()
   {
      // Subtracting one removes the extra count that setBEDSAddr adds to the stored length.
      return ByteArrayHelper.getString(getMsgBuffer(), getOffset() + BEDS_ADDR_OFFSET, getBEDSUrlLength() - 1);
   }

   /**
    * @param bedsAddr the BEDS address to set
    */
   public void setBEDSAddr(String bedsAddr)
   {
      // A null address throws NullPointerException here, before anything is written.
      int length = bedsAddr.length();
      ByteArrayHelper.setString(getMsgBuffer(), getOffset() + BEDS_ADDR_OFFSET, bedsAddr, length);
      setBEDSUrlLength((short) (length + 1));
      // This must follow setBEDSUrlLength, because numBytesInMessage reads the stored URL length.
      setOptionLength(numBytesInMessage());
   }
}
