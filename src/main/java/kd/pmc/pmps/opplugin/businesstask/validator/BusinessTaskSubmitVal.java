/*
 * Checks on submit that a child task's planned period lies inside its parent's planned period.
 * Both periods are read from pmps_businesstask, by the task id and by the parent id.
 */
package kd.pmc.pmps.opplugin.businesstask.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BusinessTaskSubmitVal extends AbstractValidator {
    @Override
    public void validate() {
        for(ExtendedDataEntity rowDataEntity:getDataEntities()){
            Object billPkId = rowDataEntity.getBillPkId();
            String billNo = rowDataEntity.getBillNo();
            QFilter qfilter=new QFilter("id","=",billPkId);
            DynamicObject obj = QueryServiceHelper.queryOne("pmps_businesstask", "planstartdate,planenddate,uptaskid", new QFilter[]{qfilter});
            // A task with no stored record, or with uptaskid 0, has no parent, so it is not
            // checked.
            if(obj!=null&&obj.getLong("uptaskid")!=0){
                qfilter=new QFilter("id","=",obj.getLong("uptaskid"));
                DynamicObject upObj = QueryServiceHelper.queryOne("pmps_businesstask", "planstartdate,planenddate", new QFilter[]{qfilter});
                // The bounds are inclusive and compared in milliseconds. For a parent planned from
                // day 1 to day 10, a child planned from day 1 to day 10 passes, while one starting
                // on day 0 or ending on day 11 is rejected.
                if(obj.getDate("planstartdate").getTime() < upObj.getDate("planstartdate").getTime()
                        ||obj.getDate("planenddate").getTime() > upObj.getDate("planenddate").getTime()){
                    String s = String.format(ResManager.loadKDString(
                            "任务编号“%s”的计划时间区间必须在上级任务的计划内。", "BusinessTaskSubmitVal_0",
                            "mmc-pmpd-opplugin", new Object[0]), billNo);
                    addErrorMessage(rowDataEntity,s);
                }
            }
        }
    }
}
