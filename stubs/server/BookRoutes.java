// Part of the stand-in for the app's REST server (see LibraryServer.java): the endpoints of its book jobs.
package server;

import static server.LibraryServer.result;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's endpoints for the app's book jobs (see LibraryServer): a book's detail, rates,
 * reviews, share links, loans (a loan takes one from the book's stok, a return gives it back) and the
 * region check before reading. Loans, rates, reviews, sponsors and regions start from loans.json.
 */
public class BookRoutes implements LibraryServer.Routes {
    static final List<String> NAMES = Arrays.asList("detailKonten", "cekRate", "setRate", "ulasanBukuCheck",
            "ulasanBukuData", "ulasanBukuAdd", "createLink", "checkProfile", "provinsi", "kota", "kecamatan",
            "kelurahan", "updateAddress", "requestPinjam", "returnPinjam", "storeUserKonten", "bookshelf");
    static final String[] REGION = {"id_provinsi", "id_kota", "id_kecamatan", "id_kelurahan"};
    private boolean serving;

    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        if (!serving) {
            // A book file is bytes, not JSON, so downloadKonten gets a handler of its own.
            serving = true;
            server.http.createContext("/api/wl/downloadKonten", exchange -> download(server, exchange));
        }
        if (!NAMES.contains(name)) {
            return null;
        }
        if (user == null) {
            return result(401, "Sesi tidak berlaku");
        }
        String uid = user.getString("id_user");
        String id = name.equals("cekRate") ? arg : name.equals("createLink")
                ? LibraryServer.parse(form.get("params")).get("id_konten") : form.getOrDefault("id_konten", "");
        List<JSONObject> books = rows(server, "books", "id_konten", id);
        JSONObject book = books.isEmpty() ? null : books.get(0);
        List<JSONObject> rates = rows(server, "rates", "id_konten", id);
        List<JSONObject> reviews = rows(server, "reviews", "id_konten", id);
        Collections.reverse(reviews);
        switch (name) {
            case "checkProfile":
            case "updateAddress":
                return region(server, user, form, name);
            case "provinsi":
            case "kota":
            case "kecamatan":
            case "kelurahan":
                return result(200, "OK").put("data", new JSONArray(rows(server, "regions", "induk", name.equals("provinsi") ? "" : form.get("id"))));
            case "storeUserKonten":
            case "bookshelf": {
                List<JSONObject> loans = rows(server, "loans", "id_user", uid, "kembali", "0");
                return page(loans, form).put("total", loans.size());
            }
            case "returnPinjam": {
                List<JSONObject> loans = rows(server, "loans", "id_pinjam", form.get("id_pinjam"), "id_user", uid, "kembali", "0");
                if (loans.isEmpty()) {
                    return result(400, "Pinjaman tidak ditemukan");
                }
                loans.get(0).put("kembali", "1");
                book = rows(server, "books", "id_konten", loans.get(0).getString("id_konten")).get(0);
                book.put("stok", book.getInt("stok") + 1);
                return result(200, "Buku berhasil dikembalikan");
            }
        }
        if (book == null) {
            return result(404, "Buku tidak ditemukan");
        }
        JSONObject config = server.seed.getJSONObject("config");
        switch (name) {
            case "detailKonten": {
                JSONArray related = new JSONArray();
                for (JSONObject other : rows(server, "books", "id_kategori", book.getString("id_kategori"))) {
                    if (other != book) {
                        related.put(detail(server, other, uid));
                    }
                }
                return result(200, "OK").put("data", detail(server, book, uid)).put("related_book", related)
                        .put("donatur", new JSONArray(rows(server, "sponsors", "id_konten", id)));
            }
            case "cekRate":
                return result(200, "OK").put("rate", Math.round(average(rates)))
                        .put("total", rows(server, "rates", "id_konten", id, "id_user", uid).size())
                        .put("baca", rows(server, "loans", "id_konten", id, "id_user", uid).size());
            case "setRate":
                if (!rows(server, "rates", "id_konten", id, "id_user", uid).isEmpty()) {
                    return result(400, "Anda sudah memberi penilaian");
                }
                server.seed.getJSONArray("rates").put(new JSONObject().put("id_konten", id).put("id_user", uid)
                        .put("rate", Double.parseDouble(form.get("rate")) / 10));
                return result(200, "Penilaian tersimpan");
            case "ulasanBukuCheck":
                return result(200, "OK").put("count", rows(server, "reviews", "id_konten", id, "id_user", uid).size());
            case "ulasanBukuData":
                return page(reviews, form).put("total", reviews.size()).put("count", reviews.size());
            case "ulasanBukuAdd":
                if (form.getOrDefault("ulasan", "").trim().length() < 20) {
                    return result(400, "Ulasan minimal 20 karakter");
                }
                if (!rows(server, "reviews", "id_konten", id, "id_user", uid).isEmpty()) {
                    return result(400, "Anda sudah memberi ulasan");
                }
                server.seed.getJSONArray("reviews").put(new JSONObject().put("id_konten", id).put("id_user", uid)
                        .put("nama", user.getString("nama")).put("photo", user.getString("url_foto")).put("ulasan", form.get("ulasan")));
                return result(200, "Ulasan tersimpan");
            case "createLink":
                return result(200, "OK").put("url", "https://library.example/konten?id=" + id);
            default: { // requestPinjam
                if (!rows(server, "loans", "id_konten", id, "id_user", uid, "kembali", "0").isEmpty()) {
                    return result(400, "Buku ini sedang Anda pinjam");
                }
                if (rows(server, "loans", "id_user", uid, "kembali", "0").size() >= config.getInt("max_konten")) {
                    return result(400, "Batas peminjaman tercapai");
                }
                if (book.getInt("stok") < 1) {
                    return result(400, "Stok buku habis");
                }
                book.put("stok", book.getInt("stok") - 1);
                JSONArray loans = server.seed.getJSONArray("loans");
                JSONObject loan = LibraryServer.merge(detail(server, book, uid), new JSONObject()).put("id_pinjam", String.valueOf(loans.length() + 1)).put("id_user", uid)
                        .put("id_konten", id).put("id", id).put("judul_buku", book.getString("judul"))
                        .put("nama_penulis", book.getString("penulis")).put("nama_penerbit", detail(server, book, uid).getString("penerbit"))
                        .put("cover", cover(id)).put("cover_file", id + ".jpg").put("filename", "buku-" + id + ".kba")
                        .put("tgl_balik", LocalDate.now().plusDays(config.getInt("max_hari")).toString()).put("kembali", "0");
                loans.put(loan);
                return result(200, "Peminjaman berhasil").put("data", loan);
            }
        }
    }

    /** checkProfile names the first region level the user lacks ("" when none); updateAddress saves one. */
    static JSONObject region(LibraryServer server, JSONObject user, Map<String, String> form, String name) throws JSONException {
        JSONObject data = new JSONObject();
        String key = "";
        for (int i = 0; i < REGION.length; i++) {
            String value = form.get(REGION[i]);
            if (value != null && name.equals("updateAddress")) {
                // A level's id must be a child of the level above; the levels below it are cleared.
                if (rows(server, "regions", "id", value, "induk", i == 0 ? "" : user.optString(REGION[i - 1], null)).isEmpty()) {
                    return result(400, "Wilayah tidak valid");
                }
                user.put(REGION[i], value);
                for (int j = i + 1; j < REGION.length; j++) {
                    user.remove(REGION[j]);
                }
            }
            if (user.has(REGION[i])) {
                data.put(REGION[i], user.getString(REGION[i]));
            } else if (key.isEmpty()) {
                key = REGION[i];
            }
        }
        return name.equals("updateAddress") ? result(200, "Alamat tersimpan") : result(200, "OK").put("key", key).put("data", data);
    }

    static JSONObject detail(LibraryServer server, JSONObject book, String uid) throws JSONException {
        String id = book.getString("id_konten");
        List<JSONObject> sponsors = rows(server, "sponsors", "id_konten", id);
        List<JSONObject> own = rows(server, "rates", "id_konten", id, "id_user", uid);
        JSONObject data = new JSONObject(book.toString()).put("id", id).put("kode", id)
                .put("penerbit", rows(server, "publishers", "id_penerbit", book.getString("id_penerbit")).get(0).getString("nama_penerbit"))
                .put("cover_file", cover(id)).put("isbn", book.optString("isbn", "-")).put("tahun_terbit", book.optString("tahun_terbit", "-"))
                .put("nilai_rate", String.format(Locale.ROOT, "%.1f", average(rows(server, "rates", "id_konten", id))))
                .put("qty", book.getInt("stok") + rows(server, "loans", "id_konten", id, "kembali", "0").size())
                .put("halaman_total", new JSONArray(book.optString("halaman", "[]")).length())
                .put("csr", !sponsors.isEmpty()).put("csr_name", sponsors.isEmpty() ? "-" : sponsors.get(0).getString("nama"))
                .put("csr_logo", sponsors.isEmpty() ? "-" : sponsors.get(0).getString("logo"))
                .put("user_rate", own.isEmpty() ? 0 : own.get(0).getInt("rate"));
        for (String style : new String[] {"mla", "chicago", "turabian", "apa", "harvard", "ieee"}) {
            data.put(style + "_style", book.getString("penulis") + ". " + book.getString("judul") + ". " + data.getString("penerbit") + ".");
        }
        return data;
    }

    static String cover(String id) {
        return "https://library.example/prod/img/cover/" + id + ".jpg";
    }

    static double average(List<JSONObject> rates) throws JSONException {
        double sum = 0;
        for (JSONObject rate : rates) {
            sum += rate.getDouble("rate");
        }
        return rates.isEmpty() ? 0 : sum / rates.size();
    }

    /** The rows of one seed list whose fields have the given values (pairs of field name and value). */
    public static List<JSONObject> rows(LibraryServer server, String list, String... match) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = server.seed.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            boolean hit = true;
            for (int k = 0; k < match.length; k += 2) {
                hit &= match[k + 1] != null && match[k + 1].equals(all.getJSONObject(i).optString(match[k], null));
            }
            if (hit) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** One page (form fields page and limit) of rows as the list replies carry it. */
    static JSONObject page(List<JSONObject> rows, Map<String, String> form) throws JSONException {
        int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit);
        List<JSONObject> shown = rows.subList(from, Math.min(rows.size(), from + limit));
        return result(200, "OK").put("show", shown.size()).put("data", new JSONArray(shown));
    }

    /** downloadKonten: the book file (a PDF of its pages, see ReaderRoutes) for a book the caller has on loan. */
    static void download(LibraryServer server, HttpExchange exchange) throws IOException {
        String id = LibraryServer.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("id_konten");
        byte[] file = null;
        try {
            JSONObject user = server.user(exchange.getRequestHeaders().getFirst("KEY"));
            if (user != null && !rows(server, "loans", "id_konten", id, "id_user", user.getString("id_user"), "kembali", "0").isEmpty()) {
                file = ReaderRoutes.pdf(rows(server, "books", "id_konten", id).get(0));
            }
        } catch (JSONException e) {
            file = null;
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }
}
