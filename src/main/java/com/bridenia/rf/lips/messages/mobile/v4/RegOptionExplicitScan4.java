/*
 * Reads and writes a version-4 explicit-scan registration option that sits at getOffset() inside a
 * larger message buffer. After the option type and length bytes come four fixed 4-byte voice
 * groups (selected, default emergency, P1, P2), followed by a variable list of 4-byte P3 groups.
 * The number of P3 groups is not stored anywhere; it is derived from the option length, so
 * setOptionLength must match what setP3Groups writes. setAllVoiceGroups writes the groups and the
 * option length together, and getAllVoiceGroups returns them in the same order, so the two
 * round-trip.
 */
package com.bridenia.rf.lips.messages.mobile.v4;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.RegOptionExplicitScan;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegOptionExplicitScan4 extends RegOptionExplicitScan {
    private static final long serialVersionUID = -3955813191674949115L;

    private static final int SELECTED_GROUP_ID_LENGTH = 4;
    private static final int DEF_EM_GROUP_ID_LENGTH = 4;
    private static final int P1_GROUP_ID_LENGTH = 4;
    private static final int P2_GROUP_ID_LENGTH = 4;
    private static final int P3_GROUP_ID_LENGTH = 4;

    // The option type and option length bytes precede the group ids.
    private static final int SELECTED_GROUP_ID_OFFSET = 2;
    private static final int DEF_EM_GROUP_ID_OFFSET = SELECTED_GROUP_ID_OFFSET + SELECTED_GROUP_ID_LENGTH;
    private static final int P1_GROUP_ID_OFFSET = DEF_EM_GROUP_ID_OFFSET + DEF_EM_GROUP_ID_LENGTH;
    private static final int P2_GROUP_ID_OFFSET = P1_GROUP_ID_OFFSET + P1_GROUP_ID_LENGTH;
    private static final int P3_GROUP_ID_OFFSET = P2_GROUP_ID_OFFSET + P2_GROUP_ID_LENGTH;

    /**
     * The relative offsets work out to 2, 6, 10, 14 and 18, so MSG_LENGTH is 18: the option header
     * plus the four fixed groups, with no P3 groups.
     */
    private static final int MSG_LENGTH = P3_GROUP_ID_OFFSET;

    public RegOptionExplicitScan4(BytePoolObject userApplication) {
        this(userApplication, 0);
    }

    public RegOptionExplicitScan4(BytePoolObject userApplication, int startIndex) {
        super(userApplication, startIndex);
    }

    public int numBytesInMessage() {
        // Example: with 3 P3 groups this gives 18 + 3 × 4 = 30 bytes.
        return MSG_LENGTH + (getNumberOfP3Groups() * P3_GROUP_ID_LENGTH);
    }

    public void setDefaultEmergencyBehavior(short defaultEmergencyBehavior) {
        // Not used in LIPS 4.
    }

    public short getDefaultEmergencyBehavior() {
        // Not used in LIPS 4.
        return 0;
    }

    public VoiceGroupId getSelectedGroupId() {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + SELECTED_GROUP_ID_OFFSET);
    }

    public void setSelectedGroupId(VoiceGroupId selectedGroupId) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + SELECTED_GROUP_ID_OFFSET, selectedGroupId);
    }

    public VoiceGroupId getDefaultEmergencyGroupId() {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + DEF_EM_GROUP_ID_OFFSET);
    }

    public void setDefaultEmergencyGroupId(VoiceGroupId defaultEmergencyGroupId) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + DEF_EM_GROUP_ID_OFFSET, defaultEmergencyGroupId);
    }

    public VoiceGroupId getP1GroupId() {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + P1_GROUP_ID_OFFSET);
    }

    public void setP1GroupId(VoiceGroupId p1GroupId) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + P1_GROUP_ID_OFFSET, p1GroupId);
    }

    public VoiceGroupId getP2GroupId() {
        return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + P2_GROUP_ID_OFFSET);
    }

    public void setP2GroupId(VoiceGroupId p2GroupId) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + P2_GROUP_ID_OFFSET, p2GroupId);
    }

    public VoiceGroupId[] getP3Groups() {
        // Reads getNumberOfP3Groups() consecutive groups starting at relative offset 18; a count
        // of zero yields an empty array.
        int offset = getP3GroupsOffset();
        int numGroups = getNumberOfP3Groups();
        VoiceGroupId[] p3Groups = new VoiceGroupId[numGroups];

        for (int loop = 0; loop < numGroups; loop++) {
            p3Groups[loop] = ByteArrayHelper.get4ByteVoiceGroupId(this, offset);

            offset += P3_GROUP_ID_LENGTH;
        }

        return p3Groups;
    }

    public void setP3Groups(VoiceGroupId[] p3Groups) {
        // Writes one group per array entry but leaves the option length unchanged, so the count
        // that getP3Groups later uses comes from setOptionLength, not from this array.
        int offset = getP3GroupsOffset();

        for (int loop = 0; loop < p3Groups.length; loop++)
            ByteArrayHelper.set4ByteVoiceGroupId(this, offset + (loop * P3_GROUP_ID_LENGTH), p3Groups[loop]);
    }

    private int getNumberOfP3Groups() {
        // Integer division absorbs the two header bytes counted in the option length. An option
        // length of 18 + 4n gives (2 + 4n) / 4 = n, and 18 alone gives 0.
        return (getOptionLength() - getNonP3GroupLength()) / P3_GROUP_ID_LENGTH;
    }

    private int getNonP3GroupLength() {
        return (SELECTED_GROUP_ID_LENGTH + DEF_EM_GROUP_ID_LENGTH + P1_GROUP_ID_LENGTH + P2_GROUP_ID_LENGTH);
    }

    private int getP3GroupsOffset() {
        return (getOffset() + P3_GROUP_ID_OFFSET);
    }

    public VoiceGroupId[] getAllVoiceGroups() {
        List<VoiceGroupId> voiceGroups = new ArrayList<VoiceGroupId>();

        // The order here (selected, default emergency, P1, P2, then the P3 groups) is the order
        // setAllVoiceGroups expects.
        voiceGroups.add(getSelectedGroupId());
        voiceGroups.add(getDefaultEmergencyGroupId());
        voiceGroups.add(getP1GroupId());
        voiceGroups.add(getP2GroupId());
        Collections.addAll(voiceGroups, getP3Groups());

        return voiceGroups.toArray(new VoiceGroupId[voiceGroups.size()]);
    }

    public void setAllVoiceGroups(VoiceGroupId[] allVoiceGroups) {
        int offset;

        // Needs at least four entries; a shorter array throws ArrayIndexOutOfBoundsException
        // partway through, before the option length is written.
        setSelectedGroupId(allVoiceGroups[0]);
        setDefaultEmergencyGroupId(allVoiceGroups[1]);
        setP1GroupId(allVoiceGroups[2]);
        setP2GroupId(allVoiceGroups[3]);
        // This length covers the four fixed groups only and is replaced below when P3 groups
        // follow.
        setOptionLength(MSG_LENGTH);

        if (allVoiceGroups.length > 4) {
            // Entries from index 4 on become P3 groups. For example, 6 entries give 2 P3 groups
            // and an option length of 18 + 8 = 26.
            VoiceGroupId[] p3Groups = new VoiceGroupId[allVoiceGroups.length - 4];

            offset = 0;
            for (int loop = 4; loop < allVoiceGroups.length; loop++) {
                p3Groups[offset++] = allVoiceGroups[loop];
            }

            setP3Groups(p3Groups);
            setOptionLength(MSG_LENGTH + p3Groups.length * P3_GROUP_ID_LENGTH);
        }
    }
}
