package com.bridenia.rf.beonptt.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Android and the user for the app under Robolectric: starts the launcher activity named in the
 * manifest, starts the services and the activities the app asks for, hands results back, and lets the
 * background threads run. Used by the start launcher and by the tests.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Activities started and not finished yet, launcher first. */
    public final List<Activity> stack = new ArrayList<>();
    /**
     * The request each activity was started for, so that finished() can hand its result to the
     * activity below it.
     */
    private final Map<Activity, IntentForResult> startedFor = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    public final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * One counter for all services and never reset, so each onStartCommand gets a new id, as on a
     * device.
     */
    private int startId;

    /** Grants every permission the manifest asks for and starts the launcher activity. */
    public Activity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /**
     * The device the app runs on: mounted storage, the manifest's permissions granted, a data
     * network up, a silent microphone. (Its storage starts empty for each test class: NewDevice.)
     * launch() prepares it; a test where Android starts another screen first calls it itself.
     */
    public void device() throws Exception {
        // Without GET_PERMISSIONS, requestedPermissions is not filled. It is null when the
        // manifest asks for none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // the system's sticky connectivity state, as a device on a data network has it
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Static, so a source a test set earlier, even before this driver was made, is not
        // replaced by the silent default.
        if (!microphoneGiven) {
            microphone(() -> 0);
        }
    }

    /** Whether the test gave the microphone its own source. */
    private static boolean microphoneGiven;

    /** Told of each screen the walk below reaches, before it acts on it. */
    public interface ScreenListener {
        void screen(String name, View view) throws Exception;
    }

    public ScreenListener listener = (name, view) -> { };

    /**
     * From the start, walks the screens a first start shows until the login dialog: grants the
     * permissions, accepts the battery prompt, the EULA and the device-admin notice, and enters the
     * user id (wacn:region:agency:user) and the LAS (host:port) on the network screen. Returns the
     * login dialog.
     */
    public Dialog walkToLogin(String userId, String las) throws Exception {
        // userId must split into at least 4 parts and las into at least 2. Otherwise the network
        // screen throws ArrayIndexOutOfBoundsException.
        String[] user = userId.split(":");
        String[] server = las.split(":");
        if (stack.isEmpty()) {
            launch();
        }
        // A 60 s wall-clock limit. Each pass pumps 100 ms and then acts only on what is on top
        // now.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            pump(100);
            Activity top = top();
            Dialog dialog = dialog();
            // The login dialog is recognised by its password field, shown over MainActivity.
            if (top instanceof MainActivity && dialog != null && dialog.findViewById(R.id.loginEnterPassword) != null) {
                return dialog;
            } else if (top instanceof app.ui.login.SystemPermissions) {
                // Returns false when there is no new permission request. An alert dialog shown
                // then is accepted with its positive button.
                if (!answerPermissions(true) && dialog instanceof android.app.AlertDialog) {
                    listener.screen("permissions", dialog.getWindow().getDecorView());
                    press(android.content.DialogInterface.BUTTON_POSITIVE);
                }
            } else if (top instanceof com.bridenia.rf.beonptt.android.ui.subforms.EULA) {
                // The WebView's client is told the page has finished before Accept is pressed, as
                // a device would have it by then.
                pageLoaded(R.id.eulaWeb);
                listener.screen("EULA", top.getWindow().getDecorView());
                click(top.getWindow().getDecorView(), R.id.btnAccept);
            } else if (top instanceof com.bridenia.rf.beonptt.android.ui.subforms.BindDeviceAdmin) {
                pageLoaded(R.id.BdaWeb);
                listener.screen("device admin notice", top.getWindow().getDecorView());
                click(top.getWindow().getDecorView(), R.id.btnAccept);
            } else if (top instanceof com.bridenia.rf.beonptt.android.ui.subforms.LicenseFileGenerator) {
                View form = top.getWindow().getDecorView();
                type(form, R.id.WacnEdit, user[0]);
                type(form, R.id.RegionEdit, user[1]);
                type(form, R.id.AgencyEdit, user[2]);
                type(form, R.id.UserEdit, user[3]);
                type(form, R.id.las1, server[0]);
                type(form, R.id.las1port, server[1]);
                listener.screen("network settings", form);
                click(form, R.id.updateButton);
            }
        }
        throw new AssertionError("no login dialog; on top: " + top() + ", dialog: " + dialog());
    }

    /** Types the password into the login dialog and signs in. */
    public void signIn(Dialog login, String password) throws Exception {
        View view = login.getWindow().getDecorView();
        type(view, R.id.loginEnterPassword, password);
        listener.screen("sign in", view);
        click(view, R.id.loginButton);
    }

    /**
     * A first start and sign-in, up to the main screen with its tutorial dismissed; returns the
     * TabControl.
     */
    public com.bridenia.rf.beonptt.android.ui.tabs.TabControl startSignedIn(String userId, String password) throws Exception {
        // The LAS is always the local host on port 5060.
        signIn(walkToLogin(userId, "127.0.0.1:5060"), password);
        return toMainScreen();
    }

    /** After a sign-in: waits for the main screen and dismisses its first-start tutorial. */
    public com.bridenia.rf.beonptt.android.ui.tabs.TabControl toMainScreen() throws Exception {
        if (!pumpUntil(() -> find(com.bridenia.rf.beonptt.android.ui.tabs.TabControl.class) != null, 20000)) {
            throw new AssertionError("no main screen; on top: " + top() + ", dialog: " + dialog());
        }
        // Gives the first-start tutorial time to open over the main screen before it is checked
        // for.
        pump(500);
        if (top() instanceof com.bridenia.rf.beonptt.android.ui.subforms.DeviceUsageTutorial) {
            listener.screen("device tutorial", top().getWindow().getDecorView());
            click(top().getWindow().getDecorView(), R.id.dismissBtn);
            pump(200);
        }
        return find(com.bridenia.rf.beonptt.android.ui.tabs.TabControl.class);
    }

    /** The activity on top. */
    public Activity top() {
        // Throws IndexOutOfBoundsException when no activity is open.
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (Activity a : stack) {
            if (cls.isInstance(a)) {
                return (T) a;
            }
        }
        return null;
    }

    private Activity open(Class<? extends Activity> cls, Intent intent, IntentForResult forResult) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity activity = controller.get();
        if (Boolean.getBoolean("trace")) {
            System.out.println("OPEN " + cls.getSimpleName() + (forResult != null ? " for result " + forResult.requestCode : ""));
        }
        // Pushed before setup(), so the stack already holds it while its create-to-resume calls
        // run.
        stack.add(activity);
        controllers.put(activity, controller);
        if (forResult != null) {
            startedFor.put(activity, forResult);
        }
        controller.setup().visible();
        return activity;
    }

    /** Runs the main looper, services and started activities for about the given time. */
    public void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Runs at least once, even for 0 ms. The sleep lets background threads work between
        // passes. The final idle handles what they posted last.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds, at most the given time; says whether it held. */
    public boolean pumpUntil(java.util.function.BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump(50);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // One last check after the time is up, so a condition met during the last pump still
        // counts.
        return condition.getAsBoolean();
    }

    /**
     * Order matters. Services started, then stopped, so a start and a stop in one pass leave it
     * destroyed. Then activities started for a result, then plain starts. Finished activities go
     * last, after any screen they started is open.
     */
    private void step() throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Implicit intents and other packages' services are taken off the queue and dropped.
            if (service.getComponent() == null || !service.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Service running = services.get(cls);
            // One instance per class, as Android keeps. A repeated start reaches the running
            // instance's onStartCommand.
            if (running == null) {
                running = Robolectric.buildService(cls, service).create().get();
                services.put(cls, running);
                // Keeps ActivityManager's list of running services in line with the map after each
                // change.
                listRunningServices();
            }
            running.onStartCommand(service, 0, ++startId);
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            if (stopped.getComponent() != null) {
                // Looked up by class. A stop for a service that is not running does nothing.
                Service running = services.remove(Class.forName(stopped.getComponent().getClassName()));
                if (running != null) {
                    running.onDestroy();
                    listRunningServices();
                }
            }
        }
        // A copy, because startActivity adds to the stack while this loop runs.
        for (Activity a : new ArrayList<>(stack)) {
            IntentForResult next;
            while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
                startActivity(next.intent, next);
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(started, null);
        }
        // A copy, because finished() removes from the stack.
        for (Activity a : new ArrayList<>(stack)) {
            if (a.isFinishing() || a.isDestroyed()) {
                finished(a);
            }
        }
    }

    /** ActivityManager lists the app's running services, as the app checks before starting one. */
    private void listRunningServices() {
        List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> cls : services.keySet()) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(app, cls);
            running.add(info);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private boolean isAlreadyOpen(Intent intent) {
        for (Activity a : stack) {
            // Compared by identity: the same Intent object is not opened a second time.
            if (a.getIntent() == intent) {
                return true;
            }
        }
        return false;
    }

    private void startActivity(Intent intent, IntentForResult forResult) throws Exception {
        if (isAlreadyOpen(intent)) {
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // A system screen (settings, battery optimisation): it answers OK at once.
            if (android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(intent.getAction())) {
                shadowOf((android.os.PowerManager) app.getSystemService(android.content.Context.POWER_SERVICE))
                        .setIgnoringBatteryOptimizations(app.getPackageName(), true);
            }
            if (forResult != null) {
                // top() is taken as the caller. It gets RESULT_OK with no data.
                shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            }
            return;
        }
        // startedFor is cleared too, so activities closed this way deliver no result.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // the task's activities are finished, and destroyed before the new one is created
            for (Activity a : stack) {
                a.finish();
                controllers.remove(a).pause().stop().destroy();
            }
            stack.clear();
            startedFor.clear();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        open(cls, intent, forResult);
    }

    private void finished(Activity activity) {
        int index = stack.indexOf(activity);
        stack.remove(activity);
        controllers.remove(activity);
        IntentForResult forResult = startedFor.remove(activity);
        // The launcher, at index 0, has no caller. The result goes to the activity just below.
        if (forResult != null && index > 0) {
            Activity caller = stack.get(index - 1);
            shadowOf(caller).receiveResult(forResult.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    /**
     * Shows a tab of a TabActivity: selects it and starts its activity inside the tab host, as the
     * platform's LocalActivityManager would (Robolectric's TabHost keeps only the tab specs).
     */
    public Activity showTab(android.app.TabActivity tabs, String tag) {
        tabs.getTabHost().setCurrentTabByTag(tag);
        Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent), intent);
        Activity tab = controller.get();
        // The tab activity's getParent() then returns the TabActivity.
        shadowOf(tab).setParent(tabs);
        controller.setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts. When it is no longer showing, this gives null even if an
        // older dialog still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Answers the top activity's permission prompt, granting or denying all that it asks for. */
    public boolean answerPermissions(boolean grant) {
        Activity top = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        // `answered` holds the last request answered, so the same request is not answered again on
        // the next pass.
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        // Zero-filled, and PERMISSION_GRANTED is 0, so granting needs no fill.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private Object answered;

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog on top. */
    public void press(int button) {
        ((android.app.AlertDialog) dialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a WebView page of the top activity finish loading, as the browser engine would. */
    public void pageLoaded(int webViewId) {
        WebView web = top().findViewById(webViewId);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(view.getClass().getSimpleName()).append(" \"").append(text).append("\"\n");
            }
            if (((TextView) view).getError() != null) {
                out.append("  error: ").append(((TextView) view).getError()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Measures and lays out the view at the given size, as a window of that size would; returns it. */
    public static <T extends View> T laidOut(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws Exception {
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, which a view
        // that was never laid out has.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        laidOut(view, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file must have a parent directory. A bare name has none, and this throws
        // NullPointerException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Puts one indicator view per tab into the TabWidget, as the platform's TabHost.addTab does
     * (Robolectric's TabHost keeps only the specs), so that code that reaches a tab's indicator works.
     */
    public static void addTabIndicators(android.app.TabActivity tabs) {
        android.widget.TabWidget widget = tabs.getTabWidget();
        // Reads the shadow's private field "tabSpecs" by name.
        java.util.List<?> specs = org.robolectric.util.ReflectionHelpers.getField(shadowOf(tabs.getTabHost()), "tabSpecs");
        // Adds only the missing indicators, so a second call with no new tabs does nothing.
        while (widget.getTabCount() < specs.size()) {
            widget.addView(new View(tabs));
        }
    }

    /**
     * The microphone as a device has it, for AudioRecord: a read waits for the samples' time (8 kHz)
     * and fills them from the given source while recording, and gives 0 when not recording.
     * (Robolectric's own source answers every read at once, recording or not.)
     */
    public static void microphone(java.util.function.IntSupplier samples) {
        microphoneGiven = true;
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                if (record.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    // 8 samples per millisecond at 8 kHz. For example, 160 samples wait 20 ms.
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws. The read then reports
                    // 0 samples.
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // The cast keeps the low 16 bits of what the source gives.
                    buf[offset + i] = (short) samples.getAsInt();
                }
                return size;
            }
        });
    }

    /**
     * Starts an activity of the app with this intent, as Android does for a caller outside the app's
     * screens (a shortcut, another app), and returns it.
     */
    public Activity start(Intent intent) throws Exception {
        startActivity(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    /**
     * Pumps until the app ends its process with System.exit, at most the given time. The app's exit
     * calls are stopped from then on (the test JVM lives on, and the app's later exits are kept out
     * too). Returns the exit status, or null when the app did not exit.
     */
    public Integer pumpUntilExit(long millis) throws Exception {
        // Locked on the class, so two callers install only one trap.
        synchronized (AppDriver.class) {
            if (!(System.getSecurityManager() instanceof AppExitTrap)) {
                System.setSecurityManager(new AppExitTrap());
            }
        }
        // Reset, so an exit caught during an earlier call is not reported again.
        AppExitTrap.status = null;
        long end = System.currentTimeMillis() + millis;
        try {
            while (AppExitTrap.status == null && System.currentTimeMillis() < end) {
                try {
                    pump(50);
                } catch (RuntimeException e) {
                    if (AppExitTrap.status == null) {
                        throw e;
                    }
                }
            }
        } finally {
            // the test runner's own exit at the end must go through
            System.setSecurityManager(null);
        }
        return AppExitTrap.status;
    }

    /** Stops System.exit when the app calls it (JUnit's own exit goes through). */
    private static class AppExitTrap extends SecurityManager {
        static volatile Integer status;

        /**
         * Left empty so that every other permission check passes and only exits are trapped.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int code) {
            // The exit is the app's when any frame on the stack belongs to these packages.
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                if (frame.getClassName().startsWith("com.bridenia.") || frame.getClassName().startsWith("app.")) {
                    status = code;
                    throw new SecurityException("System.exit(" + code + ") by the app");
                }
            }
        }
    }

    /**
     * From the start, walks on as walkToLogin does (permissions granted, battery prompt answered, EULA
     * and device-admin notice accepted) until an activity of the given class is on top; returns it.
     */
    public <T extends Activity> T walkTo(Class<T> screen) throws Exception {
        if (stack.isEmpty()) {
            launch();
        }
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            pump(100);
            Activity top = top();
            if (screen.isInstance(top)) {
                return screen.cast(top);
            } else if (top instanceof app.ui.login.SystemPermissions) {
                if (!answerPermissions(true) && dialog() instanceof android.app.AlertDialog) {
                    press(android.content.DialogInterface.BUTTON_POSITIVE);
                }
            } else if (top instanceof com.bridenia.rf.beonptt.android.ui.subforms.EULA) {
                pageLoaded(R.id.eulaWeb);
                click(top.getWindow().getDecorView(), R.id.btnAccept);
            } else if (top instanceof com.bridenia.rf.beonptt.android.ui.subforms.BindDeviceAdmin) {
                pageLoaded(R.id.BdaWeb);
                click(top.getWindow().getDecorView(), R.id.btnAccept);
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + "; on top: " + top() + ", dialog: " + dialog());
    }

    /**
     * As launch(), with the launcher activity started by the given intent (a VIEW of a document, ...),
     * as Android starts the activity whose filter matches it.
     */
    public Activity launch(Intent intent) throws Exception {
        device();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first matching activity. With no match, get(0) throws
        // IndexOutOfBoundsException.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // A copy made explicit for the class, so the caller's intent is left unchanged.
        return open(cls, new Intent(intent).setClassName(app, cls.getName()), null);
    }

    /**
     * Moves the device's clock on by the given time, running what the main thread had posted for
     * then (handler delays, count-down timers): Robolectric's clock stands still while pump() runs.
     */
    public void later(long millis) throws Exception {
        // Moves the clock forward and runs the main-thread tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        pump(50);
    }

    /**
     * Starts the app's background tasks (AsyncTask, one at a time as by default) only once the main
     * thread has finished the message it is handling, as it happens on a device, where the main
     * thread's part (a broadcast to all its receivers) takes milliseconds and a task's work longer.
     * Under Robolectric the main thread is far slower and the engine stand-in answers at once, so a
     * task started by the first receiver of a broadcast could finish before the later receivers run.
     */
    public static void startTasksAfterTheMainThreadMessage() {
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        // A single thread runs the tasks one after another. It is a daemon, so it does not keep
        // the JVM running.
        final java.util.concurrent.ExecutorService tasks = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        });
        // A task reaches the executor only when the main looper handles this posted message, which
        // is after the message it is handling now.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> main.post(() -> tasks.execute(task)));
    }
}
