/*
 * Translates group ids between the core BeOnGroupId and the VoiceGroupId transfer object, carrying
 * only the numeric id.
 */
package app.lib.converters;

import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class GroupIdConverter {
    public static VoiceGroupId convert(final BeOnGroupId groupId) {
        return new VoiceGroupId(groupId.getGroupId());
    }

    public static BeOnGroupId convertBack(final VoiceGroupId groupId) {
        // A null id maps to null; otherwise the id is narrowed to int.
        if (groupId == null) {
            return null;
        }
        BeOnGroupId coreGroupId = new BeOnGroupId();
        coreGroupId.setGroupId((int) groupId.getVoiceGroupId());
        return coreGroupId;
    }
}
