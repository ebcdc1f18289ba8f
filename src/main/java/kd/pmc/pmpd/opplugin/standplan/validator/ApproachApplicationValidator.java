/*
 * Checks entry-application bills so that each equipment row's operator, read from the
 * maintenance-info records, equals the bill's customer. validate makes two passes over the same
 * bills. The first gathers the non-zero equipment ids from every bill's "entryentity" rows so that
 * one query can fetch id-to-operator pairs for the whole batch. The second walks the rows again
 * and adds one error per row whose operator differs from the customer. If no bill has any
 * equipment, it returns before running the query.
 */
package kd.pmc.pmpd.opplugin.standplan.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 进场申请校验：设备的运营方必须等于单据上的客户
 */
public class ApproachApplicationValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        List<Object> allMaterialIds = new ArrayList<>(dataEntities.length * 3);
        for(ExtendedDataEntity entity: dataEntities){
            DynamicObject dataEntity = entity.getDataEntity();
            DynamicObjectCollection approApps = dataEntity.getDynamicObjectCollection("entryentity");
            for(DynamicObject approApp : approApps){
                long eid = approApp.getLong("equipment_id");
                if(eid != 0L){
                    allMaterialIds.add(eid);
                }
            }
        }
        if(allMaterialIds.isEmpty()){
            //若单据上无设备则跳出校验
            return;
        }
        //查询设备的运营方并封装map结构<物料id,运营方id>
        Map<Long, Long> material_operator = this.queryMaterialOwnerInfo(allMaterialIds);
        for(ExtendedDataEntity entity: dataEntities){
            DynamicObject dataEntity = entity.getDataEntity();
            long customer = dataEntity.getLong("customer_id");
            DynamicObjectCollection approApps = dataEntity.getDynamicObjectCollection("entryentity");
            // The counter rises before the blank-row skip, so reported row numbers count blank
            // rows too: with a blank first row and equipment in the second, the message says row
            // 2.
            int row = 0;
            for(DynamicObject approApp : approApps){
                ++row;
                long eid = approApp.getLong("equipment_id");
                if(eid == 0L){
                    //空行不校验
                    continue;
                }
                Long operator_id = material_operator.get(eid);

                // 判断客户id是否等于运营方id
                if(operator_id == null || customer != operator_id){
                    addErrorMessage(entity, String.format(ResManager.loadKDString("进场信息 第%1$s行“检修设备注册号”的“运营方”不等于“客户”。", "ApproachApplicationValidator_1", "mmc-pmpd-opplugin", new Object[0]), row));
                }
            }
        }
    }

    /**
     * 查询设备的运营方信息
     * @param materialIds 物料id
     * @return Map<Long, Long> <物料id，运营方id>
     */
    public Map<Long, Long> queryMaterialOwnerInfo(List<Object> materialIds){
        QFilter filter = new QFilter("id", "in", materialIds);
        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("mpdm_materialmtcinfo", "id,operator", filter.toArray());
        // Column 0 is id and column 1 is operator, following the order of the selected fields;
        // Collectors.toMap throws IllegalStateException if the result holds the same id twice.
        return dynamicObjects.stream().collect(Collectors.toMap(i -> i.getLong(0), i->i.getLong(1)));
    }
}
