/*
 * Limits which business management bills a conversion to project approval can pick. It reads the
 * source bill numbers already recorded on the pmps_bismanage-sourced rows of pmpd_approval and
 * excludes them with a billno not-in filter, so a bill that has already been converted is not
 * offered again.
 */
package kd.pmc.pmps.opplugin.businessmanage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.entity.botp.plugin.AbstractConvertPlugIn;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 业务管理转项目立项
 */
public class BusinessToPmpdProjectBotpPlugin extends AbstractConvertPlugIn {

    /**
     * The class name, passed as the algo key of the query's DataSet.
     */
    private static final String algokey = BusinessToPmpdProjectBotpPlugin.class.getName();
    @Override
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
        // 拿到动态过滤条件列表
        List<QFilter> custQFilters = e.getCustQFilters();
        // 拿到已存在的转换关系
        try (DataSet ds = QueryServiceHelper.queryDataSet(algokey, "pmpd_approval",
                "entryentity1.sourcebill",
                new QFilter[]{new QFilter("entryentity1.sourcebilltype", "=", "pmps_bismanage")}, null)) {
            // 配置业务管理单号不在已经存在转换关系的单据中
            Set<String> busiBillNos = new HashSet<>(8);
            // The set drops duplicates when several approval rows share one source bill.
            ds.forEach(row -> busiBillNos.add(row.getString("entryentity1.sourcebill")));
            QFilter qFilter = new QFilter("billno", "not in", busiBillNos);
            // 增加读取条件
            e.setCustFilterExpression(qFilter.toString());

            // 选择数据的判断
            custQFilters.add(qFilter);
        }
    }
}
