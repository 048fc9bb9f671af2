/*
 * Collects the second part of a registration and posts it, together with the first step's fields,
 * as one multipart form to the extendedRegistration endpoint. onCreate copies the earlier fields
 * from the intent, labels the inputs, fills their drop-downs from DatabaseHelper and wires the
 * buttons. The camera and gallery launchers pass their results to handlers that receive this
 * activity. Submit checks the ID number and, when required, the photo, then swaps the form for the
 * loading view and leaves the reply to SignUpExResponseHandler. Retry brings the form back from
 * the error or failed view.
 */
package id.weldelin.kbk1011261.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.download.DatabaseHelper;
import app.listeners.SignUpExImageResultHandler;
import app.listeners.SignUpExPhotoResultHandler;
import app.listeners.SignUpExResponseHandler;

import id.weldelin.kbk1011261.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Second registration step, opened by SignUp with the fields it checked (fullname, email, phone,
 * password, gender): identity number and type, occupation, education and a photo of the ID.
 */
public class SignUpEx extends AppCompatActivity {
    public final SignUpEx activity = this;
    public DatabaseHelper dbHelper;
    public String fullName, username, phone, password, gender;
    public View formLayout, loadingLayout, successLayout, errorLayout, failedLayout;
    public TextView successText, errorText;
    public EditText idNumberInput;
    public AutoCompleteTextView idTypeInput, occupationInput, educationInput;
    public ImageView photoImage;
    public boolean photoChanged = false;

    /**
     * Registered in field initializers so registration happens while the activity is constructed;
     * registerForActivityResult must be called before the activity reaches STARTED, and calling it
     * later, such as from a click, throws IllegalStateException.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SignUpExImageResultHandler(this));
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new SignUpExPhotoResultHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_ex);
        dbHelper = DatabaseHelper.getInstance(activity);
        Intent intent = getIntent();
        fullName = intent.getStringExtra("fullname");
        // The email extra is kept as username and sent back under the form field email.
        username = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        gender = intent.getStringExtra("gender");

        formLayout = findViewById(R.id.signup_ex_form);
        loadingLayout = findViewById(R.id.signup_ex_loading);
        successLayout = findViewById(R.id.signup_ex_success);
        errorLayout = findViewById(R.id.signup_ex_error);
        failedLayout = findViewById(R.id.signup_ex_failed);
        successText = findViewById(R.id.signup_ex_success_text);
        errorText = findViewById(R.id.signup_ex_error_text);
        photoImage = findViewById(R.id.signup_ex_photo);

        idNumberInput = findViewById(R.id.signup_ex_id_number);
        // Hints and choice lists come from DatabaseHelper, so the labels and options shown follow
        // what it holds, not fixed strings.
        idNumberInput.setHint(dbHelper.getRegisterIdentNumberLabel());
        idTypeInput = choiceInput(R.id.signup_ex_id_type, dbHelper.getRegisterIdentTypeLabel(), dbHelper.getIdentities().toArray(new String[0]));
        occupationInput = choiceInput(R.id.signup_ex_occupation, dbHelper.getRegisterOccupationLabel(), dbHelper.getOccupations().toArray(new String[0]));
        educationInput = choiceInput(R.id.signup_ex_education, dbHelper.getRegisterEducationLabel(), dbHelper.getEducations().toArray(new String[0]));
        ((TextView) findViewById(R.id.signup_ex_photo_label)).setText(dbHelper.getRegisterIdentPhotoLabel());

        findViewById(R.id.signup_ex_camera).setOnClickListener(cameraListener);
        findViewById(R.id.signup_ex_gallery).setOnClickListener(galleryListener);
        findViewById(R.id.signup_ex_submit).setOnClickListener(submitListener);
        findViewById(R.id.signup_ex_close).setOnClickListener(closeListener);
        findViewById(R.id.signup_ex_retry).setOnClickListener(retryListener);
        findViewById(R.id.signup_ex_failed_retry).setOnClickListener(retryListener);
    }

    // A text field that offers the given choices as a drop-down.
    public final AutoCompleteTextView choiceInput(int id, String label, String[] choices) {
        AutoCompleteTextView input = findViewById(id);
        input.setHint(label);
        // AutoCompleteTextView applies a threshold of at least 1, so a value of 0 acts as 1: the
        // list opens after one typed character.
        input.setThreshold(0);
        input.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, choices));
        return input;
    }

    public final View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    };

    public final View.OnClickListener galleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            galleryLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        }
    };

    public final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only emptiness after trimming is checked: "  12 " passes and is sent untrimmed,
            // while "   " is refused with an error on the field.
            if (idNumberInput.getText().toString().trim().isEmpty()) {
                idNumberInput.setError(getString(R.string.cannot_empty));
                return;
            }
            // photoChanged starts false, so when the photo is required the form cannot be sent
            // until it has been set true.
            if (dbHelper.getRegisterIdentPhotoRequired() && !photoChanged) {
                Toast.makeText(activity, getString(R.string.cannot_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // The three choice fields are sent as typed; they may be empty or hold text not among
            // the offered choices, since nothing here checks them.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("email", username)
                    .addFormDataPart("password", password)
                    .addFormDataPart("fullname", fullName)
                    .addFormDataPart("gender", gender)
                    .addFormDataPart("phone", phone)
                    .addFormDataPart("id_number", idNumberInput.getText().toString())
                    .addFormDataPart("id_type", idTypeInput.getText().toString())
                    .addFormDataPart("occupation", occupationInput.getText().toString())
                    .addFormDataPart("education", educationInput.getText().toString());
            if (photoChanged)
                body.addFormDataPart("photo", "photo.jpg", RequestBody.create(dbHelper.getBytes(photoImage), MediaType.parse("image/jpeg")));
            // Form and loading view are swapped before posting, so the loading view shows while
            // the request runs.
            formLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            dbHelper.postRequest("https://bookstore.example/api/wl/extendedRegistration", body.build(), new SignUpExResponseHandler(activity), null);
        }
    };

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the retry buttons of the error and failed views: it hides both and shows
            // the form with its entered values, so the user can correct them and submit again; the
            // loading view is left as it is.
            errorLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        }
    };
}
