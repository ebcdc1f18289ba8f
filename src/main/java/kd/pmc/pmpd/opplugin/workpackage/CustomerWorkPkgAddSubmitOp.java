/*
 * Submit-operation plugin for the customer work package addition bill. Its one effect is
 * registering CustomerWorkPkgAddSubmitValidator, whose checks run before submission and can stop
 * it.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.pmc.pmpd.opplugin.workpackage.validator.CustomerWorkPkgAddSubmitValidator;

/**
 * 客户工作包新增单据使用的操作插件
 * 单据操作：提交.
 */
public class CustomerWorkPkgAddSubmitOp extends AbstractOperationServicePlugIn {
    /**
     * Requests no extra fields, so the validator works with the fields loaded by default.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {


    }


    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new CustomerWorkPkgAddSubmitValidator());
    }
}
