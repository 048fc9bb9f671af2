// Part of the stand-in for the app's REST server (see LibraryServer.java): the endpoints of its browse jobs.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's endpoints for the app's browse jobs (see LibraryServer): the home rows, news,
 * search, the lists of a category, section, publisher and reading history, app integrations and
 * scanned QR links. Books, categories, publishers and news come from catalogue.json; banners,
 * sections, integrations and QR codes from browse.json. The reading history is browse.json's "reads"
 * (id_user, id_konten, tanggal) followed by the reads opened in the reader (ReaderRoutes); top readers,
 * the most-read section and recommendations are counted from it.
 */
public class BrowseRoutes implements LibraryServer.Routes {
    static final List<String> NAMES = List.of("initialData", "listContentCategory", "listHomepageDetail", "listContentPublisher",
            "news", "newsDetail", "searching", "searchingKalimat", "listLastRead", "menuIntegrasi", "qr");

    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        if (!NAMES.contains(name)) {
            return null;
        }
        if (user == null) {
            return LibraryServer.result(401, "Sesi tidak berlaku");
        }
        JSONObject seed = server.seed;
        List<JSONObject> rows = new ArrayList<>(), reads = reads(server);
        switch (name) {
            case "initialData": {
                JSONArray sections = new JSONArray();
                for (JSONObject section : list(seed, "home_sections")) {
                    List<JSONObject> books = section(seed, reads, section);
                    sections.put(block(section.getString("title"), books.subList(0, Math.min(10, books.size())))
                            .put("id_section", section.getString("id_section")).put("tipe", "buku"));
                }
                if (seed.has("partners")) {
                    JSONObject partners = server.partnerSection(user);
                    sections.put(partners.put("total", partners.getJSONArray("data").length()));
                }
                if (seed.getJSONObject("config").getInt("fitur_donasi") == 1) {
                    sections.put(DonationRoutes.donorSection(server));
                }
                return LibraryServer.result(200, "OK").put("banner", block("", list(seed, "home_banners")))
                        .put("top_reader", block("Pembaca Teratas", topReaders(server, reads)))
                        .put("menu", new JSONObject().put("data_departemen", departments(seed)))
                        .put("recommended", block("Rekomendasi untuk Anda", recommended(seed, reads, user)))
                        .put("homepage", new JSONObject().put("total", sections.length()).put("data", sections));
            }
            case "listContentCategory":
            case "listContentPublisher": {
                String key = name.equals("listContentCategory") ? "id_kategori" : "id_penerbit";
                if (find(seed, name.equals("listContentCategory") ? "categories" : "publishers", key, form.get(key)) == null) {
                    return LibraryServer.result(404, name.equals("listContentCategory") ? "Kategori tidak ditemukan" : "Penerbit tidak ditemukan");
                }
                for (JSONObject book : list(seed, "books")) {
                    if (book.getString(key).equals(form.get(key))) {
                        rows.add(row(seed, book));
                    }
                }
                return page(rows, form, key.equals("id_kategori") ? 50 : 10);
            }
            case "listHomepageDetail": {
                JSONObject section = find(seed, "home_sections", "id_section", form.get("id_homepage"));
                return section == null ? LibraryServer.result(404, "Bagian tidak ditemukan") : page(section(seed, reads, section), form, 50);
            }
            case "news":
            case "newsDetail": {
                for (JSONObject item : list(seed, "news")) {
                    rows.add(new JSONObject().put("id", item.getString("id"))
                            .put("title", item.getString("judul")).put("tgl", item.getString("tanggal")).put("tgl_tayang", item.getString("tanggal"))
                            .put("nama", item.getString("penulis")).put("news", item.getString("isi"))
                            .put("pic_header", "https://library.example/prod/img/news/" + item.getString("id") + ".jpg")
                            .put("pic_thumbnail", "https://library.example/prod/img/news/thumb" + item.getString("id") + ".jpg"));
                }
                rows.sort(Comparator.comparing((JSONObject n) -> n.optString("tgl")).reversed());
                for (JSONObject item : rows) {
                    item.put("type", item == rows.get(0) ? "1" : "2"); // the newest leads, in the carousel
                }
                if (name.equals("news")) {
                    JSONObject reply = page(rows, form, 50);
                    return reply.put("show", reply.getInt("total"));
                }
                for (JSONObject item : rows) {
                    if (item.getString("id").equals(form.get("id"))) {
                        return LibraryServer.result(200, "OK").put("data", item);
                    }
                }
                return LibraryServer.result(404, "Berita tidak ditemukan");
            }
            case "searching":
            case "searchingKalimat": {
                String keyword = form.getOrDefault("keyword", "").toLowerCase();
                for (JSONObject book : list(seed, "books")) {
                    JSONObject row = row(seed, book);
                    JSONArray pages = book.optJSONArray("halaman");
                    if (name.equals("searching")) {
                        if ((row.getString("judul") + " " + row.getString("penulis") + " " + row.getString("penerbit")).toLowerCase().contains(keyword)) {
                            rows.add(row);
                        }
                    } else {
                        for (int i = 0; pages != null && i < pages.length(); i++) {
                            if (pages.getString(i).toLowerCase().contains(keyword)) {
                                rows.add(new JSONObject().put("id", row.getString("id_konten")).put("id_konten", row.getString("id_konten"))
                                        .put("judul", row.getString("judul")).put("cover", row.getString("cover_file"))
                                        .put("halaman", String.valueOf(i + 1)).put("hal_idx", String.valueOf(i)).put("hal_txt", pages.getString(i)));
                            }
                        }
                    }
                }
                JSONObject reply = page(rows, form, 50);
                return reply.put("total_rows", reply.getInt("count")).put("total_show", reply.getInt("total"));
            }
            case "listLastRead": {
                List<String> seen = new ArrayList<>();
                for (int i = reads.size() - 1; i >= 0; i--) {
                    JSONObject read = reads.get(i);
                    JSONObject book = find(seed, "books", "id_konten", read.getString("id_konten"));
                    if (read.getString("id_user").equals(user.getString("id_user")) && book != null && !seen.contains(read.getString("id_konten"))) {
                        seen.add(read.getString("id_konten"));
                        rows.add(row(seed, book).put("tanggal", read.optString("tanggal")));
                    }
                }
                return page(rows, form, 50);
            }
            case "menuIntegrasi":
                return page(list(seed, "integrations"), form, 10);
            case "qr": {
                JSONObject code = find(seed, "qr_codes", "kode", arg);
                return code == null ? LibraryServer.result(404, "Kode QR tidak dikenal")
                        : LibraryServer.result(200, "OK").put("android_uri", code.getString("android_uri"));
            }
            default:
                return null;
        }
    }

    /** One page of rows (page from 1, the form's limit or the given one): count is all rows, total this page's. */
    static JSONObject page(List<JSONObject> rows, Map<String, String> form, int limit) throws JSONException {
        int size = Integer.parseInt(form.getOrDefault("limit", String.valueOf(limit)));
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            data.put(rows.get(i));
        }
        return LibraryServer.result(200, "OK").put("count", rows.size()).put("total", data.length()).put("data", data);
    }

    static JSONObject block(String title, List<JSONObject> rows) throws JSONException {
        return new JSONObject().put("title", title).put("total", rows.size()).put("data", new JSONArray(rows));
    }

    static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    static JSONObject find(JSONObject seed, String key, String field, String value) throws JSONException {
        for (JSONObject item : list(seed, key)) {
            if (item.optString(field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A book as the lists show it. */
    static JSONObject row(JSONObject seed, JSONObject book) throws JSONException {
        JSONObject publisher = find(seed, "publishers", "id_penerbit", book.getString("id_penerbit"));
        return new JSONObject().put("id_konten", book.getString("id_konten")).put("judul", book.getString("judul"))
                .put("penulis", book.getString("penulis")).put("penerbit", publisher == null ? "" : publisher.getString("nama_penerbit"))
                .put("stok", String.valueOf(book.optInt("stok"))).put("qty", String.valueOf(book.optInt("stok") + count(list(seed, "loans"), "id_konten", book.getString("id_konten"), "0")))
                .put("cover_file", "https://library.example/prod/img/cover/" + book.getString("id_konten") + ".jpg");
    }

    /** The reading history, oldest first. */
    static List<JSONObject> reads(LibraryServer server) {
        List<JSONObject> reads = list(server.seed, "reads"), opened = new ArrayList<>();
        reads.sort(Comparator.comparing((JSONObject r) -> r.optString("tanggal")));
        for (LibraryServer.Routes part : server.routes) {
            if (part instanceof ReaderRoutes) {
                opened.addAll(((ReaderRoutes) part).reads.values());
            }
        }
        opened.sort(Comparator.comparingInt((JSONObject r) -> Integer.parseInt(r.optString("id_baca"))));
        reads.addAll(opened);
        return reads;
    }

    /** Entries with this field value (and, for loans, "kembali" as given). */
    static int count(List<JSONObject> entries, String field, String value, String kembali) {
        int count = 0;
        for (JSONObject entry : entries) {
            count += entry.optString(field).equals(value) && (kembali == null || kembali.equals(entry.optString("kembali"))) ? 1 : 0;
        }
        return count;
    }

    /** A section's books: "terbaru" newest first, "dibaca" the books read most, most first. */
    static List<JSONObject> section(JSONObject seed, List<JSONObject> reads, JSONObject section) throws JSONException {
        List<JSONObject> books = list(seed, "books");
        if (section.getString("urut").equals("dibaca")) {
            books.removeIf(b -> count(reads, "id_konten", b.optString("id_konten"), null) == 0);
            books.sort(Comparator.comparingInt((JSONObject b) -> count(reads, "id_konten", b.optString("id_konten"), null)).reversed());
        } else {
            books.sort(Comparator.comparingInt((JSONObject b) -> Integer.parseInt(b.optString("id_konten"))).reversed());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject book : books) {
            rows.add(row(seed, book));
        }
        return rows;
    }

    static List<JSONObject> topReaders(LibraryServer server, List<JSONObject> reads) throws JSONException {
        List<JSONObject> readers = new ArrayList<>();
        for (int i = 0; i < server.users.length(); i++) {
            JSONObject user = server.users.getJSONObject(i);
            int count = count(reads, "id_user", user.getString("id_user"), null);
            if (count > 0) {
                readers.add(new JSONObject().put("nama", user.getString("nama")).put("photo", user.optString("url_foto"))
                        .put("ulasan", count + " buku dibaca").put("jumlah", count));
            }
        }
        readers.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("jumlah")).reversed());
        return readers.subList(0, Math.min(10, readers.size()));
    }

    /** Up to ten books the user hasn't read, from the categories of the books they read. */
    static List<JSONObject> recommended(JSONObject seed, List<JSONObject> reads, JSONObject user) throws JSONException {
        List<String> read = new ArrayList<>(), categories = new ArrayList<>();
        for (JSONObject entry : reads) {
            JSONObject book = find(seed, "books", "id_konten", entry.getString("id_konten"));
            if (entry.getString("id_user").equals(user.getString("id_user")) && book != null) {
                read.add(book.getString("id_konten"));
                categories.add(book.getString("id_kategori"));
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject book : list(seed, "books")) {
            if (rows.size() < 10 && categories.contains(book.getString("id_kategori")) && !read.contains(book.getString("id_konten"))) {
                rows.add(row(seed, book));
            }
        }
        return rows;
    }

    static JSONArray departments(JSONObject seed) throws JSONException {
        JSONArray departments = new JSONArray();
        for (JSONObject department : list(seed, "departments")) {
            JSONArray categories = new JSONArray();
            for (JSONObject category : list(seed, "categories")) {
                if (category.getString("id_departemen").equals(department.getString("id_departemen"))) {
                    categories.put(new JSONObject(category.toString()));
                }
            }
            departments.put(new JSONObject(department.toString()).put("data_kategori", categories));
        }
        return departments;
    }
}
