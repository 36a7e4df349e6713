/*
 * Accepts one or more letters from any script, hyphens and spaces.
 */
package com.framework.general.control.edittext.withvalid.validator;

public class PersonFullNameValidator extends RegexpValidator {
    public PersonFullNameValidator(String message) {
        super(message, "[\\p{L}- ]+");
    }
}
