/*
 * Base for field validators: each subclass decides validity from an EditText, and the
 * constructor's message is reported on failure, with null meaning no message.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.widget.EditText;

public abstract class Validator {

    protected String errorMessage;

    public Validator(String _customErrorMessage) {
        errorMessage = _customErrorMessage;
    }

    public boolean hasErrorMessage() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(EditText et);
}
