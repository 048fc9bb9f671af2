// Part of the stand-in for the app's REST server (see LibraryServer.java): the endpoints of its profile jobs.
package server;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's endpoints for the app's profile jobs (see LibraryServer). On the user: "quotes" (the text
 * copied in the reader: text, page, judul or id_konten), "friends" (user ids), "qr" (the code friends scan); the
 * books read are counted from the reading history (BrowseRoutes.reads); book requests go to the seed's "book_requests".
 */
public class ProfileRoutes implements LibraryServer.Routes {
    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        if (!name.matches("userProfile|totalBookRead|updatePhotoProfile|generateQR|friendList|addFriendList|deleteFriendlist"
                + "|updateBiodata|updatePasswordSimple|deleteUsers|submitBookRequest|listQuotes")) {
            return null;
        }
        if (user == null) {
            return LibraryServer.result(401, "Sesi tidak berlaku");
        }
        for (String key : new String[] {"quotes", "friends"}) {
            if (!user.has(key)) {
                user.put(key, new JSONArray());
            }
        }
        String uid = user.getString("id_user");
        JSONArray friends = user.getJSONArray("friends");
        switch (name) {
            case "userProfile":
                return LibraryServer.result(200, "OK").put("data", new JSONObject().put("nama", user.getString("nama"))
                                .put("gender", user.optString("gender")).put("no_telepon", user.optString("phone")))
                        .put("books_read", booksRead(server, uid)).put("books_quote", user.getJSONArray("quotes").length())
                        .put("total_donasi", DonationRoutes.totalDonasi(server, user));
            case "totalBookRead":
                return LibraryServer.result(200, "OK").put("total", booksRead(server, uid));
            case "updatePhotoProfile": {
                String photo = server.keep(form, "photo", "profil");
                if (photo == null) {
                    return LibraryServer.result(400, "Foto tidak ditemukan");
                }
                user.put("url_foto", photo);
                return LibraryServer.result(200, "Foto diperbarui").put("url", user.getString("url_foto"));
            }
            case "generateQR":
                if (!user.has("qr")) {
                    user.put("qr", "WL-" + UUID.randomUUID());
                }
                return LibraryServer.result(200, "OK").put("qr", user.getString("qr"));
            case "friendList": {
                JSONArray data = new JSONArray();
                int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
                int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit;
                for (int i = from; i < friends.length() && i < from + limit; i++) {
                    JSONObject friend = server.find("id_user", friends.getString(i));
                    data.put(new JSONObject().put("id", friend.getString("id_user")).put("nama", friend.getString("nama"))
                            .put("foto", friend.getString("url_foto")).put("qr", friend.optString("qr")));
                }
                return LibraryServer.result(200, "OK").put("total", friends.length()).put("show", data.length()).put("data", data);
            }
            case "addFriendList": {
                JSONObject friend = server.find("qr", form.get("qr"));
                if (friend == null || friend == user) {
                    return LibraryServer.result(400, "Kode QR tidak dikenal");
                }
                if (indexOf(friends, friend.getString("id_user")) >= 0) {
                    return LibraryServer.result(400, friend.getString("nama") + " sudah menjadi teman Anda");
                }
                friends.put(friend.getString("id_user"));
                friend.put("friends", friend.optJSONArray("friends") == null ? new JSONArray() : friend.getJSONArray("friends"));
                friend.getJSONArray("friends").put(uid);
                return LibraryServer.result(200, "Teman ditambahkan");
            }
            case "deleteFriendlist": {
                JSONObject friend = server.find("id_user", form.get("id_friend"));
                int at = indexOf(friends, form.get("id_friend"));
                if (friend == null || at < 0) {
                    return LibraryServer.result(400, "Bukan teman Anda");
                }
                friends.remove(at);
                JSONArray theirs = friend.optJSONArray("friends");
                if (theirs != null && indexOf(theirs, uid) >= 0) {
                    theirs.remove(indexOf(theirs, uid));
                }
                return LibraryServer.result(200, "Teman dihapus");
            }
            case "updateBiodata":
                // The account form sends fullname and mobile_phone for the user's nama and phone; other
                // fields (gender, the region form's) are kept under the names they are sent with.
                for (Map.Entry<String, String> field : form.entrySet()) {
                    user.put(field.getKey().equals("fullname") ? "nama" : field.getKey().equals("mobile_phone") ? "phone" : field.getKey(),
                            field.getValue());
                }
                return LibraryServer.result(200, "Data diperbarui");
            case "updatePasswordSimple":
                if (form.getOrDefault("new_pass", "").length() < 8) {
                    return LibraryServer.result(400, "Password minimal 8 karakter");
                }
                user.put("password", form.get("new_pass"));
                return LibraryServer.result(200, "Password diperbarui");
            case "deleteUsers":
                server.users.remove(indexOf(server.users, user));
                for (int i = 0; i < server.users.length(); i++) {
                    JSONArray theirs = server.users.getJSONObject(i).optJSONArray("friends");
                    if (theirs != null && indexOf(theirs, uid) >= 0) {
                        theirs.remove(indexOf(theirs, uid));
                    }
                }
                server.tokens.values().removeIf(uid::equals);
                return LibraryServer.result(200, "Akun dihapus");
            case "submitBookRequest": {
                if (form.getOrDefault("judul", "").trim().isEmpty() || form.getOrDefault("penulis", "").trim().isEmpty()) {
                    return LibraryServer.result(400, "Judul dan penulis wajib diisi");
                }
                if (!server.seed.has("book_requests")) {
                    server.seed.put("book_requests", new JSONArray());
                }
                server.seed.getJSONArray("book_requests").put(new JSONObject(form).put("id_user", uid));
                return LibraryServer.result(200, "Permintaan buku \"" + form.get("judul") + "\" telah dikirim");
            }
            default: { // listQuotes, newest first
                JSONArray quotes = user.getJSONArray("quotes"), data = new JSONArray();
                int limit = Integer.parseInt(form.getOrDefault("limit", "10"));
                int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit;
                for (int i = quotes.length() - 1 - from; i >= 0 && i > quotes.length() - 1 - from - limit; i--) {
                    JSONObject quote = quotes.getJSONObject(i);
                    JSONObject book = find(server.seed.getJSONArray("books"), quote.optString("id_konten"));
                    data.put(new JSONObject().put("text", quote.getString("text"))
                            .put("judul", quote.optString("judul", book == null ? "" : book.getString("judul"))));
                }
                return LibraryServer.result(200, "OK").put("count", data.length()).put("total", quotes.length()).put("data", data);
            }
        }
    }

    /** The books this user has read, each counted once. */
    static int booksRead(LibraryServer server, String uid) {
        java.util.Set<String> books = new java.util.HashSet<>();
        for (JSONObject read : BrowseRoutes.reads(server)) {
            if (read.optString("id_user").equals(uid)) {
                books.add(read.optString("id_konten"));
            }
        }
        return books.size();
    }

    static int indexOf(JSONArray array, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == value || array.get(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject find(JSONArray books, String id) throws JSONException {
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getString("id_konten").equals(id)) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }
}
