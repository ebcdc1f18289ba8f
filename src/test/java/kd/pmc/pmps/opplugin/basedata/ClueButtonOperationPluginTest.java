/*
 * Runs ClueButtonOperationPlugin through OperationRunner and checks the clue status that it
 * stores, read back from the store as cluestatus/precluestatus. The tests cover the status that
 * save derives from the sale org and manager, each lifecycle operation and the previous status it
 * records, refusals by status or by downstream bills, and what unsubmit and submit of a clue get
 * write to the clue with the same bill number.
 */
package kd.pmc.pmps.opplugin.basedata;

import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.OperationRunner;
import kd.pmc.BillTestSupport;

class ClueButtonOperationPluginTest extends BillTestSupport {

    private static List<String> run(String operationKey, DynamicObject... bills) {
        // The entity is taken from the first bill, so every bill in one call must be of the same
        // entity.
        return OperationRunner.run(new ClueButtonOperationPlugin(), bills[0].getDynamicObjectType().getName(), operationKey, bills);
    }

    private static String status(DynamicObject clue) {
        DynamicObject stored = load(clue);
        // A status that was never set prints as the text null, as in 1/null.
        return stored.getString("cluestatus") + "/" + stored.getString("precluestatus");
    }

    @Test
    void saveSetsTheStatusByTheFilledOrgAndManager() {
        DynamicObject both = bill("pmps_clue", "saleorg", ref(1), "businessmanager", ref(2));
        DynamicObject manager = bill("pmps_clue", "businessmanager", ref(2));
        DynamicObject org = bill("pmps_clue", "saleorg", ref(1));
        DynamicObject none = bill("pmps_clue", "cluestatus", "1");
        assertEquals(emptyList(), run("save", both, manager, org, none));
        assertEquals("3/2", status(both));
        assertEquals("2/1", status(manager));
        assertEquals("2/1", status(org));
        // Org and manager together give 3 with previous 2, and either one alone gives 2 with
        // previous 1; with neither, the status already set (1) is kept and no previous status is
        // written.
        assertEquals("1/null", status(none));
    }

    @Test
    void lifecycleOperationsUpdateTheStoredClue() {
        DynamicObject clue = stored("pmps_clue", "cluestatus", "3", "precluestatus", "2");
        // Each step starts from the state that the last one left: closeoff and invalidclue keep
        // the current status as previous, openon and validclue go back to it, audit and unaudit
        // swap 3 and 4, and submit here gives 2/1.
        String[][] steps = {{"closeoff", "6/3"}, {"openon", "3/6"}, {"invalidclue", "7/3"}, {"validclue", "3/7"},
                {"audit", "4/3"}, {"unaudit", "3/4"}, {"submit", "2/1"}};
        for (String[] step : steps) {
            assertEquals(emptyList(), run(step[0], clue), step[0]);
            assertEquals(step[1], status(clue), step[0]);
        }
    }

    @Test
    void operationsThatTheStatusDoesNotAllowAreRefused() {
        // Each row holds an operation, a status that the operation does not accept, and the
        // expected message.
        String[][] refused = {{"closeoff", "6", "待确认、已分配、未分配的线索方可关闭。"}, {"openon", "3", "线索已关闭。"},
                {"sure", "5", "线索需“待确认”状态后方可确认。"}, {"unsure", "4", "线索需确认状态，方可反确认。"},
                {"invalidclue", "7", "待确认、已分配、未分配的线索方可作废。"}, {"validclue", "3", "作废状态下才能反作废线索。"}};
        for (String[] operation : refused) {
            DynamicObject clue = stored("pmps_clue", "cluestatus", operation[1], "precluestatus", "1");
            assertEquals(singletonList(operation[2]), run(operation[0], clue), operation[0]);
            // A refused operation leaves the stored status and previous status as they were.
            assertEquals(operation[1] + "/1", status(clue), operation[0]);
        }
    }

    @Test
    void unsureIsRefusedWhileABusinessManagementBillHasTheBillno() {
        stored("pmps_bismanage", "billno", "C1");
        DynamicObject used = stored("pmps_clue", "billno", "C1", "cluestatus", "5", "precluestatus", "4");
        DynamicObject free = stored("pmps_clue", "billno", "C2", "cluestatus", "5", "precluestatus", "4");
        // A message stops the whole operation, so this batch does not change the free clue either,
        // and it is run again alone.
        assertEquals(singletonList("下游单据已存在，无法反确认。"), run("unsure", used, free));
        assertEquals(emptyList(), run("unsure", free));
        // Unsure goes from 5 back to the previous status 4 and keeps 5 as the previous status.
        assertEquals("4/5", status(free));
    }

    @Test
    void unsubmitClearsTheClueWithTheSameBillno() {
        DynamicObject clue = stored("pmps_clue", "billno", "C1", "saleorg", ref(1), "businessmanager", ref(2),
                "bizopportunitycategory", ref(3), "businessopportunitylevel", ref(4));
        // The clue get is a separate entity; the plug-in finds the pmps_clue through the shared
        // bill number C1.
        DynamicObject clueGet = stored("pmps_clueget", "billno", "C1", "cluestatus", "2");
        assertEquals(emptyList(), run("unsubmit", clueGet));
        DynamicObject cleared = load(clue);
        assertNull(cleared.get("saleorg"));
        assertNull(cleared.get("businessmanager"));
        assertNull(cleared.get("bizopportunitycategory"));
        assertNull(cleared.get("businessopportunitylevel"));
        // The runner does not save on unsubmit, so the clue get's 1/2 in the store was written by
        // the plug-in.
        assertEquals("1/2", status(clueGet));
        DynamicObject unmatched = stored("pmps_clueget", "billno", "C9", "cluestatus", "2");
        assertEquals(emptyList(), run("unsubmit", unmatched));
        // A clue get with no clue of the same bill number still goes to 1/2.
        assertEquals("1/2", status(unmatched));
    }

    @Test
    void submittingASpecialClueGetHandsTheClueToItsCreator() {
        DynamicObject special = stored("pmps_clue", "billno", "C1", "businessmanager", ref(2));
        DynamicObject plain = stored("pmps_clue", "billno", "C2", "businessmanager", ref(2));
        // These clue gets are not stored first, because submit is one of the operations that the
        // runner saves.
        assertEquals(emptyList(), run("submit", bill("pmps_clueget", "billno", "C1", "speciallogo", true, "creator", ref(9)),
                bill("pmps_clueget", "billno", "C2", "speciallogo", false, "creator", ref(9))));
        // getLong on a reference gives its key: the special clue's manager is now the creator 9,
        // and the other clue keeps 2.
        assertEquals(9L, load(special).getLong("businessmanager"));
        assertEquals(2L, load(plain).getLong("businessmanager"));
    }
}
