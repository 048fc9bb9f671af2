// Part of the stand-in for the app's REST server (see LibraryServer.java): the endpoints of its reader jobs.
package server;

import static server.LibraryServer.result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's endpoints for the app's reader jobs (see LibraryServer): reading a book (requestBaca opens
 * a read and serves its file, bookReturn closes it and keeps the page reached), a borrowed copy (checkPinjam), the
 * quote quota (copyTextInfo: check, then input, which keeps the quote among the user's "quotes"), the link login
 * (content/autoLogin/<token>) and local content (kontenLokal/read/request, which serves the book's file). The quota
 * and which books may be read aloud are in reader.json.
 */
public class ReaderRoutes implements LibraryServer.Routes {
    /** Reads by id_baca: id_user, id_konten, open, page. */
    public final Map<String, JSONObject> reads = new HashMap<>();
    /** The page last reached, by "id_user:id_konten". */
    final Map<String, Integer> pages = new HashMap<>();

    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        if (!name.matches("requestBaca|bookReturn|copyTextInfo|checkPinjam|content|kontenLokal")) {
            return null;
        }
        if (name.equals("content")) {
            // content/autoLogin/<token>: a link token the server gave out, with the book in its payload.
            String token = arg.replaceFirst("^autoLogin/?", "");
            JSONObject found = server.user(token);
            if (found == null || token.split("\\.", -1).length != 3) {
                return result(401, "Tautan tidak berlaku");
            }
            JSONObject reply = server.login(found);
            reply.getJSONObject("data").put("id_konten", new JSONObject(new String(Base64.getUrlDecoder()
                    .decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getString("id_konten"));
            return reply;
        }
        if (user == null) {
            return result(401, "Sesi tidak berlaku");
        }
        String uid = user.getString("id_user");
        String id = form.getOrDefault("id_konten", "");
        JSONObject book = book(server, id);
        JSONObject settings = server.seed.getJSONObject("reader");
        String key = uid + ":" + id;
        JSONArray quotes = user.has("quotes") ? user.getJSONArray("quotes") : new JSONArray();
        int left = settings.getInt("kuota_salin");
        for (int i = 0; i < quotes.length(); i++) {
            left -= quotes.getJSONObject(i).optString("id_konten").equals(id) ? 1 : 0;
        }
        JSONObject allowed = new JSONObject().put("bacakan", settings.getJSONArray("bacakan").toString().contains("\"" + id + "\"") ? "1" : "0")
                .put("copyTextInfo", left).put("copyDaftarPustaka", "1").put("bahasa", "id")
                .put("page_index", Math.max(0, pages.getOrDefault(key, 1) - 1));
        switch (name) {
            case "bookReturn": {
                JSONObject read = reads.get(form.get("id_baca"));
                if (read == null || !read.getString("id_user").equals(uid)) {
                    return result(404, "Data baca tidak ditemukan");
                }
                if (!read.getBoolean("open")) {
                    return result(400, "Buku sudah dikembalikan");
                }
                int page = Integer.parseInt(form.getOrDefault("page_index", "1"));
                read.put("open", false).put("page", page);
                pages.put(uid + ":" + read.getString("id_konten"), page);
                server.files.remove("/files/baca/" + form.get("id_baca") + ".pdf");
                return result(200, "Buku telah dikembalikan");
            }
            case "copyTextInfo":
                if (book == null) {
                    return result(404, "Buku tidak ditemukan");
                }
                if ("check".equals(form.get("type"))) {
                    return result(200, "OK").put("sisa", left);
                }
                if (left < 1) {
                    return result(400, "Kuota salin teks untuk buku ini sudah habis");
                }
                if (form.getOrDefault("text", "").trim().isEmpty()) {
                    return result(400, "Tidak ada teks yang disalin");
                }
                user.put("quotes", quotes.put(new JSONObject().put("id_konten", id).put("page", form.get("page")).put("text", form.get("text"))));
                return result(200, "Teks berhasil disalin").put("sisa", left - 1);
            case "checkPinjam": {
                JSONObject loan = null;
                JSONArray loans = server.seed.getJSONArray("loans");
                for (int i = 0; i < loans.length(); i++) {
                    JSONObject row = loans.getJSONObject(i);
                    if (row.getString("id_user").equals(uid) && row.getString("id_konten").equals(id) && row.getString("kembali").equals("0")) {
                        loan = row;
                    }
                }
                if (loan == null || book == null) {
                    return result(400, "Buku ini tidak sedang Anda pinjam");
                }
                return LibraryServer.merge(result(200, "OK"), allowed).put("url", serve(server, "/files/pinjam/" + loan.getString("id_pinjam") + ".pdf", book));
            }
            case "kontenLokal": {
                // Local content (reader.json): the reply names the book's file on the device and serves it at url.
                JSONArray local = settings.getJSONArray("konten_lokal");
                for (int i = 0; i < local.length(); i++) {
                    if (local.getJSONObject(i).getString("id_konten").equals(id)) {
                        return LibraryServer.merge(result(200, "OK"), allowed).put("data", local.getJSONObject(i))
                                .put("url", serve(server, "/files/lokal/" + id + ".pdf", local.getJSONObject(i)));
                    }
                }
                return result(404, "Konten lokal tidak ditemukan");
            }
            default: { // requestBaca
                if (book == null) {
                    return result(404, "Buku tidak ditemukan");
                }
                // As many readers at once as the book has copies; the caller's own open read is taken again.
                JSONObject read = null;
                int open = 0;
                for (JSONObject other : reads.values()) {
                    if (other.getString("id_konten").equals(id) && other.getBoolean("open")) {
                        if (other.getString("id_user").equals(uid)) {
                            read = other;
                        } else {
                            open++;
                        }
                    }
                }
                if (read == null && open >= book.getInt("stok")) {
                    return result(400, "Semua salinan buku ini sedang dibaca, coba lagi nanti");
                }
                if (read == null) {
                    read = new JSONObject().put("id_baca", String.valueOf(reads.size() + 1)).put("id_user", uid).put("id_konten", id).put("open", true);
                    reads.put(read.getString("id_baca"), read);
                }
                return LibraryServer.merge(result(200, "OK"), allowed).put("id_baca", read.getString("id_baca"))
                        .put("url", serve(server, "/files/baca/" + read.getString("id_baca") + ".pdf", book));
            }
        }
    }

    static JSONObject book(LibraryServer server, String id) throws JSONException {
        JSONArray books = server.seed.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getString("id_konten").equals(id)) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** Puts the book's file at path among the server's files; its address. */
    static String serve(LibraryServer server, String path, JSONObject book) throws JSONException {
        server.files.put(path, pdf(book));
        return server.baseUrl() + path;
    }

    /**
     * A book's file: a small PDF with one page for each of its "halaman" texts, wrapped to the page, and an outline
     * entry for each page that starts a chapter ("Bab ..."). BookRoutes' downloadKonten serves it too.
     */
    public static byte[] pdf(JSONObject book) throws JSONException {
        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDDocumentOutline outline = new PDDocumentOutline();
            JSONArray texts = book.getJSONArray("halaman");
            for (int i = 0; i < texts.length(); i++) {
                PDPage page = new PDPage(PDRectangle.A6);
                document.addPage(page);
                List<String> lines = new ArrayList<>();
                String line = "";
                for (String word : texts.getString(i).split(" ")) {
                    if (!line.isEmpty() && font.getStringWidth(line + " " + word) * 14 / 1000 > 230) {
                        lines.add(line);
                        line = word;
                    } else {
                        line = line.isEmpty() ? word : line + " " + word;
                    }
                }
                lines.add(line);
                try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                    text.beginText();
                    text.setFont(font, 14);
                    text.setLeading(20);
                    text.newLineAtOffset(30, 370);
                    for (String shown : lines) {
                        text.showText(shown);
                        text.newLine();
                    }
                    text.newLineAtOffset(110, -340 + 20 * lines.size());
                    text.showText(String.valueOf(i + 1));
                    text.endText();
                }
                if (texts.getString(i).startsWith("Bab")) {
                    PDOutlineItem item = new PDOutlineItem();
                    item.setTitle(texts.getString(i));
                    item.setDestination(page);
                    outline.addLast(item);
                }
            }
            document.getDocumentCatalog().setDocumentOutline(outline);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }
}
