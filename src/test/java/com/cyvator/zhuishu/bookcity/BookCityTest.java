/*
 * Drives the book city screens under Robolectric. Each test starts an activity, or MainActivity on
 * its store tab, waits for the replies to fill its lists, then checks the row texts in order and
 * the intents that taps start. Rows are read by asking each adapter to draw every position afresh
 * and joining the visible texts. Titles are recovered by matching those texts against the TITLES
 * table. Intents are compared through their serializable "map" extra, against maps built by
 * map(...) from key/value pairs. Paging tests pull the refresh layout up with synthetic touches
 * and count requests per path to find where a list ends.
 */
package com.cyvator.zhuishu.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.BookClassifyActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.BookListActivity;
import com.cyvator.zhuishu.activity.book.BookListDetailActivity;
import com.cyvator.zhuishu.activity.book.BookRankActivity;
import com.cyvator.zhuishu.activity.book.ChoiceActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.book.HotSearchListActivity;
import com.cyvator.zhuishu.activity.book.MonthlyBookListActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.book.RecommendBookListActivity;
import com.cyvator.zhuishu.activity.book.TopicDetailActivity;
import com.cyvator.zhuishu.activity.book.TypeShortActivity;
import com.cyvator.zhuishu.entity.BookCityEntity;
import com.cyvator.zhuishu.entity.TopicBean;
import com.cyvator.zhuishu.fragment.BookCityManOrWomanFragment;
import com.cyvator.zhuishu.fragment.BookCityRecommendFragment;
import com.cyvator.zhuishu.fragment.BookListForClassOrTagFragment;
import com.cyvator.zhuishu.fragment.BookListFragment;
import com.cyvator.zhuishu.fragment.NewTab3Fragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.StaticKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The book city and the lists it opens, against the backend stand-in. */
public class BookCityTest extends AppTest {

    // ---------------------------------------------------------------- from MainActivity's 书城 tab

    @Test
    public void featuredPageOpensItsShortcutsBannerAndBooks() {
        // Waiting for the 重磅推荐 heading makes sure the 精选 page has its data before any of its views
        // are read.
        MainActivity main = start(MainActivity.class, null);
        waitFor("精选 filled", () -> shows(main, "重磅推荐"));
        // Index 0 counts only BookCityRecommendFragment instances, in the order the fragment
        // manager lists them.
        View page = fragment(main, BookCityRecommendFragment.class, 0).getView();
        // the large card is the book with the most collects, its tags joined by " | "
        assertEquals("锦绣医娘", text(page, R.id.book_name));
        assertEquals("医术 | 宅斗 | 甜宠", text(page, R.id.book_tags));
        // opened drains earlier started intents first, so each assertion sees only what its own
        // tap started; map() with no pairs matches an intent with an empty or absent "map" extra,
        // since map(Intent) turns a missing extra into an empty map.
        assertOpened(opened(main, () -> click(main, "分类")), BookClassifyActivity.class, map());
        assertOpened(opened(main, () -> click(main, "排行")), BookRankActivity.class, map());
        // These are the same extras that zoneSwitchesChannelShortStoriesAndTags starts this screen
        // with.
        assertOpened(opened(main, () -> click(main, "免费")), ClassifyListForTypesOrTagsActivity.class, map("sex", "1", "typename", "免费专区"));
        assertOpened(opened(main, () -> click(main, "短篇")), TypeShortActivity.class, map("sex", "1"));
        assertOpened(opened(main, () -> click(main, "包月")), MonthlyBookListActivity.class, map());
        // banners 1..3 of the seed: a book, a book list, a topic
        ViewPager banner = page.findViewById(R.id.book_city_head_vp);
        // bannerPage jumps without animation and returns whichever pager child sits at the current
        // scroll offset, so the click reaches the visible page and not an off-screen neighbour.
        assertOpened(opened(main, () -> bannerPage(banner, 1).performClick()), BookDetailActivity.class, map("book_id", "1001"));
        assertOpened(opened(main, () -> bannerPage(banner, 2).performClick()), BookListDetailActivity.class, map("id", "503"));
        // A topic banner carries type "zt" as well as its id, which are the extras the topic test
        // starts TopicDetailActivity with.
        assertOpened(opened(main, () -> bannerPage(banner, 3).performClick()), TopicDetailActivity.class, map("id", "601", "type", "zt"));
        // The zbtj_v card is the large 锦绣医娘 card checked above, and 2001 is that title's id in
        // TITLES.
        assertOpened(opened(main, () -> page.findViewById(R.id.zbtj_v).performClick()), BookDetailActivity.class, map("book_id", "2001"));
    }

    @Test
    public void channelPagesShowTheirOwnBooksAndTheHeadlineOpensItsBook() {
        MainActivity main = start(MainActivity.class, null);
        waitFor("精选 filled", () -> shows(main, "重磅推荐"));
        click(main, "男频");
        View man = fragment(main, BookCityManOrWomanFragment.class, 0).getView();
        waitFor("男频 filled", () -> gridTexts(man.findViewById(R.id.tj)).size() > 0);
        // Clicking 男频 moves the store pager to item 1, after 精选 at item 0.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.book_city_vp)).getCurrentItem());
        assertEquals(Arrays.asList("青锋问道", "大宋提刑录", "星海拾荒者", "长街灯火"), gridTexts(man.findViewById(R.id.tj)));
        // the rolling headline opens the book it shows
        TextSwitcher headline = man.findViewById(R.id.scroll_tv);
        // The headline text is read before the click, so it can be matched to whatever book the
        // click opens, whichever item the switcher shows at that moment.
        String shown = ((TextView) headline.getCurrentView()).getText().toString();
        Intent book = opened(main, headline::performClick);
        // A null map skips the extras check here, because the book id depends on the headline that
        // was showing.
        assertOpened(book, BookDetailActivity.class, null);
        // TITLES maps the opened book_id back to a title. For example, book_id 1001 expects text
        // starting 《青锋问道》更新：.
        assertTrue(shown + " " + map(book), shown.startsWith("《" + TITLES.get(map(book).get("book_id")) + "》更新："));

        click(main, "女频");
        // Index 1 is the second BookCityManOrWomanFragment the fragment manager holds, which is
        // the 女频 page.
        View woman = fragment(main, BookCityManOrWomanFragment.class, 1).getView();
        waitFor("女频 filled", () -> gridTexts(woman.findViewById(R.id.tj)).size() > 0);
        assertEquals(Arrays.asList("锦绣医娘", "月下灵狐", "十七岁的夏天", "雨巷来信"), gridTexts(woman.findViewById(R.id.tj)));
    }

    @Test
    public void channelPageOfflineShowsItsCacheEvenWithoutFreeOrGuessBooks() {
        // The controller is kept so the test can drive this first activity through pause, stop and
        // destroy itself.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        waitFor("精选 filled", () -> shows(main, "重磅推荐"));
        click(main, "男频");
        View man = fragment(main, BookCityManOrWomanFragment.class, 0).getView();
        waitFor("男频 filled", () -> gridTexts(man.findViewById(R.id.tj)).size() > 0);
        // the countdown of 限时免费 stops with the screen
        TextView countdown = man.findViewById(R.id.free).findViewById(R.id.right_tv);
        // After teardown the countdown text must stay the same across 2 seconds of idle time.
        first.pause().stop().destroy();
        String left = countdown.getText().toString();
        idle(2000);
        assertEquals(left, countdown.getText().toString());

        // the cached page has no banners, no free books, no guess-you-like section and a book list without tags
        BookCityEntity cached = (BookCityEntity) Constants.sLocalACache.getAsObject(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA);
        // A1 and A8 are emptied, while A9 is set to null, so both the empty case and the null case
        // are covered.
        cached.getResult().setA1(new ArrayList<>());
        cached.getResult().setA8(new ArrayList<>());
        cached.getResult().setA9(null);
        List<TopicBean> topics = cached.getResult().getA11();
        // The last topic's tag becomes an empty string, which gives the adapter a list with
        // nothing to draw as chips.
        topics.get(topics.size() - 1).setTag("");
        // The edited entity is written back under the same key before the network goes away, so
        // the second launch can only find this altered copy.
        Constants.sLocalACache.put(StaticKey.ACacheKey.BOOK_CITY_MAN_DATA, cached);
        // The Robolectric shadow makes the ConnectivityManager report no active network from here
        // on.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity again = start(MainActivity.class, null);
        click(again, "男频");
        View page = fragment(again, BookCityManOrWomanFragment.class, 0).getView();
        waitFor("cached 男频", () -> gridTexts(page.findViewById(R.id.tj)).size() > 0);
        idle(1500);                                    // the countdown ticks over the empty free list
        AdapterView<?> lists = page.findViewById(R.id.jx).findViewById(R.id.item_gv);
        // Row 0 is drawn with no convertView, to show that a tagged list fills tags_layout.
        View row = lists.getAdapter().getView(0, null, lists);
        assertTrue(((ViewGroup) row.findViewById(R.id.tags_layout)).getChildCount() > 0);
        row = lists.getAdapter().getView(topics.size() - 1, row, lists);   // the row recycled for the untagged list
        // The tagged row was reused as convertView, so a count of 0 shows the adapter removed the
        // chips left by the earlier bind.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.tags_layout)).getChildCount());
        ViewGroup refresh = page.findViewById(R.id.twinklingRefreshLayout);
        pullUp(refresh);
        // The refresh layout's last child is taken as its bottom view, whose text reads 正在加载更多…
        // once the pull starts a load.
        waitFor("more guesses taken", () -> "正在加载更多…".equals(((TextView) refresh.getChildAt(refresh.getChildCount() - 1)).getText().toString()));
        idle(500);
    }

    @Test
    public void sectionListAndGuessYouLikePageUntilAnEmptyPage() {
        MainActivity main = start(MainActivity.class, null);
        waitFor("精选 filled", () -> shows(main, "重磅推荐"));
        View page = fragment(main, BookCityRecommendFragment.class, 0).getView();
        // The hot section's 更多 link is its right_tv. Its intent carries the title, list type
        // rec_a3 and an empty feat.
        Intent more = opened(main, () -> page.findViewById(R.id.hot).findViewById(R.id.right_tv).performClick());
        assertOpened(more, RecommendBookListActivity.class, map("title", "热门小说", "type", "rec_a3", "feat", ""));
        // startIntent launches the captured intent, so the list screen can be checked directly.
        RecommendBookListActivity hot = (RecommendBookListActivity) startIntent(more);
        AdapterView<?> lv = hot.findViewById(R.id.lv);
        View refresh = hot.findViewById(R.id.twinklingRefreshLayout);
        // The first reply gives 10 rows, and one pull adds 4 more for a total of 14.
        waitFor("first page", () -> rows(lv).size() == 10);
        // ordered by the seed's clicks: 锦绣医娘 1204300, 青锋问道 986500, 大宋提刑录 702300
        assertEquals(Arrays.asList("锦绣医娘", "青锋问道", "大宋提刑录"), titles(rows(lv)).subList(0, 3));
        pullUp(refresh);
        waitFor("second page", () -> rows(lv).size() == 14);
        // The third request to /channel/rec_stack.php must be the empty page, and a further pull
        // must send no fourth request, so the list stays at 14.
        pullUpToTheEnd(refresh, "/channel/rec_stack.php", 3);
        assertEquals(14, rows(lv).size());

        // 精选's list under the sections grows 6 a page (load-more asks from p=2) and stops at an empty page
        View featured = page.findViewById(R.id.twinklingRefreshLayout);
        AdapterView<?> guess = page.findViewById(R.id.more_books_lv);
        pullUp(featured);
        // The first pull asks for p=2 and gives 6 rows. The p=3 reply then adds only 2, making 8.
        waitFor("guess p=2", () -> rows(guess).size() == 6);
        pullUp(featured);
        waitFor("guess p=3", () -> rows(guess).size() == 8);
        // After the third request to guess_you_like.php comes back empty, a further pull sends
        // nothing, and the rows stay at 8.
        pullUpToTheEnd(featured, "/channel/guess_you_like.php", 3);
        assertEquals(8, rows(guess).size());
    }

    // ---------------------------------------------------------------- from the screens that open them

    @Test
    public void categoriesOpenAClassListSortedAsAsked() {
        MainActivity main = start(MainActivity.class, null);
        waitFor("书城", () -> shows(main, "重磅推荐"));
        // Tab index 2 holds NewTab3Fragment, whose classify_rv lists the classes.
        tab(main, 2);
        RecyclerView classes = fragment(main, NewTab3Fragment.class, 0).getView().findViewById(R.id.classify_rv);
        waitFor("classes", () -> rows(classes).size() > 0);
        assertEquals(Arrays.asList("玄幻", "都市", "仙侠", "历史", "科幻"), rows(classes));
        // Idle time lets the RecyclerView lay out its holders; findViewHolderForAdapterPosition
        // returns null for a position not yet laid out.
        idle(100);
        Intent open = opened(main, () -> classes.findViewHolderForAdapterPosition(1).itemView.performClick());
        // An exact map is compared, so 都市 must send typename, type u and cid 2 and nothing else.
        assertEquals(map("typename", "都市", "type", "u", "cid", "2"), map(open));

        ClassifyListForTypesOrTagsActivity list = (ClassifyListForTypesOrTagsActivity) startIntent(open);
        assertTrue(shows(list, "都市"));
        // Page 1 of the BookListForClassOrTagFragment pager is 最热, following listView's page
        // order.
        AdapterView<?> hottest = listView(list, 1);                       // opens on 最热: most read this week first
        waitFor("最热", () -> rows(hottest).size() > 0);
        assertEquals(Arrays.asList("长街灯火", "夜班出租车"), titles(rows(hottest)));
        click(list, "最新");                                             // the latest update first
        // Each sort has its own page fragment, so after the click the 最新 list is fetched from page
        // 0 instead of reusing hottest.
        AdapterView<?> newest = listView(list, 0);
        waitFor("最新", () -> rows(newest).size() > 0);
        assertEquals(Arrays.asList("夜班出租车", "长街灯火"), titles(rows(newest)));

        // the store's 分类 tile: the same list for a channel picked with the radio buttons
        BookClassifyActivity classify = start(BookClassifyActivity.class, null);
        RecyclerView rv = classify.findViewById(R.id.classify_rv);
        // The male channel is the default and shows 5 classes.
        waitFor("男", () -> rows(rv).size() == 5);
        // Tapping the female radio button reloads the same RecyclerView, so the wait is for a
        // class only the female channel has.
        classify.findViewById(R.id.famale_rb).performClick();
        waitFor("女", () -> rows(rv).contains("古代言情"));
        assertEquals(Arrays.asList("古代言情", "现代言情", "幻想言情", "青春校园"), rows(rv));
    }

    @Test
    public void zoneSwitchesChannelShortStoriesAndTags() {
        // These are the extras that the 免费 tile on 精选 sends.
        ClassifyListForTypesOrTagsActivity free = start(ClassifyListForTypesOrTagsActivity.class, map("sex", "1", "typename", "免费专区"));
        assertTrue(shows(free, "免费专区"));
        AdapterView<?> lv = listView(free, 1);
        waitFor("男生", () -> rows(lv).size() > 0);
        assertEquals(Arrays.asList("荒原上的剑", "夜班出租车"), titles(rows(lv)));     // free for a time, free for good
        click(free, "男生");
        // Tapping the channel label opens a picker dialog. The idle lets it show before
        // ShadowDialog fetches the latest one.
        idle(100);
        // item_2 of the picker switches the list to 女生 in place, as the label check below
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();
        waitFor("女生", () -> titles(rows(lv)).contains("宫墙柳"));
        assertEquals(Arrays.asList("宫墙柳", "咖啡馆的第七位客人"), titles(rows(lv)));
        assertTrue(shows(free, "女生"));

        TypeShortActivity shorts = start(TypeShortActivity.class, map("sex", "1"));
        // The short-story screen holds BookListForClassOrTagFragment pages, and the first page's
        // list is read.
        AdapterView<?> sl = fragment(shorts, BookListForClassOrTagFragment.class, 0).getView().findViewById(R.id.type_free_lv);
        waitFor("短篇", () -> rows(sl).size() > 0);
        assertEquals(Arrays.asList("夜班出租车"), titles(rows(sl)));

        // a tag chip (book detail, book list, 精选书单) opens the books carrying the tag
        ClassifyListForTypesOrTagsActivity tag = start(ClassifyListForTypesOrTagsActivity.class, map("type", "1", "typename", "热血", "kw", "热血"));
        AdapterView<?> tl = listView(tag, 1);
        waitFor("热血", () -> rows(tl).size() > 0);
        assertEquals(Arrays.asList("青锋问道", "荒原上的剑"), titles(rows(tl)));
    }

    @Test
    public void rankingsFollowTheListTypeAndPeriod() {
        BookRankActivity rank = start(BookRankActivity.class, null);
        // The later switches reload this same RecyclerView, so rv is looked up once and read after
        // each change.
        RecyclerView rv = page(rank, 0).getView().findViewById(R.id.classify_rv);
        waitFor("大神榜", () -> rows(rv).size() > 0);
        // 大神榜 of 男频 this week: the long works, most read this week first
        assertEquals(Arrays.asList("青锋问道", "星海拾荒者", "长街灯火", "大宋提刑录"), titles(rows(rv)));
        click(rank, "周榜");
        idle(100);
        // item_3 of the period picker is 总榜, as the label assertion below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_3).performClick();
        // Waiting on the second title tells the reloaded order apart from the weekly one, where
        // 星海拾荒者 is second.
        waitFor("总榜", () -> titles(rows(rv)).get(1).equals("大宋提刑录"));
        assertEquals(Arrays.asList("青锋问道", "大宋提刑录", "长街灯火", "星海拾荒者"), titles(rows(rv)));
        assertTrue(shows(rank, "总榜"));
        click(rank, "完本榜");
        // 夜班出租车 appears only in 完本榜, so its presence marks that reload.
        waitFor("完本榜", () -> titles(rows(rv)).contains("夜班出租车"));
        assertEquals(Arrays.asList("大宋提刑录", "长街灯火", "夜班出租车"), titles(rows(rv)));
        idle(100);
        Intent book = opened(rank, () -> rv.findViewHolderForAdapterPosition(0).itemView.performClick());
        // The first row is 大宋提刑录, whose id in TITLES is 1004.
        assertEquals(map("book_id", "1004"), map(book));
    }

    @Test
    public void bookListsOpenTheirBooksAndATopicShowsItsOwn() {
        BookListActivity lists = start(BookListActivity.class, null);
        // The wait lasts until all three BookListFragment pages are attached.
        waitFor("书单", () -> fragments(lists, BookListFragment.class).size() == 3);
        AdapterView<?> newest = listView(lists, 1, R.id.book_list_lv);
        // A row holds several texts, so the newest list is matched by containment rather than
        // equality.
        assertTrue(rows(newest).get(0), rows(newest).get(0).contains("女频甜宠必读"));   // 最新发布: the newest list first
        assertEquals(5, rows(newest).size());
        // performItemClick with a null view and id 0 calls the item click listener for position 0.
        Intent open = opened(lists, () -> newest.performItemClick(null, 0, 0));
        assertEquals(map("id", "503"), map(open));
        BookListDetailActivity detail = (BookListDetailActivity) startIntent(open);
        AdapterView<?> books = detail.findViewById(R.id.topic_list_lv);
        waitFor("书单详情", () -> rows(books).size() > 1);
        // Row 0 of the detail list is a header, so titles are taken from row 1 on.
        assertEquals(Arrays.asList("锦绣医娘", "宫墙柳", "十七岁的夏天", "月下灵狐"), titles(rows(books).subList(1, rows(books).size())));
        assertTrue(shows(detail, "女频甜宠必读"));
        // Position 1 is the first book, 锦绣医娘, because the header takes position 0.
        assertEquals(map("book_id", "2001"), map(opened(detail, () -> books.performItemClick(null, 1, 0))));

        TopicDetailActivity topic = start(TopicDetailActivity.class, map("id", "601", "type", "zt"));
        AdapterView<?> tb = topic.findViewById(R.id.topic_detail_lv);
        waitFor("专题", () -> rows(tb).size() > 1);
        assertTrue(shows(topic, "夏日书单·一个人的雨天"));
        // The topic list also starts with a header row, which is skipped the same way.
        assertEquals(Arrays.asList("雨巷来信", "江南旧事", "咖啡馆的第七位客人", "长街灯火"), titles(rows(tb).subList(1, rows(tb).size())));
    }

    @Test
    public void monthlyLibraryShowsTheChannelsMonthlyBooks() {
        MonthlyBookListActivity monthly = start(MonthlyBookListActivity.class, null);
        // Page 0 is the first channel. Its new_books grid and the VIP status text are read from
        // the same page view.
        View page = page(monthly, 0).getView();
        waitFor("包月", () -> gridTexts(page.findViewById(R.id.new_books)).size() > 0);
        assertEquals(Arrays.asList("青锋问道", "大宋提刑录"), gridTexts(page.findViewById(R.id.new_books)));
        assertEquals("您还不是包月会员", text(page, R.id.is_vip));
        Intent more = opened(monthly, () -> page.findViewById(R.id.more).performClick());
        // 更多 opens the class list as 包月书库 for sex 1, and startIntent below reuses that intent.
        assertEquals(map("typename", "包月书库", "sex", "1"), map(more));
        ClassifyListForTypesOrTagsActivity library = (ClassifyListForTypesOrTagsActivity) startIntent(more);
        AdapterView<?> lv = listView(library, 1);
        waitFor("包月书库", () -> rows(lv).size() > 0);
        assertEquals(Arrays.asList("青锋问道", "大宋提刑录"), titles(rows(lv)));
        click(library, "完结");
        // Page 2 of the pager is 完结, which here holds only the finished monthly book.
        AdapterView<?> ended = listView(library, 2);
        waitFor("完结", () -> rows(ended).size() > 0);
        assertEquals(Arrays.asList("大宋提刑录"), titles(rows(ended)));
    }

    @Test
    public void weeklyHotSearchesPerChannel() {
        HotSearchListActivity hot = start(HotSearchListActivity.class, null);
        AdapterView<?> lv = hot.findViewById(R.id.hot_search_lv);
        waitFor("男生", () -> rows(lv).size() > 0);
        assertEquals(Arrays.asList("青锋问道", "星海拾荒者", "荒原上的剑", "长街灯火", "大宋提刑录", "夜班出租车"), titles(rows(lv)));
        click(hot, "男生");
        idle(100);
        // As on the free zone screen, item_2 of the channel picker switches the list to 女生.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();
        waitFor("女生", () -> titles(rows(lv)).contains("锦绣医娘"));
        assertEquals(Arrays.asList("锦绣医娘", "月下灵狐", "宫墙柳", "雨巷来信", "十七岁的夏天", "咖啡馆的第七位客人"), titles(rows(lv)));
    }

    @Test
    public void featuredPickOpensTheBookInTheReader() {
        ChoiceActivity choice = start(ChoiceActivity.class, null);
        AdapterView<?> lv = choice.findViewById(R.id.select_lv);
        waitFor("精选", () -> rows(lv).size() > 0);
        assertEquals("青锋问道", titles(rows(lv)).get(0));
        // The flag is the Integer -1, so the map comparison expects an Integer and would not match
        // the String "-1".
        assertOpened(opened(choice, () -> lv.performItemClick(null, 0, 0)), ReadActivity.class, map("book_id", "1001", "flag", -1));
    }

    // ---------------------------------------------------------------- helpers

    static final Map<String, String> TITLES = new HashMap<>();

    static {
        // Ids and titles alternate in one array, and the loop pairs t[i] with t[i + 1], so the
        // array must keep an even length.
        String[] t = {"1001", "青锋问道", "1002", "长街灯火", "1003", "星海拾荒者", "1004", "大宋提刑录", "1005", "荒原上的剑",
                "1006", "夜班出租车", "2001", "锦绣医娘", "2002", "雨巷来信", "2003", "月下灵狐", "2004", "十七岁的夏天",
                "2005", "宫墙柳", "2006", "咖啡馆的第七位客人", "3001", "江南旧事", "3002", "山河行记"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    /**
     * The index counts only fragments of cls, in the order getFragments returns them.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls, int index) {
        return fragments(a, cls).get(index);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> List<T> fragments(FragmentActivity a, Class<T> cls) {
        List<T> found = new ArrayList<>();
        // isInstance also admits subclasses of cls, and that check is what lets the cast to T
        // hold.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found.add((T) f);
        return found;
    }

    /** The list of the n-th page of the screen's pager (BookListForClassOrTagFragment: 0 最新, 1 最热, 2 完结). */
    static AdapterView<?> listView(Activity a, int page) {
        return listView(a, page, R.id.type_free_lv);
    }

    static AdapterView<?> listView(Activity a, int page, int id) {
        // This assumes the page fragment already has a view; a null view throws here.
        return page(a, page).getView().findViewById(id);
    }

    /** The fragment at this page of the screen's (first) pager, in the order the screen added them. */
    static Fragment page(Activity a, int page) {
        ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
        // The cast requires the pager to use a FragmentPagerAdapter, and any other adapter throws
        // ClassCastException.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** The seed titles the rows show, in row order (each row's first title). */
    static List<String> titles(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            String best = null;
            int at = Integer.MAX_VALUE;
            for (String t : TITLES.values()) {
                int i = row.indexOf(t);
                // The title found earliest in the row wins. On a tie at the same index the longer
                // title wins, so a title that is a prefix of another cannot hide it. best is never
                // null here, because i equals at only after a match has set both.
                if (i >= 0 && (i < at || (i == at && t.length() > best.length()))) {
                    best = t;
                    at = i;
                }
            }
            // A row containing no title from TITLES adds null.
            out.add(best);
        }
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys go at even positions and must be Strings. An odd-length argument list throws
        // ArrayIndexOutOfBoundsException on its last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Intent intent) {
        Map<String, Object> m = (Map<String, Object>) intent.getSerializableExtra("map");
        // A missing extra becomes an empty map, and a present one is copied into a new HashMap.
        return m == null ? new HashMap<>() : new HashMap<>(m);
    }

    /** The intent the action made the activity start (after dropping any started before it). */
    static Intent opened(Activity a, Runnable action) {
        // getNextStartedActivity hands back started intents one at a time, so draining to null
        // leaves only what the action starts.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drop older ones
        }
        action.run();
        // Only the first intent the action started is returned, and any others stay queued until
        // the next opened call drains them.
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started from " + a);
        return next;
    }

    /** The texts of each row as its adapter draws it. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position is drawn with a null convertView, so every row is a new view and none
            // is taken from the screen.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            out.add(String.join(" ", allTexts(row)));
        }
        return out;
    }

    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position outside the layout pass, so
            // items that are off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(String.join(" ", allTexts(holder.itemView)));
        }
        return out;
    }

    static List<String> gridTexts(View section) {
        return rows((AdapterView<?>) section.findViewById(R.id.item_gv));
    }

    static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE drops its whole subtree. Empty texts are skipped, and the
        // texts come in depth-first order with a parent's text before its children's.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The banner page shown at this pager position. */
    View bannerPage(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        idle(50);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page at " + position);
    }

    /** Pulls up for the empty page that ends the list (the n-th request); a pull after it asks for nothing more. */
    void pullUpToTheEnd(View refreshLayout, String path, int n) {
        pullUp(refreshLayout);
        // The first pull must send the n-th request to the path.
        waitFor("the empty page", () -> count(path) == n);
        pullUp(refreshLayout);
        idle(500);
        // After the second pull and a half-second idle, the count must still be n, with the path
        // named in the failure message.
        assertEquals(path, n, count(path));
    }

    static void assertOpened(Intent intent, Class<?> cls, Map<String, Object> map) {
        // Only the component's class name is compared, and extras are checked only when a map is
        // given.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if (map != null) assertEquals(map, map(intent));
    }

    /** A finger pulls the refresh layout's content up from its end, far enough to load more. */
    void pullUp(View refreshLayout) {
        idle(500);                 // the lists show new rows 200-300 ms after a reply
        // The first child is taken as the scrolling content. A list jumps to its last item and any
        // other view scrolls far past its end, so the drag starts from the bottom.
        View child = ((ViewGroup) refreshLayout).getChildAt(0);
        if (child instanceof AbsListView) {
            AbsListView lv = (AbsListView) child;
            lv.setSelection(lv.getCount() - 1);
        } else {
            child.scrollTo(0, 1_000_000);
        }
        idle(50);
        // Distances scale with density. From 80% of the height the finger moves up 20, 80 and 200
        // dp, with events 20 ms apart, then lifts at 100 ms on the last point.
        float density = refreshLayout.getResources().getDisplayMetrics().density;
        float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        float[] ys = {y, y - 20 * density, y - 80 * density, y - 200 * density};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(e);
            // MotionEvent.obtain draws from a pool, so each event is recycled once it has been
            // dispatched.
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0);
        refreshLayout.dispatchTouchEvent(up);
        up.recycle();
    }
}
