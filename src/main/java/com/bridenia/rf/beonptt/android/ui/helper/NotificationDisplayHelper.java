package com.bridenia.rf.beonptt.android.ui.helper;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.VideoEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationDisplayHelper {
	private static final NotificationDisplayHelper myNotificationDisplayHelper;
	private static final Logger logger = Logger.getLogger("NotificationDisplayHelper");

    /**
     * Notification icons, indexed by NtType ordinal.
     */
    private static final int[] ntIconAr;

    static {
        // Positional by NtType ordinal; unlike the event icon table, nothing checks that the
        // length matches the enum, and any ordinal past the end gets the fallback icon.
        ntIconAr = new int[] {
        		R.drawable.beon_icon,
        		R.drawable.notscanning,
        		R.drawable.emergency_grp,
        		R.drawable.emergency_grp,
        		R.drawable.gps,
        		R.drawable.no_gps,
        		R.drawable.message_received_unopened,
        		R.drawable.icall,
        		R.drawable.icall_failure,
        		R.drawable.videocamera,
        		R.drawable.videocamera,
        		R.drawable.profile,
        		R.drawable.beon_icon
        };
    }

    /**
     * Maps each notification type to its events, newest first; ntCount is kept by hand as the
     * total number of events across all lists.
     */
    private ConcurrentHashMap<NtType, List<UserEvent>> notificationMap = null;
    private int ntCount;

	/**
	 * Instantiates a new notification display helper.
	 */
	private NotificationDisplayHelper() {
		notificationMap = new ConcurrentHashMap<NtType, List<UserEvent>>();
		ntCount = 0;
	}
	
	static {
		myNotificationDisplayHelper = new NotificationDisplayHelper();
	}

	/**
	 * Gets the single instance of NotificationDisplayHelper.
	 */
	public static NotificationDisplayHelper getInstance() {
		return myNotificationDisplayHelper;
	}

	/**
	 * Add a notification. 
	 * @return true, if successful
	 */
	public synchronized boolean addNotification(NtType ntType, UserEvent userEvent, boolean bAlwaysShowOnce) {
		boolean bSuccess = false;
		if (userEvent != null) {
			// Tags the event with its type so later removal can find the right list.
			userEvent.setNtType(ntType);
			List<UserEvent> list = notificationMap.get(ntType);
			if (list == null) {
                list = new ArrayList<UserEvent>();
                list.add(userEvent);
			} else {
				// re-add it so it shows at the top
				notificationMap.remove(ntType);  // don't decrement the counter
				// With bAlwaysShowOnce the counter drops by one however many events were cleared,
				// so ntCount only matches the real total when that list held a single event.
				if (bAlwaysShowOnce) {
					list.clear(); // remove the others
					ntCount--;  // decrement the counter
				} else {  // limit the stack so it doesn't grow too large
		            // Trimming happens only once the list exceeds 25, and one entry is dropped per
		            // add, so the list settles at 26 entries.
		            if (list.size() > 25) {
		            	list.remove(list.size() -1);  // remove last in the list
		            	ntCount--;  // decrement the counter
		            }
				}

	            // Add to top of the list
	            list.add(0, userEvent); // add event to the front of the list
			}
            // Counts the new event in both paths: a fresh list or an insert at the front.
            ntCount++;
            notificationMap.put(ntType, list);
            bSuccess = true;
		}
		return bSuccess;
	}

	/**
	 * A null event drops the whole list for the type and decrements the counter by its size.
	 */
	public synchronized void removeNotification(NtType ntType, UserEvent event) {
		List<UserEvent> list = notificationMap.get(ntType);
		if (list != null) {
			notificationMap.remove(ntType);
			if (event != null) {
				list.remove(event); // remove event from the list
				// The list is put back even if the event was absent, and ntCount still drops by
				// one.
				notificationMap.put(ntType, list);
			}
			ntCount -= (event != null) ? 1 : list.size();
		}
	}

	
	public synchronized void removeVideoNotification(long handle)
	{
		// Several events may share a video handle; each match is removed and counted down
		// separately.
		List<UserEvent> list = notificationMap.get(NtType.NT_VIDEO_STREAM);
		if (list != null)
		{
			// iterate over a copy, removeNotification modifies the list
			for (UserEvent event : new ArrayList<UserEvent>(list)) 
			{
				if(event instanceof VideoEvent)
				{
					if(((VideoEvent)event).getVideoHandle() == handle)
					{
						removeNotification(NtType.NT_VIDEO_STREAM, event);
					}
				}
			}
		}
	}

	/**
	 * Removes notifications with the given database id.
	 */
	public synchronized void removeNotificationById(NtType ntType, long dbId) {
		List<UserEvent> list = notificationMap.get(ntType);
		if (list != null) {
			Iterator<UserEvent> iterator = list.iterator();
			while(iterator.hasNext()){
				UserEvent ue = iterator.next();
				// Every event with a matching database id is removed, and each one decrements the
				// counter.
				if(ue.getDbId() == dbId){
					iterator.remove();  // removed amendable event/notification
					ntCount--;
				}
			}
			// Re-putting the list keeps the entry even when it is now empty.
			notificationMap.remove(ntType);
			notificationMap.put(ntType, list);
		}
	}
	
	/**
	 * Get all current notification lists.
	 * @return the notification lists, or null if there are none
	 */
	public synchronized Collection<List<UserEvent>> getAllNotifications() {
		Collection<List<UserEvent>> coll = null;
		if (!notificationMap.isEmpty()) {
	        // Returns the map's live values view, so later changes to the map show through it.
	        coll = notificationMap.values();
		}
		return coll;
	}

	/**
	 * Gets the notification icon.
	 */
	public int getNtIcon(NtType notificationType) {
		if (notificationType.ordinal() >= 0 && notificationType.ordinal() < ntIconAr.length) {
			return ntIconAr[notificationType.ordinal()];
		} else {
			return R.drawable.beon_icon;
		}
	}

	/**
	 * Removes all the notifications in the MAP. 
	 */
	public synchronized void clearAllNotifications() {
		notificationMap.clear();
		ntCount = 0;
	}

	/**
	 * @param notificationMap the notificationMap to set
	 */
	public synchronized void setNotificationMap(ConcurrentHashMap<NtType, List<UserEvent>> notificationMap) {
		this.notificationMap = notificationMap;
	}

	/**
	 * @return the notificationMap
	 */
	public synchronized ConcurrentHashMap<NtType, List<UserEvent>> getNotificationMap() {
		return notificationMap;
	}

	/**
	 * Gets the notification count
	 */
	public synchronized int getNtCount() {
		return ntCount;
	}

	/**
	 * @param ntCount the ntCount to set
	 */
	public void setNtCount(int ntCount) {
		// Not synchronized, unlike the other accessors of ntCount.
		this.ntCount = ntCount;
	}
}
