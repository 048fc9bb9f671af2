/*
 * Exercises the profile tab. setUp sets url_sso to "0" in the seeded config, launches, waits for
 * Login, logs in with fixed credentials, switches Main to the profile tab and keeps its
 * ProfileFragment. budi holds the server's record for the test user, which tests read to check
 * what the app saved. Helpers confirm the topmost dialog, send local broadcasts, feed a code to
 * the scanner's callback, open a book in the reader, and poll with await where work runs on other
 * threads.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.download.DatabaseHelper;
import app.profile.ProfileFragment;
import id.weldelin.kbk1011261.main.About;
import id.weldelin.kbk1011261.main.AccountDetails;
import id.weldelin.kbk1011261.main.BookRequest;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.DetailBook;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.NotificationDetailPage;
import id.weldelin.kbk1011261.main.ReadingPartner;
import id.weldelin.kbk1011261.main.Splash;
import id.weldelin.kbk1011261.main.UserQuotes;

/** The profile jobs (issue 10), from the launcher, logged in as budi, on the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private AppRunner app;
    private Main main;
    private ProfileFragment profile;
    /**
     * The server's record for the test user, read after each action to check what reached the
     * server.
     */
    private JSONObject budi;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // Written before the app starts, so the session begun below sees it.
        app.server.seed.getJSONObject("config").put("url_sso", "0");
        budi = app.server.find("username", "budi");
        app.start(AppRunner.launch(null));
        await(() -> app.current instanceof Login); // the Play update check ends on its own thread
        Login login = (Login) app.current;
        login.usernameField.setText("budi");
        login.passwordField.setText("rahasia123");
        login.loginButton.performClick();
        // The login button leads to Main, after which the profile tab is selected and its fragment
        // kept.
        main = (Main) app.settle();
        main.bottomNav.setSelectedItemId(R.id.profile);
        app.settle();
        profile = main.profileFragment;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void broadcast(String action) throws Exception {
        // Sent through LocalBroadcastManager on Main's context, then settled so receivers have
        // run.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action));
        app.settle();
    }

    /** Taps the positive button of the dialog on screen (the app's own confirm layout or a plain AlertDialog). */
    private Activity confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's own dialog layout has btn_positive; without it, the dialog is taken as an
        // AlertDialog and its standard positive button is pressed.
        if (dialog.findViewById(R.id.btn_positive) != null) {
            dialog.findViewById(R.id.btn_positive).performClick();
        } else {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        return app.settle();
    }

    /** Lets the looper and real time run until done holds (Picasso and Google's sign-in client work on their own threads). */
    private void await(BooleanSupplier done) throws Exception {
        // At most 50 rounds of 100 ms, about 5 seconds; if done never holds, it returns quietly
        // and the caller's assertion fails instead.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            app.settle();
        }
    }

    /** The image Picasso has put into the view, other than the one given. */
    private Drawable loaded(ImageView view, Drawable other) throws Exception {
        // A new load shows as a drawable that differs from other and whose string form starts with
        // Picasso's drawable class name.
        await(() -> view.getDrawable() != other && String.valueOf(view.getDrawable()).startsWith("com.squareup.picasso.PicassoDrawable"));
        return view.getDrawable();
    }

    /** Hands a code to the open scanner as its camera's decoder would (no camera here). */
    private void scan(String code) throws Exception {
        // The decoder's callback is a private field of the barcode view inside the scanner dialog;
        // calling it delivers the code.
        BarcodeView camera = ((DecoratedBarcodeView) ShadowDialog.getLatestDialog().findViewById(R.id.scanner)).getBarcodeView();
        ((BarcodeCallback) ReflectionHelpers.getField(camera, "callback"))
                .barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        app.settle();
    }

    /** Opens the book from its detail screen's read button, as a user whose profile is complete. */
    private ContentReader read(String id) throws Exception {
        // The read button opens the reader only for a complete profile, so the flag is set first.
        DatabaseHelper.instance.setProfileComplete(true);
        ((DetailBook) app.start(new Intent(main, DetailBook.class).putExtra("id_konten", id))).readButton.performClick();
        return (ContentReader) app.settle();
    }

    @Test
    public void theProfileTabShowsTheUserAndItsCountsFollowQuotesAndReads() throws Exception {
        assertTrue(app.texts().containsAll(List.of("Budi Santoso", "budi")));
        // The counts start from the two seeded reads and one seeded quote.
        assertEquals("2", profile.booksReadText.getText().toString());
        assertEquals("1", profile.quotesText.getText().toString());
        ContentReader reader = read("101");
        // After the reader's second action button, the highlight action is taken from the reader's
        // selection and confirmed, saving a quote and raising the count to 2.
        reader.actionButtonTwo.performClick();
        app.select(reader).findViewById(R.id.action_highlight).performClick();
        app.settle();
        confirm();
        assertEquals("2", profile.quotesText.getText().toString());
        // This class has no back helper, so the reader is finished and app.current is set to Main
        // by hand.
        reader.finish();
        app.current = main;
        profile.quotesLayout.performClick();
        assertEquals(2, ((UserQuotes) app.settle()).quoteList.size());
        read("302");
        // Reading book 302 adds a read, raising the count to 3.
        assertEquals("3", profile.booksReadText.getText().toString());
    }

    @Test
    public void aPickedPhotoIsResizedSavedUploadedAndShown() throws Exception {
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 100 by 100 PNG in the cache directory is the file returned by the picker.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Drawable before = loaded(profile.avatar, null);
        profile.avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The gallery pick result carries the file's URI back to Main.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        app.settle();
        // The app saves the picture as 1.jpg in its files directory, scaled from 100 by 100 up to
        // 640 by 640.
        Bitmap saved = BitmapFactory.decodeFile(new File(main.getFilesDir(), "1.jpg").getPath());
        assertEquals(640, saved.getWidth());
        assertEquals(640, saved.getHeight());
        // The server records the upload as the user's photo URL, and the local database keeps the
        // same URL.
        assertEquals("https://library.example/prod/img/profil/1.jpg", budi.getString("url_foto"));
        assertEquals(budi.getString("url_foto"), DatabaseHelper.instance.getProfileImageURL());
        // The avatar must show a newly loaded image, not the one from before the upload.
        assertNotSame(before, loaded(profile.avatar, before));
        // Reading the served file back over HTTP checks that the uploaded bytes equal the file
        // saved locally.
        try (java.io.InputStream served = new java.net.URL(app.server.baseUrl() + "/prod/img/profil/1.jpg").openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(main.getFilesDir(), "1.jpg").toPath()), served.readAllBytes());
        }
    }

    @Test
    public void myQrCodeIsDrawnAndClosesOnceAFriendHasScannedIt() throws Exception {
        // The edit-photo button opens the dialog holding the user's QR code.
        profile.editPhotoButton.performClick();
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The drawn bitmap's pixels are decoded with ZXing's QR reader, so the test checks the
        // encoded text, not the picture.
        Result code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        assertEquals("WL-QR-BUDI", code.getText());
        // This broadcast closes the open code dialog.
        broadcast("BROADCAST_ADD_QR");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accountDetailsSavesNameGenderPhoneAndANewPassword() throws Exception {
        // This button leads to the account details screen, which opens filled from the server
        // record.
        profile.ssoLoginButton.performClick();
        AccountDetails details = (AccountDetails) app.settle();
        assertEquals("081234567890", details.phoneField.getText().toString());
        app.type(R.id.adNameField, "Budi Setiawan");
        app.type(R.id.adPhoneField, "0811223344");
        details.femaleRadio.performClick();
        app.type(R.id.adPasswordField, "Rahasia#2024");
        app.type(R.id.adConfirmPasswordField, "Rahasia#2024");
        app.click(R.id.saveButton);
        // The female radio is stored as gender "P", and all four fields reach the server record.
        assertEquals(List.of("Budi Setiawan", "0811223344", "P", "Rahasia#2024"),
                List.of(budi.get("nama"), budi.get("phone"), budi.get("gender"), budi.get("password")));
        // The profile tab shows the new name at once.
        assertEquals("Budi Setiawan", profile.nameText.getText().toString());
    }

    @Test
    public void aWeakPasswordIsRefusedAndAnExpiredSessionLogsOut() throws Exception {
        profile.ssoLoginButton.performClick();
        AccountDetails details = (AccountDetails) app.settle();
        // "rahasia" is refused as too weak, and the stored password stays unchanged.
        app.type(R.id.adPasswordField, "rahasia");
        app.click(R.id.saveButton);
        assertNotNull(details.passwordField.getError());
        assertEquals("rahasia123", budi.get("password"));
        // With the password cleared, save goes on to the server, which now refuses the session and
        // sends the app to Login.
        app.type(R.id.adPasswordField, "");
        app.server.tokens.clear();
        assertTrue(app.click(R.id.saveButton) instanceof Login);
    }

    @Test
    public void aBookRequestNeedsTitleAndAuthorAndShowsTheResult() throws Exception {
        profile.requestLayout.performClick();
        BookRequest request = (BookRequest) app.settle();
        app.type(R.id.titleInput, "Ronggeng Dukuh Paruk");
        // A title alone fails on the author field, and nothing is sent: the seed has no
        // book_requests entry yet.
        app.click(R.id.submitButton);
        assertNotNull(request.authorInput.getError());
        assertFalse(app.server.seed.has("book_requests"));
        app.type(R.id.authorInput, "Ahmad Tohari");
        app.click(R.id.submitButton);
        assertTrue(app.texts().contains("Permintaan buku \"Ronggeng Dukuh Paruk\" telah dikirim"));
        // The first stored request carries the author typed second.
        assertEquals("Ahmad Tohari", app.server.seed.getJSONArray("book_requests").getJSONObject(0).getString("penulis"));
    }

    @Test
    public void aFriendIsAddedByScanningTheirCodeAndRemovedAfterConfirming() throws Exception {
        profile.partnerLayout.performClick();
        ReadingPartner partners = (ReadingPartner) app.settle();
        assertTrue(app.texts().contains("Belum ada teman membaca"));
        partners.scanHelper.setBeepEnabled(false); // no sound here: its sound file can't be opened under Robolectric
        app.click(R.id.inviteButton);
        shadowOf(partners.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(partners).getLastRequestedPermission();
        // The grant is delivered with the code and permissions the activity actually asked for.
        partners.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Scanning another user's code adds that user as friend "2" and lists them.
        scan("WL-QR-SARI");
        assertTrue(app.texts().contains("Sari Dewi"));
        assertEquals("[\"2\"]", budi.getJSONArray("friends").toString());
        ((RecyclerView) partners.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.friend_delete).performClick();
        confirm();
        assertEquals(0, budi.getJSONArray("friends").length());
        assertTrue(app.texts().contains("Belum ada teman membaca"));
    }

    @Test
    public void scanningMyOwnCodeIsRefusedWithTheServersMessage() throws Exception {
        profile.partnerLayout.performClick();
        ReadingPartner partners = (ReadingPartner) app.settle();
        shadowOf(partners.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        partners.scanHelper.setBeepEnabled(false);
        app.click(R.id.inviteButton);
        // Scanning one's own code is refused with the server's message, and no friend is added.
        scan("WL-QR-BUDI");
        assertTrue(app.texts().contains("Kode QR tidak dikenal"));
        assertEquals(0, budi.getJSONArray("friends").length());
    }

    @Test
    public void myQuotesAreListedAndReloaded() throws Exception {
        profile.quotesLayout.performClick();
        UserQuotes quotes = (UserQuotes) app.settle();
        assertTrue(app.texts().containsAll(List.of("Pagi itu anak-anak berkumpul di bawah pohon.", "Laskar Pagi")));
        // A new quote for book 103 is added to the server record; a pull-down reload then shows it
        // with its book title next to the older one.
        budi.getJSONArray("quotes").put(new JSONObject().put("id_konten", "103").put("text", "Galaksi berisi miliaran bintang."));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(quotes.contentView, "mListener")).onRefresh(); // pulled down
        app.settle();
        assertTrue(app.texts().containsAll(List.of("Galaksi berisi miliaran bintang.", "Bintang dan Galaksi", "Laskar Pagi")));
    }

    @Test
    public void deletingTheAccountEndsOnLogin() throws Exception {
        profile.accountLayout.performClick();
        // Confirming the deletion ends on Login, and the server no longer finds the user.
        assertTrue(confirm() instanceof Login);
        assertNull(app.server.find("username", "budi"));
    }

    @Test
    public void loggingOutEndsOnLoginAndTheServerForgetsTheSession() throws Exception {
        profile.logoutLayout.performClick();
        confirm(); // with the server's google_signin on: Google sign-out and revoke first, then executeLogout
        await(() -> app.current instanceof Login);
        assertTrue(app.current instanceof Login);
        // The local token is reset to "-", the stored credential is cleared, and the server holds
        // no tokens at all.
        assertEquals("-", DatabaseHelper.instance.getKeyToken());
        assertFalse(DatabaseHelper.instance.hasCredential());
        assertTrue(app.server.tokens.isEmpty());
    }

    @Test
    public void aboutOpensAndCloses() throws Exception {
        profile.settingsLayout.performClick();
        About about = (About) app.settle();
        app.click(R.id.close);
        // The close button finishes the About screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aNotificationsLinkOpensTheNotificationPage() throws Exception {
        // Splash is built directly with a notification link in its android_uri extra, and the link
        // it starts is polled for up to about 5 seconds.
        Robolectric.buildActivity(Splash.class, AppRunner.launch(null).putExtra("android_uri", "weldelin://notification")).setup();
        Intent link = app.nextStarted();
        for (int i = 0; i < 50 && link == null; i++) {
            Thread.sleep(100); // the Play update check ends on its own thread
            link = app.nextStarted();
        }
        // The link resolves through the package manager to the notification page, which is then
        // started explicitly and must build its header.
        ResolveInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(NotificationDetailPage.class.getName(), page.activityInfo.name);
        assertNotNull(((NotificationDetailPage) app.start(new Intent(link).setClassName(main, page.activityInfo.name))).header);
    }
}
