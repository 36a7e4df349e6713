/*
 * Validator that accepts any input and has no error message, since it passes null to the base.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.widget.EditText;

public class DummyValidator extends Validator {

    public DummyValidator() {
        super(null);
    }

    @Override
    public boolean isValid(EditText et) {
        return true;
    }
}
