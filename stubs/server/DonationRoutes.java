// Part of the stand-in for the app's REST server (see LibraryServer.java): the endpoints of its donation jobs.
package server;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's endpoints for the app's donation jobs (see LibraryServer): the cart (troli), coupons,
 * orders (transaksi, status 1 done, 2 in progress, 3 awaiting payment, 4 cancelled), donors (donatur, one of
 * them the user's donation profile) and reports on donors, from stubs/server/donations.json.
 */
public class DonationRoutes implements LibraryServer.Routes {
    static final String[] STATUS = {"", "Selesai", "Diproses", "Menunggu pembayaran", "Dibatalkan"};

    @Override
    public JSONObject route(LibraryServer server, String name, String arg, Map<String, String> form, JSONObject user) throws JSONException {
        if (!name.matches("listTroli|checkKupon|deleteTroli|checkout|listTransaksi|listDonatur|laporProfilDonasi|donationProfile|setDonasiProfil")) {
            return null;
        }
        if (user == null) {
            return LibraryServer.result(401, "Sesi tidak berlaku");
        }
        JSONObject seed = server.seed;
        String uid = user.getString("id_user");
        if (!seed.getJSONObject("troli").has(uid)) {
            seed.getJSONObject("troli").put(uid, new JSONArray());
        }
        JSONArray cart = seed.getJSONObject("troli").getJSONArray(uid);
        JSONArray donors = seed.getJSONArray("donatur");
        JSONObject profile = null;
        for (int i = 0; i < donors.length(); i++) {
            if (uid.equals(donors.getJSONObject(i).optString("id_user"))) {
                profile = donors.getJSONObject(i);
            }
        }
        switch (name) {
            case "listTroli":
                return page(LibraryServer.result(200, "OK"), cart, form);
            case "deleteTroli":
                for (int i = 0; i < cart.length(); i++) {
                    if (cart.getJSONObject(i).getString("id").equals(form.get("id"))) {
                        cart.remove(i);
                        return LibraryServer.result(200, "Dihapus dari keranjang");
                    }
                }
                return LibraryServer.result(404, "Tidak ada di keranjang");
            case "checkKupon": {
                JSONObject coupon = coupon(seed, form.get("kupon"));
                if (coupon == null) {
                    return LibraryServer.result(400, "Kupon tidak ditemukan");
                }
                int total = total(cart), discount = total * coupon.getInt("diskon") / 100;
                return LibraryServer.result(200, "OK").put("diskon", coupon.getInt("diskon")).put("total", total)
                        .put("total_diskon", discount).put("grand_total", total - discount);
            }
            case "checkout": {
                String kupon = form.getOrDefault("kupon", "-");
                JSONObject coupon = coupon(seed, kupon);
                if (!"0".equals(form.get("type")) || cart.length() == 0) {
                    return LibraryServer.result(400, "Keranjang kosong");
                } else if (!String.valueOf(form.get("metode")).matches("bank_transfer|gopay")) {
                    return LibraryServer.result(400, "Pilih metode pembayaran");
                } else if (coupon == null && !kupon.equals("-")) {
                    return LibraryServer.result(400, "Kupon tidak ditemukan");
                }
                int total = total(cart) - (coupon == null ? 0 : total(cart) * coupon.getInt("diskon") / 100);
                String id = "PO-" + (1001 + seed.getJSONArray("transaksi").length()), token = UUID.randomUUID().toString();
                seed.getJSONArray("transaksi").put(new JSONObject().put("id_po", id).put("id_user", uid)
                        .put("tanggal", java.time.LocalDate.now().toString()).put("total", String.valueOf(total)).put("status", 3));
                seed.getJSONObject("troli").put(uid, new JSONArray());
                return LibraryServer.result(200, "Pesanan dibuat").put("id_po", id).put("token", token)
                        .put("url", "https://app.midtrans.example/snap/v2/vtweb/" + token);
            }
            case "listTransaksi": {
                JSONArray orders = seed.getJSONArray("transaksi"), rows = new JSONArray();
                int status = Integer.parseInt(form.getOrDefault("status", "0"));
                for (int i = orders.length() - 1; i >= 0; i--) {
                    JSONObject order = orders.getJSONObject(i);
                    if (order.getString("id_user").equals(uid) && (status == 0 || order.getInt("status") == status)) {
                        rows.put(new JSONObject(order.toString()).put("status", STATUS[order.getInt("status")]));
                    }
                }
                return page(LibraryServer.result(200, "OK"), rows, form);
            }
            case "listDonatur": {
                JSONArray rows = new JSONArray();
                for (int i = 0; i < donors.length(); i++) {
                    rows.put(donor(donors.getJSONObject(i)));
                }
                return page(LibraryServer.result(200, "OK"), rows, form).put("count", rows.length());
            }
            case "laporProfilDonasi": {
                String id = form.get("id_donatur");
                for (int i = 0; i < donors.length(); i++) {
                    if (donors.getJSONObject(i).getString("id").equals(id)) {
                        seed.getJSONArray("laporan_donasi").put(new JSONObject().put("id_donatur", id).put("id_user", uid).put("laporan", form.get("laporan")));
                        return LibraryServer.result(200, "Laporan terkirim");
                    }
                }
                return LibraryServer.result(404, "Donatur tidak ditemukan");
            }
            case "donationProfile":
                return LibraryServer.result(200, "OK").put("total", profile == null ? 0 : 1).put("data", profile == null ? new JSONObject() : donor(profile));
            default: // setDonasiProfil
                if (profile == null) {
                    profile = new JSONObject().put("id", String.valueOf(donors.length() + 1)).put("id_user", uid)
                            .put("data", "0 donasi").put("prioritas", "4").put("total", "0");
                    donors.put(profile);
                }
                for (String key : new String[] {"nama", "jabatan", "deskripsi"}) {
                    profile.put(key, form.get(key));
                }
                profile.putOpt("foto", server.keep(form, "foto", "donatur"));
                return LibraryServer.result(200, "Profil donasi disimpan");
        }
    }

    /** The home tab's donor strip (a homepage section): the first five donors, then the card that opens them all. */
    public static JSONObject donorSection(LibraryServer server) throws JSONException {
        JSONArray donors = server.seed.getJSONArray("donatur"), rows = new JSONArray();
        for (int i = 0; i < Math.min(5, donors.length()); i++) {
            rows.put(donor(donors.getJSONObject(i)));
        }
        rows.put(new JSONObject().put("nama", "Semua donatur"));
        return new JSONObject().put("id_section", "donasi").put("title", "Donatur").put("tipe", "donasi").put("total", rows.length()).put("data", rows);
    }

    /** The user's paid orders (done or in progress). */
    public static int totalDonasi(LibraryServer server, JSONObject user) throws JSONException {
        JSONArray orders = server.seed.getJSONArray("transaksi");
        int total = 0;
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            total += order.getString("id_user").equals(user.getString("id_user")) && order.getInt("status") <= 2 ? 1 : 0;
        }
        return total;
    }

    static JSONObject donor(JSONObject donor) throws JSONException {
        JSONObject row = new JSONObject(donor.toString());
        return row.put("foto", donor.optString("foto", "https://library.example/prod/img/donatur/" + donor.getString("id") + ".png"));
    }

    static JSONObject coupon(JSONObject seed, String code) throws JSONException {
        JSONArray coupons = seed.getJSONArray("kupon");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("kupon").equalsIgnoreCase(String.valueOf(code))) {
                return coupons.getJSONObject(i);
            }
        }
        return null;
    }

    static int total(JSONArray cart) throws JSONException {
        int total = 0;
        for (int i = 0; i < cart.length(); i++) {
            total += cart.getJSONObject(i).getInt("harga");
        }
        return total;
    }

    /** Puts page `page` (from 1) of `limit` rows into reply's data. */
    static JSONObject page(JSONObject reply, JSONArray rows, Map<String, String> form) throws JSONException {
        int limit = Integer.parseInt(form.getOrDefault("limit", "20")), from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(rows.length(), from + limit); i++) {
            data.put(rows.get(i));
        }
        return reply.put("data", data);
    }
}
