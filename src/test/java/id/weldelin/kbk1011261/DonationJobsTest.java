/*
 * Walks the donation screens as a logged-in user. logIn writes the server's donation feature flag
 * into the seeded config before launching, types fixed credentials, and settles on Main; each test
 * then opens the cart, payment, order lists, donor profile or donor list. Row helpers scroll a
 * list so the row's view holder exists before tapping it. Results are checked both on screen and
 * in app.server.seed, where orders, carts, donor profiles and reports end up.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.download.DatabaseHelper;
import app.listeners.UserDonationRefreshListener;
import id.weldelin.kbk1011261.main.DetailUserDonation;
import id.weldelin.kbk1011261.main.DonationCart;
import id.weldelin.kbk1011261.main.EditDonationProfile;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.PaymentMethods;
import id.weldelin.kbk1011261.main.TransactionDetail;
import id.weldelin.kbk1011261.main.TransactionList;
import id.weldelin.kbk1011261.main.UserDonationList;

/** The donation jobs (issue 11): from the launcher, logged in as budi, with the server's donation feature on. */
@RunWith(RobolectricTestRunner.class)
public class DonationJobsTest {
    private AppRunner app;
    /**
     * Set by logIn, so every test that uses it logs in first.
     */
    private Main main;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void logIn(int donationFeature) throws Exception {
        // 1 turns the feature on and 0 off; the value must be in the config before the launcher
        // starts, so the session begun here sees it.
        app.server.seed.getJSONObject("config").put("fitur_donasi", donationFeature);
        Login login = (Login) app.start(AppRunner.launch(null));
        login.usernameField.setText("budi");
        login.passwordField.setText("rahasia123");
        login.loginButton.performClick();
        // The login button leads to Main, which settle returns once the looper has run.
        main = (Main) app.settle();
    }

    private DonationCart openCart() throws Exception {
        logIn(1);
        // The cart action on Main's toolbar opens the cart screen.
        main.cartActionView.performClick();
        return (DonationCart) app.settle();
    }

    /** Taps a row of a list (or the view `id` in it). */
    private Activity clickRow(RecyclerView list, int position, int id) throws Exception {
        // Scrolling first makes the row at position laid out, because
        // findViewHolderForAdapterPosition gives null for rows that are not.
        list.scrollToPosition(position);
        app.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        return app.settle();
    }

    /** The home tab's donor strip (the last home row). */
    private RecyclerView donorStrip() throws Exception {
        RecyclerView home = main.homeFragment.recyclerView;
        // The donor strip is the home list's last row, so the list is scrolled to its end before
        // the holder is looked up.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        app.settle();
        return home.findViewHolderForAdapterPosition(home.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.home_section_list);
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only the rows currently laid out as children, so it covers what is on screen, not
        // the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theStoreTabOpensTheCatalogueAndTheCartBadgeFollowsTheCart() throws Exception {
        DonationCart cart = openCart();
        // With the feature on, the cart item in Main's menu is visible.
        assertTrue(main.cartMenuItem.isVisible());
        // Removing row 0 leaves 2 items, which the badge on Main then shows.
        clickRow(cart.findViewById(R.id.cartList), 0, R.id.removeButton);
        assertEquals(View.VISIBLE, main.cartBadge.getVisibility());
        assertEquals("2", main.cartBadge.getText().toString());
        main.bottomNav.findViewById(R.id.store).performClick();
        // The store tab starts an external link whose query carries the partner id, a static flag
        // and the user's email.
        assertEquals("https://donasi.bookstore.example/katalog?id_mitra=3377&static=true&email=budi", app.nextStarted().getDataString());
    }

    @Test
    public void withoutTheFeatureTheStoreAndCartStayHidden() throws Exception {
        logIn(0);
        // With the flag at 0, the store tab, the cart item and the donor strip's "Donatur" text
        // are all absent.
        assertFalse(main.bottomNav.getMenu().findItem(R.id.store).isVisible());
        assertFalse(main.cartMenuItem.isVisible());
        assertFalse(app.texts().contains("Donatur"));
    }

    @Test
    public void theCartTakesAndDropsACouponAndRefusesAnUnknownOne() throws Exception {
        DonationCart cart = openCart();
        assertTrue(app.texts().containsAll(List.of("Paket buku cerita anak", "Rp. 50,000", "Rp. 250,000")));
        // HEMAT10 takes 25,000 off the 250,000 total, leaving 225,000; removing it brings back a
        // discount of 0 and the full total.
        app.type(R.id.couponInput, "HEMAT10");
        app.click(R.id.applyButton);
        assertEquals("Rp. 25,000", cart.discountText.getText().toString());
        assertEquals("Rp. 225,000", cart.grandTotalText.getText().toString());
        app.click(R.id.removeCouponButton);
        assertEquals("Rp. 0", cart.discountText.getText().toString());
        assertEquals("Rp. 250,000", cart.grandTotalText.getText().toString());
        // An unknown coupon shows the server's message and leaves the total at 250,000.
        app.type(R.id.couponInput, "SALAH");
        app.click(R.id.applyButton);
        assertTrue(app.texts().contains("Kupon tidak ditemukan"));
        assertEquals("Rp. 250,000", cart.grandTotalText.getText().toString());
        // Pay on the cart moves on to the payment method screen.
        assertTrue(app.click(R.id.payButton) instanceof PaymentMethods);
    }

    @Test
    public void payingCreatesAnOrderThatWaitsForPaymentAndEmptiesTheCart() throws Exception {
        DonationCart cart = openCart();
        clickRow(cart.findViewById(R.id.cartList), 0, R.id.removeButton);
        app.click(R.id.payButton);
        // The payment screen's own pay button is pressed after choosing a method.
        app.current.findViewById(R.id.method_gopay).performClick();
        app.current.findViewById(R.id.payButton).performClick();
        Intent status = app.nextStarted(); // started last, over the payment page (WebActivity)
        // Pending intents are cleared and the captured status intent is started, so the status
        // screen is checked directly.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.start(status);
        assertTrue(app.texts().contains("Menunggu pembayaran"));
        // The seed held 3 orders, so the new one is at index 3; its total of 200,000 is the
        // 250,000 cart less the first row, removed above.
        JSONObject order = app.server.seed.getJSONArray("transaksi").getJSONObject(3);
        assertEquals("200000", order.getString("total"));
        // The server's cart under key "1", the same user id the other seeds use, is emptied, and
        // Main's badge hides once the cart has no items.
        assertEquals(0, app.server.seed.getJSONObject("troli").getJSONArray("1").length());
        assertEquals(View.GONE, main.cartBadge.getVisibility());
    }

    @Test
    public void payingWithoutAMethodIsRefusedAndMakesNoOrder() throws Exception {
        openCart();
        app.click(R.id.payButton);
        // The second press is on the payment screen's own button, with no method chosen.
        app.click(R.id.payButton);
        assertTrue(app.texts().contains("Pilih metode pembayaran"));
        // Still 3 orders, so nothing was created.
        assertEquals(3, app.server.seed.getJSONArray("transaksi").length());
    }

    @Test
    public void theFiltersShowTheUsersOrdersAndADetailOpensItsPaymentLink() throws Exception {
        logIn(1);
        main.bottomNav.setSelectedItemId(R.id.profile);
        TransactionList list = (TransactionList) app.click(R.id.transaction);
        // The pager's first child is its internal RecyclerView of pages, and each page is itself a
        // RecyclerView of order rows.
        RecyclerView pages = (RecyclerView) list.pager.getChildAt(0);
        // Page 0 lists all of the user's orders, highest number first.
        assertEquals(List.of("PO-1003", "PO-1002", "PO-1001"), rowTexts((RecyclerView) pages.getChildAt(0), R.id.poText));
        list.tab1.performClick();
        app.settle();
        assertEquals(1, list.pager.getCurrentItem());
        // Tab 1 moves the pager to page 1, which lists only PO-1001.
        assertEquals(List.of("PO-1001"), rowTexts((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView, R.id.poText));
        list.pager.setCurrentItem(4);
        app.settle();
        // Paging to 4 directly also checks tab 4, so tabs and pager stay in step both ways.
        assertTrue(list.tab4.isChecked());
        RecyclerView cancelled = (RecyclerView) pages.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(List.of("Dibatalkan"), rowTexts(cancelled, R.id.statusText));
        // The cancelled order's row opens its detail, whose pay button starts the payment link for
        // that order number.
        assertTrue(clickRow(cancelled, 0, 0) instanceof TransactionDetail);
        assertTrue(app.texts().containsAll(List.of("PO-1003", "Rp. 60000")));
        app.current.findViewById(R.id.payButton).performClick();
        assertEquals("https://donasi.readerapp.example/pembayaran/PO-1003", app.nextStarted().getDataString());
    }

    private EditDonationProfile openDonationProfile() throws Exception {
        logIn(1);
        main.bottomNav.setSelectedItemId(R.id.profile);
        app.settle();
        return (EditDonationProfile) app.click(R.id.donation);
    }

    private JSONObject budisDonorProfile() throws Exception {
        // The logged-in user's donor record is the first in the seed's donatur array.
        return app.server.seed.getJSONArray("donatur").getJSONObject(0);
    }

    @Test
    public void theDonationProfileLoadsAndSavesWithAPhotoFromTheGallery() throws Exception {
        EditDonationProfile profile = openDonationProfile();
        // The form opens filled from that record.
        assertEquals("Guru", profile.positionInput.getText().toString());
        app.type(R.id.inputNamaEditDonationProfile, "Budi S.");
        app.type(R.id.inputPositionEditDonationProfile, "Kepala sekolah");
        app.type(R.id.inputDeskripsi, "Buku untuk semua");
        profile.photoImage.performClick();
        profile.photoSheet.findViewById(R.id.bps_gallery).performClick();
        // The gallery result points at a content URI whose stream, registered with the content
        // resolver, is an 8 by 8 PNG the app can read.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The gallery intent the sheet started gets an OK result carrying the picked URI.
        shadowOf(profile).receiveResult(app.nextStarted(), Activity.RESULT_OK, new Intent().setData(photo));
        app.click(R.id.saveEditDonationProfile);
        assertTrue(app.texts().contains("Profil donasi disimpan"));
        JSONObject saved = budisDonorProfile();
        assertEquals("Budi S. / Kepala sekolah / Buku untuk semua", saved.getString("nama") + " / " + saved.getString("jabatan") + " / " + saved.getString("deskripsi"));
        // The uploaded photo is stored under the user id as 1.jpg.
        assertTrue(saved.getString("foto").endsWith("/1.jpg"));
    }

    @Test
    public void aCameraPhotoIsSentWithTheProfile() throws Exception {
        EditDonationProfile profile = openDonationProfile();
        // With the camera permission granted in advance, the camera option starts the capture
        // intent at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        profile.photoSheet.findViewById(R.id.bps_camera).performClick();
        Intent camera = app.nextStarted();
        // Bytes are written into photoFile where the camera app would save the picture; the OK
        // result then carries no data.
        java.nio.file.Files.write(profile.photoFile.toPath(), new byte[] {1, 2, 3});
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        app.click(R.id.saveEditDonationProfile);
        // The stored photo name is the local file's name, so the captured file is what was
        // uploaded.
        assertTrue(budisDonorProfile().getString("foto").endsWith("/" + profile.photoFile.getName()));
    }

    @Test
    public void theHomeDonorStripOpensTheDonorListPagedAndRefreshed() throws Exception {
        logIn(1);
        RecyclerView strip = donorStrip();
        // The strip's last item opens the full donor list.
        UserDonationList list = (UserDonationList) clickRow(strip, strip.getAdapter().getItemCount() - 1, 0);
        RecyclerView donors = list.findViewById(R.id.donationList);
        // Scrolling to position 19 makes the list load more, ending with 21 donors.
        donors.scrollToPosition(19);
        app.settle();
        assertEquals(21, list.donations.size());
        budisDonorProfile().put("nama", "Budi Dermawan");
        // A refresh reloads instead of appending, so the count stays at 21 and the renamed donor
        // shows in the detail.
        new UserDonationRefreshListener(list).onRefresh();
        app.settle();
        assertEquals(21, list.donations.size());
        assertTrue(clickRow(donors, 0, 0) instanceof DetailUserDonation);
        assertTrue(app.texts().containsAll(List.of("Budi Dermawan", "Guru", "3 donasi")));
    }

    private DetailUserDonation reportFromTheHomeStrip(String report) throws Exception {
        logIn(1);
        // Strip row 1 is the donor whose id is 2, as the stored report below confirms.
        DetailUserDonation detail = (DetailUserDonation) clickRow(donorStrip(), 1, 0);
        app.click(R.id.reportButton);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit_text)).setText(report);
        // The dialog's submit sends the typed text to the server unless it is blank.
        dialog.findViewById(R.id.submit_button).performClick();
        app.settle();
        return detail;
    }

    @Test
    public void aDonorFromTheHomeStripCanBeReported() throws Exception {
        reportFromTheHomeStrip("Foto tidak pantas");
        assertTrue(app.texts().containsAll(List.of("Siti Aminah", "Laporan terkirim")));
        JSONObject report = app.server.seed.getJSONArray("laporan_donasi").getJSONObject(0);
        assertEquals("2: Foto tidak pantas", report.getString("id_donatur") + ": " + report.getString("laporan"));
    }

    @Test
    public void anEmptyReportIsNotSent() throws Exception {
        reportFromTheHomeStrip("   ");
        // A report of only spaces puts an error on the field and sends nothing to the server.
        assertNotNull(((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit_text)).getError());
        assertEquals(0, app.server.seed.getJSONArray("laporan_donasi").length());
    }

    @Test
    public void anEndedSessionInTheCartLogsOut() throws Exception {
        logIn(1);
        // With every token forgotten, the cart request is refused and the app goes to Login.
        app.server.tokens.clear();
        main.cartActionView.performClick();
        assertTrue(app.settle() instanceof Login);
    }
}
