// Stand-in for the host platform's API: writes bills to the store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;

public class SaveServiceHelper {
    public static void save(DynamicObject[] bills) {
        for (DynamicObject bill : bills) {
            DataStore.put(bill);
        }
    }

    public static void update(DynamicObject bill) {
        DataStore.put(bill);
    }
}
