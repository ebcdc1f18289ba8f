// Stand-in for the host platform's API: the links that the host records when a bill is pushed to
// another.
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BFTrackerServiceHelper {
    private static final List<Object[]> LINKS = new ArrayList<>();

    /** Host side: records that a source bill was pushed to a target bill. */
    public static void recordLink(String sourceEntity, Long sourceId, String targetEntity, Long targetId) {
        LINKS.add(new Object[]{sourceEntity, sourceId, targetEntity, targetId});
    }

    public static Map<String, HashSet<Long>> findTargetBills(String sourceEntity, Long[] sourceIds) {
        Map<String, HashSet<Long>> targets = new HashMap<>();
        for (Object[] link : LINKS) {
            if (link[0].equals(sourceEntity) && Arrays.asList(sourceIds).contains(link[1])) {
                targets.computeIfAbsent((String) link[2], entity -> new HashSet<>()).add((Long) link[3]);
            }
        }
        return targets;
    }
}
