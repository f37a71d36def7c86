// Stands in for the public profile and video web pages that com.telvitia.android.Helper.AppConData
// fetches for their og:image (profile pages at <base>@<name>/ and <base><name>/, video pages at the
// address the user types). Serves the profiles and videos listed in stubs/server/pages.json on
// 127.0.0.1, their placeholder images under /img/, and 404 for anything else.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageStub {

    public static final String DEFAULT_DATA = "stubs/server/pages.json";

    private final HttpServer server;
    /** Page path without a trailing slash (e.g. "/@mike99", "/mike99", "/@mike99/video/7001") → its entry. */
    private final Map<String, JSONObject> pages = new LinkedHashMap<>();

    private PageStub(int port, JSONObject data) throws IOException, JSONException {
        JSONArray profiles = data.getJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject p = profiles.getJSONObject(i);
            pages.put(key("/@" + p.getString("name")), p);
            pages.put(key("/" + p.getString("name")), p);
        }
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++)
            pages.put(key(videos.getJSONObject(i).getString("path")), videos.getJSONObject(i));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PageStub start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static PageStub start(int port, String dataPath) throws IOException {
        try {
            return new PageStub(port, new JSONObject(Files.readString(Paths.get(dataPath))));
        } catch (JSONException e) {
            throw new IOException("bad page data " + dataPath + ": " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        PageStub stub = start(8788, args.length > 0 ? args[0] : DEFAULT_DATA);
        System.out.println("page stand-in at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Lookup key: the path without its trailing slash, lower case (profile names ignore case). */
    private static String key(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.toLowerCase();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JSONObject page = pages.get(key(path));
            if (!ex.getRequestMethod().equals("GET")) {
                BackendStub.sendText(ex, 405, "method not allowed");
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                BackendStub.send(ex, 200, "image/png", BackendStub.placeholderPng(path));
            } else if (page != null) {
                String img = page.optString("img", "/img/placeholder.png");
                if (img.startsWith("/")) img = baseUrl() + img.substring(1);
                String title = escape(page.optString("title", path));
                String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">\n"
                        + "<title>" + title + "</title>\n"
                        + "<meta property=\"og:title\" content=\"" + title + "\">\n"
                        + "<meta property=\"og:url\" content=\"" + escape(baseUrl() + path.substring(1)) + "\">\n"
                        + "<meta property=\"og:image\" content=\"" + escape(img) + "\">\n"
                        + "</head><body><h1>" + title + "</h1><img src=\"" + escape(img) + "\"></body></html>\n";
                BackendStub.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                BackendStub.sendText(ex, 404, "no such page: " + path);
            }
        } finally {
            ex.close();
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
