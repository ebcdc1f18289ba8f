package kd.pmc.pmps.opplugin.businessmanage;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DBRoute;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

/**
 * 业务管理分录操作插件基类：收集操作单据的团队分录，交由子类写回
 */
public abstract class AbstractBusinessManageEntityOp extends AbstractOperationServicePlugIn {

    private static final String ENTRY_KEY = "entryentity";
    private static final String ROUTE_KEY = "pmps";

    /**
     * Returns an empty map when the operation has no bills; otherwise "col", the team entry rows
     * of all its bills, and "dbRoute", the route of the team tables.
     */
    protected Map<String, Object> getCollection(BeginOperationTransactionArgs e, String operationKey) {
        Map<String, Object> map = new HashMap<>(4);
        DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities == null || dataEntities.length == 0) {
            return map;
        }
        DynamicObjectCollection col = new DynamicObjectCollection();
        for (DynamicObject dataEntity : dataEntities) {
            col.addAll(dataEntity.getDynamicObjectCollection(ENTRY_KEY));
        }
        map.put("col", col);
        map.put("dbRoute", new DBRoute(ROUTE_KEY));
        return map;
    }

    public abstract void setData(Map<String, Object> map);
}
