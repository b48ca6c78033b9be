// Stand-in for the SDK's server: an in-process HTTP server on the loopback address (127.0.0.1, ephemeral port)
// that answers the SDK's JSON requests from what it has been told: the gy uids it issued, numbers bound to a
// device by a right SMS code, the SMS codes it "sent" (printed and readable), accounts, picture challenges,
// uploaded logs and the carrier keys (a..j) it hands out. Carrier access codes are resolved by CarrierRegistry.
package com.g.gysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public final class GyServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CHALLENGE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> uids = new ConcurrentHashMap<>();            // appId|deviceId -> gy uid
    private final Map<String, Set<String>> bound = new ConcurrentHashMap<>();      // phone -> deviceIds
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();        // phone -> last code sent
    private final Map<String, Set<String>> accounts = new ConcurrentHashMap<>();   // appId -> known accounts
    private final Map<String, String> challenges = new ConcurrentHashMap<>();      // picId -> challenge
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>(); // path -> last body
    private final JSONObject carrierKeys = new JSONObject();
    private HttpServer server;
    private ExecutorService executor;

    private GyServer() {
        for (char c = 'a'; c <= 'j'; c++) {
            put(carrierKeys, String.valueOf(c), "key-" + c);
        }
    }

    public static GyServer start() {
        GyServer s = new GyServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("GyServer cannot bind 127.0.0.1", e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GyServer");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public String challenge(String picId) {
        return challenges.get(picId);
    }

    public List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JSONObject req;
            try {
                req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                send(ex, 400, answer(400, "malformed JSON: " + e.getMessage(), null));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            lastRequests.put(name, req);
            JSONObject res = dispatch(name, req);
            if (res == null) {
                send(ex, 404, answer(404, "unknown path: " + path, null));
            } else {
                send(ex, 200, res);
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject dispatch(String name, JSONObject req) {
        String appId = req.optString("appId");
        String deviceId = req.optString("deviceId");
        String phone = req.optString("phone");
        boolean isBound = bound.getOrDefault(phone, Set.of()).contains(deviceId);
        switch (name) {
            case "register": {
                String uid = uids.computeIfAbsent(appId + "|" + deviceId,
                        k -> "gy" + UUID.randomUUID().toString().replace("-", ""));
                return answer(29003, "registered", put(new JSONObject(), "gyuid", uid));
            }
            case "verify":
                switch (req.optString("verifyType")) {
                    case "1": return isBound ? answer(21001, "cloud verify passed", null)
                            : answer(90001, "number not bound to this device", null);
                    case "2": sendSms(phone); return answer(22001, "sms code sent", null);
                    case "0":
                        if (isBound) return answer(20001, "cloud verify passed", null);
                        sendSms(phone);
                        return answer(20002, "sms code sent", null);
                    case "3": return isBound ? answer(28001, "nonsense verify passed", null)
                            : answer(28002, "nonsense verify failed", null);
                    default: return answer(90001, "unknown verifyType " + req.optString("verifyType"), null);
                }
            case "smsCheck":
                if (!req.optString("code").isEmpty() && req.optString("code").equals(smsCodes.get(phone))) {
                    bound.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet()).add(deviceId);
                    return answer(22002, "sms code right, number bound", null);
                }
                return answer(90002, "sms code wrong", null);
            case "checkLogin":
                if (!isBound) return answer(90004, "login not safe for this number and device", null);
                accounts.computeIfAbsent(appId, k -> ConcurrentHashMap.newKeySet()).add(req.optString("account"));
                return answer(21001, "login safe", null);
            case "checkRegister":
                return accounts.getOrDefault(appId, Set.of()).contains(req.optString("account"))
                        ? answer(29001, "account known", null) : answer(90005, "account unknown", null);
            case "nonsense":
                return isBound ? answer(28001, "nonsense verify passed", null)
                        : answer(28002, "nonsense verify failed", put(new JSONObject(), "needPic", true));
            case "picChallenge": {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; i++) sb.append(CHALLENGE_CHARS.charAt(RANDOM.nextInt(CHALLENGE_CHARS.length())));
                challenges.put(req.optString("picId"), sb.toString());
                return answer(10016, "picture challenge ready", put(new JSONObject(), "challenge", sb.toString()));
            }
            case "picCheck": {
                String expected = challenges.get(req.optString("picId"));
                return expected != null && expected.equals(req.optString("answer"))
                        ? answer(27001, "picture answer right", null) : answer(90001, "picture answer wrong", null);
            }
            case "config":
                return answer(0, "ok", copy(carrierKeys));
            case "eLogin": {
                String code = req.optString("accessToken", req.optString("accessCode"));
                String number = CarrierRegistry.numberOf(code);
                return number != null ? answer(30000, "login ok", put(new JSONObject(), "phone", number))
                        : answer(30006, "unknown access code", null);
            }
            case "verifyPhone":
                return !phone.isEmpty() && phone.equals(CarrierRegistry.numberOf(req.optString("token")))
                        ? answer(30000, "number matches token", null)
                        : answer(90001, "number does not match token", null);
            case "log":
                logs.add(req.optString("log"));
                return answer(0, "ok", null);
            default:
                return null;
        }
    }

    private void sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[GyServer] SMS to " + phone + ": " + code);
    }

    private static JSONObject answer(int code, String msg, JSONObject data) {
        JSONObject o = put(put(new JSONObject(), "code", code), "msg", msg);
        return data == null ? o : put(o, "data", data);
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
