/*
 * Looks up the current emergency group through Core in two steps. Core first fills a group id;
 * that id is copied into a fresh group, which Core then fills by id. getEmergencyGroupName returns
 * that group's name, which stays empty unless Core sets it.
 */
package app.lib.emergency;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.bbptt.core.BeOnGroupId;

public class EmergencyHelpers {

    public static String getEmergencyGroupName ()
    {
        BeOnGroup tempEmergencyGroup = getCurrentEmergencyGroup();
        return tempEmergencyGroup.getName();
    }

    public static BeOnGroup getCurrentEmergencyGroup()
    {
        BeOnGroupId tempGroupId = new BeOnGroupId();
        Core.instance().getCurrentEmergencyGroup(tempGroupId);
        BeOnGroup tempGroup = new BeOnGroup();
        tempGroup.setGroupId(tempGroupId.getGroupId());
        tempGroup.setName("");
        Core.instance().getGroupById(tempGroup);
        return tempGroup;
    }
}
