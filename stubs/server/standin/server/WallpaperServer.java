// Stands in for the app's wallpaper server (it is not the real one), for local runs and tests.
// JDK only. Run from the project root:  java stubs/server/standin/server/WallpaperServer.java [port]
//
// One script, GET /app/app.php?block=..., answers category, images (list or palette), vote and
// download. Every JSON reply is sent as Base64 (standard, no line breaks) of its UTF-8 text,
// which the app's Coder.decode undoes. Placeholder JPEGs are drawn on request.
//
// Data: a tab-separated file (default stubs/server/wallpapers.tsv, or -Dstandin.data=PATH).
// Line 1 is a header; then "id, cat_id, tags, colours (hex without '#', joined by '-'), views"
// lines, and "category, cat_id, name" lines. Blank lines are skipped.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class WallpaperServer {

    static final String SCRIPT_PATH = "/app/app.php";
    static final int PAGE_SIZE = 6;
    static final int PREVIEW_W = 180, PREVIEW_H = 320, MAIN_W = 540, MAIN_H = 960;
    static final Pattern IMAGE_PATH = Pattern.compile("/images/(\\d+)_(preview|main)\\.jpg");
    static final Pattern DISPLAY = Pattern.compile("(\\d+)x(\\d+)");

    static {
        System.setProperty("java.awt.headless", "true");
    }

    record Category(String id, String name) {}

    record Wallpaper(int id, String cat, String tags, List<String> colors, int baseViews) {}

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Wallpaper> wallpapers = new LinkedHashMap<>(); // by id, file order
    private final Map<String, Integer> views = new HashMap<>();              // guarded by this
    private final Map<String, Set<String>> votes = new HashMap<>();          // androidID -> ids, guarded by this
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private WallpaperServer(int port, Path data) throws IOException {
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categories.add(new Category(f[1], f[2]));
            } else {
                Wallpaper w = new Wallpaper(Integer.parseInt(f[0]), f[1], f[2],
                        List.of(f[3].toLowerCase().split("-")), Integer.parseInt(f[4]));
                wallpapers.put(f[0], w);
                views.put(f[0], w.baseViews());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "wallpaper-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static WallpaperServer start(int port) {
        try {
            WallpaperServer server = new WallpaperServer(port,
                    Path.of(System.getProperty("standin.data", "stubs/server/wallpapers.tsv")));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String scriptUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + SCRIPT_PATH;
    }

    /**
     * Closes the socket at once. The same port can be bound again right after: the JDK opens the
     * server socket with SO_REUSEADDR (on Linux and macOS), so lingering connections don't block it.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The raw query strings received on the script, in order of arrival. */
    public List<String> requests() {
        synchronized (requests) {
            return List.copyOf(requests);
        }
    }

    public static void main(String[] args) {
        WallpaperServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper stand-in server: " + server.scriptUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher image = IMAGE_PATH.matcher(path);
        int status;
        try {
            if (path.equals(SCRIPT_PATH)) {
                status = serveScript(ex);
            } else if (image.matches()) {
                status = serveImage(ex, image.group(1), image.group(2).equals("preview"));
            } else {
                status = sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            status = sendText(ex, 500, "error: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    private int serveScript(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(raw == null ? "" : raw);
        Map<String, String> q = parseQuery(raw);
        String block = q.getOrDefault("block", "");
        if (block.equals("category")) {
            return sendJson(ex, categoryJson());
        }
        if (block.equals("images")) {
            return sendJson(ex, q.containsKey("getpalit") ? paletteJson(q) : imagesJson(q, baseUrl(ex)));
        }
        if (!block.equals("vote") && !block.equals("download")) {
            return sendText(ex, 404, "unknown block: " + block);
        }
        Wallpaper w = wallpapers.get(q.getOrDefault("image_id", ""));
        if (w == null) {
            return sendText(ex, 404, "unknown image: " + q.get("image_id"));
        }
        if (block.equals("vote")) {
            return sendJson(ex, voteJson(w, q.getOrDefault("androidID", "")));
        }
        return download(ex, w, q);
    }

    // ---- blocks ----

    private String categoryJson() {
        String cats = categories.stream()
                .map(c -> "{\"name\":" + str(c.name()) + ",\"cat_id\":" + str(c.id())
                        + ",\"count_images\":" + str(String.valueOf(
                        wallpapers.values().stream().filter(w -> w.cat().equals(c.id())).count())) + "}")
                .collect(Collectors.joining(","));
        return "{\"category\":[" + cats + "],"
                + "\"sorts\":[{\"id\":1,\"name\":\"New\"},{\"id\":2,\"name\":\"Popular\"}],"
                + "\"options\":[{\"full_block\":\"0\"}],\"statusCode\":200}";
    }

    /** sort 2: most views first; any other sort: newest (highest id) first. Both tie-break on id. */
    private synchronized String imagesJson(Map<String, String> q, String base) {
        String user = q.getOrDefault("androidID", "");
        Set<String> mine = votes.getOrDefault(user, Set.of());
        Set<String> only = "1".equals(q.get("favorites")) ? mine : null;
        List<Wallpaper> matched = filter(param(q, "cat"), param(q, "color"), param(q, "search"), only);

        Comparator<Wallpaper> newest = Comparator.comparingInt(Wallpaper::id).reversed();
        Comparator<Wallpaper> order = "2".equals(q.get("sort"))
                ? Comparator.<Wallpaper>comparingInt(w -> views.get(key(w))).reversed().thenComparing(newest)
                : newest;
        List<Wallpaper> sorted = new ArrayList<>(matched);
        sorted.sort(order);
        int from = Math.min(Math.max(Integer.parseInt(q.getOrDefault("offset", "0")), 0), sorted.size());
        int to = Math.min(from + PAGE_SIZE, sorted.size());

        String images = sorted.subList(from, to).stream()
                .map(w -> "{\"id\":" + str(key(w))
                        + ",\"preview\":" + str(base + "/images/" + w.id() + "_preview.jpg")
                        + ",\"main\":" + str(base + "/images/" + w.id() + "_main.jpg")
                        + ",\"views\":" + str(String.valueOf(views.get(key(w))))
                        + ",\"tags\":" + str(w.tags())
                        + ",\"voted\":" + (mine.contains(key(w)) ? 1 : 0) + "}")
                .collect(Collectors.joining(","));
        return "{\"images\":[" + images + "],\"palitra\":" + palette(matched) + "}";
    }

    /** Colours occurring in the images (within cat) that have all colours of getpalit. */
    private String paletteJson(Map<String, String> q) {
        return "{\"palitra\":" + palette(filter(param(q, "cat"), param(q, "getpalit"), null, null)) + "}";
    }

    /** Toggles this user's vote: added -> seccuress 1 and views +1; removed -> 0 and views -1. */
    private synchronized String voteJson(Wallpaper w, String user) {
        Set<String> mine = votes.computeIfAbsent(user, k -> new HashSet<>());
        boolean added = mine.add(key(w));
        if (!added) mine.remove(key(w));
        views.merge(key(w), added ? 1 : -1, Integer::sum);
        return "{\"vote\":[{\"seccuress\":" + (added ? 1 : 0)
                + ",\"message\":" + str(added ? "liked" : "unliked") + "}]}";
    }

    /**
     * The JPEG for display=WxH (540x960 when absent or malformed). With auto_crop=true it is
     * exactly WxH, cropped to the screen; without it the image is 2W x H, a wide uncropped
     * picture as for a wallpaper that scrolls across home screens. quality 0/1/2 gives JPEG
     * quality 0.5/0.75/0.92; absent or other values give 0.92.
     */
    private int download(HttpExchange ex, Wallpaper w, Map<String, String> q) throws IOException {
        Matcher m = DISPLAY.matcher(q.getOrDefault("display", ""));
        int width = m.matches() ? Integer.parseInt(m.group(1)) : MAIN_W;
        int height = m.matches() ? Integer.parseInt(m.group(2)) : MAIN_H;
        if (!"true".equals(q.get("auto_crop"))) width *= 2;
        float quality = switch (q.getOrDefault("quality", "")) {
            case "0" -> 0.5f;
            case "1" -> 0.75f;
            default -> 0.92f;
        };
        ex.getResponseHeaders().set("Content-Disposition",
                "attachment; filename=" + w.id() + ".jpg; full_block=0");
        return send(ex, 200, "image/jpeg", jpeg(w, width, height, quality));
    }

    private int serveImage(HttpExchange ex, String id, boolean preview) throws IOException {
        Wallpaper w = wallpapers.get(id);
        if (w == null) {
            return sendText(ex, 404, "unknown image: " + id);
        }
        return send(ex, 200, "image/jpeg",
                jpeg(w, preview ? PREVIEW_W : MAIN_W, preview ? PREVIEW_H : MAIN_H, 0.92f));
    }

    // ---- helpers ----

    /** cats: comma-separated ids or null; colors: dash-separated, all required; only: allowed ids or null. */
    private List<Wallpaper> filter(String cats, String colors, String search, Set<String> only) {
        List<String> catList = cats == null ? null : Arrays.asList(cats.split(","));
        List<String> colorList = colors == null ? List.of()
                : Arrays.stream(colors.toLowerCase().split("-")).filter(s -> !s.isEmpty()).toList();
        String needle = search == null ? null : search.toLowerCase();
        return wallpapers.values().stream()
                .filter(w -> catList == null || catList.contains(w.cat()))
                .filter(w -> w.colors().containsAll(colorList))
                .filter(w -> only == null || only.contains(key(w)))
                .filter(w -> needle == null || w.tags().toLowerCase().contains(needle)
                        || categoryText(w).contains(needle))
                .toList();
    }

    private String categoryText(Wallpaper w) {
        return categories.stream().filter(c -> c.id().equals(w.cat()))
                .map(c -> (c.id() + " " + c.name()).toLowerCase()).findFirst().orElse(w.cat());
    }

    private static String palette(List<Wallpaper> images) {
        Set<String> colors = new LinkedHashSet<>();
        images.forEach(w -> colors.addAll(w.colors()));
        return colors.stream().map(WallpaperServer::str).collect(Collectors.joining(",", "[", "]"));
    }

    private static byte[] jpeg(Wallpaper w, int width, int height, float quality) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(w.colors().get(0), 16)));
        g.fillRect(0, 0, width, height);
        if (w.colors().size() > 1) { // a band in the second colour over the bottom third
            g.setColor(new Color(Integer.parseInt(w.colors().get(1), 16)));
            g.fillRect(0, height * 2 / 3, width, height - height * 2 / 3);
        }
        g.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    private static String key(Wallpaper w) {
        return String.valueOf(w.id());
    }

    /** A parameter value, or null when it is missing, empty or the literal "null" the app may send. */
    private static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Base of the image URLs: the host the client used (so 10.0.2.2 works from an emulator). */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
    }

    /** A JSON string literal; non-ASCII is \\u-escaped. */
    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static int sendJson(HttpExchange ex, String json) throws IOException {
        String body = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.US_ASCII));
    }

    private static int sendText(HttpExchange ex, int status, String text) throws IOException {
        return send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        return status;
    }
}
