package com.bridenia.rf.lips.bytearray;

import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.mobile.AlertInfoOption;
import com.bridenia.rf.lips.messages.mobile.FreeStringOption;
import com.bridenia.rf.lips.messages.mobile.LocationReportOption;
import com.bridenia.rf.lips.messages.mobile.PrPublishOptionMsg;
import com.bridenia.rf.lips.messages.mobile.PresentityIdOption;
import com.bridenia.rf.lips.messages.userservice.forward.ResponderListEntry;
import com.bridenia.rf.lips.messages.vnicmes.forward.UserProvisionGroupListEntry;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.location.LocationReport;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;
import com.bridenia.rf.lips.transferobject.messages.Vocoder;
import com.bridenia.rf.lips.transferobject.presence.AbstractPresentityData;
import com.bridenia.rf.lips.transferobject.presence.GroupPresentityAlertData;
import com.bridenia.rf.lips.transferobject.presence.GroupPresentityData;
import com.bridenia.rf.lips.transferobject.presence.GroupPresentityDataWithStamp;
import com.bridenia.rf.lips.transferobject.presence.InterestedUEData;
import com.bridenia.rf.lips.transferobject.presence.PresenceStatusMessage;
import com.bridenia.rf.lips.transferobject.presence.SubscriptionDataWithOptions;
import com.bridenia.rf.lips.transferobject.presence.UserPresentityData;
import com.bridenia.rf.lips.transferobject.presence.UserPresentityDataWithOptions;
import com.bridenia.rf.lips.transferobject.presence.UserPresentityDataWithType;
import com.bridenia.rf.lips.transferobject.presence.options.AlertOptionData;
import com.bridenia.rf.lips.transferobject.presence.options.FreeStringOptionData;
import com.bridenia.rf.lips.transferobject.presence.options.IPresentityOptionData;
import com.bridenia.rf.lips.transferobject.presence.options.LocationOptionData;
import com.bridenia.rf.lips.transferobject.presence.options.PresenceOptionData;
import com.bridenia.rf.lips.transferobject.presence.options.PresentityOptionData;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;
import com.bridenia.rf.lips.util.ConfigSettings;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Provides static convenience methods for getting and setting values within a byte array buffer.
 */
public class ByteArrayHelper {

    /**
     * Helper method to return the MSB of the byte at the passed buffer offset.
     *
     * @param buffer Buffer containing the byte to get the MSB of
     * @param offset Offset in the buffer to retrieve the MSB from
     * @return MSB of the byte in the buffer at the offset
     */
    public static int getMSB(byte[] buffer, int offset)
    {
        return (buffer[offset] & 0x80);
    }

    /**
     * Helper method to return the a Byte value as an unsigned value.
     *
     * @param buffer Buffer containing the byte to get
     * @param offset Offset in the buffer to retrieve the byte from
     * @return Value of the byte in the buffer at the offset
     */
    public static short getUnsignedByte(byte[] buffer, int offset)
    {
        return (short)(buffer[offset] & 0x00FF);
    }

    /**
     * Helper method to return an int value formed by two bytes in a buffer.
     *
     * @param buffer Buffer containing the bytes that form the short to extract
     * @param offset Offset in the buffer to retrieve the bytes from
     * @return The short extracted from the buffer
     */
    public static int getUnsignedShort(byte[] buffer, int offset)
    {
        int retVal = 0;
        for(int shift = 8; shift >= 0; shift -=8)
        {
            retVal |= (buffer[offset++] & 0x00FF) << shift;
        }

        return retVal;
    }

    /**
     * Helper method to return an int value formed by two bytes in the provided buffer and byte order.
     *
     * @param buffer The buffer containing the bytes that form the short to extract
     * @param offset The offset in the buffer to retrieve the bytes from
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     * @return The int extracted from the buffer
     */
    public static int getUnsignedShort(byte[] buffer, int offset, ByteOrder byteOrder) {

        int retVal = 0;

        try {
            retVal = ByteBuffer.wrap(buffer, offset, 2).order(byteOrder).getShort() & 0xFFFF;
        } catch (IndexOutOfBoundsException ioobExc) {
            // Eat it
        }

        return retVal;
    }

    /**
     * Helper method to return an unsigned int value contained in 4 bytes.
     *
     * @param buffer Buffer containing the bytes
     * @param offset Offset in the buffer to retrieve the bytes from
     * @return The int extracted from the buffer
     */
    public static long getUnsignedInt(byte[] buffer, int offset)
    {
        long retVal = 0;

        for(int shift = 24; shift >= 0; shift -= 8)
        {
            retVal |= ((long)(0x000000FF & buffer[offset++]) << shift);
        }

        return retVal;
    }

    /**
     * Helper method to return the long value contained in 8 bytes.
     *
     * @param buffer Buffer holding the bytes to access
     * @param offset Offset in the buffer to the bytes
     * @return Long formed from the 8 bytes
     */
    public static long getLong(byte[] buffer, int offset)
    {
        long retVal = 0;

        for(int shift = 56; shift >= 0; shift -= 8)
        {
            retVal |= ((long)(0x000000FF & buffer[offset++]) << shift);
        }

        return retVal;
    }

    /**
     * Helper method to return the double value formed by the 8 bytes in
     *  the buffer at the offset.
     *
     * @param buffer The buffer containing the bytes that form the double to extract
     * @param offset The offset in the buffer to retrieve the bytes from
     * @return The double extracted from the buffer
     */
    public static double getDouble(byte[] buffer, int offset) {

        return getDouble(buffer, offset, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Helper method to return the double value formed by the 8 bytes in
     *  the buffer at the offset and byteOrder.
     *
     * @param buffer The buffer containing the bytes that form the double to extract
     * @param offset The offset in the buffer to retrieve the bytes from
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     * @return The double extracted from the buffer
     */
    public static double getDouble(byte[] buffer, int offset, ByteOrder byteOrder) {

        double retVal = 0;

        try {
            retVal = ByteBuffer.wrap(buffer, offset, 8).order(byteOrder).getDouble();
        } catch (IndexOutOfBoundsException ioobExc) {
            // Eat it
        }

        return retVal;
    }

    /**
     * Helper method to return the float value formed by the 4 bytes in
     *  the buffer at the offset.
     *
     * @param buffer The buffer containing the bytes that form the float to extract
     * @param offset The offset in the buffer to retrieve the bytes from
     * @return The float extracted from the buffer
     */
    public static float getFloat(byte[] buffer, int offset) {

        return getFloat(buffer, offset, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Helper method to return the float value formed by the 4 bytes in
     *  the buffer at the offset and byteOrder.
     *
     * @param buffer The buffer containing the bytes that form the float to extract
     * @param offset The offset in the buffer to retrieve the bytes from
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     * @return The float extracted from the buffer
     */
    public static float getFloat(byte[] buffer, int offset, ByteOrder byteOrder) {

        float retVal = 0;

        try {
            retVal = ByteBuffer.wrap(buffer, offset, 4).order(byteOrder).getFloat();
        } catch (IndexOutOfBoundsException ioobExc) {
            // Eat it
        }

        return retVal;
    }


    /**
     * Helper method to take a range of byte values in the passed buffer starting at the specified
     * offset and return a String decoded from them.
     *
     * @param buffer Buffer containing the bytes to decode
     * @param offset Offset in the buffer to start decoding from
     * @param length Length of the region in the buffer (in bytes) to decode
     * @return String decoded as UTF-8 from length number of bytes starting at the specified offset
     */
    public static String getString(byte[] buffer, int offset, int length)
    {
        return new String(buffer, offset, length, StandardCharsets.UTF_8);
    }

    /**
     * Helper method to store the low byte of the passed value in the buffer.
     *
     * @param buffer Buffer containing the byte to set the value of
     * @param offset Offset in the buffer to set the value into
     * @param byteVal Value of the byte to set
     */
    public static void setUnsignedByte(byte[] buffer, int offset, short byteVal)
    {
        buffer[offset] = (byte)(byteVal & 0x00FF);
    }

    /**
     * Helper method to store the provided int value in 2 bytes.
     *
     * @param buffer Buffer to store the bytes into
     * @param offset Offset in the buffer to start storing the byte values
     * @param intVal Int value to store in the buffer
     */
    public static void setUnsignedShort(byte[] buffer, int offset, int intVal)
    {
        for(int shift = 8; shift >= 0; shift -= 8)
        {
            buffer[offset++] = (byte)((intVal >> shift) & 0x00FF);
        }
    }

    /**
     * Helper method to store the provided int value in 2 bytes using the provided byteOrder for
     * byte storage ordering.
     *
     * @param buffer The buffer to store the bytes into
     * @param offset The offset in the buffer to start storing the byte values
     * @param value The int value to store in the buffer
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     */
    public static void setUnsignedShort(byte[] buffer, int offset, int value, ByteOrder byteOrder) {

        try {
            ByteBuffer.wrap(buffer, offset, 2).order(byteOrder).putShort((short)value);
        } catch (BufferOverflowException boExc) {
            // Eat it
        }
    }

    /**
     * Helper method to store the provided long value in 4 bytes.
     *
     * @param buffer Buffer to store the bytes into
     * @param offset Offset in the buffer to start storing the byte values
     * @param longVal Value to store in the buffer
     */
    public static void setUnsignedInt(byte[] buffer, int offset, long longVal)
    {
        for(int shift = 24; shift >= 0; shift -= 8)
        {
            buffer[offset++] = (byte)((longVal >> shift) & 0x00000000000000FF);
        }
    }

    /**
     * Helper method to store a long value in 8 bytes.
     *
     * @param buffer Buffer to store the bytes into
     * @param offset Offset in the buffer to start storing the byte values
     * @param longVal The value to store in the buffer
     */
    public static void setLong(byte[] buffer, int offset, long longVal)
    {
        for(int shift = 56; shift >= 0; shift -= 8)
        {
            buffer[offset++] = (byte)((longVal >> shift) & 0x00000000000000FF);
        }
    }

    /**
     * Helper method to store the bytes of the provided double value in the
     *   buffer starting at the offset.
     *
     * @param buffer The buffer to store the bytes into
     * @param offset The offset in the buffer to start storing the byte values
     * @param value The value to store in the buffer
     */
    public static void setDouble(byte[] buffer, int offset, double value) {

        setDouble(buffer, offset, value, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Helper method to store the bytes of the provided double value in the
     *   buffer starting at the offset and order the bytes as specified by the byteOrder.
     *
     * @param buffer The buffer to store the bytes into
     * @param offset The offset in the buffer to start storing the byte values
     * @param value The value to store in the buffer
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     */
    public static void setDouble(byte[] buffer, int offset, double value, ByteOrder byteOrder) {

        try {
            ByteBuffer.wrap(buffer, offset, 8).order(byteOrder).putDouble(value);
        } catch (BufferOverflowException boExc) {
            // Eat it
        }
    }

    /**
     * Helper method to store the bytes of the provided float value in the
     *   buffer starting at the offset.
     *
     * @param buffer The buffer to store the bytes into
     * @param offset The offset in the buffer to start storing the byte values
     * @param value The value to store in the buffer
     */
    public static void setFloat(byte[] buffer, int offset, float value) {

        setFloat(buffer, offset, value, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Helper method to store the bytes of the provided float value in the
     *   buffer starting at the offset and order the bytes as specified by the byteOrder.
     *
     * @param buffer The buffer to store the bytes into
     * @param offset The offset in the buffer to start storing the byte values
     * @param value The value to store in the buffer
     * @param byteOrder The ByteOrder used to order bytes in the buffer
     */
    public static void setFloat(byte[] buffer, int offset, float value, ByteOrder byteOrder) {

        try {
            ByteBuffer.wrap(buffer, offset, 4).order(byteOrder).putFloat(value);
        } catch (BufferOverflowException boExc) {
            // Eat it
        }
    }

    /**
     * Helper method to take a String and store its UTF-8 bytes in successive bytes in the passed buffer
     * starting at the specified offset.
     *
     * @param buffer Buffer to store the byte array in
     * @param offset Offset in the buffer to place the byte array
     * @param string String whose bytes are written to the buffer
     * @param strLen The maximum count of bytes to be written
     */
    public static void setString(byte[] buffer, int offset, String string, int strLen)
    {
        if(string != null)
        {
            byte[] stringBytes = string.getBytes(StandardCharsets.UTF_8);
            for(int i = 0; i < Math.min(stringBytes.length, strLen); i++)
            {
                setUnsignedByte(buffer, offset++, (short)stringBytes[i]);
            }
        }
    }


    public static Vini getVini(byte[] buffer, int offset)
    {
        return new Vini(getByteArray(buffer, offset, 8));
    }

    public static void setVini(byte[] buffer, int offset, Vini vini)
    {
        setByteArray(buffer, offset, 8, vini.getViniBytes());
    }

    /**
     * Get the Call Info Structure from the message's byte buffer using the byte pool.
     *
     * @param msg Message to access byte buffer and byte pool of
     * @param offset The offset within the byte buffer to start extracting the call info structure
     * @return The call info structure extracted from the Message
     */
    public static CallInfoStructure getCallInfoStructure(AbstractMsg msg, int offset)
    {
        byte[] buffer = msg.getMsgBuffer();
        short version = AbstractVerIdMsg.getProtocolVersion(msg.getBytePoolObject());
        int structSize = 0;

        CallInfoStructure callInfoStruct = null;
        
        if(version >= 24)
        {
            structSize = 4 + 1 + 2;
            int ugsiOffset = offset + structSize;
            boolean isLongForm = ByteArrayHelper.isLongForm(buffer, ugsiOffset);
            
            callInfoStruct = new CallInfoStructure(
                    ByteArrayHelper.getUnsignedShort(buffer, offset), //talkPathId
                    ByteArrayHelper.getUnsignedByte(buffer, offset + 1 + 1), //callType
                    ByteArrayHelper.get4ByteVoiceGroupId(msg, offset + 2 + 1), //voiceGroupId
                    ByteArrayHelper.getUserId(buffer, offset + structSize),  //callee
                    ByteArrayHelper.getUserId(buffer, offset + 10 + (isLongForm ? 3 : 0) + 1 + 2), //caller
                    ByteArrayHelper.getUnsignedByte(buffer, offset + 16 + (isLongForm ? 3 + 3 : 0) + 1 + 2), //callSequenceNum
                    ByteArrayHelper.getUnsignedByte(buffer, offset + 17 + (isLongForm ? 3 + 3 : 0) + 1 + 2), //spurtSequenceNum
                    ByteArrayHelper.getUnsignedShort(buffer, offset + 18 + (isLongForm ? 3 + 3 : 0) + 1 + 2), //vocoderTypeBitMap
                    (short)(ByteArrayHelper.getUnsignedByte(buffer, offset + 20 + (isLongForm ? 3 + 3 : 0) + 1 + 2) & 0x0F),  //talkerClass
                    ByteArrayHelper.getUnsignedByte(buffer, offset + 21 + (isLongForm ? 3 + 3 : 0) + 1 + 2), //emergencyEncryptionIndicator
                    null, //callOptionalInfo
                    null //labelAndLocation
                    );            
        }
        else
        {
           structSize = 4;
           int ugsiOffset = offset + structSize;
           boolean isLongForm = ByteArrayHelper.isLongForm(buffer, ugsiOffset);
            
           callInfoStruct = new CallInfoStructure(
                   ByteArrayHelper.getUnsignedByte(buffer, offset), //talkPathId
                   ByteArrayHelper.getUnsignedByte(buffer, offset + 1), //callType
                   new VoiceGroupId(getUnsignedShort(buffer, offset + 2)), //voiceGroupId
                   ByteArrayHelper.getUserId(buffer, offset + structSize),  //callee
                   ByteArrayHelper.getUserId(buffer, offset + 10 + (isLongForm ? 3 : 0)), //caller
                   ByteArrayHelper.getUnsignedByte(buffer, offset + 16 + (isLongForm ? 3 + 3 : 0)), //callSequenceNum
                   ByteArrayHelper.getUnsignedByte(buffer, offset + 17 + (isLongForm ? 3 + 3 : 0)), //spurtSequenceNum
                   ByteArrayHelper.getUnsignedShort(buffer, offset + 18 + (isLongForm ? 3 + 3 : 0)), //vocoderTypeBitMap
                   (short)(ByteArrayHelper.getUnsignedByte(buffer, offset + 20 + (isLongForm ? 3 + 3 : 0)) & 0x0F),  //talkerClass
                   ByteArrayHelper.getUnsignedByte(buffer, offset + 21 + (isLongForm ? 3 + 3 : 0)), //emergencyEncryptionIndicator
                   null, //callOptionalInfo
                   null //labelAndLocation
                   );
        }
        
        return callInfoStruct;
    }

    /**
     * Set the Call Info Structure onto the message's byte buffer using the byte pool.
     *
     * @param msg Message to access byte buffer and byte pool of
     * @param offset The offset within the byte buffer to start setting the call info structure
     * @param callInfoStruct The call info structure to load into the Message
     */
    public static void setCallInfoStructure(AbstractMsg msg, int offset, CallInfoStructure callInfoStruct)
    {
        byte[] buffer = msg.getMsgBuffer();
        boolean isExtendedForm = msg.isSupportExtendedForm();
        int iExtendedForm = (isExtendedForm ? 3 + 3 : 0);
        
        int talkPathIdIncrement = 0;
        int voiceGroupIdIncrement = 0;

        short version = AbstractVerIdMsg.getProtocolVersion(msg.getBytePoolObject());
         
        if(version >= 24)
        {
            talkPathIdIncrement = 1;
            voiceGroupIdIncrement = 2;
        }
        
        if(talkPathIdIncrement > 0)
        {
            setUnsignedShort(buffer, offset, callInfoStruct.getTalkPathId());                        
        }
        else
        {
            setUnsignedByte(buffer, offset, (short)callInfoStruct.getTalkPathId()); 
        }
        
        setUnsignedByte(buffer, offset + talkPathIdIncrement + 1, callInfoStruct.getCallType());

        VoiceGroupId voiceGroupId = callInfoStruct.getVoiceGroupId();
        if(voiceGroupId != null)
        {
            if(voiceGroupIdIncrement > 0)
            {
                set4ByteVoiceGroupId(msg, offset + talkPathIdIncrement + 1 + 1, voiceGroupId);                
            }
            else
            {
                setUnsignedShort(buffer, offset + talkPathIdIncrement + 1 + 1, (int)voiceGroupId.getVoiceGroupId());                
            }
        }
        
        if(callInfoStruct.getCallee() != null)
        {
            setUserId(msg, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2, callInfoStruct.getCallee());
        }
        setUserId(msg, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + iExtendedForm / 2, callInfoStruct.getCaller());
        setUnsignedByte(buffer, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + 6 + iExtendedForm, callInfoStruct.getCallSeqNum());
        setUnsignedByte(buffer, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + 6 + 1 + iExtendedForm, callInfoStruct.getSpurtSeqNum());
        setUnsignedShort(buffer, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + 6 + 2 + iExtendedForm, callInfoStruct.getVocoderType());
        setUnsignedByte(buffer, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + 6 + 4 + iExtendedForm, callInfoStruct.getTalkerClass());
        setUnsignedByte(buffer, offset + talkPathIdIncrement + voiceGroupIdIncrement + 1 + 1 + 2 + 6 + 6 + 5 + iExtendedForm, callInfoStruct.getEmergencyEncryptionIndicator());
    }


    public static Vocoder getVocoder(byte[] buffer, int offset)
    {
        return new Vocoder(getUnsignedByte(buffer, offset), getUnsignedShort(buffer, offset + 1));
    }

    public static void setVocoder(byte[] buffer, int offset, Vocoder vocoder)
    {
        setUnsignedByte(buffer, offset, (short)vocoder.getNumResources());
        setUnsignedShort(buffer, offset + 1, vocoder.getMaskSupportedVocoderTypes());
    }
    
   /**
     * Get the 2-byte talk path id Vocoder from the buffer at the offset.
     *
     * @param buffer Buffer containing the Vocoder bytes
     * @param offset Offset in the buffer to retrieve the Vocoder from
     * @return 2-byte talk path id Vocoder retrieved from the buffer.
     */
    public static Vocoder getVocoder2ByteTalkPath(byte[] buffer, int offset) {

        return new Vocoder(getUnsignedShort(buffer, offset), getUnsignedShort(buffer, offset + 2));        
    }

    /**
     * Set the 2-byte talk path id Vocoder into the buffer at the offset.
     *
     * @param buffer Buffer to store the Vocoder bytes into
     * @param offset Offset in the buffer to start storing the Vocoder
     * @param vocoder 2-byte talk path id Vocoder to set.
     */
    public static void setVocoder2ByteTalkPath(byte[] buffer, int offset, Vocoder vocoder) {
        
        setUnsignedShort(buffer, offset, vocoder.getNumResources());
        setUnsignedShort(buffer, offset + 2, vocoder.getMaskSupportedVocoderTypes());
    }

    
    /**
     * Update a IVgPriorityClass with the priorities read from the buffer at the offset.
     *
     * @param ivpc The implementation class for the IVgPriorityClass
     * @param buffer Buffer containing the priority bytes
     * @param offset Offset in the buffer to retrieve the priorities from
     * @return IVgPriorityClass retrieved from the buffer.
     */
    public static IVgPriorityClass getVgPriorityClass(IVgPriorityClass ivpc, byte[] buffer, int offset) {

        return ivpc.update(
                getUnsignedByte(buffer, offset),
                getUnsignedByte(buffer, offset + 1), 
                getUnsignedByte(buffer, offset + 2),
                getUnsignedByte(buffer, offset + 5),                
                getUnsignedByte(buffer, offset + 6));
    }

    /**
     * Store the priorities of a IVgPriorityClass into the buffer at the offset.
     *
     * @param buffer Buffer to store the priority bytes into
     * @param offset Offset in the buffer to start storing the priorities
     * @param ivpc The IVgPriorityClass to set
     */
    public static void setVgPriorityClass(byte[] buffer, int offset, IVgPriorityClass ivpc) {
        
        setUnsignedByte(buffer, offset, ivpc.getPstnInterconnectPriority());
        setUnsignedByte(buffer, offset + 1, ivpc.getNormalMESPriority());
        setUnsignedByte(buffer, offset + 2, ivpc.getSupervisorMESPriority());
        setUnsignedByte(buffer, offset + 5, ivpc.getDispatcherPriority());
        setUnsignedByte(buffer, offset + 6, ivpc.getSupervisorDispatcherPriority());
    }
    
    public static VoiceGroupId getVoiceGroupId(AbstractMsg msg, int offset)
    {
        byte[] buffer = msg.getMsgBuffer();
        
        VoiceGroupId id = null;
        
        if(msg.isSupportExtendedForm() == false)
        {
            int intVal = getUnsignedShort(buffer, offset + 1);

            if(intVal == 0)
            {
                id = new VoiceGroupId(0, 0, 0);
            }
            else
            {
                id = new VoiceGroupId(intVal);
            }            
        }
        else
        {
            if(ByteArrayHelper.isLongFormVGId32Bit(buffer, offset))
            {
                long longVal = getUnsignedInt(buffer, offset + 5);
                if(longVal == 0)
                {
                    id = new VoiceGroupId(0, 0, 0);
                }
                else
                {
                    id = new VoiceGroupId(getWacn(buffer, offset), getUnsignedShort(buffer, offset + 3), longVal);
                }
            }
            else if(ByteArrayHelper.isLongFormVGId16Bit(buffer, offset))
            {                
                int intVal = getUnsignedShort(buffer, offset + 5);
                if(intVal == 0)
                {
                    id = new VoiceGroupId(0, 0, 0);
                }
                else
                {
                    id = new VoiceGroupId(getWacn(buffer, offset), getUnsignedShort(buffer, offset + 3), intVal);
                }
            }
            else if(ByteArrayHelper.isMediumFormVGId(buffer, offset))
            {                
                long longVal = getUnsignedInt(buffer, offset + 1);
                if(longVal == 0)
                {
                    id = new VoiceGroupId(0, 0, 0);
                }
                else
                {
                    id = new VoiceGroupId(longVal);
                }
            }
            else
            {
                int intVal = getUnsignedShort(buffer, offset + 1);
                if(intVal == 0)
                {
                    id = new VoiceGroupId(0, 0, 0);
                }
                else
                {
                    id = new VoiceGroupId(intVal);
                }
            }
        }
        
        return id;        
    }

    public static boolean isLongFormVGId16Bit(byte[] buffer, int offset)
    {
        boolean isLongForm = false;
        
        if((buffer[offset] & 0xC0) == 0x80)
        {
            isLongForm = true;
        }
        
        return isLongForm;
        
    }

    public static boolean isLongFormVGId32Bit(byte[] buffer, int offset)
    {
        boolean isLongForm = false;
        
        if((buffer[offset] & 0xC0) == 0xC0)
        {
            isLongForm = true;
        }
        
        return isLongForm;
        
    }

    public static boolean isMediumFormVGId(byte[] buffer, int offset)
    {
        boolean isMedForm = false;
        
        if((buffer[offset] & 0xC0) == 0x40)
        {
            isMedForm = true;
        }
        
        return isMedForm;
        
    }

    public static boolean isLongForm(byte[] buffer, int offset)
    {
        boolean isLongForm = false;
        
        if((buffer[offset] & 0x80) == 0x80)
        {
            isLongForm = true;
        }
        
        return isLongForm;
        
    }


    public static void setVoiceGroupId(AbstractMsg msg, int offset, VoiceGroupId id)
    {
        byte[] buffer = msg.getMsgBuffer();
        
        if(msg.isSupportExtendedForm() == false)
        {
            setUnsignedByte(buffer, offset, (short) 0);
            setUnsignedShort(buffer, offset + 1, (short) id.getVoiceGroupId());
        }
        else
        {
            setWacn(buffer, offset, id.getWacn());
            setUnsignedShort(buffer, offset + 3, id.getRegionId());
            setUnsignedShort(buffer, offset + 5, (short) id.getVoiceGroupId());
        }
    }
    
    /**
     * Helper method to return a 4-byte VoiceGroupId contained in 4 bytes of the message.
     * 
     * @param msg Message with buffer containing the bytes
     * @param offset Offset within the buffer to retrieve the bytes from
     * @return The VoiceGroupId extracted from the buffer
     */
    public static VoiceGroupId get4ByteVoiceGroupId(AbstractMsg msg, int offset) {

        return get4ByteVoiceGroupId(msg.getMsgBuffer(), offset);
    }

    /**
     * Helper method to return a 4-byte VoiceGroupId contained in 4 bytes of the message.
     * 
     * @param buffer Buffer containing the bytes
     * @param offset Offset within the buffer to retrieve the bytes from
     * @return The VoiceGroupId extracted from the buffer
     */
    public static VoiceGroupId get4ByteVoiceGroupId(byte[] buffer, int offset) {

        VoiceGroupId id = null;
        
        long longVal = getUnsignedInt(buffer, offset);
        if(longVal == 0)
        {
            id = new VoiceGroupId(0, 0, 0);
        }
        else
        {
            id = new VoiceGroupId(longVal);
        }
        
        return id;
    }

    /**
     * Helper method to store the provided 4-byte VoiceGroupId value in 4 bytes of the message.
     *
     * @param msg Message to store the VoiceGroupId contained bytes into
     * @param offset Offset in the buffer contained in the message to start storing the byte values
     * @param id The VoiceGroupId to store in the message
     */
    public static void set4ByteVoiceGroupId(AbstractMsg msg, int offset, VoiceGroupId id) {

        set4ByteVoiceGroupId(msg.getMsgBuffer(), offset, id);
    }

    /**
     * Helper method to store the provided 4-byte VoiceGroupId value in 4 bytes of the buffer.
     *
     * @param buffer The buffer to store the VoiceGroupId contained bytes into
     * @param offset Offset in the buffer to start storing the byte values
     * @param id The VoiceGroupId to store in the buffer
     */
    public static void set4ByteVoiceGroupId(byte[] buffer, int offset, VoiceGroupId id) {

        setUnsignedByte(buffer, offset + 3, (short)(id.getVoiceGroupId() & 0x000000FF));  
        setUnsignedByte(buffer, offset + 2, (short)((id.getVoiceGroupId() >> 8) & 0x000000FF));  
        setUnsignedByte(buffer, offset + 1, (short)((id.getVoiceGroupId() >> 16) & 0x000000FF));  
        setUnsignedByte(buffer, offset, (short)((id.getVoiceGroupId() >> 24) & 0x000000FF));
    }

    private static long getWacn(byte[] buffer, int offset)
    {
        return ((getUnsignedInt(buffer, offset - 1)) & 0x000FFFFF);
    }

    private static void setWacn(byte[] buffer, int offset, long wacn)
    {
        setUnsignedByte(buffer, offset,  (byte)(((wacn >> 16) & 0x0F) | 0x80));
        setUnsignedByte(buffer, offset + 1, (byte)(wacn >> 8));
        setUnsignedByte(buffer, offset + 2, (byte)wacn);
    }
    
    public static UserId getUserId(byte[] buffer, int offset)
    {
        UserId userId = null;
        
        if((buffer[offset] & 0x80) == 0x80)
        {
            userId = getEUserId(buffer, offset);
        }
        else
        {    
            userId = new UserId(getUnsignedShort(buffer, offset), getUnsignedShort(buffer, offset + 2), 
                getUnsignedShort(buffer, offset + 4), ConfigSettings.getInstance().getWacn());            
        }
        
        return userId;
    }

    public static void setUserId(AbstractMsg msg, int offset, UserId userId)
    {
        setUserId(msg.getMsgBuffer(), offset, userId, msg.isSupportExtendedForm());
    }

    public static void setUserId(byte[] buffer, int offset, UserId userId, boolean isExtended)
    {
        setUnsignedShort(buffer, offset + 2, userId.getAgencyId());
        setUnsignedShort(buffer, offset + 4, userId.getUserId());
        
        if(isExtended)
        {
            setUnsignedShort(buffer, offset, userId.getRegionId() | 0x8000);
            setWacn(buffer, offset + 6, userId.getWacn());  // Will be masked inside of the method

            // Rewrite the first wacn byte with only the upper nibble of the wacn, without the flag bit
            setUnsignedByte(buffer, offset + 6, ((byte)((userId.getWacn() >> 16) & 0x0F)));            
        }
        else
        {
            setUnsignedShort(buffer, offset, userId.getRegionId());
        }
    }


    
    private static UserId getEUserId(byte[] buffer, int offset)
    {
        return new UserId(getUnsignedShort(buffer, offset) & 0x7FFF, getUnsignedShort(buffer, offset + 2), 
            getUnsignedShort(buffer, offset + 4), (getUnsignedInt(buffer, offset + 5) & 0x000FFFFF));
    }

    public static String toHexString(ByteBuffer bybuffer)
    {
        return toHexString(bybuffer, 0, getByteBufferLength(bybuffer));
    }

    private static int getByteBufferLength(ByteBuffer bybuffer) {

        int byteLen = bybuffer.limit();
        if((bybuffer.position() > 0) && (bybuffer.position() < bybuffer.limit()))
        {
            byteLen = bybuffer.position();
        }

        return byteLen;
    }

    public static String toHexString(ByteBuffer buffOne, ByteBuffer buffTwo)
    {
        int buffOneLen = getByteBufferLength(buffOne);
        int buffTwoLen = getByteBufferLength(buffTwo);
        
        byte[] hexArray = new byte[buffOneLen + buffTwoLen];
        System.arraycopy(buffOne.array(), 0, hexArray, 0, buffOneLen);
        System.arraycopy(buffTwo.array(), 0, hexArray, buffOneLen, buffTwoLen);
        
        return toHexString(hexArray);
    }

    public static String toHexString(ByteBuffer bybuffer,int start,int end)
    {
        int len = end - start;
        byte[] hexArray = new byte[len];
        System.arraycopy(bybuffer.array(), start, hexArray, 0, len);
        
        return toHexString(hexArray);
    }

    public static String toHexString(byte[] hexArray)
    {
        StringBuilder str = new StringBuilder();
        for(byte b : hexArray)
        {
            str.append(String.format("%02x", b));
        }
        
        return str.toString();
    }

    public static ResponderListEntry getResponderListEntry(BytePoolObject byteObject, int offset)
    {
        ResponderListEntry entry = new ResponderListEntry(byteObject, offset);  
        return entry;
    }
    
    public static void setResponderListEntry(BytePoolObject byteObject, int offset, ResponderListEntry entry)
    {
        int msgOffset = entry.getOffset();
        int msgEndOffset = msgOffset + entry.numBytesInMessage();
        
        int intOffset = offset;
        for(int ndx = msgOffset; ndx < msgEndOffset; ndx++, intOffset++)
        {
            ByteArrayHelper.setUnsignedByte(byteObject.getBuffer(), intOffset, (short)entry.getMsgBuffer()[ndx]);
        }
    }

    public static UserProvisionGroupListEntry getUserProvisionGroupListEntry(BytePoolObject byteObject, int offset)
    {
        UserProvisionGroupListEntry entry = new UserProvisionGroupListEntry(byteObject, offset);  
        return entry;
    }
    
    public static void setUserProvisionGroupListEntry(BytePoolObject byteObject, int offset, UserProvisionGroupListEntry entry)
    {
        int msgOffset = entry.getOffset();
        int msgEndOffset = msgOffset + entry.numBytesInMessage();
        
        int intOffset = offset;
        for(int ndx = msgOffset; ndx < msgEndOffset; ndx++, intOffset++)
        {
            ByteArrayHelper.setUnsignedByte(byteObject.getBuffer(), intOffset, (short)entry.getMsgBuffer()[ndx]);
        }
    }

    public static byte[] getByteArray(byte[] buffer, int offset, int length)
    {
        byte[] array = new byte[length];

        int i = 0;
        while(i < length)
        {
            if((offset + i) < buffer.length)
            {
                array[i] = buffer[offset + i];
            }
            else
            {
                break;
            }
            
            i++;
        }
        
        return array;
    }

    public static void setByteArray(byte[] buffer, int offset, int length, byte[] array)
    {

        for(int j = 0 ; j < length; j++)
        {
            if((offset + j) < buffer.length)
            {
                setUnsignedByte(buffer, offset + j, (short)0);
            }
            else
            {
                break;
            }
        }
        
        int i = 0;
        while(i < length)
        {
            if((offset + i) < buffer.length)
            {
                setUnsignedByte(buffer, offset + i, (short)array[i]);
            }
            else
            {
                break;
            }
            
            i++;
        }
        
        return;
    }
    
    /**
     * Get the BearerSpecificTimers from the buffer at the offset.
     *
     * @param buffer Buffer containing the timer bytes
     * @param offset Offset in the buffer to retrieve the timers from
     * @return BearerSpecificTimers retrieved from the buffer, or null for an unknown bearer id
     */
    public static BearerSpecificTimers getUnsignedBearerSpecificTimers(byte[] buffer, int offset) 
    {
    	BearerSpecificTimers timers = null;
    	
        if (getUnsignedByte(buffer, offset) == 1) 
        {
        	if(buffer[0] < 5)
        	{
        		timers = new BearerSpecificTimers((short)1, getUnsignedShort(buffer, offset+1), getUnsignedShort(buffer, offset+3), getUnsignedShort(buffer, offset+5),0);
        	}
        	else
        	{
        		timers = new BearerSpecificTimers((short)1, getUnsignedShort(buffer, offset+1), getUnsignedShort(buffer, offset+3), getUnsignedShort(buffer, offset+5),getUnsignedByte(buffer, offset+7));
        	}
        } 
        else if (getUnsignedByte(buffer, offset) == 2) 
        {
        	if(buffer[0] < 5)
        	{
        		timers = new BearerSpecificTimers((short)2, getUnsignedShort(buffer, offset+1), getUnsignedShort(buffer, offset+3), getUnsignedByte(buffer, offset+5),getUnsignedShort(buffer, offset+6));
        	}
        	else
        	{
        		timers = new BearerSpecificTimers((short)2, getUnsignedShort(buffer, offset+1), getUnsignedShort(buffer, offset+3), getUnsignedShort(buffer, offset+5),getUnsignedShort(buffer, offset+7),getUnsignedShort(buffer, offset+9),getUnsignedShort(buffer, offset+11),getUnsignedShort(buffer, offset+13),getUnsignedByte(buffer, offset+15) );
        	}        
        } 
        else if (getUnsignedByte(buffer, offset) == 4) 
        {        	
        	timers = new BearerSpecificTimers((short)4, getUnsignedShort(buffer, offset+1));        	
        } 
        
        return timers;

    }
    
    
    /**
     * Set the BearerSpecificTimers into the buffer at the offset.
     *
     * @param buffer Buffer to store the timer bytes into
     * @param offset Offset in the buffer to start storing the timers
     * @param timers The BearerSpecificTimers to set
     */
    public static void setUnsignedBearerSpecificTimers(byte[] buffer, int offset, BearerSpecificTimers timers) 
    {
        setUnsignedByte(buffer, offset, timers.getBearerId());
        
        if (timers.getBearerId() == 1) 
        {
            if (buffer[0] < 5){
                setUnsignedShort(buffer, offset + 1, timers.getHbTimerVal1());
                setUnsignedShort(buffer, offset + 3, timers.getHbTimerVal2());
                setUnsignedShort(buffer, offset + 5, timers.getHbTimerVal3());
                
            }
            else{
                setUnsignedShort(buffer, offset + 1, timers.getHbTimerVal1());
                setUnsignedShort(buffer, offset + 3, timers.getHbTimerVal2());
                setUnsignedShort(buffer, offset + 5, timers.getHbTimerVal3());
                setUnsignedByte(buffer, offset + 7, (short) timers.getHbTimerVal4());
            }
        } 
        else if (timers.getBearerId() == 2) 
        {
            if (buffer[0] < 5) {
                setUnsignedShort(buffer, offset + 1, timers.getHbTimerVal1());
                setUnsignedShort(buffer, offset + 3, timers.getHbTimerVal2());
                setUnsignedByte(buffer, offset + 5, (short)timers.getHbTimerVal3());
                if (buffer[0] >= 4) {
                    setUnsignedShort(buffer, offset + 6, timers.getHbTimerVal4());
                }
            } 
            else{
                setUnsignedShort(buffer, offset + 1, timers.getHbTimerVal1());
                setUnsignedShort(buffer, offset + 3, timers.getHbTimerVal2());
                setUnsignedShort(buffer, offset + 5, timers.getHbTimerVal3());
                setUnsignedShort(buffer, offset + 7, timers.getHbTimerVal4());
                setUnsignedShort(buffer, offset + 9, timers.getHbTimerVal5());
                setUnsignedShort(buffer, offset + 11, timers.getHbTimerVal6());
                setUnsignedShort(buffer, offset + 13, timers.getHbTimerVal7());
                setUnsignedByte(buffer, offset + 15, (short)timers.getHbTimerVal8());
            }
        } 
        else if(timers.getBearerId() == 4) 
        {
			setUnsignedShort(buffer, offset + 1, timers.getHbTimerVal1());
        }
        
        return;
    }

    public static LocationReport getLocationReport(byte[] buffer, int offset){
        
    	short formatindex = ByteArrayHelper.getUnsignedByte(buffer, offset);
    	
    	LocationReport report = null;
   
        if(formatindex == 11 ){ 		// GPS format
        	
        	byte[] gpsLocation = new byte[43];
        	System.arraycopy(buffer, offset+1, gpsLocation, 0, 43);
        	
        	report = new LocationReport(formatindex, gpsLocation);
        } 
        else if ((formatindex == 10)||(formatindex == 15)) { 		// LSAI format
        	
        	byte[] lsaidata = new byte[17];
        	System.arraycopy(buffer, offset+1, lsaidata, 0, 17);
        	
        	report = new LocationReport(formatindex, lsaidata);
        }
        	
        return report;

    }
    
    
    public static void setLocationReport(byte[] buffer, int offset, LocationReport report)
    {
    	if(report != null){
            setUnsignedByte(buffer, offset, report.getReportFormat());
            
            byte[] reportBytes = report.getGpsBytes(); 
            
            for(int i = 0; (i < reportBytes.length); i++)
            {
                setUnsignedByte(buffer, offset + i + 1, reportBytes[i]);
            }
    		
    	}
    }
  
    public static byte[] getGPSLocation(byte[] buffer, int offset, short reportFormat){
  
        byte[] gpslocation = new byte[0];
        
        if(reportFormat == 1){
            gpslocation = new byte[43];
            System.arraycopy(buffer, offset, gpslocation, 0, 43);
        }
        
        return gpslocation;
  
    }
  
    
    
    public static void setGPSLocation(byte[] buffer, int offset, byte[] gpsLocation){
        
    	if(gpsLocation != null){
    		if(gpsLocation[0] == 1){
    			 for(int i = 0; (i < gpsLocation.length); i++)
    		        {
    		            setUnsignedByte(buffer, offset + i, gpsLocation[i]);
    		        }	    			
    		}
    		
    	}
	
    }

    public static SubscriptionDataWithOptions[] getSubscriptionData(BytePoolObject byteObject, int offset, int numSubscriptionData)
    {
        final byte[] buffer = byteObject.getBuffer();
        final SubscriptionDataWithOptions[] subscriptions = new SubscriptionDataWithOptions[numSubscriptionData];
        
        for(int i = 0; i < numSubscriptionData; i++, offset += 2)
        {
            short node = getUnsignedByte(buffer,(offset + 0));
            short numSubscriptionOptions = getUnsignedByte(buffer,(offset + 1));
            
            subscriptions[i] = new SubscriptionDataWithOptions(node);
            
            for(int j = 0; j < numSubscriptionOptions; j++)
            {
                PresentityOptionData optionData = ByteArrayHelper.getPresentityOptionData(byteObject, (offset + 2));
                subscriptions[i].addOption(optionData);
                
                offset += optionData.length();
            }
        }
        
        return subscriptions;
    }
    
    public static int setSubscriptionData(BytePoolObject byteObject, int offset, SubscriptionDataWithOptions[] subscriptions)
    {
        final byte[] buffer = byteObject.getBuffer();
        
        for(int i = 0; i < subscriptions.length; i++, offset += 2){

            setUnsignedByte(buffer, (offset + 0), subscriptions[i].getNode());  //node
            setUnsignedByte(buffer, (offset + 1), (short)subscriptions[i].getOptions().size());  //num options

            for(PresentityOptionData optionData : subscriptions[i].getOptions()){
                
                ByteArrayHelper.setPresentityOptionData(byteObject, (offset + 2), optionData);
                
                offset += optionData.length();
            }
        }
        
        return offset;
    }
    
    public static AbstractPresentityData getPresentityData(BytePoolObject byteObject,
                                                          final int offset,
                                                          final short presentityType)
    {
        final byte[] buffer = byteObject.getBuffer();
        AbstractPresentityData presenceData = null;
        
        if(presentityType == 0)  //IPresence.TAG_NotifyData
        {
            GroupPresentityData groupPresentityData = 
                    new GroupPresentityData(get4ByteVoiceGroupId(buffer, offset + 0),
                                            getUnsignedShort(buffer, offset + 4),
                                            getUnsignedShort(buffer, offset + 6));
            presenceData = groupPresentityData;
            
            int numInterestedUes = groupPresentityData.getNumOfUEsConveyed();
            
            InterestedUEData[] interestedUEs = new InterestedUEData[numInterestedUes];
            
            int interestedUEdataOffset = offset + 8;
            
            for(int i = 0; i < numInterestedUes; i++){
                    
                interestedUEs[i] = new InterestedUEData(getUserId(buffer, interestedUEdataOffset + 0),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 9),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 10),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 11));
                interestedUEdataOffset += 12;
            }
            
            groupPresentityData.setInterestedUEData(interestedUEs);
            
        }
        else if(presentityType == 1)  //IPresence.TAG_AUNotificationData
        {
            presenceData = new UserPresentityData(getUserId(buffer, offset + 0),
                                                  getUnsignedByte(buffer, offset + 9),
                                                  getLocationReport(buffer, offset + 10));
        }
        else if(presentityType == 2)  //IPresence.TAG_AUNotificationDataWithType
        {
            presenceData = new UserPresentityDataWithType(getUserId(buffer, offset + 0),
                                                          getUnsignedByte(buffer, offset + 9),
                                                          getUnsignedByte(buffer, offset + 10),
                                                          getLocationReport(buffer, offset + 11));
        }
        else if(presentityType == 3)  //IPresence.TAG_GPAlertData
        {
            GroupPresentityAlertData groupPresentityAlertData = 
                new GroupPresentityAlertData(getUserId(buffer, offset + 0),
                                             getVini(buffer, offset + 9),
                                             getUnsignedByte(buffer, offset + 17),
                                             getLong(buffer, offset + 18),
                                             getUnsignedByte(buffer, offset + 26),
                                             getUnsignedByte(buffer, offset + 27),
                                             getUserId(buffer, offset + 28),
                                             get4ByteVoiceGroupId(buffer, offset + 37),
                                             getString(buffer, offset + 42, getUnsignedByte(buffer, offset + 41)));
                                                  
            presenceData = groupPresentityAlertData;
        }
        else if(presentityType == 4)  //IPresence.TAG_ExtendedNotifyData
        {
            GroupPresentityDataWithStamp groupPresentityDataWithStamp = 
                    new GroupPresentityDataWithStamp(get4ByteVoiceGroupId(buffer, offset + 0),
                                                     getUnsignedShort(buffer, offset + 4),
                                                     getUnsignedShort(buffer, offset + 6),
                                                     getUnsignedShort(buffer, offset + 8));
            presenceData = groupPresentityDataWithStamp;

            int numInterestedUes = groupPresentityDataWithStamp.getNumOfUEsConveyed();
            
            InterestedUEData[] interestedUEs = new InterestedUEData[numInterestedUes];
            
            int interestedUEdataOffset = offset + 10;
            
            for(int i = 0; i < numInterestedUes; i++){
                    
                interestedUEs[i] = new InterestedUEData(getUserId(buffer, interestedUEdataOffset + 0),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 9),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 10),
                                                        getUnsignedByte(buffer, interestedUEdataOffset + 11));
                interestedUEdataOffset += 12;
            }
            
            groupPresentityDataWithStamp.setInterestedUEs(interestedUEs);
        }
        else if(presentityType == 5)  //IPresence.TAG_AUNotificationDataWithOptions
        {
            final UserPresentityDataWithOptions userPresentityDataWithOptions = 
                new UserPresentityDataWithOptions(getUnsignedByte(buffer, offset + 0));

            presenceData = userPresentityDataWithOptions;
            
            short numPresentityOptions = getUnsignedByte(buffer, offset + 1);
            
            int presentityOptionsOffset = offset + 2;
            
            for(int i = 0; i < numPresentityOptions; i++){
                
                short nextOptionTag = getUnsignedByte(buffer, presentityOptionsOffset);
                    short nextOptionLength = getUnsignedByte(buffer, (presentityOptionsOffset + 1));
                    
                    if(nextOptionTag == 167)  //IPresence.SUBOPTIONTAG_AlertInfo
                    {
                        final AlertInfoOption alertOption = new AlertInfoOption(byteObject, presentityOptionsOffset);
                        final AlertOptionData alertOptionData = new AlertOptionData();
                        alertOptionData.setType(alertOption.getType());
                        alertOptionData.setTimeOfAlert(alertOption.getTime());
                        alertOptionData.setGroupId(alertOption.getAlertGroup());
                        alertOptionData.setClearerType(alertOption.getClearType());
                        alertOptionData.setClearUserId(alertOption.getClearUserId());
                        alertOptionData.setGroupAlias(alertOption.getGroupAlias());
                        
                        userPresentityDataWithOptions.addOption(alertOptionData);
                    }
                    else if(nextOptionTag == 168)  //IPresence.SUBOPTIONTAG_FreeString
                    {
                        final FreeStringOption freeStringOption = new FreeStringOption(byteObject, presentityOptionsOffset);
                        final FreeStringOptionData freeStringOptionData = new FreeStringOptionData();
                        freeStringOptionData.setFreeFormatString(freeStringOption.getFreeString());
                        
                        userPresentityDataWithOptions.addOption(freeStringOptionData);
                    }
                    else if(nextOptionTag == 150)  //IPresence.SUBOPTIONTAG_NotificationLocationInfo
                    {
                        final LocationReportOption locationOption = new LocationReportOption(byteObject, presentityOptionsOffset);
                        final LocationOptionData locationOptionData = new LocationOptionData();
                        locationOptionData.setLocationReport(locationOption.getLocationReport());
                        
                        userPresentityDataWithOptions.addOption(locationOptionData);
                    }
                    else if(nextOptionTag == 158)  //IPresence.SUBOPTIONTAG_PresencePublishInfo
                    {
                        final PrPublishOptionMsg presenceOption = new PrPublishOptionMsg(byteObject, presentityOptionsOffset);
                        final PresenceOptionData presenceOptionData = new PresenceOptionData();
                        presenceOptionData.setSystemPresenceCode(presenceOption.getPrimaryPresenceShortCode());
                        presenceOptionData.setEnterprisePresenceCode(presenceOption.getSecondaryPresenceShortCode());
                        
                        userPresentityDataWithOptions.addOption(presenceOptionData);
                    }
                    else if(nextOptionTag == 169)  //IPresence.SUBOPTIONTAG_PresentityItem
                    {
                        PresentityOptionData presentityOptionData = getPresentityOptionData(byteObject, presentityOptionsOffset);
                        
                        userPresentityDataWithOptions.addOption(presentityOptionData);
                    }
                    
                    presentityOptionsOffset += nextOptionLength;
            }
        }
       
        return presenceData;
    }
    
    private static PresentityOptionData getPresentityOptionData(BytePoolObject byteObject, int offset)
    {
        final PresentityIdOption presentityOption = 
            new PresentityIdOption(byteObject, offset);
        final PresentityOptionData presentityOptionData = new PresentityOptionData();
        final short presentityType = presentityOption.getPresentityType();
        
        presentityOptionData.setType(presentityType);
        
        if(presentityType == 0)  //IPresence.VALUE_UserIDType
        {
            presentityOptionData.setPresentity(presentityOption.getPresentityUID());
        }
        else if(presentityType == 1)  //IPresence.VALUE_VINIType
        {
            presentityOptionData.setPresentity(presentityOption.getPresentityVini());
        }
        else if(presentityType == 2)  //IPresence.VALUE_IPV4AddressType
        {
            presentityOptionData.setPresentity(presentityOption.getPresentityIPv4());
        }
        else if(presentityType == 3)  //IPresence.VALUE_IPV6AddressType
        {
            presentityOptionData.setPresentity(presentityOption.getPresentityIPv6());
        }
        else if(presentityType == 4)  //IPresence.VALUE_VoiceGroupIDType
        {
            presentityOptionData.setPresentity(presentityOption.getPresentityGroup());
        }  
        
        return presentityOptionData;
    }
    
    public static void setPresentityData(BytePoolObject byteObject,
                                         final int offset,
                                         AbstractPresentityData presenceObject)
    {
        final byte[] buffer = byteObject.getBuffer();
        final long presenceType = presenceObject.getType();
        
        if(presenceType == 0)  //IPresence.TYPE_NotifyData
        {
            final GroupPresentityData groupPresentityData = (GroupPresentityData)presenceObject;
            
            set4ByteVoiceGroupId(buffer, offset + 0, groupPresentityData.getVoiceGroupId());
            setUnsignedShort(buffer, offset + 4, groupPresentityData.getTotalNumOfUEs());
            setUnsignedShort(buffer, offset + 6, groupPresentityData.getNumOfUEsConveyed());
            
            final InterestedUEData[] interestedUEs = groupPresentityData.getInterestedUEs();
            int interestedUEDataOffset = offset + 8;
            
            for(InterestedUEData interestedUE : interestedUEs){
                
                setUserId(buffer, interestedUEDataOffset + 0, interestedUE.getUserId(), true);
                setUnsignedByte(buffer, interestedUEDataOffset + 9, interestedUE.getPresenceShortCode());
                setUnsignedByte(buffer, interestedUEDataOffset + 10, interestedUE.getSupervisorFlags());
                setUnsignedByte(buffer, interestedUEDataOffset + 11, interestedUE.getChangeType());
                
                interestedUEDataOffset += 12;
            }
        }
        else if(presenceType == 1)  //IPresence.TYPE_AUNotificationData
        {
            final UserPresentityData userPresentityData = (UserPresentityData)presenceObject;
            final LocationReport locationReport = userPresentityData.getLocationReport();
            
            setUserId(buffer, offset + 0, userPresentityData.getUserId(), true);
            setUnsignedByte(buffer, offset + 9, userPresentityData.getPresenceShortCode());
            if(locationReport != null){
                setLocationReport(buffer, offset + 10, locationReport);
            }
        }
        else if(presenceType == 2)  //IPresence.TYPE_AUNotificationDataWithType
        {
            final UserPresentityDataWithType userPresentityDataWithType = (UserPresentityDataWithType)presenceObject;
            final LocationReport locationReport = userPresentityDataWithType.getLocationReport();
            
            setUserId(buffer, offset + 0, userPresentityDataWithType.getUserId(), true);
            setUnsignedByte(buffer, offset + 9, userPresentityDataWithType.getPresenceShortCode());
            setUnsignedByte(buffer, offset + 10, userPresentityDataWithType.getUeType());
            if(locationReport != null){
                setLocationReport(buffer, offset + 11, locationReport);
            }
        }
        else if(presenceType == 3)  //IPresence.TYPE_GPAlertData
        {
            final GroupPresentityAlertData groupPresentityAlertData = (GroupPresentityAlertData)presenceObject;
            
            setUserId(buffer, offset + 0, groupPresentityAlertData.getDelcaringUserId(), true);
            setVini(buffer, offset + 9, groupPresentityAlertData.getDeclaringVini());
            setUnsignedByte(buffer, offset + 17, groupPresentityAlertData.getGroupPresence());
            setLong(buffer, offset + 18, groupPresentityAlertData.getTimeOfDeclaration());
            setUnsignedByte(buffer, offset + 26, groupPresentityAlertData.getGroupEmergencyStatus());
            setUnsignedByte(buffer, offset + 27, groupPresentityAlertData.getClearerType());
            setUserId(buffer, offset + 28, groupPresentityAlertData.getClearerUserId(), true);
            set4ByteVoiceGroupId(buffer, offset + 37, groupPresentityAlertData.getGroupId());
            setUnsignedByte(buffer, offset + 41, (short)groupPresentityAlertData.getGroupAliasLength());
            setString(buffer, offset + 42, groupPresentityAlertData.getGroupAlias(), groupPresentityAlertData.getGroupAliasLength());
        }
        else if(presenceType == 4)  //IPresence.TYPE_ExtendedNotifyData
        {
            final GroupPresentityDataWithStamp groupPresentityDataWithStamp = 
                (GroupPresentityDataWithStamp)presenceObject;
            
            set4ByteVoiceGroupId(buffer, offset + 0, groupPresentityDataWithStamp.getVoiceGroupId());
            setUnsignedShort(buffer, offset + 4, groupPresentityDataWithStamp.getTransactionStamp());
            setUnsignedShort(buffer, offset + 6, groupPresentityDataWithStamp.getTotalNumOfUEs());
            setUnsignedShort(buffer, offset + 8, groupPresentityDataWithStamp.getNumOfUEsConveyed());
            
            final InterestedUEData[] interestedUEs = groupPresentityDataWithStamp.getInterestedUEs();
            int interestedUEDataOffset = offset + 10;
            
            for(InterestedUEData interestedUE : interestedUEs){

                setUserId(buffer, interestedUEDataOffset + 0, interestedUE.getUserId(), true);
                setUnsignedByte(buffer, interestedUEDataOffset + 9, interestedUE.getPresenceShortCode());
                setUnsignedByte(buffer, interestedUEDataOffset + 10, interestedUE.getSupervisorFlags());
                setUnsignedByte(buffer, interestedUEDataOffset + 11, interestedUE.getChangeType());
                
                interestedUEDataOffset += 12;
            }
        }
        else if(presenceType == 5)  //IPresence.TYPE_AUNotificationDataWithOptions
        {
            final UserPresentityDataWithOptions userPresentityDataWithOptions = 
                (UserPresentityDataWithOptions)presenceObject;
                
            setUnsignedByte(buffer, offset + 0, userPresentityDataWithOptions.getUeType());
            setUnsignedByte(buffer, offset + 1, (short)userPresentityDataWithOptions.getOptions().size());
            
            int presentityOptionOffset = offset + 2;
            
            for(IPresentityOptionData optionData : userPresentityDataWithOptions.getOptions()){
                
                final IPresentityOptionData.OptionType optionType = optionData.getOptionType();
                int numOptionBytes = 0;
                
                if(optionType.equals(IPresentityOptionData.OptionType.ALERT_INFO)){
                    
                    final AlertInfoOption option = new AlertInfoOption(byteObject, presentityOptionOffset);
                    final AlertOptionData alertOptionData = (AlertOptionData)optionData;
                    
                    option.setType(alertOptionData.getType());
                    option.setTime(alertOptionData.getTimeOfAlert());
                    option.setAlertGroup(alertOptionData.getGroupId());
                    option.setClearType(alertOptionData.getClearerType());
                    option.setClearerUserId(alertOptionData.getClearUserId());
                    option.setGroupAliasLength((short)alertOptionData.getGroupAliasLength());
                    option.setGroupAlias(alertOptionData.getGroupAlias());
                    
                    numOptionBytes = option.numBytesInMessage();
                }
                else if(optionType.equals(IPresentityOptionData.OptionType.FREE_STRING)){

                    final FreeStringOption option = new FreeStringOption(byteObject, presentityOptionOffset);
                    final FreeStringOptionData freeStringOptionData = (FreeStringOptionData)optionData;

                    option.setFreeString(freeStringOptionData.getFreeFormatString());
                    
                    numOptionBytes = option.numBytesInMessage();
                }
                else if(optionType.equals(IPresentityOptionData.OptionType.LOCATION)){
                    
                    final LocationReportOption option = new LocationReportOption(byteObject, presentityOptionOffset);
                    final LocationOptionData locationOptionData = (LocationOptionData)optionData;
                    
                    option.setLocationReport(locationOptionData.getLocationReport());
                    
                    numOptionBytes = option.numBytesInMessage();
                }
                else if(optionType.equals(IPresentityOptionData.OptionType.PRESENCE)){
                    
                    final PrPublishOptionMsg option = new PrPublishOptionMsg(byteObject, presentityOptionOffset);
                    final PresenceOptionData presenceOptionData = (PresenceOptionData)optionData;
                    
                    option.setPrimaryPresenceShortCode(presenceOptionData.getSystemPresenceCode());
                    option.setSecondaryPresenceShortCode(presenceOptionData.getEnterprisePresenceCode());
                    
                    numOptionBytes = option.numBytesInMessage();
                }
                else if(optionType.equals(IPresentityOptionData.OptionType.PRESENTITY)){

                    final PresentityIdOption presentityIdOption = 
                        setPresentityOptionData(byteObject, presentityOptionOffset, (PresentityOptionData)optionData);

                    numOptionBytes = presentityIdOption.numBytesInMessage();
                }
                
                presentityOptionOffset += numOptionBytes;
            }
        }
    }
    
    private static PresentityIdOption setPresentityOptionData(BytePoolObject byteObject,
                                                              int offset,
                                                              PresentityOptionData presentityOptionData)
    {
        final PresentityIdOption presentityIdOption = 
            new PresentityIdOption(byteObject, offset);
        final short presentityType = presentityOptionData.getType();
        final Object presentity = presentityOptionData.getPresentity();

        presentityIdOption.setPresentityType(presentityType);
        
        if(presentityType == 0)  //IPresence.VALUE_UserIDType
        {
            presentityIdOption.setPresentityUID((UserId)presentity);
        }
        else if(presentityType == 1)  //IPresence.VALUE_VINIType
        {
            presentityIdOption.setPresentityVini((Vini)presentity);
        }
        else if(presentityType == 2)  //IPresence.VALUE_IPV4AddressType
        {
            presentityIdOption.setPresentityIPv4((byte[])presentity);
        }
        else if(presentityType == 3)  //IPresence.VALUE_IPV6AddressType
        {
            presentityIdOption.setPresentityIPv6((byte[])presentity);
        }
        else if(presentityType == 4)  //IPresence.VALUE_VoiceGroupIDType
        {
            presentityIdOption.setPresentityGroup((VoiceGroupId)presentity);
        }
        
        return presentityIdOption;
    }
    
    public static PresenceStatusMessage[] getPresenceStatusMessages(byte[] buffer,
                                                                    int numMessages,
                                                                    int offset)
    {
        final PresenceStatusMessage[] presenceStatusMessages =
            new PresenceStatusMessage[numMessages];
            
        for(int i = 0; i < numMessages; i++){
            
            //presence status messages are formatted as follows:
            //offset + 0 == Status Message ID (1 byte)
            //offset + 1 == Linked Presence Message ID (1 byte)
            //offset + 2 == number of message bytes (1 byte)
            //offset + 3 == message string, followed by one terminating byte
            short statusLength = getUnsignedByte(buffer, offset + 2);
            
            short statusMessageId = getUnsignedByte(buffer, offset);
            short linkedMessageId = getUnsignedByte(buffer, offset+1);
            offset = offset + 3;
            String statusMessage = getString(buffer, offset, statusLength);
            
            presenceStatusMessages[i] = 
                new PresenceStatusMessage(statusMessageId, linkedMessageId, statusMessage);
                
            offset = offset + statusLength + 1;
        }
        
        return presenceStatusMessages;
    }
    
    public static void setPresenceStatusMessages(byte[] buffer,
                                                 int offset,
                                                 PresenceStatusMessage[] presenceStatusMessages)
    {
       for(PresenceStatusMessage statusMessage : presenceStatusMessages){
            
            short statusLength = (short)statusMessage.getStatusMessage().length();
            
            setUnsignedByte(buffer, offset, statusMessage.getStatusMessageId());
            setUnsignedByte(buffer, offset+1, statusMessage.getLinkedPresenceMessageId());
            setUnsignedByte(buffer, offset+2, statusLength);
            offset = offset + 3;
            setString(buffer, offset, statusMessage.getStatusMessage(), statusLength);
                
            offset = offset + statusLength + 1;
        } 
    }

    public static PatchSimuselectEntity[] getPatchSimuSelectEntities(byte[] buffer, int offset, int numEntities){

        PatchSimuselectEntity[] simuselectEntities = new PatchSimuselectEntity[numEntities];
        short simuselectObjectType = 1;
        
        for(int ndx = 0; ndx < simuselectEntities.length; ndx++){
            
            simuselectObjectType = getUnsignedByte(buffer, offset);
            
            if(simuselectObjectType == 1){
                
                simuselectEntities[ndx] = 
                    new PatchSimuselectEntity(simuselectObjectType, getUserId(buffer, offset+1));
            }
            else if(simuselectObjectType == 3){

                simuselectEntities[ndx] = 
                    new PatchSimuselectEntity(simuselectObjectType, getUserId(buffer, offset+1));
            }
            else if(simuselectObjectType == 2){

                simuselectEntities[ndx] = 
                    new PatchSimuselectEntity(simuselectObjectType, get4ByteVoiceGroupId(buffer, offset+1));
            }
            
            offset += simuselectEntities[ndx].getLength();
        }
        
        return simuselectEntities;
    }

    public static int setPatchSimuSelectEntities(byte[] buffer, int offset, PatchSimuselectEntity[] simuselectEntities){

        for(PatchSimuselectEntity simuselectObject : simuselectEntities){
            
            setUnsignedByte(buffer, offset, simuselectObject.getType());  //simuselect objectType
            
            if(simuselectObject.getType() == 1){

                setUserId(buffer, offset+1, simuselectObject.getUserId(), false);
            }
            else if(simuselectObject.getType() == 3){

                setUserId(buffer, offset+1, simuselectObject.getUserId(), true);
            }
            else if(simuselectObject.getType() == 2){

                set4ByteVoiceGroupId(buffer, offset+1, simuselectObject.getVoiceGroupId());
            }
            
            offset += simuselectObject.getLength();
        }
        
        return offset;
    }

    public static PatchSimuselectEntity[] getConsolePatchSimuSelectEntities(byte[] buffer, int offset, int numEntities){

        PatchSimuselectEntity[] simuselectEntities = new PatchSimuselectEntity[numEntities];
        short simuselectObjectType = 1;
        
        for(int ndx = 0; ndx < simuselectEntities.length; ndx++){
            
            simuselectObjectType = getUnsignedByte(buffer, offset);
            
            if((simuselectObjectType == 1) || (simuselectObjectType == 3)){
                
                simuselectEntities[ndx] = 
                    new PatchSimuselectEntity(simuselectObjectType, getUserId(buffer, offset +1));
            }
            else if(simuselectObjectType == 2){

                simuselectEntities[ndx] = 
                    new PatchSimuselectEntity(simuselectObjectType, new VoiceGroupId(getUnsignedShort(buffer, offset +1)));
            }
            
            offset += 10;
        }
        
        return simuselectEntities;
    }

    public static int setConsolePatchSimuSelectEntities(byte[] buffer, int offset, PatchSimuselectEntity[] simuselectEntities){

        for(PatchSimuselectEntity simuselectObject : simuselectEntities){
            
            if((simuselectObject.getType() == 1) || (simuselectObject.getType() == 3)){

                setUnsignedByte(buffer, offset, (short)1);  //simuselect objectType
                setUserId(buffer, offset+1, simuselectObject.getUserId(), true);
            }
            else if(simuselectObject.getType() == 2){
            
                setUnsignedByte(buffer, offset, (short)2);  //simuselect objectType
                setUnsignedShort(buffer, offset+1, (int)simuselectObject.getVoiceGroupId().getVoiceGroupId());
            }
            
            offset += 10;
        }
        
        return offset;
    }

    public static Cell getLSAI(byte[] buffer, int offset, int length, short formatType){

        return new Cell(formatType, getByteArray(buffer, offset, length)); 
    }
    
    public static void setLSAI(byte[] buffer, int offset, Cell lsaiData){

        ByteArrayHelper.setByteArray(buffer, offset, lsaiData.length(), lsaiData.getAirLinkBytes());
    }
  
    public static int getMCC(byte[] buffer, int offset, int lsaiLen){

        int cellDataByteIndex = 0;
        int mcc = 0;
        
        if(lsaiLen >= (cellDataByteIndex + 2))
        {
            mcc = getUnsignedShort(buffer, offset + cellDataByteIndex);
        }
        
        return mcc;        
    }
    
    public static void setMCC(byte[] buffer, int offset, int mcc){

        setUnsignedShort(buffer, offset, mcc);
    }

    public static int getMNC(byte[] buffer, int offset, int lsaiLen){

        int cellDataByteIndex = 2;
        int mnc = 0;
        
        if(lsaiLen >= (cellDataByteIndex + 2))
        {
            mnc = getUnsignedShort(buffer, (offset + cellDataByteIndex));
        }
        
        return mnc;        
    }
    
    public static void setMNC(byte[] buffer, int offset, int mnc){

        setUnsignedShort(buffer, offset + 2, mnc);
    }

    public static int getLAC(byte[] buffer, int offset, int lsaiLen){

        int cellDataByteIndex = 4;
        int lac = 0;
        
        if(lsaiLen >= (cellDataByteIndex + 2))
        {
            lac = getUnsignedShort(buffer, (offset + cellDataByteIndex));
        }
        
        return lac;        
    }
    
    public static void setLAC(byte[] buffer, int offset, int lac){

        setUnsignedShort(buffer, offset + 4, lac);
    }

    public static int getCI(byte[] buffer, int offset, int lsaiLen){

        int cellDataByteIndex = 6;
        int ci = 0;
        
        if(lsaiLen >= (cellDataByteIndex + 2))
        {
            ci = getUnsignedShort(buffer, (offset + cellDataByteIndex));
        }
        
        return ci;        
    }
    
    public static void setCI(byte[] buffer, int offset, int ci){

        setUnsignedShort(buffer, offset + 6, ci);
    }
    
}
