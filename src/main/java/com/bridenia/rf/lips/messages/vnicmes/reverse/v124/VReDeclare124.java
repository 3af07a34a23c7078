/*
 * Extends the declare message with a fixed 34-byte body that ends in a silent-emergency byte and a
 * location-included byte, followed by an optional location report. Every field offset is shifted
 * by both callerIdExtraBytes and voiceGroupExtraBytes, so the layout moves when either
 * variable-length part is present. The byte buffer's limit is raised to cover the report only when
 * the location-included flag is set to 1.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VReDeclare;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

public class VReDeclare124 extends VReDeclare
{
   private static final long serialVersionUID = -1119838274266928475L;
   private static final short MESSAGE_LENGTH = 34;
   private static final int SILENT_EMERG_OFFSET = 32;
   private static final int SILENT_EMERG_LENGTH = 1;
   private static final int LOCATION_INCLUDED_OFFSET = 33;
   private static final int LOCATION_INCLUDED_LENGTH = 1;
   public static final short LOCATION_REPORT_NOT_INCLUDED = 0;
   public static final short LOCATION_REPORT_INCLUDED = 1;
   private static final int LOCATION_REPORT_OFFSET = 34;

   public VReDeclare124(BytePoolObject msgBuffer) throws MessageException
   {
      super(msgBuffer);
   }

   public VReDeclare124(short MSG, short SUB, BytePoolObject msgBuffer) throws MessageException
   {
      super(MSG, SUB, msgBuffer);
   }

   public int numBytesInMessage()
   {
      // Covers only the fixed body; the location report is not counted here, so the limit set in
      // setLocationIncluded reaches beyond this value.
      return super.callerIdExtraBytes() + MESSAGE_LENGTH + super.voiceGroupExtraBytes();
   }

   public short getSilentEmergency()
   {
      return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + SILENT_EMERG_OFFSET + super.voiceGroupExtraBytes());
   }

   public void setSilentEmergency(short newSilentEmergency)
   {
      ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + SILENT_EMERG_OFFSET + super.voiceGroupExtraBytes(), newSilentEmergency);
   }

   public byte[] getGPSLocation()
   {
      // Returns a new empty array whatever the buffer holds, and the setter below ignores its
      // argument and leaves the buffer unchanged.
      return new byte[0];
   }

   public void setGPSLocation(byte[] newGPS)
   {
   }

   public short getLocationIncluded()
   {
      return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + LOCATION_INCLUDED_OFFSET + super.voiceGroupExtraBytes());
   }

   public void setLocationIncluded(short newLocationIncluded)
   {
      ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + LOCATION_INCLUDED_OFFSET + super.voiceGroupExtraBytes(), newLocationIncluded);
      // The limit is computed from the report already in the buffer, so write it with
      // setLocationReport before setting the flag to 1; any other flag value leaves the limit as
      // it was.
      if (newLocationIncluded == LOCATION_REPORT_INCLUDED)
      {
         ((Buffer)super.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage() + this.getLocationReport().length());
      }

   }

   public LocationReport getLocationReport()
   {
      return ByteArrayHelper.getLocationReport(this.getMsgBuffer(), super.callerIdExtraBytes() + MESSAGE_LENGTH + super.voiceGroupExtraBytes());
   }

   public void setLocationReport(LocationReport newLocationReport1)
   {
      ByteArrayHelper.setLocationReport(this.getMsgBuffer(), super.callerIdExtraBytes() + MESSAGE_LENGTH + super.voiceGroupExtraBytes(), newLocationReport1);
   }
}
