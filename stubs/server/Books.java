// Stand-in for the app server's books: lists, categories, search, details, book sets, chapters with paid-chapter checks, shelves and reading records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.Fail;
import server.StubServer.Page;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.page;
import static server.StubServer.str;

/**
 * Answers the app's book requests from the seed's "books" entries, which the constructor keys by
 * book_id, and register binds each handler to its request paths on the StubServer. Handlers look a
 * book up through book(), which fails with the given code when the id is unknown or is_online is
 * "0", and build their replies with info(), a copy of the seed entry without chapters plus this
 * user's shelf flag and last read chapter. A chapter's content id is the book id followed by its
 * 1-based order in three digits, and chapterAt and chapter() both resolve through it. Handlers
 * change the user's state: joinShelf and leaveShelf edit shelf join times, readChapter moves a
 * book to the end of recent, and chapterContent spends coins into bought when auto_buy is 1. Paged
 * replies go through StubServer's page with the request's page and num.
 */
final class Books {
    static final int NOT_FOUND = 10005;
    static final int OFFLINE = 21021;
    static final int DETAIL_OFFLINE = 30001;
    static final int NO_BALANCE = 70100;

    private final StubServer server;
    /** Book id to its seed entry (with its chapters). */
    private final Map<String, JsonObject> books = new LinkedHashMap<>();

    Books(StubServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("books")) {
            books.put(str(e.getAsJsonObject(), "book_id"), e.getAsJsonObject());
        }
    }

    void register() {
        server.on(this::shelfList, "app/bookcase/bookshelfmore");
        server.on(this::shelfTop, "app/bookcase/liststop");
        server.on(r -> page(recentInfos(r.user()), r.i("page", 1), r.i("num", 20)), "app/quxiaoshuo/book/recentreadmore");
        server.on(this::shelfRecommend, "app/quxiaoshuo/v300/bookcase/recommend");
        server.on(this::deleteRecent, "app/userread/del");
        server.on(this::joinShelf, "app/bookcase/qxs_add");
        server.on(this::leaveShelf, "app/bookcase/del");

        server.on(this::allChapters, "app/chapter/allchapters");
        server.on(this::chapterInfo, "app/chapter/contentinfo");
        server.on(this::chapterContent, "app/chapter/content");
        server.on(this::chapterList, "app/chapter/lists");
        server.on(this::shareInfo, "app/chapter/qksshareinfo");
        server.on(this::readChapter, "app/chapter/adduserread", "app/userreadaction/add");
        server.on(r -> {
            book(r.need("book_id"), OFFLINE);
            return "";
        }, "app/userbooknotice/add", "app/userbooknotice/del");

        server.on(this::details, "app/zjbook/bookinfo");
        server.on(this::bookSet, "app/appbook/huoqushuji");
        server.on(r -> books(r.user(), byCategory(r.need("category_id_1"), "")), "app/book/like");
        server.on(this::shake, "app/morebook/applists");
        server.on(this::selectedTop, "app/quxiaoshuo/book/jingxuan_top");
        server.on(this::sections, "app/quxiaoshuo/book/jingxuan");
        server.on(this::change, "app/quxiaoshuo/book/huanyihuan");
        server.on(this::categoryBooks, "app/doudouv4/bookcity/category", "app/doudouv4/bookcity/booklists", "app/category/subcategory");
        server.on(r -> category(category(r.need("category_id_1"))), "app/appbook/huoqujingxuanfenleitab");
        server.on(this::allCategories, "app/category/sitecategory");
        server.on(this::classify, "app/quxiaoshuo/book/lists");
        server.on(this::selected, "app/appbook/huoqujingdianwanjiebypage", "app/appbook/huoqudanbenshujibypage",
                "app/appbook/huoquduobenshujibypage", "app/appbook/shuchengyenanpin", "app/appbook/huoqunanpinhuanfenleibypage",
                "app/appbook/huoqunanpinrenqizhuanqubypage", "app/appbook/shuchengyeJingxuan", "app/appbook/huoquwanrenzhixuanbypage",
                "app/appbook/shuchengyenvpin", "app/appbook/huoqunvpinhuanfenleibypage", "app/appbook/huoqunvpinrenqizhuanqubypage");
        server.on(r -> page(listBooks(r.user(), "remenbiaoqian"), r.i("page", 1), r.i("num", 20)), "app/appremenbiaoqian/lists");
        server.on(this::banners, "app/appbook/huoquLunbotu");
        server.on(this::hotWords, "app/quxiaoshuo/search/HotTags");
        server.on(this::ranking, "app/book/xiaoshuopaihang");
        server.on(this::search, "app/quxiaoshuo/search/SearchingV2");
        server.on(this::searchTips, "app/quxiaoshuo/search/SearchingTips");
    }

    // ---- books and chapters ----

    private static boolean online(JsonObject b) {
        return !"0".equals(str(b, "is_online"));
    }

    /** The book, or failCode (21021 offline, 30001 on the details page) when it is missing or offline. */
    private JsonObject book(String id, int failCode) throws Fail {
        JsonObject b = books.get(id);
        if (b == null || !online(b)) {
            throw new Fail(failCode, b == null ? "书籍不存在" : "该书已下架");
        }
        return b;
    }

    private static JsonArray chapters(JsonObject b) {
        return b.getAsJsonArray("chapters");
    }

    private static String contentId(JsonObject b, int order) {
        return str(b, "book_id") + String.format("%03d", order);
    }

    /** The chapter with this content id (the first one when it is null). */
    private static JsonObject chapter(JsonObject b, String contentId) throws Fail {
        JsonArray list = chapters(b);
        for (int i = 0; i < list.size(); i++) {
            if (contentId == null || contentId.equals(contentId(b, i + 1))) {
                return chapterAt(b, i + 1);
            }
        }
        throw new Fail(NOT_FOUND, "章节不存在");
    }

    private static JsonObject chapterAt(JsonObject b, int order) throws Fail {
        if (order < 1 || order > chapters(b).size()) {
            throw new Fail(NOT_FOUND, "章节不存在");
        }
        JsonObject c = chapters(b).get(order - 1).getAsJsonObject();
        return obj("content_id", contentId(b, order), "book_id", str(b, "book_id"), "title", str(c, "title"),
                "content", str(c, "content"), "order", String.valueOf(order), "price", num(c, "price"),
                "words_count", String.valueOf(str(c, "content").length()));
    }

    private static int order(JsonObject chapter) {
        return num(chapter, "order");
    }

    /** A BookInfo of this book for this user (shelf and last read chapter filled in). */
    private JsonObject info(JsonObject b, Users.User u) {
        JsonObject o = b.deepCopy();
        o.remove("chapters");
        // BookInfo reads category_id_1/2 as objects (id, name); the second-level id also goes out as category_id.
        o.add("category_id_1", categoryItem(str(b, "category_id_1")));
        o.add("category_id_2", categoryItem(str(b, "category_id_2")));
        int count = chapters(b).size();
        JsonObject last = chapters(b).get(count - 1).getAsJsonObject();
        int words = 0;
        for (JsonElement c : chapters(b)) {
            words += str(c.getAsJsonObject(), "content").length();
        }
        String id = str(b, "book_id");
        o.addProperty("id", id);
        o.addProperty("title", str(b, "book_title"));
        o.addProperty("category_id", str(b, "category_id_2"));
        o.addProperty("chapter_count", String.valueOf(count));
        o.addProperty("word_count", String.valueOf(words));
        o.addProperty("last_chapter_id", contentId(b, count));
        o.addProperty("last_chapter_title", str(last, "title"));
        o.addProperty("last_chapter_time", str(server.seed.getAsJsonObject("config"), "updated"));
        boolean onShelf = u != null && u.shelf.containsKey(id);
        o.addProperty("join_bookcase", onShelf ? "1" : "0");
        if (onShelf) {
            o.addProperty("join_time", String.valueOf(u.shelf.get(id) / 1000));
        }
        JsonObject read = u == null ? null : u.recent.get(id);
        o.addProperty("c_order", read == null ? "1" : str(read, "order"));
        o.addProperty("content_id", read == null ? contentId(b, 1) : str(read, "content_id"));
        return o;
    }

    /** The seed category or second-level category with this id, as BookInfo's CategoryItem. */
    private JsonObject categoryItem(String id) {
        String name = "";
        for (JsonElement e : server.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            name = id.equals(str(c, "category_id")) ? str(c, "name") : name;
            for (JsonElement sub : c.getAsJsonArray("next_category")) {
                name = id.equals(str(sub.getAsJsonObject(), "category_id")) ? str(sub.getAsJsonObject(), "name") : name;
            }
        }
        return obj("id", id, "name", name);
    }

    private JsonArray books(Users.User u, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject b : list) {
            a.add(info(b, u));
        }
        return a;
    }

    private List<JsonElement> infos(Users.User u, List<JsonObject> list) {
        List<JsonElement> a = new ArrayList<>();
        for (JsonObject b : list) {
            a.add(info(b, u));
        }
        return a;
    }

    private List<JsonObject> onlineBooks() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books.values()) {
            if (online(b)) {
                list.add(b);
            }
        }
        return list;
    }

    private List<JsonObject> byCategory(String category1, String category2) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : onlineBooks()) {
            if ((category1.isEmpty() || category1.equals(str(b, "category_id_1")))
                    && (category2.isEmpty() || category2.equals(str(b, "category_id_2")))) {
                list.add(b);
            }
        }
        return list;
    }

    private List<JsonObject> bySite(String site) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : onlineBooks()) {
            if (site.isEmpty() || site.equals(str(b, "site"))) {
                list.add(b);
            }
        }
        return list;
    }

    /** The online books of one of the seed's named lists. */
    private List<JsonElement> listBooks(Users.User u, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = server.seed.getAsJsonObject("lists").getAsJsonArray(name);
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            JsonObject b = books.get(id.getAsString());
            if (b != null && online(b)) {
                list.add(b);
            }
        }
        return infos(u, list);
    }

    // ---- shelf and recent reading ----

    /** The shelf, most recently read or added first. */
    private Object shelfList(Req r) throws Fail {
        Users.User u = r.user();
        List<String> ids = new ArrayList<>(u.shelf.keySet());
        Collections.sort(ids, Comparator.comparingLong((String id) -> lastTouch(u, id)).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (books.containsKey(id)) {
                list.add(books.get(id));
            }
        }
        return page(infos(u, list), r.i("page", 1), r.i("num", 20));
    }

    private static long lastTouch(Users.User u, String id) {
        JsonObject read = u.recent.get(id);
        long joined = u.shelf.containsKey(id) ? u.shelf.get(id) : 0;
        return Math.max(joined, read == null ? 0 : read.get("time").getAsLong());
    }

    /** The books read, latest first. */
    private List<JsonElement> recentInfos(Users.User u) {
        List<String> ids = new ArrayList<>(u.recent.keySet());
        Collections.reverse(ids);
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(books.get(id));
        }
        return infos(u, list);
    }

    private Object shelfTop(Req r) throws Fail {
        JsonArray recent = new JsonArray();
        for (JsonElement e : recentInfos(r.user())) {
            JsonObject i = e.getAsJsonObject();
            JsonObject read = r.user().recent.get(str(i, "book_id"));
            JsonObject o = obj("user_id", r.user().id, "read_time", String.valueOf(read.get("time").getAsLong() / 1000),
                    "source", "1");
            for (String key : new String[]{"book_id", "title", "book_title", "book_intro", "author_name", "cover_url",
                    "last_chapter_id", "last_chapter_title", "chapter_count", "last_chapter_time", "is_online",
                    "writing_process", "content_id", "c_order"}) {
                o.addProperty(key, str(i, key));
            }
            recent.add(o);
            if (recent.size() == 3) {
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add("zuijin_yuedu", recent);
        return o;
    }

    /** Online books not on the shelf, most clicked first. */
    private Object shelfRecommend(Req r) throws Fail {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : sorted(onlineBooks(), "total_click_num")) {
            if (!r.user().shelf.containsKey(str(b, "book_id")) && list.size() < r.i("num", 2)) {
                list.add(b);
            }
        }
        return books(r.user(), list);
    }

    private Object deleteRecent(Req r) throws Fail {
        JsonArray removed = new JsonArray();
        for (String id : r.need("book_ids").split(",")) {
            if (r.user().recent.remove(id.trim()) != null) {
                removed.add(id.trim());
            }
        }
        return removed;
    }

    private Object joinShelf(Req r) throws Fail {
        JsonObject b = book(r.need("book_id"), OFFLINE);
        if (!r.user().shelf.containsKey(str(b, "book_id"))) {
            r.user().shelf.put(str(b, "book_id"), now());
        }
        return info(b, r.user());
    }

    private Object leaveShelf(Req r) throws Fail {
        JsonArray removed = new JsonArray();
        for (String id : r.need("book_id").split(",")) {
            if (r.user().shelf.remove(id.trim()) != null) {
                removed.add(id.trim());
            }
        }
        JsonObject o = new JsonObject();
        o.add("book_ids", removed);
        return o;
    }

    // ---- chapters ----

    private JsonObject simple(JsonObject b, int order) throws Fail {
        JsonObject c = chapterAt(b, order);
        int count = chapters(b).size();
        c.remove("content");
        c.remove("words_count");
        c.addProperty("book_title", str(b, "book_title"));
        c.addProperty("chapter_count", String.valueOf(count));
        c.addProperty("last_order", String.valueOf(order - 1));
        c.addProperty("last_content_id", order > 1 ? contentId(b, order - 1) : "");
        c.addProperty("next_order", order < count ? String.valueOf(order + 1) : "");
        c.addProperty("next_content_id", order < count ? contentId(b, order + 1) : "");
        return c;
    }

    private Object allChapters(Req r) throws Fail {
        JsonObject b = book(r.need("book_id"), OFFLINE);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= chapters(b).size(); i++) {
            list.add(simple(b, i));
        }
        return list;
    }

    /** E39: an offline book keeps its chapter list; its content (E37) answers 21021. */
    private Object chapterInfo(Req r) throws Fail {
        JsonObject b = books.get(r.need("book_id"));
        if (b == null) {
            throw new Fail(OFFLINE, "书籍不存在");
        }
        return simple(b, r.i("order", 0));
    }

    private boolean paid(Users.User u, JsonObject chapter) {
        return num(chapter, "price") == 0 || u.bought.contains(str(chapter, "content_id"));
    }

    /**
     * E37: a free or bought chapter comes with its content. A paid one is bought with coins when it is
     * asked for with auto_buy 1, opened or prefetched (is_cache 1) alike; without enough coins it comes
     * without content and code 70100.
     */
    private Object chapterContent(Req r) throws Fail {
        Users.User u = r.user();
        JsonObject b = book(r.need("book_id"), OFFLINE);
        JsonObject c = chapter(b, r.need("content_id"));
        int price = num(c, "price");
        boolean buy = !paid(u, c) && r.i("auto_buy", 0) == 1 && u.coins >= price;
        if (buy) {
            u.coins -= price;
            u.bought.add(str(c, "content_id"));
        }
        boolean readable = paid(u, c);
        c.addProperty("is_buy", readable && price > 0 ? 1 : 0);
        c.addProperty("is_user_payed", u.bought.contains(str(c, "content_id")) ? 1 : 0);
        c.addProperty("is_can_cache", readable ? 1 : 0);
        c.addProperty("org_price", price);
        c.addProperty("book_title", str(b, "book_title"));
        JsonObject bi = obj("book_id", str(b, "book_id"), "book_title", str(b, "book_title"), "author_name", str(b, "author_name"),
                "chapter_count", String.valueOf(chapters(b).size()), "join_bookcase", u.shelf.containsKey(str(b, "book_id")) ? "1" : "0",
                "is_online", 1, "writing_process", str(b, "writing_process"), "category_id_1", str(b, "category_id_1"));
        c.add("book_info", bi);
        c.add("cp_info", cpInfo(b));
        int order = order(c);
        if (order > 1) {
            c.add("last_chapter", neighbour(b, order - 1));
        }
        if (order < chapters(b).size()) {
            c.add("next_chapter", neighbour(b, order + 1));
        }
        if (!readable) {
            c.remove("content");
            throw new Fail(NO_BALANCE, "余额不足", c);
        }
        return c;
    }

    private static JsonObject neighbour(JsonObject b, int order) throws Fail {
        JsonObject c = chapterAt(b, order);
        c.remove("content");
        c.remove("book_id");
        return c;
    }

    private JsonObject cpInfo(JsonObject b) {
        return obj("target_company", str(server.seed.getAsJsonObject("config"), "cp_company"), "author", str(b, "author_name"),
                "origin_company", str(server.seed.getAsJsonObject("config"), "cp_company"), "shelves_time",
                str(server.seed.getAsJsonObject("config"), "updated"), "book_title", str(b, "book_title"));
    }

    /** E38: chapters without content, paged, "order asc" or "order desc", with the user's purchases. */
    private Object chapterList(Req r) throws Fail {
        Users.User u = r.user();
        JsonObject b = book(r.need("book_id"), OFFLINE);
        List<JsonElement> list = new ArrayList<>();
        for (int i = 1; i <= chapters(b).size(); i++) {
            JsonObject c = neighbour(b, i);
            c.addProperty("book_id", str(b, "book_id"));
            c.addProperty("is_buy", u.bought.contains(str(c, "content_id")) ? 1 : 0);
            list.add(c);
        }
        if (r.p("order_by").toLowerCase().endsWith("desc")) {
            Collections.reverse(list);
        }
        return page(list, r.i("page", 1), r.i("num", 20));
    }

    private Object shareInfo(Req r) throws Fail {
        JsonObject b = book(r.need("book_id"), OFFLINE);
        JsonObject c = chapter(b, r.p("content_id").isEmpty() ? null : r.p("content_id"));
        String text = str(c, "content");
        return obj("title", str(b, "book_title") + " " + str(c, "title"),
                "content", text.substring(0, Math.min(40, text.length())), "img_url", str(b, "cover_url"),
                "url", "http://127.0.0.1:" + server.port() + "/" + str(server.seed.getAsJsonObject("config"), "share_path") + "?book_id=" + str(b, "book_id")
                        + "&content_id=" + str(c, "content_id"));
    }

    /** E47/E46: records the chapter as the book's last read one (E46 adds the seconds read). */
    private Object readChapter(Req r) throws Fail {
        Users.User u = r.user();
        JsonObject b = book(r.need("book_id"), OFFLINE);
        JsonObject c = chapter(b, r.need("content_id"));
        u.recent.remove(str(b, "book_id"));
        u.recent.put(str(b, "book_id"), obj("content_id", str(c, "content_id"), "order", str(c, "order"), "time", now()));
        u.readSeconds += Math.max(0, r.i("read_consume_time", 0));
        if (r.path.endsWith("adduserread")) {
            u.readReports.add(str(c, "content_id"));
        }
        return "";
    }

    // ---- details, lists and categories ----

    private Object details(Req r) throws Fail {
        Users.User u = r.user();
        JsonObject b = book(r.need("book_id"), DETAIL_OFFLINE);
        JsonObject o = new JsonObject();
        o.add("book_info", info(b, u));
        JsonObject last = neighbour(b, chapters(b).size());
        last.addProperty("book_id", str(b, "book_id"));
        last.addProperty("createtime", str(server.seed.getAsJsonObject("config"), "updated"));
        o.add("last_chapter_info", last);
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject other : byCategory(str(b, "category_id_1"), "")) {
            if (other != b) {
                like.add(other);
            }
        }
        o.add("like_book", books(u, like));
        o.add("like_shudan", bookSetCards(b));
        o.add("cp_info", cpInfo(b));
        return o;
    }

    /** The seed's online books of a book set (书集), in its order. */
    private List<JsonObject> setBooks(JsonObject set) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : set.getAsJsonArray("book_ids")) {
            JsonObject b = books.get(id.getAsString());
            if (b != null && online(b)) {
                list.add(b);
            }
        }
        return list;
    }

    /** The details page's book-list cards: each set that holds the book, with the covers of its first two books. */
    private JsonArray bookSetCards(JsonObject b) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("book_sets")) {
            JsonObject set = e.getAsJsonObject();
            List<JsonObject> list = setBooks(set);
            if (list.contains(b)) {
                cards.add(obj("id", str(set, "id"), "title", str(set, "name"), "title_desc", str(set, "sub_name"),
                        "title_small_img", str(list.get(0), "cover_url"),
                        "title_small_img_2", list.size() > 1 ? str(list.get(1), "cover_url") : ""));
            }
        }
        return cards;
    }

    /** A book set by id (a SelectedBean), its books only when get_book_data is not "0". */
    private Object bookSet(Req r) throws Fail {
        String id = r.need("id");
        for (JsonElement e : server.seed.getAsJsonArray("book_sets")) {
            JsonObject set = e.getAsJsonObject();
            if (id.equals(str(set, "id"))) {
                JsonObject o = obj("type", "2", "name", str(set, "name"), "sub_name", str(set, "sub_name"));
                o.add("list", "0".equals(r.p("get_book_data")) ? new JsonArray() : books(r.user(), setBooks(set)));
                return o;
            }
        }
        throw new Fail(NOT_FOUND, "书集不存在");
    }

    private Object shake(Req r) throws Fail {
        String sex = r.p("sex");
        List<JsonObject> list = bySite("2".equals(sex) ? "2" : "1".equals(sex) ? "1" : "");
        Collections.shuffle(list);
        return books(r.user(), list);
    }

    private Object selectedTop(Req r) throws Fail {
        JsonObject o = new JsonObject();
        for (String name : new String[]{"jingxuan_haoshutuijian", "jingxuan_zhongbangtuijian"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : listBooks(r.user(), name)) {
                a.add(e);
            }
            o.add(name, a);
        }
        return o;
    }

    /** A section's items: its list's books, or for a category section (style 4) the seed's categories as cells. */
    private List<JsonElement> sectionItems(Users.User u, JsonObject s) {
        if (!"4".equals(str(s, "style"))) {
            return listBooks(u, str(s, "type_name"));
        }
        List<JsonElement> cells = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            StringBuilder subs = new StringBuilder();
            for (JsonElement sub : c.getAsJsonArray("next_category")) {
                subs.append(subs.length() == 0 ? "" : "/").append(str(sub.getAsJsonObject(), "short_name"));
            }
            cells.add(obj("category_id", str(c, "category_id"), "short_name", str(c, "short_name"), "site", str(c, "site"),
                    "img_url", str(c, "category_img"), "book_count_title", byCategory(str(c, "category_id"), "").size() + "本",
                    "category_count_title", subs.toString()));
        }
        return cells;
    }

    /** E55: the book city's sections (BookCityBean), each with its items. */
    private Object sections(Req r) throws Fail {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : server.seed.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonArray a = new JsonArray();
            for (JsonElement b : sectionItems(r.user(), s)) {
                a.add(b);
            }
            s.add("bookinfo", a);
            s.addProperty("index", String.valueOf(index++));
            list.add(s);
        }
        return list;
    }

    /** E57: "change a batch": the next num books of the named list, wrapping around. */
    private Object change(Req r) throws Fail {
        List<JsonElement> all = listBooks(r.user(), r.need("type_name"));
        int num = Math.max(1, r.i("num", 3));
        Page p = new Page();
        p.curPage = Math.max(1, r.i("page", 1));
        p.totalNum = all.size();
        p.totalPage = (all.size() + num - 1) / num;
        for (int i = 0; i < Math.min(num, all.size()); i++) {
            p.data.add(all.get(((p.curPage - 1) * num + i) % all.size()));
        }
        return p;
    }

    /** E62/E58: books of a category (all online books when it names none), paged; extra is its image. E64: all of them. */
    private Object categoryBooks(Req r) throws Fail {
        String c1 = r.p("category_id_1");
        JsonObject category = r.path.endsWith("booklists") ? null : categoryOrNull(c1);
        List<JsonObject> list = category == null ? sorted(onlineBooks(), "total_click_num") : byCategory(c1, r.p("category_id_2"));
        Page p = page(infos(r.user(), list), r.i("page", 1), r.i("num", 16));
        p.extra = category == null ? "" : str(category, "category_img");
        return p;
    }

    private JsonObject categoryOrNull(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("categories")) {
            if (id.equals(str(e.getAsJsonObject(), "category_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject category(String id) throws Fail {
        JsonObject c = categoryOrNull(id);
        if (c == null) {
            throw new Fail(NOT_FOUND, "分类不存在");
        }
        return c;
    }

    /** A CategoryBean: the first-level category with its second-level ones. */
    private static JsonObject category(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("level", "1");
        o.addProperty("parent_id", "0");
        for (JsonElement sub : o.getAsJsonArray("next_category")) {
            sub.getAsJsonObject().addProperty("level", "2");
            sub.getAsJsonObject().addProperty("parent_id", str(c, "category_id"));
            sub.getAsJsonObject().addProperty("site", str(c, "site"));
        }
        return o;
    }

    private Object allCategories(Req r) {
        JsonArray all = new JsonArray();
        JsonArray male = new JsonArray();
        JsonArray female = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("categories")) {
            JsonObject c = category(e.getAsJsonObject());
            all.add(c);
            ("2".equals(str(c, "site")) ? female : male).add(c);
        }
        JsonObject o = obj("type", "1", "name", "分类", "sub_name", "");
        o.add("list", all);
        o.add("nanpin", male);
        o.add("nvpin", female);
        o.add("page_info", obj("cur_page", "1", "num", String.valueOf(all.size()), "total_num", all.size(), "total_page", 1));
        return o;
    }

    private Object classify(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            list.add(obj("id", str(c, "category_id"), "category_id_1", str(c, "category_id"), "category_id_2", "",
                    "name", str(c, "name"), "short_name", str(c, "short_name"), "is_show", "1", "pvuv_key", "category_" + str(c, "category_id")));
        }
        return list;
    }

    /** The SelectedBean pages: the seed's sections, for the male ("nanpin") or female ("nvpin") pages only that site's books. */
    private Object selected(Req r) throws Fail {
        String site = r.path.contains("nanpin") ? "1" : r.path.contains("nvpin") ? "2" : r.p("site");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement b : sectionItems(r.user(), s)) {
                if (site.isEmpty() || site.equals(str(b.getAsJsonObject(), "site"))) {
                    list.add(b);
                }
            }
            JsonObject o = obj("type", str(s, "style"), "name", str(s, "title"), "sub_name", "");
            o.add("list", list);
            o.add("page_info", obj("cur_page", "1", "num", String.valueOf(list.size()), "total_num", list.size(), "total_page", 1));
            items.add(o);
        }
        return page(items, r.i("page", 1), r.i("num", 20));
    }

    private Object banners(Req r) {
        JsonObject o = obj("name", "轮播图", "sub_name", "", "type", "1");
        o.add("list", server.seed.getAsJsonArray("banners"));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** E76/E77: the hot search words, each also usable as a BookInfo (id, title, jump_url). */
    private Object hotWords(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("hot_words")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("title", str(w, "keyword"));
            w.addProperty("id", str(w, "book_id"));
            list.add(w);
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.sort(copy, (a, b) -> num(b, key) - num(a, key));
        return copy;
    }

    /** E78: site 1/50 male, 2/51 female; order_type click / collect, or wanben (finished books) by clicks. */
    private Object ranking(Req r) {
        String site = r.p("site");
        List<JsonObject> list = bySite("1".equals(site) || "50".equals(site) ? "1" : "2".equals(site) || "51".equals(site) ? "2" : "");
        String order = r.p("order_type");
        if ("wanben".equals(order)) {
            list.removeIf(b -> "0".equals(str(b, "writing_process")));
        }
        return page(infos(null, sorted(list, "collect".equals(order) ? "total_collect_num" : "total_click_num")),
                r.i("page", 1), r.i("num", 20));
    }

    private static String em(String text, String keyword) {
        return text.replace(keyword, "<em>" + keyword + "</em>");
    }

    private static boolean matches(JsonObject b, String keyword, String type) {
        boolean title = str(b, "book_title").contains(keyword);
        boolean author = str(b, "author_name").contains(keyword);
        return "book_name".equals(type) ? title : "author".equals(type) ? author
                : title || author || str(b, "category_name").contains(keyword);
    }

    /** E81: books whose title (keyword_type book_name), author (author) or any of these holds the keyword, highlighted, each with its details link. */
    private Object search(Req r) throws Fail {
        String keyword = r.need("keyword").trim();
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject b : onlineBooks()) {
            if (matches(b, keyword, r.p("keyword_type"))) {
                JsonObject i = info(b, r.user());
                i.addProperty("book_title", em(str(b, "book_title"), keyword));
                i.addProperty("book_intro", em(str(b, "book_intro"), keyword));
                i.addProperty("jump_url", "client://renmelio/book_detail?book_id=" + str(b, "book_id"));
                found.add(i);
            }
        }
        return page(found, r.i("page", 1), r.i("num", 20));
    }

    private Object searchTips(Req r) throws Fail {
        String keyword = r.need("keyword").trim();
        List<JsonElement> tips = new ArrayList<>();
        for (JsonObject b : onlineBooks()) {
            if (matches(b, keyword, "")) {
                boolean author = str(b, "author_name").contains(keyword);
                tips.add(obj("keywords", author ? str(b, "author_name") : str(b, "book_title"),
                        "hit_title", em(str(b, "book_title"), keyword), "hit_author_name", author ? em(str(b, "author_name"), keyword) : "",
                        "hit_book_intro", "", "hit_category_name", str(b, "category_name")));
            }
        }
        return page(tips, r.i("page", 1), r.i("num", 20));
    }
}
