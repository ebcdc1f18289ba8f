/*
 * Cancel-operation plugin for the execute work package bill. Both of its hooks have empty bodies,
 * so cancelling runs with platform defaults only.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

/**
 * 执行工作包使用的操作插件
 * 单据操作：取消
 */
public class ExecuteWorkPackCancelOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

    }


    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {

    }
}
