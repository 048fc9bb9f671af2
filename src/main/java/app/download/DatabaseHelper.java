/*
 * Keeps one app's local state: a SQLite database with tables for books, credential, notification,
 * borrow, tempReg and highlights, a SharedPreferences file for session, limit and
 * registration-form settings, and the OkHttp client that carries every request. The constructor
 * opens the database and picks a client based on whether a KEY token is stored. Without a token,
 * its interceptor adds device headers only. With one, it also adds the user's headers. It also
 * registers a network callback that broadcasts online and offline events. Session setters such as
 * setUserCredential, setNewToken and clearSession rewrite preferences and then replace httpClient,
 * so callers should fetch the client through getHttpClient each time rather than keep an old
 * reference. All three interceptors pass requests through redirected, which can send all traffic
 * to another base address; static helpers cover JSON-to-map conversion, MuPDF highlight JSON,
 * image rotation and resizing, hashing and encrypted file output.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.Quad;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * One Editor shared by every setter; each setter calls apply itself, so nothing is left pending
   * between calls.
   */
  public final SharedPreferences.Editor editor;
  public final SharedPreferences prefs;
  public final Context context;
  /**
   * Filled lazily by getInstance and never cleared in this class.
   */
  public static DatabaseHelper instance;
  /**
   * Replaced by the session setters and by clearSession, so a reference taken earlier can carry
   * stale headers or timeouts.
   */
  public OkHttpClient httpClient;
  public JSONObject menu;
  public boolean donationEnabled;

  /**
   * Each construction registers another network callback, so getInstance is the path that keeps a
   * single helper, editor and callback.
   */
  public DatabaseHelper(Context appContext) {
    super(appContext, "localdata.db", null, 90);
    // Asks for an internet-capable network over Wi-Fi or cellular; the callback below fires for
    // whichever network satisfies that request.
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    NetworkRequest networkRequest = builder.build();

    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            Log.d("[APP]", "NETWORK: AVAILABLE");

            // Reads the context field when the event arrives, which is after the assignment below,
            // because requestNetwork is only called at the constructor's end.
            AppUtils.sendBroadcast("BROADCAST_ONLINE", LocalBroadcastManager.getInstance(
                DatabaseHelper.this.context));
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            Log.d("[APP]", "NETWORK: UNAVAILABLE");

            AppUtils.sendBroadcast("BROADCAST_OFFLINE", LocalBroadcastManager.getInstance(
                DatabaseHelper.this.context));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
          super.onCapabilitiesChanged(network, networkCapabilities);
        }
      };

    context = appContext;

    // The file name comes from getAppCode, which with its literal is "app1011261"; every getter
    // and setter in this class uses this one file.
    SharedPreferences prefs = appContext.getSharedPreferences(getAppCode(), Context.MODE_PRIVATE);
    this.prefs = prefs;
    editor = prefs.edit();

    Log.d("[LOG]", "GETTING WRITABLE DATABASE");
    // Opening the writable database here runs onCreate on a fresh install or onUpgrade when the
    // stored version is below 90, so the tables exist before any query method runs.
    getWritableDatabase();

    // "-" is the default for a missing KEY. No token means device headers only, through
    // HeaderInterceptor. A stored token means user headers, through UserHeaderInterceptor. Both
    // clients use 120-second connect, write and read timeouts.
    if (prefs.getString("KEY", "-").equals("-")) {
      httpClient = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).connectTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
    } else {
      httpClient = new OkHttpClient.Builder().addInterceptor(new UserHeaderInterceptor()).connectTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
    }
    ConnectivityManager connectivityManager = appContext.getSystemService(ConnectivityManager.class);
    connectivityManager.requestNetwork(networkRequest, networkCallback);
  }

  /**
   * Returns the channels as {red, green, blue, alpha}, each scaled to 0..1, with alpha moved last;
   * for 0x80FF0000 the result is {1.0, 0.0, 0.0, 0.502}.
   */
  public static float[] colorComponents(Context colorContext, int colorRes) {
   int color = ContextCompat.getColor(colorContext, colorRes);

    float alpha = Color.alpha(color) / 255.0F;
    float red = Color.red(color) / 255.0F;
    float green = Color.green(color) / 255.0F;
    float blue = Color.blue(color) / 255.0F;
    return new float[] { red, green, blue, alpha };
  }

  /**
   * Turns each array element into a HashMap of its keys. Values are read with getString, so
   * numbers come back as text. An element that is not an object throws, and rethrow passes that
   * exception through unchanged. The raw return type leaves callers to cast each entry to HashMap.
   */
  public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
    try {
      ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            HashMap<String, String> hashMap = new HashMap<>();
            for (Iterator<String> iterator = item.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                hashMap.put(key, item.getString(key));
            }
            arrayList.add(hashMap);
        }
        return arrayList;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Serializes one highlight to JSON text: a fresh 8-character id, the fixed provider
   * "mu-android", the caller's type, colorId, page, text and note, and each Quad's four corners as
   * ul, ur, ll and lr x/y pairs. Returns null if building the JSON fails, and a null quads array
   * throws.
   */
  public static String buildHighlightJson(int page, String text, String note, Quad[] quads, int type, int colorId) {
    try {
      JSONArray quadArray;
      JSONObject highlight = new JSONObject();
      highlight.put("id", generateRandomId());
      highlight.put("provider", "mu-android");
      highlight.put("type", type);
      highlight.put("colorId", colorId);
      highlight.put("page", page);
      highlight.put("text", text);
      highlight.put("note", note);
      quadArray = new JSONArray();
      for (Quad quad : quads) {
        JSONObject quadJson = new JSONObject();
        quadJson.put("ul_x", quad.ul_x);
        quadJson.put("ul_y", quad.ul_y);
        quadJson.put("ur_x", quad.ur_x);
        quadJson.put("ur_y", quad.ur_y);
        quadJson.put("ll_x", quad.ll_x);
        quadJson.put("ll_y", quad.ll_y);
        quadJson.put("lr_x", quad.lr_x);
        quadJson.put("lr_y", quad.lr_y);
        quadArray.put(quadJson);
      }
      highlight.put("quads", quadArray);
      return highlight.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Maps the app's highlight type codes to MuPDF annotation types: 2 to underline, 3 to
   * strike-out, 4 to ink, and every other value, 0 and 1 included, to highlight.
   */
  public static int getMuPDFAnnotationType(int type) {
    return (type != 2) ? ((type != 3) ? ((type != 4) ? PDFAnnotation.TYPE_HIGHLIGHT : PDFAnnotation.TYPE_INK) : PDFAnnotation.TYPE_STRIKE_OUT) : PDFAnnotation.TYPE_UNDERLINE;
  }

  /**
   * The key is the SHA-1 digest (20 bytes) of the fixed string's UTF-8 bytes, truncated to 16
   * bytes for AES-128. It is the same on every call, so a reader must derive it exactly this way
   * to decrypt.
   */
  public static void encryptToFile(byte[] data, File file) {
    try {
      String exKey = "FILE_ENCRYPTION_KEY";
      byte[] raw = exKey.getBytes("UTF-8");
      MessageDigest sha = MessageDigest.getInstance("SHA-1");
      byte[] key = sha.digest(raw);
      key = Arrays.copyOf(key, 16);
      SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
      // AES-GCM with a random 12-byte IV written first: equal blocks don't show and a changed file fails to decrypt.
      byte[] iv = new byte[12];
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
      try (FileOutputStream oos = new FileOutputStream(file.toString());
           CipherOutputStream out = new CipherOutputStream(oos, cipher)) {
        // The IV is written to the raw stream before any cipher output. The file is therefore 12
        // IV bytes, then ciphertext as long as data, then the 16-byte GCM tag written when the
        // CipherOutputStream closes. Try-with-resources closes out, which finishes encryption,
        // before oos.
        oos.write(iv);
        out.write(data);
        out.flush();
      }
    } catch (Throwable t) {
      // Any failure, checked or unchecked, escapes unchanged through rethrow; a partly written
      // file can be left behind.
      throw rethrow(t);
    }
  }

  /**
   * Eight characters, each taken from 36 uppercase letters and digits. nextFloat stays below 1, so
   * the index always falls in 0..35. Ids are not checked against existing ones.
   */
  public static String generateRandomId() {
    StringBuilder sb = new StringBuilder();
    Random rnd = new Random();
    String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    while (sb.length() < 8)
      sb.append(charset.charAt((int)(rnd.nextFloat() * charset.length())));
    return sb.toString();
  }

  /**
   * Greedy conversion: the LinkedHashMap keeps insertion order, largest value first, and each step
   * writes a symbol as many times as it fits. For 1994 the steps are M (leaving 994), CM (94), XC
   * (4) and IV, giving "MCMXCIV". Zero or negative input yields "".
   */
  public static String toRoman(int number) {
    LinkedHashMap<String, Integer> hashMap = new LinkedHashMap<>();
    hashMap.put("M", 1000);
    hashMap.put("CM", 900);
    hashMap.put("D", 500);
    hashMap.put("CD", 400);
    hashMap.put("C", 100);
    hashMap.put("XC", 90);
    hashMap.put("L", 50);
    hashMap.put("XL", 40);
    hashMap.put("X", 10);
    hashMap.put("IX", 9);
    hashMap.put("V", 5);
    hashMap.put("IV", 4);
    hashMap.put("I", 1);
    String result = "";
    for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
      int matches = number / entry.getValue();
      String key = entry.getKey();
      String repeated;
      if (key == null) {
        repeated = null;
      } else {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < matches; j++)
          sb.append(key);
        repeated = sb.toString();
      }
      result = AppUtils.newStringBuilder(result).append(repeated).toString();
      // Keeps only the part not yet written for the smaller symbols, e.g. 1994 % 1000 = 994.
      number %= entry.getValue();
    }
    return result;
  }

  /**
   * A salted PBKDF2 hash of a password, as "salt:hash" in Base64, for the local registration record.
   */
  public static String hashPassword(String password) {
    try {
      // Sixteen fresh random salt bytes per call, so the same password hashes differently each
      // time. To verify, split the stored text at ':', decode both halves, and rerun PBKDF2 with
      // that salt, 10000 iterations and a 256-bit length.
      byte[] salt = new byte[16];
      new SecureRandom().nextBytes(salt);
      byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
          .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
      return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Hashes value's bytes in the platform default charset and writes two hex digits per byte, so
   * the result is always 32 characters, lowercased at the end. Returns "" only when MD5 is
   * unavailable.
   */
  public static String md5Hex(String value) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(value.getBytes());
      byte[] digest = messageDigest.digest();
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < digest.length; i++)
        stringBuffer.append(String.format("%02X", digest[i]));
      return stringBuffer.toString().toLowerCase();
    } catch (NoSuchAlgorithmException nsae) {
      nsae.printStackTrace();
      return "";
    }
  }

  /**
   * Same conversion as jsonArrayToList, but appends into the caller's list. On a JSONException it
   * stops and keeps the maps already added, so the list can end up partly filled.
   */
  public static void fillListFromJson(ArrayList list, JSONArray array) {
    try {
      JSONObject item;
      HashMap<String, String> hashMap;
      for (int i = 0; i < array.length(); i++) {
        hashMap = new HashMap<>();
        item = array.getJSONObject(i);
        for (Iterator<String> iterator = item.keys(); iterator.hasNext(); ) {
          String key = iterator.next();
          hashMap.put(key, item.getString(key));
        }
        list.add(hashMap);
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Rewrites the image at path in place, rotated by degrees, but only when it is wider than tall;
   * a portrait image is re-encoded without rotation. A degrees of 0 or less leaves the file
   * untouched. An undecodable file gives a null bitmap, whose exception is caught and logged like
   * any other.
   */
  public static void rotateImageFile(int degrees, String path) {
    if (degrees <= 0) 
      return ;
    try {
      Bitmap bitmap = BitmapFactory.decodeFile(path);
      Matrix matrix = new Matrix();
      if (bitmap.getWidth() > bitmap.getHeight()) {
        matrix.setRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      }
      String fileName = path.substring(path.lastIndexOf("/") + 1);
      // Takes the text after the last dot of the file name; a name without a dot yields the whole
      // name, which then fails the check below.
      String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
      // Only a png or jpg/jpeg file is rewritten; the file is opened (and so emptied) only then.
      if (!extension.equalsIgnoreCase("png") && !extension.equalsIgnoreCase("jpeg") && !extension.equalsIgnoreCase("jpg"))
        return;
      try (FileOutputStream compressStream = new FileOutputStream(path)) {
        if (extension.equalsIgnoreCase("png")) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressStream);
        } else if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, compressStream);
        }
        compressStream.flush();
      }
      // The bitmap is recycled only after a successful write; on the skip path or after an
      // exception it is left to the garbage collector.
      bitmap.recycle();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }

  /**
   * Always queues on the main looper, even when already on the main thread, so the runnable runs
   * later rather than inline.
   */
  public static void runOnMainThread(Runnable runnable) {
    (new Handler(Looper.getMainLooper()))
      .post(runnable);
  }

  /**
   * Builds the helper on the first call; later calls return that same object and ignore their
   * argument.
   */
  public static DatabaseHelper getInstance(Context appContext) {
    if (instance == null)
      instance = new DatabaseHelper(appContext); 
    return instance;
  }

  /**
   * The defaults "3" here and "7" in getMaxDay are what UserHeaderInterceptor sends as MAXCONTENT
   * and MAXDAY until the setters store values. clearSession removes both keys, which restores
   * these defaults.
   */
  private String getMaxContent() {
    return this.prefs.getString("MAXCONTENT", "3");
  }

  private String getMaxDay() {
    return this.prefs.getString("MAXDAY", "7");
  }

  /**
   * Uses the current display density and truncates; 10 dp at density 2.625 is 26.25, returned as
   * 26.
   */
  public final int dpToPx(int dp) {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
        .getResources().getDisplayMetrics());
  }

  /**
   * The prefix combines "JPEG_" with a yyyyMMdd_HHmmss timestamp. createTempFile adds random
   * characters and ".jpg", so two calls in the same second still get distinct names. Failures
   * escape through rethrow.
   */
  public final File createImageFile() {
    try {
      String str = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
      str = AppUtils.buildFileName("JPEG_", str, "_");
      File file = File.createTempFile(str, ".jpg", 
          context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
      return file;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * True only when exactly one credential row has the stored username. Zero rows, duplicate rows
   * and any database error all give false.
   */
  public final boolean hasCredential() {
    try {
      SQLiteDatabase db = getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT id FROM credential WHERE username = ?", new String[] { getUsername() });
      boolean found = cursor.getCount() == 1;
      cursor.close();
      db.close();
      return found;
    } catch (Exception exception) {
      return false;
    }
  }

  public final void clearCredentials() {
    try {
      SQLiteDatabase db = getWritableDatabase();
      // Removes the rows of every user, not only the current one.
      db.execSQL("DELETE FROM credential");
      db.close();
    } catch (Exception exception) {
      AppUtils.logError("[APP]", exception);
    }
  }

  /**
   * enqueue returns at once and the response reaches the callback on OkHttp's own thread. The call
   * uses whichever httpClient is set at the moment of the call.
   */
  public final void getRequest(String url, JsonCallback callback, AlertDialog dialog) {
    Request request = new Request.Builder().url(url).build();
    httpClient.newCall(request).enqueue(new GetResponseCallback(this, dialog, callback));
  }

  /**
   * POST counterpart of getRequest, sending body with the same client and header rules.
   */
  public final void postRequest(String url, RequestBody body, JsonCallback callback, AlertDialog dialog) {
    Request request = new Request.Builder().url(url).post(body).build();
    httpClient.newCall(request).enqueue(new PostResponseCallback(this, dialog, callback));
  }

  /**
   * values must hold six strings in column order: id, kode, username, nama, level, urlFoto. Errors
   * are logged, not thrown.
   */
  public final void insertCredential(String[] values) {
    try {
      SQLiteDatabase db = getWritableDatabase();
      db.execSQL("INSERT INTO credential(id, kode, username, nama, level, urlFoto) VALUES(?,?,?,?,?,?)", values);
      db.close();
      Log.d("[APP]", values.toString());
    } catch (Exception exception) {
      AppUtils.logError("[APP]", exception);
    }
  }

  // Inserts every borrowed item whose id_pinjam is not stored yet.
  public final void populateBorrowTable(ArrayList list) {
    Log.d("[APP]", "POPULATE TABLE");
    try {
      SQLiteDatabase db = getWritableDatabase();
      for (int i = 0; i < list.size(); i++) {
        HashMap map = (HashMap) list.get(i);
        Cursor cursor = db.rawQuery("SELECT filename FROM borrow WHERE id_pinjam = ?",
            new String[] { (String) map.get("id_pinjam") });
        // The per-item lookup also prevents duplicates within list itself, because an earlier
        // entry with the same id_pinjam is already inserted by the time a later one is checked.
        if (cursor.getCount() == 0) {
          Log.d("[APP]", "INSERTING DATA " + i);
          String[] values = new String[9];
          // An item whose cover_file resolves outside the files directory is skipped and not
          // inserted. An item inside it is stored by path, whether or not the file exists yet.
          File cover = fileInFilesDir((String) map.get("cover_file"));
          if (cover == null) {
            cursor.close();
            continue;
          }
          values[0] = (String) map.get("id_pinjam");
          values[1] = (String) map.get("id");
          values[2] = (String) map.get("judul_buku");
          values[3] = cover.getPath();
          values[4] = (String) map.get("nama_penulis");
          values[5] = (String) map.get("nama_penerbit");
          values[6] = (String) map.get("filename");
          values[7] = (String) map.get("tgl_balik");
          // Rows are tagged with the current username, which getBorrowedBooks filters on.
          values[8] = getUsername();
          db.execSQL("INSERT INTO borrow(id_pinjam, id_konten, title, cover, author, publisher, filename, returningDate, id_user) VALUES(?,?,?,?,?,?,?,?,?)", values);
        }
        cursor.close();
      }
      db.close();
    } catch (Exception exception) {
      // An exception ends the loop early; rows inserted before it stay in the table.
      exception.printStackTrace();
    }
  }

  /**
   * Resolves name under the app's files directory and compares canonical paths. "covers/a.png"
   * passes, while "../x.png" resolves outside and returns null. Appending the separator keeps a
   * sibling such as "files2" from passing the prefix test.
   */
  private File fileInFilesDir(String name) throws IOException {
    File file = new File(context.getFilesDir(), name);
    String base = context.getFilesDir().getCanonicalPath();
    String target = file.getCanonicalPath();
    if (!target.equals(base) && !target.startsWith(base + File.separator)) {
      return null;
    }
    return file;
  }

  /**
   * Always builds the user-header client, even when no KEY is stored; the interceptor then sends
   * "-" as KEY.
   */
  public final void resetHttpClient() {
    this.httpClient = new OkHttpClient.Builder().addInterceptor(new UserHeaderInterceptor()).connectTimeout(120L, TimeUnit.SECONDS)
        .writeTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).build();
  }

  /**
   * Lists rows for the current username; each map gets seven keys, and the selected id_user column
   * is not copied. Returns an empty list when nothing matches or on any error.
   */
  public final ArrayList getBorrowedBooks() {
    ArrayList<HashMap<String, String>> books = new ArrayList<>();
    try {
      SQLiteDatabase db = getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT id_konten, title, cover, author, publisher, filename, returningDate, id_user FROM borrow WHERE id_user = ?", new String[] { getUsername() });
      if (cursor.getCount() > 0) {
        Log.d("[APP]", "COUNT > 0");
        cursor.moveToFirst();
        do {
          HashMap<String, String> book = new HashMap<>();
          book.put("id_konten", cursor.getString(0));
          book.put("title", cursor.getString(1));
          book.put("cover", cursor.getString(2));
          book.put("author", cursor.getString(3));
          book.put("publisher", cursor.getString(4));
          book.put("filename", cursor.getString(5));
          book.put("returningDate", cursor.getString(6));
          books.add(book);
        } while (cursor.moveToNext());
      } else {
        Log.d("[APP]", "COUNT == 0");
      }
      cursor.close();
      db.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return books;
  }

  /**
   * Builds a new Picasso on every call. Image downloads go through httpClient, so they carry the
   * interceptor headers and follow redirected.
   */
  public final Picasso getPicasso() {
    Picasso.Builder builder = new Picasso.Builder(context);
    com.squareup.picasso.OkHttp3Downloader downloader = new com.squareup.picasso.OkHttp3Downloader(httpClient);
    builder.downloader(downloader);
    return builder.build();
  }

  /**
   * Chooses between insert and update from getHighlights. A result of "-" leads to an insert; that
   * covers no row, more than one row, or a read error. Otherwise the existing row for this user
   * and content is updated.
   */
  public final void saveHighlights(String userId, String contentId, String highlight) {
    if (getHighlights(userId, contentId).equals("-")) {
      try {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT INTO `highlights`(id_konten, id_user, highlight) VALUES(?,?,?)", new String[] { contentId, userId, highlight });
        db.close();
        Log.d("[LOG]", "INSERTED");
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    } else {
      try {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE `highlights` SET highlight = ? WHERE id_konten = ? AND id_user = ?", new String[] { highlight, contentId, userId });
        db.close();
        Log.d("[LOG]", "UPDATED");
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  public final void saveImage(Bitmap bitmap, String fileName) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    // The longest side becomes 640. PNG is lossless, so Android ignores the quality value 30 here.
    getResizedBitmap(bitmap, 640).compress(Bitmap.CompressFormat.PNG, 30, byteStream);
    File file = new File(context.getFilesDir(), fileName);
    if (file.exists()) {
      // Deleting first means a same-named file is replaced; an IOException is only logged, so the
      // caller is not told.
      file.delete();
    }
    try {
      file.createNewFile();
      FileOutputStream fileStream = new FileOutputStream(file);
      fileStream.write(byteStream.toByteArray());
      fileStream.close();
      Log.d("[APP]", "Image Saved");
    } catch (IOException exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Same as saveImage but JPEG at quality 30, which does apply. Returns the written file, or null
   * on a write failure.
   */
  public final File saveJpegImage(Bitmap bitmap, String fileName) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    getResizedBitmap(bitmap, 640).compress(Bitmap.CompressFormat.JPEG, 30, byteStream);
    File file = new File(context.getFilesDir(), fileName);
    if (file.exists()) {
      file.delete();
    }
    try {
      file.createNewFile();
      FileOutputStream fileStream = new FileOutputStream(file);
      fileStream.write(byteStream.toByteArray());
      fileStream.close();
      return file;
    } catch (IOException exception) {
      exception.printStackTrace();
      return null;
    }
  }

  public String getAppCode() {
    // Splitting the literal at dots gives "id", "example" and "app1011261", and index 2 picks the
    // last, which names the preferences file.
    return "id.example.app1011261".split("\\.")[2];
  }

  /**
   * params must hold exactly one id_pinjam. Returns the first matching filename, or "-" when there
   * is none or on error.
   */
  public String getBorrowFilename(String[] params) {
    String filename = "-";

    try {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT filename FROM borrow WHERE id_pinjam = ?", params);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            filename = cursor.getString(0);
        }

        cursor.close();

        db.close();
    } catch (Exception e) {
        return "-";
    }

    return filename;
  }

  /**
   * Re-encodes the ImageView's bitmap as full-quality JPEG. A drawable that is not a
   * BitmapDrawable, or an empty view, throws inside the try and yields null.
   */
  public byte[] getBytes(ImageView imageView) {
    try {
      Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
      byte[] bytes = byteArrayOutputStream.toByteArray();
      byteArrayOutputStream.close();
      return bytes;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  public String getClientType() {
    return this.prefs.getString("TYPE", "-");
  }

  /**
   * The stored value is one ";"-separated string; "a;b" gives [a, b] and a missing value gives an
   * empty list. getIdentities and getOccupations follow the same rule.
   */
  public ArrayList<String> getEducations() {
    ArrayList<String> arrayList = new ArrayList<>();
    String str = this.prefs.getString("EDUCATIONS", "-");
    if (!str.equals("-")) {
      String[] parts = str.split(";");
      arrayList = new ArrayList<>(Arrays.asList(parts));
    }
    return arrayList;
  }

  public boolean getFirstRun() {
    return this.prefs.getBoolean("IS_FIRSTRUN", true);
  }

  /**
   * Also creates the highlights table if it is missing, so it works on a database where the table
   * is absent. Returns "-" unless exactly one row matches this user and content.
   */
  public String getHighlights(String userId, String contentId) {
    String str = "-";
    try {
      SQLiteDatabase db = getWritableDatabase();
      db.execSQL("CREATE TABLE IF NOT EXISTS `highlights`(id INTEGER PRIMARY KEY, id_konten TEXT, id_user TEXT, highlight TEXT)");
      Cursor cursor = db.rawQuery("SELECT `highlight` FROM highlights WHERE `id_user` = ? AND `id_konten` = ?", new String[] { userId, contentId });

      if (cursor.getCount() == 1) {
        cursor.moveToFirst();
        str = cursor.getString(0);
      }

      cursor.close();
      db.close();
    } catch (Exception exception) {
      return "-";
    }
    return str;
  }

  /**
   * Rebuilds the user-header client only when the field is null; the object returned can still be
   * replaced later by the session setters.
   */
  public OkHttpClient getHttpClient() {
    if (this.httpClient == null)
      resetHttpClient(); 
    return this.httpClient;
  }

  public ArrayList<String> getIdentities() {
    ArrayList<String> arrayList = new ArrayList<>();
    String str = this.prefs.getString("IDENTITIES", "-");
    if (!str.equals("-")) {
      String[] parts = str.split(";");
      arrayList = new ArrayList<>(Arrays.asList(parts));
    }
    return arrayList;
  }

  public String getKeyToken() {
    return this.prefs.getString("KEY", "-");
  }

  public Boolean getKontenLokalAllowScreenshoot() {
    return this.prefs.getBoolean("KONTEN_LOKAL_ALLOW_SCREENSHOOT", false);
  }

  public String getLoginUsernameLabel() {
    return this.prefs.getString("LOGIN_LABEL_USERNAME", "-");
  }

  /**
   * Two keys, "splash" and "head", each "-" when not stored.
   */
  public JSONObject getLogos() throws JSONException {
    JSONObject logoJson = new JSONObject();
    logoJson.put("splash", this.prefs.getString("SPLASH_LOGO", "-"));
    logoJson.put("head", this.prefs.getString("HEAD_LOGO", "-"));
    return logoJson;
  }

  public String getNIM() {
    return this.prefs.getString("NIM", "-");
  }

  public String getName() {
    return this.prefs.getString("FULLNAME", "-");
  }

  public ArrayList<String> getOccupations() {
    ArrayList<String> arrayList = new ArrayList<>();
    String str = this.prefs.getString("OCCUPATIONS", "-");
    if (!str.equals("-")) {
      String[] parts = str.split(";");
      arrayList = new ArrayList<>(Arrays.asList(parts));
    }
    return arrayList;
  }

  public String getPrivacyPolicy() {
    return this.prefs.getString("PRIVACY_POLICY", "-");
  }

  public boolean getProfileComplete() {
    return this.prefs.getBoolean("IS_PROFILE_COMPLETE", false);
  }

  public String getProfileImageURL() {
    return this.prefs.getString("URL_PROFILE", "https://library.example/prod/img/profil/user.png");
  }

  public String getRegisterEducationLabel() {
    return this.prefs.getString("REGISTER_LABEL_EDUCATION", "-");
  }

  public Boolean getRegisterEducationRequired() {
    return Boolean.valueOf(this.prefs.getBoolean("REGISTER_REQUIRED_EDUCATION", true));
  }

  public Boolean getRegisterEducationShow() {
    return Boolean.valueOf(this.prefs.getBoolean("REGISTER_SHOW_EDUCATION", true));
  }

  public String getRegisterEmailLabel() {
    return this.prefs.getString("REGISTER_LABEL_EMAIL", "-");
  }

  public String getRegisterExtra() {
    return this.prefs.getString("REGISTER_EXTRA", "-");
  }

  public String getRegisterFullnameLabel() {
    return this.prefs.getString("REGISTER_LABEL_FULLNAME", "-");
  }

  public String getRegisterGenderLabel() {
    return this.prefs.getString("REGISTER_LABEL_GENDER", "-");
  }

  public String getRegisterIdentNumberLabel() {
    return this.prefs.getString("REGISTER_LABEL_IDENT_NUMBER", "-");
  }

  public String getRegisterIdentPhotoLabel() {
    return this.prefs.getString("REGISTER_LABEL_IDENT_PHOTO", "-");
  }

  public Boolean getRegisterIdentPhotoRequired() {
    return Boolean.valueOf(this.prefs.getBoolean("REGISTER_REQUIRED_IDENT_PHOTO", true));
  }

  public String getRegisterIdentTypeLabel() {
    return this.prefs.getString("REGISTER_LABEL_IDENT_TYPE", "-");
  }

  public String getRegisterOccupationLabel() {
    return this.prefs.getString("REGISTER_LABEL_OCCUPATION", "-");
  }

  public Boolean getRegisterOccupationRequired() {
    return Boolean.valueOf(this.prefs.getBoolean("REGISTER_REQUIRED_OCCUPATION", true));
  }

  public Boolean getRegisterOccupationShow() {
    return Boolean.valueOf(this.prefs.getBoolean("REGISTER_SHOW_OCCUPATION", true));
  }

  public String getRegisterPhoneLabel() {
    return this.prefs.getString("REGISTER_LABEL_PHONE", "-");
  }

  /**
   * Scales so the longer side equals maxSize and keeps the ratio. 1280x960 (ratio 1.333) becomes
   * 640x480, and 960x1280 (0.75) becomes 480x640. A square takes the else branch and becomes
   * 640x640. Smaller images are enlarged too.
   */
  public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
    int height, width = bitmap.getWidth();
    float ratio = (float) width / bitmap.getHeight();
    if (ratio > 1.0F) {
      height = (int)(maxSize / ratio);
      width = maxSize;
    } else {
      width = (int)(maxSize * ratio);
      height = maxSize;
    } 
    return Bitmap.createScaledBitmap(bitmap, width, height, true);
  }

  public String getRightAngleImage(String path) {
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      // Undefined and normal orientations map to 0, which leaves the file alone, and 180 and 270
      // keep their angle. Every other orientation value, mirrored ones included, is treated as 90.
      // The path is returned unchanged whatever happens.
      switch (rotation) {
        case ExifInterface.ORIENTATION_UNDEFINED:
        case ExifInterface.ORIENTATION_NORMAL:
          rotation = 0;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
        default:
          rotation = 90;
          break;
      }
      rotateImageFile(rotation, path);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return path;
  }

  // Reorders the UUID's hex blocks and appends the MD5 of the plain UUID.
  public String getTempToken() {
    String str = getUUID().replace("-", "");
    // Numbering the 32 dash-free hex characters as blocks 0 to 7 of four, the output order is 6,
    // 4, 1, 2, 7, 3, 0, 5. md5Hex still receives the unreordered string, because the assignment
    // happens only after the whole expression. The result is 32 + 1 + 32 = 65 characters.
    str = str.substring(24, 28) +
      str.substring(16, 20) +
      str.substring(4, 8) +
      str.substring(8, 12) +
      str.substring(28, 32) +
      str.substring(12, 16) +
      str.substring(0, 4) +
      str.substring(20, 24) +
      ';' +
      md5Hex(str);
    return str;
  }

  public int getTipeRegistrasi() {
    // A missing, blank or non-numeric value gives 0.
    String str = this.prefs.getString("tipe_registrasi", "0");
    int i = 0;
    if (str != null && !str.trim().isEmpty()) {
      try {
        i = Integer.parseInt(str.trim());
      } catch (NumberFormatException numberFormatException) {}
    }
    return i;
  }

  public String getUID() {
    return this.prefs.getString("USERID", "-");
  }

  public String getUUID() {
    // On the first call a random UUID is generated and saved; later calls return it.
    // setUserCredential can overwrite it with a server value, while clearSession keeps it.
    String str = this.prefs.getString("UUID", "-");
    if (str.equals("-")) {
      str = UUID.randomUUID().toString();
      this.editor.putString("UUID", str);
      this.editor.apply();
    } 
    return str;
  }

  public String getUsername() {
    return this.prefs.getString("USERNAME", "-");
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    Log.d("[LOG]", "DB ON CREATE");
    database.execSQL("CREATE TABLE IF NOT EXISTS books(id INTEGER PRIMARY KEY,id_content TEXT,id_borrow TEXT,page_index INTEGER,annot_file TEXT);");
    database.execSQL("CREATE TABLE IF NOT EXISTS credential(id INTEGER PRIMARY KEY, kode TEXT, username TEXT, nama TEXT, level INTEGER, urlFoto TEXT)");
    database.execSQL("CREATE TABLE IF NOT EXISTS notification(id INTEGER PRIMARY KEY, title TEXT, message TEXT, user TEXT, read INTEGER , date TEXT);");
    database.execSQL("CREATE TABLE IF NOT EXISTS borrow(id INTEGER PRIMARY KEY, id_pinjam TEXT, id_konten TEXT, title TEXT, cover TEXT, author TEXT, publisher TEXT, filename TEXT, returningDate DATETIME, id_user TEXT)");
    database.execSQL("CREATE TABLE IF NOT EXISTS tempReg(id TEXT, fullname TEXT, gender TEXT , username TEXT, phone TEXT, pass TEXT, birthdate DATE, id_number TEXT, id_type TEXT, occupation TEXT, education TEXT, activeDate DATE, expiredDate DATE   )");
    database.execSQL("CREATE TABLE IF NOT EXISTS `highlights`(id INTEGER PRIMARY KEY, id_konten TEXT, id_user TEXT, highlight TEXT)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Any version change reruns onCreate: missing tables are added, and existing tables keep their
    // old columns and rows.
    onCreate(database);
  }

  public void setClientType(String value) {
    this.editor.putString("TYPE", value);
    this.editor.apply();
  }

  public void setEducations(String value) {
    this.editor.putString("EDUCATIONS", value);
    this.editor.apply();
  }

  /**
   * Writes REGISTER_EXTRA, the same key setRegisterExtra writes, so whichever is called last wins.
   */
  public void setEducationsRequired(String value) {
    this.editor.putString("REGISTER_EXTRA", value);
    this.editor.apply();
  }

  public void setFirstRun(boolean value) {
    this.editor.putBoolean("IS_FIRSTRUN", value);
    this.editor.apply();
  }

  public void setForeground(boolean value) {}

  public void setGoogleSignIn(boolean value) {
    this.editor.putBoolean("GOOGLE_SIGNED", value);
    this.editor.apply();
    // commit after apply writes to disk synchronously before returning, whereas apply alone
    // schedules the write in the background.
    this.editor.commit();
  }

  public void setIdentities(String value) {
    this.editor.putString("IDENTITIES", value);
    this.editor.apply();
  }

  public void setKontenLokalAllowScreenshoot(Boolean value) {
    this.editor.putBoolean("KONTEN_LOKAL_ALLOW_SCREENSHOOT", value.booleanValue());
    this.editor.apply();
  }

  public void setLoginUsernameLabel(String value) {
    this.editor.putString("LOGIN_LABEL_USERNAME", value);
    this.editor.apply();
  }

  public void setMaxContent(String value) {
    this.editor.putString("MAXCONTENT", value);
    this.editor.apply();
  }

  public void setMaxDay(String value) {
    this.editor.putString("MAXDAY", value);
    this.editor.apply();
  }

  public void setNIM(String value) {
    this.editor.putString("NIM", value);
    this.editor.apply();
    this.editor.commit();
  }

  public void setName(String value) {
    this.editor.putString("FULLNAME", value);
    this.editor.apply();
    this.editor.commit();
  }

  public void setNewToken(String value) {
    this.editor.putString("KEY", value);
    this.editor.apply();
    // The rebuilt client uses the same 120-second timeouts, and its interceptor reads the new KEY
    // from preferences on each request.
    this.httpClient = new OkHttpClient.Builder().addInterceptor(new UserHeaderInterceptor()).connectTimeout(120L, TimeUnit.SECONDS)
        .writeTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).build();
  }

  public void setOccupations(String value) {
    this.editor.putString("OCCUPATIONS", value);
    this.editor.apply();
  }

  public void setPrivacyPolicyLink(String value) {
    this.editor.putString("PRIVACY_POLICY", value);
    this.editor.apply();
    this.editor.commit();
  }

  public void setProfileComplete(boolean value) {
    this.editor.putBoolean("IS_PROFILE_COMPLETE", value);
    this.editor.apply();
  }

  public void setProfileImageUrl(String value) {
    this.editor.putString("URL_PROFILE", value);
    this.editor.apply();
  }

  public void setRegisterEducationLabel(String value) {
    this.editor.putString("REGISTER_LABEL_EDUCATION", value);
    this.editor.apply();
  }

  public void setRegisterEducationRequired(Boolean value) {
    this.editor.putBoolean("REGISTER_REQUIRED_EDUCATION", value.booleanValue());
    this.editor.apply();
  }

  public void setRegisterEducationShow(Boolean value) {
    this.editor.putBoolean("REGISTER_SHOW_EDUCATION", value.booleanValue());
    this.editor.apply();
  }

  public void setRegisterEmailLabel(String value) {
    this.editor.putString("REGISTER_LABEL_EMAIL", value);
    this.editor.apply();
  }

  public void setRegisterExtra(String value) {
    this.editor.putString("REGISTER_EXTRA", value);
    this.editor.apply();
  }

  public void setRegisterFullnameLabel(String value) {
    this.editor.putString("REGISTER_LABEL_FULLNAME", value);
    this.editor.apply();
  }

  public void setRegisterGenderlabel(String value) {
    this.editor.putString("REGISTER_LABEL_GENDER", value);
    this.editor.apply();
  }

  public void setRegisterIdentNumberLabel(String value) {
    this.editor.putString("REGISTER_LABEL_IDENT_NUMBER", value);
    this.editor.apply();
  }

  public void setRegisterIdentPhotoLabel(String value) {
    this.editor.putString("REGISTER_LABEL_IDENT_PHOTO", value);
    this.editor.apply();
  }

  public void setRegisterIdentPhotoRequired(Boolean value) {
    this.editor.putBoolean("REGISTER_REQUIRED_IDENT_PHOTO", value.booleanValue());
    this.editor.apply();
  }

  public void setRegisterIdentTypeLabel(String value) {
    this.editor.putString("REGISTER_LABEL_IDENT_TYPE", value);
    this.editor.apply();
  }

  public void setRegisterOccupationLabel(String value) {
    this.editor.putString("REGISTER_LABEL_OCCUPATION", value);
    this.editor.apply();
  }

  public void setRegisterOccupationRequired(Boolean value) {
    this.editor.putBoolean("REGISTER_REQUIRED_OCCUPATION", value.booleanValue());
    this.editor.apply();
  }

  public void setRegisterOccupationShow(Boolean value) {
    this.editor.putBoolean("REGISTER_SHOW_OCCUPATION", value.booleanValue());
    this.editor.apply();
  }

  public void setRegisterPhoneLabel(String value) {
    this.editor.putString("REGISTER_LABEL_PHONE", value);
    this.editor.apply();
  }

  public void setSSOAvailable(boolean value) {
    this.editor.putBoolean("SSO_AVAILABLE", value);
    this.editor.apply();
    this.editor.commit();
  }

  public void setSubMainAccess(boolean value) {
    this.editor.putBoolean("SUB_ACCESS", value);
    this.editor.apply();
  }

  public void setTipeRegistrasi(String value) {
    // Normalizes before storing. null, blank and "null" become "0". A non-integer such as "2a"
    // also becomes "0", and " 2 " is stored as "2". getTipeRegistrasi can therefore always parse
    // what is stored.
    if (value == null || value.trim().isEmpty() || value
      .equalsIgnoreCase("null"))
      value = "0"; 
    try {
      Integer.parseInt(value.trim());
      this.editor.putString("tipe_registrasi", value.trim());
    } catch (NumberFormatException numberFormatException) {
      this.editor.putString("tipe_registrasi", "0");
    } 
    this.editor.apply();
    this.editor.commit();
  }

  public void setUserCredential(HashMap<String, String> credential) {
    // Copies the login response into preferences. A key missing from credential gives putString a
    // null, which SharedPreferences treats as a removal.
    String str = credential.get("nama");
    this.editor.putString("FULLNAME", str);
    this.editor.putString("KEY", credential.get("token"));
    this.editor.putString("USERID", credential.get("id_user"));
    this.editor.putString("USERNAME", credential.get("username"));
    this.editor.putString("URL_PROFILE", credential.get("url_foto"));
    this.editor.putString("USERLEVEL", credential.get("level"));
    // A non-empty "uuid" wins, then a non-empty "guid"; with neither, the device UUID from getUUID
    // is kept.
    if (credential
      .containsKey("uuid") && credential
      .get("uuid") != null && !credential.get("uuid").isEmpty()) {
      this.editor.putString("UUID", credential.get("uuid"));
    } else if (credential
      .containsKey("guid") && credential
      .get("guid") != null && !credential.get("guid").isEmpty()) {
      this.editor.putString("UUID", credential.get("guid"));
    } 
    this.editor.apply();
    // After apply, the new client sends user headers read from the values just stored.
    this.httpClient = new OkHttpClient.Builder().addInterceptor(new UserHeaderInterceptor()).connectTimeout(120L, TimeUnit.SECONDS)
        .writeTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).build();
  }

  public void setUsingGoogleSignIn(boolean value) {
    this.editor.putBoolean("GOOGLE_SIGN_IN", value);
    this.editor.apply();
    this.editor.commit();
  }

  // Removes the stored session and deletes downloaded files ending in "kba".
  public final void clearSession() {
    this.editor.remove("FULLNAME");
    this.editor.remove("USERNAME");
    this.editor.remove("URL_PROFILE");
    this.editor.remove("KEY");
    this.editor.remove("USERID");
    this.editor.remove("MAXCONTENT");
    this.editor.remove("MAXDAY");
    this.editor.remove("CLIENTID");
    this.editor.remove("EMAIL");
    // UUID, USERLEVEL and the registration-form settings are not removed.
    this.editor.apply();
    // The replacement client sends device headers only and, having no timeouts set, uses OkHttp's
    // defaults instead of 120 seconds.
    this.httpClient = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
    File dir = new File(context.getFilesDir().getPath());
    if (dir.exists()) {
      // Matches on the file name only and is case-sensitive; directories are skipped.
      for (File file : dir.listFiles(new SuffixFilter("kba"))) {
        if (!file.isDirectory()) {
          Log.d("[CANDIL]", "DELETED : " + file.delete());
        }
      }
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, and T is inferred as RuntimeException at each call
    // site, so callers need no throws clause. The RuntimeException return type lets them write
    // "throw rethrow(t)", so the compiler sees that branch end.
    throw (T) thrown;
  }

  // The system property "library.server" (a base address on this machine, such as http://127.0.0.1:8080)
  // sends every request there, keeping its path and query; unset, requests go where the code names.
  static Request redirected(Request request) {
    String base = System.getProperty("library.server");
    if (base == null) {
      return request;
    }
    HttpUrl to = HttpUrl.get(base);
    return request.newBuilder().url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
  }

  /**
   * Takes header values from a supplied map instead of preferences. Each of the eight map keys
   * read below must be present and non-null, since OkHttp rejects a null header value.
   */
  public class CustomHeaderInterceptor implements Interceptor {
    public final HashMap<String, String> headers;

    public CustomHeaderInterceptor(HashMap<String, String> headers) {
      this.headers = headers;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      // header() replaces any same-named header already on the request rather than adding a second
      // one.
      return chain.proceed(redirected(chain
          .request())
          .newBuilder()
          .header("CLIENTID", headers.get("id_mitra"))
          .header("UUID", getUUID())
          .header("OS", "ANDROID")
          .header("VERSIONCODE", headers.get("kode_versi"))
          .header("MAXCONTENT", headers.get("max_konten"))
          .header("MAXDAY", headers.get("max_hari"))
          .header("USERNAME", headers.get("username"))
          .header("USERID", headers.get("id_user"))
          .header("KEY", headers.get("token"))
          .header("USERLEVEL", headers.get("level"))
          .build());
    }
  }

  /**
   * A case-sensitive suffix test: "kba" matches "book.kba" and also any name that merely ends in
   * those three letters.
   */
  public class SuffixFilter implements FilenameFilter {
    public final String suffix;

    public SuffixFilter(String suffix) {
      this.suffix = suffix;
    }

    @Override
    public final boolean accept(File dir, String name) {
      return name.endsWith(suffix);
    }
  }

  public class HeaderInterceptor implements Interceptor {
    private HeaderInterceptor() {}

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      // Device headers only: client id, UUID, OS and version code; this is the client used while
      // no token is stored.
      return chain.proceed(redirected(chain
          .request())
          .newBuilder()
          .header("CLIENTID", String.valueOf(Integer.valueOf(3377)))
          .header("UUID", getUUID())
          .header("OS", "ANDROID")
          .header("VERSIONCODE", Integer.toString(90))
          .build());
    }
  }

  public class UserHeaderInterceptor implements Interceptor {
    private UserHeaderInterceptor() {}

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      // Reads preferences on every request, so a changed USERNAME, USERID, KEY or USERLEVEL
      // applies without a new client. Missing values are sent as "-", or "0" for USERLEVEL.
      return chain.proceed(redirected(chain
          .request())
          .newBuilder()
          .header("CLIENTID", String.valueOf(Integer.valueOf(3377)))
          .header("UUID", getUUID())
          .header("OS", "ANDROID")
          .header("VERSIONCODE", Integer.toString(90))
          .header("MAXCONTENT", getMaxContent())
          .header("MAXDAY", getMaxDay())
          .header("USERNAME", prefs.getString("USERNAME", "-"))
          .header("USERID", prefs.getString("USERID", "-"))
          .header("KEY", prefs.getString("KEY", "-"))
          .header("USERLEVEL", prefs.getString("USERLEVEL", "0"))
          .build());
    }
  }
}
