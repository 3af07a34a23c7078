/*
 * Wraps a core entity as an emergency (distress) record for display. It classifies the entity as
 * group, patch, simulselect or user, sets the matching BeOnDistressType, builds a title and
 * decides whether the current user may clear it. A group is looked up in the current selections,
 * and if absent it is fetched through Core so that its name and supervisor flag are available. A
 * record for the user's own emergency is built separately; it is titled Self and is always
 * clearable.
 */
package app.lib.emergency;

import app.lib.converters.EntityName;
import app.lib.converters.GroupConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnPatchId;
import com.bridenia.rf.bbptt.core.BeOnSimulselectId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;

public class BeOnDistress {

    private boolean isGroup = false;
    private boolean isUser = false;
    private boolean isPatch = false;
    private boolean isSimulselect = false;
    private boolean localDistress = false;

    /**
     * Entity the record describes; DistressAdapter passes it to RequestProxy.clearEmergency.
     */
    private BeOnEntity coreEntity;
    private BeOnDistressType type = BeOnDistressType.None;

    private boolean canClearDistress = false;
    private String distressTitle;

    public BeOnDistress(BeOnEntity entity)
    {
        // Requires a non-null entity, because isGroupId is called on it before any null test.
        coreEntity = entity;
        isGroup = coreEntity.isGroupId();
        isPatch = coreEntity.isPatchId();
        isSimulselect = coreEntity.isSimulselectId();
        isUser = (coreEntity != null) && coreEntity.isUserId();

        localDistress = false;

        // Kinds are checked in the order group, patch, simulselect, user, so the first match wins
        // if an entity reports more than one.
        if (isGroup())
        {
            BeOnGroupId groupId = (BeOnGroupId)coreEntity;

            type = BeOnDistressType.GroupId;

            if (!localDistress)
            {
                //
                // Do we have this group in the current selections?
                //
                BeOnGroup currentGroup = GroupConverter.groupFromEntity(groupId);
                if (currentGroup == null)
                {
                    // No, we do not have this group in the current selection set.  We'll update the current
                    // selection record for this group
                    com.bridenia.rf.bbptt.core.BeOnGroup tempGroup = new com.bridenia.rf.bbptt.core.BeOnGroup();
                    tempGroup.setGroupId(groupId.getGroupId());

                    // Core fills tempGroup by id, and the result is then converted like a
                    // selection entry. If conversion still yields null, the title falls back to
                    // Unknown and clearing is not allowed.
                    Core.instance().getGroupById(tempGroup);
                    // We should be able to create a group at this point as the current selection record has now been updated.
                    currentGroup = GroupConverter.convert(tempGroup);
                }

                canClearDistress = false;

                if (currentGroup != null)
                    canClearDistress = currentGroup.isSupervisor();

                String groupName = currentGroup != null ? currentGroup.getName() : "Unknown";
                setDistressTitle(groupName);
            }
            else
            {
                canClearDistress = true;
            }
        }
        else if (isPatch())
        {
            BeOnPatchId patch = (BeOnPatchId)coreEntity;

            // Whether a patch can be cleared comes from the patch's own supervisor flag.
            canClearDistress = patch.isSupervisor();
            type = BeOnDistressType.PatchId;
            // Titles combine a prefix with the said number; for example, said 12 gives P_12 here
            // and SS_12 for a simulselect.
            setDistressTitle(String.format("%s_%d", "P", patch.getSaid()));
        }
        else if (isSimulselect())
        {
            // Simulselect records keep canClearDistress false.
            BeOnSimulselectId sim = (BeOnSimulselectId)coreEntity;

            type = BeOnDistressType.SimulselectId;
            setDistressTitle(String.format("%s_%d", "SS", sim.getSaid()));
        }
        else if (isUser())
        {
            BeOnUserId user = (BeOnUserId)coreEntity;

            type = BeOnDistressType.UserId;
            setDistressTitle(EntityName.getName(user));
        }
        else
        {
            // Unrecognised entities get an empty title and cannot be cleared.
            type = BeOnDistressType.None;
            setDistressTitle("");
        }
    }

    /**
     * Empty record used by createLocalDistress; the title stays null until it is set.
     */
    public BeOnDistress ()
    {
        coreEntity = null;
        isGroup = false;
        isUser = false;
        isPatch = false;
        isSimulselect = false;
        localDistress = false;

        type = BeOnDistressType.None;
        canClearDistress = false;
    }

    //
    // Creates a BeOnDistress from the supplied BeOnEntity.
    //
    public static BeOnDistress convert(BeOnEntity currentDistress)
    {
        BeOnDistress distress = new BeOnDistress(currentDistress);

        return distress;
    }

    public static BeOnDistress createLocalDistress()
    {
        BeOnDistress local = new BeOnDistress();

        // Pairs the record with a new, unfilled BeOnGroupId. isGroup stays false, so the adapter
        // recognises this record by its Self title and isLocalDistress.
        BeOnGroupId self = new BeOnGroupId();

        local.setDistressTitle("Self");
        local.coreEntity = self;
        local.setLocalDistress(true);

        return local;
    }


    private void setDistressTitle(String value)
    {
        distressTitle = value;
    }

    public boolean isPatch()
    {
        return isPatch;
    }
    public  boolean isSimulselect(){return isSimulselect;}
    public boolean isUser() {return isUser; }
    public boolean isGroup()
    {
        return isGroup;
    }
    public String  getDistressTitle() { return  distressTitle;}
    public BeOnEntity getEntity () {return coreEntity;}
    public  boolean canClearDistress() { return canClearDistress; }
    /**
     * Passing true also makes the record clearable; passing false leaves canClearDistress as it
     * was.
     */
    public void setLocalDistress (boolean local)
    {
        if (local)
            canClearDistress = true;
        localDistress   = local;
    }
    public boolean isLocalDistress() { return localDistress; }

}
