/*
 * Rejects the audit of a business task whose parent task, found through uptaskid, still has
 * billstatus A or B. Each row needs one database lookup for the task and one for its parent.
 */
package kd.pmc.pmps.opplugin.businesstask.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BusinessTaskAuditVal extends AbstractValidator {
    @Override
    public void validate() {
        for(ExtendedDataEntity rowDataEntity:getDataEntities()){
            Object billPkId = rowDataEntity.getBillPkId();
            String billNo = rowDataEntity.getBillNo();
            QFilter qfilter=new QFilter("id","=",billPkId);
            DynamicObject obj = QueryServiceHelper.queryOne("pmps_businesstask", "uptaskid", new QFilter[]{qfilter});
            // An uptaskid of 0 marks a top-level task, which needs no parent check.
            if(obj.getLong("uptaskid")!=0){
                qfilter=new QFilter("id","=",obj.getLong("uptaskid"));
                DynamicObject upObj = QueryServiceHelper.queryOne("pmps_businesstask", "billstatus", new QFilter[]{qfilter});
                // Only A and B block the row; any other parent status lets the audit pass. The
                // error message carries this task's bill number.
                if("A".equals(upObj.getString("billstatus"))||"B".equals(upObj.getString("billstatus"))){
                    String s = String.format(ResManager.loadKDString(
                            "任务编号[%s]的上级任务必须已审核完成，提交失败。", "BusinessTaskAuditVal_0",
                            "mmc-pmpd-opplugin", new Object[0]), billNo);
                    addErrorMessage(rowDataEntity,s);
                }
            }
        }
    }
}
