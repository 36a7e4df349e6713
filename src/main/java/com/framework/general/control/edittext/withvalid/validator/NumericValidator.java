/*
 * Accepts text made only of digits; TextUtils.isDigitsOnly also returns true for empty text, so
 * combine with EmptyValidator to require a value.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.text.TextUtils;
import android.widget.EditText;

public class NumericValidator extends Validator {

    public NumericValidator(String _customErrorMessage) {
        super(_customErrorMessage);
    }

    @Override
    public boolean isValid(EditText et) {
        return TextUtils.isDigitsOnly(et.getText());
    }
}
