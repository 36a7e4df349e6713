/*
 * Validates text as a web URL with Patterns.WEB_URL, falling back to a match-everything pattern on
 * API levels below 8, where it is absent.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.os.Build;
import android.util.Patterns;

import java.util.regex.Pattern;

public class WebUrlValidator extends PatternValidator {

    public WebUrlValidator(String _customErrorMessage) {
        super(_customErrorMessage,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                        ? Patterns.WEB_URL
                        : Pattern.compile(".*"));
    }
}
