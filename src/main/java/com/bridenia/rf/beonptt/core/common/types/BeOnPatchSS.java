/*
 * Holds a patch or simulselect built from a network message: its own voice group id (saidVg), a
 * sequence number, an emergency flag, a type and the member voice groups. The full constructor
 * copies the id and derives a display name by putting PATCH_NAME or SS_NAME before the numeric id.
 * It keeps only the group entities from the message.
 */
package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.List;

public class BeOnPatchSS {

    public static final String PATCH_NAME = "P_";
    public static final String SS_NAME = "SS_";
    
    protected VoiceGroupId saidVg;
    /**
     * Starts as the bare patch prefix; the full constructor appends the id to it or replaces it
     * with the simulselect form.
     */
    protected String name = PATCH_NAME;
    protected List<VoiceGroupId> vgList;
    protected short sequenceNber;
    
    private boolean inEmergency = false;
    private int patchSSType;
    
    public BeOnPatchSS() {
        this.saidVg = null;
        this.vgList = new ArrayList<VoiceGroupId>();
    }
    
    public BeOnPatchSS(VoiceGroupId vg, short seqNber, short emergency, short type, PatchSimuselectEntity[] entities, short availableCount, int lapClientId, int lapMsgId) {
        // Runs the no-arg constructor first so vgList exists before the loop adds to it.
        this();
        this.saidVg = new VoiceGroupId(vg.getVoiceGroupId());
        this.sequenceNber = seqNber;
        // Any emergency value other than 1 leaves the flag false.
        if (emergency == 1) {
            inEmergency = true;
        }
        patchSSType = type;
        // Type 1 gives the simulselect form: id 42 becomes "SS_42", while any other type gives
        // "P_42".
        if (type == 1) {
            this.name = SS_NAME + Long.toString(vg.getVoiceGroupId());
        }
        else {
            this.name += Long.toString(vg.getVoiceGroupId());
        }
        for(PatchSimuselectEntity entity : entities) {
            // Non-group entities in the message are dropped, so vgList holds only member voice
            // groups.
            if(entity.isGroupEntity()) {
                this.vgList.add((entity.getVoiceGroupId()));
            }
        }
    }
    
    public VoiceGroupId getSaidVg() {
        return saidVg;
    }
    
    public void setSaidVg(VoiceGroupId saidVg) {
        this.saidVg = saidVg;
    }
    
    public short getSequenceNber() {
        return sequenceNber;
    }
    
    public void setSequenceNber(short sequenceNber) {
        this.sequenceNber = sequenceNber;
    }
    
    public String getName() {
    	return name;
    }
    
    /**
     * Returns the list itself, not a copy; setVgList likewise stores the caller's list.
     */
    public List<VoiceGroupId> getVgList() {
        return vgList;
    }
    
    public void setVgList(List<VoiceGroupId> vgids) {
        this.vgList = vgids;
    }

    public boolean isInEmergency() {
        return inEmergency;
    }

    public void setInEmergency(boolean inEmergency) {
        this.inEmergency = inEmergency;
    }

    public int getSaidType() {
        return patchSSType;
    }
}
