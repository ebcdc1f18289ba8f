// Stand-in for the host platform's API: queries of flat rows over the stored bills.
package kd.bos.servicehelper;

import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Map<String, Object> values : DataStore.query(entity, fields, filters)) {
            DynamicObject row = new DynamicObject(new DynamicObjectType(entity));
            values.forEach(row::set);
            rows.add(row);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, fields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, Object pk) {
        return DataStore.get(entity, pk) != null;
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return DataStore.first(entity, filters) != null;
    }

    /**
     * The algoKey and orderBy arguments are ignored, so rows come in store order, unlike the
     * platform, which sorts the data set by orderBy.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        return new DataSet(DataStore.query(entity, fields, filters));
    }
}
