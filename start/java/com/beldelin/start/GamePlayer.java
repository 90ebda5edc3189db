package com.beldelin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    public final StandInServer server;
    public final Application app;
    public final Activity main;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private int messagesSeen, toastsSeen, requestsSeen;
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
                OUT.write(b);
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String s = line.toString();
                line.reset();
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

    /** Starts the launcher activity that the manifest names, as the system does, and runs it until quiet. */
    public GamePlayer(StandInServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        messages.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = launch(launch);
        settle();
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
        List<View> roots = rootViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i);
            if (v.isShown() && v.getWindowVisibility() == View.VISIBLE) {
                return v;
            }
        }
        Activity a = topActivity();
        return a == null ? null : a.getWindow().getDecorView();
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
                case "click":
                    View target = find(args.get(0));
                    if (!target.performClick() && target instanceof CompoundButton) {
                        ((CompoundButton) target).toggle();
                    }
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
                report.append("returned: ").append(result).append('\n');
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

    /** Calls a method of the launcher activity by name, or Class.method for a public static method. */
    public Object call(String name, List<String> args) throws Exception {
        Object target = main;
        Class<?> cls = main.getClass();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            cls = Class.forName(name.substring(0, dot));
            target = null;
            name = name.substring(dot + 1);
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.size()
                        && (target != null || Modifier.isStatic(m.getModifiers()))) {
                    m.setAccessible(true);
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(args.get(i), m.getParameterTypes()[i]);
                    }
                    return m.invoke(target, values);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " arguments");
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
                OUT.println("started: " + next + describeExtras(next));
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
        return returnResults() || busy;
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
            return controller.setup().get();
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

    /** A view of the window on top, by its id name, or by its text. */
    public View find(String key) {
        List<View> roots = new ArrayList<>(rootViews());
        Collections.reverse(roots);
        for (View root : roots) {
            if (!root.isShown()) {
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
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found.isClickable() || !(v.isClickable()) || found instanceof EditText ? found : v;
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
        if (exited) {
            s.append("the app asked to exit\n");
        }
        View top = top();
        if (top != null) {
            Activity a = topActivity();
            s.append("on top: ").append(a == null ? "" : a.getClass().getSimpleName())
                    .append(top == topDecor() ? "" : " + window " + top.getClass().getSimpleName()).append('\n');
            describe(top, s, "  ");
        }
        return s.toString();
    }

    private static void describe(View v, StringBuilder s, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (v instanceof EditText) {
            s.append(indent).append("input ").append(id).append(": \"").append(((EditText) v).getText())
                    .append("\" hint \"").append(((EditText) v).getHint()).append("\"\n");
        } else if (v instanceof Button || (v instanceof TextView && v.isClickable())) {
            s.append(indent).append("button ").append(id).append(": ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(indent).append("text ").append(id == null ? "" : id + ": ").append(((TextView) v).getText())
                    .append('\n');
        } else if (v.isClickable() && id != null) {
            s.append(indent).append("button ").append(id).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), s, indent);
            }
        }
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

    /** Splits a line into words; "double quotes" keep spaces. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder w = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (w == null) {
                    w = new StringBuilder();
                }
            } else if (c == ' ' && !quoted) {
                if (w != null) {
                    words.add(w.toString());
                }
                w = null;
            } else {
                (w == null ? (w = new StringBuilder()) : w).append(c);
            }
        }
        if (w != null) {
            words.add(w.toString());
        }
        return words;
    }

    private static String describeExtras(Intent intent) {
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }
}
