/*
 * Like the full-name rule without spaces: letters and hyphens only.
 */
package com.framework.general.control.edittext.withvalid.validator;

public class PersonNameValidator extends RegexpValidator {

    public PersonNameValidator(String message) {
        super(message, "[\\p{L}-]+");
    }
}
