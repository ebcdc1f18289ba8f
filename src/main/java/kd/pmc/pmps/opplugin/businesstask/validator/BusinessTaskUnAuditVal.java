/*
 * Prevents the unaudit of a business task that still has child tasks. Each row is checked on its
 * own with one existence query.
 */
package kd.pmc.pmps.opplugin.businesstask.validator;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BusinessTaskUnAuditVal extends AbstractValidator {
    @Override
    public void validate() {
        for(ExtendedDataEntity rowDataEntity:getDataEntities()){
            Object billPkId = rowDataEntity.getBillPkId();
            String billNo = rowDataEntity.getBillNo();
            // A child is any pmps_businesstask row whose uptaskid equals this bill's id. One such
            // row is enough to add the error, which names the bill number.
            QFilter qfilter=new QFilter("uptaskid","=",billPkId);
            Boolean exists = QueryServiceHelper.exists("pmps_businesstask", new QFilter[]{qfilter});
            if(exists){
                String s = String.format(ResManager.loadKDString(
                        "任务编号[%s]存在子任务，无法进行反审核。", "BusinessTaskUnAuditVal_0",
                        "mmc-pmpd-opplugin", new Object[0]), billNo);
                addErrorMessage(rowDataEntity,s);
            }
        }
    }
}
