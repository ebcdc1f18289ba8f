/*
 * Tests four business-management plug-ins through OperationRunner: audit sets selfstatus from
 * busiproj, unaudit is refused while BFTrackerServiceHelper records a downstream bill,
 * TeamOperateServiceOp writes team entry rows into the tables on the pmps route, and the
 * conversion plug-in adds filters that drop bills already used as a source.
 */
package kd.pmc.pmps.opplugin.businessmanage;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.pmc.BillTestSupport;

class BusinessManageOpsTest extends BillTestSupport {

    @Test
    void auditSetsTheSelfStatusByTheLinkedProject() {
        DynamicObject linked = bill("pmps_bismanage", "busiproj", ref(1), "selfstatus", "1");
        DynamicObject unlinked = bill("pmps_bismanage", "selfstatus", "1");
        assertEquals(emptyList(), OperationRunner.run(new BusinessManagAuditOp(), "pmps_bismanage", "audit", linked, unlinked));
        // The runner does not save on audit, so the status is checked on the in-memory bills: 9
        // with a project and 0 without.
        assertEquals("9", linked.getString("selfstatus"));
        assertEquals("0", unlinked.getString("selfstatus"));
    }

    @Test
    void unauditIsRefusedWhileDownstreamBillsExist() {
        DynamicObject pushed = stored("pmps_bismanage", "billno", "BM1");
        DynamicObject alone = stored("pmps_bismanage", "billno", "BM2");
        // Records BM1 as pushed to a pmpd_approval with key 1; the cast requires the stored key to
        // be a Long.
        BFTrackerServiceHelper.recordLink("pmps_bismanage", (Long) pushed.getPkValue(), "pmpd_approval", 1L);
        // Only BM1 gets a message, and because that message stops the batch, BM2 is run again
        // alone.
        assertEquals(singletonList("单据：BM1 已存在下游单据，不能反审核。"),
                OperationRunner.run(new BusiManagUnAuditOp(), "pmps_bismanage", "unaudit", pushed, alone));
        assertEquals(emptyList(), OperationRunner.run(new BusiManagUnAuditOp(), "pmps_bismanage", "unaudit", alone));
    }

    @Test
    void teamEntriesWithAMemberAreWrittenBackToTheTeamTables() throws SQLException {
        // Connects to the same JDBC URL that DB uses for the pmps route, so the test sees what the
        // plug-in writes.
        try (Connection connection = DriverManager.getConnection(DB.url(new DBRoute("pmps")));
             Statement statement = connection.createStatement()) {
            // Creates the tables from the script and then empties them, so rows left from an
            // earlier run do not change the result.
            statement.execute("RUNSCRIPT FROM 'classpath:/sql/pmps_boteam.sql'");
            statement.execute("DELETE FROM t_pmps_boteam; DELETE FROM t_pmps_boteam_l");
            // Every row starts with member and department 0 and position 'old', so an untouched
            // row can be recognized.
            statement.execute("INSERT INTO t_pmps_boteam VALUES (1, 0, 0), (2, 0, 0), (3, 0, 0)");
            statement.execute("INSERT INTO t_pmps_boteam_l VALUES (1, 'old'), (2, 'old'), (3, 'old')");
            // Row 1 has all values, row 2 has a null position and row 3 has no member.
            DynamicObject bill = bill("pmps_bismanage", "entryentity", rows(
                    bill("pmps_boteam", "id", 1L, "memberid", ref(11), "dptid", ref(21), "position", new OrmLocaleValue("PM")),
                    bill("pmps_boteam", "id", 2L, "memberid", ref(12), "dptid", ref(22), "position", new OrmLocaleValue(null)),
                    bill("pmps_boteam", "id", 3L, "dptid", ref(23), "position", new OrmLocaleValue("QA"))));
            assertEquals(emptyList(), OperationRunner.run(new TeamOperateServiceOp(), "pmps_bismanage", "save", bill));
            List<String> rows = new ArrayList<>();
            try (ResultSet result = statement.executeQuery("SELECT t.fentryid, fmemberid, fdptid, fposition FROM t_pmps_boteam t"
                    + " JOIN t_pmps_boteam_l l ON l.fentryid = t.fentryid ORDER BY t.fentryid")) {
                while (result.next()) {
                    rows.add(result.getLong(1) + "," + result.getLong(2) + "," + result.getLong(3) + ",[" + result.getString(4) + "]");
                }
            }
            // Rows 1 and 2 are written, with the null position stored as a single space; row 3 has
            // no member and keeps its old values.
            assertEquals(asList("1,11,21,[PM]", "2,12,22,[ ]", "3,0,0,[old]"), rows);
        }
    }

    @Test
    void conversionLeavesOutBillsAlreadyUsedAsASource() {
        // Only the first source row names pmps_bismanage, so BM1 counts as used; BM2 is listed
        // under pmps_clue.
        stored("pmpd_approval", "entryentity1", rows(bill("e", "sourcebilltype", "pmps_bismanage", "sourcebill", "BM1"),
                bill("e", "sourcebilltype", "pmps_clue", "sourcebill", "BM2")));
        for (String billno : new String[]{"BM1", "BM2", "BM3"}) {
            stored("pmps_bismanage", "billno", billno);
        }
        BeforeBuildRowConditionEventArgs e = new BeforeBuildRowConditionEventArgs();
        // The plug-in adds its conditions to the event's custom filters, which the query below
        // applies to the stored bills.
        new BusinessToPmpdProjectBotpPlugin().beforeBuildRowCondition(e);
        List<String> left = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("pmps_bismanage", "billno", e.getCustQFilters().toArray(new QFilter[0]))) {
            left.add(row.getString("billno"));
        }
        // BM1 is left out; BM2 stays because its only source row is of another bill type.
        assertEquals(asList("BM2", "BM3"), left);
    }
}
