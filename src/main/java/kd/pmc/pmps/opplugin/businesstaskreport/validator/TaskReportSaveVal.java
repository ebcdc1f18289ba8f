/*
 * Blocks saving task reports that would push a linked business task past 100 percent: each
 * report's percentage is added to the task's stored percentage, which is reloaded for each report.
 * Reports with no linked task pass.
 */
package kd.pmc.pmps.opplugin.businesstaskreport.validator;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class TaskReportSaveVal extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject billObj = dataEntity.getDataEntity();
            DynamicObject businessTask = billObj.getDynamicObject("businesstask");
            if(Objects.isNull(businessTask)){
                continue;
            }
            // Loads the task record by its key so the check uses its saved percentage.
            DynamicObject taskObj = BusinessDataServiceHelper.loadSingle(businessTask.getPkValue(), "pmps_businesstask");
            int sumPercentage = taskObj.getInt("percentage") + billObj.getInt("percentage");
            // For example, a task at 70 plus a report at 40 gives 110 and is rejected, while a
            // total of exactly 100 passes.
            if(sumPercentage > 100){
                // 判断错误
                this.addErrorMessage(dataEntity,
                        ResManager.loadKDString("当前汇报单完成百分比超出100%，请修改。", "TaskReportSaveVal_0","mmc-pmpd-opplugin"));
            }
        }
    }
}
