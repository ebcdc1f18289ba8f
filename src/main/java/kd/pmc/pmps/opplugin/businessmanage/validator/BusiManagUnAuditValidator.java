/*
 * Blocks the unaudit of any business management bill that already has downstream bills. It adds an
 * error for each affected row and still goes on to check the other rows.
 */
package kd.pmc.pmps.opplugin.businessmanage.validator;

import java.util.HashSet;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;

/**
 * 反审核不通过校验器
 */
public class BusiManagUnAuditValidator extends AbstractValidator {

	/**
	 * Resource project name passed to ResManager when the localized error text is loaded.
	 */
	public static final String SYSTEM_TYPE = "mmc-pmpd-opplugin";

	@Override
	public void validate() {
		// 获取反审核的数据
		ExtendedDataEntity[] dataEntities = this.getDataEntities();
		// 迭代审批单据
		for (ExtendedDataEntity dataEntity : dataEntities) {
			// 单据维度
			DynamicObject entity = dataEntity.getDataEntity();
			Long id = entity.getLong("id");
			String billno = entity.getString("billno");
			// 获取下游单据
			final Map<String, HashSet<Long>> targetBills = BFTrackerServiceHelper.findTargetBills("pmps_bismanage",
					new Long[] { id });
			// findTargetBills is called with the single bill id. Any entry in the returned map
			// means a downstream bill exists, and the error message names the bill number.
			if (!CollectionUtils.isEmpty(targetBills)) {// 下游单据的数量不为空，则存在下游单据，不能反审核
				addErrorMessage(dataEntity, String.format(
						ResManager.loadKDString("单据：%s 已存在下游单据，不能反审核。", "BusiManagUnAuditValidator_0", SYSTEM_TYPE, new Object[0]),
						billno));
			}
		}
	}
}
