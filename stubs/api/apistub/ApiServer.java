// Stand-in for the app's API server, which cannot be had: a small local HTTP server that does the
// work of every path in ApiService (sessions, users, tasks, uploads, files), with the configuration,
// help and release record read from data.json beside it. The subtitle removal itself is not
// rebuilt: a done task's result is the uploaded video.
// Run: java -cp <gson jar> stubs/api/apistub/ApiServer.java [port]
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    private static final long EXPIRY_MS = 3L * 24 * 3600 * 1000;
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path dataDir;
    private final Path store;
    private final Map<String, String> userByCode = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> uploads = new HashMap<>(); // videoId -> {auth, userNO}
    private final List<JsonObject> tasks = new ArrayList<>(); // oldest first
    private final Map<String, String> taskOwner = new HashMap<>();
    private int usersMade;

    public ApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = Files.createTempDirectory("api-stand-in");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18089, Paths.get("stubs/api"));
        System.out.println("API stand-in on http://127.0.0.1:" + api.port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(1);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("files/") || path.startsWith("release/")) {
                Path root = path.startsWith("files/") ? store : dataDir;
                serveFile(ex, root, path.substring(path.indexOf('/') + 1));
                return;
            }
            if (path.startsWith("vod/") && ex.getRequestMethod().equals("PUT")) {
                upload(ex, path);
                return;
            }
            Map<String, String> params = params(ex);
            JsonObject body = params.containsKey("_json") ? gson.fromJson(params.get("_json"), JsonObject.class) : new JsonObject();
            String session = ex.getRequestHeaders().getFirst("session");
            switch (path) {
                case "api/shortVideologin":
                    send(ex, login(params.get("code")));
                    return;
                case "api/getWXConfigration":
                    send(ex, ok(data(base, "configuration")));
                    return;
                case "api/getHelpList":
                    send(ex, ok(data(base, "help")));
                    return;
                case "api/version":
                    send(ex, ok(data(base, "version")));
                    return;
                default:
                    break;
            }
            String user = session == null ? null : sessions.get(session);
            if (user == null) {
                send(ex, result(-2, "登录已失效，请重新登录", null));
                return;
            }
            send(ex, userCall(path, user, session, body, base));
        } catch (RuntimeException e) {
            send(ex, result(1, "请求有误：" + e.getMessage(), null));
        }
    }

    /** An entry of data.json, read when asked so that edits show at once, with ${base} filled in. */
    private JsonElement data(String base, String key) throws IOException {
        return gson.fromJson(Files.readString(dataDir.resolve("data.json")).replace("${base}", base), JsonObject.class).get(key);
    }

    private JsonObject userCall(String path, String user, String session, JsonObject body, String base) throws IOException {
        switch (path) {
            case "api/getWxUserInfo":
                return ok(users.get(user));
            case "api/shortVideoLogout":
                sessions.remove(session);
                return ok(gson.toJsonTree(true));
            case "api/unregist":
                users.remove(user);
                sessions.values().removeIf(user::equals);
                userByCode.values().removeIf(user::equals);
                tasks.removeIf(t -> user.equals(taskOwner.remove(t.get("taskId").getAsString())));
                return ok(gson.toJsonTree(true));
            case "api/getVodSignature": {
                String videoId = UUID.randomUUID().toString().replace("-", "");
                String auth = UUID.randomUUID().toString();
                uploads.put(videoId, new String[]{auth, user});
                JsonObject info = new JsonObject();
                info.addProperty("videoId", videoId);
                info.addProperty("requestId", UUID.randomUUID().toString());
                info.addProperty("uploadAddress", base + "vod/" + videoId + ".mp4");
                info.addProperty("uploadAuth", auth);
                return ok(info);
            }
            case "api/aiRemoveSubTitle":
                return submit(user, body);
            case "api/aiRemoveSubTitleProgress": {
                JsonObject task = findTask(user, body.get("taskId").getAsString());
                if (task == null) return result(1, "任务不存在", null);
                advance(task, base);
                return ok(task);
            }
            case "api/aiRemoveSubTitleHistory": {
                int page = body.get("page").getAsInt();
                int count = body.get("pageCount").getAsInt();
                JsonArray list = new JsonArray();
                List<JsonObject> mine = new ArrayList<>();
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    if (user.equals(taskOwner.get(tasks.get(i).get("taskId").getAsString()))) mine.add(tasks.get(i));
                }
                for (int i = page * count; i < Math.min(mine.size(), (page + 1) * count); i++) list.add(mine.get(i));
                return ok(list);
            }
            case "api/aiRemoveSubTitleDelete": {
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    JsonObject task = findTask(user, id.getAsString());
                    if (task != null) {
                        tasks.remove(task);
                        taskOwner.remove(id.getAsString());
                    }
                }
                return ok(gson.toJsonTree(true));
            }
            default:
                return result(404, "未知接口：" + path, null);
        }
    }

    private JsonObject login(String code) {
        if (code == null || code.trim().isEmpty()) return result(1, "授权码为空", null);
        String userNO = userByCode.get(code);
        if (userNO == null) {
            userNO = String.valueOf(100001 + usersMade++);
            userByCode.put(code, userNO);
            JsonObject user = new JsonObject();
            user.addProperty("userNO", userNO);
            user.addProperty("nickName", "微信用户" + userNO);
            user.addProperty("createTime", System.currentTimeMillis());
            user.addProperty("platform", "android");
            users.put(userNO, user);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, userNO);
        return ok(gson.toJsonTree(session));
    }

    private JsonObject submit(String user, JsonObject req) throws IOException {
        String object = req.get("url").getAsString();
        String videoId = req.get("videoId").getAsString();
        String[] upload = uploads.get(videoId);
        Path file = store.resolve(object).normalize();
        if (upload == null || !upload[1].equals(user) || !object.equals("vod/" + videoId + ".mp4") || !Files.exists(file)) {
            return result(1, "视频未上传", null);
        }
        JsonObject task = new JsonObject();
        String taskId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long now = System.currentTimeMillis();
        task.addProperty("taskId", taskId);
        task.addProperty("createTime", now);
        task.addProperty("updateTime", now);
        task.addProperty("status", "waiting");
        task.addProperty("emsg", "排队中");
        for (String key : new String[]{"l", "t", "w", "h", "videoName", "duration", "fileSize", "resolution", "type"}) {
            task.add(key, req.get(key));
        }
        task.addProperty("position", req.get("l") + "_" + req.get("t") + "_" + req.get("w") + "_" + req.get("h"));
        task.addProperty("url", object);
        tasks.add(task);
        taskOwner.put(taskId, user);
        JsonObject info = new JsonObject();
        info.addProperty("taskId", taskId);
        return ok(info);
    }

    /** One step a call: waiting -> doing -> done; done points at the result file on this server. */
    private void advance(JsonObject task, String base) throws IOException {
        String status = task.get("status").getAsString();
        task.addProperty("updateTime", System.currentTimeMillis());
        if (status.equals("waiting")) {
            task.addProperty("status", "doing");
            task.addProperty("emsg", "处理中");
        } else if (status.equals("doing")) {
            String object = task.get("url").getAsString();
            task.addProperty("status", "done");
            task.addProperty("emsg", "处理完成");
            task.addProperty("resultUrl", base + "files/" + object);
            task.addProperty("resultFileSize", String.format("%.2f", Files.size(store.resolve(object)) / 1024.0 / 1024.0));
            task.addProperty("expiredTime", System.currentTimeMillis() + EXPIRY_MS);
        }
    }

    private JsonObject findTask(String user, String taskId) {
        if (!user.equals(taskOwner.get(taskId))) return null;
        for (JsonObject task : tasks) {
            if (task.get("taskId").getAsString().equals(taskId)) return task;
        }
        return null;
    }

    private void upload(HttpExchange ex, String object) throws IOException {
        String videoId = object.substring("vod/".length()).replace(".mp4", "");
        String[] upload = uploads.get(videoId);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (upload == null || !upload[0].equals(auth)) {
            sendText(ex, 403, "上传凭证无效");
            return;
        }
        Path file = store.resolve(object);
        Files.createDirectories(file.getParent());
        try (InputStream in = ex.getRequestBody()) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("object", object);
        answer.addProperty("videoId", videoId);
        sendText(ex, 200, answer.toString());
    }

    /** Serves a file with its Content-Length, or the asked part of it for "Range: bytes=a-b". */
    private void serveFile(HttpExchange ex, Path root, String name) throws IOException {
        Path file = root.resolve(name).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            sendText(ex, 404, "not found");
            return;
        }
        long size = Files.size(file);
        long start = 0;
        long end = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            start = Long.parseLong(parts[0]);
            if (!parts[1].isEmpty()) end = Math.min(end, Long.parseLong(parts[1]));
            status = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, end - start + 1);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            long left = end - start + 1;
            int n;
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            // The client may close after reading the headers (VideoDownloader's size probe).
        }
    }

    /** Query parameters, form fields, and a JSON body under "_json". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            params.put("_json", body);
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok(JsonElement data) {
        return result(0, "", data);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("resultCode", code);
        json.addProperty("resultMessage", message);
        if (data != null) json.add("data", data);
        return json;
    }

    private static void send(HttpExchange ex, JsonObject json) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        sendText(ex, 200, json.toString());
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
