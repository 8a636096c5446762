/*
 * A Robolectric base class for app-level tests. Each test starts a fresh StubServer on loopback
 * and publishes its base URL under MainApplication.SERVER_PROPERTY; the property is cleared again
 * afterwards. Helpers start activities with the same map extra the app uses, follow intents an
 * activity has started, log in through the app's own API call, and find or click views by their
 * visible text. Replies are processed on the main looper, so tests poll with waitFor, which keeps
 * running that looper until a condition holds.
 */
package com.cyvator.zhuishu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend stand-in runs on loopback and the app's client is pointed at it
 * (zhuishu.server); helpers start screens as the app does and wait for replies on the main looper.
 * Surefire runs each test class in a JVM of its own, since the app keeps its state in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer().start();
        // The property is set only after start, so baseUrl belongs to a server that is actually
        // running.
        System.setProperty(MainApplication.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later lookup sees the address of
        // a stopped server.
        System.clearProperty(MainApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper, with real time for the network, until the condition holds; fails after 30 s (slow machines). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Each pass advances the looper clock by 20 ms to run due callbacks, then sleeps 10 ms
            // of real time so network threads can progress. The 30 s deadline uses wall-clock
            // time, not the looper's time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on by the given time. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the clock run on by the given time while drawing the screen as a display would (the reader turns its pages
     * in draw: scrolls and animations only end when it is drawn). Text is measured for real with @GraphicsMode(NATIVE).
     */
    protected void drawFor(Activity a, long ms) {
        for (long t = 0; t < ms; t += 50) {
            // Each 50 ms step draws the activity once through Screens.capture. The loop rounds up
            // to whole steps: ms 120 runs at t 0, 50 and 100, giving three draws and 150 ms of
            // looper time.
            idle(50);
            Screens.capture(a);
        }
    }

    /** Starts a screen the way SkipActivityUtil does: the map travels as the Serializable extra "map". */
    protected <T extends Activity> T start(Class<T> cls, Map<String, ?> map) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Uses the same copying and key as SkipActivityUtil.buildIntent, so screens see the map
        // exactly as they do in the app. setup drives the activity through creation to a resumed,
        // visible state.
        if (map != null) intent.putExtra("map", new HashMap<>(map));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that an activity asked for, with the intent it built. */
    protected Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started from " + from);
        return startIntent(next);
    }

    /** Starts the screen the intent names, with the intent. */
    protected static Activity startIntent(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in with a user name and password through the app's own call (PublicApiUtils.loginByAccounts, which
     * AccountsLoginActivity makes) from the given screen, and waits until the session is set.
     */
    protected void login(Activity from, String name, String password) {
        // Resets the shared user info's result before logging in; the wait then polls
        // Constants.isLogin while running the main looper.
        Constants.UserInfo = UserInfoEntity.getInstance();
        Constants.UserInfo.setResult(null);
        PublicApiUtils.loginByAccounts(from, name, password);
        waitFor("login of " + name, Constants::isLogin);
    }

    /** Starts the app, logs in and opens the 我的 tab. */
    protected MainActivity mine(String name, String password) {
        MainActivity main = start(MainActivity.class, null);
        login(main, name, password);
        // The tab is chosen by its visible label rather than by position through tab().
        click(main, "我的");
        return main;
    }

    /** Chooses the tab at this position of MainActivity's bottom bar: 0 书架, 1 书城, 2 分类, 3 我的. */
    protected static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.home_tab_layout)).getChildAt(position).performClick();
    }

    /** A TXT file of the user's in the Download folder, which the app may read (LocalBookActivity lists it). */
    protected static File localTxt(String name, String text) throws IOException {
        // Writes UTF-8 bytes under Download in Robolectric's external storage and creates the
        // folder if needed. It then grants READ_EXTERNAL_STORAGE so the app's permission check
        // passes.
        File txt = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        txt.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return txt;
    }

    /** How many requests for this path the server has had. */
    protected long count(String path) {
        // Counts only recorded entries equal to path, so the path must be written exactly as the
        // server records it.
        return server.requests().stream().filter(path::equals).count();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root, in tree order, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first, parent before children, and stops at the first match. Unlike
        // findText, it also searches hidden views.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    protected static List<String> texts(Activity a) {
        return Screens.visibleTexts(a.getWindow().getDecorView());
    }

    protected static boolean shows(Activity a, String text) {
        // Matches substrings: shows(a, "书") is true if any visible text contains it.
        for (String t : texts(a)) if (t.contains(text)) return true;
        return false;
    }

    /** The shown view whose text is the given one (the first in tree order), or null. */
    protected static View findText(View root, String text) {
        // A view that is not shown, or that has a hidden ancestor, is skipped along with its whole
        // subtree. The text must match in full, so "书城" does not match "书城推荐".
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    protected static void click(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(a));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The window of the dialog fragment shown under this tag (the app shows them through getFragmentManager()), or null. */
    protected static View dialog(Activity a, String tag) {
        android.app.DialogFragment f = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        // Returns null when the fragment is absent, has no dialog yet, or its dialog is not
        // showing, so callers can check whether the dialog is up.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    /** Clicks the shown view with this text under root (a dialog's window), or its nearest clickable parent. */
    protected static void click(View root, String text) {
        View v = findText(root, text);
        // Same lookup as click(Activity, String), but limited to a subtree such as a dialog
        // window, which lies outside the activity's decor view.
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in " + Screens.visibleTexts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
