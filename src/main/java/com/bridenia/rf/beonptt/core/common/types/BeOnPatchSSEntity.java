/*
 * Represents a patch or simulselect by its voice group id, a display name and a GroupPatchSSType,
 * with value equality over those three fields. The constructor copies the id. For ssType 1 it
 * switches the type to simulselect and names the entity "SS_" plus the id; otherwise it keeps the
 * patch type and appends the id to "P_". toString returns the name, so the entity prints as that
 * label.
 */
package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupPatchSSType;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class BeOnPatchSSEntity {

    /**
     * These defaults describe a patch; only the constructor's ssType 1 branch or the setters
     * change them.
     */
    private String name = "P_";
    private GroupPatchSSType type = GroupPatchSSType.PATCHSS_PATCH;
    private VoiceGroupId said = null;
    
    public BeOnPatchSSEntity(VoiceGroupId vg, short ssType) {
        // A new VoiceGroupId is built from the numeric id instead of keeping the caller's object.
        said = new VoiceGroupId(vg.getVoiceGroupId());
        if (ssType == 1) {
            type = GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT;
            name = "SS_" + Long.toString(said.getVoiceGroupId());
        }
        else {
            // For example, id 7 with any ssType other than 1 gives "P_7".
            name = name + Long.toString(said.getVoiceGroupId());
        }
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Name, type and said all feed equals and hashCode, so changing any of them changes the
     * entity's equality and hash.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public GroupPatchSSType getType() {
        return type;
    }
    
    public void setType(GroupPatchSSType type) {
        this.type = type;
    }
    
    public VoiceGroupId getSaid() {
        return said;
    }
    
    public void setSaid(VoiceGroupId said) {
        this.said = said;
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Combines name, said and type with the usual multiplier of 31, counting a null field as 0, so
     * entities that are equal by equals get the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((said == null) ? 0 : said.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Requires exactly the same class, then compares name and said by value, with null matching
     * only null, and compares type by identity, which is enough for enum constants.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BeOnPatchSSEntity other = (BeOnPatchSSEntity) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        }
        else if (!name.equals(other.name)) {
            return false;
        }
        if (said == null) {
            if (other.said != null) {
                return false;
            }
        }
        else if (!said.equals(other.said)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }

}
