/*
 * A stand-in for the app's REST server (the https hosts under .example, paths /api/wl/...), which can't be
 * had here. It serves, on loopback, the endpoints the app calls, with replies of the shapes the app's
 * handlers read, keeping its state in memory from the seed file stubs/server/seed.json. Start it with
 * LibraryServer.start(port) or `main` and point the app at it with -Dlibrary.server=http://127.0.0.1:PORT.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryServer {
    public final HttpServer http;
    public final JSONObject seed;
    public final JSONArray users;
    /** Session tokens (the app's KEY header, the ?t= link token) to user ids. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Files the replies point to (books, pages, uploads), by path; other .png/.jpg paths get a plain placeholder image. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The file parts of the request being handled, by field name (requests are handled one at a time). */
    final Map<String, byte[]> uploads = new HashMap<>();

    public LibraryServer(int port) throws IOException, JSONException {
        seed = new JSONObject();
        try (java.util.stream.Stream<java.nio.file.Path> seeds = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) seeds.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                merge(seed, new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        }
        users = seed.getJSONArray("users");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static LibraryServer start(int port) throws IOException, JSONException {
        LibraryServer server = new LibraryServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        LibraryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Library server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/api/wl/")) {
            byte[] file = files.containsKey(path) ? files.get(path) : path.matches(".*\\.(png|jpe?g)$") ? placeholderImage() : null;
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        uploads.clear();
        if (type.startsWith("multipart/form-data")) {
            // Text parts become fields; a file part becomes "file:<its file name>", its bytes kept in uploads.
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?[\\s\\S]*?\r\n\r\n([\\s\\S]*)\r\n$").matcher(part);
                if (m.find()) {
                    if (m.group(3) != null) {
                        uploads.put(m.group(1), m.group(4).getBytes(StandardCharsets.ISO_8859_1));
                    }
                    form.put(m.group(1), m.group(3) != null ? "file:" + m.group(3) : new String(m.group(4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form.putAll(parse(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
        }
        JSONObject reply;
        int status = 200;
        try {
            String[] parts = path.replaceFirst("^/api/wl/", "").split("/");
            reply = route(parts[0], parts.length > 1 ? String.join("/", java.util.Arrays.copyOfRange(parts, 1, parts.length)) : "", form, user(exchange.getRequestHeaders().getFirst("KEY")));
            if (reply == null) {
                status = 404;
                reply = result(404, "Not found: " + path);
            } else if (reply.optInt("code") == 401) {
                status = 401;
            }
        } catch (JSONException e) {
            status = 500;
            reply = new JSONObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The endpoints of each part of the app; each answers null for a name it doesn't serve. */
    public interface Routes {
        JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException;
    }

    public final Routes[] routes = {new BrowseRoutes(), new BookRoutes(), new ReaderRoutes(), new ProfileRoutes(), new DonationRoutes()};

    JSONObject route(String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        for (Routes part : routes) {
            JSONObject reply = part.route(this, name, arg, form, user);
            if (reply != null) {
                return reply;
            }
        }
        return routeAccount(name, arg, form, user);
    }

    /** Start-up and accounts: one endpoint a case; user is the caller's account (from the KEY header) or null. */
    JSONObject routeAccount(String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        switch (name) {
            case "checkAppVersion":
                if (ProfileRoutes.indexOf(seed.getJSONArray("apps"), form.get("kode")) < 0) {
                    return result(400, "Aplikasi tidak terdaftar");
                }
                if (Integer.parseInt(form.getOrDefault("versi", "0")) < seed.getInt("minimum_version")) {
                    return result(300, "Versi aplikasi terlalu lama, silakan perbarui");
                }
                return merge(result(200, "OK"), seed.getJSONObject("config"));
            case "executeLogin": {
                JSONObject found = find("username", form.get("user"));
                if (found == null) {
                    found = find("email", form.get("user"));
                }
                if (found == null || !found.getString("password").equals(form.get("pass"))) {
                    return result(400, "Username atau password salah");
                }
                return login(found);
            }
            case "autoLogin":
                return user(arg) == null ? result(401, "Sesi tidak berlaku") : login(user(arg));
            case "checkLoginCredentials":
                // Answered as a refused login (not 401), which the splash reads as "log in again".
                return user == null ? result(400, "Sesi tidak berlaku") : login(user);
            case "executeLogout":
                tokens.values().removeIf(String.valueOf(form.get("id"))::equals);
                return result(200, "Logout berhasil");
            case "simpleRegistration":
            case "extendedRegistration": {
                if (find("email", form.get("email")) != null) {
                    return result(400, "Email sudah terdaftar");
                }
                if (name.startsWith("extended") && seed.getJSONObject("config").getJSONObject("register_konfigurasi_required")
                        .getBoolean("foto_identitas") && !form.containsKey("photo")) {
                    return result(400, "Foto kartu identitas wajib diunggah");
                }
                JSONObject created = register(form.get("email"), form.get("fullname"), form.get("password"))
                        .put("gender", form.get("gender")).put("phone", form.get("phone"));
                for (String key : new String[] {"id_number", "id_type", "occupation", "education"}) {
                    created.putOpt(key, form.get(key));
                }
                created.putOpt("photo", keep(form, "photo", "identitas/" + created.getString("id_user")));
                return result(200, "Registrasi berhasil, silakan login").put("id", created.getString("id_user"));
            }
            case "forgotPassword": {
                JSONObject found = find("email", form.get("email"));
                if (found == null) {
                    return result(400, "Email tidak terdaftar");
                }
                found.put("reset_token", UUID.randomUUID().toString());
                return result(200, "Tautan untuk mengatur ulang kata sandi telah dikirim ke " + found.getString("email"));
            }
            case "ssoStatus":
                return result(200, "OK").put("enabled", !seed.getJSONObject("config").optString("url_sso", "0").equals("0"));
            case "requestSsoLogin":
                return result(200, "OK").put("url", seed.getJSONObject("config").getString("url_sso") + "?client=" + form.get("kode") + "&redirect_uri=weldelin://sso");
            case "exchangeCode": {
                JSONObject found = find("id_user", ssoCodes.remove(String.valueOf(form.get("code"))));
                if (found == null) {
                    return result(401, "Kode SSO tidak berlaku");
                }
                JSONObject reply = login(found);
                return reply.put("token", reply.getJSONObject("data").getString("token"));
            }
            case "ssoLogout":
                return result(200, "OK");
            case "sosmedLoginReq":
                return seed.getJSONObject("config").getInt("google_signin") == 1 ? result(200, "OK") : result(400, "Login Google tidak tersedia");
            case "sosmedLoginCheck": {
                // A Google account not known yet is registered with the name Google gives.
                JSONObject found = find("email", form.get("email"));
                return login(found != null ? found : register(form.get("email"), form.get("nama"), UUID.randomUUID().toString()));
            }
            case "directRegistration":
            case "directLogin": {
                JSONObject partner = partner(form.get("id_mitra"));
                if (user == null) {
                    return result(401, "Sesi tidak berlaku");
                } else if (partner == null) {
                    return result(404, "Mitra tidak ditemukan");
                }
                boolean member = joined(user, partner);
                if (name.equals("directRegistration")) {
                    if (member) {
                        return result(400, "Anda sudah terdaftar di " + partner.getString("nama_mitra"));
                    }
                    user.put("mitra", (user.has("mitra") ? user.getJSONArray("mitra") : new JSONArray()).put(partner.getString("id_mitra")));
                    return result(200, "Pendaftaran di " + partner.getString("nama_mitra") + " berhasil");
                }
                if (!member) {
                    return result(400, "Anda belum terdaftar di " + partner.getString("nama_mitra"));
                }
                JSONObject data = login(user).getJSONObject("data");
                return result(200, "Login berhasil").put("data", new JSONObject().put("id_mitra", partner.getString("id_mitra"))
                        .put("nama_mitra", partner.getString("nama_mitra")).put("kode_versi", "90").put("max_konten", partner.getString("max_konten"))
                        .put("max_hari", partner.getString("max_hari")).put("username", user.getString("username"))
                        .put("id_user", user.getString("id_user")).put("token", data.getString("token")).put("level", user.getString("level")));
            }
            case "mitra":
                return user == null ? result(401, "Sesi tidak berlaku")
                        : result(200, "OK").put("data", new JSONObject().put("foto_intro", user.getString("foto_intro")));
            case "updateFirebaseToken":
                return user == null ? result(401, "Sesi tidak berlaku") : result(200, "OK");
            default:
                return null;
        }
    }

    public JSONObject login(JSONObject found) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, found.getString("id_user"));
        JSONObject data = new JSONObject(found.toString()).put("token", token);
        data.remove("password");
        return result(200, "Login berhasil").put("data", data);
    }

    /** Codes the SSO provider hands back on its sign-in page's return link (code to user id), each good once. */
    public final Map<String, String> ssoCodes = new HashMap<>();

    JSONObject register(String email, String fullname, String password) throws JSONException {
        int id = 0;
        for (int i = 0; i < users.length(); i++) {
            id = Math.max(id, Integer.parseInt(users.getJSONObject(i).getString("id_user")));
        }
        JSONObject created = new JSONObject().put("id_user", String.valueOf(id + 1))
                .put("username", email).put("email", email).put("password", password).put("nama", fullname).put("level", "1")
                .put("tgl_berakhir", "2030-12-31").put("url_foto", "https://library.example/prod/img/profil/user.png")
                .put("profile_complete", "0").put("foto_intro", "#");
        users.put(created);
        return created;
    }

    JSONObject partner(String id) throws JSONException {
        JSONArray partners = seed.getJSONArray("partners");
        for (int i = 0; i < partners.length(); i++) {
            if (partners.getJSONObject(i).getString("id_mitra").equals(id)) {
                return partners.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean joined(JSONObject user, JSONObject partner) throws JSONException {
        return String.valueOf(user.optJSONArray("mitra")).contains("\"" + partner.getString("id_mitra") + "\"");
    }

    /** The home page's partner section for this user: each partner card, "terdaftar" "1" once the user joined it, else "-". */
    public JSONObject partnerSection(JSONObject user) throws JSONException {
        JSONArray partners = seed.getJSONArray("partners"), rows = new JSONArray();
        for (int i = 0; i < partners.length(); i++) {
            JSONObject row = new JSONObject(partners.getJSONObject(i).toString());
            int members = 0;
            for (int u = 0; u < users.length(); u++) {
                members += joined(users.getJSONObject(u), row) ? 1 : 0;
            }
            rows.put(row.put("users", String.valueOf(members)).put("id_user", user.getString("id_user"))
                    .put("terdaftar", joined(user, row) ? "1" : "-"));
        }
        return new JSONObject().put("id_section", "mitra").put("title", "Mitra Perpustakaan").put("tipe", "mitra").put("data", rows);
    }

    public JSONObject user(String token) throws JSONException {
        return token == null ? null : find("id_user", tokens.get(token));
    }

    public JSONObject find(String key, String value) throws JSONException {
        for (int i = 0; value != null && !value.isEmpty() && i < users.length(); i++) {
            if (value.equalsIgnoreCase(users.getJSONObject(i).optString(key))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** Keeps the request's file in this field at /prod/img/<folder>/<its file name>, served from there; its address (null without one). */
    String keep(Map<String, String> form, String field, String folder) {
        if (!uploads.containsKey(field)) {
            return null;
        }
        String path = "/prod/img/" + folder + "/" + form.get(field).substring(5);
        files.put(path, uploads.get(field));
        return "https://library.example" + path;
    }

    static byte[] placeholderImage() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x5C6BC0));
        g.fillRect(0, 0, 48, 48);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
