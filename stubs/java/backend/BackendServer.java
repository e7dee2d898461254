// Stand-in for the app's api_v2.php backend: a small HTTP server on 127.0.0.1 that answers the
// app's form POSTs (token, type or category, user_id) with users, gems, plans and tips kept in
// memory, and tips and info texts read from backend/data.json on the class path.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer server;
    private JsonObject data;
    private final Map<String, User> users = new HashMap<>();

    private static class User {
        String name, email;
        int gems, htFt, premium, elite;
        final Set<Integer> bought = new HashSet<>();
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("backend/data.json not on the class path");
            backend.data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/api_v2.php";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            Object answer = "POST".equals(exchange.getRequestMethod()) ? answer(form) : null;
            if (answer == null) return; // refused: the exchange closes without a response
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } finally {
            exchange.close();
        }
    }

    private Object answer(Map<String, String> form) {
        JsonObject claims = claims(form.get("token"));
        String sub = claims == null ? null : claims.get("sub").getAsString();
        String userId = form.get("user_id");
        // The caller is the token's user; a user_id naming someone else is refused.
        String caller = sub != null && (userId == null || userId.equals(sub)) ? sub : null;
        User user = caller == null ? null : users.get(caller);
        if (form.containsKey("category") && !form.containsKey("type")) {
            return caller == null ? null : tips(form.get("category"), user);
        }
        switch (String.valueOf(form.get("type"))) {
            case "register": {
                if (caller == null || userId == null) return result("registered", false, "alreadyRegistered", false);
                if (user != null) return result("registered", false, "alreadyRegistered", true);
                user = new User();
                user.name = form.getOrDefault("user_name", claim(claims, "name"));
                user.email = form.getOrDefault("email", claim(claims, "email"));
                user.gems = data.get("starting_gems").getAsInt();
                users.put(caller, user);
                return result("registered", true, "alreadyRegistered", false);
            }
            case "info": {
                if (user == null) return null;
                Map<String, Object> info = result("gem", user.gems, "user_name", user.name, "email", user.email);
                info.putAll(result("subs_ht_ft", user.htFt, "subs_premium", user.premium, "subs_elite", user.elite));
                for (Map.Entry<String, JsonElement> text : data.getAsJsonObject("info").entrySet()) {
                    info.put(text.getKey(), text.getValue().getAsString());
                }
                return info;
            }
            case "update_subscription": {
                if (user == null) return result("updated", false);
                user.htFt = "1".equals(form.get("ht_ft")) ? 1 : 0;
                user.premium = "1".equals(form.get("premium")) ? 1 : 0;
                user.elite = "1".equals(form.get("elite")) ? 1 : 0;
                return result("updated", true);
            }
            case "add_gem": {
                int added = number(form.get("added_gem"));
                if (user == null || added <= 0) return result("added", false, "gem", 0);
                user.gems += added;
                return result("added", true, "gem", user.gems);
            }
            case "buy_tip": {
                if (user == null) return result("bought", false, "gem", 0);
                int id = number(form.get("sport_id"));
                JsonObject tip = null;
                for (JsonElement e : data.getAsJsonObject("tips").getAsJsonArray("paid")) {
                    if (e.getAsJsonObject().get("sport_id").getAsInt() == id) tip = e.getAsJsonObject();
                }
                int price = tip == null ? 0 : tip.get("sport_gem").getAsInt();
                if (tip == null || user.bought.contains(id) || user.gems < price) {
                    return result("bought", false, "gem", user.gems);
                }
                user.gems -= price;
                user.bought.add(id);
                return result("bought", true, "gem", user.gems);
            }
            default:
                return null;
        }
    }

    private JsonArray tips(String category, User user) {
        JsonArray list = new JsonArray();
        JsonArray stored = data.getAsJsonObject("tips").getAsJsonArray(category);
        if (stored == null) return list;
        int plan = user == null ? 0 : category.equals("htft") ? user.htFt : category.equals("premium") ? user.premium : user.elite;
        if (Set.of("htft", "premium", "deepElite").contains(category) && plan != 1) {
            list.add(GSON.toJsonTree(result("status", false))); // the user lacks this plan
            return list;
        }
        for (JsonElement e : stored) {
            JsonObject tip = e.getAsJsonObject().deepCopy();
            boolean locked = category.equals("paid") && (user == null || !user.bought.contains(tip.get("sport_id").getAsInt()));
            tip.addProperty("locked", locked ? 1 : 0);
            tip.addProperty("status", true);
            list.add(tip);
        }
        return list;
    }

    /** The payload of a JWT-shaped token (header.payload.signature) with a sub, or null. */
    private static JsonObject claims(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            JsonObject payload = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
            return payload != null && payload.has("sub") && payload.get("sub").isJsonPrimitive() ? payload : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String claim(JsonObject claims, String name) {
        return claims.has(name) ? claims.get(name).getAsString() : "";
    }

    private static int number(String text) {
        return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : -1;
    }

    private static Map<String, Object> result(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
