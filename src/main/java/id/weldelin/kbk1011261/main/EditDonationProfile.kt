/*
 * Loads the donation profile with a GET when created, keeping a loading view up while waiting,
 * then fills the name, position and description fields and the photo, or shows the server's msg in
 * the error view. Tapping the photo opens a bottom sheet that starts the camera or the image
 * picker through launchers registered in onCreate. Saving validates the three fields, then
 * submitProfile posts either a multipart body with the new photo, when photoChanged is true, or a
 * plain form, and hands the reply to DonationProfileResponseHandler.
 */
package id.weldelin.kbk1011261.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.RequestCreator

import id.weldelin.kbk1011261.R

import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.dispatch.CallbackDispatcher
import app.util.AppUtils
import app.listeners.DonationProfileResponseHandler
import app.listeners.EditProfileImageResultCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.download.DatabaseHelper
import app.download.JsonCallback

import java.io.File

import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Shows and edits the donation profile.
 */
class EditDonationProfile : AppCompatActivity() {
    /**
     * Shared client from DatabaseHelper.getInstance; it sends the GET and POST requests, supplies
     * Picasso and creates the camera image file.
     */
    lateinit var apiClient: DatabaseHelper
    lateinit var loadingView: View
    lateinit var errorView: View
    lateinit var loadingText: TextView
    lateinit var errorText: TextView
    lateinit var closeButton: Button
    lateinit var contentLayout: LinearLayout
    lateinit var bannerLayout: RelativeLayout
    lateinit var photoImage: ShapeableImageView
    lateinit var nameInput: EditText
    lateinit var positionInput: EditText
    lateinit var descriptionInput: EditText
    lateinit var saveButton: MaterialButton
    @JvmField var photoBitmap: Bitmap? = null
    lateinit var photoSheet: BottomSheetDialog
    lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    lateinit var galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Read only when photoChanged is true, so it must be assigned before that flag is set, or
     * saving throws UninitializedPropertyAccessException.
     */
    lateinit var photoBody: RequestBody
    /**
     * Set by the camera listener just before launch; its name becomes the file name of the foto
     * part when saving.
     */
    lateinit var photoFile: File

    /**
     * Chooses the request type on save: true sends multipart with the photo, false a form with
     * only the text fields.
     */
    @JvmField var photoChanged = false

    /**
     * Alias of this, so code inside the anonymous JsonCallback, where this means the callback, can
     * still pass the activity as a Context.
     */
    @JvmField val activity: EditDonationProfile = this@EditDonationProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_donation_profile)

        apiClient = DatabaseHelper.getInstance(activity)

        // Result launchers must be registered before the activity reaches STARTED, which is why
        // both are created here in onCreate; registering later throws IllegalStateException.
        cameraLauncher = registerForActivityResult(StartActivityForResult(), EditProfileImageResultCallback(this))

        galleryLauncher = registerForActivityResult(PickVisualMedia(), CallbackDispatcher(this, 23))

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarEditDonationProfile))
        // setSupportActionBar on the line above makes supportActionBar non-null, so the !! holds
        // here.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        loadingView = findViewById(R.id.loadingEditDonationProfile)
        errorView = findViewById(R.id.errorEditDonationProfile)
        loadingText = findViewById(R.id.loadingTextEditDonationProfile)
        errorText = findViewById(R.id.errorTextEditDonationProfile)
        closeButton = findViewById(R.id.btnCloseEditDonationProfile)
        contentLayout = findViewById(R.id.contentEditDonationProfile)
        bannerLayout = findViewById(R.id.bannerEditDonationProfile)

        val hideBannerButton = findViewById<MaterialButton>(R.id.btnHideBannerEditDonationProfile)

        // The listener properties are declared below onCreate, but property initializers run
        // during construction, so they are already set when onCreate attaches them.
        hideBannerButton.setOnClickListener(hideBannerClickListener)
        closeButton.setOnClickListener(closeClickListener)

        photoImage = findViewById(R.id.ivPhotoEditDonationProfile)
        nameInput = findViewById(R.id.inputNamaEditDonationProfile)
        positionInput = findViewById(R.id.inputPositionEditDonationProfile)
        descriptionInput = findViewById(R.id.inputDeskripsi)
        saveButton = findViewById(R.id.saveEditDonationProfile)

        photoSheet = BottomSheetDialog(activity)
        photoSheet.setContentView(R.layout.photo_bottom_sheet_layout)

        // The !! expects both ids in photo_bottom_sheet_layout; a missing one throws
        // NullPointerException while the activity is being created.
        val cameraButton: LinearLayout = photoSheet.findViewById<LinearLayout>(R.id.bps_camera)!!
        val galleryButton: LinearLayout = photoSheet.findViewById<LinearLayout>(R.id.bps_gallery)!!

        cameraButton.setOnClickListener(cameraClickListener)
        galleryButton.setOnClickListener(galleryClickListener)
        photoImage.setOnClickListener(photoSheetClickListener)
        saveButton.setOnClickListener(saveClickListener)

        // Loading starts only after every view is bound, because the response callback writes into
        // these views.
        getProfile()
    }

    /**
     * Hides the form behind the loading view and fetches the profile; the callback then reveals
     * either the form or the error view.
     */
    private fun getProfile() {
        contentLayout.visibility = View.GONE
        loadingText.text = getString(R.string.pull_profil_lazismu_message)
        loadingView.visibility = View.VISIBLE

        apiClient.getRequest("https://bookshelf.example/api/wl/donationProfile", object : JsonCallback {
            // Any error is handled as an invalid session: a snackbar is shown and BROADCAST_LOGOUT
            // is sent through the local broadcast manager.
            override fun onError(data: JSONObject) {
                Snackbar.make(contentLayout, getString(R.string.session_invalid), Snackbar.LENGTH_SHORT).show()
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity))
            }

            override fun onResponse(data: JSONObject) {
                try {
                    loadingView.visibility = View.GONE

                    // getInt throws JSONException when code is absent or not a number; the catch
                    // below only prints it, so the loading view is already hidden and neither the
                    // form nor the error view is shown.
                    val code = data.getInt("code")

                    if (code == 200) {
                        contentLayout.visibility = View.VISIBLE

                        val total = data.getInt("total")

                        // Fields are filled only when total is exactly 1; with any other total the
                        // form is shown with its inputs left empty.
                        if (total == 1) {
                            val donationProfile = data.getJSONObject("data")

                            nameInput.setText(donationProfile.getString("nama"))
                            positionInput.setText(donationProfile.getString("jabatan"))
                            descriptionInput.setText(donationProfile.getString("deskripsi"))

                            // Loads the foto URL into photoImage with kbk_logo as placeholder
                            // until it arrives; fit waits for the view to be measured and scales
                            // the image to its size, and centerCrop trims the overflow.
                            val requestCreator: RequestCreator = apiClient.getPicasso().load(donationProfile.getString("foto"))
                            requestCreator.fit()
                            requestCreator.centerCrop()
                            requestCreator.placeholder(R.drawable.kbk_logo)
                            requestCreator.into(photoImage, null)
                        }

                    } else {
                        errorView.visibility = View.VISIBLE
                        errorText.text = data.getString("msg")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, null)
    }

    val hideBannerClickListener = View.OnClickListener { bannerLayout.visibility = View.GONE }

    val closeClickListener = View.OnClickListener { finish() }

    companion object {
        @JvmStatic
        fun submitProfile(editDonationProfile: EditDonationProfile, body: RequestBody) {
            editDonationProfile.loadingView.visibility = View.VISIBLE
            editDonationProfile.loadingText.text = editDonationProfile.getString(R.string.send_message_login)
            editDonationProfile.contentLayout.visibility = View.GONE

            val handler = DonationProfileResponseHandler(editDonationProfile)

            editDonationProfile.apiClient.postRequest("https://bookshelf.example/api/wl/setDonasiProfil", body, handler, null)
        }
    }

    /**
     * The CAMERA permission must already be granted; this listener never requests it and only
     * shows a snackbar when it is missing.
     */
    val cameraClickListener = View.OnClickListener {
        photoSheet.dismiss()

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                // The created file is kept in photoFile before launch, so a later save names the
                // same file in the multipart part.
                photoFile = apiClient.createImageFile()

                // The authority must be the package name plus .fileprovider and match a declared
                // FileProvider covering photoFile; otherwise getUriForFile throws
                // IllegalArgumentException, which the catch below only prints.
                val photoURI: Uri = FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.fileprovider",
                    photoFile
                )

                // EXTRA_OUTPUT asks the camera app to write the full-size image into photoURI
                // instead of returning a small thumbnail in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                cameraLauncher.launch(cameraIntent)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else Snackbar.make(contentLayout, activity.getString(R.string.camera_permission), Snackbar.LENGTH_SHORT)
            .show()
    }

    val galleryClickListener = View.OnClickListener {
        photoSheet.dismiss()

        // Ask the media picker for images only
        val requestBuilder = PickVisualMediaRequest.Builder()
        requestBuilder.setMediaType(PickVisualMedia.ImageOnly)
        val request = requestBuilder.build()
        // The chosen image, or none if the picker is cancelled, is delivered to the
        // CallbackDispatcher registered in onCreate.
        galleryLauncher.launch(request)
    }

    val photoSheetClickListener = View.OnClickListener { photoSheet.show() }

    /**
     * Each field must match the given pattern, which accepts any text holding at least one
     * non-whitespace character: an empty field or one of only spaces and line breaks fails, while
     * " a\n" passes because \s* takes the space, \S+ the a and [\s\S]* the line break.
     */
    val saveClickListener = View.OnClickListener {
        val validator = AwesomeValidation(ValidationStyle.BASIC)
        validator.addValidation(
            nameInput, "(?m)^\\s*\\S+[\\s\\S]*$",
            getString(R.string.inputNamaError)
        )
        validator.addValidation(
            positionInput, "(?m)^\\s*\\S+[\\s\\S]*$",
            getString(R.string.inputJabatanError)
        )
        validator.addValidation(
            descriptionInput, "(?m)^\\s*\\S+[\\s\\S]*$",
            getString(R.string.inputDeskripsiError)
        )

        // Nothing is sent unless all three fields pass validation.
        if (validator.validate()) {
            val nama = nameInput.text.toString()
            val jabatan = positionInput.text.toString()
            val deskripsi = descriptionInput.text.toString()

            // Multipart is required to carry the foto file part; without a new photo a url-encoded
            // form with the three text fields is sent, so no photo goes with the request.
            if (photoChanged) {
                val multipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("foto", photoFile.name, photoBody)
                    .addFormDataPart("nama", nama)
                    .addFormDataPart("jabatan", jabatan)
                    .addFormDataPart("deskripsi", deskripsi)
                    .build()

                submitProfile(this@EditDonationProfile, multipartBody)

            } else {
                val formBody: RequestBody = FormBody.Builder()
                    .add("nama", nama)
                    .add("jabatan", jabatan)
                    .add("deskripsi", deskripsi)
                    .build()

                submitProfile(this@EditDonationProfile, formBody)
            }
        }
    }

}
