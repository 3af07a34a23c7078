/*
 * Extends the demand message with a block placed right after the demand content: a 2-byte
 * supervisor bit mask, a 1-byte affiliated-group count and a list of 4-byte affiliated group
 * values. The offset getters chain, each starting where the previous field ends, so any change to
 * the demand content length moves all of them. Every read and write in this class adds
 * callerIdExtraBytes to these offsets.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.reverse.v101.VRcDemand;

public class VRcDemand124 extends VRcDemand
{
   private static final long serialVersionUID = 4184709423657668715L;
   public static final int SUPERVISOR_MASK_LENGTH = 2;
   private static final int AFFILIATED_GROUPS_LENGTH = 4;
   public static final int PRIORITY_ONE_MASK_LENGTH = 2;
   public static final int PRIORITY_TWO_MASK_LENGTH = 2;
   public static final int SELECTED_MASK_LENGTH = 2;
   public static final int DEFAULT_EMERGENCY_GROUP_LENGTH = 4;

   public VRcDemand124(BytePoolObject msgBuffer) throws MessageException
   {
      super(msgBuffer);
   }

   public VRcDemand124(short MSG, short SUB, BytePoolObject msgBuffer) throws MessageException
   {
      super(MSG, SUB, msgBuffer);
   }

   public int length()
   {
      // Adds 4 bytes per affiliated group from getBasicRegNumGroupAffiliations to the inherited
      // size; for example, 3 groups add 12 bytes.
      return super.numBytesInMessage() + this.getAffiliatedGroupsLength() * this.getBasicRegNumGroupAffiliations();
   }

   public int getSupervisorBitMask()
   {
      return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), this.getSupervisorBitMaskOffset() + super.callerIdExtraBytes());
   }

   public void setSupervisorBitMask(int newSupervisorBitMask)
   {
      ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), this.getSupervisorBitMaskOffset() + super.callerIdExtraBytes(), newSupervisorBitMask);
   }

   public long getBasicRegGroupAffiliation(int GroupAffiliation)
   {
      // Entry i sits 4*i bytes past the list start, so index 2 reads bytes 8 to 11 of the list;
      // the index is not checked against the stored count.
      return (long)((int)ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), this.getAffiliatedGroupsOffset() + super.callerIdExtraBytes() + GroupAffiliation * 4));
   }

   public void setBasicRegGroupAffiliation(int GroupAffiliation, long AffiliatedGroups)
   {
      ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), this.getAffiliatedGroupsOffset() + super.callerIdExtraBytes() + GroupAffiliation * 4, AffiliatedGroups);
   }

   public int getSupervisorBitMaskOffset()
   {
      // Starts where the demand content ends and excludes callerIdExtraBytes, which the accessors
      // add themselves.
      return this.getDemandContentOffset() + this.getDemandContentLength();
   }

   public int getNumAffiliatedGroupsOffset()
   {
      return this.getSupervisorBitMaskOffset() + this.getSupervisorBitMaskLength();
   }

   public int getAffiliatedGroupsOffset()
   {
      return this.getNumAffiliatedGroupsOffset() + this.getNumAffiliatedGroupsLength();
   }

   public int getAffiliatedGroupsLength()
   {
      return 4;
   }

   public int getNumAffiliatedGroupsLength()
   {
      return 1;
   }

   public int getSupervisorBitMaskLength()
   {
      return 2;
   }
}
