/*
 * Wraps a preferred-site lock option made of a 7-byte fixed part and a list of sites. The fixed
 * part holds the option id, a 2-byte payload length, a 2-byte voice group id, a one-byte site id
 * and a one-byte count. The preferred sites follow as text taking two bytes per site. The count
 * byte sizes the string written and read and the value from numBytesInMessage, so it must be set
 * before setPreferredSite.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T12] Preferred Site Lock</b><br> 
 * This option is used to lock a VNI to a set of preferred sites on a per talkgroup basis.
 *  
 */
public class PersonalityOptionPreferredSite extends AbstractPersonalityOption {

    private static final short OPTION_ID = 12;
    private static final int MSG_LENGTH = 7;
    private static final int PAYLOAD_LENGTH_OFFSET = 1;
    private static final int PAYLOAD_LENGHT_LENGTH = 2;
    /**
     * The voice group id here is a 2-byte unsigned short at bytes 3 and 4, not the 4-byte
     * VoiceGroupId form.
     */
    private static final int VOICE_GROUP_ID_OFFSET = 3;
    private static final int VOICE_GROUP_ID_LENGTH = 2;
    private static final int SITE_ID_OFFSET = 5;
    private static final int SITE_ID_LENGTH = 1;
    private static final int NUMBER_PREFERRED_SITES_OFFSET = 6;
    private static final int NUMBER_PREFERRED_SITES_LENGTH = 1;    
    private static final int PREFERRED_SITES_OFFSET = 7;
    private static final int PREFERRED_SITES_LENGTH = 0;
    private static final long serialVersionUID = 1L;
    
    public PersonalityOptionPreferredSite(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    public void setPayloadLenght(int payloadLenght) {
        // The payload length is stored exactly as given; nothing here computes it from the count.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + PAYLOAD_LENGTH_OFFSET, payloadLenght);
    }

    public int getPayloadLenght() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + PAYLOAD_LENGTH_OFFSET);        
    }

    public void setVoiceGroupID(int voiceGroupId) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + VOICE_GROUP_ID_OFFSET, voiceGroupId);        
    }

    public int getVoiceGroupId() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + VOICE_GROUP_ID_OFFSET);        
    }

    public void setSiteId(short siteId) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + SITE_ID_OFFSET, siteId);
    }

    public short getSiteId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + SITE_ID_OFFSET);        
    }

    public void setNumberPreferredSites(short numPreferedSites) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + NUMBER_PREFERRED_SITES_OFFSET, numPreferedSites);        
    }

    public short getNumberPreferredSites() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + NUMBER_PREFERRED_SITES_OFFSET);        
    }

    public void setPreferredSite(String site) {
        // The width comes from the count byte already in the buffer, so 3 sites give 6 bytes at
        // offsets 7 to 12. A count of 0 gives width 0, and a null site leaves the buffer
        // unchanged.
        int strLenght = getNumberPreferredSites()*2 ; //get the string length
        if (null != site) {
            ByteArrayHelper.setString(getMsgBuffer(), getOffset()
                    + PREFERRED_SITES_OFFSET, site,
                    strLenght);
        }
    }

    public String getPreferredSite() {
        // Uses the same count-based width, so changing the count after writing changes how many
        // bytes come back.
        int strLenght = getNumberPreferredSites()*2 ; //get the string length
        return ByteArrayHelper.getString(getMsgBuffer(), getOffset()
                + PREFERRED_SITES_OFFSET, strLenght);
    }

    /**
     * For example, 3 preferred sites give 7 + 6 = 13 bytes. The payload length field plays no part
     * in this size.
     */
    @Override
    public int numBytesInMessage() {
        // Returns the 7-byte fixed part plus 2 bytes per preferred site.
        return MSG_LENGTH + getNumberPreferredSites() * 2;
    }
}
