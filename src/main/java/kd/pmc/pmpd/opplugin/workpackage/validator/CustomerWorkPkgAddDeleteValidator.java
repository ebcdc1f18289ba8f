/*
 * Validator whose validate method is empty, so it never reports an error.
 */
package kd.pmc.pmpd.opplugin.workpackage.validator;

import kd.bos.entity.validate.AbstractValidator;

public class CustomerWorkPkgAddDeleteValidator extends AbstractValidator {
    @Override
    public void validate() {
    }
}
