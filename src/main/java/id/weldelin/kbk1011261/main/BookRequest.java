/*
 * Shows a five-field book request form, highlights whichever field has focus, and on submit checks
 * title and author before posting all five values to the server as a form. onCreate must run
 * first, because it looks up every view the listeners later read and attaches those listeners. The
 * submit listener hides the form behind the loading view and hands the reply to
 * BookRequestCallback along with this activity. On this screen the error view's retry button only
 * closes the activity.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.android.material.button.MaterialButton;

import app.download.DatabaseHelper;

import app.listeners.BookRequestCallback;

import androidx.core.content.ContextCompat;

import okhttp3.FormBody;

public class BookRequest extends AppCompatActivity {
  /**
   * Inside the anonymous listeners below, this means the listener, so this field supplies the
   * activity that ContextCompat and BookRequestCallback need.
   */
  public final BookRequest activity = this;
  public DatabaseHelper api;
  public View loadingLayout, errorLayout;
  public TextView loadingText, errorText;
  public Button retryButton;
  public ScrollView formScroll;
  public LinearLayout titleContainer, authorContainer, publisherContainer,
          yearContainer, isbnContainer;
  public TextView titleLabel, authorLabel, publisherLabel, yearLabel, isbnLabel;
  public ImageView titleIcon, authorIcon, publisherIcon, yearIcon, isbnIcon;
  public EditText titleInput, authorInput, publisherInput, yearInput, isbnInput;
  public MaterialButton submitButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_request);

    api = DatabaseHelper.getInstance(activity);

    Toolbar appBar = findViewById(R.id.appbar);
    setSupportActionBar(appBar);
    // getSupportActionBar is non-null here because the toolbar was just installed; hiding the
    // title leaves the bar showing only what the layout puts in it.
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    titleInput = findViewById(R.id.titleInput);
    authorInput = findViewById(R.id.authorInput);
    publisherInput = findViewById(R.id.publisherInput);
    yearInput = findViewById(R.id.yearInput);
    isbnInput = findViewById(R.id.isbnInput);

    // The listener fields are initialized at construction, before onCreate runs, so they already
    // exist here even though they are declared further down.
    titleInput.setOnFocusChangeListener(focusListener);
    authorInput.setOnFocusChangeListener(focusListener);
    publisherInput.setOnFocusChangeListener(focusListener);
    yearInput.setOnFocusChangeListener(focusListener);
    isbnInput.setOnFocusChangeListener(focusListener);

    loadingLayout = findViewById(R.id.loadingLayout);
    errorLayout = findViewById(R.id.errorLayout);
    loadingText = loadingLayout.findViewById(R.id.loadingText);
    errorText = errorLayout.findViewById(R.id.errorText);
    retryButton = errorLayout.findViewById(R.id.retryButton);
    formScroll = findViewById(R.id.formScroll);
    submitButton = findViewById(R.id.submitButton);

    // The retry button does not resend anything; backClickListener simply finishes the activity.
    retryButton.setOnClickListener(backClickListener);
    submitButton.setOnClickListener(submitClickListener);

    titleContainer = findViewById(R.id.titleContainer);
    authorContainer = findViewById(R.id.authorContainer);
    publisherContainer = findViewById(R.id.publisherContainer);
    yearContainer = findViewById(R.id.yearContainer);
    isbnContainer = findViewById(R.id.isbnContainer);

    titleLabel = findViewById(R.id.titleLabel);
    authorLabel = findViewById(R.id.authorLabel);
    publisherLabel = findViewById(R.id.publisherLabel);
    yearLabel = findViewById(R.id.yearLabel);
    isbnLabel = findViewById(R.id.isbnLabel);

    titleIcon = findViewById(R.id.titleIcon);
    authorIcon = findViewById(R.id.authorIcon);
    publisherIcon = findViewById(R.id.publisherIcon);
    yearIcon = findViewById(R.id.yearIcon);
    isbnIcon = findViewById(R.id.isbnIcon);
  }

  public final View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };

  public final View.OnClickListener submitClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A new validator is built on each tap with rules for title and author only, so publisher,
      // year and ISBN are sent even when empty.
      AwesomeValidation validator = new AwesomeValidation(ValidationStyle.BASIC);
      // The pattern needs at least one non-whitespace character, so blank input fails: '   ' is
      // rejected while '  Dune' passes, and the given string resource is the message used for the
      // failing field.
      validator.addValidation(titleInput, "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.bookTitleIsValid));
      validator.addValidation(authorInput, "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.bookAuthorIsValid));
      if (validator.validate()) {
        // Values are read as typed, with no trimming, so a title entered as '  Dune' reaches the
        // server with its leading spaces.
        final String title = titleInput.getText().toString();
        final String author = authorInput.getText().toString();
        final String publisher = publisherInput.getText().toString();
        final String year = yearInput.getText().toString();
        final String isbn = isbnInput.getText().toString();

        // FormBody.Builder URL-encodes each value under the keys shown, and an empty field goes
        // out as an empty value rather than being left out.
        FormBody requestBody = new FormBody.Builder()
                .add("judul", title)
                .add("penulis", author)
                .add("penerbit", publisher)
                .add("tahun", year)
                .add("isbn", isbn)
                .build();

        // The form is hidden and the loading view shown before the request starts, so the inputs
        // are out of view while it is in flight; this class never shows the form again, which
        // leaves that to the callback.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.wait));
        formScroll.setVisibility(View.GONE);

        // BookRequestCallback, constructed with this activity, handles whatever the server
        // returns.
        api.postRequest("https://ebooks.example/api/wl/submitBookRequest", requestBody, new BookRequestCallback(activity), null);
      }
    }
  };

  /**
   * One listener serves all five inputs and picks the field by view id, and each id has its own
   * container, label and icon, so adding a field means extending both switches. Moving focus from
   * title to author calls this twice: title with hasFocus false gets the plain look back, and
   * author with true gets the focused look. A view with any other id matches no case, and nothing
   * changes.
   */
  public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        switch (v.getId()) {
          case R.id.titleInput:
            // Focused look: the focused drawable on the container, and blueDark on both the label
            // text and the icon tint.
            titleContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_focused));
            titleLabel.setTextColor(ContextCompat.getColor(activity, R.color.blueDark));
            titleIcon.setColorFilter(ContextCompat.getColor(activity, R.color.blueDark));
            break;
          case R.id.authorInput:
            authorContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_focused));
            authorLabel.setTextColor(ContextCompat.getColor(activity, R.color.blueDark));
            authorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.blueDark));
            break;
          case R.id.publisherInput:
            publisherContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_focused));
            publisherLabel.setTextColor(ContextCompat.getColor(activity, R.color.blueDark));
            publisherIcon.setColorFilter(ContextCompat.getColor(activity, R.color.blueDark));
            break;
          case R.id.yearInput:
            yearContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_focused));
            yearLabel.setTextColor(ContextCompat.getColor(activity, R.color.blueDark));
            yearIcon.setColorFilter(ContextCompat.getColor(activity, R.color.blueDark));
            break;
          case R.id.isbnInput:
            isbnContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_focused));
            isbnLabel.setTextColor(ContextCompat.getColor(activity, R.color.blueDark));
            isbnIcon.setColorFilter(ContextCompat.getColor(activity, R.color.blueDark));
            break;
        }
      } else {
        // This branch mirrors the focused one, using the plain input background and grayDark to
        // restore a field once it loses focus.
        switch (v.getId()) {
          case R.id.titleInput:
            titleContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_background));
            titleLabel.setTextColor(ContextCompat.getColor(activity, R.color.grayDark));
            titleIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grayDark));
            break;
          case R.id.authorInput:
            authorContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_background));
            authorLabel.setTextColor(ContextCompat.getColor(activity, R.color.grayDark));
            authorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grayDark));
            break;
          case R.id.publisherInput:
            publisherContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_background));
            publisherLabel.setTextColor(ContextCompat.getColor(activity, R.color.grayDark));
            publisherIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grayDark));
            break;
          case R.id.yearInput:
            yearContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_background));
            yearLabel.setTextColor(ContextCompat.getColor(activity, R.color.grayDark));
            yearIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grayDark));
            break;
          case R.id.isbnInput:
            isbnContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.basic_input_background));
            isbnLabel.setTextColor(ContextCompat.getColor(activity, R.color.grayDark));
            isbnIcon.setColorFilter(ContextCompat.getColor(activity, R.color.grayDark));
            break;
        }
      }
    }
  };
}
