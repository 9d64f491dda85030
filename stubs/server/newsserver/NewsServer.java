/*
 * Stand-in for the news server that ServiceFactory calls (http://app.newsportal.example), which
 * can't be reached here. It serves the seven calls of the app's service/ interfaces: the news,
 * agenda and notifications lists of a site (notifications by language too), read from a data
 * file, and register, unregister, update and change_region, kept per device (udid), printed as
 * they change and answered with {"result":"ok"}, or {"result":"error"} when no udid is given.
 * A list that the data file lacks is a 404.
 *
 * Run with nothing but the JDK:  java stubs/server/newsserver/NewsServer.java [port] [data file]
 * The app reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class NewsServer {

    private static final String OK = "{\"result\":\"ok\"}";
    private static final String ERROR = "{\"result\":\"error\"}";

    private final Properties data = new Properties();
    private final Map<String, Map<String, String>> devices = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : "stubs/server/news-data.properties");
        System.out.println("News server on port " + port);
    }

    public static NewsServer start(int port, String dataFile) throws IOException {
        NewsServer news = new NewsServer();
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            news.data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", news::handle);
        server.start();
        return news;
    }

    /** What the server keeps of one device: regid, site, notify_news, notify_other; null if none. */
    public synchronized Map<String, String> device(String udid) {
        return devices.get(udid);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/informations/api_news_hitza.json":
                body = data.getProperty("news." + form.get("site"));
                break;
            case "/agenda.json":
                body = data.getProperty("agenda." + form.get("site"));
                break;
            case "/movnotifications/api_notifications.json":
                body = data.getProperty("notifications." + form.get("site") + "." + form.get("language"));
                break;
            case "/gcm/register.json":
            case "/gcm/update.json":
            case "/movnotifications/change_region.json":
                String udid = form.remove("udid");
                if (udid == null) {
                    body = ERROR;
                    break;
                }
                devices.computeIfAbsent(udid, key -> new TreeMap<>()).putAll(form);
                System.out.println("device " + udid + ": " + devices.get(udid));
                body = OK;
                break;
            case "/gcm/unregister.json":
                devices.remove(form.get("udid"));
                System.out.println("device " + form.get("udid") + ": unregistered");
                body = OK;
                break;
            default:
                body = null;
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
