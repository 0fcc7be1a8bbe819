/*
 * Stand-in for the two servers that the service talks to and that can't be had here: the e6 open
 * API (GetTrackDetail and GetVehcileInfo, form POSTs) and the Vortex platform's car-device list
 * (GET). JDK only; run from the project folder: java stubs/E6VortexStub.java
 * Its data, read again on every request: stubs/car-device.csv and stubs/gps.csv.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class E6VortexStub {

    /** The port that application.properties names. */
    static final int PORT = 18090;

    /** Copies of e6.appKey and e6.appSecret in application.properties. */
    static final String APP_KEY = "e6yun-acs-key";
    static final String APP_SECRET = "e6yun-acs-secret";

    /** carCode,deviceCode,beenDeleted */
    static final Path DEVICES = Path.of("stubs", "car-device.csv");
    /** Vehicle,GPSTime,Lon,Lat,Direction,Speed */
    static final Path POINTS = Path.of("stubs", "gps.csv");

    /** The points that were in the data when each session id was given out. */
    static final Map<String, Set<String>> SESSIONS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/vortex/carDevice", E6VortexStub::carDevice);
        server.createContext("/e6/report", ex -> e6(ex, "GetTrackDetail"));
        server.createContext("/e6/motion", ex -> e6(ex, "GetVehcileInfo"));
        server.start();
        System.out.println("E6VortexStub listening on http://localhost:" + PORT);
    }

    static void carDevice(HttpExchange ex) throws IOException {
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (String[] d : rows(DEVICES)) {
            data.add("{\"carCode\":" + q(d[0]) + ",\"deviceCode\":" + q(d[1])
                    + ",\"beenDeleted\":" + Integer.parseInt(d[2]) + "}");
        }
        reply(ex, "{\"result\":0,\"data\":" + data + "}");
    }

    static void e6(HttpExchange ex, String method) throws IOException {
        Map<String, String> params = form(ex);
        String error = !method.equals(params.get("method")) ? "unknown method"
                : !APP_KEY.equals(params.get("appkey")) ? "invalid appkey"
                : !sign(params).equals(params.get("sign")) ? "invalid sign" : null;
        if (error != null) {
            reply(ex, result(0, error, List.of()));
            return;
        }

        String vehicle = params.get("vehicle");
        List<String[]> points = rows(POINTS).stream()
                .filter(p -> "-1".equals(vehicle) || p[0].equals(vehicle))
                .sorted(Comparator.comparing(p -> p[1]))
                .collect(Collectors.toList());
        if (method.equals("GetTrackDetail")) {
            String btime = params.get("btime");
            String etime = params.get("etime");
            points.removeIf(p -> p[1].compareTo(btime) < 0 || p[1].compareTo(etime) > 0);
            reply(ex, result(1, "ok", points));
            return;
        }

        // GetVehcileInfo: each vehicle's newest point; with a known session id only the vehicles
        // with a point that came into the data since that session id was given out.
        Set<String> known = SESSIONS.remove(params.getOrDefault("sessionid", ""));
        Set<String> now = new HashSet<>();
        Set<String> changed = new HashSet<>();
        Map<String, String[]> newest = new HashMap<>();
        for (String[] p : points) {
            String point = String.join(",", p);
            now.add(point);
            newest.put(p[0], p);
            if (known == null || !known.contains(point)) {
                changed.add(p[0]);
            }
        }
        newest.keySet().retainAll(changed);
        String sessionId = UUID.randomUUID().toString();
        SESSIONS.put(sessionId, now);
        reply(ex, result(1, sessionId, List.copyOf(newest.values())));
    }

    static String result(int code, String message, List<String[]> points) {
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (String[] p : points) {
            data.add("{\"Vehicle\":" + q(p[0]) + ",\"GPSTime\":" + q(p[1]) + ",\"Lon\":" + p[2]
                    + ",\"Lat\":" + p[3] + ",\"Direction\":" + p[4] + ",\"Speed\":" + p[5] + "}");
        }
        return "{\"result\":{\"code\":" + code + ",\"message\":" + q(message) + ",\"data\":" + data + "}}";
    }

    /** The e6 rule: every parameter but sign by name, name then value, secret before and after, MD5. */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(APP_SECRET);
        new TreeMap<>(params).forEach((k, v) -> sb.append("sign".equals(k) ? "" : k + v));
        sb.append(APP_SECRET);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return java.util.HexFormat.of().withUpperCase().formatHex(md5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The data lines of a file, split at commas; blank lines and lines starting with # are skipped. */
    static List<String[]> rows(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#"))
                .map(l -> l.split("\\s*,\\s*"))
                .collect(Collectors.toList());
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
