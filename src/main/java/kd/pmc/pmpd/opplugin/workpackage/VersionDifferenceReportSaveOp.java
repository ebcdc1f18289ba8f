/*
 * Operation plugin whose transaction-start hook is empty, so the operation it is registered on
 * runs with only the platform's default handling.
 */
package kd.pmc.pmpd.opplugin.workpackage;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

/**
 * Title:版本差异分析表单保存插件
 */
public class VersionDifferenceReportSaveOp extends AbstractOperationServicePlugIn {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }
}
