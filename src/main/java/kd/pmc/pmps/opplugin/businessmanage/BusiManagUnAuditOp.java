/*
 * Registers a single validator for the unaudit operation, so each business management bill is
 * checked for downstream bills before it can be unaudited.
 */
package kd.pmc.pmps.opplugin.businessmanage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.pmc.pmps.opplugin.businessmanage.validator.BusiManagUnAuditValidator;

/**
 * 业务管理表单反审核插件
 */
public class BusiManagUnAuditOp extends AbstractOperationServicePlugIn {

	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		// 反审核不通过校验器
		e.addValidator(new BusiManagUnAuditValidator());
	}

}
