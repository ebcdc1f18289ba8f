// Stand-in for the host platform: plays the host's part in one operation on bills. It prepares
// the properties, adds the plug-in's validators and runs them (any error stops the operation),
// then calls before, begin, end and after (rollback on a throw). Save and submit, the host's own
// writing operations, store the bills after begin; other operations store nothing themselves.
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.plugin.args.RollbackOperationArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class OperationRunner {
    /** Runs the operation; returns the validators' messages, empty when the operation ran. */
    public static List<String> run(AbstractOperationServicePlugIn plugIn, String entity, String operationKey, DynamicObject... bills) {
        plugIn.billEntityType = new DynamicObjectType(entity);
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs added = new AddValidatorsEventArgs();
        plugIn.onAddValidators(added);
        List<String> errors = validate(entity, operationKey, added.validators, bills);
        if (!errors.isEmpty()) {
            return errors;
        }
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, bills));
        try {
            plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, bills));
            if ("save".equals(operationKey) || "submit".equals(operationKey)) {
                SaveServiceHelper.save(bills);
            }
            plugIn.endOperationTransaction(new EndOperationTransactionArgs(operationKey, bills));
        } catch (RuntimeException e) {
            plugIn.rollbackOperation(new RollbackOperationArgs(operationKey, bills));
            throw e;
        }
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, bills));
        return errors;
    }

    /** The validation step: runs the validators on the bills and returns their messages. */
    public static List<String> validate(String entity, String operationKey, List<AbstractValidator> validators, DynamicObject... bills) {
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[bills.length];
        for (int i = 0; i < bills.length; i++) {
            dataEntities[i] = new ExtendedDataEntity(bills[i]);
        }
        List<String> errors = new ArrayList<>();
        for (AbstractValidator validator : validators) {
            errors.addAll(validator.run(entity, operationKey, dataEntities));
        }
        return errors;
    }
}
