// Stand-in for the app's book server (the real one can't be had here): answers, under /app/, every POST the app makes,
// computed from books.json and from what earlier calls stored per uid (shelf, comments, nickname, reading records).
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BookServer {

    private static final Gson GSON = new Gson();
    private static final String ROOT = "/app/";
    private static final int MIN_VER = 100;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;

    // 按 uid 记下的状态
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, List<Comment>> comments = new HashMap<>(); // relatype/relacode -> 评论, 旧的在前
    private final Map<String, Comment> commentsByCode = new HashMap<>();
    private int commentSeq;
    private volatile boolean down; // 测试用: 为 true 时每个请求都答 HTTP 500

    private BookServer(HttpServer http, ExecutorService pool, Data data) {
        this.http = http;
        this.pool = pool;
        this.data = data;
    }

    public static BookServer start(int port) throws IOException {
        Data data = Data.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        });
        BookServer server = new BookServer(http, pool, data);
        http.createContext(ROOT, server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    // 测试用: 加入 n 本 bid 的副本 (书号 bid-1..bid-n, 书名 title+序号, 收藏数依次递减); n 为 0 时去掉所有副本
    public synchronized void copies(String bid, String title, int n) {
        data.books.removeIf(b -> b.bookId.contains("-"));
        Book src = data.book(bid);
        for (int i = 1; i <= n; i++) {
            Book c = GSON.fromJson(GSON.toJson(src), Book.class);
            c.bookId = bid + "-" + i;
            c.title = title + i;
            c.collectNum = src.collectNum - i;
            data.books.add(c);
        }
    }

    // 测试用: 换掉热词回复里的 titleList (null 时不带), 交回原来的
    public List<String> titleList(List<String> titles) {
        List<String> was = data.titleList;
        data.titleList = titles;
        return was;
    }

    public static void main(String[] args) throws Exception {
        BookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BookServer listening on http://127.0.0.1:" + server.port() + ROOT);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (down) {
                status = 500;
                body = map("code", "500", "message", "server down");
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                body = map("code", "405", "message", "POST only");
            } else {
                body = answer(path, params(ex));
                if (body == null) {
                    status = 404;
                    body = map("code", "404", "message", "no such endpoint: " + path);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = map("code", "500", "message", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // 查询参数, 以及表单形式的请求体
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), q);
            }
        }
        return q;
    }

    private static void parseForm(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized Object answer(String path, Map<String, String> q) {
        String uid = str(q, "uid");
        switch (path) {
            case "book/detail": return bookDetail(uid, str(q, "bid"));
            case "book/chapters": return chapters(uid, str(q, "bid"), str(q, "sort"), num(q, "ver", MIN_VER));
            case "book/chapter/content": return chapterContent(uid, str(q, "bid"), str(q, "cid"));
            case "book/type": return ok(map("typeList", categories(channel(str(q, "channel")))));
            case "book/homepage": return homepage(str(q, "type"));
            case "interest/book": return interestBooks(q);
            case "book/list": return bookList(q);
            case "book/type/books": return typeBooks(q);
            case "book/search/books": return search(q);
            case "book/hot/words": return hotWords(channel(str(q, "channel")));
            case "book/related/books": return related(q);
            case "update/shelf": return updateShelf(uid, str(q, "bid"), num(q, "status", -1));
            case "shelf/books": return shelfBooks(uid, num(q, "page", 1), num(q, "size", 20));
            case "member/read/update": return readTime(uid, str(q, "seconds"));
            case "comment/send": return sendComment(uid, q);
            case "comment/reply/send": return sendReply(uid, str(q, "comid"), str(q, "content"));
            case "comment/list": return commentList(q);
            case "comment/total": return ok(map("num", commentsOf(str(q, "relatype"), str(q, "relacode")).size()));
            case "comment/detail": return commentDetail(str(q, "comid"), num(q, "replynum", 0));
            case "comment/reply/list": return replyList(str(q, "comid"), num(q, "page", 1), num(q, "size", 20));
            case "login/start/info": return ok(map("popupImg", data.popupImg));
            case "member/modify/info": return modifyInfo(uid, str(q, "nick"), str(q, "header"));
            case "login/verify/code": return isMobile(str(q, "phoneNum"))
                    ? result("0", "验证码已发送", null) : fail("手机号格式不正确");
            case "login/mobile/login": return loginByPhone(str(q, "phoneNum"), str(q, "verifyCode"));
            case "eshop/chapter/buy": return buyChapter(str(q, "bid"), str(q, "cid"));
            case "statis/chapter/click": return data.book(str(q, "bid")) == null
                    || data.book(str(q, "bid")).chapterIndex(str(q, "cid")) < 0 ? fail("章节不存在") : ok(null);
            default: return null;
        }
    }

    private Object bookDetail(String uid, String bid) {
        Book b = data.book(bid);
        if (b == null) return fail("书籍不存在");
        Map<String, Object> d = map("bookId", b.bookId, "title", b.title, "author", b.author, "cover", b.cover,
                "desc", b.desc, "tag", b.tag, "type", b.type, "updateDate", b.updateDate, "isEnd", b.isEnd,
                "isShelve", user(uid).shelf.contains(bid) ? 1 : 0, "collectNum", collectNum(b),
                "words", b.chapters.stream().mapToInt(c -> words(c.content)).sum(), "chapterNum", b.chapters.size(),
                "recent", map("order", b.chapters.size(), "createTime", b.updated));
        return ok(d);
    }

    // 版本号 (ver) 低于 MIN_VER 的客户端没有阅读权限: auth 为 "0"
    private Object chapters(String uid, String bid, String sort, int ver) {
        Book b = data.book(bid);
        if (b == null) return fail("书籍不存在");
        User u = user(uid);
        List<Object> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < b.chapters.size(); i++) {
            Chapter c = b.chapters.get(i);
            String cid = b.chapterId(i);
            int total = words(c.content);
            list.add(map("chapterId", cid, "title", c.title, "auth", ver < MIN_VER ? "0" : "1", "read", u.read.contains(cid) ? 1 : 0,
                    "isBuy", 0, "isCharge", c.isCharge, "totalWords", total, "startWords", start));
            start += total;
        }
        if ("desc".equals(sort)) Collections.reverse(list);
        return ok(map("chapterList", list));
    }

    // 收费章节无法购买 (没有充值), 所以正文为空, isBuy 为 0
    private Object chapterContent(String uid, String bid, String cid) {
        Book b = data.book(bid);
        int i = b == null ? -1 : b.chapterIndex(cid);
        if (i < 0) return fail("章节不存在");
        Chapter c = b.chapters.get(i);
        boolean locked = c.isCharge == 1;
        if (!locked) user(uid).read.add(cid);
        return ok(map("chapterId", cid, "title", c.title, "content", locked ? "" : c.content, "order", i + 1,
                "price", c.price, "isBuy", 0, "isCharge", c.isCharge));
    }

    private Object homepage(String type) {
        String ch = channel(type);
        if (ch.isEmpty()) return fail("未知频道");
        List<Object> themes = new ArrayList<>();
        for (Theme t : data.themes) {
            List<Object> items;
            if (t.type == 6) {
                // 分类版式: bookId 放分类号, title 放分类名
                items = data.categories.stream().filter(c -> ch.equals(c.channel))
                        .map(c -> map("bookId", c.type, "title", c.typeName, "img", c.img, "keyword", c.keyword))
                        .collect(Collectors.toList());
            } else {
                items = t.bookIds.stream().map(data::book).filter(b -> b != null && ch.equals(b.channel))
                        .map(BookServer::item).collect(Collectors.toList());
            }
            if (!items.isEmpty()) themes.add(map("theme", t.theme, "type", t.type, "bookList", items));
        }
        return ok(map("banner", forChannel(data.banners, ch), "icon", forChannel(data.icons, ch), "themeCard", themes,
                "bookList", items(popular(b -> ch.equals(b.channel)))));
    }

    private Object interestBooks(Map<String, String> q) {
        String ch = channel(str(q, "type"));
        return ok(map("bookList", page(items(popular(b -> ch.isEmpty() || ch.equals(b.channel))),
                num(q, "page", 1), num(q, "size", 15))));
    }

    // type 为分类号: 该分类的书; male/female: 该频道; 不传: 全部. 都按收藏数排
    private Object bookList(Map<String, String> q) {
        String type = str(q, "type");
        String ch = channel(type);
        Predicate<Book> filter = type.isEmpty() ? b -> true
                : !ch.isEmpty() ? b -> ch.equals(b.channel) : b -> type.equals(b.type);
        return ok(map("bookList", page(items(popular(filter)), num(q, "page", 1), num(q, "size", 20))));
    }

    // channel 可以是 male/female, 也可以是标签名
    private Object typeBooks(Map<String, String> q) {
        String type = str(q, "type");
        String channel = str(q, "channel");
        String ch = channel(channel);
        Predicate<Book> filter = b -> type.isEmpty() || type.equals(b.type);
        if (!ch.isEmpty()) {
            filter = filter.and(b -> ch.equals(b.channel));
        } else if (!channel.isEmpty()) {
            filter = filter.and(b -> data.tags.contains(channel) && b.tags().contains(channel));
        }
        return ok(map("bookList", page(items(popular(filter)), num(q, "page", 1), num(q, "size", 20))));
    }

    // bookList: 书名或作者含关键字, 全部在第 1 页; moreList: 与命中书同分类的其他书, 按 page/size 分页
    private Object search(Map<String, String> q) {
        String word = str(q, "title").trim().toLowerCase();
        List<Book> hits = word.isEmpty() ? new ArrayList<>() : popular(b ->
                b.title.toLowerCase().contains(word) || b.author.toLowerCase().contains(word));
        Set<String> types = hits.stream().map(b -> b.type).collect(Collectors.toSet());
        List<Book> more = popular(b -> types.contains(b.type) && !hits.contains(b));
        int page = num(q, "page", 1), size = num(q, "size", 10);
        return ok(map("bookList", page == 1 ? items(hits) : new ArrayList<>(), "moreList", page(items(more), page, size)));
    }

    private Object hotWords(String ch) {
        List<Object> words = new ArrayList<>();
        for (Map<String, Object> w : data.hotWords) {
            Book b = "book".equals(w.get("type")) ? data.book(String.valueOf(w.get("relatedWord"))) : null;
            if (ch.isEmpty() || b == null || ch.equals(b.channel)) words.add(w);
        }
        return ok(map("hotWord", words, "titleList", data.titleList));
    }

    // 同作者 / 同分类的其他书, 每页 3 本
    private Object related(Map<String, String> q) {
        String bid = str(q, "bid");
        Book self = data.book(bid);
        String author = !str(q, "author").isEmpty() ? str(q, "author") : self == null ? "" : self.author;
        String type = !str(q, "type").isEmpty() ? str(q, "type") : self == null ? "" : self.type;
        int page = num(q, "page", 1);
        return ok(map("authorBookList", page(items(popular(b -> !b.bookId.equals(bid) && b.author.equals(author))), page, 3),
                "typeBookList", page(items(popular(b -> !b.bookId.equals(bid) && b.type.equals(type))), page, 3)));
    }

    // status 0: 加入书架, 1: 移出书架
    private Object updateShelf(String uid, String bid, int status) {
        if (data.book(bid) == null) return fail("书籍不存在");
        User u = user(uid);
        if (status == 0) {
            u.shelf.remove(bid);
            u.shelf.add(0, bid);
        } else if (status == 1) {
            u.shelf.remove(bid);
        } else {
            return fail("参数错误");
        }
        return ok(map("busCode", "0", "minutes", u.readSeconds / 60));
    }

    // MyCollectionEntity 不带 data 层
    private Object shelfBooks(String uid, int page, int size) {
        List<Object> books = user(uid).shelf.stream().map(data::book).map(BookServer::item).collect(Collectors.toList());
        Map<String, Object> out = result("0", "", null);
        out.put("bookList", page(books, page, size));
        return out;
    }

    private Object readTime(String uid, String seconds) {
        long s;
        try {
            s = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
        if (s <= 0) return fail("参数错误");
        User u = user(uid);
        u.readSeconds += s;
        return ok(map("busCode", "0", "minutes", u.readSeconds / 60));
    }

    private Object sendComment(String uid, Map<String, String> q) {
        String relatype = relatype(str(q, "relatype"));
        String relacode = str(q, "relacode");
        String content = str(q, "content").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        if ("book".equals(relatype) && data.book(relacode) == null) return fail("书籍不存在");
        Comment c = new Comment(uid, content);
        commentsOf(relatype, relacode).add(c);
        return ok(map("num", commentsOf(relatype, relacode).size()));
    }

    private Object sendReply(String uid, String comid, String content) {
        Comment c = commentsByCode.get(comid);
        if (c == null) return fail("评论不存在");
        if (content.trim().isEmpty()) return fail("回复内容不能为空");
        c.replies.add(new Comment(uid, content.trim()));
        return ok(map("num", c.replies.size()));
    }

    // 新的在前; querytype=needhot 时回复最多的(至多 3 条, 至少 1 条回复)标为 hot 并排在最前
    private Object commentList(Map<String, String> q) {
        List<Comment> all = new ArrayList<>(commentsOf(str(q, "relatype"), str(q, "relacode")));
        Collections.reverse(all);
        List<Comment> hot = "needhot".equals(str(q, "querytype")) ? all.stream().filter(c -> !c.replies.isEmpty())
                .sorted(Comparator.comparingInt((Comment c) -> -c.replies.size())).limit(3)
                .collect(Collectors.toList()) : new ArrayList<>();
        int replyNum = num(q, "replynum", 0);
        List<Object> list = new ArrayList<>();
        for (Comment c : hot) list.add(bean(c, "hot", replyNum));
        for (Comment c : all) if (!hot.contains(c)) list.add(bean(c, "new", replyNum));
        return ok(map("commentList", list));
    }

    private Object commentDetail(String comid, int replyNum) {
        Comment c = commentsByCode.get(comid);
        if (c == null) return fail("评论不存在");
        return ok(map("commentList", Collections.singletonList(bean(c, "new", replyNum))));
    }

    private Object replyList(String comid, int page, int size) {
        Comment c = commentsByCode.get(comid);
        if (c == null) return fail("评论不存在");
        List<Object> replies = c.replies.stream().map(r -> bean(r, null, 0)).collect(Collectors.toList());
        return ok(map("replyList", page(replies, page, size)));
    }

    private Object modifyInfo(String uid, String nick, String header) {
        if (nick.trim().isEmpty()) return fail("昵称不能为空");
        User u = user(uid);
        u.nick = nick;
        if (!header.isEmpty()) u.header = header;
        return ok(map("uid", uid, "nick", u.nick, "header", u.header));
    }

    // 账号由手机号算出: uid = "u" + 手机号
    private Object loginByPhone(String phone, String verifyCode) {
        if (!isMobile(phone)) return fail("手机号格式不正确");
        if (verifyCode.trim().isEmpty()) return fail("请输入验证码");
        String uid = "u" + phone;
        User u = user(uid);
        u.phone = phone;
        return ok(map("uid", uid, "phoneNum", phone, "nick", nickname(uid), "header", u.header));
    }

    // 购买服务没有复刻, 也没有充值: 余额永远不足
    private Object buyChapter(String bid, String cid) {
        Book b = data.book(bid);
        if (b == null || b.chapterIndex(cid) < 0) return fail("章节不存在");
        return result("0", "余额不足", map("busCode", "1"));
    }

    // ---------------------------------------------------------------- helpers

    private User user(String uid) {
        return users.computeIfAbsent(uid, k -> new User());
    }

    private String nickname(String uid) {
        User u = user(uid);
        if (u.nick != null) return u.nick;
        return "书友" + uid.substring(Math.max(0, uid.length() - 4));
    }

    private int collectNum(Book b) {
        return b.collectNum + (int) users.values().stream().filter(u -> u.shelf.contains(b.bookId)).count();
    }

    // 按收藏数从高到低, 同数保持数据文件顺序
    private List<Book> popular(Predicate<Book> filter) {
        return data.books.stream().filter(filter)
                .sorted(Comparator.comparingInt((Book b) -> -collectNum(b))).collect(Collectors.toList());
    }

    private List<Comment> commentsOf(String relatype, String relacode) {
        return comments.computeIfAbsent(relatype(relatype) + "/" + relacode, k -> new ArrayList<>());
    }

    private static String relatype(String t) {
        return t.isEmpty() ? "book" : t;
    }

    private Map<String, Object> bean(Comment c, String listType, int replyNum) {
        Map<String, Object> m = map("commentCode", c.code, "uid", c.uid, "nickname", nickname(c.uid),
                "content", c.content, "createTime", c.createTime, "listType", listType);
        if (listType != null) {
            m.put("replyList", c.replies.stream().limit(Math.max(0, replyNum))
                    .map(r -> bean(r, null, 0)).collect(Collectors.toList()));
        }
        return m;
    }

    private static List<Object> items(List<Book> books) {
        return books.stream().map(BookServer::item).collect(Collectors.toList());
    }

    // BookItemBean
    private static Object item(Book b) {
        return map("bookId", b.bookId, "title", b.title, "author", b.author, "cover", b.cover, "desc", b.desc,
                "img", b.cover, "keyword", b.keyword, "tag", b.tag);
    }

    private List<Object> categories(String ch) {
        return data.categories.stream().filter(c -> ch.isEmpty() || ch.equals(c.channel))
                .map(c -> map("type", c.type, "typeName", c.typeName, "keyword", c.keyword, "img", c.img))
                .collect(Collectors.toList());
    }

    // 没有 channel 的条目两个频道都有; 输出时去掉 channel
    private static List<Object> forChannel(List<Map<String, Object>> list, String ch) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Object c = m.get("channel");
            if (c != null && !ch.equals(c)) continue;
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.remove("channel");
            out.add(copy);
        }
        return out;
    }

    // male/female; 其余 (含分类号) 为 ""
    private static String channel(String v) {
        if ("male".equals(v)) return "male";
        if ("female".equals(v)) return "female";
        return "";
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) size = 20;
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int words(String text) {
        return text == null ? 0 : text.replaceAll("\\s", "").length();
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static String str(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(str(q, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return result("0", "", data);
    }

    private static Map<String, Object> fail(String message) {
        return result("1", message, null);
    }

    private static Map<String, Object> result(String code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- state and data file

    private static class User {
        String nick;
        String header = "";
        String phone;
        final List<String> shelf = new ArrayList<>(); // 新加入的在前
        final Set<String> read = new HashSet<>();     // 读过的章节
        long readSeconds;
    }

    private class Comment {
        final String code = "c" + (++commentSeq);
        final String uid;
        final String content;
        final long createTime = System.currentTimeMillis();
        final List<Comment> replies = new ArrayList<>();

        Comment(String uid, String content) {
            this.uid = uid;
            this.content = content;
            commentsByCode.put(code, this);
        }
    }

    static class Data {
        List<Book> books;
        List<Category> categories;
        List<String> tags;
        List<Map<String, Object>> banners;
        List<Map<String, Object>> icons;
        List<Theme> themes;
        List<Map<String, Object>> hotWords;
        List<String> titleList;
        Map<String, Object> popupImg;

        Book book(String id) {
            for (Book b : books) if (b.bookId.equals(id)) return b;
            return null;
        }

        // classpath 上的 books.json, 否则 stubs/server/books.json
        static Data load() throws IOException {
            InputStream in = BookServer.class.getResourceAsStream("/books.json");
            if (in == null) {
                Path file = Paths.get(System.getProperty("books.json", "stubs/server/books.json"));
                in = Files.newInputStream(file);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(r, Data.class);
            }
        }
    }

    static class Book {
        String bookId, title, author, cover, desc, keyword, tag, type, channel, updateDate;
        int isEnd, collectNum;
        long updated;
        List<Chapter> chapters;

        String chapterId(int index) {
            return bookId + String.format("%02d", index + 1);
        }

        int chapterIndex(String cid) {
            for (int i = 0; i < chapters.size(); i++) if (chapterId(i).equals(cid)) return i;
            return -1;
        }

        List<String> tags() {
            return tag == null ? Collections.emptyList() : List.of(tag.split(";"));
        }
    }

    static class Chapter {
        String title, content;
        int isCharge, price;
    }

    static class Category {
        String type, typeName, keyword, img, channel;
    }

    static class Theme {
        String theme;
        int type;
        List<String> bookIds;
    }
}
