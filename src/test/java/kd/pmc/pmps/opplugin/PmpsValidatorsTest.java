/*
 * Checks five pmps validators through the host's validation step. The business-task validators
 * read the parent task from the store through uptaskid, so parents are saved first and the tests
 * change them in the store, not in memory.
 */
package kd.pmc.pmps.opplugin;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.pmc.BillTestSupport;
import kd.pmc.pmps.opplugin.basedata.validator.BusinessStrategySaveValidator;
import kd.pmc.pmps.opplugin.businesstask.validator.BusinessTaskAuditVal;
import kd.pmc.pmps.opplugin.businesstask.validator.BusinessTaskSubmitVal;
import kd.pmc.pmps.opplugin.businesstask.validator.BusinessTaskUnAuditVal;
import kd.pmc.pmps.opplugin.businesstaskreport.validator.TaskReportSaveVal;

class PmpsValidatorsTest extends BillTestSupport {

    private static Date day(int day) {
        // Midnight UTC the given number of days after the epoch, so day(10) is 864,000,000 ms.
        return new Date(day * 86_400_000L);
    }

    @Test
    void automaticStrategyEntriesNeedARelatedEvent() {
        DynamicObject strategy = bill("pmps_businessstrategy", "businessstageentryentity", rows(bill("e", "updatetype", "1"),
                bill("e", "updatetype", "1", "eventsrelated", "E1"), bill("e", "updatetype", "0")));
        // Of the three rows only the first is automatic ("1") without an event; row 3 is not
        // automatic and is not checked, so there is one message.
        assertEquals(singletonList("更新方式为自动时，必须录入关联事件。"), validate(new BusinessStrategySaveValidator(), "save", strategy));
    }

    @Test
    void taskAuditWaitsForTheParentTask() {
        DynamicObject parent = stored("pmps_businesstask", "billstatus", "B");
        DynamicObject child = stored("pmps_businesstask", "billno", "T2", "uptaskid", parent.getPkValue());
        DynamicObject root = stored("pmps_businesstask", "billno", "T3");
        // The parent is still at B, so T2 is refused; T3 has no uptaskid and passes.
        assertEquals(singletonList("任务编号[T2]的上级任务必须已审核完成，提交失败。"), validate(new BusinessTaskAuditVal(), "audit", child, root));
        // Saving again with the parent's key replaces its stored record, now at C, and that lets
        // the child pass.
        stored("pmps_businesstask", "id", parent.getPkValue(), "billstatus", "C");
        assertEquals(emptyList(), validate(new BusinessTaskAuditVal(), "audit", child));
    }

    @Test
    void taskSubmitKeepsThePlannedPeriodInsideTheParentsBoundsIncluded() {
        Object parent = stored("pmps_businesstask", "planstartdate", day(1), "planenddate", day(10)).getPkValue();
        DynamicObject same = stored("pmps_businesstask", "billno", "T1", "uptaskid", parent, "planstartdate", day(1), "planenddate", day(10));
        DynamicObject early = stored("pmps_businesstask", "billno", "T2", "uptaskid", parent, "planstartdate", day(0), "planenddate", day(5));
        DynamicObject late = stored("pmps_businesstask", "billno", "T3", "uptaskid", parent, "planstartdate", day(5), "planenddate", day(11));
        // The parent plans days 1 to 10. T1 on exactly those days passes, so both bounds are
        // inclusive; T2 starts on day 0 and T3 ends on day 11. Messages follow the order of the
        // bills.
        assertEquals(asList("任务编号“T2”的计划时间区间必须在上级任务的计划内。", "任务编号“T3”的计划时间区间必须在上级任务的计划内。"),
                validate(new BusinessTaskSubmitVal(), "submit", same, early, late));
    }

    @Test
    void taskUnauditIsRefusedWhileAChildTaskExists() {
        DynamicObject parent = stored("pmps_businesstask", "billno", "T1");
        DynamicObject child = stored("pmps_businesstask", "billno", "T2", "uptaskid", parent.getPkValue());
        // Only T1 has a child; T2 gets no message even though its parent is in the same batch.
        assertEquals(singletonList("任务编号[T1]存在子任务，无法进行反审核。"), validate(new BusinessTaskUnAuditVal(), "unaudit", parent, child));
    }

    @Test
    void taskReportMayNotTakeTheTaskPastAHundredPercent() {
        DynamicObject task = stored("pmps_businesstask", "percentage", 60);
        // The task stands at 60, so a 41 report makes 101 and is refused, while a 40 report makes
        // exactly 100 and is allowed.
        assertEquals(singletonList("当前汇报单完成百分比超出100%，请修改。"),
                validate(new TaskReportSaveVal(), "save", bill("pmps_taskreport", "businesstask", task, "percentage", 41)));
        assertEquals(emptyList(), validate(new TaskReportSaveVal(), "save", bill("pmps_taskreport", "businesstask", task, "percentage", 40)));
        // Both reports in one batch give a single message, so the 40 report still passes there.
        assertEquals(singletonList("当前汇报单完成百分比超出100%，请修改。"), validate(new TaskReportSaveVal(), "save",
                bill("pmps_taskreport", "businesstask", task, "percentage", 40), bill("pmps_taskreport", "businesstask", task, "percentage", 41)));
    }
}
