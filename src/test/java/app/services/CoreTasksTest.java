/*
 * Exercises the core's lifecycle through the app's services and tasks: ResponseBroadcaster
 * starting the core, InitializeCoreTask on a core that is already running, ShutdownCoreTask with
 * and without restart, and AppTaskState clearing restore flags when the task is removed. A
 * receiver registered before each test records the core-initialised, core-uninitialised and
 * contact-refresh actions. await polls the main looper until the wanted action appears and
 * consumes it, so a later await needs a fresh broadcast. The work runs on background threads, so
 * the tests poll rather than idle the looper once.
 */
package app.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The core start, the core shutdown with and without restart, and the app's task removed.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Action names in arrival order, written by the receiver and read and trimmed by the test
     * thread, hence copy-on-write.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void record() {
        IntentFilter filter = new IntentFilter(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED);
        filter.addAction(ResponseBroadcaster.CORE_SUCCESSFULLY_UNINITIALIZED);
        filter.addAction("ContactListRefresh");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void responseBroadcasterStartsTheCoreAndListensToIt() throws Exception {
        ServiceController<ResponseBroadcaster> service = Robolectric.buildService(ResponseBroadcaster.class,
                new Intent(app, ResponseBroadcaster.class)).create().startCommand(0, 1);
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED);
        assertTrue(Core.instance().isInitialized());
        ((BbPttCore) Core.instance()).post(35, 1, 0, null);
        // The posted engine event must come back as a ContactListRefresh broadcast, showing the
        // started service forwards the core's events.
        await("ContactListRefresh");

        // an initialised core is left as it is, and announced again
        IBbPttCore core = Core.instance();
        new InitializeCoreTask(app).execute();
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED);
        // Same instance: the task announced the running core again without creating a new one.
        assertSame(core, Core.instance());
        // Read reflectively because the field is private; taken before destroy so the test can
        // join the thread afterwards.
        Thread events = ReflectionHelpers.getField(service.get(), "responseBroadcasterEventThread");
        service.destroy();
        // Bounded join: a thread that never stops fails the next assertion instead of hanging the
        // test.
        events.join(2000);
        assertFalse(events.isAlive()); // the event thread ends with the service
    }

    @Test
    public void shutdownWithoutRestart() throws Exception {
        BbPttCore core = startCore();
        // One-element array so the anonymous subclass can set it; onComplete may run after the
        // uninitialised broadcast, so it is polled for separately.
        boolean[] completed = {false};
        ShutdownCoreTask task = new ShutdownCoreTask(app, "", false) {
            @Override
            protected void onComplete() {
                completed[0] = true;
            }
        };
        // After startCore the shutDownStatus preference reads start; the shutdown is expected to
        // change it to stop.
        assertEquals("start", prefs().getString("shutDownStatus", null));
        task.execute();
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_UNINITIALIZED);
        assertTrue(pumpUntil(() -> completed[0]));
        assertEquals("stop", prefs().getString("shutDownStatus", null));
        assertFalse(core.isInitialized());
        // Shutdown replaces the singleton with a new, uninitialised core instead of keeping the
        // stopped one.
        assertNotSame(core, Core.instance());
        assertFalse(Core.instance().isInitialized());
        // No initialised broadcast follows a shutdown without restart; the one from start-up was
        // cleared by startCore.
        assertFalse(seen.contains(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED));
    }

    @Test
    public void shutdownWithRestart() throws Exception {
        BbPttCore core = startCore();
        boolean[] completed = {false};
        new ShutdownCoreTask(app, "Restarting", true) {
            @Override
            protected void onComplete() {
                completed[0] = true;
            }
        }.execute();
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_UNINITIALIZED);
        assertTrue(pumpUntil(() -> completed[0]));
        // With restart, a second initialised broadcast follows the uninitialised one, and it
        // belongs to a new instance.
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED);
        assertFalse(core.isInitialized());
        assertNotSame(core, Core.instance());
        assertTrue(Core.instance().isInitialized());
    }

    @Test
    public void taskRemovedClearsTheRestoreFlags() {
        // All three restore flags start true so the test can see onTaskRemoved turn each one off.
        for (Property flag : new Property[] {Property.ShouldRestoreAppState, Property.AttemptRestoreTabControl, Property.ShouldRestoreGroup}) {
            flag.value = new Value(true);
        }
        ServiceController<AppTaskState> service = Robolectric.buildService(AppTaskState.class).create().startCommand(0, 1);
        service.get().onTaskRemoved(new Intent(app, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        for (Property flag : new Property[] {Property.ShouldRestoreAppState, Property.AttemptRestoreTabControl, Property.ShouldRestoreGroup}) {
            assertFalse(flag.name(), flag.value.getBoolean());
            // Checked in memory and in the preference stored under the flag's name; default true
            // makes a missing key fail.
            assertFalse(flag.name(), prefs().getBoolean(flag.name(), true));
        }
        // After handling the removal the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private BbPttCore startCore() throws Exception {
        new InitializeCoreTask(app).execute();
        await(ResponseBroadcaster.CORE_SUCCESSFULLY_INITIALIZED);
        // Clears the start-up broadcasts so each test sees only the ones its own steps cause.
        seen.clear();
        assertTrue(Core.instance().isInitialized());
        return (BbPttCore) Core.instance();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void await(String action) throws Exception {
        // seen.remove(action) removes one occurrence and reports whether there was one, so each
        // await consumes exactly one broadcast.
        assertTrue("no " + action, pumpUntil(() -> seen.remove(action)));
    }

    /**
     * Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all; returns
     * false on timeout so callers can fail with their own message.
     */
    private static boolean pumpUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives background threads time to post their work to the main looper.
            Thread.sleep(20);
        }
        return false;
    }
}
