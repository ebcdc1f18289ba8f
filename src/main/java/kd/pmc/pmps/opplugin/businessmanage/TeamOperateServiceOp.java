/*
 * Writes the member, department and position of each team entry straight to the team tables, using
 * batched SQL inside the operation transaction. beginOperationTransaction takes a map with the
 * keys col and dbRoute from the parent's getCollection and hands it to setData, which builds one
 * parameter row for each entry that has a member. The other lifecycle hooks are overridden with
 * empty bodies, so they do nothing here.
 */
package kd.pmc.pmps.opplugin.businessmanage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.plugin.args.RollbackOperationArgs;

/**
 * 将团队分录的成员、部门和职位直接写回团队表
 */
public class TeamOperateServiceOp  extends AbstractBusinessManageEntityOp{

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        setData(super.getCollection(e,e.getOperationKey()));
    }

    @Override
    public void setData(Map<String, Object> map) {
        // An empty map or a missing col means there is nothing to write, so no SQL is run.
        if(map.isEmpty()){
            return;
        }
        DynamicObjectCollection col = (DynamicObjectCollection) map.get("col");
        if(col==null){
            return;
        }
        DBRoute dbRoute = (DBRoute) map.get("dbRoute");

        String sql = "update t_pmps_boteam  set fmemberid=?,fdptid=? where fentryid=?";
        String sql_l = "update t_pmps_boteam_l  set fposition=? where fentryid=?";
        List<Object[]> objs = new ArrayList<>(col.size());
        List<Object[]> objs_l = new ArrayList<>(col.size());
        for(int i=0;i<col.size();i++){
            DynamicObject dynamicObject = col.get(i);
            DynamicObject memberObj = dynamicObject.getDynamicObject("memberid");
            // Entries without a member are skipped and get no row in either batch, so the two
            // batches always stay the same length.
            if(memberObj!=null){
                Long mid = (Long)memberObj.get(0);
                Long dptid = (Long)dynamicObject.getDynamicObject("dptid").get(0);
                OrmLocaleValue ov = (OrmLocaleValue)dynamicObject.get("position");
                String position = ov.getLocaleValue();
                // A null localized position is written as a single space.
                if(position == null){
                    position =" ";
                }
                // Index 0 of each object is read as its id: the member id, the department id, and
                // the entry id that is matched against fentryid.
                objs.add(new Object[]{mid,dptid,dynamicObject.get(0)});
                objs_l.add(new Object[]{position,dynamicObject.get(0)});
            }
        }
        DB.executeBatch(dbRoute, sql, objs);
        // The position goes into the separate locale table t_pmps_boteam_l, keyed by the same
        // entry id.
        DB.executeBatch(dbRoute, sql_l, objs_l);
    }

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {

    }

    @Override
    public void rollbackOperation(RollbackOperationArgs e) {

    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {

    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {

    }
}
