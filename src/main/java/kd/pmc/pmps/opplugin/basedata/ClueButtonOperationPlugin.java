/*
 * Drives a clue's two status fields, cluestatus and precluestatus, through button operations.
 * Before the operation, two validators check that the current status allows the operation and that
 * "unsure" is not blocked by a downstream record. Before the transaction, each entity's status
 * pair is rewritten according to the operation key, with precluestatus keeping the earlier status
 * so later operations can restore it. Records that already exist are then written back at once.
 * After the transaction, a flagged "pmps_clueget" save or submit copies the creator into the
 * businessmanager of the "pmps_clue" record with the same billno.
 */
package kd.pmc.pmps.opplugin.basedata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.pmc.pmps.opplugin.basedata.validator.ClueRefBisManageValidator;
import kd.pmc.pmps.opplugin.basedata.validator.ClueStatusValidator;

public class ClueButtonOperationPlugin extends AbstractOperationServicePlugIn {

    /**
     * Each validator checks the operation key itself, so both can be registered for every
     * operation this plugin serves.
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        ClueStatusValidator validator = new ClueStatusValidator();// 线索状态校验
        ClueRefBisManageValidator cbmvalidator = new ClueRefBisManageValidator();// 反确认用于判断，上游是否被引用
        e.addValidator(validator);
        e.addValidator(cbmvalidator);
    }

    /**
     * The listed fields are added to the loaded properties so that the handlers and validators
     * below can read them from each data entity.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        e.getFieldKeys().add("cluestatus");
        e.getFieldKeys().add("precluestatus");
        e.getFieldKeys().add("speciallogo");
        e.getFieldKeys().add("createtime");
        e.getFieldKeys().add("budget");
        e.getFieldKeys().add("currencyfield");
        e.getFieldKeys().add("startdate");
        e.getFieldKeys().add("bizopportunitycategory");//商机类别
        e.getFieldKeys().add("businessopportunitylevel");//商机等级
    }

    /**
     * 服务操作完成，事务提交结束后可以实现该方法
     */
    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        //判断操作
        String operationKey = e.getOperationKey();
        //获取实体类型
        String entityName = billEntityType.getName();
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dynamicObject : dataEntities) {
            // The operation and entity checks do not depend on the row, so for any other operation
            // or entity the loop changes nothing.
            if ((StringUtils.equals("save", operationKey) ||
                    StringUtils.equals("submit", operationKey))
                    && StringUtils.equals("pmps_clueget", entityName)) {
                Object speciallogo = dynamicObject.get("speciallogo");
                // Boolean.parseBoolean accepts only "true" (any case), so a flag whose text is "1"
                // counts as not set.
                if (speciallogo != null && Boolean.parseBoolean(speciallogo.toString())) {
                    DynamicObject creatorObj = dynamicObject.getDynamicObject("creator");
                    QFilter filterBillNo = new QFilter("billno", "=", dynamicObject.get("billno"));
                    // Only the businessmanager field is loaded; the result is null when no
                    // "pmps_clue" record has this billno, and then nothing is written.
                    DynamicObject clueManageObj = BusinessDataServiceHelper.loadSingle("pmps_clue", "businessmanager", new QFilter[]{filterBillNo});
                    if (clueManageObj != null) {
                        clueManageObj.set("businessmanager", creatorObj);
                        // The creator is written in a separate save, after the operation's own
                        // transaction has finished.
                        SaveServiceHelper.save(new DynamicObject[]{clueManageObj});
                    }
                }
            }
        }
    }

    /**
     * Sets the status pair before the transaction starts, so the new values are part of what the
     * operation persists.
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        String operationKey = e.getOperationKey();
        String entityName = billEntityType.getName();
        //处理逻辑
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dynamicObject : dataEntities) {
            //获取线索状态
            Object precluestatus = dynamicObject.get("precluestatus");
            Object cluestatus = dynamicObject.get("cluestatus");
            //保存
            if (StringUtils.equals("save", operationKey)
                    && StringUtils.equals("pmps_clue", entityName)) {
                Object saleorg = dynamicObject.get("saleorg");
                Object businessmanager = dynamicObject.get("businessmanager");
                //1.同时填写
                if (null != saleorg && null != businessmanager) {
                    dynamicObject.set("cluestatus", "3");
                    dynamicObject.set("precluestatus", "2");
                }
                //2.仅填其一
                else if (null == saleorg && null != businessmanager || null != saleorg && null == businessmanager) {
                    dynamicObject.set("cluestatus", "2");
                    dynamicObject.set("precluestatus", "1");
                }
            }
            //提交
            if (StringUtils.equals("submit", operationKey)) {
                dynamicObject.set("cluestatus", "2");
                dynamicObject.set("precluestatus", "1");
            }
            //反提交
            else if (StringUtils.equals("unsubmit", operationKey)) {
                dynamicObject.set("cluestatus", "1");
                dynamicObject.set("precluestatus", "2");
                Object billno = dynamicObject.get("billno");
                QFilter filter = new QFilter("billno", "=", billno);
                // Unsubmit also clears the sales org, manager, category and level on the pmps_clue
                // record that shares this billno, if there is one.
                DynamicObject cluemanage = BusinessDataServiceHelper.loadSingle("pmps_clue",
                        "saleorg, businessmanager, businesskind, businesslevel, bizopportunitycategory, businessopportunitylevel", new QFilter[]{filter});
                if (cluemanage != null) {
                    // Only fields that currently hold a value are reset; the two reference fields
                    // are cleared through their "_id" keys by writing 0.
                    if (cluemanage.get("saleorg") != null) {
                        cluemanage.set("saleorg", 0);
                    }
                    if (cluemanage.get("businessmanager") != null) {
                        cluemanage.set("businessmanager", 0);
                    }
                    if (cluemanage.get("bizopportunitycategory") != null) {
                        cluemanage.set("bizopportunitycategory_id", 0);
                    }
                    if (cluemanage.get("businessopportunitylevel") != null) {
                        cluemanage.set("businessopportunitylevel_id", 0);
                    }
                    // The update is written straight away, before the operation's own transaction
                    // begins.
                    SaveServiceHelper.update(cluemanage);
                }
            }
            //关闭
            else if (StringUtils.equals("closeoff", operationKey)) {
                dynamicObject.set("cluestatus", "6");
                // Closing stores the current status in precluestatus so that openon can restore
                // it.
                dynamicObject.set("precluestatus", cluestatus);
            }
            //开启
            else if (StringUtils.equals("openon", operationKey)) {
                dynamicObject.set("cluestatus", precluestatus);
                dynamicObject.set("precluestatus", "6");
            }
            //反确认
            else if (StringUtils.equals("unsure", operationKey)) {
                // ClueStatusValidator allows unsure only from status "5", so "5" becomes the
                // previous status and the earlier one is restored.
                dynamicObject.set("cluestatus", precluestatus);
                dynamicObject.set("precluestatus", "5");
            }
            //作废
            else if (StringUtils.equals("invalidclue", operationKey)) {
                dynamicObject.set("precluestatus", cluestatus);
                dynamicObject.set("cluestatus", "7");
            }
            //反作废
            else if (StringUtils.equals("validclue", operationKey)) {
                dynamicObject.set("cluestatus", precluestatus);
                dynamicObject.set("precluestatus", "7");
            }
            //审核
            else if (StringUtils.equals("audit", operationKey)) {
                dynamicObject.set("precluestatus", "3");
                dynamicObject.set("cluestatus", "4");
            }
            //反审核
            else if (StringUtils.equals("unaudit", operationKey)) {
                dynamicObject.set("cluestatus", "3");
                dynamicObject.set("precluestatus", "4");
            }
            //更新状态
            if (dynamicObject.getPkValue() != null && QueryServiceHelper.exists(dynamicObject.getDynamicObjectType().getName(), dynamicObject.getPkValue())) {
                SaveServiceHelper.update(dynamicObject);
            }
        }
    }
}
