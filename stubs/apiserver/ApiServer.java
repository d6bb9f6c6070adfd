/*
 * Keeps all accounts, posts, quotations, help requests and bike links in in-memory maps and lists,
 * which the handlers registered in routes() read and change. serve() takes the request path and
 * either returns an uploaded picture or calls the handler registered for the part after "/home/".
 * For a handler it first turns the "data" field of a query, form or multipart body into a string
 * map, then saves that map as the path's last request, then writes the handler's result as Gson
 * JSON. A Bad thrown on the way gives 400 with its message, and any other RuntimeException gives
 * 500. The constructor adds three topics before the routes, and topics and posts take ids from one
 * counter, so the first post gets id 4.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in of the app's API server (the real one can't be had): a small in-memory server on
 * 127.0.0.1, reached through the JVM proxy settings. Serves every path by the part after "home/"
 * (form field "data" = JSON object, multipart for Pub/add) and the uploaded pictures under
 * "/uploads/". A missing field or an unknown path answers HTTP 400.
 */
public class ApiServer {
    static final String HOST = "api.chatapp.example";
    static final String[] LABELS = {"聊天趣事", "大神出战", "撩妹实战", "情侣琐事", "秀恩爱", "似乎哪里不对", "其他", "斗图大战"};
    static final String[] LABEL_DESC = {"聊天中的趣事", "大神的聊天实战", "撩妹的聊天技巧", "情侣间的小事",
            "晒出你们的恩爱", "总觉得哪里不对", "其他的聊天分享", "表情包斗图"};
    static final int PAGE = 20;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User { String uid, phone, password, nickname, birthday = "", sex = "1", face = "", master = "1"; }
    /** A post, or a topic when topic is set (they share ids, so comments reach both). */
    static class Post {
        String id, uid, label, comment, title, pubpic = "", createtime;
        boolean topic;
        Set<String> likes = new HashSet<>(), dislikes = new HashSet<>(), collects = new HashSet<>();
        List<String[]> comments = new ArrayList<>();   // uid, content, createtime
    }
    static class Quote { String qid, uid, quotation, scene, keyword, first, next; Set<String> collects = new HashSet<>(), used = new HashSet<>(); }
    static class Help { String id, uid, comment, answerUid, answer; }
    static class Part { String name, filename; byte[] body; }
    static class Bad extends RuntimeException { Bad(String m) { super(m); } }

    private final HttpServer server;
    private final Map<String, BiFunction<Map<String, String>, List<Part>, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Quote> quotes = new ArrayList<>();
    private final List<Help> helps = new ArrayList<>();
    private final Map<String, Map<String, String>> bikes = new LinkedHashMap<>(); // bike -> uid -> url
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, Post> opened = new HashMap<>(); // uid -> the post or topic it opened last
    private final Random random = new Random();
    private int nextId = 1;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        topic("本周话题：聊天冷场怎么办", "说说你遇到冷场时是怎么救回来的。");
        topic("第一次约会聊什么", "分享你第一次约会时的开场白。");
        topic("最难忘的一句情话", "那句让你记到现在的话是什么？");
        routes();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port) {
        // Without TCP_NODELAY each reply waits ~40 ms for a delayed ACK (read once per JVM).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        try {
            ApiServer s = new ApiServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code sent last to the number (tests read it here instead of the console). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The fields of the last call to the path (e.g. "Master/apply"), null if none came. */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ApiServer listening on 127.0.0.1:" + s.port());
    }

    private void routes() {
        on("User/cheakPhone", d -> err(byPhone(req(d, "phone")) == null ? 0 : 1));
        on("Sms/send", d -> sendCode(req(d, "phone")));
        on("Sms/forget", d -> byPhone(req(d, "phone")) == null ? err(1) : sendCode(d.get("phone")));
        on("Sms/check", d -> err(req(d, "code").equals(smsCodes.get(req(d, "phone"))) ? 0 : 1));
        on("User/register", d -> {
            String phone = req(d, "phone"), pw = req(d, "password");
            if (byPhone(phone) != null) return err(1);
            User u = new User();
            u.uid = "" + (users.size() + 1);
            u.phone = phone;
            u.password = pw;
            u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            users.put(u.uid, u);
            return err(0);
        });
        on("User/reset", d -> {
            User u = byPhone(req(d, "phone"));
            if (u == null) return err(1);
            u.password = req(d, "password");
            return err(0);
        });
        on("User/login", d -> {
            User u = byPhone(req(d, "phone"));
            return u != null && u.password.equals(req(d, "password")) ? list(userRow(u)) : err(1);
        });
        on("User/info", d -> {
            User u = users.get(req(d, "uid"));
            return u == null ? list() : list(userRow(u));
        });
        on("User/change", d -> {
            User u = user(d);
            u.nickname = req(d, "nickname");
            u.birthday = req(d, "birthday");
            u.sex = req(d, "sex");
            return err(0);
        });
        on("Master/apply", d -> {
            req(d, "charm");
            req(d, "currency");
            User u = user(d);
            if (charm(u.uid) >= 200 && currency(u.uid) >= 100) u.master = "2";
            return err(0);
        });
        on("User/masters", d -> {
            req(d, "uid");
            return users.values().stream().filter(u -> u.master.equals("2"))
                    .map(u -> m("id", u.uid, "nickname", u.nickname, "face", u.face, "comment", "获赞：" + charm(u.uid)))
                    .collect(Collectors.toList());
        });
        on("Pub/index", d -> page(d, p -> true));
        on("Pub/label", d -> {
            String label = req(d, "label");
            return page(d, p -> p.label.equals(label));
        });
        on("Pub/mine", d -> postRows(req(d, "uid"), p -> p.uid.equals(d.get("uid"))));
        on("Collect/index", d -> postRows(req(d, "uid"), p -> p.collects.contains(d.get("uid"))));
        route("Pub/add", (d, files) -> {
            String comment = req(d, "comment"), time = req(d, "createtime"), label = req(d, "label");
            User u = user(d);
            if (!label.matches("[0-6]")) throw new Bad("label must be 0..6");
            Post p = new Post();
            p.id = "" + nextId++;
            p.uid = u.uid;
            p.label = label;
            p.comment = comment;
            p.title = LABELS[Integer.parseInt(label)];
            try {
                p.createtime = "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
            } catch (Exception e) {
                p.createtime = "" + System.currentTimeMillis() / 1000;
            }
            List<String> urls = new ArrayList<>();
            for (Part f : files) {
                String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase() : "jpg";
                String name = (uploads.size() + 1) + "." + ext;
                uploads.put(name, f.body);
                urls.add(HOST + "/uploads/" + name);
            }
            p.pubpic = String.join(",", urls);
            posts.put(p.id, p);
            return err(0);
        });
        on("Like/index", d -> {
            Post p = post(req(d, "aid"));
            String uid = req(d, "uid"), status = req(d, "likestatus");
            if (!status.equals("1") && !status.equals("2")) throw new Bad("likestatus must be 1 or 2");
            boolean added = toggle(status.equals("1") ? p.likes : p.dislikes, uid);
            return m("error", added ? "0" : "1", "likestatus", added ? status : "0");
        });
        on("Collect/toggle", d -> m("collect", toggle(post(req(d, "aid")).collects, req(d, "uid")) ? "1" : "0"));
        on("Collect/reverse", d -> {
            Post p = opened.get(req(d, "uid"));
            if (p == null) throw new Bad("no post or topic opened");
            return m("code", 1, "message", "success", "result", list(m("favorite", toggle(p.collects, d.get("uid")))));
        });
        on("Pub/detail", d -> list(detail(post(req(d, "aid")), req(d, "uid"))));
        on("Topic/detail", d -> list(detail(post(req(d, "t_id")), req(d, "uid"))));
        on("Topic/index", d -> posts.values().stream().filter(p -> p.topic)
                .map(p -> m("id", p.id, "title", p.title, "comment", p.comment, "face", "")).collect(Collectors.toList()));
        on("Comment/add", d -> {
            Post p = post(req(d, "aid"));
            p.comments.add(new String[]{user(d).uid, req(d, "answer"), req(d, "createtime")});
            return err(0);
        });
        on("Label/index", d -> {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < LABELS.length; i++)
                rows.add(m("label", "" + i, "label_name", LABELS[i], "label_face", "", "label_describe", LABEL_DESC[i]));
            return rows;
        });
        on("Quotation/index", d -> quoteRows(req(d, "uid"), q -> true));
        on("Quotation/search", d -> {
            String key = req(d, "key");
            return quoteRows(req(d, "uid"), q -> q.quotation.contains(key) || q.scene.contains(key) || q.keyword.contains(key));
        });
        on("Quotation/add", d -> {
            Quote q = new Quote();
            q.uid = user(d).uid;
            q.quotation = req(d, "quotation");
            q.scene = req(d, "scene");
            q.keyword = req(d, "keyword");
            q.first = req(d, "first");
            q.next = req(d, "next");
            q.qid = "" + (quotes.size() + 1);
            quotes.add(q);
            return err(0);
        });
        on("Quotation/collect", d -> err(toggle(quote(req(d, "qid")).collects, req(d, "uid")) ? 0 : 1));
        on("Quotation/use", d -> err(toggle(quote(req(d, "qid")).used, req(d, "uid")) ? 0 : 1));
        on("Quotation/mine", d -> quoteRows(req(d, "uid"), q -> q.uid.equals(d.get("uid"))));
        on("Quotation/collected", d -> quoteRows(req(d, "uid"), q -> q.collects.contains(d.get("uid"))));
        on("Quotation/used", d -> quoteRows(req(d, "uid"), q -> q.used.contains(d.get("uid"))));
        on("Help/add", d -> {
            Help h = new Help();
            h.uid = user(d).uid;
            h.comment = req(d, "comment");
            h.id = "" + (helps.size() + 1);
            helps.add(h);
            return m("error", "0", "help_id", h.id);
        });
        on("Help/open", d -> helpRows(req(d, "uid"), h -> h.answerUid == null, h -> h.id));
        on("Help/detail", d -> list(m("comment", help(req(d, "help_id")).comment)));
        on("Help/answer", d -> {
            Help h = help(req(d, "help_id"));
            h.answer = req(d, "comment");
            h.answerUid = user(d).uid;
            return err(0);
        });
        on("Help/wait", d -> {
            req(d, "uid");
            Help h = help(req(d, "help_id"));
            if (h.answerUid == null) return list();
            User a = users.get(h.answerUid);
            return list(m("face", a.face, "nickname", a.nickname, "comment2", h.answer, "wav", ""));
        });
        on("Help/asked", d -> helpRows(req(d, "uid"), h -> h.uid.equals(d.get("uid")), h -> h.answerUid == null ? "0" : h.answerUid));
        on("Help/solved", d -> helpRows(req(d, "uid"), h -> d.get("uid").equals(h.answerUid), h -> h.uid));
        on("Bike/save", d -> {
            String uid = user(d).uid, url = req(d, "url");
            bikes.computeIfAbsent(req(d, "bike"), k -> new LinkedHashMap<>()).put(uid, url);
            return err(0);
        });
        on("Bike/same", d -> {
            String uid = req(d, "uid");
            return bikes.getOrDefault(req(d, "bike"), new HashMap<>()).entrySet().stream()
                    .filter(e -> !e.getKey().equals(uid)).map(e -> {
                        User u = users.get(e.getKey());
                        return m("id", u.uid, "nickname", u.nickname, "face", u.face, "comment", u.nickname, "img", "", "listen", "", "wav", "");
                    }).collect(Collectors.toList());
        });
        on("Feedback/add", d -> {
            feedback.add(new String[]{user(d).uid, req(d, "content")});
            return err(0);
        });
    }

    private void on(String path, java.util.function.Function<Map<String, String>, Object> h) {
        route(path, (d, files) -> h.apply(d));
    }

    private void route(String path, BiFunction<Map<String, String>, List<Part>, Object> h) {
        routes.put(path, h);
    }

    private void topic(String title, String comment) {
        Post t = new Post();
        t.id = "" + nextId++;
        t.topic = true;
        t.title = title;
        t.comment = comment;
        t.label = "";
        t.createtime = "" + System.currentTimeMillis() / 1000;
        posts.put(t.id, t);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            int up = path.indexOf("/uploads/"), home = path.indexOf("/home/");
            if (up >= 0 && uploads.containsKey(path.substring(up + 9))) {
                String name = path.substring(up + 9);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                type = ext.equals("jpg") ? "image/jpeg" : "image/" + ext;
                out = uploads.get(name);
            } else if (home >= 0 && routes.containsKey(path.substring(home + 6))) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                List<Part> files = new ArrayList<>();
                Map<String, String> d;
                if (ct != null && ct.startsWith("multipart/form-data")) {
                    String data = null;
                    for (Part p : multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""))) {
                        if (p.filename != null && p.body.length > 0) files.add(p);
                        else if ("data".equals(p.name)) data = new String(p.body, StandardCharsets.UTF_8);
                    }
                    d = json(data);
                } else {
                    String q = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery() : new String(body, StandardCharsets.UTF_8);
                    d = json(form(q).get("data"));
                }
                lastRequests.put(path.substring(home + 6), d);
                out = GSON.toJson(routes.get(path.substring(home + 6)).apply(d, files)).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new Bad("unknown path " + path);
            }
        } catch (Bad e) {
            code = 400;
            type = "text/plain; charset=utf-8";
            out = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The JSON object of the "data" field as strings (none: an empty map). */
    private static Map<String, String> json(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } catch (RuntimeException e) {
            throw new Bad("data is not a JSON object");
        }
        return m;
    }

    /** Splits a multipart/form-data body into its parts. */
    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(head, "name");
            p.filename = attr(head, "filename");
            p.body = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 4, head.indexOf('"', i + key.length() + 4));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- store helpers ----

    private static String req(Map<String, String> d, String key) {
        String v = d.get(key);
        if (v == null) throw new Bad("missing field " + key);
        return v;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> err(int e) {
        return m("error", "" + e);
    }

    private static List<Object> list(Object... rows) {
        return new ArrayList<>(Arrays.asList(rows));
    }

    /** Adds v to s, or removes it when present; true when added. */
    private static boolean toggle(Set<String> s, String v) {
        if (s.remove(v)) return false;
        s.add(v);
        return true;
    }

    private Object sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return err(0);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    /** The user named by the "uid" field; 400 when there is none. */
    private User user(Map<String, String> d) {
        User u = users.get(req(d, "uid"));
        if (u == null) throw new Bad("no such user");
        return u;
    }

    private Post post(String id) {
        Post p = posts.get(id);
        if (p == null) throw new Bad("no such post " + id);
        return p;
    }

    private Quote quote(String qid) {
        return quotes.stream().filter(q -> q.qid.equals(qid)).findFirst().orElseThrow(() -> new Bad("no such quotation " + qid));
    }

    private Help help(String id) {
        return helps.stream().filter(h -> h.id.equals(id)).findFirst().orElseThrow(() -> new Bad("no such help " + id));
    }

    private int charm(String uid) {
        return posts.values().stream().filter(p -> uid.equals(p.uid)).mapToInt(p -> p.likes.size()).sum();
    }

    private int currency(String uid) {
        return (int) quotes.stream().filter(q -> q.uid.equals(uid)).count();
    }

    private Map<String, Object> userRow(User u) {
        return m("p_uid", u.uid, "phone", u.phone, "nickname", u.nickname, "birthday", u.birthday, "sex", u.sex,
                "face", u.face, "charm", "" + charm(u.uid), "currency", "" + currency(u.uid), "master", u.master);
    }

    /** Posts (not topics) matching f, newest first, as rows for the asking uid. */
    private List<Object> postRows(String uid, Predicate<Post> f) {
        return posts.values().stream().filter(p -> !p.topic && f.test(p))
                .sorted(Comparator.comparing((Post p) -> Integer.parseInt(p.id)).reversed())
                .map(p -> postRow(p, uid)).collect(Collectors.toList());
    }

    private List<Object> page(Map<String, String> d, Predicate<Post> f) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req(d, "page")));
        } catch (NumberFormatException e) {
            throw new Bad("page must be a number");
        }
        List<Object> all = postRows(req(d, "uid"), f);
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
    }

    private Map<String, Object> postRow(Post p, String uid) {
        User u = users.get(p.uid);
        return m("id", p.id, "uid", p.uid, "face", u.face, "nickname", u.nickname, "sex", u.sex, "label", p.label,
                "comment", p.comment, "pubpic", p.pubpic, "createtime", p.createtime, "zan", "" + p.likes.size(),
                "answer", "" + p.comments.size(), "dislike", "" + p.dislikes.size(),
                "likestatus", p.likes.contains(uid) ? "1" : p.dislikes.contains(uid) ? "2" : "0",
                "collect", p.collects.contains(uid) ? "1" : "0", "title", p.title);
    }

    private Map<String, Object> detail(Post p, String uid) {
        opened.put(uid, p);
        List<Object> comments = p.comments.stream().map(c -> m("content", c[1], "nickname", users.get(c[0]).nickname,
                "createtime", c[2])).collect(Collectors.toList());
        return m("id", p.id, "title", p.title, "body", p.comment,
                "href", "http://share.example/API/index.php/home/answer/index2?id=" + p.id,
                "favorite", p.collects.contains(uid), "comments", comments);
    }

    /** Quotations matching f, newest first (uid: the asking user, required by the caller). */
    private List<Object> quoteRows(String uid, Predicate<Quote> f) {
        List<Object> rows = new ArrayList<>();
        for (int i = quotes.size() - 1; i >= 0; i--) {
            Quote q = quotes.get(i);
            if (f.test(q)) rows.add(m("qid", q.qid, "quotation", q.quotation, "scene", q.scene, "keyword", q.keyword,
                    "first", q.first, "next", q.next));
        }
        return rows;
    }

    /** Help rows matching f, id chosen by id (uid: the asking user, required by the caller). */
    private List<Object> helpRows(String uid, Predicate<Help> f, java.util.function.Function<Help, String> id) {
        return helps.stream().filter(f).map(h -> m("id", id.apply(h), "comment", h.comment, "img", "", "listen", "", "wav", ""))
                .collect(Collectors.toList());
    }
}
