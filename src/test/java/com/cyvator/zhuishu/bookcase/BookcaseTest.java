/*
 * Drives MainActivity's bookcase tab against the server: a guest's default shelf and carousel, an
 * account's shelf after login, deletion in edit mode, the recent page and local TXT books, moving
 * a guest shelf onto an account, and an expired token. Tests share the app's statics and the
 * BookCaseManager singleton, which the @Before method resets. logIn and startLoggedIn chain the
 * login screens so a test can begin from a signed-in shelf. readerBook takes the intent that would
 * start the reader and checks its arguments.
 */
package com.cyvator.zhuishu.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.LocalBookActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.personal.SignInActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.bean.ReadHistoryBean;
import com.cyvator.zhuishu.entity.BaseBookEntity;
import com.cyvator.zhuishu.entity.BookDetailsEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.SQLUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The bookcase tab (书架) against the backend stand-in, as a guest and logged in. */
public class BookcaseTest extends AppTest {

    /** The app's statics outlive a test method inside this class: each starts logged out with an empty shelf. */
    @Before
    public void loggedOutEmptyShelf() {
        Constants.init();
        // Clearing the sign entity keeps sign-in data from an earlier test out of this one.
        Constants.sSignEntity = null;
        // Emptying the manager means the shelf a test sees is filled only by what that test loads,
        // such as the three default books a guest gets.
        BookCaseManager.getInstance().deleteAllBook();
    }

    /** Logs in on the login screen: 帐号登录, name and password, 登录. */
    private void logIn(Activity login, String name, String password) {
        login.findViewById(R.id.accounts_login).performClick();
        // The account form is the activity the login screen started, so the fields are typed there
        // and not on the login screen.
        Activity accounts = follow(login);
        type(accounts, R.id.name_et, name);
        type(accounts, R.id.psw_et, password);
        accounts.findViewById(R.id.login_tv).performClick();
        // Later steps must not run before the login reply has set the logged-in state.
        waitFor("login", Constants::isLogin);
    }

    /** reader01 (shelf 1001 青锋问道, 2002 雨巷来信 on the server) logged in earlier, opens the app and chooses 书架. */
    private MainActivity startLoggedIn() {
        // Login finishes on its own screen before MainActivity starts, so main loads the shelf for
        // a user who is already logged in.
        logIn(start(LoginActivity.class, null), "reader01", "123456");
        MainActivity main = start(MainActivity.class, null);
        tab(main, 0);
        // Both server books must show before this returns, so callers can rely on the account's
        // shelf, not the guest default, being drawn.
        waitFor("the account's shelf", () -> inGrid(main, "雨巷来信") && inGrid(main, "青锋问道"));
        return main;
    }

    /** The 书架 tab's pages (the other tabs have views with the same ids). */
    private static View bookcase(Activity main) {
        return main.findViewById(R.id.tab_1_viewpager);
    }

    private static GridView grid(Activity main) {
        return (GridView) bookcase(main).findViewById(R.id.bookcase_gv);
    }

    private static boolean inGrid(Activity a, String title) {
        return findText(grid(a), title) != null;
    }

    /** The carousel's book titles once it shows only books that are not on the shelf (null until then). */
    private static List<String> carouselOffTheShelf(MainActivity main) {
        ViewPager vp = (ViewPager) bookcase(main).findViewById(R.id.bookcase_vp);
        // A hidden pager, or one with no pages yet, yields null, which keeps the caller's
        // condition false.
        if (!vp.isShown() || vp.getChildCount() == 0) return null;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < vp.getChildCount(); i++) {
            String title = ((TextView) vp.getChildAt(i).findViewById(R.id.book_title_tv)).getText().toString();
            // A single carousel title that is also on the shelf means the carousel has not yet
            // been filtered against the shelf, so the result is null rather than a partial list.
            if (inGrid(main, title)) return null;
            titles.add(title);
        }
        return titles;
    }

    private static void longPress(GridView gv) {
        // Calls the grid's long-click listener directly, on the first cell with position 0 and id
        // 0, instead of simulating a timed touch.
        gv.getOnItemLongClickListener().onItemLongClick(gv, gv.getChildAt(0), 0, 0);
    }

    private static boolean editMode(MainActivity main) {
        // Both views are checked so that a screen halfway through the switch does not count as
        // edit mode.
        return main.findViewById(R.id.setting_layout).isShown() && !main.findViewById(R.id.home_tab_layout).isShown();
    }

    /** The reader's book and flag in the intent that opens ReadActivity. */
    private static BookDetailsEntity.ResultBean.BookInfoBean readerBook(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each
        // call consumes the activity just started.
        Intent read = shadowOf(from).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader's arguments travel as one serializable map under the "map" extra, with the
        // book under "bean".
        Map<?, ?> map = (Map<?, ?>) read.getSerializableExtra("map");
        assertEquals("continue where it was left", -1, map.get("flag"));
        return (BookDetailsEntity.ResultBean.BookInfoBean) map.get("bean");
    }

    @Test
    public void guestSeesDefaultBooksAndCarouselAndOpensABookInTheReader() {
        MainActivity main = start(MainActivity.class, null);
        tab(main, 0);
        // Three cells, 青锋问道 among them, are what a guest with an empty shelf is given.
        waitFor("the default books", () -> grid(main).getCount() == 3 && inGrid(main, "青锋问道"));
        waitFor("the carousel with books not on the shelf", () -> carouselOffTheShelf(main) != null);
        assertFalse("no sign-in card for a guest", bookcase(main).findViewById(R.id.sign_layout).isShown());

        GridView gv = grid(main);
        // Clicks the second cell; the reader must get the book at index 1 of the manager's list,
        // so the grid's order has to follow the manager's order.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        assertEquals(BookCaseManager.getInstance().getAllList().get(1).getId(), readerBook(main).getId());
    }

    @Test
    public void loggedInSeesTheAccountsShelfAndTheSignInCard() {
        MainActivity main = startLoggedIn();
        // 大宋提刑录 is one of the guest defaults, so its absence shows that the account's shelf alone
        // is displayed.
        assertFalse("the guest's default books are not put on an account's shelf", inGrid(main, "大宋提刑录"));
        // A new account reports zero for both the streak and the total.
        waitFor("the sign-in card", () -> shows(main, "连续签到0天，总签到0天"));
        // The carousel a guest sees is hidden once an account is logged in.
        assertFalse(bookcase(main).findViewById(R.id.bookcase_vp).isShown());
        click(bookcase(main), "去签到");
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editModeDeletesFromThePhoneAndTheServerAndBackLeavesIt() {
        MainActivity main = startLoggedIn();
        // The account id lets the test read the server's shelf directly.
        String uid = server.accountId("reader01");

        longPress(grid(main));
        // Edit mode has its own grid, book_setting_gv, which must list 雨巷来信 before a tap can
        // select it.
        waitFor("edit mode", () -> editMode(main) && findText(main.findViewById(R.id.book_setting_gv), "雨巷来信") != null);
        View edit = main.findViewById(R.id.setting_layout);
        click(edit, "删除");
        // Pressing 删除 with nothing selected only shows a warning and leaves edit mode on.
        assertEquals("请选择要删除的书", toast());
        click(edit, "雨巷来信");
        idle(600);      // 删除 takes no second tap within 500 ms
        click(edit, "删除");
        // The server's shelf is checked first, then the screen: edit mode must be gone, the
        // deleted book gone and the other book still shown.
        waitFor("deleted on the server", () -> !server.shelf(uid).contains("2002"));
        waitFor("edit mode left", () -> !editMode(main) && !inGrid(main, "雨巷来信") && inGrid(main, "青锋问道"));
        assertEquals("删除成功", toast());
        // The phone's own store must have dropped 2002 as well.
        assertFalse(BookCaseManager.getInstance().isExistById("2002"));

        longPress(grid(main));
        waitFor("edit mode", () -> editMode(main));
        // The second round checks that Back ends edit mode and brings back the tab bar.
        main.onBackPressed();
        idle(100);
        assertFalse(editMode(main));
        assertTrue(main.findViewById(R.id.home_tab_layout).isShown());
        assertFalse("Back in edit mode does not leave the app", main.isFinishing());
    }

    @Test
    public void recentPageListsBooksReadLatelyAndLocalTxtBooksOpenInTheReader() throws Exception {
        // as the reader records them: one row a book, the one read last first
        for (String[] b : Arrays.asList(new String[]{"1002", "长街灯火"}, new String[]{"2003", "月下灵狐"}, new String[]{"1002", "长街灯火"})) {
            // The third record repeats 1002 with the same or a later time, and the test expects
            // that to put 长街灯火 above 月下灵狐.
            ReadHistoryBean h = new ReadHistoryBean();
            h.setB_id(b[0]);
            h.setBook_name(b[1]);
            h.setTime(System.currentTimeMillis());
            h.setRead_chapter("第一章");
            SQLUtils.addReadHistory(h, true);
        }
        MainActivity main = start(MainActivity.class, null);
        tab(main, 0);
        // The 最近 tab is in the sliding tab strip on the bookcase pager's parent, not inside
        // tab_1_viewpager.
        click(((View) bookcase(main).getParent()).findViewById(R.id.sliding_tab_layout), "最近");
        ListView lv = (ListView) main.findViewById(R.id.recently_lv);
        waitFor("the recent page", () -> lv.isShown() && lv.getChildCount() == 2);
        assertEquals("长街灯火", ((TextView) lv.getChildAt(0).findViewById(R.id.book_name)).getText().toString());
        assertEquals("月下灵狐", ((TextView) lv.getChildAt(1).findViewById(R.id.book_name)).getText().toString());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Opening a recent book hands its id 1002 to the reader, with the continue flag that
        // readerBook asserts.
        assertEquals("1002", readerBook(main).getId());

        // The file holds a chapter heading and one line; LocalBookActivity must list it by its
        // name.
        File txt = localTxt("夜航笔记.txt", "第一章 启程\n夜里的港口很安静。");
        main.findViewById(R.id.add_local_book).performClick();
        Activity local = follow(main);
        assertTrue(local instanceof LocalBookActivity);
        waitFor("the TXT files", () -> shows(local, "夜航笔记.txt"));
        click(local, "夜航笔记.txt");
        BookDetailsEntity.ResultBean.BookInfoBean book = readerBook(local);
        // Choosing the file opens it as a local book by its absolute path.
        assertTrue(book.isLocal());
        assertEquals(txt.getAbsolutePath(), book.getPath());
        BaseBookEntity first = BookCaseManager.getInstance().getAllList().get(0);
        // It is also put first in the manager's list, under the same path.
        assertEquals(txt.getAbsolutePath(), first.getPath());
    }

    @Test
    public void guestShelfGoesToTheAccountOnLoginAndABookAddedOnItsPageShows() {
        MainActivity main = start(MainActivity.class, null);
        tab(main, 0);
        waitFor("the default books", () -> grid(main).getCount() == 3);
        // The guest's ids are copied into a fixed list now, so the test can later check that every
        // one of them reached the account's server shelf.
        List<String> guestIds = Arrays.asList(BookCaseManager.getInstance().getAllList().stream().map(BaseBookEntity::getId).toArray(String[]::new));

        // Tab 3 holds user_name, whose click opens the login screen.
        tab(main, 3);
        main.findViewById(R.id.user_name).performClick();
        logIn(follow(main), "reader01", "123456");
        String uid = server.accountId("reader01");
        waitFor("the guest's books on the account", () -> server.shelf(uid).containsAll(guestIds));
        tab(main, 0);
        // The merged shelf shows both a server book and a guest default.
        waitFor("the merged shelf", () -> inGrid(main, "雨巷来信") && inGrid(main, "大宋提刑录"));

        // a book from 书城 (not on the shelf) on its detail page
        String title = "锦绣医娘";
        assertFalse(inGrid(main, title));
        // Tab 1 is 书城, where the book is opened from its pager.
        tab(main, 1);
        View bookCity = main.findViewById(R.id.book_city_vp);
        waitFor("书城", () -> findText(bookCity, title) != null);
        click(bookCity, title);
        Activity detail = follow(main);
        assertTrue(detail instanceof BookDetailActivity);
        TextView add = (TextView) detail.findViewById(R.id.add_book_case);
        // The button reading 加入书架 confirms the book is not yet on the shelf before it is clicked.
        waitFor("the book's details", () -> shows(detail, title) && "加入书架".contentEquals(add.getText()));
        // The snapshot of the server's shelf taken here is what the size check and the new-entry
        // check compare against.
        List<String> before = server.shelf(uid);
        add.performClick();
        waitFor("added on the server", () -> "加入书架成功".equals(toast()) && server.shelf(uid).size() == before.size() + 1);
        // The first entry of the server's shelf is not in the snapshot, so the newly added book
        // sits at index 0.
        assertFalse(before.contains(server.shelf(uid).get(0)));
        // main's grid must show the book added from the detail screen without being reopened.
        waitFor("the book on the shelf", () -> inGrid(main, title));
    }

    @Test
    public void aBadTokenOnTheShelfShowsTheReLoginDialog() {
        MainActivity main = startLoggedIn();
        // With the token expired, the next shelf request fails authentication.
        server.expireToken(server.accountId("reader01"));
        // pull to refresh
        ((TwinklingRefreshLayout) bookcase(main).findViewById(R.id.twinklingRefreshLayout)).startRefresh();
        // The dialog is found by its "re_login" tag in the activity's platform fragment manager,
        // not the support one.
        waitFor("the re-login dialog", () -> main.getFragmentManager().findFragmentByTag("re_login") != null);
    }
}
