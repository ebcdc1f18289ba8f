/*
 * Stores two clues, runs save, submit, closeoff and openon on them in that order through
 * ClueButtonOperationPlugin, and after each operation prints both clues' status and previous
 * status as read back from the store. CLUE-001 has a sale org and a business manager while
 * CLUE-002 has only a manager, so save puts them in different states (3/2 against 2/1 in
 * ClueButtonOperationPluginTest).
 */
package kd.pmc.pmps.example;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.plugin.OperationRunner;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.pmc.pmps.opplugin.basedata.ClueButtonOperationPlugin;

/**
 * Plays the host's part: stores two clues, runs save, submit, closeoff and openon on them through
 * ClueButtonOperationPlugin, and prints each clue's status as read back from the store.
 */
public class ClueExample {
    public static void main(String[] args) throws UnsupportedEncodingException {
        // Prints through UTF-8 so the Chinese messages that the last line may print are not
        // garbled by the platform's default encoding.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        DynamicObjectType clueType = new DynamicObjectType("pmps_clue");
        DynamicObject[] clues = {new DynamicObject(clueType), new DynamicObject(clueType)};
        DynamicObject manager = new DynamicObject(new DynamicObjectType("bos_user"));
        manager.set("id", 7L);
        clues[0].set("billno", "CLUE-001");
        clues[0].set("saleorg", manager);
        clues[0].set("businessmanager", manager);
        clues[1].set("billno", "CLUE-002");
        clues[1].set("businessmanager", manager);
        // Saved before any operation so that each clue has a key that loadSingle can find.
        SaveServiceHelper.save(clues);
        for (String operation : new String[]{"save", "submit", "closeoff", "openon"}) {
            OperationRunner.run(new ClueButtonOperationPlugin(), "pmps_clue", operation, clues);
            for (int i = 0; i < clues.length; i++) {
                // Reads the stored copy, because the runner saves nothing for closeoff and openon,
                // so only what the plug-in writes itself reaches the store.
                DynamicObject stored = BusinessDataServiceHelper.loadSingle(clues[i].getPkValue(), "pmps_clue");
                out.printf("%-8s %s: status %s, previous %s%n", operation, stored.getString("billno"),
                        stored.getString("cluestatus"), stored.getString("precluestatus"));
            }
        }
        // Prints the validators' messages from this extra openon; an empty list would mean that it
        // ran.
        out.println("openon on an open clue: " + OperationRunner.run(new ClueButtonOperationPlugin(), "pmps_clue", "openon", clues[0]));
    }
}
