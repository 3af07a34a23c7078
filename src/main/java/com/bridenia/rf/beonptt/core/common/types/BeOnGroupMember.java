package com.bridenia.rf.beonptt.core.common.types;

/**
 * Class that represents a super set of a {@link BeOnContact} .
 * This may be considered like a flag on a contact- that the contact is a supervisor in the group.
 *
 */
public class BeOnGroupMember extends BeOnContact
{
    private static final long serialVersionUID = 4719023588032397612L;

    /* Flag indicating if the user is a supervisor or not. */
    private boolean supervisor = false;
    
    /** Constructor. */
    public BeOnGroupMember(BeOnContact c, boolean supervisor)
    {
        // Copies the contact's fields into a new object, so later changes to c are not reflected
        // here. Presence and UE type are set after construction because the super constructor does
        // not take them.
        super(c.getFirstName(), 
                c.getLastName(), 
                c.getDateAdded(), 
                c.getNickName(), 
                c.getUserId(), 
                c.getDbId());
        super.setPresence(c.getPresence());
        super.setUeType(c.getUeType());
        this.supervisor = supervisor;        
    }
    
    /** Determines if the contact is a supervisor in the group. */
    public boolean isSupervisor()
    {
        return this.supervisor;
    }

    public int hashCode()
    {
        final int prime = 31;
        // Builds on the contact hash and folds in the flag with 1231/1237, the same values
        // Boolean.hashCode uses. The same contact as supervisor and as non-supervisor therefore
        // hashes apart.
        int result = super.hashCode();
        result = prime * result + ((supervisor ? 1231 : 1237));
        return result;
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The superclass check runs first and decides the null case before getClass is called on
        // obj.
        if (!super.equals(obj))
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        BeOnGroupMember other = (BeOnGroupMember) obj;
        // The same contact with a different supervisor flag is not equal.
        if (supervisor != other.supervisor)
        {
            return false;
        }
        return true;
    }
}
