/*
 * Unaudit-operation plugin for the customer work package bill. It registers
 * CustomerWorkPkgUnautidValidator, whose checks run before unaudit and can stop it.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.pmc.pmpd.opplugin.workpackage.validator.CustomerWorkPkgUnautidValidator;

/**
 * 客户工作包单据使用的操作插件
 * 单据操作：反审核
 */
public class CustomerWorkPkgUnauditOp  extends AbstractOperationServicePlugIn {



    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new CustomerWorkPkgUnautidValidator());
    }
}
