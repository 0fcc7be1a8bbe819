/*
 * Starts the whole Spring Boot service against a Redis on localhost:6379 and an in-process JDK
 * HttpServer on a free port that answers for both e6 and Vortex, then checks what the jobs read
 * and write. Before the context starts, servers clears the Redis keys, seeds one last-GPS time and
 * points the service's URLs at the server. The handlers record each e6 request's btime or session
 * id in static collections that the tests assert on. Replies for the latest-GPS pull are fed
 * through a queue, and the Vortex reply is swapped by writing a volatile field.
 */
package com.valdanix.e6yun.acs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.e6yun.acs.cache.VortexVehicleDeviceCache;
import com.valdanix.e6yun.acs.job.PullVehicleHistoryGpsJob;
import com.valdanix.e6yun.acs.job.PullVehicleLatestGpsJob;
import com.valdanix.e6yun.acs.job.VortexVehicleDeviceCacheJob;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.sync.RedisCommands;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The service against real Redis, with e6 and Vortex answered by handlers on a free localhost port.
 */
@SpringBootTest(properties = {"spring.lifecycle.timeout-per-shutdown-phase=1s", "e6.ddosAvoidMs=0"})
class E6YunAcsApplicationTests {

    private static final String LAST_TIME_KEY = "acs:e6:carLastTime";
    // Four bindings: two live, one with beenDeleted 1 and one with an empty device code. The start
    // test expects only the first two among the cached car codes.
    private static final String BINDINGS = binding("浙A00001", "E6GPS00001", 0) + "," + binding("浙A00002", "E6GPS00002", 0)
            + "," + binding("浙A00003", "E6GPS00003", 1) + "," + binding("浙A00004", "", 0);

    // Connects when the class loads, so a Redis server must already be listening before any test
    // runs.
    private static final RedisCommands<String, String> REDIS = RedisClient.create("redis://localhost:6379").connect().sync();
    private static HttpServer server;
    // Volatile because a test thread rewrites it while the server's handler thread reads it.
    private static volatile String vortexReply = "{\"result\":0,\"data\":[" + BINDINGS + "]}";
    private static final Map<String, String> TRACK_BTIMES = new ConcurrentHashMap<>();
    private static final List<String> LATEST_SESSION_IDS = new CopyOnWriteArrayList<>();
    private static final Queue<String> LATEST_REPLIES = new ConcurrentLinkedQueue<>();

    @Autowired
    private VortexVehicleDeviceCache cache;
    @Autowired
    private VortexVehicleDeviceCacheJob cacheJob;
    @Autowired
    private PullVehicleHistoryGpsJob historyJob;
    @Autowired
    private PullVehicleLatestGpsJob latestJob;
    @Autowired
    private MsgProcessor msgProcessor;

    /** Runs before the context starts: Redis holds an earlier last time for 浙A00001 only. */
    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws IOException {
        // Runs before the context is built, so the keys are already cleared and seeded when the
        // service's startup work reads them.
        REDIS.del(LAST_TIME_KEY, MsgThrower.QUEUE_KEY);
        REDIS.hset(LAST_TIME_KEY, "浙A00001", "2026-01-01 00:00:00");
        // Port 0 lets the OS pick a free port; the real port is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/vortex", ex -> reply(ex, vortexReply));
        server.createContext("/e6", ex -> reply(ex, e6(form(ex))));
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort();
        registry.add("vortex.uriGetVehicleDevice", () -> url + "/vortex");
        registry.add("e6.reportBaseUrl", () -> url + "/e6");
        // Report and motion calls share one /e6 context; the handler tells them apart by the
        // method form field.
        registry.add("e6.motionBaseUrl", () -> url + "/e6");
    }

    @AfterAll
    static void clean() {
        server.stop(0);
        REDIS.del(LAST_TIME_KEY, MsgThrower.QUEUE_KEY);
    }

    // Relies on the history pull that ran during startup; no job is called here.
    @Test
    void startLoadsBoundCarsAndSendsHistoryFromLastTime() {
        List<String> cars = cache.getAllCarCodeList();
        assertTrue(cars.containsAll(List.of("浙A00001", "浙A00002")));
        assertFalse(cars.contains("浙A00003") || cars.contains("浙A00004"));
        // The btime sent for 浙A00001 is the time seeded in Redis.
        assertEquals("2026-01-01 00:00:00", TRACK_BTIMES.get("浙A00001"));

        // Indexes 0 and 1 are the first two queue entries, which holds only because the queue was
        // emptied before startup; they are the two points of 浙A00001 in time order.
        List<String> sent = REDIS.lrange(MsgThrower.QUEUE_KEY, 0, 1);
        // Timestamp.valueOf reads the text in the JVM's default time zone, so the expected epoch
        // millis match a conversion made in that zone.
        assertEquals(Timestamp.valueOf("2026-01-01 08:00:00").getTime(), gps(sent.get(0)).getLongValue("gps_datetime"));
        JSONObject msg = JSON.parseObject(sent.get(1));
        assertEquals("E6GPS", msg.getString("sourceDeviceType"));
        // Device code E6GPS00001 arrives split into type E6GPS and code 00001.
        assertEquals("00001", msg.getString("sourceDeviceCode"));
        JSONObject gps = gps(sent.get(1));
        assertEquals(Timestamp.valueOf("2026-01-01 08:00:30").getTime(), gps.getLongValue("gps_datetime"));
        assertEquals(30.1, gps.getDoubleValue("gps_latitude"));
        assertEquals(120.1, gps.getDoubleValue("gps_longitude"));
        assertEquals(90.0, gps.getDoubleValue("gps_direction"));
        assertEquals(10.0, gps.getDoubleValue("gps_speed"));

        // The newer point's time, 08:00:30, is kept both in the cache and in the Redis hash.
        assertEquals("2026-01-01 08:00:30", cache.getLastGpsTimeByCarCode("浙A00001"));
        assertEquals("2026-01-01 08:00:30", REDIS.hget(LAST_TIME_KEY, "浙A00001"));
    }

    @Test
    void historyJobStopCallsBackAndStops() {
        AtomicBoolean calledBack = new AtomicBoolean();
        // The callback is checked as soon as stop returns, so it must have run by then.
        historyJob.stop(() -> calledBack.set(true));
        assertTrue(calledBack.get());
        assertFalse(historyJob.isRunning());
    }

    @Test
    void refreshPicksUpNewBindingAndKeepsMapOnFailedReply() {
        vortexReply = "{\"result\":0,\"data\":[" + BINDINGS + "," + binding("浙A00005", "E6GPS00005", 0) + "]}";
        cacheJob.execute();
        assertEquals("E6GPS00005", cache.getDeviceIdByCarCode("浙A00005"));

        // Result 1 is a failed reply, so the map from the previous refresh must stay: 浙A00005 is
        // kept and 浙A00006 is not added.
        vortexReply = "{\"result\":1,\"data\":[" + binding("浙A00006", "E6GPS00006", 0) + "]}";
        cacheJob.execute();
        assertEquals("E6GPS00005", cache.getDeviceIdByCarCode("浙A00005"));
        assertNull(cache.getDeviceIdByCarCode("浙A00006"));
    }

    @Test
    void latestPullCarriesSessionIdAndSkipsUnmappedAndFailedReplies() {
        // Pull 1 sends an empty session id and gets S1 with unmapped 浙A00009 and 浙A00002 at 10:00.
        // Pull 2 sends S1 and gets S2 with 10:01, and pull 3 sends S2 and gets code 0. Pull 4 must
        // still send S2, because a failed reply's message is not taken as a session id. Only the
        // two 浙A00002 points reach the queue, and the stored time stays 10:01 rather than the
        // failed reply's 10:02.
        LATEST_REPLIES.addAll(List.of(
                e6Reply(1, "S1", point("浙A00009", "2026-01-02 10:00:00") + "," + point("浙A00002", "2026-01-02 10:00:00")),
                e6Reply(1, "S2", point("浙A00002", "2026-01-02 10:01:00")),
                e6Reply(0, "failed", point("浙A00002", "2026-01-02 10:02:00")),
                e6Reply(1, "S3", "")));
        // Counts the queue first so that only messages from these four pulls are read back.
        long before = REDIS.llen(MsgThrower.QUEUE_KEY);
        for (int i = 0; i < 4; i++) {
            latestJob.execute();
        }

        assertEquals(List.of("", "S1", "S2", "S2"), LATEST_SESSION_IDS);
        List<String> sent = REDIS.lrange(MsgThrower.QUEUE_KEY, before, -1);
        assertEquals(2, sent.size());
        assertEquals("00002", JSON.parseObject(sent.get(0)).getString("sourceDeviceCode"));
        assertEquals("2026-01-02 10:01:00", REDIS.hget(LAST_TIME_KEY, "浙A00002"));
    }

    @Test
    void inboundMessageIsAnsweredWithFalse() {
        assertFalse(msgProcessor.processInboundMsg(DeviceMsg.newMsgToCloud("999"), true));
    }

    /** GetTrackDetail gives 浙A00001 two points and other cars none; GetVehcileInfo takes the queued replies. */
    private static String e6(Map<String, String> params) {
        if ("GetTrackDetail".equals(params.get("method"))) {
            TRACK_BTIMES.put(params.get("vehicle"), params.get("btime"));
            return e6Reply(1, "ok", !"浙A00001".equals(params.get("vehicle")) ? ""
                    : point("浙A00001", "2026-01-01 08:00:00") + "," + point("浙A00001", "2026-01-01 08:00:30"));
        }
        LATEST_SESSION_IDS.add(params.get("sessionid"));
        String reply = LATEST_REPLIES.poll();
        // Once the queue is empty, each pull gets a successful reply with no points.
        return reply == null ? e6Reply(1, "idle", "") : reply;
    }

    private static String binding(String carCode, String deviceCode, int beenDeleted) {
        return "{\"carCode\":\"" + carCode + "\",\"deviceCode\":\"" + deviceCode + "\",\"beenDeleted\":" + beenDeleted + "}";
    }

    private static String point(String vehicle, String time) {
        return "{\"Vehicle\":\"" + vehicle + "\",\"GPSTime\":\"" + time + "\",\"Lon\":120.1,\"Lat\":30.1,\"Direction\":90,\"Speed\":10}";
    }

    private static String e6Reply(int code, String message, String points) {
        return "{\"result\":{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":[" + points + "]}}";
    }

    private static JSONObject gps(String msg) {
        return JSON.parseObject(msg).getJSONObject("params").getJSONArray("dataContent").getJSONObject(0);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Splitting at the first = only keeps any = that is inside a value; keys and values are
        // URL-decoded as UTF-8.
        return Arrays.stream(body.split("&")).map(pair -> pair.split("=", 2)).collect(Collectors.toMap(
                kv -> URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv -> URLDecoder.decode(kv[1], StandardCharsets.UTF_8)));
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // The length is the UTF-8 byte count, which differs from the string length for the Chinese
        // plate characters.
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
