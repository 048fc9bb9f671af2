// A small stand-in for com.basgeekball:awesome-validation (not served here), with only the members this app
// calls: each added field is checked against its regex, and a field that fails shows the given error.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final List<EditText> fields = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(EditText field, String regex, String error) {
        addValidation(field, Pattern.compile(regex), error);
    }

    public void addValidation(EditText field, Pattern pattern, String error) {
        fields.add(field);
        patterns.add(pattern);
        errors.add(error);
    }

    /** Clears the fields' errors, then sets the error of each field whose whole text fails its regex. */
    public boolean validate() {
        for (EditText field : fields) {
            field.setError(null);
        }
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            if (!patterns.get(i).matcher(fields.get(i).getText().toString()).matches()) {
                fields.get(i).setError(errors.get(i));
                valid = false;
            }
        }
        return valid;
    }
}
