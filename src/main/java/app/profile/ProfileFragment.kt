/*
 * Shows the signed-in user's profile screen. Once the view exists it fetches the profile over HTTP
 * through the shared DatabaseHelper session, fills in the name, counters, avatar and donation row,
 * and wires each row to a listener that opens another screen or a confirm dialog. Local broadcasts
 * registered in onCreate and removed in onDestroy keep the screen current: a biodata broadcast
 * refetches the whole profile, a quote broadcast bumps the quote counter locally, and a total-read
 * broadcast refetches only the read count. Photo changes go through a bottom sheet whose camera
 * and gallery choices feed activity-result launchers, and uploadPhoto posts the chosen file as
 * multipart form data.
 */
package app.profile

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dispatch.CallbackDispatcher
import androidx.core.content.ContextCompat
import app.dialog.ConfirmDialog
import app.download.CornerTransformation
import app.download.DatabaseHelper
import app.download.JsonCallback
import app.cursor.InsetsPaddingListener
import app.util.AppUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import id.weldelin.kbk1011261.R
import id.weldelin.kbk1011261.main.AppIntegration
import id.weldelin.kbk1011261.main.BookRequest
import id.weldelin.kbk1011261.main.BooksRead
import id.weldelin.kbk1011261.main.ReadingPartner
import id.weldelin.kbk1011261.main.TransactionList
import id.weldelin.kbk1011261.main.UserQuotes
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

/**
 * The lateinit view fields are bound only in onViewCreated. Any callback or receiver that writes
 * to them must therefore run after that point, or it throws UninitializedPropertyAccessException.
 */
class ProfileFragment : Fragment() {
    lateinit var scrollView: ScrollView
    lateinit var avatar: ImageView
    lateinit var nameText: TextView
    lateinit var usernameText: TextView
    lateinit var ssoLoginButton: TextView
    lateinit var booksReadText: TextView
    lateinit var quotesText: TextView
    lateinit var editPhotoButton: ImageButton
    lateinit var booksReadLayout: LinearLayout
    lateinit var quotesLayout: LinearLayout
    lateinit var partnerLayout: LinearLayout
    lateinit var requestLayout: LinearLayout
    lateinit var transactionLayout: LinearLayout
    lateinit var donationBadge: View
    lateinit var secondaryDivider: View
    lateinit var donationLayout: LinearLayout
    lateinit var settingsLayout: LinearLayout
    lateinit var logoutLayout: LinearLayout
    lateinit var accountLayout: LinearLayout
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    lateinit var mediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Null until showPhotoSheet first runs. The camera listener asserts it is non-null, while the
     * gallery listener does nothing when it is null.
     */
    var photoSheet: BottomSheetDialog? = null
    @JvmField var gender: String? = null
    @JvmField var phone: String? = null
    /**
     * Set from the server's books_quote on each successful profile fetch and incremented by
     * quoteReceiver. A local increment therefore lasts only until the next fetch overwrites it.
     * For example, the server says 4, two quote broadcasts show 6, and a later biodata broadcast
     * resets it to the server's value.
     */
    var booksQuoteCount = 0
    /**
     * Created in onCreate only when the GOOGLE_SIGN_IN preference is true, and null otherwise.
     */
    @JvmField var googleSignInClient: GoogleSignInClient? = null
    lateinit var appContext: Context
    lateinit var session: DatabaseHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // appContext and session are set first because every later step, listener and receiver
        // reads them.
        appContext = requireContext()
        session = DatabaseHelper.getInstance(appContext)
        val preference = session.prefs
        if (preference.getBoolean("GOOGLE_SIGN_IN", false)) {
            // Default sign-in options with the email scope added.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            gso.requestEmail()
            googleSignInClient = GoogleSignIn.getClient(appContext, gso.build())
        }

        // Launchers are registered during onCreate because registerForActivityResult must be
        // called before the fragment is started. The photo picker reports to CallbackDispatcher
        // with the code 21, and the camera and gallery launchers each get their own
        // ActivityResultHandler.
        mediaLauncher =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia(), CallbackDispatcher(this, 21))

        cameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

        galleryLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

        // Receivers are registered for the fragment's whole lifetime, not just while its view
        // exists. Each registration is matched by an unregister call in onDestroy.
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(profileReceiver, IntentFilter("BROADCAST_BIODATA"))
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(quoteReceiver, IntentFilter("BROADCAST_QUOTE"))
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(totalReadReceiver, IntentFilter("BROADCAST_TOTAL_READ"))
    }

    /**
     * Only inflates the layout. View lookup, listeners and data loading happen in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        return view
    }

    /**
     * Unregisters all three receivers before super.onDestroy, so none of them can fire into a
     * destroyed fragment.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(appContext)
            .unregisterReceiver(profileReceiver)
        LocalBroadcastManager.getInstance(appContext)
            .unregisterReceiver(quoteReceiver)
        LocalBroadcastManager.getInstance(appContext)
            .unregisterReceiver(totalReadReceiver)
        super.onDestroy()
    }

    /**
     * Initialised as a property during construction, which already meets the rule that launchers
     * are registered before the fragment is created.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), InsetsPaddingListener(21))

    /**
     * Expects showPhotoSheet to have run, since it asserts photoSheet is non-null. With camera
     * permission it creates an image file through session and passes it as EXTRA_OUTPUT through
     * the FileProvider authority, which is the package name plus .fileprovider. It then launches
     * the camera. Without permission it only requests CAMERA, so the user must tap again after
     * granting.
     */
    val cameraClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            photoSheet!!.dismiss()
            if (ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val photoFile = session.createImageFile()
                    intentCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            appContext,
                            appContext.packageName.toString() + ".fileprovider",
                            photoFile!!
                        )
                    )
                    cameraLauncher.launch(intentCamera)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Uses the system photo picker limited to ImageOnly, which asks for no runtime permission
     * here.
     */
    val galleryClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val sheet = photoSheet
            if (sheet != null) {
                sheet.dismiss()
                mediaLauncher.launch(
                    PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .build()
                )
            }
        }
    }

    /**
     * Hands GoogleSignInCheckListener for this fragment to the confirm dialog as its action.
     */
    val logoutListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = ConfirmDialog(
                appContext,
                resources.getString(R.string.menu_logout),
                resources.getString(R.string.logout_confirm),
                GoogleSignInCheckListener(this@ProfileFragment)
            ).create()
            dialog.show()
        }
    }

    /**
     * Same dialog shape as logoutListener, but with the account-deletion message and
     * DeleteUsersAction.
     */
    val deleteAccountListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val dialog = ConfirmDialog(
                appContext,
                resources.getString(R.string.menu_logout),
                resources.getString(R.string.hapus_akun_confirm),
                DeleteUsersAction(this@ProfileFragment)
            ).create()
            dialog.show()
        }
    }

    /**
     * Starts through appContext.startActivity, while the quotes, transaction, integration and
     * request listeners use Fragment.startActivity. None of them put extras on the intent.
     */
    val booksReadClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val booksRead = Intent(appContext, BooksRead::class.java)
            appContext.startActivity(booksRead)
        }
    }

    val quotesClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val quotes = Intent(appContext, UserQuotes::class.java)
            startActivity(quotes)
        }
    }

    val partnerClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val partners = Intent(appContext, ReadingPartner::class.java)
            appContext.startActivity(partners)
        }
    }

    val transactionClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val transaction = Intent(appContext, TransactionList::class.java)
            startActivity(transaction)
        }
    }

    val integrationClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            startActivity(Intent(appContext, AppIntegration::class.java))
        }
    }

    val requestClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val request = Intent(appContext, BookRequest::class.java)
            startActivity(request)
        }
    }

    companion object {
        @JvmStatic
        fun logout(fragment: ProfileFragment) {
            val form = FormBody.Builder()
                .add("id", fragment.session.uid)
                .build()

            val callback = LogoutCallback(fragment)
            fragment.session.postRequest(
                "https://books.example/api/wl/executeLogout",
                form,
                callback,
                null
            )
        }
    }

    /**
     * Runs from onViewCreated and on every biodata broadcast. On code 200 it writes the name to
     * both the view and session, reloads the avatar from session.profileImageURL with a centre
     * crop and rounded corners, and sets both counters from top-level response fields.
     */
    private fun getUserProfile() {
        val callback = object : JsonCallback {
            override fun onResponse(json: JSONObject) {
                val httpResponseCode: Int
                try {
                    httpResponseCode = json.getInt("code")
                    if (httpResponseCode == 200) {
                        val profileData = json.getJSONObject("data")

                        nameText.text = profileData.getString("nama")
                        session.name = profileData.getString("nama")
                        usernameText.text = session.username
                        gender = profileData.getString("gender")
                        phone = profileData.getString("no_telepon")

                        session.getPicasso()
                            .load(session.profileImageURL)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.small)
                            .transform(CornerTransformation(22, 0))
                            .into(avatar)
                        // books_read and books_quote are shown as raw strings. books_quote is also
                        // read with getInt, which accepts a numeric string, to seed the local
                        // quote counter.
                        booksReadText.text = json.getString("books_read")
                        quotesText.text = json.getString("books_quote")
                        booksQuoteCount = json.getInt("books_quote")
                        // This method only ever shows the donation row and badge. They are hidden
                        // again only when onViewCreated rebinds the view.
                        if (json.getInt("total_donasi") > 0) {
                            donationLayout.visibility = View.VISIBLE
                            donationBadge.visibility = View.VISIBLE
                        }
                    } else {
                        // Any code other than 200 shows a warning and leaves the current views
                        // untouched.
                        Snackbar.make(
                            scrollView, appContext.getString(R.string.warn_profile),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        return
                    }
                } catch (e: JSONException) {
                    AppUtils.logError("[READER]", e)
                    return
                } catch (other: Exception) {
                    AppUtils.logError("[READER]", other)
                    return
                }
            }

            // A failed request shows a connection message and also sends BROADCAST_LOGOUT through
            // the local broadcast manager to whatever receiver listens for it.
            override fun onError(json: JSONObject) {
                Snackbar.make(
                    scrollView, appContext.getString(R.string.error_connect),
                    Snackbar.LENGTH_SHORT
                ).show()
                AppUtils.sendBroadcast(
                    "BROADCAST_LOGOUT",
                    LocalBroadcastManager.getInstance(appContext)
                )
            }
        }

        session.getRequest(
            " https://books.example/api/wl/userProfile",
            callback,
            null
        )
    }

    /**
     * Refreshes only the books-read counter. Non-200 codes, parse failures and request errors all
     * leave the old value on screen.
     */
    private fun getTotalBookRead() {
        val callback = object : JsonCallback {
            override fun onResponse(json: JSONObject) {
                try {
                    if (json.getInt("code") == 200) {
                        val total: String = json.getString("total")
                        booksReadText.text = total
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onError(json: JSONObject) {}
        }

        session.getRequest(
            "https://books.example/api/wl/totalBookRead",
            callback,
            null
        )
    }


    /**
     * Builds a new sheet on every call and replaces photoSheet, so the click listeners always
     * dismiss the most recently shown one. The assertions require photo_sheet to contain
     * camera_layout and gallery_layout.
     */
    fun showPhotoSheet() {
        photoSheet = BottomSheetDialog(appContext)
        photoSheet?.setContentView(R.layout.photo_sheet)
        val cameraLayout = (photoSheet as BottomSheetDialog).findViewById<LinearLayout>(R.id.camera_layout)
        val galleryLayout = (photoSheet as BottomSheetDialog).findViewById<LinearLayout>(R.id.gallery_layout)
        cameraLayout!!.setOnClickListener(cameraClickListener)
        galleryLayout!!.setOnClickListener(galleryClickListener)
        photoSheet?.show()
    }

    /**
     * Any intent on BROADCAST_BIODATA triggers a full profile refetch. Its extras are not read.
     */
    val profileReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getUserProfile()
        }
    }

    /**
     * Counts locally instead of refetching, so each BROADCAST_QUOTE adds exactly one to the shown
     * value.
     */
    val quoteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            booksQuoteCount++
            quotesText.text = booksQuoteCount.toString()
        }
    }

    val totalReadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getTotalBookRead()
        }
    }

    /**
     * Handles only request code 101, and every other code goes straight to super. The map is first
     * seeded with granted values and then overwritten with the returned results. For example, on
     * API 30 a result holding only a denied CAMERA leaves storage granted from the seed, camera
     * denied, and the toast is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        val results = HashMap<String, Int?>()
        val isPhotoAllowed: Boolean
        val isStorageAllowed: Boolean

        when (requestCode) {
            101 -> {
                // Permissions missing from the result count as granted
                results[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
                // From API 33 onward, READ_EXTERNAL_STORAGE is neither seeded nor checked, so the
                // camera result alone decides.
                if (Build.VERSION.SDK_INT < 33)
                    results[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED

                for (i in permissions.indices) results[permissions[i]] = grantResults[i]
                isPhotoAllowed = results[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED
                isStorageAllowed = if (Build.VERSION.SDK_INT < 33) {
                    results[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED
                } else true

                if (isPhotoAllowed && isStorageAllowed) {
                    showPhotoSheet()
                    // Returning here skips the super call, but only when both permissions are
                    // allowed.
                    return
                } else Toast.makeText(appContext, getString(R.string.perms_denied), Toast.LENGTH_SHORT).show()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Binds every view first, then applies the visibility rules, attaches the listeners, and
     * fetches the profile last. This order means the fetch callback finds every lateinit view
     * already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = view.findViewById(R.id.profile)
        avatar = view.findViewById(R.id.avatar)
        nameText = view.findViewById(R.id.name)
        usernameText = view.findViewById(R.id.username)
        ssoLoginButton = view.findViewById(R.id.guest_profile)
        booksReadText = view.findViewById(R.id.books_read)
        quotesText = view.findViewById(R.id.quotes)
        partnerLayout = view.findViewById(R.id.partner)
        requestLayout = view.findViewById(R.id.request)
        transactionLayout = view.findViewById(R.id.transaction)
        donationBadge = view.findViewById(R.id.badge)
        secondaryDivider = view.findViewById(R.id.secondary_divider)
        // The transaction row and its divider are shown only while session.donationEnabled is true.
        if (!session.donationEnabled) {
            transactionLayout.visibility = View.GONE
            secondaryDivider.visibility = View.GONE
        } else {
            transactionLayout.visibility = View.VISIBLE
            secondaryDivider.visibility = View.VISIBLE
        }
        booksReadLayout = view.findViewById(R.id.books_read_layout)
        quotesLayout = view.findViewById(R.id.quotes_layout)
        // The donation row and badge start hidden on each view creation. Only a profile response
        // with total_donasi above zero makes them visible.
        donationLayout = view.findViewById(R.id.donation)
        donationLayout.visibility = View.GONE
        donationBadge.visibility = View.GONE
        settingsLayout = view.findViewById(R.id.settings)
        logoutLayout = view.findViewById(R.id.logout)
        accountLayout = view.findViewById(R.id.delete_account)
        editPhotoButton = view.findViewById(R.id.edit_photo)

        // When SSO_AVAILABLE is true, the guest-profile entry and the delete-account row are
        // hidden. Their click listeners are still attached below.
        if (session.prefs.getBoolean("SSO_AVAILABLE", false)) {
            ssoLoginButton.visibility = View.GONE
            accountLayout.visibility = View.GONE
        }

        ssoLoginButton.setOnClickListener(AccountDetailsClickListener(this))
        avatar.setOnClickListener(ProfileReloadClickListener(this))
        editPhotoButton.setOnClickListener(GenerateQrClickListener(this))
        booksReadLayout.setOnClickListener(booksReadClickListener)
        quotesLayout.setOnClickListener(quotesClickListener)
        partnerLayout.setOnClickListener(partnerClickListener)
        // The partner row is hidden right after its listener is set.
        partnerLayout.visibility = View.GONE
        requestLayout.setOnClickListener(requestClickListener)
        view.findViewById<View>(R.id.integration).setOnClickListener(integrationClickListener)
        logoutLayout.setOnClickListener(logoutListener)
        accountLayout.setOnClickListener(deleteAccountListener)
        transactionLayout.setOnClickListener(transactionClickListener)
        settingsLayout.setOnClickListener(AboutClickListener(this))
        donationLayout.setOnClickListener(EditDonationClickListener(this))

        // Called after all bindings above, so the response callback can write to every view.
        getUserProfile()
    }

    /**
     * A null file is ignored. Otherwise the file is sent as the single form part named photo,
     * labelled image/jpeg whatever its real format, under its own file name.
     * ProfileImageResponseListener receives the reply.
     */
    fun uploadPhoto(fileImage: File?) {
        if (fileImage == null) return

        val imageBody = fileImage.asRequestBody("image/jpeg".toMediaTypeOrNull())

        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("photo", fileImage.name, imageBody)
            .build()

        val callback = ProfileImageResponseListener(this)

        session.postRequest(
            "https://books.example/api/wl/updatePhotoProfile",
            multipart,
            callback,
            null
        )
    }
}
