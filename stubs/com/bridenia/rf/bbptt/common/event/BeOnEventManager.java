/*
 * Stand-in for the engine's event-history manager (native in the product, joined to the engine
 * through the core handle): records the calls, texts and emergencies the engine reports, keeps
 * the results of rule queries current and tells their listeners, and plays recorded call audio
 * back through the playback provider it is given. Events are kept in memory, call audio as raw
 * 8 kHz 16-bit files under the data dir.
 */
package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnPtt;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.bbptt.core.IBeOnEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class BeOnEventManager
{
    private static final int RESULT_ADDED = 0;
    private static final int RESULT_UPDATED = 1;
    private static final int SAMPLE_RATE = 8000;
    private static final int BLOCK = 480;

    private final ArrayList<BeOnEvent> events = new ArrayList<>();
    private final List<QueryResult> results = new ArrayList<>();
    private final Map<BeOnPtt, Call> calls = new IdentityHashMap<>();
    private final Map<String, long[]> conversations = new HashMap<>();
    private final ExecutorService player = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "bbptt-playback");
        thread.setDaemon(true);
        return thread;
    });

    private String dataDir;
    private boolean initialized;
    private boolean started;
    private BbPttCore core;
    private int maxEvents = 1000;
    private boolean recordOnCall = true;
    private long conversationTimeout = 30000;
    private long nextId = 1;
    private int nextConversation = 1;
    private AtomicBoolean playing;

    private final IBeOnEventListener coreListener = new IBeOnEventListener()
    {
        @Override
        public void onBeOnEvent(int event, int status, int reason, Object data)
        {
            List<Runnable> notices = new ArrayList<>();
            record(event, status, reason, data, notices);
            for (Runnable notice : notices)
            {
                notice.run();
            }
        }
    };

    public BeOnEventManager()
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

    public synchronized IBbPttCore.Status initialize()
    {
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

    public synchronized IBbPttCore.Status registerEventManagerForCoreEvents(long coreHandle)
    {
        BbPttCore found = BbPttCore.fromHandle(coreHandle);
        if (found == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core = found;
        core.addListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.addListener(IBeOnEvent.EVENT_VOICE_PACKET, coreListener);
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status deregisterEventManagerForCoreEvents(long coreHandle)
    {
        BbPttCore found = BbPttCore.fromHandle(coreHandle);
        if (found == null || found != core)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        core.removeListener(IBeOnEvent.EVENT_ALL, coreListener);
        core.removeListener(IBeOnEvent.EVENT_VOICE_PACKET, coreListener);
        core = null;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status shutdown()
    {
        if (playing != null)
        {
            playing.set(true);
            playing = null;
        }
        calls.clear();
        started = false;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status uninitialize()
    {
        events.clear();
        results.clear();
        conversations.clear();
        initialized = false;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized void destroyBeOnEventManager()
    {
        player.shutdownNow();
    }

    public synchronized IBbPttCore.Status setMaxNumEventsInDb(int max)
    {
        if (max <= 0)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        maxEvents = max;
        while (events.size() > maxEvents)
        {
            drop(events.get(0));
        }
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized void setRecordOnCall(boolean record)
    {
        recordOnCall = record;
    }

    /**
     * Calls on the same group, or between the same two users, that start within this many
     * seconds of the previous one's end are one conversation.
     */
    public synchronized void setConversationTimeout(int seconds)
    {
        conversationTimeout = Math.max(0, seconds) * 1000L;
    }

    /**
     * The events that match the rule, oldest first, as a result kept current until released;
     * null when the manager is not initialized.
     */
    public synchronized IBeOnQueryResult<BeOnEvent> getEvents(BeOnEventRule rule)
    {
        if (!initialized || rule == null)
        {
            return null;
        }
        QueryResult result = new QueryResult(rule);
        for (BeOnEvent event : events)
        {
            if (rule.matches(event))
            {
                result.list.add(event);
            }
        }
        results.add(result);
        return result;
    }

    public synchronized IBbPttCore.Status releaseResult(IBeOnQueryResult<?> result)
    {
        return results.remove(result) ? IBbPttCore.Status.STATUS_SUCCESS : IBbPttCore.Status.STATUS_FAILURE;
    }

    // ------------------------------------------------------------------ recording

    private synchronized void record(int event, int status, int reason, Object data, List<Runnable> notices)
    {
        if (!started)
        {
            return;
        }
        long now = System.currentTimeMillis();
        switch (event)
        {
            case IBeOnEvent.EVENT_PTT:
                recordCall((BeOnPtt) data, status, reason, now, notices);
                break;
            case IBeOnEvent.EVENT_VOICE_PACKET:
            {
                BbPttCore.VoicePacket packet = (BbPttCore.VoicePacket) data;
                Call call = calls.get(packet.ptt);
                if (call != null && call.audio != null)
                {
                    ByteBuffer bytes = ByteBuffer.allocate(packet.samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                    bytes.asShortBuffer().put(packet.samples);
                    call.audio.write(bytes.array(), 0, bytes.capacity());
                }
                break;
            }
            case IBeOnEvent.EVENT_TEXT_MESSAGE_SENT:
            {
                BeOnTextMessage m = (BeOnTextMessage) data;
                BeOnTextEvent text = new BeOnTextEvent(m.getSource(), m.getTarget(), status, reason, location(m.getSource()),
                    m.getText(), now, m.getReference(), m.getReadReceiptRequested());
                insert(text, notices);
                break;
            }
            case IBeOnEvent.EVENT_TEXT_MESSAGE_DELIVERED:
            {
                BeOnTextMessage m = (BeOnTextMessage) data;
                BeOnTextEvent text = findText(m.getSource(), m.getReference(), IBeOnEvent.REASON_TEXT_MESSAGE_SENT);
                if (text != null)
                {
                    text.setDeliveredTimeInMillis(now);
                    text.setReason(reason);
                    update(text, notices);
                }
                break;
            }
            case IBeOnEvent.EVENT_TEXT_MESSAGE_READ:
            {
                BeOnTextEvent text = findText(null, (Integer) data, IBeOnEvent.REASON_TEXT_MESSAGE_SENT_DELIVERED);
                if (text != null)
                {
                    text.setReadTimeInMillis(now);
                    text.setReason(reason);
                    update(text, notices);
                }
                break;
            }
            case IBeOnEvent.EVENT_TEXT_MESSAGE_RECEIVED:
            {
                BeOnTextMessage m = (BeOnTextMessage) data;
                BeOnTextEvent text = new BeOnTextEvent(m.getSource(), m.getTarget(), status, reason, location(m.getSource()),
                    m.getText(), m.getTime(), m.getReference(), m.getReadReceiptRequested());
                text.setDeliveredTimeInMillis(now);
                text.setReceiveCount(1);
                insert(text, notices);
                break;
            }
            case IBeOnEvent.EVENT_TEXT_MESSAGE_RECV_READ:
            {
                BeOnTextMessage m = (BeOnTextMessage) data;
                BeOnTextEvent text = findText(m.getSource(), m.getReference(), IBeOnEvent.REASON_TEXT_MESSAGE_RECV);
                if (text != null)
                {
                    text.setReadTimeInMillis(now);
                    text.setReason(reason);
                    update(text, notices);
                }
                break;
            }
            case IBeOnEvent.EVENT_EMERGENCY:
            {
                BeOnEmergency emergency = (BeOnEmergency) data;
                if (emergency.getUser() != null)
                {
                    BeOnLocation at = location(emergency.getUser());
                    insert(new BeOnEmergencyEvent(emergency.getUser(), emergency.getTarget(), status, reason,
                        at == null ? new BeOnLocation() : at, now), notices);
                }
                break;
            }
            default:
                break;
        }
    }

    private void recordCall(BeOnPtt ptt, int status, int reason, long now, List<Runnable> notices)
    {
        if (status == IBeOnEvent.STATUS_START)
        {
            boolean record = recordOnCall && core != null && core.isCallRecordingAllowed();
            calls.put(ptt, new Call(now, conversation(ptt, now), record));
        }
        else if (status == IBeOnEvent.STATUS_END)
        {
            Call call = calls.remove(ptt);
            if (call == null)
            {
                return;
            }
            conversations.get(key(ptt))[1] = now;
            BeOnCallEvent event = new BeOnCallEvent(ptt.getSource(), ptt.getTarget(), status, reason, location(ptt.getSource()),
                call.start, call.conversation, ptt.isEmergency(), ptt.isEncrypted());
            event.setEndTimeInMillis(now);
            event.setId(nextId++);
            if (call.audio != null && call.audio.size() > 0 && dataDir != null)
            {
                File file = new File(new File(dataDir, "recordings"), "call-" + event.getId() + ".pcm");
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file))
                {
                    call.audio.writeTo(out);
                    event.setFileLocation(file.getAbsolutePath());
                }
                catch (IOException e)
                {
                    file.delete();
                }
            }
            insert(event, notices);
        }
        else if (status == IBeOnEvent.STATUS_FAILURE)
        {
            BeOnCallEvent event = new BeOnCallEvent(ptt.getSource(), ptt.getTarget(), status, reason, location(ptt.getSource()),
                now, nextConversation++, ptt.isEmergency(), ptt.isEncrypted());
            event.setEndTimeInMillis(now);
            insert(event, notices);
        }
    }

    /**
     * The conversation a call starting now belongs to: the last one with the same party if that
     * is still going or ended within the timeout, else a new one.
     */
    private int conversation(BeOnPtt ptt, long now)
    {
        String key = key(ptt);
        long[] last = conversations.get(key);
        boolean going = false;
        for (BeOnPtt other : calls.keySet())
        {
            going |= key(other).equals(key);
        }
        if (last == null || (!going && now - last[1] > conversationTimeout))
        {
            last = new long[] { nextConversation++, now };
            conversations.put(key, last);
        }
        return (int) last[0];
    }

    private static String key(BeOnPtt ptt)
    {
        BeOnEntity target = ptt.getTarget();
        if (!target.isUserId())
        {
            return target.getType() + ":" + target;
        }
        String a = ptt.getSource().toString();
        String b = target.toString();
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private BeOnLocation location(BeOnUserId user)
    {
        return core == null ? null : core.getUserLocation(user);
    }

    /**
     * The newest text with this reference, from this source (any when null), still at this
     * reason.
     */
    private BeOnTextEvent findText(BeOnUserId source, int reference, int reason)
    {
        for (int i = events.size() - 1; i >= 0; i--)
        {
            if (events.get(i) instanceof BeOnTextEvent)
            {
                BeOnTextEvent text = (BeOnTextEvent) events.get(i);
                if (text.getReference() == reference && text.getReason() == reason && (source == null || source.equals(text.getSource())))
                {
                    return text;
                }
            }
        }
        return null;
    }

    private void insert(BeOnEvent event, List<Runnable> notices)
    {
        if (event.getId() == 0)
        {
            event.setId(nextId++);
        }
        events.add(event);
        while (events.size() > maxEvents)
        {
            drop(events.get(0));
        }
        update(event, notices);
    }

    private void update(BeOnEvent event, List<Runnable> notices)
    {
        if (!events.contains(event))
        {
            return;
        }
        for (QueryResult result : results)
        {
            if (result.rule.matches(event))
            {
                int code = result.list.contains(event) ? RESULT_UPDATED : RESULT_ADDED;
                if (code == RESULT_ADDED)
                {
                    result.list.add(event);
                }
                final IBeOnResultChangeListener listener = result.listener;
                if (listener != null)
                {
                    notices.add(() -> listener.onResultChange(code, event, result.asObjects()));
                }
            }
        }
    }

    private void drop(BeOnEvent event)
    {
        events.remove(event);
        for (QueryResult result : results)
        {
            result.list.remove(event);
        }
        if (event instanceof BeOnCallEvent && ((BeOnCallEvent) event).getFileLocation() != null)
        {
            new File(((BeOnCallEvent) event).getFileLocation()).delete();
        }
    }

    // ------------------------------------------------------------------ playback

    /**
     * Plays a recorded call through the provider in real time: startRxPttAudio, the audio,
     * stopRxPttAudio. A playback already going is cancelled.
     */
    public synchronized IBbPttCore.Status startPlayback(long coreHandle, final IBeOnAudioPlaybackProvider provider, BeOnCallEvent event)
    {
        if (provider == null || event == null || event.getFileLocation() == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        final short[] pcm;
        try
        {
            byte[] bytes = Files.readAllBytes(new File(event.getFileLocation()).toPath());
            pcm = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        }
        catch (IOException e)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        cancelPlayback(coreHandle);
        final AtomicBoolean cancelled = new AtomicBoolean();
        final BeOnPtt ptt = new BeOnPtt(event.getSource(), event.getTarget(), event.isEmergency(), event.isEncrypted(), false, false, null);
        playing = cancelled;
        player.execute(() -> {
            try
            {
                provider.startRxPttAudio(ptt);
                for (int i = 0; i < pcm.length && !cancelled.get(); i += BLOCK)
                {
                    int end = Math.min(pcm.length, i + BLOCK);
                    short[] block = Arrays.copyOfRange(pcm, i, end);
                    provider.playRxPttAudio(ptt, SAMPLE_RATE, block, block.length);
                    Thread.sleep(block.length * 1000L / SAMPLE_RATE);
                }
                provider.stopRxPttAudio(ptt);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch (RuntimeException e)
            {
                // the provider failed; the playback ends here
            }
        });
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    public synchronized IBbPttCore.Status cancelPlayback(long coreHandle)
    {
        if (playing == null)
        {
            return IBbPttCore.Status.STATUS_FAILURE;
        }
        playing.set(true);
        playing = null;
        return IBbPttCore.Status.STATUS_SUCCESS;
    }

    private static final class Call
    {
        final long start;
        final int conversation;
        final ByteArrayOutputStream audio;

        Call(long start, int conversation, boolean record)
        {
            this.start = start;
            this.conversation = conversation;
            this.audio = record ? new ByteArrayOutputStream() : null;
        }
    }

    private final class QueryResult implements IBeOnQueryResult<BeOnEvent>
    {
        final BeOnEventRule rule;
        final ArrayList<BeOnEvent> list = new ArrayList<>();
        volatile IBeOnResultChangeListener listener;

        QueryResult(BeOnEventRule rule)
        {
            this.rule = rule;
        }

        @Override
        public ArrayList<BeOnEvent> getResultList()
        {
            synchronized (BeOnEventManager.this)
            {
                return new ArrayList<>(list);
            }
        }

        @Override
        public void setResultChangeListener(IBeOnResultChangeListener listener)
        {
            this.listener = listener;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        IBeOnQueryResult<Object> asObjects()
        {
            return (IBeOnQueryResult) this;
        }
    }
}
