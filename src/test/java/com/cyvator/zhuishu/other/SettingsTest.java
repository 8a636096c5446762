/*
 * Walks the settings screen as the seed reader. It picks the cover page turn and checks that the
 * reader then builds a CoverReadView. It switches the night skin on and off, measures and clears
 * the image cache, and logs out. The test waits for covers to reach the Glide cache before opening
 * settings, so the cache size shown is not 0B.
 */
package com.cyvator.zhuishu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.read.readview.CoverReadView;
import com.cyvator.zhuishu.utils.glideUtils.GlideUtil;

import org.junit.Test;

import skin.support.SkinCompatManager;

/**
 * Settings. A class of its own: Glide keeps its disk cache in a static made with the first test's
 * folder, so the image cache the screen measures is only filled in the first test of a JVM.
 */
public class SettingsTest extends OtherJobs {

    @Test
    public void settingsTurnPagesNightModeCacheAndLogOut() {
        MainActivity main = loginOnMine();
        waitFor("covers in the image cache", () -> !"0B".equals(GlideUtil.getCacheSize()));
        click(main, "设置");
        Activity settings = follow(main);

        // the page-turn style, which the reader then uses
        click(settings, "翻页动画");
        click(dialog(), "覆盖翻页");
        assertTrue(shows(settings, "覆盖翻页"));
        // The reader opened after the choice must contain a CoverReadView somewhere in its view
        // tree, which holds checks depth first.
        Activity reader = readFirstChapter("1001");
        assertTrue(holds(reader.getWindow().getDecorView(), CoverReadView.class));

        // night mode loads the night skin, and back
        Switch night = (Switch) settings.findViewById(R.id.night_mode_layout).findViewById(R.id.night_mode);
        // Each click flips both the app's night flag and the skin manager's suffix.
        night.performClick();
        assertTrue(Constants.isNightTheme);
        assertEquals("_night", SkinCompatManager.getInstance().getSkinSuffix());
        night.performClick();
        assertFalse(Constants.isNightTheme);
        assertEquals("", SkinCompatManager.getInstance().getSkinSuffix());

        // the image cache is measured and cleared
        TextView cache = (TextView) settings.findViewById(R.id.clean_cache).findViewById(R.id.item_right_text);
        // The size shown before clearing is not 0B, because of the wait at the start of the test.
        assertFalse("0B".contentEquals(cache.getText()));
        click(settings, "清除浏览缓存");
        waitFor("cache cleared", () -> "0B".contentEquals(cache.getText()));

        click(settings, "退出登录");
        // Confirming in the dialog clears the login and starts MainActivity again.
        click(dialog(), "退出");
        assertFalse(Constants.isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for any view of the given class, the view itself
     * included.
     */
    private static boolean holds(View v, Class<?> cls) {
        if (cls.isInstance(v)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), cls)) return true;
        return false;
    }
}
