package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.AbstractRegMsg;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.LocationReportOption;
import com.bridenia.rf.lips.messages.mobile.PrPublishMsg;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

/**
 * Release 10 presence publish that carries its location report as a single registration option
 * after a count byte.
 */
public class PrPublishMsg10 extends PrPublishMsg implements IRegOption {
  private static final long serialVersionUID = 4795294906002283450L;
  private static final int NUMREG_OPTIONS_LENGTH = 1;
  // the secondary presence code field is one byte long
  private static final int NUMREG_OPTIONS_OFFSET = SECONDARY_PRESENCE_CODE_OFFSET + 1;
  private static final int REG_OPTIONS_OFFSET = NUMREG_OPTIONS_OFFSET + NUMREG_OPTIONS_LENGTH;

  /**
   * Only one option is ever written by setLocationReport.
   */
  private static final short NUMBER_OF_REG_OPTIONS = 1;

  /**
   * Constructs a new message.
   * 
   * @param messageType
   */
  public PrPublishMsg10(short messageType,BytePoolObject payloadObj) throws MessageException 
  {
    super(messageType, payloadObj);
  }

  /**
   * Constructor from byte pool object.
   * 
   * @param payload
   */
  public PrPublishMsg10(BytePoolObject payload) throws MessageException 
  {
    super(payload);
  }

  @Override
  public int numBytesInMessage() 
  {
    // Size comes from the buffer limit, which setLocationReport moves past the option bytes.
    return super.getBytePoolObject().getByteBuffer().limit();
  }


  /**
   * Returns the length of this message up to the registration options.
   * 
   * @return length without registration options
   */
  @Override
  protected int lengthWithLocation() 
  {
    // Both inherited length variants return the fixed part, since the location now lives in the
    // options rather than a fixed field.
    return length();
  }

  /**
   * Returns the length of this message without any location report included.
   * 
   * @return lengthWithoutLocationReportMessage
   */
  @Override
  protected int lengthWithoutLocation() 
  {
    return length();
  }

  @Override
  public int length()
  {
    // Fixed part up to the first option: the count byte sits right after the secondary presence
    // code, shifted by caller id extra bytes.
    return REG_OPTIONS_OFFSET + callerIdExtraBytes();
  }
  /**
   * Returns the number of registration options
   * 
   * @return numberOfRegOptions
   */
  public short getNumRegOptions() 
  {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + callerIdExtraBytes());
  }

  /**
   * Sets the number of registration options
   * 
   * @param numRegOptions
   */
  public void setNumRegOptions(short numRegOptions) 
  {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + callerIdExtraBytes(), numRegOptions);
  }

  /**
   * Obtain an iterator for the registration options.
   * 
   * @return AbstractRegMsgIterator
   */
  @Override
  public RegistrationOptionsIterator getOptionsIterator() 
  {
    return new RegistrationOptionsIterator(this);
  }

  /**
   * Returns the location report contained in this message.
   * 
   * @return locationReport, or null if none is included
   */
  @Override
  public LocationReport getLocationReport() 
  {
    // Returns the first option with code 150 and null if none is found; null entries from the
    // iterator are skipped.
    LocationReport lr = null;
    RegistrationOptionsIterator iter = this.getOptionsIterator();
    while (iter.hasNext()) 
    {
      AbstractRegMsg rm = iter.next();
      if (rm != null) 
      {
        // 150 is the location report option code
        if (rm.getOptionCode() == 150) 
        {
          LocationReportOption lrm = (LocationReportOption) rm;
          lr = lrm.getLocationReport();
          break;
        }
      }
    }

    return lr;
  }

  /**
   * Sets the location report used in this message.
   * 
   * @param locationReport
   */
  @Override
  public void setLocationReport(LocationReport locationReport) 
  {
    // since there is only 1 registration option, 1 will be set here
    setNumRegOptions(NUMBER_OF_REG_OPTIONS);
    // The option is written in place at the first option offset, overwriting whatever option was
    // there before.
    LocationReportOption lro = new LocationReportOption( this.getBytePoolObject(), REG_OPTIONS_OFFSET + callerIdExtraBytes());
    lro.setLocationReport(locationReport);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(length() + lro.numBytesInMessage());
  }

  /**
   * Determines if a location report is included in this message.
   * 
   * @return true if location report is included
   */
  @Override
  public boolean isLocationReportIncluded()
  {
    // Same scan as getLocationReport, but only reports whether a code 150 option is present.
    boolean retVal = false;
    RegistrationOptionsIterator iter = getOptionsIterator();
    while (iter.hasNext()) 
    {
      AbstractRegMsg rm = iter.next();
      if (rm != null) 
      {
        // 150 is the location report option code
        if (rm.getOptionCode() == 150) 
        {
          retVal = true;
          break;
        }
      }
    }

    return retVal;
  }
  /**
   * Performs no length check for this message.
   * 
   * @param poolObject
   * @throws MessageLengthException
   */
  @Override
  protected void validateLength(BytePoolObject poolObject) throws MessageLengthException  
  {

  }
}
