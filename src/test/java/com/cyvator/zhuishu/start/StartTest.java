/*
 * Starts MainActivity and checks the opening screen for the seed's featured books. It then waits
 * for the share link to be stored before choosing tabs 0, 2 and 3 in turn. Each tab is checked by
 * texts from its own content: the guest bookcase's default books, the seed's classes, and the
 * login prompt of 我的.
 */
package com.cyvator.zhuishu.start;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.publics.Constants;

import org.junit.Test;

/** The app's start: MainActivity opens on 书城 with the seed's books; each other tab shows its content when chosen. */
public class StartTest extends AppTest {

    @Test
    public void opensOnBookCityAndEachTabShowsItsContent() {
        MainActivity main = start(MainActivity.class, null);
        waitFor("书城 with the seed's books", () -> shows(main, "精选") && shows(main, "锦绣医娘"));
        // the share jobs read the share link fetched at the start
        waitFor("the share link", () -> Constants.sShareLinkEntity != null);

        tab(main, 0);
        waitFor("the guest bookcase with the default books", () -> shows(main, "最近") && shows(main, "青锋问道") && shows(main, "大宋提刑录"));
        tab(main, 2);
        waitFor("分类 with the seed's classes", () -> shows(main, "玄幻") && shows(main, "都市") && shows(main, "仙侠"));
        tab(main, 3);
        waitFor("我的 with the login prompt", () -> shows(main, "登录") && shows(main, "阅读历史"));
    }
}
