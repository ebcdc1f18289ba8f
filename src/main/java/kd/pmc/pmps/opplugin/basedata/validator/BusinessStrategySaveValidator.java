/*
 * Checks each row of the businessstageentryentity entry and reports an error on the bill when a
 * row's updatetype is "1" but eventsrelated is null.
 */
package kd.pmc.pmps.opplugin.basedata.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * Title： 保存校验
 * Descriotion： 更新方式为‘自动’时，必须录入关联事件
 */
public class BusinessStrategySaveValidator  extends AbstractValidator {

    @Override
    public void validate() {
        for(ExtendedDataEntity obj:this.dataEntities) {
            DynamicObjectCollection coll = obj.getDataEntity().getDynamicObjectCollection("businessstageentryentity");
            for(DynamicObject dObject : coll) {
                // One message is added for each offending row, so a bill with two such rows gets
                // the same message twice.
                if("1".equals(dObject.getString("updatetype")) && dObject.getString("eventsrelated")==null) {
                    this.addErrorMessage(obj, ResManager.loadKDString("更新方式为自动时，必须录入关联事件。", "BusinessStrategySaveValidator_0", "mmc-pmpd-opplugin", new Object[0]));
                }
            }
        }
    }
}
