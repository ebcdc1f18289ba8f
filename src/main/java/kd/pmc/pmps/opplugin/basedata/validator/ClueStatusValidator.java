/*
 * Rejects clue operations that the current cluestatus does not allow. For each selected entity,
 * validate passes the operation key and status to isAllowItemClick, and adds an error to that
 * entity when it returns a message. Closeoff and invalidclue need a status in "2,3,4", openon
 * needs "6", sure needs "4", unsure needs "5" and validclue needs "7". Any other operation key
 * returns null and passes unchecked.
 */
package kd.pmc.pmps.opplugin.basedata.validator;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * Title：状态校验
 * Descriotion：按钮状态显示条件校验插件
 */
public class ClueStatusValidator extends AbstractValidator {
    @Override
    public void validate() {
        String operateKey = this.getOperateKey();//获取操作标识
        ExtendedDataEntity[] currentDataEntities = this.getDataEntities();//当前内容
        //获取基础内容信息
        for (ExtendedDataEntity extendedDataEntity : currentDataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            Object clueStatusObj = dataEntity.get("cluestatus");
            // A non-empty string is the message to show; null means the operation is allowed.
            String notAllowItemClick = isAllowItemClick(operateKey, clueStatusObj);
            if (StringUtils.isNotEmpty(notAllowItemClick)) {
                //当前状态不允许执行该操作时
                this.addErrorMessage(extendedDataEntity, notAllowItemClick);
            }
        }
    }
    /**
     * 校验是否允许点击
     */
    private String isAllowItemClick(String operateKey, Object clueStatusObj) {
        //关闭状态校验：状态为：待确认、已分配、未分配
        String closeAllowStatus = "2,3,4";
        // The allowed-status test is a substring check on "2,3,4": "3" passes and "6" fails.
        // cluestatus must not be null, since toString is called on it.
        if (StringUtils.equals("closeoff", operateKey)
                && !closeAllowStatus.contains(clueStatusObj.toString())) {
            return ResManager.loadKDString("待确认、已分配、未分配的线索方可关闭。", "ClueStatusValidator_0", "mmc-pmpd-opplugin", new Object[0]);
        }
        //开启状态校验：状态为：关闭
        else if (StringUtils.equals("openon", operateKey)
                && !StringUtils.equals("6", clueStatusObj.toString())) {
            return ResManager.loadKDString("线索已关闭。", "ClueStatusValidator_1", "mmc-pmpd-opplugin", new Object[0]);
        }
        //确认状态校验：状态为：待确认
        else if (StringUtils.equals("sure", operateKey)
                && !StringUtils.equals("4", clueStatusObj.toString())) {
            return ResManager.loadKDString("线索需“待确认”状态后方可确认。", "ClueStatusValidator_2", "mmc-pmpd-opplugin", new Object[0]);
        }
        //反确认状态校验：状态为：确认
        else if (StringUtils.equals("unsure", operateKey)
                && !StringUtils.equals("5", clueStatusObj.toString())) {
            return ResManager.loadKDString("线索需确认状态，方可反确认。", "ClueStatusValidator_3", "mmc-pmpd-opplugin", new Object[0]);
        }
        //作废校验
        else if (StringUtils.equals("invalidclue", operateKey)
                && !closeAllowStatus.contains(clueStatusObj.toString())) {
            return ResManager.loadKDString("待确认、已分配、未分配的线索方可作废。", "ClueStatusValidator_4", "mmc-pmpd-opplugin", new Object[0]);
        }
        //反作废校验
        else if (StringUtils.equals("validclue", operateKey)
                && !StringUtils.equals("7", clueStatusObj.toString())) {
            return ResManager.loadKDString("作废状态下才能反作废线索。", "ClueStatusValidator_5", "mmc-pmpd-opplugin", new Object[0]);
        } else {
            // Also reached when the operation key matches but the status is allowed, so both cases
            // return null.
            return null;
        }
    }
}
