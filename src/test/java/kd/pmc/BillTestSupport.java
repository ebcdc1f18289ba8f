/*
 * Base of the tests: builds bills from name/value pairs, saves them to the store, loads them back
 * by key, and runs a validator through OperationRunner.validate. clearStore calls DataStore.clear
 * before each test so that tests start without one another's bills.
 */
package kd.pmc;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Builds and stores the bills of a test, each test on an empty store. */
public abstract class BillTestSupport {
    @BeforeEach
    void clearStore() {
        DataStore.clear();
    }

    /**
     * Properties come as alternating names and values, so bill("e", "equipment", x) sets one
     * property; an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    protected static DynamicObject bill(String entity, Object... properties) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(entity));
        for (int i = 0; i < properties.length; i += 2) {
            bill.set((String) properties[i], properties[i + 1]);
        }
        return bill;
    }

    protected static DynamicObject stored(String entity, Object... properties) {
        DynamicObject bill = bill(entity, properties);
        // Returns the object that was saved, so its key can be passed to load or used as a
        // reference on another bill.
        SaveServiceHelper.save(new DynamicObject[]{bill});
        return bill;
    }

    /** A reference to base data with this id and the number "N" + id. */
    protected static DynamicObject ref(long id) {
        // The number shows up in validator messages, so ref(11) prints as N11.
        return bill("bd_basedata", "id", id, "number", "N" + id);
    }

    protected static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        Collections.addAll(collection, rows);
        return collection;
    }

    protected static DynamicObject load(DynamicObject bill) {
        // Looks up the stored record by key and by the entity name of the bill's type, so the bill
        // must have been saved first.
        return BusinessDataServiceHelper.loadSingle(bill.getPkValue(), bill.getDynamicObjectType().getName());
    }

    /** Runs a validator that no plug-in registers through the host's validation step. */
    protected static List<String> validate(AbstractValidator validator, String operationKey, DynamicObject... bills) {
        // Takes the entity name from the first bill, so at least one bill is needed and all of
        // them are treated as that entity.
        return OperationRunner.validate(bills[0].getDynamicObjectType().getName(), operationKey, Collections.singletonList(validator), bills);
    }
}
