/*
 * Validates text as a domain name with Android's Patterns.DOMAIN_NAME; below API level 8 that
 * pattern is absent, so the fallback accepts anything.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.os.Build;
import android.util.Patterns;

import java.util.regex.Pattern;

public class DomainValidator extends PatternValidator {

    public DomainValidator(String _customErrorMessage) {
        super(_customErrorMessage,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                        ? Patterns.DOMAIN_NAME
                        : Pattern.compile(".*"));
    }
}
