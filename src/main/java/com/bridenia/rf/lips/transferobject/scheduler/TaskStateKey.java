/*
 * Forms a map key for a pending task from a task kind code, a corTag value and a user id, and
 * equals and hashCode cover all three fields. A null user id is replaced by a UserId built from
 * zeros, so an instance built here never holds a null user. Keys created without a user are then
 * compared through UserId.equals on those zero values.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.Serializable;

public class TaskStateKey implements Serializable {

    private static final long serialVersionUID = 3538785874019825643L;
    /**
     * Task kind codes for the task field. Each constant has a distinct value from 1 to 13.
     */
    public static final int VR_REG_TASK = 1;
    public static final int VR_DEMAND_TASK = 2;
    public static final int LR_ASSIGN_REQ_TASK = 3;
    public static final int US_INIT_REQ_TASK = 4;
    public static final int USF_DIST_TASK = 5;
    public static final int BR_EMERG_NOTIFY_TASK = 6;
    public static final int PR_PUBLISH_TASK = 7;
    public static final int PR_SUBSCRIBE_TASK = 8;
    public static final int VF_NOTIFY_TASK = 9;
    public static final int UR_SETUP_TASK = 10;
    public static final int UR_TEARDOWN_TASK = 11;
    public static final int LR_LIC_CHECK_TASK = 12;
    public static final int LR_LIC_ACQUIRE_TASK = 13;
    
    private int task;
    private int corTag;
    private UserId userId = null;
    
    public TaskStateKey(int task, int corTag, UserId userId) {
        super();
        this.task = task;
        this.corTag = corTag;
        if (userId != null) {
            this.userId = userId;
        } else {
            // Because of this substitution the constructor never stores null, so the null branches
            // in hashCode and equals are not reached for instances built here.
            this.userId = new UserId(0,0,0,0L);
        }
    }

    public int getTask() {
        return task;
    }

    public int getCorTag() {
        return corTag;
    }

    public UserId getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds corTag, task and the user hash in that order, each time multiplying by 31. For
        // example, corTag 5 and task 2 give 31*1+5 = 36, then 31*36+2 = 1118, then 1118*31 = 34658
        // plus the user hash.
        result = prime * result + corTag;
        result = prime * result + task;
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TaskStateKey other = (TaskStateKey) obj;
        if (corTag != other.corTag)
            return false;
        if (task != other.task)
            return false;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        return true;
    }
}
