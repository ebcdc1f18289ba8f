/*
 * Runs only for the "unsure" operation. It gathers the billnos of the selected entities, queries
 * "pmps_bismanage" for records with any of those billnos, and adds an error to each selected
 * entity whose billno is found. For any other operation nothing is checked.
 */
package kd.pmc.pmps.opplugin.basedata.validator;

import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Title：反确认校验
 * Descriotion：若被引用，反确认时报错的相应提示逻辑
 */
public class ClueRefBisManageValidator extends AbstractValidator {
    @Override
    public void validate() {
        //查询当前单据类型是否存在业务管理单
        String operateKey = this.getOperateKey();

        if("unsure".equals(operateKey)) {

            ExtendedDataEntity[] currentDataEntities = this.getDataEntities();
            // Maps each billno to its entity; when two selected entities share a billno, the later
            // one replaces the earlier, so only that one can be flagged.
            Map<String, ExtendedDataEntity> values= new HashMap<>(8);
            //查询单据编号
            for(ExtendedDataEntity eEntity : currentDataEntities) {
                DynamicObject dataEntity = eEntity.getDataEntity();
                String billno = dataEntity.getString("billno");
                values.put(billno, eEntity);
            }
            QFilter filter= new QFilter("billno", "in", values.keySet());
            QFilter[] filters = {filter};

            // The DataSet is opened in try-with-resources so it is closed once all rows are read;
            // it returns billno ordered by billno.
            try (DataSet ds = QueryServiceHelper.queryDataSet("unSureQueryAlgo", "pmps_bismanage", "billno", filters, "billno")) {
                while(ds.hasNext()) {
                    Row row = ds.next();
                    String billno = row.getString("billno");
                    // If several "pmps_bismanage" rows share a billno, the same entity gets one
                    // error per row.
                    if(values.get(billno) != null) {
                        this.addErrorMessage(values.get(billno), ResManager.loadKDString("下游单据已存在，无法反确认。", "ClueRefBisManageValidator_0", "mmc-pmpd-opplugin", new Object[0]));
                    }
                }
            }

        }
    }
}
