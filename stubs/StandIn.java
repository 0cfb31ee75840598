/*
 * StandIn: a stand-in for the marina's web API, its image hosts and its two
 * network webcams, for development and tests. JDK 17 only, no libraries.
 *
 *   java stubs/StandIn.java <port>      (0 = any free port)
 *
 * The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so it
 * routes on the request URL's path only, whatever the host. Data comes from
 * stubs/data/<table>.tsv (override with -Dstand-in.data=DIR).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIn {

    static final List<String> TABLES = List.of("puerto", "tipocomercio", "comercio", "noticia",
            "promocion", "evento", "enlace", "menu", "producto", "imagen", "video");

    /** One data file: column names and rows (an empty cell is an empty string, as the database gives). */
    record Table(List<String> columns, List<Map<String, String>> rows) {}

    static final Map<String, Table> tables = new HashMap<>();
    static final Set<String> cellValues = new HashSet<>();   // names that images exist for

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        loadData(dataDir());

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", StandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    static Path dataDir() {
        String p = System.getProperty("stand-in.data");
        if (p != null) return Path.of(p);
        Path d = Path.of("stubs", "data");
        return Files.isDirectory(d) ? d : Path.of("data");
    }

    static void loadData(Path dir) throws IOException {
        for (String name : TABLES) {
            List<String> lines = Files.readAllLines(dir.resolve(name + ".tsv"), StandardCharsets.UTF_8);
            List<String> cols = List.of(lines.get(0).split("\t", -1));
            List<Map<String, String>> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                if (line.isBlank()) continue;
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.size() && i < cells.length; i++) {
                    row.put(cols.get(i), cells[i]);
                    if (!cells[i].isEmpty()) cellValues.add(cells[i]);
                }
                rows.add(row);
            }
            tables.put(name, new Table(cols, rows));
        }
    }

    // ---- routing ----

    static final Pattern API = Pattern.compile("/api/([A-Za-z0-9_]+)\\.php");
    static final Pattern IMAGE = Pattern.compile("/contents/(cache/image|icon|cache/logo)/([^/]+)");

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "";
            Matcher m;
            if ((m = API.matcher(path)).matches() && ex.getRequestMethod().equals("POST")) {
                api(ex, m.group(1));
            } else if ((m = IMAGE.matcher(path)).matches() && cellValues.contains(m.group(2))) {
                image(ex, m.group(1), m.group(2));
            } else if (path.equals("/axis-cgi/mjpg/video.cgi")) {
                webcam(ex);
            } else {
                notFound(ex);
            }
        } catch (IOException e) {
            // client went away; nothing to do
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- API ----

    static void api(HttpExchange ex, String table) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String[]> fields = parseForm(ex.getRequestURI().getRawQuery());
        fields.addAll(parseForm(body));
        Map<String, String> p = new HashMap<>();
        for (String[] f : fields) p.putIfAbsent(f[0], f[1]);

        String json = table.equals("contacto") ? contact(p, fields) : select(table, p);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static final String FAIL = "{\"success\":false}";

    static String select(String name, Map<String, String> p) {
        Table t = tables.get(name);
        String action = p.getOrDefault("action", "");
        if (t == null) return FAIL;
        if (action.equals("selectByIdPuerto")) {
            if (!name.equals("puerto")) return FAIL;
            Map<String, String> row = port(p.get("idpuerto"));
            return row == null ? FAIL : "{\"success\":true,\"data\":" + object(row) + "}";
        }
        String column = switch (action) {
            case "selectByPuerto" -> "idpuerto";
            case "selectByTipocomercio" -> "idtipocomercio";
            case "selectByComercio" -> "idcomercio";
            default -> null;
        };
        if (column == null || !t.columns().contains(column)) return FAIL;
        String id = p.get(column);
        if (column.equals("idpuerto") && port(id) == null) return FAIL;
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (Map<String, String> row : t.rows())
            if (id != null && id.equals(row.get(column))) data.add(object(row));
        return "{\"success\":true,\"data\":" + data + "}";
    }

    static Map<String, String> port(String id) {
        for (Map<String, String> row : tables.get("puerto").rows())
            if (id != null && id.equals(row.get("idpuerto"))) return row;
        return null;
    }

    /** Records a contact message as one stdout line. */
    static String contact(Map<String, String> p, List<String[]> fields) {
        if (!"sendContact".equals(p.get("action")) || port(p.get("idpuerto")) == null) return FAIL;
        StringBuilder line = new StringBuilder("contact tipocontacto=").append(p.getOrDefault("tipocontacto", ""));
        for (String[] f : fields)
            if (!f[0].equals("action") && !f[0].equals("tipocontacto")) line.append(' ').append(f[0]).append('=').append(f[1]);
        synchronized (System.out) {
            System.out.println(line);
            System.out.flush();
        }
        return "{\"success\":true}";
    }

    static List<String[]> parseForm(String s) {
        List<String[]> out = new ArrayList<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.add(new String[] {decode(k), decode(v)});
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);   // handles both + and %20
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** JSON object of strings; non-ASCII escaped as \\uXXXX like PHP's json_encode. */
    static String object(Map<String, String> row) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        row.forEach((k, v) -> j.add(quote(k) + ":" + quote(v)));
        return j.toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '/' -> b.append("\\/");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> {
                    if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
            }
        }
        return b.append('"').toString();
    }

    // ---- images ----

    static void image(HttpExchange ex, String kind, String name) throws IOException {
        int w = 320, h = 240;
        if (kind.equals("icon")) { w = 64; h = 64; }
        if (kind.equals("cache/logo")) { w = 128; h = 96; }
        String lower = name.toLowerCase(Locale.ROOT);
        boolean png = lower.endsWith(".png");
        if (!png && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) { notFound(ex); return; }
        int hc = name.hashCode();
        Color bg = new Color(40 + (hc & 0x5f), 40 + ((hc >> 8) & 0x5f), 40 + ((hc >> 16) & 0x5f));
        byte[] bytes = picture(w, h, bg, name, true, png ? "png" : "jpg");
        send(ex, 200, png ? "image/png" : "image/jpeg", bytes);
    }

    /** Draws text in white on a plain background; fit=true shrinks the text to the width. */
    static byte[] picture(int w, int h, Color bg, String text, boolean fit, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            int size = fit ? Math.max(8, h / 6) : 12;
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
            while (fit && size > 6 && g.getFontMetrics().stringWidth(text) > w - 4)
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
            int x = fit ? Math.max(2, (w - g.getFontMetrics().stringWidth(text)) / 2) : 4;
            int y = fit ? (h + g.getFontMetrics().getAscent()) / 2 : 4 + g.getFontMetrics().getAscent();
            g.drawString(text, x, y);
        } catch (Throwable e) {
            // no fonts available: the plain background still makes a valid image
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    // ---- webcams ----

    static final Pattern RESOLUTION = Pattern.compile("(?:^|&)resolution=(\\d+)x(\\d+)");

    static void webcam(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        int cam = ex.getRequestURI().getPort();
        if (cam < 0 && host != null && host.matches(".*:\\d+")) cam = Integer.parseInt(host.replaceAll(".*:", ""));
        Color bg = cam == 83 ? new Color(30, 80, 200) : cam == 82 ? new Color(30, 160, 60) : null;
        if (bg == null) { notFound(ex); return; }

        int w = 320, h = 240;
        String query = ex.getRequestURI().getRawQuery();
        Matcher m = RESOLUTION.matcher(query == null ? "" : query);
        if (m.find()) {
            w = Math.max(16, Math.min(1920, Integer.parseInt(m.group(1))));
            h = Math.max(16, Math.min(1080, Integer.parseInt(m.group(2))));
        }
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        int n = 1;
        try {
            for (; ; n++) {
                byte[] jpeg = picture(w, h, bg, "Cam " + cam + " #" + n, false, "jpg");
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // the client closed the stream
            synchronized (System.out) {
                System.out.println("webcam " + cam + " stream closed after " + (n - 1) + " frames");
            }
        }
    }
}
