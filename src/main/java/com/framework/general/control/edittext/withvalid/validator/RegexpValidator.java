/*
 * Compiles the regex string for the base class; a malformed expression throws
 * PatternSyntaxException when the validator is constructed.
 */
package com.framework.general.control.edittext.withvalid.validator;

import java.util.regex.Pattern;

public class RegexpValidator extends PatternValidator {

    public RegexpValidator(String message, String _regexp) {
        super(message, Pattern.compile(_regexp));
    }
}
