/*
 * Processes the content-detail response in the deep-link reading flow and then asks to borrow the
 * content. It settles bookData, contentId and bookCode on the ContentReader, loads highlights,
 * starts an inactivity timer and calls requestBorrow, in that order. Any exception falls back to
 * executeFallbackDeeplinkReading, and an auth error redirects to login with the deep-link token.
 */
package app.listeners;

import android.util.Log;

import app.download.JsonCallback;
import id.weldelin.kbk1011261.main.ContentReader;

import org.json.JSONObject;

public class DetailContentResponseHandler implements JsonCallback {
    public final ContentReader reader;
    public final String id;
    public final JSONObject fallbackData;

    public DetailContentResponseHandler(ContentReader reader, String id, JSONObject fallbackData) {
        this.reader = reader;
        this.id = id;
        this.fallbackData = fallbackData;
    }

    @Override
    public final void onResponse(JSONObject detailJson) {
        try {
            // Success needs code 200 and a data key; if data is not a JSON object, optJSONObject
            // returns null, so bookData can still be null, which the check below covers.
            if (detailJson.optInt("code") == 200 && detailJson.has("data")) {
                reader.bookData = detailJson.optJSONObject("data");
                Log.d("[READERAPP]", "[DEEPLINK] detailKonten success for id: " + id);
            } else {
                Log.w("[READERAPP]", "[DEEPLINK] detailKonten response non-200 or no data, using fallbackData");
                reader.bookData = fallbackData != null ? fallbackData : new JSONObject();
            }

            // Ensure bookData is never null
            if (reader.bookData == null) {
                reader.bookData = new JSONObject();
            }

            // The id is taken from id, then id_konten, then the deep-link id; data with only
            // id_konten "42" gives "42". An id that is present but empty yields "", which the next
            // check replaces with the deep-link id.
            reader.contentId = reader.bookData.optString("id", reader.bookData.optString("id_konten", id));
            if (reader.contentId.isEmpty()) {
                reader.contentId = id;
            }

            // Add a fallback ID and id_konten to bookData
            if (!reader.bookData.has("id")) reader.bookData.put("id", reader.contentId);
            if (!reader.bookData.has("id_konten")) reader.bookData.put("id_konten", reader.contentId);

            // The book code is kode when present, otherwise the content id.
            reader.bookCode = reader.bookData.optString("kode", reader.contentId);

            // Highlights and the timer are set up before requestBorrow, so both exist once
            // borrowing proceeds.
            reader.loadHighlights();
            reader.inactivityTimer = new ContentReaderTimer(reader, 1800000, 1000);

            // Request to read the content
            Log.d("[READERAPP]", "[DEEPLINK] Executing requestBaca() for id_konten: " + reader.contentId + ", kode: " + reader.bookCode);
            reader.requestBorrow();
        } catch (Exception e) {
            Log.e("[READERAPP]", "[DEEPLINK] Error processing detailKonten response: " + e.getMessage(), e);
            reader.executeFallbackDeeplinkReading(id, fallbackData);
        }
    }

    @Override
    public final void onError(JSONObject errorJson) {
        Log.w("[READERAPP]", "[DEEPLINK] detailKonten onAuthError - redirecting to Login");
        reader.redirectToLogin(id, reader.deeplinkToken);
    }
}
