/*
 * Rejects a bill whose first-level trade ("professionalone") is paired with a work area that
 * another record of the same entity already pairs with that trade. For each bill it collects the
 * area ids and runs one query for other records that have the same trade and any of those areas.
 * It then adds one error for each area line that matches a returned row. Bills with no trade or no
 * areas are skipped without querying.
 */
package kd.pmc.pmpd.opplugin.workinghours.validator;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 一级行业与工作区域组合的唯一性校验
 */
public class ProfessionaAreaValidator extends AbstractValidator {
    //一级行业（L1）和工作区域（基础资料）的组合不能与其他单据重复
    @Override
    public void validate() {

        ExtendedDataEntity[] allDatas = this.getDataEntities();

        for (ExtendedDataEntity data : allDatas) {
            Set<Object> areas = new HashSet<Object>(allDatas.length * 2);
            DynamicObject obj = data.getDataEntity();
            DynamicObject trade = obj.getDynamicObject("professionalone");
            if (trade == null) {
               //为空行业直接跳出校验
                continue;
            }
            DynamicObjectCollection area = obj.getDynamicObjectCollection("workareas");
            if (area.isEmpty()) {
                continue;
            }

            for (DynamicObject ar : area) {
                // Reads the id through the "_id" property; the set collapses repeated areas, so
                // the query parameter holds each id once.
                areas.add(ar.get("fbasedataid_id"));
            }
            DynamicObjectCollection query = queryTradeRelation(trade.getPkValue(), areas, obj.getPkValue());
            if (query == null || query.isEmpty()) {
                continue;
            }

            // The casts here and below assume the primary keys are Long values.
            long tradeId = (Long) trade.getPkValue();
            for (DynamicObject ar : area) {
                DynamicObject are = ar.getDynamicObject("fbasedataid");
                long areaId = (Long) are.getPkValue();

                // The break stops after the first matching row, so one area line gives at most one
                // message even when several other records share the pair; an area repeated on this
                // bill still gives one message per line.
                for (DynamicObject dy : query) {
                    long oTradeId = dy.getLong(0);
                    long oAreaId = dy.getLong(1);
                    if (tradeId == oTradeId && areaId == oAreaId) {
                        this.addErrorMessage(data, String.format(ResManager.loadKDString("行业L1：%1$s ，工作区域：%2$s 系统存在该组合数据。", "ProfessionaAreaValidator_0", "mmc-pmpd-opplugin", new Object[0]), trade.getString("number"), are.getString("number")));
                        break;
                    }
                }
            }
        }
    }


    private DynamicObjectCollection queryTradeRelation(Object trade, Set<Object> areas, Object pk) {
        QFilter filter = new QFilter("professionalone", "=", trade);
        filter.and("workareas.fbasedataid", "in", areas);
        // When pk is null, no exclusion is added, so every matching record counts.
        if (pk != null) {
            filter.and("id", "!=", pk);
        }
        // Queries this.entityKey, so the check runs against the entity the validator is attached
        // to; each returned row is one trade/area pair, with the trade in column 0 and the area in
        // column 1.
        return QueryServiceHelper.query(this.entityKey, "professionalone,workareas.fbasedataid", filter.toArray());
    }
}
