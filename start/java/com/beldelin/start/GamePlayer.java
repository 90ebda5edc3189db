package com.beldelin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.unity3d.player.UnityPlayerActivity;

import standin.server.StandInServer;

/**
 * The game's part of the start: plays a script of the calls Unity makes on the launcher activity (by method name) or on
 * a class's public static method, and of a person's acts on the screen, then runs the app until it is quiet and
 * reports what reached the game (UnitySendMessage), the toasts and the window on top.
 */
public class GamePlayer {
    private static final long QUIET_MS = 600, MAX_SETTLE_MS = 20000;
    private static final PrintStream OUT = System.out;
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /** The tags the outside SDK stand-ins (stubs/) log under: their lines are printed as the app's output. */
    private static final Set<String> STAND_IN_TAGS = new HashSet<>(Arrays.asList("AppsFlyer", "FirebaseAnalytics",
            "FirebaseMessaging", "Bugly", "Bonree", "Tingyun", "Cloudwise", "MsaOaid", "PlayGames", "FacebookSdk",
            "CredentialManager", "GooglePlayServices", "Flutter", "VkQuality", "AACEncoder"));

    public final StandInServer server;
    public final Application app;
    /** The game activity, once the launcher has led to it (a channel's launcher may first show its own screen). */
    public Activity main;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private int messagesSeen, toastsSeen, broadcastsSeen, logsSeen, notificationsSeen, startId;
    private ActivityController<? extends Activity> stopped;
    private final java.util.Map<String, Long> files = new java.util.HashMap<>();
    private final List<android.media.MediaPlayer> players = new ArrayList<>();
    private final java.util.concurrent.atomic.AtomicLong played = new java.util.concurrent.atomic.AtomicLong();
    private boolean exited;

    /** System.exit from the app: the start stops the app's work instead of the JVM. */
    static class ExitRequested extends SecurityException {
        ExitRequested(int status) {
            super("System.exit(" + status + ")");
        }
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().matches("com\\.(beldelin\\.(?!start\\.)|torlaria\\.|pritatro\\.|kl\\.).*")) {
                        throw new ExitRequested(status);
                    }
                }
            }
        });
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String s = line.toString(java.nio.charset.StandardCharsets.UTF_8);
                line.reset();
                OUT.println(s);
                if (s.startsWith("UnitySendMessage ")) {
                    messages.add(s.substring("UnitySendMessage ".length()));
                }
            }
        }, true));
    }

    /** Starts the server stand-in. Call before the Application is made (a test class's @BeforeClass). */
    public static StandInServer startServer() {
        return StandInServer.start();
    }

    /**
     * Installs the app as the system does (the permissions of protection level normal granted), starts the launcher
     * activity that the manifest names and runs it until quiet. The game is the Unity activity it leads to, at once
     * or after the launcher's own screen.
     */
    public GamePlayer(StandInServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        messages.clear();
        install();
        // the device's sound: what is played through an AudioTrack is counted; a media file plays for a second
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        settle();
    }

    /**
     * Grants the permissions the manifest asks for whose protection level (in the framework's manifest) is normal, and
     * makes the providers the manifest declares, as the system does when the app's process starts.
     */
    private void install() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            for (android.content.pm.ProviderInfo provider : info.providers == null
                    ? new android.content.pm.ProviderInfo[0] : info.providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
            List<String> asked = Arrays.asList(info.requestedPermissions);
            XmlResourceParser p = Resources.getSystem().getAssets().openXmlResourceParser(0, "AndroidManifest.xml");
            String ns = "http://schemas.android.com/apk/res/android";
            for (int e = p.next(); e != XmlResourceParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlResourceParser.START_TAG && p.getName().equals("permission")
                        && asked.contains(p.getAttributeValue(ns, "name"))
                        && (p.getAttributeIntValue(ns, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_NORMAL) {
                    shadowOf(app).grantPermissions(p.getAttributeValue(ns, "name"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what reached the game, the servers and the person ----

    /** Every UnitySendMessage so far, as "object method payload". */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** The payload of the last message sent to the game with this method name, or null. */
    public String lastMessage(String method) {
        List<String> all = messages();
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] p = all.get(i).split(" ", 3);
            if (p.length > 1 && p[1].equals(method)) {
                return p.length > 2 ? p[2] : "";
            }
        }
        return null;
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The window on top: the last visible root view (an activity, dialog or popup). */
    public View top() {
        List<View> roots = stacked();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i);
            if (v.isShown() && v.getWindowVisibility() == View.VISIBLE && !finishedDecor(v)) {
                return v;
            }
        }
        Activity a = topActivity();
        return a == null ? null : a.getWindow().getDecorView();
    }

    private boolean finishedDecor(View root) {
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            if ((a.isFinishing() || a.isDestroyed()) && a.getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    public Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public boolean exited() {
        return exited;
    }

    // ---- the script ----

    /** Plays one line of the script and returns the report printed for it. */
    public String run(String line) {
        // Unity's folders for the game's own files
        line = line.replace("{persistentDataPath}", String.valueOf(app.getExternalFilesDir(null)))
                .replace("{temporaryCachePath}", String.valueOf(app.getExternalCacheDir()));
        List<String> words = split(line.trim());
        if (words.isEmpty() || words.get(0).startsWith("#")) {
            return "";
        }
        StringBuilder report = new StringBuilder("> ").append(line.trim()).append('\n');
        String cmd = words.get(0);
        List<String> args = words.subList(1, words.size());
        try {
            Object result = null;
            boolean hasResult = false;
            switch (cmd) {
                case "type":
                    View field = find(args.get(0));
                    ((TextView) field).setText(args.size() > 1 ? args.get(1) : "");
                    break;
                case "code":
                    // a code the stand-in sent by SMS or mail ("+1 5550100", "a@b.example"), or showed ("captcha")
                    String to = args.get(1).startsWith("+") ? args.get(1).substring(1).replaceFirst(" ", "-")
                            : args.get(1);
                    ((TextView) find(args.get(0))).setText(server.lastCode(to));
                    break;
                case "click":
                    click(find(args.get(0)));
                    break;
                case "allow":
                case "deny":
                    answerPermissions(cmd.equals("allow"));
                    break;
                case "intent":
                    deliver(args);
                    break;
                case "home":
                    stopped = controllerOf(topActivity());
                    stopped.pause().stop();
                    foreground(false);
                    break;
                case "push":
                    startService(extras(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(
                            app.getPackageName()), args));
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    pass(Long.parseLong(args.get(0)));
                    break;
                case "shot":
                    shot(args.get(0));
                    report.append("picture: ").append(args.get(0)).append('\n');
                    break;
                default:
                    result = call(cmd, args);
                    hasResult = true;
            }
            settle();
            if (hasResult) {
                report.append("returned: ").append(result instanceof byte[] ? ((byte[]) result).length + " bytes"
                        : result).append('\n');
            }
        } catch (Throwable t) {
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            exited |= cause instanceof ExitRequested;
            settle();
            report.append("error: ").append(cause).append('\n');
        }
        report.append(report());
        return report.toString();
    }

    /**
     * Calls a method of the game activity by name, field.method on an object the activity holds, or Class.method (a
     * static method, or a method of an object made by the class's no-argument constructor), as Unity does. A Context
     * or Activity parameter gets the running game activity. Only the app's own classes (src/main/java) are reached.
     */
    public Object call(String name, List<String> args) throws Exception {
        Object target = game();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String owner = name.substring(0, dot);
            target = null;
            for (Class<?> c = main.getClass(); c != null && target == null && !owner.contains("."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(owner) && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        target = f.get(main);
                    }
                }
            }
            if (target == null) {
                target = Class.forName(owner);
            }
            name = name.substring(dot + 1);
        }
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (!appClass(c)) {
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                int contexts = 0;
                for (Class<?> t : types) {
                    contexts += android.content.Context.class.isAssignableFrom(t) ? 1 : 0;
                }
                if (m.getName().equals(name) && types.length - contexts == args.size()) {
                    m.setAccessible(true);
                    Object[] values = new Object[types.length];
                    for (int i = 0, a = 0; i < values.length; i++) {
                        values[i] = android.content.Context.class.isAssignableFrom(types[i]) ? main
                                : convert(args.get(a++), types[i]);
                    }
                    Object on = target != cls ? target : Modifier.isStatic(m.getModifiers()) ? null
                            : cls.getDeclaredConstructor().newInstance();
                    return m.invoke(on, values);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
    }

    private Activity game() {
        if (main == null) {
            throw new IllegalStateException("the launcher has led to no game activity yet");
        }
        return main;
    }

    /** A class of the app's own code (its source in src/main/java), not of the stand-ins or the start. */
    private static boolean appClass(Class<?> c) {
        while (c.getEnclosingClass() != null) {
            c = c.getEnclosingClass();
        }
        return new File(System.getProperty("basedir", "."), "src/main/java/" + c.getName().replace('.', '/') + ".java")
                .isFile();
    }

    // ---- what a person and the system do ----

    /** A click: the view's own (a check box toggles), or else an item click of the list or grid the view sits in. */
    private void click(View target) {
        if (target.performClick() || target instanceof CompoundButton) {
            return;
        }
        for (View item = target; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** The system's permission screen: allows or denies the last request that has no answer yet. */
    private void answerPermissions(boolean allow) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                if (allow) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                for (int p = 0; p < results.length; p++) {
                    results[p] = a.checkSelfPermission(request.requestedPermissions[p]);
                }
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            }
        }
        throw new IllegalStateException("no permission request on the screen");
    }

    /**
     * An intent from outside (a link opened, a notice's extras): a URI and key=value extras, or extras alone for
     * the game activity. A running activity gets it as a new intent, as a singleTask activity does; else it starts.
     */
    private void deliver(List<String> args) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!args.isEmpty() && args.get(0).matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            intent.setData(Uri.parse(args.get(0)));
        } else {
            intent.setClass(app, game().getClass());
        }
        extras(intent, intent.getData() != null ? args.subList(1, args.size()) : args);
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
            OUT.println("no activity of the app takes " + intent);
            return;
        }
        foreground(true);
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            if (a.getClass().getName().equals(r.activityInfo.name) && !a.isFinishing() && !a.isDestroyed()) {
                if (c == stopped) {
                    stopped = null;
                    c.newIntent(intent).restart().resume();
                } else {
                    c.pause().newIntent(intent).resume();
                }
                return;
            }
        }
        launch(intent.setClassName(app, r.activityInfo.name));
    }

    /** What the system tells the app of its process: in the foreground, or gone to the home screen. */
    private void foreground(boolean shown) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = shown ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException("no activity on the screen");
    }

    private static Intent extras(Intent intent, List<String> args) {
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) {
                intent.putExtra(a.substring(0, eq), a.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Starts a service that the manifest declares, as the system does for startService. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        if (service == null) {
            OUT.println("not in the manifest, not started: " + intent);
            return;
        }
        try {
            Class<? extends android.app.Service> cls =
                    (Class<? extends android.app.Service>) Class.forName(service.serviceInfo.name);
            Robolectric.buildService(cls, intent.setClassName(app, service.serviceInfo.name)).create()
                    .startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- running the app until it is quiet ----

    /** Runs the main looper, the clock and the started activities until nothing has happened for a while. */
    public void settle() {
        long start = System.currentTimeMillis(), quietSince = start;
        int requests = server == null ? 0 : server.received().size();
        while (System.currentTimeMillis() - start < MAX_SETTLE_MS) {
            boolean busy = step(50);
            int now = server == null ? 0 : server.received().size();
            if (busy || now != requests || activeWorkers() > 0) {
                requests = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return;
            }
        }
    }

    /** Lets the given time pass on the app's clock while it runs. */
    public void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step(50);
        }
    }

    private boolean step(long ms) {
        boolean busy = false;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ExitRequested e) {
            exited = true;
        } catch (RuntimeException e) {
            OUT.println("app error: " + e);
            busy = true;
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            ComponentName c = next.getComponent();
            if (c == null) {
                ResolveInfo r = app.getPackageManager().resolveActivity(next, 0);
                if (r != null && r.activityInfo != null && app.getPackageName().equals(r.activityInfo.packageName)) {
                    c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
                }
            }
            if (c == null || !app.getPackageName().equals(c.getPackageName())) {
                OUT.println("started: " + describe(next));
                continue;
            }
            if (app.getPackageManager().resolveActivity(new Intent(next).setComponent(c), 0) == null) {
                OUT.println("not in the manifest, not started: " + c.getClassName());
                continue;
            }
            Intent request = new Intent(next);
            Activity parent = topActivity();
            try {
                Activity child = launch(next.setComponent(c));
                if (parent != null) {
                    callers.put(child, new Object[] {parent, request});
                }
            } catch (Throwable t) {
                OUT.println("could not start " + c.getClassName() + ": " + t);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            busy = true;
            startService(next);
        }
        return returnResults() | destroyFinished() || busy;
    }

    /** As the system does: a finished activity is stopped and destroyed, and its window goes. */
    private boolean destroyFinished() {
        boolean any = false;
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed() && !callers.containsKey(c.get())) {
                any = true;
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    OUT.println("app error: " + e);
                }
            }
        }
        return any;
    }

    /** As the system does: a finished activity's result goes back to the one that started it. */
    private boolean returnResults() {
        boolean any = false;
        for (Activity child : new ArrayList<>(callers.keySet())) {
            if (!child.isFinishing() && !child.isDestroyed()) {
                continue;
            }
            Object[] caller = callers.remove(child);
            any = true;
            try {
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            } catch (RuntimeException e) {
                // started without asking for a result
            }
        }
        return any;
    }

    private static int activeWorkers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (t != Thread.currentThread() && t.isAlive() && t.getState() == Thread.State.RUNNABLE
                    && !t.isDaemon() && !name.startsWith("standin")) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            activities.add(controller);
            Activity started = controller.setup().get();
            if (main == null && started instanceof UnityPlayerActivity) {
                main = started;
            }
            return started;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void back() {
        View top = top();
        if (top != null && top.getRootView() != topDecor()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        Activity a = topActivity();
        if (a != null) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private View topDecor() {
        Activity a = topActivity();
        return a == null ? null : a.getWindow().getDecorView();
    }

    // ---- the screen ----

    /** A view of the window on top, by its id name, its text, an input's hint, or #n of the unnamed ones. */
    public View find(String key) {
        if (key.matches("#\\d+") && unnamed(top()).size() >= Integer.parseInt(key.substring(1))) {
            return unnamed(top()).get(Integer.parseInt(key.substring(1)) - 1);
        }
        List<View> roots = stacked();
        Collections.reverse(roots);
        for (View root : roots) {
            if (!root.isShown() || finishedDecor(root)) {
                continue;
            }
            View v = find(root, key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view \"" + key + "\" on the screen");
    }

    private static View find(View v, String key) {
        if (!v.isShown()) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && (key.contentEquals(((TextView) v).getText())
                || key.equals(String.valueOf(((TextView) v).getHint()))))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found.isClickable() || !(v.isClickable()) || found instanceof EditText
                            || v instanceof AdapterView ? found : v;
                }
            }
        }
        return null;
    }

    /** What is new since the last report: messages to the game, toasts, requests, the window on top. */
    public String report() {
        StringBuilder s = new StringBuilder();
        List<String> all = messages();
        for (; messagesSeen < all.size(); messagesSeen++) {
            s.append("to game: ").append(all.get(messagesSeen)).append('\n');
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            s.append("toast: ").append(toastText(toasts.get(toastsSeen))).append('\n');
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            s.append("broadcast: ").append(describe(broadcasts.get(broadcastsSeen))).append('\n');
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            if (STAND_IN_TAGS.contains(logs.get(logsSeen).tag)) {
                s.append("log ").append(logs.get(logsSeen).tag).append(": ").append(logs.get(logsSeen).msg).append('\n');
            }
        }
        for (File dir : new File[] {app.getFilesDir(), app.getCacheDir(), app.getExternalFilesDir(null),
                app.getExternalCacheDir()}) {
            newFiles(dir, s);
        }
        if (played.get() > 0) {
            s.append("played: ").append(played.getAndSet(0)).append(" bytes of sound\n");
        }
        for (android.media.MediaPlayer p : players) {
            s.append("media player: ").append(shadowOf(p).getState()).append('\n');
        }
        players.clear();
        for (View root : rootViews()) {
            webViews(root, s);
        }
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notificationsSeen < shown.size(); notificationsSeen++) {
            s.append("notification: ").append(shadowOf(shown.get(notificationsSeen)).getContentTitle()).append(": ")
                    .append(shadowOf(shown.get(notificationsSeen)).getContentText()).append('\n');
        }
        if (exited) {
            s.append("the app asked to exit\n");
        }
        View top = top();
        if (top != null) {
            Activity a = topActivity();
            s.append("on top: ").append(a == null ? "" : a.getClass().getSimpleName())
                    .append(top == topDecor() ? "" : " + window " + top.getClass().getSimpleName()).append('\n');
            describe(top, s, "  ", unnamed(top));
        }
        return s.toString();
    }

    private static void describe(View v, StringBuilder s, String indent, List<View> unnamed) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (unnamed.contains(v)) {
            s.append(indent).append("button #").append(unnamed.indexOf(v) + 1).append('\n');
        } else if (v instanceof EditText) {
            s.append(indent).append("input ").append(id).append(": \"").append(((EditText) v).getText())
                    .append("\" hint \"").append(((EditText) v).getHint()).append("\"\n");
        } else if (v instanceof Button || (v instanceof TextView && v.isClickable())) {
            s.append(indent).append("button").append(id == null ? "" : " " + id).append(": ").append(((TextView) v).getText())
                    .append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(indent).append("text ").append(id == null ? "" : id + ": ").append(((TextView) v).getText())
                    .append('\n');
        } else if (v.isClickable() && id != null) {
            s.append(indent).append("button ").append(id).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), s, indent, unnamed);
            }
        }
    }

    /** The files the app wrote or changed since the last report, with their sizes. */
    private void newFiles(File f, StringBuilder s) {
        File[] list = f == null ? null : f.listFiles();
        if (list != null) {
            for (File child : list) {
                newFiles(child, s);
            }
        } else if (f != null && !Long.valueOf(f.length() ^ f.lastModified() << 20).equals(
                files.put(f.getPath(), f.length() ^ f.lastModified() << 20))) {
            s.append("file: ").append(f.getPath()).append(" (").append(f.length()).append(" bytes)\n");
        }
    }

    /** Each web view of a shown window with the URL it was asked to load (Robolectric loads and draws no page). */
    private void webViews(View v, StringBuilder s) {
        if (v instanceof WebView && v.getRootView().isShown() && !finishedDecor(v.getRootView())) {
            s.append("web page").append(idName(v) == null ? "" : " " + idName(v)).append(": ")
                    .append(shadowOf((WebView) v).getLastLoadedUrl()).append(v.isShown() ? "" : " (loading)").append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            webViews(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** The clickable views of a window with neither id nor text, in the order the report lists them (#1, #2, ...). */
    private static List<View> unnamed(View v) {
        List<View> found = new ArrayList<>();
        if (v != null && v.isShown()) {
            if (v.isClickable() && idName(v) == null && !(v instanceof TextView && ((TextView) v).length() > 0)) {
                found.add(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(unnamed(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    private static Object toastText(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return text.get(shadowOf(toast));
        } catch (ReflectiveOperationException e) {
            return e;
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 || v.getResources() == null) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The windows from bottom to top as a device stacks them: by the activity they belong to, in the order the
     * activities started; an activity's own window below its dialogs and popups; windows of no activity on top.
     */
    private List<View> stacked() {
        List<View> roots = rootViews();
        List<View> order = new ArrayList<>(roots);
        order.sort(java.util.Comparator.comparingInt((View v) -> {
            for (int i = 0; i < activities.size(); i++) {
                Activity a = activities.get(i).get();
                if (a.getWindow().peekDecorView() == v) {
                    return 2 * i;
                }
                for (android.content.Context c = v.getContext(); c instanceof android.content.ContextWrapper;
                        c = ((android.content.ContextWrapper) c).getBaseContext()) {
                    if (c == a) {
                        return 2 * i + 1;
                    }
                }
            }
            return Integer.MAX_VALUE;
        }).thenComparingInt(roots::indexOf));
        return order;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            synchronized (views.get(instance)) {
                return new ArrayList<>((List<View>) views.get(instance));
            }
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    /** A picture of the window on top (needs native graphics). */
    public void shot(String file) throws Exception {
        View v = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- words ----

    private static Object convert(String s, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        }
        return s;
    }

    /**
     * Splits a line into words. A word that starts with a double quote runs to the quote that ends a word, so it keeps
     * its spaces and the quotes inside it ("Gem pack", "{"a": "b c"}"); quotes inside other words stay ({"a":1}).
     */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        for (int i = 0, n = line.length(), end; i < n; i = end + 1) {
            if (line.charAt(i) == ' ') {
                end = i;
            } else if (line.charAt(i) == '"') {
                end = i + 1;
                while (end < n && !(line.charAt(end) == '"' && (end + 1 == n || line.charAt(end + 1) == ' '))) {
                    end++;
                }
                words.add(line.substring(i + 1, Math.min(end, n)));
            } else {
                end = line.indexOf(' ', i) < 0 ? n : line.indexOf(' ', i);
                words.add(line.substring(i, end));
            }
        }
        return words;
    }

    /** An intent with its extras, an intent among them (a chooser's) described the same way. */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.toString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object v = intent.getExtras().get(key);
                s.append(' ').append(key).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]"
                        : v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
            }
        }
        return s.toString();
    }
}
