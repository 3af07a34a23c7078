/*
 * Reads and writes a registration option held in a pooled byte buffer at a given offset: an
 * emergency-behavior byte, then the selected, default-emergency, P1 and P2 voice group ids, then a
 * variable-length run of P3 group ids. Each id is 3 bytes short form, 4 when the protocol version
 * read from the buffer is 3 or more, or 7 when an older id is in long form. Every later field's
 * position adds the extra bytes of all earlier ids, so the private extra-byte helpers call one
 * another in a chain. The P3 count is derived from the option length, so setAllVoiceGroups writes
 * the fixed ids before it sets that length and the P3 entries.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Collections;

public class RegOptionExplicitScan extends AbstractRegMsg {

    private static final long serialVersionUID = 3022708703426046940L;


    /**
     * Offsets are relative to the option start and assume every earlier id is short form; the
     * getters add the earlier ids' extra bytes at run time.
     */
    private static final int SELECTED_GROUP_ID_OFFSET = 3;

    private static final int SELECTED_GROUP_ID_LENGTH = 3;

    private static final int EMERGENCY_BEHAVIOR_OFFSET = 2;

    private static final int EMERGENCY_BEHAVIOR_LENGTH = 1;

    private static final int DEF_EM_GROUP_ID_OFFSET = 6;

    private static final int DEF_EM_GROUP_ID_LENGTH = 3;

    private static final int P1_GROUP_ID_OFFSET = 9;

    private static final int P1_GROUP_ID_LENGTH = 3;

    private static final int P2_GROUP_ID_OFFSET = 12;

    private static final int P2_GROUP_ID_LENGTH = 3;

    private static final int P3_GROUP_ID_OFFSET = 15;

    private static final int P3_GROUP_ID_LENGTH = 3;

    /**
     * Byte just past a short-form P2 id, so it is both the start of the P3 list and the size of
     * the option when it has no P3 groups and only short ids.
     */
    private static final int MSG_LENGTH = 15;


    /**
     * Codes stored in the unsigned byte at EMERGENCY_BEHAVIOR_OFFSET.
     */
    public static final short EMERGENCY_BEHAVIOR_NONE = 0;
    public static final short EMERGENCY_BEHAVIOR_ALARM_PLUS_DEFAULT = 1;
    public static final short EMERGENCY_BEHAVIOR_ALARM_PLUS_SELECT = 2;
    public static final short EMERGENCY_BEHAVIOR_DEFAULT_ONLY = 3;
    public static final short EMERGENCY_BEHAVIOR_SELECT_ONLY = 4;

    private static final short MESSAGE_ID = 152;

    public RegOptionExplicitScan(BytePoolObject bpo) {
        this(bpo, 0);
    }

    /**
     * The offset is where the option starts in the pooled buffer, and every accessor adds it to
     * its field offset.
     */
    public RegOptionExplicitScan(BytePoolObject bpo, int offset) {
        super(bpo, MESSAGE_ID, offset);

    }

    /**
     * Get the number of bytes in the message.
     *
     * @return the message length in bytes
     */
    @Override
    public int numBytesInMessage() {
        // Example: version 2 with short ids and two P3 groups gives 15 + 0 + 0 + 0 + 0 + 2 * 3 =
        // 21; version 3 gives 15 + 1 + 1 + 1 + 1 + 2 * 4 = 27. P3 entries are sized from the
        // selected id's extra bytes.
        return MSG_LENGTH
                + getSelectedGroupExtraBytes()
                + getEmergencyGroupExtraBytes()
                + getP1GroupExtraBytes()
                + getP2GroupExtraBytes()
                + getNumberOfP3Groups() * (3 + getSelectedGroupExtraBytes());
    }
    
    /**
     * Width of one id, decided only by the protocol version and, below version 3, by the selected
     * id's long-form flag; setP3Groups uses it as the stride.
     */
    public int getVoiceGroupLength() {

        if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
            return 4;
        } else if (ByteArrayHelper.isLongForm(getMsgBuffer(), super.getOffset() + SELECTED_GROUP_ID_OFFSET)) {
            return 7;
        } else
            return 3;

    }

    /**
     * Extra bytes beyond the 3-byte short form for the id at an absolute buffer offset: 1 from
     * version 3 onward, 4 for an older long-form id, otherwise 0.
     */
    private int vgIdExtraBytes(int offset) {
        if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
            return 1;
        } else if (isVgIdLongForm(offset)) {
            return 4;
        } else
            return 0;
    }

    /**
     * The offset is absolute within the buffer, not relative to the option.
     */
    public boolean isVgIdLongForm(int offset) {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), offset);
    }

    public short getDefaultEmergencyBehavior() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + EMERGENCY_BEHAVIOR_OFFSET);
    }

    public void setDefaultEmergencyBehavior(short defaultEmergencyBehavior) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + EMERGENCY_BEHAVIOR_OFFSET, defaultEmergencyBehavior);
    }

    /**
     * The selected id comes first among the ids, so its offset never shifts; only its width
     * depends on the version.
     */
    public VoiceGroupId getSelectedGroupId() {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET);
    	} else {
    		return ByteArrayHelper.getVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET);
    	}
    }

    public void setSelectedGroupId(VoiceGroupId selectedGroupId) {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET, selectedGroupId);
    	} else {
    		ByteArrayHelper.setVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET, selectedGroupId);
    	}
        
    }

    /**
     * Shifted by the selected id's extra bytes; for example, a long-form selected id below version
     * 3 moves this id from 6 to 10.
     */
    public VoiceGroupId getDefaultEmergencyGroupId() {
        int sgegb = getSelectedGroupExtraBytes();
        if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
        	return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET + sgegb);
        } else {
        	return ByteArrayHelper.getVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET + sgegb);
        }
    }

    public void setDefaultEmergencyGroupId(VoiceGroupId defaultEmergencyGroupId) {
        int sgegb = getSelectedGroupExtraBytes();
        if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
        	ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET + sgegb, defaultEmergencyGroupId);
        } else {
        	ByteArrayHelper.setVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET + sgegb, defaultEmergencyGroupId);
        }
    }

    /**
     * For example, at version 3 this reads at 9 + 1 + 1 = 11 past the option start.
     */
    public VoiceGroupId getP1GroupId() {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes());
    	} else {
    		return ByteArrayHelper.getVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes());
    	}
    }

    public void setP1GroupId(VoiceGroupId p1GroupId) {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes(), p1GroupId);
    	} else {
    		ByteArrayHelper.setVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes(), p1GroupId);
    	}
    }

    public VoiceGroupId getP2GroupId() {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes());
    	} else {
    		return ByteArrayHelper.getVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes());
    	}
    }

    public void setP2GroupId(VoiceGroupId p2GroupId) {
    	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
    		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes(), p2GroupId);
    	} else {
    		ByteArrayHelper.setVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET + getSelectedGroupExtraBytes()
                    + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes(), p2GroupId);
    	}
    }


    /**
     * Walks from the P3 start and steps 3 plus that entry's own extra bytes, so short and
     * long-form entries can be mixed below version 3. The count comes from the option length
     * through getNumberOfP3Groups.
     */
    public VoiceGroupId[] getP3Groups() {
        int group_id_offset = getP3GroupsOffset();

        int number_of_groups = getNumberOfP3Groups();

        VoiceGroupId[] tempArray = new VoiceGroupId[number_of_groups];

        for (int index = 0; index < number_of_groups; index++) {
        	if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
        		tempArray[index] = ByteArrayHelper.get4ByteVoiceGroupId(this, group_id_offset);
        	} else {
        		tempArray[index] = ByteArrayHelper.getVoiceGroupId(this, group_id_offset);
        	}
            group_id_offset = group_id_offset + 3 + vgIdExtraBytes(group_id_offset);
        }
        return tempArray;
    }

    /**
     * Writes entries at a fixed stride of getVoiceGroupLength and leaves the option length
     * unchanged, so the caller must update it, as setAllVoiceGroups does.
     */
    public void setP3Groups(VoiceGroupId[] p3GroupIds) {

        int group_id_offset = getP3GroupsOffset();

        for (int index = 0; index < p3GroupIds.length; index++) {
            if (AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 3) {
            	ByteArrayHelper.set4ByteVoiceGroupId(this, group_id_offset
                        + (getVoiceGroupLength() * index), p3GroupIds[index]);
            } else {
            	ByteArrayHelper.setVoiceGroupId(this, group_id_offset
                        + (getVoiceGroupLength() * index), p3GroupIds[index]);
            }
        }

    }

    /**
     * Root of the offset chain: each later helper recomputes all earlier extras, so changing one
     * id's width moves every field after it.
     */
    private int getSelectedGroupExtraBytes() {
        return vgIdExtraBytes(super.getOffset() + SELECTED_GROUP_ID_OFFSET);
    }

    private int getEmergencyGroupExtraBytes() {
        return vgIdExtraBytes(super.getOffset() + DEF_EM_GROUP_ID_OFFSET + getSelectedGroupExtraBytes());
    }

    private int getP1GroupExtraBytes() {
        return vgIdExtraBytes(super.getOffset() + P1_GROUP_ID_OFFSET + getSelectedGroupExtraBytes() + getEmergencyGroupExtraBytes());
    }

    private int getP2GroupExtraBytes() {
        return vgIdExtraBytes(super.getOffset() + P2_GROUP_ID_OFFSET + getSelectedGroupExtraBytes() + getEmergencyGroupExtraBytes()
                + getP1GroupExtraBytes());
    }

    /**
     * Entry width is taken from the first P3 slot. Trace at version 3 with option length 27: (27 -
     * 1 - 16) / 4 = 2. Below version 3 with short ids and length 21: (21 - 1 - 12) / 3 = 2. An
     * option length of 10 or less at version 2 gives a negative count, and getP3Groups then throws
     * NegativeArraySizeException.
     */
    private int getNumberOfP3Groups() {
        return (getOptionLength() - 1 - getNonP3GroupLength()) / (P3_GROUP_ID_LENGTH + vgIdExtraBytes(getP3GroupsOffset()));
    }

    /**
     * return the length of the message up to, but not including, the first P3
     * group id.
     */
    private int getNonP3GroupLength() {
        // 12 short-form bytes plus the four fixed ids' extras; with the -1 in getNumberOfP3Groups,
        // this leaves only P3 bytes to divide.
        return 12 + getSelectedGroupExtraBytes() + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes()
                + getP2GroupExtraBytes();
    }

    /**
     * Absolute buffer position of the first P3 id: the option offset, 15, and the extras of the
     * four fixed ids.
     */
    private int getP3GroupsOffset() {
        return super.getOffset() + MSG_LENGTH + getSelectedGroupExtraBytes() + getEmergencyGroupExtraBytes()
                + getP1GroupExtraBytes() + getP2GroupExtraBytes();
    }


    /**
     * Order is selected, default emergency, P1, P2, then P3, the same order setAllVoiceGroups
     * expects.
     */
    public VoiceGroupId[] getAllVoiceGroups() {

        ArrayList<VoiceGroupId> l = new ArrayList<VoiceGroupId>();

        l.add(getSelectedGroupId());
        l.add(getDefaultEmergencyGroupId());
        l.add(getP1GroupId());
        l.add(getP2GroupId());

        Collections.addAll(l, getP3Groups());

        return l.toArray(new VoiceGroupId[l.size()]);
    }

    /**
     * ids needs at least four entries, or an ArrayIndexOutOfBoundsException is thrown. The fixed
     * ids are written first because the extra-byte helpers read long-form flags from the bytes
     * just written.
     */
    public void setAllVoiceGroups(VoiceGroupId[] ids) {
        setSelectedGroupId(ids[0]);
        setDefaultEmergencyGroupId(ids[1]);
        setP1GroupId(ids[2]);
        setP2GroupId(ids[3]);

        // set option length
        int op_length = 15 + getSelectedGroupExtraBytes() + getEmergencyGroupExtraBytes() + getP1GroupExtraBytes()
                + getP2GroupExtraBytes();

        // Set now so the option is complete even when ids holds no P3 groups.
        setOptionLength(op_length);

        if (ids.length > 4) {
            int numVgs = ids.length - 4;

            VoiceGroupId[] p3Vgs = new VoiceGroupId[numVgs];

            for (int i = 4, j = 0; i < ids.length; i++, j++) {
                p3Vgs[j] = ids[i];
            }

            setP3Groups(p3Vgs);
            // For example, two P3 ids at version 3 give 19 + 2 * 4 = 27, which getNumberOfP3Groups
            // reads back as 2.
            setOptionLength(op_length + (numVgs * (3 + getSelectedGroupExtraBytes())));
        }

    }
}
