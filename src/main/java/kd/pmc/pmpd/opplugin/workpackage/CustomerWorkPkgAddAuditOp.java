/*
 * Audit-operation plugin for the customer work package addition bill. Every hook and the private
 * createWorkPackage helper have empty bodies, so audit runs with only the platform's default
 * behaviour.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

/**
 * 客户工作包新增单据使用的操作插件
 * 单据操作：审核
 */
public class CustomerWorkPkgAddAuditOp extends AbstractOperationServicePlugIn {

    /**
     * Requests no extra fields, so only the fields loaded by default are available during audit.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

    }


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }

    private void createWorkPackage(DynamicObject cusAddPkg, DynamicObject allPkg, String cusNum, String workLeve){

    }



    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {

    }
}
