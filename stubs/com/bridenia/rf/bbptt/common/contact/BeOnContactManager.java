/*
 * Stand-in for the engine's contact manager (native in the product, joined to the engine through
 * the core handle): keeps the user's contacts in contacts.txt under the data dir it is given,
 * adds the system's users as system contacts when the user registers, and keeps contacts'
 * presence and location current from the system's state and the engine's reports.
 */
package com.bridenia.rf.bbptt.common.contact;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.BeOnUserPresenceLocation;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.bbptt.core.IBeOnEventListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BeOnContactManager
{
    private static final String CONTACTS_FILE = "contacts.txt";

    private final Map<BeOnUserId, BeOnContact> contacts = new LinkedHashMap<>();
    private String dataDir;
    private boolean initialized;
    private boolean started;
    private BbPttCore core;

    private final IBeOnEventListener coreListener = new IBeOnEventListener()
    {
        @Override
        public void onBeOnEvent(int event, int status, int reason, Object data)
        {
            if (event == IBeOnEvent.EVENT_USER_REGISTERED && status == IBeOnEvent.STATUS_SUCCESS)
            {
                addSystemContacts();
            }
            else if (event == IBeOnEvent.EVENT_USER_PRESENCE_AND_LOCATION && data != null)
            {
                BeOnUserPresenceLocation update = (BeOnUserPresenceLocation) data;
                updateContact(update.getUser(), update.getLocation(), update.getPresenceIndex());
            }
        }
    };

    public BeOnContactManager()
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

    public synchronized IBbPttCore.Status setDataDir(String path)
    {
        dataDir = path;
        return path == null ? IBbPttCore.Status.STATUS_FAILURE : IBbPttCore.Status.STATUS_SUCCESS;
    }

    /**
     * Reads the contacts saved under the data dir.
     */
    public synchronized IBbPttCore.Status initialize()
    {
        if (dataDir == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        contacts.clear();
        File file = new File(dataDir, CONTACTS_FILE);
        if (file.isFile())
        {
            try
            {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                {
                    BeOnContact contact = parse(line);
                    if (contact != null)
                    {
                        contacts.put(contact.getUserId(), contact);
                    }
                }
            }
            catch (IOException e)
            {
                return IBbPttCore.Status.STATUS_FAILURE;
            }
        }
        initialized = true;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status startup()
    {
        if (!initialized)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        started = true;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status registerForCoreEvents(long coreHandle)
    {
        BbPttCore found = BbPttCore.fromHandle(coreHandle);
        if (found == null || !started)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core = found;
        core.addListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.setContactWatcher(this::systemPresenceChanged);
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status unregisterForCoreEvents(long coreHandle)
    {
        BbPttCore found = BbPttCore.fromHandle(coreHandle);
        if (found == null || found != core)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core.removeListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.setContactWatcher(null);
        core = null;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status shutdown()
    {
        started = false;
        return save();
    }

    public synchronized IBbPttCore.Status uninitialize()
    {
        contacts.clear();
        initialized = false;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized void destroyBeOnContactManager()
    {
        contacts.clear();
        core = null;
    }

    /**
     * A copy of the contact with this user id, or null.
     */
    public synchronized BeOnContact getContact(BeOnUserId userId)
    {
        BeOnContact contact = userId == null ? null : contacts.get(new BeOnUserId(userId));
        return contact == null ? null : new BeOnContact(contact);
    }

    public synchronized BeOnContact[] getAllContacts()
    {
        if (!initialized)
        {
            return null;
        }
        List<BeOnContact> all = new ArrayList<>();
        for (BeOnContact contact : contacts.values())
        {
            all.add(new BeOnContact(contact));
        }
        return all.toArray(new BeOnContact[0]);
    }

    /**
     * Adds the contact, or replaces the one with the same user id.
     */
    public synchronized IBbPttCore.Status addContact(BeOnContact contact)
    {
        if (!initialized || contact == null || contact.getUserId() == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        BeOnContact copy = new BeOnContact(contact);
        copy.setUserId(new BeOnUserId(contact.getUserId()));
        contacts.put(copy.getUserId(), copy);
        return save();
    }

    /**
     * System contacts come from the system and stay.
     */
    public synchronized IBbPttCore.Status deleteContact(BeOnUserId userId)
    {
        BeOnContact contact = userId == null ? null : contacts.get(new BeOnUserId(userId));
        if (contact == null || contact.isSystem())
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        contacts.remove(contact.getUserId());
        return save();
    }

    /**
     * Sets a contact's location and the presence whose primary state is given (presence index =
     * primary state - 1).
     */
    public synchronized IBbPttCore.Status updateLocation(BeOnUserId userId, BeOnLocation location, int primaryStateId, int secondaryStateId)
    {
        return updateContact(userId, location, primaryStateId - 1);
    }

    private synchronized IBbPttCore.Status updateContact(BeOnUserId userId, BeOnLocation location, int presenceIndex)
    {
        BeOnContact contact = userId == null ? null : contacts.get(new BeOnUserId(userId));
        if (contact == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        if (location != null)
        {
            contact.setLocation(location);
        }
        contact.setPresenceIndex(presenceIndex);
        return save();
    }

    /**
     * A user's presence or location changed on the system: their contact follows, and the contact
     * list is loaded anew.
     */
    private synchronized void systemPresenceChanged(BeOnUserPresenceLocation now)
    {
        if (core != null && updateContact(now.getUser(), now.getLocation(), now.getPresenceIndex()) == IBbPttCore.Status.STATUS_SUCCESS)
        {
            core.post(IBeOnEvent.EVENT_CONTACT_LIST_LOAD_COMPLETED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
        }
    }

    /**
     * The system's users become system contacts, each with their presence and location on the
     * system now.
     */
    private synchronized void addSystemContacts()
    {
        if (core == null || !initialized)
        {
            return;
        }
        List<BeOnUser> users = new ArrayList<>();
        core.getSystemUsers(users);
        for (BeOnUser user : users)
        {
            BeOnUserId id = new BeOnUserId(user);
            BeOnContact contact = contacts.get(id);
            if (contact == null)
            {
                String name = user.getName() == null ? id.toString() : user.getName();
                int space = name.indexOf(' ');
                contact = new BeOnContact(space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1),
                    name, id, 0, null, -1, true);
                contacts.put(id, contact);
            }
            BeOnUserPresenceLocation now = core.getUserPresenceLocation(id);
            contact.setPresenceIndex(now.getPresenceIndex());
            contact.setLocation(now.getLocation());
        }
        save();
        core.post(IBeOnEvent.EVENT_CONTACT_LIST_LOAD_COMPLETED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
    }

    private IBbPttCore.Status save()
    {
        if (dataDir == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        List<String> lines = new ArrayList<>();
        for (BeOnContact c : contacts.values())
        {
            BeOnLocation at = c.getLocation();
            lines.add(c.getUserId() + "\t" + clean(c.getFirstName()) + "\t" + clean(c.getLastName()) + "\t" + clean(c.getNickName()) + "\t"
                + c.getUeType() + "\t" + c.getPresenceIndex() + "\t" + c.isSystem() + "\t"
                + (at == null ? "" : at.getLatitude() + "\t" + at.getLongitude()));
        }
        try
        {
            File file = new File(dataDir, CONTACTS_FILE);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return IBbPttCore.Status.STATUS_SUCCESS;
        }
        catch (IOException e)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
    }

    private static String clean(String text)
    {
        return text == null ? "" : text.replaceAll("[\t\r\n]", " ");
    }

    private static BeOnContact parse(String line)
    {
        String[] f = line.split("\t", -1);
        if (f.length < 7)
        {
            return null;
        }
        try
        {
            String[] id = f[0].split(":");
            BeOnUserId userId = new BeOnUserId(Integer.parseInt(id[0]), Integer.parseInt(id[1]), Integer.parseInt(id[2]), Integer.parseInt(id[3]));
            BeOnLocation location = null;
            if (f.length >= 9 && !f[7].isEmpty())
            {
                location = new BeOnLocation();
                location.setLatitude(Double.parseDouble(f[7]));
                location.setLongitude(Double.parseDouble(f[8]));
            }
            BeOnContact contact = new BeOnContact(f[1], f[2], f[3], userId, 0, location, Integer.parseInt(f[5]), Boolean.parseBoolean(f[6]));
            contact.setUeType(Integer.parseInt(f[4]));
            return contact;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
