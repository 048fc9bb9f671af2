/*
 * Collects a new account's name, gender, email, phone and password, restyles each field as it
 * gains or loses focus, and validates the input when the sign-up button is pressed. A flag read
 * from db in onCreate sets extra, which chooses between two submit paths: hand the fields to
 * SignUpEx, or require the terms checkbox and post a simple registration whose reply goes to
 * SignUpResponseHandler. The listeners are final fields that share state with the activity: gender
 * and the two visibility flags are written by them and read at submit time. The loading, error and
 * success panels and the form layout are all views this activity switches between.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.RegexTemplate;

import app.listeners.SignUpResponseHandler;

import app.download.DatabaseHelper;

import okhttp3.FormBody;

public class SignUp extends AppCompatActivity {
    public DatabaseHelper db;
    public final SignUp activity = this;
    /**
     * The two visibility flags record whether each password field currently shows plain text;
     * extra stays false unless the db flag is exactly "1".
     */
    public boolean isPasswordVisible = false, isConfirmVisible = false, extra = false;
    /**
     * Gender code sent with the form; it starts as "L", the male option's code, and changes only
     * when a radio button becomes checked.
     */
    public String gender = "L";

    public View loadingView, errorView, successView;
    public TextView loadingText, errorText, successText;
    public LinearLayout formLayout;

    public EditText fullnameET, emailET, phoneET, passwordET, confirmPasswordET;
    public Button signUpButton;
    public CheckBox extraCheckBox;
    public ImageButton passwordToggle, confirmToggle;

    public RadioButton radioMale, radioFemale;
    public LinearLayout fullnameBox, emailBox, phoneBox, passwordBox, confirmBox, extraCheckboxBox;
    public ImageView fullnameIcon, emailIcon, phoneIcon, passwordIcon, confirmIcon;
    public TextView fullnameHint, emailHint, phoneHint;
    public TextView fullnameLabel, genderLabel, emailLabel, phoneLabel, passwordLabel, confirmLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light mode is set app-wide before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_sign_up);
        db = DatabaseHelper.getInstance(activity);

        fullnameET = findViewById(R.id.et_fullname);

        radioMale = findViewById(R.id.radioMale);
        radioMale.setOnCheckedChangeListener(maleCheckListener);

        radioFemale = findViewById(R.id.radioFemale);
        radioFemale.setOnCheckedChangeListener(femaleCheckListener);

        emailET = findViewById(R.id.et_email);
        phoneET = findViewById(R.id.et_phone);
        passwordET = findViewById(R.id.et_password);
        confirmPasswordET = findViewById(R.id.et_confirmpassword);
        signUpButton = findViewById(R.id.btn_signup);
        signUpButton.setOnClickListener(signUpClickListener);

        passwordToggle = findViewById(R.id.passwordToggle);
        passwordToggle.setOnClickListener(passwordToggleListener);
        confirmToggle = findViewById(R.id.confirmToggle);
        confirmToggle.setOnClickListener(confirmToggleListener);

        // The loading panel is the view with the list footer loading id.
        loadingView = findViewById(R.id.listFooterLoadingView);
        errorView = findViewById(R.id.errorView);
        successView = findViewById(R.id.successView);
        formLayout = findViewById(R.id.form_layout);

        loadingText = loadingView.findViewById(R.id.loadingMsg);
        errorText = errorView.findViewById(R.id.errorMsg);
        successText = successView.findViewById(R.id.successMsg);

        Button retry = errorView.findViewById(R.id.btnErrorRetry);
        retry.setOnClickListener(retryListener);
        Button close = successView.findViewById(R.id.btnSuccessClose);
        close.setOnClickListener(closeListener);

        fullnameBox = findViewById(R.id.fullnameBox);
        fullnameIcon = findViewById(R.id.fullnameIcon);
        // The hint fields look up the same ids as the EditTexts, so the setHint calls below write
        // onto the input fields themselves.
        fullnameHint = findViewById(R.id.et_fullname);

        emailBox = findViewById(R.id.emailBox);
        emailIcon = findViewById(R.id.emailIcon);
        emailHint = findViewById(R.id.et_email);

        phoneBox = findViewById(R.id.phoneBox);
        phoneIcon = findViewById(R.id.phoneIcon);
        phoneHint = findViewById(R.id.et_phone);

        passwordBox = findViewById(R.id.passwordBox);
        passwordBox = findViewById(R.id.passwordBox);
        confirmBox = findViewById(R.id.confirmBox);
        passwordIcon = findViewById(R.id.passwordIcon);
        confirmIcon = findViewById(R.id.confirmIcon);

        fullnameLabel = findViewById(R.id.label_fullname);
        emailLabel = findViewById(R.id.label_email);
        genderLabel = findViewById(R.id.label_gender);
        phoneLabel = findViewById(R.id.label_phone);
        passwordLabel = findViewById(R.id.label_password);
        confirmLabel = findViewById(R.id.label_confirmpassword);

        // One focus listener serves all five inputs and both radio buttons, and tells them apart
        // by view id.
        fullnameET.setOnFocusChangeListener(focusListener);
        emailET.setOnFocusChangeListener(focusListener);
        phoneET.setOnFocusChangeListener(focusListener);
        passwordET.setOnFocusChangeListener(focusListener);
        confirmPasswordET.setOnFocusChangeListener(focusListener);
        radioMale.setOnFocusChangeListener(focusListener);
        radioFemale.setOnFocusChangeListener(focusListener);

        extraCheckboxBox = findViewById(R.id.extraContentBox);
        extraCheckBox = findViewById(R.id.extraContentCheckBox);
        TextView privacyPolicy = findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(privacyListener);

        // Each label is the db text followed by a red asterisk in HTML; String.valueOf turns a
        // null label into the text "null" instead of failing. The same string also becomes the
        // hint of the name, email and phone inputs, while gender only gets its label.
        String fullnameText = String.valueOf(db.getRegisterFullnameLabel()).concat(" <font color='#FF3B30'>*</font>");
        fullnameLabel.setText(Html.fromHtml(fullnameText, Html.FROM_HTML_MODE_LEGACY));
        fullnameHint.setHint(Html.fromHtml(fullnameText, Html.FROM_HTML_MODE_LEGACY));
        String genderText = String.valueOf(db.getRegisterGenderLabel()).concat(" <font color='#FF3B30'>*</font>");
        genderLabel.setText(Html.fromHtml(genderText, Html.FROM_HTML_MODE_LEGACY));
        String emailText = String.valueOf(db.getRegisterEmailLabel()).concat(" <font color='#FF3B30'>*</font>");
        emailLabel.setText(Html.fromHtml(emailText, Html.FROM_HTML_MODE_LEGACY));
        emailHint.setHint(Html.fromHtml(emailText, Html.FROM_HTML_MODE_LEGACY));
        String phoneText = String.valueOf(db.getRegisterPhoneLabel()).concat(" <font color='#FF3B30'>*</font>");
        phoneLabel.setText(Html.fromHtml(phoneText, Html.FROM_HTML_MODE_LEGACY));
        phoneHint.setHint(Html.fromHtml(phoneText, Html.FROM_HTML_MODE_LEGACY));

        //cek extra
        String extraMode = String.valueOf(db.getRegisterExtra());
        Log.d("[DEBUG_EXTRA_2]", extraMode);
        if(extraMode.equals("0")) extra = false;
        else if(extraMode.equals("1")) extra = true;

        //tampilkan konten checkbox
        if(extra) signUpButton.setText(getString(R.string.next));
        else extraCheckboxBox.setVisibility(View.VISIBLE);
    }

    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus, the field's box gets the focus border, and its icon, its label
            // and, for the password fields, its toggle are tinted with the accent color; losing
            // focus restores the plain border, the gray icons and the normal label color. The
            // radio cases only recolor the gender label.
            if(hasFocus){
                switch(v.getId()){
                    case R.id.et_fullname:
                        fullnameBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2_focus));
                        fullnameIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        fullnameLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                    case R.id.et_email:
                        emailBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2_focus));
                        emailIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        emailLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                    case R.id.et_phone:
                        phoneBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2_focus));
                        phoneIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        phoneLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                    case R.id.et_password:
                        passwordBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2_focus));
                        passwordIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        passwordToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        passwordLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                    case R.id.et_confirmpassword:
                        confirmBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2_focus));
                        confirmIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        confirmToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
                        confirmLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                    case R.id.radioMale: case R.id.radioFemale:
                        genderLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
                        break;
                }
            }else{
                switch(v.getId()){
                    case R.id.et_fullname:
                        fullnameBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2));
                        fullnameIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        fullnameLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                    case R.id.et_email:
                        emailBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2));
                        emailIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        emailLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                    case R.id.et_phone:
                        phoneBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2));
                        phoneIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        phoneLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                    case R.id.et_password:
                        passwordBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2));
                        passwordIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        passwordToggle.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        passwordLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                    case R.id.et_confirmpassword:
                        confirmBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_r6_b2));
                        confirmIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        confirmToggle.setColorFilter(ContextCompat.getColor(activity, android.R.color.darker_gray));
                        confirmLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                    case R.id.radioMale: case R.id.radioFemale:
                        genderLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
                        break;
                }
            }
        }
    };

    //pilih radiobutton
    public final CompoundButton.OnCheckedChangeListener maleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking only restores the text color; gender is set by whichever button becomes
            // checked.
            if(isChecked){
                gender = "L";
                radioMale.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
            }else radioMale.setTextColor(ContextCompat.getColor(activity, R.color.radio_unchecked));
        }
    };
    public final CompoundButton.OnCheckedChangeListener femaleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                // "P" is the female option's code, sent the same way as "L".
                gender = "P";
                radioFemale.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
            }else radioFemale.setTextColor(ContextCompat.getColor(activity, R.color.radio_unchecked));
        }
    };

    //klik tombol ekspos password
    public final View.OnClickListener passwordToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null transformation method shows the raw text, and a new
            // PasswordTransformationMethod masks it again; the flag and the icon change together,
            // so the next click does the opposite.
            if(!isPasswordVisible){
                isPasswordVisible = true;
                passwordET.setTransformationMethod(null);
                passwordToggle.setImageResource(R.drawable.visibility_off_icon);
            }else{
                isPasswordVisible = false;
                passwordET.setTransformationMethod(new PasswordTransformationMethod());
                passwordToggle.setImageResource(R.drawable.visibility_icon);
            }
        }
    };

    public final View.OnClickListener confirmToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same toggle as for the password field, kept separately for the confirm field through
            // isConfirmVisible.
            if(!isConfirmVisible){
                isConfirmVisible = true;
                confirmPasswordET.setTransformationMethod(null);
                confirmToggle.setImageResource(R.drawable.visibility_off_icon);
            }else{
                isConfirmVisible = false;
                confirmPasswordET.setTransformationMethod(new PasswordTransformationMethod());
                confirmToggle.setImageResource(R.drawable.visibility_icon);
            }
        }
    };

    //klik tombol signup
    public final View.OnClickListener signUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //validasi
            AwesomeValidation validator = new AwesomeValidation(ValidationStyle.BASIC);
            validator.addValidation(fullnameET, RegexTemplate.NOT_EMPTY, getString(R.string.u_fullname_error_required));
            validator.addValidation(emailET, Patterns.EMAIL_ADDRESS, getString(R.string.u_email_error_invalid));
            validator.addValidation(phoneET, RegexTemplate.NOT_EMPTY, getString(R.string.u_phone_error_required));
            // Phone must be non-empty and match an optional leading plus with digits, followed by
            // any digits, spaces, parentheses or hyphens; "+62 812-345" passes because "+62" fills
            // the first group and " 812-345" the rest, while "12a" fails on the letter.
            validator.addValidation(phoneET, "(^\\+\\d+)?[0-9\\s()-]*", getString(R.string.u_phone_error_required));
            // Password needs at least eight characters with no whitespace, including a digit, a
            // lowercase and an uppercase letter, and one of the listed symbols; "Abcdef1!" passes,
            // while "abcdef1!" fails for lack of an uppercase letter.
            validator.addValidation(passwordET, "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[*.@#$%!^&+=;])(?=\\S+$).{8,}$", getString(R.string.u_pass_error_invalid));

            // The match check comes first: on a mismatch only the toast shows and validate is not
            // run, so no field errors appear until the two passwords agree.
            if(!passwordET.getText().toString().equals(confirmPasswordET.getText().toString())){
                Toast.makeText(activity, getString(R.string.u_unmatched_password), Toast.LENGTH_SHORT).show();
            }else{
                if(validator.validate()){
                    String
                            fullname = fullnameET.getText().toString(),
                            email = emailET.getText().toString(),
                            phone = phoneET.getText().toString(),
                            password = passwordET.getText().toString();

                    // In extra mode no request is sent here; the validated fields and gender go to
                    // SignUpEx as intent extras under the same keys that the form uses.
                    if(extra){
                        Intent signUpExIntent = new Intent(activity, SignUpEx.class);
                        signUpExIntent.putExtra("fullname", fullname);
                        signUpExIntent.putExtra("email", email);
                        signUpExIntent.putExtra("phone", phone);
                        signUpExIntent.putExtra("password", password);
                        signUpExIntent.putExtra("gender", gender);
                        startActivity(signUpExIntent);
                    }else{
                        // Without extra mode the terms checkbox must be ticked; otherwise a toast
                        // warns and nothing is sent.
                        if(extraCheckBox.isChecked()){
                            // The form is hidden behind the loading panel while the request runs.
                            loadingView.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                            loadingText.setText(getString(R.string.signing_up));

                            FormBody params;
                            // A phone that is blank after trimming is left out of the body;
                            // otherwise both bodies carry the same email, password, fullname and
                            // gender fields.
                            if(!phone.trim().isEmpty()){
                                params = new FormBody.Builder()
                                        .add("email", email)
                                        .add("password", password)
                                        .add("fullname", fullname)
                                        .add("gender", gender)
                                        .add("phone", phone)
                                        .build();
                            }else{
                                params = new FormBody.Builder()
                                        .add("email", email)
                                        .add("password", password)
                                        .add("fullname", fullname)
                                        .add("gender", gender)
                                        .build();
                            }

                            //registrasi
                            db.postRequest("https://bookstore.example/api/wl/simpleRegistration", params, new SignUpResponseHandler(activity, fullname, email, phone, password), null);
                        }else Toast.makeText(activity, getString(R.string.warn_terms), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing the success panel ends this activity.
            finish();
        }
    };
    public final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry only brings the form back from the error panel; the user has to press sign up
            // again to resend.
            errorView.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        }
    };

    //klik kebijakan privasi
    public final View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "-" means no privacy policy address is set, and the click then does nothing.
            String url = db.getPrivacyPolicy();
            if(!url.equals("-")){
                // Opens the address in a custom tab with a toolbar in the primary color; if
                // building or launching the tab throws, the same address goes to a plain
                // ACTION_VIEW intent instead.
                try{
                    //chrome custom tabs
                    final CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                            .build();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setDefaultColorSchemeParams(params);
                    CustomTabsIntent tabsIntent = builder.build();
                    tabsIntent.launchUrl(activity, Uri.parse(url));
                }catch(Exception e){
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }
    };
}
