/*
 * Stand-in for the native PTT engine: in the product this class wraps a native library that talks
 * to the radio system. Here the system is an in-memory model read from beon-system.properties (on
 * the class path, or the file named by the system property "beon.system.file"); requests change
 * that state and are answered to the listeners as onBeOnEvent(event, status, reason, data) on one
 * engine thread. What other users and the system would send comes in through BbPttCore.Remote.
 */
package com.bridenia.rf.bbptt.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import com.bridenia.rf.beonptt.core.security.EfwXmlHandler;
import com.bridenia.rf.beonptt.core.security.EkpdlPersonality;
import com.bridenia.rf.beonptt.core.security.KmkdXmlHandler;
import com.bridenia.rf.beonptt.core.security.UkekPersonality;
import com.bridenia.rf.beonptt.core.security.UkekXmlHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbPttCore implements IBbPttCore
{
    private static final String SYSTEM_RESOURCE = "/beon-system.properties";
    private static final String SYSTEM_FILE_PROPERTY = "beon.system.file";
    private static final String STORE_FILE = "bbptt-engine.properties";
    private static final int SAMPLE_RATE = 8000;
    private static final int BLOCK = 480;

    private static IBeOnLogger logger;
    private static int logLevel = 2;
    private static final Map<Long, BbPttCore> cores = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong(0x5ca1ab1eL);
    private static volatile BbPttCore latest;

    // The radio system: read once by load(), then changed by requests and by Remote.
    private static Map<String, User> users;
    private static Map<Integer, Profile> profiles;
    private static Map<Integer, Group> groups;
    private static List<BeOnPresence> presences;
    private static int maxSubscriptions;
    private static int talkBackTimer;
    private static boolean callRecordingAllowed;
    private static int licenses;
    private static final List<Emergency> emergencies = new CopyOnWriteArrayList<>();
    private static final List<Supergroup> supergroups = new CopyOnWriteArrayList<>();
    private static int nextTextReference = 1;

    private final long handle = handles.incrementAndGet();
    private final ThreadPoolExecutor engine = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "bbptt-core-events");
            thread.setDaemon(true);
            return thread;
        });
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Properties store = new Properties();
    private final Map<Integer, Integer> scanMasks = new TreeMap<>();
    private final List<BeOnPtt> receiving = new ArrayList<>();
    private final Map<Integer, BeOnTextMessage> sentTexts = new LinkedHashMap<>();

    private String dataDir;
    private boolean initialized;
    private boolean started;
    private IBeOnAudioProvider audioProvider;
    private IBeOnDataConnectionProvider dataConnectionProvider;
    private Predicate<BeOnEntity> subscriptionFilter;
    private Consumer<BeOnUserPresenceLocation> contactWatcher;
    private User me;
    private Profile profile;
    private int groupIndex = -1;
    private boolean scanning = true;
    private boolean encryptIcalls;
    private boolean linkDown;
    private int rsi;
    private BeOnPtt transmitting;

    public BbPttCore()
    {
        cores.put(handle, this);
        latest = this;
    }

    /**
     * In the product this loads the native library; here it reads the system the engine talks to.
     */
    public static synchronized void load()
    {
        if (users != null)
        {
            return;
        }
        Properties data = new Properties();
        String path = System.getProperty(SYSTEM_FILE_PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path) : BbPttCore.class.getResourceAsStream(SYSTEM_RESOURCE))
        {
            if (in == null)
            {
                throw new UnsatisfiedLinkError("beon-system.properties is not on the class path");
            }
            data.load(in);
        }
        catch (IOException e)
        {
            throw new UnsatisfiedLinkError("cannot read the system data: " + e);
        }
        readSystem(data);
    }

    public static void setBbPttCoreLogger(IBeOnLogger log)
    {
        logger = log;
    }

    public static void setBbPttCoreLogLevel(int level)
    {
        logLevel = level;
    }

    /**
     * The core a manager was given the handle of, or null.
     */
    public static BbPttCore fromHandle(long coreHandle)
    {
        return cores.get(coreHandle);
    }

    private static void log(int level, String message)
    {
        IBeOnLogger log = logger;
        if (log != null && level >= logLevel)
        {
            log.log(level, "BbPttCore", 0, message);
        }
    }

    // ------------------------------------------------------------------ lifecycle and listeners

    @Override
    public synchronized Status initialize()
    {
        if (users == null)
        {
            return Status.STATUS_FAILURE;
        }
        if (!initialized)
        {
            store.clear();
            File file = storeFile();
            if (file != null && file.isFile())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    store.load(in);
                }
                catch (IOException e)
                {
                    log(3, "engine store unreadable: " + e);
                }
            }
            initialized = true;
        }
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status uninitialize()
    {
        if (!initialized)
        {
            return Status.STATUS_FAILURE;
        }
        if (started)
        {
            shutdown();
        }
        initialized = false;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status startup()
    {
        if (!initialized)
        {
            return Status.STATUS_FAILURE;
        }
        started = true;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status shutdown()
    {
        if (!started)
        {
            return Status.STATUS_FAILURE;
        }
        if (me != null)
        {
            deregisterUser();
        }
        started = false;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized void destroy()
    {
        cores.remove(handle);
        if (latest == this)
        {
            latest = null;
        }
        engine.shutdown();
    }

    @Override
    public synchronized boolean isInitialized()
    {
        return initialized;
    }

    @Override
    public synchronized boolean isStarted()
    {
        return started;
    }

    @Override
    public long getCoreHandle()
    {
        return handle;
    }

    @Override
    public synchronized Status setDataDir(String path)
    {
        if (path == null || path.isEmpty())
        {
            return Status.STATUS_FAILURE;
        }
        dataDir = path;
        return Status.STATUS_SUCCESS;
    }

    /**
     * A listener added for EVENT_ALL gets every event but the voice packets, which go only to
     * listeners added for EVENT_VOICE_PACKET itself.
     */
    @Override
    public Status addListener(int eventId, IBeOnEventListener listener)
    {
        if (listener == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (Listener l : listeners)
        {
            if (l.eventId == eventId && l.listener == listener)
            {
                return Status.STATUS_SUCCESS;
            }
        }
        listeners.add(new Listener(eventId, listener));
        return Status.STATUS_SUCCESS;
    }

    @Override
    public Status removeListener(int eventId, IBeOnEventListener listener)
    {
        for (Listener l : listeners)
        {
            if (l.eventId == eventId && l.listener == listener)
            {
                listeners.remove(l);
                return Status.STATUS_SUCCESS;
            }
        }
        return Status.STATUS_FAILURE;
    }

    /**
     * Queues an event for the listeners; they are called in order on the engine thread. The
     * managers report their own events through this too.
     */
    public void post(final int event, final int status, final int reason, final Object data)
    {
        run(() -> deliver(event, status, reason, data));
    }

    private void run(Runnable task)
    {
        try
        {
            engine.execute(task);
        }
        catch (RejectedExecutionException e)
        {
            log(3, "engine destroyed, event dropped");
        }
    }

    private void deliver(int event, int status, int reason, Object data)
    {
        for (Listener l : listeners)
        {
            boolean wanted = l.eventId == IBeOnEvent.EVENT_ALL ? event != IBeOnEvent.EVENT_VOICE_PACKET : l.eventId == event;
            if (wanted)
            {
                try
                {
                    l.listener.onBeOnEvent(event, status, reason, data);
                }
                catch (RuntimeException e)
                {
                    log(4, "listener failed on event " + event + ": " + e);
                }
            }
        }
    }

    private void tone(final BeOnPtt ptt, final IBeOnAudioProvider.ToneType tone)
    {
        final IBeOnAudioProvider audio = audioProvider;
        if (audio != null)
        {
            run(() -> {
                try
                {
                    audio.playTone(ptt, tone.ordinal());
                }
                catch (RuntimeException e)
                {
                    log(3, "tone failed: " + e);
                }
            });
        }
    }

    // ------------------------------------------------------------------ configuration

    @Override
    public synchronized Status setNetworkConfiguration(String primaryLapName, int primaryLapPort, String secondaryLapName,
        int secondaryLapPort, int flags)
    {
        if (primaryLapPort < 0 || primaryLapPort > 65535 || secondaryLapPort < 0 || secondaryLapPort > 65535)
        {
            return Status.STATUS_FAILURE;
        }
        store.setProperty("lap.primary", primaryLapName + ":" + primaryLapPort);
        store.setProperty("lap.secondary", secondaryLapName + ":" + secondaryLapPort);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setDeviceConfiguration(int type, String deviceId)
    {
        store.setProperty("device", type + ":" + deviceId);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setClientType(ClientType type)
    {
        return type == null ? Status.STATUS_FAILURE : Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setDataConnectionProvider(IBeOnDataConnectionProvider provider)
    {
        dataConnectionProvider = provider;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setAudioProvider(IBeOnAudioProvider provider)
    {
        audioProvider = provider;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setPowerManagementProvider(IBeOnPowerManagementProvider provider)
    {
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setEncryptionProvider(IBeOnEncryptionProvider provider)
    {
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setWorkQueueProvider(IBeOnWorkQueueProvider provider)
    {
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized void notifyDataConnectionChange()
    {
        if (dataConnectionProvider == null || me == null)
        {
            return;
        }
        boolean up = dataConnectionProvider.isConnected();
        if (up == linkDown)
        {
            linkDown = !up;
            post(IBeOnEvent.EVENT_VIDA_CONNECTION, up ? IBeOnEvent.STATUS_SUCCESS : IBeOnEvent.STATUS_FAILURE,
                up ? IBeOnEvent.REASON_NONE : IBeOnEvent.REASON_NO_VIDA_CONNECTION, null);
        }
    }

    /**
     * Tries the given LAS host and port and reports with EVENT_TEST_MESSAGE whether it answered.
     */
    @Override
    public Status testVidaConnection(final String host, final int port, int flags, String message)
    {
        if (host == null || host.isEmpty() || port <= 0 || port > 65535)
        {
            return Status.STATUS_FAILURE;
        }
        Thread test = new Thread(() -> {
            boolean answered;
            try (Socket socket = new Socket())
            {
                socket.connect(new InetSocketAddress(host, port), 3000);
                answered = true;
            }
            catch (IOException | IllegalArgumentException e)
            {
                answered = false;
            }
            post(IBeOnEvent.EVENT_TEST_MESSAGE, answered ? IBeOnEvent.STATUS_SUCCESS : IBeOnEvent.STATUS_FAILURE,
                answered ? IBeOnEvent.REASON_NONE : IBeOnEvent.REASON_NO_VIDA_CONNECTION, null);
        }, "bbptt-las-test");
        test.setDaemon(true);
        test.start();
        return Status.STATUS_SUCCESS;
    }

    // ------------------------------------------------------------------ registration

    /**
     * Accepts the request when the core is started; the answer comes as events: registration
     * failure with REASON_UNKNOWN_UE or REASON_INVALID_CREDENTIAL, or registration, provisioning,
     * profile and group set.
     */
    @Override
    public synchronized Status registerUser(BeOnUserId userId, byte[] key)
    {
        if (!started || userId == null || key == null)
        {
            return Status.STATUS_FAILURE;
        }
        User user = user(userId);
        if (user == null)
        {
            post(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_FAILURE, IBeOnEvent.REASON_UNKNOWN_UE, null);
            return Status.STATUS_SUCCESS;
        }
        if (!Arrays.equals(key, registrationKey(user.id, user.password)))
        {
            post(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_FAILURE, IBeOnEvent.REASON_INVALID_CREDENTIAL, null);
            return Status.STATUS_SUCCESS;
        }
        // the system's licence admits a number of units on the system at once
        if (licenses > 0 && users.values().stream().filter(u -> u != user && u.presence > 0).count() >= licenses)
        {
            post(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_FAILURE, IBeOnEvent.REASON_LICENSE_EXCEEDED, null);
            return Status.STATUS_SUCCESS;
        }
        me = user;
        linkDown = false;
        if (me.presence <= 0)
        {
            me.presence = 1;
        }
        int stored = Integer.parseInt(store.getProperty("profile." + user.key, "-1"));
        selectProfile(user.profiles.contains(stored) ? stored : user.profiles.get(0));
        post(IBeOnEvent.EVENT_REGISTRATION, IBeOnEvent.STATUS_START, IBeOnEvent.REASON_NONE, null);
        post(IBeOnEvent.EVENT_USER_REGISTERED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_USER_REGISTERED, null);
        post(IBeOnEvent.EVENT_PROVISIONING, IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, null);
        post(IBeOnEvent.EVENT_PROFILE_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, profile.index);
        post(IBeOnEvent.EVENT_GROUP_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, new BeOnGroupId(selectedGroup().group.id));
        // the scan list of the profile now in use (all groups until a mask is set)
        post(IBeOnEvent.EVENT_SCAN_LIST_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, scanMasks.getOrDefault(profile.index, -1));
        publishMember(me);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status deregisterUser()
    {
        if (me == null)
        {
            return Status.STATUS_FAILURE;
        }
        if (transmitting != null)
        {
            stopTxPtt(transmitting.getTarget());
        }
        User left = me;
        left.presence = 0;
        me = null;
        profile = null;
        groupIndex = -1;
        sentTexts.clear();
        post(IBeOnEvent.EVENT_USER_DEREGISTERED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_USER_DEREGISTERED, null);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getCurrentUser(BeOnUser user)
    {
        if (me == null || user == null)
        {
            return Status.STATUS_FAILURE;
        }
        user.setWacn(me.id.getWacn());
        user.setRegion(me.id.getRegion());
        user.setAgency(me.id.getAgency());
        user.setUser(me.id.getUser());
        user.setName(me.name);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized void processRsiFromUiLayer(int value)
    {
        rsi = value;
    }

    /**
     * Keys loaded for the user of the last session are not the new user's: they are dropped.
     */
    @Override
    public synchronized void DifferentUserSignedIn(int value)
    {
        rsi = value;
        clearKeys();
    }

    // ------------------------------------------------------------------ profiles and groups

    @Override
    public synchronized Status getCurrentProfile(BeOnProfile out)
    {
        if (profile == null || out == null)
        {
            return Status.STATUS_FAILURE;
        }
        fill(profile, out);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized int getSelectedProfileIndex()
    {
        return profile == null ? -1 : profile.index;
    }

    @Override
    public synchronized Status setSelectedProfile(int index)
    {
        if (me == null || !me.profiles.contains(index))
        {
            return Status.STATUS_FAILURE;
        }
        selectProfile(index);
        post(IBeOnEvent.EVENT_PROFILE_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, index);
        post(IBeOnEvent.EVENT_GROUP_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, new BeOnGroupId(selectedGroup().group.id));
        post(IBeOnEvent.EVENT_SCAN_LIST_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, scanMasks.getOrDefault(profile.index, -1));
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getProfile(int index, BeOnProfile out)
    {
        if (me == null || out == null || !me.profiles.contains(index))
        {
            return Status.STATUS_FAILURE;
        }
        fill(profiles.get(index), out);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getProfiles(List<BeOnProfile> out)
    {
        if (me == null || out == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (int index : me.profiles)
        {
            BeOnProfile p = new BeOnProfile();
            fill(profiles.get(index), p);
            out.add(p);
        }
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getGroupById(BeOnGroup group)
    {
        Group g = group == null ? null : groups.get(group.getGroupId());
        if (g == null)
        {
            return Status.STATUS_FAILURE;
        }
        group.setName(g.name);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getGroupsInProfile(int profileIndex, List<BeOnGroupInProfile> out)
    {
        if (me == null || out == null || !me.profiles.contains(profileIndex))
        {
            return Status.STATUS_FAILURE;
        }
        for (GroupInProfile gip : profiles.get(profileIndex).groups)
        {
            BeOnGroupInProfile g = new BeOnGroupInProfile();
            fill(gip, g);
            out.add(g);
        }
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status getGroupInProfile(int profileIndex, int groupIndex, BeOnGroupInProfile out)
    {
        if (me == null || out == null || !me.profiles.contains(profileIndex))
        {
            return Status.STATUS_FAILURE;
        }
        List<GroupInProfile> list = profiles.get(profileIndex).groups;
        if (groupIndex < 0 || groupIndex >= list.size())
        {
            return Status.STATUS_FAILURE;
        }
        fill(list.get(groupIndex), out);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized int getSelectedGroupIndex()
    {
        return groupIndex;
    }

    @Override
    public synchronized Status setSelectedGroup(int groupId)
    {
        GroupInProfile gip = inProfile(groupId);
        if (gip == null)
        {
            return Status.STATUS_FAILURE;
        }
        groupIndex = gip.index;
        post(IBeOnEvent.EVENT_GROUP_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, new BeOnGroupId(groupId));
        return Status.STATUS_SUCCESS;
    }

    /**
     * The active patches and simulselects a group is part of, in the order they were activated;
     * the user supervises a patch when they supervise one of its groups.
     */
    @Override
    public synchronized Status getPatchesAndSimulselectsForEntity(BeOnEntity entity, List<BeOnEntity> out)
    {
        if (entity == null || out == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (Supergroup s : supergroups)
        {
            if (entity.isGroupId() && s.groups.contains(((BeOnGroupId) entity).getGroupId()))
            {
                out.add(idOf(s));
            }
        }
        return Status.STATUS_SUCCESS;
    }

    /**
     * A dispatcher activates a patch or simulselect of groups, or deactivates it; the user is told
     * (EVENT_PATCH_SIMULSELECT START or END) when one of its groups is in the current profile.
     */
    private synchronized boolean remotePatch(int said, boolean simulselect, boolean active, int[] groupIds)
    {
        Supergroup s = null;
        for (Supergroup existing : supergroups)
        {
            if (existing.said == said && existing.simulselect == simulselect)
            {
                s = existing;
            }
        }
        if (active == (s != null))
        {
            return false;
        }
        if (active)
        {
            s = new Supergroup(said, simulselect);
            for (int id : groupIds)
            {
                if (!groups.containsKey(id))
                {
                    return false;
                }
                s.groups.add(id);
            }
            supergroups.add(s);
        }
        else
        {
            supergroups.remove(s);
        }
        if (s.groups.stream().noneMatch(id -> inProfile(id) != null))
        {
            return false;
        }
        post(IBeOnEvent.EVENT_PATCH_SIMULSELECT, active ? IBeOnEvent.STATUS_START : IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, idOf(s));
        return true;
    }

    private BeOnEntity idOf(Supergroup s)
    {
        return s.simulselect ? new BeOnSimulselectId(s.said) : new BeOnPatchId(s.said, s.groups.stream().anyMatch(this::isSupervisor));
    }

    @Override
    public int getTalkBackTimerDuration()
    {
        return talkBackTimer;
    }

    // ------------------------------------------------------------------ scanning

    @Override
    public synchronized Status setGroupScanMask(int mask)
    {
        // a locked profile refuses a change; the mask it has is answered
        if (profile == null || (profile.scanLocked && mask != scanMasks.getOrDefault(profile.index, -1))
            || !me.features.contains(FeatureType.FEATURE_TYPE_USER_DEFINED_SCANNING))
        {
            return Status.STATUS_FAILURE;
        }
        scanMasks.put(profile.index, mask);
        post(IBeOnEvent.EVENT_SCAN_LIST_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, mask);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setScanningEnabled(boolean on)
    {
        if (profile == null || (profile.scanLocked && on != scanning))
        {
            return Status.STATUS_FAILURE;
        }
        scanning = on;
        post(IBeOnEvent.EVENT_SCAN, on ? IBeOnEvent.STATUS_START : IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, null);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized boolean isScanningEnabled()
    {
        return scanning;
    }

    @Override
    public synchronized boolean isScanningLocked()
    {
        return profile != null && profile.scanLocked;
    }

    /**
     * A call on a group is heard when it is the selected group, or when scanning is on and the
     * group is scanned (priority above 0) and not masked out.
     */
    private boolean hears(int groupId)
    {
        GroupInProfile gip = inProfile(groupId);
        if (gip == null)
        {
            return false;
        }
        if (gip.index == groupIndex)
        {
            return true;
        }
        int mask = scanMasks.getOrDefault(profile.index, -1);
        return scanning && gip.priority > 0 && (gip.index >= 32 || (mask & (1 << gip.index)) != 0);
    }

    // ------------------------------------------------------------------ PTT

    /**
     * Accepts the request when registered; the grant (EVENT_PTT START) or denial (EVENT_PTT
     * FAILURE with the reason) follows as an event.
     */
    @Override
    public synchronized Status startTxPtt(BeOnEntity target)
    {
        if (me == null || target == null || transmitting != null)
        {
            return Status.STATUS_FAILURE;
        }
        boolean encrypted = isEntityEncrypted(target) && isKeyLoaded(target);
        Emergency mine = emergencyOf(me.id);
        BeOnPtt ptt = new BeOnPtt(new BeOnUserId(me.id), target.cloneEntity(), mine != null && sameEntity(mine.target, target), encrypted,
            false, false, null);
        int reason = denyReason(target);
        if (reason != IBeOnEvent.REASON_NONE)
        {
            post(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_FAILURE, reason, ptt);
            tone(ptt, IBeOnAudioProvider.ToneType.TONE_TYPE_CALL_DENY);
            return Status.STATUS_SUCCESS;
        }
        transmitting = ptt;
        post(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_START, IBeOnEvent.REASON_NONE, ptt);
        tone(ptt, isEntityEncrypted(target) && !encrypted ? IBeOnAudioProvider.ToneType.TONE_TYPE_UNENCRYPTED_WARNING
            : IBeOnAudioProvider.ToneType.TONE_TYPE_PROCEED);
        return Status.STATUS_SUCCESS;
    }

    private int denyReason(BeOnEntity target)
    {
        if (linkDown)
        {
            return IBeOnEvent.REASON_NO_VIDA_CONNECTION;
        }
        if (!me.features.contains(FeatureType.FEATURE_TYPE_PTT_TRANSMIT))
        {
            return IBeOnEvent.REASON_UNAUTHORISED_SERVICE;
        }
        if (target.isGroupId())
        {
            if (inProfile(((BeOnGroupId) target).getGroupId()) == null)
            {
                return IBeOnEvent.REASON_TARGET_INVALID;
            }
        }
        else if (target.isUserId())
        {
            User u = user((BeOnUserId) target);
            if (u == null || u == me)
            {
                return IBeOnEvent.REASON_TARGET_INVALID;
            }
            if (u.presence <= 0)
            {
                return IBeOnEvent.REASON_TARGET_NOT_REG;
            }
            if (!u.features.contains(FeatureType.FEATURE_TYPE_PTT_RECEIVE))
            {
                return IBeOnEvent.REASON_TARGET_ICALL_UNSUPPORTED;
            }
        }
        else
        {
            return IBeOnEvent.REASON_INVALID_SAID;
        }
        for (BeOnPtt rx : receiving)
        {
            if (sameEntity(rx.getTarget(), target) || sameEntity(rx.getSource(), target))
            {
                return IBeOnEvent.REASON_BUSY_DENY;
            }
        }
        return IBeOnEvent.REASON_NONE;
    }

    @Override
    public synchronized Status stopTxPtt(BeOnEntity target)
    {
        if (transmitting == null)
        {
            return Status.STATUS_FAILURE;
        }
        post(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, transmitting);
        transmitting = null;
        return Status.STATUS_SUCCESS;
    }

    /**
     * Audio of the granted transmission goes out as voice packets (to the listeners of
     * EVENT_VOICE_PACKET, such as the event manager that records calls).
     */
    @Override
    public synchronized Status sendTxPttAudio(BeOnEntity target, int sampleRate, short[] pcm, int count)
    {
        if (transmitting == null || pcm == null || count <= 0 || !sameEntity(transmitting.getTarget(), target))
        {
            return Status.STATUS_FAILURE;
        }
        post(IBeOnEvent.EVENT_VOICE_PACKET, IBeOnEvent.STATUS_CONTINUING, IBeOnEvent.REASON_NONE,
            new VoicePacket(transmitting, Arrays.copyOf(pcm, Math.min(count, pcm.length))));
        return Status.STATUS_SUCCESS;
    }

    /**
     * Plays a call from another user on the engine thread in real time: EVENT_PTT START, the
     * audio to the audio provider (and as voice packets), EVENT_PTT END.
     */
    private synchronized boolean receiveCall(User from, BeOnEntity target, short[] pcm)
    {
        if (me == null || from == null || from == me || target == null || linkDown
            || !me.features.contains(FeatureType.FEATURE_TYPE_PTT_RECEIVE))
        {
            return false;
        }
        if (target.isGroupId())
        {
            if (!hears(((BeOnGroupId) target).getGroupId()))
            {
                return false;
            }
        }
        else if (!target.isUserId() || !sameEntity(target, me.id))
        {
            return false;
        }
        if (transmitting != null && (sameEntity(transmitting.getTarget(), target) || sameEntity(transmitting.getTarget(), from.id)))
        {
            return false;
        }
        boolean encrypted = isEntityEncrypted(target) && isKeyLoaded(target);
        Emergency theirs = emergencyOf(from.id);
        final BeOnPtt ptt = new BeOnPtt(new BeOnUserId(from.id), target.cloneEntity(),
            theirs != null && sameEntity(theirs.target, target), encrypted, false, false, null);
        final short[] audio = pcm == null ? new short[0] : pcm.clone();
        final IBeOnAudioProvider.ToneType inbound = target.isGroupId() ? IBeOnAudioProvider.ToneType.TONE_TYPE_INBOUND_GROUP_CALL
            : IBeOnAudioProvider.ToneType.TONE_TYPE_INBOUND_INDIVIDUAL_CALL;
        receiving.add(ptt);
        run(() -> playCall(ptt, inbound, audio));
        return true;
    }

    private void playCall(BeOnPtt ptt, IBeOnAudioProvider.ToneType inbound, short[] pcm)
    {
        IBeOnAudioProvider audio = audioProvider;
        deliver(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_START, IBeOnEvent.REASON_NONE, ptt);
        try
        {
            if (audio != null)
            {
                audio.playTone(ptt, inbound.ordinal());
                audio.startRxPttAudio(ptt);
            }
            for (int i = 0; i < pcm.length; i += BLOCK)
            {
                short[] block = Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + BLOCK));
                if (audio != null)
                {
                    audio.playRxPttAudio(ptt, SAMPLE_RATE, block, block.length);
                }
                deliver(IBeOnEvent.EVENT_VOICE_PACKET, IBeOnEvent.STATUS_CONTINUING, IBeOnEvent.REASON_NONE, new VoicePacket(ptt, block));
                Thread.sleep(block.length * 1000L / SAMPLE_RATE);
            }
            if (audio != null)
            {
                audio.stopRxPttAudio(ptt);
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (RuntimeException e)
        {
            log(3, "audio provider failed: " + e);
        }
        synchronized (this)
        {
            receiving.remove(ptt);
        }
        deliver(IBeOnEvent.EVENT_PTT, IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, ptt);
    }

    // ------------------------------------------------------------------ presence and location

    @Override
    public synchronized Status setLocation(BeOnLocation location, boolean isEmergency)
    {
        if (me == null || location == null)
        {
            return Status.STATUS_FAILURE;
        }
        me.location = location;
        post(IBeOnEvent.EVENT_LOCATION_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, location);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setPresence(BeOnPresence presence)
    {
        // the app names a presence by its states (the busy presence of a phone call has no index)
        int index = presence == null ? -1 : presence.getPresenceIndex();
        for (int i = 0; presence != null && i < presences.size(); i++)
        {
            if (presences.get(i).getPrimaryState() == presence.getPrimaryState() && presences.get(i).getSecondaryState() == presence.getSecondaryState())
            {
                index = i;
            }
        }
        if (me == null || index < 0 || index >= presences.size())
        {
            return Status.STATUS_FAILURE;
        }
        me.presence = index;
        post(IBeOnEvent.EVENT_PRESENCE_SET, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, presence);
        publishMember(me);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public Status getPresence(int presenceIndex, BeOnPresence out)
    {
        if (out == null || presenceIndex < 0 || presenceIndex >= presences.size())
        {
            return Status.STATUS_FAILURE;
        }
        copy(presences.get(presenceIndex), out);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public Status getPresences(List<BeOnPresence> out)
    {
        if (out == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (BeOnPresence p : presences)
        {
            BeOnPresence c = new BeOnPresence();
            copy(p, c);
            out.add(c);
        }
        return Status.STATUS_SUCCESS;
    }

    /**
     * For the subscription manager: whether a presence and location update for a user, or a
     * membership update for a group, goes to the listeners.
     */
    public synchronized void setSubscriptionFilter(Predicate<BeOnEntity> filter)
    {
        subscriptionFilter = filter;
    }

    /**
     * For the subscription manager: reports the members of a group (EVENT_GROUP_MEMBERSHIP).
     */
    public synchronized boolean reportGroupMembership(BeOnGroupId groupId)
    {
        Group g = groupId == null ? null : groups.get(groupId.getGroupId());
        if (me == null || g == null)
        {
            return false;
        }
        post(IBeOnEvent.EVENT_GROUP_MEMBERSHIP, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, membership(g));
        return true;
    }

    /**
     * For the subscription manager: reports a user's presence and location
     * (EVENT_USER_PRESENCE_AND_LOCATION).
     */
    public synchronized boolean reportPresenceLocation(BeOnUserId userId)
    {
        User u = user(userId);
        if (me == null || u == null || !me.features.contains(FeatureType.FEATURE_TYPE_PRESENCE_AND_LOCATION))
        {
            return false;
        }
        post(IBeOnEvent.EVENT_USER_PRESENCE_AND_LOCATION, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, presenceLocation(u));
        return true;
    }

    public int getMaxNumberOfSubscriptions()
    {
        return maxSubscriptions;
    }

    /**
     * For the event manager: where the system last knew a user to be, or null.
     */
    public synchronized BeOnLocation getUserLocation(BeOnUserId userId)
    {
        User u = user(userId);
        return u == null ? null : u.location;
    }

    /**
     * For the contact manager: a user's presence and location on the system now, or null.
     */
    public synchronized BeOnUserPresenceLocation getUserPresenceLocation(BeOnUserId userId)
    {
        User u = user(userId);
        return u == null ? null : presenceLocation(u);
    }

    /**
     * For the contact manager: told (on the engine thread) of each change of another user's
     * presence and location, subscribed or not.
     */
    public synchronized void setContactWatcher(Consumer<BeOnUserPresenceLocation> watcher)
    {
        contactWatcher = watcher;
    }

    /**
     * For the contact manager: the users who share a group of the registered user's profiles.
     */
    public synchronized void getSystemUsers(List<BeOnUser> out)
    {
        if (me == null)
        {
            return;
        }
        Set<User> seen = new HashSet<>();
        for (int index : me.profiles)
        {
            for (GroupInProfile gip : profiles.get(index).groups)
            {
                for (User u : gip.group.members)
                {
                    if (u != me && seen.add(u))
                    {
                        out.add(new BeOnUser(new BeOnUserId(u.id), u.name));
                    }
                }
            }
        }
    }

    /**
     * Sends what subscribers of a user see change: their presence and location, and the
     * membership of the groups of the current profile they are in; the contact manager is told
     * of another user's change.
     */
    private void publishMember(User u)
    {
        if (me == null)
        {
            return;
        }
        Predicate<BeOnEntity> filter = subscriptionFilter;
        for (GroupInProfile gip : profile.groups)
        {
            if (gip.group.members.contains(u) && filter != null && filter.test(new BeOnGroupId(gip.group.id)))
            {
                post(IBeOnEvent.EVENT_GROUP_MEMBERSHIP, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, membership(gip.group));
            }
        }
        if (u != me && filter != null && filter.test(new BeOnUserId(u.id)))
        {
            reportPresenceLocation(u.id);
        }
        Consumer<BeOnUserPresenceLocation> watcher = contactWatcher;
        if (u != me && watcher != null)
        {
            BeOnUserPresenceLocation now = presenceLocation(u);
            run(() -> watcher.accept(now));
        }
    }

    private BeOnGroupMembership membership(Group g)
    {
        List<BeOnInterestedUeData> ues = new ArrayList<>();
        for (User u : g.members)
        {
            if (u.presence > 0)
            {
                ues.add(new BeOnInterestedUeData(new BeOnUserId(u.id), u.presence));
            }
        }
        return new BeOnGroupMembership(new BeOnGroupId(g.id), ues.toArray(new BeOnInterestedUeData[0]), g.members.size());
    }

    private static BeOnUserPresenceLocation presenceLocation(User u)
    {
        return new BeOnUserPresenceLocation(new BeOnUserId(u.id), u.presence, u.presence, presences.get(u.presence).getName(),
            u.location, u.ueType);
    }

    // ------------------------------------------------------------------ text messages

    /**
     * Accepts the message when registered; EVENT_TEXT_MESSAGE_SENT (failed with the reason, or
     * sent) and EVENT_TEXT_MESSAGE_DELIVERED follow.
     */
    @Override
    public synchronized Status sendTextMessage(BeOnTextMessage message)
    {
        if (me == null || message == null || message.getTarget() == null)
        {
            return Status.STATUS_FAILURE;
        }
        int reason = IBeOnEvent.REASON_NONE;
        BeOnEntity target = message.getTarget();
        if (linkDown)
        {
            reason = IBeOnEvent.REASON_NO_VIDA_CONNECTION;
        }
        else if (!me.features.contains(FeatureType.FEATURE_TYPE_TEXT_MESSAGING))
        {
            reason = IBeOnEvent.REASON_UNAUTHORISED_SERVICE;
        }
        else if (target.isGroupId())
        {
            if (inProfile(((BeOnGroupId) target).getGroupId()) == null)
            {
                reason = IBeOnEvent.REASON_TARGET_INVALID;
            }
        }
        else if (target.isUserId())
        {
            User u = user((BeOnUserId) target);
            if (u == null || u == me)
            {
                reason = IBeOnEvent.REASON_TARGET_INVALID;
            }
            else if (u.presence <= 0)
            {
                reason = IBeOnEvent.REASON_TARGET_NOT_REG;
            }
            else if (!u.features.contains(FeatureType.FEATURE_TYPE_TEXT_MESSAGING))
            {
                reason = IBeOnEvent.REASON_UNAUTHORISED_SERVICE;
            }
        }
        else
        {
            reason = IBeOnEvent.REASON_TARGET_INVALID;
        }
        if (reason != IBeOnEvent.REASON_NONE)
        {
            post(IBeOnEvent.EVENT_TEXT_MESSAGE_SENT, IBeOnEvent.STATUS_FAILURE, reason, message);
            return Status.STATUS_SUCCESS;
        }
        sentTexts.put(message.getReference(), message);
        post(IBeOnEvent.EVENT_TEXT_MESSAGE_SENT, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_TEXT_MESSAGE_SENT, message);
        post(IBeOnEvent.EVENT_TEXT_MESSAGE_DELIVERED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_TEXT_MESSAGE_SENT_DELIVERED, message);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status markTextMessageRead(BeOnTextMessage message)
    {
        if (me == null || message == null || message.getSource() == null)
        {
            return Status.STATUS_FAILURE;
        }
        post(IBeOnEvent.EVENT_TEXT_MESSAGE_RECV_READ, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_TEXT_MESSAGE_RECV_READ, message);
        return Status.STATUS_SUCCESS;
    }

    private synchronized boolean receiveText(User from, BeOnEntity target, String text, boolean readReceipt)
    {
        if (me == null || from == null || from == me || target == null || text == null || linkDown
            || !me.features.contains(FeatureType.FEATURE_TYPE_TEXT_MESSAGING))
        {
            return false;
        }
        if (target.isGroupId() ? inProfile(((BeOnGroupId) target).getGroupId()) == null : !sameEntity(target, me.id))
        {
            return false;
        }
        BeOnTextMessage message = new BeOnTextMessage(new BeOnUserId(from.id), target.cloneEntity(), text,
            System.currentTimeMillis(), nextTextReference++, readReceipt, 50, 0);
        post(IBeOnEvent.EVENT_TEXT_MESSAGE_RECEIVED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_TEXT_MESSAGE_RECV, message);
        tone(null, IBeOnAudioProvider.ToneType.TONE_TYPE_INBOUND_TEXT_MESSAGE);
        return true;
    }

    private synchronized boolean readByOther(User reader, int reference)
    {
        BeOnTextMessage sent = sentTexts.get(reference);
        if (me == null || reader == null || sent == null || !sent.getReadReceiptRequested() || !sameEntity(sent.getTarget(), reader.id))
        {
            return false;
        }
        sentTexts.remove(reference);
        post(IBeOnEvent.EVENT_TEXT_MESSAGE_READ, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_TEXT_MESSAGE_SENT_READ, reference);
        return true;
    }

    // ------------------------------------------------------------------ emergencies

    @Override
    public synchronized Status raiseEmergency()
    {
        if (!canRaiseEmergency())
        {
            return Status.STATUS_FAILURE;
        }
        Emergency e = new Emergency(me.id, emergencyTarget());
        emergencies.add(e);
        post(IBeOnEvent.EVENT_EMERGENCY, IBeOnEvent.STATUS_START, IBeOnEvent.REASON_NONE, e.toValue(me));
        tone(null, IBeOnAudioProvider.ToneType.TONE_TYPE_EMERGENCY);
        return Status.STATUS_SUCCESS;
    }

    /**
     * Clears the emergency of a user, or those on a group: one's own always, others' only as a
     * supervisor of the group it is on.
     */
    @Override
    public synchronized Status clearEmergency(BeOnEntity entity)
    {
        if (me == null || entity == null)
        {
            return Status.STATUS_FAILURE;
        }
        boolean cleared = false;
        for (Emergency e : emergencies)
        {
            boolean matches = entity.isUserId() ? sameEntity(e.user, entity) : sameEntity(e.target, entity);
            boolean allowed = sameEntity(e.user, me.id)
                || (e.target.isGroupId() && isSupervisor(((BeOnGroupId) e.target).getGroupId()));
            if (matches && allowed)
            {
                emergencies.remove(e);
                post(IBeOnEvent.EVENT_EMERGENCY, IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, e.toValue(user(e.user)));
                cleared = true;
            }
        }
        return cleared ? Status.STATUS_SUCCESS : Status.STATUS_FAILURE;
    }

    @Override
    public synchronized Status getEmergencies(List<BeOnEntity> out)
    {
        if (out == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (Emergency e : emergencies)
        {
            if (me != null && !sameEntity(e.user, me.id) && visible(e))
            {
                boolean listed = false;
                for (BeOnEntity entity : out)
                {
                    listed |= sameEntity(entity, e.target);
                }
                if (!listed)
                {
                    out.add(e.target.cloneEntity());
                }
            }
        }
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized EmergencyStatus getEmergencyStatus()
    {
        boolean local = false;
        boolean remote = false;
        for (Emergency e : emergencies)
        {
            if (me != null && sameEntity(e.user, me.id))
            {
                local = true;
            }
            else if (visible(e))
            {
                remote = true;
            }
        }
        if (local)
        {
            return remote ? EmergencyStatus.EMERGENCY_STATUS_BOTH : EmergencyStatus.EMERGENCY_STATUS_LOCAL;
        }
        return remote ? EmergencyStatus.EMERGENCY_STATUS_REMOTE : EmergencyStatus.EMERGENCY_STATUS_NONE;
    }

    @Override
    public synchronized boolean canRaiseEmergency()
    {
        return me != null && !linkDown && emergencyOf(me.id) == null && emergencyTarget() != null;
    }

    @Override
    public synchronized boolean isInEmergency(BeOnEntity entity)
    {
        for (Emergency e : emergencies)
        {
            if ((sameEntity(e.target, entity) || sameEntity(e.user, entity)) && (visible(e) || (me != null && sameEntity(e.user, me.id))))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized Status getCurrentEmergencyGroup(BeOnGroupId out)
    {
        if (profile == null || out == null)
        {
            return Status.STATUS_FAILURE;
        }
        BeOnEntity target = emergencyTarget();
        if (target == null || !target.isGroupId())
        {
            return Status.STATUS_FAILURE;
        }
        int id = ((BeOnGroupId) target).getGroupId();
        out.setGroupId(id);
        if (out instanceof BeOnGroup)
        {
            ((BeOnGroup) out).setName(groups.get(id).name);
        }
        return Status.STATUS_SUCCESS;
    }

    /**
     * Where the profile's emergency behaviour sends an emergency: 1 the user alone, 4 and 6 the
     * profile's emergency group, 5 and 7 the selected group if it may declare one; 0 nowhere.
     */
    private BeOnEntity emergencyTarget()
    {
        if (me == null || profile == null)
        {
            return null;
        }
        switch (profile.emergencyBehavior)
        {
            case 1:
                return new BeOnUserId(me.id);
            case 4:
            case 6:
                return groups.containsKey(profile.emergencyGroup) ? new BeOnGroupId(profile.emergencyGroup) : null;
            case 5:
            case 7:
                GroupInProfile selected = selectedGroup();
                return selected != null && selected.emergency ? new BeOnGroupId(selected.group.id) : null;
            default:
                return null;
        }
    }

    private boolean visible(Emergency e)
    {
        if (me == null)
        {
            return false;
        }
        return e.target.isGroupId() ? inProfile(((BeOnGroupId) e.target).getGroupId()) != null : true;
    }

    private static Emergency emergencyOf(BeOnUserId user)
    {
        for (Emergency e : emergencies)
        {
            if (sameEntity(e.user, user))
            {
                return e;
            }
        }
        return null;
    }

    private synchronized boolean remoteEmergency(User from, BeOnGroupId group, boolean raised)
    {
        Emergency current = emergencyOf(from.id);
        Emergency e;
        if (raised)
        {
            int id = group != null ? group.getGroupId() : profiles.get(from.profiles.get(0)).emergencyGroup;
            if (current != null || !groups.containsKey(id))
            {
                return false;
            }
            e = new Emergency(from.id, new BeOnGroupId(id));
            emergencies.add(e);
        }
        else
        {
            if (current == null)
            {
                return false;
            }
            e = current;
            emergencies.remove(e);
        }
        if (!visible(e))
        {
            return false;
        }
        post(IBeOnEvent.EVENT_EMERGENCY, raised ? IBeOnEvent.STATUS_START : IBeOnEvent.STATUS_END, IBeOnEvent.REASON_NONE, e.toValue(from));
        if (raised)
        {
            tone(null, IBeOnAudioProvider.ToneType.TONE_TYPE_EMERGENCY);
        }
        return true;
    }

    // ------------------------------------------------------------------ encryption and keys

    /**
     * Key files are personality XML, read with the handlers of com.bridenia.rf.beonptt.core.security.
     * ".ukek" is a UKEK personality: its rows give a KEK (the UKEK, KID) or a TEK (KID for an SLN).
     * ".dkf" and ".ukekx" are EFW personalities of type ENCRYPTION: the hex "content" param is a
     * KMKD (".dkf": key elements with sln and ksid) or UKEK (".ukekx") personality, encrypted with
     * the cipher named by "encryptMode" under a 256-bit AES key that RFC 2898 (PBKDF2 with HMAC-SHA1)
     * derives from the password, with the hex "salt" and "iv" and the "iterations" params.
     * The answer comes as EVENT_ENCRYPTION_KEY_LOADED.
     */
    @Override
    public synchronized Status loadKeyFile(String fileId, byte[] password)
    {
        if (!initialized)
        {
            return Status.STATUS_FAILURE;
        }
        int reason = loadKeys(fileId, password);
        if (reason != IBeOnEvent.REASON_NONE)
        {
            post(IBeOnEvent.EVENT_ENCRYPTION_KEY_LOADED, IBeOnEvent.STATUS_FAILURE, reason, fileId);
            return Status.STATUS_SUCCESS;
        }
        saveStore();
        post(IBeOnEvent.EVENT_ENCRYPTION_KEY_LOADED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, fileId);
        post(IBeOnEvent.EVENT_ENCRYPTION_KEYS_CHANGED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
        return Status.STATUS_SUCCESS;
    }

    private int loadKeys(String fileId, byte[] password)
    {
        if (fileId == null || password == null)
        {
            return IBeOnEvent.REASON_INVALID_PARAMETER;
        }
        String name = fileId.toLowerCase();
        boolean dkf = name.endsWith(".dkf");
        boolean ukekx = name.endsWith(".ukekx");
        if (!dkf && !ukekx && !name.endsWith(".ukek"))
        {
            return IBeOnEvent.REASON_INVALID_PARAMETER;
        }
        File file = new File(fileId);
        if (!file.isFile())
        {
            return IBeOnEvent.REASON_FILE_NOT_FOUND;
        }
        Map<String, String> loaded = new TreeMap<>();
        try
        {
            byte[] xml = Files.readAllBytes(file.toPath());
            if (dkf || ukekx)
            {
                xml = decrypt(parse(xml, new EfwXmlHandler()).getPersonality().paramMap, password);
                if (xml == null)
                {
                    return IBeOnEvent.REASON_INCORRECT_PASSWORD;
                }
            }
            if (dkf)
            {
                for (Map<String, String> key : parse(xml, new KmkdXmlHandler()).getPersonality().keyList)
                {
                    loaded.put("tek." + Integer.parseInt(key.get("sln")), String.valueOf(Integer.parseInt(key.get("ksid"))));
                }
            }
            else
            {
                for (Map<String, String> row : parse(xml, new UkekXmlHandler()).getPersonality().keyList)
                {
                    String type = row.get(UkekPersonality.UkekParams.KeyType.name());
                    boolean known = false;
                    for (UkekPersonality.UkekAlgorithmId algorithm : UkekPersonality.UkekAlgorithmId.values())
                    {
                        known |= algorithm.toString().equals(row.get(UkekPersonality.UkekParams.ALGID.name()));
                    }
                    if (!known)
                    {
                        return IBeOnEvent.REASON_INVALID_PARAMETER;
                    }
                    String kid = String.valueOf(Integer.parseInt(row.get(UkekPersonality.UkekParams.KID.name())));
                    if (UkekPersonality.UkekKeyType.UKEK_KEYTYPE_KEK.toString().equals(type))
                    {
                        loaded.put("ukek", kid);
                    }
                    else if (UkekPersonality.UkekKeyType.UKEK_KEYTYPE_TEK.toString().equals(type))
                    {
                        loaded.put("tek." + Integer.parseInt(row.get(UkekPersonality.UkekParams.SLN.name())), kid);
                    }
                    else if (!UkekPersonality.UkekKeyType.UKEK_KEYTYPE_LLAK.toString().equals(type))
                    {
                        return IBeOnEvent.REASON_INVALID_PARAMETER;
                    }
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            // a cipher or key derivation that the file names and that cannot be used
            return IBeOnEvent.REASON_INVALID_PARAMETER;
        }
        catch (IOException | SAXException | ParserConfigurationException | RuntimeException e)
        {
            // unreadable XML, no personality, a missing or malformed param or attribute
            return IBeOnEvent.REASON_CORRUPT_FILE;
        }
        if (loaded.isEmpty())
        {
            return IBeOnEvent.REASON_CORRUPT_FILE;
        }
        store.putAll(loaded);
        return IBeOnEvent.REASON_NONE;
    }

    private static <T extends DefaultHandler> T parse(byte[] xml, T handler)
        throws IOException, SAXException, ParserConfigurationException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // the handlers match local names
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml), handler);
        return handler;
    }

    /**
     * The content of an EFW personality's params, or null when the password does not open it.
     */
    private static byte[] decrypt(Map<String, String> params, byte[] password) throws GeneralSecurityException
    {
        if (!"true".equalsIgnoreCase(params.get(EkpdlPersonality.EfwPredefinedParams.rfc2898.name())))
        {
            throw new NoSuchAlgorithmException("no RFC 2898 key derivation");
        }
        byte[] content = unhex(params.get(EkpdlPersonality.EfwPredefinedParams.content.name()));
        PBEKeySpec spec = new PBEKeySpec(new String(password, StandardCharsets.ISO_8859_1).toCharArray(),
            unhex(params.get(EkpdlPersonality.EfwPredefinedParams.salt.name())),
            Integer.parseInt(params.get(EkpdlPersonality.EfwPredefinedParams.iterations.name())), 256);
        Cipher cipher = Cipher.getInstance(params.get(EkpdlPersonality.EfwPredefinedParams.encryptMode.name()));
        if (password.length == 0)
        {
            return null;
        }
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
            new IvParameterSpec(unhex(params.get(EkpdlPersonality.EfwPredefinedParams.iv.name()))));
        try
        {
            return cipher.doFinal(content);
        }
        catch (BadPaddingException e)
        {
            return null;
        }
    }

    @Override
    public synchronized Status zeroize()
    {
        if (!initialized)
        {
            return Status.STATUS_FAILURE;
        }
        clearKeys();
        return Status.STATUS_SUCCESS;
    }

    private void clearKeys()
    {
        boolean had = false;
        for (String key : store.stringPropertyNames())
        {
            if (key.startsWith("tek.") || key.equals("ukek"))
            {
                store.remove(key);
                had = true;
            }
        }
        if (had)
        {
            saveStore();
            post(IBeOnEvent.EVENT_ENCRYPTION_KEYS_CHANGED, IBeOnEvent.STATUS_SUCCESS, IBeOnEvent.REASON_NONE, null);
        }
    }

    /**
     * Rekeying goes through the key management facility, which needs a loaded UKEK.
     */
    @Override
    public synchronized Status requestRekey()
    {
        if (me == null)
        {
            return Status.STATUS_FAILURE;
        }
        boolean ready = isKmfReady();
        post(IBeOnEvent.EVENT_REQUEST_REKEY_COMPLETE, ready ? IBeOnEvent.STATUS_SUCCESS : IBeOnEvent.STATUS_FAILURE,
            ready ? IBeOnEvent.REASON_NONE : IBeOnEvent.REASON_NOT_READY, null);
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status resetRsiMessageNumbers()
    {
        if (!isKmfReady())
        {
            return Status.STATUS_FAILURE;
        }
        store.setProperty("rsi.messageNumber", "0");
        saveStore();
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized Status setEncryptIcalls(boolean on)
    {
        if (me == null || (on && !me.features.contains(FeatureType.FEATURE_TYPE_AES_ENCRYPTION)))
        {
            return Status.STATUS_FAILURE;
        }
        encryptIcalls = on;
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized boolean isEntityEncrypted(BeOnEntity entity)
    {
        if (entity == null)
        {
            return false;
        }
        if (entity.isGroupId())
        {
            Group g = groups.get(((BeOnGroupId) entity).getGroupId());
            return g != null && g.sln > 0;
        }
        return entity.isUserId() && encryptIcalls;
    }

    @Override
    public synchronized boolean isKeyLoaded(BeOnEntity entity)
    {
        if (entity == null)
        {
            return false;
        }
        if (entity.isGroupId())
        {
            Group g = groups.get(((BeOnGroupId) entity).getGroupId());
            return g != null && g.sln > 0 && store.containsKey("tek." + g.sln);
        }
        if (entity.isUserId())
        {
            for (String key : store.stringPropertyNames())
            {
                if (key.startsWith("tek."))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized Status getKeyPresences(List<BeOnKeyPresence> out)
    {
        if (profile == null || out == null)
        {
            return Status.STATUS_FAILURE;
        }
        for (GroupInProfile gip : profile.groups)
        {
            if (gip.group.sln > 0)
            {
                String keyId = store.getProperty("tek." + gip.group.sln);
                out.add(new BeOnKeyPresence(new BeOnGroupId(gip.group.id), gip.group.sln, keyId == null ? 0 : Integer.parseInt(keyId),
                    keyId != null));
            }
        }
        return Status.STATUS_SUCCESS;
    }

    @Override
    public synchronized boolean isKmfReady()
    {
        return store.containsKey("ukek");
    }

    @Override
    public synchronized boolean isOtarReady()
    {
        return isKmfReady() && me != null && rsi > 0;
    }

    // ------------------------------------------------------------------ features

    @Override
    public synchronized boolean isFeatureEnabled(FeatureType feature)
    {
        return me != null && me.features.contains(feature);
    }

    @Override
    public boolean isCallRecordingAllowed()
    {
        return callRecordingAllowed;
    }

    // ------------------------------------------------------------------ state helpers

    private void selectProfile(int index)
    {
        profile = profiles.get(index);
        groupIndex = Math.max(0, Math.min(profile.defaultGroup, profile.groups.size() - 1));
        store.setProperty("profile." + me.key, String.valueOf(index));
        saveStore();
    }

    private GroupInProfile selectedGroup()
    {
        return profile == null || groupIndex < 0 ? null : profile.groups.get(groupIndex);
    }

    private GroupInProfile inProfile(int groupId)
    {
        if (profile != null)
        {
            for (GroupInProfile gip : profile.groups)
            {
                if (gip.group.id == groupId)
                {
                    return gip;
                }
            }
        }
        return null;
    }

    private boolean isSupervisor(int groupId)
    {
        GroupInProfile gip = inProfile(groupId);
        return gip != null && gip.supervisor;
    }

    private static User user(BeOnUserId id)
    {
        if (id == null || users == null)
        {
            return null;
        }
        for (User u : users.values())
        {
            if (sameEntity(u.id, id))
            {
                return u;
            }
        }
        return null;
    }

    private static boolean sameEntity(BeOnEntity a, BeOnEntity b)
    {
        if (a == null || b == null)
        {
            return false;
        }
        if (a.isGroupId() && b.isGroupId())
        {
            return ((BeOnGroupId) a).getGroupId() == ((BeOnGroupId) b).getGroupId();
        }
        if (a.isUserId() && b.isUserId())
        {
            BeOnUserId x = (BeOnUserId) a;
            BeOnUserId y = (BeOnUserId) b;
            return x.getWacn() == y.getWacn() && x.getRegion() == y.getRegion() && x.getAgency() == y.getAgency()
                && x.getUser() == y.getUser();
        }
        return false;
    }

    private void fill(Profile p, BeOnProfile out)
    {
        out.setProfileIndex(p.index);
        out.setName(p.name);
        out.setShortName(p.shortName);
        out.setEmergencyBehavior(p.emergencyBehavior);
        out.setDefaultSelectedGroupIndex(p.defaultGroup);
    }

    private static void fill(GroupInProfile gip, BeOnGroupInProfile out)
    {
        out.setGroupId(gip.group.id);
        out.setName(gip.group.name);
        out.setGroupIndex(gip.index);
        out.setScanPriority(gip.priority);
        out.setEmergencyDeclarable(gip.emergency);
        out.setSupervisor(gip.supervisor);
    }

    private static void copy(BeOnPresence from, BeOnPresence to)
    {
        to.setPresenceIndex(from.getPresenceIndex());
        to.setName(from.getName());
        to.setPrimaryState(from.getPrimaryState());
        to.setSecondaryState(from.getSecondaryState());
        to.setSelectable(from.isSelectable());
    }

    private File storeFile()
    {
        return dataDir == null ? null : new File(dataDir, STORE_FILE);
    }

    private void saveStore()
    {
        File file = storeFile();
        if (file == null)
        {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            store.store(out, "PTT engine stand-in state");
        }
        catch (IOException e)
        {
            log(3, "engine store not written: " + e);
        }
    }

    /**
     * The key a client sends for a user and password: the first 16 bytes of the SHA-1 of the
     * region, agency and user (16 bits each), the password padded with '~' to 20 bytes and
     * "VOICE REG KEY GEN".
     */
    private static byte[] registrationKey(BeOnUserId id, String password)
    {
        byte[] padded = new byte[20];
        Arrays.fill(padded, (byte) '~');
        byte[] bytes = password.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > padded.length)
        {
            return new byte[0];
        }
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        byte[] idBytes = { (byte) (id.getRegion() >> 8), (byte) id.getRegion(), (byte) (id.getAgency() >> 8), (byte) id.getAgency(),
            (byte) (id.getUser() >> 8), (byte) id.getUser() };
        byte[] all = new byte[idBytes.length + padded.length + 17];
        System.arraycopy(idBytes, 0, all, 0, idBytes.length);
        System.arraycopy(padded, 0, all, idBytes.length, padded.length);
        System.arraycopy("VOICE REG KEY GEN".getBytes(StandardCharsets.US_ASCII), 0, all, idBytes.length + padded.length, 17);
        return Arrays.copyOf(digest("SHA-1", all), 16);
    }

    private static byte[] digest(String algorithm, byte[] data)
    {
        try
        {
            return MessageDigest.getInstance(algorithm).digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unhex(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ------------------------------------------------------------------ the system data

    private static void readSystem(Properties data)
    {
        Map<String, User> readUsers = new LinkedHashMap<>();
        Map<Integer, Group> readGroups = new LinkedHashMap<>();
        Map<Integer, Profile> readProfiles = new TreeMap<>();
        List<BeOnPresence> readPresences = new ArrayList<>();
        for (int i = 0; data.getProperty("presence." + i) != null; i++)
        {
            String[] f = data.getProperty("presence." + i).split(",");
            BeOnPresence p = new BeOnPresence();
            p.setPresenceIndex(i);
            p.setName(f[0].trim());
            p.setPrimaryState(Integer.parseInt(f[1].trim()));
            p.setSecondaryState(Integer.parseInt(f[2].trim()));
            p.setSelectable(Boolean.parseBoolean(f[3].trim()));
            readPresences.add(p);
        }
        for (String name : data.stringPropertyNames())
        {
            String[] key = name.split("\\.");
            if (key.length == 3 && key[0].equals("user") && key[2].equals("id"))
            {
                User u = new User();
                u.key = key[1];
                String prefix = "user." + u.key + ".";
                String[] id = data.getProperty(name).split(":");
                u.id = new BeOnUserId(Integer.parseInt(id[0].trim()), Integer.parseInt(id[1].trim()), Integer.parseInt(id[2].trim()),
                    Integer.parseInt(id[3].trim()));
                u.name = data.getProperty(prefix + "name", u.key);
                u.password = data.getProperty(prefix + "password", "");
                for (String p : data.getProperty(prefix + "profiles", "0").split(","))
                {
                    u.profiles.add(Integer.parseInt(p.trim()));
                }
                for (String f : data.getProperty(prefix + "features", "").split(","))
                {
                    if (!f.trim().isEmpty())
                    {
                        u.features.add(FeatureType.valueOf("FEATURE_TYPE_" + f.trim()));
                    }
                }
                u.presence = Integer.parseInt(data.getProperty(prefix + "presence", "0").trim());
                u.ueType = Integer.parseInt(data.getProperty(prefix + "ueType", "1").trim());
                String[] at = data.getProperty(prefix + "location", "0,0").split(",");
                u.location = location(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
                readUsers.put(u.key, u);
            }
        }
        for (String name : data.stringPropertyNames())
        {
            String[] key = name.split("\\.");
            if (key.length == 3 && key[0].equals("group") && key[2].equals("name"))
            {
                Group g = new Group();
                g.id = Integer.parseInt(key[1]);
                g.name = data.getProperty(name);
                g.sln = Integer.parseInt(data.getProperty("group." + g.id + ".sln", "0").trim());
                for (String m : data.getProperty("group." + g.id + ".members", "").split(","))
                {
                    if (readUsers.containsKey(m.trim()))
                    {
                        g.members.add(readUsers.get(m.trim()));
                    }
                }
                readGroups.put(g.id, g);
            }
        }
        for (String name : data.stringPropertyNames())
        {
            String[] key = name.split("\\.");
            if (key.length == 3 && key[0].equals("profile") && key[2].equals("name"))
            {
                Profile p = new Profile();
                p.index = Integer.parseInt(key[1]);
                String prefix = "profile." + p.index + ".";
                p.name = data.getProperty(name);
                p.shortName = data.getProperty(prefix + "shortName", p.name);
                p.emergencyBehavior = Integer.parseInt(data.getProperty(prefix + "emergencyBehavior", "0").trim());
                p.emergencyGroup = Integer.parseInt(data.getProperty(prefix + "emergencyGroup", "-1").trim());
                p.defaultGroup = Integer.parseInt(data.getProperty(prefix + "defaultGroup", "0").trim());
                p.scanLocked = Boolean.parseBoolean(data.getProperty(prefix + "scanLocked", "false").trim());
                for (int i = 0; data.getProperty(prefix + "group." + i) != null; i++)
                {
                    String[] f = data.getProperty(prefix + "group." + i).split(",");
                    GroupInProfile gip = new GroupInProfile();
                    gip.index = i;
                    gip.group = readGroups.get(Integer.parseInt(f[0].trim()));
                    gip.priority = f.length > 1 ? Integer.parseInt(f[1].trim()) : 0;
                    for (int j = 2; j < f.length; j++)
                    {
                        gip.emergency |= f[j].trim().equals("emergency");
                        gip.supervisor |= f[j].trim().equals("supervisor");
                    }
                    if (gip.group == null)
                    {
                        throw new UnsatisfiedLinkError("profile " + p.index + " names an unknown group: " + f[0]);
                    }
                    p.groups.add(gip);
                }
                readProfiles.put(p.index, p);
            }
        }
        for (User u : readUsers.values())
        {
            if (u.profiles.isEmpty() || !readProfiles.keySet().containsAll(u.profiles))
            {
                throw new UnsatisfiedLinkError("user " + u.key + " names an unknown profile");
            }
        }
        maxSubscriptions = Integer.parseInt(data.getProperty("system.maxSubscriptions", "10").trim());
        talkBackTimer = Integer.parseInt(data.getProperty("system.talkBackTimer", "0").trim());
        callRecordingAllowed = Boolean.parseBoolean(data.getProperty("system.callRecordingAllowed", "true").trim());
        licenses = Integer.parseInt(data.getProperty("system.licenses", "0").trim());
        presences = readPresences;
        groups = readGroups;
        profiles = readProfiles;
        users = readUsers;
    }

    private static BeOnLocation location(double latitude, double longitude)
    {
        BeOnLocation location = new BeOnLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTimeOfFix(System.currentTimeMillis());
        location.setTimeReceived(System.currentTimeMillis());
        location.setGpsSource(9);
        location.setGpsStatus(1);
        return location;
    }

    private static final class User
    {
        String key;
        BeOnUserId id;
        String name;
        String password;
        final List<Integer> profiles = new ArrayList<>();
        final Set<FeatureType> features = new HashSet<>();
        int presence;
        int ueType;
        BeOnLocation location;
    }

    private static final class Group
    {
        int id;
        String name;
        int sln;
        final List<User> members = new ArrayList<>();
    }

    private static final class GroupInProfile
    {
        Group group;
        int index;
        int priority;
        boolean emergency;
        boolean supervisor;
    }

    private static final class Profile
    {
        int index;
        String name;
        String shortName;
        int emergencyBehavior;
        int emergencyGroup;
        int defaultGroup;
        boolean scanLocked;
        final List<GroupInProfile> groups = new ArrayList<>();
    }

    private static final class Emergency
    {
        final BeOnUserId user;
        final BeOnEntity target;

        Emergency(BeOnUserId user, BeOnEntity target)
        {
            this.user = new BeOnUserId(user);
            this.target = target;
        }

        BeOnEmergency toValue(User who)
        {
            return new BeOnEmergency(target.cloneEntity(), new BeOnUserId(user));
        }
    }

    private static final class Supergroup
    {
        final int said;
        final boolean simulselect;
        final Set<Integer> groups = new LinkedHashSet<>();

        Supergroup(int said, boolean simulselect)
        {
            this.said = said;
            this.simulselect = simulselect;
        }
    }

    private static final class Listener
    {
        final int eventId;
        final IBeOnEventListener listener;

        Listener(int eventId, IBeOnEventListener listener)
        {
            this.eventId = eventId;
            this.listener = listener;
        }
    }

    /**
     * Data of EVENT_VOICE_PACKET: a block of 8 kHz 16-bit audio of a call.
     */
    public static final class VoicePacket
    {
        public final BeOnPtt ptt;
        public final short[] samples;

        VoicePacket(BeOnPtt ptt, short[] samples)
        {
            this.ptt = ptt;
            this.samples = samples;
        }
    }

    /**
     * The other side of the radio system, for a run or a test: what other users and the system
     * send to the registered user of the newest core. Each method returns whether it reached the
     * user (registered, and hearing or allowed to see it).
     */
    public static final class Remote
    {
        private Remote()
        {
        }

        /**
         * The id of a user of the system data, by key ("bob") or name ("Bob Baker"); null if none.
         */
        public static BeOnUserId userId(String keyOrName)
        {
            load();
            for (User u : users.values())
            {
                if (u.key.equals(keyOrName) || u.name.equals(keyOrName))
                {
                    return new BeOnUserId(u.id);
                }
            }
            return null;
        }

        /**
         * A call from a user to a group or to the registered user, with its 8 kHz audio; played
         * in real time on the engine thread.
         */
        public static boolean call(BeOnUserId from, BeOnEntity target, short[] pcm)
        {
            BbPttCore core = latest;
            return core != null && core.receiveCall(user(from), target, pcm);
        }

        public static boolean text(BeOnUserId from, BeOnEntity target, String text, boolean readReceipt)
        {
            BbPttCore core = latest;
            return core != null && core.receiveText(user(from), target, text, readReceipt);
        }

        /**
         * The addressee of a text the registered user sent with a read receipt requested has read
         * it; reference is the message's reference.
         */
        public static boolean textRead(BeOnUserId reader, int reference)
        {
            BbPttCore core = latest;
            return core != null && core.readByOther(user(reader), reference);
        }

        /**
         * Another user raises (on the given group, or the emergency group of their first profile
         * when null) or clears an emergency.
         */
        public static boolean emergency(BeOnUserId from, BeOnGroupId group, boolean raised)
        {
            User u = user(from);
            BbPttCore core = latest;
            if (u == null || core == null)
            {
                return false;
            }
            return core.remoteEmergency(u, group, raised);
        }

        /**
         * A user's presence (index into the system's presences, 0 = off the system) and location
         * change; a registered user's subscriptions to them and their groups are told. Returns
         * whether a user is registered.
         */
        public static boolean presenceLocation(BeOnUserId userId, int presenceIndex, double latitude, double longitude)
        {
            User u = user(userId);
            if (u == null || presenceIndex < 0 || presenceIndex >= presences.size())
            {
                return false;
            }
            BbPttCore core = latest;
            if (core == null)
            {
                u.presence = presenceIndex;
                u.location = location(latitude, longitude);
                return false;
            }
            synchronized (core)
            {
                u.presence = presenceIndex;
                u.location = location(latitude, longitude);
                core.publishMember(u);
                return core.me != null;
            }
        }

        /**
         * A dispatcher activates (active) or deactivates a patch, or a simulselect, of groups under
         * its SAID. Returns whether it reached the user (one of its groups in their profile).
         */
        public static boolean patch(int said, boolean simulselect, boolean active, int... groupIds)
        {
            BbPttCore core = latest;
            return core != null && core.remotePatch(said, simulselect, active, groupIds);
        }

        /**
         * Waits until the events queued so far (and those they queue) have reached the listeners.
         */
        public static void awaitIdle() throws InterruptedException
        {
            BbPttCore core = latest;
            try
            {
                while (core != null && !core.engine.isShutdown())
                {
                    core.engine.submit(() -> { }).get(60, TimeUnit.SECONDS);
                    if (core.engine.getQueue().isEmpty())
                    {
                        return;
                    }
                }
            }
            catch (ExecutionException | TimeoutException | RejectedExecutionException e)
            {
                throw new IllegalStateException("engine thread not idle: " + e);
            }
        }
    }
}
