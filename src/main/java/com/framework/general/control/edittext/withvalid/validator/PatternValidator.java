package com.framework.general.control.edittext.withvalid.validator;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Accepts an EditText when its text matches a fixed regular expression. The message goes to the
 * base class.
 */
public class PatternValidator extends Validator {

    private Pattern pattern;

    public PatternValidator(String _customErrorMessage, Pattern _pattern) {
        super(_customErrorMessage);
        pattern = _pattern;
    }

    /**
     * Valid only when the whole text matches the pattern, not just a part of it.
     */
    @Override
    public boolean isValid(EditText et) {
        return pattern.matcher(et.getText()).matches();
    }
}
