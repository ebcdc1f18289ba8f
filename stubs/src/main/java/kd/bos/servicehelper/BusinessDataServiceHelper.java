// Stand-in for the host platform's API: loads a copy of a stored bill.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        return DataStore.first(entity, filters);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return DataStore.get(entity, pk);
    }
}
