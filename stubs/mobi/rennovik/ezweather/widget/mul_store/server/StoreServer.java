// Stand-in for the widget store's server, which is outside this project: pages the catalogue
// (catalogue.json beside this file: name, package, price, image) and serves the images beside it.
package mobi.rennovik.ezweather.widget.mul_store.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * GET /store?page=N (from 0) answers {"items": [...], "has_more": bool}, PAGE_SIZE items a page, each
 * image turned into a url of GET /store/image/NAME. Files are read from DIR, relative to the
 * project's folder.
 */
public class StoreServer {
    static final File DIR = new File("stubs/mobi/rennovik/ezweather/widget/mul_store/server");
    static final int PAGE_SIZE = 3;

    /** Serves on localhost at port (0 picks a free one) until the returned server is stopped. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    byte[] page = page(pageNumber(exchange.getRequestURI().getRawQuery()), host).getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    send(exchange, 200, page);
                } catch (NumberFormatException | JSONException e) {
                    send(exchange, 400, new byte[0]);
                }
            }
        });
        server.createContext("/store/image/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File image = new File(DIR, new File(exchange.getRequestURI().getPath()).getName());
                boolean found = image.getName().endsWith(".png") && image.isFile();
                send(exchange, found ? 200 : 404, found ? Files.readAllBytes(image.toPath()) : new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static int pageNumber(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("page=")) {
                    return Integer.parseInt(pair.substring("page=".length()));
                }
            }
        }
        throw new NumberFormatException("no page");
    }

    private static String page(int number, String host) throws IOException, JSONException {
        JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(new File(DIR, "catalogue.json").toPath()), "UTF-8"));
        JSONArray items = new JSONArray();
        int end = Math.min(catalogue.length(), (number + 1) * PAGE_SIZE);
        for (int i = number * PAGE_SIZE; i < end; i++) {
            JSONObject item = new JSONObject(catalogue.getJSONObject(i).toString());
            item.put("image", "http://" + host + "/store/image/" + item.getString("image"));
            items.put(item);
        }
        return new JSONObject().put("items", items).put("has_more", end < catalogue.length()).toString();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
