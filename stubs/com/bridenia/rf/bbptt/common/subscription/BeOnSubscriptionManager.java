/*
 * Stand-in for the engine's subscription manager (native in the product, joined to the engine
 * through the core handle): keeps the group-membership and presence-and-location subscriptions
 * and their limit, lets the engine report updates only for what is subscribed, and keeps
 * the last reported membership and presence of each group and user.
 */
package com.bridenia.rf.bbptt.common.subscription;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupMembership;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.BeOnUserPresenceLocation;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.bbptt.core.IBeOnEventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BeOnSubscriptionManager
{
    private final Set<Integer> groups = ConcurrentHashMap.newKeySet();
    private final Set<BeOnUserId> users = ConcurrentHashMap.newKeySet();
    private final Map<Integer, BeOnGroupMembership> memberships = new HashMap<>();
    private final Map<BeOnUserId, BeOnUserPresenceLocation> presences = new HashMap<>();
    private boolean initialized;
    private boolean started;
    private BbPttCore core;

    private final IBeOnEventListener coreListener = new IBeOnEventListener()
    {
        @Override
        public void onBeOnEvent(int event, int status, int reason, Object data)
        {
            synchronized (BeOnSubscriptionManager.this)
            {
                if (event == IBeOnEvent.EVENT_GROUP_MEMBERSHIP && data != null)
                {
                    BeOnGroupMembership membership = (BeOnGroupMembership) data;
                    memberships.put(membership.getGroupId().getGroupId(), membership);
                }
                else if (event == IBeOnEvent.EVENT_USER_PRESENCE_AND_LOCATION && data != null)
                {
                    BeOnUserPresenceLocation presence = (BeOnUserPresenceLocation) data;
                    presences.put(new BeOnUserId(presence.getUser()), presence);
                }
                else if (event == IBeOnEvent.EVENT_USER_DEREGISTERED)
                {
                    clearAll();
                }
            }
        }
    };

    public BeOnSubscriptionManager()
    {
    }

    public synchronized boolean isInitialized()
    {
        return initialized;
    }

    public synchronized boolean isStarted()
    {
        return started;
    }

    public synchronized IBbPttCore.Status initialize()
    {
        initialized = true;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    /**
     * Joins the engine: its presence and membership updates then go out only for what is
     * subscribed here.
     */
    public synchronized IBbPttCore.Status registerForCoreEvents(long coreHandle)
    {
        BbPttCore found = BbPttCore.fromHandle(coreHandle);
        if (found == null || !initialized)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core = found;
        core.addListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.setSubscriptionFilter(this::wants);
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status startup()
    {
        if (!initialized || core == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        started = true;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status shutdown()
    {
        if (!started)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        clearAll();
        started = false;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status deregisterForCoreEvents()
    {
        if (core == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core.removeListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.setSubscriptionFilter(null);
        core = null;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status uninitialize()
    {
        if (core != null)
        {
            deregisterForCoreEvents();
        }
        clearAll();
        initialized = false;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized void destroyBeOnSubscriptionManager()
    {
        clearAll();
        core = null;
    }

    public synchronized IBbPttCore.Status subscribeForGroupMembers(BeOnGroupId[] ids, int count)
    {
        return groups(ids, count, groups, true);
    }

    public synchronized IBbPttCore.Status requestOneTimeForGroupMembers(BeOnGroupId[] ids, int count)
    {
        return groups(ids, count, null, true);
    }

    public synchronized IBbPttCore.Status unsubscribeFromGroupMembers(BeOnGroupId[] ids, int count)
    {
        return groups(ids, count, groups, false);
    }

    public synchronized IBbPttCore.Status subscribeForPresenceLocation(BeOnUserId[] ids, int count)
    {
        return users(ids, count, users, true);
    }

    public synchronized IBbPttCore.Status requestOneTimePresenceLocation(BeOnUserId[] ids, int count)
    {
        return users(ids, count, null, true);
    }

    public synchronized IBbPttCore.Status unsubscribeFromPresenceLocation(BeOnUserId[] ids, int count)
    {
        return users(ids, count, users, false);
    }

    /**
     * Drops the presence and location subscriptions.
     */
    public synchronized void clearSubscriptions()
    {
        users.clear();
    }

    /**
     * The membership last reported for the group, or null.
     */
    public synchronized BeOnGroupMembership getGroupMembership(BeOnGroupId groupId)
    {
        return groupId == null ? null : memberships.get(groupId.getGroupId());
    }

    public synchronized int getMaxNumberOfSubscriptions()
    {
        return core == null ? 0 : core.getMaxNumberOfSubscriptions();
    }

    /**
     * The presence and location last reported for the user, or null.
     */
    public synchronized BeOnUserPresenceLocation getUserPresenceLocation(BeOnUserId userId)
    {
        return userId == null ? null : presences.get(new BeOnUserId(userId));
    }

    /**
     * Subscribes (into the set) or asks once (no set), and has the engine report each group now.
     */
    private IBbPttCore.Status groups(BeOnGroupId[] ids, int count, Set<Integer> into, boolean add)
    {
        if (!started || ids == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        int n = Math.min(Math.max(count, 0), ids.length);
        for (int i = 0; i < n; i++)
        {
            if (ids[i] != null)
            {
                if (add && into != null)
                {
                    into.add(ids[i].getGroupId());
                }
                else if (!add)
                {
                    into.remove(ids[i].getGroupId());
                    memberships.remove(ids[i].getGroupId());
                }
            }
        }
        core.post(IBeOnEvent.EVENT_SUBSCRIPTION_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
        for (int i = 0; add && i < n; i++)
        {
            if (ids[i] != null && !core.reportGroupMembership(ids[i]) && into != null)
            {
                into.remove(ids[i].getGroupId());
            }
        }
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    /**
     * Presence subscriptions need the presence feature and stay within the system's limit; over
     * it, nothing is subscribed and EVENT_SUBSCRIPTION_SET fails with REASON_TOO_MANY_SUBSCR.
     */
    private IBbPttCore.Status users(BeOnUserId[] ids, int count, Set<BeOnUserId> into, boolean add)
    {
        if (!started || ids == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        int n = Math.min(Math.max(count, 0), ids.length);
        if (add && !core.isFeatureEnabled(IBbPttCore.FeatureType.FEATURE_TYPE_PRESENCE_AND_LOCATION))
        {
            core.post(IBeOnEvent.EVENT_SUBSCRIPTION_SET, IBeOnEvent.STATUS_FAILURE, IBeOnEvent.REASON_UNAUTHORISED_SERVICE, null);
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        Set<BeOnUserId> wanted = new HashSet<>();
        for (int i = 0; i < n; i++)
        {
            if (ids[i] != null)
            {
                wanted.add(new BeOnUserId(ids[i]));
            }
        }
        if (!add)
        {
            into.removeAll(wanted);
            core.post(IBeOnEvent.EVENT_SUBSCRIPTION_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
            return IBbPttCore.Status.STATUS_SUCCESS;
        }
        if (into != null)
        {
            Set<BeOnUserId> all = new HashSet<>(users);
            all.addAll(wanted);
            if (all.size() > core.getMaxNumberOfSubscriptions())
            {
                core.post(IBeOnEvent.EVENT_SUBSCRIPTION_SET, IBeOnEvent.STATUS_FAILURE, IBeOnEvent.REASON_TOO_MANY_SUBSCR, null);
                return IBbPttCore.Status.STATUS_FAILURE;
            }
        }
        if (into != null)
        {
            into.addAll(wanted);
        }
        core.post(IBeOnEvent.EVENT_SUBSCRIPTION_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
        for (BeOnUserId id : wanted)
        {
            if (!core.reportPresenceLocation(id) && into != null)
            {
                into.remove(id);
            }
        }
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    /**
     * Whether an update about this group or user goes out. Called by the engine under its own
     * lock, so it takes none here.
     */
    private boolean wants(BeOnEntity entity)
    {
        if (entity.isGroupId())
        {
            return groups.contains(((BeOnGroupId) entity).getGroupId());
        }
        return entity.isUserId() && users.contains(new BeOnUserId((BeOnUserId) entity));
    }

    private void clearAll()
    {
        groups.clear();
        users.clear();
        memberships.clear();
        presences.clear();
    }
}
