// Stands in for the app's own backend (the 7 calls of com.telvitia.android.AppReq.AppReqInt):
// a small working server on 127.0.0.1 that keeps devices, balances, orders, notice clicks and paid
// purchases in memory and answers in the app's encrypted protocol (SecHelp + SecHelpClass).
// Its configuration comes from stubs/server/backend.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvitia.android.Helper.SecHelpClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendStub {

    public static final String DEFAULT_CONFIG = "stubs/server/backend.json";
    /** Keys of the data file that are the server's own and not part of the getDvcInfo reply. */
    private static final Set<String> OWN_KEYS = Set.of("start_l_cons", "start_f_cons", "share_reward",
            "user_code_prefix", "packs", "notice");
    private static final String FIELD_SEP = "|.'.|", VALUE_SEP = "|41:14|";

    /** What the server keeps for one device. */
    private static class Device {
        String userCode;
        int lCons, fCons;
        boolean shareClaimed, premium;
        final List<JSONObject> orders = new ArrayList<>();
    }

    private final HttpServer server;
    private final JSONObject config;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<String> noticeClicks = new ArrayList<>();
    private final Set<String> paid = new HashSet<>(), credited = new HashSet<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private int userCounter = 1000, orderCounter = 5000;

    private BackendStub(int port, JSONObject config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        return start(port, DEFAULT_CONFIG);
    }

    public static BackendStub start(int port, String configPath) throws IOException {
        try {
            return new BackendStub(port, new JSONObject(Files.readString(Paths.get(configPath))));
        } catch (JSONException e) {
            throw new IOException("bad config " + configPath + ": " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = start(8787, args.length > 0 ? args[0] : DEFAULT_CONFIG);
        System.out.println("backend stand-in at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- accessors for tests ----

    /** The live configuration: changes apply to the following requests. */
    public JSONObject config() {
        return config;
    }

    /** Marks a purchase paid, so the next sendPurUsrByG for it credits its pack once. */
    public synchronized void markPaid(String transactionId) {
        paid.add(transactionId);
    }

    public synchronized List<String> noticeClicks() {
        return new ArrayList<>(noticeClicks);
    }

    /** The device's l_cons balance, or -1 for an unknown device. */
    public synchronized int balance(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? -1 : d.lCons;
    }

    /** The device's orders, newest first (copies). */
    public synchronized List<JSONObject> orders(String deviceId) {
        List<JSONObject> out = new ArrayList<>();
        Device d = devices.get(deviceId);
        if (d != null) for (JSONObject o : d.orders) out.add(copy(o));
        Collections.reverse(out);
        return out;
    }

    /** Changes the status of a recorded order, as the backend's order processing would. */
    public synchronized void setOrderStatus(String orderId, String status) throws JSONException {
        for (Device d : devices.values())
            for (JSONObject o : d.orders)
                if (o.getString("order_id").equals(orderId)) o.put("status", status);
    }

    /** Every decoded request so far, oldest first: its fields plus "_call" (the method name). */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** The fields of the last request to the given call, or null. */
    public synchronized Map<String, String> lastRequest(String call) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (call.equals(requests.get(i).get("_call"))) return requests.get(i);
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.matches("/img/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", placeholderPng(path));
            } else if (method.equals("GET") && path.matches("/info/\\w+")) {
                String topic = path.substring(6);
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>Telvitia " + topic + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.matches("/\\w+")) {
                String call = path.substring(1);
                Map<String, String> fields = decodeBody(ex);
                if (fields == null) {
                    sendText(ex, 400, "undecryptable body");
                    return;
                }
                JSONObject reply;
                synchronized (this) {
                    fields.put("_call", call);
                    reply = answer(call, fields);
                    if (reply != null) requests.add(Collections.unmodifiableMap(fields));
                }
                if (reply == null) sendText(ex, 404, "unknown call " + call);
                else send(ex, 200, "text/plain; charset=utf-8",
                        SecHelpClass.bytesToHex(new SecHelpClass().encrypt(reply.toString())).getBytes(StandardCharsets.US_ASCII));
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (Exception e) {
            try {
                sendText(ex, 500, "server error: " + e);
            } catch (IOException ignored) { // the reply had already started
            }
        } finally {
            ex.close();
        }
    }

    /** The form field "data", decrypted and split into its fields; null when that fails. */
    private static Map<String, String> decodeBody(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String hex = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data"))
                hex = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        if (hex == null || hex.isBlank()) return null;
        String text;
        try {
            text = new String(new SecHelpClass().decrypt(hex), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : text.split(Pattern.quote(FIELD_SEP), -1)) {
            int sep = part.indexOf(VALUE_SEP);
            if (sep >= 0) fields.put(part.substring(0, sep), part.substring(sep + VALUE_SEP.length()));
        }
        return fields.containsKey("request_time") ? fields : null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- the calls ----

    private JSONObject answer(String call, Map<String, String> f) throws JSONException {
        switch (call) {
            case "getDvcInfo": return getDvcInfo(f);
            case "sendOrderReq": return sendOrderReq(f);
            case "getOrderList": return getOrderList(f);
            case "getUserInfo": return getUserInfo(f);
            case "shareEarn": return shareEarn(f);
            case "sendPurUsrByG": return sendPurUsrByG(f);
            case "storeNotiData": return storeNotiData(f);
            default: return null;
        }
    }

    private JSONObject getDvcInfo(Map<String, String> f) throws JSONException {
        String id = f.getOrDefault("device_id", "");
        if (id.isEmpty()) return fail("Device id is missing");
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            d.userCode = config.optString("user_code_prefix", "TV") + (++userCounter);
            d.lCons = config.optInt("start_l_cons");
            d.fCons = config.optInt("start_f_cons");
            devices.put(id, d);
        }
        JSONObject data = new JSONObject();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!OWN_KEYS.contains(key)) data.put(key, copyValue(config.get(key)));
        }
        JSONObject bnr = copy(config.getJSONObject("packs"));
        bnr.put("bnr", copy(config.getJSONObject("notice")));
        data.put("cons_bnr", bnr);
        data.put("l_cons", d.lCons).put("f_cons", d.fCons).put("u_id", d.userCode);
        data.put("is_prem", d.premium ? 1 : config.optInt("is_prem"));
        return ok(absolutize(data));
    }

    private JSONObject sendOrderReq(Map<String, String> f) throws JSONException {
        Device d = devices.get(f.getOrDefault("device_id", ""));
        if (d == null) return fail("Unknown device, please restart the app");
        String mode = f.getOrDefault("service_type", ""), orType = f.getOrDefault("or_type", "");
        String qty = f.getOrDefault("quantity", ""), link = f.getOrDefault("or_url", "");
        JSONArray services = config.getJSONObject("prem_srcvs").optJSONArray(mode);
        if (services == null) return fail("Unknown service: " + mode);
        if (link.isBlank()) return fail("The order has no link");
        JSONObject service = null, slab = null;
        for (int pass = 0; pass < 2 && slab == null; pass++) { // first the matching or_type, then any
            for (int i = 0; i < services.length() && slab == null; i++) {
                JSONObject s = services.getJSONObject(i);
                if (pass == 0 && !s.optString("or_type").equals(orType)) continue;
                JSONArray slabs = s.getJSONArray("slabs");
                for (int j = 0; j < slabs.length(); j++)
                    if (slabs.getJSONObject(j).optString("q").equals(qty)) {
                        service = s;
                        slab = slabs.getJSONObject(j);
                        break;
                    }
            }
        }
        if (slab == null) return fail("No package of " + qty + " for this service");
        int cost = Integer.parseInt(slab.getString("cr"));
        if (d.lCons < cost)
            return fail("Not enough credits: this package costs " + cost + ", you have " + d.lCons)
                    .put("no_balance", true);
        d.lCons -= cost;
        String pack = qty + " " + service.optString("suff", service.optString("name"));
        JSONObject order = new JSONObject().put("order_id", "OR" + (++orderCounter)).put("pack", pack)
                .put("link", link).put("time", System.currentTimeMillis()).put("status", "pending");
        d.orders.add(order);
        return ok(new JSONObject().put("l_cons", d.lCons).put("order_id", order.getString("order_id"))
                .put("message", "Order placed: " + pack + " for " + cost + " credits"));
    }

    private JSONObject getOrderList(Map<String, String> f) throws JSONException {
        Device d = devices.get(f.getOrDefault("device_id", ""));
        if (d == null || d.orders.isEmpty()) return fail("No orders yet");
        JSONArray list = new JSONArray();
        for (int i = d.orders.size() - 1; i >= 0; i--) list.put(copy(d.orders.get(i)));
        return ok(list);
    }

    private JSONObject getUserInfo(Map<String, String> f) throws JSONException {
        Device d = devices.get(f.getOrDefault("device_id", ""));
        if (d == null) return fail("Unknown device, please restart the app");
        return ok(new JSONObject().put("l_cons", d.lCons).put("f_cons", d.fCons));
    }

    private JSONObject shareEarn(Map<String, String> f) throws JSONException {
        Device d = devices.get(f.getOrDefault("device_id", ""));
        if (d == null) return fail("Unknown device, please restart the app");
        if (d.shareClaimed) return fail("Share reward already claimed");
        int reward = config.optInt("share_reward");
        d.shareClaimed = true;
        d.lCons += reward;
        return ok(reward + " credits added for sharing");
    }

    private JSONObject sendPurUsrByG(Map<String, String> f) throws JSONException {
        Device d = devices.get(f.getOrDefault("device_id", ""));
        if (d == null) return fail("Unknown device, please restart the app");
        String tid = f.getOrDefault("transaction_id", "");
        JSONObject pack = findPack(tid);
        if (pack == null) return fail("Unknown product: " + tid);
        if (!paid.contains(tid))
            return fail(credited.contains(tid) ? "This purchase was already credited" : "Payment not verified");
        paid.remove(tid);
        credited.add(tid);
        int coins = Integer.parseInt(pack.getString("coins"));
        if (pack.optString("type").equals("f_cre")) d.fCons += coins;
        else d.lCons += coins;
        d.premium = true;
        return ok(new JSONObject().put("l_cons", d.lCons).put("f_cons", d.fCons));
    }

    private JSONObject findPack(String tid) throws JSONException {
        JSONObject packs = config.getJSONObject("packs");
        for (String key : new String[]{"p0", "p1", "p2"}) {
            JSONArray list = packs.optJSONArray(key);
            for (int i = 0; list != null && i < list.length(); i++)
                if (list.getJSONObject(i).optString("transaction_id").equals(tid)) return list.getJSONObject(i);
        }
        for (String key : new String[]{"lucky", "onetime"}) {
            JSONObject one = packs.optJSONObject(key);
            if (one != null && one.optString("transaction_id").equals(tid)) return one;
        }
        return null;
    }

    private JSONObject storeNotiData(Map<String, String> f) throws JSONException {
        String id = f.getOrDefault("id", "");
        if (id.isEmpty()) return fail("Notice id is missing");
        noticeClicks.add(id);
        return ok("Notice " + id + " click recorded");
    }

    // ---- JSON helpers ----

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("response_status", 1).put("response_data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("response_status", 0).put("response_data", message);
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyValue(Object v) throws JSONException {
        if (v instanceof JSONObject) return copy((JSONObject) v);
        if (v instanceof JSONArray) return new JSONArray(v.toString());
        return v;
    }

    /** Turns every string that is a server path ("/img/x.png") into an address on this server. */
    private Object absolutize(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
            for (String key : keys) o.put(key, absolutize(o.get(key)));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, absolutize(a.get(i)));
        } else if (v instanceof String && ((String) v).startsWith("/") && !((String) v).startsWith("//")) {
            return baseUrl() + ((String) v).substring(1);
        }
        return v;
    }

    // ---- placeholder image ----

    /** A 64x64 PNG: a filled circle on a light background, its colour derived from the name. */
    static byte[] placeholderPng(String name) {
        int size = 64, rgb = name.hashCode() & 0x7f7f7f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                int c = dx * dx + dy * dy < (size * size) / 9 ? rgb : 0xeeeeee;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
