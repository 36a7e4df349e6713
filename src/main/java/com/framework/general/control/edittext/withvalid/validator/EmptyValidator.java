/*
 * Rejects a field whose text is null or zero-length; whitespace alone still passes, because
 * TextUtils.isEmpty does not trim.
 */
package com.framework.general.control.edittext.withvalid.validator;

import android.text.TextUtils;
import android.widget.EditText;

public class EmptyValidator extends Validator {

    public EmptyValidator(String message) {
        super(message);
    }

    @Override
    public boolean isValid(EditText et) {
        return !TextUtils.isEmpty(et.getText());
    }
}
