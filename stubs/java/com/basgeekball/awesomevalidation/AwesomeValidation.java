// Stand-in for AwesomeValidation: each field's whole text must match its regex, else its message is set as the field's error.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final List<EditText> fields = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    /**
     * The style is ignored here; the library also has other styles, but this stub always acts as
     * BASIC.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(EditText field, String regex, String message) {
        fields.add(field);
        patterns.add(Pattern.compile(regex));
        messages.add(message);
    }

    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            boolean ok = patterns.get(i).matcher(field.getText()).matches();
            field.setError(ok ? null : messages.get(i));
            valid &= ok;
        }
        return valid;
    }
}
