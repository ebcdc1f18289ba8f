/*
 * New-generation operation plugin for the customer work package addition bill. Both of its hooks
 * have empty bodies.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

/**
 * 客户工作包新增使用的操作插件
 * 单据操作：新增生成
  */
public class CustomerWorkPkgAddOp extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {


    }

    /**
     * Does nothing before the transaction, so no data is changed at this stage.
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {

    }
}
