// Stand-in for the app's API and media server: answers the ApiService calls from apiserver/data.json,
// keeps what is posted in memory, and serves tiny ffmpeg-made media (Range supported).
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ApiServer {
    public static volatile int chunkDelayMs;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] mp4, mp3, png;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "apiserver");
        t.setDaemon(true);
        return t;
    });
    private JsonObject db;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private final Map<String, List<Map<String, String>>> favs = new HashMap<>();

    private ApiServer(HttpServer http) {
        this.http = http;
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
            s.db = JsonParser.parseString(read(ApiServer.class.getResourceAsStream("/apiserver/data.json")).replace("$HOST", s.url())).getAsJsonObject();
            for (JsonElement e : s.db.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                v.addProperty("pic", "");
                v.addProperty("channel_name", s.find("channels", "id", str(v, "channel_id")).get("channel_name").getAsString());
                s.videos.add(v);
            }
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Map<String, String>> posted(String path) {
        return new ArrayList<>(posts.getOrDefault(path, Collections.emptyList()));
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("API server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) {
                p.putAll(parse(read(ex.getRequestBody())));
            }
            if (!path.startsWith("/api/")) {
                media(ex, path, p);
                return;
            }
            Map<String, Object> res = new LinkedHashMap<>();
            synchronized (this) {
                if (post) {
                    posts.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
                }
                try {
                    Object data = api(path, p);
                    res.put("code", 0);
                    res.put("msg", "ok");
                    res.put("data", data);
                } catch (IllegalArgumentException e) {
                    res.put("code", 1);
                    res.put("msg", e.getMessage());
                }
            }
            byte[] b = GSON.toJson(res).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } catch (IOException | InterruptedException e) {
            // client went away (e.g. a paused download)
        } finally {
            ex.close();
        }
    }

    private Object api(String path, Map<String, String> p) {
        String user = p.getOrDefault("user_id", "");
        List<String> subs = new ArrayList<>();
        if (db.getAsJsonObject("subs").has(user)) {
            db.getAsJsonObject("subs").getAsJsonArray(user).forEach(e -> subs.add(e.getAsString()));
        }
        switch (path) {
            case "/api/download_info":
                need(p, "video_id", "format_id");
                video(p.get("video_id"));
                return map("url", url() + "/stream_2.php?video_id=" + p.get("video_id") + "&format_id=" + p.get("format_id") + "&down=1");
            case "/api/video_info":
            case "/api/watch":
                need(p, "video_id");
                return map();
            case "/api/is_collect":
                need(p, "video_id");
                return map("is_fav", fav(user, p.get("video_id"), false) ? "1" : "0");
            case "/api/favorite/add":
                need(p, "user_id", "video_id");
                fav(user, p.get("video_id"), true);
                favs.get(user).add(0, map("video_id", p.get("video_id"), "title", p.getOrDefault("title", ""), "length", p.getOrDefault("length", ""),
                        "pic", "", "channel_id", p.getOrDefault("channel_id", ""), "channel_name", p.getOrDefault("channel_name", "")));
                return map();
            case "/api/favorite/remove":
                need(p, "user_id", "video_id");
                fav(user, p.get("video_id"), true);
                return map();
            case "/api/favorite/list": {
                need(p, "user_id", "page", "size");
                List<Map<String, String>> l = favs.getOrDefault(user, Collections.emptyList());
                int size = num(p, "size"), from = Math.min(l.size(), Math.max(0, num(p, "page") - 1) * size);
                return map("list", new ArrayList<>(l.subList(from, Math.min(l.size(), from + size))));
            }
            case "/api/channel": {
                JsonObject c = find("channels", "id", need(p, "channel_id"));
                return list(c, pick(v -> str(v, "channel_id").equals(str(c, "id")), false), 1, 1000);
            }
            case "/api/formats": {
                JsonObject v = video(need(p, "video_id"));
                List<Object> fl = new ArrayList<>();
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject("formats").entrySet()) {
                    fl.add(map("format_id", e.getKey(), "format_note", e.getKey().equals("18") ? "360p" : e.getKey().equals("22") ? "720p" : "1080p",
                            "file_size", e.getValue().getAsString()));
                }
                Map<String, Object> r = map("video_id", str(v, "id"), "title", str(v, "title"), "pic", "", "duration", Integer.parseInt(str(v, "length")),
                        "channel_id", str(v, "channel_id"), "channel_name", str(v, "channel_name"));
                r.put("video_list", fl);
                return r;
            }
            case "/api/category": {
                String cat = need(p, "category");
                List<Object> l = pick(v -> str(v, "category").equals(cat), false);
                if (l.isEmpty()) {
                    throw new IllegalArgumentException("unknown category " + cat);
                }
                return list(null, l, page(p), 10);
            }
            case "/api/search": {
                String kw = need(p, "keyword").toLowerCase(Locale.ROOT);
                return list(null, pick(v -> str(v, "title").toLowerCase(Locale.ROOT).contains(kw), false), page(p), 10);
            }
            case "/api/related": {
                JsonObject o = video(need(p, "video_id"));
                return list(null, pick(v -> v != o && str(v, "category").equals(str(o, "category")), false), 1, 1000);
            }
            case "/api/hosts":
                return map("list", db.getAsJsonArray("hosts"));
            case "/api/sub/list":
            case "/api/sub/new": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("channels")) {
                    JsonObject c = e.getAsJsonObject();
                    if (subs.contains(str(c, "id")) == path.endsWith("list")) {
                        l.add(map("channel_id", str(c, "id"), "channel_name", str(c, "channel_name"), "pic", ""));
                    }
                }
                return map("list", l);
            }
            case "/api/more":
                return map("list", pick(v -> true, true));
            case "/api/sub/videos":
                return map("list", pick(v -> subs.contains(str(v, "channel_id")), true));
            case "/api/chat/list": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("messages")) {
                    if (user.isEmpty() || user.equals(str(e.getAsJsonObject(), "senderId")) || user.equals(str(e.getAsJsonObject(), "targetId"))) {
                        l.add(e);
                    }
                }
                return map("list", l);
            }
            case "/api/chat/send": {
                need(p, "user_id", "uuid", "text");
                JsonObject m = GSON.toJsonTree(map("uuid", p.get("uuid"), "senderId", user, "targetId", user.equals("u1") ? "u2" : "u1",
                        "avatar", "", "type", "TEXT", "sendStatus", "SENT", "sentTime", System.currentTimeMillis(), "body", map("message", p.get("text")))).getAsJsonObject();
                db.getAsJsonArray("messages").add(m);
                return map();
            }
            case "/api/user":
                return find("users", "user_id", need(p, "user_id"));
            default:
                throw new IllegalArgumentException("unknown api " + path);
        }
    }

    /** Whether user's favourites hold videoId; removes it when remove is set. */
    private boolean fav(String user, String videoId, boolean remove) {
        List<Map<String, String>> l = favs.computeIfAbsent(user, k -> new ArrayList<>());
        Predicate<Map<String, String>> same = m -> videoId.equals(m.get("video_id"));
        return remove ? l.removeIf(same) : l.stream().anyMatch(same);
    }

    /** Videos matching f, as YouMoreListItemBean/YouListItemBean rows (more) or YouSearchListItemBean rows. */
    private List<Object> pick(Predicate<JsonObject> f, boolean more) {
        List<Object> l = new ArrayList<>();
        for (JsonObject v : videos) {
            if (f.test(v)) {
                l.add(map(more ? "video_id" : "id", str(v, "id"), "title", str(v, "title"), "length", str(v, "length"), "pic", "",
                        "channel_id", str(v, "channel_id"), "channel_name", str(v, "channel_name")));
            }
        }
        return l;
    }

    /** A YouChannelListBean holding the given page (from 1) of rows. */
    private Map<String, Object> list(JsonObject channel, List<Object> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), from + size);
        boolean end = to >= rows.size();
        Map<String, Object> r = map("channel_info", channel, "video_list", new ArrayList<>(rows.subList(from, to)));
        r.put("params", end ? "" : String.valueOf(page + 1));
        r.put("is_end", end ? "1" : "0");
        return r;
    }

    private int page(Map<String, String> p) {
        String s = p.getOrDefault("params", "");
        return s.isEmpty() ? 1 : Math.max(1, num(p, "params"));
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos) {
            if (str(v, "id").equals(id)) {
                return v;
            }
        }
        throw new IllegalArgumentException("unknown video_id " + id);
    }

    private JsonObject find(String table, String key, String id) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (id.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("unknown " + key + " " + id);
    }

    private static String need(Map<String, String> p, String... names) {
        for (String n : names) {
            if (p.getOrDefault(n, "").isEmpty()) {
                throw new IllegalArgumentException("missing param " + n);
            }
        }
        return p.get(names[0]);
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad param " + name);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], (V) kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> parse(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void media(HttpExchange ex, String path, Map<String, String> p) throws IOException, InterruptedException {
        boolean stream = path.equals("/stream.php") || path.equals("/stream_2.php");
        boolean known = videos.stream().anyMatch(v -> str(v, "id").equals(p.get("video_id")));
        boolean img = path.startsWith("/img/");
        if (!img && (!known || !(stream || path.equals("/you_host/frame") || path.equals("/you_host/audio")))) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        makeMedia();
        boolean audio = path.equals("/you_host/audio") || stream && "140".equals(p.get("format_id"));
        byte[] data = img ? png : audio ? mp3 : mp4;
        int len = data.length, a = 0, b = len - 1, code = 200;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", img ? "image/png" : audio ? "audio/mpeg" : "video/mp4");
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            a = Integer.parseInt(r[0]);
            b = r[1].isEmpty() ? b : Math.min(b, Integer.parseInt(r[1]));
            if (a > b) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + a + "-" + b + "/" + len);
        }
        ex.sendResponseHeaders(code, b - a + 1);
        OutputStream out = ex.getResponseBody();
        for (int off = a; off <= b; ) {
            int delay = chunkDelayMs, n = delay > 0 ? Math.min(4096, b + 1 - off) : b + 1 - off;
            out.write(data, off, n);
            off += n;
            if (delay > 0 && off <= b) {
                out.flush();
                Thread.sleep(delay);
            }
        }
    }

    private static synchronized void makeMedia() throws IOException, InterruptedException {
        if (mp4 != null) {
            return;
        }
        File dir = Files.createTempDirectory("apiserver").toFile(), v = new File(dir, "v.mp4"), s = new File(dir, "a.mp3"), i = new File(dir, "t.png");
        String[] in = {"-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", "-an", "-pix_fmt", "yuv420p", "-movflags", "+faststart", "-g", "1", "-c:v"};
        if (ffmpeg(in, "libx264", v.getPath()) != 0) {
            ffmpeg(in, "mpeg4", v.getPath());
        }
        ffmpeg(new String[]{"-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a"}, "libmp3lame", s.getPath());
        ffmpeg(new String[]{"-f", "lavfi", "-i", "color=c=teal:s=64x64", "-frames:v"}, "1", i.getPath());
        png = Files.readAllBytes(i.toPath());
        i.delete();
        mp3 = Files.readAllBytes(s.toPath());
        mp4 = Files.readAllBytes(v.toPath());
        v.delete();
        s.delete();
        dir.delete();
    }

    private static int ffmpeg(String[] args, String... more) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.addAll(Arrays.asList(more));
        return new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }
}
