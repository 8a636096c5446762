// The backend stand-in (test source root stubs/server): the seed catalogue (seed.json beside this file) read
// into books, chapters, classes, book lists and topics, with the item shapes the app's entities parse.
package com.cyvator.zhuishu.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Catalog {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static class Writer { String id, name, intro; }

    static class Clazz { String id, name; int channel; }

    static class Chapter {
        String id, title, volumeId, volumeTitle;
        boolean paid;
        List<String> paragraphs = new ArrayList<>();
        Book book;
        int index;

        /** The whole text: paragraphs indented with two full-width spaces, one per line. */
        String text() {
            return paragraphs.stream().map(p -> "\u3000\u3000" + p).collect(Collectors.joining("\r\n"));
        }

        /** What a reader who hasn't bought the chapter gets: the opening of its first paragraph. */
        String opening() {
            String p = paragraphs.isEmpty() ? "" : paragraphs.get(0);
            return "\u3000\u3000" + (p.length() > 80 ? p.substring(0, 80) : p) + "……";
        }

        int words() {
            return paragraphs.stream().mapToInt(String::length).sum();
        }
    }

    static class Book {
        String id, title, writerId, classId, intro, copyright, unitPrice, unitPricePre, priceYj, priceYhj;
        int channel, end, chapterPrice, isMon, isFree, isPref, isLongFree, singlePurchase;
        boolean isShort;
        long words, utime, published, freeEnd;
        List<String> tags = new ArrayList<>();
        Map<String, Long> counters = new LinkedHashMap<>();
        List<String[]> volumes = new ArrayList<>();          // {id, title}
        List<Chapter> chapters = new ArrayList<>();

        long count(String name) {
            return counters.getOrDefault(name, 0L);
        }

        void bump(String name, long by) {
            counters.put(name, count(name) + by);
        }

        Chapter chapter(String cid) {
            for (Chapter c : chapters) if (c.id.equals(cid)) return c;
            return null;
        }

        Chapter last() {
            return chapters.get(chapters.size() - 1);
        }

        /** Free for everybody: a book free for good, in its free window, or a chapter not marked paid. */
        boolean freeForAll(long now) {
            return isLongFree == 1 || chapterPrice == 0 || (isFree == 1 && freeEnd > now);
        }

        /** Coins for one paid chapter now (the special price while the book is on offer). */
        int price(long now) {
            if (isPref == 1 && freeEnd > now) {
                double unit = Double.parseDouble(unitPrice), pre = Double.parseDouble(unitPricePre);
                return Math.max(1, (int) Math.round(chapterPrice * pre / unit));
            }
            return chapterPrice;
        }
    }

    static class ListDef {
        String id, title, intro, tag;
        int channel;
        long created, hits;
        List<String> books = new ArrayList<>();
    }

    final JsonObject seed;
    final Map<String, Writer> writers = new LinkedHashMap<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Chapter> chaptersById = new LinkedHashMap<>();
    final Map<String, ListDef> booklists = new LinkedHashMap<>();
    final Map<String, ListDef> topics = new LinkedHashMap<>();
    String base = "";

    Catalog(long now) {
        try (InputStreamReader in = new InputStreamReader(Catalog.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not on the class path beside " + Catalog.class.getName(), e);
        }
        for (JsonElement e : seed.getAsJsonArray("writers")) {
            Writer w = new Gson().fromJson(e, Writer.class);
            writers.put(w.id, w);
        }
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            Clazz c = new Gson().fromJson(e, Clazz.class);
            classes.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = s(o, "id");
            b.title = s(o, "title");
            b.writerId = s(o, "writer");
            b.classId = s(o, "class");
            b.intro = s(o, "intro");
            b.copyright = s(o, "copyright");
            b.unitPrice = s(o, "unit_price");
            b.unitPricePre = s(o, "unit_price_pre");
            b.priceYj = o.has("price_yj") ? s(o, "price_yj") : "0.00";
            b.priceYhj = o.has("price_yhj") ? s(o, "price_yhj") : "0.00";
            b.channel = i(o, "channel");
            b.end = i(o, "end");
            b.chapterPrice = i(o, "chapter_price");
            b.isMon = i(o, "is_mon");
            b.isFree = i(o, "is_free");
            b.isPref = i(o, "is_pref");
            b.isLongFree = i(o, "is_long_free");
            b.singlePurchase = i(o, "single_purchase");
            b.isShort = o.has("short") && o.get("short").getAsBoolean();
            b.words = o.get("words").getAsLong();
            b.utime = now - i(o, "updated_days_ago") * 86400L - 3600L * (Math.abs(b.id.hashCode()) % 12);
            b.published = LocalDate.parse(s(o, "published")).atStartOfDay(ZONE).toEpochSecond();
            int window = i(o, "free_days") + i(o, "pref_days");
            b.freeEnd = window > 0 ? now + window * 86400L : 0;
            for (JsonElement t : o.getAsJsonArray("tags")) b.tags.add(t.getAsString());
            for (Map.Entry<String, JsonElement> c : o.getAsJsonObject("counters").entrySet())
                b.counters.put(c.getKey(), c.getValue().getAsLong());
            int v = 0, n = 0;
            for (JsonElement ve : o.getAsJsonArray("volumes")) {
                JsonObject vo = ve.getAsJsonObject();
                String vid = b.id + "-" + (++v);                 // volume ids: "1001-1"; chapter ids: "100101" (integers, the file names)
                b.volumes.add(new String[]{vid, s(vo, "title")});
                for (JsonElement ce : vo.getAsJsonArray("chapters")) {
                    JsonObject co = ce.getAsJsonObject();
                    Chapter c = new Chapter();
                    c.book = b;
                    c.index = n++;
                    c.id = b.id + String.format("%02d", n);
                    c.title = s(co, "title");
                    c.volumeId = vid;
                    c.volumeTitle = s(vo, "title");
                    c.paid = co.has("paid") && co.get("paid").getAsBoolean() && b.chapterPrice > 0;
                    for (JsonElement p : co.getAsJsonArray("text")) c.paragraphs.add(p.getAsString());
                    b.chapters.add(c);
                    chaptersById.put(c.id, c);
                }
            }
            books.put(b.id, b);
        }
        readLists("booklists", booklists, now);
        readLists("topics", topics, now);
    }

    private void readLists(String key, Map<String, ListDef> into, long now) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            ListDef l = new ListDef();
            l.id = s(o, "id");
            l.title = s(o, "title");
            l.intro = s(o, "intro");
            l.tag = s(o, "tag");
            l.channel = i(o, "channel");
            l.hits = i(o, "hits");
            l.created = now - i(o, "created_days_ago") * 86400L;
            for (JsonElement b : o.getAsJsonArray("books")) l.books.add(b.getAsString());
            into.put(l.id, l);
        }
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    JsonObject obj(String key) {
        return seed.getAsJsonObject(key);
    }

    // ---------------------------------------------------------------- image URLs (served by StubServer /img/...)

    String img(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    String cover(Book b) {
        return img("/img/cover/" + b.id + ".png");
    }

    String writerName(Book b) {
        Writer w = writers.get(b.writerId);
        return w == null ? "" : w.name;
    }

    String className(Book b) {
        Clazz c = classes.get(b.classId);
        return c == null ? "" : c.name;
    }

    // ---------------------------------------------------------------- item shapes

    /** BookListItemBean: the list row every list screen reads. */
    Map<String, Object> item(Book b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("bid", b.id);
        m.put("title", b.title);
        m.put("pic", cover(b));
        m.put("daodu", b.intro);
        m.put("contact", writerName(b));
        m.put("end", String.valueOf(b.end));
        m.put("tag", String.join(",", b.tags));
        m.put("num", String.valueOf(b.words));
        m.put("utime", String.valueOf(b.utime));
        m.put("month", String.valueOf(b.count("month")));
        m.put("attr5", className(b));
        m.put("unit_price", b.unitPrice);
        m.put("unit_price_pre", b.unitPricePre);
        m.put("free_start", b.freeEnd > 0 ? String.valueOf(b.freeEnd - 86400L * 7) : "0");
        m.put("free_end", String.valueOf(b.freeEnd));
        return m;
    }

    List<Map<String, Object>> items(List<Book> list) {
        return list.stream().map(this::item).collect(Collectors.toList());
    }

    /** BaseBookEntity: the bookcase's shape. */
    Map<String, Object> shelfItem(Book b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("title", b.title);
        m.put("pic", cover(b));
        m.put("daodu", b.intro);
        m.put("end", String.valueOf(b.end));
        m.put("zhang", String.valueOf(b.chapters.size()));
        m.put("aid", b.last().id);
        m.put("contact", writerName(b));
        return m;
    }

    /** TopicBean: a book list or topic with three covers. */
    Map<String, Object> topicBean(ListDef l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("title", l.title);
        m.put("intro", l.intro);
        m.put("tag", l.tag);
        for (int k = 0; k < 3; k++)
            m.put("pic" + (k + 1), cover(books.get(l.books.get(Math.min(k, l.books.size() - 1)))));
        return m;
    }

    List<Book> booksOf(ListDef l) {
        return l.books.stream().map(books::get).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- queries

    List<Book> all() {
        return new ArrayList<>(books.values());
    }

    /** Books matching the filter, best first by the comparator. */
    List<Book> query(Predicate<Book> filter, Comparator<Book> order) {
        return books.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    static Predicate<Book> channel(String sex) {
        if (sex == null || sex.isEmpty() || sex.equals("0")) return b -> true;
        int c = Integer.parseInt(sex.trim());
        return b -> b.channel == c;
    }

    static Comparator<Book> by(String counter) {
        return Comparator.comparingLong((Book b) -> b.count(counter)).reversed().thenComparing(b -> b.id);
    }

    static final Comparator<Book> NEWEST = Comparator.comparingLong((Book b) -> b.utime).reversed().thenComparing(b -> b.id);
    static final Comparator<Book> LATEST_PUBLISHED = Comparator.comparingLong((Book b) -> b.published).reversed().thenComparing(b -> b.id);

    /** The order a list screen's "o" asks for: utime (newest update), week (most read this week), end (finished first). */
    static Comparator<Book> order(String o) {
        if ("utime".equals(o)) return NEWEST;
        if ("end".equals(o)) return Comparator.comparingInt((Book b) -> -b.end).thenComparing(by("collects"));
        if ("month".equals(o) || "year".equals(o) || "collects".equals(o) || "clicks".equals(o)) return by(o);
        return by("week");
    }

    /** Page p (1-based) of size n. */
    static <T> List<T> page(List<T> list, int p, int n) {
        int from = Math.max(0, (p - 1) * n);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** How near two books are: same class, shared tags, same channel. */
    static int likeness(Book a, Book b) {
        int s = a.classId.equals(b.classId) ? 4 : 0;
        for (String t : a.tags) if (b.tags.contains(t)) s += 2;
        if (a.channel == b.channel) s += 1;
        return s;
    }

    List<Book> similar(Book to) {
        return books.values().stream().filter(b -> b != to)
                .sorted(Comparator.comparingInt((Book b) -> -likeness(to, b)).thenComparing(by("week")))
                .collect(Collectors.toList());
    }

    /** Books whose title, writer, class or tags hold the keyword. */
    List<Book> search(String kw) {
        String k = kw.trim().toLowerCase();
        if (k.isEmpty()) return new ArrayList<>();
        return query(b -> b.title.toLowerCase().contains(k) || writerName(b).contains(k) || className(b).contains(k)
                || b.tags.stream().anyMatch(t -> t.contains(k) || k.contains(t)), by("week"));
    }
}
