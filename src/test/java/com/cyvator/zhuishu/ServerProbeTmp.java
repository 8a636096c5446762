package com.cyvator.zhuishu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.cyvator.zhuishu.server.StubServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Temporary probe of helper "server" (to be deleted): starts MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerProbeTmp {
    @Test
    public void probe() throws Exception {
        StubServer s = new StubServer().start();
        System.setProperty("zhuishu.server", s.baseUrl());
        try {
            if (Boolean.getBoolean("probe.login")) {
                android.content.SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("zhuishu_local", 0);
                sp.edit().putInt("user_accounts_login_mode", 4).putString("user_accounts", "reader01").putString("user_psw", "123456")
                        .putInt("OPEN_TIME", 3).commit();
            }
            Activity a = Robolectric.buildActivity(com.cyvator.zhuishu.activity.MainActivity.class).setup().get();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            for (String t : Screens.visibleTexts(a.getWindow().getDecorView())) System.out.println("  " + t);
            System.out.println("REQUESTS " + s.requests());
            Screens.writePng(Screens.capture(a), "target-server/probe.png");
        } finally {
            s.stop();
        }
    }
}
