/*
 * Sets the selfstatus of each business management bill during audit, before the transaction runs,
 * based on whether a project is linked in busiproj.
 */
package kd.pmc.pmps.opplugin.businessmanage;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

/**
 * 表单审核操作插件
 */
public class BusinessManagAuditOp extends AbstractOperationServicePlugIn {


    /**
     * Adds busiproj and selfstatus to the loaded fields, because the method below reads the first
     * and sets the second on every entity.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("busiproj");
        e.getFieldKeys().add("selfstatus");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] entities = e.getDataEntities();
        for (DynamicObject dataEntity : entities) {
            DynamicObject busiproj = dataEntity.getDynamicObject("busiproj");
            // 已关联项目时业务状态置为9，否则置为0
            if (busiproj != null) {
                dataEntity.set("selfstatus", "9");
            } else {
                dataEntity.set("selfstatus","0");
            }
        }
    }

}
