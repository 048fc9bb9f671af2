/*
 * Lets the signed-in user edit name, phone, gender and, optionally, a password. onCreate fills the
 * form from the name stored in DatabaseHelper and the gender and phone passed in the intent, then
 * wires the listeners. On save, the fields are checked with AwesomeValidation. When every rule
 * passes, name, phone and gender are posted to the update endpoint and
 * AccountDetailsPasswordHandler receives the reply. The other listeners toggle password visibility
 * and highlight the focused field.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.download.DatabaseHelper;
import app.listeners.AccountDetailsMaleCheckedListener;
import app.listeners.AccountDetailsPasswordHandler;
import app.listeners.AccountDetailsFemaleCheckedListener;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import java.util.regex.Pattern;

import androidx.core.content.ContextCompat;

import okhttp3.FormBody;

public class AccountDetails extends AppCompatActivity {

	/**
	 * Lets the anonymous listeners below reach the activity, since this inside them means the
	 * listener.
	 */
	public final AccountDetails activity = this;

	public EditText nameField, phoneField, passwordField, confirmPasswordField;
	public LinearLayout nameLayout, phoneLayout, passwordLayout, confirmLayout;
	public ImageView nameIcon, phoneIcon, passwordIcon, confirmIcon;
	public TextView nameLabel, phoneLabel, passwordLabel, confirmLabel;
	public ImageButton passwordToggle, confirmToggle;
	public RadioButton maleRadio, femaleRadio;
	public Button saveButton;
	public ConstraintLayout rootLayout;

	public DatabaseHelper apiClient;

	/**
	 * The visibility flags track whether each password field currently shows plain text.
	 * hasPassword is set on each save attempt to whether a password was typed.
	 */
	public boolean passwordVisible = false;
	public boolean confirmVisible = false;
	public boolean hasPassword = false;

	public String fullName, gender, mobilePhone;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_details);

		apiClient = DatabaseHelper.getInstance(activity);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		nameField = findViewById(R.id.adNameField);
		phoneField = findViewById(R.id.adPhoneField);
		passwordField = findViewById(R.id.adPasswordField);
		confirmPasswordField = findViewById(R.id.adConfirmPasswordField);
		maleRadio = findViewById(R.id.adMaleRadio);
		femaleRadio = findViewById(R.id.adFemaleRadio);
		passwordToggle = findViewById(R.id.passwordToggle);
		confirmToggle = findViewById(R.id.confirmPasswordToggle);
		saveButton = findViewById(R.id.saveButton);
		rootLayout = findViewById(R.id.constraintLayout);

		fullName = apiClient.getName();
		// Gender and phone come from the launching intent, while the name is read from
		// DatabaseHelper.
		gender = getIntent().getStringExtra("gender");
		mobilePhone = getIntent().getStringExtra("mobile_phone");

		nameField.setText(fullName);
		phoneField.setText(mobilePhone);

		// The gender extra must be present; L checks the male radio and any other value checks the
		// female one.
		if (gender.equals("L")) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}

		// Listeners are attached after the initial check, so restoring the gender does not fire
		// them.
		maleRadio.setOnCheckedChangeListener(new AccountDetailsMaleCheckedListener(this));
		femaleRadio.setOnCheckedChangeListener(new AccountDetailsFemaleCheckedListener(this));

		passwordToggle.setOnClickListener(passwordToggleListener);
		confirmToggle.setOnClickListener(confirmPasswordToggleListener);
		saveButton.setOnClickListener(saveClickListener);

		nameLayout = findViewById(R.id.adNameLayout);
		phoneLayout = findViewById(R.id.adPhoneLayout);
		passwordLayout = findViewById(R.id.adPasswordLayout);
		confirmLayout = findViewById(R.id.adConfirmPasswordLayout);

		nameIcon = findViewById(R.id.adNameIcon);
		phoneIcon = findViewById(R.id.adPhoneIcon);
		passwordIcon = findViewById(R.id.adPasswordIcon);
		confirmIcon = findViewById(R.id.adConfirmPasswordIcon);

		// All four fields share one focus listener, which tells them apart by view id. It reads
		// the layouts, icons and labels looked up around here, all of which are assigned before
		// the user can move focus.
		nameField.setOnFocusChangeListener(focusHighlightListener);
		phoneField.setOnFocusChangeListener(focusHighlightListener);
		passwordField.setOnFocusChangeListener(focusHighlightListener);
		confirmPasswordField.setOnFocusChangeListener(focusHighlightListener);

		nameLabel = findViewById(R.id.adNameLabel);
		phoneLabel = findViewById(R.id.adPhoneLabel);
		passwordLabel = findViewById(R.id.adPasswordLabel);
		confirmLabel = findViewById(R.id.adConfirmPasswordLabel);
	}

	/**
	 * Field initializers run when the activity is constructed, so this and the other listener
	 * fields are already set when onCreate attaches them.
	 */
	public final View.OnClickListener saveClickListener = new SaveClickListener();
	public class SaveClickListener implements View.OnClickListener {
		/**
		 * Exposes the enclosing activity to code that holds this listener, such as the handler
		 * built in onClick, which is given the listener itself rather than the activity.
		 */
		public final AccountDetails details = AccountDetails.this;
		@Override
		public void onClick(View v) {
			AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
			// This pattern fails only for empty or all-whitespace text.
			awesomeValidation.addValidation(nameField, "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.u_fullname_error_required));
			awesomeValidation.addValidation(phoneField, "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.u_phone_error_required));
			// Password rules are added only when something was typed, so leaving the password
			// field empty saves the profile without them.
			if (passwordField.getText().length() > 0) {
				hasPassword = true;
				// Requires a digit, a lowercase letter, an uppercase letter, one of * . @ # $ % !
				// ^ & + = ;, no whitespace and at least 8 characters. Abcdef1! passes; abcdef1!
				// fails for lack of an uppercase letter.
				awesomeValidation.addValidation(passwordField, "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[*.@#$%!^&+=;])(?=\\S+$).{8,}$", getString(R.string.u_pass_error_invalid));
				// The confirmation must equal the password literally, not as a regex
				awesomeValidation.addValidation(confirmPasswordField, Pattern.quote(passwordField.getText().toString()), getString(R.string.u_pass_error_c));
			} else {
				hasPassword = false;
			}

			// validate checks every added rule and returns true only if all pass.
			if (awesomeValidation.validate()) {
				fullName = nameField.getText().toString();
				mobilePhone = phoneField.getText().toString();

				// The form carries only name, phone and gender. Gender is whatever the field holds
				// now: the intent value, or a value set later through the activity that the radio
				// listeners receive.
				FormBody formBody = new FormBody.Builder()
					.add("fullname", fullName)
					.add("mobile_phone", mobilePhone)
					.add("gender", gender)
					.build();

				// The button is disabled and relabeled so the save cannot be sent twice while the
				// request runs.
				saveButton.setEnabled(false);
				saveButton.setText(getString(R.string.plsWait));
				apiClient.postRequest("https://service.example/api/wl/updateBiodata", formBody, new AccountDetailsPasswordHandler(this), null);
			}
		}
	}

	/**
	 * Flips the password field between plain text, via a null transformation, and masked text, and
	 * swaps the icon to match the next tap.
	 */
	public final View.OnClickListener passwordToggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!passwordVisible) {
				passwordVisible = true;
				passwordField.setTransformationMethod(null);
				passwordToggle.setImageResource(R.drawable.visibility_off_icon);
			} else {
				passwordVisible = false;
				passwordField.setTransformationMethod(new PasswordTransformationMethod());
				passwordToggle.setImageResource(R.drawable.visibility_icon);
			}
		}
	};

	/**
	 * The same toggle for the confirmation field, with its own flag.
	 */
	public final View.OnClickListener confirmPasswordToggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!confirmVisible) {
				confirmVisible = true;
				confirmPasswordField.setTransformationMethod(null);
				confirmToggle.setImageResource(R.drawable.visibility_off_icon);
			} else {
				confirmVisible = false;
				confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
				confirmToggle.setImageResource(R.drawable.visibility_icon);
			}
		}
	};

	public final View.OnFocusChangeListener focusHighlightListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			// On gaining focus, the field's layout gets the active background, and its icon, label
			// and, for password fields, toggle take the accent colour.
			if (hasFocus) {
				switch (view.getId()) {
					case R.id.adNameField:
						nameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext_act));
						nameIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						nameLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
						break;
					case R.id.adPhoneField:
						phoneLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext_act));
						phoneIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						phoneLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
						break;
					case R.id.adPasswordField:
						passwordLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext_act));
						passwordIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						passwordToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						passwordLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
						break;
					case R.id.adConfirmPasswordField:
						confirmLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext_act));
						confirmIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						confirmToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_accent));
						confirmLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_accent));
						break;
				}
			} else {
				// On losing focus the same views return to the normal background, hint-coloured
				// icons and the normal label colour. Ids not listed are ignored.
				switch (view.getId()) {
					case R.id.adNameField:
						nameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext));
						nameIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						nameLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
						break;
					case R.id.adPhoneField:
						phoneLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext));
						phoneIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						phoneLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
						break;
					case R.id.adPasswordField:
						passwordLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext));
						passwordIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						passwordToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						passwordLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
						break;
					case R.id.adConfirmPasswordField:
						confirmLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_bg_edittext));
						confirmIcon.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						confirmToggle.setColorFilter(ContextCompat.getColor(activity, R.color.theme_hint));
						confirmLabel.setTextColor(ContextCompat.getColor(activity, R.color.theme_normal));
						break;
				}
			}
		}
	};

}
