// The backend stand-in (test source root stubs/server): the book side — book city, categories, rankings,
// lists, search, a book's details, chapters and their text, downloads — plus the images and web pages it serves.
package com.cyvator.zhuishu.server;

import com.cyvator.zhuishu.server.Catalog.Book;
import com.cyvator.zhuishu.server.Catalog.Chapter;
import com.cyvator.zhuishu.server.Catalog.Clazz;
import com.cyvator.zhuishu.server.Catalog.ListDef;
import com.cyvator.zhuishu.server.StubServer.Account;
import com.cyvator.zhuishu.server.StubServer.Buy;
import com.cyvator.zhuishu.server.StubServer.Comment;
import com.cyvator.zhuishu.server.StubServer.Raw;
import com.cyvator.zhuishu.server.StubServer.Read;
import com.cyvator.zhuishu.server.StubServer.Req;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.cyvator.zhuishu.server.Catalog.by;
import static com.cyvator.zhuishu.server.Catalog.channel;
import static com.cyvator.zhuishu.server.Catalog.page;
import static com.cyvator.zhuishu.server.StubServer.listOrEnd;
import static com.cyvator.zhuishu.server.StubServer.map;
import static com.cyvator.zhuishu.server.StubServer.ok;
import static com.cyvator.zhuishu.server.StubServer.okMsg;
import static com.cyvator.zhuishu.server.StubServer.refuse;

class BookSide {
    private final StubServer s;
    private final Catalog cat;

    /**
     * cat is read from s.cat once, here, so the catalog must already be set on s when this
     * constructor runs.
     */
    BookSide(StubServer s) {
        this.s = s;
        this.cat = s.cat;
    }

    /**
     * Several paths can share one handler; for example /channel.php answers as
     * /channel/bookstore.php does. Each onPrefix route takes every path under its prefix, and its
     * handler cuts the prefix off with substring.
     */
    void register() {
        s.on(this::version, "/upgrade.php");
        s.on(this::shareLink, "/share_getword.php");
        // /get_time.php answers seconds from s.now() inside ok, while /rest/api3.do answers the
        // same clock in milliseconds (times 1000) in its own shape, with no ok wrapper.
        s.on(r -> ok(map("time", String.valueOf(s.now()))), "/get_time.php", "/get_server_time.php");
        s.on(r -> map("api", "mtop.common.getTimestamp", "data", map("t", String.valueOf(s.now() * 1000))), "/rest/api3.do");
        // All of these paths only count hits, through stat.
        s.on(this::stat, "/a/stc_daylive.php", "/a/stc_userdev.php", "/a/stc_bclick.php", "/a/stc_chapter.php",
                "/api/statistics/appDc", "/android_channel.php", "/channel_by_paste.php", "/tinker.php");
        // bookcase
        s.on(this::defaultBooks, "/bookshelf_default_book.php");
        s.on(this::shelf, "/p/member_bookshelf.php");
        s.on(this::shelfRecommend, "/p/member_bookshelf_recommend.php");
        s.on(this::shelfAdd, "/p/member_bookshelf_add.php");
        s.on(this::shelfAddBatch, "/p/member_bookshelf_add_batch.php");
        s.on(this::shelfDel, "/p/member_bookshelf_del.php");
        // book city
        s.on(this::recBookstore, "/channel/rec_bookstore.php");
        s.on(this::bookstore, "/channel/bookstore.php", "/channel.php");
        s.on(this::guessYouLike, "/channel/guess_you_like.php");
        s.on(this::recStack, "/channel/rec_stack.php");
        s.on(this::zone, "/channel/special.php", "/free_book_list.php");
        s.on(this::weekHotSearch, "/channel/week_hot_search.php");
        s.on(this::featured, "/channel/featured.php");
        s.on(this::classList, "/class_list.php");
        s.on(this::classBooks, "/class.php");
        s.on(this::tagBooks, "/tag.php");
        s.on(this::special, "/special.php", "/booklist.php");
        s.on(this::listContent, "/booklist_cont.php");
        s.on(this::leaderboard, "/leaderboard.php", "/leaderboard_index.php");
        s.on(this::monthlyIndex, "/monthly.php");
        s.on(this::monthlyStack, "/monthly_stack.php");
        s.on(this::writer, "/collections.php");
        // search
        s.on(this::searchRec, "/search_rec.php");
        s.on(this::searchExpand, "/search_expand.php");
        s.on(this::searchFor, "/search_for.php");
        // a book
        s.on(this::book, "/book.php");
        s.on(this::chapterLast, "/chapter_last.php");
        s.on(this::chapterList, "/chapter_list.php", "/chapter_list_download.php");
        s.on(this::chapter, "/chapter.php");
        s.on(this::chapterPrices, "/p/member_chapter_batch.php", "/p/member_subscribe_list.php");
        s.on(this::subscribe, "/p/member_subscribe.php");
        s.on(this::buyBook, "/p/member_purchase_book.php");
        s.on(this::downloadList, "/p/member_download_list.php");
        s.on(this::downloadPay, "/p/member_download_pay.php");
        s.on(this::fans, "/book_fans.php", "/book_reward.php");
        s.on(this::reward, "/p/member_reward.php");
        s.on(this::bookComments, "/comment.php", "/comment_hot.php");
        s.onPrefix("/download/", this::downloadFile);
        s.onPrefix("/img/", this::image);
        s.onPrefix("/share/book/", this::sharePage);
        s.onPrefix("/h5/", this::webPage);
    }

    // ---------------------------------------------------------------- helpers

    Book book(Req r, String... keys) {
        // Keys are tried in the order given, and the first one whose value names a catalog book
        // wins; for example book(r, "bid", "id", "book_id") with only id set uses id. When no key
        // matches it throws what refuse gives, so callers never get null.
        for (String k : keys) {
            Book b = cat.books.get(r.s(k));
            if (b != null) return b;
        }
        throw refuse("该书不存在或已下架");
    }

    /** Coins this account pays now for the chapter (0: free, bought, or monthly member on a monthly book). */
    int priceFor(Chapter c, Account a) {
        long now = s.now();
        Book b = c.book;
        // The order matters. A chapter that isn't paid, or whose book is free for everyone at this
        // moment, costs 0 even with a null account. The account is only looked at after that, and
        // a null account pays the book's current price.
        if (!c.paid || b.freeForAll(now)) return 0;
        // Monthly members read a monthly book (isMon 1) free only while a.mon(now) answers 1;
        // buying the chapter makes it free for good.
        if (a != null && (a.bought.contains(c.id) || (b.isMon == 1 && a.mon(now) == 1))) return 0;
        // The price belongs to the book, not to the chapter, and is taken at this moment, so every
        // paid chapter of one book costs the same.
        return b.price(now);
    }

    /** Charges the chapters not yet readable and records them as bought; returns what it cost. */
    int buy(Account a, List<Chapter> list) {
        // Prices are summed first so the account is charged once for the whole list. For example,
        // chapters at 5, 5 and 0 (already bought) cost 10 in one charge, and only the two priced
        // chapters are recorded.
        int cost = 0;
        Map<Chapter, Integer> toBuy = new LinkedHashMap<>();
        for (Chapter c : list) {
            int p = priceFor(c, a);
            if (p > 0) {
                cost += p;
                toBuy.put(c, p);
            }
        }
        // With nothing to pay, s.charge is not called at all, so even an account with no coins can
        // ask to buy chapters it may already read.
        if (cost == 0) return 0;
        // The charge comes before anything is recorded, so if s.charge throws, no chapter is
        // marked bought.
        s.charge(a, cost, "购买");
        for (Map.Entry<Chapter, Integer> e : toBuy.entrySet()) {
            Chapter c = e.getKey();
            Buy b = new Buy();
            b.bid = c.book.id;
            b.cid = c.id;
            b.title = c.title;
            b.ctime = s.now();
            b.money = e.getValue();
            a.bought.add(c.id);
            a.buys.add(b);
            // The book's sales counter grows by the coins paid; the a7 section of recBookstore
            // orders books by this counter.
            c.book.bump("sales", b.money);
        }
        return cost;
    }

    /**
     * Splits comma-joined ids and trims each one. Ids for which b.chapter gives null are dropped
     * without error, so callers refuse only when nothing at all is left.
     */
    List<Chapter> chapters(Book b, String ids) {
        List<Chapter> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            Chapter c = b.chapter(id.trim());
            if (c != null) out.add(c);
        }
        return out;
    }

    List<Book> shelfBooks(Account a) {
        // Keeps the shelf's order (newest first, since adds go to the front) and drops ids the
        // catalog no longer has.
        return a.shelf.stream().map(cat.books::get).filter(b -> b != null).collect(Collectors.toList());
    }

    /** The book the account read last (or put on its shelf last), null if none. */
    Book lastBook(Account a) {
        // A null account is allowed here and gives null, which lets handlers that accept guests
        // pass s.who's result straight in.
        if (a == null) return null;
        // The last history entry is the latest read, because chapter removes a book's older entry
        // before it appends the new one.
        if (!a.history.isEmpty()) return cat.books.get(a.history.get(a.history.size() - 1).bid);
        // Without history it falls back to index 0 of the shelf, which is the book added most
        // recently, since shelfAdd inserts at the front.
        return a.shelf.isEmpty() ? null : cat.books.get(a.shelf.get(0));
    }

    /**
     * n is the banner's 1-based position among all banners, not only those of one channel, so a
     * banner keeps the same picture whichever channel asks for it. type must be numeric, or
     * parseInt throws. An empty url stays empty rather than becoming an image link.
     */
    Map<String, Object> a1(JsonObject banner, int n) {
        String type = Catalog.s(banner, "type");
        String url = Catalog.s(banner, "url");
        return map("type", Integer.parseInt(type), "id", Catalog.s(banner, "id"), "title", Catalog.s(banner, "title"),
                "banner", cat.img("/img/banner/" + n + ".png"), "url", url.isEmpty() ? "" : cat.img(url));
    }

    List<Map<String, Object>> banners(int channel) {
        List<Map<String, Object>> out = new ArrayList<>();
        int n = 0;
        // n counts every banner before the channel filter. For example, banners for channels [0,
        // 1, 0] give channel 0 the pictures 1.png and 3.png.
        for (JsonElement e : cat.arr("banners")) {
            n++;
            if (e.getAsJsonObject().get("channel").getAsInt() == channel) out.add(a1(e.getAsJsonObject(), n));
        }
        return out;
    }

    /**
     * Returns a new list, so callers can change it. n beyond the size gives the whole list, and 0
     * gives an empty list.
     */
    static <T> List<T> top(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    // ---------------------------------------------------------------- start, misc

    Object version(Req r) {
        // Answers the seed's latest version, with its url made absolute by cat.img, and echoes the
        // caller's vcode back as vcode_now.
        JsonObject v = cat.obj("version");
        List<String> des = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("des")) des.add(e.getAsString());
        return ok(map("vcode_last", Catalog.s(v, "vcode"), "ver_last", Catalog.s(v, "ver"), "url", cat.img(Catalog.s(v, "url")), "des", des,
                "vcode_now", r.s("vcode")));
    }

    Object shareLink(Req r) {
        s.who(r);
        return ok(map("share_link", cat.img("/share/book/")));
    }

    Object stat(Req r) {
        // merge starts a path at 1 and adds one per hit, so count is this path's hit total in
        // s.stats, this request included.
        int n = s.stats.merge(r.path, 1, Integer::sum);
        return ok(map("count", n));
    }

    // ---------------------------------------------------------------- bookcase

    Object defaultBooks(Req r) {
        // Answers the three most collected books of the asked channel.
        return ok(top(cat.query(channel(r.s("sex_channel")), by("collects")), 3).stream().map(cat::shelfItem).collect(Collectors.toList()));
    }

    Object shelf(Req r) {
        Account a = s.need(r);
        return ok(shelfBooks(a).stream().map(cat::shelfItem).collect(Collectors.toList()));
    }

    Object shelfRecommend(Req r) {
        Account a = s.who(r);
        // Excludes both the ids the device sends in bids and, for a signed-in account, its own
        // shelf. Books of the asked channel sort first, then the rest by week counter.
        Set<String> on = new LinkedHashSet<>(Arrays.asList(r.s("bids").split(",")));
        if (a != null) on.addAll(a.shelf);
        String sex = r.s("sex_channel");
        Comparator<Book> order = Comparator.comparingInt((Book b) -> sex.equals(String.valueOf(b.channel)) ? 0 : 1).thenComparing(by("week"));
        List<Book> list = cat.query(b -> !on.contains(b.id), order);
        if (list.isEmpty()) list = cat.query(b -> true, order);     // the carousel is never empty
        return ok(top(list, 5).stream().map(cat::shelfItem).collect(Collectors.toList()));
    }

    Object shelfAdd(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        // Adding a book that is already on the shelf changes nothing, and its collects counter is
        // not raised a second time.
        if (!a.shelf.contains(b.id)) {
            // Inserting at the front keeps the shelf newest first.
            a.shelf.add(0, b.id);
            b.bump("collects", 1);
        }
        return okMsg("加入书架成功", map("count", a.shelf.size()));
    }

    Object shelfAddBatch(Req r) {
        Account a = s.need(r);
        int added = 0;
        List<String> ids = new ArrayList<>(Arrays.asList(r.s("bid").split(",")));
        // Reversing and then inserting each id at index 0 keeps the request's order. For example,
        // bid "a,b" is reversed to [b, a], giving [b] and then [a, b].
        java.util.Collections.reverse(ids);       // the first id ends up first on the shelf
        for (String id : ids) {
            Book b = cat.books.get(id.trim());
            if (b == null || a.shelf.contains(b.id)) continue;       // local TXT books have no server id
            a.shelf.add(0, b.id);
            b.bump("collects", 1);
            added++;
        }
        return okMsg("已同步" + added + "本书到书架", map("count", a.shelf.size(), "added", added));
    }

    Object shelfDel(Req r) {
        Account a = s.need(r);
        int removed = 0;
        // Ids are trimmed, and ids not on the shelf are ignored, so removed counts only real
        // removals.
        for (String id : r.s("bids").split(",")) if (a.shelf.remove(id.trim())) removed++;
        return okMsg("删除成功", map("count", a.shelf.size(), "removed", removed));
    }

    // ---------------------------------------------------------------- book city

    Object recBookstore(Req r) {
        // A guest (null account) still gets every section; only a8 and a9 use the account.
        Account a = s.who(r);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("a1", banners(0));
        res.put("a2", cat.items(top(cat.query(b -> true, by("collects")), 4)));
        res.put("a3", cat.items(top(cat.query(b -> true, by("clicks")), 4)));
        // a4 holds unfinished books (end 0) ordered by month, and a5 finished books ordered by
        // collects.
        res.put("a4", cat.items(top(cat.query(b -> b.end == 0, by("month")), 4)));
        res.put("a5", cat.items(top(cat.query(b -> b.end == 1, by("collects")), 3)));
        res.put("a6", cat.items(top(cat.query(b -> true, by("week")), 3)));
        // a7 holds paid books, ordered by sales with the year counter breaking ties.
        res.put("a7", cat.items(top(cat.query(b -> b.chapterPrice > 0, by("sales").thenComparing(by("year"))), 4)));
        // With a last-read book, a8 holds books similar to it and a8_btit its title; otherwise a8
        // holds the month's top four and a8_btit is empty.
        Book last = lastBook(a);
        if (last != null) {
            res.put("a8", cat.items(top(cat.similar(last), 4)));
            res.put("a8_btit", last.title);
        } else {
            res.put("a8", cat.items(top(cat.query(b -> true, by("month")), 4)));
            res.put("a8_btit", "");
        }
        List<Clazz> liked = new ArrayList<>();
        // The account's liked classes (ltype, comma-joined) come first in their listed order. Ids
        // the catalog doesn't know are skipped, and liked.contains keeps each class only once when
        // the rest follow by weekly reads.
        if (a != null) for (String id : a.ltype.split(",")) if (cat.classes.containsKey(id.trim())) liked.add(cat.classes.get(id.trim()));
        for (Clazz c : classesByReads()) if (!liked.contains(c)) liked.add(c);
        res.put("a9", top(liked, 4).stream().map(c -> map("class_id", Integer.parseInt(c.id), "class_name", c.name,
                "class_pic", cat.img("/img/class/" + c.id + ".png"))).collect(Collectors.toList()));
        Map<String, Object> btn = new LinkedHashMap<>();
        for (String k : new String[]{"classification", "rank", "free", "novelette", "month"}) btn.put(k, cat.img("/img/icon/" + k + ".png"));
        res.put("head_btn", btn);
        return ok(res);
    }

    List<Clazz> classesByReads() {
        // Every class starts at 0, so classes without books still appear, at the end. Each class
        // holds the sum of its books' week counters, and the classes are sorted highest first. The
        // sort is stable, so ties keep catalog order.
        Map<Clazz, Long> reads = new LinkedHashMap<>();
        for (Clazz c : cat.classes.values()) reads.put(c, 0L);
        for (Book b : cat.books.values()) reads.merge(cat.classes.get(b.classId), b.count("week"), Long::sum);
        return reads.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    Object bookstore(Req r) {
        // With no sex_channel the channel defaults to 1; a non-numeric value makes parseInt throw.
        String sex = r.has("sex_channel") ? r.s("sex_channel") : "1";
        int ch = Integer.parseInt(sex);
        Predicate<Book> in = channel(sex);
        Map<String, Object> res = new LinkedHashMap<>();
        List<Map<String, Object>> a1 = banners(ch);
        // A channel with no banners of its own shows channel 0's banners.
        res.put("a1", a1.isEmpty() ? banners(0) : a1);
        // head_cla holds the first five classes of the channel in catalog order.
        res.put("head_cla", top(cat.classes.values().stream().filter(c -> c.channel == ch).collect(Collectors.toList()), 5).stream()
                .map(c -> map("class_title", c.name, "class_pic", cat.img("/img/class/" + c.id + ".png"), "class_id", c.id))
                .collect(Collectors.toList()));
        res.put("a2", top(cat.query(in, Catalog.NEWEST), 3).stream().map(b -> {
            Map<String, Object> m = cat.item(b);
            // Each a2 title names the book and its last chapter, for example 《书名》更新：第十章.
            m.put("title", "《" + b.title + "》更新：" + b.last().title);
            return m;
        }).collect(Collectors.toList()));
        res.put("a3", cat.items(top(cat.query(in, by("collects")), 4)));
        res.put("a4", map("title", "精品汇聚", "book_list", cat.items(top(cat.query(in, by("month")), 4))));
        res.put("a6", map("title", "新书推荐", "book_list", cat.items(top(cat.query(in, Catalog.LATEST_PUBLISHED), 3))));
        long now = s.now();
        // 限时免费 shows three books (the screen's grid is fixed at 3): the books free for a time first, this channel's
        // first, then books free for good to fill it; the countdown reads the first one's free_end
        List<Book> free = cat.query(b -> b.freeForAll(now), Comparator.comparingInt((Book b) -> b.freeEnd > now ? 0 : 1)
                .thenComparingInt(b -> b.channel == ch ? 0 : 1).thenComparing(by("week")));
        res.put("a8", cat.items(top(free, 3)));
        res.put("a9", cat.items(page(guessList(), 1, 6)));         // 猜你喜欢: page 1; load-more asks guess_you_like.php from p=2
        // The channel's book lists, or every book list when the channel has none.
        List<ListDef> lists = cat.booklists.values().stream().filter(l -> l.channel == ch).collect(Collectors.toList());
        if (lists.isEmpty()) lists = new ArrayList<>(cat.booklists.values());
        res.put("a11", lists.stream().map(cat::topicBean).collect(Collectors.toList()));
        return ok(res);
    }

    List<Book> guessList() {
        // The same list for every caller, ordered by collects. Page 1 of it fills a9 in bookstore,
        // and guess_you_like pages on from there, so the slices follow on without overlap.
        return cat.query(b -> true, by("collects"));
    }

    Object guessYouLike(Req r) {
        // The limit is at least 1, so 0 or a negative value can't produce endless empty pages. The
        // default 6 matches the six books a9 shows.
        int limit = Math.max(1, r.n("limit", 6));
        return listOrEnd(cat.items(page(guessList(), r.page(), limit)));
    }

    Object recStack(Req r) {
        // The rec_ types ignore the channel, while a5 and a7 filter by it. Each page holds 10
        // books, and any other type is refused.
        String type = r.s("type");
        Predicate<Book> in = channel(r.s("sex_channel"));
        List<Book> list;
        switch (type) {
            case "rec_a3": list = cat.query(b -> true, by("clicks")); break;
            case "rec_a4": list = cat.query(b -> b.end == 0, by("month")); break;
            case "rec_a5": list = cat.query(b -> b.end == 1, by("collects")); break;
            case "rec_a6": list = cat.query(b -> true, by("week")); break;
            case "a5": list = cat.query(in, by("month")); break;
            case "a7": list = cat.query(in, Catalog.LATEST_PUBLISHED); break;
            default: throw refuse("没有这个栏目：" + type);
        }
        return listOrEnd(cat.items(page(list, r.page(), 10)));
    }

    /** The zones: m 免费, x 限免, y 一分 (special price), w 完结, d 短篇. */
    Object zone(Req r) {
        long now = s.now();
        Predicate<Book> kind;
        switch (r.has("type") ? r.s("type") : "m") {
            // m takes books free for good (isLongFree), books whose chapters cost nothing, and
            // books free for a time while freeEnd is still ahead of now.
            case "m": kind = b -> b.isLongFree == 1 || b.chapterPrice == 0 || (b.isFree == 1 && b.freeEnd > now); break;
            case "x": kind = b -> b.isFree == 1 && b.freeEnd > now; break;
            case "y": kind = b -> b.isPref == 1 && b.freeEnd > now; break;
            case "w": kind = b -> b.end == 1; break;
            case "d": kind = b -> b.isShort; break;
            default: throw refuse("没有这个专区：" + r.s("type"));
        }
        if ("end".equals(r.s("o"))) kind = kind.and(b -> b.end == 1);         // the 完结 tab (全部 in 完结专区)
        // The channel filter always applies, and Catalog.order picks the sort from o.
        return listOrEnd(cat.items(page(cat.query(kind.and(channel(r.s("sex_channel"))), Catalog.order(r.s("o"))), r.page(), 10)));
    }

    Object weekHotSearch(Req r) {
        return listOrEnd(cat.items(page(cat.query(channel(r.s("sex_channel")), by("week")), r.page(), 10)));
    }

    Object featured(Req r) {
        // des is the first paragraph of the first chapter, so every book in the channel needs at
        // least one chapter with at least one paragraph, or get(0) throws.
        return ok(cat.query(channel(r.s("sex_channel")), by("week")).stream().map(b -> map("bid", b.id, "tit", b.title, "pic", cat.cover(b),
                "des", b.chapters.get(0).paragraphs.get(0), "contact", cat.writerName(b))).collect(Collectors.toList()));
    }

    Map<String, Object> classItem(Clazz c) {
        // pic_list holds the cover of every book in the class, ordered by week, and is padded to
        // three with placeholders numbered by position. For example, a class with one book gives
        // its cover, then c-1.png and c-2.png. num is the book count as a string.
        List<Book> in = cat.query(b -> b.classId.equals(c.id), by("week"));
        List<String> pics = new ArrayList<>();
        for (Book b : in) pics.add(cat.cover(b));
        while (pics.size() < 3) pics.add(cat.img("/img/class/" + c.id + "-" + pics.size() + ".png"));
        return map("id", c.id, "name", c.name, "pic", cat.img("/img/class/" + c.id + ".png"), "pic_list", pics, "num", String.valueOf(in.size()));
    }

    Map<String, Object> classGroup(int ch) {
        // titles is indexed by channel 1 to 3, and index 0 is an empty filler. A channel outside 0
        // to 3 throws ArrayIndexOutOfBoundsException.
        String[] titles = {"", "男生", "女生", "出版"};
        return map("sex_channel", String.valueOf(ch), "title", titles[ch],
                "list", cat.classes.values().stream().filter(c -> c.channel == ch).map(this::classItem).collect(Collectors.toList()));
    }

    Object classList(Req r) {
        if (r.has("sex_channel")) return ok(List.of(classGroup(Integer.parseInt(r.s("sex_channel")))));
        return ok(List.of(classGroup(2), classGroup(1), classGroup(3)));       // women's, men's, shared
    }

    Object classBooks(Req r) {
        String cid = r.s("cid");
        // An empty cid lists every book.
        Predicate<Book> f = cid.isEmpty() ? b -> true : b -> b.classId.equals(cid);
        if ("end".equals(r.s("o"))) f = f.and(b -> b.end == 1);
        return ok(map("book_list", cat.items(page(cat.query(f, Catalog.order(r.s("o"))), r.page(), 10))));
    }

    Object tagBooks(Req r) {
        String kw = r.s("kw");
        if (kw.isEmpty()) throw refuse("请选择标签");
        String sex = r.s("sex_channel");
        // A book matches when one of its tags, or its class name, equals kw exactly. Books of the
        // asked channel sort first, then the order chosen by o.
        Predicate<Book> f = b -> b.tags.contains(kw) || cat.className(b).equals(kw);
        if ("end".equals(r.s("o"))) f = f.and(b -> b.end == 1);
        Comparator<Book> order = Comparator.comparingInt((Book b) -> sex.equals(String.valueOf(b.channel)) ? 0 : 1).thenComparing(Catalog.order(r.s("o")));
        return ok(map("book_list", cat.items(page(cat.query(f, order), r.page(), 10))));
    }

    Object special(Req r) {
        // The type defaults to bl (book lists). zt with an id answers that topic's content instead
        // of the overview.
        String type = r.has("type") ? r.s("type") : "bl";
        if (type.equals("zt") && r.has("id")) return listContent(r);
        List<ListDef> all = new ArrayList<>((type.equals("zt") ? cat.topics : cat.booklists).values());
        List<ListDef> newest = new ArrayList<>(all), popular = new ArrayList<>(all);
        // hot_new and pop hold the same lists, one sorted by creation time newest first, the other
        // by hits highest first.
        newest.sort((x, y) -> Long.compare(y.created, x.created));
        popular.sort((x, y) -> Long.compare(y.hits, x.hits));
        return ok(map("hot_new", newest.stream().map(cat::topicBean).collect(Collectors.toList()),
                "pop", popular.stream().map(cat::topicBean).collect(Collectors.toList())));
    }

    /** A book list (type bl) or a topic (type zt) with its books. */
    Object listContent(Req r) {
        // The lookup first uses the collection named by type. A miss falls back to book lists and
        // then to topics, so a wrong type still finds the list by its id.
        ListDef l = ("zt".equals(r.s("type")) ? cat.topics : cat.booklists).get(r.s("id"));
        if (l == null) l = cat.booklists.containsKey(r.s("id")) ? cat.booklists.get(r.s("id")) : cat.topics.get(r.s("id"));
        if (l == null) throw refuse("书单不存在");
        // Each view raises hits, which the pop ordering in special uses.
        l.hits++;
        List<Book> books = cat.booksOf(l);
        // pic is the cover of the list's first book, so a list needs at least one book that
        // cat.booksOf returns.
        return ok(map("id", l.id, "title", l.title, "intro", l.intro, "tag", l.tag, "pic", cat.cover(books.get(0)),
                "ctime", String.valueOf(l.created), "hits", String.valueOf(l.hits), "book_list", cat.items(books)));
    }

    /** Rankings: the lists by type, each ordered by the seed's week, month and year counters. */
    Object leaderboard(Req r) {
        String type = r.s("type"), sex = r.s("sex_channel");
        Predicate<Book> in = channel(sex);
        // wbfy (finished books) and gx (newest) answer one list of ten; every other type answers
        // week, month and year lists.
        if (type.equals("wbfy")) return ok(cat.items(top(cat.query(in.and(b -> b.end == 1), by("collects")), 10)));
        if (type.equals("gx")) return ok(cat.items(top(cat.query(in, Catalog.NEWEST), 10)));
        Predicate<Book> f;
        switch (type) {
            case "sytj": f = b -> b.words >= 500000; break;                       // 大神榜: the long works
            case "rqbs": f = b -> b.chapterPrice > 0; break;                       // 畅销榜: paid books
            case "syds": f = b -> b.count("reward") > 0; break;                    // 打赏榜
            case "ksrd": {                                                        // 新书榜: the newer half of the channel
                List<Book> byDate = cat.query(in, Catalog.LATEST_PUBLISHED);
                // Rounds up, so a channel of 5 books keeps its 3 newest.
                Set<String> newer = byDate.stream().limit((byDate.size() + 1) / 2).map(b -> b.id).collect(Collectors.toSet());
                f = b -> newer.contains(b.id);
                break;
            }
            case "by": f = b -> b.isMon == 1; break;                               // 包月榜
            default: f = b -> true;                                               // sylc 人气榜 and the rest
        }
        Predicate<Book> all = in.and(f);
        Map<String, Object> res = new LinkedHashMap<>();
        for (String period : new String[]{"week", "month", "year"}) {
            Comparator<Book> order;
            // rqbs ranks by reads in the period times the chapter price, highest first, with the
            // id breaking ties. For example, week 200 at price 5 (1000) ranks above week 300 at
            // price 3 (900).
            if (type.equals("rqbs")) order = Comparator.comparingLong((Book b) -> -b.count(period) * b.chapterPrice).thenComparing(b -> b.id);
            else if (type.equals("syds")) order = Comparator.comparingDouble((Book b) -> -b.count("reward") * (double) b.count(period) / Math.max(1, b.count("year"))).thenComparing(b -> b.id);
            else order = by(period);
            res.put(period, cat.items(top(cat.query(all, order), 10)));
        }
        return ok(res);
    }

    Object monthlyIndex(Req r) {
        Predicate<Book> in = channel(r.s("sex_channel")).and(b -> b.isMon == 1);
        // A channel with no monthly books falls back to every monthly book. b1 then holds the
        // three newest, b2 the three most collected, and b3 all of them by week.
        List<Book> list = cat.query(in, by("week"));
        if (list.isEmpty()) list = cat.query(b -> b.isMon == 1, by("week"));
        List<Book> all = list;
        return ok(map("b1", cat.items(top(all.stream().sorted(Catalog.LATEST_PUBLISHED).collect(Collectors.toList()), 3)),
                "b2", cat.items(top(all.stream().sorted(by("collects")).collect(Collectors.toList()), 3)),
                "b3", cat.items(all)));
    }

    Object monthlyStack(Req r) {
        Predicate<Book> f = channel(r.s("sex_channel")).and(b -> b.isMon == 1);
        if ("end".equals(r.s("o"))) f = f.and(b -> b.end == 1);
        return listOrEnd(cat.items(page(cat.query(f, Catalog.order(r.s("o"))), r.page(), 10)));
    }

    Object writer(Req r) {
        // The writer id is taken from writer_id, else wid, else id.
        String id = r.has("writer_id") ? r.s("writer_id") : r.has("wid") ? r.s("wid") : r.s("id");
        Catalog.Writer w = cat.writers.get(id);
        if (w == null) throw refuse("作者不存在");
        List<Book> books = cat.query(b -> b.writerId.equals(w.id), by("week"));
        // words sums the words of the writer's books, and fans sums their collects counters.
        long words = books.stream().mapToLong(b -> b.words).sum(), fans = books.stream().mapToLong(b -> b.count("collects")).sum();
        return ok(map("id", w.id, "name", w.name, "contact", w.name, "pic", cat.img("/img/writer/" + w.id + ".png"), "intro", w.intro,
                "book_num", String.valueOf(books.size()), "words", String.valueOf(words), "fans", String.valueOf(fans), "book_list", cat.items(books)));
    }

    // ---------------------------------------------------------------- search

    Object searchRec(Req r) {
        return ok(top(cat.query(channel(r.s("sex_channel")), by("week")), 9).stream().map(b -> map("id", b.id, "title", b.title)).collect(Collectors.toList()));
    }

    Object searchExpand(Req r) {
        String kw = r.s("kw");
        List<Map<String, Object>> out = new ArrayList<>();
        // The early return matters: String.contains("") is true, so an empty kw would otherwise
        // suggest every writer, class, tag and book.
        if (kw.isEmpty()) return ok(map("search_suggest", out));
        // Suggestions come out grouped by type: 1 writers, 2 classes, 3 tags, 4 to 6 zones, 7
        // titles, 8 hot words.
        for (Catalog.Writer w : cat.writers.values()) if (w.name.contains(kw)) out.add(map("type", 1, "title", w.name, "id", w.id));
        for (Clazz c : cat.classes.values()) if (c.name.contains(kw)) out.add(map("type", 2, "title", c.name, "id", c.id));
        Set<String> tags = new LinkedHashSet<>();
        for (Book b : cat.books.values()) for (String t : b.tags) if (t.contains(kw)) tags.add(t);
        for (String t : tags) out.add(map("type", 3, "title", t, "id", t));
        // A zone matches either way round: kw may be part of the zone's name (免费 in 免费专区), or the
        // zone's word may sit inside a longer kw (免费小说).
        if ("免费专区".contains(kw) || kw.contains("免费")) out.add(map("type", 4, "title", "免费专区", "id", "m"));
        if ("短篇小说".contains(kw) || kw.contains("短篇")) out.add(map("type", 5, "title", "短篇", "id", "d"));
        if ("包月书库".contains(kw) || kw.contains("包月")) out.add(map("type", 6, "title", "包月书库", "id", "by"));
        for (Book b : cat.books.values()) if (b.title.contains(kw)) out.add(map("type", 7, "title", b.title, "id", b.id));
        for (JsonElement e : cat.arr("hot_words")) {
            String w = e.getAsString();
            // A hot word that is already suggested under another type is not added again.
            if (w.contains(kw) && out.stream().noneMatch(m -> w.equals(m.get("title")))) out.add(map("type", 8, "title", w, "id", w));
        }
        return ok(map("search_suggest", out));
    }

    Object searchFor(Req r) {
        // Only a missing kw is refused; an empty one still goes to cat.search.
        if (!r.has("kw")) throw refuse("请输入要搜索的内容");
        List<Book> found = cat.search(r.s("kw"));
        if ("utime".equals(r.s("o"))) found.sort(Catalog.NEWEST);
        // Every book found has its searches counter raised, not only those on the page answered.
        // total is the count of all books found.
        for (Book b : found) b.bump("searches", 1);
        return ok(map("search_result", cat.items(page(found, r.page(), 10)), "total", found.size()));
    }

    // ---------------------------------------------------------------- a book

    Map<String, Object> comment(Comment c, Account viewer) {
        // The author's name falls back to 书友 when the account is gone, and title is empty when the
        // book is gone. cmid falls back to the comment's own id when empty. is_laud is 1 only when
        // the viewer has lauded it.
        Account a = s.accounts.get(c.uid);
        Book b = cat.books.get(c.bid);
        return map("id", c.id, "cmid", c.cmid.isEmpty() ? c.id : c.cmid, "uid", c.uid, "name", a == null ? "书友" : a.contact,
                "pic", cat.img("/img/avatar/" + c.uid + ".png"), "ctime", String.valueOf(c.ctime), "cont", c.cont, "star", String.valueOf(c.star),
                "laud", String.valueOf(c.lauds.size()), "is_laud", viewer != null && c.lauds.contains(viewer.id) ? 1 : 0,
                "reply_num", String.valueOf(c.replies.size()), "votes", "0", "money", "0", "bid", c.bid, "title", b == null ? "" : b.title);
    }

    List<Comment> commentsOf(Book b) {
        List<Comment> list = s.comments.values().stream().filter(c -> c.bid.equals(b.id)).collect(Collectors.toList());
        // Newest first.
        list.sort((x, y) -> Long.compare(y.ctime, x.ctime));
        return list;
    }

    Object book(Req r) {
        Account a = s.who(r);
        // Accepts bid, id or book_id. clicks is raised before view is read, so view includes this
        // visit.
        Book b = book(r, "bid", "id", "book_id");
        b.bump("clicks", 1);
        long now = s.now();
        List<Comment> cmts = commentsOf(b);
        // Averages only comments with a star above 0, and gives 0 when there are none. For
        // example, stars 4 and 5 give "4.5".
        double stars = cmts.stream().filter(c -> c.star > 0).mapToInt(c -> c.star).average().orElse(0);
        long starCount = cmts.stream().filter(c -> c.star > 0).count();
        Chapter first = b.chapters.get(0), last = b.last();
        String lastRead = "";
        // The loop keeps the last matching entry; chapter keeps at most one entry per book anyway.
        if (a != null) for (Read rd : a.history) if (rd.bid.equals(b.id)) lastRead = rd.cid;
        Map<String, Object> info = cat.item(b);
        info.put("bookshelf", a != null && a.shelf.contains(b.id) ? 1 : 0);
        info.put("last_read_aid", lastRead);
        info.put("is_free", b.isFree == 1 && b.freeEnd > now ? 1 : 0);
        info.put("is_pref", b.isPref == 1 && b.freeEnd > now ? 1 : 0);
        info.put("is_long_free", b.isLongFree);
        info.put("single_purchase", b.singlePurchase);
        info.put("zhang", String.valueOf(b.chapters.size()));
        info.put("view", String.valueOf(b.count("clicks")));
        info.put("zhu", String.valueOf(b.count("collects")));
        info.put("hudong", String.valueOf(cmts.size()));
        info.put("price_yj", b.priceYj);
        info.put("price_yhj", b.priceYhj);
        info.put("copyright", b.copyright);
        info.put("is_mon", String.valueOf(b.isMon));
        info.put("upic", cat.img("/img/writer/" + b.writerId + ".png"));
        info.put("zid", b.writerId);
        info.put("class_name", cat.className(b));
        info.put("chapter_one_id", first.id);
        info.put("chapter_one_title", first.title);
        info.put("chapter_new_id", last.id);
        info.put("chapter_new_title", last.title);
        info.put("chapter_count", String.valueOf(b.chapters.size()));
        // Counts the chapters this viewer pays nothing for right now; a guest counts only the
        // chapters free to everyone.
        info.put("chapter_free_count", String.valueOf(b.chapters.stream().filter(c -> priceFor(c, a) == 0).count()));
        info.put("cmt_count", String.valueOf(cmts.size()));
        info.put("cmt_star", String.format("%.1f", stars));
        info.put("cmt_star_count", String.valueOf(starCount));
        List<Map<String, Object>> lists = new ArrayList<>();
        for (ListDef l : cat.booklists.values()) if (l.books.contains(b.id)) lists.add(cat.topicBean(l));
        // o != b compares identity, leaving the book itself out of the writer's other books.
        List<Book> others = cat.query(o -> o != b && o.writerId.equals(b.writerId), by("week"));
        return ok(map("book_info", info, "book_still", cat.items(cat.similar(b)), "book_list", lists,
                "book_cmt", cmts.stream().limit(5).map(c -> comment(c, a)).collect(Collectors.toList()),
                "data_other", cat.items(others)));
    }

    Object chapterLast(Req r) {
        // An unknown bid isn't refused here; it answers the week's top six instead of similar
        // books.
        Book b = cat.books.get(r.s("bid"));
        List<Book> list = b == null ? cat.query(x -> true, by("week")) : cat.similar(b);
        return ok(cat.items(top(list, 6)));
    }

    Object chapterList(Req r) {
        Book b = book(r, "bid", "id");
        Account a = s.who(r);
        List<Map<String, Object>> vols = new ArrayList<>();
        // Each volume is [id, title], and chapters are grouped under it by volumeId. A chapter
        // whose volumeId matches no volume is left out of the answer.
        for (String[] v : b.volumes) {
            List<Map<String, Object>> list = b.chapters.stream().filter(c -> c.volumeId.equals(v[0]))
                    .map(c -> map("id", c.id, "title", c.title, "is_vip", c.paid ? "1" : "0", "price", priceFor(c, a)))
                    .collect(Collectors.toList());
            vols.add(map("juan_id", v[0], "juan_title", v[1], "chapter_list", list));
        }
        return ok(vols);
    }

    /**
     * A chapter's text (bid; cid, or aid/chapter_id/zid/id). A paid chapter the account hasn't bought answers only
     * its opening lines with is_buy 0; with auto_buy=1 and enough coins and vouchers it is bought first.
     */
    Object chapter(Req r) {
        Account a = s.who(r);
        Chapter found = null;
        // The keys are tried in this order, and the first one that finds a chapter wins; an id
        // that finds nothing lets the next key try. A chapter found by id is used even if bid
        // names another book, since b is taken from c.book.
        for (String k : new String[]{"cid", "aid", "chapter_id", "zid", "id"})
            if (found == null && r.has(k)) found = cat.chaptersById.get(r.s(k));
        Book asked = cat.books.get(r.s("bid"));
        if (found == null && asked != null && r.has("index"))
            found = asked.chapters.get(Math.min(asked.chapters.size() - 1, Math.max(0, r.n("index", 0))));
        // Falls back to the first chapter only when neither cid nor aid was sent, so an unknown
        // cid is refused rather than answering chapter one.
        if (found == null && asked != null && !r.has("cid") && !r.has("aid")) found = asked.chapters.get(0);
        if (found == null) throw refuse("章节不存在");
        final Chapter c = found;
        final Book b = c.book;
        int price = priceFor(c, a);
        // Buys automatically only with auto_buy=1 and when coins plus vouchers cover the price.
        // Otherwise the chapter is answered with only its opening and is_buy 0.
        if (price > 0 && a != null && "1".equals(r.s("auto_buy")) && price <= a.bi + a.vouchers(s.now())) {
            buy(a, List.of(c));
            price = 0;
        }
        boolean whole = price == 0;
        if (a != null) {
            // Keeps one history entry per book, the chapter just served, appended last so lastBook
            // sees this book.
            a.history.removeIf(x -> x.bid.equals(c.book.id));
            Read rd = new Read();
            rd.bid = c.book.id;
            rd.cid = c.id;
            rd.time = s.now();
            a.history.add(rd);
        }
        // Every serve counts toward the week, month and year counters, even one answered with only
        // the opening.
        for (String k : new String[]{"week", "month", "year"}) b.bump(k, 1);
        int i = c.index;
        // prev_id and next_id are empty at the ends of the book.
        return ok(map("id", c.id, "bid", b.id, "title", c.title, "juan_title", c.volumeTitle, "index", i,
                "content", whole ? c.text() : c.opening(), "words", c.words(), "is_vip", c.paid ? "1" : "0",
                "is_buy", whole ? 1 : 0, "price", price, "bi", a == null ? 0 : a.bi, "vouchers", a == null ? 0 : a.vouchers(s.now()),
                "prev_id", i > 0 ? b.chapters.get(i - 1).id : "", "next_id", i + 1 < b.chapters.size() ? b.chapters.get(i + 1).id : ""));
    }

    /** Every chapter of a book with this account's price and whether it may read it whole. */
    Object chapterPrices(Req r) {
        Account a = s.who(r);
        Book b = book(r, "bid", "id");
        return ok(map("bi", a == null ? 0 : a.bi, "vouchers", a == null ? 0 : a.vouchers(s.now()),
                "chapter_list", b.chapters.stream().map(c -> chapterRow(c, a)).collect(Collectors.toList())));
    }

    Map<String, Object> chapterRow(Chapter c, Account a) {
        int p = priceFor(c, a);
        // is_buy is 1 only for a paid chapter that now costs this account nothing; a chapter that
        // is free for everyone shows 0.
        return map("id", c.id, "title", c.title, "juan_id", c.volumeId, "juan_title", c.volumeTitle, "is_vip", c.paid ? "1" : "0",
                "price", p, "is_buy", c.paid && p == 0 ? 1 : 0, "words", c.words());
    }

    /** Buys chapters (bid; aid or cid: one id or comma-joined ids) with coins and vouchers. */
    Object subscribe(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        // aid is used when present, otherwise cid, and either may list several ids.
        List<Chapter> list = chapters(b, r.has("aid") ? r.s("aid") : r.s("cid"));
        if (list.isEmpty()) throw refuse("请选择要购买的章节");
        int cost = buy(a, list);
        // The message and money tell the client whether coins were spent or the chapters were
        // already readable.
        return okMsg(cost > 0 ? "购买成功，花费" + cost + "书币" : "已购买，可直接阅读",
                map("money", cost, "num", list.size(), "bi", a.bi, "vouchers", a.vouchers(s.now())));
    }

    /** Buys a whole book that is sold as one (single_purchase) at its price in yuan times 100 coins. */
    Object buyBook(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        if (b.singlePurchase != 1) throw refuse("本书按章节购买");
        // Only chapters that still cost this account something are marked bought, yet the whole
        // book price is charged however many were bought before.
        List<Chapter> paid = b.chapters.stream().filter(c -> priceFor(c, a) > 0).collect(Collectors.toList());
        if (paid.isEmpty()) throw refuse("已购买本书");
        // The discounted price priceYhj applies unless it is "0.00", in which case the list price
        // priceYj does. Yuan times 100 is rounded, so "12.50" costs 1250 coins.
        String price = b.priceYhj.equals("0.00") ? b.priceYj : b.priceYhj;
        int cost = (int) Math.round(Double.parseDouble(price) * 100);
        s.charge(a, cost, "购买");
        for (Chapter c : paid) a.bought.add(c.id);
        Buy buy = new Buy();
        buy.bid = b.id;
        buy.cid = "";
        buy.title = b.title;
        buy.ctime = s.now();
        buy.money = cost;
        // cid stays empty and whole marks the record as a book purchase; fans still counts its
        // money toward this book.
        buy.whole = true;
        a.buys.add(buy);
        return okMsg("购买成功", map("money", cost, "bi", a.bi, "vouchers", a.vouchers(s.now())));
    }

    Object downloadList(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        return ok(map("bi", a.bi, "vouchers", a.vouchers(s.now()),
                "chapter_list", b.chapters.stream().map(c -> chapterRow(c, a)).collect(Collectors.toList())));
    }

    /** Charges the chosen chapters (aid = comma-joined ids) and answers a link to a file of them, texts Base64 of UTF-8. */
    Object downloadPay(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        List<Chapter> list = chapters(b, r.s("aid"));
        if (list.isEmpty()) throw refuse("请选择要下载的章节");
        int cost = buy(a, list);
        List<Map<String, Object>> file = new ArrayList<>();
        for (Chapter c : list)
            file.add(map("id", c.id, "title", c.title, "txt", Base64.getEncoder().encodeToString(c.text().getBytes(StandardCharsets.UTF_8))));
        // The file name is the first 16 hex characters of an MD5 of the account, book, time and
        // s.nextId, which rises on every download, so two downloads in the same second still get
        // different names.
        String name = StubServer.md5(a.id + b.id + s.now() + s.nextId++).substring(0, 16) + ".json";
        // The file is kept in s.downloads until the server stops, and downloadFile serves it by
        // name.
        s.downloads.put(name, new Gson().toJson(file).getBytes(StandardCharsets.UTF_8));
        return okMsg(cost > 0 ? "购买成功，花费" + cost + "书币" : "下载成功",
                map("download_link", cat.img("/download/" + name), "money", cost, "num", list.size(), "bi", a.bi, "vouchers", a.vouchers(s.now())));
    }

    Object downloadFile(Req r) {
        // Strips the prefix to get the name; an unknown name gives a 404 Fail.
        byte[] f = s.downloads.get(r.path.substring("/download/".length()));
        if (f == null) throw new StubServer.Fail("404", 404, "文件不存在");
        return new Raw("application/json; charset=utf-8", f);
    }

    /** A book's fans: what each account spent on it (chapters bought and rewards), most first; type 1 = this week. */
    Object fans(Req r) {
        Book b = book(r, "bid");
        // type 1 counts the last 7 days (604800 seconds); any other type counts from time 0, that
        // is, everything.
        long since = "1".equals(r.s("type")) ? s.now() - 7 * 86400L : 0;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Account a : s.accounts.values()) {
            long sum = a.buys.stream().filter(x -> x.bid.equals(b.id) && x.ctime >= since).mapToLong(x -> x.money).sum();
            // Reads the time and coins that reward stores as raw numbers, not the display strings,
            // so both kinds of spending add up per account.
            sum += a.rewards.stream().filter(x -> b.id.equals(x.get("bid")) && (long) x.get("time") >= since).mapToLong(x -> (int) x.get("coins")).sum();
            if (sum > 0) out.add(map("uid", a.id, "name", a.contact, "pic", cat.img("/img/avatar/" + a.id + ".png"), "num", String.valueOf(sum)));
        }
        // num is parsed back from its string so the sort is numeric, highest spender first.
        out.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("num")), Long.parseLong((String) x.get("num"))));
        return ok(out);
    }

    /** Rewards a book's writer with coins (bid, money or num). */
    Object reward(Req r) {
        Account a = s.need(r);
        Book b = book(r, "bid");
        // money wins over num; with neither present the amount is 0 and is refused.
        int coins = r.has("money") ? r.n("money", 0) : r.n("num", 0);
        if (coins <= 0) throw refuse("请选择打赏金额");
        s.charge(a, coins, "打赏");
        b.bump("reward", coins);
        // The record goes to the front (newest first). It carries display strings for the client
        // and raw coins and time for fans.
        a.rewards.add(0, map("contact", cat.writerName(b), "btitle", b.title, "money", String.valueOf(coins), "ctime", String.valueOf(s.now()),
                "bid", b.id, "coins", coins, "time", s.now()));
        return okMsg("打赏成功", map("bi", a.bi, "vouchers", a.vouchers(s.now())));
    }

    Object bookComments(Req r) {
        Account a = s.who(r);
        Book b = book(r, "bid", "id");
        List<Comment> list = commentsOf(b);
        // Hot ordering sorts by laud count, highest first. The sort is stable, so comments with
        // equal lauds stay newest first.
        if ("2".equals(r.s("level")) || r.path.equals("/comment_hot.php")) list.sort((x, y) -> y.lauds.size() - x.lauds.size());
        return ok(map("comment_count", String.valueOf(list.size()),
                "comment_list", page(list, r.page(), 10).stream().map(c -> comment(c, a)).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- pages and images

    Object sharePage(Req r) {
        Book b = cat.books.get(r.path.substring("/share/book/".length()));
        // An unknown book still answers a page, not an error.
        if (b == null) return Raw.html("追书", "<p>这本书找不到了。</p>");
        return Raw.html("《" + b.title + "》", "<img src=\"" + cat.cover(b) + "\"><p>" + cat.writerName(b) + " 著 · " + cat.className(b)
                + "</p><p>" + b.intro + "</p><p>" + b.chapters.get(0).paragraphs.get(0) + "</p>");
    }

    Object webPage(Req r) {
        switch (r.path) {
            case "/h5/about/terms.php":
                return Raw.html("用户协议", "<p>欢迎使用追书。注册、登录或使用本应用即表示你同意本协议：请遵守法律法规，文明评论；"
                        + "书币用于购买付费章节，1元=100书币；书券可抵扣书币，过期作废。</p>");
            case "/h5/about/privacy.php":
                return Raw.html("隐私政策", "<p>我们只收集提供服务所需的信息：帐号、设备标识、阅读记录和书架。这些信息只用于同步书架、推荐图书和处理充值。</p>");
            case "/h5/faq": {
                StringBuilder b = new StringBuilder();
                for (JsonElement e : cat.arr("faq"))
                    b.append("<p><b>").append(Catalog.s(e.getAsJsonObject(), "q")).append("</b><br>").append(Catalog.s(e.getAsJsonObject(), "a")).append("</p>");
                return Raw.html("常见问题", b.toString());
            }
            // Every other /h5/ path gets the reading-season page listing all books by week.
            default: {
                StringBuilder b = new StringBuilder("<ul>");
                for (Book x : cat.query(y -> true, by("week"))) b.append("<li>《").append(x.title).append("》").append(cat.writerName(x)).append("</li>");
                return Raw.html("夏日阅读季", "<p>活动期间每天阅读、签到、分享都能领书券。本周热读：</p>" + b + "</ul>");
            }
        }
    }

    /**
     * Caches each drawn PNG by its full path; the cache gains an entry for every distinct path and
     * never drops one.
     */
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    /** A PNG for any /img/ path: a cover, banner, icon or avatar in a colour taken from the path. */
    Object image(Req r) {
        byte[] png = images.computeIfAbsent(r.path, p -> {
            int w = 96, h = 96;
            // Covers and class pictures are 120x160, banners, notices and activity pictures
            // 360x150, and everything else 96x96. Seeding by the path's hashCode gives the same
            // path the same colour each time.
            if (p.startsWith("/img/cover/") || p.startsWith("/img/class/")) { w = 120; h = 160; }
            else if (p.startsWith("/img/banner/") || p.startsWith("/img/notice/") || p.startsWith("/img/activity/")) { w = 360; h = 150; }
            return png(w, h, p.hashCode());
        });
        return new Raw("image/png", png);
    }

    static byte[] png(int w, int h, int seed) {
        // The hue comes from the low 16 bits of the seed, scaled into 0..1.
        float hue = (seed & 0xffff) / 65535f;
        // c1 is the lighter top colour and c2 the darker bottom colour of a vertical gradient.
        int[] c1 = hsv(hue, 0.45f, 0.85f), c2 = hsv(hue, 0.65f, 0.45f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each PNG scanline starts with filter byte 0 (None), followed by its raw RGB bytes.
            raw.write(0);
            float t = y / (float) h;
            // A near-white band (245) covers rows past 62% and before 78% of the height; for h 160
            // that is rows 100 to 124.
            boolean band = y > h * 0.62 && y < h * 0.78;
            for (int x = 0; x < w; x++) {
                // The spine is the leftmost max(3, w/24) columns, darkened to three quarters: 5
                // columns for w 120, 4 for w 96. Where the band crosses it, 245 becomes 183.
                boolean spine = x < Math.max(3, w / 24);
                for (int k = 0; k < 3; k++) {
                    int v = (int) (c1[k] * (1 - t) + c2[k] * t);
                    if (band) v = 245;
                    if (spine) v = v * 3 / 4;
                    raw.write(v);
                }
            }
        }
        // Deflater's default output has the zlib wrapper that PNG's IDAT data requires. The loop
        // drains it 8 KB at a time until it is finished.
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed 8-byte PNG signature.
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds width and height as big-endian 32-bit values, then bit depth 8, colour type 2
        // (RGB truecolour), and compression, filter and interlace methods 0.
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        // The length field counts only the data; the CRC covers the type and data but not the
        // length, as PNG specifies.
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    private static int[] hsv(float hue, float sat, float val) {
        // Standard HSV to RGB: i is the sixth of the colour wheel and f the position within it;
        // the % 6 maps hue 1.0 back to sector 0. For example, hue 0.5 gives i 3 and f 0, so q
        // equals val and the colour is (p, val, val), a cyan.
        int i = (int) (hue * 6) % 6;
        float f = hue * 6 - (int) (hue * 6), p = val * (1 - sat), q = val * (1 - f * sat), t = val * (1 - (1 - f) * sat);
        float[] rgb;
        switch (i) {
            case 0: rgb = new float[]{val, t, p}; break;
            case 1: rgb = new float[]{q, val, p}; break;
            case 2: rgb = new float[]{p, val, t}; break;
            case 3: rgb = new float[]{p, q, val}; break;
            case 4: rgb = new float[]{t, p, val}; break;
            default: rgb = new float[]{val, p, q};
        }
        // Truncates each channel to 0..255.
        return new int[]{(int) (rgb[0] * 255), (int) (rgb[1] * 255), (int) (rgb[2] * 255)};
    }
}
