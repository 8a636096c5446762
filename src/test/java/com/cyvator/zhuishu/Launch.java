/*
 * Reads the launch.* system properties, starts a StubServer and points the app at it, then
 * resolves which activity to open. It follows up to five activity starts, letting both looper time
 * and real time pass after each one, and prints each activity's title and visible texts. The last
 * activity built is drawn through Screens and written as a PNG. Qualifiers are applied before any
 * activity is built.
 */
package com.cyvator.zhuishu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import com.cyvator.zhuishu.server.StubServer;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Runs" the app on this host the way a user starts it: the backend stand-in (stubs/server) is
 * started on loopback and the app pointed at it (zhuishu.server), the manifest's MAIN/LAUNCHER
 * activity is started under Robolectric, time is let pass (so a splash screen can open the next
 * activity, which is followed), then the texts shown are printed and a screenshot is written.
 *
 *   mvn -q test -Dtest=Launch          (the name matches no surefire include pattern, so a
 *                                       plain "mvn test" does not run it)
 * Options (-D...):
 *   launch.activity=com.cyvator.zhuishu.activity.MainActivity  start this activity instead of the launcher
 *   launch.waitMs=3000                              main-looper time let pass after each start
 *   launch.png=target/launch.png                    where the screenshot of the last activity goes
 *   launch.qualifiers=w360dp-h640dp-xhdpi           device configuration (Robolectric qualifiers)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("launch.qualifiers", "");
        // An empty value keeps Robolectric's default device configuration.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        // Long.getLong returns the default of 3000 when the property is absent or is not a number.
        long waitMs = Long.getLong("launch.waitMs", 3000);
        StubServer server = new StubServer().start();
        System.setProperty(MainApplication.SERVER_PROPERTY, server.baseUrl());

        Intent intent;
        String name = System.getProperty("launch.activity", "");
        if (!name.isEmpty()) {
            // An explicit class name skips manifest lookup; Class.forName must be able to load it
            // below.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // When several activities declare MAIN/LAUNCHER, the first match is used.
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            intent = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        }

        Activity a = null;
        // The cap of five hops ends a chain of activities that keep starting one another. a keeps
        // the last activity built, which is what the screenshot shows.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its view
            // tree exists before the texts are read.
            a = Robolectric.buildActivity(cls, intent).setup().get();
            // With waitMs at 3000 this runs 60 rounds. Each round advances the looper clock by 50
            // ms but sleeps only 10 ms of real time, so a 3 s splash delay passes in about 0.6 s
            // of wall time.
            for (long t = 0; t < waitMs; t += 50) {  // real time too, for the replies of the server
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            System.out.println("=== " + cls.getName() + (a.isFinishing() ? " (finished)" : "")
                    + " — title: " + a.getTitle());
            for (String t : Screens.visibleTexts(a.getWindow().getDecorView())) System.out.println("  " + t);
            // getNextStartedActivity takes the recorded intent. An intent without a component ends
            // the chain, because the next activity could not be built by class name.
            Intent next = shadowOf(a).getNextStartedActivity();
            intent = next != null && next.getComponent() != null ? next : null;
            if (intent != null) System.out.println("  -> starts " + intent.getComponent().getClassName());
        }
        server.stop();
        // a is never null here: the first intent is always set, so the loop builds at least one
        // activity.
        Bitmap bmp = Screens.capture(a);
        File png = Screens.writePng(bmp, System.getProperty("launch.png", "target/launch.png"));
        System.out.println("=== screenshot " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
