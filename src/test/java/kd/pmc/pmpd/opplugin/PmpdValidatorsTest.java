/*
 * Checks two pmpd validators through the host's validation step, asserting the exact messages that
 * they return.
 */
package kd.pmc.pmpd.opplugin;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.pmc.BillTestSupport;
import kd.pmc.pmpd.opplugin.standplan.validator.ApproachApplicationValidator;
import kd.pmc.pmpd.opplugin.workinghours.validator.ProfessionaAreaValidator;

class PmpdValidatorsTest extends BillTestSupport {

    @Test
    void equipmentOperatorMustBeTheCustomerAndEmptyRowsAreSkipped() {
        // The customer is ref(1): the own equipment's operator matches it and the foreign one's
        // (ref 2) does not.
        DynamicObject own = stored("mpdm_materialmtcinfo", "operator", ref(1));
        DynamicObject foreign = stored("mpdm_materialmtcinfo", "operator", ref(2));
        DynamicObject approach = bill("pmpd_approach", "customer", ref(1),
                "entryentity", rows(bill("e", "equipment", own), bill("e"), bill("e", "equipment", foreign)));
        // Only row 3 is reported: rows are counted from 1 including the empty row 2, which is
        // skipped rather than reported.
        assertEquals(singletonList("进场信息 第3行“检修设备注册号”的“运营方”不等于“客户”。"),
                validate(new ApproachApplicationValidator(), "submit", approach));
    }

    @Test
    void industryAndWorkAreaPairMayNotStandOnAnotherBill() {
        stored("pmpd_workarea", "professionalone", ref(1), "workareas", rows(bill("e", "fbasedataid", ref(11))));
        DynamicObject mine = stored("pmpd_workarea", "professionalone", ref(1),
                "workareas", rows(bill("e", "fbasedataid", ref(11)), bill("e", "fbasedataid", ref(12))));
        // The other stored bill holds the pair N1/N11, so only that pair is reported; N1/N12
        // stands on no other bill, and this bill's own stored copy does not count against it.
        assertEquals(singletonList("行业L1：N1 ，工作区域：N11 系统存在该组合数据。"), validate(new ProfessionaAreaValidator(), "save", mine));
    }
}
